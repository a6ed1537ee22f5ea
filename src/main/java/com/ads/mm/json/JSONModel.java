/*
 * Converts a parsed JSON schema tree into DBTable and DBColumn components and collects the
 * resulting tables in a DBEnvironment. generateModel wraps the root JSONObject in a JSONBase and
 * runs generateDBEnvironment. That method walks each top-level child through the recursive
 * generateDBComponents, which registers every component in one LinkedHashMap keyed by the node's
 * root id. References whose targets are not yet in that map are queued in
 * referenceProcessingListSecondPass and retried once after the whole tree has been walked. A final
 * sweep adds tables to the environment and promotes the targets of an all-ENTITY root wrapper
 * table to root tables.
 */
package com.ads.mm.json;

import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBComponent;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBTable;
import com.ads.mm.db.dao.DBTable.EntityBaseType;
import com.ads.mm.db.dao.DBTable.TableType;
import com.ads.mm.db.util.DBHelper;
import com.ads.mm.db.util.DBHelper.ModelType;
import com.brivonix.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.simple.JSONObject;

public class JSONModel {
	private DBEnvironment				dbEnvironment	= null;
	/**
	 * Must be set by generateModel before generateDBEnvironment runs, since both overloads read it
	 * without a null check.
	 */
	private JSONBase 					_jsonBase		= null;
	
	private String 						createdBy;
	private String 						lastmodifiedBy;
	/**
	 * Captured once when the model is constructed and stamped on every table and column, so all
	 * components of one instance share one creation time.
	 */
	private final Calendar 				createdDateTime = Calendar.getInstance();
	/**
	 * Refers to the same Calendar object as createdDateTime, not a copy, so a change to one is
	 * seen through the other and by every component stamped with them.
	 */
	private final Calendar 				lastModifiedDateTime = createdDateTime;
	
	/**
	 * Deferred references: each map holds the referring node under JSON_OBJECT and the table
	 * current at the time (possibly null) under PARENT_TABLE. Entries are appended by
	 * generateDBComponents and read by the late pass in generateDBEnvironment; nothing in this
	 * class removes them.
	 */
	private final ArrayList<HashMap<String,Object>> referenceProcessingListSecondPass = new ArrayList<>();
	/**
	 * Keys for the small HashMaps passed between findValidTableName, createDBTable and the
	 * deferred-reference list.
	 */
	private final String PHYSICAL_NAME = "PHYSICAL_NAME";
	private final String LOGICAL_NAME = "LOGICAL_NAME";
	private final String ROOT_ID = "ROOT_ID";
	private final String JSON_OBJECT = "JSON_OBJECT";
	private final String PARENT_TABLE = "PARENT_TABLE";
	
	/**
	 * One counter for the whole model, not per table: each createDBColumn call and each
	 * child-table link column takes the next value starting at 1, so orders follow walk order
	 * across all tables. Synonym link columns take no value.
	 */
	int insertOrder = 1;
	
	public JSONModel() {
		
	}
	
	/**
	 * Generate DBModel
	 * @param root
	 * @param rootTableName
	 * @param environmentName
	 * @param userId
	 * @param modelType
	 */
	public void generateModel(JSONObject root, String rootTableName, String environmentName, String userId, ModelType modelType) {
		// The audit names must be set before generateDBEnvironment, because every create method
		// stamps them on new components.
		this.createdBy = userId;
		this.lastmodifiedBy = userId;
		this._jsonBase = new JSONBase(null, root, rootTableName);
		this.dbEnvironment = generateDBEnvironment(environmentName, userId, modelType);
	}
	
	/**
	 * Generate DBModel
	 * @param root
	 * @param rootTableName
	 * @param dbEnvironment
	 * @param userId
	 * @param modelType
	 */
	public void generateModel(JSONObject root, String rootTableName, DBEnvironment dbEnvironment, String userId, ModelType modelType) {
		// Like the name-based overload, but fills a caller-supplied environment, so tables are
		// added to whatever it already holds.
		this.createdBy = userId;
		this.lastmodifiedBy = userId;
		this._jsonBase = new JSONBase(null, root, rootTableName);
		this.dbEnvironment = generateDBEnvironment(dbEnvironment, userId, modelType);
	}
	
