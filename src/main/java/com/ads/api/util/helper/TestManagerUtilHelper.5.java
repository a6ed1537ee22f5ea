package com.ads.api.util.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.tm.TestCase;
import com.ads.api.beans.tm.TestCaseValidationStep;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.api.util.TestManagerUtil;
import com.ads.workflowmanager.helper.WorkflowNodeHelper;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Validates validation steps and checks the caller's permission before steps are added, read or
 * deleted for a test case. Every database method takes its own pooled connection and releases it
 * in its finally block.
 */
public class TestManagerUtilHelper {

    private TestManagerUtil _testManagerUtil;
    private static final Logger logger = LogManager
	    .getLogger(TestManagerUtilHelper.class.getName());

    /**
     * Adds a batch of steps to the test case found by node id, node type and name. Rejected steps
     * never stop the batch. They are grouped by reason in the user object, and the remaining steps
     * are inserted together.
     */
    public RequestStatus addValidationStepsHelper(int nodeId,
	    Node.NodeType nodeType, String testCaseName,
	    List<TestCaseValidationStep> validationSteps) {
	
	Connection con = null;
	PreparedStatement pstm = null;
	new CommonDao();
	Timestamp timeStamp = CommonDao.getDateTime();
	HashMap resultMap = new HashMap();
	RequestStatus requestStatus = new RequestStatus();
	List<String> stepNames = new ArrayList<String>();
	List invalidStepNemes = new ArrayList();
	List invalidStepObjects = new ArrayList();
	List duplicateStepNames = new ArrayList();
	List invalidStepTypeList = new ArrayList();
	List invalidStepStatusList = new ArrayList();

	// These early returns leave requestSuccess untouched, so only the status message tells the
	// caller what went wrong.
	if (nodeId < 1) {
	    requestStatus.setStatusMessage("Invalid NodeId");
	    return requestStatus;
	}

	if (testCaseName == null || "".equals(testCaseName)) {
	    requestStatus.setStatusMessage("Please provide TestCaseName");
	    return requestStatus;
	}

	if (validationSteps == null || validationSteps.isEmpty()) {
	    requestStatus.setStatusMessage("ValidationStep Object is Mandatory");
	    return requestStatus;
	}

	TestCase testCase = null;

	// A lookup failure sets a message here, but testCase is still null, so the check below returns
	// and replaces that message.
	try {
	    testCase = this.getTestCase(nodeId, nodeType, testCaseName);
	} catch (Exception ex) {

	    LogManager.getLogger(TestManagerUtilHelper.class.getName()).error(
		    "Exception Occured: ", ex);

	    requestStatus.setRequestSuccess(false);
	    requestStatus.setStatusMessage(ex.getMessage());
	}

	if (testCase == null) {
	    requestStatus
		    .setStatusMessage("Invalid combination of NodeId, NodeType and TestCaseName");
	    return requestStatus;
	}

	try {
	    con = ADSConnectionPool.getConnection();
	    pstm = con.prepareStatement(QueryReader
		    .getDBQuery("com.ads.api.util.tm.helper.addtestcasevalidationstep"));

	    // Names already stored for the test case are loaded once before the loop. A new step with
	    // one of those names is counted as a duplicate rather than inserted.
	    List<String> dbStepNamesList = this
		    .getStepNamesByTestcaseId(Integer.parseInt(testCase
			    .getTestCaseId()));

	    for (TestCaseValidationStep validationStep : validationSteps) {

		// Null steps are recorded as null entries, so the reported list shows how many were null
		// but not which positions they held.
		if (validationStep == null) {
		    invalidStepObjects.add(validationStep);
		    continue;
		}
		// Validation Block
		if (validationStep.getStepName() == null
			|| "".equals(validationStep.getStepName())) {
		    invalidStepNemes.add(validationStep);
		    continue;
		}

		// The in-request duplicate check uses stepNames. That list grows only after a step passes
		// every check, so the second of two identical names is the one rejected.
		if (stepNames.contains(validationStep.getStepName())) {
		    duplicateStepNames.add(validationStep);
		    continue;
		}

		if (dbStepNamesList.contains(validationStep.getStepName())) {
		    duplicateStepNames.add(validationStep);
		    continue;
		}

		// A non-empty type name is replaced by its master id in place, which changes the caller's
		// object. The value "-1" from MastersBag means the name is unknown.
		if (!"".equals(validationStep.getValidationStepType())) {
		    String validationStepId = MastersBag
			    .getId(MastersBag.MasterTypes.TEST_CASE_VALIDATAION_STEP,
				    validationStep.getValidationStepType());
		    if ("-1".equals(validationStepId)) {
			invalidStepTypeList.add(validationStep);
			continue;
		    }

		    validationStep.setValidationStepType(validationStepId);
		}

		// Only mapping steps keep a status, mapped to its master id. Every other node type stores
		// an empty status, which is written as SQL null below.
		switch (nodeType) {
		case MM_PROJECT:
		    validationStep.setStatus("");
		    break;

		case MM_MAPPING:
		    // The continue inside this switch case goes on to the next step in the loop, not to
		    // the end of the switch.
		    String status = validationStep.getStatus();
		    if (!"".equals(status)) {
			String statusId = MastersBag.getId(
				MastersBag.MasterTypes.TEST_CASE_STATUS, status);
			if ("-1".equals(statusId)) {
			    invalidStepStatusList.add(validationStep);
			    continue;
			}

			validationStep.setStatus(statusId);
		    }
		    break;

		case SM_TABLE:
		    validationStep.setStatus("");
		    break;
		default:
		    validationStep.setStatus("");
		    break;
		}

		// Validation Block Ends
		stepNames.add(validationStep.getStepName());

		validationStep.setTestCaseId(testCase.getTestCaseId());

		// The name is checked for emptiness before trimming. A name of blanks passes that check
		// and is then stored as null here.
		pstm.setString(
			1,
			validationStep.getStepName().trim().equals("") ? null
				: validationStep.getStepName().trim());
		pstm.setInt(2, Integer.parseInt(validationStep.getTestCaseId()));
		pstm.setString(3, validationStep.getDescription());
		pstm.setString(
			4,
			validationStep.getValidationStepType().equals("") ? null
				: validationStep.getValidationStepType());
		pstm.setString(5, validationStep.getActualResult());
		pstm.setString(6, validationStep.getExpectedResult());
		pstm.setString(7, validationStep.getComments());
		// Empty type and status strings are stored as SQL null instead of empty text.
		pstm.setString(8, validationStep.getStatus().equals("") ? null
			: validationStep.getStatus()); // status
		// Creator and modifier both get the current user and the single timestamp taken at the
		// start of the method.
		pstm.setString(9, _testManagerUtil.getUserDetails().getUserId());
		pstm.setTimestamp(10, timeStamp);
		pstm.setString(11, _testManagerUtil.getUserDetails().getUserId());
		pstm.setTimestamp(12, timeStamp);

		pstm.addBatch();
	    }// End Validation steps loop

	    if (invalidStepNemes.size() > 0) {
		resultMap.put("INVALID_TESTCASE_VALIDATION_STEP_NAME",
			invalidStepNemes);
	    }
	    if (invalidStepObjects.size() > 0) {
		resultMap.put("INVALID_TESTCASE_VALIDATION_OBJECT",
			invalidStepObjects);
	    }
	    if (duplicateStepNames.size() > 0) {
		resultMap.put("DUPLICATE_TESTCASE_VALIDATION_STEP_NAME",
			duplicateStepNames);
	    }
	    if (invalidStepTypeList.size() > 0) {
		resultMap.put("INVALID_TESTCASE_VALIDATION_STEP_TYPE",
			invalidStepTypeList);
	    }
	    if (invalidStepStatusList.size() > 0) {
		resultMap.put("INVALID_TESTCASE_VALIDATION_STEP_STATUS",
			invalidStepStatusList);
	    }
	    // The rejection map is attached before the batch runs. It is still returned if the insert
	    // throws.
	    requestStatus.setUserObject(resultMap);

	    // If every step was rejected, the batch is empty. Its result array then has length zero,
	    // so the request is marked failed even though no SQL error occurred.
	    int[] batchResults = pstm.executeBatch();

	    if (batchResults.length > 0) {
		requestStatus.setRequestSuccess(true);
		requestStatus.setStatusMessage("ValidationSteps Added Successfully");
		// Workflow status is cleared only for mapping and table nodes, after at least one insert.
		// Project nodes skip this step.
		boolean eligibleToDeleteWFStatus = false;
		String nodeTypeId = "";
		switch (nodeType) {
		case MM_MAPPING:
		    eligibleToDeleteWFStatus = true;
		    nodeTypeId = AMMObjectTypes.MM_MAPPING_ID;
		    break;
		case SM_TABLE:
		    eligibleToDeleteWFStatus = true;
		    nodeTypeId = AMMObjectTypes.SM_TABLE_ID;
		    break;
		default:
		    break;
		}
		if (eligibleToDeleteWFStatus == true) {
		    WorkflowNodeHelper nodeHelper = new WorkflowNodeHelper();
		    nodeHelper
			    .deleteWorkFlowStatus(
				    ApplicationUtil.parseInt(nodeId),
				    ApplicationUtil
					    .parseInt(nodeTypeId),
				    WorkflowNode.ActionPerformed.UPDATED);
		}

	    } else {
		requestStatus.setRequestSuccess(false);
	    }
	} catch (SQLException sqlException) {
	    requestStatus.setRequestSuccess(false);
	    requestStatus.setStatusMessage(sqlException.getMessage());
	    logger.error(sqlException.getMessage(), sqlException);
	} finally {
	    ADSConnectionPool.release(null, pstm, con);
	}

	return requestStatus;
    }

