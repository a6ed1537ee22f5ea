/*
 * Collects the connector entries found under XMI/Extension/connectors. One instance is created per
 * connectors element and set on the extension through setUMLExtensionConnectors. Each nested
 * connector is appended in document order by addExtensionConnector, which the connector's setNext
 * rule calls when that connector closes.
 */
package com.ads.mm.xml.umlxmi;

import java.util.ArrayList;

import org.apache.commons.digester3.Digester;

public class UMLExtensionConnectors
{
	private ArrayList<UMLExtensionConnector> extensionConnectors = new ArrayList<UMLExtensionConnector>();

	public static void populateDigester(Digester digester)
	{
		digester.addObjectCreate("XMI/Extension/connectors", UMLExtensionConnectors.class);
		digester.addSetProperties("XMI/Extension/connectors");
		digester.addSetNext("XMI/Extension/connectors", "setUMLExtensionConnectors");
		UMLExtensionConnector.populateDigester(digester);
	}
	
	public ArrayList<UMLExtensionConnector> getExtensionConnectors()
	{
		return extensionConnectors;
	}

	public void setExtensionConnectors(ArrayList<UMLExtensionConnector> extensionConnectors)
	{
		this.extensionConnectors = extensionConnectors;
	}
	
	public void addExtensionConnector(UMLExtensionConnector extensionConnector)
	{
		extensionConnectors.add(extensionConnector);
	}
}
