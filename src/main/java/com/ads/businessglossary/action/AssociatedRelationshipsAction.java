/*
 * Serves web requests about relationships between object types: listing the relationships a source
 * and target type pair may use, counting extended properties, creating associations with optional
 * key-values, and editing the key-values of one existing association. Each public action first
 * calls checkSessionAndUser and stops with its view name when that is not null. The two list and
 * count actions write JSON straight to the response and return null. Save and update read a JSON
 * body into RelationshipAssociation with Gson, check the user's permission on the target objects,
 * call the helpers, then put a JSON result in the "responseText" request attribute and return
 * "responsepage".
 */
package com.ads.businessglossary.action;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.kv.KeyValue;
import com.ads.association.ADSAssociation;
import com.ads.association.ADSAssociationHelper;
import com.ads.businessglossary.helper.AssociatedRelationshipsHelper;
import com.ads.businessglossary.vo.AssociatedRelationship;
import com.ads.keyvalue.helper.KeyValueHelper;
import com.quarazo.action.ErwinAction;
import com.quarazo.util.TextUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.brivonix.resourcemanager.servlets.PermissionServiceImpl;
import com.brivonix.resourcemanager.servlets.PermissionServiceUtil;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;

import java.io.BufferedReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.http.HttpSession;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class AssociatedRelationshipsAction extends ErwinAction<Object> {

	/**
	 * Used only to log failures while reading the request body in save and update.
	 */
	private static Logger logger = LogManager
			.getLogger(AssociatedRelationshipsAction.class);

	/**
	 * Returns null when a session exists and holds "userDetails". Otherwise it sets
	 * "passwordwrong" to the localized re-login alert and returns "login". getSession(false) means
	 * no session is created here.
	 */
	@Override
	public String checkSessionAndUser() {
		HttpSession session = request.getSession(false);
		if (session == null) {
			request.setAttribute("passwordwrong",
					LanguageUtil.getLangProperty(session,
							"com.ads.mm.stb.alert.plsloginagin"));
			return "login";
		}
		UserDetails userDetails = (UserDetails) session
				.getAttribute("userDetails");
		if (userDetails == null) {
			// No user is known at this point, so the message is looked up in the fixed English
			// locale.
			request.setAttribute(
					"passwordwrong",
					LanguageUtil.getLangProperty("English_en_US",
							"com.ads.mm.stb.alert.plsloginagin"));
			return "login";
		} else {
			return null;
		}
	}

	/**
	 * Type ids that are absent become -1 and definedBy becomes "U"; an id that is present but not
	 * numeric makes parseInt throw. The relationships are written as a JSON array and null is
	 * returned, because the body is already written.
	 */
	public String getAssociatableRelationshipsById() throws Exception {
		String actionPage = checkSessionAndUser();
		if (actionPage != null)
			return actionPage;

		int sourceObjectTypeId = (request.getParameter("sourceObjectTypeId") == null) ? -1
				: Integer.parseInt(request.getParameter("sourceObjectTypeId"));
		int targetObjectTypeId = (request.getParameter("targetObjectTypeId") == null) ? -1
				: Integer.parseInt(request.getParameter("targetObjectTypeId"));
		String definedBy = (request.getParameter("definedBy") == null) ? "U"
				: request.getParameter("definedBy");
		AssociatedRelationshipsHelper helper = new AssociatedRelationshipsHelper();
		List<AssociatedRelationship> relationships = helper
				.getAssociatableRelationshipsById(sourceObjectTypeId,
						targetObjectTypeId, definedBy);

		org.json.JSONArray list = new org.json.JSONArray();
		for (int i = 0; i < relationships.size(); i++) {
			AssociatedRelationship rel = relationships.get(i);
			JSONObject relJson = new JSONObject();
			// Only the detail id is turned into a string; the master and type ids keep the types
			// their getters return.
			relJson.put("id", String.valueOf(rel.getRelationshipDetailId()));
			// "S" takes the reverse title and any other value takes the forward title, so the
			// title shown depends on which side defined the relationship.
			if (rel.getDefinedBy().equals("S"))
				relJson.put("title", rel.getReverseTitle());
			else
				relJson.put("title", rel.getForwardTitle());
			relJson.put("relationshipMasterId",
					rel.getRelationshipMasterId());
			relJson.put("relationshipMasterTypeId",
					rel.getRelationshipMasterTypeId());
			relJson.put("relationshipDetailTypeId",
					rel.getRelationshipDetailTypeId());
			relJson.put("definedBy", rel.getDefinedBy());
			list.put(relJson);
		}
		response.getWriter().write(list.toString());
		return null;
	}

	/**
	 * relationshipMasterId is passed on as the raw parameter and may be null. The helper returns
	 * the count as text, which is parsed so the JSON is a number, e.g. "3" becomes 3. A
	 * non-numeric count throws.
	 */
	public String getExtendedPropertiesCount() throws Exception {
		String actionPage = checkSessionAndUser();
		if (actionPage != null)
			return actionPage;

		String relationshipMasterId = (String) request
				.getParameter("relationshipMasterId");
		int sourceObjectTypeId = (request.getParameter("sourceObjectTypeId") == null) ? -1
				: Integer.parseInt(request.getParameter("sourceObjectTypeId"));
		int targetObjectTypeId = (request.getParameter("targetObjectTypeId") == null) ? -1
				: Integer.parseInt(request.getParameter("targetObjectTypeId"));
		AssociatedRelationshipsHelper helper = new AssociatedRelationshipsHelper();
		String count = helper.getExtendedPropertiesCount(
				relationshipMasterId, sourceObjectTypeId, targetObjectTypeId);
		int countParse = Integer.parseInt(count);
		Gson gson = new Gson();
		response.setContentType("application/json");
		response.getWriter().write(gson.toJson(countParse));
		return null;
	}

	/**
	 * Gson fills this from the request body, so field names must match the JSON keys. When update
	 * is false, the body must carry "update" and "selectAllMode", because isUpdate and the
	 * select-all test unbox those Booleans.
	 */
	private class RelationshipAssociation implements Serializable {

		private static final long serialVersionUID = 1L;

		private String sourceObjectId;
		private String sourceObjectTypeId;
		private String targetObjectTypeId;
		private String relationshipDetailId;
		private String relationshipMasterId;
		/**
		 * In select-all mode these are the ids the user left out; otherwise they are the ids to
		 * associate.
		 */
		private String[] targetObjectIds;
		private String definedBy;
		private Boolean update;
		private JsonArray keyValues;
		private Boolean selectAllMode;
		private String searchString;
		private String associationId;
		private String qualiferFlag;
		private String qualifierObjectId = "";
		private String qualifierObjectTypeId = "";

		public String getAssociationId() {
			return associationId;
		}

		public void setAssociationId(String associationId) {
			this.associationId = associationId;
		}

		public String getDefinedBy() {
			return definedBy;
		}

		public void setDefinedBy(String definedBy) {
			this.definedBy = definedBy;
		}

		/**
		 * Unboxes the Boolean field, so a body without "update" throws here.
		 */
		public boolean isUpdate() {
			return update;
		}

		public void setUpdate(boolean update) {
			this.update = update;
		}

		public JsonArray getKeyValues() {
			return keyValues;
		}

		public void setKeyValues(JsonArray keyValues) {
			this.keyValues = keyValues;
		}

		public String getRelationshipMasterId() {
			return relationshipMasterId;
		}

		public void setRelationshipMasterId(String relationshipMasterId) {
			this.relationshipMasterId = relationshipMasterId;
		}

		public String getSourceObjectId() {
			return sourceObjectId;
		}

		public void setSourceObjectId(String sourceObjectId) {
			this.sourceObjectId = sourceObjectId;
		}

		public String getSourceObjectTypeId() {
			return sourceObjectTypeId;
		}

		public void setSourceObjectTypeId(String sourceObjectTypeId) {
			this.sourceObjectTypeId = sourceObjectTypeId;
		}

		public String getTargetObjectTypeId() {
			return targetObjectTypeId;
		}

		public void setTargetObjectTypeId(String targetObjectTypeId) {
			this.targetObjectTypeId = targetObjectTypeId;
		}

		public String getRelationshipDetailId() {
			return relationshipDetailId;
		}

		public void setRelationshipDetailId(String relationshipDetailId) {
			this.relationshipDetailId = relationshipDetailId;
		}

		public String[] getTargetObjectIds() {
			return targetObjectIds;
		}

		public void setTargetObjectIds(String[] targetObjectIds) {
			this.targetObjectIds = targetObjectIds;
		}

		public Boolean getSelectAllMode() {
			return selectAllMode;
		}

		public void setSelectAllMode(Boolean selectAllMode) {
			this.selectAllMode = selectAllMode;
		}

		public String getSearchString() {
			return searchString;
		}

		public void setSearchString(String searchString) {
			this.searchString = searchString;
		}

		public String getQualiferFlag() {
			return qualiferFlag;
		}

		public void setQualiferFlag(String qualiferFlag) {
			this.qualiferFlag = qualiferFlag;
		}

		public String getQualifierObjectId() {
			return qualifierObjectId;
		}

		public void setQualifierObjectId(String qualifierObjectId) {
			this.qualifierObjectId = qualifierObjectId;
		}

		public String getQualifierObjectTypeId() {
			return qualifierObjectTypeId;
		}

		public void setQualifierObjectTypeId(String qualifierObjectTypeId) {
			this.qualifierObjectTypeId = qualifierObjectTypeId;
		}

	}

	public String saveAssociatedRelationships() throws Exception {
		String actionPage = checkSessionAndUser();
		if (actionPage != null)
			return actionPage;

		StringBuffer jb = new StringBuffer();
		try {
			BufferedReader reader = request.getReader();
			List<String> dataLines = TextUtil.getDataFromReader(reader);
			jb.append(dataLines.stream().collect(Collectors.joining()));
		} catch (Exception e) {
			logger.error(
					"Exception occurred parsing save associated relationships parameters ",
					e);
		}

		Gson gson = new Gson();

		RelationshipAssociation params = gson.fromJson(jb.toString(),
				RelationshipAssociation.class);

		// The qualifier values come from query parameters and replace anything Gson read from the
		// body.
		params.setQualiferFlag(request.getParameter("qualifier"));
		params.setQualifierObjectId(request.getParameter("qualifierId"));
		params.setQualifierObjectTypeId(request.getParameter("qualifierTypeId"));

		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session
				.getAttribute("userDetails");

		AssociatedRelationshipsHelper helper = new AssociatedRelationshipsHelper();
		// Starts as failure, so if update is true or no id is permitted, no key-values are written
		// and the response reports failure.
		RequestStatus requestStatus = new RequestStatus<>(false);
		// object attribute not accessable object ids will be in nonAccessableObjectIds array
		List<String> nonAccessableObjectIds = new ArrayList<String>();
		String invalidAccessMessage = LanguageUtil.getLangProperty((userDetails == null ? "English_en_US"
				: userDetails.getLanguage()), "com.ads.mm.stb.alert.userpermissionmsg");
		if (!params.isUpdate()) {
			String[] targetObjectIds;
			// In select-all mode the target list is every selectable id minus those sent in the
			// body.
			if (params.getSelectAllMode())
				targetObjectIds = getSelectedTargetObjectIdsExcept(
						params.getSourceObjectId(),
						params.getSourceObjectTypeId(),
						params.getTargetObjectTypeId(),
						params.getTargetObjectIds(),
						params.getRelationshipDetailId(), params.isUpdate(),
						params.getSearchString(), params.getDefinedBy());
			else
				targetObjectIds = params.getTargetObjectIds();
			
			APIConstants.Module moduleName = ApplicationUtil.getObjectModuleByTypeId(params.getTargetObjectTypeId());
			// The permission id is for adding an association to an object of the target type.
			String permissionId = PermissionServiceImpl.getPermissionId(Integer.parseInt(params.getTargetObjectTypeId()) , PermissionServiceUtil.OBJECT_ACTION.ASSOCIATION_ADD, moduleName);
			// filter accessable objectids
			boolean isObjectTypeAccessable = ApplicationUtil.isAccessCheckObject(Integer.parseInt(params.getTargetObjectTypeId()));
			// Only types that need an access check are filtered per object. Example: ids [a, b, c]
			// where b is not permitted gives accessible [a, c] and, below, non-accessible [b].
			List<String> accessableObjectIds = isObjectTypeAccessable ? Arrays.stream(targetObjectIds)
			.filter(targetObjectId -> ApplicationUtil.isRoleOrUserPermitted(String.valueOf(targetObjectId),
					String.valueOf(params.getTargetObjectTypeId()), permissionId, userDetails)).collect(Collectors.toList()) : Arrays.asList(targetObjectIds);

			// if object type level is role based 
			if (isObjectTypeAccessable)
				nonAccessableObjectIds = Arrays.stream(targetObjectIds).filter((targetObjectId) -> !accessableObjectIds.contains(targetObjectId)).collect(Collectors.toList());

			// The helper is called only when at least one id survives the filter.
			if (!CollectionUtils.isEmpty(accessableObjectIds)) {
				requestStatus = helper.saveAssociatedRelationships(
						params.getSourceObjectId(),
						params.getSourceObjectTypeId(),
						params.getTargetObjectTypeId(), accessableObjectIds.stream().toArray(String[]::new),
						params.getRelationshipDetailId(),
						params.getDefinedBy(), params.getQualiferFlag(),
						params.getQualifierObjectId(),
						params.getQualifierObjectTypeId());
			}
		}

		RequestStatus overallRequestStatus = requestStatus;
		if (requestStatus.isRequestSuccess()) {
			JsonArray keyValuesJSON = params.getKeyValues();
			KeyValueHelper kvHelper = new KeyValueHelper(userDetails);
			// A successful save is expected to carry the new association ids as a String[] in its
			// user object.
			String[] associationIds = (requestStatus.getUserObject() != null ? (String[]) requestStatus
					.getUserObject() : null);
			// Key-values are written only when the array is not empty, judged by its serialized
			// form. The same key-values go to each new association. Any failure replaces the
			// overall status, so the last failure is the one reported.
			if (!keyValuesJSON.toString().equals("[]")) {
				overallRequestStatus = new RequestStatus<>(true);
				for (String associationId : associationIds) {
					requestStatus = kvHelper
							.updateOrInsertKeyValues(associationId,
									AMMObjectTypes.RELATIONSHIP_DETAILS_ID,
									keyValuesJSON.toString(),
									userDetails.getUserId(), false);
					if (!requestStatus.isRequestSuccess())
						overallRequestStatus = requestStatus;
				}
			}
		}
		org.json.JSONObject jSONObject = new org.json.JSONObject();
		jSONObject.put("isRequestSuccess",
				overallRequestStatus.isRequestSuccess());
		jSONObject.put("statusMessage", overallRequestStatus.getStatusMessage());
		jSONObject.put("nonAccessableObjectIds", nonAccessableObjectIds);
		
		// The access message is added on failure and also when some ids were filtered out, so a
		// partial save still tells the user why those objects were skipped.
		if (!overallRequestStatus.isRequestSuccess() || nonAccessableObjectIds.size() != 0)
			jSONObject.put("invalidAccessMessage", invalidAccessMessage);
		
		request.setAttribute("responseText", jSONObject.toString());
		return "responsepage";
	}

	/**
	 * Asks the association helper for every selectable target id that matches the source,
	 * relationship, search string and definedBy, then drops each id equal to one in
	 * unselectedTargetObjectIds. Example: available [1, 2, 3, 4] with unselected [2] gives [1, 3,
	 * 4].
	 */
	@SuppressWarnings("unchecked")
	private String[] getSelectedTargetObjectIdsExcept(String sourceObjectId,
			String sourceObjectTypeId, String targetObjectTypeId,
			String[] unselectedTargetObjectIds, String relationshipDetailId,
			Boolean editMode, String searchString, String definedBy) {

		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session
				.getAttribute("userDetails");
		List<String> availableTargetObjectIds = new ADSAssociationHelper(
				userDetails).getAllAssociationObjectSelectionIds(null,
				sourceObjectId, sourceObjectTypeId, null, targetObjectTypeId,
				relationshipDetailId, searchString, definedBy);

		return Arrays.stream(availableTargetObjectIds.toArray())
				.filter(objectId -> Arrays.stream(unselectedTargetObjectIds)
						.noneMatch(objectId::equals)).toArray(String[]::new);
	}

	/**
	 * Edits the key-values of one existing association. Permission is checked for editing
	 * associations, and only on the first target object id. On refusal it sets the JSON response
	 * type and returns "invalidaccess". A body without associationId gives a failure status. An
	 * empty key-value array gives success without writing anything.
	 */
	public String updateAssociatedRelationships() throws Exception {
		String actionPage = checkSessionAndUser();
		if (actionPage != null)
			return actionPage;

		StringBuffer jb = new StringBuffer();
		try {
			BufferedReader reader = request.getReader();
			List<String> dataLines = TextUtil.getDataFromReader(reader);
			jb.append(dataLines.stream().collect(Collectors.joining()));
		} catch (Exception e) {
			logger.error(
					"Exception occurred parsing save associated relationships parameters ",
					e);
		}

		Gson gson = new Gson();

		RelationshipAssociation params = gson.fromJson(jb.toString(),
				RelationshipAssociation.class);

		RequestStatus requestStatus = null;

		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session
				.getAttribute("userDetails");

		JsonArray keyValuesJSON = params.getKeyValues();
		String associationId = params.getAssociationId();
		
		String[] targetObjectId = params.getTargetObjectIds();
		// check the permission based on targetObjectId[0]
		APIConstants.Module moduleName = ApplicationUtil.getObjectModuleByTypeId(params.getTargetObjectTypeId());
		String permissionId = PermissionServiceImpl.getPermissionId(Integer.parseInt(params.getTargetObjectTypeId()) , PermissionServiceUtil.OBJECT_ACTION.ASSOCIATION_EDIT, moduleName);
		boolean isaccessableTargetID = false;
		// Types that need no access check pass for every object.
		if(!ApplicationUtil.isAccessCheckObject(Integer.parseInt(params.getTargetObjectTypeId())))
			isaccessableTargetID = true;
		else
			isaccessableTargetID = ApplicationUtil.isRoleOrUserPermitted(String.valueOf(targetObjectId[0]), String.valueOf(params.getTargetObjectTypeId()), permissionId, userDetails);
		// the association edited must be one of targetObjectId[0], at either end
		if (isaccessableTargetID && associationId != null) {
			ADSAssociation association = new ADSAssociationHelper(userDetails).getADSAssociationById(associationId);
			// The association must have targetObjectIds[0] at either end, with the target type id
			// at that same end. Example: first id "7" with type "5" passes for an association
			// whose source is object 7 of type 5.
			isaccessableTargetID = (targetObjectId[0].equals(association.getTargetObjectId()) && params.getTargetObjectTypeId().equals(association.getTargetObjectTypeId()))
					|| (targetObjectId[0].equals(association.getSourceObjectId()) && params.getTargetObjectTypeId().equals(association.getSourceObjectTypeId()));
		}
		
		if (!isaccessableTargetID) {
			request.setAttribute("webResponseType", ApplicationConstants.WebResponseType.JSON.name());
			return "invalidaccess";
		}
		
		KeyValueHelper kvHelper = new KeyValueHelper(userDetails);
		if (associationId != null) {
			requestStatus = new RequestStatus<>(true);
			// The last argument is true here, whereas the save path passes false for newly created
			// associations.
			if (!keyValuesJSON.toString().equals("[]")) {
				requestStatus = kvHelper.updateOrInsertKeyValues(associationId,
						AMMObjectTypes.RELATIONSHIP_DETAILS_ID,
						keyValuesJSON.toString(), userDetails.getUserId(), true);
			}
		} else {
			requestStatus = new RequestStatus<>(false);
		}

		org.json.JSONObject jSONObject = new org.json.JSONObject();

		jSONObject.put("isRequestSuccess", requestStatus.isRequestSuccess());
		jSONObject.put("statusMessage", requestStatus.getStatusMessage());

		request.setAttribute("responseText", jSONObject.toString());
		return "responsepage";
	}

	/**
	 * Matches incoming key-value JSON to existing KeyValue records by the pair of key name and
	 * rounded order. An element is kept only if it has both "key" and "catOptionOrder" and a
	 * record matches. A kept element gets that record's "id" added. Elements without a match are
	 * dropped.
	 */
	private JsonArray getReverseKeyValueJson(List<KeyValue> reverseKeyValueList,
			JsonArray keyValuesJSON) {
		// Map for finding O(1) time complexity.
		Map<Pair<String, Integer>, KeyValue> kvMap = new HashMap<>();

		for (KeyValue reverseKeyValue : reverseKeyValueList) {
			String keyName = reverseKeyValue.getKey();
			// Rounding lets a stored order such as 2.4 match an incoming catOptionOrder of 2.
			Integer order = (int) Math.round(reverseKeyValue.getOrder());
			kvMap.put(Pair.of(keyName, order), reverseKeyValue);
		}
		JsonArray clonedKeyValues = new JsonArray();

		for (JsonElement element : keyValuesJSON) {
			JsonObject jobj = element.getAsJsonObject();
			if (jobj.has("key") && jobj.has("catOptionOrder")) {
				String key = jobj.get("key").getAsString();
				int order = jobj.get("catOptionOrder").getAsInt();
				Pair<String, Integer> elementKey = Pair.of(key, order);
				KeyValue kv = kvMap.get(elementKey);
				if (kv == null) {
					continue;
				}
				int kvId = kv.getId();
				// The JSON object is the same instance as in keyValuesJSON, so adding "id" also
				// changes the caller's array.
				jobj.addProperty("id", kvId);
				clonedKeyValues.add(jobj);
			}
		}
		return clonedKeyValues;
	}

}
