/*
 * Carries one environment record as a mutable bean: id, name, description, serial number, color
 * and type, plus linked system, system environment and promote system details and a flag for
 * whether those details are valid. getObjectTypeId is the only member not backed by a field; it
 * returns AMMObjectTypes.RM_ENVIRONMENT_ID parsed as an int.
 */
package com.cs.cmm.admin.systables.form;

import com.ads.api.beans.common.AMMObjectTypes;

public class Environment {

	private int serialNo;
	private int environmentId;
	private String environmentName;
	private String description;
	/**
	 * These link fields start as empty strings or 0 rather than null, so an unset record yields ""
	 * for the names and 0 for sysEnvId and sysId, while environmentName, description,
	 * environmentColor and environmentType stay null.
	 */
	private String envCellType = "";
	private String sysName = "";
	private String sysEnvName = "";
	private int sysEnvId = 0;
	private int sysId = 0;
	/**
	 * Held as a String, unlike sysId which is an int, so comparing the two needs a conversion on
	 * one side.
	 */
	private String promoteSysId = "";
	private String promoteSysEnvName = "";
	private String promoteSysName = "";
	private String environmentColor;
	private String environmentType;
	/**
	 * Defaults to false and changes only through its setter; nothing here derives it from the
	 * fields above.
	 */
	private boolean validSysEnvDetails;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getSerialNo() {
		return serialNo;
	}

	public void setSerialNo(int serialNo) {
		this.serialNo = serialNo;
	}

	public String getEnvironmentName() {
		return environmentName;
	}

	public void setEnvironmentName(String environmentName) {
		this.environmentName = environmentName;
	}

	public int getEnvironmentId() {
		return environmentId;
	}

	public void setEnvironmentId(int environmentId) {
		this.environmentId = environmentId;
	}

	public int getObjectTypeId(){
		// Parses on every call and gives the same number for every instance; Integer.parseInt
		// throws NumberFormatException if the constant is not a decimal integer.
		return Integer.parseInt(AMMObjectTypes.RM_ENVIRONMENT_ID);
	}

	public String getEnvCellType() {
		return envCellType;
	}

	public void setEnvCellType(String envCellType) {
		this.envCellType = envCellType;
	}

	public String getSysName() {
		return sysName;
	}

	public void setSysName(String sysName) {
		this.sysName = sysName;
	}

	public String getSysEnvName() {
		return sysEnvName;
	}

	public void setSysEnvName(String sysEnvName) {
		this.sysEnvName = sysEnvName;
	}

	public int getSysId() {
		return sysId;
	}

	public void setSysId(int sysId) {
		this.sysId = sysId;
	}

	public String getPromoteSysId() {
		return promoteSysId;
	}

	public void setPromoteSysId(String promoteSysId) {
		this.promoteSysId = promoteSysId;
	}

	public String getPromoteSysEnvName() {
		return promoteSysEnvName;
	}

	public void setPromoteSysEnvName(String promoteSysEnvName) {
		this.promoteSysEnvName = promoteSysEnvName;
	}

	public String getPromoteSysName() {
		return promoteSysName;
	}

	public void setPromoteSysName(String promoteSysName) {
		this.promoteSysName = promoteSysName;
	}

	public String getEnvironmentColor() {
		return environmentColor;
	}

	public void setEnvironmentColor(String environmentColor) {
		this.environmentColor = environmentColor;
	}

	public void setEnvironmentType(String environmentType) {
		this.environmentType = environmentType;
	}

	public String getEnvironmentType() {
		return environmentType;
	}

	public int getSysEnvId() {
		return sysEnvId;
	}

	public void setSysEnvId(int sysEnvId) {
		this.sysEnvId = sysEnvId;
	}

	public boolean isValidSysEnvDetails() {
		return validSysEnvDetails;
	}

	public void setValidSysEnvDetails(boolean validSysEnvDetails) {
		this.validSysEnvDetails = validSysEnvDetails;
	}
}
