/*
 * Pairs a fragment of SQL text with the values for its markers, keeping both exactly as given.
 */
package com.ads.association.query;

import java.util.List;

public class ADSAssociationPartial {

	private String partial = null;
	private List<Object> bindings = null;
	
	public ADSAssociationPartial(final String partial, List<Object> bindings) {
		this.partial = partial;
		this.bindings = bindings;
	}
	
	public String getPartial() {
		return partial;
	}
	
	public List<Object> getBindings() {
		return bindings;
	}
}
