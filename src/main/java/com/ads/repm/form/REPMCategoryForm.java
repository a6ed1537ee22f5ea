/*
 * Plain holder with a getter and setter for each field and no checks. String fields start as ""
 * and ints as 0, so a field that is never set reads as empty or zero, though a setter that is
 * given null still stores null.
 */
package com.ads.repm.form;

/**
 * Form of REPMCategoryAction: the fields of one reporting category as posted.
 */
public class REPMCategoryForm {

	private int categoryId;

	private String categoryName = "";

	private String description = "";

	/**
	 * The id and parentCategoryName are stored separately, and changing one does not update the
	 * other.
	 */
	private int parentCategoryId;

	private String parentCategoryName = "";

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

}
