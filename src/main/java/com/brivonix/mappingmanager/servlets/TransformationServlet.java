/*
 * Serves the request handlers for listing, searching, exporting, uploading, editing and deleting
 * transformations, as action methods on a base action class that supplies request, response and
 * the bound TransformationForm model. Each handler reads request parameters and session attributes
 * and calls TranformationHelper, TransformationDao, ProjectHelper or ProjectDao. It then either
 * stores results as request attributes and returns a result name that picks the view, or writes
 * straight to the response and returns null. Project-aware handlers turn a project id into a
 * backtick-separated "name`ETL" string through ApplicationUtil.getProjectNameAndETL, and fall back
 * to INFORMATICA_PSEUDOCODE when the ETL part is empty. Spreadsheet exports build a POI Workbook
 * and pass it to sendExcelToUser, which writes it to a temporary file before streaming it. Uploads
 * read the spreadsheet path from the session attribute completePath, so that attribute must be set
 * before uploadTransformations runs.
 */
package com.brivonix.mappingmanager.servlets;

import com.ads.forms.ObjectAssignmentVO;
import com.ads.forms.TransformationForm;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBOperationHelper;
import com.ads.mm.db.dao.DBTable;
import com.ads.mm.excel.ExcelUtil;
import com.ads.users.permissions.AppSecurity;
import com.quarazo.action.ErwinAction;
import com.quarazo.util.TextUtil;
import com.brivonix.mappingmanager.dao.TransformationDao;
import com.brivonix.mappingmanager.util.TranformationHelper;
import com.brivonix.mappingmanager.vo.SearchVo;
import com.brivonix.mappingmanager.vo.TransformationVo;
import com.brivonix.resourcemanager.dao.ProjectDao;
import com.brivonix.resourcemanager.util.ProjectHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;

/**
 * Every public handler here returns a view name, the literal "responsepage", or null once it has
 * written the response body itself; the request, response and model fields come from the base
 * action class.
 */
public class TransformationServlet extends ErwinAction<TransformationForm> {

    static final long serialVersionUID = 1;
    /**
     * logger for this class and subclasses
     */
    public static final Logger logger = LogManager.getLogger(TransformationServlet.class
            .getName());

    // Labels for Transformation fields
    public static final String transformationName = "Transformation Name";
    public static final String pseudoCode = "Psuedo Code";
    public static final String IntendedUse = "IntendedUse";
    // Result names returned by the action methods
    private static final String TRANSFORMATIONSEARCH = "transformationsearch";
    private static final String TRANSFORMATIONGRID = "transformationgrid";
    private static final String TOOLTIP = "tooltip";
    private static final String BUSINESSRULE = "businessrule";
    private static final String TRANSFORMATION = "transformation";
    private static final String ERROR = "error";
    private static final String TRANSFORMATIONS = "transformations";
    private static final String SEARCH = "search";
    private static final String SUCCESS = "success";
    private static final String MAPPINGGRID="mappinggrid";
    private static final String TRANSFGRID="transfgrid";
    private static final String PROJECTTRANSFGRID="projecttransfgrid";
    private static final String TRANSFGRIDCTXTMENU="transfgridctxtmenu";
    private static final String TRANSFORMATIONIMPACT="transformationimpact";
    private static final String ADDTRANSFORMATIONFORM="addtransformationform";

    /*
     * This Method is used to give the list of projects and user roles
     * for SearchBox
     */
    public String transformationSearch() throws Exception {

        // Requires an existing session holding a UserDetails under "userDetails";
        // getSession(false) returns null when there is none, and the cast chain below then throws.
        HttpSession session = request.getSession(false);
        ProjectHelper projectHelper = new ProjectHelper();
        List projectList = projectHelper.getAllProjectsList();
        request.setAttribute("allProjects", projectList);
        List role = ((UserDetails) session.getAttribute("userDetails"))
                .getRoles();
        request.setAttribute("role", role);
        return TRANSFORMATIONSEARCH;
    }

    /**
     * Writes the session attribute "root" as plain text and returns null, so no view is rendered
     * after it.
     */
    public String progress() throws Exception {
        PrintWriter out = response.getWriter();
        // Sent before the body so browsers fetch the current value on each call instead of reusing
        // a cached one.
        response.setHeader("Cache-Control", "no-Cache");
        String progress = (String) request.getSession().getAttribute("root");
        out.println(progress);
        return null;
    }

