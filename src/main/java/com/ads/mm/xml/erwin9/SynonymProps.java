/*
 * Detailed text properties of one synonym, read from child elements of SynonymProps under an
 * entity's Synonym: definition, name, long id, object name, both user-formatted names, schema
 * reference and comment. Digester creates the instance when SynonymProps opens, and each child's
 * body text fills one string field. When SynonymProps closes, the object is handed to
 * setSynonymProps on the enclosing Synonym. Fields for absent children stay null, and the getters
 * return them unchanged.
 */
package com.ads.mm.xml.erwin9;

import org.apache.commons.digester3.Digester;

public class SynonymProps {

    private String definition;
    private String name;
    private String longId;
    private String objectName;
    private String userFormattedPhysicalName;
    private String userFormattedName;
    /**
     * Holds the Schema_Ref text. SchemaGroups.getSchemaProps takes such a string and matches it
     * against each schema's Long_Id, returning null for a null reference, so a synonym without
     * Schema_Ref resolves to no schema.
     */
    private String schemaRef;
    private String comment;

    /**
     * Every field has one rule per root spelling, because Digester compares paths
     * case-sensitively. Each property setter fires only on its own child path, so the order of
     * these lines does not decide which field is set. A repeated child overwrites the earlier
     * text. Attributes copied by addSetProperties when the element opens are replaced by a
     * same-named child's text, which is applied when that child closes.
     */
    public static void populateDigester(Digester digester) {

        digester.addObjectCreate("ERwin/Model/Entity_Groups/Entity/Synonym_Groups/Synonym/SynonymProps", SynonymProps.class);
        digester.addSetProperties("ERwin/Model/Entity_Groups/Entity/Synonym_Groups/Synonym/SynonymProps");
        digester.addSetNext("ERwin/Model/Entity_Groups/Entity/Synonym_Groups/Synonym/SynonymProps", "setSynonymProps");
        digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/Synonym_Groups/Synonym/SynonymProps/Definition", "definition");
        digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/Synonym_Groups/Synonym/SynonymProps/Name", "name");
        // The stored reference has to equal the schema's Long_Id exactly for the lookup in
        // SchemaGroups to find it, because that lookup uses equals.
        digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/Synonym_Groups/Synonym/SynonymProps/Schema_Ref", "schemaRef");
        digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/Synonym_Groups/Synonym/SynonymProps/Long_Id", "longId");
        digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/Synonym_Groups/Synonym/SynonymProps/Object_Name", "objectName");
        digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/Synonym_Groups/Synonym/SynonymProps/User_Formatted_Physical_Name", "userFormattedPhysicalName");
        digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/Synonym_Groups/Synonym/SynonymProps/User_Formatted_Name", "userFormattedName");
        digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/Synonym_Groups/Synonym/SynonymProps/Comment", "comment");

        // The same eight fields for the lowercase root. A field added to only one block would load
        // for that root spelling only.
        digester.addObjectCreate("erwin/Model/Entity_Groups/Entity/Synonym_Groups/Synonym/SynonymProps", SynonymProps.class);
        digester.addSetProperties("erwin/Model/Entity_Groups/Entity/Synonym_Groups/Synonym/SynonymProps");
        digester.addSetNext("erwin/Model/Entity_Groups/Entity/Synonym_Groups/Synonym/SynonymProps", "setSynonymProps");
        digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/Synonym_Groups/Synonym/SynonymProps/Definition", "definition");
        digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/Synonym_Groups/Synonym/SynonymProps/Name", "name");
        digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/Synonym_Groups/Synonym/SynonymProps/Schema_Ref", "schemaRef");
        digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/Synonym_Groups/Synonym/SynonymProps/Long_Id", "longId");
        digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/Synonym_Groups/Synonym/SynonymProps/Object_Name", "objectName");
        digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/Synonym_Groups/Synonym/SynonymProps/User_Formatted_Physical_Name", "userFormattedPhysicalName");
        digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/Synonym_Groups/Synonym/SynonymProps/User_Formatted_Name", "userFormattedName");
        digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/Synonym_Groups/Synonym/SynonymProps/Comment", "comment");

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

    public String getLongId() {
        return longId;
    }

    public void setLongId(String longId) {
        this.longId = longId;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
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

    /**
     * Returns the raw reference string; resolving it to a schema is left to
     * SchemaGroups.getSchemaProps.
     */
    public String getSchemaRef() {
        return schemaRef;
    }

    public void setSchemaRef(String schemaRef) {
        this.schemaRef = schemaRef;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

}
