/*
 * Serializable bean for a user's assignment to a project: the project, the role (by id, name and
 * assigned role), the responsibilities and audit fields. Every scalar is a string, and nothing is
 * parsed or checked. Besides the single userId it can carry a list of UserVo in usersId, so one
 * object may describe several users at once. The accessors read and write the fields directly, and
 * getUsersId returns the held list itself, not a copy.
 */
package com.brivonix.resourcemanager.vo;

import java.io.Serializable;
import java.util.List;

public class ProjectUserVo implements Serializable {

    private static final long serialVersionUID = 1L;
    private String assignedResponsibilties;
    private String assignedRole;
    private String createdBy;
    /**
     * Dates are kept as text in whatever form the caller sets; nothing here formats or validates
     * them.
     */
    private String createdDate;
    private String lastModifiedBy;
    private String lastModifiedDatetime;
    private String projId;
    private String roleId;
    private String roleName;
    private String userId;
    /**
     * Null until set; setUsersId keeps the caller's list itself, so later changes to that list
     * show through this object.
     */
    private List<UserVo> usersId;

    public String getAssignedResponsibilties() {
        return assignedResponsibilties;
    }

    public void setAssignedResponsibilties(String assignedResponsibilties) {
        this.assignedResponsibilties = assignedResponsibilties;
    }

    public String getAssignedRole() {
        return assignedRole;
    }

    public void setAssignedRole(String assignedRole) {
        this.assignedRole = assignedRole;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getLastModifiedBy() {
        return lastModifiedBy;
    }

    public void setLastModifiedBy(String lastModifiedBy) {
        this.lastModifiedBy = lastModifiedBy;
    }

    public String getLastModifiedDatetime() {
        return lastModifiedDatetime;
    }

    public void setLastModifiedDatetime(String lastModifiedDatetime) {
        this.lastModifiedDatetime = lastModifiedDatetime;
    }

    public String getProjId() {
        return projId;
    }

    public void setProjId(String projId) {
        this.projId = projId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<UserVo> getUsersId() {
        return usersId;
    }

    public void setUsersId(List<UserVo> usersId) {
        this.usersId = usersId;
    }

}
