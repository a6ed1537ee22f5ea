/*
 * Holds the string properties of one key-group member: its name, id, physical name, an attribute
 * reference and two user-formatted names. populateDigester registers the same rules under the
 * "ERwin" and "erwin" roots. One object is created per Key_Group_MemberProps element, its
 * attributes and child element text fill the fields, and it is handed to the member through
 * setKeyGroupMemberProps. Every field is null when its element is absent.
 */
package com.ads.mm.xml.erwin9;

import org.apache.commons.digester3.Digester;

public class KeyGroupMemberProps {
    private String name;
    /**
     * Kept as raw text, with no numeric parsing.
     */
    private String longId;
    private String physicalName;
    /**
     * Holds the Attribute_Ref text as read; this class performs no lookup on it.
     */
    private String attributeRef;
    private String userFormattedName;
    private String userFormattedPhysicalName;

    public static void populateDigester(Digester digester) {
        // These patterns are absolute from the root with no wildcards. They match member props
        // only when nested exactly under Model, Entity_Groups, Entity, Key_Group_Groups,
        // Key_Group, Key_Group_Member_Groups and Key_Group_Member. The same element anywhere else
        // in the file is not picked up by these rules.
        digester.addObjectCreate("ERwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_Groups/Key_Group_Member/Key_Group_MemberProps", KeyGroupMemberProps.class);
        digester.addSetProperties("ERwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_Groups/Key_Group_Member/Key_Group_MemberProps");
        digester.addSetNext("ERwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_Groups/Key_Group_Member/Key_Group_MemberProps", "setKeyGroupMemberProps");

        // Each element's text goes to the setter of the named bean property when that element
        // closes. The property string here must therefore match a setter below exactly, in
        // spelling and case.
        digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_Groups/Key_Group_Member/Key_Group_MemberProps/Name", "name");
        digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_Groups/Key_Group_Member/Key_Group_MemberProps/Long_Id", "longId");
        digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_Groups/Key_Group_Member/Key_Group_MemberProps/Physical_Name", "physicalName");
        digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_Groups/Key_Group_Member/Key_Group_MemberProps/Attribute_Ref", "attributeRef");
        digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_Groups/Key_Group_Member/Key_Group_MemberProps/User_Formatted_Name", "userForm\u0112attedName");
        digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_Groups/Key_Group_Member/Key_Group_MemberProps/User_Formatted_Physical_Name", "userFormattedPhysicalName");

        // Lowercase-root mirror of the block above, so an edit to one block needs the same edit in
        // the other.
        digester.addObjectCreate("erwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_Groups/Key_Group_Member/Key_Group_MemberProps", KeyGroupMemberProps.class);
        digester.addSetProperties("erwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_Groups/Key_Group_Member/Key_Group_MemberProps");
        digester.addSetNext("erwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_Groups/Key_Group_Member/Key_Group_MemberProps", "setKeyGroupMemberProps");

        digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_Groups/Key_Group_Member/Key_Group_MemberProps/Name", "name");
        digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_Groups/Key_Group_Member/Key_Group_MemberProps/Long_Id", "longId");
        digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_Groups/Key_Group_Member/Key_Group_MemberProps/Physical_Name", "physicalName");
        digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_Groups/Key_Group_Member/Key_Group_MemberProps/Attribute_Ref", "attributeRef");
        digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_Groups/Key_Group_Member/Key_Group_MemberProps/User_Formatted_Name", "userForm\u0112attedName");
        digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_Groups/Key_Group_Member/Key_Group_MemberProps/User_Formatted_Physical_Name", "userFormattedPhysicalName");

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

    public String getPhysicalName() {
        return physicalName;
    }

    public void setPhysicalName(String physicalName) {
        this.physicalName = physicalName;
    }

    public String getAttributeRef() {
        return attributeRef;
    }

    public void setAttributeRef(String attributeRef) {
        this.attributeRef = attributeRef;
    }

    public String getUserFormĒattedName() {
        return userFormattedName;
    }

    public void setUserFormĒattedName(String userFormattedName) {
        this.userFormattedName = userFormattedName;
    }

    public String getUserFormattedPhysicalName() {
        return userFormattedPhysicalName;
    }

    public void setUserFormattedPhysicalName(String userFormattedPhysicalName) {
        this.userFormattedPhysicalName = userFormattedPhysicalName;
    }

}