	/**
	 * Generate DBEnvironment
	 * @param environmentName
	 * @param userId
	 * @param modelType
	 * @return
	 */
	public DBEnvironment generateDBEnvironment(String environmentName, String userId, ModelType modelType) {
		return generateDBEnvironment(new DBEnvironment(environmentName), userId, modelType);
	}
	
	
	/**
	 * Generate DBModel
	 * @param dbEnvironment
	 * @param userId
	 * @param modelType
	 * @return
	 */
	public DBEnvironment generateDBEnvironment(DBEnvironment dbEnvironment, String userId, ModelType modelType) {
		// Every component keyed by JSON root id; insertion order matters because the final sweep
		// visits components in the order they were registered.
		LinkedHashMap<String, DBComponent> dbComponents = new LinkedHashMap<>();
		
		// Each top-level child is walked with a null parent table, which makes
		// generateDBComponents create or reuse a root table for it instead of attaching it to an
		// existing one.
		JSONBase jsonObj = _jsonBase.getDefinitions();
		if(jsonObj != null) {
			generateDBComponents(jsonObj, dbComponents, null, userId,modelType);
		}
		jsonObj = _jsonBase.getProperties();
		if(jsonObj != null) {
			generateDBComponents(jsonObj, dbComponents, null, userId,modelType);
		}
		jsonObj = _jsonBase.getPatternProperties();
		if(jsonObj != null) {
			generateDBComponents(jsonObj, dbComponents, null, userId,modelType);
		}
		jsonObj = _jsonBase.getItems();
		if(jsonObj != null) {
			generateDBComponents(jsonObj, dbComponents, null, userId,modelType);
		}
		for(JSONBase jsonObj2 : _jsonBase.getItemsList()) {
			if(jsonObj2 != null) {
				generateDBComponents(jsonObj2, dbComponents, null, userId,modelType);
			}
		}
		for(JSONBase jsonObj2 : _jsonBase.getOneOfList()) {
			if(jsonObj2 != null) {
				generateDBComponents(jsonObj2, dbComponents, null, userId,modelType);
			}
		}
		for(JSONBase jsonObj2 : _jsonBase.getAnyOfList()) {
			if(jsonObj2 != null) {
				generateDBComponents(jsonObj2, dbComponents, null, userId,modelType);
			}
		}
		for(JSONBase jsonObj2 : _jsonBase.getAllOfList()) {
			if(jsonObj2 != null) {
				generateDBComponents(jsonObj2, dbComponents, null, userId,modelType);
			}
		}
		
		//Late Reference processing
		for(HashMap<String,Object> hm : this.referenceProcessingListSecondPass) {
			// Second pass: every node has now been registered, so a reference that failed because
			// its target appeared later in the walk can resolve. It mirrors the reference block of
			// generateDBComponents but uses the parent table stored with the entry. Nothing here
			// queues again, so a target still missing is only reported on the console.
			DBTable refParentTable = null;
			Object obj = null;
			
			obj = hm.get(JSON_OBJECT);
			if(obj != null && obj instanceof JSONBase) {
				JSONBase jsonRef = (JSONBase)obj;
				
				obj = hm.get(PARENT_TABLE);
				if(obj != null && obj instanceof DBTable) {
					refParentTable = (DBTable)obj;
				}
				
				String ref = jsonRef.getRef();
				if(ref != null && !ref.equals("")) {
					DBComponent dbComponent = dbComponents.get(ref);
					if(dbComponent != null) {
						if(dbComponent instanceof DBTable) {
							String key = jsonRef.getKey();
							// Under items, oneOf, anyOf or allOf, the referring node's parent owns
							// the list; when that parent was registered as a column, the column
							// overload turns it into an ENTITY link to a synonym of the target
							// instead of adding a new column.
							if(key != null &&  (key.equals("items") || key.equals("oneOf") || key.equals("anyOf") || key.equals("allOf")) ) {
								DBComponent parentComponent = dbComponents.get(jsonRef.getParent().getRootId());
								if(parentComponent instanceof DBColumn) {
									createDBTable(dbComponents, (DBColumn)parentComponent, (DBTable)dbComponent, jsonRef, modelType);
								}
							}else {
								createDBTable(dbComponents, refParentTable, (DBTable)dbComponent, jsonRef, modelType);
							}
						}else if(dbComponent instanceof DBColumn){
							// A reference to a column is copied as a fresh column of the stored
							// table; with no table there is nowhere to put it, so it is only
							// reported.
							if(refParentTable != null) {
								createDBColumn(dbComponents, refParentTable, jsonRef, modelType);
							}else {
								System.out.println("SEVERE: Need to think about what to be done here: " + jsonRef);
							}
						}
					}else {
						System.out.println("SEVERE: 3rd Pass required for reference processing [probably other file]: " + jsonRef);
					}
				}
			}
		}
		
		//Fixing Top-level root tables
		for(DBComponent component : dbComponents.values()) {
			if(component == null || !(component instanceof DBTable)) continue;
			DBTable dbTable = (DBTable)component;
			if( (!dbTable.isRootTable() || dbTable.isMarked()) || !dbTable.hasOnly(EntityBaseType.ENTITY) ) {
				if(!dbTable.isMarked()) {
					dbEnvironment.addTable(dbTable);
					for(DBColumn dbTableColumn : dbTable.getColumnMap().values()) {
						dbTableColumn.setDeclarationPath(dbTable.getDeclarationPath());
					}
				}
			}else {
				for(DBColumn dbColumn : dbTable.getColumnMap().values()) {
					Object obj = dbColumn.getUserData();
					if(obj != null && obj instanceof JSONBase) {
						JSONBase jsonC = (JSONBase) obj;
						DBComponent dbColumnComponent = dbComponents.get(jsonC.getRootId());
						if(dbColumnComponent != null &&  dbColumnComponent instanceof DBTable) {
							DBTable dbColumnTable = (DBTable)dbColumnComponent;
							dbColumnTable.setRootTable(true);
							// Detaching is wrapped so a failure from setParentTable only prints
							// its message and the promotion continues.
							try {
								if(dbColumnTable.getParentTable() != null) {
									dbColumnTable.setParentTable(null);
								}
							}catch(Exception ex) {
								System.out.println(ex.getMessage());
							}
							// A promoted table named address gets the path "/address", which its
							// columns then copy.
							dbColumnTable.setDeclarationPath("/" + dbColumnTable.getTableName());
							for(DBColumn dbTableColumn : dbColumnTable.getColumnMap().values()) {
								dbTableColumn.setDeclarationPath(dbColumnTable.getDeclarationPath());
							}
							dbEnvironment.addTable(dbColumnTable);
							dbColumnTable.setMarked(true);
						}
					}
				}
			}
		}
		return dbEnvironment;
	}
	
	
	/**
	 * Recursively maps one schema node and its children into components under parentTable and
	 * returns the same map it was given. Each component is registered under its node's root id,
	 * which is how references and the final sweep find it later.
	 */
	public LinkedHashMap<String, DBComponent> generateDBComponents(JSONBase json, LinkedHashMap<String, DBComponent> dbComponents, DBTable parentTable, String userId, ModelType modelType) {
		
		// A null parentTable means a top-level child: it always ends with a root table, either its
		// own or, for a leaf, one named after its parent node.
		if(parentTable == null) {
			if(haveColumns(json)) {
				parentTable = (DBTable)dbComponents.get(json.getRootId());
				if(parentTable == null) {
					// findValidTableName climbs past properties and patternProperties containers,
					// so the table is named and populated from the owning node while still
					// registered under this node's root id.
					HashMap<String,Object> hm = findValidTableName(json, json.getTitle());
					parentTable = createDBTable(hm, modelType, dbComponents);
					populateTableProperties(parentTable, (JSONBase)hm.get(JSON_OBJECT));
					dbComponents.put(json.getRootId(), parentTable);
				}
			}else {
				// A top-level leaf gets a table named after its parent, reused through the
				// parent's root id, so sibling leaves with the same parent share one table and
				// each becomes a column in it.
				parentTable = createDBTable(findValidTableName(json.getParent(), json.getTitle()), modelType, dbComponents);
				dbComponents.put(json.getParent().getRootId(), parentTable);
				createDBColumn(dbComponents, parentTable, json, modelType);
			}
			parentTable.setRootTable(true);
		}else {	
			// Properties, patternProperties and items containers add nothing themselves; they pass
			// the current parentTable through so their children attach directly to it. Any other
			// node becomes a child table if it has nested content, otherwise a column.
			if(haveColumns(json) && (!(json instanceof JSONProperties) && !(json instanceof JSONPatternProperties) && !(json instanceof JSONItems)) ) {
				parentTable = createDBTable(dbComponents, parentTable, json, modelType);
			}else if(!(json instanceof JSONProperties) && !(json instanceof JSONPatternProperties) && !(json instanceof JSONItems)){
				createDBColumn(dbComponents, parentTable, json, modelType);
			}
		}
		
		// Children are walked with parentTable, which is now this node's own table if it had
		// content, so schema nesting becomes parent and child tables.
		for(JSONEntity entity : json.getEntities()) {
			generateDBComponents(entity, dbComponents, parentTable, userId, modelType);
		}
		
		JSONBase prop = json.getProperties();
		if(prop != null) {
			generateDBComponents(prop, dbComponents, parentTable, userId, modelType);
		}
		
		JSONBase patternProp = json.getPatternProperties();
		if(patternProp != null) {
			generateDBComponents(patternProp, dbComponents, parentTable, userId, modelType);
		}
		
		JSONBase items = json.getItems();
		if(items != null) {
			generateDBComponents(items, dbComponents, parentTable, userId, modelType);
		}
		
		for(JSONBase items2 : json.getItemsList()) {
			if(items2 != null) {
				generateDBComponents(items2, dbComponents, parentTable, userId, modelType);
			}
		}
		
		for(JSONBase oneOf : json.getOneOfList()) {
			if(oneOf != null) {
				generateDBComponents(oneOf, dbComponents, parentTable, userId, modelType);
			}
		}
		
		for(JSONBase anyOf : json.getAnyOfList()) {
			if(anyOf != null) {
				generateDBComponents(anyOf, dbComponents, parentTable, userId, modelType);
			}
		}
		
		for(JSONBase allOf : json.getAllOfList()) {
			if(allOf != null) {
				generateDBComponents(allOf, dbComponents, parentTable, userId, modelType);
			}
		}
		
		//referencing
		String ref = json.getRef();
		// References are resolved after the node's children. A registered target becomes a synonym
		// table or copied column at once; an unregistered one is queued with the current
		// parentTable for the late pass.
		if(ref != null && !ref.equals("")) {
			DBComponent dbComponent = dbComponents.get(ref);
			if(dbComponent != null) {
				if(dbComponent instanceof DBTable) {
					String key = json.getKey();
					if(key != null &&  (key.equals("items") || key.equals("oneOf") || key.equals("anyOf") || key.equals("allOf")) ) {
						DBComponent parentComponent = dbComponents.get(json.getParent().getRootId());
						if(parentComponent instanceof DBColumn) {
							createDBTable(dbComponents, (DBColumn)parentComponent, (DBTable)dbComponent, json, modelType);
						}
					}else {
						// For a node just added as a column, the synonym replaces that column's
						// map entry while the column itself stays in parentTable.
						createDBTable(dbComponents, parentTable, (DBTable)dbComponent, json, modelType);
					}
				}else if(dbComponent instanceof DBColumn){
					if(parentTable != null) {
						 createDBColumn(dbComponents, parentTable, json, modelType);
					}else {
						System.out.println("SEVERE: Need to think about what to be done here: " + json);
					}
				}
			}else {
				HashMap<String,Object> hm = new HashMap<>();
				hm.put(JSON_OBJECT, json);
				hm.put(PARENT_TABLE, parentTable);
				referenceProcessingListSecondPass.add(hm);
			}
		}
		return dbComponents;
	}
	
	
	/**
	 * Returns naming data: PHYSICAL_NAME from the node's key, LOGICAL_NAME from its title, ROOT_ID
	 * from its root id. Containers are skipped by recursing to their parent, so a properties block
	 * under node address yields address's key and title, and JSON_OBJECT then holds that ancestor.
	 * A null node yields defaultValue for both names and root id "#".
	 */
	private HashMap<String,Object> findValidTableName(JSONBase base, String defaultValue) {
		HashMap<String,Object> hm = new HashMap<>();
		
		
		hm.put(JSON_OBJECT, base);
		if(base != null) {
			if(base instanceof JSONProperties || base instanceof JSONPatternProperties) {
				return findValidTableName(base.getParent(), defaultValue);
			}
						
			hm.put(PHYSICAL_NAME, base.getKey());
			hm.put(LOGICAL_NAME, base.getTitle());
			hm.put(ROOT_ID, base.getRootId());
		}else {
			hm.put(PHYSICAL_NAME, defaultValue);
			hm.put(LOGICAL_NAME, defaultValue);	
			hm.put(ROOT_ID, "#");
		}
		return hm;
	}
	
