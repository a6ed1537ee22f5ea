/*
 * Holds the attributes of one column of a reference table as a plain serializable bean: its name,
 * id, owning table id and name, display order, scroll-lock flag, type, associated codeset id and
 * codes, audit strings, and folder, search and columns text. Callers fill it through setters and
 * read it through getters, and no method calls another, so no call order is needed. The name
 * setter is the only one that changes its input: it upper-cases it, so a column set as "Region"
 * reads back as "REGION".
 */
package com.brivonix.referencedataset.dto;

import com.brivonix.codesetmanager.vo.CodeVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReferenceColumn implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Returns -1 until setReferenceColumnId is called, because that is the field's initial value.
	 */
	public int getReferenceColumnId() {
		return referenceColumnId;
	}
	private String folderName;

	public ReferenceColumn() {
	}

	public String getReferenceTableName() {
		return referenceTableName;
	}

	public void setReferenceTableName(String referenceTableName) {
		this.referenceTableName = referenceTableName;
	}

	public String getReferenceColumnType() {
		return referenceColumnType;
	}

	public void setReferenceColumnType(String referenceColumnType) {
		this.referenceColumnType = referenceColumnType;
	}

	/**
	 * Returns the stored list itself, not a copy, so a caller adding to it changes this column's
	 * codes.
	 */
	public List<CodeVo> getAssociatedCodesList() {
		return associatedCodesList;
	}

	/**
	 * Keeps the reference it is given; passing null replaces the empty default list, and the
	 * getter then returns null.
	 */
	public void setAssociatedCodesList(List<CodeVo> associatedCodesList) {
		this.associatedCodesList = associatedCodesList;
	}

	public int getAssociatedCodesetId() {
		return associatedCodesetId;
	}

	public void setAssociatedCodesetId(int associatedCodesetId) {
		this.associatedCodesetId = associatedCodesetId;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public String getModifiedBy() {
		return modifiedBy;
	}

	public void setModifiedBy(String modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	public String getModifiedDate() {
		return modifiedDate;
	}

	public void setModifiedDate(String modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	public void setReferenceColumnId(int referenceColumnId) {
		this.referenceColumnId = referenceColumnId;
	}

	public String getReferenceColumnName() {
		return referenceColumnName;
	}

	public void setReferenceColumnName(String referenceColumnName) {
		// a null name leaves the current one unchanged
		if(null != referenceColumnName){
			// String.toUpperCase() with no argument uses the JVM default locale, so letters with
			// locale-specific casing can come out differently on machines with different locales.
			this.referenceColumnName = referenceColumnName.toUpperCase();
		}
	}

	public int getReferenceColumnOrder() {
		return referenceColumnOrder;
	}

	public void setReferenceColumnOrder(int referenceColumnOrder) {
		this.referenceColumnOrder = referenceColumnOrder;
	}

	public boolean isReferenceColumnScrollLocked() {
		return referenceColumnScrollLocked;
	}

	public void setReferenceColumnScrollLocked(boolean referenceColumnScrollLocked) {
		this.referenceColumnScrollLocked = referenceColumnScrollLocked;
	}

	public int getReferenceTableId() {
		return referenceTableId;
	}

	public void setReferenceTableId(int referenceTableId) {
		this.referenceTableId = referenceTableId;
	}

	private String searchString;

	public String getSearchString() {
		return searchString;
	}

	public void setSearchString(String searchString) {
		this.searchString = searchString;
	}

	private String referenceTableName;
	private int referenceTableId;
	private String referenceColumnName;
	/**
	 * -1 is the value before any id is assigned, which lets an unsaved column be told apart from
	 * any id set later.
	 */
	private int referenceColumnId = -1;
	private int referenceColumnOrder;
	private boolean referenceColumnScrollLocked;
	/**
	 * Used as the column type whenever no type is set.
	 */
	private String referenceColumnType = "rotxt";
	private int associatedCodesetId;
	// List
	private List<CodeVo> associatedCodesList = new ArrayList<>();

	// Audit Fields
	private String createdBy;
	private String createdDate;

	private String modifiedBy;
	private String modifiedDate;

	public String getFolderName() {
		return folderName;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	private String columns;

	public String getColumns() {
		return columns;
	}

	public void setColumns(String columns) {
		this.columns = columns;
	}
}
