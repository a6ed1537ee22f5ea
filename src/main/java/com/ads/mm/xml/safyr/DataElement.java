/*
 * Holds one data element from an export file: its name, its domain name and its unique short
 * description. populateDigester registers the Digester rules that build it from XML.
 */
package com.ads.mm.xml.safyr;

import org.apache.commons.digester3.Digester;

public class DataElement {
	private String dataElementName;
	private String domainName;
	private String shortDescUnique;

	/**
	 * Each exportContent/dataElement element creates an instance and copies matching XML
	 * attributes onto it. Child element text then fills the fields, and when the element closes
	 * the instance is passed to addDataElement on the ExportContent root beneath it.
	 */
	public static void populateDigester(Digester digester) {
		digester.addObjectCreate("exportContent/dataElement", DataElement.class);
		digester.addSetProperties("exportContent/dataElement");
		digester.addSetNext("exportContent/dataElement", "addDataElement");

		digester.addBeanPropertySetter("exportContent/dataElement/dataElementName", "dataElementName");
		digester.addBeanPropertySetter("exportContent/dataElement/domainName", "domainName");
		digester.addBeanPropertySetter("exportContent/dataElement/shortDescUnique", "shortDescUnique");
	}

	public String getDataElementName() {
		return dataElementName;
	}

	public void setDataElementName(String dataElementName) {
		this.dataElementName = dataElementName;
	}

	public String getDomainName() {
		return domainName;
	}

	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}

	public String getShortDescUnique() {
		return shortDescUnique;
	}

	public void setShortDescUnique(String shortDescUnique) {
		this.shortDescUnique = shortDescUnique;
	}
}
