package com.quarazo.cfx.connectors.pbi.eon.map.pojo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Items" type="{}Items"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "items" })
@XmlRootElement(name = "LocalPackageMetadataFile")
public class LocalPackageMetadataFile {

	// Items is the only child of the root. A document without Items still unmarshals when no
	// schema is set, leaving this field null.
	@XmlElement(name = "Items", required = true)
	protected Items items;

	/**
	 * Gets the value of the items property.
	 * 
	 * @return possible object is {@link Items }
	 * 
	 */
	public Items getItems() {
		return items;
	}

	/**
	 * Sets the value of the items property.
	 * 
	 * @param value
	 *            allowed object is {@link Items }
	 * 
	 */
	public void setItems(Items value) {
		this.items = value;
	}

}
