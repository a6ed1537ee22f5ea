/*
 * Adds a text condition on the fixed column "definition" with the criterion's operator and value;
 * since the column name is not qualified, it must resolve in the table of the object type being
 * filtered.
 */
package com.ads.businessglossary.helper.views.visitor.visitors;

import com.ads.businessglossary.helper.views.criteria.values.properties.texts.DefinitionCriteria;
import com.ads.businessglossary.helper.views.visitor.AbstractVisitor;
import com.ads.businessglossary.helper.views.visitor.ViewCriteriaInjector;

/**
 *
 * Visitor class to operate the Definition criteria.
 *
 */
public class DefinitionCriteriaVisitor extends AbstractVisitor<ViewCriteriaInjector, DefinitionCriteria> {

    @Override
    public void doVisit(ViewCriteriaInjector visitor, DefinitionCriteria criteria) {
        visitor.injectTextCriteriaToQuery("definition", criteria.getOperator(), criteria.getValue());
    }
}
