package com.ads.forms;

/**
 * ADS_PROJECT_DOCUMENT_T a JAVA bean class mapped to the columns from class
 * ADS_PROJECT_DOCUMENT_T This form bean has all the form properties and
 * accessory methods for setting and getting the form bean properties.
 * 
 */
public class ProjectDocumentForm {

	/**
	 * 
	 * Data member containing ADS_PROJECT_DOCUMENT_T.PROJECT_DOCUMENT_ID value.
	 */
	private String projectDocId = "";
	/**
	 * 
	 * Data member containing ADS_PROJECT_DOCUMENT_T.PROJECT_DOCUMENT_NAME
	 * value.
	 */
	private String projectDocName = "";
	/**
	 * 
	 * Data member containing ADS_PROJECT_DOCUMENT_T.DOCUMENT_OWNER value.
	 */
	private String projectDocOwner = "";
	/**
	 * 
	 * Data member containing ADS_PROJECT_DOCUMENT_T.DOCUMENT_REFERENCE value.
	 */
	private String projectDocReference = "";
	/**
	 * 
	 * Data member containing ADS_PROJECT_DOCUMENT_T.PROJECT_DOCUMENT_OBJECT
	 * value.
	 */
	private String projectDocObject = "";
	/**
	 * 
	 * Data member containing ADS_PROJECT_DOCUMENT_T.DOCUMENT_OBJECT value.
	 */
	private String projectDocAttachment = "";
	/**
	 * 
	 * Data member containing ADS_PROJECT_DOCUMENT_T.DOCUMENT_REFERENCE_NUMBER
	 * value.
	 */
	private String projectDocReferenceNo = "";
	/**
	 * 
	 * Data member containing
	 * ADS_PROJECT_DOCUMENT_T.DOCUMENT_INTENDEDUSE_DESCRIPTION value.
	 */
	private String projectDocIntendedUseDesc = "";
	/**
	 * 
	 * Data member containing ADS_PROJECT_DOCUMENT_T.APPROVAL_REQUIRED_FLAG
	 * value.
	 */
	private String projectDocApprovalFlag = "";

	/**
	 * Starts as an empty string, like the other fields here, so a getter returns "" rather than
	 * null until a setter runs. The getter and setter describe it as
	 * ADS_PROJECT_DOCUMENT_T.PROJECT_DOCUMENT_STATUS.
	 */
	private String projectDocStatus = "";
	/**
	 * 
	 * Data member containing ADS_PROJECT_DOCUMENT_T.CREATED_BY value.
	 */
	private String createdBy = "";
	/**
	 * 
	 * Data member containing ADS_PROJECT_DOCUMENT_T.CREATED_DATETIME value.
	 */
	private String createdDateTime = "";
	/**
	 * 
	 * Data member containing ADS_PROJECT_DOCUMENT_T.LAST_MODIFIED_BY value.
	 */
	private String lastModifiedBy = "";
	/**
	 * 
	 * Data member containing ADS_PROJECT_DOCUMENT_T.LAST_MODIFIED_DATETIME
	 * value.
	 */
	private String lastModifiedDateTime = "";
	/**
	 * 
	 * Data member containing ADS_PROJECT_DOCUMENT_T.APPROVED_BY value.
	 */
	private String approvedBy = "";
	/**
	 * 
	 * Data member containing ADS_PROJECT_DOCUMENT_T.APPROVED_DATETIME value.
	 */
	private String approvedDateTime = "";

	/**
	 * 
	 * Data member containing ADS_PROJECT_DOCUMENT_T.PROJECT_DOC_TYPE value.
	 */
	private String projectDocType = "";

	/**
	 * 
	 * Data member containing ADS_PROJECT_DOCUMENT_T.PROJECT_ID value.
	 */
	private String projectId = "";

	/**
	 * Holds a link to the document's external location. It starts empty, and it is the only
	 * document-location field with no column comment of its own.
	 */
	private String documentLink ="";

	/**
	 * 
	 * @return String Return ADS_PROJECT_DOCUMENT_T.Sharepoint_Link value.
	 */
	public String getDocumentLink() {
		// Returns whatever was last set, which may be null, because the setter does not guard
		// against null.
		return documentLink;
	}

	/**
	 * 
	 * Setter method for ADS_PROJECT_DOCUMENT_T.Sharepoint_Link property.
	 */
	public void setDocumentLink(String sharePointLink) {
		// Stores the value as given, including null or untrimmed text. The parameter name differs
		// from the field name, but both refer to the same property.
		this.documentLink = sharePointLink;
	}

