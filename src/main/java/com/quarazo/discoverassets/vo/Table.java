/*
 * Carries the catalog details of one table as a mutable bean: naming, system and environment,
 * stewardship and workflow, scores and ratings, tags and roles, SDI classification and ten
 * user-defined String fields. Every getter returns the field as it was last set and every setter
 * stores its argument unchanged, with no checks, copies or links between fields. Number fields
 * start at 0, the boolean at false and all reference fields at null.
 */
package com.quarazo.discoverassets.vo;

import com.ads.api.beans.common.AuditHistory;
import java.util.List;

public class Table {

	/**
	 * Lists start as null, not empty; a caller reading assignedRoles, assignedUsers,
	 * favoriteUserIds, sdiClassificationNames or tags before setting them must handle null.
	 */
	private List<String> assignedRoles;
	private List<String> assignedUsers;
	/**
	 * The AuditHistory is stored by reference exactly as given.
	 */
	private AuditHistory auditHistory;
	private String businessEntityType;
	/**
	 * dataProfileScore is an int while dqToolScore, impactScore and rating are floats, so a
	 * profile score keeps no fraction.
	 */
	private int dataProfileScore;
	private String dataSteward;
	private String databaseType;
	/**
	 * declarationPath is stored as a single String; this class does not split or check it.
	 */
	private String declarationPath;
	private String definition;
	/**
	 * dqToolFlag is an int, not a boolean like sdiFlag, so any int value can be stored in it.
	 */
	private int dqToolFlag;
	private float dqToolScore;
	/**
	 * environmentName, systemName and databaseType are plain Strings; nothing here ties them to
	 * each other.
	 */
	private String environmentName;
	private String expandedLogicalName;
	private List<String> favoriteUserIds;
	/**
	 * id and refId are ints that default to 0, while nodeId, sceId and systemId are Strings that
	 * default to null.
	 */
	private int id;
	private float impactScore;
	private String logicalTableName;
	private String name;
	private String nodeId;
	/**
	 * numberOfRatings and rating are independent; nothing here recomputes one from the other.
	 */
	private int numberOfRatings;
	private float rating;
	private int refId;
	private String sceId;
	private List<String> sdiClassificationNames;
	private String sdiDescription;
	private String systemId;
	private String systemName;
	private String tableComments;
	private List<String> tags;
	private String type;
	/**
	 * The ten user-defined fields are declared, and their accessors written, in name order, so
	 * userDefined10 comes right after userDefined1.
	 */
	private String userDefined1;
	private String userDefined10;
	private String userDefined2;
	private String userDefined3;
	private String userDefined4;
	private String userDefined5;
	private String userDefined6;
	private String userDefined7;
	private String userDefined8;
	private String userDefined9;
	private String workflowStatus;
	/**
	 * sdiFlag is a boolean, so its getter follows the JavaBean isSdiFlag form rather than
	 * getSdiFlag.
	 */
	private boolean sdiFlag;

	/**
	 * Returns the stored list itself, so a caller that changes it changes this table's roles.
	 */
	public List<String> getAssignedRoles() {
		return assignedRoles;
	}

	public void setAssignedRoles(List<String> assignedRoles) {
		this.assignedRoles = assignedRoles;
	}

	public List<String> getAssignedUsers() {
		return assignedUsers;
	}

	public void setAssignedUsers(List<String> assignedUsers) {
		this.assignedUsers = assignedUsers;
	}

	public AuditHistory getAuditHistory() {
		return auditHistory;
	}

	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

	public String getBusinessEntityType() {
		return businessEntityType;
	}

	public void setBusinessEntityType(String businessEntityType) {
		this.businessEntityType = businessEntityType;
	}

	public int getDataProfileScore() {
		return dataProfileScore;
	}

	public void setDataProfileScore(int dataProfileScore) {
		this.dataProfileScore = dataProfileScore;
	}

	public String getDataSteward() {
		return dataSteward;
	}

	public void setDataSteward(String dataSteward) {
		this.dataSteward = dataSteward;
	}

	public String getDatabaseType() {
		return databaseType;
	}

	public void setDatabaseType(String databaseType) {
		this.databaseType = databaseType;
	}

	public String getDeclarationPath() {
		return declarationPath;
	}

	public void setDeclarationPath(String declarationPath) {
		this.declarationPath = declarationPath;
	}

	public String getDefinition() {
		return definition;
	}

	public void setDefinition(String definition) {
		this.definition = definition;
	}

	public int getDqToolFlag() {
		return dqToolFlag;
	}

	public void setDqToolFlag(int dqToolFlag) {
		this.dqToolFlag = dqToolFlag;
	}

	public float getDqToolScore() {
		return dqToolScore;
	}

	public void setDqToolScore(float dqToolScore) {
		this.dqToolScore = dqToolScore;
	}

