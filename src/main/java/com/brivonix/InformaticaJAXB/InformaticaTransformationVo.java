/*
 * JAXB bean for one transformation entry, bound by property access so the getters map its two
 * values to the XML elements TransformationName and SrcColumnName, in that order. The empty type
 * name makes it an anonymous schema type.
 */
package com.brivonix.InformaticaJAXB;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The propOrder entries must match the bean property names taken from the getters, not the XML
 * element names, or JAXB rejects the class.
 */
@XmlType(name = "", propOrder = { "transformationName", "sourceColumnName" })
@XmlAccessorType(XmlAccessType.PROPERTY)
public class InformaticaTransformationVo {

	private String transformationName;
	private String sourceColumnName;

	/**
	 * Name of the transformation
	 *
	 * @return String
	 */
	@XmlElement(name = "TransformationName")
	public String getTransformationName() {
		return transformationName;
	}

	public void setTransformationName(String transformationName) {
		this.transformationName = transformationName;
	}

	/**
	 * Name of the source column
	 *
	 * @return String
	 */
	@XmlElement(name = "SrcColumnName")
	public String getSourceColumnName() {
		return sourceColumnName;
	}

	public void setSourceColumnName(String sourceColumnName) {
		this.sourceColumnName = sourceColumnName;
	}

}
