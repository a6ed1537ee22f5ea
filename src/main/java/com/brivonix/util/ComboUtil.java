package com.brivonix.util;

/**
 * One entry of a combo box: the text shown and the value sent back.
 */
public class ComboUtil {

	private String text;
	private String value;

	/**
	 * The no-argument constructor leaves text and value null until the setters fill them.
	 */
	public ComboUtil() {
	}

	public ComboUtil(String text, String value) {
		this.text = text;
		this.value = value;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
