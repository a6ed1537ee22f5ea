package com.ads.businessglossary.helper.views.visitor;

import com.ads.businessglossary.helper.views.ViewBaseCriteria;

/**
 *
 * This is an interface class to define the Visitor operation in Visitor design pattern
 */
public interface Visitor {
	public void visit(Visitor visitor, ViewBaseCriteria criteria);
	/**
	 * Null by default. A visitor registered without overriding this is stored under a null key.
	 */
	default public String getCriteriaName(){
		return null;
	}
}
