/*
 * Captures one CWM:StructuralFeature reference listed under a ForeignKey's KeyRelationship.feature
 * element, keeping only its xmi.idref attribute. Digester creates it when the element opens and
 * sets idref. At the closing tag it adds the bean to the enclosing ForeignKey through
 * addStructuralFeature, so each reference becomes one list entry in document order.
 */
package com.ads.mm.xml.cwm.v1_1;

import org.apache.commons.digester3.Digester;

/**
 * Underlying structural features associated with a reference table columns.
 */
public class FKStructuralFeature {

	/**
	 * Holds the referenced id string as written, for example "_12" from xmi.idref="_12"; no lookup
	 * of the target happens here.
	 */
	private String idref;

	public static void populateDigester(Digester digester) {
		digester.addObjectCreate(
				"XMI/XMI.content/CWMRDB:Catalog" +
						"/CWM:Namespace.ownedElement/CWMRDB:Schema" +
						"/CWM:Namespace.ownedElement/CWMRDB:Table" +
						"/CWM:Namespace.ownedElement/CWMRDB:ForeignKey" +
						"/CWM:KeyRelationship.feature/CWM:StructuralFeature",
				FKStructuralFeature.class);

		digester.addSetProperties(
				"XMI/XMI.content/CWMRDB:Catalog" +
						"/CWM:Namespace.ownedElement/CWMRDB:Schema" +
						"/CWM:Namespace.ownedElement/CWMRDB:Table" +
						"/CWM:Namespace.ownedElement/CWMRDB:ForeignKey" +
						"/CWM:KeyRelationship.feature/CWM:StructuralFeature");
		digester.addSetProperties(
				"XMI/XMI.content/CWMRDB:Catalog" +
						"/CWM:Namespace.ownedElement/CWMRDB:Schema" +
						"/CWM:Namespace.ownedElement/CWMRDB:Table" +
						"/CWM:Namespace.ownedElement/CWMRDB:ForeignKey" +
						"/CWM:KeyRelationship.feature/CWM:StructuralFeature",
				"xmi.idref",
				"idref");

		digester.addSetNext(
				"XMI/XMI.content/CWMRDB:Catalog" +
						"/CWM:Namespace.ownedElement/CWMRDB:Schema" +
						"/CWM:Namespace.ownedElement/CWMRDB:Table" +
						"/CWM:Namespace.ownedElement/CWMRDB:ForeignKey" +
						"/CWM:KeyRelationship.feature/CWM:StructuralFeature",
				"addStructuralFeature");
	}

	public String getIdref() {
		return idref;
	}

	public void setIdref(String idref) {
		this.idref = idref;
	}
}
