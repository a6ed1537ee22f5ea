/*
 * Plain mutable holder for one history entry: the ids, names and description of the entry and its
 * type, the user, the object it concerns, and a date and a timestamp kept as strings. There is no
 * logic. Each field has a getter and setter that store and return the value unchanged, so a new
 * instance has zero ints and null strings until it is filled.
 */
package com.cs.cmm.util.dao;

public class HistoryForm {

	/**
	 * serialNo is independent of historyId; nothing here assigns it or keeps the two related.
	 */
	private int serialNo;
	private int historyId;
	private int historyTypeId;
	private String historyTypeName;
	private String historyTypeDescription;

	private String userId;
	private String userName;
	private String historyDescription;

	/**
	 * objectId, objectTypeId and objectType are set separately, and nothing keeps the type id and
	 * the type name consistent.
	 */
	private int objectId;
	private int objectTypeId;
	private String objectType;
	/**
	 * Dates are plain text, so no format is parsed or checked; whatever string is set is returned
	 * as is.
	 */
	private String historyDate;
	private String historyTimestamp;

	/**
	 * Builds an empty instance that is filled only through the setters.
	 */
	public HistoryForm() {

	}

	public int getHistoryId() {
		return historyId;
	}

	public void setHistoryId(int historyId) {
		this.historyId = historyId;
	}

	public int getHistoryTypeId() {
		return historyTypeId;
	}

	public void setHistoryTypeId(int historyTypeId) {
		this.historyTypeId = historyTypeId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getHistoryDescription() {
		return historyDescription;
	}

	public void setHistoryDescription(String historyDescription) {
		this.historyDescription = historyDescription;
	}

	public int getObjectId() {
		return objectId;
	}

	public void setObjectId(int objectId) {
		this.objectId = objectId;
	}

	public int getObjectTypeId() {
		return objectTypeId;
	}

	public void setObjectTypeId(int objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	public String getObjectType() {
		return objectType;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	public String getHistoryDate() {
		return historyDate;
	}

	public void setHistoryDate(String historyDate) {
		this.historyDate = historyDate;
	}

	public int getSerialNo() {
		return serialNo;
	}

	public void setSerialNo(int serialNo) {
		this.serialNo = serialNo;
	}
	
	public String getHistoryTypeName() {
		return historyTypeName;
	}

	public void setHistoryTypeName(String historyTypeName) {
		this.historyTypeName = historyTypeName;
	}

	public String getHistoryTypeDescription() {
		return historyTypeDescription;
	}

	public void setHistoryTypeDescription(String historyTypeDescription) {
		this.historyTypeDescription = historyTypeDescription;
	}
	
	public String getHistoryTimestamp() {
		return historyTimestamp;
	}

	public void setHistoryTimestamp(String historyTimestamp) {
		this.historyTimestamp = historyTimestamp;
	}
}
