/*
 * Carries one report's descriptive, category and rating fields as a mutable bean whose getters
 * return what the setters stored, without checks or copies. Numbers default to 0 and references to
 * null, so callers must set every value they later read.
 */
package com.quarazo.discoverassets.vo;

import com.ads.api.beans.common.AuditHistory;
import java.util.List;

public class Report {

	private AuditHistory auditHistory;
	private int categoryId;
	private String description;
	/**
	 * Null until set; the setter keeps the caller's list itself, so later changes to that list
	 * show through getFavoriteUserIds.
	 */
	private List<String> favoriteUserIds;
	private String name;
	private int numberOfRatings;
	/**
	 * parentIds and reportHeirarchy are plain Strings; this class neither parses nor checks their
	 * format.
	 */
	private String parentIds;
	/**
	 * rating is a float and numberOfRatings an int, and nothing here keeps them consistent with
	 * each other, e.g. a rating of 4.5 with 0 ratings is accepted.
	 */
	private float rating;
	private String reportHeirarchy;
	private int reportId;
	private int rootCategoryId;
	private int objectTypeId;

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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public float getRating() {
		return rating;
	}

	public void setRating(float rating) {
		this.rating = rating;
	}

	public String getReportHeirarchy() {
		return reportHeirarchy;
	}

	public void setReportHeirarchy(String reportHeirarchy) {
		this.reportHeirarchy = reportHeirarchy;
	}

	public int getReportId() {
		return reportId;
	}

	public void setReportId(int reportId) {
		this.reportId = reportId;
	}

	public int getRootCategoryId() {
		return rootCategoryId;
	}

	public void setRootCategoryId(int rootCategoryId) {
		this.rootCategoryId = rootCategoryId;
	}

	public int getObjectTypeId() {
		return objectTypeId;
	}

	public void setObjectTypeId(int objectTypeId) {
		this.objectTypeId = objectTypeId;
	}
}
