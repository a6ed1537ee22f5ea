/*
 * Serves HTTP requests that read, save, delete, import and export key-value records attached to
 * objects. Most handlers read the signed-in user from the session attribute "userDetails", build a
 * KeyValue filter or JSON payload from request parameters, and pass it to KeyValueHelper or
 * KeyValueDao. Results are either set as request attributes for a named view, or written straight
 * to the response as JSON or an XLSX workbook, in which case the handler returns null. After a
 * successful write, the mapping, mapping-row, table and column cases update audit fields through
 * MappingDao and clear workflow status through WorkflowNodeHelper. Some handlers must run in order
 * within one session: setSubKeyValues before getSubKeyValues, and a failed uploadKeyValues before
 * downloadErrorReport.
 */
package com.ads.keyvalue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.keyvalue.helper.KeyValueHelper;
import com.ads.workflowmanager.helper.WorkflowNodeHelper;
import com.quarazo.action.ErwinAction;
import com.quarazo.util.TextUtil;
import com.brivonix.mappingmanager.dao.MappingDao;
import com.brivonix.masterBag.dao.MasterBagDao;
import com.brivonix.referencedataset.serviceImpl.KeyvalueExcelHandler;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.util.SystemHelper;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.poi.ss.usermodel.Workbook;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.json.JSONArray;
import org.json.JSONObject;

public class KeyValueAction extends ErwinAction<KeyValue> {

	/**
	 * View names returned by the handlers below; handlers that write the response body themselves
	 * return null instead.
	 */
	private static final String GETTABLEKEYVALUE = "gettablekeyvalue";
	private static final String UPLOADMAPKEYVALUE = "uploadmapkeyvalue";
	private static final String SUCCESS = "success";
	private static final String DISPLAYUPLOADVALIDATIONEXCELGRID = "uploadkeyvaluegriddata";
	private static final String DISPLAYUPLOADVALIDATIONEXCELSKVGRID = "uploadsubkeyvaluegriddata";
	private static final String UPLOADKEYVALUE = "uploadkeyvalue";
	private static final String LOADKVHEADERVALIDATIONS = "loadkvheadervalidations";
	private static final String LOADKEYVALUEGRID = "loadkeyvaluegrid";

