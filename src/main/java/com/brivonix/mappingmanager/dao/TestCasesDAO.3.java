package com.brivonix.mappingmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.workflowmanager.helper.WorkflowNodeHelper;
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
import java.util.HashMap;
import java.util.List;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Database operations that look up, insert, load and update test cases and
 * their validation steps for mappings and projects.
 */
public class TestCasesDAO {

	private static final Logger logger = LogManager.getLogger(TestCasesDAO.class);

	/**
	 * Returns a map from each test case name, lower-cased, to its id for the given project. Names
	 * that differ only in case collapse to one key, and the last row read wins. A null
	 * TESTCASE_NAME throws NullPointerException, which the SQLException handler does not catch.
	 */
	public HashMap<String, String> getTestCasesIds(String projectId) throws DaoException {
		HashMap<String, String> testCaseIds = new HashMap<String, String>();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String testCaseId = "";
		String testCaseName = "";

		try {
			con = ADSConnectionPool.getConnection();

			pstm = con
					.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.selecttestcasecaseid"));
			pstm.setString(1, projectId);
			pstm.setInt(2, Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID));

			rs = pstm.executeQuery();

			while (rs.next()) {
				testCaseId = rs.getString("TESTCASE_ID");
				testCaseName = rs.getString("TESTCASE_NAME");
				// Keys are lower-cased so lookups by name ignore case.
				testCaseIds.put("" + testCaseName.toLowerCase(), testCaseId);
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in Method:getTestCasesIds with projectId:" + projectId), sqlException);
			throw new DaoException("Exception occured in Method:getTestCasesIds with projectId:" + projectId
					+ sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return testCaseIds;
	}

	/**
	 * Uses the caller's connection only when useConnection is true and con is not null. Otherwise
	 * it borrows one from the pool and releases it in finally. A caller's connection is never
	 * closed here, so the caller keeps ownership of it.
	 */
	public HashMap<String, String> getMapTestCasesIds(String mapId, Connection con, boolean useConnection) throws DaoException {
		HashMap<String, String> testCaseIds = new HashMap<String, String>();
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String id = "";
		String testCaseName = "";

		try {
			
			if (!useConnection || con == null) {
				con = ADSConnectionPool.getConnection();
			
				// Clearing the flag marks the connection as borrowed here, so the finally block
				// returns it to the pool.
				useConnection = false;
			}
			pstm = con
					.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.selecttestcasecaseid"));
			pstm.setString(1, mapId);
			pstm.setInt(2, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));

			rs = pstm.executeQuery();

			while (rs.next()) {
				testCaseName = rs.getString("TESTCASE_NAME");
				id = rs.getString("TESTCASE_ID");
				// Same lower-cased key rule as getTestCasesIds. If two names differ only by case,
				// the later row overwrites the earlier one.
				testCaseIds.put("" + testCaseName.toLowerCase(), id);
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in Method:getMapTestCasesIds with mapId:" + mapId), sqlException);
			throw new DaoException("Exception occured in Method:getMapTestCasesIds with mapId:" + mapId
					+ sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm);
			if(!useConnection){
				ADSConnectionPool.release(con);
			}
		}
		return testCaseIds;
	}

	/**
	 * Splits the incoming steps by exact STEP_NAME match against the steps already stored for
	 * autoCaseId. New steps are batch-inserted and existing ones batch-updated. The insert batch
	 * runs before the update batch, and both share one timestamp for created and modified.
	 */
	public RequestStatus insertTestStepsSheetData(List<TestCasesVo> testStepsList, String autoCaseId, String loginUser)
			throws DaoException {
		RequestStatus retRS = new RequestStatus();
		HashMap<String, String> stepIds = new HashMap<String, String>();
		ArrayList<TestCasesVo> existedStepsList = new ArrayList<TestCasesVo>();
		ArrayList<TestCasesVo> notExistedStepsList = new ArrayList<TestCasesVo>();
		String stepId = "";
		String stepName = "";

		Connection con = null;
		PreparedStatement pstm = null, pstm1 = null, pstm2 = null;
		ResultSet rs = null;
		Timestamp timeStamp = new CommonDao().getDateTime();
		try {
			con = ADSConnectionPool.getConnection();

			pstm = con
					.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.sltstepidsbystepname"));
			pstm.setString(1, autoCaseId);
			rs = pstm.executeQuery();

			while (rs.next()) {
				stepId = rs.getString("STEP_ID");
				stepName = rs.getString("STEP_NAME");
				// Keys are case-sensitive here, unlike the test case name maps, so "Step1" and
				// "step1" count as different steps.
				stepIds.put(stepName, stepId);
			}

			for (TestCasesVo steps : testStepsList) {
				if (stepIds.containsKey(steps.getStepName())) {
					// Copies the stored id onto the value object so the update batch below can set
					// it as its key. It must be a numeric string, because it is parsed with
					// Integer.parseInt.
					steps.setStepId(stepIds.get(steps.getStepName()));
					existedStepsList.add(steps);
				} else {
					notExistedStepsList.add(steps);
				}
			}

			pstm1 = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.insertvalidationstepdtls"));

			for (TestCasesVo testCasesVo : notExistedStepsList) {
				pstm1.setString(1, autoCaseId);
				pstm1.setString(2, testCasesVo.getValidationTypeId());
				pstm1.setString(3, testCasesVo.getStepName());
				pstm1.setString(4, testCasesVo.getDescription());
				pstm1.setString(5, loginUser);
				pstm1.setTimestamp(6, timeStamp);
				pstm1.setString(7, loginUser);
				pstm1.setTimestamp(8, timeStamp);
				pstm1.addBatch();
			}
			int[] teststepsInserted = pstm1.executeBatch();
			// Released early because the second statement is prepared on the same connection. The
			// finally block frees only pstm, rs, pstm2 and con.
			ADSConnectionPool.release(pstm1);

			pstm2 = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.updatevalidationstepsdtls"));

			for (TestCasesVo testCasesVo : existedStepsList) {
				pstm2.setString(1, testCasesVo.getStepName());
				pstm2.setString(2, testCasesVo.getDescription());
				pstm2.setString(3, testCasesVo.getValidationTypeId());
				pstm2.setString(4, loginUser);
				pstm2.setTimestamp(5, timeStamp);
				pstm2.setInt(6, Integer.parseInt(testCasesVo.getStepId()));
				pstm2.addBatch();
			}
			pstm2.executeBatch();
			// Only the batch of new steps is counted here, so the check passes only when every row
			// in testStepsList was new. When any step already existed, the result is "Partially
			// inserted" even if every insert and update ran. requestSuccess stays true either way.
			if (teststepsInserted.length == testStepsList.size()) {
				retRS.setRequestSuccess(true);
				retRS.setStatusMessage("Success");
			} else {
				retRS.setRequestSuccess(true);
				retRS.setStatusMessage("Partially inserted");
			}
		} catch (SQLException sQLException) {
			retRS.setRequestSuccess(false);
			logger.error("Exception Occured in Method :insertTestStepsSheetData with testCaseId : " + autoCaseId,
					sQLException);
			throw new DaoException("Exception Occured in Method : insertTestStepsSheetData"
					+ sQLException.getMessage());
		} finally {
			ADSConnectionPool.release(pstm);
			ADSConnectionPool.release(rs, pstm2, con);

		}
		return retRS;
	}

	/**
	 * Inserts a mapping-level test case and reads back its generated TESTCASE_ID. It then links
	 * that id to the mapping through the object-ids table. All later steps run only when a key
	 * came back. If none did, requestSuccess stays at its default.
	 */
	public RequestStatus insertMapTestCase(TestCasesVo testCasesVo) throws DaoException {
		RequestStatus reqStatus = new RequestStatus();
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		String testCaseId = null;
		Timestamp timeStamp = new CommonDao().getDateTime();
		try {
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.insertmaptestcasedtls"),
					new String[] { "TESTCASE_ID" });
			pstm.setString(1, testCasesVo.getTestCaseLabel());
			pstm.setString(2, testCasesVo.getTestCaseTypeId());
			// An empty name is stored as NULL rather than "". A null name throws
			// NullPointerException at equals.
			pstm.setString(3, testCasesVo.getTestCaseName().equals("") ? null : testCasesVo.getTestCaseName());
			pstm.setString(4, testCasesVo.getStatusId());
			pstm.setString(5, testCasesVo.getPriorityId());
			pstm.setString(6, testCasesVo.getTestSQLScript());
			pstm.setString(7, testCasesVo.getDescription());
			pstm.setString(8, testCasesVo.getCreatedBy());
			pstm.setTimestamp(9, timeStamp);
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
			if (testCaseId != null) {
				ADSConnectionPool.release(pstm);

				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.insertobjectids"));
				pstm.setString(1, testCasesVo.getMapId());
				pstm.setInt(2, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));
				pstm.setString(3, testCaseId);
				pstm.executeUpdate();

				reqStatus.setUserObject(testCaseId);
				reqStatus.setRequestSuccess(true);
				reqStatus.setId(testCaseId);
				// Workflow status is cleared only when an object id is supplied. It uses the same
				// connection, with the flag set to true.
				if (!ApplicationUtil.isNullOrEmpty(testCasesVo.getObjectId())) {
					WorkflowNodeHelper nodeHelper = new WorkflowNodeHelper();
					nodeHelper.deleteWorkFlowStatus(Integer.valueOf(ApplicationUtil.parseInt(testCasesVo.getObjectId())),
							ApplicationUtil.parseInt(AMMObjectTypes.MM_MAPPING_ID),
							WorkflowNode.ActionPerformed.UPDATED, con, true);
				}
				
			}
		} catch (SQLException sqlException) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage(sqlException.getMessage());
			logger.error("Exception occured in Method:insertMapTestCase with testcasesvo:" + testCasesVo + sqlException);
			throw new DaoException("Exception occured in Method:insertMapTestCase with testcasesvo:" + testCasesVo
					+ sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		
		return reqStatus;
	}

	/**
	 * Lists the test cases visible from a mapping: its own, those of its project, and table-level
	 * ones. Each is tagged with level M, P or T. For non-mapping cases, isCopied is true when the
	 * case's id appears as a TESTCASE_ROOT_ID among the mapping's test cases. mapId and projectId
	 * must be numeric strings.
	 */
	public List loadMapLevelTestCasestoGrid(String mapId, String projectId) throws DaoException {
		List testcasesList = new ArrayList();
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		ArrayList mapTCLblsList = new ArrayList();
		try {
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.selectmaprootids"));
			pstm.setInt(1, Integer.parseInt(mapId));
			pstm.setInt(2, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));
			rs = pstm.executeQuery();

			while (rs.next()) {
				String rootId = rs.getString("TESTCASE_ROOT_ID");
				// Root ids that are NULL are skipped. Only non-null root ids can mark a case as
				// copied.
				if (rootId != null) {
					mapTCLblsList.add(Integer.parseInt(rootId));
				}
			}
			ADSConnectionPool.release(rs, pstm);

			// The seven parameters follow the order of placeholders in the selectmapleveltestcase
			// query. Reordering either side binds the wrong values.
			int pos = 0;
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.selectmapleveltestcase"));
			pstm.setInt(++pos, Integer.parseInt(mapId));
			pstm.setInt(++pos, Integer.parseInt(mapId));
			pstm.setInt(++pos, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));
			pstm.setInt(++pos, Integer.parseInt(mapId));
			pstm.setInt(++pos, Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID));
			pstm.setInt(++pos, Integer.parseInt(projectId));
			pstm.setInt(++pos, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
			rs = pstm.executeQuery();

			while (rs.next()) {
				TestCasesVo testCasesVo = new TestCasesVo();
				testCasesVo.setTestCaseId(rs.getString("TESTCASE_ID"));
				testCasesVo.setExternalTestcaseId(rs.getString("EXTERNAL_TESTCASE_ID"));
				testCasesVo.setTestCaseLabel(rs.getString("TESTCASE_LABEL"));
				testCasesVo.setTestCaseName(rs.getString("TESTCASE_NAME"));
				testCasesVo.setTestTypeName(rs.getString("TESTCASE_TYPE_NAME"));
				testCasesVo.setDescription(rs.getString("DESCRIPTION"));
				testCasesVo.setPriorityName(rs.getString("PRIORITY_NAME"));
				testCasesVo.setStatusName(rs.getString("STATUS_NAME"));
				testCasesVo.setApproved(rs.getString("APPROVED"));
				testCasesVo.setCreatedBy(rs.getString("CREATED_BY"));
				testCasesVo.setCreatedDate(rs.getString("CREATED_DATE"));
				testCasesVo.setModifiedBy(rs.getString("MODIFIED_BY"));
				testCasesVo.setModifiedDate(rs.getString("MODIFIED_DATE"));
				int type = rs.getInt("OBJECT_TYPE_ID");
				if (type == Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID)) {
					testCasesVo.setTestCaseLevel("M");
				} else if (type == Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID)) {
					testCasesVo.setTestCaseLevel("P");
				} else if (type == Integer.parseInt(AMMObjectTypes.SM_TABLE_ID)) {
					testCasesVo.setTestCaseLevel("T");
				}
				// Mapping-level cases leave isCopied unset. Only project- and table-level cases
				// are checked against the copied root ids.
				if (type == Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID)) {
				} else {
					if (mapTCLblsList.contains(Integer.parseInt(rs.getString("TESTCASE_ID")))) {
						testCasesVo.setIsCopied(true);
					} else {
						testCasesVo.setIsCopied(false);
					}
				}
				testcasesList.add(testCasesVo);
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in Method:loadMapLevelTestCasestoGrid with mapId:" + mapId
					+ "projectId:" + projectId), sqlException);
			throw new DaoException("Exception occured in Method:loadMapLevelTestCasestoGrid" + " with mapId:" + mapId
					+ "projectId:" + projectId + sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return testcasesList;
	}

	/**
	 * Returns null when no row matches testCaseId. EXTENDABLE and APPROVED are converted from
	 * "Y"/other into "true"/"false". Description and comments pass through
	 * replaceHTMLEscapeCharacters.
	 */
	public TestCasesVo getTestCaseDetails(String testCaseId) throws DaoException {
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		TestCasesVo testCasesVo = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.getmaptestcasedetails"));
			pstm.setInt(1, Integer.parseInt(testCaseId));

			rs = pstm.executeQuery();

			if (rs.next()) {
				testCasesVo = new TestCasesVo();
				testCasesVo.setTestCaseId(rs.getString("TESTCASE_ID"));
				testCasesVo.setExternalTestcaseId(rs.getString("EXTERNAL_TESTCASE_ID"));
				testCasesVo.setTestCaseLabel(rs.getString("TESTCASE_LABEL"));
				testCasesVo.setTestCaseName(rs.getString("TESTCASE_NAME"));
				testCasesVo.setStatusName(rs.getString("STATUS_NAME"));
				testCasesVo.setTestTypeName(rs.getString("TESTCASE_TYPE_NAME"));
				testCasesVo.setPriorityName(rs.getString("PRIORITY_NAME"));
				testCasesVo.setTestSQLScript(rs.getString("TEST_SQL_SCRIPT"));
				testCasesVo.setDescription(ApplicationUtil.replaceHTMLEscapeCharacters(rs.getString("DESCRIPTION")));
				testCasesVo.setTestCaseExpectedResult(rs.getString("EXPECTED_RESULT"));
				testCasesVo.setTestCaseActualResult(rs.getString("ACTUAL_RESULT"));
				testCasesVo.setTestCaseComments(ApplicationUtil.replaceHTMLEscapeCharacters(rs.getString("TEST_COMMENTS")));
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
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in Method:getTestCaseDetails with testCaseId:" + testCaseId),
					sqlException);
			throw new DaoException("Exception occured in Method:getTestCaseDetails with testCaseId:" + testCaseId
					+ sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return testCasesVo;
	}

	/**
	 * Reads the current name before the update so a rename can be detected afterwards. Unlike the
	 * other methods, an SQLException is logged and reported in the status rather than thrown.
	 */
	public RequestStatus updateMapTestCaseDtls(TestCasesVo testCasesVo) throws DaoException {
		RequestStatus reqStatus = new RequestStatus();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		Timestamp timeStamp = new CommonDao().getDateTime();
		String oldTestCaseName = "";
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.gettestcasenameforid"));
			pstm.setInt(1, Integer.parseInt(testCasesVo.getTestCaseId()));

			rs = pstm.executeQuery();
			if (rs.next()) {
				oldTestCaseName = rs.getString("TESTCASE_NAME");
			}
			ADSConnectionPool.release(rs, pstm);

			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.editmaptestcasedtls"));
			pstm.setString(1, testCasesVo.getTestCaseLabel());
			pstm.setString(2, testCasesVo.getTestCaseTypeId());
			pstm.setString(3, testCasesVo.getTestCaseName());
			pstm.setString(4, testCasesVo.getStatusId());
			pstm.setString(5, testCasesVo.getPriorityId());
			pstm.setString(6, testCasesVo.getTestSQLScript());
			pstm.setString(7, testCasesVo.getDescription());
			pstm.setString(8, testCasesVo.getModifiedBy());
			pstm.setTimestamp(9, timeStamp);
			pstm.setString(10, testCasesVo.getExtendable());
			pstm.setString(11, testCasesVo.getTestCaseExpectedResult());
			pstm.setString(12, testCasesVo.getTestCaseActualResult());
			pstm.setString(13, testCasesVo.getTestCaseComments());
			pstm.setString(14, testCasesVo.getApproved());

			pstm.setInt(15, Integer.parseInt(testCasesVo.getTestCaseId()));

			pstm.executeUpdate();

			// Only a rename that differs by more than letter case triggers updatemaprootid. A null
			// new name counts as a rename, since equalsIgnoreCase(null) is false. If no row was
			// found, the old name is "" and any non-empty new name counts as a rename too.
			if (!oldTestCaseName.equalsIgnoreCase(testCasesVo.getTestCaseName())) {
				ADSConnectionPool.release(pstm);
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.updatemaprootid"));
				pstm.setInt(1, Integer.parseInt(testCasesVo.getTestCaseId()));
				pstm.executeUpdate();
			}
			if (!ApplicationUtil.isNullOrEmpty(testCasesVo.getObjectId())) {
				WorkflowNodeHelper nodeHelper = new WorkflowNodeHelper();
				nodeHelper.deleteWorkFlowStatus(Integer.valueOf(ApplicationUtil.parseInt(testCasesVo.getObjectId())),
						ApplicationUtil.parseInt(AMMObjectTypes.MM_MAPPING_ID),
						WorkflowNode.ActionPerformed.UPDATED, con, true);
			}
			reqStatus.setRequestSuccess(true);

		} catch (SQLException sqlException) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage(sqlException.getMessage());
			logger.error("Exception Occured in updating the map test case details", sqlException);
		} finally {
			// rs was already released after the name lookup, so only the statement and connection
			// are freed here.
			ADSConnectionPool.release(null, pstm, con);
		}
		return reqStatus;
	}

}
