/*
 * Serializable bean that pairs a user id with a project name and the role assigned there. All
 * three are plain strings that the accessors store and return unchanged, and the serialVersionUID
 * is fixed at 1.
 */
package com.brivonix.resourcemanager.vo;

import java.io.Serializable;

public class ProjectResourceVo implements Serializable {

    private static final long serialVersionUID = 1L;
    private String assignedRole;
    private String projectName;
    private String userId;

    public String getAssignedRole() {
        return assignedRole;
    }

    public void setAssignedRole(String assignedRole) {
        this.assignedRole = assignedRole;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
