package com.brivonix.systemmanager.dataloading;

import com.ads.connection.BaseConnectionPool;
import com.ads.forms.SystemEnvironmentForm;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBOperationHelper;
import com.ads.mm.db.util.DBHelper;
import com.brivonix.systemmanager.util.SystemHelper;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DBProperties;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Reaches the source database of a stored system environment (its connection details, a
 * connection or a pool) and maintains the environment's table and column metadata rows in the
 * repository (SYSTEM_TABLE_METADATA, SYSTEM_TABLE_COLUMNS_METADATA).
 */
public class MetaDataLoader {

	private static final Logger logger = LogManager.getLogger(MetaDataLoader.class);

	private static final String NOT_AVAILABLE = "Saving scanned metadata through MetaDataLoader is not available in this build";

	/**
	 * The stored environment of the system with its secret code decrypted, or null when no
	 * environment of that name exists.
	 */
	private static SystemEnvironmentForm getEnvironmentForm(String systemId, String systemEnvName) {
		SystemEnvironmentForm form = new SystemHelper().getSystemEnvDetailsById(systemEnvName, systemId, new SystemEnvironmentForm());
		if (form == null || form.getUrl() == null) {
			return null;
		}
		return form;
	}

	/**
	 * Connection details of the stored environment, or null when it does not exist.
	 */
	public static SystemConnection getSystemDetails1(String systemId, String systemEnvName) {
		SystemEnvironmentForm form = getEnvironmentForm(systemId, systemEnvName);
		if (form == null) {
			return null;
		}
		SystemConnection systemConnection = new SystemConnection();
		systemConnection.setSystemid(systemId);
		systemConnection.setSystemenv(systemEnvName);
		systemConnection.setUrl(form.getUrl());
		systemConnection.setDrivername(form.getDriverName());
		systemConnection.setIpAddress(form.getIpAddress());
		systemConnection.setPort(form.getPort());
		systemConnection.setUsername(form.getUserName());
		systemConnection.setPassword(form.getSecretCode());
		systemConnection.setDatabasetype(form.getDataBaseType());
		systemConnection.setSystemNumber(form.getSystemNumber());
		systemConnection.setClient(form.getClient());
		systemConnection.setDBMSName(form.getDBMSName());
		systemConnection.setDatabaseOptions(form.getDatabaseOptions());
		systemConnection.setAuthenticationType(form.getAuthenticationType());
		systemConnection.setKerberosPrincipal(form.getKerberosPrincipal());
		systemConnection.setSshPort(form.getSshPort());
		systemConnection.setIsRsaKeyPairFlag(form.isIsRsaKeyPairFlag());
		return systemConnection;
	}

	/**
	 * Connection settings of the stored environment, built as for a scan from the form, or null
	 * when the environment does not exist.
	 */
	public DBProperties getSystemConnectionParams(String systemId, String systemEnvName) {
		SystemEnvironmentForm form = getEnvironmentForm(systemId, systemEnvName);
		return form == null ? null : new SystemHelper().getSystemDBProperties(form);
	}

	/**
	 * A new pool on the stored environment; closing it is left to the caller.
	 */
	public BaseConnectionPool getSystemConnectionPool(String systemId, String systemEnvName) {
		SystemEnvironmentForm form = getEnvironmentForm(systemId, systemEnvName);
		return form == null ? null : new SystemHelper().getSystemConnectionPool(form);
	}

	public Connection getSystemConnection(String systemId, String systemEnvName) {
		return openConnection(getEnvironmentForm(systemId, systemEnvName));
	}

	/**
	 * Connects with the given user name and password in place of the stored ones.
	 */
	public Connection getSystemConnection(String systemId, String systemEnvName, String userName, String password) {
		SystemEnvironmentForm form = getEnvironmentForm(systemId, systemEnvName);
		if (form != null) {
			form.setUserName(userName);
			form.setSecretCode(password);
		}
		return openConnection(form);
	}

	/**
	 * Connects to a file-based environment (e.g. an Access database) read from the given file:
	 * the file path stands in for the database name of the stored URL.
	 */
	public Connection getSystemConnection(String systemId, String systemEnvName, String filePath) {
		SystemEnvironmentForm form = getEnvironmentForm(systemId, systemEnvName);
		if (form != null) {
			form.setDBMSName(filePath);
		}
		return openConnection(form);
	}

