/*
 * Saves, reads and deletes per-user metadata configuration and per-object codeset configuration,
 * creating a new ConfigurationDao in each method. The metadata setters turn a JSON string into
 * three id lists (systems, environments and tables) and store each list with its object type under
 * one section key. The node variant deletes that section first, so the new lists replace the old
 * ones. Most methods catch exceptions, log them and report failure through a RequestStatus that
 * starts as unsuccessful, or through a null or empty list; setCodestsConfigurationbyObjectTypeId
 * lets exceptions reach its caller.
 */
package com.ads.configurations.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.configurations.dao.ConfigurationDao;
import com.ads.configurations.vo.MetadataConfigurationVo;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <b>Description:</b> This Configuration Helper class provides an interface to
 * get/set MM Configuration
 *
 */
public class ConfigurationHelper {

	private static final Logger logger = LogManager.getLogger(ConfigurationHelper.class);

	/**
	 * Set only through the one-argument constructor; the no-argument constructor leaves it null.
	 */
	private final UserDetails userDetails;

	public ConfigurationHelper() {
		this(null);
	}

	public ConfigurationHelper(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/**
	 * This Method takes the MM Metadata Configuration JSON string and loginuser,
	 * and saves the contained SYSTEM/ENVIRONMENT/TABLE ids as Metadata
	 * Configuration in MM tree
	 * 
	 * @param String
	 * @param String
	 * @return RequestStatus<String>
	 * 
	 */
	public RequestStatus setMMMetadataConfiguration(String mmMetadataConfigStr, String loginUser) {
		// Starts as a failure and is set to success only once every save has worked.
		RequestStatus requestStatus = new RequestStatus<>(false);
		// This section key is also written as a literal in setMMMetadataConfigurationByNode,
		// getMMMetadataConfiguration and deleteMMMetadataConfiguration. Changing it in only one
		// place would make the others read or delete a different section.
		String CONFIG_MM_TREE_METADATA = "CONFIG_MM_TREE_METADATA";
		try {
			ConfigurationDao configurationDao = new ConfigurationDao();
			// The parser always returns a map, and it is empty when parsing fails. In that case
			// each get below yields null and nothing is saved.
			Map<String, List<String>> systemEnvTableDetails = getSystemEnvTableDetailsByJSON(mmMetadataConfigStr);
			if (systemEnvTableDetails != null) {
				List<String> systemsList = systemEnvTableDetails.get("SYSTEMS");
				List<String> environmentsList = systemEnvTableDetails.get("ENVIRONMENTS");
				List<String> tablesList = systemEnvTableDetails.get("TABLES");
				if (systemsList != null) {
					// The three lists share one section key and differ only by object type. Unlike
					// setMMMetadataConfigurationByNode, this method deletes nothing first, so
					// earlier entries are not cleared.
					configurationDao.setAMMConfiguration(systemsList, AMMObjectTypes.SM_SYSTEM_ID,
							CONFIG_MM_TREE_METADATA, loginUser);
				}
				if (environmentsList != null) {
					configurationDao.setAMMConfiguration(environmentsList, AMMObjectTypes.SM_ENVIRONMENT_ID,
							CONFIG_MM_TREE_METADATA, loginUser);
				}
				if (tablesList != null) {
					configurationDao.setAMMConfiguration(tablesList, AMMObjectTypes.SM_TABLE_ID,
							CONFIG_MM_TREE_METADATA, loginUser);
				}
				requestStatus.setRequestSuccess(true);
			}
		} catch (Exception e) {
			logger.error("Exception Occured in setMMMetadataConfiguration method", e);
		}
		return requestStatus;
	}

	public RequestStatus setMMMetadataConfigurationByNode(String mmMetadataConfigStr, String loginUser) {
		RequestStatus requestStatus = new RequestStatus<>(false);
		String CONFIG_MM_TREE_METADATA = "CONFIG_MM_TREE_METADATA";
		try {
			ConfigurationDao configurationDao = new ConfigurationDao();
			// Expects a flat JSON object whose values are id arrays, for example
			// {"CONFIG_MM_TREE_MD_SYSTEMS":["1"],"CONFIG_MM_TREE_MD_TABLES":["100","101"]}. The
			// values are not checked to be lists of strings. The JSON literal null reads as a null
			// map, which the check below handles.
			Map<String, List<String>> systemEnvTableDetails = new ObjectMapper().readValue(mmMetadataConfigStr,
					LinkedHashMap.class);
			if (systemEnvTableDetails != null) {
				List<String> systemsList = systemEnvTableDetails.get("CONFIG_MM_TREE_MD_SYSTEMS");
				List<String> environmentsList = systemEnvTableDetails.get("CONFIG_MM_TREE_MD_ENVIRONMENTS");
				List<String> tablesList = systemEnvTableDetails.get("CONFIG_MM_TREE_MD_TABLES");
				// Clears the whole section before saving, so the request replaces the user's
				// selection. A key missing from the request leaves that object type with no
				// entries afterwards.
				configurationDao.deleteConfiguration(CONFIG_MM_TREE_METADATA, loginUser);
				if (systemsList != null) {
					configurationDao.setAMMConfiguration(systemsList, AMMObjectTypes.SM_SYSTEM_ID,
							CONFIG_MM_TREE_METADATA, loginUser);
				}
				if (environmentsList != null) {
					configurationDao.setAMMConfiguration(environmentsList, AMMObjectTypes.SM_ENVIRONMENT_ID,
							CONFIG_MM_TREE_METADATA, loginUser);
				}
				if (tablesList != null) {
					configurationDao.setAMMConfiguration(tablesList, AMMObjectTypes.SM_TABLE_ID,
							CONFIG_MM_TREE_METADATA, loginUser);
				}
				requestStatus.setRequestSuccess(true);
			}
		} catch (Exception e) {
			logger.error("Exception Occured in setMMMetadataConfiguration method", e);
		}
		return requestStatus;
	}

	/**
	 * This Method takes the mmMetadataConfigJSON string and returns a map of
	 * systems list, environments list, tables list
	 * 
	 * @param String
	 * @return Map<String, List<String>>
	 * 
	 */
	public Map<String, List<String>> getSystemEnvTableDetailsByJSON(String mmMetadataConfigStr) {
		@SuppressWarnings("unchecked")
		Map<String, List<String>> systemEnvTableDetails = null;
		try {
			systemEnvTableDetails = new LinkedHashMap<>();
			List<String> systemsList = new ArrayList<>();
			List<String> environmentsList = new ArrayList<>();
			List<String> tablesList = new ArrayList<>();
			// Expects an array of systems. Each system has SYSTEM_ID and an ENVIRONMENTS array,
			// and each environment has ENVIRONMENT_ID and a TABLES array of ids. Example:
			// [{"SYSTEM_ID":"1","ENVIRONMENTS":[{"ENVIRONMENT_ID":"10","TABLES":["100","101"]},{"ENVIRONMENT_ID":"11","TABLES":["101"]}]}]
			// gives SYSTEMS [1], ENVIRONMENTS [10, 11] and TABLES [100, 101]. Which table belonged
			// to which environment is lost.
			JSONArray mmMetadataCofigArray = new JSONArray(mmMetadataConfigStr);
			for (int systemIndex = 0; systemIndex < mmMetadataCofigArray.length(); systemIndex++) {
				JSONObject systemDetailsJSONObj = mmMetadataCofigArray.getJSONObject(systemIndex);
				if (systemDetailsJSONObj != null) {
					// Ids must be JSON strings. A numeric id fails this cast and sends control to
					// the catch.
					String systemId = (String) systemDetailsJSONObj.get("SYSTEM_ID");
					// org.json throws instead of returning null when a key is missing or has the
					// wrong type, so such input ends in the catch rather than being skipped.
					JSONArray systemEnvDetailsJSONArr = systemDetailsJSONObj.getJSONArray("ENVIRONMENTS");
					if (systemEnvDetailsJSONArr != null) {
						for (int envIndex = 0; envIndex < systemEnvDetailsJSONArr.length(); envIndex++) {
							JSONObject systemEnvDetailsJSONObj = systemEnvDetailsJSONArr.getJSONObject(envIndex);
							if (systemEnvDetailsJSONObj != null) {
								String environmentId = (String) systemEnvDetailsJSONObj.get("ENVIRONMENT_ID");
								JSONArray tableDetailsArr = systemEnvDetailsJSONObj.getJSONArray("TABLES");
								for (int tableIndex = 0; tableIndex < tableDetailsArr.length(); tableIndex++) {
									String tableId = (String) tableDetailsArr.get(tableIndex);
									// contains is a linear scan. It keeps the order in which ids
									// are first seen and drops a table id that repeats across
									// environments or systems.
									if (!tablesList.contains(tableId)) {
										tablesList.add(tableId);
									}
								}
								if (!environmentsList.contains(environmentId)) {
									environmentsList.add(environmentId);
								}
							}
						}
						// A system is recorded even when its ENVIRONMENTS array is empty.
						if (!systemsList.contains(systemId)) {
							systemsList.add(systemId);
						}
					}
				}
			}
			// The keys are added only after the whole array has been read. Any failure above
			// therefore returns the empty map with none of the three keys.
			systemEnvTableDetails.put("SYSTEMS", systemsList);
			systemEnvTableDetails.put("ENVIRONMENTS", environmentsList);
			systemEnvTableDetails.put("TABLES", tablesList);
		} catch (Exception e) {
			logger.error("Exception Occured in getSystemEnvTableDetails method", e);
		}
		return systemEnvTableDetails;
	}

	/**
	 * This Method takes the login user, objectType as TABLE and Section (i.e., MM
	 * Metadata Configuration ) for fetching MM Metadata Configuration
	 * 
	 * @param String
	 * 
	 * @return List<MetadataConfigurationVo>
	 */
	public List<MetadataConfigurationVo> getMMMetadataConfiguration(String loginUser) {
		String CONFIG_MM_TREE_METADATA = "CONFIG_MM_TREE_METADATA";
		List<MetadataConfigurationVo> configurationVoList = null;
		try {
			ConfigurationDao configurationDao = new ConfigurationDao();
			// parseInt needs SM_TABLE_ID to hold a numeric string. On any failure this method
			// returns null, not an empty list.
			configurationVoList = configurationDao.getMMMetadataConfiguration(
					Integer.parseInt(AMMObjectTypes.SM_TABLE_ID), loginUser, CONFIG_MM_TREE_METADATA);
		} catch (Exception e) {
			logger.error("Exception Occured in getMMMetadataConfiguration method", e);
		}
		return configurationVoList;
	}

	/**
	 * This Method takes the login user and deletes the user's MM Metadata
	 * Configuration
	 * 
	 * @param String
	 * 
	 * @return RequestStatus<String>
	 */
	public RequestStatus deleteMMMetadataConfiguration(String loginUser) {
		RequestStatus requestStatus = new RequestStatus<>(false);
		try {
			ConfigurationDao configurationDao = new ConfigurationDao();
			// Returns the DAO's own status. The initial false status is returned only when the DAO
			// call throws.
			requestStatus = configurationDao.deleteConfiguration("CONFIG_MM_TREE_METADATA", loginUser);
		} catch (Exception e) {
			logger.error("Exception Occured in deleteMMMetadataConfiguration method", e);
		}
		return requestStatus;
	}

	public RequestStatus setCodestsConfiguration(String objectId, String objectType, List<String> codesetIds,
			Connection con, boolean useConnection) {
		RequestStatus requestStatus = new RequestStatus<>(false);
		try {
			ConfigurationDao configurationDao = new ConfigurationDao();
			// Existing codesets for the object are removed first. An empty list therefore clears
			// them and is reported as a successful save. A null list throws after this delete has
			// run and yields a failed status.
			configurationDao.deleteCodesetConfiguration(objectId, objectType, con, useConnection);
			if (!codesetIds.isEmpty()) {
				requestStatus = configurationDao.setCodestsConfiguration(objectId, objectType, codesetIds, con,
						useConnection);
			} else {
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Codeset(s) successfully saved.");
			}
		} catch (Exception e) {
			logger.error("Exception Occured in setCodestsConfiguration method", e);
		}
		return requestStatus;
	}

	public RequestStatus setCodestsConfigurationbyObjectTypeId(String objectId, String objectTypeId,
			List<String> codesetIds) {
		RequestStatus requestStatus = new RequestStatus<>(false);
		ConfigurationDao configurationDao = new ConfigurationDao();
		// Same delete-then-save order as setCodestsConfiguration, but with no try block, so an
		// exception from the DAO or a null list reaches the caller.
		configurationDao.deleteCodesetConfigurationbyObjectTypeId(objectId, objectTypeId);
		if (!codesetIds.isEmpty()) {
			requestStatus = configurationDao.setCodestsConfigurationbyObjectTypeId(objectId, objectTypeId, codesetIds);
		} else {
			requestStatus.setRequestSuccess(true);
			requestStatus.setStatusMessage("Codeset(s) successfully saved.");
		}
		return requestStatus;
	}

	public List<String> getCodesetConfiguration(String objectId, String objectType) {
		ConfigurationDao configurationDao = new ConfigurationDao();
		try {
			// Only DaoException is caught here and turned into an empty list; other runtime
			// exceptions propagate.
			return configurationDao.getCodesetConfiguration(objectId, objectType);
		} catch (DaoException e) {
			logger.error("Exception Occured in getCodesetConfiguration method", e);
		}
		return new ArrayList<>();
	}
}
