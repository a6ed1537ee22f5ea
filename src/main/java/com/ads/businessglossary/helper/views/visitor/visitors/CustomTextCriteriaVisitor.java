/*
 * Hands a custom text attribute test to the injector with the attribute name, the criterion's
 * operator and its value; all SQL for the comparison is built by the injector.
 */
package com.ads.businessglossary.helper.views.visitor.visitors;

import com.ads.businessglossary.helper.views.criteria.custom.CustomTextCriteria;
import com.ads.businessglossary.helper.views.visitor.AbstractVisitor;
import com.ads.businessglossary.helper.views.visitor.ViewCriteriaInjector;

public class CustomTextCriteriaVisitor extends AbstractVisitor<ViewCriteriaInjector, CustomTextCriteria> {

    @Override
    public void doVisit(ViewCriteriaInjector visitor, CustomTextCriteria criteria) {
        visitor.injectCustomTextCriteriaToQuery(criteria.getName(), criteria.getOperator(), criteria.getValue());
    }
}
