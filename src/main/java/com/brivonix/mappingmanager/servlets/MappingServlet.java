package com.brivonix.mappingmanager.servlets;

import com.ads.api.util.EmailUtil;
import com.ads.forms.MappingManagerForm;
import com.ads.users.permissions.AppSecurity;
import com.quarazo.action.ErwinAction;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.util.MappingManager;
import com.brivonix.resourcemanager.dao.ProjectDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.util.ApplicationSettingsVO;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtilDAO;
import java.util.List;
import javax.servlet.http.HttpSession;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Action for the mapping manager pages. The handlers read request parameters,
 * look up the user session and project data, and return the view names.
 */
public class MappingServlet extends ErwinAction<MappingManagerForm> {

	private final static String MAPPINGMANAGER = "mappingmanager";
	private final static String LIST = "list";
	private final static String ERROR = "error";
	private final static String MAPMEDIATOR = "mapmediator";
	private final static String MAPPING = "mapping";
	private final static String MAPALLMEDIATOR = "mapallmediator";
	private final static String IMPACTANALYSIS = "impactanalysis";
	private final static String DATALINEAGE = "datalineage";
	private final static String FORWARDLINEAGE = "forwardlineage";
	private final static String SYSMNGRFORWARDLINEAGE = "sysmngrforwardlineage";
	private final static String SYSMNGRREVERSELINEAGE = "sysmngrreverselineage";
	private final static String CODESETMAPSPEC = "codesetmapspec";
	private final static String PREVIEW = "preview";
	private final static String NOPREVIEW = "nopreview";
	private final static String XSDPREVIEW = "xsdpreview";
	private final static String SYSMANAGERXSDPREVIEW = "sysmanagerxsdpreview";
	private final static String MAPTARGET = "maptarget";
	private final static String ALLMAPS = "allmaps";
	private final static String VIEWTAB = "viewtab";
	private final static String MAPDOCUMENT = "mapdocument";
	private final static String SUCCESS = "success";
	private final static String UPDATEMAP = "updatemap";
	private final static String PROJECTLIST = "projectlist";
	private final static String DOCLIST = "doclist";
	private final static String ADDDOCBUTTON = "adddocbutton";
	private final static String EDITMAPDOC = "editmapdoc";
	private final static String GETMAPDOC = "getmapdoc";
	private final static String VIEWMAPDOC = "viewmapdoc";
	private final static String MAPATTACH = "mapattach";
	private final static String NEWMAP = "newmap";
	private final static String SAVEMAP = "savemap";
	private final static String NEWSUBJECT = "newsubject";
	private final static String EDIT_SUBJECT_AREA = "editsubjectarea";
	private final static String VIEW_DESCRIPTION = "viewdescription";
	private final static String DELETEMAP = "deletemap";
	private final static String ATTACHMENTS = "attachments";
	private final static String SAVEAS = "saveas";
	private final static String EXPORT = "export";
	private final static String EXPORTMAPS = "exportmaps";
	private final static String NEWVERSION = "newversion";
	private final static String UPLOADTRANS = "uploadtrans";
	private final static String MAPPINGPREVIEW = "mappingpreview";
	private final static String ARCHIVEMAPS = "archivemaps";
	private final static String EXPORTDS = "exportds";
	private final static String EXPORTSSIS = "exportssis";
	private final static String BUSINESSRULE = "businessrule";
	private final static String SETTINGS = "settings";
	private final static String SETTING = "setting";
	private final static String HELP = "help";
	private final static String CODESETMANAGER = "codesetmanager";
	private final static String PLUGIN = "plugin";
	private final static String IMPACTANALYSISTREE = "impactanalysistree";
	private static final String EXPORTDSXML = "exportdsxml";
	private static final String BASELINE = "baseline";
	private static final String NOBASELINE = "nobaseline";
	private static final String VERSIONSETTING = "versionsetting";
	private static final String CSMSETTING = "csmsetting";
	private static final String LANG = "lang";
	private static final String IMPORTKEYS = "importkeys";
	private static final String EXPORTTREE = "exporttree";
	private static final String EXCELTYPE = "exceltype";

