/*
 * Holds one business term as a flat mutable bean: name, definition and description, category
 * placement, ratings, role and user assignments, tags, classification names, a governance map, a
 * validity text and ten user-defined strings. Every setter stores its argument as given and every
 * getter returns it, with no parsing, defaults or copies. References stay null until set, and the
 * int, float and boolean fields start at 0, 0.0 and false. The class has no equals or hashCode, so
 * two instances compare by identity.
 */
package com.quarazo.discoverassets.vo;

import com.ads.api.beans.common.AuditHistory;
import java.util.HashMap;
import java.util.List;

public class BusinessTerm {

	/**
	 * The role and user lists are stored by reference, so a list changed by the caller after the
	 * setter call also changes this term.
	 */
	private List<String> assignedRoles;
	private List<String> assignedUsers;
	private AuditHistory auditHistory;
	private int categoryId;
	/**
	 * Maps an Integer key to a list of DataGovernance objects. The declared type is HashMap, so a
	 * caller with another Map type must copy it before calling setDataGovernance.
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
	 * parentIds is a single String, not a list, so its format is set by whatever fills it.
	 */
	private String parentIds;
	private float rating;
	private int rootCategoryId;
	private List<String> sdiClassificationNames;
	private String sdiDescription;
	private List<String> tags;
	/**
	 * termHierarchy is spelled differently from policyHeirarchy and ruleHeirarchy in the sibling
	 * beans, so code that copies fields by name between these classes will not match the hierarchy
	 * property.
	 */
	private String termHierarchy;
	/**
	 * The user-defined strings are declared in the order 1, 10, 2 through 9, and each is plain
	 * text with no fixed meaning in this class.
	 */
	private String userDefined1;
	private String userDefined10;
	private String userDefined2;
	private String userDefined3;
	private String userDefined4;
	private String userDefined5;
	private String userDefined6;
	private String userDefined7;
	private String userDefined8;
	private String userDefined9;
	/**
	 * valid is a String, not a boolean, so callers compare its text, and an unset term returns
	 * null rather than false.
	 */
	private String valid;
	private String workflowStatus;
	/**
	 * Primitive fields, so an unset term reads false and 0.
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
	 * Returns the stored map itself, so edits made through it change this term.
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

	public String getParentIds() {
		return parentIds;
	}

	public void setParentIds(String parentIds) {
		this.parentIds = parentIds;
	}

	/**
	 * The rating is stored as given; nothing here computes it from numberOfRatings or bounds its
	 * range.
	 */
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

	public String getTermHierarchy() {
		return termHierarchy;
	}

	public void setTermHierarchy(String termHierarchy) {
		this.termHierarchy = termHierarchy;
	}

	public String getUserDefined1() {
		return userDefined1;
	}

	public void setUserDefined1(String userDefined1) {
		this.userDefined1 = userDefined1;
	}

	public String getUserDefined10() {
		return userDefined10;
	}

	public void setUserDefined10(String userDefined10) {
		this.userDefined10 = userDefined10;
	}

	public String getUserDefined2() {
		return userDefined2;
	}

	public void setUserDefined2(String userDefined2) {
		this.userDefined2 = userDefined2;
	}

	public String getUserDefined3() {
		return userDefined3;
	}

	public void setUserDefined3(String userDefined3) {
		this.userDefined3 = userDefined3;
	}

	public String getUserDefined4() {
		return userDefined4;
	}

	public void setUserDefined4(String userDefined4) {
		this.userDefined4 = userDefined4;
	}

	public String getUserDefined5() {
		return userDefined5;
	}

	public void setUserDefined5(String userDefined5) {
		this.userDefined5 = userDefined5;
	}

	public String getUserDefined6() {
		return userDefined6;
	}

	public void setUserDefined6(String userDefined6) {
		this.userDefined6 = userDefined6;
	}

	public String getUserDefined7() {
		return userDefined7;
	}

	public void setUserDefined7(String userDefined7) {
		this.userDefined7 = userDefined7;
	}

	public String getUserDefined8() {
		return userDefined8;
	}

	public void setUserDefined8(String userDefined8) {
		this.userDefined8 = userDefined8;
	}

	public String getUserDefined9() {
		return userDefined9;
	}

	public void setUserDefined9(String userDefined9) {
		this.userDefined9 = userDefined9;
	}

	public String getValid() {
		return valid;
	}

	public void setValid(String valid) {
		this.valid = valid;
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
