/*
 * Mutable JavaBean that receives the properties parsed from AttributeProps elements, with one
 * getter and setter pair per field. The Digester rules in AttributeProps refer to these properties
 * by name, so the setter names are the contract: renaming setLogicalOnly, for example, breaks
 * every rule that targets logicalOnly.
 */
package com.ads.mm.xml.erwin9;

/**
 * Its first twelve fields repeat those of BaseAttributeProps; this class adds domain, type,
 * physical name, column, identity, null-percentage and sensitivity properties.
 */
public class BaseProps {

	private String definition;
	private String name;
	/**
	 * Boolean fields default to false, so an omitted Is_Logical_Only, Is_Identity_Column or PII
	 * element leaves the flag off.
	 */
	private boolean logicalOnly = false;
	private String userFormattedPhysicalName;
	private String userFormattedName;
	private String physicalDataType;
	private String logicalDataType;
	private String longId; 	
	private String parentAttributeRef;
	private String parentRelationshipRef;
	private String comment;
	/**
	 * Int fields default to 0 and cannot tell a missing value from a supplied 0; for example, a
	 * parsed Percent_Null of 0 and an absent one give the same getPercentNull result.
	 */
	private int nullOptionType;
	private String parentDomainRef;
	/**
	 * builtInId, type and sqlServerCodeType have no element rule in AttributeProps; they change
	 * only through their setters, which includes addSetProperties when the element carries an XML
	 * attribute with the matching name.
	 */
	private int builtInId;
	private int type;
	/**
	 * physicalName, attributeName, columnName and columnComment likewise have no element rule in
	 * AttributeProps and stay null unless set in some other way.
	 */
	private String physicalName;
	private String attributeName;
	private String columnName;
	private String columnComment;
	private int sqlServerCodeType;
	private boolean identityFlag = false;
	private int percentNull;
	private boolean sensitiveDataIndicator = false;
	
	public String getDefinition() {
		return definition;
	}
	public void setDefinition(String definition) {
		this.definition = definition;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public boolean isLogicalOnly() {
		return logicalOnly;
	}
	public void setLogicalOnly(boolean logicalOnly) {
		this.logicalOnly = logicalOnly;
	}
	public String getUserFormattedPhysicalName() {
		return userFormattedPhysicalName;
	}
	public void setUserFormattedPhysicalName(String userFormattedPhysicalName) {
		this.userFormattedPhysicalName = userFormattedPhysicalName;
	}
	public String getUserFormattedName() {
		return userFormattedName;
	}
	public void setUserFormattedName(String userFormattedName) {
		this.userFormattedName = userFormattedName;
	}
	public String getPhysicalDataType() {
		return physicalDataType;
	}
	public void setPhysicalDataType(String physicalDataType) {
		this.physicalDataType = physicalDataType;
	}
	public String getLogicalDataType() {
		return logicalDataType;
	}
	public void setLogicalDataType(String logicalDataType) {
		this.logicalDataType = logicalDataType;
	}
	public String getLongId() {
		return longId;
	}
	public void setLongId(String longId) {
		this.longId = longId;
	}
	public String getParentAttributeRef() {
		return parentAttributeRef;
	}
	public void setParentAttributeRef(String parentAttributeRef) {
		this.parentAttributeRef = parentAttributeRef;
	}
	public String getParentRelationshipRef() {
		return parentRelationshipRef;
	}
	public void setParentRelationshipRef(String parentRelationshipRef) {
		this.parentRelationshipRef = parentRelationshipRef;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public int getNullOptionType() {
		return nullOptionType;
	}
	public void setNullOptionType(int nullOptionType) {
		this.nullOptionType = nullOptionType;
	}
	public String getParentDomainRef() {
		return parentDomainRef;
	}
	public void setParentDomainRef(String parentDomainRef) {
		this.parentDomainRef = parentDomainRef;
	}
	public int getBuiltInId() {
		return builtInId;
	}
	public void setBuiltInId(int builtInId) {
		this.builtInId = builtInId;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getPhysicalName() {
		return physicalName;
	}
	public void setPhysicalName(String physicalName) {
		this.physicalName = physicalName;
	}
	public String getAttributeName() {
		return attributeName;
	}
	public void setAttributeName(String attributeName) {
		this.attributeName = attributeName;
	}
	public String getColumnName() {
		return columnName;
	}
	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}
	public String getColumnComment() {
		return columnComment;
	}
	public void setColumnComment(String columnComment) {
		this.columnComment = columnComment;
	}
	public int getSqlServerCodeType() {
		return sqlServerCodeType;
	}
	public void setSqlServerCodeType(int sqlServerCodeType) {
		this.sqlServerCodeType = sqlServerCodeType;
	}
	public boolean isIdentityFlag() {
		return identityFlag;
	}
	/**
	 * The property is named identityFlag while its source element is Is_Identity_Column, so this
	 * setter's JavaBeans name, not the element name, decides which field the rule writes.
	 */
	public void setIdentityFlag(boolean identityFlag) {
		this.identityFlag = identityFlag;
	}
	public int getPercentNull() {
		return percentNull;
	}
	public void setPercentNull(int percentNull) {
		this.percentNull = percentNull;
	}
	public boolean isSensitiveDataIndicator() {
		return sensitiveDataIndicator;
	}
	/**
	 * Written from the PII element text after conversion to boolean; when PII is absent it stays
	 * false.
	 */
	public void setSensitiveDataIndicator(boolean sensitiveDataIndicator) {
		this.sensitiveDataIndicator = sensitiveDataIndicator;
	}
	
	
}
