package com.ads.requirementsmanager.form;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;

import java.util.List;

/**
 * Mutable form bean for one artifact node; sub-artifacts nest the same type, so a template's
 * artifacts form a tree of arbitrary depth.
 */
public class RQMArtifactForm {

    private int artifactId;
    private String artifactName;
    private String artifactDescription;
    /**
     * An int, so an unset parent reads as 0; callers have no other way to tell "no parent" apart
     * from a parent with id 0.
     */
    private int parentArtifactId;
    private int treeNodePolicy;
    private int specificationTemplateId;
    private boolean supportDocumentUpload;
    private boolean enableDescription;
    /**
     * Null until set; no getter or setter creates or copies the list, so callers share the list
     * they pass in.
     */
    private List<RQMArtifactForm> subArtifacts;
    private List<RQMSpecificationArtifactForm> specificationArtifacts;
    private List<KeyValue> keyValuesVos;
    private AuditHistory auditHistory;
    /**
     * Unlike the other form classes, the string fields here have no default and start as null.
     */
    private String mailComments;

    /**
     * @return the artifactId
     */
    public int getArtifactId() {
        return artifactId;
    }

    /**
     * @param artifactId the artifactId to set
     */
    public void setArtifactId(int artifactId) {
        this.artifactId = artifactId;
    }

    /**
     * @return the artifactName
     */
    public String getArtifactName() {
        return artifactName;
    }

    /**
     * @param artifactName the artifactName to set
     */
    public void setArtifactName(String artifactName) {
        this.artifactName = artifactName;
    }

    /**
     * @return the artifactDescription
     */
    public String getArtifactDescription() {
        return artifactDescription;
    }

    /**
     * @param artifactDescription the artifactDescription to set
     */
    public void setArtifactDescription(String artifactDescription) {
        this.artifactDescription = artifactDescription;
    }

    /**
     * @return the parentArtifactId
     */
    public int getParentArtifactId() {
        return parentArtifactId;
    }

    /**
     * @param parentArtifactId the parentArtifactId to set
     */
    public void setParentArtifactId(int parentArtifactId) {
        this.parentArtifactId = parentArtifactId;
    }

    /**
     * @return the treeNodePolicy
     */
    public int getTreeNodePolicy() {
        return treeNodePolicy;
    }

    /**
     * @param treeNodePolicy the treeNodePolicy to set
     */
    public void setTreeNodePolicy(int treeNodePolicy) {
        this.treeNodePolicy = treeNodePolicy;
    }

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
     * @return the supportDocumentUpload
     */
    public boolean isSupportDocumentUpload() {
        return supportDocumentUpload;
    }

    /**
     * @param supportDocumentUpload the supportDocumentUpload to set
     */
    public void setSupportDocumentUpload(boolean supportDocumentUpload) {
        this.supportDocumentUpload = supportDocumentUpload;
    }

    /**
     * @return the enableDescription
     */
    public boolean isEnableDescription() {
        return enableDescription;
    }

    /**
     * @param enableDescription the enableDescription to set
     */
    public void setEnableDescription(boolean enableDescription) {
        this.enableDescription = enableDescription;
    }

    /**
     * @return the subArtifacts
     */
    public List<RQMArtifactForm> getSubArtifacts() {
        return subArtifacts;
    }

    /**
     * @param subArtifacts the subArtifacts to set
     */
    public void setSubArtifacts(List<RQMArtifactForm> subArtifacts) {
        this.subArtifacts = subArtifacts;
    }

    /**
     * @return the specificationArtifacts
     */
    public List<RQMSpecificationArtifactForm> getSpecificationArtifacts() {
        return specificationArtifacts;
    }

    /**
     * @param specificationArtifacts the specificationArtifacts to set
     */
    public void setSpecificationArtifacts(List<RQMSpecificationArtifactForm> specificationArtifacts) {
        this.specificationArtifacts = specificationArtifacts;
    }

    /**
     * @return the keyValuesVos
     */
    public List<KeyValue> getKeyValuesVos() {
        return keyValuesVos;
    }

    /**
     * @param keyValuesVos the keyValuesVos to set
     */
    public void setKeyValuesVos(List<KeyValue> keyValuesVos) {
        this.keyValuesVos = keyValuesVos;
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
     * @return the mailComments
     */
    public String getMailComments() {
        return mailComments;
    }

    /**
     * @param mailComments the mailComments to set
     */
    public void setMailComments(String mailComments) {
        this.mailComments = mailComments;
    }

    /**
     * Builds a JSON-like summary. Every value, numbers and booleans included, is wrapped in
     * quotes, for example {"artifactId":"5", ...,"enableDescription":"true"}.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{\"artifactId\":\"");
        sb.append(artifactId);
        sb.append("\", \"artifactName\":\"");
        // A null name prints as an empty string rather than "null". Quotes inside a name are not
        // escaped, so the output is not always valid JSON.
        sb.append(artifactName == null ? "" : artifactName);
        sb.append("\", \"parentArtifactId\":\"");
        sb.append(parentArtifactId);
        sb.append("\", \"treeNodePolicy\":\"");
        sb.append(treeNodePolicy);
        sb.append("\", \"specificationTemplateId\":\"");
        sb.append(specificationTemplateId);
        sb.append("\", \"supportDocumentUpload\":\"");
        sb.append(supportDocumentUpload);
        sb.append("\", \"enableDescription\":\"");
        sb.append(enableDescription);
        sb.append("\"}");
        return sb.toString();
    }
}
