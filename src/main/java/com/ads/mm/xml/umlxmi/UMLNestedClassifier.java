package com.ads.mm.xml.umlxmi;

import java.util.ArrayList;

import org.apache.commons.digester3.Digester;

public class UMLNestedClassifier
{
	private String type;
	private String name;
	private String id;
	
	/**
	 * A nestedClassifier inside another lands here, because the inner element's setNext rule calls
	 * addNestedClassifier on the outer instance, which is still beneath it on the stack.
	 */
	private ArrayList<UMLNestedClassifier> nestedClassifiers = new ArrayList<UMLNestedClassifier>();
	private ArrayList<UMLOwnedAttribute> ownedAttributes = new ArrayList<UMLOwnedAttribute>();
	private ArrayList<UMLOwnedComment>  ownedComments = new ArrayList<UMLOwnedComment>();

	public static void populateDigester(Digester digester)
	{
		//	MULTIPLE LEVELS OF THIS ELEMENTS
		digester.addObjectCreate("*/nestedClassifier", UMLNestedClassifier.class);
		digester.addSetProperties("*/nestedClassifier");
		digester.addSetProperties("*/nestedClassifier", "xmi.type", "type");
    	digester.addSetProperties("*/nestedClassifier", "name", "name");
    	digester.addSetProperties("*/nestedClassifier", "id", "id");
    	// Whatever object encloses a nestedClassifier must offer addNestedClassifier, because the
    	// rule calls that method by name on the parent; UMLOwnedMember and this class both provide
    	// it.
    	digester.addSetNext("*/nestedClassifier", "addNestedClassifier");

    	UMLOwnedAttribute.populateDigester(digester,"*/nestedClassifier");
    	UMLOwnedComment.populateDigester(digester,"*/nestedClassifier");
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

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public ArrayList<UMLNestedClassifier> getNestedClassifiers()
	{
		return nestedClassifiers;
	}

	public void setNestedClassifiers(ArrayList<UMLNestedClassifier> nestedClassifiers)
	{
		this.nestedClassifiers = nestedClassifiers;
	}

	public ArrayList<UMLOwnedAttribute> getOwnedAttributes()
	{
		return ownedAttributes;
	}

	public void setOwnedAttributes(ArrayList<UMLOwnedAttribute> ownedAttributes)
	{
		this.ownedAttributes = ownedAttributes;
	}

	public ArrayList<UMLOwnedComment> getOwnedComments()
	{
		return ownedComments;
	}

	public void setOwnedComments(ArrayList<UMLOwnedComment> ownedComments)
	{
		this.ownedComments = ownedComments;
	}
	
	public void addNestedClassifier(UMLNestedClassifier nestedClassifier)
	{
		nestedClassifiers.add(nestedClassifier);
	}	

	public void addOwnedAttribute(UMLOwnedAttribute ownedAttribute)
	{
		ownedAttributes.add(ownedAttribute);
	}	
	
	public void addOwnedComment(UMLOwnedComment ownedComment)
	{
		ownedComments.add(ownedComment);
	}	
}
