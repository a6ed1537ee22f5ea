/*
 * Turns an SDI flag criteria into a text condition on SDI_FLAG using the criteria's operator and
 * value; unlike its sibling visitors, the column carries no table alias.
 */
package com.ads.businessglossary.helper.views.visitor.visitors;

import com.ads.businessglossary.helper.views.criteria.values.properties.texts.SDIFlagCriteria;
import com.ads.businessglossary.helper.views.visitor.AbstractVisitor;
import com.ads.businessglossary.helper.views.visitor.ViewCriteriaInjector;

public class SDIFlagCriteriaVisitor extends AbstractVisitor<ViewCriteriaInjector, SDIFlagCriteria> {

    @Override
    public void doVisit(final ViewCriteriaInjector visitor, final SDIFlagCriteria sc) {
        visitor.injectTextCriteriaToQuery("SDI_FLAG", sc.getOperator(), sc.getValue());
    }
}
