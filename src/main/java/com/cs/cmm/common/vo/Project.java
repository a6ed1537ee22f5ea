/*
 * A plain bean for a project and its releases. Scalar fields pass through their getters and
 * setters unchanged, two nested objects start non-null, and the release list stays null until it
 * is set.
 */
package com.cs.cmm.common.vo;

import com.cs.cmm.util.CMMResourceDetails;
import java.util.ArrayList;

/**
 * A release manager project. The resource details and the release are created eagerly, so nested
 * properties can be read or bound without a null check (a release search row holds one release).
 */
public class Project {

	/**
	 * serialNo is independent of projectId, and both default to 0.
	 */
	private int serialNo;

	private int projectId;

	private String projectName;

	private String projectDescription;

	/**
	 * setResourceDetails accepts null, and once null is set, nested resource properties can no
	 * longer be read without a check.
	 */
	private CMMResourceDetails resourceDetails = new CMMResourceDetails();

	/**
	 * This single release is separate from the releases list below, and setting one leaves the
	 * other untouched.
	 */
	private Release release = new Release();

	/**
	 * Unlike release, this list is not created up front, so callers must set it before iterating.
	 * The getter returns the same list, so edits made through it change this project.
	 */
	private ArrayList<Release> releases;

	/**
	 * Both counts are stored values, not derived from releases, so they stay as set even if the
	 * list changes.
	 */
	private int releaseCount;

	private int releaseObjectCount;

	/**
	 * Activity and audit times are text; this class does no parsing or formatting.
	 */
	private String lastActivityOn;

	private String createdBy;

	private String createdDate;

	private String modifiedBy;

	private String lastModifiedDate;

	public int getSerialNo() {
		return serialNo;
	}

	public void setSerialNo(int serialNo) {
		this.serialNo = serialNo;
	}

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

	public String getProjectDescription() {
		return projectDescription;
	}

	public void setProjectDescription(String projectDescription) {
		this.projectDescription = projectDescription;
	}

	public CMMResourceDetails getResourceDetails() {
		return resourceDetails;
	}

	public void setResourceDetails(CMMResourceDetails resourceDetails) {
		this.resourceDetails = resourceDetails;
	}

	public Release getRelease() {
		return release;
	}

	public void setRelease(Release release) {
		this.release = release;
	}

	public ArrayList<Release> getReleases() {
		return releases;
	}

	public void setReleases(ArrayList<Release> releases) {
		this.releases = releases;
	}

	public int getReleaseCount() {
		return releaseCount;
	}

	public void setReleaseCount(int releaseCount) {
		this.releaseCount = releaseCount;
	}

	public int getReleaseObjectCount() {
		return releaseObjectCount;
	}

	public void setReleaseObjectCount(int releaseObjectCount) {
		this.releaseObjectCount = releaseObjectCount;
	}

	public String getLastActivityOn() {
		return lastActivityOn;
	}

	public void setLastActivityOn(String lastActivityOn) {
		this.lastActivityOn = lastActivityOn;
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
