package com.brivonix.mappingmanager.servlets;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.forms.MappingManagerForm;
import com.ads.users.permissions.AppSecurity;
import com.quarazo.action.ErwinAction;
import com.quarazo.lineage.MappingLineageSync;
import com.quarazo.util.Base64Util;
import com.brivonix.mappingmanager.dao.MappingDao;
import com.brivonix.mappingmanager.dao.MappingManagerDAO;
import com.brivonix.mappingmanager.util.GlobalSearchHelper;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.util.MappingManager;
import com.brivonix.resourcemanager.vo.ProjectDetailsVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationSettingsVO;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.SmartTokenizer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.servlet.http.HttpSession;
import org.apache.poi.ss.usermodel.Workbook;

public class MappingServlet extends ErwinAction<MappingManagerForm> {

	public String resetColumnVisibility() throws Exception {
		DatabaseUtilDAO dbUtilDao = new DatabaseUtilDAO();
		String userPrefKey = request.getParameter("userPrefKey");
		String headerOrderCols = MappingManager.getColPreference("HEADER_ORDER_PREFERENCE_" + userPrefKey);
		List headerOrderList = new ArrayList();
		if (headerOrderCols != null) {
			SmartTokenizer tokens = new SmartTokenizer(headerOrderCols, ",");
			while (tokens.hasMoreTokens()) {
				String token = tokens.nextToken();
				String headerColumn = token.split(":")[0];
				String length = token.split(":")[1];
				// hidden columns (width 0) get a default width again, except the "-" placeholder
				if (Integer.parseInt(length) == 0) {
					if (headerColumn.equals("-")) {
						headerOrderList.add(headerColumn + ":0");
					} else {
						headerOrderList.add(headerColumn + ":100");
					}
				} else {
					headerOrderList.add(headerColumn + ":" + length);
				}
			}
		}
		dbUtilDao.resetColumnVisibility(userPrefKey);
		MappingManager dwr = new MappingManager();
		dwr.setColPreference(headerOrderList, "HEADER_ORDER_PREFERENCE_" + userPrefKey);
		request.setAttribute("responseText", "success");
		return "responsepage";
	}

	public String mappingGridToolbar() throws Exception {
		return "mapgridtoolbar";
	}

	public String mmConfigToolbar() throws Exception {
		return "mmconfigtoolbar";
	}
	
	public String mappingTargetToolbar() throws Exception {
		return "maptgttoolbar";
	}

	public String mappingGridContextMenu() throws Exception {
		request.setAttribute("mapStatus", request.getParameter("mapStatus"));
		return "mapgridctxtmenu";
	}

	public String saveComplexRule() throws Exception {
		HttpSession session = request.getSession(false);
		String loginUser = null;
		DatabaseUtilDAO dbUtilDao = new DatabaseUtilDAO();
		String complexRule = request.getParameter("complexRule");
		loginUser = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		dbUtilDao.insertORUpdateUserPreference(loginUser, "SETTINGS_MAPPING_COMPLEX_RULE", complexRule);
		request.setAttribute("responseText", "success");
		return "responsepage";
	}

	public String getComplexRuleFlag() throws Exception {
		HttpSession session = request.getSession(false);
		String loginUser = null;
		DatabaseUtilDAO dbUtilDao = new DatabaseUtilDAO();
		loginUser = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		String complexRuleFlag = dbUtilDao.getUserPreference(loginUser, "SETTINGS_MAPPING_COMPLEX_RULE");
		if (complexRuleFlag == null || complexRuleFlag.length() == 0) {
			complexRuleFlag = "false";
		}
		request.setAttribute("responseText", complexRuleFlag);
		return "responsepage";
	}

	public String getMappingsList() throws Exception {
		MappingDao mapDao = new MappingDao();
		String projectId = null;
		String pMapString = null;
		projectId = request.getParameter("projectId");
		String subjectId = request.getParameter("subjectId");
		if (subjectId == null || "".equals(subjectId.trim())) {
			subjectId = "-1";
		}
		pMapString = mapDao.getAllMapsByProjectId(projectId, subjectId);
		request.setAttribute("responseText", pMapString);
		return "responsepage";
	}

