/*
 * Bean for one permission. It holds an id and parent id, descriptions in several languages, a
 * display order, enabled and sensitive flags, roles, and an object type, action and module.
 * Permissions form a tree: setParentPermission links both ways by adding this permission to the
 * parent's children. Sorting with compareTo uses displayOrder alone. Roles are copied on the way
 * in and out, so callers cannot change the stored array through their own reference.
 */
package com.ads.users.permissions;

import com.ads.api.beans.common.APIConstants;
import com.brivonix.resourcemanager.servlets.PermissionServiceUtil;
import com.brivonix.resourcemanager.vo.RolesVo;

import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;

public class Permission implements Comparable<Permission>, Cloneable {

	private String id;
	private String parentId;
	private String description;
	private String englishDescription;
	private String chineseDescription;
	private String frenchDescription;
	private String germanDescription;
	private String hebrewDescription;
	private String portugeseDescription;
	private String russiaDescription;
	private String spanishDescription;
	private String permissionName;
	private String permissionDescription;
	private boolean enabled;
	/**
	 * Sole sort key used by compareTo.
	 */
	private float displayOrder;
	private Permission parentPermission;
	/**
	 * Starts as an empty list, so the null check in addChildPermission passes unless something
	 * sets it to null.
	 */
	private ArrayList<Permission> childPermissions = new ArrayList<Permission>();
	private RolesVo[] roles;
	private boolean sensitive;
	
	private String objectType;
	private PermissionServiceUtil.OBJECT_ACTION actionName;
	private APIConstants.Module module;
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPermissionName() {
		return permissionName;
	}

	public void setPermissionName(String permissionName) {
		this.permissionName = permissionName;
	}

	public String getPermissionDescription() {
		return permissionDescription;
	}

	public void setPermissionDescription(String permissionDescription) {
		this.permissionDescription = permissionDescription;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getChineseDescription() {
		return chineseDescription;
	}

	public void setChineseDescription(String chineseDescription) {
		this.chineseDescription = chineseDescription;
	}

	public String getDescription() {
		return description;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}

	public String getEnglishDescription() {
		return englishDescription;
	}
	
	public void setEnglishDescription(String englishDescription) {
		this.englishDescription = englishDescription;
	}
	
	public String getFrenchDescription() {
		return frenchDescription;
	}
	
	public void setFrenchDescription(String frenchDescription) {
		this.frenchDescription = frenchDescription;
	}
	
	public String getGermanDescription() {
		return germanDescription;
	}
	
	public void setGermanDescription(String germanDescription) {
		this.germanDescription = germanDescription;
	}
	
	public String getHebrewDescription() {
		return hebrewDescription;
	}
	
	public void setHebrewDescription(String hebrewDescription) {
		this.hebrewDescription = hebrewDescription;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
	
	public String getPortugeseDescription() {
		return portugeseDescription;
	}

	public void setPortugeseDescription(String portugeseDescription) {
		this.portugeseDescription = portugeseDescription;
	}

	public String getRussiaDescription() {
		return russiaDescription;
	}

	public void setRussiaDescription(String russiaDescription) {
		this.russiaDescription = russiaDescription;
	}

	public String getSpanishDescription() {
		return spanishDescription;
	}

	public void setSpanishDescription(String spanishDescription) {
		this.spanishDescription = spanishDescription;
	}

	public Permission getParentPermission(){
		return parentPermission;
	}
	
	/**
	 * The parent must be non-null, since it is called right away to register this permission as
	 * its child.
	 */
	public void setParentPermission(Permission parentPermission){
		this.parentPermission = parentPermission;
		parentPermission.addChildPermission(this);
	}
	
	/**
	 * Removes any existing child whose id matches ignoring case, then appends the new one. A
	 * replaced child therefore moves to the end of the list; for example, children A, B, C with B
	 * re-added become A, C, B.
	 */
	public void addChildPermission(Permission permission){

		Permission childPerm = null;
		
		if(childPermissions!=null){
			for(int i=0;i<childPermissions.size();i++){
				childPerm = childPermissions.get(i);
				
				// Ids differing only in case, such as "P1" and "p1", count as the same child.
				if(childPerm!=null && childPerm.getId().equalsIgnoreCase(permission.getId())){
					childPermissions.remove(childPerm);
				}
			}
			childPermissions.add(permission);
		}
	}
	
	/**
	 * Returns the live list, so changes made through it alter this permission's children directly.
	 */
	public ArrayList<Permission> getChildPermissions(){
		return childPermissions;
	}
	
	public float getDisplayOrder() {
		return displayOrder;
	}

	public void setDisplayOrder(float displayOrder) {
		this.displayOrder = displayOrder;
	}
	
	/**
	 * Any permission sorts after null. Otherwise Float.compare orders by displayOrder: 1.5 against
	 * 2.0 gives a negative result, and two equal orders give 0 whatever the ids.
	 */
	public int compareTo(Permission permission){

		if(permission==null)
			return 1;

		 return Float.compare(displayOrder, permission.getDisplayOrder());
	}

	/**
	 * Object.clone is shallow, so the copy shares the child list, the parent and the roles array
	 * with the original.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * A fresh copy each call; a null array stays null.
	 */
	public RolesVo[] getRoles() {
		if (roles != null) {
			return Arrays.copyOf(roles, roles.length);
		}
		return null;
	}

	/**
	 * Copies the caller's array so later changes to it do not reach this permission.
	 */
	public void setRoles(RolesVo[] roles) {
		if(roles != null) {
			this.roles = Arrays.copyOf(roles, roles.length);
		} else {
			this.roles = null;
		}
	}

	/**
	 * @return the sensitive
	 */
	public boolean isSensitive() {
		return sensitive;
	}

	/**
	 * @param sensitive the sensitive to set
	 */
	public void setSensitive(boolean sensitive) {
		this.sensitive = sensitive;
	}

	/**
	 * A null object type is returned as an empty string, and surrounding whitespace is removed.
	 */
	public String getObjectType() {
		return StringUtils.trimToEmpty(objectType);
	}

	public PermissionServiceUtil.OBJECT_ACTION getActionName() {
		return actionName;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	public void setActionName(PermissionServiceUtil.OBJECT_ACTION actionName) {
		this.actionName = actionName;
	}

	public APIConstants.Module getModule() {
		return module;
	}

	public void setModule(APIConstants.Module module) {
		this.module = module;
	}
	
}
