package com.ads.common.vo;

import java.util.Map;

/**
 * This class is used to hold the search vo params 
 */

public class ObjectAssignmentVOSearchRequest {

	private long totalCount;
	/**
	 * Used unless setPageSize is called. Nothing here checks that it is positive or that it agrees
	 * with the row indexes.
	 */
	private int pageSize=25;
	private long fromRowIndex;
	private long toRowIndex;
	/**
	 * Empty rather than null, so string checks on the scope fields do not throw before they are
	 * set.
	 */
	private String scopeObjectTypeId ="";
	private String scopeObjectId="";
	private int objectTypeId;
	/**
	 * Null until set. Callers must check for null before reading entries.
	 */
	private Map<String,String> searchTextParams;
	/**
	 * @return the totalCount
	 */
	public long getTotalCount() {
		return totalCount;
	}
	/**
	 * @param totalCount the totalCount to set
	 */
	public void setTotalCount(long totalCount) {
		this.totalCount = totalCount;
	}
	/**
	 * @return the pageSize
	 */
	public int getPageSize() {
		return pageSize;
	}
	/**
	 * @param pageSize the pageSize to set
	 */
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	/**
	 * @return the fromRowIndex
	 */
	public long getFromRowIndex() {
		return fromRowIndex;
	}
	/**
	 * @param fromRowIndex the fromRowIndex to set
	 */
	public void setFromRowIndex(long fromRowIndex) {
		this.fromRowIndex = fromRowIndex;
	}
	/**
	 * @return the toRowIndex
	 */
	public long getToRowIndex() {
		return toRowIndex;
	}
	/**
	 * @param toRowIndex the toRowIndex to set
	 */
	public void setToRowIndex(long toRowIndex) {
		this.toRowIndex = toRowIndex;
	}
	/**
	 * @return the scopeObjectTypeId
	 */
	public String getScopeObjectTypeId() {
		return scopeObjectTypeId;
	}
	/**
	 * @param scopeObjectTypeId the scopeObjectTypeId to set
	 */
	public void setScopeObjectTypeId(String scopeObjectTypeId) {
		this.scopeObjectTypeId = scopeObjectTypeId;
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
	 * @return the searchTextParams
	 */
	public Map<String, String> getSearchTextParams() {
		return searchTextParams;
	}
	/**
	 * @param searchTextParams the searchTextParams to set
	 */
	public void setSearchTextParams(Map<String, String> searchTextParams) {
		this.searchTextParams = searchTextParams;
	}
	
	
	
	

}
