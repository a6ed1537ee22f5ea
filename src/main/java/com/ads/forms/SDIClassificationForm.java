/*
 * Holds one SDI classification's id, name, description and color with who created and last changed
 * it and when, all as String get/set pairs that read null until set; no field depends on another.
 */
package com.ads.forms;

public class SDIClassificationForm {
    private String createdBy;
    /**
     * Times are text with no format enforced, so the setters accept any string and callers must
     * parse them before comparing.
     */
    private String createdTime;
    private String lastModifiedBy;
    private String lastModifiedTime;
    /**
     * Any text is accepted as the color; no check is made that it names a valid color.
     */
    private String sdiClassificationColor;
    private String sdiClassificationDesc;
    /**
     * The id is a String, so two ids match only when their text is identical; case and leading
     * zeros are not normalised here.
     */
    private String sdiClassificationId;
    private String sdiClassificationName;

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

    public String getSdiClassificationColor() {
        return sdiClassificationColor;
    }

    public void setSdiClassificationColor(String sdiClassificationColor) {
        this.sdiClassificationColor = sdiClassificationColor;
    }

    public String getSdiClassificationDesc() {
        return sdiClassificationDesc;
    }

    public void setSdiClassificationDesc(String sdiClassificationDesc) {
        this.sdiClassificationDesc = sdiClassificationDesc;
    }

    public String getSdiClassificationId() {
        return sdiClassificationId;
    }

    public void setSdiClassificationId(String sdiClassificationId) {
        this.sdiClassificationId = sdiClassificationId;
    }

    public String getSdiClassificationName() {
        return sdiClassificationName;
    }

    public void setSdiClassificationName(String sdiClassificationName) {
        this.sdiClassificationName = sdiClassificationName;
    }

}
