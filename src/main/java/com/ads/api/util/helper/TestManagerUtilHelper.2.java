package com.ads.api.util.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.tm.TestCase;
import com.ads.api.beans.tm.TestCaseValidationStep;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.api.util.MappingManagerUtil;
import com.ads.api.util.TestManagerUtil;
import com.ads.workflowmanager.helper.WorkflowNodeHelper;
import com.brivonix.mappingmanager.dao.TestCasesDAO;
import com.brivonix.mappingmanager.util.MappingHelper;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONObject;

public class TestManagerUtilHelper {

    private TestManagerUtil _testManagerUtil;

    private static final Logger logger
            = LogManager.getLogger(TestManagerUtilHelper.class.getName());

    public RequestStatus addTestCase(int nodeId, Node.NodeType nodeType, TestCase testCase) {
        RequestStatus requestStatus = new RequestStatus();
        int objTypeId = 0;
        String testCaseName = testCase.getTestCaseName();
        if (nodeId < 1) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Invalid nodeId");
            return requestStatus;
        }
        testCase.setCreatedBy(_testManagerUtil.getUserDetails().getUserId());
        testCase.setModifiedBy(_testManagerUtil.getUserDetails().getUserId());
        if (testCase.getTestCaseTypeId() != null && !"".equals(testCase.getTestCaseTypeId())) {
            String tCaseName = MastersBag.getName(MastersBag.MasterTypes.TEST_CASE_TYPES, testCase.getTestCaseTypeId());
            if (null == tCaseName || "".equals(tCaseName)) {
                requestStatus.setStatusMessage("Invalid TestCaseType");
                return requestStatus;
            }
        } else if (!"".equals(testCase.getTestTypeName())) {
            String testCaseTypeId = MastersBag.getId(MastersBag.MasterTypes.TEST_CASE_TYPES, testCase.getTestTypeName());
            testCase.setTestCaseTypeId(testCaseTypeId);
            if ("-1".equals(testCaseTypeId)) {
                requestStatus.setStatusMessage("Invalid TestCaseType");
                return requestStatus;
            }
        } else {
            testCase.setTestCaseTypeId(null);
        }
        switch (nodeType) {
            case MM_PROJECT:
                testCase.setProjectId(nodeId + "");
                objTypeId = Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID);
                if (!isTestcseNameExist(nodeId, objTypeId, testCaseName)) {
                    if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), AMMObjectTypes.MM_PROJECT_ID,
                            "com.ads.mm.permission.tcm.listtestcases.add", _testManagerUtil.getUserDetails())) {
                        requestStatus = addTestCaseByProjectId(testCase);
                        if (requestStatus.isRequestSuccess()) {
                            requestStatus.setStatusMessage("TestCase added Successfully");
                        }
                        return requestStatus;
                    }
                    return _testManagerUtil.permissionDeniedStatus("com.ads.mm.permission.tcm.listtestcases.add");
                }
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("TestCaseName already Exists");
                return requestStatus;
            case MM_MAPPING: {
                String status = testCase.getStatusName();
                String priority = testCase.getPriorityName();
                if (testCase.getStatusId() != null && !"".equals(testCase.getStatusId())) {
                    String statusName = MastersBag.getName(MastersBag.MasterTypes.TEST_CASE_STATUS, testCase.getStatusId());
                    if (null == statusName || "".equals(statusName)) {
                        requestStatus.setStatusMessage("Invalid TestCase Status");
                        return requestStatus;
                    }
                } else if (!"".equals(status)) {
                    String statusId = MastersBag.getId(MastersBag.MasterTypes.TEST_CASE_STATUS, status);
                    if ("-1".equals(statusId)) {
                        requestStatus.setStatusMessage("Invalid TestCase Status");
                        return requestStatus;
                    }
                    testCase.setStatusId(statusId);
                } else {
                    status = null;
                    testCase.setStatusId(null);
                }
                if (testCase.getPriorityId() != null && !"".equals(testCase.getPriorityId())) {
                    String priorityName = MastersBag.getName(MastersBag.MasterTypes.TEST_CASE_PRIORITY, testCase.getPriorityId());
                    if (null == priorityName || "".equals(priorityName)) {
                        requestStatus.setStatusMessage("Invalid TestCase Priority");
                        return requestStatus;
                    }
                } else if (!"".equals(priority)) {
                    String priorityId = MastersBag.getId(MastersBag.MasterTypes.TEST_CASE_PRIORITY, priority);
                    if ("-1".equals(priorityId)) {
                        requestStatus.setStatusMessage("Invalid TestCase Priority");
                        return requestStatus;
                    }
                    testCase.setPriorityId(priorityId);
                } else {
                    priority = null;
                    testCase.setPriorityId(null);
                }
                if (!"true".equalsIgnoreCase(testCase.getApproved())
                        && !"Y".equalsIgnoreCase(testCase.getApproved())) {
                    testCase.setApproved("N");
                } else {
                    testCase.setApproved("Y");
                }
                testCase.setMapId(nodeId + "");
                objTypeId = Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID);
                if (!isTestcseNameExist(nodeId, objTypeId, testCaseName)) {
                    if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), AMMObjectTypes.MM_MAPPING_ID,
                            "com.ads.mm.permission.tcm.listtestcases.add", _testManagerUtil.getUserDetails())) {
                        requestStatus = addTestCaseByMapId(testCase);
                        if (requestStatus.isRequestSuccess()) {
                            requestStatus.setStatusMessage("TestCase added Successfully");
                        }
                        return requestStatus;
                    }
                    return _testManagerUtil.permissionDeniedStatus("com.ads.mm.permission.tcm.listtestcases.add");
                }
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("TestCaseName already Exists");
                return requestStatus;
            }
            case SM_TABLE:
                objTypeId = Integer.parseInt(AMMObjectTypes.SM_TABLE_ID);
                if (!isTestcseNameExist(nodeId, objTypeId, testCaseName)) {
                    if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), AMMObjectTypes.SM_TABLE_ID,
                            "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.testspecif",
                            _testManagerUtil.getUserDetails())) {
                        requestStatus = addTestCase(nodeId, testCase);
                        if (requestStatus.isRequestSuccess()) {
                            requestStatus.setStatusMessage("TestCase added Successfully");
                        }
                        return requestStatus;
                    }
                    return _testManagerUtil.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.testspecif");
                }
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("TestCaseName already Exists");
                return requestStatus;
            default:
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Invalid nodeType");
                return requestStatus;
        }
    }

    public boolean isTestcseNameExist(int objId, int objTypeId, String testCaseName) {
        Connection con = null;
        PreparedStatement pstm = null;
        boolean flag = false;

        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcaeutil.selecttestcasenamebynode"));
            pstm.setString(1, objId + "");
            pstm.setString(2, objTypeId + "");
            pstm.setString(3, testCaseName);
            ResultSet rs = pstm.executeQuery();
            if (rs.next()) {
                flag = true;
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured in deleteTestSteps", sqlException);
            return flag;
        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }
        return flag;
    }



    public RequestStatus addTestCaseByMapId(TestCase testCase) {
        RequestStatus requestStatus;
        if (testCase.getMapId() != null && !testCase.getMapId().equals("")) {
            try {
                ObjectMapper mapper = new ObjectMapper();
                String testCaseAsString = mapper.writeValueAsString(testCase);
                TestCasesVo testCasesVo = (TestCasesVo) mapper.readValue(testCaseAsString, TestCasesVo.class);
                ProjectTestCasesHelper projTestcasesHelper = new ProjectTestCasesHelper();
                requestStatus = projTestcasesHelper.insertMapTestCase(testCasesVo);
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
                RequestStatus requestStatus1 = new RequestStatus();
                requestStatus1.setRequestSuccess(false);
                requestStatus1.setStatusDescription(e.getClass().toString()+":"+e.getMessage());
                requestStatus1.setStatusMessage(e.getClass().toString()+":"+e.getMessage());
                return requestStatus1;
            }
                
        } else {
            requestStatus = new RequestStatus();
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusDescription("MapId is Mandatory");
            requestStatus.setStatusMessage("MapId is Mandatory");
        }
        return requestStatus;
    }

    public RequestStatus addTestCaseByProjectId(TestCase testCase) {
        RequestStatus requestStatus;
        if (testCase.getProjectId() != null && !testCase.getProjectId().equals("")) {
            try {
                ObjectMapper mapper = new ObjectMapper();
                String testCaseAsString = mapper.writeValueAsString(testCase);
                TestCasesVo testCasesVo = (TestCasesVo) mapper.readValue(testCaseAsString, TestCasesVo.class);
                ProjectTestCasesHelper projTestcasesHelper = new ProjectTestCasesHelper();
                requestStatus = projTestcasesHelper.insertTestCase(testCasesVo);
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
                RequestStatus requestStatus1 = new RequestStatus();
                requestStatus1.setRequestSuccess(false);
                requestStatus1.setStatusDescription(e.getClass().toString()+":"+e.getMessage());
                requestStatus1.setStatusMessage(e.getClass().toString()+":"+e.getMessage());
                return requestStatus1;
            }
            
        } else {
            requestStatus = new RequestStatus();
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusDescription("ProjectId is Mandatory");
            requestStatus.setStatusMessage("ProjectId is Mandatory");
        }
        return requestStatus;
    }

    public RequestStatus addTestCaseByProjectName(TestCase testCase) {
        RequestStatus requestStatus;
        if (testCase.getProjectName() != null && !testCase.getProjectName().equals("")) {
            try {
                String projectName = testCase.getProjectName();
                MappingManagerUtil managerUtil = new MappingManagerUtil(_testManagerUtil.getAccessToken());
                int projectId = managerUtil.getProjectId(projectName);
                if (projectId > 0) {
                    testCase.setProjectId("" + projectId);
                    requestStatus = addTestCaseByProjectId(testCase);
                } else {
                    RequestStatus requestStatus1 = new RequestStatus();
                    requestStatus1.setRequestSuccess(false);
                    requestStatus1.setStatusDescription("ProjectName is Not Available");
                    requestStatus1.setStatusMessage("ProjectName is Not Available");
                    return requestStatus1;
                }
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
                RequestStatus requestStatus1 = new RequestStatus();
                requestStatus1.setRequestSuccess(false);
                requestStatus1.setStatusDescription(e.getClass().toString()+":"+e.getMessage());
                requestStatus1.setStatusMessage(e.getClass().toString()+":"+e.getMessage());
                return requestStatus1;
            }
            
        } else {
            requestStatus = new RequestStatus();
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusDescription("ProjectName is Mandatory");
            requestStatus.setStatusMessage("ProjectName is Mandatory");
        }
        return requestStatus;
    }

    public HashMap<String, String> getTestCaseTypes() {
        TestCasesDAO testCasesDAO = new TestCasesDAO();
        HashMap<String, String> hm = new HashMap<String, String>();
        try {
            hm = testCasesDAO.getTestCaseTypes();
        } catch (Exception e) {
            logger.error("Exception Occured in getTestCaseTypes", e);
        }
        return hm;
    }

    public HashMap<String, String> getValidationStepTypes() {
        TestCasesDAO testCasesDAO = new TestCasesDAO();
        HashMap<String, String> hm = new HashMap<String, String>();
        try {
            hm = testCasesDAO.getValidationStepTypes();
        } catch (Exception e) {
            logger.error("Exception Occured in getValidationStepTypes", e);
        }

        return hm;
    }

    public RequestStatus deleteValidationSteps(List<Integer> stepIds) {
        RequestStatus requestStatus = new RequestStatus();
        String objectTypeId = "-1";
        String objectId = "-1";
        String permissionKey = "";
        List<Integer> filteredStepIds = new ArrayList<>();
        Map invalidIds = new HashMap<>();
        for (int stepId : stepIds) {
            try {
                JSONObject objectDetails = getObjectDetailsByStepId(stepId);
                objectTypeId = objectDetails.getString("OBJECT_TYPE_ID");
                objectId = objectDetails.getString("OBJECT_ID");

                if (objectTypeId.equals(AMMObjectTypes.SM_TABLE_ID)) {
                    permissionKey = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.testspecif";
                } else if (objectTypeId.equals(AMMObjectTypes.MM_PROJECT_ID)) {
                    permissionKey = "com.ads.mm.permission.tcm.listtestcases.steps.delete";
                } else if (objectTypeId.equals(AMMObjectTypes.MM_MAPPING_ID)) {
                    permissionKey = "com.ads.mm.permission.tcm.maptabs.steps.delete";
                }

                if (ApplicationUtil.isRoleOrUserPermitted(objectId, objectTypeId, permissionKey,
                        _testManagerUtil.getUserDetails())) {
                    filteredStepIds.add(stepId);
                } else {
                    invalidIds.put(stepId, _testManagerUtil.permissionDeniedMessage(permissionKey));
                }
            } catch (Exception ex) {
                LogManager.getLogger(TestManagerUtilHelper.class.getName())
                        .error("Exception Occured: ", ex);
                invalidIds.put(stepId, ex.getMessage());
            }
        }

        Connection con = null;
        PreparedStatement pstm = null;
        int count = 0;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.deletevalidationstepdtls"));

            for (int stepid : filteredStepIds) {

                pstm.setInt(1, stepid);
                pstm.addBatch();
            }
            int[] executeBatch = pstm.executeBatch();
            // The update count may be unavailable after a batch; fall back to the sum of the batch counts
            count = pstm.getUpdateCount();
            count = count < 0 ? IntStream.of(executeBatch).sum() : count;
            if (count > 0) {
                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("ValidationSteps Deleted Successfully");
            } else {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Invalid validationStepids");
            }

        } catch (SQLException sqlException) {
            logger.error("Exception Occured in deleteTestSteps", sqlException);
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(sqlException.getMessage());
        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }
        if (!invalidIds.isEmpty()) {
            HashMap userObjMap = new HashMap();
            userObjMap.put("FAILED_IDS", invalidIds);
            requestStatus.setUserObject(userObjMap);
        }
        return requestStatus;
    }

    public RequestStatus deleteTestcases(String testCaseId, String projectId) {
        RequestStatus requestStatus = null;
        if (testCaseId != null && !testCaseId.equals("")) {
            MappingHelper mappingHelper = new MappingHelper();
            String projectName = mappingHelper.getProjName(projectId);
            String docPath = ApplicationUtil.getDocumentsBasePath();
            String docxPath = docPath + ApplicationUtil.AMM_FILE_SEPERATOR + "Projects" + ApplicationUtil.AMM_FILE_SEPERATOR + projectName + ApplicationUtil.AMM_FILE_SEPERATOR + "TESTCASE_DOCS" + ApplicationUtil.AMM_FILE_SEPERATOR;
            TestCasesDAO testCasesDAO = new TestCasesDAO();
            try {
                requestStatus = testCasesDAO.deleteSelectedTC(testCaseId, docxPath, "");
                if (requestStatus.isRequestSuccess()) {
                    requestStatus.setRequestSuccess(true);
                } else {
                    requestStatus.setRequestSuccess(false);
                }
            } catch (Exception e) {
                requestStatus = new RequestStatus();
                requestStatus.setStatusMessage(e.getMessage());
                requestStatus.setStatusDescription(e.getMessage());
                requestStatus.setRequestSuccess(false);
                logger.error("Exception Occured in deleteTestcases", e);
            }
        } else {
            requestStatus = new RequestStatus<>();
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusDescription("TestCaseId is Mandatory");
            requestStatus.setStatusMessage("TestCaseId is Mandatory");
        }
        return requestStatus;
    }

    public RequestStatus addTestCase(int tableId, TestCase testCase) {
        RequestStatus requestStatus = null; 
        try {
            ObjectMapper mapper = new ObjectMapper();
            String testCaseAsString = mapper.writeValueAsString(testCase);
            TestCasesVo testCasesVo = (TestCasesVo) mapper.readValue(testCaseAsString, TestCasesVo.class);
            ProjectTestCasesHelper projTestcasesHelper = new ProjectTestCasesHelper();
            requestStatus = projTestcasesHelper.insertTableTestCase(testCasesVo, tableId);
        } catch (Exception e) {
            requestStatus = new RequestStatus();
            requestStatus.setStatusMessage(e.getMessage());
            requestStatus.setStatusDescription(e.getMessage());
            requestStatus.setRequestSuccess(false);
            logger.error(e.getMessage(), e);
        }
        return requestStatus;
    }

    public RequestStatus addValidationStep(TestCaseValidationStep validationStep) {

        RequestStatus requestStatus = new RequestStatus();
        if (validationStep.getTestCaseId() != null && !validationStep.getTestCaseId().equals("")) {
            Connection con = null;
            PreparedStatement pstm = null;
            new CommonDao();
            Timestamp timeStamp = CommonDao.getDateTime();
            try {

                TestCaseValidationStep validationStepObj = getValidationStep(Integer.parseInt(validationStep.getTestCaseId()), validationStep.getStepName());
                if (validationStepObj == null) {
                    con = ADSConnectionPool.getConnection();
                    pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.api.util.tm.helper.addtestcasevalidationstep"));
                    pstm.setString(1, "".equals(validationStep.getStepName().trim()) ? null : validationStep.getStepName().trim());
                    pstm.setInt(2, Integer.parseInt(validationStep.getTestCaseId()));
                    pstm.setString(3, validationStep.getDescription());
                    pstm.setString(4, "".equals(validationStep.getValidationStepType()) ? null : validationStep.getValidationStepType());
                    pstm.setString(5, validationStep.getActualResult());
                    pstm.setString(6, validationStep.getExpectedResult());
                    pstm.setString(7, validationStep.getComments());
                    pstm.setString(8, "".equals(validationStep.getStatus()) ? null : validationStep.getStatus());
                    pstm.setString(9, _testManagerUtil.getUserDetails().getUserId());
                    pstm.setTimestamp(10, timeStamp);
                    pstm.setString(11, _testManagerUtil.getUserDetails().getUserId());
                    pstm.setTimestamp(12, timeStamp);
                    int insertCount = pstm.executeUpdate();
                    if (insertCount > 0) {
                        ProjectTestCasesHelper projTestcasesHelper = new ProjectTestCasesHelper();
                        TestCasesVo tcVo = projTestcasesHelper.getTestCaseObjectDetails(Integer.parseInt(validationStep.getTestCaseId()));
                        if (tcVo != null
                                && (tcVo.getObjectTypeId().equals(AMMObjectTypes.MM_MAPPING_ID)
                                || tcVo.getObjectTypeId().equals(AMMObjectTypes.SM_TABLE_ID))) {
                            WorkflowNodeHelper nodeHelper = new WorkflowNodeHelper();
                            nodeHelper.deleteWorkFlowStatus(ApplicationUtil.parseInt(tcVo.getObjectId()), ApplicationUtil.parseInt(tcVo.getObjectTypeId()),
                                    WorkflowNode.ActionPerformed.UPDATED, con, true);
                        }

                    }
                    requestStatus.setRequestSuccess(true);
                    requestStatus.setStatusMessage("Validation stepName added Successfully");

                } else {
                    requestStatus.setStatusMessage("Validation stepName already Exists");
                }

            } catch (Exception sqlException) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage(sqlException.getMessage());
                logger.error("Exception Occured in adding the validationStep to Table testcase", sqlException);

            } finally {
                ADSConnectionPool.release(null, pstm, con);
            }
        } else {
            requestStatus = new RequestStatus<>();
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusDescription("TestCaseId is Mandatory");
            requestStatus.setStatusMessage("TestCaseId is Mandatory");
        }
        return requestStatus;
    }
}
