/*
 * Reads catalog metadata over JDBC into a DBEnvironment. loadEnvironment takes one of two paths:
 * it either lists tables, views, synonyms and extra scan types per schema, each marked with
 * whether it was selected, or it builds the chosen objects with their columns and primary and
 * foreign keys. loadSchemas lists schema names with the same selection marker. Each method that
 * opens a connection takes it from the pool and releases it in a finally block. The dbEnvironment
 * field is set by loadEnvironment and read again by getColumnDetails for Hive complex types, so
 * the column path relies on that call having set it first.
 */
package com.ads.mm.db.util;

import com.ads.connection.BaseConnectionPool;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSystem;
import com.ads.mm.db.dao.DBTable;
import com.quarazo.scanners.hive.HiveComplexTypeFiller;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This class is used to fetch data base details for JDBC connection
 */
public class JdbcDBUtil extends DBUtil {

    private static final Logger logger = LogManager.getLogger(JdbcDBUtil.class);

    /**
     * Holds the environment of the current loadEnvironment call. getColumnDetails passes it to the
     * Hive complex type filler.
     */
    DBEnvironment dbEnvironment = null;

    @Override
    public DBEnvironment loadEnvironment(int systemId, String environmentName, String userId, DBHelper dbHelper, boolean canSkipColumns, boolean canSkipComments,BaseConnectionPool pool, List<String> selectedTables, List<String> selectedViews, List<String> selectedSynonyms, List<String> selectedObjectsList) {
        DBSystem dbSystem = new DBSystem(systemId);
        this.dbEnvironment = new DBEnvironment(environmentName);
        this.dbEnvironment.setRefreshedBy(userId);
        this.dbEnvironment.setDatabseType(dbHelper.getDatabaseType().toString());
        // The environment joins its system before any objects are read, so a load that fails
        // partway still leaves it attached.
        dbSystem.addEnvironment(this.dbEnvironment);
        try {
            // These type names are used only by the object-listing path. The column path ignores
            // them.
            List<String> importTypes = new ArrayList<>();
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
            if (dbHelper.getScanOptions() != null) {
                // Only the whole option string is trimmed. Each comma-separated entry is added
                // exactly as written.
                String[] scanOptions = dbHelper.getScanOptions().trim().split(",");
                
                for (int i = 0; i < scanOptions.length; i++) {
                    importTypes.add(scanOptions[i]);
                }
            }
            // When columns are not skipped, only the objects in selectedObjectsList are read, with
            // their columns. Otherwise every object of the import types is listed without columns.
            if(!canSkipColumns) {
            	this.dbEnvironment = getDatabaseObjectWithColumns(pool,userId, dbHelper, this.dbEnvironment, selectedObjectsList, canSkipComments);
            }else {
            	this.dbEnvironment = getDatabaseObjectDetails(pool,userId, importTypes, dbHelper, selectedTables,selectedViews,selectedSynonyms,this.dbEnvironment);
            }
        } catch (Exception e) {
            logger.error("Exception occured in loadEnvironment ", e);
            throw e;
        }
        return this.dbEnvironment;
    }

    @Override
    public Map<String, String> loadSchemas(BaseConnectionPool pool,  String DBMSInstanceSchema) {
        Map<String, String> schemaMap = new HashMap<>();
        // Selected schemas are upper-cased, so the match ignores case: "hr,sales" gives [HR,
        // SALES], and a schema named "Hr" is marked. The entries are not trimmed.
        List<String> selectedSchemaList = DBMSInstanceSchema != null ? Arrays.asList(DBMSInstanceSchema.toUpperCase().split(",")) : new ArrayList<String>();
        ResultSet rs = null;
        String schemaName = null;
        Connection con = null;
        try {
            con  = pool.getConnection();
            DatabaseMetaData databaseMetaData = con.getMetaData();
            rs = databaseMetaData.getSchemas();
            while (rs.next()) {
                schemaName = rs.getString("TABLE_SCHEM");
                if (selectedSchemaList.contains(schemaName.toUpperCase())) {
                    // The value is an attribute fragment that marks the schema as selected.
                    // Unselected schemas map to an empty string.
                    schemaMap.put(schemaName, "checked=\"1\"");
                } else {
                    schemaMap.put(schemaName, "");
                }
            }
        } catch (SQLException s) {
            // Errors are logged and not rethrown, so callers get whatever schemas were read before
            // the failure.
            logger.error("Exception occured during loadSchemas ", s);
        } catch (Exception s) {
            logger.error("Exception occured during loadSchemas ", s);
        } finally {
            pool.release(rs, null,con);
        }
        return schemaMap;
    }

