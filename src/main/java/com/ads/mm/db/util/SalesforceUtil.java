/*
 * Reads Salesforce table, view and column metadata through SQL query templates and the shared
 * loading code in DBUtil. loadEnvironment copies the templates, appends WHERE clauses made of ?
 * marks, and collects the matching bind values in lists. It passes queries and values to the
 * inherited getTables through a DBUtilQueryInputVo. With canSkipColumns it filters the object list
 * by schema and object type; without it, it filters tables, columns and primary keys by the names
 * in selectedObjectsList. loadSchemas runs a schema template through getSchemas.
 */
package com.ads.mm.db.util;

import com.ads.connection.BaseConnectionPool;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSystem;
import com.brivonix.util.QueryReader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SalesforceUtil extends DBUtil {
    
	/**
	 * The query templates. loadEnvironment builds its queries on local copies, so the fields stay
	 * as read.
	 */
	public String tableQuery= QueryReader.getDBQuery("com.ads.mm.db.util.SalesforceUtil.tableQuery");
	public String tblViewColumnQuery = QueryReader.getDBQuery("com.ads.mm.db.util.SalesforceUtil.tblViewColumnQuery");
        public String primaryKeyQuery=QueryReader.getDBQuery("com.ads.mm.db.util.SalesforceUtil.primaryKeyQuery");
        public String foreignKeyQuery=QueryReader.getDBQuery("com.ads.mm.db.util.SalesforceUtil.foreignKeyQuery");
    /**
     * This method is used to load Salesforce tables, views and their columns into the environment.
     */
    @Override
    public DBEnvironment loadEnvironment(int systemId, String environmentName, String userId, DBHelper dbHelper,
            boolean canSkipColumns, boolean canSkipComments, BaseConnectionPool pool, List<String> selectedTables,
            List<String> selectedViews, List<String> selectedSynonyms,List<String> selectedObjectsList) {

        boolean isSupportRemarks = true;
        boolean remarksAvailable = false;
        boolean isTablesAvailable = false;
        boolean isViewsAvailable = false;

        DBSystem dbSystem = new DBSystem(systemId);

        DBEnvironment dbEnvironment = new DBEnvironment(environmentName);
        dbEnvironment.setRefreshedBy(userId);
        dbSystem.addEnvironment(dbEnvironment);
        // A schema setting that is empty or "All" means no schema filter; otherwise it is a
        // comma-separated list.
        String[] databaseSchemas = ((!"".equals(dbHelper.getDatabaseSchema())) && (!"All".equalsIgnoreCase(dbHelper.getDatabaseSchema())))
                ? dbHelper.getDatabaseSchema().split(",")
                : null;
        String databaseSchema = "";

        List<String> _inputSchemas = new ArrayList<>();
        List<String> _inputTables = new ArrayList<>();
        List<String> _inputObjectTypes = new ArrayList<>();
        List<String> _inputPrimaryKeys = new ArrayList<>();
        List<String> _inputTableColumns = new ArrayList<>();

        String tableQuery = this.tableQuery;
        String tblViewColumnQuery = this.tblViewColumnQuery;
        String primaryKeyQuery = this.primaryKeyQuery;
        String foreignKeyQuery = this.foreignKeyQuery;
        StringBuilder _tabQryBuilder = new StringBuilder(tableQuery);
        StringBuilder _tblColQryBuilder= new StringBuilder(tblViewColumnQuery);
        StringBuilder _primaryKeyQryBuilder = new StringBuilder(primaryKeyQuery);

        // The schema filter applies only when columns are skipped; each schema is trimmed and
        // uppercased, so "hr, sales" gives " WHERE  TABLE_SCHEM IN (?,?) " bound to HR and SALES.
        if ((databaseSchemas != null) && (databaseSchemas.length > 0) && (canSkipColumns)) {
            _tabQryBuilder.append(" WHERE  TABLE_SCHEM IN (");
            for (int i = 0; i < databaseSchemas.length; i++) {
                databaseSchema = databaseSchemas[i].trim().toUpperCase();
                _tabQryBuilder.append("?");
                _inputSchemas.add(databaseSchema);

                if (i < databaseSchemas.length - 1) {
                    _tabQryBuilder.append(",");
                } else if (i == databaseSchemas.length - 1) {
                    _tabQryBuilder.append(") ");
                }

            }
            isTablesAvailable = true;
        }

        // isTablesAvailable is true here only when a schema filter was added; otherwise the
        // foreign key query stays null, and the primary key query stays null unless the
        // selected-object branch rebuilds it.
        if (!isTablesAvailable) {
            primaryKeyQuery = null;
            foreignKeyQuery = null;
        }

        // append table and views
        if (canSkipColumns) {
            // Tables bind two types, TABLE and SYSTEM TABLE. Views add VIEW, preceded by a comma
            // only when tables come first, giving "IN (?,?,?)" when both are read. With no schema
            // filter the type list opens the WHERE clause.
            _tabQryBuilder.append(isTablesAvailable ? "AND TABLE_TYPE IN (" : " WHERE TABLE_TYPE IN (");
            if (dbHelper.isReadTables()) {
                _tabQryBuilder.append("?");
                _tabQryBuilder.append(",");
                _tabQryBuilder.append("?");
                _inputObjectTypes.add("TABLE");
                _inputObjectTypes.add("SYSTEM TABLE");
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

        //To read Tables Columns if selected

        if(!canSkipColumns) {
        		// Each selected object adds one ? to the table-name and column IN lists; only
        		// tables also add one to the primary key list, which is an AND condition on
        		// K.TABLE_NAME.
        		_tabQryBuilder.append(" WHERE TABLE_NAME IN (");
        		_tblColQryBuilder.append(" WHERE TABLE_NAME IN (");
                        _primaryKeyQryBuilder.append(" AND K.TABLE_NAME IN (");
	            for(String selectedObj:selectedObjectsList){
	            		if(selectedObj.contains("(VIEW)")) {
	            			// A view entry keeps everything before "(", e.g. "ACCTVIEW(VIEW)"
	            			// gives "ACCTVIEW".
	            			String view = selectedObj.substring(0, selectedObj.indexOf("("));
	            			 _tabQryBuilder.append("?");
	 				 		 _tabQryBuilder.append(",");
	 				 		_inputTables.add(view);
	
	 				 		
	 				 		_tblColQryBuilder.append("?");
	                        _tblColQryBuilder.append(",");
	                        _inputTableColumns.add(view);
	                        
	        				isViewsAvailable = true;
	            		} else {
	            		   // A table entry is cut at "(" and then at the first space, e.g.
	            		   // "ACCOUNT (TABLE)" gives "ACCOUNT".
	            		   String table = selectedObj.substring(0, selectedObj.indexOf("("));
	            		   table = table.substring(0, table.indexOf(" "));
                                
                                   
                                        
	            			_tabQryBuilder.append("?");
		 				 	_tabQryBuilder.append(",");
		 				  	_inputTables.add(table);
                                           
	                        _tblColQryBuilder.append("?");
	                        _tblColQryBuilder.append(",");
	                        _inputTableColumns.add(table);
                              
                              _primaryKeyQryBuilder.append("?");
                              _primaryKeyQryBuilder.append(",");
                              _inputPrimaryKeys.add(table);
	                        
		 				 	isTablesAvailable = true;
	            		}
		            
	            }
	            if(isTablesAvailable) {
	                   // Each mark was followed by a comma, so dropping the last character removes
	                   // the trailing comma before the closing parenthesis is added.
	                   tableQuery = _tabQryBuilder.substring(0, _tabQryBuilder.length() - 1);
                           primaryKeyQuery = _primaryKeyQryBuilder.substring(0, _primaryKeyQryBuilder.length() - 1);
	                   tblViewColumnQuery = _tblColQryBuilder.substring(0, _tblColQryBuilder.length() - 1);
	                   
	                   	
	               }
	               else {
	            	   		// With no table selected, an empty-string literal follows any view marks
	            	   		// and keeps each IN list non-empty.
	            	   		tableQuery = _tabQryBuilder.toString() + "''";
                                primaryKeyQuery = _primaryKeyQryBuilder.toString() + "''";
	            	   		tblViewColumnQuery = _tblColQryBuilder.toString() + "''";
	               }
	            	
	            	// Both cases get their closing parenthesis here, e.g. one table gives " WHERE
	            	// TABLE_NAME IN (?)".
	            	tableQuery = tableQuery + ")";
                        primaryKeyQuery = primaryKeyQuery + ") ";
	               	tblViewColumnQuery = tblViewColumnQuery + ")";
	               
        }

        // body of query
        tableQuery = (canSkipColumns) ? _tabQryBuilder.toString() : tableQuery;

        // remarks are read when comments are not skipped
        if (canSkipComments && isSupportRemarks) {
            // isSupportRemarks is always true here, so remarksAvailable ends up equal to
            // canSkipComments.
            remarksAvailable = true;
        }
        // end of query, for sorting
        tableQuery = tableQuery + " ORDER BY TABLE_NAME,OBJECT_TYPE ";
        
        // Each kind of bind value travels in its own list, in the order its ? marks were appended.
        DBUtilQueryInputVo dbUtilQueryInputVo= new DBUtilQueryInputVo();
        dbUtilQueryInputVo.setTables(_inputTables);
        dbUtilQueryInputVo.setSchemas(_inputSchemas);
        dbUtilQueryInputVo.setObjectTypes(_inputObjectTypes);
        dbUtilQueryInputVo.setPrimaryKeyObjects(_inputPrimaryKeys);
        dbUtilQueryInputVo.setViewTableColumns(_inputTableColumns);
        
        // getTables runs the built queries with these values; its result replaces dbEnvironment.
        dbEnvironment = getTables(dbEnvironment, userId, tableQuery, tblViewColumnQuery, null, 
                primaryKeyQuery,foreignKeyQuery, pool, canSkipColumns, remarksAvailable, null, null,
                selectedTables, selectedViews, selectedSynonyms,dbHelper,dbUtilQueryInputVo);

        return dbEnvironment;
    }

    /**
     * This method is used to load Salesforce Schema Details.
     */
    @Override
    public Map<String, String> loadSchemas(BaseConnectionPool pool, String selectedSchemas) {

        // The schema query comes from the template store, and selectedSchemas passes to getSchemas
        // unchanged.
        String schemaQuery = QueryReader.getDBQuery("com.ads.mm.db.util.SalesforceUtil.schema");
        Map<String, String> schemaMap = getSchemas(pool, schemaQuery,selectedSchemas);
        return schemaMap;

    }

    /**
     * Sdi Table Details are not supported for Salesforce.
     */
    @Override
    public DBEnvironment getSdiDetails(BaseConnectionPool pool, DBEnvironment dbEnvironment) {
       throw new UnsupportedOperationException("Not supported yet."); 
    }
}
