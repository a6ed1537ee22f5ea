/*
 * Turns each CWMRDB:SQLDistinctType element found directly under XMI.content into a bean, using
 * Apache Commons Digester rules. populateDigester must be called on a digester before parsing
 * starts. During the parse the digester creates the bean, copies the element's attributes into it
 * through the setters, and then passes it to its parent object through addSQLDistinctType.
 */
package com.ads.mm.xml.cwm.v1_1;

import org.apache.commons.digester3.Digester;

public class SQLDistinctType {

    private String id;
    private String name;
    private String visibility;
    private String sqlSimpleType;
    private int typeNumber;

    public static void populateDigester(Digester digester) {
        // This is registered before the property rules so that the new object is already on top of
        // the stack when they fire.
        digester.addObjectCreate("XMI/XMI.content/CWMRDB:SQLDistinctType", SQLDistinctType.class);
        digester.addSetProperties("XMI/XMI.content/CWMRDB:SQLDistinctType");
        // The attribute xmi.id cannot match a property by name, so it is mapped to id explicitly.
        digester.addSetProperties("XMI/XMI.content/CWMRDB:SQLDistinctType", "xmi.id", "id");
        digester.addSetProperties("XMI/XMI.content/CWMRDB:SQLDistinctType", "name", "name");
        digester.addSetProperties("XMI/XMI.content/CWMRDB:SQLDistinctType", "visibility", "visibility");
        digester.addSetProperties("XMI/XMI.content/CWMRDB:SQLDistinctType", "sqlSimpleType", "sqlSimpleType");
        // The attribute text is converted to int, and an absent attribute leaves the field at 0.
        digester.addSetProperties("XMI/XMI.content/CWMRDB:SQLDistinctType", "typeNumber", "typeNumber");
        digester.addSetNext("XMI/XMI.content/CWMRDB:SQLDistinctType", "addSQLDistinctType");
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

    public String getSqlSimpleType() {
        return sqlSimpleType;
    }

    public void setSqlSimpleType(String sqlSimpleType) {
        this.sqlSimpleType = sqlSimpleType;
    }

    public int getTypeNumber() {
        return typeNumber;
    }

    public void setTypeNumber(int typeNumber) {
        this.typeNumber = typeNumber;
    }

}
