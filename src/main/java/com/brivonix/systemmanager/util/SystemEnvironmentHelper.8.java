package com.brivonix.systemmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMIndex;
import com.ads.api.beans.sm.SMTable;
import com.ads.association.ADSAssociation;
import com.ads.association.ADSAssociationDao;
import com.ads.common.forms.dao.ADSFormsDAO;
import com.ads.common.forms.helper.ADSFormsHelper;
import com.ads.common.vo.ADSForm;
import com.ads.common.vo.ADSObjectToObjectScope;
import com.ads.keyvalue.KeyValueDao;
import com.ads.keyvalue.helper.KeyValueHelper;
import com.ads.sm.dao.IndexDAO;
import com.ads.util.ADSScopeObjectUtil;
import com.ads.util.scopeobject.helper.AdsScopeObjectHelper;
import com.ads.util.scopeobject.vo.ScopeObjectDetailsVo;
import com.ads.workflowmanager.helper.WorkflowHelper;
import com.quarazo.sdi.dao.SDIAssociationsDao;
import com.brivonix.mappingmanager.dao.TestCasesDAO;
import com.brivonix.mappingmanager.vo.TestCasesVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.dao.SystemEnvironmentDao;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.RequestStatus;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Helper for versioning system environments. The userDetails field supplies the acting user for
 * audit fields and for the form, scope, key value and workflow helpers, so it must be set before
 * versionEnvironment is called.
 */
public class SystemEnvironmentHelper {
	 private static final Logger logger = LogManager.getLogger(SystemEnvironmentHelper.class);
	 private UserDetails userDetails;
	

