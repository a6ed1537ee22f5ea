package com.brivonix.util;

/**
 * One key/value record of an object (object id and type) as written to and read from the
 * CSV exchange files.
 */
public class CSVRecordVo {

	private String objectId;
	private String objectTypeId;
	/**
	 * Each record carries one key and its value; an object with several keys appears as several
	 * records sharing objectId and objectTypeId.
	 */
	private String key;
	private String value;

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public String getObjectTypeId() {
		return objectTypeId;
	}

	public void setObjectTypeId(String objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