    private DBEnvironment getDatabaseObjectDetails(BaseConnectionPool pool, String userId, List<String> importTypes, DBHelper dbHelper,List<String> selectedTables,List<String> selectedViews,List<String> selectedSynonyms, DBEnvironment environment) {
        DBTable table = null;
        // An empty schema setting or "All" gives null, which means one scan across every schema.
        // Otherwise each comma-separated schema is scanned on its own.
        String[] databaseSchemas = !"".equals(dbHelper.getDatabaseSchema()) && !"All".equalsIgnoreCase(dbHelper.getDatabaseSchema()) ? dbHelper.getDatabaseSchema().split(",") : null;
        String databaseSchema = "";
        try {
            if ((databaseSchemas != null) && (databaseSchemas.length > 0)) {
                for (int i = 0; i < databaseSchemas.length; i++) {
                    databaseSchema = databaseSchemas[i].trim();
                    // Each scan adds its objects to environment. The returned table, which is only
                    // the last object built, is not used.
                    table = getTableDetails(pool,importTypes, databaseSchema,selectedTables,selectedViews,selectedSynonyms, userId,environment);
                }
            } else {
                table = getTableDetails(pool,importTypes, databaseSchema,selectedTables,selectedViews,selectedSynonyms, userId,environment);
            }
        } catch (Exception s) {
            throw s;
        }
        return environment;
    }

    private DBEnvironment getDatabaseObjectWithColumns(BaseConnectionPool pool, String userId, DBHelper dbHelper, DBEnvironment environment,List<String> selectedObjectsList,boolean canSkipComments) {
        String schemaName = "";
        String objectName = "";
        String objectType = "";
        DBTable table = null;
        // All objects built in this call share one timestamp for both creation and last
        // modification.
        Calendar createdDateTime = Calendar.getInstance();
        Calendar lastModifiedDateTime = createdDateTime;
        for(String  selectedObj:selectedObjectsList) {
            
           // Entries are parsed as name, then schema in the first parentheses, with an optional
           // type tag. For "EMP (HR)(VIEW)", objectName is "EMP " and schemaName is "HR". For
           // "EMP(VIEW)", the tag is read as the schema and reset to "", leaving an unqualified
           // view "EMP".
           if(selectedObj.contains("(SYNONYM)")) {
                objectName =  selectedObj.substring(0, selectedObj.indexOf("("));
                schemaName =  selectedObj.substring(selectedObj.indexOf("(") + 1, selectedObj.indexOf(")"));
                schemaName = "SYNONYM".equals(schemaName) ? "" : schemaName;
                objectType = "SYNONYM";
            } else if(selectedObj.contains("(VIEW)")) {
                objectName =  selectedObj.substring(0, selectedObj.indexOf("("));
                schemaName =  selectedObj.substring(selectedObj.indexOf("(") + 1, selectedObj.indexOf(")"));
                schemaName = "VIEW".equals(schemaName) ? "" : schemaName;
                objectType = "VIEW";
            } else {
                if(selectedObj.indexOf("(") != -1) {
                    objectName =  selectedObj.substring(0, selectedObj.indexOf("("));
                    schemaName =  selectedObj.substring(selectedObj.indexOf("(") + 1, selectedObj.indexOf(")"));
                } else {
                    objectName =  selectedObj;
                    schemaName = "";
                }

                objectType = "TABLE";

            }

            // The "DefaultSchema" placeholder and an empty schema both give an unqualified table
            // whose schema name is not set. Only qualified names are trimmed here.
            // getColumnDetails trims the object name itself.
            if (schemaName != null && !"".equals(schemaName) && !"DefaultSchema".equals(schemaName)) {
              objectName = objectName.trim();
              schemaName = schemaName.trim(); 
              table = new DBTable(schemaName + "." + objectName);
              table.setSchemaName(schemaName);
            } else {
               table = new DBTable(objectName);
            }
            
            
                
              table.setTableType(objectType.equalsIgnoreCase("TABLE") ? DBTable.TableType.TABLE: objectType.equalsIgnoreCase("VIEW") ? DBTable.TableType.VIEW : DBTable.TableType.SYNONYM);
                table.setCreatedBy(userId);
                table.setCreatedDateTime(createdDateTime);
                table.setLastModifiedBy(userId);
                table.setLastModifiedDateTime(lastModifiedDateTime);

                //now get column details of specific table
                getColumnDetails(pool,objectName,schemaName,table,userId, canSkipComments);
                // The table is filed under whatever schema name it carries. For unqualified tables
                // that name is never set in this method.
                environment.addSchema(table.getSchemaName(), table);
            }
        return environment;

    }

