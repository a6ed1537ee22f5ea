/*
 * Holds one link between an object, a role group and a user as a mutable bean whose getters return
 * what the setters stored, unchecked.
 */
package com.quarazo.discoverassets.vo;

public class DataGovernance {

	/**
	 * Ints stay 0 and Strings null until set, so an unset id reads as 0.
	 */
	private int objectId;
	private int roleGroupId;
	private String roleGroupName;
	private String userId;
	private int objectTypeId;

	public int getObjectId() {
		return objectId;
	}

	public void setObjectId(int objectId) {
		this.objectId = objectId;
	}

	public int getRoleGroupId() {
		return roleGroupId;
	}

	public void setRoleGroupId(int roleGroupId) {
		this.roleGroupId = roleGroupId;
	}

	public String getRoleGroupName() {
		return roleGroupName;
	}

	public void setRoleGroupName(String roleGroupName) {
		this.roleGroupName = roleGroupName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getObjectTypeId() {
		return objectTypeId;
	}

	public void setObjectTypeId(int objectTypeId) {
		this.objectTypeId = objectTypeId;
	}
}
