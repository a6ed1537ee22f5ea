package com.ads.api.util.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.tm.TestCase;
import com.ads.api.beans.tm.TestCaseValidationStep;
import com.ads.api.util.TestManagerUtil;
import com.ads.services.webservice.helper.CATServiceHelper;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;

public class TestManagerUtilHelper {

    private TestManagerUtil _testManagerUtil;
    private static final Logger logger = LogManager.getLogger(TestManagerUtilHelper.class.getName());

    /**
     * Create multiple validation steps under given testcase.
     *
     * @param testCaseId
     * @param validationSteps
     * @return RequestStatus
     */
    public RequestStatus addValidationSteps(int testCaseId, List<TestCaseValidationStep> validationSteps) {

        RequestStatus requestStatus = new RequestStatus();
        try {
            JSONObject testCaseInfo = getTestCaseObjectDetails(testCaseId);
            String objectTypeId = testCaseInfo.getString("OBJECT_TYPE_ID");
            String objectId = testCaseInfo.getString("OBJECT_ID");
            String permissionKey = "";
            if (objectTypeId.equals(AMMObjectTypes.SM_TABLE_ID)) {
                permissionKey = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.testspecif";
            } else if (objectTypeId.equals(AMMObjectTypes.MM_PROJECT_ID)) {
                permissionKey = "com.ads.mm.permission.tcm.listtestcases.steps.add";
            } else if (objectTypeId.equals(AMMObjectTypes.MM_MAPPING_ID)) {
                permissionKey = "com.ads.mm.permission.tcm.maptabs.steps.add";
            } else {
                requestStatus.setStatusMessage("Invalid testCaseId ");
                return requestStatus;
            }

            // check permission for adding the steps
            if (!ApplicationUtil.isRoleOrUserPermitted(objectId, objectTypeId, permissionKey, _testManagerUtil.getUserDetails())) {
                return _testManagerUtil.permissionDeniedStatus(permissionKey);
            }
            requestStatus = addValidationStepsHelper(testCaseId, validationSteps);
        } catch (Exception ex) {
            LogManager.getLogger(TestManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(ex.getMessage());
        }
        return requestStatus;
    }

    /**
     * Helper method for add validationSteps API
     *
     * @param testCaseId
     * @param validationSteps
     * @return
     */
    public RequestStatus addValidationStepsHelper(int testCaseId, List<TestCaseValidationStep> validationSteps) {
        Connection con = null;
        PreparedStatement pstm = null;
        CommonDao CommonDao = new CommonDao();
        Timestamp timeStamp = CommonDao.getDateTime();
        HashMap hm = new HashMap();
        RequestStatus requestStatus = new RequestStatus();
        List<String> stepNames = new ArrayList<>();
        List invalidStepNemes = new ArrayList();
        List invalidStepObjects = new ArrayList();
        List duplicateStepNames = new ArrayList();
        List invalidStepTypeList = new ArrayList();
        List invalidStepStatusList = new ArrayList();
        if (testCaseId < 1) {
            requestStatus.setStatusMessage("Invalid TestCaseId");
            return requestStatus;
        }
        if (validationSteps == null || validationSteps.isEmpty()) {
            requestStatus.setStatusMessage("ValidationSteps Object is Mandatory");
            return requestStatus;
        }
        TestCase testCase = null;
        try {
            testCase = getTestCase(testCaseId);
        } catch (Exception ex) {
            LogManager.getLogger(TestManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
        }

        if (testCase == null) {
            requestStatus.setStatusMessage("Invalid TestCaseId");
            return requestStatus;
        }
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.api.util.tm.helper.addtestcasevalidationstep"));

            List<String> dbStepNamesList = getStepNamesByTestcaseId(Integer.parseInt(testCase.getTestCaseId()));
            for (TestCaseValidationStep validationStep : validationSteps) {
                if (validationStep == null) {
                    invalidStepObjects.add(null);
                } else if (validationStep.getStepName() == null || "".equals(validationStep.getStepName())) {
                    invalidStepNemes.add(validationStep);
                } else if (stepNames.contains(validationStep.getStepName())) {
                    duplicateStepNames.add(validationStep);
                } else if (dbStepNamesList.contains(validationStep.getStepName())) {
                    duplicateStepNames.add(validationStep);
                } else {
                    if (!"".equals(validationStep.getValidationStepType())) {
                        String validationStepId = MastersBag.getId(MastersBag.MasterTypes.TEST_CASE_VALIDATAION_STEP, validationStep.getValidationStepType());
                        if ("-1".equals(validationStepId)) {
                            invalidStepTypeList.add(validationStep);
                            continue;
                        }
                        validationStep.setValidationStepType(validationStepId);
                    }
                    String status = validationStep.getStatus();
                    if (!"".equals(status)) {
                        String statusId = MastersBag.getId(MastersBag.MasterTypes.TEST_CASE_STATUS, status);
                        if ("-1".equals(statusId)) {
                            invalidStepStatusList.add(validationStep);
                            continue;
                        }
                        validationStep.setStatus(statusId);
                    }
                    stepNames.add(validationStep.getStepName());
                    validationStep.setTestCaseId(testCase.getTestCaseId());
                    pstm.setString(1, validationStep.getStepName().trim().equals("") ? null : validationStep.getStepName().trim());
                    pstm.setInt(2, Integer.parseInt(validationStep.getTestCaseId()));
                    pstm.setString(3, validationStep.getDescription());
                    pstm.setString(4, validationStep.getValidationStepType().equals("") ? null : validationStep.getValidationStepType());
                    pstm.setString(5, validationStep.getActualResult());
                    pstm.setString(6, validationStep.getExpectedResult());
                    pstm.setString(7, validationStep.getComments());
                    pstm.setString(8, validationStep.getStatus().equals("") ? null : validationStep.getStatus());
                    pstm.setString(9, _testManagerUtil.getUserDetails().getUserId());
                    pstm.setTimestamp(10, timeStamp);
                    pstm.setString(11, _testManagerUtil.getUserDetails().getUserId());
                    pstm.setTimestamp(12, timeStamp);
                    pstm.addBatch();
                }
            }
            if (invalidStepNemes.size() > 0) {
                hm.put("INVALID_TESTCASE_VALIDATION_STEP_NAME", invalidStepNemes);
            }
            if (invalidStepObjects.size() > 0) {
                hm.put("INVALID_TESTCASE_VALIDATION_OBJECT", invalidStepObjects);
            }
            if (duplicateStepNames.size() > 0) {
                hm.put("DUPLICATE_TESTCASE_VALIDATION_STEP_NAME", duplicateStepNames);
            }
            if (invalidStepTypeList.size() > 0) {
                hm.put("INVALID_TESTCASE_VALIDATION_STEP_TYPE", invalidStepTypeList);
            }
            if (invalidStepStatusList.size() > 0) {
                hm.put("INVALID_TESTCASE_VALIDATION_STEP_STATUS", invalidStepStatusList);
            }

            requestStatus.setUserObject(hm);
            int i[] = pstm.executeBatch();
            if (i.length > 0) {
                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("ValidationSteps Added Successfully");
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
     * Centralized method for update Validation Step API
     *
     * @param testCaseId
     * @param validationStep
     * @return
     */
    public RequestStatus updateValidationStep(int testCaseId, TestCaseValidationStep validationStep) {
        return updateValidationStepHelper(testCaseId, validationStep);
    }

    /**
     * Helper method for Update Validation Step API
     *
     * @param testCaseId
     * @param validationStep
     * @return
     */
    public RequestStatus updateValidationStepHelper(int testCaseId, TestCaseValidationStep validationStep) {
        RequestStatus requestStatus = new RequestStatus();
        if (testCaseId < 1) {
            requestStatus.setStatusMessage("Invalid testCaseId");
        } else if (validationStep == null) {
            requestStatus.setStatusMessage("validationStep Object is mandatory");
        } else if (validationStep.getStepName() == null || "".equals(validationStep.getStepName())) {
            requestStatus.setStatusMessage("Invalid StepName");
        } else {
            TestCaseValidationStep validationStepObj = getValidationStepHelper(testCaseId, validationStep.getStepName());
            if (validationStepObj == null) {
                requestStatus.setStatusMessage("Invalid combination of TestCaseId and StepName");
            } else {
                Connection con = null;
                PreparedStatement pstm = null;
                CommonDao CommonDao = new CommonDao();
                Timestamp timeStamp = CommonDao.getDateTime();
                try {
                    con = ADSConnectionPool.getConnection();
                    pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.api.util.tm.helper.updatestepnamebytestcaseidandvalidationname"));
                    pstm.setString(1, validationStep.getStepName().trim());
                    pstm.setString(2, validationStep.getStatusId() == -1 || validationStep.getStatusId() == 0 ? null : validationStep.getStatusId() + "");
                    pstm.setString(3, validationStep.getDescription());
                    pstm.setString(4, validationStep.getExpectedResult());
                    pstm.setString(5, validationStep.getActualResult());
                    pstm.setString(6, validationStep.getValidationStepTypeId() == -1 || validationStep.getValidationStepTypeId() == 0 ? null : validationStep.getValidationStepTypeId() + "");
                    pstm.setString(7, _testManagerUtil.getUserDetails().getUserId());
                    pstm.setTimestamp(8, timeStamp);
                    pstm.setString(9, validationStep.getComments());
                    pstm.setInt(10, testCaseId);
                    pstm.setString(11, validationStep.getStepName());
                    pstm.executeUpdate();
                    requestStatus.setRequestSuccess(true);

                } catch (SQLException sqlException) {
                    requestStatus.setRequestSuccess(false);
                    requestStatus.setStatusMessage(sqlException.getMessage());
                    logger.error("Exception Occured in upationg validationStep to Table testCase", sqlException);
                } finally {
                    ADSConnectionPool.release(null, pstm, con);
                }
            }
        }
        return requestStatus;
    }

    /**
     * Centralized Method for updateValidationSteps API
     *
     * @param testCaseId
     * @param validationSteps
     * @return RequestStatus
     */
    public RequestStatus updateValidationSteps(int testCaseId, List<TestCaseValidationStep> validationSteps) {
        RequestStatus requestStatus = new RequestStatus();
        try {
            JSONObject testCaseInfo = getTestCaseObjectDetails(testCaseId);
            String objectTypeId = testCaseInfo.getString("OBJECT_TYPE_ID");
            String objectId = testCaseInfo.getString("OBJECT_ID");
            String permissionKey = "";
            if (objectTypeId.equals(AMMObjectTypes.SM_TABLE_ID)) {
                permissionKey = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.testspecif";
            } else if (objectTypeId.equals(AMMObjectTypes.MM_PROJECT_ID)) {
                permissionKey = "com.ads.mm.permission.tcm.listtestcases.steps.edit";
            } else if (objectTypeId.equals(AMMObjectTypes.MM_MAPPING_ID)) {
                permissionKey = "com.ads.mm.permission.tcm.maptabs.steps.edit";
            } else {
                requestStatus.setStatusMessage("Invalid testCaseId ");
                return requestStatus;
            }

            // check permission for updating the steps
            if (!ApplicationUtil.isRoleOrUserPermitted(objectId, objectTypeId, permissionKey, _testManagerUtil.getUserDetails())) {
                return _testManagerUtil.permissionDeniedStatus(permissionKey);
            }
            return updateValidationStepsHelper(testCaseId, validationSteps);
        } catch (JSONException ex) {
            LogManager.getLogger(TestManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(ex.getMessage());
            return requestStatus;
        }
    }

    /**
     * Helper method for updateValidationSteps API
     *
     * @param testCaseId
     * @param validationSteps
     * @return RequestStatus
     */
    public RequestStatus updateValidationStepsHelper(int testCaseId, List<TestCaseValidationStep> validationSteps) {
        RequestStatus requestStatus = new RequestStatus();
        if (testCaseId < 1) {
            requestStatus.setStatusMessage("Invalid testCaseId");
            return requestStatus;
        }
        TestCase testCase = getTestCaseHelper(testCaseId);
        if (testCase == null) {
            requestStatus.setStatusMessage("Invalid testCaseId");
            return requestStatus;
        }
        if (validationSteps == null || validationSteps.isEmpty()) {
            requestStatus.setStatusMessage("ValidationSteps Object is Mandatory");
            return requestStatus;
        }
        Connection con = null;
        PreparedStatement pstm = null;
        CommonDao CommonDao = new CommonDao();
        Timestamp timeStamp = CommonDao.getDateTime();
        HashMap hm = new HashMap();
        List<String> stepNames = new ArrayList<>();
        List invalidStepNemes = new ArrayList();
        List invalidStepObjects = new ArrayList();
        List unknownSteps = new ArrayList();
        List duplicateStepNames = new ArrayList();
        List invalidStepTypeList = new ArrayList();
        List invalidStepStatusList = new ArrayList();
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.api.util.tm.helper.updatestepnamebytestcaseidandvalidationname"));
            List<String> dbStepNamesList = getStepNamesByTestcaseId(Integer.parseInt(testCase.getTestCaseId()));
            for (TestCaseValidationStep validationStep : validationSteps) {
                if (validationStep == null) {
                    invalidStepObjects.add(null);
                } else if (validationStep.getStepName() == null || "".equals(validationStep.getStepName())) {
                    invalidStepNemes.add(validationStep);
                } else if (!dbStepNamesList.contains(validationStep.getStepName())) {
                    unknownSteps.add(validationStep);
                } else if (stepNames.contains(validationStep.getStepName())) {
                    duplicateStepNames.add(validationStep);
                } else {
                    if (!"".equals(validationStep.getValidationStepType()) && (validationStep.getValidationStepTypeId() == -1 || validationStep.getValidationStepTypeId() == 0)) {
                        invalidStepTypeList.add(validationStep);
                        continue;
                    }
                    String status = validationStep.getStatus();
                    if (!"".equals(status) && (validationStep.getStatusId() == -1 || validationStep.getStatusId() == 0)) {
                        invalidStepStatusList.add(validationStep);
                        continue;
                    }
                    stepNames.add(validationStep.getStepName());
                    validationStep.setTestCaseId(testCase.getTestCaseId());
                    pstm.setString(1, validationStep.getStepName().trim());
                    pstm.setString(2, validationStep.getStatusId() == -1 || validationStep.getStatusId() == 0 ? null : validationStep.getStatusId() + "");
                    pstm.setString(3, validationStep.getDescription());
                    pstm.setString(4, validationStep.getExpectedResult());
                    pstm.setString(5, validationStep.getActualResult());
                    pstm.setString(6, validationStep.getValidationStepTypeId() == -1 || validationStep.getValidationStepTypeId() == 0 ? null : validationStep.getValidationStepTypeId() + "");
                    pstm.setString(7, _testManagerUtil.getUserDetails().getUserId());
                    pstm.setTimestamp(8, timeStamp);
                    pstm.setString(9, validationStep.getComments());
                    pstm.setInt(10, testCaseId);
                    pstm.setString(11, validationStep.getStepName());
                    pstm.addBatch();
                }
            }
            if (invalidStepNemes.size() > 0) {
                hm.put("INVALID_TESTCASE_VALIDATION_STEP_NAME", invalidStepNemes);
            }
            if (invalidStepObjects.size() > 0) {
                hm.put("INVALID_TESTCASE_VALIDATION_OBJECT", invalidStepObjects);
            }
            if (duplicateStepNames.size() > 0) {
                hm.put("DUPLICATE_TESTCASE_VALIDATION_STEP_NAME", duplicateStepNames);
            }
            if (unknownSteps.size() > 0) {
                hm.put("NOT_FOUND_TESTCASE_VALIDATION_STEP_NAMES", unknownSteps);
            }
            if (invalidStepTypeList.size() > 0) {
                hm.put("INVALID_TESTCASE_VALIDATION_STEP_TYPE", invalidStepTypeList);
            }
            if (invalidStepStatusList.size() > 0) {
                hm.put("INVALID_TESTCASE_VALIDATION_STEP_STATUS", invalidStepStatusList);
            }
            requestStatus.setUserObject(hm);
            int i[] = pstm.executeBatch();
            if (i.length > 0) {
                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("ValidationSteps Updated Successfully");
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

    public String addTestCase(int nodeId, String nodeType, String testCaseObjJson, String outputFormat) {
        JSONObject output = new JSONObject();
        ObjectMapper mapper = new ObjectMapper();
        try {
            TestCase testcase = mapper.readValue(testCaseObjJson, TestCase.class);
            RequestStatus req = _testManagerUtil.addTestCase(nodeId, Node.NodeType.getNodeType(nodeType), testcase);
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));

        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        }
        return output.toString();
    }

    public String addValidationStep(int nodeId, String nodeType, String testCaseName, String validationStepObjJson, String outputFormat) {
        JSONObject output = new JSONObject();
        ObjectMapper mapper = new ObjectMapper();
        try {
            TestCaseValidationStep validationStep = mapper.readValue(validationStepObjJson, TestCaseValidationStep.class);
            RequestStatus req = _testManagerUtil.addValidationStep(nodeId, Node.NodeType.getNodeType(nodeType), testCaseName, validationStep);
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));

        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        }
        return output.toString();
    }

    public String addValidationSteps(int nodeId, String nodeType, String testCaseName, String validationStepsJsonArray, String outputFormat) {
        JSONObject output = new JSONObject();
        ObjectMapper mapper = new ObjectMapper();
        try {
            List<TestCaseValidationStep> myObjects = mapper.readValue(validationStepsJsonArray, mapper.getTypeFactory().constructCollectionType(List.class, TestCaseValidationStep.class));
            RequestStatus req = _testManagerUtil.addValidationSteps(nodeId, Node.NodeType.getNodeType(nodeType), testCaseName, myObjects);
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));

        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        }
        return output.toString();
    }

    public String addValidationStep(int testCaseId, String validationStepObjJson, String outputFormat) {
        JSONObject output = new JSONObject();
        ObjectMapper mapper = new ObjectMapper();
        try {
            TestCaseValidationStep validationStep = mapper.readValue(validationStepObjJson, TestCaseValidationStep.class);
            RequestStatus req = _testManagerUtil.addValidationStep(testCaseId, validationStep);
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));

        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        }
        return output.toString();
    }

    public String addValidationSteps(int testCaseId, String validationStepsJsonArray, String outputFormat) {
        JSONObject output = new JSONObject();
        ObjectMapper mapper = new ObjectMapper();
        try {
            List<TestCaseValidationStep> myObjects = mapper.readValue(validationStepsJsonArray, mapper.getTypeFactory().constructCollectionType(List.class, TestCaseValidationStep.class));
            RequestStatus req = _testManagerUtil.addValidationSteps(testCaseId, myObjects);
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));

        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        }
        return output.toString();
    }
}
