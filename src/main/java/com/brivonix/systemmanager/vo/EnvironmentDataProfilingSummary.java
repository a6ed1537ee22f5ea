/*
 * Gathers a named report for one system and one sce: their ids and names, an aggregate
 * DataProfilingStatistics, four quality percentages and a list of per-table summaries. It stores
 * whatever its setters receive and computes nothing itself.
 */
package com.brivonix.systemmanager.vo;

import java.util.List;

public class EnvironmentDataProfilingSummary {
	
	private String reportName;
	/**
	 * systemId and sceId are longs here, while ColumnDataProfile holds sceId as an int.
	 */
	private long systemId;
	private String systemName;
	private long sceId;
	private String sceName;
	/**
	 * Null until set, unlike the percentages, so readers of a fresh summary must allow for a
	 * missing statistics object.
	 */
	private DataProfilingStatistics dataProfilingStatistics;
	/**
	 * Each percentage starts at 0.0f and is stored without rounding or range checks.
	 */
	private float integrityPercentage = 0.0f;
	private float consistencyPercentage = 0.0f;
	private float accuracyPercentage = 0.0f;
	private float conformityPercentage = 0.0f;
	/**
	 * The per-table list is kept by reference and is null until setTables is called.
	 */
	private List<TableDataProfilingSummary> tables;
	
	public long getSystemId() {
		return systemId;
	}
	
	public void setSystemId(long systemId) {
		this.systemId = systemId;
	}
	
	public String getSystemName() {
		return systemName;
	}
	
	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}
	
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
	
	public DataProfilingStatistics getDataProfilingStatistics() {
		return dataProfilingStatistics;
	}
	
	public void setDataProfilingStatistics(DataProfilingStatistics dataProfilingStatistics) {
		this.dataProfilingStatistics = dataProfilingStatistics;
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
	
	public List<TableDataProfilingSummary> getTables() {
		return tables;
	}

	public void setTables(List<TableDataProfilingSummary> tables) {
		this.tables = tables;
	}
}
