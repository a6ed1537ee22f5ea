/*
 * Carries a table's data profiling results: the report, the identifiers for the table and its
 * context, four quality percentages and a per-column list of profiles. It is a plain mutable bean
 * whose accessors read and write fields directly.
 */
package com.brivonix.systemmanager.vo;

import java.util.List;

public class TableDataProfilingSummary {

	private String reportName;
	/**
	 * Held as a long here, while TableColumnVo keeps its sceId as a string, so moving values
	 * between the two needs a conversion.
	 */
	private long sceId;
	private String sceName;
	private long stmId;
	private String tableName;
	/**
	 * Each percentage reads 0.0 until set. No range is enforced, so any float can be stored.
	 */
	private float integrityPercentage=0;
	private float consistencyPercentage=0;
	private float accuracyPercentage=0;
	private float conformityPercentage=0;
	/**
	 * Null until setColumns is called. The getter returns this same list reference, so changes a
	 * caller makes to it show up in this summary.
	 */
	private List<ColumnDataProfile> columns;
	
	public String getReportName() {
		return reportName;
	}
	public void setReportName(String reportName) {
		this.reportName = reportName;
	}
	public long getSceId() {
		return sceId;
	}
	public void setSceId(long sceId) {
		this.sceId = sceId;
	}
	public String getSceName() {
		return sceName;
	}
	public void setSceName(String sceName) {
		this.sceName = sceName;
	}
	public long getStmId() {
		return stmId;
	}
	public void setStmId(long stmId) {
		this.stmId = stmId;
	}
	public String getTableName() {
		return tableName;
	}
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	public float getIntegrityPercentage() {
		return integrityPercentage;
	}
	public void setIntegrityPercentage(float integrityPercentage) {
		this.integrityPercentage = integrityPercentage;
	}
	public float getConsistencyPercentage() {
		return consistencyPercentage;
	}
	public void setConsistencyPercentage(float consistencyPercentage) {
		this.consistencyPercentage = consistencyPercentage;
	}
	public float getAccuracyPercentage() {
		return accuracyPercentage;
	}
	public void setAccuracyPercentage(float accuracyPercentage) {
		this.accuracyPercentage = accuracyPercentage;
	}
	public float getConformityPercentage() {
		return conformityPercentage;
	}
	public void setConformityPercentage(float conformityPercentage) {
		this.conformityPercentage = conformityPercentage;
	}
	public List<ColumnDataProfile> getColumns() {
		return columns;
	}
	public void setColumns(List<ColumnDataProfile> columns) {
		this.columns = columns;
	}
	
}
