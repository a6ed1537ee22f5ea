package com.brivonix.mappingmanager.servlets;
import com.ads.api.beans.common.APIConstants;
import com.ads.forms.MappingManagerForm;
import com.ads.forms.ObjectAssignmentVO;
import com.ads.users.permissions.AppSecurity;
import com.quarazo.action.ErwinAction;
import com.quarazo.lineage.MappingLineageSync;
import com.quarazo.mindmap.helper.MindMapHelper;
import com.brivonix.mappingmanager.dao.MappingDao;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.resourcemanager.util.ProjectHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.DatabaseUtilDAO;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import javax.servlet.http.HttpSession;
import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;

public class MappingServlet extends ErwinAction<MappingManagerForm> {
	static final Logger logger = LogManager.getLogger(MappingServlet.class.getName());

	/**
	 * Exports the end to end lineage summary grid to an Excel workbook and sends
	 * it to the user
	 * 
	 * @return null
	 * @throws Exception
	 */
	public String exportEndToEndSummaryGridToExcel() throws Exception {
		HttpSession session = request.getSession(false);
		String loginUser = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		String exportDetailsString = request.getParameter("exportDetailsJSON");

		response.setContentType("application/download");

		ObjectMapper objMapper = new ObjectMapper();
		HashMap<String, String> exportDetailsMap = objMapper.readValue(exportDetailsString,
				new TypeReference<Map<String, String>>() {
				});

		String filteringField = DatabaseUtil
				.getAppPreferences("ENDTOEND_LINEAGE_SETTING");

		exportDetailsMap.put("filteringField", filteringField == null ? "" : filteringField);
		if ("currentPage".equals(exportDetailsMap.get("excelExportType"))) {
			exportDetailsMap.put("defaultPageSizeValue", "25");
		} else {
			exportDetailsMap.put("defaultPageSizeValue", "50000000");
		}

		// Header order Start
		DatabaseUtilDAO dbUtilDao = new DatabaseUtilDAO();
		String endToEndSummaryHeaderOrderPref = dbUtilDao
				.getColPreference("ENDTOEND_MAPPING_SUMMARY_HEADER_ORDER_"
						+ ((UserDetails) session.getAttribute("userDetails")).getUserId());

		if (endToEndSummaryHeaderOrderPref == null || "".equals(endToEndSummaryHeaderOrderPref)) {
			endToEndSummaryHeaderOrderPref = "Sno:50,lineageBtn:30,SourceProject:90,SourceSubject:90,SourceSystem:85,SourceEnvironment:100,"
					+ "SourceTable:130,SourceColumn:130,SourceXPath:100,SourceUserDefined1:100,SourceUserDefined2:100,SourceValidValues:90,"
					+ "TargetColumn:130,TargetXPath:100,TargetUserDefined1:100,TargetUserDefined2:100,TargetValidValues:90,"
					+ "TargetTable:130,TargetEnvironment:100,TargetSystem:90,TargetSubject:90,TargetProject:90";

			for (int index = 3; index <= 50; index++) {
				endToEndSummaryHeaderOrderPref += ",SourceUserDefined" + index + ":90";
			}

			for (int index = 3; index <= 50; index++) {
				endToEndSummaryHeaderOrderPref += ",TargetUserDefined" + index + ":90";
			}
		}

		exportDetailsMap.put("endToEndSummaryHeaderOrderPref", endToEndSummaryHeaderOrderPref);
		// End

		Workbook workbook = new MappingHelper().exportEndToEndSummaryGridToExcel(exportDetailsMap);

		String fileName = "End To End Lineage Summary_" + loginUser + "_"
				+ new SimpleDateFormat("MM-dd-yyyy").format(new Date());
		sendExcelToUser(workbook, response, fileName);

		return null;
	}

	/**
	 * Saves the mapping specification artifact details and updates the map audit
	 * details
	 * 
	 * @return
	 * @throws Exception
	 */
	public String saveMappingSpecArtifacts() throws Exception {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String loginUser = userDetails.getUserId();

		String specArtifactColData = request.getParameter("specArtifactData");
		String mapId = request.getParameter("mapId");
		String projectId = request.getParameter("projectId");

		MappingHelper mappingHelper = new MappingHelper();
		boolean successFlag = mappingHelper.saveMappingSpecArtifacts(mapId, projectId, specArtifactColData);

		// Update map audit details
		if (successFlag) {
			new MappingDao().updateMapAuditDetails(mapId, loginUser);
		}

		String message = "Failed To Save Specification Artifact Details";
		if (successFlag) {
			message = "Mapping Specification Artifact Details are Successfully Updated";
		}
		request.setAttribute("responseText", message);

		return "responsepage";
	}

