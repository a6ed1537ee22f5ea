/*
 * Plain serializable holder: setters store and getters return each value unchanged, with no checks
 * on ids, names or audit strings.
 */
package com.brivonix.codesetmanager.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable bean for one code mapping category, its parent, the permission guarding it and the
 * users assigned to it.
 */
public class CodeMappingCategory implements Serializable {

	/**
	 * Fixed at 1L, so Java serialization still reads older streams after compatible field changes,
	 * leaving fields missing from the stream at their defaults.
	 */
	private static final long serialVersionUID = 1L;
	private int categoryId;
	/**
	 * 0 when unset; nothing here checks that it names an existing category or differs from
	 * categoryId.
	 */
	private int parentCategoryId;
	private String categoryName;
	private String description;
	private String permissionName;
	private String createdBy;
	private String createdDate;
	private String modifiedBy;
	private String modifiedDate;
	/**
	 * A String kept as given, separate from selectedUsersList; nothing here keeps the two
	 * consistent.
	 */
	private String allUsers;
	/**
	 * Starts as an empty ArrayList, which is serializable; the setter stores any List by
	 * reference, and serializing the category throws NotSerializableException if the stored list
	 * class is not serializable.
	 */
	private List<String> selectedUsersList = new ArrayList<String>();

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public int getParentCategoryId() {
		return parentCategoryId;
	}

	public void setParentCategoryId(int parentCategoryId) {
		this.parentCategoryId = parentCategoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPermissionName() {
		return permissionName;
	}

	public void setPermissionName(String permissionName) {
		this.permissionName = permissionName;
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
}
