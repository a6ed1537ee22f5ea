/*
 * Holds the metadata of one document: naming, type, purpose, owner, numeric id, reference fields,
 * approval data, status, audit history, a link, a path type and free-form key/value user data.
 * Setters return the document itself so calls can be chained, except setFilePathType. The approval
 * date is cloned on the way in and on the way out. The audit history and the user data map are
 * shared with the caller as given.
 */
package com.ads.api.beans.common;

import java.util.Date;
import java.util.HashMap;

public class Document
{
	/**
	 * String fields start as empty strings rather than null, except documentLink, which starts
	 * null.
	 */
	private String documentName = "";
	private String documentType = "";
	private String documentIntendedPurpose = "";
	private String documentOwner = "";
	private int documentId;
	private String documentObject = "";
	private String documentReference = "";
	private String documentReferenceNumber = "";
	private boolean approvalRequired;
	private String documentApprovedBy = "";
	private Date documentApprovedDate;
	private String documentStatus = "";
	/**
	 * Stored by reference with no copy, unlike documentApprovedDate, so edits to the caller's
	 * AuditHistory show up here.
	 */
	private AuditHistory auditHistory;
	/**
	 * Stays null until a map is set or setUserData(key, val) creates one on first write.
	 */
	private HashMap<String,String> userData;
	private String documentLink;
	/**
	 * Starts as ABSOLUTE, the same default ImportHelper uses.
	 */
	private APIConstants.FilePathType filePathType=APIConstants.FilePathType.ABSOLUTE;
	
	public String getDocumentLink() {
		return documentLink;
	}
	public Document setDocumentLink(String documentLink) {
		this.documentLink = documentLink;
		return this;
	}
	
	public String getDocumentName() {
		return documentName;
	}
	
	public Document setDocumentName(String documentName) {
		this.documentName = documentName;
		return this;
	}
	
	public String getDocumentType() {
		return documentType;
	}
	
	public Document setDocumentType(String documentType) {
		this.documentType = documentType;
		return this;
	}
	
	public String getDocumentIntendedPurpose() {
		return documentIntendedPurpose;
	}
	
	public Document setDocumentIntendedPurpose(String documentIntendedPurpose) {
		this.documentIntendedPurpose = documentIntendedPurpose;
		return this;
	}
	
	public String getDocumentOwner() {
		return documentOwner;
	}
	
	public Document setDocumentOwner(String documentOwner) {
		this.documentOwner = documentOwner;
		return this;
	}
	
	public int getDocumentId() {
		return documentId;
	}
	
	public Document setDocumentId(int documentId) {
		this.documentId = documentId;
		return this;
	}
	
	public String getDocumentObject() {
		return documentObject;
	}
	
	public Document setDocumentObject(String documentObject) {
		this.documentObject = documentObject;
		return this;
	}
	public String getDocumentReference() {
		return documentReference;
	}
	public Document setDocumentReference(String documentReference) {
		this.documentReference = documentReference;
		return this;
	}
	public String getDocumentReferenceNumber() {
		return documentReferenceNumber;
	}
	public Document setDocumentReferenceNumber(String documentReferencenumber) {
		this.documentReferenceNumber = documentReferencenumber;
		return this;
	}
	
	public boolean isApprovalRequired() {
		return approvalRequired;
	}
	
	public Document setApprovalRequired(boolean approvalRequired) {
		this.approvalRequired = approvalRequired;
		return this;
	}
	
	public String getDocumentApprovedBy() {
		return documentApprovedBy;
	}
	
	public Document setDocumentApprovedBy(String documentApprovedBy) {
		this.documentApprovedBy = documentApprovedBy;
		return this;
	}
	
	/**
	 * Returns a clone, so changing the returned Date leaves the stored approval date untouched.
	 */
	public Date getDocumentApprovedDate() {
		if (documentApprovedDate != null)
			return (Date) documentApprovedDate.clone();
		else
			return null;
	}
	
	public Document setDocumentApprovedDate(Date documentApprovedDate) 
	{
		// Copies the argument, so later changes to the caller's Date do not reach this document;
		// null clears the date.
		if (documentApprovedDate != null)
			this.documentApprovedDate = (Date) documentApprovedDate.clone();
		else
			this.documentApprovedDate = null;
		return this;
	}
	
	public String getDocumentStatus() {
		return documentStatus;
	}
	
	public Document setDocumentStatus(String documentStatus) {
		this.documentStatus = documentStatus;
		return this;
	}
	
	public AuditHistory getAuditHistory() {
		return auditHistory;
	}
	
	public Document setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
		return this;
	}
	
	/**
	 * Returns the live map or null, and changes made through it alter this document.
	 */
	public HashMap<String, String> getUserData() {
		return userData;
	}

	/**
	 * Keeps the caller's map itself, so later single-key writes also appear in that map.
	 */
	public Document setUserData(HashMap<String, String> userData) {
		this.userData = userData;
		return this;
	}
	
	/**
	 * Gives null both when no map exists yet and when the key is absent; a key stored with a null
	 * value looks the same.
	 */
	public String getUserData(String key) {
		return (userData != null) ? userData.get(key) : null;
	}

	public Document setUserData(String key, String val) {
		// Creates the map on first write: on a fresh document, setUserData("k", "v") then
		// getUserData("k") returns "v". Writing the same key again overwrites the old value.
		if (userData == null)
			userData = new HashMap<String, String>();
		userData.put(key, val);
		return this;
	}
	public APIConstants.FilePathType getFilePathType() {
		return this.filePathType;
	}
	
	/**
	 * Returns void, so unlike the other setters it cannot be chained.
	 */
	public void setFilePathType(APIConstants.FilePathType filePathType) {
		this.filePathType=filePathType;
	}

}
