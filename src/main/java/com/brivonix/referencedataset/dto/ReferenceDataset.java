/*
 * Carries one reference table's record as get/set properties with no validation and no derived
 * values: int ids, version strings, three independent boolean state flags, audit strings and
 * request values such as a search string and an export flag. Every setter assigns directly, so any
 * field a caller never sets stays at its Java default (0, false or null). The selected users list
 * is the only field given a value up front, and its setter swaps the reference rather than copying
 * the contents.
 */
package com.brivonix.referencedataset.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable bean for one reference table (dataset): its identity, version, lock and publish
 * state, owner and steward, the user defined fields and the request values (search string,
 * selected users, environments, validation rules) copied in from ReferenceDatasetForm.
 */
public class ReferenceDataset implements Serializable {

	/**
	 * Fixed serial version, so serialized forms stay readable after fields are added; new fields
	 * then deserialize with their defaults.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The three ids are primitive ints, so an unset id reads as 0; this class cannot tell "not
	 * set" from an id of 0.
	 */
	private int referenceTableId;
	private int referenceTableParentId;
	private int referenceTableCategoryId;
	private String referenceTableCategoryName;
	/**
	 * Stored independently of referenceTableCategoryId; nothing here keeps the root category
	 * consistent with the table's category.
	 */
	private int rootCategoryId;
	private String referenceTableName;
	private String referenceTableDesc;
	/**
	 * Version and current version are separate strings, and nothing here compares them or decides
	 * which is newer; a text comparison would put "10" before "9".
	 */
	private String referenceTableVersion;
	private String referenceTableCurrentVersion;
	private String referenceTableVersionDesc;
	/**
	 * The property name keeps the spelling "Lable", so the getter and setter names, and any
	 * binding by property name, must use it exactly.
	 */
	private String referenceTableVersionLable;
	/**
	 * The locked flag and lockedBy are independent: setting one never changes the other, so the
	 * object can say locked with a null locker or unlocked with a locker name.
	 */
	private boolean referenceTableLocked;
	private String referenceTableLockedBy;
	/**
	 * Published and validated are separate booleans that both default to false; neither setter
	 * touches the other flag or the publish audit strings.
	 */
	private boolean referenceTablePublished;
	private boolean referenceTableValidated;
	private String referenceTableOwner;
	private String referenceTableDataSteward;
	/**
	 * tableStatus and deleteFlag are free strings; no allowed set of values is enforced here.
	 */
	private String tableStatus;
	private String deleteFlag;
	/**
	 * columnsCount is a stored number, not counted from any column data in this object, so it is
	 * only as current as the last setter call.
	 */
	private int columnsCount;
	private String parentPath;
	private String createdBy;
	/**
	 * All dates are held as strings, so no parsing, format check or time-zone handling happens in
	 * this class; the format is whatever the producer wrote.
	 */
	private String createdDate;
	private String modifiedBy;
	private String modifiedDate;
	private String publishedBy;
	private String publishedDate;
	/**
	 * searchString and the fields after it describe a request rather than the stored table, and
	 * live on the same object for convenience of passing one bean around.
	 */
	private String searchString;
	private String allUsers;
	/**
	 * Starts as an empty list so a getter called before the setter returns a list, not null;
	 * setSelectedUsersList replaces the reference, so the caller's list is then shared, not
	 * copied.
	 */
	private List<String> selectedUsersList = new ArrayList<String>();
	/**
	 * The property name keeps the spelling "Environemts", so accessors and name-based binding must
	 * match it; the environments are held as one string, not a list.
	 */
	private String associatedEnvironemts;
	/**
	 * Validation rules are held as one string; nothing here splits or checks it.
	 */
	private String validationRules;
	/**
	 * The property name keeps the spelling "Filterd"; the row ids are one string rather than a
	 * list of numbers.
	 */
	private String filterdRowIds;
	/**
	 * Defaults to false, so an export is only flagged when a caller sets it.
	 */
	private boolean excelExport;
	/**
	 * Ten independent free-text slots with no length limit or meaning given here; each reads null
	 * until set.
	 */
	private String userDefined1;
	private String userDefined2;
	private String userDefined3;
	private String userDefined4;
	private String userDefined5;
	private String userDefined6;
	private String userDefined7;
	private String userDefined8;
	private String userDefined9;
	private String userDefined10;

	public int getReferenceTableId() {
		return referenceTableId;
	}

	public void setReferenceTableId(int referenceTableId) {
		this.referenceTableId = referenceTableId;
	}

	public int getReferenceTableParentId() {
		return referenceTableParentId;
	}

	public void setReferenceTableParentId(int referenceTableParentId) {
		this.referenceTableParentId = referenceTableParentId;
	}

	public int getReferenceTableCategoryId() {
		return referenceTableCategoryId;
	}

	public void setReferenceTableCategoryId(int referenceTableCategoryId) {
		this.referenceTableCategoryId = referenceTableCategoryId;
	}

	public String getReferenceTableCategoryName() {
		return referenceTableCategoryName;
	}

	public void setReferenceTableCategoryName(String referenceTableCategoryName) {
		this.referenceTableCategoryName = referenceTableCategoryName;
	}

