/*
 * Reads Snowflake catalog metadata for the schemas named in a DBHelper and builds a DBEnvironment
 * tree of schemas, tables and columns, optionally tagged with sensitive-data (SDI)
 * classifications. loadEnvironment drives the sequence: loadTables registers each table under a
 * "schema.name" key, loadColumns looks those keys up to attach columns, and getSdiDetails then
 * finds columns by name to add tags, so each step relies on the one before. Column primary and
 * foreign key flags come from per-schema lookup maps that getPrimaryKeys and getForiegnkeys build
 * before the column rows are read. All SQL text is fetched by key from QueryReader, and each
 * qualified object is bound as a double-quoted "catalog"."schema" string.
 */
package com.ads.mm.db.util;

import com.ads.api.beans.common.SDIClassification;
import com.ads.connection.BaseConnectionPool;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSchema;
import com.ads.mm.db.dao.DBSystem;
import com.ads.mm.db.dao.DBTable;
import com.brivonix.util.QueryReader;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Snowflake-specific DBUtil whose loaders share the dbName field and return partial results when a
 * query fails, because exceptions are logged rather than thrown.
 */
public class SnowflakeDBUtil extends DBUtil {
    private static final Logger logger = LogManager.getLogger(SnowflakeDBUtil.class);
    /**
     * Result-column labels read from each SDI query row in getSdiDetails.
     */
    private static final String TAG_VALUE = "TAG_VALUE";
    private static final String TAG_NAME = "TAG_NAME";
    private static final String TAG_SCHEMA = "TAG_SCHEMA";
    /**
     * Overwritten with the helper's database name by loadEnvironment, loadColumns and loadTables;
     * queries take the catalog from the live connection instead.
     */
    private String dbName = "";

    /**
     * A DBSystem is created and the environment is attached to it, but only the environment is
     * returned. Tables are loaded first because loadColumns only adds a column to a table that is
     * already in the environment.
     */
    @Override
    public DBEnvironment loadEnvironment(int systemId, String environmentName, String userId, DBHelper dbHelper,
            boolean canSkipColumns, boolean canSkipComments, BaseConnectionPool pool,
            List<String> selectedTables, List<String> selectedViews, List<String> selectedSynonyms, List<String> selectedObjectsList) {
        DBSystem dbSystem = new DBSystem(systemId);
        DBEnvironment dbEnvironment = new DBEnvironment(environmentName);
        dbEnvironment.setRefreshedBy(userId);
        dbEnvironment.setDatabseType(dbHelper.getDatabaseType().toString());
        dbSystem.addEnvironment(dbEnvironment);
        dbName = dbHelper.getDatabaseName();

        loadTables(pool, userId, dbHelper, selectedTables, selectedViews, selectedObjectsList, !canSkipComments, dbEnvironment);
        // SDI tags are stored on columns, so they are fetched only when columns were loaded and
        // the helper asks for SDI import.
        if (!canSkipColumns) {
            loadColumns(pool, userId, dbHelper, selectedTables, selectedViews, !canSkipComments, dbEnvironment);
        }

        if (!canSkipColumns && dbEnvironment != null && dbHelper.isImportSdi()) {
            dbEnvironment = getSdiDetails(pool, dbEnvironment, dbHelper.isHasAccessToDba());
        }
        return dbEnvironment;
    }

