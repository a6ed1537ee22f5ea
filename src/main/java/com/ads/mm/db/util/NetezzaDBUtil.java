/*
 * Builds the Netezza metadata queries for one environment load and passes them, with bind values,
 * to the inherited getTables. The five SQL texts are loaded into fields and copied into local
 * builders on each call. When canSkipColumns is true, the table query is filtered by the schemas
 * from dbHelper and by object type. Otherwise entries like NAME(SCHEMA) are split into SCHEMA.NAME
 * keys that narrow the table, column, synonym and key queries. The key queries are passed as null
 * when no table was chosen, and the synonym column query when no synonym was chosen. loadSchemas
 * reads its own schema query and delegates to getSchemas.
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

public class NetezzaDBUtil extends DBUtil {

	public String tableQuery = QueryReader.getDBQuery("com.ads.mm.db.util.netezzadbutil.table");

	public String tblViewColumnQuery = QueryReader.getDBQuery("com.ads.mm.db.util.netezzadbutil.tableviewcolumns");

	public String synonymColumnQuery = QueryReader.getDBQuery("com.ads.mm.db.util.netezzadbutil.synonymcolumns");

	public String primaryKeyQuery = QueryReader.getDBQuery("com.ads.mm.db.util.netezzadbutil.primarykeys");

	public String foreignKeyQuery = QueryReader.getDBQuery("com.ads.mm.db.util.netezzadbutil.foreignkeys");

	@Override
	public DBEnvironment loadEnvironment(int systemId, String environmentName, String userId, DBHelper dbHelper,
			boolean canSkipColumns, boolean canSkipComments, BaseConnectionPool pool, List<String> selectedTables,
			List<String> selectedViews, List<String> selectedSynonyms, List<String> selectedObjectsList) {

		// isSupportRemarks is always true, so remarksAvailable simply follows canSkipComments.
		boolean isSupportRemarks = true;
		boolean remarksAvailable = false;
		boolean isTablesAvailable = false;
		boolean isSynonymsAvailable = false;

		List<String> _inputSchemas = new LinkedList<String>();
		List<String> _inputTables = new LinkedList<String>();
		List<String> _inputObjectTypes = new LinkedList<String>();
		List<String> _inputSynonyms = new LinkedList<String>();
		List<String> _inputPrimaryKeys = new LinkedList<String>();
		List<String> _inputForiegnKeys = new LinkedList<String>();
		List<String> _inputTableColumns = new LinkedList<String>();

		DBSystem dbSystem = new DBSystem(systemId);

		DBEnvironment dbEnvironment = new DBEnvironment(environmentName);
		dbEnvironment.setRefreshedBy(userId);
		dbEnvironment.setDatabseType(dbHelper.getDatabaseType().toString());
		dbSystem.addEnvironment(dbEnvironment);

		// An empty setting or "All" (any case) gives null and so no schema filter. "sales, hr"
		// splits into "sales" and " hr", which are trimmed and uppercased later to SALES and HR.
		String selectedSchemas[] = (!"".equals(dbHelper.getDatabaseSchema())
				&& !"All".equalsIgnoreCase(dbHelper.getDatabaseSchema())) ? dbHelper.getDatabaseSchema().split(",")
						: null;
		String selectedSchema = "";

		// The built SQL goes into these locals, so the fields keep the loaded text for a later call.
		String tableQuery = this.tableQuery;
		String tblViewColumnQuery = this.tblViewColumnQuery;
		String synonymColumnQuery = this.synonymColumnQuery;
		String primaryKeyQuery = this.primaryKeyQuery;
		String foreignKeyQuery = this.foreignKeyQuery;
		StringBuilder tableQueryBuilder = new StringBuilder(tableQuery);
		StringBuilder tblViewColumnQueryBuilder = new StringBuilder(tblViewColumnQuery);
		StringBuilder synonymColumnQueryBuilder = new StringBuilder(synonymColumnQuery);
		StringBuilder primaryKeyQueryBuilder = new StringBuilder(primaryKeyQuery);
		StringBuilder foreignKeyQueryBuilder = new StringBuilder(foreignKeyQuery);

		// WHERE is added up front in both modes, and each filter below writes its condition
		// straight after it.
		tableQueryBuilder.append(" WHERE ");
		if (selectedSchemas != null && selectedSchemas.length > 0 && canSkipColumns) {
			for (String currentSchema : selectedSchemas)
				_inputSchemas.add(currentSchema.trim().toUpperCase());

			tableQueryBuilder.append("UPPER(SCHEMA) IN (")
					.append(ApplicationUtil.concateStringWithSameValues("?", _inputSchemas.size())).append(")");
		}

		if (canSkipColumns) {
			if (dbHelper.isReadTables())
				_inputObjectTypes.add("TABLE");
			if (dbHelper.isReadViews())
				_inputObjectTypes.add("VIEW");
			if (dbHelper.isReadSynonyms())
				_inputObjectTypes.add("SYNONYM");

			if (!_inputObjectTypes.isEmpty()) {
				// " AND " joins the type filter only when a schema filter is already present.
				// Without one, the type filter is the first condition after WHERE.
				tableQueryBuilder.append(_inputSchemas.isEmpty() ? " " : " AND ").append("OBJECT_TYPE IN (")
						.append(ApplicationUtil.concateStringWithSameValues("?", _inputObjectTypes.size())).append(")");
			}
		}

		if (!canSkipColumns) {
			// These appends change the query strings, but the builders were copied from them
			// earlier, so the text added here does not reach the builders.
			tableQuery += " AND (";
			tblViewColumnQuery += " AND (";
			synonymColumnQuery += " AND (";
			primaryKeyQuery += " AND (";
			// selectedSchema is always empty here, so the foreign key query gets " (".
			foreignKeyQuery += (selectedSchema != null && selectedSchema.trim().length() > 0) ? " AND (" : " (";

			String schemaName = "";

			// Entries have the form NAME(SCHEMA), NAME(SCHEMA)(VIEW) or NAME(SCHEMA)(SYNONYM)
			for (String selectedObj : selectedObjectsList) {
				// Synonyms are tested first and read their schema up to ")(". Example:
				// "S1(SALES)(SYNONYM)" yields synonym S1, schema SALES and the key SALES.S1.
				// Synonyms go into the table and synonym lists but not the column list, since
				// their columns come from the synonym column query.
				if (selectedObj.contains("(SYNONYM)")) {
					String synonym = selectedObj.substring(0, selectedObj.indexOf("("));
					schemaName = selectedObj.substring(selectedObj.indexOf("(") + 1, selectedObj.indexOf(")("));
					_inputTables.add(String.join("", schemaName.trim(), ".", synonym.trim()).toUpperCase());
					_inputSynonyms.add(String.join("", schemaName.trim(), ".", synonym.trim()).toUpperCase());
					isSynonymsAvailable = true;
				} else if (selectedObj.contains("(VIEW)")) {
					String view = selectedObj.substring(0, selectedObj.indexOf("("));
					// For views and tables the schema ends at the first ")". "ORDERS(SALES)" gives
					// SALES.ORDERS in the table, column, primary-key and foreign-key lists, while
					// "V1(SALES)(VIEW)" adds SALES.V1 only to the table and column lists.
					schemaName = selectedObj.substring(selectedObj.indexOf("(") + 1, selectedObj.indexOf(")"));
					_inputTables.add(String.join("", schemaName.trim(), ".", view.trim()).toUpperCase());
					_inputTableColumns.add(String.join("", schemaName.trim(), ".", view.trim()).toUpperCase());
				} else {
					String table = selectedObj.substring(0, selectedObj.indexOf("("));
					schemaName = selectedObj.substring(selectedObj.indexOf("(") + 1, selectedObj.indexOf(")"));
					_inputTables.add(String.join("", schemaName.trim(), ".", table.trim()).toUpperCase());
					_inputTableColumns.add(String.join("", schemaName.trim(), ".", table.trim()).toUpperCase());
					_inputPrimaryKeys.add(String.join("", schemaName.trim(), ".", table.trim()).toUpperCase());
					_inputForiegnKeys.add(String.join("", schemaName.trim(), ".", table.trim()).toUpperCase());
					isTablesAvailable = true;
				}
			}

			// The SQL side trims and joins SCHEMA and OBJECT_NAME with '.' and then uppercases the
			// result, so it compares with the same SCHEMA.NAME form as the bind values.
			if (!_inputTables.isEmpty())
				tableQueryBuilder.append(" ")
						.append(" UPPER(LTRIM(RTRIM(SCHEMA))||'.'||TRIM(RTRIM(OBJECT_NAME))) IN (")
						.append(ApplicationUtil.concateStringWithSameValues("?", _inputTables.size())).append(") ");

			if (!_inputSynonyms.isEmpty())
				synonymColumnQueryBuilder
						.append(" WHERE UPPER(LTRIM(RTRIM(VS.SCHEMA))||'.'||TRIM(RTRIM(VS.SYNONYM_NAME))) IN (")
						.append(ApplicationUtil.concateStringWithSameValues("?", _inputSynonyms.size())).append(") ");

			if (!_inputTableColumns.isEmpty())
				tblViewColumnQueryBuilder
						.append(" WHERE UPPER(LTRIM(RTRIM(OWNER))||'.'||TRIM(RTRIM(TABLE_NAME))) IN (")
						.append(ApplicationUtil.concateStringWithSameValues("?", _inputTableColumns.size()))
						.append(") ");

			// The key conditions open with AND and carry their own extra parentheses, which close
			// together at "))".
			if (!_inputPrimaryKeys.isEmpty()) {
				primaryKeyQueryBuilder
						.append(" AND (UPPER(LTRIM(RTRIM(SCHEMA))||'.'||TRIM(RTRIM(RELATION))) IN (")
						.append(ApplicationUtil.concateStringWithSameValues("?", _inputPrimaryKeys.size()))
						.append(")) ");
			}

			if (!_inputForiegnKeys.isEmpty()) {
				foreignKeyQueryBuilder
						.append(" AND (UPPER(LTRIM(RTRIM(SCHEMA))||'.'||TRIM(RTRIM(RELATION))) IN (")
						.append(ApplicationUtil.concateStringWithSameValues("?", _inputForiegnKeys.size()))
						.append(")) ");
			}

			tblViewColumnQueryBuilder.append(" ORDER BY OWNER, TABLE_NAME, COLUMN_ORDER");
			synonymColumnQueryBuilder.append(" ORDER BY VS.SCHEMA, TABLE_NAME, COLUMN_ORDER");
			// Only these four builders are turned into strings here. The table query is finished
			// later, after its ORDER BY.
			tblViewColumnQuery = tblViewColumnQueryBuilder.toString();
			synonymColumnQuery = synonymColumnQueryBuilder.toString();
			primaryKeyQuery = primaryKeyQueryBuilder.toString();
			foreignKeyQuery = foreignKeyQueryBuilder.toString();

			// A selection without tables has no key rows to look up, so both key queries go to
			// getTables as null.
			if (!isTablesAvailable) {
				primaryKeyQuery = null;
				foreignKeyQuery = null;
			}

			if (!isSynonymsAvailable)
				synonymColumnQuery = null;
		}

		if (canSkipComments && isSupportRemarks) {
			remarksAvailable = true;
		}

		// ORDER BY is appended after every filter in both modes. This overwrites whatever the
		// earlier string appends put in tableQuery.
		tableQueryBuilder.append(" ORDER BY OWNER, OBJECT_NAME");
		tableQuery = tableQueryBuilder.toString();

		DBUtilQueryInputVo dbUtilQueryInputVo = new DBUtilQueryInputVo();

		dbUtilQueryInputVo.setTables(_inputTables);
		dbUtilQueryInputVo.setSchemas(_inputSchemas);
		dbUtilQueryInputVo.setObjectTypes(_inputObjectTypes);
		dbUtilQueryInputVo.setSynonyms(_inputSynonyms);
		dbUtilQueryInputVo.setPrimaryKeyObjects(_inputPrimaryKeys);
		dbUtilQueryInputVo.setForeignKeyObjects(_inputForiegnKeys);
		dbUtilQueryInputVo.setViewTableColumns(_inputTableColumns);

		dbEnvironment = getTables(dbEnvironment, userId, tableQuery, tblViewColumnQuery, synonymColumnQuery,
				primaryKeyQuery, foreignKeyQuery, pool, canSkipColumns, remarksAvailable, null, null, selectedTables,
				selectedViews, selectedSynonyms, dbHelper, dbUtilQueryInputVo);

		return dbEnvironment;
	}

	@Override
	public Map<String, String> loadSchemas(BaseConnectionPool pool, String selectedSchemas) {
		// The schema query is read on each call rather than held in a field, and getSchemas
		// applies selectedSchemas to it.
		String schemaQuery = QueryReader.getDBQuery("com.ads.mm.db.util.netezzadbutil.schema");
		Map<String, String> schemaMap = getSchemas(pool, schemaQuery, selectedSchemas);
		return schemaMap;
	}

	@Override
	public DBEnvironment getSdiDetails(BaseConnectionPool pool, DBEnvironment dbEnvironment) {
		throw new UnsupportedOperationException("Not supported yet.");
	}
}
