/*
 * Holds one cell value of a reference table together with request data: ids for the table, the
 * column and the value, the value text, its row order, audit strings, a search string, a bulk
 * columnValues string, a string of ids to delete, a freshImport flag and maxrowCount. Every
 * accessor reads or writes its field directly, with no checks or conversion. All ids, the row
 * order and maxrowCount start at 0 until they are set.
 */
package com.brivonix.referencedataset.actionform;

public class ReferenceColumnValueForm {

	private static final long serialVersionUID = 1L;
	private int referenceTableId;
	private int referenceColumnValueId;
	private int referenceColumnId;
	private String referenceColumnValue;
	/**
	 * This is a primitive int with no range or uniqueness check, so two values may carry the same
	 * row order.
	 */
	private int referenceColumnValueRowOrder;
	private String createdBy;
	private String createdDate;
	private String modifiedBy;
	private String modifiedDate;
	private String searchString;
	private String columnValues;
	/**
	 * Kept as one string, but ReferenceColumnDAO.deleteReferenceColumnValues takes a List<String>
	 * of ids, so any caller passing these ids there has to convert them first.
	 */
	private String columnValueIdsToDelete;
	/**
	 * The explicit false matches Java's default for a boolean field, so behaviour would be the
	 * same without the initializer.
	 */
	private boolean freshImport = false;
	/**
	 * Defaults to 0, which is also what a caller sees if this is never set.
	 */
	private int maxrowCount;

	public String getSearchString() {
		return searchString;
	}

	public void setSearchString(String searchString) {
		this.searchString = searchString;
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

	public String getReferenceColumnValue() {
		return referenceColumnValue;
	}

	public void setReferenceColumnValue(String referenceColumnValue) {
		// Stored as given, and both null and the empty string are accepted.
		this.referenceColumnValue = referenceColumnValue;
	}

	public int getReferenceColumnValueRowOrder() {
		return referenceColumnValueRowOrder;
	}

	public void setReferenceColumnValueRowOrder(int referenceColumnValueRowOrder) {
		this.referenceColumnValueRowOrder = referenceColumnValueRowOrder;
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

	public String getColumnValues() {
		return columnValues;
	}

	public void setColumnValues(String columnValues) {
		this.columnValues = columnValues;
	}

	/**
	 * @return the columnValueIdsToDelete
	 */
	public String getColumnValueIdsToDelete() {
		return columnValueIdsToDelete;
	}

	/**
	 * @param columnValueIdsToDelete
	 *            the columnValueIdsToDelete to set
	 */
	public void setColumnValueIdsToDelete(String columnValueIdsToDelete) {
		this.columnValueIdsToDelete = columnValueIdsToDelete;
	}

	/**
	 * @return the freshImport
	 */
	public boolean isFreshImport() {
		return freshImport;
	}

	/**
	 * @param freshImport
	 *            the freshImport to set
	 */
	public void setFreshImport(boolean freshImport) {
		this.freshImport = freshImport;
	}

	public int getReferenceTableId() {
		return referenceTableId;
	}

	public void setReferenceTableId(int referenceTableId) {
		this.referenceTableId = referenceTableId;
	}

	/**
	 * @return the maxrowCount
	 */
	public int getMaxrowCount() {
		return maxrowCount;
	}

	/**
	 * @param maxrowCount
	 *            the maxrowCount to set
	 */
	public void setMaxrowCount(int maxrowCount) {
		this.maxrowCount = maxrowCount;
	}
}