    /**
     * Runs one column query per listed schema and attaches each row to the table with the same
     * "schema.table" key; rows for tables not loaded by loadTables are dropped. A schema setting
     * that is empty or "All" yields no schema list, so no columns load.
     */
    public void loadColumns(BaseConnectionPool pool, String userId, DBHelper dbHelper,
            List<String> selectedTables, List<String> selectedViews, boolean canSkipComments, DBEnvironment dbEnvironment) {
        PreparedStatement pstm = null;
        ResultSet rs = null;
        Connection con = null;
        Calendar createdDateTime = Calendar.getInstance();
        // Both timestamps point to the same Calendar object, so every column in this run gets
        // identical created and modified times.
        Calendar lastModifiedDateTime = createdDateTime;

        try {
            con = pool.getConnection();
            dbName = dbHelper.getDatabaseName();
            // The schema setting is a comma-separated list; for example "SALES, HR" becomes
            // "SALES" and " HR", and the loop trims each entry.
            String databaseSchemas[] = (!"".equals(dbHelper.getDatabaseSchema()) && !"All".equalsIgnoreCase(dbHelper.getDatabaseSchema()))
                    ? dbHelper.getDatabaseSchema().split(",") : null;
            String databaseSchema = "";

            if (databaseSchemas != null && databaseSchemas.length > 0) {
                for (int i = 0; i < databaseSchemas.length; i++) {
                    databaseSchema = databaseSchemas[i].trim();
                    pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.mm.db.util.snowflakedbutil.columns"));
                    // Binds the fully quoted location, e.g. catalog MYDB and schema SALES give
                    // "\"MYDB\".\"SALES\"".
                    pstm.setString(1, getQoutedText(con.getCatalog()) + "." + getQoutedText(databaseSchema));
                    rs = pstm.executeQuery();
                    // Key maps are built once per schema, before the column rows are read, each on
                    // its own pooled connection.
                    HashMap<String, ArrayList<String>> hmPKs = getPrimaryKeys(pool, databaseSchema);
                    HashMap<String, HashMap<String, ArrayList<String>>> hmFKs = getForiegnkeys(pool, databaseSchema);
                    while (rs.next()) {
                        String key = rs.getString("schema_name") + "." + rs.getString("table_name");
                        DBTable dbTable = dbEnvironment.getTable(key);
                        if (dbTable != null) {
                            DBColumn dbColumn = new DBColumn(rs.getString("column_name"));
                            if (!canSkipComments) {
                                dbColumn.setColumnComments(rs.getString("comment"));
                            }
                            updateColumnDetails(dbColumn, rs.getString("data_type"));
                            dbColumn.setCreatedBy(userId);
                            dbColumn.setCreatedDatetime(createdDateTime);
                            dbColumn.setLastModifiedBy(userId);
                            dbColumn.setLastModifiedDatetime(lastModifiedDateTime);
                            // Primary key names are stored lowercase, so the column name is
                            // lowercased before the contains check; when a table has no key entry
                            // the flag is left untouched.
                            ArrayList<String> alPKs = hmPKs.get(key);
                            if (alPKs != null) {
                                dbColumn.setPrimaryKeyFlag(alPKs.contains(dbColumn.getColumnName().toLowerCase()));
                            }
                            // The foreign key map goes table key, then lowercase column name, then
                            // a two-item list: referenced "schema.table" at index 0 and referenced
                            // column at index 1.
                            HashMap<String, ArrayList<String>> hmColumnFkInfo = hmFKs.get(key);
                            if (hmColumnFkInfo != null) {
                                ArrayList<String> alFKs = hmColumnFkInfo.get(rs.getString("column_name").toLowerCase());
                                if (alFKs != null) {
                                    dbColumn.setForeignKeyFlag(true);
                                    dbColumn.setForeignKeyTableName(alFKs.get(0));
                                    dbColumn.setForeignKeyColumnName(alFKs.get(1));
                                }
                            }
                            dbTable.addColumn(dbColumn);
                        }
                    }
                    // Frees this schema's statement before the next iteration replaces it; the
                    // finally block releases whatever is still held, including after an exception.
                    pool.release(pstm);
                }
            }
        } catch (Exception e) {
            logger.error("Exception occured in getSchemas() method : " + e.getMessage(), e);
        } finally {
            pool.release(rs, pstm, con);
        }
    }