    /**
     * Single-step entry point. It delegates to the helper, which does validation and the
     * permission check.
     */
    public RequestStatus addValidationStep(int testCaseId,
	    TestCaseValidationStep validationStep) {
	return addValidationStepHelper(testCaseId, validationStep);
    }

    /**
     * Adds one step after validating the type and status and looking up the owning object. Its
     * permission key depends on the owning object type.
     */
    public RequestStatus addValidationStepHelper(int testCaseId,
	    TestCaseValidationStep validationStep) {

	RequestStatus requestStatus = new RequestStatus();

	try {

	    if (testCaseId < 1) {
		requestStatus.setStatusMessage("Invalid NodeId");
		return requestStatus;
	    }

	    if (validationStep == null) {
		requestStatus
			.setStatusMessage("ValidationStep Object is Mandatory");
		return requestStatus;
	    }

	    if (validationStep.getStepName() == null
		    || "".equals(validationStep.getStepName())) {
		requestStatus.setStatusMessage("Please provide StepName");
		return requestStatus;
	    }

	    if (!"".equals(validationStep.getValidationStepType())) {
		String validationStepId = MastersBag.getId(
			MastersBag.MasterTypes.TEST_CASE_VALIDATAION_STEP,
			validationStep.getValidationStepType());
		if ("-1".equals(validationStepId)) {
		    requestStatus.setStatusMessage("Invalid Validation StepType");
		    return requestStatus;
		}

		validationStep.setValidationStepType(validationStepId);
	    }
	    // The int id is stored on the bean as a string, because the bean holds test case ids as
	    // strings.
	    validationStep.setTestCaseId(testCaseId + "");
	    // If the lookup failed, the keys are missing and getString throws JSONException, which is
	    // caught below. If no row matched, both ids are "-1", and the else branch rejects the test
	    // case id.
	    JSONObject testCaseInfo = getTestCaseObjectDetails(testCaseId);
	    String objectTypeId = testCaseInfo.getString("OBJECT_TYPE_ID");
	    String objectId = testCaseInfo.getString("OBJECT_ID");
	    String permissionKey = "";

	    // Table and project steps never carry a status. Only mapping steps validate the status
	    // against the TEST_CASE_STATUS masters.
	    if (objectTypeId.equals(AMMObjectTypes.SM_TABLE_ID)) {
		permissionKey = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.testspecif";
		validationStep.setStatus("");
	    } else if (objectTypeId.equals(AMMObjectTypes.MM_PROJECT_ID)) {
		permissionKey = "com.ads.mm.permission.tcm.listtestcases.steps.add";
		validationStep.setStatus("");
	    } else if (objectTypeId.equals(AMMObjectTypes.MM_MAPPING_ID)) {
		permissionKey = "com.ads.mm.permission.tcm.maptabs.steps.add";
		String status = validationStep.getStatus();
		if (!"".equals(status)) {
		    String statusId = MastersBag.getId(
			    MastersBag.MasterTypes.TEST_CASE_STATUS, status);
		    if ("-1".equals(statusId)) {
			requestStatus
				.setStatusMessage("Invalid Validation StepStatus");
			return requestStatus;
		    }
		    validationStep.setStatus(statusId);
		}
	    } else {
		requestStatus.setStatusMessage("Invalid testCaseId ");
		return requestStatus;
	    }
	    if (ApplicationUtil
		    .isRoleOrUserPermitted(objectId, objectTypeId, permissionKey,
			    _testManagerUtil.getUserDetails())) {
		// This calls a different single-argument overload, not this method or the two-argument
		// addValidationStep.
		requestStatus = addValidationStep(validationStep);
	    } else {
		requestStatus = _testManagerUtil
			.permissionDeniedStatus(permissionKey);
	    }
	} catch (JSONException ex) {
	    LogManager.getLogger(TestManagerUtilHelper.class.getName()).error(
		    "Exception Occured: ", ex);
	    requestStatus.setRequestSuccess(false);
	    requestStatus.setStatusMessage(ex.getMessage());
	}

	return requestStatus;
    }

