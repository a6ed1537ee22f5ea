package com.brivonix.mappingmanager.servlets;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.forms.MappingManagerForm;
import com.ads.workflowmanager.helper.WorkflowNodeHelper;
import com.zalnorex.mm.util.LineageUtil;
import com.cs.cmm.util.dao.HistoryDAO;
import com.quarazo.action.ErwinAction;
import com.quarazo.util.Base64Util;
import com.quarazo.util.TextUtil;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationSettingsVO;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.SaferFile;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import javax.servlet.http.HttpSession;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Contains methods to handle mappingmanager requests
 */
public class MappingServlet extends ErwinAction<MappingManagerForm> {
	static final Logger logger = LogManager.getLogger(MappingServlet.class.getName());

	/**
	 * Stores the user's Mapping Manager pane sizes as user preferences. It writes nothing to the
	 * response and returns null.
	 */
	public String setMMLayoutResize() throws Exception {
		HttpSession session = request.getSession(false);
		String layoutSizes = request.getParameter("layoutSizes");
		// layoutSizes must hold at least five "~"-separated values, in the order grid, tabs,
		// metadata, metadata tree, metadata properties. Fewer values throw
		// ArrayIndexOutOfBoundsException after the earlier preferences have already been written.
		// Extra values are ignored.
		String layoutCells[] = layoutSizes.split("~");
		String loginUser = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		databaseUtilDAO.insertORUpdateUserPreference(loginUser, "MAPPING_MANAGER_LAYOUT_MAPGRID_RESIZE_FORMAT",
				layoutCells[0]);

		databaseUtilDAO.insertORUpdateUserPreference(loginUser, "MAPPING_MANAGER_LAYOUT_MAPTABS_RESIZE_FORMAT",
				layoutCells[1]);

		databaseUtilDAO.insertORUpdateUserPreference(loginUser, "MAPPING_MANAGER_LAYOUT_METADATA_RESIZE_FORMAT",
				layoutCells[2]);

		databaseUtilDAO.insertORUpdateUserPreference(loginUser, "MAPPING_MANAGER_LAYOUT_METADATATREE_RESIZE_FORMAT",
				layoutCells[3]);

		databaseUtilDAO.insertORUpdateUserPreference(loginUser, "MAPPING_MANAGER_LAYOUT_METADATAPROP_RESIZE_FORMAT",
				layoutCells[4]);

		return null;
	}

	/**
	 * This function renders the property setting screen
	 * 
	 * @throws Exception
	 */
	public String settings() throws Exception {
		HttpSession session = request.getSession(false);
		String activeTab = (String) request.getParameter("activeTab");
		String loginUser = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		// Settings are loaded per user, and the requested tab is echoed back so the page can
		// reopen on it.
		ApplicationSettingsVO appSettingsVo = databaseUtilDAO.getApplicationSettings(loginUser);
		request.setAttribute("appSettingsVo", appSettingsVo);
		request.setAttribute("activeTab", activeTab);
		return "setting";

	}

	public String loadProjectListGrid() throws Exception {
		HttpSession session = request.getSession(false);
		String loginUser = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		MappingHelper mappingHelper = new MappingHelper();
		// The helper builds the grid data for the logged-in user, so the list depends on that
		// user's id.
		Map<String, List> projectListMap = mappingHelper.loadProjectsListGrid(loginUser);
		request.setAttribute("projectListMap", projectListMap);
		return "projectslist";
	}

	public String loadMapSpecOverviewForm() throws Exception {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String loginUser = userDetails.getUserId();
		String mapId = request.getParameter("mapId");
		String projectId = request.getParameter("projectId");
		String isArchiveNode = request.getParameter("isArchiveNode");
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		MappingHelper mappingHelper = new MappingHelper();

		ApplicationSettingsVO appSettingsVo = databaseUtilDAO.getApplicationSettings(loginUser);

		mappingHelper.setUserDetails(userDetails);

		// setUserDetails is called before the details are fetched, so the helper has the current
		// user when it builds the form.
		MappingManagerForm mmForm = mappingHelper.getMappingManagerDetails(mapId, projectId);
		request.setAttribute("MappingManagerForm", mmForm);
		request.setAttribute("appSettingsVo", appSettingsVo);
		request.setAttribute("projectId", projectId);
		request.setAttribute("mapId", mapId);

		// Boolean.parseBoolean is true only for "true" in any letter case. A missing or other
		// value selects the regular form rather than the archive form.
		if (Boolean.parseBoolean(isArchiveNode)) {
			return "loadarchivemapspecform";
		} else {
			return "loadmapspecform";
		}
	}

