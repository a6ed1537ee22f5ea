/*
 * Holds one link between two instances in an exported mapping: a source field, instance and
 * instance type, and a target field, instance and instance type. Objects are built either empty or
 * with all six values at once. Each value can then be read or replaced through its getter and
 * setter. The class is Serializable with a fixed version id.
 */
package com.brivonix.mapping.export.vo;

import java.io.Serializable;

public class CONNECTOR implements Serializable {
	private static final long serialVersionUID = 1L;

	String FROMFIELD;
	String FROMINSTANCE;
	String FROMINSTANCETYPE;
	String TOFIELD;
	String TOINSTANCE;
	String TOINSTANCETYPE;

	/**
	 * Starts all six values as empty strings rather than null, so getters return "" until a setter
	 * runs.
	 */
	public CONNECTOR() {
		FROMFIELD = "";
		FROMINSTANCE = "";
		FROMINSTANCETYPE = "";
		TOFIELD = "";
		TOINSTANCE = "";
		TOINSTANCETYPE = "";
	}

	/**
	 * Stores the six arguments as given, in from-then-to order, with no checks; null arguments
	 * stay null.
	 */
	public CONNECTOR(String fromfield, String frominstance, String frominstancetype, String tofield, String toinstance,
			String toinstancetype) {
		this.FROMFIELD = fromfield;
		this.FROMINSTANCE = frominstance;
		this.FROMINSTANCETYPE = frominstancetype;
		this.TOFIELD = tofield;
		this.TOINSTANCE = toinstance;
		this.TOINSTANCETYPE = toinstancetype;
	}

	public String getFROMFIELD() {
		return FROMFIELD;
	}

	public void setFROMFIELD(String fromfield) {
		FROMFIELD = fromfield;
	}

	public String getFROMINSTANCE() {
		return FROMINSTANCE;
	}

	public void setFROMINSTANCE(String frominstance) {
		FROMINSTANCE = frominstance;
	}

	public String getFROMINSTANCETYPE() {
		return FROMINSTANCETYPE;
	}

	public void setFROMINSTANCETYPE(String frominstancetype) {
		FROMINSTANCETYPE = frominstancetype;
	}

	public String getTOFIELD() {
		return TOFIELD;
	}

	public void setTOFIELD(String tofield) {
		TOFIELD = tofield;
	}

	public String getTOINSTANCE() {
		return TOINSTANCE;
	}

	public void setTOINSTANCE(String toinstance) {
		TOINSTANCE = toinstance;
	}

	public String getTOINSTANCETYPE() {
		return TOINSTANCETYPE;
	}

	public void setTOINSTANCETYPE(String toinstancetype) {
		TOINSTANCETYPE = toinstancetype;
	}

}
