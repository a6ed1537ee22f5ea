package com.brivonix.mappingmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.util.FileHandler;
import com.brivonix.mappingmanager.vo.TestCaseDocVo;
import com.brivonix.mappingmanager.vo.TestCasesVo;
import com.brivonix.mappingmanager.vo.ValidationStepsVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestCasesDAO {
    /**
     * timeStamp is an instance field that each call overwrites, so one instance must not serve
     * concurrent calls.
     */
    Timestamp timeStamp;
    private UserDetails userDetails;
    private static final Logger logger = LogManager.getLogger(TestCasesDAO.class);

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
                // One timestamp per test case, used for both the created and the modified columns
                // so they match exactly.
                timeStamp = commonDao.getDateTime( );
                String testCaseId = null;
                // Names TESTCASE_ID as the generated-key column, so getGeneratedKeys returns the
                // new test case id rather than a driver default.
                pstm = con.prepareStatement( QueryReader.getDBQuery( "com.brivonix.mappingmanager.dao.testcasesdao.insertmaptestcasedtls" ), new String[]{"TESTCASE_ID"} );
                pstm.setString( 1, testCasesVo.getTestCaseLabel( ) );
                pstm.setString( 2, testCasesVo.getTestCaseTypeId( ) );
                // An empty test case name is stored as NULL. A null name throws
                // NullPointerException, which the general catch below logs.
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
                        // idsMap links the id the caller gave each test case to the id the
                        // database generated for it. Documents look up their new test case id
                        // here, both for the row and for the folder path. If two incoming test
                        // cases share an id, the later one overwrites the earlier entry.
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
                    // Success is set as soon as one test case is linked to its object. The catches
                    // below never reset it, so a later failure can still return success.
                    requestStatus.setRequestSuccess( true );

                    Map<String, ValidationStepsVo> validatationStepsMap = testCasesVo.getValidationStepMap( );
                    if ( validatationStepsMap != null && !validatationStepsMap.isEmpty( ) ) {
                        for ( ValidationStepsVo validationStep : validatationStepsMap.values()) {
                            // The step gets the generated id here because the batch below parses
                            // it with Integer.parseInt. The caller's original id would point at
                            // the wrong row or fail to parse.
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
            // Steps and documents are written only if at least one test case row was inserted and
            // returned a key.
            if (!idsMap.isEmpty( )) {
                if ( insertValidationSteps && !allValidationSteps.isEmpty()) {
                    // Releases the previous statement before reusing pstm for the step batch.
                    ADSConnectionPool.release(rs, pstm);
                    pstm = con.prepareStatement( QueryReader.getDBQuery( "com.brivonix.mappingmanager.dao.testcasesdao.inserttablevalidationstep" ) );
                    for ( ValidationStepsVo validationStep : allValidationSteps ) {
                        timeStamp = commonDao.getDateTime( );
                        // The step name is trimmed, and a blank name becomes NULL. A null name
                        // throws NullPointerException.
                        pstm.setString( 1, validationStep.getStepName( ).trim( ).equals( "" ) ? null : validationStep.getStepName( ).trim( ) );
                        pstm.setInt( 2, Integer.parseInt( validationStep.getTestCaseId( ) ) );
                        pstm.setString( 3, validationStep.getDescription( ) );
                        // An empty validation step type is stored as NULL.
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
                    // All steps from every inserted test case go to the database in one batch.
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
                        // typeId decides which id on the document is stored as its object id. Any
                        // other typeId leaves objectId as "", so parseInt on the next line throws
                        // and the batch is abandoned.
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
                        // The document's test case id must be a key in idsMap. If it is missing,
                        // get returns null and parseInt throws NumberFormatException. That is
                        // caught below, so no row in the document batch is executed.
                        pstm.setInt(7, Integer.parseInt(idsMap.get(allCaseDocVo.getTestCaseId())));
                        pstm.setTimestamp(8, timeStamp); // CREATED_DATE
                        pstm.setString(9, allCaseDocVo.getCreatedBy()); // CREATED_BY
                        pstm.setTimestamp(10, timeStamp); // LAST_MODIFIED_DATE
                        pstm.setString(11, allCaseDocVo.getLastModifiedBy());// last modified by
                        String oldPath = allCaseDocVo.getAttachDoc();
                        String newPath = "";
                        String filePath = "";
                        if (oldPath != null && !"".equals(oldPath)) {
                            File srcFile = new SaferFile(ApplicationUtil.DOC_PATH + oldPath);
                            // Builds the target folder under DOC_PATH. Whatever the typeId, the
                            // path always uses the "Tables" segment. For example, with separator
                            // "/", systemId 5, environmentId 7, objectId 42 and new test case id
                            // 1001, the path is
                            // "/Systems/5/Environments/7/Tables/42/TESTCASE_DOCS/1001/". A missing
                            // systemId or environmentId is concatenated as the text "null".
                            newPath = ApplicationUtil.AMM_FILE_SEPERATOR + "Systems" + ApplicationUtil.AMM_FILE_SEPERATOR
                                    + optionValues.get("systemId") + ApplicationUtil.AMM_FILE_SEPERATOR
                                    + "Environments" + ApplicationUtil.AMM_FILE_SEPERATOR + optionValues.get("environmentId") + ApplicationUtil.AMM_FILE_SEPERATOR + "Tables" + ApplicationUtil.AMM_FILE_SEPERATOR + objectId
                                    + ApplicationUtil.AMM_FILE_SEPERATOR + "TESTCASE_DOCS"
                                    + ApplicationUtil.AMM_FILE_SEPERATOR + idsMap.get(allCaseDocVo.getTestCaseId())
                                    + ApplicationUtil.AMM_FILE_SEPERATOR;
                            FileHandler fileHandler = new FileHandler();
                            filePath = newPath + srcFile.getName();
                            // Passes the source file's parent folder, not the file itself, as the
                            // copy source. The stored filePath is relative to DOC_PATH and ends
                            // with the original file name.
                            fileHandler.copyFiles(srcFile.getParent(), ApplicationUtil.DOC_PATH + newPath);
                        }
                        // Documents without an attachment store an empty string here, not NULL.
                        pstm.setString(12, filePath);
                        pstm.setString(13, allCaseDocVo.getApprovalFlag());
                        pstm.setString(14, allCaseDocVo.getApprovedBy());
                        Date formattedDate;
                        if (allCaseDocVo.getTestDocApprovalDate() != null && !allCaseDocVo.getTestDocApprovalDate().equals("")) {
                            // Approval dates must be month/day/year with a 24-hour time and
                            // seconds. Any other shape throws ParseException, which abandons the
                            // whole document batch.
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
                    // allCaseDocVos is never null here and was already checked as non-empty, so
                    // the batch always executes.
                    if (allCaseDocVos != null && !allCaseDocVos.isEmpty()) {
                        int[] i = pstm.executeBatch();
                        if (i.length > 0) {
                            requestStatus.setRequestSuccess(true);
                        } else {
                            requestStatus.setRequestSuccess(false);
                            // Status -100 with "Create failed!" is set only when the document
                            // batch reports no results.
                            requestStatus.setStatusNumber(-100);
                            requestStatus.setStatusMessage("Create failed!");
                        }
                    }
                }
            }
        }catch (NumberFormatException | SQLException | ParseException e) {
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
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement  pstm = null;
        TestCasesVo testCasesVo = null;
        try {
            con = ADSConnectionPool.getConnection( );
            pstm  = con.prepareStatement( QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.gettestcaseoverviewdeatils")   );
            // A non-numeric testCaseId throws NumberFormatException, which is not caught here and
            // reaches the caller.
            pstm.setInt(1,Integer.parseInt( testCaseId ));
            rs = pstm.executeQuery( );
            // Returns null when no row matches or when an SQL error is logged.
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
                // Only "Y", in any case, maps to "true". Any other value, including NULL, maps to
                // "false".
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
        // Each step row becomes its own TestCasesVo. The list is empty when there are no steps or
        // an SQL error was logged.
        List validationLStepsList = new ArrayList<>();
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement  pstm = null;
        TestCasesVo testCasesVo = null;
        try {
            con = ADSConnectionPool.getConnection( );
            pstm  = con.prepareStatement( QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.gettestcasestepdetails")   );
            // A non-numeric testCaseId propagates as NumberFormatException.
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
        Map<String, String> stepNames = null;
        Connection con = null;
        PreparedStatement  pstm = null;
        ResultSet rs = null;
        try {
            // LinkedHashMap keeps the step ids in the order the query returns them.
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
       Connection con = null;
       PreparedStatement pstm = null;
       ResultSet rs = null;
       JSONArray objectsStatistics = null;
       String statisticsQuery = "";
       int i = 0;
       // The master permission is passed to the query as 1 or 0, not as a boolean.
       int isAdminUser = AppSecurity.isPermitted( "com.ads.master", userDetails )?1:0;
       // userDetails must be set before this call. It is read outside the try block, so a null
       // value throws NullPointerException to the caller.
       String userId = userDetails.getUserId();
       int index = 0;
       try {
           objectsStatistics = new JSONArray( );
           // Maps object type codes to display labels. Codes not listed here are shown as the raw
           // code.
           JSONObject statisticsStaticStringJSON = new JSONObject("{TCM_OBJECTS:Projects,MM_MAPPING:Mappings,MM_PROJECT:Projects,SM_TABLE:Tables,SM_ENVIRONMENTS:Environments,TCM_TESTCASES:Test Cases,TCM_TESTSTEPS:Test Steps,TCM_STATUS_NULL:TCM_STATUS_NULL}");
           con = ADSConnectionPool.getConnection( );
           pstm  = con.prepareStatement( QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.loadallprojectsstatistics")   );
           // The binding order must match the placeholders of the query exactly: thirteen
           // parameters, with the admin flag repeated for projects, mappings and tables.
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
               // Colors repeat in a cycle. After the last color the index wraps to zero, so any
               // number of rows gets a color.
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
           // Unlike the other readers, this method rethrows errors as DaoException instead of
           // returning a partial result.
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
}
