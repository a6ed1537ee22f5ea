/*
 * Reads and edits history type records. The two readers borrow a pooled connection, run a query
 * looked up by key, map the HISTORYTYPEID, HISTORYTYPENAME and HISTORYTYPEDESC columns, and
 * release resources in finally. After logging any exception, they return an empty or partly filled
 * result. The update changes the description by id, records an edit entry through HistoryDAO and
 * reports its outcome in a RequestStatus.
 */
package com.cs.cmm.admin.systables.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.cs.cmm.admin.systables.form.HistoryType;
import com.cs.cmm.admin.systables.form.HistoryTypeForm;
import com.cs.cmm.util.dao.HistoryDAO;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HistoryTypeDAO{

	private static final Logger logger = LogManager
	.getLogger(HistoryTypeDAO.class);
	
	/**
	 * Copies the matching rows into one HistoryType, so the last row wins. With no rows or an
	 * exception, the object is returned unset.
	 */
	public HistoryType getHistoryTypeDetails(final int historyTypeId)throws SQLException {

		HistoryType utRet = new HistoryType();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader
							.getDBQuery("com.cs.cmm.admin.systables.form.historytypedao.slthtypewhrhid"));
			pstm.setInt(1, historyTypeId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				utRet.setHistoryTypeId(rs.getInt("HISTORYTYPEID"));
				utRet.setHistoryTypeName(rs.getString("HISTORYTYPENAME"));
				utRet.setDescription(rs.getString("HISTORYTYPEDESC"));
			}
		} catch (Exception e) {
			logger
					.error(
							"Exception Occured in getHistoryTypeDetails method",
							e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return utRet;
	}
	
	/**
	 * One HistoryType per row, including the SLNO serial number. An exception returns the rows
	 * read so far.
	 */
	public ArrayList<HistoryType> getHistoryTypes()	throws SQLException {

		ArrayList<HistoryType> alRet = new ArrayList<HistoryType>();
		Connection con = null;
		Statement stm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			stm = con.createStatement();
			rs = stm
					.executeQuery(QueryReader
							.getDBQuery("com.cs.cmm.admin.systables.form.historytypedao.sltallhistorytype"));
			while (rs.next()) {
				HistoryType ut = new HistoryType();
				ut.setSerialNo(rs.getInt("SLNO"));
				ut.setHistoryTypeId(rs.getInt("HISTORYTYPEID"));
				ut.setHistoryTypeName(rs.getString("HISTORYTYPENAME"));
				ut.setDescription(rs.getString("HISTORYTYPEDESC"));

				alRet.add(ut);
			}
		} catch (Exception e) {
			logger.error("Exception Occured in getHistoryTypes method",
					e);
		} finally {
			ADSConnectionPool.release(rs, stm, con);
		}
		return alRet;
	}
	
	/**
	 * Only the description is written to the database. The name appears only in the history text.
	 */
	public RequestStatus updateHistoryType(final HistoryTypeForm ut,final String userId)throws SQLException {

		RequestStatus aps = new RequestStatus();
		Connection con = null;
		PreparedStatement pstm = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader
							.getDBQuery("com.cs.cmm.admin.systables.form.historytypedao.updthstrytype"));
			pstm.setString(1, ut.getDescription());
			pstm.setInt(2, ut.getHistoryTypeId());

			// 0 updated rows and any exception both give -99 "Update failed!".
			if (pstm.executeUpdate() < 1) {
				aps.setRequestSuccess(false);
				aps.setStatusNumber(-99);
				aps.setStatusMessage("Update failed!");
			} else
				aps.setRequestSuccess(true);

			StringBuffer sbuf = new StringBuffer();
			sbuf.append("\nName: " + ut.getHistoryTypeName());
			sbuf.append("\nDescription: " + ut.getDescription());
			
			// Written after the update whatever its row count. A non-numeric RM_HISTORY_ID throws
			// here and turns the result into a failure.
			HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_EDIT, sbuf
					.toString(), ut.getHistoryTypeId(), Integer
					.parseInt(AMMObjectTypes.RM_HISTORY_ID), userId);
		} catch (Exception e) {
			logger.error(
					"Exception Occured in updateHistoryType method", e);
			aps.setRequestSuccess(false);
			aps.setStatusNumber(-99);
			aps.setStatusMessage("Update failed!");
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return aps;
	}
	
}