	public String exportGlobalSearchResult() throws Exception {
		Map<String, List<ArrayList<String>>> mapToExport = new LinkedHashMap<String, List<ArrayList<String>>>();
		String exportFileName = "MappingManager_GlobalSearch";
		Workbook workbook = null;
		HttpSession session = request.getSession();
		String availableTabs = request.getParameter("availableTabs");
		if (availableTabs != null && !"".equals(availableTabs)) {
			String[] availableSearchTabs = availableTabs.split(",");
			for (String tab : availableSearchTabs) {
				if ("tabOne".equalsIgnoreCase(tab)) {
					mapToExport.put("Metadata", (List<ArrayList<String>>) session.getAttribute("metadataSearchList"));
				}
				if ("tabTwo".equalsIgnoreCase(tab)) {
					mapToExport.put("Mapping Information",
							(List<ArrayList<String>>) session.getAttribute("mappingInforSearchList"));
				}
				if ("tabThree".equalsIgnoreCase(tab)) {
					mapToExport.put("Specification",
							(List<ArrayList<String>>) session.getAttribute("specificationSearchList"));
				}
				if ("tabFour".equalsIgnoreCase(tab)) {
					mapToExport.put("Specification Overview",
							(List<ArrayList<String>>) session.getAttribute("specOverviewSearchList"));
				}
				if ("tabFive".equalsIgnoreCase(tab)) {
					mapToExport.put("Transformations",
							(List<ArrayList<String>>) session.getAttribute("transformationSearchList"));
				}
			}
		}
		response.setContentType("application/download");
		GlobalSearchHelper globalSearchHelper = new GlobalSearchHelper();
		workbook = globalSearchHelper.getGlobalSearchDataWorkbook(mapToExport);
		sendExcelToUser(workbook, response, exportFileName);
		return null;
	}

	public String loadMappingTreeXML() throws Exception {
		MappingManager dwrObj = new MappingManager();
		HttpSession session = request.getSession(false);
		String UserId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		List<String> projectsList = null;
		if (AppSecurity.isPermitted("com.ads.master", (UserDetails) session.getAttribute("userDetails"))) {
			projectsList = dwrObj.getAllProjects("Projects");
		} else {
			projectsList = dwrObj.getAllProjectsOnUserId(UserId);
		}

		request.setAttribute("projectsList", projectsList);
		return "mappingtreexml";
	}

	public String loadGapAnalysisTreeXML() throws Exception {

		HttpSession session = request.getSession(false);
		String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		String configTreeXMLStr = null;
		String userData = request.getParameter("userdata");
		String mappingType = request.getParameter("mappingType");
		String activeFlag = request.getParameter("activeMapFlag");
		boolean activeMapsFlag = false;
		boolean publishedFlag = false;

		if (activeFlag != null && activeFlag.equalsIgnoreCase("true")) {
			activeMapsFlag = true;
		}

		if (userData != null && userData.equalsIgnoreCase("root")) {

			List<String> projectsList = null;
			MappingManager dwrObj = new MappingManager();

			if (!activeMapsFlag) {
				if (AppSecurity.isPermitted("com.ads.master", (UserDetails) session.getAttribute("userDetails"))) {
					projectsList = dwrObj.getAllProjects("Projects");
				} else {
					projectsList = dwrObj.getAllProjectsOnUserId(userId);
				}
			} else {
				projectsList = dwrObj.getActiveAndNotEmptyMapsFromProjects(userId);
			}

			request.setAttribute("projectsList", projectsList);
		} else if (userData != null && userData.equalsIgnoreCase("PROJECT")) {
			String projectId = request.getParameter("projectId");
			MappingHelper mh = new MappingHelper();
			ApplicationSettingsVO appSettingsVO = ((UserDetails) session.getAttribute("userDetails")).getAppSettingsVo();
			configTreeXMLStr = mh.loadMMMappingConfigTreeXML(projectId, appSettingsVO, mappingType, activeMapsFlag,
					publishedFlag);
			request.setAttribute("mappingConfigTreeXMLStr", configTreeXMLStr);
			request.setAttribute("userdata", userData);
		}
		return "mappingstreexml";
	}

