/*
 * Models one connectors/connector entry under XMI/Extension and registers its Digester rules. Each
 * connector element yields a new instance, filled from its XML attributes and from the text of its
 * name and idref children. It is then added to the enclosing UMLExtensionConnectors through
 * addExtensionConnector. Its source and target children are built by UMLExtensionConnectorNode
 * into connectorSource and connectorTarget.
 */
package com.ads.mm.xml.umlxmi;

import org.apache.commons.digester3.Digester;

public class UMLExtensionConnector
{
	private String idref;
	private String name;
	private UMLExtensionConnectorNode connectorSource;
	private UMLExtensionConnectorNode connectorTarget;
	
	public static void populateDigester(Digester digester)
	{
		digester.addObjectCreate("XMI/Extension/connectors/connector", UMLExtensionConnector.class);
		digester.addSetProperties("XMI/Extension/connectors/connector");
		// The text of a name child is applied when that child closes, after the connector's XML
		// attributes were set at its start, so it overrides a name attribute.
		digester.addBeanPropertySetter("XMI/Extension/connectors/connector/name", "name");
		digester.addBeanPropertySetter("XMI/Extension/connectors/connector/idref", "idref");
		digester.addSetNext("XMI/Extension/connectors/connector", "addExtensionConnector");
		UMLExtensionConnectorNode.populateDigester(digester, "source");
		UMLExtensionConnectorNode.populateDigester(digester, "target");
	}
	
	public String getName()
	{
		return name;
	}
	public void setName(String name)
	{
		this.name = name;
	}
	public String getIdref()
	{
		return idref;
	}
	public void setIdref(String idref)
	{
		this.idref = idref;
	}
	public UMLExtensionConnectorNode getConnectorSource()
	{
		return connectorSource;
	}
	public void setConnectorSource(UMLExtensionConnectorNode connectorSource)
	{
		this.connectorSource = connectorSource;
	}
	public UMLExtensionConnectorNode getConnectorTarget()
	{
		return connectorTarget;
	}
	public void setConnectorTarget(UMLExtensionConnectorNode connectorTarget)
	{
		this.connectorTarget = connectorTarget;
	}
}
