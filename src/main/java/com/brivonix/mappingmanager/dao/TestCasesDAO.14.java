package com.brivonix.mappingmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.TestCasesVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds dashboard statistics and test case lists. Every query text is loaded by key through
 * QueryReader, so the parameter bindings below must match the placeholder order in that external
 * query text. Connections always go back to ADSConnectionPool in a finally block.
 */
public class TestCasesDAO {
	/**
	 * Must be set before calling loadAllProjectsTCStatusStatistics or loadUserTestCases. Both call
	 * getUserId on it directly, so a null value fails with a NullPointerException before any query
	 * runs.
	 */
	private UserDetails userDetails;
	private static final Logger logger = LogManager.getLogger(TestCasesDAO.class);

	/**
	 * Returns one JSON object per status row, with its ID, count, display label and color, limited
	 * to objects the current user can see. Rows with status "-1" are not emitted. Their count is
	 * carried into the next row with status "3".
	 */
	public JSONArray loadAllProjectsTCStatusStatistics()
			throws DaoException {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

		JSONArray objectsStatistics = null;
		JSONObject statisticsObject;
		String staticsStaticString;
		String statisticsQuery = "";
		String statisticsObjectType, statusId;
		int statisticsObjectCount=0;
		int nullStatusCount=0;
		int i = 0;
		// Passed to the query as 1 or 0 rather than a boolean. This lets the SQL compare it as a
		// number to switch off the per-user filtering.
		int isAdminUser = AppSecurity.isPermitted("com.ads.master", userDetails) ? 1 : 0;		
		String userId = userDetails.getUserId();
		
		int index=0;
		
		try {
			objectsStatistics = new JSONArray();
			// Maps OBJECT_TYPE codes to display labels. Both TCM_OBJECTS and MM_PROJECT map to
			// "Projects". Codes not listed here fall back to the raw database value.
			JSONObject statisticsStaticStringJSON = new JSONObject("{TCM_OBJECTS:Projects,MM_MAPPING:Mappings,MM_PROJECT:Projects,SM_TABLE:Tables,SM_ENVIRONMENTS:Environments,TCM_TESTCASES:Test Cases,TCM_TESTSTEPS:Test Steps,TCM_STATUS_NULL:TCM_STATUS_NULL}");
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.loadallprojectstcstatusstatistics"));
			// The bind order is project, mapping, table, environment, then user and security role.
			// Admin flags and user IDs are repeated because each part of the query binds its own
			// copy. Adding or removing a set call shifts every later position.
			index++;
			pstm.setString(index, AMMObjectTypes.MM_PROJECT_ID);
			index++;
			pstm.setInt(index, isAdminUser);
			index++;
			pstm.setString(index, userId);
			index++;
			pstm.setString(index, AMMObjectTypes.MM_MAPPING_ID);
			index++;
			pstm.setInt(index, isAdminUser);
			index++;
			pstm.setString(index, userId);
			index++;
			pstm.setString(index, AMMObjectTypes.SM_TABLE_ID);
			index++;
			pstm.setInt(index, isAdminUser);
			index++;
			pstm.setString(index, AMMObjectTypes.SM_ENVIRONMENT_ID);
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
				// Wraps the color index so that more rows than colors reuse the palette from the
				// start. For example, with 5 colors the sixth emitted row gets color 0 again.
				if (i == colorsBucketTCMStatistics.length) {
					i = 0;
				}
				String dbStaticValue = rs.getString("OBJECT_TYPE");
				if(statisticsStaticStringJSON.has(dbStaticValue)){
					staticsStaticString = (String)statisticsStaticStringJSON.get(dbStaticValue);
				}else{
					staticsStaticString = dbStaticValue; // if the value is not found use the value from DB.
				}
				statusId = rs.getString("STATUS_ID");
				statisticsObjectType = rs.getString("OBJECT_TYPE");
				statisticsObjectCount = rs.getInt("OBJECT_COUNT");
				// A "-1" status row is held back and not emitted. It skips the ++i below, so it
				// uses no color slot. The held count only reaches the output if a "3" row comes
				// after it, so the query's row order matters. nullStatusCount is never reset, so
				// it also applies to any later "3" row for another object type.
				if (statusId.equals("-1")) {
					nullStatusCount = statisticsObjectCount;
					continue;
				}
				// A "3" row absorbs the held "-1" count. For example, 4 rows with status "3" after
				// 6 with status "-1" are reported as 10. With no preceding "-1" row, nothing is
				// added.
				if (statusId.equals("3")) {
					statisticsObjectCount = statisticsObjectCount+nullStatusCount;
				}
				statisticsObject = new JSONObject();
				statisticsObject.put("STATISTICS_ID", statisticsObjectType);	
				statisticsObject.put("STATISTICS_COUNT", statisticsObjectCount);
				statisticsObject.put("STATISTICS_TYPE", staticsStaticString);
				statisticsObject.put("STATISTICS_COLOR", colorsBucketTCMStatistics[i]);
				objectsStatistics.put(statisticsObject);
				 ++i;
			}

			

		} catch (JSONException jsonException) {
			// Logging
			logger.error("Exception occured in method:loadAllProjectsTCStatusStatistics",jsonException);
			throw new DaoException("Exception occured in method:loadAllProjectsTCStatusStatistics"+ jsonException.getMessage());

		} catch (SQLException sqlException) {
			// Logging
			logger.error("Exception occured in method:loadAllProjectsTCStatusStatistics",sqlException);
			throw new DaoException("Exception occured in method:loadAllProjectsTCStatusStatistics"+ sqlException.getMessage());

		}finally{			
			// Runs on success and after both rethrows, so the pooled connection is returned in
			// every case.
			ADSConnectionPool.release(rs, pstm, con);
		}

