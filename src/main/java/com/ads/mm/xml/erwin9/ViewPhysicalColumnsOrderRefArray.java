/*
 * Holds the ordered column references for one view. The list is filled with one entry per
 * Physical_Columns_Order_Ref element and is attached to ViewProps through
 * setViewPhysicalColumnsOrderRefArray when its element closes. populateDigester also registers the
 * rules for the entries.
 */
package com.ads.mm.xml.erwin9;

import java.util.ArrayList;

import org.apache.commons.digester3.Digester;

public class ViewPhysicalColumnsOrderRefArray {

   private ArrayList<ViewPhysicalColumnsOrderRef> viewPhysicalColumnsOrderRefs;
   
   /**
    * The list exists from construction, so an array element with no entries yields an empty list
    * rather than null.
    */
   public ViewPhysicalColumnsOrderRefArray() {
	   viewPhysicalColumnsOrderRefs = new ArrayList<ViewPhysicalColumnsOrderRef>();
   }

    public static void populateDigester(Digester digester) {
        digester.addObjectCreate("ERwin/Model/View_Groups/View/ViewProps/Physical_Columns_Order_Ref_Array", ViewPhysicalColumnsOrderRefArray.class); 
        digester.addSetProperties("ERwin/Model/View_Groups/View/ViewProps/Physical_Columns_Order_Ref_Array");
        digester.addSetNext("ERwin/Model/View_Groups/View/ViewProps/Physical_Columns_Order_Ref_Array", "setViewPhysicalColumnsOrderRefArray");

        digester.addObjectCreate("erwin/Model/View_Groups/View/ViewProps/Physical_Columns_Order_Ref_Array", ViewPhysicalColumnsOrderRefArray.class); 
        digester.addSetProperties("erwin/Model/View_Groups/View/ViewProps/Physical_Columns_Order_Ref_Array");
        digester.addSetNext("erwin/Model/View_Groups/View/ViewProps/Physical_Columns_Order_Ref_Array", "setViewPhysicalColumnsOrderRefArray");
        
        ViewPhysicalColumnsOrderRef.populateDigester(digester);
    }

    /**
     * Entries are appended as each one closes, so list position follows document order, not any
     * index value the entries carry.
     */
    public void addPhysicalColumnsOrderRef(ViewPhysicalColumnsOrderRef vpcor) {
        viewPhysicalColumnsOrderRefs.add(vpcor);
    }

    public ArrayList<ViewPhysicalColumnsOrderRef> getPhysicalColumnsOrderRefs() {
        return viewPhysicalColumnsOrderRefs;
    }
}
