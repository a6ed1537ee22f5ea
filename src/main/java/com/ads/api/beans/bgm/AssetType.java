package com.ads.api.beans.bgm;

import com.ads.api.beans.common.AuditHistory;

/**
 * Numeric ids default to -1 and strings to "", so an unset field can be told apart from a real
 * zero id and never prints as null.
 */
public class AssetType {

    public AssetType() {
    }

    /**
     * -1 marks an id that has not been assigned yet.
     */
    private int id = -1;
    private int objectTypeId = -1;
    private int catalogTypeId = -1;
    private int catalogsTypeId = -1;

    private String name = "";
    private String title = "";
    private String description = "";
    private String color = "";

    /**
     * The spelling "Requried" is part of the accessor names isDocumentsRequried and
     * setDocumentsRequried, so renaming the field changes the bean property.
     */
    private boolean documentsRequried = false;
    private boolean enabled = false;
    /**
     * definitionEnabled is the only flag that starts true; every other flag starts false.
     */
    private boolean definitionEnabled = true;
    private boolean sdiEnabled = false;
    private boolean systemBased = false;

    /**
     * A float order lets an entry be slotted between two others, such as 1.5 between 1 and 2.
     */
    private float displayOrder = 0;

    /**
     * Stays null until set, and toString leaves it out.
     */
    private AuditHistory auditHistory = null;

    /**
     * @return the id
     */
    public int getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * @return the objectTypeId
     */
    public int getObjectTypeId() {
        return objectTypeId;
    }

    /**
     * @param objectTypeId the objectTypeId to set
     */
    public void setObjectTypeId(int objectTypeId) {
        this.objectTypeId = objectTypeId;
    }

    /**
     * @return the catalogTypeId
     */
    public int getCatalogTypeId() {
        return catalogTypeId;
    }

    /**
     * @param catalogTypeId the catalogTypeId to set
     */
    public void setCatalogTypeId(int catalogTypeId) {
        this.catalogTypeId = catalogTypeId;
    }

    /**
     * @return the catalogsTypeId
     */
    public int getCatalogsTypeId() {
        return catalogsTypeId;
    }

    /**
     * @param catalogsTypeId the catalogsTypeId to set
     */
    public void setCatalogsTypeId(int catalogsTypeId) {
        this.catalogsTypeId = catalogsTypeId;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param title the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param description the description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return the documentsRequried
     */
    public boolean isDocumentsRequried() {
        return documentsRequried;
    }

    /**
     * @param documentsRequried the documentsRequried to set
     */
    public void setDocumentsRequried(boolean documentsRequried) {
        this.documentsRequried = documentsRequried;
    }

    /**
     * @return the enabled
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * @param enabled the enabled to set
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isDefinitionEnabled() {
        return definitionEnabled;
    }

    public void setDefinitionEnabled(boolean definitionEnabled) {
        this.definitionEnabled = definitionEnabled;
    }

    /**
     * @return the sdiEnabled
     */
    public boolean isSdiEnabled() {
        return sdiEnabled;
    }

    /**
     * @param sdiEnabled the sdiEnabled to set
     */
    public void setSdiEnabled(boolean sdiEnabled) {
        this.sdiEnabled = sdiEnabled;
    }

    /**
     * @return the systemBased
     */
    public boolean isSystemBased() {
        return systemBased;
    }

    /**
     * @param systemBased the systemBased to set
     */
    public void setSystemBased(boolean systemBased) {
        this.systemBased = systemBased;
    }

    /**
     * @return the displayOrder
     */
    public float getDisplayOrder() {
        return displayOrder;
    }

    /**
     * @param displayOrder the displayOrder to set
     */
    public void setDisplayOrder(float displayOrder) {
        this.displayOrder = displayOrder;
    }

    /**
     * @return the auditHistory
     */
    public AuditHistory getAuditHistory() {
        return auditHistory;
    }

    /**
     * @param auditHistory the auditHistory to set
     */
    public void setAuditHistory(AuditHistory auditHistory) {
        this.auditHistory = auditHistory;
    }

    /**
     * @return the color
     */
    public String getColor() {
        return color;
    }

    /**
     * @param color the color to set
     */
    public void setColor(String color) {
        this.color = color;
    }

    @Override
    public String toString() {
        // Builds JSON-like text, but the keys differ from the field names: title is written as
        // "entityTitle" and documentsRequried as "docsRequried". catalogsTypeId, systemBased and
        // auditHistory are not written. String values are not escaped, so a quote inside name
        // gives invalid JSON.
        return "{" + "\"id\":" + id + ", \"objectTypeId\":" + objectTypeId + ", \"name\":\"" + name + "\", \"entityTitle\":\"" + title + "\", \"description\":\"" + description + "\",\"color\":\"" + color + "\",\"docsRequried\":" + documentsRequried + ", \"enabled\":" + enabled + ", \"sdiEnabled\":" + sdiEnabled + ",\"definitionEnabled\":" + definitionEnabled + ",\"displayOrder\":" + displayOrder + ", \"catalogTypeId\":" + catalogTypeId + '}';
    }

}
