/*
 * Looks up database rows through pooled connections and queries loaded by key. Each method borrows
 * a connection, binds its parameters, reads at most the first matching row, and releases the
 * result set, statement and connection in a finally block. Exceptions are logged, not thrown, so
 * callers get default values instead.
 */
package com.cs.cmm.projects.dao;

import com.cs.cmm.util.CMMResourceDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.QueryReader;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ApplicationDAO {
	private static final Logger logger = LogManager.getLogger(ApplicationDAO.class);
	/**
	 * Returns 0 when no row matches or any exception occurs, so 0 cannot be told apart from a
	 * failed lookup.
	 */
	public int getResourceId(CMMResourceDetails resource) throws SQLException {
		int resId = 0;
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.cs.cmm.projects.dao.migrationobjectdao.sltridwhrrnamedescphone"));
			pstm.setString(1, resource.getResourceName());
			pstm.setString(2, resource.getResourceDescription());
			// The cell phone is bound to both the third and the fourth placeholder.
			pstm.setString(3, resource.getResourceCellPhone());
			pstm.setString(4, resource.getResourceCellPhone());
			pstm.setString(5, resource.getResourceEmail());
			rs = pstm.executeQuery();
			if (rs.next()) {
				resId = rs.getInt("RESOURCEID");
			}
		}
		catch (Exception e) {
			logger.error("Exception Occured in getResourceId of ApplicationDAO",e);
		}
		finally {
			// Runs on success and failure alike; rs and pstm may still be null here if an earlier
			// step threw.
			ADSConnectionPool.release(rs, pstm, con);
		}
		return resId;

	}
	/**
	 * Returns an empty map when no row matches or on error; otherwise it holds exactly the keys
	 * "action" and "key", whose values may be null.
	 */
	public Map<String, String> getObjectActionAndKey(int objectId, int objectTypeId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		Map<String, String> objectActionMap = new HashMap<String, String>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.cs.cmm.util.getobjectaction"));
			pstm.setInt(1, objectTypeId);
			rs = pstm.executeQuery();
			if (rs.next()) {
				objectActionMap.put("action", rs.getString("MODULE_ACTION"));
				objectActionMap.put("key", rs.getString("MODULE_KEY"));
			}
		}
		catch (Exception e) {
			logger.error("Exception Occured in getObjectActionAndKey method ",e);
		}
		finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return objectActionMap;
	}


}
