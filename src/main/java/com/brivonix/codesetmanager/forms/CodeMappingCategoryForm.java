/*
 * Plain request holder with no logic: setters store and getters return each value unchanged. Its
 * first eleven properties match CodeMappingCategory one for one in name and type, while mapId and
 * searchString have no counterpart there, so a property copy between the two carries only the
 * shared ones.
 */
package com.brivonix.codesetmanager.forms;

import java.util.ArrayList;
import java.util.List;

/**
 * Request model of CodeMappingsAction. The category properties carry the names and types of
 * CodeMappingCategory so BeanUtils.copyProperties moves them; mapId and searchString serve the
 * code mapping delete check and the category search.
 */
public class CodeMappingCategoryForm {

	/**
	 * The int ids read 0 when the request leaves them out.
	 */
	private int categoryId;
	private int parentCategoryId;
	private String categoryName;
	private String description;
	private String permissionName;
	private String createdBy;
	private String createdDate;
	private String modifiedBy;
	private String modifiedDate;
	private String allUsers;
	/**
	 * Starts empty so the getter does not return null on a fresh form; the list is handed out and
	 * stored by reference, so a shallow property copy to CodeMappingCategory leaves both objects
	 * sharing this one list.
	 */
	private List<String> selectedUsersList = new ArrayList<String>();
	/**
	 * A String here although categoryId is an int; it is kept verbatim, with no parsing or check.
	 */
	private String mapId;
	/**
	 * Kept exactly as sent, blank or null included.
	 */
	private String searchString;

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

	public String getMapId() {
		return mapId;
	}

	public void setMapId(String mapId) {
		this.mapId = mapId;
	}

	public String getSearchString() {
		return searchString;
	}

	public void setSearchString(String searchString) {
		this.searchString = searchString;
	}
}