	public String loadConfigMapTreeXML() throws Exception {

		MappingManager dwrObj = new MappingManager();
		List<String> projectsList = dwrObj.getAllProjects("Projects");

		request.setAttribute("projectsList", projectsList);
		return "maptreeconfig";
	}

	public String loadMappingTreeCtxtMenu() throws Exception {
		return "maptreectxtmenu";
	}

	public String getSubjects() throws Exception {
		MappingManager dwrObj = new MappingManager();
		String subjectsList = dwrObj.getSubjects("Subjects");
		request.setAttribute("responseText", subjectsList);
		return "responsepage";
	}

	public String getMappings() throws Exception {
		String nodeId = request.getParameter("nodeId");
		MappingDao mapDao = new MappingDao();
		String mappingsString = mapDao.getMappings(nodeId);
		request.setAttribute("responseText", mappingsString);
		return "responsepage";
	}

	public String getMapVersions() throws Exception {
		String nodeId = request.getParameter("nodeId");
		MappingDao mapDao = new MappingDao();
		String versionsString = mapDao.getMapVersions(nodeId);
		request.setAttribute("responseText", versionsString);
		return "responsepage";
	}
	public String getTargetsForMapping() throws Exception {
		String nodeId = request.getParameter("nodeId");
		MappingDao mapDao = new MappingDao();
		String versionsString = mapDao.getTargetsForMap(nodeId);
		request.setAttribute("responseText", versionsString);
		return "responsepage";
	}

	public String getSubDtlsForMap() throws Exception {
		String mapId = request.getParameter("mapId");
		MappingManagerDAO dwrDao = new MappingManagerDAO();
		int subId = dwrDao.getSubDtlsForMap(mapId);
		request.setAttribute("responseText", subId + "");
		return "responsepage";
	}

	public String deleteSubject() throws Exception {
		String subjectId = request.getParameter("subjectId");
		MappingManagerDAO dwrDao = new MappingManagerDAO();
		boolean successFlag = dwrDao.deleteSubject(subjectId);
		if (successFlag) {
			MappingLineageSync.syncLineage(0, null);
		}
		request.setAttribute("responseText", successFlag);
		return "responsepage";
	}

	public String getSubNameForSubjectId() throws Exception {
		String subjectId = request.getParameter("subjectId");
		MappingManagerDAO dwrDao = new MappingManagerDAO();
		String subjectName = dwrDao.subNameForSubjectId(subjectId);
		request.setAttribute("responseText", subjectName);
		return "responsepage";
	}

	public String mapCountForSubject() throws Exception {
		String subjectId = request.getParameter("subjectId");
		MappingManagerDAO dwrDao = new MappingManagerDAO();
		String subjectCount = dwrDao.mapCountForSubject(subjectId);
		request.setAttribute("responseText", subjectCount);
		return "responsepage";
	}

	public String isMapAlreadyExists() throws Exception {
		String srcProjId = request.getParameter("srcProjId");
		String srcMapId = request.getParameter("srcMapId");
		String tgtProjId = request.getParameter("tgtProjId");
		String tgtSubId = request.getParameter("tgtSubId");
		MappingManagerDAO dwrDao = new MappingManagerDAO();
		boolean retValue = dwrDao.isMapAlreadyExists(srcProjId, srcMapId, tgtProjId, tgtSubId);
		request.setAttribute("responseText", retValue);
		return "responsepage";
	}

	public String getmapName() throws Exception {
		String srcProjId = request.getParameter("srcProjId");
		String srcMapId = request.getParameter("srcMapId");
		MappingHelper mappingHelper = new MappingHelper();
		String mapName = mappingHelper.getmapName(srcMapId, srcProjId);
		request.setAttribute("responseText", mapName);
		return "responsepage";
	}

