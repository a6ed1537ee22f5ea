/*
 * Serializable bean describing a role: its names, description, type, business name, two flags and
 * audit fields. Everything is a string except the two booleans, which are false on a new instance
 * until a setter runs. Values are only stored and returned; nothing is parsed, checked or derived,
 * and the timestamps stay as text.
 */
package com.brivonix.resourcemanager.vo;

import java.io.Serializable;

public class RolesVo implements Serializable {

    /**
     * Fixed at 1, so serialized forms stay readable across changes that keep the fields
     * serialization-compatible; changing it makes earlier serialized roles unreadable.
     */
    private static final long serialVersionUID = 1L;
    private String businessName;
    private String createdBy;
    private String createdDateTime;
    private boolean enabled;
    private boolean isSystemGenerated;
    private String lastModifiedBy;
    private String lastModifiedDateTime;
    private String roId;
    private String roleDescr;
    private String roleId;
    private String roleName;
    private String roleType;

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedDateTime() {
        return createdDateTime;
    }

    public void setCreatedDateTime(String createdDateTime) {
        this.createdDateTime = createdDateTime;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Under JavaBeans naming, this getter and setIsSystemGenerated expose a property called
     * isSystemGenerated, so any binding by that name stops working if either accessor is renamed.
     */
    public boolean isIsSystemGenerated() {
        return isSystemGenerated;
    }

    public void setIsSystemGenerated(boolean isSystemGenerated) {
        this.isSystemGenerated = isSystemGenerated;
    }

    public String getLastModifiedBy() {
        return lastModifiedBy;
    }

    public void setLastModifiedBy(String lastModifiedBy) {
        this.lastModifiedBy = lastModifiedBy;
    }

    public String getLastModifiedDateTime() {
        return lastModifiedDateTime;
    }

    public void setLastModifiedDateTime(String lastModifiedDateTime) {
        this.lastModifiedDateTime = lastModifiedDateTime;
    }

    public String getRoId() {
        return roId;
    }

    public void setRoId(String roId) {
        this.roId = roId;
    }

    public String getRoleDescr() {
        return roleDescr;
    }

    public void setRoleDescr(String roleDescr) {
        this.roleDescr = roleDescr;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

}
