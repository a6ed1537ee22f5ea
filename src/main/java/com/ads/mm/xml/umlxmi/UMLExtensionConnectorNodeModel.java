/*
 * Holds the type and name read from the model child of a connector end, and registers its Digester
 * rules for the end name given. Values come from XML attributes on model or from its type and name
 * child elements, and the finished object is handed to the end through setModel.
 */
package com.ads.mm.xml.umlxmi;

import org.apache.commons.digester3.Digester;

public class UMLExtensionConnectorNodeModel
{
	private String type;
	private String name;
	
	public static void populateDigester(Digester digester, String node)
	{
		digester.addObjectCreate("XMI/Extension/connectors/connector/" + node + "/model", UMLExtensionConnectorNodeModel.class);
		digester.addSetProperties("XMI/Extension/connectors/connector/" + node + "/model");
		digester.addBeanPropertySetter("XMI/Extension/connectors/connector/" + node + "/model/type", "type");
		digester.addBeanPropertySetter("XMI/Extension/connectors/connector/" + node + "/model/name", "name");
		digester.addSetNext("XMI/Extension/connectors/connector/" + node + "/model", "setModel");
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
}
