/*
 * Describes a role group as a mutable bean: its id, name, description, display order, enabled
 * flag, assigned-asset count, selected roles and users. Getters return the stored objects
 * themselves and setters keep what they are given, so lists are shared with callers rather than
 * copied.
 */
package com.quarazo.resourcemanager.form;

import com.ads.api.beans.rsm.Role;
import com.ads.api.beans.rsm.User;

import java.util.ArrayList;
import java.util.List;

public class RolesGroup {
    private int assignedAssetsCount;
    /** The users chosen for the group on an object; none until set (the data governance report lists the group's users only). */
    private List<User> assignedUsers = new ArrayList<>();
    private String description;
    /**
     * displayOrder is a float, so values such as 1.5 are kept; nothing here sorts by it.
     */
    private float displayOrder;
    private boolean enable;
    private int id;
    private String name;
    /**
     * Unlike assignedUsers, selectedRoles and users start as null, so callers must check for null
     * before iterating them.
     */
    private List<Role> selectedRoles;
    private List<User> users;

    public int getAssignedAssetsCount() {
        return assignedAssetsCount;
    }

    public void setAssignedAssetsCount(int assignedAssetsCount) {
        this.assignedAssetsCount = assignedAssetsCount;
    }

    public List<User> getAssignedUsers() {
        return assignedUsers;
    }

    /**
     * Replaces the default empty list with the given one, which may be null.
     */
    public void setAssignedUsers(List<User> assignedUsers) {
        this.assignedUsers = assignedUsers;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public float getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(float displayOrder) {
        this.displayOrder = displayOrder;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Role> getSelectedRoles() {
        return selectedRoles;
    }

    public void setSelectedRoles(List<Role> selectedRoles) {
        this.selectedRoles = selectedRoles;
    }

    public List<User> getUsers() {
        return users;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }

}
