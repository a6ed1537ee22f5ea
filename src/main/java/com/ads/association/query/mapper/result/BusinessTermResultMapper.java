/*
 * Builds one association with a list of business term values, one per result row. Each row also
 * rewrites the association's id and its source and target ids, leaving the last row's values in
 * place. Term ids, names, text, hierarchy paths and category ids are copied, and the forward and
 * reverse titles are swapped whenever the row's source side is not the caller's. The base-class
 * source type, target type and source id must be set before mapping, because they are dereferenced
 * on every row.
 */
package com.ads.association.query.mapper.result;

import com.ads.association.ADSAssociation;
import com.ads.businessglossary.vo.BusinessTermVo;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class BusinessTermResultMapper extends BaseADSAssociationResultMapper {

	@Override
	public ADSAssociation map(final ResultSet rs) throws SQLException {
		final ADSAssociation association = new ADSAssociation();
		if (rs == null) {
			return association;
		}
		final List<BusinessTermVo> businessTerms = new ArrayList<>();
		while (rs.next()) {
			final BusinessTermVo busTerm = new BusinessTermVo();

			association.setId(rs.getString("ASSOCIATION_ID"));
			association.setSourceObjectId(rs.getString("SOURCE_OBJECT_ID"));
			association.setSourceObjectTypeId(rs.getString("SOURCE_OBJECT_TYPE_ID"));
			association.setTargetObjectId(rs.getString("TARGET_OBJECT_ID"));
			association.setTargetObjectTypeId(rs.getString("TARGET_OBJECT_TYPE_ID"));
			busTerm.setQualifierName(rs.getString("QUALIFIER_OBJECT_NAME"));
			busTerm.setQualifierObjectId(rs.getString("QUALIFIER_OBJECT_ID"));
			busTerm.setQualifierObjectTypeId(rs.getString("QUALIFIER_OBJECT_TYPE_ID"));

			busTerm.setBusinessTermId(rs.getInt("BUS_TERM_ID"));
			// String.valueOf of getInt turns a SQL NULL parent category into the string "0" rather
			// than null.
			busTerm.setParentCatalogId(String.valueOf(rs.getInt("PARENT_CATEGORY_ID")));
			busTerm.setBusinessTermName(rs.getString("BUS_TERM_NAME"));
			busTerm.setDescription(rs.getString("DESCRIPTION"));
			busTerm.setDefinition(rs.getString("DEFINITION"));
			// The term's catalog id comes from CATEGORY_ID; integer columns read as NULL come
			// through as 0.
			busTerm.setCatalogId(rs.getInt("CATEGORY_ID"));
			busTerm.setNotes(rs.getString("NOTES"));
			busTerm.setTermHierarchy(rs.getString("PATH"));
			busTerm.setTermIdHierarchy(rs.getString("ID_PATH"));
			busTerm.setAssociationId(rs.getInt("ASSOCIATION_ID"));
			busTerm.setRelationshipDetailId(rs.getInt("RELATIONSHIP_DETAIL_ID"));

			// Orientation example: with caller types A to A and caller source id 7, a row with
			// source id 9 takes the inner else branch, so FORWARD_TITLE becomes the reverse title.
			if (getSourceObjectTypeId().equals(association.getSourceObjectTypeId())) {
				if (getTargetObjectTypeId().equals(association.getTargetObjectTypeId())) {
					if (getSourceObjectId().equals(association.getSourceObjectId())) {
						// forward and reverse
						busTerm.setForwardTitle(rs.getString("FORWARD_TITLE"));
						busTerm.setReverseTitle(rs.getString("REVERSE_TITLE"));
					} else {
						// reverse and forward
						busTerm.setForwardTitle(rs.getString("REVERSE_TITLE"));
						busTerm.setReverseTitle(rs.getString("FORWARD_TITLE"));
					}
				} else {
					// forward and reverse
					busTerm.setForwardTitle(rs.getString("FORWARD_TITLE"));
					busTerm.setReverseTitle(rs.getString("REVERSE_TITLE"));
				}
			} else {
				// reverse and forward
				busTerm.setForwardTitle(rs.getString("REVERSE_TITLE"));
				busTerm.setReverseTitle(rs.getString("FORWARD_TITLE"));
			}

			businessTerms.add(busTerm);
		}
		association.setAssociatedBusinessTerms(businessTerms);
		return association;
	}
}
