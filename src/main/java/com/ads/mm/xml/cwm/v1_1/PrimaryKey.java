/*
 * Maps a CWMRDB:PrimaryKey element in a Table's owned elements to a bean with five string fields
 * and two child lists. Digester creates it when the tag opens and copies the attributes. At the
 * closing tag it hands the bean to the object beneath it through addPrimaryKey. Rules for both
 * kinds of children are registered here too: KeyRelationship entries under
 * UniqueKey.keyRelationship and PKStructuralFeature entries under UniqueKey.feature, each appended
 * to this bean while it is on top of the stack.
 */
package com.ads.mm.xml.cwm.v1_1;

import java.util.ArrayList;

import org.apache.commons.digester3.Digester;

/**
 * Confirms to constraint associated with a primary table or view.
 */
public class PrimaryKey {

	private String id;
	private String name;
	private String visibility;
	private String namespace;
	private String feature;
	/**
	 * Both lists start empty and are only appended to by the add methods. They keep document order
	 * and duplicates, and the getters return them live.
	 */
	private ArrayList<KeyRelationship> keyRelationships = new ArrayList<KeyRelationship>();
	private ArrayList<PKStructuralFeature> structuralFeatures = new ArrayList<PKStructuralFeature>();


	public static void populateDigester(Digester digester) {
		digester.addObjectCreate(
				"XMI/XMI.content/CWMRDB:Catalog" +
						"/CWM:Namespace.ownedElement/CWMRDB:Schema" +
						"/CWM:Namespace.ownedElement/CWMRDB:Table" +
						"/CWM:Namespace.ownedElement/CWMRDB:PrimaryKey",
				PrimaryKey.class);

		digester.addSetProperties(
				"XMI/XMI.content/CWMRDB:Catalog" +
						"/CWM:Namespace.ownedElement/CWMRDB:Schema" +
						"/CWM:Namespace.ownedElement/CWMRDB:Table" +
						"/CWM:Namespace.ownedElement/CWMRDB:PrimaryKey");
		// xmi.id has a dot and so cannot match a property name; the explicit pair sends it to
		// setId, for example xmi.id="_pk1" gives id "_pk1".
		digester.addSetProperties(
				"XMI/XMI.content/CWMRDB:Catalog" +
						"/CWM:Namespace.ownedElement/CWMRDB:Schema" +
						"/CWM:Namespace.ownedElement/CWMRDB:Table" +
						"/CWM:Namespace.ownedElement/CWMRDB:PrimaryKey",
				"xmi.id",
				"id");
		digester.addSetProperties(
				"XMI/XMI.content/CWMRDB:Catalog" +
						"/CWM:Namespace.ownedElement/CWMRDB:Schema" +
						"/CWM:Namespace.ownedElement/CWMRDB:Table" +
						"/CWM:Namespace.ownedElement/CWMRDB:PrimaryKey",
				"name",
				"name");
		digester.addSetProperties(
				"XMI/XMI.content/CWMRDB:Catalog" +
						"/CWM:Namespace.ownedElement/CWMRDB:Schema" +
						"/CWM:Namespace.ownedElement/CWMRDB:Table" +
						"/CWM:Namespace.ownedElement/CWMRDB:PrimaryKey",
				"visibility",
				"visibility");
		digester.addSetProperties(
				"XMI/XMI.content/CWMRDB:Catalog" +
						"/CWM:Namespace.ownedElement/CWMRDB:Schema" +
						"/CWM:Namespace.ownedElement/CWMRDB:Table" +
						"/CWM:Namespace.ownedElement/CWMRDB:PrimaryKey",
				"namespace",
				"namespace");
		// feature keeps the attribute's raw text and is separate from the structuralFeatures list
		// filled from child elements.
		digester.addSetProperties(
				"XMI/XMI.content/CWMRDB:Catalog" +
						"/CWM:Namespace.ownedElement/CWMRDB:Schema" +
						"/CWM:Namespace.ownedElement/CWMRDB:Table" +
						"/CWM:Namespace.ownedElement/CWMRDB:PrimaryKey",
				"feature",
				"feature");

		// Fires at the end tag, after any nested key relationships and features have been
		// appended.
		digester.addSetNext(
				"XMI/XMI.content/CWMRDB:Catalog" +
						"/CWM:Namespace.ownedElement/CWMRDB:Schema" +
						"/CWM:Namespace.ownedElement/CWMRDB:Table" +
						"/CWM:Namespace.ownedElement/CWMRDB:PrimaryKey",
				"addPrimaryKey");

		// notice orders!
		KeyRelationship.populateDigester(digester);
		// The two child paths differ in their last two steps, so a child element is routed to only
		// one of the two lists.
		PKStructuralFeature.populateDigester(digester);
	}

	public void addKeyRelationship(KeyRelationship keyRelationship) {
		keyRelationships.add(keyRelationship);
	}

	public void addStructuralFeature(PKStructuralFeature structuralFeature) {
		structuralFeatures.add(structuralFeature);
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

	public String getNamespace() {
		return namespace;
	}

	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}

	public String getFeature() {
		return feature;
	}

	public void setFeature(String feature) {
		this.feature = feature;
	}

	public ArrayList<PKStructuralFeature> getStructuralFeatures() {
		return structuralFeatures;
	}

	public ArrayList<KeyRelationship> getKeyRelationships() {
		return keyRelationships;
	}
}