	/**
	 * getSession(false) never creates a session, so a missing session and a missing "userDetails"
	 * attribute both give "login", with the localized re-login message in "passwordwrong"; a null
	 * return means a user is present.
	 */
	@Override
	public String checkSessionAndUser() {
		HttpSession session = request.getSession(false);
		if (session == null) {
			request.setAttribute("passwordwrong", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.plsloginagin"));
			return "login";
		}

		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		if (userDetails == null) {
			request.setAttribute("passwordwrong", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.plsloginagin"));
			return "login";
		} else {
			return null;
		}
	}

	/**
	 * Saves key values sent as the "addExtendedValues" string for one node, and reports the
	 * helper's success flag as the text "true" or "false".
	 */
	public String insertExtendedProperties() throws Exception {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String addExtendedValues = request.getParameter("addExtendedValues");
		String nodeid = request.getParameter("nodeid");
		String objecttypeId = request.getParameter("objecttypeId");
		// Defaults an absent usageLevel to an empty string, so the params map handed to the helper
		// never carries null for that key.
		String usageLevel = request.getParameter("usageLevel") == null ? "" : request.getParameter("usageLevel");
		Map params = new HashMap();
		params.put("usageLevel", usageLevel);
		KeyValueHelper keyValueHelper = new KeyValueHelper(userDetails);
		RequestStatus requestStatus = keyValueHelper.insertOrUpdateKeyvalues(objecttypeId, nodeid, addExtendedValues, params);
		request.setAttribute("responseText", requestStatus.isRequestSuccess() + "");
		return "responsepage";
	}

	/**
	 * Reads the key values of one node straight from the DAO, with no session lookup, and exposes
	 * them to the GETTABLEKEYVALUE view.
	 */
	public String getKeyValue() throws Exception {
		KeyValueDao keyValueDao = new KeyValueDao();
		String nodeid = request.getParameter("nodeid");
		String objecttypeId = request.getParameter("objecttypeId");
		request.setAttribute("getTableKeyValue", keyValueDao.retrieveKeyValue(nodeid, objecttypeId));
		return GETTABLEKEYVALUE;
	}

	/**
	 * Loads the top-level tree-grid rows; "parent" is "true" here and "false" in
	 * getTreeGridSubKeyValue, and both render the same LOADKEYVALUEGRID view.
	 */
	public String getTreeGridKeyValue() throws Exception {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		KeyValueHelper kvh = new KeyValueHelper(userDetails);
		String objectId = request.getParameter("objectId");
		String objecttypeId = request.getParameter("objecttypeId");
		String parentObjecttypeId = request.getParameter("parentObjecttypeId");
		request.setAttribute("KeyValuesList",kvh.getTreeGridKeyValue(objectId, objecttypeId, parentObjecttypeId));
		request.setAttribute("parent", "true");
		return LOADKEYVALUEGRID;
	}

	/**
	 * The request's parent parameters fill the object fields, and the request's "objectTypeId"
	 * fills the parent type. getKeyValueConfig, getConfiguredKeys, loadKeyValues and
	 * exportAllKeyvalues follow the same swap.
	 */
	public String getTreeGridKeyValues() throws Exception {
		checkSessionAndUser();
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		KeyValueHelper keyValueHelper = new KeyValueHelper(userDetails);
		String ObjectId = request.getParameter("parentObjectId");
		String ObjectTypeId = request.getParameter("parentObjectTypeId");
		String parentObjectTypeId = request.getParameter("objectTypeId");
		KeyValue kv = new KeyValue();
		kv.setObjectId(ObjectId);
		kv.setObjectTypeId(ObjectTypeId);
		kv.setParentObjectTypeId(parentObjectTypeId);
		// Sets html to false, unlike getKeyValueConfig, which asks the helper for the HTML form
		// with true.
		kv.setHtml(false);
		List<KeyValue> keyValues = keyValueHelper.getKeyValueConfig(kv);
		// Try-with-resources closes the writer after the JSON is printed, so nothing more can be
		// written to this response.
		try (PrintWriter printWriterObj = response.getWriter()) {
			response.setContentType("application/json");
			ObjectMapper mapper = new ObjectMapper();
			// With field visibility ANY, Jackson serializes every field of KeyValue, private ones
			// included, whether or not a getter exists.
			mapper.setVisibility(JsonMethod.FIELD, Visibility.ANY);
			printWriterObj.print(mapper.writeValueAsString(keyValues));
		}
		return null;
	}

	/**
	 * Loads the child rows of one key value: the object type is fixed to ADS_KEY_VALUE_ID, the
	 * request "id" is the owning key value, and "parentKey" goes in the slot where
	 * getTreeGridKeyValue passes a parent object type.
	 */
	public String getTreeGridSubKeyValue() throws Exception {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		KeyValueHelper kvh = new KeyValueHelper(userDetails);
		String objectId = request.getParameter("id");
		String objecttypeId = AMMObjectTypes.ADS_KEY_VALUE_ID;
		String parentKey = request.getParameter("parentKey");
		String displayId = request.getParameter("displayId");
		request.setAttribute("KeyValuesList",kvh.getTreeGridKeyValue(objectId, objecttypeId, parentKey));
		request.setAttribute("id", objectId);
		request.setAttribute("displayId", displayId);
		request.setAttribute("parent", "false");
		// Passes "open" through unchanged, so the grid view receives whatever the client sent,
		// null included.
		request.setAttribute("open", request.getParameter("open"));
		return LOADKEYVALUEGRID;
	}

	/**
	 * Returns, as JSON, the key values of an object together with those of a reference object, as
	 * combined by the helper.
	 */
	public String getKeyValuesByReference() throws Exception {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		KeyValueHelper kvh = new KeyValueHelper(userDetails);
		String objectId = request.getParameter("objectId");
		String objectTypeId = request.getParameter("objectTypeId");
		String refObjectId = request.getParameter("refObjectId");
		String refObjectTypeId = request.getParameter("refObjectTypeId");
		
		List<KeyValue> keyValuesByReferenceList = kvh.getKeyValuesByReference(objectId, objectTypeId, refObjectId, refObjectTypeId);
		try (PrintWriter printWriterObj = response.getWriter()) {
			response.setContentType("application/json");
			ObjectMapper mapper = new ObjectMapper();
			mapper.setVisibility(JsonMethod.FIELD, Visibility.ANY);
			printWriterObj.print(mapper.writeValueAsString(keyValuesByReferenceList));
		}
		return null;
	}

	/**
	 * Saves key values for an object after comparing them with those of a reference object, and
	 * writes only the entries the helper keeps.
	 */
	public String updateOrInsertKeyValuesByReference() throws Exception {
		
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		KeyValueHelper kvh = new KeyValueHelper(userDetails);
		KeyValueDao kvDao = new KeyValueDao();
		MasterBagDao mbdao = new MasterBagDao();

		String objectId = request.getParameter("objectId");
		String objectTypeId = request.getParameter("objectTypeId");
		
		String refObjectId = request.getParameter("refObjectId");
		String refObjectTypeId = request.getParameter("refObjectTypeId");
		
		String addExtendedValues = request.getParameter("addExtendedValues");
		JSONArray reqstkeyValArray = new JSONArray(addExtendedValues);
		
		// The DAO takes the type id first and the object id second, the reverse of the order of
		// the request parameters read above.
		JSONArray refkeyValList = kvDao.getKeyValuesInJSON(refObjectTypeId, refObjectId);
		
		// The helper compares the request array with the reference list and returns the entries to
		// write; an empty result means there is nothing new to save.
		JSONArray finalArary = kvh.getKeyValueArrayToInsertByRef(reqstkeyValArray, refkeyValList);
		
		// An empty result still answers "true", because nothing had to be written and so nothing
		// failed.
		if(finalArary.length() > 0){
			
			// MasterBagDao turns the JSON text into one map per key value, then stores them under
			// the target object and user.
			List<LinkedHashMap<String, String>> mapkeyvaluesslist = mbdao.addKeyValues(finalArary.toString());
			boolean kv = mbdao.addKeyValue(mapkeyvaluesslist, objectId, objectTypeId, userDetails.getUserId());
			if (kv) {
				request.setAttribute("responseText", "true");
			} else {
				request.setAttribute("responseText", "false");
			}
		} else {
			request.setAttribute("responseText", "true");
		}
		return "responsepage";
		
	}

	/**
	 * Replaces the configured keys of an object with a list parsed from "keyValuesJSONArray". On
	 * success it runs the audit and workflow step, using parentObjectId as the object id and
	 * objectTypeId as its type.
	 */
	public String insertOrUpdateKeyValueConfig() throws Exception {
		checkSessionAndUser();
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		KeyValueHelper keyValueHelper = new KeyValueHelper(userDetails);
		String parentObjectTypeId = request.getParameter("parentObjectTypeId");
		String parentObjectId = request.getParameter("parentObjectId");
		String objectId = request.getParameter("objectId");
		String objectTypeId = request.getParameter("objectTypeId");
		KeyValue kv = new KeyValue();
		kv.setParentObjectTypeId(parentObjectTypeId);
		kv.setParentObjectId(parentObjectId);
		kv.setObjectTypeId(objectTypeId);
		kv.setObjectId(objectId);
		String keyValuesJSONArray = request.getParameter("keyValuesJSONArray");
		ObjectMapper mapper = new ObjectMapper();
		// The anonymous TypeReference subclass keeps the generic List<KeyValue> type at runtime,
		// so Jackson builds KeyValue elements instead of plain maps.
		TypeReference<List<KeyValue>> keyValueTypeRef = new TypeReference<List<KeyValue>>() {
		};
		List<KeyValue> keyValues = mapper.readValue(keyValuesJSONArray, keyValueTypeRef);
		RequestStatus requestStatus = keyValueHelper.insertOrUpdateKeyValueConfig(kv, keyValues);
		if (requestStatus.isRequestSuccess()) {
			MappingDao _mapDao = new MappingDao();
			boolean eligibleToDeleteWFStatus = false;
			String wfObjectId = parentObjectId;
			String wfObjectTypeId = objectTypeId;
			// Example: objectTypeId MM_MAPPING_ROW_ID with parentObjectId "57" looks up the map
			// that owns row 57, updates the row's and the map's audit fields, then clears the
			// map's workflow status under MM_MAPPING_ID.
			if (AMMObjectTypes.MM_MAPPING_ID.equalsIgnoreCase(objectTypeId)) {
				_mapDao.updateMapAuditDetails(parentObjectId, userDetails.getUserId());
				eligibleToDeleteWFStatus = true;
			} else if (AMMObjectTypes.MM_MAPPING_ROW_ID.equalsIgnoreCase(objectTypeId)) {
				String mapId = _mapDao.getMapIdBySeqId(parentObjectId);
				_mapDao.updateMapSpecRowAudiFields(userDetails.getUserId(), parentObjectId);
				_mapDao.updateMapAuditDetails(mapId, userDetails.getUserId());
				wfObjectId = mapId;
				wfObjectTypeId = AMMObjectTypes.MM_MAPPING_ID;
				eligibleToDeleteWFStatus = true;
			} else if (AMMObjectTypes.SM_TABLE_ID.equalsIgnoreCase(objectTypeId)) {
				eligibleToDeleteWFStatus = true;
			} else if (AMMObjectTypes.SM_COLUMN_ID.equalsIgnoreCase(objectTypeId)) {
				eligibleToDeleteWFStatus = true;
			}
			// Only the mapping, mapping-row, table and column types reach this step; any other
			// type gets no workflow change.
			if (eligibleToDeleteWFStatus) {
				WorkflowNodeHelper nodeHelper = new WorkflowNodeHelper();
				nodeHelper.deleteWorkFlowStatus(Integer.valueOf(ApplicationUtil.parseInt(wfObjectId)), ApplicationUtil.parseInt(wfObjectTypeId), WorkflowNode.ActionPerformed.UPDATED);
			}
		}
		// Stores a Boolean rather than a string, unlike the handlers that set "true" or "false"
		// text.
		request.setAttribute("responseText", requestStatus.isRequestSuccess());
		return "responsepage";
	}

	/**
	 * Returns the configured key values of an object as JSON, with optional key-group narrowing
	 * and table-name filling for mappings.
	 */
	public String getKeyValueConfig() throws Exception {
		checkSessionAndUser();
		HttpSession session = request.getSession(false);

		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		KeyValueHelper keyValueHelper = new KeyValueHelper(userDetails);
		String objectId = request.getParameter("parentObjectId");
		String objectTypeId = request.getParameter("parentObjectTypeId");
		String parentObjectTypeId = request.getParameter("objectTypeId");
		String fromParent = request.getParameter("fromParent");
		String isExtPropVisible = request.getParameter("isExtPropVisible");
		String isFormProperty = request.getParameter("isFormProperty");
		String isGridProperty = request.getParameter("isGridProperty");
		String isPivotable = request.getParameter("isPivotable");
		String isPublished = request.getParameter("isPublished");
		String keyGroupName = request.getParameter("keyGroupName");
		// The flag is false only when the parameter is absent or the literal "undefined"; any
		// other value, "false" included, turns it on.
		boolean isMappingManager = request.getParameter("isMappingManager") != null && !request.getParameter("isMappingManager").equals("undefined");
		
		boolean returnEmpty = false;
		KeyValue kv = new KeyValue();
		kv.setObjectId(objectId);
		kv.setObjectTypeId(objectTypeId);
		
		// When a key group is named, the query moves to that group's own key value (object type
		// ADS_KEY_VALUE_ID). If no such group exists, returnEmpty skips the helper and an empty
		// JSON array is sent.
		if(!StringUtils.isEmpty(keyGroupName))
		{
			String keyGroup_KVID= keyValueHelper.getKeyIdByName(objectTypeId,objectId,keyGroupName);
			if(!StringUtils.isEmpty(keyGroup_KVID)){
				kv.setObjectId(keyGroup_KVID);
				kv.setObjectTypeId(AMMObjectTypes.ADS_KEY_VALUE_ID);
			} else
			{
				returnEmpty = true;
			}
			
		}
		
		kv.setParentObjectTypeId(parentObjectTypeId);
		kv.setHtml(true);
		kv.setFromParent(Boolean.parseBoolean(fromParent));
		// Each numeric flag is 0 when its parameter is null or empty; any other non-numeric text
		// makes Integer.parseInt throw NumberFormatException.
		kv.setVisibility(ApplicationUtil.isNullOrEmpty(isExtPropVisible) ? 0 : Integer.parseInt(isExtPropVisible));
		kv.setFormProperty(ApplicationUtil.isNullOrEmpty(isFormProperty) ? 0 : Integer.parseInt(isFormProperty));
		kv.setGridProperty(ApplicationUtil.isNullOrEmpty(isGridProperty) ? 0 : Integer.parseInt(isGridProperty));
		kv.setPivoTable(ApplicationUtil.isNullOrEmpty(isPivotable) ? 0 : Integer.parseInt(isPivotable));
		// Published is true only when the parameter parses to 1; for example "1" gives true and
		// "2" gives false.
		kv.setPublished(ApplicationUtil.parseInt(isPublished) == 1);
		kv.addUserData("isMappingManager", isMappingManager);
		List<KeyValue> keyValues = returnEmpty?new ArrayList():keyValueHelper.getKeyValueConfig(kv);
		// Tests the request's object type, not the one on the query object, so a mapping's table
		// names are still filled in when a key group redirected the query.
		if (AMMObjectTypes.MM_MAPPING_ID.equals(objectTypeId)) {
			SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
			Map<String, String> tableNamesMap = systemEnvironmentHelper.getTableNamesForMapKeyValues(objectId);
			for (KeyValue keyVo : keyValues) {
				// Only label-type rows get their value replaced by the table name stored under the
				// same key; labels without an entry in the map keep the value the helper gave
				// them.
				if (keyVo.getUiType().toString().equalsIgnoreCase("label")) {
					if (tableNamesMap.containsKey(keyVo.getKey())) {
						keyVo.setValue(tableNamesMap.get(keyVo.getKey()));
					}
				}
			}
		}
		try (PrintWriter printWriterObj = response.getWriter()) {
			response.setContentType("application/json");
			ObjectMapper mapper = new ObjectMapper();
			mapper.setVisibility(JsonMethod.FIELD, Visibility.ANY);
			printWriterObj.print(mapper.writeValueAsString(keyValues));
		}
		return null;
	}

	/**
	 * Same filter construction as getKeyValueConfig, minus the key-group and mapping-manager
	 * handling, but it asks the helper for the configured keys only.
	 */
	public String getConfiguredKeys() throws Exception {
		checkSessionAndUser();
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		KeyValueHelper keyValueHelper = new KeyValueHelper(userDetails);
		String ObjectId = request.getParameter("parentObjectId");
		String ObjectTypeId = request.getParameter("parentObjectTypeId");
		String parentObjectTypeId = request.getParameter("objectTypeId");
		String fromParent = request.getParameter("fromParent");
		String isExtPropVisible = request.getParameter("isExtPropVisible");
		String isFormProperty = request.getParameter("isFormProperty");
		String isGridProperty = request.getParameter("isGridProperty");
		String isPivotable = request.getParameter("isPivotable");
		String isPublished = request.getParameter("isPublished");

		KeyValue kv = new KeyValue();
		kv.setObjectId(ObjectId);
		kv.setObjectTypeId(ObjectTypeId);
		kv.setParentObjectTypeId(parentObjectTypeId);
		kv.setHtml(true);
		kv.setFromParent(Boolean.parseBoolean(fromParent));
		kv.setVisibility(ApplicationUtil.isNullOrEmpty(isExtPropVisible) ? 0 : Integer.parseInt(isExtPropVisible));
		kv.setFormProperty(ApplicationUtil.isNullOrEmpty(isFormProperty) ? 0 : Integer.parseInt(isFormProperty));
		kv.setGridProperty(ApplicationUtil.isNullOrEmpty(isGridProperty) ? 0 : Integer.parseInt(isGridProperty));
		kv.setPivoTable(ApplicationUtil.isNullOrEmpty(isPivotable) ? 0 : Integer.parseInt(isPivotable));
		kv.setPublished(ApplicationUtil.parseInt(isPublished) == 1);
		List<KeyValue> keyValues = keyValueHelper.getConfiguredKeys(kv);
		try (PrintWriter printWriterObj = response.getWriter()) {
			response.setContentType("application/json");
			ObjectMapper mapper = new ObjectMapper();
			mapper.setVisibility(JsonMethod.FIELD, Visibility.ANY);
			printWriterObj.print(mapper.writeValueAsString(keyValues));
		}
		return null;
	}

	/**
	 * Adds or updates key values for one object. A null "addExtendedValues" answers "false"; an
	 * empty array answers "true" and writes nothing.
	 */
	public String updateOrInsertKeyValues() throws Exception {
		HttpSession session = request.getSession(false);
		KeyValueDao kvDao = new KeyValueDao();
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String loginUser = userDetails.getUserId();
		String objectId = request.getParameter("objectId");
		String objectTypeId = request.getParameter("objectTypeId");
		String addExtendedValues = request.getParameter("addExtendedValues");

		if (addExtendedValues != null) {
			JSONArray reqstkeyValArray = new JSONArray(addExtendedValues);
			MappingDao _mapDao = new MappingDao();
			if (reqstkeyValArray.length() > 0) {
				KeyValueHelper kvh = new KeyValueHelper(userDetails);

				// The helper converts the JSON array into one ordered map per key value; the loop
				// below reads the "type", "combovalues", "id" and "key" entries from these maps.
				List<LinkedHashMap<String, String>> mapkeyvaluesslist = kvh.addKeyValues(reqstkeyValArray.toString());
				RequestStatus kv = kvDao.addKeyValue(mapkeyvaluesslist, objectId, objectTypeId, loginUser);
				if (kv.isRequestSuccess()) {
					// Runs after the main save succeeds, because the options of combo-box, list
					// and radio keys are stored as child key values of the saved key.
					for (LinkedHashMap<String, String> mapkeyvaluesslist1 : mapkeyvaluesslist) {
						if ("Combo Box".equalsIgnoreCase(mapkeyvaluesslist1.get("type")) || "List".equalsIgnoreCase(mapkeyvaluesslist1.get("type"))
								|| "radio".equalsIgnoreCase(mapkeyvaluesslist1.get("type"))) {
							if (mapkeyvaluesslist1.get("combovalues") != null && !mapkeyvaluesslist1.get("combovalues").equals("")) {
								List<LinkedHashMap<String, String>> jsonForComboKeyvalue = kvh.buildJsonForComboKeyvalue(mapkeyvaluesslist1.get("combovalues"));
								if (jsonForComboKeyvalue.size() > 0) {
									// Integer.parseInt throws if the "id" entry is missing or not
									// numeric. A positive id is used directly; otherwise the key's
									// id is resolved by key name, object id and object type after
									// the save above.
									if (Integer.parseInt(mapkeyvaluesslist1.get("id")) > 0) {
										kvDao.addKeyValue(jsonForComboKeyvalue, mapkeyvaluesslist1.get("id"), AMMObjectTypes.ADS_KEY_VALUE_ID, loginUser);
									} else {
										String kv_id = kvh.getKvIdOnkeyNameObjectIdObjecttypeId(mapkeyvaluesslist1.get("key"), objectId, objectTypeId);
										kvDao.addKeyValue(jsonForComboKeyvalue, kv_id, AMMObjectTypes.ADS_KEY_VALUE_ID, loginUser);
									}
								}

							}
						}
					}

				}
				// Same audit and workflow step as in insertOrUpdateKeyValueConfig, but keyed by
				// objectId instead of a parent id.
				if (kv.isRequestSuccess()) {
					boolean eligibleToDeleteWFStatus = false;
					String wfObjectId = objectId;
					String wfObjectTypeId = objectTypeId;
					if (AMMObjectTypes.MM_MAPPING_ID.equalsIgnoreCase(objectTypeId)) {
						_mapDao.updateMapAuditDetails(objectId, loginUser);
						eligibleToDeleteWFStatus = true;
					} else if (AMMObjectTypes.MM_MAPPING_ROW_ID.equalsIgnoreCase(objectTypeId)) {
						String mapId = _mapDao.getMapIdBySeqId(objectId);
						_mapDao.updateMapSpecRowAudiFields(loginUser, objectId);
						_mapDao.updateMapAuditDetails(mapId, loginUser);
						wfObjectId = mapId;
						wfObjectTypeId = AMMObjectTypes.MM_MAPPING_ID;
						eligibleToDeleteWFStatus = true;
					} else if (AMMObjectTypes.SM_TABLE_ID.equalsIgnoreCase(objectTypeId)) {
						eligibleToDeleteWFStatus = true;
					} else if (AMMObjectTypes.SM_COLUMN_ID.equalsIgnoreCase(objectTypeId)) {
						eligibleToDeleteWFStatus = true;
					}
					if (eligibleToDeleteWFStatus) {
						WorkflowNodeHelper nodeHelper = new WorkflowNodeHelper();
						nodeHelper.deleteWorkFlowStatus(Integer.valueOf(ApplicationUtil.parseInt(wfObjectId)), ApplicationUtil.parseInt(wfObjectTypeId), WorkflowNode.ActionPerformed.UPDATED);
					}
					request.setAttribute("responseText", "true");
				} else {
					request.setAttribute("responseText", "false");
				}
			} else {
				request.setAttribute("responseText", "true");
			}
		} else {
			request.setAttribute("responseText", "false");
		}

		return "responsepage";
	}

	/**
	 * Updates existing key values from the "updateExtendedValues" text, then runs the audit and
	 * workflow step when the update counts as a success.
	 */
	public String updateExtendedProperties() throws Exception {

		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String loginUser = userDetails.getUserId();
		String updateExtendedValues = request.getParameter("updateExtendedValues");
		String nodeid = request.getParameter("nodeid");
		String objecttypeId = request.getParameter("objecttypeId");
		String usageLevel = request.getParameter("usageLevel");
		KeyValueDao ukvd = new KeyValueDao();
		MappingDao _mapDao = new MappingDao();
		boolean kvu = false;

		// The test-case-plan path with usageLevel "ALM" updates values by key-value id; it
		// succeeds only when every entry is updated. For example, three entries with two rows
		// updated gives false.
		if (AMMObjectTypes.TESTCASE_PLAN_ID.equals(objecttypeId) && usageLevel != null && "ALM".equals(usageLevel)) {
			KeyValueDao keyValueDao = new KeyValueDao();
			Map<String, String> keyValueById = keyValueDao.formatTestCaseKeyValues(updateExtendedValues);
			int updatedCount = keyValueDao.updateKeyValueById(keyValueById, objecttypeId, nodeid, loginUser);
			kvu = updatedCount == keyValueById.size();
		} else {
			kvu = ukvd.updateExtendedKeyValues(updateExtendedValues, loginUser);
		}
		if (kvu) {
			boolean eligibleToDeleteWFStatus = false;
			String wfObjectId = nodeid;
			String wfObjectTypeId = objecttypeId;
			// Here a mapping only gets its audit update: workflow status is cleared for mapping
			// rows, tables and columns, but not for the mapping itself.
			if (AMMObjectTypes.MM_MAPPING_ID.equalsIgnoreCase(objecttypeId)) {
				_mapDao.updateMapAuditDetails(nodeid, loginUser);
			} else if (AMMObjectTypes.MM_MAPPING_ROW_ID.equalsIgnoreCase(objecttypeId)) {
				String mapId = _mapDao.getMapIdBySeqId(nodeid);
				_mapDao.updateMapSpecRowAudiFields(loginUser, nodeid);
				_mapDao.updateMapAuditDetails(mapId, loginUser);
				wfObjectId = mapId;
				wfObjectTypeId = AMMObjectTypes.MM_MAPPING_ID;
				eligibleToDeleteWFStatus = true;
			} else if (AMMObjectTypes.SM_TABLE_ID.equalsIgnoreCase(objecttypeId)) {
				eligibleToDeleteWFStatus = true;
			} else if (AMMObjectTypes.SM_COLUMN_ID.equalsIgnoreCase(objecttypeId)) {
				eligibleToDeleteWFStatus = true;
			}
			if (eligibleToDeleteWFStatus) {
				WorkflowNodeHelper nodeHelper = new WorkflowNodeHelper();
				nodeHelper.deleteWorkFlowStatus(Integer.valueOf(ApplicationUtil.parseInt(wfObjectId)), ApplicationUtil.parseInt(wfObjectTypeId), WorkflowNode.ActionPerformed.UPDATED);
			}
			request.setAttribute("responseText", "true");
		} else {
			request.setAttribute("responseText", "false");
		}

		return "responsepage";
	}

	/**
	 * Copies the node and search context into request attributes for the upload page; nothing is
	 * read or written.
	 */
	public String uploadExtendedProperties() throws Exception {
		String nodeid = request.getParameter("nodeid");
		String selectedTreeItem = request.getParameter("selectedTreeItem");
		String moduleNameForGlobalSearch = request.getParameter("moduleNameForGlobalSearch");
		String objecttypeId = request.getParameter("objecttypeId");
		request.setAttribute("objecttypeId", objecttypeId);
		request.setAttribute("moduleNameForGlobalSearch", moduleNameForGlobalSearch);
		request.setAttribute("nodeid", nodeid);
		request.setAttribute("selectedTreeItem", selectedTreeItem);
		return UPLOADMAPKEYVALUE;
	}

	/**
	 * Prepares the upload view, passing isSubKeyValues through and defaulting usageLevel to an
	 * empty string.
	 */
	public String uploadKeyValue() throws Exception {
		String nodeid = request.getParameter("nodeid");
		String objecttypeId = request.getParameter("objecttypeId");
		String isSubKeyValues = request.getParameter("isSubKeyValues");
		request.setAttribute("objecttypeId", objecttypeId);
		request.setAttribute("nodeid", nodeid);
		request.setAttribute("isSubKeyValues", isSubKeyValues);
		request.setAttribute("usageLevel", request.getParameter("usageLevel") == null ? "" : request.getParameter("usageLevel"));
		return UPLOADKEYVALUE;
	}

	/**
	 * Read-once handoff: returns the value stored by setSubKeyValues and then removes it, so a
	 * second call gets a null responseText.
	 */
	public String getSubKeyValues() {
		HttpSession session = request.getSession(false);
		String SubKeyValues = (String) session.getAttribute("SubKeyValues");
		request.setAttribute("responseText", SubKeyValues);
		session.removeAttribute("SubKeyValues");
		return "responsepage";
	}

	/**
	 * Stores the raw "keyvalue" parameter in the session for a later getSubKeyValues call, and
	 * returns null rather than a view name.
	 */
	public String setSubKeyValues() {
		HttpSession session = request.getSession(false);
		session.setAttribute("SubKeyValues", request.getParameter("keyvalue"));
		return null;
	}

	/**
	 * Deletes one or more key values given as comma-separated ids in "kid", then audits and clears
	 * workflow status for the object that owned them.
	 */
	public String deleteSelectedRow() throws Exception {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String loginUser = userDetails.getUserId();
		String kid = request.getParameter("kid");
		String parentObjectTypeId = request.getParameter("parentObjectTypeId");
		String parentObjectId = request.getParameter("parentObjectId");
		String objectTypeId = request.getParameter("objectTypeId");
		String objectID = request.getParameter("objectId");
		String moduleType = request.getParameter("moduleNameForGlobalSearch");
		// An empty "kid" still splits into one empty element, which makes Long.parseLong throw
		// below.
		String[] kIdsList = kid.split(",");
		StringBuilder keyIds = new StringBuilder();
		String[] objIdObjjTypeIdArr = new String[2];
		KeyValueDao del = new KeyValueDao();
		// When no objectId is given, it falls back to parentObjectId if the parent type is "-1" or
		// empty. When both the parent and child types are given, it instead uses the id of the
		// parent key named "ParentType#ChildType", built from the master object-type names.
		if(ApplicationUtil.isNullOrEmpty(objectID)) {
			if("-1".equals(parentObjectTypeId)|| ApplicationUtil.isNullOrEmpty(parentObjectTypeId)) {
				objectID = parentObjectId;
			}
			if(!ApplicationUtil.isNullOrEmpty(parentObjectTypeId) && !ApplicationUtil.isNullOrEmpty(objectTypeId)) {
				String parentObjectType = MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES, parentObjectTypeId);
				String childObjectType = MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectTypeId);
				String key = String.join("#",parentObjectType,childObjectType);
				KeyValue keyValue = new KeyValue();
				keyValue.setKey(key);  
				keyValue.setObjectTypeId(parentObjectTypeId); 
				keyValue.setObjectId(parentObjectId);
				keyValue.setVisibility(0);
				objectID = del.getParentKeyId(keyValue)+"";
			}
		}	
		MappingDao _mapDao = new MappingDao();
		boolean result = false;
		// The "BGMSettings" module deletes by the raw id strings and leaves objIdObjjTypeIdArr
		// holding two nulls, so no audit or workflow branch below can match.
		if(moduleType!=null && moduleType.equals("BGMSettings")){
			List<String> kvIds = new ArrayList();
			for (String kId : kIdsList) {
				kvIds.add(kId);
			}
			RequestStatus requestStatus = del.deleteBGMConfigIdsTypeid(Integer.parseInt(objectTypeId), kvIds, null, false);
			result = requestStatus.isRequestSuccess();
		}
		else if (kIdsList.length == 1){
			// Parsing each id as a long means only digits, after trimming, go into the
			// parenthesized id list; any other text throws NumberFormatException.
			String tempKvId = "(" + Long.parseLong(kIdsList[0].trim()) + ")";
			// Reads the owner before deleting; index 0 holds the object type id and index 1 the
			// object id, as the branches below use them.
			objIdObjjTypeIdArr = del.getObjectIDAndObjectTypeIdWithKVId(tempKvId);
			result = del.deleteSelectedRowsWithSortingOrder(tempKvId, parentObjectTypeId, parentObjectId, objectTypeId, objectID);
		} else if (kIdsList.length > 1) {
			keyIds.append("(");
			for (String keyId : kIdsList) {
				keyIds.append(Long.parseLong(keyId.trim())).append(",");
			}
			// Example: "12, 15" builds "(12,15," and swapping the last comma for ")" gives
			// "(12,15)".
			keyIds.replace(keyIds.lastIndexOf(","), keyIds.lastIndexOf(",") + 1, ")");
			objIdObjjTypeIdArr = del.getObjectIDAndObjectTypeIdWithKVId(keyIds.toString());
			result = del.deleteSelectedRowsWithSortingOrder(keyIds.toString(), parentObjectTypeId, parentObjectId, objectTypeId, objectID);
		}
		if (result) {
			boolean eligibleToDeleteWFStatus = false;
			String wfObjectId = objIdObjjTypeIdArr[1];
			String wfObjectTypeId = objIdObjjTypeIdArr[0];
			// As in updateExtendedProperties, a mapping owner is audited without clearing its
			// workflow status.
			if (AMMObjectTypes.MM_MAPPING_ID.equalsIgnoreCase(objIdObjjTypeIdArr[0])) {
				String objectId = objIdObjjTypeIdArr[1];
				_mapDao.updateMapAuditDetails(objectId, loginUser);
			}  else if (AMMObjectTypes.MM_MAPPING_ROW_ID.equalsIgnoreCase(objIdObjjTypeIdArr[0])) {			
				String mapId = _mapDao.getMapIdBySeqId(objIdObjjTypeIdArr[1]);
				_mapDao.updateMapSpecRowAudiFields(loginUser, objIdObjjTypeIdArr[1]);
				_mapDao.updateMapAuditDetails(mapId, loginUser);
				wfObjectId = mapId;
				wfObjectTypeId = AMMObjectTypes.MM_MAPPING_ID;
				eligibleToDeleteWFStatus = true;
			} else if (AMMObjectTypes.SM_TABLE_ID.equalsIgnoreCase(objIdObjjTypeIdArr[0])) {
				eligibleToDeleteWFStatus = true;
			} else if (AMMObjectTypes.SM_COLUMN_ID.equalsIgnoreCase(objIdObjjTypeIdArr[0])) {
				eligibleToDeleteWFStatus = true;
			}	
			if (eligibleToDeleteWFStatus) {
				WorkflowNodeHelper nodeHelper = new WorkflowNodeHelper();
				nodeHelper.deleteWorkFlowStatus(Integer.valueOf(ApplicationUtil.parseInt(wfObjectId)), ApplicationUtil.parseInt(wfObjectTypeId), WorkflowNode.ActionPerformed.UPDATED);
			}
		}
		request.setAttribute("responseText", result);
		return "responsepage";
	}

