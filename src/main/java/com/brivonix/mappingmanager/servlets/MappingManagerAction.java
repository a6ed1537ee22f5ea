/*
 * Exposes mapping, codeset-map, transformation and preference operations as web actions that read
 * request parameters, call MappingManager or the helper and DAO classes, and hand the result back
 * to the client. Results leave in one of two ways: most methods store a value in the
 * "responseText" request attribute and return the view name "responsepage", while the JSON and
 * script methods write straight to the response writer and usually return null. Many methods take
 * the user id from the "userDetails" object in an existing session, so they expect a session that
 * already holds it; some take a user id from a parameter instead. The metadata tree methods share
 * one node-id format whose colon-separated parts carry the system id and environment name. No
 * state is held between calls apart from the session's UserDetails, which setXSDViewType changes
 * and getMetadataTreeNodes reads.
 */
package com.brivonix.mappingmanager.servlets;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.keyvalue.helper.KeyValueHelper;
import com.quarazo.action.ErwinAction;
import com.quarazo.lineage.MappingLineageSync;
import com.quarazo.util.TextUtil;
import com.brivonix.mappingmanager.dao.TransformationDao;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.util.MappingManager;
import com.brivonix.mappingmanager.vo.TransformationVo;
import com.brivonix.resourcemanager.servlets.PermissionServiceImpl;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.dao.SystemDetailsDao;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.LanguageUtil;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;

/**
 * Uses the request and response objects inherited from ErwinAction; each public String method is
 * one action, and a new MappingManager is built per call rather than kept in a field.
 */
public class MappingManagerAction extends ErwinAction<Object>{

	private static final String SUCCESS = "success";
	private final static Logger logger = LogManager.getLogger(MappingManagerAction.class);

	/**
	 * Builds the children of one node in the metadata tree as JSON. Non-schema databases and node
	 * types other than environment, archive environment or schema are passed to MappingManager.
	 * Environment nodes list their schemas, and schema nodes list their tables, through
	 * SystemEnvironmentHelper. The session must exist and hold "userDetails", and nodeId must have
	 * at least three colon-separated parts.
	 */
	public String getMetadataTreeNodes() throws Exception {
		response.setContentType("application/json");
		response.setCharacterEncoding("UTF-8");
		String nodeId=request.getParameter("nodeId"); 
		String type=request.getParameter("type");
		String envType = request.getParameter("envType");
		String configTree = request.getParameter("configTree");
		String environmentId = request.getParameter("environmentId");
		String databaseType = request.getParameter("databaseType");
		String schemaName = request.getParameter("schemaName");
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String dataView = request.getParameter("dataview");
		// An empty tableId is turned into null, so callers see one value for both "sent empty" and
		// "not sent".
		String tableId = ("".equalsIgnoreCase(request.getParameter("tableId")))?null:request.getParameter("tableId");
		// With no dataview parameter the user's stored choice decides; otherwise every value
		// except "ENTITY" means hierarchical, so "ENTITY" gives false and any other text gives
		// true.
		boolean hierarchicalView  = dataView == null ? userDetails.isMetadataHierarchicalView() : (!dataView.equals("ENTITY"));
		JSONObject paramsObj = new JSONObject();
		JSONArray intoJson=new JSONArray();
		// For a nodeId of "5:a:PROD", nodes[0] is "5" (the system id) and nodes[2] is "PROD" (the
		// environment name); the middle part is not read here.
		String nodes[]=nodeId.split(":");
		paramsObj.put("environmentId", environmentId);
		paramsObj.put("configTree", configTree);
		paramsObj.put("configTree", configTree);
		paramsObj.put("systemId",nodes[0]);
		paramsObj.put("sysEnvName", nodes[2]);
		paramsObj.put("hierarchicalView", hierarchicalView);
		paramsObj.put("loginUser", userDetails.getUserId());
		MappingManager dwrManager = new MappingManager();
		SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
		// The database type string is mapped to a schema type; NONE sends every node type to the
		// MappingManager branch below.
		TablesVo.DataBaseSchemaType schemaDatabaseType = TablesVo.DataBaseSchemaType.getDataBaseSchemaType(databaseType);
		// The MappingManager branch is taken when the database has no schema type, or when the
		// node type is not one of ENVIRONMENT, ARCHIVEENVIRONMENT or SCHEMA (checked without
		// case); the later branches therefore only see schema-capable databases.
		if(schemaDatabaseType.equals(TablesVo.DataBaseSchemaType.NONE) || (!"ENVIRONMENT".equalsIgnoreCase(type) && !"ARCHIVEENVIRONMENT".equalsIgnoreCase(type) && !"SCHEMA".equalsIgnoreCase(type))){
			// Only "y" or "Y" selects the configuration tree variant; any other value, including
			// null, uses the plain tree.
			if("y".equalsIgnoreCase(configTree)){
				// Appending an empty string turns the returned value into text, so a null result
				// is written as "null".
				response.getWriter().write(dwrManager.getMetadataTreeNodesByConfiguration(nodeId, type,userDetails.getUserId(), envType, hierarchicalView, tableId,databaseType)+"");
			}
			else{
				response.getWriter().write(dwrManager.getMetadataTreeNodes(nodeId, type,userDetails.getUserId(), envType, hierarchicalView, tableId, databaseType)+"");
			}
			response.getWriter().close();
		} else if("ENVIRONMENT".equalsIgnoreCase(type)||"ARCHIVEENVIRONMENT".equalsIgnoreCase(type)){
			List schemasList =  systemEnvironmentHelper.loadSchemas(paramsObj);
			// The response array starts with the parent nodeId, and each later element is a row
			// serialised to a JSON string rather than a nested object, so the client must parse
			// the elements itself.
			intoJson.put(nodeId);
			schemasList.forEach(schema -> {
				JSONObject schemaRow = new JSONObject();
				// A JSONException on one schema is logged and that row is still added with
				// whatever fields were set before the failure.
				try {
					schemaRow.put("ENTITY",schema);
					schemaRow.put("TYPE","SCHEMA");
					schemaRow.put("SCE_ID",environmentId);
					schemaRow.put("DATABASETYPE",databaseType);
				} catch (JSONException ex) {
					logger.error("Exception Occured ", ex);
				}
				intoJson.put(schemaRow.toString());
			});
			// The extra "Archive" node is added only under an active ENVIRONMENT, not under an
			// ARCHIVEENVIRONMENT, and only when the system and environment have at least one
			// "Passive" environment.
			if("ENVIRONMENT".equalsIgnoreCase(type)){
				SystemDetailsDao systemdetailsdao = new SystemDetailsDao();
				List systemArchiveEnvs = systemdetailsdao.getSystemEnvs(nodes[0],nodes[2], "Passive");
				if(!systemArchiveEnvs.isEmpty()){
					JSONObject rows = new JSONObject();
					rows.put("ENTITY","Archive");
					rows.put("TYPE", "ARCHIVE");
					rows.put("ID",nodeId);
					intoJson.put(rows.toString());
				}
			}
			response.getWriter().write(intoJson+"");
			response.getWriter().close();
		} else if("SCHEMA".equalsIgnoreCase(type)) {
			// The schema name is added to the shared parameters only for this branch, because
			// getSchemaTables needs it to choose the tables.
			paramsObj.put("schemaName",schemaName);
			intoJson.put(nodeId);
			List<TablesVo> schemaTableList =  systemEnvironmentHelper.getSchemaTables(paramsObj);
			schemaTableList.forEach(table -> {
				try {
					JSONObject row = new JSONObject();
					row.put("ENTITY", table.getTableName());
					// The row type is "SCHEMA" joined with the table's own type, so the client can
					// tell schema tables apart from other node types.
					row.put("TYPE", "SCHEMA" + table.getType());
					row.put("STM_ID", table.getStmId());
					row.put("DECLARATION_PATH", table.getDeclarationPath());
					// ENVNODEID drops the last colon-separated segment: a nodeId of
					// "5:a:PROD:SALES" gives "5:a:PROD", the id of the environment node above.
					row.put("ENVNODEID", nodeId.substring(0,nodeId.lastIndexOf(":")));
					row.put("BUSINESS_ENTITY_TYPE", table.getBusinessEntityType());
					// The business entity type is sent twice, once as is and once passed through
					// ApplicationUtil.encodeStringUsingURLEncoder, so the client can use either
					// form.
					row.put("ENCODED_BUSINESS_ENTITY_TYPE", ApplicationUtil.encodeStringUsingURLEncoder(table.getBusinessEntityType()));
					row.put("FULLY_QUALIFIED_TABLENAME", table.getFullyQualifiedTableName());
					intoJson.put(row.toString());
				} catch (JSONException ex) {
					logger.error("Exception Occured ", ex);
				}
			});
			response.getWriter().write(intoJson+"");
			response.getWriter().close();
		}
		// Returns null rather than a view name because the JSON has already been written and the
		// writer closed.
		return null;
	}
	
