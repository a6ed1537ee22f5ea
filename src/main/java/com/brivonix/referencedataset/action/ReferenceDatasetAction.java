/*
 * Serves the reference dataset manager's web requests. Most public methods copy the bound form
 * model into a ReferenceDataset with BeanUtils, call a table, column or category service, and then
 * answer in one of two ways: they return a view name with data left in request attributes, or they
 * write text straight to the response and return null. The logged-in user is read from the
 * session's userDetails attribute and stamped on the model before the copy, so audit fields travel
 * into the DTO. Some flows share session state across requests: Excel import keeps parsed rows,
 * the searches keep result lists that the global export reads back, and the compare check keeps
 * temporary table names that dropTables later removes. Every Excel download goes through
 * sendExcelToUser.
 */
package com.brivonix.referencedataset.action;

import com.ads.users.permissions.AppSecurity;
import com.quarazo.action.ErwinAction;
import com.quarazo.util.Base64Util;
import com.quarazo.util.TextUtil;
import com.brivonix.referencedataset.actionform.ReferenceDatasetForm;
import com.brivonix.referencedataset.dto.ReferenceCategory;
import com.brivonix.referencedataset.dto.ReferenceDataset;
import com.brivonix.referencedataset.service.ReferenceCategoryService;
import com.brivonix.referencedataset.service.ReferenceColumnService;
import com.brivonix.referencedataset.service.ReferenceTableService;
import com.brivonix.referencedataset.serviceImpl.PublishEnvironmentHelper;
import com.brivonix.referencedataset.serviceImpl.RdmExcelHandler;
import com.brivonix.referencedataset.serviceImpl.ReferenceCategoryServiceImpl;
import com.brivonix.referencedataset.serviceImpl.ReferenceColumnServiceImpl;
import com.brivonix.referencedataset.serviceImpl.ReferenceTableServiceImpl;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.settings.DataStewardHelper;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.owasp.esapi.ESAPI;

/**
 * The request, response, model, file and fileName members used below are not declared here and so
 * come from ErwinAction. Where the user-list setters are needed, model is cast to
 * ReferenceDatasetForm.
 */
public class ReferenceDatasetAction extends ErwinAction<ReferenceDatasetForm> {

    /**
     * Result names returned by the action methods. The string value, not the constant's name, is
     * what the framework looks up, so changing a value changes which view is chosen.
     */
    private static final String REFDSTREE = "referencedstree";
    private static final String REFDATASETGRID = "loadreferensedatasetsGrid";
    private static final String NEWVERSION = "newversion";
    private static final String DISPLAYUPLOADFORM = "displayuploadform";
    private static final String DISPLAYEXCELGRID = "displayexcelgrid";
    private static final String LOADEXCELDATATOGRID = "loadexceldatatogrid";
    private static final String REFVALIDATIONGRID = "refvalidationgrid";
    private static final String NEWREFTABLE = "newreftable";
    /**
     * Used both as a result name and as the leading token of responseText strings, so a client
     * that parses responseText depends on this exact value.
     */
    private static final String SUCCESS = "success";
    private static final String REFASSIGNUSERS = "refassignusers";
    private static final String PUBLISHTABLEFORM = "publishtableform";
    private static final String PUBLISHEDTREE = "publishedtree";
    private static final String COPYTABLE = "copytable";
    private static final String PUBLISHEDTABLESGRID = "publishedtablesgrid";
    private static final String DBSCAN = "dbscan";
    private static final String ERRORPAGE = "errorpage";
    private static final String REFTABLESEARCHRESULTS = "reftablesearchresults";
    private static final String TABLEUSERS = "tableusers";
    private static final String USDFIELDS = "usdfields";
    private static final String LOADREFTABLESTREE = "loadreftablestree";

    // Builds the file name for Excel exports
    StringBuffer sb;
    
    /**
     * Used only to record a failed temporary-file delete in sendExcelToUser.
     */
    private static Logger logger=LogManager.getLogger(ReferenceDatasetAction.class);

    /**
     * This method is used to add new reference dataset
     */
    public String addReferenceDataset() throws Exception {

        CommonDao commonDao = new CommonDao();
        // The creation date is stored as the Timestamp's toString form, which is the JDBC escape
        // layout of year-month-day, hours, minutes, seconds and fractional nanoseconds.
        Timestamp timeStamp = CommonDao.getDateTime();
        // getSession(false) never creates a session, so this call expects an existing login
        // session that holds userDetails; without one the chain throws before anything is saved.
        UserDetails userVO = (UserDetails) request.getSession(false).getAttribute("userDetails");
        model.setCreatedBy(userVO.getUserId());
        model.setCreatedDate(timeStamp.toString());

        ReferenceTableServiceImpl datasetHelper = new ReferenceTableServiceImpl();
        ReferenceDataset referenceDataset = new ReferenceDataset();
        // Commons BeanUtils takes the destination first, so matching form properties are copied
        // into the new DTO. The createdBy and createdDate values set above must already be on
        // model at this point, or they are not carried over.
        BeanUtils.copyProperties(referenceDataset, model);
        RequestStatus retRS = datasetHelper.addReferenceDataset(referenceDataset);

        // The answer is backtick-separated text for the client script. A success with id 42 gives
        // success`42. A failure whose message does not contain Create failed gives
        // authfailure`message`number, and any other failure gives dbfailure`message`number.
        if (retRS.isRequestSuccess()) {
            request.setAttribute("responseText", SUCCESS + "`" + retRS.getId());
        } else if (retRS.getStatusMessage().indexOf("Create failed") == -1) {
            request.setAttribute("responseText", "authfailure" + "`" + retRS.getStatusMessage() + "`" + retRS.getStatusNumber());
        } else {
            request.setAttribute("responseText", "dbfailure" + "`" + retRS.getStatusMessage() + "`" + retRS.getStatusNumber());
        }
        // The shared result for methods that leave their answer in the responseText attribute
        // rather than writing to the response.
        return "responsepage";
    }

    /**
     * This method is used to load Reference datasets by reference category
     * selected on reference dataset manager tree
     */
    public String loadReferenceDatasets() throws Exception {

        // The tree node id is expected in prefix:number form. For an id such as cat:12 the split
        // yields 12. A missing colon, a non-numeric suffix or a null id makes the parse below
        // throw.
        String id = request.getParameter("id");
        ReferenceTableService tableService = new ReferenceTableServiceImpl();
        List<ReferenceDataset> refDatasetList = tableService.getReferenceDatasetsByCategory(Integer.parseInt(id.split(":")[1]),
            Boolean.parseBoolean(request.getParameter("isArchive")), model.getReferenceTableName());
        request.setAttribute("refDatasetList", refDatasetList);
        request.setAttribute("loadFlag", "REFDATASETS");
        // When loadColumns is absent the view receives Boolean false; otherwise it receives the
        // raw parameter string, so the view must cope with both types.
        request.setAttribute("loadColumns", (request.getParameter("loadColumns") == null ? false : request.getParameter("loadColumns")));
        request.setAttribute("id", id);
        return REFDSTREE;
    }

    /**
     * This method is used to load reference datasets grid
     */
    public String getReferenceDatasets() throws Exception {

        ReferenceDataset referenceDatasetObj = new ReferenceDataset();
        BeanUtils.copyProperties(referenceDatasetObj, model);
        ReferenceTableService tableService = new ReferenceTableServiceImpl();
        List<ReferenceDataset> refDatasetsList = tableService.getReferenceDatasets(referenceDatasetObj);
        request.setAttribute("refDatasetsList", refDatasetsList);
        return REFDATASETGRID;
    }