	/**
	 * Writes the release view of a mapping to the response
	 * 
	 * @return
	 * @throws Exception
	 */
	public String getReleaseView() throws Exception {
		request.getSession(false);
		String mid = request.getParameter("mid");
		MappingHelper helper = new MappingHelper();
		JSONObject text = helper.getReleaseView(mid);
		response.getWriter().write(text.toString());
		return null;
	}

	/**
	 * Gets the mapping specification artifact details
	 * 
	 * @return
	 * @throws Exception
	 */
	public String getMappingSpecArtifacts() throws Exception {
		request.getSession(false);
		String mapId = request.getParameter("mapId");
		String projectId = request.getParameter("projectId");

		MappingHelper mappingHelper = new MappingHelper();
		String specArtifactColData = mappingHelper.getMappingSpecArtifacts(mapId, projectId);
		request.setAttribute("responseText", specArtifactColData);

		return "responsepage";
	}

	/**
	 * Checks whether mappings are available in a project or a subject
	 * 
	 * @return
	 * @throws Exception
	 */
	public String isMappingsAvailableByProjectIdOrSubjectId() throws Exception {
		String nodeType = request.getParameter("nodeType");
		String subjectId = request.getParameter("subjectId");
		String projectId = request.getParameter("projectId");
		MappingHelper mappingHelper = new MappingHelper();

		boolean isMappingAvailable = false;
		if ("Project".equalsIgnoreCase(nodeType)) {
			isMappingAvailable = mappingHelper.isMappingsAvailableInProject(Integer.parseInt(projectId));
		} else {
			isMappingAvailable = mappingHelper.isMappingsAvailableInSubject(Integer.parseInt(projectId),
					Integer.parseInt(subjectId));

		}

		request.setAttribute("responseText", isMappingAvailable);

		return "responsepage";
	}

	/**
	 * Writes the mapping specifications for the given map sequence ids as JSON
	 * 
	 * @return
	 * @throws Exception
	 */
	public String getMappingSpecsByMapSeqIds() throws Exception {
		long sTime = new Date().getTime();

		String mapseqids = request.getParameter("mapseqids");
		MappingHelper mappingHelper = new MappingHelper();
		List<LinkedHashMap> mappingSpecsByMapSeqIds = mappingHelper.getMappingSpecsByMapSeqIds(mapseqids);

		long eTime = new Date().getTime();
		logger.error("*****get Mapspec ids  in => : " + ((eTime - sTime) / 1000) + " secs");
		response.getWriter().write(new ObjectMapper().writeValueAsString(mappingSpecsByMapSeqIds));

		return null;
	}

