package com.brivonix.mappingmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.workflowmanager.helper.WorkflowNodeHelper;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.util.ProjectTestCasesHelper;
import com.brivonix.mappingmanager.vo.TestCasesVo;
import com.brivonix.masterBag.dao.MasterBagDao;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class TestCasesDAO {

	private static final Logger logger = LogManager.getLogger(TestCasesDAO.class);

	public RequestStatus addMapValidationStep(final TestCasesVo testCasesVo) throws DaoException {

		Connection con = null;
		PreparedStatement pstm = null;
		RequestStatus reqStatus = null;
		reqStatus = new RequestStatus();
		CommonDao commonDao = new CommonDao();
		final Timestamp timeStamp = CommonDao.getDateTime();
		try {
			con = ADSConnectionPool.getConnection();
			final String insertReleaseSql = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.insertmapvalidationstep");
			pstm = con.prepareStatement(insertReleaseSql);

			// An empty step name is stored as NULL rather than as an empty string. A null step
			// name throws NullPointerException here, before any statement runs.
			pstm.setString(1, testCasesVo.getStepName().equals("") ? null : testCasesVo.getStepName());
			// A test case id that is not numeric throws NumberFormatException. That exception is
			// not caught, so it propagates to the caller and no RequestStatus is returned.
			pstm.setInt(2, Integer.parseInt(testCasesVo.getTestCaseId()));
			pstm.setString(3, testCasesVo.getValidationStepStatus());
			pstm.setString(4, testCasesVo.getExpectedResult());
			pstm.setString(5, testCasesVo.getActualResult());
			pstm.setString(6, testCasesVo.getStepDescription());
			pstm.setString(7, testCasesVo.getValidationStepType());
			pstm.setString(8, testCasesVo.getCreatedBy());
			// The same timestamp and user fill both the created and the modified columns, so a new
			// step starts with equal created and modified values.
			pstm.setTimestamp(9, timeStamp);
			pstm.setString(10, testCasesVo.getCreatedBy());
			pstm.setTimestamp(11, timeStamp);
			pstm.setString(12, testCasesVo.getTestStepComments());

			final int insertedCount = pstm.executeUpdate();
			// Workflow status is reset only when a row was written and an object id came with the
			// request. Without the object id, the insert succeeds with the workflow left as it
			// was.
			if (insertedCount > 0 && !ApplicationUtil.isNullOrEmpty(testCasesVo.getObjectId())) {
				WorkflowNodeHelper nodeHelper = new WorkflowNodeHelper();
				// The workflow status is reset on the same connection as the insert, so both use
				// one database session.
				nodeHelper.deleteWorkFlowStatus(Integer.valueOf(ApplicationUtil.parseInt(testCasesVo.getObjectId())),
						ApplicationUtil.parseInt(AMMObjectTypes.MM_MAPPING_ID),
						WorkflowNode.ActionPerformed.UPDATED, con, true);
			}

			reqStatus.setRequestSuccess(true);
		} catch (final SQLException sqlException) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage(sqlException.getMessage());
			logger.error("Exception Occured in adding the validation step to map test case", sqlException);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}

		return reqStatus;
	}

	// public method to load the validation steps of a test case
	public List loadMapValidationSteps(String testCaseId) throws DaoException {
		// An SQL failure is only logged, so the caller gets the rows read so far, or an empty
		// list, and cannot tell it apart from a test case with no steps.
		List validationLStepsList = new ArrayList();
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		TestCasesVo testCasesVo = null;
		try {
			con = ADSConnectionPool.getConnection();
			final String loadSourceFieldsSql = QueryReader.getDBQuery(
				"com.brivonix.mappingmanager.dao.testcasesdao.getmapvalidationsteps");
			pstm = con.prepareStatement(loadSourceFieldsSql);

			pstm.setInt(1, Integer.parseInt(testCaseId));

			rs = pstm.executeQuery();
			while (rs.next()) {
				testCasesVo = new TestCasesVo();
				testCasesVo.setStepId(rs.getString("STEP_ID"));
				testCasesVo.setExternalStepId(rs.getString("EXTERNAL_STEP_ID"));
				testCasesVo.setStepName(rs.getString("STEP_NAME"));
				testCasesVo.setExpectedResult(rs.getString("EXPECTED_RESULT"));
				testCasesVo.setActualResult(rs.getString("ACTUAL_RESULT"));
				testCasesVo.setValidationStepStatus(rs.getString("STATUS_NAME"));
				testCasesVo.setStepDescription(rs.getString("DESCRIPTION"));
				testCasesVo.setValidationStepType(rs.getString("VALIDATION_TYPE_NAME"));
				testCasesVo.setCreatedBy(rs.getString("CREATED_BY"));
				testCasesVo.setCreatedDate(rs.getString("CREATED_DATE"));
				testCasesVo.setModifiedBy(rs.getString("MODIFIED_BY"));
				testCasesVo.setModifiedDate(rs.getString("MODIFIED_DATE"));
				validationLStepsList.add(testCasesVo);
			}
		} catch (final SQLException sqlException) {

			logger.error("Exception Occured in loading the test case validation details", sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return (validationLStepsList);
	}

	// public method to delete the validation step of a map test case.
	public RequestStatus deleteMapValidationStep(String stepId) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		RequestStatus reqStatus = null;
		reqStatus = new RequestStatus();
		try {
			con = ADSConnectionPool.getConnection();
			ProjectTestCasesHelper projectTestCasesHelper = new ProjectTestCasesHelper();
			// The test case details are read before the delete runs, because the step row is
			// needed to find its owning object. After the delete it no longer exists, and the
			// workflow status could not be reset.
			TestCasesVo tcVo = projectTestCasesHelper.getTestCaseObjectDetails(ApplicationUtil.parseInt(stepId));
			final String dltMapSql = QueryReader
				.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.deletemapvalidationstep");
			pstm = con.prepareStatement(dltMapSql);
			pstm.setInt(1, Integer.parseInt(stepId));
			final int count = pstm.executeUpdate();
			// If the lookup returned null, the step is still deleted but no workflow status is
			// reset.
			if (count > 0 && tcVo != null) {
				WorkflowNodeHelper nodeHelper = new WorkflowNodeHelper();
				nodeHelper.deleteWorkFlowStatus(Integer.valueOf(ApplicationUtil.parseInt(tcVo.getObjectId())),
						ApplicationUtil.parseInt(AMMObjectTypes.MM_MAPPING_ID),
						WorkflowNode.ActionPerformed.UPDATED, con, true);
			}

			reqStatus.setRequestSuccess(true);
		} catch (final SQLException sqlException) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage(sqlException.toString());
			logger.error("Exception Occured in deleting the map levle validation step of test case",
					sqlException);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}

		return reqStatus;
	}

	// public method to delete the map testcase 
	public RequestStatus deleteMapTestCase(String testCaseId, String testCaseName, String mapId) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		RequestStatus reqStatus = null;
		reqStatus = new RequestStatus();
		try {
			con = ADSConnectionPool.getConnection();

			// delete the test case from the object table
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.deletetcfromobjecttbl"));
			pstm.setInt(1, Integer.parseInt(testCaseId));
			pstm.executeUpdate();
			// Each statement is released before pstm is reassigned, because finally only closes
			// the last statement held in pstm.
			ADSConnectionPool.release(pstm);

			// The steps and documents are deleted before the test case row. Running them after it
			// would leave the order different from the one the database may require if those rows
			// reference the test case.
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.dlttestcaseteps"));
			pstm.setInt(1, Integer.parseInt(testCaseId));
			pstm.executeUpdate();
			ADSConnectionPool.release(pstm);

			// delete the documents of the test case
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.dlttestcasedoc"));
			pstm.setInt(1, Integer.parseInt(testCaseId));
			pstm.executeUpdate();
			ADSConnectionPool.release(pstm);

			// below code is to delete testcase in testcasetbl
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.dlttestcase"));
			pstm.setInt(1, Integer.parseInt(testCaseId));

			final int deletedCount = pstm.executeUpdate();

			MappingHelper mappingHelper = new MappingHelper();
			String names = mappingHelper.getProjandMapNameByMapId(mapId);
			// The project name is taken as the text before the first underscore and the map name
			// as the text between the first and second underscores. If the map name itself
			// contains an underscore, the built folder path will not match the real folder. A
			// value with no underscore makes index 1 throw ArrayIndexOutOfBoundsException, which
			// is not caught here.
			String projName = names.split("_")[0];
			String mapName = names.split("_")[1];

			MappingDao mappingDao = new MappingDao();
			String version = mappingDao.getMapVersion(mapId);
			// The folder name is the map name followed directly by the version with no separator.
			// For example, "Orders" with version "1.0" gives "Orders1.0".
			mapName = mapName + version;

			// build the path of the test case document under the Projects folder, then delete it
			String docPath = ApplicationUtil.getDocumentsBasePath();
			String testCaseDocsPath = docPath + ApplicationUtil.AMM_FILE_SEPERATOR + "Projects"
					+ ApplicationUtil.AMM_FILE_SEPERATOR + projName + ApplicationUtil.AMM_FILE_SEPERATOR
					+ mapName + ApplicationUtil.AMM_FILE_SEPERATOR + "TESTCASE_DOCS";
			String filePath = testCaseDocsPath + ApplicationUtil.AMM_FILE_SEPERATOR + testCaseName;

			// Canonical paths resolve ".." segments and symbolic links, so a test case name such
			// as "../x" lands outside TESTCASE_DOCS and the document is not deleted. Only the file
			// is skipped in that case; the database rows above are already deleted.
			if (isWithinFolder(testCaseDocsPath, filePath)) {
				ProjectTestCasesHelper projectTestCasesHelper = new ProjectTestCasesHelper();
				projectTestCasesHelper.deleteTestCaseDocx(filePath);
			} else {
				logger.error("Test case document path is outside the test case documents folder");
			}

			// The workflow status is reset only when the test case row itself was removed, even
			// though child rows and the document may already be gone when the count is zero.
			if (deletedCount > 0) {
				WorkflowNodeHelper nodeHelper = new WorkflowNodeHelper();
				nodeHelper.deleteWorkFlowStatus(Integer.valueOf(ApplicationUtil.parseInt(mapId)),
						ApplicationUtil.parseInt(AMMObjectTypes.MM_MAPPING_ID),
						WorkflowNode.ActionPerformed.UPDATED, con, true);
			}

			reqStatus.setRequestSuccess(true);
		} catch (final SQLException sqlException) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage(sqlException.toString());
			logger.error("Exception Occured in deleting the map levle test case",
					sqlException);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}

		return reqStatus;
	}

	private static boolean isWithinFolder(String folderPath, String filePath) {
		try {
			String base = new File(folderPath).getCanonicalPath();
			String target = new File(filePath).getCanonicalPath();
			// The separator is appended before the prefix test so that a sibling folder sharing
			// the prefix does not count as inside. For example, "/a/TESTCASE_DOCS2/f" does not
			// start with "/a/TESTCASE_DOCS/". A path that cannot be resolved yields false, so
			// nothing is deleted.
			return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	// public method to load the details of a selected validation step
	public TestCasesVo loadSelectedMapValidationDtls(String stepId) throws DaoException {
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		// The value object is created before the query runs. An unknown step id or an SQL error
		// therefore returns an empty object, never null.
		TestCasesVo testCasesVo = new TestCasesVo();

		try {
			con = ADSConnectionPool.getConnection();
			final String loadSourceFieldsSql = QueryReader.getDBQuery(
					"com.brivonix.mappingmanager.dao.testcasesdao.getmapvalidationstepdtls");
			pstm = con.prepareStatement(loadSourceFieldsSql);

			pstm.setInt(1, Integer.parseInt(stepId));

			rs = pstm.executeQuery();
			// Only the first row is read; the step id is expected to match at most one row.
			if (rs.next()) {
				testCasesVo.setStepId(rs.getString("STEP_ID"));
				testCasesVo.setStepName(rs.getString("STEP_NAME"));
				testCasesVo.setExpectedResult(rs.getString("EXPECTED_RESULT"));
				testCasesVo.setActualResult(rs.getString("ACTUAL_RESULT"));
				testCasesVo.setValidationStepStatus(rs.getString("STATUS_NAME"));
				testCasesVo.setStepDescription(rs.getString("DESCRIPTION"));
				testCasesVo.setValidationStepType(rs.getString("VALIDATION_TYPE_NAME"));
				testCasesVo.setTestStepComments(rs.getString("TEST_STEP_COMMENTS"));
				testCasesVo.setCreatedBy(rs.getString("CREATED_BY"));
				testCasesVo.setCreatedDate(rs.getString("CREATED_DATE"));
				testCasesVo.setModifiedBy(rs.getString("MODIFIED_BY"));
				testCasesVo.setModifiedDate(rs.getString("MODIFIED_DATE"));
			}
		} catch (final SQLException sqlException) {
			logger.error("Exception Occured in loading the selected validation step details", sqlException);
		}

		finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return (testCasesVo);
	}

	// public method to update the map validation step details
	public RequestStatus updateMapValidationStep(TestCasesVo testCasesVo) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		RequestStatus reqStatus = null;
		reqStatus = new RequestStatus();
		CommonDao commonDao = new CommonDao();
		final Timestamp timeStamp = CommonDao.getDateTime();
		try {
			con = ADSConnectionPool.getConnection();
			final String updateSql = QueryReader.getDBQuery(
					"com.brivonix.mappingmanager.dao.testcasesdao.editmapvalidationstep");
			pstm = con.prepareStatement(updateSql);
			pstm.setString(1, testCasesVo.getStepName());
			pstm.setString(2, testCasesVo.getValidationStepStatus());
			pstm.setString(3, testCasesVo.getStepDescription());
			pstm.setString(4, testCasesVo.getExpectedResult());
			pstm.setString(5, testCasesVo.getActualResult());
			pstm.setString(6, testCasesVo.getValidationStepType());
			// The created-by value is written into the slot the query uses for the modifier,
			// together with the current timestamp.
			pstm.setString(7, testCasesVo.getCreatedBy());
			pstm.setTimestamp(8, timeStamp);
			pstm.setString(9, testCasesVo.getTestStepComments());
			// The step id is the last parameter, the one the update filters on, so it must stay in
			// step with the order in the stored query.
			pstm.setInt(10, Integer.parseInt(testCasesVo.getStepId()));

			final int updatedCount = pstm.executeUpdate();
			if (updatedCount > 0 && !ApplicationUtil.isNullOrEmpty(testCasesVo.getObjectId())) {
				WorkflowNodeHelper nodeHelper = new WorkflowNodeHelper();
				nodeHelper.deleteWorkFlowStatus(Integer.valueOf(ApplicationUtil.parseInt(testCasesVo.getObjectId())),
						ApplicationUtil.parseInt(AMMObjectTypes.MM_MAPPING_ID),
						WorkflowNode.ActionPerformed.UPDATED, con, true);
			}

			reqStatus.setRequestSuccess(true);
		} catch (final SQLException sqlException) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage(sqlException.getMessage());
			logger.error("Exception Occured in update map validation step", sqlException);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}

		return reqStatus;
	}
	/**
	 *
	 * Description This DAO Layer method is used to <code>Export map
	 * test cases </code>
	 *
	 * Programming Logic: For Exporting the map test cases
	 *
	 *
	 * @param mapId
	 * @return Map of export sheet data (key value headers, test cases, test steps, test case key values)
	 * @exception DaoException
	 *
	 */
	public Map<String, List> exportMapTestCases(final String mapId) throws DaoException {

		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		Map<String, String> testCaseMap = null;
		Map<String, String> testStepsMap = null;
		List<Map> testCaseList = null;
		List<Map> testStepsList = null;
		List<Map> testCaseKeyValues = null;
		Map<String, String> testCaseIds = null;
		List testCaseNamesList = null;
		LinkedHashMap<String, List> testExcelDataMap = null;
		MasterBagDao masterBagDao = null;
		try {
			masterBagDao = new MasterBagDao();
			testCaseNamesList = new ArrayList();
			testCaseList = new ArrayList<Map>();
			testStepsList = new ArrayList<Map>();
			testExcelDataMap = new LinkedHashMap<String, List>();
			testCaseKeyValues = new ArrayList<Map>();
			testCaseIds = new HashMap<>();

			final String objectTypeId = AMMObjectTypes.TESTCASE_PLAN_ID;
			con = ADSConnectionPool.getConnection();
			final String selectSql = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.sltmaptestcasesdetailstoexport");

			pstm = con.prepareStatement(selectSql);

			pstm.setInt(1, Integer.parseInt(mapId));
			pstm.setInt(2, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));
			rs = pstm.executeQuery();
			while (rs.next()) {
				// The query returns one row per test case and step pair, so a test case with
				// several steps appears on several rows. The put simply repeats the same
				// id-to-name entry.
				testCaseIds.put(rs.getString("TESTCASE_ID"), rs.getString("TESTCASE_NAME"));
				String testCaseLabel = rs.getString("TESTCASE_LABEL");
				final String testCaseName = rs.getString("TESTCASE_NAME");
				final String testSqlScript = ApplicationUtil.getPlainTextFromHTML(rs.getString("TC_SQL_SCRIPT"));
				final String testCaseDesc = ApplicationUtil.getPlainTextFromHTML(rs.getString("TC_DESCRIPTION"));
				final String testType = rs.getString("TC_TYPE_NAME");
				final String tcExpectedResult = ApplicationUtil.getPlainTextFromHTML(rs.getString("TC_EXPECTED_RESULT"));
				final String tcActualResult = ApplicationUtil.getPlainTextFromHTML(rs.getString("TC_ACTUAL_RESULT"));
				final String tcTestComments = ApplicationUtil.getPlainTextFromHTML(rs.getString("TC_TEST_COMMENTS"));
				final String tcPriorityName = rs.getString("TC_PRIORITY_NAME");
				final String tcStatusName = rs.getString("TC_TEST_STATUS_NAME");
				final String tcExtendable = rs.getString("TC_EXTENDABLE");
				final String tcCreatedBy = rs.getString("TC_CREATED_BY");
				final String tcCreatedDate = rs.getString("TC_CRREATED_DATE");
				final String tcModifiedBy = rs.getString("TC_MODIFIED_BY");
				final String tcModifiedDate = rs.getString("TC_MODIFIED_DATE");

				final String tsStepType = rs.getString("TS_VALIDATION_TYPE_NAME");
				final String stepName = rs.getString("TS_STEP_NAME");
				final String description = ApplicationUtil.getPlainTextFromHTML(rs.getString("TS_DESCRIPTION"));
				final String tsStatusName = rs.getString("TS_STATUS_NAME");

				final String tsActualResult = ApplicationUtil.getPlainTextFromHTML(rs.getString("TS_ACTUAL_RESULT"));
				final String tsExpectedResult = ApplicationUtil.getPlainTextFromHTML(rs.getString("TS_EXPECTED_RESULT"));
				final String tsTestComments = ApplicationUtil.getPlainTextFromHTML(rs.getString("TS_TEST_STEP_COMMENTS"));

				final String tsCreatedBy = rs.getString("TS_CREATED_BY");
				final String tscreatedDate = rs.getString("TS_CREATED_DATE");
				final String tsmodifiedBy = rs.getString("TS_MODIFIED_BY");
				final String tsmodifiedDate = rs.getString("TS_MODIFIED_DATE");

				testCaseMap = new LinkedHashMap<String, String>();
				// A test case is emitted once, keyed by its name. Two distinct test cases sharing
				// a name under this map would collapse into one sheet row.
				if (!testCaseNamesList.contains(testCaseName)) {
					testCaseMap.put("Test Case Label", testCaseLabel);
					testCaseMap.put("Test Case Name", testCaseName);
					testCaseMap.put("Type of Testing", testType);
					testCaseMap.put("Test SQL Script", testSqlScript);
					testCaseMap.put("Description", testCaseDesc);
					testCaseMap.put("Actual Result", tcActualResult);
					testCaseMap.put("Expected Result", tcExpectedResult);
					testCaseMap.put("Testing Comments", tcTestComments);
					testCaseMap.put("Priority", tcPriorityName);
					testCaseMap.put("Status", tcStatusName);
					testCaseMap.put("Extendable", tcExtendable);

					testCaseMap.put("Created By", tcCreatedBy);
					testCaseMap.put("Created Date", tcCreatedDate);
					testCaseMap.put("Modified By", tcModifiedBy);
					testCaseMap.put("Modified Date", tcModifiedDate);
					testCaseNamesList.add(testCaseName);
					testCaseList.add(testCaseMap);
				}

				testStepsMap = new LinkedHashMap<String, String>();

				// Rows for test cases without steps still come back from the query. A null step
				// name, or one that is a single blank, marks such a row, and no step entry is
				// added for it.
				if ((stepName != null) && !stepName.equalsIgnoreCase(" ")) {
					testStepsMap.put("Test Case Name", testCaseName);
					testStepsMap.put("Validation Type", tsStepType);
					testStepsMap.put("Validation Step Name", stepName);
					testStepsMap.put("Status", tsStatusName);
					testStepsMap.put("Description", description);
					testStepsMap.put("Actual Result", tsActualResult);
					testStepsMap.put("Expected Result", tsExpectedResult);
					testStepsMap.put("Test Step Comments", tsTestComments);
					testStepsMap.put("Created By", tsCreatedBy);
					testStepsMap.put("Created Date", tscreatedDate);
					testStepsMap.put("Modified By", tsmodifiedBy);
					testStepsMap.put("Modified Date", tsmodifiedDate);

					testStepsList.add(testStepsMap);

				}
			}
			// The connection is released early because the key value lookup below does not use it.
			// The finally block releases it again.
			ADSConnectionPool.release(rs, pstm, con);
			List<KeyValue> keyValueHeaders = new ArrayList<KeyValue>();

			// Get all the key value pairs and display with whatever the key value
			// pair showing up in the table
			List<KeyValue> retrieveKeyValues = masterBagDao.retrieveKeyValues(testCaseIds.keySet().toString(),
					objectTypeId);

			Map<String, List<KeyValue>> testCaseSystemKeyValues = new HashMap<String, List<KeyValue>>();
			for (KeyValue keyValue : retrieveKeyValues) {

				// Key values are grouped by test case name through the id map. Values whose object
				// id is not among the exported ids fall under a null key.
				List<KeyValue> keyValues = testCaseSystemKeyValues.get(testCaseIds.get(keyValue.getObjectId()));
				if (keyValues == null) {
					keyValues = new ArrayList<>();
				}
				keyValues.add(keyValue);
				testCaseSystemKeyValues.put(testCaseIds.get(keyValue.getObjectId()), keyValues);
			}
			if (!testCaseSystemKeyValues.isEmpty()) {
				testCaseKeyValues.add(testCaseSystemKeyValues);

				int keyValueHeaderSize = 0;
				// The headers come from whichever test case has the most key values. Its list is
				// copied, and ties keep the first entry met in iteration order.
				for (Map.Entry<String, List<KeyValue>> testCaseName : testCaseSystemKeyValues.entrySet()) {
					if (testCaseName.getValue().size() > keyValueHeaderSize) {
						keyValueHeaders.clear();
						keyValueHeaders.addAll(testCaseName.getValue());
						keyValueHeaderSize = testCaseName.getValue().size();
					}
				}
			}

			// The insertion order of the LinkedHashMap fixes the order of the sheets: headers,
			// test cases, steps, then key values.
			testExcelDataMap.put("KEY_VALUE_HEADERS", keyValueHeaders);
			testExcelDataMap.put("TEST_CASES_ARRAY", testCaseList);
			testExcelDataMap.put("TEST_STEPS_ARRAY", testStepsList);
			testExcelDataMap.put("TEST_CASE_KEYVALUES", testCaseKeyValues);

		} catch (final SQLException e) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in method: "
					+ "exportMapTestCases" + " with mapId : " + mapId + "  "), e);
			throw new DaoException("Exception occured in method: " + "exportMapTestCases"
					+ " with mapId : " + mapId + "  " + e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return testExcelDataMap;
	}

}
