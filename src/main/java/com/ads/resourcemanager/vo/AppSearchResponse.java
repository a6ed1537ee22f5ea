package com.ads.resourcemanager.vo;

import java.util.List;

/**
 * One page of a grid search: the rows found, the row window they fill and the total number of
 * rows that match the search.
 */
public class AppSearchResponse<T> {

	private List<T> data;
	private long fromRowIndex;
	private long toRowIndex;
	private long totalCount;
	private int pageSize;

	public List<T> getData() {
		return data;
	}

	public void setData(List<T> data) {
		this.data = data;
	}

	public long getFromRowIndex() {
		return fromRowIndex;
	}

	public void setFromRowIndex(long fromRowIndex) {
		this.fromRowIndex = fromRowIndex;
	}

	public long getToRowIndex() {
		return toRowIndex;
	}

	public void setToRowIndex(long toRowIndex) {
		this.toRowIndex = toRowIndex;
	}

	public long getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(long totalCount) {
		this.totalCount = totalCount;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
