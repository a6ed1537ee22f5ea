/*
 * Hands a custom date attribute test to the injector with the attribute name, the criterion's
 * operator and its value; all SQL for the comparison is built by the injector.
 */
package com.ads.businessglossary.helper.views.visitor.visitors;

import com.ads.businessglossary.helper.views.criteria.custom.CustomDateCriteria;
import com.ads.businessglossary.helper.views.visitor.AbstractVisitor;
import com.ads.businessglossary.helper.views.visitor.ViewCriteriaInjector;

public class CustomDateCriteriaVisitor extends AbstractVisitor<ViewCriteriaInjector, CustomDateCriteria> {

    @Override
    public void doVisit(ViewCriteriaInjector visitor, CustomDateCriteria criteria) {
        visitor.injectCustomDateCriteriaToQuery(criteria.getName(), criteria.getOperator(), criteria.getValue());
    }

}