    /**
     * Returns OBJECT_ID and OBJECT_TYPE_ID for a test case, defaulting both to "-1" when no row
     * matches. On an exception the object is returned empty, without either key.
     */
    public JSONObject getTestCaseObjectDetails(int testCaseId) {
	Connection con = null;
	PreparedStatement pstm = null;
	ResultSet rs = null;
	String objectTypeId = "-1";
	String objectId = "-1";
	JSONObject resultObj = new JSONObject();
	try {
	    con = ADSConnectionPool.getConnection();
	    pstm = con.prepareStatement(QueryReader
		    .getDBQuery("com.ads.api.util.tm.helper.gettestcaseobjidbytestcaseid"));
	    pstm.setInt(1, testCaseId);
	    rs = pstm.executeQuery();
	    // If several rows match, the last row's values are kept.
	    while (rs.next()) {
		objectTypeId = rs.getString("OBJECT_TYPE_ID");
		objectId = rs.getString("OBJECT_ID");
	    }
	    resultObj.put("OBJECT_ID", objectId);
	    resultObj.put("OBJECT_TYPE_ID", objectTypeId);

	} catch (Exception exception) {
	    logger.error("Exception Occured in getTestCaseObjectTypeId",
		    exception);
	} finally {
	    ADSConnectionPool.release(rs, pstm, con);
	}

	return resultObj;
    }

