/*
 * Holds one column of a VBTable, with a link back to its table and a datatype that can be filled
 * in after the column is created.
 */
package com.ads.mm.etl.vb.metadata;

/**
 * A column of a VBTable.
 */
public class VBColumn {

	private final VBTable parentTable;
	private final String name;
	private String datatype;

	public VBColumn(VBTable parentTable, String name, String datatype) {
		this.parentTable = parentTable;
		this.name = name;
		this.datatype = datatype == null ? "" : datatype;
	}

	public VBTable getParentTable() {
		return parentTable;
	}

	public String getName() {
		return name;
	}

	public String getDatatype() {
		return datatype;
	}

	public void setDatatype(String datatype) {
		this.datatype = datatype;
	}

	@Override
	public String toString() {
		// Prints "ID INT" for a typed column, and just "ID" when the datatype is empty.
		return name + (datatype.isEmpty() ? "" : " " + datatype);
	}
}
