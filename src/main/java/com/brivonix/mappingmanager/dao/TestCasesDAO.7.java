package com.brivonix.mappingmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.keyvalue.KeyValueDao;
import com.ads.workflowmanager.helper.WorkflowNodeHelper;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.util.ProjectTestCasesHelper;
import com.brivonix.mappingmanager.vo.TestCasesVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;

import java.io.File;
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
 * Database operations for test cases: deleting test case documents, copying
 * extendable test cases into a new map, inserting table test cases and steps,
 * looking up a table id, and loading the lookup data used by test case screens.
 */
public class TestCasesDAO {

	private static final Logger logger = LogManager.getLogger(TestCasesDAO.class);

	/**
	 * Deletes one document row of a test case. Both ids must be numeric strings, otherwise
	 * NumberFormatException is thrown. It returns true only when at least one row was deleted.
	 */
	public boolean deleteTestCaseDoc(String autoCaseId, String docId, String type)throws DaoException {
		PreparedStatement pstm = null;
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.dltcasedocdtlswhrcidtcdocid"));
			pstm.setInt(1, Integer.parseInt(autoCaseId));
			pstm.setInt(2, Integer.parseInt(docId));
			int i = pstm.executeUpdate();
			// Zero affected rows means no matching document exists, and this is reported as a
			// failure instead of a silent success.
			if (i <= 0) {
				throw new DaoException("documents is not deleted in database for mapping "+autoCaseId);
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured during delete mapping doc in Method : deleteTestCaseDoc with autoCaseId : "
				+ autoCaseId + " ,docId : " + docId), sqlException);
			throw new DaoException("Exception Occured during delete mapping doc in Method : deleteTestCaseDoc with autoCaseId : "
					+ autoCaseId + " ,docId : " + docId +sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return true;
	}

