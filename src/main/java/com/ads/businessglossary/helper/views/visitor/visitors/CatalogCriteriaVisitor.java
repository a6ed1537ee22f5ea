/*
 * Adds a catalog-path condition for the object being filtered: a scalar subquery reading a path
 * column from a CTE named cte, correlated to the object's table, is passed to the injector's value
 * injection with a regex-style operator. The object type name from the injector picks the table,
 * the correlation column and the path column, and the database type picks the operator and the
 * text around the subquery. Because the subquery names cte and the outer table directly, the final
 * query must define that CTE and have that table in scope. Nothing is injected when the object
 * type name is empty.
 */
package com.ads.businessglossary.helper.views.visitor.visitors;

import com.ads.businessglossary.helper.views.criteria.values.properties.lists.CatalogCriteria;
import com.ads.businessglossary.helper.views.visitor.AbstractVisitor;
import com.ads.businessglossary.helper.views.visitor.ViewCriteriaInjector;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DBProperties;

import java.util.StringJoiner;

/**
 *
 * Visitor class to operate the Catalog criteria.
 *
 */
public class CatalogCriteriaVisitor extends AbstractVisitor<ViewCriteriaInjector, CatalogCriteria> {

    @Override
    public void doVisit(ViewCriteriaInjector visitor, CatalogCriteria criteria) {
        // Parts are joined with spaces, giving text like "( SELECT path FROM cte WHERE ... )".
        StringJoiner column = new StringJoiner(" ");

        String objectType = visitor.getObjectTypeName();
        
        // With an empty name no condition is added, and the injector's query is left as it was.
        if (!objectType.isEmpty()) {
            if (objectType.equals("BGM_POLICY")) {
                //policy
                if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                    column.add("(");
                    // Policies correlate on catalog_id; on Oracle the path comes from parent_path.
                    column.add("SELECT parent_path FROM cte WHERE BG_POLICIES.catalog_id = category_id");
                    column.add(")");
                    // On Oracle the bare subquery is matched with LIKEREGEX_ORCL.
                    visitor.injectValueCriteriaToQuery(column.toString(), "LIKEREGEX_ORCL", criteria.getValue());
                } else {
                    column.add("(");
                    // Outside Oracle, policies read the path column instead.
                    column.add("SELECT path FROM cte WHERE BG_POLICIES.catalog_id = category_id");
                    column.add(")");
                    // Outside Oracle the subquery is wrapped with '.' on both sides using +
                    // concatenation, e.g. "'.' + ( SELECT path ... ) + '.'", and matched with
                    // LIKEREGEX.
                    visitor.injectValueCriteriaToQuery("'.' + " + column.toString() + " + '.'", "LIKEREGEX", criteria.getValue());
                }

            } else if (objectType.equals("BGM_RULE")) {
                //rule
                if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                    column.add("(");
                    // Rules read parentNames on both databases and differ only in operator and
                    // wrapping.
                    column.add("SELECT parentNames FROM cte WHERE BG_BUSINESS_RULES.catalog_id = category_id");
                    column.add(")");
                    visitor.injectValueCriteriaToQuery(column.toString(), "LIKEREGEX_ORCL", criteria.getValue());
                } else {
                    column.add("(");
                    column.add("SELECT parentNames FROM cte WHERE BG_BUSINESS_RULES.catalog_id = category_id");
                    column.add(")");
                    visitor.injectValueCriteriaToQuery("'.' + " + column.toString() + " + '.'", "LIKEREGEX", criteria.getValue());
                }
            } else if (objectType.equals("BGM_TERM")) {
                //term
                column.add("(");
                // Terms correlate on category_id rather than catalog_id.
                column.add("SELECT parentnames FROM cte WHERE BUSINESS_TERMS.category_id = category_id");
                column.add(")");
                if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                    visitor.injectValueCriteriaToQuery(column.toString(), "LIKEREGEX_ORCL", criteria.getValue());
                } else {
                    visitor.injectValueCriteriaToQuery("'.' + " + column.toString() + " + '.'", "LIKEREGEX", criteria.getValue());
                }
            } else {
                //other custom object 
                column.add("(");
                // Any object type name other than the three fixed ones is handled as a custom
                // object.
                column.add("SELECT parentnames FROM cte WHERE BG_CUSTOM_OBJECTS.category_id = category_id");
                column.add(")");
                if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                    visitor.injectValueCriteriaToQuery(column.toString(), "LIKEREGEX_ORCL", criteria.getValue());
                } else {
                    visitor.injectValueCriteriaToQuery("'.' + " + column.toString() + " + '.'", "LIKEREGEX", criteria.getValue());
                }
            }
        }
    }
}
