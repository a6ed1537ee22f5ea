package com.ads.requirementsmanager.form;

import com.ads.api.beans.common.AuditHistory;

import java.util.List;

/**
 * Mutable form bean for a project, holding its summary counts and the top-level subjects.
 */
public class RQMProjectForm {

    private int rqmProjectId;
    /**
     * Name and description start as empty strings, but the setters accept null.
     */
    private String rqmProjectName = "";
    private String rqmProjectDescription = "";
    /**
     * The counts are stored values set by callers; nothing here derives them from subjectsList.
     */
    private int subjectsCount;
    private int specificationsCount;
    private int artifactsCount;
    /**
     * Package-private unlike the other fields, so classes in this package can read or write it
     * without the accessors.
     */
    List<RQMSubjectForm> subjectsList;
    private AuditHistory auditHistory;

    /**
     * @return the rqmProjectId
     */
    public int getRqmProjectId() {
        return rqmProjectId;
    }

    /**
     * @param rqmProjectId the rqmProjectId to set
     */
    public void setRqmProjectId(int rqmProjectId) {
        this.rqmProjectId = rqmProjectId;
    }

    /**
     * @return the rqmProjectName
     */
    public String getRqmProjectName() {
        return rqmProjectName;
    }

    /**
     * @param rqmProjectName the rqmProjectName to set
     */
    public void setRqmProjectName(String rqmProjectName) {
        this.rqmProjectName = rqmProjectName;
    }

    /**
     * @return the rqmProjectDescription
     */
    public String getRqmProjectDescription() {
        return rqmProjectDescription;
    }

    /**
     * @param rqmProjectDescription the rqmProjectDescription to set
     */
    public void setRqmProjectDescription(String rqmProjectDescription) {
        this.rqmProjectDescription = rqmProjectDescription;
    }

    /**
     * @return the subjectsCount
     */
    public int getSubjectsCount() {
        return subjectsCount;
    }

    /**
     * @param subjectsCount the subjectsCount to set
     */
    public void setSubjectsCount(int subjectsCount) {
        this.subjectsCount = subjectsCount;
    }

    /**
     * @return the specificationsCount
     */
    public int getSpecificationsCount() {
        return specificationsCount;
    }

    /**
     * @param specificationsCount the specificationsCount to set
     */
    public void setSpecificationsCount(int specificationsCount) {
        this.specificationsCount = specificationsCount;
    }

    /**
     * @return the artifactsCount
     */
    public int getArtifactsCount() {
        return artifactsCount;
    }

    /**
     * @param artifactsCount the artifactsCount to set
     */
    public void setArtifactsCount(int artifactsCount) {
        this.artifactsCount = artifactsCount;
    }

    /**
     * @return the subjectsList
     */
    public List<RQMSubjectForm> getSubjectsList() {
        return subjectsList;
    }

    /**
     * @param subjectsList the subjectsList to set
     */
    public void setSubjectsList(List<RQMSubjectForm> subjectsList) {
        this.subjectsList = subjectsList;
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
     * Only id and name are printed, with the id quoted as a string, for example {"rqmProjectId":
     * "3", "rqmProjectName": "Demo"}.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{\"rqmProjectId\": \"");
        sb.append(rqmProjectId);
        sb.append("\", \"rqmProjectName\": \"");
        // Guards against a null name that a setter may have stored.
        sb.append(rqmProjectName == null ? "" : rqmProjectName);
        sb.append("\"}");
        return sb.toString();
    }
}
