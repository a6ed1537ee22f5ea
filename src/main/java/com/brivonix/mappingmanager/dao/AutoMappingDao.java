/*
 * Reads table, column and inner-table metadata for auto-mapping from the repository database and
 * turns each row into a TableColumnVo. Each method except getXSDorJSONMetadata takes a connection
 * from ADSConnectionPool, prepares a named query from QueryReader, and either returns a collection
 * or fills a list or map the caller passes in. Map and list entries are keyed by colon-joined
 * strings such as systemId:systemName:env:table:column:path, so callers must build lookup keys in
 * exactly the same shape. The XSD/JSON table methods open one connection and pass it to
 * getXSDorJSONMetadata, which prepares and releases its own statements but leaves the connection
 * to the caller. The two methods that return sets throw DaoException on SQL errors; the others log
 * failures and keep whatever they have already collected.
 */
package com.brivonix.mappingmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.exceptions.DaoException;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.QueryReader;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Declares no fields, so an instance carries no state between calls; two of the methods are static
 * and need no instance at all.
 */
public class AutoMappingDao
{
    
   /**
    * Returns one TableColumnVo per inner (child) table of the given table, with the child's name
    * stored in the column-name slot. The parent's system, environment and table name are copied
    * onto every entry. A declaration path is added only when the caller supplies a usable one.
    */
   public Set<TableColumnVo> loadXSDInnerTables(String systemID, String envName, String tableName, String tableId,String declarationPath) throws DaoException
    {
        Connection con = null;
       PreparedStatement pstm = null;
       ResultSet rs = null;//inner tables Rs    
       
        Set<TableColumnVo> tableColumnList = new HashSet<TableColumnVo>();
        TableColumnVo tableColumnVo = null; 
        try{
            // The connection, statement and result set are all released together in the finally
            // block, whether the query succeeds or throws.
            con = ADSConnectionPool.getConnection();           
            pstm  = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.automappingdao.getinnertablestomdtree"));
            // tableId is bound twice, at positions 1 and 5, so the named query must keep those two
            // placeholders in that order.
            pstm.setString(1, tableId);
            // A non-numeric systemID throws NumberFormatException here. That is not an
            // SQLException, so it skips the catch below and reaches the caller unwrapped, though
            // finally still runs.
            pstm.setInt(2, Integer.parseInt(systemID));
            pstm.setString(3, envName);
            pstm.setString(4, tableName);
            pstm.setString(5, tableId);
            rs = pstm.executeQuery();
            while(rs.next())
            {
                tableColumnVo = new TableColumnVo(); 
                tableColumnVo.setSystemId(systemID);
                tableColumnVo.setSysEnvName(envName);
                tableColumnVo.setTableName(tableName);              
                tableColumnVo.setColumnName(rs.getString("TABLE_NAME"));
                tableColumnVo.setType(rs.getString("TYPE"));     
                tableColumnVo.setTableBusinessEntityType(rs.getString("BUSINESS_ENTITY_TYPE"));
                // The parent path is skipped when it is null, empty or the literal text
                // "undefined" in any case. Otherwise the child name is appended after a slash,
                // e.g. "root/order" and child ITEM give "root/order/ITEM".
                if(!ApplicationUtil.isNullOrEmpty(declarationPath) && !"undefined".equalsIgnoreCase(declarationPath))
               tableColumnVo.setDeclarationPath(declarationPath.concat("/").concat(rs.getString("TABLE_NAME")));
                tableColumnVo.setStm_id(rs.getString("STM_ID"));
                tableColumnList.add(tableColumnVo); 
               }  
            }  
                
        catch (SQLException sqlException){            
            // The message passes through ApplicationUtil.escapeJava before logging, while the
            // DaoException thrown next carries the raw text and not the SQLException.
            DatabaseUtil.logger.error(ApplicationUtil.escapeJava("Exception Occured during Method loadXSDInnerTables " +envName),sqlException);
            throw new DaoException("Exception Occured during Method loadXSDInnerTables " +envName);
        }       
        finally{
            ADSConnectionPool.release(rs,pstm, con);
        }   
        return tableColumnList;
   }
   
   
   /**
    * Same shape of result as loadXSDInnerTables, but the rows come from a per-user configuration
    * query. Entries get no declaration path and no business entity type.
    */
   public Set<TableColumnVo> loadXSDInnerTablesByConfiguration(String systemID, String envName, String tableName, String loginUser) throws DaoException
   {
       Connection con = null;
      PreparedStatement pstm = null;
      ResultSet rs = null;//inner tables Rs    
      
       Set<TableColumnVo> tableColumnList = new HashSet<TableColumnVo>();
       TableColumnVo tableColumnVo = null; 
       try{
           con = ADSConnectionPool.getConnection();           
           pstm  = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.automappingdao.loadinnertablesbyconfiguration"));
           // The first three parameters select the configuration entry: an object-type id, the
           // login user and the fixed key CONFIG_MM_TREE_METADATA. System, environment and table
           // name follow at positions 4 to 6.
           pstm.setString(1, AMMObjectTypes.SM_TABLE_ID);
           pstm.setString(2, loginUser);
           pstm.setString(3, "CONFIG_MM_TREE_METADATA");
           pstm.setInt(4, Integer.parseInt(systemID));
           pstm.setString(5, envName);
           pstm.setString(6, tableName);
           rs = pstm.executeQuery();
           while(rs.next())
           {
               tableColumnVo = new TableColumnVo(); 
               tableColumnVo.setSystemId(systemID);
               tableColumnVo.setSysEnvName(envName);
               tableColumnVo.setTableName(tableName);              
               tableColumnVo.setColumnName(rs.getString("TABLE_NAME"));
               tableColumnVo.setType(rs.getString("TYPE"));     
               tableColumnVo.setStm_id(rs.getString("STM_ID"));
               tableColumnList.add(tableColumnVo); 
              }  
           }  
               
       catch (SQLException sqlException){            
           // The log and exception text reuse the name loadXSDInnerTables, so a stack trace alone
           // does not tell which of the two loaders failed.
           DatabaseUtil.logger.error("Exception Occured during Method loadXSDInnerTables " +envName,sqlException);
           throw new DaoException("Exception Occured during Method loadXSDInnerTables " +envName);
       }       
       finally{
           ADSConnectionPool.release(rs,pstm, con);
       }   
       return tableColumnList;
   }


