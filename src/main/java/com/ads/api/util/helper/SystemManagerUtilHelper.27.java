package com.ads.api.util.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMSystem;
import com.ads.api.util.SystemManagerUtil;
import com.ads.api.util.TriggerUtil;
import com.ads.keyvalue.helper.KeyValueHelper;
import com.zalnorex.mm.util.CryptoLibrary;
import com.zalnorex.mm.util.WorkflowNodesLoader;
import com.google.common.collect.Lists;
import com.brivonix.exceptions.DaoException;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds and updates data assets (system environments) for the system manager, and turns
 * environment lists into paged rows plus column headers for search results.
 */
public class SystemManagerUtilHelper {
	private SystemManagerUtil _systemManagerUtil;
	private static final Logger logger = LogManager.getLogger(SystemManagerUtilHelper.class.getName());

	/**
	 * Applies the "techProperties" fields onto the stored environment, then saves it. Key values
	 * from "extProperties" are saved only after the environment save succeeds. Ids below 1 are
	 * rejected before any lookup.
	 */
	public RequestStatus updateDataAsset(int systemId, int environmentId, JSONObject datasetDetails) {

		if (systemId < 1) {
			return new RequestStatus<>(false, "Invalid System Id");
		} else if (environmentId < 1) {
			return new RequestStatus<>(false, "Invalid Environment Id");
		}

		if (datasetDetails.has("techProperties")) {
			try {
				SMSystem system = getSystem(systemId);
				if (system == null) {
					return new RequestStatus<>(false, "Invalid System Id");
				}
				boolean triggerWorkflow = true;

				JSONObject techProperties = datasetDetails.getJSONObject("techProperties");
				// Only a payload that carries the environment name updates anything. Without that
				// key the method falls through to the generic failure at the end.
				if (techProperties.has("com_ads_mm_stb_sysenvname")) {
					SMEnvironment environment = _systemManagerUtil.getEnvironment(environmentId);
					environment.setSystemEnvironmentName(techProperties
							.getString("com_ads_mm_stb_sysenvname"));
					if (techProperties
							.has("com_ads_mm_stb_sysenvnote"))
						environment.setEnvironmentNotes(techProperties
								.getString("com_ads_mm_stb_sysenvnote"));
					if (techProperties
							.has("com_ads_mm_stb_datastewardname"))
						environment.setDataStewardName(techProperties.getString(
								"com_ads_mm_stb_datastewardname"));
					if (techProperties
							.has("com_ads_mm_stb_sysenvserplt"))
						environment.setServerPlatform(techProperties
								.getString("com_ads_mm_stb_sysenvserplt"));
					if (techProperties
							.has("com_ads_mm_stb_sysenvserosver"))
						environment.setServerOSVersion(techProperties.getString(
								"com_ads_mm_stb_sysenvserosver"));
					if (techProperties
							.has("com_ads_mm_stb_filemgttype"))
						environment.setFileManagementSystemType(techProperties
								.getString("com_ads_mm_stb_filemgttype"));
					if (techProperties
							.has("com_ads_mm_stb_repsysinffileloc"))
						environment.setFileLocation(techProperties
								.getString("com_ads_mm_stb_repsysinffileloc"));
					if (techProperties
							.has("com_ads_mm_stb_productionsystemname"))
						environment.setProductionSystemName(techProperties.getString(
								"com_ads_mm_stb_productionsystemname"));
					if (techProperties
							.has("com_ads_mm_stb_productionenvname"))
						environment.setProductionEnvironmentName(techProperties.getString(
								"com_ads_mm_stb_productionenvname"));
					if (techProperties
							.has("com_ads_mm_stb_sysenvintendusedesc"))
						environment.setIntendedUseDescription(techProperties.getString(
								"com_ads_mm_stb_sysenvintendusedesc"));
					if (techProperties.has("com_ads_mm_stb_sysenvtype"))
						environment.setSystemEnvironmentType(techProperties
								.getString("com_ads_mm_stb_sysenvtype"));
					if (techProperties
							.has("com_ads_mm_stb_sysenvapprinst"))
						environment.setSpecialApprovalContvyInstructions(techProperties.getString(
								"com_ads_mm_stb_sysenvapprinst"));
					if (techProperties
							.has("com_ads_mm_stb_envversionlabel"))
						environment.setVersionLabel(techProperties.getString(
								"com_ads_mm_stb_envversionlabel"));
					if (techProperties
							.has("com_ads_mm_stb_draft")) {
						int draft = techProperties
								.getInt("com_ads_mm_stb_draft");
						// Stays true when no draft key is sent. When the key is sent, the workflow
						// fires only on a move from draft to published: stored 1 and sent 0 fires,
						// stored 0 and sent 0 does not.
						triggerWorkflow = draft == 0 && draft != environment.getDraft();
						environment.setDraft(draft);
					}
					environment.setSystemId(systemId);
					environment.setSystemName(system.getSystemName());
					environment.setEnvironmentId(environmentId);

					// An environment typed None takes its type from its database type. If that is
					// also None, both are set to Excel so the environment always ends up with a
					// concrete type.
					if (environment.getEnvironmentType().name().equals(SMEnvironment.DatabaseType.None.name())) {
						if (SMEnvironment.DatabaseType.getDatabaseType(environment.getDatabaseType()) == SMEnvironment.DatabaseType.None) {
							environment.setDatabaseType(SMEnvironment.DatabaseType.Excel.name());
							environment.setEnvironmentType(SMEnvironment.DatabaseType.Excel);
						} else {
							environment.setEnvironmentType(
									SMEnvironment.DatabaseType.getDatabaseType(environment.getDatabaseType()));
						}
					}
					// The stored password is passed through decrypt before updateEnvironment is
					// called. A null password stays null.
					CryptoLibrary cryptolibrary = new CryptoLibrary();
					environment
							.setDatabasePassword(environment.getDatabasePassword() != null
									? cryptolibrary.decrypt(environment.getDatabasePassword()) : null);
					RequestStatus requestStatus = updateEnvironment(environment);
					if (requestStatus.isRequestSuccess()) {
						int envId = environment.getEnvironmentId();
						if (triggerWorkflow) {
							// The workflow is started under the ON_CREATE trigger type, even
							// though this path updates an existing environment.
							TriggerUtil.onTrigger(envId, ApplicationUtil.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID),
									WorkflowNodesLoader.TRIGGER_TYPE.ON_CREATE,
									_systemManagerUtil.getUserDetails().getUserId());
						}

						if (datasetDetails.has("extProperties")) {
							JSONArray extPropsArray = datasetDetails.getJSONArray("extProperties");
							KeyValueHelper keyValueHelper = new KeyValueHelper(_systemManagerUtil.getUserDetails());
							// An empty array saves nothing. A non-empty one replaces
							// requestStatus, so the caller sees the key-value result rather than
							// the environment result.
							if (extPropsArray.length() > 0) {
								List<LinkedHashMap<String, String>> mapkeyvaluesslist = keyValueHelper
										.addKeyValues(extPropsArray.toString());
								requestStatus = keyValueHelper
										.addKeyValue(mapkeyvaluesslist, envId + "", AMMObjectTypes.SM_ENVIRONMENT_ID,
												_systemManagerUtil.getUserDetails().getUserId());
							}
						}
					}
					return requestStatus;
				}
			} catch (Exception ex) {
				logger.error("Exception Occured: ", ex);
				return new RequestStatus<>(false, "failed to add new Dataset" + ex.getMessage());
			}
			// Reached when techProperties lacks "com_ads_mm_stb_sysenvname".
			return new RequestStatus<>(false, "failed to add new Dataset");
		}
		return new RequestStatus<>(false, "Invalid JSON");
	}

	public List<SMEnvironment> loadDataAssets(int systemId, String visible, LinkedHashMap<String, String> filterColumns,
			boolean fillExtendedProperties, boolean isHTML, boolean isHTMLDisabled, boolean loadWorkflowStatus,
			boolean paginationActive, int pageSize, int startingPosition, boolean loadOnlyInheritedKVs)
			throws DaoException {
		List<SMEnvironment> environments = getEnvironments(systemId, visible, filterColumns, fillExtendedProperties, isHTML,
				isHTMLDisabled, loadWorkflowStatus, paginationActive, pageSize, startingPosition, loadOnlyInheritedKVs);
		return environments;
	}

	/**
	 * Maps search keys that have a database column to that column. A key with an empty value, with
	 * no mapping, or the workflow status key is left out, so the result can be smaller than the
	 * input.
	 */
	private LinkedHashMap getFilterENVKeys(JSONObject searchDetails) throws JSONException {
		LinkedHashMap<String, String> filterColumns = new LinkedHashMap();
		Iterator<String> keys = searchDetails.keys();

		while (keys.hasNext()) {
			String key = keys.next();
			// Request keys use underscores where the language keys use dots, e.g.
			// "com_ads_mm_stb_sysenvname" becomes "com.ads.mm.stb.sysenvname".
			String envKey = key.replaceAll("_", "\\.");
			if (!StringUtils.isEmpty(searchDetails.getString(key))
					&& ApplicationConstants.ENV_LANGUAGE_KEY_DB_COLUMN_MAP.containsKey(envKey)
					&& !envKey.equals("com.ads.mm.stb.workflowstatus")) {
				filterColumns.put(ApplicationConstants.ENV_LANGUAGE_KEY_DB_COLUMN_MAP.get(envKey),
						searchDetails.getString(key));
			}
		}
		return filterColumns;
	}

	/**
	 * The result holds "data", "recordsFiltered", "recordsTotal" and "header". A JSONException,
	 * for example from a missing "sortOn" or "searchDetails", is logged and the partly filled map
	 * is returned.
	 */
	public LinkedHashMap<String, Object> dataAssetsSearch(JSONObject configDetails) throws DaoException {
		LinkedHashMap<String, Object> dataAssets = new LinkedHashMap<>();
		try {
			String visible = (configDetails.has("visible"))
					? configDetails.getString("visible") : "ALL";
			int systemId = (configDetails.has("systemId"))
					? configDetails.getInt("systemId") : -1;
			boolean skipLabels = (configDetails.has("skipLabels"))
					? configDetails.getBoolean("skipLabels") : false;
			boolean fillExtendedProperties = (configDetails.has("fillExtendedProperties"))
					? configDetails.getBoolean("fillExtendedProperties") : true;
			boolean isHTML = (configDetails.has("isHTML"))
					? configDetails.getBoolean("isHTML") : false;
			// This always ends up equal to isHTML.
			boolean isHTMLDisabled = (!isHTML) ? false
					: (configDetails.has("isHTML"))
							? configDetails.getBoolean("isHTML") : false;
			boolean paginationActive = (configDetails.has("paginationActive"))
					? configDetails.getBoolean("paginationActive") : false;
			int pageSize = (configDetails.has("pageSize")) ? configDetails.getInt("pageSize") : 0;
			int startingPosition = (configDetails.has("startingPosition"))
					? configDetails.getInt("startingPosition") : 0;
			// With paging done by the query, a start past the first row is shifted by one before
			// it is passed on.
			if (paginationActive && (startingPosition > 0))
				startingPosition = startingPosition + 1;

			JSONObject searchDetails = configDetails.getJSONObject("searchDetails");
			boolean loadOnlyInheritedKVs = true;
			boolean loadWorkflowStatus = true;
			LinkedHashMap<String, String> filterColumns = new LinkedHashMap<>();
			if (searchDetails.length() > 0) {
				filterColumns = getFilterENVKeys(searchDetails);
				// some search keys cannot be filtered in the database, so filter and page in memory
				if (!(filterColumns.size() == searchDetails.length())) {
					paginationActive = false;
				}
			}
			int count = 0;
			List<SMEnvironment> environments = loadDataAssets(systemId, visible, filterColumns, fillExtendedProperties,
					isHTML, isHTMLDisabled, loadWorkflowStatus, paginationActive, pageSize, startingPosition,
					loadOnlyInheritedKVs);
			// Index of the page to take from the in-memory partitions, e.g. startingPosition 20
			// with pageSize 10 gives page 2, the third page.
			int pageId = (pageSize != 0) ? startingPosition / pageSize : 0;

			LinkedList<Map<String, Object>> headerList = new LinkedList<>();
			LinkedHashMap<String, Map<String, Object>> headerArray = new LinkedHashMap();
			LinkedList<LinkedHashMap<String, Object>> filteredDataArray = new LinkedList();
			LinkedHashMap<String, Map<String, Object>> keyValuesArray = new LinkedHashMap<>();
			LinkedHashMap<Integer, LinkedHashMap<String, Map<String, Object>>> headerArrayBySystemId = new LinkedHashMap<>();
			LinkedHashMap<String, String> keyValuesHeader = new LinkedHashMap<>();
			// First pass collects the union of extended-property keys across all rows. Every row
			// then carries the same key columns, with "" where a row has no value.
			for (SMEnvironment environment : environments) {
				if (environment.getExtendedProperties() != null) {
					List<KeyValue> extendedProperties = environment.getExtendedProperties();
					for (KeyValue extendedProperty : extendedProperties) {
						if (skipLabels && KeyValue.UIType.LABEL == extendedProperty.getUIType()) {
							continue;
						}
						if (keyValuesHeader.containsKey(extendedProperty.getKey())) {
							continue;
						}
						keyValuesHeader.put(extendedProperty.getKey(), "");
					}
				}
			}
			int serialNumber = 1;
			for (SMEnvironment environment : environments) {
				// Headers are loaded once per system id and reused. After the loop, headerArray
				// holds the header of the last row's system. With no rows it stays the empty map
				// created above.
				if (headerArrayBySystemId.containsKey(environment.getSystemId())) {
					headerArray = headerArrayBySystemId.get(environment.getSystemId());
				} else {
					headerArray = new LinkedHashMap<>(getDataAssetHeader(environment.getSystemId()));
					headerArrayBySystemId.put(environment.getSystemId(), headerArray);
				}
				int headerSize = headerArray.size();
				LinkedHashMap<String, Object> envdetails = new LinkedHashMap<>();
				envdetails.put("com_ads_stb_asset_search_header_sno",
						serialNumber);
				envdetails.put("com_ads_mm_stb_draft",
						environment.getDraft());
				formatDataAssetObjectDetails(headerArray, environment, ApplicationConstants.FIELD_NAME_MAP, envdetails);

				// Blank placeholders go in first and are overwritten below by this row's own
				// values.
				envdetails.putAll(keyValuesHeader);

				if (environment.getExtendedProperties() != null) {

					List<KeyValue> extendedProperties = environment.getExtendedProperties();
					for (KeyValue extendedProperty : extendedProperties) {
						if (skipLabels && KeyValue.UIType.LABEL == extendedProperty.getUIType()) {
							continue;
						}
						if (!keyValuesArray.keySet().contains(extendedProperty.getKey())) {
							LinkedHashMap<String, Object> keyValue = new LinkedHashMap<>();
							keyValue.put("title", extendedProperty.getKey());
							keyValue.put("friendlyName", extendedProperty.getKey());
							keyValue.put("visibility", extendedProperty.getVisibility());
							// Extended-property columns are ordered after the fixed header
							// columns.
							keyValue.put("order", headerSize + extendedProperty.getOrder());
							keyValuesArray.put(extendedProperty.getKey(), keyValue);
						}
						envdetails.put(extendedProperty.getKey(), extendedProperty.getValue());
					}

				}
				// A row passes only if every search key is present in it and its value contains
				// the searched text, ignoring case. The "Workflow In-progress" and "ASDRAFT"
				// branches accept the row at once and skip the remaining keys. A key missing from
				// the row rejects it.
				boolean validObj = true;
				if (searchDetails.length() > 0) {
					Iterator<String> keys = searchDetails.keys();
					while (keys.hasNext()) {
						String key = keys.next();
						String value = searchDetails.getString(key) == null ? "" : searchDetails.getString(key);

						if (envdetails.containsKey(key)
								&& ((String) envdetails.getOrDefault(key, "")).toUpperCase().contains(value.toUpperCase())) {
							continue;
						} else if (envdetails.containsKey(key) && !"".equals(envdetails.getOrDefault(key, ""))
								&& !"PUBLISHED".equalsIgnoreCase((String) envdetails.getOrDefault(key, ""))
								&& "Workflow In-progress".equalsIgnoreCase((String) value.toUpperCase())
								&& environment.getDraft() == 0 && !"-NA-".equals(envdetails.getOrDefault(key, ""))) {
							validObj = true;
							break;
						} else if (envdetails.containsKey(key)
								&& "ASDRAFT".equalsIgnoreCase((String) value.toUpperCase()) && environment.getDraft() == 1) {
							validObj = true;
							break;
						} else {
							validObj = false;
							break;
						}
					}
				}
				if (validObj) {
					filteredDataArray.add(envdetails);
					serialNumber = serialNumber + 1;
				} else {
					// Rejected rows are dropped. Serial numbers are assigned again after sorting.
					envdetails.remove("com_ads_stb_asset_search_header_sno");
				}
			}

			// "sortOn" must be present, otherwise getString throws and the search ends early.
			// Sorting runs only when it is non-empty.
			String sortOn = configDetails.getString("sortOn");
			String sortType = (configDetails.getString("sortType") == null) ? "asc"
					: configDetails.getString("sortType");
			boolean ascendingOrder = sortType.equals("asc") ? true : false;
			if (!StringUtils.isEmpty(sortOn)) {
				filteredDataArray = sortObjects(filteredDataArray, sortOn, ascendingOrder);
			}
			// Numbering continues from the requested start so serial numbers stay continuous
			// across pages. A start of 0 numbers from 1.
			serialNumber = startingPosition == 0 ? 1 : startingPosition;
			for (LinkedHashMap<String, Object> linkedHashMap : filteredDataArray) {
				linkedHashMap.put("com_ads_stb_asset_search_header_sno",
						serialNumber++);

			}
			// Lists.partition needs a positive pageSize, so callers must send one. When the query
			// already paged the rows, the first partition is the page. In-memory filtering takes
			// partition pageId, which must exist.
			List<List<LinkedHashMap<String, Object>>> subSets = Lists.partition(filteredDataArray, pageSize);
			List<LinkedHashMap<String, Object>> dataList = new LinkedList<>();
			if (!subSets.isEmpty()) {
				if (!(searchDetails.length() > 0))
					dataList = subSets.get(0);
				else if (!(filterColumns.size() == searchDetails.length())) {
					dataList = subSets.get(pageId);
				} else {
					dataList = subSets.get(0);
				}
			}
			// With in-memory filtering the total is the number of rows that passed. Otherwise the
			// database is asked for the count.
			if ((searchDetails.length() > 0) && !(filterColumns.size() == searchDetails.length())) {
				count = filteredDataArray.size();
			} else
				count = getEnvironmentsCount(systemId, visible, filterColumns, fillExtendedProperties, isHTML, isHTMLDisabled,
						loadWorkflowStatus, paginationActive, pageSize, startingPosition, loadOnlyInheritedKVs);
			dataAssets.put("data", dataList);
			dataAssets.put("recordsFiltered", count);
			dataAssets.put("recordsTotal", count);
			headerArray.putAll(keyValuesArray);
			for (Map.Entry<String, Map<String, Object>> entry : headerArray.entrySet()) {
				String headerKey = entry.getKey();
				Map<String, Object> headerProperties = headerArray.get(headerKey);
				// Internal field metadata is stripped so only display properties reach the
				// response.
				headerProperties.remove("regularExpression");
				headerProperties.remove("defaultValue");
				headerProperties.remove("uiType");
				headerProperties.remove("systemBased");
				headerProperties.remove("mandatory");
				headerProperties.remove("fieldType");
				headerProperties.remove("processingOrder");
				headerProperties.remove("fieldLength");
				if (!headerProperties.containsKey("friendlyName")) {
					String friendlyName = LanguageUtil.getLangProperty("English_en_US", headerKey);
					if (!keyValuesArray.containsKey(headerKey)) {
						// Fixed header keys are rewritten to underscores to match the row keys.
						// Extended-property keys keep their form.
						headerKey = headerKey.replaceAll("\\.", "_");
					}
					// Falls back to the key itself when no English label exists.
					if (StringUtils.isEmpty(friendlyName)) {
						friendlyName = headerKey;
					}
					headerProperties.put("title", headerKey);
					headerProperties.put("friendlyName", friendlyName);
				}
				headerList.add(headerProperties);
			}

			dataAssets.put("header", headerList);

		}

		catch (JSONException ex) {
			logger.error("Exception Occured: ", ex);
		}
		return dataAssets;
	}

	/**
	 * Copies into envdetails each header field that FIELD_NAME_MAP links to an environment
	 * property. It reads the properties by name from the environment serialized to JSON. Null
	 * values become "". Errors are logged, and the fields set so far are kept.
	 */
	private LinkedHashMap<String, Object> formatDataAssetObjectDetails(
			LinkedHashMap<String, Map<String, Object>> headerArray, SMEnvironment environment,
			Map<String, String> FIELD_NAME_MAP, LinkedHashMap<String, Object> envdetails) {
		try {

			ObjectMapper mapper = new ObjectMapper();
			String enviString = mapper.writeValueAsString(environment);

			JSONObject envJson = new JSONObject(enviString);

			for (String headerKey : headerArray.keySet()) {

				if (FIELD_NAME_MAP.get(headerKey) != null && envJson.has(FIELD_NAME_MAP.get(headerKey))) {
					// Row keys use underscores where the header keys use dots.
					envdetails.put(headerKey.replaceAll("\\.", "_"), envJson.isNull(FIELD_NAME_MAP.get(headerKey)) ? ""
							: envJson.get(FIELD_NAME_MAP.get(headerKey)));
				}
			}
			// Every row carries the environment id under "SCE_ID", even when no header matched.
			envdetails.put("SCE_ID", environment.getEnvironmentId());

		} catch (Exception ex) {
			logger.error("Exception Occured: ", ex);
		}
		return envdetails;
	}

	/**
	 * To sort objects.
	 *
	 * @param dataArray      rows to sort
	 * @param fieldName      field name
	 * @param ascendingOrder order of sort
	 */
	private LinkedList<LinkedHashMap<String, Object>> sortObjects(LinkedList<LinkedHashMap<String, Object>> dataArray,
			final String fieldName, final boolean ascendingOrder) {

		try {
			// Values are compared as strings, so numbers sort by text: "10" comes before "9". A
			// missing or null value sorts as "". The list is sorted in place and also returned.
			Collections.sort(dataArray, new Comparator<LinkedHashMap<String, Object>>() {
				public int compare(LinkedHashMap<String, Object> a, LinkedHashMap<String, Object> b) {
					String valA = "";
					String valB = "";

					try {
						valA = String.valueOf((a.get(fieldName) == null) ? "" : a.get(fieldName));
						valB = String.valueOf((b.get(fieldName) == null) ? "" : b.get(fieldName));
					} catch (Exception e) {
						e.printStackTrace();
						logger.error("Exception Occured: ", e);
					}

					if (ascendingOrder) {
						return (valA.compareTo(valB));
					} else {
						return (valB.compareTo(valA));
					}

				}
			});

		} catch (Exception ex) {
			ex.printStackTrace();
			logger.error("Exception Occured: ", ex);
		}
		return dataArray;
	}

}
