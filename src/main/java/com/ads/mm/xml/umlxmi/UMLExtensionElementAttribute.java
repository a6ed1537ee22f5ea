/*
 * Models one attribute entry inside an extension element's attributes list and registers its
 * Digester rules. Name and idref come from XML attributes or child text. Each instance is appended
 * to UMLExtensionElementAttributes through addAttribute, and a properties child holding type,
 * precision and length is set on it through setProperties.
 */
package com.ads.mm.xml.umlxmi;

import org.apache.commons.digester3.Digester;

public class UMLExtensionElementAttribute
{
	private String name;
	private String idref;
	/**
	 * Stays null when the attribute element has no properties child.
	 */
	private UMLExtensionElementAttributeProperties properties;
	
	public static void populateDigester(Digester digester)
	{
		digester.addObjectCreate("XMI/Extension/elements/element/attributes/attribute", UMLExtensionElementAttribute.class);
		digester.addSetProperties("XMI/Extension/elements/element/attributes/attribute");
		digester.addBeanPropertySetter("XMI/Extension/elements/element/attributes/attribute/name", "name");
		digester.addBeanPropertySetter("XMI/Extension/elements/element/attributes/attribute/idref", "idref");
		digester.addSetNext("XMI/Extension/elements/element/attributes/attribute", "addAttribute");
		UMLExtensionElementAttributeProperties.populateDigester(digester);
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
	public UMLExtensionElementAttributeProperties getProperties()
	{
		return properties;
	}
	public void setProperties(UMLExtensionElementAttributeProperties properties)
	{
		this.properties = properties;
	}
}
