/*
 * Reads table, view and synonym metadata over JDBC and turns it into a DBSystem, DBEnvironment and
 * DBSchema tree. loadEnvironment opens a system connection and calls getAllTableAttributes once
 * per object type, storing each result map on the helper. It then closes the connection, builds
 * the model objects and passes each map to loadTableColumnData, which adds DBTable objects to the
 * static schema field. getAllTableAttributes combines primary keys, imported keys and column rows,
 * and can replace column defaults with comments from getCommentsForTable. loadTableColumnData
 * writes into whichever schema the shared static field holds, so that field must be set first.
 */
package com.ads.mm.db.util;

import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSchema;
import com.ads.mm.db.dao.DBSystem;
import com.ads.mm.db.dao.DBTable;
import com.brivonix.systemmanager.dataloading.AttributeMetaData;
import com.brivonix.systemmanager.dataloading.MetaDataLoader;
import com.brivonix.systemmanager.dataloading.MetaDataLoadingHelper;
import com.brivonix.systemmanager.dataloading.SynonymHelper;
import com.brivonix.util.ADSConnectionPool;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.jdbc.OracleConnection;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AccessUtil {

	/**
	 * Shared by every caller. loadEnvironment replaces it with a new schema on each run, and
	 * loadTableColumnData adds tables to it, so if it is still null when loadTableColumnData runs,
	 * addTable throws NullPointerException.
	 */
	private static DBSchema schema = null;
	
	private final static Logger logger=LogManager.getLogger(AccessUtil.class);

	public static DBSchema getSchema() {
		return schema;
	}

	public static void setSchema(DBSchema schema) {
		AccessUtil.schema = schema;
	}

	/**
	 * All metadata queries finish while the connection is open. The model is built only after the
	 * finally block closes it, using the maps already read. Any failure is logged and rethrown, so
	 * no environment is returned.
	 */
	public static DBEnvironment loadEnvironment(int sysId, String systemEnv,
			 String userId, String saveFilePath, boolean skipColumns,
			List selectedTablesList, MetaDataLoadingHelper mdlh) throws Exception {
		String typeT = "TABLE";
		String typeV = "VIEW";
		String typeS = "SYNONYM";
		String systemId = String.valueOf(sysId);
		String accessFilePath = saveFilePath;
		List<SynonymHelper> synonymNamesList = mdlh.getSynonymsList();
		Map<String, List<AttributeMetaData>> mapT = null;
		Map<String, List<AttributeMetaData>> mapV = null;
		Map<String, List<AttributeMetaData>> mapS = null;
		Connection sysCon = null;

		try {
			MetaDataLoader metaDataLoader = new MetaDataLoader();
			sysCon = metaDataLoader.getSystemConnection(systemId, systemEnv,
					accessFilePath);
			mdlh.setConnection(sysCon);

			// Oracle synonyms are excluded from the metadata calls during the table and view
			// passes so that synonyms are not mixed in with them. They are switched back on only
			// for the synonym pass.
			if (sysCon instanceof OracleConnection) {
				((OracleConnection) sysCon).setIncludeSynonyms(false);
			}

			// The table and view passes run before setIsSynonym(true) below. That flag makes
			// getAllTableAttributes cast each list entry to SynonymHelper instead of String.
			mapT = getAllTableAttributes(mdlh, typeT, skipColumns);
			mdlh.setMapT(mapT);
			mapV = getAllTableAttributes(mdlh, typeV, skipColumns);
			mdlh.setMapV(mapV);

			if (synonymNamesList != null && synonymNamesList.size() > 0) {
				if (sysCon instanceof OracleConnection) {
					((OracleConnection) sysCon).setIncludeSynonyms(true);
				}
			}

			// mapS stays null when no synonyms are listed, so no SYNONYM tables are loaded.
			if (synonymNamesList != null && synonymNamesList.size() > 0) {
				mdlh.setIsSynonym(true);
				mapS = getAllTableAttributes(mdlh, typeS, skipColumns);
				mdlh.setMapS(mapS);
			}
		}

		catch (Exception e) {
			logger.error("Error occured while insertSelectedTabs()",e);
			throw e;
		} finally {
			if (sysCon != null) {
				try{
					sysCon.close();
				}catch (Exception e) {
					logger.error(e.getMessage(),e);
				}
			}
		}

		DBSystem dbSystem = new DBSystem(Integer.parseInt(systemId));
		dbSystem.setSystemName(mdlh.getSysName());

		DBEnvironment dbEnvironment = new DBEnvironment(systemEnv);
		dbEnvironment.setEnvironmentName(mdlh.getSystemEnv());
		dbEnvironment.setEnvironmentType(DBEnvironment.DatabaseType.Access);
		dbEnvironment.setRefreshedBy(userId);

		// A fresh schema replaces the shared one. The loadTableColumnData calls below fill it.
		schema = new DBSchema("DefaultSchema");

		dbEnvironment.addSchema(schema);
		dbSystem.addEnvironment(dbEnvironment);

		// getAllTableAttributes always returns a map, so in practice only mapS can be null here.
		if (mapT != null) {
			loadTableColumnData(mdlh, mapT, DBTable.TableType.TABLE, skipColumns,
					selectedTablesList);
		}
		if (mapV != null) {
			loadTableColumnData(mdlh, mapV, DBTable.TableType.VIEW, skipColumns,
					selectedTablesList);
		}
		if (mapS != null) {
			loadTableColumnData(mdlh, mapS, DBTable.TableType.SYNONYM, skipColumns,
					selectedTablesList);
		}
		return dbEnvironment;
	}

	/**
	 * Selection names carry a type suffix: tables are matched by bare name, views by "name (VIEW)"
	 * and synonyms by "name (SYNONYM)". For example, with skipColumns false and the list ["EMP",
	 * "V1 (VIEW)"], table EMP and view V1 are kept and table DEPT is skipped. With skipColumns
	 * true every entry is kept, and the selected ones get the checked existence marker. A null
	 * list filters nothing and checks nothing.
	 */
	public static void loadTableColumnData(MetaDataLoadingHelper mdl,
			Map<String, List<AttributeMetaData>> tableMap,
			DBTable.TableType tableType, boolean skipColumns,
			List selectedTablesList) {

		for (Map.Entry<String, List<AttributeMetaData>> tableName : tableMap
				.entrySet()) {
			String existanceFlag = "";

			// when columns are loaded, only the selected tables are kept
			switch (tableType) {
			case TABLE:
				if (!skipColumns && selectedTablesList != null
						&& !selectedTablesList.contains(tableName.getKey())) {
					continue;
				}
				break;
			case VIEW:
				if (!skipColumns
						&& selectedTablesList != null
						&& !selectedTablesList.contains(tableName.getKey()
								+ " (VIEW)")) {
					continue;
				}
				break;
			case SYNONYM:
				if (!skipColumns
						&& selectedTablesList != null
						&& !selectedTablesList.contains(tableName.getKey()
								+ " (SYNONYM)")) {
					continue;
				}
				break;
			default:
					break;
			}
			
			// when columns are skipped, selected tables are marked as checked
			if (skipColumns && selectedTablesList != null && selectedTablesList.contains(tableName.getKey()
					+ (tableType == DBTable.TableType.VIEW ? " (VIEW)"
							: tableType == DBTable.TableType.SYNONYM ? " (SYNONYM)" : "")) ) {
				existanceFlag = "checked=\"1\" ";
			}else{
				existanceFlag = "";
			}

			// For synonyms the key is "owner.name", so the DBTable name includes the owner.
			List<AttributeMetaData> tableList = tableMap.get(tableName.getKey());
			
			DBTable table = new DBTable(tableName.getKey());
			table.setTableType(tableType);
			// One Calendar instance serves as both timestamps for the table and for all of its
			// columns, so all of these times are identical.
			Calendar calendar = Calendar.getInstance();
			table.setCreatedDateTime(calendar);
			table.setLastModifiedDateTime(calendar);

			table.setCreatedBy(mdl.getLoginUser());
			table.setLastModifiedBy(mdl.getLoginUser());
			table.setExistence(existanceFlag);

			// The column loop is skipped when skipColumns is true, so a null column list is never
			// iterated in that case.
			if (!skipColumns) {
				for (AttributeMetaData colData : tableList) {
					DBColumn column = new DBColumn();
					column.setColumnName(colData.getAttrName());
					column.setDatatype(colData.getAttrType());
					column.setLength(colData.getAttrSize());
					column.setNullableFlag(colData.isNullableFlag());
					column.setIdentityFlag(colData.getIdentityFlag()
							.equalsIgnoreCase("Y"));
					column.setDefinition(colData.getColumnDef());
					// The numbers are turned into strings, for example precision 10 becomes "10".
					column.setPrecision(colData.getPrecision() + "");
					column.setScale(colData.getScale() + "");
					column.setPrimaryKeyFlag(colData.getPrimaryKeyFlag()
							.equalsIgnoreCase("Y"));
					column.setForeignKeyFlag(colData.getForeignKeyFlag()
							.equalsIgnoreCase("Y"));
					column.setForeignKeyTableName(colData.getFK_TableName());
					column.setForeignKeyColumnName(colData.getFK_ColumnName());
					column.setForeignKeyFlag(colData.getForeignKeyFlag()
							.equalsIgnoreCase("Y"));
					column.setCreatedDatetime(calendar);
					column.setLastModifiedDatetime(calendar);
					column.setCreatedBy(mdl.getLoginUser());
					column.setLastModifiedBy(mdl.getLoginUser());
					table.addColumn(column);
				}
			}

			schema.addTable(table);

		}
	}

	/**
	 * Returns a map from each table key to its column metadata. On any exception the error is
	 * logged, and the tables finished before the failure are returned.
	 */
	private static Map<String, List<AttributeMetaData>> getAllTableAttributes(
			MetaDataLoadingHelper mdlh, String dtype, boolean skipColumns) {

		Map<String, List<AttributeMetaData>> allAttributes = new HashMap<String, List<AttributeMetaData>>();
		Connection con = mdlh.getConnection();
		List allTables = null;

		if (dtype.equalsIgnoreCase("TABLE")) {
			allTables = mdlh.getTableNamesList();
		} else if (dtype.equalsIgnoreCase("VIEW")) {
			allTables = mdlh.getViewNamesList();
		} else if (dtype.equalsIgnoreCase("SYNONYM")) {
			allTables = mdlh.getSynonymsList();
		} else {
			throw new RuntimeException(
					"allTables Object Not Found in getAllTableAttributes");
		}

		// This flag decides whether list entries are SynonymHelper objects or plain strings, so it
		// must match the list chosen above.
		boolean isSynonyms = mdlh.isIsSynonym();
		boolean importColComments = mdlh.isImportColComments();
		String dbType = mdlh.getDataBaseType();
		String schemaName = null;

		// nullableFlag and identityFlag live outside the loops, so their values carry over between
		// columns and tables.
		boolean nullableFlag = false;

		int indexOfDot = -1;
		String identityFlag = "";

		ResultSet importedKeys = null;
		ResultSet rs = null;

		try {
			DatabaseMetaData dbm = con.getMetaData();
			int j = 0;
			for (j = 0; j < allTables.size(); j++) {
				String tableName = "";
				String completeTableName = "";

				if (isSynonyms) {
					SynonymHelper sh = (SynonymHelper) allTables.get(j);
					tableName = sh.getSynonymName();
					// Synonyms are keyed as "owner.name". The metadata calls use the bare
					// name, filtered by the synonym owner as schema.
					completeTableName = sh.getSynonymOwner() + "." + tableName;
					schemaName = sh.getSynonymOwner();
				} else {
					completeTableName = tableName = (String) allTables.get(j);
				}

				// The null placed here is replaced by the column list at the end of this
				// iteration. It stays only if an exception stops the loop before then.
				if (skipColumns) {
					allAttributes.put(completeTableName, null);
				}

				Map<String, String> col_FK_Map = new HashMap<String, String>();
				ArrayList<String> alPrimaryKeys = new ArrayList<String>();

				if (!isSynonyms) {
					// The text is split at the last dot: "dbo.Orders" gives schema "dbo" and table
					// "Orders", and "a.b.c" gives schema "a.b" and table "c". With no dot the
					// schema is null, which in JDBC means the schema does not narrow the search.
					indexOfDot = tableName.lastIndexOf(".");
					if (indexOfDot != -1) {
						schemaName = tableName.substring(0, indexOfDot);
						tableName = tableName.substring(indexOfDot + 1);
					} else {
						schemaName = null;
					}
				}
				// getting all primary keys from each table
				 
					try{
						 // If this lookup fails, alPrimaryKeys stays empty and every column gets
						 // primary key flag "N". Names are lowercased so the check at the primary
						 // key flag ignores case.
						 rs = dbm.getPrimaryKeys(null, schemaName, tableName);
						 String str = null;
						while (rs.next()) {
							  str = rs.getString("COLUMN_NAME");
							
							alPrimaryKeys.add((str!=null) ? str.toLowerCase() : "");
						}
						ADSConnectionPool.release(rs);
					}catch(SQLException e) {
						// primary key lookup failures are ignored
					}
					
				

				// For Sybase the imported keys are not read, so every column gets foreign key flag
				// "N".
				if (!dbType.equalsIgnoreCase("sybase")) {

					// collect foreign key columns and the columns they reference
					importedKeys = dbm.getImportedKeys(null, schemaName,
							tableName);
					while (importedKeys.next()) {
						// The key is the lowercased foreign key column and the value is
						// "PKTABLE:PKCOLUMN". For example, DEPT_ID referencing DEPT.ID is stored
						// as "dept_id" → "DEPT:ID", which the split below turns back into DEPT and
						// ID. A second reference from the same column overwrites the first.
						col_FK_Map.put(importedKeys.getString("FKCOLUMN_NAME")
								.toLowerCase(), importedKeys
								.getString("PKTABLE_NAME")
								+ ":"
								+ importedKeys.getString("PKCOLUMN_NAME"));
					}
					ADSConnectionPool.release(importedKeys);
				}

				rs = dbm.getColumns(null, schemaName, tableName, null);
				List<AttributeMetaData> columnDetailsList = new ArrayList<AttributeMetaData>();

				AttributeMetaData attrData = null;
				String columnDef = null;
				HashMap<String, String> hmCC = null;

				// When comments are imported, the comment text takes the place of COLUMN_DEF.
				// Lookups use the exact column name, and a column with no comment gets "".
				if (importColComments) {
					hmCC = getCommentsForTable(con, dbType, tableName,
							schemaName);
				}

				rs.getMetaData().getColumnCount();
				while (rs.next()) {

					String attrName = rs.getString("COLUMN_NAME");

					if (hmCC == null) {
						columnDef = rs.getString("COLUMN_DEF");
					} else {
						columnDef = hmCC.get(attrName);
						if (columnDef == null) {
							columnDef = "";
						}
					}

					String type = rs.getString("TYPE_NAME");
					String colSize = rs.getString("COLUMN_SIZE");
					String remarks = rs.getString("REMARKS");

					// A null or empty size gives 0, and "10" gives 10. Non-numeric text throws
					// NumberFormatException, which ends the whole table loop at the catch below.
					int precision = 0;
					if (colSize != null && !colSize.isEmpty()) {
						precision = Integer.parseInt(colSize);
					}

					// JDBC getInt returns 0 when DECIMAL_DIGITS is SQL NULL.
					int scale = rs.getInt("DECIMAL_DIGITS");

					// If either read fails, for example because IS_AUTOINCREMENT is null, the
					// exception is swallowed. Both flags then keep the previous column's values,
					// or false and "" for the first column.
					try {
						 nullableFlag = rs.getBoolean("NULLABLE");
						identityFlag = rs.getString("IS_AUTOINCREMENT")
								.equalsIgnoreCase("YES") ? "Y" : "N";
					} catch (Exception e) {
					}

					attrData = new AttributeMetaData();
					attrData.setAttrName(attrName);
					attrData.setAttrType(type);
					attrData.setAttrSize(colSize);
					attrData.setRemarks(remarks);
					attrData.setNullableFlag(nullableFlag);
					attrData.setIdentityFlag(identityFlag);
					attrData.setColumnDef(columnDef);
					attrData.setPrecision(precision);
					attrData.setScale(scale);
					attrData.setPrimaryKeyFlag(alPrimaryKeys.contains(
							attrName.toLowerCase()) ? "Y" : "N");
					
					if (col_FK_Map.containsKey(attrName.toLowerCase())) {
						attrData.setForeignKeyFlag("Y");
						attrData.setFK_TableName(col_FK_Map.get(
								attrName.toLowerCase()).split(":")[0]);
						attrData.setFK_ColumnName(col_FK_Map.get(
								attrName.toLowerCase()).split(":")[1]);

					} else {
						attrData.setForeignKeyFlag("N");
					}
					
					columnDetailsList.add(attrData);

				}
				
				allAttributes.put(completeTableName, columnDetailsList);
				ADSConnectionPool.release(rs);
			}


		} catch (NumberFormatException | SQLException exception) {
			logger.error("Exception occured in getAllTableAttributes ",exception);
		} catch (Exception e) {
			logger.error("Exception occured in getAllTableAttributes ",e);
		} finally {
			// These releases cover result sets left open when an exception interrupts a table.
			ADSConnectionPool.release(importedKeys);
			ADSConnectionPool.release(rs);
		}

		return allAttributes;
	}

	/**
	 * Maps column name to comment text for one table. A SQLException is logged and whatever was
	 * collected, possibly nothing, is returned. An unknown dbType throws RuntimeException, which
	 * this method does not catch; getAllTableAttributes then logs it and stops.
	 */
	private static HashMap<String, String> getCommentsForTable(Connection con,
			String dbType, String tableName, String schemaName) throws SQLException {

		HashMap<String, String> hmcc = new HashMap<String, String>();
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String colName = null, colComments = null;

		try {
			// The SQL Server query reads column extended properties for the named table under the
			// dbo schema, binding only the table name.
			if (dbType.equalsIgnoreCase("SQLServer")) {
				if (schemaName == null) {
					schemaName = "schema";
				}
				pstm = con
						.prepareStatement("SELECT CAST([value] AS varchar(max)) as COLUMN_COMMENTS, objname as COLUMN_NAME FROM fn_listextendedproperty (default, 'schema', 'dbo', 'table',? , 'column',default)");
				pstm.setString(1, tableName);
			} else if (dbType.equalsIgnoreCase("Oracle")) {
				pstm = con.prepareStatement("select COMMENTS AS COLUMN_COMMENTS, " +
						"COLUMN_NAME from ALL_COL_COMMENTS WHERE " +
						"TABLE_NAME =?  AND OWNER =?");
				pstm.setString(1, tableName);
				pstm.setString(2, schemaName);
			} else if (dbType.equalsIgnoreCase("MySQL")) {
				pstm = con
						.prepareStatement("select COLUMN_COMMENT AS COLUMN_COMMENTS, "
								+ "COLUMN_NAME from information_schema.columns where "
								+ "TABLE_NAME = ? AND TABLE_SCHEMA = ?");
				pstm.setString(1, tableName);
				pstm.setString(2, schemaName);
			} else if (dbType.equalsIgnoreCase("Teradata")) {
				pstm = con
						.prepareStatement("select commentstring  as COLUMN_COMMENTS, "
								+ "columnname as COLUMN_NAME from dbc.columns where tablename = ?");
				pstm.setString(1, tableName);
			} else if (dbType.equalsIgnoreCase("Pervasive")) {
				pstm = con
						.prepareStatement("select commentstring  as COLUMN_COMMENTS, "
								+ "COLUMN_NAME from dbc.columns where tablename = ?");
				pstm.setString(1, tableName);
			} else {
				throw new RuntimeException(
						"Not reachable prepared statement in getCommentsForTable");
			}

			rs = pstm.executeQuery();
			while (rs.next()) {

				colComments = rs.getString("COLUMN_COMMENTS");
				colName = rs.getString("COLUMN_NAME");

				// A repeated column name overwrites its earlier comment.
				hmcc.put(colName, colComments);
			}

		} catch (SQLException ex) {
			logger.error("Exception Occured during getCommentsForTable ",ex);
		} finally {
			ADSConnectionPool.release(rs, pstm);
		}
		
		return hmcc;
	}


}
