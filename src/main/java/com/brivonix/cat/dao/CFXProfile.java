/*
 * Plain mutable holder with no logic: each getter returns its field as stored and each setter
 * overwrites it without checks, so any rule on ids, names or audit values is kept by the callers
 * that fill it.
 */
package com.brivonix.cat.dao;

import java.util.ArrayList;
import java.util.List;

/**
 * A profile of a CAT dialog: its id, name and script, the dialog tabs (with their options) it
 * shows, and audit fields.
 */
public class CFXProfile {

	/**
	 * Holds 0 until setProfileId is called.
	 */
	private int profileId;
	private String profileName;
	private String profileScript;
	/**
	 * Starts as an empty list, so a fresh profile reports no tabs instead of null; getCatTabsList
	 * hands out this same list, so adding to the result changes the profile.
	 */
	private List<CFXDialogTab> catTabsList = new ArrayList<CFXDialogTab>();
	private String createdBy;
	private String createdDateTime;
	private String lastModifiedBy;
	private String lastModifiedDateTime;

	public int getProfileId() {
		return profileId;
	}

	public void setProfileId(int profileId) {
		this.profileId = profileId;
	}

	public String getProfileName() {
		return profileName;
	}

	public void setProfileName(String profileName) {
		this.profileName = profileName;
	}

	public String getProfileScript() {
		return profileScript;
	}

	public void setProfileScript(String profileScript) {
		this.profileScript = profileScript;
	}

	public List<CFXDialogTab> getCatTabsList() {
		return catTabsList;
	}

	/**
	 * Stores the given reference as is, without copying; passing null makes later getCatTabsList
	 * calls return null.
	 */
	public void setCatTabsList(List<CFXDialogTab> catTabsList) {
		this.catTabsList = catTabsList;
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
