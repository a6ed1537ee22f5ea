package com.ads.requirementsmanager.vo;

import com.ads.api.beans.common.AuditHistory;

import java.util.List;

/**
 * A named template made of a list of top-level ArtifactTemplate nodes. Each node can hold its own
 * subArtifacts. The name and description start empty, while artifacts and auditHistory start as
 * null.
 */
public class SpecificationTemplate {

    /**
     * SpecificationTemplateId
     */
    private int specificationTemplateId;

    /**
     * SpecificationTemplateName
     */
    private String specificationTemplateName = "";

    /**
     * Description
     */
    private String description = "";

    /**
     * IsSystemBased
     */
    private boolean isSystemBased;

    /**
     * Artifacts
     */
    private List<ArtifactTemplate> artifacts;

    /**
     * AuditHistory
     */
    private AuditHistory auditHistory;

    /**
     * Get specification template id
     * @return
     */
    public int getSpecificationTemplateId() {
        return specificationTemplateId;
    }

    /**
     * Set specification template id
     * @param  specificationTemplateId
     */
    public void setSpecificationTemplateId(int specificationTemplateId) {
        this.specificationTemplateId = specificationTemplateId;
    }

    /**
     * Get specification template name
     * @return
     */
    public String getSpecificationTemplateName() {
        return specificationTemplateName;
    }

    /**
     * Set specification template name
     * @param specificationTemplateName
     */
    public void setSpecificationTemplateName(String specificationTemplateName) {
        this.specificationTemplateName = specificationTemplateName;
    }

    /**
     * Get specification template description
     * @return
     */
    public String getDescription() {
        return description;
    }

    /**
     * Set specification template description
     * @param description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Get whether it is system based
     * @return
     */
    public boolean isIsSystemBased() {
        // The field is named isSystemBased, so the bean accessor comes out as isIsSystemBased.
        // Mapping done by introspection may therefore expose the property under the name
        // "isSystemBased".
        return isSystemBased;
    }

    /**
     * Set whether it is system based
     * @param isSystemBased
     */
    public void setIsSystemBased(boolean isSystemBased) {
        this.isSystemBased = isSystemBased;
    }

    /**
     * Get artifacts
     * @return
     */
    public List<ArtifactTemplate> getArtifacts() {
        // Returns only the root nodes, and null when none were set. Children have to be reached
        // through each node's subArtifacts.
        return artifacts;
    }

    /**
     * Set artifacts
     * @param artifacts
     */
    public void setArtifacts(List<ArtifactTemplate> artifacts) {
        this.artifacts = artifacts;
    }

    /**
     * Get ad specification templates auditHistory
     * @return
     */
    public AuditHistory getAuditHistory() {
        return auditHistory;
    }

    /**
     * Set ad specification templates auditHistory
     * @param auditHistory
     */
    public void setAuditHistory(AuditHistory auditHistory) {
        this.auditHistory = auditHistory;
    }

    /**
     * Gives a hand-built JSON-like string with the id, name and flag, each quoted. A null name
     * prints as empty. The description and artifacts are left out.
     */
    @Override
    public String toString() {
        return "{" + "\"specificationTemplateId\":" + "\"" + specificationTemplateId + "\", "
                + "\"specificationTemplateName\":" + "\""
                + (specificationTemplateName == null ? "" : specificationTemplateName) + "\", " + "\"isSystemBased\":"
                + "\"" + isSystemBased + "\"" + "}";
    }
}
