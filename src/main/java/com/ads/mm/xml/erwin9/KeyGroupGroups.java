/*
 * Gathers the key groups of one entity in document order. Its rules attach the container to the
 * entity through setKeyGroupGroups, and each closing Key_Group is appended through addKeyGroup.
 */
package com.ads.mm.xml.erwin9;

import java.util.ArrayList;

import org.apache.commons.digester3.Digester;

public class KeyGroupGroups {
    private ArrayList<KeyGroup> keyGroups;

    /**
     * The list is created eagerly, so getKeyGroups never returns null and Entity iterates it
     * without a check.
     */
    public KeyGroupGroups() {
        this.keyGroups = new ArrayList<KeyGroup>();
    }

    public static void populateDigester(Digester digester) {
        digester.addObjectCreate("ERwin/Model/Entity_Groups/Entity/Key_Group_Groups", KeyGroupGroups.class);
        digester.addSetProperties("ERwin/Model/Entity_Groups/Entity/Key_Group_Groups");
        digester.addSetNext("ERwin/Model/Entity_Groups/Entity/Key_Group_Groups", "setKeyGroupGroups");

        digester.addObjectCreate("erwin/Model/Entity_Groups/Entity/Key_Group_Groups", KeyGroupGroups.class);
        digester.addSetProperties("erwin/Model/Entity_Groups/Entity/Key_Group_Groups");
        digester.addSetNext("erwin/Model/Entity_Groups/Entity/Key_Group_Groups", "setKeyGroupGroups");
        
        KeyGroup.populateDigester(digester);

    }

    public void addKeyGroup(KeyGroup kg) {
        keyGroups.add(kg);
    }

    /**
     * Returns the live list rather than a copy.
     */
    public ArrayList<KeyGroup> getKeyGroups() {
        return keyGroups;
    }

}
