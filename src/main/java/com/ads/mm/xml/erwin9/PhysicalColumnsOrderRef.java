/*
 * Maps each Physical_Columns_Order_Ref element in an entity's EntityProps to an instance of this
 * BaseOrderRef subclass. Each instance is appended to the enclosing PhysicalColumnsOrderRefArray
 * through addPhysicalColumnsOrderRef, so the list keeps document order. The element's own body
 * text is passed to setValue, and the text of an index child element goes to the index property;
 * both members are inherited.
 */
package com.ads.mm.xml.erwin9;

import org.apache.commons.digester3.Digester;

public class PhysicalColumnsOrderRef extends BaseOrderRef {

    public static void populateDigester(Digester digester) {

        digester.addObjectCreate("ERwin/Model/Entity_Groups/Entity/EntityProps/Physical_Columns_Order_Ref_Array/Physical_Columns_Order_Ref", PhysicalColumnsOrderRef.class);
        digester.addSetProperties("ERwin/Model/Entity_Groups/Entity/EntityProps/Physical_Columns_Order_Ref_Array/Physical_Columns_Order_Ref");
        digester.addSetNext("ERwin/Model/Entity_Groups/Entity/EntityProps/Physical_Columns_Order_Ref_Array/Physical_Columns_Order_Ref", "addPhysicalColumnsOrderRef");
        digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/EntityProps/Physical_Columns_Order_Ref_Array/Physical_Columns_Order_Ref/index", "index");
        // setValue receives the element's own body text as its single argument, since addCallParam
        // is given index 0 and no attribute name. Digester runs end actions in the reverse of
        // their registration order, so this call happens before the SetNext rule above hands the
        // object to the array.
        digester.addCallMethod("ERwin/Model/Entity_Groups/Entity/EntityProps/Physical_Columns_Order_Ref_Array/Physical_Columns_Order_Ref", "setValue", 1);
        digester.addCallParam("ERwin/Model/Entity_Groups/Entity/EntityProps/Physical_Columns_Order_Ref_Array/Physical_Columns_Order_Ref", 0);

        digester.addObjectCreate("erwin/Model/Entity_Groups/Entity/EntityProps/Physical_Columns_Order_Ref_Array/Physical_Columns_Order_Ref", PhysicalColumnsOrderRef.class);
        digester.addSetProperties("erwin/Model/Entity_Groups/Entity/EntityProps/Physical_Columns_Order_Ref_Array/Physical_Columns_Order_Ref");
        digester.addSetNext("erwin/Model/Entity_Groups/Entity/EntityProps/Physical_Columns_Order_Ref_Array/Physical_Columns_Order_Ref", "addPhysicalColumnsOrderRef");
        digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/EntityProps/Physical_Columns_Order_Ref_Array/Physical_Columns_Order_Ref/index", "index");
        // Same pair of rules for the lowercase root. Removing the addCallParam line would leave
        // setValue without its argument.
        digester.addCallMethod("erwin/Model/Entity_Groups/Entity/EntityProps/Physical_Columns_Order_Ref_Array/Physical_Columns_Order_Ref", "setValue", 1);
        digester.addCallParam("erwin/Model/Entity_Groups/Entity/EntityProps/Physical_Columns_Order_Ref_Array/Physical_Columns_Order_Ref", 0);

    }

}
