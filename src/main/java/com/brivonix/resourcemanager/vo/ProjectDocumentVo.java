/*
 * Carries one project document's metadata, approval details, link and content as a serializable
 * value object. The content can be held in two ways. One is a byte array that is copied on every
 * get and set, so callers never share it. The other is a java.sql.Blob that is stored and returned
 * as given. The remaining fields are strings with plain accessors.
 */
package com.brivonix.resourcemanager.vo;

import java.io.Serializable;
import java.sql.Blob;
import java.util.Arrays;

public class ProjectDocumentVo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * These fields have no access modifier, so code in this package can bypass the setters,
	 * including the two that copy.
	 */
	String projDocName;
	String projDocType;
	String projDocIntededUseDescr;
	String projectDocReference;
	String projDocRefNumber;
	String projDocOwner;
	String projDocId;
	String projId;
	/**
	 * Dates are plain strings with no parsing or format check here.
	 */
	String createdDate;
	String lastModifiedBy;
	String lastModifiedDatetime;
	String createdBy;
	byte[] projectDocObject = null;
	String approvedBy;
	String aprovalDate;
	String documentStatus;
	/**
	 * Kept as a string; nothing here limits it to particular values.
	 */
	String approvalFlag;
	/**
	 * Read and written through getAttachDoc and setAttachDoc.
	 */
	String setAttachDoc;
	/**
	 * Stored by reference with no copy, unlike projectDocObject.
	 */
	Blob object = null;
	String documentLink;
	
	public String getDocumentLink() {
		return documentLink;
	}

	public void setDocumentLink(String sharePointLink) {
		this.documentLink = sharePointLink;
	}

	public String getProjDocName() {
		return projDocName;
	}

	public void setProjDocName(String projDocName) {
		this.projDocName = projDocName;
	}

	public String getProjDocType() {
		return projDocType;
	}
 
	public void setProjDocType(String projDocType) {
		this.projDocType = projDocType;
	}

	public String getProjDocIntededUseDescr() {
		return projDocIntededUseDescr;
	}

	public void setProjDocIntededUseDescr(String projDocIntededUseDescr) {
		this.projDocIntededUseDescr = projDocIntededUseDescr;
	}

	public String getProjectDocReference() {
		return projectDocReference;
	}

	public void setProjectDocReference(String projectDocReference) {
		this.projectDocReference = projectDocReference;
	}

	public String getProjDocRefNumber() {
		return projDocRefNumber;
	}

	public void setProjDocRefNumber(String projDocRefNumber) {
		this.projDocRefNumber = projDocRefNumber;
	}

	public String getProjDocOwner() {
		return projDocOwner;
	}

	public void setProjDocOwner(String projDocOwner) {
		this.projDocOwner = projDocOwner;
	}

	public String getProjDocId() {
		return projDocId;
	}

	public void setProjDocId(String projDocId) {
		this.projDocId = projDocId;
	}

	public String getProjId() {
		return projId;
	}

	public void setProjId(String projId) {
		this.projId = projId;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDateTime) {
		this.createdDate = createdDateTime;
	}

	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public String getLastModifiedDatetime() {
		return lastModifiedDatetime;
	}

	public void setLastModifiedDatetime(String lastModifiedDatetime) {
		this.lastModifiedDatetime = lastModifiedDatetime;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getApprovedBy() {
		return approvedBy;
	}

	public void setApprovedBy(String approvedBy) {
		this.approvedBy = approvedBy;
	}

	public String getAprovalDate() {
		return aprovalDate;
	}

	public void setAprovalDate(String aprovalDate) {
		this.aprovalDate = aprovalDate;
	}

	public String getDocumentStatus() {
		return documentStatus;
	}

	public void setDocumentStatus(String documentStatus) {
		this.documentStatus = documentStatus;
	}

	public String getApprovalFlag() {
		return approvalFlag;
	}

	public void setApprovalFlag(String approvalFlag) {
		this.approvalFlag = approvalFlag;
	}

	public String getAttachDoc() {
		return setAttachDoc;
	}

	public void setAttachDoc(String setAttachDoc) {
		this.setAttachDoc = setAttachDoc;
	}

	public byte[] getProjectDocObject() {
		// Returns a fresh copy, so writing into the returned array leaves the stored bytes
		// unchanged; a null field gives null.
		if (projectDocObject != null)
			return Arrays.copyOf(projectDocObject, projectDocObject.length);
		return null;
	}

	public void setProjectDocObject(byte[] projectDocObject) {
		// Copies the argument: after a 3-byte array is set, changing its first byte in the caller
		// does not affect the stored content. Passing null clears the content.
		if (projectDocObject != null)
			this.projectDocObject = Arrays.copyOf(projectDocObject, projectDocObject.length);
		else 
			this.projectDocObject = null;
	}
	
	public Blob getObject() {
		return object;
	}

	public void setObject(Blob object) {
		this.object = object;
	}
	
	
}
