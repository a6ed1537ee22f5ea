/*
 * Maps a CWMRDB:Catalog element directly under XMI.content to a Catalog bean. Digester creates the
 * bean when the tag opens and copies its xmi.id, name and visibility attributes into the string
 * fields. At the closing tag it hands the bean to the Content bean beneath it through setCatalog.
 * Schema rules are registered from populateDigester as well, so registering Catalog also wires the
 * schemas that fill the list.
 */
package com.ads.mm.xml.cwm.v1_1;

import java.util.ArrayList;

import org.apache.commons.digester3.Digester;

/**
 * One level below an XMI field. A catalog is an optional element
 * that contains a set of schemas in the repository environment.
 */
public class Catalog {

	private String id;
	private String name;
	private String visibility;
	/**
	 * Starts empty and is returned by getSchemas as the same live list, not a copy; addSchema only
	 * appends, so entries keep arrival order and duplicates are kept.
	 */
	private ArrayList<Schema> schemas = new ArrayList<Schema>();


	public static void populateDigester(Digester digester) {
		digester.addObjectCreate(
				"XMI/XMI.content/CWMRDB:Catalog",
				Catalog.class);

		digester.addSetProperties("XMI/XMI.content/CWMRDB:Catalog");
		digester.addSetProperties(
				"XMI/XMI.content/CWMRDB:Catalog",
				"xmi.id",
				"id");
		digester.addSetProperties(
				"XMI/XMI.content/CWMRDB:Catalog",
				"name",
				"name");
		digester.addSetProperties(
				"XMI/XMI.content/CWMRDB:Catalog",
				"visibility",
				"visibility");

		digester.addSetNext(
				"XMI/XMI.content/CWMRDB:Catalog",
				"setCatalog");

		// notice orders!
		Schema.populateDigester(digester);
	}

	public void addSchema(Schema schema) {
		schemas.add(schema);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVisibility() {
		return visibility;
	}

	public void setVisibility(String visibility) {
		this.visibility = visibility;
	}

	public ArrayList<Schema> getSchemas() {
		return schemas;
	}
}
