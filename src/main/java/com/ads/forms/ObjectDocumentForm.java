/*
 * Mutable form holding one object document's details as twenty-one strings: ids of the object, its
 * type and the document, descriptive fields such as name, type, owner and reference, status and
 * approval values, audit users and dates, a link and a stored path. Each field starts as "" and
 * every getter and setter passes the value through unchanged.
 */
package com.ads.forms;

public class ObjectDocumentForm {
	
	/**
	 * Ids are strings, not numbers; any parsing to int is left to the caller, so a blank id stays
	 * "" here.
	 */
	private String objectId = "";
	private String objectTypeId = "";
	private String objectDocId = "";
	private String objectDocName = "";
	private String objectDocType = "";
	private String objectDocOwner = "";
	private String objectDocReference = "";
	private String objectDocObject = "";
	private String objectDocAttachment = "";
	private String objectDocReferenceNo = "";
	/**
	 * This field and objecttDocStatus keep the objectt spelling in their accessors too, so
	 * bean-style lookups by property name must use objecttDocIntendedUseDesc and objecttDocStatus
	 * as written.
	 */
	private String objecttDocIntendedUseDesc = "";
	/**
	 * The approval flag is a string, not a boolean, and no value is checked.
	 */
	private String objectDocApprovalFlag = "";
	private String objecttDocStatus = "";
	/**
	 * Audit users and dates are plain strings; no date format is applied or checked, so whatever
	 * text a setter gets is returned as is.
	 */
	private String createdBy = "";
	private String createdDate = "";
	private String lastModifiedBy = "";
	private String lastModifiedDate = "";
	private String approvedBy = "";
	private String approvedDate = "";
	/**
	 * documentLink and objectDocumentPath are separate fields, both stored as given with no check
	 * that the link or path exists.
	 */
	private String documentLink = "";
	private String objectDocumentPath = "";
	
	public String getObjectId() {
		return objectId;
	}
	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}
	
	public String getObjectTypeId() {
		return objectTypeId;
	}
	public void setObjectTypeId(String objectTypeId) {
		this.objectTypeId = objectTypeId;
	}
	
	public String getObjectDocId() {
		return objectDocId;
	}
	public void setObjectDocId(String objectDocId) {
		this.objectDocId = objectDocId;
	}
	
	public String getObjectDocName() {
		return objectDocName;
	}
	public void setObjectDocName(String objectDocName) {
		this.objectDocName = objectDocName;
	}
	
	public String getObjectDocType() {
		return objectDocType;
	}
	public void setObjectDocType(String objectDocType) {
		this.objectDocType = objectDocType;
	}
	
	public String getObjectDocOwner() {
		return objectDocOwner;
	}
	public void setObjectDocOwner(String objectDocOwner) {
		this.objectDocOwner = objectDocOwner;
	}
	
	public String getObjectDocReference() {
		return objectDocReference;
	}
	public void setObjectDocReference(String objectDocReference) {
		this.objectDocReference = objectDocReference;
	}
	
	public String getObjectDocObject() {
		return objectDocObject;
	}
	public void setObjectDocObject(String objectDocObject) {
		this.objectDocObject = objectDocObject;
	}
	
	public String getObjectDocAttachment() {
		return objectDocAttachment;
	}
	public void setObjectDocAttachment(String objectDocAttachment) {
		this.objectDocAttachment = objectDocAttachment;
	}
	
	public String getObjectDocReferenceNo() {
		return objectDocReferenceNo;
	}
	public void setObjectDocReferenceNo(String objectDocReferenceNo) {
		this.objectDocReferenceNo = objectDocReferenceNo;
	}
	
	public String getObjecttDocIntendedUseDesc() {
		return objecttDocIntendedUseDesc;
	}
	public void setObjecttDocIntendedUseDesc(String objecttDocIntendedUseDesc) {
		this.objecttDocIntendedUseDesc = objecttDocIntendedUseDesc;
	}
	
	public String getObjectDocApprovalFlag() {
		return objectDocApprovalFlag;
	}
	public void setObjectDocApprovalFlag(String objectDocApprovalFlag) {
		this.objectDocApprovalFlag = objectDocApprovalFlag;
	}
	
	public String getObjecttDocStatus() {
		return objecttDocStatus;
	}
	public void setObjecttDocStatus(String objecttDocStatus) {
		this.objecttDocStatus = objecttDocStatus;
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
	
	public String getLastModifiedBy() {
		return lastModifiedBy;
	}
	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}
	
	public String getLastModifiedDate() {
		return lastModifiedDate;
	}
	public void setLastModifiedDate(String lastModifiedDate) {
		this.lastModifiedDate = lastModifiedDate;
	}
	
	public String getApprovedBy() {
		return approvedBy;
	}
	public void setApprovedBy(String approvedBy) {
		this.approvedBy = approvedBy;
	}
	
	public String getApprovedDate() {
		return approvedDate;
	}
	public void setApprovedDate(String approvedDate) {
		this.approvedDate = approvedDate;
	}
	
	public String getDocumentLink() {
		return documentLink;
	}
	public void setDocumentLink(String documentLink) {
		this.documentLink = documentLink;
	}
	
	public String getObjectDocumentPath() {
		return objectDocumentPath;
	}
	/**
	 * A null argument replaces the "" default, after which the getter returns null.
	 */
	public void setObjectDocumentPath(String objectDocumentPath) {
		this.objectDocumentPath = objectDocumentPath;
	}
	
}
