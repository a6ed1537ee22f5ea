package com.ads.common.vo;

import java.util.Date;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Common criteria of a paged grid search: the row window, the page size, an optional date range,
 * the object type, the sort order and the search text per column. Subclasses add their own
 * filters. Keys of the posted search JSON that have no property here are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AppSearchRequest {

	/**
	 * Row window of the grid page. Both are long and read 0 when the posted JSON has no such key.
	 * Nothing here ties toIndex to fromIndex or to pageSize, so the caller must keep them
	 * consistent.
	 */
	private long fromIndex;
	private long toIndex;
	/**
	 * Defaults to 25 rows when the posted JSON has no pageSize key. An explicit value, 0 included,
	 * replaces the default without any check.
	 */
	private int pageSize = 25;
	private boolean excelExport;
	private int objectTypeId;
	private String order;
	/**
	 * Both ends of the date range are null when not posted, so the range can be open on either
	 * side or absent.
	 */
	private Date fromDate;
	private Date toDate;
	/**
	 * Null when the posted JSON has no search text. Keys are column names and values are the text
	 * typed for that column.
	 */
	private Map<String, String> searchTextParams;

	public long getFromIndex() {
		return fromIndex;
	}

	public void setFromIndex(long fromIndex) {
		this.fromIndex = fromIndex;
	}

	public long getToIndex() {
		return toIndex;
	}

	public void setToIndex(long toIndex) {
		this.toIndex = toIndex;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public boolean isExcelExport() {
		return excelExport;
	}

	public void setExcelExport(boolean excelExport) {
		this.excelExport = excelExport;
	}

	public int getObjectTypeId() {
		return objectTypeId;
	}

	public void setObjectTypeId(int objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public Date getFromDate() {
		return fromDate;
	}

	public void setFromDate(Date fromDate) {
		this.fromDate = fromDate;
	}

	public Date getToDate() {
		return toDate;
	}

	public void setToDate(Date toDate) {
		this.toDate = toDate;
	}

	public Map<String, String> getSearchTextParams() {
		return searchTextParams;
	}

	public void setSearchTextParams(Map<String, String> searchTextParams) {
		this.searchTextParams = searchTextParams;
	}
}
