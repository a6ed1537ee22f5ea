/*
 * Adds a text condition on the object's name with the criterion's operator and value. Terms keep
 * it in bus_term_name, and every other object type keeps it in name. Nothing is added when the
 * injector has no object type name.
 */
package com.ads.businessglossary.helper.views.visitor.visitors;

import com.ads.businessglossary.helper.views.criteria.values.properties.texts.NameCriteria;
import com.ads.businessglossary.helper.views.visitor.AbstractVisitor;
import com.ads.businessglossary.helper.views.visitor.ViewCriteriaInjector;

/**
 *
 * Visitor class to operate the Name criteria.
 *
 */
public class NameCriteriaVisitor extends AbstractVisitor<ViewCriteriaInjector, NameCriteria> {

    @Override
    public void doVisit(ViewCriteriaInjector visitor, NameCriteria criteria) {
        String objectType = visitor.getObjectTypeName();
        if (!objectType.isEmpty()) {
            if (objectType.equals("BGM_TERM")) {
                visitor.injectTextCriteriaToQuery("bus_term_name", criteria.getOperator(), criteria.getValue());
            } else {
                visitor.injectTextCriteriaToQuery("name", criteria.getOperator(), criteria.getValue());
            }
        }

    }
}
