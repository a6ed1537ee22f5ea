/*
 * Carries a role's id, name, description, the permissions it grants and its audit history as a
 * plain bean for the API.
 */
package com.ads.api.beans.rsm;

import com.ads.api.beans.common.AuditHistory;
import java.util.ArrayList;
import java.util.List;

/**
 * A role and the permissions it grants.
 */
public class Role {
    private String id = "";
    private String name = "";
    private String description = "";
    /**
     * Starts empty; setPermissions swaps in the caller's own list rather than copying it.
     */
    private List<Permission> permissions = new ArrayList<>();
    /**
     * Null until set, unlike the text fields, which start as "".
     */
    private AuditHistory auditHistory = null;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<Permission> getPermissions() {
        return permissions;
    }

    public void setPermissions(List<Permission> permissions) {
        this.permissions = permissions;
    }

    public AuditHistory getAuditHistory() {
        return auditHistory;
    }

    public void setAuditHistory(AuditHistory auditHistory) {
        this.auditHistory = auditHistory;
    }
}
