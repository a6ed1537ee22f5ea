/*
 * Builds an EXISTS or NOT EXISTS subquery on RG_CRITERIA_CTE that tests whether the current object
 * has a row for a role group and a set of users. It sets this as the injector's whole query and
 * adds one bind value for it. The negation flag is read from the injector, where
 * NegationCriteriaVisitor sets it around this visit.
 */
package com.ads.businessglossary.helper.views.visitor.visitors;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.businessglossary.helper.views.criteria.values.properties.texts.DynamicRolesCriteria;
import com.ads.businessglossary.helper.views.visitor.AbstractVisitor;
import com.ads.businessglossary.helper.views.visitor.ViewCriteriaInjector;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DBProperties;

/**
 *
 * Visitor class to operate the Dynamic Role criteria.
 *
 */
public class DynamicRolesCriteriaVisitor extends AbstractVisitor<ViewCriteriaInjector, DynamicRolesCriteria> {

    @Override
    public void doVisit(ViewCriteriaInjector visitor, DynamicRolesCriteria criteria) {
        boolean isOracle = ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE;
        String objectTypeId = String.valueOf(visitor.getObjectTypeId());

        String rgName = "";
        // The value is comma-separated "rgName`users" entries; "G`5,G`7" yields group "G" and
        // users "5,7". Only the last entry's group name is kept, and an entry with no backtick
        // throws ArrayIndexOutOfBoundsException.
        String[] list = criteria.getValue().split(",");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.length; i++) {
            //0 = rgName, 1 = users list
            rgName = list[i].split("`")[0];
            sb.append(list[i].split("`")[1]).append(i == list.length - 1 ? "" : ",");
        }
        String usersList = sb.toString();
        String negationValidator = (visitor.isNegation()) ? "NOT EXISTS" : "EXISTS";
        String objectIdParam;
        // The object type id picks the outer table key that the subquery correlates to, and any
        // unmatched id is treated as a custom object.
        if (objectTypeId.equals(AMMObjectTypes.BGM_TERM_ID)) {
            objectIdParam = "BUSINESS_TERMS.BUS_TERM_ID";
        } else if (objectTypeId.equals(AMMObjectTypes.BGM_POLICY_ID)) {
            objectIdParam = "BG_POLICIES.ID";
        } else if (objectTypeId.equals(AMMObjectTypes.BGM_RULE_ID)) {
            objectIdParam = "BG_BUSINESS_RULES.ID";
        } else {  //CustomObject
            objectIdParam = "BG_CUSTOM_OBJECTS.ID";
        }
        // The two placeholders take the group name and the comma-separated user list, which a
        // split function turns into rows on each database; the type id and key column are written
        // into the text directly.
        String rgCriteriaQuery = negationValidator + " ( SELECT 1 FROM RG_CRITERIA_CTE WHERE RG_CRITERIA_CTE.rg_name = ? "
                + "AND RG_CRITERIA_CTE.user_id IN (" + (isOracle
                        ? "SELECT COLUMN_VALUE AS Data FROM TABLE(split_String(?))"
                        : "SELECT VALUE FROM dbo.Split(N',',?)") + " )  "
                + "AND RG_CRITERIA_CTE.OBJECT_TYPE_ID = " + objectTypeId + " "
                + "AND RG_CRITERIA_CTE.OBJECT_ID =" + objectIdParam + ")";
        visitor.setQuery(rgCriteriaQuery);
        // One combined "rgName`users" value, such as "G`5,7", is registered for the query's
        // placeholders.
        visitor.addValue(rgName + "`" + usersList);
    }
}
