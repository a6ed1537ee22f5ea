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
 *         &lt;element name="ItemLocation" type="{}ItemLocation"/>
 *         &lt;element name="StableEntries" type="{}StableEntries"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "itemLocation", "stableEntries" })
@XmlRootElement(name = "Item")
public class Item {

	// Field access means JAXB reads and writes these fields directly, not through the accessors.
	// propOrder puts ItemLocation before StableEntries when marshalling.
	@XmlElement(name = "ItemLocation", required = true)
	protected ItemLocation itemLocation;
	// JAXB does not enforce required while unmarshalling unless a schema is set, so this field can
	// still be null after a read.
	@XmlElement(name = "StableEntries", required = true)
	protected StableEntries stableEntries;

	/**
	 * Gets the value of the itemLocation property.
	 * 
	 * @return possible object is {@link ItemLocation }
	 * 
	 */
	public ItemLocation getItemLocation() {
		return itemLocation;
	}

	/**
	 * Sets the value of the itemLocation property.
	 * 
	 * @param value
	 *            allowed object is {@link ItemLocation }
	 * 
	 */
	public void setItemLocation(ItemLocation value) {
		this.itemLocation = value;
	}

	/**
	 * Gets the value of the stableEntries property.
	 * 
	 * @return possible object is {@link StableEntries }
	 * 
	 */
	public StableEntries getStableEntries() {
		return stableEntries;
	}

	/**
	 * Sets the value of the stableEntries property.
	 * 
	 * @param value
	 *            allowed object is {@link StableEntries }
	 * 
	 */
	public void setStableEntries(StableEntries value) {
		this.stableEntries = value;
	}

}
