/*
 * Reads and writes test cases, their validation steps, their document rows and their key values
 * for mappings, projects, tables and environments. It also builds the lookup lists, spreadsheet
 * import and export data and per-user statistics that rest on them. Each method takes a pooled
 * connection, fetches SQL text by key from QueryReader, binds parameters by position and releases
 * everything in finally; methods given a Connection with useConnection true use it and leave it
 * open. Instances share a timeStamp field, set at construction and overwritten by the six-argument
 * insertTestCases, and a userDetails field that the user-filtered loaders need.
 */
package com.brivonix.mappingmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.TestCasesVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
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
import java.util.LinkedHashMap;
import java.util.Map;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.workflowmanager.helper.WorkflowNodeHelper;
import com.ads.api.beans.kv.KeyValue;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.util.ProjectTestCasesHelper;
import com.brivonix.masterBag.dao.MasterBagDao;
import java.io.File;
import java.io.IOException;
import com.ads.keyvalue.KeyValueDao;
import com.brivonix.util.SaferFile;
import org.apache.commons.lang.StringUtils;
import com.ads.forms.TestCasesForm;
import com.brivonix.mappingmanager.vo.TestCaseDocVo;
import java.util.Arrays;
import java.util.Date;
import com.brivonix.systemmanager.dao.SystemDetailsDao;
import org.json.JSONArray;
import org.json.JSONObject;
import com.ads.users.permissions.AppSecurity;
import com.hq.ICommand;
import com.hq.IRecordset;
import com.hq.ITDConnection;
import com.brivonix.mappingmanager.vo.ValidationStepsVo;
import java.sql.CallableStatement;
import java.util.StringTokenizer;
import java.util.TreeMap;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import com.ads.api.beans.common.MastersBag;
import com.brivonix.mappingmanager.util.FileHandler;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import org.json.JSONException;
import com.google.common.collect.Lists;
import com.ads.api.beans.tm.TestCaseValidationStep;
import com.ads.repm.helper.REPMReportHelper;

public class TestCasesDAO
{
	/**
	 * Used only by the two constructors, to stamp the timeStamp field when the instance is
	 * created.
	 */
	CommonDao       commonDao     = new CommonDao();
	/**
	 * Creation time of this instance. addTestcaseTypename and editTestcaseTypename bind it as
	 * their stamp, and the six-argument insertTestCases reassigns it for every row it writes. An
	 * instance that is kept for a while can therefore stamp rows with a time earlier than the
	 * call, or with the time of its last insert.
	 */
	Timestamp       timeStamp;
	/**
	 * Palette the statistics methods cycle through. The i-th emitted entry takes color i, and the
	 * index returns to 0 after the last of the 17 entries, so the 18th entry reuses the first
	 * color.
	 */
	static final String[] colorsBucketTCMStatistics = { "#27AAE1", "#F3903F", "#E93E3A", "#0D0069", "#2B9A68", "#E93E3A",
			"#FDC70C", "#B9AAC0", "#FBB040", "#FFF33B", "#27AAE1", "#BD2485", "#F3903F", "#E93E3A", "#CFFC6E",
			"#FFF33B", "#B9AAC0" };
	static final String statisticsStaticNamesString = "{TCM_OBJECTS:Projects,MM_MAPPING:Mappings,MM_PROJECT:Projects,SM_TABLE:Tables,SM_ENVIRONMENTS:Environments,TCM_TESTCASES:Test Cases,TCM_TESTSTEPS:Test Steps,TCM_STATUS_NULL:TCM_STATUS_NULL}";
	/**
	 * Caller identity for the tree, listing grid, statistics and user test case loaders, which
	 * read getUserId and pass it to the permission check. It stays null when the no-argument
	 * constructor is used, so those loaders require an instance built with UserDetails.
	 */
	private UserDetails			userDetails;

	private static final Logger logger        = LogManager.getLogger(TestCasesDAO.class);

	/**
	 * Leaves userDetails null. An instance built this way suits only the methods that do not
	 * filter by the current user.
	 */
	public TestCasesDAO()
	{
		timeStamp = commonDao.getDateTime();
	}

	public TestCasesDAO(UserDetails userDetails)
	{
		timeStamp = commonDao.getDateTime();
		this.userDetails = userDetails;
	}

	/**
	 * Builds a map from test case type name to type id, both kept as strings. If two rows carry
	 * the same name, the id read last wins. An SQLException is logged and the map read so far is
	 * returned, so an empty map can mean either no types or a failed query.
	 */
	public HashMap getTestTypeNameIdsList() throws DaoException
	{
		HashMap<String,String> testTypeIds = new HashMap<String,String>();
		Connection             con         = null;
		PreparedStatement      pstm        = null;
		ResultSet              rs          = null;

		try
		{
			con  = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.selecttesttypeids"));
			rs   = pstm.executeQuery();
			while (rs.next())
			{
				// The name is the key and the id the value, the reverse of getTestCaseTypes
				// further down, which maps id to name.
				String testCaseTypeId   = rs.getString("TESTCASE_TYPE_ID");
				String testCaseTypeName = rs.getString("TESTCASE_TYPE_NAME");
				testTypeIds.put(testCaseTypeName, testCaseTypeId);
			}
		}
		catch (SQLException sqlException)
		{
			logger.error("Exception Occured in getTestTypeNameIdsList : ", sqlException);
		}
		finally
		{
			ADSConnectionPool.release(rs, pstm, con);
		}

		return testTypeIds;
	}

	/**
	 * Same pattern as getTestTypeNameIdsList, applied to priorities: the map goes from
	 * PRIORITY_NAME to PRIORITY_ID, and errors are logged with a possibly partial map returned.
	 */
	public HashMap getTestCasePriorityIdsList() throws DaoException
	{
		HashMap<String,String> priorityIds = new HashMap<String,String>();
		Connection             con         = null;
		PreparedStatement      pstm        = null;
		ResultSet              rs          = null;

		try
		{
			con  	= ADSConnectionPool.getConnection();
			pstm 	= con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.selectpriorityids"));
			rs   	= pstm.executeQuery();
			while (rs.next())
			{
				String priorityId 		  = rs.getString("PRIORITY_ID");
				String priorityName   	  = rs.getString("PRIORITY_NAME");
				priorityIds.put(priorityName, priorityId);
			}
		}
		catch (SQLException sqlException)
		{
			logger.error("Exception Occured in getTestCasePriorityIdsList : ", sqlException);
		}
		finally
		{
			ADSConnectionPool.release(rs, pstm, con);
		}

		return priorityIds;

	}

	/**
	 * Validation type name to validation type id. It reads the same query key that
	 * exportMasterReferenceValuesForExcel uses for its Validation Type list.
	 */
	public HashMap getValidationTypeIdsList() throws DaoException
	{
		HashMap<String,String> validationTypeIds = new HashMap<String,String>();
		Connection             con               = null;
		PreparedStatement      pstm              = null;
		ResultSet              rs                = null;

		try
		{
			con  	= ADSConnectionPool.getConnection();
			pstm 	= con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.getValidationtypeids"));
			rs   	= pstm.executeQuery();
			while (rs.next())
			{
				String validationTypeId 	 = rs.getString("VALIDATION_TYPE_ID");
				String validationTypeName	 = rs.getString("VALIDATION_TYPE_NAME");
				validationTypeIds.put(validationTypeName, validationTypeId);
			}
		}
		catch (SQLException sqlException)
		{
			logger.error("Exception Occured in getValidationTypeIdsList : ", sqlException);
		}
		finally
		{
			ADSConnectionPool.release(rs, pstm, con);
		}

		return validationTypeIds;
	}

	/**
	 * Status name to status id. Failures are logged and the map built so far is returned.
	 */
	public HashMap getTestStatusIdsList() throws DaoException
	{
		HashMap<String,String> statusIds = new HashMap<String,String>();
		Connection             con       = null;
		PreparedStatement      pstm      = null;
		ResultSet              rs        = null;

		try
		{
			con  	= ADSConnectionPool.getConnection();
			pstm 	= con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.selectstatusids"));
			rs   	= pstm.executeQuery();
			while (rs.next())
			{
				String statusId 		  = rs.getString("STATUS_ID");
				String statusName   	  = rs.getString("STATUS_NAME");
				statusIds.put(statusName, statusId);
			}
		}
		catch (SQLException sqlException)
		{
			logger.error("Exception Occured in getTestStatusIdsList : ", sqlException);
		}
		finally
		{
			ADSConnectionPool.release(rs, pstm, con);
		}

		return statusIds;
	}

	//Retrieve testcase Lables of a sperticular Project by passing Project Id
	public ArrayList retrieveprojectTestCaseLables(String projectId) throws DaoException
	{
		// Lists the names of the test cases linked to one project, in query order. projectId must
		// parse as an int. A NumberFormatException is not caught, because only SQLException is
		// handled, so it reaches the caller after finally has run.
		ArrayList         testCaseLablesList = new ArrayList();
		Connection        con                = null;
		ResultSet         rs                 = null;
		PreparedStatement pstm               = null;

		try
		{
			con  = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.retrieveprojecttestcasenames"));
			pstm.setInt(1, Integer.parseInt(projectId));
			// The second marker fixes the object type to the project type, so test cases linked to
			// mappings or tables under the same numeric id are not listed.
			pstm.setInt(2, Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID));
			rs = pstm.executeQuery();

			while (rs.next())
			{
				testCaseLablesList.add(rs.getString("TESTCASE_NAME"));
			}
		}
		catch (SQLException sqlException)
		{
			logger.error("Exception Occured in retrieveprojectTestCaseLables : ", sqlException);
		}
		finally
		{
			ADSConnectionPool.release(rs, pstm, con);
		}

