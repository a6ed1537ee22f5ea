/*
 * Builds Teradata catalog queries from query texts loaded by key and passes them, with upper-cased
 * bind values, to the inherited getTables to fill a new DBEnvironment attached to a DBSystem. When
 * canSkipColumns is set, loadEnvironment filters the table query by schema and table kind and runs
 * once. Otherwise it splits the selected objects into batches and runs one pass per batch, with IN
 * lists of SCHEMA.NAME placeholders. One pooled connection serves every pass and is released at
 * the end.
 */
package com.ads.mm.db.util;

import com.ads.connection.BaseConnectionPool;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSystem;
import com.google.common.collect.Lists;
import com.brivonix.util.QueryReader;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class TeraDataDBUtil extends DBUtil {

	/**
	 * The appended filters begin with a bare condition for the table and column texts and with "
	 * AND (" for the primary key text, so each loaded text must end where such a clause can
	 * follow.
	 */
	public String tableQuery = QueryReader.getDBQuery("com.ads.mm.db.util.teradatadbutil.table");
	public String tblViewColumnQuery = QueryReader.getDBQuery("com.ads.mm.db.util.teradatadbutil.tableviewcolumns");
	public String primaryKeyQuery = QueryReader.getDBQuery("com.ads.mm.db.util.teradatadbutil.primarykeys");
	public String foreignKeyQuery = QueryReader.getDBQuery("com.ads.mm.db.util.teradatadbutil.foreignkeys");
	/**
	 * This is the number of selected objects per pass. It is static, so a limit set through
	 * setBatchLimit stays for later calls on any instance.
	 */
	private static int QUERY_BATCH_LIMIT = 999;

	@Override
	public DBEnvironment loadEnvironment(int systemId, String environmentName, String userId,
			DBHelper dbHelper, boolean canSkipColumns, boolean canSkipComments,
			BaseConnectionPool pool, List<String> selectedTables, List<String> selectedViews,
			List<String> selectedSynonyms, List<String> selectedObjectsList) {

		boolean isSupportRemarks = true;
		boolean remarksAvailable = false;
		boolean isTablesAvailable = false;
		boolean isViewsAvailable = false;
		StringBuilder selectViews = new StringBuilder();

		List<String> _inputSchemas = new LinkedList<>();
		List<String> _inputSynonyms = new LinkedList<>();
		List<String> _inputforeignKeys = new LinkedList<>();
		List<String> _inputObjectTypes = new LinkedList<>();
		// The built SQL goes into these locals, so the fields keep the loaded text for a later call.
		String tableQuery = this.tableQuery;
		String tblViewColumnQuery = this.tblViewColumnQuery;
		String primaryKeyQuery = this.primaryKeyQuery;
		String foreignKeyQuery = this.foreignKeyQuery;
		StringBuilder _tabQryBuilder = new StringBuilder(tableQuery);
		StringBuilder _tblColQryBuilder = new StringBuilder(tblViewColumnQuery);
		StringBuilder _primaryKeyQryBuilder = new StringBuilder(primaryKeyQuery);
		boolean continueLooping = true;
		// The connection is taken before the try, so the finally block only releases one that was
		// obtained, whether loading succeeds or throws.
		Connection con = pool.getConnection();
		try {
		boolean useConnection = true;

		// Only a positive helper limit replaces the batch size; zero or negative keeps the current
		// one.
		if (dbHelper.getQueryBatchLimit() > 0) {
			setBatchLimit(dbHelper);
		}

		DBSystem dbSystem = new DBSystem(systemId);
		DBEnvironment dbEnvironment = new DBEnvironment(environmentName);
		dbEnvironment.setRefreshedBy(userId);
		dbEnvironment.setDatabseType(dbHelper.getDatabaseType().toString());
		dbSystem.addEnvironment(dbEnvironment);

		// Null means no schema filter, which is the case for an empty setting or "All" in any
		// case; otherwise the comma-separated names are split.
		String[] selectedSchemas = ((!"".equals(dbHelper.getDatabaseSchema())) && (!"All".equalsIgnoreCase(dbHelper.getDatabaseSchema())))
				? dbHelper.getDatabaseSchema().split(",") : null;

		String userName = "";
		// Restrict the table query to the selected schemas
		if(selectedSchemas != null && selectedSchemas.length > 0 && canSkipColumns) {	
			// For "sales, hr" this appends " ( UPPER(DATABASENAME)  in (? , ? )) " and binds SALES
			// and HR. The last name closes both parentheses.
			_tabQryBuilder.append(" ( UPPER(DATABASENAME)  in (");
			for (int i = 0; i < selectedSchemas.length; i++) {
				userName = selectedSchemas[i].trim().toUpperCase();
				_tabQryBuilder.append("?");
				_inputSchemas.add(userName);

				if (i < selectedSchemas.length - 1) {
					_tabQryBuilder.append(" , ");
				} else if (i == selectedSchemas.length - 1) {
					_tabQryBuilder.append(" )) ");
				}

			}
		}

		// With both tables and views read, this adds " UPPER(TABLEKIND) IN ('T','O','V')".
		// Clearing continueLooping makes the do-while run exactly once.
		if (canSkipColumns) {
			if (selectedSchemas != null && selectedSchemas.length > 0) {
				_tabQryBuilder.append(" AND ");
			}

			_tabQryBuilder.append(" UPPER(TABLEKIND) IN (");

			if (dbHelper.isReadTables()) {
				_tabQryBuilder.append("'T','O'");
			}
			if (dbHelper.isReadViews()) {
				if (dbHelper.isReadTables()) {

					_tabQryBuilder.append(",");
				}
				_tabQryBuilder.append("'V'");
			}
			
			_tabQryBuilder.append(")");
			continueLooping = false;
		}

		// With 2500 objects and a limit of 999, the batches hold 999, 999 and 502 objects. A null
		// selection gives no batches.
		List<List<String>> subLists = selectedObjectsList != null ? Lists.partition(selectedObjectsList, QUERY_BATCH_LIMIT) : new ArrayList<>();
		int count = 0;

		// In object mode, the pass after the last batch breaks out before getTables. With no
		// selected objects, getTables is never called and the bare environment is returned.
		do {
			List<String> _inputTables = new ArrayList<>();
			List<String> _inputPrimaryKeys = new ArrayList<>();
			List<String> _inputTableColumns = new ArrayList<>();

			// The queries are reloaded from the query store on each pass because the previous pass
			// overwrote them with finished SQL.
			if (!canSkipColumns) {
				tableQuery = QueryReader.getDBQuery("com.ads.mm.db.util.teradatadbutil.table");
				tblViewColumnQuery = QueryReader.getDBQuery("com.ads.mm.db.util.teradatadbutil.tableviewcolumns");
				primaryKeyQuery = QueryReader.getDBQuery("com.ads.mm.db.util.teradatadbutil.primarykeys");
				foreignKeyQuery = QueryReader.getDBQuery("com.ads.mm.db.util.teradatadbutil.foreignkeys");
				_tabQryBuilder = new StringBuilder(tableQuery);
				_tblColQryBuilder = new StringBuilder(tblViewColumnQuery);
				_primaryKeyQryBuilder = new StringBuilder(primaryKeyQuery);

				_tabQryBuilder.append(" (  UPPER(TRIM(DATABASENAME)||'.'||TRIM(TABLENAME)) IN (");
				_tblColQryBuilder.append(" (  UPPER(TRIM(DATABASENAME)||'.'||TRIM(TABLENAME)) IN (");
				_primaryKeyQryBuilder.append(" AND ( UPPER(TRIM(DATABASENAME)||'.'||TRIM(TABLENAME)) IN (");

				String tableNameStr = "";
				String schemaName = "";
				// count indexes the next batch. With three batches, passes one to three take
				// indexes 0 to 2, and the fourth pass finds none and stops.
				List<String> subList = subLists.size() > count ? subLists.get(count) : null;
				if (subList == null || subList.isEmpty()) {
					continueLooping = false;
					break;
				} else {
					count++;
				}

				// Each selected object has the form "NAME (SCHEMA)", views are marked with "(VIEW)"
				for (String selectedObj : subList) {
					tableNameStr = "";
					if (selectedObj.contains("(VIEW)")) {
						// The name is the text before the first "(" and the schema is the text
						// between the first "(" and the first ")". For example, "ORDERS (SALES)"
						// binds "SALES.ORDERS".
						tableNameStr = selectedObj.substring(0, selectedObj.indexOf("(")).trim();// remove view
						schemaName = selectedObj.substring(selectedObj.indexOf("(") + 1, selectedObj.indexOf(")")).trim();
						selectViews.append(tableNameStr).append("\n");

						_tabQryBuilder.append("?").append(",");
						_inputTables.add(String.join("", schemaName, ".", tableNameStr));

						_primaryKeyQryBuilder.append("?").append(",");
						_inputPrimaryKeys.add(String.join("", schemaName, ".", tableNameStr));

						_tblColQryBuilder.append("?").append(",");
						_inputTableColumns.add(String.join("", schemaName, ".", tableNameStr));
						isViewsAvailable = true;

					} else {
						tableNameStr = selectedObj.substring(0, selectedObj.indexOf("(")).trim();
						schemaName = selectedObj.substring(selectedObj.indexOf("(") + 1, selectedObj.indexOf(")")).trim();

						_tabQryBuilder.append("?").append(",");
						_inputTables.add(String.join("", schemaName, ".", tableNameStr));

						_tblColQryBuilder.append("?").append(",");
						_inputTableColumns.add(String.join("", schemaName, ".", tableNameStr));

						_primaryKeyQryBuilder.append("?").append(",");
						_inputPrimaryKeys.add(String.join("", schemaName, ".", tableNameStr));

						isTablesAvailable = true;
					}
				}

				tableQuery = _tabQryBuilder.toString();
				tblViewColumnQuery = _tblColQryBuilder.toString();
				primaryKeyQuery = _primaryKeyQryBuilder.toString();

				// This drops the trailing comma and closes the IN list; the " )" appended next
				// closes the group opened before UPPER. Two objects give "IN (?,? )  )".
				_tabQryBuilder = new StringBuilder(
						tableQuery.substring(tableQuery.length() - 1).equalsIgnoreCase(",") ? tableQuery.substring(0, tableQuery.length() - 1) + " ) " : tableQuery);
				_tblColQryBuilder = new StringBuilder(
						tblViewColumnQuery.substring(tblViewColumnQuery.length() - 1).equalsIgnoreCase(",") ? tblViewColumnQuery.substring(0, tblViewColumnQuery.length() - 1) + " ) " : tblViewColumnQuery);
				_primaryKeyQryBuilder = new StringBuilder(
						primaryKeyQuery.substring(primaryKeyQuery.length() - 1).equalsIgnoreCase(",") ? primaryKeyQuery.substring(0, primaryKeyQuery.length() - 1) + " ) " : primaryKeyQuery);

				_tabQryBuilder.append(" )");
				_tblColQryBuilder.append(" )");
				_primaryKeyQryBuilder.append(" )");
				_tblColQryBuilder.append(" ORDER BY DATABASENAME, TABLENAME, ColumnId");

				// If no pass so far has seen a table, foreignKeyQuery is sent as null.
				// primaryKeyQuery is set again from its builder just below.
				if (!isTablesAvailable) {
					primaryKeyQuery = null;
					foreignKeyQuery = null;
				}
			}

			// In schema mode only the table builder was extended, so the column and primary key
			// queries go out as loaded.
			tableQuery = _tabQryBuilder.toString();
			tblViewColumnQuery = _tblColQryBuilder.toString();
			primaryKeyQuery = _primaryKeyQryBuilder.toString();

			// isSupportRemarks is always true, so remarks follow canSkipComments.
			remarksAvailable = canSkipComments && isSupportRemarks;
			dbHelper.setSelectedViewsString(selectViews);
			DBUtilQueryInputVo dbUtilQueryInputVo = new DBUtilQueryInputVo();
			// Upper-casing the binds matches the UPPER(...) expressions in the SQL. The synonym,
			// object type and foreign key lists stay empty here.
			dbUtilQueryInputVo.setTables(_inputTables.stream().map(String::toUpperCase).collect(Collectors.toList()));
			dbUtilQueryInputVo.setSchemas(_inputSchemas.stream().map(String::toUpperCase).collect(Collectors.toList()));
			dbUtilQueryInputVo.setObjectTypes(_inputObjectTypes.stream().map(String::toUpperCase).collect(Collectors.toList()));
			dbUtilQueryInputVo.setSynonyms(_inputSynonyms.stream().map(String::toUpperCase).collect(Collectors.toList()));
			dbUtilQueryInputVo.setPrimaryKeyObjects(_inputPrimaryKeys.stream().map(String::toUpperCase).collect(Collectors.toList()));
			dbUtilQueryInputVo.setForeignKeyObjects(_inputforeignKeys.stream().map(String::toUpperCase).collect(Collectors.toList()));
			dbUtilQueryInputVo.setViewTableColumns(_inputTableColumns.stream().map(String::toUpperCase).collect(Collectors.toList()));
			// Each pass hands the environment returned by the previous pass back in and keeps the
			// result.
			dbEnvironment = getTables(dbEnvironment, userId, tableQuery, tblViewColumnQuery, null, primaryKeyQuery,
					foreignKeyQuery, pool, con, useConnection, canSkipColumns, remarksAvailable, null, null, 
					selectedTables, selectedViews, selectedSynonyms, dbHelper, dbUtilQueryInputVo);
		} while (continueLooping);
		return dbEnvironment;
		} finally {
			pool.release(con);
		}
	}

	@Override
	public Map<String, String> loadSchemas(BaseConnectionPool pool, String selectedSchemas) {
		String schemaQuery = QueryReader.getDBQuery("com.ads.mm.db.util.teradatadbutil.schema");
		Map<String, String> schemaMap = getSchemas(pool, schemaQuery, selectedSchemas);
		return schemaMap;
	}

	public static void setBatchLimit(DBHelper helper) {
		TeraDataDBUtil.QUERY_BATCH_LIMIT = helper.getQueryBatchLimit();
	}

	@Override
	public DBEnvironment getSdiDetails(BaseConnectionPool pool, DBEnvironment dbEnvironment) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

}
