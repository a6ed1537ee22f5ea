/*
 * Builds the DB2 catalog queries for one metadata load and hands them, with their bind values, to
 * the inherited getTables, which returns the filled environment. loadEnvironment starts each call
 * from the five query texts read at construction. It appends '?' placeholders for either a schema
 * filter (when canSkipColumns) or an explicit list of chosen objects. It collects the matching
 * values, in placeholder order, into a DBUtilQueryInputVo. Queries with no selected objects of
 * their kind are passed as null. getSchemas lists catalog schemas for display, marking the
 * selected ones, and getSdiDetails is not supported.
 */
package com.ads.mm.db.util;

import com.ads.connection.BaseConnectionPool;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSystem;
import com.brivonix.util.QueryReader;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DB2DBUtil extends DBUtil {
	private static final Logger logger= LogManager.getLogger(DB2DBUtil.class);
	/**
	 * Base SQL texts, looked up by key when the instance is created; filter clauses are appended
	 * to copies of these, never to the fields.
	 */
	public String tableQuery = QueryReader.getDBQuery("com.ads.mm.db.util.db2dbutil.table");
	public String tblViewColumnQuery = QueryReader.getDBQuery("com.ads.mm.db.util.db2dbutil.tableviewcolumns");
	public String synonymColumnQuery = QueryReader.getDBQuery("com.ads.mm.db.util.db2dbutil.synonymcolumns");
	
	public String primaryKeyQuery = QueryReader.getDBQuery("com.ads.mm.db.util.db2dbutil.primarykeys");
	public String foreignKeyQuery = QueryReader.getDBQuery("com.ads.mm.db.util.db2dbutil.foreignkeys");

	@Override
	public DBEnvironment loadEnvironment(int systemId, String environmentName, String userId, DBHelper dbHelper,
			boolean canSkipColumns, boolean canSkipComments, BaseConnectionPool pool, List<String> selectedTables,
			List<String> selectedViews, List<String> selectedSynonyms, List<String> selectedObjectsList) {
		boolean isSupportRemarks = true;
		// The three *Available flags record whether the object list held at least one synonym,
		// view or table; they decide when an IN clause is opened and which queries are kept or
		// nulled.
		boolean remarksAvailable = false;
		boolean isTablesAvailable = false;
		boolean isSynonymsAvailable = false;
		boolean isViewsAvailable = false;
		DBSystem dbSystem = new DBSystem(systemId);
		DBEnvironment dbEnvironment = new DBEnvironment(environmentName);
		dbEnvironment.setRefreshedBy(userId);
		dbEnvironment.setDatabseType(dbHelper.getDatabaseType().toString());
		dbSystem.addEnvironment(dbEnvironment);
		
		// An empty schema setting or "All" leaves selectedSchemas null, which skips the schema
		// filter below.
		String[] selectedSchemas = "".equals(dbHelper.getDatabaseSchema())||"All".equalsIgnoreCase(dbHelper.getDatabaseSchema())?null:dbHelper.getDatabaseSchema().split(",");
		String selectedSchema = "";

		// Each list holds the bind values for one query's placeholders and must stay in the same
		// order as the '?' marks appended to that query.
		List<String> _inputSchemas = new LinkedList<>();
		List<String> _inputTables = new LinkedList<>();
		List<String> _inputObjectTypes = new LinkedList<>();
		List<String> _inputSynonyms = new LinkedList<>();
		List<String> _inputPrimaryKeys = new LinkedList<>();
		List<String> _inputForigenKeys = new LinkedList<>();
		List<String> _inputTableColumns = new LinkedList<>();
		
		// The built SQL goes into these locals, so the fields keep the loaded text for a later call.
		String tableQuery = this.tableQuery;
		String tblViewColumnQuery = this.tblViewColumnQuery;
		String synonymColumnQuery = this.synonymColumnQuery;
		String primaryKeyQuery = this.primaryKeyQuery;
		String foreignKeyQuery = this.foreignKeyQuery;
		StringBuilder _tabQryBuilder = new StringBuilder(tableQuery);
		StringBuilder _tblColQryBuilder = new StringBuilder(tblViewColumnQuery);
		StringBuilder _synonymQryBuilder = new StringBuilder(synonymColumnQuery);
		StringBuilder _primaryKeyQryBuilder = new StringBuilder(primaryKeyQuery);
		StringBuilder _foreignKeyQryBuilder = new StringBuilder(foreignKeyQuery);

		// For schemas "A, B" the table query gains " AND ( (TABSCHEMA) IN (?,?) ) ", binding "A"
		// and "B"; the inner list is closed on the last schema, and the outer parenthesis is
		// closed after the loop.
		if(selectedSchemas!=null && (selectedSchemas.length>0) && canSkipColumns) {
			_tabQryBuilder.append(" AND ( (TABSCHEMA) IN (");
			_tblColQryBuilder.append(" AND ( (TBCREATOR) IN (");
			_synonymQryBuilder.append(" AND (  (CREATOR) IN (");
			_primaryKeyQryBuilder.append(" AND (  (TBCREATOR) IN ( ");
			_foreignKeyQryBuilder.append(" AND ( (CREATOR) IN (");

			for(int i=0;i<selectedSchemas.length;i++) {
				selectedSchema = selectedSchemas[i].trim();
				_inputSchemas.add(selectedSchema);

				// Each schema is bound once per query, so all five value lists receive the same
				// trimmed names.
				_tabQryBuilder.append("?");
				_tblColQryBuilder.append("?");
				_inputTableColumns.add(selectedSchema);
				_synonymQryBuilder.append("?");
				_inputSynonyms.add(selectedSchema);
				_primaryKeyQryBuilder.append("?");
				_inputPrimaryKeys.add(selectedSchema);

				_foreignKeyQryBuilder.append("?");
				_inputForigenKeys.add(selectedSchema);				

				if (i < selectedSchemas.length-1) {
					_tabQryBuilder.append(",");
					_tblColQryBuilder.append(",");
					_synonymQryBuilder.append(",");
					_primaryKeyQryBuilder.append(",");
					_foreignKeyQryBuilder.append(",");
				}
				else if (i == selectedSchemas.length-1) {
					_tabQryBuilder.append(") ");
					_tblColQryBuilder.append(") ");
					_synonymQryBuilder.append(") ");
					_primaryKeyQryBuilder.append(" ) ");
					_foreignKeyQryBuilder.append(") ");
				}
			}
			// Closes the " AND ( " opened before the IN list.
			_tabQryBuilder.append(") ");
			_tblColQryBuilder.append(") ");
			_synonymQryBuilder.append(") ");
			_primaryKeyQryBuilder.append(" ) ");
			_foreignKeyQryBuilder.append(") ");
			
		}
		
		if(canSkipColumns) {
			// For Tables, Views and Synonyms - Creating table query with object_types
			_tabQryBuilder.append(" AND TYPE IN (");
			if (dbHelper.isReadTables()) {
				_tabQryBuilder.append("?");
				_inputObjectTypes.add("T");
			}
			if (dbHelper.isReadViews()) {
				if(dbHelper.isReadTables()) 
					_tabQryBuilder.append(",");
				_tabQryBuilder.append("?");
				_inputObjectTypes.add("V");

			}
			if (dbHelper.isReadSynonyms()) {
				if(dbHelper.isReadViews() || dbHelper.isReadTables()) 
					_tabQryBuilder.append(",");
				_tabQryBuilder.append("?");
				_inputObjectTypes.add("A");
			}
			_tabQryBuilder.append(")");
		}

		// In this branch objects are filtered by "SCHEMA.NAME" pairs built from
		// selectedObjectsList instead of by schema.
		if(!canSkipColumns)
		{
			String schemaName = "";
			if(selectedObjectsList!=null && !selectedObjectsList.isEmpty())
			{
				_tabQryBuilder.append(" AND ( (LTRIM(RTRIM(TABSCHEMA))||'.'||TRIM(RTRIM(TABNAME))) IN (");
				_primaryKeyQryBuilder.append(" AND ( (LTRIM(RTRIM(TBCREATOR))||'.'||TRIM(RTRIM(TBNAME))) IN (");
				_foreignKeyQryBuilder.append("  (LTRIM(RTRIM(CREATOR))||'.'||TRIM(RTRIM(TBNAME))) IN (");

				// Each selected object is given as "name(schema)" with an optional "(TYPE)" suffix
				for(String selectedObj:selectedObjectsList)
				{
					// For "EMP(HR)(SYNONYM)" the name is "EMP" and the schema is the text between
					// the first "(" and ")(", giving the bound value "HR.EMP".
					if(selectedObj.contains("(SYNONYM)"))
					{
						String synonym = selectedObj.substring(0, selectedObj.indexOf("("));
						schemaName = selectedObj.substring(selectedObj.indexOf("(")+1, selectedObj.indexOf(")("));
						// The synonym IN clause is opened only for the first synonym; later ones
						// only add a placeholder.
						if(!isSynonymsAvailable) {
							_synonymQryBuilder.append(" AND ( (LTRIM(RTRIM(CREATOR))||'.'||TRIM(RTRIM(ST.NAME))) IN (");
						}
						// Every placeholder is written with a trailing comma, and the last comma
						// is cut off after the loop.
						_tabQryBuilder.append("?").append(",");
						_inputTables.add(String.join("",schemaName.trim(),".",synonym.trim()));
						_synonymQryBuilder.append("?").append(",");
						_inputSynonyms.add(String.join("",schemaName.trim(),".",synonym.trim()));
						isSynonymsAvailable=true;
					}
					else if(selectedObj.contains("(VIEW)"))
					{
						String view = selectedObj.substring(0, selectedObj.indexOf("("));
						// For "V1(HR)(VIEW)" the schema is read up to the first ")", giving "HR"
						// and the bound value "HR.V1".
						schemaName = selectedObj.substring(selectedObj.indexOf("(")+1, selectedObj.indexOf(")"));
						// Tables and views share one IN list in the column query, so it is opened
						// for whichever of them comes first.
						if(!isViewsAvailable && !isTablesAvailable){
							_tblColQryBuilder.append(" AND ( (LTRIM(RTRIM(TBCREATOR))||'.'||TRIM(RTRIM(TBNAME))) IN (");
						}
						_tabQryBuilder.append("?").append(",");
						_inputTables.add(String.join("",schemaName.trim(),".",view.trim()));
						_inputTableColumns.add(String.join("",schemaName.trim(),".",view.trim()));
						_tblColQryBuilder.append("?").append(",");
						isViewsAvailable=true;
					}
					else
					{
						// Anything without a SYNONYM or VIEW marker is treated as a table, e.g.
						// "T1(HR)" becomes "HR.T1", and is bound into the table, column,
						// primary-key and foreign-key queries.
						String table = selectedObj.substring(0, selectedObj.indexOf("(")).trim();
						schemaName = selectedObj.substring(selectedObj.indexOf("(")+1, selectedObj.indexOf(")")).trim();
						_tabQryBuilder.append("?").append(",");
						_inputTables.add(String.join("",schemaName.trim(),".",table.trim()));

						if(!isViewsAvailable && !isTablesAvailable){
							_tblColQryBuilder.append(" AND ( (LTRIM(RTRIM(TBCREATOR))||'.'||TRIM(RTRIM(TBNAME))) IN (");
						}
						_inputTableColumns.add(String.join("",schemaName.trim(),".",table.trim()));
						_tblColQryBuilder.append("?").append(",");
						_primaryKeyQryBuilder.append("?").append(",");
						_inputPrimaryKeys.add(String.join("",schemaName.trim(),".",table.trim()));

						_foreignKeyQryBuilder.append("?").append(",");
						_inputForigenKeys.add(String.join("",schemaName.trim(),".",table.trim()));

						isTablesAvailable=true;
					}
				}
				// Cutting at the last comma removes the trailing separator; with only views
				// selected, only the table query received placeholders, so only it is trimmed.
				if(isTablesAvailable || isSynonymsAvailable)
				{
					_tabQryBuilder = new StringBuilder(_tabQryBuilder.substring(0, _tabQryBuilder.toString().lastIndexOf(',')));
					_primaryKeyQryBuilder = new StringBuilder(_primaryKeyQryBuilder.substring(0, _primaryKeyQryBuilder.toString().lastIndexOf(',')));
					_foreignKeyQryBuilder = new StringBuilder(_foreignKeyQryBuilder.substring(0, _foreignKeyQryBuilder.toString().lastIndexOf(',')));

				} 
				else if(isViewsAvailable)
				{
					_tabQryBuilder = new StringBuilder(_tabQryBuilder.substring(0, _tabQryBuilder.toString().lastIndexOf(',')));
				}
				_tabQryBuilder.append(" ))");
				_primaryKeyQryBuilder.append("  ))");
				_foreignKeyQryBuilder.append("  )");
			}
			// The synonym and column queries are trimmed and closed only when their IN clause was
			// opened, since otherwise they hold no placeholders.
			if(isSynonymsAvailable) {
				_synonymQryBuilder = new StringBuilder(_synonymQryBuilder.substring(0, _synonymQryBuilder.toString().lastIndexOf(',')));
				_synonymQryBuilder.append(" ))");
			}
			if(isViewsAvailable || isTablesAvailable) {
				_tblColQryBuilder = new StringBuilder(_tblColQryBuilder.substring(0, _tblColQryBuilder.toString().lastIndexOf(',')));
				_tblColQryBuilder.append(" ))");
			}
			// Sorting by owner, table and column number keeps each object's columns together and
			// in declared order.
			_tblColQryBuilder.append(" ORDER BY TBCREATOR, TBNAME, COLNO");
			_synonymQryBuilder.append(" ORDER BY CREATOR, ST.NAME, COLNO");	
			
			// If there are no tables selected then we need to skip primary and foreign keys 
			if(!isTablesAvailable){
				primaryKeyQuery=null;
				foreignKeyQuery=null;
			}else{
				primaryKeyQuery = _primaryKeyQryBuilder.toString();
				foreignKeyQuery = _foreignKeyQryBuilder.toString();
			}

			// If there are no Synonyms selected then we need to skip synonyms columns query
			if(!isSynonymsAvailable)
				synonymColumnQuery = null;
			else
				synonymColumnQuery = _synonymQryBuilder.toString();

			// If there are no views or tables selected then we need to skip view's and table's columns queries 
			if(!isViewsAvailable && !isTablesAvailable)
				tblViewColumnQuery = null;
			else
				tblViewColumnQuery = _tblColQryBuilder.toString();
		}

		// isSupportRemarks is fixed to true here, so remarks are requested exactly when
		// canSkipComments is set.
		if(canSkipComments && isSupportRemarks) {
			remarksAvailable = true;
		}
		// The table query is built in both branches, so it is never null when passed on.
		tableQuery = _tabQryBuilder.toString();
		
		// The value object carries every bind list; getTables receives it alongside the SQL texts,
		// so each list must match its query's placeholders.
		DBUtilQueryInputVo queryInputVo = new DBUtilQueryInputVo();
		queryInputVo.setTables(_inputTables);
		queryInputVo.setSchemas(_inputSchemas);
		queryInputVo.setObjectTypes(_inputObjectTypes);
		queryInputVo.setSynonyms(_inputSynonyms);
		queryInputVo.setPrimaryKeyObjects(_inputPrimaryKeys);
		queryInputVo.setViewTableColumns(_inputTableColumns);
		queryInputVo.setForeignKeyObjects(_inputForigenKeys);

		// The environment returned by getTables replaces the one created above and is returned as
		// the result.
		dbEnvironment = getTables(dbEnvironment, userId, tableQuery, tblViewColumnQuery, 
				synonymColumnQuery, primaryKeyQuery, foreignKeyQuery, pool, canSkipColumns, remarksAvailable, null, null,
				selectedTables, selectedViews, selectedSynonyms, dbHelper,queryInputVo);
		return dbEnvironment;
	}

	@Override
	public Map<String, String> getSchemas(BaseConnectionPool pool, String schemaQuery, String selectedSchemas) {
		// A TreeMap keeps schemas sorted by name for display.
		Map<String,String> schemaMap = new TreeMap<>();
		// Selected names are split on commas only, so each entry must equal the trimmed catalog
		// name exactly to be marked.
		List<String> selectedSchemaList = selectedSchemas!=null?Arrays.asList(selectedSchemas.split(",")): new ArrayList<>();
		String schemaName = "";
		try (Connection con = pool.getConnection();
				Statement schemaStm = con.createStatement()) {
			// Asks the driver to fetch up to 500 rows per round trip.
			schemaStm.setFetchSize(500);
			try(ResultSet schemaRs = schemaStm.executeQuery(schemaQuery);) {
				while (schemaRs.next()) {
					// Catalog names are trimmed before lookup, as DB2 may return them padded with
					// blanks.
					schemaName = schemaRs.getString("SchemaName")!=null?schemaRs.getString("SchemaName").trim():schemaRs.getString("SchemaName");
					if(selectedSchemaList.contains(schemaName))
					{
						// Selected schemas map to a checked="1" attribute string, the others to an
						// empty string.
						schemaMap.put(schemaName, "checked=\"1\"");
					} 
					else
						schemaMap.put(schemaName, "");
				}
			}
		}catch(Exception e) {
			// Any failure is logged and the map built so far is returned, so callers get a partial
			// or empty map instead of an exception.
			logger.error("Exception occured in getSchemas() method : "+e.getMessage(),e);
		}
		return schemaMap;
	}

	@Override
	public Map<String, String> loadSchemas(BaseConnectionPool pool, String selectedSchemas) {
		// The schema query is read from configuration on each call rather than kept in a field.
		String schemaQuery =QueryReader.getDBQuery("com.ads.mm.db.util.db2dbutil.schema") ;
		Map<String,String> schemaMap = getSchemas(pool, schemaQuery, selectedSchemas);
		return schemaMap;
	}

	@Override
	public DBEnvironment getSdiDetails(BaseConnectionPool pool, DBEnvironment dbEnvironment) {
		// SDI details are not available for DB2, so callers must not reach this path.
		throw new UnsupportedOperationException("Not supported yet.");
	}

}