	public String getEnvironmentName() {
		return environmentName;
	}

	public void setEnvironmentName(String environmentName) {
		this.environmentName = environmentName;
	}

	public String getExpandedLogicalName() {
		return expandedLogicalName;
	}

	public void setExpandedLogicalName(String expandedLogicalName) {
		this.expandedLogicalName = expandedLogicalName;
	}

	public List<String> getFavoriteUserIds() {
		return favoriteUserIds;
	}

	/**
	 * Keeps the given list without copying; passing null makes the getter return null again.
	 */
	public void setFavoriteUserIds(List<String> favoriteUserIds) {
		this.favoriteUserIds = favoriteUserIds;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public float getImpactScore() {
		return impactScore;
	}

	public void setImpactScore(float impactScore) {
		this.impactScore = impactScore;
	}

	public String getLogicalTableName() {
		return logicalTableName;
	}

	/**
	 * logicalTableName and expandedLogicalName are set independently; neither is derived from
	 * name.
	 */
	public void setLogicalTableName(String logicalTableName) {
		this.logicalTableName = logicalTableName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNodeId() {
		return nodeId;
	}

	/**
	 * Stores any String, including null or empty; nothing here parses it.
	 */
	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public int getNumberOfRatings() {
		return numberOfRatings;
	}

	public void setNumberOfRatings(int numberOfRatings) {
		this.numberOfRatings = numberOfRatings;
	}

	public float getRating() {
		return rating;
	}

	public void setRating(float rating) {
		this.rating = rating;
	}

	public int getRefId() {
		return refId;
	}

	public void setRefId(int refId) {
		this.refId = refId;
	}

	public String getSceId() {
		return sceId;
	}

	public void setSceId(String sceId) {
		this.sceId = sceId;
	}

	public List<String> getSdiClassificationNames() {
		return sdiClassificationNames;
	}

	/**
	 * Stores the classification names next to, but unlinked from, sdiFlag and sdiDescription; the
	 * list may be non-empty while sdiFlag is false.
	 */
	public void setSdiClassificationNames(List<String> sdiClassificationNames) {
		this.sdiClassificationNames = sdiClassificationNames;
	}

	public String getSdiDescription() {
		return sdiDescription;
	}

	public void setSdiDescription(String sdiDescription) {
		this.sdiDescription = sdiDescription;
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

	public String getTableComments() {
		return tableComments;
	}

	public void setTableComments(String tableComments) {
		this.tableComments = tableComments;
	}

	public List<String> getTags() {
		return tags;
	}

	/**
	 * Keeps the caller's tag list as is, so duplicates or null entries in it are kept too.
	 */
	public void setTags(List<String> tags) {
		this.tags = tags;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUserDefined1() {
		return userDefined1;
	}

	public void setUserDefined1(String userDefined1) {
		this.userDefined1 = userDefined1;
	}

	public String getUserDefined10() {
		return userDefined10;
	}

	public void setUserDefined10(String userDefined10) {
		this.userDefined10 = userDefined10;
	}

	public String getUserDefined2() {
		return userDefined2;
	}

	public void setUserDefined2(String userDefined2) {
		this.userDefined2 = userDefined2;
	}

	public String getUserDefined3() {
		return userDefined3;
	}

	public void setUserDefined3(String userDefined3) {
		this.userDefined3 = userDefined3;
	}

	public String getUserDefined4() {
		return userDefined4;
	}

	public void setUserDefined4(String userDefined4) {
		this.userDefined4 = userDefined4;
	}

	public String getUserDefined5() {
		return userDefined5;
	}

	public void setUserDefined5(String userDefined5) {
		this.userDefined5 = userDefined5;
	}

	public String getUserDefined6() {
		return userDefined6;
	}

	public void setUserDefined6(String userDefined6) {
		this.userDefined6 = userDefined6;
	}

	public String getUserDefined7() {
		return userDefined7;
	}

	public void setUserDefined7(String userDefined7) {
		this.userDefined7 = userDefined7;
	}

	public String getUserDefined8() {
		return userDefined8;
	}

	public void setUserDefined8(String userDefined8) {
		this.userDefined8 = userDefined8;
	}

	public String getUserDefined9() {
		return userDefined9;
	}

	public void setUserDefined9(String userDefined9) {
		this.userDefined9 = userDefined9;
	}

	public String getWorkflowStatus() {
		return workflowStatus;
	}

	/**
	 * Stores the status text as given; no set of allowed values is enforced here.
	 */
	public void setWorkflowStatus(String workflowStatus) {
		this.workflowStatus = workflowStatus;
	}

	/**
	 * Returns false until setSdiFlag(true) is called.
	 */
	public boolean isSdiFlag() {
		return sdiFlag;
	}

	public void setSdiFlag(boolean sdiFlag) {
		this.sdiFlag = sdiFlag;
	}
}
