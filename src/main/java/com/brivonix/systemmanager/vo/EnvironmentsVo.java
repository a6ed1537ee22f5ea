/*
 * Carries one environment: its name, a system id and name, and three lists, of which only table is
 * typed (TablesVo). systemEnvironmentType and environment are raw Lists, so the compiler checks
 * nothing about their elements and readers must cast. Setters keep the caller's list reference
 * rather than a copy, so later changes to that list show through the getters.
 */
package com.brivonix.systemmanager.vo;

import java.util.List;

public class EnvironmentsVo {

	private String environmentName;
	private List systemEnvironmentType;
	private String systemId;
	private String systemName;
	private List environment;
	private List<TablesVo> table;

	public String getEnvironmentName() {
		return environmentName;
	}

	public void setEnvironmentName(String environmentName) {
		this.environmentName = environmentName;
	}

	public List getSystemEnvironmentType() {
		return systemEnvironmentType;
	}

	public void setSystemEnvironmentType(List systemEnvironmentType) {
		this.systemEnvironmentType = systemEnvironmentType;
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

	public List getEnvironment() {
		return environment;
	}

	public void setEnvironment(List environment) {
		this.environment = environment;
	}

	public List<TablesVo> getTable() {
		return table;
	}

	public void setTable(List<TablesVo> table) {
		this.table = table;
	}
}
