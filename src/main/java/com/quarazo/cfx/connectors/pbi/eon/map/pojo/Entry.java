/*
 * JAXB reads and writes the two fields directly because of field access, so the getters and
 * setters serve Java callers only and add no mapping logic.
 */
package com.quarazo.cfx.connectors.pbi.eon.map.pojo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * One Entry of an item's StableEntries: its Type and Value attributes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "Entry")
public class Entry {

	/**
	 * required = true marks the attribute as required in a schema generated from this class;
	 * without schema validation, a missing Type attribute leaves type null.
	 */
	@XmlAttribute(name = "Type", required = true)
	protected String type;
	@XmlAttribute(name = "Value", required = true)
	protected String value;

	public String getType() {
		return type;
	}

	/**
	 * The parameter is named value, but it is stored in type; the value field is left untouched.
	 */
	public void setType(String value) {
		this.type = value;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
