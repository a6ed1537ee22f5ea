/*
 * Pairs a classification's id, name and description with the id and type id of the object it is
 * attached to; a two-argument constructor fills only id and name.
 */
package com.ads.api.beans.common;

/**
 * A sensitive-data-indicator classification and the object it is assigned to.
 */
public class SDIClassification {

    private int id;
    private String name = "";
    private String description = "";
    /**
     * Both start at 0 and stay 0 until their setters run.
     */
    private int objectId;
    private int objectTypeId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getObjectId() {
        return objectId;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    public int getObjectTypeId() {
        return objectTypeId;
    }

    public void setObjectTypeId(int objectTypeId) {
        this.objectTypeId = objectTypeId;
    }
    public SDIClassification() {
    }

    /**
     * Fills only id and name; description stays "" and a null name is stored as null.
     */
    public SDIClassification(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
