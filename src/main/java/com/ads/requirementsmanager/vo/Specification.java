package com.ads.requirementsmanager.vo;

import com.ads.api.beans.common.AuditHistory;

/**
 * Describes one specification and where it sits (project, subject, subjects path) along with its
 * version and status. Most strings start empty, the version starts as "1.00" and the status as
 * "Active". The template and audit history start as null.
 */
public class Specification {

    /**
     * Specification id
     */
    private int specificationId;

    /**
     * Specification name
     */
    private String specificationName = "";
    
    /**
     * Specification description
     */
    private String specificationDescription = "";

    /**
     * The project name
     */
    private String projectName = "";

    /**
     * The subject name
     */
    private String subjectName = "";

    /**
     * subjects path
     */
    private String subjectsPath = "";

    /**
     * Project id
     */
    private int projectId;

    /**
     * Subject id
     */
    private int subjectId;

    /**
     * Progress status
     */
    private String progressStatus = "";

    /**
     * Progress status id
     */
    private int progressStatusId;

    /**
     * The owner
     */
    private String owner = "";

    /**
     * Specification's version
     */
    private String specificationVersion = "1.00";

    /**
     * Version label
     */
    private String versionLabel = "";

    /**
     * Changed description
     */
    private String changedDescription = "";

    /**
     * Email Comments
     */
    private String mailComments = "";

    /**
     * The status
     */
    private String status = "Active";

    /**
     * SpecificationTemplate name
     */
    private String specificationTemplateName = "";

    /**
     * SpecificationTemplate
     */
    private SpecificationTemplate specificationTemplate;

    /**
     * SpecificationTemplate id
     */
    private String specificationTemplateId = "";

    /**
     * Audit history
     */
    private AuditHistory auditHistory;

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
     * Get specification name
     * @return
     */
    public String getSpecificationName() {
        return specificationName;
    }

    /**
     * Set specification name
     * @param specificationName
     */
    public void setSpecificationName(String specificationName) {
        this.specificationName = specificationName;
    }

    /**
     * Get specification description
     * @return
     */
    public String getSpecificationDescription() {
        return specificationDescription;
    }

    /**
     * Set specification description
     * @param specificationDescription
     */
    public void setSpecificationDescription(String specificationDescription) {
        this.specificationDescription = specificationDescription;
    }

    /**
     * Get project name
     * @return projectName
     */
    public String getProjectName() {
        return projectName;
    }

    /**
     * Set project name
     * @param projectName 
     */
    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    /**
     * Get subject name
     * @return
     */
    public String getSubjectName() {
        return subjectName;
    }

    /**
     * Set subject name
     * @param subjectName
     */
    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    /**
     * Get subjects' path
     * @return
     */
    public String getSubjectsPath() {
        return subjectsPath;
    }

    /**
     * Set subjects' path
     * @param subjectsPath
     */
    public void setSubjectsPath(String subjectsPath) {
        this.subjectsPath = subjectsPath;
    }

    /**
     * Get project id
     * @return projectId
     */
    public int getProjectId() {
        return projectId;
    }

    /**
     * Set project id
     * @param projectId
     */
    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    /**
     * Get subject id
     * @return
     */
    public int getSubjectId() {
        return subjectId;
    }

    /**
     * Set subject id
     * @param subjectId
     */
    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    /**
     * Get progress status
     * @return
     */
    public String getProgressStatus() {
        return progressStatus;
    }

    /**
     * Set progress status
     * @param progressStatus
     */
    public void setProgressStatus(String progressStatus) {
        this.progressStatus = progressStatus;
    }

    /**
     * Get progress status id
     * @return
     */
    public int getProgressStatusId() {
        return progressStatusId;
    }

    /**
     * Set progress status id
     * @param progressStatusId
     */
    public void setProgressStatusId(int progressStatusId) {
        this.progressStatusId = progressStatusId;
    }

    /**
     * Get the owner
     * @return
     */
    public String getOwner() {
        return this.owner;
    }

    /**
     * Set the owner
     * @param owner
     */
    public void setOwner(String owner) {
        this.owner = owner;
    }

    /**
     * Get Specification's version
     * @return
     */
    public String getSpecificationVersion() {
        return specificationVersion;
    }

    /**
     * Set Specification's version
     * @param specificationVersion
     */
    public void setSpecificationVersion(String specificationVersion) {
        // Stored as given. The "1.00" default is replaced outright, with no format check.
        this.specificationVersion = specificationVersion;
    }

    /**
     * Get version label
     * @return
     */
    public String getVersionLabel() {
        return versionLabel;
    }

    /**
     * Set version label
     * @param versionLabel
     */
    public void setVersionLabel(String versionLabel) {
        this.versionLabel = versionLabel;
    }

    /**
     * Get changed description
     * @return
     */
    public String getChangedDescription() {
        return changedDescription;
    }

    /**
     * Set changed description
     * @param changedDescription
     */
    public void setChangedDescription(String changedDescription) {
        this.changedDescription = changedDescription;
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
     * Get the specification status
     * @return
     */
    public String getStatus() {
        return status;
    }

    /**
     * Set the specification status
     * @param status
     */
    public void setStatus(String status) {
        this.status = status;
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
     * @param templateName
     */
    public void setSpecificationTemplateName(String templateName) {
        this.specificationTemplateName = templateName;
    }

    /**
     * Get specification template id
     * @return
     */
    public String getSpecificationTemplateId() {
        return specificationTemplateId;
    }

    /**
     * Set specification template id
     * @param specificationTemplateId
     */
    public void setSpecificationTemplateId(String specificationTemplateId) {
        // Unlike the other classes, the template id here is a String defaulting to "". Any
        // comparison with the int ids in SpecificationTemplate or ArtifactTemplate needs an
        // explicit conversion, and the empty default cannot be parsed as a number.
        this.specificationTemplateId = specificationTemplateId;
    }

    /**
     * Get specification template
     * @return
     */
    public SpecificationTemplate getSpecificationTemplate() {
        return specificationTemplate;
    }

    /**
     * Set specification template
     * @param specificationTemplate
     */
    public void setSpecificationTemplate(SpecificationTemplate specificationTemplate) {
        // The template object and the separate templateName and templateId fields are set on their
        // own. Nothing here keeps them consistent with each other.
        this.specificationTemplate = specificationTemplate;
    }

    /**
     * Get Audit History instance
     * @return auditHistory
     */
    public AuditHistory getAuditHistory() {
        return auditHistory;
    }

    /**
     * Set Audit History instance
     * @param auditHistory
     */
    public void setAuditHistory(AuditHistory auditHistory) {
        this.auditHistory = auditHistory;
    }

    /**
     * Get JSON String
     * @return
     */
    @Override
    public String toString() {
        // Gives a hand-built JSON-like string with every value quoted. Unlike the other classes,
        // null strings are not replaced, so a null prints as "null" inside quotes. Quotes in
        // values are not escaped. The description, project and subject names, path, change
        // description, mail comments and template object are left out.
        return "{" + " \"specificationId\":\"" + specificationId + "\", \"specificationName\":\"" + specificationName
                + "\", \"specificationVersion\":\"" + specificationVersion + "\", \"projectId\":\"" + projectId
                + "\", \"subjectId\":\"" + subjectId + "\", \"status\":\"" + status + "\", \"progressStatus\":\""
                + progressStatus + "\", \"owner\":\"" + owner + "\", \"versionLabel\":\"" + versionLabel
                + "\", \"specificationTemplateName\":\"" + specificationTemplateName + "\", \"specificationTemplateId\":\""
                + specificationTemplateId + "\"}";
    }
}
