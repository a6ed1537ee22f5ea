package com.ads.api.util.helper;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Document;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.beans.mm.MappingSpecificationRow;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Stateless helper. Each method takes its own pooled connection, releases it in finally, and on
 * error logs and returns an empty or partly filled result, so callers cannot tell a failure from
 * no data.
 */
public class MappingManagerUtilHelper {

	private static final Logger logger = LogManager.getLogger(MappingManagerUtilHelper.class.getName());
	
	/** Get mapping ids in the repository under Subject Area/Functional Area
     *.
     * @param subject_Name
     * @return arrayList<Integer>
     */
    public ArrayList<Integer> getMappingIdsListbySubjectName(String subject_Name) {
        ArrayList<Integer> list = new ArrayList<Integer>();
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.slctmapidlistbysubname"));
            pstm.setString(1, subject_Name);             
            rs = pstm.executeQuery();
            while (rs.next()) {
                // JDBC getInt returns 0 for SQL NULL, so a null MAP_ID would appear in the list as
                // 0.
                list.add(rs.getInt("MAP_ID"));
            }

        } catch (Exception exception) {
        	logger.error(exception.getMessage(), exception);
        } finally {
            // Release in reverse order of acquisition. Any of the three may still be null if an
            // earlier step failed.
            ADSConnectionPool.release(rs, pstm, con);
        }
        return list;
    }
    
    /**
     * Function to get a list of mappingIds which belong to a subject area based on the subjectId
     * @param subject_Id
     * @return
     */
    public ArrayList<Integer> getMappingIdsListbySubjectId(int subject_Id) {
        ArrayList<Integer> list = new ArrayList<Integer>();
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.slctmapidlistbysubid"));
            pstm.setInt(1, subject_Id);             
            rs = pstm.executeQuery();
            while (rs.next()) {
                list.add(rs.getInt("MAP_ID"));
            }

        } catch (Exception exception) {
        	logger.error(exception.getMessage(), exception);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return list;
    }
    
    /**
     * Function to get a list of all mappingIds which belong to a subject area based on the subjectId
     * @param subject_Id
     * @return
     */
    public ArrayList<Integer> getAllMappingIdsListbySubjectId(int subject_Id) {
        ArrayList<Integer> list = new ArrayList<Integer>();
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.slctallmapidlistbysubid"));
            pstm.setInt(1, subject_Id);             
            rs = pstm.executeQuery();
            while (rs.next()) {
                // This query's id column is read as MAPPING_ID, unlike the MAP_ID used by the
                // other lookups. The name here must match that query's select list.
                list.add(rs.getInt("MAPPING_ID"));
            }

        } catch (Exception exception) {
        	logger.error(exception.getMessage(), exception);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return list;
    }
    
    /**
     * Function to get a list of mappingIds which belong to a project based on the projectId
     * @param project_Id
     * @return
     */
    public ArrayList<Integer> getMappingIdsListbyProjectId(int project_Id) {
        ArrayList<Integer> list = new ArrayList<Integer>();
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.slctmapidlistbyprojid"));
            pstm.setInt(1, project_Id);             
            rs = pstm.executeQuery();
            while (rs.next()) {
                list.add(rs.getInt("MAP_ID"));
            }

        } catch (Exception exception) {
        	logger.error(exception.getMessage(), exception);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return list;
    }
    
    /**
     * Function to get a list of all mappingIds which belong to a project based on the projectId
     * @param project_Id
     * @return
     */
    public ArrayList<Integer> getAllMappingIdsListbyProjectId(int project_Id) {
        ArrayList<Integer> list = new ArrayList<Integer>();
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.slctallmapidlistbyprojid"));
            pstm.setInt(1, project_Id);             
            rs = pstm.executeQuery();
            while (rs.next()) {
                list.add(rs.getInt("MAP_ID"));
            }

        } catch (Exception exception) {
        	logger.error(exception.getMessage(), exception);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return list;
    }
    
    /** Get All Mapping Info By MAPPING_ID from the database.
    *
    * @param mp_ID
    * @param map_specificaion_rows
    * @param map_docs
    * @return mapping
    */
    public Mapping getMappingInfo(int mp_ID,boolean map_specificaion_rows,boolean map_docs){
        Connection con = null;
        PreparedStatement pstm =null;
        ResultSet rs = null;
        Mapping mapping =new Mapping();
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getmappingwermapid"));
            pstm.setInt(1, mp_ID);
            rs = pstm.executeQuery();
            // Every row overwrites the same Mapping, so with several rows the last one wins. With
            // none, the returned Mapping keeps its defaults and setMappingId is never called.
            while(rs.next()){
                mapping.setActualDevelopLevelOfEffort(rs.getString("ACTUAL_DEVELOP_LOE"));
                mapping.setActualETLEffort(rs.getFloat("PLAN_ETL_EFFORT"));
                mapping.setActualETLEffortUnits(rs.getString("ACTUAL_ETL_EFFORT_UNITS"));
                mapping.setActualMappingEffort(rs.getFloat("ACTUAL_MAPPING_EFFORT"));
                mapping.setActualMappingEffortUnits(rs.getString("ACTUAL_MAPPING_EFFORT_UNITS"));
                mapping.setActualNotes(rs.getString("ACTUAL_NOTES"));
                mapping.setChangedDescription(rs.getString("CHANGED_DESCRIPTION"));
                mapping.setMappingDescription(rs.getString("MAP_DESCRIPTION"));
                mapping.setMappingId(mp_ID);
                mapping.setMappingName(rs.getString("MAP_NAME"));
                mapping.setMappingSpecVersion(rs.getFloat("MAP_SPEC_VERSION"));
                mapping.setMappingStatus(rs.getString("STATUS"));
                mapping.setPlannedDevelopmentLevelOfEffort(rs.getString("PLAN_DEVELOP_LOE"));
                mapping.setPlannedETLEffort(rs.getFloat("ACTUAL_ETL_EFFORT"));
                mapping.setPlannedETLEffortUnits(rs.getString("PLAN_ETL_EFFORT_UNITS"));
                mapping.setPlannedNotes(rs.getString("PLAN_NOTES"));
                mapping.setPlannedMappingEffort(rs.getFloat("PLAN_MAPPING_EFFORT"));
                // PROJECT_ID and SUBJECT_ID come back as 0 when NULL in the row, as getInt does
                // for SQL NULL.
                mapping.setProjectId(rs.getInt("PROJECT_ID"));
                mapping.setSourceExtractDescription(rs.getString("SOURCE_EXTRACT_DESCRIPTION"));
                mapping.setSourceExtractQuery(rs.getString("SOURCE_EXTRACT_QUERY"));
                mapping.setSubjectId(rs.getInt("SUBJECT_ID"));
                mapping.setTargetUpdateStrategy(rs.getString("TARGET_UPDATE_STRATEGY"));
                mapping.setTargetUpgateStrategyNotes(rs.getString("TRRGET_UPGATE_STRATEGY_NOTES"));
                mapping.setTestDisposition(rs.getString("TEST_DISPOSITION"));
                mapping.setTestingNotes(rs.getString("TESTING_NOTES"));
                mapping.setVersionLabel(rs.getString("VERSIONLABEL"));
                mapping.setJobXRef(rs.getString("JOB_XREF"));
                mapping.setUpdateSourceMetadata(ApplicationUtil.parseBoolean(rs.getString("UPDATE_SRC_METADATA")));
                mapping.setUpdateTargetMetadata(ApplicationUtil.parseBoolean(rs.getString("UPDATE_TGT_METADATA")));
                mapping.setUserDefined1(rs.getString("USER_DEFINED1"));
                mapping.setUserDefined2(rs.getString("USER_DEFINED2"));
                mapping.setUserDefined3(rs.getString("USER_DEFINED3"));
                mapping.setUserDefined4(rs.getString("USER_DEFINED4"));
                mapping.setUserDefined5(rs.getString("USER_DEFINED5"));
                mapping.setPublished(ApplicationUtil.parseBoolean(rs.getString("ISPUBLISHED")));
                mapping.setPublishNotes(rs.getString("PUBLISH_NOTES"));
                mapping.setEffectiveDate(rs.getTimestamp("EFFECTIVE_DATE"));
                mapping.setMappingStateId(rs.getInt("STATE_ID"));
                mapping.setMappingStateName(rs.getString("STATENAME"));
                mapping.setMappingSubStateId(rs.getInt("SUBSTATE_ID"));
                mapping.setMappingSubStateName(rs.getString("SUBSTATENAME"));
                mapping.setUserDefined6(rs.getString("USER_DEFINED_FIELD1"));
                mapping.setUserDefined7(rs.getString("USER_DEFINED_FIELD2"));
                mapping.setUserDefined8(rs.getString("USER_DEFINED_FIELD3"));
                mapping.setUserDefined9(rs.getString("USER_DEFINED_FIELD4"));
                mapping.setUserDefined10(rs.getString("USER_DEFINED_FIELD5"));
                mapping.setUserDefined11(rs.getString("USER_DEFINED_FIELD6"));
                mapping.setUserDefined12(rs.getString("USER_DEFINED_FIELD7"));
                mapping.setUserDefined13(rs.getString("USER_DEFINED_FIELD8"));
                mapping.setUserDefined14(rs.getString("USER_DEFINED_FIELD9"));
                mapping.setUserDefined15(rs.getString("USER_DEFINED_FIELD10"));
                mapping.setUserDefined16(rs.getString("USER_DEFINED_FIELD11"));
                mapping.setUserDefined17(rs.getString("USER_DEFINED_FIELD12"));
                mapping.setUserDefined18(rs.getString("USER_DEFINED_FIELD13"));
                mapping.setUserDefined19(rs.getString("USER_DEFINED_FIELD14"));
                mapping.setUserDefined20(rs.getString("USER_DEFINED_FIELD15"));
                mapping.setUserDefined21(rs.getString("USER_DEFINED_FIELD16"));
                mapping.setUserDefined22(rs.getString("USER_DEFINED_FIELD17"));
                mapping.setUserDefined23(rs.getString("USER_DEFINED_FIELD18"));
                mapping.setUserDefined24(rs.getString("USER_DEFINED_FIELD19"));
                mapping.setUserDefined25(rs.getString("USER_DEFINED_FIELD20"));
                mapping.setUserDefined26(rs.getString("USER_DEFINED_FIELD21"));
                mapping.setUserDefined27(rs.getString("USER_DEFINED_FIELD22"));
                mapping.setUserDefined28(rs.getString("USER_DEFINED_FIELD23"));
                mapping.setUserDefined29(rs.getString("USER_DEFINED_FIELD24"));
                mapping.setUserDefined30(rs.getString("USER_DEFINED_FIELD25"));
                mapping.setUserDefined31(rs.getString("USER_DEFINED_FIELD26"));
                mapping.setUserDefined32(rs.getString("USER_DEFINED_FIELD27"));
                mapping.setUserDefined33(rs.getString("USER_DEFINED_FIELD28"));
                mapping.setUserDefined34(rs.getString("USER_DEFINED_FIELD29"));
                mapping.setUserDefined35(rs.getString("USER_DEFINED_FIELD30"));
                mapping.setUserDefined36(rs.getString("USER_DEFINED_FIELD31"));
                mapping.setUserDefined37(rs.getString("USER_DEFINED_FIELD32"));
                mapping.setUserDefined38(rs.getString("USER_DEFINED_FIELD33"));
                mapping.setUserDefined39(rs.getString("USER_DEFINED_FIELD34"));
                mapping.setUserDefined40(rs.getString("USER_DEFINED_FIELD35"));
                mapping.setUserDefined41(rs.getString("USER_DEFINED_FIELD36"));
                mapping.setUserDefined42(rs.getString("USER_DEFINED_FIELD37"));
                mapping.setUserDefined43(rs.getString("USER_DEFINED_FIELD38"));
                mapping.setUserDefined44(rs.getString("USER_DEFINED_FIELD39"));
                mapping.setUserDefined45(rs.getString("USER_DEFINED_FIELD40"));
                // A fresh AuditHistory per row, so the last row's audit values are the ones kept.
                AuditHistory aduditHistory = new AuditHistory();
                aduditHistory.setCreatedBy(rs.getString("CREATED_BY"));
                aduditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
                aduditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
                aduditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
                mapping.setAuditHistory(aduditHistory);
            }
            // Spec rows and documents are still loaded when no mapping row was found. This
            // method's connection stays checked out until the finally block, so these nested loads
            // run while it is held.
            if(map_specificaion_rows){
                ArrayList<MappingSpecificationRow> msrs = getMapSpecificationRowDetails(mp_ID);
                mapping.setMappingSpecifications(msrs);
            }
            if(map_docs){
                ArrayList<Document> docs = getAllMapDocs(mp_ID);
                mapping.setMappingDocuments(docs);
            }
        } catch(Exception exception) {
        	logger.error(exception.getMessage(), exception);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return mapping;
    }

    /** Get All SpecificationRows of the given Mapping IDs from database, grouped by mapping id.
     *
     * @param mappingIds
     * @param projectId
     * @return map of mapping id to its SpecificationRows
     */
    public HashMap<Integer, ArrayList<MappingSpecificationRow>> getMapSpecificationRowDetails(List<Integer> mappingIds,int projectId){
    	// The project's ETL tool is looked up first because it decides the query text below,
    	// before any connection is taken here.
    	String etlTool= getProjectAssignedETLTool(projectId);
    	// HashMap keeps no order of mapping ids. Within each list, rows keep the order the result
    	// set returns them.
    	HashMap<Integer, ArrayList<MappingSpecificationRow>> mappingRowsMap = new HashMap<Integer, ArrayList<MappingSpecificationRow>>();
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        
        try {
            // The ETL tool name is pasted into the SQL text before it is prepared, not bound as a
            // parameter. If it is null, String.replace throws, and the catch below returns an
            // empty map.
            String SLCT_SPECROWDETS_QRY =QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getmapspecrowdetails").replace("PROJECT_PSEUDOCODE", etlTool);
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(SLCT_SPECROWDETS_QRY);
            // Fetch-size hint only. It limits rows per round trip, not the number of rows
            // returned.
            pstm.setFetchSize(1000);
            // List.toString output with brackets stripped is bound as one string parameter, so ids
            // [3, 7, 12] become the text "3, 7, 12" and an empty list binds "".
            pstm.setString(1, mappingIds.toString().replace("[", "").replace("]", ""));
            // Declared outside the loop but reassigned on every row to the list for that row's
            // mapping id.
            ArrayList<MappingSpecificationRow> mappingSpecificationRowList = null;
            rs = pstm.executeQuery();
            while(rs.next()){
            	int mappingId =rs.getInt("MAP_ID");
            	// Reuse the list already collected for this mapping id or start a new one.
            	// Re-putting the same list on every row is harmless, and ids with no rows never
            	// appear as keys.
            	mappingSpecificationRowList = mappingRowsMap.get(mappingId)==null? new ArrayList<MappingSpecificationRow>() : mappingRowsMap.get(mappingId);
            	
            	MappingSpecificationRow mappingSpecificationRow = new MappingSpecificationRow();
            	loadMappingSpecification(rs, mappingSpecificationRow);
            	mappingSpecificationRowList.add(mappingSpecificationRow);
            	mappingRowsMap.put(mappingId, mappingSpecificationRowList);
            }
        } catch(Exception exception) {
        	logger.error(exception.getMessage(), exception);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return mappingRowsMap;
    }

}
