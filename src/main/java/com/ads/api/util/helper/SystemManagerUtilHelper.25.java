package com.ads.api.util.helper;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.util.SystemManagerUtil;
import com.ads.connection.BaseConnectionPool;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSchema;
import com.ads.mm.db.dao.DBTable;
import com.ads.mm.db.util.DBHelper;
import com.ads.mm.db.util.DBUtil;
import com.ads.mm.db.util.DBUtilFactory;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SystemManagerUtilHelper {

	private SystemManagerUtil _systemManagerUtil;

	/**
	 * Scans the environment described by the given helper and filters the result by the
	 * selected tables, views and synonyms (database sources) or entities (file sources).
	 */
	public RequestStatus scanEnvironment(int environmentId, DBHelper dbHelper) throws Exception {
		RequestStatus requestStatus = new RequestStatus();
		List<String> selectedTablesList = new ArrayList<>(); 
		List<String> selectedViewsList = new ArrayList<>();
		List<String> selectedSynonymsList = new ArrayList<>();
		List<String> selectedObjectsList = new ArrayList<>();
		List<String> selectedEntitiesList = dbHelper.getSelectedEntities();
		APIConstants.FilePathType filePathType = dbHelper.getFilePathType();
		// Relative paths are resolved against the document folder before any extension or
		// existence check reads the path.
		if(filePathType == APIConstants.FilePathType.RELATIVE) {
			dbHelper.setFilePath(ApplicationUtil.getDocumentAbsolutePath(dbHelper.getFilePath()));
		}
		Map<String, List<String>> selectedTables = dbHelper.getSelectedTables();
		
		for(Map.Entry<String, List<String>> entry : selectedTables.entrySet()) {
			String schemaName = entry.getKey();
			List<String> tables = selectedTables.get(schemaName);
			for(String tableName : tables) {
				if(schemaName.equals("")) {
					selectedTablesList.add(tableName);	
					selectedObjectsList.add(tableName);
				} else {
					selectedTablesList.add(schemaName + "." + tableName);
					// Object labels differ by database type. Snowflake and Databricks get "T (S)"
					// with a space, and every other type gets "T(S)".
					if(!dbHelper.getDatabaseType().name().equals(DBProperties.DatabaseType.SNOWFLAKE.name()) && !dbHelper.getDatabaseType().name().equals(DBProperties.DatabaseType.DATABRICKS.name())) {
						selectedObjectsList.add(tableName + "(" + schemaName + ")");					
					} else {
						selectedObjectsList.add(tableName + " (" + schemaName + ")");
					}
				}
			}
		}
		Map<String, List<String>> selectedViews = dbHelper.getSelectedViews();
		
		for(Map.Entry<String, List<String>> entry : selectedViews.entrySet()) {
			String schemaName = entry.getKey();
			List<String> views = selectedViews.get(schemaName);
			for(String viewName : views) {
				if(schemaName.equals("")) {
					selectedViewsList.add(viewName);
					selectedObjectsList.add(viewName);
				} else {
					selectedViewsList.add(schemaName + "." + viewName);
					if(!dbHelper.getDatabaseType().name().equals(DBProperties.DatabaseType.SNOWFLAKE.name()) && !dbHelper.getDatabaseType().name().equals(DBProperties.DatabaseType.DATABRICKS.name())) {
						selectedObjectsList.add(viewName + "(" + schemaName + ")" + "(VIEW)");
					} else {
						selectedObjectsList.add(viewName + " (" + schemaName + ")" + "(VIEW)");
					}
				}
			}
		}
		Map<String, List<String>> selectedSynonyms = dbHelper.getSelectedSynonyms();
		
		for(Map.Entry<String, List<String>> entry : selectedSynonyms.entrySet()) {
			String schemaName = entry.getKey();
			List<String> synonyms = selectedSynonyms.get(schemaName);
			for(String synonymName : synonyms) {
				if(schemaName.equals("")) {
					selectedSynonymsList.add(synonymName);
					selectedObjectsList.add(synonymName);
				} else {
					selectedSynonymsList.add(schemaName + "." + synonymName);
					// Oracle synonym labels repeat the synonym name. For example, S1 in schema HR
					// becomes "S1(HR)(S1)(SYNONYM)".
					if(dbHelper.getDatabaseType().name().equals(DBProperties.DatabaseType.ORACLE.name())) {
						selectedObjectsList.add(synonymName + "(" + schemaName + ")" + "(" + synonymName + ")" +"(SYNONYM)");
					} else {
						if(!dbHelper.getDatabaseType().name().equals(DBProperties.DatabaseType.SNOWFLAKE.name()) && !dbHelper.getDatabaseType().name().equals(DBProperties.DatabaseType.DATABRICKS.name())) {
							selectedObjectsList.add(synonymName + "(" + schemaName + ")" + "(SYNONYM)");
						} else {
							selectedObjectsList.add(synonymName + " (" + schemaName + ")" + "(SYNONYM)");
						}
					}
				}
			}
		}
		dbHelper.setSelectedTablesList(selectedTablesList);
		dbHelper.setSelectedViewsList(selectedViewsList);
		dbHelper.setSelectedSynonymsList(selectedSynonymsList);
		dbHelper.setSelectedObjectsList(selectedObjectsList);
		SMEnvironment environment = environmentId > 0 ? getEnvironment(environmentId) : null;
		DBUtil dbUtil = DBUtilFactory.getDBUtil(dbHelper.getDatabaseType());
		DBTable.TableType[] types = {DBTable.TableType.TABLE, DBTable.TableType.VIEW, DBTable.TableType.SYNONYM};
		boolean excludeOperation = dbHelper.getScanCriteria().name().equals(DBHelper.ScanCriteria.EXCLUDE_SELECTION.name());
		boolean includeOperation = dbHelper.getScanCriteria().name().equals(DBHelper.ScanCriteria.INCLUDE_SELECTION.name());
		boolean ignoreOperation =  dbHelper.getScanCriteria().name().equals(DBHelper.ScanCriteria.ALL.name());
		boolean needToSetEntities = false;
		
		// File sources are checked before scanning. The extension must be on the whitelist if one
		// is set and must not be an upload-document extension, and the path must name an existing
		// regular file.
		if(dbUtil == null && !"".equals(dbHelper.getFilePath()) && dbHelper.getFilePath() != null) {		
			List<String> whiteListFormats = ApplicationUtil.getWhitelistFileExtension();
			if(whiteListFormats != null && !whiteListFormats.contains(ApplicationUtil.getFileExtension(dbHelper.getFilePath()))) {
				return new RequestStatus(false, "Invalid File Format.");
			} else {
				LinkedHashMap<String, String> fileFormats = MastersBag.getTypeDetails(MastersBag.MasterTypes.UPLOADDOCUMENT_FILE_EXTENSION, "NAME");
				if(fileFormats != null && fileFormats.containsKey(ApplicationUtil.getFileExtension(dbHelper.getFilePath()))) {
					return new RequestStatus(false, "Invalid File Format.");							
				}
				File file = new SaferFile(dbHelper.getFilePath());
				if(!file.exists() || file.isDirectory()) {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage("Given file is not exists");
					return requestStatus;
				}
			}			
		}
		if(dbUtil != null) {		
			BaseConnectionPool pool = null;
			if(dbHelper.getDBProperties() != null) {	
				pool = new BaseConnectionPool(dbHelper.getDBProperties());
			}
			// For EXCLUDE_SELECTION and ALL, the user's picks are swapped for the full object list
			// read from the live source. Under EXCLUDE_SELECTION, anything the user picked is
			// dropped from it. INCLUDE_SELECTION skips this block and keeps the lists built above.
			if(excludeOperation || ignoreOperation) { // EXCLUDE_SELECTION or ALL
				selectedTablesList = new ArrayList<>();
				selectedViewsList = new ArrayList<>();
				selectedSynonymsList = new ArrayList<>();
				selectedObjectsList = new ArrayList<>();	
				// Oracle and Snowflake get a null objects list for loadEnvironment rather than an
				// empty one. It is reset to an empty list after the call so that later adds cannot
				// throw.
				if(dbHelper.getDatabaseType().name().equals(DBProperties.DatabaseType.ORACLE.name()) || dbHelper.getDatabaseType().name().equals(DBProperties.DatabaseType.SNOWFLAKE.name()))
					selectedObjectsList = null;				
				// A scan with no saved environment (environmentId <= 0) still needs a system id
				// and a name for loadEnvironment, so -1 and "" are passed.
				if(environment == null) {
					environment = new SMEnvironment();
					environment.setSystemEnvironmentName("");
					environment.setSystemId(-1);
				}
				DBEnvironment tablesEnv = dbUtil.loadEnvironment(environment.getSystemId(), environment.getSystemEnvironmentName(), _systemManagerUtil.getUserDetails().getUserId(), dbHelper, true, false, pool, selectedTablesList, selectedViewsList, selectedSynonymsList, selectedObjectsList);				
				// The pool exists only to list objects for this load and is shut down once the
				// load returns. The scan below gets dbHelper, not this pool.
				if(pool != null)
					pool.shutdown();		
				if(selectedObjectsList == null)
					selectedObjectsList = new ArrayList<>();
				for(DBSchema schema : tablesEnv.getSchemas().values()) {					
					// getOrDefault covers schemas that the user picked nothing from. All of their
					// objects then count as unselected and are kept under EXCLUDE_SELECTION.
					List<String> tables = dbHelper.getSelectedTables().getOrDefault(schema.getSchemaName(), new ArrayList<>());
					List<String> views = dbHelper.getSelectedViews().getOrDefault(schema.getSchemaName(), new ArrayList<>());
					List<String> synonyms = dbHelper.getSelectedSynonyms().getOrDefault(schema.getSchemaName(), new ArrayList<>());			
					for(DBTable table : schema.getTables(types)) {	
						String objectName = table.getTableName();
						String object = null;
						switch (table.getTableType()) {
						case TABLE:
							// An object is kept when it was not picked (EXCLUDE_SELECTION) or when
							// everything is wanted (ALL). The same rule is applied to views and
							// synonyms below.
							if(!tables.contains(table.getTableNameWithoutSchema()) || ignoreOperation) {
								selectedTablesList.add(objectName);	
								// MySQL keys objects by the plain table name. Other types use
								// "name(schema)", and Snowflake and Databricks put a space before
								// the bracket. The strings have to match those built at the top of
								// the method.
								if(dbHelper.getDatabaseType().name().equals(DBProperties.DatabaseType.MYSQL.name()) ) {
									object = objectName;									
								} else {
									if(!dbHelper.getDatabaseType().name().equals(DBProperties.DatabaseType.SNOWFLAKE.name()) && !dbHelper.getDatabaseType().name().equals(DBProperties.DatabaseType.DATABRICKS.name())) {
										object = table.getTableNameWithoutSchema() + "(" + table.getSchemaName() + ")";			
									} else {
										object = table.getTableNameWithoutSchema() + " (" + table.getSchemaName() + ")";
									}
								}							
								
							}
							break;
						case VIEW:
							if(!views.contains(table.getTableNameWithoutSchema()) || ignoreOperation) {
								selectedViewsList.add(objectName);						
								if(dbHelper.getDatabaseType().name().equals(DBProperties.DatabaseType.MYSQL.name()) ) {
									object = objectName;
								} else {
									if(!dbHelper.getDatabaseType().name().equals(DBProperties.DatabaseType.SNOWFLAKE.name()) && !dbHelper.getDatabaseType().name().equals(DBProperties.DatabaseType.DATABRICKS.name())) {
										object = table.getTableNameWithoutSchema() + "(" + table.getSchemaName() + ")" + "(VIEW)";
									} else {
										object = table.getTableNameWithoutSchema() + " (" + table.getSchemaName() + ")" + "(VIEW)";
									}
								}
							}
							break;
						case SYNONYM:
							if(!synonyms.contains(table.getTableNameWithoutSchema()) || ignoreOperation) {
								selectedSynonymsList.add(objectName);
								if(dbHelper.getDatabaseType().name().equals(DBProperties.DatabaseType.MYSQL.name()) ) {
									object = objectName;
								} else {
									if(!dbHelper.getDatabaseType().name().equals(DBProperties.DatabaseType.SNOWFLAKE.name()) && !dbHelper.getDatabaseType().name().equals(DBProperties.DatabaseType.DATABRICKS.name())) {
										object = table.getTableNameWithoutSchema() + "(" + table.getSchemaName() + ")" + "(SYNONYM)";
									} else {
										object = table.getTableNameWithoutSchema() + " (" + table.getSchemaName() + ")" + "(SYNONYM)";
									}
								}
							}
							break;
						default:
							break;
						}	
						if(object != null)
							selectedObjectsList.add(object);
					}}
				dbHelper.setSelectedTablesList(selectedTablesList);
				dbHelper.setSelectedViewsList(selectedViewsList);
				dbHelper.setSelectedSynonymsList(selectedSynonymsList);
				dbHelper.setSelectedObjectsList(selectedObjectsList);
			}
		} else {
			// A file source has no DBUtil, so the strings built above become the entity names.
			// Empty-schema keys give bare names, while schema keys give names such as "T(S)" that
			// need not match an entity name.
			selectedEntitiesList = new ArrayList<>(selectedObjectsList);
			dbHelper.setSelectedEntities(selectedEntitiesList);	
			// ALL scans every entity, so the entity filter is cleared.
			if(dbHelper.getScanCriteria().name().equals(DBHelper.ScanCriteria.ALL.name())) {
				dbHelper.setSelectedEntities(null);
			} else {
				// Include and exclude scans of a file need at least one entity. An empty selection
				// is rejected before any scan runs.
				if(dbHelper.getSelectedEntities() == null || dbHelper.getSelectedEntities().isEmpty())
					return new RequestStatus(false, "Invalid entities selection");					
				// Under EXCLUDE_SELECTION, the scan runs with no entity filter so that it reads
				// every entity. The selection is put back afterwards, and the excluded ones are
				// removed below.
				if(dbHelper.getScanCriteria().name().equals(DBHelper.ScanCriteria.EXCLUDE_SELECTION.name())) {
					dbHelper.setSelectedEntities(null);
					needToSetEntities = true;
				}
			}			
		}	
		// The one-argument scanEnvironment overload runs only after every list on dbHelper has
		// been set, so the scan sees the final include, exclude or all selection.
		DBEnvironment scannedEnvironment = scanEnvironment(dbHelper);
		if (scannedEnvironment != null) {
			scannedEnvironment.setDatabseType(dbHelper.getDatabaseType().toString());	
			if(needToSetEntities)
				dbHelper.setSelectedEntities(selectedEntitiesList);			
			// When columns are not read and the source is a database with INCLUDE_SELECTION, the
			// scan result is trimmed to the selected names. This holds for the flat table map and
			// for each schema's table, view and synonym maps.
			if(dbUtil != null && !dbHelper.isReadColumns() && dbHelper.getScanCriteria().name().equals(DBHelper.ScanCriteria.INCLUDE_SELECTION.name())) {
				Map<String, DBTable> tableMap = scannedEnvironment.getTableMap();						 		
				// The loop runs over a copy so that entries can be removed from the live map while
				// it is being iterated. Removing through the original's own iterator would throw
				// ConcurrentModificationException.
				Map<String, DBTable> tableMapCopy = new HashMap<>(tableMap);							
				for (Map.Entry<String, DBTable> entry : tableMapCopy.entrySet()) {
				    String tableName = entry.getKey();
				    DBTable dbTable = tableMap.get(tableName);
				    if(selectedTablesList != null && !selectedTablesList.contains(dbTable.getTableName())) 
				    	tableMap.remove(tableName);	
				}
				for(DBSchema schema : scannedEnvironment.getSchemas().values()) {		
					tableMapCopy = new HashMap<>(schema.getTableMap());						
					for (Map.Entry<String, DBTable> entry : tableMapCopy.entrySet()) {
					    String tableName = entry.getKey();
					    DBTable dbTable = tableMapCopy.get(tableName);
					    if(selectedTablesList != null && !selectedTablesList.contains(dbTable.getTableName())) 
					    	schema.getTableMap().remove(tableName);	
					}	
					tableMapCopy = new HashMap<>(schema.getViewMap());						
					for (Map.Entry<String, DBTable> entry : tableMapCopy.entrySet()) {
					    String tableName = entry.getKey();
					    DBTable dbTable = tableMapCopy.get(tableName);
					    if(selectedTablesList != null && !selectedTablesList.contains(dbTable.getTableName())) 
					    	schema.getViewMap().remove(tableName);	
					}
					tableMapCopy = new HashMap<>(schema.getSynonymMap());						
					for (Map.Entry<String, DBTable> entry : tableMapCopy.entrySet()) {
					    String tableName = entry.getKey();
					    DBTable dbTable = tableMapCopy.get(tableName);
					    if(selectedTablesList != null && !selectedTablesList.contains(dbTable.getTableName())) 
					    	schema.getSynonymMap().remove(tableName);	
					}	
				}				
			}
			if(dbUtil == null) {
				Map<String, DBTable> tableMap = scannedEnvironment.getTableMap();
				
				if(dbHelper.getScanCriteria().name().equals(DBHelper.ScanCriteria.INCLUDE_SELECTION.name())) {
					Map<String, DBTable> tableMapCopy = new HashMap<>(tableMap);						
					for (Map.Entry<String, DBTable> entry : tableMapCopy.entrySet()) {
						String tableName = entry.getKey();
						DBTable dbTable = tableMap.get(tableName);
						// A JSON root table matches an entity by its table name, and a nested
						// table matches by its declaration path. Every other file type matches by
						// table name.
						if(dbHelper.getDatabaseType().toString().equals("JSON")) {
							if(selectedEntitiesList != null) {
								if(dbTable.isRootTable()) {
									if(!selectedEntitiesList.contains(dbTable.getTableName())) {
										tableMap.remove(tableName);	
									}
								} else {
									if(!selectedEntitiesList.contains(dbTable.getDeclarationPath())) {
										tableMap.remove(tableName);	
									}
								}									
							}
						}  else {					
							if(selectedEntitiesList != null && !selectedEntitiesList.contains(dbTable.getTableName())) {
								tableMap.remove(tableName);	
							}
						}
					}
					for(DBSchema schema : scannedEnvironment.getSchemas().values()) {
						tableMapCopy = new HashMap<>(schema.getTableMap());						
						for (Map.Entry<String, DBTable> entry : tableMapCopy.entrySet()) {
							String tableName = entry.getKey();
							DBTable dbTable = tableMapCopy.get(tableName);
							if(dbHelper.getDatabaseType().toString().equals("JSON")) {
								if(selectedEntitiesList != null) {
									if(dbTable.isRootTable()) {
										if(!selectedEntitiesList.contains(dbTable.getTableName())) 
											schema.getTableMap().remove(tableName);	
									} else {
										if(!selectedEntitiesList.contains(dbTable.getDeclarationPath())) 
											schema.getTableMap().remove(tableName);	
									}
								}
							}  else {							
								if(selectedEntitiesList != null && !selectedEntitiesList.contains(dbTable.getTableName())) 
									schema.getTableMap().remove(tableName);	
							}
						}	
						tableMapCopy = new HashMap<>(schema.getViewMap());						
						for (Map.Entry<String, DBTable> entry : tableMapCopy.entrySet()) {
							String tableName = entry.getKey();
							DBTable dbTable = tableMapCopy.get(tableName);
							if(dbHelper.getDatabaseType().toString().equals("JSON")) {
								if(selectedEntitiesList != null) {
									if(dbTable.isRootTable()) {
										if(!selectedEntitiesList.contains(dbTable.getTableName())) 
											schema.getViewMap().remove(tableName);	
									} else {
										if(!selectedEntitiesList.contains(dbTable.getDeclarationPath())) 
											schema.getViewMap().remove(tableName);	
									}
								}
							}  else {							
								if(selectedEntitiesList != null && !selectedEntitiesList.contains(dbTable.getTableName())) 
									schema.getViewMap().remove(tableName);	
							}							
						}
						tableMapCopy = new HashMap<>(schema.getSynonymMap());						
						for (Map.Entry<String, DBTable> entry : tableMapCopy.entrySet()) {
							String tableName = entry.getKey();
							DBTable dbTable = tableMapCopy.get(tableName);
							if(dbHelper.getDatabaseType().toString().equals("JSON")) {
								if(selectedEntitiesList != null) {
									if(dbTable.isRootTable()) {
										if(!selectedEntitiesList.contains(dbTable.getTableName())) 
											schema.getSynonymMap().remove(tableName);	
									} else {
										if(!selectedEntitiesList.contains(dbTable.getDeclarationPath())) 
											schema.getSynonymMap().remove(tableName);	
									}
								}
							}  else {							
								if(selectedEntitiesList != null && !selectedEntitiesList.contains(dbTable.getTableName())) 
									schema.getSynonymMap().remove(tableName);	
							}							
						}							
					}					
				}		
				// For EXCLUDE_SELECTION, the inclusion test is inverted, so entries whose name or
				// path is in the selection are removed.
				if(dbHelper.getScanCriteria().name().equals(DBHelper.ScanCriteria.EXCLUDE_SELECTION.name())) {
					Map<String, DBTable> tableMapCopy = new HashMap<>(tableMap);						
					for (Map.Entry<String, DBTable> entry : tableMapCopy.entrySet()) {
						String tableName = entry.getKey();
						DBTable dbTable = tableMap.get(tableName);
						if(dbHelper.getDatabaseType().toString().equals("JSON")) {
							if(selectedEntitiesList != null) {
								if(dbTable.isRootTable()) {
									if(selectedEntitiesList.contains(dbTable.getTableName())) {
										tableMap.remove(tableName);	
									}
								} else {
									if(selectedEntitiesList.contains(dbTable.getDeclarationPath())) {
										tableMap.remove(tableName);	
									}
								}									
							}
						}  else {					
							if(selectedEntitiesList != null && selectedEntitiesList.contains(dbTable.getTableName())) {
								tableMap.remove(tableName);	
							}
						}
					}
					for(DBSchema schema : scannedEnvironment.getSchemas().values()) {
						// For ETL, either from the saved environment or from the request, entities
						// live in the component map rather than the table map, so that map is
						// filtered instead.
						if((environment != null && environment.getDatabaseType().equals("ETL")) || dbHelper.getDatabaseType().toString().equals("ETL")) {
							tableMapCopy = new HashMap<>(schema.getComponentMap());
						} else {
							tableMapCopy = new HashMap<>(schema.getTableMap());	
						}
									
						for (Map.Entry<String, DBTable> entry : tableMapCopy.entrySet()) {
							String tableName = entry.getKey();
							DBTable dbTable = tableMapCopy.get(tableName);							
							if(selectedEntitiesList != null) {
								if((environment != null && environment.getDatabaseType().equals("ETL")) || dbHelper.getDatabaseType().toString().equals("ETL")) {									
									if(selectedEntitiesList.contains(dbTable.getTableName())) {										
										schema.getComponentMap().remove(tableName);											
									}
								} else if(dbHelper.getDatabaseType().toString().equals("JSON")) {
									if(dbTable.isRootTable()) {
										if(selectedEntitiesList.contains(dbTable.getTableName())) 
											schema.getTableMap().remove(tableName);	
									} else {
										if(selectedEntitiesList.contains(dbTable.getDeclarationPath())) 
											schema.getTableMap().remove(tableName);	
									}
								}  else {							
									if(selectedEntitiesList.contains(dbTable.getTableName())) {
										schema.getTableMap().remove(tableName);	
									}
								}							
							}
						}	
						tableMapCopy = new HashMap<>(schema.getViewMap());						
						for (Map.Entry<String, DBTable> entry : tableMapCopy.entrySet()) {
							String tableName = entry.getKey();
							DBTable dbTable = tableMapCopy.get(tableName);
							if(dbHelper.getDatabaseType().toString().equals("JSON")) {
								if(selectedEntitiesList != null) {
									if(dbTable.isRootTable()) {
										if(selectedEntitiesList.contains(dbTable.getTableName())) 
											schema.getViewMap().remove(tableName);	
									} else {
										if(selectedEntitiesList.contains(dbTable.getDeclarationPath())) 
											schema.getViewMap().remove(tableName);	
									}
								}
							}  else {							
								if(selectedEntitiesList != null && selectedEntitiesList.contains(dbTable.getTableName())) 
									schema.getViewMap().remove(tableName);	
							}							
						}
						tableMapCopy = new HashMap<>(schema.getSynonymMap());		
						for (Map.Entry<String, DBTable> entry : tableMapCopy.entrySet()) {
							String tableName = entry.getKey();
							DBTable dbTable = tableMapCopy.get(tableName);
							if(dbHelper.getDatabaseType().toString().equals("JSON")) {
								if(selectedEntitiesList != null) {
									if(dbTable.isRootTable()) {
										if(selectedEntitiesList.contains(dbTable.getTableName())) 
											schema.getSynonymMap().remove(tableName);	
									} else {
										if(selectedEntitiesList.contains(dbTable.getDeclarationPath())) 
											schema.getSynonymMap().remove(tableName);	
									}
								}
							}  else {							
								if(selectedEntitiesList != null && selectedEntitiesList.contains(dbTable.getTableName())) 
									schema.getSynonymMap().remove(tableName);	
							}							
						}
					}			
				}				
				// The filtered flat map is stored back explicitly. The scanned environment's own
				// map may not be the same object.
				scannedEnvironment.setTableMap(tableMap);				
			}	
			// Success is reported only when the scan returned an environment. A null scan result
			// returns the default status from the start of the method.
			requestStatus.setRequestSuccess(true);
			requestStatus.setUserObject(scannedEnvironment);
		}
		return requestStatus;
	}

}
