/*
 * Carries the attributes of one table column, with table-level text such as the table name and its
 * comments, as a plain mutable bean. Every field is a String with one getter and one setter.
 * Neither accessor converts, checks or copies anything, so the value set is the value read back,
 * and null stays null.
 */
package com.brivonix.systemmanager.vo;

public class TableAttributesVo {

	/**
	 * Flags are kept as free text and no set of values is enforced. Readers must agree on the
	 * spelling of yes and no with whatever code fills the object.
	 */
	private String colNullableFlag;
	private String colScale;
	private String columnDataType;
	/**
	 * Length, precision and scale are strings, as are the min, max and percent-of-nulls values
	 * below. A caller that needs numbers parses them itself and must handle null or non-numeric
	 * text.
	 */
	private String columnLength;
	private String columnName;
	private String columnPrecision;
	private String comments;
	private String createdBy;
	/**
	 * With java.beans introspection, the property behind getDBdefaultValue keeps the name
	 * DBdefaultValue, because a name whose first two letters are capitals is not lowercased.
	 * ETLdefaultValue behaves the same way, so binding by property name must use these exact
	 * spellings.
	 */
	private String DBdefaultValue;
	private String ETLdefaultValue;
	private String identityFlag;
	/**
	 * The field, the getter and the setter all use the spelling maxVlaue, so the bean property is
	 * maxVlaue too. Renaming only one of them would split the property in two.
	 */
	private String maxVlaue;
	private String minValue;
	private String naturalKeyFlag;
	private String percentNullValue;
	private String primaryKeyFlag;
	private String systemId;
	private String tableName;
	private String colDataDomain;
	/**
	 * The two foreign-key names and foreignKeyFlag are set independently. Nothing in this class
	 * ties the names to the flag, so a reader should not assume they agree.
	 */
	private String fk_Column_Name;
	private String fk_Table_Name;
	private String foreignKeyFlag;
	private String logicalColumnName;
	private String logicalTableName;
	private String sdiDescription;
	private String sdiFlag;
	/**
	 * There are four separate comment fields: comments, tabComments, tableComments and
	 * columnComments. Each has its own accessor pair, and setting one leaves the others untouched.
	 */
	private String tabComments;
	private String tableComments;
	private String columnComments;
	/**
	 * These are five numbered free-text slots, and this class gives them no meaning.
	 */
	private String userDefination1;
	private String userDefination2;
	private String userDefination3;
	private String userDefination4;
	private String userDefination5;

	/**
	 * Each accessor pair below reads or writes its field directly, with no other effect.
	 */
	public String getColNullableFlag() {
		return colNullableFlag;
	}

	public void setColNullableFlag(String colNullableFlag) {
		this.colNullableFlag = colNullableFlag;
	}

	public String getColScale() {
		return colScale;
	}

	public void setColScale(String colScale) {
		this.colScale = colScale;
	}

	public String getColumnDataType() {
		return columnDataType;
	}

	public void setColumnDataType(String columnDataType) {
		this.columnDataType = columnDataType;
	}

	public String getColumnLength() {
		return columnLength;
	}

