package com.ads.mm.etl.vb.metadata;

import java.util.LinkedHashMap;

/**
 * A table named in the SQL of a VB.NET project, with the columns the SQL uses, by name.
 */
public class VBTable {

	private final String tableName;
	/**
	 * Keyed by the upper-cased column name and kept in insertion order; each column keeps the
	 * spelling it was first given.
	 */
	private final LinkedHashMap<String, VBColumn> columns = new LinkedHashMap<String, VBColumn>();

	public VBTable(String tableName) {
		this.tableName = tableName;
	}

	public String getTableName() {
		return tableName;
	}

	public LinkedHashMap<String, VBColumn> getColumns() {
		return columns;
	}

	/**
	 * The column of that name (case-insensitive), added when missing; a known datatype replaces
	 * an empty one.
	 */
	public VBColumn getOrAddColumn(String name, String datatype) {
		// Upper-casing makes "Id" and "ID" the same column.
		String key = name.toUpperCase();
		VBColumn column = columns.get(key);
		if (column == null) {
			column = new VBColumn(this, name, datatype);
			columns.put(key, column);
		} else if ((column.getDatatype() == null || column.getDatatype().isEmpty()) && datatype != null) {
			column.setDatatype(datatype);
		}
		return column;
	}

	@Override
	public String toString() {
		return tableName + columns.values();
	}
}
