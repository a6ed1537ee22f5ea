/*
 * Holds one SQL data type read from a CWM model, keyed by id, with its name, type number, lengths
 * as strings and a visibility flag. A simple type carries its own name and length. A distinct type
 * is marked SQLDynamicType and points through its reference to the simple type it is built on, so
 * readers take name and length from that reference.
 */
package com.ads.mm.xml.cwm;

public class CWMDataType {
    private String id;
    private String name;
    private String typeNumber;
    private String maxLength;
    private String characterOctetLength;
    private boolean visibility;

    public enum Type {
        SQLSimpleType,
        SQLDynamicType
    }

    /**
     * New instances count as simple types until set otherwise.
     */
    private Type type = Type.SQLSimpleType;

    public CWMDataType.Type getType() {
        return type;
    }

    public void setType(CWMDataType.Type type) {
        this.type = type;
    }

    /**
     * Id of the base simple type as written in the model; reference holds the resolved object when
     * that id was found.
     */
    private String sqlSimpleTypeId;

    public String getSqlSimpleTypeId() {
        return sqlSimpleTypeId;
    }

    public void setSqlSimpleTypeId(String sqlSimpleTypeId) {
        this.sqlSimpleTypeId = sqlSimpleTypeId;
    }

    private CWMDataType reference;

    public CWMDataType getReference() {
        return reference;
    }

    public void setReference(CWMDataType reference) {
        this.reference = reference;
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

    public String getTypeNumber() {
        return typeNumber;
    }

    public void setTypeNumber(String typeNumber) {
        this.typeNumber = typeNumber;
    }

    public String getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(String maxLength) {
        this.maxLength = maxLength;
    }

    public String getCharacterOctetLength() {
        return characterOctetLength;
    }

    public void setCharacterOctetLength(String characterOctetLength) {
        this.characterOctetLength = characterOctetLength;
    }

    public boolean isVisibility() {
        return visibility;
    }

    public void setVisibility(boolean visibility) {
        this.visibility = visibility;
    }

}
