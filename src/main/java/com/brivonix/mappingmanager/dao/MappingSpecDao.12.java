package com.brivonix.mappingmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.workflowmanager.helper.WorkflowNodeHelper;
import com.quarazo.lineage.MappingLineageSync;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.QueryReader;
import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.List;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MappingSpecDao {

	private static final Logger logger = LogManager.getLogger(MappingSpecDao.class);

	/**
	 * Updates source rows, then target rows, that match the upper-cased system, environment, table
	 * and column, then refreshes lineage. Any failure is logged and not rethrown.
	 */
	public void autoUpdateSourceTarget(String sysid, String sysname,
			String envname, String tableName, String columnName)
			throws DaoException {

		Connection con = null;
		PreparedStatement pstm = null;
		int pos = 0;
		try {
			// One timestamp is read up front so the source and target updates record the same
			// time.
			Timestamp currentTimeStamp = CommonDao.getDateTime();
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.mappingmanager.mappingspecdao.autoupdatesourcefromtechprop"));

			pos++;
			pstm.setTimestamp(pos, currentTimeStamp);
			pos++;
			// A null name raises NullPointerException here, which the catch below only logs.
			pstm.setString(pos, sysname.toUpperCase());
			pos++;
			pstm.setString(pos, envname.toUpperCase());
			pos++;
			pstm.setString(pos, tableName.toUpperCase());
			pos++;
			pstm.setString(pos, columnName.toUpperCase());

			pstm.executeUpdate();

			// Release the first statement before the variable is reused, because the finally block
			// only releases the last one.
			ADSConnectionPool.release(pstm);
			// Reset so binding restarts at index 1 for the second statement.
			pos = 0;
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.mappingmanager.mappingspecdao.autoupdatetargetfromtechprop"));

			pos++;
			pstm.setTimestamp(pos, currentTimeStamp);
			pos++;
			pstm.setString(pos, sysname.toUpperCase());
			pos++;
			pstm.setString(pos, envname.toUpperCase());
			pos++;
			pstm.setString(pos, tableName.toUpperCase());
			pos++;
			pstm.setString(pos, columnName.toUpperCase());

			pstm.executeUpdate();

			// Refresh Lineage
			MappingLineageSync.syncLineage(0, null);

		} catch (Exception exception) {
			logger.error("Exception occured in Method : autoUpdateSourceTarget",
					exception);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
	}

	/**
	 * Same as the four-argument form, but with no column and an optional table.
	 */
	public void autoUpdateSourceTarget(String sysid, String sysname,
			String envname, String tableName) throws DaoException {

		Connection con = null;
		PreparedStatement pstm = null;
		int pos = 0;
		try {
			Timestamp currentTimeStamp = CommonDao.getDateTime();

			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.mappingmanager.mappingspecdao.autoupdatesourcefrombusprop"));

			pos++;
			pstm.setTimestamp(pos, currentTimeStamp);
			pos++;
			pstm.setString(pos, sysname.toUpperCase());
			pos++;
			pstm.setString(pos, envname.toUpperCase());
			pos++;
			// A null tableName binds 1 here and an empty string below. Otherwise it binds 0 and
			// the upper-cased name, so the statement never gets a null table.
			pstm.setInt(pos, ((tableName == null) ? 1 : 0));
			pos++;
			pstm.setString(pos, ((tableName == null) ? "" : tableName.toUpperCase()));

			pstm.executeUpdate();

			ADSConnectionPool.release(pstm);
			pos = 0;
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.mappingmanager.mappingspecdao.autoupdatetargetfrombusprop"));

			pos++;
			pstm.setTimestamp(pos, currentTimeStamp);
			pos++;
			pstm.setString(pos, sysname.toUpperCase());
			pos++;
			pstm.setString(pos, envname.toUpperCase());
			pos++;
			pstm.setInt(pos, ((tableName == null) ? 1 : 0));
			pos++;
			pstm.setString(pos, ((tableName == null) ? "" : tableName.toUpperCase()));

			pstm.executeUpdate();

			// Refresh Lineage
			MappingLineageSync.syncLineage(0, null);

		} catch (Exception exception) {
			logger.error("Exception occured in Method : autoUpdateSourceTarget",
					exception);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
	}

	/**
	 * The connection belongs to the caller and is left open; only the statement is released. Each
	 * map id adds one delete to the batch, e.g. id 12 binds "MAPPING_TAB_PREFERENCE_%_MAP_12".
	 */
	public void clearAllMapTabPreferences(List lsMaps, String loginUser, Connection con) {
		PreparedStatement pstm = null;
		int size = lsMaps.size();
		try {
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.util.databaseutildao.dltusrprefwhruidlike"));
			for (int i = 0; i < size; i++) {
				pstm.setString(1, "MAPPING_TAB_PREFERENCE" + "_%" + "_MAP_" + lsMaps.get(i));
				pstm.addBatch();
				pstm.clearParameters();
			}
			pstm.executeBatch();
		} catch (BatchUpdateException batchException) {
			int[] insertCount = batchException.getUpdateCounts();
			for (int i = 0; i < insertCount.length; i++) {
				// Only entries equal to Statement.EXECUTE_FAILED (-3) are logged, once per failed
				// entry.
				if (insertCount[i] == -3) {
					logger.error("Exception occured in Method : clearAllMapTabPreferences  ", batchException);
				}
			}
		} catch (Exception e) {
			logger.error("Exception occured in Method :clearAllMapTabPreferences ", e);
		} finally {

			ADSConnectionPool.release(pstm);

		}
	}
	
	
	/**
	 * "USER_DEFINED4" (any case) writes fields 1 to 20 and "USER_DEFINED5" writes fields 21 to 40.
	 * Either way the map id is bound as parameter 21.
	 */
	public boolean updateUserDefinedFields(String mapId, MappingVo mappingVo, String userDefTab){
		boolean ismaptabuserdefinedflag = false;		
		String query = null;
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		int countLine =0;
		try{
			con = ADSConnectionPool.getConnection();
		   if("USER_DEFINED4".equalsIgnoreCase(userDefTab)){	
			query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mapuserdef.updateuserdefinedfileds4");
			pstm = con.prepareStatement(query);
			pstm.setString(1, mappingVo.getUserDefinedField1());
			pstm.setString(2, mappingVo.getUserDefinedField2());
			pstm.setString(3, mappingVo.getUserDefinedField3());
			pstm.setString(4, mappingVo.getUserDefinedField4());
			pstm.setString(5, mappingVo.getUserDefinedField5());
			pstm.setString(6, mappingVo.getUserDefinedField6());
			pstm.setString(7, mappingVo.getUserDefinedField7());
			pstm.setString(8, mappingVo.getUserDefinedField8());
			pstm.setString(9, mappingVo.getUserDefinedField9());
			pstm.setString(10, mappingVo.getUserDefinedField10());
			pstm.setString(11, mappingVo.getUserDefinedField11());
			pstm.setString(12, mappingVo.getUserDefinedField12());
			pstm.setString(13, mappingVo.getUserDefinedField13());
			pstm.setString(14, mappingVo.getUserDefinedField14());
			pstm.setString(15, mappingVo.getUserDefinedField15());
			pstm.setString(16, mappingVo.getUserDefinedField16());
			pstm.setString(17, mappingVo.getUserDefinedField17());
			pstm.setString(18, mappingVo.getUserDefinedField18());
			pstm.setString(19, mappingVo.getUserDefinedField19());
			pstm.setString(20, mappingVo.getUserDefinedField20());			
		  }
		    else if("USER_DEFINED5".equalsIgnoreCase(userDefTab)){	
			query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mapuserdef.updateuserdefinedfileds5");
			pstm = con.prepareStatement(query);
			pstm.setString(1, mappingVo.getUserDefinedField21());
			pstm.setString(2, mappingVo.getUserDefinedField22());
			pstm.setString(3, mappingVo.getUserDefinedField23());
			pstm.setString(4, mappingVo.getUserDefinedField24());
			pstm.setString(5, mappingVo.getUserDefinedField25());
			pstm.setString(6, mappingVo.getUserDefinedField26());
			pstm.setString(7, mappingVo.getUserDefinedField27());
			pstm.setString(8, mappingVo.getUserDefinedField28());
			pstm.setString(9, mappingVo.getUserDefinedField29());
			pstm.setString(10, mappingVo.getUserDefinedField30());
			pstm.setString(11, mappingVo.getUserDefinedField31());
			pstm.setString(12, mappingVo.getUserDefinedField32());
			pstm.setString(13, mappingVo.getUserDefinedField33());
			pstm.setString(14, mappingVo.getUserDefinedField34());
			pstm.setString(15, mappingVo.getUserDefinedField35());
			pstm.setString(16, mappingVo.getUserDefinedField36());
			pstm.setString(17, mappingVo.getUserDefinedField37());
			pstm.setString(18, mappingVo.getUserDefinedField38());
			pstm.setString(19, mappingVo.getUserDefinedField39());
			pstm.setString(20, mappingVo.getUserDefinedField40());			
		  } else {
			  // Only SQLException is caught, so this escapes to the caller; the finally block
			  // still releases the connection.
			  throw new RuntimeException("Object Not Found");
		  }
			  // A non-numeric mapId throws NumberFormatException, which also escapes.
			  pstm.setInt(21, Integer.parseInt(mapId));
			
			countLine = pstm.executeUpdate();
			ismaptabuserdefinedflag = (countLine>0);
		   // Workflow status is reset only when a row actually changed, and it reuses this
		   // connection.
		   if(ismaptabuserdefinedflag){
				WorkflowNodeHelper nodeHelper = new WorkflowNodeHelper();
				nodeHelper.deleteWorkFlowStatus(Integer.valueOf(Integer.parseInt(mapId)),
				Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID),WorkflowNode.ActionPerformed.UPDATED,con,true);
			}
		}catch (SQLException sqlException) {
			logger.error("Exception occured in Method : editMappingTesting",sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return ismaptabuserdefinedflag;
		}
		
	
	/**
	 * Returns "Y" when the count is above zero and "N" when it is zero or no row comes back.
	 */
	public String getRmMapIdCount(String mapId){
		String query = null;
		Connection con = null;
		PreparedStatement pstm = null;
		String isrmmapIdcount = "N";
		ResultSet rs = null;
		int maprmid = 0;
		try{
			con = ADSConnectionPool.getConnection();
			query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.rmmapidcount");
			pstm = con.prepareStatement(query);
			pstm.setInt(1, Integer.parseInt(mapId));
			rs = pstm.executeQuery();
			if (rs.next()) {
				maprmid = rs.getInt("rmMapCount");
			}
			if(maprmid > 0){
				isrmmapIdcount = "Y";
			}
			
			
		}catch (SQLException sqlException) {
			// a failed lookup is reported as "N"
			isrmmapIdcount = "N";
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return isrmmapIdcount;
		
	}	

	
	public String getSubCountFmProjId(String projectId)
	{
		String query = null;
		Connection con = null;
		PreparedStatement pstm = null;
		int subCount = 0;
		ResultSet rs = null;
		try{
		con = ADSConnectionPool.getConnection();
		query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltsubcountwhrprojid");
		pstm = con.prepareStatement(query);
		pstm.setInt(1, Integer.parseInt(projectId));
		rs = pstm.executeQuery();
		// If several rows come back, the last one wins; with no rows the result is "0".
		while (rs.next()) {
			subCount = rs.getInt("SUBJECT_COUNT");
		}	
		}catch (SQLException sqlException) {
			logger.error("Exception occured in Method : getSubCountFmProjId",sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return String.valueOf(subCount);
		
	}
	
}
