/*
 * Adds an exact catalog-hierarchy condition: the same correlated cte subquery used for catalog
 * matching is compared with EQUALS through the injector's text injection. getColumnName picks the
 * subquery from the object type name and the database type, and doVisit passes it on with the
 * criterion's value. Unlike the catalog visitor, there is no '.' wrapping and no regex operator.
 */
package com.ads.businessglossary.helper.views.visitor.visitors;

import com.ads.businessglossary.helper.views.criteria.values.properties.lists.CatalogHierarchyCriteria;
import com.ads.businessglossary.helper.views.visitor.AbstractVisitor;
import com.ads.businessglossary.helper.views.visitor.ViewCriteriaInjector;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DBProperties;

import java.util.StringJoiner;

/**
 *
 * Visitor class to operate the Catalog Hierarchy criteria.
 *
 */
public class CatalogHierarchyCriteriaVisitor extends AbstractVisitor<ViewCriteriaInjector, CatalogHierarchyCriteria> {

    /**
     * Returns the subquery text in parentheses, or "" when the object type name is empty; any
     * unknown non-empty name gives the custom-object subquery.
     */
    private String getColumnName(String objectType) {
        StringJoiner column = new StringJoiner(" ");
        if (!objectType.isEmpty()) {
            if (objectType.equals("BGM_POLICY")) {
                //policy
                if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                    column.add("(");
                    // For policies on Oracle, the path comes from parent_path.
                    column.add("SELECT parent_path FROM cte WHERE BG_POLICIES.catalog_id = category_id");
                    column.add(")");
                } else {
                    column.add("(");
                    // For policies outside Oracle, the path comes from path.
                    column.add("SELECT path FROM cte WHERE BG_POLICIES.catalog_id = category_id");
                    column.add(")");
                }

            } else if (objectType.equals("BGM_RULE")) {
                //rule
                if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                    column.add("(");
                    column.add("SELECT parentNames FROM cte WHERE BG_BUSINESS_RULES.catalog_id = category_id");
                    column.add(")");
                } else {
                    column.add("(");
                    column.add("SELECT parentNames FROM cte WHERE BG_BUSINESS_RULES.catalog_id = category_id");
                    column.add(")");
                }
            } else if (objectType.equals("BGM_TERM")) {
                //term
                column.add("(");
                // Terms and custom objects correlate on category_id, and policies and rules on
                // catalog_id.
                column.add("SELECT parentnames FROM cte WHERE BUSINESS_TERMS.category_id = category_id");
                column.add(")");
            } else {
                //other custom object 
                column.add("(");
                column.add("SELECT parentnames FROM cte WHERE BG_CUSTOM_OBJECTS.category_id = category_id");
                column.add(")");
            }
        }

        return column.toString();
    }

    @Override
    public void doVisit(ViewCriteriaInjector visitor, CatalogHierarchyCriteria criteria) {
        String objectType = visitor.getObjectTypeName();
        if (!objectType.isEmpty()) {
            String columnName = getColumnName(objectType);
            if(!columnName.isEmpty()){
                // The criterion's own operator is not used; the comparison is always EQUALS.
                visitor.injectTextCriteriaToQuery(columnName, "EQUALS", criteria.getValue());
            }
            
        }
    }
}