	/**
	 * Looks up a system node id from the system id and environment name and returns it as the
	 * response text.
	 */
	public String getSystemNodeid() throws Exception {
		String sysId = request.getParameter("sysId");
		String envName = request.getParameter("envName");
		KeyValueDao gsni = new KeyValueDao();
		request.setAttribute("responseText", gsni.getSystemNodeid(sysId, envName));
		return "responsepage";
	}

	/**
	 * Same lookup one level down, adding the table name.
	 */
	public String getTableNodeId() throws Exception {
		String sysId = request.getParameter("sysId");
		String envName = request.getParameter("envName");
		String tabName = request.getParameter("tabName");
		KeyValueDao gsni = new KeyValueDao();
		request.setAttribute("responseText", gsni.getTableNodeId(sysId, envName, tabName));
		return "responsepage";
	}

	/**
	 * Same lookup for a column, adding the table and column names.
	 */
	public String getColumnNodeId() throws Exception {
		String sysId = request.getParameter("sysId");
		String envName = request.getParameter("envName");
		String tabName = request.getParameter("tabName");
		String colName = request.getParameter("colName");
		KeyValueDao gsni = new KeyValueDao();
		request.setAttribute("responseText", gsni.getColumnNodeId(sysId, envName, tabName, colName));
		return "responsepage";
	}

