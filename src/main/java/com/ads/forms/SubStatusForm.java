/*
 * Holds a sub-status's id and name plus creation and last-change audit values, each a String
 * get/set pair with no validation that reads null until set.
 */
package com.ads.forms;

public class SubStatusForm {
    private String createdBy;
    private String createdTime;
    private String lastModifiedBy;
    private String lastModifiedTime;
    /**
     * Only the sub-status's own id and name are carried; nothing here links it to a parent status,
     * and the id is kept as text, so matching is by exact string.
     */
    private String subStatusId;
    private String subStatusName;

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getLastModifiedBy() {
        return lastModifiedBy;
    }

    public void setLastModifiedBy(String lastModifiedBy) {
        this.lastModifiedBy = lastModifiedBy;
    }

    public String getLastModifiedTime() {
        return lastModifiedTime;
    }

    public void setLastModifiedTime(String lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    public String getSubStatusId() {
        return subStatusId;
    }

    public void setSubStatusId(String subStatusId) {
        this.subStatusId = subStatusId;
    }

    public String getSubStatusName() {
        return subStatusName;
    }

    public void setSubStatusName(String subStatusName) {
        this.subStatusName = subStatusName;
    }

}