    /**
     * Snowflake returns data_type as JSON, e.g.
     * {"type":"FIXED","precision":38,"scale":0,"nullable":true}, which sets datatype NUMBER,
     * precision and length "38", scale "0" and nullable true. Text that is not valid JSON is
     * logged and leaves the column's type fields unset.
     */
    private void updateColumnDetails(DBColumn dbColumn, String jsonStr) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            dbColumn.setDatatype(convertDatattype(getJSONValue(json, "type", "")));
            dbColumn.setPrecision(getJSONValue(json, "precision", ""));
            // Length falls back to the precision already set, so numeric types without a length
            // key report their precision as length.
            dbColumn.setLength(getJSONValue(json, "length", dbColumn.getPrecision()));
            dbColumn.setScale(getJSONValue(json, "scale", ""));
            // Nullable is true only when the value reads exactly "true"; a missing key gives
            // false.
            dbColumn.setNullableFlag(getJSONValue(json, "nullable", "false").equals("true"));
        } catch (JSONException ex) {
            logger.error("Exception Occured: ", ex);
        }
    }

    /**
     * Maps Snowflake internal type names to display names; null is passed through unchanged.
     */
    private String convertDatattype(String dt) {
        if (dt == null) {
            return dt;
        }
        switch (dt) {
            case "TEXT":
                return "VARCHAR";
            case "FIXED":
                return "NUMBER";
            case "text":
                return "varchar";
            case "fixed":
                return "fixed";
            default:
                // Other names lose their underscores, e.g. "TIMESTAMP_NTZ" becomes "TIMESTAMPNTZ".
                return dt.replaceAll("_", "");
        }
    }

    /**
     * Wraps text in double quotes without escaping, e.g. SALES becomes "SALES".
     */
    public String getQoutedText(String originalText) {
        return "\"" + originalText + "\"";
    }

    /**
     * Builds a map from "schema.table" to that table's lowercase primary key column names; on an
     * SQL error it logs at debug level and returns what was collected so far, possibly empty.
     */
    private HashMap<String, ArrayList<String>> getPrimaryKeys(BaseConnectionPool pool, String databaseSchema) {
        HashMap<String, ArrayList<String>> hmPKs = new HashMap<>();
        try (Connection con = pool.getConnection();
                PreparedStatement pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.mm.db.util.snowflakedbutil.primarykeys"))) {
            pstm.setString(1, getQoutedText(con.getCatalog()) + "." + getQoutedText(databaseSchema));
            try (ResultSet rs = pstm.executeQuery()) {
                while (rs.next()) {
                    String key = rs.getString("schema_name") + "." + rs.getString("table_name");
                    ArrayList<String> alPKs = hmPKs.get(key);
                    if (alPKs == null) {
                        alPKs = new ArrayList<>();
                        hmPKs.put(key, alPKs);
                    }
                    // A composite key adds one row per column, so the list holds every key column
                    // of the table.
                    alPKs.add(rs.getString("column_name").toLowerCase());
                }
            }
        } catch (SQLException ex) {
            logger.debug("Exception Occured ", ex);
        }
        return hmPKs;
    }

    /**
     * Builds a map from referencing "schema.table" to lowercase column name to its referenced
     * table and column; SQL errors are swallowed and the partial or empty map is returned.
     */
    private HashMap<String, HashMap<String, ArrayList<String>>> getForiegnkeys(BaseConnectionPool pool, String databaseSchema) {
        HashMap<String, HashMap<String, ArrayList<String>>> hmFKs = new HashMap<String, HashMap<String, ArrayList<String>>>();
        try (Connection con = pool.getConnection();
                PreparedStatement pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.mm.db.util.snowflakedbutil.foreignkeys"))) {
            pstm.setString(1, getQoutedText(con.getCatalog()) + "." + getQoutedText(databaseSchema));
            try (ResultSet rs = pstm.executeQuery()) {
                while (rs.next()) {
                    // Index 0 is the referenced "schema.table" and index 1 the referenced column,
                    // the order loadColumns reads them in.
                    ArrayList<String> al = new ArrayList<>();
                    al.add(rs.getString("pk_schema_name") + "." + rs.getString("pk_table_name"));
                    al.add(rs.getString("pk_column_name"));
                    String key = rs.getString("fk_schema_name") + "." + rs.getString("fk_table_name");
                    HashMap<String, ArrayList<String>> hmColumnInfo = hmFKs.get(key);
                    if (hmColumnInfo == null) {
                        hmColumnInfo = new HashMap<>();
                        hmFKs.put(key, hmColumnInfo);
                    }
                    // When one column appears in several foreign key rows, the later row replaces
                    // the earlier one.
                    hmColumnInfo.put(rs.getString("fk_column_name").toLowerCase(), al);
                }
            }
        } catch (SQLException e) {
        }
        return hmFKs;
    }

    /**
     * Returns the key's value through getString, or the default when the key is missing or
     * getString throws for any reason.
     */
    private String getJSONValue(JSONObject json, String key, String defaultValue) {
        try {
            String val = json.getString(key);
            if (val != null) {
                return val;
            }
        } catch (Exception e) {
        }
        return defaultValue;
    }

    /**
     * Reads tables, views or both for each listed schema and adds a DBTable per row to the
     * environment under key "schema.name". Rows are kept only if selectedObjectsList is null or
     * lists them, and each table is marked checked when it appears in selectedTables or
     * selectedViews.
     */
    public void loadTables(BaseConnectionPool pool, String userId, DBHelper dbHelper, List<String> selectedTables,
            List<String> selectedViews, List<String> selectedObjectsList,  boolean canSkipComments, DBEnvironment dbEnvironment) {
        PreparedStatement pstm = null;
        ResultSet rs = null;
        Connection con = null;
        Calendar createdDateTime = Calendar.getInstance();
        Calendar lastModifiedDateTime = createdDateTime;
        dbName = dbHelper.getDatabaseName();
        try {
            con = pool.getConnection();
            String databaseSchemas[] = (!"".equals(dbHelper.getDatabaseSchema()) && !"All".equalsIgnoreCase(dbHelper.getDatabaseSchema()))
                    ? dbHelper.getDatabaseSchema().split(",") : null;
            String databaseSchema = "";
            if (databaseSchemas != null && databaseSchemas.length > 0) {
                for (int i = 0; i < databaseSchemas.length; i++) {
                    databaseSchema = databaseSchemas[i].trim();
                    // Query choice: tables and views use the objects query, tables alone the
                    // tables query, views alone the views query.
                    if (dbHelper.isReadTables()) {
                        if (dbHelper.isReadViews()) {
                            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.mm.db.util.snowflakedbutil.objects"));
                        } else {
                            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.mm.db.util.snowflakedbutil.tables"));
                        }
                    } else {
                        if (dbHelper.isReadViews()) {
                            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.mm.db.util.snowflakedbutil.views"));
                        }
                    }
                    pstm.setString(1, getQoutedText(con.getCatalog()) + "." + getQoutedText(databaseSchema));
                    rs = pstm.executeQuery();
                    while (rs.next()) {
                        String key = rs.getString("schema_name") + "." + rs.getString("name");
                        String dbschemaKey = rs.getString("schema_name");
                        String schematableKey = rs.getString("name");
                        // In views-only mode every row counts as a VIEW; otherwise a kind of
                        // exactly "TABLE" gives TABLE and any other kind gives VIEW.
                        String tableType = (!dbHelper.isReadTables() && dbHelper.isReadViews()) ? "VIEW" : (rs.getString("kind").equals("TABLE") ? "TABLE" : "VIEW");
                        // Selection entries use the form "NAME (SCHEMA)" for tables and "NAME
                        // (SCHEMA)(VIEW)" for views, e.g. "ORDERS (SALES)" or "V_ORDERS
                        // (SALES)(VIEW)".
                        if (selectedObjectsList == null || selectedObjectsList.contains(schematableKey + " (" +dbschemaKey +")" + (tableType.equalsIgnoreCase("VIEW") ? "(VIEW)" : ""))) {
                            DBTable dbTable = new DBTable(key);
                            if (!canSkipComments) {
                                dbTable.setTableComments(rs.getString("comment"));
                            }
                            dbTable.setSchemaName(rs.getString("schema_name"));
                            dbTable.setTableType((!dbHelper.isReadTables() && dbHelper.isReadViews()) ? DBTable.TableType.VIEW : (rs.getString("kind").equals("TABLE") ? DBTable.TableType.TABLE : DBTable.TableType.VIEW));
                            dbTable.setCreatedBy(userId);
                            dbTable.setCreatedDateTime(createdDateTime);
                            dbTable.setLastModifiedBy(userId);
                            dbTable.setLastModifiedDateTime(lastModifiedDateTime);
                            // Existence holds the markup attribute checked="1" when the object was
                            // selected in the list matching its type, otherwise an empty string.
                            dbTable.setExistence(((dbTable.getTableType() == DBTable.TableType.TABLE) && selectedTables.contains(rs.getString("name") + " (" + rs.getString("schema_name") + ")"))
                                    || ((dbTable.getTableType() == DBTable.TableType.VIEW) && selectedViews.contains((schematableKey + " (" + rs.getString("schema_name") + ")(VIEW)"))) ? "checked=\"1\"" : "");
                            // Tables are grouped under the trimmed schema name from the setting,
                            // not the schema_name column of the row.
                            dbEnvironment.addSchema(databaseSchema, dbTable);
                        }
                    }
                    pool.release(pstm);
                }
            }
        } catch (Exception e) {
            logger.error("Exception occured in getSchemas() method : " + e.getMessage(), e);
        } finally {
            pool.release(rs, pstm, con);
        }
    }

    /**
     * Returns every schema name in the connection's catalog, sorted by the TreeMap, each mapped to
     * checked="1" if it appears in the comma-separated selection or to an empty string otherwise.
     * On error the names collected so far are returned.
     */
    @Override
    public Map<String, String> loadSchemas(BaseConnectionPool pool, String selectedSchemas) {
        Map<String, String> schemaMap = new TreeMap<String, String>();
        // The selection is split without trimming, so "A, B" only matches schemas named "A" and "
        // B".
        List<String> selectedSchemaList = selectedSchemas != null ? Arrays.asList(selectedSchemas.split(",")) : new ArrayList<>();
        String schemaName = "";
        try (Connection con1 = pool.getConnection();
                PreparedStatement pstm1 = con1.prepareStatement(QueryReader.getDBQuery("com.ads.mm.db.util.snowflakedbutil.schemas"))) {
            String dbName = con1.getCatalog();
            pstm1.setString(1, getQoutedText(dbName));
            // Asks the driver to fetch up to 500 schema rows per round trip.
            pstm1.setFetchSize(500);
            try (ResultSet rs1 = pstm1.executeQuery()) {
                while (rs1.next()) {
                    schemaName = (rs1.getString("name") != null) ? rs1.getString("name").trim() : rs1.getString("name");
                    String key = schemaName;
                    if (selectedSchemaList.contains(key)) {
                        schemaMap.put(key, "checked=\"1\"");
                    } else {
                        schemaMap.put(key, "");
                    }
                }
            }
        } catch (Exception e) {
            logger.error("Exception occured in getSchemas() method : " + e.getMessage(), e);
        }
        return schemaMap;
    }

    /**
     * Runs an SDI tag query and adds one SDIClassification per matching row to the column it
     * names, setting that column's SDI flag. The DBA query text is run as is; the non-DBA query is
     * expanded with one filled-in copy per loaded table.
     */
    public DBEnvironment getSdiDetails(BaseConnectionPool pool, DBEnvironment dbEnvironment, boolean isHasAccessToDba) {
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        String sdiQuery;
        if (isHasAccessToDba == true) {
            sdiQuery = QueryReader.getDBQuery("com.ads.mm.db.util.snowflakedbutil.sdi.dba");
        } else {
            sdiQuery = QueryReader.getDBQuery("com.ads.mm.db.util.snowflakedbutil.sdi.all");
        }
        if (dbEnvironment != null && isHasAccessToDba == false) {
            // One copy of the query per table, joined with UNION ALL; the trailing UNION ALL is cut off below
            String query = sdiQuery;
            for (DBSchema dbSchema : dbEnvironment.getSchemas().values()) {
                for (DBTable dbTable : dbSchema.getTables()) {
                    StringBuilder sdiTables = new StringBuilder();
                    // Single quotes in the table name are doubled for the SQL literal, e.g.
                    // O'Brien becomes 'O''Brien', followed by the literal 'table'.
                    sdiTables.append("'").append(dbTable.getTableName().replace("'", "''")).append("', ");
                    sdiTables.append("'").append("table").append("'");
                    // replaceOnce fills the first "?" still left in the growing text, and an
                    // unfilled copy of the query is appended after each fill.
                    sdiQuery = StringUtils.replaceOnce(sdiQuery, "?", sdiTables.toString());
                    sdiQuery = sdiQuery + " UNION ALL ";
                    sdiQuery = sdiQuery + query;
                }

            }
            // Drops the last " UNION ALL " and the untouched query copy after it, so only the
            // filled-in copies stay. If no tables are loaded, no "UNION ALL" exists, there is
            // nothing to classify and the environment is returned as it is.
            int last_union = sdiQuery.lastIndexOf("UNION ALL");
            if (last_union == -1) {
                return dbEnvironment;
            }
            sdiQuery = sdiQuery.substring(0, last_union);
        }
        try {
            connection = pool.getConnection();
            // The table names are already part of the SQL text, so no parameters are bound before
            // executing.
            preparedStatement = connection.prepareStatement(sdiQuery);
            resultSet = preparedStatement.executeQuery();
            while (resultSet.next()) {
                SDIClassification classification = new SDIClassification();
                classification.setName(resultSet.getString(TAG_NAME));
                classification.setDescription(resultSet.getString(TAG_VALUE));
                // Rows whose schema or table was not loaded are skipped; an unknown column gives a
                // NullPointerException, which the SQLException handler does not catch. Table
                // keys carry a leading "/" here, unlike the "schema.name" keys used when tables
                // are added.
                DBSchema schema = dbEnvironment.getSchema(resultSet.getString(TAG_SCHEMA));
                if (schema == null) {
                    continue;
                }
                // Builds the lookup key from the schema's own name and the row's OBJECT_NAME, with
                // the leading "/" this lookup expects.
                String tableName = "/" + schema.getSchemaName() + "." + resultSet.getString("OBJECT_NAME");
                DBTable dbTable = schema.getTable(tableName);
                if (dbTable == null) {
                    continue;
                }
                DBColumn column = dbTable.getColumn(resultSet.getString("COLUMN_NAME"));
                // A column with no tag list gets a new one, so the classification is kept in both
                // cases.
                List<SDIClassification> sdiClassifications = column.getSdiClassifications();
                if (sdiClassifications != null) {
                    sdiClassifications.add(classification);
                } else {
                    sdiClassifications = new ArrayList<>();
                    sdiClassifications.add(classification);
                }
                column.setSdiClassifications(sdiClassifications);
                // The list always holds at least the classification just added, so the flag is set
                // for every matched column.
                if (!column.getSdiClassifications().isEmpty())
                    column.setSdiFlag(true);
                // Stores the column back under its own name in the table.
                dbTable.addColumn(column.getColumnName(), column);
            }
        } catch (SQLException ex) {
            logger.error("Exception while fetching SDI details", ex);
            return dbEnvironment;
        } finally {
            pool.release(resultSet, preparedStatement, connection);
        }
        return dbEnvironment;
    }

    /**
     * Default overload: uses the DBA query with no per-table expansion.
     */
    @Override
    public DBEnvironment getSdiDetails(BaseConnectionPool pool, DBEnvironment dbEnvironment) {
        return getSdiDetails(pool, dbEnvironment, true);
    }
}
