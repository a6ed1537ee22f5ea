/*
 * Holds a table class's id, name, description and system-based flag, its previous name, and
 * creation and last-change audit values, all as String get/set pairs with no validation that read
 * null until set.
 */
package com.ads.forms;

public class TableClassForm {
    private String createdBy;
    private String createdTime;
    private String lastModifiedBy;
    private String lastModifiedTime;
    /**
     * Separate from tableClassName and never touched by setTableClassName, so the previous name is
     * present only if the caller sets it; the form never compares the two names.
     */
    private String prevTableClassName;
    private String tableClassDesc;
    private String tableClassId;
    private String tableClassName;
    /**
     * Held as text rather than a boolean, so any string passes and the caller decides which value
     * counts as true.
     */
    private String tableSystemBased;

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

    public String getPrevTableClassName() {
        return prevTableClassName;
    }

    public void setPrevTableClassName(String prevTableClassName) {
        this.prevTableClassName = prevTableClassName;
    }

    public String getTableClassDesc() {
        return tableClassDesc;
    }

    public void setTableClassDesc(String tableClassDesc) {
        this.tableClassDesc = tableClassDesc;
    }

    public String getTableClassId() {
        return tableClassId;
    }

    public void setTableClassId(String tableClassId) {
        this.tableClassId = tableClassId;
    }

    public String getTableClassName() {
        return tableClassName;
    }

    public void setTableClassName(String tableClassName) {
        this.tableClassName = tableClassName;
    }

    public String getTableSystemBased() {
        return tableSystemBased;
    }

    public void setTableSystemBased(String tableSystemBased) {
        this.tableSystemBased = tableSystemBased;
    }

}
