package com.ads.keyvalue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.google.common.collect.Lists;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class KeyValueDao {
	private static final Logger logger = LogManager.getLogger(KeyValueDao.class);

	/**
	 * This method will provide the get Listtypeoption val IDs
	 * 
	 * @param kid
	 *            The kid
	 * @return The comma separated list of values
	 * 
	 * @throws DaoException
	 */
	public String getListTypeOptionValsIDs(String kid) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String KVIDs = StringUtils.EMPTY;
		try {	
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.masterbag.retrieveKeyValueOnNodeId"));
			pstm.setString(1, kid);
			pstm.setString(2, "ADS_KEY_VALUE");
			rs = pstm.executeQuery();
			StringBuilder sb = new StringBuilder();
			while (rs.next()) {
				// Every id is followed by a comma, so the result keeps a trailing comma. For
				// example, rows 5 and 8 give "5,8,". No rows gives an empty string, and an SQL
				// error also gives an empty string.
				sb.append(StringUtils.EMPTY).append(rs.getString(1)).append(",");
			}
			KVIDs = sb.toString();
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in getListTypeOptionValsIDs", sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return KVIDs;
	}



	/**
	 * This method will delete the selected key values
	 * 
	 * @param kids
	 *            The kids
	 * @return The true status after deletion
	 * 
	 * @throws DaoException
	 */
	public boolean deleteAllSelectedRows(String kids) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		boolean isRowDeleted = false;
		List<String> kvIds = new ArrayList<String>();
		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.ads.sm.deletemultikeyvalue");
			// The ids are split into a list only when the whole string is wrapped in parentheses,
			// for example "(4,9)". Either way the inner text or the original string is still bound
			// as one parameter below. With null or unwrapped input, the master configuration step
			// gets an empty list.
			if (kids != null && kids.indexOf("(") == 0 && kids.lastIndexOf(")") == kids.length() - 1) {
				kids = kids.substring(kids.indexOf("(") + 1, kids.lastIndexOf(")"));
				String[] split = kids.split(",");
				for (String kvId : split) {
					kvIds.add(kvId);
				}
			}
			// Master configuration for these key value ids is cleared on the same connection
			// before the key value rows are deleted.
			deleteMasterConfigurationbyObjIds(kvIds, AMMObjectTypes.ADS_KEY_VALUE_ID, con, true);
			pstm = con.prepareStatement(query);
			pstm.setString(1, kids);
			int i = pstm.executeUpdate();
			// Returns true only when at least one row was actually removed.
			if (i > 0) {
				isRowDeleted = true;
			}

		} catch (SQLException sqlException) {
			logger.error("Exception Occured in deleteKeyvalue", sqlException);
			isRowDeleted = false;
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return isRowDeleted;
	}
	
	/**
	 * To get Nodeid of the perticular NodeName based on parentid
	 * 
	 * @param sysId,
	 *            envName
	 * @return envid
	 * @throws DaoException
	 */

	public String getSystemNodeid(String sysId, String envName) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		String envid = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.sm.getenvironmentid"));
			// Returns null when no row matches or when the query fails. Only the first row is
			// used.
			pstm.setString(1, sysId);
			pstm.setString(2, envName);
			rs = pstm.executeQuery();
			if (rs.next()) {
				envid = rs.getString(1);
			}

		} catch (SQLException sqlException) {
			logger.error("Exception Occured in envid", sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return envid;
	}
	
	/**
	 * To get Nodeid of the perticular NodeName based on parentid
	 * 
	 * @param sysId,
	 *            envName,tabname
	 * @return tabid
	 * @throws DaoException
	 */
	public String getTableNodeId(String sysId, String envName, String tabName) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		String tabid = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.sm.gettableid"));
			pstm.setString(1, sysId);
			pstm.setString(2, envName);
			pstm.setString(3, tabName);
			rs = pstm.executeQuery();
			if (rs.next()) {
				tabid = rs.getString(1);
			}

		} catch (SQLException sqlException) {
			logger.error("Exception Occured in tabid", sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return tabid;
	}
	
	
	
	/**
	 * To get Nodeid of the perticular NodeName based on parentid
	 * 
	 * @param sysId,
	 *            envName,tabname,colName
	 * @return colid
	 * @throws DaoException
	 */

	public String getColumnNodeId(String sysId, String envName, String tabName, String colName) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		String colid = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.sm.getcolumnid"));
			pstm.setString(1, sysId);
			pstm.setString(2, envName);
			pstm.setString(3, tabName);
			pstm.setString(4, colName);
			rs = pstm.executeQuery();
			if (rs.next()) {
				colid = rs.getString(1);
			}

		} catch (SQLException sqlException) {
			logger.error("Exception Occured in colid", sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return colid;
	}
	
	/**
	 * To deleteKey
	 * 
	 * @param otid,id,key
	 * @return count
	 */
	
	public int deleteKey(String key, String objectTypeId, String objectId) {
		Connection con = null;
		PreparedStatement pstm = null;
		int count = 0;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.keyvalue.deletekeynameandotidandoid"));
			pstm.setString(1, key);
			pstm.setString(2, objectTypeId);
			pstm.setString(3, objectId);
			count = pstm.executeUpdate();
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in deleteKey", sqlException);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return count;
	}
	
	/**
	 * To deleteKeys
	 * 
	 * @param otid,id,key
	 * @return count
	 */

	public int deleteKeys(List<String> keys,String objectTypeId, String objectId) {
		Connection con = null;
		PreparedStatement pstm = null;
		int count = 0;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.keyvlaue.deletekeyname"));
			for (String key : keys) {
				pstm.setString(1, objectTypeId);
				pstm.setString(2, objectId);
				pstm.setString(3, key);
				pstm.addBatch();
			}
			
			// On Oracle, the per-statement batch counts are not summed and the single update count
			// from the statement is used instead. Other databases add up the per-key counts.
			if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE){
				pstm.executeBatch();
				count = pstm.getUpdateCount();
			} else{
				int[] executeBatch = pstm.executeBatch();
				for (int delkeys : executeBatch) {
					count = delkeys+count; 
				}
			}			
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in deleteKeys", sqlException);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return count;
	}
	
	/**
	 * To deleteKeys By nodeid
	 * 
	 * @param mapObjectTypeIdListObjectId
	 * @return count
	 */
	public int deleteKeys(Map<String, List<String>> mapObjectTypeIdListObjectId) {		
		int count=0;		
		try{
			for(Map.Entry<String, List<String>> entry : mapObjectTypeIdListObjectId.entrySet()){	
				String ObjectTypeId = entry.getKey();
				List<String> ObjectId = entry.getValue();
				// Each object id string is turned into an integer before deletion. The returned
				// value counts the object types whose deletion succeeded, not the number of rows
				// deleted.
				List<Integer> collect = ObjectId.stream().map(objectId -> ApplicationUtil.parseInt(objectId)).collect(Collectors.toList());
				RequestStatus deleteKeyValues = deleteKeyValues(collect, ObjectTypeId, null, false);
				if(deleteKeyValues.isRequestSuccess()){
					count++;
				}
			}
		} catch(Exception sqlException){
			logger.error("Exception Occured in deleteKeys", sqlException);
		}
		return count;
	}
	
	/**
	 * To deleteKeys
	 * 
	 * @param otid,id
	 * @return count
	 */
	public int deleteKeys(String objectTypeId, String objectId) {
		Connection con = null;
		PreparedStatement pstm = null;
		int count = 0;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.keyvlaue.deleteotidandoid"));
				pstm.setString(1, objectTypeId);
				pstm.setString(2, objectId);				
				count = pstm.executeUpdate();
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in deleteKeys", sqlException);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return count;
	}
	
	/**
	 * To deleteKeys by List Object Ids
	 * 
	 * @param objectTypeId,objectId list of Object Ids
	 * @return count
	 */
	public int deleteKeys(String objectTypeId, List<String> objectId) {
		return deleteKeys(objectTypeId, objectId, null, false);
	}

	/**
	 * To deleteKeys by List Object Ids
	 * 
	 * @param objectTypeId,objectId list of Object Ids
	 * @return count
	 */
	public int deleteKeys(String objectTypeId, List<String> objectId,Connection con, boolean useConnection) {
		PreparedStatement pstm = null;
		int count = 0;
		try {
			// If no usable connection is passed in, a new one is opened, and useConnection is
			// forced to false so the finally block releases it.
			if(!useConnection || con == null){
				con = ADSConnectionPool.getConnection();
				useConnection = false;
			}
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.keyvlaue.deletelistotidandoid"));
			for (String objids : objectId) {
				pstm.setString(1, objectTypeId);
				pstm.setString(2, objids);
				pstm.addBatch();
			}
			int[] executeBatch = pstm.executeBatch();
			// Some drivers return -1 from getUpdateCount after a batch. In that case the
			// per-statement counts are summed, so for example {2, 0, 3} gives 5.
			count = pstm.getUpdateCount();
			count = count<0?IntStream.of(executeBatch).sum():count;
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in deleteKeys", sqlException);
		} finally {
			ADSConnectionPool.release(null, pstm);
			if(!useConnection){
				ADSConnectionPool.release(con);
			}
		}
		return count;
	}
	
	/**
	 * To deleteKeys by key ids
	 * 
	 * @param key,otid,oids
	 * @return count
	 */
	public int deleteKeysById(List<String> keyIds,String objectTypeId, String objectId) {
		Connection con = null;
		PreparedStatement pstm = null;
		int[] countarray = null;
		int count =0;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.keyvlaue.deletekvidlist"));
			for (String keyId : keyIds) {
				pstm.setString(1, objectTypeId);
				pstm.setString(2, objectId);
				// Each key id must be numeric text, because parseInt throws NumberFormatException
				// for anything else and that is not caught here. The result counts batch entries
				// that removed at least one row, not the total number of rows.
				pstm.setInt(3, Integer.parseInt(keyId));
				pstm.addBatch();
			}
			countarray = pstm.executeBatch();
			for(int a:countarray){
				 if(a>0){
						count++;
					}
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in deleteKeysById", sqlException);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return count;
	}
	
	/*
	 * To Delete key values and KeyName based on the given objectTypeId and ObjectIds,
	 * after deleting the MasterConfiguration for the same ObjectTypeId and objectIds
	 * 
	 * @param List<Integer> objectIds, String objectTypeId
	 * 
	 * @return Request Status
	 * 
	 */
	public RequestStatus deleteKeyValues(List<Integer> objectIds, String objectTypeId,Connection con, boolean useConnection) {
		// Entry point for deleting every key value of one object type across many object ids. When
		// the list is long it splits itself into chunks and recurses on the same connection with
		// useConnection true, so all chunks share one connection and the inner calls never release
		// it. Only this outermost call releases a connection it opened.
		PreparedStatement pstm = null;
		int count = 0;
		RequestStatus requestStatus = new RequestStatus<Boolean>(false);
		try {
			if(!useConnection || con == null){
				useConnection = false;
				con = ADSConnectionPool.getConnection();
			}
			if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
				// On Oracle, lists over 200 ids are cut into chunks of 200 and each chunk is
				// handled by a recursive call. For example, 450 ids make three calls of 200, 200
				// and 50. The loop stops at the first chunk that fails, so chunks after it are
				// never attempted, and that failed status is the one returned.
				if (objectIds.size() > 200) {				
					List<List<Integer>> objIdsSubList = Lists.partition(objectIds, 200);
					int counter = 0;
					for (List<Integer> objIdsList : objIdsSubList) {
						counter++;
						requestStatus = deleteKeyValues(objIdsList, objectTypeId, con, true);
						if (!requestStatus.isRequestSuccess()) {
							break;
						}
					}
					return requestStatus;
				}
			}else {
				// Other databases chunk at 1000 instead of 200. For example, 2500 ids make calls
				// of 1000, 1000 and 500. This branch also returns the status of the last chunk
				// tried.
				if(objectIds.size() > 1000){
					List<List<Integer>> objIdsSubList = Lists.partition(objectIds, 1000);
					int counter = 0;
					for (List<Integer> objIdsList : objIdsSubList) {
						counter++;
						requestStatus = deleteKeyValues(objIdsList, objectTypeId, con, true);
						if (!requestStatus.isRequestSuccess()) {
							break;
						}
					}
					return requestStatus;
				}
			}
			// Master configuration rows for these ids are removed first, on the same connection.
			// Key value rows are only deleted after that step has run.
			deleteMasterConfiguration(objectIds, objectTypeId, con, true);
			
			String query = QueryReader.getDBQuery("com.ads.keyvalue.deletekeyvaluesbyobjid");
			// The id list is bound as one comma separated string with the brackets and spaces of
			// List.toString removed. For example, [3, 7, 12] becomes "3,7,12".
			String objIds = objectIds.toString().replaceAll("\\[", StringUtils.EMPTY).replaceAll("\\]", StringUtils.EMPTY).replaceAll(" ",StringUtils.EMPTY);
			pstm = con.prepareStatement(query);
			// This second split by 200 repeats the earlier partition. After the recursion above,
			// the list here already holds at most 200 ids, so it normally runs once. The counts
			// from each chunk are added together.
			if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {				
				List<List<Integer>> objIdsSubList = Lists.partition(objectIds, 200);
				for (List<Integer> objIdsLis : objIdsSubList) {
					String objIdsString = objIdsLis.toString().replaceAll("\\[", StringUtils.EMPTY).replaceAll("\\]", StringUtils.EMPTY).replace(" ", StringUtils.EMPTY);
					pstm.setString(1, objIdsString);
					pstm.setString(2, objectTypeId);
					count += pstm.executeUpdate();									
				}							
			}else{
				pstm.setString(1, objIds);
				pstm.setString(2, objectTypeId);	
				count = pstm.executeUpdate();					
			}
			// executeUpdate never returns a negative count, so reaching this point marks the
			// request as successful even when zero rows were deleted. A failure only shows up as
			// the SQLException path, where the status keeps its initial false.
			if(count>=0){
				requestStatus.setRequestSuccess(true);			
			}
			Map<String, Integer> userObject = new HashMap<>();
			// Callers read the number of deleted rows from the user object under the key
			// DELETE_KEY_COUNT.
			userObject.put("DELETE_KEY_COUNT", count);
			requestStatus.setUserObject(userObject);
			
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in deleteKeyValues", sqlException);
		} finally {
			// The statement is always closed here. The connection is released only when this call
			// opened it itself, so a connection passed in by the caller stays open for the caller
			// to manage.
			ADSConnectionPool.release(null, pstm);
			if(!useConnection){
				ADSConnectionPool.release(con);
			}
		}
		return requestStatus;
	}
	
	/**
	 * To deleteNodeKeyValuesOnMap
	 * 
	 * @param deleteNodeKeyValuesOnMap
	 * @return count
	 */
	 
	public int deleteNodeKeyValuesOnMap(String deleteNodeKeyValuesOnMap,String objectTypeId,String objectId) {
		int count=0;
		PreparedStatement pstm = null;	
		Connection con = null;
		Iterator<String> keys;
		String key;
		String entityUIdToDelete = StringUtils.EMPTY;
		try {
			JSONObject uniqueNodeKeyNames = new JSONObject(deleteNodeKeyValuesOnMap);
	 		keys = uniqueNodeKeyNames.keys();
	 		con = ADSConnectionPool.getConnection();
	 		pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.keyvalue.dao.deletenodekeyvaluesonmap"));
			StringBuilder sb =new StringBuilder();
			while (keys.hasNext()) {
				key = keys.next();
				sb.append(key).append(",");
			}
			entityUIdToDelete = sb.toString();
			// JSON keys are joined into one comma separated string, and the trailing comma is cut
			// off. With no keys nothing is executed and the count stays 0.
			if(!ApplicationUtil.isNullOrEmpty(entityUIdToDelete)){
				entityUIdToDelete = entityUIdToDelete.substring(0, entityUIdToDelete.length()-1);
				pstm.setString(1, entityUIdToDelete);
				pstm.setString(2, objectTypeId);
				pstm.setString(3, objectId);
				count = pstm.executeUpdate();
			}			
		} catch (SQLException | JSONException ex) {
			logger.error("Exception Occured in Method deleteNodeKeyValuesOnMap",ex);
		} finally {
			ADSConnectionPool.release(null,pstm,con);
		}
		return count;
	}
	
	/*
	 * To Delete the given key names of the given objectTypeId and ObjectIds,
	 * after deleting the MasterConfiguration for the same ObjectTypeId and objectIds
	 */
