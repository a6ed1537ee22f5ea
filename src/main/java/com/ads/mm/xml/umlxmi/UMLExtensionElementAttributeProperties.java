package com.ads.mm.xml.umlxmi;

import org.apache.commons.digester3.Digester;

/**
 * Column-like properties of an attribute; numeric fields default to 0 when absent.
 */
public class UMLExtensionElementAttributeProperties
{
	private String type;
	private int precsion;
	private int length;
	
	public static void populateDigester(Digester digester)
	{
		digester.addObjectCreate("XMI/Extension/elements/element/attributes/attribute/properties", UMLExtensionElementAttributeProperties.class);
		digester.addSetProperties("XMI/Extension/elements/element/attributes/attribute/properties");
		digester.addBeanPropertySetter("XMI/Extension/elements/element/attributes/attribute/properties/type", "type");
		// The element is "precision" but the accessors are spelled setPrecsion, so this
		// child text is mapped to the "precsion" bean property.
		digester.addBeanPropertySetter("XMI/Extension/elements/element/attributes/attribute/properties/precision", "precsion");
		digester.addBeanPropertySetter("XMI/Extension/elements/element/attributes/attribute/properties/length", "length");
		digester.addSetNext("XMI/Extension/elements/element/attributes/attribute/properties", "setProperties");
	}
	
	public String getType()
	{
		return type;
	}
	public void setType(String type)
	{
		this.type = type;
	}
	/**
	 * Returns 0 when no precision was given.
	 */
	public int getPrecsion()
	{
		return precsion;
	}
	public void setPrecsion(int precsion)
	{
		this.precsion = precsion;
	}
	public int getLength()
	{
		return length;
	}
	public void setLength(int length)
	{
		this.length = length;
	}
}
