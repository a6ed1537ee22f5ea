/*
 * Builds one Column for each CWMRDB:Column element while Commons Digester parses a CWM 1.1 XMI
 * file, so populateDigester must be called before parsing. Its rules create the object, copy the
 * element's attributes into the same-named string fields and map xmi.id onto id. The object below
 * the column on the Digester stack must have an addColumn method that takes a Column. Nothing is
 * parsed or checked, and every value stays text.
 */
package com.ads.mm.xml.cwm.v1_1;

import org.apache.commons.digester3.Digester;

/**
 * Column of a Table (CWMRDB:Column under CWM:Classifier.feature); the attributes are copied as
 * text.
 */
public class Column {

    /**
     * The path is absolute from the XMI root, so a column element reached through any other
     * nesting is not matched.
     */
    private static final String COLUMN_PATH = "XMI/XMI.content/CWMRDB:Catalog/CWM:Namespace.ownedElement/CWMRDB:Schema/CWM:Namespace.ownedElement/CWMRDB:Table/CWM:Classifier.feature/CWMRDB:Column";

    private String id;
    private String name;
    private String visibility;
    private String type;
    private String length;
    private String precision;
    private String scale;
    private String isNullable;

    /**
     * The column is passed to addColumn on the enclosing Table when the element closes.
     */
    public static void populateDigester(Digester digester) {
        digester.addObjectCreate(COLUMN_PATH, Column.class);
        digester.addSetProperties(COLUMN_PATH);
        // This rule is registered apart from the one above because the attribute name xmi.id
        // contains a dot and matches no setter; it copies that value onto id.
        digester.addSetProperties(COLUMN_PATH, "xmi.id", "id");
        digester.addSetNext(COLUMN_PATH, "addColumn");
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getPrecision() {
        return precision;
    }

    public void setPrecision(String precision) {
        this.precision = precision;
    }

    public String getScale() {
        return scale;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    public String getIsNullable() {
        return isNullable;
    }

    public void setIsNullable(String isNullable) {
        this.isNullable = isNullable;
    }
}
