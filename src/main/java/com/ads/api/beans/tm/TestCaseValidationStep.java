/*
 * Mutable data holder for one validation step of a test case: descriptive texts, a status and a
 * step type each kept both as a display string and a numeric id, and created/modified audit
 * fields. Values change only through the setters, which store whatever they are given without
 * checks, so keeping a string and its id consistent is up to the caller.
 */
package com.ads.api.beans.tm;

/**
 * A validation step of a test case. Status and step type ids are -1 until set.
 */
public class TestCaseValidationStep {
    /**
     * Defaults to 0, not -1, so an unset step id reads as 0.
     */
    private int validationStepId;
    /**
     * Kept as a string although the step's own id is an int. Like the other text fields it starts
     * as an empty string, so getters return "" rather than null until a setter stores something
     * else, null included.
     */
    private String testCaseId = "";
    private String stepName = "";
    private String description = "";
    private String expectedResult = "";
    private String actualResult = "";
    private String comments = "";
    private String status = "";
    /**
     * Stored independently of status; setting one leaves the other unchanged, so both must be set
     * together to stay in step.
     */
    private int statusId = -1;
    private String validationStepType = "";
    /**
     * Same pairing as status and statusId: the type text and its id are not kept in sync.
     */
    private int validationStepTypeId = -1;
    private String createdBy = "";
    /**
     * Dates are plain strings; no format is parsed or enforced here.
     */
    private String createdDate = "";
    private String modifiedBy = "";
    private String modifiedDate = "";

    public int getValidationStepId() {
        return validationStepId;
    }

    public void setValidationStepId(int validationStepId) {
        this.validationStepId = validationStepId;
    }

    public String getTestCaseId() {
        return testCaseId;
    }

    public void setTestCaseId(String testCaseId) {
        this.testCaseId = testCaseId;
    }

    public String getStepName() {
        return stepName;
    }

    public void setStepName(String stepName) {
        this.stepName = stepName;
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

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getStatusId() {
        return statusId;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }

    public String getValidationStepType() {
        return validationStepType;
    }

    public void setValidationStepType(String validationStepType) {
        this.validationStepType = validationStepType;
    }

    public int getValidationStepTypeId() {
        return validationStepTypeId;
    }

    public void setValidationStepTypeId(int validationStepTypeId) {
        this.validationStepTypeId = validationStepTypeId;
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
