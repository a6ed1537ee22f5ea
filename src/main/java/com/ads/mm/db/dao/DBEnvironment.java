package com.ads.mm.db.dao;

import com.brivonix.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * Base database object for access to objects in a specific environment
 * 
 * 
 */
public class DBEnvironment extends DBComponent {
	/**
	 * Per-object action chosen by the mark methods; SKIP is used both for unchanged objects and
	 * for modes that leave a category untouched.
	 */
	public enum DBOperation {
		UPDATE,
		INSERT,
		VALIDATE,
		INVALIDATE,
		SKIP
	}
	// Supported source types
	public enum DatabaseType {
		Excel,
		ETL,
		CWM,
		XMI,
		ERWin,
		ERWin9,
		Access,
		DSV,
		JSON,
		XSD,
		SqlServer,
		Oracle,
		SqlServerWindows,
		GreenPlum,
		Teradata,
		Vertica,
		Pervasive,
		DB2,
		MySQL,
		Sybase,
		SAP,
		BigDataCloudera,
		BigDataHortonWorks,
		BigDataMapR,
		Netezza,
		AmazonRedshift,
		Salesforce,
		Snowflake,
		Databricks,
		BigQuery,
		Other,
		None;
		 
		/**
		 * Matches the constant's name ignoring case; an unknown or null value yields None, never
		 * an exception.
		 */
		public static DatabaseType getDatabaseType(String value){
		    for(DatabaseType v : values()){
		         if(v.toString().equalsIgnoreCase(value)){
		        return v;
		       }
		    }
		    return DatabaseType.None;
		}
	}
 
	// Default environment
	private String environmentName = "DefaultEnvironment";
	private int environmentId;
	private String refreshedBy;

	/**
	 * Keyed by declaration path or reference id depending on which add method is used, and kept in
	 * insertion order.
	 */
	private Map<String, DBTable> _tableMap = new LinkedHashMap<String, DBTable>();
	private int _tableCount = 0;
	private int _viewCount = 0;
	private int _synonymsCount = 0;
	private int _componentsCount = 0;
	private HashMap<String, DBSchema> schemas = new LinkedHashMap<String, DBSchema>();
	private DBSystem _system;
	private DatabaseType environmentType = DatabaseType.None;
	private ArrayList schemList = new ArrayList();
	private Object userData;
	private boolean dataStewardChecked;
	
	private String version = "1.00";
	private String versionLabel = "";
	private String changeDescription = "";
	private int visibility = 1;
	private String databseType;
	private boolean validateData = false;
	private String businessEntityType;
	private boolean versionIfChangesExists = false;
	
	public DBEnvironment() {
		
	}
	
	public int getEnvironmentId() {
		return environmentId;
	}

	public void setEnvironmentId(int environmentId) {
		this.environmentId = environmentId;
	}
	
	public DBEnvironment(String envName) {
		this.environmentName = envName;
	}

	@JsonIgnore
	public DBSystem getSystem() {
		return _system;
	}

	public void setSystem(DBSystem system) {
		this._system = system;
	}

	public String getEnvironmentName() {
		return environmentName;
	}

	public void setEnvironmentName(String environmentName) {
		this.environmentName = environmentName;
	}

	public String getRefreshedBy() {
		return refreshedBy;
	}

	public void setRefreshedBy(String refreshedBy) {
		this.refreshedBy = refreshedBy;
	}

	public Map<String, DBTable> getTableMap() {
		return _tableMap;
	}

	public void setTableMap(Map<String, DBTable> tableMap) {
		this._tableMap = tableMap;
	}

	public DBTable getTable(String name) {
		return _tableMap.get(name);
	}

