/*
 * Loads SQL Server catalog metadata into a DBEnvironment. It builds parameterised SQL from stored
 * query templates and passes that SQL, with its bind values, to the inherited getTables.
 * loadEnvironment works in one of two modes. When columns may be skipped, it makes a single pass
 * filtered by schema and object type. Otherwise it splits the selected objects into batches of
 * QUERY_BATCH_LIMIT and calls getTables once per batch, passing the same environment and
 * connection through each call. Afterwards getSdiDetails can attach sensitive-data classifications
 * to the loaded columns, and loadSchemas hands the schema template to the inherited getSchemas.
 */
package com.ads.mm.db.util;

import com.ads.api.beans.common.SDIClassification;
import com.ads.connection.BaseConnectionPool;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSchema;
import com.ads.mm.db.dao.DBSystem;
import com.ads.mm.db.dao.DBTable;
import com.google.common.collect.Lists;
import com.brivonix.util.QueryReader;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SqlServerDBUtil extends DBUtil {

    /**
     * Base SQL for the object list, loaded when the instance is created. When columns are skipped,
     * schema and type placeholders are appended after this text in a copy.
     */
    public String tableQuery = QueryReader.getDBQuery("com.ads.mm.db.util.sqlserverdbutil.table");
    private int MAX_IN_LIST_COUNT = 999;
    /**
     * This is static, so a value set through setBatchLimit applies to every SqlServerDBUtil
     * instance and to later calls, not just the current one.
     */
    private static int QUERY_BATCH_LIMIT = 999;

    private static final Logger LOGGER = LogManager.getLogger(SqlServerDBUtil.class);

    @Override
    public DBEnvironment loadEnvironment(final int systemId, final String environmentName, final String userId,
            final DBHelper dbHelper, final boolean canSkipColumns, final boolean canSkipComments, BaseConnectionPool pool,
            List<String> selectedTables, List<String> selectedViews, List<String> selectedSynonyms,List<String> selectedObjectsList) {

        final boolean isSupportRemarks = true;
        boolean remarksAvailable = false;
        final List<String> _inputSchemas = new ArrayList<>();
        final List<String> _inputObjectTypes = new ArrayList<>();
        StringBuilder _tabQryBuilder = new StringBuilder(tableQuery);
        Map<String, String> schemaMap = new HashMap<>();
        boolean continueLooping = true;
        // One pooled connection is held for the whole load and passed to every batch's getTables
        // call. It is released only at the end of the method.
        Connection con = pool.getConnection();
        boolean useConnection = true;
        // The limit is forced to 12 on the helper, and a positive value is then copied into the
        // static QUERY_BATCH_LIMIT. That value sizes the partitions built below.
        dbHelper.setQueryBatchLimit(12);
        if (dbHelper.getQueryBatchLimit() > 0) {
            setBatchLimit(dbHelper);
        }
        DBSystem dbSystem = new DBSystem(systemId);
        DBEnvironment dbEnvironment = new DBEnvironment(environmentName);
        dbEnvironment.setRefreshedBy(userId);
        dbEnvironment.setDatabseType(dbHelper.getDatabaseType().toString());
        dbSystem.addEnvironment(dbEnvironment);
        // An empty setting or "All" (in any case) means no schema filter. Otherwise the setting is
        // split on commas.
        String databaseSchemas[] = ("".equals(dbHelper.getDatabaseSchema()) || "All".equalsIgnoreCase(dbHelper.getDatabaseSchema())) ? null : dbHelper.getDatabaseSchema().split(",");
        String databaseSchema = "";
        int counter = 0;
        // The schema filter is applied only in skip-columns mode. Each name is trimmed and
        // upper-cased, so " dbo, Sales" binds "DBO" and "SALES" and appends "?,?) ". That closes a
        // list the template text opens.
        if((databaseSchemas != null) && (databaseSchemas.length > 0) && (canSkipColumns == true)){
            for (int i = 0; i < databaseSchemas.length; i++) {
                databaseSchema = databaseSchemas[i].trim().toUpperCase();
                _inputSchemas.add(databaseSchema);
                _tabQryBuilder.append("?");
                if (i < databaseSchemas.length - 1) {
                    _tabQryBuilder.append(",");
                } else if (i == databaseSchemas.length - 1) {
                    _tabQryBuilder.append(") ");
                }
            }
        }
        // In skip-columns mode, object types are also bound as parameters: "U" for tables, "V" for
        // views and "SN" for synonyms. A comma is emitted only when an earlier type was added. The
        // loop runs exactly once because continueLooping is cleared.
        if(canSkipColumns == true) {
            if((databaseSchemas != null) && (databaseSchemas.length > 0)) {
                _tabQryBuilder.append(" AND ");
            }
            _tabQryBuilder.append(" so.type in (");
            if (dbHelper.isReadTables()) {
                _tabQryBuilder.append("?");
                _inputObjectTypes.add("U");
            }
            if (dbHelper.isReadViews()) {
                if (dbHelper.isReadTables()) 
                    _tabQryBuilder.append(",");
                    _tabQryBuilder.append("?");
                    _inputObjectTypes.add("V");
                }
            if (dbHelper.isReadSynonyms()) 
               { if(dbHelper.isReadViews() || dbHelper.isReadTables())
                    _tabQryBuilder.append(",");
                    _tabQryBuilder.append("?");
                    _inputObjectTypes.add("SN");
               }
            _tabQryBuilder.append(")");
            continueLooping = false;
        }
        // Lists.partition yields consecutive views of at most QUERY_BATCH_LIMIT entries. For
        // example, 30 objects with a limit of 12 give batches of 12, 12 and 6.
        final List<List<String>> subLists = 
        selectedObjectsList != null ? Lists.partition(selectedObjectsList, QUERY_BATCH_LIMIT)  : new ArrayList<>();
        int count = 0;
        // Each pass rebuilds every query from fresh templates and fresh bind lists, so
        // placeholders never accumulate across batches.
        do

        {
            boolean isTablesAvailable = false;
            boolean isViewsAvailable = false;
            boolean isSynonymsAvailable = false;
            List<String> _inputTables = new ArrayList<>();
            List<String> _inputSynonyms = new ArrayList<>();
            List<String> _inputPrimaryKeys = new ArrayList<>();
            List<String> _inputTableColumns = new ArrayList<>();
            String tableQuerywhrObjects = QueryReader.getDBQuery("com.ads.mm.db.util.sqlserverdbutil.objectswhereobjects");
            String tblViewColumnQuery = QueryReader.getDBQuery("com.ads.mm.db.util.sqlserverdbutil.tableviewcolumns");
            String synonymColumnQuery = QueryReader.getDBQuery("com.ads.mm.db.util.sqlserverdbutil.synonymcolumns");
            String primaryKeyQuery = QueryReader.getDBQuery("com.ads.mm.db.util.sqlserverdbutil.primarykeys");
            String foreignKeyQuery = QueryReader.getDBQuery("com.ads.mm.db.util.sqlserverdbutil.foreignkeys");
            String colRemarksQuery = QueryReader.getDBQuery("com.ads.mm.db.util.sqlserverdbutil.columnremarks");
            String tblRemarksQuery = QueryReader.getDBQuery("com.ads.mm.db.util.sqlserverdbutil.tableremarks");
            StringBuilder _tblColQryBuilder = new StringBuilder(tblViewColumnQuery);
            StringBuilder _tabQrywhrobjBuilder = new StringBuilder(tableQuerywhrObjects);
            StringBuilder _synonymQryBuilder = new StringBuilder(synonymColumnQuery);
            StringBuilder _primaryKeyQryBuilder = new StringBuilder(primaryKeyQuery);
            if (canSkipColumns != true) {
            synonymColumnQuery = synonymColumnQuery + " AND (";
            primaryKeyQuery = primaryKeyQuery + " AND (";
            String schemaName = "";
            // Once the batches are used up, or if there were none, the loop exits before calling
            // getTables. An empty selection therefore returns the environment with no tables.
            List<String> subList = (subLists.size()  > count) ? subLists.get(count) : null;
            if(subList == null|| subList.isEmpty()) {
                continueLooping = false;
                break;
            }
            count++;
            // Selected objects have the form name(schema), name(schema)(VIEW) or name(schema)(SYNONYM)
            for (String selectedObj : subList) {
                 // A synonym entry such as "S1(dbo)(SYNONYM)" takes its schema from between the
                 // first "(" and ")(", binding "dbo.S1" to both the object query and the
                 // synonym-column query.
                 if (selectedObj.contains("(SYNONYM)")) {
                     String synonym = selectedObj.substring(0, selectedObj.indexOf("("));
                     schemaName = selectedObj.substring(selectedObj.indexOf("(") + 1, selectedObj.indexOf(")("));
                     _tabQrywhrobjBuilder.append("?").append(",");
                     _inputTables.add(String.join("",schemaName.trim(),".",synonym.trim()));
                     _synonymQryBuilder.append("?").append(",");
                     _inputSynonyms.add(String.join("",schemaName.trim(),".",synonym.trim()));
                     isSynonymsAvailable = true;
                } else if(selectedObj.contains("(VIEW)")) {
                     String view = selectedObj.substring(0, selectedObj.indexOf("("));
                      schemaName = selectedObj.substring(selectedObj.indexOf("(") + 1, selectedObj.indexOf(")"));
                     _tabQrywhrobjBuilder.append("?").append(",");
                     _inputTables.add(String.join("",schemaName.trim(),".",view.trim()));
                     _inputTableColumns.add(String.join("",schemaName.trim(),".",view.trim()));
                     _tblColQryBuilder.append("?").append(",");
                     isViewsAvailable = true;
                } else {
                     String table = selectedObj.substring(0, selectedObj.indexOf("("));
                      schemaName = selectedObj.substring(selectedObj.indexOf("(") + 1, selectedObj.indexOf(")"));
                      _tabQrywhrobjBuilder.append("?").append(",");
                      _inputTables.add(String.join("",schemaName.trim(),".",table.trim()));
                      _primaryKeyQryBuilder.append("?").append(",");
                      _inputPrimaryKeys.add(String.join("",schemaName.trim(),".",table.trim()));
                      _tblColQryBuilder.append("?").append(",");
                      isTablesAvailable = true;
                }
            }
            // Table names are added after the view names, so the column-query bind list holds
            // views first and then tables.
            _inputTableColumns.addAll(_inputPrimaryKeys);
            // Each placeholder was written as "?,", so dropping the final character removes the
            // trailing comma. The queries with no placeholders in this batch are set to null just
            // below.
            tblViewColumnQuery = _tblColQryBuilder.substring(0, _tblColQryBuilder.length() - 1);
            synonymColumnQuery = _synonymQryBuilder.substring(0, _synonymQryBuilder.length() - 1);
            primaryKeyQuery = _primaryKeyQryBuilder.substring(0, _primaryKeyQryBuilder.length() - 1);
            // Null queries tell getTables to skip that lookup. A batch holding only views
            // therefore reads no keys, and one with no synonyms reads no synonym columns.
            if (isTablesAvailable != true) {
                primaryKeyQuery = null;
                foreignKeyQuery = null;
            } else {
                primaryKeyQuery = primaryKeyQuery + ")  ORDER BY k.table_name, c.constraint_type, k.constraint_name";
                foreignKeyQuery = foreignKeyQuery + " ) pt     ON pt.table_name = pk.table_name";
            }
            if (isTablesAvailable != true && isViewsAvailable != true) {
                tblViewColumnQuery =  null;
            } else {
                tblViewColumnQuery = tblViewColumnQuery + ") ORDER BY owner,  table_name,   column_id ";
            }
            if (isSynonymsAvailable != true) {
                synonymColumnQuery = null;
            } else {
                synonymColumnQuery = synonymColumnQuery + ") ORDER BY table_name, ref_table_name, column_id";
            }
            }
            String tableQuery = (canSkipColumns == true)? _tabQryBuilder.toString() : _tabQrywhrobjBuilder.substring(0, _tabQrywhrobjBuilder.length() - 1).concat(") ");
            // This extends only the local query text, so the tableQuery field keeps the loaded
            // template for later calls.
            tableQuery = tableQuery + " ORDER BY ss.[name], so.[name] ";
            DBUtilQueryInputVo dbUtilQueryInputVo = new DBUtilQueryInputVo();
            dbUtilQueryInputVo.setTables(_inputTables);
            dbUtilQueryInputVo.setSchemas(_inputSchemas);
            dbUtilQueryInputVo.setObjectTypes(_inputObjectTypes);
            dbUtilQueryInputVo.setSynonyms(_inputSynonyms);
            dbUtilQueryInputVo.setPrimaryKeyObjects(_inputPrimaryKeys);
            dbUtilQueryInputVo.setViewTableColumns(_inputTableColumns);
            // Remarks are read only when the caller asks for comments through canSkipComments.
            if (canSkipComments == true && isSupportRemarks == true) {
                remarksAvailable = true;
            }
            // The environment returned here is passed into the next batch's call, so each batch
            // adds to the same result.
            dbEnvironment = getTables(dbEnvironment, userId, tableQuery, tblViewColumnQuery, synonymColumnQuery, primaryKeyQuery, foreignKeyQuery, pool, con, useConnection, canSkipColumns, remarksAvailable, tblRemarksQuery, colRemarksQuery, selectedTables, selectedViews, selectedSynonyms, dbHelper, dbUtilQueryInputVo);
        } while (continueLooping);
        // SDI classification runs only in full-column mode, because it attaches to columns that
        // skip-columns mode does not load.
        if (canSkipColumns != true && dbEnvironment != null) {
            boolean isSdi = dbHelper.isImportSdi();
            if(isSdi == true) {
                // getSdiDetails takes a second connection from the pool while con is still held
                // here.
                dbEnvironment = getSdiDetails(pool, dbEnvironment);
            }
        }
        pool.release(con);
        return dbEnvironment;

    }

    @Override
    public Map<String, String> loadSchemas(final BaseConnectionPool pool, String selectedSchemas) {
        String schemaQuery = QueryReader.getDBQuery("com.ads.mm.db.util.sqlserverdbutil.schema");
        Map<String, String> schemaMap = getSchemas(pool, schemaQuery, selectedSchemas);
        return schemaMap;
    }

    /**
     * This overwrites the shared static limit for all instances.
     */
    public static void setBatchLimit(DBHelper helper) {
        QUERY_BATCH_LIMIT = helper.getQueryBatchLimit();
    }

    @Override
    public DBEnvironment getSdiDetails(BaseConnectionPool pool, DBEnvironment dbEnvironment) {
        // This uses its own pooled connection, separate from the caller's. The finally block
        // returns it to the pool, including on the early return.
        Connection connection = pool.getConnection();
        Statement statement = null;
        ResultSet resultSet = null;
        String version = "";
        DBTable dbTable;
        try {
            String versionQuery = QueryReader.getDBQuery("com.ads.mm.db.util.sqlserverdbutil.version");
            statement =  connection.createStatement();
            resultSet = statement.executeQuery(versionQuery);
            while (resultSet.next()) {
                version = resultSet.getString(1);
            }
            String sdiQuery = "";
            // The first number in the version string is the SQL Server release year
            Matcher matcher = Pattern.compile("\\d+").matcher(version);
            // If the version text holds no digits, find returns false and group throws
            // IllegalStateException, which the SQLException handler does not catch.
            matcher.find();
            int versionNumber = Integer.valueOf(matcher.group());
            // A first number of 2019 or higher selects the newer SDI query. For example, 2017
            // falls back to the old query.
            if (versionNumber >= 2019) {
                sdiQuery = QueryReader.getDBQuery("com.ads.mm.db.util.sqlserverdbutil.sdi");
            } else {
                sdiQuery = QueryReader.getDBQuery("com.ads.mm.db.util.sqlserverdbutil.old.sdi");
            }
            StringBuilder sdiTables = new StringBuilder();
            List<String> sdiTableNames = new ArrayList<>();
            if (dbEnvironment != null) {
                sdiTables.append("(");
                for (DBSchema dbSchema : dbEnvironment.getSchemas().values()) {
                    for (DBTable dbTable1 : dbSchema.getTables()) {
                        sdiTables.append("?, ");
                        sdiTableNames.add(dbTable1.getTableName());
                    }
                }
                // The "?" in the SDI query is replaced with "(?, ?)", one placeholder per loaded
                // table, and bound in the same order. If there are no tables, there is nothing to
                // classify and the environment is returned as it is.
                if (sdiTableNames.isEmpty()) {
                    return dbEnvironment;
                }
                // With two tables the builder holds "(?, ?, ". Deleting the last comma and
                // appending ")" gives "(?, ? )", which replaces the first "?" of the SDI query.
                int lastComma = sdiTables.lastIndexOf(",");
                sdiTables.deleteCharAt(lastComma);
                sdiTables.append(")");
                sdiQuery = StringUtils.replaceOnce(sdiQuery, "?", sdiTables.toString());
            }
            String tableName = "";
            PreparedStatement sdiStatement = connection.prepareStatement(sdiQuery);
            // Binds follow the order in which tables were collected, which matches the placeholder
            // order.
            for (int i = 0; i < sdiTableNames.size(); i++) {
                sdiStatement.setString(i + 1, sdiTableNames.get(i));
            }
            // The prepared statement is kept in statement so the finally block releases it.
            statement = sdiStatement;
            resultSet = sdiStatement.executeQuery();
            while (resultSet.next()) {
                SDIClassification classification = new SDIClassification();
                classification.setName(resultSet.getString("SENSITIVE_TYPE"));
                classification.setDescription(resultSet.getString("CLASS_DESCRIPTION"));
                DBSchema schema = dbEnvironment.getSchema(resultSet.getString("SCHEMA_NAME"));
                // The table lookup key has the form "/schema.table", which must match how
                // getTables keyed the tables. Rows whose schema or table was not loaded are
                // skipped; an unknown column gives a NullPointerException here.
                if (schema == null) {
                    continue;
                }
                tableName = "/" + schema.getSchemaName() + "." + resultSet.getString("TABLE_NAME");
                dbTable = schema.getTable(tableName);
                if (dbTable == null) {
                    continue;
                }
                DBColumn column = dbTable.getColumn(resultSet.getString("COLUMN_NAME"));
                List<SDIClassification> sdiClassifications = column.getSdiClassifications();
                // Classifications are appended to any list the column already has. A new list is
                // started only when there is none.
                if (sdiClassifications != null) {
                    sdiClassifications.add(classification);
                } else {
                    sdiClassifications = new ArrayList<>();
                    sdiClassifications.add(classification);
                }
                column.setSdiClassifications(sdiClassifications);
                // After an add the list is never empty, so each matched column ends up flagged.
                if (!column.getSdiClassifications().isEmpty()) {
                    column.setSdiFlag(true);
                }
            }
        } catch (SQLException ex) {
            // SQL failures are logged, and the environment is returned with whatever
            // classifications were attached before the failure.
            LOGGER.error("Exception while fetching SDI details", ex);
        } finally {
            pool.release(resultSet, statement, connection);
        }
        return dbEnvironment;
    }
}
