/*
 * Serves the web requests for reference-data validation rules: listing, creating, reading,
 * updating, deleting and duplicate-checking rules, searching them, and importing or exporting them
 * as Excel workbooks. Each method creates a ReferenceValidationServiceImpl and reads request
 * parameters or the bound form model. It then either stores results as request or session
 * attributes and returns a result name, or writes text or a file straight to the response and
 * returns null. The Excel import runs across several requests through the session: an upload
 * method parses the sheet into validationsDataList and headerSize, saveEnableHeaderValidationRules
 * saves the chosen rules, clears those two attributes and stores errorValidationsList, and
 * displayValidationExcelResult consumes that list to send the error workbook. The acting user id
 * for create, update, delete and save comes from the session attribute userDetails.
 */
package com.brivonix.referencedataset.action;

import com.quarazo.action.ErwinAction;
import com.quarazo.util.Base64Util;
import com.quarazo.util.TextUtil;
import com.brivonix.referencedataset.actionform.ReferenceValidationForm;
import com.brivonix.referencedataset.dto.RDMHistory;
import com.brivonix.referencedataset.dto.ReferenceValidation;
import com.brivonix.referencedataset.service.ReferenceValidationService;
import com.brivonix.referencedataset.serviceImpl.KeyvalueExcelHandler;
import com.brivonix.referencedataset.serviceImpl.RDMHelper;
import com.brivonix.referencedataset.serviceImpl.RdmExcelHandler;
import com.brivonix.referencedataset.serviceImpl.ReferenceValidationServiceImpl;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.sql.Timestamp;
import java.util.LinkedHashMap;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;
import org.owasp.esapi.ESAPI;

/**
 * Handles the action related to Validation Rules
 */

public class ReferenceValidationAction extends ErwinAction<ReferenceValidationForm> {

    /**
     * Result names returned by the action methods below; the key-value upload constant carries the
     * result name uploadkeyvalue.
     */
    private static final String REFVALIDATIONGRID = "refvalidationgrid";
    private static final String LOADVALIDATIONRULE = "loadvalidationrule";
    private static final String DISPLAYUPLOADVALIDATIONSFORM = "displayuploadvalidationsform";
    private static final String DISPLAYVALIDATIONEXCELGRID = "displayvalidationexcelgrid";
    private static final String LOADENABLEHEADERVALIDATIONS = "loadenableheadervalidations";
    private static final String SUCCESS = "success";
    private static final String VALIDATIONSSEARCHRESULTS = "validationssearchresults";
    private static final String DISPLAYUPLOADVALIDATIONEXCELGRID = "uploadkeyvalue";
    private static final String LOADKVHEADERVALIDATIONS ="loadkvheadervalidations";

    private static final Logger LOGGER = LogManager.getLogger(ReferenceValidationAction.class);

    /**
     * Retrieves all Reference Validations and stores it in a list
     * 
     * @return REFVALIDATIONGRID
     */
    public String getReferenceValidations() throws Exception {
        // Loads the rules returned by getReferenceValidations and exposes them to the grid view as
        // refValList.
        ReferenceValidationServiceImpl valHelper = new ReferenceValidationServiceImpl();
        List<ReferenceValidation> refValList = valHelper.getReferenceValidations();
        request.setAttribute("refValList", refValList);
        return REFVALIDATIONGRID;
    }

