/*
 * Holds one domain from an export file, with its data types, length, decimals and descriptions.
 * populateDigester registers the rules that build an instance from each exportContent/domain
 * element and hand it to the root's addDomain.
 */
package com.ads.mm.xml.safyr;

import org.apache.commons.digester3.Digester;

public class Domain {
	private String domainName;
	private String dataType;
	private String dataType_ERP;
	private String dataType_SourceDB;
	/**
	 * Both ints default to 0 when the XML omits them, so a missing length reads the same as a zero
	 * length; SafyrUtil turns these values into strings such as "0".
	 */
	private int dataLength;
	private int dataDecimals;
	private String origin;
	private String shortDesc;
	private String shortDescUnique;

	/**
	 * Rules match exact paths only, so a domain element nested anywhere other than directly under
	 * exportContent is ignored. addSetProperties copies attribute values on the domain element
	 * before the child elements set fields from their body text.
	 */
	public static void populateDigester(Digester digester) {
		digester.addObjectCreate("exportContent/domain", Domain.class);
		digester.addSetProperties("exportContent/domain");
		digester.addSetNext("exportContent/domain", "addDomain");

		digester.addBeanPropertySetter("exportContent/domain/domainName", "domainName");
		digester.addBeanPropertySetter("exportContent/domain/dataType", "dataType");
		digester.addBeanPropertySetter("exportContent/domain/dataType_ERP", "dataType_ERP");
		digester.addBeanPropertySetter("exportContent/domain/dataType_SourceDB", "dataType_SourceDB");
		// The setter rule converts body text to int, so <dataLength>10</dataLength> ends in
		// setDataLength(10).
		digester.addBeanPropertySetter("exportContent/domain/dataLength", "dataLength");
		digester.addBeanPropertySetter("exportContent/domain/dataDecimals", "dataDecimals");
		digester.addBeanPropertySetter("exportContent/domain/origin", "origin");
		digester.addBeanPropertySetter("exportContent/domain/shortDesc", "shortDesc");
		digester.addBeanPropertySetter("exportContent/domain/shortDescUnique", "shortDescUnique");
	}

	public String getDomainName() {
		return domainName;
	}

	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getDataType_ERP() {
		return dataType_ERP;
	}

	public void setDataType_ERP(String dataType_ERP) {
		this.dataType_ERP = dataType_ERP;
	}

	public String getDataType_SourceDB() {
		return dataType_SourceDB;
	}

	public void setDataType_SourceDB(String dataType_SourceDB) {
		this.dataType_SourceDB = dataType_SourceDB;
	}

	public int getDataLength() {
		return dataLength;
	}

	public void setDataLength(int dataLength) {
		this.dataLength = dataLength;
	}

	public int getDataDecimals() {
		return dataDecimals;
	}

	public void setDataDecimals(int dataDecimals) {
		this.dataDecimals = dataDecimals;
	}

	public String getOrigin() {
		return origin;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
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
}
