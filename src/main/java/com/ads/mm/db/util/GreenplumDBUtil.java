/*
 * Builds the Greenplum metadata queries for one environment refresh and passes them, with their
 * bind values, to the inherited getTables, which fills and returns the DBEnvironment. The
 * canSkipColumns flag chooses the filter. When it is set, the table query is narrowed by schema
 * owner and object type. When it is clear, every query is narrowed to the schema.object names in
 * selectedObjectsList. Bind values are collected in a DBUtilQueryInputVo in the same order as the
 * placeholders appended to the text.
 */
package com.ads.mm.db.util;

import com.ads.connection.BaseConnectionPool;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSystem;
import com.brivonix.util.QueryReader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GreenplumDBUtil extends DBUtil {

    /**
     * These queries are instance fields holding the base SQL; loadEnvironment extends local copies,
     * so the fields keep their original text across calls.
     */
    public String tableQuery = QueryReader.getDBQuery("com.ads.mm.db.util.greenplumdbutil.table");
    public String tblViewColumnQuery = QueryReader.getDBQuery("com.ads.mm.db.util.greenplumdbutil.tableviewcolumns");
    public String primaryKeyQuery = QueryReader.getDBQuery("com.ads.mm.db.util.greenplumdbutil.primarykeys");
    public String foreignKeyQuery = QueryReader.getDBQuery("com.ads.mm.db.util.greenplumdbutil.foreignkeys");
    public String tblRemarksQuery = QueryReader.getDBQuery("com.ads.mm.db.util.greenplumdbutil.tableremarks");
    
    @Override
    public DBEnvironment loadEnvironment(int systemId, String environmentName, String userId, DBHelper dbHelper,
            boolean canSkipColumns, boolean canSkipComments,BaseConnectionPool pool,
            List<String> selectedTables, List<String> selectedViews, List<String> selectedSynonyms, List<String> selectedObjectsList) {
        boolean isSupportRemarks = true;
        boolean remarksAvailable = false;
        boolean isTablesAvailable = false;
        boolean isViewsAvailable = false;
        List<String> _inputSchemas = new ArrayList<>();
        List<String> _inputTables = new ArrayList<>();
        List<String> _inputObjectTypes = new ArrayList<>();
        List<String> _inputSynonyms = new ArrayList<>();
        List<String> _inputPrimaryKeys = new ArrayList<>();
        List<String> _inputForeignKeys = new ArrayList<>();
        List<String> _inputTableColumns = new ArrayList<>();
        String tableQuery = this.tableQuery;
        String tblViewColumnQuery = this.tblViewColumnQuery;
        String primaryKeyQuery = this.primaryKeyQuery;
        String foreignKeyQuery = this.foreignKeyQuery;
        StringBuilder _tabQryBuilder = new StringBuilder(tableQuery);
        StringBuilder _tblColQryBuilder = new StringBuilder(tblViewColumnQuery);
        StringBuilder _foreignKeyQueryBuilder = new StringBuilder(foreignKeyQuery);
        StringBuilder _primaryKeyQryBuilder = new StringBuilder(primaryKeyQuery);
        DBSystem dbSystem = new DBSystem(systemId);
        DBEnvironment dbEnvironment = new DBEnvironment(environmentName);
        dbEnvironment.setRefreshedBy(userId);
        dbEnvironment.setDatabseType(dbHelper.getDatabaseType().toString());
        dbSystem.addEnvironment(dbEnvironment);
        // A blank setting or All gives null, which leaves the owner filter off.
        String[] selectedSchemas = (!"".equals(dbHelper.getDatabaseSchema()) && !"All".equalsIgnoreCase(dbHelper.getDatabaseSchema())
				? dbHelper.getDatabaseSchema().split(",")
				: null);
        String selectedSchema = "";
        if (selectedSchemas != null && selectedSchemas.length > 0 && canSkipColumns) {
            // For example, a setting of "sales, hr" yields AND UPPER(OWNER) IN(?,?) with binds
            // SALES and HR, since each name is trimmed and uppercased to match the uppercased
            // owner.
            _tabQryBuilder.append(" AND UPPER(OWNER) IN(");            
            for (int i = 0; i < selectedSchemas.length; i++) {
                selectedSchema = selectedSchemas[i].trim().toUpperCase(); 
                _inputSchemas.add(selectedSchema);
                _tabQryBuilder.append("?");
                if (i < selectedSchemas.length - 1) {
                    _tabQryBuilder.append(",");
                } else if (i == selectedSchemas.length - 1) {
                    _tabQryBuilder.append(") ");
                }
            }
        }
        if (canSkipColumns) {
            // With both tables and views read, this becomes OBJECT_TYPE in (?,?) bound to TABLE
            // and VIEW; with only one read, it holds a single placeholder.
            _tabQryBuilder.append(" and OBJECT_TYPE in (");
            if (dbHelper.isReadTables()) {
                _tabQryBuilder.append("?");
                _inputObjectTypes.add("TABLE");
            }

            if (dbHelper.isReadViews()) {
                if (dbHelper.isReadTables()) {
                    _tabQryBuilder.append(",");
                }
                _tabQryBuilder.append("?");                
                _inputObjectTypes.add("VIEW");
            }
            _tabQryBuilder.append(")");
        }
        if (!canSkipColumns) {
            // Each query gets an open IN list here. The loop adds one placeholder plus a comma per
            // object, and the trailing comma is cut further down before the list is closed.
            _tabQryBuilder.append(" AND OWNER || '.' || OBJECT_NAME IN (");
            _tblColQryBuilder.append(" WHERE OWNER || '.' || \"TABLE_NAME\" IN (");
            _primaryKeyQryBuilder.append(" WHERE OWNER || '.' || \"TABLE_NAME\" IN (");
            _foreignKeyQueryBuilder.append(" WHERE FK_OWNER || '.' || FK_TABLE_NAME IN (");
            String schemaName = "";
            for (String selectedObj : selectedObjectsList) {

                // Entries look like v1 (sales)(VIEW) or orders (sales). The name is the text
                // before the first '(', the schema lies between the first '(' and the first ')',
                // and both are trimmed and joined as sales.v1.
                if (selectedObj.contains("(VIEW)")) {
                    // Views add placeholders only to the table and column queries, never to the
                    // key queries.
                    String view = selectedObj.substring(0, selectedObj.indexOf("("));
                    schemaName = selectedObj.substring(selectedObj.indexOf("(") + 1, selectedObj.indexOf(")"));
                    _tabQryBuilder.append("?").append(",");
                    _inputTables.add(String.join("",schemaName.trim(),".",view.trim()));
                    _inputTableColumns.add(String.join("",schemaName.trim(),".",view.trim()));
                    _tblColQryBuilder.append("?").append(",");
                    isViewsAvailable = true;
                } else {
                    // Tables add a placeholder and a bind value to all four queries.
                    String table = selectedObj.substring(0, selectedObj.indexOf("("));
                    schemaName = selectedObj.substring(selectedObj.indexOf("(") + 1, selectedObj.indexOf(")"));
                    _tabQryBuilder.append("?").append(",");
                    _inputTables.add(String.join("",schemaName.trim(),".",table.trim()));
                    _inputTableColumns.add(String.join("",schemaName.trim(),".",table.trim()));
                    _tblColQryBuilder.append("?").append(",");
                    _primaryKeyQryBuilder.append("?").append(",");
                    _inputPrimaryKeys.add(String.join("",schemaName.trim(),".",table.trim()));
                    _foreignKeyQueryBuilder.append("?").append(",");
                    _inputForeignKeys.add(String.join("",schemaName.trim(),".",table.trim()));
                    isTablesAvailable = true;
                }
            }
            // Dropping the last character removes the trailing comma, so IN (?,?, becomes IN (?,?
            // ).
            tblViewColumnQuery = _tblColQryBuilder.substring(0, _tblColQryBuilder.length() - 1).concat(" )");
            primaryKeyQuery = _primaryKeyQryBuilder.substring(0, _primaryKeyQryBuilder.length() - 1).concat(" )");
            foreignKeyQuery = _foreignKeyQueryBuilder.substring(0, _foreignKeyQueryBuilder.length() - 1).concat(" )");

            // Column rows come back ordered by owner, table and ordinal position.
            tblViewColumnQuery = tblViewColumnQuery + " ORDER BY OWNER, \"TABLE_NAME\", ORDINAL_POSITION";
            // With only views selected, the key queries would carry no placeholders, so they are
            // set to null instead.
            if (!isTablesAvailable) {
                primaryKeyQuery = null;
                foreignKeyQuery = null;
            }
        }
        // With canSkipColumns the table query is already complete; otherwise its trailing comma is
        // cut and the list is closed, as with the other queries.
        tableQuery = (canSkipColumns ? _tabQryBuilder.toString() : _tabQryBuilder.substring(0, _tabQryBuilder.length() - 1).concat(" )"));
        // The synonym list stays empty here, since no synonym placeholders are ever appended.
        DBUtilQueryInputVo _dbUtilQueryInputVo = new DBUtilQueryInputVo();
        _dbUtilQueryInputVo.setTables(_inputTables);
        _dbUtilQueryInputVo.setSchemas(_inputSchemas);
        _dbUtilQueryInputVo.setObjectTypes(_inputObjectTypes);
        _dbUtilQueryInputVo.setSynonyms(_inputSynonyms);
        _dbUtilQueryInputVo.setPrimaryKeyObjects(_inputPrimaryKeys);
        _dbUtilQueryInputVo.setForeignKeyObjects(_inputForeignKeys);
        _dbUtilQueryInputVo.setViewTableColumns(_inputTableColumns);
        // isSupportRemarks is fixed true, so remarksAvailable ends up equal to canSkipComments.
        if (canSkipComments && isSupportRemarks) {
            remarksAvailable = true;
        }
        // In skip mode, the column and key queries passed here are the unfiltered base text.
        dbEnvironment = getTables(dbEnvironment, userId, tableQuery, tblViewColumnQuery, null, primaryKeyQuery, foreignKeyQuery, pool, canSkipColumns, remarksAvailable, tblRemarksQuery, null, selectedTables, selectedViews, selectedSynonyms, dbHelper, _dbUtilQueryInputVo);
        return dbEnvironment;
    }

    @Override
    public Map<String, String> loadSchemas(BaseConnectionPool pool, String selectedSchemas) {

        // The schema query is read on each call and handed to the inherited getSchemas together
        // with the comma-separated selection.
        String schemaQuery = QueryReader.getDBQuery("com.ads.mm.db.util.greenplumdbutil.schema");
        Map<String, String> schemaMap = getSchemas(pool, schemaQuery, selectedSchemas);
        return schemaMap;
    }

    @Override
    public DBEnvironment getSdiDetails(BaseConnectionPool pool, DBEnvironment dbEnvironment) {
        // Always throws UnsupportedOperationException.
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
