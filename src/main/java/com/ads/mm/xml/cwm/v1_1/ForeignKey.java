/*
 * Turns a CWMRDB:ForeignKey element inside a Table's owned elements into a bean. Its attributes
 * become string fields, and each nested KeyRelationship.feature/StructuralFeature becomes an
 * FKStructuralFeature in a list. Digester creates the bean when the tag opens and, at the closing
 * tag, hands it to the object beneath it through addForeignKey. Registering this class's rules
 * also registers FKStructuralFeature, whose set-next rule appends to this ForeignKey while the key
 * element is open.
 */
package com.ads.mm.xml.cwm.v1_1;

import java.util.ArrayList;

import org.apache.commons.digester3.Digester;

/**
 * Reference to constraint associated with reference table or view.
 */
public class ForeignKey {

	private String id;
	private String name;
	private String visibility;
	private String namespace;
	/**
	 * feature and uniqueKey store the attribute text unchanged; nothing here resolves them to
	 * other elements.
	 */
	private String feature;
	private String uniqueKey;
	/**
	 * deleteRule and updateRule are also kept as raw strings; no value is parsed or checked, so
	 * any text passes through as is.
	 */
	private String deleteRule;
	private String updateRule;
	/**
	 * Filled while the ForeignKey element is open, with each nested structural feature appended at
	 * its closing tag. Order therefore follows the document, and a repeated idref yields a second
	 * entry.
	 */
	private ArrayList<FKStructuralFeature> structuralFeatures = new ArrayList<FKStructuralFeature>();


	public static void populateDigester(Digester digester) {
		digester.addObjectCreate(
				"XMI/XMI.content/CWMRDB:Catalog" +
						"/CWM:Namespace.ownedElement/CWMRDB:Schema" +
						"/CWM:Namespace.ownedElement/CWMRDB:Table" +
						"/CWM:Namespace.ownedElement/CWMRDB:ForeignKey",
				ForeignKey.class);

		digester.addSetProperties(
				"XMI/XMI.content/CWMRDB:Catalog" +
						"/CWM:Namespace.ownedElement/CWMRDB:Schema" +
						"/CWM:Namespace.ownedElement/CWMRDB:Table" +
						"/CWM:Namespace.ownedElement/CWMRDB:ForeignKey");
		// The dotted xmi.id attribute cannot name a bean property, hence the explicit mapping to
		// setId; for example xmi.id="_fk3" gives id "_fk3".
		digester.addSetProperties(
				"XMI/XMI.content/CWMRDB:Catalog" +
						"/CWM:Namespace.ownedElement/CWMRDB:Schema" +
						"/CWM:Namespace.ownedElement/CWMRDB:Table" +
						"/CWM:Namespace.ownedElement/CWMRDB:ForeignKey",
				"xmi.id",
				"id");
		digester.addSetProperties(
				"XMI/XMI.content/CWMRDB:Catalog" +
						"/CWM:Namespace.ownedElement/CWMRDB:Schema" +
						"/CWM:Namespace.ownedElement/CWMRDB:Table" +
						"/CWM:Namespace.ownedElement/CWMRDB:ForeignKey",
				"name",
				"name");
		digester.addSetProperties(
				"XMI/XMI.content/CWMRDB:Catalog" +
						"/CWM:Namespace.ownedElement/CWMRDB:Schema" +
						"/CWM:Namespace.ownedElement/CWMRDB:Table" +
						"/CWM:Namespace.ownedElement/CWMRDB:ForeignKey",
				"visibility",
				"visibility");
		digester.addSetProperties(
				"XMI/XMI.content/CWMRDB:Catalog" +
						"/CWM:Namespace.ownedElement/CWMRDB:Schema" +
						"/CWM:Namespace.ownedElement/CWMRDB:Table" +
						"/CWM:Namespace.ownedElement/CWMRDB:ForeignKey",
				"namespace",
				"namespace");
		digester.addSetProperties(
				"XMI/XMI.content/CWMRDB:Catalog" +
						"/CWM:Namespace.ownedElement/CWMRDB:Schema" +
						"/CWM:Namespace.ownedElement/CWMRDB:Table" +
						"/CWM:Namespace.ownedElement/CWMRDB:ForeignKey",
				"feature",
				"feature");
		digester.addSetProperties(
				"XMI/XMI.content/CWMRDB:Catalog" +
						"/CWM:Namespace.ownedElement/CWMRDB:Schema" +
						"/CWM:Namespace.ownedElement/CWMRDB:Table" +
						"/CWM:Namespace.ownedElement/CWMRDB:ForeignKey",
				"uniqueKey",
				"uniqueKey");
		digester.addSetProperties(
				"XMI/XMI.content/CWMRDB:Catalog" +
						"/CWM:Namespace.ownedElement/CWMRDB:Schema" +
						"/CWM:Namespace.ownedElement/CWMRDB:Table" +
						"/CWM:Namespace.ownedElement/CWMRDB:ForeignKey",
				"deleteRule",
				"deleteRule");
		digester.addSetProperties(
				"XMI/XMI.content/CWMRDB:Catalog" +
						"/CWM:Namespace.ownedElement/CWMRDB:Schema" +
						"/CWM:Namespace.ownedElement/CWMRDB:Table" +
						"/CWM:Namespace.ownedElement/CWMRDB:ForeignKey",
				"updateRule",
				"updateRule");

		// Fires at the ForeignKey's end tag, after all its children have been appended, so the
		// parent gets the bean with its feature list complete.
		digester.addSetNext(
				"XMI/XMI.content/CWMRDB:Catalog" +
						"/CWM:Namespace.ownedElement/CWMRDB:Schema" +
						"/CWM:Namespace.ownedElement/CWMRDB:Table" +
						"/CWM:Namespace.ownedElement/CWMRDB:ForeignKey",
				"addForeignKey");

		// notice orders!
		FKStructuralFeature.populateDigester(digester);
	}

	/**
	 * Goes through the getter, so after setStructuralFeatures(null) this throws
	 * NullPointerException; otherwise it appends without checking for duplicates.
	 */
	public void addStructuralFeature(FKStructuralFeature structuralFeature) {
		getStructuralFeatures().add(structuralFeature);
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

	public String getUniqueKey() {
		return uniqueKey;
	}

	public void setUniqueKey(String uniqueKey) {
		this.uniqueKey = uniqueKey;
	}

	public String getDeleteRule() {
		return deleteRule;
	}

	public void setDeleteRule(String deleteRule) {
		this.deleteRule = deleteRule;
	}

	public String getUpdateRule() {
		return updateRule;
	}

	public void setUpdateRule(String updateRule) {
		this.updateRule = updateRule;
	}

	public ArrayList<FKStructuralFeature> getStructuralFeatures() {
		return structuralFeatures;
	}

	/**
	 * Replaces the list object itself; later additions go to the supplied list, not to the one
	 * created with the bean.
	 */
	public void setStructuralFeatures(ArrayList<FKStructuralFeature> structuralFeatures) {
		this.structuralFeatures = structuralFeatures;
	}
}
