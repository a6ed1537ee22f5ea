package com.ads.api.util.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.csm.CodeValue;
import com.ads.api.beans.csm.Codeset;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMIndex;
import com.ads.api.util.SystemManagerUtil;
import com.ads.keyvalue.KeyValueDao;
import com.ads.services.webservice.helper.CATServiceHelper;
import com.brivonix.exceptions.DaoException;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.json.JSONArray;
import org.json.JSONObject;

public class SystemManagerUtilHelper {

	private SystemManagerUtil _systemManagerUtil;
	private static final Logger logger = LogManager.getLogger(SystemManagerUtilHelper.class.getName());

	/**
	 * Every ...As method wraps its result under the "Output" key. On failure, the same key holds
	 * the exception message as a plain string, so callers must accept either an object or array,
	 * or a string.
	 */
	public String deleteIndexAs(String smIndexJSON, String outputFormat) {
		JSONObject output = new JSONObject();
		SMIndex smIndex = null;
		ObjectMapper mapper = new ObjectMapper();
		try {
			smIndex = mapper.readValue(smIndexJSON, SMIndex.class);
			RequestStatus req = _systemManagerUtil.deleteIndex(smIndex);
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		// The format is chosen after the try block, so error responses are also converted to XML.
		// outputFormat must not be null. Any value other than "xml", ignoring case, returns JSON.
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		} else {
			return output.toString();
		}
	}

