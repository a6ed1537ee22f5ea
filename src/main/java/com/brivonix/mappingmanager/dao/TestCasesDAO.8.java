package com.brivonix.mappingmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.wfm.WorkflowNode;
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
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Loads, updates and deletes test cases and their validation steps,
 * and removes the test case data of a map.
 */
public class TestCasesDAO {
	
	private static final Logger logger = LogManager.getLogger(TestCasesDAO.class);
	
	/**
	 * Method to get the map test cases details
	 * 
	 * @param tableId
	 * @param objectTypeId
	 * @return
	 * @throws DaoException
	 */
	public List loadTableTestCasestoGrid(int tableId,int objectTypeId) throws DaoException {
				
		// On an SQL error the rows read so far are returned, and the error is only logged.
		List testcasesList = new ArrayList();
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		TestCasesVo testCasesVo = null;

		try {
			con = ADSConnectionPool.getConnection();
				 
			pstm = con
					.prepareStatement(QueryReader
							.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.rtrivtabletestcasedtls"));
			
			pstm.setInt(1, tableId);
			pstm.setInt(2, objectTypeId);
			
			rs = pstm.executeQuery();

			//Add the row data to List
			while (rs.next()) {
				testCasesVo = new TestCasesVo();
				testCasesVo.setTestCaseId(rs.getString("TESTCASE_ID"));
				testCasesVo.setTestCaseLabel(rs.getString("TESTCASE_LABEL"));
				testCasesVo.setTestCaseName(rs.getString("TESTCASE_NAME"));
				testCasesVo.setTestSQLScript(rs.getString("TEST_SQL_SCRIPT"));
				testCasesVo.setDescription(rs.getString("DESCRIPTION"));
				testCasesVo.setTestTypeName(rs.getString("TESTCASE_TYPE_NAME"));
				testCasesVo.setCreatedBy(rs.getString("CREATED_BY"));
				testCasesVo.setCreatedDate(rs.getString("CREATED_DATE"));
				testCasesVo.setModifiedBy(rs.getString("MODIFIED_BY"));
				testCasesVo.setModifiedDate(rs.getString("MODIFIED_DATE"));
				testcasesList.add(testCasesVo);
			}

		} catch (SQLException sqlException) {
			logger.error("Exception Occured in loading the test cases", sqlException);
			return testcasesList;

		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return testcasesList;
	}
	
	/**
	 * Method to load the map test case Details
	 * 
	 * @param testCaseId
	 * @return
	 * @throws DaoException
	 */
	public TestCasesVo loadSelectedTCInfo(String testCaseId) throws DaoException {
		
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		TestCasesVo testCasesVo = null;

		try {
			con = ADSConnectionPool.getConnection();
				 
			pstm = con
					.prepareStatement(QueryReader
							.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.gettbltestcasedtls"));
			// A non-numeric testCaseId throws NumberFormatException. It is not an SQLException, so
			// it is not caught here.
			pstm.setInt(1, Integer.parseInt(testCaseId));
			
			rs = pstm.executeQuery();
			//load the data into VO
			if(rs.next()){
				testCasesVo = new TestCasesVo();
				// The id is taken from the argument, not from the result set.
				testCasesVo.setTestCaseId(testCaseId);
				testCasesVo.setTestCaseLabel(rs.getString("TESTCASE_LABEL"));
				testCasesVo.setTestCaseName(rs.getString("TESTCASE_NAME"));
				testCasesVo.setTestSQLScript(rs.getString("TEST_SQL_SCRIPT"));
				testCasesVo.setDescription(rs.getString("DESCRIPTION"));
				testCasesVo.setTestTypeName(rs.getString("TESTCASE_TYPE_NAME"));
				testCasesVo.setTestCaseActualResult(rs.getString("ACTUAL_RESULT"));
				testCasesVo.setTestCaseExpectedResult(rs.getString("EXPECTED_RESULT"));
				testCasesVo.setTestCaseComments(rs.getString("TEST_COMMENTS"));
				testCasesVo.setCreatedBy(rs.getString("CREATED_BY"));
				testCasesVo.setCreatedDate(rs.getString("CREATED_DATE"));
				testCasesVo.setModifiedBy(rs.getString("MODIFIED_BY"));
				testCasesVo.setModifiedDate(rs.getString("MODIFIED_DATE"));
			}
			

		} catch (SQLException sqlException) {
			logger.error("Exception Occured in getting selected test case details", sqlException);
			return testCasesVo;

		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return testCasesVo;
	}

	/**
	 * Method to update the test case details
	 * 
	 * @param testCasesVo
	 * @return
	 * @throws DaoException
	 */
	public RequestStatus updateTestCaseDtls(TestCasesVo testCasesVo) throws DaoException {
		
		RequestStatus reqStatus = new RequestStatus<String>();
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		CommonDao commonDao = new CommonDao();
		java.sql.Timestamp timeStamp = commonDao.getDateTime();
		String oldTestCaseName = "";

		try {
			con = ADSConnectionPool.getConnection();
			
			// The current name is read first. When no row matches, no update runs and the status
			// reports "Invalid TestcaseId".
			pstm = con
					.prepareStatement(QueryReader
							.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.gettestcasenameforid"));
			pstm.setInt(1, Integer.parseInt(testCasesVo.getTestCaseId()));
			rs = pstm.executeQuery();
			if(rs.next()){
			oldTestCaseName = rs.getString("TESTCASE_NAME");
			// The query statement and its result set are released before the variable is reused
			// for the update.
			ADSConnectionPool.release(rs, pstm);	
			
			pstm = con
					.prepareStatement(QueryReader
							.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.updatetbltestcasedtls"));
			pstm.setString(1, testCasesVo.getTestCaseLabel());
			pstm.setString(2, testCasesVo.getTestCaseTypeId());
			pstm.setString(3, testCasesVo.getTestCaseName());
			pstm.setString(4, testCasesVo.getTestSQLScript());
			pstm.setString(5, testCasesVo.getDescription());
			pstm.setString(6, testCasesVo.getTestCaseActualResult());
			pstm.setString(7, testCasesVo.getTestCaseExpectedResult());
			pstm.setString(8, testCasesVo.getTestCaseComments());
			pstm.setString(9, testCasesVo.getModifiedBy());
			pstm.setTimestamp(10, timeStamp);
			pstm.setInt(11, Integer.parseInt(testCasesVo.getTestCaseId()));
			
			int i = pstm.executeUpdate();
			
			if(i>0){	
				reqStatus.setRequestSuccess(true);
				
				// Workflow status is reset only when the update changed a row and an object id is
				// given. The object type is always SM_TABLE_ID, and the call runs on this
				// connection.
				if(!ApplicationUtil.isNullOrEmpty(testCasesVo.getObjectId())){	
					
					WorkflowNodeHelper nodeHelper = new WorkflowNodeHelper();
					nodeHelper.deleteWorkFlowStatus(Integer.valueOf(ApplicationUtil.parseInt(testCasesVo.getObjectId())), ApplicationUtil.parseInt(AMMObjectTypes.SM_TABLE_ID), WorkflowNode.ActionPerformed.UPDATED, con, true);	
					
				}
			}
			
			// The root-id query runs only when the name changed, ignoring case. It runs even if
			// the update changed no rows.
			if(!oldTestCaseName.equalsIgnoreCase(testCasesVo.getTestCaseName())){
				
			ADSConnectionPool.release(pstm);		
			pstm = con
					.prepareStatement(QueryReader
							.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.updatetestcasesrootid"));		
			pstm.setInt(1, Integer.parseInt(testCasesVo.getTestCaseId()));
			pstm.executeUpdate();
			
			}	
			}else{
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusMessage("Invalid TestcaseId");
				reqStatus.setStatusDescription("Invalid TestcaseId");
			}
			
		} catch (SQLException sqlException) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage(sqlException.getMessage());
			logger.error(ApplicationUtil
					.escapeJava("Exception Occured in updating test case details for user : " + testCasesVo.getCreatedBy()), sqlException);
			return reqStatus;

		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return reqStatus;
	}
	
	/**
	 * Method to load the map test case verification steps
	 * @param testCaseId
	 * @return
	 * @throws DaoException
	 */
	public List loadTestStepstoGrid(String testCaseId) throws DaoException {
		
		List ValidationLStepsList = new ArrayList();
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		TestCasesVo testCasesVo = null;

		try {
			con = ADSConnectionPool.getConnection();
				 
			pstm = con
					.prepareStatement(QueryReader
							.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.retrievevldtionstps"));
			pstm.setInt(1, Integer.parseInt(testCaseId));
			
			rs = pstm.executeQuery();

			while (rs.next()) {
				testCasesVo = new TestCasesVo();				
				testCasesVo.setStepId(rs.getString("STEP_ID"));
				testCasesVo.setStepName(rs.getString("STEP_NAME"));
				testCasesVo.setStepDescription(rs.getString("DESCRIPTION"));
				testCasesVo.setValidationStepType(rs.getString("VALIDATION_TYPE_NAME"));
				testCasesVo.setCreatedBy(rs.getString("CREATED_BY"));
				testCasesVo.setCreatedDate(rs.getString("CREATED_DATE"));
				testCasesVo.setModifiedBy(rs.getString("MODIFIED_BY"));
				testCasesVo.setModifiedDate(rs.getString("MODIFIED_DATE"));
				ValidationLStepsList.add(testCasesVo);
			}

		} catch (SQLException sqlException) {
			logger.error("Exception Occured in loading the test steps", sqlException);
			return ValidationLStepsList;

		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return ValidationLStepsList;
	}
	
	/**
	 * Method to load the test step details
	 * @param stepId
	 * @return
	 * @throws DaoException
	 */
	public TestCasesVo loadSelectedTestStepInfo(String stepId) throws DaoException {
		
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		// A new VO is created first, so a step that is not found gives an empty VO, never null.
		TestCasesVo testCasesVo = new TestCasesVo();

		try {
			con = ADSConnectionPool.getConnection();
				 
			pstm = con
					.prepareStatement(QueryReader
							.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.gettbltcstepdtls"));
			pstm.setInt(1, Integer.parseInt(stepId));
			
			rs = pstm.executeQuery();
			if(rs.next()){
			testCasesVo.setStepId(stepId);
			testCasesVo.setStepName(rs.getString("STEP_NAME"));	
			testCasesVo.setStepDescription(rs.getString("DESCRIPTION"));
			testCasesVo.setValidationStepType(rs.getString("VALIDATION_TYPE_NAME"));
			testCasesVo.setActualResult(rs.getString("ACTUAL_RESULT"));
			testCasesVo.setExpectedResult(rs.getString("EXPECTED_RESULT"));
			testCasesVo.setTestStepComments(rs.getString("TEST_STEP_COMMENTS"));
			testCasesVo.setCreatedBy(rs.getString("CREATED_BY"));
			testCasesVo.setCreatedDate(rs.getString("CREATED_DATE"));
			testCasesVo.setModifiedBy(rs.getString("MODIFIED_BY"));
			testCasesVo.setModifiedDate(rs.getString("MODIFIED_DATE"));
			}

		} catch (SQLException sqlException) {
			logger.error("Exception Occured in loading the selected test step details", sqlException);
			return testCasesVo;

		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return testCasesVo;
	}

	/**
	 * Method to update the test step
	 * @param testCasesVo
	 * @return
	 * @throws DaoException
	 */
	public RequestStatus updateTestStep(TestCasesVo testCasesVo) throws DaoException {
	                                                                                 
		RequestStatus reqStatus = new RequestStatus<String>();
		Connection con = null;
		PreparedStatement pstm = null;
		CommonDao commonDao = new CommonDao();
		java.sql.Timestamp timeStamp = commonDao.getDateTime();

		try {
			con = ADSConnectionPool.getConnection();
				 
			pstm = con
					.prepareStatement(QueryReader
							.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.updatetblteststep"));
			pstm.setString(1, testCasesVo.getStepName());
			pstm.setString(2, testCasesVo.getStepDescription());
			pstm.setString(3, testCasesVo.getValidationTypeId());
			pstm.setString(4, testCasesVo.getActualResult());
			pstm.setString(5, testCasesVo.getExpectedResult());
			pstm.setString(6, testCasesVo.getTestStepComments());
			pstm.setString(7, testCasesVo.getCreatedBy());
			pstm.setTimestamp(8, timeStamp);
			pstm.setString(9,testCasesVo.getStepId());
			int i = pstm.executeUpdate();
			
			// Workflow status is reset only when a row was updated and an object id is given.
			if(i>0){		
				reqStatus.setRequestSuccess(true);
				if(!ApplicationUtil.isNullOrEmpty(testCasesVo.getObjectId())){	
					
					WorkflowNodeHelper nodeHelper = new WorkflowNodeHelper();
					nodeHelper.deleteWorkFlowStatus(Integer.valueOf(ApplicationUtil.parseInt(testCasesVo.getObjectId())), ApplicationUtil.parseInt(AMMObjectTypes.SM_TABLE_ID), WorkflowNode.ActionPerformed.UPDATED, con, true);	
					
				}
			}

		} catch (SQLException sqlException) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage(sqlException.getMessage());
			logger.error("Exception Occured in updating the test step", sqlException);
			return reqStatus;

		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		 return reqStatus;
	}
	
	/**
	 * Method to delete the map validation step for test case
	 * 
	 * @param stepId
	 * @return
	 * @throws DaoException
	 */
	public RequestStatus deleteTestStep(String stepId) throws DaoException {
		
		RequestStatus reqStatus = new RequestStatus<String>();
		Connection con = null;
		PreparedStatement pstm = null;

		try {
			con = ADSConnectionPool.getConnection();
			ProjectTestCasesHelper projectTestCasesHelper = new ProjectTestCasesHelper();
			// The step's object details are read before the delete, while the step row still
			// exists.
			TestCasesVo tcVo = projectTestCasesHelper.getTestStepObjectDetails(ApplicationUtil.parseInt(stepId));

			pstm = con
					.prepareStatement(QueryReader
							.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.deleteteststep"));
			
			pstm.setInt(1, Integer.parseInt(stepId));
			int deletedCount = pstm.executeUpdate();
			// Workflow status is reset only if a row was deleted and the details were found. It
			// uses the object type stored with the step.
			if(deletedCount > 0 && tcVo != null){
				WorkflowNodeHelper nodeHelper = new WorkflowNodeHelper();
				nodeHelper.deleteWorkFlowStatus(Integer.valueOf(ApplicationUtil.parseInt(tcVo.getObjectId())), ApplicationUtil.parseInt(tcVo.getObjectTypeId()), WorkflowNode.ActionPerformed.UPDATED, con, true);	
			}
			// Success is set even when no step matched the id.
			reqStatus.setRequestSuccess(true);				

		} catch (SQLException sqlException) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage(sqlException.toString());
			logger
					.error(
							"Exception Occured in deleting the map levle validation step of test case",
							sqlException);
			return reqStatus;

		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}

		return reqStatus;
	}

/**
 * Method to delete the map test case details
 * 
 * @param testCaseId
 * @param path
 * @param testCaseNames
 * @return
 * @throws DaoException
 */
	public RequestStatus deleteSelectedTC(String testCaseId, String path,String testCaseNames) throws DaoException {
		RequestStatus reqStatus = new RequestStatus<String>();
		Connection con = null;
		PreparedStatement pstm = null;
		
		try {
			con = ADSConnectionPool.getConnection();

			String[] testCaseIdsArray = testCaseId.split(",");

			// Process the ids in batches of 1000
			int k = 0;
			// Ids go to the queries in batches of at most 1000, with k as the exclusive end of
			// each batch. For example, 2500 ids give the ranges 0-999, 1000-1999 and 2000-2499.
			for (int i = 0; i < testCaseIdsArray.length; i += 1000) {
				if (k + 1000 < testCaseIdsArray.length)
					k += 1000;
				else
					k = k + (testCaseIdsArray.length - k);

				// The batch is joined with commas and bound as one string parameter, so each query
				// gets a single text value, not separate ids.
				String data = "";
				StringBuilder sb = new StringBuilder();
				for (int j = i; j < k; j++) {
					if (j + 1 < k) {
						sb.append(testCaseIdsArray[j]).append(",");

					} else {
						sb.append(testCaseIdsArray[j]);
					}
				}
				data = sb.toString();

				//Delete the test case ids from the project test cases
				pstm = con
						.prepareStatement(QueryReader
								.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.deleteidinprojtestcase"));
				pstm.setString(1, data);
				pstm.executeUpdate();
				// Each statement is released before the variable is reassigned, so only the last
				// one is left for the finally block.
				ADSConnectionPool.release(pstm);
				//Delete the test case steps details
				pstm = con
						.prepareStatement(QueryReader
								.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.deletestepdtls"));
				pstm.setString(1, data);
				pstm.executeUpdate();
				ADSConnectionPool.release(pstm);
				
				//Delete test case doc dtls
				pstm = con
						.prepareStatement(QueryReader
								.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.dlttestcasedocdtls"));
				pstm.setString(1, data);
				pstm.executeUpdate();
				ADSConnectionPool.release(pstm);		
				
				//Delete the test case details
				pstm = con
						.prepareStatement(QueryReader
								.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.deletetestcasedtls"));
				pstm.setString(1, data);
				pstm.executeUpdate();
				ADSConnectionPool.release(pstm);
			}
			ProjectTestCasesHelper projectTestCasesHelper = new ProjectTestCasesHelper();
			
			// The names are handled apart from the ids. A name is joined to path as it stands, so
			// path must end with its own separator.
			String[] testCaseNamesList = testCaseNames.split(",");
			for (String name : testCaseNamesList) {
				// A name with a path separator, a NUL character, or that is "." or "..", is
				// skipped. This keeps every deleted file directly inside path.
				if (!isPlainFileName(name)) {
					logger.warn("Skipping test case document with an invalid file name");
					continue;
				}
				String filePath = path+name;			
				
				//Deleting the existence of exisiting map test cases in docx format.
				projectTestCasesHelper.deleteTestCaseDocx(filePath);
			}
							
			// Success is reported even when no rows matched or some file names were skipped.
			reqStatus.setRequestSuccess(true);
		

		} catch (SQLException sqlException) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage(sqlException.toString());
			logger.error("Exception Occured in deleting the map levle test case", sqlException);
			return reqStatus;

		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}

		return reqStatus;
	}


	/**
	 * Returns true only for a non-null name with no '/', '\' or NUL character that is not "." or
	 * "..".
	 */
	private static boolean isPlainFileName(String name) {
		return name != null && !name.contains("/") && !name.contains("\\")
				&& !name.contains("\0") && !".".equals(name) && !"..".equals(name);
	}

/**
 * Method to delete All Test Cases for a map.
 * @param mapId
 * @param mapTypeId
 * @param con
 * @param useConnection
 * @return
 */
public boolean deleteAllTestCases(int mapId,int mapTypeId,Connection con, boolean useConnection) {
	PreparedStatement pstm =null;
	try{
		// The caller's connection is used only when useConnection is true and con is not null.
		// Otherwise a pooled connection is taken, and the flag is cleared so the finally block
		// releases it.
		if(!useConnection || con==null){
			con = ADSConnectionPool.getConnection();
			useConnection = false;
		}
		pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.deletetestcasesteps"));
		pstm.setInt(1, mapId);
		pstm.setInt(2,mapTypeId);
		pstm.execute();
		ADSConnectionPool.release(pstm);
		
		// Steps and documents are deleted before the test cases and key values that they belong
		// to.
		pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.deletetestcasedocs"));
		pstm.setInt(1, mapId);
		pstm.setInt(2,mapTypeId);
		pstm.execute();
		ADSConnectionPool.release(pstm);
			
		// This gets the same connection and flag, so it runs on the caller's connection when one
		// is shared.
		deleteKeyValuesForTestCase(mapId, con, useConnection);
		
		pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.deletetestcases"));
		pstm.setInt(1, mapId);
		pstm.setInt(2,mapTypeId);
		pstm.execute();
		ADSConnectionPool.release(pstm);
		
		pstm = con
				.prepareStatement(QueryReader
						.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.deletetestcaseobjects"));
		pstm.setInt(1, mapId);
		pstm.setInt(2,mapTypeId);
		
		pstm.execute();
		MappingHelper mappingHelper = new MappingHelper();
		// The result is split on "_", with the first part taken as the project and the second as
		// the map. For example, "P_M" gives project "P" and map "M".
		String names = mappingHelper.getProjandMapNameByMapId(Integer.toString(mapId));		
		String projName = names.split("_")[0];
		String mapName  = names.split("_")[1];
		
		MappingDao mappingDao = new MappingDao();
		//Getting the version of a map by using map id
		String version = mappingDao.getMapVersion(Integer.toString(mapId));
		// The map version is appended straight to the map name to form the folder name of the
		// documents.
		mapName = mapName+version;
		
		String docPath = ApplicationUtil.getDocumentsBasePath();
		String filePath = docPath+ApplicationUtil.AMM_FILE_SEPERATOR +"Projects"+ApplicationUtil.AMM_FILE_SEPERATOR +projName+ApplicationUtil.AMM_FILE_SEPERATOR +mapName;
		
		ProjectTestCasesHelper projectTestCasesHelper = new ProjectTestCasesHelper();
		
		//Deleting the existence of exisiting map test cases in docx format.
		projectTestCasesHelper.deleteTestCaseDocx(filePath);		
		
	}catch(SQLException sqlException){
		logger.error("Exception occured in deleting all the test cases while deleting map",sqlException);
		return true;
	}finally{
		ADSConnectionPool.release(pstm);
		// A connection passed in by the caller is never closed here. It stays open for the caller.
		if(!useConnection) ADSConnectionPool.release(con);
	}
	 return true;
}
}
