/*
 * Carries one column class between a form and its handler: id, name, description, a text flag for
 * system-based classes, audit names and times, and the earlier name. Each getter returns what its
 * setter last stored; all nine fields are strings and start null.
 */
package com.ads.forms;

public class ColumnClassForm {
    private String columnClassDesc;
    private String columnClassId;
    private String columnClassName;
    /**
     * A text flag rather than a boolean, so any string is accepted and the caller decides which
     * values count as set.
     */
    private String columnSystemBased;
    private String createdBy;
    /**
     * Times are plain strings, so their format is whatever the sender used; nothing here parses or
     * orders them.
     */
    private String createdTime;
    private String lastModifiedBy;
    private String lastModifiedTime;
    /**
     * Stored separately from columnClassName; no method here compares the two or copies one into
     * the other.
     */
    private String prevColumnClassName;

    public String getColumnClassDesc() {
        return columnClassDesc;
    }

    public void setColumnClassDesc(String columnClassDesc) {
        this.columnClassDesc = columnClassDesc;
    }

    public String getColumnClassId() {
        return columnClassId;
    }

    public void setColumnClassId(String columnClassId) {
        this.columnClassId = columnClassId;
    }

    public String getColumnClassName() {
        return columnClassName;
    }

    public void setColumnClassName(String columnClassName) {
        this.columnClassName = columnClassName;
    }

    public String getColumnSystemBased() {
        return columnSystemBased;
    }

    public void setColumnSystemBased(String columnSystemBased) {
        this.columnSystemBased = columnSystemBased;
    }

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

    public String getPrevColumnClassName() {
        return prevColumnClassName;
    }

    public void setPrevColumnClassName(String prevColumnClassName) {
        this.prevColumnClassName = prevColumnClassName;
    }

}