    /**
     * Creates a New Reference Validation
     * 
     * @return responsepage
     */
    public String insertReferenceValidation() throws Exception {
        ReferenceValidationServiceImpl valHelper = new ReferenceValidationServiceImpl();
        ReferenceValidation refValidation = new ReferenceValidation();
        CommonDao commonDao = new CommonDao();
        // The timestamp from CommonDao.getDateTime is stored in its string form as createdDate and
        // reused for both dates of the history record.
        Timestamp timeStamp = commonDao.getDateTime();

        refValidation.setRdmValidationRuleName(model.getRdmValidationRuleName());
        refValidation.setRdmValidationRuleDesc(model.getRdmValidationRuleDesc());
        refValidation.setRdmValidationRule(model.getRdmValidationRule());
        refValidation.setCreatedDate(timeStamp.toString());
        // getSession(false) never creates a session, so this needs an existing session holding a
        // UserDetails under userDetails; otherwise getAttribute is called on null and a
        // NullPointerException follows.
        UserDetails userVO = (UserDetails) request.getSession(false).getAttribute("userDetails");
        refValidation.setCreatedBy(userVO.getUserId());

        RequestStatus retRs = valHelper.insertReferenceValidations(refValidation);

        // A history entry is written only after a successful insert; created and modified fields
        // both take the creation values, and the change is described as VALIDATION CREATED.
        if (retRs.isRequestSuccess()) {
            RDMHelper historyHelper = new RDMHelper();
            RDMHistory history = new RDMHistory();
            history.setCreatedDate(refValidation.getCreatedDate());
            history.setModifiedDate(refValidation.getCreatedDate());
            history.setCreatedBy(refValidation.getCreatedBy());
            history.setModifiedBy(refValidation.getCreatedBy());
            history.setNewName(refValidation.getRdmValidationRuleName());
            history.setChangeDescription("VALIDATION CREATED");
            historyHelper.trackRdmHistory(history);
        }

        // responseText is a backtick-separated string whose first token tells the client the
        // outcome: success with the new id, invalidsql for the exact SQL-rejection message,
        // dbfailure when the message contains Create failed, and authfailure for any other
        // failure, the last two followed by the status number.
        if (retRs.isRequestSuccess()) {
            request.setAttribute("responseText", "success`" + retRs.getId());
        } else if (retRs.getStatusMessage()
                .equals("Please enter a valid SQL statement. Only single SELECT statement is supported.")) {
            request.setAttribute("responseText", "invalidsql`" + retRs.getStatusMessage());
        } else if (retRs.getStatusMessage().indexOf("Create failed") == -1) {
            request.setAttribute("responseText",
                    "authfailure`" + retRs.getStatusMessage() + "`" + retRs.getStatusNumber());
        } else {
            request.setAttribute("responseText",
                    "dbfailure`" + retRs.getStatusMessage() + "`" + retRs.getStatusNumber());
        }

        return "responsepage";
    }

    /**
     * Finds the Validation Rule by the validationRuleId and stores the
     * Validation Rule information in a request attribute
     * 
     * @return LOADVALIDATIONRULE
     */
    public String getValidationRuleById() throws Exception {
        ReferenceValidationServiceImpl valHelper = new ReferenceValidationServiceImpl();
        String validationRuleId = request.getParameter("validationRuleId");
        ReferenceValidation refValidation = valHelper.getValidationRuleById(validationRuleId);
        // The rule returned for the raw id string is exposed as refValidation to the
        // LOADVALIDATIONRULE view.
        request.setAttribute("refValidation", refValidation);
        return LOADVALIDATIONRULE;
    }

    /**
     * Deletes the Validation Rule for the given validationRuleId and writes
     * the update count to the response
     * 
     * @return null
     */
    public String deleteValidationRuleById() throws Exception {
        ReferenceValidationServiceImpl valHelper = new ReferenceValidationServiceImpl();
        String validationRuleId = request.getParameter("validationRuleId");
        UserDetails userVO = (UserDetails) request.getSession(false).getAttribute("userDetails");
        String userName = userVO.getUserId();
        // The delete is passed the acting user id; the resulting count becomes the whole response
        // body, and null is returned instead of a result name.
        int updateCount = valHelper.deleteValidationRuleById(validationRuleId, userName);
        PrintWriter printWriterObj = response.getWriter();
        printWriterObj.print(updateCount);
        return null;
    }

    /**
     * Updates the Validation Rule when the Validation Rule is edited for the
     * existing Validation Rule
     * 
     * @return null
     */
    public String updateValidationRuleById() throws Exception {
        // Integer.parseInt throws NumberFormatException when validationRuleId is missing or not
        // numeric, so no update is attempted in that case.
        int validationRuleId = Integer.parseInt(request.getParameter("validationRuleId"));
        ReferenceValidationServiceImpl valHelper = new ReferenceValidationServiceImpl();
        ReferenceValidation refValidation = new ReferenceValidation();
        refValidation.setRdmValidationRuleId(validationRuleId);
        refValidation.setRdmValidationRuleName(model.getRdmValidationRuleName());
        refValidation.setRdmValidationRuleDesc(model.getRdmValidationRuleDesc());
        refValidation.setRdmValidationRule(model.getRdmValidationRule());
        UserDetails userVO = (UserDetails) request.getSession(false).getAttribute("userDetails");
        refValidation.setModifiedBy(userVO.getUserId());
        int updateCount = valHelper.updateValidationRuleById(refValidation);
        PrintWriter printWriterObj = response.getWriter();
        // The service signals a rejected rule SQL with -1, which is turned into the same message
        // insertReferenceValidation checks for; any other count, such as 0 or 1, is printed as the
        // number.
        if (updateCount == -1) {
            printWriterObj.print("Please enter a valid SQL statement. Only single SELECT statement is supported.");
        } else {
            printWriterObj.print(updateCount);
        }
        return null;
    }

