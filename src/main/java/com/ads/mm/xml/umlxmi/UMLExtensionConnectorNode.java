/*
 * Models one end of a connector and registers its Digester rules once for each end name the caller
 * passes in. The instance is filled from XML attributes and from the idref child's text. Its model
 * and role children are built by their own classes under the same end name.
 */
package com.ads.mm.xml.umlxmi;

import org.apache.commons.digester3.Digester;
import org.apache.commons.lang.StringUtils;

public class UMLExtensionConnectorNode
{
	private String idref;
	private UMLExtensionConnectorNodeModel model;
	private UMLExtensionConnectorNodeRole role;

	public static void populateDigester(Digester digester, String node)
	{
		digester.addObjectCreate("XMI/Extension/connectors/connector/" + node, UMLExtensionConnectorNode.class);
		digester.addSetProperties("XMI/Extension/connectors/connector/" + node);
		digester.addBeanPropertySetter("XMI/Extension/connectors/connector/" + node + "/idref", "idref");
		// The setter name is built from the end name: "source" becomes setConnectorSource and
		// "target" becomes setConnectorTarget, so any other end name needs a matching setter on
		// UMLExtensionConnector.
		digester.addSetNext("XMI/Extension/connectors/connector/" + node, "setConnector" + StringUtils.capitalize(node));
		UMLExtensionConnectorNodeModel.populateDigester(digester, node);
		UMLExtensionConnectorNodeRole.populateDigester(digester, node);
	}
	
	public String getIdref()
	{
		return idref;
	}
	public void setIdref(String idref)
	{
		this.idref = idref;
	}
	public UMLExtensionConnectorNodeModel getModel()
	{
		return model;
	}
	public void setModel(UMLExtensionConnectorNodeModel model)
	{
		this.model = model;
	}
	public UMLExtensionConnectorNodeRole getRole()
	{
		return role;
	}
	public void setRole(UMLExtensionConnectorNodeRole role)
	{
		this.role = role;
	}
}
