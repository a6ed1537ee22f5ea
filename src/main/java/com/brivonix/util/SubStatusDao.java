/*
 * Runs the JDBC work for sub-statuses. Each method borrows a connection from ADSConnectionPool,
 * prepares a statement whose SQL text QueryReader looks up by key, binds parameters, and gives the
 * resources back in a finally block. Writes stamp the acting user and a timestamp from CommonDao
 * and report through a RequestStatus. Reads map the SUBSTATE_ID and SUBSTATENAME columns onto
 * SubStatusForm objects, or join them into '~'-separated strings for views. Depending on the
 * method, SQL errors are logged and then thrown as DaoException, returned inside a status, or only
 * logged.
 */
package com.brivonix.util;

import com.ads.forms.SubStatusForm;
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

public class SubStatusDao {
	private static final Logger logger = LogManager.getLogger(SubStatusDao.class);

	public SubStatusDao() {

	}

	public RequestStatus addSubStatusDetails(SubStatusForm subStatusForm,String userName) throws DaoException {
		RequestStatus reqStatus = new RequestStatus();
		// Creation is gated by an application-wide setting. When it is off, no connection is
		// opened and the caller gets status number -100 with a message that does not contain
		// 'Create failed'.
		if (!ApplicationUtil.canCreateMMSettingsSubState()) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(-100);
			reqStatus
					.setStatusMessage("New Sub Status cannot be created. Please contact your Administrator");
			return reqStatus;
		}
		int i = 0;
		Connection con = null;
		PreparedStatement pstm = null;
		RequestStatus requeststatus = new RequestStatus();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.util.statusdao.insertsubstatusdetails"));
			CommonDao commonDao=new CommonDao();
			// One timestamp is read and bound to both the created and last-modified columns, so a
			// new row starts with equal times.
			Timestamp timeStamp=commonDao.getDateTime();
			// Binding order follows the insert query: name (trimmed, so it must not be null),
			// creator, created time, modifier, modified time.
			pstm.setString(1, subStatusForm.getSubStatusName().trim());
			pstm.setString(2, userName);
			pstm.setTimestamp(3, timeStamp);
			pstm.setString(4, userName);
			pstm.setTimestamp(5, timeStamp);
			// executeUpdate returns the number of inserted rows; only a positive count marks
			// success.
			i = pstm.executeUpdate();
			if (i > 0)
				requeststatus.setRequestSuccess(true);
			else {
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusNumber(-100);
				reqStatus.setStatusMessage("Create failed!");
			}
		} catch (SQLException sqlException) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(-100);
			reqStatus.setStatusMessage("Create failed!");
			logger.error("Error occured in addPlugin method",
					sqlException);
			requeststatus.setStatusMessage(sqlException.getMessage());
			throw new DaoException(sqlException.getMessage());
		} finally {
			// This runs on success, on failure and on the rethrow alike, so the statement and
			// connection go back to the pool; no result set is opened here.
			ADSConnectionPool.release(null, pstm, con);
		}
		return requeststatus;
	}

	public List getSubStatusList() throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		SubStatusForm subStatusForm = null;
		List SubStatusFormList = new ArrayList();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.util.statusdao.getsubstatuslist"));
			// The for-update clause adds the form built in the body after each row, so every row
			// yields its own new SubStatusForm, and an empty result gives an empty list.
			for (rs = pstm.executeQuery(); rs.next(); SubStatusFormList
					.add(subStatusForm)) {
				subStatusForm = new SubStatusForm();
				subStatusForm.setSubStatusId(rs.getString("SUBSTATE_ID"));
				subStatusForm.setSubStatusName(rs.getString("SUBSTATENAME"));
				subStatusForm.setCreatedBy(rs.getString("CREATED_BY"));
				// Timestamps are read with getString, so their text form depends on the driver.
				subStatusForm.setCreatedTime(rs.getString("CREATED_DATE_TIME"));
				subStatusForm
						.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				subStatusForm.setLastModifiedTime(rs
						.getString("LAST_MODIFIED_DATE_TIME"));
			}

		} catch (SQLException sqlException) {
			logger.error("Error occured in getStatusList method",
					sqlException);
			throw new DaoException(sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return SubStatusFormList;
	}

	/**
	 * Returns a form with only the id and name filled. If no row matches, the fields stay unset;
	 * if several rows match, the last row's values win.
	 */
	public SubStatusForm getSubStatusDetailsById(String statusId)
			throws DaoException {
		String querys = "com.brivonix.util.statusdao.getsubstatusdetailsbyid";
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

		SubStatusForm subStatusForm;
		subStatusForm = new SubStatusForm();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery(querys));
			pstm.setString(1, statusId);
			for (rs = pstm.executeQuery(); rs.next();) {
				subStatusForm.setSubStatusId(rs.getString("SUBSTATE_ID"));
				subStatusForm.setSubStatusName(rs.getString("SUBSTATENAME"));
			}

		} catch (SQLException sqlException) {
			logger.error("Error occured in getStatusDetailsById method",
					sqlException);
			throw new DaoException(sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return subStatusForm;
	}

	public RequestStatus updateSubStatusDetails(SubStatusForm subStatusForm,String userName)
			throws DaoException {
		String querys = "com.brivonix.util.statusdao.updatesubstatusdetails";
		Connection con = null;
		PreparedStatement pstm = null;
		int i = 0;
		RequestStatus requeststatus = new RequestStatus();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery(querys));
			CommonDao commonDao=new CommonDao();
			Timestamp timeStamp=commonDao.getDateTime();
			
			// Parameters are the new name, the modifying user, the modification time, and then the
			// id in position 4 that selects the row.
			pstm.setString(1, subStatusForm.getSubStatusName().trim());

			pstm.setString(2, userName);
			pstm.setTimestamp(3, timeStamp);
			pstm.setString(4, subStatusForm.getSubStatusId());

			i = pstm.executeUpdate();
			// Zero rows updated, for example for an id that no longer exists, yields a status with
			// requestSuccess false rather than an exception.
			if (i > 0)
				requeststatus.setRequestSuccess(true);
			else
				requeststatus.setRequestSuccess(false);
		} catch (SQLException sqlException) {
			logger.error("Error occured in updateStatusDetails method",
					sqlException);
			requeststatus.setStatusMessage(sqlException.getMessage());
			throw new DaoException(sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return requeststatus;
	}

	

	public RequestStatus deleteSubState(String subStatusId)
			throws DaoException {
		int i = 0;
		String querys = "com.brivonix.util.statusdao.deletesubstatedetails";
		Connection con = null;
		PreparedStatement pstm = null;
		RequestStatus requeststatus = new RequestStatus();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery(querys));
			pstm.setString(1, subStatusId);
			i = pstm.executeUpdate();
			if (i > 0)
				requeststatus.setRequestSuccess(true);
			else
				requeststatus.setRequestSuccess(false);
		} catch (SQLException sqlException) {
			// Unlike the other writes, a SQL error is not rethrown: the status carries the
			// exception message, and the finally block still releases the statement and
			// connection.
			logger.error("Error occured in deleteState method", sqlException);
			requeststatus.setStatusMessage(sqlException.getMessage());
			return requeststatus;
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return requeststatus;
	}

	public String getSubStatusNames() throws DaoException {
		String querys = "com.brivonix.util.statusdao.getsubstatuslist";
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		StringBuilder statusNames = new StringBuilder();
		try {
			con = ADSConnectionPool.getConnection();
			// 1005 and 1007 are the JDBC values of ResultSet.TYPE_SCROLL_SENSITIVE and
			// CONCUR_READ_ONLY; the scrollable cursor lets the loop call isFirst and isLast.
			pstm = con.prepareStatement(QueryReader.getDBQuery(querys),
					1005, 1007);
			for (rs = pstm.executeQuery();rs.next();){                            
				// A separator goes after every row but the last: rows A, B, C give 'A~B~C', a
				// single row gives 'A', and no rows give an empty string.
				if (rs.isFirst() && rs.isLast())
					if (statusNames != null) {
						statusNames.append(rs.getString("SUBSTATENAME"));
					} else {
						statusNames.append(rs.getString("SUBSTATENAME"));
					}
				else if (rs.isFirst())
					statusNames.append(rs.getString("SUBSTATENAME")).append(
							"~");
				else if (rs.isLast())
					statusNames.append(rs.getString("SUBSTATENAME"));
				else
					statusNames.append(rs.getString("SUBSTATENAME")).append(
							"~");
			}
		} catch (SQLException sqlException) {
			// The error is only logged, so the caller gets whatever was appended before the
			// failure, possibly an empty string.
			logger.error(
					"Error occured in getSubStatusNames() method",
					sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return statusNames.toString();
	}

	/**
	 * Walks the rows the same way as getSubStatusNames, but each entry is 'id:name'; rows (1,
	 * Open) and (2, Closed) give '1:Open~2:Closed'.
	 */
	public String getSubStatusNamesAndIds() throws DaoException {
		String querys = "com.brivonix.util.statusdao.getsubstatuslist";
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		StringBuilder statusNamesBuilder = new StringBuilder();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery(querys),
					1005, 1007);
			for (rs = pstm.executeQuery();rs.next();){
				if (rs.isFirst() && rs.isLast())
					if (statusNamesBuilder.length() > 0) {
						statusNamesBuilder.append(rs.getString("SUBSTATE_ID")).append(":").append(
							rs.getString("SUBSTATENAME"));
					} else {
						statusNamesBuilder.append(rs.getString("SUBSTATE_ID")).append(":").append(
							rs.getString("SUBSTATENAME"));
					}
				else if (rs.isFirst())
					statusNamesBuilder.append(rs.getString("SUBSTATE_ID")).append(":").append(
							rs.getString("SUBSTATENAME")).append(
							"~");
				else if (rs.isLast())
					statusNamesBuilder.append(rs.getString("SUBSTATE_ID")).append(":").append(
							rs.getString("SUBSTATENAME"));
				else
					statusNamesBuilder.append(rs.getString("SUBSTATE_ID")).append(":").append(
							rs.getString("SUBSTATENAME")).append(
							"~");
			}
		} catch (SQLException sqlException) {
			// Only logged, as in getSubStatusNames, so a partial or empty string is returned.
			logger.error(
					"Error occured in getStatusNamesAndIds() method",
					sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return statusNamesBuilder.toString();
	}
}
