/*
 * Turns an AND node of a view criteria tree into a SQL fragment by visiting both children with the
 * same ViewCriteriaInjector and joining their query text with " AND ". The injector's query is
 * shared state: each child's accept leaves its fragment there, and this method reads it right
 * away, then leaves the joined result there for its own caller. Before any child is visited,
 * children that test a role group (a DynamicRolesCriteria, bare or under a NegationCriteria) are
 * checked with isRoleGroupExistsAndEnabled. When that check fails, the side is dropped, or the
 * whole AND is emptied if the left child is an ObjectTypeCriteria.
 */
package com.ads.businessglossary.helper.views.visitor.visitors;

import com.ads.businessglossary.helper.views.criteria.binaries.AndCriteria;
import com.ads.businessglossary.helper.views.criteria.unaries.NegationCriteria;
import com.ads.businessglossary.helper.views.visitor.AbstractVisitor;
import com.ads.businessglossary.helper.views.visitor.ViewCriteriaInjector;
import com.brivonix.util.DatabaseUtilDAO;

import java.util.StringJoiner;

/**
 *
 * visitor class to operate the "AND" logical operator.
 *
 */
public class AndCriteriaVisitor extends AbstractVisitor<ViewCriteriaInjector, AndCriteria> {

    @Override
    public void doVisit(ViewCriteriaInjector visitor, AndCriteria criteria) {
        //if left is ObjectTypeCriteria and the Right is DynamicRolesCriteria
        if (criteria.getLeftChild().getType().equalsIgnoreCase("ObjectTypeCriteria")
                && criteria.getRightChild().getType().equalsIgnoreCase("DynamicRolesCriteria")) {
            // The role group name is the text before the first backtick of the child's JSON
            // "value", so "G`5,7" checks group "G".
            boolean RGExists = DatabaseUtilDAO.isRoleGroupExistsAndEnabled(criteria.getRightChild().toJsonObject().get("value").getAsString().split("`")[0]);
            if (!RGExists) {
                // Returning here skips both children, so the object-type condition on the left is
                // dropped as well and the AND contributes nothing.
                visitor.setQuery("");
                return;
            }
        }
        //if left is ObjectTypeCriteria and the Right is NegationCriteria(DynamicRolesCriteria)
        if (criteria.getLeftChild().getType().equalsIgnoreCase("ObjectTypeCriteria")
                && criteria.getRightChild().getType().equalsIgnoreCase("NegationCriteria")
                && ((NegationCriteria) criteria.getRightChild()).getChild().getType().equalsIgnoreCase("DynamicRolesCriteria")) {
            // Same pairing rule when the right child is a negated role-group test; the group name
            // is read from the wrapped child's value.
            boolean RGExists = DatabaseUtilDAO.isRoleGroupExistsAndEnabled(((NegationCriteria) criteria.getRightChild()).getChild().toJsonObject().get("value").getAsString().split("`")[0]);
            if (!RGExists) {
                visitor.setQuery("");
                return;
            }
        }
        //visit the left Child
        String leftQuery;
        // A role-group child is only visited when its group passes the check, because a visit sets
        // the injector's query and adds a bind value for it.
        if (criteria.getLeftChild().getType().equalsIgnoreCase("DynamicRolesCriteria")) {
            boolean RGExists = DatabaseUtilDAO.isRoleGroupExistsAndEnabled(criteria.getLeftChild().toJsonObject().get("value").getAsString().split("`")[0]);
            if (!RGExists) {
                // An empty side adds no SQL and no bind value, and the joiner below leaves it out.
                leftQuery = "";
            } else {
                criteria.getLeftChild().accept(visitor);
                // Read right after accept, because visiting the right child overwrites the same
                // query field.
                leftQuery = visitor.getQuery();
            }
        } else if (criteria.getLeftChild().getType().equalsIgnoreCase("NegationCriteria") && ((NegationCriteria) criteria.getLeftChild()).getChild().getType().equalsIgnoreCase("DynamicRolesCriteria")) {
            // A negated role-group child gets the same check, on the group of its inner child.
            boolean RGExists = DatabaseUtilDAO.isRoleGroupExistsAndEnabled(((NegationCriteria) criteria.getLeftChild()).getChild().toJsonObject().get("value").getAsString().split("`")[0]);
            if (!RGExists) {
                leftQuery = "";
            } else {
                criteria.getLeftChild().accept(visitor);
                leftQuery = visitor.getQuery();
            }
        } else {
            // Any other child is visited unchecked.
            criteria.getLeftChild().accept(visitor);
            leftQuery = visitor.getQuery();
        }

        //visit the right Child
        String rightQuery;
        // The right side repeats the left-side rules, including the negated case.
        if (criteria.getRightChild().getType().equalsIgnoreCase("DynamicRolesCriteria")) {
            boolean RGExists = DatabaseUtilDAO.isRoleGroupExistsAndEnabled(criteria.getRightChild().toJsonObject().get("value").getAsString().split("`")[0]);
            if (!RGExists) {
                rightQuery = "";
            } else {
                criteria.getRightChild().accept(visitor);
                rightQuery = visitor.getQuery();
            }
        } else if (criteria.getRightChild().getType().equalsIgnoreCase("NegationCriteria") && ((NegationCriteria) criteria.getRightChild()).getChild().getType().equalsIgnoreCase("DynamicRolesCriteria")) {
            boolean RGExists = DatabaseUtilDAO.isRoleGroupExistsAndEnabled(((NegationCriteria) criteria.getRightChild()).getChild().toJsonObject().get("value").getAsString().split("`")[0]);
            if (!RGExists) {
                rightQuery = "";
            } else {
                criteria.getRightChild().accept(visitor);
                rightQuery = visitor.getQuery();
            }
        } else {
            criteria.getRightChild().accept(visitor);
            rightQuery = visitor.getQuery();
        }

        // Empty sides are skipped, so "A" with "" gives "A" with no dangling AND, and two empty
        // sides give "".
        StringJoiner query = new StringJoiner(" AND ");
        if (!leftQuery.isEmpty()) {
            query.add(leftQuery);
        }
        if (!rightQuery.isEmpty()) {
            query.add(rightQuery);
        }
        // The joined text replaces whatever the right child left in the injector.
        visitor.setQuery(query.toString());
    }
}
