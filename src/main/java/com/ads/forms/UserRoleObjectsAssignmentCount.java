package com.ads.forms;

/**
 * Stores user role assignment counts for objects
 */
public class UserRoleObjectsAssignmentCount {
	/**
	 * The int fields start at 0, so an unset id or count reads as 0 and cannot be told apart from
	 * a real 0.
	 */
	private int objectTypeId;
    private String objectTypeName=""; 
    /**
     * scopeObjectId is a String, while objectTypeId and scopeObjectTypeId are ints, so comparing
     * them needs a conversion.
     */
    private String scopeObjectId ="";
    private int scopeObjectTypeId;
    private String scopeObjectName="";
    private int totalCount;
    /**
     * Nothing ties assignmentCount to totalCount. Either setter accepts any int, negative values
     * included.
     */
    private int assignmentCount;
    
	/**
	 * @return the scopeObjectId
	 */
	public String getScopeObjectId() {
		return scopeObjectId;
	}
	/**
	 * @param scopeObjectId the scopeObjectId to set
	 */
	public void setScopeObjectId(String scopeObjectId) {
		this.scopeObjectId = scopeObjectId;
	}
	/**
	 * @return the scopeObjectName
	 */
	public String getScopeObjectName() {
		return scopeObjectName;
	}
	/**
	 * @param scopeObjectName the scopeObjectName to set
	 */
	public void setScopeObjectName(String scopeObjectName) {
		this.scopeObjectName = scopeObjectName;
	}
	/**
	 * @return the objectTypeId
	 */
	public int getObjectTypeId() {
		return objectTypeId;
	}
	/**
	 * @param objectTypeId the objectTypeId to set
	 */
	public void setObjectTypeId(int objectTypeId) {
		this.objectTypeId = objectTypeId;
	}
	/**
	 * @return the objectTypeName
	 */
	public String getObjectTypeName() {
		return objectTypeName;
	}
	/**
	 * @param objectTypeName the objectTypeName to set
	 */
	public void setObjectTypeName(String objectTypeName) {
		this.objectTypeName = objectTypeName;
	}
	/**
	 * @return the totalCount
	 */
	public int getTotalCount() {
		return totalCount;
	}
	/**
	 * @param totalCount the totalCount to set
	 */
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	/**
	 * @return the assignmentCount
	 */
	public int getAssignmentCount() {
		return assignmentCount;
	}
	/**
	 * @param assignmentCount the assignmentCount to set
	 */
	public void setAssignmentCount(int assignmentCount) {
		this.assignmentCount = assignmentCount;
	}
	/**
	 * @return the scopeObjectTypeId
	 */
	public int getScopeObjectTypeId() {
		return scopeObjectTypeId;
	}
	/**
	 * @param scopeObjectTypeId the scopeObjectTypeId to set
	 */
	public void setScopeObjectTypeId(int scopeObjectTypeId) {
		this.scopeObjectTypeId = scopeObjectTypeId;
	}
    
}
