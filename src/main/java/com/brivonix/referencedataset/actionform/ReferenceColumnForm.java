/*
 * Carries one reference column's properties: ids for the column, its table and an associated
 * codeset, the column's name, its order position, a scroll-lock flag, audit strings, a search
 * string and a columns string. Setters store values unchanged and getters return them, with no
 * validation or trimming, unlike the category name in ReferenceCategoryForm. The ids and the order
 * start at 0 and the lock flag starts at false until they are set.
 */
package com.brivonix.referencedataset.actionform;

public class ReferenceColumnForm {

	private static final long serialVersionUID = 1L;
	private int referenceColumnId;
	private int referenceTableId;
	private String referenceColumnName;
	/**
	 * No range or uniqueness is enforced, so negative or repeated order values are accepted as
	 * given.
	 */
	private int referenceColumnOrder;
	private boolean referenceColumnScrollLocked;
	/**
	 * Reads as 0 when no codeset id has been set, because the field is a primitive int.
	 */
	private int associatedCodesetId;
	private String createdBy;
	private String createdDate;
	private String modifiedBy;
	private String modifiedDate;
	private String searchString;
	/**
	 * A single free-form string, and nothing in this class gives it any internal structure.
	 */
	private String columns;

	public String getSearchString() {
		return searchString;
	}

	public void setSearchString(String searchString) {
		this.searchString = searchString;
	}

	/**
	 * @return the associatedCodesetId
	 */
	public int getAssociatedCodesetId() {
		return associatedCodesetId;
	}

	/**
	 * @param associatedCodesetId
	 *            the associatedCodesetId to set
	 */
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

	public int getReferenceColumnId() {
		return referenceColumnId;
	}

	public void setReferenceColumnId(int referenceColumnId) {
		this.referenceColumnId = referenceColumnId;
	}

	public String getReferenceColumnName() {
		return referenceColumnName;
	}

	public void setReferenceColumnName(String referenceColumnName) {
		// Stored exactly as given, without the trimming applied to category names, so "  Code"
		// keeps its leading spaces.
		this.referenceColumnName = referenceColumnName;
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

	/**
	 * @return the columns
	 */
	public String getColumns() {
		return columns;
	}

	/**
	 * @param columns
	 *            the columns to set
	 */
	public void setColumns(String columns) {
		this.columns = columns;
	}
}