    /**
     * Throws when the owning object type is unknown or permission is denied. Reading a project
     * test case uses the list key, not a steps key.
     */
    public TestCaseValidationStep getValidationStep(int testCaseId,
	    String validationStepName) throws Exception {
	JSONObject testCaseInfo = getTestCaseObjectDetails(testCaseId);
	String objectTypeId = testCaseInfo.getString("OBJECT_TYPE_ID");
	String objectId = testCaseInfo.getString("OBJECT_ID");
	String permissionKey = "";
	if (objectTypeId.equals(AMMObjectTypes.SM_TABLE_ID)) {
	    permissionKey = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.testspecif";
	} else if (objectTypeId.equals(AMMObjectTypes.MM_PROJECT_ID)) {
	    permissionKey = "com.ads.mm.permission.tcm.listtestcases";
	} else if (objectTypeId.equals(AMMObjectTypes.MM_MAPPING_ID)) {
	    permissionKey = "com.ads.mm.permission.tcm.maptabs.testspecification";
	} else {
	    throw new Exception("Invalid testCaseId");
	}
	if (ApplicationUtil.isRoleOrUserPermitted(objectId, objectTypeId,
		permissionKey, _testManagerUtil.getUserDetails())) {
	    return getValidationStepHelper(testCaseId, validationStepName);
	} else {
	    throw new Exception(
		    _testManagerUtil.permissionDeniedMessage(permissionKey));
	}
    }

