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

public class TestCasesDAO {

	private UserDetails userDetails;

	private static final Logger logger = LogManager.getLogger(TestCasesDAO.class);

	/**
	 * This method is used for loading Projects details
	 * 
	 * 
	 */
	public List<Map<String, String>> loadProjectsListingGrid() throws DaoException {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<Map<String, String>> projectList = null;

		// The SQL takes this flag as an int, so 1 means the user holds the "com.ads.master"
		// permission and 0 means not. It is computed once and bound in three places, so every
		// security check in the query sees the same answer.
		int isAdminUser = AppSecurity.isPermitted("com.ads.master", userDetails) ? 1 : 0;

		// userDetails is never set inside this class, so it must be populated before this method
		// runs, or getUserId throws a NullPointerException. That exception is not an SQLException,
		// so it escapes without being wrapped in DaoException.
		String userId = userDetails.getUserId();
		int index = 0;

		try {
			projectList = new ArrayList<Map<String, String>>();
			con = ADSConnectionPool.getConnection();

			pstm = con
					.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.loadprojectslistinggrid"));
			// The running index has to follow the order of the "?" markers in the
			// loadprojectslistinggrid query, twelve in all. Adding, removing or reordering a bind
			// here shifts every later position, so it must change together with the query text.
			index++;
			// Integer.parseInt throws NumberFormatException if the constant is not numeric. That
			// exception is unchecked and is not caught below, though the finally block still
			// releases whatever was acquired.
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
			pstm.setInt(index, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
			index++;
			pstm.setInt(index, isAdminUser);
			index++;
			// From here on the object type constants are bound as strings, while the ones above go
			// through Integer.parseInt and setInt. Each call must keep the type its placeholder
			// expects.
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
				// A LinkedHashMap keeps the keys in the order they are put below, so consumers
				// that iterate the map get the same column order on every row.
				Map<String, String> projectDetailsMap = new LinkedHashMap<String, String>();
				String projectId = rs.getString("proj_id");

				projectDetailsMap.put("OBJECT_ID", projectId);
				projectDetailsMap.put("OBJECT_NAME", rs.getString("PROJ_NAME"));
				projectDetailsMap.put("OBJECT_DESCRIPTION", rs.getString("PROJ_DESCR"));
				projectDetailsMap.put("OBJECT_MANAGER", rs.getString("PROJ_MGR_APP_OWNER_FULL_NAME"));
				projectDetailsMap.put("OBJECT_TESTCASES_COUNT", rs.getString("TESTCASES_COUNT"));
				projectDetailsMap.put("OBJECT_TESTSTEPS_COUNT", rs.getString("TESTSTEPS_COUNT"));
				projectDetailsMap.put("OBJECT_TYPE", rs.getString("OBJECT_TYPE"));
				projectDetailsMap.put("CREATED_BY", rs.getString("CREATED_BY"));
				projectDetailsMap.put("CREATED_DATETIME", rs.getString("CREATED_DATETIME"));
				projectDetailsMap.put("LAST_MODIFIED_BY", rs.getString("LAST_MODIFIED_BY"));
				projectDetailsMap.put("LAST_MODIFIED_DATE_TIME", rs.getString("LAST_MODIFIED_DATE_TIME"));
				projectList.add(projectDetailsMap);

			}
		} catch (SQLException sqlException) {
			logger.error("Exception occured in method:loadProjectsListingGrid ", sqlException);
			throw new DaoException("Exception occured in method:loadProjectsListingGrid " + sqlException.getMessage());
		} finally {
			// The result set, statement and connection are released on every path, including when
			// an exception is thrown. Any of them may still be null if the failure happened before
			// it was assigned.
			ADSConnectionPool.release(rs, pstm, con);
		}
		// A query that matches nothing returns an empty list, never null. On an SQLException this
		// method throws instead of returning.
		return projectList;
	}