	/**
	 * Lists the children of a tree node according to the trimmed userdata value: environments give
	 * their schemas, and schemas are passed to MappingManager. Any other value writes nothing.
	 * userdata must be present, because it is trimmed without a null check.
	 */
	public String getChildrenForTreeNode() throws Exception {		
		response.setContentType("application/json");
		response.setCharacterEncoding("UTF-8");
		String nodeId=request.getParameter("nodeId"); 
		String userdata=request.getParameter("userdata");
		String environmentId = request.getParameter("environmentId");
		HttpSession session = request.getSession(false);		
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId =userDetails.getUserId();
		JSONArray intoJson=new JSONArray();
		JSONObject paramsObj = new JSONObject();		
		paramsObj.put("environmentId", environmentId);
		MappingManager dwrManager = new MappingManager();
		SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
		if("ENVIRONMENT".equalsIgnoreCase(userdata.trim())){
			List schemasList =  systemEnvironmentHelper.loadSchemas(paramsObj);
			intoJson.put(nodeId);
			schemasList.forEach(schema -> {
				// Each schema name gets a "$SCHEMA" suffix so the client can tell its type, for
				// example "SALES" becomes "SALES$SCHEMA".
				intoJson.put(schema+"$SCHEMA");
			});
			response.getWriter().write(intoJson+"");
			response.getWriter().close();
		} else if("SCHEMA".equalsIgnoreCase(userdata.trim())){
			response.getWriter().write(dwrManager.getChildrenForTreeNode(nodeId, userId)+"");
			response.getWriter().close();
		}
		return null;
	}

	/**
	 * Technical properties for the given source ids go into responseText; isGrid is true only for
	 * "true" in any case, and the parameter must be present because equalsIgnoreCase is called on
	 * it directly.
	 */
	public String getTechProp() throws Exception {
		String columNames=request.getParameter("sourceId");
		boolean isGrid=request.getParameter("isGrid").equalsIgnoreCase("true");
		MappingManager dwrManager = new MappingManager();
		request.setAttribute("responseText", dwrManager.getTechProp(columNames,isGrid));
		return "responsepage";
	}
	
	/**
	 * Same lookup as getTechProp, but the JSON text is written straight to the response instead of
	 * going through the response view.
	 */
	public String getTechPropAsJsonObj() throws Exception {
		response.setContentType("application/json");
		response.setCharacterEncoding("UTF-8");
		String columNames=request.getParameter("sourceId");
		boolean isGrid=request.getParameter("isGrid").equalsIgnoreCase("true");
		MappingManager dwrManager = new MappingManager();
		response.getWriter().write(dwrManager.getTechPropAsJsonObj(columNames,isGrid));
		response.getWriter().close();
		return null;
	}
	
	/**
	 * Passes the raw transValues text and the session user to MappingManager, which does the
	 * parsing and saving.
	 */
	public String addTransformation() throws Exception {
		String transValues=request.getParameter("transValues");
		HttpSession session = request.getSession(false);		
		String userId  =  ((UserDetails) session.getAttribute(
				"userDetails")).getUserId();
		MappingManager dwrManager = new MappingManager();
		request.setAttribute("responseText", dwrManager.addTransformation(transValues,userId));
		return "responsepage";
	}
	
