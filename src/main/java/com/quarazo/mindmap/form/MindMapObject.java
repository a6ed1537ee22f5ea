/*
 * A plain mutable holder for one mind map object: its numeric id and type id, display strings
 * (name, path, type, title, color), a list of SDI associations, a row count, logical names, and
 * business definition and comments. It can be built empty and filled through setters, or filled in
 * one call through the all-fields constructor. No value is checked, derived or defaulted, so each
 * getter returns exactly what a caller last supplied.
 */
package com.quarazo.mindmap.form;

import com.quarazo.sdi.model.SDIAssociation;

import java.util.List;

public class MindMapObject {

	private long objectId;
	private int objectTypeId;
	private String objectName;
	private String objectPath;
	private String objectType;
	private String objectTitle;
	private String objectColor;
	/**
	 * Only the list reference is stored, not a copy, so this object and whoever supplied the list
	 * see the same entries and changes.
	 */
	private List<SDIAssociation> sdiAssociationsList;
	/**
	 * Keeps the Java default of 0 when the object is built with the no-argument constructor and
	 * never set.
	 */
	private int rowCount;
	private String objectLogicalName;
	private String objectExpandedLogicalName;
	private String businessDefinition;
	private String businessComments;

	/**
	 * Leaves the numeric fields at 0 and every reference field null until setters fill them.
	 */
	public MindMapObject() {

	}

	/**
	 * The parameters follow the field order exactly. Many neighbouring ones are Strings, so
	 * swapping two of them, for example objectName and objectPath, still compiles and silently
	 * stores each value in the wrong field.
	 */
	public MindMapObject(long objectId, int objectTypeId, String objectName, String objectPath, String objectType,
			String objectTitle, String objectColor, List<SDIAssociation> sdiAssociationsList, int rowCount,
			String objectLogicalName, String objectExpandedLogicalName, String businessDefinition,
			String businessComments) {
		super();
		this.objectId = objectId;
		this.objectTypeId = objectTypeId;
		this.objectName = objectName;
		this.objectPath = objectPath;
		this.objectType = objectType;
		this.objectTitle = objectTitle;
		this.objectColor = objectColor;
		this.sdiAssociationsList = sdiAssociationsList;
		this.rowCount = rowCount;
		this.objectLogicalName = objectLogicalName;
		this.objectExpandedLogicalName = objectExpandedLogicalName;
		this.businessDefinition = businessDefinition;
		this.businessComments = businessComments;
	}

	public long getObjectId() {
		return objectId;
	}

	public void setObjectId(long objectId) {
		this.objectId = objectId;
	}

	public int getObjectTypeId() {
		return objectTypeId;
	}

	public void setObjectTypeId(int objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	public String getObjectPath() {
		return objectPath;
	}

	public void setObjectPath(String objectPath) {
		this.objectPath = objectPath;
	}

	public String getObjectType() {
		return objectType;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	public String getObjectTitle() {
		return objectTitle;
	}

	public void setObjectTitle(String objectTitle) {
		this.objectTitle = objectTitle;
	}

	public String getObjectColor() {
		return objectColor;
	}

	public void setObjectColor(String objectColor) {
		this.objectColor = objectColor;
	}

	/**
	 * Returns the same list instance that was stored, so a caller that edits it changes this
	 * object's data too.
	 */
	public List<SDIAssociation> getSdiAssociationsList() {
		return sdiAssociationsList;
	}

	public void setSdiAssociationsList(List<SDIAssociation> sdiAssociationsList) {
		this.sdiAssociationsList = sdiAssociationsList;
	}

	public int getRowCount() {
		return rowCount;
	}

	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}

	public String getObjectLogicalName() {
		return objectLogicalName;
	}

	public void setObjectLogicalName(String objectLogicalName) {
		this.objectLogicalName = objectLogicalName;
	}

	public String getObjectExpandedLogicalName() {
		return objectExpandedLogicalName;
	}

	public void setObjectExpandedLogicalName(String objectExpandedLogicalName) {
		this.objectExpandedLogicalName = objectExpandedLogicalName;
	}

	public String getBusinessDefinition() {
		return businessDefinition;
	}

	public void setBusinessDefinition(String businessDefinition) {
		this.businessDefinition = businessDefinition;
	}

	public String getBusinessComments() {
		return businessComments;
	}

	public void setBusinessComments(String businessComments) {
		this.businessComments = businessComments;
	}

}