	/**
	 * Copies names, type, column map and root flag onto a synonym; the synonym overloads then
	 * overwrite the name, type and actual table name.
	 */
	private void copyDBTable(DBTable ent, DBTable entSyn) {
		entSyn.setTableName(ent.getTableName());
		entSyn.setPhysicalTableName(ent.getPhysicalTableName());
		entSyn.setLogicalTableName(ent.getLogicalTableName());
		entSyn.setTableType(ent.getTableType());
		entSyn.setColumnMap(ent.getColumnMap());
		entSyn.setRootTable(ent.isRootTable());
	}
	
	/**
	 * Reuses a table already registered under ROOT_ID; otherwise builds a non-root table named by
	 * PHYSICAL_NAME or LOGICAL_NAME per modelType. It does not register the new table; the caller
	 * does. String.valueOf turns a missing name into the text "null".
	 */
	private DBTable createDBTable(HashMap<String,Object> hm, ModelType modelType, LinkedHashMap<String, DBComponent> dbComponents) {
		DBComponent dbComponent = dbComponents.get(hm.get(ROOT_ID));
		if(dbComponent != null && dbComponent instanceof DBTable) {
			return (DBTable)dbComponent;
		}
		
		DBTable dbTable = new DBTable(modelType == ModelType.PHYSICAL ? String.valueOf(hm.get(PHYSICAL_NAME)) : String.valueOf(hm.get(LOGICAL_NAME)));
		dbTable.setPhysicalTableName(String.valueOf(hm.get(PHYSICAL_NAME)));
		dbTable.setLogicalTableName(String.valueOf(hm.get(LOGICAL_NAME)));
		dbTable.setRootTable(false);
		
		dbTable.setCreatedBy(createdBy);
		dbTable.setCreatedDateTime(createdDateTime);
		dbTable.setLastModifiedBy(lastmodifiedBy);
		dbTable.setLastModifiedDateTime(lastModifiedDateTime);
		return dbTable;
	}
	
