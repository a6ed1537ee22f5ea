package com.ads.api.util.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.tm.TestCase;
import com.ads.api.beans.tm.TestCaseValidationStep;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.api.util.TestManagerUtil;
import com.ads.services.webservice.helper.CATServiceHelper;
import com.ads.workflowmanager.helper.WorkflowNodeHelper;
import com.brivonix.mappingmanager.util.ProjectTestCasesHelper;
import com.brivonix.mappingmanager.vo.TestCasesVo;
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestManagerUtilHelper {

    private TestManagerUtil _testManagerUtil;

	private static final Logger logger = LogManager.getLogger(TestManagerUtilHelper.class.getName());
    
    public List<TestCase> getTestCases(List<Integer> testCaseIds) {

        // These values carry over between iterations, so an id whose object type matches none of
        // the branches is checked with the permission key left from the previous id, or "" for the
        // first.
        String objectTypeId = "-1", objectId = "-1", permissionKey = "";
        List validTestCaseIds = new ArrayList();
        for (int testCaseId : testCaseIds) {
            try {
                // getTestCaseObjectDetails is not shown here; a missing OBJECT_TYPE_ID or
                // OBJECT_ID key throws JSONException, which only skips this id.
                JSONObject testCaseInfo = getTestCaseObjectDetails(testCaseId);
                objectTypeId = testCaseInfo.getString("OBJECT_TYPE_ID");
                objectId = testCaseInfo.getString("OBJECT_ID");
                if (objectTypeId.equals(AMMObjectTypes.SM_TABLE_ID)) {
                    permissionKey = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.testspecif";
                } else if (objectTypeId.equals(AMMObjectTypes.MM_PROJECT_ID)) {
                    permissionKey = "com.ads.mm.permission.tcm.listtestcases";
                } else if (objectTypeId.equals(AMMObjectTypes.MM_MAPPING_ID)) {
                    permissionKey = "com.ads.mm.permission.tcm.maptabs.testspecification";
                }
                
                // Only ids that pass the per-object permission check are fetched; denied ids are
                // dropped silently and never reported to the caller.
                if (ApplicationUtil.isRoleOrUserPermitted(objectId, objectTypeId, permissionKey, _testManagerUtil.getUserDetails())) {
                    validTestCaseIds.add(testCaseId);
                }
            } catch (JSONException ex) {
                LogManager.getLogger(TestManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
            }

            
        }
        // An empty list still reaches the query, bound as an empty string.
        return getTestCasesByIds(validTestCaseIds);
    }

    public List<TestCase> getTestCasesByIds(List<Integer> testCaseIds) {
        
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement pstm = null;
        TestCase testCasesVo = null;
        List<TestCase> testCasesList = new ArrayList<TestCase>();

        try {
            con = ADSConnectionPool.getConnection();
            String query = QueryReader.getDBQuery("com.ads.api.util.tm.helper.gettestcasesbyids");
            pstm = con.prepareStatement(query);
            // All ids travel as one comma-joined string in a single parameter, e.g. [12, 40, 7]
            // becomes "12,40,7"; the named query must split that string itself. An empty list
            // binds "".
            pstm.setString(1, StringUtils.join(testCaseIds.iterator(), ","));
            rs = pstm.executeQuery();
            while (rs.next()) {
                testCasesVo = new TestCase();
                testCasesVo.setTestCaseId(rs.getString("TESTCASE_ID"));
                testCasesVo.setExternalTestcaseId(rs.getString("EXTERNAL_TESTCASE_ID"));
                testCasesVo.setTestCaseLabel(rs.getString("TESTCASE_LABEL"));
                testCasesVo.setTestCaseName(rs.getString("TESTCASE_NAME"));
                testCasesVo.setStatusName(rs.getString("STATUS_NAME"));
                testCasesVo.setTestTypeName(rs.getString("TESTCASE_TYPE_NAME"));
                testCasesVo.setPriorityName(rs.getString("PRIORITY_NAME"));
                testCasesVo.setTestSQLScript(rs.getString("TEST_SQL_SCRIPT"));
                testCasesVo.setDescription(rs.getString("DESCRIPTION"));
                testCasesVo.setExpectedResult(rs.getString("EXPECTED_RESULT"));
                testCasesVo.setActualResult(rs.getString("ACTUAL_RESULT"));
                testCasesVo.setTestCaseComments(rs.getString("TEST_COMMENTS"));
                testCasesVo.setCreatedBy(rs.getString("CREATED_BY"));
                testCasesVo.setCreatedDate(rs.getString("CREATED_DATE"));
                testCasesVo.setModifiedBy(rs.getString("MODIFIED_BY"));
                testCasesVo.setModifiedDate(rs.getString("MODIFIED_DATE"));
                
                if ("Y".equalsIgnoreCase(rs.getString("EXTENDABLE"))) {
                    testCasesVo.setExtendable("true");
                } else {
                    testCasesVo.setExtendable("false");
                }
                if ("Y".equalsIgnoreCase(rs.getString("APPROVED"))) {
                    testCasesVo.setApproved("true");
                } else {
                    testCasesVo.setApproved("false");
                }
                testCasesList.add(testCasesVo);
            }
        } catch (Exception sqlException) {
            logger.error("Exception occured in Method:getTestCasesByIds with testCaseIds:"+testCaseIds,sqlException);
        }
        finally{
            // Runs on both paths; any of the three may still be null when acquiring the connection
            // or preparing failed.
            ADSConnectionPool.release(rs, pstm, con);
        }
        return testCasesList;
    }
    
    public String getTestCases(String testCaseIdsJsonArray, String outputFormat) {
        JSONObject output = new JSONObject();
        ObjectMapper mapper = new ObjectMapper();
        try {
            // The raw TypeReference yields a list of whatever JSON holds, so numbers above the int
            // range or non-numeric items fail later when unboxed as Integer, and land in the
            // catch.
            List<Integer> myObjects = (List) mapper.readValue(testCaseIdsJsonArray, new TypeReference<List>() {
            });
            // Goes through TestManagerUtil, not this class, so the caller's permission filtering
            // applies there.
            List<TestCase> testCaseList = _testManagerUtil.getTestCases(myObjects);
            String opJSON = mapper.writeValueAsString(testCaseList);
            output.put("Output", new JSONArray(opJSON));
        } catch (Exception e) {
            logger.error(e.getMessage(),e);
            // On failure "Output" holds the exception message instead of an array, so consumers
            // must handle both shapes.
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }

        // A null outputFormat throws here; any value other than "xml" (any case) returns JSON.
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            // The converted XML has no single root of its own, so it is wrapped in one.
            return ("<root>" + xmlString + "</root>");
        }
        
        return output.toString();
    }

    public RequestStatus updateValidationStep(TestCaseValidationStep validationStep) {
        RequestStatus requestStatus = new RequestStatus();
        try {
            // A step id with no owning object comes back as "-1" for both fields and is rejected
            // by the else branch below.
            JSONObject testCaseInfo = getObjectDetailsByStepId(validationStep.getValidationStepId());
            String objectTypeId = testCaseInfo.getString("OBJECT_TYPE_ID");
            String objectId = testCaseInfo.getString("OBJECT_ID");

            String permissionKey = "";
            if (objectTypeId.equals(AMMObjectTypes.SM_TABLE_ID)) {
                permissionKey = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.testspecif";
            } else if (objectTypeId.equals(AMMObjectTypes.MM_PROJECT_ID)) {
                // Project and mapping steps need the step-edit keys here, unlike the read keys
                // used when listing test cases.
                permissionKey = "com.ads.mm.permission.tcm.listtestcases.steps.edit";
            } else if (objectTypeId.equals(AMMObjectTypes.MM_MAPPING_ID)) {
                permissionKey = "com.ads.mm.permission.tcm.maptabs.steps.edit";
            } else {
                requestStatus.setStatusMessage("Invalid validationStepId");
                return requestStatus;
            }

            if (ApplicationUtil.isRoleOrUserPermitted(objectId, objectTypeId, permissionKey, _testManagerUtil.getUserDetails())) {
                return updateValidationStepById(validationStep);
            } else {
                return _testManagerUtil.permissionDeniedStatus(permissionKey);
            }
        } catch (JSONException ex) {
            LogManager.getLogger(TestManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(ex.getMessage());
            return requestStatus;
        }
    }
    
    public RequestStatus updateValidationStepById(TestCaseValidationStep validationStep) {
        RequestStatus requestStatus = new RequestStatus();
        Connection con = null;
        PreparedStatement pstm = null;
        CommonDao commonDao = new CommonDao();
        // The timestamp is taken from CommonDao before validation, so it is fetched even when the
        // request is rejected.
        java.sql.Timestamp timeStamp = commonDao.getDateTime();

        // Step ids start at 1; 0 and negatives are rejected before any update.
        if (validationStep.getValidationStepId() < 1) {
            requestStatus.setStatusMessage("Invalid ValidationStepId");
            return requestStatus;
        }
        if (validationStep.getStepName() == null || "".equals(validationStep.getStepName())) {
            requestStatus.setStatusMessage("Invalid StepName");
            return requestStatus;
        } else if (isValidationStepNameExist(validationStep.getValidationStepId(), validationStep.getStepName())) {
            requestStatus.setStatusMessage("Validation StepName already exist");
            return requestStatus;
        }
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.api.util.tm.helper.updatestepnamebystepid"));
            pstm.setString(1, validationStep.getStepName().trim());
            // Status id -1 or 0 means "unset" and is written as NULL; any other value is sent as
            // its decimal string, e.g. 5 becomes "5".
            pstm.setString(2, (validationStep.getStatusId() != -1 && validationStep.getStatusId() != 0) ? (validationStep.getStatusId() + "") : null);
            pstm.setString(3, validationStep.getDescription());
            pstm.setString(4, validationStep.getExpectedResult());
            pstm.setString(5, validationStep.getActualResult());
            // The same -1/0-to-NULL rule applies to the step type id.
            pstm.setString(6, (validationStep.getValidationStepTypeId() != -1 && validationStep.getValidationStepTypeId() != 0) ? (validationStep.getValidationStepTypeId() + "") : null);
            pstm.setString(7, _testManagerUtil.getUserDetails().getUserId());
            pstm.setTimestamp(8, timeStamp);
            pstm.setString(9, validationStep.getComments());
            // The step id is bound as a string here, while the batch query binds it with setInt.
            pstm.setString(10, (validationStep.getValidationStepId() + ""));

            // Zero rows updated means the id did not match any step.
            int i = pstm.executeUpdate();
            if (i > 0) {
                ProjectTestCasesHelper projTestcasesHelper = new ProjectTestCasesHelper();
                TestCasesVo tcVo = projTestcasesHelper.getTestStepObjectDetails(validationStep.getValidationStepId());
                // A changed step resets the workflow status of its owning mapping or table
                if (tcVo != null && (tcVo.getObjectTypeId().equals(AMMObjectTypes.MM_MAPPING_ID) || tcVo.getObjectTypeId().equals(AMMObjectTypes.SM_TABLE_ID))) {
                    WorkflowNodeHelper nodeHelper = new WorkflowNodeHelper();
                    // Passes the open connection so the workflow status reset uses this connection
                    // before it is released below.
                    nodeHelper.deleteWorkFlowStatus(ApplicationUtil.parseInt(tcVo.getObjectId()), ApplicationUtil.parseInt(tcVo.getObjectTypeId()), WorkflowNode.ActionPerformed.UPDATED, con, true);
                }
                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("ValidationStep updated Successfully");
            } else {
                requestStatus.setStatusMessage("ValidationStepId not found");
            }

        } catch (Exception exception) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(exception.getMessage());
            logger.error("Exception Occured in updationg validationStep", exception);
        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }
        return requestStatus;
    }

    public RequestStatus updateValidationSteps(List<TestCaseValidationStep> validationSteps) {
        String objectTypeId = "-1", objectId = "-1", permissionKey = "";
        List<TestCaseValidationStep> filteredValidationSteps = new ArrayList<TestCaseValidationStep>();
        Map invalidIds = new HashMap();
        // Each step is checked on its own; a failure or denial for one step is recorded under its
        // id and does not stop the others.
        for (TestCaseValidationStep testCaseValidationStep : validationSteps) {
            try {
                JSONObject objectDetails = getObjectDetailsByStepId(testCaseValidationStep.getValidationStepId());
                objectTypeId = objectDetails.getString("OBJECT_TYPE_ID");
                objectId = objectDetails.getString("OBJECT_ID");

                if (objectTypeId.equals(AMMObjectTypes.SM_TABLE_ID)) {
                    permissionKey = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.testspecif";
                } else if (objectTypeId.equals(AMMObjectTypes.MM_PROJECT_ID)) {
                    permissionKey = "com.ads.mm.permission.tcm.listtestcases.steps.edit";
                } else if (objectTypeId.equals(AMMObjectTypes.MM_MAPPING_ID)) {
                    permissionKey = "com.ads.mm.permission.tcm.maptabs.steps.edit";
                }
                if (ApplicationUtil.isRoleOrUserPermitted(objectId, objectTypeId, permissionKey, _testManagerUtil.getUserDetails())) {
                    filteredValidationSteps.add(testCaseValidationStep);
                } else {
                    invalidIds.put(testCaseValidationStep.getValidationStepId(), _testManagerUtil.permissionDeniedMessage(permissionKey));
                }
            } catch (Exception ex) {
                LogManager.getLogger(TestManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
                invalidIds.put(testCaseValidationStep.getValidationStepId(), ex.getMessage());
            }
        }

        // Called even when every step was filtered out; that path returns the "Mandatory" message
        // with requestSuccess left unset.
        RequestStatus requestStatus = updateValidationStepsByIds(filteredValidationSteps);
        if (!invalidIds.isEmpty()) {
            // This replaces the user object set by updateValidationStepsByIds, so its
            // invalid-name, type and status lists are lost whenever some ids were denied.
            HashMap userObjMap = new HashMap();
            userObjMap.put("FAILED_IDS", invalidIds);
            requestStatus.setUserObject(userObjMap);
        }
        return requestStatus;
    }

    public RequestStatus updateValidationStepsByIds(List<TestCaseValidationStep> validationSteps) {
        RequestStatus requestStatus = new RequestStatus();
        // Null and empty lists are both rejected before any connection is taken.
        if (validationSteps == null||validationSteps.isEmpty()) {
            requestStatus.setStatusMessage("ValidationSteps Object is Mandatory");
            return requestStatus;
        }
        Connection con = null;
        PreparedStatement pstm = null;
        CommonDao commonDao = new CommonDao();
        java.sql.Timestamp timeStamp = commonDao.getDateTime();
        
        HashMap hm = new HashMap();
        List invalidStepNemes = new ArrayList();
        List invalidStepObjects = new ArrayList();
        List invalidStepTypeList = new ArrayList();
        List invalidStepStatusList = new ArrayList();
        
        try {
            List<Integer> stepIds = new ArrayList<>(validationSteps.size());
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.api.util.tm.helper.updatestepbyid"));
            for (TestCaseValidationStep validationStep : validationSteps) {
                // A null entry is counted as a null placeholder so the caller sees how many null
                // objects were sent.
                if (validationStep != null) {
                    if (validationStep.getStepName() == null || "".equals(validationStep.getStepName())) {
                        invalidStepNemes.add(validationStep);
                        continue;
                    }
                    // A non-empty step type name whose id did not resolve (-1 or 0) is rejected;
                    // an empty name with an unresolved id is allowed and stored as NULL. A null
                    // type name also counts as non-empty here.
                    if (!"".equals(validationStep.getValidationStepType()) && (validationStep.getValidationStepTypeId() == -1 || validationStep.getValidationStepTypeId() == 0)) {
                        invalidStepTypeList.add(validationStep);
                        continue;
                    }
                    
                    String status = validationStep.getStatus();
                    // Same rule for status: a named status must have resolved to a real id.
                    if (!"".equals(status) && (validationStep.getStatusId() == -1 || validationStep.getStatusId() == 0)) {
                        invalidStepStatusList.add(validationStep);
                        continue;
                    }
                    
                    pstm.setString(1, validationStep.getStepName().trim());
                    pstm.setString(2, (validationStep.getStatusId() != -1 && validationStep.getStatusId() != 0) ? (validationStep.getStatusId() + "") : null);
                    pstm.setString(3, validationStep.getDescription());
                    pstm.setString(4, validationStep.getExpectedResult());
                    pstm.setString(5, validationStep.getActualResult());
                    pstm.setString(6, (validationStep.getValidationStepTypeId() != -1 && validationStep.getValidationStepTypeId() != 0) ? (validationStep.getValidationStepTypeId() + "") : null);
                    pstm.setString(7, _testManagerUtil.getUserDetails().getUserId());
                    pstm.setTimestamp(8, timeStamp);
                    pstm.setString(9, validationStep.getComments());
                    pstm.setInt(10, validationStep.getValidationStepId());
                    pstm.addBatch();
                    // Kept in step with addBatch so only steps actually sent to the database get
                    // their workflow status reset.
                    stepIds.add(validationStep.getValidationStepId());
                } else {
                    invalidStepObjects.add(null);
                }
            }

            if (invalidStepNemes.size() > 0) {
            	hm.put("INVALID_TESTCASE_VALIDATION_STEP_NAME", invalidStepNemes);
            }
            if(invalidStepObjects.size() > 0){
            	hm.put("INVALID_TESTCASE_VALIDATION_OBJECT", invalidStepObjects);
            }
            if(invalidStepTypeList.size() > 0){
            	hm.put("INVALID_TESTCASE_VALIDATION_STEP_TYPE", invalidStepTypeList);
            }
            if(invalidStepStatusList.size() > 0){
            	hm.put("INVALID_TESTCASE_VALIDATION_STEP_STATUS", invalidStepStatusList);
            }
            // The map is attached even when empty, and before the batch runs, so invalid entries
            // are reported whether or not the batch succeeds.
            requestStatus.setUserObject(hm);
            // If every step was skipped no batch was added, and the outcome depends on how the
            // driver handles an empty batch.
            int[] i = pstm.executeBatch();
            // Success is judged by the batch having entries, not by per-row update counts, so ids
            // that matched no row still count as updated.
            if (i.length > 0) {
                ProjectTestCasesHelper projTestcasesHelper = new ProjectTestCasesHelper();
                List<TestCasesVo> tcVos = projTestcasesHelper.getTestStepObjectDetails(stepIds);
                // Group the owning mappings and tables by object type to reset their workflow status
                if (tcVos != null  && !tcVos.isEmpty()) {
                    // Object ids are grouped per type, e.g. two mapping steps and one table step
                    // give {mapping:[id1,id2], table:[id3]}, so the reset runs once per type.
                    Map<String, List<Integer>> gropedObjs = new HashMap<>();
                    tcVos.stream().forEach(tcVo -> {
                        if (tcVo.getObjectTypeId().equals(AMMObjectTypes.MM_MAPPING_ID) || tcVo.getObjectTypeId().equals(AMMObjectTypes.SM_TABLE_ID)) {
                            if (gropedObjs.containsKey(tcVo.getObjectTypeId())) {
                                gropedObjs.get(tcVo.getObjectTypeId()).add(ApplicationUtil.parseInt(tcVo.getObjectId()));
                            } else {
                                gropedObjs.put(tcVo.getObjectTypeId(), new ArrayList<>(Arrays.asList(ApplicationUtil.parseInt(tcVo.getObjectId()))));
                            }
                        }
                    });
                     if (!gropedObjs.isEmpty()) {
                         WorkflowNodeHelper nodeHelper = new WorkflowNodeHelper();
                         gropedObjs.forEach((objectType, objectIds) -> {
                             // Unlike the single-step update, this reset is not given the
                             // connection used for the batch.
                             nodeHelper.deleteWorkFlowStatus(objectIds, ApplicationUtil.parseInt(objectType), WorkflowNode.ActionPerformed.UPDATED);
                         });
                     }
                }
                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("ValidationSteps Updated Successfully");
            } else {
                requestStatus.setRequestSuccess(false);
            }
        } catch (SQLException sqlException) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(sqlException.getMessage());
            logger.error(sqlException.getMessage(),sqlException);
            return requestStatus;
        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }

        return requestStatus;
    }

    public boolean isTestCaseNameExist(int testCaseId, String testCaseName) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        boolean result = false;
        try {
            con = ADSConnectionPool.getConnection();
            int pos = 0;
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.api.util.tm.helper.istestcasenameexist"));
            // The query takes the test case id twice before the name; positions must match its
            // placeholders.
            pstm.setInt(++pos, testCaseId);
            pstm.setInt(++pos, testCaseId);
            pstm.setString(++pos, testCaseName);
            rs = pstm.executeQuery();
            if (rs.next()) {
                result = true;
            }
        } catch (SQLException sqlException) {
            // Any SQL failure reports the name as not existing, so callers treat an error as "free
            // to use".
            logger.error(ApplicationUtil.escapeJava("Exception Occured in isTestCaseNameExist testCaseId" + testCaseId + "testCaseName" + testCaseName), sqlException);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return result;
    }

    public boolean isValidationStepNameExist(int valStepId, String valStepName) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        boolean result = false;
        try {
            con = ADSConnectionPool.getConnection();
            int pos = 0;
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.api.util.tm.helper.isvalidationstepnameexist"));
            // The step id is bound twice, matching the two placeholders in the named query.
            pstm.setInt(++pos, valStepId);
            pstm.setInt(++pos, valStepId);
            pstm.setString(++pos, valStepName);
            rs = pstm.executeQuery();
            if (rs.next()) {
                result = true;
            }
        } catch (SQLException sqlException) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in isValidationStepNameExist testCaseId" + valStepId + "testCaseName" + valStepName), sqlException);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return result;
    }

    public JSONObject getObjectDetailsByStepId(int validationStepId) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;

        JSONObject resultObject = new JSONObject();
        try {
            con = ADSConnectionPool.getConnection();
            // Steps without a TCM_OBJECT_TESTCASE row produce no match; if several rows match,
            // only the first is used.
            pstm = con.prepareStatement("SELECT TOT.OBJECT_ID, TOT.OBJECT_TYPE_ID, TOT.TESTCASE_ID, TTS.STEP_ID FROM TCM_TESTCASE_STEP TTS JOIN TCM_OBJECT_TESTCASE TOT ON TOT.TESTCASE_ID = TTS.TESTCASE_ID WHERE TTS.STEP_ID = ?");
            pstm.setInt(1, validationStepId);
            rs = pstm.executeQuery();
            // "-1" marks "not found" for every field, so callers receive all three keys even on no
            // match or on error.
            String objectId = "-1", objectTypeId = "-1", testCaseId = "-1";
            if (rs.next()) {
                objectTypeId = rs.getString("OBJECT_TYPE_ID");
                objectId = rs.getString("OBJECT_ID");
                testCaseId = rs.getString("TESTCASE_ID");
            }
            resultObject.put("OBJECT_TYPE_ID", objectTypeId);
            resultObject.put("OBJECT_ID", objectId);
            resultObject.put("TESTCASE_ID", testCaseId);
        } catch (Exception exception) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in isValidationStepNameExist"), exception);

        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return resultObject;
    }

}
