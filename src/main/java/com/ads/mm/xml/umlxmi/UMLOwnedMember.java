package com.ads.mm.xml.umlxmi;

import java.util.ArrayList;

import org.apache.commons.digester3.Digester;

public class UMLOwnedMember
{
	private String id;
	private String type;
	private String name;
	
	/**
	 * Filled when ownedMember elements nest, since the inner element's setNext rule calls
	 * addOwnedMember on this instance.
	 */
	private ArrayList<UMLOwnedMember> ownedMembers = new ArrayList<UMLOwnedMember>();
	private ArrayList<UMLOwnedAttribute> ownedAttributes = new ArrayList<UMLOwnedAttribute>();
	private ArrayList<UMLOwnedComment>  ownedComments = new ArrayList<UMLOwnedComment>();
	private ArrayList<UMLNestedClassifier>  nestedClassifiers = new ArrayList<UMLNestedClassifier>();
	
	public static void populateDigester(Digester digester)
	{
		//	MULTIPLE LEVELS OF THIS ELEMENTS
		digester.addObjectCreate("*/ownedMember", UMLOwnedMember.class);
		digester.addSetProperties("*/ownedMember");
		// Maps the xmi.type XML attribute onto type, because the plain rule above only sets
		// properties whose names match the attributes.
		digester.addSetProperties("*/ownedMember", "xmi.type", "type");
    	digester.addSetProperties("*/ownedMember", "name", "name");
    	digester.addSetProperties("*/ownedMember", "id", "id");
    	digester.addSetNext("*/ownedMember", "addOwnedMember");
    	UMLOwnedAttribute.populateDigester(digester,"*/ownedMember");
		UMLOwnedComment.populateDigester(digester,"*/ownedMember");
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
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

	public ArrayList<UMLOwnedMember> getOwnedMembers()
	{
		return ownedMembers;
	}

	public void setOwnedMembers(ArrayList<UMLOwnedMember> ownedMembers)
	{
		this.ownedMembers = ownedMembers;
	}

	public ArrayList<UMLOwnedAttribute> getOwnedAttributes()
	{
		return ownedAttributes;
	}

	public void setOwnedAttributes(ArrayList<UMLOwnedAttribute> ownedAttributes)
	{
		this.ownedAttributes = ownedAttributes;
	}

	public void addOwnedAttribute(UMLOwnedAttribute ownedAttribute)
	{
		ownedAttributes.add(ownedAttribute);
	}	
	
	public ArrayList<UMLOwnedComment> getOwnedComments()
	{
		return ownedComments;
	}

	public void setOwnedComments(ArrayList<UMLOwnedComment> ownedComments)
	{
		this.ownedComments = ownedComments;
	}

	public void addOwnedComment(UMLOwnedComment ownedComment)
	{
		ownedComments.add(ownedComment);
	}

	public void addOwnedMember(UMLOwnedMember ownedMember)
	{
		ownedMembers.add(ownedMember);
	}
	
	public ArrayList<UMLNestedClassifier> getNestedClassifiers()
	{
		return nestedClassifiers;
	}

	public void setNestedClassifiers(ArrayList<UMLNestedClassifier> nestedClassifiers)
	{
		this.nestedClassifiers = nestedClassifiers;
	}

	public void addNestedClassifier(UMLNestedClassifier nestedClassifier)
	{
		nestedClassifiers.add(nestedClassifier);
	}	
}
