/*
 * Reads and writes column class records with SQL looked up by key through QueryReader. Every
 * method that reaches the database borrows its own connection from ADSConnectionPool and hands it
 * back in a finally block. The list method maps each result row into a ColumnClassForm, while add,
 * update and delete report affected-row counts through a RequestStatus. Read, add and update
 * failures are logged and rethrown as DaoException carrying only the SQL message; delete returns
 * its status instead of throwing.
 */
package com.brivonix.util;

import com.ads.forms.ColumnClassForm;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ColumnClassDao {
	private static final Logger logger = LogManager.getLogger(ColumnClassDao.class);
	
	/**
	 * Returns a new list in result-set order, empty when the query yields no rows; the date
	 * columns are read with getString, so their text form is whatever the driver produces.
	 */
	public List getColumnClassList() throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<ColumnClassForm> columnClassFormList = new ArrayList<ColumnClassForm>();
		ColumnClassForm columnClassForm;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.util.columndao.getcolumnclasslist"));
			rs = pstm.executeQuery();
			while (rs.next()) {
				// A fresh form per row is needed because the list keeps each reference; reusing
				// one object would leave every entry holding the last row.
				columnClassForm = new ColumnClassForm();
				columnClassForm.setColumnClassId(rs.getString("COLUMN_CLASS_ID"));
				columnClassForm.setColumnClassName(rs.getString("COLUMN_CLASS_NAME"));
				columnClassForm.setColumnClassDesc(rs.getString("COLUMN_CLASS_DESCRIPTION"));
				columnClassForm.setColumnSystemBased(rs.getString("SM_SYSTEM_BASED"));
				columnClassForm.setCreatedBy(rs.getString("CREATED_BY"));
				columnClassForm.setCreatedTime(rs.getString("CREATED_DATE_TIME"));
				columnClassForm.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				columnClassForm.setLastModifiedTime(rs.getString("LAST_MODIFIED_DATE_TIME"));
				columnClassFormList.add(columnClassForm);
			}
		} catch (SQLException sqlException) {
			logger.error("Error occured in getColumnClassList method", sqlException);
			throw new DaoException(sqlException.getMessage());
		} finally {
			// Passes whichever of the three objects were opened; any that were not reached because
			// an earlier step threw are still null here.
			ADSConnectionPool.release(rs, pstm, con);
		}
		return columnClassFormList;
	}

	/**
	 * Inserts a column class with userName as both creator and last modifier, after a permission
	 * check that returns a failed status numbered 500 without opening a connection.
	 */
	public RequestStatus addColumnDetails(ColumnClassForm columnClassForm, String userName) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		RequestStatus reqStatus = new RequestStatus();
		if(!ApplicationUtil.canCreateSMSettingsColumnClass()){
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(500);
			reqStatus.setStatusMessage("New Column Class cannot be created. Please contact your Administrator");
			return reqStatus;
		}
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.util.columndao.insertcolumnclassdetails"));
			CommonDao commonDao=new CommonDao();
			// Taken once so the created and last-modified times bound below are identical.
			java.sql.Timestamp timeStamp =CommonDao.getDateTime();
			// Parameter positions 1 to 6 must line up with the placeholders of the query stored
			// under the insert key.
			pstm.setString(1, columnClassForm.getColumnClassName());
			pstm.setString(2, columnClassForm.getColumnClassDesc());
			pstm.setString(3,userName);
			pstm.setTimestamp(4, timeStamp);
			pstm.setString(5, userName);
			pstm.setTimestamp(6, timeStamp);
			int i = pstm.executeUpdate();
			// Zero affected rows is reported as a failed status numbered -100 rather than as an
			// exception.
			if(i>0){
				reqStatus.setRequestSuccess(true);
			} else {
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusNumber(-100);
				reqStatus.setStatusMessage("Create failed!");
			}
		} catch (SQLException sqlException) {
			logger.error("Error occured in addColumnDetails ", sqlException);
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(-100);
			reqStatus.setStatusMessage("Create failed!");
			throw new DaoException(sqlException.getMessage());
		} finally {
			// No result set exists in this method, so null goes in its place.
			ADSConnectionPool.release(null, pstm, con);
		}
		return reqStatus;
	}

	/**
	 * Runs two statements on one connection: first the column class update selected by id, then a
	 * second query fed the new name and the previous name; only the first statement's row count
	 * sets the success flag.
	 */
	public RequestStatus updateColumnClassDetails(ColumnClassForm columnClassForm, String userName) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		RequestStatus requeststatus = new RequestStatus();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.util.columndao.updatecolumnclassdetails"));
			CommonDao commonDao=new CommonDao();
			java.sql.Timestamp timeStamp =CommonDao.getDateTime();
			pstm.setString(1, columnClassForm.getColumnClassName());
			pstm.setString(2, columnClassForm.getColumnClassDesc());
			pstm.setString(3,userName);
			pstm.setTimestamp(4, timeStamp);
			pstm.setString(5, columnClassForm.getColumnClassId());
			int i = pstm.executeUpdate();
			if(i>0) {
				requeststatus.setRequestSuccess(true);
			} else {
				requeststatus.setRequestSuccess(false);
			}
			// The first statement is closed before pstm is reassigned, because the finally block
			// only sees the last statement held in pstm.
			ADSConnectionPool.release(pstm);
			String updateStcmTable = QueryReader.getDBQuery("com.brivonix.util.columndao.updatestcmcolumnclassdetails");
			pstm=con.prepareStatement(updateStcmTable);
			pstm.setString(1,columnClassForm.getColumnClassName());
			// The previous name comes from the form's getPrevColumnClassName, so the caller has to
			// fill it with the name before the edit.
			pstm.setString(2,columnClassForm.getPrevColumnClassName());
			i = pstm.executeUpdate();
		} catch (SQLException sqlException) {
			logger.error("Error occured in edit column details updateColumnClassDetails method",sqlException);
			requeststatus.setStatusMessage(sqlException.getMessage());
			throw new DaoException(sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return requeststatus;
	}

	/**
	 * Deletes by id; on SQLException the error is logged and the status is returned, not thrown,
	 * with the SQL message set and the success flag left untouched.
	 */
	public RequestStatus deleteColumnClassDetails(String columnClassId) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		RequestStatus requeststatus = new RequestStatus();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.util.columndao.deletecolumnclassdetails"));
			pstm.setString(1, columnClassId);
			int i = pstm.executeUpdate();
			if(i>0){
				requeststatus.setRequestSuccess(true);
			} else {
				requeststatus.setRequestSuccess(false);
			}
		} catch (SQLException sqlException) {
			logger.error("Error occured in deleting column details deleteColumnClassDetails method",sqlException);
			requeststatus.setStatusMessage(sqlException.getMessage());
			return requeststatus;
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return requeststatus;
	}
}