	/**
	 * Runs only when a session with "userDetails" exists; otherwise it returns null and sets no
	 * responseText. The user whose preference is saved comes from the loginUser parameter, not
	 * from the session.
	 */
	public String setColPreference() throws Exception {
		HttpSession session = request.getSession(false);
		if (session != null && session.getAttribute("userDetails") != null) {
			// Splitting "a,b,c" gives three column values; String.split drops trailing empty
			// strings, so "a,b," still gives two.
			String[] colValues=request.getParameter("colValues").split(",");
			String loginUser = request.getParameter("loginUser");
			List<String> colValueList = new ArrayList<String>();
			for (String colValue : colValues) {
				colValueList.add(colValue);
			}
			MappingManager dwrManager = new MappingManager();
			request.setAttribute("responseText", dwrManager.setColPreference(colValueList,loginUser));
			return "responsepage";
		} else {
			return null;	
		}
	}
	/**
	 * Reads the column preference for the user named in the parameter through MappingManager's
	 * static method.
	 */
	public String getColPreference() throws Exception {
		String loginUser = request.getParameter("loginUser");
		request.setAttribute("responseText", MappingManager.getColPreference(loginUser));
		return "responsepage";
	}
	/**
	 * Reloads the language properties from the servlet context. If reloadPermissions is "TRUE" in
	 * any case, it also reloads permissions. getSession() here creates a session if none exists.
	 */
	public String loadLangProperties() throws Exception {
		LanguageUtil.loadProperties(request.getSession().getServletContext());
		String reloadPermissions = request.getParameter("reloadPermissions");
		if(!StringUtils.isEmpty(reloadPermissions) && reloadPermissions.equalsIgnoreCase("TRUE")){
			// Permissions reload on a separate thread, so the response does not wait for it, and a
			// failure there is only logged at debug level.
			Thread thread = new Thread(new Runnable() {
				public void run() {
					try {
						PermissionServiceImpl.loadPermissions();
					} catch (Exception e) {
						logger.debug("Exception Occured ", e);
					}
				}
			});
			thread.start();
		}
		// Reports true once the language properties have loaded, whether or not a permission
		// reload was started or later fails.
		request.setAttribute("responseText", true);
		return "responsepage";
	}
	
	/**
	 * Deletes one mapping of a project and returns MappingManager's result as responseText.
	 */
	public String deleteMap() throws Exception {
		String projectId = request.getParameter("projectId");
		String mappingId = request.getParameter("mappingId");
		MappingManager dwrManager = new MappingManager();
		request.setAttribute("responseText", dwrManager.deleteMap(projectId, mappingId));
		return "responsepage";
	}
	
	/**
	 * Handles both the mapping specification insert and the mapping specification update.
	 */
	public String addMappingSpecificationsJSON() throws Exception {
		// This helper has no user attached and is used for the plain key-value update and the save
		// notification; the grid update below builds its own helper with the user.
		MappingHelper mappingHelper = new MappingHelper();
		String insertedMapStatus = "";
		String insertedMapSeqIds = "";
		String updatedMapStatus = "";
		String updatedMapSeqIds = "";
		String mapGridValues=request.getParameter("mapGridValues");
		String mapKeyValueArray = request.getParameter("mapKeyValueArray");
		String mapDeleteNodeKeyValueArray = request.getParameter("mapDeleteNodeKeyValueArray");
		String mapUpdateNodeKeyValueArray = request.getParameter("mapUpdateNodeKeyValueArray");
		List<String> mapGridValueslist = new ArrayList<>();
		// The grid text is converted to bytes and back through TextUtil before parsing, so the
		// JSON parser sees the text in the form TextUtil produces.
		byte[] mapGridValueBytes = TextUtil.convertToBytes(mapGridValues);
		mapGridValues = TextUtil.convertToString(mapGridValueBytes);
		// The client sends comma-separated JSON values without brackets, so they are wrapped into
		// an array. For example, "\"r1\",\"r2\"" becomes ["r1","r2"] and gives a list of two
		// strings; an empty parameter gives "[]" and an empty list.
		String mapGridValuesJson = "["+mapGridValues+"]";
		JSONArray mapGridValuesJsonArray = new JSONArray(mapGridValuesJson);
		for(int i=0;i<mapGridValuesJsonArray.length();i++) {
			mapGridValueslist.add(mapGridValuesJsonArray.getString(i));
		}
		// New rows take the same convert, wrap and parse path as the existing rows, into a
		// separate list.
		String mapGridValuesNew = request.getParameter("mapGridValuesNew");
		List<String> mapGridValuesNewlist = new ArrayList<>();
		mapGridValueBytes = TextUtil.convertToBytes(mapGridValuesNew);
		mapGridValuesNew = TextUtil.convertToString(mapGridValueBytes);
		String mapGridValuesNewJson = "["+mapGridValuesNew+"]";
		JSONArray mapGridValuesNewJsonArray = new JSONArray(mapGridValuesNewJson);
		for(int i=0;i<mapGridValuesNewJsonArray.length();i++) {
			mapGridValuesNewlist.add(mapGridValuesNewJsonArray.getString(i));
		}
		MappingManager dwrManager = new MappingManager();
		String mapId = request.getParameter("mapId");
		String isCommentsOnSaveMap = "";
		String isMailOnSaveMap  = request.getParameter("isMailOnSaveMap");
		String shareLinkUrl  = request.getParameter("shareLink");
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute(
				"userDetails");
		// The result has the form "insertPart~updatePart", each part being "status:seqIds", and it
		// is parsed below.
		String result = dwrManager.addMappingSpecificationsJSON(mapGridValueslist, mapGridValuesNewlist, userDetails);
		SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper(userDetails);
		// Node key values are added first, then updated, then deleted, all for the same mapId.
		systemEnvironmentHelper.addMapNodeKeyValues(mapKeyValueArray, mapId);
		// The grid update is used only when isUpdateFromGrid is exactly "true"; both update paths
		// skip a null value, "{}" and "undefined".
		if(mapUpdateNodeKeyValueArray != null && !mapUpdateNodeKeyValueArray.equals("{}") && "true".equals(request.getParameter("isUpdateFromGrid")) && !mapUpdateNodeKeyValueArray.equals("undefined")){
			MappingHelper mappingHelperVo = new MappingHelper(userDetails);
			mappingHelperVo.updateNodeKeyValuesOnMapFromGrid(mapId, mapUpdateNodeKeyValueArray);
			
		}else if(mapUpdateNodeKeyValueArray != null && !mapUpdateNodeKeyValueArray.equals("{}") && !mapUpdateNodeKeyValueArray.equals("undefined")){
			mappingHelper.updateNodeKeyValuesOnMap(mapId, mapUpdateNodeKeyValueArray, null, false);
		}
		// Deletion is skipped for null or "{}" in any case; "undefined" is not excluded here,
		// unlike the update checks.
		if (mapDeleteNodeKeyValueArray != null && !mapDeleteNodeKeyValueArray.equalsIgnoreCase("{}")) {
			new KeyValueHelper().deleteNodeKeyValuesOnMap(mapDeleteNodeKeyValueArray, AMMObjectTypes.MM_MAPPING_ID, mapId);
		}
		// For "true:101,102~false:" the insert status becomes "true" with ids "101,102", while
		// "false:" splits to one part only, so the update status stays empty. A result such as
		// "true:1~" splits to a single element because trailing empties are dropped, so the whole
		// string goes to responseText.
		String[] splitStringArray = result.split("~");
		if(splitStringArray.length>1){
			String insertedMapValues = splitStringArray[0];
			String updatedMapValues = splitStringArray[1];
			if(insertedMapValues.contains(":")){
				String[] insertedMapParts = insertedMapValues.split(":");
				if(insertedMapParts.length>1){
					insertedMapStatus = insertedMapParts[0];
					insertedMapSeqIds = insertedMapParts[1];
					request.setAttribute("responseText", insertedMapStatus);
				}
			}
			if(updatedMapValues.contains(":")){
				String[] updatedMapParts = updatedMapValues.split(":");
				if(updatedMapParts.length>1){
					updatedMapStatus = updatedMapParts[0];
					updatedMapSeqIds = updatedMapParts[1];
					// When both parts parse, the update status overwrites the insert status, so
					// responseText reflects the update.
					request.setAttribute("responseText", updatedMapStatus);
				}
			}
		}else{
			request.setAttribute("responseText", result);
		}
		// Follow-up work runs only when at least one part reported "true". Mail goes out only if
		// isMailOnSaveMap is "true", and the comments flag is always passed as an empty string.
		// The lineage sync runs after any successful save.
		if(insertedMapStatus.equalsIgnoreCase("true") || updatedMapStatus.equalsIgnoreCase("true")){
			if("true".equalsIgnoreCase(isMailOnSaveMap) ){
				mappingHelper.notifyProjectUsersForSaveMap(mapId, "0", "savemap", isCommentsOnSaveMap,insertedMapSeqIds,updatedMapSeqIds,shareLinkUrl);
			}
			MappingLineageSync.syncLineage(0,null);
		}
		return "responsepage";
	}
	
