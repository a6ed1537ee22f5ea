/*
 * Carries the settings of one profiling job. Its scope is given by system, environment, table or
 * column ids and a METADATA_LEVEL, the statistics to gather by one boolean each, and the people
 * involved by a user id and copied addresses. It is a mutable holder with only the implicit
 * default constructor, so every boolean starts false, every number 0 and every reference null
 * until a setter runs. Nothing here checks that the ids fit the chosen level.
 */
package com.brivonix.systemmanager.vo;

import java.util.List;

public class DataProfileJobRequest
{
	/**
	 * Four scopes run from a whole system down to a single column. metadataLevel is null until
	 * set, so a fresh request has no level.
	 */
	public enum METADATA_LEVEL
	{
		SYSTEM,
		ENVIRONMENT,
		TABLE,
		COLUMN
	}	
	
	private int systemId;
	private int environmentId;
	/**
	 * Table and column ids are longs while systemId and environmentId are ints. columnIds holds
	 * Integers, so a columnId beyond the int range cannot also appear in that list.
	 */
	private long tableId;
	private long columnId;
	/**
	 * Each of these flags selects one object type or statistic. All begin false, and only a setter
	 * turns one on.
	 */
	private boolean tables;
	private boolean views;
	private boolean totalValues;
	private boolean distinctValues;
	private boolean repeatedValues;
	private boolean nullValues;
	private boolean minValue;
	private boolean maxValue;
	private boolean mostFrequentValue;
	private boolean leastFrequentValue;
	/**
	 * The field and accessor names are spelled mostFequent and leastFequent, so under JavaBeans
	 * naming the properties are mostFequentPatterns and leastFequentPatterns. Renaming them
	 * renames those properties.
	 */
	private boolean mostFequentPatterns;
	private boolean leastFequentPatterns;
	private boolean versionFlag;
	/**
	 * The table path is plain text stored as given; nothing here parses it.
	 */
	private String tableXpath;
	private String dbUserName;
	private String dbPassword;	
	/**
	 * columnIds and ccEmails are stored by reference, so later changes to the caller's list show
	 * through the getters.
	 */
	private List<Integer> columnIds;
	private String jobName;
	private List<String> ccEmails;
	private METADATA_LEVEL metadataLevel;
	private String userId; 
	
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
	public List<Integer> getColumnIds() {
		return columnIds;
	}
	public void setColumnIds(List<Integer> columnIds) {
		this.columnIds = columnIds;
	}
	public String getJobName() {
		return jobName;
	}
	public void setJobName(String jobName) {
		this.jobName = jobName;
	}
	public List<String> getCcEmails() {
		return ccEmails;
	}
	public void setCcEmails(List<String> ccEmails) {
		this.ccEmails = ccEmails;
	}
	public METADATA_LEVEL getMetadataLevel() {
		return metadataLevel;
	}
	public void setMetadataLevel(METADATA_LEVEL metadataLevel) {
		this.metadataLevel = metadataLevel;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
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
	
}
