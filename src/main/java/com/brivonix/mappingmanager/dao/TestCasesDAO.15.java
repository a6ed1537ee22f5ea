package com.brivonix.mappingmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.users.permissions.AppSecurity;
import com.google.common.collect.Lists;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.TestCasesVo;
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
import java.util.List;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Data access for test case statistics, bulk deletion of test case data and the test case type
 * name settings. Every method takes a pooled connection and hands its result set, statement and
 * connection back to ADSConnectionPool in a finally block. The statistics methods read userDetails
 * and the type name writes read timeStamp, so both fields must hold the intended values before
 * those calls.
 */
public class TestCasesDAO {

       //Private member variables for TestCasesDAO
       private UserDetails userDetails;
       private static final Logger logger = LogManager.getLogger(TestCasesDAO.class);
       //To get the timestamp
       Timestamp timeStamp;

       /**
        * Builds one JSON entry per row of the user's object statistics query. Each entry has the
        * raw object type, its count, a display label and a colour. On any exception the entries
        * collected so far are returned, not thrown.
        */
       public JSONArray loadUserObjectsStatistics()throws DaoException
       {
              Connection con = null;
              PreparedStatement pstm = null;
              ResultSet rs = null;
              JSONArray objectsStatistics =null;
              // isAdminUser is bound as an int flag, 1 or 0, because the query takes a number
              // rather than a boolean.
              int i=0 ,isAdminUser = 0;
              // Check if user is permitted to Master Page or not, in case user is having permissions to Master page, change direct isAdminUser to 1 
              isAdminUser = (AppSecurity.isPermitted("com.ads.master",userDetails))?1:0;
              String userId = userDetails.getUserId();
              int index = 0;
              try
              {
                     objectsStatistics=new JSONArray();
                     // Maps raw OBJECT_TYPE values to display labels. A type that is not listed
                     // here is shown under its raw value.
                     JSONObject statisticsStaticStringJSON = new JSONObject("{TCM_OBJECTS:Projects,MM_MAPPING:Mappings,MM_PROJECT:Projects,SM_TABLE:Tables,SM_ENVIRONMENTS:Environments,TCM_TESTCASES:Test Cases,TCM_TESTSTEPS:Test Steps,TCM_STATUS_NULL:TCM_STATUS_NULL}");
                     con=ADSConnectionPool.getConnection();
                     // The placeholders are bound strictly by position through index, 19 in all.
                     // Any reorder or insertion here must match the query text exactly, or values
                     // land in the wrong slots without any error.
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
                     // The last two binds repeat the mapping and table type ids for a later part
                     // of the query. They belong to that part, not to the project block.
                     pstm.setInt(++index, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));
                     pstm.setInt(++index, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
                     rs = pstm.executeQuery();
                     while(rs.next())
                     {
                           // Colours are assigned in row order and wrap around. With a 4-colour
                           // array, the fifth row resets i to 0 and gets the first colour again.
                           // The reset runs before the array access, so the index never reaches
                           // the array length.
                           if(i==colorsBucketTCMStatistics.length)
                           {
                                  i=0;
                           }
                           String dbStaticValue = rs.getString("OBJECT_TYPE");
                           String staticsStaticString;
                           // has() is checked first so an unknown type falls back to the raw value
                           // instead of failing the lookup.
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
                           // The count is stored as a string here, unlike the status method, which
                           // stores an int.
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
        * Same shape as loadUserObjectsStatistics, but the rows are counts per test case status.
        * The count of the status "-1" row is folded into the status "3" entry and gets no entry of
        * its own.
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
                     // The 17 placeholders are bound by position. The first 17 match the object
                     // statistics binds, without the two trailing type ids.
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
                           // A null STATUS_ID makes equals() throw. The catch block then returns
                           // only the entries built before that row.
                           String statusId = rs.getString("STATUS_ID");
                           String statisticsObjectType = rs.getString("OBJECT_TYPE");
                           statisticsObjectCount = rs.getInt("OBJECT_COUNT");
                           // The "-1" row is skipped and its count kept for the "3" row. Skipping
                           // it also leaves i unchanged, so no colour is used up. This folding
                           // only works if the "-1" row comes before the "3" row in the result. If
                           // it comes after, its count is dropped. If several "-1" rows appear,
                           // only the last one is kept.
                           if(statusId.equals("-1"))
                           {
                                  nullStatusCount = statisticsObjectCount;
                                  continue;
                           }
                           else if(statusId.equals("3"))
                           {
                                  // Worked example: a "-1" row with 4 and a "3" row with 10 give
                                  // one "3" entry with STATISTICS_COUNT 14.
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
                    
                     // Ids are split into groups of at most 999, and each later group is added as
                     // its own OR OBJECT_ID IN clause. With 1000 ids the replacement text is "
                     // (id1, ..., id999) OR OBJECT_ID IN (id1000)". An empty list gives no groups,
                     // so the placeholder is replaced by an empty string.
                     List<List<Integer>> subObjectIdsList = Lists.partition(objectIds, 999);
                     int i = 0;
                     for(List<Integer> objIds : subObjectIdsList){
                           if(i == 0){
                            // List.toString() gives "[1, 2]". Stripping the brackets leaves "1, 2"
                            // to put inside the parentheses.
                            testcases_Steps_Sb.append(" (").append(objIds.toString().replace("[", "").replace("]", "")).append(")");
                           } else {
                                  testcases_Steps_Sb.append(" OR OBJECT_ID IN (").append(objIds.toString().replace("[", "").replace("]", "")).append(")");
                           }
                           i++;
                     }
                     // The whole token "(%OBJECTIDS%)", parentheses included, is replaced here,
                     // because the builder supplies its own parentheses. The String overload
                     // replaces only "%OBJECTIDS%".
                     query = query.replace("(%OBJECTIDS%)", testcases_Steps_Sb.toString());
                     pstm = con.prepareStatement(query);
                     pstm.setInt(1, objectTypeId);
                     pstm.executeUpdate();
                     // Released right away because pstm is reassigned for the next delete.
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
                                  // This branch writes "IN(" without a space. The SQL is the same.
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
    	       PreparedStatement pstm = null;
    	       Connection con = null;
    	       try {
    	              // toIdList throws NumberFormatException on a non-numeric id. That exception
    	              // is not a SQLException, so it leaves this method after the finally block
    	              // has run.
    	              String idList = toIdList(objectIds);
    	              //Get the Connection.
    	              con = ADSConnectionPool.getConnection();
    	              String query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.deleteprojectalltestcasesteps");
    	              // Only "%OBJECTIDS%" is replaced, so the parentheses around it in the query
    	              // text stay in place.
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
        * Normalises a comma separated id string into digits joined by commas. Blank entries are
        * dropped and each id goes through Long.parseLong, so only numeric text reaches the query.
        * Example: " 3, 7,,12 " becomes "3,7,12". An input with no ids gives "". A null input
        * throws NullPointerException.
        */
       private static String toIdList(String objectIds) {
              StringBuilder ids = new StringBuilder();
              for (String id : objectIds.split(",")) {
                     String trimmed = id.trim();
                     if (trimmed.isEmpty()) {
                            continue;
                     }
                     // A comma is added only between ids, so the result never has a leading or
                     // trailing comma.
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
                     // The name is trimmed before it is stored, so the edit and lookup callers
                     // should pass trimmed names to match it.
                     pstm.setString(1, testCasesVo.getTestTypeName().trim());
                     pstm.setString(2, testCasesVo.getCreatedBy());
                     // The same timeStamp field is used for both the created and the modified
                     // time, so a new row starts with the two equal.
                     pstm.setTimestamp(3, timeStamp);
                     pstm.setString(4, testCasesVo.getCreatedBy());
                     pstm.setTimestamp(5, timeStamp);
                     // Only "0" maps to "N". Every other value, including "1" or any other text,
                     // is stored as "Y".
                     pstm.setString(6, testCasesVo.getIsPublished().equals("0") ? "N" : "Y");
                     // Rows added through this method always get "N" in the seventh column.
                     pstm.setString(7, "N");
                     result = pstm.executeUpdate();
                     // A count of 0 is reported as a failure, not as an exception.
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
                     // Same published mapping as the insert: "0" becomes "N", anything else "Y".
                     pstm.setString(2, testCasesVo.getIsPublished().equals("0") ? "N" : "Y");
                     // createdBy from the VO is written to the modifier column, together with the
                     // shared timeStamp.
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
}
