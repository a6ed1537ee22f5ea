/*
 * Builds Vertica metadata queries with bind placeholders and hands them to the inherited
 * getTables, which fills a DBEnvironment; loadSchemas runs the schema query through the inherited
 * getSchemas. loadEnvironment takes one of two paths. When columns are skipped, it filters the
 * table query once by schema list and object type. Otherwise it splits the selected objects into
 * batches and builds matching table, column, primary-key and foreign-key queries for each batch.
 * Each "?" appended to a query gets its value added to a parallel input list in the same order,
 * and those lists travel uppercased in a DBUtilQueryInputVo. The batch size is a static field that
 * setBatchLimit overwrites, so every instance shares it.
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

public class VerticaDBUtil extends DBUtil {

    /**
     * Base table query read from the query resource. loadEnvironment appends its filters to a
     * copy, so this field stays unchanged between calls.
     */
    public String tableQuery = QueryReader.getDBQuery("com.ads.mm.db.util.verticadbutil.table");

    /**
     * Number of schema placeholders allowed in one IN list before a new "OR UPPER(schema_name) in
     * (" group is started.
     */
    private int MAX_IN_LIST_COUNT = 999;

    /**
     * Number of selected objects per batch. Because the field is static, a value set by
     * setBatchLimit stays in force for later calls on any instance.
     */
    private static int QUERY_BATCH_LIMIT = 999;

    /**
     * Loading DB Environment Objects from Database such as Tables, Views,
     * Synonyms, Columns
     *
     * @return DBEnvironment
     */
    @Override
    public DBEnvironment loadEnvironment(int systemId, String environmentName, String userId, DBHelper dbHelper, boolean canSkipColumns, boolean canSkipComments, BaseConnectionPool pool, List<String> selectedTables, List<String> selectedViews, List<String> selectedSynonyms, List<String> selectedObjectsList) {
        DBSystem dbSystem = new DBSystem(systemId);
        DBEnvironment dbEnvironment = new DBEnvironment(environmentName);

        dbEnvironment.setRefreshedBy(userId);
        dbEnvironment.setDatabseType(dbHelper.getDatabaseType().toString());
        dbSystem.addEnvironment(dbEnvironment);

        // For Pagination based query execution
        if (dbHelper.getQueryBatchLimit() > 0) {
            // Only a positive helper limit replaces the batch size; otherwise the previous or
            // initial value is used.
            setBatchLimit(dbHelper);
        }

        // isSupportRemarks is never changed, so remarksAvailable simply follows canSkipComments.
        boolean isSupportRemarks = true;
        boolean remarksAvailable = false;
        // Becomes true once any non-view object is seen and stays true for all later batches.
        boolean isTablesAvailable = false;

        // Input variables for all queries
        List<String> _inputSchemas = new LinkedList<>();
        List<String> _inputObjectTypes = new ArrayList<>();

        StringBuilder _tabQryBuilder = new StringBuilder(tableQuery);;

        // Cleared in the canSkipColumns path so the do-while runs once; in the other path the loop
        // ends when the batches run out.
        boolean continueLooping = true;

        Connection con = pool.getConnection();
        try {

        boolean useConnection = true;

        // Load all schemas from environment if there is no schemas specified
        String[] selectedSchemas = (!"".equals(dbHelper.getDatabaseSchema()) && !"All".equalsIgnoreCase(dbHelper.getDatabaseSchema())) ? dbHelper.getDatabaseSchema().split(",") : null;
        String databaseSchema = "";
        int counter = 0;

        /**
         * Appending schemas for All cases
         */
        if (selectedSchemas != null && selectedSchemas.length > 0 && canSkipColumns) {
            _tabQryBuilder.append("  AND (   UPPER(schema_name) in ( ");

            for (int i = 0; i < selectedSchemas.length; i++) {

                // Example with the limit of 999 and 1000 schemas: no separator is written after
                // the 999th "?", then this branch opens "OR ... in (" for the 1000th. For 3
                // schemas the text is "in ( ? , ? , ? )) ", where the second parenthesis closes
                // the "AND (" group.
                if (counter == MAX_IN_LIST_COUNT) {
                    _tabQryBuilder.append("  ) OR   UPPER(schema_name) in ( ");
                    counter = 0;
                }

                databaseSchema = selectedSchemas[i].trim().toUpperCase();

                _tabQryBuilder.append("?");
                _inputSchemas.add(databaseSchema);
                if (i < selectedSchemas.length - 1 && counter + 1 < MAX_IN_LIST_COUNT) {
                    _tabQryBuilder.append(" , ");

                } else if (i == selectedSchemas.length - 1) {
                    _tabQryBuilder.append(" )) ");
                }

                counter++;
            }
        }

        /**
         * logic to handle the objects by Types
         */
        if (canSkipColumns) {
            // Object types are written as literals rather than bound, so they add nothing to the
            // input lists. Reading both types gives "in ('TABLE','VIEW')".
            _tabQryBuilder.append(" and UPPER(table_type) in (");

            if (dbHelper.isReadTables()) {
                _tabQryBuilder.append("'TABLE'");
            }
            if (dbHelper.isReadViews()) {
                if (dbHelper.isReadTables()) {
                    _tabQryBuilder.append(",");
                }
                _tabQryBuilder.append("'VIEW'");
            }
            _tabQryBuilder.append(")");
            continueLooping = false;
        }

        // Lists.partition makes consecutive sublists of the batch size, with a shorter last one.
        // For example, 2500 objects with 999 give 999, 999 and 502. A null list yields no batches,
        // so the per-object path stops at once.
        List<List<String>> subLists = (selectedObjectsList != null) ? Lists.partition(selectedObjectsList, QUERY_BATCH_LIMIT) : new ArrayList<>();
        int count = 0;

        // Snapshot of the table query with its schema and type filters. Each batch restarts from
        // it, so the object filters of one batch never carry into the next.
        String tableQueryBuilder = _tabQryBuilder.toString();
        do {

            // Fresh input lists per batch keep each batch's placeholders paired with its own
            // values.
            List<String> _inputTables = new LinkedList<>();
            List<String> _inputSynonyms = new LinkedList<>();

            List<String> _inputPrimaryKeys = new LinkedList<>();
            List<String> _inputforeignKeys = new LinkedList<>();
            List<String> _inputTableColumns = new LinkedList<>();

            String tblViewColumnQuery = QueryReader.getDBQuery("com.ads.mm.db.util.verticadbutil.tableviewcolumns");

            String primaryKeyQuery = QueryReader.getDBQuery("com.ads.mm.db.util.verticadbutil.primarykeys");
            String foreignKeyQuery = QueryReader.getDBQuery("com.ads.mm.db.util.verticadbutil.foreignkeys");

            StringBuilder _tblColQryBuilder = new StringBuilder(tblViewColumnQuery);
            StringBuilder _primaryKeyQryBuilder = new StringBuilder(primaryKeyQuery);
            StringBuilder _foreignKeyQryBuilder = new StringBuilder(foreignKeyQuery);

            _tabQryBuilder = new StringBuilder(tableQueryBuilder);

            if (!canSkipColumns) {
                if (databaseSchema != null && databaseSchema.trim().length() > 0) {
                    _foreignKeyQryBuilder.append(" AND ");
                }

                _tabQryBuilder.append(" AND (  UPPER(LTRIM(RTRIM(schema_name))||'.'||LTRIM(RTRIM(table_name))) in  (");
                _tblColQryBuilder.append(" AND ( UPPER(LTRIM(RTRIM(schema_name))||'.'||LTRIM(RTRIM(table_name))) in (");
                _primaryKeyQryBuilder.append(" AND (  UPPER(LTRIM(RTRIM(table_schema))||'.'||LTRIM(RTRIM(table_name))) in (");
                _foreignKeyQryBuilder.append(" ( UPPER(LTRIM(RTRIM(table_schema))||'.'||LTRIM(RTRIM(table_name))) in (");

                String schemaName = "";

                int j = 0;

                // count points at the next batch. When none is left, break leaves the do-while
                // before getTables is called with an empty batch.
                List<String> subList = (subLists.size() > count) ? subLists.get(count) : null;

                if (subList == null || subList.isEmpty()) {
                    continueLooping = false;
                    break;
                }

                count++;

                // Each entry must hold parentheses: the text before the first "(" is the object
                // name and the text inside the first pair is the schema. For example, "ORDERS
                // (SALES)" becomes "SALES.ORDERS". Without a "(" the substring calls throw.
                for (String selectedObj : subList) {
                    if (selectedObj.contains("(VIEW)")) {
                        String view = selectedObj.substring(0, selectedObj.indexOf("(")).trim();
                        schemaName = selectedObj.substring(selectedObj.indexOf("(") + 1, selectedObj.indexOf(")")).trim();

                        _tabQryBuilder.append("?");
                        _inputTables.add(String.join("", schemaName, ".", view));

                        _tblColQryBuilder.append("?");
                        _inputTableColumns.add(String.join("", schemaName, ".", view));

                        _primaryKeyQryBuilder.append("?");
                        _inputPrimaryKeys.add(String.join("", schemaName, ".", view));

                        _foreignKeyQryBuilder.append("?");
                        _inputforeignKeys.add(String.join("", schemaName, ".", view));

                    } else {
                        String table = selectedObj.substring(0, selectedObj.indexOf("(")).trim();
                        schemaName = selectedObj.substring(selectedObj.indexOf("(") + 1, selectedObj.indexOf(")")).trim();

                        _tabQryBuilder.append("?");
                        _inputTables.add(String.join("", schemaName, ".", table));

                        _tblColQryBuilder.append("?");
                        _inputTableColumns.add(String.join("", schemaName, ".", table));

                        _primaryKeyQryBuilder.append("?");
                        _inputPrimaryKeys.add(String.join("", schemaName, ".", table));

                        _foreignKeyQryBuilder.append("?");
                        _inputforeignKeys.add(String.join("", schemaName, ".", table));

                        isTablesAvailable = true;
                    }

                    // Every entry but the last is followed by a separator; the last one closes
                    // both the IN list and the "AND (" group.
                    if (j < subList.size() - 1) {
                        _tabQryBuilder.append(" , ");
                        _tblColQryBuilder.append(" , ");
                        _primaryKeyQryBuilder.append(" , ");
                        _foreignKeyQryBuilder.append(" , ");
                    } else if (j == subList.size() - 1) {
                        _tabQryBuilder.append(" )) ");
                        _tblColQryBuilder.append(" )) ");
                        _primaryKeyQryBuilder.append(" )) ");
                        _foreignKeyQryBuilder.append(" )) ");
                    }

                    j++;
                }

                // Ordering by ordinal_position returns each table's columns in their defined
                // order.
                _tblColQryBuilder.append(" ORDER BY schema_name, table_name, ordinal_position");

                if (!isTablesAvailable) {
                    primaryKeyQuery = null;
                    foreignKeyQuery = null;
                }
            }

            // This local shadows the tableQuery field; only the batch-specific text goes to
            // getTables.
            String tableQuery = _tabQryBuilder.toString();
            tblViewColumnQuery = _tblColQryBuilder.toString();
            primaryKeyQuery = _primaryKeyQryBuilder.toString();
            foreignKeyQuery = _foreignKeyQryBuilder.toString();

            if (canSkipComments && isSupportRemarks) {
                remarksAvailable = true;
            }

            DBUtilQueryInputVo dbUtilQueryInputVo = new DBUtilQueryInputVo();

            // Values are uppercased to match the UPPER(...) expressions they are compared against
            // in the SQL.
            dbUtilQueryInputVo.setTables(_inputTables.stream().map(String::toUpperCase).collect(Collectors.toList()));
            dbUtilQueryInputVo.setSchemas(_inputSchemas.stream().map(String::toUpperCase).collect(Collectors.toList()));
            dbUtilQueryInputVo.setObjectTypes(_inputObjectTypes.stream().map(String::toUpperCase).collect(Collectors.toList()));
            dbUtilQueryInputVo.setSynonyms(_inputSynonyms.stream().map(String::toUpperCase).collect(Collectors.toList()));

            dbUtilQueryInputVo.setPrimaryKeyObjects(_inputPrimaryKeys.stream().map(String::toUpperCase).collect(Collectors.toList()));
            dbUtilQueryInputVo.setForeignKeyObjects(_inputforeignKeys.stream().map(String::toUpperCase).collect(Collectors.toList()));
            dbUtilQueryInputVo.setViewTableColumns(_inputTableColumns.stream().map(String::toUpperCase).collect(Collectors.toList()));

            // Every batch is run on the single connection taken before the loop. That connection
            // is released when the method ends, also when an exception ends it.
            dbEnvironment = getTables(dbEnvironment, userId, tableQuery, tblViewColumnQuery, null, primaryKeyQuery, foreignKeyQuery, pool, con, useConnection, canSkipColumns, remarksAvailable, null, null, selectedTables, selectedViews, selectedSynonyms, dbHelper, dbUtilQueryInputVo);
        } while (continueLooping);

        // The environment returned is the one produced by the last getTables call.
        return dbEnvironment;
        } finally {
            // Runs on both normal return and exception, so the pooled connection goes back even
            // when a batch fails.
            pool.release(con);
        }
    }

    @Override
    public Map<String, String> loadSchemas(BaseConnectionPool pool, String selectedSchemas) {

        String schemaQuery = QueryReader.getDBQuery("com.ads.mm.db.util.verticadbutil.schema");

        // The map from getSchemas is returned as is, with no Vertica-specific changes.
        Map<String, String> schemaMap = getSchemas(pool, schemaQuery, selectedSchemas);
        return schemaMap;
    }

    public static void setBatchLimit(DBHelper helper) {
        // No range check is made here; loadEnvironment calls this only for a positive limit.
        QUERY_BATCH_LIMIT = helper.getQueryBatchLimit();
    }

    @Override
    public DBEnvironment getSdiDetails(BaseConnectionPool pool, DBEnvironment dbEnvironment) {
        // Each call throws, so callers must not request SDI details for Vertica.
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
