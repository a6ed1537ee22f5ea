package com.ads.forms;

/**
 * Form data for a test case, its steps and its documents
 */
public class TestCasesForm {
	/**
	 * Unlike every other String field here, testCaseId has no initializer and starts as null, so
	 * code that reads it before setTestCaseId is called must handle null.
	 */
	private String testCaseId;
    /**
     * The other String fields start as "" so a new form returns empty strings. No setter checks
     * its argument, so passing null still stores null.
     */
    private String testCaseLabel="";
    private String testCaseName="";
    private String testSQLScript="";
    private String description="";
    private String createdBy="";
    /**
     * Dates are held as plain Strings with no parsing or format check, so any text is kept exactly
     * as given.
     */
    private String createdDate="";
    private String modifiedBy="";
    private String modifiedDate="";
    private String stepName="";
    private String projectId="";
    private String stepId="";
	private String mapId="";
	private String testDocName="";
	private String testDocType="";
	private String testDocIntededUseDescr="";
	private String testDocOwner="";
	/**
	 * testStepId and stepId are distinct fields, and nothing keeps them in step with each other.
	 */
	private String testStepId="";
	private String testDocId="";
	/**
	 * lastModifiedBy and lastModifiedDateTime are separate from modifiedBy and modifiedDate, so
	 * setting one pair leaves the other unchanged.
	 */
	private String lastModifiedBy="";
	private String lastModifiedDateTime="";
	/**
	 * testDocObject is a String and is separate from the java.io.File held in attachFile. Setting
	 * one never changes the other.
	 */
	private String testDocObject="";
	private String approvedBy="";
	private String testDocApprovalDate="";
	private String documentStatus="";
	/**
	 * Flags such as approvalFlag, approved, isPublished, isSystemBased and extendable are Strings,
	 * and this class accepts any value for them, including "" and null.
	 */
	private String approvalFlag="";
	private String successOption="";
	private String message="";
	private String saveFilePath="";
	private String attachDoc="";
	/**
	 * attachFile starts as null and stays null until setAttachFile is called.
	 */
	private java.io.File attachFile;
	private String docMode="";
	private String extendable="";
	/**
	 * expectedResult and actualResult are independent of testCaseExpectedResult and
	 * testCaseActualResult, so each pair must be set on its own.
	 */
	private String expectedResult="";
	private String actualResult="";
	private String validationStepStatus="";
	private String validationTypeId="";
	private String validationStepType="";
	private String statusId="";
	private String statusName="";
	private String testCaseTypeId="";
	private String testTypeName="";
	private String priorityId="";
	private String priorityName="";
	private String tableId="";
	private String stepDescription="";
	private String testCaseComments="";
	private String testStepComments="";
	private String testCaseActualResult="";
	private String testCaseExpectedResult="";
	private String documentLink="";
	private String isPublished="";
	private String isSystemBased="";
	private String approved="";
	private String objectId="";
	private String objectTypeId="";
	
