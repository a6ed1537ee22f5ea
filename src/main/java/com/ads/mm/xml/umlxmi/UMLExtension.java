/*
 * Holds what is parsed from an XMI/Extension element and registers the Digester rules that build
 * it. When XMI/Extension opens, an instance is created and its XML attributes are copied onto
 * same-named properties. The child rules registered here then fill it through
 * setUMLExtensionElements and setUMLExtensionConnectors. When the element closes, it is passed to
 * the object beneath it on the Digester stack through setUMLExtension.
 */
package com.ads.mm.xml.umlxmi;

import java.util.ArrayList;

import org.apache.commons.digester3.Digester;

public class UMLExtension
{
	private UMLExtensionElements  umlExtensionElements;
	private UMLExtensionConnectors umlExtensionConnectors;
	/**
	 * Both lists start empty, so addPackagedElement and addOwnedMember never hit null. The setters
	 * install the caller's list object itself, and later adds go into that list.
	 */
	private ArrayList<UMLPackagedElement> packagedElements = new ArrayList<UMLPackagedElement>();
	private ArrayList<UMLOwnedMember>  ownedMembers = new ArrayList<UMLOwnedMember>();
	
	public static void populateDigester(Digester digester)
	{
		digester.addObjectCreate("XMI/Extension", UMLExtension.class);
		digester.addSetProperties("XMI/Extension");
		digester.addSetNext("XMI/Extension", "setUMLExtension");
		UMLExtensionElements.populateDigester(digester);
		UMLExtensionConnectors.populateDigester(digester);
	}
	
	public UMLExtensionElements getUMLExtensionElements()
	{
		return umlExtensionElements;
	}
	
	public void setUMLExtensionElements(UMLExtensionElements umlExtensionElements)
	{
		this.umlExtensionElements = umlExtensionElements;
	}

	public ArrayList<UMLPackagedElement> getPackagedElements()
	{
		return packagedElements;
	}

	public void setPackagedElements(ArrayList<UMLPackagedElement> packagedElements)
	{
		this.packagedElements = packagedElements;
	}
	
	public void addPackagedElement(UMLPackagedElement packagedElement)
	{
		packagedElements.add(packagedElement);
	}

	public UMLExtensionConnectors getUMLExtensionConnectors()
	{
		return umlExtensionConnectors;
	}

	public void setUMLExtensionConnectors(UMLExtensionConnectors umlExtensionConnectors)
	{
		this.umlExtensionConnectors = umlExtensionConnectors;
	}

	public ArrayList<UMLOwnedMember> getOwnedMembers()
	{
		return ownedMembers;
	}

	public void setOwnedMembers(ArrayList<UMLOwnedMember> ownedMembers)
	{
		this.ownedMembers = ownedMembers;
	}
	
	public void addOwnedMember(UMLOwnedMember ownedMember)
	{
		ownedMembers.add(ownedMember);
	}	
}