    private DBTable getTableDetails(BaseConnectionPool pool, List<String> importTypes, String schemaName,List<String> selectedTables,List<String> selectedViews,List<String> selectedSynonyms, String userId, DBEnvironment environment) {
        ResultSet rs = null;
        String dbObjectName = "";
        String dbObjectType = "";
        DBTable table = null;
        String existanceFlag = "";
        Calendar createdDateTime = Calendar.getInstance();
        Calendar lastModifiedDateTime = createdDateTime;
        Connection con = null;
        try {
            con = pool.getConnection();
            DatabaseMetaData databaseMetaData = con.getMetaData();
            String[] types = importTypes.toArray(new String[importTypes.size()]);
            // The "%" table pattern matches every name. An empty or "All" schema becomes a null
            // pattern, which does not filter by schema.
            if (!"".equalsIgnoreCase(schemaName) && !"All".equalsIgnoreCase(schemaName)) {
                rs = databaseMetaData.getTables(null, schemaName, "%", types);
            } else {
                rs = databaseMetaData.getTables(null, null, "%", types);
            }
            while (rs.next()) {
                schemaName = rs.getString("TABLE_SCHEM");
                // Objects the driver reports without a schema are stored under the "DefaultSchema"
                // placeholder. getColumnDetails later turns that placeholder back into null.
                schemaName = (schemaName == null) ? "DefaultSchema" : schemaName;
                dbObjectName = rs.getString("TABLE_NAME");
                dbObjectType = rs.getString("TABLE_TYPE");
                
                
                
                // Names containing "==" are skipped entirely.
                if (dbObjectName != null && isValidTableName(dbObjectName)) {
                    if (!schemaName.equals("DefaultSchema")) {
                        table = new DBTable(schemaName + "." + dbObjectName);
                        // The selection keys must match the label format exactly, e.g. "EMP (HR)"
                        // for a table, "EMP (HR)(VIEW)" for a view and "EMP (HR)(null)(SYNONYM)" for
                        // a synonym, whose actual table the driver does not report.
                        if(dbObjectType.equalsIgnoreCase("TABLE") && selectedTables.contains(dbObjectName + " (" + schemaName + ")")) {
                            existanceFlag = "checked=\"1\"";
                         }else if((dbObjectType.equalsIgnoreCase("VIEW") && selectedViews.contains(dbObjectName + " (" + schemaName + ")(VIEW)")) ||
                                (dbObjectType.equalsIgnoreCase("CALC VIEW") && selectedViews.contains(dbObjectName + " (" + schemaName + ")(VIEW)")) ||
                                (dbObjectType.equalsIgnoreCase("HIERARCHY VIEW") && selectedViews.contains(dbObjectName + " (" + schemaName + ")(VIEW)"))) {
                            existanceFlag = "checked=\"1\"";
                        }else if((dbObjectType.equalsIgnoreCase("SYNONYM") || dbObjectType.equalsIgnoreCase("ALIAS")) && selectedSynonyms.contains(dbObjectName + " (" + schemaName + ")(" + table.getActualTableName() + ")(SYNONYM)")) {
                            existanceFlag = "checked=\"1\"";
                        }else {
                            existanceFlag = "";
                        }
                    } else {
                        table = new DBTable(dbObjectName);
                        // Keys for objects without a schema have no space or schema part, e.g.
                        // "EMP" and "EMP(VIEW)". Unlike the qualified branch, CALC VIEW and
                        // HIERARCHY VIEW are never marked as selected here.
                        if(dbObjectType.equalsIgnoreCase("TABLE") && selectedTables.contains(dbObjectName)) {
                            existanceFlag = "checked=\"1\" ";
                         }else if(dbObjectType.equalsIgnoreCase("VIEW") && selectedViews.contains(dbObjectName + "(VIEW)")) {
                             existanceFlag = "checked=\"1\"";
                         }else if((dbObjectType.equalsIgnoreCase("SYNONYM") || dbObjectType.equalsIgnoreCase("ALIAS")) && selectedSynonyms.contains(dbObjectName + "(" + table.getActualTableName() + ")(SYNONYM)")) {
                             existanceFlag = "checked=\"1\"";
                         }else {
                             existanceFlag = "";
                         }
                     
                    }
                    
                    table.setSchemaName(schemaName);
                    // SYNONYM and ALIAS are stored as synonyms; any other type than TABLE,
                    // including the extra scan types, is stored as a view.
                    table.setTableType(dbObjectType.equalsIgnoreCase("TABLE") ? DBTable.TableType.TABLE: (dbObjectType.equalsIgnoreCase("SYNONYM") || dbObjectType.equalsIgnoreCase("ALIAS")) ? DBTable.TableType.SYNONYM : DBTable.TableType.VIEW);
                    table.setExistence(existanceFlag);
                    table.setCreatedBy(userId);
                    table.setCreatedDateTime(createdDateTime);
                    table.setLastModifiedBy(userId);
                    table.setLastModifiedDateTime(lastModifiedDateTime);        
                    // Objects without a schema are filed under "DefaultSchema".
                    environment.addSchema(schemaName, table);
                }
            }
        } catch (SQLException s) {
            // Any failure ends the listing with an IllegalStateException. Objects added before the
            // failure stay in the environment.
            throw new IllegalStateException("Could not list the database objects", s);
        } catch (Exception s) {
            throw new IllegalStateException("Could not list the database objects", s);
        } finally {
            pool.release(rs, null,con);
        }
        return table;
    }

