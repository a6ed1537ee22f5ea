package com.quarazo.cfx.connectors.pbi.eon.map.pojo;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Root element StableEntries holds Entry children in document order. Entry is optional here,
 * unlike Item in Items, so an empty element keeps the list null until getEntry.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "entry" })
@XmlRootElement(name = "StableEntries")
public class StableEntries {

	@XmlElement(name = "Entry")
	protected List<Entry> entry;

	/**
	 * The live list of entries; it is created on first access, so it is never null.
	 */
	public List<Entry> getEntry() {
		if (entry == null) {
			entry = new ArrayList<Entry>();
		}
		return this.entry;
	}

}
