/*
 * Returns one page of column profiles together with the overall count and the position where the
 * page starts. It only stores what its setters receive.
 */
package com.brivonix.systemmanager.vo;

import java.util.List;

public class DataProfileResponse {

	private long totalCount;
	/**
	 * The start is an int while the total is a long.
	 */
	private int positionStart;
	private List<ColumnDataProfile> columnDataProfiles;
	
	public long getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(long totalCount) {
		this.totalCount = totalCount;
	}

	public int getPositionStart() {
		return positionStart;
	}

	public void setPositionStart(int positionStart) {
		this.positionStart = positionStart;
	}

	public List<ColumnDataProfile> getColumnDataProfiles() {
		return columnDataProfiles;
	}

	public void setColumnDataProfiles(List<ColumnDataProfile> columnDataProfiles) {
		this.columnDataProfiles = columnDataProfiles;
	}
	
}