	/**
	 * This method is used for loading TestCases of objects
	 * 
	 * 
	 */
	public List<TestCasesVo> loadObjectTestCases(String objectId, String objectType) throws DaoException {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<TestCasesVo> testCasesList = null;
		int i = 1;

		try {
			testCasesList = new ArrayList<TestCasesVo>();
			con = ADSConnectionPool.getConnection();

			// The objectType match ignores case. Any value other than MMPROJECT or SMENVIRONMENT,
			// including null, throws DaoException before a query runs, and the finally block still
			// releases the connection.
			if ("MMPROJECT".equalsIgnoreCase(objectType)) {
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.loadprojecttestcases"));
				pstm.setInt(1, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));
				pstm.setInt(2, Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID));
				pstm.setString(3, objectId);
			} else if ("SMENVIRONMENT".equalsIgnoreCase(objectType)) {
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.loadenvironmenttestcases"));
				pstm.setInt(1, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
				pstm.setString(2, objectId);
			} else {
				// This DaoException is not an SQLException, so it passes straight through the
				// catch block and reaches the caller without being logged.
				throw new DaoException("Not reachable prepared statement in loadObjectTestCases");
			}

			rs = pstm.executeQuery();
			while (rs.next()) {
				TestCasesVo testCasesVo = new TestCasesVo();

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
		} catch (SQLException sqlException) {
			// The message includes the caller-supplied objectId, and it is escaped before logging
			// so that control characters stay on a single log line.
			logger.error(ApplicationUtil.escapeJava("Exception occured in method:loadObjectTestCases objectId=" + objectId),
					sqlException);
			throw new DaoException("Exception occured in method:loadObjectTestCases  objectId=" + objectId + " "
					+ sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return testCasesList;
	}

	/**
	 * This returns test cases for one project id, bound as the third parameter. An id with no
	 * matches gives an empty list, not null.
	 */
	public List<TestCasesVo> loadTestCasesByProjectId(String objectId) throws DaoException {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<TestCasesVo> testCasesList = null;
		int i = 1;

		try {
			testCasesList = new ArrayList<TestCasesVo>();
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.loadtestcasesbyprojectid"));

			// Here the mapping and project type ids are bound with setString, while the other
			// project queries bind them with setInt. The placeholders in loadtestcasesbyprojectid
			// must accept that type.
			pstm.setString(1, AMMObjectTypes.MM_MAPPING_ID);
			pstm.setString(2, AMMObjectTypes.MM_PROJECT_ID);
			pstm.setString(3, objectId);

			rs = pstm.executeQuery();
			while (rs.next()) {
				TestCasesVo testCasesVo = new TestCasesVo();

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
		} catch (SQLException sqlException) {
			logger.error(
					ApplicationUtil.escapeJava("Exception occured in method:loadTestCasesByProjectId objectId=" + objectId),
					sqlException);
			throw new DaoException("Exception occured in method:loadTestCasesByProjectId  objectId=" + objectId + " "
					+ sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return testCasesList;
	}


	
	/**
	 * This works like loadTestCasesByProjectId but binds a fourth parameter, the status value,
	 * which is passed through unchanged. The error messages reuse the loadTestCasesByProjectId
	 * method name.
	 */
	public List<TestCasesVo> loadTestCasesByProjectIdFilterByStatus(String objectId,String Statustype) throws DaoException {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<TestCasesVo> testCasesList = null;
		int i = 1;

		try {
			testCasesList = new ArrayList<TestCasesVo>();
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.loadtestcasesbyprojectidfilter"));

			pstm.setInt(1, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));
			pstm.setInt(2, Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID));
			pstm.setString(3, objectId);
			pstm.setString(4, Statustype);

			rs = pstm.executeQuery();
			while (rs.next()) {
				TestCasesVo testCasesVo = new TestCasesVo();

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
		} catch (SQLException sqlException) {
			logger.error(
					ApplicationUtil.escapeJava("Exception occured in method:loadTestCasesByProjectId objectId=" + objectId),
					sqlException);
			throw new DaoException("Exception occured in method:loadTestCasesByProjectId  objectId=" + objectId + " "
					+ sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return testCasesList;
	}

	/**
	 * This returns test cases for one environment id, scoped by the table object type. An id with
	 * no matches gives an empty list.
	 */
	public List<TestCasesVo> loadTestCasesByEnvironmentId(String objectId) throws DaoException {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<TestCasesVo> testCasesList = null;
		int i = 1;

		try {
			testCasesList = new ArrayList<TestCasesVo>();
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.loadtestcasesbyenvironmentid"));
			pstm.setInt(1, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
			pstm.setString(2, objectId);

			rs = pstm.executeQuery();
			while (rs.next()) {
				TestCasesVo testCasesVo = new TestCasesVo();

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
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava(
					"Exception occured in method:loadTestCasesByEnvironmentId objectId=" + objectId), sqlException);
			throw new DaoException("Exception occured in method:loadTestCasesByEnvironmentId  objectId=" + objectId
					+ " " + sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return testCasesList;
	}

}