	public String getIndexAs(int indexId, int fillOptions, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			ObjectMapper mapper = new ObjectMapper();
			String opJSON = mapper.writeValueAsString(getIndex(indexId, fillOptions));
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		} else {
			return output.toString();
		}
	}

	public String getIndexAs(int tableId, String indexName, int fillOptions, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			ObjectMapper mapper = new ObjectMapper();
			SMIndex index = getIndex(tableId, indexName, fillOptions);
			// A missing index becomes an empty object rather than an error.
			String opJSON = index == null ? "{}" : mapper.writeValueAsString(index);
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		} else {
			return output.toString();
		}
	}

	public String getIndexesAs(int tableId, int fillOptions, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			ObjectMapper mapper = new ObjectMapper();
			// The lookup returns a list, so the result is wrapped as a JSON array, not an object.
			String opJSON = mapper.writeValueAsString(getIndexes(Node.NodeType.SM_TABLE, tableId, fillOptions));
			output.put("Output", new JSONArray(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		} else {
			return output.toString();
		}
	}

	public String getIndexesAs(String nodeType, int nodeId, int fillOptions, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			ObjectMapper mapper = new ObjectMapper();
			String opJSON = mapper.writeValueAsString(getIndexes(Node.NodeType.getNodeType(nodeType), nodeId, fillOptions));
			output.put("Output", new JSONArray(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		} else {
			return output.toString();
		}
	}

	/**
	 * Builds the lookup response for one named index. The name is trimmed before lookup, so it
	 * must match the stored name without surrounding spaces.
	 */
	public String getIndexAs(String nodeType, int nodeId, String indexName, int fillOptions, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			if (indexName == null || indexName.trim().equals("")) {
				throw new DaoException("Invalid indexName");
			} else {
				ObjectMapper mapper = new ObjectMapper();
				SMIndex index = getIndex(Node.NodeType.getNodeType(nodeType), nodeId, indexName.trim(), fillOptions);
				String opJSON = "";
				if (index != null) {
					opJSON = mapper.writeValueAsString(index);
					output.put("Output", new JSONObject(opJSON));
				} else {
					// A node with no indexes yields an empty object rather than an error.
					output.put("Output", new JSONObject("{}"));
				}
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		} else {
			return output.toString();
		}
	}

	/**
	 * The body must be a JSON array of indexes; a single object fails to parse and comes back as
	 * an error message.
	 */
	public String addIndexesAs(String smIndexesJsonArray, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			ObjectMapper mapper = new ObjectMapper();
			List<SMIndex> smIndexs = mapper.readValue(smIndexesJsonArray,
					mapper.getTypeFactory().constructCollectionType(java.util.ArrayList.class, SMIndex.class));
			RequestStatus requestStatus = addIndexes(smIndexs);
			String opJSON = mapper.writeValueAsString(requestStatus);
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		} else {
			return output.toString();
		}
	}

	public String updateIndexesAs(String smIndexesJsonArray, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			ObjectMapper mapper = new ObjectMapper();
			List<SMIndex> smIndexs = mapper.readValue(smIndexesJsonArray,
					mapper.getTypeFactory().constructCollectionType(java.util.ArrayList.class, SMIndex.class));
			RequestStatus requestStatus = _systemManagerUtil.updateIndexes(smIndexs);
			String opJSON = mapper.writeValueAsString(requestStatus);
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		} else {
			return output.toString();
		}
	}

	public String deleteIndexesByIdsAs(String indexIdsJsonArray, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			ObjectMapper mapper = new ObjectMapper();
			// Ids must be a JSON array of integers, for example "[4, 5]".
			List<Integer> indexIds = mapper.readValue(indexIdsJsonArray, new TypeReference<List<Integer>>() {
			});
			RequestStatus requestStatus = deleteIndexesById(indexIds);
			String opJSON = mapper.writeValueAsString(requestStatus);
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		} else {
			return output.toString();
		}
	}

	public String deleteIndexesAs(String indexesJsonArray, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			ObjectMapper mapper = new ObjectMapper();
			List<SMIndex> smIndexs = mapper.readValue(indexesJsonArray,
					mapper.getTypeFactory().constructCollectionType(java.util.ArrayList.class, SMIndex.class));
			RequestStatus requestStatus = deleteIndexes(smIndexs);
			String opJSON = mapper.writeValueAsString(requestStatus);
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		} else {
			return output.toString();
		}
	}

	public String deleteIndexesAs(String nodeType, int nodeId, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			RequestStatus requestStatus = deleteIndexes(Node.NodeType.getNodeType(nodeType), nodeId);
			ObjectMapper mapper = new ObjectMapper();
			String opJSON = mapper.writeValueAsString(requestStatus);
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		} else {
			return output.toString();
		}
	}

	public String getAssignedCodesetsAs(int columnId, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			List<Codeset> codesets = getAssignedCodesets(columnId);
			ObjectMapper mapper = new ObjectMapper();
			String opJSON = mapper.writeValueAsString(codesets);
			output.put("Output", new JSONArray(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		} else {
			return output.toString();
		}
	}

	public String getAssignedCodesetsAs(int columnId, int fillOptions, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			List<Codeset> codesets = getAssignedCodesets(columnId, fillOptions);
			ObjectMapper mapper = new ObjectMapper();
			String opJSON = mapper.writeValueAsString(codesets);
			output.put("Output", new JSONArray(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		} else {
			return output.toString();
		}
	}

	public String getValidValuesAs(int columnId, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			List<CodeValue> validValues = getValidValues(columnId);
			ObjectMapper mapper = new ObjectMapper();
			String opJSON = mapper.writeValueAsString(validValues);
			output.put("Output", new JSONArray(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		} else {
			return output.toString();
		}
	}

	public String assignCodesetsAs(int stcmId, String codesetsJSONArray, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			ObjectMapper mapper = new ObjectMapper();
			List<Codeset> codesetsList = mapper.readValue(codesetsJSONArray,
					mapper.getTypeFactory().constructCollectionType(java.util.ArrayList.class, Codeset.class));
			RequestStatus requestStatus = assignCodesets(stcmId, codesetsList);
			String opJSON = mapper.writeValueAsString(requestStatus);
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		} else {
			return output.toString();
		}
	}

	/**
	 * When unassignExisting is true, existing codeset assignments are to be replaced rather than
	 * added to; the ids must be a JSON array of integers.
	 */
	public String assignCodesetsAs(int stcmId, String codeSetIdsJSONArray, boolean unassignExisting, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			ObjectMapper mapper = new ObjectMapper();
			List<Integer> codesetIds = mapper.readValue(codeSetIdsJSONArray, new TypeReference<List<Integer>>() {
			});
			RequestStatus requestStatus = assignCodesets(stcmId, codesetIds, unassignExisting);
			String opJSON = mapper.writeValueAsString(requestStatus);
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		} else {
			return output.toString();
		}
	}

	/**
	 * The node type text is resolved to a Node.NodeType before the call. Unknown text ends in the
	 * error response.
	 */
	public String unassignExistingCodesetsAs(String nodeType, int nodeId, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			ObjectMapper mapper = new ObjectMapper();
			String opJSON = mapper.writeValueAsString(unassignExistingCodesets(Node.NodeType.getNodeType(nodeType), nodeId));
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		} else {
			return output.toString();
		}
	}

	/**
	 * Finds one index by exact, case-sensitive name on a column or table, after the caller's
	 * permission on that node is checked. Returns null when the node has no indexes at all, but
	 * throws when indexes exist and none has this name, so callers must handle both outcomes.
	 */
	public SMIndex getIndex(Node.NodeType nodeType, int nodeId, String indexName, int fillOptions) throws Exception {
		// Ids below 1 and blank names are rejected before any permission check or lookup runs.
		if (nodeId < 1) {
			throw new DaoException("Invalid nodeId");
		} else if (indexName == null || indexName.trim().equals("")) {
			throw new DaoException("Index Name is mandatory");
		}
		// Only SM_COLUMN and SM_TABLE are accepted; each checks the table-indexes permission
		// against its own object type, and every other node type fails here.
		switch (nodeType) {
			case SM_COLUMN:
				if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), AMMObjectTypes.SM_COLUMN_ID,
						"com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tableindexes", _systemManagerUtil.getUserDetails())) {
					throw new Exception(_systemManagerUtil.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tableindexes"));
				}
				break;
			case SM_TABLE:
				if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), AMMObjectTypes.SM_TABLE_ID,
						"com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tableindexes", _systemManagerUtil.getUserDetails())) {
					throw new Exception(_systemManagerUtil.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tableindexes"));
				}
				break;
			default:
				throw new DaoException("Invalid nodeType");
		}
		List<SMIndex> indexes = getIndexes(nodeType, nodeId, fillOptions);
		SMIndex index = null;
		if (indexes != null && !indexes.isEmpty()) {
			// Indexes with a null name are skipped rather than compared. Names are expected to be
			// unique per node, since findAny returns whichever match comes first.
			index = indexes.stream().filter(indexObj -> (indexObj.getName() != null && indexObj.getName().equals(indexName))).findAny().orElse(null);
			if (index != null) {
				return index;
			} else {
				throw new DaoException("Index Name does not exist");
			}
		}
		// Reached only when the index list is null or empty, so the result here is always null.
		return index;
	}

	/**
	 * Loads a column and optionally fills its indexes, valid values, and extended properties. The
	 * column is always loaded first, so each flag only adds data to it.
	 */
	public SMColumn getColumn(int columnId, boolean fillIndexes, boolean fillValidValues, boolean fillColExtendedProperties,
			boolean fillValidValuesExtendedProperties) throws Exception {
		SMColumn smColumn = getColumn(columnId);
		if (fillIndexes) {
			List<SMIndex> indexesList = getIndexes(columnId);
			smColumn.setColumnIndexes(indexesList);
		}
		if (fillValidValues) {
			List<CodeValue> codeValuesList = getValidValues(columnId);
			// toMap throws IllegalStateException if two valid values share an id, so ids must be
			// unique for this column.
			Map<Integer, CodeValue> codeValueById = codeValuesList.stream().collect(Collectors.toMap(codeValue -> codeValue.getId(), codeValue -> codeValue));
			smColumn.setValidValues(codeValuesList);
			if (fillValidValuesExtendedProperties) {
				// The id set is passed in its list text form, for example ids 3, 7, 9 become "[3,
				// 7, 9]".
				List<KeyValue> extendedPropertiesList = new KeyValueDao().exportAllKeyvaluesByObjIds(codeValueById.keySet().toString(),
						AMMObjectTypes.CSM_CODE_VALUE_ID, null, false);
				extendedPropertiesList.forEach(keyValue -> {
					// Only key values of the code-value type whose id belongs to this column are
					// attached. Object ids must be numeric strings, or parseInt throws and fails
					// the whole call.
					if (keyValue.getObjectTypeId().equals(AMMObjectTypes.CSM_CODE_VALUE_ID)
							&& codeValueById.get(Integer.parseInt(keyValue.getObjectId())) != null) {
						CodeValue codeValue = codeValueById.get(Integer.parseInt(keyValue.getObjectId()));
						codeValue.addExtendedProperty(keyValue);
					}
				});
			}
		}
		if (fillColExtendedProperties) {
			KeyValueDao keyValueDao = new KeyValueDao();
			// The single column id is passed as plain text, for example 42 becomes "42".
			List<KeyValue> extendedPropertiesList = keyValueDao.exportAllKeyvaluesByObjIds(columnId + "", AMMObjectTypes.SM_COLUMN_ID, null, false);
			smColumn.setExtendedProperties(extendedPropertiesList);
		}
		return smColumn;
	}

}
