package com.brivonix.mappingmanager.vo;

import com.ads.api.beans.kv.KeyValue;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Value object for one test case together with its steps, documents and response status. Most
 * String fields start as "" so callers can read them without a null check. testCaseId,
 * responseCode, responseMessage, objectTypeId and tableId start as null, and so do
 * excelInvalidRows and keyValuesList.
 */
public class TestCasesVo implements Serializable {

    /**
     * This is a fixed value. Serialized copies only stay compatible if it is changed whenever a
     * field change breaks the stored form.
     */
    private static final long serialVersionUID = 1L;
    /**
     * This has no default, unlike most fields, so getTestCaseId returns null until it is set.
     */
    private String testCaseId;
    private String testCaseLabel = "";
    private String testCaseName = "";
    private String testSQLScript = "";
    private String description = "";
    private String createdBy = "";
    /**
     * Dates are kept as Strings, and no format is enforced here.
     */
    private String createdDate = "";
    private String modifiedBy = "";
    private String modifiedDate = "";
    private String stepName = "";
    private String projectId = "";
    private String projectName = "";
    /**
     * This is a separate field from testStepId (line 37). Neither is derived from the other.
     */
    private String stepId = "";
    private String mapId = "";
    private String mapName = "";
    private String subjectId = "";
    private String subjectName = "";
    private String testDocName = "";
    private String testDocType = "";
    private String testDocIntededUseDescr = "";
    private String testDocOwner = "";
    /**
     * This is a separate field from stepId. Neither is derived from the other.
     */
    private String testStepId = "";
    private String testDocId = "";
    /**
     * This is kept apart from modifiedBy. The two are never synced.
     */
    private String lastModifiedBy = "";
    /**
     * This is kept apart from modifiedDate. The two are never synced.
     */
    private String lastModifiedDateTime = "";
    private String testDocObject = "";
    private String approvedBy = "";
    private String testDocApprovalDate = "";
    private String documentStatus = "";
    /**
     * This is kept as a String, and its default is "".
     */
    private String approvalFlag = "";
    private String successOption = "";
    private String message = "";
    private String saveFilePath = "";
    private String attachDoc = "";
    /**
     * java.io.File serializes only its path name, not the file contents.
     */
    private File attachFile;
    private String docMode = "";
    private String extendable = "";
    /**
     * This is separate from testCaseExpectedResult. The two are never synced.
     */
    private String expectedResult = "";
    /**
     * This is separate from testCaseActualResult. The two are never synced.
     */
    private String actualResult = "";
    private String validationStepStatus = "";
    private String validationTypeId = "";
    private String validationStepType = "";
    private String statusId = "";
    private String statusName = "";
    private String testCaseTypeId = "";
    private String testTypeName = "";
    private String priorityId = "";
    private String priorityName = "";
    /**
     * This is a separate field from testCaseLabel (line 17). The two have different getters and
     * are never synced.
     */
    private String testcaseLabel = "";
    private String testCaseLevel = "";
    /**
     * This is a primitive, so it defaults to false and can never be null.
     */
    private boolean isCopied;
    private String stepDescription = "";
    private String validationTypeName = "";
    private String testCaseComments = "";
    private String testStepComments = "";
    private String testCaseActualResult = "";
    private String testCaseExpectedResult = "";
    /**
     * This stays null until it is set. Callers must tell the difference between null (never set)
     * and an empty list.
     */
    private List<Integer> excelInvalidRows;
    /**
     * This is a primitive, so it defaults to false until setValidExcelCase is called.
     */
    private boolean validExcelCase;
    private String externalTestcaseId = "";
    private String externalStepId = "";

    /**
     * The default LinkedHashMap keeps steps in the order they were added. getValidationStepsList
     * depends on this order.
     */
    private Map<String, ValidationStepsVo> _validationStepMap = new LinkedHashMap<String, ValidationStepsVo>();

    /**
     * The default is an empty ArrayList, so getTestCaseDocuments returns a list that can be
     * changed and that is this object's own list. After setTestCaseDocuments, the list belongs to
     * the caller and may be null.
     */
    private List<TestCaseDocVo> testCaseDocuments = new ArrayList<TestCaseDocVo>();
    private String documentLink = "";
    private String objectId="";
    private String objectName="";
    /**
     * This is a String, not a boolean, and its default is "".
     */
    private String isPublished="";
    /**
     * This is a String, not a boolean, and its default is "".
     */
    private String isSystemBased="";
    /**
     * This is a String, not a boolean, and its default is "".
     */
    private String approved="";
    /**
     * This has no default and stays null until it is set.
     */
    private String responseCode;
    /**
     * This has no default and stays null until it is set.
     */
    private String responseMessage;

    /**
     * This stays null until it is set, unlike the empty-string String fields.
     */
    private List<KeyValue> keyValuesList;