	/**
	 * The table is stored under the name argument; its declaration path is rebuilt first when it
	 * has a parent so nested tables get a "parent/child" path.
	 */
	public void addTable(String name, DBTable table) {
		if (table.getParentTable() != null)
			table.setDeclarationPath(table.getParentTable().getDeclarationPath() + "/"  + table.getTableName());
		_tableMap.put(name, table);
		table.setEnvironment(this);
		// Every call bumps a type counter even when the same path is added again, so repeated adds
		// inflate the counts.
		switch(table.getTableType()) {
			case TABLE :
				_tableCount++;
				break;
			case VIEW :
				_viewCount++;
				break;
			case SYNONYM :
				_synonymsCount++;
				break;
			case COMPONENT :
				_componentsCount++;
				break;
			default :
				break;
			
		}
			
		String schemaName = table.getSchemaName();
		
		// A null schema name is replaced with "DefaultSchema" and written back to the table so
		// later lookups by schema name agree.
		if(schemaName == null) {
			schemaName = "DefaultSchema";
			table.setSchemaName(schemaName);
		}
		
		DBSchema schema = getSchema(schemaName);
		
		// For a new schema, addSchema runs before the table is added so its count loop does not
		// see this table and count it a second time.
		if (schema == null) {
			// First time to add a new schema  
			schema = new DBSchema(table.getSchemaName());
			addSchema(schema);
			schema.addTable(table);
		} else {
			// An existing schema gets the table only if no table of the same type and path is
			// already there.
			if(schema.getTable(table.getTableType(), table.getDeclarationPath()) == null ) {
				// Only add the table if it is not already set
				schema.addTable(table);
			}
		}
	}

	public void addTable(DBTable table) {
		addTable(table.getParentTable() != null ? table.getParentTable().getDeclarationPath() + "/" + table.getTableName() : table.getDeclarationPath(), table);
	}

	public void addTableByReferenceId(DBTable table) {
		addTable(table.getReferenceId(), table);
	}

	public void addTables(Map<String, DBTable> tables) {
		for (DBTable table : tables.values()) {
			if (table != null)
				addTable(table.getTableName(), table);
		}

	}

	public void setTableCount(int _tableCount) {
		this._tableCount = _tableCount;
	}
	public int getTableCount() {
		return _tableCount;
	}
	
	public void setViewCount(int _viewCount) {
		this._viewCount = _viewCount;
	}
	public int getViewCount() {
		return _viewCount;
	}
	
	public void setSynonymsCount(int _synonymsCount) {
		this._synonymsCount = _synonymsCount;
	}
	public int getSynonymsCount() {
		return _synonymsCount;
	}
	
	public void setComponentsCount(int _componentsCount) {
		this._componentsCount = _componentsCount;
	}
	public int getComponentsCount() {
		return _componentsCount;
	}
	
	public void incrementTableCount(DBTable table) {
		switch(table.getTableType()) {
			case TABLE :
				_tableCount++;
				break;
			case VIEW :
				_viewCount++;
				break;
			case SYNONYM :
				_synonymsCount++;
				break;
			case COMPONENT :
				_componentsCount++;
				break;
			default :
				break;
			
		}
	}
	public HashMap<String, DBSchema> getSchemas() {
		return schemas;
	}

	public void setSchemas(HashMap<String, DBSchema> schemas) {
		this.schemas = schemas;
	}

	/**
	 * Unlike addTable, this keys the table map by table name, adds to the schema without a
	 * duplicate check and does not touch the counters.
	 */
	public void addSchema(String schemaName, DBTable table) {
		
		if(table == null)
			return;
		
		DBSchema dbSchema = schemas.get(schemaName);
		
		if(_tableMap.get(table.getTableName()) == null)
			_tableMap.put(table.getTableName(), table);
		
		if (dbSchema == null) {
			// First time to add a new schema  
			dbSchema = new DBSchema();
			dbSchema.setEnvironment(this);
			dbSchema.setSchemaName(schemaName);
			schemas.put(schemaName, dbSchema);
		}

		table.setEnvironment(this);
		dbSchema.addTable(table);
	}

