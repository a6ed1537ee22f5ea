/*
 * Adds a text condition on the fixed column "description" with the criterion's operator and value;
 * since the column name is not qualified, it must resolve in the table of the object type being
 * filtered.
 */
package com.ads.businessglossary.helper.views.visitor.visitors;

import com.ads.businessglossary.helper.views.criteria.values.properties.texts.DescriptionCriteria;
import com.ads.businessglossary.helper.views.visitor.AbstractVisitor;
import com.ads.businessglossary.helper.views.visitor.ViewCriteriaInjector;

/**
 *
 * Visitor class to operate the Description criteria.
 *
 */
public class DescriptionCriteriaVisitor extends AbstractVisitor<ViewCriteriaInjector, DescriptionCriteria> {

    @Override
    public void doVisit(ViewCriteriaInjector visitor, DescriptionCriteria criteria) {
        visitor.injectTextCriteriaToQuery("description", criteria.getOperator(), criteria.getValue());
    }
}
