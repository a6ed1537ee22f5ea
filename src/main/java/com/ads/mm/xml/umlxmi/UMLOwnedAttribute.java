/*
 * Holds one ownedAttribute element of a classifier or member, and registers its Digester rules
 * under a path prefix given by the caller. Each ownedAttribute creates an instance, and its fields
 * are set from XML attributes or from child element text. On close, it is added to the enclosing
 * object through addOwnedAttribute.
 */
package com.ads.mm.xml.umlxmi;

import org.apache.commons.digester3.Digester;

public class UMLOwnedAttribute
{
	private String type;
	private String name;
	private String id;
	private String association;
	/**
	 * unique starts true and order starts false, and each keeps that value when the element
	 * carries neither an XML attribute nor a child element for it.
	 */
	private boolean unique = true;
	private boolean order = false;
	
	public static void populateDigester(Digester digester, String id)
	{
    	digester.addObjectCreate(id + "/ownedAttribute", UMLOwnedAttribute.class);
    	digester.addSetProperties(id + "/ownedAttribute");
    	digester.addBeanPropertySetter(id + "/ownedAttribute/xmi.type", "type");
    	digester.addBeanPropertySetter(id + "/ownedAttribute/name", "name");
    	digester.addBeanPropertySetter(id + "/ownedAttribute/id", "id");
    	// The second argument is used as a property name, so it names the property "isUnique",
    	// written through the setter setIsUnique.
    	digester.addBeanPropertySetter(id + "/ownedAttribute/isUnique", "isUnique");
    	digester.addBeanPropertySetter(id + "/ownedAttribute/association", "association");
    	// Same naming as isUnique: the target property here is "isOrdered".
    	digester.addBeanPropertySetter(id + "/ownedAttribute/isOrdered", "isOrdered");
    	digester.addSetNext(id + "/ownedAttribute", "addOwnedAttribute");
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
	public boolean isUnique()
	{
		return unique;
	}
	public void setIsUnique(boolean unique)
	{
		this.unique = unique;
	}
	public String getAssociation()
	{
		return association;
	}
	public void setAssociation(String association)
	{
		this.association = association;
	}
	public boolean isOrder()
	{
		return order;
	}
	public void setOrder(boolean order)
	{
		this.order = order;
	}
	
	/**
	 * Writes the same field as setOrder, and this is the setter that the isOrdered rule and an
	 * isOrdered XML attribute reach.
	 */
	public void setIsOrdered(boolean order)
	{
		this.order = order;
	}
	
}
