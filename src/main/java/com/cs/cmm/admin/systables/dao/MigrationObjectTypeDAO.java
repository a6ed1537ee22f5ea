/*
 * Reads and writes release object type rows through queries that QueryReader looks up by key, and
 * each method borrows its own pooled connection and returns it in a finally block. Create, update
 * and delete report their outcome in a RequestStatus and record a history event under the release
 * object type kind with the caller's user id. Reads return an empty object or list instead.
 * Exceptions raised inside the try blocks are caught and logged, not thrown to the caller.
 */
package com.cs.cmm.admin.systables.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.cs.cmm.admin.systables.form.MigrationObjectType;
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
 * DA layer for MigrationObjectType
 */
public class MigrationObjectTypeDAO {

	private static final Logger logger = LogManager.getLogger(MigrationObjectTypeDAO.class);

	/**
	 * Checks the license limit before touching the database, and when the limit is reached the
	 * caller gets status 500 with nothing inserted. Otherwise it inserts the name and description,
	 * then reads one row from a second query to get the id for the ADD history event.
	 */
	public RequestStatus createMigrationObjectType(MigrationObjectType migrationObjectType, String userId) throws SQLException {
		RequestStatus reqStatus = new RequestStatus();
		if(!ApplicationUtil.canCreateRMReleaseObjectType()) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(500);
			reqStatus.setStatusMessage("New Release Object Type cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator");
			return reqStatus;
		}
		Connection con = null;
		PreparedStatement pstm = null;
		Statement stm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.cs.cmm.admin.systables.form.migrationobjectypedao.instmobjtypevls"));
			pstm.setString(1, migrationObjectType.getMigrationObjectTypeName());
			pstm.setString(2, migrationObjectType.getDescription());
			// executeUpdate returns the affected row count, so an insert that adds no row is
			// reported as -100 rather than thrown.
			if(pstm.executeUpdate() < 1) {
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusNumber(-100);
				reqStatus.setStatusMessage("Create failed!");
			} else {
				reqStatus.setRequestSuccess(true);
			}
			// Released here because the finally block frees only rs, stm and con, and this
			// statement would otherwise stay open.
			ADSConnectionPool.release(pstm);
			stm = con.createStatement();
			rs = stm.executeQuery(QueryReader.getDBQuery("com.cs.cmm.admin.systables.form.migrationobjectypedao.sltmxmgrobjtype"));
			// The history event is written whenever this query returns a row, even if the insert
			// above reported no rows, and its id comes from this row rather than from the insert.
			if(rs.next()) {
				StringBuffer sbuf = new StringBuffer();
				sbuf.append("\nName: " + migrationObjectType.getMigrationObjectTypeName());
				sbuf.append("\nDescription: " + migrationObjectType.getDescription());
				HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_ADD, sbuf.toString(), rs.getInt("MIGRATIONOBJECTTYPEID"), 
						Integer.parseInt(AMMObjectTypes.RM_MIGRATION_OBJECT_TYPE_ID), userId);	
			}
		} catch(Exception e) {
			// Any exception, including one from the history write, overrides an earlier success
			// with -100.
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(-100);
			reqStatus.setStatusMessage("Create failed!");
			logger.error("Exception Occured in createMigrationObjectType method",e);
		} finally {
			ADSConnectionPool.release(rs, stm, con);
		}
		return reqStatus;
	}

	/**
	 * Looks the id up first, so an unknown id returns a RequestStatus left at its defaults, with
	 * no delete and no history.
	 */
	public RequestStatus deleteMigrationObjectType(MigrationObjectType migrationObjectType, String userId) throws SQLException {
		RequestStatus reqStatus = new RequestStatus();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.cs.cmm.admin.systables.form.migrationobjectypedao.sltmobjwhrmid"));
			pstm.setInt(1, migrationObjectType.getMigrationObjectTypeId());
			rs = pstm.executeQuery();
			if(rs.next()) {
				ADSConnectionPool.release(pstm);
				// Delete Condition Starts here
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.cs.cmm.admin.systables.form.migrationobjectypedao.dltmobjwhrmid"));
				pstm.setInt(1, migrationObjectType.getMigrationObjectTypeId());
				// A delete that removes no row is reported as -98 with the in-use message, the
				// same result a thrown exception gets below.
				if(pstm.executeUpdate() < 1) {
					reqStatus.setRequestSuccess(false);
					reqStatus.setStatusNumber(-98);
					reqStatus.setStatusMessage("Release Object Type cannot be deleted as it is being used in Release Objects");
				} else {
					reqStatus.setRequestSuccess(true);
				}
				// Delete Condition Ends here
				StringBuffer sbuf = new StringBuffer();
				sbuf.append("\nRECORD DELETED");
				// This entry is written whether or not the delete removed a row, and 4 is passed
				// directly as the history type.
				HistoryDAO.historyEvent(4, sbuf.toString(), migrationObjectType.getMigrationObjectTypeId(), 
						Integer.parseInt(AMMObjectTypes.RM_MIGRATION_OBJECT_TYPE_ID), userId);
			}
		} catch(Exception e) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(-98);
			reqStatus.setStatusMessage("Release Object Type cannot be deleted as it is being used in Release Objects");
			logger.error("Exception Occured in deleteMigrationObjectType method",e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return reqStatus;
	}
	
	/**
	 * Returns a new object even when nothing matches, so an unknown id yields default field
	 * values, and if several rows came back the last one would win.
	 */
	public MigrationObjectType getMigrationObjectTypeDetails(int migrationObjectId) throws SQLException {
		MigrationObjectType motRet = new MigrationObjectType();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.cs.cmm.admin.systables.form.migrationobjectypedao.sltmobjwhrmid"));
			pstm.setInt(1, migrationObjectId);
			rs = pstm.executeQuery();
			while(rs.next()) {
				motRet.setMigrationObjectTypeId(rs.getInt("MIGRATIONOBJECTTYPEID"));
				motRet.setMigrationObjectTypeName(rs.getString("MIGRATIONOBJECTTYPENAME"));
				motRet.setDescription(rs.getString("MIGRATIONOBJECTTYPEDESC"));
			}
		} catch(Exception e) {
			logger.error("Exception Occured in getMigrationObjectTypeDetails method",e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return motRet;
	}
	
	/**
	 * Builds one object per row in the order the query returns them, with SLNO as the serial
	 * number, and an exception returns whatever rows were read before it.
	 */
	public ArrayList<MigrationObjectType> getMigrationObjectTypes() throws SQLException {
		ArrayList<MigrationObjectType> alRet = new ArrayList<MigrationObjectType>();
		Connection con = null;
		Statement stm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			stm = con.createStatement();
			rs = stm.executeQuery(QueryReader.getDBQuery("com.cs.cmm.admin.systables.form.migrationobjectypedao.sltallmobjtypes"));
			while (rs.next()) {
				MigrationObjectType mot = new MigrationObjectType();
				mot.setSerialNo(rs.getInt("SLNO"));
				mot.setMigrationObjectTypeId(rs.getInt("MIGRATIONOBJECTTYPEID"));
				mot.setMigrationObjectTypeName(rs.getString("MIGRATIONOBJECTTYPENAME"));
				mot.setDescription(rs.getString("MIGRATIONOBJECTTYPEDESC"));
				alRet.add(mot);
			}
		} catch(Exception e) {
			logger.error("Exception Occured in getMigrationObjectTypes() method",e);
		} finally {
			ADSConnectionPool.release(rs, stm, con);
		}
		return alRet;
	}
	
	/**
	 * Binds the name and description first and the id last, as parameter 3, to match the update
	 * query's placeholder order.
	 */
	public RequestStatus updateMigrationObjectType(MigrationObjectType migrationObjectType, String userId) throws SQLException {
		RequestStatus reqStatus = new RequestStatus();
		Connection con = null;
		PreparedStatement pstm = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.cs.cmm.admin.systables.form.migrationobjectypedao.updtmobjtypewhrmid"));
			pstm.setString(1, migrationObjectType.getMigrationObjectTypeName());
			pstm.setString(2, migrationObjectType.getDescription());
			pstm.setInt(3, migrationObjectType.getMigrationObjectTypeId());
			// execute() returns true only when the first result is a result set, so an ordinary
			// update returns false and is marked as success.
			if(pstm.execute()) {
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusNumber(-99);
				reqStatus.setStatusMessage("Update failed!");
			} else {
				reqStatus.setRequestSuccess(true);
			}
			StringBuffer sbuf = new StringBuffer();
			sbuf.append("\nName: " + migrationObjectType.getMigrationObjectTypeName());
			sbuf.append("\nDescription: " + migrationObjectType.getDescription());
			// The EDIT history event is written after every update that does not throw, whatever
			// the row count.
			HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_EDIT, sbuf.toString(), migrationObjectType.getMigrationObjectTypeId(), 
					Integer.parseInt(AMMObjectTypes.RM_MIGRATION_OBJECT_TYPE_ID), userId);
		} catch(Exception e) {
			// Unlike create and delete, this catch only logs, so the returned status keeps
			// whatever was set before the failure.
			logger.error("Exception Occured in updateMigrationObjectType method",e);
		} finally {
			// No result set is opened in this method, so null is passed in its place.
			ADSConnectionPool.release(null, pstm, con);
		}
		return reqStatus;
	}

}
