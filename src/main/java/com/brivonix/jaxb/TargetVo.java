/*
 * A serializable JAXB bean that carries one target column's names, type attributes, flags,
 * description, business rule and source column. JAXB reads and writes it through its getters
 * because access is by property, emits elements in the class's propOrder, and takes element names
 * from each getter's @XmlElement. Most setters trim their input, so passing null to them throws
 * NullPointerException. The system and environment name setters store the value exactly as given.
 * setTgtColumnDatatype first swaps the raw type for its entry in a class-wide conversion map
 * loaded once for "SqlServer", then trims the result.
 */
package com.brivonix.jaxb;

import com.brivonix.util.ApplicationUtil;

import java.io.Serializable;
import java.util.HashMap;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This class represents the jaxb for Target
 */

// Target tag properties order
@XmlType(name = "" , 
propOrder =
	{	"tgtSysName",
		"tgtEnvName",
		"tgtTableName", 
		"tgtColumnName", 
		"tgtColumnDatatype", 
		"tgtColumnNullableFlag", 
		"tgtColumnPrecision", 
		"tgtColumnScale", 
		"tgtColumnDesc", 
		"tgtColumnKeyFlag",
		"businessRule",
		"tgtColumnLength" , 
		"tgtColumnDef" , 
		"sourceColumn"  
	})

// Instructing JAXB to do annotation based mapping
@XmlAccessorType(XmlAccessType.PROPERTY)
public class TargetVo implements Serializable{

	private static final long serialVersionUID = 1L;
	// Data type conversion map
	final static HashMap<String, String> _hmDataTypeConversionMap = ApplicationUtil.loadDataTypeConversionMap("SqlServer");

	// Properties related to Target
	private String tgtSysName;
	private String tgtEnvName;
	private String tgtTableName;
	private String tgtColumnName;
	// Holds the converted datatype when the conversion map has an entry for the raw value,
	// otherwise the raw value, trimmed in both cases.
	private String tgtColumnDatatype;
	private String tgtColumnNullableFlag;
	private String tgtColumnPrecision;
	private String tgtColumnScale;
	private String businessRule;
	private String tgtColumnLength;
	private String tgtColumnDef;
	private String sourceColumn;
	private String tgtColumnDesc;
	private String tgtColumnKeyFlag;
	
	
	// JAXB needs this public no-argument constructor to create instances while unmarshalling.
	public TargetVo() {		
	}

	/**
	 * 
	 * @return tgtSysName
	 */
	@XmlElement(name = "TgtSysName")
	public String getTgtSysName() {
		return tgtSysName;
	}

	/**
	 * 
	 * @param tgtSysName
	 */
	public void setTgtSysName(String tgtSysName) {
		// Unlike most setters in this class, this one keeps surrounding spaces and accepts null.
		this.tgtSysName = tgtSysName;
	}

	/**
	 * 
	 * @return tgtEnvName
	 */
	@XmlElement(name = "TgtEnvName")
	public String getTgtEnvName() {
		return tgtEnvName;
	}

	/**
	 * 
	 * @param tgtEnvName
	 */
	public void setTgtEnvName(String tgtEnvName) {
		// Like setTgtSysName, stores the value untrimmed and accepts null.
		this.tgtEnvName = tgtEnvName;
	}

	/**
	 * 
	 * @return sourceColumn
	 */
	@XmlElement(name = "SourceColumn")
	public String getSourceColumn() {
		return sourceColumn;
	}

	/**
	 * 
	 * @param sourceColumn
	 */
	public void setSourceColumn(String sourceColumn) {
		// trim() runs on the argument itself, so a null source column throws NullPointerException.
		this.sourceColumn = sourceColumn.trim();
	}

	/**
	 * 
	 * @return tgtColumnDef
	 */
	@XmlElement(name = "TgtColumnDef")
	public String getTgtColumnDef() {
		return tgtColumnDef;
	}

	/**
	 * 
	 * @param tgtColumnDef
	 */
	public void setTgtColumnDef(String tgtColumnDef) {
		this.tgtColumnDef = tgtColumnDef.trim();
	}

	/**
	 * 
	 * @return tgtColumnLength
	 */
	@XmlElement(name = "TgtColumnLength")
	public String getTgtColumnLength() {
		return tgtColumnLength;
	}

	/**
	 * 
	 * @param tgtColumnLength
	 */
	public void setTgtColumnLength(String tgtColumnLength) {
		this.tgtColumnLength = tgtColumnLength.trim();
	}