	public int getRootCategoryId() {
		return rootCategoryId;
	}

	public void setRootCategoryId(int rootCategoryId) {
		this.rootCategoryId = rootCategoryId;
	}

	public String getReferenceTableName() {
		return referenceTableName;
	}

	public void setReferenceTableName(String referenceTableName) {
		this.referenceTableName = referenceTableName;
	}

	public String getReferenceTableDesc() {
		return referenceTableDesc;
	}

	public void setReferenceTableDesc(String referenceTableDesc) {
		this.referenceTableDesc = referenceTableDesc;
	}

	public String getReferenceTableVersion() {
		return referenceTableVersion;
	}

	public void setReferenceTableVersion(String referenceTableVersion) {
		this.referenceTableVersion = referenceTableVersion;
	}

	public String getReferenceTableCurrentVersion() {
		return referenceTableCurrentVersion;
	}

	public void setReferenceTableCurrentVersion(String referenceTableCurrentVersion) {
		this.referenceTableCurrentVersion = referenceTableCurrentVersion;
	}

	public String getReferenceTableVersionDesc() {
		return referenceTableVersionDesc;
	}

	public void setReferenceTableVersionDesc(String referenceTableVersionDesc) {
		this.referenceTableVersionDesc = referenceTableVersionDesc;
	}

	public String getReferenceTableVersionLable() {
		return referenceTableVersionLable;
	}

	public void setReferenceTableVersionLable(String referenceTableVersionLable) {
		this.referenceTableVersionLable = referenceTableVersionLable;
	}

	public boolean isReferenceTableLocked() {
		return referenceTableLocked;
	}

	public void setReferenceTableLocked(boolean referenceTableLocked) {
		this.referenceTableLocked = referenceTableLocked;
	}

	public String getReferenceTableLockedBy() {
		return referenceTableLockedBy;
	}

	public void setReferenceTableLockedBy(String referenceTableLockedBy) {
		this.referenceTableLockedBy = referenceTableLockedBy;
	}

	public boolean isReferenceTablePublished() {
		return referenceTablePublished;
	}

	public void setReferenceTablePublished(boolean referenceTablePublished) {
		this.referenceTablePublished = referenceTablePublished;
	}

	public boolean isReferenceTableValidated() {
		return referenceTableValidated;
	}

	public void setReferenceTableValidated(boolean referenceTableValidated) {
		this.referenceTableValidated = referenceTableValidated;
	}

	public String getReferenceTableOwner() {
		return referenceTableOwner;
	}

	public void setReferenceTableOwner(String referenceTableOwner) {
		this.referenceTableOwner = referenceTableOwner;
	}

	public String getReferenceTableDataSteward() {
		return referenceTableDataSteward;
	}

	public void setReferenceTableDataSteward(String referenceTableDataSteward) {
		this.referenceTableDataSteward = referenceTableDataSteward;
	}

	public String getTableStatus() {
		return tableStatus;
	}

	public void setTableStatus(String tableStatus) {
		this.tableStatus = tableStatus;
	}

	public String getDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public int getColumnsCount() {
		return columnsCount;
	}

	public void setColumnsCount(int columnsCount) {
		this.columnsCount = columnsCount;
	}

	public String getParentPath() {
		return parentPath;
	}

	public void setParentPath(String parentPath) {
		this.parentPath = parentPath;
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

	public String getPublishedBy() {
		return publishedBy;
	}

	public void setPublishedBy(String publishedBy) {
		this.publishedBy = publishedBy;
	}

	public String getPublishedDate() {
		return publishedDate;
	}

	public void setPublishedDate(String publishedDate) {
		this.publishedDate = publishedDate;
	}

	public String getSearchString() {
		return searchString;
	}

	public void setSearchString(String searchString) {
		this.searchString = searchString;
	}

	public String getAllUsers() {
		return allUsers;
	}

	public void setAllUsers(String allUsers) {
		this.allUsers = allUsers;
	}

	public List<String> getSelectedUsersList() {
		return selectedUsersList;
	}

	public void setSelectedUsersList(List<String> selectedUsersList) {
		this.selectedUsersList = selectedUsersList;
	}

	public String getAssociatedEnvironemts() {
		return associatedEnvironemts;
	}

	public void setAssociatedEnvironemts(String associatedEnvironemts) {
		this.associatedEnvironemts = associatedEnvironemts;
	}

	public String getValidationRules() {
		return validationRules;
	}

	public void setValidationRules(String validationRules) {
		this.validationRules = validationRules;
	}

	public String getFilterdRowIds() {
		return filterdRowIds;
	}

	public void setFilterdRowIds(String filterdRowIds) {
		this.filterdRowIds = filterdRowIds;
	}

	public boolean isExcelExport() {
		return excelExport;
	}

	public void setExcelExport(boolean excelExport) {
		this.excelExport = excelExport;
	}

	public String getUserDefined1() {
		return userDefined1;
	}

	public void setUserDefined1(String userDefined1) {
		this.userDefined1 = userDefined1;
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

	public String getUserDefined10() {
		return userDefined10;
	}

	public void setUserDefined10(String userDefined10) {
		this.userDefined10 = userDefined10;
	}
}
