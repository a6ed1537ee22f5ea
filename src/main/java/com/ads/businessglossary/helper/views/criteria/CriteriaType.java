package com.ads.businessglossary.helper.views.criteria;

/**
 * One criterion a custom view can filter on: the label shown (value), the criteria type name and
 * whether its values come from a reference data set (RDM).
 */
public class CriteriaType {

	private String value;
	private String type;
	private boolean rdmReference;

	/**
	 * No-argument constructor for bean and JSON binding. rdmReference stays false until set.
	 */
	public CriteriaType() {
	}

	/**
	 * Sets only the label and type, so rdmReference stays false.
	 */
	public CriteriaType(String value, String type) {
		this.value = value;
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean isRdmReference() {
		return rdmReference;
	}

	public void setRdmReference(boolean rdmReference) {
		this.rdmReference = rdmReference;
	}
}