		return testCaseLablesList;
	}
	//Save the TestCase Details
	public RequestStatus insertTestCase(TestCasesVo testCasesVo) throws DaoException
	{
		// Inserts one project test case, reads its generated TESTCASE_ID, then writes a link
		// between the project and that id. Success, the user object and the id are set only once a
		// key has come back. If no key is returned, the status keeps its defaults and no link is
		// written.
		RequestStatus     reqStatus            = new RequestStatus();
		Connection        con                  = null;
		ResultSet         rs                   = null;
		PreparedStatement pstm                 = null;
		PreparedStatement pstm1                = null;

		String            id                   = null;
		// A local CommonDao and stamp are used here, separate from the instance fields, so the
		// created and modified columns of this row both hold the moment of this call.
		CommonDao         commonDao            = new CommonDao();
		java.sql.Timestamp timeStamp           = commonDao.getDateTime();

		try
		{
			con                             = ADSConnectionPool.getConnection();
			String testCaseLabel            = testCasesVo.getTestCaseLabel();
			String testCaseTypeId           = testCasesVo.getTestCaseTypeId();
			// An empty name is stored as null, while a null name from the VO fails on equals with
			// a NullPointerException before any statement runs.
			String testCaseName             = testCasesVo.getTestCaseName().equals("") ? null : testCasesVo.getTestCaseName();
			String testSqlScript            = testCasesVo.getTestSQLScript();
			String description              = testCasesVo.getDescription();
			String expectedResult           = testCasesVo.getTestCaseExpectedResult();
			String actualResult             = testCasesVo.getTestCaseActualResult();
			String testComments             = testCasesVo.getTestCaseComments();
			String projectId                = testCasesVo.getProjectId();
			String createdBy                = testCasesVo.getCreatedBy();
			int    objectId                 = Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID);
			// Naming TESTCASE_ID as the generated column is what lets getGeneratedKeys below
			// return the new id instead of a driver default.
			pstm                            = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.inserttestcasedtls"), new String[] { "TESTCASE_ID" });
			pstm.setString(1, testCaseLabel);
			pstm.setString(2, testCaseTypeId);
			pstm.setString(3, testCaseName);
			pstm.setString(4, testSqlScript);
			pstm.setString(5, description);
			pstm.setString(6, expectedResult);
			pstm.setString(7, actualResult);
			pstm.setString(8, testComments);
			pstm.setString(9, createdBy);
			pstm.setTimestamp(10, timeStamp);
			pstm.setString(11, createdBy);
			pstm.setTimestamp(12, timeStamp);
			int i = pstm.executeUpdate();

			// Keys are read only when the insert reports a written row. Otherwise rs stays null,
			// and finally receives that null.
			if (i > 0)
			{
				rs = pstm.getGeneratedKeys();
				if (rs.next())
				{
					id = rs.getString(1);
				}
			}

			//Insert into OBJECT_ID table
			if (id != null)
			{
				// The link row binds the project id, the object type and the test case id in that
				// order; the same insertobjectids key serves mapping and table links elsewhere in
				// this class.
				pstm1 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.insertobjectids"));
				pstm1.setString(1, projectId);
				pstm1.setInt(2, objectId);
				pstm1.setString(3, id);
				pstm1.executeUpdate();

				reqStatus.setUserObject(id);
				reqStatus.setRequestSuccess(true);
				reqStatus.setId(id);
			}
		}
		catch (SQLException sqlException)
		{
			// The SQL error goes into the status and is not thrown, so callers must test
			// isRequestSuccess and read the message.
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage(sqlException.getMessage());

			logger.error("Exception Occured in insertTestCase : ", sqlException);
		}
		finally
		{
			// pstm1 is released on its own, because the three-argument release below covers only
			// rs, pstm and con.
			ADSConnectionPool.release(pstm1);
			ADSConnectionPool.release(rs, pstm, con);

		}

		return reqStatus;
	}

	public List getTestcaseDetails(String projectId) throws DaoException
	{
		// Loads the summary columns of every test case linked to a project into TestCasesVo
		// objects, one per row, in query order. An SQL error is logged and the list read so far is
		// returned.
		List              testcasesList = new ArrayList();
		Connection        con           = null;
		ResultSet         rs            = null;
		PreparedStatement pstm          = null;
		TestCasesVo       testCasesVo   = null;

		try
		{
			con  = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.selecttestcasedetails"));
			pstm.setInt(1, Integer.parseInt(projectId));
			pstm.setInt(2, Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID));
			rs = pstm.executeQuery();

			while (rs.next())
			{
				String testCaseId    = rs.getString("TESTCASE_ID");
				String testCaseLabel = rs.getString("TESTCASE_LABEL");
				String testCaseName  = rs.getString("TESTCASE_NAME");
				String testTypeName  = rs.getString("TESTCASE_TYPE_NAME");
				String description   = rs.getString("DESCRIPTION");
				String createdBy     = rs.getString("CREATED_BY");
				String createdDate   = rs.getString("CREATED_DATE");
				String modifiedBy    = rs.getString("MODIFIED_BY");
				String modifiedDate  = rs.getString("MODIFIED_DATE");

				testCasesVo = new TestCasesVo();
				testCasesVo.setTestCaseId(testCaseId);
				testCasesVo.setTestCaseLabel(testCaseLabel);
				testCasesVo.setTestCaseName(testCaseName);
				testCasesVo.setTestTypeName(testTypeName);
				testCasesVo.setDescription(description);
				testCasesVo.setCreatedBy(createdBy);
				testCasesVo.setCreatedDate(createdDate);
				testCasesVo.setModifiedBy(modifiedBy);
				testCasesVo.setModifiedDate(modifiedDate);
				testcasesList.add(testCasesVo);
			}
		}
		catch (SQLException sqlException)
		{
			logger.error("Exception Occured in getTestcaseDetails : ", sqlException);
		}
		finally
		{
			ADSConnectionPool.release(rs, pstm, con);
		}

		return testcasesList;
	}

	//Load Testcase Info Details for Id.
	public TestCasesVo loadTestcaseInfoDetails(String testCaseId) throws DaoException
	{
		// Returns the detail VO for one test case, or null when no row matches or an SQLException
		// occurs. The loop replaces the VO on each row, so if several rows came back only the last
		// one would be returned.
		Connection        con         = null;
		ResultSet         rs          = null;
		PreparedStatement pstm        = null;
		TestCasesVo       testCasesVo = null;

		try
		{
			con  = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.selecttestcaseinfodetails"));
			pstm.setInt(1, Integer.parseInt(testCaseId));
			rs = pstm.executeQuery();

			while (rs.next())
			{
				String tcId            = rs.getString("TESTCASE_ID");
				String testCaseLabel   = rs.getString("TESTCASE_LABEL");
				String testCaseName    = rs.getString("TESTCASE_NAME");
				String testTypeName    = rs.getString("TESTCASE_TYPE_NAME");
				String testSqlScript   = rs.getString("TEST_SQL_SCRIPT");
				String description     = rs.getString("DESCRIPTION");
				String expectedResult  = rs.getString("EXPECTED_RESULT");
				String actualResult    = rs.getString("ACTUAL_RESULT");
				String testComments    = rs.getString("TEST_COMMENTS");
				String createdBy       = rs.getString("CREATED_BY");
				String createdDate     = rs.getString("CREATED_DATE");
				String modifiedBy      = rs.getString("MODIFIED_BY");
				String modifiedDate    = rs.getString("MODIFIED_DATE");

				testCasesVo = new TestCasesVo();
				testCasesVo.setTestCaseId(tcId);
				testCasesVo.setTestCaseLabel(testCaseLabel);
				testCasesVo.setTestCaseName(testCaseName);
				testCasesVo.setTestTypeName(testTypeName);
				testCasesVo.setTestSQLScript(testSqlScript);
				testCasesVo.setDescription(description);
				testCasesVo.setTestCaseExpectedResult(expectedResult);
				testCasesVo.setTestCaseActualResult(actualResult);
				testCasesVo.setTestCaseComments(testComments);
				testCasesVo.setCreatedBy(createdBy);
				testCasesVo.setCreatedDate(createdDate);
				testCasesVo.setModifiedBy(modifiedBy);
				testCasesVo.setModifiedDate(modifiedDate);
			}
		}
		catch (SQLException sqlException)
		{
			logger.error("Exception Occured in loadTestcaseInfoDetails : ", sqlException);
		}
		finally
		{
			ADSConnectionPool.release(rs, pstm, con);
		}

		return testCasesVo;
	}

	//Update the TestCase
	public RequestStatus editTestCase(TestCasesVo testCasesVo, String testCaseId) throws DaoException
	{
		// Updates one test case, then refreshes its root id when the name changed. An SQL error is
		// recorded in the status and also rethrown as DaoException. The returned status is
		// therefore seen only after success, or after an update that touched no row.
		RequestStatus     reqStatus           = new RequestStatus();
		Connection        con                 = null;
		ResultSet         rs                  = null;
		PreparedStatement pstm                = null;
		CommonDao         commonDao           = new CommonDao();
		// A fresh stamp for this call. It becomes the modified time of the row and does not touch
		// the instance field.
		java.sql.Timestamp timeStamp          = commonDao.getDateTime();
		String            oldTestCaseName     = "";

		try
		{
			con      = ADSConnectionPool.getConnection();
			// This query is for gettting old testcasename for testcaseid
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.gettestcasenameforid"));
			// The old name is looked up with the id held in the VO, while the update below is
			// keyed by the testCaseId argument.
			pstm.setInt(1, Integer.parseInt(testCasesVo.getTestCaseId()));
			rs = pstm.executeQuery();
			if(rs.next())
			{
				// test cases saved with an empty name have a null name
				String storedName = rs.getString("TESTCASE_NAME");
				oldTestCaseName = storedName == null ? "" : storedName;
			}
			// The lookup's result set and statement are released here, so pstm can be reused for
			// the update on the same connection without leaking the first statement.
			ADSConnectionPool.release(rs, pstm);

			String caseLabel            = testCasesVo.getTestCaseLabel();
			String testCaseName         = testCasesVo.getTestCaseName();
			String testType             = testCasesVo.getTestCaseTypeId();
			String testSqlScript        = testCasesVo.getTestSQLScript();
			String description          = testCasesVo.getDescription();
			String caseExpectedResult   = testCasesVo.getTestCaseExpectedResult();
			String caseActualResult     = testCasesVo.getTestCaseActualResult();
			String testComments         = testCasesVo.getTestCaseComments();
			String modifiedBy           = testCasesVo.getModifiedBy();
			pstm                        = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.updatetestcasedtls"));
			pstm.setString(1, caseLabel);
			pstm.setString(2, testType);
			pstm.setString(3, testCaseName);
			pstm.setString(4, caseExpectedResult);
			pstm.setString(5, caseActualResult);
			pstm.setString(6, testComments);
			pstm.setString(7, testSqlScript);
			pstm.setString(8, description);
			pstm.setString(9, modifiedBy);
			pstm.setTimestamp(10, timeStamp);
			pstm.setInt(11, Integer.parseInt(testCaseId));
			int i = pstm.executeUpdate();
			// executeUpdate returns the affected row count. Zero means no test case had that id,
			// and the request is marked failed while the rename check still runs.
			if (i > 0)
			{
				reqStatus.setRequestSuccess(true);
			}
			else
			{
				reqStatus.setRequestSuccess(false);
			}
			
			//If Name was changed, updating testcase_root_id for that testcaseid in Testcasedeatils table.
			if(!oldTestCaseName.equalsIgnoreCase(testCasesVo.getTestCaseName()))
			{
				// The update statement is closed before pstm is pointed at the root id statement.
				ADSConnectionPool.release(pstm);
				// Updating root id in testcasesdetails table
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.updatetestcasesrootid"));
				pstm.setInt(1, Integer.parseInt(testCaseId));
				pstm.executeUpdate();
			}
		}
		catch (SQLException sqlException)
		{
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(-100);
			reqStatus.setStatusMessage(sqlException.getMessage());

			// The log text is passed through escapeJava, so line breaks in the VO's text cannot
			// start new log lines.
			logger.error(ApplicationUtil.escapeJava("Exception occured in Method:editTestCase with testcasesvo:" + testCasesVo + " testCaseId:  " + testCaseId), sqlException);
			throw new DaoException("Exception occured in Method:editTestCase with testcasesvo:" + testCasesVo + " testCaseId:  " +testCaseId +sqlException.getMessage());
		}
		finally
		{
			ADSConnectionPool.release(rs, pstm, con);
		}

		return reqStatus;
	}

	public ArrayList retrieveTesCaseStepNames(String testCaseId) throws DaoException
	{
		// Returns every step name of a test case in query order. Unlike the lookups above, an SQL
		// error is rethrown as DaoException after logging.
		ArrayList         testCaseStepNames = new ArrayList();
		Connection        con               = null;
		ResultSet         rs                = null;
		PreparedStatement pstm              = null;

		try
		{
			con  = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.retrievetestcasestepnames"));
			pstm.setInt(1, Integer.parseInt(testCaseId));
			rs = pstm.executeQuery();

			while (rs.next())
			{
				testCaseStepNames.add(rs.getString("STEP_NAME"));
			}
		}
		catch (SQLException sqlException)
		{
			logger.error(ApplicationUtil.escapeJava("Exception Occured in retrieveTesCaseStepNames with testCaseId : " + testCaseId), sqlException);
			throw new DaoException("Exception occured in Method:retrieveTesCaseStepNames with testCaseId:  " +testCaseId +sqlException.getMessage());
		}
		finally
		{
			ADSConnectionPool.release(rs, pstm, con);
		}

		return testCaseStepNames;

	}

	public RequestStatus insertValidationStep(TestCasesVo testCasesVo, String autoCaseId) throws DaoException
	{
		// Inserts one validation step for the test case whose id arrives as autoCaseId and is
		// bound as a string in the first position. Success is set as soon as executeUpdate
		// returns, without checking the row count. SQL errors are both recorded and rethrown.
		RequestStatus reqStatus = new RequestStatus();
		Connection        con         = null;
		ResultSet         rs          = null;
		PreparedStatement pstm        = null;

		String            id          = autoCaseId;
		CommonDao         commonDao   = new CommonDao();
		java.sql.Timestamp timeStamp  = commonDao.getDateTime();

		try
		{
			con                   = ADSConnectionPool.getConnection();
			String stepType       = testCasesVo.getValidationTypeId();
			// An empty step name is stored as null, so a nameless step reads back as null rather
			// than as an empty string.
			String stepName       = testCasesVo.getStepName().equals("") ? null : testCasesVo.getStepName();
			String description    = testCasesVo.getStepDescription();
			String stepExpectedResult     = testCasesVo.getExpectedResult();
			String stepActualResult     = testCasesVo.getActualResult();
			String stepComments       = testCasesVo.getTestStepComments();
			String createdBy      = testCasesVo.getCreatedBy();
			// Eleven markers in order: test case id, type, name, description, expected, actual,
			// comments, creator, created time, modifier, modified time.
			pstm                  = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.insertvalidationstepdtls"));
			pstm.setString(1, id);
			pstm.setString(2, stepType);
			pstm.setString(3, stepName);
			pstm.setString(4, description);
			pstm.setString(5, stepExpectedResult);
			pstm.setString(6, stepActualResult);
			pstm.setString(7, stepComments);
			pstm.setString(8, createdBy);
			pstm.setTimestamp(9, timeStamp);
			pstm.setString(10, createdBy);
			pstm.setTimestamp(11, timeStamp);
			pstm.executeUpdate();
			reqStatus.setRequestSuccess(true);
		}
		catch (SQLException sqlException)
		{
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage(sqlException.getMessage());

			logger.error(ApplicationUtil.escapeJava("Exception occured in Method:insertValidationStep with testcasesvo:" + testCasesVo + "autoCaseId:" + autoCaseId), sqlException);
			throw new DaoException("Exception occured in Method:insertValidationStep with testcasesvo:" + testCasesVo + "autoCaseId:" + autoCaseId +sqlException.getMessage());
		}
		finally
		{
			ADSConnectionPool.release(rs, pstm, con);

		}

		return reqStatus;

	}


	/**
	 * get the validation steps of a test case
	 * 
	 * @param autoCaseId
	 * @return list of validation steps
	 * 
	 * @throws DaoException
	 */
	public List getValidationStepsDetails(String autoCaseId) throws DaoException {

		// Each row becomes a TestCasesVo used as a step holder. The step description goes into the
		// general description field, whereas loadValidationStepsDetails puts it into the step
		// description field. Callers must read the field that matches the method they used.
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
			// autoCaseId must parse as an int. A NumberFormatException here is not converted to
			// DaoException.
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
			logger.error(ApplicationUtil.escapeJava(
					"Exception occured in Method:getValidationStepsDetails with autoCaseId:" + autoCaseId),
					sqlException);
			throw new DaoException(
					"Exception occured in Method:getValidationStepsDetails with autoCaseId:" + autoCaseId +
					sqlException.getMessage());
		} finally {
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

		// Uses if instead of while, so at most one step is returned even when several rows match.
		// Null means no match.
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
		// Updates a step identified by the stepId argument. The VO's validation type id is bound
		// as the third value. The request is marked successful whatever the affected row count,
		// and SQL errors are rethrown as DaoException.
		RequestStatus reqStatus = new RequestStatus();
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		CommonDao commonDao = new CommonDao();
		Timestamp timeStamp = commonDao.getDateTime();
		try {
			con = ADSConnectionPool.getConnection();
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
			pstm.setInt(9, Integer.parseInt(stepId));
			pstm.executeUpdate();
			reqStatus.setRequestSuccess(true);
		} catch (SQLException sqlException) {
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
		// Returns true once the delete statement has run, even when no row had that step id. SQL
		// errors become DaoException, so false is never returned.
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

		// Builds the two sheets of the project or table test case export from one joined query
		// that yields a row per step. The result holds TEST_CASES_ARRAY and TEST_STEPS_ARRAY, each
		// a list of column-ordered maps.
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
			// Only table, in any case, selects the table type; every other testLevel selects the
			// project type.
			if (testLevel.equalsIgnoreCase("table")) {
				pstm.setInt(2, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
			} else {
				pstm.setInt(2, Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID));
			}
			rs = pstm.executeQuery();

			while (rs.next()) {
				String testCaseLabel = rs.getString("TESTCASE_LABEL");
				String testCaseName = rs.getString("TESTCASE_NAME");
				// HTML in the rich text columns is reduced to plain text for the spreadsheet
				// cells, while names, types, users and dates are copied as stored.
				String testSqlScript = ApplicationUtil.getPlainTextFromHTML(rs.getString("TC_SQL_SCRIPT"));
				String testCaseDesc = ApplicationUtil.getPlainTextFromHTML(rs.getString("TC_DESCRIPTION"));
				String testType = rs.getString("TC_TYPE_NAME");
				String tcExpectedResult = ApplicationUtil.getPlainTextFromHTML(rs.getString("TC_EXPECTED_RESULT"));
				String tcActualResult = ApplicationUtil.getPlainTextFromHTML(rs.getString("TC_ACTUAL_RESULT"));
				String tcTestComments = ApplicationUtil.getPlainTextFromHTML(rs.getString("TC_TEST_COMMENTS"));
				String tcCreatedBy = rs.getString("TC_CREATED_BY");
				// The column alias is spelled TC_CRREATED_DATE and must match the query text
				// exactly, or getString throws.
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

				// A new map is created for every row, but it is only added to the list when the
				// test case name has not been seen.
				testCaseMap = new LinkedHashMap<String, String>();

				// A test case appears once on the first sheet, although the join repeats it for
				// each step. Duplicates are detected by name, so two test cases sharing a name
				// collapse into the first one read. contains is a linear scan, so cost grows with
				// the number of test cases.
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

				testStepsMap = new LinkedHashMap<String, String>();

				// Rows whose step name is null or a single space add nothing to the steps sheet,
				// so a test case row without a step only feeds the first sheet.
				if (stepName != null && !stepName.equalsIgnoreCase(" ")) {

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
			// The LinkedHashMap keeps insertion order, so the test case sheet stays ahead of the
			// step sheet for the writer.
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
		// Adds every sheet row as a new test case in one batch and returns a status with no ids.
		// Positions 4, 6 and 9 are bound to the fixed strings Pass, Low and 1 for every row.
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
			// Each row binds the same thirteen markers and is added to the batch; nothing reaches
			// the database until executeBatch.
			for (TestCasesVo testCasesVo : testCasesList) {
				pstm.setString(1, testCasesVo.getTestCaseLabel());
				pstm.setString(2, testCasesVo.getTestTypeName());
				pstm.setString(3, testCasesVo.getTestCaseName());
				pstm.setString(4, "Pass");
				pstm.setString(5, testCasesVo.getValidationStepType());
				pstm.setString(6, "Low");
				pstm.setString(7, testCasesVo.getTestSQLScript());
				pstm.setString(8, testCasesVo.getDescription());
				pstm.setString(9, "1");
				pstm.setString(10, testCasesVo.getCreatedBy());
				pstm.setTimestamp(11, timeStamp);
				pstm.setString(12, testCasesVo.getCreatedBy());
				pstm.setTimestamp(13, timeStamp);
				pstm.addBatch();
			}

			pstm.executeBatch();
			// getUpdateCount is compared with the list size: equal gives Success, anything else
			// Partially inserted. Both outcomes set requestSuccess to true.
			int testCaseInserted = pstm.getUpdateCount();
			rs = pstm.getGeneratedKeys();
			while (rs.next()) {
				id = rs.getString(1);
			}
			if (testCaseInserted == testCasesList.size()) {
				retRS.setRequestSuccess(true);
				retRS.setStatusMessage("Success");
			} else {
				retRS.setRequestSuccess(true);
				retRS.setStatusMessage("Partially inserted");
			}

		} catch (SQLException e) {
			// Only the message is logged. The status returned is the freshly built RequestStatus
			// with none of its fields set.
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
		// Updates existing test cases from sheet rows in one batch, keyed by each VO's test case
		// id, which must parse as an int. Equal batch length and list size give Success, otherwise
		// Partially inserted; both report success. SQL errors are rethrown.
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
			// The name is bound second and the type third here, the reverse of the insert order in
			// the method above.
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
		// Writes map test case rows from a sheet in one batch. Position 7 is an empty string,
		// position 9 is 2, and position 14 is the VO's test case id. The result handling is the
		// same as in insertTestCaseExistedSheetData.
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
				pstm.setString(7, "");
				pstm.setString(8, testCasesVo.getDescription());
				pstm.setString(9, "2");
				pstm.setString(10, testCasesVo.getCreatedBy());
				pstm.setTimestamp(11, timeStamp);
				pstm.setString(12, testCasesVo.getCreatedBy());
				pstm.setTimestamp(13, timeStamp);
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

		// Runs selectautocaseid with no parameters and links projectId to every TESTCASE_ID it
		// returns. The testCaseId argument appears only in log and error text. The value returned
		// is the local autoCaseId, which is never reassigned.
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
			rs = pstm.executeQuery();
			while (rs.next()) {
				id = rs.getString("TESTCASE_ID");
				pstm1 = con
						.prepareStatement(
								QueryReader
										.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.insertprojidautocaseid"));
				// Both values are bound as strings, project id first and test case id second.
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
		return autoCaseId;
	}

	public HashMap<String, String> getTestCasesIds(String projectId) throws DaoException {
		// Maps lower-cased test case name to id for a project, so names from a spreadsheet can be
		// matched without regard to case. Two names that differ only in case keep the id read
		// last. A null name throws NullPointerException on toLowerCase, which is not caught.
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
	 * Lower-case name to id map for a mapping's test cases. When useConnection is true and con is
	 * given, the caller's connection is used and left open. Otherwise a pooled one is taken,
	 * useConnection is set false, and finally releases it.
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
				testCaseIds.put("" + testCaseName.toLowerCase(), id);
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in Method:getMapTestCasesIds with mapId:" + mapId), sqlException);
			throw new DaoException("Exception occured in Method:getMapTestCasesIds with mapId:" + mapId
					+ sqlException.getMessage());
		} finally {
			// Statement and result set are always released; the connection only when this method
			// opened it.
			ADSConnectionPool.release(rs, pstm);
			if(!useConnection){
				ADSConnectionPool.release(con);
			}
		}
		return testCaseIds;
	}

	/**
	 * Imports step rows for one test case. Steps whose name matches a stored one exactly are
	 * updated, the rest are inserted, each group in its own batch. A status is returned or
	 * DaoException thrown.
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

			// Name to id of the steps already stored. Matching is case-sensitive here, unlike
			// getStepIdNameByCaseId, which lower-cases the names.
			while (rs.next()) {
				stepId = rs.getString("STEP_ID");
				stepName = rs.getString("STEP_NAME");
				stepIds.put(stepName, stepId);
			}

			for (TestCasesVo steps : testStepsList) {
				// Matched rows take the stored step id, so the update batch can target them by id.
				if (stepIds.containsKey(steps.getStepName())) {
					steps.setStepId(stepIds.get(steps.getStepName()));
					existedStepsList.add(steps);
				} else {
					notExistedStepsList.add(steps);
				}
			}

			pstm1 = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.insertvalidationstepdtls"));

			for (TestCasesVo testCasesVo : notExistedStepsList) {
				// Eight markers are bound here, with loginUser as creator and modifier and one
				// shared timestamp.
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
			// The insert statement is closed before the update statement is prepared, and pstm2 is
			// released in finally.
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
			// Only inserts are counted. With 5 rows of which 2 already existed, the insert batch
			// returns 3 results. Since 3 differs from 5, the message is Partially inserted even
			// though all 5 rows were written.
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
			// pstm was left open after the name lookup and is released here; pstm2 goes with rs
			// and con.
			ADSConnectionPool.release(pstm);
			ADSConnectionPool.release(rs, pstm2, con);

		}
		return retRS;
	}

	/**
	 * Inserts one mapping test case with status, priority, extendable and approved values, and
	 * links it to the VO's map id. When the VO carries an object id, that object's workflow status
	 * is cleared with action UPDATED on the same connection.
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
			// An empty name is stored as null, as in insertTestCase.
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
				// The insert statement is released before pstm is reused for the link insert.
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
				// deleteWorkFlowStatus receives the VO's object id, the mapping type, UPDATED and
				// this connection with true, and it runs only when the VO's object id is
				// non-empty.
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
			// The exception is appended to the message string here rather than passed as the
			// throwable, so no stack trace is logged.
			logger.error("Exception occured in Method:insertMapTestCase with testcasesvo:" + testCasesVo + sqlException);
			throw new DaoException("Exception occured in Method:insertMapTestCase with testcasesvo:" + testCasesVo
					+ sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		
		return reqStatus;
	}

	/**
	 * Lists the test cases shown on a mapping's grid. These are the mapping's own test cases plus
	 * those of its project and of tables, each tagged with a level letter. Project and table rows
	 * are flagged when the mapping already holds a copy.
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

			// The first pass collects the root ids of the mapping's test cases. A project or table
			// test case whose id is among them counts as copied into this mapping. Null root ids
			// are skipped.
			while (rs.next()) {
				String rootId = rs.getString("TESTCASE_ROOT_ID");
				if (rootId != null) {
					mapTCLblsList.add(Integer.parseInt(rootId));
				}
			}
			// The first statement is released so pstm can be reused while the connection stays
			// open.
			ADSConnectionPool.release(rs, pstm);

			// pos is pre-incremented, so the seven markers are bound at 1 through 7 in the order
			// the query text expects.
			int pos = 0;
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.selectmapleveltestcase"));
			// The seven positions are mapId three times, then the mapping type, the project type,
			// projectId and the table type.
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
				// The level is M, P or T by the link's object type; any other type leaves it
				// unset.
				if (type == Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID)) {
					testCasesVo.setTestCaseLevel("M");
				} else if (type == Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID)) {
					testCasesVo.setTestCaseLevel("P");
				} else if (type == Integer.parseInt(AMMObjectTypes.SM_TABLE_ID)) {
					testCasesVo.setTestCaseLevel("T");
				}
				// Mapping-level rows are not compared with the root ids, so their copied flag
				// keeps whatever value the VO holds by default.
				if (type == Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID)) {
				} else {
					// The collected root ids are Integers, so the row id is parsed before
					// contains; a string would never match.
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
	 * Loads the edit form data of one mapping test case, or null when no row matches. Description
	 * and comments go through replaceHTMLEscapeCharacters. EXTENDABLE and APPROVED become the
	 * strings true or false.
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
				// Only Y, in any case, gives true; N, null or any other value gives false.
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
	 * Updates a mapping test case, refreshes its root id on rename, and resets the mapping
	 * workflow when an object id is given. SQL errors are recorded in the status and not thrown.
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
			// Releasing the lookup here lets pstm be prepared again on the open connection.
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

			// The fifteenth marker is the test case id that selects the row to update.
			pstm.setInt(15, Integer.parseInt(testCasesVo.getTestCaseId()));

			pstm.executeUpdate();

			// This is a case-insensitive rename check as in editTestCase, but it runs the mapping
			// root id statement.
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
			// rs was released after the name lookup, so only pstm and con remain.
			ADSConnectionPool.release(null, pstm, con);
		}
		return reqStatus;
	}

	/**
	 * Adds one validation step to a mapping test case. The mapping workflow is reset only when a
	 * row was inserted and the VO names an object. SQL errors are recorded in the status, not
	 * thrown.
	 */
	public RequestStatus addMapValidationStep(final TestCasesVo testCasesVo) throws DaoException {

		Connection con = null;
		PreparedStatement pstm = null;
		RequestStatus reqStatus = null;
		reqStatus = new RequestStatus();
		CommonDao commonDao = new CommonDao();
		final Timestamp timeStamp = CommonDao.getDateTime();
		try {
			con = ADSConnectionPool.getConnection();
			final String insertReleaseSql = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.insertmapvalidationstep");
			pstm = con.prepareStatement(insertReleaseSql);

			// An empty step name is stored as null; getStepName must not be null.
			pstm.setString(1, testCasesVo.getStepName().equals("") ? null : testCasesVo.getStepName());
			// The VO's test case id must parse as an int and names the test case the step belongs
			// to.
			pstm.setInt(2, Integer.parseInt(testCasesVo.getTestCaseId()));
			pstm.setString(3, testCasesVo.getValidationStepStatus());
			pstm.setString(4, testCasesVo.getExpectedResult());
			pstm.setString(5, testCasesVo.getActualResult());
			pstm.setString(6, testCasesVo.getStepDescription());
			pstm.setString(7, testCasesVo.getValidationStepType());
			pstm.setString(8, testCasesVo.getCreatedBy());
			pstm.setTimestamp(9, timeStamp);
			pstm.setString(10, testCasesVo.getCreatedBy());
			pstm.setTimestamp(11, timeStamp);
			pstm.setString(12, testCasesVo.getTestStepComments());

			final int insertedCount = pstm.executeUpdate();
			// Both conditions are required: a zero-row insert or an empty object id skips the
			// workflow reset.
			if (insertedCount > 0 && !ApplicationUtil.isNullOrEmpty(testCasesVo.getObjectId())) {
				WorkflowNodeHelper nodeHelper = new WorkflowNodeHelper();
				nodeHelper.deleteWorkFlowStatus(Integer.valueOf(ApplicationUtil.parseInt(testCasesVo.getObjectId())),
						ApplicationUtil.parseInt(AMMObjectTypes.MM_MAPPING_ID),
						WorkflowNode.ActionPerformed.UPDATED, con, true);
			}

			reqStatus.setRequestSuccess(true);
		} catch (final SQLException sqlException) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage(sqlException.getMessage());
			logger.error("Exception Occured in adding the validation step to map test case", sqlException);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}

		return reqStatus;
	}

	// public method to load the validation steps of a test case
	public List loadMapValidationSteps(String testCaseId) throws DaoException {
		// Returns the steps of a mapping test case with external step id and status name, in query
		// order. SQL errors are logged and the list read so far is returned.
		List validationLStepsList = new ArrayList();
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		TestCasesVo testCasesVo = null;
		try {
			con = ADSConnectionPool.getConnection();
			final String loadSourceFieldsSql = QueryReader.getDBQuery(
				"com.brivonix.mappingmanager.dao.testcasesdao.getmapvalidationsteps");
			pstm = con.prepareStatement(loadSourceFieldsSql);

			pstm.setInt(1, Integer.parseInt(testCaseId));

			rs = pstm.executeQuery();
			while (rs.next()) {
				testCasesVo = new TestCasesVo();
				testCasesVo.setStepId(rs.getString("STEP_ID"));
				testCasesVo.setExternalStepId(rs.getString("EXTERNAL_STEP_ID"));
				testCasesVo.setStepName(rs.getString("STEP_NAME"));
				testCasesVo.setExpectedResult(rs.getString("EXPECTED_RESULT"));
				testCasesVo.setActualResult(rs.getString("ACTUAL_RESULT"));
				testCasesVo.setValidationStepStatus(rs.getString("STATUS_NAME"));
				testCasesVo.setStepDescription(rs.getString("DESCRIPTION"));
				testCasesVo.setValidationStepType(rs.getString("VALIDATION_TYPE_NAME"));
				testCasesVo.setCreatedBy(rs.getString("CREATED_BY"));
				testCasesVo.setCreatedDate(rs.getString("CREATED_DATE"));
				testCasesVo.setModifiedBy(rs.getString("MODIFIED_BY"));
				testCasesVo.setModifiedDate(rs.getString("MODIFIED_DATE"));
				validationLStepsList.add(testCasesVo);
			}
		} catch (final SQLException sqlException) {

			logger.error("Exception Occured in loading the test case validation details", sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return (validationLStepsList);
	}

	// public method to delete the validation step of a map test case.
	public RequestStatus deleteMapValidationStep(String stepId) throws DaoException {
		// The helper is asked for the step's owning object before the row is deleted. The workflow
		// reset then uses that object's id with the mapping type. It runs only when a row was
		// deleted and the helper returned a VO.
		Connection con = null;
		PreparedStatement pstm = null;
		RequestStatus reqStatus = null;
		reqStatus = new RequestStatus();
		try {
			con = ADSConnectionPool.getConnection();
			ProjectTestCasesHelper projectTestCasesHelper = new ProjectTestCasesHelper();
			TestCasesVo tcVo = projectTestCasesHelper.getTestCaseObjectDetails(ApplicationUtil.parseInt(stepId));
			final String dltMapSql = QueryReader
				.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.deletemapvalidationstep");
			pstm = con.prepareStatement(dltMapSql);
			pstm.setInt(1, Integer.parseInt(stepId));
			final int count = pstm.executeUpdate();
			if (count > 0 && tcVo != null) {
				WorkflowNodeHelper nodeHelper = new WorkflowNodeHelper();
				nodeHelper.deleteWorkFlowStatus(Integer.valueOf(ApplicationUtil.parseInt(tcVo.getObjectId())),
						ApplicationUtil.parseInt(AMMObjectTypes.MM_MAPPING_ID),
						WorkflowNode.ActionPerformed.UPDATED, con, true);
			}

			reqStatus.setRequestSuccess(true);
		} catch (final SQLException sqlException) {
			reqStatus.setRequestSuccess(false);
			// toString is used, so the message carries the exception class name as well as its
			// text.
			reqStatus.setStatusMessage(sqlException.toString());
			logger.error("Exception Occured in deleting the map levle validation step of test case",
					sqlException);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}

		return reqStatus;
	}

	// public method to delete the map testcase 
	public RequestStatus deleteMapTestCase(String testCaseId, String testCaseName, String mapId) throws DaoException {
		// Deletes a mapping test case in dependent order: its object link, its steps, its document
		// rows and then the test case row. It then removes the document file on disk and resets
		// the mapping workflow if the test case row was deleted.
		Connection con = null;
		PreparedStatement pstm = null;
		RequestStatus reqStatus = null;
		reqStatus = new RequestStatus();
		try {
			con = ADSConnectionPool.getConnection();

			// delete the test case from the object table
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.deletetcfromobjecttbl"));
			pstm.setInt(1, Integer.parseInt(testCaseId));
			pstm.executeUpdate();
			// Each statement is released before pstm is prepared again, so only one statement is
			// open at a time.
			ADSConnectionPool.release(pstm);

			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.dlttestcaseteps"));
			pstm.setInt(1, Integer.parseInt(testCaseId));
			pstm.executeUpdate();
			ADSConnectionPool.release(pstm);

			// delete the documents of the test case
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.dlttestcasedoc"));
			pstm.setInt(1, Integer.parseInt(testCaseId));
			pstm.executeUpdate();
			ADSConnectionPool.release(pstm);

			// below code is to delete testcase in testcasetbl
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.dlttestcase"));
			pstm.setInt(1, Integer.parseInt(testCaseId));

			final int deletedCount = pstm.executeUpdate();

			MappingHelper mappingHelper = new MappingHelper();
			// The returned text is split on underscores, and only the first two pieces are used.
			// For Sales_Load the folder names are Sales and Load, the latter followed by the map
			// version.
			String names = mappingHelper.getProjandMapNameByMapId(mapId);
			String projName = names.split("_")[0];
			String mapName = names.split("_")[1];

			// The map name gets the version appended with no separator, so the folder name is the
			// map name immediately followed by the version text.
			MappingDao mappingDao = new MappingDao();
			String version = mappingDao.getMapVersion(mapId);
			mapName = mapName + version;

			// build the path of the test case document under the Projects folder, then delete it
			String docPath = ApplicationUtil.getDocumentsBasePath();
			String testCaseDocsPath = docPath + ApplicationUtil.AMM_FILE_SEPERATOR + "Projects"
					+ ApplicationUtil.AMM_FILE_SEPERATOR + projName + ApplicationUtil.AMM_FILE_SEPERATOR
					+ mapName + ApplicationUtil.AMM_FILE_SEPERATOR + "TESTCASE_DOCS";
			// testCaseName comes from the caller and is appended to the folder path, so the
			// containment check runs before anything is deleted.
			String filePath = testCaseDocsPath + ApplicationUtil.AMM_FILE_SEPERATOR + testCaseName;

			// A name such as ../x resolves outside TESTCASE_DOCS, so only an error is logged and
			// no file is removed. The database rows are already deleted at this point either way.
			if (isWithinFolder(testCaseDocsPath, filePath)) {
				ProjectTestCasesHelper projectTestCasesHelper = new ProjectTestCasesHelper();
				projectTestCasesHelper.deleteTestCaseDocx(filePath);
			} else {
				logger.error("Test case document path is outside the test case documents folder");
			}

			// deletedCount is the row count of the final delete only; the earlier deletes do not
			// decide the workflow reset.
			if (deletedCount > 0) {
				WorkflowNodeHelper nodeHelper = new WorkflowNodeHelper();
				nodeHelper.deleteWorkFlowStatus(Integer.valueOf(ApplicationUtil.parseInt(mapId)),
						ApplicationUtil.parseInt(AMMObjectTypes.MM_MAPPING_ID),
						WorkflowNode.ActionPerformed.UPDATED, con, true);
			}

			reqStatus.setRequestSuccess(true);
		} catch (final SQLException sqlException) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage(sqlException.toString());
			logger.error("Exception Occured in deleting the map levle test case",
					sqlException);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}

		return reqStatus;
	}

	/**
	 * Canonical paths resolve dot segments and symbolic links before the prefix test. A separator
	 * is appended to the base, so a sibling such as docs/TESTCASE_DOCS2/a does not count as inside
	 * docs/TESTCASE_DOCS. An IOException during resolution answers false.
	 */
	private static boolean isWithinFolder(String folderPath, String filePath) {
		try {
			String base = new File(folderPath).getCanonicalPath();
			String target = new File(filePath).getCanonicalPath();
			return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	// public method to load the details of a selected validation step
	public TestCasesVo loadSelectedMapValidationDtls(String stepId) throws DaoException {
		// Always returns a VO, created before the query. When no row matches or an SQL error
		// occurs, the VO comes back with no fields set.
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		TestCasesVo testCasesVo = new TestCasesVo();

		try {
			con = ADSConnectionPool.getConnection();
			final String loadSourceFieldsSql = QueryReader.getDBQuery(
					"com.brivonix.mappingmanager.dao.testcasesdao.getmapvalidationstepdtls");
			pstm = con.prepareStatement(loadSourceFieldsSql);

			pstm.setInt(1, Integer.parseInt(stepId));

			rs = pstm.executeQuery();
			if (rs.next()) {
				testCasesVo.setStepId(rs.getString("STEP_ID"));
				testCasesVo.setStepName(rs.getString("STEP_NAME"));
				testCasesVo.setExpectedResult(rs.getString("EXPECTED_RESULT"));
				testCasesVo.setActualResult(rs.getString("ACTUAL_RESULT"));
				testCasesVo.setValidationStepStatus(rs.getString("STATUS_NAME"));
				testCasesVo.setStepDescription(rs.getString("DESCRIPTION"));
				testCasesVo.setValidationStepType(rs.getString("VALIDATION_TYPE_NAME"));
				testCasesVo.setTestStepComments(rs.getString("TEST_STEP_COMMENTS"));
				testCasesVo.setCreatedBy(rs.getString("CREATED_BY"));
				testCasesVo.setCreatedDate(rs.getString("CREATED_DATE"));
				testCasesVo.setModifiedBy(rs.getString("MODIFIED_BY"));
				testCasesVo.setModifiedDate(rs.getString("MODIFIED_DATE"));
			}
		} catch (final SQLException sqlException) {
			logger.error("Exception Occured in loading the selected validation step details", sqlException);
		}

		finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return (testCasesVo);
	}

	// public method to update the map validation step details
	public RequestStatus updateMapValidationStep(TestCasesVo testCasesVo) throws DaoException {
		// Updates a mapping step by the VO's step id. Position 7 takes getCreatedBy from the VO.
		// The workflow is reset after a positive update count when an object id is present.
		Connection con = null;
		PreparedStatement pstm = null;
		RequestStatus reqStatus = null;
		reqStatus = new RequestStatus();
		CommonDao commonDao = new CommonDao();
		// getDateTime is called statically, so the commonDao instance built above plays no part in
		// the stamp.
		final Timestamp timeStamp = CommonDao.getDateTime();
		try {
			con = ADSConnectionPool.getConnection();
			final String updateSql = QueryReader.getDBQuery(
					"com.brivonix.mappingmanager.dao.testcasesdao.editmapvalidationstep");
			pstm = con.prepareStatement(updateSql);
			pstm.setString(1, testCasesVo.getStepName());
			pstm.setString(2, testCasesVo.getValidationStepStatus());
			pstm.setString(3, testCasesVo.getStepDescription());
			pstm.setString(4, testCasesVo.getExpectedResult());
			pstm.setString(5, testCasesVo.getActualResult());
			pstm.setString(6, testCasesVo.getValidationStepType());
			pstm.setString(7, testCasesVo.getCreatedBy());
			pstm.setTimestamp(8, timeStamp);
			pstm.setString(9, testCasesVo.getTestStepComments());
			pstm.setInt(10, Integer.parseInt(testCasesVo.getStepId()));

			final int updatedCount = pstm.executeUpdate();
			if (updatedCount > 0 && !ApplicationUtil.isNullOrEmpty(testCasesVo.getObjectId())) {
				WorkflowNodeHelper nodeHelper = new WorkflowNodeHelper();
				nodeHelper.deleteWorkFlowStatus(Integer.valueOf(ApplicationUtil.parseInt(testCasesVo.getObjectId())),
						ApplicationUtil.parseInt(AMMObjectTypes.MM_MAPPING_ID),
						WorkflowNode.ActionPerformed.UPDATED, con, true);
			}

			reqStatus.setRequestSuccess(true);
		} catch (final SQLException sqlException) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage(sqlException.getMessage());
			logger.error("Exception Occured in update map validation step", sqlException);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}

		return reqStatus;
	}
	/**
	 *
	 * Description This DAO Layer method is used to <code>Export map
	 * test cases </code>
	 *
	 * Programming Logic: For Exporting the map test cases
	 *
	 *
	 * @param mapId
	 * @return Map of export sheet data (key value headers, test cases, test steps, test case key values)
	 * @exception DaoException
	 *
	 */
	public Map<String, List> exportMapTestCases(final String mapId) throws DaoException {

		// Builds the mapping export. The test case and step sheets are as in
		// exportProjectTestCases, with priority, status and extendable columns added. Key value
		// data is added grouped by test case name, together with the headers of the largest group.
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		Map<String, String> testCaseMap = null;
		Map<String, String> testStepsMap = null;
		List<Map> testCaseList = null;
		List<Map> testStepsList = null;
		List<Map> testCaseKeyValues = null;
		Map<String, String> testCaseIds = null;
		List testCaseNamesList = null;
		LinkedHashMap<String, List> testExcelDataMap = null;
		MasterBagDao masterBagDao = null;
		try {
			masterBagDao = new MasterBagDao();
			testCaseNamesList = new ArrayList();
			testCaseList = new ArrayList<Map>();
			testStepsList = new ArrayList<Map>();
			testExcelDataMap = new LinkedHashMap<String, List>();
			testCaseKeyValues = new ArrayList<Map>();
			testCaseIds = new HashMap<>();

			// The test case plan type is the object type under which test case key values are
			// stored; it is passed to retrieveKeyValues.
			final String objectTypeId = AMMObjectTypes.TESTCASE_PLAN_ID;
			con = ADSConnectionPool.getConnection();
			final String selectSql = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.sltmaptestcasesdetailstoexport");

			pstm = con.prepareStatement(selectSql);

			pstm.setInt(1, Integer.parseInt(mapId));
			pstm.setInt(2, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));
			rs = pstm.executeQuery();
			while (rs.next()) {
				// Id to name of each exported test case. It is used both to request key values by
				// id and to group them by name.
				testCaseIds.put(rs.getString("TESTCASE_ID"), rs.getString("TESTCASE_NAME"));
				String testCaseLabel = rs.getString("TESTCASE_LABEL");
				final String testCaseName = rs.getString("TESTCASE_NAME");
				final String testSqlScript = ApplicationUtil.getPlainTextFromHTML(rs.getString("TC_SQL_SCRIPT"));
				final String testCaseDesc = ApplicationUtil.getPlainTextFromHTML(rs.getString("TC_DESCRIPTION"));
				final String testType = rs.getString("TC_TYPE_NAME");
				final String tcExpectedResult = ApplicationUtil.getPlainTextFromHTML(rs.getString("TC_EXPECTED_RESULT"));
				final String tcActualResult = ApplicationUtil.getPlainTextFromHTML(rs.getString("TC_ACTUAL_RESULT"));
				final String tcTestComments = ApplicationUtil.getPlainTextFromHTML(rs.getString("TC_TEST_COMMENTS"));
				final String tcPriorityName = rs.getString("TC_PRIORITY_NAME");
				final String tcStatusName = rs.getString("TC_TEST_STATUS_NAME");
				final String tcExtendable = rs.getString("TC_EXTENDABLE");
				final String tcCreatedBy = rs.getString("TC_CREATED_BY");
				final String tcCreatedDate = rs.getString("TC_CRREATED_DATE");
				final String tcModifiedBy = rs.getString("TC_MODIFIED_BY");
				final String tcModifiedDate = rs.getString("TC_MODIFIED_DATE");

				final String tsStepType = rs.getString("TS_VALIDATION_TYPE_NAME");
				final String stepName = rs.getString("TS_STEP_NAME");
				final String description = ApplicationUtil.getPlainTextFromHTML(rs.getString("TS_DESCRIPTION"));
				final String tsStatusName = rs.getString("TS_STATUS_NAME");

				final String tsActualResult = ApplicationUtil.getPlainTextFromHTML(rs.getString("TS_ACTUAL_RESULT"));
				final String tsExpectedResult = ApplicationUtil.getPlainTextFromHTML(rs.getString("TS_EXPECTED_RESULT"));
				final String tsTestComments = ApplicationUtil.getPlainTextFromHTML(rs.getString("TS_TEST_STEP_COMMENTS"));

				final String tsCreatedBy = rs.getString("TS_CREATED_BY");
				final String tscreatedDate = rs.getString("TS_CREATED_DATE");
				final String tsmodifiedBy = rs.getString("TS_MODIFIED_BY");
				final String tsmodifiedDate = rs.getString("TS_MODIFIED_DATE");

				testCaseMap = new LinkedHashMap<String, String>();
				// As in the project export, the first row of each name fills the test case sheet
				// and later rows with the same name only add steps.
				if (!testCaseNamesList.contains(testCaseName)) {
					testCaseMap.put("Test Case Label", testCaseLabel);
					testCaseMap.put("Test Case Name", testCaseName);
					testCaseMap.put("Type of Testing", testType);
					testCaseMap.put("Test SQL Script", testSqlScript);
					testCaseMap.put("Description", testCaseDesc);
					testCaseMap.put("Actual Result", tcActualResult);
					testCaseMap.put("Expected Result", tcExpectedResult);
					testCaseMap.put("Testing Comments", tcTestComments);
					testCaseMap.put("Priority", tcPriorityName);
					testCaseMap.put("Status", tcStatusName);
					testCaseMap.put("Extendable", tcExtendable);

					testCaseMap.put("Created By", tcCreatedBy);
					testCaseMap.put("Created Date", tcCreatedDate);
					testCaseMap.put("Modified By", tcModifiedBy);
					testCaseMap.put("Modified Date", tcModifiedDate);
					testCaseNamesList.add(testCaseName);
					testCaseList.add(testCaseMap);
				}

				testStepsMap = new LinkedHashMap<String, String>();

				if ((stepName != null) && !stepName.equalsIgnoreCase(" ")) {
					testStepsMap.put("Test Case Name", testCaseName);
					testStepsMap.put("Validation Type", tsStepType);
					testStepsMap.put("Validation Step Name", stepName);
					testStepsMap.put("Status", tsStatusName);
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
			// The query's resources are released before the key value lookup, and finally later
			// calls release on the same objects again.
			ADSConnectionPool.release(rs, pstm, con);
			List<KeyValue> keyValueHeaders = new ArrayList<KeyValue>();

			// Get all the key value pairs and display with whatever the key value
			// pair showing up in the table
			List<KeyValue> retrieveKeyValues = masterBagDao.retrieveKeyValues(testCaseIds.keySet().toString(),
					objectTypeId);

			Map<String, List<KeyValue>> testCaseSystemKeyValues = new HashMap<String, List<KeyValue>>();
			for (KeyValue keyValue : retrieveKeyValues) {

				// Key values are grouped under the test case name found for their object id. A
				// value whose id is not among the exported ones is grouped under a null key.
				List<KeyValue> keyValues = testCaseSystemKeyValues.get(testCaseIds.get(keyValue.getObjectId()));
				if (keyValues == null) {
					keyValues = new ArrayList<>();
				}
				keyValues.add(keyValue);
				testCaseSystemKeyValues.put(testCaseIds.get(keyValue.getObjectId()), keyValues);
			}
			// The grouped map becomes the single element of TEST_CASE_KEYVALUES, and it is added
			// only when at least one key value was found.
			if (!testCaseSystemKeyValues.isEmpty()) {
				testCaseKeyValues.add(testCaseSystemKeyValues);

				int keyValueHeaderSize = 0;
				// The headers come from the test case with the most key values. With counts 2, 5
				// and 5, the first 5 met in HashMap iteration order wins, because only a strictly
				// larger count replaces the current headers.
				for (Map.Entry<String, List<KeyValue>> testCaseName : testCaseSystemKeyValues.entrySet()) {
					if (testCaseName.getValue().size() > keyValueHeaderSize) {
						keyValueHeaders.clear();
						keyValueHeaders.addAll(testCaseName.getValue());
						keyValueHeaderSize = testCaseName.getValue().size();
					}
				}
			}

			// The headers are put even when empty, so the writer always finds all four keys.
			testExcelDataMap.put("KEY_VALUE_HEADERS", keyValueHeaders);
			testExcelDataMap.put("TEST_CASES_ARRAY", testCaseList);
			testExcelDataMap.put("TEST_STEPS_ARRAY", testStepsList);
			testExcelDataMap.put("TEST_CASE_KEYVALUES", testCaseKeyValues);

		} catch (final SQLException e) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in method: "
					+ "exportMapTestCases" + " with mapId : " + mapId + "  "), e);
			throw new DaoException("Exception occured in method: " + "exportMapTestCases"
					+ " with mapId : " + mapId + "  " + e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return testExcelDataMap;
	}

	
	/**
	 * Inserts map test cases from a sheet in one batch without reading back ids. Positions 7 and 9
	 * are fixed to an empty string and 2. SQL errors are only logged, which leaves the returned
	 * status unset.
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
			// Equal lengths give Success; otherwise the message is Partially inserted, and both
			// set success.
			int[] testCaseInserted = pstm.executeBatch();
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
			// pstm1 is never prepared in this method, so the second call releases a null statement
			// along with rs and con.
			ADSConnectionPool.release(pstm);
			ADSConnectionPool.release(rs, pstm1, con);
		}
		return retRS;
	}

	/**
	 * Runs selectautoincrementids, keeps the TESTCASE_ID of the last row, and links that id to
	 * mapId; the testCaseId argument is not bound. The connection is taken before the try, so a
	 * failure to get one propagates. SQL errors are only logged, and the id read so far is
	 * returned.
	 */
	public String getTestCaseIdbyName(String testCaseId, String mapId) throws DaoException {

		Connection con = null;
		PreparedStatement pstm = null, pstm1 = null;
		ResultSet rs = null;
		String id = "";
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
	 * The map-level version of insertTestStepsSheetData. It uses the same split by exact step name
	 * and the same separate insert and update batches, with status and results bound too. The
	 * message follows the same rule, based on the insert count against the whole list.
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
			 // autoCaseId is bound as a string to find the steps already stored for it.
			 pstm.setString(1, autoCaseId);
			 rs = pstm.executeQuery();
			 while (rs.next())
			 {
				 stepId = rs.getString("STEP_ID");
				 stepName = rs.getString("STEP_NAME");	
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
			// Eleven markers per new step, with loginUser and one timestamp for both creator and
			// modifier.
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
			// The eighth and ninth markers are the modification time and the stored step id that
			// the update targets.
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
				pstm2.setInt(9, Integer.parseInt(testCasesVo.getStepId()));
				pstm2.addBatch();
			}
			pstm2.executeBatch();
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
	 * Copies the checked test cases into a mapping together with their steps, documents and key
	 * values. Each copy is renamed so its name is unique among the mapping's test cases. SQL
	 * errors are recorded in the status, not thrown.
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
		
		// Names already on the target mapping. Every new copy's name is appended, so two copies
		// made in one call cannot get the same name.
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

            // The name lookup's resources are released before pstm is reused for the source test
            // case query.
            ADSConnectionPool.release(rs, pstm);

			// checkedTestCaselist is a comma-separated id list, and each id must parse as an int.
			String[] checkedTestCaseIds = checkedTestCaselist.split(",");
			// The statements are prepared once before the loop and rebound for each test case,
			// which avoids preparing them again for every copy.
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
					// A trailing underscore-plus-digits suffix is dropped before numbering: Load_3
					// becomes Load, while Load_v and Load stay whole.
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
                    // Numbering starts at 1. If the mapping has Load and Load_1, the check of Load
                    // fails, then Load_1 fails, and Load_2 is free, so the copy is named Load_2.
                    // The loop ends once the current candidate is absent from the list.
                    while (!isExist) {
                        if (isExistInMapTestCases(tcName, mapTestCaseNamesList)) {
                            tcName = tcName1 + "_" + i;
                        } else {
                            isExist = true;
                        }
                        i++;
                    }

                    testCaseName = tcName;
                    mapTestCaseNamesList.add(testCaseName);

					pstmInsertTC.setString(3, testCaseName);
					// Status and priority are not carried over; positions 4 and 5 are bound to
					// null.
					pstmInsertTC.setString(4, null);
					pstmInsertTC.setString(5, null);
					pstmInsertTC.setString(6, rs.getString("TEST_SQL_SCRIPT"));
					pstmInsertTC.setString(7, rs.getString("DESCRIPTION"));
					pstmInsertTC.setString(8, createdBy);
					pstmInsertTC.setTimestamp(9, timeStamp);
					pstmInsertTC.setString(10, createdBy);
					pstmInsertTC.setTimestamp(11, timeStamp);
					// Position 12 receives the source test case id, so the copy records which test
					// case it came from.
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
					// Only the generated key set is released here; rs1 is reused for the step and
					// document reads that follow.
					ADSConnectionPool.release(rs1);

					if(newTestCaseId != null){
					// The link ties the new id to the target mapping under the mapping type.
					pstminsertobjects.setInt(1, Integer.parseInt(mapID));
					pstminsertobjects.setInt(2, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));
					pstminsertobjects.setInt(3, Integer.parseInt(newTestCaseId));
					pstminsertobjects.executeUpdate();

					// Steps are read from the source test case and attached to the new id with a
					// null status.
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
						// A document row is copied only when the file at the stored path exists;
						// rows whose file is missing are skipped without notice.
						File docFile = new SaferFile(objName);
						if (docFile.exists()) {
							String names = mappingHelper.getProjandMapNameByMapId(mapID);
							String projName = names.split("_")[0];
							String mapName = names.split("_")[1];
							MappingDao mappingDao = new MappingDao();
							String version = mappingDao.getMapVersion(mapID);
							mapName = mapName + version;

							String docPath = ApplicationUtil.getDocumentsBasePath();
							String oldFilePath = rs1.getString("TESTCASE_DOC_OBJECT");
							// The target folder is the base path, Projects, the project name, the
							// map name with version, TESTCASE_DOCS and the copy's new name. It
							// ends with a separator so the file name can be appended.
							String newFilePath = docPath + ApplicationUtil.AMM_FILE_SEPERATOR + "Projects"
									+ ApplicationUtil.AMM_FILE_SEPERATOR + projName + ApplicationUtil.AMM_FILE_SEPERATOR
									+ mapName + ApplicationUtil.AMM_FILE_SEPERATOR + "TESTCASE_DOCS"
									+ ApplicationUtil.AMM_FILE_SEPERATOR + testCaseName + ApplicationUtil.AMM_FILE_SEPERATOR;
							// The file name is the text after the last separator in the stored
							// path.
							String fileName = oldFilePath.substring(
									oldFilePath.lastIndexOf(ApplicationUtil.AMM_FILE_SEPERATOR) + 1);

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
							// The new row stores the target folder plus the original file name,
							// with the approval fields copied from the source row.
							pstminserdocx.setString(12, newFilePath + fileName);
							pstminserdocx.setString(13, rs1.getString("APPROVAL_REQD_FLAG"));
							pstminserdocx.setString(14, rs1.getString("APPROVED_BY"));
							pstminserdocx.setTimestamp(15, rs1.getTimestamp("APROVAL_DATETIME"));
							pstminserdocx.setString(16, rs1.getString("DOCUMENT_STATUS"));
							pstminserdocx.setString(17, rs1.getString("OBJECT_DOC_LINK"));
							pstminserdocx.executeUpdate();
							ProjectTestCasesHelper projectTestCasesHelper = new ProjectTestCasesHelper();
							// The file is copied from its stored path into the target folder after
							// its document row has been written.
							projectTestCasesHelper.copyTestCaseDocx(oldFilePath, newFilePath);
						}
					}
					ADSConnectionPool.release(rs1);
					
					KeyValueDao kv = new KeyValueDao();
					// Key values of the source test case are read on this connection under the
					// test case plan type and written for the new id by newVersion, with createdBy
					// as the user.
					List<KeyValue> keyvalue = kv.exportAllKeyvaluesByObjIds(selectedTestCaseId, AMMObjectTypes.TESTCASE_PLAN_ID, con, true);
					kv.newVersion(keyvalue, newTestCaseId, createdBy);
					}
				}
				// The source row's result set is released before the next id reuses pstm.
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
	 * Returns the name of one test case, or null when no row matches. The early return still
	 * passes through finally, so the connection is released.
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
	 * Same as getTestCaseName, for a step name looked up by step id.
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
	
	/**
	 * Adds a document row to a test case after a permission check and a duplicate name check. The
	 * object it is filed under depends on type: mapping, project or table.
	 */
	public RequestStatus addTestCaseDoc(TestCaseDocVo testCaseDocVo, String type) throws DaoException {
		RequestStatus reqStatus = new RequestStatus();
		// Without the create permission, the call returns at once with status number 500 and
		// touches no database resource.
		if (!ApplicationUtil.canCreateMMMapDocuments()) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(500);
			return reqStatus;
		}
		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;
		
		String autoCaseId = testCaseDocVo.getTestCaseId();	
		
		String objectId = "";
		int objectTypeId = 0;
		 
		try {

			con = ADSConnectionPool.getConnection();
			String testDocName = testCaseDocVo.getTestDocName();
			String testDocType = testCaseDocVo.getTestDocType();
			String testDocIntededUseDescr = testCaseDocVo.getTestDocIntededUseDescr();
			String mapId = testCaseDocVo.getMapId(); 
			String projId = testCaseDocVo.getProjId();
			String tableId = testCaseDocVo.getTableId();
			String testDocOwner = testCaseDocVo.getTestDocOwner();
			String AttachDoc = testCaseDocVo.getAttachDoc();
			String ApprovalFlag = testCaseDocVo.getApprovalFlag();
			String aprovalDate = testCaseDocVo.getTestDocApprovalDate();
			String documentLink = testCaseDocVo.getDocumentLink(); 
			
			Timestamp approveTime= null;
			CommonDao commonDao = new CommonDao();
			try {
			
				// new Date(String) parses the text with the deprecated Date rules. A missing date,
				// or any exception such as an unparsable text, falls back to the current time.
				if (aprovalDate != null && !aprovalDate.isEmpty()) {
					Date date = new Date(aprovalDate);
					approveTime = new Timestamp(date.getTime());
				} else {
					approveTime = commonDao.getDateTime();
				}
			
			} catch (Exception e) {
				approveTime = commonDao.getDateTime();
			}
			
			String createdBy = testCaseDocVo.getCreatedBy();
			
			Timestamp timeStamp = commonDao.getDateTime();
			String approvedBy = testCaseDocVo.getApprovedBy();
			
			String documentStatus = testCaseDocVo.getDocumentStatus();

			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.sltmapdocswhrmdocnamemid"));
			pstm.setString(1, testDocName);
			pstm.setInt(2, Integer.parseInt(autoCaseId));

			rs = pstm.executeQuery();
			// A document with the same name on this test case stops the call with DaoException.
			// That is not an SQLException, so it bypasses the handler below and reaches the caller
			// after finally has released the resources.
			if (rs.next()) {
				throw new DaoException("mapDocName is already existed " + testDocName);
			}
			ADSConnectionPool.release(rs, pstm);
			
			
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.insttestcasedocsvalues"));
			
			
			// The type chooses both the object id and its type code; for example, project uses the
			// VO's project id with the project type.
			if (type.equalsIgnoreCase("mapping")) {
				objectId = mapId;
				objectTypeId = Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID);
			} else if (type.equalsIgnoreCase("project")) {
				objectId = projId; 
				objectTypeId = Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID);
			} else if (type.equalsIgnoreCase("table")) {
				objectId = tableId;
				objectTypeId = Integer.parseInt(AMMObjectTypes.SM_TABLE_ID);
			}
			
			
			
			
			pstm.setString(1, testDocName);
			pstm.setString(2, testDocType);
			pstm.setString(3, testDocIntededUseDescr);
			pstm.setString(4, testDocOwner);
			pstm.setInt(5, Integer.parseInt(objectId));
			pstm.setInt(6, objectTypeId);
			pstm.setInt(7, Integer.parseInt(autoCaseId));
			pstm.setTimestamp(8, timeStamp);
			pstm.setString(9, createdBy);
			pstm.setTimestamp(10, timeStamp);
			pstm.setString(11, createdBy);
			pstm.setString(12, AttachDoc);
			pstm.setString(13, ApprovalFlag);
			pstm.setString(14, approvedBy);
			pstm.setTimestamp(15, approveTime);
			pstm.setString(16, documentStatus);
			pstm.setString(17, documentLink);
			int i = pstm.executeUpdate();

			// A zero-row insert sets the failure fields and throws DaoException, which also
			// bypasses the SQL handler.
			if (i <= 0) {
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusNumber(-100);
				reqStatus.setStatusMessage("Create failed!");
				throw new DaoException("documents is not saved in database for testcase " + autoCaseId);
			}
			reqStatus.setRequestSuccess(true);
		}

		catch (SQLException sqlException) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(-100);
			reqStatus.setStatusMessage("Create failed!");
			logger.error(ApplicationUtil.escapeJava("Exception Occured during Adding a Test Case Document in Method : addTestCaseDoc with param testDocVo : " + testCaseDocVo + " Type: " + type), sqlException);
			throw new DaoException("Exception Occured during Adding a Test Case Document in Method : addTestCaseDoc with param testDocVo : " + testCaseDocVo + " Type: " + type +sqlException.getMessage());
		} finally {

			ADSConnectionPool.release(rs, pstm, con);
		}
		return reqStatus;

	}

	

	/**
	 * Lists the documents of a test case as VOs for display. The type argument is used only in
	 * error text.
	 */
	public List<TestCaseDocVo> getTestCaseDocs(String autoCaseId, String type) throws DaoException {

		PreparedStatement pstm = null;
		Connection con = null;
		TestCaseDocVo testDocVo = null;
		// Document types outside this list are shown as other, so docx keeps its type while, for
		// instance, zip becomes other.
		String docExtensions = "docx,xlsx,txt,pdf,csv,xls,doc,html,ppt,pptx";
		List<String> docExtList = Arrays.asList(docExtensions.split(","));
		CommonDao commonDao = new CommonDao();
		ArrayList<TestCaseDocVo> testDocList = new ArrayList<TestCaseDocVo>();
		try {

			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.slttestdocswhrcaseidordermdoname"));
			pstm.setInt(1, Integer.parseInt(autoCaseId));

			ResultSet result = pstm.executeQuery();
			while (result.next()) {
				String testCaseDocName = result.getString("TESTCASE_DOC_NAME");
				String testCaseDocType = result.getString("TESTCASE_DOC_TYPE");
				String testCaseDocIntededUseDescr = result.getString("TEST_DOC_INTE_USE_DESC");
				String testCaseDocOwner = result.getString("TESTCASE_DOC_OWNER");
				int testCaseDocId = result.getInt("TESTCASE_DOC_ID");
				Timestamp timeStamp = result.getTimestamp("CREATED_DATE_TIME");

				// getDateString turns each timestamp column into display text for the VO.
				String createdDateTime = commonDao.getDateString(timeStamp);

				String lastModifiedBy = result.getString("LAST_MODIFIED_BY"); 
				Timestamp timeStamp1 = result.getTimestamp("LAST_MODIFIED_DATE_TIME");
				String lastModifiedDatetime = commonDao.getDateString(timeStamp1);

				String createdBy = result.getString("CREATED_BY");
				String attachDoc = result.getString("TESTCASE_DOC_OBJECT");
				String approvalFlag = result.getString("APPROVAL_REQD_FLAG");
				String testCaseApprovBy = result.getString("APPROVED_BY");
				Timestamp approvalTimeStampForJsp = result.getTimestamp("APROVAL_DATETIME");
				String testCaseApprovDate = commonDao.getDateString(approvalTimeStampForJsp);
				String testCaseDocumentStatus = result.getString("DOCUMENT_STATUS");
				String documentLink = result.getString("OBJECT_DOC_LINK");
				if (!docExtList.contains(testCaseDocType)) {
					testCaseDocType = "other";
				}
				testDocVo = new TestCaseDocVo();
				testDocVo.setTestDocId(testCaseDocId+"");
				testDocVo.setTestDocName(testCaseDocName);
				testDocVo.setTestDocType(testCaseDocType);
				testDocVo.setTestDocIntededUseDescr(testCaseDocIntededUseDescr);
				testDocVo.setTestDocOwner(testCaseDocOwner);
				testDocVo.setCreatedBy(createdBy);
				testDocVo.setLastModifiedBy(lastModifiedBy);
				testDocVo.setApprovedBy(testCaseApprovBy);
				testDocVo.setApprovalFlag(approvalFlag);
				testDocVo.setTestDocApprovalDate(testCaseApprovDate);
				testDocVo.setAttachDoc(attachDoc);
				testDocVo.setCreatedDate(createdDateTime);
				testDocVo.setLastModifiedDatetime(lastModifiedDatetime);
				testDocVo.setDocumentStatus(testCaseDocumentStatus);
				testDocVo.setDocumentLink(documentLink);
				 

				testDocList.add(testDocVo);

			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured during getting all Test Case documents in Method : getAllMapDocs with autoCaseId : " + autoCaseId + " Type: " + type), sqlException);
			throw new DaoException("unable to retrieve getting document for mapping autoCaseId: " + autoCaseId + " Type: " + type + " Exception in Method : getAllMapDocs" +sqlException.getMessage());

		} 

		finally {
			ADSConnectionPool.release(null, pstm, con);
		}

		return testDocList;
	}

 

	/**
	 * Returns the form for one document, or null if no row matches. With several rows, the last
	 * one is returned. The approval flag Y becomes true, and anything else false.
	 */
	public TestCasesForm getTestCaseDocDetailsId(String tcDocId, String type) throws DaoException { 

		TestCasesForm testCasesForm = null;
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		// tcDocId is parsed before the try, so a non-numeric id throws NumberFormatException
		// without any connection being taken.
		int testCaseDocId = Integer.parseInt(tcDocId);
		CommonDao commonDao = new CommonDao();
		try {

			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.slttestcasedocswhrtestdocid"));

			 
			testCaseDocId = Integer.parseInt(tcDocId);
			pstm.setInt(1, testCaseDocId);

			rs = pstm.executeQuery();

			while (rs.next()) {

				String docname = rs.getString("TESTCASE_DOC_NAME");
				String doctype = rs.getString("TESTCASE_DOC_TYPE");
				String testDocIntendedUseDes = rs.getString("TEST_DOC_INTE_USE_DESC");
				String testDocOwner = rs.getString("TESTCASE_DOC_OWNER");
				int autoCaseId = rs.getInt("TESTCASE_ID");
				int testDocId = rs.getInt("TESTCASE_DOC_ID");
				Timestamp timeStamp = rs.getTimestamp("CREATED_DATE_TIME");
				String createdDateTime = commonDao.getDateString(timeStamp);		

				String lastModifiedBy = rs.getString("LAST_MODIFIED_BY");
				Timestamp timeStamp1 = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
				String modifiedDateTime = commonDao.getDateString(timeStamp1);			
				

				String createdBy = rs.getString("CREATED_BY");
				String filename = rs.getString("TESTCASE_DOC_OBJECT");
				String approvalReqdFlag = rs.getString("APPROVAL_REQD_FLAG");
				String approvedBy = rs.getString("APPROVED_BY");
				
				Timestamp timeStamp3 = rs.getTimestamp("APROVAL_DATETIME");
				String approvalDateTime = commonDao.getDateString(timeStamp3);
				
				
				
				String docStatus = rs.getString("DOCUMENT_STATUS");
				String documentLink = rs.getString("OBJECT_DOC_LINK");
				String objectId = rs.getString("OBJECT_ID");
				String objectTypeId = rs.getString("OBJECT_TYPE_ID");
				
				if ("Y".equalsIgnoreCase(approvalReqdFlag)) {
					approvalReqdFlag = "true";
				} else {
					approvalReqdFlag = "false";
				}

				testCasesForm = new TestCasesForm();

				testCasesForm.setTestDocId(testDocId+"");
				testCasesForm.setTestDocName(docname);
				testCasesForm.setTestDocType(doctype);
				testCasesForm.setApprovedBy(approvedBy);
				testCasesForm.setTestDocApprovalDate(approvalDateTime);
				testCasesForm.setCreatedBy(createdBy);
				testCasesForm.setCreatedDate(createdDateTime);
				testCasesForm.setDocumentStatus(docStatus);
				testCasesForm.setLastModifiedBy(lastModifiedBy);
				testCasesForm.setLastModifiedDateTime(modifiedDateTime);
				
				
				testCasesForm.setTestDocOwner(testDocOwner);
				testCasesForm.setTestDocIntededUseDescr(testDocIntendedUseDes);
				testCasesForm.setTestCaseId(autoCaseId+"");
				testCasesForm.setApprovalFlag(approvalReqdFlag);
				testCasesForm.setAttachDoc(filename);
				testCasesForm.setDocumentLink(documentLink);
				testCasesForm.setObjectId(objectId);
				testCasesForm.setObjectTypeId(objectTypeId);
				

			}

		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Getting the mapping documents in Method :getTestCaseDocDetailsId with docId : " + testCaseDocId, sqlException);
			throw new DaoException("Exception Occured during get " + testCaseDocId + "in Method : getTestCaseDocDetailsId" +sqlException.getMessage());

		} finally {
			ADSConnectionPool.release(rs,pstm,con);
		}

		return testCasesForm;

	}

	/**
	 * Same read as getTestCaseDocDetailsId, collected into a list of VOs. The TESTCASE_ID column
	 * is stored in the VO's map id field.
	 */
	public List<TestCaseDocVo> getTestCaseDocById(String testCaseDocId) throws DaoException {
		TestCaseDocVo testCaseDocVo = null;
		List<TestCaseDocVo> getallList = new ArrayList<>();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		int testDocId = Integer.parseInt(testCaseDocId);
		CommonDao commonDao = new CommonDao();
		try {

			con = ADSConnectionPool.getConnection();
			testDocId = Integer.parseInt(testCaseDocId);
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.sltmapdocswhrmapdocid"));

			pstm.setInt(1, testDocId);

			rs = pstm.executeQuery();

			while (rs.next()) {

				String docname = rs.getString("TESTCASE_DOC_NAME");
				String doctype = rs.getString("TESTCASE_DOC_TYPE");
				String mapDocIntendedUseDes = rs.getString("TEST_DOC_INTE_USE_DESC");
				String mapDocOwner = rs.getString("TESTCASE_DOC_OWNER");
				int mapId = rs.getInt("TESTCASE_ID");
				int mapDocid = rs.getInt("TESTCASE_DOC_ID");
				Timestamp timeStamp = rs.getTimestamp("CREATED_DATE_TIME");
				String createdDateTime = commonDao.getDateString(timeStamp);
					
				String lastModifiedBy = rs.getString("LAST_MODIFIED_BY");
				Timestamp timeStamp1 = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
				String modifiedDateTime = commonDao.getDateString(timeStamp1);			
				

				String createdBy = rs.getString("CREATED_BY");
				String filename = rs.getString("TESTCASE_DOC_OBJECT");
				String approvalReqdFlag = rs.getString("APPROVAL_REQD_FLAG");
				String approvedBy = rs.getString("APPROVED_BY");
	
				Timestamp timeStamp3 = rs.getTimestamp("APROVAL_DATETIME");
				String approvalDateTime = commonDao.getDateString(timeStamp3);			

				String docStatus = rs.getString("DOCUMENT_STATUS");

				if ("Y".equalsIgnoreCase(approvalReqdFlag)) {
					approvalReqdFlag = "true";
				} else {
					approvalReqdFlag = "false";
				}

				testCaseDocVo = new TestCaseDocVo();

				testCaseDocVo.setTestDocId(mapDocid+"");
				testCaseDocVo.setTestDocName(docname);
				testCaseDocVo.setTestDocType(doctype);
				testCaseDocVo.setApprovedBy(approvedBy);
				testCaseDocVo.setTestDocApprovalDate(approvalDateTime);
				testCaseDocVo.setCreatedBy(createdBy);
				testCaseDocVo.setCreatedDate(createdDateTime);
				testCaseDocVo.setDocumentStatus(docStatus);
				testCaseDocVo.setLastModifiedBy(lastModifiedBy);
				testCaseDocVo.setLastModifiedDatetime(modifiedDateTime);
				testCaseDocVo.setTestDocOwner(mapDocOwner);
				testCaseDocVo.setTestDocIntededUseDescr(mapDocIntendedUseDes);
				testCaseDocVo.setMapId(mapId+"");
				testCaseDocVo.setApprovalFlag(approvalReqdFlag);
				testCaseDocVo.setAttachDoc(filename);
				getallList.add(testCaseDocVo);
			}

		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Getting the mapping documents in Method :getTestCaseDocById with testCaseDocId : " + testCaseDocId, sqlException);
			throw new DaoException("Exception Occured during get " + testCaseDocId + "in Method : getTestCaseDocById" +sqlException.getMessage());

		} finally {
			ADSConnectionPool.release(rs,pstm,con);

		}
		return getallList;
	}

	
 

	/**
	 * Updates a document row identified by document id and test case id. The approval date falls
	 * back to now when it is missing or unparsable. A zero-row update throws DaoException, and
	 * true is returned whenever no exception is thrown.
	 */
	public boolean updateTestCaseDoc(TestCaseDocVo testCaseDocVo, String type) throws DaoException {
		PreparedStatement pstm = null;
		Connection con = null;
		
		String autoCaseId = testCaseDocVo.getTestCaseId();
		CommonDao commonDao = new CommonDao();
		Timestamp timeStamp = commonDao.getDateTime();
		
		
		 
		

		try {
			String testDocName = testCaseDocVo.getTestDocName();
			String testDocType = testCaseDocVo.getTestDocType();
			String testDocIntededUseDescr = testCaseDocVo.getTestDocIntededUseDescr();
			String testDocOwner = testCaseDocVo.getTestDocOwner();
			String testDocId = testCaseDocVo.getTestDocId();	
			
			
			String attachdoc = testCaseDocVo.getAttachDoc();
			String setApprovalFlag = testCaseDocVo.getApprovalFlag();
			String lastModifiedBy = testCaseDocVo.getLastModifiedBy();
			
			String approvedBy = testCaseDocVo.getApprovedBy();			
			String documentStatus = testCaseDocVo.getDocumentStatus();
			
			String approveDate = testCaseDocVo.getTestDocApprovalDate();
			String docLink = testCaseDocVo.getDocumentLink();
			
			Timestamp approvetimeStamp = null;
			
			try {
				
				if (approveDate != null && !approveDate.isEmpty()) {
					java.util.Date d = new java.util.Date(approveDate);
					approvetimeStamp= new Timestamp(d.getTime());
				} else {
					approvetimeStamp = commonDao.getDateTime();					
				}
			
			} catch (Exception e) {
				logger.error(e.getMessage());
				approvetimeStamp = commonDao.getDateTime();	
			}

			// The connection is taken only after the date handling, so a parse fallback costs no
			// pooled connection.
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.updttestdocswhrmdocidcaseid"));
			pstm.setString(1, testDocName);
 

			pstm.setString(2, testDocType);
			pstm.setString(3, testDocIntededUseDescr);
			pstm.setString(4, testDocOwner);
			pstm.setString(5, lastModifiedBy);
			pstm.setTimestamp(6, timeStamp);
			pstm.setString(7, attachdoc);
			pstm.setString(8, approvedBy);
			pstm.setString(9, setApprovalFlag);
			pstm.setString(10, documentStatus);
			pstm.setTimestamp(11, approvetimeStamp);
			pstm.setString(12, docLink);
			pstm.setInt(13, Integer.parseInt(testDocId));
			pstm.setInt(14, Integer.parseInt(autoCaseId));
			

			int i = pstm.executeUpdate();

			if (i <= 0) {

				throw new DaoException("documents is not updated in database for mapping " + autoCaseId);
			}

		} catch (SQLException sqlException) {
			logger.error("Exception Occured during updateTestCaseDoc document in Method : updateTestCaseDoc with mapId : " + autoCaseId + " ", sqlException);
			throw new DaoException("documents is not updated in database for TestCase   " + autoCaseId + " Exception in Method : updateTestCaseDoc " +  sqlException.getMessage());

		} finally {
			ADSConnectionPool.release(null,pstm,con);

		}
		return true;
	}

	/**
	 * Returns the stored file path of a document, or null if none matches. Both ids are bound as
	 * strings, and the last matching row wins.
	 */
	public String getTestCaseDocURL(String autoCaseId, String docId, String type) throws DaoException {
		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;
		String attachDoc = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.sltcasedocswhrcaseiddocid"));
			pstm.setString(1, autoCaseId);
			pstm.setString(2, docId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				attachDoc = rs.getString("TESTCASE_DOC_OBJECT");
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured in Method :getTestCaseDocURL with autoCaseId : " + autoCaseId + ", docId : " + docId), sqlException);
			throw new DaoException("Exception Occured in Method :getTestCaseDocURL with autoCaseId : " + autoCaseId + ", docId : " + docId +sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs,pstm,con);
 
		}
		return attachDoc;
	}

	/**
	 * Deletes one document row; zero affected rows throw DaoException, otherwise true is returned.
	 * This method does not touch the file on disk.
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
	 * Copies every extendable test case of the source mapping into the target mapping. It keeps
	 * the name, status, priority and external ids, and copies steps, documents and key values the
	 * way copyCheckedTestCases does.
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
			// The source test cases are read first, and all the other statements are prepared once
			// and rebound for each row.
			rs = pstm.executeQuery();
			pstmInsertTC = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.insertextendablemaptestcasedtls"), 
					new String[] { "TESTCASE_ID" });
			pstminsertobjects = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.insertobjectids"));
			pstmgetsteps = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.getValidationSteps"));
			pstminsertsteps = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.insertextendablemapvalidationstep"));
			pstmgetdocx =con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.getmapextndbletestcasedocs"));
			pstminserdocx = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.insttestcasedocsvalues"));
			while (rs.next()) {
				// The source id is kept, so steps, documents and key values can be read from it
				// after the new row is inserted.
				oldAutoCaseId = rs.getString("TESTCASE_ID");
				pstmInsertTC.setString(1, rs.getString("TESTCASE_LABEL"));
				pstmInsertTC.setString(2, rs.getString("TESTCASE_TYPE_ID"));
				testCaseName=rs.getString("TESTCASE_NAME");
				// Unlike copyCheckedTestCases, the name is copied unchanged; no uniqueness
				// numbering is applied in the target mapping.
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
						autoCaseId = rs1.getString(1);
						newAutoCaseId = autoCaseId;
					}
				}
				ADSConnectionPool.release(rs1);
				if (newAutoCaseId != null) {
					pstminsertobjects.setInt(1, Integer.parseInt(tgtMapId));
					pstminsertobjects.setInt(2,Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));
					pstminsertobjects.setInt(3, Integer.parseInt(newAutoCaseId));
					pstminsertobjects.executeUpdate();
					/**
					 * VALIDATION STEPS INSERTION CODE
					 */
					pstmgetsteps.setInt(1, Integer.parseInt(oldAutoCaseId));
					rs1 = pstmgetsteps.executeQuery();
					while (rs1.next()) {
						pstminsertsteps.setString(1, rs1.getString("STEP_NAME"));
						// Steps are attached to the new id and keep their status and external step
						// id.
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
						if (docFile.exists()) {
							names = mappingHelper.getProjandMapNameByMapId(tgtMapId);
							projName = names.split("_")[0];
							mapName = names.split("_")[1];
							MappingDao mappingDao = new MappingDao();
							version = mappingDao.getMapVersion(tgtMapId);
							mapName = mapName + version;
							// Getting file path
							docPath = ApplicationUtil.getDocumentsBasePath();
							// Getting active filepath from database
							oldFilePath = rs1.getString("TESTCASE_DOC_OBJECT");

							// Getting only the file name
							fileName = oldFilePath.substring(oldFilePath.lastIndexOf(ApplicationUtil.AMM_FILE_SEPERATOR) + 1);

							// The target folder is built the same way as in copyCheckedTestCases,
							// using the unchanged test case name.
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
				
							// The file is copied only when the new path differs from the stored
							// one, ignoring case.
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
					// Key values are copied from the old id to the new one under loginUser.
					List<KeyValue> keyvalue = kv.exportAllKeyvaluesByObjIds(oldAutoCaseId, AMMObjectTypes.TESTCASE_PLAN_ID, con, true);
					kv.newVersion(keyvalue, newAutoCaseId, loginUser);
				}
			}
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
	 * Inserts a table-level test case and links it to tableId with the table type. It resets the
	 * table's workflow when the VO has an object id. The generated key is read as an int, and 0
	 * means no key came back.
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
			if (testCaseId != 0) {
				ADSConnectionPool.release(pstm);
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.inserttestcasetableid"));
				pstm.setInt(1, tableId);
				pstm.setInt(2, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
				pstm.setInt(3, testCaseId);
				pstm.executeUpdate();
				// The user object holds the id as an Integer, and setId holds it as text.
				reqStatus.setUserObject(testCaseId);
				reqStatus.setRequestSuccess(true);
				reqStatus.setId(testCaseId + "");

				if(!ApplicationUtil.isNullOrEmpty(testCasesVo.getObjectId())) {
					WorkflowNodeHelper nodeHelper = new  WorkflowNodeHelper();
					// The tableId argument, not the VO's object id, is passed to the workflow
					// reset; the VO's object id only decides whether it runs.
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
	 * Inserts one table test step. After a positive row count, the workflow is reset using the
	 * VO's object id with the table type. SQL errors are recorded in the status.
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
			// An empty step name is stored as null, and position 4 takes the validation type id.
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
	 * Looks up a table id by system id, environment name and table name. Returns 0 if nothing
	 * matches or the query fails.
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
	 * Fills a map for the test case form with up to five entries. testCaseNamesList is present
	 * only when both ids are non-zero. The four id-to-name maps cover priority, status, published
	 * test case types and validation types, keyed by Integer ids.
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
			// This release also runs when the names query was skipped, with rs and pstm still
			// null.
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
			// The four maps are added only after all queries succeed. On an SQL error, the caller
			// gets at most the names list.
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
	
	/**
	 * Method to get the map test cases details
	 * 
	 * @param tableId
	 * @param objectTypeId
	 * @return
	 * @throws DaoException
	 */
	public List loadTableTestCasestoGrid(int tableId,int objectTypeId) throws DaoException {
				
		// Lists test cases linked to a table under the given object type. Errors are logged and
		// the rows read so far are returned.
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
		
		// Returns the table test case VO or null. The id is set from the argument rather than read
		// from the row.
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		TestCasesVo testCasesVo = null;

		try {
			con = ADSConnectionPool.getConnection();
				 
			pstm = con
					.prepareStatement(QueryReader
							.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.gettbltestcasedtls"));
			pstm.setInt(1, Integer.parseInt(testCaseId));
			
			rs = pstm.executeQuery();
			//load the data into VO
			if(rs.next()){
				testCasesVo = new TestCasesVo();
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
		
		// Updates a table test case only if its id exists. The name lookup doubles as an existence
		// check, and a missing row returns Invalid TestcaseId without any update.
		RequestStatus reqStatus = new RequestStatus<String>();
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		CommonDao commonDao = new CommonDao();
		java.sql.Timestamp timeStamp = commonDao.getDateTime();
		String oldTestCaseName = "";

		try {
			con = ADSConnectionPool.getConnection();
			
			pstm = con
					.prepareStatement(QueryReader
							.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.gettestcasenameforid"));
			pstm.setInt(1, Integer.parseInt(testCasesVo.getTestCaseId()));
			rs = pstm.executeQuery();
			if(rs.next()){
			oldTestCaseName = rs.getString("TESTCASE_NAME");
			// The lookup is released inside the found branch; if no row matched, finally releases
			// it.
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
				
				// The workflow reset runs only after a positive row count, with the VO's object id
				// and the table type.
				if(!ApplicationUtil.isNullOrEmpty(testCasesVo.getObjectId())){	
					
					WorkflowNodeHelper nodeHelper = new WorkflowNodeHelper();
					nodeHelper.deleteWorkFlowStatus(Integer.valueOf(ApplicationUtil.parseInt(testCasesVo.getObjectId())), ApplicationUtil.parseInt(AMMObjectTypes.SM_TABLE_ID), WorkflowNode.ActionPerformed.UPDATED, con, true);	
					
				}
			}
			
			// The rename check works as in editTestCase and runs whether or not the update touched
			// a row.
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
		
		// Lists table test steps with type and audit columns. Results and comments are not loaded
		// here; loadSelectedTestStepInfo reads those.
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
		
		// Always returns a VO, which has no fields set when no row matches. The step id is copied
		// from the argument.
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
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
	                                                                                 
		// Updates a table test step. The step id is bound as a string at position 9, and position
		// 7 takes getCreatedBy.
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
		
		// Deletes a step after looking up its owner through the helper. Unlike
		// deleteMapValidationStep, the workflow reset uses the object type the helper returns
		// rather than a fixed one.
		RequestStatus reqStatus = new RequestStatus<String>();
		Connection con = null;
		PreparedStatement pstm = null;

		try {
			con = ADSConnectionPool.getConnection();
			ProjectTestCasesHelper projectTestCasesHelper = new ProjectTestCasesHelper();
			TestCasesVo tcVo = projectTestCasesHelper.getTestStepObjectDetails(ApplicationUtil.parseInt(stepId));

			pstm = con
					.prepareStatement(QueryReader
							.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.deleteteststep"));
			
			pstm.setInt(1, Integer.parseInt(stepId));
			int deletedCount = pstm.executeUpdate();
			if(deletedCount > 0 && tcVo != null){
				WorkflowNodeHelper nodeHelper = new WorkflowNodeHelper();
				nodeHelper.deleteWorkFlowStatus(Integer.valueOf(ApplicationUtil.parseInt(tcVo.getObjectId())), ApplicationUtil.parseInt(tcVo.getObjectTypeId()), WorkflowNode.ActionPerformed.UPDATED, con, true);	
			}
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
		// Deletes test cases given as a comma-separated id list, in chunks of at most 1000 ids. It
		// then deletes the named document files under path.
		RequestStatus reqStatus = new RequestStatus<String>();
		Connection con = null;
		PreparedStatement pstm = null;
		
		try {
			con = ADSConnectionPool.getConnection();

			String[] testCaseIdsArray = testCaseId.split(",");

			// Process the ids in batches of 1000
			int k = 0;
			// k is the exclusive end of each chunk. For 2500 ids, the chunks run 0 to 1000, 1000
			// to 2000 and 2000 to 2500.
			for (int i = 0; i < testCaseIdsArray.length; i += 1000) {
				if (k + 1000 < testCaseIdsArray.length)
					k += 1000;
				else
					k = k + (testCaseIdsArray.length - k);

				String data = "";
				StringBuilder sb = new StringBuilder();
				// The chunk is joined with commas and bound as one string parameter, so each
				// statement receives text such as 12,15,18.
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
			
			String[] testCaseNamesList = testCaseNames.split(",");
			for (String name : testCaseNamesList) {
				// Names containing a separator or a NUL, and names equal to . or .., are skipped,
				// so path plus name stays a direct child of path.
				if (!isPlainFileName(name)) {
					logger.warn("Skipping test case document with an invalid file name");
					continue;
				}
				// path is joined to the name as given, so it must already end with a separator.
				String filePath = path+name;			
				
				//Deleting the existence of exisiting map test cases in docx format.
				projectTestCasesHelper.deleteTestCaseDocx(filePath);
			}
							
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
	 * True for a name that can only denote an entry directly inside a folder. For example, a.docx
	 * passes, while ../a.docx, a/b and .. fail.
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
	// Deletes all test cases of one object in dependent order: steps, documents, key values, test
	// cases, links, and finally the map's folder on disk. With useConnection true and con given,
	// the caller's connection is used and left open.
	PreparedStatement pstm =null;
	try{
		if(!useConnection || con==null){
			con = ADSConnectionPool.getConnection();
			useConnection = false;
		}
		pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.deletetestcasesteps"));
		pstm.setInt(1, mapId);
		pstm.setInt(2,mapTypeId);
		pstm.execute();
		ADSConnectionPool.release(pstm);
		
		pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.deletetestcasedocs"));
		pstm.setInt(1, mapId);
		pstm.setInt(2,mapTypeId);
		pstm.execute();
		ADSConnectionPool.release(pstm);
			
		// Key values are deleted before the test case rows, so the id lookup in getMapTestCasesIds
		// still finds them. That lookup always uses the mapping type, whatever mapTypeId is.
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
		// Project and map names are split on underscores as in deleteMapTestCase, and the version
		// is appended to the map name.
		String names = mappingHelper.getProjandMapNameByMapId(Integer.toString(mapId));		
		String projName = names.split("_")[0];
		String mapName  = names.split("_")[1];
		
		MappingDao mappingDao = new MappingDao();
		//Getting the version of a map by using map id
		String version = mappingDao.getMapVersion(Integer.toString(mapId));
		mapName = mapName+version;
		
		String docPath = ApplicationUtil.getDocumentsBasePath();
		// This is the whole map folder under Projects and the project name, and all of it is
		// handed to deleteTestCaseDocx.
		String filePath = docPath+ApplicationUtil.AMM_FILE_SEPERATOR +"Projects"+ApplicationUtil.AMM_FILE_SEPERATOR +projName+ApplicationUtil.AMM_FILE_SEPERATOR +mapName;
		
		ProjectTestCasesHelper projectTestCasesHelper = new ProjectTestCasesHelper();
		
		//Deleting the existence of exisiting map test cases in docx format.
		projectTestCasesHelper.deleteTestCaseDocx(filePath);		
		
	}catch(SQLException sqlException){
		logger.error("Exception occured in deleting all the test cases while deleting map",sqlException);
		// True is returned even after an SQL error, so the boolean does not report failure.
		return true;
	}finally{
		ADSConnectionPool.release(pstm);
		if(!useConnection) ADSConnectionPool.release(con);
	}
	 return true;
}
	
	/**
	 * Deletes the table level test cases of a system environment together with their steps,
	 * documents and objects, and removes the environment's test case documents.
	 * A new pooled connection is used unless useConnection is set and con is given.
	 */
	public boolean deleteTablesAllTestCases(String systemid, String systemEnv, Connection con, boolean useConnection) throws DaoException{
		// The four deletes bind system id, environment name and the table type. The folder removed
		// is Systems, then the system name, then the environment name.
		PreparedStatement pstm = null;
		try {
			if(!useConnection || con == null) {
				con = ADSConnectionPool.getConnection();
				useConnection = false;
			}
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.deletetablestestcasesteps"));
			pstm.setInt(1, Integer.parseInt(systemid));
			pstm.setString(2, systemEnv);
			pstm.setInt(3, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
			pstm.execute();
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
			// The system name, not its id, forms the folder name here, unlike
			// deleteTableTestCasesByEnvId.
			String systemName = systemDetailsDao.getSystemName(systemid);
			String docPath = ApplicationUtil.getDocumentsBasePath();
			String filePath = docPath+ApplicationUtil.AMM_FILE_SEPERATOR+"Systems"+ApplicationUtil.AMM_FILE_SEPERATOR+ systemName+ApplicationUtil.AMM_FILE_SEPERATOR+systemEnv
							  ;
			ProjectTestCasesHelper projectTestCasesHelper = new ProjectTestCasesHelper();
			projectTestCasesHelper.deleteTestCaseDocx(filePath);
		} catch (SQLException sqlException) {
			logger.error("Exception occured in deleting all the test cases while deleting table", sqlException);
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
	 * Deletes the table level test cases of a system environment, given by its id, together with
	 * their steps, documents and objects, and removes the environment's test case documents.
	 */
	public boolean deleteTableTestCasesByEnvId(String systemid, String envId, Connection con, boolean useConnection) throws DaoException{
		// Same sequence keyed by environment id. The folder uses the system id, not its name,
		// followed by Environments and the environment id.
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
			String filePath = docPath+ApplicationUtil.AMM_FILE_SEPERATOR+"Systems"+ApplicationUtil.AMM_FILE_SEPERATOR+ systemid+ApplicationUtil.AMM_FILE_SEPERATOR+"Environments"+ApplicationUtil.AMM_FILE_SEPERATOR+ envId;
			ProjectTestCasesHelper projectTestCasesHelper = new ProjectTestCasesHelper();
			projectTestCasesHelper.deleteTestCaseDocx(filePath);
		} catch (SQLException sqlException) {
			logger.error("Exception occured in deleting test cases while deleting table", sqlException);
			// As in the other bulk deletes, true is returned after an SQL error too.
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
		// Lower-case name to id map for a table's test cases. The connection is taken outside the
		// try, and releaseQuickConnection is used instead of release. Errors are logged and the
		// map read so far is returned.
		HashMap<String, String> testCaseIds = new HashMap<String, String>();
		Connection con = null; 
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String testCaseId = "";
		String testCaseName = "";
		con = ADSConnectionPool.getConnection();
		try {
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.selecttestcasecaseid"));
			pstm.setString(1, tableId);
			pstm.setInt(2, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
			rs = pstm.executeQuery();
			while(rs.next()) {
				testCaseId = rs.getString("TESTCASE_ID");
				testCaseName = rs.getString("TESTCASE_NAME");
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
	 * Lists a mapping's test cases with all grid columns, each tagged level M and marked not
	 * copied. Errors are logged and the list read so far is returned.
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
		// testCasesStatusValues is a JSON array of objects with id and statusId fields. Each
		// element adds one batch entry binding the status first and the id second. The other
		// arguments are not read here.
		Connection con = null;
		PreparedStatement pstm = null;
		boolean retFlag = false;
		try {
			con = ADSConnectionPool.getConnection();
			pstm= con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.updatetestcasestatus"));
			
			JSONArray testCaseJsonArray = new JSONArray(testCasesStatusValues);
			for(int i=0;i<testCaseJsonArray.length();i++) {
				JSONObject testCase = testCaseJsonArray.getJSONObject(i);
				pstm.setInt(1, ApplicationUtil.parseInt(testCase.getString("statusId")));
				pstm.setInt(2, ApplicationUtil.parseInt(testCase.getString("id")));
				pstm.addBatch();
				// clearParameters empties the markers after each addBatch, so no value leaks into
				// the next entry.
				pstm.clearParameters();
			}
			int[] insertedList = pstm.executeBatch();
			// True when the batch reports one result per JSON element. Any exception, including
			// malformed JSON, is logged and false is returned.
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
	 * Builds the dropdown lists for the export's reference sheet: Priority, Type of Testing,
	 * Validation Type and Status, in that order, each a list of names.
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
			// Passing a null connection closes only the result set and statement, so the same
			// connection serves all four queries.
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
	 * Exact, case-sensitive membership test against the collected names.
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
		// Lower-case step name to step id, in query order. On an SQL error, the map holds what was
		// read.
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
		 // Count of test cases for a system environment name. Returns 0 when no row comes back or
		 // the query fails.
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

		// Imports test cases and steps chosen from ALM into an object. Known external ids are
		// updated, new ones are inserted and linked, and user-defined fields are stored. Always
		// returns true, even when an exception was logged.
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
			// The external test case ids already stored on this object decide between update and
			// insert; this lookup uses its own connection.
			_existingExtTCIds = getExistingExternalTCIds(objectId,objectTypeId);
			//TestCase list
			
			JSONArray selectedTestCases = new JSONArray(selectedTestCaseArray);
			for (int i = 0; i < selectedTestCases.length(); i++) {
				_testCase = selectedTestCases.getJSONObject(i);
				ObjectMapper mapperObj = new ObjectMapper();
				// selectedExternalTestCaseIds collects every incoming TESTCASEID, comma separated,
				// for the id lookup after the writes.
				if("".equalsIgnoreCase(selectedExternalTestCaseIds))
					selectedExternalTestCaseIds=_testCase.get("TESTCASEID").toString();
				else
					selectedExternalTestCaseIds=selectedExternalTestCaseIds+","+_testCase.get("TESTCASEID").toString();
				
				if(_existingExtTCIds.contains(_testCase.get("TESTCASEID"))){
					//update
					Map<String,String> testCaseMap = mapperObj.readValue(_testCase.toString(), new TypeReference<HashMap<String,String>>(){});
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
			
			// The external step ids already stored on this object decide between update and insert
			// for steps, matched by STEPID.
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
				// Test case type name to id. A test case whose TESTTYPE is unknown falls back to
				// the id of MANUAL.
				_testCaseTypeMap.put(rs.getString("TESTCASE_TYPE_NAME"),
						rs.getInt("TESTCASE_TYPE_ID"));
			}
			ADSConnectionPool.release(rs, pstm);

			// Getting the existing validation step types
			
			pstm = con
					.prepareStatement(QueryReader
							.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.sltvalidationsteptypes"));

			rs = pstm.executeQuery();
			
			ADSConnectionPool.release(rs, pstm);
			
			// Getting the existing test case statuses
			pstm = con
					.prepareStatement(QueryReader
							.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.slttestcasestatuses"));

			rs = pstm.executeQuery();

			while (rs.next()) {
				// Status name to id, shared by test cases and steps.
				_testCasesStatusesMap.put(rs.getString("STATUS_NAME"),
						rs.getInt("STATUS_ID"));
			}
			// The connection is released after the lookups, and a new one is taken for the writes.
			ADSConnectionPool.release(rs, pstm, con);
			// Insert the Test Cases if they are NEW with External ID
			
			con = ADSConnectionPool.getConnection();
			if (!_insertTestCasesList.isEmpty()) {
				pstm = con
						.prepareStatement(QueryReader
								.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.inserttestcasedtlswithexttsid"));
				for (Map<String, String> testCase : _insertTestCasesList) {
					colIndex = 1;
					// Positions 1, 5, 7 and 8 are bound to empty strings. Position 2 carries the
					// ALM TESTCASEID. The last position carries the status id, or null when
					// TESTEXECUTIONSTATUS is not a known status name.
					pstm.setString(colIndex++,"");
					pstm.setString(colIndex++,testCase.get("TESTCASEID"));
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
					// Updates are matched by the external id bound last, not by the internal test
					// case id.
					pstm.setString(colIndex++, testCase.get("TESTCASEID"));
					pstm.addBatch();
					// Updated test cases are remembered by external id, so they are not linked to
					// the object a second time below.
					_updatedTCList.add(testCase.get("TESTCASEID")); //Here TESTCASEID is the external TC id
				}
				pstm.executeBatch();
				ADSConnectionPool.release(pstm);
			}

			// The lookup query gets one bound OR clause per id. For two ids the text ends
			// (EXTERNAL_TESTCASE_ID=?) OR (EXTERNAL_TESTCASE_ID=?) OR, and the substring drops
			// that final OR before order by is appended.
			StringBuilder _queryBuilder = new StringBuilder(
					QueryReader
							.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.slttcidwhereexternaltcid"));
			StringTokenizer _tokens = new StringTokenizer(selectedExternalTestCaseIds, ",");
			List<String> _externalTCIds = new ArrayList<>();
			while (_tokens.hasMoreTokens()) {
				// values come from the request and are bound as parameters
				_queryBuilder.append(" (EXTERNAL_TESTCASE_ID=?) OR");
				_externalTCIds.add(_tokens.nextToken());
			}
			
			String _externalQuery = _queryBuilder.substring(0,
					_queryBuilder.length() - 2) + " order by TESTCASE_ID";
			
			retTSPstm = con.prepareStatement(_externalQuery);
			for (int i = 0; i < _externalTCIds.size(); i++) {
				retTSPstm.setString(i + 1, _externalTCIds.get(i));
			}
			retTSRs = retTSPstm.executeQuery();
			
			while (retTSRs.next()) {
				// External id to internal TESTCASE_ID for every selected test case, new or
				// updated.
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
			for (Map.Entry<String, String> _entry : _newAndOldTCMap.entrySet()) {
				// Only newly inserted test cases get an object link. The internal ids of updated
				// ones are collected for the key value deletion.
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
					// A step's PARENTID is an external test case id and is translated here to the
					// internal id. An unknown parent binds null.
					pstm.setString(colIndex++,_newAndOldTCMap.get(testStep
									.get("PARENTID")));
					pstm.setString(colIndex++,testStep.get("DESCRIPTION"));
					pstm.setString(colIndex++, "");
					pstm.setString(colIndex++,testStep.get("EXPECTED"));
					pstm.setString(colIndex++, "");
					// An unknown or missing step status falls back to the id of UnSpecified.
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
					pstm.setString(colIndex++, testStep.get(""));
					pstm.setString(colIndex++, testStep.get("EXPECTED"));
					pstm.setInt(colIndex++,
							_testCasesStatusesMap.get(testStep.get("TESTEXECUTIONSTATUS")) == null ?
									_testCasesStatusesMap.get("UnSpecified") :
									_testCasesStatusesMap.get(testStep.get("TESTEXECUTIONSTATUS")));
					pstm.setString(colIndex++, userName);
					pstm.setTimestamp(colIndex++, timeStamp);
					// Step updates are matched by the ALM STEPID bound last.
					pstm.setString(colIndex++, testStep.get("STEPID"));
					pstm.addBatch();
				}
				pstm.executeBatch();
			}

			// Insert user defined fields for Imported Test Case from ALM;
			// for updated test cases the previous user keys are deleted first
			if (!_insertTestCasesList.isEmpty()) {
				// New test cases get their user-defined fields directly. For updated ones, the old
				// keys are deleted by internal id first, so the current values replace them.
				insertTestCaseUserDefinedFields(_insertTestCasesList, _newAndOldTCMap, userName);
			}
			if (!_updateTestCasesList.isEmpty()) {
				new KeyValueDao().deleteKeys(AMMObjectTypes.TESTCASE_PLAN_ID, testCaseIds);
				insertTestCaseUserDefinedFields(_updateTestCasesList, _newAndOldTCMap, userName);
			}

		} catch (Exception e) {
			logger.error("Exception occured in method insertTestCasesFromALM - " + e.getMessage(), e);
			return true;
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		
		return true;
	}
	
	
	/**
	 * External test case ids already linked to the object. On error, the list read so far is
	 * returned.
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
		// Groups steps by test case id. The object type and the comma-joined test case ids are
		// bound as two strings.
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
				// Each step is appended under its test case id through addOrUpdateTestCaseSteps.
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
		// Appends the step to the list under testCaseId, creating the list on first use. The put
		// in the else branch stores the same list object again.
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
		// Tree of projects and other objects visible to the current user. isAdminUser is 1 for
		// holders of the com.ads.master permission and 0 otherwise. It is bound alongside the user
		// id and the type ids in 13 positions, in the order the query expects.
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<Map<String, String>> projectList = null;

		// for privileges: check for the master permission
		int isAdminUser = AppSecurity.isPermitted("com.ads.master",
				userDetails) ? 1 : 0;
		final String userId = userDetails.getUserId();
		int index = 0;
		try {
			projectList = new ArrayList<>();
			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader
							.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.loadtestmanagerprojectstree"));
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
				// Each row becomes an ordered map with OBJECT_ID, OBJECT_NAME and OBJECT_TYPE.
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

	/**
	 * This method is used for loading Projects details
	 * 
	 * 
	 */
	public List<Map<String, String>> loadProjectsListingGrid() throws DaoException {

		// Listing grid counterpart of the tree, with test case and step counts and audit columns.
		// It uses the same 13 positions, but the mapping, project and table types are bound as
		// ints where the tree binds strings.
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<Map<String, String>> projectList = null;

		int isAdminUser = AppSecurity.isPermitted("com.ads.master", userDetails) ? 1 : 0;

		String userId = userDetails.getUserId();
		int index = 0;

		try {
			projectList = new ArrayList<Map<String, String>>();
			con = ADSConnectionPool.getConnection();

			pstm = con
					.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.loadprojectslistinggrid"));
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
			pstm.setInt(index, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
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
			ADSConnectionPool.release(rs, pstm, con);
		}
		return projectList;
	}

	/**
	 * This method is used for loading TestCases of objects
	 * 
	 * 
	 */
	public List<TestCasesVo> loadObjectTestCases(String objectId, String objectType) throws DaoException {

		// Chooses the query by object type. MMPROJECT binds the mapping and project types with the
		// object id. SMENVIRONMENT binds the table type with the object id. Any other type throws
		// DaoException before a query runs.
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<TestCasesVo> testCasesList = null;
		int i = 1;

		try {
			testCasesList = new ArrayList<TestCasesVo>();
			con = ADSConnectionPool.getConnection();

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
	 * Returns the same VO shape as loadObjectTestCases for a project, with the type ids bound as
	 * strings.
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
	 * Project test cases filtered by a status value bound as the fourth parameter. The error text
	 * reuses the name loadTestCasesByProjectId.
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
	 * Environment test cases, binding the table type and the environment id.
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

	/**
	 * Load test cases for the given object ids, optionally with their validation
	 * steps and documents
	 * 
	 * @return List<TestCasesVo>
	 */
	public List<TestCasesVo> loadTestCasesById(String objectIds, String typeId, boolean fillTestSteps,
                                               boolean fillDocs) throws DaoException {
		// Loads test cases for a list of object ids, optionally attaching their steps keyed by
		// name and their documents, all on one connection. SQL errors are logged and the list read
		// so far is returned.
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
			// Accepts a list's toString such as [4, 7]: the brackets are removed and each piece is
			// trimmed, giving 4 and 7.
			String[] objectIdValues = objectIds.replace("[", "").replace("]", "").split(",");
			int placeholderAt = testCasesQuery.indexOf("%OBJECTIDS%");
			// Without the %OBJECTIDS% placeholder, the query is used as it is, with the table type
			// as its only parameter.
			if (placeholderAt < 0) {
				pstm = con.prepareStatement(testCasesQuery);
				pstm.setInt(1, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
			} else {
				// The markers before the placeholder decide where the ids start. With one marker
				// before it, two ids become ?,? bound at 2 and 3, and the table type at 1. With
				// none before, the ids take 1 and 2 and the table type takes 3.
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
				// The type name comes from the MastersBag cache by type id rather than from the
				// row.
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
				// The loaded ids joined with commas, such as 12, 15, taken from the map's key set.
				String testCaseIds = testCasesByIdMap.keySet().toString().replace("[", "").replace("]", "");
				if (fillTestSteps) {
					ADSConnectionPool.release(rs, pstm);
					String testCasesStepsQuery = QueryReader
							.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.gettcstepsbytcids");
					pstm = con.prepareStatement(testCasesStepsQuery);
					pstm.setInt(1, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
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

						TestCasesVo testCaseV = testCasesByIdMap.get(testCaseId);
						Map<String, ValidationStepsVo> stepsByName = testCaseV.getValidationStepMap();
						if (stepsByName == null)
							stepsByName = new HashMap<String, ValidationStepsVo>();
						// Steps are keyed by name, so of two steps with the same name only the
						// later one remains.
						stepsByName.put(_validationStep.getStepName(), _validationStep);
						testCaseV.setValidationStepMap(stepsByName);
						testCasesByIdMap.put(testCaseId, testCaseV);
					}
				}
				if (fillDocs) {
					ADSConnectionPool.release(rs, pstm);
					String testCasesDocsQuery = QueryReader
							.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.slttestdocswhrcaseidsordermdoname");
					// The ids are placed into the SQL text directly; they come from the
					// TESTCASE_ID values just read.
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

						// Each document is attached to the VO already in the list through the id
						// map, so the list and the map share the same objects.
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
		// Inserts each test case and links it to its own object id under typeId. The generated ids
		// accumulate in the status user object as a list.
		RequestStatus reqStatus = new RequestStatus();
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		PreparedStatement pstm1 = null;
		CommonDao commonDao = new CommonDao();
		Timestamp timeStamp = commonDao.getDateTime();
		try {
			con = ADSConnectionPool.getConnection();
			for (TestCasesVo testCasesVo : testCasesVos) {
				String testCaseId = null;
				// A new statement is prepared for every test case and rebound for the link insert.
				// Each link statement is released after it runs, while the insert statement is
				// replaced without a release.
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.insertmaptestcasedtls"),
						new String[] { "TESTCASE_ID" });
				pstm.setString(1, testCasesVo.getTestCaseLabel());
				pstm.setString(2, testCasesVo.getTestCaseTypeId());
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
					pstm = con.prepareStatement(
							QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.insertobjectids"));
					String objectId = testCasesVo.getObjectId();
					pstm.setString(1, objectId);
					pstm.setInt(2, Integer.parseInt(typeId));
					pstm.setString(3, testCaseId);
					pstm.executeUpdate();
					List<String> testCaseIds = null;

					// The id list is created on the first success and then taken back from the
					// status for each later one.
					if (reqStatus.getUserObject() == null) {
						testCaseIds = new ArrayList<String>();
					} else {
						testCaseIds = (List<String>) reqStatus.getUserObject();
					}
					testCaseIds.add(testCaseId);

					reqStatus.setUserObject(testCaseIds);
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
	 * Counts every question mark in the text, quoted or not. It is used to find where the id
	 * markers start.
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

    /**
     * @param testCasesVos the test cases to insert
     * @param typeId the object type id (mapping, project or table) the test cases belong to
     * @param insertValidationSteps insert the validation steps of the inserted test cases
     * @param insertDocs insert the test case docs
     * @param copyDocs not used
     * @param optionValues extra information like systemId and environmentId used to build the document path
     * @return requstStatus true or false
     */
    public RequestStatus insertTestCases( List<TestCasesVo> testCasesVos, String typeId, boolean insertValidationSteps, boolean insertDocs, boolean copyDocs, HashMap<String, Object> optionValues) {
        // Copies test cases together with their steps and documents. Each insert maps the VO's
        // incoming id to the generated one in idsMap, and the step and document inserts then use
        // that map.
        RequestStatus requestStatus = new RequestStatus( );
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        HashMap<String, String> idsMap = new HashMap<String, String>( );
        try {
            List<ValidationStepsVo> allValidationSteps = new ArrayList<ValidationStepsVo>( );
            List<TestCaseDocVo> allCaseDocVos = new ArrayList<TestCaseDocVo>( );
            CommonDao commonDao = new CommonDao( );
            con = ADSConnectionPool.getConnection( );
            for ( TestCasesVo testCasesVo : testCasesVos ) {
                // This assigns the instance field timeStamp, so the last row's time stays on this
                // object after the call.
                timeStamp = commonDao.getDateTime( );
                String testCaseId = null;
                pstm = con.prepareStatement( QueryReader.getDBQuery( "com.brivonix.mappingmanager.dao.testcasesdao.insertmaptestcasedtls" ), new String[]{"TESTCASE_ID"} );
                pstm.setString( 1, testCasesVo.getTestCaseLabel( ) );
                pstm.setString( 2, testCasesVo.getTestCaseTypeId( ) );
                pstm.setString( 3, testCasesVo.getTestCaseName( ).equals( "" ) ? null : testCasesVo.getTestCaseName( ) );
                pstm.setString( 4, testCasesVo.getStatusId( ) );
                pstm.setString( 5, testCasesVo.getPriorityId( ) );
                pstm.setString( 6, testCasesVo.getTestSQLScript( ) );
                pstm.setString( 7, testCasesVo.getDescription( ) );
                pstm.setString( 8, testCasesVo.getCreatedBy( ) );
                pstm.setTimestamp( 9, timeStamp );
                pstm.setString( 10, testCasesVo.getCreatedBy( ) );
                pstm.setTimestamp( 11, timeStamp );
                pstm.setString( 12, testCasesVo.getExtendable( ) );
                pstm.setString( 13, testCasesVo.getTestCaseExpectedResult( ) );
                pstm.setString( 14, testCasesVo.getTestCaseActualResult( ) );
                pstm.setString( 15, testCasesVo.getTestCaseComments( ) );
                pstm.setString( 16, testCasesVo.getApproved( ) );
                int i = pstm.executeUpdate( );
                if ( i > 0 ) {
                    rs = pstm.getGeneratedKeys( );
                    if ( rs.next( ) ) {
                        testCaseId = rs.getString(1);
                        // idsMap keys are the incoming test case ids, so a document that names an
                        // old test case id finds the new one.
                        idsMap.put( testCasesVo.getTestCaseId( ), testCaseId );
                    }
                }
                if ( testCaseId != null ) {
                    pstm = con.prepareStatement( QueryReader.getDBQuery( "com.brivonix.mappingmanager.dao.testcasesdao.insertobjectids" ) );
                    String objectId = testCasesVo.getObjectId( );
                    pstm.setString( 1, objectId );
                    pstm.setInt( 2, Integer.parseInt( typeId ) );
                    pstm.setString( 3, testCaseId );
                    pstm.executeUpdate( );
                    requestStatus.setRequestSuccess( true );

                    Map<String, ValidationStepsVo> validatationStepsMap = testCasesVo.getValidationStepMap( );
                    if ( validatationStepsMap != null && !validatationStepsMap.isEmpty( ) ) {
                        for ( ValidationStepsVo validationStep : validatationStepsMap.values()) {
                            // Steps are moved to the new test case id before the batch insert.
                            validationStep.setTestCaseId( testCaseId );
                            allValidationSteps.add( validationStep );
                        }
                    }
                    if ( testCasesVo.getTestCaseDocuments() != null ) {
                        allCaseDocVos.addAll( testCasesVo.getTestCaseDocuments() );
                    }
                    ADSConnectionPool.release( pstm);
                }
            } //for close
            if (!idsMap.isEmpty( )) {
                if ( insertValidationSteps && !allValidationSteps.isEmpty()) {
                    ADSConnectionPool.release(rs, pstm);
                    pstm = con.prepareStatement( QueryReader.getDBQuery( "com.brivonix.mappingmanager.dao.testcasesdao.inserttablevalidationstep" ) );
                    for ( ValidationStepsVo validationStep : allValidationSteps ) {
                        timeStamp = commonDao.getDateTime( );
                        // Step names are trimmed, and an empty result is stored as null. An empty
                        // type is stored as null too.
                        pstm.setString( 1, validationStep.getStepName( ).trim( ).equals( "" ) ? null : validationStep.getStepName( ).trim( ) );
                        pstm.setInt( 2, Integer.parseInt( validationStep.getTestCaseId( ) ) );
                        pstm.setString( 3, validationStep.getDescription( ) );
                        pstm.setString( 4, validationStep.getValidationStepType( ).equals( "" ) ? null : validationStep.getValidationStepType( ) );
                        pstm.setString( 5, validationStep.getActualResult( ) );
                        pstm.setString( 6, validationStep.getExpectedResult( ) );
                        pstm.setString( 7, validationStep.getComments( ) );
                        pstm.setString( 8, validationStep.getCreatedBy( ) );
                        pstm.setTimestamp( 9, timeStamp );
                        pstm.setString( 10, validationStep.getCreatedBy( ) );
                        pstm.setTimestamp( 11, timeStamp );
                        pstm.addBatch( );
                    }//for close
                    int[] result = pstm.executeBatch( );
                    if ( result.length > 0 ) {
                        requestStatus.setRequestSuccess( true );
                    }
                }
                if (insertDocs && !allCaseDocVos.isEmpty()) {
                    ADSConnectionPool.release(rs, pstm);
                    pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.insttestcasedocsvalues"));
                    for (TestCaseDocVo allCaseDocVo : allCaseDocVos) {
                        timeStamp = commonDao.getDateTime();
                        String objectId = "";
                        int objectTypeId = -1;
                        // typeId picks which VO field supplies the document's object id. Any other
                        // type leaves objectTypeId at -1.
                        if (AMMObjectTypes.MM_MAPPING_ID.equalsIgnoreCase(typeId)) {
                            objectId = allCaseDocVo.getMapId();
                            objectTypeId = Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID);
                        } else if (AMMObjectTypes.MM_PROJECT_ID.equalsIgnoreCase(typeId)) {
                            objectId = allCaseDocVo.getProjId();
                            objectTypeId = Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID);
                        } else if (AMMObjectTypes.SM_TABLE_ID.equalsIgnoreCase(typeId)) {
                            objectId = allCaseDocVo.getTableId();
                            objectTypeId = Integer.parseInt(AMMObjectTypes.SM_TABLE_ID);
                        }
                        pstm.setString(1, allCaseDocVo.getTestDocName());
                        pstm.setString(2, allCaseDocVo.getTestDocType());
                        pstm.setString(3, allCaseDocVo.getTestDocIntededUseDescr());
                        pstm.setString(4, allCaseDocVo.getTestDocOwner());
                        pstm.setInt(5, Integer.parseInt(objectId));
                        pstm.setInt(6, objectTypeId);
                        pstm.setInt(7, Integer.parseInt(idsMap.get(allCaseDocVo.getTestCaseId())));
                        pstm.setTimestamp(8, timeStamp); // CREATED_DATE
                        pstm.setString(9, allCaseDocVo.getCreatedBy()); // CREATED_BY
                        pstm.setTimestamp(10, timeStamp); // LAST_MODIFIED_DATE
                        pstm.setString(11, allCaseDocVo.getLastModifiedBy());// last modified by
                        String oldPath = allCaseDocVo.getAttachDoc();
                        String newPath = "";
                        String filePath = "";
                        if (oldPath != null && !"".equals(oldPath)) {
                            // The source is DOC_PATH plus the stored relative path. The new
                            // relative folder is Systems, systemId, Environments, environmentId,
                            // Tables, objectId, TESTCASE_DOCS and the new test case id, taken from
                            // optionValues.
                            File srcFile = new SaferFile(ApplicationUtil.DOC_PATH + oldPath);
                            newPath = ApplicationUtil.AMM_FILE_SEPERATOR + "Systems" + ApplicationUtil.AMM_FILE_SEPERATOR
                                    + optionValues.get("systemId") + ApplicationUtil.AMM_FILE_SEPERATOR
                                    + "Environments" + ApplicationUtil.AMM_FILE_SEPERATOR + optionValues.get("environmentId") + ApplicationUtil.AMM_FILE_SEPERATOR + "Tables" + ApplicationUtil.AMM_FILE_SEPERATOR + objectId
                                    + ApplicationUtil.AMM_FILE_SEPERATOR + "TESTCASE_DOCS"
                                    + ApplicationUtil.AMM_FILE_SEPERATOR + idsMap.get(allCaseDocVo.getTestCaseId())
                                    + ApplicationUtil.AMM_FILE_SEPERATOR;
                            FileHandler fileHandler = new FileHandler();
                            filePath = newPath + srcFile.getName();
                            // The whole parent folder of the source file is passed to copyFiles.
                            // The row stores the new relative folder plus the file's name.
                            fileHandler.copyFiles(srcFile.getParent(), ApplicationUtil.DOC_PATH + newPath);
                        }
                        pstm.setString(12, filePath);
                        pstm.setString(13, allCaseDocVo.getApprovalFlag());
                        pstm.setString(14, allCaseDocVo.getApprovedBy());
                        Date formattedDate;
                        if (allCaseDocVo.getTestDocApprovalDate() != null && !allCaseDocVo.getTestDocApprovalDate().equals("")) {
                            // Approval dates are parsed with the pattern MM/dd/yyyy HH:mm:ss. Text
                            // in another form throws ParseException, which ends the remaining work
                            // in the catch below.
                            SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                            formattedDate = format.parse(allCaseDocVo.getTestDocApprovalDate());
                            Timestamp appTimeStamp = new Timestamp(formattedDate.getTime());
                            pstm.setTimestamp(15, appTimeStamp);

                        } else
                            pstm.setTimestamp(15, null);
                        pstm.setString(16, allCaseDocVo.getDocumentStatus());
                        pstm.setString(17, allCaseDocVo.getDocumentLink());
                        pstm.addBatch();
                    }
                    if (allCaseDocVos != null && !allCaseDocVos.isEmpty()) {
                        int[] i = pstm.executeBatch();
                        if (i.length > 0) {
                            requestStatus.setRequestSuccess(true);
                        } else {
                            requestStatus.setRequestSuccess(false);
                            requestStatus.setStatusNumber(-100);
                            requestStatus.setStatusMessage("Create failed!");
                        }
                    }
                }
            }
        }catch (NumberFormatException | SQLException | ParseException e) {
            // Errors are logged and the status is returned as it stands. Steps or documents can be
            // missing while success is still true from the test case inserts.
            logger.error(ApplicationUtil.escapeJava( "Exception occured in method:insertTestCases" + " typeId=" + typeId ), e );
        } catch(Exception sqlException) {
            logger.error(ApplicationUtil.escapeJava( "Exception occured in method:insertTestCases" + " typeId=" + typeId ), sqlException );
        }
        finally {
            ADSConnectionPool.release( rs, pstm, con );
        }
        return requestStatus;
    }
    /**
     * <br>
     * <strong>Purpose :</strong>-This method is used to get the test overview details <br>
     * <strong>Returns :</strong> <i>TestCasesVo<i>
     *
     * @param testCaseId the test case id
     */
    public TestCasesVo getTestCasesDetails( String testCaseId   ) throws DaoException{
        // Overview of one test case, with status, type and priority names, or null when absent.
        // EXTENDABLE Y, in any case, becomes true; anything else becomes false.
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement  pstm = null;
        TestCasesVo testCasesVo = null;
        try {
            con = ADSConnectionPool.getConnection( );
            pstm  = con.prepareStatement( QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.gettestcaseoverviewdeatils")   );
            pstm.setInt(1,Integer.parseInt( testCaseId ));
            rs = pstm.executeQuery( );
            if( rs.next()){
                testCasesVo = new TestCasesVo();
                testCasesVo.setTestCaseId(rs.getString("TESTCASE_ID"));
                testCasesVo.setTestCaseLabel(rs.getString("TESTCASE_LABEL"));
                testCasesVo.setTestCaseName(rs.getString("TESTCASE_NAME"));
                testCasesVo.setStatusName(rs.getString("STATUS_NAME"));
                testCasesVo.setTestTypeName(rs.getString("TESTCASE_TYPE_NAME"));
                testCasesVo.setPriorityName(rs.getString("PRIORITY_NAME"));
                testCasesVo.setTestSQLScript(rs.getString("TEST_SQL_SCRIPT"));
                testCasesVo.setDescription(rs.getString("DESCRIPTION"));
                testCasesVo.setTestCaseExpectedResult(rs.getString("EXPECTED_RESULT"));
                testCasesVo.setTestCaseActualResult(rs.getString("ACTUAL_RESULT"));
                testCasesVo.setTestCaseComments(rs.getString("TEST_COMMENTS"));
                testCasesVo.setCreatedBy(rs.getString("CREATED_BY"));
                testCasesVo.setCreatedDate(rs.getString("CREATED_DATE"));
                testCasesVo.setModifiedBy(rs.getString("MODIFIED_BY"));
                testCasesVo.setModifiedDate(rs.getString("MODIFIED_DATE"));
                if ( "Y".equalsIgnoreCase( rs.getString( "EXTENDABLE" ) ) ) {
                    testCasesVo.setExtendable( "true" );
                } else {
                    testCasesVo.setExtendable( "false" );
                }
            }
        }  catch (SQLException sqlException) {
            logger.error("Exception Occured in getTestCasesDetails : ", sqlException);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return testCasesVo;
    }
    /**
     * <br>
     * <strong>Purpose :</strong>-This method is used to get the validation steps of a test case <br>
     * <strong>Returns :</strong> <i>List of TestCasesVo<i>
     *
     * @param testCaseId the test case id
     */
    public List  getTestCaseStepDetails( String testCaseId   ) throws DaoException{
        // Steps of a test case as TestCasesVo holders with status and comments. Errors are logged
        // and the list read so far is returned.
        List validationLStepsList = new ArrayList<>();
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement  pstm = null;
        TestCasesVo testCasesVo = null;
        try {
            con = ADSConnectionPool.getConnection( );
            pstm  = con.prepareStatement( QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.gettestcasestepdetails")   );
            pstm.setInt(1,Integer.parseInt( testCaseId ));
            rs = pstm.executeQuery( );
            while( rs.next()){
                testCasesVo = new TestCasesVo();
                testCasesVo.setStepId(rs.getString("STEP_ID"));
                testCasesVo.setStepName(rs.getString("STEP_NAME"));
                testCasesVo.setExpectedResult(rs.getString("EXPECTED_RESULT"));
                testCasesVo.setActualResult(rs.getString("ACTUAL_RESULT"));
                testCasesVo.setValidationStepStatus(rs.getString("STATUS_NAME"));
                testCasesVo.setStepDescription(rs.getString("DESCRIPTION"));
                testCasesVo.setValidationStepType(rs.getString("VALIDATION_TYPE_NAME"));
                testCasesVo.setTestStepComments(rs.getString("TEST_STEP_COMMENTS"));
                testCasesVo.setCreatedBy(rs.getString("CREATED_BY"));
                testCasesVo.setCreatedDate(rs.getString("CREATED_DATE"));
                testCasesVo.setModifiedBy(rs.getString("MODIFIED_BY"));
                testCasesVo.setModifiedDate(rs.getString("MODIFIED_DATE"));
                validationLStepsList.add( testCasesVo);
            }
        }  catch (SQLException sqlException) {
             logger.error("Exception Occured in loading the test case validation details", sqlException);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return validationLStepsList;
    }
  /**
     * <br>
     * <strong>Purpose :</strong>-This method is used to get the test case step names <br>
     * <strong>Returns :</strong> <i>Map of step id to step name<i>
     *
     * @param testCaseId the test case id
     */
    public Map  getTestcaseSteps( String testCaseId   ) throws DaoException{
        // Step id to name, in query order. The log text on error names getValidationTypeIdsList.
        Map<String, String> stepNames = null;
        Connection con = null;
        PreparedStatement  pstm = null;
        ResultSet rs = null;
        try {
            stepNames = new LinkedHashMap<>();
            con= ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.gettestcasestepnames"));
            pstm.setInt( 1, Integer.parseInt( testCaseId ) );
            rs = pstm.executeQuery();
            while(  rs.next()) {
                String stepId = rs.getString( "STEP_ID" );
                String stepName = rs.getString( "STEP_NAME" );
                stepNames.put( stepId, stepName );
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured in getValidationTypeIdsList : ", sqlException);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return stepNames;
    }

 /**
    * Loads the object counts per object type for the current user.
    *
    * @return the statistics entries with id, count, type label and color
    * @throws DaoException on JSON or SQL errors
    */
   public JSONArray loadAllProjectsStatistics( ) throws DaoException {
       // Counts per object type for the current user. Each row becomes a JSON object with the type
       // code, the count as text, a display label and a palette color.
       Connection con = null;
       PreparedStatement pstm = null;
       ResultSet rs = null;
       JSONArray objectsStatistics = null;
       String statisticsQuery = "";
       int i = 0;
       int isAdminUser = AppSecurity.isPermitted( "com.ads.master", userDetails )?1:0;
       String userId = userDetails.getUserId();
       int index = 0;
       try {
           objectsStatistics = new JSONArray( );
           // This JSON object maps type codes to labels. Codes not in it are shown as they come
           // from the database.
           JSONObject statisticsStaticStringJSON = new JSONObject("{TCM_OBJECTS:Projects,MM_MAPPING:Mappings,MM_PROJECT:Projects,SM_TABLE:Tables,SM_ENVIRONMENTS:Environments,TCM_TESTCASES:Test Cases,TCM_TESTSTEPS:Test Steps,TCM_STATUS_NULL:TCM_STATUS_NULL}");
           con = ADSConnectionPool.getConnection( );
           pstm  = con.prepareStatement( QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.loadallprojectsstatistics")   );
           pstm.setString( ++index,  AMMObjectTypes.MM_PROJECT_ID );
           pstm.setInt( ++index,  isAdminUser );
           pstm.setString( ++index,  userId );
           pstm.setString( ++index, AMMObjectTypes.MM_MAPPING_ID );
           pstm.setInt( ++index,  isAdminUser );
           pstm.setString( ++index,  userId );
           pstm.setString( ++index, AMMObjectTypes.SM_TABLE_ID );
           pstm.setInt( ++index, isAdminUser );
           pstm.setString( ++index, AMMObjectTypes.SM_ENVIRONMENT_ID );
           pstm.setString( ++index, AMMObjectTypes.ADS_USER_ID );
           pstm.setString( ++index,  userId  );
           pstm.setString( ++index,AMMObjectTypes.ADS_SECURITY_ROLE_ID );
           pstm.setString( ++index,  userId  );
           rs = pstm.executeQuery( );
           while( rs.next()){
               String staticsStaticString=null;
               // Colors cycle: with 20 rows, rows 18 to 20 reuse the first three colors.
               if( i==colorsBucketTCMStatistics.length){
                   i=0;
               }
               String dbStaticValue= rs.getString("OBJECT_TYPE");
               if(statisticsStaticStringJSON.has( dbStaticValue )) {
                   staticsStaticString = (String) statisticsStaticStringJSON.get( dbStaticValue );
               } else {
                   staticsStaticString = dbStaticValue;
               }
               JSONObject statisticsObject = new JSONObject();
               statisticsObject.put( "STATISTICS_ID", rs.getString("OBJECT_TYPE"));
               statisticsObject.put( "STATISTICS_COUNT", rs.getString("OBJECT_COUNT"));
               statisticsObject.put( "STATISTICS_TYPE", staticsStaticString);
               statisticsObject.put( "STATISTICS_COLOR", colorsBucketTCMStatistics[i]);
               objectsStatistics.put( statisticsObject );
               ++i;
           }
       }catch (JSONException jsonException){
           logger.error("Exception occured in method:loadAllProjectsStatistics", jsonException);
           throw new DaoException ("Exception occured in method:loadAllProjectsStatistics" + jsonException.getMessage( ));
       }catch (SQLException sqlException){
           logger.error("Exception occured in method:loadAllProjectsStatistics", sqlException);
           throw new DaoException ("Exception occured in method:loadAllProjectsStatistics" + sqlException.getMessage( ));
       }finally {
           ADSConnectionPool.release( rs, pstm, con );
       }
       return objectsStatistics;
   }

	/**
	 * Counts per test case status for the current user. The row with STATUS_ID -1 holds test cases
	 * without a status. Its count is not emitted but is added to the row with status 3.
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
		int isAdminUser = AppSecurity.isPermitted("com.ads.master", userDetails) ? 1 : 0;		
		String userId = userDetails.getUserId();
		
		int index=0;
		
		try {
			objectsStatistics = new JSONArray();
			JSONObject statisticsStaticStringJSON = new JSONObject("{TCM_OBJECTS:Projects,MM_MAPPING:Mappings,MM_PROJECT:Projects,SM_TABLE:Tables,SM_ENVIRONMENTS:Environments,TCM_TESTCASES:Test Cases,TCM_TESTSTEPS:Test Steps,TCM_STATUS_NULL:TCM_STATUS_NULL}");
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.loadallprojectstcstatusstatistics"));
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
				// Example: rows -1 with 4 and then 3 with 10 give one entry with count 14. The -1
				// count is added only if that row is read before the status 3 row.
				if (statusId.equals("-1")) {
					nullStatusCount = statisticsObjectCount;
					continue;
				}
				if (statusId.equals("3")) {
					statisticsObjectCount = statisticsObjectCount+nullStatusCount;
				}
				statisticsObject = new JSONObject();
				statisticsObject.put("STATISTICS_ID", statisticsObjectType);	
				statisticsObject.put("STATISTICS_COUNT", statisticsObjectCount);
				statisticsObject.put("STATISTICS_TYPE", staticsStaticString);
				statisticsObject.put("STATISTICS_COLOR", colorsBucketTCMStatistics[i]);
				objectsStatistics.put(statisticsObject);
				 // The color index advances only for emitted rows, because the -1 row leaves
				 // through continue.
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
			ADSConnectionPool.release(rs, pstm, con);
		}

		return objectsStatistics;
	}
	
	
	/**
	 * Per-type counts for one project, binding the project type, the mapping type and the project
	 * id as strings.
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
	 * Status counts for one project, with the same folding of -1 into 3 as
	 * loadAllProjectsTCStatusStatistics.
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
				if (statusId.equals("-1")) {
					nullStatusCount = statisticsObjectCount;
					continue;
				}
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
	 * Per-type counts for one environment, binding the table type and the environment id.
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
	 * Status counts for one environment, with the -1 count folded into status 3 when the -1 row is
	 * read first.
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
				if (statusId.equals("-1")) {
					nullStatusCount = statisticsObjectCount;
					continue;
				}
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
	 * Document id to name for one test case, in query order. Errors are logged and the map read so
	 * far is returned.
	 */
	public Map getTestcaseDocNames(String testCaseId) throws DaoException{
		Map<String,String> docNames = null; 
		Connection con		  = null;
		PreparedStatement pstm=null;
		ResultSet         rs     = null;
		
		try{
			docNames = new LinkedHashMap<String,String>();
			
			con=ADSConnectionPool.getConnection();
			pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.gettestcasedocnames"));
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
	 * Test cases visible to the current user across mappings, projects and tables. Eighteen
	 * markers mix the type ids, the admin flag and the user id in the order the query expects.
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

       /**
        * Per-type counts for the current user's objects, with 19 markers. Any exception is logged
        * and the array built so far is returned.
        */
       public JSONArray loadUserObjectsStatistics()throws DaoException
       {
              Connection con = null;
              PreparedStatement pstm = null;
              ResultSet rs = null;
              JSONArray objectsStatistics =null;
              int i=0 ,isAdminUser = 0;
              // Check if user is permitted to Master Page or not, in case user is having permissions to Master page, change direct isAdminUser to 1 
              isAdminUser = (AppSecurity.isPermitted("com.ads.master",userDetails))?1:0;
              String userId = userDetails.getUserId();
              int index = 0;
              try
              {
                     objectsStatistics=new JSONArray();
                     JSONObject statisticsStaticStringJSON = new JSONObject("{TCM_OBJECTS:Projects,MM_MAPPING:Mappings,MM_PROJECT:Projects,SM_TABLE:Tables,SM_ENVIRONMENTS:Environments,TCM_TESTCASES:Test Cases,TCM_TESTSTEPS:Test Steps,TCM_STATUS_NULL:TCM_STATUS_NULL}");
                     con=ADSConnectionPool.getConnection();
                     pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.loaduserobjectstatistics"));
                     //Set Project
                     pstm.setInt(++index, Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID));
                     pstm.setInt(++index, isAdminUser);
                     pstm.setString(++index, userId);
                     //Setting Mapping to get count
                     pstm.setInt(++index, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));
                     pstm.setInt(++index, isAdminUser);
                     pstm.setString(++index, userId);
                     pstm.setString(++index, userId);
                     pstm.setString(++index, userId);
                     pstm.setInt(++index, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
                     pstm.setInt(++index, isAdminUser);
                     pstm.setString(++index, AMMObjectTypes.SM_ENVIRONMENT_ID);
                     pstm.setString(++index, AMMObjectTypes.ADS_USER_ID);
                     pstm.setString(++index, userId);
                     pstm.setString(++index, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                     pstm.setString(++index, userId);
                     pstm.setString(++index, userId);
                     pstm.setString(++index, userId);
                     pstm.setInt(++index, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));
                     pstm.setInt(++index, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
                     rs = pstm.executeQuery();
                     while(rs.next())
                     {
                           if(i==colorsBucketTCMStatistics.length)
                           {
                                  i=0;
                           }
                           String dbStaticValue = rs.getString("OBJECT_TYPE");
                           String staticsStaticString;
                           if(statisticsStaticStringJSON.has(dbStaticValue))
                           {
                                  staticsStaticString =  (String)statisticsStaticStringJSON.get(dbStaticValue);
                           }
                           else
                           {
                                  staticsStaticString = dbStaticValue;
                           }
                           JSONObject statisticsObject = new JSONObject();
                           statisticsObject.put("STATISTICS_ID", rs.getString("OBJECT_TYPE"));
                           statisticsObject.put("STATISTICS_COUNT", rs.getString("OBJECT_COUNT"));
                           statisticsObject.put("STATISTICS_TYPE", staticsStaticString);
                           statisticsObject.put("STATISTICS_COLOR", colorsBucketTCMStatistics[i]);
                           objectsStatistics.put(statisticsObject);
                           i++;
                     }
              }
              catch(Exception exception)
              {
                     logger.error(ApplicationUtil.escapeJava("Exception occured in method:loadUserObjectsStatistics, userId = " + userId),exception);
                     return objectsStatistics;
              }
              finally
              {
                     ADSConnectionPool.release(rs, pstm, con);
              }
              return objectsStatistics;
       }       
      
       /**
        * Status counts for the current user, with 17 markers. Unlike the other status methods, any
        * exception is logged rather than thrown.
        */
       public JSONArray loadUserTCStatusStatistics()throws DaoException
       {
              Connection con = null;
              PreparedStatement pstm = null;
              ResultSet rs = null;
              JSONArray objectsStatistics =null;
              int statisticsObjectCount =0, nullStatusCount = 0, i=0, isAdminUser = 0;
              // Check if user is permitted to Master Page or not, in case user is having permissions to Master page, change direct isAdminUser to 1 
              isAdminUser = (AppSecurity.isPermitted("com.ads.master",userDetails))?1:0;
              String userId = userDetails.getUserId();
              int index = 0;
              try
              {
                     objectsStatistics=new JSONArray();
                     JSONObject statisticsStaticStringJSON = new JSONObject("{TCM_OBJECTS:Projects,MM_MAPPING:Mappings,MM_PROJECT:Projects,SM_TABLE:Tables,SM_ENVIRONMENTS:Environments,TCM_TESTCASES:Test Cases,TCM_TESTSTEPS:Test Steps,TCM_STATUS_NULL:TCM_STATUS_NULL}");
                     con=ADSConnectionPool.getConnection();
                     pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.loadusertcstatusstatistics"));
                     //Set Project
                     pstm.setInt(++index, Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID));
                     pstm.setInt(++index, isAdminUser);
                     pstm.setString(++index, userId);
                     //Setting Mapping to get count
                     pstm.setInt(++index, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));
                     pstm.setInt(++index, isAdminUser);
                     pstm.setString(++index, userId);
                     pstm.setString(++index, userId);
                     pstm.setString(++index, userId);
                     pstm.setInt(++index, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
                     pstm.setInt(++index, isAdminUser);
                     pstm.setString(++index, AMMObjectTypes.SM_ENVIRONMENT_ID);
                     pstm.setString(++index, AMMObjectTypes.ADS_USER_ID);
                     pstm.setString(++index, userId);
                     pstm.setString(++index, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                     pstm.setString(++index, userId);
                     pstm.setString(++index, userId);
                     pstm.setString(++index, userId); 
                     rs = pstm.executeQuery();
                     while(rs.next())
                     {
                           if(i==colorsBucketTCMStatistics.length)
                           {
                                  i=0;
                           }
                           String dbStaticValue = rs.getString("OBJECT_TYPE");
                           String staticsStaticString;
                           if(statisticsStaticStringJSON.has(dbStaticValue))
                           {
                                  staticsStaticString =  (String)statisticsStaticStringJSON.get(dbStaticValue);
                           }
                           else
                           {
                                  staticsStaticString = dbStaticValue;
                           }
                           String statusId = rs.getString("STATUS_ID");
                           String statisticsObjectType = rs.getString("OBJECT_TYPE");
                           statisticsObjectCount = rs.getInt("OBJECT_COUNT");
                           // The -1 row only stores its count. Through else if, a later status 3
                           // row adds that stored count to its own.
                           if(statusId.equals("-1"))
                           {
                                  nullStatusCount = statisticsObjectCount;
                                  continue;
                           }
                           else if(statusId.equals("3"))
                           {
                                  statisticsObjectCount = (statisticsObjectCount+nullStatusCount);
                           }
                           JSONObject statisticsObject = new JSONObject();
                           statisticsObject.put("STATISTICS_ID", statisticsObjectType);
                           statisticsObject.put("STATISTICS_COUNT", statisticsObjectCount);
                           statisticsObject.put("STATISTICS_TYPE", staticsStaticString);
                           statisticsObject.put("STATISTICS_COLOR", colorsBucketTCMStatistics[i]);
                           objectsStatistics.put(statisticsObject);
                           i++;
                     }
              }
              catch(Exception exception)
              {
                     logger.error(ApplicationUtil.escapeJava("Exception occured in method:loadUserStatusStatistics, userId = " + userId),exception);
                     return objectsStatistics;
              }
              finally
              {
                     ADSConnectionPool.release(rs, pstm, con);
              }
              return objectsStatistics;
       }
      
       /**
       * Deletes the test case steps, documents, test cases and test case objects of the given objects,
       * splitting the ids into chunks of 999 joined by OR.
       *@param objectIds list of object ids.
       *@param objectTypeId object type id.
       *@return boolean status.
       */
       public boolean deletePojectAllTestCases(List<Integer> objectIds,int objectTypeId) {
              // Deletes test case steps, documents, test cases and links for many objects. The ids
              // are split into groups of 999, and the OR-joined filter text is built for each
              // query.
              PreparedStatement pstm = null;
              Connection con = null;
              try {
                     //Get the Connection.
                     con = ADSConnectionPool.getConnection();
                     String query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.deleteprojectalltestcasesteps");
                    
                     StringBuilder testcases_Steps_Sb = new StringBuilder("");
                     StringBuilder testcases_Sb = new StringBuilder("");
                     StringBuilder docs_Sb = new StringBuilder("");
                     StringBuilder sb = new StringBuilder("");
                    
                     // Example: 1500 ids give groups of 999 and 501. The filter becomes (ids 1 to
                     // 999) OR OBJECT_ID IN (ids 1000 to 1500), replacing (%OBJECTIDS%) including
                     // its parentheses.
                     List<List<Integer>> subObjectIdsList = Lists.partition(objectIds, 999);
                     int i = 0;
                     for(List<Integer> objIds : subObjectIdsList){
                           if(i == 0){
                            testcases_Steps_Sb.append(" (").append(objIds.toString().replace("[", "").replace("]", "")).append(")");
                           } else {
                                  testcases_Steps_Sb.append(" OR OBJECT_ID IN (").append(objIds.toString().replace("[", "").replace("]", "")).append(")");
                           }
                           i++;
                     }
                     // Each of the four queries uses its own builder, so no query receives
                     // another's text.
                     query = query.replace("(%OBJECTIDS%)", testcases_Steps_Sb.toString());
                     pstm = con.prepareStatement(query);
                     pstm.setInt(1, objectTypeId);
                     pstm.executeUpdate();
                     ADSConnectionPool.release(pstm);
                    
                     //Test case documents
                     i = 0;
                     query =QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.deleterojectalltestcasedocs");
                     for(List<Integer> objIds : subObjectIdsList){
                           if(i == 0){
                                  docs_Sb.append(" (").append(objIds.toString().replace("[", "").replace("]", "")).append(")");
                           } else {
                                  docs_Sb.append(" OR OBJECT_ID IN (").append(objIds.toString().replace("[", "").replace("]", "")).append(")");
                           }
                           i++;
                     }
                     query = query.replace("(%OBJECTIDS%)", docs_Sb.toString());
                     pstm = con.prepareStatement(query);
                     pstm.setInt(1, objectTypeId);
                     pstm.executeUpdate();
                     ADSConnectionPool.release(pstm);
                    
                     //Preparing Test case statement
                     i = 0;
                     query =QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.deleterojectalltestcases");
                     for(List<Integer> objIds : subObjectIdsList){
                           if(i == 0){
                                  testcases_Sb.append(" (").append(objIds.toString().replace("[", "").replace("]", "")).append(")");
                           } else {
                                  testcases_Sb.append(" OR OBJECT_ID IN(").append(objIds.toString().replace("[", "").replace("]", "")).append(")");
                           }
                           i++;
                     }
                     query = query.replace("(%OBJECTIDS%)", testcases_Sb.toString());
                     pstm = con.prepareStatement(query);
                     pstm.setInt(1, objectTypeId);
                     pstm.executeUpdate();
                     ADSConnectionPool.release(pstm);
                    
                     //Test case objects
                     i = 0;
                     query =QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.deleterojectalltestcaseobjects");
                     for(List<Integer> objIds : subObjectIdsList){
                           if(i == 0){
                                  sb.append(" (").append(objIds.toString().replace("[", "").replace("]", "")).append(")");
                           } else {
                                  sb.append(" OR OBJECT_ID IN (").append(objIds.toString().replace("[", "").replace("]", "")).append(")");
                           }
                           i++;
                     }
                     query = query.replace("(%OBJECTIDS%)", sb.toString());
                     pstm = con.prepareStatement(query);
                     pstm.setInt(1, objectTypeId);
                     pstm.executeUpdate();
              } catch (SQLException sqlException) {
                     logger.error("Exception occured in deleting all the test cases while deleting Project in the method deletePojectAllTestCases",sqlException);
                     // True is returned even after an SQL error.
                     return true;
              } finally {
                     ADSConnectionPool.release(null, pstm,con);
              }
              return true;
       }
      
       /**
       * Deletes the test case steps, documents, test cases and test case objects of the given objects.
       *@param objectIds comma separated numeric object ids.
       *@param objectTypeId object type id.
       *@return boolean status.
       */
    	public boolean deletePojectAllTestCases(String objectIds,int objectTypeId) {
    	       // The same four deletes for a comma-separated id string. toIdList parses every id
    	       // as a long, so a non-numeric id throws NumberFormatException before any connection
    	       // is taken.
    	       PreparedStatement pstm = null;
    	       Connection con = null;
    	       try {
    	              String idList = toIdList(objectIds);
    	              //Get the Connection.
    	              con = ADSConnectionPool.getConnection();
    	              String query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.deleteprojectalltestcasesteps");
    	              // Only %OBJECTIDS% is replaced here, so the query's own parentheses stay.
    	              query = query.replace("%OBJECTIDS%",idList);
    	              pstm = con.prepareStatement(query);
    	              pstm.setInt(1, objectTypeId);
    	              pstm.executeUpdate();
    	              ADSConnectionPool.release(pstm);
    	             
    	              //Test case documents
    	              query =QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.deleterojectalltestcasedocs");
    	              query = query.replace("%OBJECTIDS%",idList);
    	              pstm = con.prepareStatement(query);
    	              pstm.setInt(1, objectTypeId);
    	              pstm.executeUpdate();
    	              ADSConnectionPool.release(pstm);
    	       
    	              query =QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.deleterojectalltestcases");
    	              query = query.replace("%OBJECTIDS%",idList);
    	              pstm = con.prepareStatement(query);
    	              pstm.setInt(1, objectTypeId);
    	              pstm.executeUpdate();
    	              ADSConnectionPool.release(pstm);
    	             
    	              //Test case objects
    	              query =QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.deleterojectalltestcaseobjects");
    	              query = query.replace("%OBJECTIDS%",idList);
    	              pstm = con.prepareStatement(query);
    	              pstm.setInt(1, objectTypeId);
    	              pstm.executeUpdate();
    	       } catch (SQLException sqlException) {
    	              logger.error("Exception occured in deleting all the test cases while deleting Project in the method deletePojectAllTestCases",sqlException);
    	              return true;
    	       } finally {
    	              ADSConnectionPool.release(null, pstm,con);
    	       }
    	       return true;
    	}

       /**
        * Rebuilds the list from parsed numbers: 12, ,7 becomes 12,7, and blank pieces are dropped.
        */
       private static String toIdList(String objectIds) {
              StringBuilder ids = new StringBuilder();
              for (String id : objectIds.split(",")) {
                     String trimmed = id.trim();
                     if (trimmed.isEmpty()) {
                            continue;
                     }
                     if (ids.length() > 0) {
                            ids.append(',');
                     }
                     ids.append(Long.parseLong(trimmed));
              }
              return ids.toString();
       }
   
       /*
        * Inserts a TestCaseTypeName into Database
        * @param testCasesVo holds the Testcase Type Name.
        * @return RequestStatus Object 
        */
       public RequestStatus addTestcaseTypename(TestCasesVo testCasesVo)throws DaoException
       {
              // Adds a test case type name. isPublished 0 stores N and any other value Y, and
              // position 7 is always N. The stamp is the instance timeStamp, not the time of this
              // call.
              Connection con = null;
              PreparedStatement pstm = null;
              ResultSet rs = null;
              int result = -1;
              RequestStatus requestStatus = null;
              try
              {
                     requestStatus = new RequestStatus<Object>();
                    
                     con = ADSConnectionPool.getConnection();
                     pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.TestCasesDAO.insertsettingstestcasetypename"));
                     pstm.setString(1, testCasesVo.getTestTypeName().trim());
                     pstm.setString(2, testCasesVo.getCreatedBy());
                     pstm.setTimestamp(3, timeStamp);
                     pstm.setString(4, testCasesVo.getCreatedBy());
                     pstm.setTimestamp(5, timeStamp);
                     pstm.setString(6, testCasesVo.getIsPublished().equals("0") ? "N" : "Y");
                     pstm.setString(7, "N");
                     result = pstm.executeUpdate();
                     if( result > 0)
                     {
                           requestStatus.setRequestSuccess(true);
                           requestStatus.setStatusDescription("Test Case Type Name is successfully added.");
                     }
                     else
                     {
                           requestStatus.setRequestSuccess(false);
                           requestStatus.setStatusDescription("Failed to add Test Case Type Name.");
                     }
              }
              catch(Exception e)
              {
                     // Any exception yields a fresh failed status that carries the exception
                     // message.
                     requestStatus = new RequestStatus<Object>();
                     requestStatus.setRequestSuccess(false);
                     requestStatus.setStatusDescription(e.getMessage());
                     logger.error("Exception Occured in addTestcaseTypename Method "+e.getMessage(), e);
                     return requestStatus;
              }
              finally
              {
                     ADSConnectionPool.release(rs, pstm, con);
              }
              return requestStatus;
       }
   
       // Update TestCaseTypeName in Database
       public RequestStatus editTestcaseTypename(TestCasesVo testCasesVo,String editTestcaseTypename)throws DaoException
       {
              // Renames and republishes the type whose current name is editTestcaseTypename,
              // trimmed, stamping it with the instance timeStamp.
              Connection con = null;
              PreparedStatement pstm = null;
              ResultSet rs = null;
              int result = -1;
              RequestStatus requestStatus = null;
              try
              {
                     requestStatus = new RequestStatus<Object>();
               
                     con = ADSConnectionPool.getConnection();
                     pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.TestCasesDAO.updatesettingstestcasetypename"));
                     pstm.setString(1, testCasesVo.getTestTypeName().trim());
                     pstm.setString(2, testCasesVo.getIsPublished().equals("0") ? "N" : "Y");
                     pstm.setString(3, testCasesVo.getCreatedBy());
                     pstm.setTimestamp(4, timeStamp);
                     pstm.setString(5, editTestcaseTypename.trim());
                     result = pstm.executeUpdate();
                     if( result > 0)
                     {
                           requestStatus.setRequestSuccess(true);
                           requestStatus.setStatusDescription("Test Case Type Name is successfully updated.");
                     }
                     else
                     {
                           requestStatus.setRequestSuccess(false);
                           requestStatus.setStatusDescription("Failed to update Test Case Type Name");
                     }
              }
              catch(Exception e)
              {
                     requestStatus = new RequestStatus<Object>();
                     requestStatus.setRequestSuccess(false);
                     requestStatus.setStatusDescription(e.getMessage());
                     logger.error("Exception Occured in editTestcaseTypename Method "+e.getMessage(), e);
                     return requestStatus;
              }
              finally
              {
                     ADSConnectionPool.release(rs, pstm, con);
              }		
              return requestStatus;
       }
      
      
       //To get a TestCaseTypeName and its published flag
       public TestCasesVo loadTestcaseTypenameById(String oldTestcaseTypename)throws DaoException
       {
              // Loads a type by its name despite the method name. Returns null when absent or on
              // error.
              Connection con = null;
              PreparedStatement pstm = null;
              ResultSet rs = null;
              TestCasesVo testCasesVo = null;
              try
              {			
                     con = ADSConnectionPool.getConnection();
                     pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.TestCasesDAO.sltsettingstestcasetypename"));
                     pstm.setString(1, oldTestcaseTypename);
                     rs = pstm.executeQuery();
                     if(rs.next())
                     {
                           testCasesVo = new TestCasesVo();
                           testCasesVo.setTestTypeName(rs.getString("TESTCASE_TYPE_NAME"));
                           testCasesVo.setIsPublished(rs.getString("ISPUBLISHED"));
               
                     }
              }
              catch(Exception e)
              {
                     logger.error("Exception Occured in loadTestcaseTypenameById Method "+e.getMessage(), e);
                     return testCasesVo;
              }
              finally
              {
                     ADSConnectionPool.release(rs, pstm, con);
              }
              return testCasesVo;
       }
      
       //To get the list of TestCaseTypeName's to show testcaseTypename Grid
       public List<TestCasesVo> loadTestCaseTypeNameGrid()throws DaoException
       {
              // All test case types with audit, published and system-based flags for the settings
              // grid.
              Connection con = null;
              PreparedStatement pstm = null;
              ResultSet rs = null;
              List<TestCasesVo> testcasetypenameList = null;
              try
              {
                     testcasetypenameList = new ArrayList<TestCasesVo>();
                     con = ADSConnectionPool.getConnection();
                     pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.TestCasesDAO.sltsettingsloadgridtestcasetypename"));
                     rs = pstm.executeQuery();
                     while(rs.next())
                     {
                           TestCasesVo testcasesVo = new TestCasesVo();
                           testcasesVo.setTestTypeName(rs.getString("TESTCASE_TYPE_NAME"));
                           testcasesVo.setTestCaseTypeId(rs.getString("TESTCASE_TYPE_ID"));
                           testcasesVo.setCreatedBy(rs.getString("CREATED_BY"));
                           testcasesVo.setCreatedDate(rs.getString("CREATED_DATE"));
                           testcasesVo.setModifiedBy(rs.getString("MODIFIED_BY"));
                           testcasesVo.setModifiedDate(rs.getString("MODIFIED_DATE"));
                           testcasesVo.setIsPublished(rs.getString("ISPUBLISHED"));
                           testcasesVo.setIsSystemBased(rs.getString("ISSYSTEMBASED"));
                           testcasetypenameList.add(testcasesVo);
                     }
              }
              catch(Exception e)
              {
                     logger.error("Exception Occured in loadTestCaseTypeNameGrid Method "+e.getMessage(), e);
                     return testcasetypenameList;
              }
              finally
              {
                     ADSConnectionPool.release(rs, pstm, con);
              }
              return testcasetypenameList;
       }
      
       //To delete a TestCaseTypeName by TestCaseTypeId
       public RequestStatus deleteTestCaseTypeNameById(String deleteTestcaseTypenameId)throws DaoException
       {
              // Deletes the type with the given id, bound as a string. The failure text is the
              // same for zero rows and for exceptions.
              Connection con = null;
              PreparedStatement pstm = null;
              ResultSet rs = null;
              int result = -1;
              RequestStatus requestStatus = null;
              try
              {
                     requestStatus = new RequestStatus<Object>();
                     con = ADSConnectionPool.getConnection();
                     pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.TestCasesDAO.deletesettingstestcasetypename"));
                     pstm.setString(1, deleteTestcaseTypenameId);
                     result = pstm.executeUpdate();
                     if(result > 0)
                     {
                           requestStatus.setRequestSuccess(true);
                           requestStatus.setStatusDescription("Test Case Type Name is successfully deleted.");
                     }
                     else
                     {
                           requestStatus.setRequestSuccess(false);
                           requestStatus.setStatusDescription("Failed to delete Test Case Type Name.");
                     }
              }
              catch(Exception e)
              {
                     requestStatus = new RequestStatus<Object>();
                     requestStatus.setRequestSuccess(false);
                     requestStatus.setStatusDescription("Failed to delete Test Case Type Name.");
                     logger.error("Exception Occured in deleteTestCaseTypeNameById Method "+e.getMessage(), e);
                     return requestStatus;
              }
              finally
              {
                     ADSConnectionPool.release(rs, pstm, con);
              }
              return requestStatus;
       }

	/**
	 * Gets the TestCase type tbl data
	 * 
	 * @return {@link HashMap}
	 */
	public HashMap<String, String> getTestCaseTypes()
	{
		// Id to name of all test case types, the reverse of getTestTypeNameIdsList, which maps
		// name to id.
		HashMap<String, String> testcaseTypeTblData = new HashMap<String, String>();
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;

		try
		{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement( QueryReader.getDBQuery( "com.brivonix.mappingmanager.dao.testcasesdao.gettestcasetypetbldata" ) );
			rs = pstm.executeQuery();

			while( rs.next() )
			{
				String id = rs.getString( "TESTCASE_TYPE_ID" );
				String name = rs.getString( "TESTCASE_TYPE_NAME" );
				testcaseTypeTblData.put( id, name );
			}
		}
		catch( SQLException sqlException )
		{
			logger.error( "Exception Occured in getting test cases labels : ", sqlException );
		}
		finally
		{
			ADSConnectionPool.release( rs, pstm, con );
		}

		return testcaseTypeTblData;
	}

	/**
	 * Id to name of the validation types; errors are logged and the map read so far is returned.
	 */
	public HashMap<String, String> getValidationStepTypes()
	{
		HashMap<String, String> vldtionTypeTblData = new HashMap<String, String>();
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		try
		{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement( QueryReader.getDBQuery( "com.brivonix.mappingmanager.dao.testcasesdao.getvldationtypetbldata" ) );
			rs = pstm.executeQuery();

			while( rs.next() )
			{
				String id = rs.getString( "VALIDATION_TYPE_ID" );
				String name = rs.getString( "VALIDATION_TYPE_NAME" );
				vldtionTypeTblData.put( id, name );
			}
		}
		catch( SQLException sqlException )
		{
			logger.error( "Exception Occured in getting test cases labels : ", sqlException );
		}
		finally
		{
			ADSConnectionPool.release( rs, pstm, con );
		}

		return vldtionTypeTblData;
	}

	/**
	 * Type names as a list. On any exception, a new empty list is returned instead of the partial
	 * one.
	 */
	public List<String> getTestCaseTypeNames() throws DaoException
	{
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<String> nameList = null;

		try
		{
			nameList = new ArrayList<>();
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement( QueryReader.getDBQuery( "com.brivonix.mappingmanager.dao.TestCasesDAO.sltsettingslistoftestcasetypenames" ) );
			rs = pstm.executeQuery();

			while( rs.next() )
			{
				nameList.add( rs.getString( "TESTCASE_TYPE_NAME" ) );
			}
		}
		catch( Exception e )
		{
			logger.error( "Exception Occured in getTestCaseTypeNames Method " + e.getMessage(), e );
			return new ArrayList<>();
		}
		finally
		{
			ADSConnectionPool.release( rs, pstm, con );
		}

		return nameList;
	}

	/**
	 * Resets APPROVED to N for every test case of the mapping, then sets Y for each checked id in
	 * one batch. Returns true when the batch has one result per checked id. mappingId is parsed
	 * before the try, so a bad value throws to the caller.
	 */
	public boolean saveApproveMapTestCase( String mappingId, String checkedList )
	{

		Connection con = null;
		PreparedStatement pstm = null;
		boolean retFlag = false;
		int mapId = Integer.parseInt( mappingId );

		try
		{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement( QueryReader.getDBQuery( "com.brivonix.mappingmanager.dao.testcasesdao.updateapprovemaptestcasetoall" ) );
			pstm.setInt( 1, Integer.parseInt( AMMObjectTypes.MM_MAPPING_ID ) );
			pstm.setInt( 2, mapId );
			pstm.setString( 3, "N" );
			pstm.executeUpdate();
			ADSConnectionPool.release( pstm );

			pstm = con.prepareStatement( QueryReader.getDBQuery( "com.brivonix.mappingmanager.dao.testcasesdao.updateapprovemaptestcase" ) );
			List<String> checkList = Arrays.asList( checkedList.split( "," ) );

			for( String list : checkList )
			{
				pstm.setString( 1, "Y" );
				pstm.setInt( 2, Integer.parseInt( list ) );
				pstm.addBatch();
				pstm.clearParameters();
			}
			int[] insertedList = pstm.executeBatch();

			if( insertedList.length == checkList.size() )
			{
				retFlag = true;
			}
			else
			{
				retFlag = false;
			}

		}
		catch( Exception e )
		{
			logger.error( e.getMessage() );
		}
		finally
		{

			ADSConnectionPool.releaseQuickConnection( null, pstm, con );
		}
		return retFlag;

	}

	/**
	 * Approved mapping test cases, tagged level M. Errors are logged and the list read so far is
	 * returned.
	 */
	public List<TestCasesVo> getApprovedMapLevelTestCases( String mappingId )
	{
		List<TestCasesVo> testcasesList = new ArrayList<TestCasesVo>();
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		TestCasesVo testCasesVo = null;

		try
		{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement( QueryReader.getDBQuery( "com.brivonix.mappingmanager.dao.testcasesdao.selectapprovedmaptestcasedetails" ) );
			pstm.setInt( 1, Integer.parseInt( mappingId ) );
			pstm.setInt( 2, Integer.parseInt( AMMObjectTypes.MM_MAPPING_ID ) );
			rs = pstm.executeQuery();

			while( rs.next() )
			{
				testCasesVo = new TestCasesVo();
				testCasesVo.setTestCaseId( rs.getString( "TESTCASE_ID" ) );
				testCasesVo.setTestCaseLabel( rs.getString( "TESTCASE_LABEL" ) );
				testCasesVo.setTestCaseName( rs.getString( "TESTCASE_NAME" ) );
				testCasesVo.setTestTypeName( rs.getString( "TESTCASE_TYPE_NAME" ) );
				testCasesVo.setTestSQLScript( rs.getString( "TEST_SQL_SCRIPT" ) );
				testCasesVo.setDescription( rs.getString( "DESCRIPTION" ) );
				testCasesVo.setPriorityName( rs.getString( "PRIORITY_NAME" ) );
				testCasesVo.setStatusName( rs.getString( "STATUS_NAME" ) );
				testCasesVo.setCreatedBy( rs.getString( "CREATED_BY" ) );
				testCasesVo.setCreatedDate( rs.getString( "CREATED_DATE" ) );
				testCasesVo.setModifiedBy( rs.getString( "MODIFIED_BY" ) );
				testCasesVo.setModifiedDate( rs.getString( "MODIFIED_DATE" ) );
				testCasesVo.setExtendable( rs.getString( "EXTENDABLE" ) );
				testCasesVo.setApproved( rs.getString( "APPROVED" ) );
				testCasesVo.setTestCaseLevel( "M" );
				testcasesList.add( testCasesVo );
			}
		}
		catch( SQLException e )
		{
			logger.error( e.getMessage() );
		}
		finally
		{
			ADSConnectionPool.releaseQuickConnection( rs, pstm, con );
		}
		return testcasesList;
	}

	// Inserts the given validation steps as one batch
    public RequestStatus addValidationSteps(List<TestCaseValidationStep> validationSteps)
		    throws DaoException {
	// Inserts the steps as one batch sharing one timestamp. The batch runs only for a non-empty
	// list, and success is set when it returns any result.
	RequestStatus reqStatus = new RequestStatus<>();
	Connection con = null;
	PreparedStatement pstm = null;
	new CommonDao();
	Timestamp timeStamp = CommonDao.getDateTime();
	try {
	    con = ADSConnectionPool.getConnection();
	    String sql = QueryReader
			    .getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.inserttablevalidationstep");
	    pstm = con.prepareStatement(sql);
	    for (TestCaseValidationStep validationStep : validationSteps) {
		// Names are trimmed and an empty result is stored as null. An empty type is stored as null
		// too.
		pstm.setString(1, validationStep.getStepName().trim().equals("") ? null
			    : validationStep.getStepName().trim());
		pstm.setInt(2, Integer.parseInt(validationStep.getTestCaseId()));
		pstm.setString(3, validationStep.getDescription());
		pstm.setString(4,
			    validationStep.getValidationStepType().equals("") ? null
				    : validationStep.getValidationStepType());
		pstm.setString(5, validationStep.getActualResult());
		pstm.setString(6, validationStep.getExpectedResult());
		pstm.setString(7, validationStep.getComments());
		pstm.setString(8, validationStep.getCreatedBy());
		pstm.setTimestamp(9, timeStamp);
		pstm.setString(10, validationStep.getCreatedBy());
		pstm.setTimestamp(11, timeStamp);
		pstm.addBatch();
	    }
	    if (null != validationSteps && validationSteps.size() > 0) {
		int result[] = pstm.executeBatch();
		if (result.length > 0) {
		    reqStatus.setRequestSuccess(true);
		}
	    }
	} catch (SQLException sqlException) {
	    reqStatus.setRequestSuccess(false);
	    reqStatus.setStatusMessage(sqlException.getMessage());
	    logger.error("Exception Occured in adding the validation step to map test case",
			    sqlException);
	} finally {
	    ADSConnectionPool.release(null, pstm, con);
	}
	return reqStatus;
    }

    /**
     * The same mapping test case list as getMapLevelTestCases, with the object id set to an empty
     * string on every VO.
     */
    public List<TestCasesVo> getFillTestCases( String mappingId )
	{
		List<TestCasesVo> testcasesList = new ArrayList<TestCasesVo>();
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		TestCasesVo testCasesVo = null;
		try
		{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement( QueryReader.getDBQuery( "com.brivonix.mappingmanager.dao.testcasesdao.selectmaptestcasedetails" ) );
			pstm.setInt( 1, Integer.parseInt( mappingId ) );
			pstm.setInt( 2, Integer.parseInt( AMMObjectTypes.MM_MAPPING_ID ) );
			rs = pstm.executeQuery();

			while( rs.next() )
			{
				testCasesVo = new TestCasesVo();
				testCasesVo.setTestCaseId( rs.getString( "TESTCASE_ID" ) );
				testCasesVo.setTestCaseLabel( rs.getString( "TESTCASE_LABEL" ) );
				testCasesVo.setTestCaseName( rs.getString( "TESTCASE_NAME" ) );
				testCasesVo.setTestTypeName( rs.getString( "TESTCASE_TYPE_NAME" ) );
				testCasesVo.setTestSQLScript( rs.getString( "TEST_SQL_SCRIPT" ) );
				testCasesVo.setDescription( rs.getString( "DESCRIPTION" ) );
				testCasesVo.setPriorityName( rs.getString( "PRIORITY_NAME" ) );
				testCasesVo.setStatusName( rs.getString( "STATUS_NAME" ) );
				testCasesVo.setCreatedBy( rs.getString( "CREATED_BY" ) );
				testCasesVo.setCreatedDate( rs.getString( "CREATED_DATE" ) );
				testCasesVo.setModifiedBy( rs.getString( "MODIFIED_BY" ) );
				testCasesVo.setModifiedDate( rs.getString( "MODIFIED_DATE" ) );
				testCasesVo.setExtendable( rs.getString( "EXTENDABLE" ) );
				testCasesVo.setApproved( rs.getString( "APPROVED" ) );
				testCasesVo.setExternalTestcaseId( rs.getString( "EXTERNAL_TESTCASE_ID" ) );
				testCasesVo.setTestCaseLevel( "M" );
				testCasesVo.setIsCopied( false );
				testCasesVo.setTestCaseComments( rs.getString( "TEST_COMMENTS" ) );
				testCasesVo.setObjectId( "" );
				testcasesList.add( testCasesVo );
			}
		}
		catch( SQLException e )
		{
			logger.error( e.getMessage() );
		}
		finally
		{
			ADSConnectionPool.releaseQuickConnection( rs, pstm, con );
		}
		return testcasesList;
	}

	/**
	 * Turns ALM fields whose key contains the extended properties user-defined prefix into text
	 * box key values under the test case plan type. Each is keyed by the internal id that
	 * TESTCASEID maps to and saved through REPMReportHelper under userName.
	 */
	public void insertTestCaseUserDefinedFields( List<Map<String, String>> _testCases,
			Map<String, String> _TestCaseIds, String userName )
	{
		KeyValue systemKeyValues = null;
		List<KeyValue> keyValues = new ArrayList<KeyValue>();
		if( !_testCases.isEmpty() )
		{
			for( Map<String, String> testCase : _testCases )
			{
				for( Map.Entry<String, String> testCaseDetails : testCase.entrySet() )
				{

					if( testCaseDetails.getKey().contains(
							"com.ads.mm.tm.tcm.testtestspecification.extendedproperties.userdefined" ) )
					{

						systemKeyValues = new KeyValue();
						systemKeyValues.setKey( testCaseDetails.getKey() );
						// A null field value is stored as an empty string.
						systemKeyValues.setValue( testCase.get( testCaseDetails.getKey() ) == null ? ""
								: testCase.get( testCaseDetails.getKey() ) );
						systemKeyValues.setObjectId( _TestCaseIds.get( testCase.get( "TESTCASEID" ) ) );
						systemKeyValues.setObjectTypeId( AMMObjectTypes.TESTCASE_PLAN_ID );
						systemKeyValues.setUIType( KeyValue.UIType.TEXTBOX );
						keyValues.add( systemKeyValues );

					}

				}

			}
			if( !keyValues.isEmpty() )
			{
				/* Now add all these keyvalues for testcases */
			    REPMReportHelper reportHelper = new REPMReportHelper();
			    reportHelper.addKeyValues( keyValues, userName );
				keyValues.clear();
			}
		}

	}

	/**
	 * Delegates to MasterBagDao; any exception gives an empty list.
	 */
	public List getUserDefinedFields( String objectID, String objectTypeId )
	{

		MasterBagDao masterBagDao = new MasterBagDao();
		try
		{

			return masterBagDao.retrieveKeyValue( objectID, objectTypeId );
		}
		catch( Exception e )
		{
			logger.error( "Exception Occured in getUserDefinedFields method", e );
			return new ArrayList();
		}
	}

	/**
	 * Finds the mapping's test case ids and deletes their key values, passing on the given
	 * connection and flag. Returns false only if an exception occurred.
	 */
	public boolean deleteKeyValuesForTestCase( int mapId, Connection con, boolean useConnection )
	{
		try
		{
			HashMap<String, String> testCaseIds = getMapTestCasesIds( mapId + "", con, useConnection );
			List<String> objectIds = new ArrayList<String>();
			testCaseIds.entrySet().stream().forEach( testCase -> objectIds.add( testCase.getValue() ) );
			KeyValueDao keyValueDao = new KeyValueDao();
			keyValueDao.deleteKeys( AMMObjectTypes.TESTCASE_PLAN_ID, objectIds, con, useConnection );
		}
		catch( Exception e )
		{
			logger.error( "Exception Occured in deleteKeyValuesForTestCase method", e );
			return false;
		}
		return true;
	}

	/**
	 * Object id and type of the given test cases. The ids are joined with commas and bound as one
	 * string parameter.
	 */
	public List<TestCasesVo> getTestCaseObjectDetails( List<Integer> testCaseIds )
	{
		List<TestCasesVo> testCasesVos = new ArrayList<TestCasesVo>();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try
		{
			int pos = 0;
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement( QueryReader.getDBQuery( "com.brivonix.mappingmanager.dao.testcasesdao.gettestcaseobjectdetails" ) );
			pos++;
			pstm.setString( pos, StringUtils.join( testCaseIds.iterator(), "," ) );
			rs = pstm.executeQuery();

			while( rs.next() )
			{
				TestCasesVo testCasesVo = new TestCasesVo();
				testCasesVo.setObjectId( rs.getString( "OBJECT_ID" ) );
				testCasesVo.setObjectTypeId( rs.getString( "OBJECT_TYPE_ID" ) );
				testCasesVos.add( testCasesVo );
			}
		}
		catch( Exception e )
		{
			logger.error( "Exception Occured in getTestCaseObjectDetails method", e );
			return testCasesVos;
		}
		finally
		{
			ADSConnectionPool.releaseQuickConnection( rs, pstm, con );
		}

		return testCasesVos;
	}

	/**
	 * Object id and type of the given steps, with the ids joined and bound the same way.
	 */
	public List<TestCasesVo> getTestStepObjectDetails( List<Integer> testStepIds )
	{
		List<TestCasesVo> testCasesVos = new ArrayList<TestCasesVo>();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try
		{
			int pos = 0;
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement( QueryReader.getDBQuery( "com.brivonix.mappingmanager.dao.testcasesdao.getteststepobjectdetails" ) );
			pos++;
			pstm.setString( pos, StringUtils.join( testStepIds.iterator(), "," ) );
			rs = pstm.executeQuery();

			while( rs.next() )
			{
				TestCasesVo testCasesVo = new TestCasesVo();
				testCasesVo.setObjectId( rs.getString( "OBJECT_ID" ) );
				testCasesVo.setObjectTypeId( rs.getString( "OBJECT_TYPE_ID" ) );
				testCasesVos.add( testCasesVo );
			}
		}
		catch( Exception e )
		{
			logger.error( "Exception Occured in getTestStepObjectDetails method", e );
			return testCasesVos;
		}
		finally
		{
			ADSConnectionPool.releaseQuickConnection( rs, pstm, con );
		}

		return testCasesVos;
	}
}