	/**
	 * objectId and objectTypeId start as "" and are stored as given, with no link to testCaseId or
	 * testDocId.
	 */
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
	/**
	 * @return the stepDescription
	 */
	public String getStepDescription() {
		return stepDescription;
	}
	/**
	 * @param stepDescription the stepDescription to set
	 */
	public void setStepDescription(String stepDescription) {
		this.stepDescription = stepDescription;
	}
	/**
	 * @return the testCaseId
	 */
	public String getTestCaseId() {
		// Returns null on a form whose testCaseId was never set, since the field has no default.
		return testCaseId;
	}
	/**
	 * @param testCaseId the testCaseId to set
	 */
	public void setTestCaseId(String testCaseId) {
		this.testCaseId = testCaseId;
	}
	/**
	 * @return the testCaseLabel
	 */
	public String getTestCaseLabel() {
		return testCaseLabel;
	}
	/**
	 * @param testCaseLabel the testCaseLabel to set
	 */
	public void setTestCaseLabel(String testCaseLabel) {
		this.testCaseLabel = testCaseLabel;
	}
	/**
	 * @return the testCaseName
	 */
	public String getTestCaseName() {
		return testCaseName;
	}
	/**
	 * @param testCaseName the testCaseName to set
	 */
	public void setTestCaseName(String testCaseName) {
		this.testCaseName = testCaseName;
	}
	/**
	 * @return the testSQLScript
	 */
	public String getTestSQLScript() {
		return testSQLScript;
	}
	/**
	 * @param testSQLScript the testSQLScript to set
	 */
	public void setTestSQLScript(String testSQLScript) {
		this.testSQLScript = testSQLScript;
	}
	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}
	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * @return the createdBy
	 */
	public String getCreatedBy() {
		return createdBy;
	}
	/**
	 * @param createdBy the createdBy to set
	 */
	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}
	/**
	 * @return the createdDate
	 */
	public String getCreatedDate() {
		return createdDate;
	}
	/**
	 * @param createdDate the createdDate to set
	 */
	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}
	/**
	 * @return the modifiedBy
	 */
	public String getModifiedBy() {
		return modifiedBy;
	}
	/**
	 * @param modifiedBy the modifiedBy to set
	 */
	public void setModifiedBy(String modifiedBy) {
		this.modifiedBy = modifiedBy;
	}
	/**
	 * @return the modifiedDate
	 */
	public String getModifiedDate() {
		return modifiedDate;
	}
	/**
	 * @param modifiedDate the modifiedDate to set
	 */
	public void setModifiedDate(String modifiedDate) {
		this.modifiedDate = modifiedDate;
	}
	/**
	 * @return the stepName
	 */
	public String getStepName() {
		return stepName;
	}
	/**
	 * @param stepName the stepName to set
	 */
	public void setStepName(String stepName) {
		this.stepName = stepName;
	}
	/**
	 * @return the projectId
	 */
	public String getProjectId() {
		return projectId;
	}
	/**
	 * @param projectId the projectId to set
	 */
	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}
	/**
	 * @return the stepId
	 */
	public String getStepId() {
		return stepId;
	}
	/**
	 * @param stepId the stepId to set
	 */
	public void setStepId(String stepId) {
		this.stepId = stepId;
	}
	/**
	 * @return the mapId
	 */
	public String getMapId() {
		return mapId;
	}
	/**
	 * @param mapId the mapId to set
	 */
	public void setMapId(String mapId) {
		this.mapId = mapId;
	}
	/**
	 * @return the testDocName
	 */
	public String getTestDocName() {
		return testDocName;
	}
	/**
	 * @param testDocName the testDocName to set
	 */
	public void setTestDocName(String testDocName) {
		this.testDocName = testDocName;
	}
	/**
	 * @return the testDocType
	 */
	public String getTestDocType() {
		return testDocType;
	}
	/**
	 * @param testDocType the testDocType to set
	 */
	public void setTestDocType(String testDocType) {
		this.testDocType = testDocType;
	}
	/**
	 * @return the testDocIntededUseDescr
	 */
	public String getTestDocIntededUseDescr() {
		return testDocIntededUseDescr;
	}
	/**
	 * @param testDocIntededUseDescr the testDocIntededUseDescr to set
	 */
	public void setTestDocIntededUseDescr(String testDocIntededUseDescr) {
		this.testDocIntededUseDescr = testDocIntededUseDescr;
	}
	/**
	 * @return the testDocOwner
	 */
	public String getTestDocOwner() {
		return testDocOwner;
	}
	/**
	 * @param testDocOwner the testDocOwner to set
	 */
	public void setTestDocOwner(String testDocOwner) {
		this.testDocOwner = testDocOwner;
	}
	/**
	 * @return the testStepId
	 */
	public String getTestStepId() {
		return testStepId;
	}
	/**
	 * @param testStepId the testStepId to set
	 */
	public void setTestStepId(String testStepId) {
		this.testStepId = testStepId;
	}
	/**
	 * @return the testDocId
	 */
	public String getTestDocId() {
		return testDocId;
	}
	/**
	 * @param testDocId the testDocId to set
	 */
	public void setTestDocId(String testDocId) {
		this.testDocId = testDocId;
	}
	/**
	 * @return the lastModifiedBy
	 */
	public String getLastModifiedBy() {
		return lastModifiedBy;
	}
	/**
	 * @param lastModifiedBy the lastModifiedBy to set
	 */
	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}
	/**
	 * @return the lastModifiedDateTime
	 */
	public String getLastModifiedDateTime() {
		return lastModifiedDateTime;
	}
	/**
	 * @param lastModifiedDateTime the lastModifiedDateTime to set
	 */
	public void setLastModifiedDateTime(String lastModifiedDateTime) {
		this.lastModifiedDateTime = lastModifiedDateTime;
	}
	/**
	 * @return the testDocObject
	 */
	public String getTestDocObject() {
		return testDocObject;
	}
	/**
	 * @param testDocObject the testDocObject to set
	 */
	public void setTestDocObject(String testDocObject) {
		this.testDocObject = testDocObject;
	}
	/**
	 * @return the approvedBy
	 */
	public String getApprovedBy() {
		return approvedBy;
	}
	/**
	 * @param approvedBy the approvedBy to set
	 */
	public void setApprovedBy(String approvedBy) {
		this.approvedBy = approvedBy;
	}
	/**
	 * @return the testDocApprovalDate
	 */
	public String getTestDocApprovalDate() {
		return testDocApprovalDate;
	}
	/**
	 * @param testDocApprovalDate the testDocApprovalDate to set
	 */
	public void setTestDocApprovalDate(String testDocApprovalDate) {
		this.testDocApprovalDate = testDocApprovalDate;
	}
	/**
	 * @return the documentStatus
	 */
	public String getDocumentStatus() {
		return documentStatus;
	}
	/**
	 * @param documentStatus the documentStatus to set
	 */
	public void setDocumentStatus(String documentStatus) {
		this.documentStatus = documentStatus;
	}
	/**
	 * @return the approvalFlag
	 */
	public String getApprovalFlag() {
		return approvalFlag;
	}
	/**
	 * @param approvalFlag the approvalFlag to set
	 */
	public void setApprovalFlag(String approvalFlag) {
		this.approvalFlag = approvalFlag;
	}
	/**
	 * @return the successOption
	 */
	public String getSuccessOption() {
		return successOption;
	}
	/**
	 * @param successOption the successOption to set
	 */
	public void setSuccessOption(String successOption) {
		this.successOption = successOption;
	}
	/**
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}
	/**
	 * @param message the message to set
	 */
	public void setMessage(String message) {
		this.message = message;
	}
	/**
	 * @return the saveFilePath
	 */
	public String getSaveFilePath() {
		return saveFilePath;
	}
	/**
	 * @param saveFilePath the saveFilePath to set
	 */
	public void setSaveFilePath(String saveFilePath) {
		this.saveFilePath = saveFilePath;
	}
	/**
	 * @return the attachDoc
	 */
	public String getAttachDoc() {
		return attachDoc;
	}
	/**
	 * @param attachDoc the attachDoc to set
	 */
	public void setAttachDoc(String attachDoc) {
		this.attachDoc = attachDoc;
	}
	/**
	 * @return the attachFile
	 */
	public java.io.File getAttachFile() {
		// Returns the File reference that was stored, or null if none was set.
		return attachFile;
	}
	/**
	 * @param attachFile the attachFile to set
	 */
	public void setAttachFile(java.io.File attachFile) {
		this.attachFile = attachFile;
	}
	/**
	 * @return the docMode
	 */
	public String getDocMode() {
		return docMode;
	}
	/**
	 * @param docMode the docMode to set
	 */
	public void setDocMode(String docMode) {
		this.docMode = docMode;
	}
	/**
	 * @return the extendable
	 */
	public String getExtendable() {
		return extendable;
	}
	/**
	 * @param extendable the extendable to set
	 */
	public void setExtendable(String extendable) {
		this.extendable = extendable;
	}
	/**
	 * @return the expectedResult
	 */
	public String getExpectedResult() {
		return expectedResult;
	}
	/**
	 * @param expectedResult the expectedResult to set
	 */
	public void setExpectedResult(String expectedResult) {
		this.expectedResult = expectedResult;
	}
	/**
	 * @return the actualResult
	 */
	public String getActualResult() {
		return actualResult;
	}
	/**
	 * @param actualResult the actualResult to set
	 */
	public void setActualResult(String actualResult) {
		this.actualResult = actualResult;
	}
	/**
	 * @return the validationStepStatus
	 */
	public String getValidationStepStatus() {
		return validationStepStatus;
	}
	/**
	 * @param validationStepStatus the validationStepStatus to set
	 */
	public void setValidationStepStatus(String validationStepStatus) {
		this.validationStepStatus = validationStepStatus;
	}
	/**
	 * @return the validationTypeId
	 */
	public String getValidationTypeId() {
		return validationTypeId;
	}
	/**
	 * @param validationTypeId the validationTypeId to set
	 */
	public void setValidationTypeId(String validationTypeId) {
		this.validationTypeId = validationTypeId;
	}
	/**
	 * @return the validationStepType
	 */
	public String getValidationStepType() {
		return validationStepType;
	}
	/**
	 * @param validationStepType the validationStepType to set
	 */
	public void setValidationStepType(String validationStepType) {
		this.validationStepType = validationStepType;
	}
	/**
	 * @return the statusId
	 */
	public String getStatusId() {
		return statusId;
	}
	/**
	 * @param statusId the statusId to set
	 */
	public void setStatusId(String statusId) {
		this.statusId = statusId;
	}
	/**
	 * @return the statusName
	 */
	public String getStatusName() {
		return statusName;
	}
	/**
	 * @param statusName the statusName to set
	 */
	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}
	/**
	 * @return the testCaseTypeId
	 */
	public String getTestCaseTypeId() {
		return testCaseTypeId;
	}
	/**
	 * @param testCaseTypeId the testCaseTypeId to set
	 */
	public void setTestCaseTypeId(String testCaseTypeId) {
		this.testCaseTypeId = testCaseTypeId;
	}
	/**
	 * @return the testTypeName
	 */
	public String getTestTypeName() {
		return testTypeName;
	}
	/**
	 * @param testTypeName the testTypeName to set
	 */
	public void setTestTypeName(String testTypeName) {
		this.testTypeName = testTypeName;
	}
	/**
	 * @return the priorityId
	 */
	public String getPriorityId() {
		return priorityId;
	}
	/**
	 * @param priorityId the priorityId to set
	 */
	public void setPriorityId(String priorityId) {
		this.priorityId = priorityId;
	}
	/**
	 * @return the priorityName
	 */
	public String getPriorityName() {
		return priorityName;
	}
	/**
	 * @param priorityName the priorityName to set
	 */
	public void setPriorityName(String priorityName) {
		this.priorityName = priorityName;
	}
	/**
	 * @return the tableId
	 */
	public String getTableId() {
		return tableId;
	}
	/**
	 * @param tableId the tableId to set
	 */
	public void setTableId(String tableId) {
		this.tableId = tableId;
	}
	/**
	 * @return the testCaseComments
	 */
	public String getTestCaseComments() {
		return testCaseComments;
	}
	/**
	 * @param testCaseComments the testCaseComments to set
	 */
	public void setTestCaseComments(String testCaseComments) {
		this.testCaseComments = testCaseComments;
	}
	/**
	 * @return the testStepComments
	 */
	public String getTestStepComments() {
		return testStepComments;
	}
	/**
	 * @param testStepComments the testStepComments to set
	 */
	public void setTestStepComments(String testStepComments) {
		this.testStepComments = testStepComments;
	}
	/**
	 * @return the testCaseActualResult
	 */
	public String getTestCaseActualResult() {
		return testCaseActualResult;
	}
	/**
	 * @param testCaseActualResult the testCaseActualResult to set
	 */
	public void setTestCaseActualResult(String testCaseActualResult) {
		this.testCaseActualResult = testCaseActualResult;
	}
	/**
	 * @return the testCaseExpectedResult
	 */
	public String getTestCaseExpectedResult() {
		return testCaseExpectedResult;
	}
	/**
	 * @param testCaseExpectedResult the testCaseExpectedResult to set
	 */
	public void setTestCaseExpectedResult(String testCaseExpectedResult) {
		this.testCaseExpectedResult = testCaseExpectedResult;
	}
	/**
	 * @return the documentLink
	 */
	public String getDocumentLink() {
		return documentLink;
	}
	/**
	 * @param documentLink the documentLink to set
	 */
	public void setDocumentLink(String documentLink) {
		this.documentLink = documentLink;
	}

	/**
	 * @return the isPublished
	 */
	public String getIsPublished() {
		return isPublished;
	}
	/**
	 * @param isPublished the isPublished to set
	 */
	public void setIsPublished(String isPublished) {
		this.isPublished = isPublished;
	}
	/**
	 * @return the isSystemBased
	 */
	public String getIsSystemBased() {
		return isSystemBased;
	}
	/**
	 * @param isSystemBased the isSystemBased to set
	 */
	public void setIsSystemBased(String isSystemBased) {
		this.isSystemBased = isSystemBased;
	}
	/**
	 * approved is separate from approvalFlag and approvedBy, and none of them is derived from
	 * another.
	 */
	public String getApproved() {
		return approved;
	}
	public void setApproved(String approved) {
		this.approved = approved;
	}
	
}
