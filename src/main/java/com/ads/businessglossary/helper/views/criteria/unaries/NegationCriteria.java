/*
 * Wraps exactly one child criterion in a negation node: createFromRaw turns a raw list into a
 * one-element child list for UnaryCriteria, and toJsonObject returns the parent's JSON unchanged.
 */
package com.ads.businessglossary.helper.views.criteria.unaries;

import com.ads.businessglossary.helper.views.ViewBaseCriteria;
import com.ads.businessglossary.helper.views.criteria.UnaryCriteria;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NegationCriteria extends UnaryCriteria {

    private static final long serialVersionUID = 1L;

    public NegationCriteria(List<ViewBaseCriteria> children) {
        super(children);
    }

    public JsonObject toJsonObject() {
        JsonObject raw = super.toJsonObject();

        return raw;
    }

    public static NegationCriteria createFromRaw(Object raw) {
        // Only element 0 of the raw list is used. An empty list throws IndexOutOfBoundsException,
        // and a non-List argument or a first element that is not a ViewBaseCriteria throws
        // ClassCastException.
        List<?> rawChildren = (List<?>) raw;
        List<ViewBaseCriteria> children =
                new ArrayList<ViewBaseCriteria>(Arrays.asList(
                        (ViewBaseCriteria) rawChildren.get(0)));
        return new NegationCriteria(children);
    }
}