public RequestStatus deleteKeyValues(List<String> keyNamesList, List<Integer> objectIds, String objectTypeId,Connection con, boolean useConnection) {
		PreparedStatement pstm = null;
		int count = 0;
		RequestStatus requestStatus = new RequestStatus<Boolean>(false);
		try {
			if(!useConnection || con == null){
				useConnection = false;
				con = ADSConnectionPool.getConnection();
			}
			
			// Unlike the single-list overload, this version does no chunking, so every id and key
			// name goes into one bound string each.
			deleteMasterConfiguration(objectIds, objectTypeId, con, true);
			String query = QueryReader.getDBQuery("com.ads.keyvalue.deletekeyvaluesbyobjidandbyname");
			String objIds = StringUtils.join(objectIds.iterator(), ",");
			String keyNames = StringUtils.join(keyNamesList.iterator(), ",");
			pstm = con.prepareStatement(query);
			int pos = 0;
			pstm.setString(++pos , objIds);
			pstm.setString(++pos , objectTypeId);
			pstm.setString(++pos , keyNames);
			count = pstm.executeUpdate();
			if(count >= 0){
				requestStatus.setRequestSuccess(true);			
			}
			Map<String, Integer> userObject = new HashMap<>();
			userObject.put("DELETE_KEY_COUNT", count);
			requestStatus.setUserObject(userObject);
			
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in deleteKeyValues", sqlException);
		} finally {
			ADSConnectionPool.release(null, pstm);
			if(!useConnection){
				ADSConnectionPool.release(con);
			}
		}
		return requestStatus;
	}

	/**
	 * To Add Lookupfield Keyvalue
	 * 
	 * @param hmKeyValue
	 * @return count
	 */

	public int addKeyValue(Map<String, String> hmKeyValue, String objectTypeId, String objectId,String userId) {
		Connection con = null;
		PreparedStatement pstm = null;
		int[] countarray = null;
		int count = 0;
		// All rows in the batch share one creation and update timestamp and are written with the
		// fixed value "1" in the fifth column.
		Timestamp timeStamp = CommonDao.getDateTime();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.mm.insertkeyvalue"));
			for (Map.Entry<String, String> entry : hmKeyValue.entrySet()) {
				String key = entry.getKey();
				Object value = entry.getValue();
				pstm.setString(1, key);
				// A null value in the map throws NullPointerException here, and that exception is
				// not caught by the SQLException handler.
				pstm.setString(2, value.toString());
				pstm.setString(3, objectTypeId);
				pstm.setString(4, objectId);
				pstm.setString(5, "1");
				pstm.setString(6, userId);
				pstm.setTimestamp(7, timeStamp);
				pstm.setString(8, userId);
				pstm.setTimestamp(9, timeStamp);
				pstm.addBatch();
			}
			countarray = pstm.executeBatch();
			count = pstm.getUpdateCount();
			count = count<0?IntStream.of(countarray).sum():count;
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Method addkeyvalue ", sqlException);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return count;
	}
	
	/**
	 * This method will provide to Add lookup field Key value for a list of objects
	 * 
	 * @param hmKeyValue
	 *            The Map holds keys and values
	 * @param objectTypeId
	 *            The Object Type Id
	 * @param objectIds
	 *            The object Ids
	 *  @param userId
	 *        The user name
	 * @return The count of the inserted key & values
	 */
	public int addKeyValue(Map<String, String> hmKeyValue, String objectTypeId, List<String> objectIds,String userId){
		Connection con = null;
		PreparedStatement pstm = null;
		int[] countarray = null;
		Timestamp timeStamp = CommonDao.getDateTime();
		int count = 0;
		try{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.sm.insertkeyvaluewithmapandobjislist"));
			for (Map.Entry<String, String> entry : hmKeyValue.entrySet()) {
		       String key = entry.getKey();
		       Object value = entry.getValue();
		       // One row is inserted for every combination of key and object id. For example, 2
		       // keys and 3 objects give 6 batched inserts that all share one timestamp.
		       for (String retStr : objectIds) {
		    	    pstm.setString(1, key);
				 	pstm.setString(2, value.toString());
				 	pstm.setString(3, objectTypeId);
				 	pstm.setString(4, retStr);
				 	pstm.setString(5, "1");
				 	pstm.setString(6, userId);
				 	pstm.setTimestamp(7, timeStamp);
				 	pstm.setString(8, userId);
				 	pstm.setTimestamp(9, timeStamp);
					pstm.addBatch();
		       }
		    }
			countarray = pstm.executeBatch();
			count = pstm.getUpdateCount();
			count = count<0?IntStream.of(countarray).sum():count;
		}catch(SQLException sqlException){
			logger.error("Exception Occured during Method addkeyvalue ",sqlException);
		}finally{
			ADSConnectionPool.release(null,pstm,con);
		}
		return count;
	}

}
