/*
 * Serves the code automation template screens and their AJAX calls. Each public method reads
 * request parameters and the form model, calls the data-access objects and file helpers, and then
 * does one of two things: it returns a result name such as "response" or "list" after setting
 * request attributes, or it writes straight to the HTTP response and returns null. A template is a
 * database row plus a folder under CFXCat.CATAbsoultePath() and a script file that may be stored
 * encrypted. The save, run, export and history methods must all read and write that file in the
 * same form. Session attributes carry state between requests: "userDetails" for the user,
 * "codeGenImage" from uploadCodeGenImage to the next save, and the grid maps that
 * loadRunTemplateCatandworkflows stores. Import and export work in temp folders with unique names,
 * zip them, and delete them afterwards.
 */
package com.brivonix.cat.action;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.xml.util.CFXXMLUtil;
import com.ads.cfx.dao.CFXExportDao;
import com.ads.cfx.dao.CFXImportDao;
import com.ads.cfx.dao.CFXWorkflowDao;
import com.ads.cfx.helper.RunOnStartupShutdownUtil;
import com.ads.mm.xml.mapping.XMLUtil;
import com.zalnorex.mm.util.CryptoLibrary;
import com.analytixds.amm.xml.mapping.MappingDocument;
import com.analytixds.cat.xml.v2.AMMDocument;
import com.analytixds.cat.xml.v2.CodegenTemplateDocument;
import com.analytixds.cat.xml.v2.CodegenTemplatesDocument;
import com.quarazo.action.ErwinAction;
import com.quarazo.util.Base64Util;
import com.quarazo.util.TextUtil;
import com.brivonix.cat.dao.CFXCat;
import com.brivonix.cat.dao.CFXComponent;
import com.brivonix.cat.dao.CFXDao;
import com.brivonix.cat.dao.CFXDialog;
import com.brivonix.cat.dao.CFXDialogOptionsDao;
import com.brivonix.cat.dao.CFXMigrationUtil;
import com.brivonix.cat.form.CATForm;
import com.brivonix.cat.form.CATOption;
import com.brivonix.cat.form.CATTabDetails;
import com.brivonix.cat.form.StockImage;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.util.FileHandler;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.dao.LoginDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.dao.SystemEnvironmentDao;
import com.brivonix.systemmanager.vo.TableAttributesVo;
import com.brivonix.util.AMMSchedulerUtil;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.zip.ZipOutputStream;

import javax.servlet.http.HttpSession;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;

/**
 * The members request, response, model, file and fileName are used throughout but are not declared
 * here, so they come from ErwinAction, which is typed on CATForm. Each handler fills model or
 * reads from it before it hands model to CFXDao or CATUtil.
 */
public class CATAction extends ErwinAction<CATForm> {

    /**
     * One logger is shared by every handler. Most catch blocks log the exception here and then
     * still return a normal result name.
     */
    static final Logger logger = LogManager.getLogger(CATAction.class.getName());

    /**
     * These constants are the result names the handlers return to pick the next view. Most
     * handlers set a "responseText" request attribute and return RESPONSE.
     */
    private static final String LIST = "list";
    private static final String ADD = "add";
    private static final String CONFIG = "config";
    private static final String ATTACHMENT = "attachment";
    private static final String RESPONSE = "response";
    private static final String MENU = "menu";
    private static final String WORKFLOWMENU = "loadworkflowgridmenu";
    private static final String SUCCESS = "success";
    private static final String ETLTOOLBAR = "etltoolbar";
    /**
     * Tab ids are this prefix plus the tab name, trimmed, lowercased, with each whitespace
     * character replaced by "_". For example, " Data Loads" becomes "com.ads.mm.stb.data_loads".
     * The prefix is 15 characters long, and isTabNameValid depends on that length when it strips
     * it.
     */
    private static final String TAB_NAME_PREFIX = "com.ads.mm.stb.";
    private static final String TYPEGRID = "typegrid";
    private static final String TEMPLATETYPE = "templatetype";
    private static final String CATOPTIONS = "catoptions";
    /**
     * Every template saved or updated through the form gets this value as its imported flag. This
     * sets it apart from templates created by the import handlers.
     */
    private static final String CAT_IMPORTED_DEFAULT_VALUE = "0";
    private static final String TEMPLATEOPTIONS = "templateoptions";
    private static final String LOADCATNAMES = "loadCatNames";
    private static final String CATTABFORM = "cattabform";

    /**
     * Needs a session that already holds "userDetails", because getSession(false) returns null
     * when there is none. The method looks up the display name for the login id and publishes it
     * with the LDAP flag and the static grid layout.
     */
    public String codeAutomationTemplate() throws Exception {
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

        String loginuser = userDetails.getUserId();
        String userId = LoginDao.getUserNameById(loginuser);

        request.setAttribute("userName", userId);
        request.setAttribute("isUserLdap", userDetails.isUserLdap());
        // The value is a comma-separated list of name:width pairs for the grid columns. It starts
        // with "-" at width 0 and slNo at 40; most fields are 100 wide and the longer text fields
        // are 150 or 200.
        request.setAttribute("gridStaticFields", "-:0,slNo:40,TgtSysName:100,TgtEnvName:100,TgtTabName:100,TgtColName:100,TgtColDataType:100,TgtColLen:100,TgtColPrecision:100,TgtColScale:100,TgtColNullableFlag:100,TgtColETLDefaultValue:100,TgtColDef:100,TgtColComments:100,TgtNaturalKeyFlag:100,TgtPrimaryKeyFlag:100,TgtLogicalColName:100,TgtSdiFlag:100,TgtSdiDescription:100,TgtXPath:100,TgtTableClass:100,TgtTableAlias:100,TgtColumnClass:100,TgtColumnAlias:100,TgtBusinessKeyFlag:100,CSMMapping:100,SpecificationArtifacts:100,ReferenceTable:200,BusinessRule:200,ExtendedBusRuleTransformation:200,LookupReferenceColumn:200,LookupOn:150,TransLookupCondition:200,SrcSysName:100,SrcEnvName:100,SrcTabName:100,SrcColName:100,SrcColDataType:100,SrcColLen:100,SrcColPrecision:100,SrcColScale:100,SrcColDBDefaultValue:100,SrcColDef:100,SrcColComments:100,SrcColIdentityFlag:100,SrcColNullableFlag:100,SrcPercentNullValue:100,SrcNaturalKeyFlag:100,SrcPrimaryKeyFlag:100,SrcLogicalColName:100,SrcSdiFlag:100,SrcSdiDescription:100,SrcXPath:100,SrcTableClass:100,SrcTableAlias:100,SrcColumnClass:100,SrcColumnAlias:100,SrcBusinessKeyFlag:100,SrcMinValue:100,SrcMaxValue:100,Status:100,LastModifiedBy:100,LastmodifiedDateTime:100,CreatedBy:100,CreatedDate:100,MapSeqId:100,UserDefination1:150,UserDefination2:150,UserDefination3:150,UserDefination4:150,UserDefination5:150,UserDefination6:150,UserDefination7:150,UserDefination8:150,UserDefination9:150,UserDefination10:150,UserDefinition11:150,UserDefinition12:150,UserDefinition13:150,UserDefinition14:150,UserDefinition15:150,UserDefinition16:150,UserDefinition17:150,UserDefinition18:150,UserDefinition19:150,UserDefinition20:150,UserDefinition21:150,UserDefinition22:150,UserDefinition23:150,UserDefinition24:150,UserDefinition25:150,UserDefinition26:150,UserDefinition27:150,UserDefinition28:150,UserDefinition29:150,UserDefinition30:150,UserDefinition31:150,UserDefinition32:150,UserDefinition33:150,UserDefinition34:150,UserDefinition35:150,UserDefinition36:150,UserDefinition37:150,UserDefinition38:150,UserDefinition39:150,UserDefinition40:150,UserDefinition41:150,UserDefinition42:150,UserDefinition43:150,UserDefinition44:150,UserDefinition45:150,UserDefinition46:150,UserDefinition47:150,UserDefinition48:150,UserDefinition49:150,UserDefinition50:150,MappingSpecRowComments:150,RowOrder:100,SrcTableType:100,TgtTableType:100,SrcEntityUid:200,TgtEntityUid:200,SrcEnvBusEntityType:200,SrcTableBusEntityType:200,TgtEnvBusEntityType:200,TgtTableBusEntityType:200");
        // Lists the same column names in the same order as gridStaticFields, but without widths. A
        // column added to one list must be added at the same position in the other.
        request.setAttribute("staticgridhdrFields", "-,slNo,TgtSysName,TgtEnvName,TgtTabName,TgtColName,TgtColDataType,TgtColLen,TgtColPrecision,TgtColScale,TgtColNullableFlag,TgtColETLDefaultValue,TgtColDef,TgtColComments,TgtNaturalKeyFlag,TgtPrimaryKeyFlag,TgtLogicalColName,TgtSdiFlag,TgtSdiDescription,TgtXPath,TgtTableClass,TgtTableAlias,TgtColumnClass,TgtColumnAlias,TgtBusinessKeyFlag,CSMMapping,SpecificationArtifacts,ReferenceTable,BusinessRule,ExtendedBusRuleTransformation,LookupReferenceColumn,LookupOn,TransLookupCondition,SrcSysName,SrcEnvName,SrcTabName,SrcColName,SrcColDataType,SrcColLen,SrcColPrecision,SrcColScale,SrcColDBDefaultValue,SrcColDef,SrcColComments,SrcColIdentityFlag,SrcColNullableFlag,SrcPercentNullValue,SrcNaturalKeyFlag,SrcPrimaryKeyFlag,SrcLogicalColName,SrcSdiFlag,SrcSdiDescription,SrcXPath,SrcTableClass,SrcTableAlias,SrcColumnClass,SrcColumnAlias,SrcBusinessKeyFlag,SrcMinValue,SrcMaxValue,Status,LastModifiedBy,LastmodifiedDateTime,CreatedBy,CreatedDate,MapSeqId,UserDefination1,UserDefination2,UserDefination3,UserDefination4,UserDefination5,UserDefination6,UserDefination7,UserDefination8,UserDefination9,UserDefination10,UserDefinition11,UserDefinition12,UserDefinition13,UserDefinition14,UserDefinition15,UserDefinition16,UserDefinition17,UserDefinition18,UserDefinition19,UserDefinition20,UserDefinition21,UserDefinition22,UserDefinition23,UserDefinition24,UserDefinition25,UserDefinition26,UserDefinition27,UserDefinition28,UserDefinition29,UserDefinition30,UserDefinition31,UserDefinition32,UserDefinition33,UserDefinition34,UserDefinition35,UserDefinition36,UserDefinition37,UserDefinition38,UserDefinition39,UserDefinition40,UserDefinition41,UserDefinition42,UserDefinition43,UserDefinition44,UserDefinition45,UserDefinition46,UserDefinition47,UserDefinition48,UserDefinition49,UserDefinition50,MappingSpecRowComments,RowOrder,SrcTableType,TgtTableType,SrcEntityUid,TgtEntityUid,SrcEnvBusEntityType,SrcTableBusEntityType,TgtEnvBusEntityType,TgtTableBusEntityType");
        request.setAttribute("releaseVersion", "v12.0.2");
        return "view";
    }

    public String loadCodeAutomationTemplatesGrid() throws Exception {
        CFXDao codeGenTempDao = new CFXDao();
        // Loads the templates for the "CAT" context, grouped by the tab that holds them. Each
        // CATTabDetails key maps to the list of CATForm templates shown under that tab.
        Map<CATTabDetails, ArrayList<CATForm>> codeGenTemphMap = codeGenTempDao.loadCodeAutomationTemplates("CAT");
        request.setAttribute("codeGenTemphMap", codeGenTemphMap);
        return LIST;
    }

    public String loadNewCodeGenTempForm() throws Exception {
        CFXDao codeGenTempDao = new CFXDao();
        // The tab names and output content types fill the drop-downs of the blank new-template
        // form. editCodeAutomationTemplate loads the same two lists.
        Map<String, String> tabDisplayItems = codeGenTempDao.getTabDisplayItems();
        List<String> outputContentTypeItems = codeGenTempDao.getOutputContentTypes();

        request.setAttribute("tabDisplayItems", tabDisplayItems);
        request.setAttribute("outputContentTypeItems", outputContentTypeItems);
        return ADD;
    }

    public String loadNewHistoryConfigTemplateForm() throws Exception {
        DatabaseUtilDAO ddutildao = new DatabaseUtilDAO();
        HttpSession session = request.getSession(false);
        String loginUser = ((UserDetails) (session.getAttribute("userDetails"))).getUserId();
        // The preference holds "interval:count". For example, "5:10" gives timeInterval 5 and
        // totalFiles 10. If the value has no colon, or the preference is missing, neither
        // attribute is set.
        String result = ddutildao.getAppPreferences("TIME_TOTALFILES");
        String[] historyConfig = (result != null) ? result.split(":") : null;
        if ((result != null) && (result.split(":").length > 1)) {
            request.setAttribute("timeInterval", historyConfig[0]);
            request.setAttribute("totalFiles", historyConfig[1]);
        }
        // Autosave is stored per user under "CAT_HIS_AUTO_SAVE_" plus the user id.
        // saveAndUpdateHistoryConfigurationTemplate and setHistoryAutoSave write the same key. The
        // attribute is only set when a value is stored.
        String autosaveresult = ddutildao.getAppPreferences("CAT_HIS_AUTO_SAVE_" + loginUser);
        String historyAutosave = (autosaveresult != null) ? autosaveresult : null;
        if (historyAutosave != null) {
            request.setAttribute("historyAutosave", autosaveresult);
        }
        return CONFIG;
    }