	/**
	 * Builds a SYNONYM of srcTable named after the referring node (key for PHYSICAL, title
	 * otherwise), keeping the source's physical and logical names and recording its table name as
	 * the actual table name. With a parent, an ENTITY link column without insertOrder is added to
	 * it. The synonym is registered under the referring node's root id, replacing any entry there.
	 */
	private DBTable createDBTable(LinkedHashMap<String, DBComponent> dbComponents, DBTable parentTable, DBTable srcTable, JSONBase base, DBHelper.ModelType modelType) {		
		String tableName = modelType == DBHelper.ModelType.PHYSICAL ? base.getKey() : base.getTitle();
		
		DBTable dbTableSyn = new DBTable(tableName);
		copyDBTable(srcTable, dbTableSyn);
		dbTableSyn.setTableName(tableName);
		dbTableSyn.setTableType(TableType.SYNONYM);
		dbTableSyn.setActualTableName(srcTable.getTableName());
		
		
		
		dbTableSyn.setPhysicalTableName(srcTable.getPhysicalTableName());
		dbTableSyn.setLogicalTableName(srcTable.getLogicalTableName());
		
		dbTableSyn.setCreatedBy(createdBy);
		dbTableSyn.setCreatedDateTime(createdDateTime);
		dbTableSyn.setLastModifiedBy(lastmodifiedBy);
		dbTableSyn.setLastModifiedDateTime(lastModifiedDateTime);
		
		if(parentTable != null) {
			dbTableSyn.setParentTable(parentTable);
			
			DBColumn dbColumn = new DBColumn(tableName);
			dbColumn.setPhysicalColumnName(dbTableSyn.getPhysicalTableName());
			dbColumn.setLogicalColumnName(dbTableSyn.getLogicalTableName());
			dbColumn.setUserData(base);
			dbColumn.setCreatedBy(createdBy);
			dbColumn.setCreatedDatetime(createdDateTime);
			dbColumn.setLastModifiedBy(lastmodifiedBy);
			dbColumn.setLastModifiedDatetime(lastModifiedDateTime);
			dbColumn.setTable(dbTableSyn);
			dbColumn.setEntityBaseType(EntityBaseType.ENTITY);
			parentTable.addColumn(dbColumn);
			
		}
			
		if(dbComponents != null) {
			dbComponents.put(base.getRootId(), dbTableSyn);
		}
		
		return dbTableSyn;
	}
	
