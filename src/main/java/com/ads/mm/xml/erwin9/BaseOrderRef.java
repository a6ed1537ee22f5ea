package com.ads.mm.xml.erwin9;

/**
 * One entry of an erwin ordered reference list (e.g. Columns_Order_Ref): its position (index
 * attribute or element) and the referenced object's id (the element text).
 */
public class BaseOrderRef {

	private int index;
	private String value;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		// Element text often carries surrounding whitespace or line breaks, so it is trimmed
		// before the id is compared; null stays null.
		this.value = value == null ? null : value.trim();
	}

	@Override
	public String toString() {
		return index + ":" + value;
	}
}
