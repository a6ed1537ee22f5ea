/*
 * Hands a custom boolean attribute test to the injector with just the attribute name and value and
 * no operator, so the injector alone decides the SQL written for it.
 */
package com.ads.businessglossary.helper.views.visitor.visitors;

import com.ads.businessglossary.helper.views.criteria.custom.CustomBooleanCriteria;
import com.ads.businessglossary.helper.views.visitor.AbstractVisitor;
import com.ads.businessglossary.helper.views.visitor.ViewCriteriaInjector;

public class CustomBooleanCriteriaVisitor extends AbstractVisitor<ViewCriteriaInjector, CustomBooleanCriteria> {

    @Override
    public void doVisit(ViewCriteriaInjector visitor, CustomBooleanCriteria criteria) {
        visitor.injectCustomBooleanCriteriaToQuery(criteria.getName(), criteria.getValue());
    }
}
