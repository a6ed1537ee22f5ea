package com.ads.requirementsmanager.form;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;

import java.util.List;

/**
 * Mutable form bean linking one artifact of a template to one specification, identified by
 * specificationId and artifactId.
 */
public class RQMSpecificationArtifactForm {

    /**
     * String fields default to empty so reads give "" until set; a setter can still store null.
     */
    private String specificationArtifactName = "";
    private String description = "";
    private int specificationArtifactId;
    private int specificationId;
    private int specificationTemplateId;
    private int artifactId;
    /**
     * Stored as given; this class neither builds nor checks the path.
     */
    private String path = "";
    /**
     * Null until set; the caller's list is kept as is, not copied.
     */
    private List<KeyValue> keyValuesVos;
    private String projectName = "";
    private String subjectName = "";
    private AuditHistory auditHistory;
    private String mailComments = "";

    /**
     * @return the specificationArtifactName
     */
    public String getSpecificationArtifactName() {
        return specificationArtifactName;
    }

    /**
     * @param specificationArtifactName the specificationArtifactName to set
     */
    public void setSpecificationArtifactName(String specificationArtifactName) {
        this.specificationArtifactName = specificationArtifactName;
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
     * @return the specificationArtifactId
     */
    public int getSpecificationArtifactId() {
        return specificationArtifactId;
    }

    /**
     * @param specificationArtifactId the specificationArtifactId to set
     */
    public void setSpecificationArtifactId(int specificationArtifactId) {
        this.specificationArtifactId = specificationArtifactId;
    }

    /**
     * @return the specificationId
     */
    public int getSpecificationId() {
        return specificationId;
    }

    /**
     * @param specificationId the specificationId to set
     */
    public void setSpecificationId(int specificationId) {
        this.specificationId = specificationId;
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
     * @return the path
     */
    public String getPath() {
        return path;
    }

    /**
     * @param path the path to set
     */
    public void setPath(String path) {
        this.path = path;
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
     * @return the projectName
     */
    public String getProjectName() {
        return projectName;
    }

    /**
     * @param projectName the projectName to set
     */
    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    /**
     * @return the subjectName
     */
    public String getSubjectName() {
        return subjectName;
    }

    /**
     * @param subjectName the subjectName to set
     */
    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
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
     * Prints only the name and the three ids, each quoted, for example
     * {"specificationArtifactName":"X", "specificationArtifactId":"7", "specificationId":"2",
     * "artifactId":"4"}.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{\"specificationArtifactName\":\"");
        // Null becomes an empty string; embedded quotes are not escaped.
        sb.append(specificationArtifactName == null ? "" : specificationArtifactName);
        sb.append("\", \"specificationArtifactId\":\"");
        sb.append(specificationArtifactId);
        sb.append("\", \"specificationId\":\"");
        sb.append(specificationId);
        sb.append("\", \"artifactId\":\"");
        sb.append(artifactId);
        sb.append("\"}");
        return sb.toString();
    }
}
