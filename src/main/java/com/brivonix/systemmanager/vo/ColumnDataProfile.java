/*
 * Holds the profiling result for one database column: identifiers tying it to its table and
 * column, the counts and sample values measured, the profiling job's state and timing, and lists
 * of frequent patterns. It is a plain mutable holder with no logic. Every setter stores its
 * argument as given and every getter returns it, so percentages, scores and counts are never
 * derived from one another here. Callers start from one of three constructors and fill the rest
 * with setters.
 */
package com.brivonix.systemmanager.vo;

import com.brivonix.util.DBProperties;

import java.util.List;

public class ColumnDataProfile {
	
	/**
	 * The only long identifier; sceId, stmId and stcmId are ints, so copying between them needs
	 * widening or narrowing.
	 */
	private long id;
	private int sceId;
	private int stmId;
	private String tableName;
	/**
	 * stcmId is the only identifier that a constructor can set, through ColumnDataProfile(int).
	 */
	private int stcmId;
	private String columnName;
	private DBProperties.DatabaseType databaseType;
	/**
	 * The score text and dataProfileScoreId are separate fields, and setting one leaves the other
	 * unchanged.
	 */
	private String dataProfileScore;
	private int dataProfileScoreId;
	private String columnType;
	private String columnLength;
	/**
	 * Counts default to 0. Nothing here checks how uniqueValues, repeatedValues and nullValues
	 * relate to totalRows.
	 */
	private long totalRows;
	private long uniqueValues;
	private long repeatedValues;
	/**
	 * Percentages are stored as passed, without rounding or range checks. They stay 0.0f until
	 * their setter is called, even when the statistics constructor supplies the counts they would
	 * come from.
	 */
	private float uniqueValuesPercentage;
	private long nullValues;
	private float nullValuesPercentage;
	/**
	 * Minimum, maximum and frequent values are kept as text whatever the column type. Comparing
	 * them as Strings gives lexicographic order, where "10" sorts before "9".
	 */
	private String minValue;
	private String maxValue;
	private String mostFrequentValue;
	private String leastFrequentValue;
	/**
	 * This flag and eligibleToAssess are Strings, not booleans, so callers decide their accepted
	 * values. Both are null until assigned.
	 */
	private String includeInDataProfile;
	private String dataProfileJobState;
	private String dataProfileJobFailReason;
	/**
	 * Start, end and duration are held as preformatted text, and no duration is computed from the
	 * two dates here.
	 */
	private String dataProfileJobStartDate;
	private String dataProfileJobEndDate;
	private String duration;
	private String eligibleToAssess;
	/**
	 * Pattern lists are stored by reference: the setter keeps the caller's list and the getter
	 * hands back that same list, so a change made through either side is seen by both. Both lists
	 * are null until set.
	 */
	private List<ColumnDataProfilePattern> mostFrequentPatterns;
	private List<ColumnDataProfilePattern> leastFrequentPatterns;	
	
	public ColumnDataProfile() {
		
	}
	
	/**
	 * Used when only the column identifier is known; every other field keeps its default.
	 */
	public ColumnDataProfile(int stcmId) {
		this.stcmId = stcmId;
	}	
	
