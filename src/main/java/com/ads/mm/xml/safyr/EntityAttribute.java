/*
 * Holds one attribute of an entity: its key and mandatory flags, its position, its domain and data
 * element names, and its descriptions. populateDigester registers rules for
 * exportContent/entity/attribute, so each attribute element becomes an instance that is handed to
 * addAttribute on the enclosing Entity when the element closes.
 */
package com.ads.mm.xml.safyr;

import org.apache.commons.digester3.Digester;

public class EntityAttribute {
	private String  attributeName;
	/**
	 * The flags default to false and pos defaults to 0 when the XML omits the matching child
	 * element.
	 */
	private boolean keyFlag;
	private boolean mandatory;
	private int     pos;
	private String  domainName;
	private String  dataElementName;
	private String  shortDesc;
	private String  shortDescUnique;
	private String  longDesc;

	public static void populateDigester(Digester digester) {
		digester.addObjectCreate("exportContent/entity/attribute", EntityAttribute.class);
		digester.addSetProperties("exportContent/entity/attribute");
		digester.addSetNext("exportContent/entity/attribute", "addAttribute");

		digester.addBeanPropertySetter("exportContent/entity/attribute/attributeName", "attributeName");
		// The setter rule converts body text to boolean, so <keyFlag>true</keyFlag> calls
		// setKeyFlag(true).
		digester.addBeanPropertySetter("exportContent/entity/attribute/keyFlag", "keyFlag");
		digester.addBeanPropertySetter("exportContent/entity/attribute/mandatory", "mandatory");
		// pos is parsed as an int, so <pos>3</pos> sets 3; SafyrUtil uses it as the column insert
		// order.
		digester.addBeanPropertySetter("exportContent/entity/attribute/pos", "pos");
		digester.addBeanPropertySetter("exportContent/entity/attribute/domainName", "domainName");
		// domainName and dataElementName stay plain strings here; the domain is resolved to its
		// data type later through ExportContent.findDomain.
		digester.addBeanPropertySetter("exportContent/entity/attribute/dataElementName", "dataElementName");
		digester.addBeanPropertySetter("exportContent/entity/attribute/shortDesc", "shortDesc");
		digester.addBeanPropertySetter("exportContent/entity/attribute/shortDescUnique", "shortDescUnique");
		digester.addBeanPropertySetter("exportContent/entity/attribute/longDesc", "longDesc");
	}

	public String getAttributeName() {
		return attributeName;
	}

	public void setAttributeName(String attributeName) {
		this.attributeName = attributeName;
	}

	public boolean isKeyFlag() {
		return keyFlag;
	}

	public void setKeyFlag(boolean keyFlag) {
		this.keyFlag = keyFlag;
	}

	public boolean isMandatory() {
		return mandatory;
	}

	public void setMandatory(boolean mandatory) {
		this.mandatory = mandatory;
	}

	public int getPos() {
		return pos;
	}

	public void setPos(int pos) {
		this.pos = pos;
	}

	public String getDomainName() {
		return domainName;
	}

	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}

	public String getDataElementName() {
		return dataElementName;
	}

	public void setDataElementName(String dataElementName) {
		this.dataElementName = dataElementName;
	}

	public String getShortDesc() {
		return shortDesc;
	}

	public void setShortDesc(String shortDesc) {
		this.shortDesc = shortDesc;
	}

	public String getShortDescUnique() {
		return shortDescUnique;
	}

	public void setShortDescUnique(String shortDescUnique) {
		this.shortDescUnique = shortDescUnique;
	}

	public String getLongDesc() {
		return longDesc;
	}

	public void setLongDesc(String longDesc) {
		this.longDesc = longDesc;
	}
}
