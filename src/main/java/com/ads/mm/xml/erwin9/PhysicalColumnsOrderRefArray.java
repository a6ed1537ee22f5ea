/*
 * Collects the Physical_Columns_Order_Ref entries of one entity's EntityProps in the order they
 * appear. Digester pushes an instance at Physical_Columns_Order_Ref_Array and appends each child
 * ref through addPhysicalColumnsOrderRef. When the array element closes, the instance is passed to
 * setPhysicalColumnsOrderRefArray on the object beneath it.
 */
package com.ads.mm.xml.erwin9;

import java.util.ArrayList;

import org.apache.commons.digester3.Digester;

public class PhysicalColumnsOrderRefArray {

    private ArrayList<PhysicalColumnsOrderRef> physicalColumnsOrderRefs;

    /**
     * The list is created here so that add never meets null, and an array element with no children
     * yields an empty list rather than null.
     */
    public PhysicalColumnsOrderRefArray() {
        physicalColumnsOrderRefs = new ArrayList<>();
    }

    public static void populateDigester(Digester digester) {

        digester.addObjectCreate("ERwin/Model/Entity_Groups/Entity/EntityProps/Physical_Columns_Order_Ref_Array", PhysicalColumnsOrderRefArray.class);
        digester.addSetProperties("ERwin/Model/Entity_Groups/Entity/EntityProps/Physical_Columns_Order_Ref_Array");
        digester.addSetNext("ERwin/Model/Entity_Groups/Entity/EntityProps/Physical_Columns_Order_Ref_Array", "setPhysicalColumnsOrderRefArray");

        digester.addObjectCreate("erwin/Model/Entity_Groups/Entity/EntityProps/Physical_Columns_Order_Ref_Array", PhysicalColumnsOrderRefArray.class);
        digester.addSetProperties("erwin/Model/Entity_Groups/Entity/EntityProps/Physical_Columns_Order_Ref_Array");
        digester.addSetNext("erwin/Model/Entity_Groups/Entity/EntityProps/Physical_Columns_Order_Ref_Array", "setPhysicalColumnsOrderRefArray");

        PhysicalColumnsOrderRef.populateDigester(digester);

    }

    public void addPhysicalColumnsOrderRef(PhysicalColumnsOrderRef pcor) {

        physicalColumnsOrderRefs.add(pcor);

    }

    /**
     * Returns the internal list itself, so changes the caller makes alter this object's contents.
     */
    public ArrayList<PhysicalColumnsOrderRef> getPhysicalColumnsOrderRefs() {
        return physicalColumnsOrderRefs;
    }
}
