/*
 * Holds one request to copy or move selected objects into other catalogs, filled through its
 * setters and read through its getters. Selected objects are grouped by object type id, then by an
 * inner integer key, each leading to a list of long object ids. Target catalogs are kept in a
 * separate list. The collection fields start empty and the two enum fields start at ADD_OVERRIDE
 * and SELECTED_SUB_PARENT, so a request that never sets them still carries those values.
 */
package com.ads.businessglossary.form;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CopyOrMoveObjectRequest {

	// Selected objects to move
	// Key : Object Type Id, Value: <Source Catalog Id, List<ObjectIds>> (CopyOrMoveObjectsDAO reads the inner key as the catalog)
	private Map<Integer, ConcurrentHashMap<Integer, List<Long>>> sourceObjects = new ConcurrentHashMap<>();

	// All target Catalog Ids. User selected targets to move objects
	private List<Integer> targetCatalogIds = new ArrayList<>();

	private boolean useHierarchy;

	private boolean includeRoot;

	private String sourceCatalogPath;
	
	private String targetCatalogPath;

	private int sourceCatalogId;

	private boolean master;

	/**
	 * Starts as an empty list rather than null, so a request built without setting it still yields
	 * an empty list.
	 */
	private List<Integer> notInObjectsTypes = new ArrayList<>();

	private String objectCriteria;

	public enum OPERATION {
		ADD, OVERRIDE, ADD_OVERRIDE
	}

	public enum HIERARCHY_TYPE {
		SELECTED, SELECTED_SUB, SELECTED_SUB_PARENT
	}

	/**
	 * Defaults to the combined value, so callers that only fill objects and targets get
	 * ADD_OVERRIDE.
	 */
	private OPERATION operation = OPERATION.ADD_OVERRIDE;

	private HIERARCHY_TYPE hierarchyType = HIERARCHY_TYPE.SELECTED_SUB_PARENT;

	/**
	 * Returns the live map, not a copy, so entries a caller adds change this request directly.
	 */
	public Map<Integer, ConcurrentHashMap<Integer, List<Long>>> getSourceObjects() {
		return sourceObjects;
	}

	/**
	 * Stores the given reference as is; passing null replaces the empty default, and later calls
	 * to getSourceObjects return null.
	 */
	public void setSourceObjects(Map<Integer, ConcurrentHashMap<Integer, List<Long>>> sourceObjects) {
		this.sourceObjects = sourceObjects;
	}

	public List<Integer> getTargetCatalogIds() {
		return targetCatalogIds;
	}

	/**
	 * Like the other setters, this swaps out the default empty list, so null can be stored here.
	 */
	public void setTargetCatalogIds(List<Integer> targetCatalogIds) {
		this.targetCatalogIds = targetCatalogIds;
	}

	public OPERATION getOperation() {
		return operation;
	}

	public void setOperation(OPERATION operation) {
		this.operation = operation;
	}

	public boolean isUseHierarchy() {
		return useHierarchy;
	}

	public void setUseHierarchy(boolean useHierarchy) {
		this.useHierarchy = useHierarchy;
	}

	public String getTargetCatalogPath() {
		return targetCatalogPath;
	}

	public void setTargetCatalogPath(String targetCatalogPath) {
		this.targetCatalogPath = targetCatalogPath;
	}

	public int getSourceCatalogId() {
		return sourceCatalogId;
	}

	public void setSourceCatalogId(int sourceCatalogId) {
		this.sourceCatalogId = sourceCatalogId;
	}

	public List<Integer> getNotInObjectsTypes() {
		return notInObjectsTypes;
	}

	public void setNotInObjectsTypes(List<Integer> notInObjectsTypes) {
		this.notInObjectsTypes = notInObjectsTypes;
	}

	public String getObjectCriteria() {
		return objectCriteria;
	}

	public void setObjectCriteria(String objectCriteria) {
		this.objectCriteria = objectCriteria;
	}

	public boolean isMaster() {
		return master;
	}

	public void setMaster(boolean master) {
		this.master = master;
	}

	public boolean isIncludeRoot() {
		return includeRoot;
	}

	public void setIncludeRoot(boolean includeRoot) {
		this.includeRoot = includeRoot;
	}

	public HIERARCHY_TYPE getHierarchyType() {
		return hierarchyType;
	}

	public void setHierarchyType(HIERARCHY_TYPE hierarchyType) {
		this.hierarchyType = hierarchyType;
	}

	public String getSourceCatalogPath() {
		return sourceCatalogPath;
	}

	public void setSourceCatalogPath(String sourceCatalogPath) {
		this.sourceCatalogPath = sourceCatalogPath;
	}

}