	// email server settings
	private final static String EMAILSETTINGS = "emailsettings";
	private final static String EMAILFORMDETAILS = "emailformdetails";
	private final static String MMSETTINGS = "mmsettings";
	private final static String CSMSETTINGS = "csmsettings";
	private final static String MISCSETTINGS = "miscsettings";
	private final static String MAPPINGMANAGERGRID = "mappingmanagergrid";
	private final static String LOADALLMAPS = "loadallmaps";
	private final static String LOADMAPSEARCH = "loadmapsearch";
	private final static String LOADMAPDOC = "loadmapdoc";
	private final static String MAPPINGTARGETS = "mappingtargets";
	private final static String MAPPINGTARGETGRID = "mappingtargetgrid";
	private final static String SEARCHRESULT = "searchresult";
	private final static String TRANSFGRID = "transfgrid";
	private final static String GLOBALSEARCH = "globalsearch";
	private final static String PROJECTSLIST = "projectslist";
	private final static String LOADMAPSPECFORM = "loadmapspecform";
	private final static String LOADARCHIVEMAPSPECFORM="loadarchivemapspecform";
	private final static String LOADSRCEXTSQLFORM = "loadsrcextsqlform";
	private final static String LOADTGTUPDSTGYFORM = "loadtgtupdstgyform";
	private final static String LOADTESTINGNOTESFORM = "loadtestingnotesform";
	private final static String DOCUMENTLIST = "documentlist";
	private final static String LOADLEVELOFEFFORTFORM = "loadlevelofeffortform";
	private final static String LOADUSERDEF1 = "loaduserdef1";
	private final static String LOADUSERDEF2 = "loaduserdef2";
	private final static String LOADUSERDEF3 = "loaduserdef3";
	private final static String LOADUSERDEF4 = "loaduserdef4";
	private final static String LOADUSERDEF5 = "loaduserdef5";
	private final static String LOADASSIGNMENTSFORM = "loadassignmentsform";
	private final static String LOADMAPPINGALLMAPSFORM = "loadmappingallmapsform";
	private final static String MMTOOLBAR = "mmtoolbar";
	private final static String DSKTPMMTOOLBAR = "dsktpmmtoolbar";

	private final static String COMPLEXRULE = "complexrule";
	private final static String MAPGRIDTOOLBAR = "mapgridtoolbar";
	private final static String MMCONFIGTOOLBAR = "mmconfigtoolbar";
	private final static String MAPTGTTOOLBAR = "maptgttoolbar";
	private final static String MAPGRIDCTXTMENU = "mapgridctxtmenu";
	private final static String MAPPINGTREEXML = "mappingtreexml";
	private final static String MAPPINGSELECTIONXML = "mappingselectionxml";
	private final static String MAPTREECONFIG = "maptreeconfig";
	private final static String MAPTREECTXTMENU = "maptreectxtmenu";
	private final static String COMPARERESULT = "compareresult";
	private final static String NEWVERSIONMAP = "newversionmap";
	private final static String EXTWINGRID = "extwingrid";
	private final static String TABMENU = "tabmenu";

	private final static String TABLELINEAGE = "tablelineage";
	private final static String TABLECOLUMNLINEAGE = "tablecolumnlineage";
	private final static String IMPACTANALYSISADVANCE = "impactadvancereport";
	private final static String SUBJECTORDERINGGRID = "subjectorderinggrid";
	private final static String MAPPINGETLPREVIEW = "MappingETLPreview";
	private final static String RECENTMAPPINGSGRID = "recentmappingsgrid";
	
	private final static String MAPPINGROWINFO = "mappingrowinfo";
	private final static String MAPPINGDETAILS = "mappingdetails";
	private final static String MAPPINGSUMMARYGRID = "mappingsummarygrid";
	private final static String MAPPINGSTREEXML = "mappingstreexml";
	private final static String MAPPINGSTREEXML1 = "mappingstreexml1";
	private final static String COMBOXML ="comboxml";
	private final static String SYNC_STATISTICS_GRID = "syncstatisticsgrid";
	private final static String SYNC_HISTORY_GRID = "synchistorygrid";
	
	
	static final Logger logger = LogManager.getLogger(MappingServlet.class.getName());

