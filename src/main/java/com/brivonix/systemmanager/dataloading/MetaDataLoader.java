/*
 * Opens connections, connection settings or pools to a stored system environment's source
 * database, and keeps the repository's copies of that environment's table, column and index
 * metadata. Scanned and template saves both go through storeTables. It reads the environment's
 * stored rows into maps keyed by name and by reference id, then inserts or updates each table and
 * column, reuses indexes by name and, when invalidating, marks the rows the pass never saw.
 * saveEnvironment and storeTemplate each run their writes in one transaction on a pooled
 * repository connection. The deletes open their own connection unless the caller passes one. The
 * SQL for the save and template paths comes from QueryReader, under QUERY_PREFIX followed by a
 * short key.
 */
package com.brivonix.systemmanager.dataloading;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.configurations.dao.ConfigurationDao;
import com.ads.connection.BaseConnectionPool;
import com.ads.forms.SystemEnvironmentForm;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBIndex;
import com.ads.mm.db.dao.DBOperationHelper;
import com.ads.mm.db.dao.DBTable;
import com.ads.mm.db.util.DBHelper;
import com.brivonix.systemmanager.util.SystemHelper;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DBProperties;
import com.brivonix.util.QueryReader;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Reaches the source database of a stored system environment (its connection details, a
 * connection or a pool) and maintains the environment's table and column metadata rows in the
 * repository (SYSTEM_TABLE_METADATA, SYSTEM_TABLE_COLUMNS_METADATA).
 */
public class MetaDataLoader {

	private static final Logger logger = LogManager.getLogger(MetaDataLoader.class);

	/**
	 * query(key) appends the short key to this prefix, so "gettables" is looked up as the prefix
	 * followed by "gettables".
	 */
	private static final String QUERY_PREFIX = "com.brivonix.systemmanager.dataloading.metadataloader.";

	/**
	 * The stored environment of the system with its secret code decrypted, or null when no
	 * environment of that name exists.
	 */
	private static SystemEnvironmentForm getEnvironmentForm(String systemId, String systemEnvName) {
		// A new empty form is passed in for the helper to fill; the null check below covers a
		// missing result.
		SystemEnvironmentForm form = new SystemHelper().getSystemEnvDetailsById(systemEnvName, systemId, new SystemEnvironmentForm());
		// A form without a URL counts as no environment, so every public lookup below then returns
		// null.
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
		// Copies the form field by field into a new SystemConnection; the system id and
		// environment name come from the arguments, not from the form.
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
		// SystemHelper builds the URL, driver and credentials from the form; openConnection uses
		// the same derivation, so both agree on the settings.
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
		// Stored credentials are used; null comes back under the same conditions as
		// openConnection.
		return openConnection(getEnvironmentForm(systemId, systemEnvName));
	}

