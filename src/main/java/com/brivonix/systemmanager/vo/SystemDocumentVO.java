/*
 * Carries seventeen string fields about one document tied to a system id (sysId): its ids, name,
 * type, link, status, owner, approval data and create and modify audit data. Every value, the flag
 * and the date-times included, is a String, so the class does no parsing, formatting or checking
 * and keeps whatever the caller supplies.
 */
package com.brivonix.systemmanager.vo;

public class SystemDocumentVO {

	/**
	 * approvalReqdFlag is a String, not a boolean, so its encoding is whatever the writer chose;
	 * nothing here relates it to approvedBy or aprovalDateTime being filled.
	 */
	private String approvalReqdFlag;
	private String approvedBy;
	/**
	 * The field and its accessors are spelled aprovalDateTime, so any binding that goes by
	 * property name must use that spelling; the same holds for sysDocIntededUseDescr.
	 */
	private String aprovalDateTime;
	private String createdBy;
	/**
	 * Date-times are kept as text with no format fixed here; sorting or comparing them as strings
	 * gives date order only if every writer uses one sortable layout, such as year-month-day.
	 */
	private String createdDateTime;
	/**
	 * docrefnumber and sysDocId are both plain strings; the class enforces no uniqueness or link
	 * between them.
	 */
	private String docrefnumber;
	private String documentLink;
	private String documentStatus;
	private String lastModifiedBy;
	private String lastModifiedDateTime;
	private String proDocOwner;
	private String projectDocObject;
	private String sysDocId;
	private String sysDocIntededUseDescr;
	private String sysDocName;
	private String sysDocType;
	private String sysId;

	public String getApprovalReqdFlag() {
		return approvalReqdFlag;
	}

	public void setApprovalReqdFlag(String approvalReqdFlag) {
		this.approvalReqdFlag = approvalReqdFlag;
	}

	public String getApprovedBy() {
		return approvedBy;
	}

	public void setApprovedBy(String approvedBy) {
		this.approvedBy = approvedBy;
	}

	public String getAprovalDateTime() {
		return aprovalDateTime;
	}

	public void setAprovalDateTime(String aprovalDateTime) {
		this.aprovalDateTime = aprovalDateTime;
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

	public String getDocrefnumber() {
		return docrefnumber;
	}

	public void setDocrefnumber(String docrefnumber) {
		this.docrefnumber = docrefnumber;
	}

	public String getDocumentLink() {
		return documentLink;
	}

	public void setDocumentLink(String documentLink) {
		this.documentLink = documentLink;
	}

	public String getDocumentStatus() {
		return documentStatus;
	}

	public void setDocumentStatus(String documentStatus) {
		this.documentStatus = documentStatus;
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

	public String getProDocOwner() {
		return proDocOwner;
	}

	public void setProDocOwner(String proDocOwner) {
		this.proDocOwner = proDocOwner;
	}

	public String getProjectDocObject() {
		return projectDocObject;
	}

	public void setProjectDocObject(String projectDocObject) {
		this.projectDocObject = projectDocObject;
	}

	public String getSysDocId() {
		return sysDocId;
	}

	public void setSysDocId(String sysDocId) {
		this.sysDocId = sysDocId;
	}

	public String getSysDocIntededUseDescr() {
		return sysDocIntededUseDescr;
	}

	public void setSysDocIntededUseDescr(String sysDocIntededUseDescr) {
		this.sysDocIntededUseDescr = sysDocIntededUseDescr;
	}

	public String getSysDocName() {
		return sysDocName;
	}

	public void setSysDocName(String sysDocName) {
		this.sysDocName = sysDocName;
	}

	public String getSysDocType() {
		return sysDocType;
	}

	public void setSysDocType(String sysDocType) {
		this.sysDocType = sysDocType;
	}

	public String getSysId() {
		return sysId;
	}

	public void setSysId(String sysId) {
		this.sysId = sysId;
	}
}
