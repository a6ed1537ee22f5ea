/*
 * Builds one BusinessRuleForm per row of a business rule query, copying IDs, text fields,
 * objective, hierarchy paths and criticality, with the status ID turned into a name.
 */
package com.ads.association.query.mapper.available;

import com.ads.api.beans.common.MastersBag;
import com.ads.businessglossary.form.BusinessRuleForm;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Rule Mapper
 */
public class BusinessRuleAvailableMapper extends BaseADSAvailableMapper {

    @Override
    public List<Object> map(final ResultSet rs) throws SQLException {
        List<Object> businessRules = new ArrayList<>();
        // Null input gives an empty list instead of failing.
        if (rs == null) {
            return businessRules;
        }
        while (rs.next()) {
            BusinessRuleForm businessRule = new BusinessRuleForm();
            businessRule.setCatalogId(rs.getInt("CATALOG_ID"));
            businessRule.setId(rs.getInt("ID"));
            businessRule.setName(rs.getString("NAME"));
            businessRule.setDescription(rs.getString("DESCRIPTION"));
            businessRule.setDefinition(rs.getString("DEFINITION"));
            businessRule.setNotes(rs.getString("NOTES"));
            businessRule.setObjective(rs.getString("OBJECTIVE"));
            // Status is resolved through MastersBag under the BGM_TERM_STATUS type, the same
            // lookup the policy mapper uses.
            String status = MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_STATUS, rs.getString("STATUS_ID"));
            businessRule.setStatus(status);
            businessRule.setRuleHierarchy(rs.getString("PATH"));
            businessRule.setRuleIdHierarchy(rs.getString("ID_PATH"));
            // Criticality is stored as the raw CRITICALITY_ID string, with no name lookup, unlike
            // status.
            businessRule.setCriticality(rs.getString("CRITICALITY_ID"));
            businessRules.add(businessRule);
        }
        return businessRules;
    }
}