	/**
	 * Methods that write JSON or bytes to the response directly return null. The others return a
	 * view name and pass data through request attributes.
	 */
	public String loadMapSpecOverviewJson() throws Exception {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String mapId = request.getParameter("mapId");
		String projectId = request.getParameter("projectId");
		String subjectId = request.getParameter("subjectId");
		String isArchiveNode = request.getParameter("isArchiveNode");
		MappingHelper mappingHelper = new MappingHelper();
		mappingHelper.setUserDetails(userDetails);
		MappingManagerForm mmForm = mappingHelper.getMappingManagerDetails(mapId, projectId);
		JSONObject jsonObject = mappingHelper.getMapDetailsJSONObject(mmForm, subjectId,
				Boolean.parseBoolean(isArchiveNode));
		response.setContentType("text/json");
		response.getWriter().write(jsonObject.toString());
		return null;

	}

	public String saveMapSpecOverviewForm() throws Exception {
		boolean successFlag = false;
		HttpSession session = request.getSession(false);
		String loginUser = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		String mapSpecFormData = request.getParameter("mapSpecFormData");
		// JSONObject.get throws JSONException for any missing key, so the form must send every
		// field read below, including "from", which is read after a successful save.
		JSONObject mapSpecFormFields = new JSONObject(mapSpecFormData);
		String mapSpecName = mapSpecFormFields.get("mapSpecName").toString();
		String mapSpecVersion = mapSpecFormFields.get("mapSpecVersion").toString();
		String autoUpdateSource = mapSpecFormFields.get("sourceMDSyn").toString();
		String autoUpdateTarget = mapSpecFormFields.get("targetMDSyn").toString();
		// Only "1" turns auto-update on ("Y"). Any other value, including "0" or an empty string,
		// is stored as "N".
		if ("1".equalsIgnoreCase(autoUpdateSource)) {
			autoUpdateSource = "Y";
		} else {
			autoUpdateSource = "N";
		}
		if ("1".equalsIgnoreCase(autoUpdateTarget)) {
			autoUpdateTarget = "Y";
		} else {
			autoUpdateTarget = "N";
		}
		String versionLabel = mapSpecFormFields.get("versionLabel").toString().trim();
		String jobXRef = mapSpecFormFields.get("jobXRef").toString();
		String mapDesc = mapSpecFormFields.get("mapDesc").toString();
		String statusId = mapSpecFormFields.get("stateName").toString();
		String subStatusId = mapSpecFormFields.get("subStateName").toString();
		String mapId = request.getParameter("mapId");
		String projectId = request.getParameter("projectId");
		String subjectId = request.getParameter("subjectId");
		String fromFlag = null;
		MappingVo mappingVo = new MappingVo();
		mappingVo.setMapId(mapId);
		mappingVo.setMappingName(mapSpecName);
		mappingVo.setMappingVersion(mapSpecVersion);
		mappingVo.setMappingDesc(mapDesc);
		mappingVo.setStatusId(statusId);
		mappingVo.setSubStatusId(subStatusId);
		mappingVo.setVersionLabel(versionLabel);
		mappingVo.setLastUpdatedBy(loginUser);
		mappingVo.setXmlJobRef(jobXRef);
		mappingVo.setChangedDesc("");
		mappingVo.setAutoUpdateSource(autoUpdateSource);
		mappingVo.setAutoUpdateTarget(autoUpdateTarget);
		MappingHelper mappingHelper = new MappingHelper();
		String oldMapName = mappingHelper.getmapName(mapId, projectId);
		String projectName = ApplicationUtil.getProjectName(projectId);
		String docPath = ApplicationUtil.getDocumentsBasePath();
		String sourcePath = docPath + ApplicationUtil.AMM_FILE_SEPERATOR + "Projects"
				+ ApplicationUtil.AMM_FILE_SEPERATOR + projectName + ApplicationUtil.AMM_FILE_SEPERATOR + oldMapName;
		String descPath = docPath + ApplicationUtil.AMM_FILE_SEPERATOR + "Projects"
				+ ApplicationUtil.AMM_FILE_SEPERATOR + projectName + ApplicationUtil.AMM_FILE_SEPERATOR + mapSpecName;
		String projectPath = docPath + ApplicationUtil.AMM_FILE_SEPERATOR + "Projects"
				+ ApplicationUtil.AMM_FILE_SEPERATOR + projectName;
		File sourceDir = new SaferFile(sourcePath);
		File destDir = new SaferFile(descPath);
		File projectDir = new SaferFile(projectPath);
		// A missing subjectId becomes "-1" before it is passed to editArchiveMapNames.
		subjectId = subjectId == null ? "-1" : subjectId;
		try {
			// The new mapping folder must stay under the project folder, because mapSpecName comes
			// straight from the submitted form and is joined into descPath. If the check fails,
			// nothing is renamed and the mapping record is left unchanged.
			if (!isWithinDirectory(projectDir, destDir)) {
				request.setAttribute("responseText",
						"false`Renaming mapping folders failed, mapping details failed to save.");
				return "responsepage";
			}
			// The folder is renamed before the database edit, so a failed rename returns early and
			// leaves the stored mapping name matching the folder on disk.
			ApplicationUtil.renameDirectory(sourceDir, destDir);
		} catch (Exception e) {
			request.setAttribute("responseText",
					"false`Renaming mapping folders failed, mapping details failed to save.");
			return "responsepage";
		}
		successFlag = mappingHelper.editMapSpecOverView(mappingVo);
		if (successFlag) {
			fromFlag = mapSpecFormFields.getString("from");
			// Workflow status is cleared with UPDATED only after a successful edit, and not when
			// the save comes from the pending-objects screen.
			if (!"pendingObjects".equalsIgnoreCase(fromFlag)) {
				List mapIds = new ArrayList();
				mapIds.add(mappingVo.getMapId());
				WorkflowNodeHelper nodeHelper = new WorkflowNodeHelper();
				nodeHelper.deleteWorkFlowStatus(mapIds, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID),
						WorkflowNode.ActionPerformed.UPDATED, null, false);
			}
			// The history entry stores the raw submitted form JSON. mapId must parse as an int
			// here, or a NumberFormatException is thrown after the edit has already been saved.
			HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_EDIT, mapSpecFormData, Integer.parseInt(mapId),
					Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), loginUser);
		}
		// Runs whether or not editMapSpecOverView reported success, and the response text below is
		// the same in both cases.
		mappingHelper.editArchiveMapNames(oldMapName, mapSpecName, projectId, subjectId);
		request.setAttribute("responseText", "Mapping Details are Successfully Updated");
		return "responsepage";
	}

	/**
	 * Checks that target resolves to a path strictly inside baseDir. Canonical paths resolve ".."
	 * segments and symbolic links first, so a name such as "../other" is judged by where it really
	 * lands. The separator is appended to the base before the prefix test, so
	 * "/docs/Projects/Sales" does not count as containing "/docs/Projects/Sales2/map". A target
	 * equal to baseDir itself returns false.
	 */
	private static boolean isWithinDirectory(File baseDir, File target) throws IOException {
		String basePath = baseDir.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return targetPath.startsWith(prefix);
	}

	public String loadSrcExtQueryForm() throws Exception {
		HttpSession session = request.getSession(false);
		String mapId = request.getParameter("mapId");
		String projectId = request.getParameter("projectId");
		MappingHelper mappingHelper = new MappingHelper();
		MappingManagerForm mmForm = mappingHelper.getMappingManagerDetails(mapId, projectId);
		request.setAttribute("MappingManagerForm", mmForm);
		request.setAttribute("mapId", mapId);
		request.setAttribute("projectId", projectId);
		return "loadsrcextsqlform";
	}

	public String loadSrcExtQueryJson() throws Exception {
		HttpSession session = request.getSession(false);
		String loginUser = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		int maxDynamicLength = ApplicationUtil.getDynamicFieldLength();
		JSONObject mainJsonObject = new JSONObject();
		String mapId = request.getParameter("mapId");
		String projectId = request.getParameter("projectId");
		MappingHelper mappingHelper = new MappingHelper();

		MappingManagerForm mmForm = mappingHelper.getMappingManagerDetails(mapId, projectId);
		JSONArray sourceExtQueryDetails = new JSONArray();
		// Both editors are read-only and capped at the configured dynamic field length. Labels are
		// always taken from the English_en_US bundle, whatever the user's locale.
		sourceExtQueryDetails
				.put(new JSONObject().put("type", "rich-editor")
						.put("label",
								LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.mapspecsqlqry"))
						.put("value", mmForm.getSourceSql()).put("name", "sourceSql").put("readonly", true)
						.put("maxLength", maxDynamicLength));
		sourceExtQueryDetails
				.put(new JSONObject().put("type", "rich-editor")
						.put("label",
								LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.mapspecsqlquerydesc"))
						.put("value", mmForm.getSqlDesc()).put("name", "sqlDescription").put("readonly", true)
						.put("maxLength", maxDynamicLength));

		mainJsonObject.put("sourceExtQuery", sourceExtQueryDetails);

		response.setContentType("text/json");
		response.getWriter().write(mainJsonObject.toString());
		return null;
	}

	public String getBusinessViewData() throws Exception {
		String mapId = request.getParameter("mapId");
		request.setAttribute("responseText", LineageUtil.getLineageData(mapId));

		return "responsepage";
	}

	public String exportBusinessViewImage() throws Exception {
		String imageData = request.getParameter("imageData");
		byte[] imageBytes = Base64Util.decodeToBytes(imageData);
		// The content type and file name are set before the output stream is opened, since headers
		// cannot change once the body is written.
		response.setContentType("image/jpeg");
		// A missing businessObjName becomes an empty string, and whitespace is stripped before it
		// is used as the download file name.
		String objectName = request.getParameter("businessObjName") == null ? ""
				: request.getParameter("businessObjName");
		String fileName = ApplicationUtil.removeWhitespce(objectName, "");
		TextUtil.setFileNameToResponse(response, fileName, "jpg");
		try (OutputStream outputStream = response.getOutputStream()) {
			outputStream.write(imageBytes, 0, imageBytes.length);
			outputStream.flush();
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return null;
	}

	public String saveSourceSql() throws Exception {
		HttpSession session = request.getSession(false);
		String loginUser = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		String mapId = request.getParameter("mapId");
		// The SQL text and description come from the bound form model, while mapId comes from the
		// request parameter.
		String sqlQuery = model.getSourceSql();
		String sqlDesc = model.getSqlDesc();
		MappingVo mappingVo = new MappingVo();

		mappingVo.setMapId(mapId);
		mappingVo.setSourceExtractQuery(sqlQuery);
		mappingVo.setSourceQueryDesc(sqlDesc);
		mappingVo.setLastUpdatedBy(loginUser);
		MappingHelper mappingHelper = new MappingHelper();
		mappingHelper.editMapSpecSql(mappingVo);
		request.setAttribute("responseText", "Mapping Details are Successfully Updated");
		return "responsepage";
	}

	public String loadTgtUpdStgyForm() throws Exception {
		HttpSession session = request.getSession(false);
		String mapId = request.getParameter("mapId");
		String projectId = request.getParameter("projectId");
		MappingHelper mappingHelper = new MappingHelper();
		MappingManagerForm mmForm = mappingHelper.getMappingManagerDetails(mapId, projectId);
		request.setAttribute("MappingManagerForm", mmForm);
		request.setAttribute("projectId", projectId);
		return "loadtgtupdstgyform";
	}

	public String loadTgtUpdStgyJson() throws Exception {
		HttpSession session = request.getSession(false);
		int maxDynamicLength = ApplicationUtil.getDynamicFieldLength();
		JSONObject mainJsonObject = new JSONObject();
		String mapId = request.getParameter("mapId");
		String projectId = request.getParameter("projectId");
		MappingHelper mappingHelper = new MappingHelper();

		MappingManagerForm mmForm = mappingHelper.getMappingManagerDetails(mapId, projectId);

		JSONObject tgtUpdateObj = new JSONObject().put("type", "Radio").put("name", "tgtUpdate").put("readonly", true);
		// A null update strategy throws NullPointerException here. An unrecognised code adds
		// neither a label nor a value, so the radio object carries only type, name and readonly.
		switch (mmForm.getUpdateStrategy()) {
		case "US":
			tgtUpdateObj.put("label", LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.mapspecunspecify"))
					.put("value", "US");
			break;
		case "INS":
			tgtUpdateObj.put("label", LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.mapspeceditinsrt"))
					.put("value", "INS");
			break;
		case "IEU":
			tgtUpdateObj
					.put("label",
							LanguageUtil.getLangProperty("English_en_US",
									"com.ads.mm.stb.mapspeceditinsrtelseupdate"))
					.put("value", "IEU");
			break;
		case "UEI":
			tgtUpdateObj
					.put("label",
							LanguageUtil.getLangProperty("English_en_US",
									"com.ads.mm.stb.mapspeceditupdateelseinsrt"))
					.put("value", "UEI");
			break;
		case "INU":
			tgtUpdateObj
					.put("label",
							LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.mapspeceditincrupdate"))
					.put("value", "INU");
			break;
		case "INC":
			tgtUpdateObj.put("label", LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.mapspeceditincr"))
					.put("value", "INC");
			break;
		case "DTI":
			tgtUpdateObj
					.put("label",
							LanguageUtil.getLangProperty("English_en_US",
									"com.ads.mm.stb.mapspeceditdeltheninsrt"))
					.put("value", "DTI");
			break;
		case "DEL":
			tgtUpdateObj.put("label", LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.mapspeceditdel"))
					.put("value", "DEL");
			break;
		case "BL":
			tgtUpdateObj
					.put("label",
							LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.mapspeceditbulkload"))
					.put("value", "BL");
			break;
		case "OTH":
			tgtUpdateObj.put("label", LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.mapspeceditothr"))
					.put("value", "OTH");
			break;

		}

		mainJsonObject.put("tgtupdStrategyDesc", new JSONObject().put("type", "rich-editor")
				.put("label",
						LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.mapspeceditupdatestrategydesc"))
				.put("value", mmForm.getUpdateStrategyDesc()).put("name", "sqlDescription").put("readonly", true)
				.put("maxLength", maxDynamicLength));
		mainJsonObject.put("tgtupdStrategy", tgtUpdateObj);

		response.setContentType("text/json");
		response.getWriter().write(mainJsonObject.toString());
		return null;
	}

	public String saveTargetUpdateStrategy() throws Exception {
		HttpSession session = request.getSession(false);
		String loginUser = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		String mapId = request.getParameter("mapId");
		// Strategy code and notes are read from the bound form model, not from request parameters.
		String updateStgy = model.getUpdateStrategy();
		String updateStgyDesc = model.getUpdateStrategyDesc();

		MappingVo mappingVo = new MappingVo();
		mappingVo.setMapId(mapId);
		mappingVo.setTargetUpdateStrategy(updateStgy);
		mappingVo.setTargetUpdateStrategyNotes(updateStgyDesc);
		mappingVo.setLastUpdatedBy(loginUser);
		MappingHelper mappingHelper = new MappingHelper();
		mappingHelper.editMapSpecUpgateStrategy(mappingVo);
		request.setAttribute("responseText", "Mapping Details are Successfully Updated");
		return "responsepage";
	}

	public String loadTestingNotesForm() throws Exception {
		HttpSession session = request.getSession(false);
		String mapId = request.getParameter("mapId");
		String projectId = request.getParameter("projectId");
		MappingHelper mappingHelper = new MappingHelper();
		MappingManagerForm mmForm = mappingHelper.getMappingManagerDetails(mapId, projectId);
		request.setAttribute("MappingManagerForm", mmForm);
		request.setAttribute("projectId", projectId);

		return "loadtestingnotesform";
	}

	public String loadTestingNotesJson() throws Exception {
		HttpSession session = request.getSession(false);
		int maxDynamicLength = ApplicationUtil.getDynamicFieldLength();
		JSONObject mainJsonObject = new JSONObject();
		String mapId = request.getParameter("mapId");
		String projectId = request.getParameter("projectId");
		MappingHelper mappingHelper = new MappingHelper();

		MappingManagerForm mmForm = mappingHelper.getMappingManagerDetails(mapId, projectId);

		JSONArray testingNotes = new JSONArray();
		JSONObject testNoteObj = new JSONObject().put("type", "Radio").put("name", "testingNotes").put("readonly",
				true);
		testNoteObj.put("value", mmForm.getTestDisposition());
		// A switch on a String throws NullPointerException if the disposition is null. A code
		// other than U, P, F or A leaves the label unset, but the raw value put just above is
		// still sent.
		switch (mmForm.getTestDisposition()) {
		case "U":
			testNoteObj.put("label", LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.mapspecunspecify"))
					.put("value", "U");
			break;

		case "P":
			testNoteObj.put("label", LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.mapspecpass"))
					.put("value", "P");
			break;

		case "F":
			testNoteObj.put("label", LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.mapspecfail"))
					.put("value", "F");
			break;

		case "A":
			testNoteObj.put("label", LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.mapspecneedana"))
					.put("value", "A");
			break;

		}
		testingNotes.put(testNoteObj);
		mainJsonObject.put("testingNotesDesc",
				new JSONObject().put("type", "rich-editor")
						.put("label",
								LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.mapspectestnote"))
						.put("value", mmForm.getTestingNotes()).put("name", "Testing Notes").put("readonly", true)
						.put("maxLength", maxDynamicLength));

		mainJsonObject.put("testingNotes", testNoteObj);

		response.setContentType("text/json");
		response.getWriter().write(mainJsonObject.toString());
		return null;
	}

}
