/*
 * Writes change-history entries and reads them back for the audit log. Both trackRdmHistory
 * overloads bind the same eight values to the same insert query: the single form runs one
 * executeUpdate, while the list form queues one batch entry per item and sends them with
 * executeBatch. The created time is parsed from the entry's date string when one is present;
 * otherwise the current time from CommonDao is used, and the modified time follows the rule noted
 * inline. retrieveAuditHistory maps every row of the select query into a new RDMHistory.
 */
package com.brivonix.referencedataset.daoImpl;

import com.brivonix.exceptions.DaoException;
import com.brivonix.referencedataset.dao.RDMHistoryDAO;
import com.brivonix.referencedataset.dto.RDMHistory;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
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

public class RDMHistoryDAOImpl implements RDMHistoryDAO {
		
	private final static Logger logger = LogManager.getLogger(RDMHistoryDAOImpl.class);
	
	/**
	 * This method records a change history entry, including its folder
	 * hierarchy.
	 * 
	 * @param rdmHistory
	 * @throws DaoException
	 */
	@Override
	public void trackRdmHistory(RDMHistory rdmHistory) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;

		CommonDao commonDao = new CommonDao();
		// The current time is fetched once per call and used wherever an entry lacks a usable
		// created or modified date.
		Timestamp timeStamp = commonDao.getDateTime();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.referencedataset.dao.rdmhistorydao.inserthistory"));
			
			pstm.setString(1, rdmHistory.getNewName());
			pstm.setString(2, rdmHistory.getChangeDescription());
			pstm.setString(3, rdmHistory.getCreatedBy());
			
			Timestamp createdTimeStamp = null;
			if(rdmHistory.getCreatedDate() != null) {
				// The string must be in JDBC timestamp format; a malformed value throws
				// IllegalArgumentException, which is not converted to a DaoException.
				createdTimeStamp = Timestamp.valueOf(rdmHistory.getCreatedDate());
				pstm.setTimestamp(4, createdTimeStamp);
			} else {
				pstm.setTimestamp(4, timeStamp);
			}	
			pstm.setString(5, rdmHistory.getModifiedBy());
			
			// The created time is kept as modified time only when both dates match; otherwise the current time is used
			if(createdTimeStamp != null && rdmHistory.getModifiedDate() != null && createdTimeStamp.toString().equals(rdmHistory.getModifiedDate())) {
				// The comparison is against Timestamp.toString, which always prints fractional
				// seconds, so a created date of 12:00:00 becomes 12:00:00.0 and matches only a
				// modified date written as 12:00:00.0.
				pstm.setTimestamp(6, createdTimeStamp);
			} else {
				pstm.setTimestamp(6, timeStamp);				
			}
			
			pstm.setString(7, rdmHistory.getOldName());
			pstm.setString(8, rdmHistory.getHierarchy());
			
			// The update count is not checked; an insert that affects no row passes silently.
			pstm.executeUpdate();
		} catch (SQLException sQLException) {
			logger.error("Exception occured in method : trackInsertHistory: ", sQLException);
			throw new DaoException("Exception occured in method : trackInsertHistory: " + sQLException.getMessage());
		} finally {
			// Statement and connection are returned to the pool on both success and failure.
			ADSConnectionPool.release(null, pstm, con);
		}
	}

	/**
	 * This method records change history entries for a list of changes in a
	 * single batch.
	 * 
	 * @param rdmHistoryList
	 * @throws DaoException
	 */
	@Override
	public void trackRdmHistory(List<RDMHistory> rdmHistoryList) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;

		CommonDao commonDao = new CommonDao();
		// One timestamp serves the whole batch, so every entry that falls back to the current time
		// gets the same value.
		Timestamp timeStamp = commonDao.getDateTime();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.referencedataset.dao.rdmhistorydao.inserthistory"));
			
			for(RDMHistory rdmHistory : rdmHistoryList) {
				pstm.setString(1, rdmHistory.getNewName());
				pstm.setString(2, rdmHistory.getChangeDescription());
				pstm.setString(3, rdmHistory.getCreatedBy());
				
				Timestamp createdTimeStamp = null;
				if(rdmHistory.getCreatedDate() != null) {
					createdTimeStamp = Timestamp.valueOf(rdmHistory.getCreatedDate());
					pstm.setTimestamp(4, createdTimeStamp);
				} else {
					pstm.setTimestamp(4, timeStamp);
				}
				
				pstm.setString(5, rdmHistory.getModifiedBy());
				
				// The created time is kept as modified time only when both dates match; otherwise the current time is used
				if(createdTimeStamp != null && rdmHistory.getModifiedDate() != null && createdTimeStamp.toString().equals(rdmHistory.getModifiedDate())) {
					pstm.setTimestamp(6, createdTimeStamp);
				} else {
					pstm.setTimestamp(6, timeStamp);				
				}
				
				pstm.setString(7, rdmHistory.getOldName());
				pstm.setString(8, rdmHistory.getHierarchy());
				
				pstm.addBatch();
				// Clearing after addBatch keeps one entry's values from carrying into the next,
				// though all eight parameters are set again on each pass anyway.
				pstm.clearParameters();
			}
			// All queued inserts go out in one call; commit behaviour follows the connection's
			// auto-commit setting, since no transaction is managed here.
			pstm.executeBatch();
			
		} catch (SQLException sQLException) {
			logger.error("Exception occured in method : trackInsertHistory: ", sQLException);
			throw new DaoException("Exception occured in method : trackInsertHistory: " + sQLException.getMessage());
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}

	}
	
	/**
	 * This method retrieves Audit Log Information
	 * 
	 * @return list
	 * @throws DaoException
	 */
	@Override
	public List<RDMHistory> retrieveAuditHistory() throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		RDMHistory rdmHistory = null;
		// Returned empty, never null, when the history query finds no rows.
		List<RDMHistory> historyList = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.referencedataset.dao.rdmhistorydao.selecthistory"));
			rs = pstm.executeQuery();
			while (rs.next()) {
				rdmHistory = new RDMHistory();								
				rdmHistory.setNewName(rs.getString("NEW_NAME"));
				rdmHistory.setOldName(rs.getString("OLD_NAME"));
				// The CHANGE_USE_DESCRIPTION column supplies the change description, which the
				// inserts above write from the same field.
				rdmHistory.setChangeDescription(rs.getString("CHANGE_USE_DESCRIPTION"));
				rdmHistory.setCreatedBy(rs.getString("CREATED_BY"));
				rdmHistory.setCreatedDate(rs.getString("CREATED_DATE"));
				rdmHistory.setModifiedBy(rs.getString("MODIFIED_BY"));
				rdmHistory.setModifiedDate(rs.getString("MODIFIED_DATE"));
				// The folder hierarchy saved by the inserts above is read back as a plain string.
				rdmHistory.setHierarchy(rs.getString("FOLDER_HIERARCHY"));
				historyList.add(rdmHistory);
			}
		} catch (SQLException expObj) {
			logger.error("Exception occured in method : retrieveAuditHistory: ", expObj);
			throw new DaoException("Exception occured in method : retrieveAuditHistory: " + expObj.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return historyList;

	}
}
