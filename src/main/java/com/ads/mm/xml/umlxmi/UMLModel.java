/*
 * Holds the XMI/Model element's type, name and visibility, plus lists of packaged elements and
 * owned members. populateDigester creates one instance when XMI/Model opens and fills the three
 * fields from XML attributes. On close, it passes the instance to the object beneath it through
 * setUMLModel. It also calls the rule registration of UMLPackagedElement, UMLOwnedMember and
 * UMLNestedClassifier, so ownedMember elements directly under XMI/Model end up in ownedMembers
 * through addOwnedMember.
 */
package com.ads.mm.xml.umlxmi;

import java.util.ArrayList;

import org.apache.commons.digester3.Digester;

public class UMLModel
{
	private String type;
	private String name;
	private String visibility;
	
	private ArrayList<UMLPackagedElement> packagedElements = new ArrayList<UMLPackagedElement>();
	private ArrayList<UMLOwnedMember>  ownedMembers = new ArrayList<UMLOwnedMember>();
	
	public static void populateDigester(Digester digester)
	{
		digester.addObjectCreate("XMI/Model", UMLModel.class);
		digester.addSetProperties("XMI/Model");
		// Maps the xmi.type XML attribute onto type, since the plain rule above only covers
		// attributes whose names already match properties.
		digester.addSetProperties("XMI/Model", "xmi.type", "type");
    	digester.addSetProperties("XMI/Model", "name", "name");
    	digester.addSetProperties("XMI/Model", "visibility", "visibility");
    	digester.addSetNext("XMI/Model", "setUMLModel");
    	UMLPackagedElement.populateDigester(digester);
    	UMLOwnedMember.populateDigester(digester);
    	UMLNestedClassifier.populateDigester(digester);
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
	public String getVisibility()
	{
		return visibility;
	}
	public void setVisibility(String visibility)
	{
		this.visibility = visibility;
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
