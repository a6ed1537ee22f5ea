/*
 * Holds one test case as a plain bean in which every field, ids, flags and dates included, is a
 * string starting as "". No value is parsed, converted or checked here, and a getter returns null
 * only after its setter has been given null. Each id sits beside a matching name (type, status,
 * priority, project), and the two are set separately, so nothing keeps them in step.
 */
package com.ads.api.beans.tm;

/**
 * A test case of a mapping or project, as the Test Manager API reads and writes it. Ids are kept as text as the API passes them.
 */
public class TestCase {
    /**
     * Both the internal and the external ids are free text; neither setter checks format or
     * uniqueness.
     */
    private String testCaseId = "";
    private String externalTestcaseId = "";
    private String testCaseLabel = "";
    private String testCaseName = "";
    private String description = "";
    /**
     * Expected and actual results are stored separately and never compared here.
     */
    private String expectedResult = "";
    private String actualResult = "";
    /**
     * The SQL is only stored as text; nothing in this class runs or validates it.
     */
    private String testSQLScript = "";
    private String testCaseComments = "";
    /**
     * The type id and testTypeName are held independently, as with status and priority.
     */
    private String testCaseTypeId = "";
    private String testTypeName = "";
    /**
     * Setting statusId does not change statusName, nor the reverse, so a caller that changes one
     * must set the other too.
     */
    private String statusId = "";
    private String statusName = "";
    private String priorityId = "";
    private String priorityName = "";
    /**
     * A test case can carry both a project id and a map id; nothing here requires either one or
     * makes them exclusive.
     */
    private String projectId = "";
    private String projectName = "";
    private String mapId = "";
    /**
     * approved and approvalFlag are two separate text fields with no rule linking them, and
     * neither is a boolean, so any string is stored as given.
     */
    private String approved = "";
    private String approvalFlag = "";
    /**
     * Also text rather than a boolean.
     */
    private String extendable = "";
    private String createdBy = "";
    /**
     * Created and modified dates are plain strings, so the class neither parses nor orders them;
     * createdBy and modifiedBy are likewise changed only by their own setters.
     */
    private String createdDate = "";
    private String modifiedBy = "";
    private String modifiedDate = "";

    public String getTestCaseId() {
        return testCaseId;
    }

    /**
     * Stores the argument as is, so passing null replaces the "" default with null.
     */
    public void setTestCaseId(String testCaseId) {
        this.testCaseId = testCaseId;
    }

    public String getExternalTestcaseId() {
        return externalTestcaseId;
    }

    public void setExternalTestcaseId(String externalTestcaseId) {
        this.externalTestcaseId = externalTestcaseId;
    }

    public String getTestCaseLabel() {
        return testCaseLabel;
    }

    public void setTestCaseLabel(String testCaseLabel) {
        this.testCaseLabel = testCaseLabel;
    }

    public String getTestCaseName() {
        return testCaseName;
    }

    public void setTestCaseName(String testCaseName) {
        this.testCaseName = testCaseName;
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

    public String getTestSQLScript() {
        return testSQLScript;
    }

    public void setTestSQLScript(String testSQLScript) {
        this.testSQLScript = testSQLScript;
    }

    public String getTestCaseComments() {
        return testCaseComments;
    }

    public void setTestCaseComments(String testCaseComments) {
        this.testCaseComments = testCaseComments;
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

    public String getPriorityId() {
        return priorityId;
    }

    public void setPriorityId(String priorityId) {
        this.priorityId = priorityId;
    }

    public String getPriorityName() {
        return priorityName;
    }

    public void setPriorityName(String priorityName) {
        this.priorityName = priorityName;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getMapId() {
        return mapId;
    }

    public void setMapId(String mapId) {
        this.mapId = mapId;
    }

    public String getApproved() {
        return approved;
    }

    public void setApproved(String approved) {
        this.approved = approved;
    }

    public String getApprovalFlag() {
        return approvalFlag;
    }

    public void setApprovalFlag(String approvalFlag) {
        this.approvalFlag = approvalFlag;
    }

    public String getExtendable() {
        return extendable;
    }

    public void setExtendable(String extendable) {
        this.extendable = extendable;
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

    /**
     * Like every setter here, it writes only its own field.
     */
    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }
}
