/*
 * Hands a custom number attribute test to the injector with the attribute name, the criterion's
 * operator and its value; all SQL for the comparison is built by the injector.
 */
package com.ads.businessglossary.helper.views.visitor.visitors;

import com.ads.businessglossary.helper.views.criteria.custom.CustomNumberCriteria;
import com.ads.businessglossary.helper.views.visitor.AbstractVisitor;
import com.ads.businessglossary.helper.views.visitor.ViewCriteriaInjector;

public class CustomNumberCriteriaVisitor extends AbstractVisitor<ViewCriteriaInjector, CustomNumberCriteria> {

    @Override
    public void doVisit(ViewCriteriaInjector visitor, CustomNumberCriteria criteria) {
        visitor.injectCustomNumberCriteriaToQuery(criteria.getName(), criteria.getOperator(), criteria.getValue());
    }
}
