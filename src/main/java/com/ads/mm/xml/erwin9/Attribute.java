/*
 * Registers Digester rules that turn each Attribute element under an entity's Attribute_Groups
 * into an Attribute bean, fill its name, and hand the bean to the enclosing AttributeGroups
 * through addAttribute; the rules for the nested AttributeProps element are registered from here
 * as well.
 */
package com.ads.mm.xml.erwin9;

import org.apache.commons.digester3.Digester;

public class Attribute {

	private String name;
	private AttributeProps attributeProps;

	public Attribute() {
		super();
	}

	public static void populateDigester(Digester digester) {
		digester.addObjectCreate(
				"ERwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute", 
				Attribute.class);
		digester.addSetProperties("ERwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute");
		digester.addSetNext(
				"ERwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute", 
				"addAttribute");
		
		digester.addBeanPropertySetter(
				"ERwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute/Name", 
				"name");	
		
		// Digester matches patterns case-sensitively, so the same rules are repeated for a
		// document whose root element is spelled erwin rather than ERwin.
		digester.addObjectCreate(
				"erwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute", 
				Attribute.class);
		digester.addSetProperties("erwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute");
		digester.addSetNext(
				"erwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute", 
				"addAttribute");
		
		digester.addBeanPropertySetter(
				"erwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute/Name", 
				"name");		
		
		AttributeProps.populateDigester(digester);
		
	}

	public AttributeProps getAttributeProps() {
		return attributeProps;
	}

	public void setAttributeProps(AttributeProps attributeProps) {
		this.attributeProps = attributeProps;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