    /**
     * Checks whether the Validation Rule Name already exists
     * 
     * @return responsepage
     */
    public String isDuplicateValidationRule() throws Exception {
        ReferenceValidationServiceImpl valHelper = new ReferenceValidationServiceImpl();
        ReferenceValidation refValidation = new ReferenceValidation();
        // copyProperties takes the destination first, copying the form model's matching properties
        // into the DTO; the service's answer is placed unchanged as responseText.
        BeanUtils.copyProperties(refValidation, model);
        request.setAttribute("responseText", valHelper.isDuplicateValidationRule(refValidation));
        return "responsepage";
    }

    /**
     * Only routes to the upload form; no data is prepared.
     */
    public String displayUploadValidationsForm() throws Exception {
        return DISPLAYUPLOADVALIDATIONSFORM;
    }

    /**
     * displays the uploaded excel sheet to set up the validations.
     * 
     * @return DISPLAYVALIDATIONEXCELGRID
     */
    public String importValidationsFromExcel() throws Exception {
        HttpSession session = request.getSession();
        // file and fileName are inherited from the superclass; with no uploaded file the path is
        // empty, and the method stops with the language-bundle error text and the SUCCESS result.
        String saveFilePath = file == null ? "" : file.getPath();
        if (saveFilePath == null || "".equals(saveFilePath)) {
            request.setAttribute("List",
                    LanguageUtil.getLangProperty(session,
                            "com.ads.mm.stb.alert.erroroccurtosavemapspec"));
            request.setAttribute("option", "exp");
            request.setAttribute("flag", "DallelorWin");
            return SUCCESS;
        }
        // The extension check uses fileName rather than the saved path; a rejected file here
        // returns the error result, whereas uploadkeyvaluvalidation returns SUCCESS for the same
        // case.
        if (!ApplicationUtil.checkFileExtension(fileName)) {

            request.setAttribute("List", "Malicious files are not allowed to upload");
            request.setAttribute("option", "exp");
            request.setAttribute("flag", "DallelorWin");
            return "error";
        }
        // RdmExcelHandler parses the saved file; the row list, each row a LinkedHashMap keeping
        // its key order, and the header count stay in the session until
        // saveEnableHeaderValidationRules removes them.
        RdmExcelHandler exHandler = new RdmExcelHandler(saveFilePath);
        List<LinkedHashMap<String, String>> dataList = exHandler.getSheetDataAsList();
        int excelHeaderSize = exHandler.getHeaderSize();

        session.setAttribute("validationsDataList", dataList);
        session.setAttribute("headerSize", excelHeaderSize);

        return DISPLAYVALIDATIONEXCELGRID;
    }
    
