/*
 * Holds the synonyms of one entity in document order. An instance is pushed at each entity's
 * Synonym_Groups element, and each Synonym is appended through addSynonym. On close, the object
 * goes to setSynonymGroups on the object beneath it on the stack.
 */
package com.ads.mm.xml.erwin9;

import java.util.ArrayList;

import org.apache.commons.digester3.Digester;

public class SynonymGroups {

    private ArrayList<Synonym> synonyms;

    /**
     * The list is created up front so addSynonym works immediately, and an empty Synonym_Groups
     * yields an empty list rather than null.
     */
    public SynonymGroups() {
        synonyms = new ArrayList<>();
    }

    public static void populateDigester(Digester digester) {

        digester.addObjectCreate("ERwin/Model/Entity_Groups/Entity/Synonym_Groups", SynonymGroups.class);
        digester.addSetProperties("ERwin/Model/Entity_Groups/Entity/Synonym_Groups");
        digester.addSetNext("ERwin/Model/Entity_Groups/Entity/Synonym_Groups", "setSynonymGroups");

        digester.addObjectCreate("erwin/Model/Entity_Groups/Entity/Synonym_Groups", SynonymGroups.class);
        digester.addSetProperties("erwin/Model/Entity_Groups/Entity/Synonym_Groups");
        digester.addSetNext("erwin/Model/Entity_Groups/Entity/Synonym_Groups", "setSynonymGroups");

        Synonym.populateDigester(digester);

    }

    public void addSynonym(Synonym s) {
        synonyms.add(s);
    }

    /**
     * Returns the internal list rather than a copy.
     */
    public ArrayList<Synonym> getSynonyms() {
        return synonyms;
    }
}
