package com.brivonix.mappingmanager.dao;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Reads mapping headers and mapping specification rows, and sets or clears the per-map
 * specification lock. Every method takes its own pooled connection and releases it in finally.
 */
public class MappingDao {
	private static final Logger logger = LogManager.getLogger(MappingDao.class);
	
	/**
	 * Shared helper for date formatting and newline replacement of column text.
	 */
	CommonDao commonDao = new CommonDao();

    /**
     * Returns one MappingSpecificationVo per specification row of the map. targetTabName may be
     * null to get all rows of the map. Numeric ids are returned as strings.
     */
    public List getMapByProjIdMapIdTabName(String projId, String mapId, String targetTabName ) throws DaoException {
        List maplist = new ArrayList();
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement pstm = null;
        try {
            con = ADSConnectionPool.getConnection();
            String query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.selectmapbypidmidtabname");
            // With a target table name, a different query is used that takes the name as a third
            // parameter.
            if(targetTabName!=null) {
            	query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.selectmapiftablenotnull");
            }
            pstm = con.prepareStatement(query);
            // Hints the driver to fetch up to 1000 rows per round trip.
            pstm.setFetchSize(1000);
            // projId and mapId must be decimal integer strings. A null or non-numeric value throws
            // NumberFormatException, which this catch does not wrap.
            pstm.setInt(1, Integer.parseInt(projId));
            pstm.setInt(2, Integer.parseInt(mapId));
            if (targetTabName!=null) {
                // A '~' in the passed table name is matched as a newline in the stored name, so
                // the caller can pass a multi-line table name as one line.
                pstm.setString(3, targetTabName.replace('~', '\n'));
            }
            rs = pstm.executeQuery();

            while (rs.next()) {

                int projecId = rs.getInt("proj_id");
                int mappingid = rs.getInt("map_id");
                int mapseqId = rs.getInt("map_seq_id");
                // The extended rule and the lookup condition pass through replaceNewLineCharacter.
                // The other text columns are copied as read.
                String description = commonDao.replaceNewLineCharacter(rs.getString("extended_bus_rule"));
                int sysId = rs.getInt("src_system_id");
                String srcSysName = rs.getString("src_system_name");
                String srcEnvname = rs.getString("src_system_environment_name");
                String srcTableName = rs.getString("src_table_name");
                String srcColName = rs.getString("src_column_name");
                String srcColDataType = rs.getString("src_col_datatype");
                String srcColLen = rs.getString("src_col_length");
                String srcColPrecision = rs.getString("src_col_precision");
                String srcColScale = rs.getString("src_col_scale");
                String srcColDbDefaultValue = rs.getString("src_col_db_default_value");
                String srcColDef = rs.getString("src_col_def");
                String srcColIdentityFlag = rs.getString("src_col_identity_flag");
                // Every Y/N flag in this loop becomes "1" only for "Y" in any case. "N", any other
                // value and SQL NULL all become "0".
                if ("Y".equalsIgnoreCase(srcColIdentityFlag)) {
                	srcColIdentityFlag = "1";
				} else {
					srcColIdentityFlag = "0";
				}
                String srcColNullableFlag = rs.getString("src_col_nullable_flag");
                if ("Y".equalsIgnoreCase(srcColNullableFlag)) {
                	srcColNullableFlag = "1";
				} else {
					srcColNullableFlag = "0";
				}
                String srcPercentNullValue = rs.getString("src_percent_null_value");
                String srcNaturalKeyFlag = rs.getString("src_natural_key_flag");
                if ("Y".equalsIgnoreCase(srcNaturalKeyFlag)) {
                	srcNaturalKeyFlag = "1";
				} else {
					srcNaturalKeyFlag = "0";
				}
                String srcPrimaryKeyFlag = rs.getString("src_primary_key_flag");
                if ("Y".equalsIgnoreCase(srcPrimaryKeyFlag)) {
                	srcPrimaryKeyFlag = "1";
				} else {
					srcPrimaryKeyFlag = "0";
				}
                String srcMinValue = rs.getString("src_min_value");
                String srcMaxValue = rs.getString("src_max_value");

                int tgtSysId = rs.getInt("tgt_system_id");
                String tgtSystemName = rs.getString("tgt_system_name");
                String tgtSysEnvName = rs.getString("tgt_system_environment_name");
                String tgtTabName = rs.getString("tgt_table_name");
                String tgtColName = rs.getString("tgt_column_name");
                String tgtColDataType = rs.getString("tgt_col_datatype");
                String tgtColLength = rs.getString("tgt_col_length");
                String tgtColPrecision = rs.getString("tgt_col_precision");
                String tgtColScale = rs.getString("tgt_col_scale");
                String tgtColETLDefValue = rs.getString("tgt_col_etl_default_value");
                String tgtColDef = rs.getString("tgt_col_def");
                String tgtNaturalKeyFlag = rs.getString("tgt_natural_key_flag");
                if ("Y".equalsIgnoreCase(tgtNaturalKeyFlag)) {
                	tgtNaturalKeyFlag = "1";
				} else {
					tgtNaturalKeyFlag = "0";
				}
                String tgtPrimaryKeyFlag = rs.getString("tgt_primary_key_flag");
                if ("Y".equalsIgnoreCase(tgtPrimaryKeyFlag)) {
                	tgtPrimaryKeyFlag = "1";
				} else {
					tgtPrimaryKeyFlag = "0";
				}
                String transLookUPCondition = commonDao.replaceNewLineCharacter(rs.getString("trnsf_lookup_condition"));
                String businessRule = rs.getString("business_rule");

                String status = rs.getString("col_map_complete_flag");
                if ("Y".equalsIgnoreCase(status)) {
                	status = "1";
				} else {
					status = "0";
				}
                String lastModifiedBy = rs.getString("last_modified_by");
                Timestamp lastModifiedDate = rs.getTimestamp("last_modified_date_time");
                String createdBy = rs.getString("created_by");
                Timestamp createdDate = rs.getTimestamp("created_datetime");
                String userDefination1 = rs.getString("user_defination1");
                String userDefination2 = rs.getString("user_defination2");
                String userDefination3 = rs.getString("user_defination3");
                String userDefination4 = rs.getString("user_defination4");
                String mapSpecRowComments = rs.getString("map_specrowcomments");
                String tgtColNullableFlag = rs.getString("tgt_col_nullable_flag");
                if ("Y".equalsIgnoreCase(tgtColNullableFlag)) {
                	tgtColNullableFlag = "1";
				} else {
					tgtColNullableFlag = "0";
				}
                String userDefination6 = rs.getString("user_defination6");
                String userDefination7 = rs.getString("user_defination7");
                String userDefination8 = rs.getString("user_defination8");
                String userDefination9 = rs.getString("user_defination9");
                String userDefination10 = rs.getString("user_defination10");
                String userDefination5 = rs.getString("user_defination5");
                String srcsdiflag=rs.getString("src_sdi_flag");
                if ("Y".equalsIgnoreCase(srcsdiflag)) {
                	srcsdiflag = "1";
				} else {
					srcsdiflag = "0";
				}
                String srcsdidesc = rs.getString("src_sdi_description");
                String tgtsdiflag=rs.getString("tgt_sdi_flag");
                if ("Y".equalsIgnoreCase(tgtsdiflag)) {
                	tgtsdiflag = "1";
				} else {
					tgtsdiflag = "0";
				}
                String tgtsdidesc = rs.getString("tgt_sdi_description");
                String lookUpOn = rs.getString("lookup_on");
                String tgtLogColName = rs.getString("TGT_LOGICAL_COLUMN_NAME");
                String srcLogColName = rs.getString("SRC_LOGICAL_COLUMN_NAME");
                String tgtColComments = rs.getString("tgt_column_comments");
                String srcColComments = rs.getString("src_column_comments");
                // row_order is read as a float, so a stored 3 becomes "3.0" and a SQL NULL becomes
                // "0.0", never null.
                String rowOrder = String.valueOf(rs.getFloat("row_order"));
                String csmMapping = rs.getString("CSM_MAPPING_REFERENCE");
                String srcXPath = rs.getString("SRC_XPATH");
                String tgtXPath = rs.getString("TGT_XPATH");
                String lookupColumn = rs.getString("lookup_column");
                String referenceTable = rs.getString("REFERENCE_TABLE");

                MappingSpecificationVo map = new MappingSpecificationVo();
                // getInt returns 0 for SQL NULL, so a missing system id becomes "0", not null.
                map.setSrcSystemId(sysId + "");
                map.setSrcSystemName(srcSysName);
                map.setSrcEnvName(srcEnvname);
                map.setSourceTable(srcTableName);
                map.setSourceColumn(srcColName);

                map.setTgtSystemName(tgtSystemName);
                map.setTargetTable(tgtTabName);
                map.setTargetColumn(tgtColName);
                map.setTrnsfLookupCondition(transLookUPCondition);
                map.setBusinessRule(businessRule);

                map.setExtnBusRuleTrans(description);
                
                map.setSrcColLength(srcColLen); 
                map.setSrcColScale(srcColScale);
                map.setSrcColDataType(srcColDataType);
                map.setSrcColPrecision(srcColPrecision);
                map.setSrcColDBDefaultValue(srcColDbDefaultValue);
                map.setSrcColDef(srcColDef);
                
                map.setSrcMaxValue(srcMaxValue);
                map.setSrcMinValue(srcMinValue);
                map.setSrcPercentNullValue(srcPercentNullValue);
                map.setSrcNaturalKeyFlag(srcNaturalKeyFlag);
                map.setSrcPrimaryKeyFlag(srcPrimaryKeyFlag);
                map.setSrcColIdentityFlag(srcColIdentityFlag);
                map.setSrcColNullableFlag(srcColNullableFlag);
                
                
                map.setTgtSystemID(tgtSysId + "");
                map.setTgtEnvName(tgtSysEnvName);
                map.setTgtColDataType(tgtColDataType);
                map.setTgtColPrecision(tgtColPrecision);
                map.setTgtColLength(tgtColLength);
                map.setTgtColScale(tgtColScale);
                map.setTgtColETLDefaultValue(tgtColETLDefValue);
                map.setTgtColDef(tgtColDef);
                map.setTgtPrimaryKeyFlag(tgtPrimaryKeyFlag);
                map.setTgtNaturalKeyFlag(tgtNaturalKeyFlag);
                map.setMapCompleteFlag(status);
                map.setProjId(projecId + "");
                map.setCreatedBy(createdBy);
                // A null Timestamp concatenates to the text "null". Otherwise it uses
                // Timestamp.toString, like "2000-01-02 03:04:05.0".
                map.setCreatedDate(createdDate + "");
                map.setLastModifiedBY(lastModifiedBy);
                map.setLastModifiedDateTime(lastModifiedDate + "");

                map.setMapSequenceId(mapseqId + "");
                map.setMapId(mappingid + "");
                map.setTgtColNullableFlag(tgtColNullableFlag);
                map.setUserDefin1(userDefination1);
                map.setUserDefin2(userDefination2);
                map.setUserDefin3(userDefination3);
                map.setUserDefin4(userDefination4);
                map.setUserDefin5(userDefination5);
                map.setUserDefin6(userDefination6);
                map.setUserDefin7(userDefination7);
                map.setUserDefin8(userDefination8);
                map.setUserDefin9(userDefination9);
                map.setUserDefin10(userDefination10);
                map.setMapSpecRowComments(mapSpecRowComments);
                map.setSrcSdiFlag(srcsdiflag);
                map.setSrcSdiDesc(srcsdidesc);
                map.setTgtSdiFlag(tgtsdiflag);
                map.setTgtSdiDesc(tgtsdidesc);
                map.setLookUp(lookUpOn);
                map.setTgtLogColName(tgtLogColName);
                map.setSrcLogColName(srcLogColName);
                map.setTgtColComments(tgtColComments);
                map.setSrcColComments(srcColComments);
                map.setRowOrder(rowOrder);
                map.setCsmMapping(csmMapping);
                map.setSourceXPath(srcXPath);
                map.setTargetXPath(tgtXPath);
                map.setLookUpColumn(lookupColumn);
                map.setRdmReferenceTable(referenceTable);
                maplist.add(map);
            }

        } catch (SQLException sqlException) {
            logger.error(ApplicationUtil.escapeJava("Exception occured in method : getMapByProjIdMapIdTabName with  projId:" + projId + ",mapId:" + mapId), sqlException);
            throw new DaoException("Exception occured in method : getMapByProjIdMapIdTabName with  projId:" + projId + ",mapId:" + mapId + "  " + sqlException.getMessage());
        } finally {
            // Releases the result set, statement and connection whether the loop finished or
            // threw.
            ADSConnectionPool.release(rs, pstm, con);
        }
        return maplist;
    }
    
