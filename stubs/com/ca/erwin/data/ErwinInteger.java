/*
 * Stand-in for the vendor SDK: the XMLBeans-style binding types of the data modeler's XML model
 * format (com.ca.erwin.data), which no public repository serves. Only the members the project
 * calls are written. Each type reads its values from the DOM element it wraps; child elements are
 * matched by local name (getUserFormattedName() reads <User_Formatted_Name>).
 */
package com.ca.erwin.data;

import java.math.BigInteger;

/** An integer element value. */
public class ErwinInteger {

	private final BigInteger value;

	private ErwinInteger(BigInteger value) {
		this.value = value;
	}

	/** The value of the text, or null when the text is absent or not an integer. */
	static ErwinInteger of(String text) {
		if (text == null) {
			return null;
		}
		try {
			return new ErwinInteger(new BigInteger(text.trim()));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public BigInteger getBigIntegerValue() {
		return value;
	}

	@Override
	public String toString() {
		return value.toString();
	}
}
