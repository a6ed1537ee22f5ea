/*
 * Holds one business rule as a flat mutable bean: name and text fields, category placement,
 * ratings, role and user assignments, tags, classification names and a governance map. Accessors
 * store and return values as given, with no checks or copies. Reference fields start null, and
 * numeric and boolean fields start at 0 or false. Unlike the policy and term beans in this
 * package, it carries an objective text and no user-defined fields.
 */
package com.quarazo.discoverassets.vo;

import com.ads.api.beans.common.AuditHistory;
import java.util.HashMap;
import java.util.List;

public class BusinessRule {

	/**
	 * The lists passed to the setters are kept by reference, so later changes by the caller show
	 * through the getters.
	 */
	private List<String> assignedRoles;
	private List<String> assignedUsers;
	private AuditHistory auditHistory;
	private int categoryId;
	/**
	 * Maps an Integer key to a list of DataGovernance objects. The declared type is HashMap, so
	 * other Map implementations must be copied into one before setDataGovernance.
	 */
	private HashMap<Integer, List<DataGovernance>> dataGovernance;
	private String definition;
	private String description;
	private List<String> favoriteUserIds;
	private int id;
	private String name;
	private String notes;
	private int numberOfRatings;
	/**
	 * objective is free text that is stored as given; an unset rule returns null.
	 */
	private String objective;
	/**
	 * parentIds is one String, not a list; splitting it into separate ids is left to the caller.
	 */
	private String parentIds;
	private float rating;
	private int rootCategoryId;
	/**
	 * The field and its accessors share the spelling ruleHeirarchy, so any rename must keep the
	 * field, getter and setter aligned.
	 */
	private String ruleHeirarchy;
	private List<String> sdiClassificationNames;
	private String sdiDescription;
	private List<String> tags;
	private String workflowStatus;
	/**
	 * Primitive fields, so an unset rule reads false and 0 rather than null.
	 */
	private boolean sdiFlag;
	private int objectTypeId;

	public List<String> getAssignedRoles() {
		return assignedRoles;
	}

	public void setAssignedRoles(List<String> assignedRoles) {
		this.assignedRoles = assignedRoles;
	}

	public List<String> getAssignedUsers() {
		return assignedUsers;
	}

	public void setAssignedUsers(List<String> assignedUsers) {
		this.assignedUsers = assignedUsers;
	}

	public AuditHistory getAuditHistory() {
		return auditHistory;
	}

	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	/**
	 * Returns the stored map itself, not a copy.
	 */
	public HashMap<Integer, List<DataGovernance>> getDataGovernance() {
		return dataGovernance;
	}

	public void setDataGovernance(HashMap<Integer, List<DataGovernance>> dataGovernance) {
		this.dataGovernance = dataGovernance;
	}

	public String getDefinition() {
		return definition;
	}

	public void setDefinition(String definition) {
		this.definition = definition;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<String> getFavoriteUserIds() {
		return favoriteUserIds;
	}

	public void setFavoriteUserIds(List<String> favoriteUserIds) {
		this.favoriteUserIds = favoriteUserIds;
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

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public int getNumberOfRatings() {
		return numberOfRatings;
	}

	public void setNumberOfRatings(int numberOfRatings) {
		this.numberOfRatings = numberOfRatings;
	}

	public String getObjective() {
		return objective;
	}

	public void setObjective(String objective) {
		this.objective = objective;
	}

	public String getParentIds() {
		return parentIds;
	}

	public void setParentIds(String parentIds) {
		this.parentIds = parentIds;
	}

	public float getRating() {
		return rating;
	}

	public void setRating(float rating) {
		this.rating = rating;
	}

	public int getRootCategoryId() {
		return rootCategoryId;
	}

	public void setRootCategoryId(int rootCategoryId) {
		this.rootCategoryId = rootCategoryId;
	}

	public String getRuleHeirarchy() {
		return ruleHeirarchy;
	}

	public void setRuleHeirarchy(String ruleHeirarchy) {
		this.ruleHeirarchy = ruleHeirarchy;
	}

	public List<String> getSdiClassificationNames() {
		return sdiClassificationNames;
	}

	public void setSdiClassificationNames(List<String> sdiClassificationNames) {
		this.sdiClassificationNames = sdiClassificationNames;
	}

	public String getSdiDescription() {
		return sdiDescription;
	}

	public void setSdiDescription(String sdiDescription) {
		this.sdiDescription = sdiDescription;
	}

	public List<String> getTags() {
		return tags;
	}

	public void setTags(List<String> tags) {
		this.tags = tags;
	}

	public String getWorkflowStatus() {
		return workflowStatus;
	}

	public void setWorkflowStatus(String workflowStatus) {
		this.workflowStatus = workflowStatus;
	}

	public boolean isSdiFlag() {
		return sdiFlag;
	}

	public void setSdiFlag(boolean sdiFlag) {
		this.sdiFlag = sdiFlag;
	}

	public int getObjectTypeId() {
		return objectTypeId;
	}

	public void setObjectTypeId(int objectTypeId) {
		this.objectTypeId = objectTypeId;
	}
}
