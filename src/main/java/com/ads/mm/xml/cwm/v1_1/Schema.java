/*
 * Builds Schema beans from the CWMRDB:Schema elements that a catalog owns in an XMI document, and
 * gathers the tables nested in each schema. populateDigester registers the schema rules first and
 * then Table's rules, so one call sets up both levels. A table built inside a schema element
 * reaches that schema through addTable. The finished schema goes to the object beneath it through
 * addSchema.
 */
package com.ads.mm.xml.cwm.v1_1;

import java.util.ArrayList;

import org.apache.commons.digester3.Digester;

public class Schema {

    private String id;
    private String name;
    private String visibility;
    private String namespace;
    /**
     * The list starts empty and only grows. addTable appends in the order of the calls and checks
     * neither for null nor for duplicates.
     */
    private ArrayList<Table> tables = new ArrayList<>();

    public static void populateDigester(Digester digester) {
        digester.addObjectCreate("XMI/XMI.content/CWMRDB:Catalog/CWM:Namespace.ownedElement/CWMRDB:Schema", Schema.class);
        digester.addSetProperties("XMI/XMI.content/CWMRDB:Catalog/CWM:Namespace.ownedElement/CWMRDB:Schema");
        digester.addSetProperties("XMI/XMI.content/CWMRDB:Catalog/CWM:Namespace.ownedElement/CWMRDB:Schema", "xmi.id", "id");
        digester.addSetProperties("XMI/XMI.content/CWMRDB:Catalog/CWM:Namespace.ownedElement/CWMRDB:Schema", "name", "name");
        digester.addSetProperties("XMI/XMI.content/CWMRDB:Catalog/CWM:Namespace.ownedElement/CWMRDB:Schema", "visibility", "visibility");
        digester.addSetProperties("XMI/XMI.content/CWMRDB:Catalog/CWM:Namespace.ownedElement/CWMRDB:Schema", "namespace", "namespace");
        digester.addSetNext("XMI/XMI.content/CWMRDB:Catalog/CWM:Namespace.ownedElement/CWMRDB:Schema", "addSchema");
        // Table's patterns sit under this schema's path. Because of that, each table bean is on
        // the stack directly above its schema when addTable is called.
        Table.populateDigester(digester);
    }

    public void addTable(Table table) {
        this.tables.add(table);
    }

    /**
     * This returns the live list, so any change a caller makes alters this schema's tables.
     */
    public ArrayList<Table> getTables() {
        return tables;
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

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

}