   /**
    * Builds a two-level map from "system:env:table:declarationPath" to a map of column name to
    * column metadata for the given tables. On an SQL error it logs and returns whatever was
    * gathered up to that row.
    */
   public Map<String,Map<String,TableColumnVo>> getMetadataForAutoMap(ArrayList<String> alltableIds) {
    
    ResultSet rs = null;
    Connection con = null;    
    PreparedStatement pstm = null;
    TableColumnVo columnVo = null;
    Map<String,Map<String,TableColumnVo>> _allMetadata = new HashMap<String,Map<String,TableColumnVo>>();
    Map<String,TableColumnVo> _columnMetadata = null;
    // One builder is reused for the key of every row and is emptied with setLength(0) at the end
    // of each iteration.
    StringBuilder _keyString = new StringBuilder();
    StringBuilder tableIds = new StringBuilder();
    StringBuilder declarationPaths = new StringBuilder();

    // each entry is "tableId:declarationPath"; collect both as comma-separated lists
    for(String tablesList : alltableIds)
    {
      // Only the first two parts are read, so an entry without a colon throws
      // ArrayIndexOutOfBoundsException, which is not caught here. For "12:root/order" the lists
      // become "12," and "root/order,", each keeping a trailing comma.
      String[] all = tablesList.split(":");
      tableIds.append(all[0].concat(","));
      declarationPaths.append(all[1].concat(","));
    }
    
    try
        {
            con = ADSConnectionPool.getConnection();
   
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.automappingdao.getColumnMetadataByTableId")); 
            // Both lists are bound as single string parameters, so the named query itself has to
            // split or match the comma-separated text.
            pstm.setString(1, tableIds.toString());
            pstm.setString(2, declarationPaths.toString());
            rs = pstm.executeQuery();
            while (rs.next())
            {
                
                columnVo = new TableColumnVo();
                // The key is built from trimmed values with dots in the declaration path turned
                // into slashes. For example, system S1, env DEV, table ORDERS and path root.items
                // give "S1:DEV:ORDERS:root/items".
                _keyString.append(rs.getString("SYSTEM_NAME").trim()).append(":").append(rs.getString("SYSTEM_ENV_NAME").trim()).append(":").append(rs.getString("TABLE_NAME").trim()).append(":").append(rs.getString("DECLARATION_PATH").trim().replace('.','/'));
                columnVo.setSystemId(rs.getString("SYSTEM_ID"));
                columnVo.setSystemName(rs.getString("SYSTEM_NAME"));
                columnVo.setSysEnvName(rs.getString("SYSTEM_ENV_NAME"));
                columnVo.setTableName(rs.getString("TABLE_NAME"));
                columnVo.setType(rs.getString("TYPE"));
                columnVo.setColumnName(rs.getString("COLUMN_NAME"));
                columnVo.setColumnDBDefaultValue(rs.getString("COL_DB_DEFAULT_VALUE"));
                columnVo.setColumnDataDomain(rs.getString("COL_DATA_DOMAIN"));
                columnVo.setColumnDataType(rs.getString("COL_DATATYPE"));
                columnVo.setColumnDefination(rs.getString("COL_DEF"));
                columnVo.setColumnETLDefaultValue(rs.getString("COL_ETL_DEFAULT_VALUE"));
                columnVo.setColumnIdentityFlag(rs.getString("COL_IDENTITY_FLAG"));
                columnVo.setColumnLength(rs.getString("COL_LENGTH"));
                columnVo.setColumnPrecision(rs.getString("COL_PRECISION"));
                columnVo.setColumnScale(rs.getString("COL_SCALE"));
                columnVo.setFk_column_Name(rs.getString("FK_COLUMN_NAME"));
                columnVo.setFk_table_Name(rs.getString("FK_TABLE_NAME"));
                columnVo.setIsForeignKey(rs.getString("FOREIGN_KEY_FLAG"));
                columnVo.setIsNullable(rs.getString("COL_NULLABLE_FLAG"));
                columnVo.setIsPrimaryKey(rs.getString("PRIMARY_KEY_FLAG"));
                columnVo.setLogicalColumnName(rs.getString("LOGICAL_COLUMN_NAME"));
                columnVo.setMaxValue(rs.getString("MAX_VALUE"));
                columnVo.setMinValue(rs.getString("MIN_VALUE"));
                columnVo.setNaturalKeyFlag(rs.getString("NATURAL_KEY_FLAG"));
                columnVo.setPercentNullValue(rs.getString("PERCENT_NULL_VALUE"));
                columnVo.setSdiDescription(rs.getString("SDI_DESCRIPTION"));
                columnVo.setSdiFlag(rs.getString("SDI_FLAG"));
                // Several text columns are trimmed on read. A null in any of them throws
                // NullPointerException, which is not an SQLException and so propagates out of the
                // method.
                columnVo.setColumnComments(rs.getString("COLUMN_COMMENTS").trim());
                columnVo.setUsedInGapAnalysis(rs.getString("USED_IN_GAP_ANALYSIS"));
                columnVo.setColumnClass(rs.getString("COLUMN_CLASS").trim());
                columnVo.setBusinessKeyFlag(rs.getString("BUSINESS_KEY_FLAG"));
                columnVo.setColumnAlias(rs.getString("COLUMN_ALIAS").trim());
                columnVo.setTableClass(rs.getString("TABLE_CLASS").trim());
                columnVo.setTableAlias(rs.getString("TABLE_ALIAS").trim());
                columnVo.setDeclarationPath(rs.getString("DECLARATION_PATH").trim());
                columnVo.setDatabaseType(rs.getString("DATABASE_TYPE").trim());
                columnVo.setTableType(rs.getString("TABLE_TYPE"));
                columnVo.setTableBusinessEntityType(rs.getString("TABLE_BUSINESS_ENTITY_TYPE"));
                columnVo.setEnvBusinessEntityType(rs.getString("ENV_BUSINESS_ENTITY_TYPE"));
    
               
                // When the key already exists, the column goes into _columnMetadata, the inner map
                // created most recently, not the one looked up by key. This stays correct only
                // while the query returns all rows of one key next to each other.
                if ((_allMetadata != null) && (_allMetadata.containsKey(_keyString.toString()))) {
                    _columnMetadata.put(rs.getString("COLUMN_NAME"), columnVo);
                }
                else
                {
                    // A new inner map is created the first time a key is seen, and it is
                    // registered under that key before the builder is cleared.
                    _columnMetadata = new HashMap<String, TableColumnVo>();
                    _columnMetadata.put(rs.getString("COLUMN_NAME").trim(), columnVo);
                    _allMetadata.put(_keyString.toString(), _columnMetadata);
                }
                _keyString.setLength(0);
                
            }
            
        }
        catch (SQLException sqlException)
        {
            DatabaseUtil.logger.error("Exception Occured during getMetadataForAutoMap method",
            sqlException);
            // An SQL failure still returns the partly filled map, so callers cannot tell an empty
            // or partial result from a complete one.
            return _allMetadata;
        }
        finally
        {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return _allMetadata;
    }

    /**
     * Fills the caller's map with metadata for the tree nodes the user selected. selectedIdsList
     * is a JSON object whose keys are "systemId:systemName:env" for table selections, or
     * "systemId:systemName:env:table" for column selections, and whose values are arrays of names.
     * Errors of any kind are logged and swallowed, leaving the map with entries added so far.
     */
    public void getSelectedMetaData(String selectedIdsList, String level, Map<String,TableColumnVo> _selectedNodesMetadata) {
    
    ResultSet rs = null;
    Connection con = null;    
    PreparedStatement pstm = null;
    TableColumnVo columnVo = null;
    JSONObject selectedNodes = null;
    String _query = "";
    String _queryReplaceStr = "";
    try {
        selectedNodes = new JSONObject(selectedIdsList);
        Iterator<String> keys = selectedNodes.keys();
        // One connection serves every key in the JSON object, and a new statement is prepared for
        // each key.
        con = ADSConnectionPool.getConnection();  
        
        while(keys.hasNext()){
            String key =  keys.next(); 
            String[] Nodes = key.split(":");
            String systemId = Nodes[0];
            String systemName = Nodes[1];
            String envName = Nodes[2];
            JSONArray value = selectedNodes.getJSONArray(key);
            _queryReplaceStr = "";
            for(int i = 0; i < value.length();i++)
            {
                // Each name is prepended, so the list comes out in reverse order. For ["A","B"]
                // the text grows "A," then "B,A,", and the trim below leaves "B,A".
                _queryReplaceStr = value.getString(i) + "," + _queryReplaceStr; 
            }
            
            _queryReplaceStr = _queryReplaceStr.substring(0,_queryReplaceStr.lastIndexOf(","));
            String tableName;
            if(!_queryReplaceStr.isEmpty()){
                // level picks the query: "TABLE" reads all columns of the listed tables, and
                // "COLUMN" reads the listed columns of the one table named in the key's fourth
                // part.
                if("TABLE".equals(level)){                
                    _query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.automappingdao.getselectedtablemetadata");
                    pstm = con.prepareStatement(_query);
                    pstm.setString(1, _queryReplaceStr);  
                    pstm.setString(2, envName);
                    pstm.setString(3, systemId);
                }                
                else if("COLUMN".equals(level))
                {
                    // Only the COLUMN level reads a fourth key part, so table-level keys may have
                    // three parts.
                    tableName = Nodes[3];
                    _query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.automappingdao.getselectedcolumnmetadata");                
                    pstm = con.prepareStatement(_query);
                    pstm.setString(1, _queryReplaceStr);
                    pstm.setString(2, tableName);
                    pstm.setString(3, envName);
                    pstm.setString(4, systemId);
                }
                
                rs = pstm.executeQuery();
                while (rs.next())
                {
                    
                    columnVo = new TableColumnVo();
                    
                    String tableName1 = rs.getString("TABLE_NAME");
                    String columnName = rs.getString("COLUMN_NAME");
                   
                    columnVo.setSystemId(rs.getString("SYSTEM_ID"));
                    // The system name comes from the JSON key, not from the row, so it is whatever
                    // the caller sent.
                    columnVo.setSystemName(systemName);
                    columnVo.setSysEnvName(rs.getString("SYSTEM_ENV_NAME"));
                    columnVo.setTableName(tableName1);
                    // The table name doubles as the entity uid for relational selections.
                    columnVo.setEntityUid(tableName1);
                    columnVo.setTableType(rs.getString("TABLE_TYPE"));
                    columnVo.setType(rs.getString("TYPE"));
                    columnVo.setColumnName(columnName);
                    columnVo.setColumnDBDefaultValue(rs.getString("COL_DB_DEFAULT_VALUE"));
                    columnVo.setColumnDataDomain(rs.getString("COL_DATA_DOMAIN"));
                    columnVo.setColumnDataType(rs.getString("COL_DATATYPE"));
                    columnVo.setColumnDefination(rs.getString("COL_DEF"));
                    columnVo.setColumnETLDefaultValue(rs.getString("COL_ETL_DEFAULT_VALUE"));
                    columnVo.setColumnLength(rs.getString("COL_LENGTH"));
                    columnVo.setColumnPrecision(rs.getString("COL_PRECISION"));
                    columnVo.setColumnScale(rs.getString("COL_SCALE"));
                    columnVo.setFk_column_Name(rs.getString("FK_COLUMN_NAME"));
                    columnVo.setFk_table_Name(rs.getString("FK_TABLE_NAME"));
                    columnVo.setLogicalColumnName(rs.getString("LOGICAL_COLUMN_NAME"));
                    columnVo.setMaxValue(rs.getString("MAX_VALUE"));
                    columnVo.setMinValue(rs.getString("MIN_VALUE"));
                    columnVo.setPercentNullValue(rs.getString("PERCENT_NULL_VALUE"));
                    columnVo.setSdiDescription(rs.getString("SDI_DESCRIPTION"));
                    columnVo.setColumnComments(rs.getString("COLUMN_COMMENTS").trim());
                    columnVo.setUsedInGapAnalysis(rs.getString("USED_IN_GAP_ANALYSIS"));
                    columnVo.setColumnClass(rs.getString("COLUMN_CLASS").trim());
                    columnVo.setColumnAlias(rs.getString("COLUMN_ALIAS").trim());
                    columnVo.setTableClass(rs.getString("TABLE_CLASS").trim());
                    columnVo.setTableAlias(rs.getString("TABLE_ALIAS").trim());
                    // Flags are normalized: "Y" in any case becomes "1", and any other text
                    // becomes "0".
                    columnVo.setSdiFlag(rs.getString("SDI_FLAG").equalsIgnoreCase("Y")?"1":"0");
                    columnVo.setBusinessKeyFlag(rs.getString("BUSINESS_KEY_FLAG").equalsIgnoreCase("Y")?"1":"0");
                    columnVo.setIsForeignKey(rs.getString("FOREIGN_KEY_FLAG").equalsIgnoreCase("Y")?"1":"0");
                    columnVo.setIsNullable(rs.getString("COL_NULLABLE_FLAG").equalsIgnoreCase("Y")?"1":"0");
                    columnVo.setIsPrimaryKey(rs.getString("PRIMARY_KEY_FLAG").equalsIgnoreCase("Y")?"1":"0");
                    columnVo.setNaturalKeyFlag(rs.getString("NATURAL_KEY_FLAG").equalsIgnoreCase("Y")?"1":"0");
                    columnVo.setColumnIdentityFlag(rs.getString("COL_IDENTITY_FLAG").equalsIgnoreCase("Y")?"1":"0");
                    columnVo.setEnvBusinessEntityType(rs.getString("ENV_BUSINESS_ENTITY_TYPE").trim());
                    columnVo.setTableBusinessEntityType(rs.getString("BUSINESS_ENTITY_TYPE").trim());
                    
                    // The key ends with ": " (colon and space) instead of a path, so relational
                    // entries keep the same six-part shape as the XSD and JSON keys that end with
                    // an xpath.
                    String requireKey = systemId + ":" + systemName + ":" + envName+ ":"+ tableName1+":" + columnName+ ": ";
                    
                    _selectedNodesMetadata.put(requireKey, columnVo);
                    
                }
                // The result set and statement are released per key because the next key prepares
                // a new statement. The connection stays open until the finally block.
                ADSConnectionPool.release(rs, pstm);
            }
        }
    }
    catch (Exception ex) {
        DatabaseUtil.logger.error("Exception Occured during getSelectedMetaData method",
                                  ex);
    }
    finally {
        ADSConnectionPool.release(rs, pstm, con);
    }
  }
  
  /**
   * Looks up metadata for individual XSD or JSON columns the user selected. Keys are
   * "systemId:systemName:env:table", and each array value is "column:xpath". Only the first
   * matching row per column is used, and an entry is stored only when dbType is XSD or JSON.
   */
  public void getXsdOrJsonColumnsMetadata(String selectedIdsList,Map<String,TableColumnVo> _selectedNodesMetadata,String dbType) {
    ResultSet rs = null;
    Connection con = null;    
    PreparedStatement pstm = null;
    TableColumnVo columnVo = null;
    JSONObject selectedNodes = null;
    String selectedColumnName = "";
    String XPATH = "";
    try {
        selectedNodes = new JSONObject(selectedIdsList);
        Iterator<String> keys = selectedNodes.keys();
        con = ADSConnectionPool.getConnection();  
        while(keys.hasNext()){
            String key =  keys.next();
            String[] Nodes = key.split(":");
            String systemId = Nodes[0];
            String systemName = Nodes[1];            
            String envName = Nodes[2];
            String selectedtableName = Nodes[3];
            JSONArray value = selectedNodes.getJSONArray(key);
            for(int i = 0; i < value.length();i++)
            {
                String[] columnValues = value.getString(i).split(":");               
                selectedColumnName = columnValues[0];
                XPATH = columnValues[1];
                // The declaration path is the xpath without its leading character and without the
                // last segment. For example, "/root/item/id" gives "root/item".
                String declarationPath = XPATH.substring(1,XPATH.lastIndexOf("/"));
                // A new statement is prepared for every selected column and released at the end of
                // the same iteration, so only one is open at a time.
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.automappingdao.getselectedxsdcolumnmetadata"));
                pstm.setString(1, selectedColumnName);
                pstm.setString(2, selectedtableName);
                pstm.setString(3, envName);
                pstm.setString(4, systemId);
                pstm.setString(5, declarationPath);
                rs = pstm.executeQuery();
                if (rs.next())
                {                  
                 
                    columnVo = new TableColumnVo();
                   
                    String tableName = rs.getString("TABLE_NAME");
                    String columnName = rs.getString("COLUMN_NAME");
                    
                    columnVo.setSystemId(rs.getString("SYSTEM_ID"));
                    columnVo.setSystemName(systemName);
                    columnVo.setSysEnvName(rs.getString("SYSTEM_ENV_NAME"));                    
                    columnVo.setTableName(tableName);
                    columnVo.setType(rs.getString("TYPE"));
                    columnVo.setColumnName(columnName);
                    columnVo.setColumnDBDefaultValue(rs.getString("COL_DB_DEFAULT_VALUE"));
                    columnVo.setColumnDataDomain(rs.getString("COL_DATA_DOMAIN"));
                    columnVo.setColumnDataType(rs.getString("COL_DATATYPE"));
                    columnVo.setColumnDefination(rs.getString("COL_DEF"));
                    columnVo.setColumnETLDefaultValue(rs.getString("COL_ETL_DEFAULT_VALUE"));
                    columnVo.setColumnLength(rs.getString("COL_LENGTH"));
                    columnVo.setColumnPrecision(rs.getString("COL_PRECISION"));
                    columnVo.setColumnScale(rs.getString("COL_SCALE"));
                    columnVo.setFk_column_Name(rs.getString("FK_COLUMN_NAME"));
                    columnVo.setFk_table_Name(rs.getString("FK_TABLE_NAME"));
                    columnVo.setLogicalColumnName(rs.getString("LOGICAL_COLUMN_NAME"));
                    columnVo.setMaxValue(rs.getString("MAX_VALUE"));
                    columnVo.setMinValue(rs.getString("MIN_VALUE"));
                    columnVo.setPercentNullValue(rs.getString("PERCENT_NULL_VALUE"));
                    columnVo.setSdiDescription(rs.getString("SDI_DESCRIPTION"));
                    columnVo.setColumnComments(rs.getString("COLUMN_COMMENTS").trim());
                    columnVo.setUsedInGapAnalysis(rs.getString("USED_IN_GAP_ANALYSIS"));
                    columnVo.setColumnClass(rs.getString("COLUMN_CLASS").trim());
                    columnVo.setColumnAlias(rs.getString("COLUMN_ALIAS").trim());
                    columnVo.setTableClass(rs.getString("TABLE_CLASS").trim());
                    columnVo.setTableAlias(rs.getString("TABLE_ALIAS").trim());
                    columnVo.setSdiFlag(rs.getString("SDI_FLAG").equalsIgnoreCase("Y")?"1":"0");
                    columnVo.setBusinessKeyFlag(rs.getString("BUSINESS_KEY_FLAG").equalsIgnoreCase("Y")?"1":"0");
                    columnVo.setIsForeignKey(rs.getString("FOREIGN_KEY_FLAG").equalsIgnoreCase("Y")?"1":"0");
                    columnVo.setIsNullable(rs.getString("COL_NULLABLE_FLAG").equalsIgnoreCase("Y")?"1":"0");
                    columnVo.setIsPrimaryKey(rs.getString("PRIMARY_KEY_FLAG").equalsIgnoreCase("Y")?"1":"0");
                    columnVo.setNaturalKeyFlag(rs.getString("NATURAL_KEY_FLAG").equalsIgnoreCase("Y")?"1":"0");
                    columnVo.setColumnIdentityFlag(rs.getString("COL_IDENTITY_FLAG").equalsIgnoreCase("Y")?"1":"0");
                    columnVo.setEnvBusinessEntityType(rs.getString("ENV_BUSINESS_ENTITY_TYPE").trim());
                    columnVo.setTableBusinessEntityType(rs.getString("BUSINESS_ENTITY_TYPE").trim());
                    // The XSD and JSON branches do the same work. The stored xpath and the last
                    // key part are the caller's path exactly as sent, e.g.
                    // "1:CRM:DEV:ITEM:id:/root/item/id".
                    if(dbType.equalsIgnoreCase("XSD"))
                    {
                        
                        columnVo.setXpath(XPATH);
                        String requireKey = systemId + ":" + systemName + ":" + envName + ":" + tableName + ":" + columnName+ ":" + XPATH;
                        _selectedNodesMetadata.put(requireKey, columnVo);  
                    }
                    else if(dbType.equalsIgnoreCase("JSON"))
                    {
                       
                        columnVo.setXpath(XPATH);
                        String requireKey = systemId + ":" + systemName + ":" + envName + ":" + tableName + ":" + columnName+ ":" + XPATH;
                        _selectedNodesMetadata.put(requireKey, columnVo);
                       
                    }    
                   
                }
                ADSConnectionPool.release(rs, pstm);
           }
        }
    }
    catch (Exception ex) {
        DatabaseUtil.logger.error("Exception Occured during getXsdOrJsonColumnsMetadata method",
                                  ex);
    }
    finally {
        ADSConnectionPool.release(rs, pstm, con);
    }
  }
     /**
      * Appends one key string per child table of tableId to tableList. The format depends on
      * dbType, and no entry is added for a type outside the listed ones. Errors are logged and
      * leave the list with what was already added.
      */
     public static void loadInnerTablestoDataView( ArrayList tableList,String sysId,String sysName,String envName, String tableName, String xpath, String dbType, String tableId)
     {
     ResultSet rs = null;
     Connection con = null;    
     PreparedStatement pstm = null;
     
     try {
             con = ADSConnectionPool.getConnection();
            
             pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.automappingdao.getinnertableswithxpath"));
             pstm.setString(1, tableId);
             rs = pstm.executeQuery();                 
                      
                       // dbType is compared case-insensitively against string literals. A null
                       // dbType simply matches no branch, since equalsIgnoreCase(null) returns
                       // false.
                       if("XSD".equalsIgnoreCase(dbType)){
                           while(rs.next()){              
                               // The child's hierarchy is appended straight to the parent xpath.
                               // For example, sys 3, CRM, DEV, child ITEM with id 45, xpath
                               // "/order" and hierarchy "/items/item" give
                               // "3:CRM:DEV:ITEM:45:/order/items/item".
                               String key=(sysId+":"+sysName+":"+envName+":"+rs.getString("CHILD_TABLE")+":"+rs.getString("CHILD_ID")+":"+xpath.trim()+rs.getString("HIERARCHY").trim()).trim();
                               tableList.add(key);                           
                               }
                       }  
                      
                      else if("JSON".equalsIgnoreCase(dbType))
                       {
                           while(rs.next()){

                               // For JSON the hierarchy slashes become dots, so "/items/item"
                               // under "$.order" gives "$.order.items.item".
                               String key=(sysId+":"+sysName+":"+envName+":"+rs.getString("CHILD_TABLE")+":"+rs.getString("CHILD_ID")+":"+xpath.trim()+rs.getString("HIERARCHY").replace("/", ".")).trim(); 
                               tableList.add(key);                       
                               }                     
                       }
                       else if("XMI".equalsIgnoreCase(dbType) || "Hortonworks".equalsIgnoreCase(dbType)|| "Cloudera".equalsIgnoreCase(dbType)|| "MapR".equalsIgnoreCase(dbType))
                       {
                           while(rs.next()){

                               String key=(sysId+":"+sysName+":"+envName+":"+rs.getString("CHILD_TABLE")+":"+rs.getString("CHILD_ID")+":"+xpath.trim()+rs.getString("HIERARCHY").trim()).trim(); 
                               tableList.add(key);                       
                               }                     
                       }
               }
            
             catch (Exception ex) {
                 DatabaseUtil.logger.error("Exception Occured during loadInnerTablestoDataView method",
                                           ex);
             }
             finally {
                 ADSConnectionPool.release(rs, pstm, con);
             }
     }
     
     /**
      * Configuration-filtered variant of loadInnerTablestoDataView. Its keys differ: the XSD key
      * has no child id, and JSON and XMI keys end with ": " instead of a path. Consumers must not
      * assume the two methods produce interchangeable strings.
      */
     public static void loadInnerTablestoDataViewByConfiguration( ArrayList tableList,String sysId,String sysName,String envName, String tableName, String xpath, String dbType, String tableId,String loginUser)
      {
      ResultSet rs = null;
      Connection con = null;    
      PreparedStatement pstm = null;
      
      try {
              con = ADSConnectionPool.getConnection();
             
              pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.automappingdao.getinnertableswithxpathbyconfiguration"));
              // Positions 1 to 3 repeat the configuration filter used by the other ByConfiguration
              // query; tableId comes fourth.
              pstm.setString(1, AMMObjectTypes.SM_TABLE_ID);
              pstm.setString(2, loginUser);
              pstm.setString(3, "CONFIG_MM_TREE_METADATA");
              pstm.setString(4, tableId);
              rs = pstm.executeQuery();    
          
                        
                   // Unlike the other method, this one calls equalsIgnoreCase on dbType itself, so
                   // a null dbType throws NullPointerException. The catch below logs it and
                   // nothing is added.
                   if(dbType.equalsIgnoreCase("XSD")){
                       while(rs.next()){
                                   
                           // The hierarchy column is read as "hierarchy" here and as "HIERARCHY"
                           // above. JDBC column labels are matched case-insensitively, so both
                           // refer to the same column.
                           String key=(sysId+":"+sysName+":"+envName+":"+rs.getString("CHILD_TABLE")+":" + xpath.trim()+rs.getString("hierarchy").trim()).trim();
                           tableList.add(key);                           
                           }
                        }
                   
                   else if(dbType.equalsIgnoreCase("JSON"))
                   {
                            while(rs.next()){

                             String key=(sysId+":"+sysName+":"+envName+":"+rs.getString("CHILD_TABLE")).trim(); 
                                     // The trailing ": " keeps the key shape used for non-path
                                     // entries, e.g. "3:CRM:DEV:ITEM: ".
                                     tableList.add(key+": "); 
                             }
                   }
                   
                   else if(dbType.equalsIgnoreCase("XMI"))
                   {
                            while(rs.next()){
                                       
                              String key=(sysId+":"+sysName+":"+envName+":"+rs.getString("CHILD_TABLE")).trim(); 
                                       tableList.add(key+": "); 
                               }
                    }
                }
            
              catch (Exception ex) {
                  DatabaseUtil.logger.error("Exception Occured during loadInnerTablestoDataView method",
                                            ex);
              }
              finally {
                  ADSConnectionPool.release(rs, pstm, con);
              }
      }
     
     /**
      * For each selected XSD or JSON table, given as "table:xpath:tableId" under a
      * "systemId:systemName:env" key, loads its columns into the map. When the hierarchical view
      * is on, it also loads the columns of every child table found by the inner-table query.
      */
     public void getXsdOrJsonTablesMetadata(String selectedIdsList,Map<String,TableColumnVo> _selectedNodesMetadata,boolean isMetadataHierarchicalView,String dbType) {
         ResultSet rs1 = null;
         Connection con = null;    
         PreparedStatement pstm1 = null;
         JSONObject selectedNodes = null;
         try {
             con = ADSConnectionPool.getConnection();
            
                 // The child-table statement is prepared once and re-bound for each tableId, so
                 // its single parameter must be set before every execute.
                 pstm1 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.automappingdao.getinnertableswithxpath"));
           
                 selectedNodes = new JSONObject(selectedIdsList);
                 Iterator<String> keys = selectedNodes.keys();
               
                 
                 while(keys.hasNext()){
                     String key =  keys.next();
                     String[] Nodes = key.split(":");
                     String systemId = Nodes[0];
                     String systemName = Nodes[1];                   
                     String envName = Nodes[2];                   
                     JSONArray value = selectedNodes.getJSONArray(key);
                
                         for(int i = 0; i < value.length();i++)
                         {                        
                           String[] tempValues=value.getString(i).split(":");
                           String  tableName=tempValues[0];
                           String  xPath=tempValues[1];
                           String  tableId=tempValues[2];
                                            
                             // An empty hierarchy means the columns hang directly under the
                             // table's own xpath.
                             getXSDorJSONMetadata(con,systemId,systemName,envName,tableName,tableId,dbType,xPath,"",_selectedNodesMetadata);
                     
                     // The hierarchical branch runs only after the table's own columns are stored,
                     // so a column reachable both ways keeps the entry written last when keys
                     // collide.
                     if(isMetadataHierarchicalView){
                         
                             pstm1.setString(1, tableId);
                         rs1 = pstm1.executeQuery();                 
                             while(rs1.next()){                        
                                  // Each child reuses the parent's xpath plus its hierarchy from
                                  // the row. getXSDorJSONMetadata catches its own exceptions, so a
                                  // failing child does not stop the rest.
                                  getXSDorJSONMetadata(con,systemId,systemName,envName,rs1.getString("CHILD_TABLE"),rs1.getString("CHILD_ID"),dbType,xPath, rs1.getString("hierarchy"),_selectedNodesMetadata);                    
                             } 
                             // Only the result set is released here; the statement is kept for the
                             // next selected table and is closed in finally.
                             ADSConnectionPool.release(rs1);
                        }                                      
                    }               
               }
         }
                 catch (Exception ex) {
                     DatabaseUtil.logger.error("Exception Occured during getXsdOrJsonTablesMetadata method",
                                               ex);
                 }
         finally {
             ADSConnectionPool.release(rs1, pstm1, con);
         }
     }
     
     /**
      * Same flow as getXsdOrJsonTablesMetadata, but child tables come from the per-user
      * configuration query, so hidden children are not expanded.
      */
     public void getXsdOrJsonTablesMetadataByConfiguration(String selectedIdsList,Map<String,TableColumnVo> _selectedNodesMetadata,boolean isMetadataHierarchicalView,String dbType,String loginUser) 
     {
         ResultSet rs1 = null;
         Connection con = null;    
         PreparedStatement pstm1 = null;
         JSONObject selectedNodes = null;
         try {
             con = ADSConnectionPool.getConnection();
            
                 pstm1 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.automappingdao.getinnertableswithxpathbyconfiguration"));
           
                 selectedNodes = new JSONObject(selectedIdsList);
                 Iterator<String> keys = selectedNodes.keys();
               
                 
                 while(keys.hasNext()){
                     String key =  keys.next();
                     String[] Nodes = key.split(":");
                     String systemId = Nodes[0];
                     String systemName = Nodes[1];                   
                     String envName = Nodes[2];                   
                     JSONArray value = selectedNodes.getJSONArray(key);
                
                         for(int i = 0; i < value.length();i++)
                         {                        
                           String[] tempValues=value.getString(i).split(":");
                           String  tableName=tempValues[0];
                           String  xPath=tempValues[1];
                           String  tableId=tempValues[2];
                                            
                             getXSDorJSONMetadata(con,systemId,systemName,envName,tableName,tableId,dbType,xPath,"",_selectedNodesMetadata);
                     
                     if(isMetadataHierarchicalView){
                         
                             				 // All four parameters are re-bound for every table
                             				 // even though only tableId changes. This keeps the
                             				 // statement fully bound before each execute.
                             				 pstm1.setString(1,AMMObjectTypes.SM_TABLE_ID);
                             				 pstm1.setString(2,loginUser);
                             				 pstm1.setString(3,"CONFIG_MM_TREE_METADATA"); 
                                             pstm1.setString(4, tableId);
                         rs1 = pstm1.executeQuery();                 
                             while(rs1.next()){                        
                                  getXSDorJSONMetadata(con,systemId,systemName,envName,rs1.getString("CHILD_TABLE"),rs1.getString("CHILD_ID"),dbType,xPath, rs1.getString("hierarchy"),_selectedNodesMetadata);                    
                             } 
                             ADSConnectionPool.release(rs1);
                        }                                      
                    }               
               }
         }
                 catch (Exception ex) {
                     DatabaseUtil.logger.error("Exception Occured during getXsdOrJsonTablesMetadata method",
                                               ex);
                 }
         finally {
             ADSConnectionPool.release(rs1, pstm1, con);
         }
     }
     
     
    /**
     * Reads the columns of one table and stores those whose TYPE is not ENTITY, VIEW or SYNONYM,
     * building each column's path from xPath, hierarchy and column name. It uses the caller's
     * connection and never closes it. Its own statement and result set are released before it
     * returns.
     */
    public void getXSDorJSONMetadata(Connection con,String systemId,String systemName,String envName, String tableName, String tableId,String dbType,String xPath,String hierarchy,Map<String,TableColumnVo> _selectedNodesMetadata)
    {
         
         PreparedStatement pstm = null;
         ResultSet rs = null;
         TableColumnVo columnVo = null;
        try
        {
           // A statement is prepared per call, so a hierarchical load prepares one statement per
           // table and child.
           pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.automappingdao.getXSDorJSONMetadata"));
           pstm.setString(1, tableName);
           pstm.setString(2, envName);
           pstm.setString(3, systemId);
           pstm.setString(4, tableId);
           rs = pstm.executeQuery();
           while (rs.next())
             {              
            // Rows typed ENTITY, VIEW or SYNONYM are skipped, so only column-level rows reach the
            // map.
            if (!rs.getString("TYPE").equalsIgnoreCase("ENTITY") && !rs.getString("TYPE").equalsIgnoreCase("VIEW") && !rs.getString("TYPE").equalsIgnoreCase("SYNONYM"))
            {
                columnVo = new TableColumnVo();               
                
                String columnName = rs.getString("COLUMN_NAME");
                                    
                columnVo.setSystemId(rs.getString("SYSTEM_ID"));
                columnVo.setSystemName(systemName);
                columnVo.setSysEnvName(rs.getString("SYSTEM_ENV_NAME"));                    
                // The table name from the caller is stored instead of the row's, so a child keeps
                // the CHILD_TABLE name it was called with.
                columnVo.setTableName(tableName);
                columnVo.setType(rs.getString("TYPE"));
                columnVo.setColumnName(columnName);
                columnVo.setColumnDBDefaultValue(rs.getString("COL_DB_DEFAULT_VALUE"));
                columnVo.setColumnDataDomain(rs.getString("COL_DATA_DOMAIN"));
                columnVo.setColumnDataType(rs.getString("COL_DATATYPE"));
                columnVo.setColumnDefination(rs.getString("COL_DEF"));
                columnVo.setColumnETLDefaultValue(rs.getString("COL_ETL_DEFAULT_VALUE"));
                columnVo.setColumnLength(rs.getString("COL_LENGTH"));
                columnVo.setColumnPrecision(rs.getString("COL_PRECISION"));
                columnVo.setColumnScale(rs.getString("COL_SCALE"));
                columnVo.setFk_column_Name(rs.getString("FK_COLUMN_NAME"));
                columnVo.setFk_table_Name(rs.getString("FK_TABLE_NAME"));
                columnVo.setLogicalColumnName(rs.getString("LOGICAL_COLUMN_NAME"));
                columnVo.setMaxValue(rs.getString("MAX_VALUE"));
                columnVo.setMinValue(rs.getString("MIN_VALUE"));
                columnVo.setPercentNullValue(rs.getString("PERCENT_NULL_VALUE"));
                columnVo.setSdiDescription(rs.getString("SDI_DESCRIPTION"));
                columnVo.setColumnComments(rs.getString("COLUMN_COMMENTS").trim());
                columnVo.setUsedInGapAnalysis(rs.getString("USED_IN_GAP_ANALYSIS"));
                columnVo.setColumnClass(rs.getString("COLUMN_CLASS").trim());
                columnVo.setColumnAlias(rs.getString("COLUMN_ALIAS").trim());
                columnVo.setTableClass(rs.getString("TABLE_CLASS").trim());
                columnVo.setTableAlias(rs.getString("TABLE_ALIAS").trim());
                // The same Y-to-"1", otherwise-"0" normalization is used here as in the other
                // loaders.
                columnVo.setSdiFlag(rs.getString("SDI_FLAG").equalsIgnoreCase("Y")?"1":"0");
                columnVo.setBusinessKeyFlag(rs.getString("BUSINESS_KEY_FLAG").equalsIgnoreCase("Y")?"1":"0");
                columnVo.setIsForeignKey(rs.getString("FOREIGN_KEY_FLAG").equalsIgnoreCase("Y")?"1":"0");
                columnVo.setIsNullable(rs.getString("COL_NULLABLE_FLAG").equalsIgnoreCase("Y")?"1":"0");
                columnVo.setIsPrimaryKey(rs.getString("PRIMARY_KEY_FLAG").equalsIgnoreCase("Y")?"1":"0");
                columnVo.setNaturalKeyFlag(rs.getString("NATURAL_KEY_FLAG").equalsIgnoreCase("Y")?"1":"0");
                columnVo.setColumnIdentityFlag(rs.getString("COL_IDENTITY_FLAG").equalsIgnoreCase("Y")?"1":"0");
                columnVo.setEnvBusinessEntityType(rs.getString("ENV_BUSINESS_ENTITY_TYPE").trim());
                columnVo.setTableBusinessEntityType(rs.getString("BUSINESS_ENTITY_TYPE").trim());
                if(dbType.equalsIgnoreCase("XSD"))
                {
                    // Attributes are addressed with "@". For example, xPath "/order", hierarchy
                    // "/items" and column "id" give "/order/items/@id" for ENTITY_ATTRIBUTE, or
                    // "/order/items/id" otherwise.
                    if(rs.getString("TYPE").equalsIgnoreCase("ENTITY_ATTRIBUTE"))
                    {
                        columnVo.setXpath(xPath+hierarchy+"/@"+columnName);
                        // The map key ends with the same path that was just set as the xpath, so
                        // the two must be kept in step if the format changes.
                        _selectedNodesMetadata.put(systemId + ":" + systemName + ":" + envName + ":" + tableName + ":" + columnName+ ":" + xPath+hierarchy+"/@"+columnName, columnVo);  
                    }
                    else
                    {
                        columnVo.setXpath(xPath+hierarchy+"/"+columnName);
                        _selectedNodesMetadata.put(systemId + ":" + systemName + ":" + envName + ":" + tableName + ":" + columnName+ ":" + xPath+hierarchy+"/"+columnName, columnVo);  
                    }
                }
                else if(dbType.equalsIgnoreCase("JSON"))
                {
                   
                    // The JSON path inserts a dot before the column, e.g. "root.item.id". The map
                    // key ends with the same path.
                    columnVo.setXpath(xPath+hierarchy.replace("/", ".")+"."+columnName);
                    String requireKey = systemId + ":" + systemName + ":" + envName + ":" + tableName + ":" + columnName+ ":" + xPath+hierarchy.replace("/", ".")+"."+columnName;
                    _selectedNodesMetadata.put(requireKey, columnVo);
                   
                }    
               
            
            }            
                 }          
               // Resources are released on the normal path and again in finally, so the release
               // call runs twice after a successful query.
               ADSConnectionPool.release(rs, pstm);            
             }
           catch (Exception ex) {
               // Exceptions are logged and not rethrown, so callers carry on with the next table,
               // and this table's columns stay in the map only up to the failing row.
               DatabaseUtil.logger.error("Exception Occured during getXSDorJSONMetadata method",
                                         ex);
           }
           finally {
               ADSConnectionPool.release(rs, pstm);
           }
        }       
 }