	/**
	 * A new connection, which the caller releases; null when the environment does not exist or
	 * the connection fails.
	 */
	private Connection openConnection(SystemEnvironmentForm form) {
		if (form == null) {
			return null;
		}
		DBProperties properties = new SystemHelper().getSystemDBProperties(form);
		try {
			if (properties.getDriverName() != null && !properties.getDriverName().trim().isEmpty()) {
				Class.forName(properties.getDriverName().trim());
			}
			if (properties.isIsRsaKeyPairFlag()) {
				return ADSConnectionPool.getQuickConnectionWithRSA(properties.getUrl(), properties.getUserName(), properties.getSecretCode());
			}
			return ADSConnectionPool.getQuickConnection(properties.getUrl(), properties.getUserName(), properties.getSecretCode());
		} catch (Exception e) {
			logger.error("Unable to connect to the environment " + form.getSysEnvironmentName() + " of system " + form.getSystemId(), e);
			return null;
		}
	}

	public boolean validateConnection(String systemId, String systemEnvName) {
		Connection con = getSystemConnection(systemId, systemEnvName);
		try {
			return con != null;
		} finally {
			ADSConnectionPool.release(con);
		}
	}

	/**
	 * Names of the tables already stored for the environment.
	 */
	public List getExistingTables(String systemId, String systemEnvName, String databaseType) {
		return getExistingEntities(systemId, systemEnvName, "TABLE");
	}

	public List getExistingViews(String systemId, String systemEnvName, String databaseType) {
		return getExistingEntities(systemId, systemEnvName, "VIEW");
	}

	public List getExistingSynonyms(String systemId, String systemEnvName) {
		return getExistingEntities(systemId, systemEnvName, "SYNONYM");
	}

	private List<String> getExistingEntities(String systemId, String systemEnvName, String type) {
		List<String> names = new ArrayList<>();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement("SELECT TABLE_NAME FROM SYSTEM_TABLE_METADATA WHERE SYSTEM_ID = ? AND SYSTEM_ENV_NAME = ? AND TYPE = ? ORDER BY TABLE_NAME");
			pstm.setInt(1, Integer.parseInt(systemId));
			pstm.setString(2, systemEnvName);
			pstm.setString(3, type);
			rs = pstm.executeQuery();
			while (rs.next()) {
				names.add(rs.getString("TABLE_NAME"));
			}
		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception Occured during getExisting " + type + " of " + systemEnvName, e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return names;
	}

	public static void deleteSystemTableColumn(String systemId, String systemEnvName, int environmentId) {
		deleteSystemTableColumn(systemId, systemEnvName, environmentId, false, null, false);
	}

	public static void deleteSystemTables(String systemId, String systemEnvName, int environmentId) {
		deleteSystemTables(systemId, systemEnvName, environmentId, false, null, false);
	}

	/**
	 * Deletes the column rows of the environment: of a passive (archived) environment by its id,
	 * since it may share its name with the active one, otherwise by system and environment name.
	 * With useConnection the given connection is used and left open.
	 */
	public static void deleteSystemTableColumn(String systemId, String systemEnvName, int environmentId, boolean passive,
			Connection con, boolean useConnection) {
		deleteRows("SYSTEM_TABLE_COLUMNS_METADATA", systemId, systemEnvName, environmentId, passive, con, useConnection);
	}

	public static void deleteSystemTables(String systemId, String systemEnvName, int environmentId, boolean passive,
			Connection con, boolean useConnection) {
		deleteRows("SYSTEM_TABLE_METADATA", systemId, systemEnvName, environmentId, passive, con, useConnection);
	}

	public static void deleteAllSystemTableColumns(String systemId, String systemEnvName) {
		deleteRows("SYSTEM_TABLE_COLUMNS_METADATA", systemId, systemEnvName, -1, false, null, false);
	}

	public static void deleteAllSystemTables(String systemId, String systemEnvName) {
		deleteRows("SYSTEM_TABLE_METADATA", systemId, systemEnvName, -1, false, null, false);
	}

