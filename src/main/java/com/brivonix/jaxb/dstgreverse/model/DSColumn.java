/*
 * Carries one column as seen on a stage link: its name, data and SQL types, precision and scale as
 * nullable Integers, and the table definition, reference, source and derivation texts that trace
 * where its value comes from. Accessors read and write single fields with no checks, and toString
 * lists every field for logging.
 */
package com.brivonix.jaxb.dstgreverse.model;

public class DSColumn {

	private String name;
	private String dataType;
	private String sqlType;
	/**
	 * These are boxed, so null stands for a precision or scale that was never given, which differs
	 * from 0.
	 */
	private Integer precision;
	private Integer scale;
	private String refColumn;
	private String tableDef;
	private String derivedColumn;
	private String sourceColumn;
	private String parsedDerivedColumn;

	

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDataType() {
		return dataType;
	}

	/**
	 * The parameter is named type but sets dataType, which toString prints under the label
	 * datatype.
	 */
	public void setDataType(String type) {
		this.dataType = type;
	}
	
	public String getSqlType() {
		return sqlType;
	}

	public void setSqlType(String sqlType) {
		this.sqlType = sqlType;
	}

	public Integer getPrecision() {
		return precision;
	}

	public void setPrecision(Integer precision) {
		this.precision = precision;
	}

	public Integer getScale() {
		return scale;
	}

	public void setScale(Integer scale) {
		this.scale = scale;
	}

	public String getRefColumn() {
		return refColumn;
	}

	public void setRefColumn(String refColumn) {
		this.refColumn = refColumn;
	}

	public String getTableDef() {
		return tableDef;
	}

	public void setTableDef(String tableDef) {
		this.tableDef = tableDef;
	}

	public String getDerivedColumn() {
		return derivedColumn;
	}

	public void setDerivedColumn(String derivedColumn) {
		this.derivedColumn = derivedColumn;
	}

	public String getSourceColumn() {
		return sourceColumn;
	}

	public void setSourceColumn(String sourceColumn) {
		this.sourceColumn = sourceColumn;
	}

	public String getParsedDerivedColumn() {
		return parsedDerivedColumn;
	}

	public void setParsedDerivedColumn(String parsedDerivedColumn) {
		this.parsedDerivedColumn = parsedDerivedColumn;
	}

	/**
	 * No equals or hashCode is defined, so the DSColumn sets in DSSource and DSStage tell entries
	 * apart by identity: two columns with identical fields are both kept.
	 */
	@Override
	public String toString() {
		return "DSColumn [name=" + name + ", datatype=" + dataType + ", sqlType=" + sqlType + ", precision=" + precision + ", scale=" + scale +
				", refColumn=" + refColumn + ", tableDef=" + tableDef + ", derivedColumn=" + derivedColumn + ", sourceColumn=" + sourceColumn +
				", parsedDerivedColumn=" + parsedDerivedColumn
				+ "]";
	}
	
}
