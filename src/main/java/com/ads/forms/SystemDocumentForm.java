package com.ads.forms;

/**
 * Form class for ADS_SYSTEM_DOCUMENT_T.
 * This form bean has all the form properties and
 * accessory methods for setting and retrieving
 * the form values.
 */
public class SystemDocumentForm {

	/**
	 * These fields have package access and no initial value, so each getter returns null until
	 * set. This differs from the project forms, which default to "". Code in the same package can
	 * also write the fields directly, bypassing the setters.
	 */
	String sysDocId;
	String systemId;
	String sysDocName;
	String sysDocOwner;
	String sysDocType;
	String sysDocIntededUseDescr;
	String approvalReqdFlag;
	String documentStatus;
	String lastModifiedBy;
	String createdBy;
	String lastModifiedDateTime;
	String createdDateTime;
	String approvedBy;
	String approvalDateTime;
	/**
	 * Holds a document object separate from systemDocObject, so the earlier value can be kept next
	 * to the current one.
	 */
	String prevSystemDocObject;
	String systemDocObject;
	String docrefnumber;
	/**
	 * Kept as a single string rather than a collection, so any list structure within it is up to
	 * the caller.
	 */
	String approvalReqdFlagList;
	/**
	 * A third document-object field, separate from systemDocObject and prevSystemDocObject. Each
	 * has its own getter and setter, so keep them distinct when copying values.
	 */
	String systemDocumentObject;
	String documentLink;

	public String getDocumentLink() {
		return documentLink;
	}

	public void setDocumentLink(String documentLink) {
		this.documentLink = documentLink;
	}

	/**
	 * Returns null until set.
	 */
	public String getApprovalReqdFlagList() {
		return approvalReqdFlagList;
	}

	/**
	 * Sets the approvalReqdFlagList.
	 *
	 * @param approvalReqdFlagList
	 *            the approvalReqdFlagList to set
	 */
	public void setApprovalReqdFlagList(String approvalReqdFlagList) {
		this.approvalReqdFlagList = approvalReqdFlagList;
	}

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

	public String getApprovalDateTime() {
		return approvalDateTime;
	}

	public void setApprovalDateTime(String approvalDateTime) {
		this.approvalDateTime = approvalDateTime;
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

	public String getSysDocOwner() {
		return sysDocOwner;
	}

	public void setSysDocOwner(String sysDocOwner) {
		this.sysDocOwner = sysDocOwner;
	}

	/**
	 * Returns null until set. This is distinct from getSystemDocumentObject and
	 * getPrevSystemDocObject.
	 */
	public String getSystemDocObject() {
		return systemDocObject;
	}

	public void setSystemDocObject(String systemDocObject) {
		this.systemDocObject = systemDocObject;
	}

	/**
	 * Function used for getting value of sysDocId
	 *
	 * @return sysDocId
	 */

	public String getSysDocId() {
		// Returns null for a new form, not "".
		return sysDocId;
	}

	/**
	 * Function used for setting value of sysDocId
	 *
	 *
	 */
	public void setSysDocId(String sysDocId) {
		this.sysDocId = sysDocId;
	}

	/**
	 * Function used for getting value of sysDocIntededUseDescr
	 *
	 * @return sysDocIntededUseDescr
	 */
	public String getSysDocIntededUseDescr() {
		return sysDocIntededUseDescr;
	}

	/**
	 * Function used for setting value of sysDocIntededUseDescr
	 *
	 *
	 */
	public void setSysDocIntededUseDescr(String sysDocIntededUseDescr) {
		this.sysDocIntededUseDescr = sysDocIntededUseDescr;
	}

	/**
	 * Function used for getting value of sysDocName
	 *
	 * @return sysDocName
	 */
	public String getSysDocName() {
		return sysDocName;
	}

	/**
	 * Function used for setting value of sysDocName
	 *
	 *
	 */
	public void setSysDocName(String sysDocName) {
		this.sysDocName = sysDocName;
	}

	/**
	 * Function used for getting value of sysDocType
	 *
	 * @return sysDocType
	 */
	public String getSysDocType() {
		return sysDocType;
	}

	/**
	 * Function used for setting value of sysDocType
	 *
	 *
	 */
	public void setSysDocType(String sysDocType) {
		this.sysDocType = sysDocType;
	}

	/**
	 * Function used for getting value of systemId
	 *
	 * @return systemId
	 */
	public String getSystemId() {
		return systemId;
	}

	/**
	 * Function used for setting value of systemId
	 *
	 *
	 */
	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	/**
	 * @return Returns the systemDocumentObject.
	 */
	public String getSystemDocumentObject() {
		return systemDocumentObject;
	}

	/**
	 * @param systemDocumentObject
	 *            The systemDocumentObject to set.
	 */
	public void setSystemDocumentObject(String systemDocumentObject) {
		this.systemDocumentObject = systemDocumentObject;
	}

	/**
	 * Returns null until set, including for a form that has no earlier document object.
	 */
	public String getPrevSystemDocObject() {
		return prevSystemDocObject;
	}

	public void setPrevSystemDocObject(String prevSystemDocObject) {
		this.prevSystemDocObject = prevSystemDocObject;
	}

}
