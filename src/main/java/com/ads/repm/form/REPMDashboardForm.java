/*
 * Plain holder with a getter and setter for each field and no checks. Strings start as "" and ints
 * as 0, so an unset field reads as empty or zero, though a setter that is given null still stores
 * null.
 */
package com.ads.repm.form;

/**
 * Form of REPMDashboardAction: the fields of one dashboard as posted.
 */
public class REPMDashboardForm {

	private int dashboardId;

	private String dashboardName = "";

	private String description = "";

	/**
	 * The category id and categoryName are stored separately; setting one does not update the
	 * other.
	 */
	private int categoryId;

	private String categoryName = "";

	public int getDashboardId() {
		return dashboardId;
	}

	public void setDashboardId(int dashboardId) {
		this.dashboardId = dashboardId;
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

}
