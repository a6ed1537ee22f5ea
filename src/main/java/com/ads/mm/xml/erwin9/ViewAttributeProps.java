/*
 * Reads a view attribute's AttributeProps element into an object that is attached to its
 * ViewAttribute through setAttributeProps. The text of each listed child element is copied into
 * the bean property named beside it. The class declares no fields or setters of its own, so those
 * properties come from BaseProps. XML attributes on AttributeProps itself are copied by
 * addSetProperties onto matching properties. Child elements not listed here match no rule and are
 * ignored.
 */
package com.ads.mm.xml.erwin9;

import org.apache.commons.digester3.Digester;

public class ViewAttributeProps extends BaseProps  {

    /**
     * The same twelve property mappings are registered under both the ERwin and erwin roots,
     * because Digester matches element paths case-sensitively, so a new property has to be added
     * to both lists.
     */
    public static void populateDigester(Digester digester) {
	    digester.addObjectCreate("ERwin/Model/View_Groups/View/Attribute_Groups/Attribute/AttributeProps", ViewAttributeProps.class); 
        digester.addSetProperties("ERwin/Model/View_Groups/View/Attribute_Groups/Attribute/AttributeProps");
        // setNext fires when AttributeProps closes, after every child's text has been copied, so
        // the ViewAttribute receives a fully filled object. An Attribute with no AttributeProps
        // keeps a null props reference.
        digester.addSetNext("ERwin/Model/View_Groups/View/Attribute_Groups/Attribute/AttributeProps","setAttributeProps");
        digester.addBeanPropertySetter("ERwin/Model/View_Groups/View/Attribute_Groups/Attribute/AttributeProps/Definition", "definition");
        digester.addBeanPropertySetter("ERwin/Model/View_Groups/View/Attribute_Groups/Attribute/AttributeProps/Name", "name");
        // The user-formatted names are mapped separately from Name, so one attribute can carry its
        // plain name and both formatted names side by side.
        digester.addBeanPropertySetter("ERwin/Model/View_Groups/View/Attribute_Groups/Attribute/AttributeProps/User_Formatted_Physical_Name", "userFormattedPhysicalName");
        digester.addBeanPropertySetter("ERwin/Model/View_Groups/View/Attribute_Groups/Attribute/AttributeProps/User_Formatted_Name", "userFormattedName");
        digester.addBeanPropertySetter("ERwin/Model/View_Groups/View/Attribute_Groups/Attribute/AttributeProps/Physical_Data_Type", "physicalDataType");
        digester.addBeanPropertySetter("ERwin/Model/View_Groups/View/Attribute_Groups/Attribute/AttributeProps/Logical_Data_Type", "logicalDataType");
        // Is_Logical_Only arrives as text, and the bean-utility conversion turns it into whatever
        // type the logicalOnly property declares.
        digester.addBeanPropertySetter("ERwin/Model/View_Groups/View/Attribute_Groups/Attribute/AttributeProps/Is_Logical_Only", "logicalOnly");
        digester.addBeanPropertySetter("ERwin/Model/View_Groups/View/Attribute_Groups/Attribute/AttributeProps/Long_Id", "longId");
        // Parent_Attribute_Ref and Parent_Relationship_Ref keep the raw reference text, and
        // nothing here resolves them to other objects.
        digester.addBeanPropertySetter("ERwin/Model/View_Groups/View/Attribute_Groups/Attribute/AttributeProps/Parent_Attribute_Ref", "parentAttributeRef");
        digester.addBeanPropertySetter("ERwin/Model/View_Groups/View/Attribute_Groups/Attribute/AttributeProps/Parent_Relationship_Ref", "parentRelationshipRef");
        digester.addBeanPropertySetter("ERwin/Model/View_Groups/View/Attribute_Groups/Attribute/AttributeProps/Comment", "comment");
        digester.addBeanPropertySetter("ERwin/Model/View_Groups/View/Attribute_Groups/Attribute/AttributeProps/Null_Option_Type", "nullOptionType");
        
        digester.addObjectCreate("erwin/Model/View_Groups/View/Attribute_Groups/Attribute/AttributeProps", ViewAttributeProps.class); 
        digester.addSetProperties("erwin/Model/View_Groups/View/Attribute_Groups/Attribute/AttributeProps");
        digester.addSetNext("erwin/Model/View_Groups/View/Attribute_Groups/Attribute/AttributeProps","setAttributeProps");
        digester.addBeanPropertySetter("erwin/Model/View_Groups/View/Attribute_Groups/Attribute/AttributeProps/Definition", "definition");
        digester.addBeanPropertySetter("erwin/Model/View_Groups/View/Attribute_Groups/Attribute/AttributeProps/Name", "name");
        digester.addBeanPropertySetter("erwin/Model/View_Groups/View/Attribute_Groups/Attribute/AttributeProps/User_Formatted_Physical_Name", "userFormattedPhysicalName");
        digester.addBeanPropertySetter("erwin/Model/View_Groups/View/Attribute_Groups/Attribute/AttributeProps/User_Formatted_Name", "userFormattedName");
        digester.addBeanPropertySetter("erwin/Model/View_Groups/View/Attribute_Groups/Attribute/AttributeProps/Physical_Data_Type", "physicalDataType");
        digester.addBeanPropertySetter("erwin/Model/View_Groups/View/Attribute_Groups/Attribute/AttributeProps/Logical_Data_Type", "logicalDataType");
        digester.addBeanPropertySetter("erwin/Model/View_Groups/View/Attribute_Groups/Attribute/AttributeProps/Is_Logical_Only", "logicalOnly");
        digester.addBeanPropertySetter("erwin/Model/View_Groups/View/Attribute_Groups/Attribute/AttributeProps/Long_Id", "longId");
        digester.addBeanPropertySetter("erwin/Model/View_Groups/View/Attribute_Groups/Attribute/AttributeProps/Parent_Attribute_Ref", "parentAttributeRef");
        digester.addBeanPropertySetter("erwin/Model/View_Groups/View/Attribute_Groups/Attribute/AttributeProps/Parent_Relationship_Ref", "parentRelationshipRef");
        digester.addBeanPropertySetter("erwin/Model/View_Groups/View/Attribute_Groups/Attribute/AttributeProps/Comment", "comment");
        digester.addBeanPropertySetter("erwin/Model/View_Groups/View/Attribute_Groups/Attribute/AttributeProps/Null_Option_Type", "nullOptionType");
    }
           
}