    public String loadAttachmentForm() throws Exception {
        // Boolean.parseBoolean gives true only for "true" in any case. A missing parameter or any
        // other value selects the XML import target instead of the image upload.
        boolean isImage = Boolean.parseBoolean(request.getParameter("isImage"));
        String action = null;
        String attachFlag = null;
        if (isImage) {
            action = "uploadCodeGenImage.erwin";
            attachFlag = "IMAGE";
        } else {
            action = "importCFXV3_CodeAutomationTemplate.erwin";
            attachFlag = "XML";
        }
        request.setAttribute("action", action);
        request.setAttribute("attachFlag", attachFlag);
        return ATTACHMENT;
    }

    public String updateRowOrder() throws Exception {
        String catId = request.getParameter("catId");
        String rowOrderValue = request.getParameter("rowOrder");
        String catTabId = request.getParameter("catTabId");
        CFXDao codeGenDao = new CFXDao();
        // The row order value goes to the DAO unparsed. responseText is set only on success, so a
        // failed update returns an empty response.
        boolean successFlag = codeGenDao.updateRowOrder(catId, catTabId, rowOrderValue);
        if (successFlag) {
            request.setAttribute("responseText", "Row order successfully updated");
        }
        return RESPONSE;
    }

    public String loadComponentAttachmentForm() throws Exception {
        // importType must be present. A value other than "Workflow" or "Script" (in any case)
        // leaves action null in the form.
        String importType = request.getParameter("importType");
        String action = null;
        if (importType.equalsIgnoreCase("Workflow")) {
            action = "importCFXV3_Workflow.erwin";
        } else if (importType.equalsIgnoreCase("Script")) {
            action = "importCFXV3_Script.erwin";
        }
        request.setAttribute("action", action);
        request.setAttribute("attachFlag", "XML");
        return ATTACHMENT;
    }

    public String uploadCodeGenImage() throws Exception {
        byte[] data = null;
        // The temp image path is built only so its extension can be checked. The upload is read
        // from the temp file the framework already received and is never written to this path.
        String defaultIconPath = ApplicationUtil.APPLICATION_TEMP_PATH + "images" + ApplicationUtil.AMM_FILE_SEPERATOR;
        try {
            if (file != null) {
                defaultIconPath = defaultIconPath + fileName;
                // A rejected extension returns before the session is touched, so no image bytes
                // are kept for the next save.
                if (!ApplicationUtil.checkFileExtension(defaultIconPath)) {
                    request.setAttribute("message", "Malicious files are not allowed to upload");
                    request.setAttribute("importType", "IMAGE");
                    return SUCCESS;
                }
                // An empty file name leaves data null. Null is then stored on the model and in the
                // session.
                if (fileName.length() > 0) {
                    data = Files.readAllBytes(file.toPath());
                }
                model.setData(data);
            }
        } catch (Exception e) {
            logger.error("Exception Occured in uploadCodeGenImage Action", e);
        }
        // The bytes wait in the session until saveAndUpdateCodeAutomationTemplate reads
        // "codeGenImage" and removes it. This attribute is set whether or not the read above
        // succeeded.
        request.getSession(false).setAttribute("codeGenImage", data);
        request.setAttribute("message", "Successfully Uploaded Image");
        request.setAttribute("saveFilePath", fileName);
        request.setAttribute("successFlag", "Sucess");
        request.setAttribute("importType", "IMAGE");
        return SUCCESS;
    }

    public String editCodeAutomationTemplate() throws Exception {
        CFXDao codeGenDao = new CFXDao();
        String templateId = request.getParameter("templateId");
        Map<String, String> tabDisplayItems = codeGenDao.getTabDisplayItems();
        List<String> outputContentTypeItems = codeGenDao.getOutputContentTypes();

        // Replaces the form model with the stored template. The page gets it as codeGenObj
        // together with the same drop-down lists that the new-template form uses.
        model = codeGenDao.editCodeAutomationTemplate(templateId);
        request.setAttribute("tabDisplayItems", tabDisplayItems);
        request.setAttribute("codeGenObj", model);
        request.setAttribute("outputContentTypeItems", outputContentTypeItems);
        return "edit";
    }

    public String saveAndUpdateCodeAutomationTemplate() throws Exception {
        HttpSession session = request.getSession(false);
        RequestStatus reqStatus = null;
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String option = request.getParameter("option");
        CFXDao codeGenDao = new CFXDao();
		boolean imageFlag = false;
        boolean result = false;
        // previousEncryptedValue says whether the script file on disk is encrypted now, and
        // canEncrypted is the setting just submitted. On update, rewriteCATScripting uses the pair
        // to bring the file into the new form.
        boolean previousEncryptedValue = ApplicationUtil.parseBoolean(request.getParameter("previousEncryptedValue"));
        boolean canEncrypted = ApplicationUtil.parseBoolean(model.getCatEncrypted());
        String templateId = request.getParameter("catTabId");
        String catId = request.getParameter("catId");
        String tabDisplayFlag = request.getParameter("tabDisplayFlag");
        // Here the catTabId parameter holds the tab display name, which is turned into a tab key.
        // "Data Loads" becomes "com.ads.mm.stb.data_loads". The parameter must be present. Each
        // whitespace character is replaced on its own, so two spaces give two underscores.
        String catTabId = TAB_NAME_PREFIX + templateId.trim().toLowerCase().replaceAll("\\s", "_");
        model.setCreatedBy(userDetails.getUserId());
        model.setLastModifiedBy(userDetails.getUserId());
        model.setCatTabId(catTabId);
        String image = model.getCatImg();

        // An image name that is null, empty or the literal "undefined" counts as no uploaded
        // image. In that case imageFlag starts out true.
        if (image == null || image.equals("") || image.equalsIgnoreCase("undefined")) {
            imageFlag = true;
        }
        // When an image is named, its bytes come from the session attribute that
        // uploadCodeGenImage left. If they are missing, imageFlag reverts to true and the data is
        // cleared. The attribute is removed so a later save cannot pick up the same bytes.
        if (!imageFlag) {
            byte[] data = (byte[]) session.getAttribute("codeGenImage");
            if (data == null) {
                imageFlag = true;
                model.setData(null);
            } else {
                model.setData(data);
            }
            model.setCatStockImg(image);
            session.removeAttribute("codeGenImage");
        } else if ((model.getCatStockImg() != null) && !model.getCatStockImg().trim().equalsIgnoreCase("")) {
            imageFlag = false;
            model.setData(null);
        }
        model.setCatImported(CAT_IMPORTED_DEFAULT_VALUE);
        // option must be present. "ADD" in any case creates a new template. Any other value
        // updates the template given by catId, and the script file on disk is then rewritten to
        // match the encryption setting.
        if (option.equalsIgnoreCase("ADD")) {
            reqStatus = codeGenDao.saveCodeAutomationTemplate(model, templateId, canEncrypted);
        } else {
                reqStatus = new RequestStatus();
                result = codeGenDao.updateCodeAutomationTemplate(model, templateId, catId, imageFlag, tabDisplayFlag);
                // The script file is rewritten right after the update call, whatever that call
                // returned. The request status only records the boolean result.
                rewriteCATScripting(catId, canEncrypted, previousEncryptedValue);
                reqStatus.setRequestSuccess(result);
            }
        
		// Success replies use backtick-separated fields, "success`<localised message>`<id>", so
		// the client can split off the new template id.
		if (reqStatus.isRequestSuccess()) {
			request.setAttribute("responseText",
					"success`" + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.sucesssave") + "`" + reqStatus.getId());
		} else {
			// A status message containing "Create failed" sends the user to the "dberror" view,
			// with the status object stored in the session under SESSION_ERROR_OBJECT. Any other
			// failure replies "authfailure`<message>`<number>".
			if (reqStatus.getStatusMessage().contains("Create failed")) {
				request.setAttribute("responseText", "dbfailure`" + "Failed to Save Code Automation Template");
				request.getSession().setAttribute("SESSION_ERROR_OBJECT", reqStatus);
				return "dberror";
			} else {
				request.setAttribute("responseText",
						"authfailure`" + reqStatus.getStatusMessage() + "`" + reqStatus.getStatusNumber());
			}
		}

		return RESPONSE;
    }

    public String saveAndUpdateHistoryConfigurationTemplate() throws Exception {
        HttpSession session = request.getSession(false);
        String option = request.getParameter("option");
        CFXDao codeGenDao = new CFXDao();
        DatabaseUtilDAO ddutildao = new DatabaseUtilDAO();
        // The history settings are saved only when option is "config" in any case. Other values
        // skip both the save and the autosave preference and only report the interval.
        if ((option != null) && option.equalsIgnoreCase("config")) {
            codeGenDao.saveHistoryConfigurationTemplate(model, option);
        }

        if ((option != null) && option.equalsIgnoreCase("config")) {
            String Username = ((UserDetails) (session.getAttribute("userDetails"))).getUserId();
            Username = "CAT_HIS_AUTO_SAVE_" + Username;
            String autoSave = model.getAutosavecheckbox();
            // The checkbox value "1" stores "true". Anything else stores "false", so
            // autosavecheckbox must be present when option is "config".
            if (autoSave.equalsIgnoreCase("1")) {
                ddutildao.setAppPreferences(Username, "true");
            } else {
                ddutildao.setAppPreferences(Username, "false");
            }
        }

        // Replies with only the interval part of TIME_TOTALFILES. For "5:10" the response text is
        // "5". When the split returns null, no text is set.
        String result = ddutildao.getAppPreferences("TIME_TOTALFILES");
        String[] timeAndFiles = ApplicationUtil.splitString(result, ":");
        if (timeAndFiles != null) {
            request.setAttribute("responseText", timeAndFiles[0]);
        }
        return RESPONSE;
    }

    /**
     * Deletion runs in a fixed order. First the template's installed script is removed, then its
     * dialog, script and workflow components, then its scheduled jobs, and then the template row.
     * Files on disk are removed only after the DAO reports that the row is gone. catId must parse
     * as an int.
     */
    public String deleteCodeAutomationTemplate() throws Exception {
        HttpSession session = request.getSession(false);
        String catId = request.getParameter("catId");
        ArrayList scriptList = new ArrayList();
        ArrayList dialogList = new ArrayList();
        ArrayList workflowList = new ArrayList();
        CFXDao cfxDao = new CFXDao();
        RunOnStartupShutdownUtil installScript = new RunOnStartupShutdownUtil();
        installScript.unInstallCATScript(catId, session);
        // Each call takes the list passed in and returns it with the ids of the template's
        // components of one type: "D" for dialogs, "S" for scripts and "W" for workflows.
        dialogList = cfxDao.getComponentIdsForCATOnType(Integer.parseInt(catId), dialogList, "D");
        scriptList = cfxDao.getComponentIdsForCATOnType(Integer.parseInt(catId), scriptList, "S");
        workflowList = cfxDao.getComponentIdsForCATOnType(Integer.parseInt(catId), workflowList, "W");
        if (dialogList.size() > 0) {
            // Before the dialogs are deleted, the script list is rebuilt from the scripts reached
            // through the dialogs' profile components. Scripts tied to dialogs are then deleted
            // along with the template's own scripts.
            scriptList = cfxDao.getAllScriptsFromProfileComponet(dialogList, scriptList);
            cfxDao.deleteDialogsForCat(dialogList, scriptList);
        }
        if (scriptList.size() > 0) {
            cfxDao.deleteDialogProfileScripts(scriptList);
        }
        if (workflowList.size() > 0) {
            cfxDao.deleteMultipleCATWorkFlow(workflowList);
        }
        // Scheduled jobs that point at this template id are removed before the template row.
        AMMSchedulerUtil.deleteScheduledObjectJobs(AMMObjectTypes.CAT_ID, catId);
        boolean delResult = cfxDao.deleteCodeAutomationTemplate(catId);
        if (delResult) {
            // The script file and the version history are removed straight away. The per-id folder
            // is deleted only if the path passes isAllowedFilePaths; otherwise the reply is
            // "Invalid File Path" even though the database row is already gone.
            String filePath = CFXCat.CATFolderPathWithExtension(Integer.parseInt(catId));
            ApplicationUtil.deleteTemplateFile(filePath);
            ApplicationUtil.deleteCatHistory(catId);
            String path = CFXCat.CATAbsoultePath() + ApplicationUtil.AMM_FILE_SEPERATOR + catId;
            if (ApplicationUtil.isAllowedFilePaths(path)) {
                ApplicationUtil.deleteFolder(FilenameUtils.normalize(path));
                request.setAttribute("responseText", "Successfully Deleted.");
            } else {
                request.setAttribute("responseText", "Invalid File Path");
                logger.error("Error Occured in deleteCodeAutomationTemplate Action:Invalid File Path");
            }
        } else {
            request.setAttribute("responseText", "Failed to Delete Code Automation Template");
        }
        return RESPONSE;
    }

