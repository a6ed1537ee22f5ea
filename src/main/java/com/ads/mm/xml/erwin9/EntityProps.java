/*
 * Holds the property block of one entity: plain strings taken from child elements such as
 * Definition, Name and Long_Id, plus three order-reference objects. populateDigester registers
 * identical rules under the "ERwin" and "erwin" roots and attaches the result to its entity
 * through setEntityProps. It then lets the three order-reference classes register their own rules.
 * Any string field stays null when its element is absent from the XML.
 */
package com.ads.mm.xml.erwin9;

import org.apache.commons.digester3.Digester;

public class EntityProps {
    private String definition;
    private String name;
    private String userFormattedPhysicalName;
    private String userFormattedName;
    private String schemaName;
    /**
     * Kept as raw text, so no numeric parsing or range check happens here.
     */
    private String longId;
    private String comment;
    /**
     * No rule in this class sets the three order-reference fields. They stay null unless something
     * calls their setters, such as rules registered by their own classes.
     */
    private AttributesOrderRefArray attributesOrderRefArray;
    private PhysicalColumnsOrderRefArray physicalColumnsOrderRefArray;
    private ColumnsOrderRefArray columnsOrderRefArray;
    /**
     * Text of Schema_Ref, stored apart from schemaName with no check that the two agree.
     */
    private String schemaRef;

    /**
     * addSetProperties also copies XML attributes of the EntityProps element onto bean properties
     * of the same name. A child element's text is applied later, when that child closes, so it
     * overwrites an attribute value for the same property.
     */
    public static void populateDigester(Digester digester) {
        digester.addObjectCreate("ERwin/Model/Entity_Groups/Entity/EntityProps", EntityProps.class);
        digester.addSetProperties("ERwin/Model/Entity_Groups/Entity/EntityProps");
        digester.addSetNext("ERwin/Model/Entity_Groups/Entity/EntityProps", "setEntityProps");
        // Each addBeanPropertySetter pairs an element path with a bean property name, and the
        // Digester calls the matching setter. Renaming a setter such as setSchemaRef, or the
        // string here, without the other breaks that binding.
        digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/EntityProps/Definition", "definition");
        digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/EntityProps/Name", "name");
        digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/EntityProps/User_Formatted_Physical_Name", "userFormattedPhysicalName");
        digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/EntityProps/User_Formatted_Name", "userFormattedName");
        digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/EntityProps/Schema_Name", "schemaName");
        digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/EntityProps/Long_Id", "longId");
        digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/EntityProps/Comment", "comment");
        digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/EntityProps/Schema_Ref", "schemaRef");
        
        // Mirrors the block above for the lowercase root. Both blocks must list the same elements,
        // or one spelling of the file loses properties.
        digester.addObjectCreate("erwin/Model/Entity_Groups/Entity/EntityProps", EntityProps.class);
        digester.addSetProperties("erwin/Model/Entity_Groups/Entity/EntityProps");
        digester.addSetNext("erwin/Model/Entity_Groups/Entity/EntityProps", "setEntityProps");
        digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/EntityProps/Definition", "definition");
        digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/EntityProps/Name", "name");
        digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/EntityProps/User_Formatted_Physical_Name", "userFormattedPhysicalName");
        digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/EntityProps/User_Formatted_Name", "userFormattedName");
        digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/EntityProps/Schema_Name", "schemaName");
        digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/EntityProps/Long_Id", "longId");
        digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/EntityProps/Comment", "comment");
        digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/EntityProps/Schema_Ref", "schemaRef");

        AttributesOrderRefArray.populateDigester(digester);
        PhysicalColumnsOrderRefArray.populateDigester(digester);
        ColumnsOrderRefArray.populateDigester(digester);

    }

    public String getDefinition() {
        return definition;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserFormattedPhysicalName() {
        return userFormattedPhysicalName;
    }

    public void setUserFormattedPhysicalName(String userFormattedPhysicalName) {
        this.userFormattedPhysicalName = userFormattedPhysicalName;
    }

    public String getUserFormattedName() {
        return userFormattedName;
    }

    public void setUserFormattedName(String userFormattedName) {
        this.userFormattedName = userFormattedName;
    }

    public String getSchemaName() {
        return schemaName;
    }

    public void setSchemaName(String schemaName) {
        this.schemaName = schemaName;
    }

    public String getLongId() {
        return longId;
    }

    public void setLongId(String longId) {
        this.longId = longId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public ColumnsOrderRefArray getColumnsOrderRefArray() {
        return columnsOrderRefArray;
    }

    public void setColumnsOrderRefArray(ColumnsOrderRefArray columnsOrderRefArray) {
        this.columnsOrderRefArray = columnsOrderRefArray;
    }

    public PhysicalColumnsOrderRefArray getPhysicalColumnsOrderRefArray() {
        return physicalColumnsOrderRefArray;
    }

    public void setPhysicalColumnsOrderRefArray(PhysicalColumnsOrderRefArray physicalColumnsOrderRefArray) {
        this.physicalColumnsOrderRefArray = physicalColumnsOrderRefArray;
    }

    public String getSchemaRef() {
        return schemaRef;
    }

    public void setSchemaRef(String schemaRef) {
        this.schemaRef = schemaRef;
    }

    public AttributesOrderRefArray getAttributesOrderRefArray() {
        return attributesOrderRefArray;
    }

    public void setAttributesOrderRefArray(AttributesOrderRefArray attributesOrderRefArray) {
        this.attributesOrderRefArray = attributesOrderRefArray;
    }
}
