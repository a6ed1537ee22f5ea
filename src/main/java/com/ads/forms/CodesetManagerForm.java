/*
 * Carries the values of one codeset screen between the form and the code that handles it: the
 * codeset with its current and earlier version, a category with its parent, a code with its value,
 * the environments, and lock, publish and audit text. Every field is independent: each setter
 * stores the value as given, each getter returns it, and nothing is parsed, checked or derived.
 * Ids and flags travel as text, so callers convert them. The two versions are the only non-text
 * fields and read 0.0 until set.
 */
package com.ads.forms;

public class CodesetManagerForm {
    /**
     * The bean property name comes from the accessors below, so binding keys must use the spelling
     * associatedEnvironemts exactly as written.
     */
    private String associatedEnvironemts;
    private String categoryDesc;
    /**
     * Ids here are strings, so a blank or non-numeric id passes through unchanged and any parse to
     * a number happens in the caller.
     */
    private String categoryId;
    private String categoryName;
    private String codeDesc;
    private String codeId;
    private String codeName;
    private String codesetDesc;
    private String codesetId;
    /**
     * Lock status and the publish flag are free text; this class fixes no allowed values and does
     * not treat them as booleans.
     */
    private String codesetLockStatus;
    private String codesetName;
    /**
     * Held apart from codesetVersion; neither setter touches the other field, so the previous
     * version only changes when it is set on its own.
     */
    private float codesetOldVersion;
    private String codesetpublishflag;
    private String codesetVerchangedDesc;
    /**
     * As a float, a decimal version such as 1.1 is kept as its nearest binary value, so arithmetic
     * on versions may not land exactly on a decimal.
     */
    private float codesetVersion;
    private String codesetVersionLabel;
    private String codeValue;
    private String createdBy;
    private String environmentName;
    private String lastModifiedBy;
    /**
     * Only the parent's id is kept, as text; nothing here checks that it names an existing
     * category.
     */
    private String parentCategoryId;
    private String searchString;

    public String getAssociatedEnvironemts() {
        return associatedEnvironemts;
    }

    public void setAssociatedEnvironemts(String associatedEnvironemts) {
        this.associatedEnvironemts = associatedEnvironemts;
    }

    public String getCategoryDesc() {
        return categoryDesc;
    }

    public void setCategoryDesc(String categoryDesc) {
        this.categoryDesc = categoryDesc;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCodeDesc() {
        return codeDesc;
    }

    public void setCodeDesc(String codeDesc) {
        this.codeDesc = codeDesc;
    }

    public String getCodeId() {
        return codeId;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public String getCodesetDesc() {
        return codesetDesc;
    }

    public void setCodesetDesc(String codesetDesc) {
        this.codesetDesc = codesetDesc;
    }

    public String getCodesetId() {
        return codesetId;
    }

    public void setCodesetId(String codesetId) {
        this.codesetId = codesetId;
    }

    public String getCodesetLockStatus() {
        return codesetLockStatus;
    }

    public void setCodesetLockStatus(String codesetLockStatus) {
        this.codesetLockStatus = codesetLockStatus;
    }

    public String getCodesetName() {
        return codesetName;
    }

    public void setCodesetName(String codesetName) {
        this.codesetName = codesetName;
    }

    /**
     * Returns 0.0 when no earlier version was set, which cannot be told apart from a real version
     * 0.0.
     */
    public float getCodesetOldVersion() {
        return codesetOldVersion;
    }

    public void setCodesetOldVersion(float codesetOldVersion) {
        this.codesetOldVersion = codesetOldVersion;
    }

    /**
     * The accessor is all lower case after get, so the bean property is codesetpublishflag and
     * binding keys must match that case.
     */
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

    public String getCodeValue() {
        return codeValue;
    }

    public void setCodeValue(String codeValue) {
        this.codeValue = codeValue;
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

    public String getParentCategoryId() {
        return parentCategoryId;
    }

    public void setParentCategoryId(String parentCategoryId) {
        this.parentCategoryId = parentCategoryId;
    }

    /**
     * Returned exactly as stored, with no trimming or escaping applied here.
     */
    public String getSearchString() {
        return searchString;
    }

    public void setSearchString(String searchString) {
        this.searchString = searchString;
    }

}
