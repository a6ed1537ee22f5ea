/*
 * Records one CWM:StructuralFeature reference listed under a PrimaryKey's UniqueKey.feature
 * element, keeping only its xmi.idref. At the closing tag Digester calls addStructuralFeature on
 * the PrimaryKey beneath it, so the key's feature references accumulate in document order.
 */
package com.ads.mm.xml.cwm.v1_1;

import org.apache.commons.digester3.Digester;

/**
 * Underlying structural feature associated with a primary table columns.
 */
public class PKStructuralFeature {

	/**
	 * Holds the referenced id string unchanged, for example "_5" for xmi.idref="_5". Its path
	 * differs from FKStructuralFeature's in the PrimaryKey and UniqueKey.feature steps, so the two
	 * never match the same element.
	 */
	private String idref;

	public static void populateDigester(Digester digester) {
		digester.addObjectCreate(
				"XMI/XMI.content/CWMRDB:Catalog" +
						"/CWM:Namespace.ownedElement/CWMRDB:Schema" +
						"/CWM:Namespace.ownedElement/CWMRDB:Table" +
						"/CWM:Namespace.ownedElement/CWMRDB:PrimaryKey" +
						"/CWM:UniqueKey.feature/CWM:StructuralFeature",
				PKStructuralFeature.class);

		digester.addSetProperties(
				"XMI/XMI.content/CWMRDB:Catalog" +
						"/CWM:Namespace.ownedElement/CWMRDB:Schema" +
						"/CWM:Namespace.ownedElement/CWMRDB:Table" +
						"/CWM:Namespace.ownedElement/CWMRDB:PrimaryKey" +
						"/CWM:UniqueKey.feature/CWM:StructuralFeature");
		digester.addSetProperties(
				"XMI/XMI.content/CWMRDB:Catalog" +
						"/CWM:Namespace.ownedElement/CWMRDB:Schema" +
						"/CWM:Namespace.ownedElement/CWMRDB:Table" +
						"/CWM:Namespace.ownedElement/CWMRDB:PrimaryKey" +
						"/CWM:UniqueKey.feature/CWM:StructuralFeature",
				"xmi.idref",
				"idref");

		digester.addSetNext(
				"XMI/XMI.content/CWMRDB:Catalog" +
						"/CWM:Namespace.ownedElement/CWMRDB:Schema" +
						"/CWM:Namespace.ownedElement/CWMRDB:Table" +
						"/CWM:Namespace.ownedElement/CWMRDB:PrimaryKey" +
						"/CWM:UniqueKey.feature/CWM:StructuralFeature",
				"addStructuralFeature");
	}

	public String getIdref() {
		return idref;
	}

	public void setIdref(String idref) {
		this.idref = idref;
	}
}
