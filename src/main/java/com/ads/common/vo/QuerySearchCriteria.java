/*
 * Pairs a criteria string with a raw, untyped list of values; both stay null until their setters
 * are called.
 */
package com.ads.common.vo;

import java.util.List;

public class QuerySearchCriteria {

	private String criteria;
	private List values;

	public String getCriteria() {
		return criteria;
	}

	public void setCriteria(String criteria) {
		this.criteria = criteria;
	}

	public List getValues() {
		return values;
	}

	public void setValues(List values) {
		this.values = values;
	}
	
}
