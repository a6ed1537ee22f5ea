/*
 * One schema entry from a model's Schema_Groups. An instance is created for each Schema element
 * and added to SchemaGroups through addSchema when the element closes. id and name come from
 * attributes of the same name or from child elements named id and name. The nested SchemaProps
 * object is attached through setSchemaProps by its own rules.
 */
package com.ads.mm.xml.erwin9;

import org.apache.commons.digester3.Digester;

public class Schema {

    private String id;
    private String name;
    private SchemaProps schemaProps;

    public static void populateDigester(Digester digester) {

        digester.addObjectCreate("ERwin/Model/Schema_Groups/Schema", Schema.class);
        digester.addSetProperties("ERwin/Model/Schema_Groups/Schema");
        digester.addSetNext("ERwin/Model/Schema_Groups/Schema", "addSchema");
        // These child names are lowercase, unlike the capitalized children in the Props classes,
        // and a setter fires only on an exact match. A child's text is applied when the child
        // closes, so it overrides an attribute of the same name set when Schema opened.
        digester.addBeanPropertySetter("ERwin/Model/Schema_Groups/Schema/id", "id");
        digester.addBeanPropertySetter("ERwin/Model/Schema_Groups/Schema/name", "name");

        digester.addObjectCreate("erwin/Model/Schema_Groups/Schema", Schema.class);
        digester.addSetProperties("erwin/Model/Schema_Groups/Schema");
        digester.addSetNext("erwin/Model/Schema_Groups/Schema", "addSchema");
        digester.addBeanPropertySetter("erwin/Model/Schema_Groups/Schema/id", "id");
        digester.addBeanPropertySetter("erwin/Model/Schema_Groups/Schema/name", "name");

        // Registering the SchemaProps rules here means installing the Schema rules also brings in
        // its properties.
        SchemaProps.populateDigester(digester);

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public SchemaProps getSchemaProps() {
        return schemaProps;
    }

    public void setSchemaProps(SchemaProps schemaProps) {
        this.schemaProps = schemaProps;
    }
}
