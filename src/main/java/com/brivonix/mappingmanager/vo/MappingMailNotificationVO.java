/*
 * Collects the text values for notification mails about mappings and projects. These include
 * source and target mapping details, inserted and updated sequence ids, a share link, baseline
 * details, project audit values and free comments. Each field is a String that starts as the empty
 * string, so a getter returns empty rather than null for anything never set. Setters store their
 * argument as given, so passing null replaces that empty default with null.
 */
package com.brivonix.mappingmanager.vo;

import java.io.Serializable;

/**
 * Values substituted into the mapping notification mail templates. Every value starts as an empty
 * string, since the template filler replaces all placeholders and callers set only the ones their
 * mail uses.
 */
public class MappingMailNotificationVO implements Serializable {

	/**
	 * Fixed serialization version id, the same value as the other value classes in this package.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Source-side mapping values. The same nine kinds of value repeat below for the target side,
	 * with identical names after the prefix.
	 */
	private String sourceProjectName = "";
	private String sourceSubjectName = "";
	private String sourceMappingName = "";
	private String sourceMappingVersion = "";
	/**
	 * Ids are text here, so a numeric id must be turned into a String before it is set.
	 */
	private String sourceMappingId = "";
	private String sourceMappingCreatedBy = "";
	private String sourceMappingCreatedDate = "";
	private String sourceMappingModifiedBy = "";
	private String sourceMappingModifiedDate = "";
	private String targetProjectName = "";
	private String targetSubjectName = "";
	private String targetMappingName = "";
	private String targetMappingVersion = "";
	private String targetMappingId = "";
	private String targetMappingCreatedBy = "";
	private String targetMappingCreatedDate = "";
	private String targetMappingModifiedBy = "";
	private String targetMappingModifiedDate = "";
	/**
	 * Each of these holds one String, so several sequence ids can only be carried as a single
	 * joined text value.
	 */
	private String targetInsertedMappingSequenceId = "";
	private String targetUpdatedMappingSequenceId = "";
	/**
	 * Stored as given, with no check of its format.
	 */
	private String shareLinkUrl = "";
	/**
	 * The baseline version, its label and its description are independent Strings.
	 */
	private String baseLineVersion = "";
	private String baseLineVersionLable = "";
	private String baseLineDescription = "";
	/**
	 * Project audit values, kept apart from the per-mapping created and modified values above.
	 */
	private String projectCreatedBy = "";
	private String projectCreatedDate = "";
	private String projectBaselinedBy = "";
	private String projectBaselinedDate = "";
	/**
	 * Free text, empty by default like every other field.
	 */
	private String comments = "";

	/**
	 * Returns the empty string until the setter is called, and afterwards returns null only if
	 * null was passed in.
	 */
	public String getSourceProjectName() {
		return sourceProjectName;
	}

	public void setSourceProjectName(String sourceProjectName) {
		this.sourceProjectName = sourceProjectName;
	}

	public String getSourceSubjectName() {
		return sourceSubjectName;
	}

	public void setSourceSubjectName(String sourceSubjectName) {
		this.sourceSubjectName = sourceSubjectName;
	}

	public String getSourceMappingName() {
		return sourceMappingName;
	}

	public void setSourceMappingName(String sourceMappingName) {
		this.sourceMappingName = sourceMappingName;
	}

	public String getSourceMappingVersion() {
		return sourceMappingVersion;
	}

	public void setSourceMappingVersion(String sourceMappingVersion) {
		this.sourceMappingVersion = sourceMappingVersion;
	}

	public String getSourceMappingId() {
		return sourceMappingId;
	}

	public void setSourceMappingId(String sourceMappingId) {
		this.sourceMappingId = sourceMappingId;
	}

	public String getSourceMappingCreatedBy() {
		return sourceMappingCreatedBy;
	}

	public void setSourceMappingCreatedBy(String sourceMappingCreatedBy) {
		this.sourceMappingCreatedBy = sourceMappingCreatedBy;
	}

	public String getSourceMappingCreatedDate() {
		return sourceMappingCreatedDate;
	}

	public void setSourceMappingCreatedDate(String sourceMappingCreatedDate) {
		this.sourceMappingCreatedDate = sourceMappingCreatedDate;
	}

	public String getSourceMappingModifiedBy() {
		return sourceMappingModifiedBy;
	}

	public void setSourceMappingModifiedBy(String sourceMappingModifiedBy) {
		this.sourceMappingModifiedBy = sourceMappingModifiedBy;
	}

	public String getSourceMappingModifiedDate() {
		return sourceMappingModifiedDate;
	}

	public void setSourceMappingModifiedDate(String sourceMappingModifiedDate) {
		this.sourceMappingModifiedDate = sourceMappingModifiedDate;
	}