	 // Creates a new version of an environment, copying its tables, columns, key values,
	 // indexes and associations to the new version.
	 public RequestStatus versionEnvironment(SMEnvironment smEnvironment) {
	    	/*Here we will create new version*/
	    	RequestStatus requestStatus = new RequestStatus();
	    	ADSAssociationDao ad=new ADSAssociationDao();
	    	SDIAssociationsDao sdidao= new SDIAssociationsDao();
	    	try {
	    		// If no environment matches this system id and name, nothing is written and the
	    		// RequestStatus created above is returned as constructed. Any exception is logged
	    		// and not rethrown; the caller gets the last status assigned before it, and writes
	    		// already made are not rolled back in this method.
	    		int systemId = smEnvironment.getSystemId();
	    		String environmentName = smEnvironment.getSystemEnvironmentName();

	    		SMEnvironment environment = getEnvironment(systemId, environmentName);
	 
	    		if (environment != null) {
		    		int oldEnvId =environment.getEnvironmentId();
		    		String oldVersion = environment.getVersion();
		    		String oldVersionLabel = environment.getVersionLabel();

		    		// The version is a decimal string bumped by 0.01 and rounded to four places,
		    		// since Math.pow(100, 2) is 10000, which removes floating-point residue. For
		    		// example "1.0" becomes "1.01", and "1.09" becomes "1.1" because the double is
		    		// written back by plain string concatenation, which drops the trailing zero. A
		    		// non-numeric version throws here.
		    		double version = Double.parseDouble(environment.getVersion());
		    		double version1 = version + .01;
		    		version = Math.round(version1 * Math.pow(100, 2)) / Math.pow(100, 2);
		    		environment.setVersion(version + "");
		    		
		    		environment.setChangeDescription("");
		    		environment.setVersionLabel(smEnvironment.getVersionLabel());
		    		
		    		// The existing record keeps its id and is saved with the bumped version, an
		    		// empty change description and the requested label.
		    		requestStatus = updateEnvironmentStatus(environment);
		    		
		    		if (requestStatus.isRequestSuccess()) {
		    			AuditHistory auditHistory = environment.getAuditHistory();
		    			auditHistory.setCreatedBy(userDetails.getUserId());
		    			auditHistory.setLastModifiedBy(userDetails.getUserId());
		    			environment.setAuditHistory(auditHistory);
		    			// The same object is then reset to the previous version and label, marked
		    			// Passive and inserted as a new record. The new id therefore holds the
		    			// snapshot of the old version, and everything copied below is attached to
		    			// that new id. The existing id stays current with the bumped version.
		    			environment.setVersion(oldVersion);
		    			environment.setVersionLabel(oldVersionLabel);
		    			environment.setChangeDescription(smEnvironment.getChangeDescription());		    			
		    			environment.setStatus("Passive");
		    			
			    		SystemEnvironmentDao environmentDao = new SystemEnvironmentDao();
						requestStatus = environmentDao.addNewEnvironment(environment);
				    	if(requestStatus.isRequestSuccess()) {
				    		

							HashMap<Integer, Integer> envIdsMapToAssignWf = new HashMap<Integer,Integer>();
							HashMap<Integer, Integer> tabIdsMapToAssignWf = new HashMap<Integer,Integer>();
							HashMap<Integer, Integer> colIdsMapToAssignWf = new HashMap<Integer,Integer>();
				    		HashMap<String, String> newOldTabIds=new HashMap<>();
				    		HashMap<String, String> newOldColIds=new HashMap<>();
				    		HashMap<Integer, Integer> tableIdByColumnId = new HashMap<>();
				    		
				    		// addNewEnvironment must return the new environment id in the user
				    		// object, or this cast fails.
				    		int newEnvId = (int) requestStatus.getUserObject();

							ADSFormsHelper adsformHelper=new ADSFormsHelper();
							adsformHelper.setUserDetails(userDetails);
							ADSForm adsForm=adsformHelper.getAssociatedFormObject(AMMObjectTypes.ADS_FORM_ID, String.valueOf(oldEnvId), AMMObjectTypes.SM_ENVIRONMENT_ID);
							if(adsForm !=null ) {
								((ADSObjectToObjectScope) adsForm.getObjToObjScopes().get(0)).setScopeObjectId(String.valueOf(newEnvId));
								ADSFormsDAO formDAO=new ADSFormsDAO();
								formDAO.saveObjectScopes(adsForm);
							}
							
				    		// Loads the schemas, tables and columns of the old environment into
				    		// this object; the table and column copies below read them from here.
				    		fillMetadata(oldEnvId, environment);
				    		List<String>objectIds = new ArrayList<>();
				    		objectIds.add(environment.getEnvironmentId()+"");
				    		HashMap<String, String>oldNewIds = new HashMap<>();
				    		oldNewIds.put(oldEnvId+"",newEnvId+"");
				    		sdidao.metadataSDIVersioning(oldNewIds, Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID), null, true);
				    		// systemId is added after the SDI call, so SDI versioning sees only
				    		// the old-to-new environment pair while copyDocuments also receives
				    		// the system id.
				    		oldNewIds.put("systemId", systemId+"");

							AdsScopeObjectHelper adsScopeObjectHelper=new AdsScopeObjectHelper(userDetails);
							HashMap<String,HashMap<String,Object>> availableUsersDetails=adsScopeObjectHelper.loadAssignedUsers(oldEnvId+"", AMMObjectTypes.SM_ENVIRONMENT_ID,"");
							List<ScopeObjectDetailsVo> availableRoleDetails=adsScopeObjectHelper.getRolesAssignment(oldEnvId+"", AMMObjectTypes.SM_ENVIRONMENT_ID);

							HashMap<String,List<String>> scopeObjectsMap=new HashMap<>();
							List<String> scopeObjectsIdsUsersList=new ArrayList<>();
							List<String> scopeObjectsIdsRolesList=new ArrayList<>();

				    		// Only users and roles flagged as checked on the old environment are
				    		// assigned to the new one.
				    		availableUsersDetails.entrySet().forEach(entry->{
				    			HashMap<String,Object> userdetails=entry.getValue();
				    			if(Boolean.valueOf(userdetails.get("CHECKED").toString())) {
				    			  scopeObjectsIdsUsersList.add(entry.getKey());
				    			}
				    		});
				    		scopeObjectsMap.put(AMMObjectTypes.ADS_USER_ID, scopeObjectsIdsUsersList);
				    		
				    		availableRoleDetails.stream().filter(scopeObjVo->scopeObjVo.isChecked()).forEachOrdered(scopeObjVo-> scopeObjectsIdsRolesList.add(scopeObjVo.getTargetObjectId()));
				    		scopeObjectsMap.put(AMMObjectTypes.ADS_SECURITY_ROLE_ID, scopeObjectsIdsRolesList);
				    		
				    		
				    		ADSScopeObjectUtil scopeObjectUtil = new ADSScopeObjectUtil();
				    		scopeObjectUtil.setScopeObjectData(newEnvId+"", AMMObjectTypes.SM_ENVIRONMENT_ID, scopeObjectsMap);

				    		copyDocuments(objectIds, AMMObjectTypes.SM_ENVIRONMENT_ID, oldNewIds);
				    		
				    		KeyValueDao keyValueDao = new KeyValueDao();
		
				    		//<!-- Copy Key Values if any -->
				    		
				    		KeyValue kv = new KeyValue();
				    		kv.setObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);
				    		KeyValueHelper keyValueHelper = new KeyValueHelper(userDetails);
				    		kv.setObjectId(String.valueOf(oldEnvId));
				    		kv.setFromParent(false);
				    		kv.setFormatRefValues(false);
				    		List<KeyValue> evnKeyValues = keyValueHelper.getKeyValueConfigForVersioning(kv);
							// Only environment key values marked as coming from a child are
							// carried over.
							List<KeyValue> filteredEnvKeyValues = evnKeyValues.stream().filter(obj -> obj.isFromChild()).collect(Collectors.toList());
				    		filteredEnvKeyValues.stream().forEach(keyVo -> {
				    			// Id 0 makes the later insert create new rows instead of updating
				    			// the old ones. Configs without a master config copy their values
				    			// into sub key values, whose ids are also reset.
				    			keyVo.setId(0); 
				    			keyVo.setObjectId(oldEnvId+"");
				    			keyVo.setObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);
							    	if (keyVo.getMasterConfig() == null) {
								    	if(keyVo.getKeyValues() != null && !keyVo.getKeyValues().isEmpty()) {
								    		keyVo.setSubKeyValues(keyVo.getKeyValues());
								    		keyVo.getSubKeyValues().stream().forEach(subKeyValObj -> subKeyValObj.setId(0));
								    	}
							    	}
							    });
				    		
				    		// Table and column global key values are read under the old
				    		// environment. The same request object is reused for the column query
				    		// with only the parent type changed.
				    		kv = new KeyValue();

				    		kv.setObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);
				    		kv.setObjectId(String.valueOf(oldEnvId));
				    		kv.setParentObjectTypeId(AMMObjectTypes.SM_TABLE_ID);
				    		kv.setFormatRefValues(false);
				    		List<KeyValue> tableGlobalkeyValues = keyValueHelper.getKeyValueConfigForVersioning(kv);
				    		tableGlobalkeyValues.stream().forEach(keyVo -> {
				    			keyVo.setId(0); 
							    	if (keyVo.getMasterConfig() == null) {
								    	if(keyVo.getKeyValues() != null && !keyVo.getKeyValues().isEmpty()) {
								    		keyVo.setSubKeyValues(keyVo.getKeyValues());
								    		keyVo.getSubKeyValues().stream().forEach(subKeyValObj -> subKeyValObj.setId(0));
								    	}
							    	}
							    });
				    		
				    		kv.setObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);
				    		kv.setObjectId(String.valueOf(oldEnvId));
				    		kv.setParentObjectTypeId(AMMObjectTypes.SM_COLUMN_ID);
				    		kv.setFormatRefValues(false);
				    		List<KeyValue> columnGlobalkeyValues = keyValueHelper.getKeyValueConfigForVersioning(kv);
				    		columnGlobalkeyValues.stream().forEach(keyVo -> {
				    			keyVo.setId(0); 
							    	if (keyVo.getMasterConfig() == null) {
								    	if(keyVo.getKeyValues() != null && !keyVo.getKeyValues().isEmpty()) {
								    		keyVo.setSubKeyValues(keyVo.getKeyValues());
								    		keyVo.getSubKeyValues().stream().forEach(subKeyValObj -> subKeyValObj.setId(0));
								    	}
							    	}
							    });
				    		
