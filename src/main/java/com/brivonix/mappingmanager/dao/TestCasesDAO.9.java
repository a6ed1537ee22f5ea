package com.brivonix.mappingmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.util.ProjectTestCasesHelper;
import com.brivonix.mappingmanager.vo.TestCasesVo;
import com.brivonix.systemmanager.dao.SystemDetailsDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class TestCasesDAO {
	
	private static final Logger logger = LogManager.getLogger(TestCasesDAO.class);
	
	/**
	 * Deletes the table level test cases of a system environment together with their steps,
	 * documents and objects, and removes the environment's test case documents.
	 * A new pooled connection is used unless useConnection is set and con is given.
	 */
	public boolean deleteTablesAllTestCases(String systemid, String systemEnv, Connection con, boolean useConnection) throws DaoException{
		// Connection ownership: a connection is borrowed only when the caller does not supply one,
		// and useConnection is then cleared so that the finally block releases only a connection
		// this method opened.
		PreparedStatement pstm = null;
		try {
			if(!useConnection || con == null) {
				con = ADSConnectionPool.getConnection();
				useConnection = false;
			}
			// Four deletes run on one connection in a fixed order: steps, documents, test cases,
			// then objects. Each takes the same three parameters: system id, environment name and
			// the table object type.
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.deletetablestestcasesteps"));
			// A non-numeric systemid throws NumberFormatException, which is not caught here, but
			// the finally block still releases the resources.
			pstm.setInt(1, Integer.parseInt(systemid));
			pstm.setString(2, systemEnv);
			pstm.setInt(3, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
			pstm.execute();
			// The previous statement is released before pstm is reassigned, otherwise it would
			// stay open. The last statement is released in the finally block.
			ADSConnectionPool.release(pstm);
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.deletetablestestcasedocs"));
			pstm.setInt(1, Integer.parseInt(systemid));
			pstm.setString(2, systemEnv);
			pstm.setInt(3, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
			pstm.execute();
			ADSConnectionPool.release(pstm);
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.deletetablestestcases"));
			pstm.setInt(1, Integer.parseInt(systemid));
			pstm.setString(2, systemEnv);
			pstm.setInt(3, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
			pstm.execute();
			ADSConnectionPool.release(pstm);
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.deletetablestestcaseobjects"));
			pstm.setInt(1, Integer.parseInt(systemid));
			pstm.setString(2, systemEnv);
			pstm.setInt(3, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
			pstm.execute();
			
			//delete test case documents from the documents base path
			SystemDetailsDao systemDetailsDao = new SystemDetailsDao();
			String systemName = systemDetailsDao.getSystemName(systemid);
			String docPath = ApplicationUtil.getDocumentsBasePath();
			// The documents folder is keyed by system name and environment name, for example
			// base/Systems/Sales/DEV when the separator is "/".
			String filePath = docPath+ApplicationUtil.AMM_FILE_SEPERATOR+"Systems"+ApplicationUtil.AMM_FILE_SEPERATOR+ systemName+ApplicationUtil.AMM_FILE_SEPERATOR+systemEnv
							  ;
			ProjectTestCasesHelper projectTestCasesHelper = new ProjectTestCasesHelper();
			projectTestCasesHelper.deleteTestCaseDocx(filePath);
		} catch (SQLException sqlException) {
			logger.error("Exception occured in deleting all the test cases while deleting table", sqlException);
			// A SQLException is logged only. The caller still receives true, the same as on
			// success.
			return true;
		}finally {
			ADSConnectionPool.release(pstm);
			// Skipped when the caller supplied the connection, so the caller's connection stays
			// open.
			if (!useConnection) {
				ADSConnectionPool.release(con);
			}
		}
		return true;
	}
	
	/**
	 * Deletes the table level test cases of a system environment, given by its id, together with
	 * their steps, documents and objects, and removes the environment's test case documents.
	 */
	public boolean deleteTableTestCasesByEnvId(String systemid, String envId, Connection con, boolean useConnection) throws DaoException{
		PreparedStatement pstm = null;
		try {
			if(!useConnection || con == null) {
				con = ADSConnectionPool.getConnection();
				useConnection = false;
			}
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.deletetablestestcasestepsbyenvid"));
			pstm.setInt(1, Integer.parseInt(systemid));
			pstm.setString(2, envId);
			pstm.setInt(3, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
			pstm.execute();
			ADSConnectionPool.release(pstm);
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.deletetablestestcasedocsbyenvid"));
			pstm.setInt(1, Integer.parseInt(systemid));
			pstm.setString(2, envId);
			pstm.setInt(3, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
			pstm.execute();
			ADSConnectionPool.release(pstm);
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.deletetablestestcasesbyenvid"));
			pstm.setInt(1, Integer.parseInt(systemid));
			pstm.setString(2, envId);
			pstm.setInt(3, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
			pstm.execute();
			ADSConnectionPool.release(pstm);
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.deletetablestestcaseobjectsbyenvid"));
			pstm.setInt(1, Integer.parseInt(systemid));
			pstm.setString(2, envId);
			pstm.setInt(3, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
			pstm.execute();
			
			//delete test case documents from the documents base path
			String docPath = ApplicationUtil.getDocumentsBasePath();
			// Unlike deleteTablesAllTestCases, this folder is keyed by system id and environment
			// id under an "Environments" folder, for example base/Systems/12/Environments/3.
			String filePath = docPath+ApplicationUtil.AMM_FILE_SEPERATOR+"Systems"+ApplicationUtil.AMM_FILE_SEPERATOR+ systemid+ApplicationUtil.AMM_FILE_SEPERATOR+"Environments"+ApplicationUtil.AMM_FILE_SEPERATOR+ envId;
			ProjectTestCasesHelper projectTestCasesHelper = new ProjectTestCasesHelper();
			projectTestCasesHelper.deleteTestCaseDocx(filePath);
		} catch (SQLException sqlException) {
			logger.error("Exception occured in deleting test cases while deleting table", sqlException);
			return true;
		}finally {
			ADSConnectionPool.release(pstm);
			if (!useConnection) {
				ADSConnectionPool.release(con);
			}
		}
		return true;
	}
	
	/**
	 * @return the table's test case ids keyed by lower case test case name
	 */
	public HashMap<String, String> getTableTestCasesIds(String tableId) throws DaoException{
		HashMap<String, String> testCaseIds = new HashMap<String, String>();
		Connection con = null; 
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String testCaseId = "";
		String testCaseName = "";
		// The connection is taken outside the try block, so a failure to get one propagates before
		// any cleanup is needed.
		con = ADSConnectionPool.getConnection();
		try {
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.selecttestcasecaseid"));
			pstm.setString(1, tableId);
			pstm.setInt(2, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
			rs = pstm.executeQuery();
			while(rs.next()) {
				testCaseId = rs.getString("TESTCASE_ID");
				testCaseName = rs.getString("TESTCASE_NAME");
					// Keys are lower cased, so names differing only in case share one entry and
					// the later row wins. A null name throws NullPointerException.
					testCaseIds.put(testCaseName.toLowerCase(), testCaseId);
			}
		} catch (SQLException e) {
			logger.error(e.getMessage());
		}finally {
			ADSConnectionPool.releaseQuickConnection(rs, pstm, con);
		}	
		return testCaseIds;
	}
	
	/**
	 * Returns the mapping's test cases with the level fixed to "M" and the copy flag off. On a
	 * SQLException it returns whatever rows were read before the error, possibly none.
	 */
	public List<TestCasesVo> getMapLevelTestCases(String mappingId) {
		List<TestCasesVo> testcasesList = new ArrayList<TestCasesVo>();
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		TestCasesVo testCasesVo = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm= con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.selectmaptestcasedetails"));
			pstm.setInt(1, Integer.parseInt(mappingId));
			pstm.setInt(2, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));
			rs = pstm.executeQuery();
			while(rs.next()) {
				testCasesVo = new TestCasesVo();
				testCasesVo.setTestCaseId(rs.getString("TESTCASE_ID"));
				testCasesVo.setTestCaseLabel(rs.getString("TESTCASE_LABEL"));
				testCasesVo.setTestCaseName(rs.getString("TESTCASE_NAME"));
				testCasesVo.setTestTypeName(rs.getString("TESTCASE_TYPE_NAME"));
				testCasesVo.setTestSQLScript(rs.getString("TEST_SQL_SCRIPT"));
				testCasesVo.setDescription(rs.getString("DESCRIPTION"));
				testCasesVo.setPriorityName(rs.getString("PRIORITY_NAME"));
				testCasesVo.setStatusName(rs.getString("STATUS_NAME"));
				testCasesVo.setCreatedBy(rs.getString("CREATED_BY"));
				testCasesVo.setCreatedDate(rs.getString("CREATED_DATE"));
				testCasesVo.setModifiedBy(rs.getString("MODIFIED_BY"));
				testCasesVo.setModifiedDate(rs.getString("MODIFIED_DATE"));
				testCasesVo.setExtendable(rs.getString("EXTENDABLE"));
				testCasesVo.setApproved(rs.getString("APPROVED"));
				testCasesVo.setExternalTestcaseId(rs.getString("EXTERNAL_TESTCASE_ID"));
				testCasesVo.setTestCaseLevel("M");
				testCasesVo.setIsCopied(false);		
				testCasesVo.setTestCaseComments(rs.getString("TEST_COMMENTS"));
				testcasesList.add(testCasesVo);
			}
		} catch (SQLException e) {
			logger.error(e.getMessage());
		} finally {
			ADSConnectionPool.releaseQuickConnection(rs, pstm, con);
		}
		return testcasesList;
	}
	
	/**
	 * Updates the status of each test case in the JSON array of {id, statusId} objects.
	 * @return true when the batch reports one result per test case
	 */
	public boolean saveMapTestStatus(String mappingId, String testCasesStatusValues, String mapTestStatus, String mapTestDesc) {
		Connection con = null;
		PreparedStatement pstm = null;
		boolean retFlag = false;
		try {
			con = ADSConnectionPool.getConnection();
			pstm= con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.updatetestcasestatus"));
			
			// Any JSON or number error is caught by the broad catch below, and the method then
			// returns false.
			JSONArray testCaseJsonArray = new JSONArray(testCasesStatusValues);
			for(int i=0;i<testCaseJsonArray.length();i++) {
				JSONObject testCase = testCaseJsonArray.getJSONObject(i);
				pstm.setInt(1, ApplicationUtil.parseInt(testCase.getString("statusId")));
				pstm.setInt(2, ApplicationUtil.parseInt(testCase.getString("id")));
				pstm.addBatch();
				// Each batch entry gets its own parameters, so clearing them keeps values from
				// leaking into the next entry.
				pstm.clearParameters();
			}
			int[] insertedList = pstm.executeBatch();
			// An empty array gives an empty batch, so 0 equals 0 and the method returns true.
			if(insertedList.length == testCaseJsonArray.length() ){
				retFlag = true;
			}else{
				retFlag = false;
			}
		} catch (Exception e) {
			logger.error(e.getMessage());
		} finally {
			ADSConnectionPool.releaseQuickConnection(null, pstm, con);
		}
		return retFlag;
	}
	
	/**
	 * Builds the reference lists keyed by category name. LinkedHashMap keeps the order Priority,
	 * Type of Testing, Validation Type, Status.
	 */
	public Map<String, List<String>> exportMasterReferenceValuesForExcel() throws DaoException {
		Map<String, List<String>> masterReferenceMap = new LinkedHashMap<String, List<String>>();
		Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        List refferenceList = null;
        try {
        	con = ADSConnectionPool.getConnection();
        	pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.selectpriorityids"));
			rs = pstm.executeQuery();
			refferenceList = new ArrayList<String>();
			while (rs.next()) {
				String priorityName = rs.getString("PRIORITY_NAME");
				refferenceList.add(priorityName);
			}
			masterReferenceMap.put("Priority",refferenceList);
			// The result set and statement are released with a null connection, so the connection
			// stays open for the next query.
			ADSConnectionPool.release(rs,pstm,null);
			
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.selecttesttypeids"));
			rs = pstm.executeQuery();
			refferenceList = new ArrayList<String>();
			while (rs.next()) {
				String testCaseTypeName = rs.getString("TESTCASE_TYPE_NAME");
				refferenceList.add(testCaseTypeName);
			}
			masterReferenceMap.put("Type of Testing",refferenceList);
			ADSConnectionPool.release(rs,pstm,null);
			
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.getValidationtypeids"));
			rs = pstm.executeQuery();
			refferenceList = new ArrayList<String>();
			while (rs.next()) {
				String validationTypeName = rs.getString("VALIDATION_TYPE_NAME");
				refferenceList.add(validationTypeName);
			}
			masterReferenceMap.put("Validation Type",refferenceList);
			ADSConnectionPool.release(rs,pstm,null);
			
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.selectstatusids"));
			rs = pstm.executeQuery();
			refferenceList = new ArrayList<String>();
			while (rs.next()) {
				String statusName = rs.getString("STATUS_NAME");
				refferenceList.add(statusName);
			}
			masterReferenceMap.put("Status",refferenceList);
		} catch (SQLException e) {
			logger.error(e.getMessage());
		} finally {
			ADSConnectionPool.release(rs,pstm,con);
		}
		return masterReferenceMap;
	}
	
	/**
	 * Matching uses contains, so it is exact and case sensitive, unlike the lower cased keys used
	 * elsewhere in this class.
	 */
	public boolean isExistInMapTestCases(String tcName, ArrayList mapTestCaseNamesList) {		
		boolean isExist = false;
		if(mapTestCaseNamesList.contains(tcName)){
			isExist = true;
		}
		return isExist;
	}
	
	
	/**
	 * @param testCaseId
	 * @return the test case's step ids keyed by lower case step name
	 */
	public Map<String, String> getStepIdNameByCaseId(String testCaseId) {
		Connection con = null; 
		PreparedStatement pstm = null;
		String stepId =  "";
		String stepName = "";
		ResultSet rs = null;
		Map<String, String> stepIds = null;
		try {
			stepIds = new LinkedHashMap<String, String>();
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.sltstepidsbystepname"));
			pstm.setString(1, testCaseId);
			rs = pstm.executeQuery();
			while(rs.next()) {
				stepId = rs.getString("STEP_ID");
				stepName = rs.getString("STEP_NAME");
				stepIds.put(stepName.toLowerCase(), stepId);
			}
		} catch (SQLException e) {
			logger.error(e.getMessage());
		}finally {
			ADSConnectionPool.release(rs,pstm,con);
		}	
		return stepIds;
	}
	
	/**
	 * @param systemId
	 * @param envName selected system environment name
	 * @return int environment's testcases count
	 */
	public int getEnvsTestCasesCount(String systemId, String envName) {
		 Connection con = null; 
		 PreparedStatement pstm = null;
		 int envTestCasesCount = 0;
		 ResultSet rs = null;
			
		 try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.getenvstestcasescount"));
			pstm.setInt(1, Integer.parseInt(systemId));
			pstm.setString(2, envName);
			rs = pstm.executeQuery();
			if(rs.next()) {
				envTestCasesCount = rs.getInt(1);
			}
		 } catch (SQLException sqlException) {
				logger.error("Exception occured in getting the count of Test Cases of selected Environment", sqlException);
		 } finally {
				ADSConnectionPool.release(rs,pstm,con);
		 }	
		return envTestCasesCount;
	}
	
	
}