	/**
	 * Compares the incoming environment against this one, matching tables and columns by reference
	 * id, and marks each object with the operation to apply; the incoming environment is changed
	 * in place and returned.
	 */
	public DBEnvironment markDBOperationsByReferenceId(DBEnvironment targetEnvironment, boolean freshUploadMode, boolean updateAppendMode, boolean insertMode, boolean updateExistingMode) {
		
		// Pick the proper insert operation for the markDBOperationsByReferenceId
		DBEnvironment.DBOperation dbInsertOperation = DBOperation.INSERT;
		DBEnvironment.DBOperation dbUpdateOperation = DBOperation.SKIP;
		DBEnvironment.DBOperation dbInvalidateOperation = DBOperation.SKIP;
		
		// Update applies in any mode but fresh upload; invalidate only in update-append without
		// update-existing. Example: append=true, existing=false gives UPDATE and INVALIDATE;
		// append=true, existing=true gives UPDATE and SKIP.
		dbUpdateOperation = updateAppendMode || insertMode || updateExistingMode ? DBOperation.UPDATE : DBOperation.SKIP;
		dbInvalidateOperation = updateAppendMode ? (!updateExistingMode) ?
												   DBOperation.INVALIDATE :
												   DBOperation.SKIP
												 : DBOperation.SKIP;
		
		System.out.println("DBEnvironment=> markDBOperationsByReferenceId=> Fresh Upload: " + freshUploadMode +
														", Update Mode: " + updateAppendMode +
														", Insert Mode: " + insertMode);
		System.out.println("DBEnvironment=> markDBOperationsByReferenceId=> Insert Op: " + dbInsertOperation +
														", Update Op: " + dbUpdateOperation +
														", Invalidate Op: " + dbInvalidateOperation);
		
		// Components are left out here, unlike in markDBOperations.
		DBTable.TableType[] types = new DBTable.TableType[] {DBTable.TableType.TABLE, DBTable.TableType.VIEW, DBTable.TableType.SYNONYM};
		schemList.clear();

		// Determine which objects should be updated/inserted/invalidated
		for (DBSchema schema : targetEnvironment.getSchemas().values()) {
			
			DBSchema compSchema = this.getSchemas().get(schema.getSchemaName());
			// Records every incoming schema name; schemList is cleared at the start of each call,
			// so only names from this call count as present.
			schemList.add(schema.getSchemaName());
			if(compSchema == null) {
				// Insert everything
				for (DBTable table : schema.getTables(types)) {
					table.setDBOperation(dbInsertOperation);
					for (DBColumn column : table.getColumnMap().values()) {
						column.setDBOperation(dbInsertOperation);
					}	
				
				}
			}
			else {
				for (DBTable table : schema.getTables(types)) {
					
					// Find a matching reference table in the environment we are going to merge into
					DBTable compTable = compSchema.getTable(table.getTableType(), table.getReferenceId());
					DBColumn compColumn;
					
					// The matched existing table passes on its STM id so a later update targets
					// the same stored row.
					if (compTable != null) {
						// Connect them together for later reference
						table.setSTMId(compTable.getSTMId());
						
						if (table.equals(compTable)) {
							table.setDBOperation(DBOperation.SKIP);
							compTable.setDBOperation(DBOperation.SKIP);
						} else {
							// Update if the  difference is deeper (names, comments, etc.)
							
							// set ELN collapsed in case source environment changed object name
							if(!compTable.getTableName().equals(table.getTableName()))
								table.setElnExpanded(false);
							table.setDBOperation(dbUpdateOperation);
							compTable.setDBOperation(DBOperation.SKIP);
						}

						// Check columns for insert / update / invalidate
						for (DBColumn column : table.getColumnMap().values()) {
							compColumn = compTable.getColumn(column.getReferenceId());
							
							if (compColumn != null) {
								// Element already exists
								column.setSTCMId(compColumn.getSTCMId());

								if (column.equals(compColumn)) {
									// Element is the same
									column.setDBOperation(DBOperation.SKIP);
									compColumn.setDBOperation(DBOperation.SKIP);
								} else {
									// Elements are different - update
									// set ELN collapsed in case source environment changed object name
									if(!compColumn.getColumnName().equals(column.getColumnName()))
										column.setElnExpanded(false);
									column.setDBOperation(dbUpdateOperation);
									compColumn.setDBOperation(DBOperation.SKIP);
								}
							} else {
								// New column
								column.setDBOperation(dbInsertOperation);
							}
						}
						
						// If update append, then columns not in source table need to be moved into new source table
						// if they are valid
						for (DBColumn column : compTable.getColumnMap().values()) {
							// Existing columns marked INVALIDATE beforehand are carried into the
							// incoming table if still valid, otherwise dropped by setting SKIP.
							if(column.getDBOperation() == DBOperation.INVALIDATE) {
								if(column.isValid()) {
									table.addColumn(column);
								}
								else
									column.setDBOperation(DBOperation.SKIP);
								
							}
						}
					} else {
						// New table 
						table.setDBOperation(dbInsertOperation);
						for (DBColumn column : table.getColumnMap().values()) {
							column.setDBOperation(dbInsertOperation);
						}
					}
					
				}
				
				// Same carry-over for whole tables, only when invalidation is enabled.
				if(dbInvalidateOperation == DBOperation.INVALIDATE) {
					// If update then tables not in source table need to be moved into source environment for table and column creation
					for (DBTable table : compSchema.getTables(types)) {
						if(table.getDBOperation() == DBOperation.INVALIDATE) {
							if(table.isValid()) {
								schema.addTable(table);
							}
							else
								table.setDBOperation(DBOperation.SKIP);
						
						}
					}
				}	
			}
		}
		
		
		// Schemas that exist here but not in the incoming environment have all their tables and
		// columns marked invalid and moved into the incoming environment so they are invalidated
		// on save.
		if(updateAppendMode) {
			// Need to find tables that don't exist in source model and move to target env so it will be invalidated
			for(DBSchema tmpSchema : this.schemas.values()) {
				if(!schemList.contains(tmpSchema.getSchemaName())) {
					String schemaName = tmpSchema.getSchemaName();
					for(DBTable table : tmpSchema.getTables(types)) {
						// Matching table doesn't exist in source model so we need to invalidate all its columns and table
							table.setValid(false);
							table.setDBOperation(DBOperation.INVALIDATE);
							targetEnvironment.addSchema(schemaName,  table);
							for (DBColumn column : table.getColumnMap().values()) {
								column.setValid(false);
								column.setDBOperation(DBOperation.INVALIDATE);
							}
					}
				}
			}
			
		}
		
		return targetEnvironment;	
	}
	
