/*
 * Loads Sybase catalog metadata into a DBEnvironment with a single inherited getTables call,
 * without batching. When columns may be skipped, the object query is filtered by schema and object
 * type. Otherwise both the object and column queries are restricted to an explicit list of
 * selected tables and views. Query text comes from templates held in instance fields and is
 * extended in locals, while bind values are collected into lists and upper-cased before being
 * passed in a DBUtilQueryInputVo. Synonyms and column remarks are passed as null queries, and SDI
 * classification throws UnsupportedOperationException.
 */
package com.ads.mm.db.util;

import com.ads.connection.BaseConnectionPool;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSystem;
import com.brivonix.util.QueryReader;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class SybaseDBUtil extends DBUtil {

	/**
	 * Passed as the table-remarks query, and it is never assigned in this class.
	 */
	public String tblRemarksQuery = null;
	public String tableQuery = QueryReader.getDBQuery("com.ads.mm.db.util.sybasedbutil.table");
	/**
	 * These query fields hold the base SQL; loadEnvironment extends local copies, so the fields
	 * keep their original text across calls.
	 */
	public String tblViewColumnQuery = QueryReader.getDBQuery("com.ads.mm.db.util.sybasedbutil.tableviewcolumns");
	public String primaryKeyQuery = QueryReader.getDBQuery("com.ads.mm.db.util.sybasedbutil.primarykeys");
	public String foreignKeyQuery = QueryReader.getDBQuery("com.ads.mm.db.util.sybasedbutil.foreignkeys");

	@Override
	public DBEnvironment loadEnvironment(final int systemId, final String environmentName, final String userId,
			final DBHelper dbHelper, final boolean canSkipColumns, final boolean canSkipComments, BaseConnectionPool pool,
			List<String> selectedTables, List<String> selectedViews, List<String> selectedSynonyms,List<String> selectedObjectsList) {

		final boolean isSupportRemarks = true;
		boolean remarksAvailable = false;
		boolean isTablesAvailable = false;
		boolean isViewsAvailable = false;
		final List<String> _inputSchemas = new LinkedList<>();
		final List<String> _inputTables = new LinkedList<>();
		final List<String> _inputSynonyms = new LinkedList<>();
		final List<String> _inputPrimaryKeys = new LinkedList<>();
		final List<String> _inputforeignKeys = new LinkedList<>();
		final List<String> _inputTableColumns = new LinkedList<>();
		// Object types are written into the SQL as literals below, so this list stays empty.
		List<String> _inputObjectTypes = new LinkedList<>();
		String tableQuery = this.tableQuery;
		String tblViewColumnQuery = this.tblViewColumnQuery;
		String primaryKeyQuery = this.primaryKeyQuery;
		String foreignKeyQuery = this.foreignKeyQuery;
		StringBuilder _tabQryBuilder = new StringBuilder(tableQuery);
		StringBuilder _tblColQryBuilder = new StringBuilder(tblViewColumnQuery);

		DBSystem dbSystem = new DBSystem(systemId);
		DBEnvironment dbEnvironment = new DBEnvironment(environmentName);
		dbEnvironment.setRefreshedBy(userId);
		dbEnvironment.setDatabseType(dbHelper.getDatabaseType().toString());
		dbSystem.addEnvironment(dbEnvironment);
		String[] selectedSchemas = ("".equals(dbHelper.getDatabaseSchema()) || "All".equalsIgnoreCase(dbHelper.getDatabaseSchema())) ? null : dbHelper.getDatabaseSchema().split(",");
		String databaseSchema = "";
		// Schemas are matched case-insensitively against UPPER(su.name). For example, "dbo,sales"
		// appends "? , ? )) " and binds "DBO" and "SALES".
		if((selectedSchemas != null) && (selectedSchemas.length > 0) && (canSkipColumns == true)){
			_tabQryBuilder.append(" AND ( UPPER(su.name) in (");
			for (int i = 0; i < selectedSchemas.length; i++) {
				databaseSchema = selectedSchemas[i].trim().toUpperCase();
				_tabQryBuilder.append("?");
				_inputSchemas.add(databaseSchema);
				if (i < selectedSchemas.length - 1) {
					_tabQryBuilder.append(" , ");
				} else if (i == selectedSchemas.length - 1) {
					_tabQryBuilder.append(" )) ");
				}
			}
		}
		if(canSkipColumns == true) {
			// Table and view types are written as literal 'U' and 'V' rather than bound.
			_tabQryBuilder.append(" and so.type in (");
			if (dbHelper.isReadTables()) {
				_tabQryBuilder.append("'U'");
			}
			if(dbHelper.isReadViews()) {
				if (dbHelper.isReadTables()) 
					_tabQryBuilder.append(",");
				_tabQryBuilder.append("'V'");
			}
			_tabQryBuilder.append(")");
		}
		if (canSkipColumns != true) {
			// The object and column queries both match the upper-cased "schema.name" with both
			// parts trimmed. Their bind values are upper-cased when the input object is built, so
			// "emp(dbo)" matches with the bind "DBO.EMP".
			_tabQryBuilder.append(" AND ( UPPER(LTRIM(RTRIM(su.name))+'.'+LTRIM(RTRIM(so.name))) in (");

			_tblColQryBuilder.append(" ( UPPER(LTRIM(RTRIM(su.name))+'.'+LTRIM(RTRIM(so.name))) in (");

			String schemaName = "";
			int j = 0;
			// Selected objects have the form name(schema) or name(schema)(VIEW)
			for (String selectedObj : selectedObjectsList != null ? selectedObjectsList : List.<String>of()) {
				// Views and tables are bound the same way and differ only in which availability
				// flag they set.
				if(selectedObj.contains("(VIEW)")) {
					String view = selectedObj.substring(0, selectedObj.indexOf("(")).trim();
					schemaName = selectedObj.substring(selectedObj.indexOf("(") + 1, selectedObj.indexOf(")")).trim();
					_tabQryBuilder.append("?");
					_inputTables.add(String.join("",schemaName,".",view));
					_tblColQryBuilder.append("?");
					_inputTableColumns.add(String.join("",schemaName,".",view));
					isViewsAvailable = true;
				}
				else {
					String table = selectedObj.substring(0, selectedObj.indexOf("(")).trim();
					schemaName = selectedObj.substring(selectedObj.indexOf("(") + 1, selectedObj.indexOf(")")).trim();
					_tabQryBuilder.append("?");
					_inputTables.add(String.join("",schemaName,".",table));
					_tblColQryBuilder.append("?");
					_inputTableColumns.add(String.join("",schemaName,".",table));
					isTablesAvailable = true;
				}
				// The separator is " , " between entries, and the final entry closes both IN lists
				// with " )) ". The index j must match the position in selectedObjectsList for this
				// to work.
				if (j < selectedObjectsList.size() - 1) {
					_tabQryBuilder.append(" , ");
					_tblColQryBuilder.append(" , ");
				} else if (j == selectedObjectsList.size() - 1) {
					_tabQryBuilder.append(" )) ");
					_tblColQryBuilder.append(" )) ");
				}
				j++;
			}
			// With no object selected, an empty-string bind closes both lists, so nothing is read.
			if (j == 0) {
				_tabQryBuilder.append("? )) ");
				_inputTables.add("");
				_tblColQryBuilder.append("? )) ");
				_inputTableColumns.add("");
			}

			// Columns are returned ordered by schema, object and column id.
			_tblColQryBuilder.append(" order by su.name, so.name, sc.colid");
			// Without any tables, both key queries are nulled for this call only.
			if (isTablesAvailable != true) {
				primaryKeyQuery = null;
				foreignKeyQuery = null;
			}
		}
		tableQuery = _tabQryBuilder.toString();
		tblViewColumnQuery = _tblColQryBuilder.toString();
		if (canSkipComments == true && isSupportRemarks == true) {
			remarksAvailable = true;
		}
		// Every bind list is upper-cased here, so the lists built above may keep their original
		// case.
		DBUtilQueryInputVo dbUtilQueryInputVo = new DBUtilQueryInputVo();
		dbUtilQueryInputVo.setTables(_inputTables.stream().map(String::toUpperCase).collect(Collectors.toList()));
		dbUtilQueryInputVo.setSchemas(_inputSchemas.stream().map(String::toUpperCase).collect(Collectors.toList()));
		dbUtilQueryInputVo.setObjectTypes(_inputObjectTypes.stream().map(String::toUpperCase).collect(Collectors.toList()));
		dbUtilQueryInputVo.setSynonyms(_inputSynonyms.stream().map(String::toUpperCase).collect(Collectors.toList()));
		dbUtilQueryInputVo.setPrimaryKeyObjects(_inputPrimaryKeys.stream().map(String::toUpperCase).collect(Collectors.toList()));
		dbUtilQueryInputVo.setForeignKeyObjects(_inputforeignKeys.stream().map(String::toUpperCase).collect(Collectors.toList()));
		dbUtilQueryInputVo.setViewTableColumns(_inputTableColumns.stream().map(String::toUpperCase).collect(Collectors.toList()));
		// This getTables overload takes no connection. Null is passed for both the synonym-column
		// query and the column-remarks query.
		dbEnvironment = getTables(dbEnvironment, userId, tableQuery, tblViewColumnQuery, null, primaryKeyQuery, foreignKeyQuery, pool, canSkipColumns, remarksAvailable, tblRemarksQuery, null, selectedTables, selectedViews, selectedSynonyms, dbHelper,dbUtilQueryInputVo);
		return dbEnvironment;
	}

	@Override
	public Map<String, String> loadSchemas(final BaseConnectionPool pool, String selectedSchemas) {

		String schemaQuery = QueryReader.getDBQuery("com.ads.mm.db.util.sybasedbutil.schema");
		Map<String, String> schemaMap = getSchemas(pool, schemaQuery, selectedSchemas);
		return schemaMap;
	}

    @Override
    public DBEnvironment getSdiDetails(BaseConnectionPool pool, DBEnvironment dbEnvironment) {
        // SDI classification is not available for Sybase. Any call throws.
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
