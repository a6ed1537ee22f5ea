/*
 * Holds one index's descriptive fields and the ordered list of columns it covers. Every column
 * enters through addColumn, which setColumns also calls per element, so each insert first drops
 * any held column matching the new one. getColumn finds a column by trimmed, case-insensitive name
 * and returns null when nothing matches or the argument is null.
 */
package com.ads.mm.db.dao;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * Index for an DBTable
 * 
 * 
 */
public class DBIndex {
	private int id;
	private int tableId;
	private String owner = "";
	private String name = "";
	private String type = "";
	private String uniqueness = "";
	private String sortOrder = "";
	private int ordinalPosition;
	private Object userData;
	private DBOperationHelper dbOperationHelper = new DBOperationHelper();
	private List<DBColumn> columns = new LinkedList<DBColumn>();

	public DBIndex() {
	}

	/**
	 * Returns any match, so if two held columns share a trimmed, case-insensitive name, either may
	 * come back.
	 */
	public DBColumn getColumn(String columnName) {
		return columns.stream().filter(dbColumn -> dbColumn.getColumnName() != null && columnName != null &&
				dbColumn.getColumnName().trim().equalsIgnoreCase(columnName.trim()))
				.findAny().orElse(null);
	}

	public Collection<DBColumn> getColumns() {
		return columns;
	}

	/**
	 * A held column is dropped when both columns' tables share the same positive STM id and the
	 * names match after trimming and ignoring case, or when the held column's positive STCM id
	 * equals the new one's. Example: held "ID " and new "id", both in tables with STM id 5, so the
	 * old entry goes and the new one is appended at the end of the list.
	 */
	public void addColumn(DBColumn column) {
		// Replace a column already held for the same table/name or the same id
		columns.removeIf(dbColumn -> (column.getTable() != null && dbColumn.getTable() != null && dbColumn.getTable().getSTMId() > 0 &&
				column.getTable().getSTMId() == dbColumn.getTable().getSTMId()) &&
				(dbColumn.getColumnName() != null && column.getColumnName() != null &&
						dbColumn.getColumnName().trim().equalsIgnoreCase(column.getColumnName().trim())) ||
				(dbColumn.getSTCMId() > 0 && dbColumn.getSTCMId() == column.getSTCMId()));
		columns.add(column);
	}
	
	/**
	 * Merges into the current list rather than replacing it, and the given list itself is not
	 * kept.
	 */
	public void setColumns(List<DBColumn> columns) {
		columns.forEach(dbColumn -> addColumn(dbColumn));
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getTableId() {
		return tableId;
	}

	public void setTableId(int tableId) {
		this.tableId = tableId;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		// A null name is stored as an empty string, and other names are trimmed.
		this.name = name != null ? name.trim() : "";
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUniqueness() {
		return uniqueness;
	}

	public void setUniqueness(String uniqueness) {
		this.uniqueness = uniqueness;
	}

	public String getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(String sortOrder) {
		this.sortOrder = sortOrder;
	}

	public int getOrdinalPosition() {
		return ordinalPosition;
	}

	public void setOrdinalPosition(int ordinalPosition) {
		this.ordinalPosition = ordinalPosition;
	}

	public Object getUserData() {
		return userData;
	}

	public void setUserData(Object userData) {
		this.userData = userData;
	}

	public DBOperationHelper getDBOperationHelper() {
		return dbOperationHelper;
	}

	public void setDBOperationHelper(DBOperationHelper dbOperationHelper) {
		this.dbOperationHelper = dbOperationHelper;
	}
}