    /**
     * Returns null for an id below 1, an empty name, no matching row or an SQL error. A null name
     * is not rejected here and is bound as is.
     */
    public TestCaseValidationStep getValidationStepHelper(int testCaseId,
	    String validationStepName) {

	Connection con = null;
	PreparedStatement pstm = null;
	TestCaseValidationStep testCasesVo = null;
	ResultSet rs = null;

	if (testCaseId < 1) {
	    return testCasesVo;
	}

	if ("".equals(validationStepName)) {
	    return testCasesVo;
	}

	try {
	    con = ADSConnectionPool.getConnection();
	    pstm = con.prepareStatement(QueryReader
		    .getDBQuery("com.ads.api.util.tm.helper.gettestcasestpbycaseidandstepname"));

	    pstm.setInt(1, testCaseId);
	    pstm.setString(2, validationStepName);

	    rs = pstm.executeQuery();
	    // If several rows match, only the last one is returned. Status and type are read as
	    // display names, not master ids.
	    while (rs.next()) {
		testCasesVo = new TestCaseValidationStep();
		testCasesVo.setValidationStepId(rs.getInt("STEP_ID"));
		testCasesVo.setStepName(rs.getString("STEP_NAME"));
		testCasesVo.setExpectedResult(rs.getString("EXPECTED_RESULT"));
		testCasesVo.setActualResult(rs.getString("ACTUAL_RESULT"));
		testCasesVo.setStatus(rs.getString("STATUS_NAME"));
		testCasesVo.setDescription(rs.getString("DESCRIPTION"));
		testCasesVo.setValidationStepType(rs
			.getString("VALIDATION_TYPE_NAME"));
		testCasesVo.setComments(rs.getString("TEST_STEP_COMMENTS"));
		testCasesVo.setCreatedBy(rs.getString("CREATED_BY"));
		testCasesVo.setCreatedDate(rs.getString("CREATED_DATE"));
		testCasesVo.setModifiedBy(rs.getString("MODIFIED_BY"));
		testCasesVo.setModifiedDate(rs.getString("MODIFIED_DATE"));
		testCasesVo.setTestCaseId(rs.getString("TESTCASE_ID"));
	    }

	} catch (SQLException sqlException) {

	    logger.error(
		    "Exception Occured in loading the testCase Validation Details",
		    sqlException);
	} finally {
	    ADSConnectionPool.release(rs, pstm, con);
	}

	return testCasesVo;
    }

    /**
     * Returns an empty list on SQL error. Callers then see no existing names, so duplicate checks
     * against stored steps do not apply.
     */
    public List<String> getStepNamesByTestcaseId(int testCaseId) {

	Connection con = null;
	PreparedStatement pstm = null;
	ResultSet rs = null;
	List<String> stepNames = new ArrayList<String>();
	try {
	    con = ADSConnectionPool.getConnection();
	    pstm = con
		    .prepareStatement(QueryReader
			    .getDBQuery("com.ads.api.util.tm.helper.getstepnamesbytestcaseid"));

	    pstm.setInt(1, testCaseId);

	    rs = pstm.executeQuery();
	    while (rs.next()) {
		stepNames.add(rs.getString("STEP_NAME"));
	    }

	} catch (SQLException sqlException) {

	    logger.error("Exception Occured in getStepNamesByTestcaseId",
		    sqlException);
	} finally {
	    ADSConnectionPool.release(rs, pstm, con);
	}

	return stepNames;
    }

    /**
     * Deleting all steps uses the same per-type permission keys as deleting a single step.
     */
    public RequestStatus deleteValidationSteps(int testCaseId) {

	RequestStatus requestStatus = new RequestStatus();
	try {
	    JSONObject testCaseInfo = getTestCaseObjectDetails(testCaseId);
	    String objectTypeId = testCaseInfo.getString("OBJECT_TYPE_ID");
	    String objectId = testCaseInfo.getString("OBJECT_ID");
	    String permissionKey = "";
	    if (objectTypeId.equals(AMMObjectTypes.SM_TABLE_ID)) {
		permissionKey = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.testspecif";
	    } else if (objectTypeId.equals(AMMObjectTypes.MM_PROJECT_ID)) {
		permissionKey = "com.ads.mm.permission.tcm.listtestcases.steps.delete";
	    } else if (objectTypeId.equals(AMMObjectTypes.MM_MAPPING_ID)) {
		permissionKey = "com.ads.mm.permission.tcm.maptabs.steps.delete";
	    } else {
		requestStatus.setStatusMessage("Invalid testCaseId");
		return requestStatus;
	    }
	    if (ApplicationUtil.isRoleOrUserPermitted(objectId, objectTypeId,
		    permissionKey, _testManagerUtil.getUserDetails())) {
		requestStatus = deleteValidationStepsByTestCaseId(testCaseId);
	    } else {
		requestStatus = _testManagerUtil
			.permissionDeniedStatus(permissionKey);
	    }

	} catch (JSONException ex) {
	    LogManager.getLogger(TestManagerUtilHelper.class.getName()).error(
		    "Exception Occured: ", ex);
	    requestStatus.setRequestSuccess(false);
	    requestStatus.setStatusMessage(ex.getMessage());
	}
	return requestStatus;
    }