	/**
	 * Same as markDBOperationsByReferenceId, but tables match by declaration path, columns by
	 * name, components are included, and renames are not collapsed.
	 */
	public DBEnvironment markDBOperations(DBEnvironment targetEnvironment, boolean freshUploadMode, boolean updateAppendMode, boolean insertMode, boolean updateExistingMode) {

		// Pick the proper insert operation for the markDBOpertions
		DBEnvironment.DBOperation dbInsertOperation = DBOperation.INSERT;
		DBEnvironment.DBOperation dbUpdateOperation = DBOperation.SKIP;
		DBEnvironment.DBOperation dbInvalidateOperation = DBOperation.SKIP;
		
		dbUpdateOperation = updateAppendMode || insertMode || updateExistingMode ? DBOperation.UPDATE : DBOperation.SKIP;
		dbInvalidateOperation = updateAppendMode ? (!updateExistingMode) ?
												   DBOperation.INVALIDATE :
												   DBOperation.SKIP
												 : DBOperation.SKIP;
		
		System.out.println("DBEnvironment=> markDBOpertions=> Fresh Upload: " + freshUploadMode +
														", Update Mode: " + updateAppendMode +
														", Insert Mode: " + insertMode);
		System.out.println("DBEnvironment=> markDBOpertions=> Insert Op: " + dbInsertOperation +
														", Update Op: " + dbUpdateOperation +
														", Invalidate Op: " + dbInvalidateOperation);
		
		DBTable.TableType[] types = new DBTable.TableType[] {DBTable.TableType.TABLE, DBTable.TableType.VIEW, DBTable.TableType.SYNONYM, DBTable.TableType.COMPONENT};
		schemList.clear();
		// Determine which objects should be updated/inserted/invalidated
		for (DBSchema schema : targetEnvironment.getSchemas().values()) {
			
			DBSchema compSchema = this.getSchemas().get(schema.getSchemaName());
			schemList.add(schema.getSchemaName());
			if(compSchema == null) {
				// Insert everything
				for (DBTable table : schema.getTables(types)) {
					table.setDBOperation(dbInsertOperation);
					for (DBColumn column : table.getColumnMap().values()) {
						column.setDBOperation(dbInsertOperation);
					}	
				
				}
			}
			else {
				for (DBTable table : schema.getTables(types)) {	
					
               		// Find a matching reference table in the environment we are going to merge into
					DBTable compTable = compSchema.getTable(table.getTableType(), table.getDeclarationPath());
					DBColumn compColumn;
						
					if (compTable != null) {
						// Connect them together for later reference
						table.setSTMId(compTable.getSTMId());
	
						if (table.equals(compTable)) {
							table.setDBOperation(DBOperation.SKIP);
							compTable.setDBOperation(DBOperation.SKIP);
						} else {
							// Update if the  difference is deeper (names, comments, etc.)
							table.setDBOperation(dbUpdateOperation);
							compTable.setDBOperation(DBOperation.SKIP);
						}
	
						// Check columns for insert / update / invalidate
						for (DBColumn column : table.getColumnMap().values()) {
							compColumn = compTable.getColumn(column.getColumnName());
	
							if (compColumn != null) {
								// Element already exists
								column.setSTCMId(compColumn.getSTCMId());
	
								if (column.equals(compColumn)) {
									// Element is the same
									column.setDBOperation(DBOperation.SKIP);
									compColumn.setDBOperation(DBOperation.SKIP);
								} else {
									// Elements are different - update
									column.setDBOperation(dbUpdateOperation);
									compColumn.setDBOperation(DBOperation.SKIP);
								}
							} else {
								// New column
								column.setDBOperation(dbInsertOperation);
							}
						}
						
						// If update append, then columns not in source table need to be moved into new source table
						// if they are valid
						for (DBColumn column : compTable.getColumnMap().values()) {
							if(column.getDBOperation() == DBOperation.INVALIDATE) {
								if(column.isValid()) {
									table.addColumn(column);
								}
								else
									column.setDBOperation(DBOperation.SKIP);
								
							}
						}
					} else {
						// New table
						table.setDBOperation(dbInsertOperation);

						for (DBColumn column : table.getColumnMap().values()) {
							column.setDBOperation(dbInsertOperation);
						}
					}
				}

				if(dbInvalidateOperation == DBOperation.INVALIDATE) {
					// If update then tables not in source table need to be moved into source environment for table and column creation
					for (DBTable table : compSchema.getTables(types)) {
						if(table.getDBOperation() == DBOperation.INVALIDATE) {
							if(table.isValid()) {
								schema.addTable(table);
							}
							else
								table.setDBOperation(DBOperation.SKIP);
						
						}
					}
				}
			}
		}
		
		
		if(updateAppendMode) {
			// Need to find tables that don't exist in source model and move to target env so it will be invalidated
			for(DBSchema tmpSchema : this.schemas.values()) {
				if(!schemList.contains(tmpSchema.getSchemaName())) {
					String schemaName = tmpSchema.getSchemaName();
					for(DBTable table : tmpSchema.getTables(types)) {
						// Matching table doesn't exist in source model so we need to invalidate all its columns and table
							table.setValid(false);
							table.setDBOperation(DBOperation.INVALIDATE);
							targetEnvironment.addSchema(schemaName,  table);
							for (DBColumn column : table.getColumnMap().values()) {
								column.setValid(false);
								column.setDBOperation(DBOperation.INVALIDATE);
							}
					}
				}
			}
		}
		
		return targetEnvironment;
	}

