package com.brivonix.systemmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.documents.helper.ObjectDocumentsHelper;
import com.ads.forms.SystemEnvironmentForm;
import com.ads.keyvalue.helper.KeyValueHelper;
import com.ads.mm.db.dao.DBEnvironment;
import com.brivonix.mappingmanager.util.FileHandler;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.dao.SystemDetailsDao;
import com.brivonix.systemmanager.dao.SystemEnvironmentDao;
import com.brivonix.systemmanager.vo.ObjectDocumentVO;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Sheet;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemEnvironmentHelper {

	private static final Logger logger = LogManager.getLogger(SystemEnvironmentHelper.class);
	private UserDetails userDetails;

	/**
	 * Copies documents from one object to another object with same object type.
	 * 
	 * @param objectIds
	 * @param objectTypeId
	 * @param idsMap
	 * @return RequestStatus
	 */
	public RequestStatus copyDocuments(List<String> objectIds, String objectTypeId, HashMap<String, String> idsMap) {
		return copyDocuments(objectIds, objectTypeId, idsMap, null);
	}

	/**
	 * Copies documents from one object to another object with same object type.
	 * 
	 * @param objectIds
	 * @param objectTypeId
	 * @param idsMap
	 * @param objectDetails
	 * @return RequestStatus
	 */
	public RequestStatus copyDocuments(List<String> objectIds, String objectTypeId, HashMap<String, String> idsMap, Object objectDetails) {
		RequestStatus requestStatus = new RequestStatus<>();
		ObjectDocumentsHelper documentsHelper = new ObjectDocumentsHelper();
		List<ObjectDocumentVO> documents = documentsHelper.getDocuments(objectIds, objectTypeId);
		if (!documents.isEmpty()) {
			HashMap<String, String> objectIdPath = new HashMap<>();
			HashMap<String, String> newObjectIdPath = new HashMap<>();
			for (ObjectDocumentVO document : documents) {
				String objectId = document.getObjectId();
				// Only documents whose object id appears in idsMap are retargeted. Unmapped
				// documents are still passed unchanged to addDocuments.
				String environmentId = idsMap.get(objectId);
				if (environmentId != null) {
					document.setObjectTypeId(objectTypeId);
					// The source folder is captured from the document's current stored path. That
					// path is overwritten further down, so this lookup must stay ahead of the
					// rewrite.
					File filePath = new SaferFile(ApplicationUtil.DOC_PATH + document.getObjectDocObject());
					String path = "";
					if (filePath.exists() && !"".equals(document.getObjectDocObject()) && document.getObjectDocObject() != null) {
						path = filePath.getParent();
						objectIdPath.put(objectId, path);
					}

					document.setObjectId(environmentId);
					document.getObjectDocumentPath();
					String nodeFolderName = "Environments"; // Default set to Environment object type in Folder/file system
					String sourceFoldersDir = "";
					String destinationFoldersDir = "";
					// The folder path is built from the new ids in idsMap. The reserved keys
					// "systemId" and "environmentId" supply the parent folders, and the object's
					// own mapped id supplies the last folder.
					if (objectTypeId.equals(AMMObjectTypes.SM_ENVIRONMENT_ID)) {
						destinationFoldersDir = "Systems" + ApplicationUtil.AMM_FILE_SEPERATOR + idsMap.get("systemId") + ApplicationUtil.AMM_FILE_SEPERATOR
								+ nodeFolderName + ApplicationUtil.AMM_FILE_SEPERATOR + idsMap.get(objectId);
					} else if (objectTypeId.equals(AMMObjectTypes.SM_SYSTEM_ID)) {
						destinationFoldersDir = "Systems" + ApplicationUtil.AMM_FILE_SEPERATOR + idsMap.get("systemId") + ApplicationUtil.AMM_FILE_SEPERATOR
								+ nodeFolderName + ApplicationUtil.AMM_FILE_SEPERATOR + idsMap.get(objectId);
					} else if (objectTypeId.equals(AMMObjectTypes.SM_TABLE_ID)) {
						destinationFoldersDir = "Systems" + ApplicationUtil.AMM_FILE_SEPERATOR + idsMap.get("systemId") + ApplicationUtil.AMM_FILE_SEPERATOR
								+ nodeFolderName + ApplicationUtil.AMM_FILE_SEPERATOR + idsMap.get("environmentId") + ApplicationUtil.AMM_FILE_SEPERATOR + "Tables"
								+ ApplicationUtil.AMM_FILE_SEPERATOR + idsMap.get(objectId);
					} else if (objectTypeId.equals(AMMObjectTypes.SM_COLUMN_ID)) {
						// For columns, objectDetails must be a HashMap keyed by the Integer-parsed
						// new column id, giving the table folder segment. Passing null, as the
						// four-argument overload does, throws here for column documents.
						destinationFoldersDir = "Systems" + ApplicationUtil.AMM_FILE_SEPERATOR + idsMap.get("systemId") + ApplicationUtil.AMM_FILE_SEPERATOR
								+ nodeFolderName + ApplicationUtil.AMM_FILE_SEPERATOR + idsMap.get("environmentId") + ApplicationUtil.AMM_FILE_SEPERATOR + "Tables"
								+ ApplicationUtil.AMM_FILE_SEPERATOR + ((HashMap) objectDetails).get(ApplicationUtil.parseInt(idsMap.get(objectId)))
								+ ApplicationUtil.AMM_FILE_SEPERATOR + "Columns" + ApplicationUtil.AMM_FILE_SEPERATOR + idsMap.get(objectId);
					}
					String destinationFilePath = ApplicationUtil.AMM_FILE_SEPERATOR + destinationFoldersDir + ApplicationUtil.AMM_FILE_SEPERATOR;
					if (!"".equals(document.getObjectDocObject()) && document.getObjectDocObject() != null) {
						File file = new SaferFile(document.getObjectDocObject());
						document.setObjectDocumentPath(destinationFilePath);
						document.setObjectDocObject(destinationFilePath + ApplicationUtil.AMM_FILE_SEPERATOR + file.getName());
					}
					newObjectIdPath.put(environmentId, destinationFilePath);
					document.setCreatedBy(userDetails.getUserId());
				}
			}
			// Files are copied only after the document rows were added successfully. A failed
			// insert leaves the file system untouched.
			requestStatus = documentsHelper.addDocuments(documents);
			if (requestStatus.isRequestSuccess()) {
				FileHandler fileHandler = new FileHandler();
				for (String objectId : objectIdPath.keySet()) {
					String newEnvId = idsMap.get(objectId);
					String sourceFilePath = objectIdPath.get(objectId);
					// objectIdPath is keyed by old object id and newObjectIdPath by new id, so
					// idsMap joins the two. If one object has several documents, the last one's
					// folder wins, and the whole folder is copied once.
					String destinationFilePath = ApplicationUtil.DOC_PATH + newObjectIdPath.get(newEnvId);
					fileHandler.copyFiles(sourceFilePath, destinationFilePath);
				}
			}
		}
		return requestStatus;
	}

	public ArrayList<ObjectDocumentVO> getEnvironmentDocumentsByEnvId(String envId) {
		return new SystemEnvironmentDao().getEnvironmentDocumentsByEnvId(envId);
	}

	/**
	 * Returns null if the lookup throws, so callers must check for null.
	 */
	public List loadSchemas(JSONObject paramsObj) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.loadSchemas(paramsObj);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			return null;
		}

	}

	public List getSchemaTables(JSONObject paramsObj) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.getSchemaTables(paramsObj);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			return null;
		}
	}

	/**
	 * Retrieving Table Details.
	 * 
	 * @param environmentId.
	 * @param loadRootTablesOnly.
	 * @return List.
	 */
	public List getTables(String environmentId, boolean loadRootTablesOnly) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			return systemenvDao.retrieveTables(environmentId, loadRootTablesOnly);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return new ArrayList<>();

	}

	public RequestStatus copyKeyValuesToMap(List<KeyValue> keyvalue, String key, String mapId) {
		KeyValue kv = new KeyValue();
		KeyValueHelper keyValueHelper = new KeyValueHelper(userDetails);
		RequestStatus requestStatus = new RequestStatus<>(false);
		// This map is filled before any id is reset to 0 at the next step. It lets
		// "#ADS_KEY_VALUE_ID#<id>" references in WHERECONDITION resolve to the parent's key, so
		// they do not end up as stale numeric ids.
		Map<Integer, KeyValue> allParentKeyValuesMap = new HashMap<>();
		for (KeyValue keyVo : keyvalue) {
			allParentKeyValuesMap.put(keyVo.getId(), keyVo);
		}
		for (KeyValue keyVo : keyvalue) {
			keyVo.setKey(keyVo.getKey());
			allParentKeyValuesMap.put(keyVo.getId(), keyVo);
			// An id of 0 makes the key value and its sub-values be inserted as new rows rather
			// than updating the source rows.
			keyVo.setId(0);
			if ((keyVo.getMasterConfig() == null) && (keyVo.getKeyValues() != null) && (!keyVo.getKeyValues().isEmpty())) {
				keyVo.setSubKeyValues(keyVo.getKeyValues());
				keyVo.getSubKeyValues().stream().forEach(subKeyValObj -> {
					subKeyValObj.setId(0);
				});
			}
			if (keyVo.getDependencies().size() != 0) {
				keyVo.getDependencies().stream().forEach(key1 -> {
					if (!"".equals(key1.getObjectId()) && !"".equals(key1.getObjectTypeId())) {
						key1.setObjectId("");
						key1.setObjectTypeId("");
						key1.setId(0);
					}
					key1.setPublished(false);
					key1.setEnabled(false);
					key1.setMandatory(false);
					key1.setLoadonStartup(0);
					key1.setDisplayPolicy(0);
					key1.setValueRefId(null);
					key1.setObjectTypeId(AMMObjectTypes.ADS_KEY_VALUE_ID);
					// This block runs once per dependency. The first pass strips the prefix, so
					// later passes leave the values unchanged.
					if (keyVo.getMasterConfig() != null) {
						try {
							Map prams = keyVo.getMasterConfig().getParams();
							String hh = (String) prams.get("P:WHERECONDITION");
							JSONObject whereJSON = new JSONObject(hh);
							Iterator keys1 = whereJSON.keys();
							while (keys1.hasNext()) {
								String key12 = (String) keys1.next();
								String value = whereJSON.getString(key12);
								// For example, "#ADS_KEY_VALUE_ID#42" becomes the key of entry 42.
								// If no entry 42 exists, it becomes just "42". A non-numeric
								// suffix throws NumberFormatException, which the JSONException
								// catch does not handle.
								if (value.startsWith("#ADS_KEY_VALUE_ID#")) {
									value = value.replace("#ADS_KEY_VALUE_ID#", "");
									int parentId = Integer.parseInt(value);
									KeyValue mparent = allParentKeyValuesMap.get(parentId);
									if (mparent != null) {
										value = mparent.getKey();
									}
									whereJSON.put(key12, value);
								}
							}
							prams.put("P:WHERECONDITION", whereJSON.toString());

						} catch (JSONException ex) {
							logger.error(ex);
						}
					}
				});
			}
		}
		kv.setFromParent(false);
		kv.setFormatRefValues(false);
		kv.setObjectId(mapId);
		kv.setParentObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
		kv.setParentObjectId(mapId);
		kv.setKey(key);
		// The new map-level entry is ordered one past the value returned for this map.
		int kvOrder = keyValueHelper.getKvOrder(mapId);
		kvOrder++;
		kv.setOrder(kvOrder);
		kv.setValue(key);
		kv.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
		requestStatus = keyValueHelper.insertOrUpdateKeyValueConfig(kv, keyvalue, true);
		return requestStatus;

	}

	/**
	 * tablesIdsList is a JSON object. Each key becomes the entry key, and its value must be an
	 * object with a string "TableId". A failure on one table is logged and the loop moves on. Only
	 * the last table's status is returned, and an empty object returns a failed status.
	 */
	public RequestStatus addMapNodeKeyValues(String tablesIdsList, String mapId) throws JSONException {
		JSONObject tableIds = new JSONObject(tablesIdsList);
		RequestStatus requestStatus = new RequestStatus<>(false);
		Iterator<String> keys = tableIds.keys();
		KeyValueHelper keyValueHelper = new KeyValueHelper(userDetails);
		while (keys.hasNext()) {
			String key = keys.next();
			try {
				KeyValue kv = new KeyValue();
				JSONObject tableKeyIds = (JSONObject) tableIds.get(key);
				kv.setObjectTypeId(AMMObjectTypes.SM_TABLE_ID);
				kv.setObjectId((String) tableKeyIds.get("TableId"));
				kv.setFromParent(false);
				kv.setFormatRefValues(false);
				new HashMap<>();
				List<KeyValue> keyvalue = keyValueHelper.getKeyValueConfigForVersioning(kv);
				requestStatus = copyKeyValuesToMap(keyvalue, key, mapId);
			} catch (Exception Exception) {
				logger.error("Exception Occured during Method retrievemapkeyvalue ",Exception);
			}
		}
		return requestStatus;
	}
	
	/**
	 * Retrieving Table Details.
	 * 
	 * @param environmentId.
	 * @param hierarchicalView.
	 * @param loginUser.
	 * @return List.
	 */
	public List getTablesByConfiguration(String environmentId, boolean hierarchicalView, String loginUser) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		SystemDetailsDao systemDetailsDao = new SystemDetailsDao();
		List<TablesVo> tablesVo = null;
		try {
			String configurationType = systemDetailsDao.checkEnvironmentAllTablesInConfiguration(environmentId, loginUser);
			// A null or "ALLTABLES" configuration loads every table of the environment. Any other
			// value loads only the configured tables.
			if (!"ALLTABLES".equalsIgnoreCase(configurationType) && configurationType != null) {
				tablesVo = systemenvDao.retrieveTablesByConfiguration(environmentId, hierarchicalView, loginUser);
			} else {
				tablesVo = systemenvDao.retrieveTables(environmentId, hierarchicalView);
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		// Returns null on failure, unlike getTables, which returns an empty list.
		return tablesVo;
	}

	public RequestStatus setVersionDisplaySettings(String userId, String versionTypeName, String versionValue) {
		SystemEnvironmentDao requirementManagerDao = new SystemEnvironmentDao();
		String userPref = versionTypeName;
		if (userPref != null && userPref.trim().length() != 0) {
			return requirementManagerDao.updateVersionPreference(userId, versionTypeName, versionValue);
		} else {
			return requirementManagerDao.insertVersionPreference(userId, versionTypeName, versionValue);
		}
	}

	public SystemEnvironmentForm populateNewVersionData(SystemEnvironmentForm smForm, String systemId, String environmentId) {
		try {
			SMEnvironment sMEnvironment = getEnvironmentById(Integer.parseInt(environmentId));
			// Only an Active environment fills the form. For other statuses the form comes back
			// unchanged.
			if (sMEnvironment.getStatus().equalsIgnoreCase("Active")) {
				smForm.setSce_id(Integer.parseInt(environmentId));
				smForm.setSystemId(sMEnvironment.getSystemId() + "");
				smForm.setSysEnvironmentName(sMEnvironment.getSystemEnvironmentName());
				smForm.setStatus(sMEnvironment.getStatus());
				smForm.setEnvIntendedUseDescr(sMEnvironment.getIntendedUseDescription());
				double version = Double.parseDouble(sMEnvironment.getVersion());
				smForm.setVersion(version + "");
				double version1 = version + 0.01;
				// Math.pow(100, 2) is 10000, so the next version is rounded to four decimals. This
				// removes floating-point noise: 1.0 + 0.01 gives 1.01, and 1.09 + 0.01 gives 1.1,
				// not 1.0999999999999999.
				version=Math.round(version1 * Math.pow(100, 2)) / Math.pow(100, 2);
				smForm.setVersion(version + "");
			}
		} catch (Exception e) {
			logger.error("Exception occured during populateNewVersionData environmentId" + environmentId, e);
		}
		return smForm;
	}

	public List<Map<String, String>> systemSuggestions(HashMap<String, Object> parameters) {
		return new SystemDetailsDao(userDetails).systemSuggestions(parameters);
	}

	public List<Map<String, String>> environmentSuggestions(HashMap<String, Object> parameters) {
		return new SystemEnvironmentDao(userDetails).environmentSuggestions(parameters);
	}

	public List<Map<String, String>> tableSuggestions(HashMap<String, Object> parameters) {
		return new SystemEnvironmentDao(userDetails).tableSuggestions(parameters);
	}

	public List<Map<String, String>> columnSuggestions(HashMap<String, Object> parameters) {
		return new SystemEnvironmentDao(userDetails).columnSuggestions(parameters);
	}

	public List getMetadataDetails(HashMap<String, Object> parameters) {
		return new SystemEnvironmentDao(userDetails).getMetadataDetails(parameters);
	}

	public Sheet exportTableLevelChanges(Sheet compareEnvSheet, CellStyle headerStyle, String environmentId1, String environmentId2, CellStyle colStyle) {
		return new SystemEnvironmentDao().exportTableLevelChanges(compareEnvSheet, headerStyle, environmentId1, environmentId2, colStyle);
	}

	public Sheet exportColumnLevelChanges(Sheet compareEnvSheet, CellStyle headerStyle, String environmentId1, String environmentId2, CellStyle colStyle) {
		return new SystemEnvironmentDao().exportColumnLevelChanges(compareEnvSheet, headerStyle, environmentId1, environmentId2, colStyle);
	}

	public void getCompareTablesDetailsToExport(String tableId1, String tableId2, String systemName1, String envName1, String tableName1, String systemName2, String envName2,
			String tableName2, HttpServletRequest request, HttpServletResponse response) throws IOException, SQLException {
		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
		systemEnvironmentDao.getCompareTablesDetailsToExport(tableId1, tableId2, systemName1, envName1, tableName1, systemName2, envName2, tableName2, request, response);
	}

	/**
	 * 
	 * @param dbEnvironment
	 * @param loadKeyValues
	 * @param loadValidValues
	 * @param loadIndexes
	 * @param invalidate
	 * @param con
	 * @param useConnection
	 * @return DBEnvironment
	 */
	public DBEnvironment loadProperties(DBEnvironment dbEnvironment, boolean loadKeyValues, boolean loadValidValues, boolean loadIndexes, boolean invalidate, Connection con,
			boolean useConnection) {
		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
		return systemEnvironmentDao.loadProperties(dbEnvironment, loadKeyValues, loadValidValues, loadIndexes, invalidate, con, useConnection);
	}

}