	/**
	 * Copies every extendable test case of the source map to the target map: the test case row,
	 * its link to the target map, its validation steps, its documents with their files, and its
	 * key-value data. Both map ids must be numeric strings.
	 */
	public RequestStatus copyExtendableTestCases(String srcMapId, String tgtMapId, String loginUser, String projectName)throws DaoException {
		
		Connection con = null;
		ResultSet rs = null, rs1 = null;
		PreparedStatement pstm = null;
		PreparedStatement pstmInsertTC = null, pstminsertobjects = null, pstmgetsteps = null;
		PreparedStatement pstminserdocx = null, pstmgetdocx = null, pstminsertsteps = null;
		int i;
		String autoCaseId = "";
		String oldAutoCaseId ="";
		String newAutoCaseId = "";
		String oldFilePath = "";
		String docPath = "";
		String fileName = "";
		String newFilePath = "";
		String projName = "";
		String mapName = "";
		String version = "";
		String objName = "";
		RequestStatus reqStatus = new RequestStatus();
		CommonDao commonDao = new CommonDao();
		Timestamp timeStamp = commonDao.getDateTime();
		String testCaseName = "";
		String names = "";
		File docFile = null;

		MappingHelper mappingHelper = new MappingHelper();
		ProjectTestCasesHelper projectTestCasesHelper = new ProjectTestCasesHelper();
		
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.getmapextndbletestcases"));
			pstm.setInt(1, Integer.parseInt(srcMapId));
			pstm.setInt(2, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));
			rs = pstm.executeQuery();
			pstmInsertTC = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.insertextendablemaptestcasedtls"), 
					new String[] { "TESTCASE_ID" });
			pstminsertobjects = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.insertobjectids"));
			pstmgetsteps = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.getValidationSteps"));
			pstminsertsteps = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.insertextendablemapvalidationstep"));
			pstmgetdocx =con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.getmapextndbletestcasedocs"));
			pstminserdocx = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.insttestcasedocsvalues"));
			while (rs.next()) {
				oldAutoCaseId = rs.getString("TESTCASE_ID");
				pstmInsertTC.setString(1, rs.getString("TESTCASE_LABEL"));
				pstmInsertTC.setString(2, rs.getString("TESTCASE_TYPE_ID"));
				testCaseName=rs.getString("TESTCASE_NAME");
				pstmInsertTC.setString(3, rs.getString("TESTCASE_NAME"));
				pstmInsertTC.setString(4, rs.getString("STATUS_ID"));
				pstmInsertTC.setString(5, rs.getString("PRIORITY_ID"));
				pstmInsertTC.setString(6, rs.getString("TEST_SQL_SCRIPT"));
				pstmInsertTC.setString(7, rs.getString("DESCRIPTION"));
				pstmInsertTC.setString(8, loginUser);
				pstmInsertTC.setTimestamp(9, timeStamp);
				pstmInsertTC.setString(10, loginUser);
				pstmInsertTC.setTimestamp(11, timeStamp);
				pstmInsertTC.setString(12, rs.getString("EXTENDABLE"));
				pstmInsertTC.setString(13, rs.getString("EXPECTED_RESULT"));
				pstmInsertTC.setString(14, rs.getString("ACTUAL_RESULT"));
				pstmInsertTC.setString(15, rs.getString("TEST_COMMENTS"));
				pstmInsertTC.setString(16, rs.getString("EXTERNAL_TESTCASE_ID"));
				i = pstmInsertTC.executeUpdate();
				if (i > 0) {
					rs1 = pstmInsertTC.getGeneratedKeys();
					if (rs1.next()) {
						// autoCaseId and newAutoCaseId hold the same generated key; autoCaseId is
						// used for the step and document rows, newAutoCaseId for the object link
						// and key-value copy.
						autoCaseId = rs1.getString(1);
						newAutoCaseId = autoCaseId;
					}
				}
				// The generated-key result set is released before rs1 is reused for the steps
				// query.
				ADSConnectionPool.release(rs1);
				// newAutoCaseId is initialized to "" and never set to null, so this branch always
				// runs; when no key is returned it keeps the previous row's id, or "" on the first
				// row, which makes Integer.parseInt throw NumberFormatException.
				if (newAutoCaseId != null) {
					pstminsertobjects.setInt(1, Integer.parseInt(tgtMapId));
					pstminsertobjects.setInt(2,Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));
					pstminsertobjects.setInt(3, Integer.parseInt(newAutoCaseId));
					pstminsertobjects.executeUpdate();
					/**
					 * VALIDATION STEPS INSERTION CODE
					 */
					pstmgetsteps.setInt(1, Integer.parseInt(oldAutoCaseId));
					// Steps are read by the source test case id and written under the new id, so
					// each copied test case gets its own copy of every validation step.
					rs1 = pstmgetsteps.executeQuery();
					while (rs1.next()) {
						pstminsertsteps.setString(1, rs1.getString("STEP_NAME"));
						pstminsertsteps.setInt(2, Integer.parseInt(autoCaseId));
						pstminsertsteps.setString(3, rs1.getString("STATUS_ID"));
						pstminsertsteps.setString(4, rs1.getString("EXPECTED_RESULT"));
						pstminsertsteps.setString(5, rs1.getString("ACTUAL_RESULT"));
						pstminsertsteps.setString(6, rs1.getString("DESCRIPTION"));
						pstminsertsteps.setString(7, rs1.getString("VALIDATION_TYPE_ID"));
						pstminsertsteps.setString(8, loginUser);
						pstminsertsteps.setTimestamp(9, timeStamp);
						pstminsertsteps.setString(10, loginUser);
						pstminsertsteps.setTimestamp(11, timeStamp);
						pstminsertsteps.setString(12, rs1.getString("TEST_STEP_COMMENTS"));
						pstminsertsteps.setString(13, rs1.getString("EXTERNAL_STEP_ID"));
						pstminsertsteps.executeUpdate();
					}
					ADSConnectionPool.release(rs1);
					/**
					 * TESTCASE DOCUMENT INSERTION CODE
					 */
					pstmgetdocx.setInt(1, Integer.parseInt(oldAutoCaseId));
					rs1 = pstmgetdocx.executeQuery();
					while (rs1.next()) {
						objName = rs1.getString("TESTCASE_DOC_OBJECT"); 
						docFile = new SaferFile(objName);
						// Documents whose file no longer exists on disk are skipped entirely: no
						// row is inserted and nothing is copied.
						if (docFile.exists()) {
							names = mappingHelper.getProjandMapNameByMapId(tgtMapId);
							// The project and map names are taken by splitting on "_", so a
							// project or map name that itself contains an underscore gives the
							// wrong parts; a string with no underscore throws
							// ArrayIndexOutOfBoundsException.
							projName = names.split("_")[0];
							mapName = names.split("_")[1];
							MappingDao mappingDao = new MappingDao();
							version = mappingDao.getMapVersion(tgtMapId);
							// The map version is appended directly to the map name, so map
							// "Orders" at version "2" gives the folder "Orders2".
							mapName = mapName + version;
							// Getting file path
							docPath = ApplicationUtil.getDocumentsBasePath();
							// Getting active filepath from database
							oldFilePath = rs1.getString("TESTCASE_DOC_OBJECT");

							// Getting only the file name
							fileName = oldFilePath.substring(oldFilePath.lastIndexOf(ApplicationUtil.AMM_FILE_SEPERATOR) + 1);

							// The target folder is
							// <base>/Projects/<project>/<map+version>/TESTCASE_DOCS/<testcase
							// name>/, ending in a separator so the file name can be appended.
							newFilePath = docPath + ApplicationUtil.AMM_FILE_SEPERATOR + "Projects" + ApplicationUtil.AMM_FILE_SEPERATOR + projName +
									ApplicationUtil.AMM_FILE_SEPERATOR	+ mapName + ApplicationUtil.AMM_FILE_SEPERATOR + "TESTCASE_DOCS" +
									ApplicationUtil.AMM_FILE_SEPERATOR + testCaseName + ApplicationUtil.AMM_FILE_SEPERATOR;
				
							pstminserdocx.setString(1, rs1.getString("TESTCASE_DOC_NAME"));
							pstminserdocx.setString(2, rs1.getString("TESTCASE_DOC_TYPE"));
							pstminserdocx.setString(3, rs1.getString("TEST_DOC_INTE_USE_DESC"));
							pstminserdocx.setString(4, rs1.getString("TESTCASE_DOC_OWNER"));
							pstminserdocx.setInt(5, Integer.parseInt(tgtMapId));
							pstminserdocx.setInt(6, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));
							pstminserdocx.setInt(7, Integer.parseInt(autoCaseId));
							pstminserdocx.setTimestamp(8,timeStamp);
							pstminserdocx.setString(9, loginUser);
							pstminserdocx.setTimestamp(10,timeStamp);
							pstminserdocx.setString(11, loginUser);
							pstminserdocx.setString(12, newFilePath+fileName);
							pstminserdocx.setString(13, rs1.getString("APPROVAL_REQD_FLAG"));
							pstminserdocx.setString(14, rs1.getString("APPROVED_BY"));
							pstminserdocx.setTimestamp(15, rs1.getTimestamp("APROVAL_DATETIME"));
							pstminserdocx.setString(16, rs1.getString("DOCUMENT_STATUS"));
							pstminserdocx.setString(17, rs1.getString("OBJECT_DOC_LINK"));
							pstminserdocx.executeUpdate();
				
							// The file is copied only when the new path differs from the old one
							// ignoring case, so a document already in place is not copied onto
							// itself.
							if(!(oldFilePath.equalsIgnoreCase(newFilePath+fileName))) {
								projectTestCasesHelper.copyTestCaseDocx(oldFilePath, newFilePath);
							}
						}
					}
					ADSConnectionPool.release(rs1);
					/**
					 * Copying Key-Value data from old testcase to new test case
					 */
					KeyValueDao kv = new KeyValueDao();
					// Key-value data is read through the same connection and then versioned onto
					// the new test case id.
					List<KeyValue> keyvalue = kv.exportAllKeyvaluesByObjIds(oldAutoCaseId, AMMObjectTypes.TESTCASE_PLAN_ID, con, true);
					kv.newVersion(keyvalue, newAutoCaseId, loginUser);
				}
			}
			// Success is reported only after every source test case has been processed; an
			// SQLException anywhere returns a failed status, with earlier rows already written.
			ADSConnectionPool.release(rs, pstm);
			reqStatus.setRequestSuccess(true);
		} catch (SQLException sQLException) {
			reqStatus.setRequestSuccess(false);
			logger.error("Exception Occured during copying the extendable testcases to the new map ",	sQLException);
		} finally {
			ADSConnectionPool.release(pstminsertobjects);
			ADSConnectionPool.release(pstmgetdocx);
			ADSConnectionPool.release(pstmgetsteps);
			ADSConnectionPool.release(pstminserdocx);
			ADSConnectionPool.release(pstminsertsteps);
			ADSConnectionPool.release(rs, pstmInsertTC);
			ADSConnectionPool.release(rs1, pstm, con);
		}
		return reqStatus;
	}	

	/**
	 * Inserts a table test case and links it to the given table. On success the status holds the
	 * new id both as the user object and as a string id.
	 */
	public RequestStatus insertTableTestCase(TestCasesVo testCasesVo, int tableId)throws DaoException {
		RequestStatus reqStatus = new RequestStatus();
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		int testCaseId = 0;
		CommonDao commonDao = new CommonDao();
		Timestamp timeStamp = commonDao.getDateTime();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.inserttbltestcasedtls"), 
					new String[] { "TESTCASE_ID" });
			pstm.setString(1, testCasesVo.getTestCaseLabel());
			pstm.setString(2, testCasesVo.getTestCaseTypeId());
			// An empty name is stored as NULL; a null name throws NullPointerException here.
			pstm.setString(3, testCasesVo.getTestCaseName().equals("") ? null : testCasesVo.getTestCaseName());
			pstm.setString(4, testCasesVo.getTestSQLScript());
			pstm.setString(5, testCasesVo.getDescription());
			pstm.setString(6, testCasesVo.getTestCaseActualResult());
			pstm.setString(7, testCasesVo.getTestCaseExpectedResult());
			pstm.setString(8, testCasesVo.getTestCaseComments());
			pstm.setString(9, testCasesVo.getCreatedBy());
			pstm.setTimestamp(10, timeStamp);
			pstm.setString(11, testCasesVo.getCreatedBy());
			pstm.setTimestamp(12, timeStamp);
			int i = pstm.executeUpdate();
			if (i > 0) {
				rs = pstm.getGeneratedKeys();
				if (rs.next()) {
					testCaseId = rs.getInt(1);
				}
			}
			// A zero id means no key was returned, so the link row is not inserted and the status
			// stays unsuccessful.
			if (testCaseId != 0) {
				// The insert statement is released before pstm is reused, so that only the link
				// statement is left for the finally block.
				ADSConnectionPool.release(pstm);
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.inserttestcasetableid"));
				pstm.setInt(1, tableId);
				pstm.setInt(2, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
				pstm.setInt(3, testCaseId);
				pstm.executeUpdate();
				reqStatus.setUserObject(testCaseId);
				reqStatus.setRequestSuccess(true);
				reqStatus.setId(testCaseId + "");

				if(!ApplicationUtil.isNullOrEmpty(testCasesVo.getObjectId())) {
					WorkflowNodeHelper nodeHelper = new  WorkflowNodeHelper();
					// When the caller passes an object id, the table's workflow status is cleared
					// because the table has changed.
					nodeHelper.deleteWorkFlowStatus(Integer.valueOf(tableId), ApplicationUtil.parseInt(AMMObjectTypes.SM_TABLE_ID), WorkflowNode.ActionPerformed.UPDATED, con, true);
				}
			}
		} catch (SQLException sqlException) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage(sqlException.getMessage());
			logger.error(ApplicationUtil.escapeJava("Exception Occured in inserting new table test case for user : "	+ testCasesVo.getCreatedBy()),
					sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return reqStatus;
	}

	/**
	 * Inserts one validation step; the test case id must be a numeric string. An empty step name
	 * is stored as NULL.
	 */
	public RequestStatus insertTestStep(TestCasesVo testCasesVo)throws DaoException {
		RequestStatus reqStatus = new RequestStatus();
		Connection con = null;
		PreparedStatement pstm = null;
		CommonDao commonDao = new CommonDao();
		Timestamp timeStamp = commonDao.getDateTime();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.inserttablevalidationstep"));
			pstm.setString(1, testCasesVo.getStepName().equals("") ? null : testCasesVo.getStepName());
			pstm.setInt(2, Integer.parseInt(testCasesVo.getTestCaseId()));
			pstm.setString(3, testCasesVo.getStepDescription());
			pstm.setString(4, testCasesVo.getValidationTypeId());
			pstm.setString(5, testCasesVo.getActualResult());
			pstm.setString(6, testCasesVo.getExpectedResult());
			pstm.setString(7, testCasesVo.getTestStepComments());
			pstm.setString(8, testCasesVo.getCreatedBy());
			pstm.setTimestamp(9, timeStamp);
			pstm.setString(10, testCasesVo.getCreatedBy());
			pstm.setTimestamp(11, timeStamp);
			int i = pstm.executeUpdate();
			if (i > 0) {
				reqStatus.setRequestSuccess(true);
				if(!ApplicationUtil.isNullOrEmpty(testCasesVo.getObjectId())) {
					WorkflowNodeHelper nodeHelper = new  WorkflowNodeHelper();
					// Here the workflow status is cleared for the object id given by the caller,
					// not for a table id.
					nodeHelper.deleteWorkFlowStatus(Integer.valueOf(ApplicationUtil.parseInt(testCasesVo.getObjectId())), ApplicationUtil.parseInt(AMMObjectTypes.SM_TABLE_ID), WorkflowNode.ActionPerformed.UPDATED, con, true);
				}
			}
		} catch (SQLException sqlException) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage(sqlException.getMessage());
			logger.error("Exception Occured in adding the validation step to table test case", sqlException);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return reqStatus;
	}

	/**
	 * Returns the table id of the first matching row, or 0 when nothing matches or the query
	 * fails; callers must treat 0 as not found.
	 */
	public int getTableId(String systemId, String sysEnvName, String tableName)throws DaoException {
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		int tableId = 0;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.sm.gettableid"));
			pstm.setString(1, systemId);
			pstm.setString(2, sysEnvName);
			pstm.setString(3, tableName);
			rs = pstm.executeQuery();
			if (rs.next()) {
				tableId = rs.getInt("STM_ID");
			}
		} catch (SQLException sqlException) {
			logger.error(
					"Exception Occured in getting the table id for tabel test cases",
					sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return tableId;
	}

	/**
	 * Builds the lookup maps for the test case screens, each keyed by integer id. The test case
	 * names list is added only when both ids are non-zero. On an SQLException the map is returned
	 * with whatever was filled before the failure.
	 */
	public HashMap getSlctedIdNamesAndTablesData(int selectedId, int objectTypeId) throws DaoException{
		ArrayList testCaseNamesList = new ArrayList();
		HashMap dataList = new HashMap();
		HashMap priorityTblData = new HashMap();
		HashMap statusTblData = new HashMap();
		HashMap testcaseTypeTblData = new HashMap();
		HashMap vldtionTypeTblData = new HashMap();
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		int id = 0;
		String name = "";
		try {
			con = ADSConnectionPool.getConnection();
			if (selectedId != 0 && objectTypeId != 0) {
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.rtrivslctedidtestcasenames"));
				pstm.setInt(1, selectedId);
				pstm.setInt(2, objectTypeId);
				rs = pstm.executeQuery();
				while (rs.next()) {
					testCaseNamesList.add(rs.getString("TESTCASE_NAME"));
				}
				dataList.put("testCaseNamesList", testCaseNamesList);
			}
			// When the names query was skipped, rs and pstm are still null here.
			ADSConnectionPool.release(rs, pstm);
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.getprioritytbldata"));
			rs = pstm.executeQuery();
			while (rs.next()) {
				id = rs.getInt("PRIORITY_ID");
				name = rs.getString("PRIORITY_NAME");
				priorityTblData.put(id, name);
			}
			ADSConnectionPool.release(rs, pstm);
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.getstatustbldata"));
			rs = pstm.executeQuery();
			while (rs.next()) {
				id = rs.getInt("STATUS_ID");
				name = rs.getString("STATUS_NAME");
				statusTblData.put(id, name);
			}
			ADSConnectionPool.release(rs, pstm);
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.gettestcasetypetblpublisheddata"));
			rs = pstm.executeQuery();
			while (rs.next()) {
				id = rs.getInt("TESTCASE_TYPE_ID");
				name = rs.getString("TESTCASE_TYPE_NAME");
				testcaseTypeTblData.put(id, name);
			}
			ADSConnectionPool.release(rs, pstm);
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.getvldationtypetbldata"));
			rs = pstm.executeQuery();
			while (rs.next()) {
				id = rs.getInt("VALIDATION_TYPE_ID");
				name = rs.getString("VALIDATION_TYPE_NAME");
				vldtionTypeTblData.put(id, name);
			}
			dataList.put("priorityTblData", priorityTblData);
			dataList.put("statusTblData", statusTblData);
			dataList.put("testcaseTypeTblData", testcaseTypeTblData);
			dataList.put("vldtionTypeTblData", vldtionTypeTblData);
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in getting test cases labels : ",
					sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return dataList;
	}
}