    /**
     * This method is used to check reference dataset name availability in
     * particular folder
     */
    public String validateReferenceDatasetName() throws Exception {
        String mode = request.getParameter("mode");
        ReferenceTableService tableService = new ReferenceTableServiceImpl();
        ReferenceDataset referenceDataset = new ReferenceDataset();
        BeanUtils.copyProperties(referenceDataset, model);
        // Without a mode parameter the name is checked as a new name. With any mode the previous
        // name is passed too, for the rename case.
        if (mode == null) {
            request.setAttribute("responseText", tableService.validateReferenceDatasetName(referenceDataset));
        } else {
            String oldName = request.getParameter("oldName");
            request.setAttribute("responseText", tableService.validateReferenceDatasetName(referenceDataset, oldName));
        }

        return "responsepage";
    }

    /**
     * This method is used to update the reference dataset table lock status
     */
    public String editReferenceDatasetLockStatus() throws Exception {
        UserDetails userVO = (UserDetails) request.getSession(false).getAttribute("userDetails");
        // The current user is recorded as the lock holder before the copy, so the service sees who
        // is locking or unlocking.
        model.setReferenceTableLockedBy(userVO.getUserId());
        ReferenceTableService tableService = new ReferenceTableServiceImpl();
        ReferenceDataset referenceDatasetObj = new ReferenceDataset();
        BeanUtils.copyProperties(referenceDatasetObj, model);
        request.setAttribute("responseText", tableService.updateReferenceTableLock(referenceDatasetObj));
        return "responsepage";
    }

    /**
     * This method is used to get name and desc for the reference
     * dataset table
     */
    public String getRefernceDatasetNameandDesc() throws Exception {
        ReferenceTableService tableService = new ReferenceTableServiceImpl();
        ReferenceDataset refDatasetObj = new ReferenceDataset();
        BeanUtils.copyProperties(refDatasetObj, model);
        refDatasetObj = tableService.getRefernceDatasetNameandDesc(refDatasetObj);
        PrintWriter printWriterObj = response.getWriter();
        // The answer is name and description joined by a colon and JavaScript-encoded as one
        // string, so the client splits on the first colon to separate them.
        printWriterObj.print(ESAPI.encoder().encodeForJavaScript(refDatasetObj.getReferenceTableName() + ":" + refDatasetObj.getReferenceTableDesc()));
        return null;
    }

    /**
     * This method is used to edit reference dataset
     */
    public String editReferenceDataset() throws Exception {
        HttpSession session = request.getSession(false);
        ReferenceDataset refDatasetObj = new ReferenceDataset();
        ReferenceTableService tableService = new ReferenceTableServiceImpl();
        String loginUser = (((UserDetails) session.getAttribute("userDetails")).getUserId());
        model.setModifiedBy(loginUser);
        BeanUtils.copyProperties(refDatasetObj, model);
        boolean status = tableService.editRefenceDataset(refDatasetObj);
        PrintWriter printWriterObj = response.getWriter();
        // Writes the service's boolean as the text true or false; returning null means no view is
        // rendered after this body.
        printWriterObj.print(status);
        return null;

    }

    /**
     * This method is used to find reference table lock status
     */
    public String getDatasetLockStatus() throws Exception {
        ReferenceTableService tableService = new ReferenceTableServiceImpl();
        ReferenceDataset refDatasetObj = new ReferenceDataset();
        BeanUtils.copyProperties(refDatasetObj, model);
        // Reuses the name-and-description lookup because the returned DTO also carries lock and
        // status fields. The output is locked flag, lock holder and table status, separated by
        // colons.
        refDatasetObj = tableService.getRefernceDatasetNameandDesc(refDatasetObj);
        PrintWriter printWriterObj = response.getWriter();
        printWriterObj.print(ESAPI.encoder().encodeForJavaScript(refDatasetObj.isReferenceTableLocked() + ":" + refDatasetObj.getReferenceTableLockedBy() + ":" + refDatasetObj.getTableStatus()));
        return null;
    }

    /**
     * This method is used to load reference dataset versioning form
     */
    public String loadVersionForm() throws Exception {
        ReferenceTableService tableService = new ReferenceTableServiceImpl();
        ReferenceDataset refDatasetObj = new ReferenceDataset();
        BeanUtils.copyProperties(refDatasetObj, model);
        // The service fills in the data the version form needs, and that filled DTO, not the form,
        // is handed to the NEWVERSION view.
        request.setAttribute("referenceDataset", tableService.populateVersionData(refDatasetObj));
        return NEWVERSION;
    }

    /**
     * This method is used to perform Reference Dataset versioning
     */
    public String doVersioning() throws Exception {
        ReferenceTableService tableService = new ReferenceTableServiceImpl();
        ReferenceDataset refDatasetObj = new ReferenceDataset();
        UserDetails userVO = (UserDetails) request.getSession(false).getAttribute("userDetails");
        // The new version is created under the current user's id.
        model.setCreatedBy(userVO.getUserId());
        BeanUtils.copyProperties(refDatasetObj, model);
        request.setAttribute("responseText", tableService.doVersioning(refDatasetObj));
        return "responsepage";
    }

