/*
 * Holds one glossary category as a mutable bean. It links upward through parentCategoryId and
 * parentPathIds, and downward through subCategoriesList, which holds forms of this same type,
 * alongside the business terms filed under the category. Accessors store and return the given
 * references unchanged, with no copying or checks. toString renders a short JSON-like summary of
 * three fields only.
 */
package com.ads.businessglossary.form;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;

import java.util.ArrayList;
import java.util.List;

public class BGMCategoryForm {
	
	private int categoryId;
	private String categoryName;
	private String categoryDescription;
	private int parentCategoryId;
	private int objectTypeId;
	/**
	 * A single String, separate from the numeric parentCategoryId; nothing here derives one from
	 * the other, so the caller must keep them consistent.
	 */
	private String parentPathIds;
	private List<BusinessTermForm> businessTermsList;
	private AuditHistory auditHistory;
	/**
	 * Entries are themselves BGMCategoryForm objects, so a category and its children form a tree;
	 * the field starts null and stays so until setSubCategoriesList is called.
	 */
	private List<BGMCategoryForm> subCategoriesList;
	/**
	 * Set independently of businessTermsList, so it need not equal that list's size.
	 */
	private int bgmTermCount;
	private String termHierarchy;
	private String hierarchyPath;
	private int catalogTypeId;
	/**
	 * Starts as an empty string rather than null, unlike the other String fields, so a reader that
	 * never set it sees "".
	 */
	private String keyValuesJSON = ""; 
	/**
	 * Starts as an empty ArrayList; getKeyValues hands out this same instance, so adding to the
	 * returned list changes the form itself.
	 */
	private List<KeyValue> keyValues= new ArrayList<KeyValue>();
	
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
	public String getCategoryDescription() {
		return categoryDescription;
	}
	public void setCategoryDescription(String categoryDescription) {
		this.categoryDescription = categoryDescription;
	}
	public int getParentCategoryId() {
		return parentCategoryId;
	}
	public void setParentCategoryId(int parentCatId) {
		this.parentCategoryId = parentCatId;
	}
	public List<BusinessTermForm> getBusinessTermsList() {
		return businessTermsList;
	}
	public void setBusinessTermsList(List<BusinessTermForm> businessTermsList) {
		this.businessTermsList = businessTermsList;
	}
	public AuditHistory getAuditHistory() {
		return auditHistory;
	}
	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}
	public List<BGMCategoryForm> getSubCategoriesList() {
		return subCategoriesList;
	}
	public void setSubCategoriesList(List<BGMCategoryForm> subCategoriesList) {
		this.subCategoriesList = subCategoriesList;
	}
	public int getBgmTermCount() {
		return bgmTermCount;
	}
	public void setBgmTermCount(int bgmTermCount) {
		this.bgmTermCount = bgmTermCount;
	}
	public String getTermHierarchy() {
		return termHierarchy;
	}
	public void setTermHierarchy(String termHierarchy) {
		this.termHierarchy = termHierarchy;
	}
	public String getHierarchyPath() {
		return hierarchyPath;
	}
	public void setHierarchyPath(String hierarchy) {
		this.hierarchyPath = hierarchy;
	}
	public int getCatalogTypeId() {
		return catalogTypeId;
	}
	public void setCatalogTypeId(int catalogTypeId) {
		this.catalogTypeId = catalogTypeId;
	}
	public String getKeyValuesJSON() {
		return keyValuesJSON;
	}
	public void setKeyValuesJSON(String keyValuesJSON) {
		this.keyValuesJSON = keyValuesJSON;
	}
	public List<KeyValue> getKeyValues() {
		return keyValues;
	}
	public void setKeyValues(List<KeyValue> keyValues) {
		this.keyValues = keyValues;
	}
	public int getObjectTypeId() {
		return objectTypeId;
	}
	public void setObjectTypeId(int objectTypeId) {
		this.objectTypeId = objectTypeId;
	}
	
	public String getParentPathIds() {
		return parentPathIds;
	}

	public void setParentPathIds(String parentPathIds) {
		this.parentPathIds = parentPathIds;
	}

	@Override
	public String toString() {
		
		// Every value is wrapped in quotes, so a categoryId of 7 prints as "7" and a null name
		// prints as the text null; subcategories, terms and audit data are omitted, so printing a
		// tree never walks into its children.
		return "{\"categoryId\" : \""+ this.categoryId+"\", \"parentCategoryId\" : \""+ this.parentCategoryId+"\", \"categoryName\" : \""+ this.categoryName+"\"}";
	}
}
