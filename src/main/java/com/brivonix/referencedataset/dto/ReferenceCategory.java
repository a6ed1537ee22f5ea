/*
 * Holds one category's id, its parent category id, name and description, audit strings and two
 * user lists as plain get/set properties, with no logic linking them. Each setter assigns the
 * reference it is given, so a list passed in stays shared with the caller and later changes on
 * either side show through.
 */
package com.brivonix.referencedataset.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable bean for one reference category and the users assigned to it.
 */
public class ReferenceCategory implements Serializable {

	/**
	 * Kept fixed, so a serialized form still deserializes after fields are added; added fields
	 * then take their Java defaults.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Both ids are primitive ints, so an id that was never set reads as 0 and cannot be told apart
	 * from a real 0 here.
	 */
	private int referenceCategoryId;
	private int referenceParentCategoryId;
	private String referenceCategoryName;
	private String referenceCategoryDesc;
	private String createdBy;
	private String createdDate;
	private String modifiedBy;
	/**
	 * allUsers is one string, kept apart from the two lists; nothing in this class derives one
	 * from the other.
	 */
	private String allUsers;
	/**
	 * Both lists start empty rather than null, so a getter called before any setter returns a
	 * usable list; a setter can still replace either list with null.
	 */
	private List<String> selectedUsersList = new ArrayList<String>();
	private List<String> availableUsersList = new ArrayList<String>();

	public int getReferenceCategoryId() {
		return referenceCategoryId;
	}

	public void setReferenceCategoryId(int referenceCategoryId) {
		this.referenceCategoryId = referenceCategoryId;
	}

	public int getReferenceParentCategoryId() {
		return referenceParentCategoryId;
	}

	public void setReferenceParentCategoryId(int referenceParentCategoryId) {
		this.referenceParentCategoryId = referenceParentCategoryId;
	}

	public String getReferenceCategoryName() {
		return referenceCategoryName;
	}

	public void setReferenceCategoryName(String referenceCategoryName) {
		this.referenceCategoryName = referenceCategoryName;
	}

	public String getReferenceCategoryDesc() {
		return referenceCategoryDesc;
	}

	public void setReferenceCategoryDesc(String referenceCategoryDesc) {
		this.referenceCategoryDesc = referenceCategoryDesc;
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

	public List<String> getAvailableUsersList() {
		return availableUsersList;
	}

	public void setAvailableUsersList(List<String> availableUsersList) {
		this.availableUsersList = availableUsersList;
	}
}
