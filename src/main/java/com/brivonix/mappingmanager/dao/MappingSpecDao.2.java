package com.brivonix.mappingmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.association.ADSAssociationHelper;
import com.ads.collaboration.chat.ChatHelper;
import com.ads.keyvalue.KeyValueDao;
import com.ads.workflowmanager.helper.WorkflowNodeHelper;
import com.cs.cmm.util.dao.HistoryDAO;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.util.ProjectTestCasesHelper;
import com.brivonix.mappingmanager.vo.MappingDocVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

public class MappingSpecDao
{

	private static final Logger	logger			     = LogManager.getLogger(MappingSpecDao.class);
	CommonDao                   commonDao            = new CommonDao();
	private UserDetails	userDetails;
	Timestamp timeStamp;
	public RequestStatus addMapDoc(MappingDocVo mapdocument) throws DaoException
	{
		RequestStatus  reqStatus = new RequestStatus<>();
		// Without create permission, returns status 500 before any database access.
		if (!ApplicationUtil.canCreateMMMapDocuments())
		{
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(500);
      reqStatus.setStatusMessage("New Map Document cannot be created. Please contact your Administrator");
      return reqStatus;
    }
		PreparedStatement pstm = null;
    Connection con = null;
    ResultSet rs = null; 
    
    String mapId = mapdocument.getMapId(); 
    try
    {
      con = ADSConnectionPool.getConnection(); 
      String mapDocName = mapdocument.getMapDocName(); 
      String mapDocType = mapdocument.getMapDocType();
      String mapDocIntededUseDescr = mapdocument.getMapDocIntededUseDescr();
      String mapDocOwner = mapdocument.getMapDocOwner();
      String mapDocId = mapdocument.getMapDocId();
      String AttachDoc = mapdocument.getAttachDoc();
      String ApprovalFlag = mapdocument.getApprovalFlag();
      
      String aprovalDate = mapdocument.getAprovalDate();
      
	  Timestamp approveTime=null;
      try {
    	  // Any parse failure, including a null date, falls back to the current time instead of
    	  // failing the insert.
    	  Date date = new Date(aprovalDate);
          approveTime = new Timestamp(date.getTime());
          }
      catch(Exception e){
    	  approveTime=CommonDao.getDateTime();
      }
      String createdBy = mapdocument.getCreatedBy();
      Timestamp timeStamp = CommonDao.getDateTime();
      String approvedBy = mapdocument.getApprovedBy();
      String documentStatus =  mapdocument.getDocumentStatus();
      pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltmapdocswhrmdocnamemid"));
      pstm.setString(1,mapDocName);
      // A non-numeric mapId throws NumberFormatException, which is not wrapped in a DaoException.
      pstm.setInt(2, Integer.parseInt(mapId));
     
      rs = pstm.executeQuery();
      // A second document with the same name on the same map is rejected. This DaoException is not
      // caught below, so reqStatus keeps no failure details.
      if(rs.next()){
    	  throw new DaoException("mapDocName is already existed "+mapDocName);
      }
      // Released before pstm is reused for the insert; the connection stays open.
      ADSConnectionPool.release(rs,pstm);
      
      pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.instmapdocsvalues"));
      pstm.setString(1,mapDocName);
      pstm.setString(2,mapDocType);
      pstm.setString(3,mapDocIntededUseDescr);
      pstm.setString(4,mapDocOwner);
      pstm.setInt(5, Integer.parseInt(mapId));
      pstm.setInt(6, Integer.parseInt(mapDocId));
      // A new row records the same time and user as both creator and last modifier.
      pstm.setTimestamp(7, timeStamp);
      pstm.setString(8,createdBy);
      pstm.setTimestamp(9, timeStamp);
      pstm.setString(10,createdBy);
      pstm.setString(11,AttachDoc);
      pstm.setString(12,ApprovalFlag);
      pstm.setString(13,approvedBy);
      pstm.setTimestamp(14,approveTime);
      pstm.setString(15,documentStatus);
      pstm.setString(16,mapdocument.getDocumentLink());
      
      int i=pstm.executeUpdate();
      int seq  = Integer.parseInt(mapDocId);
      // The sequence is set to this document id right after the insert, before its row count is
      // checked.
      CommonDao.updateSequenceId(seq+"");
      if(i > 0)
      {
		
        reqStatus.setRequestSuccess(true);
		reqStatus.setId(String.valueOf(mapId));
      	}
      else
      {
      	reqStatus.setRequestSuccess(false);
    	  	reqStatus.setStatusNumber(-100);
    	  	reqStatus.setStatusMessage("Create failed!");
      	throw new DaoException("documents is not updated in database for map "+mapId); 
      }
    }
    catch (SQLException sqlException)
    {
      reqStatus.setRequestSuccess(false);
	  reqStatus.setStatusNumber(-100);
	  reqStatus.setStatusMessage("Create failed!");
      logger.error(ApplicationUtil.escapeJava("Exception Occured during Adding a mapdocument in Method : " + "addMapDoc" + " with param mapId : " + mapId), sqlException);
      throw new DaoException("Exception Occured during Adding a mapdocument in Method : " + "addMapDoc" + " with param mapId : " + mapId + "  " + sqlException.getMessage());
    }
    finally
    {
      ADSConnectionPool.release(rs, pstm, con);
    }
	return reqStatus;
  
	}
	/**
	 * Never returns false: zero updated rows throws a DaoException instead.
	 */
	public boolean updateMapDoc(MappingDocVo mapdocument) throws DaoException
  {
    boolean	b	= false;
    PreparedStatement pstm = null;
    Connection con = null;
    
    
    String mapId = mapdocument.getMapId();
    Timestamp timeStamp = CommonDao.getDateTime();
    try
    {
        String  mapDocName = mapdocument.getMapDocName(); 
        String  mapDocType = mapdocument.getMapDocType();
        String  mapDocIntededUseDescr = mapdocument.getMapDocIntededUseDescr();
        String  mapDocOwner = mapdocument.getMapDocOwner();
        String  mapDocId = mapdocument.getMapDocId();
        String  attachdoc = mapdocument.getAttachDoc();
        String  setApprovalFlag = mapdocument.getApprovalFlag();
        String  lastModifiedBy =mapdocument.getLastModifiedBy();
        String  approvedBy = mapdocument.getApprovedBy();
        String  documentStatus = mapdocument.getDocumentStatus();
        String 	approveDate = mapdocument.getAprovalDate();
        Timestamp approvetimeStamp=null;
        try {
        	// An unparsable or null approval date is stored as the current time, overwriting the
        	// previous value.
        	Date d = new Date( approveDate );
        	 approvetimeStamp = new Timestamp( d.getTime() );
        }
        catch(Exception e) {
        	approvetimeStamp=CommonDao.getDateTime();
        	
        }
     
   
      
      con = ADSConnectionPool.getConnection();
      pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.updtmapdocswhrmdocidmid"));
      
      
      pstm.setString(1,mapDocName);
      pstm.setString(2,mapDocType);
      pstm.setString(3,mapDocIntededUseDescr);
      pstm.setString(4,mapDocOwner);
      pstm.setString(5,lastModifiedBy);
      pstm.setTimestamp(6, timeStamp);
      pstm.setString(7, attachdoc);
      pstm.setString(8, approvedBy);
      pstm.setString(9, setApprovalFlag);
      
      pstm.setString(10,documentStatus);
      pstm.setTimestamp(11, approvetimeStamp);
      pstm.setString(12,mapdocument.getDocumentLink());
      pstm.setInt(13, Integer.parseInt(mapDocId));
      pstm.setInt(14, Integer.parseInt(mapId));
      
      
      int i=pstm.executeUpdate();
      if(i > 0)
      {
        b	= true;
      }
      else
        throw new DaoException("documents is not updated in database for mapping "+mapId); 
    }
    catch (SQLException sqlException)
    {
      logger.error(ApplicationUtil.escapeJava("Exception Occured during update mapping document in Method : " + "updateMapDoc" + " with mapId : " + mapId) + " ", sqlException);
      throw new DaoException("documents is not updated in database for mapping   "+mapId+" Exception in Method : " + "updateMapDoc" +" "+sqlException.getMessage());
    }
    finally
    {
      ADSConnectionPool.release(null, pstm, con);
    }
    return b;
  }
	/**
	 * Returns "true:<count>" or "false:<count>". count is the last COUNT_MAP_NAME value read, or
	 * null if the query returned no row.
	 */
	public String deleteMap(String mapId, String mapName, String loginUser, String subjectId) throws DaoException
	{
		 
		 PreparedStatement	pstm =null;
		 Connection con = null;
		 ResultSet rs = null;
		 String str = null ;
		 String count =null;
		 try
		 {
			 con = ADSConnectionPool.getConnection();
			 ProjectTestCasesHelper	projectTestCasesHelper		       = new ProjectTestCasesHelper();
		      ADSAssociationHelper   adsAssociationHelper         = new ADSAssociationHelper();
		      // Test cases go first and through their own connection, so they are already gone
		      // even when the later delete removes nothing.
		      projectTestCasesHelper.deleteAllTestCases(Integer.parseInt(mapId), Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID),null,false);
		      pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltcountmapnamemapdtls"));
		      pstm.setString(1,mapName );
		      pstm.setInt(2,Integer.parseInt(subjectId) );
		      rs = pstm.executeQuery();
		      while(rs.next()) {
		    	  count = rs.getString("COUNT_MAP_NAME");
		      }
		      ADSConnectionPool.release(rs, pstm);
		      pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.dltmapdtlswhrmid"));
		      int map =Integer.parseInt(mapId);
		    List allmaps=new ArrayList();
			  allmaps.add(new Integer(map));
			  pstm.setInt(1, map);
			  
		      int i = pstm.executeUpdate();
		      
		      // The count is read before the delete, so it still includes this map. Dependent data
		      // below is cleared only when a row was deleted.
		      if (i <= 0) 
		        return "false"+":"+count;
		      
		      HistoryDAO.deleteHistoryEvent(Integer.parseInt(mapId), Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));
		      
