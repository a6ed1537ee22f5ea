/*
 * Actions behind the auto-mapping screens: each method reads request parameters and the logged-in
 * UserDetails from the session and delegates to AutoMappingHelper, SystemHelper or
 * SystemEnvironmentHelper. It then either names a result to forward to or writes the reply
 * straight to the response and returns null. The metadata tree loaders fill request attributes and
 * set loadFlag to mark which list was filled. loadMappingstoPreviewGrid gathers column metadata
 * for the chosen tables and accumulates it in the session attribute ALL_METADATA_MAP.
 * insertAutoMappings and createAutoMappings read that attribute back, so a preview has to run in
 * the same session first.
 */
package com.brivonix.mappingmanager.servlets;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.forms.MappingManagerForm;
import com.quarazo.action.ErwinAction;
import com.brivonix.mappingmanager.util.AutoMappingHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.util.SystemHelper;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpSession;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;

public class AutoMappingAction extends ErwinAction<MappingManagerForm> {

	private static final String ERROR = "error";
	private static final String NEWMAPTOOLBARXML = "automaptoolbarxml";
	/**
	 * Shared result for the preview grid and the data view form; the flag request attribute
	 * (previewgrid or dataviewform) tells them apart.
	 */
	private static final String AUTOMAPLOADER = "automaploader";
	/**
	 * Result for the metadata tree loaders, which set loadFlag to LOADENVIRONMENTS, LOADSCHEMAS,
	 * LOADSCHEMATABLES, LOADTABLES or LOADCOLUMNS.
	 */
	private static final String AUTOMAPMETADATATREE = "loadmetadatatree";
	private static Logger logger = LogManager.getLogger(AutoMappingAction.class);

	public AutoMappingAction() {
	}
	/**
	 * This function is used to get the map toolbar xml
	 *
	 * @return String
	 * @throws Exception
	 */
	public String getNewMapToolbarXML() throws Exception {
		// The raw addButtons parameter is passed through unchanged for the toolbar view to read.
		request.setAttribute("addButtons",
				request.getParameter("addButtons"));

		return NEWMAPTOOLBARXML;
	}
	/**
	 * This method loads auto mapped  mappings to the high level AutoMappingPreviewGrid
	 * @return String
	 * @throws Exception 
	 */
	public String loadMappingstoPreviewGrid() throws Exception {
		HttpSession session = request.getSession(false);
		String groupId = request.getParameter("groupId");
		// threshold and numberofRecommendations are parsed outside the try block, so a missing or
		// non-numeric value throws out of the action rather than being logged.
		int threshold = Integer.parseInt(request.getParameter("threshold"));
		int numberofRecommendations = Integer.parseInt(request.getParameter("numberofRecommendations"));
		String sourceObject = request.getParameter("sourceObject");
		String targetObject = request.getParameter("targetObject");
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		AutoMappingHelper autoMappingHelper = new AutoMappingHelper(userDetails);
		/**
		 * User Role Auth - environment level validation 
		 */
		Set<String> environmentIdList = new HashSet<String>();
		try {
			// Environment IDs from both the source and target selections go into one set, so an
			// environment used on both sides is checked once.
			environmentIdList.addAll(autoMappingHelper.getValuesforJsonId(sourceObject, "envId"));
			environmentIdList.addAll(autoMappingHelper.getValuesforJsonId(targetObject, "envId"));
			// Starts as active so that when no environment IDs are found the check passes and
			// processing continues.
			String isPermitted = "active";
			for (String envId : environmentIdList) {
				isPermitted = validRequestByUser(envId, AMMObjectTypes.SM_ENVIRONMENT_ID,
						"com.ads.mm.permission.sm.tabs.sysenv.list.view",
						ApplicationConstants.WebResponseType.GRID, null);
				// Stops at the first environment that is not permitted; whatever
				// validRequestByUser returned is then used as this action's result name.
				if (!"active".equals(isPermitted)) {
					break;
				}
			}
			if(!"active".equals(isPermitted)){
				return isPermitted;
			}
			ArrayList<String> sourceTableIds = autoMappingHelper.gettableIdsStringFromNodeId(sourceObject);
			ArrayList<String> targetTableIds = autoMappingHelper.gettableIdsStringFromNodeId(targetObject);
			// Target table IDs are appended to the source list so metadata for both sides is
			// fetched in one call; sourceTableIds holds both from here on.
			sourceTableIds.addAll(targetTableIds);
			Map<String, Map<String, TableColumnVo>> _allMetadata = autoMappingHelper
					.getMetadataForAutoMap(sourceTableIds);
			// ALL_METADATA_MAP grows across previews in a session: the first call stores this map,
			// later calls merge into the stored one, and a table key seen again takes the newer
			// metadata.
			if ((Map<String, Map<String, TableColumnVo>>) session
					.getAttribute("ALL_METADATA_MAP") == null) {
				session.setAttribute("ALL_METADATA_MAP", _allMetadata);
			}
			else {	Map<String, Map<String, TableColumnVo>> metadata = (Map<String, Map<String, TableColumnVo>>) session
						.getAttribute("ALL_METADATA_MAP");
				metadata.putAll(_allMetadata);
				session.setAttribute("ALL_METADATA_MAP", metadata);
			}
			// construtMappings returns a raw HashMap from which only two entries are read:
			// SourceTargetMappingsArrayList and SourceTargetContributionMap, a map of string lists
			// keyed by string.
			HashMap fullHashMap = autoMappingHelper.construtMappings(sourceObject, targetObject, _allMetadata, threshold,
					numberofRecommendations);
			ArrayList SourceTargetMappingsArrayList = (ArrayList) fullHashMap
					.get("SourceTargetMappingsArrayList");
			request.setAttribute("finalSourceTargetArrayList", SourceTargetMappingsArrayList);
			HashMap<String, List<String>> moreSourceTargetMappingsArrayList = (HashMap<String, List<String>>) fullHashMap
					.get("SourceTargetContributionMap");
			request.setAttribute("moreSourceTargetMappingsArrayList",
					moreSourceTargetMappingsArrayList);
		} catch (Exception e) {
			// Any failure, including the permission lookup, is only logged; the method still
			// forwards to the loader with groupId, the previewgrid flag and whatever attributes
			// were set before the error.
			logger.error("Exception in loadMappingstoPreviewGrid() - User/role Auth validation: ", e);
		}
		request.setAttribute("groupId", groupId);
		request.setAttribute("flag", "previewgrid");
		return AUTOMAPLOADER;
	}
	
