/*
 * Reads and writes release status rows. Each row holds a name, a description and two sets of
 * styling: text, background and border colour plus border type for releases, and the same four
 * values for release objects. Each method borrows a pooled connection and returns it in a finally
 * block, and exceptions inside the try blocks are caught and logged, not thrown. Create, delete
 * and update record a history event under the release status kind and then call
 * MastersBag.reloadRMMigrationStatus. isMigrationStatusAvailable reports whether a query keyed by
 * a name and an id finds a row.
 */
package com.cs.cmm.admin.systables.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.cs.cmm.admin.systables.form.MigrationStatus;
import com.cs.cmm.util.dao.HistoryDAO;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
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

/**
 * DA layer for Migration Status
 */
public class MigrationStatusDAO {

	private static final Logger logger = LogManager.getLogger(MigrationStatusDAO.class);

	/**
	 * Checks the release status license limit first: status 500 and no insert. The ten parameters
	 * follow the insert query's placeholder order: name, description, the four release style
	 * values, then the four release object style values.
	 */
	public RequestStatus createMigrationStatus(MigrationStatus migrationStatus, String userId) throws SQLException {
		RequestStatus reqStatus = new RequestStatus();
		if(!ApplicationUtil.canCreateRMReleaseStatus()) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(500);
			reqStatus.setStatusMessage("New Release Status cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator");
			return reqStatus;
		}
		Connection con = null;
		PreparedStatement pstm = null;
		Statement stm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.cs.cmm.admin.systables.form.migrationstatusdao.instmgrtionstatus"));
			pstm.setString(1, migrationStatus.getMigrationStatusName());
			pstm.setString(2, migrationStatus.getDescription());
			pstm.setString(3, migrationStatus.getColor());
			pstm.setString(4, migrationStatus.getFontColor());
			pstm.setString(5, migrationStatus.getBorderColor());
			pstm.setString(6, migrationStatus.getBorderType());
			pstm.setString(7, migrationStatus.getrOStatusFColor());
			pstm.setString(8, migrationStatus.getrOStatusBColor());
			pstm.setString(9, migrationStatus.getrOStatusBorderColor());
			pstm.setString(10, migrationStatus.getrOStatusBorderType());	
			// An insert that affects no row is reported as -100 instead of being thrown.
			if(pstm.executeUpdate() < 1) {
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusNumber(-100);
				reqStatus.setStatusMessage("Create failed!");
			} else {
				reqStatus.setRequestSuccess(true);
			}
			// Released here because the finally block frees only rs, stm and con.
			ADSConnectionPool.release(pstm);
			stm = con.createStatement();
			rs = stm.executeQuery(QueryReader.getDBQuery("com.cs.cmm.admin.systables.form.migrationstatusdao.sltmxmstatusid"));
			// The history event and the reload run only when this follow-up query returns a row.
			// Its MIGRATIONSTATUSID becomes the history record id, whatever row count the insert
			// reported.
			if(rs.next()) {
				// History Event
				StringBuffer sbuf = new StringBuffer();
				sbuf.append("\nName: " + migrationStatus.getMigrationStatusName());
				sbuf.append("\nDescription: " + migrationStatus.getDescription());
				// Example: font black, color white, border grey and type solid produce "Release
				// Status: [Text Color: black Background: white, Border: [Color: grey, Type:
				// solid]], ".
				sbuf.append("\nRelease Status: [Text Color: " + migrationStatus.getFontColor()+ " Background: " + 
						migrationStatus.getColor() + ", Border: [Color: " + migrationStatus.getBorderColor()+", Type: " + 
						migrationStatus.getBorderType() + "]], ");
				sbuf.append("\nRelease Object Status: [Text Color: " + migrationStatus.getrOStatusFColor()+", \nBackground: " + 
						migrationStatus.getrOStatusBColor() + " Border: [Color: " + migrationStatus.getrOStatusBorderColor()+", \nType: " + 
						migrationStatus.getrOStatusBorderType() + "]]");
				HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_ADD, sbuf.toString(), rs.getInt("MIGRATIONSTATUSID"), 
						Integer.parseInt(AMMObjectTypes.RM_MIGRATION_STATUS_ID), userId);	
				// The reload runs after the history write, so a HistoryDAO exception skips it and
				// the catch turns the result into -100.
				MastersBag.reloadRMMigrationStatus();
			} 
		} catch(Exception e) {
			// Any exception overrides an earlier success with -100, even after the insert itself
			// succeeded.
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(-100);
			reqStatus.setStatusMessage("Create failed!");
		logger.error("Exception Occured in createMigrationStatus method",e);
		} finally {
			ADSConnectionPool.release(rs, stm, con);
		}
		return reqStatus;
	}

	/**
	 * Deletes a release status by id. An unknown id does nothing and leaves the status at its
	 * defaults. A found row always gets a cache reload, and a history event only if it was
	 * deleted.
	 */
	public RequestStatus deleteMigrationStatus(MigrationStatus migrationStatus, String userId) throws SQLException {
		RequestStatus reqStatus = new RequestStatus();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.cs.cmm.admin.systables.form.migrationstatusdao.sltmstatuswhrmstid"));
			pstm.setInt(1, migrationStatus.getMigrationStatusId());
			rs = pstm.executeQuery();
			if(rs.next()) {
				ADSConnectionPool.release(pstm);
				// Delete Condition Starts here
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.cs.cmm.admin.systables.form.migrationstatusdao.dltmstatuswhrmstid"));
				pstm.setInt(1, migrationStatus.getMigrationStatusId());
				// A delete that removes no row is read as the status still being referenced and
				// gets -98, and a thrown exception gets the same code and message.
				if(pstm.executeUpdate() < 1) {
					reqStatus.setRequestSuccess(false);
					reqStatus.setStatusNumber(-98);
					reqStatus.setStatusMessage("Status cannot be deleted as it is being used in Releases (or) Release Objects");
				} else {
					reqStatus.setRequestSuccess(true);
				}
				// Delete Condition Ends here
				if(reqStatus.isRequestSuccess()) {
					StringBuffer sbuf = new StringBuffer();
					sbuf.append("\nRECORD DELETED");
					// 4 is passed directly as the history type, not taken from a DatabaseUtil
					// constant as create and update do.
					HistoryDAO.historyEvent(4, sbuf.toString(), migrationStatus.getMigrationStatusId(), 
							Integer.parseInt(AMMObjectTypes.RM_MIGRATION_STATUS_ID), userId);
				}
				MastersBag.reloadRMMigrationStatus();
			}
		} catch(Exception e) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(-98);
			reqStatus.setStatusMessage("Status cannot be deleted as it is being used in Releases (or) Release Objects");
			logger.error("Exception Occured in deleteMigrationStatus method",e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return reqStatus;
	}
	
	/**
	 * Uses the same lookup query as the delete's existence check. An unknown id returns a new
	 * object with default fields, and if several rows came back the last one would win.
	 */
	public MigrationStatus getMigrationStatusDetails(int migrationStatusId) throws SQLException {
		MigrationStatus msRet = new MigrationStatus();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.cs.cmm.admin.systables.form.migrationstatusdao.sltmstatuswhrmstid"));
			pstm.setInt(1, migrationStatusId);
			rs = pstm.executeQuery();
			while(rs.next()) {
				msRet.setMigrationStatusId(rs.getInt("MIGRATIONSTATUSID"));
				msRet.setMigrationStatusName(rs.getString("MIGRATIONSTATUSNAME"));
				msRet.setDescription(rs.getString("MIGRATIONSTATUSDESC"));
				msRet.setColor(rs.getString("MIGRATIONSTATUSCOLOR"));
				msRet.setFontColor(rs.getString("MIGRATIONSTATUSFONTCOLOR"));
				msRet.setBorderColor(rs.getString("MIGRATIONSTATUSBORDERCOLOR"));
				msRet.setBorderType(rs.getString("MIGRATIONSTATUSBORDERTYPE"));
				// The ROSTATUS columns fill the release object style fields, and the
				// MIGRATIONSTATUS columns above fill the release style fields.
				msRet.setrOStatusFColor(rs.getString("ROSTATUSFONTCOLOR"));
				msRet.setrOStatusBColor(rs.getString("ROSTATUSBACKGROUNDCOLOR"));
				msRet.setrOStatusBorderColor(rs.getString("ROSTATUSBORDERCOLOR"));
				msRet.setrOStatusBorderType(rs.getString("ROSTATUSBORDERTYPE"));
			
			}
		} catch(Exception e) {
			logger.error("Exception Occured in getMigrationStatusDetails method",e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return msRet;
	}
	
	/**
	 * Builds one object per row in query order, with SLNO as the serial number, and an exception
	 * returns whatever rows were read before it.
	 */
	public ArrayList<MigrationStatus> getMigrationStatuss() throws SQLException {
		ArrayList<MigrationStatus> alRet = new ArrayList<MigrationStatus>();
		Connection con = null;
		Statement stm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			stm = con.createStatement();
			rs = stm.executeQuery(QueryReader.getDBQuery("com.cs.cmm.admin.systables.form.migrationstatusdao.sltallmstatus"));
			while (rs.next()) {
				MigrationStatus ms = new MigrationStatus();
				ms.setSerialNo(rs.getInt("SLNO"));
				ms.setMigrationStatusId(rs.getInt("MIGRATIONSTATUSID"));
				ms.setMigrationStatusName(rs.getString("MIGRATIONSTATUSNAME"));
				ms.setDescription(rs.getString("MIGRATIONSTATUSDESC"));
				ms.setColor(rs.getString("MIGRATIONSTATUSCOLOR"));
				ms.setFontColor(rs.getString("MIGRATIONSTATUSFONTCOLOR"));
				ms.setBorderColor(rs.getString("MIGRATIONSTATUSBORDERCOLOR"));
				ms.setBorderType(rs.getString("MIGRATIONSTATUSBORDERTYPE"));
				ms.setrOStatusFColor(rs.getString("ROSTATUSFONTCOLOR"));
				ms.setrOStatusBColor(rs.getString("ROSTATUSBACKGROUNDCOLOR"));
				ms.setrOStatusBorderColor(rs.getString("ROSTATUSBORDERCOLOR"));
				ms.setrOStatusBorderType(rs.getString("ROSTATUSBORDERTYPE"));
				alRet.add(ms);
			}
		} catch(Exception e) {
			logger.error("Exception Occured in getMigrationStatuss method",e);
		} finally {
			ADSConnectionPool.release(rs, stm, con);
		}
		return alRet;
	}
	
	/**
	 * Binds the same ten values as create, in the same order, and adds the id as parameter 11.
	 */
	public RequestStatus updateMigrationStatus(MigrationStatus migrationStatus, String userId) throws SQLException {		
		RequestStatus reqStatus = new RequestStatus();
		Connection con = null;
		PreparedStatement pstm = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.cs.cmm.admin.systables.form.migrationstatusdao.updtmstatus"));
			pstm.setString(1, migrationStatus.getMigrationStatusName());
			pstm.setString(2, migrationStatus.getDescription());
			pstm.setString(3, migrationStatus.getColor());
			pstm.setString(4, migrationStatus.getFontColor());
			pstm.setString(5, migrationStatus.getBorderColor());
			pstm.setString(6, migrationStatus.getBorderType());
			pstm.setString(7, migrationStatus.getrOStatusFColor());
			pstm.setString(8, migrationStatus.getrOStatusBColor());
			pstm.setString(9, migrationStatus.getrOStatusBorderColor());
			pstm.setString(10, migrationStatus.getrOStatusBorderType());
			pstm.setInt(11, migrationStatus.getMigrationStatusId());
			// A zero-row update and a thrown exception both give -98 with the same message.
			if(pstm.executeUpdate() < 1) {				
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusNumber(-98);
				reqStatus.setStatusMessage("Delete failed!");
			} else {
				reqStatus.setRequestSuccess(true);
			}
			// The history entry is written after any update that does not throw, even one that
			// changed no rows.
			StringBuffer sbuf = new StringBuffer();
			sbuf.append("\nName: " + migrationStatus.getMigrationStatusName());
			sbuf.append("\nDescription: " + migrationStatus.getDescription());
			sbuf.append("\nRelease Status: [Text Color: " + migrationStatus.getFontColor()+ " Background: " + 
					migrationStatus.getColor() + " , Border: [Color: " + migrationStatus.getBorderColor()+", Type: " + 
					migrationStatus.getBorderType() + "]], ");
			sbuf.append("\nRelease Object Status: [Text Color: " + migrationStatus.getrOStatusFColor()+" Background: " + 
					migrationStatus.getrOStatusBColor() + " Border: [Color: " + migrationStatus.getrOStatusBorderColor()+" Type: " + 
					migrationStatus.getrOStatusBorderType() + "]]");
			HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_EDIT, sbuf.toString(), migrationStatus.getMigrationStatusId(), 
					Integer.parseInt(AMMObjectTypes.RM_MIGRATION_STATUS_ID), userId);
			// The reload comes last, so an exception in the history write skips it and the catch
			// sets -98.
			MastersBag.reloadRMMigrationStatus();
		} catch(Exception e) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(-98);
			reqStatus.setStatusMessage("Delete failed!");
			logger.error("Exception Occured in updateMigrationStatus method",e);
		} finally {
			// No result set is opened in this method, so null is passed in its place.
			ADSConnectionPool.release(null, pstm, con);
		}
		return reqStatus;
	}
	
	/**
	 * Binds the name first and the id second, and returns true only when the query finds at least
	 * one row. No row, or any exception, gives false, and the row's contents are never read.
	 */
	public boolean isMigrationStatusAvailable(MigrationStatus ms) throws SQLException {
		boolean noErrorState = true;
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.cs.cmm.admin.systables.form.migrationstatusdao.sltmidwhrnamenotmid"));
			pstm.setString(1, ms.getMigrationStatusName());
			pstm.setInt(2, ms.getMigrationStatusId());
			rs = pstm.executeQuery();
			if(rs.next()) {
				noErrorState = true;
			} else {
				noErrorState = false;
			}
		} catch(Exception e) {
			noErrorState = false;
			logger.error("Exception Occured in isMigrationStatusAvailable method",e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return noErrorState;
	}
}
