/*
 * Maps each View element under Model/View_Groups of an erwin XML document onto a bean. It also
 * registers the rules for the ViewProps and Attribute_Groups children, so one call builds the
 * whole view subtree. The finished View is handed to the enclosing ViewGroups through addView.
 */
package com.ads.mm.xml.erwin9;

import org.apache.commons.digester3.Digester;

public class View {
	
    private String name;
    private ViewProps viewProps;
    private ViewAttributeGroups viewAttributeGroups;

    public static void populateDigester(Digester digester) {
        digester.addObjectCreate("ERwin/Model/View_Groups/View", View.class); 
        digester.addSetProperties("ERwin/Model/View_Groups/View");
        digester.addSetNext("ERwin/Model/View_Groups/View", "addView");
        // The Name child's text is applied when that child closes, which is after addSetProperties
        // has copied the View element's attributes, so it overwrites any name attribute.
        digester.addBeanPropertySetter("ERwin/Model/View_Groups/View/Name", "name");
        
        digester.addObjectCreate("erwin/Model/View_Groups/View", View.class); 
        digester.addSetProperties("erwin/Model/View_Groups/View");
        digester.addSetNext("erwin/Model/View_Groups/View", "addView");
        digester.addBeanPropertySetter("erwin/Model/View_Groups/View/Name", "name");
        
        ViewProps.populateDigester(digester);
        ViewAttributeGroups.populateDigester(digester);
    }
    
    public ViewProps getViewProps() {
		return viewProps;
	}

	public void setViewProps(ViewProps viewProps) {
		this.viewProps = viewProps;
	}

	public ViewAttributeGroups getAttributeGroups() {
		return viewAttributeGroups;
	}

    public void setAttributeGroups(ViewAttributeGroups attributeGroups) {
		viewAttributeGroups = attributeGroups;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
    
}
