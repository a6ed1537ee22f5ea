/*
 * Collects the Attribute elements of one view, in document order, into a list that the View
 * receives through setAttributeGroups. Registering these rules also registers the rules for each
 * Attribute.
 */
package com.ads.mm.xml.erwin9;

import java.util.ArrayList;

import org.apache.commons.digester3.Digester;

public class ViewAttributeGroups {
    private ArrayList<ViewAttribute> viewAttribute;

    /**
     * The list is created up front so addAttribute never meets null, and an empty Attribute_Groups
     * element yields an empty list. A view without that element leaves the View's field null,
     * because setAttributeGroups is never called.
     */
    public ViewAttributeGroups() {
        viewAttribute = new ArrayList<ViewAttribute>();
    }

    public static void populateDigester(Digester digester) {
        digester.addObjectCreate("ERwin/Model/View_Groups/View/Attribute_Groups", ViewAttributeGroups.class);
        digester.addSetProperties("ERwin/Model/View_Groups/View/Attribute_Groups");
        digester.addSetNext("ERwin/Model/View_Groups/View/Attribute_Groups", "setAttributeGroups");

        digester.addObjectCreate("erwin/Model/View_Groups/View/Attribute_Groups", ViewAttributeGroups.class);
        digester.addSetProperties("erwin/Model/View_Groups/View/Attribute_Groups");
        digester.addSetNext("erwin/Model/View_Groups/View/Attribute_Groups", "setAttributeGroups");

        ViewAttribute.populateDigester(digester);
    }

    public void addAttribute(ViewAttribute e) {
    	viewAttribute.add(e);
    }
    
    public ArrayList<ViewAttribute> getAttributes() {
        return viewAttribute;
    }
}
