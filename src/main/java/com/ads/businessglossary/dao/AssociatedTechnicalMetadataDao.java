/*
 * Reads and writes links between business terms and technical metadata objects through pooled JDBC
 * connections. All SQL is looked up by key from QueryReader, except the validation query, which is
 * written inline. Each public method takes its own connection from ADSConnectionPool, prepares one
 * statement, and hands the result set, statement and connection back to the pool in a finally
 * block, so calls share no state. Write methods batch one row per list element and report through
 * a RequestStatus, while read methods map columns onto AssociatedTechnicalMetadata objects or
 * plain lists. On SQLException every method logs and returns what it had built so far instead of
 * throwing.
 */
package com.ads.businessglossary.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.businessglossary.vo.AssociatedTechnicalMetadata;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * @category Help to do all the data base operations Associated
 *           Technical Metadata module
 */
public class AssociatedTechnicalMetadataDao {

	private static final Logger logger = LogManager.getLogger(AssociatedTechnicalMetadataDao.class.getName());

	/**
	 * insert Associated Technical Metadata to table
	 * 
	 * @param associatedTechnicalMetadataList
	 * @return returns the status of the insert
	 */

	public RequestStatus insertAssociatedTechnicalMetadata(List<AssociatedTechnicalMetadata> associatedTechnicalMetadataList) {
		// Success is only marked after the batch runs, so a status returned from the catch block
		// carries no success flag or message set by this method.
		RequestStatus requestStatus = new RequestStatus<>();
		Connection con = null;
		PreparedStatement pstm = null;
		// rs is never assigned here; it exists so the shared release call takes the same three
		// arguments as in the read methods.
		ResultSet rs = null;

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.associatedtechnicalmetadatadao.insertassociatedtechnicalmetadata"));
			
			// A null list throws NullPointerException from this loop, which the SQLException
			// handler does not catch, though finally still releases the connection. Parameter
			// order is term id, object type id, then JSON, and must match the insert query's
			// placeholders.
			for (AssociatedTechnicalMetadata associatedTechnicalMetaData : associatedTechnicalMetadataList) {				
				pstm.setInt(1, associatedTechnicalMetaData.getBusinessTermId());
				pstm.setInt(2, associatedTechnicalMetaData.getObjectTypeId());
				pstm.setString(3, associatedTechnicalMetaData.getObjectJson());
				pstm.addBatch();
			}
			int[] count = pstm.executeBatch();
			// count.length is the number of batched statements, not rows affected, so success
			// means at least one entry ran even if its update count was zero; an empty result
			// array leaves the status unmarked.
			if (count.length > 0) {
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Technical Metadata Inserted Successfully");
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in method insertAssociatedTechnicalMetadata during inserting Associated Technical Metadata ", sqlException);
			return requestStatus;
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return requestStatus;
	}

	/**
	 * delete Associated Technical Metadata from table
	 * 
	 * @param associatedTechnicalMetadataList
	 * @return returns the status of the delete
	 */

	public RequestStatus deleteAssociatedTechnicalMetadata(List<AssociatedTechnicalMetadata> associatedTechnicalMetadataList) {
		RequestStatus requestStatus = new RequestStatus<>();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.associatedtechnicalmetadatadao.delassociatedtechnicalmetadata"));
			
			// The placeholder order differs from insert: term id, then JSON, then object type id,
			// matching the delete query's order.
			for (AssociatedTechnicalMetadata associatedTechnicalMetaData : associatedTechnicalMetadataList) {
				pstm.setInt(1, associatedTechnicalMetaData.getBusinessTermId());
				pstm.setString(2, associatedTechnicalMetaData.getObjectJson());
				pstm.setInt(3, associatedTechnicalMetaData.getObjectTypeId());
				pstm.addBatch();
			}
			
			int[] count = pstm.executeBatch();
			if (count.length > 0) {
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Technical Metadata Deleted Successfully");
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in method updateAssociatedTechnicalMetadata during updating Associated Technical Metadata ", sqlException);
			return requestStatus;
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return requestStatus;
	}

	/**
	 * get all Associated Technical MetaData
	 * 
	 * @param businessTermId
	 * @return return all the Associated Technical MetaData
	 */

	public List<AssociatedTechnicalMetadata> getAssociatedTechnicalMetadata(int businessTermId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<AssociatedTechnicalMetadata> associatedTechnicalMetadaList = new ArrayList<AssociatedTechnicalMetadata>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.associatedtechnicalmetadatadao.getassociatedtechnicalmetadata"));
			pstm.setInt(1, businessTermId);
			// Both type constants are strings parsed on every call; a non-numeric value would
			// throw NumberFormatException, which is not caught here.
			pstm.setInt(2, Integer.parseInt(AMMObjectTypes.BGM_TERM_ID));
			pstm.setInt(3, Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID));
			rs = pstm.executeQuery();
			// The if plus do-while visits every row exactly once, like a plain while loop; no rows
			// yields an empty list.
			if (rs.next()) {
				do {
					AssociatedTechnicalMetadata associatedTechnicalMetaData = new AssociatedTechnicalMetadata();
					associatedTechnicalMetaData.setAssociatedTechnicalMetadataId(rs.getInt("ASSOC_TECH_META_DATA_ID"));
					associatedTechnicalMetaData.setBusinessTermId(rs.getInt("BUS_TERM_ID"));
					associatedTechnicalMetaData.setObjectId(rs.getInt("STCM_ID"));
					// The JSON text comes from the OBJECT_ID column, while the numeric object id
					// comes from STCM_ID.
					associatedTechnicalMetaData.setObjectJson(rs.getString("OBJECT_ID"));
					associatedTechnicalMetaData.setObjectTypeId(rs.getInt("OBJECT_TYPE_ID"));
					associatedTechnicalMetaData.setObjectName(rs.getString("COLUMN_NAME"));
					associatedTechnicalMetaData.setSysName(rs.getString("SYSTEM_NAME"));
					associatedTechnicalMetaData.setEnvName(rs.getString("SYSTEM_ENVIRONMENT_NAME"));
					associatedTechnicalMetaData.setTableName(rs.getString("TABLE_NAME"));
					// Only a stored 1 counts as valid; any other value, including SQL NULL (which
					// getInt reads as 0), becomes false.
					associatedTechnicalMetaData.setValid(rs.getInt("VALID") == 1 ? true : false);
					associatedTechnicalMetadaList.add(associatedTechnicalMetaData);
				} while (rs.next());
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in method getAssociatedTechnicalMetadata during getting Associated Technical Metadata ", sqlException);
			return associatedTechnicalMetadaList;
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return associatedTechnicalMetadaList;
	}
	
	/**
	 * get all Associated Technical MetaData
	 * 
	 * @param businessTermIds
	 * @return return all the Associated Technical MetaData
	 */

	public Map<Integer, List<AssociatedTechnicalMetadata>> getAssociatedTechnicalMetadata(List<Integer> businessTermIds) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		Map<Integer, List<AssociatedTechnicalMetadata>> associatedBusTerms = new HashMap<>();
		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.ads.businessglossary.dao.associatedtechnicalmetadatadao.getassociatedtechnicalmetadatas");
			pstm = con.prepareStatement(query);
			// The id list is flattened into one string parameter, for example [4, 17, 22] becomes
			// "[4, 17, 22]" via toString and then "4,17,22" after the brackets and spaces are
			// removed; the stored query must split this text itself, since it is bound as a single
			// value.
			pstm.setString(1, businessTermIds.toString().replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", ""));
			rs = pstm.executeQuery();
			while (rs.next()) {
				// Rows need not arrive grouped by term: the current list for the row's term is
				// fetched or created, and the put below stores it. For an existing list that put
				// just replaces the entry with the same object. Terms with no rows are absent from
				// the map, not mapped to empty lists.
				List<AssociatedTechnicalMetadata> associatedTechMetadata = associatedBusTerms.get(rs.getInt("BUS_TERM_ID")) == null ? new ArrayList<>() : associatedBusTerms.get(rs.getInt("BUS_TERM_ID"));
				AssociatedTechnicalMetadata associatedTechnicalMetaData = new AssociatedTechnicalMetadata();
				associatedTechnicalMetaData.setAssociatedTechnicalMetadataId(rs.getInt("ASSOC_TECH_META_DATA_ID"));
				associatedTechnicalMetaData.setBusinessTermId(rs.getInt("BUS_TERM_ID"));
				associatedTechnicalMetaData.setObjectId(rs.getInt("STCM_ID"));
				associatedTechnicalMetaData.setObjectJson(rs.getString("OBJECT_ID"));
				associatedTechnicalMetaData.setObjectTypeId(rs.getInt("OBJECT_TYPE_ID"));
				associatedTechnicalMetaData.setObjectName(rs.getString("COLUMN_NAME"));
				associatedTechnicalMetaData.setSysName(rs.getString("SYSTEM_NAME"));
				associatedTechnicalMetaData.setEnvName(rs.getString("SYSTEM_ENVIRONMENT_NAME"));
				associatedTechnicalMetaData.setTableName(rs.getString("TABLE_NAME"));
				associatedTechnicalMetaData.setValid(rs.getInt("VALID") == 1 ? true : false);
				associatedTechMetadata.add(associatedTechnicalMetaData);
				associatedBusTerms.put(rs.getInt("BUS_TERM_ID"), associatedTechMetadata);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in method getAssociatedTechnicalMetadata during getting Associated Technical Metadata ", sqlException);
			return associatedBusTerms;
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return associatedBusTerms;
	}

	/**
	 * get all Associated Technical MetaData
	 * 
	 * @param businessTermId
	 * @return return all the Associated Technical MetaData
	 */

	public Map<String, List> getAssociatedTechnicalMetadataObjectIdsByBusTermId(int businessTermId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		Map<String, List> associatedTechnicalMetadaObjectIdList = new HashMap<String, List>();
		List systemList = new ArrayList();
		List envList = new ArrayList();
		List tableList = new ArrayList();
		List columnList = new ArrayList();
		try {
			con = ADSConnectionPool.getConnection();
			// This reuses the same stored query key as getAssociatedTechnicalMetadata(int), with
			// the same parameters, and reads its differently named columns.
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.associatedtechnicalmetadatadao.getassociatedtechnicalmetadata"));
			pstm.setInt(1, businessTermId);
			pstm.setInt(2, Integer.parseInt(AMMObjectTypes.BGM_TERM_ID));
			pstm.setInt(3, Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID));
			rs = pstm.executeQuery();
			if (rs.next()) {
				do {
					
					// The four lists stay parallel, so index i in each one holds the values from
					// the same result row.
					systemList.add(rs.getString("SYSTEMNAME"));
					envList.add(rs.getString("ENVNAME"));
					tableList.add(rs.getString("TABLENAME"));
					columnList.add(rs.getString("COLUMNNAME"));
					
				} while (rs.next());
			}
			// These keys are written even when the query returns no rows, giving four empty lists;
			// if an SQLException is thrown first, the returned map has none of them.
			associatedTechnicalMetadaObjectIdList.put("SYSTEMSLIST", systemList);
			associatedTechnicalMetadaObjectIdList.put("ENVLIST", envList);
			associatedTechnicalMetadaObjectIdList.put("TABLELIST", tableList);
			associatedTechnicalMetadaObjectIdList.put("COLUMNLIST", columnList);
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in method getAssociatedTechnicalMetadataObjectIdsByBusTermId during getting Associated Technical Metadata ", sqlException);
			return associatedTechnicalMetadaObjectIdList;
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return associatedTechnicalMetadaObjectIdList;
	}

	/**
	 * validate Associated Technical Metadata against the active technical metadata
	 * 
	 * @param techMetadataJson
	 * @return returns the status of the validation
	 */

	public RequestStatus validateTechnicalMetadata(String techMetadataJson) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		RequestStatus requestStatus = new RequestStatus<>();
		try {
			con = ADSConnectionPool.getConnection();
			// Matching is exact string equality on the whole JSON text, so JSON with the same
			// content but different formatting or key order does not match.
			pstm = con.prepareStatement("Select json FROM V_ACTIVE_STCM_JSON where json = ? ");
			pstm.setString(1, techMetadataJson);
			rs = pstm.executeQuery();
			// Any matching row counts as valid; the returned value itself is not read.
			if (rs.next()) {
				requestStatus.setRequestSuccess(true);
			} else {
				// No match leaves success unset and explains why in the message.
				requestStatus.setStatusMessage("Invalid Technical Metadata");
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in method validateTechnicalMetadata ", sqlException);
			// On a database error the driver's message is passed back as the status message, so
			// callers can tell it apart from a plain "Invalid Technical Metadata" result.
			requestStatus.setStatusMessage(sqlException.getMessage());
			return requestStatus;
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return requestStatus;
	}

	
}
