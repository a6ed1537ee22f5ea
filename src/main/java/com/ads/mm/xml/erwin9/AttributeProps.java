/*
 * Maps the child elements of an attribute's AttributeProps element onto BaseProps bean fields, so
 * that each child's text becomes one property value. The rules create the bean when AttributeProps
 * opens and copy any XML attributes onto same-named properties. They then set one property per
 * recognised child element, and on close pass the bean to the enclosing Attribute through
 * setAttributeProps. Child elements without a rule here are ignored, and BaseProps fields without
 * a rule keep their defaults unless an XML attribute of the same name fills them.
 */
package com.ads.mm.xml.erwin9;

import org.apache.commons.digester3.Digester;

/**
 * Adds no fields of its own; every property name used in the rules below must match a setter
 * inherited from BaseProps, because Digester resolves the names by JavaBeans naming.
 */
public class AttributeProps extends BaseProps {


	public static void populateDigester(Digester digester) {
		digester.addObjectCreate(
				"ERwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute/AttributeProps", 
				AttributeProps.class);
		digester.addSetProperties("ERwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute/AttributeProps");
		// Runs at the end of the AttributeProps element, after every child setter has fired, so
		// the Attribute receives a fully populated bean.
		digester.addSetNext(
				"ERwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute/AttributeProps", 
				"setAttributeProps");
		
		digester.addBeanPropertySetter(
				"ERwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute/AttributeProps/Definition", 
				"definition");		
		// Fills this bean's name, which is separate from the Attribute's own name taken from the
		// Name element one level up.
		digester.addBeanPropertySetter(
				"ERwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute/AttributeProps/Name", 
				"name");
		digester.addBeanPropertySetter(
				"ERwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute/AttributeProps/User_Formatted_Physical_Name", 
				"userFormattedPhysicalName");
		digester.addBeanPropertySetter(
				"ERwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute/AttributeProps/User_Formatted_Name", 
				"userFormattedName");
		digester.addBeanPropertySetter(
				"ERwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute/AttributeProps/Physical_Data_Type", 
				"physicalDataType");
		digester.addBeanPropertySetter(
				"ERwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute/AttributeProps/Logical_Data_Type", 
				"logicalDataType");		
		// The element text is converted to the boolean setter type; when the element is absent,
		// logicalOnly keeps its false default.
		digester.addBeanPropertySetter(
				"ERwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute/AttributeProps/Is_Logical_Only", 
				"logicalOnly");
		digester.addBeanPropertySetter(
				"ERwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute/AttributeProps/Long_Id", 
				"longId");
		digester.addBeanPropertySetter(
				"ERwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute/AttributeProps/Parent_Attribute_Ref", 
				"parentAttributeRef");
		digester.addBeanPropertySetter(
				"ERwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute/AttributeProps/Parent_Relationship_Ref", 
				"parentRelationshipRef");
		digester.addBeanPropertySetter(
				"ERwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute/AttributeProps/Comment", 
				"comment");
		// Text is converted to int; an absent element leaves 0, which reads the same as an
		// explicit 0.
		digester.addBeanPropertySetter(
				"ERwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute/AttributeProps/Null_Option_Type", 
				"nullOptionType");	
		digester.addBeanPropertySetter(
				"ERwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute/AttributeProps/Parent_Domain_Ref", 
				"parentDomainRef");
		// The element and property names differ for Is_Identity_Column and PII, so renaming
		// identityFlag or sensitiveDataIndicator in BaseProps has to be mirrored in both rule
		// sets.
		digester.addBeanPropertySetter(
				"ERwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute/AttributeProps/Is_Identity_Column", 
				"identityFlag"); 
		digester.addBeanPropertySetter(
				"ERwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute/AttributeProps/Percent_Null", 
				"percentNull"); 
		digester.addBeanPropertySetter(
				"ERwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute/AttributeProps/PII", 
				"sensitiveDataIndicator");
		
		
		// The same rule set for a root spelled erwin; Digester patterns are case-sensitive, so
		// every change above has to be copied here or documents with that root lose the value.
		digester.addObjectCreate(
				"erwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute/AttributeProps", 
				AttributeProps.class);
		digester.addSetProperties("erwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute/AttributeProps");
		digester.addSetNext(
				"erwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute/AttributeProps", 
				"setAttributeProps");
		
		digester.addBeanPropertySetter(
				"erwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute/AttributeProps/Definition", 
				"definition");		
		digester.addBeanPropertySetter(
				"erwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute/AttributeProps/Name", 
				"name");
		digester.addBeanPropertySetter(
				"erwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute/AttributeProps/User_Formatted_Physical_Name", 
				"userFormattedPhysicalName");
		digester.addBeanPropertySetter(
				"erwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute/AttributeProps/User_Formatted_Name", 
				"userFormattedName");
		digester.addBeanPropertySetter(
				"erwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute/AttributeProps/Physical_Data_Type", 
				"physicalDataType");
		digester.addBeanPropertySetter(
				"erwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute/AttributeProps/Logical_Data_Type", 
				"logicalDataType");		
		digester.addBeanPropertySetter(
				"erwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute/AttributeProps/Is_Logical_Only", 
				"logicalOnly");
		digester.addBeanPropertySetter(
				"erwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute/AttributeProps/Long_Id", 
				"longId");
		digester.addBeanPropertySetter(
				"erwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute/AttributeProps/Parent_Attribute_Ref", 
				"parentAttributeRef");
		digester.addBeanPropertySetter(
				"erwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute/AttributeProps/Parent_Relationship_Ref", 
				"parentRelationshipRef");
		digester.addBeanPropertySetter(
				"erwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute/AttributeProps/Comment", 
				"comment");
		digester.addBeanPropertySetter(
				"erwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute/AttributeProps/Null_Option_Type", 
				"nullOptionType");	
		digester.addBeanPropertySetter(
				"erwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute/AttributeProps/Parent_Domain_Ref", 
				"parentDomainRef");
		digester.addBeanPropertySetter(
				"erwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute/AttributeProps/Is_Identity_Column", 
				"identityFlag"); 
		digester.addBeanPropertySetter(
				"erwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute/AttributeProps/Percent_Null", 
				"percentNull"); 
		digester.addBeanPropertySetter(
				"erwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute/AttributeProps/PII", 
				"sensitiveDataIndicator");
	}
}
