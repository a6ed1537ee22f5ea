/*
 * Works in two halves. loadSystemData looks up a system's connection details in the application
 * database, opens a SQL Server connection from them, and reads table names with one query and each
 * table's column names with another, passing them to the insert helpers; each stage logs its own
 * errors and carries on. The load* methods convert SMEnvironment, SMTable and SMColumn beans into
 * DBEnvironment, DBTable and DBColumn objects, recursing from environment to tables, parent tables
 * and columns. Audit history flows downward: environment to tables, then table to columns, and the
 * input beans are changed along the way.
 */
package com.brivonix.systemmanager.util;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMTable;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSystem;
import com.ads.mm.db.dao.DBTable;
import com.brivonix.systemmanager.vo.SystemDataSource;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This is SystemLoaderHelper for system loading.
 *
 */
public class SystemLoaderHelper {

	private static final Logger logger = LogManager.getLogger(SystemLoaderHelper.class);

	/**
	 * This method loads System metadata into the DB.
	 *
	 * @param systemId
	 */
	public void loadSystemData(String systemId) {
		// The source connection is owned here. It is opened by getSystemConnection, passed down to
		// both metadata stages, and closed in finally even when a stage throws.
		Connection con = null;
		try {
			con = getSystemConnection(systemId);
			// A null connection can mean that no environment row matched the id, the lookup
			// failed, or the driver could not connect; all of these are handled by this one log
			// line.
			if (con == null) {
				logger.error("No connection available for systemId: " + systemId);
				return;
			}
			loadSystemMetaData(con, systemId);
		} catch (SQLException e) {
			logger.error(e);
		} finally {
			if (con != null) {
				try {
					con.close();
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
			}
		}
	}

	/**
	 * This method returns the database connection for particular systemId
	 *
	 * @param systemId
	 * @return
	 * @throws SQLException
	 */
	private Connection getSystemConnection(String systemId) throws SQLException {
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		try {
			// This pooled connection serves only the lookup and is released in finally on every
			// return path. The connection handed back comes from dbConnect and is closed by
			// loadSystemData.
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.util.systemloaderhelper.sltsysconenvwhrsid"));
			pstm.setString(1, systemId);

			rs = pstm.executeQuery();

			SystemDataSource source = null;
			// Each row replaces source, so with several rows the last one wins. With no rows,
			// source stays null and the method returns null.
			while (rs.next()) {
				String ip = rs.getString("IP_ADDRESS");
				String port = rs.getString("PORT");
				String dbName = rs.getString("DBMS_NAME");
				String dbschema = rs.getString("DBMS_INSTANCE_SCHEMA");
				String intendedUser = rs.getString("ENV_INTENDED_USE_DESCR");
				source = new SystemDataSource();
				source.setSystemIP(ip);
				source.setSystemPort(port);
				source.setDatabaseName(dbName);
				source.setDbschema(dbschema);
				source.setIntendedUser(intendedUser);
			}
			if (source == null){
				return null;
			}
			return getValidConnectionForSQLServer(source);
		} catch (Exception e) {
			logger.error("Error occured in method getSystemConnection, systemId: " + systemId, e);
		}finally{
			ADSConnectionPool.release(rs, pstm, con);
		}
		return null;
	}

	/**
	 * Tables must load first because the column stage runs one query per table name returned here.
	 * If reading names fails part way, the names collected so far are still processed.
	 */
	private void loadSystemMetaData(Connection con, String systemId) throws SQLException {
		List tabs = loadTableMetaData(con, systemId);
		loadAttributeMetaData(con, tabs, systemId);
	}

	/**
	 * This method will insert attribute metadata into the database.
	 *
	 * @param con
	 * @param tabs
	 * @param systemId
	 * @throws SQLException
	 */
	private void loadAttributeMetaData(Connection con, List tabs, String systemId) throws SQLException {

		ResultSet rs = null;
		// One statement is prepared and reused for every table. Try-with-resources closes it after
		// the loop, while the connection stays open for the caller.
		try (PreparedStatement pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.util.systemloaderhelper.sltuserobjectswhrtbname"))){
			for (int i = 0; i < tabs.size(); i++) {
				// The per-table try keeps one failing table from stopping the rest: its error is
				// logged and the loop moves on to the next name.
				try {
					pstm.setString(1, (String) tabs.get(i));
					rs = pstm.executeQuery();
					List attNames = new ArrayList();
					while (rs.next()) {
						attNames.add(rs.getString(1));
					}
					// Called once per table with the column names just read, even when that list
					// is empty.
					insertIntoMetaDataAttributes((String) tabs.get(i), attNames, systemId);
				} catch (Exception e) {
					logger.error("Error occured in insertIntoMetaDataAttributes", e);
				}finally{
					// Released after each table, so at most one result set is open at a time.
					ADSConnectionPool.release(rs);
				}
			}
		}
	}

	/**
	 * This method insert table attribute data into database
	 *
	 * @param tabName
	 * @param attNames
	 * @param systemId
	 */
	private void insertIntoMetaDataAttributes(String tabName, List attNames, String systemId) {
		Connection con = null;
		PreparedStatement pstm = null;
		try {
			// Takes its own pooled connection, separate from the source connection, and releases
			// it in finally.
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.util.systemloaderhelper.instsystblecolmtdtvalue"));
			for (int i = 0; i < attNames.size(); i++) {

				pstm.setString(1, systemId);
				pstm.setString(2, (String) attNames.get(i));
				pstm.setString(3, "");
				// java.sql.Date.toString gives yyyy-mm-dd, so the created and modified values are
				// the same day string with no time part.
				Date date = new Date(System.currentTimeMillis());
				pstm.setString(4, date.toString());
				pstm.setString(5, "LoginUser");
				pstm.setString(6, date.toString());
				pstm.setString(7, "LoginUser");
				pstm.setString(8, "0");
			}
		} catch (Exception e) {
			logger.error("Error occured in insertIntoMetaDataAttributes", e);
		}finally{
			ADSConnectionPool.release(null, pstm, con);
		}
	}

	/**
	 * This method will fetch all table names and insert them into the database
	 *
	 * @param con
	 * @param systemId
	 * @throws SQLException
	 */
	private List loadTableMetaData(Connection con, String systemId) throws SQLException {
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List tabNames = new ArrayList();
		try {
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.util.systemloaderhelper.slttnameusrobjs"));
			rs = pstm.executeQuery();
			while (rs.next()) {
				tabNames.add(rs.getString(1));
			}
			// Runs only after every name has been read and sits in the same try. A read failure
			// therefore skips it, but the names collected so far are still returned.
			insertIntoMetaDataTables(tabNames, systemId);
		} catch (Exception e) {
			logger.error("Error occured in loadTableMetaData", e);
		}finally{
			// Only the result set and statement are released here; the connection belongs to
			// loadSystemData.
			ADSConnectionPool.release(rs, pstm);
		}

		return tabNames;
	}

	/**
	 * This method will insert all table metadata into database
	 *
	 * @param tabNames
	 * @param systemId
	 */
	private void insertIntoMetaDataTables(List tabNames, String systemId) {

		Connection con = null;

		PreparedStatement pstm = null;
		try {
			// A separate pooled connection is used for the table rows, so this work does not touch
			// the source connection.
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.instsystblmetadatavalues"));

			for (int i = 0; i < tabNames.size(); i++) {
				pstm.setString(1, systemId);
				pstm.setString(2, (String) tabNames.get(i));
				pstm.setString(3, "");
				Date date = new Date(System.currentTimeMillis());
				pstm.setString(4, date.toString());
				pstm.setString(5, "LoginUser");
				pstm.setString(6, date.toString());
				pstm.setString(7, "LoginUser");
				pstm.setString(8, "0");
			}
		} catch (Exception e) {
			logger.error("Error occured in method insertIntoMetaDataTables, SystemId: " + systemId, e);
		}finally{
			ADSConnectionPool.release(null, pstm, con);
		}

	}

	/**
	 * This method sets connection for Microsoft Sql server db
	 */
	public Connection getValidConnectionForSQLServer(SystemDataSource source) {
		String user = null;
		// A missing port falls back to 1433, the usual SQL Server port. This changes the
		// SystemDataSource that was passed in.
		if (source.getSystemPort() == null) {
			source.setSystemPort("1433");
		}
		if (source.getIntendedUser() == null) {
			user = null;
		} else {
			user = null;
		}
		if (source.getSystemPort() == null) {
			source.setSystemPort("1433");
		}
		String url = "jdbc:microsoft:sqlserver://" + source.getSystemIP() + ":" + source.getSystemPort() + ";User=" + user + ";Password=";
		Connection con = dbConnect(url);
		return con;
	}

	/**
	 * This method connects to database
	 *
	 * @param db_connect_string
	 * @return
	 */
	public Connection dbConnect(String db_connect_string) {
		try {
			// The driver class name and URL go to getQuickConnection. Driver-loading and
			// connection failures are all logged and turned into a null return, which callers must
			// check.
			Connection conn = ADSConnectionPool.getQuickConnection("com.microsoft.jdbc.sqlserver.SQLServerDriver", db_connect_string);
			return conn;
		} catch (ClassNotFoundException | InstantiationException | IllegalAccessException | SQLException e) {
			logger.error(e);
		}
		// Reached only after an error has been logged.
		return null;
	}

	/**
	 * This method converts SMEnvironment to DBEnvironment for processing
	 *
	 * @param environment
	 * @return DBEnvironment
	 */
	public DBEnvironment loadEnvironment(SMEnvironment environment) {
		// Builds the environment field by field and sets its system through loadSystem.
		DBEnvironment dbEnvironment = new DBEnvironment();
		dbEnvironment.setEnvironmentName(environment.getSystemEnvironmentName());
		dbEnvironment.setSystem(loadSystem(environment));
		dbEnvironment.setDataStewardName(environment.getDataStewardName());
		// The environment type is looked up from the database type string through
		// DatabaseType.getDatabaseType, and the next line also stores the raw string.
		dbEnvironment.setEnvironmentType(DBEnvironment.DatabaseType.getDatabaseType(environment.getDatabaseType()));
		dbEnvironment.setDatabseType(environment.getDatabaseType());
		dbEnvironment.setBusinessEntityType(environment.getBusinessEntityType());

		// Each table gets the environment's audit history before conversion, replacing whatever it
		// held. loadTable then passes that history on to the table's columns.
		environment.getTables().stream().forEach(table -> {
			table.setAuditHistory(environment.getAuditHistory());
			dbEnvironment.addTable(loadTable(table));
		});

		return dbEnvironment;
	}

	/**
	 * This method builds a DBSystem from the system of an SMEnvironment
	 *
	 * @param environment
	 * @return DBSystem
	 */
	public DBSystem loadSystem(SMEnvironment environment) {
		// Only the id and name are copied. Each call builds a new DBSystem, so every environment
		// gets its own instance.
		DBSystem dbSystem = new DBSystem();
		dbSystem.setSystemId(environment.getSystemId());
		dbSystem.setSystemName(environment.getSystemName());

		return dbSystem;
	}

	/**
	 * This method convert SMTable to DBTable for processing
	 *
	 * @param table
	 * @return DBTable
	 */
	public DBTable loadTable(SMTable table) {
		// The constructor takes getTableName; the actual, logical and physical names are copied
		// separately below.
		DBTable dbTable = new DBTable(table.getTableName());
		dbTable.setActualTableName(table.getActualTableName());

		// When a history is present, the users come from it, but both timestamps are set to the
		// current time using one shared Calendar.
		AuditHistory auditHistory = table.getAuditHistory();
		if (auditHistory != null) {
			Calendar calender = Calendar.getInstance();
			dbTable.setCreatedBy(auditHistory.getCreatedBy());
			dbTable.setCreatedDateTime(calender);
			dbTable.setLastModifiedBy(auditHistory.getLastModifiedBy());
			dbTable.setLastModifiedDateTime(calender);
		}

		dbTable.setDataStewardName(table.getDataStewardName());
		dbTable.setFileType(table.getFileType());
		dbTable.setLogicalTableName(table.getLogicalTableName());

		// The parent is converted recursively by the same rules. Its audit fields depend on
		// whatever history the parent bean already holds.
		SMTable parentTable = table.getParentTable();
		if (parentTable != null) {
			dbTable.setParentTable(loadTable(parentTable));
		}
		dbTable.setReferenceId(table.getTableReferenceId());
		dbTable.setRootTable(table.isRootTable());
		dbTable.setSTMId(table.getSTMId());
		dbTable.setSceid(table.getEnvironmentId());
		dbTable.setSchemaName(table.getSchemaName());
		dbTable.setTableAlias(table.getTableAlias());
		dbTable.setTableClass(table.getTableClass());
		dbTable.setTableComments(table.getTableComments());
		dbTable.setTableDefinition(table.getTableDefinition());

		// Marked tables carry the literal attribute text checked="1"; unmarked tables get an empty
		// string.
		dbTable.setExistence(table.isMarked() ? "checked=\"1\"" : "");
		// A null table type defaults to TABLE. Otherwise the enum constant's name is mapped
		// through DBTable.TableType.getTableType.
		DBTable.TableType tableType = (table.getTableType() == null ? DBTable.TableType.TABLE : DBTable.TableType.getTableType(table.getTableType().name()));
		dbTable.setTableType(tableType);
		// Boolean flags are stored as the strings Y or N, here and in loadColumn.
		dbTable.setUsedInGapAnalysis(table.isUsedInGapAnalysis() ? "Y" : "N");
		dbTable.setUserDefined1(table.getUserDefined1());
		dbTable.setUserDefined2(table.getUserDefined2());
		dbTable.setUserDefined3(table.getUserDefined3());
		dbTable.setUserDefined4(table.getUserDefined4());
		dbTable.setUserDefined5(table.getUserDefined5());
		dbTable.setUserDefined6(table.getUserDefined6());
		dbTable.setUserDefined7(table.getUserDefined7());
		dbTable.setUserDefined8(table.getUserDefined8());
		dbTable.setUserDefined9(table.getUserDefined9());
		dbTable.setUserDefined10(table.getUserDefined10());
		dbTable.setValid(table.isValid());
		dbTable.setMetadataSource(table.getMetadataSource());
		dbTable.setExpandedLogicalName(table.getExpandedLogicalName());
		dbTable.setElnExpanded(table.isElnExpanded());
		dbTable.setBusinessEntityType(table.getBusinessEntityType());
		dbTable.setPhysicalTableName(table.getPhysicalTableName());
		dbTable.setDeclarationPath(table.getDeclarationPath());
		dbTable.setAssociatedBusinessTerm(table.getAssociatedBusinessTerm());
		dbTable.setAssociatedBusinessTermId(table.getAssociatedBusinessTermId());
		dbTable.setExtendedProperties(table.getExtendedProperties());

		// Columns take the table's audit history before conversion, which lets loadColumn fill its
		// audit fields. This replaces any history the column bean held.
		table.getColumns().stream().forEach(column -> {
			column.setAuditHistory(table.getAuditHistory());
			dbTable.addColumn(loadColumn(column));
		});

		return dbTable;
	}

	/**
	 * This method convert SMColumn to DBColumn for processing
	 *
	 * @param column
	 * @return DBColumn
	 */
	public DBColumn loadColumn(SMColumn column) {
		DBColumn dbColumn = new DBColumn();
		dbColumn.setColumnName(column.getColumnName());
		dbColumn.setBusinessKeyFlag(column.isBusinessKeyFlag() ? "Y" : "N");
		dbColumn.setColumnAlias(column.getColumnAlias());
		dbColumn.setColumnClass(column.getColumnClass());
		dbColumn.setColumnComments(column.getColumnComments());

		// Same audit rule as loadTable: the users come from the history, and both times are set to
		// now.
		AuditHistory auditHistory = column.getAuditHistory();
		if (auditHistory != null) {
			Calendar calender = Calendar.getInstance();
			dbColumn.setCreatedBy(auditHistory.getCreatedBy());
			dbColumn.setCreatedDatetime(calender);
			dbColumn.setLastModifiedBy(auditHistory.getLastModifiedBy());
			dbColumn.setLastModifiedDatetime(calender);
		}
		dbColumn.setDBDefaultValue(column.getColumnDBDefaultValue());
		dbColumn.setDataDomain(column.getColumnDataDomain());
		dbColumn.setDataStewardName(column.getDataStewardName());
		dbColumn.setDatatype(column.getColumnDatatype());
		dbColumn.setDefinition(column.getColumnDefinition());
		dbColumn.setETLDefaultValue(column.getColumnETLDefaultValue());
		// A null column type defaults to ENTITY_ELEMENT. Otherwise Enum.valueOf needs a
		// DBTable.EntityBaseType constant with exactly the same name and throws
		// IllegalArgumentException if there is none.
		DBTable.EntityBaseType entityType = (column.getColumnType() == null ? DBTable.EntityBaseType.ENTITY_ELEMENT : DBTable.EntityBaseType.valueOf(column.getColumnType().name()));
		dbColumn.setEntityBaseType(entityType);
		dbColumn.setFileStartingPosition(column.getFileStartingPosition());
		dbColumn.setForeignKeyColumnName(column.getForeignKeyColumnName());
		dbColumn.setForeignKeyFlag(column.isForeignKeyFlag());
		dbColumn.setForeignKeyTableName(column.getForeignKeyTableName());
		dbColumn.setIdentityFlag(column.isColumnIdentityFlag());
		dbColumn.setInsertOrder(column.getInsertOrder());
		dbColumn.setIsPublished(column.getStatus());
		dbColumn.setLength(column.getColumnLength());
		dbColumn.setLogicalColumnName(column.getLogicalColumnName());
		dbColumn.setMaximumValue(column.getMaximumValue());
		dbColumn.setMinimumValue(column.getMinimumValue());
		dbColumn.setNaturalKeyFlag(column.isNaturalKeyFlag());
		dbColumn.setNullableFlag(column.isColumnNullableFlag());
		dbColumn.setPercentNullValue(column.getPercentNullValue());
		dbColumn.setPrecision(column.getColumnPrecision());
		dbColumn.setSDIClassificationId(ApplicationUtil.parseInt(column.getSdiClassificationId()));
		dbColumn.setPrimaryKeyFlag(column.isPrimaryKeyFlag());
		dbColumn.setReferenceId(column.getColumnReferenceId());
		dbColumn.setSTCMId(column.getSTCMId());
		dbColumn.setScale(column.getColumnScale());
		dbColumn.setSdiDescription(column.getSDIDescription());
		dbColumn.setSdiFlag(column.isSDIFlag());
		dbColumn.setUsedInGapAnalysis(column.isUsedInGapAnalysis() ? "Y" : "N");
		dbColumn.setUserDefined1(column.getUserDefined1());
		dbColumn.setUserDefined2(column.getUserDefined2());
		dbColumn.setUserDefined3(column.getUserDefined3());
		dbColumn.setUserDefined4(column.getUserDefined4());
		dbColumn.setUserDefined5(column.getUserDefined5());
		dbColumn.setUserDefined6(column.getUserDefined6());
		dbColumn.setUserDefined7(column.getUserDefined7());
		dbColumn.setUserDefined8(column.getUserDefined8());
		dbColumn.setUserDefined9(column.getUserDefined9());
		dbColumn.setUserDefined10(column.getUserDefined10());
		dbColumn.setValid(column.isValid());
		dbColumn.setMetadataSource(column.getMetadataSource());
		dbColumn.setExpandedLogicalName(column.getExpandedLogicalName());
		dbColumn.setElnExpanded(column.isElnExpanded());
		dbColumn.setPhysicalColumnName(column.getPhysicalColumnName());
		dbColumn.setDeclarationPath(column.getDeclarationPath());
		dbColumn.setAssociatedBusinessTerm(column.getAssociatedBusinessTerm());
		dbColumn.setAssociatedBusinessTermId(column.getAssociatedBusinessTermId());
		dbColumn.setExtendedProperties(column.getExtendedProperties());

		return dbColumn;
	}
}
