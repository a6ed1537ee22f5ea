/*
 * Groups a dashboard's identity, category details, description, access flag, audit record and
 * layout pattern with the reports and components placed on it. Reports and components go in
 * through addReport and addComponent, which append to lists created with the object. They come out
 * through getters that return those same lists. Every other field is read and written through a
 * plain getter and setter.
 */
package com.ads.repm.vo;

import com.ads.api.beans.common.AuditHistory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class REPMDashboard {
	private int dashboardId;
	private int categoryId;
	private String categoryName = "";
	private String dashboardName = "";
	private String description = "";
	/**
	 * Both lists start empty and have no setter, so they are never null; the getters hand out the
	 * live lists, so a caller's changes to them change this dashboard.
	 */
	private List<REPMReport> reports = new ArrayList<REPMReport>();
	private List<REPMComponent> components = new ArrayList<REPMComponent>();
	private boolean publicAccess = false;
	/**
	 * Null until setAuditHistory is called, unlike the string fields, which default to empty
	 * strings.
	 */
	private AuditHistory auditHistory;
	private String categoryHierarchy = "";
	private String layoutPattern = "";

	public String getCategoryName() {
		return categoryName;
	}
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	public int getDashboardId() {
		return dashboardId;
	}
	public void setDashboardId(int dashboardId) {
		this.dashboardId = dashboardId;
	}
	public int getCategoryId() {
		return categoryId;
	}
	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}
	public String getDashboardName() {
		return dashboardName;
	}
	public void setDashboardName(String dashboardName) {
		this.dashboardName = dashboardName;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public List<REPMReport> getReports() {
		return reports;
	}
	/**
	 * Appends with no check, so the same report, or null, can be added more than once.
	 */
	public void addReport(REPMReport report){
		this.reports.add(report);
	}
	/**
	 * Returns the same list under the Collection type, which hides index access but still allows
	 * add and remove.
	 */
	public Collection<REPMComponent> getComponents() {
		return components;
	}
	public void addComponent(REPMComponent component){
		components.add(component);
	}
	public boolean isPublicAccess() {
		return publicAccess;
	}
	public void setPublicAccess(boolean publicAccess) {
		this.publicAccess = publicAccess;
	}
	public AuditHistory getAuditHistory() {
		return auditHistory;
	}
	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}
	
	public String getCategoryHierarchy() {
		return categoryHierarchy;
	}
	public void setCategoryHierarchy(String categoryHierarchy) {
		this.categoryHierarchy = categoryHierarchy;
	}
	public String getLayoutPattern() {
		return layoutPattern;
	}
	public void setLayoutPattern(String layoutPattern) {
		this.layoutPattern = layoutPattern;
	}
}
