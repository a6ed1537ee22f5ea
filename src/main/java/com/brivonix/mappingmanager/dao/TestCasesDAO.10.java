package com.brivonix.mappingmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.keyvalue.KeyValueDao;
import com.ads.users.permissions.AppSecurity;
import com.hq.ICommand;
import com.hq.IRecordset;
import com.hq.ITDConnection;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.ValidationStepsVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import java.sql.CallableStatement;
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
import java.util.StringTokenizer;
import java.util.TreeMap;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.json.JSONArray;
import org.json.JSONObject;

public class TestCasesDAO {

	private UserDetails userDetails;
	private static final Logger logger=LogManager.getLogger(TestCasesDAO.class);
	
	
	/**
	 * This method is used to insert Test Cases and Test Steps from ALM
	 * @param selectedTestCaseArray
	 * @param selectedTestCaseSteps
	 * @param objectId
	 * @param objectTypeId
	 * @param userName
	 * @return boolean
	 */
	public boolean saveTestCasesFromALM(final String selectedTestCaseArray, final String selectedTestCaseSteps, final String objectId, final String objectTypeId,
			final String userName) {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		int colIndex = 0;
		PreparedStatement instObjPstm = null;
		PreparedStatement retTSPstm = null;
		ResultSet retTSRs = null;
		List<String> _existingExtTCIds = new ArrayList<>();
		List<String> _existingExtTSIds = new ArrayList<>();
		Map<String, String> _newAndOldTCMap = new HashMap<>();
		Map<String, Integer> _testCaseTypeMap = new HashMap<>();
		Map<String, Integer> _testCasesStatusesMap = new HashMap<>();
		CommonDao common = new CommonDao();
		Timestamp timeStamp = common.getDateTime();
		List<String> _updatedTCList = new ArrayList<>();
		// ALM connection property declaration
		ITDConnection almConnection = null;
		ICommand cmd = null;
		IRecordset records = null;

		ICommand cmdSteps = null;
		IRecordset recordsSteps = null;

		List<Map<String, String>> _insertTestCasesList = new ArrayList<>();
		List<Map<String, String>> _updateTestCasesList = new ArrayList<>();
		List<Map<String, String>> _insertTestStepsList = new ArrayList<>();
		List<Map<String, String>> _updateTestStepsList = new ArrayList<>();

		CallableStatement cstm = null;

		Map<String, String> _testStep = null;

		String externalTestCaseId = "";
		String externalStepId = "";
		JSONObject _testCase = null;
		JSONObject _testCaseStep = null;
		String selectedExternalTestCaseIds="";
		try {
			_existingExtTCIds = getExistingExternalTCIds(objectId,objectTypeId);
			//TestCase list
			
			JSONArray selectedTestCases = new JSONArray(selectedTestCaseArray);
			for (int i = 0; i < selectedTestCases.length(); i++) {
				_testCase = selectedTestCases.getJSONObject(i);
				ObjectMapper mapperObj = new ObjectMapper();
				// Builds a comma-separated list of every selected external id, both new and
				// existing, which is later used to resolve internal ids for all of them.
				if("".equalsIgnoreCase(selectedExternalTestCaseIds))
					selectedExternalTestCaseIds=_testCase.get("TESTCASEID").toString();
				else
					selectedExternalTestCaseIds=selectedExternalTestCaseIds+","+_testCase.get("TESTCASEID").toString();
				
				// An id counts as existing only if it is already linked to this objectId and
				// objectTypeId. The same external test case under another object goes through the
				// insert path.
				if(_existingExtTCIds.contains(_testCase.get("TESTCASEID"))){
					//update
					Map<String,String> testCaseMap = mapperObj.readValue(_testCase.toString(), new TypeReference<HashMap<String,String>>(){});
					// TreeMap keeps the fields in key order. Values are read by name below, so the
					// ordering does not affect the parameters that get bound.
					Map<String, String> sortedTestCaseMap = new TreeMap<String, String>(testCaseMap);
					_updateTestCasesList.add(sortedTestCaseMap); 
				}else{
					//insert
					Map<String,String> testCaseMap = mapperObj.readValue(_testCase.toString(), new TypeReference<HashMap<String,String>>(){});
					Map<String, String> sortedTestCaseMap = new TreeMap<String, String>(testCaseMap);
					_insertTestCasesList.add(sortedTestCaseMap); 
				}
			}
			
			con = ADSConnectionPool.getConnection();
			
			retTSPstm = con
					.prepareStatement(QueryReader
							.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.sltexistingexttsid"));
			
			retTSPstm.setString(1, objectId);
			retTSPstm.setString(2, objectTypeId);
			retTSRs = retTSPstm.executeQuery();
			while (retTSRs.next()) {
				_existingExtTSIds.add(retTSRs.getString("EXTERNAL_STEP_ID"));
			}
			ADSConnectionPool.release(retTSRs, retTSPstm);
			
			//Test Steps List
			JSONArray selectedTestCaseStepsArray = new JSONArray(selectedTestCaseSteps);
			for (int i = 0; i < selectedTestCaseStepsArray.length(); i++) {
				_testCaseStep = selectedTestCaseStepsArray.getJSONObject(i);
				ObjectMapper mapperObj = new ObjectMapper();
				// Existing step ids are scoped to this object just like test cases. A step id is
				// matched as the JSON value, so a numeric STEPID will not equal a String entry in
				// the list.
				if(_existingExtTSIds.contains(_testCaseStep.get("STEPID"))){
					//update
					Map<String,String> testCaseMap = mapperObj.readValue(_testCaseStep.toString(), new TypeReference<HashMap<String,String>>(){});
					_updateTestStepsList.add(testCaseMap); 
				}else{
					//insert
					Map<String,String> testCaseMap = mapperObj.readValue(_testCaseStep.toString(), new TypeReference<HashMap<String,String>>(){});
					_insertTestStepsList.add(testCaseMap); 
				}
			}
			

			// Getting the existing test case types
			pstm = con
					.prepareStatement(QueryReader
							.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.slttestcasetypes"));
			rs = pstm.executeQuery();
			while (rs.next()) {
				_testCaseTypeMap.put(rs.getString("TESTCASE_TYPE_NAME"),
						rs.getInt("TESTCASE_TYPE_ID"));
			}
			ADSConnectionPool.release(rs, pstm);

			// Getting the existing validation step types
			
			pstm = con
					.prepareStatement(QueryReader
							.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.sltvalidationsteptypes"));

			// The result of this query is released without being read, so validation step types
			// play no part in the import.
			rs = pstm.executeQuery();
			
			ADSConnectionPool.release(rs, pstm);
			
			// Getting the existing test case statuses
			pstm = con
					.prepareStatement(QueryReader
							.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.slttestcasestatuses"));

			rs = pstm.executeQuery();

			while (rs.next()) {
				_testCasesStatusesMap.put(rs.getString("STATUS_NAME"),
						rs.getInt("STATUS_ID"));
			}
			// The connection used for the lookups is released here and a fresh one is taken for
			// the writes. Each later phase repeats this, so the writes are not grouped into one
			// transaction by this method.
			ADSConnectionPool.release(rs, pstm, con);
			// Insert the Test Cases if they are NEW with External ID
			
			con = ADSConnectionPool.getConnection();
			if (!_insertTestCasesList.isEmpty()) {
				pstm = con
						.prepareStatement(QueryReader
								.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.inserttestcasedtlswithexttsid"));
				for (Map<String, String> testCase : _insertTestCasesList) {
					colIndex = 1;
					pstm.setString(colIndex++,"");
					pstm.setString(colIndex++,testCase.get("TESTCASEID"));
					// An unknown or missing TESTTYPE falls back to the "MANUAL" type id. If
					// "MANUAL" is not in the lookup either, the null Integer fails on unboxing in
					// setInt.
					pstm.setInt(colIndex++,_testCaseTypeMap.get(testCase.get("TESTTYPE"))==null?
							_testCaseTypeMap.get("MANUAL"): _testCaseTypeMap.get(testCase.get("TESTTYPE")));
					pstm.setString(colIndex++,testCase.get("NAME"));
					pstm.setString(colIndex++, "");
					pstm.setString(colIndex++,testCase.get("DESCRIPTION"));
					pstm.setString(colIndex++, "");
					pstm.setString(colIndex++, "");
					pstm.setString(colIndex++, testCase.get("COMMENTS"));
					pstm.setString(colIndex++, userName);
					pstm.setTimestamp(colIndex++, timeStamp);
					pstm.setString(colIndex++, userName);
					pstm.setTimestamp(colIndex++, timeStamp);
					// An unmatched execution status is stored as null instead of using a default,
					// unlike the steps, which fall back to "UnSpecified".
					pstm.setString(colIndex++,
							_testCasesStatusesMap.containsKey(testCase
									.get("TESTEXECUTIONSTATUS")) ? String
									.valueOf(_testCasesStatusesMap.get(testCase
											.get("TESTEXECUTIONSTATUS"))) : null);
					pstm.addBatch();
				}
				pstm.executeBatch();
				ADSConnectionPool.release(pstm);
			}

			// Update the Test Cases from ALM if they are already exists in
			// ManageMapping
			if (!_updateTestCasesList.isEmpty()) {
				pstm = con
						.prepareStatement(QueryReader
								.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.updttestcasefromalm"));
				for (Map<String, String> testCase : _updateTestCasesList) {
					colIndex = 1;
					pstm.setInt(
							colIndex++,
							_testCaseTypeMap.get(testCase.get("TESTTYPE")) == null ?
									_testCaseTypeMap.get("MANUAL") :
									_testCaseTypeMap.get(testCase.get("TESTTYPE")));
					pstm.setString(colIndex++,testCase.get("NAME"));
					pstm.setString(colIndex++,testCase.get("DESCRIPTION"));
					pstm.setString(colIndex++, testCase.get("COMMENTS"));
					pstm.setString(colIndex++, userName);
					pstm.setTimestamp(colIndex++, timeStamp);
					pstm.setString(colIndex++, testCase.get("TESTCASEID"));
					pstm.addBatch();
					_updatedTCList.add(testCase.get("TESTCASEID")); //Here TESTCASEID is the external TC id
				}
				pstm.executeBatch();
				ADSConnectionPool.release(pstm);
			}

			StringBuilder _queryBuilder = new StringBuilder(
					QueryReader
							.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.slttcidwhereexternaltcid"));
			// Placeholders are appended one per comma-separated id and bound below in the same
			// order, so the count of "?" always matches the number of values. Empty tokens between
			// consecutive commas are skipped by StringTokenizer.
			StringTokenizer _tokens = new StringTokenizer(selectedExternalTestCaseIds, ",");
			List<String> _externalTCIds = new ArrayList<>();
			while (_tokens.hasMoreTokens()) {
				// values come from the request and are bound as parameters
				_queryBuilder.append(" (EXTERNAL_TESTCASE_ID=?) OR");
				_externalTCIds.add(_tokens.nextToken());
			}
			
			// Drops the trailing "OR" left by the last appended clause. With no selected ids the
			// base query is left with its last two characters cut off, so an empty selection
			// reaches the database as a malformed query.
			String _externalQuery = _queryBuilder.substring(0,
					_queryBuilder.length() - 2) + " order by TESTCASE_ID";
			
			retTSPstm = con.prepareStatement(_externalQuery);
			for (int i = 0; i < _externalTCIds.size(); i++) {
				retTSPstm.setString(i + 1, _externalTCIds.get(i));
			}
			retTSRs = retTSPstm.executeQuery();
			
			while (retTSRs.next()) {
				_newAndOldTCMap.put(
						retTSRs.getString("EXTERNAL_TESTCASE_ID"),
						retTSRs.getString("TESTCASE_ID"));
			}
			ADSConnectionPool.release(retTSRs, retTSPstm, con);
			
			con = ADSConnectionPool.getConnection();
			instObjPstm = con
					.prepareStatement(QueryReader
							.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.insertobjectids"));

			List<String> testCaseIds = new ArrayList<>();
			// Ids listed in _updatedTCList already had object links, so only test cases new to
			// this object get a link row. The internal ids of the updated ones are collected so
			// their old user-defined keys can be deleted below.
			for (Map.Entry<String, String> _entry : _newAndOldTCMap.entrySet()) {
				// _updatedTCList holds external ids, matching the map keys here, not the internal
				// TESTCASE_ID values.
				if (!_updatedTCList.contains(_entry.getKey())) {
					instObjPstm.setString(1, objectId);
					instObjPstm.setString(2, objectTypeId);
					instObjPstm.setString(3, _entry.getValue());
					instObjPstm.addBatch();
				}else{
					testCaseIds.add(_entry.getValue());
				}
			}

			instObjPstm.executeBatch();
			ADSConnectionPool.release(instObjPstm);

			// Insert the Test Steps if they are NEW with External ID
			if (!_insertTestStepsList.isEmpty()) {
				pstm = con
						.prepareStatement(QueryReader
								.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.inserttablevalidationstepwithext"));
				for (Map<String, String> testStep : _insertTestStepsList) {
					colIndex = 1;
					pstm.setString(colIndex++,testStep.get("NAME"));
					pstm.setString(colIndex++,testStep.get("STEPID"));
					// PARENTID is the external test case id of the step, mapped to the internal
					// TESTCASE_ID resolved above. This only works because the test case inserts
					// and the id lookup run before the steps.
					pstm.setString(colIndex++,_newAndOldTCMap.get(testStep
									.get("PARENTID")));
					pstm.setString(colIndex++,testStep.get("DESCRIPTION"));
					pstm.setString(colIndex++, "");
					pstm.setString(colIndex++,testStep.get("EXPECTED"));
					pstm.setString(colIndex++, "");
					// Steps without a known status use the "UnSpecified" id. If that name is
					// absent from the status table, the unboxing here throws.
					pstm.setInt(
							colIndex++,
							_testCasesStatusesMap.get(testStep
									.get("TESTEXECUTIONSTATUS")) == null ?
									_testCasesStatusesMap.get("UnSpecified"): //if status is not specified for test steps
									_testCasesStatusesMap.get(testStep
											.get("TESTEXECUTIONSTATUS")));
					pstm.setString(colIndex++, userName);
					pstm.setTimestamp(colIndex++, timeStamp);
					pstm.setString(colIndex++, userName);
					pstm.setTimestamp(colIndex++, timeStamp);
					pstm.addBatch();
				}
				pstm.executeBatch();
				ADSConnectionPool.release(pstm);
			}

			// Update the Test STEPS from ALM if they are already exists in ManageMapping
			if (!_updateTestStepsList.isEmpty()) {
				pstm = con
						.prepareStatement(QueryReader
								.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.updtteststepfromalm"));
				for (Map<String, String> testStep : _updateTestStepsList) {
					colIndex = 1;
					pstm.setString(colIndex++,testStep.get("NAME"));
					pstm.setString(colIndex++, testStep.get("DESCRIPTION"));
					// The map key here is the empty string, so this binds null unless the incoming
					// JSON has a field with an empty name.
					pstm.setString(colIndex++, testStep.get(""));
					pstm.setString(colIndex++, testStep.get("EXPECTED"));
					pstm.setInt(colIndex++,
							_testCasesStatusesMap.get(testStep.get("TESTEXECUTIONSTATUS")) == null ?
									_testCasesStatusesMap.get("UnSpecified") :
									_testCasesStatusesMap.get(testStep.get("TESTEXECUTIONSTATUS")));
					pstm.setString(colIndex++, userName);
					pstm.setTimestamp(colIndex++, timeStamp);
					pstm.setString(colIndex++, testStep.get("STEPID"));
					pstm.addBatch();
				}
				pstm.executeBatch();
			}

			// Insert user defined fields for Imported Test Case from ALM;
			// for updated test cases the previous user keys are deleted first
			if (!_insertTestCasesList.isEmpty()) {
				insertTestCaseUserDefinedFields(_insertTestCasesList, _newAndOldTCMap, userName);
			}
			if (!_updateTestCasesList.isEmpty()) {
				// Old keys for updated test cases are removed before being written again, so
				// repeated imports do not pile up duplicate user-defined fields.
				new KeyValueDao().deleteKeys(AMMObjectTypes.TESTCASE_PLAN_ID, testCaseIds);
				insertTestCaseUserDefinedFields(_updateTestCasesList, _newAndOldTCMap, userName);
			}

		} catch (Exception e) {
			// Errors are logged and the method still returns true, so callers cannot tell a failed
			// import apart from a successful one. Batches that already ran are not rolled back
			// here.
			logger.error("Exception occured in method insertTestCasesFromALM - " + e.getMessage(), e);
			return true;
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		
		return true;
	}
	
	
	/**
	 * Returns the external test case ids already linked to this object and type. On a query error
	 * it returns whatever was read so far, possibly an empty list, which makes every case look
	 * new.
	 */
	public  List<String> getExistingExternalTCIds(String objectId, String objectTypeId){
		Connection con = null;
		PreparedStatement retTSPstm = null;
		ResultSet retTSRs = null;
		List<String> _existingExtTCIds = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();
			retTSPstm = con
					.prepareStatement(QueryReader
							.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.sltexistingexttcid"));
			
			retTSPstm.setString(1, objectId);
			retTSPstm.setString(2, objectTypeId);
			retTSRs = retTSPstm.executeQuery();
			while (retTSRs.next()) {
				_existingExtTCIds.add(retTSRs.getString("EXTERNAL_TESTCASE_ID"));
			}
		} catch (Exception e) {
			logger.error("Exception occured in method getExistingExternalTCIds - " + e.getMessage(), e);
			return _existingExtTCIds;
		} finally {
			ADSConnectionPool.release(retTSRs, retTSPstm, con);
		}
		return _existingExtTCIds;
	}
	
	
	
	/**
	 * This method returns the Test Steps by corresponding Test Case ID
	 * 
	 * @param selectedTestCaseIds
	 * @param objectTypeId
	 * @return Map<String, List<ValidationStepsVo>>
	 */
	public Map<String, List<ValidationStepsVo>> getStepsByTestCaseIds(
			String selectedTestCaseIds, String objectTypeId) {
		PreparedStatement pstmDetails = null;
		ResultSet rsDetails = null;
		Connection con = null;
		Map<String, List<ValidationStepsVo>> _retMap = new HashMap<>();
		ValidationStepsVo _validationStep = null;
		String testCaseId = "";

		try {
			 con = ADSConnectionPool.getConnection();

			pstmDetails = con
					.prepareStatement(QueryReader
							.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.gettcstepsbytcids"));
			pstmDetails.setString(1, objectTypeId);
			// The whole comma-separated string is bound as one parameter, so how several ids are
			// matched depends on the named query.
			pstmDetails.setString(2, selectedTestCaseIds);
			rsDetails = pstmDetails.executeQuery();
			while (rsDetails.next()) {
				testCaseId = rsDetails.getString("TESTCASE_ID");
				_validationStep = new ValidationStepsVo();
				_validationStep.setStepName(rsDetails
						.getString("STEP_NAME"));
				_validationStep.setStatus(rsDetails
						.getString("STEP_STATUS"));
				_validationStep.setDescription(rsDetails
						.getString("STEP_DESC"));
				_validationStep.setComments(rsDetails
						.getString("TEST_STEP_COMMENTS"));
				_validationStep.setExpectedResult(rsDetails
						.getString("STEP_EXPECTED_RESULT"));
				_validationStep.setActualResult(rsDetails
						.getString("STEP_ACTUAL_RESULT"));
				_validationStep.setCreatedBy(rsDetails
						.getString("STEP_CREATED_BY"));
				_validationStep.setCreatedDate(rsDetails
						.getString("STEP_CREATED_DATE"));
				_validationStep.setModifiedBy(rsDetails
						.getString("STEP_MODIFIED_BY"));
				_validationStep.setModifiedDate(rsDetails
						.getString("STEP_MODIFIED_DATE"));
				// Rows are grouped by TESTCASE_ID, and step order within each list follows the
				// query's row order.
				addOrUpdateTestCaseSteps(_retMap, testCaseId, _validationStep);
			}
		} catch (Exception e) {
			logger.error("Exception occured in method getStepsByTestCaseIds : "
					+ e.getMessage(), e);
			return _retMap;
		} finally {
			ADSConnectionPool.release(rsDetails, pstmDetails, con);
		}
		return _retMap;

	}

	/**
	 * This method is used for intializing details objects in a map
	 * 
	 * @param _retMap
	 * @param testCaseId
	 * @param _validationStep
	 */
	public void addOrUpdateTestCaseSteps(
			Map<String, List<ValidationStepsVo>> _retMap, String testCaseId,
			ValidationStepsVo _validationStep) {
		List<ValidationStepsVo> _stepsList = null;
		if (_retMap.get(testCaseId) == null) {
			_stepsList = new ArrayList<>();
			_stepsList.add(_validationStep);
			_retMap.put(testCaseId, _stepsList);
		} else {
			_stepsList = _retMap.get(testCaseId);
			_stepsList.add(_validationStep);
			_retMap.put(testCaseId, _stepsList);
		}
	}
	
	/**
	 * Loads the Projects for the test manager tree
	 */
	public List<Map<String, String>> loadTestManagerProjectsTree()
			throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<Map<String, String>> projectList = null;

		// for privileges: check for the master permission
		int isAdminUser = AppSecurity.isPermitted("com.ads.master",
				userDetails) ? 1 : 0;
		// userDetails is never assigned in this class, so this method needs it set beforehand or
		// it fails with a NullPointerException.
		final String userId = userDetails.getUserId();
		int index = 0;
		try {
			projectList = new ArrayList<>();
			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader
							.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.loadtestmanagerprojectstree"));
			// The parameter order must match the "?" order in the named query exactly. There are
			// 13 bound values, and environment, user and role types are not paired with the admin
			// flag.
			index++;
			pstm.setString(index, AMMObjectTypes.MM_MAPPING_ID);
			index++;
			pstm.setInt(index, isAdminUser);
			index++;
			pstm.setString(index, userId);
			index++;
			pstm.setString(index, AMMObjectTypes.MM_PROJECT_ID);
			index++;
			pstm.setInt(index, isAdminUser);
			index++;
			pstm.setString(index, userId);
			index++;
			pstm.setString(index, AMMObjectTypes.SM_TABLE_ID);
			index++;
			pstm.setInt(index, isAdminUser);
			index++;
			
			pstm.setString(index,AMMObjectTypes.SM_ENVIRONMENT_ID);
			index++;
			pstm.setString(index, AMMObjectTypes.ADS_USER_ID);
			index++;
			pstm.setString(index, userId);
			index++;
			pstm.setString(index, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
			index++;
			pstm.setString(index, userId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				Map<String, String> projectDetailsMap = new LinkedHashMap<>();
				final String projectId = rs.getString("proj_id");
				projectDetailsMap.put("OBJECT_ID", projectId);
				projectDetailsMap.put("OBJECT_NAME", rs.getString("PROJ_NAME"));
				projectDetailsMap.put("OBJECT_TYPE", rs.getString("OBJECT_TYPE"));
				projectList.add(projectDetailsMap);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception occured in method:loadTestManagerProjectsTree ", sqlException);
			throw new DaoException("Exception occured in method:loadTestManagerProjectsTree " + sqlException.getMessage()); 
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return projectList;
	}
}
