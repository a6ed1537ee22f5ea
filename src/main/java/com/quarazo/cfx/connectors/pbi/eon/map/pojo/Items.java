package com.quarazo.cfx.connectors.pbi.eon.map.pojo;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Root element Items holds the Item children in document order. It is bound by field, so getItem's
 * lazy creation does not run during unmarshalling.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "item" })
@XmlRootElement(name = "Items")
public class Items {

	// Required marks at least one Item element as expected. An Items element with none leaves the
	// field null until getItem is called.
	@XmlElement(name = "Item", required = true)
	protected List<Item> item;

	/**
	 * The live list of items; it is created on first access, so it is never null.
	 */
	public List<Item> getItem() {
		if (item == null) {
			item = new ArrayList<Item>();
		}
		return this.item;
	}

}