	public String pasteMappings() throws Exception {
		String srcnode = request.getParameter("copiedNode");
		String tgtnode = request.getParameter("nodeId");
		String mapName = request.getParameter("mapName");
		String copyType = request.getParameter("copyType");
		String srcProjId = "";
		String srcMapId = "";
		String trgtProjId = "";
		String result = "";

		// node ids are ':'-separated; the project id is the second token, the map id the fourth
		SmartTokenizer srcNodes = new SmartTokenizer(srcnode, ":");
		srcNodes.nextToken();
		srcProjId = srcNodes.nextToken();
		srcNodes.nextToken();
		srcMapId = srcNodes.nextToken();
		SmartTokenizer trgtNodes = new SmartTokenizer(tgtnode, ":");
		trgtNodes.nextToken();
		trgtProjId = trgtNodes.nextToken();

		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		MappingManagerDAO dwrDao = new MappingManagerDAO();
		String permissionId = "copySelected".equals(copyType) ? "com.ads.mm.permission.mm.mappings.copy.copyselected"
				: "com.ads.mm.permission.mm.mappings.copy.copyall";
		if (ApplicationUtil.isRoleOrUserPermitted(srcProjId, AMMObjectTypes.MM_PROJECT_ID, permissionId, userDetails)
				&& ApplicationUtil.isRoleOrUserPermitted(trgtProjId, AMMObjectTypes.MM_PROJECT_ID, permissionId,
						userDetails)) {

			result = dwrDao.pasteMappings(srcnode, tgtnode, mapName, copyType, userDetails);

			if (result != null) {
				MappingLineageSync.syncLineage(0, null);
				if ("true".equalsIgnoreCase(model.getSendEmailOnCopyMap())) {
					new MappingHelper().notifyProjectUsers(result, srcMapId, "copy",
							ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(model.getEmailComments())));
				}
			}

			this.request.setAttribute("responseText", result);
			return "responsepage";
		} else {
			this.request.setAttribute("webResponseType", ApplicationConstants.WebResponseType.TEXT.name());
			return "invalidaccess";
		}
	}

	public String updateMappings() throws Exception {
		String sid = request.getParameter("sid");
		String tid = request.getParameter("tid");
		String mapName = request.getParameter("mapName");
		String copyType = request.getParameter("copyType");
		UserDetails userDetails = (UserDetails) this.request.getSession(false).getAttribute("userDetails");
		String srcProjId = "";
		String trgtProjId = "";
		SmartTokenizer srcNodes = new SmartTokenizer(sid, ":");
		srcNodes.nextToken();
		srcProjId = srcNodes.nextToken();
		srcNodes.nextToken();
		srcNodes.nextToken();
		SmartTokenizer trgtNodes = new SmartTokenizer(tid, ":");
		trgtNodes.nextToken();
		trgtProjId = trgtNodes.nextToken();
		MappingManagerDAO dwrDao = new MappingManagerDAO();
		if (ApplicationUtil.isRoleOrUserPermitted(srcProjId, AMMObjectTypes.MM_PROJECT_ID,
				"com.ads.mm.permission.mm.mappings.move", userDetails)
				&& ApplicationUtil.isRoleOrUserPermitted(trgtProjId, AMMObjectTypes.MM_PROJECT_ID,
						"com.ads.mm.permission.mm.mappings.move", userDetails)) {
			String result = dwrDao.updateMappings(sid, tid, mapName, copyType, userDetails);
			if (!ApplicationUtil.isNullOrEmpty(result)) {
				MappingLineageSync.syncLineage(0, null);
			}
			this.request.setAttribute("responseText", result);
			return "responsepage";
		} else {
			this.request.setAttribute("webResponseType", ApplicationConstants.WebResponseType.TEXT.name());
			return "invalidaccess";
		}
	}

	public String getMapsCount() throws Exception {
		String projectId = request.getParameter("projectId");
		String subjectId = request.getParameter("subjectId");
		boolean isSubHeir = Boolean.parseBoolean(request.getParameter("isSubHeir"));
		String mapCount = "0";
		MappingDao mapDao = new MappingDao();
		if (isSubHeir && subjectId != null) {
			mapCount = mapDao.getMapCount(subjectId, projectId, isSubHeir);
		} else if (projectId != null) {
			mapCount = mapDao.getMapCount(subjectId, projectId, isSubHeir);
		} else if (subjectId != null) {
			mapCount = mapDao.getMapCount(subjectId, projectId, isSubHeir);
		}

		request.setAttribute("responseText", mapCount);
		return "responsepage";
	}

	public String getSubjHeirarchyIds() throws Exception {
		String subjectId = request.getParameter("subjectId");
		MappingDao mapDao = new MappingDao();
		String subjString = mapDao.getSubjHeirCount(subjectId);
		request.setAttribute("responseText", subjString);
		return "responsepage";
	}

	public String setMMConfig() throws Exception {
		String projConfigValue = request.getParameter("projConfigValue");
		String metadataConfigValue = request.getParameter("mdConfigValue");
		String userId = ((UserDetails) this.request.getSession(false).getAttribute("userDetails")).getUserId();

		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		databaseUtilDAO.insertORUpdateUserPreference(userId, "CONFIG_PROJECTS", projConfigValue);
		databaseUtilDAO.insertORUpdateUserPreference(userId, "CONFIG_METADATA", metadataConfigValue);
		request.setAttribute("responseText", "");
		return "responsepage";
	}

	public String getMMConfig() throws Exception {
		String userId = ((UserDetails) this.request.getSession(false).getAttribute("userDetails")).getUserId();

		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		String projConfigValue = databaseUtilDAO.getUserPreference(userId, "CONFIG_PROJECTS");
		String metadataConfigValue = databaseUtilDAO.getUserPreference(userId, "CONFIG_METADATA");

		String mmConfig = null;
		if (metadataConfigValue != null && projConfigValue != null) {
			mmConfig = projConfigValue + "~" + metadataConfigValue;
		}
		request.setAttribute("responseText", mmConfig);
		return "responsepage";
	}

	public String gapAnalysisTree() throws Exception {

		HttpSession session = request.getSession(false);
		String mapcriteria = request.getParameter("mapcriteria");
		String checkBoxEnable = request.getParameter("isCheckBoxEnable");

		if (checkBoxEnable == null || checkBoxEnable.length() == 0) {
			checkBoxEnable = "exportAll";
		}
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		ApplicationSettingsVO appSettingsVO = userDetails.getAppSettingsVo();
		MappingHelper mappingHelper = new MappingHelper(userDetails);
		List<ProjectDetailsVo> projectVoList = mappingHelper.getMapTreeForExport(appSettingsVO, "GAPANALYSISTREE",
				null);
		request.setAttribute("mapcriteria", mapcriteria);
		request.setAttribute("treeType", checkBoxEnable);
		request.setAttribute("projectVoList", projectVoList);
		return "exporttree";

	}

	public String getTechProp() throws Exception {
		String selectedNode = request.getParameter("selectedNode");
		MappingManager dwr = new MappingManager();
		String attributes = dwr.getTechProp(selectedNode,false);
		request.setAttribute("responseText", attributes);
		return "responsepage";
	}
	
	public String saveExportETLWinSize() throws Exception{
		HttpSession session = request.getSession(false);
		String dimension = request.getParameter("dimension");
		String loginUser = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		databaseUtilDAO.insertORUpdateUserPreference(loginUser, "MAPPING_MANAGER_LAYOUT_MAPGRID_EXPORT_ETL_RESIZE_FORMAT", dimension);
		return null;
	}

	public String getMMExportETLResize() throws Exception{
		String winSize = null;
		HttpSession session = request.getSession(false);
		String loginUser = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		winSize = databaseUtilDAO.getUserPreference(loginUser, "MAPPING_MANAGER_LAYOUT_MAPGRID_EXPORT_ETL_RESIZE_FORMAT");
		request.setAttribute("responseText", winSize);
		return "responsepage";
	}
}
