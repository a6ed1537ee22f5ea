/*
 * Holds one link from an object to a scope object, with both type ids and ids kept as strings,
 * together with three integer id lists for scope objects, objects and deleted objects. The
 * four-argument constructor fills the single link. The lists start empty, and their setters
 * replace them by keeping the caller's list reference.
 */
package com.ads.common.vo;

import java.util.ArrayList;
import java.util.List;

public class ADSObjectToObjectScope {

	private String objectTypeId; 
	private String objectId; 
	private String scopeObjectTypeId; 
	private String scopeObjectId;
	/**
	 * Each list starts as an empty ArrayList, so its getter returns a non-null, modifiable list
	 * until a setter passes null.
	 */
	private List<Integer> scopeObjectIds = new ArrayList<>();
	private List<Integer> objectIds = new ArrayList<>();
	private List<Integer> deletedObjectIds = new ArrayList<>();
	
	public List<Integer> getDeletedObjectIds() {
		return deletedObjectIds;
	}
	public void setDeletedObjectIds(List<Integer> deletedObjectIds) {
		this.deletedObjectIds = deletedObjectIds;
	}
	public List<Integer> getObjectIds() {
		return objectIds;
	}
	public void setObjectIds(List<Integer> objectIds) {
		this.objectIds = objectIds;
	}
	public ADSObjectToObjectScope(){}
	/**
	 * Fills only the four string fields; the three lists stay empty.
	 */
	public ADSObjectToObjectScope(String objectTypeId, String objectId, String scopeObjectTypeId, String scopeObjectId){
		this.objectTypeId = objectTypeId;
		this.objectId = objectId;
		this.scopeObjectTypeId = scopeObjectTypeId;
		this.scopeObjectId = scopeObjectId;
	}
	public String getObjectTypeId() {
		return objectTypeId;
	}
	public void setObjectTypeId(String objectTypeId) {
		this.objectTypeId = objectTypeId;
	}
	public String getObjectId() {
		return objectId;
	}
	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}
	public String getScopeObjectTypeId() {
		return scopeObjectTypeId;
	}
	public void setScopeObjectTypeId(String scopeObjectTypeId) {
		this.scopeObjectTypeId = scopeObjectTypeId;
	}
	public String getScopeObjectId() {
		return scopeObjectId;
	}
	public void setScopeObjectId(String scopeObjectId) {
		this.scopeObjectId = scopeObjectId;
	}
	public List<Integer> getScopeObjectIds() {
		return scopeObjectIds;
	}
	public void setScopeObjectIds(List<Integer> scopeObjectIds) {
		this.scopeObjectIds = scopeObjectIds;
	}

	
}
