/*
 * Mutable holder for three string ids (a key-value id, a key id and a value id), each starting as
 * "" and set or read without checks.
 */
package com.ads.forms;

public class KeyValueForm {
	
	private String keyValueId = "";
	private String keyId = "";
	private String valueId = "";

	public String getKeyValueId() {
		return keyValueId;
	}
	public void setKeyValueId(String keyValueId) {
		this.keyValueId = keyValueId;
	}
	
	public String getKeyId() {
		return keyId;
	}
	public void setKeyId(String keyId) {
		this.keyId = keyId;
	}
	
	public String getValueId() {
		return valueId;
	}
	public void setValueId(String valueId) {
		this.valueId = valueId;
	}
	
}
