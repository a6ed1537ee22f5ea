package com.ads.api.util.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.tm.TestCase;
import com.ads.api.beans.tm.TestCaseValidationStep;
import com.ads.api.util.TestManagerUtil;
import com.ads.services.webservice.helper.CATServiceHelper;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;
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

    /**
     * All JSON-in wrapper methods follow the same pattern: parse the input, delegate to
     * _testManagerUtil, and wrap the serialized RequestStatus under "Output". Any exception,
     * including malformed input JSON, is only logged. The caller then receives an empty object,
     * "{}", or its XML form.
     */
    public String updateTestCase(String testCaseObjJson, String outputFormat) {
        JSONObject output = new JSONObject();
        ObjectMapper mapper = new ObjectMapper();
        try {
            TestCase testcase = mapper.readValue(testCaseObjJson, TestCase.class);
            RequestStatus req = _testManagerUtil.updateTestCase(testcase);
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }

        // The format match ignores case, so "XML" and "xml" both select XML. Any other value,
        // including an empty string, yields JSON. A null outputFormat throws a
        // NullPointerException here, because this check sits outside the try block.
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        } else {
            return output.toString();
        }
    }

    public String updateValidationStep(String validationStepObjJson, String outputFormat) {
        JSONObject output = new JSONObject();
        ObjectMapper mapper = new ObjectMapper();
        try {
            TestCaseValidationStep validationStep = mapper.readValue(validationStepObjJson,
                    TestCaseValidationStep.class);
            RequestStatus req = _testManagerUtil.updateValidationStep(validationStep);
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }

        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        } else {
            return output.toString();
        }
    }

    public String updateValidationSteps(String validationStepsJsonArray, String outputFormat) {
        JSONObject output = new JSONObject();
        ObjectMapper mapper = new ObjectMapper();
        try {
            List<TestCaseValidationStep> myObjects = mapper.readValue(validationStepsJsonArray,
                    mapper.getTypeFactory().constructCollectionType(List.class, TestCaseValidationStep.class));
            RequestStatus req = _testManagerUtil.updateValidationSteps(myObjects);
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }

        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        } else {
            return output.toString();
        }
    }

    public String updateValidationSteps(int testCaseId, String validationStepsJsonArray, String outputFormat) {
        JSONObject output = new JSONObject();
        ObjectMapper mapper = new ObjectMapper();
        try {
            List<TestCaseValidationStep> myObjects = mapper.readValue(validationStepsJsonArray,
                    mapper.getTypeFactory().constructCollectionType(List.class, TestCaseValidationStep.class));
            RequestStatus req = _testManagerUtil.updateValidationSteps(testCaseId, myObjects);
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }

        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        } else {
            return output.toString();
        }
    }

    public String getTestCase(int nodeId, String nodeType, String testCaseName, String outputFormat) {
        JSONObject output = new JSONObject();
        try {
            // Read wrappers differ from the update and delete wrappers in one way. On failure they
            // put the exception message under "Output", so the caller sees the error text instead
            // of an empty object.
            TestCase testCase = _testManagerUtil.getTestCase(nodeId, Node.NodeType.getNodeType(nodeType), testCaseName);

            ObjectMapper mapper = new ObjectMapper();
            String result = mapper.writeValueAsString(testCase);

            // If the lookup returns null, the mapper writes "null". Passing that to new JSONObject
            // throws, so the catch block turns a missing test case into an error message.
            output.put("Output", new JSONObject(result));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }

        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        } else {
            return output.toString();
        }
    }

    public String getTestCases(int nodeId, String nodeType, String outputFormat) {
        JSONObject output = new JSONObject();
        try {
            List<TestCase> testCaseList = _testManagerUtil.getTestCases(nodeId, Node.NodeType.getNodeType(nodeType));

            ObjectMapper mapper = new ObjectMapper();
            String opJSON = mapper.writeValueAsString(testCaseList);
            // A list result is wrapped as a JSONArray, not a JSONObject. Any change to how lists
            // are serialized must keep that wrapping.
            output.put("Output", new JSONArray(opJSON));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }

        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            // List results are wrapped in a <root> element in XML form, but single objects are
            // not. This matches the array output, which would otherwise have no single enclosing
            // element.
            return "<root>" + xmlString + "</root>";
        } else {
            return output.toString();
        }
    }

    public String getTestCase(int testCaseId, String outputFormat) {
        JSONObject output = new JSONObject();
        try {
            TestCase testCase = _testManagerUtil.getTestCase(testCaseId);

            ObjectMapper mapper = new ObjectMapper();
            String result = mapper.writeValueAsString(testCase);

            output.put("Output", new JSONObject(result));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }

        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        } else {
            return output.toString();
        }
    }

    public String getValidationStep(int nodeId, String nodeType, String testCaseName, String validationStepName,
            String outputFormat) {
        JSONObject output = new JSONObject();
        try {
            TestCaseValidationStep testCaseValidationStep = _testManagerUtil.getValidationStep(nodeId,
                    Node.NodeType.getNodeType(nodeType), testCaseName, validationStepName);

            ObjectMapper mapper = new ObjectMapper();
            String result = mapper.writeValueAsString(testCaseValidationStep);

            output.put("Output", new JSONObject(result));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }

        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        } else {
            return output.toString();
        }
    }

    public String getValidationSteps(int nodeId, String nodeType, String testCaseName, String outputFormat) {
        JSONObject output = new JSONObject();
        try {
            List<TestCaseValidationStep> testCaseValidationStepList = _testManagerUtil.getValidationSteps(nodeId,
                    Node.NodeType.getNodeType(nodeType), testCaseName);

            ObjectMapper mapper = new ObjectMapper();
            String opJSON = mapper.writeValueAsString(testCaseValidationStepList);
            output.put("Output", new JSONArray(opJSON));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }

        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return "<root>" + xmlString + "</root>";
        } else {
            return output.toString();
        }
    }

    public String getValidationStep(int testCaseId, String validationStepName, String outputFormat) {
        JSONObject output = new JSONObject();

        try {
            TestCaseValidationStep testCaseValidationStep = _testManagerUtil.getValidationStep(testCaseId,
                    validationStepName);

            ObjectMapper mapper = new ObjectMapper();
            String result = mapper.writeValueAsString(testCaseValidationStep);

            output.put("Output", new JSONObject(result));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }

        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        } else {
            return output.toString();
        }
    }

    public String getValidationSteps(int testCaseId, String outputFormat) {
        JSONObject output = new JSONObject();
        List<TestCaseValidationStep> testCaseValidationStepList = null;
        try {
            testCaseValidationStepList = _testManagerUtil.getValidationSteps(testCaseId);

            ObjectMapper mapper = new ObjectMapper();
            String opJSON = mapper.writeValueAsString(testCaseValidationStepList);
            output.put("Output", new JSONArray(opJSON));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }

        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return "<root>" + xmlString + "</root>";
        } else {
            return output.toString();
        }

    }

    public String getValidationStepById(int validationStepId, String outputFormat) {
        JSONObject output = new JSONObject();

        try {
            TestCaseValidationStep testCaseValidationStep = _testManagerUtil.getValidationStepById(validationStepId);

            ObjectMapper mapper = new ObjectMapper();
            String result = mapper.writeValueAsString(testCaseValidationStep);

            output.put("Output", new JSONObject(result));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }

        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        } else {
            return output.toString();
        }
    }

    public String deleteTestCase(int testCaseId, String outputFormat) {
        JSONObject output = new JSONObject();
        try {
            RequestStatus req = _testManagerUtil.deleteTestCase(testCaseId);
            ObjectMapper mapper = new ObjectMapper();
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }

        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        } else {
            return output.toString();
        }
    }

    public String deleteTestCases(String testCaseIdsJsonArray, String outputFormat) {
        JSONObject output = new JSONObject();
        ObjectMapper mapper = new ObjectMapper();
        try {
            // A raw List type reference is used, so the elements are whatever Jackson produces for
            // JSON numbers. The List<Integer> declaration is not checked at runtime. For example,
            // [1, 2] yields Integer values, while numbers too large for an int yield Long values.
            List<Integer> myObjects = mapper.readValue(testCaseIdsJsonArray, new TypeReference<List>() {
            });
            RequestStatus req = _testManagerUtil.deleteTestCases(myObjects);
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }

        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        } else {
            return output.toString();
        }
    }

    public String deleteValidationStep(int nodeId, String nodeType, String testCaseName, String stepName,
            String outputFormat) {
        JSONObject output = new JSONObject();
        try {
            RequestStatus req = _testManagerUtil.deleteValidationStep(nodeId, Node.NodeType.getNodeType(nodeType),
                    testCaseName, stepName);
            ObjectMapper mapper = new ObjectMapper();
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }

        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        } else {
            return output.toString();
        }
    }

    public String deleteValidationSteps(int nodeId, String nodeType, String testCaseName, String stepNamesJsonArray,
            String outputFormat) {
        JSONObject output = new JSONObject();
        ObjectMapper mapper = new ObjectMapper();
        try {
            // The step names are likewise read into a raw List. A non-string element in the array
            // stays in the list with its JSON type, because nothing converts it.
            List<String> myObjects = mapper.readValue(stepNamesJsonArray, new TypeReference<List>() {
            });
            RequestStatus req = _testManagerUtil.deleteValidationSteps(nodeId, Node.NodeType.getNodeType(nodeType),
                    testCaseName, myObjects);
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }

        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        } else {
            return output.toString();
        }
    }

    public String deleteValidationSteps(int testCaseId, String outputFormat) {
        JSONObject output = new JSONObject();
        try {
            RequestStatus req = _testManagerUtil.deleteValidationSteps(testCaseId);
            ObjectMapper mapper = new ObjectMapper();
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }

        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        } else {
            return output.toString();
        }
    }

    public String deleteValidationStep(int testCaseId, String stepName, String outputFormat) {
        JSONObject output = new JSONObject();
        try {
            RequestStatus req = _testManagerUtil.deleteValidationStep(testCaseId, stepName);
            ObjectMapper mapper = new ObjectMapper();
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }

        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        } else {
            return output.toString();
        }
    }

    public String deleteValidationSteps(int testCaseId, String stepNamesJsonArray, String outputFormat) {
        JSONObject output = new JSONObject();
        ObjectMapper mapper = new ObjectMapper();
        try {
            List<String> myObjects = mapper.readValue(stepNamesJsonArray, new TypeReference<List>() {
            });
            RequestStatus req = _testManagerUtil.deleteValidationSteps(testCaseId, myObjects);
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }

        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        } else {
            return output.toString();
        }
    }

    /**
     * Routes to _testManagerUtil, not to this class's own deleteValidationStepById(int). Any
     * permission behavior therefore depends on that delegate.
     */
    public String deleteValidationStepById(int validationStepId, String outputFormat) {
        JSONObject output = new JSONObject();
        try {
            RequestStatus req = _testManagerUtil.deleteValidationStep(validationStepId);
            ObjectMapper mapper = new ObjectMapper();
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }

        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        } else {
            return output.toString();
        }
    }

    /**
     * Checks the caller's permission on the object that owns the step before deleting it. The
     * permission key depends on the owner's type: table, project and mapping each have their own
     * key. Any other type returns a status that carries only the message "Invalid
     * validationStepId", and nothing is deleted.
     */
    public RequestStatus deleteValidationStepById(int validationStepId) {
        RequestStatus requestStatus = new RequestStatus();
        try {
            // The owning object's type and id come from the step id itself, so the permission
            // check runs against the object the step really belongs to, whatever id the caller
            // passes.
            JSONObject testCaseInfo = this.getObjectDetailsByStepId(validationStepId);
            String objectTypeId = testCaseInfo.getString("OBJECT_TYPE_ID");
            String objectId = testCaseInfo.getString("OBJECT_ID");
            String permissionKey = "";
            // Owner types are compared as strings against the AMMObjectTypes constants. The lookup
            // must return OBJECT_TYPE_ID in the same form as those constants, or every step falls
            // into the invalid branch.
            if (objectTypeId.equals(AMMObjectTypes.SM_TABLE_ID)) {
                permissionKey = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.testspecif";
            } else if (objectTypeId.equals(AMMObjectTypes.MM_PROJECT_ID)) {
                permissionKey = "com.ads.mm.permission.tcm.listtestcases.steps.delete";
            } else if (objectTypeId.equals(AMMObjectTypes.MM_MAPPING_ID)) {
                permissionKey = "com.ads.mm.permission.tcm.maptabs.steps.delete";
            } else {
                requestStatus.setStatusMessage("Invalid validationStepId");
                return requestStatus;
            }
            // A failed permission check returns the status built by _testManagerUtil instead of
            // throwing, so callers always get a RequestStatus back.
            if (!ApplicationUtil.isRoleOrUserPermitted(objectId, objectTypeId, permissionKey, _testManagerUtil.getUserDetails())) {
                return _testManagerUtil.permissionDeniedStatus(permissionKey);
            }
            return this.deleteValidationStepByIdHelper(validationStepId);
        } catch (JSONException ex) {
            LogManager.getLogger(TestManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(ex.getMessage());
            return requestStatus;
        }

    }

    /**
     * Deletes the step row directly, with no permission check. Callers must run the check first,
     * as deleteValidationStepById(int) does.
     */
    public RequestStatus deleteValidationStepByIdHelper(int validationStepId) {
        RequestStatus requestStatus = new RequestStatus();
        PreparedStatement pstm = null;
        Connection con = null;

        // Step ids below 1 are rejected without a database round trip. The returned status keeps
        // the default success flag of a new RequestStatus, since only the message is set.
        if (validationStepId < 1) {
            requestStatus.setStatusMessage("Invalid validationStepId");
            return requestStatus;
        }
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.deletevalidationstepdtls"));
            pstm.setInt(1, validationStepId);
            int rowsDeleted = pstm.executeUpdate();
            // Zero affected rows means no step had that id. That case is reported through the
            // message only; the success flag is not set to true.
            if (rowsDeleted > 0) {
                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("ValidationStep Deleted Successfully");
            } else {
                requestStatus.setStatusMessage("Validation StepId not found");
            }
        } catch (Exception exception) {
            logger.error(exception.getMessage(), exception);
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(exception.getMessage());
            // The early return still runs the finally block, so the statement and connection go
            // back to the pool on failure as well.
            return requestStatus;
        } finally {
            // No result set is opened for an update, so null is passed in its place.
            ADSConnectionPool.release(null, pstm, con);
        }
        return requestStatus;
    }

    /**
     * Read path that mirrors the delete path, but uses the read permission keys: the project and
     * mapping keys here have no ".delete" suffix. Failures throw instead of returning a status,
     * and the JSON wrapper methods turn the exception message into the "Output" value.
     */
    public TestCaseValidationStep getValidationStepById(int validationStepId) throws Exception {
        JSONObject testCaseInfo = this.getObjectDetailsByStepId(validationStepId);
        String objectTypeId = testCaseInfo.getString("OBJECT_TYPE_ID");
        String objectId = testCaseInfo.getString("OBJECT_ID");
        String permissionKey = "";
        if (objectTypeId.equals(AMMObjectTypes.SM_TABLE_ID)) {
            permissionKey = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.testspecif";
        } else if (objectTypeId.equals(AMMObjectTypes.MM_PROJECT_ID)) {
            permissionKey = "com.ads.mm.permission.tcm.listtestcases.steps";
        } else if (objectTypeId.equals(AMMObjectTypes.MM_MAPPING_ID)) {
            permissionKey = "com.ads.mm.permission.tcm.maptabs.steps";
        } else {
            // Thrown when the step's owner is not a table, project or mapping, so no permission
            // key can be chosen.
            throw new Exception("invalied type id");
        }
        if (!ApplicationUtil.isRoleOrUserPermitted(objectId, objectTypeId, permissionKey, _testManagerUtil.getUserDetails())) {
            throw new Exception(_testManagerUtil.permissionDeniedMessage(permissionKey));
        }
        return this.getValidationStepByIdHelper(validationStepId);
    }

    /**
     * Returns null for ids below 1, for an id with no matching row, and on any database error. The
     * error case is only logged, so callers cannot tell it apart from "not found".
     */
    public TestCaseValidationStep getValidationStepByIdHelper(int validationStepId) {
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement pstm = null;
        TestCaseValidationStep validationStep = null;

        if (validationStepId < 1) {
            return validationStep;
        }

        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.getmapvalidationstepdtls"));
            pstm.setInt(1, validationStepId);

            rs = pstm.executeQuery();

            // Only the first row is read. The step id is expected to match at most one row.
            if (rs.next()) {
                validationStep = new TestCaseValidationStep();
                validationStep.setValidationStepId(rs.getInt("STEP_ID"));
                validationStep.setStepName(rs.getString("STEP_NAME"));
                validationStep.setExpectedResult(rs.getString("EXPECTED_RESULT"));
                validationStep.setActualResult(rs.getString("ACTUAL_RESULT"));
                validationStep.setStatus(rs.getString("STATUS_NAME"));
                validationStep.setDescription(rs.getString("DESCRIPTION"));
                validationStep.setValidationStepType(rs.getString("VALIDATION_TYPE_NAME"));
                validationStep.setComments(rs.getString("TEST_STEP_COMMENTS"));
                validationStep.setCreatedBy(rs.getString("CREATED_BY"));
                validationStep.setCreatedDate(rs.getString("CREATED_DATE"));
                validationStep.setModifiedBy(rs.getString("MODIFIED_BY"));
                validationStep.setModifiedDate(rs.getString("MODIFIED_DATE"));
                // TESTCASE_ID is read as a string because the bean setter takes a String.
                validationStep.setTestCaseId(rs.getString("TESTCASE_ID"));
            }

        } catch (Exception exception) {
            logger.error("Exception Occured in loading the validation step details", exception);
            return validationStep;
        } finally {
            // Releases the result set, statement and connection on every path, including the early
            // return in the catch block.
            ADSConnectionPool.release(rs, pstm, con);
        }
        return validationStep;
    }
}
