package com.ads.xpath.db;

import java.util.ArrayList;

/**
 * A named column of an XDBTable; its data set is the list of cell values, shared with the table.
 */
public class XDBColumn {

	private final String name;
	private ArrayList<String> dataSet;

	public XDBColumn(String name) {
		this.name = name;
		this.dataSet = new ArrayList<String>();
	}

	public String getName() {
		return name;
	}

	public ArrayList<String> getDataSet() {
		// Returns the live list, so additions through it change the column and the table that
		// shares it.
		return dataSet;
	}

	public void setDataSet(ArrayList<String> dataSet) {
		// Replaces the list by reference; the table must hold this same list for the two to stay
		// in step.
		this.dataSet = dataSet;
	}

	@Override
	public String toString() {
		return name;
	}
}
