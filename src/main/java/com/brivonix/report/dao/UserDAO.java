package com.brivonix.report.dao;

/**
 * One user (login id and full name), as ReportDAO reads it for the report modules.
 */
public class UserDAO {

    /**
     * The login id is text, and both fields read as null until set.
     */
    private String userId;

    private String userFullName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserFullName() {
        return userFullName;
    }

    public void setUserFullName(String userFullName) {
        this.userFullName = userFullName;
    }
}
