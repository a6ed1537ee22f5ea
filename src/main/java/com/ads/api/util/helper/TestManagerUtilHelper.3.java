package com.ads.api.util.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.tm.TestCase;
import com.ads.api.beans.tm.TestCaseValidationStep;
import com.ads.api.util.TestManagerUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.dao.TestCasesDAO;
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
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;

public class TestManagerUtilHelper {

    private TestManagerUtil _testManagerUtil;
    private static final Logger logger = LogManager.getLogger(TestManagerUtilHelper.class.getName());

    public RequestStatus addValidationSteps(List<TestCaseValidationStep> validationSteps) {
        RequestStatus requestStatus = null;
        TestCasesDAO testCaseDAO = new TestCasesDAO();
        try {
            requestStatus = testCaseDAO.addValidationSteps(validationSteps);
            return requestStatus;
        } catch (DaoException e) {
            requestStatus = new RequestStatus();
            requestStatus.setStatusMessage(e.getMessage());
            requestStatus.setRequestSuccess(false);
            return requestStatus;
        }
    }

    public RequestStatus updateTestCaseDetails(TestCase testCase) {
        RequestStatus requestStatus = new RequestStatus();
        if (testCase.getTestCaseId() == null || testCase.getTestCaseId().equals("")) {
            requestStatus = new RequestStatus();
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusDescription("TestCaseId is Mandatory");
            requestStatus.setStatusMessage("TestCaseId is Mandatory");
            return requestStatus;
        } else {
            ObjectMapper mapper = new ObjectMapper();
            try {
                String testCaseAsString = mapper.writeValueAsString(testCase);
                TestCasesVo testCasesVo = mapper.readValue(testCaseAsString, TestCasesVo.class);
                if (testCase.getTestCaseTypeId() != null && !"".equals(testCase.getTestCaseTypeId())) {
                    String tCaseName = MastersBag.getName(MastersBag.MasterTypes.TEST_CASE_TYPES, testCase.getTestCaseTypeId());
                    if (null == tCaseName || "".equals(tCaseName)) {
                        requestStatus.setStatusMessage("Invalid TestCaseType");
                        return requestStatus;
                    }
                } else if (!"".equals(testCase.getTestTypeName())) {
                    String testCaseTypeId = MastersBag.getId(MastersBag.MasterTypes.TEST_CASE_TYPES, testCasesVo.getTestTypeName());
                    testCasesVo.setTestCaseTypeId(testCaseTypeId);
                    if ("-1".equals(testCaseTypeId)) {
                        requestStatus.setStatusMessage("Invalid TestCase Type");
                        return requestStatus;
                    }
                } else {
                    testCasesVo.setTestCaseTypeId(null);
                }
                ProjectTestCasesHelper projectTestCasesHelper = new ProjectTestCasesHelper();
                requestStatus = projectTestCasesHelper.updateTestCaseDtls(testCasesVo);
                if (requestStatus.isRequestSuccess()) {
                    requestStatus.setRequestSuccess(true);
                    requestStatus.setStatusMessage("TestCase Details Updated Successfully");
                    return requestStatus;
                } else {
                    requestStatus.setRequestSuccess(false);
                    return requestStatus;
                }
            } catch (Exception e) {
                requestStatus.setStatusMessage(e.getMessage());
                requestStatus.setStatusDescription(e.getMessage());
                requestStatus.setRequestSuccess(false);
                logger.error("Exception Occured in updateTestCaseDetails", e);
                return requestStatus;
            }
        }
    }

