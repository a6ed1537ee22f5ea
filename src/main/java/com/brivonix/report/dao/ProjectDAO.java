package com.brivonix.report.dao;

/**
 * One project (id and name), as ReportDAO reads it for the report modules.
 */
public class ProjectDAO {

    /**
     * An unset id reads as 0 and an unset name as null.
     */
    private int projectId;

    private String projectName;

    public int getProjectId() {
        return projectId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }
}
