/*
 * Serves the metadata manager screens for systems, environments, schemas, tables and columns. Each
 * public method reads HTTP request parameters and calls SystemHelper, SystemEnvironmentHelper,
 * DiscoverAssetsHelper or a DAO. It then either stores the results as request attributes and
 * returns a view name, or writes JSON, plain text or an Excel workbook to the response and returns
 * null. Many methods read the UserDetails object kept in the session under "userDetails" and pass
 * it to the helpers. Global search runs in two steps, with doGlobalSearch leaving four result
 * lists in the session for the later result calls. Saving table or column properties updates the
 * store at once, and a background thread then pushes the change into mapping specifications.
 */
package com.brivonix.systemmanager.servlets;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.common.forms.helper.ADSFormsHelper;
import com.ads.common.vo.ADSForm;
import com.ads.common.vo.ADSObjectToObjectScope;
import com.ads.forms.ColumnClassForm;
import com.ads.forms.SystemEnvironmentForm;
import com.ads.forms.SystemForm;
import com.ads.forms.TableClassForm;
import com.ads.mm.db.util.DBHelper;
import com.ads.workflowmanager.dao.WorkflowDAO;
import com.ads.workflowmanager.helper.WorkflowNodeHelper;
import com.quarazo.action.ErwinAction;
import com.quarazo.discoverassets.helper.DiscoverAssetsHelper;
import com.quarazo.sdi.helper.SDIHelper;
import com.quarazo.sdi.model.SDIAssociation;
import com.quarazo.util.Base64Util;
import com.quarazo.util.TextUtil;
import com.brivonix.cat.dao.CFXDao;
import com.brivonix.cat.form.CATForm;
import com.brivonix.cat.form.CATTabDetails;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.mappingmanager.dao.MappingDao;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.util.MetaDataReportHelper;
import com.brivonix.resourcemanager.servlets.PermissionServiceImpl;
import com.brivonix.resourcemanager.servlets.PermissionServiceUtil;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.dao.SystemDetailsDao;
import com.brivonix.systemmanager.dataloading.MetaDataLoader;
import com.brivonix.systemmanager.dataloading.SystemConnection;
import com.brivonix.systemmanager.settings.DataStewardHelper;
import com.brivonix.systemmanager.util.SMGlobalSearchHelper;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.util.SystemHelper;
import com.brivonix.systemmanager.vo.ConsolidatedDataDictionaryRequest;
import com.brivonix.systemmanager.vo.DataProfileJobRequest;
import com.brivonix.systemmanager.vo.SystemDetailsVO;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.systemmanager.vo.SystemManagerSearchRequest;
import com.brivonix.systemmanager.vo.SystemVO;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationSettingsVO;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.ColumnClassDao;
import com.brivonix.util.DBProperties;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SDIClassificationDao;
import com.brivonix.util.SaferFile;
import com.brivonix.util.TableClassDao;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.codehaus.jackson.type.TypeReference;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The generic parameter types the inherited model field as SystemForm, which supplies the system
 * values in saveSystem and saveEditSystemDetails. The request and response fields used throughout
 * are inherited too.
 */
public class SystemManager extends ErwinAction<SystemForm> {

    /**
     * Used only inside the background mapping-sync threads of saveTableProperties and
     * saveColumnProperties. exportSensitiveDataColumns gets its own logger by class name instead.
     */
    private static final Logger logger = LogManager.getLogger(SystemManager.class);

    /**
     * Result names returned by the view-rendering methods. Several methods share one result and
     * tell their output apart through a loadFlag or resulttype attribute: SYSTEMSTREE serves
     * systems, environments, schemas and tables, and LOADEDITTABLEPROPFORM serves both the new and
     * the edit table form.
     */
    private static final String MENU = "menu";
    private static final String SYSTEMMANAGER = "systemmanager";
    private static final String SYSTEMSTREE = "systemstree";
    private static final String VIEWSYSTEMDETAILS = "viewsystemdetails";
    private static final String EDITSYSTEMDETAILS = "editsystemdetails";
    private static final String ADDNEWSYSTEM = "addnewsystem";
    private static final String CONTEXTMENU = "contextmenu";
    private static final String METADATASUMMARYVIEW = "metadatasummaryview";
    private static final String LOADPREVIEWDATAGRID = "loadpreviewdatagrid";
    private static final String LOADTABLEPROPFORM = "loadtablepropform";
    private static final String LOADCOLUMNPROPFORM = "loadcolumnpropform";
    private static final String SEARCHRESULT = "searchresult";
    private static final String LOADEDITTABLEPROPFORM = "loadEditTablePropForm";
    private static final String LOADEDITCOLUMNPROPFORM = "loadEditColumnPropForm";
    private static final String LOADNEWSYSTEMENVTOOLBARXML = "loadNewSystemEnvToolbarXML";
    private static final String DELETETABLESTREEVIEW = "deletetablestreeview";
    /**
     * These two result names are public while the others are private, so code outside this class
     * can refer to them.
     */
    public static final String LOADCOLUMNVALIDVALUES = "loadColumnValidValues";
    public static final String LOADDQSCOREFORM = "loadDQScoreForm";

    /**
     * Returns the MENU view after the session check, without loading any data.
     */
    public String menuToolbar() throws Exception {
        checkSessionAndUser();
        return MENU;
    }

    /**
     * Builds the landing page. It reloads the user's application settings from the database and
     * stores them on the session's UserDetails object, so later calls that read getAppSettingsVo
     * see current values; these include loadSystemEnvironments and the property forms. It also
     * loads code-generation templates grouped by tab, and echoes the deep-link parameters
     * (operation, objectId, objectTypeId, mdObjId, mdObjTypeId, shareNodeId) unchanged so the page
     * can open a given object.
     */
    public String systemManager() throws Exception {
        checkSessionAndUser();
        HttpSession session = request.getSession(false);
        // Requires a session that holds userDetails; if either is missing, getUserId on the next
        // lines throws NullPointerException.
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String shareNodeId = request.getParameter("shareNodeId");
        String loginUser = userDetails.getUserId();
        DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
        ApplicationSettingsVO appSettingsVo = databaseUtilDAO.getApplicationSettings(loginUser);
        // userDetails is the object stored in the session, so setting the settings here changes
        // what every later request in the same session reads.
        userDetails.setAppSettingsVo(appSettingsVo);
        CFXDao codeGenTempDao = new CFXDao();
        Map<CATTabDetails, ArrayList<CATForm>> codeGenTemphMap = codeGenTempDao.buildCodeGenTempInMM();
        request.setAttribute("systemCodeGenTemphMap", codeGenTemphMap);
        request.setAttribute("operation", request.getParameter("operation"));
        request.setAttribute("objectId", request.getParameter("objectId"));
        request.setAttribute("objectTypeId", request.getParameter("objectTypeId"));
        request.setAttribute("mdObjId", request.getParameter("mdObjId"));
        request.setAttribute("mdObjTypeId", request.getParameter("mdObjTypeId"));
        request.setAttribute("shareNodeId", shareNodeId);
        return SYSTEMMANAGER;
    }

    /**
     * Expands the root of the systems tree. It lists every system SystemHelper returns for this
     * user, and loadFlag LOADSYSTEMS marks which list the shared SYSTEMSTREE result carries. The
     * other loadFlag values used on that result are LOADENVIRONMENTS, LOADSCHEMAS,
     * LOADSCHEMATABLES and LOADTABLES. The id of the node being expanded is echoed back.
     */
    public String loadSystemsTree() throws Exception {
        checkSessionAndUser();
        String id = request.getParameter("id");
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        List<SystemDetailsVO> systemslist = new SystemHelper(userDetails).getAllSystems();
        request.setAttribute("systems", systemslist);
        request.setAttribute("loadFlag", "LOADSYSTEMS");
        request.setAttribute("id", id);
        return SYSTEMSTREE;
    }

    /**
     * JSON form of loadSystemsTree. It wraps the same system list in an object that names the
     * filter object type SM_SYSTEM, its type id and Parent_Object_Id "-1", and holds a
     * SystemDetails array with one entry per system.
     */
    public String loadSystems() throws Exception {
        checkSessionAndUser();
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        SystemHelper sysHelper = new SystemHelper(userDetails);
        List<SystemDetailsVO> systemsList = sysHelper.getAllSystems();
        JSONObject systemsJsonObject = new JSONObject();
        systemsJsonObject.put("Filter_Object_Type", "SM_SYSTEM");
        systemsJsonObject.put("Filter_Object_Type_Id", AMMObjectTypes.SM_SYSTEM_ID);
        systemsJsonObject.put("Parent_Object_Id", "-1");
        JSONArray systemDetails = new JSONArray();
        // A null list from the helper gives an empty SystemDetails array rather than an error.
        if (systemsList != null) {
            Iterator<SystemDetailsVO> iterator = systemsList.iterator();
            while (iterator.hasNext()) {
                SystemDetailsVO system = iterator.next();
                // hasChilds is always true, whether or not the system has environments.
                // objectTypeId carries the text "SM_SYSTEM" here, whereas the environment JSON
                // puts the numeric type id in that field.
                systemDetails.put(new JSONObject().put("id", system.getSystemId()).put("name", system.getSystemName())
                        .put("objectTypeId", "SM_SYSTEM").put("hasChilds", true).put("objectType", "SM_SYSTEM"));
            }
        }
        systemsJsonObject.put("SystemDetails", systemDetails);
        // The body is written directly with content type text/json, and null is returned instead
        // of a view name. The later JSON endpoints use application/json instead.
        response.setContentType("text/json");
        response.getWriter().write(systemsJsonObject.toString());
        return null;
    }

    /**
     * Expands a system node into its environments for the tree view. The environment list comes
     * from one of three helper calls, and a version label style is taken from the user's
     * application settings. Both are stored for SYSTEMSTREE under loadFlag LOADENVIRONMENTS.
     */
    public String loadSystemEnvironments() throws Exception {
        checkSessionAndUser();
        String id = request.getParameter("id");
        String configTree = request.getParameter("configTree");
        // ApplicationUtil.parseBoolean reads the three filter flags; they are used only in the
        // default branch below.
        boolean iscomponentTree = ApplicationUtil.parseBoolean(request.getParameter("isComponentTree"));
        boolean isMetadata = ApplicationUtil.parseBoolean(request.getParameter("isMetadata"));
        boolean isMapping = ApplicationUtil.parseBoolean(request.getParameter("isMapping"));
        String systemId = request.getParameter("systemId");
        String loadArchiveEnvFlag = request.getParameter("loadArchiveEnvFlag");
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String loginUser = userDetails.getUserId();
        SystemHelper _helper = new SystemHelper(userDetails);
        List<SystemEnvironmentVO> systemEnvlist;
        // The branches are checked in order. When loadArchiveEnvFlag is exactly "true", the
        // Passive environments matching sysEnvName are listed. Otherwise configTree "y" (any case)
        // lists environments by configuration for the login user, and isMetadata is the only
        // filter that applies there. Anything else gives the plain list filtered by the metadata,
        // component-tree and mapping flags. Example: loadArchiveEnvFlag=true with configTree=y
        // still takes the archive branch.
        if (loadArchiveEnvFlag != null && "true".equals(loadArchiveEnvFlag)) {
            String sysEnvName = request.getParameter("sysEnvName");
            systemEnvlist = _helper.getSystemEnvs(systemId, sysEnvName, "Passive");

        } else if ("y".equalsIgnoreCase(configTree)) {
            systemEnvlist = _helper.getSystemEnvsByConfiguration(systemId, isMetadata, loginUser);
        } else {
            systemEnvlist = _helper.getSystemEnvs(systemId, isMetadata, iscomponentTree, isMapping);
        }
        // labelType starts as SMVersion and stays SMVersion when the SM-version setting is on or
        // when none of the three settings is on. Otherwise the user-based label wins over no
        // label. Example: the user-based and no-label settings both on, SM-version off, gives
        // UserBasedVersion.
        ApplicationSettingsVO applicationSettingsVO = userDetails.getAppSettingsVo();
        String labelType = "SMVersion";
        if (applicationSettingsVO.isSmVersionLabel()) {
            labelType = "SMVersion";
        } else if (applicationSettingsVO.isUserBasedEnvVersionLabel()) {
            labelType = "UserBasedVersion";
        } else if (applicationSettingsVO.isNoEnvVersionLabel()) {
            labelType = "NoVersionLabel";
        }
        request.setAttribute("labelType", labelType);
        request.setAttribute("environmentsList", systemEnvlist);
        // The archive flag is echoed back as received, possibly null, so the view can tell
        // archived environments apart.
        request.setAttribute("loadArchiveEnvFlag", loadArchiveEnvFlag);
        request.setAttribute("loadFlag", "LOADENVIRONMENTS");
        request.setAttribute("id", id);
        return SYSTEMSTREE;
    }

    /**
     * JSON form of loadSystemEnvironments that always uses the plain filtered list; there is no
     * archive or configuration branch. Each entry carries the environment's sceid as id, plus
     * systemId and dataBaseType, and always has hasChilds true.
     */
    public String getSysEnvironments() throws Exception {
        checkSessionAndUser();
        String id = request.getParameter("id");
        boolean iscomponentTree = ApplicationUtil.parseBoolean(request.getParameter("isComponentTree"));
        boolean isMetadata = ApplicationUtil.parseBoolean(request.getParameter("isMetadata"));
        boolean isMapping = ApplicationUtil.parseBoolean(request.getParameter("isMapping"));
        String systemId = request.getParameter("systemId");
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        SystemHelper _helper = new SystemHelper(userDetails);
        List<SystemEnvironmentVO> systemEnvlist = _helper.getSystemEnvs(systemId, isMetadata, iscomponentTree, isMapping);
        JSONObject envJsonObject = new JSONObject();
        envJsonObject.put("Filter_Object_Type", "SM_ENVIRONMENT");
        envJsonObject.put("Filter_Object_Type_Id", AMMObjectTypes.SM_ENVIRONMENT_ID);
        // Parent_Object_Id holds the literal "SM_SYSTEM", not the id of the parent system.
        envJsonObject.put("Parent_Object_Id", "SM_SYSTEM");
        JSONArray systemEnvDetails = new JSONArray();
        if (systemEnvlist != null) {
            Iterator<SystemEnvironmentVO> iterator = systemEnvlist.iterator();
            while (iterator.hasNext()) {
                SystemEnvironmentVO env = iterator.next();
                systemEnvDetails.put(new JSONObject().put("id", env.getSceid()).put("systemId", env.getSystemId())
                        .put("dataBaseType", env.getDataBaseType()).put("name", env.getSysEnvironmentName())
                        .put("objectTypeId", AMMObjectTypes.SM_ENVIRONMENT_ID).put("hasChilds", true)
                        .put("objectType", "SM_ENVIRONMENT"));
            }
        }
        envJsonObject.put("SystemEnvDetails", systemEnvDetails);
        response.setContentType("text/json");
        response.getWriter().write(envJsonObject.toString());
        return null;
    }

    /**
     * Expands an environment or schema node in the tree. The database type decides the shape.
     * Types whose DataBaseSchemaType is not NONE are shown as schemas first and then as the tables
     * of a schema. NONE types get a flat table list at once. Results go to request attributes with
     * a loadFlag for SYSTEMSTREE, together with the node ids and names the view needs to build
     * child node ids.
     */
    public String loadTables() throws Exception {
        checkSessionAndUser();
        String id = request.getParameter("id");
        String systemId = request.getParameter("systemId");
        String sysEnvName = request.getParameter("sysEnvName");
        String configTree = request.getParameter("configTree");
        String userdata = request.getParameter("userdata");
        String environmentId = request.getParameter("environmentId");
        String databaseType = request.getParameter("databaseType");
        String schemaName = request.getParameter("schemaName");
        String envNodeId = request.getParameter("envNodeId");
        // Boolean.valueOf gives false for null or any text but "true" in any case, so passive
        // versions are loaded only when the request asks for them.
        boolean loadPassiveEnvironments = Boolean.valueOf(request.getParameter("loadPassiveEnvironments"));
        SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
        // This SystemHelper is built without UserDetails, unlike the one in
        // loadSystemEnvironments; it is used only for the passive-version lookup.
        SystemHelper _helper = new SystemHelper();
        List<SystemEnvironmentVO> systemEnvlist = null;
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String loginUser = userDetails.getUserId();
        String dataView = request.getParameter("dataview");
        // Without a dataview parameter, the user's saved preference decides. Otherwise any value
        // except exactly "ENTITY" means hierarchical. Example: dataview=ENTITY gives false, and
        // dataview=entity or TREE gives true, since equals is case-sensitive.
        boolean hierarchicalView = dataView == null ? userDetails.isMetadataHierarchicalView() : !dataView.equals("ENTITY");
        // Passive versions are loaded only for ENVIRONMENT nodes and only on request; otherwise
        // versionedEnvilist is stored as null.
        if (loadPassiveEnvironments && "ENVIRONMENT".equalsIgnoreCase(userdata)) {
            systemEnvlist = _helper.getSystemEnvs(systemId, sysEnvName, "Passive");
            request.setAttribute("loadPassvieFlag", "LOADPASSVIEENVIRONMENTS");
        }
        // The schema helpers read their inputs from this JSON object. schemaName is added only in
        // the SCHEMA case, after the base keys.
        JSONObject paramsObj = new JSONObject();
        paramsObj.put("configTree", configTree);
        paramsObj.put("systemId", systemId);
        paramsObj.put("sysEnvName", sysEnvName);
        paramsObj.put("hierarchicalView", hierarchicalView);
        paramsObj.put("loginUser", loginUser);
        paramsObj.put("environmentId", environmentId);
        TablesVo.DataBaseSchemaType dbType = TablesVo.DataBaseSchemaType.getDataBaseSchemaType(databaseType);
        // For schema-organised types, an ENVIRONMENT or ARCHIVEENVIRONMENT node lists its schemas
        // and a SCHEMA node lists that schema's tables. Any other userdata, including null, stores
        // no list and no loadFlag.
        if (!dbType.equals(TablesVo.DataBaseSchemaType.NONE)) {
            if ("ENVIRONMENT".equalsIgnoreCase(userdata) || "ARCHIVEENVIRONMENT".equalsIgnoreCase(userdata)) {
                List<String> schemasList = systemEnvironmentHelper.loadSchemas(paramsObj);
                request.setAttribute("schemasList", schemasList);
                request.setAttribute("loadFlag", "LOADSCHEMAS");
            } else if ("SCHEMA".equalsIgnoreCase(userdata)) {
                paramsObj.put("schemaName", schemaName);
                List schemaTableList = systemEnvironmentHelper.getSchemaTables(paramsObj);
                request.setAttribute("schemaTableList", schemaTableList);
                request.setAttribute("loadFlag", "LOADSCHEMATABLES");
            }
        } else {
            List<TablesVo> tableList;
            // For NONE types the lookup key depends on the node. A null or ENVIRONMENT userdata
            // finds tables by systemId plus sysEnvName, and any other userdata by environmentId.
            // configTree "y" switches each lookup to the per-user configuration variant, which
            // also takes the login user.
            if (userdata == null || "ENVIRONMENT".equalsIgnoreCase(userdata)) {
                if ("y".equalsIgnoreCase(configTree)) {
                    tableList = systemEnvironmentHelper.getTablesByConfiguration(systemId, sysEnvName, hierarchicalView, loginUser);
                } else {
                    tableList = systemEnvironmentHelper.getTables(systemId, sysEnvName, hierarchicalView);
                }
            } else if ("y".equalsIgnoreCase(configTree)) {
                tableList = systemEnvironmentHelper.getTablesByConfiguration(environmentId, hierarchicalView, loginUser);
            } else {
                tableList = systemEnvironmentHelper.getTables(environmentId, hierarchicalView);
            }
            request.setAttribute("tablesList", tableList);
            request.setAttribute("loadFlag", "LOADTABLES");
        }
        request.setAttribute("id", id);
        request.setAttribute("dataBaseType", databaseType);
        request.setAttribute("SCE_ID", environmentId);
        // The client sends envNodeId with & encoded as &amp;, and it is restored before being
        // echoed. A missing envNodeId makes replaceAll throw NullPointerException, so the
        // parameter is required on every call.
        request.setAttribute("envNodeId", envNodeId.replaceAll("&amp;", "&"));
        request.setAttribute("sysEnvName", sysEnvName);
        request.setAttribute("versionedEnvilist", systemEnvlist);
        return SYSTEMSTREE;
    }