	public String mappingManager() throws Exception {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String loginUser = userDetails.getUserId();
		String shareNodeId = request.getParameter("shareMap");
		String publishLinkFlag = request.getParameter("publishLinkFlag");
		String sequenceId = request.getParameter("sequenceId");
	
		SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		ProjectDao pjctDao = new ProjectDao();
		String projectScope = pjctDao.getAllProjectsAsString();
		userDetails.setProjectScope(projectScope);
		List accesibleProj = systemEnvironmentHelper.getallAccessibleProjects(loginUser);

		String busMappingWinFlag = MappingManager.getMappingGridExtBoxPermission(loginUser,
							"SETTINGS_MAPPING_BUSINESS_WINDOW_PERMISSION");
	    String extmappingWinFlag  = MappingManager.getMappingGridExtBoxPermission(loginUser,
	    					"SETTINGS_MAPPING_EXT_BUSINESS_WINDOW_PERMISSION");
        String transMappingWinFlag  = MappingManager.getMappingGridExtBoxPermission(loginUser,
				"SETTINGS_MAPPING_TRANS_LOOKUP_WINDOW_PERMISSION");
		request.setAttribute("busMappingWinFlag", busMappingWinFlag.equals("")?Boolean.valueOf(false):busMappingWinFlag);
		request.setAttribute("extmappingWinFlag", extmappingWinFlag.equals("")?Boolean.valueOf(false):extmappingWinFlag);
		request.setAttribute("transMappingWinFlag", transMappingWinFlag.equals("")?Boolean.valueOf(false):transMappingWinFlag);
		ApplicationSettingsVO appSettingsVo = databaseUtilDAO.getApplicationSettings(loginUser);
		userDetails.setAppSettingsVo(appSettingsVo);
		userDetails.setAssignedProjects(accesibleProj);
		userDetails.setEmailProperties(EmailUtil.getEmailProperties());
		request.setAttribute("shareMap", shareNodeId);
		request.setAttribute("publishLinkFlag", publishLinkFlag);
		request.setAttribute("sequenceId",sequenceId);
		request.setAttribute("operation", request.getParameter("operation"));
		request.setAttribute("objectId", request.getParameter("objectId"));
		request.setAttribute("objectTypeId", request.getParameter("objectTypeId"));
		return MAPPINGMANAGER;
	}

	public String mappings() throws Exception {
		request.getSession(false);
		String projId = request.getParameter("projectId");
		String transfNode = request.getParameter("transfNode");

		if (projId == null) {
			projId = "";
		}
		String subjectId = request.getParameter("subjectId");
		if (subjectId == null) {
			subjectId = "";
		}
		String isProClicked = request.getParameter("isProClicked");
		if (isProClicked == null) {
			isProClicked = "";
		}

		String mapId = request.getParameter("mapId");
		if (mapId == null) {
			mapId = "";
		}
		String target = request.getParameter("target");
		if (target == null) {
			target = "";
		}

		request.setAttribute("transfNode", transfNode);

		return MAPPING;
	}

