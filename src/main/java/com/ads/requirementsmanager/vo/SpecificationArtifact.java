package com.ads.requirementsmanager.vo;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;

import java.util.List;

/**
 * Links one artifact of a template, by artifactId and specificationTemplateId, to a specification
 * instance, by specificationId. It also holds that artifact's name, description, document path and
 * key/value data. The strings start empty, while keyValuesVos and auditHistory start as null.
 */
public class SpecificationArtifact {

    /**
     * adx Artifact name
     */
    private String specificationArtifactName = "";

    /**
     * adx Artifact description
     */
    private String description = "";

    /**
     * Specification Artifact id
     */
    private int specificationArtifactId;

    /**
     * Specification id
     */
    private int specificationId;

    /**
     * SpecificationTemplateId
     */
    private int specificationTemplateId;

    /**
     * ArtifactId
     */
    private int artifactId;

    /**
     * Document path
     */
    private String path = "";

    /**
     * keyValuesVos
     */
    private List<KeyValue> keyValuesVos;

    /**
     * auditHistory
     */
    private AuditHistory auditHistory;

    /**
     * Email comments
     */
    private String mailComments = "";

    /**
     * Get adx Artifact name
     * @return
     */
    public String getSpecificationArtifactName() {
        return specificationArtifactName;
    }

    /**
     * Set adx specification Artifact name
     * @param specificationArtifactName
     */
    public void setSpecificationArtifactName(String specificationArtifactName) {
        this.specificationArtifactName = specificationArtifactName;
    }

    /**
     * Get adx specification Artifact description
     * @return
     */
    public String getDescription() {
        return description;
    }

    /**
     * Set adx specification Artifact description
     * @param description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Get SpecificationArtifactId
     * @return
     */
    public int getSpecificationArtifactId() {
        return specificationArtifactId;
    }

    /**
     * Set SpecificationArtifactId
     * @param specificationArtifactId
     */
    public void setSpecificationArtifactId(int specificationArtifactId) {
        this.specificationArtifactId = specificationArtifactId;
    }

    /**
     * Get specification id
     * @return
     */
    public int getSpecificationId() {
        return specificationId;
    }

    /**
     * Set specification id
     * @param specificationId
     */
    public void setSpecificationId(int specificationId) {
        this.specificationId = specificationId;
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
     * Get document path
     * @return
     */
    public String getPath() {
        return path;
    }

    /**
     * Set document path
     * @param path
     */
    public void setPath(String path) {
        // Stored as given. The value is not checked as a path and is not normalised here.
        this.path = path;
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
     * Get Email comments
     * @return mailComments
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
     * Gives a hand-built JSON-like string with only the name and the three ids, all quoted. A null
     * name prints as empty. Quotes in the name are not escaped.
     */
    @Override
    public String toString() {
        return "{" + "\"specificationArtifactName\":" + "\"" + (specificationArtifactName == null ? "" : specificationArtifactName)
                + "\", " + "\"specificationArtifactId\":" + "\"" + specificationArtifactId + "\", " + "\"specificationId\":"
                + "\"" + specificationId + "\", " + "\"artifactId\":" + "\"" + artifactId + "\"}";
    }
}
