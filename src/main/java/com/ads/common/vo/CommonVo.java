/*
 * Holds one object's id, name and path together with its parent's name and id. Each getter returns
 * what the matching setter last stored, and no value is checked against or derived from another.
 * Until set, both ids read 0 and the three strings read null.
 */
package com.ads.common.vo;

public class CommonVo {
    private int objectId;
    private String objectName;
    private String objectPath;
    private String parentName;
    /**
     * Defaults to 0, so a form that never received a parent reads the same as one given parent id
     * 0.
     */
    private int parentObjectId;

    public int getObjectId() {
        return objectId;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public String getObjectPath() {
        return objectPath;
    }

    public void setObjectPath(String objectPath) {
        this.objectPath = objectPath;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public int getParentObjectId() {
        return parentObjectId;
    }

    public void setParentObjectId(int parentObjectId) {
        this.parentObjectId = parentObjectId;
    }

}
