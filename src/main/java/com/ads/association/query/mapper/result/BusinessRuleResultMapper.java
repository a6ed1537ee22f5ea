/*
 * Maps the rows of an association query into one association holding a list of business rule
 * forms, one form per row. The association's id and its source and target ids are rewritten from
 * every row, so they end as the last row's values. Each rule gets its catalog, naming, text,
 * hierarchy path, objective and criticality fields, plus a status name resolved from its id, and
 * its titles are oriented against the caller's side. The caller's source type, target type and
 * source id must be non-null before a non-empty result is mapped.
 */
package com.ads.association.query.mapper.result;

import com.ads.api.beans.common.MastersBag;
import com.ads.association.ADSAssociation;
import com.ads.businessglossary.form.BusinessRuleForm;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class BusinessRuleResultMapper extends BaseADSAssociationResultMapper {

	@Override
	public ADSAssociation map(final ResultSet rs) throws SQLException {
		final ADSAssociation association = new ADSAssociation();
		if (rs == null) {
			return association;
		}
		final List<BusinessRuleForm> businessRules = new ArrayList<>();
		while (rs.next()) {
			final BusinessRuleForm businessRule = new BusinessRuleForm();

			association.setId(rs.getString("ASSOCIATION_ID"));
			association.setSourceObjectId(rs.getString("SOURCE_OBJECT_ID"));
			association.setSourceObjectTypeId(rs.getString("SOURCE_OBJECT_TYPE_ID"));
			association.setTargetObjectId(rs.getString("TARGET_OBJECT_ID"));
			association.setTargetObjectTypeId(rs.getString("TARGET_OBJECT_TYPE_ID"));
			businessRule.setQualifierName(rs.getString("QUALIFIER_OBJECT_NAME"));
			businessRule.setQualifierObjectId(rs.getString("QUALIFIER_OBJECT_ID"));
			businessRule.setQualifierObjectTypeId(rs.getString("QUALIFIER_OBJECT_TYPE_ID"));
			businessRule.setCatalogId(rs.getInt("CATALOG_ID"));
			businessRule.setId(rs.getInt("ID"));
			businessRule.setName(rs.getString("NAME"));
			businessRule.setDescription(rs.getString("DESCRIPTION"));
			businessRule.setDefinition(rs.getString("DEFINITION"));
			businessRule.setNotes(rs.getString("NOTES"));
			businessRule.setObjective(rs.getString("OBJECTIVE"));
			// The status is stored as the name found in the BGM_TERM_STATUS master list for
			// STATUS_ID, not as the id itself.
			String status = MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_STATUS, rs.getString("STATUS_ID"));
			businessRule.setStatus(status);
			businessRule.setRuleHierarchy(rs.getString("PATH"));
			businessRule.setRuleIdHierarchy(rs.getString("ID_PATH"));
			// CRITICALITY_ID is stored as read, unlike the status, which is resolved to a name.
			businessRule.setCriticality(rs.getString("CRITICALITY_ID"));
			businessRule.setAssociationId(rs.getInt("ASSOCIATION_ID"));
			businessRule.setRelationshipDetailId(rs.getInt("RELATIONSHIP_DETAIL_ID"));

			// When both types match the caller's, only the source id tells the two sides apart. In
			// that case a row whose source id differs from the caller's, meaning the caller sits
			// on the target side, gets its two titles swapped.
			if (getSourceObjectTypeId().equals(association.getSourceObjectTypeId())) {
				if (getTargetObjectTypeId().equals(association.getTargetObjectTypeId())) {
					if (getSourceObjectId().equals(association.getSourceObjectId())) {
						// forward and reverse
						businessRule.setForwardTitle(rs.getString("FORWARD_TITLE"));
						businessRule.setReverseTitle(rs.getString("REVERSE_TITLE"));
					} else {
						// reverse and forward
						businessRule.setForwardTitle(rs.getString("REVERSE_TITLE"));
						businessRule.setReverseTitle(rs.getString("FORWARD_TITLE"));
					}
				} else {
					// forward and reverse
					businessRule.setForwardTitle(rs.getString("FORWARD_TITLE"));
					businessRule.setReverseTitle(rs.getString("REVERSE_TITLE"));
				}
			} else {
				// reverse and forward
				businessRule.setForwardTitle(rs.getString("REVERSE_TITLE"));
				businessRule.setReverseTitle(rs.getString("FORWARD_TITLE"));
			}
			businessRules.add(businessRule);
		}
		association.setAssociatedBRules(businessRules);
		return association;
	}
}
