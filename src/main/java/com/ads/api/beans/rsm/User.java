/*
 * Holds the listed fields of one user as a plain bean, and every text field starts as "".
 */
package com.ads.api.beans.rsm;

/**
 * A user as the API lists it.
 */
public class User {
    /**
     * A numeric id kept apart from the textual userId; setting one never changes the other.
     */
    private int id;
    private String userId = "";
    private String fullName = "";
    private String email = "";
    /**
     * Held as text; nothing here checks it against any role.
     */
    private String defaultRole = "";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDefaultRole() {
        return defaultRole;
    }

    public void setDefaultRole(String defaultRole) {
        this.defaultRole = defaultRole;
    }
}
