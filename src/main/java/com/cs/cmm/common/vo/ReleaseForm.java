/*
 * Carries one release of a project as a mutable bean. Each property is a private field with a
 * plain getter and setter, and no method checks, converts or relates values. Ids are ints that
 * read 0 until set, and every date and audit value is an unparsed string. migrationStatus is the
 * only field that starts non-null.
 */
package com.cs.cmm.common.vo;

import com.cs.cmm.admin.systables.form.MigrationStatus;

/**
 * The release form of ReleaseAction; its properties match Release, which it is copied to and from.
 */
public class ReleaseForm {

	/**
	 * Defaults to 0, so an unset project cannot be told apart from a project whose id is 0.
	 */
	private int projectId;

	private String projectName;

	/**
	 * Has the same default as projectId: it reads 0 until set, and nothing here marks whether a
	 * release already has an id.
	 */
	private int releaseId;

	private String releaseName;

	private String releaseDescription;

	/**
	 * Stored as whatever text the caller supplies. No format is checked here, so any parsing or
	 * comparison of the date happens wherever the value is read.
	 */
	private String releaseDate;

	/**
	 * Kept apart from releaseDate. Neither setter touches the other field, so the two hold
	 * different values unless a caller copies one into the other.
	 */
	private String releaseDateWithoutChange;

	private String changeControllNumber;

	private String releaseOwner;

	/**
	 * Created with the form, so getMigrationStatus returns an object on a fresh instance;
	 * setMigrationStatus can still replace it with null.
	 */
	private MigrationStatus migrationStatus = new MigrationStatus();

	/**
	 * The ten user-defined fields are independent free-text slots with null defaults and no length
	 * or content rules in this class.
	 */
	private String userDefinedField1;

	private String userDefinedField2;

	private String userDefinedField3;

	private String userDefinedField4;

	private String userDefinedField5;

	private String userDefinedField6;

	private String userDefinedField7;

	private String userDefinedField8;

	private String userDefinedField9;

	private String userDefinedField10;

	/**
	 * The four audit fields are plain strings set by callers; nothing here stamps the current user
	 * or time.
	 */
	private String createdBy;

	private String createdDate;

	private String modifiedBy;

	private String lastModifiedDate;

	public int getProjectId() {
		return projectId;
	}

	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public int getReleaseId() {
		return releaseId;
	}

	public void setReleaseId(int releaseId) {
		this.releaseId = releaseId;
	}

	public String getReleaseName() {
		return releaseName;
	}

	public void setReleaseName(String releaseName) {
		this.releaseName = releaseName;
	}

	public String getReleaseDescription() {
		return releaseDescription;
	}

	public void setReleaseDescription(String releaseDescription) {
		this.releaseDescription = releaseDescription;
	}

	public String getReleaseDate() {
		return releaseDate;
	}

	public void setReleaseDate(String releaseDate) {
		this.releaseDate = releaseDate;
	}

	public String getReleaseDateWithoutChange() {
		return releaseDateWithoutChange;
	}

	public void setReleaseDateWithoutChange(String releaseDateWithoutChange) {
		this.releaseDateWithoutChange = releaseDateWithoutChange;
	}

	public String getChangeControllNumber() {
		return changeControllNumber;
	}

	public void setChangeControllNumber(String changeControllNumber) {
		this.changeControllNumber = changeControllNumber;
	}

	public String getReleaseOwner() {
		return releaseOwner;
	}

	public void setReleaseOwner(String releaseOwner) {
		this.releaseOwner = releaseOwner;
	}

	/**
	 * Returns the held object itself, so changes made through it show up in this form.
	 */
	public MigrationStatus getMigrationStatus() {
		return migrationStatus;
	}

	/**
	 * Replaces the whole status object; passing null makes later getMigrationStatus calls return
	 * null.
	 */
	public void setMigrationStatus(MigrationStatus migrationStatus) {
		this.migrationStatus = migrationStatus;
	}

	public String getUserDefinedField1() {
		return userDefinedField1;
	}

	public void setUserDefinedField1(String userDefinedField1) {
		this.userDefinedField1 = userDefinedField1;
	}

	public String getUserDefinedField2() {
		return userDefinedField2;
	}

	public void setUserDefinedField2(String userDefinedField2) {
		this.userDefinedField2 = userDefinedField2;
	}

	public String getUserDefinedField3() {
		return userDefinedField3;
	}

	public void setUserDefinedField3(String userDefinedField3) {
		this.userDefinedField3 = userDefinedField3;
	}

	public String getUserDefinedField4() {
		return userDefinedField4;
	}

	public void setUserDefinedField4(String userDefinedField4) {
		this.userDefinedField4 = userDefinedField4;
	}

	public String getUserDefinedField5() {
		return userDefinedField5;
	}

	public void setUserDefinedField5(String userDefinedField5) {
		this.userDefinedField5 = userDefinedField5;
	}

	public String getUserDefinedField6() {
		return userDefinedField6;
	}

	public void setUserDefinedField6(String userDefinedField6) {
		this.userDefinedField6 = userDefinedField6;
	}

	public String getUserDefinedField7() {
		return userDefinedField7;
	}

	public void setUserDefinedField7(String userDefinedField7) {
		this.userDefinedField7 = userDefinedField7;
	}

	public String getUserDefinedField8() {
		return userDefinedField8;
	}

	public void setUserDefinedField8(String userDefinedField8) {
		this.userDefinedField8 = userDefinedField8;
	}

	public String getUserDefinedField9() {
		return userDefinedField9;
	}

	public void setUserDefinedField9(String userDefinedField9) {
		this.userDefinedField9 = userDefinedField9;
	}

	public String getUserDefinedField10() {
		return userDefinedField10;
	}

	public void setUserDefinedField10(String userDefinedField10) {
		this.userDefinedField10 = userDefinedField10;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public String getModifiedBy() {
		return modifiedBy;
	}

	public void setModifiedBy(String modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	public String getLastModifiedDate() {
		return lastModifiedDate;
	}

	public void setLastModifiedDate(String lastModifiedDate) {
		this.lastModifiedDate = lastModifiedDate;
	}

}
