/*
 * Builds one ViewAttribute for each Attribute element inside a view's Attribute_Groups. It takes
 * the name from the Name child and attaches the object to the enclosing ViewAttributeGroups list
 * through addAttribute. It then registers the AttributeProps rules, so those properties land on
 * the same attribute through setAttributeProps.
 */
package com.ads.mm.xml.erwin9;

import org.apache.commons.digester3.Digester;

public class ViewAttribute {
	
	private String name;
    private ViewAttributeProps viewAttributeProps;

    public static void populateDigester(Digester digester) {
        digester.addObjectCreate("ERwin/Model/View_Groups/View/Attribute_Groups/Attribute", ViewAttribute.class); 
        digester.addSetProperties("ERwin/Model/View_Groups/View/Attribute_Groups/Attribute");
        digester.addSetNext("ERwin/Model/View_Groups/View/Attribute_Groups/Attribute", "addAttribute");
        digester.addBeanPropertySetter("ERwin/Model/View_Groups/View/Attribute_Groups/Attribute/Name", "name");

        // Digester matches patterns case-sensitively, so the lowercase erwin root needs its own
        // copy of each rule, and a change to one block must also be made in the other.
        digester.addObjectCreate("erwin/Model/View_Groups/View/Attribute_Groups/Attribute", ViewAttribute.class); 
        digester.addSetProperties("erwin/Model/View_Groups/View/Attribute_Groups/Attribute");
        digester.addSetNext("erwin/Model/View_Groups/View/Attribute_Groups/Attribute", "addAttribute");
        digester.addBeanPropertySetter("erwin/Model/View_Groups/View/Attribute_Groups/Attribute/Name", "name");        
        
        ViewAttributeProps.populateDigester(digester);
    }

    public ViewAttributeProps getAttributeProps() {
		return viewAttributeProps;
	}

	public void setAttributeProps(ViewAttributeProps attributeProps) {
		viewAttributeProps = attributeProps;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
    
}
