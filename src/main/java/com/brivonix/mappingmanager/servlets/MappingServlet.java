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
import com.ads.xpath.XPathUtil;
import com.ads.xpath.db.Extractor;
import com.ads.xpath.db.XDBTable;
import com.ads.xpath.util.HTMLExportHelper;
import com.ads.xpath.util.XSDHTMLExport;
import com.quarazo.util.Base64Util;
import com.brivonix.codesetmanager.util.CodesetHelper;
import com.brivonix.mappingmanager.util.MetaDataReportHelper;
import com.brivonix.mappingmanager.vo.ImpactAnalysis;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.TransformationVo;
import com.brivonix.util.LanguageUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.StringTokenizer;
import org.apache.poi.ss.usermodel.Workbook;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import com.brivonix.mappingmanager.vo.MapVo;
import com.brivonix.mappingmanager.vo.MappingAssignmentVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.util.SaferFile;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Calendar;
import org.apache.commons.beanutils.BeanUtils;
import com.ads.api.beans.common.AMMObjectTypes;
import com.quarazo.lineage.MappingLineageSync;
import com.quarazo.util.XSSUtil;
import com.brivonix.mappingmanager.dao.MappingManagerDAO;
import com.brivonix.mappingmanager.vo.MappingDocVo;
import com.brivonix.resourcemanager.dao.IDGenerator;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SmartTokenizer;
import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMDBTable;
import com.ads.mm.etl.xml.mapping.MMMapping;
import com.ads.mm.etl.xml.mapping.MMMappingUtil;
import com.ads.mm.etl.xml.mapping.util.DSTGUtil;
import com.ads.mm.etl.xml.mapping.util.DSTGUtil7;
import com.ads.mm.etl.xml.mapping.util.SSISUtil;
import com.quarazo.util.TextUtil;
import com.brivonix.mappingmanager.util.TranformationHelper;
import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.json.JSONArray;
import com.ads.api.beans.kv.KeyValue;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.vo.MapAssignmentVO;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.LinkedHashMap;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataValidation;
import org.apache.poi.ss.usermodel.DataValidationConstraint;
import org.apache.poi.ss.usermodel.DataValidationHelper;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.util.CellRangeAddressList;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;
import com.ads.mm.etl.xml.mapping.util.InformaticaUtil;
import com.ads.mm.etl.xml.mapping.util.infa.InformaticaHubSAP;
import com.ads.mm.etl.xml.mapping.util.infa.InformaticaLSat;
import com.ads.mm.etl.xml.mapping.util.odi.ODIUtil;
import com.ads.mm.etl.xml.mapping.util.ETLExporter;
import com.ads.mm.etl.xml.mapping.util.infa.InformaticaLnkSAP;
import com.cs.cmm.util.dao.HistoryDAO;
import com.brivonix.exceptions.DaoException;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.mappingmanager.vo.SubjectVo;
import java.util.Collection;
import com.brivonix.mappingmanager.util.ExcelHandler;
import com.brivonix.mappingmanager.vo.MessageVo;
import com.brivonix.resourcemanager.servlets.PermissionServiceUtil;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.zip.ZipFile;
import org.apache.commons.lang.StringUtils;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.springframework.util.CollectionUtils;
import com.ads.keyvalue.KeyValueDao;
import com.ads.keyvalue.helper.KeyValueHelper;
import com.ads.mm.xml.mapping.XMLUtil;
import com.analytixds.amm.xml.mapping.MappingDocument;
import com.brivonix.InformaticaJAXB.InformaticaJAXB;
import com.brivonix.InformaticaJAXB.MappingSpecificationListVoInformatica;
import com.brivonix.jaxb.JAXBUnMarshaller;
import com.brivonix.jaxb.MappingSpecificationListVo;
import com.brivonix.mappingmanager.util.FileHandler;
import com.brivonix.mappingmanager.util.ReadRowWiseXML;
import com.brivonix.mappingmanager.util.SSISReverseEng2008;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.apache.commons.io.FileUtils;
import com.brivonix.mappingmanager.vo.MappingMailNotificationVO;
import java.io.IOException;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.owasp.encoder.Encode;
import com.brivonix.util.PluginHelper;
import java.util.Properties;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.LanguageSettingsHelper;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Templates;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamSource;
import org.apache.commons.io.FilenameUtils;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import com.brivonix.mappingmanager.util.GlobalSearchHelper;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.workflowmanager.helper.WorkflowNodeHelper;
import com.zalnorex.mm.util.LineageUtil;
import com.brivonix.mappingmanager.dao.MappingDao;
import org.json.JSONException;
import com.brivonix.mappingmanager.vo.MappingSpecComplexRuleVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DBProperties;
import java.sql.Timestamp;
import com.brivonix.resourcemanager.vo.ProjectDetailsVo;
import java.net.URLDecoder;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.sm.SMNode;
import com.ads.forms.ObjectAssignmentVO;
import com.ads.resourcemanager.util.ProfileHelper;
import com.ads.resourcemanager.vo.ProfileVo;
import com.brivonix.resourcemanager.util.ProjectHelper;
import java.io.StringWriter;
import java.util.HashSet;
import java.util.stream.Collectors;
import com.quarazo.mindmap.helper.MindMapHelper;
import java.text.SimpleDateFormat;
import java.util.Date;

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


	public String loadMappingTargetsGrid() throws Exception {
		String projectId = request.getParameter("projectId");
		String mapId = request.getParameter("mapId");
		MappingHelper mappingHelper = new MappingHelper();
		List mapTargetList = mappingHelper.getMappingTargetDetails(projectId, mapId);
		request.setAttribute("mapTargetList", mapTargetList);
		return "mappingtargetgrid";
	}

	
	public String getAllMaps() throws Exception {

		Map<String, Object> requestObj = new HashMap<>();
		MappingHelper mappingHelper = new MappingHelper();
		requestObj.put("projId", request.getParameter("projId"));
		requestObj.put("subjectId", request.getParameter("subjectId"));
		requestObj.put("isProClicked", request.getParameter("isProClicked"));
		String totalCount = request.getParameter("totalCount");
		String searchCriteria = request.getParameter("searchCriteria");

		int posStart = (!Objects.isNull(request.getParameter("posStart"))
				&& !request.getParameter("posStart").isEmpty()) ? Integer.parseInt(request.getParameter("posStart"))
						: 0;
		int pageSize = (!Objects.isNull(request.getParameter("count")) && !request.getParameter("count").isEmpty())
				? Integer.parseInt(request.getParameter("count"))
				: 0;
		pageSize = pageSize == 0 ? 25 : pageSize;
		requestObj.put("totalCount", ApplicationUtil.parseInteger(totalCount));
		requestObj.put("posStart", posStart);
		requestObj.put("pageSize", pageSize);
		Map<String, String> searchCriteriaMap = null;
		if (searchCriteria != null) {
			searchCriteriaMap = new ObjectMapper().readValue(request.getParameter("searchCriteria"),
					new TypeReference<Map<String, String>>() {
					});
		}
		List allMaps = mappingHelper.getAllMapsWithPaging(requestObj,
				!Objects.isNull(searchCriteriaMap) ? Optional.of(searchCriteriaMap) : null);

		if (allMaps != null) {
			request.setAttribute("getAllMapsList", allMaps);
			request.setAttribute("projId", request.getParameter("projId"));
			request.setAttribute("subjectId", request.getParameter("subjectId"));
			request.setAttribute("totalCount", requestObj.get("totalCount"));
			request.setAttribute("posStart", posStart);
		}
		return "loadallmaps";

	}
	public String exportMappingsSummary() throws Exception {

		Map<String, Object> requestObj = new HashMap<>();
		requestObj.put("projId", request.getParameter("projId"));
		requestObj.put("subjectId", request.getParameter("subjectId"));
		requestObj.put("isProClicked", request.getParameter("isProClicked"));
		String totalCount = request.getParameter("totalCount");
		String searchCriteria = request.getParameter("searchCriteria");

		int posStart = (!Objects.isNull(request.getParameter("posStart"))
				&& !request.getParameter("posStart").isEmpty()) ? Integer.parseInt(request.getParameter("posStart"))
						: 0;
		int pageSize = (!Objects.isNull(request.getParameter("count")) && !request.getParameter("count").isEmpty())
				? Integer.parseInt(request.getParameter("count"))
				: 0;
		pageSize = pageSize == 0 ? 25 : pageSize;
		requestObj.put("totalCount", ApplicationUtil.parseInteger(totalCount));
		requestObj.put("posStart", posStart);
		requestObj.put("pageSize", pageSize);
		requestObj.put("export", "true");
		Map<String, String> searchCriteriaMap = null;
		if (searchCriteria != null) {
			searchCriteriaMap = new ObjectMapper().readValue(request.getParameter("searchCriteria"),
					new TypeReference<Map<String, String>>() {
					});
		}
		Workbook workbook = new MappingHelper().exportMappingsSummary(requestObj,
				!Objects.isNull(searchCriteriaMap) ? Optional.of(searchCriteriaMap) : null);
		response.setContentType("application/Excel");
		response.setHeader("Content-Disposition", "attachment; filename=Mapping_Summary.xlsx");
		
		workbook.write(response.getOutputStream());
		return null;
	}

	public String getImpactAnalysisReport() throws Exception {
		String analysis = request.getParameter("reports");
		String objectName = request.getParameter("objectName");
		request.setAttribute("impactReports", getImpactAnalysis(analysis));
		request.setAttribute("objectName", objectName);
		return "impactanalysis";
	}
	
	public String getImpactAnalysisAdvanceReport() throws Exception {
		String analysis = request.getParameter("reports");
		
		request.setAttribute("impactReports", getImpactAnalysisAdvance(analysis));
		return "impactadvancereport";
	}
	

	public ImpactAnalysis getImpactAnalysis(String nodeId) {

		ImpactAnalysis impactAnalysis = new ImpactAnalysis();

		// node id format: sysId:sysName:envName:tabName:colName
		StringTokenizer st = new StringTokenizer(nodeId, ":");
		int tokens = 0;
		while (st.hasMoreTokens()) {
			switch (tokens) {

			case 0:
				impactAnalysis.setSysId(st.nextToken());
				break;
			case 1:
				impactAnalysis.setSysName(st.nextToken());
				break;
			case 2:
				impactAnalysis.setEnvName(st.nextToken());
				break;
			case 3:
				impactAnalysis.setTabName(st.nextToken());
				break;
			case 4:
				impactAnalysis.setColName(st.nextToken());
				break;
			default:
				break;
			}
			tokens++;
		}
		return impactAnalysis;
	}
	public ImpactAnalysis getImpactAnalysisAdvance(String nodeId) {

		ImpactAnalysis impactAnalysis = new ImpactAnalysis();

		StringTokenizer st = new StringTokenizer(nodeId, ":");
		int tokens = 0;
		while (st.hasMoreTokens()) {
			switch (tokens) {

			case 0:
				impactAnalysis.setSysId(st.nextToken());
				break;
			case 1:
				impactAnalysis.setSysName(st.nextToken());
				break;
			case 2:
				impactAnalysis.setEnvName(st.nextToken());
				break;
			case 3:
				impactAnalysis.setTabName(st.nextToken());
				break;
			case 4:
				impactAnalysis.setColName(st.nextToken());
				break;
			default:
				break;
			}
			tokens++;
		}
		return impactAnalysis;
	}
	
	public String getCodesetMapSpec() throws Exception {
		request.getSession(false);
		CodesetHelper codesethelper=new CodesetHelper();
		String id=request.getParameter("mapid");
		String name=request.getParameter("mapname");
		
		String idname=id+"-"+name;
		
		LinkedList<Object> linkedlist=codesethelper.mappingSpec(idname);

		try {
			if (linkedlist == null) {
				return null;
			}
			
			request.setAttribute("maps", linkedlist);
			
			return "codesetmapspec";
			
			}
			catch(Exception e){
				return null;
			}
		
	}
	
	public String getPreviewReport() throws Exception {
		HttpSession session = request.getSession(Boolean.FALSE);
		String analysis = Base64Util.decodeToString(request.getParameter("reports"));
		String databaseType = request.getParameter("databaseType");
		String queryString = null;
		String preview = request.getParameter("preview");
		int recordCount = ApplicationUtil.parseInt(request.getParameter("RECORD_COUNT"), 1000);
		String systemId = null;
		String sysName = null;
		String envName = null;
		String tabName = null;
		String colName = null;
		String pre = null;

		StringTokenizer st = new StringTokenizer(analysis, ":");
		int tokens = 0;
		while (st.hasMoreTokens()) {
			switch (tokens) {

			case 0:
				systemId = st.nextToken();
				break;
			case 1:
				sysName = st.nextToken();
				break;
			case 2:
				envName = st.nextToken();
				break;
			case 3:
				tabName = st.nextToken();
				break;
			case 4:
				colName = st.nextToken();
				break;
			default:
				break;
			}
			tokens++;
		}

		List columns = (List) request.getAttribute("selectedColumns");

		MetaDataReportHelper helper = new MetaDataReportHelper();

		List allRecords = null;
		// handles both the default and the Advanced query report
		if (preview.equalsIgnoreCase("Advanced")) {
			queryString = request.getParameter("queryString");

			pre = "Advanced";
			if (columns != null && !columns.isEmpty()) {
				allRecords = helper.getDataForMetadataColumnsAdv(systemId, envName, tabName, columns, queryString, recordCount);
			} else {
				allRecords = helper.getDataForMetadataColumnsAdv(systemId, envName, tabName, queryString, recordCount);
			}
		}

		else if (preview.equalsIgnoreCase("default")) {
			pre = "default";
			if (columns != null && !columns.isEmpty()) {
				allRecords = helper.getDataForMetadataColumns(systemId, envName, tabName, columns, recordCount);
			} else {
				allRecords = helper.getDataForMetadataColumns(systemId, envName, tabName, recordCount, databaseType);
			}
		}
		if (allRecords != null && allRecords.size() > 0) {

			// the first row holds the column names; the first two rows are not data
			List columnNames = (List) allRecords.get(0);
			allRecords.remove(0);
			allRecords.remove(0);

			request.setAttribute("ColumnNames", columnNames);
			request.setAttribute("sysName", sysName);
			request.setAttribute("envName", envName);
			request.setAttribute("tabName", tabName);
			request.setAttribute("dataPreview", pre);
			request.setAttribute("ColumnValues", allRecords);

			if (preview.equalsIgnoreCase("Advanced")) {
				return "preview";
			} else
				return "preview";
		} else {
			request.setAttribute("List",
					LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.connfailednullrecords"));
			if (preview.equalsIgnoreCase("default")) {

				return "error";
			}

			else {
				return "nopreview";
			}

		}

	}
	
	public String checkUserNameAndPwd() throws Exception {
		MappingManagerForm mmEnvFrom = new MappingManagerForm();
		String systemId = request.getParameter("systemId");
		String sysEnvName = request.getParameter("sysEnvName");
		MappingHelper mappingHelper = new MappingHelper();
		mmEnvFrom = mappingHelper.getSystemEnvDetailsById(sysEnvName, systemId, mmEnvFrom);
		  String isCredentialsExist = "false";
		  if(!"".equals( mmEnvFrom.getUserName()) && mmEnvFrom.getUserName()!=null ) {
			  if(!"".equals( mmEnvFrom.getSecretCode()) && mmEnvFrom.getSecretCode()!=null ) {
				  isCredentialsExist = "true";
			  }
		  }
		request.setAttribute("responseText",	isCredentialsExist +":"+((mmEnvFrom.getUserName() == null) ? "" : mmEnvFrom.getUserName()));
		return "responsepage";
	}
	
	public String getPreviewReportWithUsernamePassowrd() throws Exception {
		HttpSession session = request.getSession(Boolean.FALSE);
		String analysis = Base64Util.decodeToString(request.getParameter("reports"));
		String databaseType = request.getParameter("databaseType");
		String queryString = null;
		String preview = request.getParameter("preview");
		int recordCount = ApplicationUtil.parseInt(request.getParameter("RECORD_COUNT"), 1000);
		// credentials arrive Base64 encoded
		String userName = request.getParameter("previewUsername");
		if ( !"null".equalsIgnoreCase(userName) && !"".equalsIgnoreCase(userName) && userName!=null)
			userName = Base64Util.decodeToString(userName);
		String password = request.getParameter("previewPassword");
		if ( !"null".equalsIgnoreCase(password) && !"".equalsIgnoreCase(password) && password!=null)
			password = Base64Util.decodeToString(password);
		String systemId = null;
		String sysName = null;
		String envName = null;
		String tabName = null;
		String colName = null;
		String pre = null;

		StringTokenizer st = new StringTokenizer(analysis, ":");
		int tokens = 0;
		while (st.hasMoreTokens()) {
			switch (tokens) {

			case 0:
				systemId = st.nextToken();
				break;
			case 1:
				sysName = st.nextToken();
				break;
			case 2:
				envName = st.nextToken();
				break;
			case 3:
				tabName = st.nextToken();
				break;
			case 4:
				colName = st.nextToken();
				break;
			default:
				break;
			}
			tokens++;
		}

		List columns = (List) request.getAttribute("selectedColumns");

		MetaDataReportHelper helper = new MetaDataReportHelper();

		List allRecords = null;
		// handles both the default and the Advanced query report
		if (preview.equalsIgnoreCase("Advanced")) {
			queryString = request.getParameter("queryString");

			pre = "Advanced";
			if (columns != null && !columns.isEmpty()) {
				allRecords = helper.getDataForMetadataColumnsAdv(systemId, envName, tabName, columns, queryString, recordCount, userName, password);
			} else {
				allRecords = helper.getDataForMetadataColumnsAdv(systemId, envName, tabName, queryString, recordCount, userName, password);
			}
		}

		else if (preview.equalsIgnoreCase("default")) {
			pre = "default";
			if (columns != null && !columns.isEmpty()) {
				allRecords = helper.getDataForMetadataColumns(systemId, envName, tabName, columns, recordCount,userName, password);
			} else {
				allRecords = helper.getDataForMetadataColumns(systemId, envName, tabName, recordCount, databaseType,userName, password);
			}
		}
		if (allRecords != null && allRecords.size() > 0) {

			List columnNames = (List) allRecords.get(0);
			allRecords.remove(0);
			allRecords.remove(0);

			request.setAttribute("ColumnNames", columnNames);
			request.setAttribute("sysName", sysName);
			request.setAttribute("envName", envName);
			request.setAttribute("tabName", tabName);
			request.setAttribute("dataPreview", pre);
			request.setAttribute("ColumnValues", allRecords);

			if (preview.equalsIgnoreCase("Advanced")) {
				return "preview";
			} else
				return "preview";
		} else {
			request.setAttribute("List",
					LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.connfailednullrecords"));
			if (preview.equalsIgnoreCase("default")) {

				return "error";
			}

			else {
				return "nopreview";
			}

		}

	}
	
	public String getXSDPreviewReport() throws Exception {
		request.getSession(false);
		String expression = request.getParameter("reports");
		expression = (expression != null) ? expression.replaceAll("'", "&apos;") : "";
		String sysMngrPreviewData = request.getParameter("sysMngrPreviewData");
		String[] expArr = expression.split(":");
		// build the XPath from the path elements after sysId:sysName:envName
		expression = "/";
		for (int i = 3; i < expArr.length; i++) {
			expression = expression + "/" + expArr[i];
		}
		XDBTable xdbTable = null;
		try {
			xdbTable = Extractor.extractDataForEntity(
					new XPathUtil(MappingReportServlet.getDocObject(expArr[0], expArr[2], expArr[3], 100)), expression);
			HTMLExportHelper htmlExporter = new HTMLExportHelper();
			htmlExporter.addExportListener(new XSDHTMLExport());
			request.setAttribute("tableData", htmlExporter.toHTML(xdbTable));
			request.setAttribute("sysName", expArr[1]);
			request.setAttribute("envName", expArr[2]);
			request.setAttribute("tabName", expression.substring(expression.lastIndexOf("/") + 1));
			if (!sysMngrPreviewData.equalsIgnoreCase("YES")) {
				return "xsdpreview";
			} else {
				MappingHelper mappingHelper = new MappingHelper();
				String gridRows = mappingHelper.buildSMXSDPreviewGrid(xdbTable);
				request.setAttribute("XDBTable", xdbTable);
				request.setAttribute("gridRows", gridRows);
				request.setAttribute("LoadFlag", "XSDPREVIEW");
				request.setAttribute("columnCount", xdbTable.getColCount());
				request.setAttribute("rowCount", xdbTable.getRowCount());
				return "sysmanagerxsdpreview";
			}
		} catch (Exception ex) {
			logger.debug("Exception Occured ", ex);
			request.setAttribute("msg", "Required XML file is not available please upload XML file");
			return "error";
		}
	}
	
	public String getMappingTargets() throws Exception {
		String mode = request.getParameter("mode");
		String projId = request.getParameter("projId");
		String subjectId = request.getParameter("subjectId");
		String mapId = request.getParameter("mapId");
		String status = request.getParameter("status");
		String targetTabName = request.getParameter("targetTabName");

		request.setAttribute("mode", mode);
		request.setAttribute("projId", projId);
		request.setAttribute("subjectId", subjectId);
		request.setAttribute("mapId", mapId);
		request.setAttribute("status", status);
		request.setAttribute("targetTabName", targetTabName);
		return "maptarget";
	}
	
	
	public String getAllMappings() throws Exception {
		HttpSession session = request.getSession(false);
		String projId = request.getParameter("projId");
		String subjectId = request.getParameter("subjectId");
		String mapId = request.getParameter("mapId");
		MappingHelper mappingHelper = new MappingHelper();
		model.setProjectId(projId);
		model.setSubjectId(subjectId);
		model.setMapId(mapId);
		List translist = mappingHelper.transName(ApplicationUtil.getProjectName(projId));
		List transLookupList = new ArrayList();
		String transLookupcondition = null;
		for (int i = 0; i < translist.size(); i++) {
			TransformationVo trans = (TransformationVo) translist.get(i);
			transLookupcondition = trans.getTransformationName();
			if (transLookupcondition != null && !"".equals(transLookupcondition)) {
				transLookupList.add(transLookupcondition);
			}
		}

		// collect distinct source and target tables; a cell may hold several tables, one per line
		String sourceTable = null;
		String targetTable = null;
		
		List businessList =(List)session.getAttribute("businessList");
		
		Set<String> sourceTableSet = new LinkedHashSet<String>();
		Set<String> targetTableSet = new LinkedHashSet<String>();
		
		String[] splitedTables = null;
		
		for (int i = 0; i < businessList.size(); i++) {
			MappingSpecificationVo map = (MappingSpecificationVo) businessList.get(i);
			sourceTable = map.getSourceTable();
			targetTable = map.getTargetTable();
			
			if (sourceTable != null && !"".equals(sourceTable)) {
				if (sourceTable.contains("\n")) {
					splitedTables = sourceTable.split("\n");
					for (String srcTab : splitedTables) {
						sourceTableSet.add(srcTab.trim());
					}
				} else {
					sourceTableSet.add(sourceTable.trim());
				}
			}

			if (targetTable != null && !"".equals(targetTable)) {
				if (targetTable.contains("\n")) {
					splitedTables = targetTable.split("\n");
					for (String tgtTab : splitedTables) {
						targetTableSet.add(tgtTab.trim());
					}
				} else {
					targetTableSet.add(targetTable.trim());
				}
			}	
		}
		model.setTrasformList(transLookupList);
		model.setSourceTableList(new ArrayList<>(sourceTableSet));
		model.setTargetTableList(new ArrayList<>(targetTableSet));

		// project and subject descriptions, as HTML and as plain text cut to 100 characters
		Map<String, String> descriptionMap = mappingHelper.getProjectAndSubjectDescription(projId, subjectId);
		String projDescForCkEditor   = descriptionMap.get("projectDescription");
		String subjDescForCkEditor =  descriptionMap.get("subjectDescription");
		
		String projectDescription = null;
		String subjectDescription = null;
		if(projDescForCkEditor!=null) {
			projectDescription = ApplicationUtil.getPlainTextFromHTML(projDescForCkEditor,"");
			projectDescription = projectDescription.substring(0, Math.min(projectDescription.length(), 100));
		}
		if(subjDescForCkEditor!=null) {
			subjectDescription = ApplicationUtil.getPlainTextFromHTML(subjDescForCkEditor,"");
			subjectDescription = subjectDescription.substring(0, Math.min(subjectDescription.length(), 100));
		}
		
		request.setAttribute("projDescForCkEditor", projDescForCkEditor);
		request.setAttribute("subjDescForCkEditor", subjDescForCkEditor);
		request.setAttribute("projectDescription", projectDescription);
		request.setAttribute("subjectDescription", subjectDescription);
		
		request.setAttribute("subjectId", subjectId);
		request.setAttribute("projId", projId);
		request.setAttribute("mapId", mapId);
		request.setAttribute("mmForm", model);
		return "allmaps";
	}
	
	public String loadAllMapsGrid() throws Exception {
		String projectId = request.getParameter("projectId");
		String subjectId = request.getParameter("subjectId");
		String isProClicked= request.getParameter("isProClicked");
		MappingHelper mappingHelper = new MappingHelper();
		List list = mappingHelper.getAllMaps(projectId,subjectId,isProClicked);
		request.setAttribute("getAllMapsList", list);
		request.setAttribute("projId", projectId);
		request.setAttribute("subjectId", subjectId);
		return "loadallmaps";
	}
	
	public String loadMapDocsGrid() throws Exception {
		String projectId = request.getParameter("projectId");
		request.setAttribute("projId", projectId);
		return "loadmapdoc";
	}

	public String getArchiveMaps() throws Exception {

		String projectId = request.getParameter("projId");
		String mapId = request.getParameter("mapId");
		String subjectId = request.getParameter("subjectId");
		MappingHelper mappingHelper = new MappingHelper();
		
		// Archived maps are looked up by map name, so the name is resolved from the id first.
		String mapName = mappingHelper.getmapName(mapId, projectId);
		List list = mappingHelper.getArchiveMaps(mapName, projectId, subjectId);
		
		request.setAttribute("archiveMapsList", list);
		return "archivemaps";
	}

	public String editMapSpecSourceExtractSql() throws Exception {

		// getSession(false) returns null when no session exists. The cast then expects a
		// UserDetails under "userDetails", so this action requires a logged-in session.
		HttpSession session = request.getSession(false);
		String loginUser = ((UserDetails) session.getAttribute("userDetails")).getUserId();

		String projId = model.getProjectId();
		String mapId = model.getMapId();
		
		String sqlQuery = model.getSourceSql();
		String description = model.getSqlDesc();

		// update...
		MappingVo mappingVo=new MappingVo();
		mappingVo.setMapId(mapId);
		mappingVo.setSourceExtractQuery(sqlQuery);
		mappingVo.setSourceQueryDesc(description);
		mappingVo.setLastUpdatedBy(loginUser);
		
		MappingHelper mappingHelper=new MappingHelper();
		boolean mapspec=mappingHelper.editMapSpecSql(mappingVo);

		if(mapspec){
		 
			request.setAttribute("mapId", mapId);
			request.setAttribute("projectId", projId);
			// Each edit action forwards to "viewtab" with its own id (1, 2, 3, 5 or 6). On a false
			// result it forwards to "error" with a localized message under "List".
			request.setAttribute("id", "1");
			
			return "viewtab";
		
		}
		
		request.setAttribute("List",  LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.exceoccurtoshowmapdet"));
		
		return "error";
	}

	public String editMapSpecTgtUpdStrategy() throws Exception {

		HttpSession session = request.getSession(false);
		String loginUser = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		
		String projId = model.getProjectId();
		String mapId = model.getMapId();
		
		// Unlike the other fields, the update strategy comes from the raw request parameter rather
		// than the bound form.
		String tgtUpdateStrategy = request.getParameter("updateStrategy");
		
		String updStrategydescription = model.getUpdateStrategyDesc();

		// update...
		MappingVo mappingVo=new MappingVo();
		mappingVo.setMapId(mapId);
		mappingVo.setTargetUpdateStrategy(tgtUpdateStrategy);
		mappingVo.setTargetUpdateStrategyNotes(updStrategydescription);
		mappingVo.setLastUpdatedBy(loginUser);
		
		MappingHelper mappingHelper=new MappingHelper();
		boolean mapspec=mappingHelper.editMapSpecUpgateStrategy(mappingVo);
		
		if(mapspec){
			
			request.setAttribute("mapId", mapId);
			request.setAttribute("projectId", projId);
			request.setAttribute("id", "2");
			
			return "viewtab";
		
		}
		
		request.setAttribute("List", LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.exceoccurtoshowmapdet"));
		
		return "error";
	}	

	public String editMapSpecTesting() throws Exception {
		HttpSession session = request.getSession(false);
		String loginUser = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		
		String mapId = model.getMapId();
		String projId = model.getProjectId();
		
		String testDisposition = model.getTestDisposition();
		String testingNotes = model.getTestNotesDesc();
		
		// update...
		MappingVo mappingVo=new MappingVo();
		mappingVo.setMapId(mapId);
		mappingVo.setTestDisposition(testDisposition);
		mappingVo.setTestingNotes(testingNotes);
		mappingVo.setLastUpdatedBy(loginUser);
		
		MappingHelper mappingHelper=new MappingHelper();
		boolean mapspec=mappingHelper.editMapSpecTesting(mappingVo);
		
		if(mapspec){
			
		 
			request.setAttribute("mapId", mapId);
			request.setAttribute("projectId", projId);
			request.setAttribute("id", "3");
			
			return "viewtab";
		
		}
		
		
		request.setAttribute("List", LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.exceoccurtoshowmapdet"));
		
		return "error";
	}
	
	public String saveMapUsers() throws Exception {

		HttpSession session = request.getSession(false);
		String mapId = model.getMapId();
		String proId = model.getProjectId();
		String mapName = model.getMapName();
		
		String projectName = ApplicationUtil.getProjectName(proId);
		
		String mappAdmin = model.getApproverName();
		String mappEtl = model.getDeveloperName();
		String mappDes = model.getDesignerName();
		String mappTes = model.getTesterName();
		
		// keep only the user id given in parentheses
		if (mappAdmin != null && !mappAdmin.equals("")) {
			// This keeps the text between the first '(' and the last ')', so "Name (u123)" becomes
			// "u123". Without '(' the start index is 0. Without ')' substring throws
			// StringIndexOutOfBoundsException.
			mappAdmin = mappAdmin.substring(mappAdmin.indexOf('(') + 1,mappAdmin.lastIndexOf(')'));
		}
		if (mappEtl != null && !mappEtl.equals("")) {
			mappEtl = mappEtl.substring(mappEtl.indexOf('(') + 1,mappEtl.lastIndexOf(')'));
		}
		if (mappDes != null && !mappDes.equals("")) {
			mappDes = mappDes.substring(mappDes.indexOf('(') + 1,mappDes.lastIndexOf(')'));
		}
		if (mappTes != null && !mappTes.equals("")) {
			mappTes = mappTes.substring(mappTes.indexOf('(') + 1,mappTes.lastIndexOf(')'));
		}
		
		String mapApprvr = request.getParameter("MappingRes"); 
		String designer = request.getParameter("MappingRes1"); 
		String etldev = request.getParameter("MappingRes2"); 
		String tester = request.getParameter("MappingRes3");
		
		String loginUserId=((UserDetails) session.getAttribute("userDetails")).getUserId();
		
		String mappApproverStatus = model.getApproverStatus();
		String mappDesignerstatus = model.getDesignerStatus();
		String mappEtlDeveloperStatus = model.getDeveloperStatus();
		String mappTesterStatus = model.getTesterStatus();
		String assignmentChanges = model.getAssignmentChanges();
		
		// Statuses and the change text are turned from null into empty strings before they reach
		// the helper.
		mappApproverStatus = mappApproverStatus == null ? "" : mappApproverStatus;
		mappDesignerstatus = mappDesignerstatus == null ? "": mappDesignerstatus;
		mappEtlDeveloperStatus = mappEtlDeveloperStatus == null ? "": mappEtlDeveloperStatus;
		mappTesterStatus = mappTesterStatus == null ? "" : mappTesterStatus;
		assignmentChanges = assignmentChanges == null ? "" : assignmentChanges;

		String extraContent = model.getExtraContent();
		String distCCList = model.getDistCCList();
		
		extraContent = extraContent == null ? "" : extraContent;
		distCCList = distCCList == null ? "" : distCCList;
		
		// Each flag is true only when the checkbox posted its expected value. An unchecked box
		// sends no parameter and gives false.
		boolean mappingApproverChkBx  = "mappingApprover".equals(request.getParameter("mappingApproverChkBx"));
		boolean mappingDesignerChkBx = "mappingDesigner".equals(request.getParameter("mappingDesignerChkBx"));
		boolean mappingDeveloperChkBx = "mappingDeveloper".equals(request.getParameter("mappingDeveloperChkBx"));
		boolean mappingTesterChkBx = "mappingTester".equals(request.getParameter("mappingTesterChkBx"));
		
		boolean ccListChkBx  = "ccList".equals(request.getParameter("ccListCheckbox"));
		// This box is compared against "on", the value a browser posts for a checkbox without a
		// value attribute.
		boolean extraContentChkBx = "on".equals(request.getParameter("extraContentCheckbox"));
		
		
		// The list order is approver, designer, developer, tester, which differs from the order
		// the names are read above. Each entry pairs the id, status, MappingRes parameter and
		// checkbox of one role.
		ArrayList<MappingAssignmentVo> assignmentUserList = new ArrayList<MappingAssignmentVo>();
		assignmentUserList.add(new MappingAssignmentVo(mappAdmin,mappApproverStatus,mapApprvr,mappingApproverChkBx));
		assignmentUserList.add(new MappingAssignmentVo(mappDes,mappDesignerstatus,designer,mappingDesignerChkBx));
		assignmentUserList.add(new MappingAssignmentVo(mappEtl,mappEtlDeveloperStatus,etldev,mappingDeveloperChkBx));
		assignmentUserList.add(new MappingAssignmentVo(mappTes,mappTesterStatus,tester,mappingTesterChkBx));
		
		MappingHelper mappingHelper = new MappingHelper();
		mappingHelper.saveMapUsersWithCcListExtraContent(mapId, proId, loginUserId,
				assignmentUserList, assignmentChanges, mapName, projectName, distCCList, extraContent, ccListChkBx,extraContentChkBx);

		request.setAttribute("mapId", mapId);
		request.setAttribute("projectId", proId);
		request.setAttribute("id", "5");
		return "viewtab";
	}
	
	public String editLevelofEffort() throws Exception {

		HttpSession session = request.getSession(false);
		
		String mapId = model.getMapId();
		String proId = model.getProjectId();
		String mapName = model.getMapName();
		
		String planMappingEffort = model.getPlanMappingEffort();
		String planMappingUnits = model.getPlanMappingDays();
		String planETLEffort = model.getPlanETLEffort();
		String planETLUnits = model.getPlanETLDays();
		String plannotes = model.getPlanNotes();
		
		
		String actualMappingEffort = model.getActualMappingEffort();
		String actualMappingUnits = model.getActualMappingDays();
		String actualETLEffort = model.getActualETLEffort();
		String actualETLUnits = model.getActualETLDays();
		String actualnotes = model.getActualNotes();
		String loginUserId=((UserDetails) session.getAttribute("userDetails")).getUserId();
		String lastmodifiedBy = loginUserId;//from session
		
		MappingVo mappingVo=new MappingVo();
		mappingVo.setMapId(mapId);
		mappingVo.setMappingName(mapName);
		
		mappingVo.setPlanMappingEffort(planMappingEffort);
		mappingVo.setPlanMappingUnits(planMappingUnits);
		mappingVo.setPlanETLEffort(planETLEffort);
		mappingVo.setPlanETLUnits(planETLUnits);
		mappingVo.setPlanNotes(plannotes);
		
		mappingVo.setActualMappingEffort(actualMappingEffort);
		mappingVo.setActualMappingUnits(actualMappingUnits);
		mappingVo.setActualETLEffort(actualETLEffort);
		mappingVo.setActualETLUnits(actualETLUnits);
		mappingVo.setActualNotes(actualnotes);
		
		mappingVo.setLastUpdatedBy(lastmodifiedBy);
		MappingHelper mappingHelper=new MappingHelper();
		boolean maploe=mappingHelper.editLevelOfEffort(mappingVo);
		
		if(maploe){
			
		 
			request.setAttribute("mapId", mapId);
			request.setAttribute("projectId", proId);
			request.setAttribute("id", "6");
			
			return "viewtab";
		
		}
		
		
		request.setAttribute("List", LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.exceoccurtoshowmapdet"));
		
		return "error";
	}
	
	public String mapDocument() throws Exception {

		String projectId = request.getParameter("projectId");
		String mapId = request.getParameter("mapId");
		String status = request.getParameter("status");
		String mode = request.getParameter("mode");
		
		MappingManagerForm mmForm = new MappingManagerForm();
		mmForm.setProjectId(projectId);
		mmForm.setMapId(mapId);
		mmForm.setStatus(status);
		mmForm.setMode(mode);
		// In commons BeanUtils the destination comes first. This overwrites the model's properties
		// with those of the new form, so fields not set above become the form's defaults.
		BeanUtils.copyProperties(model, mmForm);

		request.setAttribute("mapId", mapId);
		request.setAttribute("projId", projectId);
		request.setAttribute("status", status);
		request.setAttribute("mode", mode);
		request.setAttribute("MappingManagerForm", model);
		return "mapdocument";
	}

	public String mapDocDetails() throws Exception {

		MappingVo mappingVo=new MappingVo();
		MapVo mapVo=new MapVo();
		
		String projectId = request.getParameter("projectId");
		String mapId = request.getParameter("mapId");
		String subId = request.getParameter("subId");
		String status = request.getParameter("status");
		String gridType = request.getParameter("gridType");
		String mode = request.getParameter("mode");
		String handlerObject = request.getParameter("handlerObject");
		
		MappingManagerForm mmForm = new MappingManagerForm();
		
		MappingHelper mappingHelper=new MappingHelper(); 
		List map1=mappingHelper.getAllMapDocs(mapId);
		
		mappingVo.setMapId(mapId);
		mapVo.setMappingDocVo(map1);
		mapVo.setMappingVO(mappingVo);
		
		mmForm.setProjectId(projectId);
		mmForm.setMapId(mapId);
		mmForm.setStatus(status);
		mmForm.setMode(mode);
		
		BeanUtils.copyProperties(model, mmForm);
		
		request.setAttribute("mapId", mapId);
		request.setAttribute("projId", projectId);
		request.setAttribute("subId", subId);
		request.setAttribute("status", status);
		request.setAttribute("mode", mode);
		request.setAttribute("mapspec", mapVo);
		request.setAttribute("gridType", gridType);
		request.setAttribute("handlerObject", handlerObject);
		// The document list is stored in both the request and the session, so later requests in
		// the same session can read "mapspec".
		request.getSession(false).setAttribute("mapspec", mapVo);
		return "documentlist";
	}

	public String addMapDocButton() throws Exception {

		String projectId = request.getParameter("projectId");
		String mapId = request.getParameter("mapId");
		String status = request.getParameter("status");
		String mode = request.getParameter("mode");
		
		MappingManagerForm mmForm = new MappingManagerForm();
		mmForm.setProjectId(projectId);
		mmForm.setMapId(mapId);
		mmForm.setStatus(status);
		// mode is not set on mmForm here, so the copy clears the model's mode. The request
		// attribute below still carries the parameter value.
		BeanUtils.copyProperties(model, mmForm);

		request.setAttribute("mapId", mapId);
		request.setAttribute("projId", projectId);
		request.setAttribute("status", status);
		request.setAttribute("mode", mode);
		 return  "adddocbutton";
	}

	public String addMapDocument() throws Exception {

		HttpSession session = request.getSession(false);
		String loginUser =((UserDetails) session.getAttribute("userDetails")).getUserId();
		
		String projectId = request.getParameter("projId");
		String mapId = request.getParameter("mapId");
		String mapName = "";
		String projectName = "";

		MappingManagerForm mmForm = new MappingManagerForm();
		mmForm.setProjectId(projectId);
		mmForm.setMapId(mapId);
		mmForm.setApprovedBy(loginUser);
		// The approval time is the server's current time as a Date.toString() string, not a
		// formatted or ISO value.
		mmForm.setApprovalTime(Calendar.getInstance().getTime().toString());
		BeanUtils.copyProperties(model, mmForm);

		MappingVo mappingVo=new MappingVo();
		mappingVo.setMapId(mapId);
		mappingVo.setProjId(projectId);
		
		MappingHelper mappingHelper = new MappingHelper();
		List mapDocs=mappingHelper.getAllMapDocs(mapId);
		MapVo mapVo=new MapVo();
		
		mapVo.setMappingDocVo(mapDocs);
		mapVo.setMappingVO(mappingVo);
		
		// Map and project names are looked up only when both ids are present and non-empty.
		// Otherwise the view receives empty strings.
		if (mapId != null && !mapId.isEmpty() && projectId != null
				&& !projectId.isEmpty()) {
			mapName = mappingHelper.getmapName(mapId);
			projectName = mappingHelper.getProjName(projectId);
		}

		request.setAttribute("mapspec", mapVo);
		request.setAttribute("mapId", mapId);
		request.setAttribute("projId", projectId);
		request.setAttribute("mapName", mapName);
		request.setAttribute("projectName", projectName);
		request.setAttribute("docMode", "addOrEdit");
		request.setAttribute("MappingManagerForm", model);

		return "viewmapdoc";
	}
	
	
	public String mapAttachment() throws Exception {

		model.setProjectId(request.getParameter("projectId"));
		model.setMapId(request.getParameter("mapId"));
		
		request.setAttribute("mappingManagerForm", model);

		return "mapattach";
	}
	
	
	public String mapDocUpload() throws Exception {

		FileOutputStream fos = null;
		File fileUpload = null;
	
		HttpSession session = request.getSession(false);
		String projectId = request.getParameter("projectId");
		String mapId = "";
		// The map id falls back to the "mapId" session attribute when the form carries none. The
		// empty-string test is written as "".equals(...), so it does not throw when getMapId() is
		// null.
		mapId = (("".equals(model.getMapId())) || (model.getMapId() == null)) ? (String) session.getAttribute("mapId") : model.getMapId();
		MappingHelper mappingHelper = new MappingHelper();
		String mapName = mappingHelper.getmapName(mapId);
		String projName = mappingHelper.getProjName(projectId);
		String docPath =  ((UserDetails) session.getAttribute("userDetails")).getDocPath();
		
		// document folder of the map: <docPath>/Projects/<project>/<map>/
		String saveFilePath = docPath +  ApplicationUtil.AMM_FILE_SEPERATOR + "Projects" +  ApplicationUtil.AMM_FILE_SEPERATOR + projName +  ApplicationUtil.AMM_FILE_SEPERATOR + mapName +  ApplicationUtil.AMM_FILE_SEPERATOR;
		
		
		// Every outcome of this method, including folder and write failures, returns "success".
		// The caller tells them apart only by the message, with option "exp" and flag "mmdoc" set
		// on the request.
		File dir = new SaferFile(saveFilePath);// creates the directory
		if (!dir.exists()) {
			try {
				if(!dir.mkdirs()){
					
					request.setAttribute("List",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.uploadfailedunabletocreatedocrepfolder") + docPath + LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.uploadfailedplschangesettingdintomcat")+ request.getContextPath() + LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.uploadfailedwebinficcdocumentsproprtfilerestarttomcatorapp"));
					
					request.setAttribute("option", "exp");
					model.setSuccessOption("exp");
					model.setMessage(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.uploadfailedunabletocreatedocrepfolder") + docPath + LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.uploadfailedplschangesettingdintomcat")+ request.getContextPath() + LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.uploadfailedwebinficcdocumentsproprtfilerestarttomcatorapp"));
					BeanUtils.copyProperties(model, model);
					return "success";
				}
			} catch (Exception e) {
				 request.setAttribute("List",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.uploadfailed") + e.getMessage() +LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.uploadfailedplschangesettingdintomcat") + request.getContextPath() + LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.uploadfailedwebinficcdocumentsproprtfilerestarttomcatorapp"));
				request.setAttribute("option", "exp");
				model.setSuccessOption("exp");
				model.setMessage(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.uploadfailed") + e.getMessage() + LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.uploadfailedplschangesettingdintomcat") + request.getContextPath() + LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.uploadfailedwebinficcdocumentsproprtfilerestarttomcatorapp"));
				BeanUtils.copyProperties(model, model);
				return "success";
			}

		}

		try {
			fileUpload = file;
			String fileName = this.fileName;
			saveFilePath = saveFilePath + ApplicationUtil.AMM_FILE_SEPERATOR + fileName;
			File targetFile = new SaferFile(saveFilePath);
			File canonicalDir = dir.getCanonicalFile();
			File canonicalTarget = targetFile.getCanonicalFile();
			// The canonical forms resolve "..", "." and symbolic links, so a file name that would
			// land outside the map folder, or that resolves to the folder itself, is rejected
			// before anything is written. The exception is caught below and reported as an upload
			// failure.
			if (!canonicalTarget.toPath().startsWith(canonicalDir.toPath()) || canonicalTarget.equals(canonicalDir)) {
				throw new IllegalArgumentException("Invalid file name: " + fileName);
			}
			session.setAttribute("completePath", saveFilePath);
			 model.setSaveFilePath(saveFilePath);
			fos = new FileOutputStream(targetFile);
			// The whole uploaded file is read into memory before it is written.
			byte[] fileData = Files.readAllBytes(file.toPath());

			fos.write(fileData);
			request.setAttribute("List", LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.docsuccessattach"));
			
			request.setAttribute("option", "exp");
			request.setAttribute("flag", "mmdoc");
			model.setSuccessOption("exp");
			model.setMessage(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.docsuccessattach"));
			BeanUtils.copyProperties(model, model);
			return "success";
		} catch (Exception e) {
			request.setAttribute("List", LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.uploadfailed") + e.getMessage());
			request.setAttribute("option", "exp");
			request.setAttribute("flag", "mmdoc");
			model.setSuccessOption("exp");
			model.setMessage(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.uploadfailed") + e.getMessage());
			BeanUtils.copyProperties(model, model);
			return "success";
		} finally {
			if (fos != null) {
				fos.close();
			}
		}

	}
	public String getMapDocById() throws Exception{
		HttpSession session = request.getSession(false);
		String mapId = (String)session.getAttribute("mapId");
		model = (MappingManagerForm)session.getAttribute("MappingManagerForm");
		MappingHelper MappingHelper = new MappingHelper();
		String mapName = MappingHelper.getmapName(mapId);
		List map1 = MappingHelper.getAllMapDocs(mapId);
		MappingVo mappingVo = new MappingVo();
		mappingVo.setMapId(mapId);
		mappingVo.setMappingName(mapName);
		MapVo mapVo = new MapVo();
		mapVo.setMappingDocVo(map1);
		mapVo.setMappingVO(mappingVo);
		request.setAttribute("mapspec",mapVo);
		request.setAttribute("mode","screen");
		request.setAttribute("MappingManagerForm", model);
		return "doclist";
	}

	public String deleteMapDoc() throws Exception {
		HttpSession session = request.getSession(false);
		String mapDocId = request.getParameter("mapDocId");
		String mapId = request.getParameter("mapId");
		MappingHelper mappingHelper = new MappingHelper();
		DatabaseUtilDAO dbUtil = new DatabaseUtilDAO();
		String fileName = dbUtil.getDocumentDetails(mapDocId, AMMObjectTypes.MM_MAPPING_ID)
				.getObjectDocumentPath();
		String projId = (String) session.getAttribute("projId");
		boolean flag = mappingHelper.deleteMapDoc(mapId, mapDocId);
		if (fileName != null) {
			if (flag) {
				File f = new SaferFile(fileName);
				if (f.exists()) {
					if (!f.delete()) {
						logger.debug("Failed to delete file");
					}
				}
				MappingVo mappingVo = new MappingVo();
				mappingVo.setMapId(mapId);
				List mapDocs = mappingHelper.getAllMapDocs(mapId);
				MapVo mapVo = new MapVo();
				mapVo.setMappingDocVo(mapDocs);
				mapVo.setMappingVO(mappingVo);
				request.setAttribute("mapspec", mapVo);
				request.setAttribute("List", LanguageUtil.getLangProperty(session,
						"com.ads.mm.stb.alert.susdelprjdoc"));
				request.setAttribute("context", "project");
				session.removeAttribute("attach");
				session.setAttribute("mapDocID", mapDocId);
				session.setAttribute("mapId", mapId);
				request.setAttribute("mapId", mapId);
				request.setAttribute("mapDocId", mapDocId);
				request.setAttribute("projId", projId);
				request.setAttribute("status", "Active");
				return "getmapdoc";
			} else {
				request.setAttribute("List", LanguageUtil.getLangProperty(session,
						"com.ads.mm.stb.alert.exeoccurnotdelthedocdet"));
				return "error";
			}
		} else {
			request.setAttribute("List", LanguageUtil.getLangProperty(session,
					"com.ads.mm.stb.alert.exeoccurnotdelthedocdet"));
			return "error";
		}
	}

	public String addMapDocById() throws Exception {
		HttpSession session = request.getSession(false);
		String loginId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		StringBuilder sb = new StringBuilder();
		IDGenerator.getInstance();
		String mapDocId = sb.append(IDGenerator.getNextKey("MappingDocument")).append("").toString();
		String mapDocName = model.getMapDocName();
		String mapDocIntededUseDescr = model.getMapDocIntededUseDescr();
		String mapDocOwner = model.getMapDocOwner();
		String approvalTime = model.getApprovalTime();
		String approvalReqdFlag = model.getApprovalReqdFlag();
		if ("1".equalsIgnoreCase(approvalReqdFlag)) {
			approvalReqdFlag = "Y";
		} else {
			approvalReqdFlag = "N";
		}
		String mapId = model.getMapId();
		String projId = model.getProjectId();
		MappingHelper mappingHelper = new MappingHelper();
		String mapName = mappingHelper.getmapName(mapId);
		String mapDocType = null;
		String approvedBy = model.getApprovedBy();
		String documentStatus = model.getDocumentStatus();
		String saveFilePath = model.getSaveFilePath();
		if (saveFilePath == null || saveFilePath.equals("") || saveFilePath.equals(" ")) {
			saveFilePath = (String) session.getAttribute("completePath");
		}
		if (saveFilePath == null) {
			saveFilePath = "";
		} else {
			if (!ApplicationUtil.checkFileExtension(saveFilePath) || !ApplicationUtil.isAllowedFilePaths(saveFilePath)) {
				request.setAttribute("responseText", "failure`Invalid File Format");
				return "responsepage";	
			}
		}
		int index = saveFilePath.lastIndexOf(".");
		mapDocType = saveFilePath.substring(index + 1);
		if (!documentStatus.equalsIgnoreCase("Approved")) {
			approvedBy = "";
			approvalTime = null;
		}
		if (approvalReqdFlag.equalsIgnoreCase("N")) {
			approvedBy = "";
			approvalTime = null;
			documentStatus = "";
		}
		if (mapDocIntededUseDescr == null) {
			mapDocIntededUseDescr = "";
		}
		if (mapDocOwner == null) {
			mapDocOwner = "";
		}
		if (approvedBy == null) {
			approvedBy = "";
		}
		if (approvalTime == null) {
			approvalTime = "";
		}
		String createdBy = loginId;
		MappingDocVo MapDocument = new MappingDocVo();
		MapDocument.setMapDocName(mapDocName);
		MapDocument.setMapDocType(mapDocType);
		MapDocument.setMapDocIntededUseDescr(mapDocIntededUseDescr);
		MapDocument.setMapDocOwner(mapDocOwner);
		MapDocument.setMapDocId(mapDocId);
		MapDocument.setMapId(mapId);
		MapDocument.setCreatedBy(createdBy);
		MapDocument.setAttachDoc(ApplicationUtil.getDocumentRelativePath(saveFilePath));
		MapDocument.setApprovedBy(approvedBy);
		MapDocument.setAprovalDate(approvalTime);
		MapDocument.setDocumentStatus(documentStatus);
		MapDocument.setApprovalFlag(approvalReqdFlag);
		MapDocument.setDocumentLink(XSSUtil.sanitizeDocUri(model.getDocumentLink()));
		RequestStatus reqStatus = mappingHelper.addMapDoc(MapDocument);
		if (reqStatus.isRequestSuccess()) {
			MappingVo mappingVo = new MappingVo();
			mappingVo.setMapId(mapId);
			mappingVo.setMappingName(mapName);
			mappingVo.setProjId(projId);
			List mapDocs = mappingHelper.getAllMapDocs(mapId);
			MapVo mapVo = new MapVo();
			mapVo.setMappingDocVo(mapDocs);
			mapVo.setMappingVO(mappingVo);
			request.setAttribute("mapspec", mapVo);
			session.removeAttribute("completePath");
			request.setAttribute("mapId", mapId);
			request.setAttribute("projId", projId);
			request.setAttribute("status", "Active");
			request.setAttribute("mode", "screen");
			request.setAttribute("mapnameforDoc", mapName);
			request.setAttribute("responseText", "success`Mapping Details are Successfully Updated");
			return "responsepage";
		} else if (reqStatus.getStatusMessage().indexOf("Create failed") != -1 && !reqStatus.isRequestSuccess()) {
			session.removeAttribute("attach");
			session.removeAttribute("completePath");
			request.setAttribute("List", "dbfailure`" + LanguageUtil.getLangProperty(session,
					"com.ads.mm.stb.alert.exceoccutosavemapdoc") + mapDocId);
			return "error";
		} else {
			request.setAttribute("responseText", "authfailure`"
					+ reqStatus.getStatusMessage() + "`" + reqStatus.getStatusNumber());
			return "responsepage";
		}
	}

	public String getEditMapDocById() throws Exception {
		String mapDocId = request.getParameter("docId");
		MappingHelper mappingHelper = new MappingHelper();
		List map = mappingHelper.getMapDocById(mapDocId);
		MappingManagerForm MappingManagerForm = mappingHelper.getMapDocDetailsId(mapDocId);
		BeanUtils.copyProperties(model, MappingManagerForm);
		request.setAttribute("List", map);
		return "editmapdoc";
	}

	public String getMapDocViewById() throws Exception {
		HttpSession session = request.getSession(false);
		String mapDocId = request.getParameter("docId");
		String status = request.getParameter("status");
		String mapId = request.getParameter("mapId");
		String projId = request.getParameter("projId");
		String mode = request.getParameter("mode");
		String docMode = request.getParameter("docMode");
		String projectName = "";
		String mapName = "";
		MappingHelper mappingHelper = new MappingHelper();
		List map = mappingHelper.getMapDocById(mapDocId);
		if ((mapId != null && !mapId.isEmpty()) && (projId != null && !projId.isEmpty())) {
			mapName = mappingHelper.getmapName(mapId);
			projectName = mappingHelper.getProjName(projId);
		}
		MappingManagerForm MappingManagerForm = mappingHelper.getMapDocDetailsId(mapId, mapDocId);
		MappingManagerForm.setMapId(mapId);
		MappingManagerForm.setMode(mode);
		if (projId == null || "".equals(projId)) {
			projId = (String) session.getAttribute("ProjectID");
		}
		BeanUtils.copyProperties(model, MappingManagerForm);
		request.setAttribute("List", map);
		request.setAttribute("projId", projId);
		request.setAttribute("status", status);
		request.setAttribute("mode", mode);
		if ("view".equalsIgnoreCase(docMode)) {
			request.setAttribute("docMode", "view");
		} else {
			request.setAttribute("mapName", mapName);
			request.setAttribute("projectName", projectName);
			request.setAttribute("docMode", "addOrEdit");
		}
		request.setAttribute("MappingManagerForm", model);
		return "viewmapdoc";
	}

	public String editMapDocById() throws Exception {
		String actionResult = null;
		HttpSession session = request.getSession(false);
		String loginId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		String mapDocName = model.getMapDocName();
		String mapDocIntededUseDescr = model.getMapDocIntededUseDescr();
		String mapDocOwner = model.getMapDocOwner();
		String mapDocId = model.getMapDocId();
		String mapId = model.getMapId();

		String projId = model.getProjectId();
		if(projId == null || "".equals(projId)){
			projId = (String) session.getAttribute("ProjectID");
		}
		String approvedBy = model.getApprovedBy();
		String approvalfalg = model.getApprovalReqdFlag();
		if ("1".equalsIgnoreCase(approvalfalg)) {
			approvalfalg = "Y";
		} else {
			approvalfalg = "N";
		}
		DatabaseUtilDAO dbUtil = new DatabaseUtilDAO();
		String prevAttachDoc = dbUtil.getDocumentDetails(mapDocId, AMMObjectTypes.MM_MAPPING_ID)
				.getObjectDocumentPath();
		String documentStatus = model.getDocumentStatus();
		String attach = model.getAttachdoc();
		String attachdoc = model.getSaveFilePath();
		if (attachdoc == null || attachdoc.trim().isEmpty()) {
			attachdoc = (String) session.getAttribute("completePath");
		}
		if (attachdoc == null) {
			attachdoc = attach;
		} else {
			if (!ApplicationUtil.checkFileExtension(attachdoc) || !ApplicationUtil.isAllowedFilePaths(attachdoc)) {
				request.setAttribute("responseText", "failure`Invalid File Format");
				return "responsepage";	
			}
		}
		int index = attachdoc.lastIndexOf(".");
		String mapDocType = attachdoc.substring(index + 1);
		String approvalTime = model.getApprovalTime();
		if (!documentStatus.equalsIgnoreCase("Approved")) {
			approvedBy = "";
			approvalTime = null;
		}
		if (approvalfalg.equalsIgnoreCase("N")) {
			approvedBy = "";
			approvalTime = null;
			documentStatus = "";
		}
		String modifiedBy = loginId;
		MappingDocVo MapDocument = new MappingDocVo();
		MapDocument.setMapDocName(mapDocName);
		MapDocument.setMapDocType(mapDocType);
		MapDocument.setMapDocIntededUseDescr(mapDocIntededUseDescr);
		MapDocument.setMapDocOwner(mapDocOwner);
		MapDocument.setMapDocId(mapDocId);
		MapDocument.setMapId(mapId);
		MapDocument.setAprovalDate(approvalTime);
		MapDocument.setLastModifiedBy(modifiedBy);
		MapDocument.setAttachDoc(ApplicationUtil.getDocumentRelativePath(attachdoc));
		MapDocument.setApprovedBy(approvedBy);
		MapDocument.setDocumentStatus(documentStatus);
		MapDocument.setApprovalFlag(approvalfalg);
		MapDocument.setDocumentLink(XSSUtil.sanitizeDocUri(model.getDocumentLink()));
		MappingHelper mappingHelper = new MappingHelper();
		boolean flag = mappingHelper.updateMapDoc(MapDocument);
		if (flag) {
			String docPath = ApplicationUtil.getDocumentAbsolutePath(attachdoc);
			if (!prevAttachDoc.equalsIgnoreCase(docPath)) {
				File f = new SaferFile(prevAttachDoc);
				if (f.exists()) {
					if (!f.delete()) {
						logger.debug("Failed to delete file");
					}
				}
			}
			actionResult = "getmapdoc";
			request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.susupdateprjdoc"));
			request.setAttribute("context", "project");
			model.setStatus("Active");
			session.setAttribute("mapId", mapId);
			session.setAttribute("MappingManagerForm", model);
			session.removeAttribute("attach");
			session.removeAttribute("completePath");
			session.setAttribute("mapId", mapId);
			request.setAttribute("projId", projId);
			request.setAttribute("status", "Active");
		} else {
			session.removeAttribute("completePath");
			request.setAttribute("List", LanguageUtil.getLangProperty(session,
					"com.ads.mm.stb.alert.exeoccurnotmodifydoc"));
			actionResult = "error";
		}
		return actionResult;
	}

	/* Prepares the replace/rename prompt shown when a copied mapping's name already exists. */
	public String updateMap() throws Exception {
		MappingManagerForm mmForm = new MappingManagerForm();
		String srcId = request.getParameter("sid").trim();
		String tid = request.getParameter("tid").trim();
		String mName = request.getParameter("mName").trim();
		String actType = request.getParameter("actType").trim();
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String srcProjId = "";
		String srcMapId = "";
		String srcSubId = "";
		String tgtProjId = "";
		String tgtSubId = "";
		boolean isWithInProject = false;
		String staticContent = "";		
		String srcStaticNode = null;
		String tgtStaticNode = null;
		SmartTokenizer srcNodes = new SmartTokenizer(srcId, ":");
		SmartTokenizer tgtNodes = new SmartTokenizer(tid, ":");
		srcStaticNode = srcNodes.nextToken();
		srcProjId = srcNodes.nextToken();
		srcSubId = srcNodes.nextToken();
		srcMapId = srcNodes.nextToken();
		
		tgtStaticNode = tgtNodes.nextToken();
		tgtProjId = tgtNodes.nextToken();
		tgtSubId = tgtNodes.nextToken();
		
		String permissionId = "copySelected".equals(actType) ? "com.ads.mm.permission.mm.mappings.copy.copyselected" : "com.ads.mm.permission.mm.mappings.copy.copyall";
		
		if (ApplicationUtil.isRoleOrUserPermitted(srcProjId, AMMObjectTypes.MM_PROJECT_ID, permissionId, userDetails)
				&& ApplicationUtil.isRoleOrUserPermitted(tgtProjId, AMMObjectTypes.MM_PROJECT_ID, permissionId, userDetails)) {
			mmForm.setTargetId(tid);
			mmForm.setSourceId(srcId);
			mmForm.setActionType(actType);
			mmForm.setMapName(mName);

			BeanUtils.copyProperties(model, mmForm);
			if(!srcProjId.equals("") && srcProjId.equalsIgnoreCase(tgtProjId) && actType != null && (actType.trim().equalsIgnoreCase("CopySelected") || actType.trim().equalsIgnoreCase("CopyAll"))){
				isWithInProject = true;
				staticContent = "Mapping name(" + mName + ") already exists in the Project. " + "Please enter a new Map Name.";
				mmForm.setProjectId(srcProjId);
			} else {
				staticContent = "Mapping name(" + mName + ") already exists in destination. Do you want to replace or rename mapping?";
				isWithInProject = false;
				mmForm.setProjectId(tgtProjId);
				mmForm.setSubjectId(tgtSubId);
			}
			
			request.setAttribute("projectId", mmForm.getProjectId());
			request.setAttribute("subjectId", tgtSubId);
			request.setAttribute("staticContent", staticContent);
			request.setAttribute("isWithInProject",isWithInProject);
			request.setAttribute("tid", tid);
			request.setAttribute("sid", srcId);
			request.setAttribute("mName", mName);
			request.setAttribute("actType", actType);
			return "updatemap";
		} else {
			request.setAttribute("webResponseType", ApplicationConstants.WebResponseType.FORM.name());
			return "invalidaccess";
		}
    }

	public String updateMapping() throws Exception {
		String actionResult = null;
		HttpSession session = request.getSession(false);
		MappingHelper mappingHelper = new MappingHelper();

		String srcId = model.getSourceId();
		String tgtId = model.getTargetId();
		String actType = model.getActionType();
		String newMapName = model.getMapName();
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		SmartTokenizer srcNodes = new SmartTokenizer(srcId, ":");
		SmartTokenizer tgtNodes = new SmartTokenizer(tgtId, ":");
		String srcProjId = "";
		String srcMapId = "";
		String srcSubId = "";
		String tgtProjId = "";
		String tgtSubId = "";
		String srcStaticNode = null;
		String tgtStaticNode = null;
		srcStaticNode = srcNodes.nextToken();
		srcProjId = srcNodes.nextToken();
		srcSubId = srcNodes.nextToken();
		srcMapId = srcNodes.nextToken();
		
		tgtStaticNode = tgtNodes.nextToken();
		tgtProjId = tgtNodes.nextToken();
		tgtSubId = tgtNodes.nextToken();
		
		String radiovalue = request.getParameter("umap");
		String permissionId = "copySelected".equals(actType) ? "com.ads.mm.permission.mm.mappings.copy.copyselected" : "com.ads.mm.permission.mm.mappings.copy.copyall";
		
		if(ApplicationUtil.isRoleOrUserPermitted(srcProjId, AMMObjectTypes.MM_PROJECT_ID, permissionId,
				userDetails) && ApplicationUtil.isRoleOrUserPermitted(tgtProjId, AMMObjectTypes.MM_PROJECT_ID, permissionId, userDetails)) {
			if (radiovalue.equals("Replace")) {
				MappingManagerDAO dwrDao = new MappingManagerDAO();
				String retMap = dwrDao.updateMappings(srcId, tgtId, radiovalue, actType, userDetails);
				if (retMap != null) {
					actionResult = "responsepage";
					request.setAttribute("mapId", retMap);
					request.setAttribute("projectId", tgtProjId);
					request.setAttribute("subjectId", tgtSubId);
					request.setAttribute("verFlag", "updateMapping");
					request.setAttribute("responseText", retMap);
					MappingLineageSync.syncLineage(0, null);
					if("true".equalsIgnoreCase(model.getSendEmailOnCopyMap())) {
						mappingHelper.notifyProjectUsers(retMap, srcMapId, "copy", ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(model.getEmailComments())));
					}
					return actionResult;
				} 
			} else if (radiovalue.equals("Rename")) {
				MappingManagerDAO dwrDao = new MappingManagerDAO();
				String retMap = dwrDao.pasteMappings(srcId, tgtId, newMapName, actType, userDetails);
				if (retMap != null) {
					actionResult = "responsepage";
					request.setAttribute("mapId", retMap);
					request.setAttribute("projectId", tgtProjId);
					request.setAttribute("subjectId", tgtSubId);
					request.setAttribute("verFlag", "updateMapping");
					MappingLineageSync.syncLineage(0, null);
					if("true".equalsIgnoreCase(model.getSendEmailOnCopyMap())) {
						mappingHelper.notifyProjectUsers(retMap, srcMapId, "copy", ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(model.getEmailComments())));
					}
					request.setAttribute("responseText", retMap);
					return actionResult;
				}
			}
			actionResult = "projectlist";
			return actionResult;
		} else {
			request.setAttribute("webResponseType", ApplicationConstants.WebResponseType.TEXT.name());
			return "invalidaccess";
		}
	}

    /**
     * Prepares the DataStage export page for a mapping. mapId must be numeric, since
     * Integer.parseInt throws on null or non-numeric input.
     */
    public String exportType() throws Exception {
	MappingManagerForm mmForm = new MappingManagerForm();
	DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
	String projectId = request.getParameter("projId");
	String mapId = request.getParameter("mapId");

	String extractSQL = databaseUtilDAO.getExtractSql(Integer.parseInt(mapId));
	if (extractSQL != null) {
	    // The stored extract SQL is converted from HTML to plain text before it reaches the form;
	    // a null from the DAO stays null.
	    extractSQL = ApplicationUtil.getPlainTextFromHTML(extractSQL);
	}
	String mapType = databaseUtilDAO.isMultiSource(Integer.parseInt(mapId));
	mmForm.setMapId(mapId);
	mmForm.setProjectId(projectId);
	mmForm.setSourceSql(extractSQL);
	mmForm.setMapType(mapType);
	BeanUtils.copyProperties(model, mmForm);

	return "exportds";
    }

    public String exportToDSTG() throws Exception {
	HttpSession session = request.getSession(false);
	String projectId = model.getProjectId();
	String mapId = model.getMapId();
	String srcType = model.getSrcType();
	String trType = model.getTgtType();
	String versionType = model.getDstgVersionOption();
	String generationType = model.getDstgExportOption();
	String exportType = model.getExportType();

	// Only the string "true", in any case, selects the sequential-file stage; these two values
	// reach only the 8.x generator.
	if ("true".equalsIgnoreCase(srcType)) {
	    srcType = "CSeqFileStage";
	} else {
	    srcType = "";
	}
	if ("true".equalsIgnoreCase(trType)) {
	    trType = "CSeqFileStage";
	} else {
	    trType = "";
	}

	response.setContentType("application/zip");
	String exportPath = null;
	ZipOutputStream zout = null;
	File dir = null;
	MappingHelper mappingHelper = new MappingHelper();
	ZipOutputStream zipOutputStream = null;
	try
	{
	    // Holding the session lock serializes DSTG exports started from the same session while
	    // they share the folder and the static preserve counts below.
	    synchronized (session) {

		int mappingId = ApplicationUtil.parseInt(mapId);
		// A non-positive id stops the export before any file is written; the error goes back
		// through the "success" view like any other failure.
		if (mappingId <= 0) {
		    request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtoexpmapapec") + " - Invalid Mapping Id");
		    request.setAttribute("option", "importFailed");
		    model.setSuccessOption("exp");
		    model.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtoexpmapapec") + " - Invalid Mapping Id");
		    BeanUtils.copyProperties(model, model);

		    return "success";
		}

		String projectName = mappingHelper.getProjName(projectId);

		exportPath = ApplicationUtil.APP_PATH + "DSTG";

		dir = new File(exportPath);
		// A failed mkdir is only logged; the later file write then throws and is reported by the
		// catch block.
		if (!dir.exists()) {
		    boolean status = dir.mkdir();
		    if (!status) {
			logger.debug("Failed to create directory");
		    }
		}

		MappingVo mapVo1 = mappingHelper.getMapSpecName(mapId, projectId);
		String mappingVersion = mapVo1.getMappingVersion();
		if (mappingVersion == null) {
		    mappingVersion = "";
		}

		String mappingName = mappingHelper.replaceMapName(mapVo1.getMappingName().trim());
		if (mappingName == null) {
		    mappingName = "";
		}

		// The base file name is project, mapping name and version joined by underscores, e.g.
		// "Sales", "LoadCust" and "2" give "Sales_LoadCust_2"; a missing version leaves a trailing
		// underscore, "Sales_LoadCust_".
		StringBuilder sb = new StringBuilder();
		sb.append(projectName).append("_");
		sb.append(mappingName).append("_");
		sb.append(mappingVersion);

		MMMappingUtil mmmUtil = new MMMappingUtil(ApplicationUtil.APP_PATH);

		mmmUtil.setGenerateUniqueId(true);
		mmmUtil.setGenerateGUID(true);
		// These preserve counts are static, so the values set here stay in effect for every later
		// user of these classes until another export sets its own; the SSIS exports use 250, 500
		// and 250.
		MMDBTable.setPreserveCount(120);
		MMDBColumn.setPreserveCount(200);
		MMMappingUtil.setPreserveCount(100);

		mmmUtil.fillMappings(mappingId + "");

		MMMapping mappings = mmmUtil.getMapping(mappingId + "");

		// A missing option falls back to the default XML; only DSTGSQLXML groups source systems
		// and switches to the SQL extract query.
		generationType = generationType == null ? "DSTGDefaultXML" : generationType;

		if (generationType.equals("DSTGSQLXML")) {
		    mappings.clubSourceSystemsForDataStage(true);
		    mappings.setUseSQLExtractQuery(true);
		}
		String xmlString = null;
		// Only these two version values produce XML; any other value leaves xmlString null,
		// nothing is written, and the zip still carries whatever the folder already holds.
		if (versionType.equalsIgnoreCase("DSTGVersion7.5")) {
		    xmlString = DSTGUtil7.toXML(mappings, exportType);
		} else if (versionType.equalsIgnoreCase("DSTGVersion8.x")) {
		    xmlString = DSTGUtil.toXML(mappings, exportType, srcType, trType);
		}

		if (xmlString != null) {
		    byte[] chCsvData = TextUtil.convertToBytes(xmlString);
		    try (FileOutputStream fileOut = new FileOutputStream(new SaferFile(exportPath + ApplicationUtil.AMM_FILE_SEPERATOR + sb.toString() + ".xml"))) {
			fileOut.write(chCsvData, 0, chCsvData.length);
			fileOut.flush();
		    }
		}

		// The download name is set before the response stream is opened, since headers can no
		// longer change once the body is committed.
		TextUtil.setFileNameToResponse(response, sb.toString(), "zip");

		File inFolder = new SaferFile(exportPath);
		String[] files = inFolder.list();

		OutputStream os = response.getOutputStream();
		zipOutputStream = new ZipOutputStream(os);

		// Every file in the folder at this point goes into the zip, not only the XML just written,
		// so anything already left there by another export is sent too.
		if (files != null) {

		    for (int i = 0; i < files.length; i++) {
			zipOutputStream.putNextEntry(new ZipEntry(files[i]));

			// The buffered stream keeps the byte-at-a-time reads below cheap.
			try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(inFolder.getPath() + ApplicationUtil.AMM_FILE_SEPERATOR + files[i]))) {
			    int readByte = 0;

			    while ((readByte = in.read()) != -1) {
				zipOutputStream.write(readByte);
			    }
			}
			zipOutputStream.flush();
			zipOutputStream.closeEntry();
		    }
		}
		// deleteOnExit removes the folder at JVM exit only if it is empty by then.
		dir.deleteOnExit();

		os.flush();
		// The generated XML is removed only after it has been streamed; if anything above throws,
		// the catch runs instead and the file stays in the folder.
		File delFile = new SaferFile(exportPath + ApplicationUtil.AMM_FILE_SEPERATOR + sb.toString() + ".xml");
		if (delFile.exists()) {
		    boolean status = delFile.delete();
		    if (!status) {
			logger.debug("Failed to delete file");
		    }
		}
	    }
	}
	catch (Exception e)
	{
	    logger.error("Exception at exportToDSTG Method ", e);
	    request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtoexpmapapec") + " - " + e.getMessage());
	    request.setAttribute("option", "importFailed");
	    model.setSuccessOption("exp");
	    model.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtoexpmapapec") + " - " + e.getMessage());
	    BeanUtils.copyProperties(model, model);
	    return "success";
	} finally {
	    // Closing the zip stream writes the zip's central directory and closes the response
	    // stream; it runs on both the success and error paths once the stream exists.
	    if (zipOutputStream != null) {
		zipOutputStream.close();
	    }
	}

	// The zip has already been written straight to the response, so no view name is returned.
	return null;
    }

    /**
     * Only copies the project and mapping ids into the model for the SSIS export page; nothing is
     * generated here.
     */
    public String exportToSSIS() throws Exception {
	MappingManagerForm mmForm = new MappingManagerForm();
	String projectId = request.getParameter("projId");
	String mapId = request.getParameter("mapId");

	mmForm.setMapId(mapId);
	mmForm.setProjectId(projectId);
	BeanUtils.copyProperties(model, mmForm);
	return "exportssis";
    }

    /**
     * Builds a DTSX package for a mapping and streams the SSISDTSX folder as a zip. A null option
     * means SSISDefaultXML; an option other than the two handled returns "exportssis" without
     * writing anything.
     */
    public String exportToSSISDTSX() throws Exception {
	HttpSession session = request.getSession(false);
	String projectid = model.getProjectId();
	String mapId = model.getMapId();
	String exportType = model.getSsisExportOption();
	MappingHelper mappingHelper = new MappingHelper();
	if (exportType == null) {
	    exportType = "SSISDefaultXML";
	}
	if (exportType.equals("SSISDefaultXML")) {
	    response.setContentType("application/zip");
	    String exportPath = null;
	    ZipOutputStream zout = null;
	    File dir = null;
	    ZipOutputStream zipOutputStream = null;
	    try {

		String projectName = "";

		int mappingId = ApplicationUtil.parseInt(mapId);
		if (mappingId <= 0) {
		    request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtoexpmapapec") + " - Invalid Mapping Id");
		    request.setAttribute("option", "importFailed");
		    model.setSuccessOption("exp");
		    model.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtoexpmapapec") + " - Invalid Mapping Id");
		    BeanUtils.copyProperties(model, model);
		    return "success";
		}

		projectName = mappingHelper.getProjName(projectid);
		exportPath = ApplicationUtil.APP_PATH + "SSISDTSX";

		dir = new File(exportPath);
		if (!dir.exists()) {
		    boolean status = dir.mkdir();
		    if (!status) {
			logger.debug("Failed to create directory");
		    }
		}
		MappingVo mapVo1 = mappingHelper.getMapSpecName(mapId, projectid);
		String mappingVersion = mapVo1.getMappingVersion();
		if (mappingVersion == null) {
		    mappingVersion = "";
		}

		String mappingName = mappingHelper.replaceMapName(mapVo1.getMappingName().trim());
		if (mappingName == null) {
		    mappingName = "";
		}
		StringBuilder sb = new StringBuilder();
		sb.append(projectName).append("_");
		sb.append(mappingName).append("_");
		sb.append(mappingVersion);

		MMMappingUtil mmmUtil = new MMMappingUtil(ApplicationUtil.APP_PATH);

		mmmUtil.setGenerateUniqueId(true);
		mmmUtil.setGenerateGUID(true);
		// These counts are larger than the DSTG export's 120, 200 and 100; being static, they
		// persist into later exports too.
		MMDBTable.setPreserveCount(250);
		MMDBColumn.setPreserveCount(500);
		MMMappingUtil.setPreserveCount(250);

		mmmUtil.fillMappings(mappingId + "");

		MMMapping mappings = mmmUtil.getMapping(mappingId + "");
		String xmlString = SSISUtil.toXML(mappings);

		if (xmlString != null) {
		    byte[] chCsvData = TextUtil.convertToBytes(xmlString);
		    try (FileOutputStream fileOut = new FileOutputStream(new SaferFile(exportPath + ApplicationUtil.AMM_FILE_SEPERATOR + sb.toString() + ".dtsx"))) {
			fileOut.write(chCsvData, 0, chCsvData.length);
		    }
		}

		TextUtil.setFileNameToResponse(response, sb.toString(), "zip");

		File inFolder = new File(exportPath);
		String[] files = inFolder.list();

		OutputStream os = response.getOutputStream();
		zipOutputStream = new ZipOutputStream(os);

		// As in the DSTG export, every file in the shared folder is zipped, not only the package
		// just written.
		if (files != null) {

		    for (int i = 0; i < files.length; i++) {

			zipOutputStream.putNextEntry(new ZipEntry(files[i]));

			try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(inFolder.getPath() + ApplicationUtil.AMM_FILE_SEPERATOR + files[i]))) {
			    int readByte = 0;

			    while ((readByte = in.read()) != -1) {
				zipOutputStream.write(readByte);
			    }
			}
			zipOutputStream.flush();
			zipOutputStream.closeEntry();
		    }
		}
		dir.deleteOnExit();

		os.flush();
		// Removing the .dtsx after streaming keeps it out of later exports that zip this same
		// folder.
		File delFile = new SaferFile(exportPath + ApplicationUtil.AMM_FILE_SEPERATOR + sb.toString() + ".dtsx");
		if (delFile.exists()) {
		    delFile.delete();
		}
	    } catch (Exception e) {

		logger.debug("Exception Occured", e);

		request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtoexpmapapec") + " -- " + e.getMessage());
		request.setAttribute("option", "importFailed");
		model.setSuccessOption("exp");
		model.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtoexpmapapec") + " -- " + e.getMessage());
		BeanUtils.copyProperties(model, model);
		return "success";

	    } finally {
		if (zipOutputStream != null) {
		    zipOutputStream.close();
		}
	    }
	    return "exportssis";
	} else if (exportType.equals("SSISSQLXML")) {
	    response.setContentType("application/zip");
	    String exportPath = null;
	    ZipOutputStream zout = null;
	    File dir = null;
	    ZipOutputStream zipOutputStream = null;
	    try {

		String projectName = "";

		int mappingId = ApplicationUtil.parseInt(mapId);
		if (mappingId <= 0) {
		    request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtoexpmapapec") + " - Invalid Mapping Id");
		    request.setAttribute("option", "importFailed");
		    model.setSuccessOption("exp");
		    model.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtoexpmapapec") + " - Invalid Mapping Id");
		    BeanUtils.copyProperties(model, model);
		    return "success";
		}

		projectName = mappingHelper.getProjName(projectid);
		exportPath = ApplicationUtil.APP_PATH + "SSISDTSX";

		dir = new File(exportPath);
		if (!dir.exists()) {
		    boolean status = dir.mkdir();
		    if (!status) {
			logger.debug("Failed to create directory");
		    }

		}
		MappingVo mapVo1 = mappingHelper.getMapSpecName(mapId, projectid);
		String mappingVersion = mapVo1.getMappingVersion();
		if (mappingVersion == null) {
		    mappingVersion = "";
		}

		String mappingName = mappingHelper.replaceMapName(mapVo1.getMappingName().trim());
		if (mappingName == null) {
		    mappingName = "";
		}
		StringBuilder sb = new StringBuilder();
		sb.append(projectName).append("_");
		sb.append(mappingName).append("_");
		sb.append(mappingVersion);

		MMMappingUtil mmmUtil = new MMMappingUtil(ApplicationUtil.APP_PATH);

		mmmUtil.setGenerateUniqueId(true);
		mmmUtil.setGenerateGUID(true);
		MMDBTable.setPreserveCount(250);
		MMDBColumn.setPreserveCount(500);
		MMMappingUtil.setPreserveCount(250);

		mmmUtil.fillMappings(mappingId + "");

		MMMapping mappings = mmmUtil.getMapping(mappingId + "");
		// The SQL variant groups source systems and uses the SQL extract query before the package
		// is generated.
		mappings.clubSourceSystems(true);
		mappings.setUseSQLExtractQuery(true);

		String xmlString = SSISUtil.toXML(mappings);

		if (xmlString != null) {
		    byte[] chCsvData = TextUtil.convertToBytes(xmlString);
		    try (FileOutputStream fileOut = new FileOutputStream(new SaferFile(exportPath + ApplicationUtil.AMM_FILE_SEPERATOR + sb.toString() + ".dtsx"))) {
			fileOut.write(chCsvData, 0, chCsvData.length);
		    }
		}

		TextUtil.setFileNameToResponse(response, sb.toString(), "zip");

		File inFolder = new File(exportPath);
		String[] files = inFolder.list();

		OutputStream os = response.getOutputStream();
		zipOutputStream = new ZipOutputStream(os);

		if (files != null) {

		    for (int i = 0; i < files.length; i++) {

			zipOutputStream.putNextEntry(new ZipEntry(files[i]));

			try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(inFolder.getPath() + ApplicationUtil.AMM_FILE_SEPERATOR + files[i]))) {
			    int readByte = 0;

			    while ((readByte = in.read()) != -1) {
				zipOutputStream.write(readByte);
			    }
			}
			zipOutputStream.flush();
			zipOutputStream.closeEntry();
		    }
		}
		dir.deleteOnExit();

		os.flush();
		File delFile = new SaferFile(exportPath + ApplicationUtil.AMM_FILE_SEPERATOR + sb.toString() + ".dtsx");
		if (delFile.exists()) {
		    delFile.delete();
		}
	    } catch (Exception e) {

		request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtoexpmapapec") + " - " + e.getMessage());
		request.setAttribute("option", "importFailed");
		model.setSuccessOption("exp");
		model.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtoexpmapapec") + " - " + e.getMessage());
		BeanUtils.copyProperties(model, model);
		return "success";

	    } finally {
		if (zipOutputStream != null) {
		    zipOutputStream.close();
		}
	    }
	}
	return "exportssis";
    }

    /**
     * getProjectNameAndETL returns backtick-separated fields; index 0 is used as the project name,
     * 1 as the ETL key and 2 as the show-null-values flag, so at least three fields are required.
     */
    public String businessRuleWin() throws Exception {
	String tempBusRule = request.getParameter("tempBusRule");
	String winFlag = request.getParameter("winFlag");
	String projectId = request.getParameter("projectId");
	TranformationHelper transformationHelper = new TranformationHelper();
	String projectName = ApplicationUtil.getProjectNameAndETL(projectId);
	String[] project = projectName.split("`", -1);
	String currentprojETL = (String) LanguageUtil.getChildsForLangKeyWithDescription("com.ads.mm.transformations").get(project[1]);
	JSONArray transformationsJson = transformationHelper.getAllTransformationsAsJSON(project[0]);

	request.setAttribute("tempBusRule", tempBusRule);
	request.setAttribute("winFlag", winFlag);
	request.setAttribute("jsonArray", transformationsJson);
	request.setAttribute("projectETLs", transformationHelper.getTransEtlToolWithDefaultName());
	// A project ETL with no entry under the transformations language key is sent as an empty
	// string, not null.
	request.setAttribute("currentprojETL", currentprojETL == null ? "" : currentprojETL);
	request.setAttribute("showNullValues", project[2]);
	request.setAttribute("projectId", projectId);
	return "businessrule";
    }

    /**
     * The session and its "userDetails" attribute must exist; the column preference is looked up
     * per user id.
     */
    public String exportExcelType() throws Exception {
	final HttpSession session = request.getSession(false);
	final String userName = ((UserDetails) session.getAttribute("userDetails")).getUserId();
	MappingManagerForm mmForm = new MappingManagerForm();
	String projId = request.getParameter("projectId");
	String mapId = request.getParameter("mapid");
	String additionalFieldFlag = request.getParameter("additionalFieldFlag");

	mmForm.setProjectId(projId);
	mmForm.setMapId(mapId);

	String visibleColumn = MappingManager.getColPreference("SETTINGS_EXCEL_EXPORT_VISIBLE_COLUMNS_" + userName);
	// With no saved preference the export defaults to visible columns; any saved value other than
	// "true", ignoring case, selects all columns.
	if (visibleColumn == null) {
	    visibleColumn = "true";
	}
	boolean exportExcelPermission = Boolean.parseBoolean(visibleColumn);

	if (exportExcelPermission) {
	    mmForm.setExportExcelOption("exportVisibleCols");
	} else {
	    mmForm.setExportExcelOption("exportAllCols");
	}
	BeanUtils.copyProperties(model, mmForm);
	request.setAttribute("additionalFieldFlag", additionalFieldFlag);
	return "exceltype";
    }

	/**
	 * Needs an existing session that holds "userDetails". Always returns null because the response
	 * body is written here rather than by a forwarded view. On any failure it writes a localized
	 * error message to the body instead of a file.
	 */
	public String exportTemplate() throws Exception {
		HttpSession session = request.getSession(false);
		String userName = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		ApplicationSettingsVO appSettingsVo = ((UserDetails) session.getAttribute("userDetails"))
				.getAppSettingsVo();
		boolean changeLogFlag = appSettingsVo.isChangeLogTabEditMode();
		boolean isvisibleCols = false;
		// Without a form model the ids fall back to "0" and the option falls back to empty. An
		// empty option selects the visible-columns export, because only "exportAllCols" selects
		// all columns.
		String projId = model != null ? model.getProjectId() : "0";
		String mapId = model != null ? model.getMapId() : "0";
		String exportExcelOption = model != null ? model.getExportExcelOption() : "";
		String mmGridVisibleColumns = model != null ? model.getMmGridVisibleColumns() : "";
		// The pseudocode flag is on only when the form value is "on", the value a checked HTML
		// checkbox submits. Any other value, or no model, leaves it off.
		boolean includePseudocode = model!=null?"on".equalsIgnoreCase(model.getPseudocode()):false;
		int pId = ApplicationUtil.parseInt(projId);
		int mId = ApplicationUtil.parseInt(mapId);
		// Export either all columns or only the visible ones
		if (exportExcelOption.equalsIgnoreCase("exportAllCols"))
			isvisibleCols = false;
		else
			isvisibleCols = true;
		// Passes the chosen mode as the string "true" or "false" under this setting name before
		// any output is written.
		MappingManager.setExportExcelPermission(userName, "SETTINGS_EXCEL_EXPORT_VISIBLE_COLUMNS",
				String.valueOf(isvisibleCols));
		// The writer is opened before the try so the catch block can send its error text through
		// the same response stream.
		response.setContentType("application/download");
		OutputStream os = response.getOutputStream();
		OutputStreamWriter osw = new OutputStreamWriter(os, "UTF8");
		PrintWriter out = new PrintWriter(osw);
		StringBuilder sb = new StringBuilder();
		Sheet changeLogsSheet=null;
		MappingHelper mappingHelper = new MappingHelper();
		mappingHelper.setMapGridVisibleColumns(mmGridVisibleColumns);
		try {
			String projName = mappingHelper.getProjName(projId);
			MappingVo mapVo = mappingHelper.getMapSpecName(mapId, projId);
			String mappingVersion = mapVo.getMappingVersion();
			if (mappingVersion == null) {
				mappingVersion = "";
			}
			String MappingName = mapVo.getMappingName();
			// setting filename
			sb.append(projName).append("_");
			sb.append(MappingName).append("_");
			sb.append(mappingVersion);

			List excelData = null;
			Workbook workbook = new XSSFWorkbook();
			CellStyle cs1 = workbook.createCellStyle();
			cs1.setWrapText(true);
			cs1.setVerticalAlignment(VerticalAlignment.CENTER);
			Font font = workbook.createFont();
			font.setBold(true);
			cs1.setFont(font);
			MappingVo mappingVo = mappingHelper.getMapDetails(pId, mId);
			List mapDocs = mappingHelper.getMapDocuments(mapId);
			List<KeyValue> keyvalue = mappingHelper.exportKeyValueTab(mapId, AMMObjectTypes.MM_MAPPING_ID);
			mappingHelper.exportKeyValueTab(mapId, AMMObjectTypes.MM_GRAPHICAL_PROPERTIES_ID);
			MappingSpecDao specDao = new MappingSpecDao();
			List<MapAssignmentVO> assignmentVoList = mappingHelper.getAllMapAssignments(projId, mapId);
			List changeLogList = specDao.getExportDataOfChangeLog(mapId, "Map");

			// Sheet1..........
			Sheet sheet = workbook.createSheet("Mapping Specifications");
			// Sheets are created in the order the tabs appear in the workbook. Moving a
			// createSheet call reorders the tabs.
			sheet.setDefaultColumnWidth(40);

			// Sheet2..........
			Sheet codeMappingSheet = workbook.createSheet("CSM Mappings");
			codeMappingSheet.setDefaultColumnWidth(30);

			// Spec Overview sheet
			Sheet specSheet = workbook.createSheet("Map Spec Overview");
			specSheet.setDefaultColumnWidth(30);

			// Source Extract Sql sheet
			Sheet sqlSheet = workbook.createSheet("Source Extract Sql");
			sqlSheet.setDefaultColumnWidth(30);
			// Target Update strategy sheet
			Sheet tgtupdtSheet = workbook.createSheet("Target Update Strategy");
			tgtupdtSheet.setDefaultColumnWidth(40);

			// Testing Notes sheet
			Sheet tstNotesSheet = workbook.createSheet("Testing Notes");
			tstNotesSheet.setDefaultColumnWidth(30);

			// MapSpec Docs sheet
			Sheet docsSheet = workbook.createSheet("Map Spec Docs");
			docsSheet.setDefaultColumnWidth(30);

			// Assignments sheet
			Sheet AsgntSheet = workbook.createSheet("Assignments");
			AsgntSheet.setDefaultColumnWidth(30);

			// SpecificationArtifacts sheet
			Sheet specArtifacts = workbook.createSheet("Specification Artifacts");
			specArtifacts.setDefaultColumnWidth(30);
			
			// LevelOfEffort TAb sheet
			Sheet lvlEffortSheet = workbook.createSheet("Level of Effort");
			lvlEffortSheet.setDefaultColumnWidth(30);

			// Release Information sheet
			Sheet releaseInfo = workbook.createSheet("Release Information");
			releaseInfo.setDefaultColumnWidth(30);
			
			// Change Log sheet
			if (changeLogFlag) {
				// This tab exists only when change-log edit mode is on, so changeLogsSheet stays
				// null otherwise. Every later use of it must keep the same flag check.
				changeLogsSheet = workbook.createSheet("Change Logs");
				changeLogsSheet.setDefaultColumnWidth(30);
			}

			// User Defined1 sheet
			Sheet uD1Sheet = workbook.createSheet("User Defined1");
			uD1Sheet.setDefaultColumnWidth(30);
			// User Defined2 sheet
			Sheet uD2Sheet = workbook.createSheet("User Defined2");
			uD2Sheet.setDefaultColumnWidth(30);

			// User Defined3 sheet
			Sheet uD3Sheet = workbook.createSheet("User Defined3");
			uD3Sheet.setDefaultColumnWidth(30);

			// User Defined4 sheet
			Sheet uD4Sheet = workbook.createSheet("User Defined4");
			uD4Sheet.setDefaultColumnWidth(30);

			// User Defined5 sheet
			Sheet uD5Sheet = workbook.createSheet("User Defined5");
			uD5Sheet.setDefaultColumnWidth(30);

			// Extended Properties (key value) sheet
			Sheet uD6Sheet = workbook.createSheet("Extended Properties");
			uD6Sheet.setDefaultColumnWidth(20);

			CellStyle cs = workbook.createCellStyle();
			cs.setWrapText(true);
			cs.setVerticalAlignment(VerticalAlignment.CENTER);
			workbook.createDataFormat();

			Cell cell = null;
			Row row = null;
			int headerSizeForVisibleColumns = 0;
			int headerSizeForAllColumns = 0;
			// Maps a column index to a header name for the columns whose cells hold XML-escaped
			// text. The map is filled from row 0 and read for every later row.
			HashMap<Integer, String> columnPositionMap = new HashMap<Integer, String>();
			List<String> xmlescapableColumns = new ArrayList<String>(
					Arrays.asList("Business Rule", "Extended Business Rule", "Trans lookup Condition","Lookup On"));

			if (isvisibleCols) {
				excelData = mappingHelper.exportVisibleColumns(userName, projId, mapId, MappingName, mappingVersion, "",
						"", "", "",0,includePseudocode);

				for (int k = 0; k < excelData.size(); k++) {
					row = sheet.createRow((short) k);
					ArrayList<String> tempArray = (ArrayList) excelData.get(k);
					// This is overwritten on every row, so it ends as the width of the last row.
					// The styling loops below read that many cells from the header and from each
					// data row.
					headerSizeForVisibleColumns = tempArray.size();
					for (int l = 0; l < tempArray.size(); l++) {
						cell = row.createCell((short) l);
						cell.setCellType(CellType.STRING);
						String key = tempArray.get(l);
						// Row 0 is the header. Only header names listed in xmlescapableColumns
						// mark their column for unescaping.
						if (k == 0 && key != null && xmlescapableColumns.contains(key)) {
							columnPositionMap.put(l, key);
						}
						if (k != 0 && columnPositionMap.get(l) != null) {
							// Data cells in marked columns are unescaped before writing, so "a
							// &lt; b" appears as "a < b" in the sheet.
							key = StringEscapeUtils.unescapeXml(key);
						}
						cell.setCellValue(key);
					}
				}

				// The header cells get the bold, wrapped, vertically centred style cs1.
				Row header = sheet.getRow(0);
				for (int l = 0; l < headerSizeForVisibleColumns; l++) {
					header.getCell(l).setCellStyle(cs1);
				}

				// Data rows start at index 1 and get the plain wrapped style cs.
				for (int i = 1; i < excelData.size(); i++) {
					Row dataCell = sheet.getRow(i);
					for (int k = 0; k < headerSizeForVisibleColumns; k++) {
						if (dataCell != null)
							dataCell.getCell(k).setCellStyle(cs);
					}
				}

			} else {
				// Same row, header and style handling as the visible-columns branch, but over the
				// full column set.
				excelData = mappingHelper.exportAllColumns(userName, projId, mapId, MappingName, mappingVersion, "", "",
						"", "",0,includePseudocode);
				for (int k = 0; k < excelData.size(); k++) {
					row = sheet.createRow((short) k);
					ArrayList<String> tempArray = (ArrayList) excelData.get(k);
					headerSizeForAllColumns = tempArray.size();
					for (int l = 0; l < tempArray.size(); l++) {
						cell = row.createCell((short) l);
						cell.setCellType(CellType.STRING);
						String key = tempArray.get(l);
						if (k == 0 && key != null && xmlescapableColumns.contains(key)) {
							columnPositionMap.put(l, key);
						}
						if (k != 0 && columnPositionMap.get(l) != null) {
							key = StringEscapeUtils.unescapeXml(key);
						}
						cell.setCellValue(key);
					}
				}
				Row header = sheet.getRow(0);
				for (int l = 0; l < headerSizeForAllColumns; l++) {
					header.getCell(l).setCellStyle(cs1);
				}

				for (int i = 1; i < excelData.size(); i++) {
					Row dataCell = sheet.getRow(i);
					for (int k = 0; k < headerSizeForAllColumns; k++) {
						if (dataCell != null)
							dataCell.getCell(k).setCellStyle(cs);
					}
				}
			}

			//Release information Tab
			JSONObject rlzDataJson = mappingHelper.getReleaseView(mapId);
		    ObjectMapper objMapper = new ObjectMapper();

		    // Reading into a LinkedHashMap keeps the JSON key order, so the release rows come out
		    // in the order the map iterates.
		    LinkedHashMap<String,String> releaseDataMap = objMapper.readValue(rlzDataJson.toString(),new TypeReference<LinkedHashMap<String,String>>(){});
		    mappingHelper.createRowsCellsForExportTabsReleaseInfo(releaseInfo,releaseDataMap);
			mappingHelper.setWorkbookSheetStyle(workbook, releaseInfo, releaseDataMap.size());

			// Mapping Spec Overview tab
			String specHeaders = "SPECIFICATION_NAME,MAP_SPECIFICATION_VERSION,VERSION_LABEL,STATE NAME,SUB STATE NAME,JOB_NAME_XREF,MAPPING_DESCRIPTION,CREATED_BY,CREATED_DATE_TIME,MODIFIED_BY,MODIFIED_DATE_TIME";
			List specHdrsList = new ArrayList<String>(Arrays.asList(specHeaders.split(",")));
			List specDataList = new ArrayList();
			List<String> statesList = mappingHelper.getAllMappingStates();
			List<String> subStatesList = mappingHelper.getAllMappingSubStates();

			specDataList.add(mappingVo.getMappingName());
			specDataList.add(mappingVo.getMappingVersion());
			specDataList.add(mappingVo.getVersionLabel());
			specDataList.add(mappingVo.getHiddenstateName());
			specDataList.add(mappingVo.getHiddenSubStateName());
			specDataList.add(mappingVo.getXmlJobRef());
			specDataList.add(mappingVo.getMappingDesc());
			specDataList.add(mappingVo.getCreatedBy());
			specDataList.add(mappingVo.getCreateDateTime());
			specDataList.add(mappingVo.getLastUpdatedBy());
			specDataList.add(mappingVo.getLastUpdateDateTime());
			mappingHelper.createRowsCellsForExportTabs(specSheet, specDataList, specHdrsList);
			mappingHelper.setWorkbookSheetStyle(workbook, specSheet, specHdrsList.size(), specDataList.size());
			// The sub-state dropdown is given one blank entry when there are no sub-states, so its
			// list is never empty.
			if(subStatesList.size()==0){
				subStatesList.add("");
			}
			DataValidationHelper mapStateDataValHelper = specSheet.getDataValidationHelper();
			DataValidationConstraint mapStateConstraint = mapStateDataValHelper
					.createExplicitListConstraint(statesList.toArray(new String[statesList.size()]));
			DataValidation mapStateValidation = mapStateDataValHelper.createValidation(mapStateConstraint,
					new CellRangeAddressList(1, 1, 3, 3));
			mapStateValidation.setShowErrorBox(true);
			specSheet.addValidationData(mapStateValidation);
			DataValidationConstraint mapSubStateConstraint = mapStateDataValHelper
					.createExplicitListConstraint(subStatesList.toArray(new String[subStatesList.size()]));
			DataValidation mapSubStateValidation = mapStateDataValHelper.createValidation(mapSubStateConstraint,
					new CellRangeAddressList(1, 1, 4, 4));
			mapSubStateValidation.setShowErrorBox(true);
			specSheet.addValidationData(mapSubStateValidation);
			// Source Extract SQL tab
			String extractHeaders = "SQL_QUERY,SQL_DESCRIPTIION";
			List extractHdrsList = new ArrayList<String>(Arrays.asList(extractHeaders.split(",")));
			List extractDataList = new ArrayList();

			extractDataList.add(mappingVo.getSourceExtractQuery());
			extractDataList.add(mappingVo.getSourceQueryDesc());
			mappingHelper.createRowsCellsForExportTabs(sqlSheet, extractDataList, extractHdrsList);
			mappingHelper.setWorkbookSheetStyle(workbook, sqlSheet, extractHdrsList.size(), extractDataList.size());
			// Target Update Strategy tab
			String updtstrgyHeaders = "TARGET_UPDATE_STRATEGY,TARGET_UPDATE_STRATEGY_DESCRIPTION";
			List updtstrgyHdrsList = new ArrayList<String>(Arrays.asList(updtstrgyHeaders.split(",")));
			List updtstrgyDataList = new ArrayList();
			String tgtUpdtStrgy = mappingVo.getTargetUpdateStrategy();
			if (tgtUpdtStrgy == null) {
				tgtUpdtStrgy = "";
			}
			// Stored codes become display labels. Null, empty or unknown codes become
			// "UnSpecified". Every label here must also appear in tgtupdateList, or the exported
			// value would fail the tab's own dropdown.
			tgtUpdtStrgy = "IEU".equalsIgnoreCase(tgtUpdtStrgy) ? "Insert else Update"
					: "UEI".equalsIgnoreCase(tgtUpdtStrgy) ? "Update Else Insert"
							: "INS".equalsIgnoreCase(tgtUpdtStrgy) ? "Insert"
									: "INU".equalsIgnoreCase(tgtUpdtStrgy) ? "Incremental Update"
											: "INC".equalsIgnoreCase(tgtUpdtStrgy) ? "Incremental"
													: tgtUpdtStrgy.equalsIgnoreCase("DTI") ? "Delete Then Insert"
															: "DEL".equalsIgnoreCase(tgtUpdtStrgy) ? "Delete"
																	: "BL".equalsIgnoreCase(tgtUpdtStrgy) ? "Bulk Load"
																			: "OTH".equalsIgnoreCase(tgtUpdtStrgy)
																					? "Others"
																					: "UnSpecified";
			updtstrgyDataList.add(tgtUpdtStrgy);
			updtstrgyDataList.add(mappingVo.getTargetUpdateStrategyNotes());
			mappingHelper.createRowsCellsForExportTabs(tgtupdtSheet, updtstrgyDataList, updtstrgyHdrsList);
			mappingHelper.setWorkbookSheetStyle(workbook, tgtupdtSheet, updtstrgyHdrsList.size(),
					updtstrgyDataList.size());
			List<String> tgtupdateList = new ArrayList<String>();
			tgtupdateList.add("Insert else Update");
			tgtupdateList.add("Update Else Insert");
			tgtupdateList.add("Insert");
			tgtupdateList.add("Incremental Update");
			tgtupdateList.add("Incremental");
			tgtupdateList.add("Delete Then Insert");
			tgtupdateList.add("Delete");
			tgtupdateList.add("Bulk Load");
			tgtupdateList.add("Others");
			tgtupdateList.add("UnSpecified");
			DataValidationHelper tgtUpdateDataValHelper = tgtupdtSheet.getDataValidationHelper();
			DataValidationConstraint tgtUpdateConstraint = tgtUpdateDataValHelper
					.createExplicitListConstraint(tgtupdateList.toArray(new String[tgtupdateList.size()]));
			DataValidation tgtUpdateValidation = tgtUpdateDataValHelper.createValidation(tgtUpdateConstraint,
					new CellRangeAddressList(1, 1, 0, 0));
			tgtUpdateValidation.setShowErrorBox(true);
			tgtupdtSheet.addValidationData(tgtUpdateValidation);

			// Testing Notes tab
			String testNotesHeaders = "TESTING_DISPOSITION,TESTING_NOTES";
			List testNotesHdrsList = new ArrayList<String>(Arrays.asList(testNotesHeaders.split(",")));
			List testNotesDataList = new ArrayList();
			String testDisposition = mappingVo.getTestDisposition();
			if (testDisposition == null) {
				testDisposition = "";
			}
			// P, F and A map to Pass, Fail and Need Analysis, matched case-insensitively. Anything
			// else becomes "UnSpecified", which is also listed in testStatusList.
			String testDisp = "P".equalsIgnoreCase(testDisposition) ? "Pass"
					: "F".equalsIgnoreCase(testDisposition) ? "Fail"
							: "A".equalsIgnoreCase(testDisposition) ? "Need Analysis" : "UnSpecified";
			testNotesDataList.add(testDisp);
			testNotesDataList.add(mappingVo.getTestingNotes());
			mappingHelper.createRowsCellsForExportTabs(tstNotesSheet, testNotesDataList, testNotesHdrsList);
			mappingHelper.setWorkbookSheetStyle(workbook, tstNotesSheet, testNotesHdrsList.size(),
					testNotesDataList.size());
			List<String> testStatusList = new ArrayList<String>();
			testStatusList.add("Pass");
			testStatusList.add("Fail");
			testStatusList.add("Need Analysis");
			testStatusList.add("UnSpecified");
			DataValidationHelper testNoteDataValHelper = tstNotesSheet.getDataValidationHelper();
			DataValidationConstraint testNoteConstraint = testNoteDataValHelper
					.createExplicitListConstraint(testStatusList.toArray(new String[testStatusList.size()]));
			DataValidation testValidation = testNoteDataValHelper.createValidation(testNoteConstraint,
					new CellRangeAddressList(1, 1, 0, 0));
			testValidation.setShowErrorBox(true);
			tstNotesSheet.addValidationData(testValidation);
			// Map Specification Docs tab
			String mapDocsHeaders = "SLNO,DOCUMENT_NAME,DOCUMENT_LINK,DOCUMENT_STATUS,INTENDED_USER_DESCRIPTION";
			List<String> mapDocsHdrsList = new ArrayList<String>(Arrays.asList(mapDocsHeaders.split(",")));
			mappingHelper.createRowsCellsMapDocsTabExport(docsSheet, mapDocs, mapDocsHdrsList);
			mappingHelper.setWorkbookSheetStyle(workbook, docsSheet, mapDocsHdrsList.size(), mapDocs.size());
			// The dropdown is added only when documents exist. It covers rows 1 through
			// mapDocs.size(), one row per document below the header.
			if (!mapDocs.isEmpty()) {
				List<String> documentStatusList = new ArrayList<String>();
				documentStatusList.add("Approved");
				documentStatusList.add("ReadyForReview");
				documentStatusList.add("InProgress");
				DataValidationHelper documentDataValHelper = docsSheet.getDataValidationHelper();
				DataValidationConstraint documentConstraint = documentDataValHelper.createExplicitListConstraint(
						documentStatusList.toArray(new String[documentStatusList.size()]));
				DataValidation documentValidation = documentDataValHelper.createValidation(documentConstraint,
						new CellRangeAddressList(1, mapDocs.size(), 2, 2));
				documentValidation.setShowErrorBox(true);
				docsSheet.addValidationData(documentValidation);
			}
			// Extended Properties tab
			String kvHeaders = "FIELD,VALUE,TYPE,PARENTFIELD";
			List kvHdrsList = new ArrayList<String>(Arrays.asList(kvHeaders.split(",")));
			mappingHelper.exportKeyValueTab(uD6Sheet, keyvalue, kvHdrsList);
			mappingHelper.setWorkbookSheetStyle(workbook, uD6Sheet, kvHdrsList.size(), keyvalue.size());

			// Mapping code Tab
			List<String> csmMapIds = null;
			csmMapIds = mappingHelper.getCsmMappingsIds(projId, mapId);
			mappingHelper.getCsmMappingsDetailsToExport(codeMappingSheet, cs1, csmMapIds);
			
			//ChangeLog TAb
			if (changeLogFlag) {
				String changeLogHeaders = "SLNO,CHANGE_LOG_DESCRIPTION,LAST_MODIFIED_BY,LAST_MODIFIED_DATE_TIME";
				List changeLogHdrsList = new ArrayList<String>(Arrays.asList(changeLogHeaders.split(",")));
				mappingHelper.createRowsCellsChangeLogTabExport(changeLogsSheet, changeLogList,
						changeLogHdrsList);
				mappingHelper.setWorkbookSheetStyle(workbook, changeLogsSheet, changeLogHdrsList.size(),
						changeLogList.size());
			}
			//Asgnment Tab
			mappingHelper.exportAssignmentTab(AsgntSheet, assignmentVoList);
			mappingHelper.setStyleForAssignment(workbook, AsgntSheet);

			//Level of Effort
			mappingHelper.exportLevelOfEffortTab(lvlEffortSheet, mappingVo);
			mappingHelper.setStyleForExportLevel(lvlEffortSheet, mappingVo, workbook);

			// The flag comes from the raw request, not the form model. The code allows
			// parseBoolean to return null, which is treated as false.
			Boolean additionalFieldFlag = ApplicationUtil.parseBoolean(request.getParameter("additionalFieldFlag"));

			// USEr Defined1
			Map userDefinedMap1 = new LinkedHashMap();
			userDefinedMap1.put("USER_DEFINED_NOTES1", mappingVo.getUserDefinedNotes1());
			// USEr Defined2
			Map userDefinedMap2 = new LinkedHashMap();
			userDefinedMap2.put("USER_DEFINED_NOTES2", mappingVo.getUserDefinedNotes2());
			// USEr Defined3
			Map userDefinedMap3 = new LinkedHashMap();
			userDefinedMap3.put("USER_DEFINED_NOTES3", mappingVo.getUserDefinedNotes3());
			// USEr Defined4
			Map userDefinedMap4 = new LinkedHashMap();
			userDefinedMap4.put("USER_DEFINED_NOTES4", mappingVo.getUserDefinedNotes4());
			// USEr Defined5
			Map userDefinedMap5 = new LinkedHashMap();
			userDefinedMap5.put("USER_DEFINED_NOTES5", mappingVo.getUserDefinedNotes5());
			/**USEr Defined for SpecificationArtifacts*/
			Map specificationArtifacts  = new LinkedHashMap();
			specificationArtifacts.put("Specification Artifacts", mappingVo.getSpecificationArtifacts());
			// With the flag on, fields 1–20 follow the notes on User Defined4 and fields 21–40
			// follow the notes on User Defined5. On User Defined5 the keys restart at
			// USER_DEFINED_FIELD1. LinkedHashMap keeps each notes entry as the first row.
			if (additionalFieldFlag != null && additionalFieldFlag) {
				userDefinedMap4.put("USER_DEFINED_FIELD1", mappingVo.getUserDefinedField1());
				userDefinedMap4.put("USER_DEFINED_FIELD2", mappingVo.getUserDefinedField2());
				userDefinedMap4.put("USER_DEFINED_FIELD3", mappingVo.getUserDefinedField3());
				userDefinedMap4.put("USER_DEFINED_FIELD4", mappingVo.getUserDefinedField4());
				userDefinedMap4.put("USER_DEFINED_FIELD5", mappingVo.getUserDefinedField5());
				userDefinedMap4.put("USER_DEFINED_FIELD6", mappingVo.getUserDefinedField6());
				userDefinedMap4.put("USER_DEFINED_FIELD7", mappingVo.getUserDefinedField7());
				userDefinedMap4.put("USER_DEFINED_FIELD8", mappingVo.getUserDefinedField8());
				userDefinedMap4.put("USER_DEFINED_FIELD9", mappingVo.getUserDefinedField9());
				userDefinedMap4.put("USER_DEFINED_FIELD10", mappingVo.getUserDefinedField10());
				userDefinedMap4.put("USER_DEFINED_FIELD11", mappingVo.getUserDefinedField11());
				userDefinedMap4.put("USER_DEFINED_FIELD12", mappingVo.getUserDefinedField12());
				userDefinedMap4.put("USER_DEFINED_FIELD13", mappingVo.getUserDefinedField13());
				userDefinedMap4.put("USER_DEFINED_FIELD14", mappingVo.getUserDefinedField14());
				userDefinedMap4.put("USER_DEFINED_FIELD15", mappingVo.getUserDefinedField15());
				userDefinedMap4.put("USER_DEFINED_FIELD16", mappingVo.getUserDefinedField16());
				userDefinedMap4.put("USER_DEFINED_FIELD17", mappingVo.getUserDefinedField17());
				userDefinedMap4.put("USER_DEFINED_FIELD18", mappingVo.getUserDefinedField18());
				userDefinedMap4.put("USER_DEFINED_FIELD19", mappingVo.getUserDefinedField19());
				userDefinedMap4.put("USER_DEFINED_FIELD20", mappingVo.getUserDefinedField20());
				userDefinedMap5.put("USER_DEFINED_FIELD1", mappingVo.getUserDefinedField21());
				userDefinedMap5.put("USER_DEFINED_FIELD2", mappingVo.getUserDefinedField22());
				userDefinedMap5.put("USER_DEFINED_FIELD3", mappingVo.getUserDefinedField23());
				userDefinedMap5.put("USER_DEFINED_FIELD4", mappingVo.getUserDefinedField24());
				userDefinedMap5.put("USER_DEFINED_FIELD5", mappingVo.getUserDefinedField25());
				userDefinedMap5.put("USER_DEFINED_FIELD6", mappingVo.getUserDefinedField26());
				userDefinedMap5.put("USER_DEFINED_FIELD7", mappingVo.getUserDefinedField27());
				userDefinedMap5.put("USER_DEFINED_FIELD8", mappingVo.getUserDefinedField28());
				userDefinedMap5.put("USER_DEFINED_FIELD9", mappingVo.getUserDefinedField29());
				userDefinedMap5.put("USER_DEFINED_FIELD10", mappingVo.getUserDefinedField30());
				userDefinedMap5.put("USER_DEFINED_FIELD11", mappingVo.getUserDefinedField31());
				userDefinedMap5.put("USER_DEFINED_FIELD12", mappingVo.getUserDefinedField32());
				userDefinedMap5.put("USER_DEFINED_FIELD13", mappingVo.getUserDefinedField33());
				userDefinedMap5.put("USER_DEFINED_FIELD14", mappingVo.getUserDefinedField34());
				userDefinedMap5.put("USER_DEFINED_FIELD15", mappingVo.getUserDefinedField35());
				userDefinedMap5.put("USER_DEFINED_FIELD16", mappingVo.getUserDefinedField36());
				userDefinedMap5.put("USER_DEFINED_FIELD17", mappingVo.getUserDefinedField37());
				userDefinedMap5.put("USER_DEFINED_FIELD18", mappingVo.getUserDefinedField38());
				userDefinedMap5.put("USER_DEFINED_FIELD19", mappingVo.getUserDefinedField39());
				userDefinedMap5.put("USER_DEFINED_FIELD20", mappingVo.getUserDefinedField40());

			}

			// The user-defined tabs are filled and then styled with their entry counts. A tab
			// holds one entry without the flag and 21 entries with it.
			MappingHelper.createRowsCellsForUserDefinedTabs(uD1Sheet, userDefinedMap1, cs1);
			mappingHelper.setWorkbookUserDefinedSheetStyle(workbook, uD1Sheet, userDefinedMap1.size());
			MappingHelper.createRowsCellsForUserDefinedTabs(uD2Sheet, userDefinedMap2, cs1);
			mappingHelper.setWorkbookUserDefinedSheetStyle(workbook, uD2Sheet, userDefinedMap2.size());
			MappingHelper.createRowsCellsForUserDefinedTabs(uD3Sheet, userDefinedMap3, cs1);
			mappingHelper.setWorkbookUserDefinedSheetStyle(workbook, uD3Sheet, userDefinedMap3.size());
			MappingHelper.createRowsCellsForUserDefinedTabs(uD4Sheet, userDefinedMap4, cs1);
			mappingHelper.setWorkbookUserDefinedSheetStyle(workbook, uD4Sheet, userDefinedMap4.size());
			MappingHelper.createRowsCellsForUserDefinedTabs(uD5Sheet, userDefinedMap5, cs1);
			mappingHelper.setWorkbookUserDefinedSheetStyle(workbook, uD5Sheet, userDefinedMap5.size());
			MappingHelper.createRowsCellsForUserDefinedTabs(specArtifacts, specificationArtifacts, cs1);
			mappingHelper.setWorkbookUserDefinedSheetStyle(workbook, specArtifacts, specificationArtifacts.size());

			// The workbook is sent only when the column export produced a data list.
			if (excelData != null) {
				sendExcelToUser(workbook, response, sb.toString());
			}
		} catch (Exception e) {
			logger.error("Error at Export Excel", e);
			out.println(ESAPI.encoder().encodeForJavaScript(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.errorinvaliddatasenttoser")));
			out.close();
			return null;
		} finally {
			// Runs on both paths, including after the catch has already closed out.
			// PrintWriter.close has no effect on an already closed writer. The underlying streams
			// are closed after it.
			if (out != null) {
				out.close();
			}
			if (osw != null) {
				osw.close();
				os.close();
			}
		}
		return null;
	}

    /**
     * This method is used to export ODI XML information.
     *
     * @return "success" in every case; failures are reported via request attributes
     */
    public String exportODIXML() throws Exception {

        HttpSession session = request.getSession(false);
        response.setContentType("application/zip");
        String tempDirPath = null;
        File dir = null;
        ZipOutputStream zipOutputStream = null;
        try {
            String mapId = request.getParameter("mapId");
            int mappingId = ApplicationUtil.parseInt(mapId);
            // Ids that parse to zero or below are rejected before any directory or database work.
            // In that case nothing is written to the response body.
            if (mappingId <= 0) {
                request.setAttribute("List",
                        LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.erroroccurtoexpmapapec")
                        + " - Invalid Mapping Id");
                request.setAttribute("option", "importFailed");
                return "success";
            }

            String projectid = request.getParameter("projId");
            // getProjName receives the raw request parameter, which is not checked here even
            // though the mapping id is.
            MappingHelper mappingHelper = new MappingHelper();
            String projName = mappingHelper.getProjName(projectid);

            tempDirPath = ApplicationUtil.APPLICATION_TEMP_PATH + "INFOMATICAXML";
            dir = new File(tempDirPath);
            // mkdir creates only the last path level, and a failure is just logged. If the
            // directory is still missing, the FileOutputStream below throws and the request ends
            // in the failure branch.
            if (!dir.exists()) {
                if (!dir.mkdir()) {
                    logger.debug("Failed to create directory");
                }
            }

            MappingVo mapVo = mappingHelper.getMapSpecName(mapId, projectid);

            String mappingVersion = mapVo.getMappingVersion();
            if (mappingVersion == null) {
                mappingVersion = "";
            }

            // The name is trimmed and passed through replaceMapName before it becomes part of a
            // file name. A null result falls back to an empty segment.
            String mappingName = mappingHelper.replaceMapName(mapVo.getMappingName().trim());
            if (mappingName == null) {
                mappingName = "";
            }

            // Builds the base name project_mapping_version, which is shared by the temp XML and
            // the zip. For example, project "Sales", mapping "Orders" and version "2" give
            // "Sales_Orders_2", while a null version gives "Sales_Orders_".
            StringBuilder sb = new StringBuilder();
            sb.append(projName).append("_");
            sb.append(mappingName).append("_");
            sb.append(mappingVersion);

            // Code to get mapping object from database
            MMMappingUtil mmmUtil = new MMMappingUtil(ApplicationUtil.APPLICATION_TEMP_PATH);
            // Unique ids, GUIDs and length-as-precision are switched on before fillMappings, so
            // they are already in place while the mapping is loaded.
            mmmUtil.setGenerateUniqueId(true);
            mmmUtil.setGenerateGUID(true);
            mmmUtil.setTreatLengthAsPrecision(true);
            // These preserve counts are set through the classes rather than through mmmUtil. The
            // value 5 is therefore shared by every other user of MMDBTable, MMDBColumn and
            // MMMappingUtil in this process.
            MMDBTable.setPreserveCount(5);
            MMDBColumn.setPreserveCount(5);
            MMMappingUtil.setPreserveCount(5);
            mmmUtil.fillMappings(mappingId + "");

            MMMapping mapping = mmmUtil.getMapping(mappingId + "");

            // Code to generate ODI XML file
            ODIUtil odiutil = new ODIUtil();
            String xmlString = odiutil.toXML(mapping);
            // With a null result no file is written, yet the zip below is still sent with whatever
            // the directory already holds.
            if (xmlString != null) {
                byte[] chCsvData = TextUtil.convertToBytes(xmlString);
                try (FileOutputStream fileOut = new FileOutputStream(new SaferFile(tempDirPath + ApplicationUtil.AMM_FILE_SEPERATOR + sb.toString() + ".xml"))) {
                    fileOut.write(chCsvData, 0, chCsvData.length);
                    fileOut.flush();
                }
            }

            // The download name is set before getOutputStream and the first zip bytes, because
            // headers cannot change once the response is committed.
            TextUtil.setFileNameToResponse(response, sb.toString(), "zip");

            File inFolder = new File(tempDirPath);
            // The archive receives every file listed in the shared temp directory at this moment,
            // not only the XML written above. Files left by other exports or other requests end up
            // in the same download.
            String[] files = inFolder.list();
            OutputStream os = response.getOutputStream();
            zipOutputStream = new ZipOutputStream(os);
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    // Only this export prefixes entries with "MAP_"; the other exports keep the
                    // plain file name. For example, "Sales_Orders_2.xml" becomes
                    // "MAP_Sales_Orders_2.xml".
                    zipOutputStream.putNextEntry(new ZipEntry("MAP_" + files[i])); //To Create Zip Entry
                    try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(inFolder.getPath() + ApplicationUtil.AMM_FILE_SEPERATOR + files[i]))) {
                        int value = 0;
                        while ((value = in.read()) > 0) {
                            zipOutputStream.write(value);
                        }
                    }
                    zipOutputStream.flush();
                    zipOutputStream.closeEntry();
                }
            }
            // deleteOnExit follows the same empty-directory rule at JVM shutdown, so a directory
            // that still holds files is not removed.
            dir.deleteOnExit();
            os.flush();
            // Deletes only the file this request wrote. It runs before the finally block so the
            // directory can be empty when dir.delete is called.
            File delFile = new SaferFile(tempDirPath + ApplicationUtil.AMM_FILE_SEPERATOR + sb.toString() + ".xml");
            if (delFile.exists()) {
                if (!delFile.delete()) {
                    logger.debug("Failed to delete file");
                }
            }
        } catch (Exception e) {
            // Every failure still returns "success"; callers can tell a failure only by option
            // "importFailed". The exception message is appended to the localized alert when there
            // is one.
            if (e.getMessage() != null) {
                logger.error("Exception at exportXml Method ", e);
                request.setAttribute("List",
                        LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.erroroccurtoexpmapapec")
                        + e.getMessage());
                request.setAttribute("option", "importFailed");
                return "success";
            }
            request.setAttribute("List",
                    LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.erroroccurtoexpmapapec"));
            request.setAttribute("option", "importFailed");
            return "success";

        } finally {
            if (zipOutputStream != null) {
                // Closing the ZipOutputStream writes the archive's central directory and also
                // closes the response stream. On the early return for a bad id it is still null,
                // so nothing is closed.
                zipOutputStream.close();
            }
            if (dir != null) {
                // File.delete removes a directory only when it is empty. This succeeds only if the
                // XML was deleted above and no other request has left files behind; otherwise the
                // failure is just logged.
                if (!dir.delete()) {
                    logger.debug("Failed to delete file");
                }
            }
        }
        return "success";
    }  
    
    /**
     * This method is used to export Mapping spec in XML format.
     *
     * @return "success" in every case; failures are reported via request attributes
     */
    public String exportXml() throws Exception {

        HttpSession session = request.getSession(false);
        response.setContentType("application/zip");
        String tempDirPath = null;
        File dir = null;
        ZipOutputStream zipOutputStream = null;
        try {
            String mapId = request.getParameter("mapId");
            int mappingId = ApplicationUtil.parseInt(mapId);
            if (mappingId <= 0) {
                request.setAttribute("List",
                        LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.erroroccurtoexpmapapec")
                        + " - Invalid Mapping Id");
                request.setAttribute("option", "importFailed");
                return "success";
            }

            String projectid = request.getParameter("projId");
            MappingHelper mappingHelper = new MappingHelper();
            String projName = mappingHelper.getProjName(projectid);

            tempDirPath = ApplicationUtil.APPLICATION_TEMP_PATH + "INFOMATICAXML";

            dir = new File(tempDirPath);
            if (!dir.exists()) {
                if (!dir.mkdir()) {
                    logger.debug("Failed to create directory");
                }
            }

            MappingVo mapVo = mappingHelper.getMapSpecName(mapId, projectid);

            String mappingVersion = mapVo.getMappingVersion();
            if (mappingVersion == null) {
                mappingVersion = "";
            }

            String mappingName = mappingHelper.replaceMapName(mapVo.getMappingName().trim());
            if (mappingName == null) {
                mappingName = "";
            }

            StringBuilder sb = new StringBuilder();
            sb.append(projName).append("_");
            sb.append(mappingName).append("_");
            sb.append(mappingVersion);

            // exportODIXML builds MMMappingUtil with APPLICATION_TEMP_PATH, but the three
            // Informatica exports use APP_PATH.
            MMMappingUtil mmmUtil = new MMMappingUtil(ApplicationUtil.APP_PATH);
            mmmUtil.setGenerateUniqueId(true);
            mmmUtil.setGenerateGUID(true);
            mmmUtil.setTreatLengthAsPrecision(true);
            MMDBTable.setPreserveCount(5);
            MMDBColumn.setPreserveCount(5);
            MMMappingUtil.setPreserveCount(5);
            mmmUtil.fillMappings(mappingId + "");
            MMMapping mapping = mmmUtil.getMapping(mappingId + "");

            String xmlString = InformaticaUtil.toXML(mapping);
            if (xmlString != null) {
                // Only this export passes the XML through replaceInvalidUTF8 before converting it
                // to bytes.
                xmlString = ApplicationUtil.replaceInvalidUTF8(xmlString);
                byte[] chCsvData = TextUtil.convertToBytes(xmlString);
                try (FileOutputStream fileOut = new FileOutputStream(new SaferFile(tempDirPath + ApplicationUtil.AMM_FILE_SEPERATOR + sb.toString() + ".xml"))) {
                    fileOut.write(chCsvData, 0, chCsvData.length);
                    fileOut.flush();
                }

            }

            TextUtil.setFileNameToResponse(response, sb.toString(), "zip");

            File inFolder = new File(tempDirPath);
            // Every file in the shared directory is zipped, as in exportODIXML, not only the file
            // written by this request.
            String[] files = inFolder.list();
            OutputStream os = response.getOutputStream();
            zipOutputStream = new ZipOutputStream(os);
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    zipOutputStream.putNextEntry(new ZipEntry(files[i])); //To Create Zip Entry
                    try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(inFolder.getPath() + ApplicationUtil.AMM_FILE_SEPERATOR + files[i]))) {
                        int value = 0;
                        while ((value = in.read()) > 0) {
                            zipOutputStream.write(value);
                        }
                    }
                    zipOutputStream.flush();
                    zipOutputStream.closeEntry();
                }
            }
            // deleteOnExit follows the empty-directory rule at JVM shutdown, so it does not remove
            // a directory that still holds files.
            dir.deleteOnExit();
            os.flush();
            File delFile = new SaferFile(tempDirPath + ApplicationUtil.AMM_FILE_SEPERATOR + sb.toString() + ".xml");
            if (delFile.exists()) {
                if (!delFile.delete()) {
                    logger.debug("Failed to delete file");
                }
            }
        } catch (Exception e) {
            if (e.getMessage() != null) {
                logger.error("Exception at exportXml Method ", e);
                request.setAttribute("List",
                        LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.erroroccurtoexpmapapec")
                        + e.getMessage());
                request.setAttribute("option", "importFailed");
                return "success";
            }
            request.setAttribute("List",
                    LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.erroroccurtoexpmapapec"));
            request.setAttribute("option", "importFailed");
            return "success";

        } finally {
            if (zipOutputStream != null) {
                zipOutputStream.close();
            }
            if (dir != null) {
                // File.delete removes the directory only when it is empty; otherwise the failure
                // is just logged.
                if (!dir.delete()) {
                    logger.debug("Failed to delete file");
                }
            }
        }
        return "success";
    }

    /**
     * This method is used to export Mapping spec in Informatica Hub XML format.
     *
     * @return "success" in every case; failures are reported via request attributes
     */
    public String exportXmlHub() throws Exception {

        HttpSession session = request.getSession(false);
        response.setContentType("application/zip");
        String tempDirPath = null;
        File dir = null;
        ZipOutputStream zipOutputStream = null;
        try {

            String mapId = request.getParameter("mapId");
            int mappingId = ApplicationUtil.parseInt(mapId);
            if (mappingId <= 0) {
                request.setAttribute("List",
                        LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.erroroccurtoexpmapapec")
                        + " - Invalid Mapping Id");
                request.setAttribute("option", "importFailed");
                return "success";
            }

            // This export reads the project id from "projectId", while the other three read
            // "projId".
            String projectid = request.getParameter("projectId");
            MappingHelper mappingHelper = new MappingHelper();
            String projName = mappingHelper.getProjName(projectid);

            tempDirPath = ApplicationUtil.APPLICATION_TEMP_PATH + "INFOMATICAXML";

            dir = new File(tempDirPath);
            if (!dir.exists()) {
                if (!dir.mkdir()) {
                    logger.debug("Failed to create directory");
                }
            }

            MappingVo mapVo = mappingHelper.getMapSpecName(mapId, projectid);

            String mappingVersion = mapVo.getMappingVersion();
            if (mappingVersion == null) {
                mappingVersion = "";
            }

            String mappingName = mappingHelper.replaceMapName(mapVo.getMappingName().trim());
            if (mappingName == null) {
                mappingName = "";
            }

            StringBuilder sb = new StringBuilder();
            sb.append(projName).append("_");
            sb.append(mappingName).append("_");
            sb.append(mappingVersion);

            //Code to get mapping Object from database
            MMMappingUtil mmmUtil = new MMMappingUtil(ApplicationUtil.APP_PATH);
            mmmUtil.setGenerateUniqueId(true);
            mmmUtil.setGenerateGUID(true);
            MMDBTable.setPreserveCount(5);
            MMDBColumn.setPreserveCount(5);
            MMMappingUtil.setPreserveCount(5);
            mmmUtil.setTreatLengthAsPrecision(true);
            mmmUtil.fillMappings(mappingId + "");
            MMMapping mapping = mmmUtil.getMapping(mappingId + "");
            InformaticaHubSAP infaHubSAP = new InformaticaHubSAP();
            String xmlString = infaHubSAP.generateXML(mapping);
            if (xmlString != null) {
                byte[] chCsvData = TextUtil.convertToBytes(xmlString);
                try (FileOutputStream fileOut = new FileOutputStream(new SaferFile(tempDirPath + ApplicationUtil.AMM_FILE_SEPERATOR + sb.toString() + ".xml"))) {
                    fileOut.write(chCsvData, 0, chCsvData.length);
                    fileOut.flush();
                }
            }

            TextUtil.setFileNameToResponse(response, sb.toString(), "zip");

            File inFolder = new File(tempDirPath);
            // Every file in the shared directory is zipped, not only the file written by this
            // request.
            String[] files = inFolder.list();
            OutputStream os = response.getOutputStream();
            zipOutputStream = new ZipOutputStream(os);
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    zipOutputStream.putNextEntry(new ZipEntry(files[i])); //To Create Zip Entry
                    try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(inFolder.getPath() + ApplicationUtil.AMM_FILE_SEPERATOR + files[i]))) {
                        int value = 0;
                        while ((value = in.read()) > 0) {
                            zipOutputStream.write(value);
                        }
                    }
                    zipOutputStream.flush();
                    zipOutputStream.closeEntry();
                }
            }
            dir.deleteOnExit();
            os.flush();
            File delFile = new SaferFile(tempDirPath + ApplicationUtil.AMM_FILE_SEPERATOR + sb + ".xml");
            if (delFile.exists()) {
                if (!delFile.delete()) {
                    logger.debug("Failed to delete file");
                }
            }
        } catch (Exception e) {
            if (e.getMessage() != null) {
                logger.error("Exception at exportXml Method ", e);
                request.setAttribute("List",
                        LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.erroroccurtoexpmapapec")
                        + e.getMessage());
                request.setAttribute("option", "importFailed");
                return "success";
            }
            request.setAttribute("List",
                    LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.erroroccurtoexpmapapec"));
            request.setAttribute("option", "importFailed");
            return "success";

        } finally {
            if (zipOutputStream != null) {
                zipOutputStream.close();
            }
            if (dir != null) {
                if (!dir.delete()) {
                    logger.debug("Failed to delete file");
                }
            }
        }
        return "success";
    }

    /**
     * This method is used to export Mapping spec in Informatica LSat XML format.
     *
     * @return "success" in every case; failures are reported via request attributes
     */
    public String exportXmlLSat() throws Exception {

        HttpSession session = request.getSession(false);
        response.setContentType("application/zip");
        // Declared outside the loop so the finally block can close the current file if copying
        // throws. After the normal in.close(), a second close is harmless.
        BufferedInputStream in = null;
        String tempDirPath = null;
        File dir = null;
        try {
            String mapId = request.getParameter("mapId");
            int mappingId = ApplicationUtil.parseInt(mapId);
            if (mappingId <= 0) {
                request.setAttribute("List",
                        LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.erroroccurtoexpmapapec")
                        + " - Invalid Mapping Id");
                request.setAttribute("option", "importFailed");
                return "success";
            }

            String projectid = request.getParameter("projId");
            MappingHelper mappingHelper = new MappingHelper();
            String projName = mappingHelper.getProjName(projectid);

            tempDirPath = ApplicationUtil.APPLICATION_TEMP_PATH + "INFOMATICAXML";

            dir = new File(tempDirPath);
            if (!dir.exists()) {
                if (!dir.mkdir()) {
                    logger.debug("Failed to create directory");
                }
            }

            MappingVo mapVo = mappingHelper.getMapSpecName(mapId, projectid);

            String mappingVersion = mapVo.getMappingVersion();
            if (mappingVersion == null) {
                mappingVersion = "";
            }

            String mappingName = mappingHelper.replaceMapName(mapVo.getMappingName().trim());
            if (mappingName == null) {
                mappingName = "";
            }

            StringBuilder sb = new StringBuilder();
            sb.append(projName).append("_");
            sb.append(mappingName).append("_");
            sb.append(mappingVersion);
            MMMappingUtil mmmUtil = new MMMappingUtil(ApplicationUtil.APP_PATH);
            mmmUtil.setGenerateUniqueId(true);
            mmmUtil.setGenerateGUID(true);
            MMDBTable.setPreserveCount(5);
            MMDBColumn.setPreserveCount(5);
            MMMappingUtil.setPreserveCount(5);
            mmmUtil.setTreatLengthAsPrecision(true);
            mmmUtil.fillMappings(mappingId + "");
            MMMapping mapping = mmmUtil.getMapping(mappingId + "");
            InformaticaLSat infaLSat = new InformaticaLSat();
            String xmlString = infaLSat.generateXML(mapping);
            if (xmlString != null) {
                byte[] chCsvData = TextUtil.convertToBytes(xmlString);
                try (FileOutputStream fileOut = new FileOutputStream(new SaferFile(tempDirPath + ApplicationUtil.AMM_FILE_SEPERATOR + sb.toString() + ".xml"))) {
                    fileOut.write(chCsvData, 0, chCsvData.length);
                }
            }

            TextUtil.setFileNameToResponse(response, sb.toString(), "zip");

            File inFolder = new File(tempDirPath);
            // Every file in the shared directory is zipped, not only the file written by this
            // request.
            String[] files = inFolder.list();
            OutputStream os = response.getOutputStream();
            // try-with-resources closes the zip, and the response stream with it, before os.flush
            // and the file deletion below.
            try (ZipOutputStream zipOutputStream = new ZipOutputStream(os)) {
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        zipOutputStream.putNextEntry(new ZipEntry(files[i])); //To Create Zip Entry
                        in = new BufferedInputStream(new FileInputStream(inFolder.getPath() + ApplicationUtil.AMM_FILE_SEPERATOR + files[i]));
                        int value = 0;
                        while ((value = in.read()) > 0) {
                            zipOutputStream.write(value);
                        }
                        in.close();
                        zipOutputStream.flush();
                        zipOutputStream.closeEntry();
                    }
                }
                dir.deleteOnExit();
            }
            os.flush();
            File delFile = new SaferFile(tempDirPath + ApplicationUtil.AMM_FILE_SEPERATOR + sb.toString() + ".xml");
            if (delFile.exists()) {
                if (!delFile.delete()) {
                    logger.debug("Failed to delete file");
                }
            }
        } catch (Exception e) {
            if (e.getMessage() != null) {
                logger.error("Exception at exportXml Method ", e);
                request.setAttribute("List",
                        LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.erroroccurtoexpmapapec")
                        + e.getMessage());
                request.setAttribute("option", "importFailed");
                return "success";
            }
            request.setAttribute("List",
                    LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.erroroccurtoexpmapapec"));
            request.setAttribute("option", "importFailed");
            return "success";

        } finally {
            // Closes the per-file stream that is left open when an exception interrupts the copy
            // loop.
            if (in != null) {
                in.close();
            }
            if (dir != null) {
                if (!dir.delete()) {
                    logger.debug("Failed to delete file");
                }
            }
        }
        return "success";
    }

	public String exportInformaticaLink() throws Exception {

		HttpSession session = request.getSession(false);
		response.setContentType("application/zip");
		String tempDirPath = null;
		File outputDir = null;
		ZipOutputStream zipOutputStream = null;

		try {

			String mapId = request.getParameter("mapId");
			int mappingId = ApplicationUtil.parseInt(mapId);
			if (mappingId <= 0) {

				request.setAttribute("List", LanguageUtil.getLangProperty(session,
						"com.ads.mm.stb.alert.erroroccurtoexpmapapec") + " - Invalid Mapping Id");
				request.setAttribute("option", "importFailed");
				return "success";
			}

			String projectid = request.getParameter("projId");
			MappingHelper mappingHelper = new MappingHelper();

			String projectName = mappingHelper.getProjName(projectid);

			tempDirPath = ApplicationUtil.APPLICATION_TEMP_PATH + "INFOMATICAXML";

			outputDir = new File(tempDirPath);

			if (!outputDir.exists()) {
				if (!outputDir.mkdir()) {
					logger.debug("Failed to create directory");
				}
			}

			MappingVo mappingVo = mappingHelper.getMapSpecName(mapId, projectid);
			String mappingVersion = mappingVo.getMappingVersion();
			if (mappingVersion == null) {
				mappingVersion = "";
			}

			String mappingName = mappingHelper.replaceMapName(mappingVo.getMappingName().trim());
			if (mappingName == null) {
				mappingName = "";
			}

			StringBuilder fileName = new StringBuilder();

			fileName.append(projectName).append("_");
			fileName.append(mappingName).append("_");
			fileName.append(mappingVersion);

			MMMappingUtil mmmUtil = new MMMappingUtil(ApplicationUtil.APP_PATH);
			mmmUtil.setGenerateUniqueId(true);
			mmmUtil.setGenerateGUID(true);
			MMDBTable.setPreserveCount(5);
			MMDBColumn.setPreserveCount(5);
			MMMappingUtil.setPreserveCount(5);
			mmmUtil.setTreatLengthAsPrecision(true);
			mmmUtil.fillMappings(mappingId + "");
			final MMMapping mapping = mmmUtil.getMapping(mappingId + "");
			final InformaticaLnkSAP infaLink = new InformaticaLnkSAP();
			final String xmlString = infaLink.generateXML(mapping);
			if (xmlString != null) {
				final byte[] xmlBytes = TextUtil.convertToBytes(xmlString);

		        try(final FileOutputStream fileOut = new FileOutputStream(new SaferFile(tempDirPath + ApplicationUtil.AMM_FILE_SEPERATOR
		        		+ fileName.toString() + ".xml"))) {
			        fileOut.write(xmlBytes, 0, xmlBytes.length);
			        fileOut.flush();
		        }
	        }

			TextUtil.setFileNameToResponse(response, fileName.toString(), "zip");

			File inFolder = new File(tempDirPath);

			String[] files = inFolder.list();
			OutputStream os = response.getOutputStream();
			zipOutputStream = new ZipOutputStream(os);
			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					zipOutputStream.putNextEntry(new ZipEntry(files[i]));
					int value = 0;
					try(BufferedInputStream in = new BufferedInputStream(
							new FileInputStream(inFolder.getPath() + ApplicationUtil.AMM_FILE_SEPERATOR + files[i]))) {
						while ((value = in.read()) >= 0) {
							zipOutputStream.write(value);
						}
					}
					zipOutputStream.flush();
					zipOutputStream.closeEntry();
				}
			}

			outputDir.deleteOnExit();
			os.flush();
			File delFile = new SaferFile(tempDirPath + ApplicationUtil.AMM_FILE_SEPERATOR + fileName.toString() + ".xml");
			if (delFile.exists()) {
				if (!delFile.delete()) {
					logger.debug("Failed to delete file");
				}
			}
		} catch (Exception e) {
			if (e.getMessage() != null) {
				logger.error("Exception at exportXml Method ", e);
				request.setAttribute("List", LanguageUtil.getLangProperty(session,
						"com.ads.mm.stb.alert.erroroccurtoexpmapapec") + e.getMessage());
				request.setAttribute("option", "importFailed");
				return "success";
			} else {
				request.setAttribute("List", LanguageUtil.getLangProperty(session,
						"com.ads.mm.stb.alert.erroroccurtoexpmapapec"));
				request.setAttribute("option", "importFailed");
				return "success";
			}

		} finally {
			if (zipOutputStream != null) {
				zipOutputStream.close();
			}
			if (outputDir != null) {
			        if (!outputDir.delete()) {
			                logger.debug("Failed to delete file");
				}
			}
		}
		return "success";
	}

	public String exportInformaticaTemplate() throws Exception {
		HttpSession session = request.getSession(false);
		response.setContentType("application/zip");
		String tempDirPath = null;
		File outputDir = null;
		ZipOutputStream zipOutputStream = null;
		try {
			String className = request.getParameter("class");
			String mapId = request.getParameter("mapId");
			int mappingId = ApplicationUtil.parseInt(mapId);
			if (mappingId <= 0) {
				request.setAttribute("List", LanguageUtil.getLangProperty(session,
						"com.ads.mm.stb.alert.erroroccurtoexpmapapec") + " - Invalid Mapping Id");
				request.setAttribute("option", "importFailed");
				return "success";
			}
			String projectid = request.getParameter("projId");
			MappingHelper mappingHelper = new MappingHelper();

			String projectName = mappingHelper.getProjName(projectid);

			tempDirPath = ApplicationUtil.APPLICATION_TEMP_PATH + "INFOMATICAXML";

			outputDir = new File(tempDirPath);

			if (!outputDir.exists()) {
				if (!outputDir.mkdir()) {
					logger.debug("Failed to create directory");
				}
			}
			MappingVo mappingVo = mappingHelper.getMapSpecName(mapId, projectid);
			String mappingVersion = mappingVo.getMappingVersion();
			if (mappingVersion == null) {
				mappingVersion = "";
			}
			String mappingName = mappingHelper.replaceMapName(mappingVo.getMappingName().trim());
			if (mappingName == null) {
				mappingName = "";
			}

			StringBuilder fileName = new StringBuilder();

			fileName.append(projectName).append("_");
			fileName.append(mappingName).append("_");
			fileName.append(mappingVersion);

			MMMappingUtil mmmUtil = new MMMappingUtil(ApplicationUtil.APP_PATH);
			mmmUtil.setGenerateUniqueId(true);
			mmmUtil.setGenerateGUID(true);
			MMDBTable.setPreserveCount(5);
			MMDBColumn.setPreserveCount(5);
			MMMappingUtil.setPreserveCount(5);
			mmmUtil.setTreatLengthAsPrecision(true);
			mmmUtil.fillMappings(mappingId + "");
			final MMMapping mapping = mmmUtil.getMapping(mappingId + "");
			final Class<?> exporterClass = this.getClass().getClassLoader().loadClass(className);
			// Only exporter implementations may be instantiated from the request parameter
			if (!ETLExporter.class.isAssignableFrom(exporterClass)) {
				throw new ClassCastException(className + " is not an ETLExporter");
			}
			final Object etlExporter = exporterClass.newInstance();
			final String xmlString = ((ETLExporter) etlExporter).generateXML(mapping);
			if (xmlString != null) {
				final byte[] xmlBytes = TextUtil.convertToBytes(xmlString);

		        try(final FileOutputStream fileOut = new FileOutputStream(new SaferFile(tempDirPath + ApplicationUtil.AMM_FILE_SEPERATOR
		        		+ fileName.toString() + ".xml"))) {
			        fileOut.write(xmlBytes, 0, xmlBytes.length);
			        fileOut.flush();
		        }
	        }

			TextUtil.setFileNameToResponse(response, fileName.toString(), "zip");

			File inFolder = new File(tempDirPath);

			String[] files = inFolder.list();
			OutputStream os = response.getOutputStream();
			zipOutputStream = new ZipOutputStream(os);
			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					zipOutputStream.putNextEntry(new ZipEntry(files[i]));
					int value = 0;
					try(BufferedInputStream in = new BufferedInputStream(
							new FileInputStream(inFolder.getPath() + ApplicationUtil.AMM_FILE_SEPERATOR + files[i]))) {
						while ((value = in.read()) >= 0) {
							zipOutputStream.write(value);
						}
					}
					zipOutputStream.flush();
					zipOutputStream.closeEntry();
				}
			}

			outputDir.deleteOnExit();
			os.flush();
			File delFile = new SaferFile(tempDirPath + ApplicationUtil.AMM_FILE_SEPERATOR + fileName.toString() + ".xml");
			if (delFile.exists()) {
				if (!delFile.delete()) {
					logger.debug("Failed to delete file");
				}
			}
		} catch (Exception e) {
			if (e.getMessage() != null) {
				logger.error("Exception at exportXml Method ", e);
				request.setAttribute("List", LanguageUtil.getLangProperty(session,
						"com.ads.mm.stb.alert.erroroccurtoexpmapapec") + e.getMessage());
				request.setAttribute("option", "importFailed");
				return "success";
			} else {
				request.setAttribute("List", LanguageUtil.getLangProperty(session,
						"com.ads.mm.stb.alert.erroroccurtoexpmapapec"));
				request.setAttribute("option", "importFailed");
				return "success";
			}

		} finally {
			if (zipOutputStream != null) {
				zipOutputStream.close();
			}
			if (outputDir != null) {
				if (!outputDir.delete()) {
					logger.debug("Failed to delete file");
				}
		        }
		}
		return "success";
	}

	public String exportDSXml() throws Exception {

		HttpSession session = request.getSession(false);
		MappingHelper mappingHelper = new MappingHelper();
		SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
		try {
			String projID = request.getParameter("projectId");
			String mapID = request.getParameter("mapId");

			String exportType = request.getParameter("exporttype");

			String projectName = mappingHelper.getProjName(projID);
			MappingVo specVo = mappingHelper.getMapSpecName(mapID, projID);
			String mappingVersion = specVo.getMappingVersion();
			if (mappingVersion == null) {
				mappingVersion = "";
			}
			String mappingName = specVo.getMappingName();
			StringBuffer fileName = new StringBuffer();
			fileName.append(projectName).append("_");
			fileName.append(mappingName).append("_");
			fileName.append(mappingVersion);

			MappingVo mappingVo = mappingHelper.getMapSpecName(mapID, projID);
			List mappingVoList = mappingHelper.getMapByProjIdMapId2(projID, mapID);
			systemEnvironmentHelper.getSrcEnvDetails(mappingVoList);
			systemEnvironmentHelper.getTgtEnvDetails(mappingVoList);
			String xml = "";

			if (exportType.equals("ServerJob")) {
				xml = mappingHelper.generateXMLServer(mappingVoList, mappingVo);
			} else if (exportType.equals("ParallelJob")) {
				xml = mappingHelper.generateXMLParallel(mappingVoList, mappingVo);
			}

			FileOutputStream fileOut = null;
			try {
				String xmlFilePath = ApplicationUtil.APPLICATION_TEMP_PATH + fileName.toString() + ".xml";
				if (xml != null) {
					byte[] xmlBytes = TextUtil.convertToBytes(xml);
					fileOut = new FileOutputStream(new SaferFile(xmlFilePath));
					fileOut.write(xmlBytes, 0, xmlBytes.length);
					fileOut.flush();
				}
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			} finally {
				ApplicationUtil.closeOutputStream(fileOut);
			}
			request.setAttribute("buffer", fileName);
			request.setAttribute("path", ApplicationUtil.APPLICATION_TEMP_PATH);
			// exportDS converts this file in a later request of the same session
			session.setAttribute("sb", fileName);
			session.setAttribute("exportType", exportType);

			return "exportdsxml";
		} catch (DaoException e) {
			logger.error("Exception at exportDSXml Method ", e);
			request.setAttribute("List", LanguageUtil.getLangProperty(session,
					"com.ads.mm.stb.alert.erroroccurtoexpmapapec"));
			request.setAttribute("option", "exp");
			model.setSuccessOption("exp");
			model
					.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtoexpmapapec"));
			BeanUtils.copyProperties(model, model);
			return "success";
		} catch (Exception e) {
			logger.error("Exception at exportDSXml Method ", e);
			request.setAttribute("List", LanguageUtil.getLangProperty(session,
					"com.ads.mm.stb.alert.erroroccurtoexpmapapec"));
			request.setAttribute("option", "exp");
			model.setSuccessOption("exp");
			model
					.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtoexpmapapec"));
			BeanUtils.copyProperties(model, model);
			return "success";
		}
	}

	public String newMap() throws Exception {

		String projId = request.getParameter("projectId").trim();
		String subId = request.getParameter("subjectId").trim();
		String isSelected = request.getParameter("isSelected").trim();
		MappingHelper mappingHelper = new MappingHelper();
		List pMapLst = mappingHelper.getAllMaps(projId, subId, isSelected);
		StringBuffer buffer = new StringBuffer();
		MappingVo map = null;
		if (pMapLst != null && pMapLst.size() > 0) {

			for (int i = 0; i < pMapLst.size(); i++) {
				map = (MappingVo) pMapLst.get(i);

				buffer.append(ApplicationUtil.escapeCharsInDTHMLGridDesc(map.getMappingName()));
				buffer.append("`");
			}
		}

		request.setAttribute("mapNames", buffer.toString());
		request.setAttribute("projectId", projId);
		request.setAttribute("subjectId", subId);

		return "newmap";
	}

	public String addMapping() throws Exception {
		HttpSession session = request.getSession(false);
		final String loginUser = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		String projectId = request.getParameter("projId");
		String subjectId = request.getParameter("subId");
		StringBuilder mapStr = new StringBuilder();
		if (projectId == null) {
			projectId = "";
		}
		if (subjectId == null) {
			subjectId = "";
		}
		String addFlag = request.getParameter("addFlag");
		if (addFlag == null) {
			addFlag = "";
		}
		String mapName = model.getMapName();
		MappingHelper mappingHelper = new MappingHelper();
		mapName = mappingHelper.replaceMapName(mapName);
		String mapVersion = "1.00";
		String jobXRef = model.getXmlJobRef();

		String mapDesc = model.getMapDescription();
		String versionLabel = model.getVersionLabel();
		String autoUpdateSource = model.getAutoUpdateSource();
		String autoUpdateTarget = model.getAutoUpdateTarget();
		if ("1".equalsIgnoreCase(autoUpdateSource))
			autoUpdateSource = "Y";
		else
			autoUpdateSource = "N";
		if ("1".equalsIgnoreCase(autoUpdateTarget))
			autoUpdateTarget = "Y";
		else
			autoUpdateTarget = "N";

		MappingVo mappingVo = new MappingVo();
		mappingVo.setMappingName(mapName);
		mappingVo.setMappingDesc(mapDesc);
		mappingVo.setMappingVersion(mapVersion);
		mappingVo.setVersionLabel(versionLabel);
		mappingVo.setCreatedBy(loginUser);
		mappingVo.setProjId(projectId);
		mappingVo.setSubjId(subjectId);
		mappingVo.setAddFlag(addFlag);
		mappingVo.setXmlJobRef(jobXRef);
		mappingVo.setAutoUpdateSource(autoUpdateSource);
		mappingVo.setAutoUpdateTarget(autoUpdateTarget);
		RequestStatus reqStatus = mappingHelper.insertMap(mappingVo);
		String mapId = reqStatus.getId();
		mappingHelper.addMapAssignment(projectId, mapId, loginUser);

		mapStr.append(mapId);
		mapStr.append(",");
		mapStr.append(mapName);
		mapStr.append(",");
		mapStr.append(mapVersion);
		mapStr.append(",");
		mapStr.append(versionLabel);
		request.setAttribute("projectId", projectId);
		request.setAttribute("subjectId", subjectId);
		request.setAttribute("mapId", mapId);
		request.setAttribute("verFlag", "newMap");

		if (reqStatus.isRequestSuccess()) {
			if (mapId != null) {
				mappingVo.setMapId(mapId);
				ObjectMapper objMapper = new ObjectMapper();

				HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_ADD, objMapper.writeValueAsString(mappingVo),
						Integer.parseInt(mapId), Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), loginUser);
				if ("true".equalsIgnoreCase(model.getSendEmailOnNewMapCreation())) {
					mappingHelper.notifyProjectUsers(mapId, "0", "newmap", model.getEmailComments());
				}
				request.setAttribute("responseText", "success`" + mapStr.toString() + "`"
						+ LanguageUtil.getLangProperty(session, "com.ads.cm.stb.alert.susaddnewmap"));
				return "responsepage";
			}
		} else {
			if (reqStatus.getStatusMessage().indexOf("Create failed") == -1) {
				request.setAttribute("responseText", "authfailure`" + reqStatus.getStatusMessage() + "`"
						+ reqStatus.getStatusNumber());
				return "responsepage";
			} else {
				request.setAttribute("responseText",
						"dbfailure`" + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.failed"));
				return "responsepage";
			}
		}
		return "responsepage";
	}

	public String addMapVersion() throws Exception {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		MappingHelper mappingHelper = new MappingHelper();

		String sourceMapNode = request.getParameter("sourceId");
		String targetMapNode = request.getParameter("targetId");

		String mailAction = "newversion";
		String sourceMapId = "0";

		if (sourceMapNode != null && !"".equals(sourceMapNode) && targetMapNode != null && !"".equals(targetMapNode)) {
			/* Copy Map */

			mailAction = "copy";

			SmartTokenizer srcNodes = null;
			SmartTokenizer srcNodes1 = null;
			SmartTokenizer tgtNodes = null;
			String tgtProjId = "";
			String tgtSubId = "";
			String srcStaticNode = null;
			String tgtStaticNode = null;

			model.setTargetMapId(model.getMapId());

			srcNodes = new SmartTokenizer(sourceMapNode, ":");
			srcNodes1 = new SmartTokenizer(sourceMapNode, ":");

			tgtNodes = new SmartTokenizer(targetMapNode, ":");

			srcStaticNode = srcNodes.nextToken();
			model.setProjectId(srcNodes.nextToken());
			model.setSubjectId(srcNodes.nextToken());
			sourceMapId = srcNodes.nextToken();
			model.setMapId(sourceMapId);
			tgtStaticNode = tgtNodes.nextToken();
			tgtProjId = tgtNodes.nextToken();
			tgtSubId = tgtNodes.nextToken();
			model.setTargetProjId(tgtProjId);
			model.setTargetSubId(tgtSubId);
		}
		String versionedMapId = mappingHelper.doVersioning(model, userDetails);

		if (!ApplicationUtil.isNullOrEmpty(versionedMapId)) {
			try {
				MappingLineageSync.syncLineage(0, null);
			} catch (Exception exception) {
				logger.error(exception.getMessage());
			}
		}

		if (!"".equals(versionedMapId)) {
			if ("true".equalsIgnoreCase(model.getSendEmailOnVersionCreation())) {
				mappingHelper.notifyProjectUsers(versionedMapId, sourceMapId, mailAction, model.getEmailComments());
			}

			request.setAttribute("responseText", versionedMapId);
			return "responsepage";
		} else {
			request.setAttribute("responseText", "");
			return null;
		}
	}

	public String newSubject() throws Exception {
		String projId = request.getParameter("projId").trim();
		String subId = request.getParameter("subId").trim();
		subId = subId != null && subId.length() != 0 ? subId : "-1";
		String checkSubjUserFieldFlag = request.getParameter("checkSubjUserFieldFlag");

		// Creating Objects & Instances
		MappingManagerForm mmForm = new MappingManagerForm();
		MappingSpecDao mapSpecDao = new MappingSpecDao();
		mmForm.setProjectId(projId);
		mmForm.setSubjectId(subId);

		BeanUtils.copyProperties(model, mmForm);

		request.setAttribute("projId", projId);
		request.setAttribute("subId", subId);
		request.setAttribute("checkSubjUserFieldFlag", checkSubjUserFieldFlag);

		List subjList = MappingManagerDAO.subNamesForProject(projId, subId, "NEW");
		String totalSubCount = mapSpecDao.getSubCountFmProjId(projId);

		// Escaping special charaters from NEW Subject area Name
		if ((subjList != null) && (subjList.size() > 0))
		{
			for (int i = 0; i < subjList.size(); i++)
			{
				subjList.set(i, ApplicationUtil.escapeCharsInDTHMLGrid((String)subjList.get(i)));
			}

		}
		request.setAttribute("getAllSubjList", subjList);
		request.setAttribute("MappingManagerForm", mmForm);

		request.setAttribute("totalSubCount", totalSubCount);

		return "newsubject";
	}

	public String editSubjectArea() throws Exception {
		String projId = request.getParameter("projId");
		String subId = request.getParameter("subId");
		String checkSubjUserFieldFlag = request.getParameter("checkSubjUserFieldFlag");

		projId = (projId == null) ? "" : projId;
		subId = (subId == null) ? "" : subId;
		Map<String, SubjectVo> subjectDetailsMap = null;
		SubjectVo currentSubjectVo = null;
		MappingHelper mappingHelper = new MappingHelper();
		subjectDetailsMap = mappingHelper.getAllSubjectsInProject(projId.trim());
		currentSubjectVo = subjectDetailsMap.get(subId.trim());

		model.setProjectId(projId);
		model.setSubjectId(subId);
		model.setSubjectName(currentSubjectVo.getsubName());
		model.setSubjectDesc(currentSubjectVo.getsubDesc());

		model.setUserField1(currentSubjectVo.getSubUserField1());
		model.setUserField2(currentSubjectVo.getSubUserField2());
		model.setUserField3(currentSubjectVo.getSubUserField3());
		model.setUserField4(currentSubjectVo.getSubUserField4());
		model.setUserField5(currentSubjectVo.getSubUserField5());
		model.setUserField6(currentSubjectVo.getSubUserField6());
		model.setUserField7(currentSubjectVo.getSubUserField7());
		model.setUserField8(currentSubjectVo.getSubUserField8());
		model.setUserField9(currentSubjectVo.getSubUserField9());
		model.setUserField10(currentSubjectVo.getSubUserField10());
		model.setUserField11(currentSubjectVo.getSubUserField11());
		model.setUserField12(currentSubjectVo.getSubUserField12());
		model.setUserField13(currentSubjectVo.getSubUserField13());
		model.setUserField14(currentSubjectVo.getSubUserField14());
		model.setUserField15(currentSubjectVo.getSubUserField15());

		model.setCreatedBy(currentSubjectVo.getCreatedBy());
		model.setCreatedDateTime(currentSubjectVo.getCreateDateTime());
		model.setLastModifiedBy(currentSubjectVo.getLastUpdatedBy());
		model.setLastModifiedDateTime(currentSubjectVo.getLastUpdateDateTime());

		subjectDetailsMap.remove(subId);
		Collection<SubjectVo> subjVoCollection = subjectDetailsMap.values();
		subjVoCollection.iterator();
		List subjList = MappingManagerDAO.subNamesForProject(projId, subId, "UPDATE");

		// Escaping special charaters from the other Subject area Names
		if ((subjList != null) && (subjList.size() > 0))
		{
			for (int i = 0; i < subjList.size(); i++)
			{
				subjList.set(i, ApplicationUtil.escapeCharsInDTHMLGrid((String)subjList.get(i)));
			}

		}

		request.setAttribute("editSubjectNames", subjList);
		request.setAttribute("checkSubjUserFieldFlag", checkSubjUserFieldFlag);
		request.setAttribute("MappingManagerForm", model);

		return "editsubjectarea";
	}

	public String updateSubjectArea() throws Exception {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String checkSubjUserFieldFlag = request.getParameter("checkSubjUserFieldFlag");

		String projectId = model.getProjectId();
		String subjectId = model.getSubjectId();
		String subName = model.getSubjectName();

		String subUserField1 = "";
		String subUserField2 = "";
		String subUserField3 = "";
		String subUserField4 = "";
		String subUserField5 = "";
		String subUserField6 = "";
		String subUserField7 = "";
		String subUserField8 = "";
		String subUserField9 = "";
		String subUserField10 = "";
		String subUserField11 = "";
		String subUserField12 = "";
		String subUserField13 = "";
		String subUserField14 = "";
		String subUserField15 = "";
		MappingHelper mappingHelper = new MappingHelper();

		subName = mappingHelper.replaceSubName(subName);
		String subDesc = (model.getSubjectDesc() == null) ? "" : model.getSubjectDesc();

		subDesc = subDesc.replaceAll("&nbsp;", " ");

		SubjectVo subjectVo = new SubjectVo();
		subjectVo.setsubId(subjectId);
		subjectVo.setsubName(subName.trim());
		subjectVo.setsubDesc(subDesc.trim());
		boolean isSubjectAreaUpdated = false;

		subUserField1 = (model.getUserField1() == null) ? "" : model.getUserField1();
		subUserField2 = (model.getUserField2() == null) ? "" : model.getUserField2();
		subUserField3 = (model.getUserField3() == null) ? "" : model.getUserField3();
		subUserField4 = (model.getUserField4() == null) ? "" : model.getUserField4();
		subUserField5 = (model.getUserField5() == null) ? "" : model.getUserField5();
		subUserField6 = (model.getUserField6() == null) ? "" : model.getUserField6();
		subUserField7 = (model.getUserField7() == null) ? "" : model.getUserField7();
		subUserField8 = (model.getUserField8() == null) ? "" : model.getUserField8();
		subUserField9 = (model.getUserField9() == null) ? "" : model.getUserField9();
		subUserField10 = (model.getUserField10() == null) ? "" : model.getUserField10();
		subUserField11 = (model.getUserField11() == null) ? "" : model.getUserField11();
		subUserField12 = (model.getUserField12() == null) ? "" : model.getUserField12();
		subUserField13 = (model.getUserField13() == null) ? "" : model.getUserField13();
		subUserField14 = (model.getUserField14() == null) ? "" : model.getUserField14();
		subUserField15 = (model.getUserField15() == null) ? "" : model.getUserField15();

		subjectVo.setSubUserField1(subUserField1.replaceAll("&nbsp;", " "));
		subjectVo.setSubUserField2(subUserField2.replaceAll("&nbsp;", " "));
		subjectVo.setSubUserField3(subUserField3.replaceAll("&nbsp;", " "));
		subjectVo.setSubUserField4(subUserField4.replaceAll("&nbsp;", " "));
		subjectVo.setSubUserField5(subUserField5.replaceAll("&nbsp;", " "));
		subjectVo.setSubUserField6(subUserField6.replaceAll("&nbsp;", " "));
		subjectVo.setSubUserField7(subUserField7.replaceAll("&nbsp;", " "));
		subjectVo.setSubUserField8(subUserField8.replaceAll("&nbsp;", " "));
		subjectVo.setSubUserField9(subUserField9.replaceAll("&nbsp;", " "));
		subjectVo.setSubUserField10(subUserField10.replaceAll("&nbsp;", " "));
		subjectVo.setSubUserField11(subUserField11.replaceAll("&nbsp;", " "));
		subjectVo.setSubUserField12(subUserField12.replaceAll("&nbsp;", " "));
		subjectVo.setSubUserField13(subUserField13.replaceAll("&nbsp;", " "));
		subjectVo.setSubUserField14(subUserField14.replaceAll("&nbsp;", " "));
		subjectVo.setSubUserField15(subUserField15.replaceAll("&nbsp;", " "));

		subjectVo.setLastUpdatedBy(userDetails.getUserId());

		subjectVo.setAddFlag(checkSubjUserFieldFlag);
		isSubjectAreaUpdated = mappingHelper.updateSubjectArea(subjectVo);

		if (!isSubjectAreaUpdated)
		{
			request.setAttribute("message",
					"Subject cannot be updated, as supplied name already exists" + " in the current project");
		}

		request.setAttribute("projectId", projectId);
		request.setAttribute("subjectId", subjectId);

		return EDIT_SUBJECT_AREA;
	}

	public String viewProjectOrSubjectDesc() throws Exception {
		String viewDesc = request.getParameter("viewDesc");
		String description = null;
		if ("viewProjectDesc".equalsIgnoreCase(viewDesc))
		{
			description = request.getParameter("projDescForCkEditor");
		}
		else
		{
			description = request.getParameter("subjDescForCkEditor");
		}
		request.setAttribute("viewDesc", viewDesc);
		request.setAttribute("description", ApplicationUtil.replaceHTMLEscapeCharacters(description));
		return "viewdescription";
	}

	public String addSubject() throws Exception {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String loginUser = userDetails.getUserId();
		// Getting parameters
		String projectId = model.getProjectId();
		String subjectId = model.getSubjectId();
		String subjUserFiledFlag = request.getParameter("addFlag");
		if (subjUserFiledFlag == null) {
			subjUserFiledFlag = "";
		}

		String subName = model.getSubjectName();

		MappingHelper mappingHelper = new MappingHelper();
		subName = mappingHelper.replaceSubName(subName);
		String subDesc = model.getSubjectDesc();
		RequestStatus reqStatus = null;

		subDesc = subDesc.replaceAll("&nbsp;", " ");
		String subUserField1 = model.getUserField1();
		String subUserField2 = model.getUserField2();
		String subUserField3 = model.getUserField3();
		String subUserField4 = model.getUserField4();
		String subUserField5 = model.getUserField5();
		String subUserField6 = model.getUserField6();
		String subUserField7 = model.getUserField7();
		String subUserField8 = model.getUserField8();
		String subUserField9 = model.getUserField9();
		String subUserField10 = model.getUserField10();
		String subUserField11 = model.getUserField11();
		String subUserField12 = model.getUserField12();
		String subUserField13 = model.getUserField13();
		String subUserField14 = model.getUserField14();
		String subUserField15 = model.getUserField15();

		SubjectVo subVo = new SubjectVo();
		subVo.setsubName(subName.trim());
		subVo.setsubDesc(subDesc.trim());
		subVo.setSubUserField1(subUserField1);
		subVo.setSubUserField2(subUserField2);
		subVo.setSubUserField3(subUserField3);
		subVo.setSubUserField4(subUserField4);
		subVo.setSubUserField5(subUserField5);
		subVo.setSubUserField6(subUserField6);
		subVo.setSubUserField7(subUserField7);
		subVo.setSubUserField8(subUserField8);
		subVo.setSubUserField9(subUserField9);
		subVo.setSubUserField10(subUserField10);
		subVo.setSubUserField11(subUserField11);
		subVo.setSubUserField12(subUserField12);
		subVo.setSubUserField13(subUserField13);
		subVo.setSubUserField14(subUserField14);
		subVo.setSubUserField15(subUserField15);
		subVo.setCreatedBy(loginUser);
		subVo.setProjId(projectId);

		subVo.setAddFlag(subjUserFiledFlag);
		if ((subjectId != null) && (!subjectId.equals("")))
		{
			subVo.setParentSubId(subjectId);
		}
		else
		{
			subVo.setParentSubId("-1");
		}
		reqStatus = mappingHelper.insertSubject(subVo);
		subjectId = (String)reqStatus.getUserObject();
		if ((reqStatus != null) && (reqStatus.isRequestSuccess()))
		{

			request.setAttribute("projectId", projectId);
			request.setAttribute("subjectId", subjectId);
			request.setAttribute("verFlag", "newSub");
			request.setAttribute("responseText", "success`" + subjectId + "`Successfully insert subject details");
			return "responsepage";
		}
		else
		{
			if (reqStatus.getStatusMessage().indexOf("Create failed") != -1)
			{

				request.setAttribute("insertNewSub", "Failed");
				request.setAttribute("message", reqStatus.getStatusMessage());
				request.setAttribute("projectId", projectId);
				request.setAttribute("subjectId", subjectId);
				request.setAttribute("verFlag", "newSub");
				request.setAttribute("responseText", "dbfailure`" + subjectId);
				return "responsepage";
			}
			else if (reqStatus.getStatusMessage().indexOf("subName already exists") != -1)
			{
				request.setAttribute("responseText", reqStatus.getStatusNumber() + "` " + subName.trim()
						+ " already exists in the current project");
				return "responsepage";
			}
			else
			{
				request.setAttribute("responseText",
						"authfailure`" + reqStatus.getStatusMessage() + "`" + reqStatus.getStatusNumber());
				return "responsepage";
			}
		}
	}

	public String deleteMap() throws Exception {
		String projId = request.getParameter("projId").trim();
		String subId = request.getParameter("subId").trim();
		String mapId = request.getParameter("mapId").trim();
		boolean isArchivedMapsPublished = false;

		model.setProjectId(projId);
		model.setSubjectId(subId);
		model.setMapId(mapId);

		MappingHelper mappingHelper = new MappingHelper();
		String mapName = mappingHelper.getMapNamebyMapId(mapId);
		isArchivedMapsPublished = mappingHelper.isArchivedMapsPublished(projId, mapName, subId);
		request.setAttribute("isArchivedMapsPublished", isArchivedMapsPublished);

		return "deletemap";
	}

	public String deleteMapping() throws Exception {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String loginUser = userDetails.getUserId();

		String projId = model.getProjectId();
		String mapId = model.getMapId();
		String subId = model.getSubjectId();
		String deleteResult = null;
		if ((subId == null) || (subId.length() == 0)) {
			subId = "-1";
		}
		/* Getting the radio button value */
		String radiovalue = request.getParameter("map");

		MappingHelper mappingHelper = new MappingHelper();

		// Getting Map Name with project id and map id
		String mapName = mappingHelper.getmapName(mapId, projId);
		String newMapId = null;

		String mapspec = null;
		String count = null;
		session.removeAttribute("flag");

		if (radiovalue.equals("Current Version"))
		{
			deleteResult = mappingHelper.deleteMapping(mapId, mapName, loginUser, subId);
			mappingHelper.deleteChangeLogsForSpecificMap(mapId, loginUser);

			// Result has the form "<deleted>:<count>"
			StringTokenizer st = new StringTokenizer(deleteResult, ":");
			while (st.hasMoreTokens())
			{
				mapspec = st.nextToken();
				count = st.nextToken();
			}
			if (mapspec.equals("true"))
			{
				newMapId = mappingHelper.activateLatestMap(mapName, projId, subId, loginUser);
				if ((newMapId == null) || (newMapId.equals("")))
				{
					newMapId = mapId;
				}
				// lineage
				MappingLineageSync.syncLineage(0, null);
				request.setAttribute("flag", Boolean.valueOf(true));

				request.setAttribute("count", count);
				request.setAttribute("verFlag", "delete");
			}
			else
			{
				request.setAttribute("flag", Boolean.valueOf(false));
				request.setAttribute("count", count);
				request.setAttribute("verFlag", "deletefailed");
			}
		}
		else if (radiovalue.equals("All Versions"))
		{
			boolean isDelete = mappingHelper.deleteMapping(mapId, mapName, projId, loginUser, subId);
			if (isDelete)
			{
				request.setAttribute("flag", Boolean.valueOf(true));
				request.setAttribute("responseText", mapId + "`deleteAll");
				MappingLineageSync.syncLineage(0, null);
				return "responsepage";
			}
			request.setAttribute("flag", Boolean.valueOf(false));
			request.setAttribute("verFlag", "deletefailed");
			request.setAttribute("responseText", mapId + "`deletefailed");
			return "responsepage";
		}
		if (newMapId != null)
		{
			request.setAttribute("responseText", newMapId + "`delete");
			return "responsepage";
		}
		request.setAttribute("responseText", "`deletefailed");
		return "responsepage";
	}

	public String attachments() throws Exception {
		MappingManagerForm mmForm = new MappingManagerForm();
		String projId = request.getParameter("projId");
		String mapId = request.getParameter("mapId");
		String subjectId = request.getParameter("subId");
		String operation = request.getParameter("operation");
		String isFile = request.getParameter("isFile");
		String isCommentsOnUploadXML = request.getParameter("isCommentsOnUploadXML");
		String isMailOnUploadXML = request.getParameter("isMailOnUploadXML");
		mmForm.setProjectId(projId);
		mmForm.setMapId(mapId);
		mmForm.setSubjectId(subjectId);
		mmForm.setOperation(operation);
		BeanUtils.copyProperties(model, mmForm);
		MappingHelper mappingHelper = new MappingHelper();
		String mapName = "";
		String projectName = "";
		if ((projId != null) && (!("").equals(projId)) && (!projId.equalsIgnoreCase("undefined"))) {
			projectName = mappingHelper.getProjName(projId);
		}
		if ((mapId != null) && (!mapId.isEmpty()) && (!mapId.equalsIgnoreCase("undefined"))) {
			mapName = mappingHelper.getmapName(mapId, projId);
		}
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();

		request.setAttribute(
				"defaultXMLType", databaseUtilDAO.getUserPreference(
						((UserDetails)request.getSession().getAttribute("userDetails")).getUserId(),
						"DEFAULT_UPLOAD_XML_TYPE"));

		request.setAttribute("projectName", projectName);
		request.setAttribute("mapName", mapName);
		request.setAttribute("projId", projId);
		request.setAttribute("mapId", mapId);
		request.setAttribute("subId", subjectId);
		request.setAttribute("operation", operation);
		request.setAttribute("isFile", ApplicationUtil.parseBoolean(isFile));
		request.setAttribute("isCommentsOnUploadXML", isCommentsOnUploadXML);
		request.setAttribute("isMailOnUploadXML", isMailOnUploadXML);
		return "attachments";
	}
	public String uploadLegacyMaps() throws Exception {
		HttpSession session = request.getSession(false);
		File fileupload = null;
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String loginUser = userDetails.getUserId();
		String changeLog = null;
		String importedFileName = null;
		String projId = null;
		String mapId = null;
		String subId = null;
		MessageVo uploadResult = null;
		boolean hasErrorFile = false;
		List<String> permissionIds = new ArrayList<>();

		importedFileName = request.getParameter("importedFileName");
		projId = model.getProjectId();
		mapId = model.getMapId();
		subId = model.getSubjectId();
		permissionIds.add("com.ads.mm.permission.mm.mappings.uploadlegacymaps");
		permissionIds.add("com.ads.mm.permission.mm.mappings.add");
		if (!ApplicationUtil.isRoleOrUserPermitted(projId, AMMObjectTypes.MM_PROJECT_ID, permissionIds, userDetails,
				PermissionServiceUtil.CHECK_TYPE.ALL)) {
			request.setAttribute("webResponseType", ApplicationConstants.WebResponseType.HTML.name());
			return "invalidaccess";
		}

		String enableHeader = model.getEnableHeaderSelection();
		String skipHeader = model.getSkipHeaderSelection();
		String headerStr = request.getParameter("hdrStr");
		MappingHelper mappingHelper = new MappingHelper();
		if (headerStr == null)
			headerStr = "";

		List<String> displayColumnHeaderList = null;

		String saveFilePath = (String) session.getAttribute("completePath");
		File dir = new SaferFile(saveFilePath);
		if (!dir.exists()) {
			try {
				boolean result = dir.mkdirs();
				if (!result) {
					request.setAttribute("List",
							LanguageUtil.getLangProperty(session,
									"com.ads.mm.stb.alert.uploadfailedunabletocreatedocrepfolder")
									+ ApplicationUtil.APPLICATION_TEMP_PATH
									+ LanguageUtil.getLangProperty(session,
											"com.ads.mm.stb.alert.uploadfailedplschangesettingdintomcat")
									+ request.getContextPath()
									+ LanguageUtil.getLangProperty(session,
											"com.ads.mm.stb.alert.uploadfailedwebinficcdocumentsproprtfilerestarttomcatorapp"));
					request.setAttribute("option", "exp");
					model.setSuccessOption("exp");
					model.setMessage(LanguageUtil.getLangProperty(session,
							"com.ads.mm.stb.alert.uploadfailedunabletocreatedocrepfolder")
							+ ApplicationUtil.APPLICATION_TEMP_PATH
							+ LanguageUtil.getLangProperty(session,
									"com.ads.mm.stb.alert.uploadfailedplschangesettingdintomcat")
							+ request.getContextPath()
							+ LanguageUtil.getLangProperty(session,
									"com.ads.mm.stb.alert.uploadfailedwebinficcdocumentsproprtfilerestarttomcatorapp"));
					BeanUtils.copyProperties(model, model);
					return "success";
				}
			} catch (Exception e) {
				request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.uploadfailed")
						+ e.getMessage()
						+ LanguageUtil.getLangProperty(session,
								"com.ads.mm.stb.alert.uploadfailedplschangesettingdintomcat")
						+ request.getContextPath()
						+ LanguageUtil.getLangProperty(session,
								"com.ads.mm.stb.alert.uploadfailedwebinficcdocumentsproprtfilerestarttomcatorapp"));
				request.setAttribute("option", "exp");
				model.setSuccessOption("exp");
				model.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.uploadfailed")
						+ e.getMessage()
						+ LanguageUtil.getLangProperty(session,
								"com.ads.mm.stb.alert.uploadfailedplschangesettingdintomcat")
						+ request.getContextPath()
						+ LanguageUtil.getLangProperty(session,
								"com.ads.mm.stb.alert.uploadfailedwebinficcdocumentsproprtfilerestarttomcatorapp"));
				BeanUtils.copyProperties(model, model);
				return "success";
			}
		}

		try {
			boolean isSpecExisting = false;
			if (importedFileName == null) {
				importedFileName = dir.getName();
				model.setSaveFilePath(saveFilePath);
			}

			if (!isSpecExisting) {
				if (saveFilePath != null && !"".equals(saveFilePath)) {

					ArrayList<Hashtable<String, String>> dataList = null;
					if (Boolean.parseBoolean(enableHeader)) {
						request.setAttribute("projId", projId);
						request.setAttribute("subId", subId);
						request.setAttribute("mapId", mapId);
						request.setAttribute("bEnableHeader", enableHeader);
						request.setAttribute("bSkipHeader", skipHeader);
						request.setAttribute("loginuser", loginUser);
						request.setAttribute("importFilePath", importedFileName);
						model.setLoginUser(loginUser);
						model.setImportedFileName(importedFileName);
						model.setSuccessOption("mappingPreview");
						request.setAttribute("option", "mappingPreview");
						request.setAttribute("isLegacyMaps", "true");
					
						return "success";
					} else {
						if ("zip".equalsIgnoreCase(ApplicationUtil.getFileExtension(saveFilePath))) {
					
							try (ZipFile zf = new ZipFile(new SaferFile(saveFilePath))) {
								for (Enumeration entries = zf.entries(); entries.hasMoreElements();) {
									ZipEntry ze = (ZipEntry) entries.nextElement();
									String fileName = ze.getName();
									String type = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
									double size = ze.getSize();
									if (size > 0) {

										if (type.equalsIgnoreCase("xls") || type.equalsIgnoreCase("xlsx")) {

											if (!"".equals(headerStr)) {
												displayColumnHeaderList = Arrays.asList(
														"MAP_NAME,EXTENDED_BUS_RULE_TRANSFORMATION,SRC_SYSTEM_NAME,SRC_SYSTEM_ENVIRONMENT_NAME,SRC_TABLE_NAME,SRC_COLUMN_NAME,SRC_COLUMN_DATA_TYPE,SRC_COLUMN_LENGTH,SRC_COLUMN_PRECISION,SRC_COLUMN_SCALE,SRC_COLUMN_DB_DEFAULT_VALUE,SRC_COLUMN_DEFINITION,SRC_COLUMN_IDENTITY_FLAG,SRC_COLUMN_NULLABLE_FLAG,SRC_PERCENT_NULL_VALUE,SRC_NATURAL_KEY_FLAG,SRC_MIN_VALUE,SRC_MAX_VALUE,TGT_SYSTEM_NAME,TGT_SYSTEM_ENVIRONMENT_NAME,TGT_TABLE_NAME,TGT_COLUMN_NAME,TGT_COLUMN_DATA_TYPE,TGT_COLUMN_LENGTH,TGT_COLUMN_PRECISION,TGT_COLUMN_SCALE,TGT_COLUMN_ETL_DEFAULT_VALUE,TGT_COLUMN_DEFINITION,TGT_NATURAL_KEY_FLAG,TGT_PRIMARY_KEY_FLAG,TRANS_LOOKUP_CONDITION,BUSINESS_RULE,STATUS,USER_DEFINED1,USER_DEFINED2,USER_DEFINED3,USER_DEFINED4,USER_DEFINED5,TGT_COLUMN_NULLABLE_FLAG,USER_DEFINED6,USER_DEFINED7,USER_DEFINED8,USER_DEFINED9,USER_DEFINED10,USER_DEFINED11,USER_DEFINED12,USER_DEFINED13,USER_DEFINED14,USER_DEFINED15,USER_DEFINED16,USER_DEFINED17,USER_DEFINED18,USER_DEFINED19,USER_DEFINED20,USER_DEFINED21,USER_DEFINED22,USER_DEFINED23,USER_DEFINED24,USER_DEFINED25,USER_DEFINED26,USER_DEFINED27,USER_DEFINED28,USER_DEFINED29,USER_DEFINED30,USER_DEFINED31,USER_DEFINED32,USER_DEFINED33,USER_DEFINED34,USER_DEFINED35,USER_DEFINED36,USER_DEFINED37,USER_DEFINED38,USER_DEFINED39,USER_DEFINED40,USER_DEFINED41,USER_DEFINED42,USER_DEFINED43,USER_DEFINED44,USER_DEFINED45,USER_DEFINED46,USER_DEFINED47,USER_DEFINED48,USER_DEFINED49,USER_DEFINED50,MAPPING_SPEC_ROW_COMMENTS,SRC_SDI_FLAG,SRC_SDI_DESCRIPTION,TGT_SDI_FLAG,TGT_SDI_DESCRIPTION,LOOKUP_ON,TGT_LOGICAL_COLUMN_NAME,SRC_LOGICAL_COLUMN_NAME,TGT_COLUMN_COMMENTS,SRC_COLUMN_COMMENTS,ROW_ORDER,CSM_MAPPING,SPECIFICATION_ARTIFACTS,REFERENCE_TABLE,SRC_XPATH,TGT_XPATH,LOOKUP_REFERENCE_COLUMN,LAST_MODIFIED_BY,LAST_MODIFIED_DATETIME,CREATED_BY,CREATED_DATETIME,MAP_SEQ_ID,SRC_TABLE_CLASS,SRC_TABLE_ALIAS,SRC_COLUMN_CLASS,SRC_COLUMN_ALIAS,SRC_BUSINESS_KEY_FLAG,TGT_TABLE_CLASS,TGT_TABLE_ALIAS,TGT_COLUMN_CLASS,TGT_COLUMN_ALIAS,TGT_BUSINESS_KEY_FLAG,SRC_PRIMARY_KEY_FLAG,SRC_TABLE_TYPE,TGT_TABLE_TYPE,SRC_ENTITY_UID,TGT_ENTITY_UID,SRC_ENV_BUS_ENTITY_TYPE,SRC_TABLE_BUS_ENTITY_TYPE,TGT_ENV_BUS_ENTITY_TYPE,TGT_TABLE_BUS_ENTITY_TYPE"
																.split(","));

												ExcelHandler excelHandler = new ExcelHandler(zf.getInputStream(ze),
														displayColumnHeaderList, type);
												dataList = excelHandler
														.getSheetRawDataAsListLegacyMapsForEnableHdr(true, null,
																headerStr);
											} else {
												displayColumnHeaderList = Arrays.asList(
														"MAP_NAME,EXTENDED_BUS_RULE_TRANSFORMATION,SRC_SYSTEM_NAME,SRC_SYSTEM_ENVIRONMENT_NAME,SRC_TABLE_NAME,SRC_COLUMN_NAME,SRC_COLUMN_DATA_TYPE,SRC_COLUMN_LENGTH,SRC_COLUMN_PRECISION,SRC_COLUMN_SCALE,SRC_COLUMN_DB_DEFAULT_VALUE,SRC_COLUMN_DEFINITION,SRC_COLUMN_IDENTITY_FLAG,SRC_COLUMN_NULLABLE_FLAG,SRC_PERCENT_NULL_VALUE,SRC_NATURAL_KEY_FLAG,SRC_MIN_VALUE,SRC_MAX_VALUE,TGT_SYSTEM_NAME,TGT_SYSTEM_ENVIRONMENT_NAME,TGT_TABLE_NAME,TGT_COLUMN_NAME,TGT_COLUMN_DATA_TYPE,TGT_COLUMN_LENGTH,TGT_COLUMN_PRECISION,TGT_COLUMN_SCALE,TGT_COLUMN_ETL_DEFAULT_VALUE,TGT_COLUMN_DEFINITION,TGT_NATURAL_KEY_FLAG,TGT_PRIMARY_KEY_FLAG,TRANS_LOOKUP_CONDITION,BUSINESS_RULE,STATUS,USER_DEFINED1,USER_DEFINED2,USER_DEFINED3,USER_DEFINED4,USER_DEFINED5,TGT_COLUMN_NULLABLE_FLAG,USER_DEFINED6,USER_DEFINED7,USER_DEFINED8,USER_DEFINED9,USER_DEFINED10,USER_DEFINED11,USER_DEFINED12,USER_DEFINED13,USER_DEFINED14,USER_DEFINED15,USER_DEFINED16,USER_DEFINED17,USER_DEFINED18,USER_DEFINED19,USER_DEFINED20,USER_DEFINED21,USER_DEFINED22,USER_DEFINED23,USER_DEFINED24,USER_DEFINED25,USER_DEFINED26,USER_DEFINED27,USER_DEFINED28,USER_DEFINED29,USER_DEFINED30,USER_DEFINED31,USER_DEFINED32,USER_DEFINED33,USER_DEFINED34,USER_DEFINED35,USER_DEFINED36,USER_DEFINED37,USER_DEFINED38,USER_DEFINED39,USER_DEFINED40,USER_DEFINED41,USER_DEFINED42,USER_DEFINED43,USER_DEFINED44,USER_DEFINED45,USER_DEFINED46,USER_DEFINED47,USER_DEFINED48,USER_DEFINED49,USER_DEFINED50,MAPPING_SPEC_ROW_COMMENTS,SRC_SDI_FLAG,SRC_SDI_DESCRIPTION,TGT_SDI_FLAG,TGT_SDI_DESCRIPTION,LOOKUP_ON,TGT_LOGICAL_COLUMN_NAME,SRC_LOGICAL_COLUMN_NAME,TGT_COLUMN_COMMENTS,SRC_COLUMN_COMMENTS,ROW_ORDER,CSM_MAPPING,SPECIFICATION_ARTIFACTS,REFERENCE_TABLE,SRC_XPATH,TGT_XPATH,LOOKUP_REFERENCE_COLUMN,LAST_MODIFIED_BY,LAST_MODIFIED_DATETIME,CREATED_BY,CREATED_DATETIME,MAP_SEQ_ID,SRC_TABLE_CLASS,SRC_TABLE_ALIAS,SRC_COLUMN_CLASS,SRC_COLUMN_ALIAS,SRC_BUSINESS_KEY_FLAG,TGT_TABLE_CLASS,TGT_TABLE_ALIAS,TGT_COLUMN_CLASS,TGT_COLUMN_ALIAS,TGT_BUSINESS_KEY_FLAG,SRC_PRIMARY_KEY_FLAG,SRC_TABLE_TYPE,TGT_TABLE_TYPE,SRC_ENTITY_UID,TGT_ENTITY_UID,SRC_ENV_BUS_ENTITY_TYPE,SRC_TABLE_BUS_ENTITY_TYPE,TGT_ENV_BUS_ENTITY_TYPE,TGT_TABLE_BUS_ENTITY_TYPE"
																.split(","));

												ExcelHandler excelHandler = new ExcelHandler(zf.getInputStream(ze),
														displayColumnHeaderList, type);

												dataList = excelHandler.getSheetRowDataAsListLegacyMapsForHeaderLess(
														true, null, headerStr);
											}

											uploadResult = mappingHelper.uploadLegacyMapsFromExcel(dataList, projId,
													subId, loginUser);
										} else {

											logger.error("Invalid File: " + fileName);
										}
									}
								}
							} catch (Exception e) {
								logger.error(e.getMessage());
							}
						}

						// single file

						else {

							ExcelHandler excelHandler = null;

							if (!"".equals(headerStr)) {
								displayColumnHeaderList = Arrays.asList(
										"MAP_NAME,EXTENDED_BUS_RULE_TRANSFORMATION,SRC_SYSTEM_NAME,SRC_SYSTEM_ENVIRONMENT_NAME,SRC_TABLE_NAME,SRC_COLUMN_NAME,SRC_COLUMN_DATA_TYPE,SRC_COLUMN_LENGTH,SRC_COLUMN_PRECISION,SRC_COLUMN_SCALE,SRC_COLUMN_DB_DEFAULT_VALUE,SRC_COLUMN_DEFINITION,SRC_COLUMN_IDENTITY_FLAG,SRC_COLUMN_NULLABLE_FLAG,SRC_PERCENT_NULL_VALUE,SRC_NATURAL_KEY_FLAG,SRC_MIN_VALUE,SRC_MAX_VALUE,TGT_SYSTEM_NAME,TGT_SYSTEM_ENVIRONMENT_NAME,TGT_TABLE_NAME,TGT_COLUMN_NAME,TGT_COLUMN_DATA_TYPE,TGT_COLUMN_LENGTH,TGT_COLUMN_PRECISION,TGT_COLUMN_SCALE,TGT_COLUMN_ETL_DEFAULT_VALUE,TGT_COLUMN_DEFINITION,TGT_NATURAL_KEY_FLAG,TGT_PRIMARY_KEY_FLAG,TRANS_LOOKUP_CONDITION,BUSINESS_RULE,STATUS,USER_DEFINED1,USER_DEFINED2,USER_DEFINED3,USER_DEFINED4,USER_DEFINED5,TGT_COLUMN_NULLABLE_FLAG,USER_DEFINED6,USER_DEFINED7,USER_DEFINED8,USER_DEFINED9,USER_DEFINED10,USER_DEFINED11,USER_DEFINED12,USER_DEFINED13,USER_DEFINED14,USER_DEFINED15,USER_DEFINED16,USER_DEFINED17,USER_DEFINED18,USER_DEFINED19,USER_DEFINED20,USER_DEFINED21,USER_DEFINED22,USER_DEFINED23,USER_DEFINED24,USER_DEFINED25,USER_DEFINED26,USER_DEFINED27,USER_DEFINED28,USER_DEFINED29,USER_DEFINED30,USER_DEFINED31,USER_DEFINED32,USER_DEFINED33,USER_DEFINED34,USER_DEFINED35,USER_DEFINED36,USER_DEFINED37,USER_DEFINED38,USER_DEFINED39,USER_DEFINED40,USER_DEFINED41,USER_DEFINED42,USER_DEFINED43,USER_DEFINED44,USER_DEFINED45,USER_DEFINED46,USER_DEFINED47,USER_DEFINED48,USER_DEFINED49,USER_DEFINED50,MAPPING_SPEC_ROW_COMMENTS,SRC_SDI_FLAG,SRC_SDI_DESCRIPTION,TGT_SDI_FLAG,TGT_SDI_DESCRIPTION,LOOKUP_ON,TGT_LOGICAL_COLUMN_NAME,SRC_LOGICAL_COLUMN_NAME,TGT_COLUMN_COMMENTS,SRC_COLUMN_COMMENTS,ROW_ORDER,CSM_MAPPING,SPECIFICATION_ARTIFACTS,REFERENCE_TABLE,SRC_XPATH,TGT_XPATH,LOOKUP_REFERENCE_COLUMN,LAST_MODIFIED_BY,LAST_MODIFIED_DATETIME,CREATED_BY,CREATED_DATETIME,MAP_SEQ_ID,SRC_TABLE_CLASS,SRC_TABLE_ALIAS,SRC_COLUMN_CLASS,SRC_COLUMN_ALIAS,SRC_BUSINESS_KEY_FLAG,TGT_TABLE_CLASS,TGT_TABLE_ALIAS,TGT_COLUMN_CLASS,TGT_COLUMN_ALIAS,TGT_BUSINESS_KEY_FLAG,SRC_PRIMARY_KEY_FLAG,SRC_TABLE_TYPE,TGT_TABLE_TYPE,SRC_ENTITY_UID,TGT_ENTITY_UID,SRC_ENV_BUS_ENTITY_TYPE,SRC_TABLE_BUS_ENTITY_TYPE,TGT_ENV_BUS_ENTITY_TYPE,TGT_TABLE_BUS_ENTITY_TYPE"
												.split(","));
								excelHandler = new ExcelHandler(saveFilePath, displayColumnHeaderList);

								dataList = excelHandler.getSheetRawDataAsListLegacyMapsForEnableHdr(true, null,
										headerStr);

							} else {
								displayColumnHeaderList = Arrays.asList(
										"MAP_NAME,EXTENDED_BUS_RULE_TRANSFORMATION,SRC_SYSTEM_NAME,SRC_SYSTEM_ENVIRONMENT_NAME,SRC_TABLE_NAME,SRC_COLUMN_NAME,SRC_COLUMN_DATA_TYPE,SRC_COLUMN_LENGTH,SRC_COLUMN_PRECISION,SRC_COLUMN_SCALE,SRC_COLUMN_DB_DEFAULT_VALUE,SRC_COLUMN_DEFINITION,SRC_COLUMN_IDENTITY_FLAG,SRC_COLUMN_NULLABLE_FLAG,SRC_PERCENT_NULL_VALUE,SRC_NATURAL_KEY_FLAG,SRC_MIN_VALUE,SRC_MAX_VALUE,TGT_SYSTEM_NAME,TGT_SYSTEM_ENVIRONMENT_NAME,TGT_TABLE_NAME,TGT_COLUMN_NAME,TGT_COLUMN_DATA_TYPE,TGT_COLUMN_LENGTH,TGT_COLUMN_PRECISION,TGT_COLUMN_SCALE,TGT_COLUMN_ETL_DEFAULT_VALUE,TGT_COLUMN_DEFINITION,TGT_NATURAL_KEY_FLAG,TGT_PRIMARY_KEY_FLAG,TRANS_LOOKUP_CONDITION,BUSINESS_RULE,STATUS,USER_DEFINED1,USER_DEFINED2,USER_DEFINED3,USER_DEFINED4,USER_DEFINED5,TGT_COLUMN_NULLABLE_FLAG,USER_DEFINED6,USER_DEFINED7,USER_DEFINED8,USER_DEFINED9,USER_DEFINED10,USER_DEFINED11,USER_DEFINED12,USER_DEFINED13,USER_DEFINED14,USER_DEFINED15,USER_DEFINED16,USER_DEFINED17,USER_DEFINED18,USER_DEFINED19,USER_DEFINED20,USER_DEFINED21,USER_DEFINED22,USER_DEFINED23,USER_DEFINED24,USER_DEFINED25,USER_DEFINED26,USER_DEFINED27,USER_DEFINED28,USER_DEFINED29,USER_DEFINED30,USER_DEFINED31,USER_DEFINED32,USER_DEFINED33,USER_DEFINED34,USER_DEFINED35,USER_DEFINED36,USER_DEFINED37,USER_DEFINED38,USER_DEFINED39,USER_DEFINED40,USER_DEFINED41,USER_DEFINED42,USER_DEFINED43,USER_DEFINED44,USER_DEFINED45,USER_DEFINED46,USER_DEFINED47,USER_DEFINED48,USER_DEFINED49,USER_DEFINED50,MAPPING_SPEC_ROW_COMMENTS,SRC_SDI_FLAG,SRC_SDI_DESCRIPTION,TGT_SDI_FLAG,TGT_SDI_DESCRIPTION,LOOKUP_ON,TGT_LOGICAL_COLUMN_NAME,SRC_LOGICAL_COLUMN_NAME,TGT_COLUMN_COMMENTS,SRC_COLUMN_COMMENTS,ROW_ORDER,CSM_MAPPING,SPECIFICATION_ARTIFACTS,REFERENCE_TABLE,SRC_XPATH,TGT_XPATH,LOOKUP_REFERENCE_COLUMN,LAST_MODIFIED_BY,LAST_MODIFIED_DATETIME,CREATED_BY,CREATED_DATETIME,MAP_SEQ_ID,SRC_TABLE_CLASS,SRC_TABLE_ALIAS,SRC_COLUMN_CLASS,SRC_COLUMN_ALIAS,SRC_BUSINESS_KEY_FLAG,TGT_TABLE_CLASS,TGT_TABLE_ALIAS,TGT_COLUMN_CLASS,TGT_COLUMN_ALIAS,TGT_BUSINESS_KEY_FLAG,SRC_PRIMARY_KEY_FLAG,SRC_TABLE_TYPE,TGT_TABLE_TYPE,SRC_ENTITY_UID,TGT_ENTITY_UID,SRC_ENV_BUS_ENTITY_TYPE,SRC_TABLE_BUS_ENTITY_TYPE,TGT_ENV_BUS_ENTITY_TYPE,TGT_TABLE_BUS_ENTITY_TYPE"
												.split(","));
								excelHandler = new ExcelHandler(saveFilePath, displayColumnHeaderList);

								dataList = excelHandler.getSheetRowDataAsListLegacyMapsForHeaderLess(true, null,
										headerStr);

							}

							uploadResult = mappingHelper.uploadLegacyMapsFromExcel(dataList, projId, subId, loginUser);

							// Write row-level remarks back into the uploaded workbook
							if (!CollectionUtils.isEmpty(uploadResult.getNoOfRecords())||!CollectionUtils.isEmpty(uploadResult.getMessageVos())) {

								File uploadedExcelFile = new SaferFile(saveFilePath);
								FileInputStream inputStream = new FileInputStream(uploadedExcelFile);
								Workbook remarksWorkBook = new XSSFWorkbook(inputStream);
								CellStyle style = remarksWorkBook.createCellStyle();
								Font font = remarksWorkBook.createFont();
								font.setColor(IndexedColors.RED.getIndex());
								style.setFont(font);
								hasErrorFile = true;
								int colsSize = excelHandler.getColumnHeadersSize();
								if (colsSize > 0) {
									Sheet specSheet = remarksWorkBook.getSheetAt(0);
									Cell remarksHeaderCell = specSheet.getRow(0).createCell(colsSize);
									remarksHeaderCell.setCellValue("Remarks");
									remarksHeaderCell.setCellStyle(style);

									if (!CollectionUtils.isEmpty(uploadResult.getNoOfRecords())) {
										String errorMessage = uploadResult.getErrorMessage();
										uploadResult.getNoOfRecords().stream().forEach(val -> {
											if (ApplicationUtil.parseInt(val) > 0) {
												specSheet.getRow(ApplicationUtil.parseInt(val)).createCell(colsSize)
														.setCellValue(errorMessage);
											}
										});
									}

									if (!CollectionUtils.isEmpty(uploadResult.getMessageVos())) {
										uploadResult.getMessageVos().stream().forEach(vo -> {
											String errorMessage = vo.getErrorMessage();
											vo.getNoOfRecords().stream().forEach(val -> {
												if (ApplicationUtil.parseInt(val) > 0) {
													specSheet.getRow(ApplicationUtil.parseInt(val)).createCell(colsSize)
															.setCellValue(
																	"Please check records pertaining to this mapping's specifications. "+errorMessage);
												}
											});
											
										});}

									try (FileOutputStream fos = new FileOutputStream(new SaferFile(saveFilePath))) {
										remarksWorkBook.write(fos);
									}
								}
							}
						}

						if (uploadResult != null && !StringUtils.isEmpty(uploadResult.getErrorMessage())
								&& !CollectionUtils.isEmpty(uploadResult.getNoOfRecords())&&CollectionUtils.isEmpty(uploadResult.getMessageVos())) {
							request.setAttribute("List",
									LanguageUtil.getLangProperty(session,
											"com.ads.mm.stb.alert.erroroccruploadmapspec") + " for Map(s) "
											+ uploadResult.getErrorMessage());
							model.setSuccessOption("errcsv");
							request.setAttribute("option", "errcsv");
							model.setMessage(LanguageUtil.getLangProperty(session,
									"com.ads.mm.stb.alert.erroroccruploadmapspec"));
							if (hasErrorFile) {
								request.setAttribute("errPath",
										saveFilePath.replace(ApplicationUtil.APPLICATION_TEMP_PATH, ""));
							}

							BeanUtils.copyProperties(model, model);
							request.setAttribute("MappingManagerForm", model);
							return "success";
						} else if (uploadResult != null && !CollectionUtils.isEmpty(uploadResult.getMessageVos())) {
							model.setMessage(LanguageUtil.getLangProperty(session,
								"com.ads.mm.stb.alert.errormapspecareuploadsuccwitherrinrow"));
								request.setAttribute("List", model.getMessage());
							model.setSuccessOption("errcsv");
							request.setAttribute("option", "errcsv");
							if (hasErrorFile) {
								request.setAttribute("errPath",
										saveFilePath.replace(ApplicationUtil.APPLICATION_TEMP_PATH, ""));
							}
							BeanUtils.copyProperties(model, model);
							return "success";

						} else if (uploadResult != null && uploadResult.getFlag()) {

							request.setAttribute("List", LanguageUtil.getLangProperty(session,
									"com.ads.mm.stb.alert.mapspecaresuccesuploadwithoutsql"));
							model.setMessage(LanguageUtil.getLangProperty(session,
									"com.ads.mm.stb.alert.mapspecaresuccesuploadwithoutsql"));
							MappingLineageSync.syncLineage(0, null);
							model.setSuccessOption("uploadLegacyMaps");
							request.setAttribute("option", "uploadLegacyMaps");
							BeanUtils.copyProperties(model, model);

							return "success";
						} else {
							request.setAttribute("List",
									LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccruploadmapspec"));
							model.setSuccessOption("exp");
							request.setAttribute("option", "exp");
							model.setMessage(LanguageUtil.getLangProperty(session,
									"com.ads.mm.stb.alert.erroroccruploadmapspec"));
							BeanUtils.copyProperties(model, model);
							return "success";
						}
					}
				} else {
					request.setAttribute("List",
							LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtosavemapspec"));
					model.setSuccessOption("exp");
					request.setAttribute("option", "exp");
					model.setMessage(
							LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtosavemapspec"));
					BeanUtils.copyProperties(model, model);
					return "success";
				}
			} else {
				request.setAttribute("List",
						LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.unabletouploadxlsfile"));
				return "error";
			}
		} catch (Exception e) {
			logger.error("Exception at Upload Legacy Maps Method ", e);
			if (e.getMessage() != null && e.getMessage().startsWith("Excel: ")) {
				request.setAttribute("List", e.getMessage());
			} else {
				request.setAttribute("List", LanguageUtil.getLangProperty(session,
						"com.ads.mm.stb.alert.mapspecfileformatnotmatchtemp"));
			}
			model.setSuccessOption("exp");
			request.setAttribute("option", "exp");
			model.setMessage(LanguageUtil.getLangProperty(session,
					"com.ads.mm.stb.alert.mapspecfileformatnotmatchtemp"));
			BeanUtils.copyProperties(model, model);
			return "success";
		} finally {
			request.setAttribute("MappingManagerForm", model);
		}

	}

	public String isMapSpecificationDataExisting() throws Exception {
		MappingHelper mappingHelper = new MappingHelper();
		String mapId = request.getParameter("mapId");
		request.setAttribute("responseText", mappingHelper.isMapSpecificationDataExisting(mapId));
		return "responsepage";
	}





	/**
	 * Uploads a mapping specification from an Excel workbook: reads each sheet,
	 * saves the rows, writes remarks back into the workbook, and sets the response.
	 */
	@SuppressWarnings("unchecked")
	public String uploadCsv() throws Exception { // Excel Upload
		String deleteandreload = "";

		// Requires an existing session holding userDetails; no new session is created here.
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String loginUser = userDetails.getUserId();
		String changeLog = null;
		String importedFileName = (String) request.getParameter("importedFileName");
		deleteandreload = (String) request.getParameter("deleteandreload");
		String versionandreload = (String) request.getParameter("versionandreload");

		String projId = (String) model.getProjectId();
		String mapId = model.getMapId();
		String subjectId = model.getSubjectId();
		MappingHelper mappingHelper = new MappingHelper();
		String aEnableHeader = model.getEnableHeaderSelection();
		String aSkipHeader = model.getSkipHeaderSelection();
		// Defaults to an empty string so the header string passed to ExcelHandler is never null.
		String headerStr = (String) request.getParameter("hdrStr");
		if (headerStr == null) {
			headerStr = "";
		}
		List<String> displayColumnHeaderList = null;
		List<String> displayColumnHeaderListForSQLSheet = null;
		List<String> _displayColumnHeaderListForTargetUpdateStrategy = null;
		List<String> _testingNotes = null;
		List<String> _mapSpecOverview = null;
		List<String> _mapAssignments = null;
		List<String> _levelOfEffort = null;
		List<String> _userDefinedNotes = null;
		List<String> _extendedProperties = null;
		RequestStatus mapExtendedPropsReqStatus = null;
		Map<String, String> _remarksMap = new HashMap<String, String>();
		List<String> _excelEmptySheetValidationList = new ArrayList<>();

		/* Create directory to upload xls file */
		String saveFilePath = (String) session.getAttribute("completePath");
		File dir = new SaferFile(saveFilePath);
		// Both failure paths below return "success" with option "exp", so the page shows the
		// message rather than an error view.
		if (!dir.exists()) { // check if temp upload file
			// exists else create one
			try {
				if (!dir.mkdirs()) { // temp dir not created - throw error to user
					request.setAttribute("List", LanguageUtil.getLangProperty(session,
							"com.ads.mm.stb.alert.uploadfailedunabletocreatedocrepfolder")
							+ ApplicationUtil.APPLICATION_TEMP_PATH
							+ LanguageUtil.getLangProperty(session,
									"com.ads.mm.stb.alert.uploadfailedplschangesettingdintomcat")
							+ request.getContextPath()
							+ LanguageUtil.getLangProperty(session,
									"com.ads.mm.stb.alert.uploadfailedwebinficcdocumentsproprtfilerestarttomcatorapp"));
					request.setAttribute("option", "exp");
					model.setSuccessOption("exp");
					model.setMessage(LanguageUtil.getLangProperty(session,
							"com.ads.mm.stb.alert.uploadfailedunabletocreatedocrepfolder")
							+ ApplicationUtil.APPLICATION_TEMP_PATH
							+ LanguageUtil.getLangProperty(session,
									"com.ads.mm.stb.alert.uploadfailedplschangesettingdintomcat")
							+ request.getContextPath()
							+ LanguageUtil.getLangProperty(session,
									"com.ads.mm.stb.alert.uploadfailedwebinficcdocumentsproprtfilerestarttomcatorapp"));
					BeanUtils.copyProperties(model, model);
					return "success";
				}
			} catch (Exception e) {
				request.setAttribute("List",
						LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.uploadfailed") + e.getMessage()
								+ LanguageUtil.getLangProperty(session,
										"com.ads.mm.stb.alert.uploadfailedplschangesettingdintomcat")
								+ request.getContextPath()
								+ LanguageUtil.getLangProperty(session,
										"com.ads.mm.stb.alert.uploadfailedwebinficcdocumentsproprtfilerestarttomcatorapp"));
				request.setAttribute("option", "exp");
				model.setSuccessOption("exp");
				model.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.uploadfailed")
						+ e.getMessage()
						+ LanguageUtil.getLangProperty(session,
								"com.ads.mm.stb.alert.uploadfailedplschangesettingdintomcat")
						+ request.getContextPath()
						+ LanguageUtil.getLangProperty(session,
								"com.ads.mm.stb.alert.uploadfailedwebinficcdocumentsproprtfilerestarttomcatorapp"));
				
				BeanUtils.copyProperties(model, model);
				return "success";
			}
		}
		try {
			// Without an explicit name, the last element of the session path is used.
			if (importedFileName == null) {
				importedFileName = dir.getName();
				model.setSaveFilePath(saveFilePath);
			}
			boolean isSpecExisting = false;
			ArrayList<Hashtable<String, String>> dataList = null;

			if (!isSpecExisting) {
				/* read the excel file to get headings */
				if (saveFilePath != null && !"".equals(saveFilePath)) {
					// Header-selection mode: nothing is read or saved here. The request attributes
					// carry the upload context to the preview page. Boolean.parseBoolean treats
					// null as false.
					if (Boolean.parseBoolean(aEnableHeader)) {
						request.setAttribute("projId", projId);
						request.setAttribute("mapId", mapId);
						request.setAttribute("subjectId", subjectId);
						request.setAttribute("bEnableHeader", aEnableHeader);
						request.setAttribute("bSkipHeader", aSkipHeader);
						request.setAttribute("loginuser", loginUser);
						request.setAttribute("importFilePath", importedFileName);
						request.setAttribute("deleteandreload", deleteandreload);
						request.setAttribute("versionandreload", versionandreload);
						model.setLoginUser(loginUser);
						model.setImportedFileName(importedFileName);
						model.setSuccessOption("mappingPreview");
						request.setAttribute("option", "mappingPreview");
						return "success";
					} else {
						// Header names the main specification sheet is read against;
						// getColumnHeadersSize later decides where the Remarks column goes, so the
						// count and order here affect the write-back.
						displayColumnHeaderList = Arrays
								.asList("EXTENDED_BUS_RULE_TRANSFORMATION,SRC_SYSTEM_NAME,SRC_SYSTEM_ENVIRONMENT_NAME,SRC_TABLE_NAME,SRC_COLUMN_NAME,SRC_COLUMN_DATA_TYPE,SRC_COLUMN_LENGTH,SRC_COLUMN_PRECISION,SRC_COLUMN_SCALE,SRC_COLUMN_DB_DEFAULT_VALUE,SRC_COLUMN_DEFINITION,SRC_COLUMN_IDENTITY_FLAG,SRC_COLUMN_NULLABLE_FLAG,SRC_PERCENT_NULL_VALUE,SRC_NATURAL_KEY_FLAG,SRC_PRIMARY_KEY_FLAG,SRC_MIN_VALUE,SRC_MAX_VALUE,TGT_SYSTEM_NAME,TGT_SYSTEM_ENVIRONMENT_NAME,TGT_TABLE_NAME,TGT_COLUMN_NAME,TGT_COLUMN_DATA_TYPE,TGT_COLUMN_LENGTH,TGT_COLUMN_PRECISION,TGT_COLUMN_SCALE,TGT_COLUMN_ETL_DEFAULT_VALUE,TGT_COLUMN_DEFINITION,TGT_NATURAL_KEY_FLAG,TGT_PRIMARY_KEY_FLAG,TRANS_LOOKUP_CONDITION,BUSINESS_RULE,STATUS,USER_DEFINED1,USER_DEFINED2,USER_DEFINED3,USER_DEFINED4,USER_DEFINED5,TGT_COLUMN_NULLABLE_FLAG,USER_DEFINED6,USER_DEFINED7,USER_DEFINED8,USER_DEFINED9,USER_DEFINED10,USER_DEFINED11,USER_DEFINED12,USER_DEFINED13,USER_DEFINED14,USER_DEFINED15,USER_DEFINED16,USER_DEFINED17,USER_DEFINED18,USER_DEFINED19,USER_DEFINED20,USER_DEFINED21,USER_DEFINED22,USER_DEFINED23,USER_DEFINED24,USER_DEFINED25,USER_DEFINED26,USER_DEFINED27,USER_DEFINED28,USER_DEFINED29,USER_DEFINED30,USER_DEFINED31,USER_DEFINED32,USER_DEFINED33,USER_DEFINED34,USER_DEFINED35,USER_DEFINED36,USER_DEFINED37,USER_DEFINED38,USER_DEFINED39,USER_DEFINED40,USER_DEFINED41,USER_DEFINED42,USER_DEFINED43,USER_DEFINED44,USER_DEFINED45,USER_DEFINED46,USER_DEFINED47,USER_DEFINED48,USER_DEFINED49,USER_DEFINED50,MAPPING_SPEC_ROW_COMMENTS,SRC_SDI_FLAG,SRC_SDI_DESCRIPTION,TGT_SDI_FLAG,TGT_SDI_DESCRIPTION,LOOKUP_ON,TGT_LOGICAL_COLUMN_NAME,SRC_LOGICAL_COLUMN_NAME,TGT_COLUMN_COMMENTS,SRC_COLUMN_COMMENTS,ROW_ORDER,CSM_MAPPING,SPECIFICATION_ARTIFACTS,REFERENCE_TABLE,SRC_XPATH,TGT_XPATH,LOOKUP_REFERENCE_COLUMN,LAST_MODIFIED_BY,LAST_MODIFIED_DATETIME,CREATED_BY,CREATED_DATETIME,MAP_SEQ_ID,SRC_TABLE_CLASS,SRC_TABLE_ALIAS,SRC_COLUMN_CLASS,SRC_COLUMN_ALIAS,SRC_BUSINESS_KEY_FLAG,TGT_TABLE_CLASS,TGT_TABLE_ALIAS,TGT_COLUMN_CLASS,TGT_COLUMN_ALIAS,TGT_BUSINESS_KEY_FLAG,SRC_TABLE_TYPE,TGT_TABLE_TYPE,SRC_ENTITY_UID,TGT_ENTITY_UID,SRC_ENV_BUS_ENTITY_TYPE,SRC_TABLE_BUS_ENTITY_TYPE,TGT_ENV_BUS_ENTITY_TYPE,TGT_TABLE_BUS_ENTITY_TYPE"
										.split(","));

						ExcelHandler excelHandler = new ExcelHandler(saveFilePath, displayColumnHeaderList);
						dataList = excelHandler.getSheetRawDataAsListForEnableHdr(true, null, headerStr);
						displayColumnHeaderListForSQLSheet = Arrays.asList("SQL_QUERY,SQL_DESCRIPTIION".split(","));
						_mapSpecOverview = Arrays.asList(
								"SPECIFICATION_NAME,MAP_SPECIFICATION_VERSION,VERSION_LABEL,STATE NAME,SUB STATE NAME,JOB_NAME_XREF,MAPPING_DESCRIPTION,CREATED_BY,CREATED_DATE_TIME,MODIFIED_BY,MODIFIED_DATE_TIME"
										.split(","));  
						Hashtable<String, String> mapSpecOverViewAsTable = excelHandler
								.getMapSpecOverviewSheetRowDataAsHashtable(_mapSpecOverview);   
						// aEnableHeader is always false in this branch, so only versionandreload
						// decides. Versioning runs before any tab is saved, and every later write
						// uses the mapId it returns rather than the one from the form.
						if (!Boolean.parseBoolean(aEnableHeader) && versionandreload != null
								&& versionandreload.equals("yes")) {
							model = mappingHelper.populateNewVersionData(model, projId, model.getSubjectId(), mapId);
							changeLog = "Upload Excel For " + model.getMapName() + " By " + loginUser;
							model.setChangeDesc(changeLog);
							mapId = mappingHelper.doVersioning(model, userDetails);
							if (!ApplicationUtil.isNullOrEmpty(mapId)) {
								try {
									// A lineage sync failure is only logged, so versioning still
									// counts and the upload continues.
									MappingLineageSync.syncLineage(0, null);
								} catch (Exception exception) {
									logger.error("Exception at uploadCsv Method ", exception);
								}
							}
						}
						
						
						
						// Each optional tab follows one pattern: a non-empty sheet is saved and
						// any problem is added to _remarksMap under the tab name; an empty sheet
						// goes into _excelEmptySheetValidationList, which later names the tabs
						// "not updated".
						if (!mapSpecOverViewAsTable.isEmpty()) {
						
							_remarksMap = mappingHelper.updateExcelUploadMapSpecOverViewTab(projId, mapId, subjectId,
									loginUser, mapSpecOverViewAsTable, _remarksMap, "Map Spec Overview");
						} else {
							_excelEmptySheetValidationList.add("Map Spec Overview");
						}
						_displayColumnHeaderListForTargetUpdateStrategy = Arrays.asList(
								"TARGET_UPDATE_STRATEGY,TARGET_UPDATE_STRATEGY_DESCRIPTION".split(","));
						Hashtable<String, String> targetUpdateStrategyDataAsTable = excelHandler
								.getTargetUpdateSheetRowDataAsHashtable(_displayColumnHeaderListForTargetUpdateStrategy);
						if (!targetUpdateStrategyDataAsTable.isEmpty()) {
							_remarksMap = mappingHelper.updateExcelUploadTargetUpdateSTrategyTab(projId, mapId,
									subjectId, loginUser, targetUpdateStrategyDataAsTable, _remarksMap,
									"Target Update Strategy");
						} else {
							_excelEmptySheetValidationList.add("Target Update Strategy");
						}
						_testingNotes = Arrays.asList("TESTING_DISPOSITION,TESTING_NOTES".split(","));
						Hashtable<String, String> testingNotesAsTable = excelHandler
								.getTestingNotesSheetRowDataAsHashtable(_testingNotes);
						if (!testingNotesAsTable.isEmpty()) {
							_remarksMap = mappingHelper.updateExcelUploadTestNotesTab(projId, mapId, subjectId,
									loginUser, testingNotesAsTable, _remarksMap, "Testing Notes");
						} else {
							_excelEmptySheetValidationList.add("Testing Notes");
						}
						_mapAssignments = Arrays.asList("ASSIGNED TO,STATUS".split(","));
						Map<String, Map<String, List>> mappingAssignmentsAsTable = excelHandler
								.getAssignmentsSheetRowDataAsHashtable(_mapAssignments);
						// An empty Assignments sheet is not listed as not updated, unlike the
						// other tabs.
						if (!mappingAssignmentsAsTable.isEmpty()) {
							_remarksMap = mappingHelper.updateExcelUploadAssignmentsTab(projId, mapId, subjectId,
									loginUser, mappingAssignmentsAsTable, _remarksMap, "Assignments");
						}
						_levelOfEffort = Arrays.asList("PLANNED_LEVEL_OF_EFFORT,ACTUAL_LEVEL_OF_EFFORT".split(","));
						Hashtable<String, String> levelOfEffortAsTable = excelHandler
								.getLevelOfEffortSheetRowDataAsHashtable(_levelOfEffort);
						if (!levelOfEffortAsTable.isEmpty()) {
							_remarksMap = mappingHelper.updateExcelLevelofEffortTab(projId, mapId, subjectId, loginUser,
									levelOfEffortAsTable, _remarksMap, "Level of Effort");
						} else {
							// This list label differs in case from the "Level of Effort" remarks
							// key; the keys in _remarksMap double as sheet names for getSheet, so
							// they must match the workbook exactly.
							_excelEmptySheetValidationList.add("Level of effort");
						}
						_userDefinedNotes = Arrays.asList(
								"USER_DEFINED_NOTES1,USER_DEFINED_NOTES2,USER_DEFINED_NOTES3,USER_DEFINED_NOTES4,USER_DEFINED_NOTES5"
										.split(","));
						Hashtable<String, String> userDefinedNotesAsTable = excelHandler
								.getUserdefinedSheetsRowDataAsHashtable(_userDefinedNotes);
						if (!userDefinedNotesAsTable.isEmpty()) {
							_remarksMap = mappingHelper.updateExcelUploadMappingUserdefinedTabs(projId, mapId, subjectId,
									loginUser, userDefinedNotesAsTable, _remarksMap, "User Defined Sheets");
						} else {
							_excelEmptySheetValidationList.add("Userdefined tabs");
						}
						_extendedProperties = Arrays.asList("KEY,VALUE".split(","));
						JSONArray extendedPropsAsTable = excelHandler.getExtendedPropertiesSheetDataAsList(
								_extendedProperties, "Extended Properties");
						if (extendedPropsAsTable.length() > 0) {
							KeyValue keyValue = new KeyValue();
							keyValue.setObjectId(mapId);
							KeyValueHelper kvh = new KeyValueHelper(userDetails);
							keyValue.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
							// Existing key values for this mapping are removed only in
							// delete-and-reload mode; otherwise uploaded values are added to what
							// is stored.
							if ("yes".equals(deleteandreload)) {
								KeyValueDao kvd = new KeyValueDao();
								List<Integer> objectIds = new ArrayList();
								// A non-numeric mapId throws NumberFormatException here; the outer
								// catch then reports it as a file-format mismatch.
								objectIds.add(Integer.parseInt(mapId));
								kvd.deleteKeyValues(objectIds, AMMObjectTypes.MM_MAPPING_ID, null, false);
							}
							List<KeyValue> addKeyValues = kvh.uploadKeyValuesJsontoVo(extendedPropsAsTable.toString(),
									mapId, AMMObjectTypes.MM_MAPPING_ID);
							// Kept outside this block because the Extended Properties write-back
							// reads its user object as the list of invalid key values. It is only
							// set when this sheet has rows, and the remark that triggers that read
							// is only added here.
							mapExtendedPropsReqStatus = kvh.uploadKeyValues(keyValue, addKeyValues);
							if (!mapExtendedPropsReqStatus.isRequestSuccess()) {
								_remarksMap.put("Extended Properties", "Extended Properties are not uploaded");
							}
						} else {
							_excelEmptySheetValidationList.add("Extended Properties");
						}
						// Graphical Properties uses the same KEY,VALUE layout, but existing values
						// are not deleted first and an empty sheet is not reported. Its failure
						// remark has no write-back block below.
						_extendedProperties = Arrays.asList("KEY,VALUE".split(","));
						extendedPropsAsTable = excelHandler.getExtendedPropertiesSheetDataAsList(_extendedProperties,
								"Graphical Properties");
						if (extendedPropsAsTable.length() > 0) {
							KeyValue keyValue = new KeyValue();
							keyValue.setObjectId(mapId);
							KeyValueHelper kvh = new KeyValueHelper(userDetails);
							keyValue.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
							List<KeyValue> addKeyValues = kvh.uploadKeyValuesJsontoVo(extendedPropsAsTable.toString(),
									mapId, AMMObjectTypes.MM_MAPPING_ID);
							RequestStatus requestStatus = kvh.uploadKeyValues(keyValue, addKeyValues);
							if (!requestStatus.isRequestSuccess()) {
								_remarksMap.put("Graphical Properties", "Extended Properties are not uploaded");
							}
						}

						Hashtable<String, String> sqlExtractDataAsMap = excelHandler
								.getSourceSqlSheetRowDataAsHashtable(displayColumnHeaderListForSQLSheet);
						// Existing specification rows are deleted only after every other tab has
						// been processed, and just before the insert. An exception in an earlier
						// step leaves the old rows in place.
						if ("yes".equals(deleteandreload)) {
							mappingHelper.deleteMapSpecifications(mapId);
						}

						MessageVo uploadResult = mappingHelper.insertMappingSpecificationFromList(dataList, projId,
								mapId, loginUser, sqlExtractDataAsMap);

						// A false flag from the insert is reported to the user as the Source
						// Extract Sql query tab not being updated.
						if (uploadResult.getFlag() == false) {
							_excelEmptySheetValidationList.add("Source Extract Sql query");
						}
						boolean hasRemarks = false;

						// write remarks back into the uploaded workbook so the user can download it
						if (!_remarksMap.isEmpty() || !CollectionUtils.isEmpty(uploadResult.getNoOfRecords())) {
							File uploadedExcelFile = new SaferFile(saveFilePath);
							FileInputStream inputStream = new FileInputStream(uploadedExcelFile);
							Workbook remarksWorkBook = new XSSFWorkbook(inputStream);
							CellStyle style = remarksWorkBook.createCellStyle();
							Font font = remarksWorkBook.createFont();
							font.setColor(IndexedColors.RED.getIndex());
							style.setFont(font);
							hasRemarks = true;
							if (!CollectionUtils.isEmpty(uploadResult.getNoOfRecords())) {
								// Remarks go in the first column after the expected headers. For
								// example, 10 headers occupy columns 0–9, so remarks land in
								// column 10.
								int colsSize = excelHandler.getColumnHeadersSize();
								if (colsSize > 0) {
									Sheet specSheet = remarksWorkBook.getSheetAt(0);
									Cell remarksHeaderCell = specSheet.getRow(0).createCell(colsSize);
									remarksHeaderCell.setCellValue("Remarks");
									remarksHeaderCell.setCellStyle(style);
									uploadResult.getNoOfRecords().stream().forEach(val -> {
										// Entries are row indexes in the first sheet. Values of 0
										// or less are skipped, so the header row is never
										// overwritten. Every flagged row gets the same error
										// message.
										if (ApplicationUtil.parseInt(val) > 0) {
											specSheet.getRow(ApplicationUtil.parseInt(val)).createCell(colsSize)
													.setCellValue(uploadResult.getErrorMessage());
										}
									});
								}
								_excelEmptySheetValidationList.add("Mapping Specifications");
							}
							if (_remarksMap.containsKey("Map Spec Overview")) {
								Sheet remarksMapSpecSheet = remarksWorkBook.getSheet("Map Spec Overview");
								Row remarkaHeaderRow = remarksMapSpecSheet.getRow(0);
								// The overview sheet has 11 headers (columns 0–10), so column 11
								// is the next free one. Row 1 is its single data row.
								Cell remarksHeaderCell = remarkaHeaderRow.createCell(11);
								remarksHeaderCell.setCellValue("Remarks");
								remarksHeaderCell.setCellStyle(style);

								Row remarkCellValRow = remarksMapSpecSheet.getRow(1);
								Cell remarkCellValue = remarkCellValRow.createCell(11);
								remarkCellValue.setCellValue(_remarksMap.get("Map Spec Overview"));
								_excelEmptySheetValidationList.add("Map Spec Overview");
							}

							if (_remarksMap.containsKey("Level of Effort")) {
								Sheet remarksMapSpecSheet = remarksWorkBook.getSheet("Level of Effort");
								Row remarkaHeaderRow = remarksMapSpecSheet.getRow(0);
								Cell remarksHeaderCell = remarkaHeaderRow.createCell(4);
								remarksHeaderCell.setCellValue("Remarks");
								remarksHeaderCell.setCellStyle(style);

								Row remarkCellValRow = remarksMapSpecSheet.getRow(1);
								Cell remarkCellValue = remarkCellValRow.createCell(4);
								// The cell gets this fixed text, not the remark stored for the
								// tab.
								remarkCellValue.setCellValue(
										"PLANNED_LEVEL_OF_EFFORT and ACTUAL_LEVEL_OF_EFFORT values should be numbers");
								_excelEmptySheetValidationList.add("Level of effort");
							}
							if (_remarksMap.containsKey("Assignments")) {
								Sheet remarksMapSpecSheet = remarksWorkBook.getSheet("Assignments");
								Row remarkaHeaderRow = remarksMapSpecSheet.getRow(0);
								Row remarkCellValRow = null;
								Cell remarksHeaderCell = remarkaHeaderRow.createCell(3);
								remarksHeaderCell.setCellValue("Remarks");
								remarksHeaderCell.setCellStyle(style);

								remarkCellValRow = remarksMapSpecSheet.getRow(1);
								// The Assignments sheet may hold only a header, so row 1 is
								// created when it is absent.
								if (remarkCellValRow == null) {
									remarkCellValRow = remarksMapSpecSheet.createRow(1);
								}
								Cell remarkCellValue = remarkCellValRow.createCell(3);
								remarkCellValue.setCellValue(_remarksMap.get("Assignments"));
								_excelEmptySheetValidationList.add("Assignments");
							}
							if (_remarksMap.containsKey("Target Update Strategy")) {
								Sheet remarksMapSpecSheet = remarksWorkBook.getSheet("Target Update Strategy");
								Row remarkaHeaderRow = remarksMapSpecSheet.getRow(0);
								// This sheet has two header columns, so column 2 is the first free
								// one; Testing Notes below uses the same layout.
								Cell remarksHeaderCell = remarkaHeaderRow.createCell(2);
								remarksHeaderCell.setCellValue("Remarks");
								remarksHeaderCell.setCellStyle(style);

								Row remarkCellValRow = remarksMapSpecSheet.getRow(1);
								Cell remarkCellValue = remarkCellValRow.createCell(2);
								remarkCellValue.setCellValue(_remarksMap.get("Target Update Strategy"));
								_excelEmptySheetValidationList.add("Target Update Strategy");
							}
							if (_remarksMap.containsKey("Testing Notes")) {
								Sheet remarksMapSpecSheet = remarksWorkBook.getSheet("Testing Notes");
								Row remarkaHeaderRow = remarksMapSpecSheet.getRow(0);
								Cell remarksHeaderCell = remarkaHeaderRow.createCell(2);
								remarksHeaderCell.setCellValue("Remarks");
								remarksHeaderCell.setCellStyle(style);

								Row remarkCellValRow = remarksMapSpecSheet.getRow(1);
								Cell remarkCellValue = remarkCellValRow.createCell(2);
								remarkCellValue.setCellValue(_remarksMap.get("Testing Notes"));
								_excelEmptySheetValidationList.add("Testing Notes");
							}

							if (_remarksMap.containsKey("Extended Properties")) {
								Sheet remarksMapSpecSheet = remarksWorkBook.getSheet("Extended Properties");
								Row remarkaHeaderRow = remarksMapSpecSheet.getRow(0);
								Cell remarksHeaderCell = remarkaHeaderRow.createCell(4);
								remarksHeaderCell.setCellValue("Remarks");
								remarksHeaderCell.setCellStyle(style);

								List<KeyValue> invalidKeyValues = (List<KeyValue>) mapExtendedPropsReqStatus
										.getUserObject();
								// Remarks here are per row, taken from the invalid key values
								// returned by the Extended Properties upload.
								excelHandler.fillExtendedPropertesRemarks(remarksMapSpecSheet, invalidKeyValues);
								_excelEmptySheetValidationList.add("Extended Properties");
							}
							// The uploaded file is overwritten in place. errPath later points the
							// user to this same file, relative to the temp path.
							FileOutputStream fos = new FileOutputStream(new SaferFile(saveFilePath));
							remarksWorkBook.write(fos);
						}
						changeLog = "Mapping Specs uploaded from Excel";
						mappingHelper.setMapChangeLog(changeLog, mapId, loginUser);
						// Checked before the status branches. The change log has already been
						// written and any remarks saved, but the user sees only the max-length
						// message.
						if (uploadResult.isMaxLengthReachedFlag()) {
							request.setAttribute("List", uploadResult.getErrorMessage());
							model.setSuccessOption("exp");
							request.setAttribute("option", "exp");
							model.setMessage(uploadResult.getErrorMessage());
							BeanUtils.copyProperties(model, model);
							return "success";
						}

						// Outcomes: flag true with no failed rows gives option "csv"; flag true
						// with failed rows gives "errcsv"; flag false with failed rows gives
						// "exp"; flag false with no failed rows falls through to the generic error
						// below.
						if (uploadResult.getFlag() && uploadResult.getNoOfRecords().size() <= 0) {
							if (_excelEmptySheetValidationList.isEmpty()) {
								request.setAttribute("List",
										"Your mapping specifications  and Additional Mapping information uploaded successfully");
								model.setMessage(
										"Your mapping specifications  and Additional Mapping information uploaded successfully");
							} else {
								// Example: with ["Testing Notes", "Assignments"] the result is
								// "...in the Testing Notes,Assignments  tab(s) not updated." The
								// trailing comma becomes a space before " tab(s)".
								String allTabsStatus = "The Mapping Specifications are successfully updated. However, the information in the ";
								for (String status : _excelEmptySheetValidationList) {
									allTabsStatus += status + ",";
								}
								if (allTabsStatus.endsWith(",")) {
									allTabsStatus = allTabsStatus.substring(0, allTabsStatus.length() - 1) + " ";
								}
								allTabsStatus += " tab(s) not updated.";
								request.setAttribute("List", allTabsStatus);
								model.setMessage(LanguageUtil.getLangProperty(session,
										"com.ads.mm.stb.alert.mapspecaresuccesuploadwithsrcextractsql"));
								// A download link is offered only when the workbook was actually
								// rewritten above.
								if (hasRemarks) {
									request.setAttribute("errPath",
											saveFilePath.replace(ApplicationUtil.APPLICATION_TEMP_PATH, ""));
								}
							}

							MappingLineageSync.syncLineage(0, null);
							model.setSuccessOption("csv");
							request.setAttribute("option", "csv");
							BeanUtils.copyProperties(model, model);
							return "success";
						} else if (uploadResult.getFlag() && uploadResult.getNoOfRecords().size() > 0) {
							if (!_excelEmptySheetValidationList.isEmpty()) {
								model.setMessage(LanguageUtil.getLangProperty(session,
										"com.ads.mm.stb.alert.mapspecareuploadsuccwitherrinrow"));
								request.setAttribute("List", model.getMessage());
							} else {
								model.setMessage(LanguageUtil.getLangProperty(session,
										"com.ads.mm.stb.alert.mapspecareuploadsuccwitherrinrowwithsrcextractsql"));
								request.setAttribute("List", model.getMessage());
							}

							MappingLineageSync.syncLineage(0, null);
							// Failed rows always mean the workbook was rewritten, so errPath is
							// set without checking hasRemarks.
							request.setAttribute("errPath",
									saveFilePath.replace(ApplicationUtil.APPLICATION_TEMP_PATH, ""));
							request.setAttribute("option", "errcsv");

							BeanUtils.copyProperties(model, model);
							return "success";
						} else if (!uploadResult.getFlag() && uploadResult.getNoOfRecords().size() > 0) {
							model.setMessage(LanguageUtil.getLangProperty(session,
									"com.ads.mm.stb.alert.errormapspecareuploadsuccwitherrinrow"));
							request.setAttribute("List", model.getMessage());
							model.setSuccessOption("exp");
							request.setAttribute("option", "exp");

							request.setAttribute("errPath",
									saveFilePath.replace(ApplicationUtil.APPLICATION_TEMP_PATH, ""));
							BeanUtils.copyProperties(model, model);
							return "success";
						}
						request.setAttribute("List",
								LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccruploadmapspec"));
						request.setAttribute("errPath", saveFilePath.replace(ApplicationUtil.APPLICATION_TEMP_PATH, ""));
						model.setSuccessOption("exp");
						request.setAttribute("option", "exp");
						model.setMessage(
								LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccruploadmapspec"));
						BeanUtils.copyProperties(model, model);
						return "success";
					}
				} else {
					request.setAttribute("List", LanguageUtil.getLangProperty(session,
							"com.ads.mm.stb.alert.erroroccurtosavemapspec"));
					model.setSuccessOption("exp");
					request.setAttribute("option", "exp");
					model.setMessage(
							LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtosavemapspec"));
					BeanUtils.copyProperties(model, model);
					return "success";
				}
			} else {
				request.setAttribute("List",
						LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.unabletouploadxlsfile"));
				return "error";
			}
		} catch (Exception e) {

			logger.error("Exception at uploadCsv Method ", e);
			// Messages starting with "Excel: " are shown to the user as they are. The model
			// message is always the generic format-mismatch text.
			if (e.getMessage() != null && e.getMessage().startsWith("Excel: ")) {

				request.setAttribute("List", e.getMessage());
			} else {
				request.setAttribute("List", LanguageUtil.getLangProperty(session,
						"com.ads.mm.stb.alert.mapspecfileformatnotmatchtemp"));
			}

			model.setSuccessOption("exp");
			request.setAttribute("option", "exp");
			model.setMessage(LanguageUtil.getLangProperty(session,
					"com.ads.mm.stb.alert.mapspecfileformatnotmatchtemp"));
			BeanUtils.copyProperties(model, model);
			return "success";
		} finally {
			request.setAttribute("MappingManagerForm", model);
		}
	}
	
	public String previewMappingGrid()throws Exception
	{
		String projId = request.getParameter("projId");
		String mapId = request.getParameter("mapId");
		String subId = request.getParameter("subId");	
		String aEnableHeader = request.getParameter("aEnableHeader");
		String aSkipHeader = request.getParameter("aSkipHeader");
		String isLegacyMaps = request.getParameter("isLegacyMaps");
		String importedFileName = request.getParameter("importFileName");
		HttpSession session = request.getSession(false);
		String userId = ((UserDetails)session.getAttribute("userDetails")).getUserId();
		String deleteandreload = request.getParameter("deleteandreload");
		String versionandreload = request.getParameter("versionandreload");

		String mapName = "";
		 String saveFilePath=null;
		if(isLegacyMaps.equalsIgnoreCase("true"))
		{
			ApplicationUtil.getProjectName(projId);
			 saveFilePath=(String) session.getAttribute("completePath");
		}
		else
		{
			MappingHelper mappingHelper = new MappingHelper();		
			mapName = mappingHelper.getmapName(mapId, projId);
			saveFilePath=(String) session.getAttribute("completePath");
		}
		model.setMapName(mapName);
		model.setProjectId(projId);
		model.setSubjectId(subId);
		model.setMapId(mapId);
		model.setImportedFileName(importedFileName);
		model.setEnableHeaderSelection(aEnableHeader);
		model.setSkipHeaderSelection(aSkipHeader);
		model.setLoginUser(userId);
		BeanUtils.copyProperties(model, model);
		try
		{ 
			
			List<ArrayList<String>> metaDataList = new ExcelHandler(saveFilePath).getSheetRawDataAsAListForMapGrid(isLegacyMaps);	
			 request.setAttribute("mapGridAttribs",metaDataList);
			 request.setAttribute("importedFileName", importedFileName);
			 request.setAttribute("mapName", mapName);
			 request.setAttribute("loginUser", userId);
			 request.setAttribute("mapId", mapId);
			 request.setAttribute("projId", projId);
			 request.setAttribute("subjectId", subId);
			 request.setAttribute("aEnableHeader", aEnableHeader);
			 request.setAttribute("aSkipHeader", aSkipHeader);
			 request.setAttribute("isLegacyMaps", isLegacyMaps);
			 request.setAttribute("deleteandreload", deleteandreload);
			 request.setAttribute("versionandreload", versionandreload);
			 request.setAttribute("MappingManagerForm", model);
				return "mappingpreview";
		}
		catch(Exception ex)
		{
			 logger.error("Exception at previewMappingGrid Method ",ex);
			return "mappingpreview";
		}
	}
	
	public String uploadXml()throws Exception
	{
		HttpSession session = request.getSession(false);
		String projectId=model.getProjectId();
		String mailComments = model.getEmailComments();
		String subId=  model.getSubjectId();
		session.setAttribute("mailComments", mailComments);
		String addFlag=request.getParameter("addFlag");
		String deleteMap=request.getParameter("deleteMap");
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String loginUser = userDetails.getUserId();

		String importFileType="";
		File fileupload=null;
		FileOutputStream outputStream=null;
		String fileName = "";
		String saveFilePath="";
		
		
		MappingHelper mappingHelper = new MappingHelper();
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		try
		{
			importFileType = model.getImportedType();
			 saveFilePath=(String) session.getAttribute("completePath");
		}catch(Exception e)
		{
		 logger.error("Exception at uploadXml Method ",e);
		}
		// Persist the chosen import type as the user's default preference
		databaseUtilDAO.insertORUpdateUserPreference(((UserDetails)session.getAttribute("userDetails")).getUserId(),"DEFAULT_UPLOAD_XML_TYPE",importFileType);
		
		// Remove the DTD line
		FileHandler fileHandler = new FileHandler();
		fileHandler.removeLineFromFile(saveFilePath, "<!DOCTYPE POWERMART SYSTEM ");
		
		if(saveFilePath !=null && !"".equals(saveFilePath))
		{
			String mapId="";
			String changeLog = "";
			MappingDocument.Mapping xmlMapping = null;
			JAXBUnMarshaller jaxbUnmarshaller= null;
			InformaticaJAXB jaxbInformatica =null;
			try
			{ 	
				session.setAttribute("saveFilePath", saveFilePath);
				if (importFileType.equals("DataStage") || importFileType.equals("Informatica")) {
					Source source = new DOMSource(parseXmlFileImport(saveFilePath, ApplicationUtil.APP_PATH, importFileType));
					File convertedFile = new File(ApplicationUtil.APP_PATH + "XMLImportFile.xml");

					Result result = new StreamResult(convertedFile.toURI().getPath());

					Transformer xformer = TransformerFactory.newInstance().newTransformer();
					xformer.transform(source, result);
				}
				
				if (importFileType.equals("DataStage")) {
					jaxbUnmarshaller = new JAXBUnMarshaller();
					MappingHelper mapHelper = new MappingHelper();
					MappingSpecificationListVo mapList = jaxbUnmarshaller.unMarshaller(ApplicationUtil.APP_PATH+ "XMLImportFile.xml");
					mapId= mapHelper.insertMappingSpecificationListVo(mapList, projectId, subId,addFlag,deleteMap,loginUser);
					changeLog = "Mapping Specs uploaded from Datastage XML";
					mapHelper.setMapChangeLog(changeLog, mapId, loginUser);
				}
				else if (importFileType.equals("Informatica")){
					jaxbInformatica = new InformaticaJAXB();
					MappingSpecificationListVoInformatica mapList = jaxbInformatica.unMarshallerInformatica(ApplicationUtil.APP_PATH+ "XMLImportFile.xml");
					mapId= mappingHelper.insertMappingSpecificationListVo(mapList, projectId, subId,addFlag,deleteMap,loginUser);
					changeLog = "Mapping Specs uploaded from Informatica XML";
					mappingHelper.setMapChangeLog(changeLog, mapId, loginUser);
				}				
				
				
				else if (importFileType.equalsIgnoreCase("MappingManagerXML")) {

					List<String> permissionIds = new ArrayList<String>();
					permissionIds.add("com.ads.mm.permission.mm.mappings.uploadxml");
					permissionIds.add("com.ads.mm.permission.mm.mappings.add");
					// Check that the current user may upload and add mappings
					if(!ApplicationUtil.isRoleOrUserPermitted(projectId,AMMObjectTypes.MM_PROJECT_ID,permissionIds,userDetails,PermissionServiceUtil.CHECK_TYPE.ALL))
					{
						request.setAttribute("webResponseType",ApplicationConstants.WebResponseType.HTML.name()); // Show the invalid access page as HTML
						return "invalidaccess";
					}
					xmlMapping = XMLUtil.loadMapping(saveFilePath);
					if (xmlMapping != null) {
						mapId = mappingHelper.insertMappingSpecificationListVo(xmlMapping, projectId, subId,addFlag,deleteMap,loginUser);
					}

					changeLog = "Mapping Specs uploaded from MappingManager XML";
					mappingHelper.setMapChangeLog(changeLog, mapId, loginUser);
				}
				else if(importFileType.equalsIgnoreCase("SSIS2008"))
				{
					synchronized (session) {
						String message = "";
						StringBuilder messageBuilder = new StringBuilder("");
						String destinationDirPath = ApplicationUtil.APP_PATH + ApplicationUtil.AMM_FILE_SEPERATOR
								+ "SSIS2008_" + session.getId();
						File temp = new File(destinationDirPath);
						// Create the directory
						boolean directoryCreated = temp.mkdir();
						if (!directoryCreated) {
							logger.debug("Failed to create directory");
						}

						SSISReverseEng2008 ssisRevEng2008 = new SSISReverseEng2008(saveFilePath, temp);
						ssisRevEng2008.generateXMlFiles();

						for (final File file : temp.listFiles()) {

							ReadRowWiseXML readRowWiseXML = new ReadRowWiseXML();
							ArrayList<HashMap<String, String>> mappingManagerDataList;
							// Files that cannot be read are skipped
							try
							{
	
								mappingManagerDataList = readRowWiseXML.getSSISMappingDetailsList(file);
							}
							catch(Exception e)
							{
								mappingManagerDataList = new ArrayList<HashMap<String,String>>();
							}
	
							if (mappingManagerDataList.size() > 0) {
								HashMap<String, String> result = mappingHelper.insertSSISMappingDetailsList(mappingManagerDataList,
										projectId, subId, loginUser);
								if(result.get("mapId") !=null){
									mapId = result.get("mapId");
								}
								

								messageBuilder.append("'").append(result.get("mapName")).append("'  ")
										.append(result.get("mapStatus")).append(" ,");
								
							}
						}

						message = messageBuilder.toString();
						File directory = new File(destinationDirPath);
						if (directory.exists())
							FileUtils.forceDelete(directory);
						
						if(!"".equals(message))
						{
							if (message.contains(","))
								message = message.substring(0, message.lastIndexOf(","));
	
							request.setAttribute("List", message);
							request.setAttribute("option", "ssisImportSuccess");
							model.setSuccessOption("exp");
							model.setMessage(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.mapspecuploadsuc"));
							model.setMapId("-1");
							model.setSubjectId(subId);
							model.setProjectId(projectId);
							BeanUtils.copyProperties(model, model);
		
							// Notify project users when requested
							if("true".equalsIgnoreCase(model.getSendEmailOnUploadXML()))
							{
								System.out.println("upload email : map id : "+mapId);
								mappingHelper.notifyProjectUsers(mapId, "0", "upload",
										model.getEmailComments());
							}
							

							request.setAttribute("MappingManagerForm", model);
							return "success";
						}
					}
				}
			
				File f = new SaferFile(saveFilePath);

				if (f.exists()) {
					boolean delteSucccess = f.delete();
					if (!delteSucccess) {
						logger.debug("Failed to delete file");
					}
				}
				if("".equalsIgnoreCase(mapId) || mapId == null )
				{
					request.setAttribute("List", LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.mapspecuploadfail"));
					request.setAttribute("option", "importFailed");
					model.setSuccessOption("importFailed");
					model.setMessage(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.mapspecuploadfail"));
					BeanUtils.copyProperties(model, model);
					request.setAttribute("MappingManagerForm", model);
					return "success";
				}
				
				
				request.setAttribute("List", LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.mapspecuploadsuc"));
				request.setAttribute("option", "importSuccess");
				model.setSuccessOption("exp");
				model.setMessage(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.mapspecuploadsuc"));
				
				 // Sync the dependency tree
				 MappingLineageSync.syncLineage(0,null);
				
				model.setMapId(mapId);
				model.setSubjectId(subId);
				model.setProjectId(projectId);
				BeanUtils.copyProperties(model, model);
				
				// Notify project users when requested
				if("true".equalsIgnoreCase(model.getSendEmailOnUploadXML()))
				{
					System.out.println("upload email : map id : "+mapId);
					mappingHelper.notifyProjectUsers(mapId, "0", "upload",
							model.getEmailComments());
				}

				request.setAttribute("MappingManagerForm", model);
				return "success";
			}
			catch(DaoException de)
			{
				if(de.getMessage().startsWith("MapName"))
				{
					request.setAttribute("List",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.mapspecsameoverwrite"));
					request.setAttribute("option", "insertimport");
					model.setSuccessOption("insertimport");
					request.setAttribute("importFileType", importFileType);
					model.setMessage(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.mapspecsameoverwrite"));
					BeanUtils.copyProperties(model, model);
					request.setAttribute("MappingManagerForm", model);
					return "success";
				}
				else
				{
					request.setAttribute("List",de.getMessage());
					request.setAttribute("option", "importFailed");
					model.setSuccessOption("import");
					model.setMessage(de.getMessage());
					BeanUtils.copyProperties(model, model);
					request.setAttribute("MappingManagerForm", model);
					return "success";
				}					
			}
			catch(NullPointerException ne)
			{
				request.setAttribute("List", ne.getMessage());
				request.setAttribute("option", "importFailed");
				model.setSuccessOption("import");
				model.setMessage(ne.getMessage());
				BeanUtils.copyProperties(model, model);
				request.setAttribute("MappingManagerForm", model);
				return "success";
			}
			
			catch (Exception e) {
				request.setAttribute("List",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.mapspecfileformatnotmatchtemp"));
				request.setAttribute("option", "importFailed");
				model.setSuccessOption("import");
				model.setMessage(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.mapspecfileformatnotmatchtemp"));
				BeanUtils.copyProperties(model, model);
				request.setAttribute("MappingManagerForm", model);
				return "success";
			}
			
			
			finally
			{
				session.removeAttribute("completePath");
			}
		}
		else
		{
		 
			request.setAttribute("List", LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.erroroccurtoimportmapspec"));
			model.setMessage(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.erroroccurtoimportmapspec"));
			model.setSuccessOption("exp");
			request.setAttribute("option", "exp");
			BeanUtils.copyProperties(model, model);
			request.setAttribute("MappingManagerForm", model);
			return "success";
		}
	}

	/**
	 * Imports the uploaded mapping specification XML file (DataStage,
	 * Informatica or MappingManager XML) into the selected project.
	 */
	public String uploadXmlOverwrite()throws Exception {
		HttpSession session = request.getSession(false);
		String projectId = (String) request.getParameter("projId");
		String subId = (String) request.getParameter("subId");
		String addFlag = (String) request.getParameter("addFlag");
		String deleteMap = (String) request.getParameter("deleteMap");
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		String importFileType = (String) request.getParameter("importFileType");
		String mailComments = (String) session.getAttribute("mailComments");
		String changeLog = null;
		String mapName = null;
		MappingDocument mappingDocument = null;
		MappingDocument.Mapping xmlMapping = null;
		JAXBUnMarshaller jaxbUnmarshaller = null;
		InformaticaJAXB jaxbInformatica = null;
		MappingHelper mappingHelper = new MappingHelper();
		try {
			String saveFilePath = (String) session.getAttribute("saveFilePath");
			if (saveFilePath == null || "".equals(saveFilePath)) {
				request.setAttribute("List",LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtoimportmapspec"));
				request.setAttribute("option", "exp");
				request.setAttribute("MappingManagerForm", model);
				return "success";
			}else{
			String mapId = "";
			if (importFileType.equals("DataStage") || importFileType.equals("Informatica")) {    
				jaxbUnmarshaller = new JAXBUnMarshaller();
				jaxbInformatica = new InformaticaJAXB();
				// convert the uploaded file and write it to XMLImportFile.xml for unmarshalling
				Source source = new DOMSource(parseXmlFileImport(saveFilePath,
						ApplicationUtil.APP_PATH, importFileType));
				File convertedFile = new File(ApplicationUtil.APP_PATH + "XMLImportFile.xml");
				Result result = new StreamResult(convertedFile.toURI().getPath());
				Transformer xformer = TransformerFactory.newInstance().newTransformer();
				xformer.transform(source, result);
			}

			if (importFileType.equals("DataStage")) {
				MappingSpecificationListVo mapList = jaxbUnmarshaller
						.unMarshaller(ApplicationUtil.APP_PATH + "XMLImportFile.xml");
				mapId = mappingHelper.insertMappingSpecificationListVo(mapList, projectId, subId, addFlag, deleteMap,
						userId);
				mapName = mappingHelper.getMapNamebyMapId(mapId);
				mappingHelper.deleteChangeLogsForSpecificMap(mapId, userId);
				changeLog = "Mapping Specs uploaded from XML";
				mappingHelper.setMapChangeLog(changeLog, mapId, userId);
			} else if (importFileType.equals("Informatica")) {
				MappingSpecificationListVoInformatica mapList = jaxbInformatica
						.unMarshallerInformatica(ApplicationUtil.APP_PATH + "XMLImportFile.xml");
				mapId = mappingHelper.insertMappingSpecificationListVo(mapList, projectId, subId, addFlag, deleteMap,
						userId);
				mapName = mappingHelper.getMapNamebyMapId(mapId);
				mappingHelper.deleteChangeLogsForSpecificMap(mapId, userId);
				changeLog = importFileType + " XML is Imported to the Map Name " + mapName;
				mappingHelper.setMapChangeLog(changeLog, mapId, userId);
			} else if (importFileType.equalsIgnoreCase("MappingManagerXML")) {

				List<String> permissionIds = new ArrayList<String>();
				permissionIds.add("com.ads.mm.permission.mm.mappings.add");
				permissionIds.add("com.ads.mm.permission.mm.mappings.delete.current");
				permissionIds.add("com.ads.mm.permission.mm.mappings.uploadxml");
				if (!ApplicationUtil.isRoleOrUserPermitted(projectId, AMMObjectTypes.MM_PROJECT_ID, permissionIds,
						userDetails, PermissionServiceUtil.CHECK_TYPE.ALL)) {
					request.setAttribute("webResponseType", ApplicationConstants.WebResponseType.HTML.name());
					return "invalidaccess";
				}

				// MappingManagerXML
				mappingDocument = MappingDocument.Factory.parse(new SaferFile(saveFilePath));
				if (mappingDocument != null) {
					xmlMapping = mappingDocument.getMapping();
					mapId = mappingHelper.insertMappingSpecificationListVo(xmlMapping, projectId, subId, addFlag,
							deleteMap, userId);
					mapName = mappingHelper.getMapNamebyMapId(mapId);
					mappingHelper.deleteChangeLogsForSpecificMap(mapId, userId);
				}

				changeLog = "Mapping Specs uploaded from MappingManager XML";
				mappingHelper.setMapChangeLog(changeLog, mapId, userId);
			}
			File f = new SaferFile(saveFilePath);
			if (f.exists() && !f.delete()) { logger.debug("Failed to delete file"); }

			if (!"".equalsIgnoreCase(mapId) && mapId != null) {
				request.setAttribute("List",LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecuploadsuc"));
				request.setAttribute("option", "importSuccess");
				model.setProjectId(projectId);
				model.setMapId(mapId);
				request.setAttribute("subId", subId);
				MappingLineageSync.syncLineage(0, null);
				if ("true".equalsIgnoreCase(model.getSendEmailOnUploadXML())) {
					System.out.println("upload email overrite : map id : "+mapId);
					mappingHelper.notifyProjectUsers(mapId, "0", "upload", mailComments.equals("") ? "" : mailComments);
				}
				request.setAttribute("MappingManagerForm", model);
			} else {
				request.setAttribute("List", LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.mapspecuploadfail"));
				request.setAttribute("option", "insertFailed");
				request.setAttribute("MappingManagerForm", model);
			}
			return "success";
		}
		} catch (DaoException de) {
			if (de.getMessage().startsWith("MapName")) {
				request.setAttribute("List",LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecsameoverwrite"));
				request.setAttribute("option", "insertimport");
				request.setAttribute("importFileType", importFileType);
				request.setAttribute("MappingManagerForm", model);
				return "success";
			} else {
				request.setAttribute("List", de.getMessage());
				request.setAttribute("option", "importFailed");
				request.setAttribute("MappingManagerForm", model);
				return "success";
			}
		} catch (NullPointerException ne) {
			request.setAttribute("List", ne.getMessage());
			request.setAttribute("option", "importFailed");
			request.setAttribute("MappingManagerForm", model);
			return "success";
		} catch (Exception e) {
			request.setAttribute("List",LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecfileformatnotmatchtemp"));
			request.setAttribute("option", "importFailed");
			request.setAttribute("MappingManagerForm", model);
			return "success";
		} finally {
			session.removeAttribute("saveFilePath");
			session.removeAttribute("mailComments");
		}
	}

	/**
	 * Saves the uploaded document into the project's document folder.
	 */
	public String uploadFileDocuments() throws Exception {
		HttpSession session = request.getSession(false);
		File fileupload = null;
		FileOutputStream outputStream = null;
		String fileName = null;
		String projectId = model.getProjectId();
		if (projectId.equals("")) {
			projectId = (String) session.getAttribute("projectId");
		}
		String projectName = ApplicationUtil.getProjectName(projectId);
		boolean isMultiPart = ServletFileUpload.isMultipartContent(request);
		if (!isMultiPart) {
			logger.error(ApplicationUtil.escapeJava(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.reqisnotmultipartcontent")));

			request.setAttribute("List",LanguageUtil.getLangProperty(request.getSession(false),"com.ads.mm.stb.alert.docsuccessattach"));
			request.setAttribute("option", "exp");

			model.setSuccessOption("exp");
			model.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.docsuccessattach"));

			BeanUtils.copyProperties(model, model);
			return "success";
		}
		String docPath = ((UserDetails) session.getAttribute("userDetails")).getDocPath();
		String saveFilePath = docPath + ApplicationUtil.AMM_FILE_SEPERATOR + "Projects" + ApplicationUtil.AMM_FILE_SEPERATOR
				+ projectName + ApplicationUtil.AMM_FILE_SEPERATOR;
		File dir = new SaferFile(saveFilePath);
		try {
			fileupload = this.file;
			fileName = this.fileName;
			saveFilePath = saveFilePath + ApplicationUtil.AMM_FILE_SEPERATOR + fileName;
			if (!isInsideFolder(dir, new File(saveFilePath))) {
				throw new IllegalArgumentException("Invalid file name");
			}
			if (!dir.exists()) {
				if (!dir.mkdirs()) { logger.debug("Failed to create directory"); }
			}
			model.setSaveFilePath(saveFilePath);
			outputStream = new FileOutputStream(new SaferFile(saveFilePath));
			byte[] filedata = Files.readAllBytes(file.toPath());
			outputStream.write(filedata);

			request.setAttribute("List",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.docsuccessattach"));
			request.setAttribute("option", "exp");

			model.setSuccessOption("exp");
			session.setAttribute("completePath", saveFilePath);
			request.setAttribute("flag", "projectDoc");
			
			model.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.docsuccessattach"));
			
			BeanUtils.copyProperties(model, model);

			return "success";
		} catch (Exception e) {
			request.setAttribute("List",LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.uploadfailed")+e.getMessage());
			request.setAttribute("option", "exp");

			model.setSuccessOption("exp");
			model.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.uploadfailed") + e.getMessage());
			BeanUtils.copyProperties(model, model);
			return "success";
		} finally {
			if (outputStream != null) {
				outputStream.close();
			}
		}
	}

	private static boolean isInsideFolder(File folder, File candidate) throws IOException {
		String base = folder.getCanonicalPath();
		String path = candidate.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return path.startsWith(prefix);
	}

	/** This method is used for Importing xml file into mapping page
	 */
	public String importXML() throws Exception {
		String projId = request.getParameter("projId").trim();
		String mapId = request.getParameter("mapId").trim();
		String subId = request.getParameter("subId").trim();
		String operation = request.getParameter("operation");

		request.setAttribute("projId", projId);
		request.setAttribute("mapId", mapId);
		request.setAttribute("subId", subId);
		request.setAttribute("operation", operation);
		
		return "attachments";
	}

	public String saveAs() throws Exception {
		String projId = request.getParameter("projId").trim();
		String mapId = request.getParameter("mapId").trim();
		String operation = request.getParameter("operation");

		request.setAttribute("projId", projId);
		request.setAttribute("mapId", mapId);
		request.setAttribute("operation", operation);

		return "saveas";
	}

	/**
	 * Passes the project id and map id on to the export page.
	 */
	public String export() throws Exception{
		String projId = request.getParameter("projectId").trim();
		String mapId = request.getParameter("mapid").trim();
		request.setAttribute("projectId", projId);
		request.setAttribute("mapid", mapId);

		return "export";
	}

	/**
	 * Passes the export options (project, subject area, export type, visible
	 * grid columns) on to the map export page.
	 */
	public String exportMaps() throws Exception {
		String projId = request.getParameter("projId");
		String subId = request.getParameter("subId");
		String exportAll = request.getParameter("exportAll");
		String xmlType = request.getParameter("xmlType");
		String reportType = request.getParameter("reportType");
		String mapType = request.getParameter("mapType");
		String isMapSpecExtended = request.getParameter("isMapSpecExtended");
		String objectName = request.getParameter("objectName") == null ? "" : request.getParameter("objectName");
		String mmGridVisibleColumns=request.getParameter("mmGridVisibleColumns");
		request.setAttribute("projId", projId);
		request.setAttribute("subId", subId);
		request.setAttribute("exportAll", exportAll);
		request.setAttribute("xmlType", xmlType);
		request.setAttribute("reportType", reportType);
		request.setAttribute("mapType", mapType);
		request.setAttribute("isMapSpecExtended", isMapSpecExtended);
		request.setAttribute("objectName", objectName + "");
		request.setAttribute("mmGridVisibleColumns", mmGridVisibleColumns);
		return "exportmaps";
	}

	/**
	 * Passes the tree export options on to the tree export page.
	 */
	public String exportTree() throws Exception {
		HttpSession session = request.getSession(false);
		String projId = (String) request.getParameter("projId");
		String subId = (String) request.getParameter("subId");
		String exportAll = (String) request.getParameter("exportAll");
		String mapcriteria = (String) request.getParameter("mapcriteria");
		String treeType = (String) request.getParameter("treeType");
		String selectedMapsList = "";
		if (request.getParameter("selectedMapsList") != null) {
			selectedMapsList = (String) request.getParameter("selectedMapsList");
		}

		request.setAttribute("projId", projId);
		request.setAttribute("subId", subId);
		request.setAttribute("exportAll", exportAll);
		request.setAttribute("mapcriteria", mapcriteria);
		request.setAttribute("treeType", treeType);
		request.setAttribute("selectedMapsList", selectedMapsList);

		return "exporttree";
	}

	/**
	 * Writes the requested export (Excel, MappingManager XML or ETL library)
	 * to the response as a zip file.
	 */
	public String exportAll() throws Exception {
		HttpSession session = request.getSession(false);

		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

		response.setContentType("application/zip");
		String exportType = request.getParameter("exportType");
		String exportTab = request.getParameter("exportTab");
		String exportAction = request.getParameter("exportAction");
		String etlJob = request.getParameter("etlJob");
		String dsOption = request.getParameter("dsOption");
		String etlTabId = request.getParameter("etlTabId");
		String srcType = request.getParameter("srcType");
		String tgtType = request.getParameter("tgtType");
		String infoAllMappings = request.getParameter("ALL_MAPPINGS");
		String runTemplate = request.getParameter("runTemplate");
		String mmGridVisibleColumns = request.getParameter("mmGridVisibleColumns");

		if ("true".equalsIgnoreCase(srcType)) {
			srcType = "CSeqFileStage";
		} else
			srcType = "";
		if ("true".equalsIgnoreCase(tgtType)) {
			tgtType = "CSeqFileStage";
		} else
			tgtType = "";
		if (infoAllMappings == null || infoAllMappings.length() == 0) {
			infoAllMappings = "false";
		}
		if (etlTabId == null) {
			etlTabId = "";
		}

		if ("Excel".equalsIgnoreCase(exportType)) {
			if (!ApplicationUtil.isRoleOrUserPermitted(null, null, "com.ads.mm.permission.mm.mappings.exportall", userDetails)) {
				request.setAttribute("webResponseType", ApplicationConstants.WebResponseType.HTML.name());
				return "invalidaccess";
			}
			response.setHeader(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.contendispos"), Encode.forCDATA("filename=ExportAll.zip"));
		} else if ("MappingManagerXML".equalsIgnoreCase(exportType)) {
			if (!ApplicationUtil.isRoleOrUserPermitted(null, null, "com.ads.mm.permission.mm.mappings.exportmmxml", userDetails)) {
				request.setAttribute("webResponseType", ApplicationConstants.WebResponseType.HTML.name());
				return "invalidaccess";
			}
			response.setHeader(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.contendispos"), Encode.forCDATA("filename=ExportMapDataToXML.zip"));
		} else if ("etlLibrary".equalsIgnoreCase(exportType)) {
			response.setHeader(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.contendispos"), Encode.forCDATA("filename=ExportETLLibrary.zip"));
		}

		MappingHelper mappingHelper = new MappingHelper();
		mappingHelper.setMapGridVisibleColumns(mmGridVisibleColumns);

		synchronized (session) {
			mappingHelper.exportAllWithMMFrom(request, response, exportType, etlTabId, exportTab, exportAction, etlJob,
					dsOption, srcType, tgtType, infoAllMappings, model, runTemplate);
		}

		return null;
	}

	/** It Get called when New Version link is Clicked. It will send user selected
	 * data to the new version page to Create the New Version from existing Version.
	 */
	public String newVersion() throws Exception {
		String projId = request.getParameter("project");
		String subId = (request.getParameter("subjectId") == null) ? model.getSubjectId() : request.getParameter("subjectId");
		String mapId = request.getParameter("mapId");
		MappingHelper mappingHelper = new MappingHelper();
		model = mappingHelper.populateNewVersionData(model, projId, subId, mapId);
		request.setAttribute("MappingManagerForm", model);
		return "newversion";
	}

	public String newBaseline() throws Exception {
		HttpSession session = request.getSession(false);

		MappingManagerForm mmForm = new MappingManagerForm();
		String projectId = request.getParameter("projectId");
		String loginUser = ((UserDetails) session.getAttribute("userDetails")).getUserId();

		MappingHelper mappingHelper = new MappingHelper();
		List pMapLst = mappingHelper.getAllMaps(projectId, null, null);
		mmForm.setProjectId(projectId);
		mmForm.setLoginUser(loginUser);
		BeanUtils.copyProperties(model, mmForm);
		request.setAttribute("projId", projectId);
		request.setAttribute("MappingManagerForm", mmForm);

		if (pMapLst == null || pMapLst.size() == 0) {
			request.setAttribute("message", "Baseline cannot be created as there is no mappings in the selected project");
			return "nobaseline";
		} else {
			return "baseline";
		}
	}

	public String addBaseline() throws Exception {
		HttpSession session = request.getSession(false);
		String projectId = model.getProjectId();
		String changeDesc = request.getParameter("changeDesc");
		String projectLevelVersionLabel = request.getParameter("versionLabel");
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String loginUser = userDetails.getUserId();
		MappingHelper mappingHelper = new MappingHelper(userDetails);

		String treeNode = mappingHelper.projectNewBaseline(projectId, projectLevelVersionLabel, changeDesc, loginUser);
		// code to send mail
		if ("true".equalsIgnoreCase(model.getSendEmailOnBaseLineCreation()) && treeNode != null
				&& treeNode.split(":").length == 3) {
			MappingMailNotificationVO mailNotificationVO = new MappingMailNotificationVO();
			mailNotificationVO.setBaseLineVersion((treeNode.split(":")[2]));
			mailNotificationVO.setComments(model.getEmailComments());
			mailNotificationVO.setBaseLineVersionLable(projectLevelVersionLabel);
			mailNotificationVO.setBaseLineDescription(changeDesc);
			mailNotificationVO.setProjectBaselinedBy(loginUser);
			mailNotificationVO.setProjectBaselinedDate(mappingHelper.getLastUpdatedDate(treeNode.split(":")[1]));
			mappingHelper.notifyProjectUsers(projectId, mailNotificationVO);
		}
		request.setAttribute("projectId", projectId);
		request.setAttribute("verFlag", "project");

		return null;
	}

	public String uploadTransformations() throws Exception {
		String operation = (request.getParameter("operation")).trim();
		String projectId = request.getParameter("projId");
		String etlTransformation = request.getParameter("etlTransformation");
		String projectName = "";
		MappingHelper mappingHelper = new MappingHelper();
		if( (projectId != null) && (!"".equalsIgnoreCase(projectId)) && (!"undefined".equalsIgnoreCase(projectId)) ){
			projectName = mappingHelper.getProjName(projectId);
		}
		
		request.setAttribute("operation", operation);
		request.setAttribute("etlTransformation", etlTransformation);
		request.setAttribute("projectId", projectId);
		request.setAttribute("projectName", projectName);
		return "uploadtrans";
	}
	/**
	 * Call export change log with required parameters
	 * 
	 * @return null
	 * @throws Exception
	 */
	public String exportChangeLog() throws Exception {
		HttpSession session = request.getSession(false);
		String mapId = request.getParameter("map_id");
		String projectId = request.getParameter("project_id");
		String subjectId = request.getParameter("subject_id");
		response.setContentType("application/download");
		OutputStream os = response.getOutputStream();
		OutputStreamWriter osw = new OutputStreamWriter(os, "UTF8");
		PrintWriter out = new PrintWriter(osw);

		StringBuilder sb = new StringBuilder();
		Workbook workbook = null;

		MappingHelper mappingHelper = new MappingHelper();
		try {
			sb.append("Change_Log");
			if (mapId != null) {
				workbook = mappingHelper.exportChangeLogForMap(mapId);
			}
			if (projectId != null) {
				workbook = mappingHelper.exportChangeLogForProject(projectId);
			}
			if (subjectId != null) {
				workbook = mappingHelper.exportChangeLogForSubject(subjectId);
			}
			sendExcelToUser(workbook, response, sb.toString());
		} catch (Exception e) {
			out.println(ESAPI.encoder().encodeForJavaScript(LanguageUtil.getLangProperty(session,
					"com.ads.mm.stb.alert.errorinvaliddatasenttoser")));
			out.close();
			return null;

		} finally {
			if (out != null) {
				out.close();
			}
			if (osw != null) {
				osw.close();
			}
		}
		return null;
	}

	/**
	 * Load Application settings page with application settings values
	 * 
	 * @return settings jsp page
	 */
	public String applicationSettings() throws Exception {
		HttpSession session = request.getSession(false);
		String activeTab = request.getParameter("activeTab");
		ApplicationSettingsVO appSettingsVo = null;
		String loginUser = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		appSettingsVo = databaseUtilDAO.getApplicationSettings(loginUser);
		request.setAttribute("appSettingsVo", appSettingsVo);
		request.setAttribute("mode", "view");
		List pluginList = PluginHelper.getPlugins(loginUser);
		PluginHelper.getPlugins(loginUser, true);
		request.setAttribute("activeTab", activeTab);
		request.setAttribute("pluginList", pluginList);

		return "settings";
	}

	/**
	 * Load email settings jsp page
	 * 
	 * @return emailSettings.jsp
	 */
	public String emailSettings() throws Exception {

		request.setAttribute("mode", "view");
		return "emailsettings";
	}

	/**
	 * Load email settings form with the values present in properties file
	 * 
	 * @return emailformdetails jsp page
	 * @throws Exception
	 */
	public String loadEmailSettingsForm() throws Exception {
		MappingHelper mappingHelper = new MappingHelper();
		Properties emailProperties = mappingHelper.getEmailPropertyDetails();
		String emailUseSSL = emailProperties.getProperty("EMAIL_USE_SSL");
		String emailUseTSL = emailProperties.getProperty("EMAIL_USE_TSL");
		emailUseSSL = "false".equalsIgnoreCase(emailUseSSL) ? "0" : "1";
		emailUseTSL = "false".equalsIgnoreCase(emailUseTSL) ? "0" : "1";
		model.setUserCreationMessage(emailProperties.getProperty("USER_CREATION_MESSAGE"));
		model.setUserCreationSubject(emailProperties.getProperty("USER_CREATION_SUBJECT"));
		model.setFromEmail(emailProperties.getProperty("FROM_EMAIL"));
		model.setHost(emailProperties.getProperty("HOST"));
		model.setHostPort(emailProperties.getProperty("HOST_PORT"));
		model.setForgotPasswordSubject(emailProperties.getProperty("FORGOT_PASSWORD_SUBJECT"));
		model.setCcMessage(emailProperties.getProperty("CC_MESSAGE"));
		model.setCcListMessage(emailProperties.getProperty("CCLIST_MESSAGE"));
		model.setAssignmentMessage(emailProperties.getProperty("ASSIGNMENT_MESSAGE"));
		model.setAssignmentSubject(emailProperties.getProperty("ASSIGNMENT_SUBJECT"));
		model.setEmailMigrationObjectSubject(emailProperties.getProperty("EMAIL_MIGRATION_OBJECT_SUBJECT"));
		model.setEmailResetPasswordMessage(emailProperties.getProperty("EMAIL_RESET_PASSWORD_MESSAGE"));
		model.setEmailResetPasswordSubject(emailProperties.getProperty("EMAIL_RESET_PASSWORD_SUBJECT"));
		model.setEmailUseSSL(emailUseSSL);
		model.setEmailUseTSL(emailUseTSL);
		model.setEnableAuthentication(emailProperties.getProperty("EMAIL_USE_AUTHENTICATION"));
		model.setSendEmailOnNewMapCreation(
				"true".equalsIgnoreCase(emailProperties.getProperty("SEND_EMAIL_ON_NEW_MAP_CREATION")) ? "1" : "0");
		model.setSendEmailOnSaveMapping(
				"true".equalsIgnoreCase(emailProperties.getProperty("SEND_EMAIL_ON_SAVE_MAPPING")) ? "1" : "0");
		model.setSendEmailOnCopyMap("true".equalsIgnoreCase(emailProperties.getProperty("SEND_EMAIL_ON_COPY_MAP")) ? "1" : "0");
		model.setSendEmailOnMapMerge("true".equalsIgnoreCase(emailProperties.getProperty("SEND_EMAIL_ON_MERGE_MAP")) ? "1" : "0");
		model.setSendEmailOnVersionCreation(
				"true".equalsIgnoreCase(emailProperties.getProperty("SEND_EMAIL_ON_NEW_VERSION_CREATION")) ? "1" : "0");
		model.setSendEmailOnUploadXML(
				"true".equalsIgnoreCase(emailProperties.getProperty("SEND_EMAIL_ON_UPLOAD_XML_MAP_CREATION")) ? "1" : "0");
		model.setSendEmailOnBaseLineCreation(
				"true".equalsIgnoreCase(emailProperties.getProperty("SEND_EMAIL_ON_BASE_LINE")) ? "1" : "0");
		model.setSendEmailOnNewMapCreationSubject(emailProperties.getProperty("SEND_EMAIL_ON_NEW_MAP_CREATION_SUBJECT"));
		model.setSendEmailOnSaveMappingSubject(emailProperties.getProperty("SEND_EMAIL_ON_SAVE_MAPPING_SUBJECT"));
		model.setSendEmailOnCopyMapSubject(emailProperties.getProperty("SEND_EMAIL_ON_COPY_MAP_SUBJECT"));
		model.setSendEmailOnMapMergeSubject(emailProperties.getProperty("SEND_EMAIL_ON_MERGE_MAP_SUBJECT"));
		model.setSendEmailOnVersionCreationSubject(
				emailProperties.getProperty("SEND_EMAIL_ON_NEW_VERSION_CREATION_SUBJECT"));
		model.setSendEmailOnUploadXMLSubject(
				emailProperties.getProperty("SEND_EMAIL_ON_UPLOAD_XML_MAP_CREATION_SUBJECT"));
		model.setSendEmailOnBaseLineCreationSubject(emailProperties.getProperty("SEND_EMAIL_ON_BASE_LINE_SUBJECT"));
		model.setSendEmailOnNewMapCreationMessage(emailProperties.getProperty("SEND_EMAIL_ON_NEW_MAP_CREATION_MESSAGE"));
		model.setSendEmailOnSaveMappingMessage(emailProperties.getProperty("SEND_EMAIL_ON_SAVE_MAPPING_MESSAGE"));
		model.setSendEmailOnCopyMapMessage(emailProperties.getProperty("SEND_EMAIL_ON_COPY_MAP_MESSAGE"));
		model.setSendEmailOnMapMergeMessage(emailProperties.getProperty("SEND_EMAIL_ON_MERGE_MAP_MESSAGE"));
		model.setSendEmailOnVersionCreationMessage(
				emailProperties.getProperty("SEND_EMAIL_ON_NEW_VERSION_CREATION_MESSAGE"));
		model.setSendEmailOnUploadXMLMessage(
				emailProperties.getProperty("SEND_EMAIL_ON_UPLOAD_XML_MAP_CREATION_MESSAGE"));
		model.setSendEmailOnBaseLineCreationMessage(emailProperties.getProperty("SEND_EMAIL_ON_BASE_LINE_MESSAGE"));

		model.setAddCommentsOnNewMapCreation(
				"true".equalsIgnoreCase(emailProperties.getProperty("ADD_COMMENTS_ON_NEW_MAP_CREATION")) ? "1" : "0");
		model.setGetAddCommentsOnSaveMapping(
				"true".equalsIgnoreCase(emailProperties.getProperty("ADD_COMMENTS_ON_SAVE_MAPPING")) ? "1" : "0");
		model.setAddCommentsOnCopyMap(
				"true".equalsIgnoreCase(emailProperties.getProperty("ADD_COMMENTS_ON_COPY_MAP")) ? "1" : "0");
		model.setAddCommentsOnMapMerge(
				"true".equalsIgnoreCase(emailProperties.getProperty("ADD_COMMENTS_ON_MERGE_MAP")) ? "1" : "0");
		model.setAddCommentsOnVersionCreation(
				"true".equalsIgnoreCase(emailProperties.getProperty("ADD_COMMENTS_ON_NEW_VERSION_CREATION")) ? "1"
						: "0");
		model.setAddCommentsOnUploadXML(
				"true".equalsIgnoreCase(emailProperties.getProperty("ADD_COMMENTS_ON_UPLOAD_XML_MAP_CREATION")) ? "1"
						: "0");
		model.setAddCommentsOnBaseLineCreation(
				"true".equalsIgnoreCase(emailProperties.getProperty("ADD_COMMENTS_ON_BASE_LINE")) ? "1" : "0");

		model.setAdminEmailUsername(emailProperties.getProperty("ADMIN_EMAIL_USER_NAME"));
		model.setEmailPreferenceType(emailProperties.getProperty("ADS_EMAIL_SETTINGS"));
		request.setAttribute("mode", "view");
		request.setAttribute("MappingManagerForm", model);
		return "emailformdetails";
	}

	/**
	 * Save email details into config properties
	 * 
	 * @return null
	 * @throws Exception
	 */
	public String saveEmailDetails() throws Exception {

		MappingHelper mappingHelper = new MappingHelper();
		if (request.getParameter("type").equalsIgnoreCase("save")) {
			RequestStatus status = null;
			Properties emailProperties = new Properties();
			emailProperties.setProperty("FROM_EMAIL", model.getFromEmail());
			emailProperties.setProperty("HOST", model.getHost());
			emailProperties.setProperty("HOST_PORT", model.getHostPort());
			emailProperties.setProperty("EMAIL_USE_SSL", model.getEmailUseSSL());
			emailProperties.setProperty("EMAIL_USE_TSL", model.getEmailUseTSL());
			emailProperties.setProperty("ADMIN_EMAIL_USER_NAME", model.getAdminEmailUsername());
			emailProperties.setProperty("ADS_EMAIL_SETTINGS", model.getEmailPreferenceType());
			emailProperties.setProperty("EMAIL_USE_AUTHENTICATION", model.getEnableAuthentication());

			status = mappingHelper.saveEmailDetails(emailProperties);
			if (status.isRequestSuccess()) {
				EmailUtil.updateEmailProperties(emailProperties, "DEFAULT");
			}
		}
		request.setAttribute("mode", "view");
		return null;
	}

	/**
	 * Save email password into config properties
	 * 
	 * @return responsepage
	 * @throws Exception
	 */
	public String saveEmailPassword() throws Exception {
		MappingHelper mappingHelper = new MappingHelper();
		RequestStatus status = null;
		String password = Base64Util.decodeToString(request.getParameter("newPwd"));
		Properties emailProperties = new Properties();
		emailProperties.setProperty("FROM_EMAIL_PWD", password);
		status = mappingHelper.saveEmailPassword(emailProperties);
		request.setAttribute("responseText", status.isRequestSuccess());
		return "responsepage";
	}

	/**
	 * Validate whether the email password of the administrator is correct or not
	 * 
	 * @return responsepage
	 * @throws Exception
	 */
	public String validatePassword() throws Exception {
		MappingHelper mappingHelper = new MappingHelper();
		RequestStatus status = null;
		status = mappingHelper.validatePassword();
		request.setAttribute("responseText", status.isRequestSuccess());
		return "responsepage";
	}

	/**
	 * Save MM config related email details into config properties
	 * 
	 * @return null
	 * @throws Exception
	 */
	public String saveMMEmailDetails() throws Exception {
		MappingHelper mappingHelper = new MappingHelper();
		if (request.getParameter("type").equalsIgnoreCase("save")) {
			Properties emailProperties = new Properties();
			emailProperties.setProperty("USER_CREATION_MESSAGE", model.getUserCreationMessage());
			emailProperties.setProperty("USER_CREATION_SUBJECT", model.getUserCreationSubject());
			emailProperties.setProperty("FORGOT_PASSWORD_SUBJECT", model.getForgotPasswordSubject());
			emailProperties.setProperty("CC_MESSAGE", model.getCcMessage());
			emailProperties.setProperty("ASSIGNMENT_SUBJECT", model.getAssignmentSubject());
			emailProperties.setProperty("SEND_EMAIL_ON_NEW_MAP_CREATION", model.getSendEmailOnNewMapCreation());
			emailProperties.setProperty("SEND_EMAIL_ON_NEW_MAP_CREATION_SUBJECT",
					model.getSendEmailOnNewMapCreationSubject());
			emailProperties.setProperty("SEND_EMAIL_ON_NEW_MAP_CREATION_MESSAGE",
					model.getSendEmailOnNewMapCreationMessage());
			emailProperties.setProperty("ADD_COMMENTS_ON_NEW_MAP_CREATION", model.getAddCommentsOnNewMapCreation());

			emailProperties.setProperty("SEND_EMAIL_ON_SAVE_MAPPING", model.getSendEmailOnSaveMapping());
			emailProperties.setProperty("SEND_EMAIL_ON_SAVE_MAPPING_SUBJECT", model.getSendEmailOnSaveMappingSubject());
			emailProperties.setProperty("SEND_EMAIL_ON_SAVE_MAPPING_MESSAGE", model.getSendEmailOnSaveMappingMessage());
			emailProperties.setProperty("ADD_COMMENTS_ON_SAVE_MAPPING", model.getGetAddCommentsOnSaveMapping());

			emailProperties.setProperty("SEND_EMAIL_ON_NEW_VERSION_CREATION", model.getSendEmailOnVersionCreation());
			emailProperties.setProperty("SEND_EMAIL_ON_NEW_VERSION_CREATION_SUBJECT",
					model.getSendEmailOnVersionCreationSubject());
			emailProperties.setProperty("SEND_EMAIL_ON_NEW_VERSION_CREATION_MESSAGE",
					model.getSendEmailOnVersionCreationMessage());
			emailProperties.setProperty("ADD_COMMENTS_ON_NEW_VERSION_CREATION",
					model.getAddCommentsOnVersionCreation());

			emailProperties.setProperty("SEND_EMAIL_ON_COPY_MAP", model.getSendEmailOnCopyMap());
			emailProperties.setProperty("SEND_EMAIL_ON_COPY_MAP_SUBJECT", model.getSendEmailOnCopyMapSubject());
			emailProperties.setProperty("SEND_EMAIL_ON_COPY_MAP_MESSAGE", model.getSendEmailOnCopyMapMessage());
			emailProperties.setProperty("ADD_COMMENTS_ON_COPY_MAP", model.getAddCommentsOnCopyMap());

			emailProperties.setProperty("SEND_EMAIL_ON_MERGE_MAP", model.getSendEmailOnMapMerge());
			emailProperties.setProperty("SEND_EMAIL_ON_MERGE_MAP_SUBJECT", model.getSendEmailOnMapMergeSubject());
			emailProperties.setProperty("SEND_EMAIL_ON_MERGE_MAP_MESSAGE", model.getSendEmailOnMapMergeMessage());
			emailProperties.setProperty("ADD_COMMENTS_ON_MERGE_MAP", model.getAddCommentsOnMapMerge());

			emailProperties.setProperty("SEND_EMAIL_ON_UPLOAD_XML_MAP_CREATION", model.getSendEmailOnUploadXML());
			emailProperties.setProperty("SEND_EMAIL_ON_UPLOAD_XML_MAP_CREATION_SUBJECT",
					model.getSendEmailOnUploadXMLSubject());
			emailProperties.setProperty("SEND_EMAIL_ON_UPLOAD_XML_MAP_CREATION_MESSAGE",
					model.getSendEmailOnUploadXMLMessage());
			emailProperties.setProperty("ADD_COMMENTS_ON_UPLOAD_XML_MAP_CREATION", model.getAddCommentsOnUploadXML());

			emailProperties.setProperty("SEND_EMAIL_ON_BASE_LINE", model.getSendEmailOnBaseLineCreation());
			emailProperties.setProperty("SEND_EMAIL_ON_BASE_LINE_SUBJECT",
					model.getSendEmailOnBaseLineCreationSubject());
			emailProperties.setProperty("SEND_EMAIL_ON_BASE_LINE_MESSAGE",
					model.getSendEmailOnBaseLineCreationMessage());
			emailProperties.setProperty("ADD_COMMENTS_ON_BASE_LINE", model.getAddCommentsOnBaseLineCreation());

			mappingHelper.saveMMEmailDetails(emailProperties);
		}
		request.setAttribute("mode", "view");
		return null;
	}

	/**
	 * Save RM specific email details into config properties
	 * 
	 * @return null
	 * @throws Exception
	 */
	public String saveRMEmailDetails() throws Exception {
		MappingHelper mappingHelper = new MappingHelper();
		if (request.getParameter("type").equalsIgnoreCase("save")) {
			Properties emailProperties = new Properties();
			emailProperties.setProperty("EMAIL_MIGRATION_OBJECT_SUBJECT", model.getEmailMigrationObjectSubject());
			emailProperties.setProperty("EMAIL_RESET_PASSWORD_MESSAGE", model.getEmailResetPasswordMessage());
			emailProperties.setProperty("EMAIL_RESET_PASSWORD_SUBJECT", model.getEmailResetPasswordSubject());

			mappingHelper.saveRMEmailDetails(emailProperties);
		}
		request.setAttribute("mode", "view");
		return null;
	}

	/**
	 * Call to load MM settings jsp page
	 * 
	 * @return mmsettings jsp page
	 * @throws Exception
	 */
	public String mmSettings() throws Exception {
		return "mmsettings";
	}

	/**
	 * Call to load CSM settings jsp page
	 * 
	 * @return csmsettings jsp page
	 * @throws Exception
	 */
	public String csmSettings() throws Exception {
		/**
		 * CSM setting
		 */
		return "csmsettings";
	}

	/**
	 * RSM settings action; forwards to no page
	 * 
	 * @return null
	 * @throws Exception
	 */
	public String rsmSettings() throws Exception {
		return null;
	}

	/**
	 * Security manager settings action; forwards to no page
	 * 
	 * @return null
	 * @throws Exception
	 */
	public String smSettings() throws Exception {
		return null;
	}

	/**
	 * Call to load miscellaneous settings jsp page
	 * 
	 * @return miscsettings jsp page
	 * @throws Exception
	 */
	public String miscellaneousSettings() throws Exception {
		/**
		 * miscellaneous Settings
		 */
		return "miscsettings";
	}

	/**
	 * Call to Load View plugin pAge
	 * 
	 * @return plugins jsp page
	 * @throws Exception
	 */
	public String getplugins() throws Exception {
		return "plugin";
	}

	/**
	 * Call to load csm settings page
	 * 
	 * @return csmsetting jsp page
	 * @throws Exception
	 */
	public String loadCSMSettings() throws Exception {
		return "csmsetting";
	}

	/**
	 * Call to load help page
	 * 
	 * @return help jsp page
	 * @throws Exception
	 */
	public String help() throws Exception {
		return "help";
	}

	/**
	 * Call to load protected codeset page
	 * 
	 * @return protected codeset jsp page
	 * @throws Exception
	 */
	public String codesetManager() throws Exception {
		return "codesetmanager";
	}

	/**
	 * Load the Export Tree page
	 * 
	 * @return exporttree jsp page
	 */
	public String impactAnalysisTree() throws Exception {
		request.getSession(false);
		String mapcriteria = request.getParameter("mapcriteria");
		String treeType = request.getParameter("treeType");
		if (treeType == null) {
			treeType = "exportAll";
		}
		request.setAttribute("treeType", treeType);
		request.setAttribute("mapcriteria", mapcriteria);
		return "exporttree";
	}

	/**
	 * Needs an existing session holding "sb" (the export name) and "exportType", as exportDSXml leaves them.
	 * getSession(false) returns null when there is no session, and that null is used before the try block.
	 */
	public String exportDS() throws Exception {
		HttpSession session = request.getSession(false);
		response.setContentType("application/zip");
		StringBuffer buffer = (StringBuffer) session.getAttribute("sb");
		String exportType = (String) session.getAttribute("exportType");
		OutputStream os = response.getOutputStream();
		try (ZipOutputStream zipOutputStream = new ZipOutputStream(os);) {
			String str = null;
			Source source = new DOMSource(parseXmlFile(buffer,ApplicationUtil.APP_PATH, exportType));
			File file = new File(ApplicationUtil.APP_PATH + buffer.toString() + "_Export.xml");
			Result result = new StreamResult(file);
			Transformer xformer = TransformerFactory.newInstance().newTransformer();
			xformer.transform(source, result);
			str = ApplicationUtil.APP_PATH + buffer.toString() + "_Export.xml";
			// Headers must be set before any zip bytes reach the response, because once the body
			// is committed they can no longer change.
			TextUtil.setFileNameToResponse(response, buffer.toString(), "zip");
			// The entry is named after the export, so a buffer of "Orders" gives an entry
			// "Orders.xml" inside a download named "Orders" with extension "zip".
			zipOutputStream.putNextEntry(new ZipEntry(buffer.toString() + ".xml"));
			try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(str));) {
				int size = 0;
				while ((size = in.read()) > 0) {
					zipOutputStream.write(size);
				}
				zipOutputStream.flush();
			}
			// Null means the response body has already been written. Every failure instead returns
			// "success" with the error text in "List" and option "exp".
			return null;
		} catch (TransformerConfigurationException e) {
			request.setAttribute("List", LanguageUtil.getLangProperty(session,
							"com.ads.mm.stb.alert.erroroccurtoexpmapapec"));
			request.setAttribute("option", "exp");
			return "success";
		} catch (TransformerException e) {
			request.setAttribute("List", LanguageUtil.getLangProperty(session,
							"com.ads.mm.stb.alert.erroroccurtoexpmapapec"));
			request.setAttribute("option", "exp");
			return "success";
		} catch (Exception e) {
			request.setAttribute("List", LanguageUtil.getLangProperty(session,
							"com.ads.mm.stb.alert.erroroccurtoexpmapapec"));
			request.setAttribute("option", "exp");
			return "success";
		}
	}

	public String mmVesionSettings() throws Exception {
		return "versionsetting";
	}

	/**
	 * nodeId must be "systemId:systemName:systemEnv". For example, "12:Sales:DEV" gives id 12,
	 * name Sales and environment DEV. Fewer than three parts throws inside the try, which is
	 * logged and returns false.
	 */
	private boolean updateDataDictionary() {
		SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
		try {
			String nodeId = request.getParameter("nodeId");
			String systemId = nodeId.split(":")[0];
			String systemName = nodeId.split(":")[1];
			String systemEnv = nodeId.split(":")[2];

			HttpSession session = request.getSession(false);
			String loginUser =((UserDetails) session.getAttribute("userDetails")).getUserId();
			FileHandler fileHandler = new FileHandler();
			String saveFilePath = fileHandler.saveFile(request,ApplicationUtil.APPLICATION_TEMP_PATH);
			// A null or empty path means the upload was not saved, so parsing is skipped.
			if (saveFilePath == null || ("").equals(saveFilePath)) {
				request.setAttribute("List", LanguageUtil.getLangProperty(session,
								"com.ads.mm.stb.alert.erroroccruploadwhendatadic"));
				return false;
			}
			List<TablesVo> tableVoList = new ExcelHandler(saveFilePath).readDataDictionary();
			if (tableVoList != null && tableVoList.size() > 0) {
				String errorString = "";
				// Only the first row's system name is compared with the selected node.
				if (!tableVoList.get(0).getSystemName().equals(systemName))
					errorString = LanguageUtil.getLangProperty(session,
							"com.ads.mm.stb.alert.sysnamedoesnotmatchplsuploadthefiletortsys");
				else if (!tableVoList.get(0).getSystemName().equals(systemName))
					errorString = LanguageUtil.getLangProperty(session,
							"com.ads.mm.stb.alert.envnamenotmatchplsuploadfiletortsys");
				if (!errorString.equals("")) {
					request.setAttribute("List", LanguageUtil.getLangProperty(session,
									"com.ads.mm.stb.alert.erroroccrparsedatadic") + errorString);
					return false;
				} else {
					return systemEnvironmentHelper.updateDataDictionary(
							tableVoList, systemId, systemEnv, loginUser);
				}
			} else {
				request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccrparsedatadic"));
				return false;
			}
		} catch (Exception e) {
			logger.error("Exception at updateDataDictionary Method ",e);
			return false;
		}
	}

	/**
	 * The writer is used only to report an error. On success the workbook bytes go directly to the
	 * response stream. Closing the writer in finally also closes the response stream.
	 */
	public String downloadTemplate() throws Exception {
		HttpSession session = request.getSession(false);
		response.setContentType("application/download");
		OutputStream os = response.getOutputStream();
		OutputStreamWriter osw = new OutputStreamWriter(os, "UTF8");
		PrintWriter out = new PrintWriter(osw);
		MappingHelper mappingHelper = new MappingHelper();
		try {
			Workbook workbook = mappingHelper.downLoadMapSpecificationTemplateToExcel();
			sendExcelToUser(workbook, response,"Erwin_Map_Spec_Template");
		} catch (Exception e) {
			// The message is JavaScript-encoded because the client shows it as script text.
			out.println(ESAPI.encoder().encodeForJavaScript(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.errorinvaliddatasenttoser")));
			out.close();
			return null;
		} finally {
			if (out != null)
				out.close();
			if (osw != null)
				osw.close();
		}
		return null;
	}
	
	public String downloadLegacyTemplate() throws Exception {
		HttpSession session = request.getSession(false);
		response.setContentType("application/download");
		OutputStream os = response.getOutputStream();
		OutputStreamWriter osw = new OutputStreamWriter(os, "UTF8");
		PrintWriter out = new PrintWriter(osw);
		MappingHelper mappingHelper = new MappingHelper();
		try {
			Workbook workbook = mappingHelper.downLoadLegacyMapSpecificationTemplateToExcel();
			sendExcelToUser(workbook,response,"ADS_Legacy_Map_Spec_Template");
		} catch (Exception e) {
			out.println(ESAPI.encoder().encodeForJavaScript(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.errorinvaliddatasenttoser")));
			out.close();
			return null;
		} finally {
			if (out != null)
				out.close();
			if (osw != null)
				osw.close();
		}
		return null;
	}

	public String languageProperties() throws Exception {
		return "lang";
	}
	

	/**
	 * The request must be multipart. The file extension is checked before anything is written to
	 * disk.
	 */
	public String importProperties() throws Exception {
		HttpSession session = request.getSession(false);
		if (!ServletFileUpload.isMultipartContent(request)) {
			logger.error(ApplicationUtil.escapeJava(LanguageUtil.getLangProperty(session,
							"com.ads.mm.stb.alert.reqisnotmultipartcontent")));
			return "error";
		}
		File fileupload = null;
		FileOutputStream outputStream = null;
		String fileName = "";
		String languageId = request.getParameter("languageId");
		String importFileType = "";
		List items = null;
		MappingHelper mappingHelper = new MappingHelper();
		InputStreamReader reader = null;
		try {
			Properties properties = new Properties();
			fileupload = this.file;
			fileName = this.fileName;
			if (!ApplicationUtil.checkFileExtension(fileName)) {
				request.setAttribute("List","Malicious files are not allowed to upload");
				request.setAttribute("option", "langImport");
				request.setAttribute("flag", "DallelorWin");
				return "error";
			}

			String saveFilePath = ApplicationUtil
							.getDocumentsBasePath()
							+ ApplicationUtil.AMM_FILE_SEPERATOR+ "Lang";
			File langDir = new File(saveFilePath);
			if (!langDir.exists()) {
				// mkdir creates only the last level, so the documents base path must already
				// exist.
				if (langDir.mkdir()) {
					
				} else {
					logger.debug("Failed to create directory");
				}
			}

			File file = new SaferFile(fileName);
			// getName keeps only the last path component, so an upload named "x/fr.properties" is
			// saved as "Lang/fr.properties" under the documents base path.
			saveFilePath = saveFilePath + ApplicationUtil.AMM_FILE_SEPERATOR + file.getName();
			File fileDir = new SaferFile(saveFilePath);
			outputStream = new FileOutputStream(fileDir, true);
			byte[] filedata = Files.readAllBytes(this.file.toPath());
			outputStream.write(filedata);
			reader = new InputStreamReader(
					new FileInputStream(fileDir), "UTF-8");
			properties.load(reader);
			// The language map is loaded once for the import helper. It is then reloaded so the
			// map stored in the servlet context reflects the imported keys.
			HashMap<String, HashMap> _hmAllLangsHelper = LanguageUtil
					.loadProperties(request.getSession()
							.getServletContext());
			mappingHelper.importLanguageProperties(properties,
					languageId, _hmAllLangsHelper);
			HashMap<String, HashMap> _hmAllLangs = LanguageUtil
					.loadProperties(request.getSession()
							.getServletContext());
			// Other requests read the languages from this context attribute, so they see the new
			// text once it is replaced here.
			session
					.getServletContext()
					.setAttribute("ALL_LANGUAGES_HASH_MAP",
							_hmAllLangs);
		} catch (Exception e) {
			// Errors after the extension check are only logged, and the caller still receives the
			// "properties updated" message.
			logger.error("Exception at importProperties Method ",e);
		} finally {
			ApplicationUtil.closeOutputStream(outputStream);
			try {
				if (reader != null)
					reader.close();
			} catch (Exception e) {
				logger.debug("Exception Occured ", e);
			}
		}
		request.setAttribute("List", LanguageUtil.getLangProperty(session,"com.ads.mm.stb.languagepropsupd"));
		request.setAttribute("option", "langImport");
		return "success";
	}

	/**
	 * Writes "Lang/<code>.properties" (for example "fr.properties") and then streams it. The file
	 * is deleted once it has been sent.
	 */
	public String exportProperties() throws Exception {
		String languageId = request.getParameter("languageId");
		String languageCodeId = LanguageUtil.getLanguageCode(languageId);

		String filePath = ApplicationUtil.getDocumentsBasePath()
				+ ApplicationUtil.AMM_FILE_SEPERATOR+ "Lang";
		if (!new File(filePath).exists()) {
			// mkdirs also creates missing parent directories, unlike the import path above.
			if (new File(filePath).mkdirs()) {
				
			} else {
				logger.debug("Failed to create directory");
			}
		}
		filePath = filePath + ApplicationUtil.AMM_FILE_SEPERATOR+ languageCodeId + ".properties";
		LanguageSettingsHelper languageSettingsHelper = new LanguageSettingsHelper();
		languageSettingsHelper.exportLanguageProperties(filePath,languageCodeId);
		sendPropertiesFileToUser(filePath, languageCodeId + ".properties");
		return null;
	}

	public String searchMap() throws Exception {
		HttpSession session = request.getSession(false);
		response.setContentType("text/html");
		String projId = model.getProjectId();
		String subjectId = model.getSubjectId();
		String targetTableName = model.getTargetTableName();
		String businessRule = model.getTransformationName();
		String sourceTableName = model.getSourceTableName();
		String mapName = model.getMapName();
		MappingSpecificationVo mappingvo = new MappingSpecificationVo();
		mappingvo.setTargetTable(targetTableName);
		mappingvo.setBusinessRule(businessRule);
		mappingvo.setSourceTable(sourceTableName);
		mappingvo.setMapName(mapName);
		mappingvo.setProjId(projId);
		mappingvo.setSubjectId(subjectId);
		mappingvo.setMapSearchTreeNodeId(request.getParameter("mapSearchTreeNodeId"));
		MappingHelper mappingHelper = new MappingHelper();
		List maparrlist = mappingHelper.searchMaps(mappingvo);

		// Both branches show the same view. An empty result also carries a "not found" message and
		// the searched map name.
		if (maparrlist.size() <= 0) {
			try {
				request.setAttribute("message", LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.resnotfound"));
				request.setAttribute("List", maparrlist);
				request.setAttribute("mapSearchList", maparrlist);
				request.setAttribute("mapName", mapName);
				return "loadmapsearch";
			} catch (Exception e) {
				return "loadallmaps";
			}
		} else {
			try {
				request.setAttribute("List", maparrlist);
				request.setAttribute("mapSearchList", maparrlist);
				return "loadmapsearch";
			} catch (Exception e) {
				return "loadallmaps";
			}
		}
	}

	public String loadMapSearchGrid() throws Exception {
		return "loadmapsearch";
	}

	public String importLangProps() throws Exception {
		String languageId = request.getParameter("languageId");
		// Passes the language on to the import view so the later upload knows which language to
		// update.
		request.setAttribute("languageId", languageId);
		return "importkeys";
	}
	
	/**
	 * Writes the workbook to a temp file named by the current millisecond, then streams it back in
	 * 1024-byte chunks. I/O errors are only logged, so the caller cannot tell whether the download
	 * failed.
	 */
	private void sendExcelToUser(Workbook workbook,HttpServletResponse response,String fileName){
		try{
		String tempFilePath = ApplicationUtil.APPLICATION_TEMP_PATH
				+ System.currentTimeMillis() + ".xlsx";
		try (FileOutputStream fos = new FileOutputStream(tempFilePath);) {
			workbook.write(fos);
			fos.flush();
			try (FileInputStream excelFileInputStream = new FileInputStream(
					tempFilePath);) {
				byte[] bbuf = new byte[1024];
				try (DataInputStream in = new DataInputStream(excelFileInputStream);) {
					int length = 0;
					TextUtil.setFileNameToResponse(response, fileName, "xlsx");
					while ((in != null) && ((length = in.read(bbuf)) != -1)) {
						response.getOutputStream().write(bbuf, 0, length);
					}
				}
			}
		}
		// The delete runs after try-with-resources has closed both streams. It is skipped if an
		// IOException was thrown first.
		if (!new File(tempFilePath).delete()) {
			logger.debug("Failed to delete file");
		}
		}catch (FileNotFoundException e) {
			logger.error("Exception at sendExcelToUser Method ",e);
		} catch (IOException e) {
			logger.error("Exception at sendExcelToUser Method ",e);
		}
	}
	
	/**
	 * Chooses the stylesheet by exportType. Only "ServerJob" and "ParallelJob" are accepted, and
	 * any other value throws RuntimeException rather than DaoException. A failed transform returns
	 * null instead of throwing.
	 */
	public Document parseXmlFile(StringBuffer buffer, String path, String exportType) throws DaoException
	{
		try {
			TransformerFactory factory = TransformerFactory.newInstance();
			Templates template=null;
			if (exportType.equals("ServerJob"))
				template = factory.newTemplates(new StreamSource(new FileInputStream(path + ApplicationUtil.AMM_FILE_SEPERATOR + "/dsexportserver.xsl")));
			else if (exportType.equals("ParallelJob"))
				template = factory.newTemplates(new StreamSource(new FileInputStream(path + ApplicationUtil.AMM_FILE_SEPERATOR+ "/dsexportparallel.xsl")));
			else
				throw new RuntimeException("Not reachable Templates implementation in parseXmlFile");
			Transformer xformer = template.newTransformer();
			// The mapping's XML is read where exportDSXml writes it: the temp folder, ending in a
			// separator, so a buffer of "Orders" reads "Orders.xml" there; path holds the stylesheets.
			Source source = new StreamSource(new FileInputStream(ApplicationUtil.APPLICATION_TEMP_PATH + buffer.toString() + ".xml"));
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			Document doc = builder.newDocument();
			Result result = new DOMResult(doc);
			xformer.transform(source, result);
			return doc;
		}
		catch (ParserConfigurationException e) {
			throw new DaoException("Exception occured. Unable to Export Mapping Specifications");
		}
		catch (FileNotFoundException e) {
			throw new DaoException("Exception occured. Unable to Export Mapping Specifications");
		}
		catch (TransformerConfigurationException e) {
			throw new DaoException("Exception occured. Unable to Export Mapping Specifications");
		}
		catch (TransformerException e) {
			return null;
		}
	}

	/**
	 * Chooses the stylesheet by importedFileType. Only "DataStage" and "Informatica" are accepted,
	 * and any other value throws DaoException before the file is opened. Every failure comes back
	 * as DaoException with a user-facing message.
	 */
	public Document parseXmlFileImport(String filePath, String path, String importedFileType) throws DaoException
	{
		try {
			TransformerFactory factory = TransformerFactory.newInstance();
			Templates template=null;
			if(importedFileType.equals("DataStage"))
				template =factory.newTemplates(new StreamSource(new FileInputStream(path + ApplicationUtil.AMM_FILE_SEPERATOR +"dsimportDataStage.xsl")));
			else if(importedFileType.equals("Informatica"))
				template =factory.newTemplates(new StreamSource(new FileInputStream(path + ApplicationUtil.AMM_FILE_SEPERATOR +"dsimportInformatica.xsl")));
			else
				throw new DaoException("Not reachable Templates Object in parseXmlFileImport");
			Transformer xformer = template.newTransformer();
			Source source = createImportSource(new FileInputStream(new SaferFile(filePath)));
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			Document doc = builder.newDocument();
			Result result = new DOMResult(doc);
			xformer.transform(source, result);
			return doc;
		}
		catch (ParserConfigurationException e) {
			throw new DaoException("Error occured. Unable to Import Mapping Specifications");
		}
		catch (SAXException e) {
			throw new DaoException("Error occured. Unable to Import Mapping Specifications");
		}
		catch (FileNotFoundException e) {
			throw new DaoException("Error occured. Unable to locate the file path");
		}
		catch (TransformerConfigurationException e) {
			throw new DaoException("Error occured. Unable to Import Mapping Specifications");
		}
		catch (TransformerException e) {
			// A transform error whose message mentions "powrmart.dtd" gets its own message. Every
			// other transform error is reported as a file that does not match the template.
			if(e.getMessage().indexOf("powrmart.dtd")>=0)
				throw new DaoException("Error occured. Unable to locate powrmart.dtd");
			else
				throw new DaoException("Your mapping specifications file format does not match to the specification template");
		}
	}
	
	/**
	 * Builds the import source with its own SAX reader so the stylesheet reads the file through
	 * these settings rather than the transformer's default parser. The reader is namespace aware,
	 * and external general entities, external parameter entities and external DTD loading are all
	 * turned off.
	 */
	private Source createImportSource(InputStream in) throws ParserConfigurationException, SAXException {
		SAXParserFactory spf = SAXParserFactory.newInstance();
		spf.setNamespaceAware(true);
		spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		// With external DTD loading off, a DOCTYPE that names a DTD file is not fetched, so the
		// import does not depend on that file being on disk.
		spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		XMLReader reader = spf.newSAXParser().getXMLReader();
		return new SAXSource(reader, new InputSource(in));
	}

	/**
	 * The file name is split for the header, so "fr.properties" becomes base "fr" and extension
	 * "properties". The file is deleted after the bytes are flushed.
	 */
	private void sendPropertiesFileToUser(String filePath, String fileName){
		DataInputStream in = null;
		try{
			File file = new SaferFile(filePath);
			byte[] bbuf = new byte[1024];
			in = new DataInputStream(new FileInputStream(file));
			int length = 0;
			response.setContentType("text/html;charset=UTF-8");
			TextUtil.setFileNameToResponse(response, FilenameUtils.getBaseName(fileName),
					FilenameUtils.getExtension(fileName));
			OutputStream os = response.getOutputStream();
			while ((in != null) && ((length = in.read(bbuf)) != -1)) {
				os.write(bbuf, 0, length);
			}
			os.flush();

			if (!file.delete()) {
				logger.debug("Failed to delete file");
			}
		}
		catch (FileNotFoundException e) {
			logger.error("Exception at sendPropertiesFileToUser Method ",e);
		} catch (IOException e) {
			logger.error("Exception at sendPropertiesFileToUser Method ",e);
		}finally{
			ApplicationUtil.closeInputStream(in);
		}
	}

    /**
     * This path method used to Edit and Save the User Defined Column content.
     * 
     * @return
     */
    @SuppressWarnings( {"unused", "finally"})
    public String saveUserDefined() throws Exception {
        HttpSession session = request.getSession(false);
        String mapId = model.getMapId();
        String proId = model.getProjectId();
        String userDefColumn = model.getUserDefColumn();

        String userNotes1 = model.getUserDefinedNotes1();
        String userNotes2 = model.getUserDefinedNotes2();
        String userNotes3 = model.getUserDefinedNotes3();
        String userNotes4 = model.getUserDefinedNotes4();
        String userNotes5 = model.getUserDefinedNotes5();

        MappingHelper mappingHelper = new MappingHelper();

        if (userDefColumn.equals("USER_DEFINED1")) {
            boolean mapspec = mappingHelper.editUserDefinedNotes(mapId, userDefColumn, userNotes1);

            if (mapspec) {
                request.setAttribute("mapId", mapId);
                request.setAttribute("projectId", proId);
                request.setAttribute("id", "8");
                return "viewtab";
            }
            {
                request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exceoccurtoshowmapdet"));
                return "error";
            }
        } else if (userDefColumn.equals("USER_DEFINED2")) {
            boolean mapspec = mappingHelper.editUserDefinedNotes(mapId, userDefColumn, userNotes2);
            if (mapspec) {
                request.setAttribute("mapId", mapId);
                request.setAttribute("projectId", proId);
                request.setAttribute("id", "9");
                return "viewtab";
            }
            {
                request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exceoccurtoshowmapdet"));
                return "error";
            }
        } else if (userDefColumn.equals("USER_DEFINED3")) {
            boolean mapspec = mappingHelper.editUserDefinedNotes(mapId, userDefColumn, userNotes3);
            if (mapspec) {
                request.setAttribute("mapId", mapId);
                request.setAttribute("projectId", proId);
                request.setAttribute("id", "10");
                return "viewtab";
            }
            {
                request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exceoccurtoshowmapdet"));
                return "error";
            }
        } else if (userDefColumn.equals("USER_DEFINED4")) {
            boolean mapspec = mappingHelper.editUserDefinedNotes(mapId, userDefColumn, userNotes4);
            if (mapspec) {
                request.setAttribute("mapId", mapId);
                request.setAttribute("projectId", proId);
                request.setAttribute("id", "11");
                return "viewtab";
            }
            {
                request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exceoccurtoshowmapdet"));
                return "error";
            }
        } else if (userDefColumn.equals("USER_DEFINED5")) {
            boolean mapspec = mappingHelper.editUserDefinedNotes(mapId, userDefColumn, userNotes5);
            if (mapspec) {
                request.setAttribute("mapId", mapId);
                request.setAttribute("projectId", proId);
                request.setAttribute("id", "12");
                return "viewtab";
            }
            {
                request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exceoccurtoshowmapdet"));
                return "error";
            }
        }
        return null;
    }

    /**
     * method to get Mapping specifications for a given Map Id and Project Id
     * 
     * @return
     * @throws Exception
     */
    public String loadMappingGrid() throws Exception {
        String mapId = request.getParameter("mapId");
        String projectId = request.getParameter("projectId");
        String isEditMode = request.getParameter("isEditMode");
        String postHeader = request.getParameter("fields");
        String responseFormat = request.getParameter("responseFormat");
        String targetTableName = null;
        HashMap rowsSpec = null;
        List headerList = null;
        HashMap colSpec = null;

        MappingHelper mappingHelper = new MappingHelper();
        List mapList = mappingHelper.getMappingSpecificationsByMapId(projectId, mapId, postHeader, targetTableName);
        Map preferencesMap = new DatabaseUtilDAO().getMapRowColumnPreference(mapId, "MAPPING_GRID_FORMAT");

        headerList = Arrays.asList(postHeader.split(","));

        rowsSpec = (HashMap) preferencesMap.get("rowsSpec");
        colSpec = (HashMap) preferencesMap.get("colSpec");

        int mapSeqId = headerList.indexOf("MapSeqId") != -1 ? headerList.indexOf("MapSeqId") - 2 : -1;

        if ("JSON".equalsIgnoreCase(responseFormat)) {
            JSONObject rows = new JSONObject();
            JSONArray row = new JSONArray();

            int status = 0;

            rows.put("rows", row);

            for (Object obj : mapList) {
                List mappingSpecification = (List) obj;
                JSONObject rowObj = new JSONObject();

                rowObj.put("id", status + "");
                rowObj.put("style", rowsSpec.get((String) mappingSpecification.get(mapSeqId)));

                JSONArray cellArray = new JSONArray();
                rowObj.put("data", cellArray);
                JSONObject cell = null;

                // Add "Specification is being reordered" when a map is being updated.
                cell = new JSONObject();
                cell.put("value", "Specification is being reordered");
                cellArray.put(cell);

                // 1st column added for Index.
                cell = new JSONObject();
                cell.put("value", (status + 1) + "");
                cell.put("class", "grdbrdr");
                cellArray.put(cell);

                // If seq id is in styles, the style is applied to each cell. If not row style is applied.
                HashMap cellStyleMap = (HashMap) (colSpec.get((String) mappingSpecification.get(mapSeqId)) == null ? new HashMap() : colSpec.get((String) mappingSpecification
                        .get(mapSeqId)));

                status++;
                int headerCount = 2;

                String mapGridColumn = null;

                for (Object objValue : mappingSpecification) {
                    mapGridColumn = (String) objValue;
                    cell = new JSONObject();

                    if ("CSMMapping".equals(headerList.get(headerCount)) && !"".equals(mapGridColumn) && mapGridColumn != null) {
                        cell.put("value", "<a href=\"#\" style=\"color: #0645AD;\" onclick=\"onclickCSMMappingCell(\'" + ESAPI.encoder().encodeForJavaScript(mapGridColumn) + "\');\">"
                                + ESAPI.encoder().encodeForHTML(mapGridColumn) + "</a>");
                        cell.put("style", cellStyleMap.get(headerList.get(headerCount)));
                        cell.put("class", "grdbrdr");
                    } else if ("SpecificationArtifacts".equals(headerList.get(headerCount)) && !"".equals(mapGridColumn) && mapGridColumn != null) {

                        String[] valuesArray = mapGridColumn.split(",");
                        StringBuilder specArtifactsContent = new StringBuilder("");

                        for (String value : valuesArray) {

                            if (value.contains(":")) {
                                String[] valueArray = value.split(":");
                                specArtifactsContent.append(ESAPI.encoder().encodeForHTML(valueArray[0])).append(":<a href=\"#\" style=\"color: #0645AD;\" onclick=\"onclickRQMArtifactCell('")
                                        .append(ESAPI.encoder().encodeForJavaScript(value)).append("');\">")
                                        .append(ESAPI.encoder().encodeForHTML(valueArray[1])).append(" </a><br>");

                            } else {
                                specArtifactsContent.append("<a href=\"#\" style=\"color: #0645AD;\" onclick=\"onclickRQMArtifactCell('").append(ESAPI.encoder().encodeForJavaScript(value))
                                        .append("');\">").append(ESAPI.encoder().encodeForHTML(value)).append(" </a>");
                            }

                        }

                        JSONObject userData = rowObj.has("userdata") ? rowObj.getJSONObject("userdata") : new JSONObject();
                        userData.put("SpecificationArtifacts", mapGridColumn);
                        rowObj.put("userdata", userData);

                        cell.put("value", specArtifactsContent.toString());
                        cell.put("style", cellStyleMap.get(headerList.get(headerCount)));
                        cell.put("class", "grdbrdr");
                    } else if ("ReferenceTable".equals(headerList.get(headerCount)) && !"".equals(mapGridColumn) && mapGridColumn != null) {

                        String[] valuesArray = mapGridColumn.split("\n");
                        String tempstring = "";

                        for (String value : valuesArray) {
                            tempstring = tempstring + "TABLE: <a href=\"#\" style=\"color: #0645AD;\" onclick=\"configureAddRefDataGrid(\'" + ESAPI.encoder().encodeForJavaScript(value) + "');\">"
                                    + ESAPI.encoder().encodeForHTML(value) + "</a><br>";
                        }

                        // addition of REFERENCE TABLE DATA to the grid UserData.
                        JSONObject rdmUserData = rowObj.has("userdata") ? rowObj.getJSONObject("userdata") : new JSONObject();
                        rdmUserData.put("ReferenceTable", mapGridColumn);
                        rdmUserData.put("ReferenceTableMouseOver", mapGridColumn);
                        rowObj.put("userdata", rdmUserData);

                        cell.put("value", tempstring);
                        cell.put("style", cellStyleMap.get(headerList.get(headerCount)));
                        cell.put("class", "grdbrdr");
                    } else {
                        cell.put("value", mapGridColumn != null && !"".equalsIgnoreCase(mapGridColumn) ? mapGridColumn : "");
                        cell.put("style", cellStyleMap.get(headerList.get(headerCount)));
                        cell.put("class", "grdbrdr");
                    }
                    cellArray.put(cell);
                    headerCount++;
                }
                // Row completed.

                row.put(rowObj);
            }

            // Add blank row to the grid.
            if ("true".equals(isEditMode)) {
                JSONObject rowObj = null;

                rowObj = new JSONObject();
                rowObj.put("id", "-1");
                rowObj.put("style", "background-color: #FFFFDD;");
                rowObj.put("data", new JSONArray());
                row.put(rowObj);
            }
            response.getWriter().write(rows.toString());
        } else {
            request.setAttribute("mapSeqId", mapSeqId);
            request.setAttribute("postHeaderList", headerList);
            request.setAttribute("rowStylesMap", rowsSpec);
            request.setAttribute("colStylesMap", colSpec);
            request.setAttribute("mapList", mapList);
            request.setAttribute("isEditMode", isEditMode);
            return "mappingmanagergrid";
        }
        return null;
    }

    /**
     * @return
     * @throws Exception
     */
    public String loadMappingGridTargets() throws Exception {

        String mapId = request.getParameter("mapId");
        String projectId = request.getParameter("projectId");
        String postHeader = request.getParameter("fields");
        List<String> headerList = Arrays.asList(postHeader.split(","));
        String targetTableName = request.getParameter("targetTableName");

        MappingHelper mappingHelper = new MappingHelper();
        List mapList = mappingHelper.getMappingSpecificationsByMapId(projectId, mapId, postHeader, targetTableName);

        int mapSeqId = headerList.indexOf("MapSeqId") != -1 ? headerList.indexOf("MapSeqId") - 2 : -1;

        request.setAttribute("mapList", mapList);
        request.setAttribute("mapSeqId", mapSeqId);
        request.setAttribute("postHeaderList", headerList);

        return "mappingmanagergrid";
    }

    /**
     * Method to get eligiblity of Map object for DS 8
     * 
     * @return
     * @throws Exception
     */
    public String getEligibilityForDS8() throws Exception {

        String mapId = request.getParameter("mapId");
        DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
        String extractSQL = databaseUtilDAO.getExtractSql(Integer.parseInt(mapId));

        if (extractSQL != null) {
            extractSQL = ApplicationUtil.getPlainTextFromHTML(extractSQL);
        }

        String mapType = databaseUtilDAO.isMultiSource(Integer.parseInt(mapId));
        request.setAttribute("responseText", mapType + "`" + extractSQL);
        return "responsepage";
    }

    /**
     * Method used to get the Global search Data from Global Search.jsp while perform search operation for Global Search
     * 
     * @return
     * @throws Exception
     */
    public String doGlobalSearch() throws Exception {
        String searchString = request.getParameter("searchString");
        String filterOptions = request.getParameter("filterOptions");
        request.setAttribute("searchString", ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(searchString)));
        request.setAttribute("filterOptions", Base64Util.encodeToString(filterOptions));
        return "globalsearch";
    }

    /**
     * Method used to populate Metadata Information search Results grid inside Global search tab.
     * 
     * @return
     * @throws Exception
     */
    public String getMetadataSearchResults() throws Exception {

        String searchString = ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(request.getParameter("searchString")));
        String searchOption = request.getParameter("searchoption");

        HttpSession session = request.getSession(false);

        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        GlobalSearchHelper _searchHelper = new GlobalSearchHelper();
        List<ArrayList<String>> metadataSearchList = _searchHelper.getMetadataSearchResults(searchString, userDetails, searchOption);

        request.setAttribute("searchTabType", "METADATAINFORMATION");
        request.setAttribute("resultList", metadataSearchList);
        request.getSession().setAttribute("metadataSearchList", metadataSearchList);

        return "searchresult";

    }

    /**
     * Method used to populate Mapping Information search Results grid inside Global search tab.
     * 
     * @return
     * @throws Exception
     */
    public String getMappingInformationSearchResults() throws Exception {
        List<ArrayList<String>> mappingInforSearchList = null;
        String searchString = ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(request.getParameter("searchString")));
        HttpSession session = request.getSession(false);
        GlobalSearchHelper _searchHelper = new GlobalSearchHelper();
        String UserId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
        String searchOption = request.getParameter("searchoption");
        if (AppSecurity.isPermitted("com.ads.master", (UserDetails) session.getAttribute("userDetails"))) {
            mappingInforSearchList = _searchHelper.getMappingInformationSearchResults(searchString, null, searchOption);
        } else {
            mappingInforSearchList = _searchHelper.getMappingInformationSearchResults(searchString, UserId, searchOption);
        }
        request.setAttribute("searchTabType", "MAPPINGINFORMATION");
        request.setAttribute("resultList", mappingInforSearchList);
        request.getSession().setAttribute("mappingInforSearchList", mappingInforSearchList);

        return "searchresult";

    }

    /**
     *<code>getSpecificationSearchResults</code> method is used to populate Specification Information search Results grid inside Global search tab.
     * @return
     * @throws Exception
     */
    public String getSpecificationSearchResults() throws Exception {

        String searchString = ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(request.getParameter("searchString")));
        List<ArrayList<String>> specificationSearchList = null;
        HttpSession session = request.getSession(false);
        String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
        String searchOption = request.getParameter("searchoption");

        GlobalSearchHelper _searchHelper = new GlobalSearchHelper();

        if (AppSecurity.isPermitted("com.ads.master", (UserDetails) session.getAttribute("userDetails"))) {
            specificationSearchList = _searchHelper.getSpecificationSearchResults(searchString, null, searchOption);
        } else {
            specificationSearchList = _searchHelper.getSpecificationSearchResults(searchString, userId, searchOption);
        }

        request.setAttribute("searchTabType", "MAPPINGSPECIFICATIONINFORMATION");
        request.setAttribute("resultList", specificationSearchList);
        request.getSession().setAttribute("specificationSearchList", specificationSearchList);

        return "searchresult";

    }

    /**
     *<code>getSpecificationOverviewSearchResults</code> method  used to populate Specification Overview search Results grid inside Global search tab
     * @return
     * @throws Exception
     */
    public String getSpecificationOverviewSearchResults() throws Exception {
        String searchString = ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(request.getParameter("searchString")));
        List<ArrayList<String>> specOverviewSearchList = null;
        HttpSession session = request.getSession(false);
        String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
        String searchOption = request.getParameter("searchoption");

        GlobalSearchHelper _searchHelper = new GlobalSearchHelper();
        if (AppSecurity.isPermitted("com.ads.master", (UserDetails) session.getAttribute("userDetails"))) {
            specOverviewSearchList = _searchHelper.getSpecificationOverviewSearchResults(searchString, null, searchOption);
        } else {
            specOverviewSearchList = _searchHelper.getSpecificationOverviewSearchResults(searchString, userId, searchOption);
        }

        request.setAttribute("searchTabType", "MAPPINGDETAILSOVERVIEW");
        request.setAttribute("resultList", specOverviewSearchList);
        request.getSession().setAttribute("specOverviewSearchList", specOverviewSearchList);

        return "searchresult";

    }

    /**
     * <code>getTransformationsSearchResults</code> method used to populate Transformations search Results grid inside Global search tab here select query to get fill result set.
     * 
     * @return
     * @throws Exception
     */
    public String getTransformationsSearchResults() throws Exception {

        String searchString = ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(request.getParameter("searchString")));
        String searchOption = request.getParameter("searchoption");
        GlobalSearchHelper _searchHelper = new GlobalSearchHelper();
        List<ArrayList<String>> transformationSearchList = _searchHelper.getTransformationsSearchResults(searchString, searchOption);

        request.setAttribute("resultList", transformationSearchList);
        request.setAttribute("searchTabType", "TRANSFORMATIONSEARCH");
        request.getSession().setAttribute("transformationSearchList", transformationSearchList);

        return "searchresult";
    }

    /**
     * <code>getTransformationsSearchResultsNew</code> method used to populate Transformations search Results grid inside Global search tab along with the grid layout metadata.
     * 
     * @return
     * @throws Exception
     */
    public String getTransformationsSearchResultsNew() throws Exception {

        String searchString = ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(request.getParameter("searchString")));
        String searchOption = request.getParameter("searchoption");
        TranformationHelper tranformationHelper = new TranformationHelper();
        HashMap hmRet = new HashMap();
        HashMap<String, String> hmMetaData = tranformationHelper.getTransformationMetaDataForGlobalSearch(searchString, searchOption);
        ArrayList<String> transformationSearchData = tranformationHelper.getDHTMLXFormatData(hmMetaData.get("QUERY"));
        
        List<ArrayList<String>> transformationSearchList = tranformationHelper.changeDatatoList(transformationSearchData);
      
        hmRet.put("DB_SCAN_DATA", transformationSearchData);
        hmRet.put("DB_SCAN_HEADER", hmMetaData.get("DB_SCAN_HEADER"));
        hmRet.put("DB_SCAN_COL_TYPE", hmMetaData.get("DB_SCAN_COL_TYPE"));
        hmRet.put("DB_SCAN_COL_WIDTH", hmMetaData.get("DB_SCAN_COL_WIDTH"));
        hmRet.put("DB_SCAN_COL_ALIGN", hmMetaData.get("DB_SCAN_COL_ALIGN"));
        hmRet.put("DB_SCAN_COL_VALIGN", hmMetaData.get("DB_SCAN_COL_VALIGN"));
        hmRet.put("DB_SCAN_HEADER_LENGTH", Integer.parseInt(hmMetaData.get("DB_SCAN_HEADER_LENGTH")) + 10);

        request.setAttribute("resultList", transformationSearchList);
        request.setAttribute("searchTabType", "TRANSFORMATIONSEARCH");
        request.getSession().setAttribute("transformationSearchList", transformationSearchList);
        request.setAttribute("DB_SCAN_OUTPUT", hmRet);
        return "transfgrid";
    }

    /**
     * Used to maintain layout on refreshes for various right layout cells.
     * 
     * @return
     * @throws Exception
     */
    public String getMMLayoutResize() throws Exception {
        String mapGridcell = null;
        String mapTabCell = null;
        String metadataCell = null;
        String metadataTreeCell = null;
        String metadataPropCell = null;
        String layoutSize = null;

        HttpSession session = request.getSession(false);
        String loginUser = ((UserDetails) session.getAttribute("userDetails")).getUserId();

        DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
        mapGridcell = databaseUtilDAO.getUserPreference(loginUser, "MAPPING_MANAGER_LAYOUT_MAPGRID_RESIZE_FORMAT");

        if (mapGridcell == null || "".equals(mapGridcell)) {
            mapGridcell = "814,356";
        }

        mapTabCell = databaseUtilDAO.getUserPreference(loginUser, "MAPPING_MANAGER_LAYOUT_MAPTABS_RESIZE_FORMAT");

        if (mapTabCell == null || "".equals(mapTabCell)) {
            mapTabCell = "814,285";
        }

        metadataCell = databaseUtilDAO.getUserPreference(loginUser, "MAPPING_MANAGER_LAYOUT_METADATA_RESIZE_FORMAT");

        if (metadataCell == null || "".equals(metadataCell)) {
            metadataCell = "298,646";
        }

        metadataTreeCell = databaseUtilDAO.getUserPreference(loginUser, "MAPPING_MANAGER_LAYOUT_METADATATREE_RESIZE_FORMAT");

        if (metadataTreeCell == null || "".equals(metadataTreeCell)) {
            metadataTreeCell = "298,324";
        }

        metadataPropCell = databaseUtilDAO.getUserPreference(loginUser, "MAPPING_MANAGER_LAYOUT_METADATAPROP_RESIZE_FORMAT");
        if (metadataPropCell == null || "".equals(metadataPropCell)) {
            metadataPropCell = "298,317";
        }

        layoutSize = mapGridcell + "~" + mapTabCell + "~" + metadataCell + "~" + metadataTreeCell + "~" + metadataPropCell;

        response.getWriter().print(ESAPI.encoder().encodeForJavaScript(layoutSize));

        return null;
    }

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


	/**
	 * Saves the test disposition and testing notes for one mapping. The mapId comes from the
	 * request parameter, while the note values come from the bound form model. The session user is
	 * recorded as the last updater, so a session with "userDetails" must already exist.
	 */
	public String saveTestingNotes() throws Exception {

		/*get the user details*/
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session
				.getAttribute("userDetails");
		String loginUser = userDetails.getUserId();

		/*get request parameter */
		String mapId = request.getParameter("mapId");
		String testDisposition = model.getTestDisposition();
		String testingNotes = model.getTestNotesDesc();

		MappingVo mappingVo = new MappingVo();
		mappingVo.setMapId(mapId);
		mappingVo.setTestDisposition(testDisposition);
		mappingVo.setTestingNotes(testingNotes);
		mappingVo.setLastUpdatedBy(loginUser);

		MappingHelper mappingHelper = new MappingHelper();
		mappingHelper.editMapSpecTesting(mappingVo);

		request.setAttribute("responseText",
				"Mapping Details are Successfully Updated");
		return "responsepage";
	}


	/**
	 * Loads the mapping details into the request under "MappingManagerForm" and forwards to the
	 * level-of-effort view. The projectId is echoed back as its own request attribute.
	 */
	public String loadLevelOfEffortForm() throws Exception {

		/*get request parameter */
		request.getSession(false);
		String mapId = request.getParameter("mapId");
		String projectId = request.getParameter("projectId");

		MappingHelper mappingHelper = new MappingHelper();
		MappingManagerForm mmForm = mappingHelper.getMappingManagerDetails(
				mapId, projectId);

		//set the data to form
		request.setAttribute("MappingManagerForm", mmForm);
		request.setAttribute("projectId", projectId);

		return "loadlevelofeffortform";
	}
	
	/**
	 * Builds the read-only JSON for the level-of-effort panel from the stored mapping details. It
	 * needs an existing session holding "userDetails", because getSession(false) does not create
	 * one.
	 */
	public String loadLevelOfEffortJson() throws Exception{
		
		UserDetails userDetails = null;
	    
	    HttpSession session = request.getSession(false);    
	    
       
            userDetails = (UserDetails) session.getAttribute("userDetails");
            userDetails.getUserId();
        	
            	int maxDynamicLength=ApplicationUtil.getDynamicFieldLength();
        		
        		JSONObject mainJsonObject= new JSONObject();
        		
        		String mapId = request.getParameter("mapId");
        		String projectId = request.getParameter("projectId");
        		
        		MappingHelper mappingHelper = new MappingHelper();
        		MappingManagerForm mmForm = mappingHelper.getMappingManagerDetails(
        				mapId, projectId);		
            	    	
            	JSONArray levelOfEfforts= new JSONArray();
            	
            	// Entries keep this insertion order in the output array: three planned fields,
            	// then three actual fields. The labels always come from the English_en_US
            	// properties, whatever the user's language.
            	levelOfEfforts.put(new JSONObject().put("type","Text-Box").put("label",LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.planloemapeffort")).put("value",mmForm.getPlanMappingEffort()).put("name","plannedMappingEffort").put("readonly",true));
            	levelOfEfforts.put(new JSONObject().put("type","Text-Box").put("label",LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.planloeetleffort")).put("value",mmForm.getPlanETLEffort()).put("name","plannedEtlEffort").put("readonly",true));
            	// Only the rich-editor entries carry maxLength, taken from the application's
            	// dynamic field length. The text boxes have no limit in this payload.
            	levelOfEfforts.put(new JSONObject().put("type","rich-editor").put("label",LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.planloenotes")).put("value",mmForm.getPlanNotes()).put("name","plannedNotes").put("readonly",true).put("maxLength",maxDynamicLength));
            	
            	levelOfEfforts.put(new JSONObject().put("type","Text-Box").put("label",LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.actualmapeffort")).put("value",mmForm.getActualMappingEffort()).put("name","actualMappingEffort").put("readonly",true));
            	levelOfEfforts.put(new JSONObject().put("type","Text-Box").put("label",LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.actualloeetleffort")).put("value",mmForm.getActualETLEffort()).put("name","actualEtlEffort").put("readonly",true));
            	levelOfEfforts.put(new JSONObject().put("type","rich-editor").put("label",LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.actualloenotes")).put("value",mmForm.getActualNotes()).put("name","actualNotes").put("readonly",true).put("maxLength",maxDynamicLength));
            	
            	
            	mainJsonObject.put("levelOfEfforts", levelOfEfforts);
                
                  
                  // The JSON body is written straight to the response, so no view name is
                  // returned.
                  response.setContentType("text/json");                
                  response.getWriter().write(mainJsonObject.toString());
		
		return null;
		
		
	}


	/**
	 * Saves planned and actual effort plus notes for one mapping. The mapId comes from the request
	 * parameter, while the effort values come from the bound form model. The session user is
	 * recorded as the last updater, so a session with "userDetails" must already exist.
	 */
	public String saveLevelOfEffort() throws Exception {

		/*get the user details*/
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session
				.getAttribute("userDetails");
		String loginUser = userDetails.getUserId();

		/*get request parameter */
		String mapId = request.getParameter("mapId");
		String planMappingEffort = model.getPlanMappingEffort();
		String planETLEffort = model.getPlanETLEffort();
		String planNotes = model.getPlanNotes();
		String actualMappingEffort = model.getActualMappingEffort();
		String actualETLEffort = model.getActualETLEffort();
		String actualNotes = model.getActualNotes();

		MappingVo mappingVo = new MappingVo();
		mappingVo.setMapId(mapId);
		mappingVo.setPlanMappingEffort(planMappingEffort);
		mappingVo.setPlanETLEffort(planETLEffort);
		mappingVo.setPlanNotes(planNotes);
		mappingVo.setActualMappingEffort(actualMappingEffort);
		mappingVo.setActualETLEffort(actualETLEffort);
		mappingVo.setActualNotes(actualNotes);
		mappingVo.setLastUpdatedBy(loginUser);
		
		

		MappingHelper mappingHelper = new MappingHelper();
		// All six effort fields are written together, so a value left empty on the form is passed
		// on as it stands.
		mappingHelper.editLevelOfEffort(mappingVo);

		request.setAttribute("responseText",
				"Mapping Details are Successfully Updated");
		return "responsepage";
	}
	
	/**
	 * Loads the mapping details and forwards to the view for the requested user-defined tab. The
	 * additionalFieldFlag is passed through to the view as a parsed boolean.
	 */
	public String loadUserDefForm() throws Exception {

		/*get request parameter */
		request.getSession(false);
		String mapId = request.getParameter("mapId");
		String projectId = request.getParameter("projectId");
		String userDefId = request.getParameter("userDefId");
		boolean additionalFieldFlag = Boolean.parseBoolean(request.getParameter("additionalFieldFlag"));
		
		MappingHelper mappingHelper = new MappingHelper();
		MappingManagerForm mmForm = mappingHelper.getMappingManagerDetails(
				mapId, projectId);
		
		request.setAttribute("additionalFieldFlag", additionalFieldFlag);
		//set the data to form
		request.setAttribute("MappingManagerForm", mmForm);
	    request.setAttribute("projectId", projectId);
		
		
		// Same id-to-view mapping as loadUserDefJson. An unrecognised id returns null instead of a
		// view name, and a missing userDefId fails on the equalsIgnoreCase call.
		if(userDefId.equalsIgnoreCase("userDef1"))
			return "loaduserdef1";
		else if(userDefId.equalsIgnoreCase("userDef2"))
			return "loaduserdef2";
		else if(userDefId.equalsIgnoreCase("userDef3"))
			return "loaduserdef3";
		else if(userDefId.equalsIgnoreCase("userDef4"))
			return "loaduserdef4";
		else if(userDefId.equalsIgnoreCase("userDef5"))
			return "loaduserdef5";
		else
			return null;
	}
	
	
	/**
	 * Builds the read-only JSON for one user-defined notes tab, optionally followed by the twenty
	 * additional user-defined fields. It needs an existing session holding "userDetails", because
	 * getSession(false) does not create one.
	 */
	public String loadUserDefJson() throws Exception{
		
		UserDetails userDetails = null;
	    
	    HttpSession session = request.getSession(false);    
	    
        
            userDetails = (UserDetails) session.getAttribute("userDetails");
            userDetails.getUserId();
        	
            	int maxDynamicLength=ApplicationUtil.getDynamicFieldLength();
        		
        		JSONObject mainJsonObject= new JSONObject();
        		
        		String mapId = request.getParameter("mapId");
        		String projectId = request.getParameter("projectId");
        		String userDefId = request.getParameter("userDefId");
        		// Boolean.parseBoolean gives false for a missing parameter or any value other than
        		// "true" in any case, so the additional fields appear only when they are asked for
        		// explicitly.
        		boolean additionalFieldFlag = Boolean.parseBoolean(request.getParameter("additionalFieldFlag"));
        		
        		// coming from global settings: fall back to the user's application setting
        		boolean isFromGS = Boolean.parseBoolean(request.getParameter("isFromGS"));
        		// The user's application setting is used only when the request comes from global
        		// settings and did not already ask for the additional fields. A request value of
        		// "true" always wins, and a missing settings object leaves the flag false.
        		if (isFromGS && !additionalFieldFlag) {
					ApplicationSettingsVO appSettingsVO = userDetails.getAppSettingsVo();
					if (appSettingsVO != null) {
						additionalFieldFlag = appSettingsVO.isAdditionalFields();
					}
				}
        		
        		
        		MappingHelper mappingHelper = new MappingHelper();
        		MappingManagerForm mmForm = mappingHelper.getMappingManagerDetails(
        				mapId, projectId);	        	
        	
        	
        	JSONArray udDefFields= new JSONArray();
        	
        	// userDefId must be present, since equalsIgnoreCase is called on it. An id outside
        	// userDef1 to userDef5 adds no notes entry.
        	if(userDefId.equalsIgnoreCase("userDef1"))
        		udDefFields.put(new JSONObject().put("type","rich-editor").put("label",LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.labeluserdefined1")).put("value",mmForm.getUserDefinedNotes1()).put("name","udFiledNotes1").put("readonly",true).put("maxLength",maxDynamicLength));
    		else if(userDefId.equalsIgnoreCase("userDef2"))
    			udDefFields.put(new JSONObject().put("type","rich-editor").put("label",LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.labeluserdefined2")).put("value",mmForm.getUserDefinedNotes2()).put("name","udFiledNotes2").put("readonly",true).put("maxLength",maxDynamicLength));
    		else if(userDefId.equalsIgnoreCase("userDef3"))
    			udDefFields.put(new JSONObject().put("type","rich-editor").put("label",LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.labeluserdefined3")).put("value",mmForm.getUserDefinedNotes3()).put("name","udFiledNotes3").put("readonly",true).put("maxLength",maxDynamicLength));
    		else if(userDefId.equalsIgnoreCase("userDef4"))
    			udDefFields.put(new JSONObject().put("type","rich-editor").put("label",LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.labeluserdefined4")).put("value",mmForm.getUserDefinedNotes4()).put("name","udFiledNotes4").put("readonly",true).put("maxLength",maxDynamicLength));
    		else if(userDefId.equalsIgnoreCase("userDef5"))
    			udDefFields.put(new JSONObject().put("type","rich-editor").put("label",LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.labeluserdefined5")).put("value",mmForm.getUserDefinedNotes5()).put("name","udFiledNotes5").put("readonly",true).put("maxLength",maxDynamicLength));
        	
        	
        	// This block does not depend on which userDefId matched. An unmatched id still gets
        	// the twenty additional fields when the flag is set, just without a notes entry.
        	if(additionalFieldFlag){
        		
        		// Only "userDef4" picks the tab-4 label keys; every other id, including userDef1
        		// to userDef3 and userDef5, uses tab 5. For userDef4, field 1 is labelled by
        		// "com.ads.mm.stb.tab4mapspecadditionaluserdefined1", and for any other id by
        		// "com.ads.mm.stb.tab5mapspecadditionaluserdefined1".
        		String tabNumber=userDefId.equalsIgnoreCase("userDef4")?"4":"5";
        		
        		// Each of the twenty entries pairs getUserDefinedFieldN with the label key ending
        		// in N and the name "userDefFiledN". The names are kept exactly as the client
        		// reads them, misspelling included.
        		udDefFields.put(new JSONObject().put("type","rich-editor").put("label",LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab"+tabNumber+"mapspecadditionaluserdefined1")).put("value",mmForm.getUserDefinedField1()).put("name","userDefFiled1").put("readonly",true).put("maxLength",maxDynamicLength));
        		udDefFields.put(new JSONObject().put("type","rich-editor").put("label",LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab"+tabNumber+"mapspecadditionaluserdefined2")).put("value",mmForm.getUserDefinedField2()).put("name","userDefFiled2").put("readonly",true).put("maxLength",maxDynamicLength));
        	    udDefFields.put(new JSONObject().put("type","rich-editor").put("label",LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab"+tabNumber+"mapspecadditionaluserdefined3")).put("value",mmForm.getUserDefinedField3()).put("name","userDefFiled3").put("readonly",true).put("maxLength",maxDynamicLength));
        		udDefFields.put(new JSONObject().put("type","rich-editor").put("label",LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab"+tabNumber+"mapspecadditionaluserdefined4")).put("value",mmForm.getUserDefinedField4()).put("name","userDefFiled4").put("readonly",true).put("maxLength",maxDynamicLength));
        		udDefFields.put(new JSONObject().put("type","rich-editor").put("label",LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab"+tabNumber+"mapspecadditionaluserdefined5")).put("value",mmForm.getUserDefinedField5()).put("name","userDefFiled5").put("readonly",true).put("maxLength",maxDynamicLength));
        		udDefFields.put(new JSONObject().put("type","rich-editor").put("label",LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab"+tabNumber+"mapspecadditionaluserdefined6")).put("value",mmForm.getUserDefinedField6()).put("name","userDefFiled6").put("readonly",true).put("maxLength",maxDynamicLength));
        		udDefFields.put(new JSONObject().put("type","rich-editor").put("label",LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab"+tabNumber+"mapspecadditionaluserdefined7")).put("value",mmForm.getUserDefinedField7()).put("name","userDefFiled7").put("readonly",true).put("maxLength",maxDynamicLength));
        		udDefFields.put(new JSONObject().put("type","rich-editor").put("label",LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab"+tabNumber+"mapspecadditionaluserdefined8")).put("value",mmForm.getUserDefinedField8()).put("name","userDefFiled8").put("readonly",true).put("maxLength",maxDynamicLength));
        		udDefFields.put(new JSONObject().put("type","rich-editor").put("label",LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab"+tabNumber+"mapspecadditionaluserdefined9")).put("value",mmForm.getUserDefinedField9()).put("name","userDefFiled9").put("readonly",true).put("maxLength",maxDynamicLength));
        		udDefFields.put(new JSONObject().put("type","rich-editor").put("label",LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab"+tabNumber+"mapspecadditionaluserdefined10")).put("value",mmForm.getUserDefinedField10()).put("name","userDefFiled10").put("readonly",true).put("maxLength",maxDynamicLength));
        		udDefFields.put(new JSONObject().put("type","rich-editor").put("label",LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab"+tabNumber+"mapspecadditionaluserdefined11")).put("value",mmForm.getUserDefinedField11()).put("name","userDefFiled11").put("readonly",true).put("maxLength",maxDynamicLength));
        		udDefFields.put(new JSONObject().put("type","rich-editor").put("label",LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab"+tabNumber+"mapspecadditionaluserdefined12")).put("value",mmForm.getUserDefinedField12()).put("name","userDefFiled12").put("readonly",true).put("maxLength",maxDynamicLength));
        		udDefFields.put(new JSONObject().put("type","rich-editor").put("label",LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab"+tabNumber+"mapspecadditionaluserdefined13")).put("value",mmForm.getUserDefinedField13()).put("name","userDefFiled13").put("readonly",true).put("maxLength",maxDynamicLength));
        		udDefFields.put(new JSONObject().put("type","rich-editor").put("label",LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab"+tabNumber+"mapspecadditionaluserdefined14")).put("value",mmForm.getUserDefinedField14()).put("name","userDefFiled14").put("readonly",true).put("maxLength",maxDynamicLength));
        		udDefFields.put(new JSONObject().put("type","rich-editor").put("label",LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab"+tabNumber+"mapspecadditionaluserdefined15")).put("value",mmForm.getUserDefinedField15()).put("name","userDefFiled15").put("readonly",true).put("maxLength",maxDynamicLength));
        		udDefFields.put(new JSONObject().put("type","rich-editor").put("label",LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab"+tabNumber+"mapspecadditionaluserdefined16")).put("value",mmForm.getUserDefinedField16()).put("name","userDefFiled16").put("readonly",true).put("maxLength",maxDynamicLength));
        		udDefFields.put(new JSONObject().put("type","rich-editor").put("label",LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab"+tabNumber+"mapspecadditionaluserdefined17")).put("value",mmForm.getUserDefinedField17()).put("name","userDefFiled17").put("readonly",true).put("maxLength",maxDynamicLength));
        		udDefFields.put(new JSONObject().put("type","rich-editor").put("label",LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab"+tabNumber+"mapspecadditionaluserdefined18")).put("value",mmForm.getUserDefinedField18()).put("name","userDefFiled18").put("readonly",true).put("maxLength",maxDynamicLength));
        		udDefFields.put(new JSONObject().put("type","rich-editor").put("label",LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab"+tabNumber+"mapspecadditionaluserdefined19")).put("value",mmForm.getUserDefinedField19()).put("name","userDefFiled19").put("readonly",true).put("maxLength",maxDynamicLength));
        		udDefFields.put(new JSONObject().put("type","rich-editor").put("label",LanguageUtil.getLangProperty("English_en_US","com.ads.mm.stb.tab"+tabNumber+"mapspecadditionaluserdefined20")).put("value",mmForm.getUserDefinedField20()).put("name","userDefFiled20").put("readonly",true).put("maxLength",maxDynamicLength));

        	}
        	
        	
        	mainJsonObject.put("userDefFields", udDefFields);
            
              
              // The JSON body is written straight to the response, so no view name is returned.
              response.setContentType("text/json");                
              response.getWriter().write(mainJsonObject.toString());
        
    	return null;
		
		
	}

    public String saveUserDefinedFields() throws Exception {
        HttpSession session = request.getSession(false);

        UserDetails userDetails = (UserDetails) session
                .getAttribute("userDetails");
        String loginUser = userDetails.getUserId();

        MappingVo mappingVo = new MappingVo();
        boolean successFlag = false;

        String mapId = request.getParameter("mapId");

        boolean additionalFlag = Boolean.parseBoolean(request
                .getParameter("additionalFieldFlag"));

        String userDefColumn = model.getUserDefColumn();

        String userNotes1 = model.getUserDefinedNotes1();
        String userNotes2 = model.getUserDefinedNotes2();
        String userNotes3 = model.getUserDefinedNotes3();
        String userNotes4 = model.getUserDefinedNotes4();
        String userNotes5 = model.getUserDefinedNotes5();

        String userDefField1 = model.getUserDefinedField1();
        String userDefField2 = model.getUserDefinedField2();
        String userDefField3 = model.getUserDefinedField3();
        String userDefField4 = model.getUserDefinedField4();
        String userDefField5 = model.getUserDefinedField5();
        String userDefField6 = model.getUserDefinedField6();
        String userDefField7 = model.getUserDefinedField7();
        String userDefField8 = model.getUserDefinedField8();
        String userDefField9 = model.getUserDefinedField9();
        String userDefField10 = model.getUserDefinedField10();
        String userDefField11 = model.getUserDefinedField11();
        String userDefField12 = model.getUserDefinedField12();
        String userDefField13 = model.getUserDefinedField13();
        String userDefField14 = model.getUserDefinedField14();
        String userDefField15 = model.getUserDefinedField15();
        String userDefField16 = model.getUserDefinedField16();
        String userDefField17 = model.getUserDefinedField17();
        String userDefField18 = model.getUserDefinedField18();
        String userDefField19 = model.getUserDefinedField19();
        String userDefField20 = model.getUserDefinedField20();
        String userDefField21 = model.getUserDefinedField21();
        String userDefField22 = model.getUserDefinedField22();
        String userDefField23 = model.getUserDefinedField23();
        String userDefField24 = model.getUserDefinedField24();
        String userDefField25 = model.getUserDefinedField25();
        String userDefField26 = model.getUserDefinedField26();
        String userDefField27 = model.getUserDefinedField27();
        String userDefField28 = model.getUserDefinedField28();
        String userDefField29 = model.getUserDefinedField29();
        String userDefField30 = model.getUserDefinedField30();
        String userDefField31 = model.getUserDefinedField31();
        String userDefField32 = model.getUserDefinedField32();
        String userDefField33 = model.getUserDefinedField33();
        String userDefField34 = model.getUserDefinedField34();
        String userDefField35 = model.getUserDefinedField35();
        String userDefField36 = model.getUserDefinedField36();
        String userDefField37 = model.getUserDefinedField37();
        String userDefField38 = model.getUserDefinedField38();
        String userDefField39 = model.getUserDefinedField39();
        String userDefField40 = model.getUserDefinedField40();

        mappingVo.setUserDefinedField1(userDefField1);
        mappingVo.setUserDefinedField2(userDefField2);
        mappingVo.setUserDefinedField3(userDefField3);
        mappingVo.setUserDefinedField4(userDefField4);
        mappingVo.setUserDefinedField5(userDefField5);
        mappingVo.setUserDefinedField6(userDefField6);
        mappingVo.setUserDefinedField7(userDefField7);
        mappingVo.setUserDefinedField8(userDefField8);
        mappingVo.setUserDefinedField9(userDefField9);
        mappingVo.setUserDefinedField10(userDefField10);
        mappingVo.setUserDefinedField11(userDefField11);
        mappingVo.setUserDefinedField12(userDefField12);
        mappingVo.setUserDefinedField13(userDefField13);
        mappingVo.setUserDefinedField14(userDefField14);
        mappingVo.setUserDefinedField15(userDefField15);
        mappingVo.setUserDefinedField16(userDefField16);
        mappingVo.setUserDefinedField17(userDefField17);
        mappingVo.setUserDefinedField18(userDefField18);
        mappingVo.setUserDefinedField19(userDefField19);
        mappingVo.setUserDefinedField20(userDefField20);
        mappingVo.setUserDefinedField21(userDefField21);
        mappingVo.setUserDefinedField22(userDefField22);
        mappingVo.setUserDefinedField23(userDefField23);
        mappingVo.setUserDefinedField24(userDefField24);
        mappingVo.setUserDefinedField25(userDefField25);
        mappingVo.setUserDefinedField26(userDefField26);
        mappingVo.setUserDefinedField27(userDefField27);
        mappingVo.setUserDefinedField28(userDefField28);
        mappingVo.setUserDefinedField29(userDefField29);
        mappingVo.setUserDefinedField30(userDefField30);
        mappingVo.setUserDefinedField31(userDefField31);
        mappingVo.setUserDefinedField32(userDefField32);
        mappingVo.setUserDefinedField33(userDefField33);
        mappingVo.setUserDefinedField34(userDefField34);
        mappingVo.setUserDefinedField35(userDefField35);
        mappingVo.setUserDefinedField36(userDefField36);
        mappingVo.setUserDefinedField37(userDefField37);
        mappingVo.setUserDefinedField38(userDefField38);
        mappingVo.setUserDefinedField39(userDefField39);
        mappingVo.setUserDefinedField40(userDefField40);

        MappingHelper mappingHelper = new MappingHelper();

        if (userDefColumn.equalsIgnoreCase("USER_DEFINED1")) {
            successFlag = mappingHelper.editUserDefinedNotes(mapId,
                    userDefColumn, userNotes1);
        } else if (userDefColumn.equalsIgnoreCase("USER_DEFINED2")) {
            successFlag = mappingHelper.editUserDefinedNotes(mapId,
                    userDefColumn, userNotes2);
        } else if (userDefColumn.equalsIgnoreCase("USER_DEFINED3")) {
            successFlag = mappingHelper.editUserDefinedNotes(mapId,
                    userDefColumn, userNotes3);
        } else if (userDefColumn.equalsIgnoreCase("USER_DEFINED4")) {
            successFlag = mappingHelper.editUserDefinedNotes(mapId,
                    userDefColumn, userNotes4);
            if (additionalFlag) {
                successFlag = mappingHelper.updateUserDefinedFields(mapId,
                        mappingVo, userDefColumn);
            }
        } else if (userDefColumn.equalsIgnoreCase("USER_DEFINED5")) {
            successFlag = mappingHelper.editUserDefinedNotes(mapId,
                    userDefColumn, userNotes5);
            if (additionalFlag) {
                successFlag = mappingHelper.updateUserDefinedFields(mapId,
                        mappingVo, userDefColumn);
            }
        }

        if (successFlag) {
            MappingDao mappingDao = new MappingDao();
            mappingDao.updateMapAuditDetails(mapId, loginUser);
        }

        request.setAttribute("responseText",
                "Mapping Details are Successfully Updated`");
        return "responsepage";
    }

    public String setMapChangeLog() throws Exception {
        HttpSession session = request.getSession(false);

        String loginUser = ((UserDetails) session.getAttribute("userDetails"))
                .getUserId();

        String changeLog = request.getParameter("changLog");
        changeLog = Base64Util.decodeToString(changeLog);
        changeLog = ApplicationUtil.replaceHTMLEscapeCharacters(changeLog);

        String mapId = request.getParameter("mapId");

        MappingHelper mappingHelper = new MappingHelper();
        mappingHelper.setMapChangeLog(changeLog, mapId, loginUser);
        return "responsepage";
    }

    public String getMapChangeLog() throws Exception {
        HttpSession session = request.getSession(false);

        String loginUser = ((UserDetails) session.getAttribute("userDetails"))
                .getUserId();

        String oldChangeLog = request.getParameter("oldChangLog");

        String mapId = request.getParameter("mapId");

        MappingHelper mappingHelper = new MappingHelper();

        if (oldChangeLog != null) {
            String newChangeLog = request.getParameter("changLog");
            String changeLogId = request.getParameter("changeLogId");

            mappingHelper.updateMapChangeLog(oldChangeLog, newChangeLog,
                    changeLogId, mapId, loginUser);
        }

        String changeLogXML = mappingHelper.getChangeLogDetaisAsGrid(mapId);
        PrintWriter out = response.getWriter();
        out.println(changeLogXML);
        return null;
    }

    public String saveHiddenTabString() throws Exception {
        HttpSession session = request.getSession(false);
        String loginUser = ((UserDetails) session.getAttribute("userDetails")).getUserId();
        String mapId = request.getParameter("mapId");
        String prefName = "MAPPING_TAB_PREFERENCE";
        String prefVal = request.getParameter("hiddenTabs");
        if (prefVal == null || prefVal.length() == 0) {
            prefVal = "EMPTY";
        }
        String userId = loginUser + "_MAP_" + mapId;

        DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
        databaseUtilDAO.insertORUpdateUserPreference(userId, prefName, prefVal);

        return null;
    }

    public String saveCatalogsVisibilty() throws Exception {
        HttpSession session = request.getSession(false);
        String loginUser = ((UserDetails) session.getAttribute("userDetails"))
                .getUserId();
        String prefName = "MappingManager_CATALOG_VISIBILITY";
        String prefVal = request.getParameter("catalogsVisibilityJson");
        DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
        databaseUtilDAO.insertORUpdateUserPreference(loginUser, prefName,
                prefVal);
        return null;
    }

    public String getHiddenTabString() throws Exception {
        HttpSession session = request.getSession(false);
        String loginUser = ((UserDetails) session.getAttribute("userDetails"))
                .getUserId();
        String mapId = request.getParameter("mapId");
        String prefName = "MAPPING_TAB_PREFERENCE";
        String userId = loginUser + "_MAP_" + mapId;
        DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
        String showTabsString = databaseUtilDAO.getUserPreference(userId,
                prefName);
        request.setAttribute("responseText", showTabsString);
        return "responsepage";
    }

    public String getCatalogsVisibilty() throws Exception {
        HttpSession session = request.getSession(false);
        String loginUser = ((UserDetails) session.getAttribute("userDetails"))
                .getUserId();
        String prefName = "MappingManager_CATALOG_VISIBILITY";
        DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
        String showAccordiansString = databaseUtilDAO.getUserPreference(
                loginUser, prefName);
        request.setAttribute("responseText", showAccordiansString);
        return "responsepage";
    }

    public String getMapLockAndUserAssigned() throws Exception {
        HttpSession session = request.getSession(false);
        String projectId = request.getParameter("projectId");
        String mapId = request.getParameter("mapId");
        UserDetails userVo = (UserDetails) session.getAttribute("userDetails");
        String permissionName = request.getParameter("permName");
        JSONArray actions;
        try {
            String actionsParam = request.getParameter("action");
            actions = new JSONArray(actionsParam);
        } catch (JSONException ex) {
            actions = new JSONArray();
        }
        boolean isUserAssigned = false;
        JSONObject returnMap = new JSONObject();
        boolean checkForAccess = false;
        boolean checkForLock = false;
        boolean checkForMigration = false;
        boolean checkForToolbarItems = false;
        for (int i = 0; i < actions.length(); i++) {
            switch (actions.getString(i)) {
                case "accessCheck":
                    checkForAccess = true;
                    break;
                case "lockCheck":
                    checkForLock = true;
                    break;
                case "migrationCheck":
                    checkForMigration = true;
                    break;
                case "toolbarCheck":
                    checkForToolbarItems = true;
                    break;
                default:
                    break;
            }
        }
        // access check
        if(checkForAccess) {
        	isUserAssigned = ApplicationUtil.isRoleOrUserPermitted(projectId,
        			AMMObjectTypes.MM_PROJECT_ID, permissionName, userVo);
        	returnMap.put("accessCheck", String.valueOf(isUserAssigned));
        }

        // specification lock
        MappingHelper mappingHelper = new MappingHelper();
        if(checkForLock) {
        	String specLock = mappingHelper
        			.getSpecificationLockForUser(projectId, mapId, null);
        	returnMap.put("lockCheck", specLock);
        }

        // getRmMapIdCount
        if(checkForMigration) {
        	String rmMapidExist = mappingHelper.getRmMapIdCount(mapId);
        	returnMap.put("migrationCheck", rmMapidExist);
        }
        //get Toolbar permission
        if(checkForToolbarItems) {
        	List<String> permissionKeyList = new ArrayList<String>();
    	    permissionKeyList.add("com.ads.mm.permission.mm.mapgrid.view");
    	    permissionKeyList.add("com.ads.mm.permission.mm.mapgrid.edit");
    	    permissionKeyList.add("com.ads.mm.permission.mm.mapgrid.resetformat");
    	    permissionKeyList.add("com.ads.mm.permission.mm.mapgrid.headervisiblebuttn");
    	    permissionKeyList.add("com.ads.mm.permission.mm.mapgrid.export");
    	    permissionKeyList.add("com.ads.mm.permission.mm.mapgrid.exportexcel");
    	    permissionKeyList.add("com.ads.mm.permission.mm.mapgrid.exportmmxml");
    	    permissionKeyList.add("com.ads.mm.permission.mm.mapgrid.exportinfomatica");
    	    permissionKeyList.add("com.ads.mm.permission.mm.mapgrid.exportds");
    	    permissionKeyList.add("com.ads.mm.permission.mm.mapgrid.expostssis");
    	    permissionKeyList.add("com.ads.mm.permission.mm.mappings.move");
    	    Map<String, Boolean> returnPermissionMap = AppSecurity.isPermitted(projectId, AMMObjectTypes.MM_PROJECT_ID, permissionKeyList, userVo);
    	    ObjectMapper objMapper = new ObjectMapper();
    	    String returnPermissionMapStr = objMapper.writeValueAsString(returnPermissionMap);
    	    returnMap.put("toolbarCheck", returnPermissionMapStr);
        }
        response.getWriter().write(returnMap.toString());
        return null;
    }

    public String isUserPermitted() throws Exception {
        HttpSession session = request.getSession(false);
        UserDetails userVo = (UserDetails) session.getAttribute("userDetails");
        String permissionName = request.getParameter("permName");
        boolean permissionFlag = false;
        if (permissionName != null) {
            permissionFlag = AppSecurity.isPermitted(permissionName, userVo);
        }
        request.setAttribute("responseText", permissionFlag);
        return "responsepage";
    }

    public String isUserAssigned() throws Exception {
        HttpSession session = request.getSession(false);
        String loginUser = ((UserDetails) session.getAttribute("userDetails"))
                .getUserId();
        String projectId = request.getParameter("projectId");
        boolean isAssigned = AppSecurity.isUserAssignedToProject(projectId,
                loginUser);

        request.setAttribute("responseText", isAssigned);
        return "responsepage";
    }

    public String isUserEligibleToMoveMap() throws Exception {
        HttpSession session = request.getSession(false);
        String srcProjectId = request.getParameter("srcProjectId");
        String tgtProjectId = request.getParameter("tgtProjectId");
        String mapId = request.getParameter("mapId");
        UserDetails userVo = (UserDetails) session.getAttribute("userDetails");
        String permissionName = "com.ads.mm.permission.mm.mappings.move";
        boolean isUserAssigned = false;
        MappingHelper mappingHelper = new MappingHelper();

        if (permissionName != null
                && AppSecurity.isPermitted(permissionName, userVo)) {
            if (AppSecurity.isPermitted("com.ads.master", userVo)) {
                isUserAssigned = true;
            } else if (AppSecurity.isPermitted(permissionName, userVo,
                    tgtProjectId)
                    && AppSecurity.isPermitted(permissionName, userVo,
                    srcProjectId)) {
                isUserAssigned = true;
            } else {
                isUserAssigned = false;
            }
        } else {
            isUserAssigned = false;
        }

        String specLock = mappingHelper.getSpecificationLock(srcProjectId,
                mapId);
        String rmMapidExist = mappingHelper.getRmMapIdCount(mapId);

        String userAssignNSpecLock = isUserAssigned + "`" + specLock + "`"
                + rmMapidExist;

        request.setAttribute("responseText", userAssignNSpecLock);
        return "responsepage";
    }

    public String loadMapAssignmentsForm() throws Exception {
        HttpSession session = request.getSession(false);
        String loginUser = ((UserDetails) session.getAttribute("userDetails"))
                .getUserId();
        String mapId = request.getParameter("mapId");
        String projectId = request.getParameter("projectId");
        String subjectId = request.getParameter("subjectId");

        MappingHelper mappingHelper = new MappingHelper();
        DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
        ApplicationSettingsVO appSettingsVo = databaseUtilDAO
                .getApplicationSettings(loginUser);

        MappingManagerForm mmForm = mappingHelper.getMappingManagerDetails(
                mapId, projectId);
        request.setAttribute("MappingManagerForm", mmForm);
        request.setAttribute("appSettingsVo", appSettingsVo);

        List etlList = mappingHelper.getMappingUser(projectId);
        mmForm.setMappingApproverList(etlList);
        mmForm.setMappingETLDevelopList(etlList);
        mmForm.setMappingDesignerList(etlList);
        mmForm.setMappingTesterList(etlList);

        request.setAttribute("mapId", mapId);
        request.setAttribute("projectId", projectId);
        request.setAttribute("subjectId", subjectId);

        return "loadassignmentsform";
    }

    public String loadMapAssignmentsJson() throws Exception {
        request.getSession(false);

        int maxDynamicLength = ApplicationUtil.getDynamicFieldLength();
        boolean readonly = true;
        JSONObject mainJsonObject = new JSONObject();

        String mapId = request.getParameter("mapId");
        String projectId = request.getParameter("projectId");

        MappingHelper mappingHelper = new MappingHelper();
        MappingManagerForm mmForm = mappingHelper.getMappingManagerDetails(
                mapId, projectId);

        JSONArray AsignmentDetails = new JSONArray();
        AsignmentDetails
                .put(new JSONObject()
                        .put("label", " ")
                        .put("value",
                                LanguageUtil.getLangProperty("English_en_US",
                                        "com.ads.mm.stb.mapspeceditassgnto"))
                        .put("status",
                                LanguageUtil.getLangProperty("English_en_US",
                                        "com.ads.mm.stb.mapspeceditstatus"))
                        .put("readonly", readonly).put("textDecoration", "none"));
        AsignmentDetails
                .put(new JSONObject()
                        .put("type", "Text-Box")
                        .put("label",
                                LanguageUtil.getLangProperty("English_en_US",
                                        "com.ads.mm.stb.mapspeceditmapdesg"))
                        .put("value", mmForm.getDesignerName())
                        .put("status", mmForm.getDesignerStatus())
                        .put("name", "mappingDesigner")
                        .put("readonly",readonly));
        AsignmentDetails
                .put(new JSONObject()
                        .put("type", "Text-Box")
                        .put("label",
                                LanguageUtil.getLangProperty("English_en_US",
                                        "com.ads.mm.stb.mapspeceditmapappr"))
                        .put("value", mmForm.getApproverName())
                        .put("status", mmForm.getApproverStatus())
                        .put("name", "mappingApprover")
                        .put("readonly",readonly));
        AsignmentDetails
                .put(new JSONObject()
                        .put("type", "Text-Box")
                        .put("label",
                                LanguageUtil.getLangProperty("English_en_US",
                                        "com.ads.mm.stb.mapspeceditmapetldev"))
                        .put("value", mmForm.getDeveloperName())
                        .put("status", mmForm.getDesignerStatus())
                        .put("name", "etlDeveloper")
                        .put("readonly",readonly));
        AsignmentDetails
                .put(new JSONObject()
                        .put("type", "Text-Box")
                        .put("label",
                                LanguageUtil.getLangProperty("English_en_US",
                                        "com.ads.mm.stb.mapspeceditmaptest"))
                        .put("status", mmForm.getTesterStatus())
                        .put("value", mmForm.getTesterName())
                        .put("name", "tester")
                        .put("readonly",readonly));

        JSONArray AsignmentNotes = new JSONArray();
        AsignmentNotes
                .put(new JSONObject()
                        .put("type", "rich-editor")
                        .put("label",
                                LanguageUtil.getLangProperty("English_en_US",
                                        "com.ads.mm.stb.mapspeceditextracont"))
                        .put("value", mmForm.getExtraContent())
                        .put("name",
                                "extraContent").put("readonly",true)
                                .put("maxLength",maxDynamicLength));
        AsignmentNotes.put(new JSONObject()
                .put("type", "rich-editor")
                .put("label",
                        LanguageUtil.getLangProperty("English_en_US",
                                "com.ads.mm.stb.mapspeceditassnchanges"))
                .put("value", mmForm.getAssignmentChanges())
                .put("name", "assignChanges")
                .put("readonly",true).put("maxLength",maxDynamicLength));
        mainJsonObject
        		.put("distCCList",
                        new JSONObject()
                                .put("value",
                                        mmForm.getDistCCList())
                                .put("label",
                                        LanguageUtil.getLangProperty("English_en_US",
                                                "com.ads.mm.stb.mapspeceditcclist")));

        mainJsonObject.put("AsignmentNotes", AsignmentNotes);
        mainJsonObject.put("AsignmentDetails", AsignmentDetails);
        response.setContentType("text/json");
        response.getWriter().write(mainJsonObject.toString());
        return null;
    }
	
	public String saveMapAssignmentForm() throws Exception
	{
		
		HttpSession session=request.getSession(false);
		
		String mapId = model.getMapId();
		String proId = model.getProjectId();
		String mapName = model.getMapName();
		String projectName = ApplicationUtil.getProjectName(proId);
		String mappAdmin =model.getApproverName(); 
		String mappEtl = model.getDeveloperName();
		String mappDes =model.getDesignerName(); 
		String mappTes =model.getTesterName();
		
		// keep only the part between the first '(' and the last ')'
		if(mappAdmin != null && !mappAdmin.equals(""))
			mappAdmin = mappAdmin.substring(mappAdmin.indexOf('(') + 1, mappAdmin.lastIndexOf(')'));
		
		if(mappEtl != null && !mappEtl.equals(""))
			mappEtl = mappEtl.substring(mappEtl.indexOf('(') + 1, mappEtl.lastIndexOf(')'));
		
		if(mappDes != null && !mappDes.equals(""))
			mappDes = mappDes.substring(mappDes.indexOf('(') + 1, mappDes.lastIndexOf(')'));
		
		if(mappTes != null && !mappTes.equals(""))
			mappTes = mappTes.substring(mappTes.indexOf('(') + 1, mappTes.lastIndexOf(')'));
		
		String loginUserId =(((UserDetails)session.getAttribute("userDetails")).getUserId());
		String mappApproverStatus =  model.getApproverStatus();
		String mappDesignerstatus =  model.getDesignerStatus();
		String mappEtlDeveloperStatus =  model.getDeveloperStatus();
  		String mappTesterStatus =  model.getTesterStatus();
		String assignmentChanges=model.getAssignmentChanges();
		
		if(mappApproverStatus==null)
			mappApproverStatus="";
		if(mappDesignerstatus==null)
			mappDesignerstatus="";
		if(mappEtlDeveloperStatus==null)
			mappEtlDeveloperStatus="";
		if(mappTesterStatus==null)
			mappTesterStatus="";
		if(assignmentChanges==null)
			assignmentChanges="";
			
		
		String extraContent = 	model.getExtraContent();
		String distCCList = 	model.getDistCCList();
		if(extraContent == null)
			extraContent ="";
		if (distCCList == null)
			distCCList="";
		
		boolean mappingApproverChkBx = model.isMappingApproverChkBx();
		boolean mappingDesignerChkBx = model.isMappingDesignerChkBx();
		boolean mappingDeveloperChkBx = model.isMappingDeveloperChkBx();
		boolean mappingTesterChkBx = model.isMappingTesterChkBx();
		boolean ccListChkBx = model.isCcListCheckbox();
		boolean extraContentChkBx = false;
		
		ArrayList<MappingAssignmentVo> assignmentUserList = new ArrayList<MappingAssignmentVo>(); 
		
		if(mappAdmin!= null && !mappAdmin.equals("")){assignmentUserList.add(new MappingAssignmentVo(mappAdmin,mappApproverStatus, "Mapping Approver",mappingApproverChkBx));}
		if(mappDes!= null && !mappDes.equals("")){assignmentUserList.add(new MappingAssignmentVo(mappDes,mappDesignerstatus,"Mapping Designer",mappingDesignerChkBx));}
		if(mappEtl!= null && !mappEtl.equals("")){assignmentUserList.add(new MappingAssignmentVo(mappEtl,mappEtlDeveloperStatus, "Mapping ETL Developer",mappingDeveloperChkBx));}
		if(mappTes!= null && !mappTes.equals("")){assignmentUserList.add(new MappingAssignmentVo(mappTes, mappTesterStatus,"Mapping Tester",mappingTesterChkBx));}
		
 		MappingHelper mappingHelper = new MappingHelper();
		boolean flag = mappingHelper.saveMapUsersWithCcListExtraContent(mapId, proId, loginUserId,assignmentUserList ,assignmentChanges,mapName,projectName, distCCList, extraContent, ccListChkBx, extraContentChkBx);
 		
 		request.setAttribute("mapId",  mapId);
		request.setAttribute("projectId",  proId);
		
 		if(flag){
			request.setAttribute("responseText", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.sucesssave"));
		}
		else{
			request.setAttribute("responseText", "Failed to save details");
		}
		
		return "responsepage";
	}
	
	
	public String getProjectTransformations()throws Exception{
		
		request.getSession(false);
		
 		String projectId=request.getParameter("projectId");
		
		String projectName = ApplicationUtil.getProjectName(projectId);
		
 		MappingHelper mappingHelper = new MappingHelper();
		
 		String projBusRuleList = mappingHelper.getTransNameByProjectName(projectName);
		
		if(projBusRuleList==null)
			projBusRuleList="";
		
		PrintWriter printWriterObj=response.getWriter();
		
		printWriterObj.print(ESAPI.encoder().encodeForJavaScript(projBusRuleList));
		
		return null;
	}
	
	
	
	public String insertUpdateGetMapSpecLock() throws Exception
	{
		HttpSession session=request.getSession(false);
		String loginUser=(((UserDetails)session.getAttribute("userDetails")).getUserId());
		String projectId = request.getParameter("projectId");
		String lockType = request.getParameter("lockType");
		
		String[] lockTypeArray = lockType.split(":");
		lockType = lockTypeArray[0];
		String flag = lockTypeArray.length == 1? "" : lockTypeArray[1];
		
		String mapId = request.getParameter("mapId");
		request.setAttribute("responseText", "");
		
		boolean specLockFlag = false;
		String specLockString = null;
		MappingHelper mappingHelper = new MappingHelper();
		if(lockType.equalsIgnoreCase("editSpec"))
		{
 			specLockFlag = mappingHelper.insertSpecificationLock(projectId, mapId, session.getId()+(flag.equalsIgnoreCase("") ? "" : "@"+flag), loginUser);
			request.setAttribute("responseText", specLockFlag);
		}
		else if(lockType.equalsIgnoreCase("saveNExit") )
		{
 			specLockFlag = mappingHelper.updateSpecificationLock(projectId, mapId, session.getId()+(flag.equalsIgnoreCase("") ? "" : "@"+flag), loginUser);
			request.setAttribute("responseText", specLockFlag);
		}
	
		specLockString = mappingHelper.getSpecificationLockForUser(projectId, mapId, null);
		request.setAttribute("responseText", specLockString);
		return "responsepage";
	}
	
	public String getTransformationPermissions() throws Exception
	{
		
		HttpSession session=request.getSession(false);
		String loginUser=(((UserDetails)session.getAttribute("userDetails")).getUserId());
		MappingHelper mappingHelper = new MappingHelper();
		request.setAttribute("responseText", mappingHelper.getTransformationPermissions(loginUser));
		return "responsepage";
	}
	
	
	public String updateUserPreferences() throws Exception
	{
		
		HttpSession session=request.getSession(false);
		String loginUser=(((UserDetails)session.getAttribute("userDetails")).getUserId());
		MappingHelper mappingHelper = new MappingHelper();
		mappingHelper.updateUserPreferences(loginUser, request.getParameter("preferenceName"), request.getParameter("preferenceValue"));
		request.setAttribute("responseText", "");
		return "responsepage";
	}
	
	/**
	 * This method calls the dao that Sets mapping lock
	 */
	public String setMappingLock() throws Exception 
	{
		
		int projectId = Integer.parseInt(request.getParameter("projId"));
		int mapId = Integer.parseInt(request.getParameter("mapId"));
		String sessionId = request.getParameter("sessionId");
		boolean lockId =Boolean.parseBoolean(request.getParameter("lock"));
		
		HttpSession session=request.getSession(false);
		String userId = ((UserDetails) session.getAttribute("userDetails"))
				.getUserId();
		
		CommonDao commonDao = new CommonDao();
		Timestamp timeStamp  = CommonDao.getDateTime() ;
		String locked_date=commonDao.getDateString(timeStamp);
		
		boolean responseText= MappingDao.setMappingLock(projectId,mapId,sessionId, userId,lockId,timeStamp);
		request.setAttribute("responseText", responseText+"`"+locked_date);
		return "responsepage";
	}


	public String loadMappingAllMapsForm() throws Exception 
	{
		request.getSession(false);
		String projId=request.getParameter("projId");
		String subjectId=request.getParameter("subjectId");
		
		model.setProjectId(projId);
		model.setSubjectId(subjectId);
		MappingHelper mappingHelper=new MappingHelper();	
		
		List translist=mappingHelper.transName(ApplicationUtil.getProjectName(projId));
		List transLookupList=new ArrayList<>();
		TransformationVo trans = null;
		String transLookupcondition = null;
		if(translist != null){
		for(int i=0;i<translist.size();i++){	 	
	 	    trans=(TransformationVo)translist.get(i);	 	   
		 	transLookupcondition=trans.getTransformationName();
		 	if(transLookupcondition!=null && !"".equals(transLookupcondition)){
		 	transLookupList.add(transLookupcondition);
		 	}
		}
		}
		MappingSpecificationVo map=null;
		String sourceTable=null;
		String targetTable=null;
		Set<String> sourceTableSet = new LinkedHashSet<>();
		Set<String> targetTableSet = new LinkedHashSet<>();
		String[] splitedTables=null;
		
		List businessList =  mappingHelper.getSrcTgtTables(projId,subjectId);
		
		if(businessList != null){
		for(int i=0;i<businessList.size();i++){	 	
	 	    map=(MappingSpecificationVo)businessList.get(i);
	 	    
	 	    sourceTable=map.getSourceTable();
	 	    targetTable=map.getTargetTable();
	 	    
	 	    if(sourceTable!=null && !"".equals(sourceTable)){
	 	    	
	 	    	if(sourceTable.contains("\n")){
	 	    		
	 	    		splitedTables = sourceTable.split("\n");
	 	    		for(String srcTab:splitedTables){
	 	    			
	 	    			sourceTableSet.add(srcTab.trim());
	 	    			
	 	    		}
	 	    		
	 	    	}else{
	 	    		sourceTableSet.add(sourceTable.trim());
	 	    	}
	 	    	
	 	    }
			if(targetTable!=null && !"".equals(targetTable)){
	 	    	
	 	    	if(targetTable.contains("\n")){
	 	    		
	 	    		splitedTables = targetTable.split("\n");
	 	    		for(String tgtTab:splitedTables){
	 	    			
	 	    			targetTableSet.add(tgtTab.trim());
	 	    			
	 	    		}
	 	    		
	 	    	}else{
	 	    		targetTableSet.add(targetTable.trim());
	 	    	}
	 	    	
	 	    }  
		}
		}
		model.setTrasformList(transLookupList);
		model.setSourceTableList(new ArrayList<String>(sourceTableSet));
		model.setTargetTableList(new ArrayList<String>(targetTableSet));
		
		
		Map<String, String> descriptionMap = mappingHelper.getProjectAndSubjectDescription(projId, subjectId);
		String projDescForCkEditor = descriptionMap.get("projectDescription");
		String subjDescForCkEditor = descriptionMap.get("subjectDescription");
		String projectDescription = null;
		String subjectDescription = null;
		if(projDescForCkEditor != null) {
 			projectDescription = ApplicationUtil.getPlainTextFromHTML(projDescForCkEditor,"");
 			projectDescription = projectDescription.substring(0, Math.min(projectDescription.length(), 30));
		} if(subjDescForCkEditor != null) {
 			subjectDescription = ApplicationUtil.getPlainTextFromHTML(subjDescForCkEditor,"");
 			subjectDescription = subjectDescription.substring(0, Math.min(subjectDescription.length(), 30));
		}
		request.setAttribute("projDescForCkEditor",projDescForCkEditor);
		request.setAttribute("subjDescForCkEditor", subjDescForCkEditor);
		request.setAttribute("projectDescription",projectDescription);
		request.setAttribute("subjectDescription",subjectDescription);
		request.setAttribute("subjectId", subjectId);
		request.setAttribute("projId", projId);
		request.setAttribute("MappingManagerForm",model);
		
		return "loadmappingallmapsform";
	}

	

	
	
	public String isMapIdPermitToDelete() throws Exception 
	{
		request.getSession(false);
		String mapId=request.getParameter("mapId");
		String mapType=request.getParameter("mapType");
		String projectId=request.getParameter("projectId");
		String subjectId=request.getParameter("subjectId");
		
		 MappingHelper mappingHelper=new MappingHelper();
		 String mapIdentity=mappingHelper.isMapIdPermitToDelete(mapId, mapType);
		 boolean isArchivedMapsPublished = projectId != null? mappingHelper.isArchivedMapsPublished(projectId,mappingHelper.getmapName(mapId),subjectId):false;
		 request.setAttribute("responseText",mapIdentity+"`"+isArchivedMapsPublished);
		return "responsepage";
	}
	
	
	/**
	 * For loading toolbar in MM module
	 */
	public String loadMMToolbar() throws Exception 
	{
		return "mmtoolbar";
	}
	
	/**
	 * For loading toolbar in desktop MM module
	 */
	public String loadDsktpMMToolbar() throws Exception {
		String moduleName = request.getParameter("module");
		String moduleshrtcut = request.getParameter("modshrtcut");
		request.setAttribute("moduleName", moduleName);
		request.setAttribute("moduleshrtcut", moduleshrtcut);
		return "dsktpmmtoolbar";
	}
	
	/**
	 * Loads the complex rules of a mapping row for the complex rule grid
	 */
	public String loadComplexRuleGridXML() throws Exception 
	{
		String mapId= request.getParameter("mapId");
		String mapSeqId =request.getParameter("mapSeqId");
		MappingDao mappingDao=new MappingDao();
		List<MappingSpecComplexRuleVo> complexRulesList=mappingDao.loadAMMComplexRuleGrid(mapId,mapSeqId);
		request.setAttribute("complexRulesList", complexRulesList);	
		
		return "complexrule";
	}
	
	
	public String getHeaderOrderPref() throws Exception {
		
		HttpSession session=request.getSession(false);
		DatabaseUtilDAO dbUtilDao = new DatabaseUtilDAO();
		String headerOrderPref = dbUtilDao.getColPreference("HEADER_ORDER_PREFERENCE_"+((UserDetails) session.getAttribute("userDetails")).getUserId());
		request.setAttribute("responseText", headerOrderPref);
		return "responsepage";
	}
	
	public String getEndToEndSummaryHeaderOrderPref() throws Exception {
		
		HttpSession session=request.getSession(false);
		DatabaseUtilDAO dbUtilDao = new DatabaseUtilDAO();
		String headerOrderPref = dbUtilDao.getColPreference("ENDTOEND_MAPPING_SUMMARY_HEADER_ORDER_"+((UserDetails) session.getAttribute("userDetails")).getUserId());
		request.setAttribute("responseText", headerOrderPref);
		return "responsepage";
	}

	public String getEndToEndLineageHeaderOrderPref() throws Exception {
		
		HttpSession session=request.getSession(false);
		DatabaseUtilDAO dbUtilDao = new DatabaseUtilDAO();
		String headerOrderPref = dbUtilDao.getColPreference("ENDTOEND_MAPPING_LINEAGE_HEADER_ORDER_"+((UserDetails) session.getAttribute("userDetails")).getUserId());
		request.setAttribute("responseText", headerOrderPref);
		return "responsepage";
	}
	
	
	public String getHeaderColPref() throws Exception {
		
		HttpSession session=request.getSession(false);
		DatabaseUtilDAO dbUtilDao = new DatabaseUtilDAO();
		String headerColVisiblePref = dbUtilDao.getColPreference("HEADER_VISIBILITY_PREFERENCE_"+((UserDetails) session.getAttribute("userDetails")).getUserId());
		request.setAttribute("responseText", headerColVisiblePref);
		return "responsepage";
	}
	
	public String saveMapGridExtBoxPermission() throws Exception {
		HttpSession session=request.getSession(false);
		MappingDao mapDao = new MappingDao();
		String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		String businessRule = request.getParameter("businessRule");
		String extBusinessRule = request.getParameter("extBusinessRule");
		String transLookupCondition = request.getParameter("transLookupCondition");
		String userDefinitionFileds = request.getParameter("userDefinitionFileds");
		mapDao.saveMapGridExtBoxPermission(businessRule, extBusinessRule, transLookupCondition, userId,userDefinitionFileds);
		return null;
	}
	
	public String isOracleDB() throws Exception
	{
	 	boolean isOracleDB = false;
		if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE){
			isOracleDB = true;
		}
		request.setAttribute("responseText", isOracleDB);
		return "responsepage";
	}
	
	
	public String getProjectMapsList() throws Exception {
		MappingHelper mapHelper = new MappingHelper();
		String projectId = request.getParameter("projectId");
		String subjectId = request.getParameter("subjectId");
		if("-1".equalsIgnoreCase(subjectId)){
			subjectId = null;
		}
		List pMapLst=mapHelper.getAllMaps(projectId,subjectId,null);
		StringBuilder mapString=new StringBuilder("");
		for(Object str:pMapLst) {
		MappingVo map=(MappingVo)str;
		mapString.append(map.getMappingName() + "~" + map.getMapId()+",");
		}
		request.setAttribute("responseText",mapString.toString());
		return "responsepage";
	}
	
	public String getProjectMapsListForPaste() throws Exception {
		MappingHelper mapHelper = new MappingHelper();
		String projectId = request.getParameter("projectId");
		String subjectId = request.getParameter("subjectId");
		List pMapLst=mapHelper.getProjectMapsListForPaste(projectId,subjectId);
		StringBuilder mapString=new StringBuilder("");
		for(Object str:pMapLst) {
		MappingVo map=(MappingVo)str;
		mapString.append(map.getMappingName()).append("~").append(map.getMapId()).append(",");
		}
		request.setAttribute("responseText",mapString.toString());
		return "responsepage";
	}
	
	public String deleteKeyValuesForMappingGrid() throws Exception {
		String mapId = request.getParameter("mapId");
		String deleteKeyValuesJson = request.getParameter("deleteKeyValuesJson");
		KeyValueDao kvd = new KeyValueDao();
		if(!deleteKeyValuesJson.equals("{}")){
			// Deleting key mapped with Map by key-value pair.
			kvd.deleteNodeKeyValuesOnMap(deleteKeyValuesJson, AMMObjectTypes.MM_MAPPING_ID, mapId);
		}
		return "responsepage";
	}
	
	public String deleteSelectedRow() throws Exception {
		DatabaseUtilDAO dbUtilDao = new DatabaseUtilDAO();
		String[] mapSeqId = request.getParameter("mapSequenceIds").split(",");
		List mapSeqIdsList = Arrays.asList(mapSeqId);
		String mapId = request.getParameter("mapId");
	 	HttpSession session=request.getSession(false);
		String loginUser=(((UserDetails)session.getAttribute("userDetails")).getUserId());
		boolean isRowDeleted=false;
		try{
			MappingDao mappingDao=new MappingDao();
			dbUtilDao.clearMapFormatByMapSeqId(mapSeqIdsList, mapId);
			new KeyValueHelper().deleteKeyValues(mapSeqIdsList, AMMObjectTypes.MM_MAPPING_ROW_ID, null, false);
			isRowDeleted=mappingDao.deleteSelectedRow(mapSeqIdsList, mapId);
			if(isRowDeleted)
			{
				MappingLineageSync.syncLineage(0,null);
				mappingDao.updateMapAuditDetails(mapId, loginUser);
			}
		}catch(Exception e){
			logger.error(ApplicationUtil.escapeJava("Exception Occured in deleteSelectedRow method,for mapId:" +mapId),e);
		}
		request.setAttribute("responseText", isRowDeleted);
		return "responsepage";
	}
	
	public String clearAllFontFormatPreference() throws Exception {
 		DatabaseUtilDAO dbUtilDao = new DatabaseUtilDAO();
 		String userPrefKey = request.getParameter("userPrefKey");
 		dbUtilDao.clearAllFontFormatPreference(userPrefKey);
		request.setAttribute("responseText", "success");
 		return "responsepage";
	}
	
	public String resetColumnOrdering() throws Exception {
 		DatabaseUtilDAO dbUtilDao = new DatabaseUtilDAO();
 		String userPrefKey = request.getParameter("userPrefKey");
 		dbUtilDao.resetColumnOrdering(userPrefKey);
		request.setAttribute("responseText", "success");
 		return "responsepage";
	}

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

	public String compareMaps() throws Exception {
		javax.servlet.http.HttpSession session = request.getSession(false);
		String targetmapid = null,sourcemapid = null;
		if(request.getParameter("sourcemapid") != null)
			sourcemapid = request.getParameter("sourcemapid");
		if(request.getParameter("targetmapid") != null)
			targetmapid = request.getParameter("targetmapid");
		try{
			String targetValidationRes = validRequestByUser(targetmapid,AMMObjectTypes.MM_MAPPING_ID,"com.ads.mm.permission.mm.mappings.merge",ApplicationConstants.WebResponseType.GRID, "");
			if(!"active".equals(targetValidationRes))
				return targetValidationRes;
			String sourceValidationRes = validRequestByUser(sourcemapid,AMMObjectTypes.MM_MAPPING_ID,"com.ads.mm.permission.mm.mappings.merge",ApplicationConstants.WebResponseType.GRID, "");
			if(!"active".equals(sourceValidationRes))
				return sourceValidationRes;
		}catch(Exception e){
			logger.error("Exception occcured while validating user permission",e);
			throw e;
		}
		MappingHelper mappingHelper = new MappingHelper();
		Map<String,List<MappingSpecificationVo>> compareresult = mappingHelper.compareMaps(sourcemapid, targetmapid);
		request.setAttribute("compareresult", compareresult);
		session.setAttribute("compareresult", compareresult);
		return "compareresult";
	}

	public String newVersionMap() throws Exception {
		String projId = request.getParameter("project");
		String subId = request.getParameter("subjectId") == null ? model.getSubjectId() : request.getParameter("subjectId");
		String mapId = request.getParameter("mapId");
		MappingHelper mappingHelper = new MappingHelper();
		
		model = mappingHelper.populateNewVersionData(model, projId, subId, mapId);
		request.setAttribute("MappingManagerForm", model);
		return "newversionmap";
	}

	public String doMergeMappings() throws Exception{
		String sourceMapId = request.getParameter("sourcemapid");
		String targetMapId = request.getParameter("targetmapid");
		HttpSession session = request.getSession(false);
		String loginUser = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		MappingHelper mappingHelper = new MappingHelper();
		RequestStatus requestSt = mappingHelper.doMergeMappings(model,(UserDetails) session.getAttribute("userDetails"));
		if((requestSt !=null) && requestSt.getId() !=null && !requestSt.getId().isEmpty()){
			if("newversion".equalsIgnoreCase(model.getMergeType()))
				targetMapId = requestSt.getId();
			KeyValue kv = new KeyValue();
			kv.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
			KeyValueHelper keyValueHelper = new KeyValueHelper((UserDetails) session.getAttribute("userDetails"));
			kv.setObjectId(sourceMapId);
			kv.setFromParent(false);
			kv.setFormatRefValues(false);
			List<KeyValue> keyValues = keyValueHelper.getKeyValueConfigForVersioning(kv);
			keyValues.stream().forEach(keyVo->{
				keyVo.setId(0);
				if(keyVo.getMasterConfig() == null && keyVo.getKeyValues() !=null && !keyVo.getKeyValues().isEmpty()) {
					keyVo.setSubKeyValues(keyVo.getKeyValues());
						keyVo.getSubKeyValues().stream().forEach(subKeyValObj->{
							subKeyValObj.setSubKeyValues(subKeyValObj.getKeyValues());
							subKeyValObj.getSubKeyValues().stream().forEach(childSubKeyValObj->{
								childSubKeyValObj.setId(0);
							});
							subKeyValObj.setId(0);
						});
				}
			});
			kv.setObjectId(targetMapId);
			kv.setParentObjectId(targetMapId);
			kv.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
			KeyValueDao kvd = new KeyValueDao();
			List<KeyValue> tgkeyvalues = keyValueHelper.getKeyValueConfigForVersioning(kv);
			if(!keyValues.isEmpty()) {
				for(KeyValue keyvalue: tgkeyvalues) {
					for(KeyValue keys: keyValues) {if(keyvalue.getKey().equalsIgnoreCase(keys.getKey()) && keyvalue.getParentKey().equalsIgnoreCase(keys.getParentKey()) ) {float order = keyvalue.getOrder();keys.setOrder(order);}}
				}
				kvd.checkDuplicateWithDataBase(keyValues, AMMObjectTypes.MM_MAPPING_ID, Integer.parseInt(targetMapId));
				int order = 0;
				if(!tgkeyvalues.isEmpty())
				{
					order = tgkeyvalues.size() + 1;
					for (KeyValue key : keyValues) {

						Object obj = key.getUserData().get("UPDATE");
						if (obj == null) {
							key.setOrder(order++);
						}
					}
				}
			}
			keyValueHelper.insertOrUpdateKeyValueConfig(kv, keyValues);
		}
		
		if((requestSt.getId() != null) && !requestSt.getId().isEmpty())
			new MappingDao().updateMapAuditDetails(requestSt.getId(),loginUser);
		if(requestSt.isRequestSuccess()){
			
			if("true".equalsIgnoreCase(model.getSendEmailOnMapMerge())){
				mappingHelper.notifyProjectUsers(targetMapId, sourceMapId, "merge",model.getEmailComments());
			}
			request.setAttribute("responseText", requestSt.getId());
			return "responsepage";
		}else{
			request.setAttribute("responseText", "");
			return null;
		}
	}

	public String uploadXMLOthers() throws Exception {
		HttpSession session = request.getSession(false);
		String saveFilePath = (String) request.getSession().getAttribute("completePath");
		try {
			request.setAttribute("List", LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.docsuccessattach"));
			request.setAttribute("option", "exp");
			request.setAttribute("flag", "uploadFile");
			request.setAttribute("filePath", saveFilePath);
			
		} catch (Exception e) {
			
			request.setAttribute("List", LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.uploadfailed"));
			request.setAttribute("option", "exp");
		} finally {
			request.getSession().removeAttribute("completePath");
		}
		return "success";
	}

	public String advancedPropertiesList() throws Exception {
		String advancedPropsStg = request.getParameter("advancedPropertiesStg");
		String systemName = request.getParameter("systemName");
		String systemEnvName = request.getParameter("systemEnvName");
		List<String> advancedPropsList = ApplicationUtil.convertStringToArrayWithSeperator(advancedPropsStg, "`");
		MappingManager dwr = new MappingManager();
		for (String advancedPropsJson : advancedPropsList) {
			dwr.advancedBusinessProperties(advancedPropsJson, systemName, systemEnvName);
		}
		return null;
	}

	public String loadExtWinGrid() throws Exception {
		HttpSession session = request.getSession(false);
		String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		MappingDao mapDao = new MappingDao();
		MappingVo mapVo = mapDao.getExtWinPreferences(userId);
		request.setAttribute("isBusinessRuleChecked", mapVo.isIsBusinessRuleExt());
		request.setAttribute("isExtBusinessRuleChecked", mapVo.isIsExtBusinessRuleExt());
		request.setAttribute("isTransLookupChecked", mapVo.isIsTransLookupExt());
		request.setAttribute("isUserDefinedFieldChecked", mapVo.isIsTransLookupExt());
		return "extwingrid";
	}
	
	public String loadMapTabbarMenu() throws Exception {
		String tabsToDisplay = request.getParameter("tabsToDisplay");
		request.setAttribute("tabsToDisplay", tabsToDisplay);
		return "tabmenu";
	}
	
	public String getTableLineageReportHelper() throws Exception {
		request.getSession(false);
		String nodeId = request.getParameter("nodeIds");
		String tableName = request.getParameter("tableName");
		request.setAttribute("tableName", tableName);
		request.setAttribute("nodeId", nodeId);
		return "tablelineage";
	}
	
	public String removeUploadFile() throws Exception {
		HttpSession session = request.getSession(false);
		String filePath = (String) session.getAttribute("completePath");
		String isFolder = request.getParameter("isFolder");
		File saveFile=null;
		try {
			if (isFolder != null && "true".equals(isFolder)) {
				String filename=FilenameUtils.getName(filePath);
				filePath = filePath.substring(0,filePath.length() - filename.length());
				ApplicationUtil.deleteFolder(filePath);
			} else {
				if (!"".equals(filePath) && filePath != null) {
					saveFile = new SaferFile(filePath);
					if (saveFile != null) {
						if(!saveFile.delete()){
							logger.debug("Failed to delete file");
						}	
					}
				}
			}
		} catch (Exception e) {
			logger.error("Exception at removeUploadFile Method ", e);
		} finally {
			session.removeAttribute("completePath");
		}
		return null;
	}
	
	public String getSubjsOrderforSelNode() throws Exception {
		String nodeId = request.getParameter("nodeId");
		String[] mappingIdArr  =  nodeId.split(":");
		String projId = mappingIdArr[1];
		String subId = mappingIdArr[2];
		String projectHirchy="";
		String subOrdPref="";
		MappingHelper mappingHelper = new MappingHelper();
		
		if(!"-1".equals(subId)) {
			projectHirchy = mappingHelper.getParentPathForSubject(Integer.parseInt(subId),Integer.parseInt(projId)).toString();
		} else {
			projectHirchy = mappingHelper.getProjName(projId);
		}
		subOrdPref = mappingHelper.getSubjectOrderingPref(projId, subId);
		
		request.setAttribute("subReOrderList", mappingHelper.getSubjsOrderforSelNode(projId,subId));
		request.setAttribute("subParentHirchy", projectHirchy);
		request.setAttribute("subOrdPref", subOrdPref);
		return "subjectorderinggrid";
	}
	
	public String doSubjectReOrdering() throws Exception {
		String rowOrderJSON = request.getParameter("rowOrderJSON");
		HttpSession session = request.getSession(false);
		String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		String subjOrdPrefValue = request.getParameter("subjOrdPrefValue");
		String nodeId = request.getParameter("nodeId");
		String[] mappingIdArr  =  nodeId.split(":");
		String projId = mappingIdArr[1];
		String subId = mappingIdArr[2];
		MappingHelper mappingHelper = new MappingHelper();
		mappingHelper.setSubjectOrderingPref(projId, subId, subjOrdPrefValue);
		request.setAttribute("responseText", mappingHelper.doSubjectReOrdering(rowOrderJSON,userId));
		return "responsepage";
	}
	
	public String getSubjectsByProjId() throws Exception {
		String projId = request.getParameter("projId");
    	String parentSubjectId = request.getParameter("parentSubjectId");
    	MappingManager dwrObj = new MappingManager();
    	String subjectsList="";
    	if(!projId.equalsIgnoreCase("undefined")) {
    		subjectsList = dwrObj.getSubjectsByProjId("Subjects",projId,parentSubjectId);
    	}
    	request.setAttribute("responseText",subjectsList);
    	return "responsepage";
    }
	
	public String downloadFileFromOngoing() throws Exception {
		String inputFileName = request.getParameter("fileName");
		String filePath = ApplicationUtil.APPLICATION_TEMP_PATH + inputFileName;
		if(ApplicationUtil.isAllowedFilePaths(filePath)) {
			byte bbuf[] = new byte[1024];
			DataInputStream dataInputStream = null;
			try (FileInputStream fileInputStream = new FileInputStream(FilenameUtils.normalize(filePath))) {
				int length = 0;
				dataInputStream = new DataInputStream(fileInputStream);
				
				String fileExtension = ApplicationUtil.getFileExtension(inputFileName);
				
				inputFileName = StringUtils.replaceOnce(StringUtils.replaceOnce(inputFileName, "temp"+ApplicationUtil.AMM_FILE_SEPERATOR,""),"."+fileExtension,"");
				TextUtil.setFileNameToResponse(response, inputFileName, fileExtension);
				
				while ((dataInputStream != null) && ((length = dataInputStream.read(bbuf)) != -1)) {
					response.getOutputStream().write(bbuf, 0, length);
				}
			} finally {
				if(dataInputStream != null)
					dataInputStream.close();
			}
		} else {
			request.setAttribute("List", "Invalid File Path");
			request.setAttribute("option", "exp");
			return "success";
		}
		return null;
	}
	
	public String deleteFileFromOngoing() throws Exception {
		String[] fileArray = request.getParameter("data").split("////");
		String formatedName = StringUtils.replaceOnce(fileArray[fileArray.length-1], "temp"+ApplicationUtil.AMM_FILE_SEPERATOR,"");
		try {
			String base = ApplicationUtil.APPLICATION_TEMP_PATH+"temp"+ApplicationUtil.AMM_FILE_SEPERATOR;
			File dir = new File(base);
			if (!dir.exists()) 
				return "";
			
			File[] listOfFiles = dir.listFiles();
			if (listOfFiles != null) {
				for (int i = 0; i < listOfFiles.length; i++) {
					if (formatedName.contains(listOfFiles[i].getName())) {
						if(!listOfFiles[i].delete()){
							logger.debug("Failed to delete file");
						}	
					}
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Fetches the projects visible to the current user for the mapping selection tree.
	 * @return view name of the mapping selection tree
	 * @throws Exception
	 */
	public String getMappingSelectionTreeXML() throws Exception {
		MappingManager dwrObj = new MappingManager();
		HttpSession session = request.getSession(false);
		String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		List<String> projectsList;
		if(AppSecurity.isPermitted("com.ads.master", (UserDetails) session.getAttribute("userDetails"))) {
			projectsList = dwrObj.getAllProjects("Projects");
		} else {
			projectsList = dwrObj.getAllProjectsOnUserId(userId);
		}
		
		request.setAttribute("projectsList", projectsList);
		return "mappingselectionxml";
	}
	
	public String getMMDashboardProjectCounts() throws Exception {
		MappingHelper mappingHelper = new MappingHelper();
		JSONObject jsonContObj = mappingHelper.getMMDashboardProjectCounts();
		response.setContentType("application/json");
		PrintWriter writer = response.getWriter();
		writer.print(jsonContObj);
		writer.flush();
		return null;
	}	
	
	public String setStateAppPreferenes() throws Exception {
		String preferenceValue = request.getParameter("prefValue");
		String preferenceName = "PUBLISH_DEFAULT_STATE_SETTING";
		DatabaseUtil.setAppPreference(preferenceName,preferenceValue);
		return "responsepage";
	}	
	public String getStateAppPreferenes() throws Exception {
		String preferenceName = "PUBLISH_DEFAULT_STATE_SETTING";
		request.setAttribute("responseText",DatabaseUtil.getAppPreferences(preferenceName));
		return "responsepage";
	}
	
	public String validateMetadataOnMMGrid() throws Exception {
		String sysName = request.getParameter("sysName");
		String envName = request.getParameter("envName");
		String tableName = request.getParameter("tableName");
		String colName = request.getParameter("colName");
		request.setAttribute("responseText", new MappingDao().validateMetadataOnMMGrid(sysName, envName,tableName, colName));
		return "responsepage";
	} 
	
	public String getAutoMapPreviewGridHeaderVisibilityPref() throws Exception {
		HttpSession session = request.getSession(false);
		DatabaseUtilDAO dbUtilDao = new DatabaseUtilDAO();
		String autoMapPreviewGridHeader = dbUtilDao.getColPreference("AUTOMAP_PREVIEWGRID_HEADER_VISIBILITY_PREFERENCE_"+((UserDetails) session.getAttribute("userDetails")).getUserId());
		request.setAttribute("responseText", autoMapPreviewGridHeader);
		return  "responsepage";
	} 
	
	public String getAllStateDetails() throws Exception {
		MappingHelper mappingHelper = new MappingHelper();
		JSONArray allStateDetails = mappingHelper.getAllStateDetails();
		PrintWriter printWriterObj = response.getWriter();
		printWriterObj.print(allStateDetails.toString());
		printWriterObj.close();
		return null;
	}
	
	public String updateMapStateName() throws Exception {
		if(!"POST".equals(request.getMethod())){
			throw new Exception("");
		}
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String loginUser= userDetails.getUserId();
		String projectId = request.getParameter("projectId");
		String mapIds = request.getParameter("mapIds");
		String state = request.getParameter("state");
		String checkedValue = request.getParameter("checkedValue");
		String subjectId = request.getParameter("subjectId");
		MappingHelper mappingHelper = new MappingHelper();
		boolean flag = mappingHelper.updateMapStateName(projectId,subjectId,mapIds,state,checkedValue,loginUser);
		request.setAttribute("responseText",flag);
    	return "responsepage";
	}	
	
	public String mappingETLPreview() throws Exception {
		HttpSession session = request.getSession(false);
		String mapId = request.getParameter("mapId");
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		 
		String previewRecordCountStr = request.getParameter("previewRecordCount");
		int previewRecordCount = Integer.parseInt(previewRecordCountStr);
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		databaseUtilDAO.insertORUpdateUserPreference(userDetails.getUserId(), "SETTINGS_MM_USER_MAPPING_PREVIEW_SIZE", previewRecordCount+"");
		
		MappingHelper mh = new MappingHelper();
		HashMap<String, String> hm = mh.previewMap(Integer.parseInt(mapId), previewRecordCount);
		String key = null;
		for (Map.Entry<String, String> entry : hm.entrySet()) {
			key = entry.getKey();
			if(key != null && key.equalsIgnoreCase("coltypes")){
				String coltypes = entry.getValue();
				if(coltypes!= null){
					coltypes = coltypes.replace("ed", "ro");
				}
				hm.put(key, coltypes);
			}
			if(key != null && key.equals("data")){
				request.setAttribute(key, Base64Util.encodeToString(hm.get(key)));
				continue;
			}
			request.setAttribute(key, hm.get(key));
		}
		
		return "MappingETLPreview";
	}
	
	public String loadLanguageSettingsGrid() throws Exception {
		String langKey = request.getParameter("id"); 
		request.getSession(false);
		LanguageSettingsHelper languageSettingsHelper = new LanguageSettingsHelper();
		String languageSettingsGridXML=languageSettingsHelper.loadLanguageSettingsGrid(langKey);
		response.setContentType("text/xml");
		PrintWriter out = response.getWriter();
		out.print(languageSettingsGridXML);
	    return null;
	}
	
	public String loadAllLanguageSettingsGrid() throws Exception {
		request.getSession(false);
		LanguageSettingsHelper languageSettingsHelper = new LanguageSettingsHelper();
		response.setContentType("text/xml");
		PrintWriter out = response.getWriter();
		out.print(languageSettingsHelper.loadAllLanguageSettingsGrid());
	    return null;
	}
	
	public String loadAllLanguageSettingsGridBUP() throws Exception {
		request.getSession(false);
		LanguageSettingsHelper languageSettingsHelper = new LanguageSettingsHelper();
		response.setContentType("text/xml");
		PrintWriter out = response.getWriter();
		out.print(languageSettingsHelper.loadAllLanguageSettingsGridBUP());
	    return null;
	}
		
	public String updateLangProperties() throws Exception {
		String langChangedJSONObj = request.getParameter("langChangedJSONObj"); 
		langChangedJSONObj = URLDecoder.decode(langChangedJSONObj, "UTF-8");
		MappingHelper mappingHelper= new MappingHelper();
		mappingHelper.updateLangProperties(langChangedJSONObj);
		request.setAttribute("responseText", "");
		return "responsepage";
	}

	 public String endToEndMappingLineage() throws Exception
	  {
		    String srcNodeName =  request.getParameter("srcNodeName");  
		    String projectId =  request.getParameter("projectId");
		    String subjectId =  request.getParameter("subjectId");
		    String mapId =  request.getParameter("mapId");
		    String tgtProjectId =  request.getParameter("tgtProjectId");
		    String tgtSubjectId =  request.getParameter("tgtSubjectId");
		    String tgtMapId =  request.getParameter("tgtMapId");
		    String tgtNodeName=  request.getParameter("tgtNodeName");
		    String filteringField = request.getParameter("filteringField") == null ? "" : request.getParameter("filteringField") ; 
		    MappingHelper helper =new MappingHelper();
		    HttpSession session = request.getSession(false);
		    DatabaseUtilDAO dbUtilDao = new DatabaseUtilDAO();
		    String endToEndSummaryHeaderOrderPref = dbUtilDao.getColPreference("ENDTOEND_MAPPING_SUMMARY_HEADER_ORDER_"+ ((UserDetails) session.getAttribute("userDetails")).getUserId());
		    if(endToEndSummaryHeaderOrderPref == null || "".equals(endToEndSummaryHeaderOrderPref)) {
		    	endToEndSummaryHeaderOrderPref = "Sno:50,lineageBtn:30,SourceProject:90,SourceSubject:90,SourceSystem:85,SourceEnvironment:100,SourceTable:130,SourceColumn:130,SourceXPath:100,SourceUserDefined1:100,SourceUserDefined2:100,SourceValidValues:90,TargetColumn:130,TargetXPath:100,TargetUserDefined1:100,TargetUserDefined2:100,TargetValidValues:90,TargetTable:130,TargetEnvironment:100,TargetSystem:90,TargetSubject:90,TargetProject:90,SourceUserDefined3:90,SourceUserDefined4:90,SourceUserDefined5:90,SourceUserDefined6:90,SourceUserDefined7:90,SourceUserDefined8:90,SourceUserDefined9:90,SourceUserDefined10:90,SourceUserDefined11:90,SourceUserDefined12:90,SourceUserDefined13:90,SourceUserDefined14:90,SourceUserDefined15:90,SourceUserDefined16:90,SourceUserDefined17:90,SourceUserDefined18:90,SourceUserDefined19:90,SourceUserDefined20:90,SourceUserDefined21:90,SourceUserDefined22:90,SourceUserDefined23:90,SourceUserDefined24:90,SourceUserDefined25:90,SourceUserDefined26:90,SourceUserDefined27:90,SourceUserDefined28:90,SourceUserDefined29:90,SourceUserDefined30:90,SourceUserDefined31:90,SourceUserDefined32:90,SourceUserDefined33:90,SourceUserDefined34:90,SourceUserDefined35:90,SourceUserDefined36:90,SourceUserDefined37:90,SourceUserDefined38:90,SourceUserDefined39:90,SourceUserDefined40:90,SourceUserDefined41:90,SourceUserDefined42:90,SourceUserDefined43:90,SourceUserDefined44:90,SourceUserDefined45:90,SourceUserDefined46:90,SourceUserDefined47:90,SourceUserDefined48:90,SourceUserDefined49:90,SourceUserDefined50:90,TargetUserDefined3:90,TargetUserDefined4:90,TargetUserDefined5:90,TargetUserDefined6:90,TargetUserDefined7:90,TargetUserDefined8:90,TargetUserDefined9:90,TargetUserDefined10:90,TargetUserDefined11:90,TargetUserDefined12:90,TargetUserDefined13:90,TargetUserDefined14:90,TargetUserDefined15:90,TargetUserDefined16:90,TargetUserDefined17:90,TargetUserDefined18:90,TargetUserDefined19:90,TargetUserDefined20:90,TargetUserDefined21:90,TargetUserDefined22:90,TargetUserDefined23:90,TargetUserDefined24:90,TargetUserDefined25:90,TargetUserDefined26:90,TargetUserDefined27:90,TargetUserDefined28:90,TargetUserDefined29:90,TargetUserDefined30:90,TargetUserDefined31:90,TargetUserDefined32:90,TargetUserDefined33:90,TargetUserDefined34:90,TargetUserDefined35:90,TargetUserDefined36:90,TargetUserDefined37:90,TargetUserDefined38:90,TargetUserDefined39:90,TargetUserDefined40:90,TargetUserDefined41:90,TargetUserDefined42:90,TargetUserDefined43:90,TargetUserDefined44:90,TargetUserDefined45:90,TargetUserDefined46:90,TargetUserDefined47:90,TargetUserDefined48:90,TargetUserDefined49:90,TargetUserDefined50:90";
		    }
		    String endToEndLineageHeaderOrderPref = dbUtilDao.getColPreference("ENDTOEND_MAPPING_LINEAGE_HEADER_ORDER_"+ ((UserDetails) session.getAttribute("userDetails")).getUserId());
		    if(endToEndLineageHeaderOrderPref == null || "".equals(endToEndLineageHeaderOrderPref)) {
		    	endToEndLineageHeaderOrderPref = "Sno:30,ProjectName:80,MapId:50,MapName:80,SourceSystem:75,SourceEnvironment:80,SourceTable:130,SourceColumn:130,SourceXPath:100,SourceValidValues:90,BusinessRule:130,ExtendedBusinessRule:130,TargetValidValues:90,TargetXPath:100,TargetValidValues:90,TargetColumn:130,TargetTable:130,TargetEnvironment:80,TargetSystem:75,UserDefined1:90,UserDefined2:90,UserDefined3:90,UserDefined4:90,UserDefined5:90,UserDefined6:90,UserDefined7:90,UserDefined8:90,UserDefined9:90,UserDefined10:90,UserDefined11:90,UserDefined12:90,UserDefined13:90,UserDefined14:90,UserDefined15:90,UserDefined16:90,UserDefined17:90,UserDefined18:90,UserDefined19:90,UserDefined20:90,UserDefined21:90,UserDefined22:90,UserDefined23:90,UserDefined24:90,UserDefined25:90,UserDefined26:90,UserDefined27:90,UserDefined28:90,UserDefined29:90,UserDefined30:90,UserDefined31:90,UserDefined32:90,UserDefined33:90,UserDefined34:90,UserDefined35:90,UserDefined36:90,UserDefined37:90,UserDefined38:90,UserDefined39:90,UserDefined40:90,UserDefined41:90,UserDefined42:90,UserDefined43:90,UserDefined44:90,UserDefined45:90,UserDefined46:90,UserDefined47:90,UserDefined48:90,UserDefined49:90,UserDefined50:90";
		    }
		    String xmlData = helper.loadEndToEndMappingSummaryGridXml(srcNodeName, projectId, subjectId, mapId, tgtNodeName, tgtProjectId, tgtSubjectId, tgtMapId,endToEndSummaryHeaderOrderPref,endToEndLineageHeaderOrderPref,filteringField);
		    response.setContentType("application/xml");
		    response.getWriter().write(ESAPI.encoder().encodeForJavaScript(xmlData));
		    
		    return null;
		  	}
	 
	 public String getLastModifiedMappingsByUser() throws Exception{
	    	
	    	HttpSession session = request.getSession(false);
	    	UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
	    	String loginUser = userDetails.getUserId();
	    	String size = request.getParameter("size");
	    	MappingHelper mappingHelper = new MappingHelper();
	    	DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
	    	databaseUtilDAO.insertORUpdateUserPreference(loginUser, "SETTINGS_MM_USER_RECENT_MAPPINGS_SIZE", size);
	    	List<MappingVo> mappingDetailsList = mappingHelper.getLastModifiedMappingsByUser(loginUser,size);
	    	request.setAttribute("mappingDetailsList", mappingDetailsList);
	    	return "recentmappingsgrid";
	    }
	 
	 public String loadMappingDetailsSummary() throws Exception
	  {
	    String mapId = request.getParameter("mapId");
	    String handlerObject = request.getParameter("handlerObject");
	    MappingHelper mappingHelper = new MappingHelper();
	    MappingVo mappingVo = mappingHelper.getMapDetailsForMappingSummaryReport(mapId);
	    //mapping source and mapping target data is being returned inside a Map
	    Map<String, List<Map<String, String>>> mappingSourceNTargets = mappingHelper.getSourceNTargetForMappingSummaryReport(mapId);
	    request.setAttribute("mappingVo", mappingVo);
	    request.setAttribute("mappingSourceTables", mappingSourceNTargets.get("SOURCE"));
	    request.setAttribute("mappingTargetTables", mappingSourceNTargets.get("TARGET"));
	    request.setAttribute("handlerObject", handlerObject);
	    request.setAttribute("gridType", "MAPDETAILS");
	    return "mappingdetails";
	  }
 
 public String loadAdditionalFieldsGrid() throws Exception{

	 String mapId= request.getParameter("mapId");
	 String gridType= request.getParameter("gridType");
	 MappingHelper mappingHelper = new MappingHelper();
	 MappingVo mappingVo = mappingHelper.getAdditionalUserDefinedFields(mapId);
	 request.setAttribute("mappingVo",mappingVo);
	 request.setAttribute("gridType", gridType);
	 return "mappingdetails";
 }

	 public String getMappingSpecRowDetails() throws Exception{
	    	String mapSeqId=request.getParameter("mapSeqId");
	    	String detailsType=request.getParameter("detailsType");
	    	String handlerObject = request.getParameter("handlerObject");
	    	MappingHelper mappingHelper = new MappingHelper();
	    	Map<String, String> mapSpecRow = mappingHelper.getMappingSpecRowDetails(mapSeqId);
	    	request.setAttribute("mappingRow", mapSpecRow);
	    	request.setAttribute("DETAILSTYPE", detailsType);
	    	request.setAttribute("handlerObject", handlerObject);
	    	return "mappingrowinfo";
	    }
	 public String loadMappingSpecificationGrid() throws Exception
	  {
	    String mapId = request.getParameter("mapId");
	    String projId = request.getParameter("projId");
	    MappingHelper mappingHelper = new MappingHelper();
	    List<Map<String, Object>> mapSpecDetails = mappingHelper.getMappingSpecDetailsForMappingSummaryReport(mapId, projId);
	    String handlerObject = request.getParameter("handlerObject");
	    request.setAttribute("mappingRows", mapSpecDetails);
	    request.setAttribute("handlerObject", handlerObject);
	    return "mappingsummarygrid";
	  }

	//mapping preview size
	    public String getUserMappingsPreviewSize() throws Exception{
	    	 
	    	 HttpSession session = request.getSession(false);
	 	    UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
	 	    String loginUser = userDetails.getUserId();
	 	    DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
	 	    String size = databaseUtilDAO.getColPreference("SETTINGS_MM_USER_MAPPING_PREVIEW_SIZE_"+loginUser);
	 	    if(StringUtils.isBlank(size)){
	 	    	size="10";
	 	    }
	 	   request.setAttribute("responseText", size);
	 	    
	 	    return "responsepage";
	    }
	    
	  //recent mappings size
	    public String getUserRecentMappingsSize() throws Exception{
	    	
	    	 HttpSession session = request.getSession(false);
	  	    UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
	  	    String loginUser = userDetails.getUserId();
	  	    DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
	  	    String size = databaseUtilDAO.getColPreference("SETTINGS_MM_USER_RECENT_MAPPINGS_SIZE_"+loginUser);
	  	    if(StringUtils.isBlank(size)){
	  	    	size="10";
	  	    }
	  	   request.setAttribute("responseText", size);
	  	    
	  	    return "responsepage";
	    }  
	    public String setZoomLevel() throws Exception{
	    	DatabaseUtilDAO ddutildao = new DatabaseUtilDAO();
	    	HttpSession session = request.getSession(false);
	    	String username  = ((UserDetails) session.getAttribute("userDetails")).getUserId();
	    	String prefName = request.getParameter("preferName");
	    	String zoomValue = request.getParameter("zommlevel");
	    	ddutildao.insertORUpdateUserPreference(username, prefName, zoomValue);
	    	return null;
	    	
	    }
	    public String getZoomLevel() throws Exception{
	    	DatabaseUtilDAO ddutildao = new DatabaseUtilDAO();
	    	HttpSession session = request.getSession(false);
	    	String username = ((UserDetails) session.getAttribute("userDetails")).getUserId();
	    	String prefName = request.getParameter("preferName");
	    	String result = ddutildao.getUserPreference(username, prefName);
	    	request.setAttribute("responseText", result);
	    	return "responsepage";
	     
	    }
	  public String exportMappingSummaryDetails() throws Exception
	  {
	    Workbook workbook = null;
	    String exportFileName = null;
	    request.getSession(false);
	   
	    String mapId = request.getParameter("mapId");
	    String projId = request.getParameter("projId");
	    boolean additionalFieldFlag = Boolean.parseBoolean(request.getParameter("additionalFieldFlag"));
	    MappingHelper mappingHelper = new MappingHelper();
	    Map<String, List<Map<String, Object>>> mapToExport = mappingHelper.getMappingDetailsForExport(request, projId, mapId);
	    String projName= mappingHelper.getProjName(projId);
	    if(projName.length() > 50)
    		projName = projName.substring(0, 50);
	    String mapName = mappingHelper.getmapName(mapId, projId);
	    if(mapName.length() > 50)
    		mapName = mapName.substring(0, 50);
	    String version = mappingHelper.getMapVersion(mapId);
	    exportFileName = projName+"_"+mapName+"_"+version+"_Mapping_Alternate_View";
	    this.response.setContentType("application/download");
	    workbook = mappingHelper.getMappingSummaryDataWorkbook(mapToExport,additionalFieldFlag);
	   
	    sendExcelToUser(workbook, this.response, exportFileName);
	    return null;
	  }

	  public String getLineage() throws Exception{
	  	    String level = request.getParameter("level");
	      String type = request.getParameter("type");
	      String system = request.getParameter("systemName");
	      String envName = request.getParameter("envName");
	       String tableName = request.getParameter("tableName");
	      String columnName = request.getParameter("colName");
	      String projIds = request.getParameter("projIds");
		    String requiredTempData = request.getParameter("requiredTempData");

	      HttpSession session = request.getSession(false);  
	      String userId = ((UserDetails)session.getAttribute("userDetails")).getUserId();
	  	    MappingHelper mappingHelper = new MappingHelper();
	      String accessableProjectIdsAsStr = projIds;
	      if(!AppSecurity.isPermitted("com.ads.master",(UserDetails )session.getAttribute("userDetails"))){//non admin
	      ProjectHelper projectHelper = new ProjectHelper();
	      List<ObjectAssignmentVO> allAccessableProjects = projectHelper.getProjectAssignmentsByUser(userId);
	      List<String> userSelectedProjectIds =  StringUtils.isNotBlank(projIds) ? Arrays.asList(projIds.split(",")):new ArrayList<>();                  
	      List<String> accessableProjectIds;
	      if(userSelectedProjectIds.isEmpty()) {
	      	accessableProjectIds = allAccessableProjects.stream().map(projectObj -> String.valueOf(projectObj.getObjectId())).collect(Collectors.toList());
	      }else {
	      	accessableProjectIds = allAccessableProjects.stream().map(projectObj -> String.valueOf(projectObj.getObjectId())).filter(pId -> userSelectedProjectIds.contains(pId)).collect(Collectors.toList());
	      }
	      accessableProjectIdsAsStr = String.join(",", accessableProjectIds);
	      if(StringUtils.isBlank(accessableProjectIdsAsStr)) {
	      	request.setAttribute("webResponseType", ApplicationConstants.WebResponseType.JSON.name());
	      	return "invalidaccess";
	      }
	      }
	      SMNode.SMNodeType lineageLevel = "0".equals(level) ? SMNode.SMNodeType.SYSTEM : ("1".equals(level) ? SMNode.SMNodeType.ENVIRONMENT : ("2".equals(level) ? SMNode.SMNodeType.TABLE : SMNode.SMNodeType.COLUMN));
	      APIConstants.LineageType lineageType = "1".equals(type) ? APIConstants.LineageType.FORWARD : ("2".equals(type) ? APIConstants.LineageType.REVERSE : APIConstants.LineageType.DUAL);
	      JSONObject generateLineage = mappingHelper.generateDataLineage(lineageLevel, lineageType, accessableProjectIdsAsStr,ApplicationUtil.generateStringArray(system, envName, tableName, columnName));
   
      if (requiredTempData != null && requiredTempData.equals("true")){
         Set<String> keys = new HashSet<String>();
         JSONArray jsonObject = generateLineage.getJSONArray("lineage");
         if (level.equals("0")){ 

            for (int i = 0; i < jsonObject.length(); i++){

		JSONObject temp = jsonObject.getJSONObject(i);
                if (!temp.getString("SRC_KEY").isEmpty())
                   keys.add(temp.getString("SRC_KEY"));
                if (!temp.getString("TGT_KEY").isEmpty())
                   keys.add(temp.getString("TGT_KEY"));
            }

         } else {

            for (int i = 0; i < jsonObject.length(); i++){

		JSONObject temp = jsonObject.getJSONObject(i);

                if (!temp.getString("SRC_KEY").isEmpty())
                   keys.add(temp.getString("SRC_KEY")+":"+temp.getJSONObject("source").getString("srcTabName"));
                if (!temp.getString("TGT_KEY").isEmpty())
                   keys.add(temp.getString("TGT_KEY")+":"+temp.getJSONObject("target").getString("tgtTabName"));
            }
         }

          JSONObject properties = mappingHelper.getTempMappingSpecsInLineageWithSensitivityAndLogicalNames(String.join(",", keys), level);
          generateLineage.put("properties", properties);
      }
	      StringWriter sw = new StringWriter();
	      generateLineage.write(sw);
	      response.getWriter().write(sw.toString());
	   
	  	  return null;
	    
	  }

	  public String getTableWithColumns() throws Exception
	  {
		    String tableIdsList = request.getParameter("tableIds");
		    JSONArray tableIdsArray = new JSONArray(tableIdsList);
		    HttpSession session = request.getSession(false);           
		    UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		    MappingHelper mappingHelper = new MappingHelper(userDetails);
		    StringBuilder tableIds = new StringBuilder("");
		    HashMap<String,String> sysMap = new HashMap<>();
		    for(int i=0;i<tableIdsArray.length();i++) {
			  String tableId = tableIdsArray.getString(i);
			  String[] token = tableId.split(":");
				if(token.length >= 4)
				{
				  tableIds.append(token[0]).append(":").append(token[2]).append(":").append(token[token.length-4]).append(":").append(token[token.length-2].replace(".","/")).append(":").append(token[token.length-1]).append(",");
				  sysMap.put(token[0], token[1]);
				}
		    }
		    
		    JSONObject  columnsList;
		    if(!tableIds.toString().equalsIgnoreCase("")) {
		    	columnsList = mappingHelper.getTableWithColumns(sysMap,tableIds.toString());
		    }
		    else
		    {
		    	columnsList = new JSONObject();
		    }
		    
		    response.getWriter().write(Base64Util.encodeToString(columnsList.toString()));
		    
		    return null;
	  }
	  
	  public String getMappingSpecficationsJson() throws Exception
	  {
		 
		  	String mappingId = request.getParameter("mapId"); 
		  	HttpSession session = request.getSession(false);           
		    UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		    MappingHelper helper = new MappingHelper(userDetails);
		    response.getWriter().write(Base64Util.encodeToString(helper.getMappingSpecficationsJson(mappingId).toString()));
		  	return null;
	  }
	  
	  public String loadProfileCombo() throws Exception {
			HttpSession session = request.getSession(false);
			String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
			ProfileHelper profileHelper = new ProfileHelper();
			String projectId = request.getParameter("projectId");
			Map<String, List<ProfileVo>> profilesVoList = profileHelper
					.loadProfilestoProjectMapCombo(projectId,userId);
			request.setAttribute("profilesVoList", profilesVoList);
			request.setAttribute("loadFlag", "PROFILESCOMBO");
			return "comboxml";
		}

	public String exportTargetTablesStatistics() throws Exception {
		String mapId = request.getParameter("mapId");
		String projectId = request.getParameter("projectId");
		Workbook workbook = new XSSFWorkbook();
		CellStyle cs1 = workbook.createCellStyle();
		// cs1 (bold, wrapped, vertically centered) is the style the helper receives for its cells.
		cs1.setWrapText(true);
		cs1.setVerticalAlignment(VerticalAlignment.CENTER);
		Font font = workbook.createFont();
		font.setBold(true);
		cs1.setFont(font);
		MappingHelper mappingHelper = new MappingHelper();
		String projectName = mappingHelper.getProjName(projectId);
		// Both ids must be numeric; Integer.parseInt throws NumberFormatException before any sheet
		// is built. The other exports parse only after their sheet is filled, so a bad id fails
		// later there.
		MappingVo mappingVo = mappingHelper.getMapDetails(Integer.parseInt(projectId), Integer.parseInt(mapId));
		String mapName = mappingVo.getMappingName();
		response.setContentType("application/download");
		CellStyle cs = workbook.createCellStyle();
		cs.setVerticalAlignment(VerticalAlignment.CENTER);
		cs.setWrapText(true);
		// Excel sheet names are limited to 31 characters, and XSSFWorkbook.createSheet rejects
		// longer ones; "Possible Truncations Summary" uses 28.
		Sheet targetTablesDeatilsSheet = workbook.createSheet("TargetTables Summary");
		CellStyle tgtTabStyle = workbook.createCellStyle();
		Font font1 = workbook.createFont();
		font1.setBold(true);
		// Red marks target entries; the green styles in the other exports mark source or lookup
		// entries.
		font1.setColor(IndexedColors.RED.index);
		tgtTabStyle.setFont(font1);
		// The width is counted in characters, so every column without its own width is 30
		// characters wide.
		targetTablesDeatilsSheet.setDefaultColumnWidth(30);
		mappingHelper.getTargetTablesDetailsToExport(targetTablesDeatilsSheet, cs1, mapId, tgtTabStyle);
		// The download name joins the project name, the map name and a fixed suffix, as in
		// "Sales_Load1_TargetTablesDetails".
		sendExcelToUser(workbook, response, projectName + "_" + mapName + "_TargetTablesDetails");
		return null;
	}

	public String exportSourceTablesStatistics() throws Exception {
		String mapId = request.getParameter("mapId");
		String projectId = request.getParameter("projectId");
		Workbook workbook = new XSSFWorkbook();
		CellStyle cs1 = workbook.createCellStyle();
		cs1.setWrapText(true);
		cs1.setVerticalAlignment(VerticalAlignment.CENTER);
		Font font = workbook.createFont();
		font.setBold(true);
		cs1.setFont(font);
		MappingHelper mappingHelper = new MappingHelper();
		response.setContentType("application/download");
		CellStyle cs = workbook.createCellStyle();
		cs.setVerticalAlignment(VerticalAlignment.CENTER);
		cs.setWrapText(true);
		Sheet targetTablesDeatilsSheet = workbook.createSheet("SourceTables Summary");
		CellStyle srcTabStyle = workbook.createCellStyle();
		Font font1 = workbook.createFont();
		font1.setBold(true);
		font1.setColor(IndexedColors.GREEN.index);
		srcTabStyle.setFont(font1);
		targetTablesDeatilsSheet.setDefaultColumnWidth(30);
		mappingHelper.getSourceTablesDetailsToExport(targetTablesDeatilsSheet, cs1, mapId, srcTabStyle);
		// The project and map names are looked up only to build the file name.
		String projectName = mappingHelper.getProjName(projectId);
		MappingVo mappingVo = mappingHelper.getMapDetails(Integer.parseInt(projectId), Integer.parseInt(mapId));
		String mapName = mappingVo.getMappingName();
		sendExcelToUser(workbook, response, projectName + "_" + mapName + "_SourceTablesDetails");
		return null;
	}

	public String exportBusinessRuleStatistics() throws Exception {
		String mapId = request.getParameter("mapId");
		String projectId = request.getParameter("projectId");
		Workbook workbook = new XSSFWorkbook();
		CellStyle cs1 = workbook.createCellStyle();
		cs1.setWrapText(true);
		cs1.setVerticalAlignment(VerticalAlignment.CENTER);
		Font font = workbook.createFont();
		font.setBold(true);
		cs1.setFont(font);
		MappingHelper mappingHelper = new MappingHelper();
		response.setContentType("application/download");
		CellStyle cs = workbook.createCellStyle();
		cs.setVerticalAlignment(VerticalAlignment.CENTER);
		cs.setWrapText(true);
		Sheet businessRuleDeatilsSheet = workbook.createSheet("BusinessRule Summary");
		CellStyle tgtColStyle = workbook.createCellStyle();
		Font font1 = workbook.createFont();
		font1.setBold(true);
		font1.setColor(IndexedColors.RED.index);
		tgtColStyle.setFont(font1);
		CellStyle srcColStyle = workbook.createCellStyle();
		Font font2 = workbook.createFont();
		font2.setBold(true);
		font2.setColor(IndexedColors.GREEN.index);
		srcColStyle.setFont(font2);
		businessRuleDeatilsSheet.setDefaultColumnWidth(30);
		// Target columns get the red style and source columns the green style.
		mappingHelper.getBusinessRuleDetailsToExport(businessRuleDeatilsSheet, cs1, mapId, tgtColStyle, srcColStyle);
		String projectName = mappingHelper.getProjName(projectId);
		MappingVo mappingVo = mappingHelper.getMapDetails(Integer.parseInt(projectId), Integer.parseInt(mapId));
		String mapName = mappingVo.getMappingName();
		sendExcelToUser(workbook, response, projectName + "_" + mapName + "_BusinessRuleDetails");
		return null;
	}

	public String exportMapLookupStatistics() throws Exception {
		String mapId = request.getParameter("mapId");
		String projectId = request.getParameter("projectId");
		Workbook workbook = new XSSFWorkbook();
		CellStyle cs1 = workbook.createCellStyle();
		cs1.setWrapText(true);
		cs1.setVerticalAlignment(VerticalAlignment.CENTER);
		Font font = workbook.createFont();
		font.setBold(true);
		cs1.setFont(font);
		MappingHelper mappingHelper = new MappingHelper();
		response.setContentType("application/download");
		CellStyle cs = workbook.createCellStyle();
		cs.setVerticalAlignment(VerticalAlignment.CENTER);
		cs.setWrapText(true);
		Sheet lookupDeatilsSheet = workbook.createSheet("LookUp Summary");
		CellStyle tgtColStyle = workbook.createCellStyle();
		Font font1 = workbook.createFont();
		font1.setBold(true);
		font1.setColor(IndexedColors.RED.index);
		tgtColStyle.setFont(font1);
		CellStyle lookupColStyle = workbook.createCellStyle();
		Font font2 = workbook.createFont();
		font2.setBold(true);
		font2.setColor(IndexedColors.GREEN.index);
		lookupColStyle.setFont(font2);
		lookupDeatilsSheet.setDefaultColumnWidth(30);
		// Lookup columns are green, matching the source colour in the other exports.
		mappingHelper.getLookupDetailsToExport(lookupDeatilsSheet, cs1, mapId, tgtColStyle, lookupColStyle);
		String projectName = mappingHelper.getProjName(projectId);
		MappingVo mappingVo = mappingHelper.getMapDetails(Integer.parseInt(projectId), Integer.parseInt(mapId));
		String mapName = mappingVo.getMappingName();
		sendExcelToUser(workbook, response, projectName + "_" + mapName + "_LookUpDetails");
		return null;
	}

	public String exportTruncationsStatistics() throws Exception {
		String mapId = request.getParameter("mapId");
		String projectId = request.getParameter("projectId");
		Workbook workbook = new XSSFWorkbook();
		CellStyle cs1 = workbook.createCellStyle();
		cs1.setWrapText(true);
		cs1.setVerticalAlignment(VerticalAlignment.CENTER);
		Font font = workbook.createFont();
		font.setBold(true);
		cs1.setFont(font);
		MappingHelper mappingHelper = new MappingHelper();
		response.setContentType("application/download");
		CellStyle cs = workbook.createCellStyle();
		cs.setVerticalAlignment(VerticalAlignment.CENTER);
		cs.setWrapText(true);
		Sheet possibleTruncationsSheet = workbook.createSheet("Possible Truncations Summary");
		CellStyle tgtColStyle = workbook.createCellStyle();
		Font font1 = workbook.createFont();
		font1.setBold(true);
		font1.setColor(IndexedColors.RED.index);
		tgtColStyle.setFont(font1);
		CellStyle srcColStyle = workbook.createCellStyle();
		Font font2 = workbook.createFont();
		font2.setBold(true);
		font2.setColor(IndexedColors.GREEN.index);
		srcColStyle.setFont(font2);
		possibleTruncationsSheet.setDefaultColumnWidth(30);
		mappingHelper.getPossibleTruncationDeatilsToExport(possibleTruncationsSheet, cs1, mapId, tgtColStyle,
				srcColStyle);
		String projectName = mappingHelper.getProjName(projectId);
		MappingVo mappingVo = mappingHelper.getMapDetails(Integer.parseInt(projectId), Integer.parseInt(mapId));
		String mapName = mappingVo.getMappingName();
		sendExcelToUser(workbook, response, projectName + "_" + mapName + "_PossibleTruncationsDetails");
		return null;
	}

	public String exportMMGridOrphanSourceOrTargetStatistics() throws Exception {
		String mapId = request.getParameter("mapId");
		String orphanSrcTgtFlag = request.getParameter("orphanSrcTgtFlag");
		// The header ids are passed to the helper unparsed.
		String mmGridHeaderIds = request.getParameter("mmGridHeaderIds");
		String projectId = request.getParameter("projectId");
		Workbook workbook = new XSSFWorkbook();
		CellStyle cs1 = workbook.createCellStyle();
		cs1.setWrapText(true);
		cs1.setVerticalAlignment(VerticalAlignment.CENTER);
		Font font = workbook.createFont();
		font.setBold(true);
		cs1.setFont(font);
		MappingHelper mappingHelper = new MappingHelper();
		response.setContentType("application/download");
		CellStyle cs = workbook.createCellStyle();
		cs.setVerticalAlignment(VerticalAlignment.CENTER);
		cs.setWrapText(true);
		Sheet orphanSourceorTargetDetailsSheet = null;
		// Only "orphanSources", in any letter case, selects the sources sheet; every other value,
		// including an empty one, produces the targets export. A missing flag throws
		// NullPointerException here.
		if (orphanSrcTgtFlag.equalsIgnoreCase("orphanSources")) {
			orphanSourceorTargetDetailsSheet = workbook.createSheet("Orphan Sources");
		} else {
			orphanSourceorTargetDetailsSheet = workbook.createSheet("Orphan Targets");
		}
		orphanSourceorTargetDetailsSheet.setDefaultColumnWidth(30);
		// The helper's returned sheet replaces the local reference, so later steps use whatever
		// sheet it hands back.
		orphanSourceorTargetDetailsSheet = mappingHelper.getMMGridOrphanSourceOrTargetStatisticsToExport(
				orphanSourceorTargetDetailsSheet, cs1, mapId, orphanSrcTgtFlag, mmGridHeaderIds);
		String projectName = mappingHelper.getProjName(projectId);
		MappingVo mappingVo = mappingHelper.getMapDetails(Integer.parseInt(projectId), Integer.parseInt(mapId));
		String mapName = mappingVo.getMappingName();
		// The same test as the sheet-name choice, so the file suffix always matches the sheet that
		// was built.
		if (orphanSrcTgtFlag.equalsIgnoreCase("orphanSources")) {
			sendExcelToUser(workbook, response, projectName + "_" + mapName + "_OrphanSources");
		} else {
			sendExcelToUser(workbook, response, projectName + "_" + mapName + "_OrphanTargets");
		}
		return null;
	}

	public String loadEndToEndMappingLineage() throws Exception {
		String srcNodeName = request.getParameter("srcNodeName");
		String projectId = request.getParameter("projectId");
		String subjectId = request.getParameter("subjectId");
		String mapId = request.getParameter("mapId");
		String tgtProjectId = request.getParameter("tgtProjectId");
		String tgtSubjectId = request.getParameter("tgtSubjectId");
		String tgtMapId = request.getParameter("tgtMapId");
		String tgtNodeName = request.getParameter("tgtNodeName");
		String pageNumber = request.getParameter("endToEndSummaryPageNo");
		String rowCounter = request.getParameter("endToEndSummaryGridBeginRowNo");
		HttpSession session = request.getSession(false);
		HashMap<String, String> paramsHashMap = new HashMap<String, String>();
		// The request's projectId, subjectId and mapId describe the source side, so they are
		// stored under src-prefixed keys next to the tgt-prefixed ones.
		paramsHashMap.put("srcNodeName", srcNodeName);
		paramsHashMap.put("srcProjectId", projectId);
		paramsHashMap.put("srcSubjectId", subjectId);
		paramsHashMap.put("srcMapId", mapId);
		paramsHashMap.put("tgtNodeName", tgtNodeName);
		paramsHashMap.put("tgtProjectId", tgtProjectId);
		paramsHashMap.put("tgtSubjectId", tgtSubjectId);
		paramsHashMap.put("tgtMapId", tgtMapId);
		String filteringField = DatabaseUtil.getAppPreferences("ENDTOEND_LINEAGE_SETTING");
		// Keeps a null out of the map; an unset ENDTOEND_LINEAGE_SETTING is passed on as an empty
		// string.
		paramsHashMap.put("filteringField", ((filteringField == null) ? "" : filteringField));
		// The page size is fixed at 25 here, while pageNumber and posStart come straight from the
		// request and may be null.
		paramsHashMap.put("defaultPageSizeValue", "25");
		paramsHashMap.put("pageNumber", pageNumber);
		paramsHashMap.put("posStart", rowCounter);
		MappingHelper helper = new MappingHelper();
		DatabaseUtilDAO dbUtilDao = new DatabaseUtilDAO();
		// Requires an existing session holding "userDetails", because getSession(false) returns
		// null rather than creating one. The column-order preference is stored per user, so user
		// id 7 reads the key "ENDTOEND_MAPPING_SUMMARY_HEADER_ORDER_7".
		String endToEndSummaryHeaderOrderPref = dbUtilDao.getColPreference("ENDTOEND_MAPPING_SUMMARY_HEADER_ORDER_" + ((UserDetails) session.getAttribute("userDetails")).getUserId());
		// A null or empty preference falls back to the built-in order. The string is a
		// comma-separated list of "columnId:width" pairs, so "Sno:50" gives the Sno column a width
		// of 50.
		if(endToEndSummaryHeaderOrderPref == null || "".equals(endToEndSummaryHeaderOrderPref))
			endToEndSummaryHeaderOrderPref = "Sno:50,lineageBtn:30,SourceProject:90,SourceSubject:90,SourceSystem:85,SourceEnvironment:100,SourceTable:130,SourceColumn:130,SourceXPath:100,SourceUserDefined1:100,SourceUserDefined2:100,SourceValidValues:90,TargetColumn:130,TargetXPath:100,TargetUserDefined1:100,TargetUserDefined2:100,TargetValidValues:90,TargetTable:130,TargetEnvironment:100,TargetSystem:90,TargetSubject:90,TargetProject:90,SourceUserDefined3:90,SourceUserDefined4:90,SourceUserDefined5:90,SourceUserDefined6:90,SourceUserDefined7:90,SourceUserDefined8:90,SourceUserDefined9:90,SourceUserDefined10:90,SourceUserDefined11:90,SourceUserDefined12:90,SourceUserDefined13:90,SourceUserDefined14:90,SourceUserDefined15:90,SourceUserDefined16:90,SourceUserDefined17:90,SourceUserDefined18:90,SourceUserDefined19:90,SourceUserDefined20:90,SourceUserDefined21:90,SourceUserDefined22:90,SourceUserDefined23:90,SourceUserDefined24:90,SourceUserDefined25:90,SourceUserDefined26:90,SourceUserDefined27:90,SourceUserDefined28:90,SourceUserDefined29:90,SourceUserDefined30:90,SourceUserDefined31:90,SourceUserDefined32:90,SourceUserDefined33:90,SourceUserDefined34:90,SourceUserDefined35:90,SourceUserDefined36:90,SourceUserDefined37:90,SourceUserDefined38:90,SourceUserDefined39:90,SourceUserDefined40:90,SourceUserDefined41:90,SourceUserDefined42:90,SourceUserDefined43:90,SourceUserDefined44:90,SourceUserDefined45:90,SourceUserDefined46:90,SourceUserDefined47:90,SourceUserDefined48:90,SourceUserDefined49:90,SourceUserDefined50:90,TargetUserDefined3:90,TargetUserDefined4:90,TargetUserDefined5:90,TargetUserDefined6:90,TargetUserDefined7:90,TargetUserDefined8:90,TargetUserDefined9:90,TargetUserDefined10:90,TargetUserDefined11:90,TargetUserDefined12:90,TargetUserDefined13:90,TargetUserDefined14:90,TargetUserDefined15:90,TargetUserDefined16:90,TargetUserDefined17:90,TargetUserDefined18:90,TargetUserDefined19:90,TargetUserDefined20:90,TargetUserDefined21:90,TargetUserDefined22:90,TargetUserDefined23:90,TargetUserDefined24:90,TargetUserDefined25:90,TargetUserDefined26:90,TargetUserDefined27:90,TargetUserDefined28:90,TargetUserDefined29:90,TargetUserDefined30:90,TargetUserDefined31:90,TargetUserDefined32:90,TargetUserDefined33:90,TargetUserDefined34:90,TargetUserDefined35:90,TargetUserDefined36:90,TargetUserDefined37:90,TargetUserDefined38:90,TargetUserDefined39:90,TargetUserDefined40:90,TargetUserDefined41:90,TargetUserDefined42:90,TargetUserDefined43:90,TargetUserDefined44:90,TargetUserDefined45:90,TargetUserDefined46:90,TargetUserDefined47:90,TargetUserDefined48:90,TargetUserDefined49:90,TargetUserDefined50:90";
		paramsHashMap.put("endToEndSummaryHeaderOrderPref", endToEndSummaryHeaderOrderPref);
		String xmlData = helper.loadEndToEndMappingSummaryGridXml(paramsHashMap);
		response.setContentType("application/xml");
		// The XML is escaped for JavaScript before it is written, so the client receives escaped
		// text under the XML content type and must unescape it before parsing.
		response.getWriter().write(ESAPI.encoder().encodeForJavaScript(xmlData));
		return null;
	}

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