    public RequestStatus deleteValidationStepsByTestCaseId(int testCaseId) {

	RequestStatus requestStatus = new RequestStatus();
	Connection con = null;
	PreparedStatement pstm = null;

	if (testCaseId < 1) {
	    requestStatus.setStatusMessage("Invalid TestcaseId");
	    return requestStatus;
	}
	try {
	    con = ADSConnectionPool.getConnection();
	    pstm = con
		    .prepareStatement(QueryReader
			    .getDBQuery("com.ads.api.util.tm.helper.dltevalidationstepbytestcaseid"));

	    pstm.setInt(1, testCaseId);

	    int rowsDeleted = pstm.executeUpdate();

	    // Zero rows deleted is reported as a missing test case, even when the test case exists but
	    // has no steps.
	    if (rowsDeleted > 0) {
		requestStatus.setRequestSuccess(true);
		requestStatus.setStatusMessage("ValidationSteps Deleted Successfully");
	    } else {
		requestStatus.setStatusMessage("No TestcaseId Found");
	    }
	} catch (SQLException sqlException) {
	    logger.error("Exception Occured in deleteValidationSteps",
		    sqlException);
	    // requestSuccess is not set on SQL error, unlike the add path, which sets it to false.
	    requestStatus.setStatusMessage(sqlException.getMessage());
	} finally {
	    ADSConnectionPool.release(null, pstm, con);
	}

	return requestStatus;
    }

    public RequestStatus deleteValidationStep(int testCaseId, String stepName) {

	RequestStatus requestStatus = new RequestStatus();
	try {
	    JSONObject testCaseInfo = getTestCaseObjectDetails(testCaseId);
	    String objectTypeId = testCaseInfo.getString("OBJECT_TYPE_ID");
	    String objectId = testCaseInfo.getString("OBJECT_ID");
	    String permissionKey = "";
	    if (objectTypeId.equals(AMMObjectTypes.SM_TABLE_ID)) {
		permissionKey = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.testspecif";
	    } else if (objectTypeId.equals(AMMObjectTypes.MM_PROJECT_ID)) {
		permissionKey = "com.ads.mm.permission.tcm.listtestcases.steps.delete";
	    } else if (objectTypeId.equals(AMMObjectTypes.MM_MAPPING_ID)) {
		permissionKey = "com.ads.mm.permission.tcm.maptabs.steps.delete";
	    } else {
		requestStatus.setStatusMessage("Invalid testCaseId");
		return requestStatus;
	    }
	    if (ApplicationUtil.isRoleOrUserPermitted(objectId, objectTypeId,
		    permissionKey, _testManagerUtil.getUserDetails())) {
		requestStatus = deleteValidationStepByTestCaseIdAndStepName(
			testCaseId, stepName);
	    } else {
		requestStatus = _testManagerUtil
			.permissionDeniedStatus(permissionKey);
	    }
	} catch (JSONException ex) {
	    LogManager.getLogger(TestManagerUtilHelper.class.getName()).error(
		    "Exception Occured: ", ex);
	    requestStatus.setRequestSuccess(false);
	    requestStatus.setStatusMessage(ex.getMessage());
	}

	return requestStatus;
    }

    public RequestStatus deleteValidationStepByTestCaseIdAndStepName(
	    int testCaseId, String stepName) {

	RequestStatus requestStatus = new RequestStatus();
	Connection con = null;
	PreparedStatement pstm = null;

	if (testCaseId < 1) {
	    requestStatus.setStatusMessage("Invalid TestcaseId");
	    return requestStatus;
	}

	// Only an empty name is rejected. A null name still reaches the query.
	if ("".equals(stepName)) {
	    requestStatus.setStatusMessage("Invalid StepName");
	    return requestStatus;
	}

	try {
	    con = ADSConnectionPool.getConnection();
	    pstm = con
		    .prepareStatement(QueryReader
			    .getDBQuery("com.ads.api.util.tm.helper.dltevalidationstepbytestcaseidandstepname"));

	    pstm.setInt(1, testCaseId);
	    pstm.setString(2, stepName);

	    int rowsDeleted = pstm.executeUpdate();

	    if (rowsDeleted > 0) {
		requestStatus.setRequestSuccess(true);
		requestStatus.setStatusMessage("ValidationSteps Deleted Successfully");
	    } else {
		requestStatus
			.setStatusMessage("Invalid combination of TestcaseId and StepName");
	    }
	} catch (SQLException sqlException) {
	    logger.error("Exception Occured in deleteValidationStep",
		    sqlException);
	    requestStatus.setStatusMessage(sqlException.getMessage());
	    logger.error(sqlException.getMessage(), sqlException);
	} finally {
	    ADSConnectionPool.release(null, pstm, con);
	}

	return requestStatus;
    }

}