	/**
	 * Updates the status flag of one mapping; it sets no responseText, so the view gets nothing
	 * from this call.
	 */
	public String upDateStatusFlag() throws Exception {
		String projectId = request.getParameter("projectId");
		String mapId = request.getParameter("mapId");
		MappingManager dwrManager = new MappingManager();
		dwrManager.upDateStatusFlag(projectId, mapId);
		return "responsepage";
	}
	
	/**
	 * Takes a comma-separated list of map sequence ids and passes it, with the raw checkAll value,
	 * to MappingManager.
	 */
	public String checkStatusFlag() throws Exception {
		String mapSequenceId=request.getParameter("mapSequenceId");
		String mapSequenceIdArray[]=mapSequenceId.split(",");
		List mapSequenceIdList = new ArrayList<>();		
		for(String currTransName:mapSequenceIdArray){
			mapSequenceIdList.add(currTransName);
		}		
		String CheckAll = request.getParameter("checkAll");
		MappingManager dwrManager = new MappingManager();
		dwrManager.checkStatusFlag(mapSequenceIdList,CheckAll);
		return "responsepage";
	}	
	
	/**
	 * The lock is keyed by the client-supplied sessionId together with the user id from the server
	 * session.
	 */
	public String updateSpecificationLock() throws Exception {
		String projectId = request.getParameter("projectId");
		String mapId = request.getParameter("mapId");
		String sessionId = request.getParameter("sessionId");
		HttpSession session = request.getSession(false);
		String userId  =  ((UserDetails) session.getAttribute(
				"userDetails")).getUserId();
		MappingManager dwrManager = new MappingManager();
		request.setAttribute("responseText", dwrManager.updateSpecificationLock(projectId, mapId, sessionId, userId));
		return "responsepage";
	}
	
	/**
	 * Returns MappingManager's lock state of the specification for the session user.
	 */
	public String getSpecificationLockForUser() throws Exception {
		String projectId = request.getParameter("projectId");
		String mapId = request.getParameter("mapId");
		HttpSession session = request.getSession(false);
		String userId  =  ((UserDetails) session.getAttribute(
				"userDetails")).getUserId();
		MappingManager dwrManager = new MappingManager();
		request.setAttribute("responseText", dwrManager.getSpecificationLockForUser(projectId, mapId, userId));
		return "responsepage";
	}
	/**
	 * The lock parameter is passed through as text; MappingManager decides what its values mean.
	 */
	public String setMappingLock() throws Exception {
		String projectId = request.getParameter("projectId");
		String mapId = request.getParameter("mapId");
		String sessionId = request.getParameter("sessionId");
		HttpSession session = request.getSession(false);
		String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		String lock = request.getParameter("lock");
		MappingManager dwrManager = new MappingManager();
		request.setAttribute("responseText", dwrManager.setMappingLock(projectId, mapId, sessionId, userId, lock));
		return "responsepage";
	}
	/**
	 * Passes the raw license string to MappingManager and returns its result.
	 */
	public String uploadLicense() throws Exception {
		String licenseString = request.getParameter("license");
		MappingManager dwrManager = new MappingManager();
		request.setAttribute("responseText", dwrManager.uploadLicense(licenseString));
		return "responsepage";
	}
	
	/**
	 * Saves the column-ordering preference for the user named in the parameter; it sets no
	 * responseText.
	 */
	public String setColumnOrderingPreference()throws Exception {
		String loginUser = request.getParameter("loginUser");
		String preference = request.getParameter("preference");
		MappingManager dwrManager = new MappingManager();
		dwrManager.setColumnOrderingPreference(loginUser,preference);
		return "responsepage";
	}
	
