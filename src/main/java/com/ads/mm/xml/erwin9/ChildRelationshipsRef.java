/*
 * Builds one ChildRelationshipsRef per Child_Relationships_Ref element inside a view's ViewProps,
 * using the same rule pattern as the attribute order references. XML attributes and an index child
 * set index, the element's own text goes to setValue, and the finished object is handed to the
 * enclosing object.
 */
package com.ads.mm.xml.erwin9;

import org.apache.commons.digester3.Digester;

public class ChildRelationshipsRef extends BaseOrderRef {

	public static void populateDigester(Digester digester) {
		// All rules in this method use the View_Groups/View/ViewProps
		// Child_Relationships_Ref_Array path.
		digester.addObjectCreate(
				"ERwin/Model/View_Groups/View/ViewProps/Child_Relationships_Ref_Array/Child_Relationships_Ref", 
				ChildRelationshipsRef.class);
		digester.addSetProperties("ERwin/Model/View_Groups/View/ViewProps/Child_Relationships_Ref_Array/Child_Relationships_Ref");
		// Calls addColumnsOrderRef on the enclosing object, which has to provide that method.
		digester.addSetNext(
				"ERwin/Model/View_Groups/View/ViewProps/Child_Relationships_Ref_Array/Child_Relationships_Ref", 
				"addColumnsOrderRef");
		
		// index can arrive either as an XML attribute, through addSetProperties above, or as a
		// child element; if both appear, the child element wins because its rule fires later.
		digester.addBeanPropertySetter(
				"ERwin/Model/View_Groups/View/ViewProps/Child_Relationships_Ref_Array/Child_Relationships_Ref/index", 
				"index");
		
		// setValue is invoked with one String argument at the element's end, before addSetNext
		// hands the object over.
		digester.addCallMethod("ERwin/Model/View_Groups/View/ViewProps/Child_Relationships_Ref_Array/Child_Relationships_Ref", 
				"setValue", 1);
		digester.addCallParam("ERwin/Model/View_Groups/View/ViewProps/Child_Relationships_Ref_Array/Child_Relationships_Ref", 
				0);
		
		// Repeated for the lower-case erwin root, because Digester patterns are case-sensitive.
		digester.addObjectCreate(
				"erwin/Model/View_Groups/View/ViewProps/Child_Relationships_Ref_Array/Child_Relationships_Ref", 
				ChildRelationshipsRef.class);
		digester.addSetProperties("erwin/Model/View_Groups/View/ViewProps/Child_Relationships_Ref_Array/Child_Relationships_Ref");
		digester.addSetNext(
				"erwin/Model/View_Groups/View/ViewProps/Child_Relationships_Ref_Array/Child_Relationships_Ref", 
				"addColumnsOrderRef");
		
		digester.addBeanPropertySetter(
				"erwin/Model/View_Groups/View/ViewProps/Child_Relationships_Ref_Array/Child_Relationships_Ref/index", 
				"index");
		
		digester.addCallMethod("erwin/Model/View_Groups/View/ViewProps/Child_Relationships_Ref_Array/Child_Relationships_Ref", 
				"setValue", 1);
		digester.addCallParam("erwin/Model/View_Groups/View/ViewProps/Child_Relationships_Ref_Array/Child_Relationships_Ref", 
				0);		
	}

}
