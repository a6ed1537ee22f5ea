package com.ads.repm.vo;

import com.ads.api.beans.common.AuditHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * Value holder for a reporting category with its sub-categories, dashboards and reports. The
 * lists start empty, so add methods work on a fresh instance; string fields default to "",
 * auditHistory to null.
 */
public class REPMCategory {
	private int categoryId;
	private String categoryName = "";
	private String description = "";
	private int parentCategoryId;
	private String parentCategoryName = "";
	private String categoryHierarchy = "";
	private AuditHistory auditHistory;
	private List<REPMCategory> categories = new ArrayList<REPMCategory>();
	private List<REPMDashboard> dashboards = new ArrayList<REPMDashboard>();
	private List<REPMReport> reports = new ArrayList<REPMReport>();

	public int getCategoryId() {
		return categoryId;
	}
	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}
	public String getCategoryName() {
		return categoryName;
	}
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public int getParentCategoryId() {
		return parentCategoryId;
	}
	public void setParentCategoryId(int parentCategoryId) {
		this.parentCategoryId = parentCategoryId;
	}
	public String getParentCategoryName() {
		return parentCategoryName;
	}
	public void setParentCategoryName(String parentCategoryName) {
		this.parentCategoryName = parentCategoryName;
	}
	public String getCategoryHierarchy() {
		return categoryHierarchy;
	}
	public void setCategoryHierarchy(String categoryHierarchy) {
		this.categoryHierarchy = categoryHierarchy;
	}
	public AuditHistory getAuditHistory() {
		return auditHistory;
	}
	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}
	/**
	 * Returns the live list of sub-categories, which addCategory appends to.
	 */
	public List<REPMCategory> getCategories() {
		return categories;
	}
	public void addCategory(REPMCategory category) {
		this.categories.add(category);
	}
	public List<REPMDashboard> getDashboards() {
		return dashboards;
	}
	public void addDashboard(REPMDashboard dashboard) {
		this.dashboards.add(dashboard);
	}
	public List<REPMReport> getReports() {
		return reports;
	}
	public void addReport(REPMReport report) {
		this.reports.add(report);
	}
}