	/**
	 * Writes the temporary mapping specification keys in lineage, with
	 * sensitivity and logical names
	 * 
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public String getTempMappingSpecsInLineage() throws Exception {
		long sTime = new Date().getTime();

		String level = request.getParameter("level");
		String keysJson = request.getParameter("keysJson");

		Map<String, List> lineageKeysMap = new ObjectMapper().readValue(keysJson, Map.class);
		JSONObject tempKeys = new JSONObject();
		MappingHelper mappingHelper = new MappingHelper();
		if (lineageKeysMap != null) {
			tempKeys = mappingHelper.getTempMappingSpecsInLineageWithSensitivityAndLogicalNames(lineageKeysMap, level);
		}
		long eTime = new Date().getTime();
		logger.error("*****get Temp keys  in => : " + ((eTime - sTime) / 1000) + " secs");
		response.getWriter().write(ESAPI.encoder().encodeForJavaScript(tempKeys.toString()));
		return null;
	}

	/**
	 * Writes the technical and business properties of a column as JSON
	 * 
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public String getTechnicalAndBusinessProps() throws Exception {
		String systemName = request.getParameter("systemName");
		String envName = request.getParameter("envName");
		String tableName = request.getParameter("tableName");
		String columnName = request.getParameter("columnName");
		MappingHelper mappingHelper = new MappingHelper();
		LinkedHashMap properties = mappingHelper.getTechnicalAndBusinessProps(systemName, envName, tableName,
				columnName);
		response.getWriter().write(new ObjectMapper().writeValueAsString(properties));
		return null;
	}

	/**
	 * Loads the lineage sync statistics and the last sync time
	 * 
	 * @return
	 * @throws Exception
	 */
	public String loadSyncStatisticsGrid() throws Exception {
		String lastSync = DatabaseUtil.getAppPreferences("LAST_MAPPING_LINEAGE_SYNC_TIME");
		request.setAttribute("lastSyncTime", (new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a"))
				.format(new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").parse(lastSync.substring(0, lastSync.indexOf(".")))));
		MappingHelper mappingHelper = new MappingHelper();
		List obj = mappingHelper.loadSyncStatisticsGrid();
		request.setAttribute("statisticsDetails", obj);
		System.out.println(request.getAttribute("statisticsDetails"));
		return "syncstatisticsgrid";
	}

	/**
	 * Starts a hard reset of the lineage sync
	 * 
	 * @throws Exception
	 */
	public void hardResetLineage() throws Exception {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		MappingLineageSync.syncLineage(1, userDetails);
	}

	/**
	 * Starts the lineage sync
	 * 
	 * @throws Exception
	 */
	public void syncLineage() throws Exception {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		MappingLineageSync.syncLineage(0, userDetails);
	}

	/**
	 * Loads the lineage sync history
	 * 
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public String loadSyncHistoryGrid() throws Exception {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		List details = new MappingHelper(userDetails).loadSyncHistoryGrid();
		request.setAttribute("historyDetails", details);
		return "synchistorygrid";
	}

	/**
	 * Checks whether the given SQL is a select statement
	 * 
	 * @return
	 */
	public String checkSelectSQLStmt() {
		String sqlInput = request.getParameter("sql");
		boolean isSelectSQLStatement = false;

		if (StringUtils.isNotBlank(sqlInput)) {
			isSelectSQLStatement = ApplicationUtil.validateForSelectQuery(sqlInput);
		}
		request.setAttribute("responseText", isSelectSQLStatement);

		return "responsepage";

	}

	/**
	 * Saves the user's settings from the request
	 * 
	 * @return - null
	 * @throws Exception
	 */
	public String insertOrUpdateUserSettings() throws Exception {
		JSONObject userPreferences = new JSONObject(request.getParameter("userPreferences"));
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		MindMapHelper mindmaphelper = new MindMapHelper(userDetails);
		mindmaphelper.insertOrUpdateUserSettings(userPreferences);
		return null;
	}

	/**
	 * Retrieve the Lineage setting based on user id
	 * 
	 * @return - null
	 * @throws Exception
	 */
	public String getLineageUserSettings() throws Exception {
		/*
		 * Get the user id
		 */
		HttpSession session = request.getSession(false);
		String userName = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		/*
		 * Get the user preferences list from DatabaseUtilDAO
		 */
		DatabaseUtilDAO dbUtilDAO = new DatabaseUtilDAO();
		JSONObject responseJSON = dbUtilDAO
				.getUserPreferences(Arrays.asList("SYSTEM_LINEAGE_VIEW_OVERVIEW",
						"ENVIRONMENT_LINEAGE_VIEW_OVERVIEW",
						"TABLE_LINEAGE_VIEW_OVERVIEW",
						"SYSTEM_LINEAGE_VIEW_OVERVIEW",
						"SYSTEM_LINEAGE_EXPAND_VIEW",
						"ENVIRONMENT_LINEAGE_EXPAND_VIEW",
						"TABLE_LINEAGE_EXPAND_VIEW",
						"COLUMN_LINEAGE_EXPAND_VIEW"), userName);
		try (PrintWriter printWriterObj = response.getWriter();) {
			response.setContentType("application/json");
			printWriterObj.print(responseJSON);
		}

		return null;
	}

	/**
	 * Saves the lineage links threshold value from the request and reloads it
	 * 
	 * @throws Exception
	 */
	public void saveDataLineageLinksThresholdValue() throws Exception {
		if ("save".equalsIgnoreCase(request.getParameter("type"))) {
			String val = request.getParameter("LINEAGE_LINKS_THRESHOLD");
			DatabaseUtil.setAppPreference("LINEAGE_LINKS_THRESHOLD", val);
			ApplicationConstants.LINEAGE_LINKS_THRESHOLD = Integer
					.parseInt(DatabaseUtil.getAppPreferences("LINEAGE_LINKS_THRESHOLD"));
		}
	}

	/**
	 * Writes the lineage links threshold value to the response
	 * 
	 * @throws Exception
	 */
	public void getDataLineageLinksThresholdValue() throws Exception {
		response.getWriter().write(DatabaseUtil.getAppPreferences("LINEAGE_LINKS_THRESHOLD"));
	}

	/**
	 * Returns the external link access preferences together with the application
	 * URL
	 * 
	 * @return
	 * @throws Exception
	 */
	public String getApplicationURL() throws Exception {
		JSONObject preferences = new JSONObject(
				DatabaseUtil.getAppPreferences("EXTERNAL_LINK_ACCESS"));
		preferences.put("url", ApplicationUtil.APPLICATION_BASE_URL);
		request.setAttribute("responseText", preferences.toString());
		return "responsepage";
	}

	/**
	 * get model data while expanding the model nodes
	 * 
	 * @throws Exception
	 * 
	 */
	@SuppressWarnings("null")
	public String getModelDataOnLineageNodeExpand() throws Exception {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();

		String startNode = request.getParameter("startNode");
		String filterKey = request.getParameter("filterKey");
		String lineageType = request.getParameter("lineageType");
		String projIds = request.getParameter("projIds");
		String inLinks = request.getParameter("inLinks");
		String outLInks = request.getParameter("outLinks");
		String parentLevel = request.getParameter("parentLevel");
		String level = request.getParameter("level");
		boolean isPropertiesRequired = Boolean.parseBoolean(request.getParameter("isPropertiesRequired"));
		int lineageLinksCount = Integer.parseInt(request.getParameter("lineageLinksCount"));
		JSONObject properties = new JSONObject();
		String accessableProjectIdsAsStr = projIds;
		/*
		 * Check whether the user is an admin or not
		 */
		if (!AppSecurity.isPermitted("com.ads.master", (UserDetails) session.getAttribute("userDetails"))) {
			ProjectHelper projectHelper = new ProjectHelper();
			List<ObjectAssignmentVO> allAccessableProjects = projectHelper.getProjectAssignmentsByUser(userId);
			List<String> userSelectedProjectIds = StringUtils.isNotBlank(projIds) ? Arrays.asList(projIds.split(","))
					: new ArrayList<>();
			List<String> accessableProjectIds;
			/*
			 * Prepare the list based on accessable Projects and the projects selected by
			 * the user
			 */
			if (userSelectedProjectIds.isEmpty()) {
				accessableProjectIds = allAccessableProjects.stream()
						.map(projectObj -> String.valueOf(projectObj.getObjectId())).collect(Collectors.toList());
			} else {
				accessableProjectIds = allAccessableProjects.stream()
						.map(projectObj -> String.valueOf(projectObj.getObjectId()))
						.filter(pId -> userSelectedProjectIds.contains(pId)).collect(Collectors.toList());
			}
			accessableProjectIdsAsStr = String.join(",", accessableProjectIds);
			if (StringUtils.isBlank(accessableProjectIdsAsStr)) {
				request.setAttribute("webResponseType", ApplicationConstants.WebResponseType.JSON.name());
				return "invalidaccess";
			}
		}
		properties.put("type", APIConstants.LineageType.values()[Integer.parseInt(lineageType) - 1]);
		properties.put("projIds", accessableProjectIdsAsStr);
		properties.put("startNode", startNode);
		properties.put("filterKey", filterKey);
		properties.put("inLinks", inLinks);
		properties.put("outLinks", outLInks);
		properties.put("parentLevel", parentLevel);
		properties.put("level", level);
		properties.put("isPropertiesRequired", isPropertiesRequired);
		properties.put("lineageLinksCount", lineageLinksCount);
		MappingHelper mappingHelper = new MappingHelper(userDetails);
		JSONObject filteredResult = mappingHelper.getModelDataOnLineageNodeExpand(properties);
		StringWriter sw = new StringWriter();
		filteredResult.write(sw);
		response.getWriter().write(sw.toString());
		return null;
	}

	/**
	 * Function to getMDOBJECTID list by passing system, envName, tableName,
	 * ColumnName, and level respectively.
	 * 
	 * @throws Exception
	 */
	public String getMDObjectIdsList() throws Exception {
		String systemName = request.getParameter("systemName");
		String environmentName = request.getParameter("environmentName");
		String tableName = request.getParameter("tableName");
		String columnName = request.getParameter("columnName");
		String level = request.getParameter("level");
		MappingHelper mappingHelper = new MappingHelper();
		request.setAttribute("responseText",
				mappingHelper.getMDObjectIdsList(systemName, environmentName, tableName, columnName, level));
		return "responsepage";
	}

	/**
	 * Function to getShareMap property details by passing mapping id as input.
	 * 
	 * @throws Exception
	 */
	public String getShareMapDetails() throws Exception {
		String mapId = request.getParameter("mapId");
		request.setAttribute("responseText", new MappingHelper().getShareMapDetails(mapId));
		return "responsepage";
	}
}
