package com.brivonix.systemmanager.vo;

/**
 * One most- or least-frequent value pattern of a profiled column. objectType 1 marks a
 * most-frequent pattern and 2 a least-frequent one; order is the pattern's rank from 1.
 */
public class ColumnDataProfilePattern {

	/**
	 * Zero until setId is called. Neither constructor assigns it, so a freshly built pattern
	 * carries no id.
	 */
	private long id;
	private int stcmId;
	private int objectType;
	private String pattern;
	private long count;
	private int order;

	public ColumnDataProfilePattern() {
	}

	/**
	 * Takes every field except id. objectType and order are stored exactly as given.
	 */
	public ColumnDataProfilePattern(int stcmId, int objectType, String pattern, long count, int order) {
		this.stcmId = stcmId;
		this.objectType = objectType;
		this.pattern = pattern;
		this.count = count;
		this.order = order;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getStcmId() {
		return stcmId;
	}

	public void setStcmId(int stcmId) {
		this.stcmId = stcmId;
	}

	public int getObjectType() {
		return objectType;
	}

	public void setObjectType(int objectType) {
		this.objectType = objectType;
	}

	public String getPattern() {
		return pattern;
	}

	public void setPattern(String pattern) {
		this.pattern = pattern;
	}

	public long getCount() {
		return count;
	}

	public void setCount(long count) {
		this.count = count;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}
}