    /**
     * Method for loading TansformationGrid; users without master permission
     * only see transformations scoped to all projects or to their assigned projects
     */
    public String loadTransformationGrid() throws Exception {
        // Uses the same session precondition as transformationSearch, because userDetails is used
        // for the permission check and for LOGIN_USER.
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        TranformationHelper tranformationHelper = new TranformationHelper();
        HashMap hmRet = new HashMap();
        // The metadata map supplies the row query under QUERY and the grid layout under the
        // DB_SCAN_* keys; when it is null, DB_SCAN_OUTPUT is set to an empty map.
        HashMap<String, String> hmMetaData = tranformationHelper.getTransformationMetaData();
        if (hmMetaData != null) {
        	// Each row is one string whose columns are separated by the arrow character U+2192, in
        	// the order named by DB_SCAN_HEADER.
        	List<String>  transformations = tranformationHelper.getDHTMLXFormatData(hmMetaData.get("QUERY"));
        	
        	// Holders of the com.ads.master permission get every row unfiltered; everyone else
        	// goes through the scope filtering below.
        	if(AppSecurity.isPermitted("com.ads.master",userDetails)){
        		hmRet.put("DB_SCAN_DATA", transformations);
        	}else {
        		// Finds the position of the Scope column in the comma-separated header, e.g.
        		// "Name,Scope,Owner" gives 1. The header must contain Scope, because an index of
        		// -1 would make the row lookups below throw.
        		int scopeColInd = Arrays.asList(hmMetaData.get("DB_SCAN_HEADER").split(",")).indexOf("Scope");
        		List<ObjectAssignmentVO> userAssignments = new ProjectHelper().getProjectAssignmentsByUser(userDetails.getUserId());
        		
        		if(CollectionUtils.isEmpty(userAssignments)) {
        			// A user with no project assignments keeps only rows whose Scope cell is
        			// exactly "All Projects"; a row scoped to "Sales,HR" is dropped.
        			transformations = transformations.stream().filter(v -> v.split("\u2192")[scopeColInd].equals("All Projects")).collect(Collectors.toList());
        		} else {
        			// Collects the names of the projects assigned to the user; the access check
        			// below compares these with the projects listed in each row's Scope cell.
        			List<String> projectNames = userAssignments.stream().map(v -> v.getObjectName()).collect(Collectors.toList());
        			transformations = transformations.stream().filter(v -> {
        				String scopeStr =  v.split("\u2192")[scopeColInd];
        				// Keeps the row when its scope is "All Projects", or when
        				// ApplicationUtil.hasTransformationAccess accepts the user's project names
        				// against the comma-split scope; "Sales,HR" is passed as the stream Sales,
        				// HR.
        				return scopeStr.equals("All Projects") ||   ApplicationUtil.hasTransformationAccess(projectNames,Stream.of(scopeStr.split(","))) ;
        			}   ).collect(Collectors.toList());
        			
        		}
        		
        		hmRet.put("DB_SCAN_DATA", transformations);
        	}
        	
        	
            hmRet.put("DB_SCAN_HEADER", hmMetaData.get("DB_SCAN_HEADER"));
            hmRet.put("DB_SCAN_COL_TYPE", hmMetaData.get("DB_SCAN_COL_TYPE"));
            hmRet.put("DB_SCAN_COL_WIDTH", hmMetaData.get("DB_SCAN_COL_WIDTH"));
            hmRet.put("DB_SCAN_COL_ALIGN", hmMetaData.get("DB_SCAN_COL_ALIGN"));
            hmRet.put("DB_SCAN_COL_VALIGN", hmMetaData.get("DB_SCAN_COL_VALIGN"));
            hmRet.put("DB_SCAN_HEADER_LENGTH", hmMetaData.get("DB_SCAN_HEADER_LENGTH"));
            // LOGIN_USER is set only together with the layout keys, so the view gets it only when
            // metadata was found.
            hmRet.put("LOGIN_USER", userDetails.getUserId());        
        }
        request.setAttribute("DB_SCAN_OUTPUT", hmRet);
        return TRANSFGRID;
    }

    /*
     * This Method forwards the list of transformations
     * to the project transformation grid
     */
    public String loadProjectTransformationGrid() throws Exception {
        request.setAttribute("allTrans", request.getAttribute("allTrans"));
        return PROJECTTRANSFGRID;
    }

    /*
     * This Method is used to give the list of transformations or businessrules
     * for Transformation Grid
     */
    public String searchTransformation() throws Exception {
        // The result is a grid view, so the content type is set before the view writes HTML.
        response.setContentType("text/html");
        String transfName = model.getTransformationName();
        // Intended use, pseudocode and created-by are trimmed and must therefore be non-null on
        // the form; the transformation name is passed on untrimmed.
        String transdescrip = model.getIntendedUse().trim();
        String pseudoCode = model.getPseudoCode().trim();
        String createdBy = model.getCreatedBy().trim();
        TranformationHelper tranformationHelper = new TranformationHelper();

        ProjectHelper projectHelper = new ProjectHelper();
        SearchVo searchvo = new SearchVo();
        searchvo.setTransformationName(transfName);
        searchvo.setIntendedUse(transdescrip);
        searchvo.setPseudoCode(pseudoCode);
        searchvo.setCreatedBy(createdBy);
        // The search runs on the four criteria collected in the SearchVo; its result list becomes
        // the allTrans attribute the grid renders.
        List list = tranformationHelper.searchTranformation(searchvo);
        List projectList = projectHelper.getAllProjectsList();
        ProjectDao pjctDao = new ProjectDao();
        // The project scope string and the full project list are both set, so the grid view can
        // show scope choices next to the results.
        String projectScope = pjctDao.getAllProjectsAsString();
        request.setAttribute("projectScope", projectScope);
        request.setAttribute("allProjects", projectList);
        request.setAttribute("allTrans", list);
        return TRANSFORMATIONGRID;
    }

