/*
 * Turns each Physical_Columns_Order_Ref entry inside a view's ViewProps into an object that is
 * appended to the enclosing ViewPhysicalColumnsOrderRefArray through addPhysicalColumnsOrderRef.
 * The entry's own text becomes the argument of setValue. Its index comes from an index attribute
 * or from an index child element. The class adds nothing beyond what BaseOrderRef supplies.
 */
package com.ads.mm.xml.erwin9;

import org.apache.commons.digester3.Digester;

public class ViewPhysicalColumnsOrderRef extends BaseOrderRef {
	
    public static void populateDigester(Digester digester) {
        digester.addObjectCreate("ERwin/Model/View_Groups/View/ViewProps/Physical_Columns_Order_Ref_Array/Physical_Columns_Order_Ref", ViewPhysicalColumnsOrderRef.class); 
        digester.addSetProperties("ERwin/Model/View_Groups/View/ViewProps/Physical_Columns_Order_Ref_Array/Physical_Columns_Order_Ref");
        digester.addSetNext("ERwin/Model/View_Groups/View/ViewProps/Physical_Columns_Order_Ref_Array/Physical_Columns_Order_Ref", "addPhysicalColumnsOrderRef");
        // If an entry has both an index attribute and an index child, the child's text is applied
        // later and wins.
        digester.addBeanPropertySetter("ERwin/Model/View_Groups/View/ViewProps/Physical_Columns_Order_Ref_Array/Physical_Columns_Order_Ref/index", "index");
        // A one-parameter addCallMethod paired with addCallParam index 0 and no attribute name
        // captures the element's own body text. Digester fires end rules in reverse registration
        // order, so setValue runs before addSetNext hands the object to the array.
        digester.addCallMethod("ERwin/Model/View_Groups/View/ViewProps/Physical_Columns_Order_Ref_Array/Physical_Columns_Order_Ref", "setValue",1);
        digester.addCallParam("ERwin/Model/View_Groups/View/ViewProps/Physical_Columns_Order_Ref_Array/Physical_Columns_Order_Ref", 0);
        
        digester.addObjectCreate("erwin/Model/View_Groups/View/ViewProps/Physical_Columns_Order_Ref_Array/Physical_Columns_Order_Ref", ViewPhysicalColumnsOrderRef.class); 
        digester.addSetProperties("erwin/Model/View_Groups/View/ViewProps/Physical_Columns_Order_Ref_Array/Physical_Columns_Order_Ref");
        digester.addSetNext("erwin/Model/View_Groups/View/ViewProps/Physical_Columns_Order_Ref_Array/Physical_Columns_Order_Ref", "addPhysicalColumnsOrderRef");
        digester.addBeanPropertySetter("erwin/Model/View_Groups/View/ViewProps/Physical_Columns_Order_Ref_Array/Physical_Columns_Order_Ref/index", "index");
        digester.addCallMethod("erwin/Model/View_Groups/View/ViewProps/Physical_Columns_Order_Ref_Array/Physical_Columns_Order_Ref", "setValue",1);
        digester.addCallParam("erwin/Model/View_Groups/View/ViewProps/Physical_Columns_Order_Ref_Array/Physical_Columns_Order_Ref", 0);
     }
 
}
