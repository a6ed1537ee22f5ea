/*
 * Adds the injector's always-true condition for an object-type node. AndCriteriaVisitor checks for
 * this type on the left to decide when a failed role-group check empties the whole AND.
 */
package com.ads.businessglossary.helper.views.visitor.visitors;

import com.ads.businessglossary.helper.views.criteria.values.ObjectTypeCriteria;
import com.ads.businessglossary.helper.views.visitor.AbstractVisitor;
import com.ads.businessglossary.helper.views.visitor.ViewCriteriaInjector;

/**
 *
 * Visitor class to operate the "$TRUE" criteria.
 *
 */
public class ObjectTypeCriteriaVisitor extends AbstractVisitor<ViewCriteriaInjector, ObjectTypeCriteria> {

    @Override
    public void doVisit(ViewCriteriaInjector visitor, ObjectTypeCriteria criteria) {
        visitor.injectTrueCriteriaToQuery();
    }
}