	/**
	 * This function is used to load the data view form for auto map
	 *
	 * @return String
	 */
	public String loadDataViewForm() {

		request.setAttribute("flag",
				"dataviewform");
		return AUTOMAPLOADER;
	}
	/**
	 * This Function is to load Information of metadata in Environments 
	 * @return
	 * @throws Exception
	 */
	public String loadAutoMapEnviroments() throws Exception {

		HttpSession session = request.getSession(false);
		String id = request.getParameter("id");

		// These three flags go unchanged to getSystemEnvs together with systemId; the resulting
		// list is what the tree shows under the node given by id.
		boolean isMetadata = ApplicationUtil.parseBoolean(request
				.getParameter("isMetadata"));
		boolean isComponentTree = ApplicationUtil.parseBoolean(request
				.getParameter("isComponentTree"));
		boolean isMapping = ApplicationUtil.parseBoolean(request
				.getParameter("isMapping"));

		String systemId = request
				.getParameter("systemId");

		UserDetails userDetails = (UserDetails) session
				.getAttribute("userDetails");

		SystemHelper _helper = new SystemHelper(userDetails);
		List systemEnvlist = _helper.getSystemEnvs(systemId, isMetadata,
				isComponentTree, isMapping);
		request.setAttribute("environmentsList",
				systemEnvlist);

		request.setAttribute("loadFlag",
				"LOADENVIRONMENTS");

		request.setAttribute("id", id);

		return AUTOMAPMETADATATREE;
	}

