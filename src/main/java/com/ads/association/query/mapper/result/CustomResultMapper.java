/*
 * Maps association query rows into a single association holding a list of custom object forms, one
 * per row. The association's ids come from whichever row is read last, because each row overwrites
 * them. Each form gets catalog, id, name, description, definition and the PATH hierarchy, plus the
 * association and relationship detail ids. Its titles are ordered by comparing the row's source
 * type, target type and source id with the values set on the base class, which must be non-null
 * before a non-empty result is mapped.
 */
package com.ads.association.query.mapper.result;

import com.ads.association.ADSAssociation;
import com.ads.businessglossary.form.CustomObjectForm;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CustomResultMapper extends BaseADSAssociationResultMapper {

	@Override
	public ADSAssociation map(final ResultSet rs) throws SQLException {
		final ADSAssociation association = new ADSAssociation();
		if (rs == null) {
			return association;
		}
		final List<CustomObjectForm> customObjects = new ArrayList<>();
		while (rs.next()) {
			final CustomObjectForm customObject = new CustomObjectForm();

			association.setId(rs.getString("ASSOCIATION_ID"));
			association.setSourceObjectId(rs.getString("SOURCE_OBJECT_ID"));
			association.setSourceObjectTypeId(rs.getString("SOURCE_OBJECT_TYPE_ID"));
			association.setTargetObjectId(rs.getString("TARGET_OBJECT_ID"));
			association.setTargetObjectTypeId(rs.getString("TARGET_OBJECT_TYPE_ID"));
			customObject.setQualifierName(rs.getString("QUALIFIER_OBJECT_NAME"));
			customObject.setQualifierObjectId(rs.getString("QUALIFIER_OBJECT_ID"));
			customObject.setQualifierObjectTypeId(rs.getString("QUALIFIER_OBJECT_TYPE_ID"));
			// The catalog id is read from the CATEGORY_ID column, and getInt turns NULL into 0.
			customObject.setCatalogId(rs.getInt("CATEGORY_ID"));
			customObject.setId(rs.getInt("ID"));
			customObject.setName(rs.getString("NAME"));
			customObject.setDescription(rs.getString("DESCRIPTION"));
			customObject.setDefinition(rs.getString("DEFINITION"));
			customObject.setObjectHierarchy(rs.getString("PATH"));
			// ASSOCIATION_ID is read here as an int and above as a string; both come from the same
			// column.
			customObject.setAssociationId(rs.getInt("ASSOCIATION_ID"));
			customObject.setRelationshipDetailId(rs.getInt("RELATIONSHIP_DETAIL_ID"));

			// Titles stay forward when the row starts on the caller's side: the source type
			// matches and either the target type differs or the source id matches. Otherwise the
			// two columns are swapped.
			if (getSourceObjectTypeId().equals(association.getSourceObjectTypeId())) {
				if (getTargetObjectTypeId().equals(association.getTargetObjectTypeId())) {
					if (getSourceObjectId().equals(association.getSourceObjectId())) {
						// forward and reverse
						customObject.setForwardTitle(rs.getString("FORWARD_TITLE"));
						customObject.setReverseTitle(rs.getString("REVERSE_TITLE"));
					} else {
						// reverse and forward
						customObject.setForwardTitle(rs.getString("REVERSE_TITLE"));
						customObject.setReverseTitle(rs.getString("FORWARD_TITLE"));
					}
				} else {
					// forward and reverse
					customObject.setForwardTitle(rs.getString("FORWARD_TITLE"));
					customObject.setReverseTitle(rs.getString("REVERSE_TITLE"));
				}
			} else {
				// reverse and forward
				customObject.setForwardTitle(rs.getString("REVERSE_TITLE"));
				customObject.setReverseTitle(rs.getString("FORWARD_TITLE"));
			}
			customObjects.add(customObject);
		}
		association.setAssociatedCustomObjects(customObjects);
		return association;
	}
}
