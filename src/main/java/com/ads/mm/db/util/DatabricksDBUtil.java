/*
 * Reads Databricks catalog metadata into a DBEnvironment. loadEnvironment runs the table listing
 * and then the view listing through loadTables, which files each object under its schema. Unless
 * columns are skipped, loadColumns then walks those schemas and hands each table and view list to
 * loadColumnDetails, which reads column rows and attaches them. loadEnvironment stores the
 * environment it builds in the dbEnvironment field, and loadColumnDetails looks tables up through
 * that field, so it relies on loadEnvironment having run first on the same instance. Schema and
 * table names are backtick-quoted before being placed into query text.
 */
package com.ads.mm.db.util;

import com.ads.connection.BaseConnectionPool;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSchema;
import com.ads.mm.db.dao.DBSystem;
import com.ads.mm.db.dao.DBTable;
import com.quarazo.scanners.hive.HiveComplexTypeFiller;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.QueryReader;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DatabricksDBUtil extends DBUtil {

    private static final Logger logger = LogManager.getLogger(JdbcDBUtil.class);
    /**
     * Set by each loadEnvironment call and read by loadColumnDetails to find the table a column
     * row belongs to. A second loadEnvironment call on the same instance replaces the environment
     * those lookups go to.
     */
    DBEnvironment dbEnvironment = null;
    /**
     * Returns a new DBEnvironment loaded with the tables, views and columns of the selected schemas.
     *
     * @param dbHelper    		   Database helper object, which containes details to connect database.
     * @param systemId    		   DBSystem.id value.
     * @param environmentName      User provided input to create/refresh environment.
     * @param userId               Logged in user id.
     * @return DBEnvironment            This will contain details of schemas, tables, columns etc.
     */
    @Override
    public DBEnvironment loadEnvironment(int systemId, String environmentName, String userId, DBHelper dbHelper,
            boolean canSkipColumns, boolean canSkipComments,BaseConnectionPool pool,
            List<String> selectedTables, List<String> selectedViews, List<String> selectedSynonyms, List<String> selectedObjectsList) {

        DBSystem dbSystem = new DBSystem(systemId);
        dbEnvironment = new DBEnvironment(environmentName);
        dbEnvironment.setRefreshedBy(userId);
        dbEnvironment.setDatabseType(dbHelper.getDatabaseType().toString());
        dbEnvironment.setEnvironmentType(DBEnvironment.DatabaseType.Databricks);

        // Tables and views come from two separate queries, and loadTables reads different result
        // column names from each, chosen by its isTable flag.
        String tableQuery = QueryReader.getDBQuery("com.ads.mm.db.util.databricksdbutil.tables");
        String viewQuery = QueryReader.getDBQuery("com.ads.mm.db.util.databricksdbutil.views");
        dbSystem.addEnvironment(dbEnvironment);
        try {
            List<String> importTypes = new ArrayList<String>();
            if (dbHelper.isReadTables()) {
                importTypes.add("TABLE");
            }
            if (dbHelper.isReadViews()) {
                importTypes.add("VIEW");
            }
            if (dbHelper.isReadSynonyms()) {
                importTypes.add("SYNONYM");
                importTypes.add("ALIAS");
            }
            if(dbHelper.getScanOptions() != null) {
		String[] scanOptions = dbHelper.getScanOptions().trim().split(",");
                for (int i = 0; i < scanOptions.length; i++) {
                    importTypes.add(scanOptions[i]);
                }
            }
            // Tables are loaded before views, and both before columns, because loadColumns only
            // visits objects already filed under the environment's schemas.
            if(dbHelper.isReadTables()) {
                loadTables(pool,userId,dbHelper,selectedTables,selectedViews,selectedObjectsList,!canSkipComments,dbEnvironment, true, tableQuery);
            }
            if (dbHelper.isReadViews()) {
                    loadTables(pool, userId, dbHelper, selectedTables, selectedViews, selectedObjectsList, !canSkipComments, dbEnvironment, false, viewQuery);
            }        
            if(!canSkipColumns){
                loadColumns(pool, userId, dbHelper, selectedTables, selectedViews, !canSkipComments, dbEnvironment);
            }
        } catch (Exception e) {
            // A failure is logged, and the environment is still returned holding whatever was
            // loaded before the failure.
            logger.error("Exception occured in loadEnvironment ", e);
        }
        return dbEnvironment;
    }
    
    /**
     * Visits every schema already in the environment and, for each one, hands its tables and then
     * its views to loadColumnDetails with one shared column query. A list is skipped when it is
     * empty or its read flag is off.
     */
    public void loadColumns(BaseConnectionPool pool, String userId, DBHelper dbHelper,List<String> selectedTables, List<String> selectedViews,
            boolean canSkipComments,DBEnvironment dbEnvironment){
        
        try {          
            String[] databaseSchemas = (!"".equals(dbHelper.getDatabaseSchema()) && !"All".equalsIgnoreCase(dbHelper.getDatabaseSchema())
                    ? dbHelper.getDatabaseSchema().split(",")
                    : null);
            String query = QueryReader.getDBQuery("com.ads.mm.db.util.databricksdbutil.columns");
            List<DBTable> _tableList = null;
            Map<String, DBSchema> _schemaList = dbEnvironment.getSchemas();
            // A null or empty schema map leaves the environment without columns.
            if (_schemaList != null) {
                if (_schemaList.size() > 0) {
                    for (DBSchema _schema : _schemaList.values()) {
                        _tableList = _schema.getTables();
                        if (dbHelper.isReadTables() && _tableList.size() > 0) {
                            loadColumnDetails(pool,dbHelper,canSkipComments,userId,_tableList,query,true);
                        }
                        _tableList = _schema.getViews();
                        if(dbHelper.isReadViews() && _tableList.size() >0 ){
                            loadColumnDetails(pool,dbHelper,canSkipComments,userId,_tableList,query,false);
                        }
                    }
                }
            }
        } catch (Exception e) {
            logger.error("Exception occured in loadColumns() method : " + e.getMessage(), e);
        }
    }
    
    /**
     * One pooled connection serves every table in the list; each table's statement and result set
     * are released once its columns are read.
     */
    public void loadColumnDetails(BaseConnectionPool pool, DBHelper dbHelper,boolean canSkipComments, String userId, List<DBTable>_tableList, String query, boolean isTable){
        PreparedStatement pstm = null;
        ResultSet rs = null;
        Connection con = null;
        Calendar createdDateTime = Calendar.getInstance();
        // Both timestamps are the same Calendar object, so every column from this call shares one
        // instant as created and last-modified time.
        Calendar lastModifiedDateTime = createdDateTime;
        String tableWithSchema = "";
        String dataType = "";
        try {
            con = pool.getConnection();
            for (DBTable _table : _tableList) {
                tableWithSchema = _table.getTableName();
                try {
                    // SCHEMA_TABLE_NAME is replaced by the table key with each part wrapped in
                    // backticks, for example sales.orders becoming `sales`.`orders`.
                    pstm = con.prepareStatement(query.replace("SCHEMA_TABLE_NAME", quoteQualifiedName(tableWithSchema)));
                    rs = pstm.executeQuery();
                    DBColumn dbColumn = null;
                    while (rs.next()) {
                        // The table is looked up in the dbEnvironment field, not in a parameter;
                        // when no table matches, the row is dropped and no column is added.
                        DBTable dbTable = dbEnvironment.getTable(tableWithSchema);
                        if (dbTable != null) {
                            String columnName = rs.getString("col_name");
                            // Reading stops at the first of these marker rows, so no row after it
                            // becomes a column.
                            if (columnName.equals("# Partition Information") || columnName.equals("# Detailed Table Information") || columnName.equals("# Partitioning") || columnName.equals("Not partitioned")) {
                                break;
                            }
                            dbColumn = new DBColumn(columnName);
                            if (!canSkipComments) {
                                dbColumn.setColumnComments(rs.getString("comment"));
                            }
                            dataType = rs.getString("data_type");
                            dbColumn.setDatatype(dataType);
			    
                            // A null data type is treated as empty text, so it never counts as
                            // complex.
                            String dataTypeLowerCase = dataType == null ? "" : dataType.toLowerCase();
                            String complex = "";
                                                        
                            // The complex kind is the text before the first '<'. For example,
                            // struct<a:int,b:string> yields struct and array<int> yields array,
                            // while decimal(10,2) has no '<', so complex stays empty and the
                            // column is treated as a simple type.
                            if (dataTypeLowerCase.contains("<")) {
                                complex = dataTypeLowerCase.substring(0, dataTypeLowerCase.indexOf("<"));
                            }
                            String[] complexTypeArray = {"struct", "array", "map", "uniontype"};
                            List<String> arraylist = Arrays.asList(complexTypeArray);
                            if (arraylist.contains(complex)) {
                                // For struct, array, map and uniontype columns, the Hive filler
                                // parses the nested type text against this table and column, using
                                // the same user and timestamps.
                                HiveComplexTypeFiller hiveComplexTypeFiller = new HiveComplexTypeFiller(dbEnvironment, dbTable, dbColumn, userId, createdDateTime, userId, lastModifiedDateTime);                                                            				
                                hiveComplexTypeFiller.parseColumnDataType(dbEnvironment, dbTable, dbColumn, dbColumn.getDatatype(), userId, createdDateTime, userId, lastModifiedDateTime);                                                    
                            }
                            
                            dbColumn.setCreatedBy(userId);
                            dbColumn.setCreatedDatetime(createdDateTime);
                            dbColumn.setLastModifiedBy(userId);
                            dbColumn.setLastModifiedDatetime(lastModifiedDateTime);
                            dbTable.addColumn(dbColumn);
                        }
                    }
                } catch (Exception e) {
                    // a table whose columns cannot be read is skipped
                } finally {
                    // Releasing each table's statement and result set inside the loop frees them
                    // before the next table's statement takes over the variables.
                    pool.release(rs, pstm);
                }
            }
        } catch (Exception e) {
            logger.error("Exception occured in loadColumnDetails() method : " + e.getMessage(), e);
        } finally {
            // The connection goes back to the pool only after all tables are read, and it is also
            // released when the pool or the loop fails.
            pool.release(rs, pstm, con);
        }
    }

    /**
     * Runs the given listing query once per schema and turns each returned row into a DBTable
     * keyed schema.table, filed under its schema. isTable picks the result column names, the
     * object type, and whether view rows are filtered out. A row is kept only when the selection
     * list is null or empty, or when it names that object.
     */
    public void loadTables(BaseConnectionPool pool, String userId, DBHelper dbHelper, List<String> selectedTables, List<String> selectedViews, List<String> selectedObjectsList, boolean canSkipComments, DBEnvironment dbEnvironment, boolean isTable, String query) {
        PreparedStatement pstm = null;
        ResultSet rs = null;
        Connection con = null;
        Calendar createdDateTime = Calendar.getInstance();
        Calendar lastModifiedDateTime = createdDateTime;
        // Table listings name the schema column database and the object column tableName, while
        // view listings use namespace and viewName.
        String databaseName = isTable ? "database" : "namespace";
        String tableName = isTable ? "tableName" : "viewName";
        try {
            con = pool.getConnection();
            // With no explicit schema list, or with "All", every schema that loadSchemas lists is
            // read.
            String[] databaseSchemas = (!"".equals(dbHelper.getDatabaseSchema()) && !"All".equalsIgnoreCase(dbHelper.getDatabaseSchema())? dbHelper.getDatabaseSchema().split(","): loadSchemas(pool, null).keySet().toArray(new String[0]));
            String databaseSchema = "";
            if (databaseSchemas != null && databaseSchemas.length > 0) {
                for (int i = 0; i < databaseSchemas.length; i++) {
                    databaseSchema = databaseSchemas[i].trim();
                    // Each trimmed schema name is backtick-quoted into SCHEMA_NAME, with any
                    // backtick inside it doubled.
                    pstm = con.prepareStatement(query.replace("SCHEMA_NAME", quoteIdentifier(databaseSchema)));
                    rs = pstm.executeQuery();
                    while (rs.next()) {
                        // For example, schema sales and table orders give the key sales.orders.
                        String key = rs.getString(databaseName) + "." + rs.getString(tableName);
                        //get schema and table name from DB
                        String dbschemaKey = rs.getString(databaseName);
                        String schematableKey = rs.getString(tableName);
                        String tableType = isTable ? "TABLE" : "VIEW";
                        if (isTable) {
                            String information = rs.getString("information");
                            // The table listing also returns views, marked in its information
                            // text. They are skipped here, so views enter the environment only
                            // through the view query.
                            if (information.contains("Type: VIEW")) {
                                continue;
                            }
                        }
                        // Selection entries take the form orders (sales) for a table and v1
                        // (sales)(VIEW) for a view: object name first, then the schema in
                        // parentheses.
                        if (selectedObjectsList == null || selectedObjectsList.isEmpty() || selectedObjectsList.contains(schematableKey + " (" + dbschemaKey + ")" + (tableType.equalsIgnoreCase("VIEW") ? "(VIEW)" : ""))) {
                            DBTable dbTable = new DBTable(key);
                            dbTable.setSchemaName(dbschemaKey);
                            dbTable.setTableType(isTable ? DBTable.TableType.TABLE : DBTable.TableType.VIEW);
                            dbTable.setCreatedBy(userId);
                            dbTable.setCreatedDateTime(createdDateTime);
                            dbTable.setLastModifiedBy(userId);
                            dbTable.setLastModifiedDateTime(lastModifiedDateTime);
                            // Existence is the marker checked="1" when the object appears in
                            // selectedTables or selectedViews in the same form as above, and empty
                            // otherwise.
                            dbTable.setExistence(
                                    ((dbTable.getTableType() == DBTable.TableType.TABLE && selectedTables.contains(schematableKey + " (" + dbschemaKey + ")")) || (dbTable.getTableType() == DBTable.TableType.VIEW && selectedViews.contains(schematableKey + " (" + dbschemaKey + ")(VIEW)"))) ? "checked=\"1\"" : ""
                            );
                            // addSchema groups the table under its schema name, and loadColumns
                            // later walks those schemas.
                            dbEnvironment.addSchema(dbschemaKey, dbTable);
                        }
                    }
                    // Each schema's statement is released before the next schema's statement is
                    // prepared.
                    pool.release(pstm);
                }
            }
        } catch (Exception e) {
            logger.error("Exception occured in loadTables() method : " + e.getMessage(), e);
        } finally {
            pool.release(rs, pstm, con);
        }
    }

    /**
     * Returns the map of schema details which can be displayed on the DBRefresh Screen .
     *
     * @param pool	Connection pool of Databricks in system level.
     * @param selectedSchemas	Initial selected schemas in comma seperated string format.
     * @return schemaMap	Map of schema name which can be displayed on screen.
     */   
    @Override
    public Map<String, String> loadSchemas(BaseConnectionPool pool, String selectedSchemas) {
        // A TreeMap returns schema names in ascending order and keeps only one entry for a name
        // read twice.
        Map<String, String> schemaMap = new TreeMap<>();
        // Selections are split on commas without trimming, so an entry written as " hr" keeps its
        // leading space and does not match the trimmed name hr. A null selection marks nothing.
        List<String> selectedSchemaList = (selectedSchemas != null ? Arrays.asList(selectedSchemas.split(",")) : new ArrayList<>());
        String schemaName = "";
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        try {
            con = pool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.mm.db.util.databricksdbutil.schemas"));
            // The fetch size asks the driver for up to 500 rows per round trip.
            pstm.setFetchSize(500);
            rs = pstm.executeQuery();
            while (rs.next()) {
                schemaName = (rs.getString("databaseName") != null ? rs.getString("databaseName").trim() : rs.getString("databaseName"));
                String key = schemaName;
                if (selectedSchemaList.contains(key)) {
                    schemaMap.put(key, "checked=\"1\"");
                }
                else {
                    schemaMap.put(key, "");
                }                
            }
        } catch (Exception e) {
            // On failure, the map holding the schemas read so far is still returned.
            logger.error("Exception occured in getSchemas() method : " + e.getMessage(), e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return schemaMap;
    }

    @Override
    public DBEnvironment getSdiDetails(BaseConnectionPool pool, DBEnvironment dbEnvironment) {
        // Always throws, so no source-detail reading is available for Databricks.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Wraps a name in backticks and doubles any backtick inside it, so a`b becomes `a``b` and
     * stays one identifier.
     */
    private static String quoteIdentifier(String name) {
        return "`" + name.replace("`", "``") + "`";
    }

    /**
     * Splits only at the first dot. sales.orders becomes `sales`.`orders`, a.b.c becomes
     * `a`.`b.c`, and a name with no dot is quoted whole.
     */
    private static String quoteQualifiedName(String schemaAndTable) {
        int dot = schemaAndTable.indexOf('.');
        if (dot < 0) {
            return quoteIdentifier(schemaAndTable);
        }
        return quoteIdentifier(schemaAndTable.substring(0, dot)) + "." + quoteIdentifier(schemaAndTable.substring(dot + 1));
    }

}
