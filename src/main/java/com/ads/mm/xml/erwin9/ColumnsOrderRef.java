/*
 * Maps each Columns_Order_Ref element inside an entity's column order array onto a
 * ColumnsOrderRef, under both the ERwin and erwin root spellings. The new object is pushed and its
 * XML attributes are copied onto bean properties. A nested index element sets index, and the
 * element's own text is passed to setValue. When the element closes, the object is handed to the
 * array's addColumnOrderRef.
 */
package com.ads.mm.xml.erwin9;

import org.apache.commons.digester3.Digester;

public class ColumnsOrderRef extends BaseOrderRef {

	public static void populateDigester(Digester digester) {
		digester.addObjectCreate("ERwin/Model/Entity_Groups/Entity/EntityProps/Columns_Order_Ref_Array/Columns_Order_Ref", ColumnsOrderRef.class);
		digester.addSetProperties("ERwin/Model/Entity_Groups/Entity/EntityProps/Columns_Order_Ref_Array/Columns_Order_Ref");
		digester.addSetNext("ERwin/Model/Entity_Groups/Entity/EntityProps/Columns_Order_Ref_Array/Columns_Order_Ref", "addColumnOrderRef");

		digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/EntityProps/Columns_Order_Ref_Array/Columns_Order_Ref/index","index");

		// With one parameter, and addCallParam at position 0 on the same pattern, the element's
		// own body text becomes the setValue argument when the element closes.
		digester.addCallMethod("ERwin/Model/Entity_Groups/Entity/EntityProps/Columns_Order_Ref_Array/Columns_Order_Ref", "setValue", 1);
		digester.addCallParam("ERwin/Model/Entity_Groups/Entity/EntityProps/Columns_Order_Ref_Array/Columns_Order_Ref",0);

		digester.addObjectCreate("erwin/Model/Entity_Groups/Entity/EntityProps/Columns_Order_Ref_Array/Columns_Order_Ref", ColumnsOrderRef.class);
		digester.addSetProperties("erwin/Model/Entity_Groups/Entity/EntityProps/Columns_Order_Ref_Array/Columns_Order_Ref");
		digester.addSetNext("erwin/Model/Entity_Groups/Entity/EntityProps/Columns_Order_Ref_Array/Columns_Order_Ref", "addColumnOrderRef");

		digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/EntityProps/Columns_Order_Ref_Array/Columns_Order_Ref/index","index");

		digester.addCallMethod("erwin/Model/Entity_Groups/Entity/EntityProps/Columns_Order_Ref_Array/Columns_Order_Ref", "setValue", 1);
		digester.addCallParam("erwin/Model/Entity_Groups/Entity/EntityProps/Columns_Order_Ref_Array/Columns_Order_Ref",0);
	}
}