    /**
     * displays the uploaded excel sheet to load key value data model .
     * 
     * @return DISPLAYUPLOADVALIDATIONEXCELGRID
     */
    public String uploadkeyvaluvalidation() throws Exception {
        HttpSession session = request.getSession();
        // The tree and search context parameters are echoed back as request attributes, null when
        // absent, so the returned view can read them.
        String nodeid = request.getParameter("nodeid");
        String selectedTreeItem = request.getParameter("selectedTreeItem");
        String moduleNameForGlobalSearch = request.getParameter("moduleNameForGlobalSearch");
        String objecttypeId = request.getParameter("objecttypeId");
        request.setAttribute("objecttypeId", objecttypeId);
        request.setAttribute("moduleNameForGlobalSearch", moduleNameForGlobalSearch);
        request.setAttribute("selectedTreeItem", selectedTreeItem);
        request.setAttribute("nodeid", nodeid);
        String saveFilePath = file == null ? "" : file.getPath();

        if (saveFilePath == null || "".equals(saveFilePath)) {
            request.setAttribute("List",
                    LanguageUtil.getLangProperty(session,
                            "com.ads.mm.stb.alert.erroroccurtosavemapspec"));
            request.setAttribute("option", "exp");
            request.setAttribute("flag", "DallelorWin");
            return SUCCESS;
        }
        // Unlike importValidationsFromExcel, a disallowed extension here returns SUCCESS with the
        // error text rather than the error result.
        if (!ApplicationUtil.checkFileExtension(fileName)) {

            request.setAttribute("List", "Malicious files are not allowed to upload");
            request.setAttribute("option", "exp");
            request.setAttribute("flag", "DallelorWin");
            return SUCCESS;
        }
        // Uses the same session keys as the rule import, so a key-value upload replaces any
        // rule-import rows already held in the session.
        KeyvalueExcelHandler exHandler = new KeyvalueExcelHandler(saveFilePath);
        List<LinkedHashMap<String, String>> dataList = exHandler.getSheetDataAsList();
        int excelHeaderSize = exHandler.getHeaderSize();

        session.setAttribute("validationsDataList", dataList);
        session.setAttribute("headerSize", excelHeaderSize);

        return DISPLAYUPLOADVALIDATIONEXCELGRID;
    }
    
    /**
     * Load Header based validations
     * 
     * @return LOADKVHEADERVALIDATIONS
     */
    public String loadkvHeaderValidations() throws Exception {
        // Only forwards to the key-value header validation view; no state changes.
        return LOADKVHEADERVALIDATIONS;
    }


    /**
     * Load Header based validations
     * 
     * @return LOADENABLEHEADERVALIDATIONS
     */
    public String loadEnableHeaderValidations() throws Exception {
        // Only forwards to the header validation view; no state changes.
        return LOADENABLEHEADERVALIDATIONS;
    }

    /**
     * Save the Header Validation Rules associated for each Column Header in the
     * excel sheet
     * 
     * @return responseText with the status of Excel Import
     */
    public String saveEnableHeaderValidationRules() throws Exception {
        HttpSession session = request.getSession();
        // The raw validationRuleValues string is handed to the service unparsed, together with the
        // acting user id.
        String validationRuleValues = request.getParameter("validationRuleValues");
        UserDetails userVO = (UserDetails) request.getSession(false).getAttribute("userDetails");

        ReferenceValidationServiceImpl _vHelper = new ReferenceValidationServiceImpl();

        // The returned list holds the rows reported as errors; it is stored for
        // displayValidationExcelResult even when empty, and its size picks the message below.
        List<LinkedHashMap<String, String>> errorValidationsList =
                _vHelper.saveEnableHeaderValidations(validationRuleValues,
                        userVO.getUserId());
        session.setAttribute("errorValidationsList", errorValidationsList);
        request.setAttribute("option", "validationRulesImport");
        if (errorValidationsList.size() == 0) {
            request.setAttribute("responseText",
                    "Validation Rules are imported successfully.");
        } else {
            request.setAttribute("responseText",
                    "Validation Rules are imported with some errors. Click Yes for more details.");
        }
        // Removes the upload data set by the import methods, so the next import starts without
        // stale rows or header size.
        session.removeAttribute("validationsDataList");
        session.removeAttribute("headerSize");
        return "responsepage";
    }

