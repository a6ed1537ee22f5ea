package com.ads.businessglossary.helper.views.criteria;

/**
 * One entry of a value list offered by a custom view criterion: the label (key) and the value sent
 * back.
 */
public class ListValueType {

	private String key;
	private String value;

	/**
	 * No-argument constructor for bean and JSON binding. Both fields stay null.
	 */
	public ListValueType() {
	}

	/**
	 * key is the label shown, and value is what is sent back.
	 */
	public ListValueType(String key, String value) {
		this.key = key;
		this.value = value;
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