	/**
	 * 
	 * @return businessRule
	 */
	@XmlElement(name = "BusinessRule")
	public String getBusinessRule() {
		return businessRule;
	}

	/**
	 * 
	 * @param businessRule
	 */
	public void setBusinessRule(String businessRule) {
		this.businessRule = businessRule.trim();
	}

	/**
	 * 
	 * @return tgtColumnKeyFlag
	 */
	@XmlElement(name = "TgtColumnKeyFlag")
	public String getTgtColumnKeyFlag() {
		return tgtColumnKeyFlag;
	}

	/**
	 * 
	 * @param tgtColumnKeyFlag
	 */
	public void setTgtColumnKeyFlag(String tgtColumnKeyFlag) {
		this.tgtColumnKeyFlag = tgtColumnKeyFlag.trim();
	}

	/**
	 * 
	 * @return tgtColumnDesc
	 */
	@XmlElement(name = "TgtColumnDesc")
	public String getTgtColumnDesc() {
		return tgtColumnDesc;
	}

	/**
	 * 
	 * @param tgtColumnDesc
	 */
	public void setTgtColumnDesc(String tgtColumnDesc) {
		this.tgtColumnDesc = tgtColumnDesc.trim();
	}

	/**
	 * 
	 * @return tgtTableName
	 */
	@XmlElement(name = "TgtTableName")
	public String getTgtTableName() {
		return tgtTableName;
	}

	/**
	 * 
	 * @param tgtTableName
	 */
	public void setTgtTableName(String tgtTableName) {
		this.tgtTableName = tgtTableName.trim();
	}

	/**
	 * 
	 * @return tgtColumnName
	 */
	@XmlElement(name = "TgtColumnName")
	public String getTgtColumnName() {
		return tgtColumnName;
	}

	/**
	 * 
	 * @param tgtColumnName
	 */
	public void setTgtColumnName(String tgtColumnName) {
		this.tgtColumnName = tgtColumnName.trim();
	}

	/**
	 * 
	 * @return tgtColumnDatatype
	 */
	@XmlElement(name = "TgtColumnNameDatatype")
	public String getTgtColumnDatatype() {
		// JAXB writes this value under the element name TgtColumnNameDatatype, which differs from
		// the property name.
		return tgtColumnDatatype;
	}

	/**
	 * 
	 * @param tgtColumnDatatype
	 */
	public void setTgtColumnDatatype(String tgtColumnDatatype) {
		// The lookup uses the untrimmed argument, so a key must match exactly: with an entry for
		// "int", the input "int" is replaced, but " int " misses and is stored as "int". A null
		// argument also misses and then fails at trim().
		final String DataType = _hmDataTypeConversionMap.get(tgtColumnDatatype);
		// Falls back to the caller's value when the map has no entry for it.
		tgtColumnDatatype = (DataType == null) ? tgtColumnDatatype : DataType;
		// Trimming happens after conversion, so mapped values are trimmed too.
		this.tgtColumnDatatype = tgtColumnDatatype.trim();
	}

	/**
	 * 
	 * @return tgtColumnNullableFlag
	 */
	@XmlElement(name = "TgtColumnNullableFlag")
	public String getTgtColumnNullableFlag() {
		return tgtColumnNullableFlag;
	}

	/**
	 * 
	 * @param tgtColumnNullableFlag
	 */
	public void setTgtColumnNullableFlag(String tgtColumnNullableFlag) {
		this.tgtColumnNullableFlag = tgtColumnNullableFlag.trim();
	}
	

	/**
	 * 
	 * @return tgtColumnPrecision
	 */
	@XmlElement(name = "TgtColumnprec")
	public String getTgtColumnPrecision() {
		// JAXB reads and writes precision under the element TgtColumnprec.
		return tgtColumnPrecision;
	}

	/**
	 * 
	 * @param tgtColumnPrecision
	 */
	public void setTgtColumnPrecision(String tgtColumnPrecision) {
		this.tgtColumnPrecision = tgtColumnPrecision.trim();
	}

	/**
	 * 
	 * @return tgtColumnScale
	 */
	@XmlElement(name = "TgtColumnScale")
	public String getTgtColumnScale() {
		return tgtColumnScale;
	}

	/**
	 * 
	 * @param tgtColumnScale
	 */
	public void setTgtColumnScale(String tgtColumnScale) {
		this.tgtColumnScale = tgtColumnScale.trim();
	}

}
