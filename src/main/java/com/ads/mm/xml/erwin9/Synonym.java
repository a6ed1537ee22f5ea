/*
 * One synonym defined under an entity's Synonym_Groups. Each Synonym element yields an instance
 * that SynonymGroups receives through addSynonym when the element closes. id comes from an
 * attribute or an id child, and name from a Name child. The detailed properties arrive through
 * setSynonymProps from the SynonymProps rules, which are registered at the end of
 * populateDigester.
 */
package com.ads.mm.xml.erwin9;

import org.apache.commons.digester3.Digester;

public class Synonym {

    private String id;
    private String name;
    private SynonymProps synonymProps;

    public static void populateDigester(Digester digester) {

        digester.addObjectCreate("ERwin/Model/Entity_Groups/Entity/Synonym_Groups/Synonym", Synonym.class);
        digester.addSetProperties("ERwin/Model/Entity_Groups/Entity/Synonym_Groups/Synonym");
        digester.addSetNext("ERwin/Model/Entity_Groups/Entity/Synonym_Groups/Synonym", "addSynonym");
        // The id child is lowercase while Name is capitalized. Both must match exactly, so a child
        // spelled any other way leaves its field as set by the attributes, or null if no attribute
        // supplied it.
        digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/Synonym_Groups/Synonym/id", "id");
        digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/Synonym_Groups/Synonym/Name", "name");

        digester.addObjectCreate("erwin/Model/Entity_Groups/Entity/Synonym_Groups/Synonym", Synonym.class);
        digester.addSetProperties("erwin/Model/Entity_Groups/Entity/Synonym_Groups/Synonym");
        digester.addSetNext("erwin/Model/Entity_Groups/Entity/Synonym_Groups/Synonym", "addSynonym");
        digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/Synonym_Groups/Synonym/id", "id");
        digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/Synonym_Groups/Synonym/Name", "name");

        // Registers the nested SynonymProps rules along with these, so one call covers the whole
        // synonym subtree.
        SynonymProps.populateDigester(digester);

    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public SynonymProps getSynonymProps() {
        return synonymProps;
    }

    public void setSynonymProps(SynonymProps synonymProps) {
        this.synonymProps = synonymProps;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
