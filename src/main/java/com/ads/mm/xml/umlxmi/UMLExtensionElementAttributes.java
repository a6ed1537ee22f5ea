/*
 * Wraps the attribute list of one extension element. Digester creates an instance when an
 * element's attributes child opens and appends each attribute child through addAttribute in
 * document order. When attributes closes, the instance is set on the element through
 * setAttributes. An attributes element with no children leaves an empty list, not null.
 */
package com.ads.mm.xml.umlxmi;

import java.util.ArrayList;

import org.apache.commons.digester3.Digester;

public class UMLExtensionElementAttributes
{
	private ArrayList<UMLExtensionElementAttribute> attributes = new ArrayList<UMLExtensionElementAttribute>();
	
	public static void populateDigester(Digester digester)
	{
		digester.addObjectCreate("XMI/Extension/elements/element/attributes", UMLExtensionElementAttributes.class);
		digester.addSetProperties("XMI/Extension/elements/element/attributes");
		digester.addSetNext("XMI/Extension/elements/element/attributes", "setAttributes");
		UMLExtensionElementAttribute.populateDigester(digester);
	}
	
	public ArrayList<UMLExtensionElementAttribute> getAttributes()
	{
		return attributes;
	}
	public void setAttributes(ArrayList<UMLExtensionElementAttribute> attributes)
	{
		this.attributes = attributes;
	}
	
	public void addAttribute(UMLExtensionElementAttribute attribute)
	{
		attributes.add(attribute);
	}
}