	public String getAllProjects() throws Exception {

		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String loginUser = userDetails.getUserId();
		SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper(userDetails);
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		List accesibleProj = systemEnvironmentHelper.getallAccessibleProjects(loginUser);
		List prolist = systemEnvironmentHelper.getallProjects(loginUser);
		String mappingId = request.getParameter("mapId");
		if (mappingId == null) {
			mappingId = (String) request.getAttribute("mapId");
		}
		String newMapVersionId = (String) request.getAttribute("newMapVersionId");
		if (newMapVersionId != null) {
			mappingId = newMapVersionId;
		}
		String version = request.getParameter("version");
		String verFlag = request.getParameter("verFlag");
		if (verFlag == null) {
			verFlag = (String) request.getAttribute("verFlag");
		}
		String insertMap = request.getParameter("insertNewMap");
		String insertSub = request.getParameter("insertNewSub");
		String proId = request.getParameter("projectId");
		if (proId == null) {
			proId = (String) request.getAttribute("projectId");
		}
		String subjectId = request.getParameter("subjectId");
		if (subjectId == null) {
			subjectId = (String) request.getAttribute("subjectId");
		}
		String countforLastDel = request.getParameter("count");
		ProjectDao pjctDao = new ProjectDao();
		String projectScope = pjctDao.getAllProjectsAsString();
		request.setAttribute("projectScope", projectScope);

		ApplicationSettingsVO appSettingsVo = databaseUtilDAO
				.getApplicationSettings(loginUser);

		// for Default Fields to be loaded first time for Columns
		request.setAttribute("mapGridFields", "-:0,slNo:40,TgtSysName:100,TgtEnvName:100,TgtTabName:100,TgtColName:100,TgtColDataType:100,TgtColLen:100,TgtColPrecision:100,TgtColScale:100,TgtColNullableFlag:100,TgtColETLDefaultValue:100,TgtColDef:100,TgtColComments:100,TgtNaturalKeyFlag:100,TgtPrimaryKeyFlag:100,TgtLogicalColName:100,TgtSdiFlag:100,TgtSdiDescription:100,TgtXPath:100,TgtTableClass:100,TgtTableAlias:100,TgtColumnClass:100,TgtColumnAlias:100,TgtBusinessKeyFlag:100,CSMMapping:100,SpecificationArtifacts:100,ReferenceTable:200,BusinessRule:200,ExtendedBusRuleTransformation:200,LookupReferenceColumn:200,LookupOn:150,TransLookupCondition:200,SrcSysName:100,SrcEnvName:100,SrcTabName:100,SrcColName:100,SrcColDataType:100,SrcColLen:100,SrcColPrecision:100,SrcColScale:100,SrcColDBDefaultValue:100,SrcColDef:100,SrcColComments:100,SrcColIdentityFlag:100,SrcColNullableFlag:100,SrcPercentNullValue:100,SrcNaturalKeyFlag:100,SrcPrimaryKeyFlag:100,SrcLogicalColName:100,SrcSdiFlag:100,SrcSdiDescription:100,SrcXPath:100,SrcTableClass:100,SrcTableAlias:100,SrcColumnClass:100,SrcColumnAlias:100,SrcBusinessKeyFlag:100,SrcMinValue:100,SrcMaxValue:100,Status:100,LastModifiedBy:100,LastmodifiedDateTime:100,CreatedBy:100,CreatedDate:100,MapSeqId:100,UserDefination1:150,UserDefination2:150,UserDefination3:150,UserDefination4:150,UserDefination5:150,UserDefination6:150,UserDefination7:150,UserDefination8:150,UserDefination9:150,UserDefination10:150,UserDefinition11:150,UserDefinition12:150,UserDefinition13:150,UserDefinition14:150,UserDefinition15:150,UserDefinition16:150,UserDefinition17:150,UserDefinition18:150,UserDefinition19:150,UserDefinition20:150,UserDefinition21:150,UserDefinition22:150,UserDefinition23:150,UserDefinition24:150,UserDefinition25:150,UserDefinition26:150,UserDefinition27:150,UserDefinition28:150,UserDefinition29:150,UserDefinition30:150,UserDefinition31:150,UserDefinition32:150,UserDefinition33:150,UserDefinition34:150,UserDefinition35:150,UserDefinition36:150,UserDefinition37:150,UserDefinition38:150,UserDefinition39:150,UserDefinition40:150,UserDefinition41:150,UserDefinition42:150,UserDefinition43:150,UserDefinition44:150,UserDefinition45:150,UserDefinition46:150,UserDefinition47:150,UserDefinition48:150,UserDefinition49:150,UserDefinition50:150,MappingSpecRowComments:150,RowOrder:100,SrcTableType:100,TgtTableType:100,SrcEntityUid:200,TgtEntityUid:200,SrcEnvBusEntityType:200,SrcTableBusEntityType:200,TgtEnvBusEntityType:200,TgtTableBusEntityType:200");
		request.setAttribute("mappingGridFormat", "MAPPING_GRID_FORMAT");
		userDetails.setAppSettingsVo(appSettingsVo);
		userDetails.setAssignedProjects(accesibleProj);
		request.setAttribute("Projects", prolist);
		request.setAttribute("mapId", mappingId);
		request.setAttribute("subjectId", subjectId);
		request.setAttribute(loginUser, accesibleProj);
		request.setAttribute("version", version);
		request.setAttribute("verFlag", verFlag);
		request.setAttribute("insertNewMap", insertMap);
		request.setAttribute("insertNewSub", insertSub);
		request.setAttribute("projectIdForNewMap",proId);
		request.setAttribute("countforLastDel",countforLastDel);
		// default XML type for uploads
		request.setAttribute("DEFAULT_UPLOAD_XML_TYPE", databaseUtilDAO.getUserPreference(loginUser, "DEFAULT_UPLOAD_XML_TYPE"));
		return LIST;
	}