	/**
	 * Connects with the given user name and password in place of the stored ones.
	 */
	public Connection getSystemConnection(String systemId, String systemEnvName, String userName, String password) {
		SystemEnvironmentForm form = getEnvironmentForm(systemId, systemEnvName);
		// Only this form object is overridden before getSystemDBProperties reads it; nothing here
		// writes the new credentials back.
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
		// A missing environment ignores the path and yields null.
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
		// Properties are derived from the form, including any overrides made by the overloads
		// above.
		DBProperties properties = new SystemHelper().getSystemDBProperties(form);
		try {
			// A blank or null driver name skips loading a driver class by name.
			if (properties.getDriverName() != null && !properties.getDriverName().trim().isEmpty()) {
				Class.forName(properties.getDriverName().trim());
			}
			// Environments flagged for RSA key pairs connect through the key-pair variant, with
			// the secret code as its third argument.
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
		// The connection is opened only to test it and is handed to release in finally straight
		// after the check, so the probe holds nothing.
		Connection con = getSystemConnection(systemId, systemEnvName);
		try {
			return con != null;
		} finally {
			ADSConnectionPool.release(con);
		}
	}

	/**
	 * The tables already stored for the environment, each as "name (schema)" (plain name for MySQL, Pervasive and
	 * Salesforce), the form in which the scan lists selected objects.
	 */
	public List getExistingTables(String systemId, String systemEnvName, String databaseType) throws SQLException {
		return getExistingEntities(systemId, systemEnvName, "TABLE", databaseType);
	}

	/** The views already stored, each as "name (schema)(VIEW)". */
	public List getExistingViews(String systemId, String systemEnvName, String databaseType) throws SQLException {
		return getExistingEntities(systemId, systemEnvName, "VIEW", databaseType);
	}

	/** The synonyms already stored, each as "name (schema)(actual table)(SYNONYM)". */
	public List getExistingSynonyms(String systemId, String systemEnvName) throws SQLException {
		return getExistingEntities(systemId, systemEnvName, "SYNONYM", null);
	}

	private List<String> getExistingEntities(String systemId, String systemEnvName, String type, String databaseType) throws SQLException {
		List<String> names = new ArrayList<>();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		// Types match ignoring case; a null type, as passed for synonyms, matches none, and
		// plainNames changes only TABLE entries.
		boolean plainNames = "MYSQL".equalsIgnoreCase(databaseType) || "PERVASIVE".equalsIgnoreCase(databaseType)
				|| "Salesforce".equalsIgnoreCase(databaseType);
		try {
			// Reads the repository through ADSConnectionPool, not the environment's own database.
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(query("getexistingentities"));
			// A non-numeric systemId throws NumberFormatException before the query runs, so it is
			// logged and an empty list comes back; SQLExceptions still propagate.
			pstm.setInt(1, Integer.parseInt(systemId));
			pstm.setString(2, systemEnvName);
			pstm.setString(3, type);
			rs = pstm.executeQuery();
			while (rs.next()) {
				String tableName = rs.getString("TABLE_NAME");
				// the scan strips the schema prefix of a "schema.table" name
				if (tableName.split("\\.").length > 1) {
					// "HR.EMPLOYEES" becomes "EMPLOYEES"; with two dots only the first segment
					// goes, so "A.B.C" becomes "B.C".
					tableName = tableName.substring(tableName.indexOf('.') + 1);
				}
				String schema = rs.getString("SCHEMA_NAME");
				if ("VIEW".equals(type)) {
					// E.g. table ORDERS_V in schema SALES gives "ORDERS_V (SALES)(VIEW)".
					names.add(tableName + " (" + schema + ")(VIEW)");
				} else if ("SYNONYM".equals(type)) {
					// E.g. ORD_SYN in APP pointing at ORDERS gives "ORD_SYN
					// (APP)(ORDERS)(SYNONYM)".
					names.add(tableName + " (" + schema + ")" + "(" + rs.getString("ACTUAL_TABLE_NAME") + ")(SYNONYM)");
				} else {
					// E.g. ORDERS in SALES is "ORDERS" for MySQL and "ORDERS (SALES)" otherwise.
					names.add(plainNames ? tableName : tableName + " (" + schema + ")");
				}
			}
		} catch (NumberFormatException e) {
			logger.error("Invalid system id " + systemId + " reading the stored " + type + " of " + systemEnvName, e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return names;
	}

	public static void deleteSystemTableColumn(String systemId, String systemEnvName, int environmentId) {
		// Non-passive, so rows go by system id and environment name on a new pooled connection,
		// and environmentId is never read.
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
		// The -1 is never read because passive is false, so this matches the three-argument
		// deleteSystemTableColumn.
		deleteRows("SYSTEM_TABLE_COLUMNS_METADATA", systemId, systemEnvName, -1, false, null, false);
	}

	public static void deleteAllSystemTables(String systemId, String systemEnvName) {
		// As deleteAllSystemTableColumns: -1 is unused and rows go by system id and name.
		deleteRows("SYSTEM_TABLE_METADATA", systemId, systemEnvName, -1, false, null, false);
	}

	/**
	 * table is concatenated into the SQL, so it must be one of the fixed table names passed by the
	 * methods above.
	 */
	private static void deleteRows(String table, String systemId, String systemEnvName, int environmentId, boolean passive,
			Connection con, boolean useConnection) {
		PreparedStatement pstm = null;
		try {
			// A caller's connection is used only when useConnection is set and con is non-null;
			// otherwise a pooled one is opened and useConnection is cleared, so finally releases
			// it.
			if (!useConnection || con == null) {
				con = ADSConnectionPool.getConnection();
				useConnection = false;
			}
			if (passive) {
				pstm = con.prepareStatement("DELETE FROM " + table + " WHERE SCE_ID = ?");
				pstm.setInt(1, environmentId);
			} else {
				pstm = con.prepareStatement("DELETE FROM " + table + " WHERE SYSTEM_ID = ? AND SYSTEM_ENV_NAME = ?");
				// A non-numeric systemId is logged like an SQL error: nothing is deleted and
				// nothing is thrown.
				pstm.setInt(1, Integer.parseInt(systemId));
				pstm.setString(2, systemEnvName);
			}
			// No commit or rollback is issued here, so on a caller's connection the delete joins
			// whatever transaction that connection has open.
			pstm.executeUpdate();
		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception Occured while deleting from " + table + " for " + systemEnvName, e);
		} finally {
			ADSConnectionPool.release(pstm);
			// A caller's connection is left open for the caller to finish.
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
			// Matches the environment by system id and name; saveEnvironment stamps it by
			// environment id through updateLoadingTime instead.
			pstm = con.prepareStatement("UPDATE SYSTEM_CONNECTIVITY_ENVIRONMENTS SET LAST_LOADING_TIME = ?, LAST_MODIFIED_BY = ? WHERE SYSTEM_ID = ? AND SYSTEM_ENVIRONMENT_NAME = ?");
			// The time is the JVM clock at the call, not the database clock.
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
	 * Storing scanned metadata. A scanned environment's tables (with their type, schema, definitions and
	 * declaration path) go to SYSTEM_TABLE_METADATA, their columns (with data type, size, nullability and the primary,
	 * natural and foreign key flags) to SYSTEM_TABLE_COLUMNS_METADATA, and the column indexes to SM_INDEXES with one
	 * ADS_ASSOCIATIONS row per indexed column. All rows of one save are written in one transaction.
	 */

	/** How stored objects that match a scanned one, and stored objects the scan no longer has, are treated. */
	private static final class SaveMode {
		/** stored objects matching a scanned one are updated from it */
		boolean update;
		/** stored objects that the scan no longer has are marked invalid */
		boolean invalidate;
		/** the environment's stored objects are deleted first */
		boolean fresh;
	}

	/**
	 * Every statement in the save, template and auto-update paths is looked up here, so changing
	 * that SQL means changing the QueryReader entry for the prefixed key.
	 */
	private static String query(String key) {
		return QueryReader.getDBQuery(QUERY_PREFIX + key);
	}

	/**
	 * Saves a scanned environment with the modes of a delete-and-reload (freshUpload), an update that invalidates
	 * what the scan no longer has (appendMode), an add of new objects only (insertMode) or an update-and-add
	 * (updateExisting, or no mode at all). With useReferenceId stored tables and columns are matched by their
	 * reference id where the scanned object has one, else by name.
	 */
	public static DBOperationHelper saveEnvironment(boolean freshUpload, DBEnvironment dbEnvironment, boolean importSensitiveData)
			throws SQLException {
		// freshUpload true gives insertMode false, so the environment is cleared and reloaded;
		// false gives insertMode true, so only new tables and columns are added and stored ones
		// are left as they are.
		return saveEnvironment(freshUpload, false, !freshUpload, dbEnvironment, false, false, new DBHelper(), importSensitiveData);
	}

	public static DBOperationHelper saveEnvironment(boolean freshUpload, boolean appendMode, boolean insertMode, DBEnvironment dbEnvironment,
			boolean useReferenceId, boolean updateExisting, DBHelper dbHelper, boolean importSensitiveData) throws SQLException {
		DBOperationHelper operationHelper = new DBOperationHelper();
		// A missing environment or system is reported as unsuccessful without touching the
		// repository.
		if (dbEnvironment == null || dbEnvironment.getSystem() == null) {
			operationHelper.setSuccessful(false);
			operationHelper.setMessage("No environment to save");
			return operationHelper;
		}
		SaveMode mode = new SaveMode();
		mode.fresh = freshUpload;
		mode.invalidate = appendMode;
		// update is off only for a pure insert: (fresh false, append false, insert true,
		// updateExisting false) gives false, while any other flag set, or insertMode false, gives
		// true.
		mode.update = freshUpload || appendMode || updateExisting || !insertMode;
		int systemId = dbEnvironment.getSystem().getSystemId();
		String environmentName = dbEnvironment.getEnvironmentName();
		// Rows record the environment's refreshedBy, else the DBHelper's database user name, else
		// null.
		String userId = dbEnvironment.getRefreshedBy() != null ? dbEnvironment.getRefreshedBy() : dbHelper == null ? null : dbHelper.getDatabaseUserName();
		Connection con = null;
		boolean autoCommit = true;
		try {
			con = ADSConnectionPool.getConnection();
			// The pooled connection's auto-commit is saved here and restored in finally.
			autoCommit = con.getAutoCommit();
			con.setAutoCommit(false);
			// A positive id on the environment is used as is; otherwise it is looked up by system
			// id and name, and -1 means no match.
			int sceId = dbEnvironment.getEnvironmentId() > 0 ? dbEnvironment.getEnvironmentId() : getEnvironmentId(con, systemId, environmentName);
			// Only a read has happened by this point, so returning without a rollback leaves
			// nothing half-written.
			if (sceId <= 0) {
				operationHelper.setSuccessful(false);
				operationHelper.setMessage("Environment " + environmentName + " of system " + systemId + " does not exist");
				return operationHelper;
			}
			// Written back so the caller's environment carries the resolved id afterwards.
			dbEnvironment.setEnvironmentId(sceId);
			int[] counts = storeTables(con, sceId, systemId, environmentName, userId, dbEnvironment.getTableMap().values(), mode,
					useReferenceId, importSensitiveData, true, true);
			// Stamped inside the same transaction, so the loading time commits only together with
			// the metadata.
			updateLoadingTime(con, sceId, userId);
			con.commit();
			operationHelper.setSuccessful(true);
			// E.g. counts {3, 10, 12, 80} read "3 tables added, 10 tables updated, 12 columns
			// added, 80 columns updated".
			operationHelper.setMessage("Environment " + environmentName + " saved: " + counts[0] + " tables added, " + counts[1]
					+ " tables updated, " + counts[2] + " columns added, " + counts[3] + " columns updated");
			return operationHelper;
		} catch (SQLException e) {
			// On an SQLException everything since auto-commit was turned off, including a
			// fresh-mode delete, is rolled back and the exception rethrown.
			logger.error("Exception Occured while saving the environment " + environmentName, e);
			if (con != null) {
				con.rollback();
			}
			throw e;
		} finally {
			if (con != null) {
				con.setAutoCommit(autoCommit);
			}
			ADSConnectionPool.release(con);
		}
	}

	private static int getEnvironmentId(Connection con, int systemId, String environmentName) throws SQLException {
		// The first matching row's SCE_ID is returned, or -1 when none matches; callers treat any
		// value of 0 or below as missing.
		try (PreparedStatement pstm = con.prepareStatement(query("getenvironmentid"))) {
			pstm.setInt(1, systemId);
			pstm.setString(2, environmentName);
			try (ResultSet rs = pstm.executeQuery()) {
				return rs.next() ? rs.getInt("SCE_ID") : -1;
			}
		}
	}

	private static void updateLoadingTime(Connection con, int sceId, String userId) throws SQLException {
		// Bound as user first, then environment id, in the order the "updateloadingtime" query
		// takes.
		try (PreparedStatement pstm = con.prepareStatement(query("updateloadingtime"))) {
			pstm.setString(1, userId);
			pstm.setInt(2, sceId);
			pstm.executeUpdate();
		}
	}

	/** A stored table or column: its id and reference id, keyed by name. */
	private static final class StoredRow {
		/**
		 * STM_ID for a table row, STCM_ID for a column row.
		 */
		int id;
		/**
		 * The owning table's STM_ID; set only for column rows.
		 */
		int tableId;
		String referenceId;
		/**
		 * Set when a scanned object matches or creates this row; rows still false after the pass
		 * are the ones invalidate marks.
		 */
		boolean seen;
	}

	/**
	 * Key of type, schema and declaration path, all upper-cased; an empty path falls back to "/"
	 * plus the table name, as setTableValues stores it. E.g. (null, "sales", null, "Orders") gives
	 * "TABLE|SALES|/ORDERS", and the table name plays no further part once a path is set.
	 */
	private static String tableKey(String type, String schema, String declarationPath, String tableName) {
		String path = declarationPath == null || declarationPath.isEmpty() ? (tableName == null ? null : "/" + tableName) : declarationPath;
		return (type == null ? "TABLE" : type.toUpperCase()) + "|" + (schema == null ? "" : schema.toUpperCase()) + "|"
				+ (path == null ? "" : path.toUpperCase());
	}

	/**
	 * Stores the given tables (when storeTableRows) and their columns (when storeColumnRows) in the environment and
	 * returns {tables added, tables updated, columns added, columns updated}.
	 */
	private static int[] storeTables(Connection con, int sceId, int systemId, String environmentName, String userId,
			Collection<DBTable> tables, SaveMode mode, boolean useReferenceId, boolean importSensitiveData,
			boolean storeTableRows, boolean storeColumnRows) throws SQLException {
		int[] counts = new int[4];
		// Fresh mode clears the environment's index links, indexes, columns and tables before the
		// stored rows are read, so every table below is inserted.
		if (mode.fresh) {
			deleteEnvironmentRows(con, sceId);
		}
		// Stored rows are read once up front; inserts made in this pass are added to storedTables
		// too, so a later table with the same key matches the new row.
		Map<String, StoredRow> storedTables = new HashMap<>();
		Map<String, StoredRow> storedTablesByRef = new HashMap<>();
		try (PreparedStatement pstm = con.prepareStatement(query("gettables"))) {
			pstm.setInt(1, sceId);
			try (ResultSet rs = pstm.executeQuery()) {
				while (rs.next()) {
					StoredRow row = new StoredRow();
					row.id = rs.getInt("STM_ID");
					row.referenceId = rs.getString("TABLE_REF_ID");
					// Rows sharing a key overwrite each other here, so only the last one read can
					// be matched.
					storedTables.put(tableKey(rs.getString("TYPE"), rs.getString("SCHEMA_NAME"), rs.getString("DECLARATION_PATH"),
							rs.getString("TABLE_NAME")), row);
					if (row.referenceId != null && !row.referenceId.isEmpty()) {
						storedTablesByRef.put(row.referenceId, row);
					}
				}
			}
		}
		Map<String, StoredRow> storedColumns = new HashMap<>();
		Map<String, StoredRow> storedColumnsByRef = new HashMap<>();
		try (PreparedStatement pstm = con.prepareStatement(query("getcolumns"))) {
			pstm.setInt(1, sceId);
			try (ResultSet rs = pstm.executeQuery()) {
				while (rs.next()) {
					StoredRow row = new StoredRow();
					row.id = rs.getInt("STCM_ID");
					row.tableId = rs.getInt("STM_ID");
					row.referenceId = rs.getString("COLUMN_REF_ID");
					// Keyed by owning STM_ID and the upper-cased name, e.g. "42|CUSTOMER_ID";
					// String.valueOf turns a null name into the key "42|NULL".
					storedColumns.put(row.tableId + "|" + String.valueOf(rs.getString("COLUMN_NAME")).toUpperCase(), row);
					if (row.referenceId != null && !row.referenceId.isEmpty()) {
						// Reference ids are scoped by table, e.g. "42|" followed by the id, and
						// are not upper-cased.
						storedColumnsByRef.put(row.tableId + "|" + row.referenceId, row);
					}
				}
			}
		}
		// All seven statements are prepared once and reused for every table and column; the
		// inserts request generated keys so the new ids can be read back.
		try (PreparedStatement insertTable = con.prepareStatement(query("inserttable"), Statement.RETURN_GENERATED_KEYS);
				PreparedStatement updateTable = con.prepareStatement(query("updatetable"));
				PreparedStatement insertColumn = con.prepareStatement(query("insertcolumn"), Statement.RETURN_GENERATED_KEYS);
				PreparedStatement updateColumn = con.prepareStatement(query("updatecolumn"));
				PreparedStatement insertIndex = con.prepareStatement(query("insertindex"), Statement.RETURN_GENERATED_KEYS);
				PreparedStatement deleteIndexes = con.prepareStatement(query("deletecolumnindexes"));
				PreparedStatement insertIndexColumn = con.prepareStatement(query("insertindexcolumn"))) {
			for (DBTable table : tables) {
				// Nameless tables are skipped entirely, so they are neither stored nor marked
				// seen.
				if (table == null || table.getTableName() == null) {
					continue;
				}
				// A table without a type is stored and keyed as TABLE.
				String type = table.getTableType() == null ? DBTable.TableType.TABLE.getActualName() : table.getTableType().getActualName();
				// With useReferenceId the reference id is tried first; a miss, or no reference id,
				// falls back to the type, schema and path key.
				StoredRow storedTable = useReferenceId && table.getReferenceId() != null ? storedTablesByRef.get(table.getReferenceId()) : null;
				if (storedTable == null) {
					storedTable = storedTables.get(tableKey(type, table.getSchemaName(), table.getDeclarationPath(), table.getTableName()));
				}
				int stmId;
				if (storedTable == null) {
					// When only columns are stored, a table not yet stored is skipped along with
					// its columns, so columns are added only to existing tables.
					if (!storeTableRows) {
						continue;
					}
					setTableValues(insertTable, sceId, systemId, environmentName, userId, table, type, importSensitiveData);
					insertTable.executeUpdate();
					// generatedId throws when the driver returns no key, which fails the whole
					// save.
					stmId = generatedId(insertTable);
					StoredRow row = new StoredRow();
					row.id = stmId;
					row.seen = true;
					// Recorded under its key so a later table with the same key in this pass
					// matches this row instead of inserting again.
					storedTables.put(tableKey(type, table.getSchemaName(), table.getDeclarationPath(), table.getTableName()), row);
					counts[0]++;
				} else {
					// Marked seen even when not updated, so a matched table is never invalidated.
					storedTable.seen = true;
					stmId = storedTable.id;
					if (mode.update && storeTableRows) {
						int pos = setTableValues(updateTable, sceId, systemId, environmentName, userId, table, type, importSensitiveData);
						// setTableValues returns 23, the WHERE position after its 22 values.
						updateTable.setInt(pos, stmId);
						updateTable.executeUpdate();
						counts[1]++;
					}
				}
				// saveProperties stores the table's properties by the operation done here
				table.setDBOperation(storedTable == null ? DBEnvironment.DBOperation.INSERT
						: mode.update && storeTableRows ? DBEnvironment.DBOperation.UPDATE : DBEnvironment.DBOperation.SKIP);
				// The table object carries its STM_ID and SCE_ID back to the caller.
				table.setSTMId(stmId);
				table.setSceid(sceId);
				if (!storeColumnRows) {
					continue;
				}
				// a stored table's indexes are reused by name, so a reload adds no second index of the same name
				Map<String, Integer> indexIds = storedTable == null ? new HashMap<>() : storedIndexIds(con, stmId);
				for (DBColumn column : table.getColumnMap().values()) {
					if (column == null || column.getColumnName() == null) {
						continue;
					}
					// The reference-id lookup is scoped to this table by its STM_ID.
					StoredRow storedColumn = useReferenceId && column.getReferenceId() != null
							? storedColumnsByRef.get(stmId + "|" + column.getReferenceId()) : null;
					if (storedColumn == null) {
						// Names are compared upper-cased, so names that differ only in case match
						// the same stored column.
						storedColumn = storedColumns.get(stmId + "|" + column.getColumnName().toUpperCase());
					}
					int stcmId;
					boolean stored;
					// A column not yet stored is inserted in every mode and counts as stored for
					// its indexes.
					if (storedColumn == null) {
						setColumnValues(insertColumn, sceId, systemId, environmentName, userId, table, stmId, column, importSensitiveData);
						insertColumn.executeUpdate();
						stcmId = generatedId(insertColumn);
						counts[2]++;
						stored = true;
					} else {
						storedColumn.seen = true;
						stcmId = storedColumn.id;
						// A matched column counts as stored only when updating; otherwise its
						// index links are left untouched as well.
						stored = mode.update;
						if (mode.update) {
							int pos = setColumnValues(updateColumn, sceId, systemId, environmentName, userId, table, stmId, column,
									importSensitiveData);
							// setColumnValues returns 30, the WHERE position after its 29 values.
							updateColumn.setInt(pos, stcmId);
							updateColumn.executeUpdate();
							counts[3]++;
						}
					}
					column.setDBOperation(storedColumn == null ? DBEnvironment.DBOperation.INSERT
							: mode.update ? DBEnvironment.DBOperation.UPDATE : DBEnvironment.DBOperation.SKIP);
					column.setSTCMId(stcmId);
					// Index links are rewritten only for columns written in this pass that list
					// indexes; a column scanned with no indexes keeps its stored links.
					if (stored && column.getColumnIndexes() != null && !column.getColumnIndexes().isEmpty()) {
						storeIndexes(stmId, stcmId, column.getColumnIndexes(), indexIds, insertIndex, deleteIndexes, insertIndexColumn);
					}
				}
			}
		}
		// Runs after every table, so seen reflects the whole pass; in fresh mode the stored maps
		// were read empty, so nothing is invalidated.
		if (mode.invalidate) {
			invalidate(con, "invalidatetable", storedTables.values(), userId);
			invalidate(con, "invalidatecolumn", storedColumns.values(), userId);
		}
		return counts;
	}

	private static void storeIndexes(int stmId, int stcmId, List<DBIndex> indexes, Map<String, Integer> indexIds,
			PreparedStatement insertIndex, PreparedStatement deleteIndexes, PreparedStatement insertIndexColumn) throws SQLException {
		// First removes the column's index links, bound as index type, the column's STCM_ID and
		// column type, then links each listed index again, so links are replaced rather than added
		// up.
		deleteIndexes.setString(1, AMMObjectTypes.SM_INDEX_ID);
		deleteIndexes.setInt(2, stcmId);
		deleteIndexes.setString(3, AMMObjectTypes.SM_COLUMN_ID);
		deleteIndexes.executeUpdate();
		for (DBIndex index : indexes) {
			if (index == null || index.getName() == null) {
				continue;
			}
			// Names are trimmed and upper-cased, so "ix_a " and "IX_A" share one index.
			String key = index.getName().trim().toUpperCase();
			Integer indexId = indexIds.get(key);
			// An unknown name inserts a new index on the table and records its id in the shared
			// map, so the other columns of a multi-column index reuse it.
			if (indexId == null) {
				int pos = 0;
				insertIndex.setInt(++pos, stmId);
				insertIndex.setString(++pos, index.getOwner());
				insertIndex.setString(++pos, index.getName().trim());
				insertIndex.setString(++pos, index.getType());
				insertIndex.setString(++pos, index.getUniqueness());
				insertIndex.setString(++pos, index.getSortOrder());
				insertIndex.setInt(++pos, index.getOrdinalPosition());
				insertIndex.executeUpdate();
				indexId = generatedId(insertIndex);
				indexIds.put(key, indexId);
			}
			// The scanned index object receives its repository id and table id.
			index.setId(indexId);
			index.setTableId(stmId);
			int pos = 0;
			// One association row per index and column: index id and type, then column id and
			// type.
			insertIndexColumn.setInt(++pos, indexId);
			insertIndexColumn.setString(++pos, AMMObjectTypes.SM_INDEX_ID);
			insertIndexColumn.setInt(++pos, stcmId);
			insertIndexColumn.setString(++pos, AMMObjectTypes.SM_COLUMN_ID);
			insertIndexColumn.executeUpdate();
		}
	}

	/** The ids of the table's stored indexes, keyed by upper-case name. */
	private static Map<String, Integer> storedIndexIds(Connection con, int stmId) throws SQLException {
		Map<String, Integer> indexIds = new HashMap<>();
		try (PreparedStatement pstm = con.prepareStatement(query("gettableindexes"))) {
			pstm.setInt(1, stmId);
			try (ResultSet rs = pstm.executeQuery()) {
				while (rs.next()) {
					// Keyed trimmed and upper-cased, the same form storeIndexes looks names up by.
					indexIds.put(rs.getString("NAME").trim().toUpperCase(), rs.getInt("ID"));
				}
			}
		}
		return indexIds;
	}

	private static void invalidate(Connection con, String key, Collection<StoredRow> rows, String userId) throws SQLException {
		try (PreparedStatement pstm = con.prepareStatement(query(key))) {
			for (StoredRow row : rows) {
				// Rows marked seen in the pass are left alone; each unseen row is batched with the
				// user and its id.
				if (!row.seen) {
					pstm.setString(1, userId);
					pstm.setInt(2, row.id);
					pstm.addBatch();
				}
			}
			pstm.executeBatch();
		}
	}

	private static void deleteEnvironmentRows(Connection con, int sceId) throws SQLException {
		// Runs from the index-column links to the tables, so rows that point at others are removed
		// before the rows they point at.
		for (String key : new String[] { "deleteindexcolumnsbyenv", "deleteindexesbyenv", "deletecolumnsbyenv", "deletetablesbyenv" }) {
			try (PreparedStatement pstm = con.prepareStatement(query(key))) {
				// Queries with more than one parameter get the index object type first; the last
				// parameter is always the environment id. E.g. a two-parameter delete binds
				// (SM_INDEX_ID, sceId) and a one-parameter delete binds (sceId).
				int parameters = pstm.getParameterMetaData().getParameterCount();
				int pos = 0;
				if (parameters > 1) {
					pstm.setString(++pos, AMMObjectTypes.SM_INDEX_ID);
				}
				pstm.setInt(++pos, sceId);
				pstm.executeUpdate();
			}
		}
	}

	private static int generatedId(PreparedStatement pstm) throws SQLException {
		// Reads the first column of the first generated-key row; no row raises an SQLException,
		// which fails the calling save.
		try (ResultSet keys = pstm.getGeneratedKeys()) {
			if (keys.next()) {
				return keys.getInt(1);
			}
		}
		throw new SQLException("No id was generated for the new row");
	}

	private static String yesNo(boolean flag) {
		return flag ? "Y" : "N";
	}

	private static String truncate(String value, int length) {
		// Cuts to at most length characters, with null and shorter values passed through; e.g. a
		// 300-character key name keeps its first 255.
		return value != null && value.length() > length ? value.substring(0, length) : value;
	}

	/** Sets the table's values (parameters 1-22) and returns the next parameter's position. */
	private static int setTableValues(PreparedStatement pstm, int sceId, int systemId, String environmentName, String userId,
			DBTable table, String type, boolean importSensitiveData) throws SQLException {
		int pos = 0;
		pstm.setInt(++pos, sceId);
		pstm.setInt(++pos, systemId);
		pstm.setString(++pos, environmentName);
		pstm.setString(++pos, table.getTableName());
		pstm.setString(++pos, type);
		pstm.setString(++pos, table.getSchemaName());
		pstm.setString(++pos, table.getActualTableName());
		pstm.setString(++pos, table.getTableDefinition());
		pstm.setString(++pos, table.getTableComments());
		pstm.setString(++pos, table.getLogicalTableName());
		pstm.setString(++pos, table.getPhysicalTableName());
		// Same fallback as tableKey: an empty path is stored as "/" plus the table name, so a
		// later save matches the row by key.
		pstm.setString(++pos, StringUtils.isEmpty(table.getDeclarationPath()) ? "/" + table.getTableName() : table.getDeclarationPath());
		pstm.setString(++pos, table.getReferenceId());
		pstm.setString(++pos, table.getFileType());
		pstm.setString(++pos, table.getTableAlias());
		pstm.setString(++pos, table.getTableClass());
		pstm.setString(++pos, yesNo(table.isRootTable()));
		// Without importSensitiveData the flag is written as "N" and the description as null,
		// which also replaces any stored value on update.
		pstm.setString(++pos, importSensitiveData ? yesNo(table.isSdiFlag()) : "N");
		pstm.setString(++pos, importSensitiveData ? table.getSdiDescription() : null);
		pstm.setString(++pos, table.getBusinessEntityType());
		// Parameter 21 is written as "Y" on every insert and update.
		pstm.setString(++pos, yesNo(true));
		pstm.setString(++pos, userId);
		// Returns 23, where an update binds its row id.
		return pos + 1;
	}

	/** Sets the column's values (parameters 1-29) and returns the next parameter's position. */
	private static int setColumnValues(PreparedStatement pstm, int sceId, int systemId, String environmentName, String userId,
			DBTable table, int stmId, DBColumn column, boolean importSensitiveData) throws SQLException {
		int pos = 0;
		pstm.setInt(++pos, stmId);
		pstm.setInt(++pos, sceId);
		pstm.setInt(++pos, systemId);
		pstm.setString(++pos, environmentName);
		pstm.setString(++pos, table.getTableName());
		pstm.setString(++pos, column.getColumnName());
		pstm.setString(++pos, column.getDatatype());
		pstm.setString(++pos, column.getLength());
		pstm.setString(++pos, column.getPrecision());
		pstm.setString(++pos, column.getScale());
		pstm.setString(++pos, yesNo(column.isNullableFlag()));
		pstm.setString(++pos, yesNo(column.isPrimaryKeyFlag()));
		pstm.setString(++pos, yesNo(column.isNaturalKeyFlag()));
		pstm.setString(++pos, yesNo(column.isForeignKeyFlag()));
		pstm.setString(++pos, column.getForeignKeyTableName());
		pstm.setString(++pos, column.getForeignKeyColumnName());
		pstm.setString(++pos, yesNo(column.isIdentityFlag()));
		pstm.setString(++pos, column.getDBDefaultValue());
		pstm.setString(++pos, column.getDefinition());
		pstm.setString(++pos, column.getLogicalColumnName());
		pstm.setString(++pos, column.getColumnComments());
		pstm.setString(++pos, column.getDataDomain());
		pstm.setString(++pos, column.getReferenceId());
		// Position 24 takes the column's insert order; template columns number theirs from 1
		// across the whole upload.
		pstm.setInt(++pos, column.getInsertOrder());
		pstm.setString(++pos, truncate(column.getPrimaryKeyName(), 255));
		pstm.setString(++pos, truncate(column.getForeignKeyName(), 255));
		// Same rule as for tables: sensitive data is written only with importSensitiveData, else
		// "N" and null.
		pstm.setString(++pos, importSensitiveData ? yesNo(column.isSdiFlag()) : "N");
		pstm.setString(++pos, importSensitiveData ? column.getSdiDescription() : null);
		pstm.setString(++pos, userId);
		// Returns 30, where an update binds its row id.
		return pos + 1;
	}

	/*
	 * Metadata from an uploaded template: each row of templateRowList is either a List of values in the order of
	 * headers, or a Map from header to value. The headers are the template's column names (TABLE_NAME, COLUMN_NAME,
	 * COL_DATATYPE, COL_LENGTH, ...).
	 */

	private static String cell(Object row, List headers, String header) {
		Object value = null;
		// A Map row is read by its exact header key; a List or array row by the position of the
		// first header equal to it once trimmed, ignoring case. E.g. headers [" table_name ",
		// "COLUMN_NAME"] and row ["ORDERS", "ID"] give index 0 and "ORDERS".
		if (row instanceof Map) {
			value = ((Map) row).get(header);
		} else if (headers != null) {
			int index = -1;
			for (int i = 0; i < headers.size(); i++) {
				if (header.equalsIgnoreCase(String.valueOf(headers.get(i)).trim())) {
					index = i;
					break;
				}
			}
			// A header missing from headers, or a row shorter than that position, yields null.
			if (index >= 0) {
				if (row instanceof List && index < ((List) row).size()) {
					value = ((List) row).get(index);
				} else if (row instanceof Object[] && index < ((Object[]) row).length) {
					value = ((Object[]) row)[index];
				}
			}
		}
		// Values are trimmed and a blank one counts as null, so the callers' null checks also
		// cover blank cells.
		String text = value == null ? null : value.toString().trim();
		return text == null || text.isEmpty() ? null : text;
	}

	private static boolean flag(String value) {
		// True for Y, YES or TRUE in any case, or exactly "1"; anything else, null included, is
		// false.
		return value != null && ("Y".equalsIgnoreCase(value) || "YES".equalsIgnoreCase(value) || "TRUE".equalsIgnoreCase(value) || "1".equals(value));
	}

	/** The tables and columns of the template rows; rows without a table name are skipped. */
	private static Collection<DBTable> tablesOfTemplate(List templateRowList, List headers, String userId) {
		// Insertion order keeps tables in first-appearance order; keys are upper-cased names, so
		// "Orders" and "ORDERS" rows fold into one table whose attributes come from its first row.
		Map<String, DBTable> tables = new LinkedHashMap<>();
		if (templateRowList == null) {
			return tables.values();
		}
		// Counts columns across all tables, so two columns of A followed by one of B get insert
		// orders 1, 2 and 3.
		int order = 0;
		for (Object row : templateRowList) {
			String tableName = cell(row, headers, "TABLE_NAME");
			if (tableName == null) {
				continue;
			}
			DBTable table = tables.get(tableName.toUpperCase());
			if (table == null) {
				table = new DBTable();
				table.setTableName(tableName);
				// A type that resolves to null is stored as TABLE by storeTables.
				table.setTableType(DBTable.TableType.getTableType(cell(row, headers, "TABLE_TYPE")));
				String schema = cell(row, headers, "SCHEMA_NAME");
				table.setSchemaName(schema == null ? "DefaultSchema" : schema);
				String definition = cell(row, headers, "TABLE_DEF");
				// When TABLE_DEF is blank, the definition falls back to the TABLE_DE1F_COMMENTS
				// cell.
				table.setTableDefinition(definition != null ? definition : cell(row, headers, "TABLE_DE1F_COMMENTS"));
				table.setTableComments(cell(row, headers, "TABLE_COMMENTS"));
				table.setLogicalTableName(cell(row, headers, "LOGICAL_TABLE_NAME"));
				// Every template table's path is "/" plus its name, so it keys by type, schema and
				// that path against the stored rows.
				table.setDeclarationPath("/" + tableName);
				table.setCreatedBy(userId);
				tables.put(tableName.toUpperCase(), table);
			}
			String columnName = cell(row, headers, "COLUMN_NAME");
			// A row with a table name but no column name only defines the table.
			if (columnName == null) {
				continue;
			}
			DBColumn column = new DBColumn();
			column.setColumnName(columnName);
			column.setDefinition(cell(row, headers, "COL_DEF"));
			column.setLogicalColumnName(cell(row, headers, "LOGICAL_COLUMN_NAME"));
			column.setDatatype(cell(row, headers, "COL_DATATYPE"));
			column.setDataDomain(cell(row, headers, "COL_DATA_DOMAIN"));
			column.setLength(cell(row, headers, "COL_LENGTH"));
			column.setPrecision(cell(row, headers, "COL_PRECISION"));
			column.setScale(cell(row, headers, "COL_SCALE"));
			column.setDBDefaultValue(cell(row, headers, "COL_DB_DEFAULT_VALUE"));
			column.setIdentityFlag(flag(cell(row, headers, "COL_IDENTITY_FLAG")));
			String nullable = cell(row, headers, "COL_NULLABLE_FLAG");
			// A blank cell means nullable; only a filled cell is read through flag().
			column.setNullableFlag(nullable == null || flag(nullable));
			column.setPrimaryKeyFlag(flag(cell(row, headers, "PRIMARY_KEY_FLAG")));
			column.setNaturalKeyFlag(flag(cell(row, headers, "NATURAL_KEY_FLAG")));
			column.setForeignKeyFlag(flag(cell(row, headers, "FOREIGN_KEY_FLAG")));
			column.setForeignKeyTableName(cell(row, headers, "FK_TABLE_NAME"));
			column.setForeignKeyColumnName(cell(row, headers, "FK_COLUMN_NAME"));
			column.setSdiFlag(flag(cell(row, headers, "SDI_FLAG")));
			column.setSdiDescription(cell(row, headers, "SDI_DESCRIPTION"));
			column.setColumnComments(cell(row, headers, "COLUMN_COMMENTS"));
			column.setInsertOrder(++order);
			column.setTable(table);
			table.addColumn(column);
		}
		return tables.values();
	}

	private static boolean storeTemplate(List templateRowList, String systemId, String systemEnvName, String userId, List headers,
			boolean update, boolean tableRows, boolean columnRows) {
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			// Auto-commit is turned off for one transaction and set to true again in finally.
			con.setAutoCommit(false);
			// A non-numeric systemId throws NumberFormatException, caught below as a false result.
			int sceId = getEnvironmentId(con, Integer.parseInt(systemId), systemEnvName);
			if (sceId <= 0) {
				logger.error("Environment " + systemEnvName + " of system " + systemId + " does not exist");
				// Nothing has been written yet, so returning false here needs no rollback.
				return false;
			}
			// Only update is set, so template saves never clear the environment first or
			// invalidate, and reference ids are not used for matching.
			SaveMode mode = new SaveMode();
			mode.update = update;
			// importSensitiveData is passed as true, so the template's SDI_FLAG and
			// SDI_DESCRIPTION cells are stored on columns.
			storeTables(con, sceId, Integer.parseInt(systemId), systemEnvName, userId, tablesOfTemplate(templateRowList, headers, userId),
					mode, false, true, tableRows, columnRows);
			con.commit();
			return true;
		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception Occured while storing the template metadata of " + systemEnvName, e);
			try {
				if (con != null) {
					con.rollback();
				}
			} catch (SQLException rollbackException) {
				logger.error("Rollback failed", rollbackException);
			}
			return false;
		} finally {
			try {
				if (con != null) {
					con.setAutoCommit(true);
				}
			} catch (SQLException e) {
				logger.error("Exception Occured while resetting auto-commit", e);
			}
			ADSConnectionPool.release(con);
		}
	}

	/** Adds the tables of the template rows to the environment; tables already stored stay as they are. */
	public static boolean insertIntoSystemMetaData(List templateRowList, String systemId, String systemEnvName, String userId, List headers) {
		// Flags (update, tableRows, columnRows) are (false, true, false): the rows' columns are
		// built but not stored, and stored tables are only matched.
		return storeTemplate(templateRowList, systemId, systemEnvName, userId, headers, false, true, false);
	}

	/** Adds the columns of the template rows to their stored tables; columns already stored stay as they are. */
	public boolean insertIntoSystemMetaDataColumns(List templateRowList, String systemId, String systemEnvName, String userId, List headers) {
		// Flags (false, false, true): columns whose table is not yet stored are dropped, since
		// storeTables skips an unstored table when table rows are off.
		return storeTemplate(templateRowList, systemId, systemEnvName, userId, headers, false, false, true);
	}

	/** Updates the stored tables named in the template rows and adds the others. */
	public static boolean updateRInsertIntoSystemMetaData(List templateRowList, String systemId, String systemEnvName, String userId,
			List headers, String fromMetadata) {
		// Flags (true, true, false): columns are built but not stored.
		return storeTemplate(templateRowList, systemId, systemEnvName, userId, headers, true, true, false);
	}

	/** Updates the stored columns named in the template rows and adds the others. */
	public static boolean updateRInsertIntoSystemMetaDataTableColumns(List templateRowList, String systemId, String systemEnvName,
			String userId, List headers, String fromMetadata) {
		// Flags (true, false, true): columns of unstored tables are dropped, and columns of stored
		// tables are updated or added.
		return storeTemplate(templateRowList, systemId, systemEnvName, userId, headers, true, false, true);
	}

	/**
	 * Deletes the code set assignments of the environment's columns that are no longer valid (marked invalid by a
	 * scan, or gone). With useConnection the given connection is used and left open.
	 */
	public static void deleteInvalidColCodeSetAsscoicationsByEnv(int environmentId, Connection con, boolean useConnection) {
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			// A caller's connection is used only when useConnection is set and con is non-null;
			// otherwise a pooled one is opened and released in finally.
			if (!useConnection || con == null) {
				con = ADSConnectionPool.getConnection();
				useConnection = false;
			}
			// The ids are collected into a list first, then each one's code set configuration is
			// deleted through the same connection.
			pstm = con.prepareStatement(query("getinvalidcolumnids"));
			pstm.setInt(1, environmentId);
			rs = pstm.executeQuery();
			List<Integer> columnIds = new ArrayList<>();
			while (rs.next()) {
				columnIds.add(rs.getInt("STCM_ID"));
			}
			ConfigurationDao configurationDao = new ConfigurationDao();
			for (Integer columnId : columnIds) {
				// Ids go in as text with the object type SM_COLUMN.
				configurationDao.deleteCodesetConfiguration(columnId + "", "SM_COLUMN", con, true);
			}
		} catch (Exception e) {
			// Any exception is logged and not rethrown, so the caller cannot tell a partial run
			// from a full one.
			logger.error("Exception Occured during deleteInvalidColCodeSetAsscoicationsByEnv " + environmentId, e);
		} finally {
			// The null releases only the result set and statement; the connection is released
			// below only when it was opened here.
			ADSConnectionPool.release(rs, pstm, null);
			if (!useConnection) {
				ADSConnectionPool.release(con);
			}
		}
	}

	/**
	 * Copies the data type, length, precision, scale and nullability of the environment's stored columns onto the
	 * source columns of the mapping specifications that read them.
	 */
	public static void autoUpdateSourceMetadata(String systemName, String systemEnvName) throws SQLException {
		// Runs the "autoupdatesourcemetadata" query keyed by system name and environment name.
		autoUpdateMetadata("autoupdatesourcemetadata", systemName, systemEnvName);
	}

	/** As autoUpdateSourceMetadata, for the target columns of the mapping specifications that write them. */
	public static void autoUpdateTargetMetadata(String systemName, String systemEnvName) throws SQLException {
		autoUpdateMetadata("autoupdatetargetmetadata", systemName, systemEnvName);
	}

	private static void autoUpdateMetadata(String key, String systemName, String systemEnvName) throws SQLException {
		Connection con = null;
		PreparedStatement pstm = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(query(key));
			pstm.setString(1, systemName);
			pstm.setString(2, systemEnvName);
			// Binds system and environment by name, not by id; SQL errors reach the caller once
			// finally has released the statement and connection.
			pstm.executeUpdate();
		} finally {
			ADSConnectionPool.release(pstm);
			ADSConnectionPool.release(con);
		}
	}
}
