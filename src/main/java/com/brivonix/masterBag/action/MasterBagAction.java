/*
 * Handles web requests for master definitions and the key-value form components attached to them.
 * Each public method reads request parameters and hands them to a new MasterBagDao or KeyValueDao.
 * It then either stores the results as request or session attributes and returns a result name, or
 * writes JSON straight to the response and returns null. Form components are stored as JSON
 * strings on KeyValue rows, and their "list" field holds the choice entries, which are re-parsed
 * and enriched before rendering. Handlers that change definition options call
 * MastersBag.reloadMasterDefinitionTypes after a successful write.
 */
package com.brivonix.masterBag.action;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.kv.KeyValue;
import com.ads.keyvalue.KeyValueDao;
import com.quarazo.action.ErwinAction;
import com.brivonix.masterBag.dao.MasterBagDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class MasterBagAction extends ErwinAction<Object> {
	
	/**
	 * Result names that handlers return to select what is rendered next.
	 */
	private static final String LOADMASTERBAGTREE = "loadmasterbagtree";
	private static final String LOADMASTERBAGGRID = "loadmasterbaggrid";
	private static final String GETKEYVALUE = "getKeyValue";
	
	private static final String DBSCANGRIDVIEW = "dbscangridview";
	private static final String LOADDIALOGGRID = "loaddialoggrid";
	private static final String DISPLAYOPTIONS = "displayoptions";
	
	@Override
	public String checkSessionAndUser() {
		HttpSession session = request.getSession(false);
		if(session==null){
			request.setAttribute("passwordwrong", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.plsloginagin"));
			return "login";
		}
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		if(userDetails==null){
			request.setAttribute("passwordwrong", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.plsloginagin"));
			return "login";
		}
		return null;
	}

	/**
	 * Exposes the DAO's master definitions as "mdTreeList" for the tree result.
	 */
	public String loadMasterBagTree() throws Exception {
		MasterBagDao mbdao = new MasterBagDao();
		request.setAttribute("mdTreeList", mbdao.getMasterDefinitions());
		return LOADMASTERBAGTREE;
	}

	@SuppressWarnings({ "unchecked"})
	public String getMasterDefnitionsGrid() throws Exception {
		MasterBagDao mbdao = new MasterBagDao();
		String nodeid = request.getParameter("nodeid");
		request.setAttribute("mdTreeGridList", mbdao.getMasterDefinitionsGrid(nodeid));

		return LOADMASTERBAGGRID;
	}
	
	/**
	 * The response text is the integer id returned by the DAO save, passed through unchanged.
	 */
	public String saveMasterDefinition() throws Exception {
		checkSessionAndUser();
		MasterBagDao ddutildao = new MasterBagDao();
		String name = request.getParameter("name");
		String description = request.getParameter("description");
		String nodeId = request.getParameter("nodeId");
		int resultId = ddutildao.saveMasterDefinition(name, description, nodeId);

		request.setAttribute("responseText", resultId);
		return "responsepage";
	}
	/**
	 * Deletes a definition's key values first, then the definition itself. "responseText" ends up
	 * true only when the final definition delete reports success.
	 */
	public String deleteMasterDefinition() throws Exception {
		checkSessionAndUser();
		MasterBagDao masterBagDao = new MasterBagDao();
		KeyValueDao keyValueDao = new KeyValueDao();
		boolean result = false;
		String masterId = request.getParameter("masterId");
		List<KeyValue> systemKeyValuesList = null;
		if(masterId!=null) {
			// Strips square brackets, so a value sent as "[12,15]" reaches the DAO as "12,15".
			masterId = masterId.replaceAll("\\[", "").replaceAll("\\]", "");
			systemKeyValuesList = masterBagDao.retrieveKeyValues(masterId, AMMObjectTypes.MT_DEFINITION_ID);
		}
		
		// Runs only when the definition has key values. A successful bulk delete (true) is
		// inverted to false so that the next step goes on to delete the definition. A failed one
		// becomes true, which skips that step and reports false.
		if(systemKeyValuesList!=null && !systemKeyValuesList.isEmpty()) {
			String idsString = keyValueDao.getAllKeyValIdsByMaster(masterId);
			result = keyValueDao.deleteAllSelectedRows(idsString);
			result = !result;
		}
		// Example: with no key values, result stays false and the definition is deleted. If the
		// key-value delete failed, result was true and is reset to false without deleting
		// anything.
		if(!result)
			result = masterBagDao.deleteMasterDefinitions(masterId);
		else
			result = false;

		request.setAttribute("responseText", result);
		return "responsepage";

	}

	/**
	 * "responseText" is set to "true" only when the DAO reports more than zero updated rows.
	 * Otherwise no response text is set at all.
	 */
	public String updateMasterDefinition() throws Exception {
		checkSessionAndUser();
		MasterBagDao ddutildao = new MasterBagDao();
		String name = request.getParameter("name");
		String oldName = request.getParameter("oldName");
		String description = request.getParameter("description");
		String nodeId = request.getParameter("nodeId");
		int resultId  = ddutildao.updateMasterDefinition(name, oldName, description, nodeId);
		
		if(resultId>0)
			request.setAttribute("responseText", "true");
		
		return "responsepage";
	}
	
	@SuppressWarnings({ "unchecked" })
	public String getKeyValue() throws Exception {
		checkSessionAndUser();
		MasterBagDao mbdao = new MasterBagDao();
		String nodeid = request.getParameter("nodeid");
		request.setAttribute("getTableKeyValue", mbdao.retrieveKeyValueOnNodeId(nodeid, "MT_DEFINITION"));
		return GETKEYVALUE;
	}		
	
	@SuppressWarnings("unchecked")
	public String getMasterDefinitionForm() throws Exception {
		checkSessionAndUser();
		MasterBagDao mbdao = new MasterBagDao();
		String objectId = request.getParameter("objectId");
		String type = request.getParameter("type");
		List<KeyValue> dd = mbdao.retrieveKeyValueOnNodeId(objectId, "MT_DEFINITION");		
		switch (type) {
		case "PREVIEW":
		case "NEW": {
			String R = mbdao.buildJSONForm(dd,type);
			response.getWriter().write(R);
			break;
		}
		case "VIEW":
		case "EDIT": {
			String nodeid = request.getParameter("nodeid");
			List<KeyValue> masterForm = mbdao.retrieveKeyValueOnNodeId(objectId,"MT_DEFINITION");			
			List<KeyValue> formValues = mbdao.retrieveKeyValueOnNodeId(nodeid,"ADS_KEY_VALUE");
			String R = mbdao.buildJSONFormWithValues(masterForm,formValues,type);
			response.getWriter().write(R);
			break;
		}
		default:
			break;
		}
		
		return null;
	}
	
	
	@SuppressWarnings("unchecked")
	public String insertExtendedProperties() throws Exception {
		String addExtendedValues = request.getParameter("addExtendedValues");
		String objectId = request.getParameter("objectId");
		String objectTypeId = request.getParameter("objectTypeId");
		
		// Assumes an existing session holding userDetails, since the user id is read directly and
		// no session check runs first.
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");		
		String loginUser = userDetails.getUserId();
		MasterBagDao mbdao= new MasterBagDao();
		List<LinkedHashMap<String,String>> mapkeyvaluesslist= mbdao.addKeyValues(addExtendedValues);
		boolean kv = mbdao.addKeyValue(mapkeyvaluesslist,objectId,objectTypeId,loginUser);
		if (kv){
			for(LinkedHashMap<String,String> mapkeyvaluesslist1 :mapkeyvaluesslist){
				if("Combo Box".equalsIgnoreCase(mapkeyvaluesslist1.get("type")) || "List".equalsIgnoreCase(mapkeyvaluesslist1.get("type")) || "radio".equalsIgnoreCase(mapkeyvaluesslist1.get("type"))){					
					List<LinkedHashMap<String,String>>	jsonForComboKeyvalue = mbdao.buildJsonForComboKeyvalue(mapkeyvaluesslist1.get("description"));
					// Looks up the id of the row saved above by key name, objectId and
					// objectTypeId. This depends on the first addKeyValue having stored it. That
					// id becomes the object id of the option rows.
					int kv_id = mbdao.getKvIdOnkeyNameObjectIdObjecttypeId(mapkeyvaluesslist1.get("key"),objectId,objectTypeId);
					// Entries whose description yields no options add no child rows.
					if(jsonForComboKeyvalue.size() >0 ){
						mbdao.addKeyValue(jsonForComboKeyvalue, kv_id+"", AMMObjectTypes.ADS_KEY_VALUE_ID,loginUser);
					}
				}
			}
		}
		if(kv){
			request.setAttribute("responseText", "true");
		}else{
			request.setAttribute("responseText", "false");
		}
		return "responsepage";
	}
	/**
	 * Same parse-and-save step as insertExtendedProperties, but without creating option child
	 * rows. It also assumes a session with userDetails.
	 */
	public String insertDynamicFormValues() throws Exception {		
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");		
		String loginUser = userDetails.getUserId();		
		String addExtendedValues = request.getParameter("addExtendedValues");
		String objectId = request.getParameter("objectId");
		String objectTypeId = request.getParameter("objectTypeId");

		MasterBagDao mbdao= new MasterBagDao();
		List<LinkedHashMap<String,String>> mapkeyvaluesslist= mbdao.addKeyValues(addExtendedValues);
		boolean kv = mbdao.addKeyValue(mapkeyvaluesslist,objectId,objectTypeId,loginUser);
		if(kv){
			request.setAttribute("responseText", "true");
		}else{
			request.setAttribute("responseText", "false");
		}
		return "responsepage";
	}

	/**
	 * Saves the submitted "formData" for node "nodeid" against definition "objectId", recording
	 * the logged-in user. The boolean outcome is returned as the response text.
	 */
	public String saveMasterForm() throws Exception {
		checkSessionAndUser();
		MasterBagDao ddutildao = new MasterBagDao();		
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");		
		String loginUser = userDetails.getUserId();
		String objectId = request.getParameter("objectId");		
		String nodeid = request.getParameter("nodeid");		
		String formData = request.getParameter("formData");
		boolean result = ddutildao.saveMasterForm(objectId, nodeid, formData, loginUser);

		request.setAttribute("responseText", result);
		return "responsepage";
	}
	/**
	 * Stores the DAO's option metadata in the session under "DB_SCAN_OUTPUT", not in the request.
	 * This replaces whatever the last call of this method or getMDMultipleOptions left there.
	 */
	public String getMasterDefinitionOptions() throws Exception {
		HttpSession session = request.getSession(false);
		checkSessionAndUser();
		MasterBagDao mbdao = new MasterBagDao();	
		String objectId = request.getParameter("objectId");		
		String nodeid = request.getParameter("nodeid");	
		HashMap<String, Object> hmMetaData = mbdao.getMDSingleOptions(objectId, nodeid);
        session.setAttribute("DB_SCAN_OUTPUT", hmMetaData);
		return DBSCANGRIDVIEW;
	}
	/**
	 * Multi-object counterpart of getMasterDefinitionOptions. It writes to the same session key,
	 * so the two methods share that slot.
	 */
	public String getMDMultipleOptions() throws Exception {
		HttpSession session = request.getSession(false);
		checkSessionAndUser();
		MasterBagDao mbdao = new MasterBagDao();	
		String formId = request.getParameter("formId");
		String formType = request.getParameter("formType");
		String objectIds = request.getParameter("objectIds");
		String objectType = request.getParameter("objectType");
		HashMap<String, Object> hmMetaData = mbdao.getMDMultipleOptions(formId,formType,objectIds,objectType);
        session.setAttribute("DB_SCAN_OUTPUT", hmMetaData);
		return DBSCANGRIDVIEW;
	}
	
	@SuppressWarnings("unchecked")
	public String loadDialogOptions() throws Exception {
		checkSessionAndUser();
		MasterBagDao mbdao = new MasterBagDao();
		String objectId = request.getParameter("objectId");		
		String objectTypeId = request.getParameter("objectTypeId");		
		
		
		JSONArray jsArray = new JSONArray();
		JSONParser jsonParser = new JSONParser();
		ObjectMapper objectMapper = new ObjectMapper();
		String kvObjStr;
		JSONObject kvJSon = new JSONObject();
		List<KeyValue> retrieveKeyValueOnNodeId = mbdao.retrieveKeyValue(objectId, objectTypeId);
		for (KeyValue skvo : retrieveKeyValueOnNodeId) {
			JSONObject jSONObject = (JSONObject) jsonParser.parse(skvo.getComponent());
			String compList = (String) jSONObject.get("list");
			if(compList != null && !compList.isEmpty()){
				JSONArray listJSONArray = new JSONArray(compList);
				  for(int i=0;i<listJSONArray.length();i++){
					  // Example: a list '[{"text":"Red"}]' under row 9 becomes
					  // '[{"text":"Red","id":"42"}]' if the lookup for "Red" under 9 returns 42.
					  int kv_id = mbdao.getKvIdOnkeyNameObjectIdObjecttypeId((String)listJSONArray.getJSONObject(i).get("text"),skvo.getId()+"", AMMObjectTypes.ADS_KEY_VALUE_ID);
					  listJSONArray.getJSONObject(i).put("id", kv_id+"");
				  }
				  jSONObject.put("list", listJSONArray.toString());
				  // Writing the updated list back onto the bean makes the enriched list part of
				  // the serialized output below.
				  skvo.setComponent(jSONObject.toJSONString());
			}								
			// The bean is serialized with Jackson and parsed back into a JSONObject so it can be
			// placed in the org.json array.
			kvObjStr = objectMapper.writeValueAsString(skvo);			
			kvJSon = (JSONObject) jsonParser.parse(kvObjStr);
			jsArray.put(kvJSon);
		}		
	
		response.getWriter().write(jsArray.toString());
		return null;
	}
	/**
	 * Builds the component list for rendering a form. Each component gets its row id as
	 * "keyvalueId", and choice types have their "list" string expanded into a list of JSON
	 * objects.
	 */
	public String displayOptionsById() throws Exception  {	
		//display master or responsive forms object values
		checkSessionAndUser();
		MasterBagDao mbdao= new MasterBagDao();		
		String formId = request.getParameter("formId");		
		String formTypeId = request.getParameter("formTypeId");	
		List<JSONObject> compList = new ArrayList<JSONObject>() ;
		JSONObject jSONObject;
		org.json.JSONObject jsonObject2;
		JSONArray jsonArrayData;
		org.json.JSONObject jSONObject2 ;
		JSONParser jsonParser;
		List<org.json.JSONObject> jSONObjects;
		String jsonString;
		List<String> formProps = new ArrayList<String>();	
		List<KeyValue> retrieveKeyValueOnNodeId = mbdao.retrieveKeyValue(formId, formTypeId);
		jsonParser = new JSONParser();
		for (KeyValue temp : retrieveKeyValueOnNodeId) {
			jSONObject = (JSONObject) jsonParser.parse(temp.getComponent());
			jSONObject.put("keyvalueId", temp.getId());
			// Type matching here is exact and case-sensitive: "List", "Combo Box" and "Radio".
			if(jSONObject.get("type").equals("List")||jSONObject.get("type").equals("Combo Box")||jSONObject.get("type").equals("Radio")){
				jsonString = (String) jSONObject.get("list");
				// A missing or empty list is treated as "[]", which yields an empty list.
				if(jsonString==null || jsonString.equals("") )
					jsonString="[]";
				jSONObjects = new ArrayList<org.json.JSONObject>();
				jsonArrayData = new JSONArray(jsonString);
				for(int i=0;i<jsonArrayData.length();i++){
					 // Each list element is cast to a JSON object, so a non-object element throws
					 // ClassCastException.
					 jsonObject2 =(org.json.JSONObject)jsonArrayData.get(i);					
					jSONObject2 = jsonObject2;
					jSONObjects.add(jSONObject2);
				}
				jSONObject.put("list", jSONObjects);
			}
			compList.add(jSONObject);
		}
		// Key and value styles come only from the first row. With no rows, formProps stays empty.
		if(retrieveKeyValueOnNodeId!=null && retrieveKeyValueOnNodeId.size()>0){
				KeyValue temp = retrieveKeyValueOnNodeId.get( 0);
					formProps.add(temp.getKeyStyle());
					formProps.add(temp.getValueStyle());
		}
		request.setAttribute("mode", request.getParameter("mode"));	
		request.setAttribute("catDialog", compList);	
		request.setAttribute("formProps", formProps);	
		return DISPLAYOPTIONS;
	}
	
	@SuppressWarnings("unchecked")
	public String displayOptionsWithValues() throws Exception {		
		//display responsive forms view or edit mode		
		checkSessionAndUser();
		MasterBagDao mbdao= new MasterBagDao();
		String objectId = request.getParameter("objectId");		
		String objectTypeId = request.getParameter("objectTypeId");	
		String formTypeId = request.getParameter("formTypeId");	
		String formId = request.getParameter("formId");	
		List<JSONObject> compList = new ArrayList<JSONObject>() ;
		JSONObject jSONObject;
		org.json.JSONObject jsonObject2;
		JSONArray jsonArrayData;
		org.json.JSONObject jSONObject2 ;
		JSONParser jsonParser;
		List<org.json.JSONObject> jSONObjects;
		String jsonString;
		List<String> formProps = new ArrayList<String>();	
		List<KeyValue> retrieveKeyValueOnNodeId = mbdao.retrieveKeyValue(formId, formTypeId);
		List<KeyValue> formValues = mbdao.retrieveKeyValue(objectId, objectTypeId);
		jsonParser = new JSONParser();
		for (KeyValue temp : retrieveKeyValueOnNodeId) {
			jSONObject = (JSONObject) jsonParser.parse(temp.getComponent());
			for (KeyValue fromValue1 : formValues) {
				// A stored value belongs to a component when its key, parsed as an integer, equals
				// the component row's id. A non-numeric key throws NumberFormatException. Example:
				// component row 7 matches a value whose key is "7".
				if(temp.getId() == Integer.parseInt(fromValue1.getKey())) {
					// In EDIT mode, components that already have a stored value are disabled.
					if("EDIT".equalsIgnoreCase(request.getParameter("mode"))) {
						jSONObject.put("enabled", false);
						temp.setComponent(jSONObject.toString());
					}
					// The stored value replaces "defaultValue" only if the component already has
					// that field and the stored value is not null. "formValuesId" records which
					// value row supplied it.
					if(jSONObject.containsKey("defaultValue") && fromValue1.getValue()!=null) {
						jSONObject.put("defaultValue", fromValue1.getValue());
						jSONObject.put("formValuesId", fromValue1.getId());
						temp.setComponent(jSONObject.toString());
					}
				}
			}
			if(jSONObject.get("type").equals("List")||jSONObject.get("type").equals("Combo Box")||jSONObject.get("type").equals("Radio")){
				jsonString = (String) jSONObject.get("list");
				if(jsonString==null || jsonString.equals("") )
					jsonString="[]";
				jSONObjects = new ArrayList<org.json.JSONObject>();
				jsonArrayData = new JSONArray(jsonString);
				for(int i=0;i<jsonArrayData.length();i++){
					 jsonObject2 =(org.json.JSONObject)jsonArrayData.get(i);					
					jSONObject2 = jsonObject2;
					jSONObjects.add(jSONObject2);
				}
				jSONObject.put("list", jSONObjects);
			}
			// The row id is attached after the list conversion, so it is present on every
			// component whatever its type.
			jSONObject.put("keyvalueId", temp.getId());
			compList.add(jSONObject);
		}
		if(retrieveKeyValueOnNodeId!=null && retrieveKeyValueOnNodeId.size()>0){
				KeyValue temp = retrieveKeyValueOnNodeId.get( 0);
					formProps.add(temp.getKeyStyle());
					formProps.add(temp.getValueStyle());
		}
		request.setAttribute("mode", request.getParameter("mode"));	
		request.setAttribute("catDialog", compList);	
		request.setAttribute("formProps", formProps);	
		// objectId is passed on so that the rendered form can refer back to the object whose
		// values it shows.
		request.setAttribute("objectId", objectId);	
		return DISPLAYOPTIONS;
	}
	/**
	 * Collects the ids of rows that depend on option "kvId" from two DAO queries and appends kvId
	 * itself. It deletes them all in one call and reloads the shared master definition types only
	 * on success.
	 */
	public String deleteOption() throws Exception {
		checkSessionAndUser();
		KeyValueDao del = new KeyValueDao();
		String kvId = request.getParameter("kvId");
		String kvIDs = del.getOptionsAndValsKVIDs(kvId);
		kvIDs += del.getListTypeOptionValsIDs(kvId);
		kvIDs += kvId;
		boolean result = del.deleteAllSelectedRows(kvIDs);
		if(result) {
			request.setAttribute("responseText", "Option deleted successfully");
			MastersBag.reloadMasterDefinitionTypes();
		} else
			request.setAttribute("responseText", "Option deletion failed");
		return "responsepage";
	}
	/**
	 * Answers "true" when the form has at least one key-value row and "false" when it has none. No
	 * session check is made.
	 */
	public String isMasterOptionsAvailable() throws Exception {
		MasterBagDao mbdao= new MasterBagDao();
		String formId = request.getParameter("formId");		
		String formTypeId = request.getParameter("formTypeId");
		List<KeyValue> retrieveKeyValueOnNodeId = mbdao.retrieveKeyValue(formId, formTypeId);
		if (retrieveKeyValueOnNodeId.isEmpty()) {
			request.setAttribute("responseText","false");
		} else {
			request.setAttribute("responseText","true");
		}
		return "responsepage";
	}
	
	
	
	@SuppressWarnings("unchecked")
	public String deleteMDValues() throws Exception {
		checkSessionAndUser();
		MasterBagDao mbdao = new MasterBagDao();
		KeyValueDao del = new KeyValueDao();
		String nodeId = request.getParameter("nodeId");
		String kvIDs = null;
		if(nodeId != null){
			nodeId = nodeId.replaceAll("\\[", "").replaceAll("\\]", "");
			kvIDs = mbdao.getListKvIdsOnObjectIdObjectType(nodeId, "MT_DEFINITION_VALUE");
		}
		boolean result = del.deleteAllSelectedRows(kvIDs);
		if(result) {
			// The response joins the boolean and a message with a backtick, for example
			// "true`Option Deleted Successfully", so both travel in one text.
			request.setAttribute("responseText",result+"`"+"Option Deleted Successfully");
		} else
			request.setAttribute("responseText",result+"`"+"Delete Option UnSuccessfull");

		return "responsepage";
	}	
	
	
	@SuppressWarnings({ "unchecked", "unused" })
	public String saveKeyValuePairs() throws Exception {
		checkSessionAndUser();
		HttpSession session = request.getSession(false);
		UserDetails userDetails  = (UserDetails) session.getAttribute("userDetails");	
		KeyValueDao del = new KeyValueDao();		
		String keyValJSON = (String) request.getParameter("keyValJSON");
		JSONArray jsonArray = new JSONArray(keyValJSON);	
		RequestStatus requestStatus = del.insertBGMKeyValues(jsonArray, userDetails.getUserId());
		
		if(requestStatus.isRequestSuccess()) {
			MastersBag.reloadMasterDefinitionTypes();
			request.setAttribute("responseText","Option saved successfully");
		}else
			request.setAttribute("responseText","Failed to save");

		return "responsepage";
	}
	
	/**
	 * Writes, as JSON, the child objects of the given object type from the AMM_OBJECT_TYPES master
	 * list. The writer is closed by try-with-resources once the JSON is printed.
	 */
	public String getAllChildObjects() throws Exception {
		checkSessionAndUser();
		String objectTypeId = request.getParameter("objectTypeId");
        MastersBag.MasterTypes masterTypes = MastersBag.MasterTypes.AMM_OBJECT_TYPES;
        try(PrintWriter printWriterObj = response.getWriter()){
            response.setContentType("application/json");
            printWriterObj.print(new ObjectMapper().writeValueAsString(new MasterBagDao().getAllChildObjects(masterTypes, objectTypeId)));
        }
	    return null;
	}
	
	/**
	 * Writes the DAO's object types as JSON. No session check is made before responding.
	 */
	public String getAMMObjectTypes() throws Exception {
        try(PrintWriter printWriterObj = response.getWriter()){
            response.setContentType("application/json");
            printWriterObj.print(new ObjectMapper().writeValueAsString(new MasterBagDao().getAMMObjectTypes()));
        }
	    return null;
	}
	
}
