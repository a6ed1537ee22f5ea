/*
 * Holds the settings for one formatting request on metadata objects: the object type and its ids,
 * catalog ids (both as a flat list and grouped per object type id), the object the job runs on, a
 * delimiter, two flags that choose tables and columns, and the requesting user. The list and map
 * setters copy into containers this instance owns. The getters return those live containers, so
 * edits made through a getter show up in later reads.
 */
package com.ads.metadatamanager.vo;

import com.brivonix.resourcemanager.vo.UserDetails;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;

public class MetadataFormater {
	private String objectType;
	/**
	 * Final and filled by its setter, so the reference never changes; each setter call replaces
	 * the contents, not the list.
	 */
	private final List<Integer> objectIdsList = new LinkedList<>();
	private final List<Integer> catalogIds = new LinkedList<>();
	/**
	 * Keyed by object type id and read through getCatalogIds(int), which is separate from the flat
	 * catalogIds list above.
	 */
	private Map<Integer, List<Long>> catalogIdsByObjectTypeId=new LinkedHashMap<>();
	private String jobOnObjectType;
	/**
	 * These defaults hold until a setter runs: job object id 0, delimiter "_", and both tables and
	 * columns selected.
	 */
	private int jobOnObjectId = 0;
	private String delimiter = "_";
	private boolean applyToTables = true;
	private boolean applyToColumns = true;
	private UserDetails userDetails;
	
	public MetadataFormater() {
	}

	public String getObjectType() {
		return objectType;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	public List<Integer> getObjectIdsList() {
		return objectIdsList;
	}

	public void setObjectIdsList(List<Integer> objectIdsList) {
		// Clearing first means a null argument leaves the list empty; for example, setting [3, 7]
		// over [1] leaves [3, 7].
		this.objectIdsList.clear();
		if (objectIdsList != null) {
			this.objectIdsList.addAll(objectIdsList);
		}
	}

	public List<Integer> getCatalogIds() {
		return catalogIds;
	}

	public void setCatalogIds(List<Integer> catalogIds) {
		this.catalogIds.clear();
		if (catalogIds != null) {
			this.catalogIds.addAll(catalogIds);
		}
	}

	public Map<Integer, List<Long>> getCatalogIdsByObjectTypeId() {
		return catalogIdsByObjectTypeId;
	}

	public void setCatalogIdsByObjectTypeId(
			Map<Integer, List<Long>> catalogIdsByObjectTypeId) {
		this.catalogIdsByObjectTypeId.clear();
		// isNotEmpty is false for both null and an empty map, so either one just clears the
		// current entries.
		if(MapUtils.isNotEmpty(catalogIdsByObjectTypeId)){
			this.catalogIdsByObjectTypeId.putAll(catalogIdsByObjectTypeId);
		}
	}
	public List<Long> getCatalogIds(int objectTypeId){
		// Returns null when no entry exists for the id; the int is boxed to an Integer key for the
		// lookup.
		return this.catalogIdsByObjectTypeId.get(objectTypeId);
	}
	public String getJobOnObjectType() {
		return jobOnObjectType;
	}

	public void setJobOnObjectType(String jobOnObjectType) {
		this.jobOnObjectType = jobOnObjectType;
	}

	public int getJobOnObjectId() {
		return jobOnObjectId;
	}

	public void setJobOnObjectId(int jobOnObjectId) {
		this.jobOnObjectId = jobOnObjectId;
	}

	public String getDelimiter() {
		return delimiter;
	}

	public void setDelimiter(String delimiter) {
		this.delimiter = delimiter;
	}

	public boolean isApplyToTables() {
		return applyToTables;
	}

	public void setApplyToTables(boolean applyToTables) {
		this.applyToTables = applyToTables;
	}

	public boolean isApplyToColumns() {
		return applyToColumns;
	}

	public void setApplyToColumns(boolean applyToColumns) {
		this.applyToColumns = applyToColumns;
	}

	public UserDetails getUserDetails() {
		return userDetails;
	}

	public void setUserDetails(UserDetails userDetails) {
		this.userDetails = userDetails;
	}
	
}