    /**
     * Lists maps at project level or subject level, depending on subjectId and isProClicked
     * ("true" or "false", case-insensitive). Only rows bound with status "Active" are queried.
     */
    public List getAllMaps(String projId, String subjectId, String isProClicked) throws DaoException {
        List maplist = new ArrayList();
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement pstm = null;
        MappingSpecDao mapSpecDao = new MappingSpecDao();
        //Project Level
        if(isProClicked == null) {
        	// A missing flag means project level. From here on isProClicked is never null, so the
        	// null checks below always pass.
        	isProClicked = "true";
        }
        try {
            con = ADSConnectionPool.getConnection();
            String query = "";
            // Project-level query only when subjectId is null and the flag is "true". An empty
            // subjectId with "true" falls to the last branch and is bound as -1.
            if(subjectId == null && (isProClicked != null && isProClicked.equalsIgnoreCase("true"))) {
            	 query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.getallmapsproclkequalstrue");
        	}
            else if(isProClicked != null && isProClicked.equalsIgnoreCase("false")) {
            	query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.getallmapsproclkequalsfalse");
        	}
            else {
            	query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.getallmapfirstelse");
            }
            // The logged text is the SQL template, not the bound values.
            logger.info("Projects Mapping(s) Lock: "+query);
            pstm = con.prepareStatement(query);
            
            //Project Level
            if(subjectId == null && (isProClicked != null && isProClicked.equalsIgnoreCase("true"))) {
            	pstm.setInt(1, Integer.parseInt(projId));
            	pstm.setString(2, "Active");
            }
            else { 
		        // A null or blank subjectId is bound as -1 in both subject-level queries.
		        if (subjectId == null || "".equals(subjectId.trim())) 
		        	{subjectId = "-1";}
		        if(isProClicked != null && isProClicked.equalsIgnoreCase("false")) {
		        	pstm.setInt(1, Integer.parseInt(projId));
					pstm.setInt(2, Integer.parseInt(subjectId));
					pstm.setString(3, "Active");
		        }
		        else {
		        	pstm.setInt(1, Integer.parseInt(projId));
		        	pstm.setString(2, "Active");
		        	// This query takes projId, then the status, then subjectId. The "false" query
		        	// above takes projId, subjectId, then status. Keep each order matched to its
		        	// own query.
		        	pstm.setInt(3, Integer.parseInt(subjectId));
	        	}
            }
            rs = pstm.executeQuery();

            while (rs.next()) {
            	String projName = rs.getString("PROJ_NAME");
                String mapName = rs.getString("MAP_NAME");
                String mapDescription = rs.getString("MAP_DESCRIPTION");
                int mapId = rs.getInt("MAP_ID");
                String mapVersion = rs.getString("MAP_SPEC_VERSION");
                String status = rs.getString("STATUS");
                String versionLabel = rs.getString("VERSIONLABEL");
                String locked_date = commonDao.getDateString(rs.getTimestamp("LOCKED_DATE_TIME"));
                int subId = rs.getInt("SUBJECT_ID");
                // The subject path is looked up once per row, using this row's subject id and the
                // same projId.
                StringBuilder strBuilder=mapSpecDao.getParentPathForSubject(subId,Integer.parseInt(projId));
                MappingVo map = new MappingVo();
                map.setMappingName(mapName);
                map.setMappingDesc(commonDao.replaceNewLineCharacter(mapDescription));
                map.setMapId(mapId + "");
                map.setMappingVersion(mapVersion);
                map.setStatus(status); // Mapping status
                map.setVersionLabel(versionLabel);
                map.setLockedDate(locked_date);
                map.setProjName(projName);
                // A null or empty path leaves the hierarchy name unset on the VO.
                if(strBuilder!= null && strBuilder.length()>0) {
                	String path = strBuilder.toString();
                	// Drops everything up to and including the first backslash, so
                	// "Proj\Sub\Child" becomes "Sub\Child". With no backslash, indexOf gives -1
                	// and the whole path is kept.
                	map.setSubHeirName(path.substring(path.indexOf("\\") + 1));
                }
                
                Object obj = rs.getString("isspecification_lock");
                // The map counts as locked when the flag is "Y" or "D". Any other value, or null,
                // means unlocked.
                map.setLocked((obj != null && (obj.equals("Y") || obj.equals("D"))));
                map.setLockedByUserId(rs.getString("lockedbyuserid"));
                map.setLockedByUserFullName(rs.getString("lockedbyuserfullname"));
                
                map.setPublishStatus(rs.getString("ISPUBLISHED"));
                map.setEnvironmentColor(rs.getString("ENVIRONMENTCOLOR"));
                map.setEnvironmentName(rs.getString("ENVIRONMENTNAME"));
                map.setHiddenstateName(rs.getString("STATENAME"));
                
                maplist.add(map);
            }

        } catch (SQLException sqlException) {
            // projId, subjectId and isProClicked are escaped for the log. subjectId shows "-1"
            // here if it was defaulted before the failure.
            logger.error(ApplicationUtil.escapeJava("Exception occured in method: getAllMaps with params projId:" + projId + ", subjectId:" + subjectId + ", isProClicked:" + isProClicked + "  " ), sqlException);
            throw new DaoException("Exception occured in method: getAllMaps with params projId:" + projId + ", subjectId:" + subjectId + ", isProClicked:" + isProClicked + "  " + sqlException.getMessage());
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return maplist;
    }
    
    /**
     * Lists the active maps of one subject of a project. A null or blank subjectId is bound as -1.
     */
    public List getAllActiveMapsWhichHasVersions(String projId, String subjectId) throws DaoException {
        List maplist = new ArrayList();
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement pstm = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.getallactivemapswhichhasversions"));
	        if (subjectId == null || "".equals(subjectId.trim())) 
	        	{subjectId = "-1";}
	        pstm.setInt(1, Integer.parseInt(projId));
			pstm.setInt(2, Integer.parseInt(subjectId));
			pstm.setString(3, "Active");
			
            rs = pstm.executeQuery();

            while (rs.next()) {
            	String projName = rs.getString("PROJ_NAME");
                String mapName = rs.getString("MAP_NAME");
                int mapId = rs.getInt("MAP_ID");
                int subId = rs.getInt("SUBJECT_ID");
                MappingVo map = new MappingVo();
                map.setMappingName(mapName);
                map.setMapId(mapId + "");
                map.setProjName(projName);
                map.setSubjId(subId+"");
                
                maplist.add(map);
            }

        } catch (SQLException sqlException) {
            logger.error(ApplicationUtil.escapeJava("Exception occured in method: getAllActiveMapsWhichHasVersions with params projId:" + projId + ", subjectId:" + subjectId + "  " ), sqlException);
            throw new DaoException("Exception occured in method: getAllActiveMapsWhichHasVersions with params projId:" + projId + ", subjectId:" + subjectId + "  " + sqlException.getMessage());
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return maplist;
    }
    
    /**
     * subjectId is not defaulted here, so null or blank throws NumberFormatException.
     */
    public List getProjectMapsListForPaste(String projId, String subjectId)throws DaoException {
        List maplist = new ArrayList();
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement pstm = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.getmapdataforpastemaps"));
	        pstm.setInt(1, Integer.parseInt(projId));
        	pstm.setInt(2, Integer.parseInt(subjectId));
        	
            rs = pstm.executeQuery();

            while (rs.next()) {
                String mapName = rs.getString("MAP_NAME");
                int mapId = rs.getInt("MAP_ID");
                MappingVo map = new MappingVo();
                map.setMappingName(mapName);
                map.setMapId(mapId + "");
                maplist.add(map);
            }
        } catch (SQLException sqlException) {
            logger.error(ApplicationUtil.escapeJava("Exception occured in method: getProjectMapsListForPaste with params projId:" + projId + ", subjectId:" + subjectId + "  " ), sqlException);
            throw new DaoException("Exception occured in method: getProjectMapsListForPaste with params projId:" + projId + ", subjectId:" + subjectId + "  " + sqlException.getMessage());
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return maplist;
    }
    
    
    
    /**
     * Static, so it can be called without a DAO instance. sessionKey and userId are stored on the
     * lock row, and the flag is always written as "Y".
     */
    public static boolean setMappingLock(int projId, int mapId, String sessionKey, String userId, boolean lock, Timestamp  timeStamp)throws DaoException {
    	Connection con = null;
        PreparedStatement pstm = null;
        try {
        		con = ADSConnectionPool.getConnection();
            	// Any existing lock row for this map is deleted first, for every caller. With lock
            	// false this method only clears the lock, and the insert below is never run.
            	pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.deletespecificationlock"));
                pstm.setInt(1, mapId);
                pstm.executeUpdate();
                if (lock) {
                	// The delete statement is closed before the variable is reused. The finally
                	// block only releases whatever statement is held last.
                	ADSConnectionPool.release(pstm);
                    pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.insertspecificationlock"));
                    pstm.setInt(1, projId);
                    pstm.setInt(2, mapId);
                    pstm.setString(3, sessionKey);
                    pstm.setString(4, userId);
                    pstm.setString(5, "Y");
                    // Both branches bind parameter 6, so a null timestamp is stored as SQL NULL.
                    if(timeStamp != null) {
                    	pstm.setTimestamp(6, timeStamp);
                    }
                    else {
                    	pstm.setTimestamp(6, null);
                    }
                    pstm.executeUpdate();
                }
        } catch (SQLException sqlException) {
            logger.error(ApplicationUtil.escapeJava("Exception occured in method: setMappingLock with parms projId:" + projId + ", mapId:" + mapId + ", sessionKey:" + sessionKey + " userId:" + userId + " ,lock:" + lock +"  "), sqlException);
            throw new DaoException("Exception occured in method: setMappingLock with parms projId:" + projId + ", mapId:" + mapId + ", sessionKey:" + sessionKey + " userId:" + userId + " ,lock:" + lock + "  "  + sqlException.getMessage());
        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }
        // Always true when it returns. Every SQL failure leaves as a DaoException instead.
        return true;
     }
    
    /**
     * True only when the count query returns a row with a non-zero COUNT_MAP_SEQ_ID. No row at all
     * also gives false.
     */
    public boolean isSpecDefined(String projId, String mapId)throws DaoException {
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement pstm = null;

        boolean existenceFlag = false;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.sltcountmseqidmapspec"));
	        pstm.setInt(1, Integer.parseInt(projId));
	        pstm.setInt(2, Integer.parseInt(mapId));
            rs = pstm.executeQuery();

            if (rs.next()) {
                int count = rs.getInt("COUNT_MAP_SEQ_ID");
                // Any non-zero count, including a negative one, counts as defined.
                if (count == 0) {
                    existenceFlag = false;
                } else {
                    existenceFlag = true;
                }
            }
        } catch (SQLException sqlException) {
            logger.error(ApplicationUtil.escapeJava("Exception occured in method: isSpecDefined with params projId:" + projId + " , mapId:" + mapId + "   "), sqlException);
            throw new DaoException("Exception occured in method: isSpecDefined with params projId:" + projId + " , mapId:" + mapId + "   " + sqlException.getMessage());
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return existenceFlag;
    }

}
