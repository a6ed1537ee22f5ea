/*
 * Models one elements/element entry under XMI/Extension and registers its Digester rules. Its
 * type, name and idref come from XML attributes or from the text of child elements. It is appended
 * to UMLExtensionElements through addExtensionElement, and an attributes child is built by
 * UMLExtensionElementAttributes and set here through setAttributes.
 */
package com.ads.mm.xml.umlxmi;

import org.apache.commons.digester3.Digester;

public class UMLExtensionElement
{
	private String type;
	private String name;
	private String idref;
	private UMLExtensionElementAttributes attributes;

	public static void populateDigester(Digester digester)
	{
		digester.addObjectCreate("XMI/Extension/elements/element", UMLExtensionElement.class);
		digester.addSetProperties("XMI/Extension/elements/element");
		// Reads type from the text of a child element named xmi.type, whereas UMLModel maps an
		// xmi.type XML attribute instead.
		digester.addBeanPropertySetter("XMI/Extension/elements/element/xmi.type", "type");
		digester.addBeanPropertySetter("XMI/Extension/elements/element/name", "name");
		digester.addBeanPropertySetter("XMI/Extension/elements/element/idref", "idref");
		digester.addSetNext("XMI/Extension/elements/element", "addExtensionElement");
		UMLExtensionElementAttributes.populateDigester(digester);
	}
	public String getType()
	{
		return type;
	}
	public void setType(String type)
	{
		this.type = type;
	}
	public String getName()
	{
		return name;
	}
	public void setName(String name)
	{
		this.name = name;
	}
	public String getIdref()
	{
		return idref;
	}
	public void setIdref(String idref)
	{
		this.idref = idref;
	}
	public UMLExtensionElementAttributes getAttributes()
	{
		return attributes;
	}
	public void setAttributes(UMLExtensionElementAttributes attributes)
	{
		this.attributes = attributes;
	}
}
