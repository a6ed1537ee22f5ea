/*
 * Dialog component of type DIALOG holding its option list, profile list, default profile id and
 * name, a raw properties string, and creation and modification audit strings.
 */
package com.brivonix.cat.dao;

import com.brivonix.cat.form.CATOption;

import java.util.ArrayList;
import java.util.List;

public class CFXDialog extends CFXComponent {

	private List<CATOption> catOptionsList;
	/**
	 * Only the profile list starts as an empty list; catOptionsList and
	 * catDialogProfileIdsNamesList stay null until set.
	 */
	private List<CFXProfile> catDialogProfileList = new ArrayList<CFXProfile>();
	private String catDialogProperties;
	/**
	 * Stays 0 until set, so 0 means no default profile has been recorded.
	 */
	private int catDialogDefaultProfileId;

	private List<String> catDialogProfileIdsNamesList;

	private String catDialogDefaultProfileName;

	private String createdBy;
	private String createdDateTime;
	private String lastModifiedBy;
	private String lastModifiedDateTime;

	public CFXDialog(final String name) {
		super(name, CFXComponent.Type.DIALOG);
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

	public String getCatDialogDefaultProfileName() {
		return catDialogDefaultProfileName;
	}

	public void setCatDialogDefaultProfileName(String catDialogDefaultProfileName) {
		this.catDialogDefaultProfileName = catDialogDefaultProfileName;
	}

	public List<String> getCatDialogProfileIdsNamesList() {
		return catDialogProfileIdsNamesList;
	}

	/**
	 * Stores the caller's list reference, so later changes by the caller show up here. The other
	 * list setters behave the same way.
	 */
	public void setCatDialogProfileIdsNamesList(
			List<String> dialogProfileIdsNamesList) {
		this.catDialogProfileIdsNamesList = dialogProfileIdsNamesList;
	}

	public int getCatDialogDefaultProfileId() {
		return catDialogDefaultProfileId;
	}

	public void setCatDialogDefaultProfileId(int dialogDefaultProfileId) {
		this.catDialogDefaultProfileId = dialogDefaultProfileId;
	}

	public String getCatDialogProperties() {
		return catDialogProperties;
	}

	public void setCatDialogProperties(String dialogProperties) {
		this.catDialogProperties = dialogProperties;
	}

	/**
	 * Returns the held list, so adding or removing profiles through it changes this dialog
	 * directly.
	 */
	public List<CFXProfile> getCatDialogProfileList() {
		return catDialogProfileList;
	}

	public void setCatDialogProfileList(List<CFXProfile> catDialogProfileList) {
		this.catDialogProfileList = catDialogProfileList;
	}

	public List<CATOption> getCatOptionsList() {
		return catOptionsList;
	}

	public void setCatOptionsList(List<CATOption> catOptionsList) {
		this.catOptionsList = catOptionsList;
	}

}// end class
