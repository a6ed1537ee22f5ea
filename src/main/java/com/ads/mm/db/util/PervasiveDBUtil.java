/*
 * Builds the Pervasive metadata queries for one environment load and passes them to the inherited
 * getTables. Only table, column and primary-key SQL is built, and synonym and foreign-key queries
 * are passed as null. Unlike the schema-qualified builders, placeholders are written one at a time
 * with trailing commas that are cut off afterwards. An empty string is bound where a list would
 * otherwise have no values. The chosen table and view names are also stored on dbHelper as
 * newline-separated text, and every bind list is uppercased on its way into the
 * DBUtilQueryInputVo.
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

public class PervasiveDBUtil extends DBUtil {

    public String tableQuery = QueryReader.getDBQuery("com.ads.mm.db.util.pervasivedbutil.table");
    public String tblViewColumnQuery = QueryReader.getDBQuery("com.ads.mm.db.util.pervasivedbutil.tableviewcolumns");
    public String primaryKeyQuery = QueryReader.getDBQuery("com.ads.mm.db.util.pervasivedbutil.primarykeys");

    @Override
    public DBEnvironment loadEnvironment(int systemId, String environmentName, String userId, DBHelper dbHelper,
	    boolean canSkipColumns, boolean canSkipComments, BaseConnectionPool pool, List<String> selectedTables,
	    List<String> selectedViews, List<String> selectedSynonyms, List<String> selectedObjectsList) {

	DBSystem dbSystem = new DBSystem(systemId);

	DBEnvironment dbEnvironment = new DBEnvironment(environmentName);
	dbEnvironment.setRefreshedBy(userId);
	dbEnvironment.setDatabseType(dbHelper.getDatabaseType().toString());
	dbSystem.addEnvironment(dbEnvironment);

	// These collect the selected view and table names, one per line, for
	// dbHelper.setSelectedViewsString and setSelectedTablesString.
	StringBuilder selectViews = new StringBuilder();
	StringBuilder selectTables = new StringBuilder();

	boolean isSupportRemarks = true;
	boolean remarksAvailable = false;
	boolean isTablesAvailable = false;
	boolean isViewsAvailable = false;

	List<String> _inputSchemas = new LinkedList<String>();
	List<String> _inputTables = new LinkedList<String>();
	List<String> _inputObjectTypes = new LinkedList<String>();
	List<String> _inputPrimaryKeys = new LinkedList<String>();
	List<String> _inputTableColumns = new LinkedList<String>();

	StringBuilder _tabQryBuilder = new StringBuilder(tableQuery);
	StringBuilder _tblColQryBuilder = new StringBuilder(tblViewColumnQuery);
	StringBuilder _primaryKeyQryBuilder = new StringBuilder(primaryKeyQuery);

	if (canSkipColumns) {
	    // A comma goes between the two placeholders only when both tables and views are read,
	    // giving (?,?), (?) or the single type alone.
	    _tabQryBuilder.append(" A.OBJECT_TYPE IN (");
	    if (dbHelper.isReadTables()) {
		_tabQryBuilder.append("?");
		_inputObjectTypes.add("TABLE");
	    }
	    if (dbHelper.isReadViews()) {
		if (dbHelper.isReadTables())
		    _tabQryBuilder.append(",");
		_tabQryBuilder.append("?");
		_inputObjectTypes.add("VIEW");
	    }
	    _tabQryBuilder.append(")");
	}

	if (!canSkipColumns) {

	    // Each IN list is opened here, and every chosen object then appends "?," to the lists it
	    // belongs to.
	    _tabQryBuilder.append(" A.OBJECT_NAME IN (");
	    _tblColQryBuilder.append(" AND TAB.XF$NAME IN (");
	    _primaryKeyQryBuilder.append(" AND Xf$Name IN (");

	    for (String selectedObj : selectedObjectsList) {

		if (selectedObj.contains("(VIEW)")) {
		    String view = selectedObj.substring(0, selectedObj.indexOf("("));
		    _tabQryBuilder.append("?").append(",");
		    _inputTables.add(view.trim());
		    selectViews.append(view).append("\n");
		    isViewsAvailable = true;
		} else {
		    // A non-view entry is used whole as the table name. It is trimmed in the bind lists
		    // but kept as given in selectTables.
		    String table = selectedObj;
		    _tabQryBuilder.append("?").append(",");
		    _inputTables.add(table.trim());
		    _tblColQryBuilder.append("?").append(",");
		    _inputTableColumns.add(table.trim());
		    _primaryKeyQryBuilder.append("?").append(",");
		    _inputPrimaryKeys.add(table.trim());
		    selectTables.append(table).append("\n");
		    isTablesAvailable = true;
		}
	    }

	    // With an empty selection, each list binds one empty string so every IN list reads (?)
	    // instead of ().
	    if (!isTablesAvailable && selectedObjectsList.isEmpty()) {
		_tabQryBuilder.append("?");
		_inputTables.add("");
		_primaryKeyQryBuilder.append("?");
		_inputPrimaryKeys.add("");
		_tblColQryBuilder.append("?");
		_inputTableColumns.add("");
	    } else {
		// Drop the trailing comma after the last placeholder
		_tabQryBuilder = new StringBuilder(_tabQryBuilder.substring(0, _tabQryBuilder.toString().lastIndexOf(',')));
		if (isTablesAvailable) {
		    _primaryKeyQryBuilder = new StringBuilder(_primaryKeyQryBuilder.substring(0,
			    _primaryKeyQryBuilder.toString().lastIndexOf(',')));
		    _tblColQryBuilder = new StringBuilder(
			    _tblColQryBuilder.substring(0, _tblColQryBuilder.toString().lastIndexOf(',')));
		} else {
		    // A views-only selection wrote no placeholders into the key and column lists. Each
		    // gets one "?" bound to "", so ["V1(VIEW)"] gives OBJECT_NAME IN (?) bound to V1 and
		    // XF$NAME IN (?) bound to "".
		    _primaryKeyQryBuilder.append("?");
		    _inputPrimaryKeys.add("");
		    _tblColQryBuilder.append("?");
		    _inputTableColumns.add("");
		}
	    }

	    _tabQryBuilder.append(")");
	    _primaryKeyQryBuilder.append(")");
	    _tblColQryBuilder.append(")");
	}

	// ORDER BY is added in both modes, after the column filter when one exists.
	_tblColQryBuilder.append(" ORDER BY TAB.XF$NAME");

	if (canSkipComments && isSupportRemarks) {
	    remarksAvailable = true;
	}

	dbHelper.setSelectedViewsString(selectViews);
	dbHelper.setSelectedTablesString(selectTables);

	DBUtilQueryInputVo queryInputVo = new DBUtilQueryInputVo();
	// Uppercasing happens on new lists, so the ordering of bind values matches the placeholders
	// and an empty-string value stays empty.
	queryInputVo.setTables(
		_inputTables.stream().map(String::toUpperCase).collect(Collectors.toList()));
	queryInputVo.setSchemas(
		_inputSchemas.stream().map(String::toUpperCase).collect(Collectors.toList()));
	queryInputVo.setObjectTypes(
		_inputObjectTypes.stream().map(String::toUpperCase).collect(Collectors.toList()));
	queryInputVo.setPrimaryKeyObjects(
		_inputPrimaryKeys.stream().map(String::toUpperCase).collect(Collectors.toList()));
	queryInputVo.setViewTableColumns(
		_inputTableColumns.stream().map(String::toUpperCase).collect(Collectors.toList()));

	// The synonym column and foreign-key queries are passed as null, since none are built for this
	// database.
	dbEnvironment = getTables(dbEnvironment, userId, _tabQryBuilder.toString(), _tblColQryBuilder.toString(), null,
		_primaryKeyQryBuilder.toString(), null, pool, canSkipColumns, remarksAvailable, null, null, selectedTables,
		selectedViews, selectedSynonyms, dbHelper, queryInputVo);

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
