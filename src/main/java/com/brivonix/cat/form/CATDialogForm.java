/*
 * Bundles dialog-related values in a plain mutable bean: five int ids and four String values. Each
 * value is read and written only through its own getter and setter, with no validation, conversion
 * or link between fields.
 */
package com.brivonix.cat.form;

public class CATDialogForm {
	/**
	 * The five int fields start at 0 and the four String fields start as null, so a caller cannot
	 * tell an id that was never set from one set to 0 on purpose.
	 */
	private int dialogTabId;
	private int dialogOptionId;
	private int dialogId;
	private String dialogtabs;
	private int profileId;
	private String dialogProfiles;    
	private String dialogeProperties;    
	private int catId;
	private String catOptions;
	
	public int getDialogTabId() {
		return dialogTabId;
	}
	public void setDialogTabId(int dialogTabId) {
		this.dialogTabId = dialogTabId;
	}
	public int getDialogOptionId() {
		return dialogOptionId;
	}
	public void setDialogOptionId(int dialogOptionId) {
		this.dialogOptionId = dialogOptionId;
	}
	public int getDialogId() {
		return dialogId;
	}
	public void setDialogId(int dialogId) {
		this.dialogId = dialogId;
	}
	public String getDialogtabs() {
		return dialogtabs;
	}
	public void setDialogtabs(String dialogtabs) {
		this.dialogtabs = dialogtabs;
	}
	public int getProfileId() {
		return profileId;
	}
	public void setProfileId(int profileId) {
		this.profileId = profileId;
	}
	public String getDialogProfiles() {
		return dialogProfiles;
	}
	public void setDialogProfiles(String dialogProfiles) {
		this.dialogProfiles = dialogProfiles;
	}
	public String getDialogeProperties() {
		return dialogeProperties;
	}
	public void setDialogeProperties(String dialogeProperties) {
		this.dialogeProperties = dialogeProperties;
	}
	public int getCatId() {
		return catId;
	}
	public void setCatId(int catId) {
		this.catId = catId;
	}
	public String getCatOptions() {
		return catOptions;
	}
	public void setCatOptions(String catOptions) {
		this.catOptions = catOptions;
	}

}
