/*
 * Negates a single child by setting the injector's negation flag only while the child is visited,
 * so child visitors such as the role-group one can read it. The flag is then set to false, and the
 * child's query is left in the injector unchanged.
 */
package com.ads.businessglossary.helper.views.visitor.visitors;

import com.ads.businessglossary.helper.views.criteria.unaries.NegationCriteria;
import com.ads.businessglossary.helper.views.visitor.AbstractVisitor;
import com.ads.businessglossary.helper.views.visitor.ViewCriteriaInjector;

/**
 *
 * visitor class to operate the "NOT" logical operator.
 *
 */
public class NegationCriteriaVisitor extends AbstractVisitor<ViewCriteriaInjector, NegationCriteria> {

    @Override
    public void doVisit(ViewCriteriaInjector visitor, NegationCriteria criteria) {
        visitor.setNegation(true);
        criteria.getChild().accept(visitor);
        visitor.setNegation(false);
    }
}