	/**
	 * List-reference variant: the synonym takes the existing column's name and that column's table
	 * as parent, and the column itself becomes the ENTITY link with the referring node as user
	 * data, so no new column is created. Registration under the parent node's root id replaces the
	 * column's map entry.
	 */
	private DBTable createDBTable(LinkedHashMap<String, DBComponent> dbComponents, DBColumn parentColumn, DBTable srcTable, JSONBase base, DBHelper.ModelType modelType) {		
		String tableName = parentColumn.getColumnName();
		
		DBTable dbTableSyn = new DBTable(tableName);
		copyDBTable(srcTable, dbTableSyn);
		dbTableSyn.setTableName(tableName);
		dbTableSyn.setTableType(TableType.SYNONYM);
		dbTableSyn.setActualTableName(srcTable.getTableName());
		
		
		
		dbTableSyn.setPhysicalTableName(srcTable.getPhysicalTableName());
		dbTableSyn.setLogicalTableName(srcTable.getLogicalTableName());
		
		dbTableSyn.setCreatedBy(createdBy);
		dbTableSyn.setCreatedDateTime(createdDateTime);
		dbTableSyn.setLastModifiedBy(lastmodifiedBy);
		dbTableSyn.setLastModifiedDateTime(lastModifiedDateTime);
		dbTableSyn.setParentTable(parentColumn.getTable());
		
		parentColumn.setUserData(base);
		parentColumn.setEntityBaseType(EntityBaseType.ENTITY);
			
		if(dbComponents != null) {
			dbComponents.put(base.getParent().getRootId(), dbTableSyn);
		}
		
		return dbTableSyn;
	}
	