		      deleteMapDocs(allmaps, con);
				deleteMapAssignmentStatus(allmaps, con);
				clearAllMapFormat(allmaps, con);
				clearAllMapTabPreferences(allmaps, loginUser, con);
		      adsAssociationHelper.deleteAssociationData(mapId,AMMObjectTypes.MM_MAPPING_ID);
	    }
	    catch (SQLException sqlException)
	    {
	      logger.error(ApplicationUtil.escapeJava("Exception Occured during deleting a mapping in Method : " + "deleteMap"
	          + " mapId : " + mapId + ", mapName : " + mapName + " , loginuser : " + loginUser + "  "), sqlException);
	      throw new DaoException("Exception Occured during deleting a mapping in Method : " + "deleteMap"
	          + " mapId : " + mapId + ", mapName : " + mapName + " , loginuser : " + loginUser + "  " + sqlException.getMessage());
	    }
	    finally
	    {
	      ADSConnectionPool.release(rs, pstm, con);
	    }
	    return "true"+":"+count;
	}
	public RequestStatus deletePassiveMaps(List<MappingVo> mapIdsToDelete, String mapName, String activeMapId, String projId, String subjectId){
		PreparedStatement pstm=null;
		ChatHelper chat = new ChatHelper();
		ADSAssociationHelper adsAssociationHelper = new ADSAssociationHelper(userDetails);
		RequestStatus requestStatus = new RequestStatus<>();
		List allMaps = new ArrayList();
		Connection con = null;
		boolean useConnection = true;
		try{
			con = ADSConnectionPool.getConnection();
			// All deletions that accept this connection run in one transaction: helpers get it
			// with useConnection true, and any exception rolls everything back.
			con.setAutoCommit(false);
			for (MappingVo map : mapIdsToDelete) {
				int mapId = Integer.parseInt(map.getMapId());
				ProjectTestCasesHelper projectTestCasesHelper = new ProjectTestCasesHelper(userDetails);
				projectTestCasesHelper.deleteAllTestCases(mapId,Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID),con,useConnection);
				DatabaseUtil.deleteMapSpecKeyValueByMapId(String.valueOf(mapId), AMMObjectTypes.MM_MAPPING_ROW_ID,con,useConnection);
				adsAssociationHelper.deleteAssociationData(String.valueOf(mapId),AMMObjectTypes.MM_MAPPING_ID,con,false);
				allMaps.add(Integer.valueOf(mapId));
			}
			// List.toString gives "[7, 8, 9]", so stripping the brackets leaves "7, 8, 9" for the
			// query and the history JSON.
			String allMapIdsString = allMaps.toString().replace("[", "").replace("]", "");

			KeyValueDao kvd = new KeyValueDao();
			kvd.deleteKeyValues(allMaps,AMMObjectTypes.MM_MAPPING_ID,con,useConnection);
				
			WorkflowNodeHelper workFlowNodeHelper 	= new WorkflowNodeHelper(userDetails);
			workFlowNodeHelper.deleteWorkFlowStatus(allMaps, Integer.valueOf(AMMObjectTypes.MM_MAPPING_ID).intValue(), WorkflowNode.ActionPerformed.DELETED, con,useConnection);
			
			// Chat topics are deleted without this connection, so a later rollback does not
			// restore them.
			chat.deleteAllTopicsForLevel(allMaps, "MapLevel");
		
			// The id list is bound as one string parameter, in the "1, 2, 3" form built above,
			// rather than one placeholder per id.
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.dltmapdtlswhrmidspid"));
			pstm.setInt(1,Integer.parseInt(projId));
		    pstm.setInt(2,Integer.parseInt(subjectId));
			pstm.setString(3,allMapIdsString);
			int i = pstm.executeUpdate();
			if(i>0){
				// History is cleared with this connection so a later rollback covers it.
				HistoryDAO.deleteHistoryEvents(allMaps.toString().replace("[", "").replace("]", ""), Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), con,useConnection);
				
				deleteMapDocs(allMaps, con);
				deleteMapAssignmentStatus(allMaps, con);
				clearAllMapFormat(allMaps, con);
				deleteChangeLogsForAllMaps(allMaps, con);
				clearAllMapTabPreferences(allMaps, "", con);
			} else {
				requestStatus.setRequestSuccess(false);
				try {
					// The rollback undoes the helper deletions above that used this connection.
					// The method then still continues to the history entry and commit.
					con.rollback();
				} catch (SQLException ex) {
					logger.error("", ex);
				}
			}
			// This cleanup history entry is written and committed even when no map row was deleted
			// and the earlier deletions were rolled back; deletedPassiveMapIds is then empty.
			JSONObject json = new JSONObject();
			json.put("versionCleanupType","Map Version Cleanup");
			json.put("mapName",mapName);
			json.put("activeMapId",activeMapId);
			json.put("passiveMapIds",allMapIdsString);
			json.put("deletedPassiveMapIds", i > 0 ?allMapIdsString:"");
			HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_RESET,json.toString(),-1,
					Integer.parseInt(AMMObjectTypes.MAP_CLEANUP_ID),userDetails.getUserId());
			con.commit();
		}catch (Exception e){
			requestStatus.setRequestSuccess(false);
			try {
				con.rollback();
			} catch (SQLException ex) {
				logger.error("", ex);
			}
			logger.error("Exception occurred in deletePassiveMaps", e);
		}finally
		{
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}
	/**
	 * Expects at least one Integer id. One placeholder is built per id, so 3 ids give "in(?,?,?)".
	 * A non-Integer element throws ClassCastException.
	 */
	public int deleteMapDocs(List mapIds, Connection con) throws SQLException
	{
		StringBuffer query = new StringBuffer();
		int x = mapIds.size();
		query.append("delete from MAPPING_DOCUMENTS where MAP_ID in(");
		for (int i = 0; i < x; i++)
		{
			if (i < x - 1)
				query.append("?,");
			else
				query.append("?");
		}
		query.append(")");
		String q = query.toString();
		int deletedRows;
		// Only the statement is closed; the caller owns the connection.
		try (PreparedStatement pstm = con.prepareStatement(q))
		{
			for (int i = 0; i < x; i++)
			{
				int mapID = ((Integer) mapIds.get(i)).intValue();
				pstm.setInt(i + 1, mapID);
			}
			deletedRows = pstm.executeUpdate();
		}
		return deletedRows;
	}
	/**
	 * Same placeholder rule as deleteMapDocs: one "?" per id, and elements must be Integers.
	 */
	public int deleteSubjectMappings(List mapIds, Connection con) throws SQLException
	{
		StringBuffer query = new StringBuffer();
		int x = mapIds.size();
		query.append("delete from SUBJECTMAPPINGS where MAPPING_ID in(");
		for (int i = 0; i < x; i++)
		{
			if (i < x - 1)
				query.append("?,");
			else
				query.append("?");
		}
		query.append(")");
		String q = query.toString();
		int deletedRows;
		try (PreparedStatement pstm = con.prepareStatement(q))
		{
			for (int i = 0; i < x; i++)
			{
				int mapID = ((Integer) mapIds.get(i)).intValue();
				pstm.setInt(i + 1, mapID);
			}
			deletedRows = pstm.executeUpdate();
		}
		return deletedRows;
	}
	/**
	 * Issues one batched delete per map id. Failures are logged, not thrown, so callers carry on
	 * with their remaining deletions.
	 */
	public void deleteMapAssignmentStatus(List lsMaps, Connection con) throws DaoException
	{
		PreparedStatement pstm = null;
		int size = lsMaps.size();
		try
		{
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.dltmapstatuswhrmid"));
			for (int i = 0; i < size; i++)
			{
				pstm.setInt(1, (Integer) lsMaps.get(i));
				pstm.addBatch();
				pstm.clearParameters();
			}
			pstm.executeBatch();
		}
		catch (BatchUpdateException batchException)
		{
			int[] insertCount = batchException.getUpdateCounts();
			for (int i = 0; i < insertCount.length; i++)
			{
				// The same batch exception is logged once for each failed entry.
				if (insertCount[i] == java.sql.Statement.EXECUTE_FAILED)
					logger.error("Exception occured in Method :" + "deleteMapAssignmentStatus" + "  ", batchException);
			}
		}
		catch (Exception e)
		{
			logger.error("Exception occured in Method :" + "deleteMapAssignmentStatus" + "  ", e);

		}
		finally
		{
			// Only the statement is released; con stays open for the caller.
			ADSConnectionPool.release(pstm);
		}
	}
	/**
	 * Clears stored grid formats by key pattern. Map 42 gives "MAPPING_GRID_FORMAT_42_%". Errors
	 * are logged and swallowed.
	 */
	public void clearAllMapFormat(List lsMaps, Connection con) throws SQLException
	{
		PreparedStatement pstm = null;
		int size = lsMaps.size();
		try
		{
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.util.databaseutildao.dltusrprefwhruid"));
			for (int i = 0; i < size; i++)
			{
				// The map id sits between fixed separators, so 4 does not also match keys of map
				// 42.
				pstm.setString(1, "MAPPING_GRID_FORMAT_" + lsMaps.get(i) + "_%");
				pstm.addBatch();
				pstm.clearParameters();
			}
			pstm.executeBatch();
		}
		catch (BatchUpdateException batchException)
		{
			int[] insertCount = batchException.getUpdateCounts();
			for (int i = 0; i < insertCount.length; i++)
			{
				if (insertCount[i] == java.sql.Statement.EXECUTE_FAILED)
					logger.error("Exception occured in Method : " + "clearAllMapFormat" + "  ", batchException);
			}
		}
		catch (Exception e)
		{
			logger.error("Exception occured in Method : " + "clearAllMapFormat" + " ", e);

		}
		finally
		{
			ADSConnectionPool.release(pstm);
		}
	}
	/**
	 * Deletes every version of a map with this name in the project and subject. mapId is used only
	 * in log and error messages.
	 */
	public boolean deleteMap(String mapId, String mapName, String projId, String loginUser, String subjectId) throws DaoException
	{
		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;
		ChatHelper	chat						=	new ChatHelper();
		ADSAssociationHelper   adsAssociationHelper         = new ADSAssociationHelper();
		try
		{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltmidmapdtlswhrmnamepid"));
			pstm.setString(1, mapName);
			pstm.setInt(2, Integer.parseInt(projId));
			pstm.setInt(3,Integer.parseInt(subjectId));
			rs = pstm.executeQuery();
			List allMaps=new ArrayList();
			while (rs.next())
			{
				int mapID= rs.getInt("map_id");
				ProjectTestCasesHelper	projectTestCasesHelper		       = new ProjectTestCasesHelper();
				// Test cases, key values and associations are removed per map version through
				// their own connections, not through con.
				projectTestCasesHelper.deleteAllTestCases(mapID,Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID),null,false);
				DatabaseUtil.deleteMapSpecKeyValueByMapId(String.valueOf(mapID), AMMObjectTypes.MM_MAPPING_ROW_ID);
				adsAssociationHelper.deleteAssociationData(String.valueOf(mapID),AMMObjectTypes.MM_MAPPING_ID);
				allMaps.add(new Integer(mapID));
		
			}
			KeyValueDao kvd=new KeyValueDao();
		kvd.deleteKeyValues(allMaps,AMMObjectTypes.MM_MAPPING_ID,null,false);
			
			WorkflowNodeHelper workFlowNodeHelper = new WorkflowNodeHelper();
			// Workflow status uses con, unlike the per-map helpers above.
			workFlowNodeHelper.deleteWorkFlowStatus(allMaps, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.DELETED, con, true);
							// The first statement and result set are released before pstm is
							// reused for the delete.
							ADSConnectionPool.release(rs, pstm);
			
			
			chat.deleteAllTopicsForLevel(allMaps, "MapLevel");
			// Ids are read again before the delete, because the delete removes the rows they are
			// looked up by.
			List mapIdsList=getMapIdForMapNameProject(projId,mapName,null,subjectId);
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.dltmapdtlswhrmnamepid"));
			pstm.setString(1, mapName);
			pstm.setInt(2, Integer.parseInt(projId));
			pstm.setInt(3,Integer.parseInt(subjectId));
			int i = pstm.executeUpdate();
			// Returning false here leaves test cases, key values, associations, workflow status
			// and chat topics deleted above in place.
			if (i <= 0) return false;
			HistoryDAO.deleteHistoryEvents(mapIdsList.toString().replace("[", "").replace("]", ""),
					Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), con, true);
			deleteMapDocs(allMaps, con);
			deleteMapAssignmentStatus(allMaps, con);
			clearAllMapFormat(allMaps, con);
			deleteChangeLogsForAllMaps(allMaps, con);
			clearAllMapTabPreferences(allMaps, loginUser, con);
		}
		catch (SQLException sqlException)
		{
			logger.error(ApplicationUtil.escapeJava("Exception Occured during deleting a mapping in Method : deleteMap with mapId : " + mapId + ", mapName : " + mapName + " , projId : " + projId + "  "), sqlException);
			throw new DaoException("Exception Occured during deleting a mapping in Method : deleteMap with mapId : " + mapId + " ,mapName : " + mapName + " , projId : " + projId + "  " + sqlException.getMessage());
		}
		finally
		{
			ADSConnectionPool.release(rs, pstm, con);
		}
		return true;
	}
}
