/*
 * Holds one dialog tab as a plain bean: its numeric id, name and properties text, the options it
 * shows, and creator and modifier audit fields. Timestamps are kept as strings, with no parsing or
 * formatting here. The options list starts empty, but its setter can replace it with any list or
 * with null.
 */
package com.brivonix.cat.dao;

import com.brivonix.cat.form.CATOption;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of a dialog profile: its id, name and properties, the options it shows, and audit
 * fields.
 */
public class CFXDialogTab {

	/**
	 * Defaults to 0 until set.
	 */
	private int tabId;
	private String dialogTabName;
	private String tabProperties;
	/**
	 * getCatOptionsList returns this list itself, so callers add options to the tab directly.
	 */
	private List<CATOption> catOptionsList = new ArrayList<CATOption>();
	private String createdBy;
	/**
	 * Kept as text in whatever form the caller supplies.
	 */
	private String createdDateTime;
	private String lastModifiedBy;
	private String lastModifiedDateTime;

	public int getTabId() {
		return tabId;
	}

	public void setTabId(int tabId) {
		this.tabId = tabId;
	}

	public String getDialogTabName() {
		return dialogTabName;
	}

	public void setDialogTabName(String dialogTabName) {
		this.dialogTabName = dialogTabName;
	}

	public String getTabProperties() {
		return tabProperties;
	}

	public void setTabProperties(String tabProperties) {
		this.tabProperties = tabProperties;
	}

	public List<CATOption> getCatOptionsList() {
		return catOptionsList;
	}

	/**
	 * Replaces the whole list; after setCatOptionsList(null), getCatOptionsList returns null.
	 */
	public void setCatOptionsList(List<CATOption> catOptionsList) {
		this.catOptionsList = catOptionsList;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getCreatedDateTime() {
		return createdDateTime;
	}

	public void setCreatedDateTime(String createdDateTime) {
		this.createdDateTime = createdDateTime;
	}

	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public String getLastModifiedDateTime() {
		return lastModifiedDateTime;
	}

	public void setLastModifiedDateTime(String lastModifiedDateTime) {
		this.lastModifiedDateTime = lastModifiedDateTime;
	}
}
