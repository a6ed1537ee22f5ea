package com.brivonix.mappingmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.keyvalue.KeyValueDao;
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

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Database operations that insert, copy and look up test cases and their
 * test steps for mappings.
 */
public class TestCasesDAO {

	private static final Logger logger = LogManager.getLogger(TestCasesDAO.class);

	
	/**
	 * Batch-inserts test cases with one shared timestamp for created and updated. An SQLException
	 * is only logged, and the returned status keeps its default values. An empty list runs an
	 * empty batch and reports "Success".
	 */
	public RequestStatus insertMapSheetData(List<TestCasesVo> testCasesList) throws DaoException {
		RequestStatus retRS = new RequestStatus<String>();
		Connection con = null;
		PreparedStatement pstm = null, pstm1 = null;
		ResultSet rs = null;
		CommonDao commonDao = new CommonDao();
		Timestamp timeStamp = commonDao.getDateTime();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.insertmaptestcasesvalues"));
			for (TestCasesVo testCasesVo : testCasesList) {
				pstm.setString(1, testCasesVo.getTestCaseLabel());
				pstm.setString(2, testCasesVo.getTestTypeName());
				pstm.setString(3, testCasesVo.getTestCaseName());
				pstm.setString(4, testCasesVo.getStatusId());
				pstm.setString(5, testCasesVo.getValidationStepType());
				pstm.setString(6, testCasesVo.getPriorityName());
				pstm.setString(7, "");
				pstm.setString(8, testCasesVo.getDescription());
				pstm.setString(9, "2");
				pstm.setString(10, testCasesVo.getCreatedBy());
				pstm.setTimestamp(11, timeStamp);
				pstm.setString(12, testCasesVo.getCreatedBy());
				pstm.setTimestamp(13, timeStamp);
				pstm.addBatch();
			}
			int[] testCaseInserted = pstm.executeBatch();
			// executeBatch returns one count per added row, so the lengths normally match. This
			// does not check whether each individual insert changed a row.
			if (testCaseInserted.length == testCasesList.size()) {
				retRS.setRequestSuccess(true);
				retRS.setStatusMessage("Success");
			} else {
				retRS.setRequestSuccess(true);
				retRS.setStatusMessage("Partially inserted");
			}
		} catch (SQLException e) {
			logger.error(e.getMessage());
		} finally {
			ADSConnectionPool.release(pstm);
			ADSConnectionPool.release(rs, pstm1, con);
		}
		return retRS;
	}

	/**
	 * The method reads the id from the selectautoincrementids query (the last row wins) and links
	 * that id to mapId. It is meant to run right after the insert whose id it picks up. If the
	 * query returns no rows, the link is written with an empty id.
	 */
	public String getTestCaseIdbyName(String testCaseId, String mapId) throws DaoException {

		Connection con = null;
		PreparedStatement pstm = null, pstm1 = null;
		ResultSet rs = null;
		String id = "";
		// The connection is taken outside try, so a failure here skips the finally block.
		con = ADSConnectionPool.getConnection();
		try {
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.selectautoincrementids"));
			rs = pstm.executeQuery();
			while (rs.next()) {
				id = rs.getString("TESTCASE_ID");
			}
			pstm1 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.inserttestcasemapid"));
			pstm1.setString(1, mapId);
			pstm1.setString(2, id);
			pstm1.executeUpdate();
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in get test case id by name", sqlException);
		} finally {
			ADSConnectionPool.release(pstm1);
			ADSConnectionPool.release(rs, pstm, con);
		}

		return id;
	}

	/**
	 * Upserts steps by name within one test case. A name that already exists under autoCaseId
	 * updates that step; any other name is inserted. Duplicate names in the input are all treated
	 * alike, so two new steps with the same name are both inserted.
	 */
	public RequestStatus insertMapTestStepsSheetData(List<TestCasesVo> testStepsList, String autoCaseId, String loginUser) throws DaoException {
		RequestStatus retRS = new RequestStatus<String>();
		 HashMap<String,String> stepIds=new HashMap<String,String>();
		 ArrayList<TestCasesVo> existedStepsList=new ArrayList<TestCasesVo>();
		 ArrayList<TestCasesVo> notExistedStepsList=new ArrayList<TestCasesVo>();
		 String stepId = "";
		 String stepName = "";
		Connection con = null;
		PreparedStatement pstm = null, pstm1 = null, pstm2 = null;
		ResultSet rs = null;
		CommonDao commonDao = new CommonDao();
		Timestamp timeStamp = commonDao.getDateTime();
		try {
			con = ADSConnectionPool.getConnection();
			 pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.sltstepidsbystepname"));
			 pstm.setString(1, autoCaseId);
			 rs = pstm.executeQuery();
			 while (rs.next())
			 {
				 stepId = rs.getString("STEP_ID");
				 stepName = rs.getString("STEP_NAME");	
				 // If the database holds duplicate step names, the last row read wins.
				 stepIds.put(stepName, stepId);
			 }
			for (TestCasesVo steps :testStepsList)
			 {
                if (stepIds.containsKey(steps.getStepName()))
                {
                	steps.setStepId(stepIds.get(steps.getStepName()));
                	existedStepsList.add(steps);  	
                 } 
                else {
                	notExistedStepsList.add(steps); 
                     }
               }
			pstm1 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.insertMapTeststepsvalues"));
			for (TestCasesVo testCasesVo : notExistedStepsList) {
				pstm1.setString(1, autoCaseId);
				pstm1.setString(2, testCasesVo.getStepName());
				pstm1.setString(3, testCasesVo.getStatusId());
				pstm1.setString(4, testCasesVo.getDescription());
				pstm1.setString(5, testCasesVo.getExpectedResult());
				pstm1.setString(6, testCasesVo.getActualResult());
				pstm1.setString(7, testCasesVo.getValidationTypeId());
				pstm1.setString(8, loginUser);
				pstm1.setTimestamp(9, timeStamp);
				pstm1.setString(10, loginUser);
				pstm1.setTimestamp(11, timeStamp);
				pstm1.addBatch();
			}
			int[] teststepsInserted = pstm1.executeBatch();
			ADSConnectionPool.release(pstm1);
			pstm2 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.updateMapteststepsvalues"));
			for (TestCasesVo testCasesVo : existedStepsList) {
				pstm2.setString(1, testCasesVo.getStepName());//name
				pstm2.setString(2, testCasesVo.getValidationTypeId());
				pstm2.setString(3, testCasesVo.getStatusId());
				pstm2.setString(4, testCasesVo.getDescription());
				pstm2.setString(5, testCasesVo.getActualResult());
				pstm2.setString(6, testCasesVo.getExpectedResult());
				pstm2.setString(7, loginUser);
				pstm2.setTimestamp(8, timeStamp);
				// stepId comes from the STEP_ID lookup above and must parse as an integer.
				pstm2.setInt(9, Integer.parseInt(testCasesVo.getStepId()));
				pstm2.addBatch();
			}
			pstm2.executeBatch();
			// Only inserts are counted, so a list with any updated steps reports "Partially
			// inserted" even when every statement succeeded. Both outcomes set success to true.
			if (teststepsInserted.length == testStepsList.size()) {
				retRS.setRequestSuccess(true);
				retRS.setStatusMessage("Success");
			} else {
				retRS.setRequestSuccess(true);
				retRS.setStatusMessage("Partially inserted");
			}
		} catch (SQLException sQLException) {
			retRS.setRequestSuccess(false);
            logger.error("Exception Occured in Method :insertMapTestStepsSheetData with testCaseId : " + autoCaseId, sQLException);
            throw new DaoException("Exception Occured in Method : insertMapTestStepsSheetData" + sQLException.getMessage());
        } finally {
            ADSConnectionPool.release(pstm);
            ADSConnectionPool.release(rs, pstm1, con);
            ADSConnectionPool.release(pstm2);
        }
		return retRS;
	}

	/**
	 * Copies each checked test case into the mapping together with its steps, its documents (the
	 * database rows and the files) and its key-values. A case whose id matches no row is skipped.
	 * Nothing is committed as a unit in this method, so an SQLException part way through leaves
	 * the earlier copies in place.
	 */
	public RequestStatus copyCheckedTestCases(String mapID,
			String checkedTestCaselist, String createdBy) throws DaoException {
		Connection con = null;
		ResultSet rs = null, rs1 = null;
		PreparedStatement pstm = null, pstmInsertTC = null, pstminsertobjects = null, pstmgetsteps = null, pstminserdocx = null, pstmgetdocx = null, pstminsertsteps = null;
		String newTestCaseId = "";
		RequestStatus reqStatus = new RequestStatus<String>();
		CommonDao commonDao = new CommonDao();
		Timestamp timeStamp = commonDao.getDateTime();
		
		ArrayList mapTestCaseNamesList = new ArrayList();
	    String testCaseName = "";
        MappingHelper mappingHelper = new MappingHelper();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.getmaptestcasenames"));
            pstm.setInt(1, Integer.parseInt(mapID));
            pstm.setInt(2, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));
            rs = pstm.executeQuery();
            while (rs.next()) {
                String mapTestCaseName = rs.getString("TESTCASE_NAME");
                mapTestCaseNamesList.add(mapTestCaseName);
            }

            ADSConnectionPool.release(rs, pstm);

			// Each comma-separated entry must parse as an integer. Integer.parseInt throws
			// NumberFormatException on an empty entry or one with spaces, and that exception is
			// not caught as SQLException.
			String[] checkedTestCaseIds = checkedTestCaselist.split(",");
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.selectchkdtcdtls"));
			pstmInsertTC = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.copychkdtcdtls"), new String[] { "TESTCASE_ID" });
			pstminsertobjects = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.insertobjectids"));
			pstmgetsteps = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.selectchkdtcsteps"));
			pstminsertsteps = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.insertmapvalidationstep"));
			pstmgetdocx = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.slttestdocswhrcaseidordermdoname"));
			pstminserdocx = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.insttestcasedocsvalues"));
			for (String selectedTestCaseId : checkedTestCaseIds) {
				pstm.setInt(1, Integer.parseInt(selectedTestCaseId));
				rs = pstm.executeQuery();

				if (rs.next()) {
					pstmInsertTC.setString(1, rs.getString("TESTCASE_LABEL"));
					pstmInsertTC.setString(2, rs.getString("TESTCASE_TYPE_ID"));
					testCaseName = rs.getString("TESTCASE_NAME");

					boolean isExist = false;
                    String tcName;
					// Strips a trailing numeric suffix so repeated copies renumber from the base
					// name: "Load_2" becomes "Load", while "Load_v" and "Load" stay as they are.
					int index = testCaseName.lastIndexOf("_");
                    if (index != -1) {
                        String s = testCaseName.substring(index + 1);

                        if (StringUtils.isNumeric(s)) {
                            tcName = testCaseName.substring(0, index);
                        } else {
                            tcName = testCaseName;
                        }
                    } else {
                        tcName = testCaseName;
                    }

                    String tcName1 = tcName;
                    int i = 1;
                    // Tries the base name first, then base_1, base_2 and so on until a name is
                    // free in this mapping. If "Load" and "Load_1" exist, the copy becomes
                    // "Load_2".
                    while (!isExist) {
                        if (isExistInMapTestCases(tcName, mapTestCaseNamesList)) {
                            tcName = tcName1 + "_" + i;
                        } else {
                            isExist = true;
                        }
                        i++;
                    }

                    testCaseName = tcName;
                    // The chosen name is added to the list so later test cases in the same call
                    // cannot take it; two copies of one source in a single call get distinct
                    // names.
                    mapTestCaseNamesList.add(testCaseName);

					pstmInsertTC.setString(3, testCaseName);
					pstmInsertTC.setString(4, null);
					pstmInsertTC.setString(5, null);
					pstmInsertTC.setString(6, rs.getString("TEST_SQL_SCRIPT"));
					pstmInsertTC.setString(7, rs.getString("DESCRIPTION"));
					pstmInsertTC.setString(8, createdBy);
					pstmInsertTC.setTimestamp(9, timeStamp);
					pstmInsertTC.setString(10, createdBy);
					pstmInsertTC.setTimestamp(11, timeStamp);
					pstmInsertTC.setInt(12, Integer.parseInt(selectedTestCaseId));
					pstmInsertTC.setString(13, rs.getString("EXPECTED_RESULT"));
					pstmInsertTC.setString(14, rs.getString("ACTUAL_RESULT"));
					pstmInsertTC.setString(15, rs.getString("TEST_COMMENTS"));
					int i1 = pstmInsertTC.executeUpdate();
					if (i1 > 0) {
						rs1 = pstmInsertTC.getGeneratedKeys();
						if (rs1.next()) {
							newTestCaseId = rs1.getString(1);
						}
					}
					ADSConnectionPool.release(rs1);

					// newTestCaseId starts as "" and keeps the value from the previous loop pass
					// when no key is returned. It is null only if the driver reports a null key.
					if(newTestCaseId != null){
					pstminsertobjects.setInt(1, Integer.parseInt(mapID));
					pstminsertobjects.setInt(2, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));
					pstminsertobjects.setInt(3, Integer.parseInt(newTestCaseId));
					pstminsertobjects.executeUpdate();

					pstmgetsteps.setInt(1, Integer.parseInt(selectedTestCaseId));
					rs1 = pstmgetsteps.executeQuery();
					while (rs1.next()) {
						pstminsertsteps.setString(1, rs1.getString("STEP_NAME"));
						pstminsertsteps.setInt(2, Integer.parseInt(newTestCaseId));
						pstminsertsteps.setString(3, null);
						pstminsertsteps.setString(4, rs1.getString("EXPECTED_RESULT"));
						pstminsertsteps.setString(5, rs1.getString("ACTUAL_RESULT"));
						pstminsertsteps.setString(6, rs1.getString("DESCRIPTION"));
						pstminsertsteps.setString(7, rs1.getString("VALIDATION_TYPE_ID"));
						pstminsertsteps.setString(8, createdBy);
						pstminsertsteps.setTimestamp(9, timeStamp);
						pstminsertsteps.setString(10, createdBy);
						pstminsertsteps.setTimestamp(11, timeStamp);
						pstminsertsteps.setString(12, rs1.getString("TEST_STEP_COMMENTS"));
						pstminsertsteps.executeUpdate();

					}
					ADSConnectionPool.release(rs1);
					pstmgetdocx.setInt(1, Integer.parseInt(selectedTestCaseId));
					rs1 = pstmgetdocx.executeQuery();
					while (rs1.next()) {
						String objName = rs1.getString("TESTCASE_DOC_OBJECT");
						File docFile = new SaferFile(objName);
						// A document row whose file is missing on disk is not copied at all,
						// either as a row or as a file.
						if (docFile.exists()) {
							String names = mappingHelper.getProjandMapNameByMapId(mapID);
							// Splits on "_" and keeps only the first two pieces, so a project or
							// map name that contains "_" gets cut short.
							String projName = names.split("_")[0];
							String mapName = names.split("_")[1];
							MappingDao mappingDao = new MappingDao();
							String version = mappingDao.getMapVersion(mapID);
							// The map version is appended directly to the map name to build the
							// folder that holds the copied documents.
							mapName = mapName + version;

							String docPath = ApplicationUtil.getDocumentsBasePath();
							String oldFilePath = rs1.getString("TESTCASE_DOC_OBJECT");
							String newFilePath = docPath + ApplicationUtil.AMM_FILE_SEPERATOR + "Projects"
									+ ApplicationUtil.AMM_FILE_SEPERATOR + projName + ApplicationUtil.AMM_FILE_SEPERATOR
									+ mapName + ApplicationUtil.AMM_FILE_SEPERATOR + "TESTCASE_DOCS"
									+ ApplicationUtil.AMM_FILE_SEPERATOR + testCaseName + ApplicationUtil.AMM_FILE_SEPERATOR;
							// Keeps only the file name from the old path. The copy goes under
							// Projects/<project>/<map+version>/TESTCASE_DOCS/<new test case
							// name>/.
							String fileName = oldFilePath.substring(
									oldFilePath.lastIndexOf(ApplicationUtil.AMM_FILE_SEPERATOR) + 1);

							// A new statement is prepared for every document, replacing the one
							// prepared before the loop. Only the last statement is released in
							// finally.
							pstminserdocx = con.prepareStatement(
									QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.insttestcasedocsvalues"));
							pstminserdocx.setString(1, rs1.getString("TESTCASE_DOC_NAME"));
							pstminserdocx.setString(2, rs1.getString("TESTCASE_DOC_TYPE"));
							pstminserdocx.setString(3, rs1.getString("TEST_DOC_INTE_USE_DESC"));
							pstminserdocx.setString(4, rs1.getString("TESTCASE_DOC_OWNER"));
							pstminserdocx.setInt(5, Integer.parseInt(mapID));
							pstminserdocx.setInt(6, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));
							pstminserdocx.setInt(7, Integer.parseInt(newTestCaseId));
							pstminserdocx.setTimestamp(8, timeStamp);
							pstminserdocx.setString(9, createdBy);
							pstminserdocx.setTimestamp(10, timeStamp);
							pstminserdocx.setString(11, createdBy);
							pstminserdocx.setString(12, newFilePath + fileName);
							pstminserdocx.setString(13, rs1.getString("APPROVAL_REQD_FLAG"));
							pstminserdocx.setString(14, rs1.getString("APPROVED_BY"));
							pstminserdocx.setTimestamp(15, rs1.getTimestamp("APROVAL_DATETIME"));
							pstminserdocx.setString(16, rs1.getString("DOCUMENT_STATUS"));
							pstminserdocx.setString(17, rs1.getString("OBJECT_DOC_LINK"));
							pstminserdocx.executeUpdate();
							ProjectTestCasesHelper projectTestCasesHelper = new ProjectTestCasesHelper();
							projectTestCasesHelper.copyTestCaseDocx(oldFilePath, newFilePath);
						}
					}
					ADSConnectionPool.release(rs1);
					
					KeyValueDao kv = new KeyValueDao();
					// Key-values are read from the source test case over this same connection and
					// then written as a new version against the copied test case.
					List<KeyValue> keyvalue = kv.exportAllKeyvaluesByObjIds(selectedTestCaseId, AMMObjectTypes.TESTCASE_PLAN_ID, con, true);
					kv.newVersion(keyvalue, newTestCaseId, createdBy);
					}
				}
				ADSConnectionPool.release(rs);
			}
			reqStatus.setRequestSuccess(true);
		} catch (SQLException sqlException) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage(sqlException.toString());
			logger.error("Exception Occured in copying the checked test cases details", sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstmInsertTC);
			ADSConnectionPool.release(pstminsertobjects);
			ADSConnectionPool.release(pstmgetsteps);
			ADSConnectionPool.release(pstminserdocx);
			ADSConnectionPool.release(pstmgetdocx);
			ADSConnectionPool.release(pstminsertsteps);
			ADSConnectionPool.release(rs1, pstm, con);
		}

		return reqStatus;
	}

	/**
	 * Returns null when no test case has the given id. autoCaseId must parse as an integer.
	 */
	public String getTestCaseName(String autoCaseId) throws DaoException {
		Connection con = null;
		ResultSet rs = null;
		String testCaseName;
		PreparedStatement pstm = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.testcasenamewithid"));
			pstm.setInt(1, Integer.parseInt(autoCaseId));
			rs = pstm.executeQuery();
			if (!rs.next()) {
				return null;
			}
			testCaseName = rs.getString("TESTCASE_NAME");
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in method: getTestCaseName with autoCaseId : " + autoCaseId +"  "), sqlException);
			 throw new DaoException("Exception occured in method: getTestCaseName with autoCaseId : " + autoCaseId +"  "+  sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return testCaseName;
	}

	/**
	 * Returns null when no step has the given id. testStepId must parse as an integer.
	 */
	public String getTestStepName(String testStepId) throws DaoException {
		Connection con = null;
		ResultSet rs = null;
		String testStepName;
		PreparedStatement pstm = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.teststepnamewithid"));
			pstm.setInt(1, Integer.parseInt(testStepId));
			rs = pstm.executeQuery();
			if (!rs.next()) {
				return null;
			}
			testStepName = rs.getString("STEP_NAME");
		} catch (SQLException sqlException) {
			logger.error("Exception occured in method: getTestStepName with testStepId : "+testStepId + "  " , sqlException);
			throw new DaoException("Exception occured in method: getTestStepName with testStepId : "+testStepId + "  "+  sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return testStepName;
	}

	
}
