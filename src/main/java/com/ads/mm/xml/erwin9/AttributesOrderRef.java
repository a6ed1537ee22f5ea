/*
 * Builds one AttributesOrderRef per Attributes_Order_Ref element inside an entity's EntityProps.
 * It sets index from either an XML attribute or an index child element and the value from the
 * element's own text, then appends the object to the enclosing AttributesOrderRefArray.
 */
package com.ads.mm.xml.erwin9;

import org.apache.commons.digester3.Digester;

public class AttributesOrderRef extends BaseOrderRef {

	public static void populateDigester(Digester digester) {
		digester.addObjectCreate(
				"ERwin/Model/Entity_Groups/Entity/EntityProps/Attributes_Order_Ref_Array/Attributes_Order_Ref", 
				AttributesOrderRef.class);
		digester.addSetProperties("ERwin/Model/Entity_Groups/Entity/EntityProps/Attributes_Order_Ref_Array/Attributes_Order_Ref");
		digester.addSetNext(
				"ERwin/Model/Entity_Groups/Entity/EntityProps/Attributes_Order_Ref_Array/Attributes_Order_Ref", 
				"addAttributesOrderRef");
		
		digester.addBeanPropertySetter(
				"ERwin/Model/Entity_Groups/Entity/EntityProps/Attributes_Order_Ref_Array/Attributes_Order_Ref/index", 
				"index");
		
		// Digester runs end rules in reverse order of registration, so this call fires before
		// addSetNext hands the object to its parent: for <Attributes_Order_Ref
		// index="0">X</Attributes_Order_Ref>, index is set from "0", then setValue("X") runs, then
		// addAttributesOrderRef.
		digester.addCallMethod("ERwin/Model/Entity_Groups/Entity/EntityProps/Attributes_Order_Ref_Array/Attributes_Order_Ref", 
				"setValue", 1);
		digester.addCallParam("ERwin/Model/Entity_Groups/Entity/EntityProps/Attributes_Order_Ref_Array/Attributes_Order_Ref", 
				0);
		
		digester.addObjectCreate(
				"erwin/Model/Entity_Groups/Entity/EntityProps/Attributes_Order_Ref_Array/Attributes_Order_Ref", 
				AttributesOrderRef.class);
		digester.addSetProperties("erwin/Model/Entity_Groups/Entity/EntityProps/Attributes_Order_Ref_Array/Attributes_Order_Ref");
		digester.addSetNext(
				"erwin/Model/Entity_Groups/Entity/EntityProps/Attributes_Order_Ref_Array/Attributes_Order_Ref", 
				"addAttributesOrderRef");
		
		digester.addBeanPropertySetter(
				"erwin/Model/Entity_Groups/Entity/EntityProps/Attributes_Order_Ref_Array/Attributes_Order_Ref/index", 
				"index");
		
		digester.addCallMethod("erwin/Model/Entity_Groups/Entity/EntityProps/Attributes_Order_Ref_Array/Attributes_Order_Ref", 
				"setValue", 1);
		digester.addCallParam("erwin/Model/Entity_Groups/Entity/EntityProps/Attributes_Order_Ref_Array/Attributes_Order_Ref", 
				0);		
	}

}