	/**
	 * Target accessors mirror the source accessors, and setting one side never touches the other,
	 * so copying values across must be done field by field.
	 */
	public String getTargetProjectName() {
		return targetProjectName;
	}

	public void setTargetProjectName(String targetProjectName) {
		this.targetProjectName = targetProjectName;
	}

	public String getTargetSubjectName() {
		return targetSubjectName;
	}

	public void setTargetSubjectName(String targetSubjectName) {
		this.targetSubjectName = targetSubjectName;
	}

	public String getTargetMappingName() {
		return targetMappingName;
	}

	public void setTargetMappingName(String targetMappingName) {
		this.targetMappingName = targetMappingName;
	}

	public String getTargetMappingVersion() {
		return targetMappingVersion;
	}

	public void setTargetMappingVersion(String targetMappingVersion) {
		this.targetMappingVersion = targetMappingVersion;
	}

	public String getTargetMappingId() {
		return targetMappingId;
	}

	public void setTargetMappingId(String targetMappingId) {
		this.targetMappingId = targetMappingId;
	}

	public String getTargetMappingCreatedBy() {
		return targetMappingCreatedBy;
	}

	public void setTargetMappingCreatedBy(String targetMappingCreatedBy) {
		this.targetMappingCreatedBy = targetMappingCreatedBy;
	}

	public String getTargetMappingCreatedDate() {
		return targetMappingCreatedDate;
	}

	public void setTargetMappingCreatedDate(String targetMappingCreatedDate) {
		this.targetMappingCreatedDate = targetMappingCreatedDate;
	}

	public String getTargetMappingModifiedBy() {
		return targetMappingModifiedBy;
	}

	public void setTargetMappingModifiedBy(String targetMappingModifiedBy) {
		this.targetMappingModifiedBy = targetMappingModifiedBy;
	}

	public String getTargetMappingModifiedDate() {
		return targetMappingModifiedDate;
	}

	public void setTargetMappingModifiedDate(String targetMappingModifiedDate) {
		this.targetMappingModifiedDate = targetMappingModifiedDate;
	}

	public String getTargetInsertedMappingSequenceId() {
		return targetInsertedMappingSequenceId;
	}

	public void setTargetInsertedMappingSequenceId(String targetInsertedMappingSequenceId) {
		this.targetInsertedMappingSequenceId = targetInsertedMappingSequenceId;
	}

	public String getTargetUpdatedMappingSequenceId() {
		return targetUpdatedMappingSequenceId;
	}

	public void setTargetUpdatedMappingSequenceId(String targetUpdatedMappingSequenceId) {
		this.targetUpdatedMappingSequenceId = targetUpdatedMappingSequenceId;
	}

	/**
	 * Returns exactly the stored text, with no encoding or escaping applied for mail output.
	 */
	public String getShareLinkUrl() {
		return shareLinkUrl;
	}

	public void setShareLinkUrl(String shareLinkUrl) {
		this.shareLinkUrl = shareLinkUrl;
	}

	public String getBaseLineVersion() {
		return baseLineVersion;
	}

	public void setBaseLineVersion(String baseLineVersion) {
		this.baseLineVersion = baseLineVersion;
	}

	/**
	 * The bean property keeps the field spelling baseLineVersionLable, so name-based binding must
	 * use that form.
	 */
	public String getBaseLineVersionLable() {
		return baseLineVersionLable;
	}

	public void setBaseLineVersionLable(String baseLineVersionLable) {
		this.baseLineVersionLable = baseLineVersionLable;
	}

	public String getBaseLineDescription() {
		return baseLineDescription;
	}

	public void setBaseLineDescription(String baseLineDescription) {
		this.baseLineDescription = baseLineDescription;
	}

	public String getProjectCreatedBy() {
		return projectCreatedBy;
	}

	public void setProjectCreatedBy(String projectCreatedBy) {
		this.projectCreatedBy = projectCreatedBy;
	}

	public String getProjectCreatedDate() {
		return projectCreatedDate;
	}

	public void setProjectCreatedDate(String projectCreatedDate) {
		this.projectCreatedDate = projectCreatedDate;
	}

	public String getProjectBaselinedBy() {
		return projectBaselinedBy;
	}

	public void setProjectBaselinedBy(String projectBaselinedBy) {
		this.projectBaselinedBy = projectBaselinedBy;
	}

	/**
	 * The date is a String, so any date formatting must happen before it is set.
	 */
	public String getProjectBaselinedDate() {
		return projectBaselinedDate;
	}

	public void setProjectBaselinedDate(String projectBaselinedDate) {
		this.projectBaselinedDate = projectBaselinedDate;
	}

	public String getComments() {
		return comments;
	}

	/**
	 * Once null is passed, the empty-string default no longer applies to this field; the same
	 * holds for every setter in the class.
	 */
	public void setComments(String comments) {
		this.comments = comments;
	}

}
