/*
 * Request handlers for browsing, viewing and editing system, environment, table and column
 * metadata, plus code-map category trees. Each public handler reads request parameters, and often
 * the session's "userDetails" object, then passes the work to SystemEnvironmentHelper,
 * SystemHelper, CodesetMapHelper or a DAO. It then either stores results in request attributes and
 * returns one of the constant result names, or writes text, JSON, XML or spreadsheet bytes to the
 * response itself and returns null. Property panels are built as insertion-ordered maps keyed by
 * localized labels. The two save handlers read a "$"-separated field string by position. Advanced
 * reports go from system to environment to table to column through getTableObject and
 * getColumnObject, which normalize stored values for display.
 */
package com.brivonix.systemmanager.servlets;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.forms.MappingManagerForm;
import com.quarazo.action.ErwinAction;
import com.quarazo.sdi.helper.SDIHelper;
import com.quarazo.util.Base64Util;
import com.quarazo.util.TextUtil;
import com.brivonix.codesetmanager.util.CodeMappingCategoryHelper;
import com.brivonix.codesetmanager.util.CodesetMapHelper;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.util.ExcelHandler;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.resourcemanager.vo.ProjectDetailsVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.dao.SystemEnvironmentDao;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.util.SystemHelper;
import com.brivonix.systemmanager.vo.EnvironmentsVo;
import com.brivonix.systemmanager.vo.ProjectSystemsVo;
import com.brivonix.systemmanager.vo.SystemDetailsVO;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.systemmanager.vo.TableAttributesVo;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationSettingsVO;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.SmartTokenizer;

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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;

/**
 * The handlers use the inherited request and response. Each one either returns a result name from
 * the constants below or returns null after writing the response body itself. The handlers keep no
 * per-request state in fields, so every value comes from the request, the session or a freshly
 * built helper.
 */
public class MetaDataServlet extends ErwinAction<MappingManagerForm> {
    /**
     * These are the result names the handlers return after filling request attributes. Changing a
     * value changes what the caller receives from every handler that returns it, so search for the
     * constant and its string value before renaming one.
     */
    private static final String METADATA = "metadata";
    private static final String MDTREECONFIG = "mdtreeconfig";
    private static final String SYSTEM = "system";
    private static final String ENVIRONMENT = "environment";
    private static final String ENTITY = "entity";
    private static final String PROPERTY = "property";
    private static final String UPLOAD = "upload";
    private static final String ERROR = "error";
    private static final String PREVIEW = "preview";
    private static final String PREVIEWWITHUSERPASSWORD = "previewwithuserpassword";
    private static final String CODESETMAPGRID = "codesetmapgrid";
    private static final String ENVGAPANALYSIS = "envgapanalysis";
    private static final String ADVANCEDPROPERTIES = "advancedproperties";
    private static final String ADVANCEDPROPERTIESGRID = "advancedpropertiesgrid";
    private static final String SYSTEMTECHNICAL = "systemtechnical";
    private static final String SYSTEMBUSINESS = "systembusiness";
    private static final String ENVTECHNICAL = "envtechnical";
    private static final String ENVBUSINESS = "envbusiness";
    private static final String COLTECHNICAL = "coltechnical";
    private static final String COLBUSINESS = "colbusiness";
    private static final String TABLETECHNICAL = "tabletechnical";
    private static final String TABLEBUSINESS = "tablebusiness";
    private static final String CONTEXTMENU = "contextmenu";
    private static final String LOADSYSTEMTREEONMDFIND = "loadsystemtreeonmdfind";
    /**
     * The names and values of these two constants differ. CODEMAPSMETADTA holds
     * "codemappingstreexml" and CSCONTEXTMENU holds "automapcontextmenu", so search by the string
     * value when tracing them.
     */
    private static final String CODEMAPSMETADTA = "codemappingstreexml";
    private static final String CSCONTEXTMENU = "automapcontextmenu";

    /**
     * This logger is shared by all handlers. Every error logged in this class concatenates only
     * e.getMessage(), so no stack trace is recorded.
     */
    final static Logger logger = LogManager.getLogger(MetaDataServlet.class.getName());
    
    /**
     * Chooses which metadata list feeds the tree, testing request flags in a fixed order:
     * configTree "y", then isMetadata "false", then isOnlyEnvs "true", then isComponentTree, then
     * isMapping, otherwise the no-argument getAllMetadata. The first match wins. For example,
     * isMetadata=false together with isMapping=true takes the SystemHelper.getAllSystems branch,
     * because isMetadata is tested earlier.
     */
    public String getAllValues() throws Exception
    {
        // getSession(false) does not create a session, so this handler needs an existing session
        // that holds "userDetails". Without one, the attribute lookup fails before any list is
        // loaded.
        HttpSession session = request.getSession(false);
        String configTree = request.getParameter("configTree");
        String isOnlyEnvs = request.getParameter("isOnlyEnvs");
        String isMetadata = request.getParameter("isMetadata");
        // Only isMapping and isComponentTree are parsed to booleans and placed in requestObj for
        // the getAllMetadata(JSONObject) overload. The other flags are compared as raw strings and
        // never reach the helper.
        boolean isMapping =  ApplicationUtil.parseBoolean(request.getParameter("isMapping"));
        JSONObject requestObj = new JSONObject();
        boolean isComponentTree = ApplicationUtil.parseBoolean(request.getParameter("isComponentTree"));
        requestObj.put("isMapping",isMapping);
        requestObj.put("isComponentTree",isComponentTree);
        UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");

        SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper(userDetails);
        List systemslist;
        // The match is case-insensitive and only on "y". Any other value, including a missing
        // parameter, falls through to the later tests.
        if ("y".equalsIgnoreCase(configTree))
        {
             systemslist = systemEnvironmentHelper.getAllMetadataByConfiguration(userDetails.getUserId());
        }
        else if("false".equalsIgnoreCase(isMetadata)) 
        {
            SystemHelper _helper = new SystemHelper(userDetails);
            systemslist=_helper.getAllSystems();
        }
        else if ("true".equalsIgnoreCase(isOnlyEnvs))
        {
        	// The isOnlyEnvs, isComponentTree and isMapping branches all make the same overload
        	// call with the same requestObj. isOnlyEnvs is not put into requestObj, so the helper
        	// cannot tell it apart from the other two.
        	systemslist = systemEnvironmentHelper.getAllMetadata(requestObj);
        }
		else if (isComponentTree)
		{
			systemslist = systemEnvironmentHelper.getAllMetadata(requestObj);
		}
        else if(isMapping)
        {
        	systemslist = systemEnvironmentHelper.getAllMetadata(requestObj);
        }
        
		else
            systemslist = systemEnvironmentHelper.getAllMetadata();
        request.setAttribute("systems", systemslist);
		request.setAttribute("isComponentTree", isComponentTree);
        return METADATA;
    }
    

    /**
     * Returns the children of one tree node as JSON written directly to the response. nodeId,
     * type, envType and databaseType pass through unchanged together with the session user's id.
     * configTree "y" switches the lookup to the configuration-based variant.
     */
    public String getMetadataTreeNodes() throws Exception
    {
        String nodeId = request.getParameter("nodeId");
        String type = request.getParameter("type");
        String envType = request.getParameter("envType");
        String configTree = request.getParameter("configTree");
        String databaseType = request.getParameter("databaseType");

        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
    
        SystemHelper helper = new SystemHelper();
        JSONArray metadataColList;
        if("y".equalsIgnoreCase(configTree))
        {
            metadataColList = helper.getMetadataTreeNodesByConfiguration(nodeId,type,userDetails.getUserId(),envType,databaseType);
        }        
        else
        {
            metadataColList = helper.getMetadataTreeNodes(nodeId,type,userDetails.getUserId(),envType,databaseType);
        }

        // println writes the JSONArray's string form followed by a line separator. The handler
        // then returns null instead of a result name.
        PrintWriter out = response.getWriter();
        out.println(metadataColList);
        
        return null;
    }
    
    public String loadMDCtxtMenu() throws Exception
    {
        return CONTEXTMENU;
    }
    
    /**
     * Turns the stored column-ordering preference, which is kept as an SQL ORDER BY fragment, into
     * a short token and answers "token`view" through responseText. For example, a stored "ORDER BY
     * column_name DESC" becomes "descendingOrder`HIERARCHICAL_VIEW".
     */
    public String getMDColPref() throws Exception
    {
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
        DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
        // The preference value is compared with equals directly, so getUserPreference has to
        // return a non-null string for this user and key.
        String colOrderType = databaseUtilDAO.getUserPreference(userDetails.getUserId(),"DEFAULT_METADATA_COLUMN_ORDERING");
        String colView = "HIERARCHICAL_VIEW";
        
        // The comparison is exact and case-sensitive. A fragment with different spacing or case,
        // or an unrecognised ordering, falls back to "inserOrder". The token spellings, including
        // "inserOrder" and "Insert_Order_Descending", are sent verbatim.
        if(colOrderType.equals("ORDER BY insert_order ASC"))
            colOrderType = "inserOrder";
        else if(colOrderType.equals("ORDER BY insert_order DESC"))
            colOrderType = "Insert_Order_Descending";
        else if(colOrderType.equals("ORDER BY column_name ASC"))
            colOrderType = "ascendingOrder";
        else if(colOrderType.equals("ORDER BY column_name DESC"))
            colOrderType = "descendingOrder";
        else
            colOrderType = "inserOrder";
        
        // This records the hierarchical-view choice on the session's UserDetails object.
        // getMetadataHierarchicalView later reports that same flag back.
        if(colView != null && colView.length() != 0)
            userDetails.setMetadataHierarchicalView(colView.equals("HIERARCHICAL_VIEW"));
        else
            colView = "HIERARCHICAL_VIEW";
        // The backtick separates the ordering token from the view name in the single response
        // string.
        request.setAttribute("responseText", colOrderType+"`"+colView);
        return "responsepage";
    }

    /**
     * Loads the full metadata list with a helper built without user details, unlike getAllValues.
     * It then returns MDTREECONFIG with the list stored under "systems".
     */
    public String configureMDTree() throws Exception
    {
        HttpSession session = request.getSession(false);
        
        SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
        List systemslist = systemEnvironmentHelper.getAllMetadata();
        request.setAttribute("systems", systemslist);
 
        return MDTREECONFIG;
    }
    
    /**
     * Looks up one system by id and name. When found, the system VO goes to request attributes
     * together with the tab id, XSD path value and database type, which are passed through, and
     * SYSTEM is returned. When the lookup gives null, a localized message followed by the system
     * id is stored under "List" and ERROR is returned.
     */
    public String getSystems() throws Exception
    {
        HttpSession session = request.getSession(false);

        String tabId = request.getParameter("tabId");
        String sysId = request.getParameter("sysId");
        String systemName = request.getParameter("sysName");
        String xsdXPval = request.getParameter("xsdXPval");
        String dbTypeName = request.getParameter("dbTypeName");

        SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
        
        SystemDetailsVO systemVO=systemEnvironmentHelper.getSystems(sysId,systemName);
        if(systemVO != null)
        {
            request.setAttribute("sysvalues", systemVO);
            request.setAttribute("id", tabId);
            request.setAttribute("xsdXPval", xsdXPval);
            request.setAttribute("dbTypeName", dbTypeName);
            request.getRequestDispatcher("systems.jsp");
        }
        else
        {
            request.setAttribute("List",
                LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exeoccurtosaveuserdet")
                        + sysId);
            return ERROR;
        }
        
        return SYSTEM;
    }
    
    /**
     * Works like getSystems for a single environment identified by system id and environment name,
     * returning ENVIRONMENT or ERROR. The error text uses its own message key followed by the
     * system id.
     */
    public String getEnvi() throws Exception
    {
        HttpSession session = request.getSession(false);

        String tabId = request.getParameter("tabId");
        String sysId = request.getParameter("sysId");
        String envName = request.getParameter("envName");
        String xsdXPval = request.getParameter("xsdXPval");
        String dbTypeName = request.getParameter("dbTypeName");

        SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
        
        SystemEnvironmentVO systemEnvironmentVO = systemEnvironmentHelper.getEnvi(sysId, envName);
        if(systemEnvironmentVO != null)
        {
            request.setAttribute("envvalues", systemEnvironmentVO);
            request.setAttribute("id", tabId);
            request.setAttribute("xsdXPval", xsdXPval);
            request.setAttribute("dbTypeName", dbTypeName);
        }
        else
        {
            request.setAttribute("List",
                LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exceoccurmetadatasergetenv")
                        + sysId);
            return ERROR;
        }
        
        return ENVIRONMENT;
    }
    
    /**
     * Works like getEnvi for one table identified by system id, environment name and table name.
     * On success it also stores systemId, which the two handlers above do not, and returns ENTITY.
     */
    public String getTables() throws Exception
    {
        HttpSession session = request.getSession(false);
        String tabId = request.getParameter("tabId");
        String sysId = request.getParameter("sysId");
        String envName = request.getParameter("envName");
        String tabName = request.getParameter("tabName");
        String xsdXPval = request.getParameter("xsdXPval");
        String dbTypeName = request.getParameter("dbTypeName");

        SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
        
        TablesVo tabVO = systemEnvironmentHelper.getTables(sysId,envName,tabName);
        if(tabVO != null)
        {
            request.setAttribute("tabValues", tabVO);
            request.setAttribute("id", tabId);
            request.setAttribute("systemId", sysId);
            request.setAttribute("xsdXPval", xsdXPval);
            request.setAttribute("dbTypeName", dbTypeName);
        }
        else
        {
            request.setAttribute("List",
                LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exceoccurmetadatasergettab")
                        + sysId);
            return ERROR;
        }
        return ENTITY;
    }
    
    /**
     * Copies request parameters directly into request attributes for the PROPERTY result, with no
     * lookup. The parameter named "business" is stored under the attribute "business" and read
     * back under that name.
     */
    public String getProperties() throws Exception
    {
        String id  = request.getParameter("id");
        String techPro  =  request.getParameter("techPro");
        String dbTypeName = request.getParameter("dbTypeName");
        String xsdXPval = request.getParameter("xsdXPval");
        String type  = request.getParameter("type");
        String propTab  =  request.getParameter("business");
        String systemId  =  request.getParameter("systemId");
        
        request.setAttribute("id", id);
        request.setAttribute("techPro", techPro);
        request.setAttribute("type", type);
        request.setAttribute("business", propTab);
        request.setAttribute("systemId", systemId);
        request.setAttribute("dbTypeName", dbTypeName);
        request.setAttribute("xsdXPval", xsdXPval);

        return PROPERTY;
    }
    