	/**
	 * Returns, as JSON, the published and visible key values of a table or column, found by system
	 * name, environment, table and column.
	 */
	public String getKeyValueForLineage() throws Exception {
		String level = request.getParameter("level");
		String systemName = request.getParameter("systemName");
		String envName = request.getParameter("envName");
		String tabName = request.getParameter("tabName");
		String colName = request.getParameter("colName");
		KeyValueDao gsni = new KeyValueDao();
		SystemHelper systemHelper = new SystemHelper();
		String sysId = systemHelper.getSystemId(systemName);
		String nodeId = null;
		String objecttypeId;
		// "level" must not be null, since a switch on a null string throws NullPointerException.
		// "2" selects a table with object type "3" and "3" a column with type "4"; any other level
		// queries with empty ids.
		switch (level) {
		case "2":
			nodeId = gsni.getTableNodeId(sysId, envName, tabName);
			objecttypeId = "3";
			break;
		case "3":
			nodeId = gsni.getColumnNodeId(sysId, envName, tabName, colName);
			objecttypeId = "4";
			break;
		default:
			nodeId = "";
			objecttypeId = "";
		}
		HttpSession session = request.getSession(false);
		KeyValue kv = new KeyValue();
		kv.setObjectId(nodeId);
		kv.setObjectTypeId(objecttypeId);
		// Fixed filter: parent type "-1", from parent, visibility 1 and published only, whatever
		// the caller sends.
		kv.setParentObjectTypeId("-1");
		kv.setHtml(true);
		kv.setFromParent(true);
		kv.setVisibility(1);
		kv.setPublished(true);

		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		KeyValueHelper kvh = new KeyValueHelper(userDetails);
		List<KeyValue> keyValuesVos = kvh.getKeyValueConfig(kv);

		try (PrintWriter printWriterObj = response.getWriter()) {
			response.setContentType("application/json");
			ObjectMapper mapper = new ObjectMapper();
			mapper.setVisibility(JsonMethod.FIELD, Visibility.ANY);
			printWriterObj.print(mapper.writeValueAsString(keyValuesVos));
		}
		return null;
	}

