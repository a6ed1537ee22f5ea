package com.quarazo.discoverassets.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.cs.cmm.common.vo.Project;
import com.quarazo.discoverassets.vo.Column;
import com.quarazo.discoverassets.vo.Mapping;
import com.quarazo.discoverassets.vo.Subject;
import com.quarazo.ratings.vo.Rating;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.Authorizer;
import com.brivonix.util.QueryReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONException;

public class WriteDiscoverAssetsDataToIndex {

	public static String TAG_ID = AMMObjectTypes.TAG_ID;
	private static final Logger logger = LogManager.getLogger(WriteDiscoverAssetsDataToIndex.class.getName());
	
    public List<Column> getColumnData(String objectTypeId)  throws Exception{
    	    	 
    	Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        List<Column> columnDataList = new ArrayList<>();
        List<Integer> ids = new ArrayList<>();
        
        HashMap<Integer, Rating> rating = getBupRatings(Integer.parseInt(objectTypeId));
        HashMap<Integer, List<String>> favorites = getFavorites(Integer.parseInt(objectTypeId));
        HashMap<Integer, List<String>> sdiAssociations = getSDIAssociations(Integer.parseInt(objectTypeId));
        int pos;

        try {
            HashMap<Integer, HashMap<Integer, List<String>>> assignmentsList = WriteDiscoverAssetsDataToIndex.getAssignments(Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID));
            con = ADSConnectionPool.getConnection();
            HashMap<String, List<String>> tags = getAssignedTagsForObject(objectTypeId, TAG_ID, con, true);
            int objectsCounter = 0;
            pos = 0;
            // The query takes objectTypeId three times, so the positions run from 1 to 3.
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.discoverassets.util.getcolumns"));
            pos++;
            pstm.setString(pos, objectTypeId);
            pos++;
            pstm.setString(pos, objectTypeId);
            pos++;
            pstm.setString(pos, objectTypeId);
            rs = pstm.executeQuery();
            while (rs.next()) {
 
                Column colObj = new Column();
                colObj.setId(rs.getInt("STCM_ID"));
                colObj.setStmId(rs.getString("stm_id"));
                colObj.setSceId(rs.getString("sce_id"));
                colObj.setSystemId(rs.getString("system_id"));
                colObj.setTablename(rs.getString("TABLENAME"));
                colObj.setColumnname(rs.getString("COLUMNNAME"));
                colObj.setDefinition(rs.getString("COL_DEF"));
                colObj.setColumndatatype(rs.getString("columndatatype"));
                colObj.setCollength(rs.getString("col_length"));
                colObj.setPrecision(rs.getString("precision"));
                colObj.setScale(rs.getString("scale"));
                colObj.setNullableFlag(rs.getString("nullableflag"));
                colObj.setPrimaryKeyFlag(rs.getString("primarykeyflag"));
                colObj.setSdiClassificationNames(sdiAssociations.get(rs.getInt("STCM_ID")));
                colObj.setSdiDescription(rs.getString("SDI_DESCRIPTION"));
                // An empty status is set first and later replaced by STATUS_TITLE from the same
                // row.
                colObj.setWorkflowStatus("");
                String systemName = rs.getString("system_name");
                String envName = rs.getString("system_env_name");
              
                // This "system/environment" prefix is shared by the parent path and the
                // declaration path below.
                String systemEnvName = systemName+"/"+envName;
                String nodeId = rs.getString("nodeid");
                // The node id has the form "systemId:systemName:envName:nodeid". For example,
                // system 3, "Sales", "Prod" and node 42 give "3:Sales:Prod:42".
                String nodeData = colObj.getSystemId()+":"+systemName+":"+envName+":"+nodeId;
                String objectPath = systemEnvName+"/"+colObj.getTablename();
                String declaration_path = systemEnvName+"/"+rs.getString("xpath");
                // Any SDI_FLAG other than exactly "Y", including null, counts as false.
                colObj.setSdiFlag("Y".equals(rs.getString("SDI_FLAG"))?true:false);
                colObj.setNodeId(nodeData);
                colObj.setDeclarationPath(declaration_path);
                colObj.setObjectParentPath(objectPath);

                // Rating data is applied only when a non-null entry exists; otherwise the column
                // keeps its defaults.
                if (rating.containsKey(colObj.getId()) && rating.get(colObj.getId()) != null) {

                    colObj.setRating(rating.get(colObj.getId()).getRating());
                    colObj.setNumberOfRatings(rating.get(colObj.getId()).getNumberOfRatings());
                }

                if (favorites.containsKey(colObj.getId()) && favorites.get(colObj.getId()) != null) {

                    colObj.setFavoriteUserIds(favorites.get(colObj.getId()));
                }

                AuditHistory auditHistory = new AuditHistory(rs.getString("CREATED_BY"), rs.getTimestamp("CREATED_DATETIME"),
                        rs.getString("LAST_MODIFIED_BY"), rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));

                colObj.setAuditHistory(auditHistory);
                // Users and roles are looked up through the column's SCE_ID in the
                // environment-level assignments.
                ArrayList usersList = getListFromMap(assignmentsList, rs.getInt("SCE_ID"), Integer.parseInt(AMMObjectTypes.ADS_USER_ID));
                ArrayList rolesList = getListFromMap(assignmentsList, rs.getInt("SCE_ID"), Integer.parseInt(AMMObjectTypes.ADS_SECURITY_ROLE_ID));
                colObj.setAssignedUsers(usersList);
                colObj.setAssignedRoles(rolesList);
                // The tag map is keyed by the source object id as a String, so the lookup uses
                // getString and not getInt. A column without tags gets null.
                colObj.setTags(tags.get(rs.getString("STCM_ID")));
                colObj.setLogicalColumnName(rs.getString("LOGICAL_COLUMN_NAME"));
                colObj.setColumnComments(rs.getString("COLUMN_COMMENTS"));
                colObj.setExpandedLogicalName(rs.getString("EXPANDED_LOGICAL_NAME"));
                colObj.setExpandedTableLogicalName(rs.getString("EXPANDED_TABLE_LOGICAL_NAME"));
                colObj.setTableLogicalName(rs.getString("TABLE_LOGICAL_NAME"));
                colObj.setDatabaseType(getDataBaseType(rs.getString("database_type")));
                colObj.setUserDefined1(rs.getString("USER_DEFINATION1"));
                colObj.setUserDefined2(rs.getString("USER_DEFINATION2"));
                colObj.setUserDefined3(rs.getString("USER_DEFINATION3"));
                colObj.setUserDefined4(rs.getString("USER_DEFINATION4"));
                colObj.setUserDefined5(rs.getString("USER_DEFINATION5"));
                colObj.setUserDefined6(rs.getString("USER_DEFINATION6"));
                colObj.setUserDefined7(rs.getString("USER_DEFINATION7"));
                colObj.setUserDefined8(rs.getString("USER_DEFINATION8"));
                colObj.setUserDefined9(rs.getString("USER_DEFINATION9"));
                colObj.setUserDefined10(rs.getString("USER_DEFINATION10"));
                colObj.setDataSteward(rs.getString("DATA_STEWARD_NAME"));
                colObj.setDataProfileScore(rs.getInt("DATA_PROFILE_SCORE"));
                colObj.setDqToolScore(rs.getFloat("dqtool_score"));
                colObj.setImpactScore(rs.getFloat("impact_score"));
                colObj.setDqToolFlag(rs.getInt("dqtool_flag"));
                colObj.setWorkflowStatus(rs.getString("STATUS_TITLE"));
                colObj.setEntity_type(rs.getString("type"));
                columnDataList.add(colObj);
                ids.add(rs.getInt("STCM_ID"));
                objectsCounter++;

                // write a full batch to the index and start a new one
                if (objectsCounter == 20000) {
                    objectsCounter = 0;                   
                    createColumnDocument(columnDataList,false);
                    columnDataList.clear();
                }

            }

        } catch (SQLException ex) {
            logger.error("Exception Occured during getColumnData: ", ex);
            
        } finally {
            // The result set, statement and pooled connection are always released, even after an
            // error.
            ADSConnectionPool.release(rs, pstm, con);
        }

        return columnDataList;

    }
    
    
    /**
     * Loads all projects as id/name pairs. The objectTypeId argument is not used by the query.
     */
    public static List<Project> getProjects(String objectTypeId)  throws Exception{

        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        List<Project> projectList = new ArrayList<>();
        List<Integer> ids = new ArrayList<>();
        Project projects;
        HashMap<Integer, Rating> rating;
        rating = new HashMap<>();

        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.discoverassets.util.getprojects"));
            rs = pstm.executeQuery();

            while (rs.next()) {
                projects = new Project();

                projects.setProjectId(rs.getInt("PROJ_ID"));
                projects.setProjectName(rs.getString("PROJ_NAME"));
                projectList.add(projects);
            }

        } catch (SQLException ex) {
        	logger.error("Exception Occured during getProjects: ", ex);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return projectList;
    }
    
    
    public List<Mapping> getMappings(String objectTypeId) throws Exception{
    	  Connection con = null;
          PreparedStatement pstm = null;
          ResultSet rs = null;
          List<Mapping> mappingsList = new ArrayList<>();
          Mapping mapping;
          List<Integer> ids = new ArrayList<>();
          Map<Integer, Mapping> objectById = new HashMap<>();
          HashMap<Integer, Rating> rating = WriteDiscoverAssetsDataToIndex.getBupRatings(Integer.parseInt(objectTypeId));
          HashMap<Integer, List<String>> favorites = WriteDiscoverAssetsDataToIndex.getFavorites(Integer.parseInt(objectTypeId));
          int pos;
          
          try {
              HashMap<Integer, HashMap<Integer, List<String>>> userRoleList = WriteDiscoverAssetsDataToIndex.getAssignments(Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID));
              HashMap<Integer, List<String>> projUsersList = WriteDiscoverAssetsDataToIndex.getProjUsers();
              con = ADSConnectionPool.getConnection();
              HashMap<String, List<String>> tags = getAssignedTagsForObject(objectTypeId, TAG_ID, con, true);
              Subject subject;
              String projectNmae;
              HashMap<Integer, Subject> mmSubjects = WriteDiscoverAssetsDataToIndex.getMMSubjects();
              HashMap<Integer, String> projectNameById = new HashMap<>();
              // Project names are indexed by id, so each mapping row can resolve its project name
              // without another query.
              List<Project> projects = WriteDiscoverAssetsDataToIndex.getProjects(AMMObjectTypes.MM_PROJECT_ID);
              for (Project project : projects) {
                  projectNameById.put(project.getProjectId(), project.getProjectName());
              }
              pos = 0;
              int objectsCounter = 0;
              // The mappings query also binds objectTypeId at positions 1 to 3.
              pstm = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.discoverassets.util.getmappings"));
              pos++;
              pstm.setString(pos, objectTypeId);
              pos++;
              pstm.setString(pos, objectTypeId);
              pos++;
              pstm.setString(pos, objectTypeId);
              rs = pstm.executeQuery();

              while (rs.next()) {

                  mapping = new Mapping();
                  mapping.setProjectId(rs.getInt("PROJECT_ID"));
                  mapping.setProjectName(rs.getString("PROJ_NAME"));
                  mapping.setMappingId(rs.getInt("MAP_ID"));
                  mapping.setMappingName(rs.getString("MAP_NAME"));
                  mapping.setMappingDescription(rs.getString("MAP_DESCRIPTION"));                  
                  // A null or non-numeric MAP_SPEC_VERSION throws NumberFormatException. That is
                  // not a SQLException, so it leaves this method.
                  mapping.setMappingSpecVersion(Float.parseFloat(rs.getString("MAP_SPEC_VERSION")));
                  // isPublished must not be null. Any value other than "Y" (ignoring case) means
                  // not published.
                  mapping.setPublished(rs.getString("isPublished").equalsIgnoreCase("Y"));
                  mapping.setMappingStatus(rs.getString("STATUS"));
                  mapping.setSubjectId(rs.getInt("SUBJECT_ID"));

                  mapping.setParentIds(rs.getString("parentids"));
                  // Every SUBJECT_ID returned, including -1, must have an entry in mmSubjects; a
                  // missing entry makes the next line throw a NullPointerException.
                  subject = mmSubjects.get(rs.getInt("SUBJECT_ID"));
                  projectNmae = projectNameById.get(mapping.getProjectId());
                  // Without a subject hierarchy the path is just the project name, otherwise
                  // "project/hierarchy".
                  String path = subject.getSubjectHierarchyPath() == null ? projectNmae : projectNmae + "/" + subject.getSubjectHierarchyPath();
                  mapping.setHierarchy(path);
                  mapping.setSubjectHierarchy(subject.getSubjectHierarchyPath() == null ? "" : subject.getSubjectHierarchyPath());
                  String[] subArray = null;
                  // idsPath is a colon-separated list of subject ids. Its length picks the branch
                  // in generateMapNodeId.
                  if (subject.getIdsPath() != null && !subject.getIdsPath().equals(null)) {
                      subArray = subject.getIdsPath().split(":");
                  }
                  
                  String mapNodeId = generateMapNodeId(rs.getInt("PROJECT_ID"), rs.getInt("SUBJECT_ID"), rs.getInt("MAP_ID"), rs.getString("STATUS"), subArray);

                  mapping.setNodeId(mapNodeId);
                  if (rating.containsKey(mapping.getMappingId()) && rating.get(mapping.getMappingId()) != null) {

                      mapping.setRating(rating.get(mapping.getMappingId()).getRating());
                      mapping.setNumberOfRatings(rating.get(mapping.getMappingId()).getNumberOfRatings());
                  }

                  if (favorites.containsKey(mapping.getMappingId()) && favorites.get(mapping.getMappingId()) != null) {

                      mapping.setFavoriteUserIds(favorites.get(mapping.getMappingId()));
                  }

                  // Tags are keyed by the String form of MAP_ID. A mapping without tags gets null.
                  mapping.setTags(tags.get(rs.getString("MAP_ID")));

                  mapping.setAuditHistory(new AuditHistory(rs.getString("CREATED_BY"), rs.getTimestamp("CREATED_DATE_TIME"), rs.getString("LAST_MODIFIED_BY"), rs.getTimestamp("LAST_MODIFIED_DATE_TIME")));

                  // Mapping users come from direct project membership, while roles come from the
                  // project-level assignments.
                  ArrayList usersList = (ArrayList) projUsersList.get(rs.getInt("PROJECT_ID"));
                  ArrayList rolesList = getListFromMap(userRoleList, rs.getInt("PROJECT_ID"), Integer.parseInt(AMMObjectTypes.ADS_SECURITY_ROLE_ID));                        	                
                  
                  mapping.setAssignedUsers(usersList);
                  mapping.setAssignedRoles(rolesList);
                  // The status title "Publish" is shown as "Published"; every other title is
                  // passed through unchanged.
                  mapping.setWorkflowStatus(rs.getString("STATUS_TITLE").equals("Publish") ? "Published" : rs.getString("STATUS_TITLE"));

                  mappingsList.add(mapping);
                  objectById.put(rs.getInt("MAP_ID"), mapping);
                  ids.add(rs.getInt("MAP_ID"));

                  objectsCounter++;

                  // write a full batch to the index and start a new one
                  if (objectsCounter == 20000) {
                      objectsCounter = 0;
                      
                      createMapDocument(mappingsList,  false);
                      mappingsList.clear();                      
                  }

              }

          } catch (SQLException ex) {
        	 
        	  logger.error("Exception Occured during getMappings: ", ex);
        	  
        	 
          } finally {
              ADSConnectionPool.release(rs, pstm, con);
          }

          return mappingsList;

      }

      /**
       * Builds the tree node path for a mapping as backtick-separated segments of the form
       * "Type:projectId:subjectId:mapId", with -1 for a level that does not apply. subArray must
       * be non-null whenever subjectId is not -1. Only the first two branches look at mapStatus;
       * the deeper branches always end in "`ActiveMap:...".
       */
      public static String generateMapNodeId(int projectId, int subjectId, int mapId, String mapStatus, String[] subArray) {

          String subNodeId = "";
          String mapNodeId = "`ActiveMap:" + projectId + ":" + subjectId + ":" + mapId;
          if (subjectId == -1) {
              // A mapping with no subject hangs directly under the project's Mappings node, so
              // subArray is not read here.
              mapNodeId = "Projects`Project:" + projectId + ":-1:-1`Mappings:" + projectId + ":-1:-1`"
                      + (mapStatus.equalsIgnoreCase("Active") ? "ActiveMap" : "PassiveMap")
                      + ":" + projectId + ":" + subjectId + ":" + mapId;

          } else if (subArray.length == 1) {
              // A subject one level deep. For example, projectId 5, subjectId 7, mapId 9 and
              // status "Active" give
              // "Projects`Project:5:-1:-1`Subjects:5:7:-1`Mappings:5:7:-1`ActiveMap:5:7:9".
              mapNodeId = "Projects`Project:" + projectId + ":-1:-1`Subjects:" + projectId + ":" + subjectId + ":-1"
                      + "`Mappings:" + projectId + ":"
                      + subjectId + ":-1`"
                      + (mapStatus.equalsIgnoreCase("Active") ? "ActiveMap" : "PassiveMap")
                      + ":" + projectId + ":" + subjectId + ":" + mapId;

          } else if (subArray.length == 2) {
              // Appending keeps the subjects in idsPath order. For [3,7] this gives
              // "`Subjects:p:3:-1`Subjects:p:7:-1".
              for (int i = 0; i < subArray.length; i++) {
                  subNodeId += "`Subjects:" + projectId + ":" + subArray[i] + ":-1";
              }
              mapNodeId = "Project:" + projectId + ":-1:-1" + subNodeId + "`Mappings:" + projectId + ":"
                      + subjectId + ":-1" + mapNodeId;

          } else if (subArray.length == 3) {
              // Prepending reverses the order. For [1,2,3] this gives
              // "Subjects:p:3:-1`Subjects:p:2:-1`Subjects:p:1:-1`", and the trailing backtick is
              // cut off below.
              for (int i = 0; i < subArray.length; i++) {
                  subNodeId = "Subjects:" + projectId + ":" + subArray[i] + ":-1`" + subNodeId;
              }
              mapNodeId = subNodeId.substring(0, subNodeId.length() - 1) + "`Mappings:" + projectId + ":"
                      + subjectId + ":-1" + mapNodeId;

          } else if (subArray.length > 3) {

              // only the last two subject levels go into the node id
              for (int i = subArray.length - 1; i >= subArray.length - 2; i--) {
                  // Only the last two ids are taken, and they keep their order. For [1,2,3,4] the
                  // result is "Subjects:p:3:-1`Subjects:p:4:-1`" before the trailing backtick is
                  // removed.
                  subNodeId = "Subjects:" + projectId + ":" + subArray[i] + ":-1`" + subNodeId;
              }
              mapNodeId = subNodeId.substring(0, subNodeId.length() - 1) + "`Mappings:" + projectId + ":"
                      + subjectId + ":-1" + mapNodeId;
          }
          return mapNodeId;
      }

      public static HashMap<String, List<String>> getAssignedTagsForObject(String objectTypeId, String tagId, Connection con, boolean useConnection) throws JSONException {

          List list;
          List<String> tagName = new ArrayList<>();
          PreparedStatement pstm = null;
          String key;
          String tagname;
          ResultSet rs = null;
          HashMap<String, List<String>> idsmap = new HashMap<>();
          try {
              // When useConnection is false, or the given connection is null or closed, a pooled
              // connection is taken here. Clearing the flag marks that connection as owned by this
              // method, so the finally block releases it.
              if (!useConnection || con == null || con.isClosed()) {
                  con = ADSConnectionPool.getConnection();
                  useConnection = false;
              }
              pstm = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.discoverassets.util.getassignedtagsforobject"));
              pstm.setString(1, objectTypeId);
              pstm.setString(2, tagId);
              rs = pstm.executeQuery();

              while (rs.next()) {

                  tagname = rs.getString("name");
                  key = rs.getString("source_object_id");

                  // Tag names for the same object are gathered into one list, in result order.
                  // Duplicate names are kept.
                  if (idsmap.containsKey(key)) {
                      list = idsmap.get(key);
                      list.add(tagname);
                  } else {
                      list = new ArrayList();
                      list.add(tagname);

                      idsmap.put(key, list);
                  }
              }
              
          } catch (SQLException ex) {
              logger.error("Exception Occured during getAssignedTagsForObject: ", ex);
          } finally {
              ADSConnectionPool.release(rs, pstm);
              // a connection passed in by the caller stays open
              if (useConnection == false) {
                  ADSConnectionPool.release(con);
              }
          }

          return idsmap;
      }

      /**
       * The caller's map is filled in place and also returned.
       */
      public static HashMap<String, LinkedHashMap<String, String>> getAMMObjectTypesForTableAndColumnAndProjects(HashMap<String, LinkedHashMap<String, String>> idNameMaps) {

          Connection con = null;
          Statement stm = null;
          ResultSet rs = null;
          LinkedHashMap<String, String> objTypeIdMap;
          String name;
          try {

              con = ADSConnectionPool.getConnection();
              stm = con.createStatement();
              rs = stm.executeQuery(QueryReader.getDBQuery("com.quarazo.discoverassets.util.getammobjecttypesfortableandcolumnandprojects"));

              while (rs.next()) {
                  objTypeIdMap = new LinkedHashMap<>();
                  name = rs.getString("OBJECT_TYPE");
                  // An object type is included only when the module it belongs to is enabled.
                  // Metadata types need the metadata manager, project and mapping types need the
                  // mapping manager, and reports need the reporting manager.
                  if (((name.equals("SM_SYSTEM") || name.equals("SM_ENVIRONMENT")
                          || name.equals("SM_TABLE") || name.equals("SM_COLUMN"))
                          && Authorizer.isEnableMetadataManager())
                          || ((name.equals("MM_PROJECT") || name.equals("MM_MAPPING"))
                          && Authorizer.isEnableMappingManager())
                          || name.equals("REPM_REPORT") && Authorizer.isEnableReportingManager()) {
                      // Each included type gets a new map holding a single entry. A repeated
                      // OBJECT_TYPE replaces the earlier entry in idNameMaps.
                      objTypeIdMap.put("", rs.getString("OBJECT_TYPE_ID"));
                      idNameMaps.put(rs.getString("OBJECT_TYPE"), objTypeIdMap);
                  }

              }

          } catch (SQLException ex) {
        	  // On SQL failure the map keeps the types added before the error.
        	  logger.error("Exception Occured during getAMMObjectTypesForTableAndColumnAndProjects: ", ex);
          } finally {
              ADSConnectionPool.release(rs, stm, con);
          }

          return idNameMaps;

      }
      
}
