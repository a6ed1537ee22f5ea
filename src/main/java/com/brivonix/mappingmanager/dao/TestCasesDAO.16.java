package com.brivonix.mappingmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.tm.TestCaseValidationStep;
import com.ads.keyvalue.KeyValueDao;
import com.ads.repm.helper.REPMReportHelper;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.TestCasesVo;
import com.brivonix.masterBag.dao.MasterBagDao;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Data access for test cases: test case and validation step types, validation
 * steps, approved and fillable map test cases, user defined fields and object
 * details.
 */
public class TestCasesDAO
{

	private static final Logger logger = LogManager.getLogger( TestCasesDAO.class );

	/**
	 * Gets the TestCase type tbl data
	 * 
	 * @return {@link HashMap}
	 */
	public HashMap<String, String> getTestCaseTypes()
	{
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
				// Keyed by type id. If an id appears twice, the later row wins.
				testcaseTypeTblData.put( id, name );
			}
		}
		catch( SQLException sqlException )
		{
			// On SQL failure, the rows read so far are returned and the caller gets no error.
			logger.error( "Exception Occured in getting test cases labels : ", sqlException );
		}
		finally
		{
			ADSConnectionPool.release( rs, pstm, con );
		}

		return testcaseTypeTblData;
	}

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
				// Keyed by validation type id. On SQL failure, a partial or empty map is returned.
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
			// Any failure returns a new empty list, dropping names already read.
			return new ArrayList<>();
		}
		finally
		{
			ADSConnectionPool.release( rs, pstm, con );
		}

		return nameList;
	}

	public boolean saveApproveMapTestCase( String mappingId, String checkedList )
	{

		Connection con = null;
		PreparedStatement pstm = null;
		boolean retFlag = false;
		// A non-numeric mappingId throws NumberFormatException here, before the try, so it reaches
		// the caller instead of returning false.
		int mapId = Integer.parseInt( mappingId );

		try
		{
			con = ADSConnectionPool.getConnection();
			// Step one clears approval on every test case of this mapping by setting it to "N". It
			// has to run before the batch below, or it would undo the approvals that batch sets.
			pstm = con.prepareStatement( QueryReader.getDBQuery( "com.brivonix.mappingmanager.dao.testcasesdao.updateapprovemaptestcasetoall" ) );
			pstm.setInt( 1, Integer.parseInt( AMMObjectTypes.MM_MAPPING_ID ) );
			pstm.setInt( 2, mapId );
			pstm.setString( 3, "N" );
			pstm.executeUpdate();
			ADSConnectionPool.release( pstm );

			pstm = con.prepareStatement( QueryReader.getDBQuery( "com.brivonix.mappingmanager.dao.testcasesdao.updateapprovemaptestcase" ) );
			// checkedList is a comma-separated list of test case ids, e.g. "4,9,15" gives three
			// updates. An empty string splits to one empty id, which fails to parse, so the method
			// returns false.
			List<String> checkList = Arrays.asList( checkedList.split( "," ) );

			for( String list : checkList )
			{
				pstm.setString( 1, "Y" );
				pstm.setInt( 2, Integer.parseInt( list ) );
				pstm.addBatch();
				pstm.clearParameters();
			}
			int[] insertedList = pstm.executeBatch();

			// Success only when the driver reports one result per submitted id. For "4,9,15" that
			// means three results.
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
			// The second parameter restricts the test cases to the mapping object type.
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
				// Rows from this query are all mapping-level test cases, so the level is fixed to
				// "M".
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
	RequestStatus reqStatus = new RequestStatus<>();
	Connection con = null;
	PreparedStatement pstm = null;
	new CommonDao();
	// One timestamp is taken for the whole batch, so every step gets the same created and modified
	// time.
	Timestamp timeStamp = CommonDao.getDateTime();
	try {
	    con = ADSConnectionPool.getConnection();
	    String sql = QueryReader
			    .getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.inserttablevalidationstep");
	    pstm = con.prepareStatement(sql);
	    for (TestCaseValidationStep validationStep : validationSteps) {
		// A step name that is blank after trimming is stored as NULL; any other name is stored
		// trimmed.
		pstm.setString(1, validationStep.getStepName().trim().equals("") ? null
			    : validationStep.getStepName().trim());
		// A test case id that is not numeric throws NumberFormatException, which is not caught
		// here.
		pstm.setInt(2, Integer.parseInt(validationStep.getTestCaseId()));
		pstm.setString(3, validationStep.getDescription());
		// An empty step type is stored as NULL rather than as an empty string.
		pstm.setString(4,
			    validationStep.getValidationStepType().equals("") ? null
				    : validationStep.getValidationStepType());
		pstm.setString(5, validationStep.getActualResult());
		pstm.setString(6, validationStep.getExpectedResult());
		pstm.setString(7, validationStep.getComments());
		pstm.setString(8, validationStep.getCreatedBy());
		pstm.setTimestamp(9, timeStamp);
		// The creator is also written as the modifier, since the row is new.
		pstm.setString(10, validationStep.getCreatedBy());
		pstm.setTimestamp(11, timeStamp);
		pstm.addBatch();
	    }
	    // An empty list sends nothing to the database, and the returned status is left with its
	    // default success flag.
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
				// Fillable rows come straight from the mapping, so they are marked as not copied
				// and carry no object id.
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

					// Only entries whose key contains the user-defined-field prefix become key
					// values. All other columns of the row are skipped.
					if( testCaseDetails.getKey().contains(
							"com.ads.mm.tm.tcm.testtestspecification.extendedproperties.userdefined" ) )
					{

						systemKeyValues = new KeyValue();
						systemKeyValues.setKey( testCaseDetails.getKey() );
						// A missing value is stored as "" so that every matched field is still
						// saved.
						systemKeyValues.setValue( testCase.get( testCaseDetails.getKey() ) == null ? ""
								: testCase.get( testCaseDetails.getKey() ) );
						// The row's TESTCASEID is translated through _TestCaseIds to get the
						// object id the value is attached to.
						systemKeyValues.setObjectId( _TestCaseIds.get( testCase.get( "TESTCASEID" ) ) );
						systemKeyValues.setObjectTypeId( AMMObjectTypes.TESTCASE_PLAN_ID );
						systemKeyValues.setUIType( KeyValue.UIType.TEXTBOX );
						keyValues.add( systemKeyValues );

					}

				}

			}
			// The helper is called only when at least one user-defined field matched.
			if( !keyValues.isEmpty() )
			{
				/* Now add all these keyvalues for testcases */
			    REPMReportHelper reportHelper = new REPMReportHelper();
			    reportHelper.addKeyValues( keyValues, userName );
				keyValues.clear();
			}
		}

	}

	public List getUserDefinedFields( String objectID, String objectTypeId )
	{

		MasterBagDao masterBagDao = new MasterBagDao();
		try
		{

			// Any exception from the lookup is logged, and an empty list is returned.
			return masterBagDao.retrieveKeyValue( objectID, objectTypeId );
		}
		catch( Exception e )
		{
			logger.error( "Exception Occured in getUserDefinedFields method", e );
			return new ArrayList();
		}
	}

	public boolean deleteKeyValuesForTestCase( int mapId, Connection con, boolean useConnection )
	{
		try
		{
			// The values of the returned map are the test case object ids whose key values are
			// removed. The connection and the useConnection flag are passed through unchanged to
			// both calls.
			HashMap<String, String> testCaseIds = getMapTestCasesIds( mapId + "", con, useConnection );
			List<String> objectIds = new ArrayList<String>();
			testCaseIds.entrySet().stream().forEach( testCase -> objectIds.add( testCase.getValue() ) );
			KeyValueDao keyValueDao = new KeyValueDao();
			keyValueDao.deleteKeys( AMMObjectTypes.TESTCASE_PLAN_ID, objectIds, con, useConnection );
		}
		catch( Exception e )
		{
			// Any failure in the lookup or the delete is logged and reported as false.
			logger.error( "Exception Occured in deleteKeyValuesForTestCase method", e );
			return false;
		}
		return true;
	}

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
			// All ids are joined into one comma-separated string bound to a single parameter, e.g.
			// [3, 7, 12] becomes "3,7,12". An empty list binds "".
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
			// On error, the rows read so far are returned instead of an exception.
			return testCasesVos;
		}
		finally
		{
			ADSConnectionPool.releaseQuickConnection( rs, pstm, con );
		}

		return testCasesVos;
	}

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
			// As with test cases, the step ids are sent as one comma-separated string, e.g. [5, 8]
			// becomes "5,8".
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