	/**
	 * Forces one operation onto every table and column of every type, including components.
	 */
	public void markDBOpertionForAll(DBOperation operation) {
		DBTable.TableType[] types = new DBTable.TableType[] {DBTable.TableType.TABLE, DBTable.TableType.VIEW, DBTable.TableType.SYNONYM, DBTable.TableType.COMPONENT};
		for (DBSchema schema : getSchemas().values()) {	
			for (DBTable table : schema.getTables(types)) {	
				table.setDBOperation(operation);
				for (DBColumn column : table.getColumnMap().values()) {
					column.setDBOperation(operation);
				}
			}
		}
	}
	
	/**
	 * Sets the valid flag on every table and column; it does not check anything.
	 */
	public void validate(boolean valid) {
		DBTable.TableType[] types = new DBTable.TableType[] {DBTable.TableType.TABLE, DBTable.TableType.VIEW, DBTable.TableType.SYNONYM, DBTable.TableType.COMPONENT};
		for (DBSchema schema : getSchemas().values()) {	
			for (DBTable table : schema.getTables(types)) {	
				table.setValid(valid);
				for (DBColumn column : table.getColumnMap().values()) {
					column.setValid(valid);
				}
			}
		}
	}
	
	public DBSchema getSchema(String schemaName) {
		 return schemas.get(schemaName); 
	}

