/*
 * Serializable record of one validation step in a test case. It holds the owning test case, the
 * step number and name, the expected and actual results, a status, response details and audit
 * fields. Every value is set and read through a plain accessor with no checks.
 */
package com.brivonix.mappingmanager.vo;

import java.io.Serializable;

/**
 * One validation step of a test case.
 */
public class ValidationStepsVo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The test case id is text, not a number, while the step number below is an int.
	 */
	private String testCaseId;
	private String testCaseName;
	/**
	 * Because this is a primitive, an unset step reads as 0 rather than null. Step numbers are not
	 * checked here for order or duplicates.
	 */
	private int stepNumber;
	private String stepName;
	private String validationStepType;
	private String description;
	/**
	 * Expected and actual results are free text side by side. Nothing here compares them or
	 * derives status from them.
	 */
	private String expectedResult;
	private String actualResult;
	private String status;
	private String comments;
	/**
	 * The response code is a String, so it is kept exactly as given, including leading zeros or
	 * non-numeric text.
	 */
	private String responseCode;
	private String responseMessage;
	private String createdBy;
	/**
	 * Audit dates are plain strings with no format check and no ordering rule between created and
	 * modified.
	 */
	private String createdDate;
	private String modifiedBy;
	private String modifiedDate;

	public String getTestCaseId() {
		return testCaseId;
	}

	public void setTestCaseId(String testCaseId) {
		this.testCaseId = testCaseId;
	}

	public String getTestCaseName() {
		return testCaseName;
	}

	public void setTestCaseName(String testCaseName) {
		this.testCaseName = testCaseName;
	}

	public int getStepNumber() {
		return stepNumber;
	}

	public void setStepNumber(int stepNumber) {
		this.stepNumber = stepNumber;
	}

	public String getStepName() {
		return stepName;
	}

	public void setStepName(String stepName) {
		this.stepName = stepName;
	}

	public String getValidationStepType() {
		return validationStepType;
	}

	public void setValidationStepType(String validationStepType) {
		this.validationStepType = validationStepType;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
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

	public String getModifiedBy() {
		return modifiedBy;
	}

	public void setModifiedBy(String modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	public String getModifiedDate() {
		return modifiedDate;
	}

	public void setModifiedDate(String modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

}