	/**
	 * Creates a child table for a node with nested content, fills it from the node's schema
	 * attributes and registers it under the node's root id. When a parent is given, it is linked
	 * by an ENTITY column that takes the next insertOrder.
	 */
	private DBTable createDBTable(LinkedHashMap<String, DBComponent> dbComponents, DBTable parentTable, JSONBase base,DBHelper.ModelType modelType) {		
		HashMap<String,Object> hm = findValidTableName(base, base.getTitle());
		
		DBTable dbTable = new DBTable(modelType == DBHelper.ModelType.PHYSICAL ? String.valueOf(hm.get(PHYSICAL_NAME)) : String.valueOf(hm.get(LOGICAL_NAME)));
		dbTable.setPhysicalTableName(String.valueOf(hm.get(PHYSICAL_NAME)));
		dbTable.setLogicalTableName(String.valueOf(hm.get(LOGICAL_NAME)));
		dbTable.setRootTable(false);
		populateTableProperties(dbTable, base);
		
		dbTable.setCreatedBy(createdBy);
		dbTable.setCreatedDateTime(createdDateTime);
		dbTable.setLastModifiedBy(lastmodifiedBy);
		dbTable.setLastModifiedDateTime(lastModifiedDateTime);
		
		if(dbComponents != null) {
			dbComponents.put(base.getRootId(), dbTable);
		}
		
		if(parentTable != null) {
			dbTable.setParentTable(parentTable);
			DBColumn dbColumn = new DBColumn(dbTable.getTableName());
			dbColumn.setPhysicalColumnName(dbTable.getPhysicalTableName());
			dbColumn.setLogicalColumnName(dbTable.getLogicalTableName());
			dbColumn.setUserData(base);
			dbColumn.setCreatedBy(createdBy);
			dbColumn.setCreatedDatetime(createdDateTime);
			dbColumn.setLastModifiedBy(lastmodifiedBy);
			dbColumn.setLastModifiedDatetime(lastModifiedDateTime);
			dbColumn.setInsertOrder(insertOrder++);
			dbColumn.setTable(dbTable);
			dbColumn.setEntityBaseType(EntityBaseType.ENTITY);
			parentTable.addColumn(dbColumn);
		}
		
		return dbTable;
	}
	
	/**
	 * Creates a column named by key or title per modelType, takes the next insertOrder, fills its
	 * attributes, registers it under the node's root id and adds it to parentTable when there is
	 * one.
	 */
	private DBColumn createDBColumn(LinkedHashMap<String, DBComponent> dbComponents, DBTable parentTable, JSONBase base,DBHelper.ModelType modelType) {
		DBColumn dbColumn = new DBColumn(modelType == DBHelper.ModelType.PHYSICAL ? base.getKey() : base.getTitle());
		dbColumn.setPhysicalColumnName(base.getKey());
		dbColumn.setLogicalColumnName(base.getTitle());
		dbColumn.setInsertOrder(insertOrder++);
		populateColumnProperties(dbColumn,base);
		
		dbColumn.setCreatedBy(createdBy);
		dbColumn.setCreatedDatetime(createdDateTime);
		dbColumn.setLastModifiedBy(lastmodifiedBy);
		dbColumn.setLastModifiedDatetime(lastModifiedDateTime);
		
		if(dbComponents != null) {
			dbComponents.put(base.getRootId(), dbColumn);
		}
		
		if(parentTable != null) {
			parentTable.addColumn(dbColumn);
		}

		return dbColumn;
	}
	
