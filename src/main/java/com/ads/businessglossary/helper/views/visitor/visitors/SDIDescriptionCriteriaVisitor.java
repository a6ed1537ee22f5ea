/*
 * Turns an SDI description criteria into a text condition on SA.SDI_DESCRIPTION, handing the
 * criteria's operator and value to the injector; the SA alias must be in scope in the query it
 * joins.
 */
package com.ads.businessglossary.helper.views.visitor.visitors;

import com.ads.businessglossary.helper.views.criteria.values.properties.texts.SDIDescriptionCriteria;
import com.ads.businessglossary.helper.views.visitor.AbstractVisitor;
import com.ads.businessglossary.helper.views.visitor.ViewCriteriaInjector;

public class SDIDescriptionCriteriaVisitor extends AbstractVisitor<ViewCriteriaInjector, SDIDescriptionCriteria> {


    @Override
    public void doVisit(final ViewCriteriaInjector visitor, final SDIDescriptionCriteria sc) {
        visitor.injectTextCriteriaToQuery("SA.SDI_DESCRIPTION", sc.getOperator(), sc.getValue());
    }
}