	/**
	 * Returns the stored column-ordering preference of the user named in the parameter.
	 */
	public String getColumnOrderingPreference()throws Exception{
		String loginUser = request.getParameter("loginUser");
		MappingManager dwrManager = new MappingManager();
		request.setAttribute("responseText", dwrManager.getColumnOrderingPreference(loginUser));
		return "responsepage";
	}
	/**
	 * Reads several preferences at once. The names, the delimiter and the append, prepend and
	 * id-delimiter options are passed unchanged to MappingManager, which builds the combined text.
	 */
	public String getUserMultiPreferences() throws Exception {		
		String userId = request.getParameter("userId");
		String prefNames = request.getParameter("prefNames");
		String prefDelimiter = request.getParameter("prefDelimiter");
		String append = request.getParameter("append");
		String prepend = request.getParameter("prepend");
		String idDelimiter = request.getParameter("idDelimiter");
		MappingManager dwrManager = new MappingManager();
		request.setAttribute("responseText", dwrManager.getUserMultiPreferences(userId,prefNames,prefDelimiter,append, prepend, idDelimiter));
		return "responsepage";
	}
	
	/**
	 * Writes several preferences with the same parameter set as getUserMultiPreferences; it
	 * returns no value to the client.
	 */
	public String setUserMultiPreferences() throws Exception {		
		String userId = request.getParameter("userId");
		String prefNames = request.getParameter("prefNames");
		String prefDelimiter = request.getParameter("prefDelimiter");
		String append = request.getParameter("append");
		String prepend = request.getParameter("prepend");
		String idDelimiter = request.getParameter("idDelimiter");
		MappingManager dwrManager = new MappingManager();
		dwrManager.setUserMultiPreferences(userId,prefNames,prefDelimiter,append, prepend, idDelimiter);
		return "responsepage";
	}
	
	/**
	 * Returns a single preference value for the given user id and preference name.
	 */
	public String getUserPreference() throws Exception {
		String userId = request.getParameter("userId");
		String prefName = request.getParameter("prefName");
		MappingManager dwrManager = new MappingManager();
		request.setAttribute("responseText", dwrManager.getUserPreference(userId, prefName));
		return "responsepage";
	}

	/**
	 * Stores one preference value; the user id comes from the request, not from the session.
	 */
	public String setUserPreference() throws Exception {
		String userId = request.getParameter("userId");
		String prefName = request.getParameter("prefName");
		String prefVal = request.getParameter("prefVal");
		MappingManager dwrManager = new MappingManager();
		dwrManager.setUserPreference(userId,prefName,prefVal);
		return "responsepage";
	}
	
	/**
	 * Returns the row and column preference named by prefName for the user.
	 */
	public String getRowColumnPreference() throws Exception {
		String userId = request.getParameter("userId");
		String prefName = request.getParameter("prefName");
		MappingManager dwrManager = new MappingManager();
		request.setAttribute("responseText", dwrManager.getRowColumnPreference(userId, prefName));
		return "responsepage";
	}
	
	/**
	 * Clears every font-format preference under the given key.
	 */
	public String clearAllFontFormatPreference() throws Exception {
		String userPrefKey = request.getParameter("userPrefKey");
		MappingManager dwrManager = new MappingManager();
		dwrManager.clearAllFontFormatPreference(userPrefKey);
		return "responsepage";
	}
	
	/**
	 * Clears font-format preferences under the key only for the listed msIds, which are passed as
	 * one string.
	 */
	public String clearFontFormatPreference() throws Exception {		
		String userPrefKey = request.getParameter("userPrefKey");
		String msIds = request.getParameter("msIds");
		MappingManager dwrManager = new MappingManager();
		dwrManager.clearFontFormatPreference(userPrefKey, msIds);
		return "responsepage";
	}
	
	/**
	 * Resets the column ordering of the user given by the user_id parameter.
	 */
	public String resetColumnOrdering() throws Exception {
		String user_id = request.getParameter("user_id");
		MappingManager dwrManager = new MappingManager();
		dwrManager.resetColumnOrdering(user_id);
		return "responsepage";
	}
	
	/**
	 * Deletes a codeset map or one of its versions, recording the session user as the one who
	 * deleted it.
	 */
	public String deleteCodesetMap() throws Exception {								
		String codesetMap_id = request.getParameter("codesetMap_id");
		String categoryId = request.getParameter("categoryId");
		String versionTobeDeleted = request.getParameter("versionTobeDeleted");
		HttpSession session = request.getSession(false);		
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		MappingManager dwrManager = new MappingManager();
		request.setAttribute("responseText", dwrManager.deleteCodesetMap(codesetMap_id,categoryId,versionTobeDeleted,userDetails.getUserId()));			
		return "responsepage";
	}
	
	/**
	 * Returns MappingManager's result for a code in a codeset for the given environment and code
	 * value.
	 */
	public String checkInSpecification() throws Exception {
		String codeId = request.getParameter("codeId");
		String codesetId = request.getParameter("codesetId");
		String environment = request.getParameter("environment");
		String codeValue = request.getParameter("codeValue");
		MappingManager dwrManager = new MappingManager();
		request.setAttribute("responseText", dwrManager.checkInSpecification(codeId,codesetId,environment,codeValue));
		return "responsepage";
	}
	
	/**
	 * Stores a version permission for a named user; nothing is returned to the client.
	 */
	public String setVersionPermission() throws Exception {
		String userName = request.getParameter("userName");
		String versionTypeName = request.getParameter("versionTypeName");
		String versionValue = request.getParameter("versionValue");
		MappingManager dwrManager = new MappingManager();
		dwrManager.setVersionPermission(userName, versionTypeName, versionValue);
		return "responsepage";
	}
	
	/**
	 * Records a change-log entry for a map under the session user.
	 */
	public String setMapChangeLog() throws Exception {
		String changeLog = request.getParameter("changeLog");
		String mapId = request.getParameter("mapId");
		HttpSession session = request.getSession(false);				
		String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		MappingManager dwrManager = new MappingManager();
		dwrManager.setMapChangeLog(changeLog, mapId, userId);
		return "responsepage";
	}
	
	/**
	 * The text is encoded for a JavaScript context with ESAPI before it is printed, so the client
	 * can place it inside a script string. No content type is set and the writer is not closed
	 * here.
	 */
	public String getPsudoCodeByTransName() throws Exception {
		String transName = request.getParameter("transName");
		MappingManager dwrManager = new MappingManager();
		PrintWriter printWriterObj = response.getWriter();
		printWriterObj.print(ESAPI.encoder().encodeForJavaScript(dwrManager.getPsudoCodeByTransName(transName)));
		return null;
	}
	
