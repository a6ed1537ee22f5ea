/*
 * Holds one column reference for an impact analysis as a serializable bean; all five fields are
 * Strings, each stored and returned unchanged.
 */
package com.brivonix.mappingmanager.vo;

import java.io.Serializable;

/**
 * One column touched by a mapping, as listed in an impact analysis: system, environment, table and
 * column.
 */
public class ImpactAnalysis implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The system id is text, not a number, so it is stored and compared as a String, and every
	 * field reads as null until set.
	 */
	private String sysId;
	private String sysName;
	private String envName;
	private String tabName;
	private String colName;

	public String getSysId() {
		return sysId;
	}

	public void setSysId(String sysId) {
		this.sysId = sysId;
	}

	public String getSysName() {
		return sysName;
	}

	public void setSysName(String sysName) {
		this.sysName = sysName;
	}

	public String getEnvName() {
		return envName;
	}

	public void setEnvName(String envName) {
		this.envName = envName;
	}

	public String getTabName() {
		return tabName;
	}

	public void setTabName(String tabName) {
		this.tabName = tabName;
	}

	public String getColName() {
		return colName;
	}

	public void setColName(String colName) {
		this.colName = colName;
	}

}
