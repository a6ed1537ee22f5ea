/*
 * Holds an environment's id, name and audit history; id starts at -1, name at "" and audit history
 * at null until their setters run.
 */
package com.ads.api.beans.csm;

import com.ads.api.beans.common.AuditHistory;

/**
 * A Codeset Manager environment that codesets are published to.
 */
public class CSMEnvironment {
    private int id = -1;
    private String name = "";
    private AuditHistory auditHistory = null;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public AuditHistory getAuditHistory() {
        return auditHistory;
    }

    public void setAuditHistory(AuditHistory auditHistory) {
        this.auditHistory = auditHistory;
    }
}