	/**
	 * Same output path as getPsudoCodeByTransName, for the intended-use description.
	 */
	public String getIntededDescByTransName() throws Exception {
		String transName = request.getParameter("transName");
		MappingManager dwrManager = new MappingManager();
		PrintWriter printWriterObj = response.getWriter();
		printWriterObj.print(ESAPI.encoder().encodeForJavaScript(dwrManager.getIntededDescByTransName(transName)));
		return null;
	}
	
	/**
	 * Creates a codeset map from the source and target codesets and environments. The creator is
	 * the session user, and the autoMapping flag is passed through as text.
	 */
	public String saveCodesetMapDetails() throws Exception {
		String mapName = request.getParameter("mapName");		
		String mapDesc = request.getParameter("mapDesc");		
		HttpSession session = request.getSession(false);		
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");		
		String categoryId = request.getParameter("categoryId");		
		String sourceCodeset = request.getParameter("sourceCodeset");		
		String sourceEnv = request.getParameter("sourceEnv");		
		String targetCodeset = request.getParameter("targetCodeset");		
		String targetEnv = request.getParameter("targetEnv");
		String autoMapping = request.getParameter("autoMapping");
		request.setAttribute("responseText", MappingManager.saveCodesetMapDetails(mapName,mapDesc,userDetails.getUserId(),categoryId,sourceCodeset,sourceEnv,targetCodeset,targetEnv, autoMapping));
		return "responsepage";
	}
	
	/**
	 * categoryId is converted to an int with ApplicationUtil.parseInt before validation, while
	 * mode and oldName are passed unchanged.
	 */
	public String validateCodesetMap() throws Exception {
		String mapname = request.getParameter("mapName");
		String mode = request.getParameter("mode");
		String oldName = request.getParameter("oldName");		
		int categoryId = ApplicationUtil.parseInt(request.getParameter("categoryId"));	
		request.setAttribute("responseText", MappingManager.validateCodesetMap(mapname,mode,oldName,categoryId));
		return "responsepage";
	}
	
	/**
	 * Writes the target code details as JSON directly to the response and closes the writer.
	 */
	public String getTargetCodeDetais() throws Exception {
		response.setContentType("application/json");
		response.setCharacterEncoding("UTF-8");
		String codeid = request.getParameter("codeid");		
		MappingManager dwrManager = new MappingManager();
		response.getWriter().write(dwrManager.getTargetCodeDetais(codeid)+"");
		response.getWriter().close();
		return null;
	}
	
	/**
	 * Creates a new version of a map from oldMapId with the given labels and status. The creator
	 * is the session user, and categoryId is parsed to an int.
	 */
	public String addMapVersion() throws Exception {
		String oldMapId = request.getParameter("oldMapId");	
		String mapName =request.getParameter("mapName");
		String mapDesc = request.getParameter("mapDesc");
		String mapChangeDesc = request.getParameter("mapChangeDesc");
		String version = request.getParameter("version");
		String versionLbl =request.getParameter("versionLbl");
		String status = request.getParameter("status");
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String loginUser = userDetails.getUserId();
		int categoryId = ApplicationUtil.parseInt(request.getParameter("categoryId"));
		MappingManager dwrManager = new MappingManager();
		request.setAttribute("responseText", dwrManager.addMapVersion(oldMapId,mapName,mapDesc,mapChangeDesc,version,versionLbl,status,loginUser,categoryId));
		return "responsepage";
	}
	
	/**
	 * Updates a codeset map's details; categoryId stays a string here, unlike in addMapVersion.
	 */
	public String updateCodesetMapDetails() throws Exception {				
		String mapid = request.getParameter("mapid");
		String mapName = request.getParameter("mapName");
		String mapDesc = request.getParameter("mapDesc");
		HttpSession session = request.getSession(false);		
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String sourceCodeset = request.getParameter("sourceCodeset");
		String sourceEnv = request.getParameter("sourceEnv");
		String targetCodeset = request.getParameter("targetCodeset");
		String targetEnv = request.getParameter("targetEnv");
		String categoryId = request.getParameter("categoryId");		
		MappingManager dwrManager = new MappingManager();
		request.setAttribute("responseText", dwrManager.updateCodesetMapDetails(mapid,mapName,mapDesc,userDetails.getUserId(),sourceCodeset,sourceEnv,targetCodeset,targetEnv,categoryId));
		return "responsepage";
	}
	
	/**
	 * Writes MappingManager's check of the edited target codesets and environments as JSON
	 * straight to the response.
	 */
	public String checkEditTargetdetails() throws Exception {
		response.setContentType("application/json");
		response.setCharacterEncoding("UTF-8");
		String targetCodesets = request.getParameter("targetCodesets");
		String targetEnvs =request.getParameter("targetEnvs");
		String mapid = request.getParameter("mapid");
		response.getWriter().write(MappingManager.checkEditTargetdetails(targetCodesets,targetEnvs,mapid)+"");
		response.getWriter().close();
		return "responsepage";
	}
	
	/**
	 * The comma-separated target codes become a list that is passed with the map id for deletion.
	 */
	public String deleteTargetMapping() throws Exception {		
		String mapid = request.getParameter("mapid");
		String targetCodes =request.getParameter("targetCodes");
		String transNameArray[]=targetCodes.split(",");	
		List transNameList = new ArrayList<>();		
		for(String currTransName:transNameArray){
			transNameList.add(currTransName);
		}	
		MappingManager dwrManager = new MappingManager();
		dwrManager.deleteTargetMapping(mapid,transNameList);
		return "responsepage";
	}
	/**
	 * Returns whether the code may be deleted, using MappingManager's static check.
	 */
	public String isEligibleToDelete() throws Exception {
		String codeId = request.getParameter("codeId");		
		request.setAttribute("responseText", MappingManager.isEligibleToDelete(codeId));
		return "responsepage";
	}
	
	/**
	 * Deletes the listed targets of a map and records the session user.
	 */
	public String deleteTarget() throws Exception {
		String mapid = request.getParameter("mapid");
		String targetToDelete = request.getParameter("targetCodes");
		String transNameArray[]=targetToDelete.split(",");
		List transNameList = new ArrayList<>();		
		for(String currTransName:transNameArray){
			transNameList.add(currTransName);
		}			
		HttpSession session = request.getSession(false);
		String loginUser = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		MappingManager dwrManager = new MappingManager();
		dwrManager.deleteTarget(mapid,transNameList,loginUser);
		return "responsepage";
	}
	
