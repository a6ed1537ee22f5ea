/*
 * Loads database catalogue details (schemas, tables, views, synonyms and their columns) through
 * pooled JDBC connections into a DBEnvironment, and rebuilds such an environment from selection
 * strings. getTables is the entry point: unless columns are skipped, it first collects table and
 * column remarks and calls getTableColumns. getTableColumns gathers primary and foreign keys and
 * hands each column result set to getColumnsDetails, which groups columns by upper-cased
 * "SCHEMA.TABLE". getTables then attaches those column lists to the tables read from the object
 * query. The query inputs are held in an instance field set by getTables, so the column methods
 * rely on that call having run first. Selection strings written by getTables' matching ("NAME
 * (SCHEMA)", "NAME (SCHEMA)(VIEW)", ...) are the same format parseSelectionBit decodes.
 */
package com.ads.mm.db.util;

import com.ads.connection.BaseConnectionPool;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBTable;
import com.brivonix.util.DBProperties;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class DBUtil {

    /**
     * Column labels and object-type words. OWNER, OBJECT_NAME, OBJECT_TYPE and ACTUAL_TABLE_NAME
     * are read from the object query in getTables. TABLE, VIEW and SYNONYM are compared with
     * OBJECT_TYPE ignoring case there, and compared exactly with selection parts in
     * parseSelectionBit.
     */
    public static final String OWNER = "OWNER";
    public static final String TABLE = "TABLE";
    public static final String VIEW = "VIEW";
    public static final String SYNONYM = "SYNONYM";
    public static final String OBJECT_NAME = "OBJECT_NAME";
    public static final String OBJECT_TYPE = "OBJECT_TYPE";
    public static final String ACTUAL_TABLE_NAME = "ACTUAL_TABLE_NAME";
    public static final String TABLE_CAT = "TABLE_CAT";
    public static final String TABLE_SCHEM = "TABLE_SCHEM";
    public static final String TABLE_NAME = "TABLE_NAME";
    public static final String SYNONYM_NAME = "SYNONYM_NAME";
    public static final String TABLE_TYPE = "TABLE_TYPE";
    public static final String REMARKS = "REMARKS";
    public static final String TYPE_CAT = "TYPE_CAT";
    public static final String TYPE_SCHEM = "TYPE_SCHEM";
    public static final String TYPE_NAME = "TYPE_NAME";
    public static final String SELF_REFERENCING_COL_NAME = "SELF_REFERENCING_COL_NAME";
    public static final String REF_GENERATION = "REF_GENERATION";
    public static final String COLUMN_NAME = "COLUMN_NAME";
    public static final String DATA_TYPE = "DATA_TYPE";
    public static final String COLUMN_SIZE = "COLUMN_SIZE";
    public static final String PRECISION = "PRECISION";
    public static final String BUFFER_LENGTH = "BUFFER_LENGTH";
    public static final String DECIMAL_DIGITS = "DECIMAL_DIGITS";
    public static final String IS_IDENTITY = "IS_IDENTITY";
    public static final String COLUMN_REMARKS = "COLUMN_REMARKS";
    public static final String NUM_PREC_RADIX = "NUM_PREC_RADIX";
    public static final String NULLABLE = "NULLABLE";
    public static final String COLUMN_DEF = "COLUMN_DEF";
    public static final String SQL_DATA_TYPE = "SQL_DATA_TYPE";
    public static final String SQL_DATETIME_SUB = "SQL_DATETIME_SUB";
    public static final String CHAR_OCTET_LENGTH = "CHAR_OCTET_LENGTH";
    public static final String ORDINAL_POSITION = "ORDINAL_POSITION";
    public static final String IS_NULLABLE = "IS_NULLABLE";
    /**
     * Callable statement run by getPervasiveFks; its first two placeholders receive the database
     * name and a table name.
     */
    public static final String PERVASIVE_FK_QUERY = "{call  psp_fkeys(?,?,)}";

    public static final String SCHEMA_NAME = "SCHEMA_NAME";
    public static final String SENSITIVE_TYPE = "SENSITIVE_TYPE";
    public static final String CLASS_DESCRIPTION = "CLASS_DESCRIPTION";

    private static final Logger logger = LogManager.getLogger(DBUtil.class);

    public abstract DBEnvironment loadEnvironment(
            int systemId,
            String dbName,
            String jdbcConnectionName,
            DBHelper dbHelper,
            boolean readColumns,
            boolean readComments,
            BaseConnectionPool connPool,
            List<String> selectedTables,
            List<String> selectedViews,
            List<String> selectedSynonyms,
            List<String> selectedSchemas
    );

    public abstract Map<String, String> loadSchemas(
            BaseConnectionPool connPool,
            String schemasQuery
    );

    public abstract DBEnvironment getSdiDetails(
            BaseConnectionPool connPool,
            DBEnvironment environment
    );

    /**
     * Query parameter lists shared between getTables and getTableColumns; getTables assigns it on
     * each call, and getTableColumns reads it without a null check.
     */
    private DBUtilQueryInputVo _dbUtilQueryInputVo = null;

    /**
     * Delegates with no connection and isDirectConnection false, so every connection used comes
     * from the pool and is released back to it.
     */
    public DBEnvironment getTables(DBEnvironment environment, String userId, String dbObjectQuery,
            String tblViewColumnQuery, String synonymColumnQuery, String primaryKeyQuery,
            String foreignKeyQuery, BaseConnectionPool connPool, boolean canSkipColumns,
            boolean remarksAvaible, String tblRemarksQuery, String colRemarksQuery,
            List<String> selectedTables, List<String> selectedViews, List<String> selectedSynonyms,
            DBHelper dbHelper, DBUtilQueryInputVo dbUtilQueryInputVo) {

        return getTables(environment, userId, dbObjectQuery, tblViewColumnQuery, synonymColumnQuery,
                primaryKeyQuery, foreignKeyQuery, connPool, null, false, canSkipColumns, remarksAvaible, tblRemarksQuery, colRemarksQuery, selectedTables, selectedViews, selectedSynonyms, dbHelper, dbUtilQueryInputVo);
    }

    /**
     * Builds one DBTable per object row, flags those present in the selection lists, and adds them
     * to the given environment, which is also the return value. When canSkipColumns is true, no
     * columns or remarks maps are loaded, so tables come back without columns.
     */
    public DBEnvironment getTables(DBEnvironment environment, String userId, String dbObjectQuery,
            String tblViewColumnQuery, String synonymColumnQuery, String primaryKeyQuery,
            String foreignKeyQuery, BaseConnectionPool connPool, Connection con, boolean isDirectConnection,
            boolean canSkipColumns, boolean remarksAvaible, String tblRemarksQuery, String colRemarksQuery,
            List<String> selectedTables, List<String> selectedViews, List<String> selectedSynonyms,
            DBHelper dbHelper, DBUtilQueryInputVo dbUtilQueryInputVo) {

        String schemaName = "";
        String dbObjectName = "";
        String dbObjectType = "";
        String actualTableName = "";

        DBTable table = null;
        Calendar createdDateTime = Calendar.getInstance();
        Calendar lastModifiedDateTime = createdDateTime;
        HashMap<String, List<DBColumn>> tableColumnMap = null;
        HashMap<String, String> tblRemarksMap = null;
        HashMap<String, String> colRemarksMap = null;
        String existanceFlag = "";

        // Must be stored before getTableColumns runs below, because that method binds its
        // parameters from this field.
        _dbUtilQueryInputVo = dbUtilQueryInputVo;

        try {
            // The remarks maps are built only for the remarks queries that are non-null. A map
            // left null makes Greenplum and SQL Server tables get no table comments, and makes
            // column comments fall back to the column result set.
            if (!canSkipColumns) {
                if (remarksAvaible) {
                    if (tblRemarksQuery != null) {
                        tblRemarksMap = getAllTableRemarks(tblRemarksQuery, connPool);
                    }
                    if (colRemarksQuery != null) {
                        colRemarksMap = getAllColumnRemarks(colRemarksQuery, connPool);
                    }
                }
                tableColumnMap = getTableColumns(userId, tblViewColumnQuery, synonymColumnQuery,
                        primaryKeyQuery, foreignKeyQuery, connPool, con, isDirectConnection,
                        tblRemarksMap, colRemarksMap, dbHelper);
            }

            // A supplied connection is used only when isDirectConnection is true and it is
            // non-null. Otherwise one is taken from the pool and the flag is cleared, so the
            // finally block gives it back.
            if (!isDirectConnection || con == null) {
                con = connPool.getConnection();
                isDirectConnection = false;
            }

            try ( PreparedStatement dbObjectStm = con.prepareStatement(dbObjectQuery)) {

                // Placeholders are filled by position: schemas first, then object types. For
                // example, 2 schemas and 3 types bind positions 1 and 2 with the schemas, then 3,
                // 4 and 5 with the types, so the query must list its placeholders in that order.
                if (canSkipColumns) {
                    List<String> _inputSchemas = _dbUtilQueryInputVo.getSchemas();
                    int i, j;

                    for (i = 0; i < _inputSchemas.size(); i++) {
                        dbObjectStm.setString((i + 1), _inputSchemas.get(i));
                    }

                    List<String> _inputTypes = _dbUtilQueryInputVo.getObjectTypes();
                    int k = i;
                    for (j = 0; j < _inputTypes.size(); j++) {
                        dbObjectStm.setString((j + k + 1), _inputTypes.get(j));
                    }
                } else {
                    // With columns loaded, only the table list is bound, from position 1; the
                    // query must hold exactly that many placeholders.
                    List<String> _inputTables = _dbUtilQueryInputVo.getTables();
                    for (int i = 0; i < _inputTables.size(); i++) {
                        dbObjectStm.setString((i + 1), _inputTables.get(i));
                    }
                }

                try ( ResultSet dbObjectRs = dbObjectStm.executeQuery()) {

                    while (dbObjectRs.next()) {

                        schemaName = dbObjectRs.getString(DBUtil.OWNER);
                        // A null or blank owner is replaced by "DefaultSchema", so objects without
                        // a schema are grouped under that name.
                        schemaName = (schemaName != null && !"".equals(schemaName.trim())
                                ? schemaName : "DefaultSchema");
                        dbObjectName = dbObjectRs.getString(DBUtil.OBJECT_NAME);
                        dbObjectType = dbObjectRs.getString(DBUtil.OBJECT_TYPE);
                        actualTableName = dbObjectRs.getString(DBUtil.ACTUAL_TABLE_NAME);

                        // Rows with a null name or a name containing "==" are skipped and add
                        // nothing to the environment.
                        if (dbObjectName != null && isValidTableName(dbObjectName)
                                && !schemaName.trim().equalsIgnoreCase("")) {

                            // Objects in a named schema get the qualified name "SCHEMA.NAME" and
                            // are matched against selection keys that carry the schema in
                            // brackets. For example, table ORDERS in HR is flagged when
                            // selectedTables contains "ORDERS (HR)", a view V1 when selectedViews
                            // contains "V1 (HR)(VIEW)", and a synonym S1 for ORDERS when
                            // selectedSynonyms contains "S1 (HR)(ORDERS)(SYNONYM)".
                            if (!schemaName.equals("DefaultSchema")) {
                                table = new DBTable(schemaName + "." + dbObjectName);

                                if (dbObjectType.equalsIgnoreCase(DBUtil.TABLE)
                                        && selectedTables.contains(dbObjectName
                                                + " (" + schemaName + ")")) {
                                    existanceFlag = "checked=\"1\"";
                                } else if (dbObjectType.equalsIgnoreCase(DBUtil.VIEW)
                                        && selectedViews.contains(dbObjectName
                                                + " (" + schemaName + ")(VIEW)")) {
                                    existanceFlag = "checked=\"1\"";
                                } else if (dbObjectType.equalsIgnoreCase(DBUtil.SYNONYM)
                                        && selectedSynonyms.contains(dbObjectName
                                                + " (" + schemaName + ")(" + actualTableName
                                                + ")(SYNONYM)")) {
                                    existanceFlag = "checked=\"1\"";
                                } else {
                                    existanceFlag = "";
                                }
                            } else {
                                // Without a schema, the bare name is used and the keys drop the
                                // schema part, for example "ORDERS", "V1(VIEW)" or
                                // "S1(ORDERS)(SYNONYM)".
                                table = new DBTable(dbObjectName);

                                if (dbObjectType.equalsIgnoreCase(DBUtil.TABLE)
                                        && selectedTables.contains(dbObjectName)) {
                                    existanceFlag = "checked=\"1\" ";
                                } else if (dbObjectType.equalsIgnoreCase(DBUtil.VIEW)
                                        && selectedViews.contains(dbObjectName + "(VIEW)")) {
                                    existanceFlag = "checked=\"1\"";
                                } else if (dbObjectType.equalsIgnoreCase(DBUtil.SYNONYM)
                                        && selectedSynonyms.contains(dbObjectName + "("
                                                + actualTableName + ")(SYNONYM)")) {
                                    existanceFlag = "checked=\"1\"";
                                } else {
                                    existanceFlag = "";
                                }
                            }

                            table.setSchemaName(schemaName);
                            // Any OBJECT_TYPE other than TABLE or VIEW, ignoring case, is stored
                            // as SYNONYM.
                            table.setTableType(
                                    (dbObjectType.equalsIgnoreCase(DBUtil.TABLE)
                                            ? DBTable.TableType.TABLE
                                            : (dbObjectType.equalsIgnoreCase(DBUtil.VIEW)
                                                    ? DBTable.TableType.VIEW
                                                    : DBTable.TableType.SYNONYM)));
                            // A value of "." is treated like null and leaves the actual table name
                            // unset.
                            if (!".".equalsIgnoreCase(actualTableName) && actualTableName != null) {
                                table.setActualTableName(actualTableName);
                            }

                            if (remarksAvaible) {

                                // Greenplum and SQL Server take table comments from the pre-loaded
                                // map, keyed "SCHEMA_NAME" upper-cased, for example "HR_ORDERS".
                                // Other databases read a TABLE_REMARKS column from the object
                                // query itself, so that query must supply it when remarks are on.
                                if (dbHelper.getDatabaseType() == DBProperties.DatabaseType.GREENPLUM
                                        || dbHelper.getDatabaseType() == DBProperties.DatabaseType.SQLSERVER) {
                                    if (tblRemarksMap != null) {
                                        String remarks = tblRemarksMap.get(schemaName.trim().toUpperCase() + "_"
                                                + dbObjectName.trim().toUpperCase());
                                        table.setTableComments(remarks);
                                    }
                                } else {
                                    table.setTableComments(dbObjectRs
                                            .getString("TABLE_REMARKS"));
                                }
                            }

                            // Created and modified times are the same Calendar instance, created
                            // once per call and shared by every table built here.
                            table.setCreatedBy(userId);
                            table.setCreatedDateTime(createdDateTime);
                            table.setLastModifiedBy(userId);
                            table.setLastModifiedDateTime(lastModifiedDateTime);
                            table.setExistence(existanceFlag);

                            // The lookup key matches the one built in getColumnsDetails. For
                            // example, schema "hr" and object "orders" give "HR.ORDERS", and an
                            // object without a schema gives "DEFAULTSCHEMA.ORDERS".
                            if (tableColumnMap != null && tableColumnMap.size() > 0) {
                                List<DBColumn> tableColumns = tableColumnMap.get(schemaName
                                        .trim().concat(".").concat(dbObjectName).toUpperCase().trim());

                                if (tableColumns != null) {
                                    for (int i = 0; i < tableColumns.size(); i++) {
                                        table.addColumn(tableColumns.get(i));
                                    }
                                }
                            }

                            // The table is filed under its schema name, including "DefaultSchema".
                            environment.addSchema(schemaName, table);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is logged and not rethrown. The environment is still returned, holding
            // the tables added before the failure.
            logger.error("Exception occured in getTables() : " + e.getMessage(), e);
        } finally {
            // Only pool connections are released; a direct connection stays open for the caller.
            if (!isDirectConnection) {
                connPool.release(con);
            }
        }

        return environment;
    }

    /**
     * Runs the primary key, foreign key, table/view column and synonym column queries in that
     * order on one connection, skipping any query that is null. It returns a map from upper-cased
     * "SCHEMA.TABLE" to that table's ordered columns. The key queries must run first, because
     * getColumnsDetails sets each column's key flags from the lists they fill. Parameters come
     * from _dbUtilQueryInputVo, so getTables must have stored it.
     */
    public HashMap<String, List<DBColumn>> getTableColumns(String userId,
            String tblViewColsQuery, String synonymColumnQuery,
            String primaryKeyQuery,
            String foreignKeyQuery, BaseConnectionPool connPool,
            Connection con, boolean isDirectConnection,
            HashMap<String, String> tblRemarksMap, HashMap<String, String> colRemarksMap,
            DBHelper dbHelper) {

        // col_FK_Map maps "FKTABLE_FKCOLUMN" to "PKTABLE:PKCOLUMN", and allPrimaryKeys holds
        // "OWNER_TABLE_COLUMN" entries, all upper-cased.
        HashMap<String, String> col_FK_Map = new HashMap<>();
        List<String> allPrimaryKeys = new ArrayList<>();
        HashMap<String, List<DBColumn>> tableColumnMap = new HashMap<>();
        StringTokenizer tokens = null;

        try {
            if (!isDirectConnection || con == null) {
                con = connPool.getConnection();
                isDirectConnection = false;
            }

            if (primaryKeyQuery != null) {
                try ( PreparedStatement primaryKeyStm = con.prepareStatement(primaryKeyQuery)) {
                    primaryKeyStm.setFetchSize(500);
                    List<String> _inputPrimaryKeys = _dbUtilQueryInputVo.getPrimaryKeyObjects();
                    int i;
                    for (i = 0; i < _inputPrimaryKeys.size(); i++) {
                        primaryKeyStm.setString((i + 1), _inputPrimaryKeys.get(i));
                    }

                    try ( ResultSet primaryKeyRS = primaryKeyStm.executeQuery()) {
                        while (primaryKeyRS.next()) {
                            String colName = primaryKeyRS.getString("COLUMN_NAME");
                            // A COLUMN_NAME holding "+" lists several key columns. For example,
                            // owner "hr", table "orders" and "ID+CODE" add "HR_ORDERS_ID" and
                            // "HR_ORDERS_CODE".
                            if (colName.indexOf("+") != -1) {
                                tokens = new StringTokenizer(colName, "+");
                                while (tokens.hasMoreTokens()) {
                                    allPrimaryKeys.add(primaryKeyRS.getString("OWNER").trim().toUpperCase() + "_"
                                            + primaryKeyRS.getString("TABLE_NAME").trim().toUpperCase() + "_"
                                            + tokens.nextToken().trim().toUpperCase());
                                }
                            } else {
                                allPrimaryKeys.add(primaryKeyRS.getString("OWNER").trim().toUpperCase() + "_"
                                        + primaryKeyRS.getString("TABLE_NAME").trim().toUpperCase() + "_"
                                        + colName.trim().toUpperCase());
                            }
                        }
                    }
                }
            }

            if (foreignKeyQuery != null) {
                try ( PreparedStatement foreignKeyStm = con.prepareStatement(foreignKeyQuery)) {
                    foreignKeyStm.setFetchSize(500);
                    List<String> _inputForeignKeys = _dbUtilQueryInputVo.getForeignKeyObjects();
                    int i;
                    for (i = 0; i < _inputForeignKeys.size(); i++) {
                        foreignKeyStm.setString((i + 1), _inputForeignKeys.get(i));
                    }

                    try ( ResultSet foreignKeyRS = foreignKeyStm.executeQuery()) {
                        while (foreignKeyRS.next()) {
                            // The key carries no schema, so equal table and column names in
                            // different schemas share one entry, and the last row wins. For
                            // example, FK "orders"/"cust_id" referencing "customers"/"+id" stores
                            // "ORDERS_CUST_ID" → "CUSTOMERS:ID", with "+" removed.
                            col_FK_Map.put(foreignKeyRS.getString("FK_TABLE_NAME").trim().toUpperCase()
                                    + "_"
                                    + foreignKeyRS.getString("FK_COLUMN_NAME").trim().toUpperCase(),
                                    foreignKeyRS.getString("PK_TABLE_NAME").trim().toUpperCase()
                                    + ":"
                                    + foreignKeyRS.getString("PK_COLUMN_NAME").replace("+", "")
                                            .trim().toUpperCase());
                        }
                    }
                }
            }

            // Columns of tables and views are added to tableColumnMap first.
            if (tblViewColsQuery != null) {
                try ( PreparedStatement tblViewColsStm = con.prepareStatement(tblViewColsQuery)) {
                    tblViewColsStm.setFetchSize(500);
                    List<String> _inputTableColumns = _dbUtilQueryInputVo.getViewTableColumns();
                    int i;
                    for (i = 0; i < _inputTableColumns.size(); i++) {
                        tblViewColsStm.setString((i + 1), _inputTableColumns.get(i));
                    }
                    try ( ResultSet tblViewColsRS = tblViewColsStm.executeQuery()) {
                        getColumnsDetails(userId, tblViewColsRS, allPrimaryKeys, col_FK_Map,
                                tableColumnMap, tblRemarksMap, colRemarksMap, dbHelper, connPool);
                    }
                }
            }

            // Synonym columns go into the same map, so a synonym whose "SCHEMA.NAME" key equals an
            // existing one replaces that entry's column list.
            if (synonymColumnQuery != null) {
                try ( PreparedStatement synonymColsStm = con.prepareStatement(synonymColumnQuery)) {
                    synonymColsStm.setFetchSize(500);
                    List<String> _inputSynonymColumns = _dbUtilQueryInputVo.getSynonymsColumns();
                    int i;
                    for (i = 0; i < _inputSynonymColumns.size(); i++) {
                        synonymColsStm.setString((i + 1), _inputSynonymColumns.get(i));
                    }
                    try ( ResultSet synonymColsRS = synonymColsStm.executeQuery()) {
                        getColumnsDetails(userId, synonymColsRS, allPrimaryKeys, col_FK_Map,
                                tableColumnMap, tblRemarksMap, colRemarksMap, dbHelper, connPool);
                    }
                }
            }

        } catch (SQLException ex) {
            // Only SQLException is caught here; after it, the map is returned with whatever was
            // grouped before the failure.
            logger.error("Exception occured in getTableColumns() : " + ex.getMessage(), ex);
        } finally {
            if (!isDirectConnection) {
                connPool.release(con);
            }
        }

        return tableColumnMap;
    }

    /**
     * Turns each row of a column result set into a DBColumn and appends it to the list for its
     * table. A list is stored in tableColumnMap when the table key changes and after the last row.
     * For Pervasive and Teradata it then adds the columns of the selected views, read through
     * DatabaseMetaData.
     */
    private void getColumnsDetails(String userId, ResultSet tableColumnsRS,
            List<String> allPrimaryKeys, HashMap col_FK_Map,
            HashMap<String, List<DBColumn>> tableColumnMap, HashMap<String, String> tblRemarksMap,
            HashMap<String, String> colRemarksMap,
            DBHelper dbHelper, BaseConnectionPool connPool) {
        DBColumn column = null;
        String oldTabNameWithSchema = null;
        String newTableWithSchema = null;
        int insertOrder = 1;
        HashMap<String, String> pervasiveFks = null;
        Calendar createdDateTime = Calendar.getInstance();
        Calendar lastModifiedDateTime = createdDateTime;
        ResultSet rsColumns = null;
        List<DBColumn> columnList = new ArrayList<>();
        String schemaName = null;
        String newTabName = null;
        String columnName = null;
        String columnSize = null;
        Connection con = null;
        DatabaseMetaData databaseMetaData = null;

        try {
            while (tableColumnsRS.next()) {
                String schemaNam = tableColumnsRS.getString("OWNER");
                // A null owner becomes "" so the key strings below can be built; it is turned into
                // "DefaultSchema" before grouping.
                schemaNam = schemaNam == null ? "" : schemaNam;
                newTabName = tableColumnsRS.getString(TABLE_NAME);
                columnName = tableColumnsRS.getString("COLUMN_NAME");
                columnSize = tableColumnsRS.getString("COLUMN_SIZE");

                column = new DBColumn(columnName);

                column.setDatatype(tableColumnsRS.getString("TYPE_NAME"));

                // For SQL Server, a size of "-1" is stored as 2147483647, the largest int value.
                if (columnSize != null && columnSize.equalsIgnoreCase("-1")
                        && dbHelper.getDatabaseType() == DBProperties.DatabaseType.SQLSERVER) {
                    columnSize = "2147483647";
                }
                column.setLength(columnSize);

                column.setPrecision(tableColumnsRS.getString("PRECISION"));
                column.setScale(tableColumnsRS.getString("DECIMAL_DIGITS"));

                column.setDBDefaultValue(tableColumnsRS.getString("DEFAULT_VALUE"));
                column.setCreatedBy(userId);
                column.setCreatedDatetime(createdDateTime);
                column.setLastModifiedBy(userId);
                column.setLastModifiedDatetime(lastModifiedDateTime);

                // Comments are read only when the helper asks for them. Without a column remarks
                // map they come from a COLUMN_REMARKS column in this result set. With one, they
                // are looked up by "OWNER_TABLE_COLUMN", for example "HR_ORDERS_ID".
                if (dbHelper.isReadComments()) {
                    if (colRemarksMap == null) {
                        column.setColumnComments(tableColumnsRS.getString("COLUMN_REMARKS"));
                    } else {
                        column.setColumnComments(colRemarksMap.get(schemaNam.trim().toUpperCase() + "_"
                                + newTabName.trim().toUpperCase() + "_"
                                + columnName.trim().toUpperCase()));
                    }
                }

                // A column is a primary key when its upper-cased "OWNER_TABLE_COLUMN" key was
                // collected by getTableColumns; a blank owner gives keys such as "_ORDERS_ID".
                column.setPrimaryKeyFlag(allPrimaryKeys.contains(schemaNam.trim().toUpperCase() + "_"
                        + newTabName.trim().toUpperCase() + "_" + columnName.trim().toUpperCase()));

                // Pervasive foreign keys come from the stored procedure, which is called again for
                // every row. Other databases use col_FK_Map. In both cases the key is
                // "TABLE_COLUMN", and the value is split at ":" into referenced table and column.
                if (dbHelper.getDatabaseType() == DBProperties.DatabaseType.PERVASIVE) {
                    pervasiveFks = getPervasiveFks(dbHelper, connPool);
                    if (pervasiveFks.containsKey(newTabName.trim().toUpperCase()
                            + "_"
                            + columnName.trim().toUpperCase())) {
                        column.setForeignKeyFlag(true);
                        String valuess = pervasiveFks.get(newTabName.trim().toUpperCase()
                                + "_"
                                + columnName.trim().toUpperCase());
                        String[] valuesSpli = valuess.split(":");
                        column.setForeignKeyTableName(valuesSpli[0]);
                        column.setForeignKeyColumnName(valuesSpli[1]);
                    } else {
                        column.setForeignKeyFlag(false);
                    }
                } else if (col_FK_Map.containsKey(newTabName.trim().toUpperCase()
                        + "_"
                        + columnName.trim().toUpperCase())) {
                    column.setForeignKeyFlag(true);
                    String valuess = (String) col_FK_Map.get(newTabName.trim().toUpperCase()
                            + "_"
                            + columnName.trim().toUpperCase());
                    String[] valuesSpli = valuess.split(":");
                    column.setForeignKeyTableName(valuesSpli[0]);
                    column.setForeignKeyColumnName(valuesSpli[1]);
                } else {
                    column.setForeignKeyFlag(false);
                }

                // Both flags are true only for "Y", case-insensitive; a null value counts as
                // false.
                column.setIdentityFlag("Y".equalsIgnoreCase(tableColumnsRS.getString("IS_IDENTITY")));
                column.setNullableFlag("Y".equalsIgnoreCase(tableColumnsRS.getString("IS_NULLABLE")));

                // A blank owner is grouped under "DefaultSchema", the same name getTables uses for
                // such objects.
                if ("".equals(schemaNam.trim())) {
                    schemaNam = "DefaultSchema";
                }

                // For example, owner "hr" and table "orders " give "HR.ORDERS" after the trim and
                // upper-casing.
                newTableWithSchema = schemaNam.trim().concat(".")
                        .concat(newTabName).trim().toUpperCase();

                // Grouping works only if the rows arrive ordered by table. When the key changes,
                // the finished list is stored and numbering restarts at 1. If a table's rows
                // appeared again later, its second run would replace the first list under the same
                // key. For example, rows HR.A c1, HR.A c2, HR.B c1 give HR.A [c1=1, c2=2] and HR.B
                // [c1=1].
                if (oldTabNameWithSchema != null) {
                    if (!newTableWithSchema.equalsIgnoreCase(oldTabNameWithSchema)) {
                        tableColumnMap.put(oldTabNameWithSchema, columnList);
                        columnList = new ArrayList<>();
                        insertOrder = 1;
                    }
                }

                column.setInsertOrder(insertOrder);
                columnList.add(column);
                oldTabNameWithSchema = newTableWithSchema;
                insertOrder++;
            }

            // The last table's list is stored here, because no later key change triggers the
            // store.
            if (oldTabNameWithSchema != null) {
                tableColumnMap.put(oldTabNameWithSchema.toUpperCase().trim(), columnList);
            }

            // For getting the views columns by using DatabaseMetaData.getColumns()
            if (dbHelper.getDatabaseType() == DBProperties.DatabaseType.PERVASIVE
                    || dbHelper.getDatabaseType() == DBProperties.DatabaseType.TERADATA) {
                // A second pool connection is opened only in this branch; the finally block
                // releases it.
                con = connPool.getConnection();
                databaseMetaData = con.getMetaData();
                columnList = new ArrayList<>();
                oldTabNameWithSchema = null;

                StringBuilder selectedViews = dbHelper.getSelectedViewsString();

                if (selectedViews.length() > 0) {
                    // View names are newline-separated. Each one is passed as the table-name
                    // pattern, with no catalog or schema filter, so the lookup is not limited to
                    // one schema.
                    String[] views = selectedViews.toString().split("\\n");
                    for (String viewName : views) {
                        try {

                            rsColumns = databaseMetaData.getColumns(null, null, viewName, null);

                            while (rsColumns.next()) {

                                schemaName = rsColumns.getString("TABLE_SCHEM");
                                newTabName = rsColumns.getString("TABLE_NAME");
                                columnName = rsColumns.getString("COLUMN_NAME");

                                column = new DBColumn(columnName);
                                column.setDatatype(rsColumns.getString("TYPE_NAME"));
                                column.setLength(rsColumns.getString("COLUMN_SIZE"));
                                column.setScale(rsColumns.getString("DECIMAL_DIGITS"));

                                // NULLABLE "1" is the JDBC value for a nullable column. These
                                // columns get no precision, comments or key flags, unlike the
                                // columns above.
                                column.setNullableFlag(rsColumns.getString("NULLABLE").equalsIgnoreCase("1"));

                                column.setCreatedBy(userId);
                                column.setCreatedDatetime(createdDateTime);
                                column.setLastModifiedBy(userId);
                                column.setLastModifiedDatetime(lastModifiedDateTime);

                                // A null or blank schema is grouped under "DefaultSchema",
                                // matching the key used above.
                                schemaName = schemaName == null || "".equals(schemaName.trim())
                                        ? "DefaultSchema" : schemaName.trim();
                                newTableWithSchema = schemaName.concat(".").concat(newTabName).trim();
                                newTableWithSchema = newTableWithSchema.toUpperCase();

                                // The same grouping rule applies across all views together: a key
                                // already in the map from the first pass is replaced by the view's
                                // list.
                                if (oldTabNameWithSchema != null) {
                                    if (!newTableWithSchema.equalsIgnoreCase(oldTabNameWithSchema)) {
                                        tableColumnMap.put(oldTabNameWithSchema.toUpperCase().trim(),
                                                columnList);
                                        columnList = new ArrayList<>();
                                        insertOrder = 1;
                                    }
                                }

                                column.setInsertOrder(insertOrder);
                                columnList.add(column);
                                oldTabNameWithSchema = newTableWithSchema;
                                insertOrder++;
                            }

                        } catch (Exception e) {
                            // A view that fails is only logged, and the loop goes on with the next
                            // view.
                            logger.error(
                                    String.format(
                                            "Unable to retrieve column details for view [%s] - %s",
                                            viewName, e.getMessage()));
                        }
                        connPool.release(rsColumns);
                    }

                    // Stores the list for the last view read.
                    if (oldTabNameWithSchema != null) {
                        tableColumnMap.put(oldTabNameWithSchema.toUpperCase().trim(),
                                columnList);
                    }
                }
            }

        } catch (Exception e) {
            // Errors outside the per-view loop are logged and not rethrown, so the caller keeps
            // the entries already placed in tableColumnMap.
            logger.error("Exception occured in getColumnDetails() method: " + e.getMessage(), e);
        } finally {
            connPool.release(rsColumns, null, con);
        }
    }

    /**
     * Runs the remarks query once and maps upper-cased "OWNER_TABLE_COLUMN", for example
     * "HR_ORDERS_ID", to its COLUMN_REMARKS. On failure the error is logged and the entries read
     * so far are returned.
     */
    private static HashMap<String, String> getAllColumnRemarks(String remarksQuery,
            BaseConnectionPool connPool) {

        HashMap<String, String> colRemarksMap = new HashMap<>();

        try ( Connection con = connPool.getConnection();  Statement colRemarksStm = con.createStatement()) {

            colRemarksMap.clear();
            colRemarksStm.setFetchSize(500);

            try ( ResultSet colRemarskRs = colRemarksStm.executeQuery(remarksQuery)) {
                while (colRemarskRs.next()) {
                    String key = colRemarskRs.getString("OWNER").trim().toUpperCase() + "_"
                            + colRemarskRs.getString("TABLE_NAME").trim().toUpperCase() + "_"
                            + colRemarskRs.getString("COLUMN_NAME").trim().toUpperCase();
                    colRemarksMap.put(key, colRemarskRs.getString("COLUMN_REMARKS"));
                }
            }

        } catch (Exception e) {
            logger.error("Exception occured in getAllColumnRemarks() : " + e.getMessage(), e);
        }
        return colRemarksMap;
    }

    /**
     * Runs the table remarks query once and maps upper-cased "OWNER_TABLE", for example
     * "HR_ORDERS", to TABLE_REMARKS. A failure returns the map as filled up to that point.
     */
    private static HashMap<String, String> getAllTableRemarks(String remarksQuery,
            BaseConnectionPool connPool) {

        HashMap<String, String> tblRemarksMap = new HashMap<>();

        try ( Connection con = connPool.getConnection();  Statement tblRemarksStm = con.createStatement()) {

            tblRemarksMap.clear();
            tblRemarksStm.setFetchSize(500);

            try ( ResultSet tblRemarksRs = tblRemarksStm.executeQuery(remarksQuery)) {
                while (tblRemarksRs.next()) {
                    String key = tblRemarksRs.getString("OWNER").trim().toUpperCase() + "_"
                            + tblRemarksRs.getString("TABLE_NAME").trim().toUpperCase();
                    tblRemarksMap.put(key, tblRemarksRs.getString("TABLE_REMARKS"));
                }
            }

        } catch (Exception e) {
            logger.error("Exception occured in getAllTableRemarks() : " + e.getMessage(), e);
        }
        return tblRemarksMap;
    }

    /**
     * Calls the stored procedure once for each newline-separated selected table, passing the
     * database name and the upper-cased table name. Results from all calls go into one map keyed
     * "FKTABLE_FKCOLUMN", with values "PKTABLE:PKCOLUMN". If no tables are selected, the map is
     * empty.
     */
    private static HashMap<String, String> getPervasiveFks(DBHelper dbHelper, BaseConnectionPool connPool) {
        HashMap<String, String> pervasiveFk_Map = new HashMap<>();
        StringBuilder selectedTables = dbHelper.getSelectedTablesString();
        CallableStatement cstm = null;
        ResultSet rs = null;
        Connection con = null;

        try {
            con = connPool.getConnection();
            cstm = con.prepareCall(PERVASIVE_FK_QUERY);

            if (selectedTables.length() > 0) {
                String[] tables = selectedTables.toString().split("\\n");

                for (String tableName : tables) {
                    cstm.setString(1, dbHelper.getDatabaseName());
                    cstm.setString(2, tableName.trim().toUpperCase());
                    rs = cstm.executeQuery();
                    while (rs.next()) {
                        pervasiveFk_Map.put(rs.getString("FKTABLE_NAME").trim().toUpperCase()
                                + "_"
                                + rs.getString("FKCOLUMN_NAME").trim().toUpperCase(),
                                rs.getString("PKTABLE_NAME").trim().toUpperCase()
                                + ":"
                                + rs.getString("PKCOLUMN_NAME").replace("+", "")
                                        .trim().toUpperCase());
                    }
                }
            }
        } catch (Exception e) {
            logger.error("Exception occured while getting Pervasive Foreign keys: " + e.getMessage(), e);
        } finally {
            connPool.release(rs, cstm, con);
        }

        return pervasiveFk_Map;
    }

    /**
     * Creates a table, view or synonym under "DefaultSchema", adds it to the environment, and
     * returns it so the caller can set more fields.
     */
    private static DBTable addDefaultSchemaTable(DBEnvironment dbEnvironment, String name,
            DBTable.TableType type) {
        DBTable dbTable = new DBTable(name);
        dbTable.setSchemaName("DefaultSchema");
        dbTable.setTableType(type);
        dbEnvironment.addSchema("DefaultSchema", dbTable);
        return dbTable;
    }

    /**
     * Names containing "==" are rejected; getTables skips such rows.
     */
    private static boolean isValidTableName(String tableName) {
        if (tableName.contains("==")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns every schema name from the query, upper-cased and sorted by the TreeMap. Each name
     * maps to "checked=\"1\"" when it is in the comma-separated selectedSchemas, or to ""
     * otherwise. Selected entries are compared as given, not trimmed or upper-cased, so only exact
     * upper-case names match. A null selectedSchemas marks nothing.
     */
    public Map<String, String> getSchemas(BaseConnectionPool connPool, String schemaQuery,
            String selectedSchemas) {

        Map<String, String> schemaMap = new TreeMap<>();
        List<String> selectedSchemaList = selectedSchemas != null ? Arrays.asList(selectedSchemas.split(",")) : new ArrayList<String>();
        String schemaName = "";

        try ( Connection con = connPool.getConnection();  Statement schemaStm = con.createStatement()) {
            schemaStm.setFetchSize(500);
            try ( ResultSet schemaRs = schemaStm.executeQuery(schemaQuery)) {
                while (schemaRs.next()) {
                    schemaName = (schemaRs.getString("SchemaName") != null
                            ? schemaRs.getString("SchemaName").trim().toUpperCase() : schemaRs.getString("SchemaName"));
                    if (selectedSchemaList.contains(schemaName)) {
                        schemaMap.put(schemaName, "checked=\"1\"");
                    } else {
                        schemaMap.put(schemaName, "");
                    }
                }
            }

        } catch (Exception e) {
            logger.error("Exception occured in getSchemas() method : " + e.getMessage(), e);
        }
        return schemaMap;
    }

    /**
     * Parses the supplied selection string list (as recieved from a wizard
     * selection), parses it and returns a number of DBTable objects structured
     * in a DBEnvironment object
     *
     * @param dbEnvironment the environment the parsed tables are added to
     * @param selectionString the selection string list
     * @return the supplied environment
     */
    public static DBEnvironment parseSelection(
            DBEnvironment dbEnvironment,
            List<String> selectionString
    ) {
        for (String str : selectionString) {
            parseSelectionBit(dbEnvironment, str);
        }
        return dbEnvironment;
    }

    /**
     * Creates a new environment with the given name and fills it from the selection strings.
     */
    public static DBEnvironment parseSelection(
            String envName,
            List<String> selectionString
    ) {
        DBEnvironment dbEnv = new DBEnvironment(envName);
        return parseSelection(dbEnv, selectionString);
    }

    /**
     * Decodes one selection key into a DBTable, adds it to the environment, and returns it. A null
     * or blank string, or one with more than four parts, adds nothing and returns null.
     */
    public static DBTable parseSelectionBit(DBEnvironment dbEnvironment, String selectionString) {
        DBTable dbTable = null;
        if (selectionString == null) {
            return dbTable;
        }
        selectionString = selectionString.trim();
        if (selectionString.length() == 0) {
            return dbTable;
        }

        // Parts are counted by "(": "ORDERS (HR)" gives 2 parts, "V1 (HR)(VIEW)" gives 3, "S1
        // (HR)(ORDERS)(SYNONYM)" gives 4; keys without a schema ("ORDERS", "V1(VIEW)",
        // "S1(ORDERS)(SYNONYM)") have one part fewer and go to "DefaultSchema".
        String[] strElements = selectionString.split("\\(");
        // Each part is trimmed and every ")" is removed, so "(HR)" becomes "HR"; a name that
        // itself contains ")" loses that character.
        for (int i = 0; i < strElements.length; i++) {
            strElements[i] = strElements[i].trim();
            strElements[i] = strElements[i].replace(")", "");
        }

        switch (strElements.length) {
            case 1:
                //TABLES WITHOUT SCHEMA
                dbTable = addDefaultSchemaTable(dbEnvironment, strElements[0], DBTable.TableType.TABLE);
                break;
            case 2:
                // Two parts are a default-schema view when the second is exactly "VIEW"; otherwise
                // they are name and schema of a table.
                if (VIEW.equals(strElements[1])) {
                    //VIEWS WITHOUT SCHEMA
                    dbTable = addDefaultSchemaTable(dbEnvironment, strElements[0], DBTable.TableType.VIEW);
                    break;
                }
                //TABLES
                dbTable = new DBTable(strElements[1] + "." + strElements[0]);
                dbTable.setSchemaName(strElements[1]);
                dbTable.setTableType(DBTable.TableType.TABLE);
                dbEnvironment.addSchema(strElements[1], dbTable);
                break;
            case 3:
                // Three parts ending in exactly "SYNONYM" are a default-schema synonym, with its
                // target table in the middle part; otherwise they are name, schema and the VIEW
                // marker.
                if (SYNONYM.equals(strElements[2])) {
                    //SYNONYMS WITHOUT SCHEMA
                    dbTable = addDefaultSchemaTable(dbEnvironment, strElements[0], DBTable.TableType.SYNONYM);
                    dbTable.setActualTableName(strElements[1]);
                    break;
                }
                //NORMAL VIEWS
                dbTable = new DBTable(strElements[1] + "." + strElements[0]);
                dbTable.setSchemaName(strElements[1]);
                dbTable.setTableType(DBTable.TableType.VIEW);
                dbEnvironment.addSchema(strElements[1], dbTable);
                break;
            case 4:
                //SYNONYMS
                dbTable = new DBTable(strElements[1] + "." + strElements[0]);
                dbTable.setSchemaName(strElements[1]);
                dbTable.setActualTableName(strElements[2]);
                dbTable.setTableType(DBTable.TableType.SYNONYM);
                dbEnvironment.addSchema(strElements[1], dbTable);
                break;
            default:
                break;
        }

        return dbTable;
    }

}
