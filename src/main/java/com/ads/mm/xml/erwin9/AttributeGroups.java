/*
 * Collects the Attribute beans of one entity: Digester creates this object for Attribute_Groups,
 * appends each parsed Attribute through addAttribute, and at the closing tag passes it to its
 * parent through setAttributeGroups.
 */
package com.ads.mm.xml.erwin9;

import java.util.ArrayList;

import org.apache.commons.digester3.Digester;

public class AttributeGroups {
	
	/**
	 * Created eagerly so addAttribute never meets null; it stays empty when the group holds no
	 * Attribute elements.
	 */
	private ArrayList<Attribute> attribute = new ArrayList<Attribute>();

	public static void populateDigester(Digester digester) {
		digester.addObjectCreate(
				"ERwin/Model/Entity_Groups/Entity/Attribute_Groups", 
				AttributeGroups.class);
		digester.addSetProperties("ERwin/Model/Entity_Groups/Entity/Attribute_Groups");
		digester.addSetNext(
				"ERwin/Model/Entity_Groups/Entity/Attribute_Groups", 
				"setAttributeGroups");
		
		digester.addObjectCreate(
				"erwin/Model/Entity_Groups/Entity/Attribute_Groups", 
				AttributeGroups.class);
		digester.addSetProperties("erwin/Model/Entity_Groups/Entity/Attribute_Groups");
		digester.addSetNext(
				"erwin/Model/Entity_Groups/Entity/Attribute_Groups", 
				"setAttributeGroups");

		Attribute.populateDigester(digester);

	}

	public void addAttribute(Attribute e) {
		attribute.add(e);
	}

	public ArrayList<Attribute> getAttributes() {
		return attribute;
	}
}
