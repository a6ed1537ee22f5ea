/*
 * Gathers every Schema in the model's Schema_Groups and lets callers find a schema's properties by
 * its Long_Id. Rules push an instance at Schema_Groups and append each Schema through addSchema.
 * The finished object then goes to setSchemaGroups on the object beneath it, which Model provides.
 */
package com.ads.mm.xml.erwin9;

import java.util.ArrayList;

import org.apache.commons.digester3.Digester;

public class SchemaGroups {

    private ArrayList<Schema> schemas;

    public SchemaGroups() {
        schemas = new ArrayList<>();
    }

    public static void populateDigester(Digester digester) {

        digester.addObjectCreate("ERwin/Model/Schema_Groups", SchemaGroups.class);
        digester.addSetProperties("ERwin/Model/Schema_Groups");
        digester.addSetNext("ERwin/Model/Schema_Groups", "setSchemaGroups");

        digester.addObjectCreate("erwin/Model/Schema_Groups", SchemaGroups.class);
        digester.addSetProperties("erwin/Model/Schema_Groups");
        digester.addSetNext("erwin/Model/Schema_Groups", "setSchemaGroups");

        Schema.populateDigester(digester);

    }

    public ArrayList<Schema> getSchemas() {
        return schemas;
    }

    public void addSchema(Schema schema) {
        schemas.add(schema);
    }

    /**
     * Scans the schemas in order and returns the first SchemaProps whose longId equals schemaRef
     * exactly. It returns null for a null ref or when nothing matches, and schemas without
     * SchemaProps are skipped. Example: with longIds "A" then "B", ref "B" returns the second
     * schema's props; a later duplicate "B" is never reached.
     */
    public SchemaProps getSchemaProps(String schemaRef) {

        if (schemaRef == null) {
            return null;
        }

        for (Schema schema : schemas) {

            SchemaProps schemaProps = schema.getSchemaProps();

            if (schemaProps != null) {

                if (schemaRef.equals(schemaProps.getLongId())) {
                    return schemaProps;
                }
            }

        }

        return null;

    }

}
