/*
 * Stand-in for the DHTMLX connector library for Java (com.dhtmlx.connector), which no Maven
 * repository serves: only the members this application calls.
 */
package com.dhtmlx.connector;

/**
 * One filter of a grid request: the column (or SQL expression) to test, the value typed by the
 * user and the comparison. A null or empty operation means "contains" (LIKE '%value%'); otherwise
 * it is one of =, &lt;&gt;, &lt;, &gt;, &lt;=, &gt;=, LIKE. Rules with an empty value filter
 * nothing.
 */
public class FilteringRule {
	public String name;
	public String value;
	public String operation;

	public FilteringRule(String name, String value) {
		this(name, value, null);
	}

	public FilteringRule(String name, String value, String operation) {
		this.name = name;
		this.value = value == null ? "" : value;
		this.operation = operation;
	}
}
