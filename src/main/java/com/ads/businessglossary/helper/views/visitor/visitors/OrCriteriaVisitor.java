/*
 * Builds the SQL condition for an OR node of the view criteria tree. It visits each child with the
 * shared injector and joins the non-empty results with " OR ". A child that is a dynamic-role
 * criteria, bare or under a negation, is dropped when the role group named in its value is missing
 * or disabled. An object-type left side paired with such a right side blanks the whole node. The
 * injector's single query slot carries each child's result back, so each result must be read right
 * after that child's visit.
 */
package com.ads.businessglossary.helper.views.visitor.visitors;

import com.ads.businessglossary.helper.views.criteria.binaries.OrCriteria;
import com.ads.businessglossary.helper.views.criteria.unaries.NegationCriteria;
import com.ads.businessglossary.helper.views.visitor.AbstractVisitor;
import com.ads.businessglossary.helper.views.visitor.ViewCriteriaInjector;
import com.brivonix.util.DatabaseUtilDAO;

import java.util.StringJoiner;

public class OrCriteriaVisitor extends AbstractVisitor<ViewCriteriaInjector, OrCriteria> {

    /**
     * The role group name is the part of the child's "value" JSON field before the first backtick,
     * so a value of "Sales`Lead" is checked as "Sales".
     */
    @Override
    public void doVisit(final ViewCriteriaInjector visitor, final OrCriteria binCriteria) {
        // An object type paired with a (negated) dynamic role whose role group is missing or disabled yields no query
        if (binCriteria.getLeftChild().getType().equalsIgnoreCase("ObjectTypeCriteria") &&
                binCriteria.getRightChild().getType().equalsIgnoreCase("DynamicRolesCriteria") &&
                !DatabaseUtilDAO.isRoleGroupExistsAndEnabled(binCriteria
                        .getRightChild().toJsonObject().get("value").getAsString().split("`")[0])) {
            // Returning before any child is visited means the left object-type criteria is not
            // visited either, so this node adds no condition and no values of its own.
            visitor.setQuery("");
            return;
        }

        if (binCriteria.getLeftChild().getType().equalsIgnoreCase("ObjectTypeCriteria") &&
                binCriteria.getRightChild().getType().equalsIgnoreCase("NegationCriteria") &&
                ((NegationCriteria) binCriteria.getRightChild()).getChild().getType()
                        .equalsIgnoreCase("DynamicRolesCriteria") &&
                !DatabaseUtilDAO.isRoleGroupExistsAndEnabled(((NegationCriteria) binCriteria.getRightChild()).getChild()
                        .toJsonObject().get("value").getAsString().split("`")[0])) {
            visitor.setQuery("");
            return;
        }

        String leftQuery;
        String rightQuery;

        // Check if left child violates DynamicRolesCriteria conditions
        if (binCriteria.getLeftChild().getType().equalsIgnoreCase("DynamicRolesCriteria") &&
                !DatabaseUtilDAO.isRoleGroupExistsAndEnabled(binCriteria
                        .getLeftChild().toJsonObject().get("value").getAsString().split("`")[0])) {
            leftQuery = "";
        } else if (binCriteria.getLeftChild().getType().equalsIgnoreCase("NegationCriteria") &&
                ((NegationCriteria) binCriteria.getLeftChild()).getChild().getType()
                        .equalsIgnoreCase("DynamicRolesCriteria") &&
                !DatabaseUtilDAO.isRoleGroupExistsAndEnabled(((NegationCriteria) binCriteria.getLeftChild()).getChild()
                        .toJsonObject().get("value").getAsString().split("`")[0])) {
            leftQuery = "";
        } else {
            // The query is read straight after accept because visiting the right child overwrites
            // the same slot.
            binCriteria.getLeftChild().accept(visitor);
            leftQuery = visitor.getQuery();
        }

        // Check if right child violates DynamicRolesCriteria conditions
        if (binCriteria.getRightChild().getType().equalsIgnoreCase("DynamicRolesCriteria") &&
                !DatabaseUtilDAO.isRoleGroupExistsAndEnabled(binCriteria
                        .getRightChild().toJsonObject().get("value").getAsString().split("`")[0])) {
            rightQuery = "";
        } else if (binCriteria.getRightChild().getType().equalsIgnoreCase("NegationCriteria") &&
                ((NegationCriteria) binCriteria.getRightChild()).getChild().getType()
                        .equalsIgnoreCase("DynamicRolesCriteria") &&
                !DatabaseUtilDAO.isRoleGroupExistsAndEnabled(((NegationCriteria) binCriteria.getRightChild()).getChild()
                        .toJsonObject().get("value").getAsString().split("`")[0])) {
            rightQuery = "";
        } else {
            binCriteria.getRightChild().accept(visitor);
            rightQuery = visitor.getQuery();
        }

        // Construct the final query with "OR" operator
        StringJoiner query = new StringJoiner(" OR ");
        // Skipping empty parts avoids a dangling separator: a left of "A = ?" with a right of ""
        // gives just "A = ?", and two empty sides give an empty string.
        if (!leftQuery.isEmpty()) {
            query.add(leftQuery);
        }
        if (!rightQuery.isEmpty()) {
            query.add(rightQuery);
        }

        visitor.setQuery(query.toString());
    }

}
