package com.brivonix.mappingmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.exceptions.DaoException;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Data access for test cases and their validation steps. Every method takes its own pooled
 * connection and gives it back in its finally block, so no connection outlives a call.
 */
public class TestCasesDAO  {

	private static final Logger logger = LogManager.getLogger(TestCasesDAO.class);
	
	/**
	 * get the validation steps of a test case
	 * 
	 * @param autoCaseId
	 * @return list of validation steps
	 * 
	 * @throws DaoException
	 */
	public List getValidationStepsDetails(String autoCaseId) throws DaoException {

		// Returned as-is when no step matches, so callers get an empty list, never null.
		List validationStepsList = new ArrayList();
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		TestCasesVo testCasesVo = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader
							.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.selectvalidationstepsdetails"));
			// A non-numeric or null id throws NumberFormatException here. The catch only handles
			// SQLException, so that exception reaches the caller unwrapped, though the finally
			// block still releases the connection.
			pstm.setInt(1, Integer.parseInt(autoCaseId));
			rs = pstm.executeQuery();
			while (rs.next()) {
				String stepId = rs.getString("STEP_ID");
				String stepName = rs.getString("STEP_NAME");
				String description = rs.getString("DESCRIPTION");
				String stepType = rs.getString("VALIDATION_TYPE_NAME");
				String expectedResult = rs.getString("EXPECTED_RESULT");
				String actualResult = rs.getString("ACTUAL_RESULT");
				String stepComments = rs.getString("TEST_STEP_COMMENTS");
				String createdBy = rs.getString("CREATED_BY");
				String createdDate = rs.getString("CREATED_DATE");
				String modifiedBy = rs.getString("MODIFIED_BY");
				String modifiedDate = rs.getString("MODIFIED_DATE");

				testCasesVo = new TestCasesVo();
				testCasesVo.setStepId(stepId);
				testCasesVo.setStepName(stepName);
				// This list fills the general description field, while loadValidationStepsDetails
				// fills the step description field. Callers must read the field that matches the
				// method they called.
				testCasesVo.setDescription(description);
				testCasesVo.setValidationStepType(stepType);
				testCasesVo.setExpectedResult(expectedResult);
				testCasesVo.setActualResult(actualResult);
				testCasesVo.setTestStepComments(stepComments);
				testCasesVo.setCreatedBy(createdBy);
				testCasesVo.setCreatedDate(createdDate);
				testCasesVo.setModifiedBy(modifiedBy);
				testCasesVo.setModifiedDate(modifiedDate);
				validationStepsList.add(testCasesVo);
			}
		} catch (SQLException sqlException) {
			// The message holds caller input, so it is escaped before logging. The DaoException
			// text below is not escaped, and the SQL message is appended with no separator.
			logger.error(ApplicationUtil.escapeJava(
					"Exception occured in Method:getValidationStepsDetails with autoCaseId:" + autoCaseId),
					sqlException);
			throw new DaoException(
					"Exception occured in Method:getValidationStepsDetails with autoCaseId:" + autoCaseId +
					sqlException.getMessage());
		} finally {
			// Runs on success and on error. Members not yet opened are still null when handed
			// over, for example when the query lookup fails.
			ADSConnectionPool.release(rs, pstm, con);
		}
		return validationStepsList;
	}

	/**
	 * load the details of one validation step
	 * 
	 * @param stepId
	 * @return vo of the validation step, or null if not found
	 * 
	 * @throws DaoException
	 */
	public TestCasesVo loadValidationStepsDetails(String stepId) throws DaoException {

		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		TestCasesVo testCasesVo = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader
							.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.selectvalidationstepsinfodetails"));
			pstm.setInt(1, Integer.parseInt(stepId));
			rs = pstm.executeQuery();
			// Only the first row is read. When nothing matches, the method returns null, not an
			// empty vo.
			if (rs.next()) {
				String validationStepId = rs.getString("STEP_ID");
				String stepName = rs.getString("STEP_NAME");
				String description = rs.getString("DESCRIPTION");
				String stepType = rs.getString("VALIDATION_TYPE_NAME");
				String expectedResult = rs.getString("EXPECTED_RESULT");
				String actualResult = rs.getString("ACTUAL_RESULT");
				String stepComments = rs.getString("TEST_STEP_COMMENTS");
				String createdBy = rs.getString("CREATED_BY");
				String createdDate = rs.getString("CREATED_DATE");
				String modifiedBy = rs.getString("MODIFIED_BY");
				String modifiedDate = rs.getString("MODIFIED_DATE");

				testCasesVo = new TestCasesVo();
				testCasesVo.setStepId(validationStepId);
				testCasesVo.setStepName(stepName);
				// Fills the step description field, which saveValidationStepsForm reads back when
				// saving.
				testCasesVo.setStepDescription(description);
				testCasesVo.setValidationStepType(stepType);
				testCasesVo.setExpectedResult(expectedResult);
				testCasesVo.setActualResult(actualResult);
				testCasesVo.setTestStepComments(stepComments);
				testCasesVo.setCreatedBy(createdBy);
				testCasesVo.setCreatedDate(createdDate);
				testCasesVo.setModifiedBy(modifiedBy);
				testCasesVo.setModifiedDate(modifiedDate);
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava(
					"Exception occured in Method:loadValidationStepsDetails with stepId:" + stepId),
					sqlException);
			throw new DaoException(
					"Exception occured in Method:loadValidationStepsDetails with stepId:" + stepId +
					sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return testCasesVo;
	}

	/**
	 * save the Validation Steps Form
	 * 
	 * @param testCasesVo
	 * @param stepId
	 * @return request status
	 * 
	 * @throws DaoException
	 */
	public RequestStatus saveValidationStepsForm(TestCasesVo testCasesVo, String stepId) throws DaoException {
		RequestStatus reqStatus = new RequestStatus();
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		CommonDao commonDao = new CommonDao();
		// The time comes from CommonDao before the connection opens. It is used as the modified
		// date, so the stored time is the one read here, not the time of the update.
		Timestamp timeStamp = commonDao.getDateTime();
		try {
			con = ADSConnectionPool.getConnection();
			// The validation type id from the vo binds to the third placeholder. The parameter
			// order must match the updatevalidationstepsdtls query text.
			String validationStepId = testCasesVo.getValidationTypeId();
			String stepName = testCasesVo.getStepName();
			String description = testCasesVo.getStepDescription();
			String stepExpectedResult = testCasesVo.getExpectedResult();
			String stepActualResult = testCasesVo.getActualResult();
			String stepComments = testCasesVo.getTestStepComments();
			String modifiedBy = testCasesVo.getModifiedBy();

			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.updatevalidationstepsdtls"));
			pstm.setString(1, stepName);
			pstm.setString(2, description);
			pstm.setString(3, validationStepId);
			pstm.setString(4, stepExpectedResult);
			pstm.setString(5, stepActualResult);
			pstm.setString(6, stepComments);
			pstm.setString(7, modifiedBy);
			pstm.setTimestamp(8, timeStamp);
			// The step id binds to the last placeholder and selects the row to update. If it is
			// not numeric, NumberFormatException escapes the SQLException catch.
			pstm.setInt(9, Integer.parseInt(stepId));
			pstm.executeUpdate();
			// Set even when no row matched, because executeUpdate's count is not checked.
			reqStatus.setRequestSuccess(true);
		} catch (SQLException sqlException) {
			// These fields are set, but the throw below means this status object never reaches the
			// caller.
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage(sqlException.getMessage());
			logger.error(
					ApplicationUtil.escapeJava(
							"Exception occured in Method:saveValidationStepsForm with testcasesvo:" + testCasesVo
									+ "stepId" + stepId),
					sqlException);
			throw new DaoException(
					"Exception occured in Method:saveValidationStepsForm with testcasesvo:" + testCasesVo + "stepId"
							+ stepId +
							sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return reqStatus;
	}

	/**
	 * delete ValidationStep
	 * 
	 * @param stepId
	 * @return true or false
	 * 
	 * @throws DaoException
	 */
	public boolean deleteValidationStep(String stepId) throws DaoException {
		boolean deleteTestStep = false;
		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.deletevalidationstepdtls"));
			pstm.setInt(1, Integer.parseInt(stepId));
			pstm.executeUpdate();
			// True only means the statement ran. It stays true when no row had this id.
			deleteTestStep = true;

		} catch (SQLException sqlException) {
			logger.error(
					ApplicationUtil.escapeJava("Exception occured in Method:deleteValidationStep with stepId:" + stepId),
					sqlException);
			throw new DaoException(
					"Exception occured in Method:deleteValidationStep with stepId:" + stepId +
					sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);

		}
		return deleteTestStep;
	}

	/**
	 * get all the TestCases and Validation steps details to export in excel (Test
	 * cases Page)
	 * 
	 * @return Map
	 * 
	 * @throws DaoException
	 * 
	 */
	public Map<String, List> exportProjectTestCases(String objectId, String testLevel) throws DaoException {

		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		Map<String, String> testCaseMap = null;
		Map<String, String> testStepsMap = null;
		List<Map> testCaseList = null;
		List<Map> testStepsList = null;
		List testCaseNamesList = null;
		LinkedHashMap<String, List> testExcelDataMap = null;

		try {
			testCaseNamesList = new ArrayList();
			testCaseList = new ArrayList();
			testStepsList = new ArrayList();
			testExcelDataMap = new LinkedHashMap<String, List>();

			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader
							.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.slttestcasesdetailstoexport"));
			pstm.setInt(1, Integer.parseInt(objectId));
			// Any value other than "table" (case ignored) picks the project type id. A null
			// testLevel throws NullPointerException before the query runs.
			if (testLevel.equalsIgnoreCase("table")) {
				pstm.setInt(2, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
			} else {
				pstm.setInt(2, Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID));
			}
			rs = pstm.executeQuery();

			// Each row pairs a test case with one of its steps, so a test case with several steps
			// appears on several rows.
			while (rs.next()) {
				String testCaseLabel = rs.getString("TESTCASE_LABEL");
				String testCaseName = rs.getString("TESTCASE_NAME");
				String testSqlScript = ApplicationUtil.getPlainTextFromHTML(rs.getString("TC_SQL_SCRIPT"));
				String testCaseDesc = ApplicationUtil.getPlainTextFromHTML(rs.getString("TC_DESCRIPTION"));
				String testType = rs.getString("TC_TYPE_NAME");
				String tcExpectedResult = ApplicationUtil.getPlainTextFromHTML(rs.getString("TC_EXPECTED_RESULT"));
				String tcActualResult = ApplicationUtil.getPlainTextFromHTML(rs.getString("TC_ACTUAL_RESULT"));
				String tcTestComments = ApplicationUtil.getPlainTextFromHTML(rs.getString("TC_TEST_COMMENTS"));
				String tcCreatedBy = rs.getString("TC_CREATED_BY");
				String tcCreatedDate = rs.getString("TC_CRREATED_DATE");
				String tcModifiedBy = rs.getString("TC_MODIFIED_BY");
				String tcModifiedDate = rs.getString("TC_MODIFIED_DATE");

				String tsStepType = rs.getString("TS_VALIDATION_TYPE_NAME");
				String stepName = rs.getString("TS_STEP_NAME");
				String description = ApplicationUtil.getPlainTextFromHTML(rs.getString("TS_DESCRIPTION"));
				String tsActualResult = ApplicationUtil.getPlainTextFromHTML(rs.getString("TS_ACTUAL_RESULT"));
				String tsExpectedResult = ApplicationUtil.getPlainTextFromHTML(rs.getString("TS_EXPECTED_RESULT"));
				String tsTestComments = ApplicationUtil.getPlainTextFromHTML(rs.getString("TS_TEST_STEP_COMMENTS"));
				String tsCreatedBy = rs.getString("TS_CREATED_BY");
				String tscreatedDate = rs.getString("TS_CREATED_DATE");
				String tsmodifiedBy = rs.getString("TS_MODIFIED_BY");
				String tsmodifiedDate = rs.getString("TS_MODIFIED_DATE");

				// A fresh map is made for every row. It is only added to the list when the name is
				// new, otherwise it is dropped.
				testCaseMap = new LinkedHashMap<String, String>();

				// Test cases are de-duplicated by name, and the first row seen for a name supplies
				// every column. Two different cases with the same name collapse into one entry.
				// contains() on a list makes this check linear per row.
				if (!testCaseNamesList.contains(testCaseName)) {
					testCaseMap.put("Test Case Label", testCaseLabel);
					testCaseMap.put("Test Case Name", testCaseName);
					testCaseMap.put("Type of Testing", testType);
					testCaseMap.put("Test SQL Script", testSqlScript);
					testCaseMap.put("Description", testCaseDesc);
					testCaseMap.put("Actual Result", tcActualResult);
					testCaseMap.put("Expected Result", tcExpectedResult);
					testCaseMap.put("Testing Comments", tcTestComments);
					testCaseMap.put("Created By", tcCreatedBy);
					testCaseMap.put("Created Date", tcCreatedDate);
					testCaseMap.put("Modified By", tcModifiedBy);
					testCaseMap.put("Modified Date", tcModifiedDate);

					testCaseNamesList.add(testCaseName);
					testCaseList.add(testCaseMap);
				}

				// A fresh map per row. Steps are not de-duplicated, so each qualifying row adds
				// one step entry.
				testStepsMap = new LinkedHashMap<String, String>();

				// Rows with a null step name or a name of exactly one space add no step, yet their
				// test case is still exported above. This lets a case with no steps appear in the
				// test case list only.
				if (stepName != null && !stepName.equalsIgnoreCase(" ")) {

					// The step is tied to its case by name, matching the key used for
					// de-duplication above.
					testStepsMap.put("Test Case Name", testCaseName);
					testStepsMap.put("Validation Type", tsStepType);
					testStepsMap.put("Validation Step Name", stepName);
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
			// The LinkedHashMap keeps test cases before steps in iteration order. With no rows,
			// both keys still map to empty lists.
			testExcelDataMap.put("TEST_CASES_ARRAY", testCaseList);
			testExcelDataMap.put("TEST_STEPS_ARRAY", testStepsList);
		} catch (SQLException e) {
			logger.error(ApplicationUtil.escapeJava(
					"Exception occured in method: exportProjectTestCases with objectId : " + objectId
							+ " testLevel: " + testLevel), e);
			throw new DaoException(
					"Exception occured in method: exportProjectTestCases with objectId : " + objectId +
					"  testLevel: " + testLevel +
					e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return testExcelDataMap;
	}

	/**
	 * save TestCasesSheet Data
	 * 
	 * @param testCasesList
	 * @return requestStatus
	 * 
	 * @throws DaoException
	 * 
	 */
	public RequestStatus insertTestCaseNotExistedSheetData(List<TestCasesVo> testCasesList) throws DaoException {
		RequestStatus retRS = new RequestStatus();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		CommonDao commonDao = new CommonDao();
		String id = "";
		Timestamp timeStamp = commonDao.getDateTime();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader
					.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.insertestcasesvalues"),
					new String[] { "TESTCASE_ID" });
			for (TestCasesVo testCasesVo : testCasesList) {
				pstm.setString(1, testCasesVo.getTestCaseLabel());
				pstm.setString(2, testCasesVo.getTestTypeName());
				pstm.setString(3, testCasesVo.getTestCaseName());
				// Status, priority and the ninth column are fixed literals for every imported row,
				// not taken from the vo.
				pstm.setString(4, "Pass");
				pstm.setString(5, testCasesVo.getValidationStepType());
				pstm.setString(6, "Low");
				pstm.setString(7, testCasesVo.getTestSQLScript());
				pstm.setString(8, testCasesVo.getDescription());
				pstm.setString(9, "1");
				pstm.setString(10, testCasesVo.getCreatedBy());
				pstm.setTimestamp(11, timeStamp);
				// The creator is also written as the modifier, and both dates use the same
				// timestamp.
				pstm.setString(12, testCasesVo.getCreatedBy());
				pstm.setTimestamp(13, timeStamp);
				// All rows go in one batch. An empty list still executes an empty batch.
				pstm.addBatch();
			}

			pstm.executeBatch();
			int testCaseInserted = pstm.getUpdateCount();
			rs = pstm.getGeneratedKeys();
			while (rs.next()) {
				id = rs.getString(1);
			}
			// Both branches report success; only the message differs.
			if (testCaseInserted == testCasesList.size()) {
				retRS.setRequestSuccess(true);
				retRS.setStatusMessage("Success");
			} else {
				retRS.setRequestSuccess(true);
				retRS.setStatusMessage("Partially inserted");
			}

		} catch (SQLException e) {
			// Only the message is logged. The method then returns the status with its default
			// fields instead of throwing.
			logger.error(e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return retRS;
	}

	/**
	 * saveTestCasesExistedSheetData
	 * 
	 * @param testCasesList
	 * @return requestStatus
	 * 
	 * @throws DaoException
	 * 
	 */
	public RequestStatus insertTestCaseExistedSheetData(List<TestCasesVo> testCasesList) throws DaoException {
		RequestStatus retRS = new RequestStatus();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		CommonDao commonDao = new CommonDao();
		Timestamp timeStamp = commonDao.getDateTime();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader
							.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.updateestcasesvalues"));
			// getTestCaseId must be numeric for each vo. One bad id stops the loop before any
			// batch is executed.
			for (TestCasesVo testCasesVo : testCasesList) {
				pstm.setString(1, testCasesVo.getTestCaseLabel());
				pstm.setString(2, testCasesVo.getTestCaseName());
				pstm.setString(3, testCasesVo.getTestTypeName());
				pstm.setString(4, testCasesVo.getTestSQLScript());
				pstm.setString(5, testCasesVo.getValidationStepType());
				pstm.setString(6, testCasesVo.getDescription());
				pstm.setString(7, testCasesVo.getModifiedBy());
				pstm.setTimestamp(8, timeStamp);
				pstm.setInt(9, Integer.parseInt(testCasesVo.getTestCaseId()));
				pstm.addBatch();
			}
			// executeBatch returns one entry per batched command, so this array's length tracks
			// the number of commands sent, not the rows changed.
			int[] testCaseInserted = pstm.executeBatch();
			if (testCaseInserted.length == testCasesList.size()) {
				retRS.setRequestSuccess(true);
				retRS.setStatusMessage("Success");
			} else {
				retRS.setRequestSuccess(true);
				retRS.setStatusMessage("Partially inserted");
			}
		} catch (SQLException sqlException) {
			logger.error("Exception occured in Method:insertTestCaseExistedSheetData ", sqlException);
			throw new DaoException("Exception occured in Method:insertTestCaseExistedSheetData" +
					sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return retRS;
	}

	/**
	 * insert Map TestCases sheet data
	 * 
	 * 
	 * @param testCasesList
	 * @return requestStatus
	 * 
	 * @throws DaoException
	 * 
	 */
	public RequestStatus insertMapTestCasesExistedSheetData(List<TestCasesVo> testCasesList)
			throws DaoException {
		RequestStatus retRS = new RequestStatus();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		CommonDao commonDao = new CommonDao();
		Timestamp timeStamp = commonDao.getDateTime();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader
							.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.updateMaptestcasesvalues"));
			for (TestCasesVo testCasesVo : testCasesList) {
				pstm.setString(1, testCasesVo.getTestCaseLabel());
				pstm.setString(2, testCasesVo.getTestTypeName());
				pstm.setString(3, testCasesVo.getTestCaseName());
				pstm.setString(4, testCasesVo.getStatusName());
				pstm.setString(5, testCasesVo.getValidationStepType());
				pstm.setString(6, testCasesVo.getPriorityName());
				// The script column is always set to an empty string here, and the ninth column to
				// the fixed literal "2".
				pstm.setString(7, "");
				pstm.setString(8, testCasesVo.getDescription());
				pstm.setString(9, "2");
				pstm.setString(10, testCasesVo.getCreatedBy());
				pstm.setTimestamp(11, timeStamp);
				pstm.setString(12, testCasesVo.getCreatedBy());
				pstm.setTimestamp(13, timeStamp);
				// The fourteenth placeholder is the case id that selects the row.
				pstm.setInt(14, Integer.parseInt(testCasesVo.getTestCaseId()));
				pstm.addBatch();
			}
			int[] testCaseInserted = pstm.executeBatch();
			if (testCaseInserted.length == testCasesList.size()) {
				retRS.setRequestSuccess(true);
				retRS.setStatusMessage("Success");
			} else {
				retRS.setRequestSuccess(true);
				retRS.setStatusMessage("Partially inserted");
			}

		} catch (SQLException sqlException) {
			logger.error("Exception occured in Method:insertMapTestCasesExistedSheetData ", sqlException);
			throw new DaoException("Exception occured in Method:insertMapTestCasesExistedSheetData" +
					sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return retRS;
	}

	/**
	 * link each selected test case id to the given project
	 * 
	 * @param testCaseId
	 * @param projectId
	 * @return empty string
	 * 
	 * @throws DaoException
	 */
	public String getCaseIdbyName(String testCaseId, String projectId) throws DaoException {

		Connection con = null;
		PreparedStatement pstm = null;
		PreparedStatement pstm1 = null;
		ResultSet rs = null;
		String autoCaseId = "";
		String id = "";
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(
							QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.selectautocaseid"));
			// The selectautocaseid query binds no parameters. Every TESTCASE_ID it returns is
			// linked to projectId. testCaseId appears only in error messages.
			rs = pstm.executeQuery();
			while (rs.next()) {
				id = rs.getString("TESTCASE_ID");
				// The insert statement is prepared again on every row, and only the last one
				// prepared is released in the finally block.
				pstm1 = con
						.prepareStatement(
								QueryReader
										.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.insertprojidautocaseid"));
				pstm1.setString(1, projectId);
				pstm1.setString(2, id);
				pstm1.executeUpdate();
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava(
					"Exception occured in Method:getCaseIdbyName with testCaseId:" + testCaseId +
					"projectId:" + projectId),
					sqlException);
			throw new DaoException(
					"Exception occured in Method:getCaseIdbyName with testCaseId:" + testCaseId + "projectId:"
							+ projectId +
							sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
			ADSConnectionPool.release(rs, pstm1, con);
		}
		// Always an empty string. The ids read above are not returned.
		return autoCaseId;
	}

}
