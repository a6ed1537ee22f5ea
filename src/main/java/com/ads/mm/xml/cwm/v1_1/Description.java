/*
 * Maps a CWM:Description element found at one exact depth, under the Catalog, Schema and Table
 * owned elements, to a bean of seven string fields taken from its attributes. Digester creates the
 * bean when the element opens and fills the fields from the attributes. When the element closes,
 * it calls addDescription on the object directly beneath it on the stack, which must offer that
 * method. A Description at any other path matches none of these rules and is skipped.
 */
package com.ads.mm.xml.cwm.v1_1;

import org.apache.commons.digester3.Digester;

/**
 * May be bound to a model element.
 */
public class Description {

	private String id;
	private String visibility;
	private String language;
	private String type;
	private String body;
	private String namespace;
	private String modelElement;


	/**
	 * Every rule repeats the full element path, so changing the nesting means editing all nine
	 * strings. The plain addSetProperties call copies attributes onto same-named properties, and
	 * the explicit pairs that follow name each mapping one by one.
	 */
	public static void populateDigester(Digester digester) {
		digester.addObjectCreate(
				"XMI/XMI.content/CWMRDB:Catalog" +
						"/CWM:Namespace.ownedElement/CWMRDB:Schema" +
						"/CWM:Namespace.ownedElement/CWMRDB:Table" +
						"/CWM:Namespace.ownedElement/CWM:Description",
				Description.class);

		digester.addSetProperties(
				"XMI/XMI.content/CWMRDB:Catalog" +
						"/CWM:Namespace.ownedElement/CWMRDB:Schema" +
						"/CWM:Namespace.ownedElement/CWMRDB:Table" +
						"/CWM:Namespace.ownedElement/CWM:Description");
		// xmi.id cannot be a bean property name because of the dot, so it is routed to setId; for
		// example xmi.id="_42" ends up as id "_42".
		digester.addSetProperties(
				"XMI/XMI.content/CWMRDB:Catalog" +
						"/CWM:Namespace.ownedElement/CWMRDB:Schema" +
						"/CWM:Namespace.ownedElement/CWMRDB:Table" +
						"/CWM:Namespace.ownedElement/CWM:Description",
				"xmi.id",
				"id");
		digester.addSetProperties(
				"XMI/XMI.content/CWMRDB:Catalog" +
						"/CWM:Namespace.ownedElement/CWMRDB:Schema" +
						"/CWM:Namespace.ownedElement/CWMRDB:Table" +
						"/CWM:Namespace.ownedElement/CWM:Description",
				"visibility",
				"visibility");
		digester.addSetProperties(
				"XMI/XMI.content/CWMRDB:Catalog" +
						"/CWM:Namespace.ownedElement/CWMRDB:Schema" +
						"/CWM:Namespace.ownedElement/CWMRDB:Table" +
						"/CWM:Namespace.ownedElement/CWM:Description",
				"language",
				"language");
		digester.addSetProperties(
				"XMI/XMI.content/CWMRDB:Catalog" +
						"/CWM:Namespace.ownedElement/CWMRDB:Schema" +
						"/CWM:Namespace.ownedElement/CWMRDB:Table" +
						"/CWM:Namespace.ownedElement/CWM:Description",
				"type",
				"type");
		digester.addSetProperties(
				"XMI/XMI.content/CWMRDB:Catalog" +
						"/CWM:Namespace.ownedElement/CWMRDB:Schema" +
						"/CWM:Namespace.ownedElement/CWMRDB:Table" +
						"/CWM:Namespace.ownedElement/CWM:Description",
				"body",
				"body");
		// namespace and modelElement keep the raw attribute strings; nothing here resolves them to
		// other objects.
		digester.addSetProperties(
				"XMI/XMI.content/CWMRDB:Catalog" +
						"/CWM:Namespace.ownedElement/CWMRDB:Schema" +
						"/CWM:Namespace.ownedElement/CWMRDB:Table" +
						"/CWM:Namespace.ownedElement/CWM:Description",
				"namespace",
				"namespace");
		digester.addSetProperties(
				"XMI/XMI.content/CWMRDB:Catalog" +
						"/CWM:Namespace.ownedElement/CWMRDB:Schema" +
						"/CWM:Namespace.ownedElement/CWMRDB:Table" +
						"/CWM:Namespace.ownedElement/CWM:Description",
				"modelElement",
				"modelElement");

		// Runs at the closing tag, after all attributes have been set, so the parent receives a
		// fully populated Description.
		digester.addSetNext(
				"XMI/XMI.content/CWMRDB:Catalog" +
						"/CWM:Namespace.ownedElement/CWMRDB:Schema" +
						"/CWM:Namespace.ownedElement/CWMRDB:Table" +
						"/CWM:Namespace.ownedElement/CWM:Description",
				"addDescription");
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getVisibility() {
		return visibility;
	}

	public void setVisibility(String visibility) {
		this.visibility = visibility;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getNamespace() {
		return namespace;
	}

	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}

	public String getModelElement() {
		return modelElement;
	}

	public void setModelElement(String modelElement) {
		this.modelElement = modelElement;
	}
}