	/**
	 * Replaces any schema of the same name and adds the counts of the tables it already holds, so
	 * a schema added twice is counted twice.
	 */
	public void addSchema(DBSchema schema) {
		if(schema == null)
			return;
		
		schemas.put(schema.getSchemaName(), schema);
		schema.setEnvironment(this);
		DBTable.TableType[] tt = {DBTable.TableType.TABLE, DBTable.TableType.VIEW, DBTable.TableType.SYNONYM, DBTable.TableType.COMPONENT};
		// Count the tables the schema already holds
		for(DBTable dbTable : schema.getTables(tt)) {
			incrementTableCount(dbTable);
		}
	}
	
	public String toString() {
		StringBuilder sbu = new StringBuilder();
		for(DBSchema schema : this.getSchemas().values()) {
			sbu.append("\n" + schema.toString());
		}
		return sbu.toString();
	}

	public DatabaseType getEnvironmentType() {
		return environmentType;
	}

	public void setEnvironmentType(DatabaseType environmentType) {
		this.environmentType = environmentType;
	}

	public Object getUserData() {
		return userData;
	}

	public void setUserData(Object userData) {
		this.userData = userData;
	}

	public boolean isDataStewardChecked() {
		return dataStewardChecked;
	}

	public void setDataStewardChecked(boolean dataStewardChecked) {
		this.dataStewardChecked = dataStewardChecked;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		// The value is normalised by ApplicationUtil before it is stored.
		this.version = ApplicationUtil.parseVersionValue(version);
	}

	public String getVersionLabel() {
		return versionLabel;
	}

	public void setVersionLabel(String versionLabel) {
		this.versionLabel = versionLabel;
	}

	public String getChangeDescription() {
		return changeDescription;
	}

	public void setChangeDescription(String changeDescription) {
		this.changeDescription = changeDescription;
	}

	public int getVisibility() {
		return visibility;
	}

	public void setVisibility(int visibility) {
		this.visibility = visibility;
	}
	
	public String getDatabseType() {
		return databseType;
	}
	
	public void setDatabseType(String databseType) {
		this.databseType = databseType;
	}

	public boolean isValidateData() {
		return validateData;
	}
	
	public void setValidateData(boolean validDate) {
		this.validateData = validDate;
	}

	public String getBusinessEntityType() {
		return businessEntityType;
	}
	
	public void setBusinessEntityType(String businessEntityType) {
		this.businessEntityType = businessEntityType;
	}

	public boolean isVersionIfChangesExists() {
		return versionIfChangesExists;
	}

	public void setVersionIfChangesExists(boolean versionIfChangesExists) {
		this.versionIfChangesExists = versionIfChangesExists;
	}
	

}
