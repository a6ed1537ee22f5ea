/*
 * Holds one catalog column as a flat mutable bean: its name and table, type and size text, logical
 * and expanded names, ids, flags, scores, ratings, paths, ownership, tags, classification names
 * and ten user-defined strings. Accessors store and return values as given, with no parsing,
 * checks or copies. Unlike the business policy, rule and term beans, it has neither a governance
 * map nor an objectTypeId.
 */
package com.quarazo.discoverassets.vo;

import com.ads.api.beans.common.AuditHistory;
import java.util.List;

public class Column {

	/**
	 * The lists are stored by reference, so a caller that changes a list after setting it also
	 * changes this column.
	 */
	private List<String> assignedRoles;
	private List<String> assignedUsers;
	private AuditHistory auditHistory;
	/**
	 * collength, precision and scale are Strings, so a length of 255 is held as the text "255".
	 * Callers must parse it before doing arithmetic, and an unset value is null rather than 0.
	 */
	private String collength;
	private String columnComments;
	/**
	 * The accessors getColumndatatype and getColumnname are all lowercase after the prefix, so
	 * bean-style tools see properties named columndatatype and columnname, not columnDataType or
	 * columnName.
	 */
	private String columndatatype;
	private String columnname;
	/**
	 * dataProfileScore is an int, while dqToolScore, impactScore and rating are floats; when unset
	 * they read 0 and 0.0, the same as a real zero score.
	 */
	private int dataProfileScore;
	private String dataSteward;
	private String databaseType;
	/**
	 * declarationPath and objectParentPath are plain text, stored without splitting or
	 * normalising.
	 */
	private String declarationPath;
	private String definition;
	/**
	 * dqToolFlag is an int rather than a boolean, so which values count as set is decided by
	 * callers; unset, it reads 0.
	 */
	private int dqToolFlag;
	private float dqToolScore;
	/**
	 * The underscore is kept in the accessor names getEntity_type and setEntity_type, so the bean
	 * property is entity_type.
	 */
	private String entity_type;
	private String expandedLogicalName;
	private String expandedTableLogicalName;
	private List<String> favoriteUserIds;
	/**
	 * id is the only int identifier. nodeId, sceId, stmId and systemId are Strings, so they must
	 * be compared with equals, not with ==.
	 */
	private int id;
	private float impactScore;
	private String logicalColumnName;
	private String nodeId;
	/**
	 * nullableFlag and primaryKeyFlag are Strings, not booleans, so their accepted values are set
	 * by whatever fills them; sdiFlag is the only boolean in this class.
	 */
	private String nullableFlag;
	private int numberOfRatings;
	private String objectParentPath;
	private String precision;
	private String primaryKeyFlag;
	/**
	 * rating and numberOfRatings are independent; nothing here derives one from the other.
	 */
	private float rating;
	private String scale;
	private String sceId;
	private List<String> sdiClassificationNames;
	private String sdiDescription;
	private String stmId;
	private String systemId;
	private String tableLogicalName;
	/**
	 * tablename sits next to tableLogicalName and expandedTableLogicalName, and none of the three
	 * is derived from another, so each must be set separately.
	 */
	private String tablename;
	private List<String> tags;
	/**
	 * The user-defined strings are declared in the order 1, 10, 2 through 9, and each is plain
	 * text with no fixed meaning here.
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
	 * sdiFlag is a primitive, so an unset column reads false rather than null.
	 */
	private boolean sdiFlag;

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

	/**
	 * Returns the length as the stored text, or null when it was never set.
	 */
	public String getCollength() {
		return collength;
	}

	public void setCollength(String collength) {
		this.collength = collength;
	}

	public String getColumnComments() {
		return columnComments;
	}

	public void setColumnComments(String columnComments) {
		this.columnComments = columnComments;
	}

	public String getColumndatatype() {
		return columndatatype;
	}

	public void setColumndatatype(String columndatatype) {
		this.columndatatype = columndatatype;
	}

	public String getColumnname() {
		return columnname;
	}

	public void setColumnname(String columnname) {
		this.columnname = columnname;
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

	public String getEntity_type() {
		return entity_type;
	}

	public void setEntity_type(String entity_type) {
		this.entity_type = entity_type;
	}

	public String getExpandedLogicalName() {
		return expandedLogicalName;
	}

	public void setExpandedLogicalName(String expandedLogicalName) {
		this.expandedLogicalName = expandedLogicalName;
	}

	public String getExpandedTableLogicalName() {
		return expandedTableLogicalName;
	}

	public void setExpandedTableLogicalName(String expandedTableLogicalName) {
		this.expandedTableLogicalName = expandedTableLogicalName;
	}

	public List<String> getFavoriteUserIds() {
		return favoriteUserIds;
	}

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

	public String getLogicalColumnName() {
		return logicalColumnName;
	}

	public void setLogicalColumnName(String logicalColumnName) {
		this.logicalColumnName = logicalColumnName;
	}

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public String getNullableFlag() {
		return nullableFlag;
	}

	public void setNullableFlag(String nullableFlag) {
		this.nullableFlag = nullableFlag;
	}

	public int getNumberOfRatings() {
		return numberOfRatings;
	}

	public void setNumberOfRatings(int numberOfRatings) {
		this.numberOfRatings = numberOfRatings;
	}

	public String getObjectParentPath() {
		return objectParentPath;
	}

	public void setObjectParentPath(String objectParentPath) {
		this.objectParentPath = objectParentPath;
	}

	public String getPrecision() {
		return precision;
	}

	public void setPrecision(String precision) {
		this.precision = precision;
	}

	public String getPrimaryKeyFlag() {
		return primaryKeyFlag;
	}

	public void setPrimaryKeyFlag(String primaryKeyFlag) {
		this.primaryKeyFlag = primaryKeyFlag;
	}

	public float getRating() {
		return rating;
	}

	public void setRating(float rating) {
		this.rating = rating;
	}

	public String getScale() {
		return scale;
	}

	public void setScale(String scale) {
		this.scale = scale;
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

	public void setSdiClassificationNames(List<String> sdiClassificationNames) {
		this.sdiClassificationNames = sdiClassificationNames;
	}

	public String getSdiDescription() {
		return sdiDescription;
	}

	public void setSdiDescription(String sdiDescription) {
		this.sdiDescription = sdiDescription;
	}

	public String getStmId() {
		return stmId;
	}

	public void setStmId(String stmId) {
		this.stmId = stmId;
	}

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	public String getTableLogicalName() {
		return tableLogicalName;
	}

	public void setTableLogicalName(String tableLogicalName) {
		this.tableLogicalName = tableLogicalName;
	}

	public String getTablename() {
		return tablename;
	}

	public void setTablename(String tablename) {
		this.tablename = tablename;
	}

	public List<String> getTags() {
		return tags;
	}

	public void setTags(List<String> tags) {
		this.tags = tags;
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

	public void setWorkflowStatus(String workflowStatus) {
		this.workflowStatus = workflowStatus;
	}

	public boolean isSdiFlag() {
		return sdiFlag;
	}

	public void setSdiFlag(boolean sdiFlag) {
		this.sdiFlag = sdiFlag;
	}
}