	/**
	 * Attributes come from same-named schema keys, each falling back to an empty string or the
	 * current value. The comment and definition fields fall back to description; the id-based
	 * referenceId stays unless a referenceId key overrides it.
	 */
	private void populateTableProperties(DBTable dbTable, JSONBase base) {
		dbTable.setReferenceId(base.getId());
		dbTable.setActualTableName(base.get("actualTableName", ""));
		dbTable.setExistence(base.get("existence", ""));
		dbTable.setFileType(base.get("fileType ", ""));
		dbTable.setReferenceId(base.get("referenceId", dbTable.getReferenceId()));
		dbTable.setSchemaName(base.get("schemaName", dbTable.getSchemaName()));
		dbTable.setTableAlias(base.get("tableAlias", ""));
		dbTable.setTableClass(base.get("tableClass", ""));
		dbTable.setTableComments(base.get("tableComments", base.get("description", "")));		
		dbTable.setTableDefinition(base.get("tableDefinition", base.get("description", "")));
		dbTable.setTableDefinitionComments(base.get("tableDefinitionComments", base.get("description", "")));
		dbTable.setUsedInGapAnalysis(base.get("usedInGapAnalysis", ""));
		// Unrecognized or empty tableType text yields TABLE through getTableType.
		dbTable.setTableType(getTableType(base.get("tableType", "")));
		dbTable.setUserDefined1(base.get("userDefined1", ""));
		dbTable.setUserDefined2(base.get("userDefined2", ""));
		dbTable.setUserDefined3(base.get("userDefined3", ""));
		dbTable.setUserDefined4(base.get("userDefined4", ""));
		dbTable.setUserDefined5(base.get("userDefined5", ""));
		dbTable.setUserDefined6(base.get("userDefined6", ""));
		dbTable.setUserDefined7(base.get("userDefined7", ""));
		dbTable.setUserDefined8(base.get("userDefined8", ""));
		dbTable.setUserDefined9(base.get("userDefined9", ""));
		dbTable.setUserDefined10(base.get("userDefined10", ""));
		dbTable.setUserData(base);
	}
	