    public RequestStatus updateTestCase(TestCase testCase) {
        RequestStatus requestStatus = new RequestStatus();
        try {
            requestStatus.setRequestSuccess(false);
            if (testCase == null) {
                requestStatus.setStatusDescription("TestCase Object is Null");
                requestStatus.setStatusMessage("TestCase Object is Null");
                return requestStatus;
            }
            if (null == testCase.getTestCaseName() || "".equalsIgnoreCase(testCase.getTestCaseName().trim())) {
                requestStatus.setStatusDescription("Invalid TestCase Name");
                requestStatus.setStatusMessage("Invalid TestCase Name");
                return requestStatus;
            } else {
                testCase.setModifiedBy(this._testManagerUtil.getUserDetails().getUserId());
                if (isTestCaseNameExist(Integer.parseInt(testCase.getTestCaseId()), testCase.getTestCaseName())) {
                    requestStatus.setStatusDescription("TestCase Name already exist");
                    requestStatus.setStatusMessage("TestCase Name already exist");
                    return requestStatus;
                } else {
                    JSONObject testCaseInfo = getTestCaseObjectDetails(Integer.parseInt(testCase.getTestCaseId()));
                    String objectTypeId = testCaseInfo.getString("OBJECT_TYPE_ID");
                    String objectId = testCaseInfo.getString("OBJECT_ID");
                    String permissionKey = "";
                    if (objectTypeId.equals(AMMObjectTypes.SM_TABLE_ID)) {
                        permissionKey = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.testspecif";
                    } else if (objectTypeId.equals(AMMObjectTypes.MM_PROJECT_ID)) {
                        permissionKey = "com.ads.mm.permission.tcm.listtestcases.edit";
                    } else if (objectTypeId.equals(AMMObjectTypes.MM_MAPPING_ID)) {
                        permissionKey = "com.ads.mm.permission.tcm.maptabs.edit";
                    } else {
                        requestStatus.setStatusMessage("Invalid testCaseId");
                        return requestStatus;
                    }
                    if (!ApplicationUtil.isRoleOrUserPermitted(objectId, objectTypeId, permissionKey, this._testManagerUtil.getUserDetails())) {
                        return this._testManagerUtil.permissionDeniedStatus(permissionKey);
                    }
                }
            }
            requestStatus = updateTestCaseDetails(testCase);
            return requestStatus;
        } catch (JSONException ex) {
            LogManager.getLogger(TestManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(ex.getMessage());
            return requestStatus;
        }
    }

    public RequestStatus deleteTestCase(int testCaseId) {
        RequestStatus requestStatus = new RequestStatus();
        try {
            JSONObject testCaseInfo = getTestCaseObjectDetails(testCaseId);
            String objectTypeId = testCaseInfo.getString("OBJECT_TYPE_ID");
            String objectId = testCaseInfo.getString("OBJECT_ID");
            String permissionKey = "";
            if (objectTypeId.equals(AMMObjectTypes.SM_TABLE_ID)) {
                permissionKey = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.testspecif";
            } else if (objectTypeId.equals(AMMObjectTypes.MM_PROJECT_ID)) {
                permissionKey = "com.ads.mm.permission.tcm.listtestcases.delete";
            } else if (objectTypeId.equals(AMMObjectTypes.MM_MAPPING_ID)) {
                permissionKey = "com.ads.mm.permission.tcm.maptabs.delete";
            } else {
                requestStatus.setStatusMessage("Invalid testCaseId");
                return requestStatus;
            }
            if (!ApplicationUtil.isRoleOrUserPermitted(objectId, objectTypeId, permissionKey, this._testManagerUtil.getUserDetails())) {
                return this._testManagerUtil.permissionDeniedStatus(permissionKey);
            }
        } catch (JSONException ex) {
            LogManager.getLogger(TestManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(ex.getMessage());
            return requestStatus;
        }
        return deleteTestCaseDetails(testCaseId);
    }

    public RequestStatus deleteTestCases(List<Integer> testCaseIds) {
        String objectTypeId = "-1";
        String objectId = "-1";
        String permissionKey = "";
        List validTestCaseIds = new ArrayList();
        Map invalidIds = new HashMap();
        for (int id : testCaseIds) {
            int testCaseId = id;
            try {
                JSONObject testCaseInfo = getTestCaseObjectDetails(testCaseId);
                objectTypeId = testCaseInfo.getString("OBJECT_TYPE_ID");
                objectId = testCaseInfo.getString("OBJECT_ID");
                if (objectTypeId.equals(AMMObjectTypes.SM_TABLE_ID)) {
                    permissionKey = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.testspecif";
                } else if (objectTypeId.equals(AMMObjectTypes.MM_PROJECT_ID)) {
                    permissionKey = "com.ads.mm.permission.tcm.listtestcases.delete";
                } else if (objectTypeId.equals(AMMObjectTypes.MM_MAPPING_ID)) {
                    permissionKey = "com.ads.mm.permission.tcm.maptabs.delete";
                }
                if (!ApplicationUtil.isRoleOrUserPermitted(objectId, objectTypeId, permissionKey, this._testManagerUtil.getUserDetails())) {
                    invalidIds.put(Integer.valueOf(testCaseId), this._testManagerUtil.permissionDeniedMessage(permissionKey));
                } else {
                    validTestCaseIds.add(Integer.valueOf(testCaseId));
                }
            } catch (JSONException ex) {
                LogManager.getLogger(TestManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
                invalidIds.put(Integer.valueOf(testCaseId), ex.getMessage());
            }
        }
        RequestStatus requestStatus = deleteTestCasesByIds(validTestCaseIds);
        if (!invalidIds.isEmpty()) {
            HashMap userObjMap = new HashMap();
            userObjMap.put("FAILED_IDS", invalidIds);
            requestStatus.setUserObject(userObjMap);
        }
        return requestStatus;
    }

    public List<TestCase> getTestCase(int nodeId, Node.NodeType nodeType) throws Exception {
        String permissionKey = "";
        String objectTypeId = "-1";
        if (nodeType.equals(Node.NodeType.SM_TABLE)) {
            permissionKey = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.testspecif";
            objectTypeId = AMMObjectTypes.SM_TABLE_ID;
        } else if (nodeType.equals(Node.NodeType.MM_PROJECT)) {
            permissionKey = "com.ads.mm.permission.tcm.listtestcases";
            objectTypeId = AMMObjectTypes.MM_PROJECT_ID;
        } else if (nodeType.equals(Node.NodeType.MM_MAPPING)) {
            permissionKey = "com.ads.mm.permission.tcm.maptabs.testspecification";
            objectTypeId = AMMObjectTypes.MM_MAPPING_ID;
        } else {
            throw new Exception("Invalid nodeType");
        }
        if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), objectTypeId, permissionKey, this._testManagerUtil.getUserDetails())) {
            throw new Exception(this._testManagerUtil.permissionDeniedMessage(permissionKey));
        }
        return getTestCaseHelper(nodeId, nodeType);
    }

