/*
 * Turns each CWMRDB:SQLSimpleType element directly under XMI.content into a bean that holds its
 * id, name, visibility, type number and two length figures. populateDigester registers the rules
 * on a digester before parsing. The element's attributes then fill the setters, and when the
 * element closes the bean is passed to the object beneath it on the digester stack through
 * addSQLSimpleType.
 */
package com.ads.mm.xml.cwm.v1_1;

import org.apache.commons.digester3.Digester;

public class SQLSimpleType {

    private String id;
    private String name;
    private String visibility;
    private int typeNumber;
    private int characterMaximumLength;
    private int characterOctetLength;

    public static void populateDigester(Digester digester) {
        digester.addObjectCreate("XMI/XMI.content/CWMRDB:SQLSimpleType", SQLSimpleType.class);
        // The name-for-name rule copies every attribute whose name matches a property. The
        // explicit rules that follow add xmi.id and map the other attributes again by name.
        digester.addSetProperties("XMI/XMI.content/CWMRDB:SQLSimpleType");
        digester.addSetProperties("XMI/XMI.content/CWMRDB:SQLSimpleType", "xmi.id", "id");
        digester.addSetProperties("XMI/XMI.content/CWMRDB:SQLSimpleType", "name", "name");
        digester.addSetProperties("XMI/XMI.content/CWMRDB:SQLSimpleType", "visibility", "visibility");
        // Both length attributes are converted to int. When an attribute is absent its field stays
        // 0, so a zero value looks the same as a missing length.
        digester.addSetProperties("XMI/XMI.content/CWMRDB:SQLSimpleType", "characterMaximumLength", "characterMaximumLength");
        digester.addSetProperties("XMI/XMI.content/CWMRDB:SQLSimpleType", "characterOctetLength", "characterOctetLength");
        digester.addSetProperties("XMI/XMI.content/CWMRDB:SQLSimpleType", "typeNumber", "typeNumber");
        // When the element ends, this bean is handed to the object below it on the stack, and that
        // object must have an addSQLSimpleType method.
        digester.addSetNext("XMI/XMI.content/CWMRDB:SQLSimpleType", "addSQLSimpleType");
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVisibility() {
        return visibility;
    }

    public void setVisibility(String visibility) {
        this.visibility = visibility;
    }

    public int getTypeNumber() {
        return typeNumber;
    }

    public void setTypeNumber(int typeNumber) {
        this.typeNumber = typeNumber;
    }

    public int getCharacterMaximumLength() {
        return characterMaximumLength;
    }

    public void setCharacterMaximumLength(int characterMaximumLength) {
        this.characterMaximumLength = characterMaximumLength;
    }

    public int getCharacterOctetLength() {
        return characterOctetLength;
    }

    public void setCharacterOctetLength(int characterOctetLength) {
        this.characterOctetLength = characterOctetLength;
    }

}
