package com.ads.mm.xml.erwin9;

import org.apache.commons.digester3.Digester;

/**
 * Ordered-ref bean for Child_Relationships_Ref elements; index and value come from BaseOrderRef.
 */
public class ChildRelationshipsRef extends BaseOrderRef {

	public static void populateDigester(Digester digester) {
		// The create pattern lies under View_Groups/View/ViewProps, while the other rules in this
		// method use an Entity_Groups Columns_Order_Ref_Array path.
		digester.addObjectCreate(
				"ERwin/Model/View_Groups/View/ViewProps/Child_Relationships_Ref_Array/Child_Relationships_Ref", 
				ChildRelationshipsRef.class);
		digester.addSetProperties("ERwin/Model/Entity_Groups/Entity/EntityProps/Columns_Order_Ref_Array/Child_Relationships_Ref");
		// Calls addColumnOrderRef on the enclosing object, which has to provide that method.
		digester.addSetNext(
				"ERwin/Model/Entity_Groups/Entity/EntityProps/Columns_Order_Ref_Array/Child_Relationships_Ref", 
				"addColumnOrderRef");
		
		digester.addBeanPropertySetter(
				"ERwin/Model/Entity_Groups/Entity/EntityProps/Columns_Order_Ref_Array/Child_Relationships_Ref/index", 
				"index");
		
		// Passes the element body text to setValue when the element ends.
		digester.addCallMethod("ERwin/Model/Entity_Groups/Entity/EntityProps/Columns_Order_Ref_Array/Child_Relationships_Ref", 
				"setValue", 1);
		digester.addCallParam("ERwin/Model/Entity_Groups/Entity/EntityProps/Columns_Order_Ref_Array/Child_Relationships_Ref", 
				0);
		
		// Repeats the rules above for the lower-case root spelling, keeping the same paths and
		// method names.
		digester.addObjectCreate(
				"erwin/Model/View_Groups/View/ViewProps/Child_Relationships_Ref_Array/Child_Relationships_Ref", 
				ChildRelationshipsRef.class);
		digester.addSetProperties("erwin/Model/Entity_Groups/Entity/EntityProps/Columns_Order_Ref_Array/Child_Relationships_Ref");
		digester.addSetNext(
				"erwin/Model/Entity_Groups/Entity/EntityProps/Columns_Order_Ref_Array/Child_Relationships_Ref", 
				"addColumnOrderRef");
		
		digester.addBeanPropertySetter(
				"erwin/Model/Entity_Groups/Entity/EntityProps/Columns_Order_Ref_Array/Child_Relationships_Ref/index", 
				"index");
		
		digester.addCallMethod("erwin/Model/Entity_Groups/Entity/EntityProps/Columns_Order_Ref_Array/Child_Relationships_Ref", 
				"setValue", 1);
		digester.addCallParam("erwin/Model/Entity_Groups/Entity/EntityProps/Columns_Order_Ref_Array/Child_Relationships_Ref", 
				0);		
	}

}
