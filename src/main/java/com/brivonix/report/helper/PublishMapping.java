/*
 * Holds one publish history row as ten string properties with plain getters and setters. Every
 * value, including the version and all dates, is text, so nothing here parses, formats or orders
 * them, and an unset property reads as null.
 */
package com.brivonix.report.helper;

/**
 * One row of the mapping publish history report; the report design reads these properties as its fields
 * (dates already formatted as text).
 */
public class PublishMapping {

	private String mapName;

	/**
	 * The version is a string, so sorting rows by it compares text: "10" sorts before "9".
	 */
	private String mapSpecVersion;

	private String versionLabel;

	private String changeDescription;

	private String publishStatus;

	private String publishNotes;

	/**
	 * Who published is free text, not tied to any user record here.
	 */
	private String publishedBy;

	private String publishedDate;

	/**
	 * Effective and expire dates are separate strings; nothing checks that the expiry comes after
	 * the effective date.
	 */
	private String effectiveDate;

	private String expireDate;

	public String getMapName() {
		return mapName;
	}

	public void setMapName(String mapName) {
		this.mapName = mapName;
	}

	public String getMapSpecVersion() {
		return mapSpecVersion;
	}

	public void setMapSpecVersion(String mapSpecVersion) {
		this.mapSpecVersion = mapSpecVersion;
	}

	public String getVersionLabel() {
		return versionLabel;
	}

	public void setVersionLabel(String versionLabel) {
		this.versionLabel = versionLabel;
	}

	public String getChangeDescription() {
		return changeDescription;
	}

	public void setChangeDescription(String changeDescription) {
		this.changeDescription = changeDescription;
	}

	public String getPublishStatus() {
		return publishStatus;
	}

	public void setPublishStatus(String publishStatus) {
		this.publishStatus = publishStatus;
	}

	public String getPublishNotes() {
		return publishNotes;
	}

	public void setPublishNotes(String publishNotes) {
		this.publishNotes = publishNotes;
	}

	public String getPublishedBy() {
		return publishedBy;
	}

	public void setPublishedBy(String publishedBy) {
		this.publishedBy = publishedBy;
	}

	public String getPublishedDate() {
		return publishedDate;
	}

	public void setPublishedDate(String publishedDate) {
		this.publishedDate = publishedDate;
	}

	public String getEffectiveDate() {
		return effectiveDate;
	}

	public void setEffectiveDate(String effectiveDate) {
		this.effectiveDate = effectiveDate;
	}

	public String getExpireDate() {
		return expireDate;
	}

	public void setExpireDate(String expireDate) {
		this.expireDate = expireDate;
	}

}