	/**
	 * Several attributes are set more than once so the later key wins: datatype goes getType, then
	 * dataType, then type; length prefers maxLength over length; bounds start from minItems and
	 * maxItems, then minimum and maximum, then minimumValue and maximumValue.
	 */
	private void populateColumnProperties(DBColumn dbColumn, JSONBase base) {
		dbColumn.setDatatype(base.getType());
		dbColumn.setReferenceId(base.getId());
		dbColumn.setMinimumValue(base.getMinItems());
		dbColumn.setMaximumValue(base.getMaxItems());
		// A required node starts as a non-nullable primary key. The nullableFlag and
		// primarykeyflag keys can override this, falling back to the current flag as text;
		// required gives nullable "false", which parses back to false.
		dbColumn.setNullableFlag(!base.isRequired());
		dbColumn.setPrimaryKeyFlag(base.isRequired());
		
		dbColumn.setBusinessKeyFlag(base.get("businessKeyFlag", ""));
		dbColumn.setColumnAlias(base.get("columnAlias", ""));
		dbColumn.setColumnClass(base.get("columnClass", ""));
		dbColumn.setColumnComments(base.get("columnComments", base.get("description", "")));
		dbColumn.setDataDomain(base.get("dataDomain", ""));
		dbColumn.setDatatype(base.get("dataType", dbColumn.getDatatype()));
		dbColumn.setDatatype(base.get("type", dbColumn.getDatatype()));
		dbColumn.setDBDefaultValue(base.get("dbDefaultValue", base.get("default", "")));
		dbColumn.setDefinition(base.get("definition", base.get("description", "")));
		dbColumn.setETLDefaultValue(base.get("etlDefaultValue", ""));
		dbColumn.setFileStartingPosition(base.get("fileStartingPosition", ""));
		dbColumn.setForeignKeyColumnName(base.get("foreignKeyColumnName", ""));
		dbColumn.setForeignKeyFlag(ApplicationUtil.parseBoolean(base.get("foreignkeyflag", "")));
		dbColumn.setForeignKeyName(base.get("foreignKeyName", ""));
		dbColumn.setForeignKeyTableName(base.get("foreignKeyTableName", ""));
		dbColumn.setForeignReferenceId(base.get("foreignReferenceId", ""));
		dbColumn.setIdentityFlag(ApplicationUtil.parseBoolean(base.get("identityflag", "")));
		dbColumn.setIntendedDesc(base.get("intendedDesc", ""));
		dbColumn.setLength(base.get("length", ""));
		dbColumn.setLength(base.get("maxLength", base.get("length", "")));
		dbColumn.setMaximumValue(base.get("maximum", dbColumn.getMaximumValue()));
		dbColumn.setMaximumValue(base.get("maximumValue", dbColumn.getMaximumValue()));
		dbColumn.setMinimumValue(base.get("minimum", dbColumn.getMinimumValue()));
		dbColumn.setMinimumValue(base.get("minimumValue", dbColumn.getMinimumValue()));
		dbColumn.setNaturalKeyFlag(ApplicationUtil.parseBoolean(base.get("naturalkeyflag", "")));
		dbColumn.setNullableFlag(ApplicationUtil.parseBoolean(base.get("nullableFlag", String.valueOf(dbColumn.isNullableFlag()))));
		dbColumn.setPercentNullValue(base.get("percentNullValue", ""));
		dbColumn.setPrecision(base.get("precision", ""));
		dbColumn.setPrefix(base.get("prefix", ""));
		dbColumn.setPrimaryKeyFlag(ApplicationUtil.parseBoolean(base.get("primarykeyflag", String.valueOf(dbColumn.isPrimaryKeyFlag()))));
		dbColumn.setPrimaryKeyName(base.get("primaryKeyName", ""));
		dbColumn.setPsudoCode(base.get("psudoCode", ""));
		dbColumn.setReferenceId(base.get("referenceId", dbColumn.getReferenceId()));
		dbColumn.setScale(base.get("scale", ""));
		dbColumn.setSdiDescription(base.get("sdiDescription", ""));
		dbColumn.setSdiFlag(ApplicationUtil.parseBoolean(base.get("sdiFlag", "")));
		dbColumn.setTransName(base.get("transName", ""));
		dbColumn.setTransformationScope(base.get("transformationScope", ""));
		dbColumn.setUsedInGapAnalysis(base.get("usedInGapAnalysis", ""));		
		// Unmatched or empty entityBaseType text gives ENTITY_ELEMENT.
		dbColumn.setEntityBaseType(getEntityBaseType(base.get("entityBaseType", "")));
		dbColumn.setUserDefined1(base.get("userDefined1", ""));
		dbColumn.setUserDefined2(base.get("userDefined2", ""));
		dbColumn.setUserDefined3(base.get("userDefined3", ""));
		dbColumn.setUserDefined4(base.get("userDefined4", ""));
		dbColumn.setUserDefined5(base.get("userDefined5", ""));
		dbColumn.setUserDefined6(base.get("userDefined6", ""));
		dbColumn.setUserDefined7(base.get("userDefined7", ""));
		dbColumn.setUserDefined8(base.get("userDefined8", ""));
		dbColumn.setUserDefined9(base.get("userDefined9", ""));
		dbColumn.setUserDefined10(base.get("userDefined10", ""));
		dbColumn.setUserData(base);
	}
	
	/**
	 * Enum.valueOf is exact and case-sensitive: "ENTITY" maps to ENTITY, while "entity" or an
	 * empty string throws and falls back to ENTITY_ELEMENT.
	 */
	private static EntityBaseType getEntityBaseType(String entityBaseType) {
		try {
			return EntityBaseType.valueOf(entityBaseType);
		}catch(Exception e) {
			return EntityBaseType.ENTITY_ELEMENT;
		}
	}
	
	/**
	 * Same lookup for TableType, defaulting to TABLE; the synonym overloads set SYNONYM directly
	 * instead of coming through here.
	 */
	private static TableType getTableType(String tableType) {
		try {
			return TableType.valueOf(tableType);
		}catch(Exception e) {
			return TableType.TABLE;
		}
	}
	
	/**
	 * True when a node has nested content: any entity, any itemsList, oneOf, anyOf or allOf entry,
	 * or properties, patternProperties or items that themselves have such content. An empty
	 * properties container or null counts as none, so its owner is treated as a leaf column.
	 */
	private boolean haveColumns(JSONBase json) {
		if(json == null) return false;
		return json.getEntities().size() > 0 
				|| haveColumns(json.getProperties()) 
				|| haveColumns(json.getPatternProperties())
				|| haveColumns(json.getItems()) 
				|| json.getItemsList().size() > 0  
				|| json.getOneOfList().size() > 0  
				|| json.getAnyOfList().size() > 0  
				|| json.getAllOfList().size() > 0  ;
	}
	
	/**
	 * Null until generateModel has run.
	 */
	public DBEnvironment getDBEnvironment(){
		return this.dbEnvironment;
	}
}
