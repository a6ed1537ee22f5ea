/*
 * Holds the text properties of one key group read from an erwin XML model, filled by Apache
 * Commons Digester rules that populateDigester registers. When a Key_GroupProps element under an
 * entity's Key_Group opens, Digester pushes a new instance. The body text of each known child
 * element is copied into one string field through its setter. When the element closes, the
 * instance is handed to setKeyGroupProps on the object directly beneath it on the Digester stack.
 * Fields whose child element is absent stay null.
 */
package com.ads.mm.xml.erwin9;

import org.apache.commons.digester3.Digester;

public class KeyGroupProps {

    private String name;
    private String longId;
    private String userFormattedName;
    private String userFormattedPhysicalName;
    private String keyGroupType;

    /**
     * Every rule is registered twice, once per root spelling, because Digester matches element
     * paths exactly and case-sensitively; with both sets, a document rooted at either "ERwin" or
     * "erwin" is mapped the same way. The patterns are full paths, so a Key_GroupProps element
     * found anywhere else in the document is ignored.
     */
    public static void populateDigester(Digester digester) {

        digester.addObjectCreate("ERwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_GroupProps", KeyGroupProps.class);
        // Copies any XML attributes of Key_GroupProps onto bean properties of the same name when
        // the element opens, before any child body text is applied.
        digester.addSetProperties("ERwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_GroupProps");
        // The object below this one on the stack must have a setKeyGroupProps method. Digester
        // calls it when Key_GroupProps ends, after all the child setters have run.
        digester.addSetNext("ERwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_GroupProps", "setKeyGroupProps");
        // Each setter overwrites its field, so if the same child element appears twice, the text
        // of the later one is kept.
        digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_GroupProps/Name", "name");
        digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_GroupProps/Long_Id", "longId");
        digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_GroupProps/User_Formatted_Name", "userFormattedName");
        digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_GroupProps/User_Formatted_Physical_Name", "userFormattedPhysicalName");
        digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_GroupProps/Key_Group_Type", "keyGroupType");

        // This lowercase block must stay in step with the block above; a path added to only one of
        // them would load that field for one root spelling only.
        digester.addObjectCreate("erwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_GroupProps", KeyGroupProps.class);
        digester.addSetProperties("erwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_GroupProps");
        digester.addSetNext("erwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_GroupProps", "setKeyGroupProps");
        digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_GroupProps/Name", "name");
        digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_GroupProps/Long_Id", "longId");
        digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_GroupProps/User_Formatted_Name", "userFormattedName");
        digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_GroupProps/User_Formatted_Physical_Name", "userFormattedPhysicalName");
        digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_GroupProps/Key_Group_Type", "keyGroupType");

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

    public String getUserFormattedName() {
        return userFormattedName;
    }

    public void setUserFormattedName(String userFormattedName) {
        this.userFormattedName = userFormattedName;
    }

    public String getUserFormattedPhysicalName() {
        return userFormattedPhysicalName;
    }

    public void setUserFormattedPhysicalName(String userFormattedPhysicalName) {
        this.userFormattedPhysicalName = userFormattedPhysicalName;
    }

    public String getKeyGroupType() {
        return keyGroupType;
    }

    public void setKeyGroupType(String keyGroupType) {
        this.keyGroupType = keyGroupType;
    }

}