	public String getMapByName() throws Exception {
		HttpSession session = request.getSession(false);
		String loginuser = ((UserDetails) session.getAttribute("userDetails"))
				.getUserId();
		String specificationLock = "";
		String paginationFlag = "";
		String mapId = request.getParameter("mapId");

		String projectid = request.getParameter("projId");
		String projectName = ApplicationUtil.getProjectName(projectid);
		
		String subjectId = request.getParameter("subjectId");
		paginationFlag = request.getParameter("paginationFlag");
		String saveContinueFlag = request.getParameter("saveContinue");
		String specLock = "";
		String[] specLockDetails = null;

		if (paginationFlag == null) {
			paginationFlag = "";
		}
		if (saveContinueFlag == null) {
			saveContinueFlag = "";
		}
		String userid = ((UserDetails) session.getAttribute("userDetails"))
				.getUserId();
		boolean specificationflag = Boolean.parseBoolean(request
				.getParameter("specificationLock"));

		MappingHelper mappingHelper = new MappingHelper();
		if (specificationflag) {
			specificationLock = "Y";
		} else {
			specLock = mappingHelper.getSpecificationLockForUser(projectid, mapId, loginuser);
			specLockDetails = specLock.split(":");
			specificationLock = specLockDetails[0];
		}

		session.removeAttribute("count");
		mappingHelper.getBusinessRule();
		List translist = mappingHelper.transName(projectName);
		String status = mappingHelper.getMapStatus(mapId, projectid);
		boolean flag = AppSecurity.isUserAssignedToProject(projectid, userid);
		
		
		int specCount = mappingHelper.getSpecificationsCount(projectid, mapId);
		Boolean isTester = mappingHelper.istester(projectid, userid);
		Boolean isprocontributor = mappingHelper.isProjAdmin(projectid, userid);
		
		
		List mapChangeLogList = mappingHelper.getMapChangeLogList(mapId, userid);
		request.setAttribute("mapChangeLogList", mapChangeLogList);

		request.setAttribute("mapId", mapId);
		
		request.setAttribute("translist", translist);
		request.setAttribute("projId", projectid);
		request.setAttribute("subjectId", subjectId);
		request.setAttribute("status", status);
		request.setAttribute("isTester", isTester);

		request.setAttribute("specificationLock", specificationLock);
		request.setAttribute("mode", "Full");
		return MAPMEDIATOR;
	}
	
	
	public String getMapByNameByTargetTable() throws Exception {
		HttpSession session = request.getSession(false);
		String loginuser = ((UserDetails) session.getAttribute("userDetails"))
				.getUserId();
		String mapId = request.getParameter("mapId");
		String projectid = request.getParameter("projId");
		String subjectId = request.getParameter("subjectId");
		String targetTabName = request.getParameter("targetTabName");
		
		String mapuserList = "";
		MappingHelper mappingHelper = new MappingHelper();
		List list = mappingHelper.getMapByNameByTargetTable(projectid, mapId,
				targetTabName);
		mappingHelper.getBusinessRule();
		String projectName = ApplicationUtil
				.getProjectName(projectid);
		List translist = mappingHelper.transName(projectName);
		boolean flag = AppSecurity.isUserAssignedToProject(projectid, loginuser);
		if (list != null) {
			request.setAttribute("mapId", mapId);
			request.setAttribute("translist", translist);
			request.setAttribute("projectid", projectid);
			request.setAttribute("subjectId", subjectId);
			request.setAttribute("mode", "Filter");
			request.setAttribute("targetTabName", targetTabName);

		}
		return MAPMEDIATOR;
	}

	
	public String getAllMapTargets() throws Exception {

		String projectId = request.getParameter("projectId");
		String mapId = request.getParameter("mapId");
		String nodeId = request.getParameter("nodeId");
		

		request.setAttribute("projId", projectId);
		request.setAttribute("mapId", mapId);
		request.setAttribute("nodeId", nodeId);
		

		return MAPALLMEDIATOR;
	}

	public String getMapTargets() throws Exception {
		String projectId = request.getParameter("projId");
		String mapId = request.getParameter("mapId");
		String nodeId = request.getParameter("nodeId");
		request.setAttribute("projectId", projectId);
		request.setAttribute("mapId", mapId);
		request.setAttribute("nodeId", nodeId);
		return "mappingtargets";
	}

}
