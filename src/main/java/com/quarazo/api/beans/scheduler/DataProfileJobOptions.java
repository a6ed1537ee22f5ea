/*
 * Holds the settings of a data profile job on top of the inherited job options. These are the ids
 * of a system, environment, table and columns, a metadata level, flags for object kinds and for
 * each statistic, a version flag, a table path and database credentials. Each field is read and
 * written only through its own getter and setter, with no validation or cross-field checks, so
 * unset fields keep the Java defaults of 0, false or null.
 */
package com.quarazo.api.beans.scheduler;

import java.util.List;

public class DataProfileJobOptions extends JobOptions
{
	/**
	 * Declared in the order SYSTEM, ENVIRONMENT, TABLE, COLUMN, so ordinal() runs from 0 for
	 * SYSTEM to 3 for COLUMN; reordering the constants changes those ordinals.
	 */
	public enum METADATA_LEVEL
    {
        SYSTEM,
        ENVIRONMENT,
        TABLE,
        COLUMN;
    }

	/**
	 * System and environment ids are int while table and column ids are long, so the setters for
	 * the last two accept wider values.
	 */
	private int systemId;
    private int environmentId;
    private long tableId;
    private long columnId;
    /**
     * Flags for the object kinds tables and views; both start false.
     */
    private boolean tables;
    private boolean views;
    /**
     * One flag per statistic, each false until its setter is called; the class does not require
     * any of them to be set.
     */
    private boolean totalValues;
    private boolean distinctValues;
    private boolean repeatedValues;
    private boolean nullValues;
    private boolean minValue;
    private boolean maxValue;
    private boolean mostFrequentValue;
    private boolean leastFrequentValue;
    private boolean mostFequentPatterns;
    private boolean leastFequentPatterns;
    private boolean versionFlag;
    private String tableXpath;
    private String dbUserName;
    private String dbPassword;
    /**
     * Column ids are Integer while the single columnId is long, so ids above Integer.MAX_VALUE fit
     * only in columnId.
     */
    private List<Integer> columnIds;
    /**
     * Null until setMetadataLevel is called, since no default is assigned.
     */
    private METADATA_LEVEL metadataLevel;

    public int getSystemId() {
		return systemId;
	}

	public void setSystemId(int systemId) {
		this.systemId = systemId;
	}

	public int getEnvironmentId() {
		return environmentId;
	}

	public void setEnvironmentId(int environmentId) {
		this.environmentId = environmentId;
	}

	public long getTableId() {
		return tableId;
	}

	public void setTableId(long tableId) {
		this.tableId = tableId;
	}

	public long getColumnId() {
		return columnId;
	}

	public void setColumnId(long columnId) {
		this.columnId = columnId;
	}

	public boolean isTables() {
		return tables;
	}

	public void setTables(boolean tables) {
		this.tables = tables;
	}

	public boolean isViews() {
		return views;
	}

	public void setViews(boolean views) {
		this.views = views;
	}

	public boolean isTotalValues() {
		return totalValues;
	}

	public void setTotalValues(boolean totalValues) {
		this.totalValues = totalValues;
	}

	public boolean isDistinctValues() {
		return distinctValues;
	}

	public void setDistinctValues(boolean distinctValues) {
		this.distinctValues = distinctValues;
	}

	public boolean isRepeatedValues() {
		return repeatedValues;
	}

	public void setRepeatedValues(boolean repeatedValues) {
		this.repeatedValues = repeatedValues;
	}

	public boolean isNullValues() {
		return nullValues;
	}

	public void setNullValues(boolean nullValues) {
		this.nullValues = nullValues;
	}

	public boolean isMinValue() {
		return minValue;
	}

	public void setMinValue(boolean minValue) {
		this.minValue = minValue;
	}

	public boolean isMaxValue() {
		return maxValue;
	}

	public void setMaxValue(boolean maxValue) {
		this.maxValue = maxValue;
	}

	public boolean isMostFrequentValue() {
		return mostFrequentValue;
	}

	public void setMostFrequentValue(boolean mostFrequentValue) {
		this.mostFrequentValue = mostFrequentValue;
	}

	public boolean isLeastFrequentValue() {
		return leastFrequentValue;
	}

	public void setLeastFrequentValue(boolean leastFrequentValue) {
		this.leastFrequentValue = leastFrequentValue;
	}

	public boolean isMostFequentPatterns() {
		return mostFequentPatterns;
	}

	public void setMostFequentPatterns(boolean mostFequentPatterns) {
		this.mostFequentPatterns = mostFequentPatterns;
	}

	public boolean isLeastFequentPatterns() {
		return leastFequentPatterns;
	}

	public void setLeastFequentPatterns(boolean leastFequentPatterns) {
		this.leastFequentPatterns = leastFequentPatterns;
	}

	public boolean isVersionFlag() {
		return versionFlag;
	}

	public void setVersionFlag(boolean versionFlag) {
		this.versionFlag = versionFlag;
	}

	public String getTableXpath() {
		return tableXpath;
	}

	public void setTableXpath(String tableXpath) {
		this.tableXpath = tableXpath;
	}

	public String getDbUserName() {
		return dbUserName;
	}

	public void setDbUserName(String dbUserName) {
		this.dbUserName = dbUserName;
	}

	public String getDbPassword() {
		return dbPassword;
	}

	public void setDbPassword(String dbPassword) {
		this.dbPassword = dbPassword;
	}

	public List<Integer> getColumnIds() {
		return columnIds;
	}

	public void setColumnIds(List<Integer> columnIds) {
		// Stores the caller's list itself, not a copy, so later changes to that list show through
		// getColumnIds.
		this.columnIds = columnIds;
	}

	public METADATA_LEVEL getMetadataLevel() {
		return metadataLevel;
	}

	public void setMetadataLevel(METADATA_LEVEL metadataLevel) {
		this.metadataLevel = metadataLevel;
	}
}
