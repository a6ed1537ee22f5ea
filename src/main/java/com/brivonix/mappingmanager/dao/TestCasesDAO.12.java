package com.brivonix.mappingmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.TestCaseDocVo;
import com.brivonix.mappingmanager.vo.TestCasesVo;
import com.brivonix.mappingmanager.vo.ValidationStepsVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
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

public class TestCasesDAO {

	CommonDao commonDao = new CommonDao();
	private static final Logger logger = LogManager.getLogger(TestCasesDAO.class);

	/**
	 * Load test cases for the given object ids, optionally with their validation
	 * steps and documents
	 * 
	 * @return List<TestCasesVo>
	 */
	public List<TestCasesVo> loadTestCasesById(String objectIds, String typeId, boolean fillTestSteps,
                                               boolean fillDocs) throws DaoException {
		// Returns one entry per row in query order; the map indexes the same objects by test case
		// id so steps and documents can be attached to them.
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<TestCasesVo> testCasesList = null;
		HashMap<String, TestCasesVo> testCasesByIdMap = new HashMap<String, TestCasesVo>();
		int i = 1;
		try {
			testCasesList = new ArrayList<TestCasesVo>();
			con = ADSConnectionPool.getConnection();
			String testCasesQuery = QueryReader
					.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.loadtestcasesbyobjectids");
			// Accepts either "[a, b]" or "a,b"; each piece is trimmed before binding. An empty
			// string still yields one empty id, so the IN list is never empty.
			String[] objectIdValues = objectIds.replace("[", "").replace("]", "").split(",");
			int placeholderAt = testCasesQuery.indexOf("%OBJECTIDS%");
			// A query without the placeholder binds only the table id, so the object ids play no
			// part in it.
			if (placeholderAt < 0) {
				pstm = con.prepareStatement(testCasesQuery);
				pstm.setInt(1, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
			} else {
				// Markers ahead of %OBJECTIDS% shift the object-id positions, so they are counted
				// on the text before it. Any literal '?' in that text, such as inside a string
				// literal, is counted too.
				int paramsBefore = countParameterMarkers(testCasesQuery.substring(0, placeholderAt));
				StringBuilder markers = new StringBuilder();
				for (int k = 0; k < objectIdValues.length; k++) {
					if (k > 0) {
						markers.append(',');
					}
					markers.append('?');
				}
				testCasesQuery = testCasesQuery.replace("%OBJECTIDS%", markers.toString());
				pstm = con.prepareStatement(testCasesQuery);
				for (int k = 0; k < objectIdValues.length; k++) {
					pstm.setString(paramsBefore + k + 1, objectIdValues[k].trim());
				}
				// When the placeholder follows other markers, those are assumed to be the single
				// table-id marker at position 1; when none precede it, the table id goes right
				// after the object ids. Example: three ids and no earlier markers puts the ids at
				// 1..3 and the table id at 4.
				int tableIdIndex = paramsBefore == 0 ? objectIdValues.length + 1 : 1;
				pstm.setInt(tableIdIndex, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
			}
			rs = pstm.executeQuery();
			while (rs.next()) {
				TestCasesVo testCasesVo = new TestCasesVo();
				testCasesVo.setObjectId(rs.getString("OBJECT_ID"));
				testCasesVo.setTestCaseId(rs.getString("TESTCASE_ID"));
				testCasesVo.setTestCaseLabel(rs.getString("TESTCASE_LABEL"));
				testCasesVo.setTestCaseName(rs.getString("TESTCASE_NAME"));
				testCasesVo.setTestCaseTypeId(rs.getString("TESTCASE_TYPE_ID"));
				testCasesVo.setTestTypeName(MastersBag.getName(MastersBag.MasterTypes.TEST_CASE_TYPES,
						testCasesVo.getTestCaseTypeId()));
				testCasesVo.setDescription(rs.getString("DESCRIPTION"));
				testCasesVo.setTestSQLScript(rs.getString("TEST_SQL_SCRIPT"));
				testCasesVo.setTestCaseExpectedResult(rs.getString("EXPECTED_RESULT"));
				testCasesVo.setTestCaseActualResult(rs.getString("ACTUAL_RESULT"));
				testCasesVo.setTestCaseComments(rs.getString("TEST_COMMENTS"));
				testCasesVo.setPriorityId(rs.getString("PRIORITY_ID"));
				testCasesVo.setStatusId(rs.getString("STATUS_ID"));
				testCasesVo.setCreatedBy(rs.getString("CREATED_BY"));
				testCasesVo.setCreatedDate(rs.getString("CREATED_DATE"));
				testCasesVo.setModifiedBy(rs.getString("MODIFIED_BY"));
				testCasesVo.setModifiedDate(rs.getString("MODIFIED_DATE"));
				testCasesVo.setExtendable(rs.getString("EXTENDABLE"));
				testCasesVo.setExternalTestcaseId(rs.getString("EXTERNAL_TESTCASE_ID"));
				testCasesVo.setApproved(rs.getString("APPROVED"));
				testCasesList.add(testCasesVo);
				testCasesByIdMap.put(testCasesVo.getTestCaseId(), testCasesVo);
			}
			if (!testCasesList.isEmpty()) {
				// Joins the distinct test case ids as "1, 2, 3" for reuse by the steps and docs
				// queries. Map key order is not the row order of the list.
				String testCaseIds = testCasesByIdMap.keySet().toString().replace("[", "").replace("]", "");
				if (fillTestSteps) {
					// The first statement and result set are released before the statement
					// variable is reused; the finally block only releases the last ones.
					ADSConnectionPool.release(rs, pstm);
					String testCasesStepsQuery = QueryReader
							.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.gettcstepsbytcids");
					pstm = con.prepareStatement(testCasesStepsQuery);
					pstm.setInt(1, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
					// The whole comma-joined id list is bound as one string parameter; how it is
					// matched depends on the stored query.
					pstm.setString(2, testCaseIds);
					rs = pstm.executeQuery();
					while (rs.next()) {
						String testCaseId = rs.getString("TESTCASE_ID");

						ValidationStepsVo _validationStep = new ValidationStepsVo();
						_validationStep.setStepName(rs.getString("STEP_NAME"));
						_validationStep.setStatus(rs.getString("STEP_STATUS"));
						_validationStep.setDescription(rs.getString("STEP_DESC"));
						_validationStep.setComments(rs.getString("TEST_STEP_COMMENTS"));
						_validationStep.setExpectedResult(rs.getString("STEP_EXPECTED_RESULT"));
						_validationStep.setActualResult(rs.getString("STEP_ACTUAL_RESULT"));
						_validationStep.setCreatedBy(rs.getString("STEP_CREATED_BY"));
						_validationStep.setCreatedDate(rs.getString("STEP_CREATED_DATE"));
						_validationStep.setModifiedBy(rs.getString("STEP_MODIFIED_BY"));
						_validationStep.setModifiedDate(rs.getString("STEP_MODIFIED_DATE"));

						// Assumes every step row belongs to a test case loaded above; a row for
						// any other id gives a null here and a NullPointerException.
						TestCasesVo testCaseV = testCasesByIdMap.get(testCaseId);
						Map<String, ValidationStepsVo> stepsByName = testCaseV.getValidationStepMap();
						if (stepsByName == null)
							stepsByName = new HashMap<String, ValidationStepsVo>();
						// Steps are keyed by name, so a later row with the same step name replaces
						// the earlier one.
						stepsByName.put(_validationStep.getStepName(), _validationStep);
						testCaseV.setValidationStepMap(stepsByName);
						testCasesByIdMap.put(testCaseId, testCaseV);
					}
				}
				if (fillDocs) {
					ADSConnectionPool.release(rs, pstm);
					String testCasesDocsQuery = QueryReader
							.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.slttestdocswhrcaseidsordermdoname");
					// The doc query gets the ids spliced into its text rather than bound, so they
					// must stay plain id values.
					testCasesDocsQuery = testCasesDocsQuery.replace("%TESTCASEIDS%", testCaseIds);
					pstm = con.prepareStatement(testCasesDocsQuery);
					TestCaseDocVo testDocVo = null;
					CommonDao commonDao = new CommonDao();

					rs = pstm.executeQuery();
					while (rs.next()) {
						testDocVo = new TestCaseDocVo();

						testDocVo.setTestCaseId(rs.getString("TESTCASE_ID"));
						testDocVo.setTestDocId(rs.getInt("TESTCASE_DOC_ID") + "");
						testDocVo.setTestDocName(rs.getString("TESTCASE_DOC_NAME"));
						testDocVo.setTestDocType(rs.getString("TESTCASE_DOC_TYPE"));
						testDocVo.setTestDocIntededUseDescr(rs.getString("TEST_DOC_INTE_USE_DESC"));
						testDocVo.setTestDocOwner(rs.getString("TESTCASE_DOC_OWNER"));
						testDocVo.setObjectId(rs.getString("OBJECT_ID"));
						testDocVo.setObjectTypeId(rs.getString("OBJECT_TYPE_ID"));
						testDocVo.setApprovedBy(rs.getString("APPROVED_BY"));
						testDocVo.setApprovalFlag(rs.getString("APPROVAL_REQD_FLAG"));
						Timestamp testCaseApprovDate = rs.getTimestamp("APROVAL_DATETIME");
						testDocVo.setTestDocApprovalDate(commonDao.getDateString(testCaseApprovDate));
						testDocVo.setAttachDoc(rs.getString("TESTCASE_DOC_OBJECT"));
						Timestamp createdDate = rs.getTimestamp("CREATED_DATE_TIME");
						String lastModifiedBy = rs.getString("LAST_MODIFIED_BY");
						Timestamp modifiedDate = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
						testDocVo.setCreatedBy(rs.getString("CREATED_BY"));
						testDocVo.setCreatedDate(commonDao.getDateString(createdDate));
						testDocVo.setLastModifiedBy(lastModifiedBy);
						testDocVo.setLastModifiedDatetime(commonDao.getDateString(modifiedDate));
						testDocVo.setDocumentStatus(rs.getString("DOCUMENT_STATUS"));
						testDocVo.setDocumentLink(rs.getString("OBJECT_DOC_LINK"));

						// Same assumption as for steps: a document for an unloaded test case fails
						// here.
						TestCasesVo testCaseV = testCasesByIdMap.get(testDocVo.getTestCaseId());
						List<TestCaseDocVo> testCaseDocs = testCaseV.getTestCaseDocuments();
						if (testCaseDocs == null)
							testCaseDocs = new ArrayList<TestCaseDocVo>();
						testCaseDocs.add(testDocVo);
						testCaseV.setTestCaseDocuments(testCaseDocs);
						testCasesByIdMap.put(testDocVo.getTestCaseId(), testCaseV);

					}
				}
			}
		} catch (SQLException sqlException) {
			// SQL failures are logged and swallowed, so callers get whatever rows were read before
			// the failure, possibly none, instead of a DaoException.
			logger.error("Exception occured in method:loadTestCasesByEnvironmentId "+"objectIds=" + objectIds,sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return testCasesList;
	}

	/**
	 * Inserts test case details in test cases table and links each test case to
	 * its object
	 * 
	 * @return request status holding the generated test case ids
	 */
	public RequestStatus insertTestCases(List<TestCasesVo> testCasesVos, String typeId) throws DaoException {
		RequestStatus reqStatus = new RequestStatus();
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		PreparedStatement pstm1 = null;
		CommonDao commonDao = new CommonDao();
		// One timestamp is taken up front so every test case in the batch gets the same created
		// and modified time.
		Timestamp timeStamp = commonDao.getDateTime();
		try {
			con = ADSConnectionPool.getConnection();
			for (TestCasesVo testCasesVo : testCasesVos) {
				String testCaseId = null;
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.insertmaptestcasedtls"),
						new String[] { "TESTCASE_ID" });
				pstm.setString(1, testCasesVo.getTestCaseLabel());
				pstm.setString(2, testCasesVo.getTestCaseTypeId());
				// An empty name is stored as null. A null name throws a NullPointerException here.
				pstm.setString(3, testCasesVo.getTestCaseName().equals("") ? null : testCasesVo.getTestCaseName());
				pstm.setString(4, testCasesVo.getStatusId());
				pstm.setString(5, testCasesVo.getPriorityId());
				pstm.setString(6, testCasesVo.getTestSQLScript());
				pstm.setString(7, testCasesVo.getDescription());
				pstm.setString(8, testCasesVo.getCreatedBy());
				pstm.setTimestamp(9, timeStamp);
				// The creator is also written as the modifier on insert.
				pstm.setString(10, testCasesVo.getCreatedBy());
				pstm.setTimestamp(11, timeStamp);
				pstm.setString(12, testCasesVo.getExtendable());
				pstm.setString(13, testCasesVo.getTestCaseExpectedResult());
				pstm.setString(14, testCasesVo.getTestCaseActualResult());
				pstm.setString(15, testCasesVo.getTestCaseComments());
				pstm.setString(16, testCasesVo.getApproved());
				int i = pstm.executeUpdate();
				if (i > 0) {
					rs = pstm.getGeneratedKeys();
					if (rs.next()) {
						testCaseId = rs.getString(1);
					}
				}
				// If no key came back, the test case stays without a link row and its id is not
				// reported.
				if (testCaseId != null) {
					// The insert statement is replaced without being released here; only the link
					// statement and the last statement are released.
					pstm = con.prepareStatement(
							QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.insertobjectids"));
					String objectId = testCasesVo.getObjectId();
					pstm.setString(1, objectId);
					// typeId must be numeric; otherwise NumberFormatException escapes, since only
					// SQLException is caught.
					pstm.setInt(2, Integer.parseInt(typeId));
					pstm.setString(3, testCaseId);
					pstm.executeUpdate();
					List<String> testCaseIds = null;

					// Generated ids accumulate in the status's user object in insert order.
					if (reqStatus.getUserObject() == null) {
						testCaseIds = new ArrayList<String>();
					} else {
						testCaseIds = (List<String>) reqStatus.getUserObject();
					}
					testCaseIds.add(testCaseId);

					reqStatus.setUserObject(testCaseIds);
					// Success is set as soon as one test case is linked. A later SQLException
					// resets it to false, but rows already written stay, as nothing here rolls
					// back.
					reqStatus.setRequestSuccess(true);
					ADSConnectionPool.release(pstm);
				}
			}
		} catch (SQLException sqlException) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage(sqlException.getMessage());
			logger.error("Exception Occured in insertTestCase : ", sqlException);
		} finally {
			ADSConnectionPool.release(pstm1);
			ADSConnectionPool.release(rs, pstm, con);
		}
		return reqStatus;
	}

	/**
	 * Counts every '?' character in the text, with no SQL parsing.
	 */
	private static int countParameterMarkers(String sql) {
		int count = 0;
		for (int k = 0; k < sql.length(); k++) {
			if (sql.charAt(k) == '?') {
				count++;
			}
		}
		return count;
	}

}
