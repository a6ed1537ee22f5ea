/*
 * Adds an equality condition on the steward column of the current object type, wrapped in a cast
 * so the value is compared as text on either database.
 */
package com.ads.businessglossary.helper.views.visitor.visitors;

import com.ads.businessglossary.helper.views.criteria.values.properties.lists.StewardCriteria;
import com.ads.businessglossary.helper.views.visitor.AbstractVisitor;
import com.ads.businessglossary.helper.views.visitor.ViewCriteriaInjector;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DBProperties;

public class StewardCriteriaVisitor extends AbstractVisitor<ViewCriteriaInjector, StewardCriteria> {

    @Override
    public void doVisit(final ViewCriteriaInjector visitor, final StewardCriteria sc) {
        String objName = visitor.getObjectTypeName();
        String castQuery1 = "CAST(";
        String castQuery2 = " as nvarchar(max))";

        // On Oracle, a term's column becomes TO_CHAR(data_steward_name); otherwise it becomes
        // CAST(data_steward_name as nvarchar(max)).
        if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
            castQuery1 = "TO_CHAR(";
            castQuery2 = ")";
        }

        // An empty object type name injects nothing. The operator is always EQUALS, whatever the
        // criteria holds; terms match by steward name and other types by steward id.
        if (!objName.isEmpty()) {
            if (objName.equals("BGM_TERM")) {
                visitor.injectValueCriteriaToQuery(castQuery1 + "data_steward_name" + castQuery2, "EQUALS", sc.getValue());
            } else {
                visitor.injectValueCriteriaToQuery(castQuery1 + "data_steward_id" + castQuery2, "EQUALS", sc.getValue());
            }
        }
    }
}
