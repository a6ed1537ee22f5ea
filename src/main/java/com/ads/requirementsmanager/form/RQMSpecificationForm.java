package com.ads.requirementsmanager.form;

import com.ads.api.beans.common.AuditHistory;

/**
 * Mutable form bean for a specification, carrying names and ids of its project and subject plus
 * version and status text.
 */
public class RQMSpecificationForm {

    private int specificationId;
    private String specificationName = "";
    private String specificationDescription = "";
    private String projectName = "";
    private String subjectName = "";
    private String subjectsPath = "";
    private int projectId;
    private int subjectId;
    private String progressStatus = "";
    private int progressStatusId;
    private String owner = "";
    /**
     * A new form starts at version "1.00" until a caller sets another value.
     */
    private String specificationVersion = "1.00";
    private String versionLabel = "";
    private String changedDescription = "";
    private String mailComments = "";
    /**
     * A new form starts as "Active"; the setter accepts any string, null included.
     */
    private String status = "Active"; // default value
    private String specificationTemplateName = "";
    /**
     * Held as a String here, while the template and artifact forms keep specificationTemplateId as
     * int, so callers convert between them; it has no default and starts null.
     */
    private String specificationTemplateId;
    /**
     * Separate from specificationTemplateId and specificationTemplateName; none of the setters
     * keep these three in step.
     */
    private RQMSpecificationTemplateForm specificationTemplate;
    private AuditHistory auditHistory;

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
     * @return the specificationName
     */
    public String getSpecificationName() {
        return specificationName;
    }

    /**
     * @param specificationName the specificationName to set
     */
    public void setSpecificationName(String specificationName) {
        this.specificationName = specificationName;
    }

    /**
     * @return the specificationDescription
     */
    public String getSpecificationDescription() {
        return specificationDescription;
    }

    /**
     * @param specificationDescription the specificationDescription to set
     */
    public void setSpecificationDescription(String specificationDescription) {
        this.specificationDescription = specificationDescription;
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
     * @return the subjectsPath
     */
    public String getSubjectsPath() {
        return subjectsPath;
    }

    /**
     * @param subjectsPath the subjectsPath to set
     */
    public void setSubjectsPath(String subjectsPath) {
        this.subjectsPath = subjectsPath;
    }

    /**
     * @return the projectId
     */
    public int getProjectId() {
        return projectId;
    }

    /**
     * @param projectId the projectId to set
     */
    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    /**
     * @return the subjectId
     */
    public int getSubjectId() {
        return subjectId;
    }

    /**
     * @param subjectId the subjectId to set
     */
    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    /**
     * @return the progressStatus
     */
    public String getProgressStatus() {
        return progressStatus;
    }

    /**
     * @param progressStatus the progressStatus to set
     */
    public void setProgressStatus(String progressStatus) {
        this.progressStatus = progressStatus;
    }

    /**
     * @return the progressStatusId
     */
    public int getProgressStatusId() {
        return progressStatusId;
    }

    /**
     * @param progressStatusId the progressStatusId to set
     */
    public void setProgressStatusId(int progressStatusId) {
        this.progressStatusId = progressStatusId;
    }

    /**
     * @return the owner
     */
    public String getOwner() {
        return owner;
    }

    /**
     * @param owner the owner to set
     */
    public void setOwner(String owner) {
        this.owner = owner;
    }

    /**
     * @return the specificationVersion
     */
    public String getSpecificationVersion() {
        return specificationVersion;
    }

    /**
     * @param specificationVersion the specificationVersion to set
     */
    public void setSpecificationVersion(String specificationVersion) {
        this.specificationVersion = specificationVersion;
    }

    /**
     * @return the versionLabel
     */
    public String getVersionLabel() {
        return versionLabel;
    }

    /**
     * @param versionLabel the versionLabel to set
     */
    public void setVersionLabel(String versionLabel) {
        this.versionLabel = versionLabel;
    }

    /**
     * @return the changedDescription
     */
    public String getChangedDescription() {
        return changedDescription;
    }

    /**
     * @param changedDescription the changedDescription to set
     */
    public void setChangedDescription(String changedDescription) {
        this.changedDescription = changedDescription;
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
     * @return the status
     */
    public String getStatus() {
        return status;
    }

    /**
     * @param status the status to set
     */
    public void setStatus(String status) {
        this.status = status;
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
     * @return the specificationTemplateId
     */
    public String getSpecificationTemplateId() {
        return specificationTemplateId;
    }

    /**
     * @param specificationTemplateId the specificationTemplateId to set
     */
    public void setSpecificationTemplateId(String specificationTemplateId) {
        this.specificationTemplateId = specificationTemplateId;
    }

    /**
     * @return the specificationTemplate
     */
    public RQMSpecificationTemplateForm getSpecificationTemplate() {
        return specificationTemplate;
    }

    /**
     * @param specificationTemplate the specificationTemplate to set
     */
    public void setSpecificationTemplate(RQMSpecificationTemplateForm specificationTemplate) {
        this.specificationTemplate = specificationTemplate;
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
     * Summary without descriptions, mail comments, path or the nested template.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{ \"specificationId\":\"");
        sb.append(specificationId);
        sb.append("\", \"specificationName\":\"");
        sb.append((specificationName == null) ? "" : specificationName);
        sb.append("\", \"specificationVersion\":\"");
        // A null version prints as "1.00", the same as the field default, so the output cannot
        // show whether the version was cleared.
        sb.append((specificationVersion == null) ? "1.00" : specificationVersion);
        sb.append("\", \"projectId\":\"");
        sb.append(projectId);
        sb.append("\", \"subjectId\":\"");
        sb.append(subjectId);
        sb.append("\", \"status\":\"");
        // Not null-guarded, unlike the other strings: a null status prints as "null".
        sb.append(status);
        sb.append("\", \"progressStatus\":\"");
        sb.append((progressStatus == null) ? "" : progressStatus);
        sb.append("\", \"owner\":\"");
        sb.append((owner == null) ? "" : owner);
        sb.append("\", \"versionLabel\":\"");
        sb.append((versionLabel == null) ? "" : versionLabel);
        sb.append("\", \"specificationTemplateName\":\"");
        sb.append((specificationTemplateName == null) ? "" : specificationTemplateName);
        sb.append("\", \"specificationTemplateId\":\"");
        // Also unguarded; the default null template id prints as "null" until set.
        sb.append(specificationTemplateId);
        sb.append("\"}");
        return sb.toString();
    }
}
