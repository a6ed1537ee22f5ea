package com.brivonix.mapping.export.vo;

import java.io.Serializable;

/**
 * One NAME/VALUE attribute of a source, target or transformation in an exported POWERMART file.
 */
public class TABLEATTRIBUTE implements Serializable {

	private static final long serialVersionUID = 1L;

	private String NAME;
	private String VALUE;

	public String getNAME() {
		return NAME;
	}

	public void setNAME(String NAME) {
		this.NAME = NAME;
	}

	public String getVALUE() {
		return VALUE;
	}

	public void setVALUE(String VALUE) {
		this.VALUE = VALUE;
	}

	/**
	 * This constructor leaves NAME and VALUE null until the setters run. The two-argument one sets
	 * both at once.
	 */
	public TABLEATTRIBUTE() {
	}

	public TABLEATTRIBUTE(String name, String value) {
		this.NAME = name;
		this.VALUE = value;
	}

}