    /*
     * This is Method is used to generate excel to a file for including
     * transformations
     */
    public String downloadTransformationTemplate() throws Exception {
        HttpSession session = request.getSession();
        // The writer below wraps the same response stream and is used only to send an error
        // message when building or sending the template fails.
        response.setContentType("application/Excel");
        OutputStream os = response.getOutputStream();
        OutputStreamWriter osw = new OutputStreamWriter(os, "UTF8");
        PrintWriter out = new PrintWriter(osw);
        TranformationHelper tranformationHelper = new TranformationHelper();
        try {
            Workbook workbook = tranformationHelper.downLoadTransformationsTemplateToExcel();
            // sendExcelToUser logs and absorbs its own IOExceptions, so the catch below sees only
            // other failures, such as those thrown while building the workbook.
            sendExcelToUser(workbook, response, "Add_Trans_Names_Template");
        } catch (Exception e) {            
            // The localized error text is JavaScript-encoded before it is written to the response
            // in place of the file.
            out.println(ESAPI.encoder().encodeForJavaScript(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.errorinvaliddatasenttoser")));
            out.close();
            return null;
        } finally {
            // Closing the writer and its OutputStreamWriter also closes the response output
            // stream, so nothing can be written after this method returns.
            if (out != null) {
                out.close();
            }
            if (osw != null) {
                osw.close();
            }
        }
        return null;
    }

    /*
     * This Method is used to give the history of a transformation
     * for the tooltip in transformation grid
     */
    public String getToolTip() throws Exception {
        List transHistory = new ArrayList();
        TranformationHelper tranformationHelper = new TranformationHelper();
        try {
            String transName = request.getParameter("transName");
            // The old name is looked up before the empty check, so getOldTransfName also receives
            // null or empty names.
            String oldTransfName = tranformationHelper.getOldTransfName(transName);
            if (transName != null && !"".equals(transName)) {
                // History is fetched only for a non-empty name; otherwise the view gets an empty
                // list under TransHistory.
                transHistory = tranformationHelper.getTransformationDetails1(transName,
                                oldTransfName);
            }
            request.setAttribute("TransHistory", transHistory);
        } catch (Exception e) {
            logger.error("Exception at getToolTip Method " + e.getMessage());
        }
        return TOOLTIP;
    }

    /*
     * This Method is used to give Dynamic Search For Businessrule
     */
    public String getBusinessRule() throws Exception {
        // The businessrule parameter is required, because replaceAll on a null value throws.
        String businessrule = request.getParameter("businessrule");
      
       // Turns the HTML code &#39 back into an apostrophe before searching, e.g. "it&#39s" becomes
       // "it's".
       businessrule = businessrule.replaceAll("&#39", "'");
       
        TranformationHelper tranformationHelper = new TranformationHelper();
        List list = tranformationHelper.getBusinessRule(businessrule);
        // businessRuleName is set only for a non-null result, so the view must cope with the
        // attribute being absent.
        if(list != null){
        request.setAttribute("businessRuleName", list);
        }
        return BUSINESSRULE;
    }

    /**
     * This Method is used to give Dynamic Search For Transformation
     */
    public String getTransformationName() throws Exception {
        // Creates a session if none exists; the returned session itself isn't used.
        request.getSession();
        String businessrule = request.getParameter("businessrule");
        TranformationHelper tranformationHelper = new TranformationHelper();
        // The search text comes from the businessrule parameter even though this handler looks up
        // transformations, and the result is stored under businessRule.
        List list = tranformationHelper.getTransformation(businessrule);
        request.setAttribute("businessRule", list);
        return TRANSFORMATION;
    }

    /**
     * This Method is used to give the project scope for the
     * transformation grid
     */
    public String transformationGrid() throws Exception {
        ProjectDao pjctDao = new ProjectDao();
        // Only the project scope string is set here; the grid's row data is loaded separately.
        String projectScope = pjctDao.getAllProjectsAsString();
        request.setAttribute("projectScope", projectScope);
        return TRANSFORMATIONGRID;
    }

    /*
     * This Method is used to give all transformations for SearchBox
     */
    public String getAllTransformations() throws Exception {
        request.getSession(false);
        TranformationHelper tranformationHelper = new TranformationHelper();
        // The full transformation list is stored under allTrans for the search box view.
        List list = tranformationHelper.getAllTransformations();
        request.setAttribute("allTrans", list);
        return TRANSFORMATIONS;
    }

    /*
     * This Method is used to get All BusinessRule Names in TransformationGrid
     */
    public String requiredMappingSpecification() throws Exception {
        request.getSession(false);
        // The transformationName parameter is passed on as the business-rule key for the mapping
        // specification lookup.
        String businessrule = request.getParameter("transformationName");
        TranformationHelper tranformationHelper = new TranformationHelper();
        List list = tranformationHelper.getAllBusinessRule(businessrule);
        request.setAttribute("getAllMapSpecification", list);
        return SEARCH;
    }

    /*
     * This Method is used to export the Data in Transformation Grid in Excel
     * sheet
     */
    public String exportTransformations() throws Exception {
        HttpSession session = request.getSession(false);
        String projectId = request.getParameter("projectId");
        String splitProj[] = null;
        // A missing projectId, or the literal text "undefined", means a global export; otherwise
        // the id is resolved to "name`ETL". The -1 limit keeps a trailing empty part, so "Sales`"
        // splits into ["Sales", ""].
        if( projectId!=null && !"undefined".equalsIgnoreCase(projectId)) {
        	splitProj = ApplicationUtil.getProjectNameAndETL(projectId).split("`", -1);
        }
        response.setContentType("application/download");
        OutputStream os = response.getOutputStream();
        OutputStreamWriter osw = new OutputStreamWriter(os, "UTF8");
        PrintWriter out = new PrintWriter(osw);
        TranformationHelper tranformationHelper = new TranformationHelper();
        try {
            StringBuilder sb = new StringBuilder();
            // Used as the download file name; sendExcelToUser adds the xlsx extension.
            sb.append("Transformations");
            if( projectId!=null && !"undefined".equalsIgnoreCase(projectId)) {
            	// A resolved string with no backtick leaves one element, so this index throws and
            	// the catch below writes the error message.
            	String etlTransformation= splitProj[1];
	           	// An empty ETL part falls back to INFORMATICA_PSEUDOCODE, e.g. "Sales`" exports
	           	// Sales with that ETL.
	           	if("".equalsIgnoreCase(etlTransformation) || etlTransformation==null ) {
	           		etlTransformation ="INFORMATICA_PSEUDOCODE";
	            }
	           	Workbook workbook = tranformationHelper.exportTransformationsOnETL(splitProj[0],etlTransformation);
	           	
	           	sendExcelToUser(workbook, response, sb.toString());
            }else {
            	// With no project context, the whole transformation set is exported through a
            	// separate helper call.
            	Workbook workbook = tranformationHelper.exportTransformationsToExcel();
            	
            	 sendExcelToUser(workbook, response, sb.toString());
            }
        } catch (Exception e) {            
            out.println(ESAPI.encoder().encodeForJavaScript(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.errorinvaliddatasenttoser")));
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
     * Exports transformations for an ETL named in the request, either within a project or, without
     * a project, through the single-argument overload.
     */
    public String exportTransformationsOnETL() throws Exception {
    	HttpSession session = request.getSession(false);
        String projectId = request.getParameter("projectId");
        String etlTransformation = request.getParameter("etlTransformation");
        String projectName = "";
        // The project name is resolved for any non-null id, including "undefined"; the branch
        // below still treats "undefined" as no project.
        if(projectId!=null ) {
        	projectName = ApplicationUtil.getProjectName(projectId);     	
        }  
        response.setContentType("application/download");
        OutputStream os = response.getOutputStream();
        OutputStreamWriter osw = new OutputStreamWriter(os, "UTF8");
        PrintWriter out = new PrintWriter(osw);
        TranformationHelper tranformationHelper = new TranformationHelper();
        try {
            // The ETL parameter is mapped through getActualTransName before either export call
            // uses it.
            etlTransformation = tranformationHelper.getActualTransName(etlTransformation);
            StringBuilder sb = new StringBuilder();
            sb.append("Transformations");
            if( projectId!=null && !"undefined".equalsIgnoreCase(projectId)) {
            	Workbook workbook = tranformationHelper.exportTransformationsOnETL(projectName,etlTransformation);
                sendExcelToUser(workbook, response, sb.toString());
            }else {               
               Workbook workbook = tranformationHelper.exportTransformationsOnETL(etlTransformation);
               sendExcelToUser(workbook, response, sb.toString());             
            }           
        } catch (Exception e) {
            out.println(ESAPI.encoder().encodeForJavaScript(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.errorinvaliddatasenttoser")));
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
    /*
     * This method is used to get the data from project id and ETL project and
     * fill the projectTransfGrid
     */
    public String projectTransformations() throws Exception {
    	
        HttpSession session = request.getSession(false);
        String projectId = request.getParameter("projectId");

        // This split has no limit, so trailing empty parts are dropped: "Sales`" gives a single
        // element, and the length check below then picks the default ETL.
        String[] projectNameandETL = ApplicationUtil.getProjectNameAndETL(projectId).split("`");
        String projectName = projectNameandETL[0];
    
        String projectETL; 
        if(projectNameandETL.length>1){
        	projectETL = projectNameandETL[1];
        }else{
        	projectETL = "INFORMATICA_PSEUDOCODE";
        }
        TranformationHelper tranformationHelper = new TranformationHelper();
         // Also catches an empty ETL part and the literal text "null" coming back from the project
         // lookup.
         if ("".equalsIgnoreCase(projectETL) || projectETL.equalsIgnoreCase("null")) {
        	 projectETL = "INFORMATICA_PSEUDOCODE";
         }
         HashMap hmRet = new HashMap();
         HashMap<String, String> hmMetaData = tranformationHelper.getProjectTransformationMetaData(projectETL);
         if (hmMetaData != null) {
             // The project name is passed with the ETL-specific query, so the grid is built for
             // this project and ETL.
             hmRet.put("DB_SCAN_DATA", tranformationHelper.getDHTMLXFormatData((String) hmMetaData.get("QUERY"), projectName));
             hmRet.put("DB_SCAN_HEADER", (String) hmMetaData.get("DB_SCAN_HEADER"));
             hmRet.put("DB_SCAN_COL_TYPE", (String) hmMetaData.get("DB_SCAN_COL_TYPE"));
             hmRet.put("DB_SCAN_COL_WIDTH", (String) hmMetaData.get("DB_SCAN_COL_WIDTH"));
             hmRet.put("DB_SCAN_COL_ALIGN", (String) hmMetaData.get("DB_SCAN_COL_ALIGN"));
             hmRet.put("DB_SCAN_COL_VALIGN", (String) hmMetaData.get("DB_SCAN_COL_VALIGN"));
             hmRet.put("DB_SCAN_HEADER_LENGTH", (String) hmMetaData.get("DB_SCAN_HEADER_LENGTH"));
             request.setAttribute("DB_SCAN_OUTPUT", hmRet);
             return TRANSFGRID;
         }
         // Reached only when no metadata exists for the ETL; the localized message is stored under
         // "List" for the error view.
         request.setAttribute("List",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.exceoccurtoshowprjuserdet"));
         return ERROR;
    }

    /*
     * This Method is used to upload the data in excel Sheet to Database
     */
    public String uploadTransformations() throws Exception {
       
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        
        String projectId = request.getParameter("projectId");  
        String etlTransformation = request.getParameter("etlTransformation");
        String isPublished = request.getParameter("publish");       
        String projectName="";
        TranformationHelper tranformationHelper = new TranformationHelper();
        
        // A real project id (not empty, not "undefined") overrides the etlTransformation parameter
        // with the project's own ETL. The -1 limit ensures index 1 exists when the string has a
        // backtick, even if the part after it is empty.
        if(projectId!=null && !projectId.equalsIgnoreCase("") && !"undefined".equalsIgnoreCase(projectId)) {       	
        	String[] projectNameandETL = ApplicationUtil.getProjectNameAndETL(projectId).split("`", -1);
	        projectName = projectNameandETL[0]; 
	        etlTransformation = tranformationHelper.getActualLangName(projectNameandETL[1]);	              
        }
        // Applied in both cases, so a project's ETL passes through getActualLangName and then
        // getActualTransName.
        etlTransformation = tranformationHelper.getActualTransName(etlTransformation);
        
        try {
            boolean isSpecExisting=false;
            if(isSpecExisting){
            	request.setAttribute("responseText", "false" + "`"
                        + LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.tranfileformatnotmatchtotemp"));
                return "responsepage";
            }else {
            	// The uploaded spreadsheet must already be saved at the path in the session
            	// attribute completePath; without it the upload stops with a save-failure message.
            	String saveFilePath = (String) session.getAttribute("completePath");
            	if (saveFilePath == null || "".equals(saveFilePath)) {
            		request.setAttribute("responseText", "false" + "`" + LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.exceoccrtosavetrans"));
            		return "responsepage";
            	}
            	try {
            		String[] checkTemplate;
            		// The template check is told whether an ETL is known, and its result is
            		// "status`text", where status "true" lets the upload proceed.
            		if(etlTransformation==null) {
            			checkTemplate = ExcelUtil.loadTransformationsIsCorrectTemplate(saveFilePath,false).split("`");
            		}else {
            			checkTemplate = ExcelUtil.loadTransformationsIsCorrectTemplate(saveFilePath,true).split("`");
            		}
            		if(checkTemplate[0].equals("true")){
            			// Rows are loaded with the uploader's id and the project name, which is
            			// empty when there is no project context.
            			DBTable DBTable =  ExcelUtil.loadTransformationsFromPOI(saveFilePath,userDetails.getUserId(),projectName);
            			DBOperationHelper dbOperationHelper = null;
            			// The loader's name validation gates the insert; a failed check skips the
            			// database write and reports the special-character or length message
            			// below.
            			if(DBTable.isValidateTransName()) {
            				// The publish flag from the request is copied onto every column before
            				// insert or update, so all rows in one upload share it.
            				for (DBColumn column : DBTable.getColumnMap().values()) {
            					column.setIsPublished(isPublished);
            				}
                            dbOperationHelper = tranformationHelper.insertORUpdateTransformationsFromList(DBTable,etlTransformation);
                            String message = "";
                            if (!dbOperationHelper.isSuccessful()) {
                                // An error-file path built from a timestamp is offered only when
                                // the insert reports failure. The helper's own message is
                                // preferred, and a localized failure text is used when that
                                // message is null.
                                String fileSuffix = System.currentTimeMillis() + ".xls";
                                request.setAttribute("errPath", request.getSession().getServletContext()
                                        + ApplicationUtil.AMM_FILE_SEPERATOR + fileSuffix);
                                message = dbOperationHelper.getMessage() != null ? dbOperationHelper.getMessage()
                                        :  LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.transuploafail");
                            } else {
                            	message = LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.transuploafsuc");
                            }
                            // Both branches send the same "success`message" text; a project upload
                            // also returns projId so the client can refresh that project.
                            if(projectName.length()>0) {
                            	request.setAttribute("projId", projectId);
                            	request.setAttribute("responseText", dbOperationHelper.isSuccessful()+"`"+message);
                            	return "responsepage";
                            }
                            request.setAttribute("responseText", dbOperationHelper.isSuccessful() + "`"  + message);
                        	return "responsepage";
            			}
            			// This branch uses the status word "fail", while the other failures here
            			// use "false".
            			request.setAttribute("responseText", "fail"+"`"+"Failed to upload, as Transformation Name might contain special characters <b>&<>\\\"'</b> or length exceeds 50 ");
            			return "responsepage";
            		}else {
            			request.setAttribute("responseText", "false" + "`"  + checkTemplate[1]);
            			return "responsepage";
            		}
            	} catch (Exception e) {
            		request.setAttribute("responseText", "false" + "`"
            				+ LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.tranfileformatnotmatchtotemp"));
               return "responsepage";
            	}
            }

        } catch (Exception e) {
            request.setAttribute("responseText", "false" + "`"
                    +  LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.tranfileformatnotmatchtotemp"));
            return "responsepage";
        }
      
    }

    /*
     * This Method is used to delete the Transformations from Transformation
     * Grid
     */
    public String deleteTransformations() throws Exception {

        String selectTransf = request.getParameter("selectTransf");

        // selectTransf must be a JSON array of names, e.g. ["A","B"]; malformed text throws
        // JSONException out of the handler.
        JSONArray array = new JSONArray(selectTransf);
        List trasnfList = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            trasnfList.add(array.get(i));
        }
        TransformationDao transfDao = new TransformationDao();
        boolean successFlag = transfDao.deleteSelectedTransf(trasnfList);
        PrintWriter out = response.getWriter();
        // The DAO's result is printed as the bare text true or false, and no view follows.
        out.print(successFlag);

        return null;
    }

    /*
     * This Method is used to get the TransformationObjects in selected Grid
     */
    public String getSelectTransformations() throws Exception {

        String selectTransf = request.getParameter("selectTransf");

        // selectTransf is a comma-separated name list, e.g. "A,B" becomes [A, B]; names containing
        // commas would be split apart.
        List trasnfList = Arrays.asList(selectTransf.split(","));

        TransformationDao transfDao = new TransformationDao();
        String transfString = transfDao.getSelectTransformations(trasnfList);

        PrintWriter out = response.getWriter();
        // The DAO's string is JavaScript-encoded before being written directly to the response.
        out.print(ESAPI.encoder().encodeForJavaScript(transfString));

        return null;
    }
    /*
     * This Method gives the history of a transformation
     * in Transformation Grid
     */
    public String getHistoryByTransfName() throws Exception {
        List transHistory = new ArrayList();
        TranformationHelper tranformationHelper = new TranformationHelper();
        try {
            String transName = request.getParameter("transName");            
            String oldTransfName = tranformationHelper.getOldTransfName(transName);            
            if (transName != null && !"".equals(transName)) {
                // Unlike getToolTip, the literal old name "null" is replaced with an empty string,
                // and the history goes under transfHistory instead of TransHistory.
                transHistory = tranformationHelper.getTransformationDetails1(transName, "null".equalsIgnoreCase(oldTransfName)?"":oldTransfName);
            }
            request.setAttribute("transfHistory", transHistory);
        } catch (Exception e) {
            logger.error("Exception at getToolTip Method " + e.getMessage());
        }
        return TOOLTIP;
    }
  
    /*
     * Writes the workbook to a temporary file and streams it to the response
     */
    private void sendExcelToUser(Workbook workbook, HttpServletResponse response, String fileName) throws Exception {
    	try {
    		// The temporary file name is the current time in milliseconds plus .xlsx, placed under
    		// the application temp path.
    		String tempFilePath = ApplicationUtil.APPLICATION_TEMP_PATH+System.currentTimeMillis()+".xlsx";
    		try (FileOutputStream fos = new FileOutputStream(tempFilePath)) {
    			// The workbook is fully written and flushed before the same file is reopened for
    			// reading below.
    			workbook.write(fos);
    			fos.flush();
    			try (FileInputStream excelFileInputStream = new FileInputStream(tempFilePath) ){
    				byte bbuf[] = new byte[1024];
    				try (DataInputStream in = new DataInputStream(excelFileInputStream)) {
    					int length = 0;
    					// The download file name and xlsx extension are set on the response before
    					// the first byte is copied.
    					TextUtil.setFileNameToResponse(response,fileName, "xlsx");
    					while ((in != null) && ((length = in.read(bbuf)) != -1)) {
    						// Copies the file in chunks of up to 1024 bytes; read returns -1 at
    						// end of file, which ends the loop.
    						response.getOutputStream().write(bbuf, 0, length);
    					}
    				}
    			}
    		}
    		// The delete runs after the try-with-resources blocks have closed every stream on the
    		// file; a failed delete is only logged at debug level.
    		if(!new File(tempFilePath).delete()) {
    			logger.debug("Failed to delete file");
    		}
       } catch (FileNotFoundException e) {
            logger.error("Exception at sendExcelToUser Method " + e.getMessage());
       } catch (IOException e) {
            logger.error("Exception at sendExcelToUser Method " + e.getMessage());
       }
    }

    public String ErrorPage() throws Exception {
        try {
            // Stores the localized permission message under "List" and sets preview to "default"
            // for the error view.
            request.setAttribute("List", LanguageUtil.getLangProperty(request.getSession(false),"com.ads.mm.stb.alert.userpermissionmsg"));
            request.setAttribute("preview", "default");
        } catch (Exception e) {
            logger.error("Exception at getToolTip Method " + e.getMessage());
        }
        return ERROR;
    }
    
    public String loadTransfGridCtxtMenu() throws Exception {
    	
    	return TRANSFGRIDCTXTMENU;
    }
    
    public String getAllTransformationsAsJSON() throws Exception {
    	
 		TranformationHelper _transformationHelper = new TranformationHelper();
		String projectId = request.getParameter("projectId");
 		// The project id is resolved to a project name, and the transformations for it are printed
 		// as a JSON array with no view.
 		JSONArray _jSONArray = _transformationHelper.getAllTransformationsAsJSON(ApplicationUtil.getProjectName(projectId));
 		response.setContentType("application/json");  
 		PrintWriter printWriterObj = response.getWriter();
 		printWriterObj.print(_jSONArray);
 		printWriterObj.flush();  
 		return null;
    }
    /*
     * Method for getting the details for Transformation impact
     * and rendering the grid for the respective transformation
     */
    public String loadTransformationImpact() throws Exception {
        HttpSession session=request.getSession();
        UserDetails userDetails=(UserDetails)session.getAttribute("userDetails");
        String businessrule =  request.getParameter("businessrule");
        String searchType =  request.getParameter("searchType");
        // This helper is built with the user's details, unlike the handlers above; the search type
        // is passed through unchanged.
        TranformationHelper tranformationHelper = new TranformationHelper(userDetails);
        List list = tranformationHelper.loadTransformationImpact(businessrule,searchType);
        request.setAttribute("businessRule", list);
        return TRANSFORMATIONIMPACT;
    }
   
    /*
     * Method for loading the add transformation form
     * with pseudocodes, transformation names and ETLs
     */
	public String loadTrasformationForm() throws Exception {
		String projectName = request.getParameter("projectName");
    	// A missing projectName becomes an empty string before the pseudocode lookup.
    	projectName = projectName==null?"":projectName; 
		TranformationHelper _transformationHelper = new TranformationHelper();
		JSONArray _jSONArray = _transformationHelper.getAllPsuedocodesAsJSON(projectName);
		List<String> transformationsList = _transformationHelper.getAllTransformationNames();
		String formMode =  request.getParameter("formMode");
		String transformationLevel =  request.getParameter("transformationLevel");
		request.setAttribute("transformationLevel", transformationLevel);
		request.setAttribute("formMode",formMode);
 		request.setAttribute("jsonArray", _jSONArray);
		request.setAttribute("transformationsList", transformationsList);
		// The ETL list with descriptions and languages goes to the form under Project_ETLs for the
		// add form.
		request.setAttribute("Project_ETLs", new TranformationHelper().getTransformEtlWithdescriptionAndLang());
		return ADDTRANSFORMATIONFORM;
	}
	/*
	   * Method for editing a transformation
	   * and rendering the form with its details
	   */
    public String editTrasformationForm() throws Exception {
		String projectName = request.getParameter("projectName");
    	projectName = projectName==null?"":projectName;
    	String formMode =  request.getParameter("formMode");
    	String transName =  request.getParameter("transName");
    	String editTransformationLevel = request.getParameter("editTransformationLevel");
		TranformationHelper _transformationHelper = new TranformationHelper();
		JSONArray _jSONArray = _transformationHelper.getAllPsuedocodesAsJSON(projectName);
		List<String> transformationsList = _transformationHelper.getAllTransformationNames();
		// The name being edited is removed from the list handed to the form, so the list holds
		// only the other transformations.
		transformationsList.remove(transName);
		TransformationVo transvo=_transformationHelper.editTransformation(transName);
		// A null pseudocode becomes empty; otherwise each newline becomes the HTML character
		// references for carriage return and line feed, e.g. "a\nb" becomes "a&#13;&#10;b".
		transvo.setPseudoCode(transvo.getPseudoCode()==null?"":transvo.getPseudoCode().replace("\n", "&#13;&#10;"));
 		request.setAttribute("jsonArray", _jSONArray);
        request.setAttribute("editTransformationLevel", editTransformationLevel);
		request.setAttribute("transvo", transvo);
		request.setAttribute("formMode", formMode);
		request.setAttribute("transformationsList", transformationsList);
		return ADDTRANSFORMATIONFORM;
	}
    
    /*
	   * Method for loading a transformation for a given ETL
	   * and rendering the form with its details
	   */
    public String updateTrasformationForm() throws Exception {
		String projectName = request.getParameter("projectName");
		String ETLTransName = request.getParameter("ETLTransName");
    	projectName = projectName==null?"":projectName;
    	String formMode =  request.getParameter("formMode");
    	String transName =  request.getParameter("transName");
    	String editTransformationLevel = request.getParameter("editTransformationLevel");
		TranformationHelper _transformationHelper = new TranformationHelper();
		JSONArray _jSONArray = _transformationHelper.getAllPsuedocodesAsJSON(projectName);
		// Starts from the global transformations rather than all names, then removes the one being
		// updated.
		List<String> transformationsList = _transformationHelper.getGlobalTransformations();
		transformationsList.remove(transName);
        // The ETL name is mapped through getActualTransName before the transformation is loaded
        // for that ETL.
        ETLTransName = _transformationHelper.getActualTransName(ETLTransName);
		TransformationVo transvo=_transformationHelper.updateTransformation(transName,ETLTransName);
        transvo.setPseudoCode(transvo.getPseudoCode()==null?"":transvo.getPseudoCode().replace("\n", "&#13;&#10;"));
 		request.setAttribute("jsonArray", _jSONArray);
        request.setAttribute("editTransformationLevel", editTransformationLevel);
		request.setAttribute("transvo", transvo);
		request.setAttribute("formMode", formMode);
		request.setAttribute("transformationsList", transformationsList);
		return ADDTRANSFORMATIONFORM;
	}

    public String getTransformationForLineage() throws Exception {

        String transName = request.getParameter("transName");
        String projectName = request.getParameter("projectName");
        TranformationHelper tranformationHelper = new TranformationHelper();
        // The project is looked up by name to get its id, which is then resolved to "name`ETL".
        String projectId = new ProjectHelper().getprojectId(projectName);		
		String[] splitProj = null;
		String projectETL = null;
		if (projectId != null && !"undefined".equalsIgnoreCase(projectId)) {
			splitProj = ApplicationUtil.getProjectNameAndETL(projectId).split("`", -1);
		}
		// At least two parts are required; otherwise the handler throws instead of guessing an
		// ETL. An empty ETL part becomes INFORMATICA_PSEUDOCODE.
		if (splitProj != null && splitProj.length >= 2) {
			projectETL = splitProj[1]!=null && !"".equalsIgnoreCase(splitProj[1])?splitProj[1]:"INFORMATICA_PSEUDOCODE";
		}
		else {
			throw new Exception("projectETL not found in getTransformationForLineage");
		}
        String pseudocode = tranformationHelper.getPseudocodeByTransName(transName, projectETL);
        // The pseudocode text is returned as the raw response text.
        request.setAttribute("responseText", pseudocode);
        return "responsepage";

    }
    public String updateTransformation() throws Exception {

        String transName = request.getParameter("transName");
        String ETLTransName = request.getParameter("ETLTransName");
        String psuedoCode = request.getParameter("psuedoCode");
        TranformationHelper tranformationHelper = new TranformationHelper();
        // The helper's boolean result selects one of two fixed English messages.
        boolean ss=tranformationHelper.updateTransformation(transName, ETLTransName, psuedoCode);
        String responseText;
        if(ss) {
        	 responseText = "PSudocode Inserted Sucessfully";
        }else {
        	 responseText = "PSudocode Inserted Failed";
        }
		request.setAttribute("responseText", responseText);
		return "responsepage";
    }
    @SuppressWarnings("unchecked")
    public String saveTransETLs() throws Exception {
    	// The preference name and value come from prefName and prefVal; the success text is set
    	// without checking any result from the helper.
    	String transName = request.getParameter("prefName");
    	String transValue = request.getParameter("prefVal");
        TranformationHelper tranformationHelper = new TranformationHelper();
        tranformationHelper.saveTransETLs(transName,transValue);
        request.setAttribute("responseText", "Template preference saved successfully");
		return "responsepage";
    }
    @SuppressWarnings("unchecked")
    public String getTransETLs() throws Exception {
    	String transName = request.getParameter("prefName");   	
        TranformationHelper tranformationHelper = new TranformationHelper();
        String transVal =tranformationHelper.getTransETLs(transName);
        request.setAttribute("responseText", transVal);
		return "responsepage";
    }
    @SuppressWarnings("unchecked")
	public String getTransETLNames() throws Exception {
        // Copies every child key and value under com.ads.mm.transformations into a JSON object; a
        // key that fails to be added is logged and skipped.
        Map<String, String> childsKeys=LanguageUtil.getChildsForLangKeyWithValue("com.ads.mm.transformations");
        JSONObject ss=new JSONObject();
        childsKeys.keySet().stream().forEach(key ->{
        	try {
				ss.put(key, childsKeys.get(key));
			} catch (JSONException ex) {
                            LogManager.getLogger(TransformationServlet.class.getName()).error("Exception Occured:", ex);
			}
        });
        // responseText holds the JSONObject itself, not its string form.
        request.setAttribute("responseText", ss);
		return "responsepage";
    }
    @SuppressWarnings("unchecked")
	public String getETLAssignedProjects() throws Exception {
    	String transName = request.getParameter("etlName");
        TranformationHelper tranformationHelper = new TranformationHelper();
        // The etlName parameter is mapped through getActualLangNameDescriptionWithKey before the
        // assigned projects are listed.
        String etlTransformation =tranformationHelper.getActualLangNameDescriptionWithKey(transName);
        List<String> projList = tranformationHelper.getETLAssignedProjects(etlTransformation);
		request.setAttribute("responseText", projList);
		return "responsepage";	
    }
    @SuppressWarnings("unchecked")
	public String updateProjectEtl() throws Exception {
    	String transName = request.getParameter("etlName");
    	
    	TranformationHelper tranformationHelper=new TranformationHelper();
        String etlTransformation =tranformationHelper.getActualLangNameDescriptionWithKey(transName);
        // The helper's boolean result chooses between the saved and failed messages.
        boolean flag=tranformationHelper.updateProjectEtl(etlTransformation);
        if(flag) {
        	request.setAttribute("responseText", "Template preference saved successfully");
        }else {
        	request.setAttribute("responseText", "Failed to save");
        }
    	return "responsepage";
    }
    @SuppressWarnings("unchecked")
	public String reLoadBusniessrule() throws Exception {    
    	   		String projectId = request.getParameter("projectId");
    	   		TranformationHelper _transformationHelper = new TranformationHelper();
    	   		String projectName = ApplicationUtil.getProjectNameAndETL(projectId);
    	   		// Only the project name part (index 0) of "name`ETL" is used to fetch the
    	   		// transformations as JSON.
    	   		String project[]=projectName.split("`");
    	   		JSONArray _jSONArray = _transformationHelper.getAllTransformationsAsJSON(project[0]);
    	   		request.setAttribute("responseText",_jSONArray);
    	   		return "responsepage";   		
    }
}