	/**
	 * Fills the eight measured values and leaves the rest at defaults: every identifier 0,
	 * databaseType and the other text fields null, and both percentages 0.0f. Callers must set
	 * those separately.
	 */
	public ColumnDataProfile(long totalRows, long uniqueValues, long repeatedValues, long nullValues,
			String minValue, String maxValue, String mostFrequentValue, String leastFrequentValue) {
		this.totalRows = totalRows;
		this.uniqueValues = uniqueValues;
		this.repeatedValues = repeatedValues;
		this.nullValues = nullValues;
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.mostFrequentValue = mostFrequentValue;
		this.leastFrequentValue = leastFrequentValue;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getSceId() {
		return sceId;
	}

	public void setSceId(int sceId) {
		this.sceId = sceId;
	}

	public int getStmId() {
		return stmId;
	}

	public void setStmId(int stmId) {
		this.stmId = stmId;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public int getStcmId() {
		return stcmId;
	}

	public void setStcmId(int stcmId) {
		this.stcmId = stcmId;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public DBProperties.DatabaseType getDatabaseType() {
		return databaseType;
	}

	public void setDatabaseType(DBProperties.DatabaseType databaseType) {
		this.databaseType = databaseType;
	}

	public String getDataProfileScore() {
		return dataProfileScore;
	}

	public void setDataProfileScore(String dataProfileScore) {
		this.dataProfileScore = dataProfileScore;
	}

	public int getDataProfileScoreId() {
		return dataProfileScoreId;
	}

	public void setDataProfileScoreId(int dataProfileScoreId) {
		this.dataProfileScoreId = dataProfileScoreId;
	}

	public String getColumnType() {
		return columnType;
	}

	public void setColumnType(String columnType) {
		this.columnType = columnType;
	}

	public String getColumnLength() {
		return columnLength;
	}

	public void setColumnLength(String columnLength) {
		this.columnLength = columnLength;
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

	public long getRepeatedValues() {
		return repeatedValues;
	}

	public void setRepeatedValues(long repeatedValues) {
		this.repeatedValues = repeatedValues;
	}

	public float getUniqueValuesPercentage() {
		return uniqueValuesPercentage;
	}

	public void setUniqueValuesPercentage(float uniqueValuesPercentage) {
		this.uniqueValuesPercentage = uniqueValuesPercentage;
	}

	public long getNullValues() {
		return nullValues;
	}

	public void setNullValues(long nullValues) {
		this.nullValues = nullValues;
	}

	public float getNullValuesPercentage() {
		return nullValuesPercentage;
	}

	public void setNullValuesPercentage(float nullValuesPercentage) {
		this.nullValuesPercentage = nullValuesPercentage;
	}

	public String getMinValue() {
		return minValue;
	}

	public void setMinValue(String minValue) {
		this.minValue = minValue;
	}

	public String getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(String maxValue) {
		this.maxValue = maxValue;
	}

	public String getMostFrequentValue() {
		return mostFrequentValue;
	}

	public void setMostFrequentValue(String mostFrequentValue) {
		this.mostFrequentValue = mostFrequentValue;
	}

	public String getLeastFrequentValue() {
		return leastFrequentValue;
	}

	public void setLeastFrequentValue(String leastFrequentValue) {
		this.leastFrequentValue = leastFrequentValue;
	}

	public List<ColumnDataProfilePattern> getMostFrequentPatterns() {
		return mostFrequentPatterns;
	}

	public void setMostFrequentPatterns(List<ColumnDataProfilePattern> mostFrequentPatterns) {
		this.mostFrequentPatterns = mostFrequentPatterns;
	}

	public List<ColumnDataProfilePattern> getLeastFrequentPatterns() {
		return leastFrequentPatterns;
	}

	public void setLeastFrequentPatterns(List<ColumnDataProfilePattern> leastFrequentPatterns) {
		this.leastFrequentPatterns = leastFrequentPatterns;
	}

	public String getIncludeInDataProfile() {
		return includeInDataProfile;
	}

	public void setIncludeInDataProfile(String includeInDataProfile) {
		this.includeInDataProfile = includeInDataProfile;
	}

	public String getDataProfileJobState() {
		return dataProfileJobState;
	}

	public void setDataProfileJobState(String dataProfileJobState) {
		this.dataProfileJobState = dataProfileJobState;
	}

	public String getDataProfileJobFailReason() {
		return dataProfileJobFailReason;
	}

	public void setDataProfileJobFailReason(String dataProfileJobFailReason) {
		this.dataProfileJobFailReason = dataProfileJobFailReason;
	}

	public String getDataProfileJobStartDate() {
		return dataProfileJobStartDate;
	}

	public void setDataProfileJobStartDate(String dataProfileJobStartDate) {
		this.dataProfileJobStartDate = dataProfileJobStartDate;
	}

	public String getDataProfileJobEndDate() {
		return dataProfileJobEndDate;
	}

	public void setDataProfileJobEndDate(String dataProfileJobEndDate) {
		this.dataProfileJobEndDate = dataProfileJobEndDate;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getEligibleToAssess() {
		return eligibleToAssess;
	}

	public void setEligibleToAssess(String eligibleToAssess) {
		this.eligibleToAssess = eligibleToAssess;
	}

}
