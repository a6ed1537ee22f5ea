/*
 * Collects the element entries found under XMI/Extension/elements. An instance is created when
 * elements opens and passed to the extension through setUMLExtensionElements when it closes. Each
 * element child is appended through addExtensionElement as it closes, so the list keeps document
 * order and starts empty rather than null.
 */
package com.ads.mm.xml.umlxmi;

import java.util.ArrayList;

import org.apache.commons.digester3.Digester;

public class UMLExtensionElements
{
	private ArrayList<UMLExtensionElement> extensionElements = new ArrayList<UMLExtensionElement>();

	public static void populateDigester(Digester digester)
	{
		digester.addObjectCreate("XMI/Extension/elements", UMLExtensionElements.class);
		digester.addSetProperties("XMI/Extension/elements");
		digester.addSetNext("XMI/Extension/elements", "setUMLExtensionElements");
		UMLExtensionElement.populateDigester(digester);
	}
	
	public ArrayList<UMLExtensionElement> getExtensionElements()
	{
		return extensionElements;
	}

	public void setExtensionElements(ArrayList<UMLExtensionElement> extensionElements)
	{
		this.extensionElements = extensionElements;
	}
	
	public void addExtensionElement(UMLExtensionElement extensionElement)
	{
		extensionElements.add(extensionElement);
	}
}