				    		// Global key values are written with the new environment id as parent.
				    		if(!tableGlobalkeyValues.isEmpty()) {
				    			kv = new KeyValue();
				    			kv.setParentObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);
					    		kv.setParentObjectId(String.valueOf(newEnvId));				    		
					    		kv.setObjectTypeId(AMMObjectTypes.SM_TABLE_ID);
					    		
					    		keyValueHelper.insertOrUpdateKeyValueConfigForVersion(kv, tableGlobalkeyValues);
				    		}
				    		
				    		if(!columnGlobalkeyValues.isEmpty()) {
				    			kv = new KeyValue();
				    			kv.setParentObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);
					    		kv.setParentObjectId(String.valueOf(newEnvId));				    		
					    		kv.setObjectTypeId(AMMObjectTypes.SM_COLUMN_ID);
					    		keyValueHelper.insertOrUpdateKeyValueConfigForVersion(kv, columnGlobalkeyValues);
				    		}
				    		
				    		
				    		//Prepare tables & columns data
				    		HashMap<String, SMTable> tablesIdsMap = new HashMap<String, SMTable>();
				    		// tablesIdsMap and columnsIdsMap are keyed by old ids. tablesNamesMap,
				    		// keyed by declaration path, is what links each reread new table back
				    		// to its old one, so tables sharing a declaration path resolve to the
				    		// last one put.
				    		HashMap<String, SMTable> tablesNamesMap = new HashMap<String, SMTable>();
				    		HashMap<String, SMColumn> columnsIdsMap = new HashMap<String, SMColumn>();
				    		HashMap<String, SMColumn> columnsNamesMap = new HashMap<String, SMColumn>();
				    		HashMap<Integer, Integer> oldColumnAssociatedTerms = new HashMap<Integer, Integer>();
				    		List<SMTable> allTables = new ArrayList<>();
				    		environment.getSchemas().stream().forEach(smSchema->{
				    			allTables.addAll(smSchema.getAllTables());
				    		});
				    		// Everything from here to the environment associations runs only when
				    		// the old environment has at least one table. Otherwise the else
				    		// branch below stores the environment key values directly.
				    		if(!allTables.isEmpty()) {
				    		allTables.stream().forEach(smTable -> {
				    			smTable.setEnvironmentId(newEnvId);
				    			smTable.setEnvironment(environment);
				    			tablesIdsMap.put(smTable.getSTMId()+"",smTable);
				    			tablesNamesMap.put(smTable.getDeclarationPath(),smTable);
				    			smTable.getColumns().stream().forEach(smColumn -> {
				    				smColumn.setTable(smTable);
				    				smColumn.setEnvironmentId(newEnvId);
				    				columnsIdsMap.put(smColumn.getSTCMId()+"",smColumn);	    				
				    				if(smColumn.getAssociatedBusinessTermId() > 0) {
				    					oldColumnAssociatedTerms.put(smColumn.getSTCMId(), smColumn.getAssociatedBusinessTermId());
				    				}
				    			});
				    		});
				    		
				    		Collection<SMTable> exitingTables = tablesIdsMap.values();
				    		List<SMColumn> coloumnsToAdd = new ArrayList<>();

				    		requestStatus = insertTables(new ArrayList<SMTable>(exitingTables));
				    		if(requestStatus.isRequestSuccess()) {
				    			SMEnvironment smEnvTables = new SMEnvironment();
					    		fillMetadata(newEnvId, smEnvTables);
					    		List<Integer> tableIdsList = tablesIdsMap.keySet().stream().map(Integer::valueOf).collect(Collectors.toList());
				    			List<KeyValue> tablesKeyValues = keyValueDao.exportAllKeyvaluesByObjIds(tableIdsList, AMMObjectTypes.SM_TABLE_ID, true, null, false);
				    			
				    			HashMap<Integer,Integer> tabIdsMap = new HashMap<>();
					    		smEnvTables.getSchemas().stream().forEach(smSchema->{ 
					    			smSchema.getAllTables().stream().forEach(smTable->{
					    				// New table ids are only known by rereading the new
					    				// environment after insertTables. A new table whose
					    				// declaration path has no old match gets no columns
					    				// copied.
					    				SMTable oldTable = tablesNamesMap.get(smTable.getDeclarationPath());
					    				if(oldTable != null) {
					    					tabIdsMap.put(oldTable.getSTMId(), smTable.getSTMId());
					    					newOldTabIds.put(oldTable.getSTMId()+"", smTable.getSTMId()+"");
					    					oldTable.getColumns().stream().forEach(smColumn->{
					    						smTable.setSystemId(systemId);
					    						smTable.setSystemEnvironmentName(environmentName);
					    						smColumn.setTable(smTable);
					    						smColumn.setTableId(smTable.getSTMId());
					    						smColumn.setTableName(smTable.getTableName());
					    						coloumnsToAdd.add(smColumn);
					    	    				});
					    				}
					    	    		});
					    		  });

				    		
				    			sdidao.metadataSDIVersioning(newOldTabIds, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID), null, true);
				    			
				    			tabIdsMapToAssignWf.putAll(tabIdsMap);
				    		TestCasesDAO testCasesDAO=new TestCasesDAO();
				    		// keySet().toString() passes the ids in list form, so ids 3 and 7
				    		// become "[3, 7]". Test cases and their documents are repointed from
				    		// old to new table ids before insertion.
				    		List<TestCasesVo>envTestCases=testCasesDAO.loadTestCasesById(tablesIdsMap.keySet().toString(),AMMObjectTypes.SM_TABLE_ID,true,true); 
				    		HashMap<String,TestCasesVo> testCaseObjects=new HashMap<>();
				    		envTestCases.forEach(testCaseVo->{
				    			Integer newTableId=tabIdsMap.get(Integer.parseInt(testCaseVo.getObjectId()));
				    			testCaseVo.setObjectId(newTableId+"");
				    			if(testCaseVo.getTestCaseDocuments()!=null) {
				    				testCaseVo.getTestCaseDocuments().forEach(testCaseDoc->{ 
				    					Integer newTableId2=tabIdsMap.get(Integer.parseInt(testCaseDoc.getObjectId()));
						    			testCaseDoc.setTableId(newTableId2+"");
				    					testCaseDoc.setObjectId(newTableId2+"");
				    				});
				    			}
				    			testCaseObjects.put(testCaseVo.getTestCaseId(),testCaseVo);
				    		});

				    		HashMap<String,Object>testCaseOptions=new HashMap<>();
				    		testCaseOptions.put("systemId",systemId);
				    		testCaseOptions.put("environmentId",newEnvId);
				    		testCasesDAO.insertTestCases(envTestCases, AMMObjectTypes.SM_TABLE_ID,true,true,true,testCaseOptions);
				    		


				    			// The old column objects, now pointing at the new tables, are
				    			// inserted. Their new ids are then found by rereading and matching
				    			// on new table id and exact column name.
				    			requestStatus = insertColumns(coloumnsToAdd, environment);
				    			if(requestStatus.isRequestSuccess()) {
				    				Collection<SMColumn> exitingColumns = columnsIdsMap.values();
						    		List<Integer> columnIdsList = columnsIdsMap.keySet().stream().map(Integer::valueOf).collect(Collectors.toList());
						    		List<KeyValue> columnKeyValues = keyValueDao.exportAllKeyvaluesByObjIds(columnIdsList, AMMObjectTypes.SM_COLUMN_ID, true, null, false);
						    		SMEnvironment smEnvColumns = new SMEnvironment();
						    		fillMetadata(newEnvId, smEnvColumns);
						    		HashMap<Integer,Integer> columnIdsMap = new HashMap<>();
						    		HashMap<Integer, SMColumn> columnIdObjectMap = new HashMap<>();
						    		smEnvColumns.getSchemas().stream().forEach(smSchema-> smSchema.getAllTables().forEach(smTable->{
						    			smTable.getColumns().forEach(smColumn->{
						    				columnIdObjectMap.put(smColumn.getSTCMId(), smColumn);
						    				// tableIdByColumnId covers every column in the new
						    				// environment and maps new column id to new table id.
						    				// Index grouping and column document copying rely on
						    				// it.
						    				tableIdByColumnId.put(smColumn.getSTCMId(), smColumn.getTableId());
						    				coloumnsToAdd.forEach(insertedSmColumn->{
						    					if(smTable.getSTMId() == insertedSmColumn.getTableId() && insertedSmColumn.getColumnName().equals(smColumn.getColumnName())) {
						    						columnIdsMap.put(insertedSmColumn.getSTCMId(), smColumn.getSTCMId());
						    	    				newOldColIds.put(insertedSmColumn.getSTCMId()+"",smColumn.getSTCMId()+"");
						    					}
						    				});
						    			});
						    			
						    		}));
						    		sdidao.metadataSDIVersioning(newOldColIds, Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID), null, true);
					    			
					    			colIdsMapToAssignWf.putAll(columnIdsMap);
						    		
						    		// When tables exist, environment key values are stored only
						    		// here, after the columns were inserted successfully, with
						    		// object and parent id set to the new environment.
						    		if(!filteredEnvKeyValues.isEmpty()){
						    			kv = new KeyValue();
						    			kv.setObjectId(String.valueOf(newEnvId));
							    		kv.setParentObjectId(String.valueOf(newEnvId));				    		
							    		kv.setObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);
							    		keyValueHelper.insertOrUpdateKeyValueConfigForVersion(kv, filteredEnvKeyValues);
						    		}
						    		
					    			if(!tablesKeyValues.isEmpty() || !columnKeyValues.isEmpty()) {
								    	List<KeyValue> allLevelsKeyValues = new ArrayList<>();
					    				// This remap changes the objects in tablesKeyValues in
					    				// place, so the grouping loop below keys them by new table
					    				// id and must stay after it. The column key values follow
					    				// the same order further down.
					    				tablesKeyValues.forEach(sysKeyValue->{
									    	Integer tableId=tabIdsMap.get(Integer.parseInt(sysKeyValue.getObjectId()));
								    		if(tableId != null) {
								    			sysKeyValue.setObjectId(tableId+"");
								    			allLevelsKeyValues.add(sysKeyValue);
								    		}
								    	});
								    	Map<String, List<KeyValue>> tableIdKeyValueMap = new HashMap<>();
								    	List<KeyValue> temp = null;
								    	// Key values are grouped per table so each table's list is
								    	// inserted in one call.
								    	for (KeyValue tableKeyValue : tablesKeyValues) {
								    		String currentObjectId = tableKeyValue.getObjectId();
								    		tableKeyValue.setId(0);
									    	if (tableKeyValue.getMasterConfig() == null) {
									    		if(tableKeyValue.getKeyValues() != null && !tableKeyValue.getKeyValues().isEmpty()) {
									    			tableKeyValue.setSubKeyValues(tableKeyValue.getKeyValues());
									    			tableKeyValue.getSubKeyValues().stream().forEach(subKeyValObj -> subKeyValObj.setId(0));
									    		}
									    	}
									    	if(tableIdKeyValueMap.containsKey(currentObjectId)) {
									    		tableIdKeyValueMap.get(currentObjectId).add(tableKeyValue);
									    	}else {
									    		temp = new ArrayList<KeyValue>();
									    		temp.add(tableKeyValue);
									    		tableIdKeyValueMap.put(currentObjectId, temp);
									    	}
									    }
								    	
								    	tableIdKeyValueMap.keySet().stream().forEach(key -> {
								    		KeyValue keyValue = new KeyValue();
								    		keyValue.setObjectId(key);
								    		keyValue.setObjectTypeId(AMMObjectTypes.SM_TABLE_ID);
								    		keyValue.setParentObjectId(key);
								    		keyValueHelper.insertOrUpdateKeyValueConfigForVersion(keyValue, tableIdKeyValueMap.get(key));
								    	});
								    	
					    				columnKeyValues.stream().forEach(systemKeyValuesVo->{
										    	String newColumnId=columnIdsMap.get(Integer.parseInt(systemKeyValuesVo.getObjectId()))+"";
									    		if(newColumnId != null) {
									    			systemKeyValuesVo.setObjectId(newColumnId);
									    			allLevelsKeyValues.add(systemKeyValuesVo);
									    		}
									    	});				    				
								    	Map<String, List<KeyValue>> columnIdKeyValueMap = new HashMap<>();
								    	for (KeyValue columnKeyValue : columnKeyValues) {
								    		String currentObjectId = columnKeyValue.getObjectId();
								    		columnKeyValue.setId(0);
									    	if (columnKeyValue.getMasterConfig() == null) {
									    		if(columnKeyValue.getKeyValues() != null && !columnKeyValue.getKeyValues().isEmpty()) {
									    			columnKeyValue.setSubKeyValues(columnKeyValue.getKeyValues());
									    			columnKeyValue.getSubKeyValues().stream().forEach(subKeyValObj -> subKeyValObj.setId(0));
									    		}
									    	}
									    	if(columnIdKeyValueMap.containsKey(currentObjectId)) {
									    		columnIdKeyValueMap.get(currentObjectId).add(columnKeyValue);
									    	}else {
									    		temp = new ArrayList<KeyValue>();
									    		temp.add(columnKeyValue);
									    		columnIdKeyValueMap.put(currentObjectId, temp);
									    	}
									    }
								    	
								    	columnIdKeyValueMap.keySet().stream().forEach(key -> {
								    		KeyValue keyValue = new KeyValue();
								    		keyValue.setObjectId(key);
								    		keyValue.setObjectTypeId(AMMObjectTypes.SM_COLUMN_ID);
								    		keyValue.setParentObjectId(key);
								    		keyValueHelper.insertOrUpdateKeyValueConfigForVersion(keyValue, columnIdKeyValueMap.get(key));
								    	});
					    			}
				    				List<SMIndex> allIndexes = new ArrayList<>();
				    				HashMap<Integer, List<SMIndex>> tableIdIndexes  = new HashMap<>();
				    				// Column ids are passed in the set's string form, such as
				    				// "[12, 15]".
				    				List<SMIndex> _indexes = environmentDao.getAllIndexes(columnsIdsMap.keySet().toString()+"");
				    				if(!_indexes.isEmpty()) {
				    					// Indexes are rebuilt per new table id. Within one table,
				    					// indexes with the same name, ignoring case, are merged
				    					// into the first one seen, which gets id 0 so it is
				    					// inserted as new. Columns whose new id is 0 are skipped.
				    					_indexes.stream().forEach(index->{
				    						if(!index.getColumns().isEmpty()) {
				    							index.getColumns().forEach(indexColumn->{
				    								int newColumnId = columnIdsMap.get(indexColumn.getColumnId());
				    								if(newColumnId != 0) {
					    								List<SMIndex> addingIndexes = tableIdIndexes.get(tableIdByColumnId.get(newColumnId));
					    								if(addingIndexes == null) {
					    									addingIndexes = new ArrayList<>();
					    								}
					    								List<SMIndex> addedToListIndex = addingIndexes.stream().filter(tableIndex->{
					    									return tableIndex.getName().equalsIgnoreCase(index.getName());
					    								}).collect(Collectors.toList());
					    								addedToListIndex = addedToListIndex == null ? new ArrayList<>() : addedToListIndex;

					    								if(addedToListIndex.isEmpty()) {
					    									if(index.getId() > 0) {
					    										index.setId(0);
					    									}
					    									allIndexes.add(index);
						    								addingIndexes.add(index);
						    								index.addColumn(columnIdObjectMap.get(newColumnId));
					    								}else {
					    									addedToListIndex.get(0).addColumn(columnIdObjectMap.get(newColumnId));
					    								}
					    								tableIdIndexes.put(tableIdByColumnId.get(newColumnId), addingIndexes);
				    								}
				    								index.getColumns().remove(indexColumn);
				    							});
				    						}
				    					});
				    					requestStatus = new IndexDAO().insertIndexes(tableIdIndexes);
				    				}
				    				
				    				Map<Integer, List<Integer>> _allValidValues = new HashMap<>();
				    				// Codeset assignments are read by old column id and moved to
				    				// the matching new column id.
				    				Map<Integer, List<Integer>> _validValues = environmentDao.getAssignedCodesets(oldEnvId);
				    				if(!_validValues.isEmpty()) {
				    					_validValues.keySet().stream().forEach(key -> {
				    						int newColumnId = columnIdsMap.get(key);

					    					if(newColumnId != 0) {
					    						_allValidValues.put(newColumnId, _validValues.get(key));
					    					}
				    					});
				    					requestStatus = environmentDao.assignCodesetsToNewColumns(_allValidValues);
				    				}
				    				
				    				//Business Terms- COLUMN
				    				List<ADSAssociation>colads=ad.getAllAssociations(AMMObjectTypes.SM_COLUMN_ID,oldEnvId);
				    		    	List<ADSAssociation>formattedAssociations = new ArrayList<ADSAssociation>();
				    				for(ADSAssociation association:colads){
					    	    		// Index-to-column associations are skipped because indexes
					    	    		// were copied above.
					    	    		if(association.getSourceObjectTypeId().equals(AMMObjectTypes.SM_INDEX_ID) && association.getTargetObjectTypeId().equals(AMMObjectTypes.SM_COLUMN_ID)) {
					    	    			continue;
					    	    		}
					    	    		if(association.getSourceObjectTypeId().equals(AMMObjectTypes.SM_COLUMN_ID)) {
					        	    		int newObjectId = columnIdsMap.get(Integer.parseInt(association.getSourceObjectId()));
					        	    		association.setSourceObjectId(newObjectId+"");
					    	    		}
					    	    		if(association.getTargetObjectTypeId().equals(AMMObjectTypes.SM_COLUMN_ID)) {
					        	    		int newObjectId = columnIdsMap.get(Integer.parseInt(association.getTargetObjectId()));
					        	    		association.setTargetObjectId(newObjectId+"");
					    	    		}
					    	    		formattedAssociations.add(association);
				    				}
				    				environmentDao.insertBusinessTerms(formattedAssociations, columnIdsMap,"SM_COLUMN");
						    	}
			    			
						//Business Terms-TABLES
							List<ADSAssociation>tableads=ad.getAllAssociations(AMMObjectTypes.SM_TABLE_ID,oldEnvId);
				    		
				    		for(ADSAssociation association:tableads)
				    		{
				    			if(association.getSourceObjectTypeId().equals(AMMObjectTypes.SM_TABLE_ID)) {
				    				int  newObjectId =tabIdsMap.get(Integer.parseInt(association.getSourceObjectId()));
				    				association.setSourceObjectId(newObjectId+"");
				    			}
				    			if(association.getTargetObjectTypeId().equals(AMMObjectTypes.SM_TABLE_ID)) {
				    				int  newObjectId =tabIdsMap.get(Integer.parseInt(association.getTargetObjectId()));
				    				association.setTargetObjectId(newObjectId+"");
				    			}
							}
				    		environmentDao.insertBusinessTerms(tableads,tabIdsMap,"SM_TABLE");
				    	}
				    	
				    			
