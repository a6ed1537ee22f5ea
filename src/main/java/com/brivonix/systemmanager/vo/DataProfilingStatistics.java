/*
 * Aggregates counts of columns, tables, rows and values for a profiled scope, plus a score and its
 * id. It only stores values handed to its setters.
 */
package com.brivonix.systemmanager.vo;

public class DataProfilingStatistics {

	/**
	 * Every field is initialised, so a fresh instance reads as all zeros.
	 */
	private long totalColumns = 0L;
	/**
	 * Profiled and total counts are independent fields; no relation between them is enforced here.
	 */
	private long dqProfiledColumns = 0L;
	private long totalTables = 0L;
	private long dqProfiledTables = 0L;
	private long totalRows = 0L;
	private long uniqueValues = 0L;
	private long nullValues = 0L;
	private long repeatedValues = 0L;
	/**
	 * The score id is an int and the score text a String, and each is set separately.
	 */
	private int dataProfileScoreId = 0;
	/**
	 * Starts as an empty string rather than null, so getDqScore returns a non-null String until a
	 * caller passes null to setDqScore.
	 */
	private String dqScore = "";
	
	public long getTotalColumns() {
		return totalColumns;
	}
	public void setTotalColumns(long totalColumns) {
		this.totalColumns = totalColumns;
	}
	public long getDqProfiledColumns() {
		return dqProfiledColumns;
	}
	public void setDqProfiledColumns(long dqProfiledColumns) {
		this.dqProfiledColumns = dqProfiledColumns;
	}
	public long getTotalTables() {
		return totalTables;
	}
	public void setTotalTables(long totalTables) {
		this.totalTables = totalTables;
	}
	public long getDqProfiledTables() {
		return dqProfiledTables;
	}
	public void setDqProfiledTables(long dqProfiledTables) {
		this.dqProfiledTables = dqProfiledTables;
	}
	public long getTotalRows() {
		return totalRows;
	}
	public void setTotalRows(long totalRows) {
		this.totalRows = totalRows;
	}
	public long getUniqueValues() {
		return uniqueValues;
	}
	public void setUniqueValues(long uniqueValues) {
		this.uniqueValues = uniqueValues;
	}
	public long getNullValues() {
		return nullValues;
	}
	public void setNullValues(long nullValues) {
		this.nullValues = nullValues;
	}
	public long getRepeatedValues() {
		return repeatedValues;
	}
	public void setRepeatedValues(long repeatedValues) {
		this.repeatedValues = repeatedValues;
	}
	public int getDataProfileScoreId() {
		return dataProfileScoreId;
	}
	public void setDataProfileScoreId(int dataProfileScoreId) {
		this.dataProfileScoreId = dataProfileScoreId;
	}
	public String getDqScore() {
		return dqScore;
	}
	public void setDqScore(String dqScore) {
		this.dqScore = dqScore;
	}
}