	/**
	 * Deletes all keys of one node and writes "true" to the response when at least one row was
	 * removed, otherwise "false".
	 */
	public String deleteKeys() throws Exception {
		String nodeid = request.getParameter("nodeid");
		String objecttypeId = request.getParameter("objecttypeId");
		KeyValueDao gsni = new KeyValueDao();
		int deleteKeys = gsni.deleteKeys(objecttypeId, nodeid);
		if (deleteKeys > 0) {
			response.getWriter().write("true");
		} else {
			response.getWriter().write("false");
		}
		return null;
	}

	/**
	 * Returns the DAO's system, table and column data for one column id as the response text.
	 */
	public String getSystemColumnTableDataForColumnId() throws Exception {
		String columnId = request.getParameter("columnId");
		KeyValueDao gsni = new KeyValueDao();
		request.setAttribute("responseText", gsni.getSystemColumnTableDataForColumnId(columnId));
		return "responsepage";
	}

	/**
	 * Validates an uploaded key-value sheet. It uses the file and fileName fields, which this
	 * class does not declare, and stores the parsed rows in the session for the grid view.
	 */
	public String uploadkeyvaluvalidation() throws Exception {

		// getSession() with no argument creates a session if none exists, unlike most handlers
		// here.
		HttpSession session = request.getSession();
		String nodeid = request.getParameter("nodeid");
		String objecttypeId = request.getParameter("objecttypeId");
		String isSubKeyValues = request.getParameter("isSubKeyValues");
		request.setAttribute("usageLevel", request.getParameter("usageLevel"));
		request.setAttribute("objecttypeId", objecttypeId);
		request.setAttribute("nodeid", nodeid);
		List<LinkedHashMap<String, String>> dataList = null;
		// A missing file gives an empty path, so both a null file and an empty path return SUCCESS
		// with the error message.
		String saveFilePath = file == null ? "" : file.getPath();
		if (saveFilePath == null || "".equals(saveFilePath)) {
			request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtosavemapspec"));
			request.setAttribute("option", "exp");
			request.setAttribute("flag", "DallelorWin");
			return SUCCESS;
		} else {
			// A file whose extension ApplicationUtil rejects returns "error" before any parsing.
			if(!ApplicationUtil.checkFileExtension(fileName)) {
				request.setAttribute("List", "Malicious files are not allowed to upload");
				request.setAttribute("option", "exp");
				request.setAttribute("flag", "DallelorWin");
				return "error";
			}
			int excelHeaderSize = 0;
			KeyvalueExcelHandler exHandler = new KeyvalueExcelHandler(saveFilePath);
			dataList = exHandler.getSheetDataAsList();
			// Every row is kept in the session as an ordered map, for the grid views that follow.
			session.setAttribute("validationsDataList", dataList);
			// headerSize is the entry count of the first row, and is set only when both the list
			// and that row are non-empty; otherwise any earlier "headerSize" stays in the session.
			if (!dataList.isEmpty()) {
				LinkedHashMap<String, String> get = dataList.get(0);
				if (!get.isEmpty()) {
					excelHeaderSize = get.size();
					session.setAttribute("headerSize", excelHeaderSize);
				}
			}
		}
		// Matches "true" in any case; any other value, or none, shows the plain key-value grid.
		if (isSubKeyValues != null && isSubKeyValues.equalsIgnoreCase("true")) {
			return DISPLAYUPLOADVALIDATIONEXCELSKVGRID;
		} else {
			return DISPLAYUPLOADVALIDATIONEXCELGRID;
		}

	}

