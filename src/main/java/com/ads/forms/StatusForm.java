/*
 * Holds a status's id and name plus creation and last-change audit values as String get/set pairs
 * with no checks, each reading null until set.
 */
package com.ads.forms;

public class StatusForm {
    private String createdBy;
    /**
     * Times are plain text with no format enforced, so sorting them by string order works only if
     * every caller writes the same fixed-width format.
     */
    private String createdTime;
    private String lastModifiedBy;
    private String lastModifiedTime;
    private String statusId;
    private String statusName;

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

    public String getStatusId() {
        return statusId;
    }

    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

}