    /**
     * Returns the environment's tables as a Jackson-serialised JSON array for the dashboard. It
     * always uses the non-hierarchical view (false) and makes no per-user configuration lookup.
     */
    public String loadDashBoardTablesJson() throws Exception {
        checkSessionAndUser();
        String environmentId = request.getParameter("environmentId");
        SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
        List<TablesVo> tableList = systemEnvironmentHelper.getTables(environmentId, false);
        response.setContentType("application/json");
        PrintWriter writer = response.getWriter();
        writer.print(new ObjectMapper().writeValueAsString(tableList));
        writer.flush();
        return null;
    }

    /**
     * Returns the context menu view without a session check and without loading data.
     */
    public String loadSystemTreeCtxtMenu() throws Exception {
        return CONTEXTMENU;
    }

    /**
     * Fetches sample rows from the live source behind a table for the preview grid. The helper's
     * list holds the column names at index 0, the column types at index 1 and data rows after
     * that, and this method splits it into separate attributes. Preview mode "default" reads the
     * table itself; any other mode runs the query text sent Base64-encoded in queryString.
     * Credentials typed in the dialog replace the stored connection credentials whenever either of
     * them is given.
     */
    public String loadPreviewDataGridColumnsAndData() throws Exception {
        checkSessionAndUser();
        String systemId = request.getParameter("systemId");
        String sysEnvName = request.getParameter("sysEnvName");
        String tableName = request.getParameter("tableName");
        String recordCount = request.getParameter("recordCount");
        String databaseType = request.getParameter("databaseType");
        String preview = request.getParameter("preview");
        String userName = request.getParameter("previewUsername");
        String password = request.getParameter("previewPassword");
        // The password arrives Base64-encoded. Empty text and the literals "null" and "undefined"
        // count as absent and are left undecoded, so the blank checks below still recognise them.
        if (password != null && !password.equals("") && !password.equals("null") && !password.equals("undefined")) {
            password = Base64Util.decodeToString(password);
        }
        MetaDataReportHelper helper = new MetaDataReportHelper();
        List allRecords = null;
        // The static message is cleared before the fetch, so the check after the fetch only sees
        // text set during this request. The field is a static shared by every request that runs a
        // preview.
        ApplicationConstants.SM_PREVIEW_DATA_GRID_ERROR_MESSAGE = "";
        // preview is required, since a missing parameter throws NullPointerException here.
        // recordCount must parse as an int, or Integer.parseInt throws NumberFormatException.
        if (preview.equalsIgnoreCase("default")) {
            // Stored credentials are used only when both the name and the password are empty, null
            // or "undefined". "".equalsIgnoreCase(null) is false, so putting the null test second
            // is harmless. Example: userName "undefined" with password null uses stored
            // credentials; userName "u1" with an empty password uses the supplied pair, including
            // the empty password.
            if (("".equalsIgnoreCase(userName) || userName == null || "undefined".equals(userName))
                    && ("".equalsIgnoreCase(password) || password == null || password.equals("undefined"))) {
                allRecords = helper.getDataForMetadataColumns(systemId, sysEnvName, tableName, Integer.parseInt(recordCount), databaseType);
            } else {
                allRecords = helper.getDataForMetadataColumns(systemId, sysEnvName, tableName, Integer.parseInt(recordCount), databaseType, userName, password);
            }
        } else {
            // The query text is Base64-decoded, and then HTML escape sequences in it are turned
            // back into plain characters before it reaches the helper.
            String queryString = ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(request.getParameter("queryString")));
            if (("".equalsIgnoreCase(userName) || userName == null || "undefined".equals(userName))
                    && ("".equalsIgnoreCase(password) || password == null || password.equals("undefined"))) {
                allRecords = helper.getDataForMetadataColumnsAdv(systemId, sysEnvName, tableName, queryString, Integer.parseInt(recordCount));
            } else {
                allRecords = helper.getDataForMetadataColumnsAdv(systemId, sysEnvName, tableName, queryString, Integer.parseInt(recordCount), userName, password);
            }
        }
        // At least the two header rows are required. A result with headers but no data rows still
        // takes this branch and leaves an empty row list, while a null or shorter result goes to
        // the error branch.
        if (allRecords != null && allRecords.size() > 1) {
            List columnNames = (List) allRecords.get(0);
            // The header string is joined with commas, and a blank column name is replaced with
            // "No column name". Example: names [ID, "", AMT] give "ID,No column name,AMT" once the
            // trailing comma is cut. An empty name list would make lastIndexOf return -1 and
            // substring throw.
            String columnNamesHeader = "";
            StringBuilder columnNamesHeaderBuilder = new StringBuilder();
            for (int i = 0; i < columnNames.size(); i++) {
                if ("".equals(columnNames.get(i))) {
                    columnNamesHeaderBuilder.append("No column name,");
                } else {
                    columnNamesHeaderBuilder.append(columnNames.get(i)).append(",");
                }
            }
            List columnTypes = (List) allRecords.get(1);

            columnNamesHeader = columnNamesHeaderBuilder.toString().substring(0, columnNamesHeaderBuilder.toString().lastIndexOf(","));

            // Removing index 0 twice drops the names row and then the types row, which has shifted
            // into index 0. Only data rows are left in ColumnValuesList.
            allRecords.remove(0);
            allRecords.remove(0);
            request.setAttribute("ColumnTypes", columnTypes);
            request.setAttribute("ColumnNames", columnNamesHeader);
            request.setAttribute("ColumnValuesList", allRecords);
            request.setAttribute("LoadFlag", "DATABASEPREVIEW");
        } else {
            // With no rows, any error text set during the fetch is shown and then cleared through
            // initializeMessage, so it does not carry over to the next preview.
            if (ApplicationConstants.SM_PREVIEW_DATA_GRID_ERROR_MESSAGE.length() > 0) {
                request.setAttribute("errorMessage", ApplicationConstants.SM_PREVIEW_DATA_GRID_ERROR_MESSAGE);
                initializeMessage();
            }
        }
        return LOADPREVIEWDATAGRID;
    }

    /**
     * Preview variant that routes the "dsv" database type by environment id. For default preview
     * with databaseType "dsv", the table is found by environmentId rather than sysEnvName, and
     * credentials are ignored. Other types follow the same credential rules as
     * loadPreviewDataGridColumnsAndData. This method passes the password through without Base64
     * decoding, never touches the shared error message, and sets no error attribute when nothing
     * comes back.
     */
    public String dsvPrivewData() throws Exception {
        checkSessionAndUser();
        String systemId = request.getParameter("systemId");
        String sysEnvName = request.getParameter("sysEnvName");
        String environmentId = request.getParameter("environmentId");
        String tableName = request.getParameter("tableName");
        String recordCount = request.getParameter("recordCount");
        String databaseType = request.getParameter("databaseType");
        String preview = request.getParameter("preview");
        String userName = request.getParameter("previewUsername");
        String password = request.getParameter("previewPassword");
        MetaDataReportHelper helper = new MetaDataReportHelper();
        List allRecords = null;
        if (preview.equalsIgnoreCase("default")) {
            // databaseType is required in default mode, since a missing value throws
            // NullPointerException here.
            if (databaseType.equalsIgnoreCase("dsv")) {
                allRecords = helper.getDataForMetadataColumns(systemId, environmentId, tableName, Integer.parseInt(recordCount), databaseType);
            } else if (("".equalsIgnoreCase(userName) || userName == null || "undefined".equals(userName))
                    && ("".equalsIgnoreCase(password) || password == null || password.equals("undefined"))) {
                allRecords = helper.getDataForMetadataColumns(systemId, sysEnvName, tableName, Integer.parseInt(recordCount), databaseType);
            } else {
                allRecords = helper.getDataForMetadataColumns(systemId, sysEnvName, tableName, Integer.parseInt(recordCount), databaseType, userName, password);
            }
        } else {
            String queryString = ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(request.getParameter("queryString")));
            if (("".equalsIgnoreCase(userName) || userName == null || "undefined".equals(userName))
                    && ("".equalsIgnoreCase(password) || password == null || password.equals("undefined"))) {
                allRecords = helper.getDataForMetadataColumnsAdv(systemId, sysEnvName, tableName, queryString, Integer.parseInt(recordCount));
            } else {
                allRecords = helper.getDataForMetadataColumnsAdv(systemId, sysEnvName, tableName, queryString, Integer.parseInt(recordCount), userName, password);
            }
        }
        if (allRecords != null && allRecords.size() > 1) {
            List columnNames = (List) allRecords.get(0);
            List columnTypes = (List) allRecords.get(1);
            // List.toString gives "[A, B]". Stripping the brackets leaves "A, B" with a space
            // after each comma, unlike the comma-only header of the main preview. A blank name
            // stays blank, and any bracket inside a column name is removed as well.
            String columnNamesHeader = columnNames.toString().replaceAll("\\[", "").replaceAll("\\]", "");
            allRecords.remove(0);
            allRecords.remove(0);
            request.setAttribute("ColumnTypes", columnTypes);
            request.setAttribute("ColumnNames", columnNamesHeader);
            request.setAttribute("ColumnValuesList", allRecords);
            request.setAttribute("LoadFlag", "DATABASEPREVIEW");
        }
        return LOADPREVIEWDATAGRID;
    }

    /**
     * Same flow as dsvPrivewData, but the database type routed by environmentId in default mode is
     * "mdb". The same differences from the main preview apply: the password is not decoded, the
     * shared error message is not used, and the header is built from List.toString.
     */
    public String mdbPrivewData() throws Exception {
        checkSessionAndUser();
        String systemId = request.getParameter("systemId");
        String sysEnvName = request.getParameter("sysEnvName");
        String environmentId = request.getParameter("environmentId");
        String tableName = request.getParameter("tableName");
        String recordCount = request.getParameter("recordCount");
        String databaseType = request.getParameter("databaseType");
        String preview = request.getParameter("preview");
        String userName = request.getParameter("previewUsername");
        String password = request.getParameter("previewPassword");
        MetaDataReportHelper helper = new MetaDataReportHelper();
        List allRecords = null;
        if (preview.equalsIgnoreCase("default")) {
            if (databaseType.equalsIgnoreCase("mdb")) {
                allRecords = helper.getDataForMetadataColumns(systemId, environmentId, tableName, Integer.parseInt(recordCount), databaseType);
            } else if (("".equalsIgnoreCase(userName) || userName == null || "undefined".equals(userName))
                    && ("".equalsIgnoreCase(password) || password == null || password.equals("undefined"))) {
                allRecords = helper.getDataForMetadataColumns(systemId, sysEnvName, tableName, Integer.parseInt(recordCount), databaseType);
            } else {
                allRecords = helper.getDataForMetadataColumns(systemId, sysEnvName, tableName, Integer.parseInt(recordCount), databaseType, userName, password);
            }
        } else {
            String queryString = ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(request.getParameter("queryString")));
            if (("".equalsIgnoreCase(userName) || userName == null || "undefined".equals(userName))
                    && ("".equalsIgnoreCase(password) || password == null || password.equals("undefined"))) {
                allRecords = helper.getDataForMetadataColumnsAdv(systemId, sysEnvName, tableName, queryString, Integer.parseInt(recordCount));
            } else {
                allRecords = helper.getDataForMetadataColumnsAdv(systemId, sysEnvName, tableName, queryString, Integer.parseInt(recordCount), userName, password);
            }
        }
        if (allRecords != null && allRecords.size() > 1) {
            List columnNames = (List) allRecords.get(0);
            List columnTypes = (List) allRecords.get(1);
            String columnNamesHeader = columnNames.toString().replaceAll("\\[", "").replaceAll("\\]", "");
            allRecords.remove(0);
            allRecords.remove(0);
            request.setAttribute("ColumnTypes", columnTypes);
            request.setAttribute("ColumnNames", columnNamesHeader);
            request.setAttribute("ColumnValuesList", allRecords);
            request.setAttribute("LoadFlag", "DATABASEPREVIEW");
        }
        return LOADPREVIEWDATAGRID;
    }

    /**
     * Prepares the empty new-system form. It loads the data steward names, the DQ score choices,
     * the global SDI options with no object (null id and type), and the global profiling switch.
     * formFlag is echoed back unchanged.
     */
    public String addNewSystem() throws Exception {
        DataStewardHelper dataStewardHelper = new DataStewardHelper();
        HashMap<Integer, String> stewardList = dataStewardHelper.getDataStewardNames();
        checkSessionAndUser();
        SystemHelper systemHelper = new SystemHelper();
        List<KeyValue> dqScoresList = systemHelper.getDQScores();
        request.setAttribute("SDIoptions", new SDIHelper().getGlobalSDIJSON(null, null, false).toString());
        request.setAttribute("dqScoresList", dqScoresList);
        request.setAttribute("stewardList", stewardList);
        request.setAttribute("formFlag", request.getParameter("formFlag"));
        request.setAttribute("isProfilingEnabled", ApplicationConstants.IS_PROFILING_ENABLED);

        return ADDNEWSYSTEM;
    }

    /**
     * Prepares the edit form for one system. It loads the same lists as addNewSystem, plus the SDI
     * classification map, the SDI options for this system, the current details and the current
     * name. The SDI lookup passes false as its third flag, where loadSystemDetails passes true.
     */
    public String editSystemDetails() throws Exception {
        DataStewardHelper dataStewardHelper = new DataStewardHelper();
        HashMap<Integer, String> stewardList = dataStewardHelper.getDataStewardNames();
        checkSessionAndUser();
        SystemHelper systemHelper = new SystemHelper();
        SDIClassificationDao sdiClassificationDao = new SDIClassificationDao();
        Map<String, String> sdiClassificationMap = sdiClassificationDao.getSDIClassificationsMap();
        List<KeyValue> dqScoresList = systemHelper.getDQScores();
        request.setAttribute("dqScoresList", dqScoresList);
        request.setAttribute("stewardList", stewardList);
        // systemId is required and must be numeric once trimmed: trim throws on null, and
        // Integer.parseInt throws on non-digits.
        String systemId = request.getParameter("systemId").trim();
        request.setAttribute("systemId", systemId);
        request.setAttribute("SDIoptions", new SDIHelper().getGlobalSDIJSON(Integer.parseInt(systemId), Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID), false).toString());
        request.setAttribute("sdiClassificationMap", sdiClassificationMap);
        request.setAttribute("systemDetails", systemHelper.getSystemById(systemId).getSystemDetailsVO());
        request.setAttribute("oldsystemName", systemHelper.getSystemName(systemId));
        request.setAttribute("isProfilingEnabled", ApplicationConstants.IS_PROFILING_ENABLED);
        return EDITSYSTEMDETAILS;
    }

    /**
     * Prepares the system details view. It loads the details VO and the SDI options for this
     * system with the third flag true, and requires a numeric systemId for the same reasons as
     * editSystemDetails.
     */
    public String loadSystemDetails() throws Exception {
        checkSessionAndUser();
        String systemId = request.getParameter("systemId").trim();
        request.setAttribute("systemId", systemId);
        SystemHelper systemHelper = new SystemHelper();
        request.setAttribute("SDIoptions", new SDIHelper().getGlobalSDIJSON(Integer.parseInt(systemId), Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID), true).toString());
        request.setAttribute("systemDetails", systemHelper.getSystemById(systemId).getSystemDetailsVO());
        request.setAttribute("isProfilingEnabled", ApplicationConstants.IS_PROFILING_ENABLED);
        return VIEWSYSTEMDETAILS;
    }

    /**
     * JSON form of the system details, built by DiscoverAssetsHelper. A missing session leaves
     * userDetails null, and the helper is built with null.
     */
    public String loadSystemDetailsJson() throws Exception {
        checkSessionAndUser();
        HttpSession session = request.getSession(false);
        UserDetails userDetails = null;
        if (session != null) {
            userDetails = (UserDetails) session.getAttribute("userDetails");
        }
        DiscoverAssetsHelper discoverAssetsHelper = new DiscoverAssetsHelper(userDetails);
        String systemId = request.getParameter("systemId").trim();
        JSONObject jsonObject = discoverAssetsHelper.getSystemDetails(systemId);
        response.setContentType("text/json");
        response.getWriter().write(jsonObject.toString());
        return null;
    }

    /**
     * Tests connection settings typed into the environment form. It resolves the password, either
     * decoded from the request or read from storage when none is sent. It fills placeholders in
     * the URL, can reload every setting from the stored environment, and then picks one of four
     * test routes by database type, authentication type and key-pair flag. The message returned by
     * the chosen route becomes responseText unchanged.
     */
    public String testConnection() throws Exception {
        checkSessionAndUser();
        String driverName = request.getParameter("driverName");
        String url = request.getParameter("url");
        String userName = request.getParameter("userName");
        String password = request.getParameter("password");
        String authenticationType = request.getParameter("authenticationType");
        String dbType = request.getParameter("dbType");
        String sshPort = request.getParameter("sshPort");
        String kerberosPrincipal = request.getParameter("kerberosPrincipal");
        String ipAddress = request.getParameter("ipAddress");
        String systemNumber = request.getParameter("systemNumber");
        String client = request.getParameter("client");
        String destination = request.getParameter("destination");
        String message = "";
        String systemId = request.getParameter("systemId");
        String envName = request.getParameter("systemEnvName");
        String viewName = request.getParameter("viewName");
        String port = request.getParameter("port");
        String dataBaseName = request.getParameter("databaseName");
        String databaseOptions = request.getParameter("databaseOptions");
        // rsa_keypair_flag defaults to "false" when absent. Only the exact value "1" selects the
        // key-pair route below, so "true" does not.
        String useKeyPair = request.getParameter("rsa_keypair_flag") != null ? request.getParameter("rsa_keypair_flag") : "false";
        // For that one database type, when its options contain CaseSensitiveDBName=true, double
        // quotes in the URL are percent-encoded as %22 before substitution. For this type
        // databaseOptions must be present, or contains throws NullPointerException.
        if ("Snowflake".equalsIgnoreCase(dbType) && databaseOptions.contains("CaseSensitiveDBName=true")) {
            url = url.replaceAll("\"", "%22");
        }
        SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
        // A non-blank password other than the literal "null" (any case) is Base64-decoded.
        // Otherwise the stored password for systemId and systemEnvName is read through the helper.
        if (password != null && !"null".equalsIgnoreCase(password) && !password.trim().isEmpty()) {
            password = Base64Util.decodeToString(password);
        } else {
            password = helper.getEnvDBBPassword(systemId, envName);
        }
        // %40 is the percent-encoding of @ and is turned back into @ before the password is used.
        // The password must be non-null here; otherwise replaceAll throws.
        password = password.replaceAll("%40", "@");
        if (url != null) {
            url = url.replace("%PASSWORD%", password);
            url = url.replace("%password%", password);
            url = url.replace("%USERNAME%", userName);
            url = url.replace("%username%", userName);
            url = url.replace("%HOSTNAME%", ipAddress);
            url = url.replace("%hostname%", ipAddress);
            url = url.replace("%PORT%", port);
            url = url.replace("%port%", port);
            url = url.replace("%DATABASE%", dataBaseName);
            url = url.replace("%database%", dataBaseName);
        }
        SystemHelper systemHelper = new SystemHelper();
        // A user name with the masked password "*****" means the form shows a saved password, so
        // the real one is fetched from the stored connection for systemId and envName.
        if (!"".equals(userName) && userName != null && password != null && password.equalsIgnoreCase("*****")) {
            SystemConnection systemConnection = MetaDataLoader.getSystemDetails1(systemId, envName);
            password = systemConnection.getPassword();
        } else if ("CHECK_PASSWORD".equalsIgnoreCase(viewName) && !StringUtils.isEmpty(systemId) && !StringUtils.isEmpty(envName)) {
            SystemConnection systemConnection = MetaDataLoader.getSystemDetails1(systemId, envName);
            driverName = systemConnection.getDrivername();
            url = systemConnection.getUrl();
            port = systemConnection.getPort();
            dataBaseName = systemConnection.getDBMSName();
            ipAddress = systemConnection.getIpAddress();
            systemNumber = systemConnection.getSystemNumber();
            client = systemConnection.getClient();
            destination = systemConnection.getDestination();
            sshPort = String.valueOf(systemConnection.getSshPort());
            kerberosPrincipal = systemConnection.getKerberosPrincipal();
            authenticationType = systemConnection.getAuthenticationType();
            url = url.replace("%PASSWORD%", password);
            url = url.replace("%password%", password);
            url = url.replace("%USERNAME%", userName);
            url = url.replace("%username%", userName);
            url = url.replace("%HOSTNAME%", ipAddress);
            url = url.replace("%hostname%", ipAddress);
            url = url.replace("%PORT%", port);
            url = url.replace("%port%", port);
            url = url.replace("%DATABASE%", dataBaseName);
            url = url.replace("%database%", dataBaseName);
        }
        // Routes are checked in order and the first match wins. The database type tested first
        // builds a DBHelper with host, system number, client and destination and calls
        // testSAPConnection. A matching authenticationType (trimmed, any case) passes a map of
        // URL, SSH port, Kerberos principal, host and credentials. Key-pair flag "1" calls
        // SystemDetailsDao with true. Everything else goes through SystemHelper with the database
        // options.
        if ("SAP".equalsIgnoreCase(dbType)) {
            DBHelper dbHelper = new DBHelper();
            dbHelper.setDatabaseUserName(userName);
            dbHelper.setDatabasePassword(password);
            dbHelper.setIpAddress(ipAddress);
            dbHelper.setSystemNumber(systemNumber);
            dbHelper.setClient(client);
            dbHelper.setDestinationName(destination);
            dbHelper.setDatabaseType(DBProperties.DatabaseType.SAP);
            message = systemHelper.testSAPConnection(dbHelper);
        } else if (authenticationType != null && "Beeline".equalsIgnoreCase(authenticationType.trim())) {
            HashMap<String, Object> configDetails = new HashMap<>();
            configDetails.put("url", url);
            configDetails.put("sshPort", sshPort);
            configDetails.put("kerberosPrincipal", kerberosPrincipal);
            configDetails.put("ipAddress", ipAddress);
            configDetails.put("userName", userName);
            configDetails.put("password", password);
            message = systemHelper.testConnection(authenticationType, configDetails);
        } else if (useKeyPair.equals("1")) {
            SystemDetailsDao systemdao = new SystemDetailsDao();
            message = systemdao.testConnection(driverName, url, userName, password, true);
        } else {
            message = systemHelper.testConnection(driverName, url, userName, password, databaseOptions);
        }
        request.setAttribute("responseText", message);
        return "responsepage";
    }

    /**
     * Decodes the Base64 newPwd and asks the helper to store it for environment sceId.
     * responseText is the helper's success flag, true or false.
     */
    public String saveEnvPassword() {
        SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
        String password = Base64Util.decodeToString(request.getParameter("newPwd"));
        String sceId = request.getParameter("sceId");
        Map<String, String> requestObj = new HashMap<String, String>();
        requestObj.put("password", password);
        requestObj.put("sceId", sceId);
        RequestStatus requestStatus = helper.saveEnvPassword(requestObj);
        request.setAttribute("responseText", requestStatus.isRequestSuccess());
        return "responsepage";
    }

    /**
     * Creates a system from the bound model, with the creator taken from the session user. The
     * reply uses backtick-separated fields. On success it is "success`id:name`message", for
     * example "success`42:Sales`" followed by the localized confirmation. On failure it is
     * "authfailure`message`statusNumber" unless the status message contains "Create failed", in
     * which case it is "dbfailure`" plus a localized error.
     */
    public String saveSystem() throws Exception {
        checkSessionAndUser();
        HttpSession session = request.getSession();
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        model.setCreatedBy(userDetails.getUserId());
        SystemHelper systemHelper = new SystemHelper();
        RequestStatus reqStatus = systemHelper.addSystem(model);
        if (reqStatus.isRequestSuccess()) {
            request.setAttribute("responseText", "success`" + reqStatus.getId() + ":" + model.getSystemName()
                    + "`" + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.susaddnewsys"));
        } else {
            if (reqStatus.getStatusMessage().indexOf("Create failed") == -1) {
                request.setAttribute("responseText", "authfailure`" + reqStatus.getStatusMessage() + "`" + reqStatus.getStatusNumber());
            } else {
                request.setAttribute("responseText",
                        "dbfailure`"
                        + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exeoccurnotsavesysdet"));
            }
        }
        return "responsepage";
    }

    /**
     * Saves edits to a system. It first renames the system's documents folder from the old name to
     * the new one, then updates the record. updateSystem is used when the name is unchanged and
     * updateSystemName when it changed; the latter receives both names and the id. responseText is
     * "success", or a localized error when the helper reports false.
     */
    public String saveEditSystemDetails() throws Exception {
        checkSessionAndUser();
        HttpSession session = request.getSession();
        boolean flag = false;
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String systemId = request.getParameter("systemId");
        model.setSystemId(systemId);
        String systemName = model.getSystemName();
        model.setCreatedBy(userDetails.getUserId());
        SystemHelper systemHelper = new SystemHelper();
        // The old name is read from storage before any update, so the comparison below is against
        // the saved name rather than anything sent by the client.
        String oldSystemName = systemHelper.getSystemName(systemId);
        String docPath = ApplicationUtil.getDocumentsBasePath();
        // Folder paths are documents base path, separator, Systems, separator, name. Example: base
        // /docs, old name A and new name B move /docs/Systems/A to /docs/Systems/B. With an
        // unchanged name, source and destination are the same path.
        String sourcePath = docPath + ApplicationUtil.AMM_FILE_SEPERATOR + "Systems"
                + ApplicationUtil.AMM_FILE_SEPERATOR + oldSystemName;
        String descPath = docPath + ApplicationUtil.AMM_FILE_SEPERATOR + "Systems"
                + ApplicationUtil.AMM_FILE_SEPERATOR + systemName;
        File sourceDir = new SaferFile(sourcePath);
        File destDir = new SaferFile(descPath);
        ApplicationUtil.renameDirectory(sourceDir, destDir);
        ApplicationUtil.renameDirectory(sourceDir, destDir);
        if (oldSystemName.equals(systemName)) {
            flag = systemHelper.updateSystem(model);
        } else {
            flag = systemHelper.updateSystemName(model, oldSystemName, systemName, systemId);
        }
        request.setAttribute("SDIoptions", new SDIHelper(userDetails).getGlobalSDIJSON(Integer.parseInt(systemId), Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID), true));
        if (flag) {
            request.setAttribute("responseText", "success");
        } else {
            request.setAttribute("responseText", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exeoccurnotupdatesysdet"));
        }
        return "responsepage";
    }

    /**
     * Deletes the system with the given id and returns whatever the helper reports as
     * responseText.
     */
    public String deleteSystem() throws Exception {
        checkSessionAndUser();
        String systemId = request.getParameter("systemId");
        SystemHelper systemHelper = new SystemHelper();
        request.setAttribute("responseText", systemHelper.deleteSystem(systemId));
        return "responsepage";
    }

    /**
     * Answers "environmentCount`documentCount", for example "2`0" for a system with two
     * environments and no documents. No decision is made here; only the counts are returned, and
     * getSystemEnvironmentVO and getSystemDocumentVO must not be null.
     */
    public String isSystemEligibelToDelete() throws Exception {
        checkSessionAndUser();
        String systemId = request.getParameter("systemId");
        SystemHelper systemHelper = new SystemHelper();
        SystemVO systemVo = systemHelper.getSystemById(systemId);
        request.setAttribute("responseText", systemVo.getSystemEnvironmentVO().size() + "`" + systemVo.getSystemDocumentVO().size());
        return "responsepage";
    }

    /**
     * Loads the per-system metadata summary through a user-aware SystemHelper for the summary
     * view.
     */
    public String getMetadataSummary() throws Exception {
        checkSessionAndUser();
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        SystemHelper systemHelper = new SystemHelper(userDetails);
        request.setAttribute("systemdetailslist", systemHelper.getMetadataSummary());
        return METADATASUMMARYVIEW;
    }

    /**
     * Prepares the table properties panel. The table is found by tableId when one is sent
     * (anything but null or "undefined"), and otherwise by system, environment and table name.
     * Stored Y/N flags are turned into the strings the form uses, a row count of "0" is shown
     * blank, and the database type is copied from the environment. The panel also gets
     * user-defined fields, SDI options and the profiling switch.
     */
    public String loadTablePropertiesForm() throws Exception {
        HttpSession session = request.getSession(false);
        UserDetails userDetails = null;
        if (session != null) {
            userDetails = (UserDetails) session.getAttribute("userDetails");
        }
        SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
        helper.setUserDetails(userDetails);
        String systemId = request.getParameter("systemId");
        String envName = request.getParameter("envName");
        String systemName = request.getParameter("systemName");
        String tableName = request.getParameter("tableName");
        String tableId = request.getParameter("tableId");
        TablesVo tableVoObj = null;
        if (tableId != null && !"undefined".equals(tableId)) {
            tableVoObj = helper.getTableProperties(tableId);
        } else {
            tableVoObj = helper.getTables(systemId, envName, tableName);
        }
        tableVoObj.setSystemName(systemName);
        // The SDI flag becomes "true" or "false", while gap analysis becomes "true" or the empty
        // string. getUsedGapAnalytis must return non-null, or equalsIgnoreCase throws.
        tableVoObj.setSdiFlag("Y".equalsIgnoreCase(tableVoObj.getSdiFlag()) ? "true" : "false");
        tableVoObj.setUsedGapAnalytis(tableVoObj.getUsedGapAnalytis().equalsIgnoreCase("Y") ? "true" : "");
        // Example: a stored count "0" is shown as empty, "1200" stays "1200", and null stays null.
        String rows = "0".equals(tableVoObj.getNumberRows()) ? "" : tableVoObj.getNumberRows();
        tableVoObj.setNumberRows(rows);
        SystemEnvironmentVO environmentVO = helper.getEnvi(systemId, envName);
        tableVoObj.setDataBaseType(environmentVO.getDataBaseType());
        List<Map<String, String>> userDefMapList = null;
        // User-defined fields need a logged-in user because they come from the application
        // settings. Index 0 of the helper's list holds the visible fields and index 1 the hidden
        // ones.
        if (userDetails != null) {
            ApplicationSettingsVO appSettingVo = userDetails.getAppSettingsVo();
            userDefMapList = helper.getTableUserDefinedFields(appSettingVo, tableVoObj);
            request.setAttribute("visibleTableUserDefFields", userDefMapList.get(0));
            request.setAttribute("hiddenTableUserDefFields", userDefMapList.get(1));
        }
        // SDI options are looked up by table id when one was sent. When the table was found by
        // name, the id passed is null.
        request.setAttribute("SDIoptions", new SDIHelper(userDetails).getGlobalSDIJSON(tableId != null && !"undefined".equals(tableId) ? Integer.valueOf(Integer.parseInt(tableId)) : null, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID), true).toString());
        request.setAttribute("tableVoObj", tableVoObj);
        // Profiling is offered only when it is enabled globally and data-quality sync is on for
        // this table's environment.
        request.setAttribute("isProfilingEnabled", ApplicationConstants.IS_PROFILING_ENABLED && environmentVO.isDataQualitySyncEnabled());
        return LOADTABLEPROPFORM;
    }

    /**
     * JSON form of the table properties from DiscoverAssetsHelper. nodeId arrives Base64-encoded
     * and is decoded before the lookup.
     */
    public String loadTablePropertiesJson() throws Exception {

        HttpSession session = request.getSession(false);
        UserDetails userDetails = null;
        if (session != null) {
            userDetails = (UserDetails) session.getAttribute("userDetails");
        }
        DiscoverAssetsHelper discoverAssetsHelper = new DiscoverAssetsHelper(userDetails);
        String tableId = request.getParameter("tableId");
        String nodeId = Base64Util.decodeToString(request.getParameter("nodeId"));
        JSONObject jsonObject = discoverAssetsHelper.getTableDetails(tableId, nodeId);
        response.setContentType("text/json");
        response.getWriter().write(jsonObject.toString());
        return null;
    }

    /**
     * Lists a table's columns as JSON under the key columnProperties. nodeId is Base64-decoded
     * first, and a missing session passes a null user to the helper.
     */
    public String getColumnListing() throws Exception {
        HttpSession session = request.getSession(false);
        UserDetails userDetails = null;
        if (session != null) {
            userDetails = (UserDetails) session.getAttribute("userDetails");
        }

        JSONObject mainJSONObject = new JSONObject();

        String tableId = request.getParameter("tableId");
        String nodeId = Base64Util.decodeToString(request.getParameter("nodeId"));

        DiscoverAssetsHelper discoverAssetsHelper = new DiscoverAssetsHelper(userDetails);
        mainJSONObject.put("columnProperties", discoverAssetsHelper.getColumnsListByTableId(tableId, nodeId));

        response.setContentType("text/json");
        response.getWriter().write(mainJSONObject.toString());
        return null;
    }

    /**
     * Lists an environment's tables as JSON under the key tableProperties.
     */
    public String getTableListing() throws Exception {

        HttpSession session = request.getSession(false);
        UserDetails userDetails = null;
        if (session != null) {
            userDetails = (UserDetails) session.getAttribute("userDetails");
        }

        JSONObject mainJSONObject = new JSONObject();
        String envId = request.getParameter("envId");

        DiscoverAssetsHelper discoverAssetsHelper = new DiscoverAssetsHelper(userDetails);
        mainJSONObject.put("tableProperties", discoverAssetsHelper.getTablesListByEnvironmentId(envId));

        response.setContentType("text/json");
        response.getWriter().write(mainJSONObject.toString());
        return null;
    }

    /**
     * Lists a system's environments as JSON under the key envProperties.
     */
    public String getEnvironmentListing() throws Exception {
        HttpSession session = request.getSession(false);
        UserDetails userDetails = null;
        if (session != null) {
            userDetails = (UserDetails) session.getAttribute("userDetails");
        }
        JSONObject mainJSONObject = new JSONObject();
        String systemId = request.getParameter("systemId");
        DiscoverAssetsHelper discoverAssetsHelper = new DiscoverAssetsHelper(userDetails);
        mainJSONObject.put("envProperties", discoverAssetsHelper.getEnironmentsListBySystemId(systemId));
        response.setContentType("text/json");
        response.getWriter().write(mainJSONObject.toString());
        return null;
    }

    /**
     * Column counterpart of loadTablePropertiesForm. It finds the column by id or by the system,
     * environment, table and column names. It turns the stored flags into form strings, copies the
     * environment's database type, and adds the user-defined fields, SDI options and the chart and
     * profiling switches.
     */
    public String loadColumnPropertiesForm() throws Exception {
        HttpSession session = request.getSession(false);
        String systemId = request.getParameter("systemId");
        String envName = request.getParameter("envName");
        String tableName = request.getParameter("tableName");
        String columnName = request.getParameter("columnName");
        String columnId = request.getParameter("columnId");
        UserDetails userDetails = null;
        if (session != null) {
            userDetails = (UserDetails) session.getAttribute("userDetails");
        }
        SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
        helper.setUserDetails(userDetails);
        TableColumnVo columnVo = null;
        // columnId wins when it is neither empty nor null. "".equals(null) is false, so the null
        // test still guards the id lookup.
        if (!"".equals(columnId) && columnId != null) {
            columnVo = helper.getTableColumns(columnId);
        } else {
            columnVo = helper.getTableColumns(systemId, envName, tableName, columnName);
        }
        // Each flag becomes "true" or the empty string. Primary and foreign key flags accept Y, 1
        // or true in any case, and the others only Y. Example: isPrimaryKey "1" gives "true",
        // while naturalKeyFlag "1" gives "". Every getter used here must return non-null.
        columnVo.setSdiFlag(columnVo.getSdiFlag().equalsIgnoreCase("Y") ? "true" : "");
        columnVo.setUsedInGapAnalysis(columnVo.getUsedInGapAnalysis().equalsIgnoreCase("Y") ? "true" : "");
        columnVo.setColumnIdentityFlag(columnVo.getColumnIdentityFlag().equalsIgnoreCase("Y") ? "true" : "");
        columnVo.setIsNullable(columnVo.getIsNullable().equalsIgnoreCase("Y") ? "true" : "");
        columnVo.setIsPrimaryKey(columnVo.getIsPrimaryKey().equalsIgnoreCase("Y") || columnVo.getIsPrimaryKey().equalsIgnoreCase("1") || columnVo.getIsPrimaryKey().equalsIgnoreCase("true") ? "true" : "");
        columnVo.setIsForeignKey(columnVo.getIsForeignKey().equalsIgnoreCase("Y") || columnVo.getIsForeignKey().equalsIgnoreCase("1") || columnVo.getIsForeignKey().equalsIgnoreCase("true") ? "true" : "");
        columnVo.setNaturalKeyFlag(columnVo.getNaturalKeyFlag().equalsIgnoreCase("Y") ? "true" : "");
        columnVo.setBusinessKeyFlag(columnVo.getBusinessKeyFlag().equalsIgnoreCase("Y") ? "true" : "");
        SystemEnvironmentVO environmentVO = helper.getEnvi(systemId, envName);
        columnVo.setDatabaseType(environmentVO.getDataBaseType());
        List<Map<String, String>> userDefColMapList = null;
        if (userDetails != null) {
            ApplicationSettingsVO appSettingVo = userDetails.getAppSettingsVo();
            userDefColMapList = helper.getColumnUserDefinedFields(appSettingVo, columnVo);
            request.setAttribute("visibleColumnUserDefFields", userDefColMapList.get(0));
            request.setAttribute("hiddenColumnUserDefFields", userDefColMapList.get(1));
        }
        // SDI options are keyed by column id when one was sent, and by null otherwise.
        request.setAttribute("SDIoptions", new SDIHelper(userDetails).getGlobalSDIJSON(!"".equals(columnId) && columnId != null ? Integer.valueOf(Integer.parseInt(columnId)) : null, Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID), true).toString());
        request.setAttribute("columnVo", columnVo);
        // Charts need the request to ask for them, profiling to be enabled globally, and
        // data-quality sync to be on for the environment; profiling alone needs only the last two.
        request.setAttribute("showCharts", ApplicationUtil.parseBoolean(request.getParameter("showCharts")) && ApplicationConstants.IS_PROFILING_ENABLED && environmentVO.isDataQualitySyncEnabled());
        request.setAttribute("isProfilingEnabled", ApplicationConstants.IS_PROFILING_ENABLED && environmentVO.isDataQualitySyncEnabled());
        return LOADCOLUMNPROPFORM;
    }

    /**
     * JSON form of the column properties. nodeId arrives Base64-encoded and is decoded before
     * DiscoverAssetsHelper is called.
     */
    public String loadColumnPropertiesJson() throws Exception {
        HttpSession session = request.getSession(false);
        UserDetails userDetails = null;
        if (session != null) {
            userDetails = (UserDetails) session.getAttribute("userDetails");
        }
        String columnId = request.getParameter("columnId");
        String nodeId = Base64Util.decodeToString(request.getParameter("nodeId"));
        DiscoverAssetsHelper discoverAssetsHelper = new DiscoverAssetsHelper(userDetails);
        JSONObject jsonObject = discoverAssetsHelper.getColumnDetails(columnId, nodeId);
        response.setContentType("text/json");
        response.getWriter().write(jsonObject.toString());
        return null;
    }

    /**
     * Returns the environment's data-quality sync status for envId as responseText.
     */
    public String getDataQualitySyncStatusForEnv() throws Exception {
        request.setAttribute("responseText", new SystemEnvironmentHelper().getDataQualitySyncStatusForEnv(request.getParameter("envId")));
        return "responsepage";
    }

    /**
     * Checks a proposed system name; systemName is required because trim throws on null. The
     * helper's answer is returned unchanged.
     */
    public String validateSystemName() throws Exception {
        String systemName = request.getParameter("systemName").trim();
        SystemHelper helperObj = new SystemHelper();
        request.setAttribute("responseText", helperObj.validateSystemName(systemName));
        return "responsepage";
    }

    /**
     * Checks a table name inside an environment. tableId lets the helper skip the table being
     * edited. All three parameters are required, and the answer is the success flag of the
     * returned status.
     */
    public String validateSystemEnvTableName() throws Exception {
        String systemEnvId = request.getParameter("systemEnvId").trim();
        String systemEnvTableName = request.getParameter("tableName").trim();
        String systemEnvTableId = request.getParameter("tableId").trim();
        SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
        request.setAttribute("responseText", helper.validateSystemEnvTableName(systemEnvId, systemEnvTableName, systemEnvTableId).isRequestSuccess());
        return "responsepage";
    }

    /**
     * Checks a column name within a table, with stcmId identifying the column being edited. All
     * three parameters are required.
     */
    public String validateColumnName() throws Exception {
        String systemEnvTableId = request.getParameter("tableId").trim();
        String columnName = request.getParameter("columnName").trim();
        String stcmId = request.getParameter("stcmId").trim();
        SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
        request.setAttribute("responseText", helper.validateColumnName(systemEnvTableId, columnName, stcmId).isRequestSuccess());
        return "responsepage";
    }

    /**
     * Asks the helper whether the trimmed system name may be edited and returns its answer.
     */
    public String isSystemNameCanEdit() throws Exception {
        String systemName = request.getParameter("systemName").trim();
        SystemHelper helperObj = new SystemHelper();
        request.setAttribute("responseText", helperObj.isSystemNameCanEdit(systemName));
        return "responsepage";
    }

    /**
     * Looks up the system's name from its id, then asks whether the environment name may be edited
     * within that system.
     */
    public String isEditSystemEnvName() throws Exception {
        String systemEnvName = request.getParameter("systemEnvName").trim();
        String systemId = request.getParameter("systemId").trim();
        SystemHelper systemHelper = new SystemHelper();
        String SystemName = systemHelper.getSystemName(systemId);
        request.setAttribute("responseText", systemHelper.isEditSystemEnvName(SystemName, systemEnvName));
        return "responsepage";
    }

    /**
     * Asks whether a table name may be edited within the named system and environment. All three
     * parameters are trimmed and therefore required.
     */
    public String isSystemEnvTableNameEditable() throws Exception {
        String systemEnvName = request.getParameter("systemEnvName").trim();
        String systemName = request.getParameter("systemName").trim();
        String tableName = request.getParameter("tableName").trim();
        SystemHelper systemHelper = new SystemHelper();
        request.setAttribute("responseText", systemHelper.isSystemEnvTableNameEditable(systemName, systemEnvName, tableName));
        return "responsepage";
    }

    /**
     * Same check one level down, for a column name within a table. All four parameters are
     * required.
     */
    public String isSysEnvTableColNameEditable() throws Exception {
        String systemEnvName = request.getParameter("systemEnvName").trim();
        String systemName = request.getParameter("systemName").trim();
        String tableName = request.getParameter("tableName").trim();
        String colName = request.getParameter("columnName").trim();
        SystemHelper systemHelper = new SystemHelper();
        request.setAttribute("responseText", systemHelper.isSysEnvTableColNameEditable(systemName, systemEnvName, tableName, colName));
        return "responsepage";
    }

    //GlobalSearch....
    public String doGlobalSearch() throws Exception {
        String searchString = ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(request.getParameter("searchString")));
        String filterOptions = request.getParameter("filterOptions");
        HttpSession session = request.getSession(false);
        // Requires a live session: getSession(false) can return null, and the session is used
        // later to store results.
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        request.setAttribute("searchString", searchString);
        request.setAttribute("filterOptions", filterOptions);
        SMGlobalSearchHelper globalSearchHelper = new SMGlobalSearchHelper(userDetails);
        // filterOptions must be JSON with a searchoption key. A missing key makes getString throw
        // JSONException, and a missing parameter makes the constructor throw as well.
        JSONObject obj = new JSONObject(filterOptions);
        String searchOption = obj.getString("searchoption");
        List<SystemDetailsVO> systemSearchResult = globalSearchHelper.getSystemSearchResults(searchString, searchOption);
        List<SystemEnvironmentVO> envSearchResult = globalSearchHelper.getEnvironmentSearchResults(searchString, searchOption);
        List<TablesVo> tableSearchResult = globalSearchHelper.getTableSearchResults(searchString, searchOption);
        List<TableColumnVo> columnSearchResult = globalSearchHelper.getColumnSearchResults(searchString, searchOption);
        // Each helper list must be non-null, since isEmpty is called on all four before the
        // session is written.
        if (systemSearchResult.isEmpty() && envSearchResult.isEmpty() && tableSearchResult.isEmpty() && columnSearchResult.isEmpty()) {
            request.setAttribute("responseText", true);
        } else {
            request.setAttribute("responseText", false);
        }
        // Storing the lists replaces those from any earlier search in the same session. The
        // get*SearchResults calls read them back by these exact attribute names.
        session.setAttribute("systemSearchList", systemSearchResult);
        session.setAttribute("envSearchResult", envSearchResult);
        session.setAttribute("tableSearchResult", tableSearchResult);
        session.setAttribute("columnSearchResult", columnSearchResult);
        return "responsepage";
    }

    /**
     * Second step of global search for systems. It reads the list stored under systemSearchList by
     * the last doGlobalSearch in this session, or null if none ran. getSession() creates a session
     * when none exists.
     */
    public String getSystemSearchResults() throws Exception {
        List<SystemDetailsVO> systemSearchResult = (List<SystemDetailsVO>) request.getSession().getAttribute("systemSearchList");
        request.setAttribute("resulttype", "systemsearch");
        request.setAttribute("systemSearchList", systemSearchResult);
        return SEARCHRESULT;
    }

    /**
     * Same as getSystemSearchResults for environments, read from envSearchResult and labelled
     * envsearch.
     */
    public String getEnvironmentSearchResults() throws Exception {
        List<SystemEnvironmentVO> envSearchResult = (List<SystemEnvironmentVO>) request.getSession().getAttribute("envSearchResult");
        request.setAttribute("resulttype", "envsearch");
        request.setAttribute("envSearchResult", envSearchResult);
        return SEARCHRESULT;
    }

    /**
     * Same as getSystemSearchResults for tables, read from tableSearchResult and labelled
     * tablesearch.
     */
    public String getTableSearchResults() throws Exception {
        List<TablesVo> tableSearchResult = (List<TablesVo>) request.getSession().getAttribute("tableSearchResult");
        request.setAttribute("resulttype", "tablesearch");
        request.setAttribute("tableSearchResult", tableSearchResult);
        return SEARCHRESULT;
    }

    /**
     * Same as getSystemSearchResults for columns, read from columnSearchResult and labelled
     * columnsearch.
     */
    public String getColumnSearchResults() throws Exception {
        List<TableColumnVo> columnSearchResult = (List<TableColumnVo>) request.getSession().getAttribute("columnSearchResult");
        request.setAttribute("resulttype", "columnsearch");
        request.setAttribute("columnSearchResult", columnSearchResult);
        return SEARCHRESULT;
    }

    /**
     * Returns null when a session exists and holds userDetails. Otherwise it stores the localized
     * please-log-in text as passwordwrong and returns "login". With no session, LanguageUtil is
     * handed a null session.
     */
    @Override
    public String checkSessionAndUser() {
        HttpSession session = request.getSession(false);
        if (session == null) {
            request.setAttribute("passwordwrong", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.plsloginagin"));
            return "login";
        }
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String loginId = null;
        if (userDetails == null) {
            request.setAttribute("passwordwrong", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.plsloginagin"));
            return "login";
        }
        return null;

    }

    /**
     * Saves the table properties form. Values come from request parameters whose names start
     * com.ads.sm.table or com.ads.mm.stb, and they go into a fresh TablesVo that updateTabMetaData
     * writes together with the old table name. On success the table's workflow status is cleared,
     * except for edits made from pending objects. A background thread then pushes the change into
     * mapping specifications. responseText is "true" or "false".
     */
    public String saveTableProperties() throws Exception {
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String userId = userDetails.getUserId();
        TablesVo tabObj = new TablesVo();
        List<SDIAssociation> sdiList = new SDIHelper(userDetails).getSDIListByJSONString(request.getParameter("sensitiveDataIndicatorList"));
        tabObj.setSensitiveDataIndicatorList(request.getParameter("sensitiveDataIndicatorList"));
        tabObj.setFileType(request.getParameter("com.ads.sm.table.filetype"));
        tabObj.setFileLocation(request.getParameter("com.ads.sm.table.filelocation"));
        tabObj.setNumberRows(request.getParameter("com.ads.sm.table.noofrows"));
        tabObj.setTableDefinition(request.getParameter("com.ads.sm.table.def"));
        tabObj.setComments(request.getParameter("com.ads.sm.table.cmnts"));
        tabObj.setLogicalTableName(request.getParameter("com.ads.sm.table.logicaltabname"));
        // The gapanalysis parameter is required: "1" becomes Y and any other value N, while a
        // missing value throws NullPointerException.
        tabObj.setUsedGapAnalytis(request.getParameter("com.ads.sm.table.gapanalysis").equalsIgnoreCase("1") ? "Y" : "N");
        tabObj.setTableClass(request.getParameter("com.ads.sm.table.class"));
        tabObj.setDataProfileScoreId(ApplicationUtil.parseInt((request.getParameter("com.ads.sm.table.dqscore"))));
        tabObj.setBusinessEntityType(request.getParameter("com.ads.sm.table.businessentitytype"));
        tabObj.setSystemId(request.getParameter("systemId"));
        tabObj.setTableName(request.getParameter("fullyQualifiedTableName"));
        tabObj.setSchemaName(request.getParameter("com.ads.sm.table.schemaname"));
        tabObj.setEnvName(request.getParameter("com.ads.sm.table.envname"));
        tabObj.setStmId(request.getParameter("stmId"));
        tabObj.setDataBaseType(request.getParameter("databaseType"));
        tabObj.setXpath(request.getParameter("com.ads.sm.table.xpath"));
        tabObj.setSystemName(request.getParameter("com.ads.sm.table.sysname"));
        // The SDI association list is parsed only to set this flag; any parsed entry makes SdiFlag
        // Y, and the raw JSON string is stored on its own.
        tabObj.setSdiFlag(sdiList.size() > 0 ? "Y" : "N");
        tabObj.setSdiDescription(request.getParameter("com.ads.sm.table.sdidesc"));
        tabObj.setSdiClassificationId(request.getParameter("com.ads.sm.table.sdiclassification"));
        tabObj.setUserDefined1(request.getParameter("com.ads.mm.stb.tabsflexfdsud1"));
        tabObj.setUserDefined2(request.getParameter("com.ads.mm.stb.tabsflexfdsud2"));
        tabObj.setUserDefined3(request.getParameter("com.ads.mm.stb.tabsflexfdsud3"));
        tabObj.setUserDefined4(request.getParameter("com.ads.mm.stb.tabsflexfdsud4"));
        tabObj.setUserDefined5(request.getParameter("com.ads.mm.stb.tabsflexfdsud5"));
        tabObj.setUserDefined6(request.getParameter("com.ads.mm.stb.tabsflexfdsud6"));
        tabObj.setUserDefined7(request.getParameter("com.ads.mm.stb.tabsflexfdsud7"));
        tabObj.setUserDefined8(request.getParameter("com.ads.mm.stb.tabsflexfdsud8"));
        tabObj.setUserDefined9(request.getParameter("com.ads.mm.stb.tabsflexfdsud9"));
        tabObj.setUserDefined10(request.getParameter("com.ads.mm.stb.tabsflexfdsud10"));
        tabObj.setDataStewardName(request.getParameter("com.ads.mm.stb.datastewardname"));
        tabObj.setExpandedLogicalName(request.getParameter("com.ads.sm.table.expandedlogicalname"));
        tabObj.setLastModifiedBy(userId);
        tabObj.setTableAlias(request.getParameter("com.ads.sm.table.alias"));
        String physicalTableName = request.getParameter("com.ads.sm.table.physicaltablename");
        // A blank physical name falls back to the fully qualified table name. A missing parameter
        // makes equals throw.
        physicalTableName = physicalTableName.equals("") ? request.getParameter("fullyQualifiedTableName") : physicalTableName;
        tabObj.setPhysicalTableName(physicalTableName);
        // The expanded logical name keeps its expanded state only while the table name is
        // unchanged; a rename resets it to false. Example: oldTableName S.CUST saved as S.CUSTOMER
        // gives false even when elnExpanded=true was sent. A missing oldTableName counts as "",
        // which always differs from a real name.
        String oldTableName = request.getParameter("oldTableName") == null ? "" : request.getParameter("oldTableName");
        boolean isELNExpanded = ApplicationUtil.parseBoolean(request.getParameter("elnExpanded"));
        if (!oldTableName.equals(tabObj.getTableName())) {
            isELNExpanded = false;
        }
        tabObj.setElnExpanded(isELNExpanded);

        SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
        MappingDao mapDAO = new MappingDao();
        int result = systemEnvironmentHelper.updateTabMetaData(tabObj, oldTableName);
        String systemId = request.getParameter("systemId");
        String systemName = request.getParameter("com.ads.sm.table.sysname");
        String systemEnvName = request.getParameter("com.ads.sm.table.envname");
        String tableName = request.getParameter("com.ads.sm.table.tablename");
        String message = "true";
        // updateTabMetaData returns a count, and any value above zero counts as saved.
        if (result > 0) {
            String fromFlag = request.getParameter("from");
            // Edits made from the pending-objects screen keep their workflow status. Other edits
            // delete the status for this table id, recorded as an UPDATED action.
            if (!"pendingObjects".equalsIgnoreCase(fromFlag)) {
                List<Integer> tableIds = new ArrayList<Integer>();
                tableIds.add(ApplicationUtil.parseInt(tabObj.getStmId()));
                WorkflowNodeHelper nodeHelper = new WorkflowNodeHelper();
                nodeHelper.deleteWorkFlowStatus(tableIds, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID), WorkflowNode.ActionPerformed.UPDATED, null, false);
            }
            //Auto sync metadata changes with mappings
            new Thread(() -> {
                try {
                    String syncNodeKeyValueUpdate = null;
                    // For ETL tables the entity uids are gathered before the spec sync and applied
                    // to the map node key values afterwards. Other types run only the spec sync
                    // and the source/target update.
                    if (tabObj.getDataBaseType().equalsIgnoreCase("ETL")) {
                        syncNodeKeyValueUpdate = systemEnvironmentHelper.getEntityUidsHelper(tabObj, oldTableName, null, false);
                    }
                    systemEnvironmentHelper.syncTableNameInMappingSpecs(tabObj, oldTableName, null, false);

                    if (tabObj.getDataBaseType().equalsIgnoreCase("ETL") && syncNodeKeyValueUpdate != null) {
                        mapDAO.updateNodeKeyValuesOnMap("", syncNodeKeyValueUpdate, null, false);
                    }
                    MappingSpecDao mappingSpecDao = new MappingSpecDao();
                    mappingSpecDao.autoUpdateSourceTarget(systemId, systemName, systemEnvName, tableName);
                } catch (Exception e) {
                    // The exception message is passed through escapeJava before logging, and the
                    // exception itself is logged with it.
                    logger.error(ApplicationUtil.escapeJava("Exception occured in sync mappings metadata method: " + e.getMessage()), e);
                }
            }).start();
        } else {
            message = "false";
        }
        request.setAttribute("responseText", message);
        return "responsepage";
    }

    /**
     * Saves the column properties form. It mirrors saveTableProperties: parameters fill a fresh
     * TableColumnVo, saveColumnTechProps writes it with the old column name, and workflow status
     * is cleared unless the edit came from pending objects. A background thread then syncs mapping
     * specifications. responseText is the boolean save result.
     */
    public String saveColumnProperties() throws Exception {
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String userId = userDetails.getUserId();
        MappingSpecDao mappingSpecDao = new MappingSpecDao();
        TableColumnVo colObj = new TableColumnVo();
        List<SDIAssociation> sdiList = new SDIHelper(userDetails).getSDIListByJSONString(request.getParameter("sensitiveDataIndicatorList"));
        colObj.setLastModifiedBy(userId);
        colObj.setSensitiveDataIndicatorList(request.getParameter("sensitiveDataIndicatorList"));
        colObj.setColumnDataType(request.getParameter("com.ads.sm.column.datatype"));
        colObj.setStorageType(request.getParameter("com.ads.sm.column.storagetype"));
        colObj.setFk_column_Name(request.getParameter("com.ads.sm.column.foreignkeycolname"));
        colObj.setFk_table_Name(request.getParameter("com.ads.sm.column.foreignkeytblname"));
        colObj.setColumnDataDomain(request.getParameter("com.ads.sm.column.datadomain"));
        colObj.setColumnLength(request.getParameter("com.ads.sm.column.length"));
        colObj.setColumnPrecision(request.getParameter("com.ads.sm.column.precsn"));
        colObj.setColumnScale(request.getParameter("com.ads.sm.column.scale"));
        colObj.setColumnDBDefaultValue(request.getParameter("com.ads.sm.column.dbdefval"));
        // Checkbox parameters are required. "1" becomes Y and anything else N, for identity,
        // nullable, natural key, gap analysis and business key.
        colObj.setColumnIdentityFlag(request.getParameter("com.ads.sm.column.identityflag").equalsIgnoreCase("1") ? "Y" : "N");
        colObj.setIsNullable(request.getParameter("com.ads.sm.column.nullableflag").equalsIgnoreCase("1") ? "Y" : "N");
        colObj.setPercentNullValue(request.getParameter("com.ads.sm.column.percentnullval"));
        colObj.setNaturalKeyFlag(request.getParameter("com.ads.sm.column.naturalkeyflag").equalsIgnoreCase("1") ? "Y" : "N");
        // Key flags accept Y, 1 or true in any case and are stored as Y, or N otherwise.
        colObj.setIsPrimaryKey(request.getParameter("com.ads.sm.column.primarykeyflag").equalsIgnoreCase("Y") || request.getParameter("com.ads.sm.column.primarykeyflag").equalsIgnoreCase("1") ||
                request.getParameter("com.ads.sm.column.primarykeyflag").equalsIgnoreCase("true") ? "Y" : "N");
        colObj.setIsForeignKey(request.getParameter("com.ads.sm.column.foreignkeyflag").equalsIgnoreCase("Y") || request.getParameter("com.ads.sm.column.foreignkeyflag").equalsIgnoreCase("1") ||
                request.getParameter("com.ads.sm.column.foreignkeyflag").equalsIgnoreCase("true") ? "Y" : "N");
        colObj.setColumnETLDefaultValue(request.getParameter("com.ads.sm.column.etldefval"));
        colObj.setMinValue(request.getParameter("com.ads.sm.column.minval"));
        colObj.setMaxValue(request.getParameter("com.ads.sm.column.maxval"));
        colObj.setFileStartingPosition(request.getParameter("com.ads.sm.column.filestartingpos"));
        colObj.setColumnDefination(request.getParameter("com.ads.sm.column.def"));
        colObj.setColumnComments(request.getParameter("com.ads.sm.column.cmnts"));
        colObj.setLogicalColumnName(request.getParameter("com.ads.sm.column.logicalcolname"));
        colObj.setUsedInGapAnalysis(request.getParameter("com.ads.sm.column.gapanalysis").equalsIgnoreCase("1") ? "Y" : "N");
        colObj.setSdiFlag(sdiList.size() > 0 ? "Y" : "N");
        colObj.setSdiDescription(request.getParameter("com.ads.sm.column.sdidesc"));
        colObj.setBusinessKeyFlag(request.getParameter("com.ads.sm.column.buskeyflag").equalsIgnoreCase("1") ? "Y" : "N");
        colObj.setUserDef1(request.getParameter("com.ads.mm.stb.colsflexfdsud1"));
        colObj.setUserDef2(request.getParameter("com.ads.mm.stb.colsflexfdsud2"));
        colObj.setUserDef3(request.getParameter("com.ads.mm.stb.colsflexfdsud3"));
        colObj.setUserDef4(request.getParameter("com.ads.mm.stb.colsflexfdsud4"));
        colObj.setUserDef5(request.getParameter("com.ads.mm.stb.colsflexfdsud5"));
        colObj.setUserDef6(request.getParameter("com.ads.mm.stb.colsflexfdsud6"));
        colObj.setUserDef7(request.getParameter("com.ads.mm.stb.colsflexfdsud7"));
        colObj.setUserDef8(request.getParameter("com.ads.mm.stb.colsflexfdsud8"));
        colObj.setUserDef9(request.getParameter("com.ads.mm.stb.colsflexfdsud9"));
        colObj.setUserDef10(request.getParameter("com.ads.mm.stb.colsflexfdsud10"));
        colObj.setTableName(request.getParameter("tableName"));
        colObj.setSystemId(request.getParameter("systemId"));
        colObj.setSysEnvName(request.getParameter("sysEnvName"));
        colObj.setSystemName(request.getParameter("systemName"));
        // The column name is trimmed before saving, and it is this trimmed value that is compared
        // with the old name below.
        colObj.setColumnName(request.getParameter("com.ads.sm.column.columnname").trim());
        colObj.setStcmid(request.getParameter("stcmId"));
        colObj.setType(request.getParameter("com.ads.sm.column.type"));
        colObj.setDatabaseType(request.getParameter("databaseType"));
        colObj.setXpath(request.getParameter("com.ads.sm.column.xpath"));
        // The dropdown placeholder "Select" is saved as an empty column class.
        colObj.setColumnClass("Select".equals(request.getParameter("com.ads.sm.column.class")) ? "" : request.getParameter("com.ads.sm.column.class"));
        colObj.setDataProfileScoreId(ApplicationUtil.parseInt((request.getParameter("com.ads.sm.column.dqscore"))));
        colObj.setColumnAlias(request.getParameter("com.ads.sm.column.alias"));
        colObj.setSdiClassificationId(request.getParameter("com.ads.sm.column.sdiclassification"));
        colObj.setDataStewardName(request.getParameter("com.ads.mm.stb.datastewardname"));
        colObj.setExpandedLogicalName(request.getParameter("com.ads.sm.column.expandedlogicalname"));
        String physicalColName = request.getParameter("com.ads.sm.column.physicalcolumnname");
        // Only the JSON database type stores a physical column name, falling back to the column
        // name when blank. For other types the field is left unset.
        if ("JSON".equalsIgnoreCase(colObj.getDatabaseType())) {
            physicalColName = physicalColName.equals("") ? request.getParameter("com.ads.sm.column.columnname") : physicalColName;
            colObj.setPhysicalColumnName(physicalColName);
        }

        colObj.setLastModifiedBy(userId);
        // A missing old name counts as "". Any change of column name resets elnExpanded to false,
        // as for tables.
        String oldColumnName = request.getParameter("oldColumName") == null ? "" : request.getParameter("oldColumName");
        boolean isELNExpanded = ApplicationUtil.parseBoolean(request.getParameter("elnExpanded"));
        if (!oldColumnName.equals(colObj.getColumnName())) {
            isELNExpanded = false;
        }
        colObj.setElnExpanded(isELNExpanded);

        SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
        boolean successFlag = systemEnvironmentHelper.saveColumnTechProps(colObj, oldColumnName);
        String systemId = request.getParameter("systemId");
        String systemEnvName = request.getParameter("sysEnvName");
        String tableName = request.getParameter("tableName");
        String columnName = request.getParameter("com.ads.sm.column.columnname");
        if (successFlag) {
            String fromFlag = request.getParameter("from");
            // Edits made from pending objects keep their workflow status. Other edits delete it
            // for this column id with an UPDATED action.
            if (!"pendingObjects".equalsIgnoreCase(fromFlag)) {
                List<Integer> columnIds = new ArrayList<Integer>();
                columnIds.add(ApplicationUtil.parseInt(colObj.getStcmid()));
                WorkflowNodeHelper nodeHelper = new WorkflowNodeHelper();
                nodeHelper.deleteWorkFlowStatus(columnIds, Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID), WorkflowNode.ActionPerformed.UPDATED, null, false);
            }

            //Auto sync metadata changes with mappings
            new Thread(() -> {
                try {
                    systemEnvironmentHelper.syncColumnNameInMappingSpecs(colObj, oldColumnName, null, false);
                    SystemDetailsDao systemDetailsDao = new SystemDetailsDao();
                    SystemVO systemVO = systemDetailsDao.getSystemById(systemId);
                    String sysName = systemVO.getSystemDetailsVO().getSystemName();
                    mappingSpecDao.autoUpdateSourceTarget(systemId, sysName, systemEnvName, tableName, columnName);
                } catch (Exception e) {
                    logger.error(ApplicationUtil.escapeJava("Exception occured in sync mappings metadata: " + e.getMessage()), e);
                }
            }).start();
        }
        request.setAttribute("responseText", successFlag);
        return "responsepage";
    }

    /**
     * Loads the Table Properties edit form
     *
     */
    public String loadEditTablePropertiesForm() throws Exception {
        SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
        HttpSession session = request.getSession(false);
        String systemId = request.getParameter("systemId");
        String envName = request.getParameter("envName");
        String sysenvId = request.getParameter("sysenvId");
        String systemName = request.getParameter("systemName");
        String tableId = request.getParameter("tableId");
        JSONObject paramsObj = new JSONObject();
        paramsObj.put("environmentId", sysenvId);
        List<String> schemaList = helper.loadSchemas(paramsObj);
        TableClassDao tableClassObj = new TableClassDao();
        UserDetails userDetails = null;
        if (session != null) {
            userDetails = (UserDetails) session.getAttribute("userDetails");
        }
        helper.setUserDetails(userDetails);
        List<TableClassForm> tabClassList = tableClassObj.getTableClassList();
        TablesVo tableVoObj = helper.getTableProperties(tableId);
        String tablename = "";
        // The display name drops the schema prefix when the stored name contains the schema name;
        // what follows the last dot is kept. Example: schema SALES with name SALES.ORDERS shows
        // ORDERS. A name without the schema, or with a blank schema, stays whole.
        if (!ApplicationUtil.isNullOrEmpty(tableVoObj.getSchemaName(), true) && tableVoObj.getTableName().contains(tableVoObj.getSchemaName())) {
            tablename = tableVoObj.getTableName().substring(tableVoObj.getTableName().lastIndexOf(".") + 1);
        } else {
            tablename = tableVoObj.getTableName();
        }
        request.setAttribute("tablename", tablename);
        tableVoObj.setSystemName(systemName);
        tableVoObj.setUsedGapAnalytis(tableVoObj.getUsedGapAnalytis().equalsIgnoreCase("Y") ? "true" : "");
        tableVoObj.setSdiFlag("Y".equalsIgnoreCase(tableVoObj.getSdiFlag())
                ? "true" : "false");
        String rows = "0".equals(tableVoObj.getNumberRows()) ? "" : tableVoObj.getNumberRows();
        tableVoObj.setNumberRows(rows);
        SystemEnvironmentVO environmentVO = helper.getEnvi(systemId, envName);
        tableVoObj.setDataBaseType(environmentVO.getDataBaseType());
        List<Map<String, String>> userDefMapList = null;
        DataStewardHelper dataStewardHelper = new DataStewardHelper();
        HashMap<Integer, String> stewardList = dataStewardHelper.getDataStewardNames();
        // A steward name that is no longer in the steward list is blanked on the VO.
        tableVoObj.setDataStewardName(stewardList.containsValue(tableVoObj.getDataStewardName()) ? tableVoObj.getDataStewardName() : "");
        request.setAttribute("stewardList", stewardList);
        if (userDetails != null) {
            ApplicationSettingsVO appSettingVo = userDetails.getAppSettingsVo();
            userDefMapList = helper.getTableUserDefinedFields(appSettingVo, tableVoObj);
            request.setAttribute("visibleTableUserDefFields", userDefMapList.get(0));
            request.setAttribute("hiddenTableUserDefFields", userDefMapList.get(1));
        }
        // Load ADS forms related to the Table Properties - Metadata Manager
        ADSObjectToObjectScope objectScope = new ADSObjectToObjectScope();
        objectScope.setObjectTypeId(AMMObjectTypes.ADS_FORM_ID);
        objectScope.setScopeObjectId(environmentVO.getSceid());
        objectScope.setScopeObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);
        ADSFormsHelper formHelper = new ADSFormsHelper();
        ADSForm adsForm = formHelper.getCustomForm(objectScope, "Table Properties - Metadata Manager");
        Map<String, Map<String, Object>> adsCustomFieldsMap = formHelper.getFormFields(adsForm.getFormFields());
        request.setAttribute("adsCustomForm", adsForm);
        request.setAttribute("adsCustomFieldsMap", adsCustomFieldsMap);
        request.setAttribute("validation", new ObjectMapper().writeValueAsString(adsCustomFieldsMap));
        // schemaFlag is true for any database type whose DataBaseSchemaType is not NONE, the same
        // test loadTables uses to show schemas.
        TablesVo.DataBaseSchemaType schemaType = TablesVo.DataBaseSchemaType.getDataBaseSchemaType(environmentVO.getDataBaseType());
        if (!schemaType.equals(TablesVo.DataBaseSchemaType.NONE)) {
            request.setAttribute("schemaFlag", true);
        } else {
            request.setAttribute("schemaFlag", false);
        }
        SystemHelper systemHelper = new SystemHelper();
        List<KeyValue> dqScoresList = systemHelper.getDQScores();
        List businessEntityTypes = systemHelper.getBusinessEntitytypes(AMMObjectTypes.SM_TABLE_ID);
        request.setAttribute("tableDQScoresList", dqScoresList);
        request.setAttribute("businessEntityTypesList", businessEntityTypes);
        request.setAttribute("schemaList", schemaList);
        request.setAttribute("tableVoObj", tableVoObj);
        request.setAttribute("tableClassList", tabClassList);
        // tableId is required and must be numeric here, since Integer.parseInt throws otherwise.
        request.setAttribute("SDIoptions", new SDIHelper(userDetails).getGlobalSDIJSON(Integer.parseInt(tableId),
                Integer.parseInt(AMMObjectTypes.SM_TABLE_ID), false).toString());
        request.setAttribute("isProfilingEnabled", ApplicationConstants.IS_PROFILING_ENABLED && environmentVO.isDataQualitySyncEnabled());
        request.setAttribute("formMode", "edit");
        return LOADEDITTABLEPROPFORM;
    }

    /**
     * Prepares the blank table form for an environment. It differs from the edit form in three
     * ways. Visible user-defined fields are mapped onto the custom form fields under the prefix
     * com.ads.mm.stb.tabsflexfdsud. The custom form's default values are applied to the new
     * TablesVo. The names of all existing tables are sent as alltableNames.
     */
    public String loadNewTablePropertiesForm() throws Exception {
        SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
        String sysenvId = request.getParameter("sysenvId");
        String envName = request.getParameter("envName");
        String dbType = request.getParameter("dbType");
        String systemName = request.getParameter("systemName");
        JSONObject paramsObj = new JSONObject();
        paramsObj.put("environmentId", sysenvId);
        List<String> schemaList = helper.loadSchemas(paramsObj);
        TableClassDao tableClassObj = new TableClassDao();
        TablesVo tableVoObj = new TablesVo();
        HttpSession session = request.getSession(false);
        List<TableClassForm> tabClassList = tableClassObj.getTableClassList();
        List<Map<String, String>> userDefMapList = null;
        DataStewardHelper dataStewardHelper = new DataStewardHelper();
        HashMap<Integer, String> stewardList = dataStewardHelper.getDataStewardNames();
        UserDetails userDetails = null;
        request.setAttribute("stewardList", stewardList);
        // Load ADS forms related to the Table Properties - Metadata Manager
        ADSObjectToObjectScope objectScope = new ADSObjectToObjectScope();
        objectScope.setObjectTypeId(AMMObjectTypes.ADS_FORM_ID);
        TablesVo.DataBaseSchemaType schemaType = TablesVo.DataBaseSchemaType.getDataBaseSchemaType(dbType);
        if (!schemaType.equals(TablesVo.DataBaseSchemaType.NONE)) {
            request.setAttribute("schemaFlag", true);
        } else {
            request.setAttribute("schemaFlag", false);
        }
        objectScope.setScopeObjectId(sysenvId);
        objectScope.setScopeObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);
        ADSFormsHelper formHelper = new ADSFormsHelper();
        ADSForm adsForm = formHelper.getCustomForm(objectScope, "Table Properties - Metadata Manager");
        Map<String, Map<String, Object>> adsCustomFieldsMap = formHelper.getFormFields(adsForm.getFormFields());
        request.setAttribute("adsCustomForm", adsForm);
        request.setAttribute("adsCustomFieldsMap", adsCustomFieldsMap);
        request.setAttribute("validation", new ObjectMapper().writeValueAsString(adsCustomFieldsMap));
        if (session != null) {
            userDetails = (UserDetails) session.getAttribute("userDetails");
            if (userDetails != null) {
                ApplicationSettingsVO appSettingVo = userDetails.getAppSettingsVo();
                userDefMapList = helper.getTableUserDefinedFields(appSettingVo, tableVoObj);
                Map<String, String> visibleUdfs = userDefMapList.get(0);
                formHelper.metadataManagerFormUDFsMapper(visibleUdfs, adsCustomFieldsMap, "com.ads.mm.stb.tabsflexfdsud");
                request.setAttribute("visibleTableUserDefFields", visibleUdfs);
                request.setAttribute("hiddenTableUserDefFields", userDefMapList.get(1));
            }
        }
        // Existing table names are collected so the form has the full list; a null or empty result
        // gives an empty list.
        List<TablesVo> alltableslist = helper.getListSysEnvTables(sysenvId, envName);
        ArrayList<String> alltableNames = new ArrayList<String>();
        if (alltableslist != null && !alltableslist.isEmpty()) {
            for (TablesVo smtable : alltableslist) {
                alltableNames.add(smtable.getTableName());
            }
        }
        tableVoObj.setDataStewardName("");
        tableVoObj.setEnvName(envName);
        tableVoObj.setSystemName(systemName);
        tableVoObj.setDataBaseType(dbType);
        // Defaults are applied after the environment, system and database type are set on the VO.
        formHelper.mapMetadataManagerTableDefaultValues(tableVoObj, adsCustomFieldsMap);
        SystemHelper systemHelper = new SystemHelper();
        List<KeyValue> dqScoresList = systemHelper.getDQScores();
        List businessEntityTypes = systemHelper.getBusinessEntitytypes(AMMObjectTypes.SM_TABLE_ID);
        request.setAttribute("schemaList", schemaList);
        request.setAttribute("tableDQScoresList", dqScoresList);
        request.setAttribute("businessEntityTypesList", businessEntityTypes);
        request.setAttribute("alltableNames", alltableNames);
        request.setAttribute("tableVoObj", tableVoObj);
        request.setAttribute("tableClassList", tabClassList);
        request.setAttribute("SDIoptions", new SDIHelper(userDetails).getGlobalSDIJSON(null, null, false).toString());
        // The sync status is looked up by environment id because this form loads no environment
        // VO.
        request.setAttribute("isProfilingEnabled", ApplicationConstants.IS_PROFILING_ENABLED && helper.getDataQualitySyncStatusForEnv(sysenvId));
        request.setAttribute("formMode", "new");
        return LOADEDITTABLEPROPFORM;
    }

    /**
     * Add new table into MM.
     *
     */
    public String addTable() throws Exception {
        HttpSession session = request.getSession(false);
        SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
        TablesVo tabObj = new TablesVo();
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String userId = userDetails.getUserId();
        List<SDIAssociation> sdiList = new SDIHelper(userDetails).getSDIListByJSONString(request.getParameter("sensitiveDataIndicatorList"));
        tabObj.setSensitiveDataIndicatorList(request.getParameter("sensitiveDataIndicatorList"));
        tabObj.setFileType(request.getParameter("com.ads.sm.table.filetype"));
        tabObj.setFileLocation(request.getParameter("com.ads.sm.table.filelocation"));
        tabObj.setNumberRows(request.getParameter("com.ads.sm.table.noofrows"));
        tabObj.setTableDefinition(request.getParameter("com.ads.sm.table.def"));
        tabObj.setTableComments(request.getParameter("com.ads.sm.table.cmnts"));
        tabObj.setLogicalTableName(request.getParameter("com.ads.sm.table.logicaltabname"));
        tabObj.setUsedGapAnalytis(request.getParameter("com.ads.sm.table.gapanalysis").equalsIgnoreCase("1") ? "Y" : "N");
        tabObj.setTableClass(request.getParameter("com.ads.sm.table.class"));
        tabObj.setDataProfileScoreId(ApplicationUtil.parseInt((request.getParameter("com.ads.sm.table.dqscore"))));
        tabObj.setBusinessEntityType(request.getParameter("com.ads.sm.table.businessentitytype"));
        tabObj.setSystemId(request.getParameter("systemId"));
        tabObj.setTableName(request.getParameter("fullyQualifiedTableName"));
        tabObj.setEnvName(request.getParameter("com.ads.sm.table.envname"));
        tabObj.setSchemaName(request.getParameter("com.ads.sm.table.schemaname"));  //Add schema name 
        if (ApplicationUtil.isNullOrEmpty(tabObj.getSchemaName(), true)) {
            tabObj.setSchemaName("[No Schema]");
        }
        tabObj.setSystemName(request.getParameter("com.ads.sm.table.sysname"));
        tabObj.setSdiFlag(sdiList.size() > 0 ? "Y" : "N");
        tabObj.setSdiDescription(request.getParameter("com.ads.sm.table.sdidesc"));
        tabObj.setSdiClassificationId(request.getParameter("com.ads.sm.table.sdiclassification"));
        tabObj.setUserDefined1(request.getParameter("com.ads.mm.stb.tabsflexfdsud1"));
        tabObj.setUserDefined2(request.getParameter("com.ads.mm.stb.tabsflexfdsud2"));
        tabObj.setUserDefined3(request.getParameter("com.ads.mm.stb.tabsflexfdsud3"));
        tabObj.setUserDefined4(request.getParameter("com.ads.mm.stb.tabsflexfdsud4"));
        tabObj.setUserDefined5(request.getParameter("com.ads.mm.stb.tabsflexfdsud5"));
        tabObj.setUserDefined6(request.getParameter("com.ads.mm.stb.tabsflexfdsud6"));
        tabObj.setUserDefined7(request.getParameter("com.ads.mm.stb.tabsflexfdsud7"));
        tabObj.setUserDefined8(request.getParameter("com.ads.mm.stb.tabsflexfdsud8"));
        tabObj.setUserDefined9(request.getParameter("com.ads.mm.stb.tabsflexfdsud9"));
        tabObj.setUserDefined10(request.getParameter("com.ads.mm.stb.tabsflexfdsud10"));
        tabObj.setDataStewardName(request.getParameter("com.ads.mm.stb.datastewardname"));
        tabObj.setExpandedLogicalName(request.getParameter("com.ads.sm.table.expandedlogicalname"));
        tabObj.setLastModifiedBy(userId);
        tabObj.setTableAlias(request.getParameter("com.ads.sm.table.alias"));
        String physicalTableName = request.getParameter("com.ads.sm.table.physicaltablename");
        // A blank physical name falls back to the fully qualified table name. The parameter is
        // required, or equals throws.
        physicalTableName = physicalTableName.equals("") ? request.getParameter("fullyQualifiedTableName") : physicalTableName;
        tabObj.setPhysicalTableName(physicalTableName);
        tabObj.setCreatedBy(userId);
        tabObj.setSce_id(request.getParameter("sceId"));
        tabObj.setType(request.getParameter("type"));
        tabObj.setDataBaseType(request.getParameter("databaseType"));
        tabObj.setMetadataSource("C");
        RequestStatus reqStatus = helper.addSMTable(tabObj);
        if (reqStatus.isRequestSuccess()) {
            request.setAttribute("responseText", "success`"
                    + "Successfully Added table");
        } else {
            // A status message without "Create failed" is answered as authfailure with the
            // helper's message and status number. Otherwise the answer is dbfailure with a
            // localized error.
            if (reqStatus.getStatusMessage().indexOf("Create failed") == -1) {
                request.setAttribute("responseText", "authfailure`" + reqStatus.getStatusMessage() + "`" + reqStatus.getStatusNumber());
            } else {
                request.setAttribute("responseText",
                        "dbfailure`"
                        + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.expoccrnotsaveprjdoc"));
            }
        }
        return "responsepage";
    }

    /**
     * Loads the new column form of the table properties editor view
     *
     */
    public String loadNewColumnPropertiesForm() throws Exception {
        String stmId = request.getParameter("stmId");
        String tableName = request.getParameter("tableName");
        String sysenvId = request.getParameter("sysenvId");
        String databaseType = request.getParameter("databasetype");
        SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
        ColumnClassDao columnClassDaoObj = new ColumnClassDao();
        List<ColumnClassForm> columnClassList = columnClassDaoObj.getColumnClassList();
        TableColumnVo columnVo = new TableColumnVo();
        columnVo.setDatabaseType(databaseType);
        HttpSession session = request.getSession(false);
        List<Map<String, String>> userDefColMapList = null;
        DataStewardHelper dataStewardHelper = new DataStewardHelper();
        HashMap<Integer, String> stewardList = dataStewardHelper.getDataStewardNames();
        request.setAttribute("stewardList", stewardList);
        UserDetails userDetails = null;
        // Load ADS forms related to the Column Properties - Metadata Manager
        ADSObjectToObjectScope objectScope = new ADSObjectToObjectScope();
        objectScope.setObjectTypeId(AMMObjectTypes.ADS_FORM_ID);
        objectScope.setScopeObjectId(sysenvId);
        objectScope.setScopeObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);
        ADSFormsHelper formHelper = new ADSFormsHelper();
        ADSForm adsForm = formHelper.getCustomForm(objectScope, "Column Properties - Metadata Manager");
        Map<String, Map<String, Object>> adsCustomFieldsMap = formHelper.getFormFields(adsForm.getFormFields());
        request.setAttribute("adsCustomForm", adsForm);
        request.setAttribute("adsCustomFieldsMap", adsCustomFieldsMap);
        request.setAttribute("validation", new ObjectMapper().writeValueAsString(adsCustomFieldsMap));
        if (session != null) {
            userDetails = (UserDetails) session.getAttribute("userDetails");
            if (userDetails != null) {
                ApplicationSettingsVO appSettingVo = userDetails.getAppSettingsVo();
                userDefColMapList = helper.getColumnUserDefinedFields(appSettingVo, columnVo);
                Map<String, String> visibleUdfs = userDefColMapList.get(0);
                formHelper.metadataManagerFormUDFsMapper(visibleUdfs, adsCustomFieldsMap, "com.ads.mm.stb.colsflexfdsud");
                request.setAttribute("visibleColumnUserDefFields", visibleUdfs);
                request.setAttribute("hiddenColumnUserDefFields", userDefColMapList.get(1));
            }
        }
        // Existing column names of this table are collected so the form has the full list; a null
        // or empty result gives an empty list.
        List<TableColumnVo> allcolumnslist = helper.getListSysEnvTableColumns(stmId, tableName);
        ArrayList<String> allColumnNames = new ArrayList<String>();
        if (allcolumnslist != null && !allcolumnslist.isEmpty()) {
            for (TableColumnVo smcolumn : allcolumnslist) {
                allColumnNames.add(smcolumn.getColumnName());
            }
        }
        formHelper.mapMetadataManagerColumnDefaultValues(columnVo, adsCustomFieldsMap);
        SystemHelper systemHelper = new SystemHelper();
        List<KeyValue> dqScoresList = systemHelper.getDQScores();
        request.setAttribute("dqScoresList", dqScoresList);
        request.setAttribute("allColumnNames", allColumnNames);
        request.setAttribute("columnVo", columnVo);
        request.setAttribute("columnClassList", columnClassList);
        request.setAttribute("SDIoptions", new SDIHelper(userDetails).getGlobalSDIJSON(null, null, false).toString());
        request.setAttribute("isProfilingEnabled", ApplicationConstants.IS_PROFILING_ENABLED && helper.getDataQualitySyncStatusForEnv(sysenvId));
        request.setAttribute("formMode", "new");
        return LOADEDITCOLUMNPROPFORM;
    }

    /**
     * Add new column into mm.
     *
     */
    public String addColumn() throws Exception {
        HttpSession session = request.getSession(false);
        SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String userId = userDetails.getUserId();
        TableColumnVo colObj = new TableColumnVo();
        List<SDIAssociation> sdiList = new SDIHelper(userDetails).getSDIListByJSONString(request.getParameter("sensitiveDataIndicatorList"));
        colObj.setSensitiveDataIndicatorList(request.getParameter("sensitiveDataIndicatorList"));
        String columnformdetails = request.getParameter("columnformdetails");
        JSONObject jSONObject = new JSONObject(columnformdetails);
        String dbtype = jSONObject.getString("databaseType");
        colObj.setCreatedBy(userId);
        colObj.setSystemId(jSONObject.getString("systemId"));
        colObj.setTableName(jSONObject.getString("tablename"));
        colObj.setLogicalColumnName((jSONObject.getString("logicalColumnName")));
        colObj.setColumnName((jSONObject.getString("columnName")));
        colObj.setColumnDataType((jSONObject.getString("columnDataType")));
        colObj.setStorageType((jSONObject.getString("columnStorageType")));
        colObj.setColumnDataDomain((jSONObject.getString("columnDataDomain")));
        colObj.setColumnLength((jSONObject.getString("columnLength")));
        colObj.setColumnPrecision((jSONObject.getString("columnPrecision")));
        colObj.setColumnScale((jSONObject.getString("columnScale")));
        colObj.setColumnDBDefaultValue((jSONObject.getString("columnDBDefaultValue")));
        colObj.setColumnIdentityFlag((jSONObject.getString("columnIdentityFlag")));
        colObj.setIsNullable((jSONObject.getString("isNullable")));
        colObj.setPercentNullValue((jSONObject.getString("percentNullValue")));
        colObj.setNaturalKeyFlag((jSONObject.getString("naturalKeyFlag")));
        colObj.setIsPrimaryKey((jSONObject.getString("isPrimaryKey")));
        colObj.setIsForeignKey((jSONObject.getString("isForeignKey")));
        colObj.setFk_table_Name((jSONObject.getString("fk_table_Name")));
        colObj.setFk_column_Name((jSONObject.getString("fk_column_Name")));
        colObj.setColumnETLDefaultValue((jSONObject.getString("columnETLDefaultValue")));
        colObj.setMinValue((jSONObject.getString("minValue")));
        colObj.setMaxValue((jSONObject.getString("maxValue")));
        colObj.setFileStartingPosition((jSONObject.getString("fileStartingPosition")));
        colObj.setDataStewardName((jSONObject.getString("dataStewardName")));
        colObj.setColumnDefination((jSONObject.getString("columnDefination")));
        colObj.setColumnComments((jSONObject.getString("columnComments")));
        colObj.setExpandedLogicalName((jSONObject.getString("expandedLogicalName")));
        colObj.setUsedInGapAnalysis((jSONObject.getString("usedInGapAnalysis")));
        colObj.setSdiClassificationId((jSONObject.getString("sdiClassificationId")));
        colObj.setSdiFlag(sdiList.size() > 0 ? "Y" : "N");
        colObj.setSdiClassificationName(jSONObject.getString("sdiClassificationName"));
        colObj.setSdiDescription(jSONObject.getString("sdiDescription"));
        colObj.setColumnClass((jSONObject.getString("columnClass")));
        colObj.setColumnAlias(jSONObject.getString("columnAlias"));
        colObj.setBusinessKeyFlag((jSONObject.getString("businessKeyFlag")));
        colObj.setUserDef1((jSONObject.getString("userDefined1")));
        colObj.setUserDef2((jSONObject.getString("userDefined2")));
        colObj.setUserDef3((jSONObject.getString("userDefined3")));
        colObj.setUserDef4((jSONObject.getString("userDefined4")));
        colObj.setUserDef5((jSONObject.getString("userDefined5")));
        colObj.setUserDef6((jSONObject.getString("userDefined6")));
        colObj.setUserDef7((jSONObject.getString("userDefined7")));
        colObj.setUserDef8((jSONObject.getString("userDefined8")));
        colObj.setUserDef9((jSONObject.getString("userDefined9")));
        colObj.setUserDef10((jSONObject.getString("userDefined10")));
        colObj.setStm_id((jSONObject.getString("stmId")));
        colObj.setSceId((jSONObject.getString("sceId")));
        colObj.setSysEnvName(jSONObject.getString("envName"));
        colObj.setMetadataSource("C");
        colObj.setDatabaseType(jSONObject.getString("databaseType"));
        // ETL database types create FIELD columns, and every other type creates ENTITY_ELEMENT
        // columns.
        colObj.setType("ETL".equals(dbtype) ? SMColumn.SMColumnType.FIELD.name() : SMColumn.SMColumnType.ENTITY_ELEMENT.name());
        colObj.setDataProfileScoreId(ApplicationUtil.parseInt((jSONObject.getString("dataProfileScoreId"))));
        String physicalColName = jSONObject.getString("physicalColumnName");
        // A blank physical column name falls back to the column name.
        physicalColName = physicalColName.equals("") ? jSONObject.getString("columnName") : physicalColName;
        colObj.setPhysicalColumnName(physicalColName);
        RequestStatus reqStatus = helper.addSMColumn(colObj);
        if (reqStatus.isRequestSuccess()) {
            request.setAttribute("responseText", "success`" + "Successfully Added column");
        } else {
            if (reqStatus.getStatusMessage().indexOf("Create failed") == -1) {
                request.setAttribute("responseText", "authfailure`" + reqStatus.getStatusMessage() + "`" + reqStatus.getStatusNumber());
            } else {
                request.setAttribute("responseText",
                        "dbfailure`"
                        + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.expoccrnotsaveprjdoc"));
            }
        }
        return "responsepage";
    }

    /**
     * Loading column edit form
     *
     */
    public String loadEditColumnPropertiesForm() throws Exception {
        HttpSession session = request.getSession(false);
        UserDetails userDetails = null;
        if (session != null) {
            userDetails = (UserDetails) session.getAttribute("userDetails");
        }
        String systemId = request.getParameter("systemId");
        String systemName = request.getParameter("systemName");
        String envName = request.getParameter("envName");
        String tableName = request.getParameter("tableName");
        String columnName = request.getParameter("columnName");
        String columnId = request.getParameter("columnId");
        String sysenvId = request.getParameter("sysenvId");
        SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
        helper.setUserDetails(userDetails);
        TableColumnVo columnVo = null;
        // Only a null columnId selects the lookup by name. An empty columnId takes the id path,
        // and parseInt for the SDI options below then throws.
        if (columnId == null) {
            columnVo = helper.getTableColumns(systemId, envName, tableName, columnName);
        } else {
            columnVo = helper.getTableColumns(columnId);
        }
        SystemEnvironmentVO environmentVO = helper.getEnvi(systemId, envName);
        columnVo.setDatabaseType(environmentVO.getDataBaseType());
        ColumnClassDao columnClassDaoObj = new ColumnClassDao();
        columnVo.setSdiFlag(columnVo.getSdiFlag().equalsIgnoreCase("Y") ? "true" : "");
        columnVo.setUsedInGapAnalysis(columnVo.getUsedInGapAnalysis().equalsIgnoreCase("Y") ? "true" : "");
        columnVo.setColumnIdentityFlag(columnVo.getColumnIdentityFlag().equalsIgnoreCase("Y") ? "true" : "");
        columnVo.setIsNullable(columnVo.getIsNullable().equalsIgnoreCase("Y") ? "true" : "");
        columnVo.setIsPrimaryKey(columnVo.getIsPrimaryKey().equalsIgnoreCase("Y")
                || columnVo.getIsPrimaryKey().equalsIgnoreCase("1")
                || columnVo.getIsPrimaryKey().equalsIgnoreCase("true") ? "true" : "");
        columnVo.setIsForeignKey(columnVo.getIsForeignKey().equalsIgnoreCase("Y")
                || columnVo.getIsForeignKey().equalsIgnoreCase("1")
                || columnVo.getIsForeignKey().equalsIgnoreCase("true") ? "true" : "");
        columnVo.setNaturalKeyFlag(columnVo.getNaturalKeyFlag().equalsIgnoreCase("Y") ? "true" : "");
        columnVo.setBusinessKeyFlag(columnVo.getBusinessKeyFlag().equalsIgnoreCase("Y") ? "true" : "");
        columnVo.setSystemId(systemId);
        columnVo.setTableName(tableName);
        columnVo.setSysEnvName(envName);
        columnVo.setSystemName(systemName);
        columnVo.setSceId(sysenvId);
        List<ColumnClassForm> columnClassList = columnClassDaoObj.getColumnClassList();
        List<Map<String, String>> userDefColMapList = null;
        DataStewardHelper dataStewardHelper = new DataStewardHelper();
        HashMap<Integer, String> stewardList = dataStewardHelper.getDataStewardNames();
        columnVo.setDataStewardName(stewardList.containsValue(columnVo.getDataStewardName()) ? columnVo.getDataStewardName() : "");
        request.setAttribute("stewardList", stewardList);
        if (userDetails != null) {
            ApplicationSettingsVO appSettingVo = userDetails.getAppSettingsVo();
            userDefColMapList = helper.getColumnUserDefinedFields(appSettingVo, columnVo);
            request.setAttribute("visibleColumnUserDefFields", userDefColMapList.get(0));
            request.setAttribute("hiddenColumnUserDefFields", userDefColMapList.get(1));
        }
        // Load ADS forms related to the Column Properties - Metadata Manager
        ADSObjectToObjectScope objectScope = new ADSObjectToObjectScope();
        objectScope.setObjectTypeId(AMMObjectTypes.ADS_FORM_ID);
        objectScope.setScopeObjectId(sysenvId);
        objectScope.setScopeObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);
        ADSFormsHelper formHelper = new ADSFormsHelper();
        ADSForm adsForm = formHelper.getCustomForm(objectScope, "Column Properties - Metadata Manager");
        Map<String, Map<String, Object>> adsCustomFieldsMap = formHelper.getFormFields(adsForm.getFormFields());
        request.setAttribute("adsCustomForm", adsForm);
        request.setAttribute("adsCustomFieldsMap", adsCustomFieldsMap);
        request.setAttribute("validation", new ObjectMapper().writeValueAsString(adsCustomFieldsMap));
        SystemHelper systemHelper = new SystemHelper();
        List<KeyValue> dqScoresList = systemHelper.getDQScores();
        request.setAttribute("dqScoresList", dqScoresList);
        request.setAttribute("columnVo", columnVo);
        request.setAttribute("columnClassList", columnClassList);
        request.setAttribute("SDIoptions", new SDIHelper(userDetails).getGlobalSDIJSON(columnId != null ? Integer.valueOf(Integer.parseInt(columnId)) : null, Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID), false).toString());
        request.setAttribute("isProfilingEnabled", ApplicationConstants.IS_PROFILING_ENABLED && environmentVO.isDataQualitySyncEnabled());
        request.setAttribute("formMode", "edit");
        return LOADEDITCOLUMNPROPFORM;
    }

    /**
     * Checks whether a connection can be opened for the environment. Stored credentials are used
     * when both the temporary user and password are empty or null; otherwise the supplied pair is
     * used. The password is Base64-decoded when present.
     */
    public String isConnectionExist() throws Exception {
        String systemId = request.getParameter("systemId");
        String userName = request.getParameter("tempUserName");
        String password = request.getParameter("tempPassword");
        if (!"".equalsIgnoreCase(password) && password != null) {
            password = Base64Util.decodeToString(password);
        }
        boolean conFlag = false;
        String envName = request.getParameter("envName");
        SystemHelper _helper = new SystemHelper();
        if (("".equalsIgnoreCase(userName) || userName == null) && ("".equalsIgnoreCase(password) || password == null)) {
            conFlag = _helper.isConnectionExist(systemId, envName);
        } else {
            conFlag = _helper.isConnectionExist(systemId, envName, userName, password);
        }

        request.setAttribute("responseText", conFlag);
        return "responsepage";
    }

    /**
     * Asks the helper whether the named system, environment, table and column exist. The status is
     * answered as "true" or "false".
     */
    public String checkReportDetails() throws Exception {
        String systemId = request.getParameter("systemId");
        String systemName = request.getParameter("systemName");
        String environmentName = request.getParameter("environmentName");
        String tableName = request.getParameter("tableName");
        String columnName = request.getParameter("columnName");
        SystemHelper _helper = new SystemHelper();
        RequestStatus requestStatus = _helper.checkSystemDetails(systemId, systemName, environmentName, tableName, columnName);
        if (requestStatus.isRequestSuccess()) {
            request.setAttribute("responseText", "true");
        } else {
            request.setAttribute("responseText", "false");
        }
        return "responsepage";
    }

    /**
     * Validates a system name for a given mode; the name is trimmed and therefore required.
     */
    public String validateSystemNameWithMode() throws Exception {
        String systemName = request.getParameter("systemName").trim();
        String mode = request.getParameter("mode");
        SystemHelper helperObj = new SystemHelper();
        request.setAttribute("responseText", helperObj.validateSystemNameWithMode(systemName, mode));
        return "responsepage";
    }

    /**
     * Returns the toolbar view for the new environment screen without loading data.
     */
    public String loadNewSystemEnvToolbarXML() throws Exception {
        return LOADNEWSYSTEMENVTOOLBARXML;
    }

    /**
     * Loads the stored environment form by name and system. A non-empty scan user name replaces
     * the stored user and secret on that form before testing; otherwise the stored settings alone
     * are tested. The password parameter is Base64-decoded whether or not it is used.
     */
    public String isDBConnectionExists() throws Exception {
        SystemEnvironmentForm envForm = new SystemEnvironmentForm();
        SystemHelper systemHelper = new SystemHelper();
        String systemId = request.getParameter("systemId");
        String scanUserName = request.getParameter("userName");
        String scanSecretCode = Base64Util.decodeToString(request.getParameter("password"));
        String sysEnvName = request.getParameter("sysEnvName");
        envForm = systemHelper.getSystemEnvDetailsById(sysEnvName, systemId, envForm);
        boolean conFlag = false;
        if ("".equals(scanUserName) || scanUserName == null) {
            conFlag = systemHelper.isConnectionExist(systemId, sysEnvName);
        } else {
            envForm.setUserName(scanUserName);
            envForm.setSecretCode(scanSecretCode);
            conFlag = systemHelper.isConnectionExist(envForm);
        }
        request.setAttribute("responseText", conFlag);
        return "responsepage";
    }

    /**
     * Answers true or false for whether the named table exists in the environment.
     */
    public String isTableExists() throws Exception {
        String systemId = request.getParameter("systemId");
        String envName = request.getParameter("envName");
        String tableName = request.getParameter("tableName");
        SystemHelper helperObj = new SystemHelper();
        boolean isTableExist = helperObj.isTableExists(systemId, envName, tableName);
        request.setAttribute("responseText", isTableExist);
        return "responsepage";
    }

    /**
     * Answers true or false for whether the named column exists in the table.
     */
    public String isColumnExists() throws Exception {
        String systemId = request.getParameter("systemId");
        String envName = request.getParameter("envName");
        String tableName = request.getParameter("tableName");
        String columnName = request.getParameter("columnName");
        SystemHelper helperObj = new SystemHelper();
        boolean isColumnExist = helperObj.isColumnExists(systemId, envName, tableName, columnName);
        request.setAttribute("responseText", isColumnExist);
        return "responsepage";
    }

    /**
     * Looks up a column id from system, environment, table and column names and returns it as
     * responseText.
     */
    public String getColumnId() throws Exception {
        String systemName = request.getParameter("systemName");
        String envName = request.getParameter("environmentName");
        String tableName = request.getParameter("tableName");
        String columnName = request.getParameter("columnName");
        SystemHelper helperObj = new SystemHelper();
        String columnId = helperObj.getColumnId(systemName, envName, tableName, columnName);
        request.setAttribute("responseText", columnId);
        return "responsepage";
    }

    /**
     * Same node expansion as loadTables, for the delete-tables tree. The node kind is read from
     * the userData parameter, and there are no configuration, archive or per-user view choices.
     * Flat types always list tables by systemId and sysEnvName in non-hierarchical view. envNodeId
     * is echoed unchanged, without the &amp; restoring done in loadTables.
     */
    public String getAllTablesToDelete() throws Exception {
        checkSessionAndUser();
        String id = request.getParameter("id");
        String systemId = request.getParameter("systemId");
        String sysEnvName = request.getParameter("sysEnvName");
        String userdata = request.getParameter("userData");
        String environmentId = request.getParameter("environmentId");
        String databaseType = request.getParameter("databaseType");
        String schemaName = request.getParameter("schemaName");
        String envNodeId = request.getParameter("envNodeId");
        String systemName = request.getParameter("systemName");
        SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
        JSONObject paramsObj = new JSONObject();
        paramsObj.put("systemId", systemId);
        paramsObj.put("sysEnvName", sysEnvName);
        paramsObj.put("environmentId", environmentId);
        TablesVo.DataBaseSchemaType dbType = TablesVo.DataBaseSchemaType.getDataBaseSchemaType(databaseType);
        if (!dbType.equals(TablesVo.DataBaseSchemaType.NONE)) {
            if ("ENVIRONMENT".equalsIgnoreCase(userdata) || "ARCHIVEENVIRONMENT".equalsIgnoreCase(userdata)) {
                List<String> schemasList = systemEnvironmentHelper.loadSchemas(paramsObj);
                request.setAttribute("schemasList", schemasList);
                request.setAttribute("loadFlag", "LOADSCHEMAS");
            } else if ("SCHEMA".equalsIgnoreCase(userdata)) {
                paramsObj.put("schemaName", schemaName);
                List schemaTableList = systemEnvironmentHelper.getSchemaTables(paramsObj);
                request.setAttribute("schemaTableList", schemaTableList);
                request.setAttribute("loadFlag", "LOADSCHEMATABLES");
            }
        } else {
            List<TablesVo> tableList = systemEnvironmentHelper.getTables(systemId, sysEnvName, false);
            request.setAttribute("tablesList", tableList);
            request.setAttribute("loadFlag", "LOADTABLES");
            request.setAttribute("id", systemId + ":" + systemName + ":" + sysEnvName);
        }
        request.setAttribute("id", id);
        request.setAttribute("dataBaseType", databaseType);
        request.setAttribute("SCE_ID", environmentId);
        request.setAttribute("envNodeId", envNodeId);
        request.setAttribute("sysEnvName", sysEnvName);
        return DELETETABLESTREEVIEW;
    }

    /**
     * Passes the raw tableIds string to a user-aware SystemEnvironmentHelper and returns its
     * boolean result.
     */
    public String deleteSelectedTables() throws Exception {
        String stmIds = request.getParameter("tableIds");
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        SystemEnvironmentHelper syshelper = new SystemEnvironmentHelper(userDetails);
        boolean flag = syshelper.deleteSelectedTables(stmIds);
        request.setAttribute("responseText", flag);
        return "responsepage";
    }

    /**
     * Same as deleteSelectedTables for the raw columnIds string.
     */
    public String deleteSelectedColumns() throws Exception {
        String stcmIds = request.getParameter("columnIds");
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        SystemEnvironmentHelper syshelper = new SystemEnvironmentHelper(userDetails);
        boolean flag = syshelper.deleteSelectedColumns(stcmIds);
        request.setAttribute("responseText", flag);
        return "responsepage";
    }

    /**
     * Loads the valid-value codes for the object and returns them under CODEVO_LIST, with
     * OBJECT_TYPE fixed as SM_COLUMN.
     */
    public String loadColumnValidValues() throws Exception {
        String objectId = request.getParameter("objectId");
        String objectType = request.getParameter("objectType");
        SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
        List<CodeVo> _retList = systemEnvironmentHelper.loadColumnValidValues(objectType, objectId);
        request.setAttribute("CODEVO_LIST", _retList);
        request.setAttribute("OBJECT_TYPE", "SM_COLUMN");
        return LOADCOLUMNVALIDVALUES;
    }

    /**
     * Counts an environment's tables by loading the full non-hierarchical list and returning its
     * size.
     */
    public String getTablesCount() throws Exception {
        String systemId = request.getParameter("systemId");
        String sysEnvName = request.getParameter("sysEnvName");
        SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
        List<TablesVo> tableList = systemEnvironmentHelper.getTables(systemId, sysEnvName, false);
        request.setAttribute("responseText", tableList.size());
        return "responsepage";
    }

    /**
     * id must contain a colon. The part before the first colon becomes the map key, and the next
     * part the value. Example: "12:ORDERS:x" gives {12=ORDERS}, while "12" alone throws
     * ArrayIndexOutOfBoundsException. The full id is passed to the helper as well.
     */
    public String getERDiagramJSON() throws Exception {
        String id = request.getParameter("id");
        String[] idsArray = id.split(":");
        HashMap<String, String> map = new HashMap<>();
        map.put(idsArray[0], idsArray[1]);
        SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
        JSONObject jsonObject = systemEnvironmentHelper.getERDiagramJSON(map, id);
        response.getWriter().print(jsonObject.toString());
        return null;
    }

    /**
     * Finds the environment by system id, decoded name and status, and uses the first match.
     * WorkflowDAO is then asked whether changing it has workflow impact. A match is answered
     * "result`envId`userObject"; no match is answered "false,0", with a comma rather than a
     * backtick.
     */
    public String checkWorkflowImpactRequried() throws Exception {
        String systemId = request.getParameter("systemId");
        String sysEnvName = ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(request.getParameter("sysEnvironmentName")));
        String status = request.getParameter("status");
        SystemHelper _helper = new SystemHelper();
        List<SystemEnvironmentVO> systemEnvlist = _helper.getSystemEnvs(systemId, sysEnvName, status);
        SystemEnvironmentVO sysVo = null;

        if (systemEnvlist.size() > 0) {
            sysVo = systemEnvlist.get(0);
            String sysEnvironmentId = sysVo.getSysEnvironmentId();
            String objectTypeId = AMMObjectTypes.SM_ENVIRONMENT_ID;
            WorkflowDAO workflowdao = new WorkflowDAO();
            RequestStatus reqStatus = workflowdao.checkWorkflowImpactRequried(Integer.parseInt(objectTypeId), Integer.parseInt(sysEnvironmentId));
            request.setAttribute("responseText", reqStatus.isRequestSuccess() + "`" + sysEnvironmentId + "`" + reqStatus.getUserObject().toString());
        } else {
            request.setAttribute("responseText", "false" + "," + systemEnvlist.size());
        }
        return "responsepage";
    }

    /**
     * Returns the data validation report for an environment as JSON. It first checks the user's
     * table and column validation permissions on that environment, narrowing or refusing the
     * requested level. The result includes both permission flags so the client knows which parts
     * were allowed.
     */
    public String getDataValidationReport() throws Exception {
        checkSessionAndUser();
        String sceId = request.getParameter("sceId");
        String level = request.getParameter("level");
        HttpSession session = request.getSession(false);
        UserDetails user = (UserDetails) session.getAttribute("userDetails");

        boolean hasValidateTablePerm = ApplicationUtil.isRoleOrUserPermitted(sceId, AMMObjectTypes.SM_ENVIRONMENT_ID, PermissionServiceImpl.getPermissionId("SM_ENVIRONMENT",
                PermissionServiceUtil.OBJECT_ACTION.VALIDATEDATA_TABLE, APIConstants.Module.METADATA_MANAGER), user);
        boolean hasValidateColumnPerm = ApplicationUtil.isRoleOrUserPermitted(sceId, AMMObjectTypes.SM_ENVIRONMENT_ID, PermissionServiceImpl.getPermissionId("SM_ENVIRONMENT",
                PermissionServiceUtil.OBJECT_ACTION.VALIDATEDATA_COLUMN, APIConstants.Module.METADATA_MANAGER), user);

        // For BOTH, the level is narrowed to what the user may see, and having neither permission
        // is refused. Example: table permission only turns BOTH into TABLE. Explicit TABLE or
        // COLUMN needs its own permission. Any other level value passes through unchecked.
        if ("BOTH".equalsIgnoreCase(level)) {
            if (!hasValidateTablePerm && !hasValidateColumnPerm) {
                request.setAttribute("webResponseType", ApplicationConstants.WebResponseType.JSON.name());
                return "invalidaccess";
            } else if (hasValidateTablePerm && hasValidateColumnPerm) {
                level = "BOTH";
            } else if (hasValidateTablePerm) {
                level = "TABLE";
            } else if (hasValidateColumnPerm) {
                level = "COLUMN";
            }
        } else {
            if ("TABLE".equalsIgnoreCase(level) && !hasValidateTablePerm) {
                request.setAttribute("webResponseType", ApplicationConstants.WebResponseType.JSON.name());
                return "invalidaccess";
            } else if ("COLUMN".equalsIgnoreCase(level) && !hasValidateColumnPerm) {
                request.setAttribute("webResponseType", ApplicationConstants.WebResponseType.JSON.name());
                return "invalidaccess";
            }
        }

        SystemEnvironmentHelper sysEnvHelper = new SystemEnvironmentHelper(user);
        JSONObject dataValidationReportJSON = sysEnvHelper.getDataValidationReport(ApplicationUtil.parseInt(sceId), level, user.getLanguage());

        dataValidationReportJSON.put("ValidateTablePermission", hasValidateTablePerm);
        dataValidationReportJSON.put("ValidateColumnPermission", hasValidateColumnPerm);

        // The try-with-resources block closes the writer after printing, which ends the response
        // body.
        try (PrintWriter printWriterObj = response.getWriter()) {
            response.setContentType("application/json");
            printWriterObj.print(dataValidationReportJSON);
        }
        return null;
    }

    /**
     * Builds the data validation report for objectId and level and sends it as an xlsx download.
     * The name is Data_Validation_Report, plus _Table for TABLE or _Column for any other level but
     * BOTH, then _ and the current time in milliseconds. Example: level COLUMN gives
     * Data_Validation_Report_Column_<millis>.
     */
    public String exportDataValidationReport() throws Exception {
        checkSessionAndUser();
        String objectId = request.getParameter("objectId");
        String level = request.getParameter("level");
        HttpSession session = request.getSession(false);
        UserDetails user = (UserDetails) session.getAttribute("userDetails");
        SystemEnvironmentHelper sysEnvHelper = new SystemEnvironmentHelper(user);
        JSONObject dataValidationReportJSON = sysEnvHelper.getDataValidationReport(ApplicationUtil.parseInt(objectId), level, user.getLanguage());
        Workbook workbook = sysEnvHelper.exportDataValidationReport(dataValidationReportJSON, level, user.getLanguage());

        String fileName = "Data_Validation_Report";
        fileName = "BOTH".equals(level) ? fileName : "TABLE".equals(level) ? fileName + "_Table" : fileName + "_Column";
        fileName = fileName + "_" + System.currentTimeMillis();
        response.setContentType("application/Excel");
        TextUtil.setFileNameToResponse(response, fileName, "xlsx");
        workbook.write(response.getOutputStream());
        return null;
    }

    /**
     * Returns one page of the consolidated data dictionary as JSON. pageSize defaults to 25 when
     * missing, empty or parsed to 0, and rowCount defaults to 0. level must exactly name a
     * ConsolidatedDataDictionaryRequest.Level constant: valueOf throws IllegalArgumentException
     * otherwise and NullPointerException when absent.
     */
    public String getConsolidatedDataDictionary() throws Exception {
        SystemHelper systemHelper = new SystemHelper();
        JSONArray responseData;
        String pageSizeString = request.getParameter("pageSize");
        String rowCountString = request.getParameter("rowCount");
        String searchCriteria = request.getParameter("searchCriteria");
        String schemaName = request.getParameter("schemaName");
        int pageSize = !Objects.isNull(pageSizeString) && !pageSizeString.isEmpty() ? ApplicationUtil.parseInt(pageSizeString) : 0;
        // rowCount uses Long.parseLong directly, so a non-numeric value throws
        // NumberFormatException.
        long rowCount = !Objects.isNull(rowCountString) && !rowCountString.isEmpty() ? Long.parseLong(rowCountString) : 0;
        pageSize = pageSize == 0 ? 25 : pageSize;
        int objectId = ApplicationUtil.parseInt(request.getParameter("objectId"));
        boolean isArchiveEnv = ApplicationUtil.parseBoolean(request.getParameter("isArchiveEnv"));
        ConsolidatedDataDictionaryRequest.Level level = ConsolidatedDataDictionaryRequest.Level.valueOf(request.getParameter("level"));
        ConsolidatedDataDictionaryRequest consolidatedReq = new ConsolidatedDataDictionaryRequest(level, objectId, isArchiveEnv);
        consolidatedReq.setPageSize(pageSize);
        consolidatedReq.setRowCount(rowCount);
        consolidatedReq.setSchemaName(schemaName);
        //catching all the search criteria
        if (Objects.isNull(searchCriteria)) {
            responseData = systemHelper.getConsolidatedDataDictionary(consolidatedReq, null);
        } else {
            Map<String, String> searchCriteriaMap = new ObjectMapper().readValue(request.getParameter("searchCriteria"), new TypeReference<Map<String, String>>() {
            });
            responseData = systemHelper.getConsolidatedDataDictionary(consolidatedReq, Optional.of(searchCriteriaMap));
        }

        try (PrintWriter printWriterObj = response.getWriter()) {
            response.setContentType("application/json");
            printWriterObj.print(responseData);
        }
        return null;
    }

    /**
     * Returns metadata statistics as JSON. A non-blank schemaName selects the schema-scoped
     * request constructor, and a blank one covers the whole object. level follows the same valueOf
     * rules as getConsolidatedDataDictionary.
     */
    public String getMetadataStatistics() throws Exception {
        SystemHelper systemHelper = new SystemHelper();
        JSONArray responseData;
        int objectId = ApplicationUtil.parseInt(request.getParameter("objectId"));
        String schemaName = request.getParameter("schemaName");
        boolean isArchiveEnv = ApplicationUtil.parseBoolean(request.getParameter("isArchiveEnv"));
        ConsolidatedDataDictionaryRequest.Level level = ConsolidatedDataDictionaryRequest.Level.valueOf(request.getParameter("level"));
        if (ApplicationUtil.isNullOrEmpty(schemaName, true)) {
            responseData = systemHelper.getMetadataStatistics(new ConsolidatedDataDictionaryRequest(level, objectId, isArchiveEnv));
        } else {
            responseData = systemHelper.getMetadataStatistics(new ConsolidatedDataDictionaryRequest(level, objectId, schemaName, isArchiveEnv));
        }
        try (PrintWriter printWriterObj = response.getWriter()) {
            response.setContentType("application/json");
            printWriterObj.print(responseData);
        }
        return null;
    }

    /**
     * Returns the dashboard statistics from a SystemHelper built without user details.
     */
    public String getMetaDataDashboardStatistics() throws Exception {
        SystemHelper systemHelper = new SystemHelper();
        JSONObject responseData;
        responseData = systemHelper.getMetaDataDashboardStatistics();
        try (PrintWriter printWriterObj = response.getWriter()) {
            response.setContentType("application/json");
            printWriterObj.print(responseData);
        }
        return null;
    }

    /**
     * Returns SDI-aware dashboard statistics through a SystemHelper built with the session user.
     */
    public String getMetaDataDashboardStatisticsWithSdi() throws Exception {
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        SystemHelper systemHelper = new SystemHelper(userDetails);
        JSONArray responseData;
        responseData = systemHelper.getMetaDataDashboardStatisticsWithSdi();
        try (PrintWriter printWriterObj = response.getWriter()) {
            response.setContentType("application/json");
            printWriterObj.print(responseData);
        }
        return null;
    }

    /**
     * Returns one grid page of dashboard table details as JSON. posStart and count are parsed with
     * fallbacks 0 and the page size of 25. The start is shifted down by one, and the end index is
     * start plus count. Example: posStart 1 and count 25 give indexes 0 to 25. tableDetailsType
     * must be an integer type id; it is also passed as text to the helper.
     */
    public String getMetaDataDashboardStatisticsTable() throws Exception {
        String objectId = request.getParameter("objectId");
        String systemId = request.getParameter("systemId");
        String tableId = request.getParameter("tableId");
        String sdiClassId = request.getParameter("sdiClassId");
        Boolean sensitivityObjects = Boolean.parseBoolean(request.getParameter("sensitivityObjects"));
        String tableDetailsType = request.getParameter("tableDetailsType");
        String searchParams = request.getParameter("searchParams");
        int pageSize = 25;
        long posFrom = ApplicationUtil.parseLong(request.getParameter("posStart"), 0);
        posFrom = posFrom - 1;
        long posTo = ApplicationUtil.parseLong(request.getParameter("count"), pageSize);
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        SystemHelper systemHelper = new SystemHelper(userDetails);
        SystemManagerSearchRequest searchRequest = new SystemManagerSearchRequest();
        searchRequest.setSystemId(ApplicationUtil.parseLong(systemId));
        searchRequest.setEnvironmentId(ApplicationUtil.parseLong(objectId));
        searchRequest.setTableId(ApplicationUtil.parseLong(tableId));
        searchRequest.setSdiClassId(ApplicationUtil.parseLong(sdiClassId));
        searchRequest.setSensitivityObjects(sensitivityObjects);
        searchRequest.setFromIndex(posFrom);
        searchRequest.setToIndex(posFrom + posTo);
        searchRequest.setPageSize(pageSize);
        searchRequest.setObjectTypeId(Integer.parseInt(tableDetailsType));
        // searchParams, when present, is a JSON object read into a map of search fields.
        if (StringUtils.isNotEmpty(searchParams)) {
            searchRequest.setSearchTextParams(new ObjectMapper().readValue(searchParams, Map.class));
        }
        JSONObject sensitiveDataJSON = systemHelper.getMetaDataDashboardStatisticsTable(searchRequest, tableDetailsType);
        try (PrintWriter printWriterObj = response.getWriter()) {
            response.setContentType("application/json");
            printWriterObj.print(sensitiveDataJSON);
        }
        return null;
    }

    /**
     * Returns one grid page of DQ chart details as JSON. Paging works as in
     * getMetaDataDashboardStatisticsTable, with the start shifted down by one. The filters are DQ
     * range, table, schema and environment.
     */
    public String getMetaDataDashboardDQChartDetails() throws Exception {
        String dqRange = request.getParameter("dqRange");
        String tableId = request.getParameter("tableId");
        String environmentId = request.getParameter("environmentId");
        String chartDetailsType = request.getParameter("chartDetailsType");
        String searchParams = request.getParameter("searchParams");
        String schemaName = request.getParameter("schemaName");
        int pageSize = 25;
        long posFrom = ApplicationUtil.parseLong(request.getParameter("posStart"), 0);
        posFrom = posFrom - 1;
        long posTo = ApplicationUtil.parseLong(request.getParameter("count"), pageSize);
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        SystemHelper systemHelper = new SystemHelper(userDetails);
        SystemManagerSearchRequest searchRequest = new SystemManagerSearchRequest();
        searchRequest.setDqRange(dqRange);
        searchRequest.setTableId(ApplicationUtil.parseLong(tableId));
        searchRequest.setSchemaName(schemaName);
        searchRequest.setEnvironmentId(ApplicationUtil.parseLong(environmentId));
        searchRequest.setFromIndex(posFrom);
        searchRequest.setToIndex(posFrom + posTo);
        searchRequest.setPageSize(pageSize);
        if (StringUtils.isNotEmpty(searchParams)) {
            searchRequest.setSearchTextParams(new ObjectMapper().readValue(searchParams, Map.class));
        }
        JSONObject sensitiveDataJSON = systemHelper.getMetaDataDashboardDQChartDetails(searchRequest, chartDetailsType);
        try (PrintWriter printWriterObj = response.getWriter()) {
            response.setContentType("application/json");
            printWriterObj.print(sensitiveDataJSON);
        }
        return null;
    }

    /**
     * Serialises the user's systems with a Jackson mapper that leaves out null and empty
     * properties and does not fail on beans with no properties.
     */
    public String loadSystemsJson() throws Exception {
        checkSessionAndUser();
        response.setContentType("application/json");
        PrintWriter writer = response.getWriter();
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        List<SystemDetailsVO> systemslist = new SystemHelper(userDetails).getAllSystemsJson();
        ObjectMapper mapper = new ObjectMapper();
        SerializationConfig config = mapper.getSerializationConfig().withSerializationInclusion(JsonSerialize.Inclusion.NON_EMPTY)
                .without(SerializationConfig.Feature.FAIL_ON_EMPTY_BEANS);
        mapper.setSerializationConfig(config);
        writer.print(mapper.writeValueAsString(systemslist));
        writer.flush();
        return null;
    }

    /**
     * Serialises the environments of the trimmed systemId with the same Jackson settings as
     * loadSystemsJson. systemId is required.
     */
    public String loadSystemEnvironmentsJson() throws Exception {
        checkSessionAndUser();
        response.setContentType("application/json");
        PrintWriter writer = response.getWriter();
        request.getSession(false);
        SystemHelper _helper = new SystemHelper();
        String systemId = request.getParameter("systemId").trim();
        ObjectMapper mapper = new ObjectMapper();
        SerializationConfig config = mapper.getSerializationConfig().withSerializationInclusion(JsonSerialize.Inclusion.NON_EMPTY)
                .without(SerializationConfig.Feature.FAIL_ON_EMPTY_BEANS);
        mapper.setSerializationConfig(config);
        writer.print(mapper.writeValueAsString(_helper.getSystemEnvironmentsBySysIdJson(systemId)));
        writer.flush();
        return null;
    }

    /**
     * Reads the user's dashboard layout preference, stored under the fixed name
     * METADATA_DASHBOARD_CONFIGURATION, and writes it as JSON.
     */
    public String getMetadataDashboardprefernces() throws Exception {
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String userId = userDetails.getUserId();
        String preferenceName = "METADATA_DASHBOARD_CONFIGURATION";
        SystemHelper _helper = new SystemHelper();
        JSONObject jonObject = _helper.getMetadataDashboardprefernces(userId, preferenceName);
        response.setContentType("application/json");
        PrintWriter writer = response.getWriter();
        writer.print(jonObject);
        writer.flush();
        return null;
    }

    /**
     * Stores prefvalue verbatim as the user's dashboard preference under the same fixed name, and
     * writes no response body.
     */
    public String setMetadataDashboardpreferences() throws Exception {
        String preferenceValue = request.getParameter("prefvalue");
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String userId = userDetails.getUserId();
        String preferenceName = "METADATA_DASHBOARD_CONFIGURATION";
        SystemHelper _helper = new SystemHelper();
        _helper.setMetadataDashboardpreferences(userId, preferenceName, preferenceValue);
        return null;
    }

    /**
     * Binds dataProfileRequestJSON to a DataProfileJobRequest with Jackson and submits the
     * profiling job. The session user's id overwrites any userId in the JSON. The reply is
     * "success`" plus a fixed message, or "failure`" plus the helper's message.
     */
    public String doDataProfile() throws Exception {
        String dqRequestJSON = request.getParameter("dataProfileRequestJSON");
        HttpSession session = request.getSession(false);
        UserDetails user = (UserDetails) session.getAttribute("userDetails");
        DataProfileJobRequest dqProfileJobRequest;
        dqProfileJobRequest = new ObjectMapper().readValue(dqRequestJSON, new TypeReference<DataProfileJobRequest>() {
        });
        dqProfileJobRequest.setUserId(user.getUserId());
        RequestStatus requestStatus = new SystemEnvironmentHelper().doDataProfile(dqProfileJobRequest);
        if (requestStatus.isRequestSuccess()) {
            request.setAttribute("responseText", "success`" + "Data profile job submitted successfully");
        } else {
            request.setAttribute("responseText", "failure`" + requestStatus.getStatusMessage());
        }
        return "responsepage";
    }

    /**
     * Changes environment sceId to the requested visibility and answers "success" or "failure".
     */
    public String toggleEnvironmentVisibility() throws Exception {
        String envId = request.getParameter("sceId");
        String visibility = request.getParameter("visibility");
        request.getSession(false);
        RequestStatus requestStatus = new SystemEnvironmentHelper().toggleEnvironmentVisibility(envId, visibility);
        if (requestStatus.isRequestSuccess()) {
            request.setAttribute("responseText", "success");
        } else {
            request.setAttribute("responseText", "failure");
        }
        return "responsepage";
    }

    /**
     * Writes the DQ score dropdown as JSON. The first option is -1 with the prompt "Select DQ
     * Score", followed by one option per score, and the option whose id equals dataProfileScoreId
     * is marked selected. userData maps each id as text to the score's key, not its display value.
     * Example: scores {1:High} with dataProfileScoreId 1 give options -1 and {value 1, text High,
     * selected "true"}.
     */
    public String loadDQScoreForm() throws Exception {
        String dataProfileScoreId = request.getParameter("dataProfileScoreId");
        SystemHelper systemHelper = new SystemHelper();
        List<KeyValue> dqScoresList = systemHelper.getDQScores();
        request.setAttribute("dqScoresList", dqScoresList);
        request.setAttribute("dataProfileScoreId", ApplicationUtil.parseInt(dataProfileScoreId));
        //Getting DQ scores for dropdown list in json form
        JSONObject resultJson = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        JSONObject userData = new JSONObject();
        JSONObject allValueJson = new JSONObject();
        allValueJson.put("value", -1);
        allValueJson.put("text", "Select DQ Score");
        userData.put("-1", "Select DQ Score");
        jsonArray.put(allValueJson);
        //Adding DQ score ids and DQ score values
        for (KeyValue dqScoreKeyValue : dqScoresList) {
            JSONObject wfComboJson = new JSONObject();
            if (dqScoreKeyValue.getId() == ApplicationUtil.parseInt(dataProfileScoreId)) {
                wfComboJson.put("value", dqScoreKeyValue.getId());
                wfComboJson.put("text", dqScoreKeyValue.getValue());
                wfComboJson.put("selected", "true");
            } else {
                wfComboJson.put("value", dqScoreKeyValue.getId());
                wfComboJson.put("text", dqScoreKeyValue.getValue());
            }
            userData.put(dqScoreKeyValue.getId() + "", dqScoreKeyValue.getKey());
            jsonArray.put(wfComboJson);
        }
        resultJson.put("options", jsonArray);
        resultJson.put("userData", userData);
        request.setAttribute("resultJson", resultJson);
        response.getWriter().write(resultJson.toString());
        return null;
    }

    /**
     * Passes the DQ score change and the two apply-to-all flags as text to the helper. The reply
     * is "true`DQ Score updated successfully" or "false`Failed to update DQ Score".
     */
    public String updateMetadataDQScore() throws Exception {
        String objectId = request.getParameter("objectId");
        String objectTypeId = request.getParameter("objectTypeId");
        String dataProfileScoreId = request.getParameter("dataProfileScoreId");
        String dqUpdateForAllTables = request.getParameter("dqUpdateForAllTables");
        String dqUpdateForAllCols = request.getParameter("dqUpdateForAllCols");
        SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
        RequestStatus reqStatus = helper.updateMetadataDQScore(objectId, objectTypeId, dataProfileScoreId, dqUpdateForAllTables, dqUpdateForAllCols);
        if (reqStatus.isRequestSuccess()) {
            request.setAttribute("responseText", reqStatus.isRequestSuccess() + "`DQ Score updated successfully");
        } else {
            request.setAttribute("responseText", reqStatus.isRequestSuccess() + "`Failed to update DQ Score");
        }
        return "responsepage";
    }

    /**
     * Returns one page of sensitive-data columns as JSON, with links included. Unlike the grid
     * endpoints, posStart is used as the start index without shifting by one. A missing sdiClassId
     * leaves the class filter null.
     */
    public String getSensitiveDataColumns() throws Exception {
        String objectId = request.getParameter("objectId");
        String systemId = request.getParameter("systemId");
        String sdiClassId = request.getParameter("sdiClassId");
        String searchParams = request.getParameter("searchParams");
        boolean includeLinks = true;
        int pageSize = 25;
        long posFrom = ApplicationUtil.parseLong(request.getParameter("posStart"), 0);
        long posTo = ApplicationUtil.parseLong(request.getParameter("count"), pageSize);
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        SystemHelper systemHelper = new SystemHelper(userDetails);
        SystemManagerSearchRequest searchRequest = new SystemManagerSearchRequest();
        searchRequest.setSystemId(ApplicationUtil.parseLong(systemId));
        searchRequest.setEnvironmentId(ApplicationUtil.parseLong(objectId));
        searchRequest.setSdiClassId(Objects.isNull(sdiClassId) ? null : ApplicationUtil.parseLong(sdiClassId));
        if (StringUtils.isNotEmpty(searchParams)) {
            searchRequest.setSearchTextParams(new ObjectMapper().readValue(searchParams, Map.class));
        }
        searchRequest.setFromIndex(posFrom);
        searchRequest.setToIndex(posFrom + posTo);
        searchRequest.setPageSize(pageSize);
        JSONObject sensitiveDataJSON = systemHelper.getSensitiveDataColumns(searchRequest, includeLinks);
        try (PrintWriter printWriterObj = response.getWriter()) {
            response.setContentType("application/json");
            printWriterObj.print(sensitiveDataJSON);
        }
        return null;
    }

    /**
     * Tests the connection of a saved environment. Every setting comes from the stored connection
     * for systemId and the Base64-decoded envName, and no request values are used. Placeholder
     * substitution and route order match testConnection, except that the stored key-pair flag
     * decides the third route. The resulting message becomes responseText.
     */
    public String testDbConnection() throws Exception {
        String systemId = request.getParameter("systemId");
        String envName = Base64Util.decodeToString(request.getParameter("envName"));
        String message = "";
        checkSessionAndUser();
        SystemHelper systemHelper = new SystemHelper();
        SystemConnection systemConnection = MetaDataLoader.getSystemDetails1(systemId, envName);
        String password = systemConnection.getPassword();
        String driverName = systemConnection.getDrivername();
        String url = systemConnection.getUrl();
        String userName = systemConnection.getUsername();
        String dbType = systemConnection.getDatabasetype();
        String ipAddress = "";
        String systemNumber = "";
        String client = "";
        String destination = "";
        String sshPort = "";
        String kerberosPrincipal = "";
        String authenticationType = "";
        String port = "";
        String dataBaseName = "";
        boolean isRsaKeyPairFlag = false;

        isRsaKeyPairFlag = systemConnection.isIsRsaKeyPairFlag();
        ipAddress = systemConnection.getIpAddress();
        port = systemConnection.getPort();
        dataBaseName = systemConnection.getDBMSName();
        client = systemConnection.getClient();
        systemNumber = systemConnection.getSystemNumber();
        sshPort = systemConnection.getSshPort() + "";
        destination = systemConnection.getDestination();
        kerberosPrincipal = systemConnection.getKerberosPrincipal();
        authenticationType = systemConnection.getAuthenticationType();
        // Placeholders are filled as in testConnection. A null stored value, such as an unset
        // port, makes replace throw NullPointerException.
        url = url.replace("%PASSWORD%", password);
        url = url.replace("%password%", password);
        url = url.replace("%USERNAME%", userName);
        url = url.replace("%username%", userName);
        url = url.replace("%PORT%", port);
        url = url.replace("%port%", port);
        url = url.replace("%HOSTNAME%", ipAddress);
        url = url.replace("%hostname%", ipAddress);
        url = url.replace("%DATABASE%", dataBaseName);
        url = url.replace("%database%", dataBaseName);
        // To test for SAP
        if ("SAP".equalsIgnoreCase(dbType)) {
            DBHelper dbHelper = new DBHelper();
            dbHelper.setDatabaseUserName(userName);
            dbHelper.setDatabasePassword(password);
            dbHelper.setIpAddress(ipAddress);
            dbHelper.setSystemNumber(systemNumber);
            dbHelper.setClient(client);
            dbHelper.setDestinationName(destination);
            dbHelper.setDatabaseType(DBProperties.DatabaseType.SAP);
            message = systemHelper.testSAPConnection(dbHelper);
        } else if (null != systemConnection && null != systemConnection.getAuthenticationType() && "Beeline".equalsIgnoreCase(systemConnection.getAuthenticationType().trim())) {
            HashMap<String, Object> configDetails = new HashMap<String, Object>();
            configDetails.put("url", url);
            configDetails.put("sshPort", sshPort);
            configDetails.put("kerberosPrincipal", kerberosPrincipal);
            configDetails.put("ipAddress", ipAddress);
            configDetails.put("userName", userName);
            configDetails.put("password", password);
            message = systemHelper.testConnection(authenticationType, configDetails);
        } else if (isRsaKeyPairFlag) {
            SystemDetailsDao systemdao = new SystemDetailsDao();
            message = systemdao.testConnection(driverName, url, userName, password, true);
        } else {
            message = systemHelper.testConnection(driverName, url, userName, password, systemConnection.getDatabaseOptions());
        }
        request.setAttribute("responseText", message);
        return "responsepage";
    }

    /**
     * Exports the sensitive-data columns that match the filters as Sensitive_Columns_Summary.xlsx.
     * An SQLException from the export is logged under this class's name.
     */
    public String exportSensitiveDataColumns() throws Exception {
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        SystemHelper systemHelper = new SystemHelper(userDetails);
        String objectId = request.getParameter("objectId");
        String systemId = request.getParameter("systemId");
        String sdiClassId = request.getParameter("sdiClassId");
        String searchParams = request.getParameter("searchParams");
        SystemManagerSearchRequest searchRequest = new SystemManagerSearchRequest();
        searchRequest.setSystemId(ApplicationUtil.parseLong(systemId));
        searchRequest.setEnvironmentId(ApplicationUtil.parseLong(objectId));
        searchRequest.setSdiClassId(Objects.isNull(sdiClassId) ? null : ApplicationUtil.parseLong(sdiClassId));
        if (StringUtils.isNotEmpty(searchParams)) {
            searchRequest.setSearchTextParams(new ObjectMapper().readValue(searchParams, Map.class));
        }
        Workbook workbook = null;
        try {
            workbook = systemHelper.exportSensitiveDataColumns(searchRequest);
        } catch (SQLException ex) {
            LogManager.getLogger(SystemManager.class
                    .getName()).error(ex);
        }
        response.setContentType("application/Excel");
        response.setHeader("Content-Disposition", "attachment; filename=" + "Sensitive_Columns_Summary.xlsx");
        workbook.write(response.getOutputStream());
        return null;
    }

    /**
     * Serialises every system's environments with the same Jackson settings as loadSystemsJson.
     */
    public String getAllSystemEnvironments() throws Exception {
        SystemHelper systemHelper = new SystemHelper();
        response.setContentType("application/json");
        PrintWriter writer = response.getWriter();
        ObjectMapper mapper = new ObjectMapper();
        SerializationConfig config = mapper.getSerializationConfig()
                .withSerializationInclusion(JsonSerialize.Inclusion.NON_EMPTY)
                .without(SerializationConfig.Feature.FAIL_ON_EMPTY_BEANS);
        mapper.setSerializationConfig(config);
        writer.print(mapper.writeValueAsString(systemHelper.getAllSystemEnvironments()));
        writer.flush();
        return null;
    }

    /**
     * Writes a column's properties as JSON to the output stream and returns null, although the
     * method is declared to return JSONObject. rowId must be an integer and is added to the JSON
     * as id.
     */
    public JSONObject getColumnProperties() throws Exception {
        String columnId = request.getParameter("columnId");
        String sceId = request.getParameter("sceId");
        int rowId = Integer.parseInt(request.getParameter("rowId"));
        SystemHelper systemHelper = new SystemHelper();
        JSONObject details = systemHelper.getColumnProperties(columnId, sceId);
        details.put("id", rowId);
        response.getOutputStream().print(details.toString());
        return null;
    }

    /**
     * Grid form of getSensitiveDataColumns. It excludes links and shifts posStart down by one,
     * like the other grid endpoints.
     */
    public String getSensitiveDataColumnsGrid() throws Exception {
        String objectId = request.getParameter("objectId");
        String systemId = request.getParameter("systemId");
        String sdiClassId = request.getParameter("sdiClassId");
        String searchParams = request.getParameter("searchParams");
        boolean includeLinks = false;
        int pageSize = 25;
        long posFrom = ApplicationUtil.parseLong(request.getParameter("posStart"), 0);
        posFrom = posFrom - 1;
        long posTo = ApplicationUtil.parseLong(request.getParameter("count"), pageSize);
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        SystemHelper systemHelper = new SystemHelper(userDetails);
        SystemManagerSearchRequest searchRequest = new SystemManagerSearchRequest();
        searchRequest.setSystemId(ApplicationUtil.parseLong(systemId));
        searchRequest.setEnvironmentId(ApplicationUtil.parseLong(objectId));
        searchRequest.setSdiClassId(Objects.isNull(sdiClassId) ? null : ApplicationUtil.parseLong(sdiClassId));
        if (StringUtils.isNotEmpty(searchParams)) {
            searchRequest.setSearchTextParams(new ObjectMapper().readValue(searchParams, Map.class));
        }
        searchRequest.setFromIndex(posFrom);
        searchRequest.setToIndex(posFrom + posTo);
        searchRequest.setPageSize(pageSize);
        JSONObject sensitiveDataJSON = systemHelper.getSensitiveDataColumnsGrid(searchRequest, includeLinks);

        try (PrintWriter printWriterObj = response.getWriter()) {
            response.setContentType("application/json");
            printWriterObj.print(sensitiveDataJSON);
        }
        return null;
    }

    // Export DQ scores to Excel
    public String exportDQScores() throws IOException, JSONException {
        int pageSize = 50000;
        long posFrom = 0;
        long posTo = pageSize;
        String dqRange = request.getParameter("dqRange");
        String tableId = request.getParameter("tableId");
        String environmentId = request.getParameter("environmentId");
        String chartDetailsType = request.getParameter("chartDetailsType");
        String searchParams = request.getParameter("searchParams");
        String schemaName = request.getParameter("schemaName");
        boolean isDataDictionaryEnvExport = ApplicationUtil.parseBoolean(request.getParameter("isDataDictionaryEnvExport"));
        String fileName = chartDetailsType.equalsIgnoreCase(AMMObjectTypes.SM_ENVIRONMENT_ID) ? "Environment_DQ_Summary.xlsx" : chartDetailsType.equalsIgnoreCase(AMMObjectTypes.SM_TABLE_ID) ? "Table_DQ_Summary.xlsx" : "Column_DQ_Summary.xlsx";
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        SystemManagerSearchRequest searchRequest = new SystemManagerSearchRequest();
        searchRequest.setDqRange(dqRange);
        searchRequest.setTableId(ApplicationUtil.parseLong(tableId));
        searchRequest.setSchemaName(schemaName);
        searchRequest.setEnvironmentId(ApplicationUtil.parseLong(environmentId));
        searchRequest.setFromIndex(posFrom);
        searchRequest.setToIndex(posFrom + posTo);
        searchRequest.setPageSize(pageSize);
        if (StringUtils.isNotEmpty(searchParams)) {
            searchRequest.setSearchTextParams(new ObjectMapper().readValue(searchParams, Map.class));
        }

        SystemHelper systemHelper = new SystemHelper(userDetails);
        JSONObject dataJSON = systemHelper.getMetaDataDashboardDQChartDetails(searchRequest, chartDetailsType);
        JSONArray dataArray = dataJSON.getJSONArray("rows");
        Workbook workbook = systemHelper.exportDQScoresToExcel(dataArray, chartDetailsType, null);
        // For a data-dictionary environment export, column-level rows are also fetched with the
        // search text removed. The first workbook is passed in to take them, and the file name is
        // forced to Environment_DQ_Summary.xlsx.
        if (isDataDictionaryEnvExport) {
            searchRequest.setSearchTextParams(null);
            dataJSON = systemHelper.getMetaDataDashboardDQChartDetails(searchRequest, AMMObjectTypes.SM_COLUMN_ID);
            dataArray = dataJSON.getJSONArray("rows");
            workbook = systemHelper.exportDQScoresToExcel(dataArray, AMMObjectTypes.SM_COLUMN_ID, workbook);
            fileName = "Environment_DQ_Summary.xlsx";
        }
        response.setContentType("application/Excel");
        response.setHeader("Content-Disposition", "attachment; filename=" + fileName);
        workbook.write(response.getOutputStream());
        return null;
    }

    /**
     * Clears the static preview error message that loadPreviewDataGridColumnsAndData reads after a
     * fetch. That method calls this once the message has been copied into the request.
     */
    public static void initializeMessage() {
        ApplicationConstants.SM_PREVIEW_DATA_GRID_ERROR_MESSAGE = "";
    }
}
