/*
 * Holds the names that place a column (system, environment, table, column) together with a mapping
 * name, project name and business-rule text, three impact flags and seven int counters. The class
 * only stores values: it computes none of the flags or counts and checks no relation between them.
 */
package com.brivonix.systemmanager.vo;

public class ImpactAnalysisVO {

	private String columnName;
	private String envName;
	private String systemName;
	private String tableName;
	/**
	 * The three impact flags default to false and are independent, so setting columnImpact does
	 * not set tableImpact or envImpact.
	 */
	private boolean envImpact;
	private boolean tableImpact;
	/**
	 * businessRule is free text; nothing here ties it to inBusinessRuleCount.
	 */
	private String businessRule;
	private boolean columnImpact;
	private String mappingName;
	private String projectName;
	/**
	 * The seven counters default to 0, so a count that was never set reads the same as a counted
	 * zero; callers that must tell them apart need to track that themselves.
	 */
	private int asSourceCount;
	private int asTargetCount;
	private int downstreamImpactCount;
	private int inBusinessRuleCount;
	private int inLookupsCount;
	private int inSourceExtractSQLCount;
	private int upstreamImpactCount;

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getEnvName() {
		return envName;
	}

	public void setEnvName(String envName) {
		this.envName = envName;
	}

	public String getSystemName() {
		return systemName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public boolean isEnvImpact() {
		return envImpact;
	}

	public void setEnvImpact(boolean envImpact) {
		this.envImpact = envImpact;
	}

	public boolean isTableImpact() {
		return tableImpact;
	}

	public void setTableImpact(boolean tableImpact) {
		this.tableImpact = tableImpact;
	}

	public String getBusinessRule() {
		return businessRule;
	}

	public void setBusinessRule(String businessRule) {
		this.businessRule = businessRule;
	}

	/**
	 * Unlike isEnvImpact and isTableImpact this boolean uses a get prefix; JavaBeans introspection
	 * accepts either prefix for a boolean, so the bean property is still named columnImpact.
	 */
	public boolean getColumnImpact() {
		return columnImpact;
	}

	public void setColumnImpact(boolean columnImpact) {
		this.columnImpact = columnImpact;
	}

	public String getMappingName() {
		return mappingName;
	}

	public void setMappingName(String mappingName) {
		this.mappingName = mappingName;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public int getAsSourceCount() {
		return asSourceCount;
	}

	public void setAsSourceCount(int asSourceCount) {
		this.asSourceCount = asSourceCount;
	}

	public int getAsTargetCount() {
		return asTargetCount;
	}

	public void setAsTargetCount(int asTargetCount) {
		this.asTargetCount = asTargetCount;
	}

	public int getDownstreamImpactCount() {
		return downstreamImpactCount;
	}

	public void setDownstreamImpactCount(int downstreamImpactCount) {
		this.downstreamImpactCount = downstreamImpactCount;
	}

	public int getInBusinessRuleCount() {
		return inBusinessRuleCount;
	}

	public void setInBusinessRuleCount(int inBusinessRuleCount) {
		this.inBusinessRuleCount = inBusinessRuleCount;
	}

	public int getInLookupsCount() {
		return inLookupsCount;
	}

	public void setInLookupsCount(int inLookupsCount) {
		this.inLookupsCount = inLookupsCount;
	}

	public int getInSourceExtractSQLCount() {
		return inSourceExtractSQLCount;
	}

	public void setInSourceExtractSQLCount(int inSourceExtractSQLCount) {
		this.inSourceExtractSQLCount = inSourceExtractSQLCount;
	}

	public int getUpstreamImpactCount() {
		return upstreamImpactCount;
	}

	public void setUpstreamImpactCount(int upstreamImpactCount) {
		this.upstreamImpactCount = upstreamImpactCount;
	}
}
