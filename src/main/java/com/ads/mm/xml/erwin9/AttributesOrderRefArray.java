/*
 * Holds the ordered attribute references of one entity: Digester creates it at
 * Attributes_Order_Ref_Array, and the AttributesOrderRef rules append each child through
 * addAttributesOrderRef in document order. At the closing tag it is passed to the enclosing object
 * through setAttributesOrderRefArray.
 */
package com.ads.mm.xml.erwin9;

import java.util.ArrayList;

import org.apache.commons.digester3.Digester;

public class AttributesOrderRefArray {
	
	private ArrayList<AttributesOrderRef> attributesOrderRefs = new ArrayList<AttributesOrderRef>();

	public static void populateDigester(Digester digester) {
		digester.addObjectCreate(
				"ERwin/Model/Entity_Groups/Entity/EntityProps/Attributes_Order_Ref_Array", 
				AttributesOrderRefArray.class);
		digester.addSetProperties("ERwin/Model/Entity_Groups/Entity/EntityProps/Attributes_Order_Ref_Array");
		digester.addSetNext(
				"ERwin/Model/Entity_Groups/Entity/EntityProps/Attributes_Order_Ref_Array",
				"setAttributesOrderRefArray");
		
		digester.addObjectCreate(
				"erwin/Model/Entity_Groups/Entity/EntityProps/Attributes_Order_Ref_Array", 
				AttributesOrderRefArray.class);
		digester.addSetProperties("erwin/Model/Entity_Groups/Entity/EntityProps/Attributes_Order_Ref_Array");
		digester.addSetNext(
				"erwin/Model/Entity_Groups/Entity/EntityProps/Attributes_Order_Ref_Array", 
				"setAttributesOrderRefArray");
		

		AttributesOrderRef.populateDigester(digester);

	}

	/**
	 * Returns the backing list itself, so changes made by callers show up in this object.
	 */
	public ArrayList<AttributesOrderRef> getAttributesOrderRefs() {
		return attributesOrderRefs;
	}

	public void addAttributesOrderRef(AttributesOrderRef aor) {
		this.attributesOrderRefs.add(aor);
	}
}
