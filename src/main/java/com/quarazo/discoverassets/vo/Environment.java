/*
 * Holds one environment record as a mutable bean with plain getters and setters. It covers names,
 * colour and type, the linked system and the system it promotes to, SDI classification, workflow
 * and status text, ratings and assignments, audit history, stewardship notes, quality and impact
 * scores, version, and last refresh details. Six string fields start as empty strings: the cell
 * type plus the system and promotion names and id. systemId starts at 0, so these read as blank
 * before being set, while the other reference fields read null. Every setter stores its argument
 * unchanged, so a null passed in reads back as null. The object type id is not stored but derived
 * on each call from a shared constant.
 */
package com.quarazo.discoverassets.vo;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;

import java.util.Date;
import java.util.List;

public class Environment {
	private int environmentId;
	private String environmentName;
	private String description;
	/**
	 * With empty-string defaults, these fields can be compared or concatenated without a null
	 * check unless a setter later stores null into them.
	 */
	private String envCellType = "";
	private String sysName = "";
	private String sysEnvName = "";
	/**
	 * Starts at 0 until setSystemId is called; any int is accepted, including negatives.
	 */
	private int systemId = 0;
	/**
	 * Held as a String while systemId is an int, so comparing the two needs a conversion by the
	 * caller.
	 */
	private String promoteSysId = "";
	private String promoteSysEnvName = "";
	private String promoteSysName = "";
	private String environmentColor;
	private String environmentType;
	/**
	 * Defaults to false and changes only through setValidSysEnvDetails; no method here checks the
	 * system fields to derive it.
	 */
	private boolean validSysEnvDetails;
	private String workFlowStatus;
	private String sdiDescription;
	/**
	 * A boxed Boolean, so it can be null; unboxing getSdiFlag() into a boolean while it is unset
	 * throws NullPointerException.
	 */
	private Boolean sdiFlag;
	private String sdiClassName;
	private List<String> sdiClassificationNames;
	private String status;
	private float rating;
	private int numberOfRatings;
	private List<String> favoriteUserIds;
	private List<String> assignedUsers;
	private List<String> assignedRoles;
	private AuditHistory auditHistory;
	private String intendedUseDescription;
	private String notes;
	private String databaseType;
	private String datasteward;
	private String objectPath;
	/**
	 * dqScore is an int while dqToolScore and impactScore are floats, so the two quality scores
	 * keep different precision.
	 */
	private int dqScore;
	/**
	 * A float holds values such as 1.1 as the nearest float, so 1.1f == 1.1 (a double) is false.
	 */
	private float version;
	private List<String> tags;
	private String lastRefreshedBy;
	/**
	 * The setter keeps the caller's Date object and the getter returns that same object, so
	 * mutating it changes this record.
	 */
	private Date lastRefreshedTime;
	private String businessEntityType;
	private float dqToolScore;
	private float impactScore;
	/**
	 * An int flag rather than a boolean; this class puts no limit on its values.
	 */
	private int dqToolFlag;


	public List<String> getSdiClassificationNames() {
		return sdiClassificationNames;
	}

	public void setSdiClassificationNames(List<String> sdiClassificationNames) {
		this.sdiClassificationNames = sdiClassificationNames;
	}

	public String getSdiDescription() {
		return sdiDescription;
	}

	public void setSdiDescription(String sdiDescription) {
		this.sdiDescription = sdiDescription;
	}



	public Boolean getSdiFlag() {
		return sdiFlag;
	}

	public void setSdiFlag(Boolean sdiFlag) {
		this.sdiFlag = sdiFlag;
	}

	public String getSdiClassName() {
		return sdiClassName;
	}

	public void setSdiClassName(String sdiClassName) {
		this.sdiClassName = sdiClassName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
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
	
	/**
	 * Parses AMMObjectTypes.RM_ENVIRONMENT_ID on every call, so every instance reports the same id
	 * and there is no setter. A non-numeric constant would throw NumberFormatException here.
	 */
	public int getObjectTypeId(){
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

	public int getSystemId() {
		return systemId;
	}

	public void setSystemId(int systemId) {
		this.systemId = systemId;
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
		return this.environmentType;
	}

	public boolean isValidSysEnvDetails() {
		return validSysEnvDetails;
	}

	public void setValidSysEnvDetails(boolean validSysEnvDetails) {
		this.validSysEnvDetails = validSysEnvDetails;
	}

	public String getWorkFlowStatus() {
		return workFlowStatus;
	}

	public void setWorkFlowStatus(String workFlowStatus) {
		this.workFlowStatus = workFlowStatus;
	}

	public float getRating() {
		return rating;
	}

	public void setRating(float rating) {
		this.rating = rating;
	}

	public int getNumberOfRatings() {
		return numberOfRatings;
	}

	public void setNumberOfRatings(int numberOfRatings) {
		this.numberOfRatings = numberOfRatings;
	}

	public List<String> getFavoriteUserIds() {
		return favoriteUserIds;
	}

	public void setFavoriteUserIds(List<String> favoriteUserIds) {
		this.favoriteUserIds = favoriteUserIds;
	}

	public List<String> getAssignedUsers() {
		return assignedUsers;
	}

	public void setAssignedUsers(List<String> assignedUsers) {
		this.assignedUsers = assignedUsers;
	}

	public List<String> getAssignedRoles() {
		return assignedRoles;
	}

	public void setAssignedRoles(List<String> assignedRoles) {
		this.assignedRoles = assignedRoles;
	}

	public AuditHistory getAuditHistory() {
		return auditHistory;
	}

	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getIntendedUseDescription() {
		return intendedUseDescription;
	}

	public void setIntendedUseDescription(String intendedUseDescription) {
		this.intendedUseDescription = intendedUseDescription;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getDatabaseType() {
		return databaseType;
	}

	public void setDatabaseType(String databaseType) {
		this.databaseType = databaseType;
	}

	public String getDatasteward() {
		return datasteward;
	}

	public void setDatasteward(String datasteward) {
		this.datasteward = datasteward;
	}

	public String getObjectPath() {
		return objectPath;
	}

	public void setObjectPath(String objectPath) {
		this.objectPath = objectPath;
	}

	public int getDqScore() {
		return dqScore;
	}

	public void setDqScore(int dqScore) {
		this.dqScore = dqScore;
	}

	public List<String> getTags() {
		return tags;
	}

	public void setTags(List<String> tags) {
		this.tags = tags;
	}

	public float getVersion() {
		return version;
	}

	public void setVersion(float version) {
		this.version = version;
	}

	public String getLastRefreshedBy() {
		return lastRefreshedBy;
	}

	public void setLastRefreshedBy(String lastRefreshedBy) {
		this.lastRefreshedBy = lastRefreshedBy;
	}

	public Date getLastRefreshedTime() {
		return lastRefreshedTime;
	}

	public void setLastRefreshedTime(Date lastRefreshedTime) {
		this.lastRefreshedTime = lastRefreshedTime;
	}

	public String getBusinessEntityType() {
		return businessEntityType;
	}

	public void setBusinessEntityType(String businessEntityType) {
		this.businessEntityType = businessEntityType;
	}

	public float getDqToolScore() {
		return dqToolScore;
	}

	public void setDqToolScore(float dqToolScore) {
		this.dqToolScore = dqToolScore;
	}

	public float getImpactScore() {
		return impactScore;
	}

	public void setImpactScore(float impactScore) {
		this.impactScore = impactScore;
	}

	public int getDqToolFlag() {
		return dqToolFlag;
	}

	public void setDqToolFlag(int dqToolFlag) {
		this.dqToolFlag = dqToolFlag;
	}

}