	/**
	 * Updates the code system name for the given code; it sets no responseText.
	 */
	public String updateCodeSystemName() throws Exception {								
		String codeId = request.getParameter("codeId");
		MappingManager dwrManager = new MappingManager();
		dwrManager.updateCodeSystemName(codeId);
		return "responsepage";
	}
	
	/**
	 * Stores one frame-size preference as a name and value pair for the user given in the request.
	 */
	public String setFrameResizePreference() throws Exception {
		String userId  = request.getParameter("userId");
		String name = request.getParameter("name");
		String value = request.getParameter("value");
		MappingManager dwrManager = new MappingManager();
		dwrManager.setFrameResizePreference(userId, name, value);
		return "responsepage";
	}
	
	/**
	 * Saves the view-type preference and also updates the session's UserDetails, so later tree
	 * requests without a dataview parameter use it at once. Only the exact text
	 * "HIERARCHICAL_VIEW" turns the hierarchical view on, and null turns it off.
	 */
	public String setXSDViewType() throws Exception {
		String loginUser = request.getParameter("loginUser");
		String preference = request.getParameter("preference");
		MappingManager dwrManager = new MappingManager();
		dwrManager.setXSDViewType(loginUser,preference);
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		userDetails.setMetadataHierarchicalView(preference != null && preference.equals("HIERARCHICAL_VIEW"));
		return "responsepage";
	}
	
	/**
	 * Passes the sysId parameter to MappingManager and returns its result.
	 */
	public String getSystemIdBySystemName() throws Exception {
		String sysId = request.getParameter("sysId");
		MappingManager dwrManager = new MappingManager();
		request.setAttribute("responseText", dwrManager.getSystemIdBySystemName(sysId));
		return "responsepage";
	}
	
	/**
	 * Returns MappingManager's logical-delete check result for the map.
	 */
	public String checkLogicalDeleteForCsmMappingSpec() throws Exception {
		String mapId = request.getParameter("mapId");
		MappingManager dwrManager = new MappingManager();
		request.setAttribute("responseText", dwrManager.checkLogicalDeleteForCsmMappingSpec(mapId));
		return "responsepage";
	}
	
	/**
	 * Returns whether the standard code value is already present in the codeset; codeId is passed
	 * as well.
	 */
	public String checkDuplication() throws Exception {
		String codesetId = request.getParameter("codesetId");
		String codeStndValue = request.getParameter("codeStndValue");
		String codeId = request.getParameter("codeId");
		MappingManager dwrManager = new MappingManager();
		request.setAttribute("responseText", dwrManager.checkDuplication(codesetId, codeStndValue, codeId));
		return "responsepage";
	}
	
	/**
	 * Writes the logically deleted codes of the codeset as JSON directly to the response.
	 */
	public String getLogicalDeletedCodes() throws Exception {
		response.setContentType("application/json");
		response.setCharacterEncoding("UTF-8");
		String codesetId = request.getParameter("codesetId");
		MappingManager dwrManager = new MappingManager();
		response.getWriter().write(dwrManager.getLogicalDeletedCodes(codesetId)+"");
		response.getWriter().close();
		return null;
	}
	
	/**
	 * Removes the code mappings that refer to the given code from the maps associated with it.
	 */
	public String deleteCodemappingsFromAssociatedMaps() throws Exception {
		String codeId = request.getParameter("codeId");
		MappingManager dwrManager = new MappingManager();
		dwrManager.deleteCodemappingsFromAssociatedMaps(codeId);
		return "responsepage";
	}
	
	/**
	 * Splits the comma-separated delete list into a list and returns MappingManager's result for
	 * deleting those code mappings.
	 */
	public String deleteCodeMappings() throws Exception {
		String deleteList=request.getParameter("deleteList");
		String transNameArray[] = deleteList.split(",");
		List transNameList = new ArrayList<>();
		for(String currTransName:transNameArray){
			transNameList.add(currTransName);
		}
		MappingManager dwrManager = new MappingManager();
		request.setAttribute("responseText", dwrManager.deleteCodeMappings(transNameList));
		return "responsepage";
	}
	
	/**
	 * Returns whether the code may be made inactive.
	 */
	public String isEligibleToBeInActive() throws Exception {
		String codeId = request.getParameter("codeId");		
		MappingManager dwrManager = new MappingManager();
		request.setAttribute("responseText", dwrManager.isEligibleToBeInActive(codeId));
		return "responsepage";
	}
	/**
	 * Passes the rowIds text unchanged to MappingManager to save.
	 */
	public String savePluginRowIds() throws Exception {
		String rowIds=request.getParameter("rowIds");
		MappingManager dwrManager = new MappingManager();
		request.setAttribute("responseText", dwrManager.savePluginRowIds(rowIds));
		return "responsepage";
	}
	/**
	 * Splits the comma-separated list and applies a logical delete to those code mappings.
	 */
	public String updateLogicalDeleteForCodeMappings() throws Exception {
		String logicalDeleteList=request.getParameter("logicalDeleteList");
		String transNameArray[] = logicalDeleteList.split(",");
		List transNameList = new ArrayList<>();
		for(String currTransName:transNameArray){
			transNameList.add(currTransName);
		}
		MappingManager dwrManager = new MappingManager();
		request.setAttribute("responseText", dwrManager.updateLogicalDeleteForCodeMappings(transNameList));
		return "responsepage";
	}
	
	/**
	 * Deletes the plugin with the given id and returns MappingManager's result.
	 */
	public String deletePlugin() throws Exception {
		String pluginId = request.getParameter("pluginId");
		MappingManager dwrManager = new MappingManager();
		request.setAttribute("responseText", dwrManager.deletePlugin(pluginId));
		return "responsepage";
	}
	