//Business Terms-ENVIRONMENT
				    	List<ADSAssociation>envads=ad.getAllAssociations(AMMObjectTypes.SM_ENVIRONMENT_ID,oldEnvId);
				    		// Environment associations are copied only when the old environment
				    		// has tables, since this block sits inside that branch.
				    		HashMap<Integer, Integer> EnvIdsMap=new HashMap<>();

					    		EnvIdsMap.put(oldEnvId, newEnvId);
					    		for(ADSAssociation association:envads)
					    		{
					    			if(association.getSourceObjectTypeId().equals(AMMObjectTypes.SM_ENVIRONMENT_ID)) {
					    				int  newObjectId =EnvIdsMap.get(Integer.parseInt(association.getSourceObjectId()));
					    				association.setSourceObjectId(newObjectId+"");
					    			}
					    			if(association.getTargetObjectTypeId().equals(AMMObjectTypes.SM_ENVIRONMENT_ID)) {
					    				int  newObjectId =EnvIdsMap.get(Integer.parseInt(association.getTargetObjectId()));
					    				association.setTargetObjectId(newObjectId+"");
					    			}
								}
					    		environmentDao.insertBusinessTerms(envads,EnvIdsMap,"SM_ENVIRONMENT");
					    	
				    	
				    	}
				    	else if(filteredEnvKeyValues != null && !filteredEnvKeyValues.isEmpty()){
				    		// With no tables, environment key values are stored here under the new
				    		// environment id.
				    		List<KeyValue> allLevelsKeyValues = new ArrayList<>();
		    				filteredEnvKeyValues.stream().forEach(systemKeyValuesVo->{
					    		systemKeyValuesVo.setObjectId(newEnvId+"");
					    		allLevelsKeyValues.add(systemKeyValuesVo);
					    	});
			
				    		KeyValueHelper keyValHelper = new KeyValueHelper(userDetails);
				    		kv = new KeyValue();
				    		kv.setParentObjectTypeId("-1");
		    				kv.setParentObjectId(newEnvId+"");				    		
				    		kv.setObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);
				    		keyValHelper.insertOrUpdateKeyValueConfigForVersion(kv, allLevelsKeyValues);
				    	}	
		    			// Runs in both branches; colIdsMapToAssignWf is empty when no columns were
		    			// copied.
		    			copyColumnDataProfiles(colIdsMapToAssignWf, oldEnvId);
		    			WorkflowHelper wfHelper = new WorkflowHelper(userDetails);
		    			HashMap<String, HashMap> objectsMap=new HashMap<>();
		    			envIdsMapToAssignWf.put(oldEnvId, newEnvId);
		    			objectsMap.put("EnvMap", envIdsMapToAssignWf);
		    			objectsMap.put("TableMap", tabIdsMapToAssignWf);
		    			objectsMap.put("ColumnMap", colIdsMapToAssignWf);
				    		// newOldTabIds maps old table id to new. The key list is taken before
				    		// systemId and environmentId are added, so those two entries are not
				    		// treated as object ids.
				    		objectIds=newOldTabIds.keySet().stream().collect(Collectors.toList());
				    		newOldTabIds.put("systemId", systemId+"");
				    		newOldTabIds.put("environmentId", newEnvId+"");
				    		copyDocuments(objectIds,AMMObjectTypes.SM_TABLE_ID,newOldTabIds);
				    		
				    
				    		objectIds=newOldColIds.keySet().stream().collect(Collectors.toList());
				    		newOldColIds.put("systemId", systemId+"");
				    		newOldColIds.put("environmentId", newEnvId+"");
				    		copyDocuments(objectIds,AMMObjectTypes.SM_COLUMN_ID,newOldColIds,tableIdByColumnId);
				    		
				    		
				    	}
		    		}
	    			SystemEnvironmentHelper sysEnvHelper = new SystemEnvironmentHelper(userDetails);
		    		// A cleanup count of -1 turns off removal of older passive environments. The
		    		// check uses the status of whichever step assigned it last.
		    		if(requestStatus.isRequestSuccess() && !"-1".equalsIgnoreCase(ApplicationConstants.ENV_CLEANUP_VERSION_COUNT+"")) {
		    			sysEnvHelper.deletePassiveEnvOnVersionCountAndEnvId(systemId+"", oldEnvId+"", ApplicationConstants.ENV_CLEANUP_VERSION_COUNT, ApplicationConstants.ENV_CLEANUP_RETENTION_PERIOD);
		    		}
	    		}
	    	}catch(Exception e) {
	    		logger.error("Exception Occured in versionEnvironment method " , e);
	    	}
	    	return requestStatus;
	    }
	 
}
