/*
 * Turns an SDI class criteria into a text condition on the SDI.SDI_CLASS_NAME column, passing the
 * criteria's own operator and value straight to the injector's text-criteria builder.
 */
package com.ads.businessglossary.helper.views.visitor.visitors;

import com.ads.businessglossary.helper.views.criteria.values.properties.texts.SDIClassCriteria;
import com.ads.businessglossary.helper.views.visitor.AbstractVisitor;
import com.ads.businessglossary.helper.views.visitor.ViewCriteriaInjector;

public class SDIClassCriteriaVisitor extends AbstractVisitor<ViewCriteriaInjector, SDIClassCriteria> {


    @Override
    public void doVisit(final ViewCriteriaInjector visitor, final SDIClassCriteria sc) {
        visitor.injectTextCriteriaToQuery("SDI.SDI_CLASS_NAME", sc.getOperator(), sc.getValue());
    }
}
