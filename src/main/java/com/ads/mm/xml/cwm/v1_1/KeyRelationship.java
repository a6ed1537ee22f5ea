/*
 * Records one CWM:KeyRelationship reference listed under a PrimaryKey's UniqueKey.keyRelationship
 * element, keeping only its xmi.idref. Digester creates it when the element opens and sets idref.
 * At the closing tag it calls addKeyRelationship on the PrimaryKey beneath it, which appends the
 * bean to that key's list.
 */
package com.ads.mm.xml.cwm.v1_1;

import org.apache.commons.digester3.Digester;

/**
 * Underlying key relation associated with primary key columns.
 */
public class KeyRelationship {

	/**
	 * The referenced id as written in xmi.idref, for example xmi.idref="_9" gives "_9". The dotted
	 * attribute name is why an explicit mapping to this property is registered.
	 */
	private String idref;

	public static void populateDigester(Digester digester) {
		digester.addObjectCreate(
				"XMI/XMI.content/CWMRDB:Catalog" +
						"/CWM:Namespace.ownedElement/CWMRDB:Schema" +
						"/CWM:Namespace.ownedElement/CWMRDB:Table" +
						"/CWM:Namespace.ownedElement/CWMRDB:PrimaryKey" +
						"/CWM:UniqueKey.keyRelationship/CWM:KeyRelationship",
				KeyRelationship.class);

		digester.addSetProperties(
				"XMI/XMI.content/CWMRDB:Catalog" +
						"/CWM:Namespace.ownedElement/CWMRDB:Schema" +
						"/CWM:Namespace.ownedElement/CWMRDB:Table" +
						"/CWM:Namespace.ownedElement/CWMRDB:PrimaryKey" +
						"/CWM:UniqueKey.keyRelationship/CWM:KeyRelationship");
		digester.addSetProperties(
				"XMI/XMI.content/CWMRDB:Catalog" +
						"/CWM:Namespace.ownedElement/CWMRDB:Schema" +
						"/CWM:Namespace.ownedElement/CWMRDB:Table" +
						"/CWM:Namespace.ownedElement/CWMRDB:PrimaryKey" +
						"/CWM:UniqueKey.keyRelationship/CWM:KeyRelationship",
				"xmi.idref",
				"idref");

		digester.addSetNext(
				"XMI/XMI.content/CWMRDB:Catalog" +
						"/CWM:Namespace.ownedElement/CWMRDB:Schema" +
						"/CWM:Namespace.ownedElement/CWMRDB:Table" +
						"/CWM:Namespace.ownedElement/CWMRDB:PrimaryKey" +
						"/CWM:UniqueKey.keyRelationship/CWM:KeyRelationship",
				"addKeyRelationship");
	}

	public String getIdref() {
		return idref;
	}

	public void setIdref(String idref) {
		this.idref = idref;
	}
}
