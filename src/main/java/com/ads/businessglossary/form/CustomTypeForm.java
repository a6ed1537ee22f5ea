/*
 * A mutable form bean that carries the settings of one custom type: its ids, texts, icons,
 * colours, flags, display order, audit history and two lists. Fields have defaults, so a new form
 * reads -1 for every id, "" for every text, false for every flag except definitionEnabled, and
 * null for the audit history and both lists. Each setter stores the value it is given as is, and
 * each getter hands back that same reference. toString writes a chosen subset of the fields as a
 * JSON-shaped string.
 */
package com.ads.businessglossary.form;

import com.ads.api.beans.common.AuditHistory;
import com.quarazo.resourcemanager.form.RolesGroup;

import java.util.List;

public class CustomTypeForm {

    /**
     * Each of the four ids holds -1 until a setter assigns a real value.
     */
    private int id = -1;
    private int objectTypeId = -1;
    private int catalogTypeId= -1;
    private int catalogsTypeId = -1;
    /**
     * Texts start as "" rather than null, so a new form returns "" from these getters unless a
     * setter was passed null.
     */
    private String name = "";
    private String entityTitle = "";
    private String description = "";
    private String imageIcon = "";
    private String nodeIcon = "";
    private String entityColor = "";
    private String fgColor = "";
    private boolean docsRequried = false;
    private boolean enabled = false;
    /**
     * This is the only flag that starts true; the other four start false.
     */
    private boolean definitionEnabled=true;
    private boolean sdiEnabled = false;
    private boolean systemBased = false;
    private float displayOrder = 0;
    /**
     * The audit history stays null until setAuditHistory is called.
     */
    private AuditHistory auditHistory = null;
    /**
     * Neither list is created here, so both getters return null until their setter runs.
     */
    private List BGMCategoryList;
    private List<RolesGroup> RoleGroupsList;

    public List getRoleGroupsList() {
        return RoleGroupsList;
    }

    /**
     * The list reference is stored without copying, so later changes the caller makes to that list
     * show up in this form.
     */
    public void setRoleGroupsList(List RoleGroupsList) {
        this.RoleGroupsList = RoleGroupsList;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getObjectTypeId() {
        return objectTypeId;
    }

    public void setObjectTypeId(int objectTypeId) {
        this.objectTypeId = objectTypeId;
    }

   public int getCatalogTypeId() {
        return catalogTypeId;
    }

    public void setCatalogTypeId(int catalogTypeId) {
        this.catalogTypeId = catalogTypeId;
    }

    public int getCatalogsTypeId() {
        return catalogsTypeId;
    }

    public void setCatalogsTypeId(int catalogsTypeId) {
        this.catalogsTypeId = catalogsTypeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEntityTitle() {
        return entityTitle;
    }

    public void setEntityTitle(String entityTitle) {
        this.entityTitle = entityTitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageIcon() {
        return imageIcon;
    }

    public void setImageIcon(String imageIcon) {
        this.imageIcon = imageIcon;
    }

    public String getNodeIcon() {
        return nodeIcon;
    }

    public void setNodeIcon(String nodeIcon) {
        this.nodeIcon = nodeIcon;
    }

    public boolean isDocsRequried() {
        return docsRequried;
    }

    public void setDocsRequried(boolean docsRequried) {
        this.docsRequried = docsRequried;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isDefinitionEnabled() {
        return definitionEnabled;
    }

    public void setDefinitionEnabled(boolean definitionEnabled) {
        this.definitionEnabled = definitionEnabled;
    }

    public boolean isSdiEnabled() {
        return sdiEnabled;
    }

    public void setSdiEnabled(boolean sdiEnabled) {
        this.sdiEnabled = sdiEnabled;
    }

    public boolean isSystemBased() {
        return systemBased;
    }

    public void setSystemBased(boolean systemBased) {
        this.systemBased = systemBased;
    }

    public float getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(float displayOrder) {
        this.displayOrder = displayOrder;
    }

    public AuditHistory getAuditHistory() {
        return auditHistory;
    }

    public void setAuditHistory(AuditHistory auditHistory) {
        this.auditHistory = auditHistory;
    }

    public String getEntityColor() {
        return entityColor;
    }

    public void setEntityColor(String entityColor) {
        this.entityColor = entityColor;
    }

    public String getFgColor() {
        return fgColor;
    }

    public void setFgColor(String fgColor) {
        this.fgColor = fgColor;
    }

    public List getBGMCategoryList() {
        return BGMCategoryList;
    }

    public void setBGMCategoryList(List BGMCategoryList) {
        this.BGMCategoryList = BGMCategoryList;
    }

    /**
     * Builds the text by plain concatenation, and every value is wrapped in quotes, numbers and
     * booleans included. A form with id 5, enabled false and a display order of 0 gives "id":"5",
     * "enabled":"false" and "displayOrder":"0.0". Only id, objectTypeId, name, entityTitle,
     * docsRequried, enabled, displayOrder and catalogTypeId appear; catalogsTypeId, the icons, the
     * colours and the lists are left out.
     */
    @Override
    public String toString() {

        return "{\"id\":\"" + id +"\", "
                + "\"objectTypeId\":\"" + objectTypeId
                + "\", \"name\":\"" + name
                + "\", \"entityTitle\":\"" + entityTitle
                + "\", \"docsRequried\":\"" + docsRequried
                + "\", \"enabled\":\"" + enabled
                + "\", \"displayOrder\":\"" + displayOrder
                +"\", \"catalogTypeId\":\""+catalogTypeId+"\"}";
    }

}
