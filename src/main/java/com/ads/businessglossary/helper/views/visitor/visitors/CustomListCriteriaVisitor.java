/*
 * Hands a custom list attribute test to the injector with the attribute name and value and no
 * operator, so the injector alone decides how the value is matched.
 */
package com.ads.businessglossary.helper.views.visitor.visitors;

import com.ads.businessglossary.helper.views.criteria.custom.CustomListCriteria;
import com.ads.businessglossary.helper.views.visitor.AbstractVisitor;
import com.ads.businessglossary.helper.views.visitor.ViewCriteriaInjector;

public class CustomListCriteriaVisitor extends AbstractVisitor<ViewCriteriaInjector, CustomListCriteria> {

    @Override
    public void doVisit(ViewCriteriaInjector visitor, CustomListCriteria criteria) {
        visitor.injectCustomListCriteriaToQuery(criteria.getName(), criteria.getValue());
    }
}
