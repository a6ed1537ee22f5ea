/*
 * Hands a custom rich text attribute test to the injector with the attribute name, the criterion's
 * operator and its value, leaving the rich text comparison SQL to the injector.
 */
package com.ads.businessglossary.helper.views.visitor.visitors;

import com.ads.businessglossary.helper.views.criteria.custom.CustomRichTextCriteria;
import com.ads.businessglossary.helper.views.visitor.AbstractVisitor;
import com.ads.businessglossary.helper.views.visitor.ViewCriteriaInjector;

public class CustomRichTextCriteriaVisitor extends AbstractVisitor<ViewCriteriaInjector, CustomRichTextCriteria> {

    @Override
    public void doVisit(ViewCriteriaInjector visitor, CustomRichTextCriteria criteria) {
        visitor.injectCustomRichTextCriteriaToQuery(criteria.getName(), criteria.getOperator(), criteria.getValue());
    }
}
