/*
 * Plain JavaBean holding the core property values of an attribute: definition, names, data types,
 * identifiers, parent references, comment and null option.
 */
package com.ads.mm.xml.erwin9;

/**
 * Declares the same twelve properties, with the same names and types, as the first twelve fields
 * of BaseProps, but is a separate class, so an instance of one cannot be used where the other is
 * expected.
 */
public class BaseAttributeProps {

	private String definition;
	private String name;
	/**
	 * Starts false, so a bean whose setter is never called reports not logical-only.
	 */
	private boolean logicalOnly = false;
	private String userFormattedPhysicalName;
	private String userFormattedName;
	private String physicalDataType;
	private String logicalDataType;
	/**
	 * Kept as a String, so identifiers are stored as given and never parsed.
	 */
	private String longId; 	
	private String parentAttributeRef;
	private String parentRelationshipRef;
	private String comment;
	/**
	 * Defaults to 0 when never set; unlike the String fields, which stay null, this field cannot
	 * record that no value was supplied.
	 */
	private int nullOptionType;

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
	
}
