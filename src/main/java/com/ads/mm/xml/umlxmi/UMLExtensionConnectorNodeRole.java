/*
 * Holds the name from the role child of a connector end. Its Digester rules, registered per end
 * name, read name from an XML attribute or a name child element and pass the object to the end
 * through setRole.
 */
package com.ads.mm.xml.umlxmi;

import org.apache.commons.digester3.Digester;

public class UMLExtensionConnectorNodeRole
{
	private String name;
	
	public static void populateDigester(Digester digester, String node)
	{
		digester.addObjectCreate("XMI/Extension/connectors/connector/" + node + "/role", UMLExtensionConnectorNodeRole.class);
		digester.addSetProperties("XMI/Extension/connectors/connector/" + node + "/role");
		digester.addBeanPropertySetter("XMI/Extension/connectors/connector/" + node + "/role/name", "name");
		digester.addSetNext("XMI/Extension/connectors/connector/" + node + "/role", "setRole");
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
