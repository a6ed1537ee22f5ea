/*
 * Holds one custom object record as a mutable bean with these parts: identity, root and regular
 * category ids, hierarchy text and SDI classification details; workflow status, tags, rating
 * totals and favourite users; assigned users and roles, audit history, and data governance lists
 * grouped under integer keys. Five setters, for name, description, definition, SDI class name and
 * SDI description, replace a null argument with "CO Empty". Every other setter stores its argument
 * as given. The substitution happens only inside those setters, so the matching fields still read
 * null on a new instance until the setter runs.
 */
package com.quarazo.discoverassets.vo;

import com.ads.api.beans.common.AuditHistory;

import java.util.HashMap;
import java.util.List;

public class CustomObject {

    private int id;
    private int rootCategoryId;
    private String name;
    private String description;
    private String definition;
    /**
     * Starts false explicitly, so an object whose flag was never set reads as not SDI.
     */
    private boolean sdiFlag = false;
    private String sdiClassName;
    private String sdiDescription;
    private String workflowStatus;
    private String customObjHeirarchy;
    private int objectTypeId;
    private int categoryId;
    private List<String> tags;
    private List<String> sdiClassificationNames;
    /**
     * rating and numberOfRatings are independent values; no method here derives one from the
     * other, and each holds whatever its setter last received.
     */
    private float rating;
    private int numberOfRatings;
    private List<String> favoriteUserIds;
    private List<String> assignedUsers;
    private List<String> assignedRoles;
    private AuditHistory auditHistory;

    /**
     * Maps an integer key to a list of DataGovernance entries. The setter keeps the caller's map
     * itself, so later changes by the caller show through getDataGovernance.
     */
    private HashMap<Integer, List<DataGovernance>> dataGovernance;
    private String parentIds;

    public int getRootCategoryId() {
        return rootCategoryId;
    }

    public void setRootCategoryId(int rootCategoryId) {
        this.rootCategoryId = rootCategoryId;
    }

    public String getCustomObjHeirarchy() {
        return customObjHeirarchy;
    }

    public void setCustomObjHeirarchy(String customObjHeirarchy) {
        this.customObjHeirarchy = customObjHeirarchy;
    }


    public int getObjectTypeId() {
        return objectTypeId;
    }

    public void setObjectTypeId(int objectTypeId) {
        this.objectTypeId = objectTypeId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public boolean isSdiFlag() {
        return sdiFlag;
    }

    public void setSdiFlag(boolean sdiFlag) {
        this.sdiFlag = sdiFlag;
    }

    public String getSdiClassName() {
        return sdiClassName;
    }

    public void setSdiClassName(String sdiClassName) {
        // Only null is replaced; an empty string is stored unchanged, so setSdiClassName("")
        // leaves an empty class name rather than "CO Empty".
        this.sdiClassName = (sdiClassName == null) ? "CO Empty" : sdiClassName;
    }

    public String getSdiDescription() {
        return sdiDescription;
    }

    public void setSdiDescription(String sdiDescription) {
        this.sdiDescription = (sdiDescription == null) ? "CO Empty" : sdiDescription;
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
        // Same null rule as the SDI setters: setName(null) leaves "CO Empty", while any non-null
        // value, including "", is kept as is.
        this.name = (name == null) ? "CO Empty" : name;
    }

    public String getWorkflowStatus() {
        return workflowStatus;
    }

    public void setWorkflowStatus(String workflowStatus) {
        this.workflowStatus = workflowStatus;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = (description == null) ? "CO Empty" : description;
    }

    public String getDefinition() {
        return definition;
    }

    public void setDefinition(String definition) {
        this.definition = (definition == null) ? "CO Empty" : definition;
    }

    public List<String> getSdiClassificationNames() {
        return sdiClassificationNames;
    }

    /**
     * List setters keep the caller's list reference, so callers that share a list also share any
     * later edits to it.
     */
    public void setSdiClassificationNames(List<String> sdiClassificationNames) {
        this.sdiClassificationNames = sdiClassificationNames;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public int getNumberOfRatings() {
        return numberOfRatings;
    }

    public void setNumberOfRatings(int numberOfRatings) {
        this.numberOfRatings = numberOfRatings;
    }

    public List<String> getFavoriteUserIds() {
        return favoriteUserIds;
    }

    public void setFavoriteUserIds(List<String> favoriteUserIds) {
        this.favoriteUserIds = favoriteUserIds;
    }

    public List<String> getAssignedUsers() {
        return assignedUsers;
    }

    public void setAssignedUsers(List<String> assignedUsers) {
        this.assignedUsers = assignedUsers;
    }

    public List<String> getAssignedRoles() {
        return assignedRoles;
    }

    public void setAssignedRoles(List<String> assignedRoles) {
        this.assignedRoles = assignedRoles;
    }

    public AuditHistory getAuditHistory() {
        return auditHistory;
    }

    public void setAuditHistory(AuditHistory auditHistory) {
        this.auditHistory = auditHistory;
    }

    public HashMap<Integer, List<DataGovernance>> getDataGovernance() {
        return dataGovernance;
    }

    public void setDataGovernance(
            HashMap<Integer, List<DataGovernance>> dataGovernance) {
        this.dataGovernance = dataGovernance;
    }

    public String getParentIds() {
        return parentIds;
    }

    public void setParentIds(String parentIds) {
        this.parentIds = parentIds;
    }
}