    /**
     * Builds the metadata upload template with SystemHelper and streams it through sendExcelToUser
     * under the name MetaData_Template. The PrintWriter wrapping the response stream is used only
     * in the catch, to send a JavaScript-encoded localized error instead of the workbook.
     */
    public String downloadTemplate() throws Exception
    {
        // The content type is set before the stream is obtained. The download file name is applied
        // later, inside sendExcelToUser.
        response.setContentType("application/download");
        OutputStream os = response.getOutputStream();
        OutputStreamWriter osw = null;
        HttpSession session = request.getSession(false);
        PrintWriter out = null;
        try
        {
            // "UTF8" is a Java alias for the UTF-8 charset. It applies only to text written
            // through the writer, not to the workbook bytes, which go straight to the stream.
            osw = new OutputStreamWriter(os, "UTF8");
            out = new PrintWriter(osw);
            SystemHelper systemHelper = new SystemHelper();
            Workbook wb = systemHelper.downloadTemplate();
            sendExcelToUser(wb,response,"MetaData_Template");
        } catch (Exception e)
        {
            // On any failure the error text goes out through the same response stream and null is
            // returned, so the client receives text instead of a spreadsheet.
            if (out != null)
            {
                out.println(ESAPI.encoder().encodeForJavaScript(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.errorinvaliddatasenttoser")));
                out.close();
            }
            return null;
        } finally
        {
            // Closing the PrintWriter also closes the wrapped OutputStreamWriter. The second close
            // therefore has no further effect.
            if (out != null)
                out.close();
            if (osw != null)
                osw.close();
        }

        return null;
    }
    
    /**
     * Exports a data-dictionary template for one environment. nodeId must have the form
     * "systemId:systemName:envName" with at least three colon-separated parts. A missing nodeId or
     * missing parts throws inside the try, and the catch sends the encoded error text. For
     * example, "12:Sales DB:Prod 1" gives the file name Sales_DB_Prod_1_DataDictionary_Template,
     * because spaces become underscores.
     */
    public String downloadDataDictionaryTemplate() throws Exception
    {
        HttpSession session = request.getSession(false);
        PrintWriter out = null;
        OutputStreamWriter osw = null;
        SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
        try
        {
            OutputStream os = response.getOutputStream();
            osw = new OutputStreamWriter(os, "UTF8");
            out = new PrintWriter(osw);
            String nodeId = request.getParameter("nodeId");
            // Each part re-splits the whole string. A system or environment name that itself
            // contains ":" shifts every later part, and anything after the third part is ignored.
            String systemId = nodeId.split(":")[0];
            String systemName = nodeId.split(":")[1];
            String systemEnv = nodeId.split(":")[2];
            response.setContentType("application/download");
            UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
            // The table and column list is requested for the session user's id, so the template
            // holds only what the helper returns for that user.
            List<TablesVo> tablesVoList = systemEnvironmentHelper.getTableAndColumnForEnvironment(systemEnv, systemId, userDetails.getUserId());
            ExcelHandler excelHandler = new ExcelHandler();
            Workbook wb = excelHandler.exportEnvCommentsTemplate(systemName, systemEnv, tablesVoList);
            sendExcelToUser(wb,response,systemName.replaceAll(" ", "_")+"_"+systemEnv.replaceAll(" ", "_")+"_DataDictionary_Template");
        }
        catch (Exception e)
        {
            if (out != null)
            {
                out.println(ESAPI.encoder().encodeForJavaScript(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.errorinvaliddatasenttoser")));
                out.close();
            }
            return null;
        } finally
        {
            if (out != null)
                out.close();
            if (osw != null)
                osw.close();
        }

        return null;
    }
    
    /**
     * Builds a SELECT statement to preview a table's rows and passes it on with the optional
     * preview credentials. The "reports" parameter is Base64 that decodes to
     * "systemId:systemName:envName:tableName", optionally followed by ":column". The column list
     * comes from getColumnsForTables, and PREVIEW or PREVIEWWITHUSERPASSWORD is returned depending
     * on the credentials.
     */
    public String previewRecords() throws Exception
    {
        String nodeId=Base64Util.decodeToString(request.getParameter("reports"));
        String dataBaseName=request.getParameter("check");
        String userName = request.getParameter("previewUsername");
        String password = request.getParameter("previewPassword");
        // The same decoded string is parsed twice. split(":") keeps empty parts while
        // StringTokenizer drops them, so every field must be non-empty for both parsings to agree.
        // For example, "5::Dev:T" gives systemTokens[3] = "T" but tabName = "".
        String[] systemTokens=nodeId.split(":");
        String queryString ="";
        String systemId="";
        String sysName="";
        String envName="";
        String tabName="";
        String colName="";
        SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
        StringTokenizer st=new StringTokenizer(nodeId,":");
        int tokens=0;
        // Tokens are assigned by position: 0 is the system id, 1 the system name, 2 the
        // environment, 3 the table and 4 the column.
        while(st.hasMoreTokens())
        { 
            switch (tokens)
            {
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
        // The table, environment and system id come from the split array, while the database type
        // comes from the "check" parameter. The returned string is used directly as the select
        // list.
        String columns=systemEnvironmentHelper.getColumnsForTables(systemTokens[3],systemTokens[2],systemTokens[0],dataBaseName);
        
        // Column names are uppercased for every database type except Sybase, which is matched
        // case-insensitively. The "check" parameter must be present because its methods are called
        // directly.
        if(!dataBaseName.equalsIgnoreCase("Sybase"))
            columns = columns.toUpperCase();
        // For Oracle, a schema-qualified name is split at the last dot and the schema part is
        // double-quoted. "HR.EMP" gives FROM "HR".EMP, "A.B.EMP" gives FROM "A.B".EMP, and a name
        // without a dot is used as it is.
        if(dataBaseName.equalsIgnoreCase("Oracle"))
        {
            StringBuilder schemaWithTable = new StringBuilder();
            if (tabName.lastIndexOf(".") != -1)
            {
                schemaWithTable.append("\"").append(tabName.substring(0, tabName.lastIndexOf("."))).append("\"").append(".")
                        .append(tabName.substring(tabName.lastIndexOf(".") + 1, tabName.length()));
            }
            else
                schemaWithTable.append(tabName);
            queryString = "SELECT ".concat(columns).concat(" FROM ").concat(schemaWithTable.toString());
        }
        else
            queryString = "SELECT ".concat(columns).concat(" FROM ").concat(tabName);
        // The built query and the still-encoded reports value go back as attributes. A missing
        // reports parameter is stored as an empty string so the attribute is never null.
        request.setAttribute("query", queryString);
        request.setAttribute("reports", request.getParameter("reports")!=null ? request.getParameter("reports"):"");
        request.setAttribute("userName", userName);
        request.setAttribute("password", password);

        // A credential counts as absent when it is null, empty or the literal "undefined". PREVIEW
        // is returned only when both user name and password are absent. A user name with an empty
        // password therefore still gets PREVIEWWITHUSERPASSWORD.
        if (("".equalsIgnoreCase(userName) || userName == null || "undefined".equals(userName)) && ("".equalsIgnoreCase(password) || password == null || "undefined".equals(password)))
            return PREVIEW;
        return PREVIEWWITHUSERPASSWORD;
    }
    
    /**
     * Delegates to uploadMD, so both entry points prepare identical attributes and return UPLOAD.
     */
    public String uploadSysMD() throws Exception
    {
        return uploadMD();
    }

    /**
     * Copies the upload context parameters into request attributes of the same names and returns
     * UPLOAD. Nothing is read from or written to storage here.
     */
    public String uploadMD() throws Exception
    {
        String operation = request.getParameter("operation");
        String systemId = request.getParameter("systemId");
        String sysName = request.getParameter("sysName");
        String sysEnvName = request.getParameter("sysEnvName");
        String dbType = request.getParameter("dbType");
        String fromMetadata = request.getParameter("fromMetadata");
        String sysEnvId = request.getParameter("sysEnvId");
        String viewType = request.getParameter("viewType");
                

        request.setAttribute("operation", operation);
        request.setAttribute("systemId", systemId);
        request.setAttribute("sysName", sysName);
        request.setAttribute("sysEnvName", sysEnvName);      
        request.setAttribute("dbType", dbType);
        request.setAttribute("fromMetadata", fromMetadata);
        request.setAttribute("sysEnvId", sysEnvId);
        request.setAttribute("viewType", viewType);
        return UPLOAD;
    }
    
    /**
     * Prepares the gap-analysis view. It loads the mapping tree for export with the
     * "GAPANALYSISTREE" type, using the user's application settings, and passes through the
     * selected system, environment, table, column and id. An absent or empty isCheckBoxEnable
     * defaults to "exportAll" and is stored as "treeType".
     */
    public String getEnvGapAnalysis() throws Exception
    {
        String systemId = request.getParameter("systemId");
        String systemName = request.getParameter("systemName");
        String envName = request.getParameter("envName");
        String tableName = request.getParameter("tableName");
        String columnName = request.getParameter("columnName");
        String id = request.getParameter("id");
        HttpSession session = request.getSession(false);
        String mapcriteria = request.getParameter("mapcriteria");
        String checkBoxEnable = request.getParameter("isCheckBoxEnable");
        if(checkBoxEnable == null || checkBoxEnable.length() == 0)
            checkBoxEnable = "exportAll";
        UserDetails userDetails =(UserDetails) session.getAttribute("userDetails");
        ApplicationSettingsVO appSettingsVO = userDetails.getAppSettingsVo();
        MappingHelper mappingHelper = new MappingHelper(userDetails);
        
        List<ProjectDetailsVo> projectVoList =  mappingHelper.getMapTreeForExport(appSettingsVO, "GAPANALYSISTREE", null);

        request.setAttribute("mapcriteria", mapcriteria);
        request.setAttribute("treeType", checkBoxEnable);
        request.setAttribute("projectVoList", projectVoList);
        request.setAttribute("systemId", systemId);
        request.setAttribute("systemName", systemName);
        request.setAttribute("envName", envName);
        request.setAttribute("tableName", tableName);
        request.setAttribute("columnName", columnName);
        request.setAttribute("id", id);
        return ENVGAPANALYSIS;
    }
    
    /**
     * Resolves a code map id from category id, name and version only when a non-empty name is
     * given. Otherwise "mapid" is stored as null. viewMapsFlag is passed through unchanged.
     */
    public String getCodesetMapGrid() throws Exception
    {
        String codeMapCategoryId = request.getParameter("codeMapCategoryId");
        String codeMapName = request.getParameter("codeMapName");
        String codeMapVersion = request.getParameter("codeMapVersion");
        String viewMapsFlag = request.getParameter("viewMapsFlag");
        String mapid = null;
        // The literal-first equals gives false for null rather than throwing, and the following
        // null test then excludes the null case.
        if(!"".equals(codeMapName) && codeMapName != null )
        {
            CodeMappingCategoryHelper _codeMapCatHelper = new CodeMappingCategoryHelper();
            mapid = _codeMapCatHelper.getCodeMapIdByNameIdVersion(codeMapCategoryId, codeMapName, codeMapVersion);
        }
        request.setAttribute("mapid", mapid);
        request.setAttribute("viewMapsFlag", viewMapsFlag);
        return CODESETMAPGRID;
    }
    
    /**
     * Returns the highest published id and version string for a code map name within a category,
     * through responseText for the responsepage result.
     */
    public String getMaxPublishedCodeMapIdVersionByNameId() throws Exception
    {
        String codeMapCategoryId = request.getParameter("codeMapCategoryId");
        String codeMapName = request.getParameter("codeMapName");
        CodeMappingCategoryHelper _codeMapCatHelper = new CodeMappingCategoryHelper();
        String mapidVersionStr = _codeMapCatHelper.getMaxPublishedCodeMapIdVersionByNameId(codeMapCategoryId, codeMapName);
        request.setAttribute("responseText", mapidVersionStr);   
        return "responsepage";
    }
    
    /**
     * Passes the selected node's system, environment, table, image node and userData node kind
     * through to the ADVANCEDPROPERTIES result. No lookups are made here.
     */
    public String getAdvancedProperties() throws Exception
    {
        String systemId = request.getParameter("sysId");
        String systemName = request.getParameter("sysName");
        String sysEnvName = request.getParameter("sysEnvName");
        String tableName = request.getParameter("tableName");
        String itemImageNode = request.getParameter("itemImageNode");
        String userData = request.getParameter("userData");
     
        request.setAttribute("sysId", systemId);
        request.setAttribute("sysName", systemName);
        request.setAttribute("sysEnvName", sysEnvName);
        request.setAttribute("tableName", tableName);
        request.setAttribute("itemImageNode", itemImageNode);
        request.setAttribute("userData", userData);

        return ADVANCEDPROPERTIES;
    }
    
    /**
     * This entry point and getAdvancedPropertiesGrid both delegate to getCommonAdvancedProperties,
     * so they produce the same attributes and result.
     */
    public String getSysAdvancedPropertiesGrid() throws Exception
    {
        return getCommonAdvancedProperties();
    }

    public String getAdvancedPropertiesGrid() throws Exception
    {
        return getCommonAdvancedProperties();
    }
    
    /**
     * Builds a report for the node kind given in userData. "SYSTEM" collects every environment of
     * the system with their tables and columns. "ENVIRONMENT" collects one environment's tables.
     * SYNONYM, TABLE, VIEW or COMPONENT loads a single table. The three independent ifs test
     * distinct values, so at most one branch runs, and the selection parameters are passed back in
     * every case. userData must not be null.
     */
    public String getCommonAdvancedProperties() throws Exception
    {
        HttpSession session = request.getSession(false);
        String loginUser = ((UserDetails) session.getAttribute("userDetails")).getUserId();
        String systemId = request.getParameter("sysId");
        String systemName = request.getParameter("sysName");
        String sysEnvName = request.getParameter("sysEnvName");
        String tableName = request.getParameter("tableName");
        String itemImageNode = request.getParameter("itemImageNode");
        String userData = request.getParameter("userData");
        String configTree = request.getParameter("configTree");
        
        SystemHelper systemHelper = new SystemHelper();
        TablesVo tableVo1 = new TablesVo();
        
        SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
        SystemEnvironmentVO sysEnvVo = null;
        SystemDetailsVO systemDetailsVo = new SystemDetailsVO();
        List tablesList = new ArrayList();
        List envList = new ArrayList();
        // allSystemsList provides the system VOs to fill, and allSysEnvsList provides the
        // environments attached to each of them in the SYSTEM branch.
        List allSystemsList = systemHelper.getSystemBusProperties(systemId);
        List allSysEnvsList = systemEnvironmentHelper.getSystemTableEnvironments(systemId);


        if (userData.equalsIgnoreCase("SYSTEM"))
        {
            for (int k = 0; k < allSystemsList.size(); k++)
            {                         
                // After the loop, systemDetailsVo holds the last element of allSystemsList, and
                // that object is stored as systemsReport. With an empty list it stays the blank VO
                // created above.
                systemDetailsVo = (SystemDetailsVO) allSystemsList.get(k);
                for (int i = 0; i < allSysEnvsList.size(); i++)
                {
                    EnvironmentsVo envVo = (EnvironmentsVo) allSysEnvsList.get(i);

                    // Each environment is reloaded in full through getEnvi by its name, so every
                    // environment costs one extra helper call before its tables are listed.
                    sysEnvVo = systemEnvironmentHelper.getEnvi(systemId, envVo.getEnvironmentName());
                    String dbType = sysEnvVo.getDataBaseType();
                    // The stored database type is mapped to a lower-case key that getTableObject
                    // uses as the image folder: "CWM_XMI_v1.1" becomes "cwm", "MDB" becomes
                    // "access", "CSV" becomes "excel", and any unlisted type becomes "database".
                    // The key then replaces the VO's database type, so later readers see the key.
                    if (dbType.equalsIgnoreCase("XSD"))
                        dbType = "xsd";
                    else if (dbType.equalsIgnoreCase("CWM_XMI_v1.1"))
                        dbType = "cwm";
                    else if (dbType.equalsIgnoreCase("ERWin"))
                        dbType = "erwin";
                    else if (dbType.equalsIgnoreCase("MDB"))
                        dbType = "access";
                    else if (dbType.equalsIgnoreCase("JSON"))
                        dbType = "json";
                    else if (dbType.equalsIgnoreCase("DSV"))
                        dbType = "dsv";
                    else if (dbType.equalsIgnoreCase("CSV"))
                        dbType = "excel";
                    else if (dbType.equalsIgnoreCase("XMI"))
                        dbType = "xmi";
                    else
                        dbType = "database";

                    sysEnvVo.setDataBaseType(dbType);
                    // Tables are listed by environment name and system id, and each one is
                    // expanded with its columns through getTableObject.
                    List allSysEnvsTablesList = systemEnvironmentHelper.getTableswithEnvironments(sysEnvVo.getSysEnvironmentName(), systemId);

                    for (int j = 0; j < allSysEnvsTablesList.size(); j++)
                    {

                        ProjectSystemsVo projectSystemsVo = (ProjectSystemsVo) allSysEnvsTablesList.get(j);

                        tableVo1 = getTableObject(systemId, sysEnvVo.getSysEnvironmentName(), projectSystemsVo.getTabName(), dbType);
                        tablesList.add(tableVo1);  
                    }
                    sysEnvVo.setTablesList(tablesList);
                    envList.add(sysEnvVo);
                    // tablesList is replaced after each environment, so no two environments share
                    // the same list object.
                    tablesList = new ArrayList();
                }
                systemDetailsVo.setEnvList(envList);
            }

            request.setAttribute("systemsReport", systemDetailsVo);
        }
        if (userData.equalsIgnoreCase("ENVIRONMENT"))
        {
            // Applies the same type mapping as the SYSTEM branch to a single environment. Here,
            // however, the image folder passed to getTableObject is the itemImageNode parameter,
            // not the mapped key.
            sysEnvVo = systemEnvironmentHelper.getEnvi(systemId, sysEnvName);


            String dbType = sysEnvVo.getDataBaseType();
            if (dbType.equalsIgnoreCase("XSD"))
                dbType = "xsd";
            else if (dbType.equalsIgnoreCase("CWM_XMI_v1.1"))
                dbType = "cwm";
            else if (dbType.equalsIgnoreCase("ERWin"))
                dbType = "erwin";
            else if (dbType.equalsIgnoreCase("MDB"))
                dbType = "access";
            else if (dbType.equalsIgnoreCase("CSV"))
                dbType = "excel";
            else if (dbType.equalsIgnoreCase("JSON"))
                dbType = "json";
            else if (dbType.equalsIgnoreCase("DSV"))
                dbType = "dsv";
            else if (dbType.equalsIgnoreCase("XMI"))
                dbType = "xmi";
            else
                dbType = "database";

            sysEnvVo.setDataBaseType(dbType);

            List allSysEnvsTablesList = null;
            // configTree "y" uses the configuration-based table lookup for the logged-in user id.
            // Any other value lists all tables of the environment.
            if("y".equalsIgnoreCase(configTree))
            { 
                allSysEnvsTablesList = systemEnvironmentHelper.getTableswithEnvironmentsByConfiguration(sysEnvVo.getSysEnvironmentName(), systemId, loginUser);
            }
            else
            allSysEnvsTablesList = systemEnvironmentHelper.getTableswithEnvironments(sysEnvVo.getSysEnvironmentName(), systemId);

            for (int j = 0; j < allSysEnvsTablesList.size(); j++)
            {
                ProjectSystemsVo projectSystemsVo = (ProjectSystemsVo) allSysEnvsTablesList.get(j);

                tableVo1 = getTableObject(systemId, sysEnvVo.getSysEnvironmentName(), projectSystemsVo.getTabName(), itemImageNode);
                tablesList.add(tableVo1); 
            }
            sysEnvVo.setTablesList(tablesList);
            UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
            ApplicationSettingsVO applicationSettingsVO = userDetails.getAppSettingsVo();
            String version="";
            
            // The version label is chosen by application settings in a fixed order.
            // isSmVersionLabel wraps getVersion in parentheses, then isUserBasedEnvVersionLabel
            // wraps getVersionLabel, and otherwise the label is empty. For example, with
            // isSmVersionLabel true and version 3 the label is "(3)".
            if(applicationSettingsVO.isSmVersionLabel())
                version="(" + sysEnvVo.getVersion() + ")";
            else if(applicationSettingsVO.isUserBasedEnvVersionLabel())
                version="(" + sysEnvVo.getVersionLabel() + ")";
            else if(applicationSettingsVO.isNoEnvVersionLabel())
                version="";
            request.setAttribute("version", version);
            request.setAttribute("environmentReport", sysEnvVo);
        }
        // Table-like node kinds use itemImageNode as the image folder and store the single table,
        // with its columns, as tableReport.
        if(userData.equalsIgnoreCase("SYNONYM") || userData.equalsIgnoreCase("TABLE") || userData.equalsIgnoreCase("VIEW") || userData.equalsIgnoreCase("COMPONENT"))
        {
            tableVo1 = getTableObject(systemId, sysEnvName, tableName, itemImageNode);
            request.setAttribute("tableReport", tableVo1);
        }
        request.setAttribute("sysId", systemId);
        request.setAttribute("sysName", systemName);
        request.setAttribute("sysEnvName", sysEnvName);
        request.setAttribute("tableName", tableName);
        request.setAttribute("itemImageNode", itemImageNode);
        request.setAttribute("userData", userData);
        return ADVANCEDPROPERTIESGRID;
    }
    
    /**
     * Produces the same download as downloadTemplate but handles errors in two stages. If building
     * the template fails, the error is logged, an empty XSSFWorkbook is used instead, sendResponse
     * forwards to the success page, and the empty workbook is still streamed. Failures outside
     * template building are logged and also sent through sendResponse.
     */
    public String downloadMDTemplate() throws Exception {
        HttpSession session = request.getSession(false);
        PrintWriter out = null;
        OutputStreamWriter osw = null;
        SystemHelper systemHelper = new SystemHelper();
        try {
            OutputStream os = response.getOutputStream();
            osw = new OutputStreamWriter(os, "UTF8");
            out = new PrintWriter(osw);
            Workbook metadataWorkBook = null;
            try {
                metadataWorkBook = systemHelper.downloadTemplate();
            } catch (Exception e) {
                logger.error("Exception at downloadMDTemplate Method " + e.getMessage());
                metadataWorkBook = new XSSFWorkbook();
                sendResponse(request, response, LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.fileuploadnotsuccess"));
            }
            sendExcelToUser(metadataWorkBook, response, "MetaData_Template");
        } catch (Exception e) {
            logger.error("Exception at downloadMDTemplate Method " + e.getMessage());
            sendResponse(request, response, LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.metadauploadfail"));
            return null;
        } finally {
            if (out != null)
                out.close();
            if (osw != null)
                osw.close();
        }
        return null;
    }

    /**
     * Writes the workbook to a temporary .xlsx file named after the current time in milliseconds
     * under APPLICATION_TEMP_PATH. It then copies that file to the response in chunks of up to
     * 1024 bytes, after TextUtil sets the download name with the "xlsx" extension, and deletes the
     * file. I/O errors are logged and not rethrown, so callers cannot tell whether the download
     * completed.
     */
    private void sendExcelToUser(Workbook workbook, HttpServletResponse response, String fileName) {
        try {
            String tempFilePath = ApplicationUtil.APPLICATION_TEMP_PATH + System.currentTimeMillis() + ".xlsx";
            try (FileOutputStream fos = new FileOutputStream(tempFilePath)) {
                workbook.write(fos);
                // The file is reopened inside the writer's try block, after write returns.
                // FileOutputStream is unbuffered, so the written bytes are already in the file
                // when it is read.
                try (FileInputStream excelFileInputStream = new FileInputStream(tempFilePath)) {
                    byte[] bbuf = new byte[1024];
                    try (DataInputStream in = new DataInputStream(excelFileInputStream)) {
                        int length = 0;
                        TextUtil.setFileNameToResponse(response, fileName, "xlsx");
                        // Each read returns up to 1024 bytes, and only the first length bytes of
                        // the buffer are written. A short final chunk is therefore not padded, and
                        // the loop ends when read returns -1.
                        while (in != null && (length = in.read(bbuf)) != -1) {
                            response.getOutputStream().write(bbuf, 0, length);
                        }
                    }
                }
            }
            // Delete the file from the application server
            if (!new File(tempFilePath).delete()) {
                logger.debug("Failed to delete file");
            }

        } catch (FileNotFoundException e) {
            logger.error("Exception at sendExcelToUser Method " + e.getMessage());
        } catch (IOException e) {
            logger.error("Exception at sendExcelToUser Method " + e.getMessage());
        }
    }
    /**
     * Stores a localized success message under "List" and forwards the request to Successpage.jsp
     * with option=exp. ServletException and IOException from the forward are logged and swallowed.
     */
    private void sendResponse(final HttpServletRequest request, final HttpServletResponse response, final String responseString) {
        RequestDispatcher rd;
        try {
            request.setAttribute("List", LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.docsuccessattach"));
            rd = request.getRequestDispatcher("Successpage.jsp?option=exp");
            rd.forward(request, response);
        } catch (ServletException e) {
            logger.error("Exception at sendResponse Method " + e.getMessage());
        } catch (IOException e) {
            logger.error("Exception at sendResponse Method " + e.getMessage());
        }
    }
    
    /**
     * Builds an ordered map from localized label to value for one system's technical or business
     * properties and returns SYSTEMTECHNICAL or SYSTEMBUSINESS. LinkedHashMap keeps the order of
     * the put calls, so that order is the display order. Two labels that localize to the same text
     * collapse into one entry, with the later value kept. A found system with any other propType
     * returns null.
     */
    public String loadSystemProperties() throws Exception
    {
        HttpSession session = request.getSession(false);
        String tabId = request.getParameter("tabId");
        String sysId = request.getParameter("sysId");
        String systemName = request.getParameter("sysName");
        String propType = request.getParameter("propType");

        SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();

        SystemDetailsVO systemVO = systemEnvironmentHelper.getSystems(sysId, systemName);
        Map<String, String> systemTechHm = new LinkedHashMap<String, String>();
        Map<String, String> systemBusHm = new LinkedHashMap<String, String>();

        if (systemVO != null)
        {
            request.setAttribute("id", tabId);
            // propType is compared case-insensitively and has to be present; a null value fails at
            // this call.
            if(propType.equalsIgnoreCase("technical"))                
            {
                systemTechHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabsysid"),systemVO.getSystemId());
                systemTechHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabsysname"),systemVO.getSystemName());
                systemTechHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabserplt"),systemVO.getServerPlatForm());
                systemTechHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabosver"),systemVO.getServerOSVersion());
                systemTechHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabspcinst"),systemVO.getSpecialInstructions());
                systemTechHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabdbplt"),systemVO.getDBMSPlatform());
                systemTechHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabdbver"),systemVO.getDBMSVersion());
                systemTechHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabfilemgt"), systemVO.getFileMgtSysType());
                systemTechHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabfileloc"),systemVO.getFileLocation());
                systemTechHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabesbplt"),systemVO.getEsbPlatFormType());
                systemTechHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabesgmgrname"),systemVO.getEsbQManager());
                systemTechHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabrelease"),systemVO.getRelease());
                systemTechHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabtotnotab"),systemVO.getTotalNumTables());
                systemTechHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabtotdbsize"),systemVO.getTotalDBSize());
                systemTechHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabdef"),systemVO.getEndOfDayDefinition());
                systemTechHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabdailybatchextwin"),systemVO.getDailyBatchExtractWin());
                systemTechHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabangnouser"),systemVO.getAvgNumUsers());
                systemTechHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabavgconcueuser"),systemVO.getAvgNumOfConcurrentUsers());
                systemTechHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabownname"),systemVO.getOwnerFullName());
                systemTechHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabowntelno"),systemVO.getOwnerTelNumber());
                systemTechHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabownemail"),systemVO.getOwnerEmailAdd());
                systemTechHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabmodifyby"),systemVO.getModifiedBy());
                systemTechHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabmodifytime"),systemVO.getModifiedDatetime());
                systemTechHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabcreateby"),systemVO.getCreatedBy());
                systemTechHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabcreatetime"), systemVO.getCreatedDatetime());
                
                request.setAttribute("systemHm", systemTechHm);
                return SYSTEMTECHNICAL;
            }
            else if(propType.equalsIgnoreCase("business"))
            {
                systemBusHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabsysdesc"),systemVO.getSystemDescr());
                systemBusHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabbusdesc"),systemVO.getBusinessPurpose());
                systemBusHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.datastewardname"),systemVO.getDataStewardName());
                // The SDI flag becomes "1" for "Y" in any case, and "0" for anything else,
                // including null.
                systemBusHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabsdiflag"), "Y".equalsIgnoreCase(systemVO.getSdiFlag()) ? "1" : "0");
                systemBusHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabsdiclass"),systemVO.getSdiClassificationName());
                request.setAttribute("systemBusHm", systemBusHm);
                return SYSTEMBUSINESS;
            }
        }
        else
        {
            request.setAttribute("List",
                    LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exeoccurtosaveuserdet")
                            + sysId);
            return ERROR;
        }
        return null;
    }
    
    /**
     * Mirrors loadSystemProperties for one environment found by system id and environment name. It
     * returns ENVTECHNICAL or ENVBUSINESS, ERROR when the environment is missing, and null for any
     * other propType.
     */
    public String loadSystemEnvProperties() throws Exception
    {
        HttpSession session = request.getSession(false);
        String tabId = request.getParameter("tabId");
        String sysId = request.getParameter("sysId");
        String envName = request.getParameter("envName");
        String propType = request.getParameter("propType");

        SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();

        SystemEnvironmentVO systemEnvironmentVO = systemEnvironmentHelper.getEnvi(sysId, envName);
        Map<String, String> envTechProps = new LinkedHashMap<String, String>();
        Map<String, String> envBusProps = new LinkedHashMap<String, String>();

        if (systemEnvironmentVO != null)
        {
            request.setAttribute("id", tabId);

            if(propType.equalsIgnoreCase("technical"))
            {
                envTechProps.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbenvname"),systemEnvironmentVO.getSysEnvironmentName());
                envTechProps.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabenvtype"),systemEnvironmentVO.getSysEnvironmentType());
                envTechProps.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabsysname"),systemEnvironmentVO.getSystemName());
                envTechProps.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabserplt"),systemEnvironmentVO.getServerPlatForm());
                envTechProps.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabosver"), systemEnvironmentVO.getServerOSVersion());
                envTechProps.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabins"),systemEnvironmentVO.getSpecialApprovalContvyInstructions());
                envTechProps.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabipaddr"),systemEnvironmentVO.getIpAddress());
                envTechProps.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabport"),systemEnvironmentVO.getPort());
                envTechProps.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabdbname"),systemEnvironmentVO.getDBMSName());
                envTechProps.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabdbschema"),systemEnvironmentVO.getDBMSInstanceSchema());
                envTechProps.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabenvnote"),systemEnvironmentVO.getEnvironmentNotes());
                envTechProps.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabfileloc"),systemEnvironmentVO.getFileLocation());
                envTechProps.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabmodifyby"),systemEnvironmentVO.getLastModifiedBy());
                envTechProps.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabmodifytime"),systemEnvironmentVO.getLastModifiedDateTime());
                envTechProps.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabcreateby"),systemEnvironmentVO.getCreatedBy());
                envTechProps.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabcreatetime"),systemEnvironmentVO.getCreatedDateTime());
                
                request.setAttribute("envTechProps", envTechProps);
                return ENVTECHNICAL;
            }
            else if(propType.equalsIgnoreCase("business"))
            {
                envBusProps.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabintenuse"),systemEnvironmentVO.getEnvIntendedUseDescr());
                envBusProps.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.datastewardname"), systemEnvironmentVO.getDataStewardName());
                // Unlike the system-level string, the environment's SDI flag is a boolean on the
                // VO, mapped to "1" or "0".
                envBusProps.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabsdiflag"), systemEnvironmentVO.isSdiFlag() ? "1" : "0");
                envBusProps.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabsdiclass"), systemEnvironmentVO.getSdiClassificationName());
                request.setAttribute("envBusProps", envBusProps);
                return ENVBUSINESS;
            }
        }
        else
        {
            // The missing-environment error reuses the system-level message key, followed by the
            // system id.
            request.setAttribute("List",
                    LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exeoccurtosaveuserdet")
                            + sysId);
            return ERROR;
        }
        return null;
    }
    
    /**
     * Renders one column's properties mostly from a JSON snapshot sent by the client. techPro is
     * Base64-decoded, HTML-unescaped and parsed, and its upper-case keys name the column fields.
     * Each value passes through replaceJSONSpeclChars and then the normalization below. propType
     * selects the technical map for COLTECHNICAL or the business map for COLBUSINESS, and any
     * other value returns null.
     */
    public String loadColumnProperties() throws Exception
    {
        HttpSession session = request.getSession(false);
        String id  = request.getParameter("id");
        String columnId = request.getParameter("columnId");
        String techPro  =  request.getParameter("techPro");
        String dbTypeName = request.getParameter("dbTypeName");
        String xsdXPval = request.getParameter("xsdXPval");
        String type  = request.getParameter("type");
        String propType = request.getParameter("propType");
        // org.json's get throws JSONException for an absent key. Every key read below without an
        // isNull or has guard must therefore be present in the decoded JSON.
        JSONObject attrValues = new JSONObject(ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(techPro)));

        // Text fields turn "-1000" into an empty string. Many also blank the text "null", which is
        // what a JSON null becomes through toString. For example, a JSON null COL_DATA_DOMAIN
        // becomes "", while TAB_NAME only checks "-1000", so a JSON null table name stays "null".
        String tabName = ApplicationUtil.replaceJSONSpeclChars(attrValues.get("TAB_NAME").toString());
        if(tabName.equalsIgnoreCase("-1000"))
            tabName = "";        
        
        String attName = ApplicationUtil.replaceJSONSpeclChars(attrValues.get("ATT_NAME").toString());
        if(attName.equalsIgnoreCase("-1000"))
            attName = "";

        String dataType = ApplicationUtil.replaceJSONSpeclChars(attrValues.get("DATA_TYPE").toString());
        if(dataType.equalsIgnoreCase("-1000"))
            dataType = "";
        
        String colDataDomain = ApplicationUtil.replaceJSONSpeclChars(attrValues.get("COL_DATA_DOMAIN").toString());
        if(colDataDomain.equalsIgnoreCase("-1000") || colDataDomain.equalsIgnoreCase("null"))
            colDataDomain = "";

        String length = ApplicationUtil.replaceJSONSpeclChars(attrValues.get("LENGTH").toString());
      if(length.equalsIgnoreCase("-1000"))
            length = "";
      
      String prescion = ApplicationUtil.replaceJSONSpeclChars(attrValues.get("PRESCISION").toString());
      if(prescion.equalsIgnoreCase("-1000"))
            prescion = "";
      
        String DBDefaultValue = ApplicationUtil.replaceJSONSpeclChars(attrValues.get("DB_DEFAULT_VALUE").toString());
        if(DBDefaultValue.equalsIgnoreCase("-1000") || DBDefaultValue.equalsIgnoreCase("null"))
            DBDefaultValue = "";
        
        String ETLDefaultValue = ApplicationUtil.replaceJSONSpeclChars(attrValues.get("ETL_DEFAULT_VALUE").toString());
        if(ETLDefaultValue.equalsIgnoreCase("-1000") || ETLDefaultValue.equalsIgnoreCase("null"))
            ETLDefaultValue = "";
        
        // Flag fields use "0" and "1" on the page. For identity, nullable, primary, natural and
        // foreign key, "-1000" and "N" become "0", and any other value, such as "Y", is left as
        // received.
        String identityflag = ApplicationUtil.replaceJSONSpeclChars(attrValues.get("IDENTITY_FLAG").toString());
        if(identityflag.equalsIgnoreCase("-1000"))
            identityflag = "0";
        if (identityflag.equalsIgnoreCase("N")) identityflag="0";
        
        String systemName = ApplicationUtil.replaceJSONSpeclChars(attrValues.get("SYSTEM_NAME").toString());
        if(systemName.equalsIgnoreCase("-1000"))
            systemName = "";
        
        String envName = ApplicationUtil.replaceJSONSpeclChars(attrValues.get("ENV_NAME").toString());
        if(envName.equalsIgnoreCase("-1000"))
            envName = "";
        
        String comments = ApplicationUtil.replaceJSONSpeclChars(attrValues.get("COL_DEF").toString());
        if(comments.equalsIgnoreCase("-1000") || comments.equalsIgnoreCase("null"))
            comments = "";
        
        String colComments = ApplicationUtil.replaceJSONSpeclChars(attrValues.get("COL_COMMENTS").toString());
        if(colComments.equalsIgnoreCase("-1000") || colComments.equalsIgnoreCase("null"))
        	colComments = "";
        
        // The audit fields, meaning created and modified by and time, are shown exactly as
        // received, with no "-1000" or "null" blanking.
        String createdTime = ApplicationUtil.replaceJSONSpeclChars(attrValues.get("CREATED_TIME").toString());
        
        String modifiedBy = ApplicationUtil.replaceJSONSpeclChars(attrValues.get("MODIFIED_BY").toString());
        String modifiedTime = ApplicationUtil.replaceJSONSpeclChars(attrValues.get("MODIFIED_TIME").toString());
        String createdBy = ApplicationUtil.replaceJSONSpeclChars(attrValues.get("CREATEDBY").toString());

        String colNullableFlag = ApplicationUtil.replaceJSONSpeclChars(attrValues.get("COL_NULLABLE_FLAG").toString());
        if(colNullableFlag.equalsIgnoreCase("-1000"))
            colNullableFlag = "0";
        if (colNullableFlag.equalsIgnoreCase("N")) colNullableFlag="0";

        String minValue = ApplicationUtil.replaceJSONSpeclChars(attrValues.get("MIN_VALUE").toString());
        if(minValue.equalsIgnoreCase("-1000") || minValue.equalsIgnoreCase("null"))
            minValue = "";

        String maxValue = ApplicationUtil.replaceJSONSpeclChars(attrValues.get("MAX_VALUE").toString());
        if(maxValue.equalsIgnoreCase("-1000") || maxValue.equalsIgnoreCase("null"))
            maxValue = "";

        String percentNullValue = ApplicationUtil.replaceJSONSpeclChars(attrValues.get("PERCENT_NULL_VALUE").toString());
        if(percentNullValue.equalsIgnoreCase("-1000") || percentNullValue.equalsIgnoreCase("null"))
            percentNullValue= "";

        String colScale = ApplicationUtil.replaceJSONSpeclChars(attrValues.get("COL_SCALE").toString());
        if(colScale.equalsIgnoreCase("-1000") || colScale.equalsIgnoreCase("null"))
            colScale = "";
        String primaryKeyFlag = ApplicationUtil.replaceJSONSpeclChars(attrValues.get("PRIMARY_KEY_FLAG").toString());
        if(primaryKeyFlag.equalsIgnoreCase("-1000"))
            primaryKeyFlag = "0";
        if (primaryKeyFlag.equalsIgnoreCase("N")) primaryKeyFlag="0";
        String naturalKeyFlag = ApplicationUtil.replaceJSONSpeclChars(attrValues.get("NATURAL_KEY_FLAG").toString());
        if(naturalKeyFlag.equalsIgnoreCase("-1000"))
            naturalKeyFlag = "0";
        if (naturalKeyFlag.equalsIgnoreCase("N")) naturalKeyFlag="0";
        String business = null;
        String foreignKeyFlag = ApplicationUtil.replaceJSONSpeclChars(attrValues.get("FOREIGN_KEYF_LAG").toString());
        if(foreignKeyFlag.equalsIgnoreCase("-1000"))
            foreignKeyFlag = "0";
        if (foreignKeyFlag.equalsIgnoreCase("N")) foreignKeyFlag="0";

        String fk_table_name = ApplicationUtil.replaceJSONSpeclChars(attrValues.get("FK_TABLE_NAME").toString());
        if(fk_table_name.equalsIgnoreCase("-1000") || fk_table_name.equalsIgnoreCase("null"))
            fk_table_name = "";

        String fk_column_name = ApplicationUtil.replaceJSONSpeclChars(attrValues.get("FK_COLUMN_NAME").toString());
        if(fk_column_name.equalsIgnoreCase("-1000") || fk_column_name.equalsIgnoreCase("null"))
            fk_column_name = "";
        
        String logicalColumnName = ApplicationUtil.replaceJSONSpeclChars(attrValues.get("LOGICAL_COLUMN_NAME").toString());
        if(logicalColumnName.equalsIgnoreCase("-1000") || logicalColumnName.equalsIgnoreCase("null"))
            logicalColumnName = "";
        
        String physicalColumnName = ApplicationUtil.replaceJSONSpeclChars(attrValues.get("PHYSICAL_COLUMN_NAME").toString());
        if(physicalColumnName.equalsIgnoreCase("-1000") || physicalColumnName.equalsIgnoreCase("null"))
        	physicalColumnName = "";
        
        // DI_FLAG, USED_IN_GAP_ANALYSIS and BUSINESS_KEY_FLAG also map "Y" to "1", in addition to
        // "-1000" and "N" becoming "0". Other values stay as received.
        String sdiFLag = ApplicationUtil.replaceJSONSpeclChars(attrValues.get("DI_FLAG").toString());
        if(sdiFLag.equalsIgnoreCase("-1000"))
        	sdiFLag = "0";
        else if (sdiFLag.equalsIgnoreCase("N")) 
        	sdiFLag = "0";
        else if (sdiFLag.equalsIgnoreCase("Y")) 
        	sdiFLag = "1";
        
        String sdiDescription = ApplicationUtil.replaceJSONSpeclChars(attrValues.get("SDI_DECRIPTION").toString());
        if(sdiDescription.equalsIgnoreCase("-1000") || sdiDescription.equalsIgnoreCase("null"))
        	sdiDescription = "";
        
        // isNull is true both for an absent key and for a JSON null. The two SDI classification
        // fields are therefore optional and stay null instead of throwing.
        String sdiClassId = null;
        if(!attrValues.isNull("SDI_CLASSIFICATION_ID"))
        {
        	sdiClassId = ApplicationUtil.replaceJSONSpeclChars(attrValues.get("SDI_CLASSIFICATION_ID").toString());
	        if(sdiClassId.equalsIgnoreCase("-1000") || sdiClassId.equalsIgnoreCase("null"))
	        	sdiClassId = "";
        }
        String sdiClassName = null;
        if (!attrValues.isNull("SDI_CLASSIFICATION")) {
            sdiClassName = ApplicationUtil.replaceJSONSpeclChars(attrValues.get("SDI_CLASSIFICATION").toString());
            if (sdiClassName.equalsIgnoreCase("-1000") || sdiClassName.equalsIgnoreCase("null"))
            	sdiClassName = "";
        }
        
        String userDef1 = ApplicationUtil.replaceJSONSpeclChars(attrValues.get("USERDEF1").toString());
        if(userDef1.equalsIgnoreCase("-1000") || userDef1.equalsIgnoreCase("null"))
            userDef1 = "";
        
        String userDef2 = ApplicationUtil.replaceJSONSpeclChars(attrValues.get("USERDEF2").toString());
        if(userDef2.equalsIgnoreCase("-1000") || userDef2.equalsIgnoreCase("null"))
            userDef2 = "";
        
        String userDef3 = ApplicationUtil.replaceJSONSpeclChars(attrValues.get("USERDEF3").toString());
        if(userDef3.equalsIgnoreCase("-1000") || userDef3.equalsIgnoreCase("null"))
            userDef3 = "";
        
        String userDef4 = ApplicationUtil.replaceJSONSpeclChars(attrValues.get("USERDEF4").toString());
        if(userDef4.equalsIgnoreCase("-1000") || userDef4.equalsIgnoreCase("null"))
            userDef4 = "";
        
        String userDef5 = ApplicationUtil.replaceJSONSpeclChars(attrValues.get("USERDEF5").toString());
        if(userDef5.equalsIgnoreCase("-1000") || userDef5.equalsIgnoreCase("null"))
            userDef5 = "";
        
        String usedGapAnalysis = ApplicationUtil.replaceJSONSpeclChars(attrValues.get("USED_IN_GAP_ANALYSIS").toString());
        if(usedGapAnalysis.equalsIgnoreCase("-1000"))
        	usedGapAnalysis = "0";
        else if (usedGapAnalysis.equalsIgnoreCase("N")) 
        	usedGapAnalysis = "0";
        else if (usedGapAnalysis.equalsIgnoreCase("Y")) 
        	usedGapAnalysis = "1";
        
        String userDef6 = ApplicationUtil.replaceJSONSpeclChars(attrValues.get("USERDEF6").toString());
        if(userDef6.equalsIgnoreCase("-1000") || userDef6.equalsIgnoreCase("null"))
            userDef6 = "";
        
        String userDef7 = ApplicationUtil.replaceJSONSpeclChars(attrValues.get("USERDEF7").toString());
        if(userDef7.equalsIgnoreCase("-1000") || userDef7.equalsIgnoreCase("null"))
            userDef7 = "";
        
        String userDef8 = ApplicationUtil.replaceJSONSpeclChars(attrValues.get("USERDEF8").toString());
        if(userDef8.equalsIgnoreCase("-1000") || userDef8.equalsIgnoreCase("null"))
            userDef8 = "";
        
        String userDef9 = ApplicationUtil.replaceJSONSpeclChars(attrValues.get("USERDEF9").toString());
        if(userDef9.equalsIgnoreCase("-1000") || userDef9.equalsIgnoreCase("null"))
            userDef9 = "";
        
        String userDef10 = ApplicationUtil.replaceJSONSpeclChars(attrValues.get("USERDEF10").toString());
        if(userDef10.equalsIgnoreCase("-1000") || userDef10.equalsIgnoreCase("null"))
            userDef10 = "";

        String columnClass = ApplicationUtil.replaceJSONSpeclChars(attrValues.get("COLUMN_CLASS").toString());
        if(columnClass.equalsIgnoreCase("-1000") || columnClass.equalsIgnoreCase("null"))
            columnClass = "";
        
        String columnAlias = ApplicationUtil.replaceJSONSpeclChars(attrValues.get("COLUMN_ALIAS").toString());
        if(columnAlias.equalsIgnoreCase("-1000") || columnAlias.equalsIgnoreCase("null"))
            columnAlias = "";
        
        
        String dataStewardName = ApplicationUtil.replaceJSONSpeclChars(attrValues.get("DATA_STEWARD_NAME").toString());
        if(dataStewardName.equalsIgnoreCase("-1000") || dataStewardName.equalsIgnoreCase("null"))
        	dataStewardName = "";
        
        // SCE_ID is guarded with has, so a missing key gives "". A JSON null is present, reads as
        // "null" and is then blanked.
        String sceId = "";
        if (attrValues.has("SCE_ID")) {
            sceId = ApplicationUtil.replaceJSONSpeclChars(attrValues.get("SCE_ID").toString());
            if ("-1000".equalsIgnoreCase(sceId) || "null".equalsIgnoreCase(sceId))
                sceId = "";
        }


        String businessKeyFlag = ApplicationUtil.replaceJSONSpeclChars(attrValues.get("BUSINESS_KEY_FLAG").toString());
        if(businessKeyFlag.equalsIgnoreCase("-1000"))
        	businessKeyFlag = "0";
        else if (businessKeyFlag.equalsIgnoreCase("N")) 
        	businessKeyFlag = "0";
        else if (businessKeyFlag.equalsIgnoreCase("Y")) 
        	businessKeyFlag = "1";
        
        // business is read from request attributes, not parameters. When set, line breaks become
        // spaces, parentheses are backslash-escaped and angle brackets become entities. For
        // example, "a(b)<c>" becomes "a\(b\)&lt;c&gt;", with ">" replaced before "<".
        business = (String) request.getAttribute("business");
        

        if(business != null )
        {
            business = business.replaceAll("[\n\r]", " ");
            business = business.replace("(", "\\(");
            business = business.replace(")", "\\)");
            business = business.replace(">", "&gt;");
            business = business.replace("<", "&lt;");
        }
        if(type == null)
        {
            type = "";
        }

        String fileStartingPosition = ApplicationUtil.replaceJSONSpeclChars(attrValues.get("FILE_STARTING_POSITION").toString());
        if(fileStartingPosition.equalsIgnoreCase("-1000") || fileStartingPosition.equalsIgnoreCase("null"))
            fileStartingPosition= "";
        

        LinkedHashMap<String, String> techPropHm = new LinkedHashMap<String, String>();
        LinkedHashMap<String, String> busPropHm = new LinkedHashMap<String, String>();

        if(propType.equalsIgnoreCase("technical"))
        {
        		techPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabsysname"),systemName);
        		techPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdatarepenvname"),envName);
        		techPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdatareptabname"),tabName);
        		techPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapimpactanacolname"),attName);
            techPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.coldatatype"),dataType);
            techPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.coldatadomain"),colDataDomain);
            techPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.collength"),length);
            techPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.colprecision"),prescion);
            techPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.colscale"),colScale);
            techPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.coldbdefaultvalue"),DBDefaultValue);
            techPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.colidentityflagyrn"),identityflag);
            techPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.colnullableflagyrn"),colNullableFlag);
            techPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.percentnullvalue"),percentNullValue);
            techPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.naturalkeyflagyrn"),naturalKeyFlag);
            techPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.minvalue"),minValue);
            techPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.maxvalue"),maxValue);
            techPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabmodifyby"),modifiedBy);
            techPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabmodifytime"),modifiedTime);
            techPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabcreateby"),createdBy);
            techPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabcreatetime"),createdTime);
            techPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.primarykeyflagyrn"),primaryKeyFlag);            
            techPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.coletldefaultvalue"), ETLDefaultValue);
            techPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.foreignkeyflag"), foreignKeyFlag);
            techPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.fktablename"), fk_table_name);
            techPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.fkcolumnname"), fk_column_name);
            // The XPath row is added only when dbTypeName is one of XSD, JSON, Hortonworks,
            // Cloudera, Mapr or XMI, in any case. Its value is the xsdXPval request parameter, not
            // a JSON field.
            if(dbTypeName != null && (dbTypeName.equalsIgnoreCase("XSD") || dbTypeName.equalsIgnoreCase("JSON") || dbTypeName.equalsIgnoreCase("Hortonworks") || dbTypeName.equalsIgnoreCase("Cloudera") || dbTypeName.equalsIgnoreCase("Mapr") || dbTypeName.equalsIgnoreCase("XMI")))
                techPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabxpath"), xsdXPval);
            techPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.filestartingposition"),fileStartingPosition);

            request.setAttribute("propHm", techPropHm);
            // sceId is stored only for the technical view. It is "" when the JSON lacks SCE_ID.
            request.setAttribute("sceId", sceId);
            return COLTECHNICAL;
        }
        else if(propType.equalsIgnoreCase("business"))
        {        	
        	busPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbcoldefcomment"),comments);
        	busPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbcolcomments"),colComments);
        	busPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtablogicalcolname"),logicalColumnName);        	
        	busPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabsdiflag"),sdiFLag);
        	// The SDI classification row is added only when the JSON carries a classification. Its
        	// value is the JSON from getGlobalSDIJSON for this column as an SM column object, so
        	// columnId must parse as an integer or NumberFormatException is thrown.
        	if(!attrValues.isNull("SDI_CLASSIFICATION"))
        	{
        		busPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabsdiclass"), new SDIHelper().getGlobalSDIJSON(Integer.parseInt(columnId), Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID), false).toString());
        		request.setAttribute("sdiClassId", sdiClassId);
        	}        		
        	busPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabsusedingapanlys"), usedGapAnalysis);
        	busPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabscolumnclass"), columnClass);
        	busPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabscolumnalias"), columnAlias);
        	busPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabsbusinesskeyflag"), businessKeyFlag);
        	busPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.colsflexfdsud1"), userDef1);
        	busPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.colsflexfdsud2"), userDef2);
        	busPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.colsflexfdsud3"), userDef3);
        	busPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.colsflexfdsud4"), userDef4);
        	busPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.colsflexfdsud5"), userDef5);
        	busPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.colsflexfdsud6"), userDef6);
        	busPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.colsflexfdsud7"), userDef7);
        	busPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.colsflexfdsud8"), userDef8);
        	busPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.colsflexfdsud9"), userDef9);
        	busPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.colsflexfdsud10"), userDef10);
        	busPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.datastewardname"), dataStewardName);
        	busPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabphysicalcolname"), physicalColumnName);
            request.setAttribute("busPropHm", busPropHm);
            return COLBUSINESS;
        }
        return null;
    }

    /**
     * Saves a column's technical and business properties, calls
     * MappingSpecDao.autoUpdateSourceTarget for the column, and answers with the column's current
     * attribute JSON. The whole "fields" parameter is Base64-decoded and HTML-unescaped, then
     * split on "$" and read by position. The client must send fields in exactly the order of the
     * cases below.
     */
    public String saveColTechProperties() throws Exception
    {
        HttpSession session = request.getSession(false);
        String loginuser = ((UserDetails)session.getAttribute("userDetails")).getUserId();
        String systemId = request.getParameter("systemId");
        String systemName = request.getParameter("systemName");
        String systemEnvName = request.getParameter("systemEnvName");
        String tableName = request.getParameter("tableName");
        String columnName = request.getParameter("columnName");
        String columnId = request.getParameter("columnId");
        String tableAttributes = "";
        SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
        MappingSpecDao mappingSpecDao = new MappingSpecDao();
        SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();

        String modifiedMetadataValues = ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(request.getParameter("fields")));
        SmartTokenizer st = new SmartTokenizer(modifiedMetadataValues, "$");

        int tokens = 0;
        // The column's identity, meaning system, environment, table, column name and column id,
        // comes from separate request parameters, not from the token string.
        TableColumnVo columnAtts = new TableColumnVo();
        
        columnAtts.setSystemId(systemId);
        columnAtts.setSysEnvName(systemEnvName);
        columnAtts.setTableName(tableName);
        columnAtts.setColumnName(columnName);
        columnAtts.setStcmid(columnId);

        String colDataType = null;
        String colDataDomain = null;
        String colLength = null; 
        String colPrecision = null;
        String colScale = null;
        String colDBDefaultValue = null;
        String colIdentityflag = null;
        String colNullableFlag = null;
        String percentNullValue = null;
        String naturalKeyFlag = null;
        String minValue = null;
        String maxValue = null;
        String modifiedBy = null;
        String createdBy = null;
        String colPrimaryKeyFlag = null;
        String etlDefaultValue = null;

        String columnDef = null;
        String colComments = null;
        String logicalColName = null;
        String sdiFlag = null;
        String sdiDesc = null;
        String sdiClassId = null;
        String userGapAnalysis = null;
        String userDef1 = null;
        String userDef2 = null;
        String userDef3 = null;
        String userDef4 = null;
        String userDef5 = null;
        String userDef6 = null;
        String userDef7 = null;
        String userDef8 = null;
        String userDef9 = null;
        String userDef10 = null;
        String columnClass = null;
        String businessKeyFlag = null;
        String columnAlias = null;
        String dataStewardName = null;
        String physicalColumnName = null;
        
        // tokens counts positions consumed. Each case reads exactly one token, so the index stays
        // aligned with the field order even for values that are then discarded.
        while(st.hasMoreTokens())
        {
            switch (tokens)
            {
            case 0:
                colDataType = st.nextToken();
                columnAtts.setColumnDataType(colDataType);
                break;
            case 1:
                colDataDomain = st.nextToken();
                columnAtts.setColumnDataDomain(colDataDomain);
                break;
            case 2:
                colLength = st.nextToken();
                columnAtts.setColumnLength(colLength);
                break;
            case 3:
                colPrecision = st.nextToken();
                columnAtts.setColumnPrecision(colPrecision);
                break;
            case 4:
                colScale = st.nextToken();
                columnAtts.setColumnScale(colScale);
                break;
            case 5:
                colDBDefaultValue= st.nextToken();
                columnAtts.setColumnDBDefaultValue(colDBDefaultValue);
                break;
            case 6:
                // Check-box tokens treat "1" as set. For identity, nullable, natural key, primary
                // key and SDI, "1" becomes "Y" and every other value, including "0" or an empty
                // token, becomes "N".
                colIdentityflag = st.nextToken();
                if(colIdentityflag.equalsIgnoreCase("1"))
                    colIdentityflag = "Y";
                else
                    colIdentityflag = "N";
                columnAtts.setColumnIdentityFlag(colIdentityflag);
                break;
            case 7:
                colNullableFlag = st.nextToken();
                if(colNullableFlag.equalsIgnoreCase("1"))
                    colNullableFlag = "Y";
                else
                    colNullableFlag = "N";
                columnAtts.setIsNullable(colNullableFlag);
                break;
            case 8:
                percentNullValue = st.nextToken();
                columnAtts.setPercentNullValue(percentNullValue);
                break;
            case 9:
                naturalKeyFlag = st.nextToken();
                if(naturalKeyFlag.equalsIgnoreCase("1"))
                    naturalKeyFlag = "Y";
                else
                    naturalKeyFlag = "N";
                columnAtts.setNaturalKeyFlag(naturalKeyFlag);
                break;
            case 10:
                minValue = st.nextToken();
                columnAtts.setMinValue(minValue);
                break;
            case 11:
                maxValue = st.nextToken();
                columnAtts.setMaxValue(maxValue);
                break;
            // The posted modified-by token is read, but the VO records the logged-in user as last
            // modifier. Tokens 13 and 15 are read and discarded only to keep later positions
            // aligned.
            case 12:
                modifiedBy = st.nextToken();
                columnAtts.setLastModifiedBy(loginuser);
                break;
            case 13:
                st.nextToken();
                break;
            case 14:
                // Unlike the modifier, created-by is taken from the posted token as it is.
                createdBy = st.nextToken();
                columnAtts.setCreatedBy(createdBy);
                break;
            case 15:
                st.nextToken();
                break;
            case 16:
                colPrimaryKeyFlag = st.nextToken();
                if(colPrimaryKeyFlag.equalsIgnoreCase("1"))
                    colPrimaryKeyFlag = "Y";
                else
                    colPrimaryKeyFlag = "N";
                columnAtts.setIsPrimaryKey(colPrimaryKeyFlag);
                break;
            case 17:
                etlDefaultValue = st.nextToken();
                columnAtts.setColumnETLDefaultValue(etlDefaultValue);
                break;
            case 18:
                // The foreign-key flag, foreign table, foreign column and file starting position
                // are stored exactly as posted, without the "1" to "Y" mapping.
                columnAtts.setIsForeignKey(st.nextToken());
                break;
            case 19:
                columnAtts.setFk_table_Name(st.nextToken());
                break;
            case 20:
                columnAtts.setFk_column_Name(st.nextToken());
                break;
            case 21:
                columnAtts.setFileStartingPosition(st.nextToken());
                break;
            case 22:
                columnDef = st.nextToken();
                columnAtts.setColumnDefination(columnDef);
                break;
            case 23:
                colComments = st.nextToken();
                columnAtts.setColumnComments(colComments);
                break;
            case 24:
                logicalColName = st.nextToken();
                columnAtts.setLogicalColumnName(logicalColName);
                break;
            case 25:
                sdiFlag = st.nextToken();
                if(sdiFlag.equalsIgnoreCase("1"))
                    sdiFlag = "Y";
                else
                    sdiFlag = "N";
                columnAtts.setSdiFlag(sdiFlag);
                break;
            case 26:
                // The posted token goes to setSensitiveDataIndicatorList, while the classification
                // id is set from an empty string through trimStr.
                sdiClassId = st.nextToken();
                columnAtts.setSdiClassificationId(ApplicationUtil.trimStr(""));
                columnAtts.setSensitiveDataIndicatorList(sdiClassId);
                break;
            case 27:
                // Gap-analysis and business-key tokens map "0" to "N" and "1" to "Y" but keep any
                // other value unchanged, unlike the check-box flags above, which default to "N".
                userGapAnalysis = st.nextToken();
                if(userGapAnalysis.equalsIgnoreCase("0"))
                    userGapAnalysis = "N";
                else if(userGapAnalysis.equalsIgnoreCase("1"))
                    userGapAnalysis = "Y";
                columnAtts.setUsedInGapAnalysis(userGapAnalysis);
                break;
            case 28:
                columnClass = st.nextToken();
                columnAtts.setColumnClass(columnClass);
                break;
            case 29:
                columnAlias = st.nextToken();
                columnAtts.setColumnAlias(columnAlias);
                break;
            case 30:
                businessKeyFlag = st.nextToken();
                if(businessKeyFlag.equalsIgnoreCase("0"))
                	businessKeyFlag = "N";
                else if(businessKeyFlag.equalsIgnoreCase("1"))
                	businessKeyFlag = "Y";
                columnAtts.setBusinessKeyFlag(businessKeyFlag);
                break;
            case 31:
                userDef1 = st.nextToken();
                columnAtts.setUserDef1(userDef1);
                break;
            case 32:
                userDef2 = st.nextToken();
                columnAtts.setUserDef2(userDef2);
                break;
            case 33:
                userDef3 = st.nextToken();
                columnAtts.setUserDef3(userDef3);
                break;
            case 34:
                userDef4 = st.nextToken();
                columnAtts.setUserDef4(userDef4);
                break;
            case 35:
                userDef5 = st.nextToken();
                columnAtts.setUserDef5(userDef5);
                break;
            case 36:
                userDef6 = st.nextToken();
                columnAtts.setUserDef6(userDef6);
                break;
            case 37:
                userDef7 = st.nextToken();
                columnAtts.setUserDef7(userDef7);
                break;
            case 38:
                userDef8 = st.nextToken();
                columnAtts.setUserDef8(userDef8);
                break;
            case 39:
                userDef9 = st.nextToken();
                columnAtts.setUserDef9(userDef9);
                break;
            case 40:
                userDef10 = st.nextToken();
                columnAtts.setUserDef10(userDef10);
                break;  
            case 41:
            	dataStewardName = st.nextToken();
                columnAtts.setDataStewardName(dataStewardName);
                break;  
            case 42:
            	physicalColumnName = st.nextToken();
                columnAtts.setPhysicalColumnName(physicalColumnName);
                break;
            default:
                break;
            }
            tokens++;
            // The loop stops after 43 tokens, positions 0 to 42, so any further tokens in the
            // string are never read.
            if(tokens == 43)break;
         }

        /* updating the attribute values */
        boolean successFlag = systemEnvironmentHelper.saveColumnTechProps(columnAtts,columnName);
        // The mapping-spec update runs whatever the save result was. The attribute JSON is then
        // re-read from the DAO after the save.
        mappingSpecDao.autoUpdateSourceTarget(systemId+"", systemName, systemEnvName, tableName, columnName);
        tableAttributes = tableAttributes + systemEnvironmentDao.getAttributeValuesAsJSONObj(systemId, systemEnvName, tableName, columnName);

        
        PrintWriter out = response.getWriter();
        // On success the body is "Metadata successfully updated", a backtick, and then the
        // attribute JSON, so the reader splits at the first backtick. Failure sends a plain
        // message with no backtick.
        if(successFlag)
        	out.print("Metadata successfully updated`"+tableAttributes);
        else
        	out.print("Failed to update Metadata");
        return null;
    }
    
    /**
     * Builds the technical or business property map for one table found by system id, environment
     * and table name, returning TABLETECHNICAL or TABLEBUSINESS. A missing table or any other
     * propType returns null. The system name is looked up separately by id for the technical view.
     */
    public String loadTableProperties() throws Exception
    {
        HttpSession session = request.getSession(false);
        String tabId = request.getParameter("tabId");
        String sysId = request.getParameter("sysId");
        String envName = request.getParameter("envName");
        String tabName = request.getParameter("tabName");
        String xsdXPval = request.getParameter("xsdXPval");
        String dbTypeName = request.getParameter("dbTypeName");
        String propType = request.getParameter("propType");

        SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
        SystemHelper systemHelper = new SystemHelper();
        TablesVo tabVO = systemEnvironmentHelper.getTables(sysId, envName, tabName);
        Map<String, String> tableTechProperties = new LinkedHashMap<String, String>();
        Map<String, String> tableBusProperties = new LinkedHashMap<String, String>();

        if (tabVO != null)
        {
            request.setAttribute("dbTypeName", dbTypeName);
            request.setAttribute("id", tabId);
            // sceId and the pass-through dbTypeName and tab id are stored before the propType
            // choice, so both views receive them.
            request.setAttribute("sceId",tabVO.getSce_id());
            
            if(propType.equalsIgnoreCase("technical")) 
            {
                tableTechProperties.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabname"),tabVO.getTableName());
                tableTechProperties.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabenvname"),tabVO.getEnvName());
                tableTechProperties.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabsysname"),systemHelper.getSystemName(sysId));
                tableTechProperties.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabroe"),tabVO.getNumberRows());
                tableTechProperties.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabmodifyby"),tabVO.getLastModifiedBy());
                tableTechProperties.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabmodifytime"),tabVO.getLastModifiedDateTime());
                tableTechProperties.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabcreateby"),tabVO.getCreatedBy());
                tableTechProperties.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabcreatetime"),tabVO.getCreatedDateTime());
                tableTechProperties.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabactualname"),tabVO.getActualTableName());
                tableTechProperties.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabxpath"), xsdXPval);
                tableTechProperties.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.filetype"), tabVO.getFileType());
                tableTechProperties.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.filelocation"), tabVO.getFileLocation());
                request.setAttribute("tableTechProperties", tableTechProperties);
                return TABLETECHNICAL;
            }
            else if(propType.equalsIgnoreCase("business"))
            {
            	
                // Business values are trimmed directly, so each of these getters must return a
                // non-null string for the table being shown.
                tableBusProperties.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabdefintn"), tabVO.getComments().trim());
                tableBusProperties.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabdefcomments"), tabVO.getTableComments().trim());
                tableBusProperties.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtablogicaltabname"), tabVO.getLogicalTableName().trim());
                tableBusProperties.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabsdiflag"), "Y".equalsIgnoreCase(tabVO.getSdiFlag())?"1":"0" );
                // tabId is parsed as the numeric table id for the SDI lookup, so a non-numeric tab
                // id throws NumberFormatException.
                tableBusProperties.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabsdiclass"), new SDIHelper().getGlobalSDIJSON(Integer.parseInt(tabId), Integer.parseInt(AMMObjectTypes.SM_TABLE_ID), false).toString());
                // The gap-analysis value is shown as "0" for null or "N" and "1" for "Y". Any
                // other stored value leaves the row out of the map entirely.
                if (tabVO.getUsedGapAnalytis() == null) 
                    tableBusProperties.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabsusedingapanlys"), "0");
                else if(tabVO.getUsedGapAnalytis().equalsIgnoreCase("N"))
                    tableBusProperties.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabsusedingapanlys"), "0");
                else if(tabVO.getUsedGapAnalytis().equalsIgnoreCase("Y"))
                    tableBusProperties.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabsusedingapanlys"), "1");
               
                tableBusProperties.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabstableclass"), tabVO.getTableClass().trim());
                tableBusProperties.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabstablealias"), tabVO.getTableAlias().trim());
                tableBusProperties.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.tabsflexfdsud1"), tabVO.getUserDefined1().trim());
                tableBusProperties.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.tabsflexfdsud2"), tabVO.getUserDefined2().trim());
                tableBusProperties.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.tabsflexfdsud3"), tabVO.getUserDefined3().trim());
                tableBusProperties.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.tabsflexfdsud4"), tabVO.getUserDefined4().trim());
                tableBusProperties.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.tabsflexfdsud5"), tabVO.getUserDefined5().trim());
                tableBusProperties.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.tabsflexfdsud6"), tabVO.getUserDefined6().trim());
                tableBusProperties.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.tabsflexfdsud7"), tabVO.getUserDefined7().trim());
                tableBusProperties.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.tabsflexfdsud8"), tabVO.getUserDefined8().trim());
                tableBusProperties.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.tabsflexfdsud9"), tabVO.getUserDefined9().trim());
                tableBusProperties.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.tabsflexfdsud10"), tabVO.getUserDefined10().trim());
                tableBusProperties.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.datastewardname"), tabVO.getDataStewardName().trim());
                tableBusProperties.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabphysicaltabname"), tabVO.getPhysicalTableName().trim());
                request.setAttribute("sdiClassId", tabVO.getSdiClassificationId());
                request.setAttribute("tableBusProperties", tableBusProperties);
                request.setAttribute("sdiClassId", tabVO.getSdiClassificationId());
                return TABLEBUSINESS;
            }
        }
        return null;
    } 
    
    /**
     * Saves a table's business properties from a "$"-separated string in which each token is
     * Base64 on its own. Every token is decoded and HTML-unescaped, and "-1000" is normalized:
     * blank for text, "N" for flags. Positions 0 to 19 are fixed by the cases below. Row count,
     * file type, file location and schema come from separate parameters.
     */
    public String saveTableBusProps() throws Exception
    {
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
        String businessString = request.getParameter("fields");
        String systemId = request.getParameter("systemId");
        String systemName = request.getParameter("systemName");
        String tabName = request.getParameter("tableName");
        String tableId = request.getParameter("tableId");
        String envName = request.getParameter("systemEnvName");
        String rows = request.getParameter("rows");
        String fileType = request.getParameter("fileType");
        String fileLocation = request.getParameter("fileLocation");
        String schemaName = request.getParameter("schemaName");
        
        String tableDefComments = null;
        String logicalTableName = "";
        String tableComments = null;
        String userDefined1 =null;
        String  userDefined2 =null;
        String  userDefined3 =null;
        String  userDefined4 =null;
        String  userDefined5 =null;
        String  userDefined6 =null;
        String  userDefined7 =null;
        String  userDefined8 =null;
        String  userDefined9 =null;
        String  userDefined10 =null;
        String usedGapAnalysis = null;
        String tableClass = null;
        String tableAlias = null;
        String dataStewardName = null;
        
        String sdiFalg = null;
        String sdiClassId = null;
        String sdiDescription = null;
        int result = 0;
        String physicalTableName = null;
        String message = "";
        
        SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
        SmartTokenizer st = new SmartTokenizer(businessString, "$");
        int tokens = 0;
        while(st.hasMoreTokens())
        {
            switch (tokens)
            {
            case 0:
                tableDefComments = st.nextToken();
                tableDefComments = ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(tableDefComments));
                
                if(tableDefComments.equalsIgnoreCase("-1000"))
                	tableDefComments = "";
                break;
            case 1:
                tableComments = st.nextToken();
                tableComments = ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(tableComments));
                
                if(tableComments.equalsIgnoreCase("-1000"))
                	tableComments = "";
                break;
            case 2:
                logicalTableName = st.nextToken();
                logicalTableName = ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(logicalTableName));
                if(logicalTableName.equalsIgnoreCase("-1000"))
                	logicalTableName = "";                
                break;
            case 3:
                sdiFalg = st.nextToken();
                sdiFalg = ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(sdiFalg));
                // Flag tokens: "-1000" and "0" become "N", "1" becomes "Y", and any other decoded
                // value is stored unchanged.
                if(sdiFalg.equalsIgnoreCase("-1000"))
                	sdiFalg = "N";
                else if(sdiFalg.equalsIgnoreCase("0"))
                	sdiFalg = "N";
                else if(sdiFalg.equalsIgnoreCase("1"))
                	sdiFalg = "Y";
                break;
            case 4:
                sdiClassId = st.nextToken();
                sdiClassId = ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(sdiClassId));
                if(sdiClassId.equalsIgnoreCase("-1000"))
                	sdiClassId = "";
                break;
              case 5:
                usedGapAnalysis = st.nextToken();
                usedGapAnalysis = ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(usedGapAnalysis));
                if(usedGapAnalysis.equalsIgnoreCase("-1000"))
                	usedGapAnalysis = "N";
                else if(usedGapAnalysis.equalsIgnoreCase("0"))
                	usedGapAnalysis = "N";
                else if(usedGapAnalysis.equalsIgnoreCase("1"))
                	usedGapAnalysis = "Y";
                break;
            case 6:
                tableClass = st.nextToken();
                tableClass = ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(tableClass));
                if(tableClass.equalsIgnoreCase("-1000"))
                	tableClass = "";
                break;
            case 7:
            	tableAlias = st.nextToken();
            	tableAlias = ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(tableAlias));
                if(tableAlias.equalsIgnoreCase("-1000"))
                	tableAlias = "";
                break;
            case 8:
                userDefined1 = st.nextToken();
                userDefined1 = ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(userDefined1));
                if(userDefined1.equalsIgnoreCase("-1000"))
                	userDefined1 = "";
                break;
            case 9:
                userDefined2 = st.nextToken();
                userDefined2 = ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(userDefined2));
                if(userDefined2.equalsIgnoreCase("-1000"))
                	userDefined2 = "";
                break;
            case 10:
                userDefined3 = st.nextToken();
                userDefined3 = ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(userDefined3));
                if(userDefined3.equalsIgnoreCase("-1000"))
                	userDefined3 = "";
                break;
            case 11:
                userDefined4 = st.nextToken();
                userDefined4 = ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(userDefined4));
                if(userDefined4.equalsIgnoreCase("-1000"))
                	userDefined4 = "";
                break;
            case 12:
                userDefined5 = st.nextToken();
                userDefined5 = ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(userDefined5));
                if(userDefined5.equalsIgnoreCase("-1000"))
                	userDefined5 = "";
                break;
            case 13:
                userDefined6 = st.nextToken();
                userDefined6 = ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(userDefined6));
                if(userDefined6.equalsIgnoreCase("-1000"))
                	userDefined6 = "";
                break;
            case 14:
                userDefined7 = st.nextToken();
                userDefined7 = ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(userDefined7));
                if(userDefined7.equalsIgnoreCase("-1000"))
                	userDefined7 = "";
                break;
            case 15:
                userDefined8 = st.nextToken();
                userDefined8 = ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(userDefined8));
                if(userDefined8.equalsIgnoreCase("-1000"))
                	userDefined8 = "";
                break;
            case 16:
                userDefined9 = st.nextToken();
                userDefined9 = ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(userDefined9));
                if(userDefined9.equalsIgnoreCase("-1000"))
                	userDefined9 = "";
                break;
          case 17:
                userDefined10 = st.nextToken();
                userDefined10 = ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(userDefined10));
                if(userDefined10.equalsIgnoreCase("-1000"))
                	userDefined10 = "";
                break;
          case 18:
        	  dataStewardName = st.nextToken();
        	  dataStewardName = ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(dataStewardName));
              if(dataStewardName.equalsIgnoreCase("-1000"))
            	  dataStewardName = "";
              break;
          case 19:
        	  physicalTableName = st.nextToken();
        	  physicalTableName = ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(physicalTableName));
              if(physicalTableName.equalsIgnoreCase("-1000"))
            	  physicalTableName = "";
              break;
            default:
                break;
            }
            tokens++;
            // Reading stops after 20 tokens, so extra trailing fields are ignored. Positions that
            // never arrive keep their initial values: null for most fields and "" for
            // logicalTableName.
            if(tokens == 20)break;
        }
        
        TablesVo tableVo = new TablesVo();
        tableVo.setSystemId(systemId);
        tableVo.setSensitiveDataIndicatorList(ApplicationUtil.trimStr(sdiClassId));
        tableVo.setTableName(tabName);
        tableVo.setStmId(tableId);
        tableVo.setEnvName(envName);
        tableVo.setUsedGapAnalytis(usedGapAnalysis);
        tableVo.setTableDefinition(tableDefComments);
        tableVo.setComments(tableComments);
        tableVo.setNumberRows(rows);
        tableVo.setFileType(fileType);
        tableVo.setFileLocation(fileLocation);
        // The last modifier is always the session user, and the same id selects the language of
        // the reply message below.
        tableVo.setLastModifiedBy(userDetails.getUserId());
        tableVo.setLogicalTableName(ApplicationUtil.trimStr(logicalTableName));
        tableVo.setUserDefined1(ApplicationUtil.trimStr(userDefined1));
        tableVo.setUserDefined2(ApplicationUtil.trimStr(userDefined2));
        tableVo.setUserDefined3(ApplicationUtil.trimStr(userDefined3));
        tableVo.setUserDefined4(ApplicationUtil.trimStr(userDefined4));
        tableVo.setUserDefined5(ApplicationUtil.trimStr(userDefined5));
        tableVo.setUserDefined6(ApplicationUtil.trimStr(userDefined6));
        tableVo.setUserDefined7(ApplicationUtil.trimStr(userDefined7));
        tableVo.setUserDefined8(ApplicationUtil.trimStr(userDefined8));
        tableVo.setUserDefined9(ApplicationUtil.trimStr(userDefined9));
        tableVo.setUserDefined10(ApplicationUtil.trimStr(userDefined10));
        tableVo.setSdiFlag(sdiFalg);
        tableVo.setSchemaName(schemaName);
        tableVo.setSdiClassificationId(ApplicationUtil.trimStr(""));
        tableVo.setTableClass(ApplicationUtil.trimStr(tableClass));
        tableVo.setTableAlias(ApplicationUtil.trimStr(tableAlias));
        tableVo.setDataStewardName(ApplicationUtil.trimStr(dataStewardName));
        tableVo.setPhysicalTableName(physicalTableName);
        // updateTabMetaData returns a count. Any value above zero is reported as success.
        result = systemEnvironmentHelper.updateTabMetaData(tableVo,tabName);
        MappingSpecDao mappingSpecDao = new MappingSpecDao();
        // The table-level overload of autoUpdateSourceTarget is used here, without a column name.
        // It runs whatever the update result was.
        mappingSpecDao.autoUpdateSourceTarget(systemId+"", systemName, envName, tabName);
        if(result > 0)
            message =  LanguageUtil.getLangPropertyForUser(tableVo.getLastModifiedBy() ,"com.ads.mm.stb.alert.suceesupdatemetadata");
        else
            message =  LanguageUtil.getLangPropertyForUser(tableVo.getLastModifiedBy() ,"com.ads.mm.stb.alert.unabletoupdatemetadata");
        // The localized message is JavaScript-encoded before it is written as the whole response
        // body.
        response.getWriter().print(ESAPI.encoder().encodeForJavaScript(message));
       return null;
    }
    /**
     * Loads a table and prepares it for display. It sets imagePath to dbType plus an icon chosen
     * by table type, converts the gap-analysis flag to "0" or "1", blanks null or "-1000" text
     * fields, and attaches the columns from getColumnObject. For example, dbType "xsd" and type
     * VIEW give "xsd/view.png". getTables must return a VO with a non-null type.
     */
    public TablesVo getTableObject(String systemId, String EnvironmentName, String tableName, String dbType)
    {
        TablesVo    tableVo1;
        SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();

        tableVo1 = systemEnvironmentHelper.getTables(systemId, EnvironmentName, tableName);
        String tabComments = tableVo1.getComments();
        String type = tableVo1.getType();
        String imagePath = null;
        // TABLE and COMPONENT share table.png. A type outside these four leaves imagePath null.
        if (type.equalsIgnoreCase("TABLE"))
            imagePath = dbType + "/table.png";
        else if (type.equalsIgnoreCase("VIEW"))
            imagePath = dbType + "/view.png";
        else if (type.equalsIgnoreCase("SYNONYM"))
            imagePath = dbType + "/synonym.png";
        else if (type.equalsIgnoreCase("COMPONENT"))
            imagePath = dbType + "/table.png";
        
        tableVo1.setImagePath(imagePath);
        tableVo1.setComments(tabComments);
        String logTableName = tableVo1.getLogicalTableName();
        tableVo1.setLogicalTableName(logTableName);
        // Any gap-analysis value other than null or "N", including "Y", becomes "1".
        String usedGapAnalysis = (tableVo1.getUsedGapAnalytis() == null || tableVo1.getUsedGapAnalytis().equalsIgnoreCase("N")) ? "0" : "1";
        // Text fields use equals against "-1000", and both null and "-1000" become "" so the
        // display never shows either.
        String userDefined1 = (tableVo1.getUserDefined1() == null || tableVo1.getUserDefined1().equals("-1000")) ? "" : tableVo1.getUserDefined1();
        String userDefined2 = (tableVo1.getUserDefined2() == null || tableVo1.getUserDefined2().equals("-1000")) ? "" : tableVo1.getUserDefined2();
        String userDefined3 = (tableVo1.getUserDefined3() == null || tableVo1.getUserDefined3().equals("-1000")) ? "" : tableVo1.getUserDefined3();
        String userDefined4 = (tableVo1.getUserDefined4() == null || tableVo1.getUserDefined4().equals("-1000")) ? "" : tableVo1.getUserDefined4();
        String userDefined5 = (tableVo1.getUserDefined5() == null || tableVo1.getUserDefined5().equals("-1000")) ? "" : tableVo1.getUserDefined5();
        String tableClass  = (tableVo1.getTableClass() == null || tableVo1.getTableClass().equals("-1000")) ? "" : tableVo1.getTableClass();
        String tableAlias = (tableVo1.getTableAlias() == null || tableVo1.getTableAlias().equals("-1000")) ? "" : tableVo1.getTableAlias();
        String userDefined6 = (tableVo1.getUserDefined6() == null || tableVo1.getUserDefined6().equals("-1000")) ? "" : tableVo1.getUserDefined6();
        String userDefined7 = (tableVo1.getUserDefined7() == null || tableVo1.getUserDefined7().equals("-1000")) ? "" : tableVo1.getUserDefined7();
        String userDefined8 = (tableVo1.getUserDefined8() == null || tableVo1.getUserDefined8().equals("-1000")) ? "" : tableVo1.getUserDefined8();
        String userDefined9 = (tableVo1.getUserDefined9() == null || tableVo1.getUserDefined9().equals("-1000")) ? "" : tableVo1.getUserDefined9();
        String userDefined10 = (tableVo1.getUserDefined10() == null || tableVo1.getUserDefined10().equals("-1000")) ? "" : tableVo1.getUserDefined10();
        
        tableVo1.setUsedGapAnalytis(usedGapAnalysis);                
        tableVo1.setUserDefined1(userDefined1);
        tableVo1.setUserDefined2(userDefined2);
        tableVo1.setUserDefined3(userDefined3);
        tableVo1.setUserDefined4(userDefined4);
        tableVo1.setUserDefined5(userDefined5);
        tableVo1.setTableClass(tableClass);
        tableVo1.setTableAlias(tableAlias);
        tableVo1.setUserDefined6(userDefined6);
        tableVo1.setUserDefined7(userDefined7);
        tableVo1.setUserDefined8(userDefined8);
        tableVo1.setUserDefined9(userDefined9);
        tableVo1.setUserDefined10(userDefined10);
        // Columns are fetched with the table name stored on the loaded VO, not the tableName
        // argument.
        List columnList = getColumnObject(systemId, EnvironmentName, tableVo1.getTableName());
        tableVo1.setColumnList(columnList);
        return tableVo1;
    }

    /**
     * Lists a table's columns and reloads each one in full with getTableColumns, so there is one
     * helper call per column plus the listing call. The SDI, gap-analysis and business-key flags
     * become "0" for null or "N" and "1" otherwise. Text fields that are null or "-1000" become
     * empty. The list keeps the helper's column order.
     */
    public List getColumnObject(String systemId, String environmentName, String tableName)
    {
        SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
        List columnList = new ArrayList();

        TableAttributesVo tableAttributesVo = null;
        List allSysEnvsTabColsList = systemEnvironmentHelper.getSystemEnvTableColumns(systemId, environmentName, tableName);

        for (int l = 0; l < allSysEnvsTabColsList.size(); l++)
        {
            tableAttributesVo = (TableAttributesVo) allSysEnvsTabColsList.get(l);
            TableColumnVo columnVo = systemEnvironmentHelper.getTableColumns(systemId, environmentName, tableName, tableAttributesVo.getColumnName());
            
            String sdiFlag = (columnVo.getSdiFlag() == null || columnVo.getSdiFlag().equalsIgnoreCase("N")) ? "0" : "1";
            String usedGapAnalysis = (columnVo.getUsedInGapAnalysis() == null || columnVo.getUsedInGapAnalysis().equalsIgnoreCase("N")) ? "0" : "1";
            String colDefinition = (columnVo.getColumnDefination() == null || columnVo.getColumnDefination().equals("-1000")) ? "" : columnVo.getColumnDefination();
            String colComments = (columnVo.getColumnComments() == null || columnVo.getColumnComments().equals("-1000")) ? "" : columnVo.getColumnComments();
            String logicalColName = (columnVo.getLogicalColumnName() == null || columnVo.getLogicalColumnName().equals("-1000")) ? "" : columnVo.getLogicalColumnName();
            String sdiDescr = (columnVo.getSdiDescription() == null || columnVo.getSdiDescription().equals("-1000")) ? "" : columnVo.getSdiDescription();
            String colUserDef1 = (columnVo.getUserDef1() == null || columnVo.getUserDef1().equals("-1000")) ? "" : columnVo.getUserDef1();
            String colUserDef2 = (columnVo.getUserDef2() == null || columnVo.getUserDef2().equals("-1000")) ? "" : columnVo.getUserDef2();
            String colUserDef3 = (columnVo.getUserDef3() == null || columnVo.getUserDef3().equals("-1000")) ? "" : columnVo.getUserDef3();
            String colUserDef4 = (columnVo.getUserDef4() == null || columnVo.getUserDef4().equals("-1000")) ? "" : columnVo.getUserDef4();
            String colUserDef5 = (columnVo.getUserDef5() == null || columnVo.getUserDef5().equals("-1000")) ? "" : columnVo.getUserDef5();
            String columnClass = (columnVo.getColumnClass() == null || columnVo.getColumnClass().equals("-1000")) ? "" : columnVo.getColumnClass();
            String columnAlias = (columnVo.getColumnAlias() == null || columnVo.getColumnAlias().equals("-1000")) ? "" : columnVo.getColumnAlias();
            String businessKeyFlag = (columnVo.getBusinessKeyFlag() == null || columnVo.getBusinessKeyFlag().equalsIgnoreCase("N")) ? "0" : "1";
            String colUserDef6 = (columnVo.getUserDef6() == null || columnVo.getUserDef6().equals("-1000")) ? "" : columnVo.getUserDef6();
            String colUserDef7 = (columnVo.getUserDef7() == null || columnVo.getUserDef7().equals("-1000")) ? "" : columnVo.getUserDef7();
            String colUserDef8 = (columnVo.getUserDef8() == null || columnVo.getUserDef8().equals("-1000")) ? "" : columnVo.getUserDef8();
            String colUserDef9 = (columnVo.getUserDef9() == null || columnVo.getUserDef9().equals("-1000")) ? "" : columnVo.getUserDef9();
            String colUserDef10 = (columnVo.getUserDef10() == null || columnVo.getUserDef10().equals("-1000")) ? "" : columnVo.getUserDef10();

            columnVo.setSdiFlag(sdiFlag);
            columnVo.setColumnDefination(colDefinition);
            columnVo.setColumnComments(colComments);
            columnVo.setLogicalColumnName(logicalColName);
            columnVo.setSdiDescription(sdiDescr);
            columnVo.setUsedInGapAnalysis(usedGapAnalysis);
            columnVo.setUserDef1(colUserDef1);
            columnVo.setUserDef2(colUserDef2);
            columnVo.setUserDef3(colUserDef3);
            columnVo.setUserDef4(colUserDef4);
            columnVo.setUserDef5(colUserDef5);
            columnVo.setColumnClass(columnClass);
            columnVo.setColumnAlias(columnAlias);
            columnVo.setBusinessKeyFlag(businessKeyFlag);
            columnVo.setUserDef6(colUserDef6);
            columnVo.setUserDef7(colUserDef7);
            columnVo.setUserDef8(colUserDef8);
            columnVo.setUserDef9(colUserDef9);
            columnVo.setUserDef10(colUserDef10);
            columnList.add(columnVo);
            
        }

        return columnList;
    }
    
    /**
     * Loads the top-level published code-map categories with parent id "0". It stores both the map
     * and a list of its keys, which follows the map's iteration order.
     */
    public String loadCodemappingstree() throws Exception
    {
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        CodesetMapHelper codesetMapHelper = new CodesetMapHelper(userDetails);
        Map<String, String> catgeoryDetails = codesetMapHelper.getPublishedCategoryNames("0");
        List<String> catgeoryNames = new ArrayList<String> (catgeoryDetails.keySet());
        request.setAttribute("catgeoryNames", catgeoryNames);
        request.setAttribute("catgeoryDetails", catgeoryDetails);
        return CODEMAPSMETADTA;
    }
    
    /**
     * Returns the published child categories of nodeId as a JSON object built from the
     * name-to-value map, written directly to the response.
     */
    public String getPublishedCategoryChildNodes() throws Exception
    {
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String nodeId = request.getParameter("nodeId");
        
        CodesetMapHelper codesetMapHelper = new CodesetMapHelper(userDetails);
        Map<String, String> catgeoryDetails = codesetMapHelper.getPublishedCategoryNames(nodeId);
        
        JSONObject categoryJSONObj = new JSONObject(catgeoryDetails);
        
        PrintWriter out = response.getWriter();
        out.println(categoryJSONObj);
        return null;
    }
    
    /**
     * Returns a category's code maps for the session user as JSON. The helper is built without
     * user details, so the user id is passed explicitly.
     */
    public String getPublishedCategoryMappings() throws Exception
    {
        String nodeId = request.getParameter("nodeId");
        HttpSession session = request.getSession(false);
        String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
        CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
        JSONObject ctgryCodeMaps = new JSONObject(codesetMapHelper.getCategoryMapsList(nodeId,userId));
        PrintWriter out = response.getWriter();
        out.println(ctgryCodeMaps);
        return null;
    } 
    
    /**
     * Like getCommonAdvancedProperties for the SYSTEM and ENVIRONMENT node kinds. The ENVIRONMENT
     * branch loads all tables and columns in one helper call and also collects distinct schema
     * names. Its type keys differ: SYSTEM gives lower-case keys except "JSON", "DSV" and "XMI",
     * while ENVIRONMENT gives upper-case keys and adds an "ETL" case.
     */
    public String loadMetadataEnvironmentOnMDFind() throws Exception
    {        
        HttpSession session = request.getSession(false);    
        String loginUser = ((UserDetails) session.getAttribute("userDetails")).getUserId();
        String systemId = request.getParameter("sysId");
        String systemName = request.getParameter("sysName");
        String sysEnvName = request.getParameter("sysEnvName");
        String itemImageNode = request.getParameter("itemImageNode");
        String userData = request.getParameter("userData");
        String configTree = request.getParameter("configTree");
        
        SystemHelper systemHelper = new SystemHelper();
        
        SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
        SystemEnvironmentVO sysEnvVo = null;
        String returnString = "";
        String databaseType = "";
        SystemDetailsVO systemDetailsVo = new SystemDetailsVO();
        List tablesList = new ArrayList();
        List envList = new ArrayList();
        List schemaList = new ArrayList();
        List allSystemsList = systemHelper.getSystemBusProperties(systemId);
        List allSysEnvsList = systemEnvironmentHelper.getSystemTableEnvironments(systemId);
        
        if(userData.equalsIgnoreCase("SYSTEM"))
        {
            for(int k=0;k<allSystemsList.size();k++)
            {                         
                systemDetailsVo = (SystemDetailsVO)allSystemsList.get(k);
                for(int i=0;i<allSysEnvsList.size();i++)
                {
                    EnvironmentsVo envVo = (EnvironmentsVo)allSysEnvsList.get(i);
            
                    sysEnvVo = systemEnvironmentHelper.getEnvi(systemId, envVo.getEnvironmentName());
                    String dbType = sysEnvVo.getDataBaseType();
                    if(dbType.equalsIgnoreCase("XSD"))
                        dbType = "xsd";
                    else if(dbType.equalsIgnoreCase("CWM_XMI_v1.1"))
                        dbType =  "cwm";
                    else if(dbType.equalsIgnoreCase("ERWin"))
                        dbType =  "erwin";
                    else if(dbType.equalsIgnoreCase("MDB"))
                        dbType =  "access";
                    else if(dbType.equalsIgnoreCase("CSV"))
                        dbType =  "excel";
                    else if(dbType.equalsIgnoreCase("JSON"))
                        dbType =  "JSON";
                    else if(dbType.equalsIgnoreCase("DSV"))
                        dbType =  "DSV";
                    else if(dbType.equalsIgnoreCase("XMI"))
                        dbType =  "XMI";
                    else
                        dbType = "database";
            
                    sysEnvVo.setDataBaseType(dbType);
                    List allSysEnvsTablesList = systemEnvironmentHelper.getTableswithEnvironments(sysEnvVo.getSysEnvironmentName(), systemId);
    
                    for(int j=0;j<allSysEnvsTablesList.size();j++)
                    {
    
                        ProjectSystemsVo projectSystemsVo = (ProjectSystemsVo)allSysEnvsTablesList.get(j);
    
                        TablesVo    tableVo1 = getTableObject(systemId,sysEnvVo.getSysEnvironmentName(),projectSystemsVo.getTabName(),dbType); 
                        tablesList.add(tableVo1);
                    }
                    sysEnvVo.setTablesList(tablesList);
                    envList.add(sysEnvVo);
                    tablesList = new ArrayList();
                }
                systemDetailsVo.setEnvList(envList);
            }    
    
            request.setAttribute("systemsReport",systemDetailsVo);
        }
        if(userData.equalsIgnoreCase("ENVIRONMENT"))
        {            
            sysEnvVo = systemEnvironmentHelper.getEnvi(systemId, sysEnvName);      
            String dbType = sysEnvVo.getDataBaseType();
            // databaseType keeps the stored type before it is remapped, because the schema filter
            // below has to compare against the original source name.
            databaseType = sysEnvVo.getDataBaseType();
            if(dbType.equalsIgnoreCase("XSD"))
                dbType = "XSD";
            else if(dbType.equalsIgnoreCase("CWM_XMI_v1.1"))
                dbType =  "CWM";
            else if(dbType.equalsIgnoreCase("ERWin"))
                dbType =  "ERWIN";
            else if(dbType.equalsIgnoreCase("MDB"))
                dbType =  "ACCESS";
            else if(dbType.equalsIgnoreCase("CSV"))
                dbType =  "EXCEL";
            else if(dbType.equalsIgnoreCase("JSON"))
                dbType =  "JSON";
            else if(dbType.equalsIgnoreCase("DSV"))
                dbType =  "DSV";
            else if(dbType.equalsIgnoreCase("XMI"))
                dbType =  "XMI";
            else if(dbType.equalsIgnoreCase("ETL"))
                dbType =  "ETL";
            else
                dbType = "DATABASE";
            
            sysEnvVo.setDataBaseType(dbType);
                    
            // configTree "y" is passed to the helper as a boolean, together with the login user,
            // and one call returns every table with its columns.
            tablesList = systemEnvironmentHelper.getSystemEnvironementAllTablesandColumns(sysEnvVo.getSystemId(),sysEnvVo.getSystemName(),sysEnvVo.getSysEnvironmentName(), loginUser,"y".equalsIgnoreCase(configTree));
            for (int j = 0; j < tablesList.size(); j++)
            {
                TablesVo table = (TablesVo) tablesList.get(j);
                // Schema names are collected in first-seen order without duplicates, skipping null
                // or empty names. For Hortonworks, Cloudera or MapR sources the "[No Schema]"
                // entry is also skipped. For example, tables in schemas S1, S2, S1 give [S1, S2].
                if(("Hortonworks".equalsIgnoreCase(databaseType) || "Cloudera".equalsIgnoreCase(databaseType) || "MapR".equalsIgnoreCase(databaseType)) && "[No Schema]".equalsIgnoreCase(table.getSchemaName())){}
                else if (!schemaList.contains(table.getSchemaName()) && !ApplicationUtil.isNullOrEmpty(table.getSchemaName())){
                    schemaList.add(table.getSchemaName());
                }
            }
            sysEnvVo.setSchemaList(schemaList);
            sysEnvVo.setTablesList(tablesList);
            request.setAttribute("environmentReport", sysEnvVo);
        }

        request.setAttribute("sysId", systemId);
        request.setAttribute("sysName", systemName);
        request.setAttribute("sysEnvName", sysEnvName);
        request.setAttribute("itemImageNode", itemImageNode);
        request.setAttribute("userData", userData);
        
        returnString = LOADSYSTEMTREEONMDFIND;
        return returnString;
    }
    
    /**
     * Writes the environment's hierarchical-view JSON directly to the response as application/json
     * and flushes it before returning null.
     */
    public String loadMetadataHierarchicalEnvOnMDFind() throws Exception {
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

        String systemId = request.getParameter("sysId");
        String sysEnvName = request.getParameter("sysEnvName");

        SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
        JSONObject xsdHierarchicalViewJSON = systemEnvironmentHelper.loadEnvironmentOnHierarchicalView(systemId, sysEnvName);
        response.setContentType("application/json");
        PrintWriter writer = response.getWriter(); 
        writer.print(xsdHierarchicalViewJSON); 
        writer.flush();

        return null;
    }
    
    public String loadAutoMapMDCtxMenu() throws Exception
    {
        return CSCONTEXTMENU;
    }
    
    /**
     * Reports the hierarchical-view flag held on the session's UserDetails, which getMDColPref
     * sets, through responseText.
     */
    public String getMetadataHierarchicalView() throws Exception
    {
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
        request.setAttribute("responseText", userDetails.isMetadataHierarchicalView());
        return "responsepage";
    }


    /**
     * Compares two environments whose ids arrive comma-separated in "ids", for example "17,23".
     * Fewer than two ids throws ArrayIndexOutOfBoundsException. Both ids must pass the permission
     * check for the view. A denial, or any exception during the check, returns "invalidaccess"
     * with the GRID response type. On success the result is stored and also written
     * JavaScript-encoded, and null is returned.
     */
    public String compareEnvironments() throws Exception
    {
        HttpSession session = request.getSession(false);

        SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
        String envIds =  request.getParameter("ids");
        String loadFlag = request.getParameter("loadFlag");

        String environmentId1 = envIds.split(",")[0];
        String environmentId2 = envIds.split(",")[1];
        UserDetails userDetails = (UserDetails)request.getSession(false).getAttribute("userDetails");
        String viewType = request.getParameter("viewType");
		String permissionId = "";
		// viewType selects the permission id. Any value other than SM_TREE or MM_SM_TREE leaves it
		// empty, and the empty id is passed to the check as it is.
		if("SM_TREE".equalsIgnoreCase(viewType))
		{
		    permissionId = "com.ads.mm.permission.sm.tabs.sysenv.list.compareenvs";
		}
		else if("MM_SM_TREE".equalsIgnoreCase(viewType))
		{
		    permissionId = "com.ads.mm.permission.mm.metadata.compareenvs";
		}
		try
		{
		    // The && short-circuits, so the second environment is not checked once the first is
		    // refused. Either refusal denies the comparison.
		    if(!(ApplicationUtil.isRoleOrUserPermitted(environmentId1,AMMObjectTypes.SM_ENVIRONMENT_ID,permissionId,userDetails) && ApplicationUtil.isRoleOrUserPermitted(environmentId2,AMMObjectTypes.SM_ENVIRONMENT_ID,permissionId,userDetails)))
		    {
		        request.setAttribute("webResponseType",ApplicationConstants.WebResponseType.GRID.name());
		        return "invalidaccess";
		    }
		}
		catch (Exception e)
		{
		    logger.error("Exception occcured while validating user permission"+e.getMessage());
		    request.setAttribute("webResponseType",ApplicationConstants.WebResponseType.GRID.name());
		    return "invalidaccess";
		}
        // The four empty strings fill positional arguments of loadCompareResults, and loadFlag is
        // passed through unchanged.
        String tablesCompareResult = systemEnvironmentHelper.loadCompareResults(environmentId1,environmentId2,"","","","",loadFlag);
        request.setAttribute("responseText", tablesCompareResult);
        response.getWriter().write(ESAPI.encoder().encodeForJavaScript(tablesCompareResult));
        return null;
    }
    
    /**
     * Same flow as compareEnvironments for two table ids, using the table permission ids and
     * SM_TABLE_ID in the access check and loadTableCompareResults, which takes six empty
     * positional strings.
     */
    public String compareTables() throws Exception
    {
        HttpSession session = request.getSession(false);

        SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
        String tableIds =  request.getParameter("ids");
        String loadFlag = request.getParameter("loadFlag");

        String tableId1 = tableIds.split(",")[0];
        String tableId2 = tableIds.split(",")[1];
        UserDetails userDetails = (UserDetails)request.getSession(false).getAttribute("userDetails");
        String viewType = request.getParameter("viewType");
		String permissionId = "";
		if("SM_TREE".equalsIgnoreCase(viewType))
		{
		    permissionId = "com.ads.mm.permission.sm.tabs.sysenv.list.comparetbls";
		}
		else if("MM_SM_TREE".equalsIgnoreCase(viewType))
		{
		    permissionId = "com.ads.mm.permission.mm.metadata.comparetables";
		}
		try
		{
		    if(!(ApplicationUtil.isRoleOrUserPermitted(tableId1,AMMObjectTypes.SM_TABLE_ID,permissionId,userDetails) && ApplicationUtil.isRoleOrUserPermitted(tableId2,AMMObjectTypes.SM_TABLE_ID,permissionId,userDetails)))
		    {
		        request.setAttribute("webResponseType",ApplicationConstants.WebResponseType.GRID.name());
		        return "invalidaccess";
		    }
		}
		catch (Exception e)
		{
		    logger.error("Exception occcured while validating user permission"+e.getMessage());
		    request.setAttribute("webResponseType",ApplicationConstants.WebResponseType.GRID.name());
		    return "invalidaccess";
		}
        String tablesCompareResult = systemEnvironmentHelper.loadTableCompareResults(tableId1,tableId2,"","","","","","",loadFlag);
        request.setAttribute("responseText", tablesCompareResult);
        response.getWriter().write(ESAPI.encoder().encodeForJavaScript(tablesCompareResult));
        return null;
    }


    /**
     * Sets an XML content type and stores the user's configuration tree XML for MDTREECONFIG, the
     * same result name configureMDTree returns.
     */
    public String loadMMMetadataConfigTreeXML() throws Exception{
        response.setContentType("application/xml");
        HttpSession session = request.getSession(false);
        UserDetails userdetails =(UserDetails)session.getAttribute("userDetails");
        String loginuser = userdetails.getUserId();
        SystemHelper systemHelper = new SystemHelper(userdetails);
        String metadataConfigTreeXMLStr = systemHelper.loadMMMetadataConfigTreeXML(loginuser);
        request.setAttribute("metadataConfigTreeXMLStr", metadataConfigTreeXMLStr);
        return MDTREECONFIG;
    }

    /**
     * Writes the full system, environment, table and column tree XML, JavaScript-encoded, directly
     * to the output stream. The helper receives a new, empty id list.
     */
    public String loadSystemEnvironmentsTablesColumnsXml() throws Exception{
        response.setContentType("application/xml");
        List<String> existedStcmIds = new ArrayList<>();
        String businessTermId = null;
        if("ASSTECHMETATREE".equals(request.getParameter("TYPE"))){
            businessTermId = request.getParameter("businessTermId")==null ? "-1":request.getParameter("businessTermId");
        }
        SystemHelper systemHelper = new SystemHelper();
        String metadataTreeXMLStr = systemHelper.loadSystemEnvironmentsTablesColumnsXml(existedStcmIds);
        response.getOutputStream().print(ESAPI.encoder().encodeForJavaScript(metadataTreeXMLStr));
        return null;
    }
    
    /**
     * Uses the same id parsing and permission check as compareEnvironments, but denials carry the
     * DOWNLOAD response type. On success it builds a two-sheet workbook with a bold, wrapped,
     * vertically centred style and a bold red style. The helper fills the table-level and
     * column-level sheets, and the workbook is streamed as CompareEnvironments.
     */
    public String exportCompareEnvironments() throws Exception
    {
        String envIds =  request.getParameter("ids");
        String environmentId1 = envIds.split(",")[0];
        String environmentId2 = envIds.split(",")[1];
        UserDetails userDetails = (UserDetails)request.getSession(false).getAttribute("userDetails");
        String viewType = request.getParameter("viewType");
        String permissionId = "";
		if("SM_TREE".equalsIgnoreCase(viewType))
		{
		    permissionId = "com.ads.mm.permission.sm.tabs.sysenv.list.compareenvs";
		}
		else if("MM_SM_TREE".equalsIgnoreCase(viewType))
		{
		    permissionId = "com.ads.mm.permission.mm.metadata.compareenvs";
		}
		try
		{
		    if(!(ApplicationUtil.isRoleOrUserPermitted(environmentId1,AMMObjectTypes.SM_ENVIRONMENT_ID,permissionId,userDetails) && ApplicationUtil.isRoleOrUserPermitted(environmentId2,AMMObjectTypes.SM_ENVIRONMENT_ID,permissionId,userDetails)))
		    {
		        request.setAttribute("webResponseType",ApplicationConstants.WebResponseType.DOWNLOAD.name());
		        return "invalidaccess";
		    }
		}
		catch (Exception e)
		{
		    logger.error("Exception occcured while validating user permission"+e.getMessage());
		    request.setAttribute("webResponseType",ApplicationConstants.WebResponseType.DOWNLOAD.name());
		    return "invalidaccess";
		}
        Workbook workbook = new XSSFWorkbook();
        CellStyle cs = workbook.createCellStyle();
        cs.setWrapText(true);
        cs.setVerticalAlignment(VerticalAlignment.CENTER);
        Font font = workbook.createFont();
        font.setBold(true);
        cs.setFont(font);
        CellStyle colStyle = workbook.createCellStyle();
        Font font1 = workbook.createFont();
        font1.setBold(true);
        font1.setColor(IndexedColors.RED.getIndex());
        colStyle.setFont(font1);
        response.setContentType("application/download");
        
        Sheet tableLevelSheet = workbook.createSheet("Table Level Changes");
        // POI measures the default column width in characters, so 50 gives each column room for
        // about fifty characters.
        tableLevelSheet.setDefaultColumnWidth(50);
        Sheet columnLevelSheet = workbook.createSheet("Column Level Changes");
        columnLevelSheet.setDefaultColumnWidth(50);
        
        SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
        systemEnvironmentHelper.exportTableLevelChanges(tableLevelSheet, cs, environmentId1, environmentId2,colStyle);
        systemEnvironmentHelper.exportColumnLevelChanges(columnLevelSheet, cs, environmentId1, environmentId2,colStyle);
        sendExcelToUser(workbook,response,"CompareEnvironments");
        return null;
    }
    
    /**
     * Reads the ids from "tableIds", not from "ids" as compareTables does. After the same table
     * permission check, the helper writes the export to the response itself, using the request and
     * response passed to it.
     */
    public String exportCompareTables() throws Exception
    {
        String tableIds =  request.getParameter("tableIds");
        String tableId1 = tableIds.split(",")[0];
        String tableId2 = tableIds.split(",")[1];
        UserDetails userDetails = (UserDetails)request.getSession(false).getAttribute("userDetails");
        String viewType = request.getParameter("viewType");
        String permissionId = "";
		if("SM_TREE".equalsIgnoreCase(viewType))
		{
		    permissionId = "com.ads.mm.permission.sm.tabs.sysenv.list.comparetbls";
		}
		else if("MM_SM_TREE".equalsIgnoreCase(viewType))
		{
		    permissionId = "com.ads.mm.permission.mm.metadata.comparetables";
		}
		try
		{
		    if(!(ApplicationUtil.isRoleOrUserPermitted(tableId1,AMMObjectTypes.SM_TABLE_ID,permissionId,userDetails) && ApplicationUtil.isRoleOrUserPermitted(tableId2,AMMObjectTypes.SM_TABLE_ID,permissionId,userDetails)))
		    {
		        request.setAttribute("webResponseType",ApplicationConstants.WebResponseType.DOWNLOAD.name());
		        return "invalidaccess";
		    }
		}
		catch (Exception e)
		{
		    logger.error("Exception occcured while validating user permission"+e.getMessage());
		    request.setAttribute("webResponseType",ApplicationConstants.WebResponseType.DOWNLOAD.name());
		    return "invalidaccess";
		}
        SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
        systemEnvironmentHelper.getCompareTablesDetailsToExport(tableId1,tableId2,"","","","","","",request,response);
        return null;
    }
    
    /**
     * Looks up an environment id from a system id and environment name and returns it through
     * responseText.
     */
    public String getEnvIdByEnvName() throws Exception
    {
        HttpSession session = request.getSession(false);
        SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
        String systemId = request.getParameter("systemId");
        String envName = request.getParameter("envName");
        String envId = systemEnvironmentHelper.getEnvironmentId(systemId,envName);
        request.setAttribute("responseText", envId);
        return "responsepage";
    }
    
    /**
     * Performs the same environment-id lookup, but keyed by system name instead of system id.
     */
    public String getEnvIdByEnvNameSysName() throws Exception
    {
        HttpSession session = request.getSession(false);
        SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
        String sysName = request.getParameter("systemName");
        String envName = request.getParameter("envName");
        String envId = systemEnvironmentHelper.getEnvironmentIdBySysName(sysName,envName);
        request.setAttribute("responseText", envId);
        return "responsepage";
    }

}
