/*
 * Top-level holder for the four group collections of an erwin XML model. populateDigester
 * registers the Model rules and then calls the populateDigester method of each group class, so a
 * caller installs the whole model subtree with one call. Each group object reaches this instance
 * through its setter when its element closes.
 */
package com.ads.mm.xml.erwin9;

import org.apache.commons.digester3.Digester;

public class Model {

    private EntityGroups entityGroups;
    private ViewGroups viewGroups;
    private SchemaGroups schemaGroups;
    private DomainGroups domainGroups;

    public static void populateDigester(Digester digester) {

        digester.addObjectCreate("ERwin/Model", Model.class);
        digester.addSetProperties("ERwin/Model");
        // setModel is called on the object lying below Model on the Digester stack when Model
        // ends. An object with that method must therefore already be on the stack at that point,
        // for example pushed by the caller before parsing.
        digester.addSetNext("ERwin/Model", "setModel");
        digester.addObjectCreate("erwin/Model", Model.class);
        digester.addSetProperties("erwin/Model");
        digester.addSetNext("erwin/Model", "setModel");

        // The order of these calls does not affect matching, because each class registers its own
        // distinct full paths.
        EntityGroups.populateDigester(digester);
        ViewGroups.populateDigester(digester);
        SchemaGroups.populateDigester(digester);
        DomainGroups.populateDigester(digester);

    }

    public EntityGroups getEntityGroups() {
        return entityGroups;
    }

    public void setEntityGroups(EntityGroups entityGroups) {
        this.entityGroups = entityGroups;
    }

    public ViewGroups getViewGroups() {
        return viewGroups;
    }

    public void setViewGroups(ViewGroups viewGroups) {
        this.viewGroups = viewGroups;
    }

    public SchemaGroups getSchemaGroups() {
        return schemaGroups;
    }

    public void setSchemaGroups(SchemaGroups schemaGroups) {
        this.schemaGroups = schemaGroups;
    }

    public DomainGroups getDomainGroups() {
        return domainGroups;
    }

    public void setDomainGroups(DomainGroups domainGroups) {
        this.domainGroups = domainGroups;
    }

}
