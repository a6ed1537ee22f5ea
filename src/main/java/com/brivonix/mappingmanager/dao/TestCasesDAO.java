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

/**
 * Data access for test cases and their validation steps. Each method borrows its own pooled
 * connection and gives it back in finally, and none of them opens a transaction.
 */
public class TestCasesDAO
{
	CommonDao       commonDao     = new CommonDao();
	Timestamp       timeStamp;
	/**
	 * Seventeen colour codes, some of them repeated. They are read nowhere in this class.
	 */
	static final String[] colorsBucketTCMStatistics = { "#27AAE1", "#F3903F", "#E93E3A", "#0D0069", "#2B9A68", "#E93E3A",
			"#FDC70C", "#B9AAC0", "#FBB040", "#FFF33B", "#27AAE1", "#BD2485", "#F3903F", "#E93E3A", "#CFFC6E",
			"#FFF33B", "#B9AAC0" };
	/**
	 * Maps statistic keys to display labels as one brace-wrapped string of KEY:Label pairs. Both
	 * TCM_OBJECTS and MM_PROJECT map to "Projects".
	 */
	static final String statisticsStaticNamesString = "{TCM_OBJECTS:Projects,MM_MAPPING:Mappings,MM_PROJECT:Projects,SM_TABLE:Tables,SM_ENVIRONMENTS:Environments,TCM_TESTCASES:Test Cases,TCM_TESTSTEPS:Test Steps,TCM_STATUS_NULL:TCM_STATUS_NULL}";
	private UserDetails			userDetails;

	private static final Logger logger        = LogManager.getLogger(TestCasesDAO.class);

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
	 * Returns a map from type name to type id, keyed by name, so duplicate names keep the last row
	 * read. On SQLException the error is logged and the map returned may be empty or only partly
	 * filled.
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
	 * Returns a map from priority name to priority id. Duplicate names and SQL failures behave the
	 * same as in getTestTypeNameIdsList.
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
	 * Returns a map from validation type name to id. Duplicate names and SQL failures behave the
	 * same as in getTestTypeNameIdsList.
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
	 * Returns a map from status name to id. Duplicate names and SQL failures behave the same as in
	 * getTestTypeNameIdsList.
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
		ArrayList         testCaseLablesList = new ArrayList();
		Connection        con                = null;
		ResultSet         rs                 = null;
		PreparedStatement pstm               = null;

		try
		{
			con  = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.retrieveprojecttestcasenames"));
			// projectId must parse as an int, or NumberFormatException escapes, since that is not
			// an SQLException. A SQL failure returns an empty list.
			pstm.setInt(1, Integer.parseInt(projectId));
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
		RequestStatus     reqStatus            = new RequestStatus();
		Connection        con                  = null;
		ResultSet         rs                   = null;
		PreparedStatement pstm                 = null;
		PreparedStatement pstm1                = null;

		String            id                   = null;
		CommonDao         commonDao            = new CommonDao();
		// Created and modified both get this one timestamp, so a new row starts with the two
		// equal.
		java.sql.Timestamp timeStamp           = commonDao.getDateTime();

		try
		{
			con                             = ADSConnectionPool.getConnection();
			String testCaseLabel            = testCasesVo.getTestCaseLabel();
			String testCaseTypeId           = testCasesVo.getTestCaseTypeId();
			// An empty name is stored as null rather than "", and editTestCase reads that null
			// back as "". A null name from the value object throws here before any statement runs.
			String testCaseName             = testCasesVo.getTestCaseName().equals("") ? null : testCasesVo.getTestCaseName();
			String testSqlScript            = testCasesVo.getTestSQLScript();
			String description              = testCasesVo.getDescription();
			String expectedResult           = testCasesVo.getTestCaseExpectedResult();
			String actualResult             = testCasesVo.getTestCaseActualResult();
			String testComments             = testCasesVo.getTestCaseComments();
			String projectId                = testCasesVo.getProjectId();
			String createdBy                = testCasesVo.getCreatedBy();
			int    objectId                 = Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID);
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

			// The generated key is read only when a row was inserted. The statement was prepared
			// asking for TESTCASE_ID so the driver can return it.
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
				// Links the new test case to its project under the MM_PROJECT_ID object type. The
				// project and list queries filter on the same pair, so a case without this row
				// does not appear in them.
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
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage(sqlException.getMessage());

			logger.error("Exception Occured in insertTestCase : ", sqlException);
		}
		finally
		{
			// pstm1 is released on its own because the three-argument release covers only the
			// first statement.
			ADSConnectionPool.release(pstm1);
			ADSConnectionPool.release(rs, pstm, con);

		}

		return reqStatus;
	}

	public List getTestcaseDetails(String projectId) throws DaoException
	{
		List              testcasesList = new ArrayList();
		Connection        con           = null;
		ResultSet         rs            = null;
		PreparedStatement pstm          = null;
		TestCasesVo       testCasesVo   = null;

		try
		{
			con  = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.selecttestcasedetails"));
			// projectId must be numeric. On a SQL error the rows gathered so far are returned with
			// no exception.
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
		RequestStatus     reqStatus           = new RequestStatus();
		Connection        con                 = null;
		ResultSet         rs                  = null;
		PreparedStatement pstm                = null;
		CommonDao         commonDao           = new CommonDao();
		java.sql.Timestamp timeStamp          = commonDao.getDateTime();
		String            oldTestCaseName     = "";

		try
		{
			con      = ADSConnectionPool.getConnection();
			// This query is for gettting old testcasename for testcaseid
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.gettestcasenameforid"));
			// Looks the old name up by the id inside the value object, while the update and the
			// root-id change below use the testCaseId argument, so callers must pass the same id
			// in both places.
			pstm.setInt(1, Integer.parseInt(testCasesVo.getTestCaseId()));
			rs = pstm.executeQuery();
			if(rs.next())
			{
				// test cases saved with an empty name have a null name
				String storedName = rs.getString("TESTCASE_NAME");
				// Mapping a stored null back to "" lets an unnamed case that is saved unnamed
				// again compare as unchanged.
				oldTestCaseName = storedName == null ? "" : storedName;
			}
			// Frees the lookup statement and result set before pstm is reused for the update. The
			// connection stays open for the update that follows.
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
			// Zero rows updated means no test case has that id. The status is then false, but the
			// rename check below still runs.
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
				// Releases the update statement before pstm is reassigned, so only the last
				// statement is left for the finally block.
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
		ArrayList         testCaseStepNames = new ArrayList();
		Connection        con               = null;
		ResultSet         rs                = null;
		PreparedStatement pstm              = null;

		try
		{
			con  = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.retrievetestcasestepnames"));
			// Unlike the list readers above, a SQL failure here throws DaoException instead of
			// returning a partial list.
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

	/**
	 * autoCaseId is bound as the parent test case id as given. The method does not check that the
	 * test case exists.
	 */
	public RequestStatus insertValidationStep(TestCasesVo testCasesVo, String autoCaseId) throws DaoException
	{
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
			// An empty step name is stored as null, the same as for test case names. A null step
			// name throws before the insert runs.
			String stepName       = testCasesVo.getStepName().equals("") ? null : testCasesVo.getStepName();
			String description    = testCasesVo.getStepDescription();
			String stepExpectedResult     = testCasesVo.getExpectedResult();
			String stepActualResult     = testCasesVo.getActualResult();
			String stepComments       = testCasesVo.getTestStepComments();
			String createdBy      = testCasesVo.getCreatedBy();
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
			// Success is set whether or not the insert reported any rows.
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

}
