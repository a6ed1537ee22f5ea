/*
 * Pairs a complete SQL statement with its ordered binding values, as a builder produces and the
 * executor runs.
 */
package com.ads.association.query;

import java.util.List;

public class ADSAssociationQuery {

	private String query = null;
	private List<Object> bindings = null;
	
	public ADSAssociationQuery(final String query, List<Object> bindings) {
		this.query = query;
		this.bindings = bindings;
	}
	
	public String getQuery() {
		return query;
	}
	
	public List<Object> getBindings() {
		return bindings;
	}
}