	/**
	 * 
	 * @return String Return ADS_PROJECT_DOCUMENT_T.PROJECT_DOCUMENT_ID value.
	 */
	public String getProjectDocId() {
		return projectDocId;
	}

	/**
	 * 
	 * Setter method for ADS_PROJECT_DOCUMENT_T.PROJECT_DOCUMENT_ID property.
	 */
	public void setProjectDocId(String projectDocId) {
		// Stores the identifier as text with no numeric check. Callers that compare or parse
		// identifiers must handle "" for a form whose identifier was never set.
		this.projectDocId = projectDocId;
	}

	/**
	 * 
	 * @return String Return ADS_PROJECT_DOCUMENT_T.PROJECT_DOCUMENT_NAME value.
	 */
	public String getProjectDocName() {
		return projectDocName;
	}

	/**
	 * 
	 * Setter method for ADS_PROJECT_DOCUMENT_T.PROJECT_DOCUMENT_NAME property.
	 */
	public void setProjectDocName(String projectDocName) {
		this.projectDocName = projectDocName;
	}

	/**
	 * 
	 * @return String Return ADS_PROJECT_DOCUMENT_T.DOCUMENT_OWNER value.
	 */
	public String getProjectDocOwner() {
		return projectDocOwner;
	}

	/**
	 * 
	 * Setter method for ADS_PROJECT_DOCUMENT_T.DOCUMENT_OWNER property.
	 */
	public void setProjectDocOwner(String projectDocOwner) {
		this.projectDocOwner = projectDocOwner;
	}

	/**
	 * 
	 * @return String Return ADS_PROJECT_DOCUMENT_T.DOCUMENT_REFERENCE value.
	 */
	public String getProjectDocReference() {
		return projectDocReference;
	}

	/**
	 * 
	 * Setter method for ADS_PROJECT_DOCUMENT_T.DOCUMENT_REFERENCE property.
	 */
	public void setProjectDocReference(String projectDocReference) {
		this.projectDocReference = projectDocReference;
	}

	/**
	 * 
	 * @return String Return
	 * ADS_PROJECT_DOCUMENT_T.PROJECT_DOCUMENT_OBJECT value.
	 */
	public String getProjectDocObject() {
		// Tied to the PROJECT_DOCUMENT_OBJECT column. The separate projectDocAttachment property
		// is tied to DOCUMENT_OBJECT, so keep the two apart when mapping.
		return projectDocObject;
	}

	/**
	 * 
	 * Setter method for ADS_PROJECT_DOCUMENT_T.PROJECT_DOCUMENT_OBJECT
	 * property.
	 */
	public void setProjectDocObject(String projectDocObject) {
		this.projectDocObject = projectDocObject;
	}

	/**
	 * 
	 * @return String Return ADS_PROJECT_DOCUMENT_T.DOCUMENT_OBJECT value.
	 */
	public String getProjectDocAttachment() {
		// Tied to the DOCUMENT_OBJECT column, not to PROJECT_DOCUMENT_OBJECT, even though the
		// property name says attachment.
		return projectDocAttachment;
	}

	/**
	 * 
	 * Setter method for ADS_PROJECT_DOCUMENT_T.DOCUMENT_OBJECT property.
	 */
	public void setProjectDocAttachment(String projectDocAttachment) {
		this.projectDocAttachment = projectDocAttachment;
	}

	/**
	 * 
	 * @return String Return ADS_PROJECT_DOCUMENT_T.DOCUMENT_REFERENCE_NUMBER
	 * value.
	 */
	public String getProjectDocReferenceNo() {
		return projectDocReferenceNo;
	}

	/**
	 * 
	 * Setter method for ADS_PROJECT_DOCUMENT_T.DOCUMENT_REFERENCE_NUMBER
	 * property.
	 */
	public void setProjectDocReferenceNo(String projectDocReferenceNo) {
		this.projectDocReferenceNo = projectDocReferenceNo;
	}

	/**
	 * 
	 * @return String Return
	 * ADS_PROJECT_DOCUMENT_T.DOCUMENT_INTENDEDUSE_DESCRIPTION value.
	 */
	public String getProjectDocIntendedUseDesc() {
		return projectDocIntendedUseDesc;
	}

	/**
	 * 
	 * Setter method for ADS_PROJECT_DOCUMENT_T.DOCUMENT_INTENDEDUSE_DESCRIPTION
	 * property.
	 */
	public void setProjectDocIntendedUseDesc(String projectDocIntendedUseDesc) {
		this.projectDocIntendedUseDesc = projectDocIntendedUseDesc;
	}

