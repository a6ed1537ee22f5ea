/*
 * Carries one category between layers as a serializable bean. It holds the category's identity,
 * parent link, description, audit fields and system details, plus its child categories, codesets
 * and code mappings. User-permission data is held twice, as a list and as a string, for both
 * selected and available users, along with a search string and an object type. Each setter stores
 * its argument as given and each getter returns the stored reference, so lists are shared with the
 * caller, not copied.
 */
package com.brivonix.codesetmanager.vo;

import java.io.Serializable;
import java.util.List;

public class CategoryVo implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * parentCategoryId links to the parent, and the subcategory list below holds child CategoryVo
	 * objects, so a whole hierarchy can nest inside one object.
	 */
	private String categoryId;
	private String categoryName;
	private String parentCategoryId;
	private String description;
	private String createBy;
	/**
	 * Dates are kept as strings, and no format is applied or checked here.
	 */
	private String createdDate;
	private String lastModifiedBy;
	private String lastModifiedDate;
	private String systemName;
	private String systemEnvName;
	private String systemId;
	
	private List<CategoryVo> subcategoryslist;
	private List<CodesetVo> codesetList;
	
	private String searchString;
	
	/**
	 * Raw List types, so element types are not checked at compile time.
	 */
	private List selectedUsersList;
	/**
	 * The string and list forms of the selected users are separate fields, and setting one does
	 * not update the other.
	 */
	private String selectedUsers;
	
	private List availableUsersList;
	private String availableUsers;
	private String allUsers;
	
	private String permissionName;
	private String objectType;
	/**
	 * A primitive int, so it reads 0 until set, while the String fields read null.
	 */
	private int objectTypeId;
	private List<CodesetMapVO> codesetMapList;
	
	public List getAvailableUsersList() {
		return availableUsersList;
	}

	public void setAvailableUsersList(List availableUsersList) {
		this.availableUsersList = availableUsersList;
	}

	public String getAvailableUsers() {
		return availableUsers;
	}

	public void setAvailableUsers(String availableUsers) {
		this.availableUsers = availableUsers;
	}

	public String getPermissionName() {
		return permissionName;
	}

	public void setPermissionName(String permissionName) {
		this.permissionName = permissionName;
	}

	public void setSelectedUsersList(List selectedUsersList) {
		this.selectedUsersList = selectedUsersList;
	}

	public List<CodesetVo> getCodesetList() {
		return codesetList;
	}

	public void setCodesetList(List<CodesetVo> codesetList) {
		this.codesetList = codesetList;
	}

	public List<CategoryVo> getSubcategoryslist() {
		return subcategoryslist;
	}

	public void setSubcategoryslist(List<CategoryVo> subcategoryslist) {
		this.subcategoryslist = subcategoryslist;
	}
	
	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getCreateBy() {
		return createBy;
	}

	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}

	public String getCreatedDate() {
		return createdDate;
	}
	
	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}	

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}	

	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public String getLastModifiedDate() {
		return lastModifiedDate;
	}

	public void setLastModifiedDate(String lastModifiedDate) {
		this.lastModifiedDate = lastModifiedDate;
	}

	public String getParentCategoryId() {
		return parentCategoryId;
	}

	public void setParentCategoryId(String parentCategoryId) {
		this.parentCategoryId = parentCategoryId;
	}

	public String getSystemName() {
		return systemName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public String getSystemEnvName() {
		return systemEnvName;
	}

	public void setSystemEnvName(String systemEnvName) {
		this.systemEnvName = systemEnvName;
	}

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}	

	public String getSearchString() {
		return searchString;
	}

	public void setSearchString(String searchString) {
		// Both branches store the argument unchanged: null stays null, and any other value,
		// including an empty string, is kept as passed.
		if(null!=searchString)
			this.searchString = searchString;
		else
			this.searchString = null;
	}

	public String getSelectedUsers() {
		return selectedUsers;
	}

	public void setSelectedUsers(String selectedUsers) {
		this.selectedUsers = selectedUsers;
	}

	public String getAllUsers() {
		return allUsers;
	}

	public void setAllUsers(String allUsers) {
		this.allUsers = allUsers;
	}

	public List getSelectedUsersList() {
		return selectedUsersList;
	}

	public List<CodesetMapVO> getCodesetMapList() {
		return codesetMapList;
	}

	public void setCodesetMapList(List<CodesetMapVO> codesetMapList) {
		this.codesetMapList = codesetMapList;
	}

	public String getObjectType() {
		return objectType;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	public int getObjectTypeId() {
		return objectTypeId;
	}

	public void setObjectTypeId(int objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

}
