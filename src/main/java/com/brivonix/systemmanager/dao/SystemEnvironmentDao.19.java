package com.brivonix.systemmanager.dao;

import com.brivonix.exceptions.DaoException;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import org.apache.log4j.Logger;

public class SystemEnvironmentDao {
	private static final Logger logger = Logger.getLogger(SystemEnvironmentDao.class);

	/**
	 * Method to return the environment id for the given system id
	 * 
	 * @param systemId
	 * @param environmentName
	 * @return environmentId
	 */
	public String getEnvironmentId(String systemId, String environmentName) {
		// Returns "" both when no row matches and when the query fails; only the first matching
		// row is read.
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstm = null;
		String environmentId = "";
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getenvironmentid"));
			pstm.setString(1, systemId);
			pstm.setString(2, environmentName);
			rs = pstm.executeQuery();
			if (rs.next()) {
				environmentId = rs
						.getString("SCE_ID");
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava(
					"Exception Occured during getEnvironmentId method,for "
							+ "systemId: " + systemId + "envName: "
							+ environmentName), sqlException);
			return environmentId;
		} finally {
			// Runs on the normal and the error return alike, so the connection goes back to the
			// pool even while rs or pstm are still null.
			ADSConnectionPool.release(rs, pstm, con);
		}
		return environmentId;
	}

	/**
	 * Method to return the environment id for the given system name
	 * 
	 * @param systemName
	 * @param environmentName
	 * @return environmentId
	 */
	public String getEnvironmentIdBySysName(String systemName,
			String environmentName) {
		// Same contract as getEnvironmentId, but matched on system name: "" on no match or
		// failure, first row only.
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstm = null;
		String environmentId = "";
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getenvironmentidsysname"));
			pstm.setString(1, systemName);
			pstm.setString(2, environmentName);
			rs = pstm.executeQuery();
			if (rs.next()) {
				environmentId = rs
						.getString("SCE_ID");
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava(
					"Exception Occured during getEnvironmentId method,for "
							+ "systemId: " + systemName + "envName: "
							+ environmentName), sqlException);
			return environmentId;
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return environmentId;
	}

	/**
	 * Method to return the columns of each table, keyed by
	 * SYSTEM:ENVIRONMENT:TABLE, as a comma separated string
	 * 
	 * @param systemId
	 * @return columnMap
	 * @throws DaoException
	 */
	public Map<String, String> getSystemEnvTableColumnsList(String systemId)
			throws DaoException {
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstm = null;
		Map<String, String> columnMap = new HashMap<String, String>();
		String columnsAsString = "";
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltcolfrnvldsystblmtdt"));
			pstm.setString(1, systemId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				// Key parts are upper-cased, so callers must look up e.g. "CRM:DEV:ORDERS"; column
				// names keep their stored case.
				String sysEnvTabkey = (rs
						.getString("SYSTEM_NAME")
						.toUpperCase() + ":")
						+ (rs
								.getString("SYSTEM_ENV_NAME")
								.toUpperCase() + ":")
						+ rs.getString("TABLE_NAME")
								.toUpperCase();
				// Rows for one key must arrive together, since columnsAsString carries over from
				// row to row and restarts only when a key is first seen. Rows (ORDERS, ID) then
				// (ORDERS, QTY) give "ID,QTY".
				if (columnMap.containsKey(sysEnvTabkey)) {
					columnsAsString = columnsAsString
							+ ","
							+ rs.getString("COLUMN_NAME");
				} else {
					columnsAsString = ""
							+ rs.getString("COLUMN_NAME");
				}
				columnMap.put(sysEnvTabkey, columnsAsString);
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava(
					"Exception Occured during getSystemEnvTableColumnsList method,for "
							+ "systemId:" + systemId), sqlException);
			// On failure the map keeps whatever rows were read before the error rather than coming
			// back empty.
			return columnMap;
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return columnMap;
	}

	/**
	 * Method to get table id for the given table name and environment id
	 * 
	 * @param environmentId
	 * @param tableName
	 * @return tableId
	 */
	public String getTableId(String environmentId, String tableName) {
		// Returns "" both when no row matches and when the query fails; only the first matching
		// row is read.
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstm = null;
		String tableId = "";
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.gettableid"));
			pstm.setString(1, environmentId);
			pstm.setString(2, tableName);
			rs = pstm.executeQuery();
			if (rs.next()) {
				tableId = rs.getString("STM_ID");
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured during getTableId method,"
					+ "for tableId: " + tableId + " tableName: " + tableName),
					sqlException);
			return tableId;
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return tableId;
	}

}
