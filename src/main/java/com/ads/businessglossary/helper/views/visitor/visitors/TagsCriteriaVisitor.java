/*
 * Adds an EXISTS test, or NOT EXISTS when the injector is in negation, that a row of
 * TAGS_CRITERIA_CTE links the outer object to one of the tag names in the criteria's value.
 */
package com.ads.businessglossary.helper.views.visitor.visitors;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.businessglossary.helper.views.criteria.values.properties.texts.TagsCriteria;
import com.ads.businessglossary.helper.views.visitor.AbstractVisitor;
import com.ads.businessglossary.helper.views.visitor.ViewCriteriaInjector;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DBProperties;

public class TagsCriteriaVisitor extends AbstractVisitor<ViewCriteriaInjector, TagsCriteria> {

    @Override
    public void doVisit(final ViewCriteriaInjector visitor, final TagsCriteria cc) {
        final boolean isOracle = ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE;

        String objTypeId = String.valueOf(visitor.getObjectTypeId());
        String condition = "EXISTS";
        if (visitor.isNegation())
            condition = "NOT EXISTS";

        String subQuery;
        // The outer key is picked by comparing the type id as text with the term, policy and rule
        // ids; any other type falls back to custom objects.
        if(objTypeId.equals(AMMObjectTypes.BGM_TERM_ID)) {
            subQuery = "BUSINESS_TERMS.BUS_TERM_ID";
        } else if(objTypeId.equals(AMMObjectTypes.BGM_POLICY_ID)) {
            subQuery = "BG_POLICIES.ID";
        } else if(objTypeId.equals(AMMObjectTypes.BGM_RULE_ID)) {
            subQuery = "BG_BUSINESS_RULES.ID";
        } else {
            subQuery = "BG_CUSTOM_OBJECTS.ID";
        }

        String splitSql = isOracle ? "SELECT COLUMN_VALUE AS Data FROM TABLE(split_String(?))" : "SELECT VALUE FROM dbo.Split(N',',?)";
        String queryString = condition + " ( SELECT 1 FROM TAGS_CRITERIA_CTE WHERE TAGS_CRITERIA_CTE" +
                ".OBJECT_ID = " + subQuery + " AND TAGS_CRITERIA_CTE.TAG_NAME IN (" + splitSql + " ))";
        // The whole value goes in as one bind parameter and is split into tag names inside SQL, so
        // a value like "pii,finance" fills the single ? placeholder.
        visitor.setQuery(queryString);
        visitor.addValue(cc.getValue());
    }
}
