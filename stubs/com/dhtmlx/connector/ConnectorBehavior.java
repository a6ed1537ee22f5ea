/*
 * Stand-in for the DHTMLX connector library for Java (com.dhtmlx.connector), which no Maven
 * repository serves: only the members this application calls.
 */
package com.dhtmlx.connector;

import java.util.ArrayList;

/**
 * Hooks a connector calls while it renders: each rule list may be changed in place before it is
 * applied, and each item may be changed before it is written. The defaults change nothing.
 */
public class ConnectorBehavior {

	public void beforeRender(DataItem data) {
	}

	public void beforeFilter(ArrayList<FilteringRule> filters) {
	}

	public void beforeSort(ArrayList<SortingRule> sorters) {
	}
}