    /**
     * Downloads the Error Rows with messages in Excel format for Excel Import
     * flow
     * 
     * @return null
     * @throws Exception
     */
    public String displayValidationExcelResult() throws Exception {
        HttpSession session = request.getSession();
        // The response is marked as a download; the UTF-8 writer wraps the same output stream and
        // is used only to report a failure.
        response.setContentType("application/download");
        OutputStream os = response.getOutputStream();
        OutputStreamWriter osw = new OutputStreamWriter(os, "UTF8");
        PrintWriter out = new PrintWriter(osw);
        try {
            List<LinkedHashMap<String, String>> importResultList =
                    (List<LinkedHashMap<String, String>>) session
                            .getAttribute("errorValidationsList");
            // The list is removed as soon as it is read, so the result can be downloaded once per
            // save; a second call passes null to the service.
            session.removeAttribute("errorValidationsList");
            Workbook workbook = null;
            ReferenceValidationServiceImpl _valHelper = new ReferenceValidationServiceImpl();
            workbook = _valHelper.downloadValidationExcelResult(importResultList);

            // On success the workbook bytes go straight to the output stream through
            // sendExcelToUser under the name Import Result.
            sendExcelToUser(workbook, "Import Result");
        } catch (Exception e) {
            // On any failure the localized error text is encoded for a JavaScript context by ESAPI
            // before being written.
            out.println(ESAPI.encoder().encodeForJavaScript(LanguageUtil.getLangProperty(session,
                    "com.ads.mm.stb.alert.errorinvaliddatasenttoser")));
            out.close();
            return null;
        } finally {
            // Closing the PrintWriter closes the wrapped writer and the response output stream as
            // well.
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
     * Downloads the Validation Rules in to Excel Sheet format
     * 
     * @return null
     * @throws Exception
     */
    public String exportValidationRules() throws Exception {
        response.setContentType("application/download");
        StringBuffer sb = null;
        try {
            // The rules from getReferenceValidations are built into a workbook and sent as
            // Validation_Rules; any failure is only logged at debug level and nothing more is
            // written.
            sb = new StringBuffer();
            sb.append("Validation_Rules");
            ReferenceValidationServiceImpl _vHelper = new ReferenceValidationServiceImpl();
            RdmExcelHandler _rdmHandler = new RdmExcelHandler();
            List<ReferenceValidation> _refValidationList = _vHelper.getReferenceValidations();
            Workbook wb = _rdmHandler.exportValidationRulesToExcel(_refValidationList);
            sendExcelToUser(wb, sb.toString());
        } catch (Exception e) {
            LOGGER.debug("Exception Occured ", e);
        }
        return null;
    }

    /**
     * 
     * Flushes out the Excel Work Book with the given filename
     * 
     * @param workbook
     * @param fileName
     * @throws Exception
     */
    private void sendExcelToUser(Workbook workbook, String fileName) throws Exception {
        // The workbook is first written to a temporary file named after the current millisecond
        // under APPLICATION_TEMP_PATH, then copied to the response in 1024-byte chunks.
        String tempFilePath =
                ApplicationUtil.APPLICATION_TEMP_PATH + System.currentTimeMillis()
                        + ".xlsx";
        try (FileOutputStream fos = new FileOutputStream(tempFilePath);) {
            workbook.write(fos);
            try (FileInputStream excelFileInputStream = new FileInputStream(tempFilePath);) {
                byte[] bbuf = new byte[1024];
                try (DataInputStream in = new DataInputStream(excelFileInputStream);) {
                    int length = 0;
                    // The file-name header is set before the first body byte, because headers can
                    // no longer change once the response is committed.
                    TextUtil.setFileNameToResponse(response, fileName, "xlsx");
                    while ((in != null) && ((length = in.read(bbuf)) != -1)) {
                        response.getOutputStream().write(bbuf, 0, length);
                    }

                }
            }
        }
        // Deletion runs after try-with-resources has closed all three streams; a failed delete is
        // only logged and does not fail the download.
        if (!new File(tempFilePath).delete()) {
            LOGGER.debug("Failed to delete file");
        }
    }

    /**
     * Finds all Validations based on the search option
     * 
     * @return VALIDATIONSSEARCHRESULTS
     */

    public String getValidationsSearchResults() throws Exception {
        ReferenceValidation validationObj = new ReferenceValidation();
        ReferenceValidationService validationsService = new ReferenceValidationServiceImpl();
        String searchoption = request.getParameter("searchoption");
        // The search string arrives Base64-encoded; it is decoded and has HTML escape characters
        // replaced before use.
        String searchString = ApplicationUtil
                .replaceHTMLEscapeCharacters(Base64Util.decodeToString(model.getSearchString()));
        // Exact keeps the text as typed; any other option, including a missing parameter, wraps it
        // in % wildcards, so abc becomes %abc%.
        if ("Exact".equalsIgnoreCase(searchoption)) {
            model.setSearchString(searchString);
        } else {
            model.setSearchString("%" + searchString + "%");
        }
        // The model is updated first so copyProperties carries the adjusted search string into the
        // DTO; results stay in the session as validationsSearchResultList.
        BeanUtils.copyProperties(validationObj, model);
        List<ReferenceValidation> searchResults =
                validationsService.getValidationsSearchResults(validationObj);
        request.getSession().setAttribute("validationsSearchResultList", searchResults);
        return VALIDATIONSSEARCHRESULTS;

    }

}
