/*
 * Carries one metadata configuration record: table, environment and system, each as an id and a
 * name, plus a configuration type, a numeric configuration id and a user id. Every property is a
 * plain getter and setter pair with no validation or derived value, so what a caller sets is
 * exactly what it reads back.
 */
package com.ads.configurations.vo;

public class MetadataConfigurationVo {
	public String getTableId() {
		return tableId;
	}
	public void setTableId(String tableId) {
		this.tableId = tableId;
	}
	public String getEnvironmentId() {
		return environmentId;
	}
	public void setEnvironmentId(String environmentId) {
		this.environmentId = environmentId;
	}
	public String getSystemId() {
		return systemId;
	}
	
	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}
	
	public String getSystemName() {
		return systemName;
	}
	
	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}
	
	public String getEnvironmentName() {
		return environmentName;
	}
	
	public void setEnvironmentName(String environmentName) {
		this.environmentName = environmentName;
	}
	
	public String getTableName() {
		return tableName;
	}
	
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	
	public String getConfigurationType() {
		return configurationType;
	}
	
	public void setConfigurationType(String configurationType) {
		this.configurationType = configurationType;
	}
	
	public int getConfigurationId() {
		return configurationId;
	}
	
	public void setConfigurationId(int configurationId) {
		this.configurationId = configurationId;
	}
	
	public String getUserId() {
		return userId;
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}

	private String tableId;
	private String environmentId;
	private String systemId;
	private String systemName;
	private String environmentName;
	private String tableName;
	private String configurationType;
	/**
	 * A primitive int, so an unset configuration id reads as 0, whereas every String property
	 * starts as null.
	 */
	private int configurationId;
	private String userId;
}
