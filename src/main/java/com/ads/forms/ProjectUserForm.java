/*
 * Holds a project's user lists and role texts plus creation and modification audit values as
 * independent get/set pairs with no checks; every field is an object type, so each reads null
 * until set.
 */
package com.ads.forms;

import java.util.List;

public class ProjectUserForm {
    private String assignedResponsibilities;
    private String assignedUserRoles;
    /**
     * The list is stored and returned as the same object, not a copy, so adding to the list got
     * from getAvailableUsersList changes this form's contents, and a null set stays null.
     */
    private List<String> availableUsersList;
    private String createdBy;
    /**
     * Dates are plain strings with no parsing or format check, so ordering or comparing them is
     * left to the caller.
     */
    private String createdDateTime;
    private String lastModifiedBy;
    private String lastModifiedDateTime;
    /**
     * projectId and userId are strings, so ids match only by exact text and no numeric range
     * applies.
     */
    private String projectId;
    private String roleName;
    /**
     * Same reference handling as availableUsersList; nothing here stops one user id from appearing
     * in both lists or more than once in one list.
     */
    private List<String> selectedUsersList;
    private String userId;

    public String getAssignedResponsibilities() {
        return assignedResponsibilities;
    }

    public void setAssignedResponsibilities(String assignedResponsibilities) {
        this.assignedResponsibilities = assignedResponsibilities;
    }

    public String getAssignedUserRoles() {
        return assignedUserRoles;
    }

    public void setAssignedUserRoles(String assignedUserRoles) {
        this.assignedUserRoles = assignedUserRoles;
    }

    public List<String> getAvailableUsersList() {
        return availableUsersList;
    }

    public void setAvailableUsersList(List<String> availableUsersList) {
        this.availableUsersList = availableUsersList;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedDateTime() {
        return createdDateTime;
    }

    public void setCreatedDateTime(String createdDateTime) {
        this.createdDateTime = createdDateTime;
    }

    public String getLastModifiedBy() {
        return lastModifiedBy;
    }

    public void setLastModifiedBy(String lastModifiedBy) {
        this.lastModifiedBy = lastModifiedBy;
    }

    public String getLastModifiedDateTime() {
        return lastModifiedDateTime;
    }

    public void setLastModifiedDateTime(String lastModifiedDateTime) {
        this.lastModifiedDateTime = lastModifiedDateTime;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public List<String> getSelectedUsersList() {
        return selectedUsersList;
    }

    public void setSelectedUsersList(List<String> selectedUsersList) {
        this.selectedUsersList = selectedUsersList;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