	/**
	 * Converts the sheet at the session's "completePath" into import XML, sends it in a JSON
	 * object, then deletes the folder holding the file.
	 */
	public String getXMLOnExcelUpload() throws Exception {
		checkSessionAndUser();
		HttpSession session = request.getSession();
		String filePath = (String) session.getAttribute("completePath");
		ObjectMapper mapper = new ObjectMapper();
		JSONObject responseObj = new JSONObject();
		if (filePath != null && !"".equals(filePath)) {
			responseObj.put("isRequestSuccess", "true");
			responseObj.put("message", "Successfully uploaded");
			KeyvalueExcelHandler exHandler = new KeyvalueExcelHandler(filePath);
			List<LinkedHashMap<String, String>> dataList = exHandler.getSheetDataAsList();
			String xml = new KeyValueHelper().getImportExcelXml(dataList);
			responseObj.put("xml", xml);
			// Example: "/tmp/up/abc/data.xlsx" has the name "data.xlsx", so cutting that many
			// characters from the end leaves "/tmp/up/abc/", the folder that gets deleted.
			String filename = FilenameUtils.getName(filePath);
			filePath = filePath.substring(0, (filePath.length() - filename.length()));
			ApplicationUtil.deleteFolder(filePath);
		} else {
			// Success is sent as the strings "true" and "false", not as JSON booleans.
			responseObj.put("isRequestSuccess", "false");
			responseObj.put("message", "Invalid File");
		}
		try (PrintWriter printWriterObj = response.getWriter()) {
			response.setContentType("application/json");
			mapper.setVisibility(JsonMethod.FIELD, Visibility.ANY);
			printWriterObj.print(responseObj.toString());
		}
		return null;
	}

