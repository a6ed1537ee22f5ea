/*
 * Gathers every View element under Model/View_Groups into one list, in document order. It hands
 * that list to the object below it on the Digester stack through setViewGroups, so whatever object
 * the Model element pushes must offer that method.
 */
package com.ads.mm.xml.erwin9;

import java.util.ArrayList;

import org.apache.commons.digester3.Digester;

public class ViewGroups {
    private ArrayList<View> views;
    
    public ViewGroups() {
        views = new ArrayList<View>();
    }

    public static void populateDigester(Digester digester) {
        digester.addObjectCreate("ERwin/Model/View_Groups", ViewGroups.class);
        digester.addSetProperties("ERwin/Model/View_Groups");
        digester.addSetNext("ERwin/Model/View_Groups", "setViewGroups");
        
        digester.addObjectCreate("erwin/Model/View_Groups", ViewGroups.class);
        digester.addSetProperties("erwin/Model/View_Groups");
        digester.addSetNext("erwin/Model/View_Groups", "setViewGroups");
        
        View.populateDigester(digester);
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<View> getViews() {
        return views;
    }

    public void addView(View v) {
        views.add(v);
    }

}