	/**
	 * 
	 * @return String Return ADS_PROJECT_DOCUMENT_T.APPROVAL_REQUIRED_FLAG
	 * value.
	 */
	public String getProjectDocApprovalFlag() {
		// The flag is kept as free text. This class enforces no allowed set of values, so any
		// check belongs to the caller.
		return projectDocApprovalFlag;
	}

	/**
	 * 
	 * Setter method for ADS_PROJECT_DOCUMENT_T.APPROVAL_REQUIRED_FLAG property.
	 */
	public void setProjectDocApprovalFlag(String projectDocApprovalFlag) {
		this.projectDocApprovalFlag = projectDocApprovalFlag;
	}

	/**
	 * 
	 * @return String Return ADS_PROJECT_DOCUMENT_T.PROJECT_DOCUMENT_STATUS
	 * value.
	 */
	public String getProjectDocStatus() {
		// Status is kept as free text, and this class defines no allowed transitions between
		// values.
		return projectDocStatus;
	}

	/**
	 * 
	 * Setter method for ADS_PROJECT_DOCUMENT_T.PROJECT_DOCUMENT_STATUS
	 * property.
	 */
	public void setProjectDocStatus(String projectDocStatus) {
		this.projectDocStatus = projectDocStatus;
	}

	/**
	 * 
	 * @return String Return ADS_PROJECT_DOCUMENT_T.CREATED_BY value.
	 */
	public String getCreatedBy() {
		return createdBy;
	}

	/**
	 * 
	 * Setter method for ADS_PROJECT_DOCUMENT_T.CREATED_BY property.
	 */
	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	/**
	 * 
	 * @return String Return ADS_PROJECT_DOCUMENT_T.CREATED_DATETIME value.
	 */
	public String getCreatedDateTime() {
		// Date-times are held as strings, so no format or time zone is enforced here. Ordering two
		// values by string comparison is only meaningful if every writer uses the same format.
		return createdDateTime;
	}

	/**
	 * 
	 * Setter method for ADS_PROJECT_DOCUMENT_T.CREATED_DATETIME property.
	 */
	public void setCreatedDateTime(String createdDateTime) {
		this.createdDateTime = createdDateTime;
	}

	/**
	 * 
	 * @return String Return ADS_PROJECT_DOCUMENT_T.LAST_MODIFIED_BY value.
	 */
	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	/**
	 * 
	 * Setter method for ADS_PROJECT_DOCUMENT_T.LAST_MODIFIED_BY property.
	 */
	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	/**
	 * 
	 * @return String Return ADS_PROJECT_DOCUMENT_T.LAST_MODIFIED_DATETIME
	 * value.
	 */
	public String getLastModifiedDateTime() {
		return lastModifiedDateTime;
	}

	/**
	 * 
	 * Setter method for ADS_PROJECT_DOCUMENT_T.LAST_MODIFIED_DATETIME property.
	 */
	public void setLastModifiedDateTime(String lastModifiedDateTime) {
		this.lastModifiedDateTime = lastModifiedDateTime;
	}

	/**
	 * 
	 * @return String Return ADS_PROJECT_DOCUMENT_T.APPROVED_BY value.
	 */
	public String getApprovedBy() {
		return approvedBy;
	}

	/**
	 * 
	 * Setter method for ADS_PROJECT_DOCUMENT_T.APPROVED_BY property.
	 */
	public void setApprovedBy(String approvedBy) {
		this.approvedBy = approvedBy;
	}

	/**
	 * 
	 * @return String Return ADS_PROJECT_DOCUMENT_T.APPROVED_DATETIME value.
	 */
	public String getApprovedDateTime() {
		// Returns "" until an approval is recorded. Blank and null are both possible and should be
		// treated alike by callers.
		return approvedDateTime;
	}

	/**
	 * 
	 * Setter method for ADS_PROJECT_DOCUMENT_T.APPROVED_DATETIME property.
	 */
	public void setApprovedDateTime(String approvedDateTime) {
		this.approvedDateTime = approvedDateTime;
	}

	/**
	 * 
	 * @return String Return ADS_PROJECT_DOCUMENT_T.PROJECT_DOC_TYPE value.
	 */
	public String getProjectDocType() {
		return projectDocType;
	}

	/**
	 * 
	 * Setter method for ADS_PROJECT_DOCUMENT_T.PROJECT_DOC_TYPE property.
	 */
	public void setProjectDocType(String projectDocType) {
		this.projectDocType = projectDocType;
	}

	/**
	 * Links this document to its project. The value is text and can be "" if it was never set, and
	 * it is not checked against ProjectForm.getProjectId.
	 */
	public String getProjectId() {
		return projectId;
	}

	/**
	 * Stores the value as given, with no check that the project exists.
	 */
	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

}
