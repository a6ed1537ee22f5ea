/*
 * A serializable bean that carries one project document template: string fields describing the
 * document plus an optional byte array with its content. The accessors do no checking or
 * conversion, except the byte-array pair, which copies the array on every get and set. Because of
 * that copying, a caller's array and the bean's stored array are never the same object when the
 * accessors are used.
 */
package com.brivonix.resourcemanager.vo;

import java.io.Serializable;
import java.util.Arrays;

public class ProjectTemplateVo implements Serializable {
    /**
     * Fixed at 1L. Changing it makes bytes written with the old value fail to deserialize, with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The fields have package access. Other classes in this package can read or replace them
     * directly, including projectDocObject, and that skips the copying done by its accessors.
     */
    String projDocId;
    String projDocName;
    String projDocIntededUseDescr;
    String projDocType;
    String reqdFlag;
    String projDocRefNumber;
    String projDocOwner;
    String projectDocReference;
    String activeFlag;
    /**
     * Null means no content is held, and the getter passes that null back unchanged.
     */
    byte[] projectDocObject = null;
    String projectDocNetwkDriveLocation;
    String createdDatetime;
    String lastModifiedBy;
    String lastModifiedDatetime;
    String createdBy;

    public String getProjDocId() {
        return projDocId;
    }

    public void setProjDocId(String projDocId) {
        this.projDocId = projDocId;
    }

    public String getProjDocName() {
        return projDocName;
    }

    public void setProjDocName(String projDocName) {
        this.projDocName = projDocName;
    }

    public String getProjDocIntededUseDescr() {
        return projDocIntededUseDescr;
    }

    public void setProjDocIntededUseDescr(String projDocIntededUseDescr) {
        this.projDocIntededUseDescr = projDocIntededUseDescr;
    }

    public String getProjDocType() {
        return projDocType;
    }

    public void setProjDocType(String projDocType) {
        this.projDocType = projDocType;
    }

    public String getReqdFlag() {
        return reqdFlag;
    }

    public void setReqdFlag(String reqdFlag) {
        this.reqdFlag = reqdFlag;
    }

    public String getProjDocRefNumber() {
        return projDocRefNumber;
    }

    public void setProjDocRefNumber(String projDocRefNumber) {
        this.projDocRefNumber = projDocRefNumber;
    }

    public String getProjDocOwner() {
        return projDocOwner;
    }

    public void setProjDocOwner(String projDocOwner) {
        this.projDocOwner = projDocOwner;
    }

    public String getProjectDocReference() {
        return projectDocReference;
    }

    public void setProjectDocReference(String projectDocReference) {
        this.projectDocReference = projectDocReference;
    }

    public String getActiveFlag() {
        return activeFlag;
    }

    public void setActiveFlag(String activeFlag) {
        this.activeFlag = activeFlag;
    }

    /**
     * Returns a fresh copy, so a caller that edits the result cannot change the stored content.
     * For example, a stored 3-byte array comes back as a new 3-byte array with the same values.
     */
    public byte[] getProjectDocObject() {
        if (this.projectDocObject != null) {
            return Arrays.copyOf(this.projectDocObject, this.projectDocObject.length);
        } else {
            return null;
        }
    }

    /**
     * Copies the argument so that later writes to the caller's array do not reach the stored
     * content. A null argument clears the content.
     */
    public void setProjectDocObject(byte[] docObject) {
        if (docObject != null) {
            this.projectDocObject = Arrays.copyOf(docObject, docObject.length);
        } else {
            this.projectDocObject = null;
        }
    }

    public String getProjectDocNetwkDriveLocation() {
        return projectDocNetwkDriveLocation;
    }

    public void setProjectDocNetwkDriveLocation(String projectDocNetwkDriveLocation) {
        this.projectDocNetwkDriveLocation = projectDocNetwkDriveLocation;
    }

    public String getCreatedDatetime() {
        return createdDatetime;
    }

    public void setCreatedDatetime(String createdDatetime) {
        this.createdDatetime = createdDatetime;
    }

    public String getLastModifiedBy() {
        return lastModifiedBy;
    }

    public void setLastModifiedBy(String lastModifiedBy) {
        this.lastModifiedBy = lastModifiedBy;
    }

    public String getLastModifiedDatetime() {
        return lastModifiedDatetime;
    }

    public void setLastModifiedDatetime(String lastModifiedDatetime) {
        this.lastModifiedDatetime = lastModifiedDatetime;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

}