    private void getColumnDetails(BaseConnectionPool pool, String objectName, String schemaName, DBTable table, String userId, boolean canSkipComments) {
        ResultSet colRs = null;
        String columnName = "";
        String dataType = "";
        String colSize = "";
        int precision = 0;
        int scale = 0;
        boolean nullableFlag = false;
        boolean identityFlag = false;
        DBColumn dbColumn = null;
        Calendar createdDateTime = Calendar.getInstance();
        Calendar lastModifiedDateTime = createdDateTime;
        String remarks = "";
        Map<String, String> col_FK_Map  = null; 
        ArrayList<String> primaryKeyList = null; 
        Connection con = null;
        int insertOrder = 1;
        HiveComplexTypeFiller hiveComplexTypeFiller = null;
        
        
        try {
            con = pool.getConnection();
            DatabaseMetaData dmt = con.getMetaData();
            // A null schema makes the key and column lookups below search without a schema filter.
            if (("DefaultSchema".equals(schemaName)) || ("".equals(schemaName))) {
                schemaName = null;
            }

            // Both key lookups finish before the columns are read. Their results are looked up by
            // lower-cased column name.
            col_FK_Map = getForiegnkeys(pool,dmt,schemaName,objectName.trim());

            // get Primary keys
            primaryKeyList = getPrimarykeys(pool,dmt,schemaName,objectName.trim());

            // A null column pattern returns every column of the object.
            colRs = dmt.getColumns(null, schemaName, objectName.trim(), null);

            String dataTypeLowerCase;
            while (colRs.next()) {
                columnName = colRs.getString("COLUMN_NAME");
                dataType = colRs.getString("TYPE_NAME");
                colSize = colRs.getString("COLUMN_SIZE");
                scale = colRs.getInt("DECIMAL_DIGITS");
                identityFlag = false;
                // getBoolean turns the NULLABLE code into a flag: 0 (no nulls) gives false, 1
                // (nullable) and 2 (unknown) give true. A missing or null IS_AUTOINCREMENT is
                // ignored and leaves the identity flag false. If reading NULLABLE throws,
                // nullableFlag keeps the value from the previous column.
                try {
                    nullableFlag = colRs.getBoolean("NULLABLE");
                    identityFlag = colRs.getString("IS_AUTOINCREMENT").equalsIgnoreCase("YES") ? true : identityFlag;
                } catch (Exception e) {
                    // do nothing
                }
                dbColumn = new DBColumn(columnName);
                dbColumn.setDatatype(dataType);
                dbColumn.setCreatedBy(userId);
                dbColumn.setCreatedDatetime(createdDateTime);
                dbColumn.setLastModifiedBy(userId);
                dbColumn.setLastModifiedDatetime(lastModifiedDateTime);
                dbColumn.setInsertOrder(insertOrder);

                dataTypeLowerCase = dataType.toLowerCase();
                
                String complex = "";
				// The type name before "<" decides whether the type is complex. For example,
				// "array<string>" gives "array", while "decimal(10,2)" gives "" and takes the
				// plain branch.
				if (dataTypeLowerCase.contains("<")) {
					complex = dataTypeLowerCase.substring(0, dataTypeLowerCase.indexOf("<"));
				}

				String complexTypeArray[] = { "struct", "array", "map", "uniontype" };
				List<String> arraylist = Arrays.asList(complexTypeArray);

				if (arraylist.contains(complex)) {
					// Complex types are handed to the Hive filler with the environment stored by
					// loadEnvironment. Size, nullability and key flags are not set on this branch.
					hiveComplexTypeFiller = new HiveComplexTypeFiller(dbEnvironment, table, dbColumn, userId, createdDateTime, userId,createdDateTime);
					hiveComplexTypeFiller.parseColumnDataType(dbEnvironment, table, dbColumn, dataType, userId, createdDateTime, userId,createdDateTime);
				} else {

					// Length and precision both come from COLUMN_SIZE. Scale becomes a string, so
					// a null DECIMAL_DIGITS, which getInt reads as 0, gives "0".
					dbColumn.setLength(colSize);
					dbColumn.setScale(scale + "");
					dbColumn.setPrecision(colSize);
					dbColumn.setNullableFlag(nullableFlag);
					dbColumn.setIdentityFlag(identityFlag);

					if (primaryKeyList.contains(columnName.toLowerCase())) {
						dbColumn.setPrimaryKeyFlag(true);
					}

					// set the foreign key reference
					if (col_FK_Map.containsKey(columnName.toLowerCase())) {
						dbColumn.setForeignKeyFlag(true);
						// The map value has the form "SCHEMA.TABLE:COLUMN". For example,
						// "HR.DEPT:ID" sets table "HR.DEPT" and column "ID".
						dbColumn.setForeignKeyTableName(col_FK_Map.get(columnName.toLowerCase()).split(":")[0]);
						dbColumn.setForeignKeyColumnName(col_FK_Map.get(columnName.toLowerCase()).split(":")[1]);
					}
				}

                // truncate the remarks to 4000 characters for Oracle
                remarks = colRs.getString("REMARKS");
                // The length limit depends on the type reported by ADSConnectionPool, not on the
                // database being scanned.
                if (remarks != null && remarks.length() > 4000 && ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                    remarks = remarks.substring(0, 4000);
                }
                remarks = ApplicationUtil.isNullOrEmpty(remarks) ? "" : remarks;
                dbColumn.setColumnComments(remarks);
                // This runs for complex columns too, so precision always ends up equal to the
                // stored length.
                dbColumn.setPrecision(dbColumn.getLength());
                table.addColumn(dbColumn);
                // Insert order starts at 1 and counts every column row returned, in result order.
                insertOrder++;

            }
        } catch (SQLException e) {
            // Only SQL errors are caught here. The table keeps the columns added before the
            // failure, and the load continues.
            logger.error("Error while fetching column details in getColumnDetails", e);
        } finally {
            pool.release(colRs, null, con);
        }
    }

