package com.ads.api.util.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.tm.TestCase;
import com.ads.api.beans.tm.TestCaseValidationStep;
import com.ads.api.util.TestManagerUtil;
import com.ads.services.webservice.helper.CATServiceHelper;
import com.brivonix.mappingmanager.dao.TestCasesDAO;
import com.brivonix.mappingmanager.util.ProjectTestCasesHelper;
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
import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.json.JSONObject;

public class TestManagerUtilHelper {

	private TestManagerUtil _testManagerUtil;

	private static final Logger logger = LogManager.getLogger(TestManagerUtilHelper.class.getName());


	public RequestStatus deleteTestCasesByIds(List<Integer> testCaseIds) {
		RequestStatus requestStatus = new RequestStatus<>();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<Integer> testCaseIdsList = new ArrayList<>();
		List<Integer> failedList = new ArrayList<>();

		HashMap<String, List<Integer>> failedIdsMap = new HashMap<>();
		try {
			con = ADSConnectionPool.getConnection();
			con.setAutoCommit(false);
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.selectnodeidforteastcase"));
			for (Integer integer : testCaseIds) {
				int testCaseId = integer;
				pstm.setInt(1, testCaseId);
				rs = pstm.executeQuery();
				int nodeId = 0;
				String projName = "";
				String testCaseName = "";

				while (rs.next()) {
					nodeId = rs.getInt(1);
					projName = rs.getString(2);
					testCaseName = rs.getString(3);
				}

				if (nodeId == 0) {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusDescription("Invalid TestCaseId");
					requestStatus.setStatusMessage("Invalid TestCaseId");
					failedList.add(testCaseId);

				} else {
					if (projName == null || "".equals(projName)) {
						projName = getProjectNameByMapId(nodeId);
					}
					String docPath = ApplicationUtil.getDocumentsBasePath();
					String filePath;
					if (projName != null && !"".equals(projName)) {
						filePath = docPath + ApplicationUtil.AMM_FILE_SEPERATOR + "Projects" + ApplicationUtil.AMM_FILE_SEPERATOR + projName +
								ApplicationUtil.AMM_FILE_SEPERATOR + "TESTCASE_DOCS" + ApplicationUtil.AMM_FILE_SEPERATOR + testCaseName;
					} else {
						filePath = docPath + ApplicationUtil.AMM_FILE_SEPERATOR + "Projects" + ApplicationUtil.AMM_FILE_SEPERATOR +
								"TESTCASE_DOCS" + ApplicationUtil.AMM_FILE_SEPERATOR + testCaseName;
					}
					ProjectTestCasesHelper projectTestCasesHelper = new ProjectTestCasesHelper();
					projectTestCasesHelper.deleteTestCaseDocx(filePath);
					ADSConnectionPool.release(rs);
					testCaseIdsList.add(testCaseId);
				}
			}

			String testCaseIdsStr = StringUtils.join(testCaseIdsList.iterator(), ",");
			ADSConnectionPool.release(rs, pstm);


			if (!testCaseIdsList.isEmpty()) {
				/**
				 * Deleting the test cases' object mappings
				 */
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.testmanager.uti.testmanagerutilhepler.deletetcfromobjecttbl"));
				pstm.setString(1, testCaseIdsStr);
				pstm.executeUpdate();
				ADSConnectionPool.release(pstm);

				/**
				 * Deleting the test case steps
				 */
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.testmanager.uti.testmanagerutilhepler.dlttestcaseteps"));
				pstm.setString(1, testCaseIdsStr);
				pstm.executeUpdate();
				ADSConnectionPool.release(pstm);

				/**
				 * Deleting the test case documents
				 */
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.testmanager.uti.testmanagerutilhepler.dlttestcasedoc"));
				pstm.setString(1, testCaseIdsStr);
				pstm.executeUpdate();
				ADSConnectionPool.release(pstm);

				/**
				 * Deleting the test cases
				 */
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.testmanager.uti.testmanagerutilhepler.dlttestcase"));
				pstm.setString(1, testCaseIdsStr);
				int count = pstm.executeUpdate();
				con.commit();
				if (count > 0) {
					requestStatus.setRequestSuccess(true);
					requestStatus.setStatusMessage("TestCases Deleted Successfully");
				}

			} else {
				requestStatus.setStatusMessage("TestCaseIDs are Invalid");
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in deleteTestCases", sqlException);
			try {
				con.rollback();
			} catch (SQLException excep) {
				logger.error("Exception Occured in deleteTestCases", excep);
			}
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		if (!failedList.isEmpty()) {
			failedIdsMap.put("INVALID_TESTCASE_IDS", failedList);
			requestStatus.setUserObject(failedIdsMap);

		}

		return requestStatus;
	}


	public List<TestCase> getTestCaseHelper(int nodeId, Node.NodeType nodeType) {
		int objectId = 0;
		int objectTypeId = 0;
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<TestCase> testCases = new ArrayList<>();
		String testcaseIds = null;
		switch (nodeType) {
		case MM_PROJECT:
			objectId = nodeId;
			objectTypeId = Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID);
			break;
		case MM_MAPPING:
			objectId = nodeId;
			objectTypeId = Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID);
			break;
		case SM_TABLE:
			objectId = nodeId;
			objectTypeId = Integer.parseInt(AMMObjectTypes.SM_TABLE_ID);
			break;
		default:
			return testCases;
		}
		List<Integer> tcIds = getTestCaseIds(objectId, objectTypeId);
		if (tcIds.size() > 0) {
			try {
				con = ADSConnectionPool.getConnection();
				String query = QueryReader.getDBQuery("com.ads.api.util.tm.helper.gettestcaseobjsbytestcaseids");
				testcaseIds = tcIds.toString().replace("[", "").replace("]", "");
				query = query.replaceAll("%testcaseIds%", testcaseIds);
				pstm = con.prepareStatement(query);

				rs = pstm.executeQuery();
				while (rs.next()) {
					TestCase testCase = new TestCase();
					testCase.setTestCaseId(rs.getString("TESTCASE_ID"));
					testCase.setExternalTestcaseId(rs.getString("EXTERNAL_TESTCASE_ID"));
					testCase.setTestCaseLabel(rs.getString("TESTCASE_LABEL"));
					testCase.setTestCaseName(rs.getString("TESTCASE_NAME"));
					testCase.setStatusName(rs.getString("STATUS_NAME"));
					testCase.setTestTypeName(rs.getString("TESTCASE_TYPE_NAME"));
					testCase.setPriorityName(rs.getString("PRIORITY_NAME"));
					testCase.setTestSQLScript(rs.getString("TEST_SQL_SCRIPT"));
					testCase.setDescription(rs.getString("DESCRIPTION"));
					testCase.setExpectedResult(rs.getString("EXPECTED_RESULT"));
					testCase.setActualResult(rs.getString("ACTUAL_RESULT"));
					testCase.setTestCaseComments(rs.getString("TEST_COMMENTS"));
					testCase.setCreatedBy(rs.getString("CREATED_BY"));
					testCase.setCreatedDate(rs.getString("CREATED_DATE"));
					testCase.setModifiedBy(rs.getString("MODIFIED_BY"));
					testCase.setModifiedDate(rs.getString("MODIFIED_DATE"));
					if ("Y".equalsIgnoreCase(rs.getString("EXTENDABLE"))) {
						testCase.setExtendable("true");
					} else {
						testCase.setExtendable("false");
					}
					if ("Y".equalsIgnoreCase(rs.getString("APPROVED"))) {
						testCase.setApprovalFlag("true");
					} else {
						testCase.setApprovalFlag("false");
					}
					testCases.add(testCase);
				}
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			} finally {
				ADSConnectionPool.release(rs, pstm, con);
			}
		}
		return testCases;
	}

