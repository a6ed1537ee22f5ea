/*
 * Wraps a single key-group member and its property block. Its rules create one per
 * Key_Group_Member element under either root spelling and pass it to addKeyGroupMember on the
 * enclosing member container when the element closes. The property block's rules are registered
 * next and attach it through setKeyGroupMemberProps.
 */
package com.ads.mm.xml.erwin9;

import org.apache.commons.digester3.Digester;

public class KeyGroupMember {
    private KeyGroupMemberProps keyGroupMemberProps;

    public static void populateDigester(Digester digester) {
        digester.addObjectCreate("ERwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_Groups/Key_Group_Member", KeyGroupMember.class);
        digester.addSetProperties("ERwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_Groups/Key_Group_Member");
        digester.addSetNext("ERwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_Groups/Key_Group_Member", "addKeyGroupMember");

        digester.addObjectCreate("erwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_Groups/Key_Group_Member", KeyGroupMember.class);
        digester.addSetProperties("erwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_Groups/Key_Group_Member");
        digester.addSetNext("erwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_Groups/Key_Group_Member", "addKeyGroupMember");

        KeyGroupMemberProps.populateDigester(digester);
    }

    /**
     * Null if the member element had no Key_Group_MemberProps child, so callers reading names or
     * refs from it need a check.
     */
    public KeyGroupMemberProps getKeyGroupMemberProps() {
        return keyGroupMemberProps;
    }

    public void setKeyGroupMemberProps(KeyGroupMemberProps keyGroupMemberProps) {
        this.keyGroupMemberProps = keyGroupMemberProps;
    }
}
