package com.ads.mm.xml.umlxmi;

import org.apache.commons.digester3.Digester;

/**
 * Comment owned by a packaged element, member or classifier; the text comes from the body
 * attribute or from a nested body element.
 */
public class UMLOwnedComment
{
	private String id;
	private String type;
	private String body;

	/**
	 * id is the pattern of the owning element; every rule here is registered under id +
	 * "/ownedComment".
	 */
	public static void populateDigester(Digester digester, String id)
	{
		digester.addObjectCreate(id + "/ownedComment", UMLOwnedComment.class);
		digester.addSetProperties(id + "/ownedComment");
		// "xmi.type" matches no property name, so it is mapped to type.
		digester.addSetProperties(id + "/ownedComment", "xmi.type", "type");
		// Runs when the nested body element ends, after the attributes were copied, so a body
		// element overrides a body attribute.
		digester.addBeanPropertySetter(id + "/ownedComment/body", "body");
		// The owner must have an addOwnedComment method taking a UMLOwnedComment.
		digester.addSetNext(id + "/ownedComment", "addOwnedComment");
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

	public String getBody()
	{
		return body;
	}

	public void setBody(String body)
	{
		this.body = body;
	}
}
