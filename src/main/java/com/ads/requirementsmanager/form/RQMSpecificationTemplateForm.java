package com.ads.requirementsmanager.form;

import com.ads.api.beans.common.AuditHistory;

import java.util.List;

/**
 * Mutable form bean for a specification template and its top-level artifacts.
 */
public class RQMSpecificationTemplateForm {

    private int specificationTemplateId;
    private String specificationTemplateName = "";
    private String description = "";
    /**
     * Because the field starts with "is", the accessors are isIsSystemBased and setIsSystemBased;
     * bean tools that derive property names from accessors see the name "isSystemBased".
     */
    private boolean isSystemBased;
    /**
     * Top-level artifacts only; each may carry its own sub-artifacts. Null until set.
     */
    private List<RQMArtifactForm> artifacts;
    private AuditHistory auditHistory;

    /**
     * @return the specificationTemplateId
     */
    public int getSpecificationTemplateId() {
        return specificationTemplateId;
    }

    /**
     * @param specificationTemplateId the specificationTemplateId to set
     */
    public void setSpecificationTemplateId(int specificationTemplateId) {
        this.specificationTemplateId = specificationTemplateId;
    }

    /**
     * @return the specificationTemplateName
     */
    public String getSpecificationTemplateName() {
        return specificationTemplateName;
    }

    /**
     * @param specificationTemplateName the specificationTemplateName to set
     */
    public void setSpecificationTemplateName(String specificationTemplateName) {
        this.specificationTemplateName = specificationTemplateName;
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
     * @return the isSystemBased
     */
    public boolean isIsSystemBased() {
        return isSystemBased;
    }

    /**
     * @param isSystemBased the isSystemBased to set
     */
    public void setIsSystemBased(boolean isSystemBased) {
        this.isSystemBased = isSystemBased;
    }

    /**
     * @return the artifacts
     */
    public List<RQMArtifactForm> getArtifacts() {
        return artifacts;
    }

    /**
     * @param artifacts the artifacts to set
     */
    public void setArtifacts(List<RQMArtifactForm> artifacts) {
        this.artifacts = artifacts;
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
     * Prints only id, name and flag, each quoted, for example {"specificationTemplateId":"1",
     * "specificationTemplateName":"Base", "isSystemBased":"false"}.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{\"specificationTemplateId\":\"");
        sb.append(specificationTemplateId);
        sb.append("\", \"specificationTemplateName\":\"");
        // Guards against a null name passed to the setter.
        sb.append(specificationTemplateName == null ? "" : specificationTemplateName);
        sb.append("\", \"isSystemBased\":\"");
        sb.append(isSystemBased);
        sb.append("\"}");
        return sb.toString();
    }
}