	public void setColumnLength(String columnLength) {
		this.columnLength = columnLength;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getColumnPrecision() {
		return columnPrecision;
	}

	public void setColumnPrecision(String columnPrecision) {
		this.columnPrecision = columnPrecision;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getDBdefaultValue() {
		return DBdefaultValue;
	}

	public void setDBdefaultValue(String DBdefaultValue) {
		this.DBdefaultValue = DBdefaultValue;
	}

	public String getETLdefaultValue() {
		return ETLdefaultValue;
	}

	public void setETLdefaultValue(String ETLdefaultValue) {
		this.ETLdefaultValue = ETLdefaultValue;
	}

	public String getIdentityFlag() {
		return identityFlag;
	}

	public void setIdentityFlag(String identityFlag) {
		this.identityFlag = identityFlag;
	}

	public String getMaxVlaue() {
		return maxVlaue;
	}

	public void setMaxVlaue(String maxVlaue) {
		this.maxVlaue = maxVlaue;
	}

	public String getMinValue() {
		return minValue;
	}

	public void setMinValue(String minValue) {
		this.minValue = minValue;
	}

	public String getNaturalKeyFlag() {
		return naturalKeyFlag;
	}

	public void setNaturalKeyFlag(String naturalKeyFlag) {
		this.naturalKeyFlag = naturalKeyFlag;
	}

	public String getPercentNullValue() {
		return percentNullValue;
	}

	public void setPercentNullValue(String percentNullValue) {
		this.percentNullValue = percentNullValue;
	}

	public String getPrimaryKeyFlag() {
		return primaryKeyFlag;
	}

	public void setPrimaryKeyFlag(String primaryKeyFlag) {
		this.primaryKeyFlag = primaryKeyFlag;
	}

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getColDataDomain() {
		return colDataDomain;
	}

	public void setColDataDomain(String colDataDomain) {
		this.colDataDomain = colDataDomain;
	}

	/**
	 * The underscores carry over into the property names, which are fk_Column_Name and
	 * fk_Table_Name.
	 */
	public String getFk_Column_Name() {
		return fk_Column_Name;
	}

	public void setFk_Column_Name(String fk_Column_Name) {
		this.fk_Column_Name = fk_Column_Name;
	}

	public String getFk_Table_Name() {
		return fk_Table_Name;
	}

	public void setFk_Table_Name(String fk_Table_Name) {
		this.fk_Table_Name = fk_Table_Name;
	}

	public String getForeignKeyFlag() {
		return foreignKeyFlag;
	}

	public void setForeignKeyFlag(String foreignKeyFlag) {
		this.foreignKeyFlag = foreignKeyFlag;
	}

	public String getLogicalColumnName() {
		return logicalColumnName;
	}

	public void setLogicalColumnName(String logicalColumnName) {
		this.logicalColumnName = logicalColumnName;
	}

	public String getLogicalTableName() {
		return logicalTableName;
	}

	public void setLogicalTableName(String logicalTableName) {
		this.logicalTableName = logicalTableName;
	}

	public String getSdiDescription() {
		return sdiDescription;
	}

	public void setSdiDescription(String sdiDescription) {
		this.sdiDescription = sdiDescription;
	}

	public String getSdiFlag() {
		return sdiFlag;
	}

	public void setSdiFlag(String sdiFlag) {
		this.sdiFlag = sdiFlag;
	}

	public String getTabComments() {
		return tabComments;
	}

	public void setTabComments(String tabComments) {
		this.tabComments = tabComments;
	}

	public String getTableComments() {
		return tableComments;
	}

	public void setTableComments(String tableComments) {
		this.tableComments = tableComments;
	}

	public String getColumnComments() {
		return columnComments;
	}

	public void setColumnComments(String columnComments) {
		this.columnComments = columnComments;
	}

	public String getUserDefination1() {
		return userDefination1;
	}

	public void setUserDefination1(String userDefination1) {
		this.userDefination1 = userDefination1;
	}

	public String getUserDefination2() {
		return userDefination2;
	}

	public void setUserDefination2(String userDefination2) {
		this.userDefination2 = userDefination2;
	}

	public String getUserDefination3() {
		return userDefination3;
	}

	public void setUserDefination3(String userDefination3) {
		this.userDefination3 = userDefination3;
	}

	public String getUserDefination4() {
		return userDefination4;
	}

	public void setUserDefination4(String userDefination4) {
		this.userDefination4 = userDefination4;
	}

	public String getUserDefination5() {
		return userDefination5;
	}

	/**
	 * Like every setter here, it stores the reference it is given, including null, without
	 * validation.
	 */
	public void setUserDefination5(String userDefination5) {
		this.userDefination5 = userDefination5;
	}
}
