/*
 * Groups a project id, a system id and name, an environment name, a table name and a type string
 * with four raw Lists (project, table, envList, tabList) whose element types are not declared, so
 * each reader must know and cast what was put in. Fields are set one by one, and nothing ties
 * tabName to table or tabList, or envName to envList.
 */
package com.brivonix.systemmanager.vo;

import java.util.List;

public class ProjectSystemsVo {

	private String envName;
	private List project;
	private String projectId;
	private String systemId;
	private String tabName;
	private List table;
	/**
	 * type is free text; the class defines no allowed values for it.
	 */
	private String type;
	private List envList;
	private String sysName;
	private List tabList;

	public String getEnvName() {
		return envName;
	}

	public void setEnvName(String envName) {
		this.envName = envName;
	}

	public List getProject() {
		return project;
	}

	public void setProject(List project) {
		this.project = project;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	public String getTabName() {
		return tabName;
	}

	public void setTabName(String tabName) {
		this.tabName = tabName;
	}

	public List getTable() {
		return table;
	}

	public void setTable(List table) {
		this.table = table;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List getEnvList() {
		return envList;
	}

	public void setEnvList(List envList) {
		this.envList = envList;
	}

	public String getSysName() {
		return sysName;
	}

	public void setSysName(String sysName) {
		this.sysName = sysName;
	}

	public List getTabList() {
		return tabList;
	}

	public void setTabList(List tabList) {
		this.tabList = tabList;
	}
}