    public String importCodeAutomationTemplate() throws Exception {
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String loginUser = userDetails.getUserId();
        // uploadFlag decides how importCATTemplates treats a template that already exists. The
        // value "skip" also stops folder copying further down.
        String uploadCriteria = model.getUploadFlag();
        CFXDao codeGenDao = new CFXDao();
        int catId = 0;
        // Each request gets its own work folder under a random UUID, so parallel imports cannot
        // overwrite each other's files. The folder is deleted before the method returns.
        String workDirPath = ApplicationUtil.APPLICATION_TEMP_PATH + "CODE_GEN_XML" + ApplicationUtil.AMM_FILE_SEPERATOR + UUID.randomUUID();
        String xmlFilePath = workDirPath + ApplicationUtil.AMM_FILE_SEPERATOR;
        File dir = new File(xmlFilePath);
        if (!dir.exists()) {
        	if(!dir.mkdirs()) {
        		logger.debug("Failed to create directory");
        	}
        }
        String fileName = this.fileName;
        xmlFilePath = xmlFilePath + fileName;
        byte[] content;
        // The upload is copied into the work folder under its original name. Its bytes stay in
        // content for the single-file path below.
        try (FileOutputStream outputStream = new FileOutputStream(new SaferFile(xmlFilePath))) {
            content = Files.readAllBytes(this.file.toPath());
            outputStream.write(content);
        }
        // A .zip or .acp upload is unpacked into Temp. Each top-level .xml or .cat file is
        // imported on its own. The folder with the same base name is then copied into the new
        // template's folder; for example, "Report.xml" brings along "Report/".
        if ("zip".equalsIgnoreCase(ApplicationUtil.getFileExtension(xmlFilePath)) || "acp".equalsIgnoreCase(ApplicationUtil.getFileExtension(xmlFilePath))) {
            File tempFolder = new File(workDirPath + ApplicationUtil.AMM_FILE_SEPERATOR + "Temp");
            String saveFilePath = CFXCat.CATAbsoultePath() + ApplicationUtil.AMM_FILE_SEPERATOR;
            ApplicationUtil.unzip(new SaferFile(xmlFilePath), tempFolder);
            File[] listFiles = tempFolder.listFiles();
            if (listFiles != null) {
                for (File file : listFiles) {
                    fileName = file.getName();
                    // type is the text after the last dot, or the whole name when there is no dot.
                    // folderName is the text before the last dot, or empty when there is no dot.
                    String type = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
                    String folderName = fileName.substring(0, fileName.lastIndexOf(".") == -1 ? 0 : fileName.lastIndexOf("."));
                    if (!file.isDirectory() && (type.equalsIgnoreCase("xml") || type.equalsIgnoreCase("cat"))) {
                        catId = codeGenDao.importCATTemplates(ApplicationUtil.readInputStream(new FileInputStream(file)), loginUser, uploadCriteria);
                        // a template skipped as already existing keeps its current files
                        if (catId > 0 && !uploadCriteria.equalsIgnoreCase("skip")) {
                            ApplicationUtil.createFolderHierarchy(tempFolder.getAbsolutePath() + ApplicationUtil.AMM_FILE_SEPERATOR + folderName, saveFilePath + ApplicationUtil.AMM_FILE_SEPERATOR + catId + ApplicationUtil.AMM_FILE_SEPERATOR);
                        }
                        // The message is overwritten for each file. After the loop it, and catId,
                        // reflect only the last template file in the archive.
                        if (catId > 0) {
                            request.setAttribute("message", "Successfully Imported");
                        } else {
                            request.setAttribute("message", "Failed To Import");
                        }
                    }
                }
            }
        } else {
            // A file that is not an archive is read as UTF-8 text and imported as a single
            // template. No folder is copied for it.
            catId = codeGenDao.importCATTemplates(new String(content, "UTF-8"), loginUser, uploadCriteria);
        }
        if (dir.exists()) {
            ApplicationUtil.deleteFolder(workDirPath);
        }
        // Migration runs once after the import and only when the last catId is positive. Its call
        // takes no template id, unlike the per-template call in
        // importCFXV3_CodeAutomationTemplate.
        if (catId > 0) {
            CFXMigrationUtil catMigrate = new CFXMigrationUtil();
            catMigrate.CATFXMigrationStart();
            request.setAttribute("message", "Successfully Imported");
            request.setAttribute("catId", catId);
        } else {
            request.setAttribute("message", "Failed To Import");
        }
        // The attribute name is spelled "succssFlag" here. The page reading it must use the same
        // spelling.
        request.setAttribute("succssFlag", "IMPORT");
        return SUCCESS;
    }