    private static boolean isValidTableName(String tableName) {
        if (tableName.contains("==")) {
            return false;
        }
        return true;
    }
    
    /**
     * Maps each lower-cased foreign key column to "PKSCHEMA.PKTABLE:PKCOLUMN", leaving out
     * "PKSCHEMA." when the schema is empty. If several keys use the same column, the last row
     * wins. Only the result set is released, and the caller keeps ownership of the connection.
     */
    private Map<String, String> getForiegnkeys(BaseConnectionPool pool,DatabaseMetaData dbm,String schemaName,String tableName) {
    	ResultSet importedKeys = null;
    	String pkSchemaName;
    	Map<String, String> col_FK_Map = new HashMap<>(); 
    	
       try {
            // get FOREIGNKEYS
             importedKeys = dbm.getImportedKeys(null, schemaName, tableName);
            while (importedKeys.next()) {
                pkSchemaName = StringUtils.isEmpty(importedKeys.getString("PKTABLE_SCHEM")) ? "" : importedKeys.getString("PKTABLE_SCHEM") + ".";
                col_FK_Map.put(importedKeys.getString("FKCOLUMN_NAME").toLowerCase(), pkSchemaName + importedKeys.getString("PKTABLE_NAME") + ":" + importedKeys.getString("PKCOLUMN_NAME"));
            }
		} catch (SQLException e) {
			logger.error("Error while fetching foreign keys in getForiegnkeys", e);
		} finally {
	        pool.release(importedKeys,null);
	    }
       return col_FK_Map;
          
    }
    
    /**
     * Returns the lower-cased primary key column names of one table, storing "" for a null name.
     * On an SQL error it logs and returns the names read so far.
     */
    private ArrayList<String> getPrimarykeys(BaseConnectionPool pool,DatabaseMetaData dbm,String schemaName,String tableName) {
    	ResultSet primaryKeys = null;
    	String str = null;
        ArrayList<String> alPrimaryKeys = new ArrayList<>();  
        
        try {
             primaryKeys = dbm.getPrimaryKeys(null, schemaName, tableName);
             while (primaryKeys.next()) {
                     str = primaryKeys.getString("COLUMN_NAME");
                     alPrimaryKeys.add(str != null ?  str.toLowerCase() : "");
             }				
		} catch (SQLException e) {
			logger.error("Error while fetching primary keys in getPrimarykeys", e);
		} finally {
            pool.release(primaryKeys,null);
        }
        return alPrimaryKeys; 
    }
     
    
    /**
     * Reading SDI details is not offered for plain JDBC sources. Every call throws.
     */
    @Override
    public DBEnvironment getSdiDetails(BaseConnectionPool pool,DBEnvironment dbEnvironment) {
    		throw new UnsupportedOperationException("Not supported yet.");
    }
    
}
