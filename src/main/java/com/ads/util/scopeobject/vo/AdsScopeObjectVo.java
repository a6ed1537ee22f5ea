/*
 * Holds four text attributes of one user (id, full name, email address and assigned role) as a
 * plain bean; each getter returns the stored field as it is and each setter replaces it without
 * any check, so fields stay null until set.
 */
package com.ads.util.scopeobject.vo;

public class AdsScopeObjectVo {
    private String assignedRole;
    private String userEmailAddress;
    private String userFullName;
    private String userId;

    public String getAssignedRole() {
        return assignedRole;
    }

    public void setAssignedRole(String assignedRole) {
        this.assignedRole = assignedRole;
    }

    public String getUserEmailAddress() {
        return userEmailAddress;
    }

    public void setUserEmailAddress(String userEmailAddress) {
        this.userEmailAddress = userEmailAddress;
    }

    public String getUserFullName() {
        return userFullName;
    }

    public void setUserFullName(String userFullName) {
        this.userFullName = userFullName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
