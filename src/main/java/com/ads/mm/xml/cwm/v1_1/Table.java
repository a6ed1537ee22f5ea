/*
 * Models a relational table read from a CWMRDB:Table element inside a schema, together with lists
 * of columns, primary keys, foreign keys and descriptions. populateDigester registers the table's
 * own rules and then calls populateDigester on Column, PrimaryKey, ForeignKey and Description. The
 * four add methods append to lists that start empty and keep the order of the calls. The getters
 * return those same lists, not copies.
 */
package com.ads.mm.xml.cwm.v1_1;

import java.util.ArrayList;

import org.apache.commons.digester3.Digester;

public class Table {

    private String id;
    private String name;
    private String visibility;
    private String namespace;
    /**
     * This is filled from the isSystem attribute and is false when that attribute is absent.
     */
    private boolean system;
    /**
     * This is filled from the isTemporary attribute and is false when that attribute is absent.
     */
    private boolean temporary;
    private ArrayList<Column> columns = new ArrayList<>();
    private ArrayList<PrimaryKey> primaryKeys = new ArrayList<>();
    private ArrayList<ForeignKey> foreignKeys = new ArrayList<>();
    private ArrayList<Description> descriptions = new ArrayList<>();

    public static void populateDigester(Digester digester) {
        // The rule matches only a table under a schema under a catalog inside XMI.content. A table
        // element at any other depth gets no bean from this rule.
        digester.addObjectCreate("XMI/XMI.content/CWMRDB:Catalog/CWM:Namespace.ownedElement/CWMRDB:Schema/CWM:Namespace.ownedElement/CWMRDB:Table", Table.class);
        digester.addSetProperties("XMI/XMI.content/CWMRDB:Catalog/CWM:Namespace.ownedElement/CWMRDB:Schema/CWM:Namespace.ownedElement/CWMRDB:Table");
        digester.addSetProperties("XMI/XMI.content/CWMRDB:Catalog/CWM:Namespace.ownedElement/CWMRDB:Schema/CWM:Namespace.ownedElement/CWMRDB:Table", "xmi.id", "id");
        digester.addSetProperties("XMI/XMI.content/CWMRDB:Catalog/CWM:Namespace.ownedElement/CWMRDB:Schema/CWM:Namespace.ownedElement/CWMRDB:Table", "name", "name");
        digester.addSetProperties("XMI/XMI.content/CWMRDB:Catalog/CWM:Namespace.ownedElement/CWMRDB:Schema/CWM:Namespace.ownedElement/CWMRDB:Table", "visibility", "visibility");
        digester.addSetProperties("XMI/XMI.content/CWMRDB:Catalog/CWM:Namespace.ownedElement/CWMRDB:Schema/CWM:Namespace.ownedElement/CWMRDB:Table", "namespace", "namespace");
        // The XMI attribute names carry an is prefix that the bean properties lack, so they are
        // mapped explicitly. The generic rule above cannot match them by name.
        digester.addSetProperties("XMI/XMI.content/CWMRDB:Catalog/CWM:Namespace.ownedElement/CWMRDB:Schema/CWM:Namespace.ownedElement/CWMRDB:Table", "isSystem", "system");
        digester.addSetProperties("XMI/XMI.content/CWMRDB:Catalog/CWM:Namespace.ownedElement/CWMRDB:Schema/CWM:Namespace.ownedElement/CWMRDB:Table", "isTemporary", "temporary");
        // This runs at the end of the element and passes this bean to addTable on the object
        // beneath it. For this path that object is the enclosing Schema, as long as Schema's rules
        // are registered.
        digester.addSetNext("XMI/XMI.content/CWMRDB:Catalog/CWM:Namespace.ownedElement/CWMRDB:Schema/CWM:Namespace.ownedElement/CWMRDB:Table", "addTable");
        Column.populateDigester(digester);
        PrimaryKey.populateDigester(digester);
        ForeignKey.populateDigester(digester);
        Description.populateDigester(digester);
    }

    /**
     * The add methods append without checking for null or duplicates, and the order of a list
     * matches the order of the calls.
     */
    public void addColumn(Column column) {
        this.columns.add(column);
    }

    public void addPrimaryKey(PrimaryKey primaryKey) {
        this.primaryKeys.add(primaryKey);
    }

    public void addForeignKey(ForeignKey foreignKey) {
        this.foreignKeys.add(foreignKey);
    }

    public void addDescription(Description description) {
        this.descriptions.add(description);
    }

    /**
     * Each getter returns the internal list itself, so a caller edits this table's own collection
     * directly.
     */
    public ArrayList<Column> getColumns() {
        return columns;
    }

    public ArrayList<PrimaryKey> getPrimaryKeys() {
        return primaryKeys;
    }

    public ArrayList<ForeignKey> getForeignKeys() {
        return foreignKeys;
    }

    public ArrayList<Description> getDescriptions() {
        return descriptions;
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

    public boolean isSystem() {
        return system;
    }

    public void setSystem(boolean system) {
        this.system = system;
    }

    public boolean isTemporary() {
        return temporary;
    }

    public void setTemporary(boolean temporary) {
        this.temporary = temporary;
    }

}
