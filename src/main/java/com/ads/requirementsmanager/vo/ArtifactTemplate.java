package com.ads.requirementsmanager.vo;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;

import java.util.List;

/**
 * Holds one artifact node of a specification template tree. Children are kept in subArtifacts and
 * linked back by parentArtifactId, so a tree can be walked either way. The name and description
 * start as empty strings, but notes, mailComments, the lists and auditHistory start as null until
 * set. Readers must check those for null.
 */
public class ArtifactTemplate {

    /**
     * ArtifactId
     */
    private int artifactId;

    /**
     * ArtifactName
     */
    private String artifactName = "";

    /**
     * Description
     */
    private String artifactDescription = "";

    /**
     * ParentArtifactId
     */
    private int parentArtifactId;

    /**
     * TreeNodePolicy
     */
    private int treeNodePolicy;

    /**
     * SpecificationTemplateId
     */
    private int specificationTemplateId;

    /**
     * documentUpload[0, 1]
     */
    private boolean supportDocumentUpload;

    /**
     * enableDescription[0, 1]
     */
    private boolean enableDescription;

    /**
     * Notes
     */
    private String notes;

    /**
     * 子节点
     */
    private List<ArtifactTemplate> subArtifacts;

    /**
     * 需求类型列表
     */
    private List<SpecificationArtifact> specificationArtifacts;

    /**
     * keyValuesVos
     */
    private List<KeyValue> keyValuesVos;

    /**
     * Email Comments
     */
    private String mailComments;

    /**
     * Audit History
     */
    private AuditHistory auditHistory;

    /**
     * Get artifact id
     * @return
     */
    public int getArtifactId() {
        return artifactId;
    }

    /**
     * Set artifact id
     * @param artifactId
     */
    public void setArtifactId(int artifactId) {
        this.artifactId = artifactId;
    }

    /**
     * Get specification artifact name
     * @return
     */
    public String getArtifactName() {
        return artifactName;
    }

    /**
     * Set specification artifact name
     * @param artifactName
     */
    public void setArtifactName(String artifactName) {
        this.artifactName = artifactName;
    }

    /**
     * Get adx Artifact Description
     * @return
     */
    public String getArtifactDescription() {
        return artifactDescription;
    }

    /**
     * Set adx Artifact Description
     * @param artifactDescription
     */
    public void setArtifactDescription(String artifactDescription) {
        this.artifactDescription = artifactDescription;
    }

    /**
     * Get parent artifact id
     * @return
     */
    public int getParentArtifactId() {
        return parentArtifactId;
    }

    /**
     * Set parent artifact id
     * @param parentArtifactId
     */
    public void setParentArtifactId(int parentArtifactId) {
        this.parentArtifactId = parentArtifactId;
    }

    /**
     * Get tree node policy
     * @return
     */
    public int getTreeNodePolicy() {
        return treeNodePolicy;
    }

    /**
     * Set tree node policy
     * @param treeNodePolicy
     */
    public void setTreeNodePolicy(int treeNodePolicy) {
        this.treeNodePolicy = treeNodePolicy;
    }

    /**
     * Get Specification template id
     * @return
     */
    public int getSpecificationTemplateId() {
        return specificationTemplateId;
    }

    /**
     * Set Specification template id
     * @param specificationTemplateId
     */
    public void setSpecificationTemplateId(int specificationTemplateId) {
        this.specificationTemplateId = specificationTemplateId;
    }

    /**
     * Get whether supports document upload
     * 
     * @return
     */
    public boolean isSupportDocumentUpload() {
        return supportDocumentUpload;
    }

    /**
     * Set whether supports document upload
     * 
     * @param supportDocumentUpload
     */
    public void setSupportDocumentUpload(boolean supportDocumentUpload) {
        this.supportDocumentUpload = supportDocumentUpload;
    }

    /**
     * Get whether enables description
     * @return
     */
    public boolean isEnableDescription() {
        return enableDescription;
    }

    /**
     * Set whether enables description
     * @param enableDescription
     */
    public void setEnableDescription(boolean enableDescription) {
        this.enableDescription = enableDescription;
    }

    /**
     * Get artifact notes
     * @return
     */
    public String getNotes() {
        return notes;
    }

    /**
     * Set artifact notes
     * @param notes
     */
    public void setNotes(String notes) {
        this.notes = notes;
    }

    /**
     * Get sub artifacts
     * @return
     */
    public List<ArtifactTemplate> getSubArtifacts() {
        // Returns the stored list itself, not a copy. Changes made through it show up in this
        // node, and the getter returns null when no children were set.
        return subArtifacts;
    }

    /**
     * Set sub artifacts
     * @param subArtifacts
     */
    public void setSubArtifacts(List<ArtifactTemplate> subArtifacts) {
        // The list is stored by reference with no check. Null is accepted and a cycle is not
        // detected, so code that walks the tree recursively must guard against both.
        this.subArtifacts = subArtifacts;
    }

    /**
     * Get specification artifacts
     * @return
     */
    public List<SpecificationArtifact> getSpecificationArtifacts() {
        return specificationArtifacts;
    }

    /**
     * Set specification artifacts
     * @param specificationArtifacts
     */
    public void setSpecificationArtifacts(List<SpecificationArtifact> specificationArtifacts) {
        this.specificationArtifacts = specificationArtifacts;
    }

    /**
     * Get keyValuesVos
     * @return
     */
    public List<KeyValue> getKeyValuesVos() {
        // Null until set. The list is shared with the caller rather than copied.
        return keyValuesVos;
    }

    /**
     * Set keyValuesVos
     * @param keyValuesVos 
     */
    public void setKeyValuesVos(List<KeyValue> keyValuesVos) {
        this.keyValuesVos = keyValuesVos;
    }

    /**
     * Get Email comments
     * @return
     */
    public String getMailComments() {
        return mailComments;
    }

    /**
     * Set Email comments
     * @param mailComments
     */
    public void setMailComments(String mailComments) {
        this.mailComments = mailComments;
    }

    /**
     * Get adx AuditHistory
     * @return
     */
    public AuditHistory getAuditHistory() {
        return auditHistory;
    }

    /**
     * Set AuditHistory
     * @param auditHistory
     */
    public void setAuditHistory(AuditHistory auditHistory) {
        this.auditHistory = auditHistory;
    }

    /**
     * Gives a hand-built JSON-like string. Every value, including the numbers and booleans, is
     * quoted as a string. The lists, notes, description, mail comments and audit history are left
     * out.
     */
    @Override
    public String toString() {
        // A null name prints as an empty string instead of "null". Quotes and backslashes inside
        // the name are not escaped, so a name that contains a quote makes the output invalid JSON.
        return "{" + "\"artifactId\":" + "\"" + artifactId + "\", " + "\"artifactName\":" + "\""
                + (artifactName == null ? "" : artifactName) + "\", " + "\"parentArtifactId\":" + "\"" + parentArtifactId
                + "\", " + "\"treeNodePolicy\":" + "\"" + treeNodePolicy + "\", " + "\"specificationTemplateId\":" + "\""
                + specificationTemplateId + "\", " + "\"supportDocumentUpload\":" + "\"" + supportDocumentUpload + "\", "
                + "\"enableDescription\":" + "\"" + enableDescription + "\"" + "}";
    }

}
