/*
 * Turns each row of a business policy query into a BusinessPolicyForm. It copies identifiers, text
 * fields and hierarchy paths, translates the status ID to a display name through MastersBag, and
 * reformats the optional start and end timestamps.
 */
package com.ads.association.query.mapper.available;

import com.ads.api.beans.common.MastersBag;
import com.ads.businessglossary.form.BusinessPolicyForm;
import com.brivonix.util.ApplicationUtil;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Policy Mapper
 */
public class BusinessPolicyAvailableMapper extends BaseADSAvailableMapper {

    @Override
    public List<Object> map(final ResultSet rs) throws SQLException {
        List<Object> businessPolicies = new ArrayList<>();
        // A null result set yields an empty list, so callers get no rows instead of an exception.
        if (rs == null) {
            return businessPolicies;
        }
        while (rs.next()) {
            BusinessPolicyForm businessPolicy = new BusinessPolicyForm();
            businessPolicy.setCatalogId(rs.getInt("CATALOG_ID"));
            businessPolicy.setId(rs.getInt("ID"));
            businessPolicy.setName(rs.getString("NAME"));
            businessPolicy.setDescription(rs.getString("DESCRIPTION"));
            businessPolicy.setDefinition(rs.getString("DEFINITION"));
            businessPolicy.setNotes(rs.getString("NOTES"));
            // The raw STATUS_ID string is looked up under the BGM_TERM_STATUS master type, so the
            // form holds a status name rather than the ID.
            String status = MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_STATUS, rs.getString("STATUS_ID"));
            businessPolicy.setStatus(status);
            businessPolicy.setPolicyValidity(rs.getString("POLICY_VALIDITY"));
            businessPolicy.setPolicyHierarchy(rs.getString("PATH"));
            businessPolicy.setPolicyIdHierarchy(rs.getString("ID_PATH"));
            // The start date is parsed with the pattern yyyy-MM-dd HH:mm:ss and rewritten as
            // MM/dd/yyyy HH:mm, which drops the seconds; a SQL NULL leaves the field unset.
            if (rs.getString("POLICY_START_DATE") != null) {
                Date policyEffectiveDate = ApplicationUtil.parseStringDate(rs.getString("POLICY_START_DATE"),
                        "yyyy-MM-dd HH:mm:ss");
                businessPolicy
                        .setPolicyStartDate(
                                ApplicationUtil.convertDateToString(policyEffectiveDate,
                                        "MM/dd/yyyy HH:mm"));
            }
            // The end date gets the same conversion as the start date and is likewise skipped when
            // NULL.
            if (rs.getString("POLICY_END_DATE") != null) {
                Date policyEffectiveDate = ApplicationUtil.parseStringDate(rs.getString("POLICY_END_DATE"),
                        "yyyy-MM-dd HH:mm:ss");
                businessPolicy
                        .setPolicyEndDate(
                                ApplicationUtil.convertDateToString(policyEffectiveDate,
                                        "MM/dd/yyyy HH:mm"));
            }
            businessPolicies.add(businessPolicy);
        }
        return businessPolicies;
    }
}