	/**
	 * Saves code mappings from four comma-separated lists. Each parameter must be present because
	 * it is trimmed without a null check, and one that is blank after trimming gives an empty
	 * list. Items are not trimmed, so "A, B" gives "A" and " B".
	 */
	public String saveCodeMappings() throws Exception {
		String targetCode=request.getParameter("targetCodesList");
		String publishFlag=request.getParameter("publishFlagList");
		String logicalDelete=request.getParameter("logicalDeleteList");
		String codesetsAndEnv=request.getParameter("codesetsAndEnvsList");
		String mapid=request.getParameter("mapid");
		HttpSession session = request.getSession(false);		
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String loginUser = userDetails.getUserId();
		List<String> targetCodesList = new ArrayList<String>();
		List<String> publishFlagsList = new ArrayList<String>();
		List<String> logicalDeletesList = new ArrayList<String>();
		List<String> codesetsAndEnvsList = new ArrayList<String>();
		
		if(!"".equals(targetCode.trim())) {
			String[] targetCodes = targetCode.split(",");
			for (String targetCodeHelper : targetCodes) {
				targetCodesList.add(targetCodeHelper);
			}
		}
		if(!"".equals(publishFlag.trim())) {
			String[] publishFlags = publishFlag.split(",");
			for (String publishFlagHelper : publishFlags) {
				publishFlagsList.add(publishFlagHelper);
			} 
		}
		
		if(!"".equals(logicalDelete.trim())) {
			String[] logicalDeletes = logicalDelete.split(",");
			for (String logicalDeleteHelper : logicalDeletes) {
				logicalDeletesList.add(logicalDeleteHelper);
			} 
		}
		
		if(!"".equals(codesetsAndEnv.trim())) {
			String[] codesetsAndEnvs = codesetsAndEnv.split(",");
			for (String codesetsAndEnvHelper : codesetsAndEnvs) {
				codesetsAndEnvsList.add(codesetsAndEnvHelper);
			}
		}
		
		MappingManager dwrManager = new MappingManager();
		request.setAttribute("responseText", dwrManager.saveCodeMappings(targetCodesList,publishFlagsList,
				logicalDeletesList,codesetsAndEnvsList,mapid,loginUser));
		return "responsepage";
	}
	
	/**
	 * Stores a change-log permission for the named user and returns null, setting no responseText.
	 */
	public String setChangeLogPermission() throws Exception {
		String userName=request.getParameter("userName");		
		String permName=request.getParameter("permName");		
		String permValue=request.getParameter("permValue");
		MappingManager dwrManager = new MappingManager();
		dwrManager.setChangeLogPermission(userName,permName,permValue);
		return null;
	}
	/**
	 * Stores a flex-field permission the same way as setChangeLogPermission, with no value
	 * returned.
	 */
	public String setFlexFieldPermission() throws Exception {
		String userName=request.getParameter("userName");
		String permName=request.getParameter("permName");
		String permValue=request.getParameter("permValue");
		MappingManager dwrManager = new MappingManager();
		dwrManager.setFlexFieldPermission(userName, permName, permValue);
		return null;	
	}
	
	/**
	 * Returns the database type of the named environment of a system.
	 */
	public String getDataBaseType() throws Exception { 
		String systemId = request.getParameter("systemId");
		String envName = request.getParameter("envName");
		MappingManager dwrManager = new MappingManager();
	    request.setAttribute("responseText", dwrManager.getDataBaseType(systemId, envName));
		return "responsepage";
	}
	/**
	 * Returns the exclude-common-rows setting for the given user.
	 */
	public String getExcludeCommonRows() throws Exception {
		String userId = request.getParameter("userId");
		MappingManager dwrManager = new MappingManager();
		request.setAttribute("responseText", dwrManager.getExcludeCommonRows(userId));
		return "responsepage";
	}

	/**
	 * Records one transformation history entry from a JSON object. Each listed key must be
	 * present, because JSONObject.get throws JSONException for a missing key; that exception is
	 * logged at debug level and nothing is inserted.
	 */
	public String insertTransformationHistory()
	{
		String transValues = request.getParameter("transformationValues");
		String loginUser = request.getParameter("user");
		TransformationVo transvo = null;
		List translist = new ArrayList();
		transvo = new TransformationVo();
		
		try {
			JSONObject transfJsonObj = new JSONObject(transValues);
			String transfName = transfJsonObj.get("TRANSFORMATION_NAME").toString();
			String psudoCode = transfJsonObj.get("PSUEDO_CODE").toString();
			String intendedDesc = transfJsonObj.get("INTENDED_USE_DESC").toString();
			String transfScope = transfJsonObj.get("TRANSFORMATION_SCOPE").toString();
			String oldTransfScope = transfJsonObj.get("OLD_TRANSFORMATION_NAME").toString();
			String etlTool = transfJsonObj.get("etl_tool").toString();
			transvo.setTransformationName(transfName);
			transvo.setPseudoCode(psudoCode);
			transvo.setIntendedUse(intendedDesc);
			transvo.setTransformationScope(transfScope);
			transvo.setEtlTool(etlTool);
			// The old transformation name is set only when it is not empty, so an empty value
			// leaves the field at its default.
			if(!oldTransfScope.equals(""))
				transvo.setOldTransformationName(oldTransfScope);
			// The DAO takes a list, but this action always sends exactly one entry.
			translist.add(transvo);
			TransformationDao transdao = new TransformationDao();
			transdao.insertTransformationHistory(translist, loginUser);
		} catch (JSONException e) {
				logger.debug("Exception Occured ", e);
		}
		return null;
	}
	/**
	 * Stores an application-wide preference; any failure is only logged at debug level and the
	 * client gets no result.
	 */
	public String setAppPreference() throws Exception {
		String preName = request.getParameter("prefName");
		String prefValue = request.getParameter("prefVal");
		try {
			DatabaseUtil.setAppPreference(preName, prefValue);
		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}
		return null;
	} 
	/**
	 * If the lookup fails, responseText is left unset but the response view is still returned.
	 */
	public String getAppPreferences() throws Exception{
		String preName = request.getParameter("prefName");
		try {
			String prefVal = DatabaseUtil.getAppPreferences(preName);
			request.setAttribute("responseText",prefVal);
		}catch(Exception e){
			logger.debug("Exception Occured ", e);
		}
		return "responsepage";
	}
	
	/**
	 * Returns the last authentication error that MappingManager reports.
	 */
	public String getAuthenticationLastError() throws Exception {
		MappingManager dwrManager = new MappingManager();
		request.setAttribute("responseText",dwrManager.getAuthenticationLastError());
		return "responsepage";
	}
	
	/**
	 * Returns MappingManager's result for invalidating all sessions.
	 */
	public String invalidateAllSessions() throws Exception {
		MappingManager dwrManager = new MappingManager();
		request.setAttribute("responseText",dwrManager.invalidateAllSessions());
		return "responsepage";
	}
}