	private static void deleteRows(String table, String systemId, String systemEnvName, int environmentId, boolean passive,
			Connection con, boolean useConnection) {
		PreparedStatement pstm = null;
		try {
			if (!useConnection || con == null) {
				con = ADSConnectionPool.getConnection();
				useConnection = false;
			}
			if (passive) {
				pstm = con.prepareStatement("DELETE FROM " + table + " WHERE SCE_ID = ?");
				pstm.setInt(1, environmentId);
			} else {
				pstm = con.prepareStatement("DELETE FROM " + table + " WHERE SYSTEM_ID = ? AND SYSTEM_ENV_NAME = ?");
				pstm.setInt(1, Integer.parseInt(systemId));
				pstm.setString(2, systemEnvName);
			}
			pstm.executeUpdate();
		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception Occured while deleting from " + table + " for " + systemEnvName, e);
		} finally {
			ADSConnectionPool.release(pstm);
			if (!useConnection) {
				ADSConnectionPool.release(con);
			}
		}
	}

	/**
	 * Stamps the environment with the time and user of its latest metadata load.
	 */
	public static void updatesystemloadingtime(String systemId, String systemEnvName, String userId) {
		Connection con = null;
		PreparedStatement pstm = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement("UPDATE SYSTEM_CONNECTIVITY_ENVIRONMENTS SET LAST_LOADING_TIME = ?, LAST_MODIFIED_BY = ? WHERE SYSTEM_ID = ? AND SYSTEM_ENVIRONMENT_NAME = ?");
			pstm.setTimestamp(1, new Timestamp(System.currentTimeMillis()));
			pstm.setString(2, userId);
			pstm.setInt(3, Integer.parseInt(systemId));
			pstm.setString(4, systemEnvName);
			pstm.executeUpdate();
		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception Occured during updatesystemloadingtime for " + systemEnvName, e);
		} finally {
			ADSConnectionPool.release(pstm);
			ADSConnectionPool.release(con);
		}
	}

	/*
	 * The members below have callers but their repository logic is not in this build; each one
	 * reports failure (or logs) instead of pretending success.
	 */

	public static DBOperationHelper saveEnvironment(boolean freshUpload, DBEnvironment dbEnvironment, boolean importSensitiveData) {
		return saveEnvironment(freshUpload, false, true, dbEnvironment, freshUpload, false, new DBHelper(), importSensitiveData);
	}

	public static DBOperationHelper saveEnvironment(boolean freshUpload, boolean appendMode, boolean insertMode, DBEnvironment dbEnvironment,
			boolean invalidate, boolean updateExisting, DBHelper dbHelper, boolean importSensitiveData) {
		DBOperationHelper operationHelper = new DBOperationHelper();
		operationHelper.setSuccessful(false);
		operationHelper.setMessage(NOT_AVAILABLE);
		logger.error(NOT_AVAILABLE + ": saveEnvironment " + (dbEnvironment == null ? "" : dbEnvironment.getEnvironmentName()));
		return operationHelper;
	}

	public static boolean insertIntoSystemMetaData(List templateRowList, String systemId, String systemEnvName, String userId, List headers) {
		logger.error(NOT_AVAILABLE + ": insertIntoSystemMetaData " + systemEnvName);
		return false;
	}

	public boolean insertIntoSystemMetaDataColumns(List templateRowList, String systemId, String systemEnvName, String userId, List headers) {
		logger.error(NOT_AVAILABLE + ": insertIntoSystemMetaDataColumns " + systemEnvName);
		return false;
	}

	public static boolean updateRInsertIntoSystemMetaData(List templateRowList, String systemId, String systemEnvName, String userId,
			List headers, String fromMetadata) {
		logger.error(NOT_AVAILABLE + ": updateRInsertIntoSystemMetaData " + systemEnvName);
		return false;
	}

	public static boolean updateRInsertIntoSystemMetaDataTableColumns(List templateRowList, String systemId, String systemEnvName,
			String userId, List headers, String fromMetadata) {
		logger.error(NOT_AVAILABLE + ": updateRInsertIntoSystemMetaDataTableColumns " + systemEnvName);
		return false;
	}

	public static void deleteInvalidColCodeSetAsscoicationsByEnv(int environmentId, Connection con, boolean useConnection) {
		logger.error(NOT_AVAILABLE + ": deleteInvalidColCodeSetAsscoicationsByEnv " + environmentId);
	}

	public static void autoUpdateSourceMetadata(String systemName, String systemEnvName) {
		logger.error(NOT_AVAILABLE + ": autoUpdateSourceMetadata " + systemName + "/" + systemEnvName);
	}

	public static void autoUpdateTargetMetadata(String systemName, String systemEnvName) {
		logger.error(NOT_AVAILABLE + ": autoUpdateTargetMetadata " + systemName + "/" + systemEnvName);
	}
}
