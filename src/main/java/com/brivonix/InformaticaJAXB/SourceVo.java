/*
 * Binds one SourceColumns element, whose children are all kept as plain text. Property access
 * makes each getter's @XmlElement give the child's name, which can differ from the property name.
 * propOrder fixes the write order from environment name through length. A child missing from the
 * input leaves its property null.
 */
package com.brivonix.InformaticaJAXB;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * One source column of a mapping read from a converted Informatica export.
 */
@XmlType(name = "", propOrder = { "sourceEnvironmentName", "srcTableName", "srcColumnName", "srcColumnDatatype", "srcColumnNullableFlag", "srcColumnPrecision", "srcColumnScale", "srcColumnLength" })
@XmlAccessorType(XmlAccessType.PROPERTY)
public class SourceVo implements Serializable {

	// Used for Java serialization of this class.
	private static final long serialVersionUID = 1L;

	private String sourceEnvironmentName;
	private String srcTableName;
	private String srcColumnName;
	private String srcColumnDatatype;
	private String srcColumnNullableFlag;
	private String srcColumnPrecision;
	private String srcColumnScale;
	// Precision, scale and length are kept as strings, so no numeric check happens while reading.
	// Text such as "10,2" is accepted unchanged.
	private String srcColumnLength;

	// The element is "SourceEnvName" while the property is sourceEnvironmentName; renaming either
	// side changes the XML that is read.
	@XmlElement(name = "SourceEnvName")
	public String getSourceEnvironmentName() {
		return sourceEnvironmentName;
	}

	public void setSourceEnvironmentName(String sourceEnvironmentName) {
		this.sourceEnvironmentName = sourceEnvironmentName;
	}

	@XmlElement(name = "SrcTableName")
	public String getSrcTableName() {
		return srcTableName;
	}

	public void setSrcTableName(String srcTableName) {
		this.srcTableName = srcTableName;
	}

	// Element names are case-sensitive, so "SrcColumnName" must match the input exactly.
	@XmlElement(name = "SrcColumnName")
	public String getSrcColumnName() {
		return srcColumnName;
	}

	public void setSrcColumnName(String srcColumnName) {
		this.srcColumnName = srcColumnName;
	}

	@XmlElement(name = "SrcColumnDatatype")
	public String getSrcColumnDatatype() {
		return srcColumnDatatype;
	}

	public void setSrcColumnDatatype(String srcColumnDatatype) {
		this.srcColumnDatatype = srcColumnDatatype;
	}

	// Kept as raw flag text; no boolean conversion is done here.
	@XmlElement(name = "SrcColumnNullableFlag")
	public String getSrcColumnNullableFlag() {
		return srcColumnNullableFlag;
	}

	public void setSrcColumnNullableFlag(String srcColumnNullableFlag) {
		this.srcColumnNullableFlag = srcColumnNullableFlag;
	}

	@XmlElement(name = "SrcColumnPrecision")
	public String getSrcColumnPrecision() {
		return srcColumnPrecision;
	}

	public void setSrcColumnPrecision(String srcColumnPrecision) {
		this.srcColumnPrecision = srcColumnPrecision;
	}

	@XmlElement(name = "SrcColumnScale")
	public String getSrcColumnScale() {
		return srcColumnScale;
	}

	public void setSrcColumnScale(String srcColumnScale) {
		this.srcColumnScale = srcColumnScale;
	}

	// Written last, as propOrder requires, even though the getter order could differ.
	@XmlElement(name = "SrcColumnLength")
	public String getSrcColumnLength() {
		return srcColumnLength;
	}

	public void setSrcColumnLength(String srcColumnLength) {
		this.srcColumnLength = srcColumnLength;
	}

}
