/*
 * Stand-in for the DHTMLX connector library for Java (com.dhtmlx.connector), which no Maven
 * repository serves: only the members this application calls.
 */
package com.dhtmlx.connector;

/**
 * One sort order of a grid request: a column (or SQL expression) and ASC or DESC.
 */
public class SortingRule {
	public String name;
	public String direction;

	public SortingRule(String name, String direction) {
		this.name = name;
		this.direction = "DESC".equalsIgnoreCase(direction) || "DES".equalsIgnoreCase(direction) ? "DESC" : "ASC";
	}
}