		return objectsStatistics;
	}
	
	
	/**
	 * Returns per-type counts for one project, with no status folding. OBJECT_COUNT is put as the
	 * raw string here, whereas the status methods put it as an int.
	 */
	public JSONArray loadStatisticsByProjectId(String objectId) throws DaoException {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

		JSONArray objectsStatistics = null;
		JSONObject statisticsObject;
		String staticsStaticString;
		String statisticsQuery = "";
		int i = 0;

		try {
			objectsStatistics = new JSONArray();
			JSONObject statisticsStaticStringJSON = new JSONObject("{TCM_OBJECTS:Projects,MM_MAPPING:Mappings,MM_PROJECT:Projects,SM_TABLE:Tables,SM_ENVIRONMENTS:Environments,TCM_TESTCASES:Test Cases,TCM_TESTSTEPS:Test Steps,TCM_STATUS_NULL:TCM_STATUS_NULL}");
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.loadstatisticsbyprojectid"));
			// Positions 1 and 2 are the object type IDs and position 3 is the project ID. This
			// must match the placeholder order in the loadstatisticsbyprojectid query.
			pstm.setString(1, AMMObjectTypes.MM_PROJECT_ID);
			pstm.setString(2, AMMObjectTypes.MM_MAPPING_ID);
			pstm.setString(3, objectId);
			rs = pstm.executeQuery();

			while (rs.next()) {
				if (i == colorsBucketTCMStatistics.length) {
					i = 0;
				}
				String dbStaticValue = rs.getString("OBJECT_TYPE");
				if(statisticsStaticStringJSON.has(dbStaticValue)){
					staticsStaticString = (String)statisticsStaticStringJSON.get(dbStaticValue);
				}else{
					staticsStaticString = dbStaticValue; // if the value is not found use the value from DB.
				}
				statisticsObject = new JSONObject();
				statisticsObject.put("STATISTICS_ID", rs.getString("OBJECT_TYPE"));
				statisticsObject.put("STATISTICS_COUNT", rs.getString("OBJECT_COUNT"));
				statisticsObject.put("STATISTICS_TYPE", staticsStaticString);
				statisticsObject.put("STATISTICS_COLOR", colorsBucketTCMStatistics[i]);
				objectsStatistics.put(statisticsObject);
				 ++i;
			}

		} catch (JSONException jsonException) {
			// Logging
			logger.error("Exception occured in method:loadStatisticsByProjectId",jsonException);
			throw new DaoException("Exception occured in method:loadStatisticsByProjectId"+ jsonException.getMessage());

		} catch (SQLException sqlException) {
			// Logging
			logger.error("Exception occured in method:loadStatisticsByProjectId",sqlException);
			throw new DaoException("Exception occured in method:loadStatisticsByProjectId"+ sqlException.getMessage());

		}finally{			
			ADSConnectionPool.release(rs, pstm, con);
		}

		return objectsStatistics;
	}
	
	/**
	 * The same status folding as loadAllProjectsTCStatusStatistics, scoped to one project and
	 * without any user or admin filtering.
	 */
	public JSONArray loadProjectTCStatusStatisticsById(String objectId)
			throws DaoException {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

		JSONArray objectsStatistics = null;
		JSONObject statisticsObject;

		String staticsStaticString;
		String statisticsQuery = "";
		String statisticsObjectType, statusId;
		int statisticsObjectCount=0;
		int nullStatusCount=0;
		int i = 0;

		try {
			objectsStatistics = new JSONArray();
			JSONObject statisticsStaticStringJSON = new JSONObject("{TCM_OBJECTS:Projects,MM_MAPPING:Mappings,MM_PROJECT:Projects,SM_TABLE:Tables,SM_ENVIRONMENTS:Environments,TCM_TESTCASES:Test Cases,TCM_TESTSTEPS:Test Steps,TCM_STATUS_NULL:TCM_STATUS_NULL}");
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.loadprojecttcstatusstatisticsbyid"));
			pstm.setString(1, AMMObjectTypes.MM_PROJECT_ID);
			pstm.setString(2, AMMObjectTypes.MM_MAPPING_ID);
			pstm.setString(3, objectId);

			rs = pstm.executeQuery();

			while (rs.next()) {
				if (i == colorsBucketTCMStatistics.length) {
					i = 0;
				}
				String dbStaticValue = rs.getString("OBJECT_TYPE");
				if(statisticsStaticStringJSON.has(dbStaticValue)){
					staticsStaticString = (String)statisticsStaticStringJSON.get(dbStaticValue);
				}else{
					staticsStaticString = dbStaticValue; // if the value is not found use the value from DB.
				}
				statusId = rs.getString("STATUS_ID");
				statisticsObjectType = rs.getString("OBJECT_TYPE");
				statisticsObjectCount = rs.getInt("OBJECT_COUNT");
				// The held "-1" count depends on the query returning that row before the "3" row.
				// The skipped row also takes no color slot.
				if (statusId.equals("-1")) {
					nullStatusCount = statisticsObjectCount;
					continue;
				}
				// A "3" row absorbs the most recent "-1" count seen in this result set.
				if (statusId.equals("3")) {
					statisticsObjectCount = statisticsObjectCount+nullStatusCount;
				}
				statisticsObject = new JSONObject();
				statisticsObject.put("STATISTICS_ID", statisticsObjectType);	
				statisticsObject.put("STATISTICS_COUNT", statisticsObjectCount);
				statisticsObject.put("STATISTICS_TYPE", staticsStaticString);
				statisticsObject.put("STATISTICS_COLOR", colorsBucketTCMStatistics[i]);
				objectsStatistics.put(statisticsObject);
				 ++i;
			}

			

		} catch (JSONException jsonException) {
			// Logging
			logger.error("Exception occured in method:loadProjectTCStatusStatisticsById",jsonException);
			throw new DaoException("Exception occured in method:loadProjectTCStatusStatisticsById"+ jsonException.getMessage());

		} catch (SQLException sqlException) {
			// Logging
			logger.error("Exception occured in method:loadProjectTCStatusStatisticsById",sqlException);
			throw new DaoException("Exception occured in method:loadProjectTCStatusStatisticsById"+ sqlException.getMessage());

		}finally{			
			ADSConnectionPool.release(rs, pstm, con);
		}

		return objectsStatistics;
	}
	
	
	/**
	 * Per-type counts for one environment. The counts are kept as strings and there is no status
	 * folding.
	 */
	public JSONArray loadStatisticsByEnvironmentId(String objectId)
			throws DaoException {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

		JSONArray objectsStatistics = null;
		JSONObject statisticsObject;
		String staticsStaticString;
		String statisticsQuery = "";
		int i = 0;

		try {
			objectsStatistics = new JSONArray();
			JSONObject statisticsStaticStringJSON = new JSONObject("{TCM_OBJECTS:Projects,MM_MAPPING:Mappings,MM_PROJECT:Projects,SM_TABLE:Tables,SM_ENVIRONMENTS:Environments,TCM_TESTCASES:Test Cases,TCM_TESTSTEPS:Test Steps,TCM_STATUS_NULL:TCM_STATUS_NULL}");

			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.loadstatisticsbyenvironmentid"));
			// Only the table type ID and the environment ID are bound here. Their order must match
			// the loadstatisticsbyenvironmentid query.
			pstm.setString(1, AMMObjectTypes.SM_TABLE_ID);
			pstm.setString(2, objectId);
			rs = pstm.executeQuery();

			while (rs.next()) {
				if (i == colorsBucketTCMStatistics.length) {
					i = 0;
				}
				String dbStaticValue = rs.getString("OBJECT_TYPE");
				if(statisticsStaticStringJSON.has(dbStaticValue)){
					staticsStaticString = (String)statisticsStaticStringJSON.get(dbStaticValue);
				}else{
					staticsStaticString = dbStaticValue; // if the value is not found use the value from DB.
				}
				statisticsObject = new JSONObject();
				statisticsObject.put("STATISTICS_ID", rs.getString("OBJECT_TYPE"));
				statisticsObject.put("STATISTICS_COUNT", rs.getString("OBJECT_COUNT"));
				statisticsObject.put("STATISTICS_TYPE", staticsStaticString);
				statisticsObject.put("STATISTICS_COLOR", colorsBucketTCMStatistics[i]);
				objectsStatistics.put(statisticsObject);
				 ++i;
			}

		} catch (JSONException jsonException) {
			// Logging
			logger.error("Exception occured in method:loadStatisticsByEnvironmentId",jsonException);
			throw new DaoException("Exception occured in method:loadStatisticsByEnvironmentId"+ jsonException.getMessage());

		} catch (SQLException sqlException) {
			// Logging
			logger.error("Exception occured in method:loadStatisticsByEnvironmentId",sqlException);
			throw new DaoException("Exception occured in method:loadStatisticsByEnvironmentId"+ sqlException.getMessage());

		}finally{			
			ADSConnectionPool.release(rs, pstm, con);
		}

		return objectsStatistics;
	}
	
	/**
	 * The same status folding as the project variant, scoped to one environment.
	 */
	public JSONArray loadEnvironmentTCStatusStatisticsId(String objectId)
			throws DaoException {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

		JSONArray objectsStatistics = null;
		JSONObject statisticsObject;

		String staticsStaticString;
		String statisticsQuery = "";
		String statisticsObjectType, statusId;
		int statisticsObjectCount=0;
		int nullStatusCount=0;
		int i = 0;

		try {
			objectsStatistics = new JSONArray();
			JSONObject statisticsStaticStringJSON = new JSONObject("{TCM_OBJECTS:Projects,MM_MAPPING:Mappings,MM_PROJECT:Projects,SM_TABLE:Tables,SM_ENVIRONMENTS:Environments,TCM_TESTCASES:Test Cases,TCM_TESTSTEPS:Test Steps,TCM_STATUS_NULL:TCM_STATUS_NULL}");
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.loadenvironmenttcstatusstatisticsid"));
			pstm.setString(1, AMMObjectTypes.SM_TABLE_ID);
			pstm.setString(2, objectId);

			rs = pstm.executeQuery();

			while (rs.next()) {
				if (i == colorsBucketTCMStatistics.length) {
					i = 0;
				}
				String dbStaticValue = rs.getString("OBJECT_TYPE");
				if(statisticsStaticStringJSON.has(dbStaticValue)){
					staticsStaticString = (String)statisticsStaticStringJSON.get(dbStaticValue);
				}else{
					staticsStaticString = dbStaticValue; // if the value is not found use the value from DB.
				}
				statusId = rs.getString("STATUS_ID");
				statisticsObjectType = rs.getString("OBJECT_TYPE");
				statisticsObjectCount = rs.getInt("OBJECT_COUNT");
				// The "-1" count is held for the next "3" row and takes no color slot, so the
				// query must order the "-1" row first.
				if (statusId.equals("-1")) {
					nullStatusCount = statisticsObjectCount;
					continue;
				}
				// A "3" row absorbs the held "-1" count. For example, 2 plus 5 is reported as 7.
				if (statusId.equals("3")) {
					statisticsObjectCount = statisticsObjectCount+nullStatusCount;
				}
				statisticsObject = new JSONObject();
				statisticsObject.put("STATISTICS_ID", statisticsObjectType);	
				statisticsObject.put("STATISTICS_COUNT", statisticsObjectCount);
				statisticsObject.put("STATISTICS_TYPE", staticsStaticString);
				statisticsObject.put("STATISTICS_COLOR", colorsBucketTCMStatistics[i]);
				objectsStatistics.put(statisticsObject);
				 ++i;
			}

			

		} catch (JSONException jsonException) {
			// Logging
			logger.error("Exception occured in method:loadEnvironmentTCStatusStatisticsId",jsonException);
			throw new DaoException("Exception occured in method:loadEnvironmentTCStatusStatisticsId"+ jsonException.getMessage());

		} catch (SQLException sqlException) {
			// Logging
			logger.error("Exception occured in method:loadEnvironmentTCStatusStatisticsId",sqlException);
			throw new DaoException("Exception occured in method:loadEnvironmentTCStatusStatisticsId"+ sqlException.getMessage());

		}finally{			
			ADSConnectionPool.release(rs, pstm, con);
		}

		return objectsStatistics;
	}	
	/**
	 * Returns document names keyed by document ID, in query order. A duplicate ID keeps the name
	 * from its last row.
	 */
	public Map getTestcaseDocNames(String testCaseId) throws DaoException{
		Map<String,String> docNames = null; 
		Connection con		  = null;
		PreparedStatement pstm=null;
		ResultSet         rs     = null;
		
		try{
			// A LinkedHashMap keeps the row order of the query for callers that display the names.
			docNames = new LinkedHashMap<String,String>();
			
			con=ADSConnectionPool.getConnection();
			pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.gettestcasedocnames"));
			// A non-numeric testCaseId throws NumberFormatException, which is unchecked. It is not
			// caught here and is not wrapped as a DaoException.
			pstm.setInt(1, Integer.parseInt(testCaseId));
			
			
			rs=pstm.executeQuery();
			while(rs.next()){
				String docId = rs.getString("TESTCASE_DOC_ID");
				String docName = rs.getString("TESTCASE_DOC_NAME");
				docNames.put(docId,docName);
			}
		}catch(SQLException sqlException){
			// Logging
			logger.error("Exception Occured in getTestcaseDocNames : ",sqlException);
		}finally{			
			ADSConnectionPool.release(rs, pstm, con);
		}
		return docNames;
	}
	
	/**
	 * Lists the test cases visible to the current user across mappings, projects, tables and
	 * environments. Each row becomes one TestCasesVo.
	 */
	public List<TestCasesVo> loadUserTestCases() throws DaoException{
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		
		List<TestCasesVo> testCasesList = new ArrayList<TestCasesVo>();
		TestCasesVo testCasesVo = null;

		int isAdminUser = AppSecurity.isPermitted("com.ads.master", userDetails) ? 1 : 0;		
		String userId = userDetails.getUserId();
		int index = 0;
		
		try{			
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.loadtestcasesbyuserid"));
			// The mapping, project and table type IDs are parsed to int and bound with setInt. The
			// environment, user and role IDs are bound as strings. Each must match the column type
			// in the loadtestcasesbyuserid query.
			index++;
			pstm.setInt(index, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));
			index++;
			pstm.setInt(index, isAdminUser);
			index++;
			pstm.setString(index, userId);
			index++;
			pstm.setInt(index, Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID));
			index++;
			pstm.setInt(index, isAdminUser);
			index++;
			pstm.setString(index, userId);
			index++;
			pstm.setString(index, userId);
			index++;
			pstm.setString(index, userId);
			index++;
			pstm.setInt(index, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
			index++;
			pstm.setString(index, userId);
			index++;
			pstm.setInt(index, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
			index++;
			pstm.setString(index, userId);
			index++;
			// This third admin flag and the environment and role type IDs that follow must stay in
			// the query's placeholder order. A misplaced set call binds values to the wrong
			// conditions without raising an error.
			pstm.setInt(index, isAdminUser);
			index++;
			pstm.setString(index, AMMObjectTypes.SM_ENVIRONMENT_ID);
			index++;
			pstm.setString(index, AMMObjectTypes.ADS_USER_ID);
			index++;
			pstm.setString(index, userId);
			index++;
			pstm.setString(index, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
			index++;
			pstm.setString(index, userId);
			rs = pstm.executeQuery();
			while(rs.next()){
				testCasesVo = new TestCasesVo();
				testCasesVo.setObjectId(rs.getString("OBJECT_ID"));
				testCasesVo.setObjectName(rs.getString("OBJECT_NAME"));
				testCasesVo.setTestCaseId(rs.getString("TESTCASE_ID"));
				testCasesVo.setTestCaseLabel(rs.getString("TESTCASE_LABEL"));
				testCasesVo.setTestCaseName(rs.getString("TESTCASE_NAME"));
				testCasesVo.setTestTypeName(rs.getString("TESTCASE_TYPE_NAME"));
				testCasesVo.setDescription(rs.getString("DESCRIPTION"));
				testCasesVo.setPriorityName(rs.getString("PRIORITY_NAME"));
				testCasesVo.setStatusName(rs.getString("STATUS_NAME"));
				testCasesVo.setCreatedBy(rs.getString("CREATED_BY"));
				testCasesVo.setCreatedDate(rs.getString("CREATED_DATE"));
				testCasesVo.setModifiedBy(rs.getString("MODIFIED_BY"));
				testCasesVo.setModifiedDate(rs.getString("MODIFIED_DATE"));
				testCasesVo.setTestCaseLevel(rs.getString("TESTCASE_LEVEL"));
				testCasesList.add(testCasesVo);
			}
		}catch(SQLException sqlException){
			// Logging
			logger.error(ApplicationUtil.escapeJava("Exception occured in method:loadMyTestCases user = "
							+ userId), sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return testCasesList;
	}

}