    /**
     * This has no default and stays null until it is set.
     */
    private String objectTypeId;
    /**
     * This has no default and stays null until it is set.
     */
    private String tableId;

    public String getStepDescription() {
		return stepDescription;
	}

	public void setStepDescription(String stepDescription) {
		this.stepDescription = stepDescription;
	}

	/**
	 * The getter is named isIsCopied because bean naming adds "is" to the property name
	 * "isCopied". Renaming it changes the property name seen by bean-based binders.
	 */
	public boolean isIsCopied() {
        return isCopied;
    }

    public void setIsCopied(boolean isCopied) {
        this.isCopied = isCopied;
    }

    public String getTestCaseLevel() {
        return testCaseLevel;
    }

    public void setTestCaseLevel(String testCaseLevel) {
        this.testCaseLevel = testCaseLevel;
    }

    /**
     * This reads testcaseLabel, not testCaseLabel.
     */
    public String getTestcaseLabel() {
        return testcaseLabel;

    }
/**
	 * @return the testCaseId
	 */
	public String getTestCaseId() {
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
	 * @return the projectName
	 */
	public String getProjectName() {
		return projectName;
	}

	/**
	 * @param projectName the projectName to set
	 */
	public void setProjectName(String projectName) {
		this.projectName = projectName;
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
	 * @return the mapName
	 */
	public String getMapName() {
		return mapName;
	}

	/**
	 * @param mapName the mapName to set
	 */
	public void setMapName(String mapName) {
		this.mapName = mapName;
	}

	/**
	 * @return the subjectId
	 */
	public String getSubjectId() {
		return subjectId;
	}

	/**
	 * @param subjectId the subjectId to set
	 */
	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	/**
	 * @return the subjectName
	 */
	public String getSubjectName() {
		return subjectName;
	}

	/**
	 * @param subjectName the subjectName to set
	 */
	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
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
	 * @return the attachFile
	 */
	public File getAttachFile() {
		return attachFile;
	}

	/**
	 * @param attachFile the attachFile to set
	 */
	public void setAttachFile(File attachFile) {
		// This accepts null. Only the path name is kept when the object is serialized.
		this.attachFile = attachFile;
	}

	public String getDocMode() {
		return docMode;
	}

	public void setDocMode(String docMode) {
		this.docMode = docMode;
	}

	public String getExtendable() {
		return extendable;
	}

	public void setExtendable(String extendable) {
		this.extendable = extendable;
	}

	public String getExpectedResult() {
		return expectedResult;
	}

	public void setExpectedResult(String expectedResult) {
		this.expectedResult = expectedResult;
	}

	public String getActualResult() {
		return actualResult;
	}

	public void setActualResult(String actualResult) {
		this.actualResult = actualResult;
	}

	public String getValidationStepStatus() {
		return validationStepStatus;
	}

	public void setValidationStepStatus(String validationStepStatus) {
		this.validationStepStatus = validationStepStatus;
	}

	public String getValidationTypeId() {
		return validationTypeId;
	}

	public void setValidationTypeId(String validationTypeId) {
		this.validationTypeId = validationTypeId;
	}

	public String getValidationStepType() {
		return validationStepType;
	}

	public void setValidationStepType(String validationStepType) {
		this.validationStepType = validationStepType;
	}

	public String getStatusId() {
		return statusId;
	}

	public void setStatusId(String statusId) {
		this.statusId = statusId;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public String getTestCaseTypeId() {
		return testCaseTypeId;
	}

	public void setTestCaseTypeId(String testCaseTypeId) {
		this.testCaseTypeId = testCaseTypeId;
	}

	public String getTestTypeName() {
		return testTypeName;
	}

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

	public Map<String, ValidationStepsVo> getValidationStepMap() {
		// This returns the live map, not a copy. Entries put into it directly skip the name sync
		// done in addValidationStep.
		return _validationStepMap;
	}

	public void setValidationStepMap(
			Map<String, ValidationStepsVo> _validationStepMap) {
		// This replaces the map with the caller's instance, which is kept, not copied. Passing
		// null makes getValidationStep, addValidationStep and getValidationStepsList throw.
		// Passing a map that is not ordered loses the insertion order that the default
		// LinkedHashMap keeps.
		this._validationStepMap = _validationStepMap;
	}

	/**
	 * @param stepName the name of the step
	 * @return the validation step stored under that name, or null
	 */
	public ValidationStepsVo getValidationStep(String stepName) {
		// The map allows null keys and values, so a null result can mean either that no step has
		// this name or that a null step was stored under it. This throws if setValidationStepMap
		// was given null.
		return _validationStepMap.get(stepName);
	}

	/**
	 * Adds a validation step under the given name, also setting it as the step's name.
	 * @param name the step name
	 * @param _validationStep the validation step
	 */
	public void addValidationStep(String name, ValidationStepsVo _validationStep) {
		// The key and the step's own name are set from the same argument, so a step found by
		// getValidationStep(name) always reports that name. This only holds while the map is
		// changed through this method.
		_validationStep.setStepName(name);
		// A second step added under a name that is already present replaces the first one. It
		// keeps the first one's place in the iteration order, because the map is a LinkedHashMap.
		// A null name is accepted by LinkedHashMap. A null step fails on the line above with a
		// NullPointerException before the map is touched.
		_validationStepMap.put(name, _validationStep);
	}

	/**
	 * @return validation step results
	 */
	public List getValidationStepsList() {
		// This returns a new list built from the current values, in insertion order. Changes to
		// the list do not reach the map, and steps added later do not appear in it. The list is
		// raw, so callers must cast each element to ValidationStepsVo.
		return new ArrayList(_validationStepMap.values());
	}

	public List<TestCaseDocVo> getTestCaseDocuments() {
		// This returns the live list, so adding to it changes this object.
		return testCaseDocuments;
	}

	public void setTestCaseDocuments(List<TestCaseDocVo> testCaseDocuments) {
		// This stores the caller's list as given, without copying it.
		this.testCaseDocuments = testCaseDocuments;
	}

	/**
	 * @return the validationTypeName
	 */
	public String getValidationTypeName() {
		return validationTypeName;
	}

	/**
	 * @param validationTypeName the validationTypeName to set
	 */
	public void setValidationTypeName(String validationTypeName) {
		this.validationTypeName = validationTypeName;
	}

	public List<Integer> getExcelInvalidRows() {
		// This may return null if no setter call was made.
		return excelInvalidRows;
	}

	public void setExcelInvalidRows(List<Integer> excelInvalidRows) {
		this.excelInvalidRows = excelInvalidRows;
	}

	public String getTestCaseComments() {
		return testCaseComments;
	}

	/**
	 * This accepts null, which replaces the "" default.
	 */
	public void setTestCaseComments(final String testCaseComments) {
		this.testCaseComments = testCaseComments;
	}

	public String getTestStepComments() {
		return testStepComments;
	}

	/**
	 * This accepts null, which replaces the "" default.
	 */
	public void setTestStepComments(final String testStepComments) {
		this.testStepComments = testStepComments;
	}

	public String getTestCaseActualResult() {
		return testCaseActualResult;
	}

	public void setTestCaseActualResult(String testCaseActualResult) {
		this.testCaseActualResult = testCaseActualResult;
	}

	/**
	 *
	 * @return String testCaseExpectedResult;
	 */
	public String getTestCaseExpectedResult() {
		return testCaseExpectedResult;
	}

	public void setTestCaseExpectedResult(String testCaseExpectedResult) {
		this.testCaseExpectedResult = testCaseExpectedResult;
	}

	public boolean isValidExcelCase() {
		return validExcelCase;
	}

	/**
	 * @param validExcelCase the validExcelCase to set
	 */
	public void setValidExcelCase(boolean validExcelCase) {
		this.validExcelCase = validExcelCase;
	}

	public String getExternalTestcaseId() {
		return externalTestcaseId;
	}

	public void setExternalTestcaseId(String externalTestcaseId) {
		this.externalTestcaseId = externalTestcaseId;
	}

	public String getExternalStepId() {
		return externalStepId;
	}

	public void setExternalStepId(String externalStepId) {
		this.externalStepId = externalStepId;
	}
	public String getDocumentLink() {
		return documentLink;
	}

	public void setDocumentLink(String documentLink) {
		this.documentLink = documentLink;
	}

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	public String getIsPublished() {
		return isPublished;
	}

	public void setIsPublished(String isPublished) {
		this.isPublished = isPublished;
	}

	public String getIsSystemBased() {
		return isSystemBased;
	}

	public void setIsSystemBased(String isSystemBased) {
		this.isSystemBased = isSystemBased;
	}

	public String getApproved() {
		return approved;
	}

	public void setApproved(String approved) {
		this.approved = approved;
	}

	public String getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}

	public String getResponseMessage() {
		return responseMessage;
	}

	public void setResponseMessage(String responseMessage) {
		this.responseMessage = responseMessage;
	}

	public List<KeyValue> getKeyValuesList() {
		// This may return null if the field was never set.
		return keyValuesList;
	}

	public void setKeyValuesList(List<KeyValue> keyValuesList) {
		this.keyValuesList = keyValuesList;
	}

	public String getObjectTypeId() {
		return objectTypeId;
	}

	public void setObjectTypeId(String objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	public String getTableId() {
		return tableId;
	}

	public void setTableId(String tableId) {
		this.tableId = tableId;
	}
}
