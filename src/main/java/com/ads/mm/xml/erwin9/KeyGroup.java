/*
 * Represents one key group of an entity, pairing its property block with its member list.
 * populateDigester creates one for each Key_Group element under either root spelling and hands it
 * to addKeyGroup on the enclosing key-group container. It also registers the rules for both
 * children, which arrive through the two setters.
 */
package com.ads.mm.xml.erwin9;

import org.apache.commons.digester3.Digester;

public class KeyGroup {
    private KeyGroupProps keyGroupProps;
    private KeyGroupMemberGroups keyGroupMemberGroups;

    public static void populateDigester(Digester digester) {
        digester.addObjectCreate("ERwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group", KeyGroup.class);
        digester.addSetProperties("ERwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group");
        digester.addSetNext("ERwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group", "addKeyGroup");

        digester.addObjectCreate("erwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group", KeyGroup.class);
        digester.addSetProperties("erwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group");
        digester.addSetNext("erwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group", "addKeyGroup");
        
        KeyGroupProps.populateDigester(digester);
        KeyGroupMemberGroups.populateDigester(digester);
    }

    /**
     * Either child can be null when its element is absent, and the member walks in Entity check
     * for that before use.
     */
    public KeyGroupProps getKeyGroupProps() {
        return keyGroupProps;
    }

    public void setKeyGroupProps(KeyGroupProps keyGroupProps) {
        this.keyGroupProps = keyGroupProps;
    }

    public KeyGroupMemberGroups getKeyGroupMemberGroups() {
        return keyGroupMemberGroups;
    }

    public void setKeyGroupMemberGroups(KeyGroupMemberGroups keyGroupMemberGroups) {
        this.keyGroupMemberGroups = keyGroupMemberGroups;
    }
    
    
}
