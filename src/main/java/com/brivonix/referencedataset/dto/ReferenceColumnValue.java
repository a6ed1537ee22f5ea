/*
 * Carries one cell of a reference table: the table and column it belongs to, its own id, its text
 * value, its row position, a validity flag and error message, a display colour and audit strings.
 * It also has batch fields for column values text, ids to delete, a fresh-import flag and a
 * maximum row count. The value accessors normalise the text so callers never see null or a lone
 * space: both become the empty string. Every other member is plain field storage, with colorString
 * and columnValues starting as empty strings rather than null.
 */
package com.brivonix.referencedataset.dto;

import java.io.Serializable;

public class ReferenceColumnValue implements Serializable {

	private static final long serialVersionUID = 1L;

	private String folderName;

	public int getReferenceTableId() {
		return referenceTableId;
	}

	public void setReferenceTableId(int referenceTableId) {
		this.referenceTableId = referenceTableId;
	}

	public ReferenceColumnValue() {
	}

	public String getReferenceTableName() {
		return referenceTableName;
	}

	public void setReferenceTableName(String referenceTableName) {
		this.referenceTableName = referenceTableName;
	}

	public String getReferenceColumnName() {
		return referenceColumnName;
	}

	public void setReferenceColumnName(String referenceColumnName) {
		this.referenceColumnName = referenceColumnName;
	}

	/**
	 * Because the accessors are named isValidColumn() and setValidColumn(), JavaBeans tools see
	 * the property as "validColumn", even though the field is called isValidColumn.
	 */
	public boolean isValidColumn() {
		return isValidColumn;
	}

	public void setValidColumn(boolean isValidColumn) {
		this.isValidColumn = isValidColumn;
	}

	public int getReferenceColumnValueId() {
		return referenceColumnValueId;
	}

	public void setReferenceColumnValueId(int referenceColumnValueId) {
		this.referenceColumnValueId = referenceColumnValueId;
	}

	public int getReferenceColumnId() {
		return referenceColumnId;
	}

	public void setReferenceColumnId(int referenceColumnId) {
		this.referenceColumnId = referenceColumnId;
	}

	/**
	 * The getter writes its normalised result back into the field, so the first call can change
	 * the object's state. Traces: a value never set is null and becomes ""; a single space " "
	 * becomes ""; two spaces "  " do not equal " ", so they stay unchanged.
	 */
	public String getReferenceColumnValue() {
		if (referenceColumnValue == null) {
			referenceColumnValue = "";
		} else if (referenceColumnValue.equals(" ")) {
			// Trimming a single space always gives the empty string.
			referenceColumnValue = referenceColumnValue.trim();
		}
		return referenceColumnValue;
	}

	/**
	 * Applies the same rules as the getter before storing: null is stored as "", a lone space as
	 * "", and anything else exactly as given, so " A " keeps both spaces.
	 */
	public void setReferenceColumnValue(String referenceColumnValue) {
		if (referenceColumnValue == null) {
			this.referenceColumnValue = "";
		} else if (referenceColumnValue.equals(" ")) {
			this.referenceColumnValue = referenceColumnValue.trim();
		} else {
			this.referenceColumnValue = referenceColumnValue;
		}
	}

	public int getReferenceColumnValueRowOrder() {
		return referenceColumnValueRowOrder;
	}

	public void setReferenceColumnValueRowOrder(int referenceColumnValueRowOrder) {
		this.referenceColumnValueRowOrder = referenceColumnValueRowOrder;
	}

	public String getColorString() {
		return colorString;
	}

	public void setColorString(String colorString) {
		this.colorString = colorString;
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

	public String getReferenceColumnErrorMsg() {
		return referenceColumnErrorMsg;
	}

	public void setReferenceColumnErrorMsg(String referenceColumnErrorMsg) {
		this.referenceColumnErrorMsg = referenceColumnErrorMsg;
	}

	private String referenceTableName;
	private int referenceTableId;
	private String referenceColumnName;
	private int referenceColumnId;
	private int referenceColumnValueId;
	/**
	 * Has no initializer, so it is null until a setter runs; the getter is what keeps that null
	 * from reaching callers.
	 */
	private String referenceColumnValue;
	private int referenceColumnValueRowOrder;
	private boolean isValidColumn;
	private String referenceColumnErrorMsg;
	/**
	 * Starts as the empty string, so the colour getter returns "" rather than null when no colour
	 * was set.
	 */
	private String colorString = "";
	// Audit Fields
	private String createdBy;
	private String createdDate;

	private String modifiedBy;
	private String modifiedDate;

	private String searchString;

	public String getSearchString() {
		return searchString;
	}

	public void setSearchString(String searchString) {
		this.searchString = searchString;
	}
	
	/**
	 * Has no default, so its getter returns null until a value is set.
	 */
	private String columnValueIdsToDelete;
	
	public String getFolderName() {
		return folderName;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	/**
	 * Starts as the empty string rather than null, unlike most String fields here.
	 */
	private String columnValues = "";

	public String getColumnValues() {
		return columnValues;
	}

	public void setColumnValues(String columnValues) {
		this.columnValues = columnValues;
	}

	
	public String getColumnValueIdsToDelete() {
		return columnValueIdsToDelete;
	}

	public void setColumnValueIdsToDelete(String columnValueIdsToDelete) {
		this.columnValueIdsToDelete = columnValueIdsToDelete;
	}

	/**
	 * Java already defaults a boolean field to false; the initializer only makes that explicit.
	 */
	private boolean freshImport = false;

	public boolean isFreshImport() {
		return freshImport;
	}

	public void setFreshImport(boolean freshImport) {
		this.freshImport = freshImport;
	}

	/**
	 * Is 0 until set, like any int field with no initializer.
	 */
	private int maxrowCount;

	public int getMaxrowCount() {
		return maxrowCount;
	}

	public void setMaxrowCount(int maxrowCount) {
		this.maxrowCount = maxrowCount;
	}
}