	/**
	 * Resolves the display name of an object type for the header-validation view, falling back to
	 * "ADS_KEY_VALUE" when the lookup gives null or "undefined".
	 */
	public String loadkvHeaderValidations() throws Exception {
		String objectTypeId = request.getParameter("objecttypeId");
		String objectTypeName = MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectTypeId);
		if (objectTypeName == null || objectTypeName.equalsIgnoreCase("undefined")) {
			objectTypeName = "ADS_KEY_VALUE";
		}
		request.setAttribute("objectTypeName",objectTypeName);
		return LOADKVHEADERVALIDATIONS;
	}

	/**
	 * Returns the DAO's metadata id for a node found by environment, node type, name and table
	 * name.
	 */
	public String getMetadataId() throws Exception {
		String environmentId = request.getParameter("envId");
		String nodeType = request.getParameter("nodeType");
		String name = request.getParameter("name");
		String tabName = request.getParameter("tableName");
		KeyValueDao gsni = new KeyValueDao();
		request.setAttribute("responseText", gsni.getMetadataId(environmentId, nodeType, name, tabName));
		return "responsepage";
	}

	/**
	 * Same filter as getConfiguredKeys, but the result comes from getKeyValueConfig and can have
	 * its keys translated for display.
	 */
	public String loadKeyValues() throws Exception {
		checkSessionAndUser();
		HttpSession session = request.getSession(false);

		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		KeyValueHelper keyValueHelper = new KeyValueHelper(userDetails);
		String ObjectId = request.getParameter("parentObjectId");
		String ObjectTypeId = request.getParameter("parentObjectTypeId");
		String parentObjectTypeId = request.getParameter("objectTypeId");
		String fromParent = request.getParameter("fromParent");
		String isExtPropVisible = request.getParameter("isExtPropVisible");
		String isFormProperty = request.getParameter("isFormProperty");
		String isGridProperty = request.getParameter("isGridProperty");
		String isPivotable = request.getParameter("isPivotable");
		String isPublished = request.getParameter("isPublished");
		String loadKeyFromPref = request.getParameter("loadKeyFromPref");

		KeyValue kv = new KeyValue();
		kv.setObjectId(ObjectId);
		kv.setObjectTypeId(ObjectTypeId);
		kv.setParentObjectTypeId(parentObjectTypeId);
		kv.setHtml(true);
		kv.setFromParent(Boolean.parseBoolean(fromParent));
		kv.setVisibility(ApplicationUtil.isNullOrEmpty(isExtPropVisible) ? 0 : Integer.parseInt(isExtPropVisible));
		kv.setFormProperty(ApplicationUtil.isNullOrEmpty(isFormProperty) ? 0 : Integer.parseInt(isFormProperty));
		kv.setGridProperty(ApplicationUtil.isNullOrEmpty(isGridProperty) ? 0 : Integer.parseInt(isGridProperty));
		kv.setPivoTable(ApplicationUtil.isNullOrEmpty(isPivotable) ? 0 : Integer.parseInt(isPivotable));
		kv.setPublished(ApplicationUtil.parseInt(isPublished) == 1);
		List<KeyValue> keyValuesVos = keyValueHelper.getKeyValueConfig(kv);

		// Only keys containing "com.ads" are treated as language keys. A non-empty translation
		// replaces the key, and the original key is kept in user data "KeyName".
		if (loadKeyFromPref != null && loadKeyFromPref.equals("true")) {
			keyValuesVos.stream().filter((keyValuesVo) -> (keyValuesVo.getKey().contains("com.ads"))).forEach((keyValuesVo) -> {
				String formatedValue = LanguageUtil.getLangProperty(session, keyValuesVo.getKey());
				if (formatedValue != null && !formatedValue.equals("")) {
					keyValuesVo.addUserData("KeyName", keyValuesVo.getKey());
					keyValuesVo.setKey(formatedValue);
				} else if (formatedValue == null || "".equals(formatedValue)) {
					// Untranslated user-defined keys become "User Defined" plus the trimmed
					// remainder; for example, the prefix followed by " 3" becomes "User Defined3".
					// Other untranslated keys keep their key and also record it as "KeyName".
					if (keyValuesVo.getKey() != null && keyValuesVo.getKey().contains("com.ads.mm.tm.tcm.testtestspecification.extendedproperties.userdefined")) {
						formatedValue = "User Defined" + (keyValuesVo.getKey().replace("com.ads.mm.tm.tcm.testtestspecification.extendedproperties.userdefined", "")).trim();
						keyValuesVo.setKey(formatedValue);
					} else {
						keyValuesVo.addUserData("KeyName", keyValuesVo.getKey());
					}
				}
			});
		}
		try (PrintWriter printWriterObj = response.getWriter()) {
			response.setContentType("application/json");
			ObjectMapper mapper = new ObjectMapper();
			mapper.setVisibility(JsonMethod.FIELD, Visibility.ANY);
			printWriterObj.print(mapper.writeValueAsString(keyValuesVos));
		}
		return null;
	}
	
	/**
	 * Returns the current user's saved "SUB_KEY_VALUE_WIN_SIZE" preference as the response text.
	 */
	public String getSubKeyValueWinSize() throws Exception {

    DatabaseUtilDAO ddutildao = new DatabaseUtilDAO();
		HttpSession session = request.getSession(false);
		String username_resuming = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		String result = ddutildao.getUserPreference(username_resuming, "SUB_KEY_VALUE_WIN_SIZE");
		request.setAttribute("responseText", result);
		return "responsepage";
	}
	
	/**
	 * Saves "winSize" as the current user's "SUB_KEY_VALUE_WIN_SIZE" preference, inserting or
	 * updating it.
	 */
	public String setSubKeyValueWinSize() throws Exception {

		DatabaseUtilDAO ddutildao = new DatabaseUtilDAO();
		HttpSession session = request.getSession(false);
		String username = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		String sizeValue = request.getParameter("winSize");
		ddutildao.insertORUpdateUserPreference(username, "SUB_KEY_VALUE_WIN_SIZE", sizeValue);
		return "responsepage";
	}

	
	/**
	 * Writes the configured key values of an object as an XLSX download, using the same parameter
	 * swap and key-group narrowing as getKeyValueConfig.
	 */
	public String exportAllKeyvalues() throws Exception {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		KeyValueHelper keyValueHelper = new KeyValueHelper(userDetails);
		String objectId = request.getParameter("parentObjectId");
		String objectTypeId = request.getParameter("parentObjectTypeId");
		String parentObjectTypeId = request.getParameter("objectTypeId");
		String fromParent = request.getParameter("fromParent");
		String isFormProperty = request.getParameter("isFormProperty");
		String isGridProperty = request.getParameter("isGridProperty");
		String isPivotable = request.getParameter("isPivotable");
		String keyGroupName = request.getParameter("keyGroupName");
		
		boolean returnEmpty = false;
		KeyValue kv = new KeyValue();
		kv.setObjectId(objectId);
		kv.setObjectTypeId(objectTypeId);
		if(!StringUtils.isEmpty(keyGroupName))
		{
			String keyGroup_KVID= keyValueHelper.getKeyIdByName(objectTypeId,objectId,keyGroupName);
			if(!StringUtils.isEmpty(keyGroup_KVID)){
				kv.setObjectId(keyGroup_KVID);
				kv.setObjectTypeId(AMMObjectTypes.ADS_KEY_VALUE_ID);
			} else
			{
				returnEmpty = true;
			}
			
		}
		
		kv.setParentObjectTypeId(parentObjectTypeId);
		kv.setHtml(false);
		kv.setFromParent(Boolean.parseBoolean(fromParent));
		// Visibility is not taken from the request: it is 1 when the query object reports
		// fetch-only-parent or from-parent, otherwise 0.
		kv.setVisibility((kv.isFetchOnlyParent() || kv.isFromParent()) ? 1 : 0);
		kv.setFormProperty(ApplicationUtil.isNullOrEmpty(isFormProperty) ? 0 : Integer.parseInt(isFormProperty));
		kv.setGridProperty(ApplicationUtil.isNullOrEmpty(isGridProperty) ? 0 : Integer.parseInt(isGridProperty));
		kv.setPivoTable(ApplicationUtil.isNullOrEmpty(isPivotable) ? 0 : Integer.parseInt(isPivotable));

		List<KeyValue> keyValues = returnEmpty ?new ArrayList():keyValueHelper.getKeyValueConfig(kv);
		KeyvalueExcelHandler kveh = new KeyvalueExcelHandler();
		// Passes false where downloadErrorReport passes true for the same export call.
		Workbook wb = kveh.exportAllKeyvalues(keyValues, false);
		String fileName = request.getParameter("fileName");
		response.setContentType("application/Excel");
		TextUtil.setFileNameToResponse(response,fileName,"xlsx");
		wb.write(response.getOutputStream());
		return null;
	}

	/**
	 * Exports the by-reference list built by getKeyValuesByReference as an XLSX download.
	 */
	public String exportREPMKeyvalues() throws Exception {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		KeyValueHelper kvh = new KeyValueHelper(userDetails);
		String objectId = request.getParameter("objectId");
		String objectTypeId = request.getParameter("objectTypeId");
		String refObjectId = request.getParameter("refObjectId");
		String refObjectTypeId = request.getParameter("refObjectTypeId");
		List<KeyValue> keyValuesByReferenceList = kvh.getKeyValuesByReference(objectId, objectTypeId, refObjectId, refObjectTypeId);
		KeyvalueExcelHandler kveh = new KeyvalueExcelHandler();
		Workbook wb = kveh.exportAllKeyvalues(keyValuesByReferenceList, false);
		String fileName = request.getParameter("fileName");
		response.setContentType("application/Excel");
		TextUtil.setFileNameToResponse(response, fileName, "xlsx");
		wb.write(response.getOutputStream());
		return null;
	}

	/**
	 * Imports key values for one object. The response text is the success flag and the status
	 * message joined by a backtick, for example "false`<message>".
	 */
	public String uploadKeyValues() throws Exception {
		
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		KeyValueHelper kvh = new KeyValueHelper(userDetails);
		String objectId = request.getParameter("objectId");
		String objectTypeId = request.getParameter("objectTypeId");
		String addExtendedValues = request.getParameter("addExtendedValues");
		KeyValue keyValue = new KeyValue();
		keyValue.setObjectId(objectId);
		keyValue.setObjectTypeId(objectTypeId);
		JSONArray reqstkeyValArray = new JSONArray(addExtendedValues);
		List<KeyValue> addKeyValues = kvh.uploadKeyValuesJsontoVo(reqstkeyValArray.toString(), objectId, objectTypeId);
		RequestStatus requestStatus = kvh.uploadKeyValues(keyValue, addKeyValues);
		request.setAttribute("responseText", requestStatus.isRequestSuccess()+"`"+requestStatus.getStatusMessage());
		// On failure the helper's user object is kept in the session for downloadErrorReport; a
		// later success does not remove it.
		if(!requestStatus.isRequestSuccess())
		{
			session.setAttribute("KEYVALUEERROBJ", requestStatus.getUserObject());
		}
		return "responsepage";
	}

	/**
	 * Must follow a failed uploadKeyValues in the same session: the stored object is cast without
	 * a check to List<KeyValue> and exported with the error flag set.
	 */
	public String downloadErrorReport() throws Exception {
		HttpSession session = request.getSession(false);
		Object keyValueObj = session.getAttribute("KEYVALUEERROBJ");
		List<KeyValue> keyValues = (List<KeyValue>)keyValueObj;
		Workbook wb = new KeyvalueExcelHandler().exportAllKeyvalues(keyValues, true);
		String fileName = request.getParameter("fileName");
		response.setContentType("application/Excel");
		TextUtil.setFileNameToResponse(response,fileName,"xlsx");
		wb.write(response.getOutputStream());
		return null;
	}
	
	/**
	 * "kvIds" must already be a JSON array of integers such as "[4,9]"; the dependent key values
	 * come back as JSON.
	 */
	public String getDependencyKeyValues() throws Exception {
		checkSessionAndUser();
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		KeyValueHelper keyValueHelper = new KeyValueHelper(userDetails);
		String kvIds= request.getParameter("kvIds");
		
		ObjectMapper mapper = new ObjectMapper();
		TypeReference<List<Integer>> keyValueTypeRef = new TypeReference<List<Integer>>() {
		};
		List<Integer> kvIdsList = mapper.readValue(kvIds, keyValueTypeRef);
		List<KeyValue> keyValues = keyValueHelper.getDependencyKeyValues(kvIdsList);
		
		try (PrintWriter printWriterObj = response.getWriter()) {
			response.setContentType("application/json");
			mapper.setVisibility(JsonMethod.FIELD, Visibility.ANY);
			printWriterObj.print(mapper.writeValueAsString(keyValues));
		}
		return null;
	}
	
	/**
	 * Builds a key-value lookup from id, childId, value, mode and object id, lets the helper fill
	 * it using the optional "dynamicParams" array and "cellType", and returns the helper's
	 * KeyValue as JSON.
	 */
	public String getExtendedKeyValuesById() throws Exception {
		JSONArray dynamicParams = null;
		if(request.getParameter("dynamicParams") != null) {
			dynamicParams = new JSONArray( request.getParameter("dynamicParams")); 
		}
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		KeyValue kv = new KeyValue();
		kv.setValue(request.getParameter("value"));
		kv.setId(ApplicationUtil.parseInt(request.getParameter("id")));
		kv.setChildId(ApplicationUtil.parseInt(request.getParameter("childId")));
		// A missing mode becomes an empty string; the object type is always ADS_KEY_VALUE_ID.
		kv.setMode(request.getParameter("mode") == null ? "" : request.getParameter("mode"));
		kv.setObjectId(request.getParameter("objectId"));
		kv.setObjectTypeId(AMMObjectTypes.ADS_KEY_VALUE_ID);
		kv.setHtml(true);
		kv = new KeyValueHelper(userDetails).getDymaicKeyValue(kv,dynamicParams,request.getParameter("cellType"));
		try (PrintWriter printWriterObj = response.getWriter()) {
			response.setContentType("application/json");
			ObjectMapper mapper = new ObjectMapper();
			mapper.setVisibility(JsonMethod.FIELD, Visibility.ANY);
			printWriterObj.print(mapper.writeValueAsString(kv));
		}
		return null;
	}
	
	/**
	 * Reports whether the helper's dependency check succeeds for a comma-separated id list.
	 */
	public String checkDependencies() throws Exception {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		KeyValueHelper kvh = new KeyValueHelper(userDetails);
		String kvIds = request.getParameter("kvIds");
		String[] kIdsList = kvIds.split(",");
		ObjectMapper mapper = new ObjectMapper();
		TypeReference<List<Integer>> keyValueTypeRef = new TypeReference<List<Integer>>() {
		};
		// Example: "4,9" splits to two strings, and Arrays.toString renders them as "[4, 9]",
		// which Jackson reads as a JSON list of integers; a non-numeric id fails the parse.
		List<Integer> kvIdsList = mapper.readValue(Arrays.toString(kIdsList), keyValueTypeRef);
		RequestStatus requestStatus = kvh.checkDependencies(kvIdsList);
		request.setAttribute("responseText", requestStatus.isRequestSuccess());
		return "responsepage";
	}
	
	/**
	 * Deletes the dependency between one key value and one dependent key value, both ids parsed by
	 * ApplicationUtil, and reports the helper's boolean result.
	 */
	public String deleteDependencyKeys() throws Exception {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		KeyValueHelper kvh = new KeyValueHelper(userDetails);
		int kvId = ApplicationUtil.parseInt(request.getParameter("kvId"));
		int dependentKvId = ApplicationUtil.parseInt(request.getParameter("dependentKvId"));
		boolean result = kvh.deleteDependencyKeys(kvId,dependentKvId);
		request.setAttribute("responseText",result);
		return "responsepage";
	}
}
