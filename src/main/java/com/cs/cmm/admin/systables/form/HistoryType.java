/*
 * A mutable bean for one history type row, with an int id, a name, a description and a serial
 * number, each passed through its getter and setter unchanged.
 */
package com.cs.cmm.admin.systables.form;

/**
 * One history type (a kind of recorded event) of the release manager system tables.
 */
public class HistoryType {

	/**
	 * Kept apart from historyTypeId; nothing here derives one from the other, and both default to
	 * 0.
	 */
	private int serialNo;

	private int historyTypeId;

	private String historyTypeName;

	private String description;

	public int getSerialNo() {
		return serialNo;
	}

	public void setSerialNo(int serialNo) {
		this.serialNo = serialNo;
	}

	public int getHistoryTypeId() {
		return historyTypeId;
	}

	public void setHistoryTypeId(int historyTypeId) {
		this.historyTypeId = historyTypeId;
	}

	public String getHistoryTypeName() {
		return historyTypeName;
	}

	public void setHistoryTypeName(String historyTypeName) {
		this.historyTypeName = historyTypeName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
