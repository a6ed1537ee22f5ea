package com.ads.api.util.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.tm.TestCase;
import com.ads.api.beans.tm.TestCaseValidationStep;
import com.ads.api.util.TestManagerUtil;
import com.brivonix.mappingmanager.dao.TestCasesDAO;
import com.brivonix.mappingmanager.vo.TestCasesVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class TestManagerUtilHelper {
    
    private TestManagerUtil _testManagerUtil;

    private static final Logger logger = LogManager.getLogger(TestManagerUtilHelper.class.getName());
    
    /**
     * The permission key depends on the object type the test case belongs to, so the object
     * details are read before any check is made. A type other than SM table, MM project or MM
     * mapping ends the call with "Invalid testCaseId" and nothing is deleted.
     */
    public RequestStatus deleteValidationSteps(int testCaseId, List<String> stepNames){
        RequestStatus<Boolean> requestStatus = new RequestStatus<Boolean>();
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
            // The check runs against the owning object's id and type, not the test case id. A
            // denied user gets the permission-denied status, and the delete is never reached.
            if (!ApplicationUtil.isRoleOrUserPermitted(objectId, objectTypeId,
                    permissionKey, _testManagerUtil.getUserDetails())) {
                return _testManagerUtil.permissionDeniedStatus(permissionKey);
            }
            requestStatus = deleteValidationStepsByTestCaseIdAndStepNames(testCaseId, stepNames);
        } catch (JSONException ex) {
            LogManager.getLogger(TestManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(ex.getMessage());
        }
        return requestStatus;
    }

    /**
     * Deletes the named validation steps of one test case without any permission check. The public
     * entry points check permissions before they call this. It returns early, with no success flag
     * set, for an id below 1, a null or empty list, or a test case that cannot be loaded.
     */
    public RequestStatus deleteValidationStepsByTestCaseIdAndStepNames(int testCaseId,List<String> stepNames) {
        RequestStatus requestStatus=new RequestStatus<>();
        HashMap<String,List<String>> hm=new HashMap<>();
        List<String> invalidStepNames=new ArrayList<>();
        List<String> unknownStepNames=new ArrayList<>();
        Connection con = null;
        PreparedStatement pstm = null;
        if(testCaseId<1){
            requestStatus.setStatusMessage("Invalid testCaseId");
            return requestStatus;
        }
        if(stepNames == null || stepNames.isEmpty()){
            requestStatus.setStatusMessage("Please provide stepNames");
            return requestStatus;
        }
        TestCase testCase=getTestCaseHelper(testCaseId);
        if(testCase==null){
            requestStatus.setStatusMessage("Invalid testCaseId");
            return requestStatus;
        }
        // The step names are read once before the loop, so each requested name is checked against
        // this list in memory rather than with its own query. A name repeated in stepNames passes
        // the check each time and is batched each time.
        List<String> dbStepNamesList=getStepNamesByTestcaseId(testCaseId);
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.api.util.tm.helper.dltevalidationstepbytestcaseidandstepname"));
            // Each name falls into exactly one group: empty or null goes to invalidStepNames, a
            // name not in dbStepNamesList goes to unknownStepNames, and any other name is added to
            // the delete batch. One bad name does not stop the others from being deleted.
            for(String stepName:stepNames){
                if(stepName==null || "".equals(stepName)){
                    invalidStepNames.add(stepName);
                }else if(!dbStepNamesList.contains(stepName)){
                    unknownStepNames.add(stepName);
                }else{
                    pstm.setInt(1, testCaseId);
                    pstm.setString(2, stepName);
                    pstm.addBatch();
                }
            }
            if(invalidStepNames.size()>0) hm.put("INVALID_TESTCASE_VALIDATION_STEP_NAME", invalidStepNames);
            if(unknownStepNames.size()>0) hm.put("NOT_FOUND_TESTCASE_VALIDATION_STEP_NAMES", unknownStepNames);
            // The map is set before the batch runs, so the caller gets the rejected names even if
            // executeBatch throws. The map is empty when every name was accepted.
            requestStatus.setUserObject(hm);
            int[] i=pstm.executeBatch();
            // The batch holds only names that passed both checks, so when every name was empty or
            // unknown the array is empty and the call reports failure. The per-name lists set
            // above are still returned in that case.
            if(i.length>0){
                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("ValidationSteps Deleted Successfully");
            }else{
                requestStatus.setRequestSuccess(false);
            }
        }catch(SQLException sqlException){
            logger.error("Exception Occured in deleteValidationSteps", sqlException);
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(sqlException.getMessage());
            logger.error(sqlException.getMessage(), sqlException);
        }finally{
            // A null result set is passed because this path only runs a batch update. Statement
            // and connection are released on every path, including after an SQLException.
            ADSConnectionPool.release(null, pstm, con);
        }

        return requestStatus;
    }

    /**
     * Read access uses the same three-way choice of type as delete, but with read keys. It throws
     * rather than returning a status, so callers have to handle both an invalid type and a
     * permission denial as exceptions.
     */
    public TestCase getTestCase(int testCaseId) throws Exception {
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
        if (!ApplicationUtil.isRoleOrUserPermitted(objectId, objectTypeId,
                permissionKey, _testManagerUtil.getUserDetails())) {
            throw new Exception(_testManagerUtil.permissionDeniedMessage(permissionKey));
        }
        return getTestCaseHelper(testCaseId);
    }
    
    /**
     * Returns null for an id below 1, for a test case the DAO does not find, or when an exception
     * is raised while mapping. Callers treat null as "Invalid testCaseId".
     */
    public TestCase getTestCaseHelper(int testCaseId) {
        TestCase testCaseObj=null;
        TestCasesDAO testCasesDAO = new TestCasesDAO();
        if(testCaseId < 1){
            return testCaseObj;
        }
        try {
            TestCasesVo testCasesVo = testCasesDAO.getTestCaseDetails(testCaseId+"");
            if(testCasesVo == null){
                return testCaseObj;
            }
            testCaseObj=new TestCase();
            testCaseObj.setTestCaseId(testCasesVo.getTestCaseId());
            testCaseObj.setExternalTestcaseId(testCasesVo.getExternalTestcaseId());
            testCaseObj.setTestCaseLabel(testCasesVo.getTestCaseLabel());
            testCaseObj.setTestCaseName(testCasesVo.getTestCaseName());
            testCaseObj.setStatusName(testCasesVo.getStatusName());
            testCaseObj.setTestTypeName(testCasesVo.getTestTypeName());
            testCaseObj.setPriorityName(testCasesVo.getPriorityName());
            testCaseObj.setTestSQLScript(testCasesVo.getTestSQLScript());
            testCaseObj.setDescription(testCasesVo.getDescription());
            testCaseObj.setExpectedResult(testCasesVo.getTestCaseExpectedResult());
            testCaseObj.setActualResult(testCasesVo.getTestCaseActualResult());
            testCaseObj.setTestCaseComments(testCasesVo.getTestCaseComments());
            testCaseObj.setCreatedBy(testCasesVo.getCreatedBy());
            testCaseObj.setCreatedDate(testCasesVo.getCreatedDate());
            testCaseObj.setModifiedBy(testCasesVo.getModifiedBy());
            testCaseObj.setModifiedDate(testCasesVo.getModifiedDate());
            testCaseObj.setExtendable(testCasesVo.getExtendable());
            testCaseObj.setApproved(testCasesVo.getApproved());
            
            // The priority and status ids are looked up by display name. A name with no match
            // becomes an empty string instead of null, so the returned TestCase never holds a null
            // id here.
            String priorityId = MastersBag.getId(MastersBag.MasterTypes.TEST_CASE_PRIORITY, testCasesVo.getPriorityName());
            testCaseObj.setPriorityId(priorityId == null ? "" : priorityId);
            String statusId = MastersBag.getId(MastersBag.MasterTypes.TEST_CASE_STATUS, testCasesVo.getStatusName());
            testCaseObj.setStatusId(statusId == null ? "" : statusId);
        } catch (Exception ex) {
            LogManager.getLogger(TestManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
            logger.error(ex.getMessage(), ex);
        }
        return testCaseObj;
    }
    
    public RequestStatus deleteValidationStep(int nodeId, Node.NodeType nodeType,String testCaseName, String stepName) {
        return deleteValidationStepHelper(nodeId, nodeType, testCaseName, stepName);
    }
    
    /**
     * Input is checked in this order: node id, test case name, step name. Only then is the test
     * case resolved and the permission checked, so a request with bad input is answered without
     * any lookups.
     */
    public RequestStatus deleteValidationStepHelper(int nodeId,Node.NodeType nodeType,String testCaseName,String stepName){
        RequestStatus<Boolean> requestStatus=new RequestStatus<Boolean>();
        String permissionKey = "";
        String objectTypeId = "-1";
        if(nodeId<1){
            requestStatus.setStatusMessage("Invalid NodeId");
            return requestStatus;
        }
        if(testCaseName==null || "".equals(testCaseName)){
            requestStatus.setStatusMessage("Please provide TestCaseName");
            return requestStatus;
        }
        if(stepName==null || "".equals(stepName)){
            requestStatus.setStatusMessage("Please provide StepName");
            return requestStatus;
        }
        TestCase testCase=null;
        // A failed lookup is logged and its message stored in the status. The null check below
        // then overwrites that message with the combination error.
        try{
            testCase=getTestCase(nodeId, nodeType, testCaseName);
        }catch(Exception ex){
            LogManager.getLogger(TestManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(ex.getMessage());
        }
        if(testCase==null){
            requestStatus.setStatusMessage("Invalid combination of NodeId, NodeType and TestCaseName");
            return requestStatus;
        }
        getStepNamesByTestcaseId(Integer.parseInt(testCase.getTestCaseId()));
        // The node type chosen by the caller decides the permission key and object type. The check
        // then runs on nodeId, which is the node passed in, not the object read from the test
        // case.
        if (nodeType.equals(Node.NodeType.SM_TABLE)) {
            permissionKey = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.testspecif";
            objectTypeId = AMMObjectTypes.SM_TABLE_ID;
        } else if (nodeType.equals(Node.NodeType.MM_PROJECT)) {
            permissionKey = "com.ads.mm.permission.tcm.listtestcases.steps.delete";
            objectTypeId = AMMObjectTypes.MM_PROJECT_ID;
        } else if (nodeType.equals(Node.NodeType.MM_MAPPING)) {
            permissionKey = "com.ads.mm.permission.tcm.maptabs.steps.delete";
            objectTypeId = AMMObjectTypes.MM_MAPPING_ID;
        } else {
            requestStatus.setStatusMessage("Invalied TypeId");
            return requestStatus;
        }
        if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId),
                objectTypeId, permissionKey, _testManagerUtil.getUserDetails())) {
            return _testManagerUtil.permissionDeniedStatus(permissionKey);
        }
        // The test case id is held as a string in TestCase and is parsed here. Only one name is
        // passed on to the delete.
        requestStatus=deleteValidationStepByTestCaseIdAndStepName(Integer.parseInt(testCase.getTestCaseId()),stepName);
        return requestStatus;
    }

    public RequestStatus deleteValidationSteps(int nodeId, Node.NodeType nodeType,String testCaseName, List<String> stepNames) {
        return deleteValidationStepsHelper(nodeId, nodeType, testCaseName, stepNames);
    }
    
    /**
     * The work is wrapped in a single try, so any exception, including an unsupported node type,
     * is turned into a failed status with the exception's message and is never thrown to the
     * caller.
     */
    public RequestStatus deleteValidationStepsHelper(int nodeId,Node.NodeType nodeType,String testCaseName,List<String> stepNames){
        RequestStatus<Boolean> requestStatus=new RequestStatus<Boolean>();
        String permissionKey = "";
        String objectTypeId = "-1";
        try{
            if(nodeId<1){
                requestStatus.setStatusMessage("Invalid NodeId");
                return requestStatus;
            }
            if(testCaseName==null || "".equals(testCaseName)){
                requestStatus.setStatusMessage("Please provide TestCaseName");
                return requestStatus;
            }
            TestCase testCase=getTestCase(nodeId, nodeType, testCaseName);
            if(testCase==null){
                requestStatus.setStatusMessage("Invalid combination of NodeId, NodeType and TestCaseName");
                return requestStatus;
            }
            if (nodeType.equals(Node.NodeType.SM_TABLE)) {
                permissionKey = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.testspecif";
                objectTypeId = AMMObjectTypes.SM_TABLE_ID;
            } else if (nodeType.equals(Node.NodeType.MM_PROJECT)) {
                permissionKey = "com.ads.mm.permission.tcm.listtestcases.steps.delete";
                objectTypeId = AMMObjectTypes.MM_PROJECT_ID;
            } else if (nodeType.equals(Node.NodeType.MM_MAPPING)) {
                permissionKey = "com.ads.mm.permission.tcm.maptabs.steps.delete";
                objectTypeId = AMMObjectTypes.MM_MAPPING_ID;
            } else {
                throw new Exception("Invalid nodeType");
            }
            if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId),
                    objectTypeId, permissionKey, _testManagerUtil.getUserDetails())) {
                return _testManagerUtil.permissionDeniedStatus(permissionKey);
            }
            // The list of step names is passed on unchecked. Null, empty and unknown names are
            // handled by deleteValidationStepsByTestCaseIdAndStepNames.
            requestStatus=deleteValidationStepsByTestCaseIdAndStepNames(Integer.parseInt(testCase.getTestCaseId()), stepNames);
        }catch(Exception ex){
            LogManager.getLogger(TestManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(ex.getMessage());
        }
        return requestStatus;
    }
    
    public TestCaseValidationStep getValidationStep(int nodeId, Node.NodeType nodeType,String testCaseName, String validationStepName) throws Exception {
        return getValidationStepHelper(nodeId, nodeType, testCaseName, validationStepName);
    }
    
    /**
     * Returns null for a node id below 1, for an empty test case or step name, or when no test
     * case matches. It throws for an unsupported node type or a denied permission, so callers must
     * tell "not found" (null) apart from "refused" (exception).
     */
    public TestCaseValidationStep getValidationStepHelper(int nodeId, Node.NodeType nodeType,String testCaseName, String validationStepName) throws Exception {
        String objectTypeId = "-1";
        String permissionKey = "";
        TestCaseValidationStep validationStep = null;
        if(nodeId<1){
            return validationStep;
        }
        if(testCaseName==null || "".equals(testCaseName)){
            return validationStep;
        }
        if(validationStepName==null || "".equals(validationStepName)){
            return validationStep;
        }
        TestCase testCase=getTestCase(nodeId, nodeType, testCaseName);
        if(testCase==null){
            return validationStep;
        }
        if(nodeType.equals(Node.NodeType.SM_TABLE)){
            permissionKey = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.testspecif";
            objectTypeId = AMMObjectTypes.SM_TABLE_ID;
        }else if(nodeType.equals(Node.NodeType.MM_PROJECT)){
            // Viewing steps uses the plain steps keys. The SM table type uses the same key for
            // reading and deleting.
            permissionKey = "com.ads.mm.permission.tcm.listtestcases.steps";
            objectTypeId = AMMObjectTypes.MM_PROJECT_ID;
        }else if(nodeType.equals(Node.NodeType.MM_MAPPING)){
            permissionKey = "com.ads.mm.permission.tcm.maptabs.steps";
            objectTypeId = AMMObjectTypes.MM_MAPPING_ID;
        }else{
            throw new Exception("Invalid nodeType");
        }
        if(!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), objectTypeId, permissionKey, _testManagerUtil.getUserDetails())){
            throw new Exception(_testManagerUtil.permissionDeniedMessage(permissionKey));
        }
        validationStep = getValidationStepHelper(Integer.parseInt(testCase.getTestCaseId()),validationStepName);
        return validationStep; 
    }

    public List<TestCaseValidationStep> getValidationSteps(int nodeId, Node.NodeType nodeType,String testCaseName) throws Exception {
        return getValidationStepsHelper(nodeId, nodeType, testCaseName);
    }
    
    /**
     * The permission is checked against the node the caller gave. The call below then checks again
     * against the object that owns the test case.
     */
    public List<TestCaseValidationStep> getValidationStepsHelper(int nodeId, Node.NodeType nodeType,String testCaseName) throws Exception {
        List<TestCaseValidationStep> validationSteps = null;
        String permissionKey = "";
        String objectTypeId = "-1";
        if(nodeId < 1){
            return validationSteps;
        }
        if(testCaseName==null || "".equals(testCaseName)){
            return validationSteps;
        }
        TestCase testCase = getTestCase(nodeId, nodeType, testCaseName);
        if(testCase == null){
            return validationSteps;
        }
        if(nodeType.equals(Node.NodeType.SM_TABLE)){
            permissionKey = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.testspecif";
            objectTypeId = AMMObjectTypes.SM_TABLE_ID;
        }else if(nodeType.equals(Node.NodeType.MM_PROJECT)){
            permissionKey = "com.ads.mm.permission.tcm.listtestcases.steps";
            objectTypeId = AMMObjectTypes.MM_PROJECT_ID;
        }else if(nodeType.equals(Node.NodeType.MM_MAPPING)){
            permissionKey = "com.ads.mm.permission.tcm.maptabs.steps";
            objectTypeId = AMMObjectTypes.MM_MAPPING_ID;
        }else{
            throw new Exception("Invalid nodeType");
        }
        if(!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), objectTypeId, permissionKey, _testManagerUtil.getUserDetails())){
            throw new Exception(_testManagerUtil.permissionDeniedMessage(permissionKey));
        }
        // This calls the int overload, which reads the owning object and checks the permission a
        // second time before loading the steps.
        validationSteps = getValidationSteps(Integer.parseInt(testCase.getTestCaseId()));
        return validationSteps; 
    }

    /**
     * The step list is loaded only after the owning object's type is known and its read permission
     * is granted. An unknown type throws.
     */
    public List<TestCaseValidationStep> getValidationSteps(int testCaseId) throws Exception {
        JSONObject testCaseInfo = getTestCaseObjectDetails(testCaseId);
        String objectTypeId = testCaseInfo.getString("OBJECT_TYPE_ID");
        String objectId = testCaseInfo.getString("OBJECT_ID");
        String permissionKey = "";
        if(objectTypeId.equals(AMMObjectTypes.SM_TABLE_ID)){
            permissionKey = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.testspecif";
        }else if(objectTypeId.equals(AMMObjectTypes.MM_PROJECT_ID)){
            permissionKey = "com.ads.mm.permission.tcm.listtestcases.steps";
        }else if(objectTypeId.equals(AMMObjectTypes.MM_MAPPING_ID)){
            permissionKey = "com.ads.mm.permission.tcm.maptabs.steps";
        }else{
            throw new Exception("invalied type id");
        }
        if(!ApplicationUtil.isRoleOrUserPermitted(objectId, objectTypeId, permissionKey,_testManagerUtil.getUserDetails())){
            throw new Exception(_testManagerUtil.permissionDeniedMessage(permissionKey));
        }
        return getValidationStepsHelper(testCaseId);
    }
    
    /**
     * Returns null for an id below 1, or when the query fails before the list is created. A test
     * case with no steps gives an empty list. An SQLException raised partway through the rows
     * returns the steps read so far.
     */
    public List<TestCaseValidationStep> getValidationStepsHelper(int testCaseId) {
        Connection con = null;
        PreparedStatement pstm = null;
        List<TestCaseValidationStep> validationSteps = null;
        ResultSet rs = null;
        if(testCaseId < 1){
            return validationSteps;
        }
        try {
            con = ADSConnectionPool.getConnection();
            pstm=con.prepareStatement(QueryReader.getDBQuery("com.ads.api.util.tm.helper.getvalidationstepsbytestcaseid"));
            pstm.setInt(1, testCaseId);
            rs = pstm.executeQuery(); 
            validationSteps = new ArrayList<TestCaseValidationStep>();
            // Each row becomes one step. TESTCASE_ID is read as a string to match the TestCase id
            // type.
            while(rs.next()){
                TestCaseValidationStep testCasesVo=new TestCaseValidationStep();
                testCasesVo.setValidationStepId(rs.getInt("STEP_ID"));
                testCasesVo.setStepName(rs.getString("STEP_NAME"));
                testCasesVo.setExpectedResult(rs.getString("EXPECTED_RESULT"));
                testCasesVo.setActualResult(rs.getString("ACTUAL_RESULT"));
                testCasesVo.setStatus(rs.getString("STATUS_NAME"));
                testCasesVo.setDescription(rs.getString("DESCRIPTION"));
                testCasesVo.setValidationStepType(rs.getString("VALIDATION_TYPE_NAME"));
                testCasesVo.setComments(rs.getString("TEST_STEP_COMMENTS"));
                testCasesVo.setCreatedBy(rs.getString("CREATED_BY"));
                testCasesVo.setCreatedDate(rs.getString("CREATED_DATE"));
                testCasesVo.setModifiedBy(rs.getString("MODIFIED_BY"));
                testCasesVo.setModifiedDate(rs.getString("MODIFIED_DATE"));
                testCasesVo.setTestCaseId(rs.getString("TESTCASE_ID"));
                validationSteps.add(testCasesVo);
            }
        }catch(SQLException sqlException){
            logger.error("Exception Occured in loading the test case getValidationSteps ", sqlException);
            logger.error(sqlException.getMessage(), sqlException);
        }finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return validationSteps;
    }

}
