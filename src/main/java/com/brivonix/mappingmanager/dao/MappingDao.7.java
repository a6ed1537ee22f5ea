package com.brivonix.mappingmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.util.TriggerUtil;
import com.zalnorex.mm.util.WorkflowNodesLoader;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Objects;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Data access for mapping rows; each call takes its own pooled connection and releases it before
 * returning.
 */
public class MappingDao {

   
    private static final Logger logger = LogManager.getLogger(MappingDao.class);

    /**
     * Fallback for the created and modified timestamps when the value object carries no date
     * string.
     */
    Timestamp timeStamp;
    /**
     * Inserting the version related data of a mapping
     *
     * @param mappingVo   is the mapping value object which has all the data that
     *                    need to be inserted in DB.
     *
     * @return Inserted mapId of the map version, or null if nothing was inserted.
     *
     * @throws DaoException if exception occurred during insertion in DB
     */
    public String insertMapMaxVersion(MappingVo mappingVo) throws DaoException {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;

        try {

            con = ADSConnectionPool.getConnection();
            String addFlag = mappingVo.getAddFlag();
            if (addFlag == null) {
                addFlag = "";
            }
            String mapName = mappingVo.getMappingName(); // string
            // Null or empty names are rejected before any statement is prepared;
            // "".equalsIgnoreCase(null) is false, so the null test is still reached.
            if ("".equalsIgnoreCase(mapName) || mapName == null) {
                throw new NullPointerException("Mapping Specification Uploaded Failed" + mapName);
            }
            String mapDesc = mappingVo.getMappingDesc(); // string
            String createdBy = mappingVo.getCreatedBy(); // string
            String projectId = mappingVo.getProjId(); // string
            String subjectId = mappingVo.getSubjId(); // string
            // A null or empty subject id is stored as -1 so that Integer.parseInt below always
            // gets a number.
            subjectId = subjectId!=null && subjectId.length()!=0 ? subjectId : "-1";

            String versionLabel = mappingVo.getVersionLabel() != null ? mappingVo.getVersionLabel() : "";
            String sourceQuery = mappingVo.getSourceExtractQuery(); // string
            String sourceQryDesc = mappingVo.getSourceQueryDesc(); // string
            String tgtQuery = mappingVo.getTargetUpdateStrategy(); // string
            String tgtQryDesc = mappingVo.getTargetUpdateStrategyNotes(); // string
            String testDesc = mappingVo.getTestDisposition(); // string
            String testNotes = mappingVo.getTestingNotes(); // string
           
            String changedDesr = mappingVo.getChangedDesc(); // string
            if(changedDesr==null){
            	changedDesr="";
            }
            
            String stateId = mappingVo.getStatusId();
            String subStateId = mappingVo.getSubStatusId();
            // A non-numeric effort string throws NumberFormatException, which is not an
            // SQLException and so is not wrapped in DaoException.
            Float planEtlEffort = mappingVo.getPlanETLEffort() != null ? Float.parseFloat(mappingVo.getPlanETLEffort()) : 0.0f; //Float
            Float actualEtlEffort = mappingVo.getActualETLEffort() != null ? Float.parseFloat(mappingVo.getActualETLEffort()) : 0.0f; //Float
            Float planMappingEffort = mappingVo.getPlanMappingEffort() != null ? Float.parseFloat(mappingVo.getPlanMappingEffort()) : 0.0f; //Float
            Float actualMappingEffort = mappingVo.getActualMappingEffort() != null ? Float.parseFloat(mappingVo.getActualMappingEffort()) : 0.0f; //Float
            Timestamp createdDateTime = mappingVo.getCreateDateTime() != null ? Timestamp.valueOf(mappingVo.getCreateDateTime()) : timeStamp; //Timestamp
            // With no last-updated-by value, the creator is recorded as modifier.
            String modifiedBy = mappingVo.getLastUpdatedBy() != null ? mappingVo.getLastUpdatedBy() : createdBy; // string
            Timestamp modifiedDateTime = mappingVo.getLastUpdateDateTime() != null ? Timestamp.valueOf(mappingVo.getLastUpdateDateTime()) : timeStamp; // Timestamp
            String actualNotes = mappingVo.getActualNotes() != null ? mappingVo.getActualNotes() : "";
            String planNotes = mappingVo.getPlanNotes() != null ? mappingVo.getPlanNotes() : "";
            String jobXref = mappingVo.getXmlJobRef() != null ? mappingVo.getXmlJobRef() : "";

            boolean stateFlag = true;
            // A state id that is null, empty, "-1" or "0" counts as absent; stateFlag then leaves
            // the final state placeholder unbound, so the chosen query must have one parameter
            // fewer.
            if(stateId==null || (stateId!=null && (stateId.equalsIgnoreCase("")|| stateId.equalsIgnoreCase("-1")|| stateId.equalsIgnoreCase("0")))){
            	stateFlag = false; 
            	// Naming "map_id" asks the driver to return that generated column through
            	// getGeneratedKeys.
            	pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.insertmapmaxversionwithstate"), new String[] { "map_id" });
            }else{
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.insertmapmaxversion"), new String[] { "map_id" });
            }

            // Binding order must follow the placeholder order of the query text; inserting a
            // parameter shifts every later position.
            int pos = 0;
            pstm.setString(++pos, mapName);
            pstm.setString(++pos, mappingVo.getMappingVersion());
            pstm.setString(++pos, mapDesc);
            // A null or non-numeric project id throws NumberFormatException here.
            pstm.setInt(++pos, Integer.parseInt(projectId));
            pstm.setString(++pos, sourceQuery);
            pstm.setString(++pos, sourceQryDesc);
            pstm.setString(++pos, tgtQuery);
            pstm.setString(++pos, tgtQryDesc);
            pstm.setString(++pos, testDesc);
            pstm.setString(++pos, testNotes);
            pstm.setString(++pos, createdBy);
            pstm.setTimestamp(++pos, createdDateTime);
            pstm.setString(++pos, modifiedBy);
            pstm.setTimestamp(++pos, modifiedDateTime);
            pstm.setString(++pos, "Active");
            pstm.setString(++pos, versionLabel);
            // Fixed empty strings fill placeholders between the effort values and must stay in
            // place.
            pstm.setString(++pos, "");            
            pstm.setFloat(++pos, planMappingEffort);
            pstm.setString(++pos, "");            
            pstm.setFloat(++pos, planEtlEffort);
            pstm.setString(++pos, "");            
            
            pstm.setFloat(++pos, actualMappingEffort);
            pstm.setString(++pos, "");           
            pstm.setFloat(++pos, actualEtlEffort);
            pstm.setString(++pos, "");            
            pstm.setString(++pos, planNotes);
            pstm.setString(++pos, actualNotes);
            pstm.setString(++pos, jobXref); 
            pstm.setInt(++pos, Integer.parseInt(subjectId));  
            if(subStateId==null || (subStateId!=null && (subStateId.equalsIgnoreCase("")|| subStateId.equalsIgnoreCase("-1")|| subStateId.equalsIgnoreCase("0")))){
            	// Type code 0 is java.sql.Types.NULL; an absent sub-status uses the same rule as
            	// the state id.
            	pstm.setNull(++pos, 0); 
            }else{
            	pstm.setInt(++pos, Integer.parseInt(subStateId)); 
            }
            if(stateFlag){
            	pstm.setInt(++pos, Integer.parseInt(stateId));  
            }
            
            int i = pstm.executeUpdate();
            int mapId = 0;
            rs = pstm.getGeneratedKeys();
            // mapId stays 0 if the driver returns no key.
            if (!Objects.isNull(rs) && rs.next()) {
                mapId = rs.getInt(1);
            }
            // The create trigger fires only when a row was inserted; it may return "0" when no key
            // came back.
            if (i > 0) {
                TriggerUtil.onTrigger(mapId, ApplicationUtil.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNodesLoader.TRIGGER_TYPE.ON_CREATE, createdBy);
                return mapId + "";
            } else {
                return null;
            }
        } catch (SQLException sqlException) {
            logger.error(ApplicationUtil.escapeJava(new StringBuilder().append("Exception occured in method :  insertMapMaxVersion").append(" with mappingVo").append(mappingVo).append("   ").toString()), sqlException);
            throw new DaoException(new StringBuilder().append("Exception occured in method :  insertMapMaxVersion").append(" with mappingVo").append(mappingVo).append("   ").append(sqlException.getMessage()).toString());
        } finally {
            // Runs on both success and failure, so the pooled connection is always handed back.
            ADSConnectionPool.release(rs, pstm, con);
        }
    }

    /**
     * Maps null and "-1000" to an empty string and returns every other value unchanged.
     */
    private String getDecodedValue(String value) {
        if (value != null) {
            if (value.equalsIgnoreCase("-1000")) {
                return "";
            } else {
                return value;
            }
        } else {
            return "";
        }
    }

}
