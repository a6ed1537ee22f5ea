/*
 * Text properties of one schema: its name, long id and two user-formatted names, each taken from
 * the body text of a child element of SchemaProps. Digester creates an instance at each
 * Schema/SchemaProps element and, when the element closes, passes it to setSchemaProps on the
 * enclosing Schema. The longId field is the key that SchemaGroups.getSchemaProps compares against
 * a reference string.
 */
package com.ads.mm.xml.erwin9;

import org.apache.commons.digester3.Digester;

public class SchemaProps {

    private String name;
    private String longId;
    private String userFormattedName;
    private String userFormattedPhysicalName;

    /**
     * Both root spellings are registered because path matching is case-sensitive. The child names
     * Name, Long_Id and the user-formatted names are capitalized and must match exactly; otherwise
     * the field stays null.
     */
    public static void populateDigester(Digester digester) {

        digester.addObjectCreate("ERwin/Model/Schema_Groups/Schema/SchemaProps", SchemaProps.class);
        digester.addSetProperties("ERwin/Model/Schema_Groups/Schema/SchemaProps");
        digester.addSetNext("ERwin/Model/Schema_Groups/Schema/SchemaProps", "setSchemaProps");
        digester.addBeanPropertySetter("ERwin/Model/Schema_Groups/Schema/SchemaProps/Name", "name");
        // This value becomes the lookup key. A schema whose Long_Id element is missing can never
        // be returned by SchemaGroups.getSchemaProps.
        digester.addBeanPropertySetter("ERwin/Model/Schema_Groups/Schema/SchemaProps/Long_Id", "longId");
        digester.addBeanPropertySetter("ERwin/Model/Schema_Groups/Schema/SchemaProps/User_Formatted_Name", "userFormattedName");
        digester.addBeanPropertySetter("ERwin/Model/Schema_Groups/Schema/SchemaProps/User_Formatted_Physical_Name", "userFormattedPhysicalName");

        // Mirror of the block above for the lowercase root; the two blocks must list the same four
        // fields.
        digester.addObjectCreate("erwin/Model/Schema_Groups/Schema/SchemaProps", SchemaProps.class);
        digester.addSetProperties("erwin/Model/Schema_Groups/Schema/SchemaProps");
        digester.addSetNext("erwin/Model/Schema_Groups/Schema/SchemaProps", "setSchemaProps");
        digester.addBeanPropertySetter("erwin/Model/Schema_Groups/Schema/SchemaProps/Name", "name");
        digester.addBeanPropertySetter("erwin/Model/Schema_Groups/Schema/SchemaProps/Long_Id", "longId");
        digester.addBeanPropertySetter("erwin/Model/Schema_Groups/Schema/SchemaProps/User_Formatted_Name", "userFormattedName");
        digester.addBeanPropertySetter("erwin/Model/Schema_Groups/Schema/SchemaProps/User_Formatted_Physical_Name", "userFormattedPhysicalName");

    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLongId() {
        return longId;
    }

    public void setLongId(String longId) {
        this.longId = longId;
    }

    public String getUserFormattedName() {
        return userFormattedName;
    }

    public void setUserFormattedName(String userFormattedName) {
        this.userFormattedName = userFormattedName;
    }

    public String getUserFormattedPhysicalName() {
        return userFormattedPhysicalName;
    }

    public void setUserFormattedPhysicalName(String userFormattedPhysicalName) {
        this.userFormattedPhysicalName = userFormattedPhysicalName;
    }
}
