/*
 * Represents a logical AND over a list of child criteria held by the BinaryCriteria parent, and
 * rebuilds one from a raw list through createFromRaw. JSON output is left entirely to the parent
 * class.
 */
package com.ads.businessglossary.helper.views.criteria.binaries;

import com.ads.businessglossary.helper.views.ViewBaseCriteria;
import com.ads.businessglossary.helper.views.criteria.BinaryCriteria;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AndCriteria extends BinaryCriteria {
	
	private static final long serialVersionUID = 1L;

	/*************************************************************************************************************************************/

	public AndCriteria(final List<ViewBaseCriteria> children) {
		super(children);
	}

	/*************************************************************************************************************************************/

	@Override
	public JsonObject toJsonObject() {
		// The parent's JSON is returned unchanged, so any change to the output shape belongs in
		// BinaryCriteria.
		JsonObject raw = super.toJsonObject();

		return raw;
	}

	/*************************************************************************************************************************************/

	public static AndCriteria createFromRaw(final Object raw) {

		// The raw input must be a List; any other type throws ClassCastException here.
		List<?> rawChildren = (List<?>) raw;

		// Only the first two elements are used. A list shorter than two throws
		// IndexOutOfBoundsException, extra elements are ignored, and each element must already be
		// a ViewBaseCriteria.
		List<ViewBaseCriteria> children = new ArrayList<ViewBaseCriteria>(Arrays.asList((ViewBaseCriteria) rawChildren.get(0), (ViewBaseCriteria) rawChildren.get(1)));

		return new AndCriteria(children);
	}
	/*************************************************************************************************************************************/

}
