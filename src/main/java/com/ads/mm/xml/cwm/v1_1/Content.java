/*
 * Builds the Content bean for XMI/XMI.content and passes it to the enclosing object with
 * setContent when the element closes. Its populateDigester also registers the Catalog,
 * SQLDistinctType and SQLSimpleType rules, so one call wires the whole content subtree below it.
 */
package com.ads.mm.xml.cwm.v1_1;

import java.util.ArrayList;

import org.apache.commons.digester3.Digester;

/**
 * Immediately below an XMI field.
 */
public class Content {

	/**
	 * Holds a single catalog; if several Catalog elements appear, each setCatalog call replaces
	 * the previous one and only the last is kept.
	 */
	private Catalog catalog;
	private ArrayList<SQLDistinctType> sqlDistinctTypes = new ArrayList<SQLDistinctType>();
	private ArrayList<SQLSimpleType> sqlSimpleTypes = new ArrayList<SQLSimpleType>();


	public static void populateDigester(Digester digester) {

		digester.addObjectCreate("XMI/XMI.content", Content.class);
		digester.addSetNext("XMI/XMI.content", "setContent");

		Catalog.populateDigester(digester);
		SQLDistinctType.populateDigester(digester);
		SQLSimpleType.populateDigester(digester);
	}

	public void addSQLDistinctType(SQLDistinctType sqlDistinctType) {
		sqlDistinctTypes.add(sqlDistinctType);
	}

	public void addSQLSimpleType(SQLSimpleType sqlSimpleType) {
		sqlSimpleTypes.add(sqlSimpleType);
	}

	public ArrayList<SQLDistinctType> getSQLDistinctTypes() {
		return sqlDistinctTypes;
	}

	public ArrayList<SQLSimpleType> getSQLSimpleTypes() {
		return sqlSimpleTypes;
	}

	public Catalog getCatalog() {
		return catalog;
	}

	public void setCatalog(Catalog catalog) {
		this.catalog = catalog;
	}

}
