/*
 * Turns the rows of an association query into one association that carries a list of business
 * policy forms, one form per row. Each row overwrites the association's id and its source and
 * target ids, so the association ends up holding the last row's values. Each form gets the policy
 * fields, a status name looked up from the row's status id, reformatted start and end dates, and
 * forward and reverse titles oriented relative to the caller's source object. The source type,
 * target type and source id kept by the base class are dereferenced for every row, so they must be
 * set before map reads a non-empty result.
 */
package com.ads.association.query.mapper.result;

import com.ads.api.beans.common.MastersBag;
import com.ads.association.ADSAssociation;
import com.ads.businessglossary.form.BusinessPolicyForm;
import com.brivonix.util.ApplicationUtil;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class BusinessPolicyResultMapper extends BaseADSAssociationResultMapper {

	@Override
	public ADSAssociation map(final ResultSet rs) throws SQLException {
		final ADSAssociation association = new ADSAssociation();
		if (rs == null) {
			return association;
		}
		final List<BusinessPolicyForm> businessPolicies = new ArrayList<>();
		while (rs.next()) {
			association.setId(rs.getString("ASSOCIATION_ID"));
			association.setSourceObjectId(rs.getString("SOURCE_OBJECT_ID"));
			association.setSourceObjectTypeId(rs.getString("SOURCE_OBJECT_TYPE_ID"));
			association.setTargetObjectId(rs.getString("TARGET_OBJECT_ID"));
			association.setTargetObjectTypeId(rs.getString("TARGET_OBJECT_TYPE_ID"));

			final BusinessPolicyForm businessPolicy = new BusinessPolicyForm();
			businessPolicy.setCatalogId(rs.getInt("CATALOG_ID"));
			businessPolicy.setId(rs.getInt("ID"));
			businessPolicy.setName(rs.getString("NAME"));
			businessPolicy.setDescription(rs.getString("DESCRIPTION"));
			businessPolicy.setDefinition(rs.getString("DEFINITION"));
			businessPolicy.setNotes(rs.getString("NOTES"));
			businessPolicy.setQualifierName(rs.getString("QUALIFIER_OBJECT_NAME"));
			businessPolicy.setQualifierObjectId(rs.getString("QUALIFIER_OBJECT_ID"));
			businessPolicy.setQualifierObjectTypeId(rs.getString("QUALIFIER_OBJECT_TYPE_ID"));
			// STATUS_ID is not stored raw; it is translated to a name through the BGM_TERM_STATUS
			// master list.
			String status = MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_STATUS, rs.getString("STATUS_ID"));
			businessPolicy.setStatus(status);
			businessPolicy.setPolicyValidity(rs.getString("POLICY_VALIDITY"));
			businessPolicy.setPolicyHierarchy(rs.getString("PATH"));
			businessPolicy.setPolicyIdHierarchy(rs.getString("ID_PATH"));
			// A null POLICY_START_DATE leaves the start date unset. Otherwise the text is parsed
			// with the pattern yyyy-MM-dd HH:mm:ss and rewritten as MM/dd/yyyy HH:mm, which drops
			// the seconds and puts the month first.
			if (rs.getString("POLICY_START_DATE") != null) {
				businessPolicy.setPolicyStartDate(ApplicationUtil.convertDateToString(
						ApplicationUtil.parseStringDate(rs.getString("POLICY_START_DATE"), "yyyy-MM-dd HH:mm:ss"),
						"MM/dd/yyyy HH:mm"));
			}
			if (rs.getString("POLICY_END_DATE") != null) {
				businessPolicy.setPolicyEndDate(ApplicationUtil.convertDateToString(
						ApplicationUtil.parseStringDate(rs.getString("POLICY_END_DATE"), "yyyy-MM-dd HH:mm:ss"),
						"MM/dd/yyyy HH:mm"));
			}
			// ASSOCIATION_ID is read a second time here, as an int; JDBC getInt turns SQL NULL
			// into 0.
			businessPolicy.setAssociationId(rs.getInt("ASSOCIATION_ID"));
			businessPolicy.setRelationshipDetailId(rs.getInt("RELATIONSHIP_DETAIL_ID"));

			// Titles keep their stored order when the row's source side is the caller's: the
			// source type matches and either the target type differs or the source id matches.
			// Otherwise they swap. For example, with caller types A to B, a row whose source type
			// is B gets FORWARD_TITLE as its reverse title.
			if (getSourceObjectTypeId().equals(association.getSourceObjectTypeId())) {
				if (getTargetObjectTypeId().equals(association.getTargetObjectTypeId())) {
					if (getSourceObjectId().equals(association.getSourceObjectId())) {
						// forward and reverse
						businessPolicy.setForwardTitle(rs.getString("FORWARD_TITLE"));
						businessPolicy.setReverseTitle(rs.getString("REVERSE_TITLE"));
					} else {
						// reverse and forward
						businessPolicy.setForwardTitle(rs.getString("REVERSE_TITLE"));
						businessPolicy.setReverseTitle(rs.getString("FORWARD_TITLE"));
					}
				} else {
					// forward and reverse
					businessPolicy.setForwardTitle(rs.getString("FORWARD_TITLE"));
					businessPolicy.setReverseTitle(rs.getString("REVERSE_TITLE"));
				}
			} else {
				// reverse and forward
				businessPolicy.setForwardTitle(rs.getString("REVERSE_TITLE"));
				businessPolicy.setReverseTitle(rs.getString("FORWARD_TITLE"));
			}

			businessPolicies.add(businessPolicy);
		}
		association.setAssociatedBPolicies(businessPolicies);
		return association;
	}
}