    /**
     * This method is used to export ref tables into excel file
     *
     * @return String
     * @throws Exception
     */
    public String exportTable() throws Exception {

        ReferenceDataset referenceDataset = new ReferenceDataset();
        // The form is copied first so that the table name used for the download file name and the
        // service lookup both come from the submitted model.
        BeanUtils.copyProperties(referenceDataset, model);
        // The writers wrap the same response stream that sendExcelToUser writes to. They are used
        // only to send an error text when building or sending the workbook fails.
        response.setContentType("application/download");
        OutputStream os = response.getOutputStream();
        OutputStreamWriter osw = new OutputStreamWriter(os, "UTF8");
        PrintWriter out = new PrintWriter(osw);

        try {
            // The shared sb field is reset on each export, so the download name holds just the
            // table name; the xlsx extension is added by TextUtil inside sendExcelToUser.
            sb = new StringBuffer();
            sb.append(referenceDataset.getReferenceTableName());

            ReferenceTableService tableService = new ReferenceTableServiceImpl();
            Workbook workbook = tableService.exportTable(referenceDataset);
            sendExcelToUser(workbook, sb.toString());
        } catch (Exception e) {
            // Any failure in the service call or the write sends a localized alert,
            // JavaScript-encoded, through the UTF-8 writer in place of the workbook.
            out.println(ESAPI.encoder().encodeForJavaScript(LanguageUtil.getLangProperty(request.getSession(), "com.ads.mm.stb.alert.errorinvaliddatasenttoser")));
            out.close();
            return null;
        } finally {
            // Closing the PrintWriter also closes the wrapped OutputStreamWriter and the response
            // stream. The later close of osw then has no further effect, because closing an
            // already closed writer does nothing.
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
     * This method is used to export reference table errors
     */
    public String exportReferenceTableErrors() throws Exception {
        ReferenceDataset referenceDataset = new ReferenceDataset();
        // This uses the same stream and error handling as exportTable; only the service call
        // differs, building a workbook of the table's recorded errors.
        BeanUtils.copyProperties(referenceDataset, model);
        response.setContentType("application/download");
        OutputStream os = response.getOutputStream();
        OutputStreamWriter osw = new OutputStreamWriter(os, "UTF8");
        PrintWriter out = new PrintWriter(osw);
        try {
            sb = new StringBuffer();
            sb.append(referenceDataset.getReferenceTableName());
            ReferenceTableService tableService = new ReferenceTableServiceImpl();
            Workbook workbook = tableService.exportReferenceTableErrors(referenceDataset);
            sendExcelToUser(workbook, sb.toString());
        } catch (Exception e) {
            out.println(ESAPI.encoder().encodeForJavaScript(LanguageUtil.getLangProperty(request.getSession(), "com.ads.mm.stb.alert.errorinvaliddatasenttoser")));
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
     * This will send the response to the client for given workbook object and
     * its name
     *
     * @param workbook
     * @param fileName
     * @throws Exception
     */
    private void sendExcelToUser(Workbook workbook, String fileName) throws Exception {
        // The workbook is written to a temporary file named after the current millisecond clock,
        // for example the temp path followed by 1234.xlsx, and is then streamed back from disk.
        String tempFilePath = ApplicationUtil.APPLICATION_TEMP_PATH + System.currentTimeMillis() + ".xlsx";
        try (FileOutputStream fos = new FileOutputStream(tempFilePath)) {
        // FileOutputStream does not buffer, so once write returns, all bytes are on disk and can
        // be read back while fos is still open.
        workbook.write(fos);
        try (FileInputStream excelFileInputStream = new FileInputStream(tempFilePath)) {
            byte[] bbuf = new byte[1024];
            try (DataInputStream in = new DataInputStream(excelFileInputStream)) {
                int length = 0;
                // The download file name header is set before any body byte is written, because
                // headers can no longer change once the response starts committing.
                TextUtil.setFileNameToResponse(response, fileName, "xlsx");
                // read returns -1 at end of file. Each chunk of up to 1024 bytes is copied as it
                // is read, so a 2500-byte file goes out as 1024, 1024 and 452 bytes.
                while ((in != null) && ((length = in.read(bbuf)) != -1)) {
                    response.getOutputStream().write(bbuf, 0, length);
                }
            }
        }
    }
        // The temp file is deleted only after every stream on it is closed. A failed delete is
        // only logged at debug level and does not fail the download.
        if (!new File(tempFilePath).delete()) {
            logger.debug("Failed to delete file");
        }
    }

    /**
     * This method is used to load the reference dataset excel upload form
     */
    public String loadDatasetExcelUploadForm() throws Exception {
        // Both ids are passed to the upload form unchanged as strings, and either may be null if
        // its parameter is absent.
        String refCategoryId = request.getParameter("refCategoryId");
        String refTableId = request.getParameter("refTableId");
        request.setAttribute("refTableId", refTableId);
        request.setAttribute("refCategoryId", refCategoryId);
        return DISPLAYUPLOADFORM;
    }

    /**
     * This method is used to upload excel file
     */
    public String importDatasetsFromExcel() throws Exception
	{
		// getSession() creates a session if none exists, because the parsed sheet data is stored
		// in the session below.
		HttpSession session = request.getSession();
		// A missing or non-numeric referenceTableId throws here, before the upload is examined.
		int refTableId = Integer.parseInt(request.getParameter("referenceTableId"));
		// file is the uploaded file bound to the action, and it is null when nothing was uploaded.
		// That case is turned into an empty path so that the single check below covers it.
		String saveFilePath = ((file == null) ? "" : file.getPath());

		if (saveFilePath == null || "".equals(saveFilePath))
		{
			// The error is reported through the List, option and flag attributes with the SUCCESS
			// result, not through responseText.
			request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtosavemapspec"));
			request.setAttribute("option", "exp");
			request.setAttribute("flag", "DallelorWin");
			return SUCCESS;
		}

		else if (!ApplicationUtil.checkFileExtension(fileName))
		{
			request.setAttribute("List", "Malicious files are not allowed to upload");
			request.setAttribute("option", "exp");
			request.setAttribute("flag", "DallelorWin");
			return SUCCESS;
		}

		// The handler parses the saved sheet into one ordered map per data row. The maps keep
		// header order, which the grid relies on to line values up with columns.
		RdmExcelHandler exHandler = new RdmExcelHandler(saveFilePath);
		ArrayList<LinkedHashMap<String, String>> dataList = exHandler.getSheetDataAsList();
		int headerSize = exHandler.getHeaderSize();
		ReferenceColumnService columnService = new ReferenceColumnServiceImpl();
		// The dataset's existing columns and its current highest row order are stored next to the
		// sheet rows, so that later requests can map the sheet headers and append rows after the
		// existing ones.
		session.setAttribute("referenceColumnsList", columnService.getReferenceColumnsByDataset(refTableId));
		session.setAttribute("maxRowOder", columnService.getMaxRowOrder(refTableId));
		// These values are kept in the session rather than the request so that they outlive this
		// request and stay available to the grid requests that follow.
		session.setAttribute("dataList", dataList);
		session.setAttribute("headerSize", headerSize);
		request.setAttribute("ReferenceDatasetForm", model);
		return DISPLAYEXCELGRID;
	}

    /**
     * This method is used to load excel data into grid
     */
    public String loadExcelDataToGrid() throws Exception {
        // Does no work itself; any data this view shows has to come from state put there earlier,
        // such as the session attributes set by importDatasetsFromExcel.
        return LOADEXCELDATATOGRID;
    }

    /**
     * This method is used to associate validation to reference dataset
     */
    public String doAssociateValidaions() throws Exception {
        UserDetails userVO = (UserDetails) request.getSession(false).getAttribute("userDetails");
        model.setCreatedBy(userVO.getUserId());
        ReferenceDataset referenceDataset = new ReferenceDataset();
        ReferenceTableService tableService = new ReferenceTableServiceImpl();
        BeanUtils.copyProperties(referenceDataset, model);
        // The validations parameter is passed to the service as the raw request string, without
        // parsing here.
        request.setAttribute("responseText", tableService.doAssociateValidaions(referenceDataset, request.getParameter("validaions")));
        return "responsepage";
    }

    /**
     * This method is used to get the associated validation for the reference
     * dataset
     */
    public String getReferenceValidations() throws Exception {
        ReferenceDataset referenceDataset = new ReferenceDataset();
        ReferenceTableService tableService = new ReferenceTableServiceImpl();
        BeanUtils.copyProperties(referenceDataset, model);
        request.setAttribute("refValList", tableService.getReferenceValidaions(referenceDataset));
        return REFVALIDATIONGRID;
    }

    /**
     * This method is used to get table validations
     */
    public String getTableValidations() throws Exception {
        ReferenceDataset referenceDataset = new ReferenceDataset();
        ReferenceTableService tableService = new ReferenceTableServiceImpl();
        BeanUtils.copyProperties(referenceDataset, model);
        // Echoes the validation parameter so that the shared REFVALIDATIONGRID view can tell this
        // table-level list apart from the one loaded by getReferenceValidations.
        request.setAttribute("validation", request.getParameter("validation"));
        request.setAttribute("refValList", tableService.getTableValidaions(referenceDataset));
        return REFVALIDATIONGRID;
    }

    /**
     * This method is used to load the new reference table form
     */
    public String addNewReferenceTable() throws Exception {
        DataStewardHelper dataStewardHelper = new DataStewardHelper();
        // A map of steward ids to names that the new-table form uses for its steward choices.
        HashMap<Integer, String> stewardList = dataStewardHelper.getDataStewardNames();
        request.setAttribute("stewardList", stewardList);
        request.setAttribute("ReferenceDatasetForm", model);
        return NEWREFTABLE;
    }

    /**
     * This method is used to edit reference table
     */
    public String editReferenceTable() throws Exception {
        ReferenceTableService tableService = new ReferenceTableServiceImpl();
        ReferenceDataset refDatasetObj = new ReferenceDataset();
        // This is a round trip: the form goes into a DTO, the service returns the stored table,
        // and that result is copied back over the form. The edit page therefore shows saved values
        // rather than submitted ones.
        BeanUtils.copyProperties(refDatasetObj, model);
        BeanUtils.copyProperties(model, tableService.getRefernceDatasetNameandDesc(refDatasetObj));
        DataStewardHelper dataStewardHelper = new DataStewardHelper();
        HashMap<Integer, String> stewardList = dataStewardHelper.getDataStewardNames();
        request.setAttribute("stewardList", stewardList);
        // The same NEWREFTABLE view as addNewReferenceTable; editFlag true is what marks this as
        // the edit case.
        request.setAttribute("editFlag", true);
        request.setAttribute("ReferenceDatasetForm", model);
        return NEWREFTABLE;
    }

    /**
     * This method is used to display users assigned to particular reference
     * dataset table
     */
    public String assignUsersToTable() throws Exception {
        int tableId = model.getReferenceTableId();
        ReferenceTableService tableService = new ReferenceTableServiceImpl();
        // Available users start as every user of the table's folder, and the assigned users are
        // then taken out. For folder users a, b and c with b assigned, the available list becomes
        // a and c.
        List<String> usersList = tableService.getFolderUsers(model.getReferenceTableCategoryId());
        List<String> assignedUsersList = tableService.getTableUsersById(tableId);
        for (String tableUsrId : assignedUsersList) {
            // remove(Object) drops only the first equal entry, and it needs the service to return
            // a modifiable list.
            if (usersList.contains(tableUsrId)) {
                usersList.remove(tableUsrId);
            }
        }

        model.setReferenceTableId(tableId);
        ((ReferenceDatasetForm) model).setAvailableUsersList(usersList);
        ((ReferenceDatasetForm) model).setSelectedUsersList(assignedUsersList);
        request.setAttribute("ReferenceDatasetForm", model);
        return REFASSIGNUSERS;
    }

    /**
     * This method is used to assign user to table
     */
    public String addUsersToTable() throws Exception {
        UserDetails userVO = (UserDetails) request.getSession(false).getAttribute("userDetails");
        ReferenceDataset datasetObj = new ReferenceDataset();
        ReferenceTableService tableService = new ReferenceTableServiceImpl();
        model.setCreatedBy(userVO.getUserId());
        model.setModifiedBy(userVO.getUserId());
        BeanUtils.copyProperties(datasetObj, model);
        // Both createdBy and modifiedBy were set to the current user above, so the service can
        // stamp either field. The result is written as true or false.
        boolean flag = tableService.addUsertoTable(datasetObj);
        PrintWriter printWriterObj = response.getWriter();
        printWriterObj.print(flag);
        return null;
    }

    /**
     * This method is used to check whether table is published or not
     */
    public String isTablePublished() throws Exception {
        ReferenceDataset datasetObj = new ReferenceDataset();
        ReferenceTableService tableService = new ReferenceTableServiceImpl();
        BeanUtils.copyProperties(datasetObj, model);
        // The answer is left in responseText for the response page instead of being written
        // directly.
        request.setAttribute("responseText", tableService.isTablePublished(datasetObj));
        return "responsepage";
    }

    /**
     * This method is used to load publish table form
     */
    public String publishTableForm() throws Exception {
        ReferenceDataset datasetObj = new ReferenceDataset();
        ReferenceTableService tableService = new ReferenceTableServiceImpl();
        PublishEnvironmentHelper pHelper = new PublishEnvironmentHelper();
        BeanUtils.copyProperties(datasetObj, model);
        // The form is overwritten with the service's version data, so the publish form opens with
        // the stored table values, shown alongside the list of publish environments.
        BeanUtils.copyProperties(model, tableService.populateVersionData(datasetObj));
        request.setAttribute("environmentsList", pHelper.getPublishEnvironments());
        request.setAttribute("ReferenceDatasetForm", model);
        return PUBLISHTABLEFORM;

    }

    /**
     * This method is used to perform table publish operation
     */
    public String publishTable() throws Exception {
        CommonDao commonDao = new CommonDao();
        // Same timestamp stamping as addReferenceDataset; the publish is recorded under the
        // current user and time.
        Timestamp timeStamp = CommonDao.getDateTime();
        ReferenceTableService tableService = new ReferenceTableServiceImpl();
        ReferenceDataset refDatasetObj = new ReferenceDataset();
        UserDetails userVO = (UserDetails) request.getSession(false).getAttribute("userDetails");
        model.setCreatedBy(userVO.getUserId());
        model.setCreatedDate(timeStamp.toString());
        BeanUtils.copyProperties(refDatasetObj, model);
        request.setAttribute("responseText", tableService.publishTable(refDatasetObj));
        return "responsepage";
    }

    /**
     * This method is used to load published publish tables on selected
     * environment
     */
    public String loadPublishedTables() throws Exception {
        ReferenceTableService tableService = new ReferenceTableServiceImpl();
        ReferenceDataset refDatasetObj = new ReferenceDataset();
        BeanUtils.copyProperties(refDatasetObj, model);
        // Both tree loaders render PUBLISHEDTREE. loadFlag, RECENTPUBLISHED here and OLDPUBLISHED
        // in loadOldPublishedTables, tells the view which list it holds.
        request.setAttribute("loadFlag", "RECENTPUBLISHED");
        request.setAttribute("id", request.getParameter("id"));
        request.setAttribute("publishedTablesList", tableService.getPublishedTables(refDatasetObj));
        return PUBLISHEDTREE;

    }

    /**
     * This method is used to load some old published tables
     */
    public String loadOldPublishedTables() throws Exception {
        ReferenceTableService tableService = new ReferenceTableServiceImpl();
        ReferenceDataset refDatasetObj = new ReferenceDataset();
        BeanUtils.copyProperties(refDatasetObj, model);
        request.setAttribute("loadFlag", "OLDPUBLISHED");
        request.setAttribute("id", request.getParameter("id"));
        request.setAttribute("publishedTablesList", tableService.getOldPublishedTables(refDatasetObj));
        return PUBLISHEDTREE;
    }

    /**
     * This method is used to check wether paste table possible for a particular
     * reference table to selected folder
     */
    public String canCopyReferenceTable() throws Exception {
        ReferenceTableService tableService = new ReferenceTableServiceImpl();
        // Two DTOs are built from raw parameters rather than the form. The paste target carries
        // folder, status and user; the copied source carries its folder, id and name.
        String refCatId = request.getParameter("referenceTableCategoryId");
        String status = request.getParameter("status");
        String copiedTableId = request.getParameter("copiedTableId");
        String copiedTableName = request.getParameter("copiedTableName");
        String copiedCatId = request.getParameter("copiedCatId");
        UserDetails userVO = (UserDetails) request.getSession(false).getAttribute("userDetails");
        ReferenceDataset pasteRefDataset = new ReferenceDataset();
        pasteRefDataset.setReferenceTableCategoryId(ApplicationUtil.parseInt(refCatId));
        pasteRefDataset.setTableStatus(status);
        pasteRefDataset.setCreatedBy(userVO.getUserId());
        ReferenceDataset copiedRefDataset = new ReferenceDataset();
        copiedRefDataset.setReferenceTableCategoryId(ApplicationUtil.parseInt(copiedCatId));
        copiedRefDataset.setReferenceTableId(ApplicationUtil.parseInt(copiedTableId));
        copiedRefDataset.setReferenceTableName(copiedTableName);
        RequestStatus reqStatus = tableService.canCopyReferenceTable(pasteRefDataset, copiedRefDataset);
        PrintWriter printWriterObj = response.getWriter();
        // The answer is the status id and message joined by a colon.
        printWriterObj.print(reqStatus.getId() + ":" + reqStatus.getStatusMessage());
        return null;

    }

    /**
     * This method is used to display table versionning and migrate form wich
     * perform version the target table if exist
     */
    public String loadCopyTableForm() throws Exception {
        ReferenceTableService tableService = new ReferenceTableServiceImpl();
        ReferenceDataset refDatasetObj = new ReferenceDataset();
        BeanUtils.copyProperties(refDatasetObj, model);
        request.setAttribute("referenceDataset", tableService.populateVersionData(refDatasetObj));
        return COPYTABLE;
    }

    /**
     * This method is used to perform paste table action
     */
    public String pasteTable() throws Exception {

        ReferenceTableService tableService = new ReferenceTableServiceImpl();
        PrintWriter printWriterObj = response.getWriter();
        ReferenceDataset pasteTempDataset = new ReferenceDataset();
        // Only the target folder is set on the paste target; everything else about the new table
        // comes from the copied source.
        pasteTempDataset.setReferenceTableCategoryId(ApplicationUtil.parseInt(request.getParameter("referenceTableCategoryId")));
        String copiedTableId = request.getParameter("copiedTableId");
        String copiedTableName = request.getParameter("copiedTableName");
        String copiedCatId = request.getParameter("copiedCatId");
        UserDetails userVO = (UserDetails) request.getSession(false).getAttribute("userDetails");
        ReferenceDataset copiedRefDataset = new ReferenceDataset();
        copiedRefDataset.setReferenceTableCategoryId(ApplicationUtil.parseInt(copiedCatId));
        copiedRefDataset.setReferenceTableId(ApplicationUtil.parseInt(copiedTableId));
        copiedRefDataset.setReferenceTableName(copiedTableName);
        copiedRefDataset.setCreatedBy(userVO.getUserId());
        boolean flag = tableService.pasteTable(copiedRefDataset, pasteTempDataset);
        printWriterObj.print(flag);
        return null;
    }

    /**
     * This method is used to perform do table versionning and paste table
     * action
     */
    public String doVersioningExistTableAndCopy() throws Exception {
        ReferenceTableService tableService = new ReferenceTableServiceImpl();
        ReferenceDataset pasteRefDataset = new ReferenceDataset();
        // Here the paste target comes from the form, because it describes the existing table in
        // the target folder that is versioned first.
        BeanUtils.copyProperties(pasteRefDataset, model);
        PrintWriter printWriterObj = response.getWriter();
        String copiedTableId = request.getParameter("copiedTableId");
        String copiedTableName = request.getParameter("copiedTableName");
        String copiedCatId = request.getParameter("copiedCatId");
        UserDetails userVO = (UserDetails) request.getSession(false).getAttribute("userDetails");
        ReferenceDataset copiedRefDataset = new ReferenceDataset();
        copiedRefDataset.setReferenceTableCategoryId(ApplicationUtil.parseInt(copiedCatId));
        copiedRefDataset.setReferenceTableId(ApplicationUtil.parseInt(copiedTableId));
        copiedRefDataset.setReferenceTableName(copiedTableName);
        copiedRefDataset.setCreatedBy(userVO.getUserId());
        pasteRefDataset.setCreatedBy(userVO.getUserId());
        boolean flag = false;
        // The paste runs only after the existing target table has been versioned successfully; if
        // versioning fails, false is printed and nothing is copied.
        if (tableService.doTableVersioning(pasteRefDataset)) {
            flag = tableService.pasteTable(copiedRefDataset, pasteRefDataset);
        }

        printWriterObj.print(flag);
        return null;
    }

    /**
     * This method is used to load published tables grid
     */
    public String loadPublishedTablesGrid() throws Exception {
        // The environment to list is whatever the form carried into the DTO.
        ReferenceTableService tableService = new ReferenceTableServiceImpl();
        ReferenceDataset refDatasetObj = new ReferenceDataset();
        BeanUtils.copyProperties(refDatasetObj, model);
        request.setAttribute("publishedTables", tableService.getPublishedTablesByEnvId(refDatasetObj));
        return PUBLISHEDTABLESGRID;
    }

    /**
     * This method is used to delete reference dataset table
     */
    public String deleteReferenceTable() throws Exception {
        ReferenceDataset datasetObj = new ReferenceDataset();
        ReferenceTableService tableService = new ReferenceTableServiceImpl();
        UserDetails userVO = (UserDetails) request.getSession(false).getAttribute("userDetails");
        model.setCreatedBy(userVO.getUserId());
        BeanUtils.copyProperties(datasetObj, model);
        PrintWriter printWriterObj = response.getWriter();
        // The service result is written as its string form, with no view rendered.
        printWriterObj.print(tableService.deleteReferenceDataset(datasetObj));
        return null;
    }

    /**
     * This method is used to check whether reference table can be deleted or
     * not
     */
    public String isTableEligibleToDelete() throws Exception {

        UserDetails userVO = (UserDetails) request.getSession(false).getAttribute("userDetails");
        model.setCreatedBy(userVO.getUserId());
        ReferenceDataset datasetObj = new ReferenceDataset();
        ReferenceTableService tableService = new ReferenceTableServiceImpl();
        BeanUtils.copyProperties(datasetObj, model);
        // The current user is passed both as createdBy on the DTO and as the full user object, so
        // the service can check ownership and permissions.
        request.setAttribute("responseText", tableService.isEligibleToDelete(datasetObj, userVO));
        return "responsepage";
    }

    /**
     * This method is used to check whether the table can be deleted
     */
    public String canDeleteTable() throws Exception {

        UserDetails userVO = (UserDetails) request.getSession(false).getAttribute("userDetails");
        model.setCreatedBy(userVO.getUserId());
        ReferenceDataset datasetObj = new ReferenceDataset();
        ReferenceTableService tableService = new ReferenceTableServiceImpl();
        BeanUtils.copyProperties(datasetObj, model);
        // Same inputs as isTableEligibleToDelete; the two differ only in which service check is
        // called.
        request.setAttribute("responseText", tableService.canDeleteTable(datasetObj, userVO));
        return "responsepage";
    }

    /**
     * This method is uused to load db scan
     */
    public String dbScan() throws Exception {
        // The form is exposed under ReferenceDatasetForm so that the DBSCAN view can read the
        // submitted fields.
        request.setAttribute("ReferenceDatasetForm", model);
        return DBSCAN;
    }

    /**
     * This action is used to check if user is assigned to a reference table
     *
     * @return
     * @throws Exception
     */
    public String isUserAssigned() throws Exception {

        UserDetails userVO = (UserDetails) request.getSession(false).getAttribute("userDetails");
        model.setCreatedBy(userVO.getUserId());
        ReferenceDataset referenceDataset = new ReferenceDataset();
        BeanUtils.copyProperties(referenceDataset, model);
        ReferenceTableService tableService = new ReferenceTableServiceImpl();
        boolean isUserAssigned = false;
        // A user holding the com.ads.master permission counts as assigned without a service
        // lookup; anyone else is checked against the table's user assignments.
        if (AppSecurity.isPermitted("com.ads.master", userVO)) {
            isUserAssigned = true;
        } else {
            isUserAssigned = tableService.isUserAssigned(referenceDataset);
        }
        request.setAttribute("responseText", isUserAssigned);
        return "responsepage";
    }

    /**
     * This method is used check can publish table or not
     */
    public String canPublishTable() throws Exception {

        ReferenceDataset datasetObj = new ReferenceDataset();
        ReferenceTableService tableService = new ReferenceTableServiceImpl();
        BeanUtils.copyProperties(datasetObj, model);
        request.setAttribute("responseText", tableService.canPublishTable(datasetObj));
        return "responsepage";
    }

    /**
     * This method is used to get reference dataset search results
     *
     * @return
     * @throws Exception
     */
    public String getRefTablesSearchResults() throws Exception {
        String searchoption = request.getParameter("searchoption");
        // The search text arrives Base64-encoded and is decoded, then has HTML escapes replaced,
        // before use.
        String searchString = ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(model.getSearchString()));
        if ("Exact".equalsIgnoreCase(searchoption)) {
            model.setSearchString(searchString);
        } else {
            // Any option other than Exact, including none, wraps the text for a contains match;
            // rate becomes %rate%.
            model.setSearchString("%" + searchString + "%");
        }
        ReferenceDataset datasetObj = new ReferenceDataset();
        ReferenceTableService tableService = new ReferenceTableServiceImpl();
        BeanUtils.copyProperties(datasetObj, model);
        List<ReferenceDataset> searchResults = tableService.getRefereceTableSearchResults(datasetObj);
        // The results are kept in the session under refTableSearchResultList, which is where
        // exportGlobalSearchResults reads the tabOne sheet from.
        request.getSession().setAttribute("refTableSearchResultList", searchResults);
        return REFTABLESEARCHRESULTS;
    }

    /**
     * This method is used to export available search results
     *
     * @return
     * @throws Exception
     */
    public String exportGlobalSearchResults() throws Exception {
        HttpSession session = request.getSession();
        String tabstoExport = request.getParameter("tabstoexport");
        Map<String, Object> searchResults = new LinkedHashMap<>();
        if (tabstoExport != null && !"".equals(tabstoExport)) {
            // The tabs are a comma-separated list. tabOne, tabTwo and tabThree map to their
            // session lists, and any other token, blanks included, maps to Validations. The
            // LinkedHashMap keeps the sheets in request order, so tabThree,tabOne gives column
            // data first. A repeated tab overwrites its entry while keeping its first position.
            String[] availableSearchTabs = tabstoExport.split(",");
            for (String tab : availableSearchTabs) {
                if ("tabOne".equalsIgnoreCase(tab)) {
                    // The value is null when that search has not been run in this session or has
                    // been cleared by clearSessionSearchResults.
                    searchResults.put("Reference Tables", session.getAttribute("refTableSearchResultList"));
                } else if ("tabTwo".equalsIgnoreCase(tab)) {
                    searchResults.put("Reference Columns", session.getAttribute("refColumnSearchResultList"));
                } else if ("tabThree".equalsIgnoreCase(tab)) {
                    searchResults.put("Reference Column Data", session.getAttribute("refColValueSearchResultList"));
                } else {
                    searchResults.put("Validations", session.getAttribute("validationsSearchResultList"));
                }
            }
        }
        response.setContentType("application/download");
        OutputStream os = response.getOutputStream();
        OutputStreamWriter osw = new OutputStreamWriter(os, "UTF8");
        PrintWriter out = new PrintWriter(osw);
        try {
            sb = new StringBuffer();

            // The download is named ReferenceDatasetManager_Global_Search_Results before TextUtil
            // adds the extension.
            sb.append("ReferenceDatasetManager_");
            sb.append("Global_Search_Results");

            ReferenceTableService tableService = new ReferenceTableServiceImpl();
            Workbook workbook = tableService.getGlobalSearchResults(searchResults);
            sendExcelToUser(workbook, sb.toString());

        } catch (Exception e) {
            out.println(ESAPI.encoder().encodeForJavaScript(LanguageUtil.getLangProperty(request.getSession(), "com.ads.mm.stb.alert.errorinvaliddatasenttoser")));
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
     * This method is used tp perform table validation
     *
     * @return
     * @throws Exception
     */
    public String validateTable() throws Exception {
        ReferenceDataset datasetObj = new ReferenceDataset();
        UserDetails userVO = (UserDetails) request.getSession(false).getAttribute("userDetails");
        model.setCreatedBy(userVO.getUserId());
        ReferenceTableService tableService = new ReferenceTableServiceImpl();
        BeanUtils.copyProperties(datasetObj, model);
        // The current user is set as createdBy before the copy, so the validation run is
        // attributed to that user.
        request.setAttribute("responseText", tableService.validateTable(datasetObj));
        return "responsepage";
    }

    /**
     * This method is used to get reference table details
     *
     * @return
     * @throws Exception
     */
    public String viewReferenceTable() throws Exception {
        ReferenceTableService tableService = new ReferenceTableServiceImpl();
        ReferenceDataset refDatasetObj = new ReferenceDataset();
        BeanUtils.copyProperties(refDatasetObj, model);
        BeanUtils.copyProperties(model, tableService.getRefernceDatasetNameandDesc(refDatasetObj));
        // The same NEWREFTABLE view as add and edit. Here editFlag is the string show, where
        // editReferenceTable sets Boolean true and addNewReferenceTable sets nothing.
        request.setAttribute("editFlag", "show");
        request.setAttribute("ReferenceDatasetForm", model);
        return NEWREFTABLE;
    }

    /**
     * This method is used to load users assiged to particular table
     *
     * @return
     * @throws Exception
     */
    public String loadTableUsers() throws Exception {
        ReferenceTableService tableService = new ReferenceTableServiceImpl();
        // Only the assigned users are loaded; unlike assignUsersToTable, no available-users list
        // is built.
        List<String> assignedUsersList = tableService.getTableUsersById(model.getReferenceTableId());
        ((ReferenceDatasetForm) model).setSelectedUsersList(assignedUsersList);
        request.setAttribute("ReferenceDatasetForm", model);
        return TABLEUSERS;
    }

    /**
     * This method is used to retract users form table
     *
     * @return
     * @throws Exception
     */
    public String retractUsers() throws Exception {
        ReferenceDataset referenceDataset = new ReferenceDataset();
        BeanUtils.copyProperties(referenceDataset, model);
        ReferenceTableService tableService = new ReferenceTableServiceImpl();
        RequestStatus requestStatus = tableService.retractUsers(referenceDataset);
        // The answer is success flag and id joined by a colon, for example true:7.
        request.setAttribute("responseText", requestStatus.isRequestSuccess() + ":" + requestStatus.getId());
        return "responsepage";
    }

    /**
     * This method is used to get dissociate validations selected from grid
     *
     * @return
     * @throws Exception
     */
    public String dissociateValidations() throws Exception {
        UserDetails userVO = (UserDetails) request.getSession(false).getAttribute("userDetails");
        model.setCreatedBy(userVO.getUserId());
        ReferenceDataset referenceDataset = new ReferenceDataset();
        ReferenceTableService tableService = new ReferenceTableServiceImpl();
        BeanUtils.copyProperties(referenceDataset, model);
        RequestStatus reqSt = tableService.dissociateValidaions(referenceDataset);
        // Same true-or-false colon id answer as retractUsers.
        request.setAttribute("responseText", reqSt.isRequestSuccess() + ":" + reqSt.getId());
        return "responsepage";
    }

    /**
     * This method is used to populate the User Defined Labels
     *
     * @return -USDFIELDS
     * @throws Exception
     */
    public String populateUserDefinedFields() throws Exception {

        ReferenceTableService tableService = new ReferenceTableServiceImpl();
        ReferenceDataset refDatasetObj = new ReferenceDataset();
        BeanUtils.copyProperties(refDatasetObj, model);
        // The form is refreshed from the stored table so that the fields page shows saved values.
        // mode and isuserassigned are passed through unchanged for the view.
        BeanUtils.copyProperties(model, tableService.getRefernceDatasetNameandDesc(refDatasetObj));
        request.setAttribute("mode", request.getParameter("mode"));
        request.setAttribute("isuserassigned", request.getParameter("isuserassigned"));
        request.setAttribute("ReferenceDatasetForm", model);
        return USDFIELDS;
    }

    /**
     * This method is used to update the User Defined Fields
     *
     * @return
     * @throws Exception
     */
    public String updateUserDefinedFields() throws Exception {
        HttpSession session = request.getSession(false);
        ReferenceDataset refDatasetObj = new ReferenceDataset();
        ReferenceTableService tableService = new ReferenceTableServiceImpl();
        String loginUser = (((UserDetails) session.getAttribute("userDetails")).getUserId());
        model.setModifiedBy(loginUser);
        BeanUtils.copyProperties(refDatasetObj, model);
        RequestStatus updateStatus = tableService.updateUserDefinedFields(refDatasetObj);
        // Only the success flag is returned; the status message is not sent to the client.
        request.setAttribute("responseText", updateStatus.isRequestSuccess());
        return "responsepage";
    }

    /**
     * UnPublishing the published table
     *
     * @return
     * @throws Exception
     */
    public String unPublishTable() throws Exception {
        HttpSession session = request.getSession(false);
        ReferenceDataset refDatasetObj = new ReferenceDataset();
        ReferenceTableService tableService = new ReferenceTableServiceImpl();
        String loginUser = (((UserDetails) session.getAttribute("userDetails")).getUserId());
        model.setModifiedBy(loginUser);
        BeanUtils.copyProperties(refDatasetObj, model);
        // Records the current user as modifiedBy and returns only the success flag.
        RequestStatus updateStatus = tableService.unPublishTable(refDatasetObj);
        request.setAttribute("responseText", updateStatus.isRequestSuccess());
        return "responsepage";
    }

    /**
     * This method is used to check whether two tables can compare or not
     *
     * @return
     * @throws Exception
     */
    public String cancompareTables() throws Exception {

        HttpSession session = request.getSession();
        ReferenceTableService tableService = new ReferenceTableServiceImpl();
        // A four-element result is a successful check, holding the status text, the compare query
        // and the two temporary table names. Any other size is treated as status text alone. An
        // empty list would make get(0) throw.
        List<String> resultList = tableService.canCompareTables(request.getParameter("srcTableId"), request.getParameter("tgtTableId"));
        if (resultList.size() == 4) {
            // The query and table names are kept in the session so that a later comparison request
            // and dropTables can reach them.
            session.setAttribute("rdmcomparequerystring", resultList.get(1));
            session.setAttribute("rdmcomparetablename1", resultList.get(2));
            session.setAttribute("rdmcomparetablename2", resultList.get(3));
        }
        request.setAttribute("responseText", resultList.get(0));
        return "responsepage";
    }

    /**
     * This method is used to drop the tables created for the table comparison
     * and remove their details from the session
     *
     * @return
     * @throws Exception
     */
    public String dropTables() throws Exception {
        HttpSession session = request.getSession();
        ReferenceTableService tableService = new ReferenceTableServiceImpl();
        // The tables are dropped before their names are removed from the session; if the drop
        // throws, the names stay in the session for another try.
        tableService.dropTable((String) session.getAttribute("rdmcomparetablename1"));
        tableService.dropTable((String) session.getAttribute("rdmcomparetablename2"));
        session.removeAttribute("rdmcomparequerystring");
        session.removeAttribute("rdmcomparetablename1");
        session.removeAttribute("rdmcomparetablename2");
        request.setAttribute("responseText", true);
        return "responsepage";
    }

    /**
     * This method is used to remove search results attributes form session
     * storage while tab switching and search string changing
     *
     * @return
     * @throws Exception
     */
    public String clearSessionSearchResults() throws Exception {

        // Clears search lists from several modules, not only this one, so a new search starts with
        // no stale results for any tab's export.
        HttpSession session = request.getSession();
        session.removeAttribute("refColumnSearchResultList");
        session.removeAttribute("refColValueSearchResultList");
        session.removeAttribute("refTableSearchResultList");
        session.removeAttribute("validationsSearchResultList");
        session.removeAttribute("csmCategorySearchResultList");
        session.removeAttribute("csmCodesetSearchResultList");
        session.removeAttribute("csmCodevalueSearchResultList");
        session.removeAttribute("csmCodemappingSearchResultList");
        session.removeAttribute("systemSearchList");
        session.removeAttribute("envSearchResult");
        session.removeAttribute("tableSearchResult");
        session.removeAttribute("columnSearchResult");
        // Returning null renders no view and writes no body.
        return null;
    }

    /**
     * This method is used to preview the data of the uploaded Excel file
     *
     * @return
     * @throws Exception
     */
    public String previewTableColumnsData() throws Exception {

        HttpSession session = request.getSession();
        // The path comes from the completePath session attribute, not from an upload in this
        // request.
        String saveFilePath = (String) session.getAttribute("completePath");
        // This local builder shadows the sb field and holds the preview XML.
        StringBuilder sb = new StringBuilder("");
        ArrayList<String> columnsHeaderList = new ArrayList<>();
        if (saveFilePath == null || "".equals(saveFilePath)) {
            request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtosavemapspec"));
            request.setAttribute("option", "exp");
            request.setAttribute("flag", "DallelorWin");
            return SUCCESS;
        } else {
            try (InputStream is = new FileInputStream(new SaferFile(saveFilePath));
                    Workbook wb = WorkbookFactory.create(is)) {
                Sheet tableColumnsSheet = wb.getSheetAt(0);
                // getLastRowNum is a zero-based index, so it is 0 both for a sheet holding only a
                // header and for an empty sheet. The header null check separates those two cases.
                int rowsCount = tableColumnsSheet.getLastRowNum();
                Row headerRow = tableColumnsSheet.getRow(0);
                if (rowsCount == 0 && headerRow == null) {
                    response.setContentType("text/xml");
                    response.getWriter().write("error" + "~" + "There is no records to upload");
                    return null;
                }

                List<String> tableColumnsExcelHdrList = getRowAsList(headerRow);
                // getLastCellNum is one past the last cell index, so it equals the number of
                // columns counted from column 0.
                int columnsCount = headerRow.getLastCellNum();
                Cell cell = null;
                // header row plus up to 50 data rows
                int preViewCount = 51;
                if ((preViewCount) > rowsCount) {
                    preViewCount = rowsCount + 1;
                }
                int rowNumber = 0;
                // With an empty header, no XML is built and the answer carries an empty rows
                // string.
                if (tableColumnsExcelHdrList.size() > 0) {

                    for (String headerValue : tableColumnsExcelHdrList) {
                        columnsHeaderList.add(headerValue);
                    }
                    sb.append("<rows>");
                    String cellContent = "";
                    // Row 0, the header, is emitted as the first grid row. rowNumber counts only
                    // rows that exist, so blank sheet rows leave no gaps in the numbering.
                    for (int i = 0; i < preViewCount; i++) {
                        Row row = tableColumnsSheet.getRow(i);
                        if (row != null) {
                            sb.append("<row>");
                            sb.append("<cell>" + (rowNumber++) + "</cell>");
                            for (int c = 0; c < columnsCount; c++) {
                                cell = row.getCell((short) c);
                                if (cell != null) {
                                    cellContent = "";
                                    switch (cell.getCellType()) {
                                        case NUMERIC:
                                            // Date-formatted numbers go through toString, which
                                            // gives POI's date text instead of the raw serial
                                            // number.
                                            if (DateUtil.isCellDateFormatted(cell)) {
                                                cellContent = cell.toString();
                                                break;
                                            }
                                            // Other numbers are switched to string type and read
                                            // as text. This changes only the in-memory workbook,
                                            // which is never saved.
                                            cell.setCellType(CellType.STRING);
                                            cellContent = (cell.getStringCellValue());
                                            break;
                                        default:
                                            if (cell.toString() != null) {
                                                cellContent = cell.toString().trim();
                                            }
                                            break;
                                    }
                                    // Each value passes through toValidXML before being placed
                                    // between cell tags, so characters that would break the XML
                                    // are handled.
                                    sb.append("<cell>" + ApplicationUtil.toValidXML(cellContent) + "</cell>");
                                } else {
                                    sb.append("<cell></cell>");
                                }
                            }
                            sb.append("</row>");
                        }
                    }
                    sb.append("</rows>");
                }
            } catch (Exception e) {
                // Any failure while opening or reading the workbook is reported as error, a tilde,
                // then the exception message.
                response.setContentType("text/xml");
                response.getWriter().write("error" + "~" + e.getMessage());
                return null;
            }
            response.setContentType("text/xml");
            // The answer is headers and rows XML, each JavaScript-encoded and joined by a tilde.
            // The headers use List.toString, for example [Code, Name].
            response.getWriter().write(ESAPI.encoder().encodeForJavaScript(columnsHeaderList.toString()) + "~" + ESAPI.encoder().encodeForJavaScript(sb.toString()));
            return null;
        }
    }

    /**
     * This will return the row as List of Strings
     *
     * @param row
     * @return ArrayList
     */
    private ArrayList<String> getRowAsList(Row row) {

        ArrayList<String> rowAsList = new ArrayList<String>();
        Cell cell = null;
        String header = "";
        // row must be non-null. A null cell becomes an empty string, so positions line up with
        // column indexes.
        for (int c = 0; c < row.getLastCellNum(); c++) {
            cell = row.getCell((short) c);
            if (cell != null) {
                if (cell.toString() != null) {
                    header = cell.toString().trim();
                }
                rowAsList.add(header);
            } else {
                rowAsList.add("");
            }
        }
        return rowAsList;
    }

    /**
     * This method is used to save the preview data to the reference table
     *
     * @return
     * @throws Exception
     */
    public String saveTableColumnsExcelData() throws Exception {

        HttpSession session = request.getSession();
        ReferenceTableServiceImpl datasetHelper = new ReferenceTableServiceImpl();
        String saveFilePath = (String) session.getAttribute("completePath");
        String headersString = request.getParameter("headersArray");
        String referenceTableId = request.getParameter("referenceTableId");
        LinkedList<String> columnsArrayList = new LinkedList<>();
        // Headers arrive as one comma-separated string and are trimmed in order, so " Code, Name"
        // gives Code and Name. A missing headersArray parameter throws here.
        String[] headersArray = headersString.split(",");
        for (String column : headersArray) {
            columnsArrayList.add(column.trim());
        }

        if (saveFilePath == null || "".equals(saveFilePath)) {
            request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtosavemapspec"));
            request.setAttribute("option", "exp");
            request.setAttribute("flag", "DallelorWin");
            return SUCCESS;
        } else if (!ApplicationUtil.checkFileExtension(saveFilePath) || !ApplicationUtil.isAllowedFilePaths(saveFilePath)) {
            request.setAttribute("responseText", "failure" + "`" + "Invalid File Format");
            return "responsepage";
        }
        RequestStatus requestStatus;
        // The service call stays inside this block because the Sheet belongs to the workbook,
        // which is closed when the block ends.
        try (InputStream is = new FileInputStream(new SaferFile(saveFilePath));
                Workbook wb = WorkbookFactory.create(is)) {
            Sheet tableColumnsSheet = wb.getSheetAt(0);

            String loginUser = (((UserDetails) session.getAttribute("userDetails")).getUserId());
            requestStatus = datasetHelper.saveTableColumnsExcelData(columnsArrayList, tableColumnsSheet, referenceTableId, loginUser);
        }
        // Success answers with the table id the client sent; failure uses the
        // failure`message`number form.
        if (requestStatus.isRequestSuccess()) {
            request.setAttribute("responseText", SUCCESS + "`" + referenceTableId);
        } else {
            request.setAttribute("responseText", "failure" + "`" + requestStatus.getStatusMessage() + "`" + requestStatus.getStatusNumber());
        }
        return "responsepage";
    }

    /**
     * This method is used to load reference tables tree
     *
     * @return
     * @throws Exception
     */
    public String loadRefTablesTree() throws Exception {

        ReferenceCategoryService categoryService = new ReferenceCategoryServiceImpl();
        List<ReferenceCategory> refCategoryList = null;
        // Any loadAll value other than false, in any case, loads every category; for example true
        // or yes. When the parameter is absent or false, only categories that have published
        // tables are loaded.
        if (request.getParameter("loadAll") != null && !"false".equalsIgnoreCase(request.getParameter("loadAll"))) {
            refCategoryList = categoryService.getReferenceCategories();
        } else {
            refCategoryList = categoryService.getPublishedTablesReferenceCategories();
        }
        request.setAttribute("refCategoryList", refCategoryList);
        request.setAttribute("loadFlag", "REFCATEGORIES");
        return LOADREFTABLESTREE;
    }

    /**
     * This method is used to load published reference tables
     *
     * @return
     * @throws Exception
     */
    public String loadPublishedReferenceTables() throws Exception {

        ReferenceTableService tableService = new ReferenceTableServiceImpl();
        List<ReferenceDataset> refDatasetList = null;
        String id = request.getParameter("id");
        if (id != null) {
            // The part after the colon is passed as a string without parsing. With no id, the view
            // gets neither a list nor a loadFlag.
            refDatasetList = tableService.loadPublishedReferenceTables(id.split(":")[1]);
            request.setAttribute("loadFlag", "ARCHIVE");
            request.setAttribute("refDatasetList", refDatasetList);
            request.setAttribute("id", id);
        }
        return LOADREFTABLESTREE;
    }

    /**
     * This method is used to get reference dataset id
     *
     * @return
     * @throws Exception
     */
    public String getReferenceDatasetId() throws Exception {
        ReferenceCategoryService categoryService = new ReferenceCategoryServiceImpl();
        String path = request.getParameter("path");
        String refId = categoryService.getReferenceDatasetId(path);
        // The id is set as a request attribute and also written to the body, with a null id
        // written as an empty string.
        request.setAttribute("RESPONSE_TEXT", refId);
        (response.getWriter()).write(ESAPI.encoder().encodeForJavaScript(refId == null ? "" : refId));
        return null;
    }

    /**
     * This method is used to get hirerachy path by table id
     *
     * @return
     * @throws Exception
     */
    public String getHierarchyPathByTableId() throws Exception {
        ReferenceCategoryService categoryService = new ReferenceCategoryServiceImpl();
        String tableId = request.getParameter("tableId");
        String path = categoryService.getHierarchyPathByTableId(tableId);
        // The path goes back through responseText and the response page, unlike
        // getReferenceDatasetId, which writes its answer directly.
        request.setAttribute("responseText", path);
        return "responsepage";
    }

}
