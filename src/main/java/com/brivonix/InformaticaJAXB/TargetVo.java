/*
 * Binds one TargetColumns element, whose eleven children are all kept as strings. Property access
 * ties each getter's @XmlElement to a child element name. Several of these names differ from the
 * property names and must match the input exactly. propOrder sets the write order, ending with the
 * source table, source column and business rule. Any child missing from the input leaves its
 * property null.
 */
package com.brivonix.InformaticaJAXB;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * One target column of a mapping read from a converted Informatica export. sourceTableName and
 * sourceColumn carry the feeding source tables and columns, each name followed by a comma (the last
 * one included), for example "CUSTOMER,ORDERS,".
 */
@XmlType(name = "", propOrder = { "tgtEnvironmentName", "tgtTableName", "tgtColumnName", "tgtColumnDatatype", "tgtColumnNullableFlag", "tgtPrimaryKeyFlag", "tgtColumnPrecision", "tgtColumnScale", "sourceTableName", "sourceColumn", "businessRule" })
@XmlAccessorType(XmlAccessType.PROPERTY)
public class TargetVo implements Serializable {

	// Used for Java serialization of this class.
	private static final long serialVersionUID = 1L;

	private String tgtEnvironmentName;
	private String tgtTableName;
	private String tgtColumnName;
	private String tgtColumnDatatype;
	private String tgtColumnNullableFlag;
	private String tgtPrimaryKeyFlag;
	private String tgtColumnPrecision;
	private String tgtColumnScale;
	private String sourceTableName;
	private String sourceColumn;
	private String businessRule;

	// Reads "TgtEnvName" into the property tgtEnvironmentName.
	@XmlElement(name = "TgtEnvName")
	public String getTgtEnvironmentName() {
		return tgtEnvironmentName;
	}

	public void setTgtEnvironmentName(String tgtEnvironmentName) {
		this.tgtEnvironmentName = tgtEnvironmentName;
	}

	@XmlElement(name = "TgtTableName")
	public String getTgtTableName() {
		return tgtTableName;
	}

	public void setTgtTableName(String tgtTableName) {
		this.tgtTableName = tgtTableName;
	}

	@XmlElement(name = "TgtColumnName")
	public String getTgtColumnName() {
		return tgtColumnName;
	}

	public void setTgtColumnName(String tgtColumnName) {
		this.tgtColumnName = tgtColumnName;
	}

	// The element is named "TgtColumnNameDatatype", not "TgtColumnDatatype"; input using the
	// shorter name would leave this property null.
	@XmlElement(name = "TgtColumnNameDatatype")
	public String getTgtColumnDatatype() {
		return tgtColumnDatatype;
	}

	public void setTgtColumnDatatype(String tgtColumnDatatype) {
		this.tgtColumnDatatype = tgtColumnDatatype;
	}

	@XmlElement(name = "TgtColumnNullableFlag")
	public String getTgtColumnNullableFlag() {
		return tgtColumnNullableFlag;
	}

	public void setTgtColumnNullableFlag(String tgtColumnNullableFlag) {
		this.tgtColumnNullableFlag = tgtColumnNullableFlag;
	}

	// Primary-key flag text, kept as read with no conversion to boolean.
	@XmlElement(name = "TgtPrimaryKeyFlag")
	public String getTgtPrimaryKeyFlag() {
		return tgtPrimaryKeyFlag;
	}

	public void setTgtPrimaryKeyFlag(String tgtPrimaryKeyFlag) {
		this.tgtPrimaryKeyFlag = tgtPrimaryKeyFlag;
	}

	// "TgtColumnprec" has a lowercase p and is matched case-sensitively.
	@XmlElement(name = "TgtColumnprec")
	public String getTgtColumnPrecision() {
		return tgtColumnPrecision;
	}

	public void setTgtColumnPrecision(String tgtColumnPrecision) {
		this.tgtColumnPrecision = tgtColumnPrecision;
	}

	@XmlElement(name = "TgtColumnScale")
	public String getTgtColumnScale() {
		return tgtColumnScale;
	}

	public void setTgtColumnScale(String tgtColumnScale) {
		this.tgtColumnScale = tgtColumnScale;
	}

	// Splitting "CUSTOMER,ORDERS," with String.split(",") gives two names, because trailing empty
	// strings are dropped.
	@XmlElement(name = "SourceTableName")
	public String getSourceTableName() {
		return sourceTableName;
	}

	public void setSourceTableName(String sourceTableName) {
		this.sourceTableName = sourceTableName;
	}

	// Holds a comma-terminated list, as sourceTableName does, so both are split the same way.
	@XmlElement(name = "SourceColumn")
	public String getSourceColumn() {
		return sourceColumn;
	}

	public void setSourceColumn(String sourceColumn) {
		this.sourceColumn = sourceColumn;
	}

	// Business rule text, written last after the source names.
	@XmlElement(name = "BusinessRule")
	public String getBusinessRule() {
		return businessRule;
	}

	public void setBusinessRule(String businessRule) {
		this.businessRule = businessRule;
	}

}
