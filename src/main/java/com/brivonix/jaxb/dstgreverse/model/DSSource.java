/*
 * Models a source component. It passes the fixed kind "SOURCE" to DSComponent, keeps its own
 * source type and output details, and collects DSColumn entries in a set, while its name comes
 * from the base class's component name.
 */
package com.brivonix.jaxb.dstgreverse.model;

import java.util.HashSet;
import java.util.Set;

public class DSSource extends DSComponent {

	private String outputName;
	private String sqlPrimary;
	private String partners;
	private String tableName;

	private String outputPinName;

	/**
	 * Final and set only by the constructor, so the source type cannot change after creation.
	 */
	private final String type;

	/**
	 * Package-private, and starts as a HashSet made in the constructor, so the order in which
	 * columns were added is not kept.
	 */
	Set<DSColumn> columns;

	public DSSource(String _identifier, String _name, String _type) {
		super(_identifier, _name, "SOURCE");
		this.type = _type;
		this.columns = new HashSet<DSColumn>();
	}

	public String getName() {
		return super.getComponentName();
	}

	public String getType() {
		return type;
	}

	public Set<DSColumn> getColumns() {
		return columns;
	}

	public String getOutputName() {
		return outputName;
	}

	public void setOutputName(String outputName) {
		this.outputName = outputName;
	}

	public String getSqlPrimary() {
		return sqlPrimary;
	}

	public void setSqlPrimary(String sqlPrimary) {
		this.sqlPrimary = sqlPrimary;
	}

	public String getPartners() {
		return partners;
	}

	public void setPartners(String partners) {
		this.partners = partners;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getOutputPinName() {
		return outputPinName;
	}

	public void setOutputPinName(String outputPinName) {
		this.outputPinName = outputPinName;
	}

	/**
	 * Recreates the set if setColumns left it null, so adding never fails on a null set; a column
	 * object already present is not added twice.
	 */
	public void addColumn(DSColumn _column) {
		if (null == this.columns)
			columns = new HashSet<DSColumn>();
		columns.add(_column);
	}

	public void setColumns(Set<DSColumn> columns) {
		this.columns = columns;
	}

	@Override
	public String toString() {
		return "DSSource [outputName = " + outputName + " , sqlPrimary = " + sqlPrimary + " , partners = " + partners + " , tableName = " + tableName
				+ " , type = " + type + " , outputPinName = " + outputPinName 
				+ " , columns = " + columns 
				+ "]";
	}

}
