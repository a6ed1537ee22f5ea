/*
 * Keeps the members of one key group in document order. Its rules attach it to the key group
 * through setKeyGroupMemberGroups and register the member rules, so each closing member is
 * appended through addKeyGroupMember.
 */
package com.ads.mm.xml.erwin9;

import java.util.ArrayList;

import org.apache.commons.digester3.Digester;

public class KeyGroupMemberGroups {
    private ArrayList<KeyGroupMember> keyGroupMembers;

    /**
     * Because the list is created eagerly, getKeyGroupMembers never returns null. A member-group
     * element with no members yields an empty list, which the walks in Entity handle without a
     * special case.
     */
    public KeyGroupMemberGroups() {
        this.keyGroupMembers = new ArrayList<KeyGroupMember>();
    }

    public static void populateDigester(Digester digester) {
        digester.addObjectCreate("ERwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_Groups", KeyGroupMemberGroups.class);
        digester.addSetProperties("ERwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_Groups");
        digester.addSetNext("ERwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_Groups", "setKeyGroupMemberGroups");

        digester.addObjectCreate("erwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_Groups", KeyGroupMemberGroups.class);
        digester.addSetProperties("erwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_Groups");
        digester.addSetNext("erwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_Groups", "setKeyGroupMemberGroups");

        KeyGroupMember.populateDigester(digester);
    }

    /**
     * Returns the live list, so additions by callers show up in later walks.
     */
    public ArrayList<KeyGroupMember> getKeyGroupMembers() {
        return keyGroupMembers;
    }

    public void addKeyGroupMember(KeyGroupMember kgm) {
        this.keyGroupMembers.add(kgm);
    }
}