    public String runCodeAutomationTemplateScript() throws Exception {
        String testMapId = request.getParameter("testMapId");
        String mapId = request.getParameter("mapId");
        String scriptLang = request.getParameter("scriptLang");
        String projectId = request.getParameter("projectId");
        String subjectId = request.getParameter("subjectId");
        String mapIdsArray = request.getParameter("mapArray");
        String filePath = request.getParameter("filePath");
        String systemId = request.getParameter("systemId");
        String systemName = request.getParameter("systemName");
        String envName = request.getParameter("environmentName");
        String tableName = request.getParameter("tableName");
        String columnName = request.getParameter("columnName");
        String systemsArray = request.getParameter("systemArray");
        String envsArray = request.getParameter("environmentArray");
        String tablesArray = request.getParameter("tableArray");
        String columnsArray = request.getParameter("columnArray");
        String dbTableArray = request.getParameter("dbTableArray");
        String uniqueId = request.getParameter("uniqueId");
        String catId = request.getParameter("catId");
        String moduleName = request.getParameter("moduleName");
        String catFxWorkFlowName = request.getParameter("workFlowName");
        CFXDao catDao = new CFXDao();
        // The template is loaded by id. catId + "" turns a missing parameter into the string
        // "null" rather than a null reference.
        model = catDao.editCodeAutomationTemplate(catId + "");
        model.setCatId(ApplicationUtil.parseInt(catId));
        // When dbTableArray is given, every column of those tables is appended to columnsArray
        // before the template sees it.
        if (dbTableArray != null && !dbTableArray.equals("")) {
            columnsArray = unLoadedColumnsFromDB(dbTableArray, columnsArray);
        }
        CryptoLibrary cryptoLibrary = new CryptoLibrary();
        String scriptContent = request.getParameter("scriptContent");
        // With no scriptContent parameter, the stored script is used. A supplied script is
        // Base64-decoded and has HTML escapes undone. If the template is encrypted ("1"), it is
        // then Base64-encoded and encrypted again so it matches the stored file's form, which
        // executeTemplate expects.
        if (scriptContent == null) {
            scriptContent = CATUtil.getCatScriptContent(model);
        } else if ("1".equalsIgnoreCase(model.getCatEncrypted())) {
            scriptContent = cryptoLibrary.encrypt(Base64Util.encodeToString(ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(scriptContent))));
        } else {
            scriptContent = ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(scriptContent));
        }
        // testMapId and mapId must be present and numeric, or parseInt throws. projectId and
        // subjectId default to 0 when missing.
        model.setMappingId(Integer.parseInt(testMapId));
        model.setCatScript(scriptContent);
        model.setCatScriptLang(scriptLang);
        model.setProjectId(Integer.parseInt(((projectId == null) ? "0" : projectId)));
        model.setMapId(Integer.parseInt(mapId));
        model.setSubjectId(Integer.parseInt(subjectId == null ? "0" : subjectId));
        model.setUploadedFilePath(filePath);
        model.setSystemArray(systemsArray);
        model.setEnvArray(envsArray);
        model.setTableArray(tablesArray);
        model.setColumnArray(columnsArray);
        model.setSystemId(systemId);
        model.setSystemName(systemName);
        model.setEnvName(envName);
        model.setTableName(tableName);
        model.setColumnName(columnName);
        model.setMapIdsArray(mapIdsArray);
        model.setUniqueId(uniqueId);
        model.setModuleName(moduleName);
        model.setCatFxWorkFlowName(catFxWorkFlowName);
        // Every request parameter, with its first value only, goes into the map handed to the
        // template. This lets a script read any extra field the caller sent.
        HashMap<String, String> hmParams = new HashMap<>();
        Enumeration<String> enm = request.getParameterNames();
        while (enm.hasMoreElements()) {
            String key = enm.nextElement();
            String val = request.getParameter(key);
            if (key != null && val != null) {
                hmParams.put(key, val);
            }
        }
        HttpSession session = request.getSession(false);
        // The tab's display name is looked up in the language bundle, using the tab id as the
        // property key.
        String tabName = LanguageUtil.getLangProperty(session, model.getCatTabId());
        model.setCatTabName(tabName);

        model = CATUtil.executeTemplate(model, hmParams, session, null);
        String outPut = model.getScriptOutput();
        // When the script reports an error, its output and the error text are joined with " ~ ".
        // In both cases the text is JavaScript-encoded with ESAPI before it is written, and null
        // is returned because the response is already filled.
        if (model.isErrorHit()) {
            outPut = outPut + " ~ " + model.getErrorOutput();
            PrintWriter out = response.getWriter();
            out.print(ESAPI.encoder().encodeForJavaScript(outPut));
        } else {
            PrintWriter out = response.getWriter();
            out.print(ESAPI.encoder().encodeForJavaScript(outPut));
        }
        return null;
    }

    public String exportCodeAutomationTemplate() throws Exception {
        String catId = request.getParameter("catId");
        String catIds = request.getParameter("catIds");
        String fileName = "";
        AMMDocument exportAmm = null;
        List<String> catIdsList = null;
        List<String> id = null;
        CFXDao codeGenDao = new CFXDao();
        // The export staging folder is named with the current millisecond and a random UUID, so
        // concurrent exports write to separate folders.
        String exportDirPath = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "exportTemp" + ApplicationUtil.AMM_FILE_SEPERATOR + new Date().getTime() + "_" + UUID.randomUUID() + ApplicationUtil.AMM_FILE_SEPERATOR;
        File file = new File(exportDirPath);
        if (!file.exists()) {
        	if(!file.mkdirs()) {
        		logger.debug("Failed to create directory");
        	}
        }
        // A catIds list exports several templates. Without it, or when it is the literal
        // "undefined", only the single catId is exported.
        if (catIds != null && !catIds.equalsIgnoreCase("undefined")) {
            catIdsList = ApplicationUtil.convertStringToArray(catIds);
        }
        if (catIdsList != null) {
            for (String templateId : catIdsList) {
                // Each template in the list is written as <millis>.xml next to a folder <millis>
                // holding a copy of its template folder. The timestamp pairs each XML file with
                // its files inside the zip.
                Timestamp timeStamp = new Timestamp(new Date().getTime());
                exportAmm = codeGenDao.exportCodeAutomationTemplates(templateId, id);
                try (OutputStream oss = new FileOutputStream(exportDirPath + timeStamp.getTime() + ".xml")) {
                    oss.write(TextUtil.convertToBytes(exportAmm.toString()));
                    oss.flush();
                }
                ApplicationUtil.createFolderHierarchy(CFXCat.CATAbsoultePath() + ApplicationUtil.AMM_FILE_SEPERATOR + templateId, exportDirPath + timeStamp.getTime());
                // Each entry maps a script id to a profile name. The script's file <id>/<id>.js
                // under CATFX/SCRIPTS is copied into that template's Files/Scripts folder as
                // <profile>_events.js.
                Map<String, String> mapList = codeGenDao.getScriptIdAndProfileName(templateId);
                if (mapList != null) {
                    for (Map.Entry<String, String> entry : mapList.entrySet()) {
                        String scriptId = entry.getKey();
                        String profileName = entry.getValue();
                        File srcFile = new SaferFile(ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "CATFX" + ApplicationUtil.AMM_FILE_SEPERATOR + "SCRIPTS" + ApplicationUtil.AMM_FILE_SEPERATOR + scriptId + ApplicationUtil.AMM_FILE_SEPERATOR + scriptId + ".js");
                        File tgtfile = new SaferFile(exportDirPath + timeStamp.getTime() + ApplicationUtil.AMM_FILE_SEPERATOR + "Files" + ApplicationUtil.AMM_FILE_SEPERATOR + "Scripts" + ApplicationUtil.AMM_FILE_SEPERATOR + profileName + "_events.js");
                        FileUtils.copyFile(srcFile, tgtfile);
                    }
                }
            }
            // exportAmm now holds the last template exported, so the zip is named after that
            // template's tab name. The single-template branch uses the template's own name
            // instead.
            AMMDocument.AMM amm = exportAmm.getAMM();
            CodegenTemplatesDocument.CodegenTemplates codegenTemplates = amm.getCodegenTemplates();
            CodegenTemplateDocument.CodegenTemplate codegenTemplateArray = codegenTemplates.getCodegenTemplateArray(0);
            fileName = codegenTemplateArray.getTabName();
        } else {
            Timestamp timeStamp = new Timestamp(new Date().getTime());
            exportAmm = codeGenDao.exportCodeAutomationTemplates(catId, id);
            AMMDocument.AMM amm = exportAmm.getAMM();
            CodegenTemplatesDocument.CodegenTemplates codegenTemplates = amm.getCodegenTemplates();
            CodegenTemplateDocument.CodegenTemplate codegenTemplateArray = codegenTemplates.getCodegenTemplateArray(0);
            fileName = codegenTemplateArray.getName();
            try (OutputStream oss = new FileOutputStream(exportDirPath + timeStamp.getTime() + ".xml")) {
                oss.write(TextUtil.convertToBytes(exportAmm.toString()));
                oss.flush();
            }
            String folderPath = CFXCat.CATAbsoultePath() + ApplicationUtil.AMM_FILE_SEPERATOR + catId;
            // The template folder is copied only when its path passes isAllowedFilePaths.
            // Normalising both paths collapses any "." or ".." segments before the copy.
            if (ApplicationUtil.isAllowedFilePaths(folderPath)) {
                ApplicationUtil.createFolderHierarchy(FilenameUtils.normalize(folderPath), FilenameUtils.normalize(exportDirPath + timeStamp.getTime()));
            }

            Map<String, String> mapList = codeGenDao.getScriptIdAndProfileName(catId);
            if (mapList != null) {
                for (Map.Entry<String, String> entry : mapList.entrySet()) {
                    String scriptId = entry.getKey();
                    String profileName = entry.getValue();
                    File srcFile = new SaferFile(ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "CATFX" + ApplicationUtil.AMM_FILE_SEPERATOR + "SCRIPTS" + ApplicationUtil.AMM_FILE_SEPERATOR + scriptId + ApplicationUtil.AMM_FILE_SEPERATOR + scriptId + ".js");
                    File tgtfile = new SaferFile(exportDirPath + timeStamp.getTime() + ApplicationUtil.AMM_FILE_SEPERATOR + "Files" + ApplicationUtil.AMM_FILE_SEPERATOR + "Scripts" + ApplicationUtil.AMM_FILE_SEPERATOR + profileName + "_events.js");
                    FileUtils.copyFile(srcFile, tgtfile);
                }
            }
        }
        FileHandler fileHandler = new FileHandler();
        try {
            response.setContentType("application/zip");
            // Runs of whitespace in the name become "_" and the download gets the .acp extension.
            // The whole staging folder is zipped into the response and then deleted. A failure is
            // only logged, and null is returned either way.
            TextUtil.setFileNameToResponse(response, fileName.replaceAll("\\s+", "_"), "acp");
            ZipOutputStream zout = new ZipOutputStream(response.getOutputStream());
            fileHandler.createZipWithHierarchyIncludeFiles(exportDirPath, zout);
            zout.flush();
            zout.close();
            ApplicationUtil.deleteFolder(exportDirPath);
        } catch (Exception e) {
            logger.error("Exception Occured in exportCodeAutomationTemplate Action", e);
        }
        return null;
    }

    public String loadStockImg() throws Exception {
        // Each stock image becomes one JSON object. Its path is used as both "image" and "id", so
        // the client can send the path back as the selected stock image.
        StockImageBag stockImghMap = StockImageBag.getInstance();
        JSONArray jSONArray = new JSONArray();

        JSONObject jsono = null;
        for (Map.Entry<String, StockImage> entry : stockImghMap.entrySet()) {
            String key = entry.getKey();
            StockImage value = entry.getValue();
            jsono = new JSONObject();
            jsono.put("Name", value.getName());
            jsono.put("image", value.getPath());
            jsono.put("id", value.getPath());
            jSONArray.put(jsono);
        }
        PrintWriter out = response.getWriter();
        out.print(jSONArray);
        return null;
    }

    public String saveAndContinue() throws Exception {
        HttpSession session = request.getSession(false);
        String catId = request.getParameter("catId");
        CryptoLibrary cryptoLibrary = new CryptoLibrary();
        String scriptContent = request.getParameter("scriptContent");
        // The editor sends the script as Base64 with HTML escapes. A missing parameter saves an
        // empty script.
        scriptContent = scriptContent != null ? ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(scriptContent)) : "";
        String saveFilePath = CFXCat.CATAbsoultePath() + ApplicationUtil.AMM_FILE_SEPERATOR;
        boolean isCatEncrypted = ApplicationUtil.parseBoolean(request.getParameter("isCatEncrypted"));
        try {
            File catDir = new File(saveFilePath);
            if (!catDir.exists()) {
            	if(!catDir.mkdirs()) {
            		logger.debug("Failed to create directory");
            	}
            }
            // The script is saved as <catId>.cat directly under the template root. When
            // isCatEncrypted is true, the text is Base64-encoded and then encrypted, which is the
            // exact reverse of the decryption in getScriptContent.
            saveFilePath = saveFilePath + catId + ".cat";
            if (isCatEncrypted) {
                scriptContent = cryptoLibrary.encrypt(Base64Util.encodeToString((scriptContent == null) ? "" : scriptContent));
            }
            if (ApplicationUtil.isAllowedFilePaths(saveFilePath)) {
                ApplicationUtil.writeContentToFile(FilenameUtils.normalize(saveFilePath), scriptContent);
                request.setAttribute("responseText", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.sucesssave"));
            } else {
                request.setAttribute("responseText", "Invalid File Path");
                logger.error("Exception Occured in saveAndContinue Action:Invalid File Path");
            }
        } catch (IOException e) {
            request.setAttribute("responseText", "Failed To Save " + "");
            logger.error("Exception Occured in exportCodeAutomationTemplate Action", e);
        }
        return RESPONSE;
    }

    public String getScriptContent() throws Exception {
        String catId = request.getParameter("catId");
        String scriptContent = null;
        boolean isCatEncrypted = ApplicationUtil.parseBoolean(request.getParameter("isCatEncrypted"));
        try {
            PrintWriter out = response.getWriter();
            // Reads the stored script for the template. When the caller says it is encrypted, the
            // text is decrypted and then Base64-decoded. Null is sent as an empty string, and
            // anything else is JavaScript-encoded.
            scriptContent = CFXCat.readScriptContent(Integer.parseInt(catId));
            if (isCatEncrypted) {
                CryptoLibrary cryptoLibrary = new CryptoLibrary();
                scriptContent = Base64Util.decodeToString(cryptoLibrary.decrypt(scriptContent));
            }
            out.write(scriptContent == null ? "" : ESAPI.encoder().encodeForJavaScript(scriptContent));
        } catch (IOException e) {
            request.setAttribute("responseText", "Failed To Get Script Content " + "");
            logger.error("Exception Occured in getScriptContent Action", e);
        }
        return null;
    }

    public String getRunCatDetails() throws Exception {
        String catId = request.getParameter("catId");
        String scriptContent = null;
        model.setCatId(ApplicationUtil.parseInt(catId));
        CFXDao catDao = new CFXDao();
        CATForm cATForm = catDao.editCodeAutomationTemplate(catId + "");
        // A missing script file is treated as an empty script rather than an error.
        String saveFilePath = CFXCat.CATFolderPathWithExtension(Integer.parseInt(catId));
        try {
            if (new File(saveFilePath).exists()) {
                scriptContent = ApplicationUtil.readFileContent(saveFilePath);
            } else {
                scriptContent = "";
            }

            // Any encrypted flag other than "0" means the file is stored encrypted, so the script
            // is decrypted and then Base64-decoded before it is sent.
            if (!cATForm.getCatEncrypted().equalsIgnoreCase("0")) {
                CryptoLibrary cryptoLibrary = new CryptoLibrary();
                scriptContent = Base64Util.decodeToString(cryptoLibrary.decrypt(scriptContent));
            }

            JSONObject catConfig = new JSONObject();
            catConfig.put("catId", ApplicationUtil.parseInt(catId));
            // Each context flag is true when the matching template field is anything other than
            // "0". isTempOpn is always true. The JSON text is JavaScript-encoded before it is
            // written.
            catConfig.put("isMappingCtxt", !cATForm.getCatMultiMapping().equalsIgnoreCase("0"));
            catConfig.put("isTempOpn", true);
            catConfig.put("isMetadataCtxt", !cATForm.getCatMultiMetadata().equalsIgnoreCase("0"));
            catConfig.put("isDialogBoxCtxt", !cATForm.getCatUploadXml().equalsIgnoreCase("0"));
            catConfig.put("script", scriptContent);
            catConfig.put("scriptLanguage", cATForm.getCatScriptLang());
            response.setContentType("json/text");
            response.getWriter().write(ESAPI.encoder().encodeForJavaScript(catConfig.toString()));
        } catch (JSONException | IOException ex) {
            LogManager.getLogger(CATAction.class.getName()).error(ex);
        }
        return null;
    }

    public String loadCatMenu() throws Exception {
        return MENU;
    }

    public String loadWorkflowMenu() throws Exception {
        return WORKFLOWMENU;
    }

    public String cloneTemplate() throws Exception {
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String loginUser = userDetails.getUserId();
        String catId = request.getParameter("cloneCatId");
        String catTabId = request.getParameter("catTabId");
        CFXDao codeGenDao = new CFXDao();
        try {
            // The clone goes into the tab given by catTabId and is owned by the logged-in user. A
            // DaoException produces the same failure text as a false result.
            if (codeGenDao.cloneTemplate(catId, catTabId, loginUser)) {
                request.setAttribute("responseText", "Successfully Cloned");
            } else {
                request.setAttribute("responseText", "Failed To Clone Template");
            }
        } catch (DaoException e) {
            request.setAttribute("responseText", "Failed To Clone Template");
            logger.error("Exception Occured in cloneTemplate Action", e);
        }
        return RESPONSE;
    }

    public String changeTemplateOrder() throws Exception {
        String catId = request.getParameter("catId");
        String catTabId = request.getParameter("catTabId");
        String rowOrder = request.getParameter("rowOrder");
        CFXDao codeGenDao = new CFXDao();
        try {
            // Moves the template to the given row order within its tab. A DAO exception is logged
            // and reported as a failed change.
            if (codeGenDao.changeTemplateOrder(catId, catTabId, rowOrder)) {
                request.setAttribute("responseText", "Successfully changed order");
            } else {
                request.setAttribute("responseText", "Failed to change order");
            }
        } catch (DaoException e) {
            request.setAttribute("responseText", "Failed to change order");
            logger.error("Exception Occured in changeTemplateOrder Action", e);
        }
        return RESPONSE;
    }

    public String changeScriptTemplateOrder() throws Exception {
        String scriptId = request.getParameter("scriptId");
        String catTabId = request.getParameter("catTabId");
        CFXDao codeGenDao = new CFXDao();
        try {
            // Success and failure replies are prefixed with "success`" or "dbfailure`". The
            // exception path sets the text without a prefix.
            if (codeGenDao.changeScriptTemplateOrder(scriptId, catTabId)) {
                request.setAttribute("responseText", "success`Successfully changed order");
            } else {
                request.setAttribute("responseText", "dbfailure`Failed to change order");
            }
        } catch (DaoException e) {
            request.setAttribute("responseText", "Failed to change order");
            logger.error("Exception Occured in changeTemplateOrder Action", e);
        }
        return RESPONSE;
    }

    public String changeWorkflowTemplateOrder() throws Exception {
        String workflowId = request.getParameter("workflowId");
        String catTabId = request.getParameter("catTabId");
        CFXDao codeGenDao = new CFXDao();
        try {
            // Reorders a workflow within a tab and uses the same prefixed replies as
            // changeScriptTemplateOrder.
            if (codeGenDao.changeWorkflowTemplateOrder(workflowId, catTabId)) {
                request.setAttribute("responseText", "success`Successfully changed order");
            } else {
                request.setAttribute("responseText", "dbfailure`Failed to change order");
            }
        } catch (DaoException e) {
            request.setAttribute("responseText", "Failed to change order");
            logger.error("Exception Occured in changeTemplateOrder Action", e);
        }
        return RESPONSE;
    }

    public String changeCATOptionsOrder() throws Exception {
        String catId = request.getParameter("catId");
        String rowOrder = request.getParameter("rowOrder");
        String catOptionId = request.getParameter("catOptionId");
        CFXDao codeGenDao = new CFXDao();
        try {
            // Reorders one option of a template. A DAO exception produces the same failure text as
            // a false result.
            if (codeGenDao.changeCATOptionsOrder(catId, rowOrder, catOptionId)) {
                request.setAttribute("responseText", "Successfully changed order");
            } else {
                request.setAttribute("responseText", "Failed to change order");
            }
        } catch (DaoException e) {
            request.setAttribute("responseText", "Failed to change order");
            logger.error("Exception Occured in changeCATOptionsOrder Action", e);
        }
        return RESPONSE;
    }

    public String exportCustomTemplate() throws Exception {
        HttpSession session = request.getSession(false);
        // The zip content type and the file-name header are set before any work starts, so an
        // error page returned later in the method goes out with the zip content type. The header
        // name comes from the language bundle.
        response.setContentType("application/zip");
        response.setHeader(ESAPI.encoder().encodeForHTML(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.contendispos")), "filename=ExportCatResult.zip");
        String catId = request.getParameter("templateId");
        String mapId = request.getParameter("mapId");
        String projectId = request.getParameter("projectId");
        String uploadFilePath = request.getParameter("filePath");
        String subjectId = request.getParameter("subjectId");
        String columnsArray = request.getParameter("columns");
        String dbTableArray = request.getParameter("unloadedcolumnArray");
        String runTemplate = request.getParameter("runTemplate");
        String customTempFlag = request.getParameter("customTemplateFlag");
        String etlExport = request.getParameter("etlExport");
        // isSystemManager defaults to false when the parameter is missing. It decides whether the
        // file name starts with the system name or the project name.
        Boolean isSystemManager = Boolean.parseBoolean((request.getParameter("isSystemManager") != null) ? request.getParameter("isSystemManager") : "false");
        String projName = "";
        String mapVersion = "";
        String xmlString = null;
        CFXDao codeGenDao = new CFXDao();
        MappingHelper mappingHelper = new MappingHelper();
        MappingVo mapVo = null;
        // sb builds the output base name from the system or project name, then the mapping name
        // and version, each followed by "_". Project "Sales", mapping "Orders" and version "2"
        // give "Sales_Orders_2_". With no project the name starts with "_".
        StringBuilder sb = new StringBuilder();
        if (dbTableArray != null && !dbTableArray.equals("")) {
            columnsArray = unLoadedColumnsFromDB(dbTableArray, columnsArray);
        }
        if ((projectId != null) && (projectId.length() > 0) && !"0".equalsIgnoreCase(projectId)) {
            projName = mappingHelper.getProjName(projectId);
        }
        if (isSystemManager) {
            sb.append(request.getParameter("systemName")).append("_");
        } else {
            sb.append(projName).append("_");
        }
        if ((mapId != null) && (mapId.length() > 0)) {
            mapVo = mappingHelper.getMapSpecName(mapId, projectId);
        }
        if (mapVo != null) {
            sb.append(mapVo.getMappingName()).append("_");
            mapVersion = mapVo.getMappingVersion();
            sb.append(mapVersion).append("_");
        }
        String fileNameExt = "";
        try {
            // projectId, subjectId and mapId must parse as ints at this point. A bad value is
            // caught below like any other export failure.
            model = codeGenDao.editCodeAutomationTemplate(catId);
            model.setSystemArray(request.getParameter("systems"));
            model.setEnvArray(request.getParameter("environments"));
            model.setTableArray(request.getParameter("tables"));
            model.setColumnArray(columnsArray);
            model.setSystemName(request.getParameter("systemName"));
            model.setSystemId(request.getParameter("systemId"));
            model.setEnvName(request.getParameter("environmentName"));
            model.setTableName(request.getParameter("tableName"));
            model.setColumnName(request.getParameter("columnName"));
            model.setProjectId(Integer.parseInt(projectId));
            model.setSubjectId(Integer.parseInt(subjectId));
            model.setUploadedFilePath((uploadFilePath == null) ? "" : uploadFilePath);
            model.setMappingId(Integer.parseInt(mapId));
            model.setMapId(Integer.parseInt(mapId));
            model.setUniqueId(request.getParameter("uniqueId"));
            // fileNameExt is the base name plus the output extension, for example
            // "Sales_Orders_2_.xml". saveExportFile appends it after the template name and a
            // timestamp.
            fileNameExt = sb.toString() + "." + model.getOutputFileExt();
            model.setCatScript(CATUtil.getCatScriptContent(model));
            HashMap<String, String> hmParams = new HashMap<String, String>();
            Enumeration<String> enm = request.getParameterNames();
            while (enm.hasMoreElements()) {
                String key = enm.nextElement();
                String val = request.getParameter(key);
                if (key != null && val != null) {
                    hmParams.put(key, val);
                }
            }
            // Runs the template with every request parameter. Its output is saved and sent whether
            // or not it reports an error; on error, the error text is appended after "~".
            model = CATUtil.executeTemplate(model, hmParams, session, null);
            xmlString = model.getScriptOutput();
            if (!model.isErrorHit()) {
                String folder = ApplicationUtil.APPLICATION_TEMP_PATH + "temp";
                // Locking the session serialises exports from the same session. Each export writes
                // into the shared temp folder and then zips the whole of it.
                synchronized (session) {
                    saveExportFile(folder, sb.toString(), xmlString, model.getEnglish(), fileNameExt, model.getCatName(), response.getOutputStream(), runTemplate);
                    request.setAttribute("catRunas", "popup");
                }
            } else {
                xmlString = xmlString + "~" + model.getErrorOutput();                
                String folder = ApplicationUtil.APPLICATION_TEMP_PATH + "temp";
                synchronized (session) {
                    saveExportFile(folder, sb.toString(), xmlString, model.getEnglish(), fileNameExt, model.getCatName(), response.getOutputStream(), runTemplate);
                }
            }
            return null;
        } catch (Exception e) {
            // A custom-template run (flag "Y") that hit a script error and is not an ETL export
            // ("N") still returns a result. A failure line is appended to Summary.log in the temp
            // folder, the folder is zipped out with it, and Summary.log is deleted again.
            if ("Y".equalsIgnoreCase(customTempFlag) && model.isErrorHit() && "N".equalsIgnoreCase(etlExport)) {
                FileOutputStream fileOut = null;
                String message = "";
                String folder = ApplicationUtil.APPLICATION_TEMP_PATH + "temp";
                File dir = new File(folder);
                if (!dir.exists()) {
                	if(!dir.mkdir()) {
                		logger.debug("Failed to create directory");
                	}
                }
                String summaryPath = folder + ApplicationUtil.AMM_FILE_SEPERATOR + "Summary.log";
                dir = new File(summaryPath);
                fileOut = new FileOutputStream(dir, true);
                String newline = System.getProperty("line.separator");
                // The line takes the form " Fail : <base name> : <exception message>", followed by
                // the platform line separator. The file is opened in append mode.
                message = " Fail : " + sb.toString() + " : " + e.getMessage() + newline;
                byte[] b = TextUtil.convertToBytes(message);
                fileOut.write(b);
                ApplicationUtil.closeOutputStream(fileOut);
                synchronized (session) {
                    saveExportFile(folder, sb.toString(), xmlString, model.getEnglish(), fileNameExt, model.getCatName(), response.getOutputStream(), runTemplate);
                }
                File dir2 = new File(folder);
                File[] listOfFiles = dir2.listFiles();
                if (listOfFiles != null) {
                    for (File listOfFile : listOfFiles) {
                        if ("Summary.log".equalsIgnoreCase(listOfFile.getName())) {
                        	if(!listOfFile.delete()) {
                        		logger.debug("Failed to delete file");
                        	}
                        }
                    }
                }
                return null;
            } else {
                // Other failures with a message go to the error view, with the localised text
                // followed by the exception message. Failures whose message is null fall through
                // to the generic text below.
                if (e.getMessage() != null) {
                    logger.error("Exception at exportXml Method ", e);
                    request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtoexpmapapec") + e.getMessage());
                    request.setAttribute("option", "importFailed");
                    return SUCCESS;
                }
            }
        }
        request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtoexpmapapec"));
        request.setAttribute("option", "importFailed");
        return SUCCESS;
    }

    public String loadEtlLibToolbar() throws Exception {
        return ETLTOOLBAR;
    }

    public String loadCatTypeGrid() throws Exception {
        String catId = request.getParameter("catId");
        CFXDao catDao = new CFXDao();
        // Lists the option types defined for the template for the type grid.
        List<CATOption> catTypeList = catDao.getCATTypeOptions(catId);
        request.setAttribute("catTypeList", catTypeList);
        return TYPEGRID;
    }

    public String loadTemplateTypeForm() throws Exception {
        String catTypeId = request.getParameter("catTypeId");
        CATOption catOptionVo = new CATOption();
        CFXDao catDao = new CFXDao();
        // A missing or empty catTypeId leaves a blank CATOption, so the same form serves both
        // creating and editing a type.
        if ((catTypeId != null) && (catTypeId.length() > 0)) {
            catOptionVo = catDao.getCATTypeById(catTypeId);
        }
        request.setAttribute("catOptionVo", catOptionVo);
        return TEMPLATETYPE;
    }

    public String saveTemplateType() throws Exception {
        String catId = request.getParameter("catId");
        CFXDao catDao = new CFXDao();
        // The catOptions parameter is passed to the DAO unparsed. catId must be numeric.
        if (catDao.saveCatType(request.getParameter("catOptions"), Integer.parseInt(catId))) {
            request.setAttribute("responseText", "Template Options are saved successfully");
        } else {
            request.setAttribute("responseText", "Failed to save Template Options");
        }
        return RESPONSE;
    }

    public String deleteCatType() throws Exception {
        String catTypeId = request.getParameter("catTypeId");
        PrintWriter out = response.getWriter();
        CFXDao catDao = new CFXDao();
        // Writes plain text directly to the response instead of going through responseText.
        if (catDao.deleteCatType(catTypeId)) {
            out.write("Successfully deleted");
        } else {
            out.write("Failed to delete");
        }
        return null;
    }

    public String configureCatOptions() throws Exception {
        return CATOPTIONS;
    }

    public String loadXML() throws Exception {
        String mapId = request.getParameter("mapId");
        // Serialises the stored mapping as UTF-8 XML into the response. With no mapId, nothing is
        // written.
        if ((mapId != null) && (mapId.length() > 0)) {
            MappingDocument.Mapping xmlmapping = DatabaseUtil.loadMapping(Integer.parseInt(mapId));
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            XMLUtil.saveMapping(xmlmapping, os);
            String output = os.toString("UTF-8");
            PrintWriter out = response.getWriter();
            out.write(output);
        }
        return null;
    }

    public String configureTemplateOptions() throws Exception {
        String catId = request.getParameter("catId");
        String profileId = request.getParameter("profileId");
        String dialogId = request.getParameter("dialogId");
        CFXDao catDao = new CFXDao();
        CFXDialogOptionsDao catdiaOption = new CFXDialogOptionsDao();
        CATForm cat = catDao.editCodeAutomationTemplate(catId);
        String scriptContent = request.getParameter("scriptContent");
        // A script sent by the editor (Base64 with HTML escapes) takes priority over the stored
        // script. This lets unsaved edits drive the option form.
        scriptContent = scriptContent != null ? ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(scriptContent)) : CATUtil.getCatScriptContent(cat);
        cat.setCatScript(scriptContent);
        List<CFXDialog> catDialog;
        // When dialogId and profileId are both empty, or both missing, options are loaded by
        // template id alone. Otherwise they are loaded by dialog and profile, with a missing
        // dialogId read as 0, and profileId must then be present.
        if ((("".equalsIgnoreCase(dialogId) && "".equalsIgnoreCase(profileId)) || (dialogId == null && profileId == null))) {
            catDialog = catdiaOption.getCatProfileOptions(Integer.parseInt(catId.trim()));
        } else {
            catDialog = catdiaOption.getCatProfileOptions(dialogId != null ? Integer.parseInt(dialogId.trim()) : 0, Integer.parseInt(profileId.trim()));
        }
        List<CATOption> catTypeList;
        // Only the first dialog's options are used. With no dialogs, the template is initialised
        // with an empty option list.
        if (catDialog.size() > 0) {
            catTypeList = catDialog.get(0).getCatOptionsList();
        } else {
            catTypeList = new ArrayList<CATOption>();
        }
        HttpSession session = request.getSession(false);
        // Initialises the template with the chosen options so that its option values are set up
        // before the options page is shown.
        CATUtil.initTemplate(cat, catTypeList, session, null);
        request.setAttribute("catDialog", catDialog);
        return TEMPLATEOPTIONS;
    }

    public String configureTemplateOptionsForTab() throws Exception {
        String catId = request.getParameter("catId");
        String profileId = request.getParameter("profileId");
        String dialogIdTabId = request.getParameter("dialogIdTabId");
        CFXDao catDao = new CFXDao();
        CFXDialogOptionsDao catdiaOption = new CFXDialogOptionsDao();
        CATForm cat = catDao.editCodeAutomationTemplate(catId);
        String scriptContent = request.getParameter("scriptContent");
        scriptContent = scriptContent != null ? ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(scriptContent)) : CATUtil.getCatScriptContent(cat);
        cat.setCatScript(scriptContent);
        // catId, profileId and dialogIdTabId must all be present and numeric. This is the
        // tab-level counterpart of configureTemplateOptions.
        List<CFXDialog> catDialog = catdiaOption.getCatProfileTabOptions(Integer.parseInt(catId.trim()),
                Integer.parseInt(profileId.trim()), Integer.parseInt(dialogIdTabId.trim()));
        List<CATOption> catTypeList;
        if (catDialog.size() > 0) {
            catTypeList = catDialog.get(0).getCatOptionsList();
        } else {
            catTypeList = new ArrayList<CATOption>();
        }
        HttpSession session = request.getSession(false);
        CATUtil.initTemplate(cat, catTypeList, session, null);
        request.setAttribute("catDialog", catDialog);
        return TEMPLATEOPTIONS;
    }

    /**
     * Writes the template output into the temp folder and zips the folder,
     * either straight into the response or into a zip file whose relative
     * path is then written to the response.
     *
     * @param folder The folder name where all files are kept
     * @param zipName The name of the zip file
     * @param xmlString the template output
     * @param tabName not used
     * @param fileExt suffix appended to the output file name
     * @param catName the template name used in the output file name
     * @param responseOutputStream The response output stream to write data to
     * @param runTemplate "NO" streams the zip into the response
     * @throws IOException
     */
    private void saveExportFile(String folder, String zipName, String xmlString, String tabName, String fileExt, String catName, OutputStream responseOutputStream, String runTemplate) throws IOException {
        ZipOutputStream zout = null;
        String dirPath = null;
        File dir;
        Date date = new Date();
        // Despite its name, timeStamp is a file-name suffix: separator, template name, "_", the
        // current milliseconds, then fileExt. Template "Load" with fileExt "Sales_.xml" gives
        // "/Load_<millis>Sales_.xml".
        String timeStamp = ApplicationUtil.AMM_FILE_SEPERATOR + catName + "_" + date.getTime() + fileExt;
        FileHandler fileHandlerUtil = new FileHandler();
        try {

            BufferedInputStream in = null;
            // The base folder path ends with two separators. fileName is that path plus the suffix
            // above.
            dirPath = folder + ApplicationUtil.AMM_FILE_SEPERATOR + ApplicationUtil.AMM_FILE_SEPERATOR;
            String fileName = dirPath + timeStamp;
            dir = new File(dirPath);
            if(!dir.exists()) {
            	if(!dir.mkdir()) {
            		logger.debug("Failed to create directory");
            	}
            }
            // A directory is created at fileName, and the output is written inside it under the
            // same suffix. So the output file sits in a folder of its own name.
            dir = new SaferFile(fileName);
            if(!dir.exists()) {
            	if(!dir.mkdir()) {
            		logger.debug("Failed to create directory");
            	}
            }
            if (xmlString != null) {
                byte[] chCsvData = TextUtil.convertToBytes(xmlString);
                try (
                        FileOutputStream fileOut = new FileOutputStream(new SaferFile(fileName + ApplicationUtil.AMM_FILE_SEPERATOR + timeStamp))) {
                    fileOut.write(chCsvData, 0, chCsvData.length);
                }
            }
            zout = new ZipOutputStream(responseOutputStream);
            // With runTemplate "NO", the whole temp folder is zipped straight into the response
            // and this run's directory is then deleted. The zip includes anything else present
            // there, such as Summary.log.
            if (runTemplate != null && runTemplate.equalsIgnoreCase("NO")) {
                fileHandlerUtil.createZipWithHierarchy(folder, zout);
                dir.deleteOnExit();
                zout.flush();
                fileHandlerUtil.deleteDir(dir.getAbsolutePath());
            } else {
                // In any other case, the folder is zipped to fileName + ".zip" on disk. Only the
                // relative path "temp/<catName>_<millis><fileExt>.zip" is written to the response,
                // so the caller can fetch the zip in a later request.
                zout = new ZipOutputStream(new FileOutputStream(new SaferFile(fileName + ".zip")));
                fileHandlerUtil.createZipWithHierarchy(folder, zout);
                String returnFileName = "temp" + ApplicationUtil.AMM_FILE_SEPERATOR + catName + "_" + date.getTime() + fileExt + ".zip";
                responseOutputStream.write(TextUtil.convertToBytes(returnFileName));
                dir.deleteOnExit();
                zout.flush();
                File dir1 = new SaferFile(fileName);
                if (dir1.exists()) {
                    fileHandlerUtil.deleteDir(fileName);
                }
            }
        } catch (IOException ex) {
            logger.error("Exception Occured in exportTemplate Method", ex);
        } catch (Exception e) {
            logger.error("Exception Occured in exportTemplate Method", e);
        } finally {
            // The zip stream is closed here whichever branch ran or failed.
            if (zout != null) {
                try {
                    zout.close();
                } catch (IOException ex) {
                    logger.error("IOException in ExportAll Method", ex);
                }
            }
        }
    }

    private void rewriteCATScripting(String catId, boolean isCatEncrypted, boolean previousEncryptedValue) throws IOException {
        // The script file is read and written in place. With both flags true, it is decrypted and
        // encrypted again. With both false, it is written back unchanged.
        String saveFilePath = CFXCat.CATFolderPathWithExtension(Integer.parseInt(catId));
        String scriptContent = ApplicationUtil.readFileContent(saveFilePath);
        CryptoLibrary cryptoLibrary = new CryptoLibrary();
        // The stored form is encrypt(Base64(text)), so decrypting and then Base64-decoding gives
        // plain text. The step below reverses this.
        if (previousEncryptedValue) {
            scriptContent = Base64Util.decodeToString(cryptoLibrary.decrypt(scriptContent));
        }
        if (isCatEncrypted) {
            scriptContent = cryptoLibrary.encrypt(Base64Util.encodeToString((scriptContent == null) ? "" : scriptContent));
        }
        ApplicationUtil.writeContentToFile(saveFilePath, scriptContent);
    }

    public String loadCATTypeOptions() throws Exception {
        String catId = request.getParameter("catId");
        CFXDao catDao = new CFXDao();
        CFXDialogOptionsDao catDialogDao = new CFXDialogOptionsDao();
        // The option defaults come from the first dialog profile of the template.
        List<CFXDialog> catDialogList = catDialogDao.getCatProfileOptions(Integer.parseInt(catId));
        CATForm cat = catDao.editCodeAutomationTemplate(catId);
        cat.setCatScript(CATUtil.getCatScriptContent(cat));
        StringBuilder defaultCatOpts = new StringBuilder();
        HttpSession session = request.getSession(false);
        if (catDialogList.size() > 0) {
            // Each initialised option adds "&name=default", so two options give a string such as
            // "&mode=full&limit=10". Without dialogs, the template is still initialised and the
            // reply is empty.
            List<CATOption> catTypeList = CATUtil.initTemplate(cat, catDialogList.get(0).getCatOptionsList(), session, null);
            for (CATOption catOptionVo : catTypeList) {
                defaultCatOpts.append("&").append(catOptionVo.getCatOptionName()).append("=").append(catOptionVo.getCatOptionDefaultValue());
            }
        } else {
            CATUtil.initTemplate(cat, new ArrayList<CATOption>(), session, null);
        }
        PrintWriter out = response.getWriter();
        out.print(ESAPI.encoder().encodeForJavaScript(defaultCatOpts.toString()));
        return null;
    }

    public String unLoadedColumnsFromDB(String dbTableArray, String columnsArray) {
        String tempColumnsArray = columnsArray;
        // columnsArray must be non-null. The builder starts from it, and every column found is
        // appended after it.
        StringBuilder stringBuilder = new StringBuilder(tempColumnsArray);
        SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
        List<TableAttributesVo> columnsList;
        String dbTableFullNames[] = dbTableArray.split(",");
        for (String dbTableFullName : dbTableFullNames) {
            // each entry is systemId:systemName:environment:table
            String dbTableNames[] = dbTableFullName.split(":");
            String sysId = dbTableNames[0];
            String sysName = dbTableNames[1];
            String sysEnv = dbTableNames[2];
            String sysTable = dbTableNames[3];
            // The table and environment names are passed as quoted SQL literals; see
            // toSqlStringLiteral.
            columnsList = systemEnvironmentDao.getColumnsForTables(toSqlStringLiteral(sysTable), toSqlStringLiteral(sysEnv), sysId);
            for (TableAttributesVo tableAttributesVo : columnsList) {
                // Each column is added as "<table entry>:<column>", with commas between entries.
                // From an empty start, "7:CRM:Prod:ORDERS" with columns ID and AMT gives
                // "7:CRM:Prod:ORDERS:ID,7:CRM:Prod:ORDERS:AMT".
                if (tempColumnsArray.equals("")) {
                    tempColumnsArray = stringBuilder.append(dbTableFullName).append(":").append(tableAttributesVo.getColumnName()).toString();
                } else {
                    tempColumnsArray = stringBuilder.append(",").append(dbTableFullName).append(":").append(tableAttributesVo.getColumnName()).toString();
                }
            }
        }
        return tempColumnsArray;
    }

    /**
     * Wraps the value in single quotes and doubles every embedded quote. "O'Brien" becomes
     * "'O''Brien'". A null value throws.
     */
    private static String toSqlStringLiteral(String value) {
        return "'" + value.replace("'", "''") + "'";
    }

    public String autoSave() throws Exception {
        HttpSession session = request.getSession(false);
        String catId = request.getParameter("catId");
        String scriptContent = request.getParameter("scriptContent");
        String isVersionTemplate = request.getParameter("isVersionTemplate");
        String catVersionDescription = request.getParameter("catVersionDescription");

        scriptContent = scriptContent != null ? ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(scriptContent)) : "";
        // Versions of a template are kept under the history root in a folder named
        // "CAT_<catId>_Versions". loadCatVersions, getVersionScriptContent and
        // deleteSelectedCatVersions all build the same path.
        String saveFilePath = new StringBuilder().append(CFXCat.CATHistoryPath()).append("CAT").append("_")
                .append(catId).append("_Versions").append(ApplicationUtil.AMM_FILE_SEPERATOR).toString();
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        boolean isCatEncrypted = ApplicationUtil.parseBoolean(request.getParameter("isCatEncrypted"));
        try {
            // Versions are stored in the same encrypted form as the main script, so
            // getVersionScriptContent can decode them the same way.
            if (isCatEncrypted) {
                CryptoLibrary cryptoLibrary = new CryptoLibrary();

                scriptContent = cryptoLibrary.encrypt(Base64Util.encodeToString((scriptContent == null) ? "" : scriptContent));
            }
            if (ApplicationUtil.isAllowedFilePaths(saveFilePath)) {

                // The backup records the user id, the version flag and the description together
                // with the script. The naming of each saved version is handled by
                // writeContentToBackupFile.
                ApplicationUtil.writeContentToBackupFile(FilenameUtils
                        .normalize(saveFilePath), scriptContent, userDetails.getUserId(), isVersionTemplate,
                        catVersionDescription, catId);
                request.setAttribute("responseText", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.sucesssave"));
            } else {
                // A rejected path is only logged, so no responseText is set and the client
                // receives an empty response.
                logger.error("Error Occured in getCatConditionalScript Action:Invalid File Path");
            }
        } catch (IOException e) {
            request.setAttribute("responseText", "Failed To Save " + "");
            logger.error("Exception Occured in exportCodeAutomationTemplate Action", e);
        }
        return RESPONSE;
    }

    public String loadCatVersions() throws Exception {
        request.getSession(false);
        String catId = request.getParameter("catId");

        String saveFilePath = new StringBuilder().append(CFXCat.CATHistoryPath()).append("CAT").append("_")
                .append(catId).append("_Versions").append(ApplicationUtil.AMM_FILE_SEPERATOR).toString();

        if (ApplicationUtil.isAllowedFilePaths(saveFilePath)) {

            // Lists the saved versions in the template's history folder for the history grid.
            ArrayList historyGrid = ApplicationUtil.getCatVersionNames(FilenameUtils
                    .normalize(saveFilePath));
            request.setAttribute("historyGrid", historyGrid);
        } else {
            logger.error("Error Occured in getCatConditionalScript Action:Invalid File Path");
        }
        return LOADCATNAMES;
    }

    public String getVersionScriptContent() throws Exception {
        String catName = request.getParameter("catName");
        String catId = request.getParameter("catId");
        // catName names one saved version and is appended as the last folder segment of the path.
        String saveFilePath = new StringBuilder().append(CFXCat.CATHistoryPath()).append("CAT").append("_")
                .append(catId).append("_Versions").append(ApplicationUtil.AMM_FILE_SEPERATOR).append(catName).append(ApplicationUtil.AMM_FILE_SEPERATOR).toString();
        String scriptContent = null;
        boolean isCatEncrypted = ApplicationUtil.parseBoolean(request.getParameter("isCatEncrypted"));
        try {
            PrintWriter out = response.getWriter();
            if (ApplicationUtil.isAllowedFilePaths(saveFilePath)) {
                scriptContent = ApplicationUtil.readFileContent(FilenameUtils.normalize(saveFilePath));
            } else {
                logger.error("Error Occured in getCatConditionalScript Action:Invalid File Path");
            }
            // The encrypted flag is applied even when the path was rejected. In that case an empty
            // string is decrypted.
            if (isCatEncrypted) {
                CryptoLibrary cryptoLibrary = new CryptoLibrary();
                scriptContent = Base64Util.decodeToString(cryptoLibrary.decrypt(scriptContent == null ? "" : scriptContent));
            }
            out.write(scriptContent);

        } catch (IOException e) {
            request.setAttribute("responseText", "Failed To Get Script Content " + "");
            logger.error("Exception Occured in getScriptContent Action", e);
        }
        return null;
    }

    public String deleteSelectedCatVersions() throws Exception {
        request.getSession(false);
        String catId = request.getParameter("catId");
        String deleteNamesArray = request.getParameter("deleteNamesArray");
        String filePath = new StringBuilder().append(CFXCat.CATHistoryPath()).append("CAT").append("_").append(catId)
                .append("_Versions").append(ApplicationUtil.AMM_FILE_SEPERATOR).toString();
        // The names to delete are passed on unparsed, resolved against the template's history
        // folder.
        ApplicationUtil.deleteSelectedCatVersions(deleteNamesArray, filePath);

        return RESPONSE;
    }

    public String catTabFormEdit() throws Exception {
        CFXDao catDao = new CFXDao();
        String catTabName = request.getParameter("catTabName");
        request.setAttribute("formType", "edit");
        // Loads the tab's details by name for the tab form in edit mode.
        request.setAttribute("catTabObj", catDao.getCatTabDetails(catTabName));
        return CATTABFORM;
    }

    public String updateCatTabDetails() throws Exception {
        CFXDao catDao = new CFXDao();
        request.setAttribute("responseText", catDao.updateCatTabDetails(model));
        return RESPONSE;
    }

    public String deleteCatTabAndCatTemplates() throws Exception {
        HttpSession session = request.getSession(false);
        CFXDao catDao = new CFXDao();
       
        String catTabId = request.getParameter("catTabId");
        
        // The reply is "<true|false>`<message>", taken from the status the DAO returns.
        RequestStatus deleteCatTab = catDao.deleteCatTabAndCatTemplates(catTabId, session);
        request.setAttribute("responseText", deleteCatTab.isRequestSuccess() + "`" + deleteCatTab.getStatusMessage());
        return RESPONSE;
    }

    public String updateCatTabVisibility() throws Exception {
        CFXDao catDao = new CFXDao();
        // Both the tab id and the visibility value are passed to the DAO as strings.
        boolean result = catDao.updateCatTabVisibility(request.getParameter("catTabId"),
                request.getParameter("catTabVisibility"));
        request.setAttribute("responseText", result ? " Successfully updated" : " Failed to Update");
        return RESPONSE;
    }

    public String newCatTabForm() throws Exception {
        request.setAttribute("formType", "new");
        return CATTABFORM;
    }

    public String insertNewCatTab() throws Exception {
        CFXDao catdao = new CFXDao();
        // The DAO's return value is sent to the client as the reply text.
        request.setAttribute("responseText", catdao.insertNewCatTabForm(model));
        return RESPONSE;
    }

    public String catTabToTabOrderChange() throws Exception {
        CFXDao catdao = new CFXDao();
        String sourceId = request.getParameter("sourceId");
        String targetId = request.getParameter("targetId");
        // Swaps or moves the source tab relative to the target tab. The reply is whatever the DAO
        // returns.
        request.setAttribute("responseText", catdao.catTabToTabOrderChange(sourceId, targetId));
        return RESPONSE;
    }

    public String isTabNameValid() throws Exception {
        CFXDao codeGenDao = new CFXDao();
        // tabName and formType must be present, or trim() throws.
        String tabName = request.getParameter("tabName").trim();
        String formtype = request.getParameter("formType").trim();
        Map<String, String> tabDisplayItems = codeGenDao.getTabDisplayItems();
        // In "new" mode, true means some tab already shows this name (trimmed, ignoring case).
        // When no tab matches, no responseText is set.
        if (formtype.equalsIgnoreCase("new")) {
            for (Map.Entry<String, String> e : tabDisplayItems.entrySet()) {
                String key = e.getKey().trim();
                String value = e.getValue().trim();
                if (value.equalsIgnoreCase(tabName)) {
                    request.setAttribute("responseText", true);
                    break;
                }
            }
        }
        if ("edit".equalsIgnoreCase(formtype)) {
            String tabKey = request.getParameter("tabKey").trim();
            boolean count = false;
            // strip the "com.ads.mm.stb." tab key prefix
            tabKey = tabKey.substring(15).trim();
            for (Map.Entry<String, String> e : tabDisplayItems.entrySet()) {
                String key = e.getKey().trim();
                String value = e.getValue().trim();
                // In "edit" mode, the first tab whose display name matches decides the result. It
                // is true when that tab's key equals the edited tab's key, and false when the name
                // belongs to another tab.
                if (value.equalsIgnoreCase(tabName)) {
                    count = true;
                    if (key.equalsIgnoreCase(tabKey)) {
                        request.setAttribute("responseText", true);
                        break;
                    } else if (!key.equalsIgnoreCase(tabKey)) {
                        request.setAttribute("responseText", false);
                        break;
                    }
                }
            }
            // When no tab uses the name, an edit is allowed and the reply is true.
            if ("edit".equalsIgnoreCase(formtype) && !count) {
                request.setAttribute("responseText", true);
            }
            return RESPONSE;
        }
        return RESPONSE;
    }

    public String deleteCatHistory() throws Exception {
        String catId = request.getParameter("catId");
        ApplicationUtil.deleteCatHistory(catId);
        return RESPONSE;
    }

    public String getTabName() throws Exception {
        String TabId = request.getParameter("TabId");
        CFXDao cd = new CFXDao();
        String TabName = cd.getTabName(TabId);
        request.setAttribute("responseText", TabName);
        return RESPONSE;
    }

    public String getHistoryAutoSave() throws Exception {
        // When there is no session or user, the handler returns "login" instead of its usual
        // result.
        String loginCheck = checkSessionAndUser();
        if (loginCheck != null) {
            return loginCheck;
        }
        DatabaseUtilDAO ddutildao = new DatabaseUtilDAO();
        HttpSession session = request.getSession(false);
        String Username = ((UserDetails) (session.getAttribute("userDetails"))).getUserId();
        Username = "CAT_HIS_AUTO_SAVE_" + Username;
        // Returns the stored "true" or "false". A user who never saved the setting gets whatever
        // getAppPreferences returns for a missing key.
        String result = ddutildao.getAppPreferences(Username);
        request.setAttribute("responseText", result);
        return RESPONSE;
    }

    public String setHistoryAutoSave() throws Exception {
        String loginCheck = checkSessionAndUser();
        if (loginCheck != null) {
            return loginCheck;
        }
        DatabaseUtilDAO ddutildao = new DatabaseUtilDAO();
        HttpSession session = request.getSession(false);
        String Username = ((UserDetails) (session.getAttribute("userDetails"))).getUserId();
        Username = "CAT_HIS_AUTO_SAVE_" + Username;
        String autoSave = request.getParameter("AutoSave");
        // AutoSave must be present. Only "true" (any case) stores "true"; every other value stores
        // "false".
        if (autoSave.equalsIgnoreCase("true")) {
            ddutildao.setAppPreferences(Username, "true");
        } else {
            ddutildao.setAppPreferences(Username, "false");
        }
        return null;
    }

    public String setCatWindowSize() throws Exception {
        String loginCheck = checkSessionAndUser();
        if (loginCheck != null) {
            return loginCheck;
        }
        DatabaseUtilDAO ddutildao = new DatabaseUtilDAO();
        HttpSession session = request.getSession(false);
        String username_resize = ((UserDetails) (session.getAttribute("userDetails"))).getUserId();
        // The window size is stored per user under "CAT_OPTIONWIN_RESIZE_" plus the user id. The
        // value is saved as sent.
        username_resize = "CAT_OPTIONWIN_RESIZE_" + username_resize;
        String resizeValue = request.getParameter("resizeValue");
        ddutildao.setAppPreferences(username_resize, resizeValue);
        return RESPONSE;
    }

    public String getCatWindowSize() throws Exception {
        String loginCheck = checkSessionAndUser();
        if (loginCheck != null) {
            return loginCheck;
        }
        DatabaseUtilDAO ddutildao = new DatabaseUtilDAO();
        HttpSession session = request.getSession(false);
        String username_resize = ((UserDetails) (session.getAttribute("userDetails"))).getUserId();
        // Reads back the value that setCatWindowSize stored under the same per-user key.
        username_resize = "CAT_OPTIONWIN_RESIZE_" + username_resize;
        String result = ddutildao.getAppPreferences(username_resize);
        request.setAttribute("responseText", result);
        return RESPONSE;
    }

    public String saveCatDefaultTemplate() throws Exception {
        String loginCheck = checkSessionAndUser();
        if (loginCheck != null) {
            return loginCheck;
        }
        DatabaseUtilDAO ddutildao = new DatabaseUtilDAO();
        String comboValue = request.getParameter("comboValue");
        // The language name is uppercased, so "javascript" and "JavaScript" share the keys
        // "CAT_TEMPLATE_JAVASCRIPT_PREFIX" and "CAT_TEMPLATE_JAVASCRIPT_SUFFIX". comboValue must
        // be present.
        comboValue = comboValue.toUpperCase();
        String prefix = request.getParameter("prefix");
        String suffix = request.getParameter("suffix");

        ddutildao.setAppPreferences("CAT_TEMPLATE_" + comboValue + "_PREFIX", prefix);
        ddutildao.setAppPreferences("CAT_TEMPLATE_" + comboValue + "_SUFFIX", suffix);
        request.setAttribute("responseText", "Template preference saved successfully");
        return RESPONSE;
    }

    public String setCatTemplateContentForScriptLang() throws Exception {
        String loginCheck = checkSessionAndUser();
        if (loginCheck != null) {
            return loginCheck;
        }

        DatabaseUtilDAO ddutildao = new DatabaseUtilDAO();
        String templateName = request.getParameter("tname");
        String value = request.getParameter("value");

        // Stores the value under whatever preference name the caller sends in "tname".
        ddutildao.setAppPreferences(templateName, value);
        return RESPONSE;
    }

    public String getCatTemplateContentForScriptLang() throws Exception {
        checkSessionAndUser();
        DatabaseUtilDAO ddutildao = new DatabaseUtilDAO();
        String comboValue = request.getParameter("name");
        comboValue = comboValue.toUpperCase();

        String pre_value = "CAT_TEMPLATE_" + comboValue + "_PREFIX";
        String suf_value = "CAT_TEMPLATE_" + comboValue + "_SUFFIX";

        String prefix_result = ddutildao.getAppPreferences(pre_value);
        String suffix_result = ddutildao.getAppPreferences(suf_value);
        // Replies "prefix,suffix". String concatenation turns a missing value into "null", so a
        // prefix "a" with no suffix gives "a,null".
        String result = prefix_result + "," + suffix_result;
        request.setAttribute("responseText", result);
        return RESPONSE;
    }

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

    public String setTabsResuming() throws Exception {
        String loginCheck = checkSessionAndUser();
        if (loginCheck != null) {
            return loginCheck;
        }
        DatabaseUtilDAO ddutildao = new DatabaseUtilDAO();
        HttpSession session = request.getSession(false);
        String username_resuming = ((UserDetails) (session.getAttribute("userDetails"))).getUserId();
        // The open tabs are stored per user, under a preference name that ends in the template id,
        // "CAT_OPTIONWIN_RESUMING_<catId>".
        String prefName = "CAT_OPTIONWIN_RESUMING_";
        String resizeValue = request.getParameter("tabs");
        prefName += request.getParameter("catId");
        ddutildao.insertORUpdateUserPreference(username_resuming, prefName, resizeValue);
        return RESPONSE;
    }

    public String getTabsResuming() throws Exception {
        String loginCheck = checkSessionAndUser();
        if (loginCheck != null) {
            return loginCheck;
        }
        DatabaseUtilDAO ddutildao = new DatabaseUtilDAO();
        HttpSession session = request.getSession(false);
        String username_resuming = ((UserDetails) (session.getAttribute("userDetails"))).getUserId();
        String prefName = "CAT_OPTIONWIN_RESUMING_";
        prefName += request.getParameter("catId");
        // Reads the value that setTabsResuming stored for this user and template.
        String result = ddutildao.getUserPreference(username_resuming, prefName);
        request.setAttribute("responseText", result);
        return RESPONSE;
    }

    public String getComponentExistenceInfo() throws Exception {
        checkSessionAndUser();
        CFXDao catDAO = new CFXDao();
        String componentId = request.getParameter("componentId");
        String type = request.getParameter("type");
        // componentId must be numeric. The DAO's JSON about where the component is used is sent
        // JavaScript-encoded.
        JSONObject isDialogExistinWorkflow = catDAO.getComponentExistenceInfo(Integer.parseInt(componentId), type);

        PrintWriter out = response.getWriter();
        out.print(ESAPI.encoder().encodeForJavaScript(isDialogExistinWorkflow.toString()));
        return null;
    }

    /**
     * Zips the selected workflow output folder and sends it as a download.
     *
     * @throws Exception
     */
    public String downloadCodeAutomationTemplateOutPut() throws Exception {
        String filePath = request.getParameter("path");
        String path = ApplicationUtil.getDocumentsBasePath();
        // "path" is taken relative to the CatFxWorkFlowTemp folder under the documents base. The
        // full path must pass isAllowedFilePaths and is normalised before use.
        String fullPath = path + ApplicationUtil.AMM_FILE_SEPERATOR + "CatFxWorkFlowTemp" + ApplicationUtil.AMM_FILE_SEPERATOR + filePath;

        if (ApplicationUtil.isAllowedFilePaths(fullPath)) {

            File file = new SaferFile(FilenameUtils.normalize(fullPath));
            FileHandler fileHandler = new FileHandler();
            String fileName = file.getName();
            if (file.exists()) {
                response.setContentType("application/zip");
                // The download is named after the last path segment, with whitespace runs turned
                // into "_", HTML-encoded and ending in ".zip". A path that does not exist sends
                // nothing.
                response.setHeader("Content-disposition", "attachment;filename=" + ESAPI.encoder().encodeForHTML(fileName.replaceAll("\\s+", "_")) + ".zip");
                ZipOutputStream zout = new ZipOutputStream(response.getOutputStream());

                fileHandler.createZipWithHierarchyIncludeFiles(FilenameUtils.normalize(path + ApplicationUtil.AMM_FILE_SEPERATOR + "CatFxWorkFlowTemp" + ApplicationUtil.AMM_FILE_SEPERATOR + filePath), zout);
                zout.flush();
                zout.close();

            }
        }

        return null;
    }

    public String deleteCodeAutomationTemplateOutPut() throws Exception {
        String filePath = request.getParameter("path");
        String path = ApplicationUtil.getDocumentsBasePath();
        String fullPath = path + ApplicationUtil.AMM_FILE_SEPERATOR + "CatFxWorkFlowTemp" + ApplicationUtil.AMM_FILE_SEPERATOR + filePath;
        if (ApplicationUtil.isAllowedFilePaths(fullPath)) {
            // Uses the same path rules as the download. The folder is removed only when it exists,
            // and nothing is written to the response.
            File file = new SaferFile(FilenameUtils.normalize(fullPath));
            if (file.exists()) {
                ApplicationUtil.deleteFolder(FilenameUtils.normalize(path + ApplicationUtil.AMM_FILE_SEPERATOR + "CatFxWorkFlowTemp" + ApplicationUtil.AMM_FILE_SEPERATOR + filePath));
            }

        }
        return null;
    }

    public String exportCFXV3_CodeAutomationTemplate() throws Exception {
        String catIds = request.getParameter("catIds");
        String isCatTab = request.getParameter("isCatTab");
        String fileName = "";
        CFXExportDao cfxExportDao = new CFXExportDao();
        List cfxCatList = new ArrayList();
        // catIds and isCatTab must be present. isCatTab "YES" names the export after the parent
        // tab; any other value names it after the template.
        List<String> catIdsList = ApplicationUtil.convertStringToArray(catIds);
        Timestamp timeStamp = new Timestamp(new Date().getTime());
        String exportDirPath = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "exportTemp" + ApplicationUtil.AMM_FILE_SEPERATOR + timeStamp.getTime() + "_" + UUID.randomUUID() + ApplicationUtil.AMM_FILE_SEPERATOR;
        for (String catId : catIdsList) {
            if (catId != null) {

                CFXCat cfxCAT = cfxExportDao.loadCat(Integer.parseInt(catId));
                // fileName is overwritten for each template, so the last template in the list
                // decides the name of both the XML file and the download.
                if (isCatTab.equalsIgnoreCase("YES")) {
                    fileName = cfxCAT.getParentTab().getName();
                } else {
                    fileName = cfxCAT.getName();
                }
                cfxCatList.add(cfxCAT);
                String tempFilePath = exportDirPath;
                File tempFile = new File(tempFilePath);
                if (!tempFile.exists()) {
                	if(!tempFile.mkdirs()) {
                		logger.debug("Failed to create directory");
                	}
                }
                String src = CFXCat.CATAbsoultePath() + ApplicationUtil.AMM_FILE_SEPERATOR + catId;
                // Each template's folder is copied to CATFX/CATS/<catId> inside the staging
                // folder, so the archive keeps one folder per template id.
                String tgt = exportDirPath + "CATFX" + ApplicationUtil.AMM_FILE_SEPERATOR + "CATS" + ApplicationUtil.AMM_FILE_SEPERATOR + catId;
                ApplicationUtil.createFolderHierarchy(src, tgt);
            }
        }
        // All loaded templates are saved into one XML file named after fileName. "Daily Loads"
        // gives "Daily_Loads.xml" inside a download called "Daily_Loads.acp".
        String tempFilePath = exportDirPath + fileName.replaceAll("\\s+", "_") + ".xml";
        CFXXMLUtil.saveCats(cfxCatList, tempFilePath);
        FileHandler fileHandler = new FileHandler();
        try {
            response.setContentType("application/zip");
            TextUtil.setFileNameToResponse(response, fileName.replaceAll("\\s+", "_"), "acp");
            ZipOutputStream zout = new ZipOutputStream(response.getOutputStream());
            fileHandler.createZipWithHierarchyIncludeFiles(exportDirPath, zout);
            zout.flush();
            zout.close();
            ApplicationUtil.deleteFolder(exportDirPath);
        } catch (Exception e) {
            logger.error("Exception Occured in exportCFXV3_CodeAutomationTemplate Action", e);
        }
        return null;
    }

    public String importCFXV3_CodeAutomationTemplate() throws Exception {
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String loginUser = userDetails.getUserId();
        String uploadCriteria = model.getUploadFlag();
        CFXDao codeGenDao = new CFXDao();
        String workDirPath = ApplicationUtil.APPLICATION_TEMP_PATH + "CODE_GEN_XML" + ApplicationUtil.AMM_FILE_SEPERATOR + UUID.randomUUID();
        String xmlFilePath = workDirPath + ApplicationUtil.AMM_FILE_SEPERATOR;
        File dir = new File(xmlFilePath);

        // The extension is checked before anything is written. A rejected file returns at once
        // with "importFailed".
        if (!ApplicationUtil.checkFileExtension(xmlFilePath + this.fileName)) {
            request.setAttribute("message", "Malicious files are not allowed to upload");
            request.setAttribute("successFlag", "importFailed");
            return SUCCESS;
        }

        // The work folder name contains a fresh UUID. Any existing folder at that path is deleted
        // so the import starts empty.
        if (dir.exists()) {
            ApplicationUtil.deleteFolder(workDirPath);
        }
        if (!dir.exists()) {
        	if(!dir.mkdirs()) {
        		logger.debug("Failed to create directory");
        	}
        }
        xmlFilePath = xmlFilePath + this.fileName;
        FileOutputStream outputStream = new FileOutputStream(new SaferFile(xmlFilePath));
        byte[] content = Files.readAllBytes(this.file.toPath());
        outputStream.write(content);
        ApplicationUtil.closeOutputStream(outputStream);
        String fileExtension = ApplicationUtil.getFileExtension(xmlFilePath);
        // Only .zip and .acp archives are accepted here. Any other upload is reported as a failed
        // import without being read.
        if ("zip".equalsIgnoreCase(fileExtension) || "acp".equalsIgnoreCase(fileExtension)) {
            File tempFolder = new File(workDirPath + ApplicationUtil.AMM_FILE_SEPERATOR + "Temp");
            ApplicationUtil.unzip(new SaferFile(xmlFilePath), tempFolder);
            File[] listFiles = tempFolder.listFiles();
            if (listFiles != null) {
                for (File file : listFiles) {
                    String fileName = file.getName();
                    String type = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
                    String filePath = file.getAbsolutePath();
                    String folderName = fileName.substring(0, fileName.lastIndexOf(".") == -1 ? 0 : fileName.lastIndexOf("."));
                    Collection<CFXCat> cfxCAT;
                    if (!file.isDirectory() && (type.equalsIgnoreCase("xml") || type.equalsIgnoreCase("cat"))) {
                        CFXImportDao catDao = new CFXImportDao();
                        // Each top-level .xml or .cat file is first parsed with the structured
                        // reader. A null result sends the file through the older
                        // importCATTemplates path instead.
                        cfxCAT = CFXXMLUtil.loadCats(filePath);
                        if (cfxCAT == null) {
                            // In the older path, a positive id copies the same-named folder into
                            // the template's folder and runs the migration for that id only. An id
                            // of 0 or less reports failure.
                            int catId = codeGenDao.importCATTemplates(ApplicationUtil.readInputStream(new FileInputStream(file)), loginUser, uploadCriteria);
                            if (catId > 0) {
                                ApplicationUtil.createFolderHierarchy(tempFolder.getAbsolutePath() + ApplicationUtil.AMM_FILE_SEPERATOR + folderName, CFXCat.CATAbsoultePath() + ApplicationUtil.AMM_FILE_SEPERATOR + catId + ApplicationUtil.AMM_FILE_SEPERATOR);
                                CFXMigrationUtil catMigrate = new CFXMigrationUtil();
                                catMigrate.CATFXMigrationStart(catId);
                                request.setAttribute("message", "Successfully Imported");
                                request.setAttribute("successFlag", "Sucess");
                                request.setAttribute("responseText", "success`Successfully Imported" + "`" + catId);
                            } else {
                                request.setAttribute("message", "Failed To Import");
                                request.setAttribute("successFlag", "importFailed");
                            }
                            request.setAttribute("catId", catId);
                        } else {
                            // The structured import receives the unpacked folder so it can take
                            // the template's files from it. responseText always starts with
                            // "success`" here; successFlag carries the real outcome.
                            RequestStatus importCAT = catDao.importCAT(cfxCAT, loginUser, uploadCriteria, tempFolder.getAbsolutePath());
                            request.setAttribute("message", importCAT.getStatusMessage());
                            request.setAttribute("catId", importCAT.getId());
                            request.setAttribute("responseText", "success`" + importCAT.getStatusMessage() + "`" + importCAT.getId());
                            if (importCAT.isRequestSuccess()) {
                                RunOnStartupShutdownUtil installScript = new RunOnStartupShutdownUtil();
                                // The template scripts are installed only after a successful
                                // import. deleteCodeAutomationTemplate removes them again with
                                // unInstallCATScript.
                                installScript.installCATScript(cfxCAT, session);
                                request.setAttribute("successFlag", "Sucess");
                            } else {
                                request.setAttribute("successFlag", "importFailed");
                            }
                        }
                    }
                }
            }
        } else {
            request.setAttribute("message", "Failed To Import");
            request.setAttribute("successFlag", "importFailed");
        }
        if (dir.exists()) {
            ApplicationUtil.deleteFolder(workDirPath);
        }
        // The attributes set in the loop are overwritten for each file, so the page shows the
        // result of the last template file processed.
        request.setAttribute("gridObj", "Cat");
        return SUCCESS;
    }

    public String getDefaultWorkFlowForCat() throws Exception {
        String catId = request.getParameter("catId");
        CFXDao cfxdao = new CFXDao();
        // The DAO returns the default workflow id as an Integer, which is sent as the reply text.
        Integer result = cfxdao.getDefaultWorkFlowForCat(catId);
        request.setAttribute("responseText", result);
        return RESPONSE;
    }

    public String setDefaultWorkFlowForCat() throws Exception {
        String catId = request.getParameter("catId");
        String workflowId = request.getParameter("workflowId");
        CFXDao cfxdao = new CFXDao();
        // Links the given workflow id to the template as its default.
        boolean isUpdated = cfxdao.setDefaultWorkFlowForCat(catId, workflowId);
        if (isUpdated) {
            request.setAttribute("responseText", "Default Workflow is Updated");
        } else {
            request.setAttribute("responseText", "Fail to set Default Workflow");
        }
        return RESPONSE;
    }

    public String loadRunTemplateCatandworkflows() throws Exception {
        CFXDao codeGenTempDao = new CFXDao();
        CFXWorkflowDao compDao = new CFXWorkflowDao();
        HttpSession session = request.getSession(false);
        // Both maps are stored in the session so that later requests in this session can use them
        // without rebuilding. The JSON built from them is sent JavaScript-encoded.
        Map<CATTabDetails, ArrayList<CATForm>> codeGenTemphMap = codeGenTempDao.buildCodeGenTempInMM();
        Map<CATTabDetails, ArrayList<CFXComponent>> codeGenWorkflowMap = compDao.loadCodeAutomationWorkflows("MM");
        session.setAttribute("codeGenWorkflowMap", codeGenWorkflowMap);
        session.setAttribute("codeGenTemphMap", codeGenTemphMap);
        JSONArray runTemplateMap = codeGenTempDao.getRunTemplateMap(codeGenTemphMap, codeGenWorkflowMap);
        response.getWriter().write(ESAPI.encoder().encodeForJavaScript(runTemplateMap.toString()));
        return null;
    }

    public String executeCustomScript() throws Exception {
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        // The scripting language defaults to "Javascript" when scriptingLang is missing or empty.
        String scriptingLang = "Javascript";
        String template = "";
        String functionName = "";
        HashMap<String, Object> hmContextParam = new HashMap<String, Object>();
        Enumeration<String> enm = request.getParameterNames();
        while (enm.hasMoreElements()) {
            String key = enm.nextElement();
            String val = request.getParameter(key);
            if (key != null && val != null) {
                hmContextParam.put(key, val);
            }
        }

        Object scriptingLangParm = hmContextParam.get("scriptingLang");
        if (scriptingLangParm != null && !"".equalsIgnoreCase(scriptingLangParm.toString())) {
            scriptingLang = scriptingLangParm.toString();
        }

        Object templateParm = hmContextParam.get("template");
        if (templateParm != null && !"".equalsIgnoreCase(templateParm.toString())) {
            template = templateParm.toString();
        }

        Object functionNameParm = hmContextParam.get("executefunction");
        if (functionNameParm != null && !"".equalsIgnoreCase(functionNameParm.toString())) {
            functionName = functionNameParm.toString();
        }
        // The script text is removed from the parameter map, so the script does not receive its
        // own source as a context value.
        hmContextParam.remove("template");
        Object executeTemplate;
        // Without an executefunction parameter, the whole template is run. With one, only the
        // named function is called.
        if ("".equalsIgnoreCase(functionName)) {
            executeTemplate = CATUtil.executeTemplate(scriptingLang, template, hmContextParam, session, userDetails);
        } else {
            executeTemplate = CATUtil.executeTemplate(scriptingLang, template, functionName, hmContextParam, session, userDetails);
        }

        String outPut = "";

        // A RequestStatus result is answered with its status message. Any other result is answered
        // with its toString().
        if (executeTemplate instanceof RequestStatus) {
            RequestStatus req = (RequestStatus) executeTemplate;
            req.setRequestSuccess(req.isRequestSuccess());
            req.setStatusMessage(req.getStatusMessage());
            outPut = req.getStatusMessage();
        } else {
            outPut = executeTemplate.toString();
        }
        response.getWriter().write(ESAPI.encoder().encodeForJavaScript(outPut));
        return null;
    }

    public String isCatTemplateExist() throws Exception {
        String catId = request.getParameter("catId");
        String catName = request.getParameter("catName");
        String catTabId = request.getParameter("catTabId");
        // The tab key is built the same way as in saveAndUpdateCodeAutomationTemplate, so the
        // check matches keys stored at save time. catTabId must be present.
        String catTabName = TAB_NAME_PREFIX + catTabId.trim().toLowerCase().replaceAll("\\s", "_");
        CFXDao codeGenDao = new CFXDao();
        boolean isExist = codeGenDao.isCatTemplateExist(catName, catTabName, catId);
        request.setAttribute("responseText", isExist);
        return RESPONSE;
    }

    public String getDocPath() {
        // DocumentsPath is read from iccdocuments.properties under
        // WEB-INF/configuration/properties on every call. If the file cannot be read, the error
        // goes to standard error and the method returns null.
        Properties properties = new Properties();
        try (
        		FileInputStream inputstream = new FileInputStream(ApplicationUtil.APP_PATH + "WEB-INF" + ApplicationUtil.AMM_FILE_SEPERATOR + "configuration" + ApplicationUtil.AMM_FILE_SEPERATOR + "properties" + ApplicationUtil.AMM_FILE_SEPERATOR + "iccdocuments.properties")) {
            properties.load(inputstream);
        } catch (IOException e) {
            System.err.println("Could not load ICCDocument properties file!!! " + e.getMessage());
        }
        String docPath = properties.getProperty("DocumentsPath");
        return docPath;
    }

    public String clearUploadedFilesFromVault() throws Exception {
        // The folder removed is <DocumentsPath>/Temp/Uploads/<uniqueId>.
        String filePath = getDocPath() + ApplicationUtil.AMM_FILE_SEPERATOR + "Temp"
                + ApplicationUtil.AMM_FILE_SEPERATOR + "Uploads"
                + ApplicationUtil.AMM_FILE_SEPERATOR
                + request.getParameter("uniqueId");

        // A path that isValidPath rejects is answered with "Invalid File Path" and nothing is
        // deleted.
        if (StringUtils.isNotBlank(filePath) && !ApplicationUtil.isValidPath(filePath)) {
            request.setAttribute("responseText", "Invalid File Path");
            logger.error("Error Occured in CATAction Action: clearUploadedFilesFromVault methodInvalid File Path");
            return RESPONSE;
        }

        // The reply is the boolean returned by deleteFolder.
        boolean isFolderDeleted = ApplicationUtil.deleteFolder(filePath);
        request.setAttribute("responseText", isFolderDeleted);
        return RESPONSE;
    }

    public String removeFileFromVault() throws Exception {
        // The filePath parameter is appended to the documents path as it stands, with no separator
        // added between the two.
        String filePath = getDocPath() + request.getParameter("filePath");

        if (StringUtils.isNotBlank(filePath) && !ApplicationUtil.isValidPath(filePath)) {
            request.setAttribute("responseText", "Invalid File Path");
            logger.error("Error Occured in CATAction Action: removeFileFromVault methodInvalid File Path");
            return RESPONSE;
        }

        // The reply is the boolean returned by deleteFile, and only a single file is removed.
        boolean isFileRemoved = ApplicationUtil.deleteFile(filePath);
        request.setAttribute("responseText", isFileRemoved);
        return RESPONSE;
    }
}