	/**
	 * This Function is to load the schemas or tables of an Environment 
	 * @return
	 * @throws Exception
	 */
	public String loadAutoMapTables() throws Exception {

		String id = request.getParameter("id");

		String systemId = request
				.getParameter("systemId");
		String sysEnvName = request
				.getParameter("sysEnvName");
		String userdata = request
				.getParameter("userdata");

		String environmentId = request
				.getParameter("environmentId");

		String databaseType = request
				.getParameter("databaseType");

		String schemaName = request
				.getParameter("schemaName");
		
		String envNodeId = request.getParameter("envNodeId");

		SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();

		HttpSession session = request.getSession(false);

		UserDetails userDetails = (UserDetails) session
				.getAttribute("userDetails");

		boolean isMetadataHierarchicalView = userDetails
				.isMetadataHierarchicalView();
		JSONObject paramsObj = new JSONObject();

		paramsObj.put("environmentId", environmentId);

		// Any database type other than NONE takes the schema-based branch, where userdata says
		// whether an environment or a schema node was expanded.
		TablesVo.DataBaseSchemaType dbType = TablesVo.DataBaseSchemaType
				.getDataBaseSchemaType(databaseType);

		if (!dbType.equals(TablesVo.DataBaseSchemaType.NONE)) {
			// Expanding an environment or archived environment lists its schemas; at this point
			// paramsObj carries only environmentId.
			if ("ENVIRONMENT".equalsIgnoreCase(userdata)
					|| "ARCHIVEENVIRONMENT"
							.equalsIgnoreCase(userdata)) {
				List schemasList = systemEnvironmentHelper.loadSchemas(paramsObj);
				request.setAttribute("schemasList",
						schemasList);
				request.setAttribute("loadFlag",
						"LOADSCHEMAS");
				request.setAttribute("SCE_ID",
						environmentId);

			} else if ("SCHEMA"
					.equalsIgnoreCase(userdata)) {
				// Expanding a schema adds schemaName to the same parameters and lists that
				// schema's tables. A userdata value other than these three sets no list and no
				// loadFlag.
				paramsObj.put("schemaName", schemaName);
				List schemaTableList = systemEnvironmentHelper
						.getSchemaTables(paramsObj);
				request.setAttribute("schemaTableList",
						schemaTableList);
				request.setAttribute("loadFlag",
						"LOADSCHEMATABLES");
			}
		} else {

			// With no schema type, tables are fetched by system ID and environment name, passing
			// the user's hierarchical-view preference along.
			List tableList = systemEnvironmentHelper.getTables(systemId,
					sysEnvName, isMetadataHierarchicalView);
			request.setAttribute("tablesList", tableList);
			request.setAttribute("loadFlag",
					"LOADTABLES");
		}

		// The preference is sent as the integer 1 or 0 here.
		if (isMetadataHierarchicalView) {
			request.setAttribute("isMetadataHierarchicalView",
					1);
		} else {
			request.setAttribute("isMetadataHierarchicalView",
					0);
		}
		request.setAttribute("id", id);
		request.setAttribute("dataBaseType", databaseType);
		request.setAttribute("envNodeId", envNodeId);
		return AUTOMAPMETADATATREE;

	}
	/**
	 * This function is to load XSD Inner tables
	 * @return
	 * @throws Exception
	 */
	public String loadXSDInnerTables() throws Exception {

		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session
				.getAttribute("userDetails");

		String id = request.getParameter("id");
		// The table ID is the last colon-separated part of the node id, e.g. 3:15:842 gives 842;
		// an id without a colon is used whole, and a missing id throws NullPointerException.
		String[] token = id.split(":");
		String tableId = token[token.length - 1];
		String systemId = request
				.getParameter("systemId");
		String sysEnvName = request
				.getParameter("sysEnvName");
		String tableName = request
				.getParameter("tableName");
		String dbType = request
				.getParameter("dbType");
		String declarationPath = request
				.getParameter("declarationPath");

		AutoMappingHelper autoMappingHelper = new AutoMappingHelper();
		Set tableColumnList = autoMappingHelper.loadXSDInnerTables(systemId,
				sysEnvName, tableName, tableId, declarationPath);

		request.setAttribute("tableColumnList",
				tableColumnList);
		request.setAttribute("loadFlag",
				"LOADCOLUMNS");
		request.setAttribute("id", id);
		request.setAttribute("dbType", dbType);
		// Here the preference is passed as a boolean, not as 1 or 0 as in loadAutoMapTables.
		request.setAttribute("isMetadataHierarchicalView",
				userDetails.isMetadataHierarchicalView());
		return AUTOMAPMETADATATREE;

	}
	/**
	 * This Method Inserts the Auto mappings created from the AutoMapStudio Page to the Database Table
	 * @return
	 * @throws Exception
	 */
	public String insertAutoMappings() throws Exception {
		HttpSession session = request.getSession(false);

		String mapId = request.getParameter("mapId");
		String projectId = request
				.getParameter("projectId");
		String autoMapJsonObject = request
				.getParameter("autoMapJsonObject");

		UserDetails userDetails = (UserDetails) session
				.getAttribute("userDetails");

		// Metadata accumulated by loadMappingstoPreviewGrid; it is null if no preview ran in this
		// session and is handed to the helper as is.
		Map<String, Map<String, TableColumnVo>> metadata = (Map<String, Map<String, TableColumnVo>>) session
				.getAttribute("ALL_METADATA_MAP");

		String loginUser = userDetails.getUserId();

		AutoMappingHelper autoMappingHelper = new AutoMappingHelper();
		autoMappingHelper.insertAutoMappings(mapId, projectId, loginUser,
				autoMapJsonObject, metadata);

		return "responsepage";
	}
	/**
	 * This function is to load Inner Tables to DataView Page
	 * @return
	 * @throws Exception
	 */
	public String loadInnerTablestoDataView() throws Exception {

		// The helper fills this list in place; nothing else is added here.
		ArrayList tableList = new ArrayList();

		AutoMappingHelper autoMappingHelper = new AutoMappingHelper();
		autoMappingHelper.loadInnerTablestoDataView(tableList,
				request.getParameter("sysId"),
				request.getParameter("sysName"),
				request.getParameter("envName"),
				request.getParameter("tableName"),
				request.getParameter("xpath"),
				request.getParameter("dbType"),
				request.getParameter("tableId"));

		PrintWriter printWriterObj = response.getWriter();
		// ArrayList.toString gives [a, b]; removing every bracket leaves a, b, which is
		// JavaScript-encoded and written as the whole body. Brackets inside an element are removed
		// too.
		printWriterObj.print(ESAPI.encoder().encodeForJavaScript(tableList
				.toString()
				.replace("[",
						"")
				.replace("]",
						"")));
		printWriterObj.close();
		// Returning null ends the request without forwarding to a view, since the body was already
		// written.
		return null;
	}
	/**
	 * This function is to get the Selected Meta Data
	 * @return
	 * @throws Exception
	 */
	public String getSelectedMetaData() throws Exception {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session
				.getAttribute("userDetails");

		String tableIdsList = request.getParameter("tableIdsList");
		String columnIdsList = request.getParameter("columnIdsList");
		String XsdTableIdsList = request.getParameter("XsdTableIdsList");
		String XsdColumnIdsList = request.getParameter("XsdColumnIdsList");
		String JsonTableIdsList = request.getParameter("JsonTableIdsList");
		String JsonColumnIdsList = request.getParameter("JsonColumnIdsList");

		AutoMappingHelper autoMappingHelper = new AutoMappingHelper();
		// Annotations are disabled so Jackson serializes TableColumnVo through its plain bean
		// getters, ignoring any Jackson annotations on the class.
		ObjectMapper objMapper = new ObjectMapper().configure(
				SerializationConfig.Feature.USE_ANNOTATIONS, false);

		// The three pairs of ID lists (plain, XSD and JSON tables and columns) are passed as the
		// raw request strings; the helper returns one map covering all of them.
		Map<String, TableColumnVo> hashMap = autoMappingHelper
				.getSelectedMetaData(tableIdsList, columnIdsList,
						XsdTableIdsList, XsdColumnIdsList,
						userDetails.isMetadataHierarchicalView(),
						JsonTableIdsList, JsonColumnIdsList);

		String mapAsJson = objMapper.writeValueAsString(hashMap);
		PrintWriter printWriterObj = response.getWriter();
		printWriterObj.print(mapAsJson);
		printWriterObj.close();

		return null;
	}
	
	
	/**
	 * This Method Creates the Auto mappings created from the AutoMapStudio Page
	 * @return
	 * @throws Exception
	 */
	public String createAutoMappings() throws Exception {

		HttpSession session = request.getSession(false);

		UserDetails userDetails = (UserDetails) session
				.getAttribute("userDetails");

		String loginUser = userDetails.getUserId();

		String projectId = (String) request
				.getParameter("projectId");
		String subjectId = (String) request
				.getParameter("subjectId");

		// Boolean.parseBoolean yields true only for the text true in any letter case; a missing
		// parameter means false.
		boolean isMailOnNewMap = Boolean.parseBoolean(request
				.getParameter("isMailOnNewMap"));

		// The map groups come from the bound form model, not from a request parameter.
		String mapGroupsJsonData = model.getMapGroupsJsonData();

		Map<String, Map<String, TableColumnVo>> metadata = (Map<String, Map<String, TableColumnVo>>) session
				.getAttribute("ALL_METADATA_MAP");

		AutoMappingHelper autoMappingHelper = new AutoMappingHelper();
		RequestStatus requestStatus = autoMappingHelper.createAutoMappings(
				projectId, subjectId, loginUser, mapGroupsJsonData, metadata,
				isMailOnNewMap, model);

		// The response page receives only success or failed, decided by the returned status.
		if (requestStatus.isRequestSuccess()) {
			request.setAttribute("responseText",
					"success");
		} else {
			request.setAttribute("responseText",
					"failed");
		}
		return "responsepage";
	}

}
