package com.dallelor.connector;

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