    public RequestStatus updateTestCases(List<TestCase> testCases) {
        RequestStatus reqStatus = new RequestStatus();
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement pstm = null;
        CommonDao commonDao = new CommonDao();
        Timestamp timeStamp = commonDao.getDateTime();
        try {
            con = ADSConnectionPool.getConnection();
            HashMap<String, Object> hm = new HashMap();
            List<String> inValidIds = new ArrayList();
            PreparedStatement pstm1=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.updatetbltestcasedtls"));
            for (TestCase testCase : testCases) {
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.gettestcasenameforid"));
                pstm.setInt(1, Integer.parseInt(testCase.getTestCaseId()));
                rs = pstm.executeQuery();
                if (rs.next()) {
                    String oldTestCaseName = rs.getString("TESTCASE_NAME");
                    if (!oldTestCaseName.equalsIgnoreCase(testCase.getTestCaseName())) {
                        ADSConnectionPool.release(pstm);
                        pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.updatetestcasesrootid"));
                        pstm.setInt(1, Integer.parseInt(testCase.getTestCaseId()));
                        pstm.executeUpdate();
                    }
                    ADSConnectionPool.release(pstm);
                    pstm1.setString(1, testCase.getTestCaseLabel());
                    pstm1.setString(2, testCase.getTestCaseTypeId());
                    pstm1.setString(3, testCase.getTestCaseName());
                    pstm1.setString(4, testCase.getTestSQLScript());
                    pstm1.setString(5, testCase.getDescription());
                    pstm1.setString(6, testCase.getActualResult());
                    pstm1.setString(7, testCase.getExpectedResult());
                    pstm1.setString(8, testCase.getTestCaseComments());
                    pstm1.setString(9, testCase.getModifiedBy());
                    pstm1.setTimestamp(10, timeStamp);
                    pstm1.setInt(11, Integer.parseInt(testCase.getTestCaseId()));
                    pstm1.addBatch();
                } else {
                    inValidIds.add(testCase.getTestCaseId());
                }
            }
            pstm1.executeBatch();
            ADSConnectionPool.release(pstm1);
            if (inValidIds.size() > 0) {
                hm.put("INVALID_TESTCASE_IDS", inValidIds);
                reqStatus.setUserObject(hm);
            }
            return reqStatus;
        } catch (Exception e) {
            reqStatus.setRequestSuccess(false);
            reqStatus.setStatusMessage(e.getMessage());
            return reqStatus;
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
    }

    public RequestStatus deleteTestCaseDetails(int testCaseId) {
        RequestStatus requestStatus = new RequestStatus();
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement pstm = null;
        int nodeId = 0;
        String projName = "";
        String testCaseName = "";
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.selectnodeidforteastcase"));
            pstm.setInt(1, testCaseId);
            rs = pstm.executeQuery();
            while (rs.next()) {
                nodeId = rs.getInt(1);
                projName = rs.getString(2);
                testCaseName = rs.getString(3);
            }
            if (nodeId == 0) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusDescription("Invalid TestCaseId");
                requestStatus.setStatusMessage("Invalid TestCaseId");
                return requestStatus;
            }
            if (projName == null || "".equals(projName)) {
                projName = getProjectNameByMapId(nodeId);
            }
            String docPath = ApplicationUtil.getDocumentsBasePath();
            String filePath = "";
            if (projName == null || projName.equals("")) {
                filePath = new StringBuilder().append(docPath).append(ApplicationUtil.AMM_FILE_SEPERATOR).append("Projects").append(ApplicationUtil.AMM_FILE_SEPERATOR).append("TESTCASE_DOCS").append(ApplicationUtil.AMM_FILE_SEPERATOR).append(testCaseName).toString();
            } else {
                filePath = new StringBuilder().append(docPath).append(ApplicationUtil.AMM_FILE_SEPERATOR).append("Projects").append(ApplicationUtil.AMM_FILE_SEPERATOR).append(projName).append(ApplicationUtil.AMM_FILE_SEPERATOR).append("TESTCASE_DOCS").append(ApplicationUtil.AMM_FILE_SEPERATOR).append(testCaseName).toString();
            }
            ProjectTestCasesHelper projectTestCasesHelper = new ProjectTestCasesHelper();
            projectTestCasesHelper.deleteTestCaseDocx(filePath);
            ADSConnectionPool.release(rs, pstm);
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.deletetcfromobjecttbl"));
            pstm.setInt(1, testCaseId);
            pstm.executeUpdate();
            ADSConnectionPool.release(pstm);
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.dlttestcaseteps"));
            pstm.setInt(1, testCaseId);
            pstm.executeUpdate();
            ADSConnectionPool.release(pstm);
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.dlttestcasedoc"));
            pstm.setInt(1, testCaseId);
            pstm.executeUpdate();
            ADSConnectionPool.release(pstm);
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.dlttestcase"));
            pstm.setInt(1, testCaseId);
            int count =pstm.executeUpdate();
            if(count >0){
            requestStatus.setRequestSuccess(true);
            requestStatus.setStatusMessage("TestCase Deleted Successfully");
            }
            return requestStatus;
        } catch (SQLException sqlException) {
            logger.error("Exception Occured in deleteTestCase", sqlException);

        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }
        return requestStatus;
    }

    public String getProjectNameByMapId(int mapId) {
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement pstm = null;
        String projName = "";
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcaeutil.selectprojnamebymapid"));
            pstm.setInt(1, mapId);
            rs = pstm.executeQuery();
            while (rs.next()) {
                projName = rs.getString(1);
            }
            return projName;
        } catch (SQLException sqlException) {
            logger.error("Exception Occured in getProjectNameByMapId", sqlException);

        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return projName;
    }

    public boolean isTestCaseNameExist(int objectId, int objectTypeId, String testCaseName) {
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement pstm = null;
        boolean result = false;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcaeutil.selecttestcasenamebynode"));
            pstm.setInt(1, objectId);
            pstm.setInt(2, objectTypeId);
            pstm.setString(3, testCaseName);
            rs = pstm.executeQuery();
            while (rs.next()) {
                result = true;
            }
            return result;
        } catch (SQLException sqlException) {
            logger.error("Exception Occured in isTestCaseNameExist", sqlException);

        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return result;
    }
}