	public int getTestCaseId(int objectId, int objectTypeId, String testCaseName) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		int testCaseId = 0;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.api.util.tm.helper.gettestcaseidbytestcasename"));
			pstm.setInt(1, objectId);
			pstm.setInt(2, objectTypeId);
			pstm.setString(3, testCaseName);
			rs = pstm.executeQuery();
			while (rs.next()) {
				testCaseId = rs.getInt(1);
			}

		} catch (SQLException sqlException) {
			logger.error("Exception Occured in getTestCaseId", sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return testCaseId;
	}

	public List<Integer> getTestCaseIds(int objectId, int objectTypeId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<Integer> testCaseIds = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.api.util.tm.helper.gettestcaseidsbyobjidobjtypeid"));
			pstm.setInt(1, objectId);
			pstm.setInt(2, objectTypeId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				testCaseIds.add(rs.getInt(1));
			}

		} catch (SQLException sqlException) {
			logger.error("Exception Occured in getTestCaseId", sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return testCaseIds;
	}


	public String deleteValidationSteps(String stepIdsJsonArray, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			ObjectMapper mapper = new ObjectMapper();
			List<Integer> myObjects = (List) mapper.readValue(stepIdsJsonArray, new TypeReference<List>() {
			});
			RequestStatus req = _testManagerUtil.deleteValidationSteps(myObjects);
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception ex) {
			LogManager.getLogger(TestManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}


	public RequestStatus addValidationStepHelper(int nodeId, Node.NodeType nodeType, String testCaseName, TestCaseValidationStep validationStep) {
		return addValidationStep(nodeId, nodeType, testCaseName, validationStep);
	}


	/**
	 * This method is to add ValidationStep on existing Test Case.
	 *
	 * @param nodeId
	 *            - mappingID/ProjectId/TableId
	 * @param nodeType
	 *            - MM_PROJECT/MM_MAPPING/SM_TABLE
	 * @param testCaseName
	 *            = TestCase Name
	 * @param validationStep
	 *            - Validation Steps to Add
	 * @return requestStatus
	 */
	public RequestStatus addValidationStep(int nodeId, Node.NodeType nodeType, String testCaseName, TestCaseValidationStep validationStep) {
		RequestStatus requestStatus = new RequestStatus<>();
		if (nodeId < 1) {
			requestStatus.setStatusMessage("Invalid NodeId");
			return requestStatus;
		}

		if (testCaseName == null || "".equals(testCaseName)) {
			requestStatus.setStatusMessage("Please provide TestCaseName");
			return requestStatus;
		}

		if (validationStep == null) {
			requestStatus.setStatusMessage("ValidationStep Object is Mandatory");
			return requestStatus;
		}
		if (validationStep.getStepName() == null || "".equals(validationStep.getStepName())) {
			requestStatus.setStatusMessage("Please provide StepName");
			return requestStatus;
		}

		TestCase testCase = null;
		try {
			testCase = getTestCase(nodeId, nodeType, testCaseName);
		} catch (Exception ex) {
			LogManager.getLogger(TestManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(ex.getMessage());
		}

		if (testCase == null) {
			requestStatus.setStatusMessage("Invalid combination of NodeId, NodeType and TestCaseName");
			return requestStatus;
		} else {
			validationStep.setTestCaseId(testCase.getTestCaseId());
		}

		if (!"".equals(validationStep.getValidationStepType())) {
			String validationStepId = MastersBag.getId(MastersBag.MasterTypes.TEST_CASE_VALIDATAION_STEP, validationStep.getValidationStepType());
			if ("-1".equals(validationStepId)) {
				requestStatus.setStatusMessage("Invalid Validation StepType");
				return requestStatus;
			} else {
				validationStep.setValidationStepType(validationStepId);
			}
		}

		switch (nodeType) {
		case MM_PROJECT:
			validationStep.setStatus("");
			if(ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.tcm.listtestcases.steps.add", _testManagerUtil.getUserDetails())){

				requestStatus = addValidationStep(validationStep);
			}else {
				return _testManagerUtil.permissionDeniedStatus("com.ads.mm.permission.tcm.listtestcases.steps.add");
			}

			break;
		case MM_MAPPING:
			String status = validationStep.getStatus();
			if (!"".equals(status)) {
				String statusId = MastersBag.getId(MastersBag.MasterTypes.TEST_CASE_STATUS, status);
				if ("-1".equals(statusId)) {
					requestStatus.setStatusMessage("Invalid Validation StepStatus");
					return requestStatus;
				} else {
					validationStep.setStatus(statusId);
				}
			}
			if(ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.tcm.maptabs.steps.add", _testManagerUtil.getUserDetails())){

				requestStatus = addValidationStep(validationStep);
			}else {
				return _testManagerUtil.permissionDeniedStatus("com.ads.mm.permission.tcm.maptabs.steps.add");
			}

			break;
		case SM_TABLE:
			validationStep.setStatus("");
			if(ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), AMMObjectTypes.SM_TABLE_ID, "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.testspecif" , _testManagerUtil.getUserDetails())){

				requestStatus = addValidationStep(validationStep);
			}else {
				return _testManagerUtil.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.testspecif");
			}

			break;
		default:
			requestStatus.setStatusMessage("Invalid NodeType");
			return requestStatus;

		}

		return requestStatus;
	}

	public TestCase getTestCase(int nodeId, Node.NodeType nodeType, String testCaseName) throws Exception {
		String objectTypeId = "-1";
		String permissionKey = "";

		switch (nodeType) {
		case MM_PROJECT:
			objectTypeId = AMMObjectTypes.MM_PROJECT_ID;
			permissionKey = "com.ads.mm.permission.tcm.listtestcases";
			break;

		case MM_MAPPING:
			objectTypeId = AMMObjectTypes.MM_MAPPING_ID;
			permissionKey = "com.ads.mm.permission.tcm.maptabs.testspecification";
			break;

		case SM_TABLE:
			objectTypeId = AMMObjectTypes.SM_TABLE_ID;
			permissionKey = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.testspecif";
			break;

		default:
			break;
		}

		if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), objectTypeId, permissionKey, _testManagerUtil.getUserDetails())) {
			throw new Exception(_testManagerUtil.permissionDeniedMessage(permissionKey));
		}

		return getTestCaseHelper(nodeId, nodeType, testCaseName);
	}


	/**
	 * This method is to get details of testcase.
	 *
	 * @param nodeId
	 *            - mappingID/ProjectId/TableId
	 * @param nodeType
	 *            - MM_PROJECT/MM_MAPPING/SM_TABLE
	 * @param testCaseName
	 *            = TestCase Name
	 * @return TestCase
	 */
	public TestCase getTestCaseHelper(int nodeId, Node.NodeType nodeType, String testCaseName) {

		TestCase testCase = null;
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String testCaseId = "";

		if (nodeId < 1) {
			return testCase;
		}

		if (testCaseName == null || "".equals(testCaseName)) {
			return testCase;
		}

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.api.util.tm.helper.gettestcasebynameandobjcttypId"));
			switch (nodeType) {
			case MM_PROJECT:
				pstm.setInt(1, Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID));
				break;
			case MM_MAPPING:
				pstm.setInt(1, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));
				break;
			case SM_TABLE:
				pstm.setInt(1, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
				break;
			default:
				return testCase;
			}

			pstm.setInt(2, nodeId);
			pstm.setString(3, testCaseName);
			rs = pstm.executeQuery();
			if (rs.next()) {
				testCaseId = rs.getString("TESTCASE_ID");
			}

			if ("".equals(testCaseId)) {
				return testCase;
			}

			TestCasesDAO casesDAO = new TestCasesDAO();
			try {
				TestCasesVo testCasesVo = casesDAO.getTestCaseDetails(testCaseId);
				if (testCasesVo != null) {
					testCase = new TestCase();

					testCase.setTestCaseId(testCasesVo.getTestCaseId());
					testCase.setTestCaseLabel(testCasesVo.getTestCaseLabel());
					testCase.setTestCaseName(testCasesVo.getTestCaseName());
					testCase.setTestTypeName(testCasesVo.getTestTypeName());
					testCase.setTestSQLScript(testCasesVo.getTestSQLScript());
					testCase.setDescription(testCasesVo.getDescription());
					testCase.setExpectedResult(testCasesVo.getTestCaseExpectedResult());
					testCase.setActualResult(testCasesVo.getTestCaseActualResult());
					testCase.setTestCaseComments(testCasesVo.getTestCaseComments());
					testCase.setCreatedBy(testCasesVo.getCreatedBy());
					testCase.setCreatedDate(testCasesVo.getCreatedDate());
					testCase.setModifiedBy(testCasesVo.getModifiedBy());
					testCase.setModifiedDate(testCasesVo.getModifiedDate());
					testCase.setPriorityId(testCasesVo.getProjectId());
					testCase.setPriorityName(testCasesVo.getPriorityName());
					testCase.setExtendable(testCasesVo.getExtendable());
					testCase.setExternalTestcaseId(testCasesVo.getExternalTestcaseId());
					testCase.setStatusName(testCasesVo.getStatusName());
					testCase.setApproved(testCasesVo.getApproved());

					String priorityId = MastersBag.getId(MastersBag.MasterTypes.TEST_CASE_PRIORITY, testCasesVo.getPriorityName());
					testCase.setPriorityId(priorityId == null ? "" : priorityId);
					String statusId = MastersBag.getId(MastersBag.MasterTypes.TEST_CASE_STATUS, testCasesVo.getStatusName());
					testCase.setStatusId(statusId == null ? "" : statusId);
				}

			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
		}

		catch (SQLException sqlException) {
			logger.error(sqlException.getMessage(), sqlException);

		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}


		return testCase;
	}

	/**
	 * This method is to add Multiple ValidationSteps on existing Test Case.
	 *
	 * @param nodeId
	 *            - mappingID/ProjectId/TableId
	 * @param nodeType
	 *            - MM_PROJECT/MM_MAPPING/SM_TABLE
	 * @param testCaseName
	 *            = TestCase Name
	 * @param validationSteps
	 *            - List of Validation Steps to Add
	 * @return requestStatus
	 */
	public RequestStatus addValidationSteps(int nodeId, Node.NodeType nodeType, String testCaseName, List<TestCaseValidationStep> validationSteps) {
		String permissionKey = "";
		String objectTypeId = "";
		if (nodeType.equals(Node.NodeType.SM_TABLE)) {
			permissionKey = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.testspecif";
			objectTypeId = AMMObjectTypes.SM_TABLE_ID;

		} else if (nodeType.equals(Node.NodeType.MM_PROJECT)) {
			permissionKey = "com.ads.mm.permission.tcm.listtestcases.steps.add";
			objectTypeId = AMMObjectTypes.MM_PROJECT_ID;
		} else if (nodeType.equals(Node.NodeType.MM_MAPPING)) {
			permissionKey = "com.ads.mm.permission.tcm.maptabs.steps.add";
			objectTypeId = AMMObjectTypes.MM_MAPPING_ID;
		}
		if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), objectTypeId, permissionKey, _testManagerUtil.getUserDetails())) {
			return _testManagerUtil.permissionDeniedStatus(permissionKey);
		}
		return addValidationStepsHelper(nodeId, nodeType, testCaseName, validationSteps);
	}

}
