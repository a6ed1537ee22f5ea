package com.ads.requirementsmanager.form;

import com.ads.api.beans.common.AuditHistory;

import java.util.List;

/**
 * Mutable form bean for a subject; subjectsList holds child subjects of the same type, so subjects
 * form a tree under a project.
 */
public class RQMSubjectForm {

    private int rqmSubjectId;
    /**
     * An int, so an unset parent reads as 0.
     */
    private int rqmParentSubjectId;
    private int rqmProjectId;
    private String rqmSubjectName = "";
    private String rqmSubjectDescription = "";
    private int specificationsCount;
    private String projectName = "";
    /**
     * Null until set and never copied; a subject placed in its own list would make any code that
     * walks the tree loop.
     */
    private List<RQMSubjectForm> subjectsList;
    private AuditHistory auditHistory;

    /**
     * @return the rqmSubjectId
     */
    public int getRqmSubjectId() {
        return rqmSubjectId;
    }

    /**
     * @param rqmSubjectId the rqmSubjectId to set
     */
    public void setRqmSubjectId(int rqmSubjectId) {
        this.rqmSubjectId = rqmSubjectId;
    }

    /**
     * @return the rqmParentSubjectId
     */
    public int getRqmParentSubjectId() {
        return rqmParentSubjectId;
    }

    /**
     * @param rqmParentSubjectId the rqmParentSubjectId to set
     */
    public void setRqmParentSubjectId(int rqmParentSubjectId) {
        this.rqmParentSubjectId = rqmParentSubjectId;
    }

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
     * @return the rqmSubjectName
     */
    public String getRqmSubjectName() {
        return rqmSubjectName;
    }

    /**
     * @param rqmSubjectName the rqmSubjectName to set
     */
    public void setRqmSubjectName(String rqmSubjectName) {
        this.rqmSubjectName = rqmSubjectName;
    }

    /**
     * @return the rqmSubjectDescription
     */
    public String getRqmSubjectDescription() {
        return rqmSubjectDescription;
    }

    /**
     * @param rqmSubjectDescription the rqmSubjectDescription to set
     */
    public void setRqmSubjectDescription(String rqmSubjectDescription) {
        this.rqmSubjectDescription = rqmSubjectDescription;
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
     * Unlike the other forms, output is not JSON-shaped: keys and values are unquoted, for example
     * {rqmSubjectId: 4, rqmParentSubjectId: 0, rqmProjectId: 1, rqmSubjectName: Scope}.
     */
    @Override
    public String toString() {
        // Only ids and the name are printed; child subjects are skipped, so a deep tree never
        // recurses here.
        return "{" + "rqmSubjectId: " + rqmSubjectId + ", rqmParentSubjectId: " + rqmParentSubjectId + ", " +
                "rqmProjectId: " + rqmProjectId + ", rqmSubjectName: " + (rqmSubjectName == null ? "" : rqmSubjectName) + '}';
    }
}
