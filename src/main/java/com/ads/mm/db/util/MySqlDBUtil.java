/*
 * Builds the MySQL metadata queries for one environment load and hands them, with their bind
 * values, to the inherited getTables. The four SQL texts are loaded into fields once per instance,
 * and each call copies them into builders. When canSkipColumns is true, the table query is
 * filtered by schema and object type for a catalog listing. Otherwise the table, column and
 * primary-key queries are narrowed to the chosen objects. Each appended placeholder list is sized
 * from the list that later carries its values, so the SQL and the DBUtilQueryInputVo stay in step.
 * Schema listing and SDI details are not supported here.
 */
package com.ads.mm.db.util;

import com.ads.connection.BaseConnectionPool;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSystem;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MySqlDBUtil extends DBUtil {

	public String tableQuery = QueryReader.getDBQuery("com.ads.mm.db.util.mysqldbutil.table");

	public String tblViewColumnQuery = QueryReader.getDBQuery("com.ads.mm.db.util.mysqldbutil.tableviewcolumns");

	public String primaryKeyQuery = QueryReader.getDBQuery("com.ads.mm.db.util.mysqldbutil.primarykeys");

	public String foreignKeyQuery = QueryReader.getDBQuery("com.ads.mm.db.util.mysqldbutil.foreignkeys");

	@Override
	public DBEnvironment loadEnvironment(int systemId, String environmentName, String userId, DBHelper dbHelper,
			boolean canSkipColumns, boolean canSkipComments, BaseConnectionPool pool, List<String> selectedTables,
			List<String> selectedViews, List<String> selectedSynonyms, List<String> selectedObjectsList) {

		// isSupportRemarks is fixed at true, so remarksAvailable ends up equal to canSkipComments.
		boolean isSupportRemarks = true;
		boolean remarksAvailable = false;

		// These lists hold the bind values for the placeholders added below, in order. In this
		// class _inputSynonyms and _inputForiegnKeys are never filled, so they reach getTables
		// empty.
		List<String> _inputSchemas = new LinkedList<String>();
		List<String> _inputTables = new LinkedList<String>();
		List<String> _inputObjectTypes = new LinkedList<String>();
		List<String> _inputSynonyms = new LinkedList<String>();
		List<String> _inputPrimaryKeys = new LinkedList<String>();
		List<String> _inputForiegnKeys = new LinkedList<String>();
		List<String> _inputTableColumns = new LinkedList<String>();

		StringBuilder tableQueryBuilder = new StringBuilder(tableQuery);
		StringBuilder tblViewColumnQueryBuilder = new StringBuilder(tblViewColumnQuery);
		StringBuilder primaryKeyQueryBuilder = new StringBuilder(primaryKeyQuery);
		StringBuilder foreignKeyQueryBuilder = new StringBuilder(foreignKeyQuery);

		// The environment is attached to a new DBSystem for this system id, but only the
		// environment is returned.
		DBSystem dbSystem = new DBSystem(systemId);

		DBEnvironment dbEnvironment = new DBEnvironment(environmentName);
		dbEnvironment.setRefreshedBy(userId);
		dbEnvironment.setDatabseType(dbHelper.getDatabaseType().toString());
		dbSystem.addEnvironment(dbEnvironment);

		String datebaseName = dbHelper.getDatabaseName();

		// The schema filter opens the WHERE clause when a database name is present; otherwise the
		// later UPPER(TABLE_TYPE) filter opens it.
		if (datebaseName != null && datebaseName.trim().length() > 0 && canSkipColumns) {
			tableQueryBuilder.append(" WHERE UPPER(TABLE_SCHEMA) = ?");
			// The name is trimmed and uppercased to match the UPPER(TABLE_SCHEMA) comparison.
			_inputSchemas.add(datebaseName.trim().toUpperCase());
		}

		if (canSkipColumns) {
			// BASE TABLE and VIEW are the TABLE_TYPE values MySQL's information_schema uses for
			// tables and views.
			if (dbHelper.isReadTables())
				_inputObjectTypes.add("BASE TABLE");
			if (dbHelper.isReadViews())
				_inputObjectTypes.add("VIEW");

			// With database "shop" and both read flags set, the query gains WHERE
			// UPPER(TABLE_SCHEMA) = ? AND UPPER(TABLE_TYPE) IN (two placeholders), bound to SHOP,
			// BASE TABLE and VIEW.
			tableQueryBuilder.append(_inputSchemas.isEmpty() ? " WHERE" : " AND").append(" UPPER(TABLE_TYPE) IN (")
					.append(ApplicationUtil.concateStringWithSameValues("?", _inputObjectTypes.size())).append(")");
		}

		if (!canSkipColumns) {
			// An entry ending in "(VIEW)" is cut at its first "(" to get the view name; any other
			// entry is used whole as a table name. With database "shop", ["orders", "v1(VIEW)"]
			// gives tables and columns [SHOP.ORDERS, SHOP.V1] and primary keys [SHOP.ORDERS],
			// because views have no primary keys.
			selectedObjectsList.stream().forEach(selectedObj -> {
				if (selectedObj.contains("(VIEW)")) {
					String view = selectedObj.substring(0, selectedObj.indexOf("("));
					_inputTables.add(String.join("", datebaseName, ".", view).toUpperCase());
					_inputTableColumns.add(String.join("", datebaseName, ".", view).toUpperCase());
				} else {
					String table = selectedObj;
					_inputTables.add(String.join("", datebaseName, ".", table).toUpperCase());
					_inputTableColumns.add(String.join("", datebaseName, ".", table).toUpperCase());
					_inputPrimaryKeys.add(String.join("", datebaseName, ".", table).toUpperCase());
				}
			});

			// Each clause is added only when its list has values, so an empty selection leaves
			// that query unfiltered.
			if (!_inputTables.isEmpty())
				tableQueryBuilder.append(" WHERE UPPER(CONCAT(TABLE_SCHEMA, '.', TABLE_NAME)) IN (")
						.append(ApplicationUtil.concateStringWithSameValues("?", _inputTables.size())).append(") ");

			if (!_inputTableColumns.isEmpty())
				tblViewColumnQueryBuilder.append(" WHERE UPPER(CONCAT(TABLE_SCHEMA, '.', TABLE_NAME)) IN (")
						.append(ApplicationUtil.concateStringWithSameValues("?", _inputTableColumns.size()))
						.append(") ");

			// This clause opens with AND, while the table and column clauses open with WHERE.
			if (!_inputPrimaryKeys.isEmpty())
				primaryKeyQueryBuilder.append(" AND UPPER(CONCAT(t.TABLE_SCHEMA, '.', t.TABLE_NAME)) IN (")
						.append(ApplicationUtil.concateStringWithSameValues("?", _inputPrimaryKeys.size())).append(") ");
		}

		// ORDER BY is appended after every filter in both modes, so it always closes the column
		// and foreign-key SQL.
		tblViewColumnQueryBuilder.append(" ORDER BY TABLE_NAME, ORDINAL_POSITION");
		foreignKeyQueryBuilder.append(" ORDER BY table_name, column_name");

		if (canSkipComments && isSupportRemarks) {
			remarksAvailable = true;
		}

		// The built SQL goes into locals, so the fields keep the loaded text for a second call on
		// the same instance.
		String tableQuery = tableQueryBuilder.toString();
		String tblViewColumnQuery = tblViewColumnQueryBuilder.toString();
		String primaryKeyQuery = primaryKeyQueryBuilder.toString();
		String foreignKeyQuery = foreignKeyQueryBuilder.toString();

		DBUtilQueryInputVo dbUtilQueryInputVo = new DBUtilQueryInputVo();

		dbUtilQueryInputVo.setTables(_inputTables);
		dbUtilQueryInputVo.setSchemas(_inputSchemas);
		dbUtilQueryInputVo.setObjectTypes(_inputObjectTypes);
		dbUtilQueryInputVo.setSynonyms(_inputSynonyms);
		dbUtilQueryInputVo.setPrimaryKeyObjects(_inputPrimaryKeys);
		dbUtilQueryInputVo.setForeignKeyObjects(_inputForiegnKeys);
		dbUtilQueryInputVo.setViewTableColumns(_inputTableColumns);

		// The synonym column query is passed as null, since MySQL objects here are only tables and
		// views.
		dbEnvironment = getTables(dbEnvironment, userId, tableQuery, tblViewColumnQuery, null, primaryKeyQuery,
				foreignKeyQuery, pool, canSkipColumns, remarksAvailable, null, null, selectedTables, selectedViews,
				selectedSynonyms, dbHelper, dbUtilQueryInputVo);

		return dbEnvironment;
	}

	@Override
	public Map<String, String> loadSchemas(BaseConnectionPool pool, String selectedSchemas) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public DBEnvironment getSdiDetails(BaseConnectionPool pool, DBEnvironment dbEnvironment) {
		throw new UnsupportedOperationException("Not supported yet.");
	}
}
