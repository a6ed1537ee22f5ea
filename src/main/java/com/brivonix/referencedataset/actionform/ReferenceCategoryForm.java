/*
 * Holds the values of a reference category screen as plain properties: the category name and
 * description, its own id and its parent's id, audit fields kept as strings, a search string, and
 * user-assignment fields. Each getter returns its field as stored and each setter overwrites it.
 * The only change made on the way in is that the category name is trimmed. Both user lists start
 * as empty ArrayLists, so reading them before any setter runs gives an empty list rather than
 * null.
 */
package com.brivonix.referencedataset.actionform;

import java.util.ArrayList;
import java.util.List;

public class ReferenceCategoryForm {

	private static final long serialVersionUID = 1L;
	private String referenceCategoryName;
	private String referenceCategoryDesc;
	private int referenceCategoryId;
	/**
	 * This is a primitive int, so a parent id that was never set reads as 0, the same as an
	 * explicit 0.
	 */
	private int referenceParentCategoryId;
	private String createdBy;
	/**
	 * Dates are held as plain strings and never parsed here, so their format is whatever the
	 * caller supplies.
	 */
	private String createdDate;
	private String modifiedBy;
	private String modifiedDate;
	private String searchString;
	private String allUsers;
	/**
	 * This list starts empty so that callers can add to it or iterate it without a null check,
	 * until a setter replaces it.
	 */
	private List<String> selectedUsersList=new ArrayList<String>();
	private String selectedUsers;
	private List<String> availableUsersList=new ArrayList<String>();
	
	
	public String getSearchString() {
		return searchString;
	}

	public void setSearchString(String searchString) {
		this.searchString = searchString;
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

	public String getReferenceCategoryDesc() {
		return referenceCategoryDesc;
	}

	public void setReferenceCategoryDesc(String referenceCategoryDesc) {
		this.referenceCategoryDesc = referenceCategoryDesc;
	}

	public int getReferenceCategoryId() {
		return referenceCategoryId;
	}

	public void setReferenceCategoryId(int referenceCategoryId) {
		this.referenceCategoryId = referenceCategoryId;
	}

	public String getReferenceCategoryName() {
		return referenceCategoryName;
	}

	public void setReferenceCategoryName(String referenceCategoryName) {
		// The null guard lets a missing name pass through as null instead of throwing on trim();
		// for example "  Lab Codes " is stored as "Lab Codes", and a name of only spaces becomes
		// "".
		if (referenceCategoryName != null) {
			referenceCategoryName = referenceCategoryName.trim();
		}
		this.referenceCategoryName = referenceCategoryName;
	}

	public int getReferenceParentCategoryId() {
		return referenceParentCategoryId;
	}

	public void setReferenceParentCategoryId(int referenceParentCategoryId) {
		this.referenceParentCategoryId = referenceParentCategoryId;
	}

	/**
	 * @return the allUsers
	 */
	public String getAllUsers() {
		return allUsers;
	}

	/**
	 * @param allUsers the allUsers to set
	 */
	public void setAllUsers(String allUsers) {
		this.allUsers = allUsers;
	}

	/**
	 * @return the selectedUsersList
	 */
	public List getSelectedUsersList() {
		return selectedUsersList;
	}

	/**
	 * @param selectedUsersList the selectedUsersList to set
	 */
	public void setSelectedUsersList(List selectedUsersList) {
		this.selectedUsersList = selectedUsersList;
	}

	/**
	 * @return the selectedUsers
	 */
	public String getSelectedUsers() {
		return selectedUsers;
	}

	/**
	 * @param selectedUsers the selectedUsers to set
	 */
	public void setSelectedUsers(String selectedUsers) {
		this.selectedUsers = selectedUsers;
	}

	/**
	 * @return the availableUsersList
	 */
	public List getAvailableUsersList() {
		return availableUsersList;
	}

	/**
	 * @param availableUsersList the availableUsersList to set
	 */
	public void setAvailableUsersList(List availableUsersList) {
		this.availableUsersList = availableUsersList;
	}
}
