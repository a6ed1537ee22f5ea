package com.ads.forms;

public class CodesetManagerForm {
    private String associatedEnvironemts;
    private String categoryId;
    private String codesetId;
    private String codesetName;
    private float codesetOldVersion;
    private String codesetpublishflag;
    private String codesetVerchangedDesc;
    private float codesetVersion;
    private String codesetVersionLabel;
    private String createdBy;
    private String environmentName;
    private String lastModifiedBy;

    public String getAssociatedEnvironemts() {
        return associatedEnvironemts;
    }

    public void setAssociatedEnvironemts(String associatedEnvironemts) {
        this.associatedEnvironemts = associatedEnvironemts;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCodesetId() {
        return codesetId;
    }

    public void setCodesetId(String codesetId) {
        this.codesetId = codesetId;
    }

    public String getCodesetName() {
        return codesetName;
    }

    public void setCodesetName(String codesetName) {
        this.codesetName = codesetName;
    }

    public float getCodesetOldVersion() {
        return codesetOldVersion;
    }

    public void setCodesetOldVersion(float codesetOldVersion) {
        this.codesetOldVersion = codesetOldVersion;
    }

    public String getCodesetpublishflag() {
        return codesetpublishflag;
    }

    public void setCodesetpublishflag(String codesetpublishflag) {
        this.codesetpublishflag = codesetpublishflag;
    }

    public String getCodesetVerchangedDesc() {
        return codesetVerchangedDesc;
    }

    public void setCodesetVerchangedDesc(String codesetVerchangedDesc) {
        this.codesetVerchangedDesc = codesetVerchangedDesc;
    }

    public float getCodesetVersion() {
        return codesetVersion;
    }

    public void setCodesetVersion(float codesetVersion) {
        this.codesetVersion = codesetVersion;
    }

    public String getCodesetVersionLabel() {
        return codesetVersionLabel;
    }

    public void setCodesetVersionLabel(String codesetVersionLabel) {
        this.codesetVersionLabel = codesetVersionLabel;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getEnvironmentName() {
        return environmentName;
    }

    public void setEnvironmentName(String environmentName) {
        this.environmentName = environmentName;
    }

    public String getLastModifiedBy() {
        return lastModifiedBy;
    }

    public void setLastModifiedBy(String lastModifiedBy) {
        this.lastModifiedBy = lastModifiedBy;
    }

}
