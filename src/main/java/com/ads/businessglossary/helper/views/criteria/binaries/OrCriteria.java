/*
 * Represents a logical OR over a list of child criteria held by the BinaryCriteria parent, and
 * rebuilds one from a raw list through createFromRaw. It adds no fields and passes serialization
 * through to the parent unchanged.
 */
package com.ads.businessglossary.helper.views.criteria.binaries;

import com.ads.businessglossary.helper.views.ViewBaseCriteria;
import com.ads.businessglossary.helper.views.criteria.BinaryCriteria;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OrCriteria extends BinaryCriteria {
   
	private static final long serialVersionUID = 1L;

	/*************************************************************************************************************************************/
	
	public OrCriteria(final List<ViewBaseCriteria> children) {
		super(children);
	}

	/*************************************************************************************************************************************/

	@Override
	public JsonObject toJsonObject() {
		// The parent's JSON is passed back as is; nothing specific to OR is added at this level.
		JsonObject raw = super.toJsonObject();

		return raw;
	}
	
	/*************************************************************************************************************************************/

	public static OrCriteria createFromRaw(final Object raw) {
		
		// Anything other than a List in raw throws ClassCastException before any child is read.
		List<?> rawChildren = (List<?>) raw;

		// Exactly the first two entries become the children. Fewer than two throws
		// IndexOutOfBoundsException, later entries are dropped, and a non-criteria entry fails its
		// cast.
		List<ViewBaseCriteria> children = new ArrayList<ViewBaseCriteria>(Arrays.asList((ViewBaseCriteria) rawChildren.get(0), (ViewBaseCriteria) rawChildren.get(1)));

		return new OrCriteria(children);
	}

	/*************************************************************************************************************************************/

}
