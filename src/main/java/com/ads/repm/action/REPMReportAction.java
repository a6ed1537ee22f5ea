/*
 * Handles report-management web requests. Each public method reads request parameters, a JSON
 * parameter or the bound form model, asks REPMReportHelper to do the database work, and then
 * answers in one of two ways: it sets request attributes and returns a view name, or it writes
 * JSON, text or a file straight to the response and returns null. Most short replies are
 * backtick-separated strings such as success`42 or failure`message, stored under responseText.
 * Actions that preview, export or email query results, or return query data as JSON, first check
 * the SQL with ApplicationUtil.validateForSelectQuery. Preview output is shared through the
 * DB_SCAN_OUTPUT session attribute, and both XML import actions read the uploaded file path from
 * the completePath session attribute.
 */
package com.ads.repm.action;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.email.EmailAttachment;
import com.ads.api.beans.email.EmailContext;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.util.EmailUtil;
import com.ads.keyvalue.KeyValueDao;
import com.ads.repm.dao.REPMReportDao;
import com.ads.repm.form.REPMReportForm;
import com.ads.repm.helper.REPMCategoryHelper;
import com.ads.repm.helper.REPMReportHelper;
import com.ads.repm.vo.REPMReport;
import com.cs.cmm.util.dao.HistoryDAO;
import com.quarazo.action.ErwinAction;
import com.quarazo.util.Base64Util;
import com.quarazo.util.TextUtil;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.mappingmanager.util.FileHandler;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.CSVRecordVo;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipOutputStream;

import javax.mail.MessagingException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.mail.EmailException;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;

/**
 * The request, response and model fields used throughout come from the parent action, with model
 * typed as REPMReportForm through the generic parameter; every action method creates its own
 * helper, so no per-request state is kept on this class.
 */
public class REPMReportAction extends ErwinAction<REPMReportForm> {

    /**
     * Result names handed back to the framework to pick the view, for example after form or grid
     * loads; methods that write to the response themselves return null instead of one of these.
     */
    private static final String LOADREPORTFORM = "loadreportform";
    private static final String LOADREPORTSLISTTOGRID = "loadreportslisttogrid";
    private static final String LOADPREVIEWDATA = "loadpreviewdata";
    private static final String LOADEMAILFORM = "loademailform";
    private static final Logger logger = LogManager.getLogger(REPMReportAction.class);
    private static final String LOGIN = "login";
    /**
     * The exact value checkSessionAndUser returns for a logged-in user; callers compare with
     * ACTIVE.equals, so any other answer, including LOGIN, ends the action early.
     */
    private static final String ACTIVE = "active";
    private static final String UPLOADREPORTS = "uploadreports";
    private static final String SUCCESS = "success";
    private static final String ERROR = "error";
    private static final String LOADTHUMBNAILVIEWS = "loadthumbnailviews";
    StringBuffer sb;

    /**
     * Add Report.
     *
     * @return String
     * @throws Exception
     */
    public String addReport() throws Exception {
        // getSession(false) never creates a session, so this may be null; it is only dereferenced
        // after checkSessionAndUser has confirmed that a session with userDetails exists.
        HttpSession session = request.getSession(false);
        if (!ACTIVE.equals(checkSessionAndUser())) {
            return LOGIN;
        }
        String reportQuery = model.getReportQuery();
        // The query arrives Base64-encoded; after decoding, HTML escape sequences are replaced so
        // the stored SQL holds plain characters. A missing query is stored as an empty string,
        // which lets the trim below run without a null check.
        reportQuery = reportQuery != null ? ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(reportQuery)) : "";
        
        REPMReport reportVo = new REPMReport();
        reportVo.setReportName(model.getReportName().trim());
        reportVo.setReportQuery(reportQuery.trim());
        reportVo.setDescription(model.getDescription().trim());
        reportVo.setCategoryId(model.getCategoryId());
        reportVo.setCategoryName(model.getCategoryName());
        reportVo.setColumnsWidth(model.getColumnsWidth());
        reportVo.setChartType(model.getChartType());
        reportVo.setChartColors(model.getChartColors());
        reportVo.setChartProperties(model.getChartProperties());
        reportVo.setEnable(model.isEnable());
        reportVo.setReportEnable(model.isReportEnable());
        reportVo.setChartEnable(model.isChartEnable());
        String rowLimit = model.getRowsLimit();
        // A null limit or the word ALL in any case is stored as "0"; any other text is kept
        // unchanged, so "50" stays "50" and is not checked to be numeric here.
        String rowsLimit = (rowLimit != null && !rowLimit.equalsIgnoreCase("ALL")) ? rowLimit : "0";
        reportVo.setRowsLimit(rowsLimit);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        REPMReportHelper repmReportHelper = new REPMReportHelper();
        RequestStatus requestStatus = repmReportHelper.addReport(reportVo, userDetails);

        if (requestStatus.isRequestSuccess()) {
            request.setAttribute("responseText", "success" + "`" + requestStatus.getUserObject());
        } else {
            request.setAttribute("responseText", "failure" + "`" + requestStatus.getStatusMessage());
        }
        return "responsepage";
    }

    /**
     * update Report.
     *
     * @return String
     * @throws Exception
     */
    public String updateReport() throws Exception {
        HttpSession session = request.getSession(false);
        if (!ACTIVE.equals(checkSessionAndUser())) {
            return LOGIN;
        }
        String reportQuery = model.getReportQuery();
        reportQuery = reportQuery != null ? Base64Util.decodeToString(reportQuery) : reportQuery;
        REPMReport reportVo = new REPMReport();
        reportVo.setReportName(model.getReportName().trim());
        reportVo.setReportQuery(reportQuery);
        reportVo.setDescription(model.getDescription().trim());
        reportVo.setCategoryId(model.getCategoryId());
        reportVo.setReportId(model.getReportId());
        reportVo.setCategoryName(model.getCategoryName());
        reportVo.setChartType(model.getChartType());
        reportVo.setChartColors(model.getChartColors());
        reportVo.setChartProperties(model.getChartProperties());
        reportVo.setEnable(model.isEnable());
        reportVo.setReportEnable(model.isReportEnable());
        reportVo.setChartEnable(model.isChartEnable());
        String rowLimit = model.getRowsLimit();
        String rowsLimit = (rowLimit != null && !rowLimit.equalsIgnoreCase("ALL")) ? rowLimit : "0";
        reportVo.setRowsLimit(rowsLimit);
        REPMReportHelper repmReportHelper = new REPMReportHelper();
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        RequestStatus requestStatus = repmReportHelper.updateReport(reportVo, userDetails);
        if (requestStatus.isRequestSuccess()) {
            request.setAttribute("responseText", "success" + "`" + requestStatus.getUserObject());
        } else if (!requestStatus.isRequestSuccess() && ("Please enter a valid SQL statement. Only single SELECT statement is supported.").equals(requestStatus.getStatusMessage())) {
            request.setAttribute("responseText", "invalidsql" + "`" + requestStatus.getStatusMessage());
        } else {
            request.setAttribute("responseText", "failure" + "`" + requestStatus.getStatusMessage());
        }
        return "responsepage";
    }

    /**
     * Delete Report.
     *
     * @return String
     * @throws Exception
     */
    public String deleteReports() throws Exception {
        if (!ACTIVE.equals(checkSessionAndUser())) {
            return LOGIN;
        }
        String reportIds = request.getParameter("reportIdsData");
        REPMReportHelper repmReportHelper = new REPMReportHelper();
        RequestStatus requestStatus = repmReportHelper.deleteReports(reportIds);
        if (requestStatus.isRequestSuccess()) {
            request.setAttribute("responseText", "success" + "`" + reportIds);
        } else {
            request.setAttribute("responseText", "failure" + "`" + requestStatus.getStatusMessage());
        }
        return "responsepage";
    }

    /**
     * Load Report Details Form.
     *
     * @return String
     * @throws Exception
     */
    public String loadReportDetailsForm() throws Exception {
        if (!ACTIVE.equals(checkSessionAndUser())) {
            return LOGIN;
        }
        String categoryId = request.getParameter("categoryId");
        String reportId = request.getParameter("reportId");
        String categoryName = request.getParameter("categoryName");
        String flag = request.getParameter("flag");
        REPMReportHelper repmReportHelper = new REPMReportHelper();
        List<String> reportNames = repmReportHelper.getReportNames(Integer.parseInt(categoryId));
        REPMReport reportVo = repmReportHelper.loadReportDetails(Integer.parseInt(reportId));
        // Drops the edited report's own name from the category's name list, leaving only the names
        // of the category's other reports.
        reportNames.remove(reportVo.getReportName());
        LinkedHashMap<String, String> repmChartTypes = MastersBag.getTypeDetails(MastersBag.MasterTypes.CHART_TYPES, "ID");
        JSONObject json = new JSONObject();
        // JSONObject.put returns the same object, so chartTypesJson is json itself; reading the
        // key back and calling toString serialises the chart-type map as a JSON object string for
        // the page.
        JSONObject chartTypesJson = json.put("repmChartTypes", repmChartTypes);
        request.setAttribute("chartTypes", chartTypesJson.get("repmChartTypes").toString());
        request.setAttribute("reportVo", reportVo);
        request.setAttribute("categoryId", categoryId);
        request.setAttribute("reportNames", reportNames);
        request.setAttribute("categoryName", categoryName);
        request.setAttribute("flag", flag);
        return LOADREPORTFORM;
    }

    /**
     * Load New Report Form.
     *
     * @return String
     * @throws Exception
     */
    public String loadNewReportForm() throws Exception {
        if (!ACTIVE.equals(checkSessionAndUser())) {
            return LOGIN;
        }
        String categoryId = request.getParameter("categoryId");
        String categoryName = request.getParameter("categoryName");
        REPMReportHelper repmReportHelper = new REPMReportHelper();
        List<String> reportNames = repmReportHelper.getReportNames(Integer.parseInt(categoryId));
        LinkedHashMap<String, String> repmChartTypes = MastersBag.getTypeDetails(MastersBag.MasterTypes.CHART_TYPES, "ID");
        JSONObject json = new JSONObject();
        JSONObject chartTypesJson = json.put("repmChartTypes", repmChartTypes);
        request.setAttribute("chartTypes", chartTypesJson.get("repmChartTypes").toString());
        request.setAttribute("categoryId", categoryId);
        request.setAttribute("reportNames", reportNames);
        request.setAttribute("categoryName", categoryName);
        request.setAttribute("flag", "new");
        // New reports start with a rows limit of 50; the edit form instead takes the limit from
        // the loaded report.
        request.setAttribute("rowsLimit", "50");
        return LOADREPORTFORM;
    }

    /**
     * Load Reports List.
     *
     * @return String
     * @throws Exception
     */
    public String loadReportsList() throws Exception {
        if (!ACTIVE.equals(checkSessionAndUser())) {
            return LOGIN;
        }
        int categoryId = Integer.parseInt(request.getParameter("categoryId"));
        REPMReportHelper repmReportHelper = new REPMReportHelper();
        List<REPMReport> reportsList = repmReportHelper.loadReportsList(categoryId);
        LinkedHashMap<String, String> repmChartTypes = MastersBag.getTypeDetails(MastersBag.MasterTypes.CHART_TYPES, "ID");
        request.setAttribute("repmChartTypes", repmChartTypes);
        request.setAttribute("reportsList", reportsList);
        request.setAttribute("categoryId", categoryId);
        return LOADREPORTSLISTTOGRID;
    }

    /**
     * Load Report Tables.
     *
     * @return String
     * @throws Exception
     */
    public String loadReportTables() throws Exception {
        if (!ACTIVE.equals(checkSessionAndUser())) {
            return LOGIN;
        }
        REPMReportHelper repmReportHelper = new REPMReportHelper();
        // The raw list is stored as responseText directly, so the response page renders whatever
        // string form the list produces.
        List tableslist = repmReportHelper.loadReportTables();
        request.setAttribute("responseText", tableslist);
        return "responsepage";
    }

    /**
     * Load Report Preview Data.
     *
     * @return String
     * @throws Exception
     */
    public String loadReportPreviewData() throws Exception {
        HttpSession session = request.getSession(false);
        if (!ACTIVE.equals(checkSessionAndUser())) {
            return LOGIN;
        }
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        // Filter parameters are Base64-decoded and unescaped like the query; an absent params
        // value becomes an empty string, which selects the unfiltered query further down.
        String filterParams = (request.getParameter("params") == null) ? "" : ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(request.getParameter("params")));
        // A null query stays null and is left for validateForSelectQuery below to judge; any other
        // value is Base64-decoded and unescaped.
        String query = ((request.getParameter("query") == null) ? request.getParameter("query") : ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(request.getParameter("query"))));
        String reportId = request.getParameter("reportId");
        String rowLimit = request.getParameter("rowsLimit");
        // rowsLimit and pageSize come out of the same rule: ALL or missing gives 0, so "25" gives
        // 25 for both. Non-numeric text such as "undefined" makes parseInt throw.
        int rowsLimit = Integer.parseInt((rowLimit != null && !rowLimit.equalsIgnoreCase("ALL")) ? rowLimit : "0");
        boolean isFromREPM = (request.getParameter("isFromREPM") == null) ? false : Boolean.parseBoolean(request.getParameter("isFromREPM"));
        int pageSize = (rowLimit != null && !rowLimit.equalsIgnoreCase("ALL")) ? Integer.parseInt(rowLimit) : 0;
        long posFrom = ApplicationUtil.parseLong(request.getParameter("posStart"), 0);
        long posTo = ApplicationUtil.parseLong(request.getParameter("count"), pageSize);
        // count is turned into an exclusive end position: posStart 100 with count 50 gives posFrom
        // 100 and posTo 150; with no count and a limit of 25 the window is 0 to 25.
        posTo = posFrom + posTo;
        // A query that fails validation sets DB_SCAN_OUTPUT to null in both scopes, so the view
        // gets nothing and any earlier preview left in the session is cleared.
        if (!ApplicationUtil.validateForSelectQuery(query)) {
            request.setAttribute("DB_SCAN_OUTPUT", null);
            session.setAttribute("DB_SCAN_OUTPUT", null);
            return LOADPREVIEWDATA;
        }
        REPMReportHelper repmReportHelper = new REPMReportHelper();
        String saveHistoryFlagOnRun = request.getParameter("saveHistoryFlagOnRun");
        // History is written only when the client asks for it and sends a real report id; the
        // literal undefined is excluded alongside empty text. reportName and categoryId must then
        // be present, because they are trimmed and parsed.
        if (saveHistoryFlagOnRun != null && saveHistoryFlagOnRun.equalsIgnoreCase("true") && reportId != null && !reportId.equals("") && !reportId.equalsIgnoreCase("undefined")) {
            REPMReport reportVo = new REPMReport();
            reportVo.setReportId(Integer.parseInt(reportId));
            reportVo.setReportName(request.getParameter("reportName").trim());
            reportVo.setReportQuery(query.trim());
            reportVo.setCategoryId(Integer.parseInt(request.getParameter("categoryId")));
            reportVo.setCategoryName(request.getParameter("categoryName"));
            repmReportHelper.addHistory(DatabaseUtil.HISTORY_TYPE_EXECUTE, reportVo, userDetails.getUserId());
        }
        HashMap hmRet = new HashMap<>();
        // When the helper returns no metadata, nothing is added and an empty map is still stored
        // below, which the view receives instead of null.
        HashMap<String, String> hmMetaData = repmReportHelper.getDHTMLXFormatMetaData(query, reportId);
        if (hmMetaData != null) {
            if (!isFromREPM) {
                hmRet.put("DB_SCAN_DATA", repmReportHelper.getDHTMLXFormatData(query, rowsLimit));
            } else {
                // An empty filter string picks the plain paged query; otherwise the filtered
                // variant runs with the same window. Both return a JSON object with rows and
                // total_count keys.
                JSONObject response = filterParams.isEmpty() ? repmReportHelper.getDHTMLXFormatDataForREPM(query, rowsLimit, posFrom, posTo) : repmReportHelper.getDHTMLXFormatFilteredDataForREPM(query, rowsLimit, posFrom, posTo, filterParams, false);
                ObjectMapper mapper = new ObjectMapper();
                ArrayList<String> dataList = new ArrayList<>();
                try {
                    // Jackson turns the rows array into a list of strings; if that fails, the
                    // error is logged and the empty list created above is used, while total_count
                    // is still read from the response.
                    dataList = mapper.readValue(response.getJSONArray("rows").toString(), new TypeReference<ArrayList<String>>() {
                    });
                } catch (Exception e) {
                    logger.error("Exception in method loadReportPreviewData ", e);
                }
                int totalCount = response.getInt("total_count");
                hmRet.put("DB_SCAN_DATA", dataList);
                hmRet.put("DB_SCAN_TOTAL_COUNT", totalCount);
                hmRet.put("DB_SCAN_START_INDEX", posFrom);
                hmRet.put("DB_SCAN_ROWS_LIMIT", rowsLimit);
                hmRet.put("DB_SCAN_IS_FROM_REPM", isFromREPM);
            }
            hmRet.put("DB_SCAN_HEADER", hmMetaData.get("DB_SCAN_HEADER"));
            hmRet.put("DB_SCAN_COL_TYPE", hmMetaData.get("DB_SCAN_COL_TYPE"));
            hmRet.put("DB_SCAN_COL_WIDTH", hmMetaData.get("DB_SCAN_COL_WIDTH"));
            hmRet.put("DB_SCAN_COL_ALIGN", hmMetaData.get("DB_SCAN_COL_ALIGN"));
            hmRet.put("DB_SCAN_COL_VALIGN", hmMetaData.get("DB_SCAN_COL_VALIGN"));
            hmRet.put("LOGIN_USER", userDetails.getUserId());
            hmRet.put("reportId", reportId);
            hmRet.put("DB_SCAN_HEADER_LENGTH", hmMetaData.get("DB_SCAN_HEADER_LENGTH"));
        }
        // The session copy is replaced on every call, so only the most recent preview of this
        // session is kept there.
        session.setAttribute("DB_SCAN_OUTPUT", hmRet);
        request.setAttribute("DB_SCAN_OUTPUT", hmRet);
        return LOADPREVIEWDATA;
    }

    /**
     * Validate Query.
     *
     * @return String
     * @throws Exception
     */
    public String validateQuery() throws Exception {
        String query = ((request.getParameter("query") == null) ? request.getParameter("query") : ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(request.getParameter("query"))));
        if (!ACTIVE.equals(checkSessionAndUser())) {
            return LOGIN;
        }
        REPMReportHelper repmReportHelper = new REPMReportHelper();
        String isValid = Base64Util.encodeToString(repmReportHelper.validateQuery(query));
        request.setAttribute("responseText", isValid);
        return "responsepage";
    }

    /**
     * Export Query Results To Excel.
     *
     * @return String
     * @throws Exception
     */
    public String exportQueryResult() throws Exception {
        if (!ACTIVE.equals(checkSessionAndUser())) {
            return LOGIN;
        }
        String query = request.getParameter("query");
        String categoryName = request.getParameter("categoryName");
        String reportName = request.getParameter("reportName");
        int reportId = Integer.parseInt(request.getParameter("reportId"));
        String rowLimit = request.getParameter("rowsLimit");
        int rowsLimit = Integer.parseInt((rowLimit != null && !rowLimit.equalsIgnoreCase("ALL")) ? rowLimit : "0");
        String canvasData = (request.getParameter("canvasData") == null) ? "" : request.getParameter("canvasData");
        REPMReport reportVo = new REPMReport();
        // BeanUtils copies the form's matching properties onto reportVo by name.
        BeanUtils.copyProperties(reportVo, model);
        response.setContentType("application/download");
        OutputStream os = response.getOutputStream();
        // The writer wraps the response stream in UTF-8 and carries only the error messages; the
        // workbook bytes are written to the response stream directly in sendExcelToUser.
        OutputStreamWriter osw = new OutputStreamWriter(os, "UTF8");
        PrintWriter out = new PrintWriter(osw);
        try {
            if (!ApplicationUtil.validateForSelectQuery(query)) {
                out.println(ESAPI.encoder().encodeForJavaScript(LanguageUtil.getLangProperty(request.getSession(), "com.ads.mm.stb.alert.errorinvaliddatasenttoser")));
                return null;
            }
            Workbook workbook = new XSSFWorkbook();
            List<String> tableHeadersList = new ArrayList<String>();
            REPMReportHelper repmReportHelper = new REPMReportHelper();
            HashMap<String, String> hmMetaData = repmReportHelper.getDHTMLXFormatMetaData(query, null);
            String tableHeaders = hmMetaData.get("DB_SCAN_HEADER");
            ArrayList<String> columnData = repmReportHelper.getDHTMLXFormatData(query, rowsLimit);
            // The header metadata is a comma-joined string, so "ID,NAME,STATUS" gives three column
            // titles; a column name that itself contains a comma would be split in two.
            tableHeadersList.addAll(Arrays.asList(tableHeaders.split(",")));
            workbook = repmReportHelper.exportReportToExcel(canvasData, tableHeadersList, reportId, columnData, workbook);
            // The download name is category, report and the current time in milliseconds, for
            // example Finance_Summary_1700000000000; the xlsx extension is added in
            // sendExcelToUser.
            String fileName = categoryName + "_" + reportName + "_" + System.currentTimeMillis();
            sendExcelToUser(workbook, response, fileName);
        } catch (Exception e) {
            //send message to user
            if (out != null) {
                out.println(ESAPI.encoder().encodeForJavaScript(LanguageUtil.getLangProperty(request.getSession(), "com.ads.mm.stb.alert.errorinvaliddatasenttoser")));
                out.close();
            }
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
     * Writes the workbook to a temporary xlsx file named by the current time, then copies that
     * file to the response in 1 KB chunks and deletes it. Errors while copying are logged rather
     * than thrown, so the client may get a partial file.
     */
    private void sendExcelToUser(Workbook workbook, HttpServletResponse response, String fileName) throws Exception {
        String tempFilePath = ApplicationUtil.APPLICATION_TEMP_PATH + System.currentTimeMillis() + ".xlsx";
        try (FileOutputStream fos = new FileOutputStream(tempFilePath)) {
            workbook.write(fos);
            fos.flush();
            try (FileInputStream excelFileInputStream = new FileInputStream(tempFilePath)) {
                byte[] bbuf = new byte[1024];
                try (DataInputStream in = new DataInputStream(excelFileInputStream)) {
                    int length = 0;
                    // The download file name is set before the first byte is written, because
                    // response headers can no longer change once body output starts.
                    TextUtil.setFileNameToResponse(response, fileName, "xlsx");
                    while ((in != null) && ((length = in.read(bbuf)) != -1)) {
                        response.getOutputStream().write(bbuf, 0, length);
                    }
                } catch (Exception ex) {
                    logger.error(ex.getMessage(), ex);
                }
            }
        }
        // The delete runs after the try-with-resources blocks have closed both streams; a failed
        // delete is only logged, leaving the temporary file behind.
        boolean deleted = new File(tempFilePath).delete();
        if (!deleted) {
            logger.debug("Failed to delete file");
        }
    }

    /**
     * Export Query Results To PDF.
     *
     * @return String
     * @throws Exception
     */
    public String exportQueryResultToPDF() throws Exception {
        if (!ACTIVE.equals(checkSessionAndUser())) {
            return LOGIN;
        }
        ByteArrayOutputStream baos = null;
        String query = request.getParameter("query");
        String categoryName = request.getParameter("categoryName");
        String reportName = request.getParameter("reportName");
        int reportId = Integer.parseInt(request.getParameter("reportId"));
        String rowLimit = request.getParameter("rowsLimit");
        int rowsLimit = Integer.parseInt((rowLimit != null && !rowLimit.equalsIgnoreCase("ALL")) ? rowLimit : "0");
        String canvasData = (request.getParameter("canvasData") == null) ? "" : request.getParameter("canvasData");
        List<String> tableHeadersList = new ArrayList<String>();
        if (!ApplicationUtil.validateForSelectQuery(query)) {
            return null;
        }
        try (ServletOutputStream outputStream = response.getOutputStream()) {
            REPMReportHelper repmReportHelper = new REPMReportHelper();
            HashMap<String, String> hmMetaData = repmReportHelper.getDHTMLXFormatMetaData(query, null);
            String tableHeaders = hmMetaData.get("DB_SCAN_HEADER");
            ArrayList<String> columnData = repmReportHelper.getDHTMLXFormatData(query, rowsLimit);
            String[] tableHeaderNames = tableHeaders.split(",");
            tableHeadersList.addAll(Arrays.asList(tableHeaderNames));
            REPMReport reportVo = repmReportHelper.loadReportDetails(reportId);
            // These seven titles are also the exact keys generatePdf uses to look up each detail
            // value, so a title changed here must be changed there too.
            String reportDeatilsSheetHeader = "Report Name,SQL Query,Description,Created By,Created Date,Modified By,Modified Date";
            List<String> reportDeatilsSheetHeadersList = new ArrayList<String>((Arrays.asList(reportDeatilsSheetHeader.split(","))));
            // generatePdf returns null on a document or I/O error; the writeTo call that follows
            // then throws, and the catch below only logs it.
            baos = generatePdf(tableHeadersList, columnData, reportDeatilsSheetHeadersList, reportVo, canvasData);
            response.setContentType("application/pdf");
            TextUtil.setFileNameToResponse(response, categoryName + "_" + reportName, "pdf");
            baos.writeTo(outputStream);
            baos.close();
            outputStream.flush();
        } catch (Exception e) {
            logger.error("Exception Occured in exportQueryResultToPDF");
        }
        return null;
    }

    /**
     * Builds a PDF in memory with three parts: a details table (the given titles followed by the
     * report's name, query, description and audit fields), a results table (headers, then the
     * '~'-separated rows), and, when the report has key values, a two-column key-value table. When
     * canvasData is not empty, the page is resized to fit the image and the decoded image follows
     * on a page of its own. It returns null on DocumentException or IOException.
     */
    public ByteArrayOutputStream generatePdf(List<String> headerList, ArrayList<String> columnData, List<String> reportDeatilsSheetHeadersList, REPMReport reportVo, String canvasData) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            BaseColor borderColor = new BaseColor(199, 217, 249);
            // The A4 landscape size is rotated once more when the document is created; the image
            // branch below replaces it with a custom size anyway.
            Document document = new Document(PageSize.A4_LANDSCAPE.rotate());
            PdfPTable keyValueTable = null;
            int reportHeadersCount = reportDeatilsSheetHeadersList.size();
            // One column per detail title, so the seven titles fill the first row and the seven
            // values added in the loop below fill the second.
            PdfPTable table1 = REPMReportHelper.getPDFGenerateTable(reportHeadersCount, document);
            Font f1 = ApplicationUtil.getUnicodeFont(8, 1, new BaseColor(0, 0, 255));
            PdfPCell cell1 = new PdfPCell(new Phrase("", f1));
            cell1.setBackgroundColor(new BaseColor(39, 170, 225));
            cell1.setBorderColor(borderColor);
            reportDeatilsSheetHeadersList.forEach(sheetHeader -> {
                table1.addCell(new Paragraph(sheetHeader, f1));
            });
            // The detail values are keyed by the exact title text, so a title with no matching key
            // yields an empty phrase. The dates are formatted as month/day/year with 24-hour time.
            HashMap hm = new HashMap();
            hm.put("Report Name", reportVo.getReportName());
            hm.put("SQL Query", reportVo.getReportQuery());
            hm.put("Description", reportVo.getDescription());
            hm.put("Created By", reportVo.getAuditHistory().getCreatedBy());
            hm.put("Created Date", ApplicationUtil.convertDateToString(reportVo.getAuditHistory().getCreatedDate(), "MM/dd/yyyy HH:mm:ss"));
            hm.put("Modified By", reportVo.getAuditHistory().getLastModifiedBy());
            hm.put("Modified Date", ApplicationUtil.convertDateToString(reportVo.getAuditHistory().getLastModifiedDate(), "MM/dd/yyyy HH:mm:ss"));

            for (int j = 0; j < reportDeatilsSheetHeadersList.size(); j++) {
                table1.addCell(new Phrase((String) hm.get(reportDeatilsSheetHeadersList.get(j)), f1));
            }
            // The results table has at most 100 columns. The base page width is 120 points per
            // column, so 8 columns give 960 points; header and row cells are added in order and
            // wrap to a new row every headersCount cells.
            int headersCount = (headerList.size() > 100) ? 100 : headerList.size();
            PdfPTable table = REPMReportHelper.getPDFGenerateTable(headersCount, document);
            int pageWidth = headersCount * 120;
            Font f = ApplicationUtil.getUnicodeFont(8, 1, new BaseColor(0, 0, 255));
            PdfPCell cell = new PdfPCell(new Phrase("", f));
            cell.setBackgroundColor(new BaseColor(39, 170, 225));
            cell.setBorderColor(borderColor);
            for (String name : headerList) {
                table.addCell(new Paragraph(name, f));
            }
            for (String columnValueString : columnData) {
                // Each row string holds one line's values joined by '~', so "1~Alice~Open" gives
                // three cells; a row with a different number of values than there are headers
                // shifts every later cell.
                String[] columnValues = columnValueString.split("~");
                for (int index = 0; index < columnValues.length; index++) {
                    table.addCell(new Paragraph(columnValues[index], f));
                }
            }
            // The DAO fills reportVo's key-value list before it is read on the next line; an empty
            // list skips the extra table.
            REPMReportDao.addKeyValuesToReport(reportVo.getReportId(), reportVo);
            List<KeyValue> keyValuesList = reportVo.getKeyValuesList();
            if (!keyValuesList.isEmpty()) {
                keyValueTable = REPMReportHelper.getPDFGenerateTable(2, document);
                REPMReportHelper.getExtendedPropertiesTable(keyValueTable, keyValuesList);
            }
            // The writer has to be attached before document.open, otherwise nothing would be
            // written to baos.
            PdfWriter.getInstance(document, baos);
            if (!canvasData.equals("")) {
                // Only the text after the first comma is Base64-decoded into image bytes, so a
                // value without a comma makes the index throw.
                String data = canvasData.split(",")[1];
                InputStream inputStream = new ByteArrayInputStream(Base64Util.decodeToBytes(data));
                byte[] bytes = IOUtils.toByteArray(inputStream);
                Image image = Image.getInstance(bytes);
                // The page is widened to the image when the image is wider than 120 points per
                // column; for example, a 1400-point chart beats 8 columns' 960.
                if (pageWidth < image.getWidth()) {
                    pageWidth = (int) image.getWidth();
                }
                if (pageWidth > 0) {
                    // The custom size is set before open, so the first page uses it: pageWidth
                    // wide and 1000 points tall.
                    document.setPageSize(new Rectangle(0, 0, pageWidth, 1000));
                }
                document.setMargins(10, 10, 10, 10);
                document.open();
                document.add(table1);
                document.add(new Phrase("\n"));
                document.add(new Phrase("\n"));
                document.add(table);
                if (!keyValuesList.isEmpty()) {
                    document.add(new Phrase("\n"));
                    document.add(new Phrase("\n"));
                    document.add(keyValueTable);
                }
                document.add(Chunk.NEWLINE);
                document.newPage();
                // The image page takes its size from the image itself, since an iText Image is
                // also a Rectangle.
                document.setPageSize(image);
                document.add(image);
                document.close();
            } else {
                document.open();
                document.add(table1);
                document.add(new Phrase("\n"));
                document.add(new Phrase("\n"));
                document.add(table);
                if (!keyValuesList.isEmpty()) {
                    document.add(new Phrase("\n"));
                    document.add(new Phrase("\n"));
                    document.add(keyValueTable);
                }
                document.close();
            }
        } catch (DocumentException | IOException ex) {
            logger.error("Exception in method createPdf ", ex);
            return null;
        }
        return baos;
    }

    /**
     * Send Excel Report Query Results To Mail.
     *
     * @return String
     * @throws Exception
     */
    public String sendExcelReportQueryResultsToMail() throws Exception {
        String jsonData = request.getParameter("jsonObjOfEmailData");
        JSONObject jsonObject = new JSONObject(jsonData);
        String query = jsonObject.getString("query");
        String categoryName = jsonObject.getString("categoryName");
        String reportName = jsonObject.getString("reportName");
        String emailId = jsonObject.getString("emailId");
        String ccList = jsonObject.getString("ccList");
        int reportId = Integer.parseInt(jsonObject.getString("reportId"));
        String rowLimit = request.getParameter("rowsLimit");
        int rowsLimit = Integer.parseInt((rowLimit != null && !rowLimit.equalsIgnoreCase("ALL")) ? rowLimit : "0");
        String canvasData = jsonObject.getString("canvasData");
        Workbook workbook = new XSSFWorkbook();
        // Both lists are comma-separated; an empty ccList still yields one empty entry, which is
        // passed on to addCCEmail.
        String[] toEmails = emailId.split(",");
        String[] ccLists = ccList.split(",");
        REPMReport reportVo = new REPMReport();
        BeanUtils.copyProperties(reportVo, model);
        List<String> tableHeadersList = new ArrayList<>();
        if (!ApplicationUtil.validateForSelectQuery(query)) {
            request.setAttribute("responseText", "fail");
            return "responsepage";
        }
        try {
            REPMReportHelper repmReportHelper = new REPMReportHelper();
            HashMap<String, String> hmMetaData = repmReportHelper.getDHTMLXFormatMetaData(query, null);
            String tableHeaders = hmMetaData.get("DB_SCAN_HEADER");
            ArrayList<String> columnData = repmReportHelper.getDHTMLXFormatData(query, rowsLimit);
            tableHeadersList.addAll(Arrays.asList(tableHeaders.split(",")));
            workbook = repmReportHelper.exportReportToExcel(canvasData, tableHeadersList, reportId, columnData, workbook);
            RequestStatus requestStatus = sendExcelToMail(workbook, response, categoryName + "_" + reportName, toEmails, ccLists, categoryName, reportName, reportId);
            // sendExcelToMail returns null after any error it catches, and null is reported as
            // fail just like an unsuccessful send.
            if (requestStatus != null && requestStatus.isRequestSuccess()) {
                request.setAttribute("responseText", SUCCESS);
            } else {
                request.setAttribute("responseText", "fail");
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return "responsepage";
    }

    /**
     * Writes the workbook to a temporary xlsx file, fills an email context with the report's audit
     * details and the configured message, attaches the file under fileName.xlsx, sends it and
     * deletes the file. SQL, I/O and number-format errors are logged and give a null result.
     */
    private RequestStatus sendExcelToMail(Workbook workbook, HttpServletResponse response, String fileName, String[] toEmails, String[] ccLists, String categoryName, String reportName, int reportId) throws EmailException, MessagingException {
        RequestStatus requestStatus = null;
        try {
            DatabaseUtilDAO databaseUtilDao = new DatabaseUtilDAO();
            // The message body is an application preference, so every report mail shares the same
            // body text.
            String message = databaseUtilDao.getAppPreferences("SEND_EMAIL_ON_REPM_REPORT_MESSAGE");
            String tempFilePath = ApplicationUtil.APPLICATION_TEMP_PATH + System.currentTimeMillis() + ".xlsx";
            try (FileOutputStream fos = new FileOutputStream(tempFilePath)) {
                workbook.write(fos);
            }
            // Audit details are looked up by report id together with the numeric object-type id of
            // REPM reports; the type id constant must parse as an integer.
            AuditHistory auditHistory = HistoryDAO.getAuditHistoryDetails(reportId, Integer.parseInt(AMMObjectTypes.REPM_REPORT_ID));
            TextUtil.setFileNameToResponse(response, fileName, "xlsx");
            String fName = fileName + ".xlsx";
            HashMap<String, String> subjectMessage = EmailUtil.getSubjectEmailMessage("repm");
            EmailContext emailContext = new EmailContext();
            // These @name@ keys are the placeholders the mail template can use; created and
            // modified dates are sent as their toString text.
            emailContext.addParam("@categoryName@", categoryName);
            emailContext.addParam("@reportName@", reportName);
            emailContext.addParam("@createdBy@", auditHistory.getCreatedBy());
            emailContext.addParam("@createdDate@", auditHistory.getCreatedDate().toString());
            emailContext.addParam("@modifiedBy@", auditHistory.getLastModifiedBy());
            emailContext.addParam("@modifiedDate@", auditHistory.getLastModifiedDate().toString());
            // A template with no subject gives an empty subject instead of null.
            emailContext.setSubject(((subjectMessage.get("subject")) == null) ? "" : subjectMessage.get("subject"));
            emailContext.setEmailContent(message);
            for (String toEmail : toEmails) {
                emailContext.addToEmail(toEmail);
            }
            for (String ccList : ccLists) {
                emailContext.addCCEmail(ccList);
            }
            EmailAttachment attachment = new EmailAttachment();
            attachment.setFilePath(tempFilePath);
            attachment.setAttachmentName(fName);
            emailContext.addAttachment(attachment);
            requestStatus = EmailUtil.send(emailContext);
            // Deleting right after send assumes EmailUtil.send has finished reading the attachment
            // by the time it returns.
            boolean deleted = new File(tempFilePath).delete();
            if (!deleted) {
                logger.debug("Failed to delete file");
            }
        } catch (SQLException | IOException | NumberFormatException e) {
            logger.error("Exception in method sendExcelToMail ", e);
        }
        return requestStatus;
    }

    /**
     * Send PDF Report Query Results To Mail.
     *
     * @return String
     * @throws Exception
     */
    public String sendPDFReportQueryResultsToMail() throws Exception {
        DatabaseUtilDAO databaseUtilDao = new DatabaseUtilDAO();
        String message = databaseUtilDao.getAppPreferences("SEND_EMAIL_ON_REPM_REPORT_MESSAGE");
        String jsonData = request.getParameter("jsonObjOfEmailData");
        JSONObject jsonObject = new JSONObject(jsonData);
        String query = jsonObject.getString("query");
        String categoryName = jsonObject.getString("categoryName");
        String reportName = jsonObject.getString("reportName");
        String emailId = jsonObject.getString("emailId");
        String ccList = jsonObject.getString("ccList");
        int reportId = Integer.parseInt(jsonObject.getString("reportId"));
        String rowLimit = request.getParameter("rowsLimit");
        int rowsLimit = Integer.parseInt((rowLimit != null && !rowLimit.equalsIgnoreCase("ALL")) ? rowLimit : "0");
        String canvasData = jsonObject.getString("canvasData");
        String[] toEmails = emailId.split(",");
        String[] ccLists = ccList.split(",");
        if (!ApplicationUtil.validateForSelectQuery(query)) {
            request.setAttribute("responseText", "fail");
            return "responsepage";
        }
        String tempFilePath = ApplicationUtil.APPLICATION_TEMP_PATH + System.currentTimeMillis() + ".pdf";
        // The temporary PDF file is opened before the query runs, so it exists on disk even if a
        // later step throws.
        FileOutputStream fos = new FileOutputStream(tempFilePath);
        List<String> tableHeadersList = new ArrayList<>();
        AuditHistory auditHistory = HistoryDAO.getAuditHistoryDetails(reportId, Integer.parseInt(AMMObjectTypes.REPM_REPORT_ID));
        REPMReportHelper repmReportHelper = new REPMReportHelper();
        HashMap<String, String> hmMetaData = repmReportHelper.getDHTMLXFormatMetaData(query, null);
        String tableHeaders = hmMetaData.get("DB_SCAN_HEADER");
        ArrayList<String> columnData = repmReportHelper.getDHTMLXFormatData(query, rowsLimit);
        String[] tableHeaderNames = tableHeaders.split(",");
        for (String tableHeaderName : tableHeaderNames) {
            tableHeadersList.add(tableHeaderName);
        }
        REPMReport reportVo = repmReportHelper.loadReportDetails(reportId);
        String reportDeatilsSheetHeader = "Report Name,SQL Query,Description,Created By,Created Date,Modified By,Modified Date";
        List<String> reportDeatilsSheetHeadersList = new ArrayList<String>((Arrays.asList(reportDeatilsSheetHeader.split(","))));
        ByteArrayOutputStream baos = generatePdf(tableHeadersList, columnData, reportDeatilsSheetHeadersList, reportVo, canvasData);
        baos.writeTo(fos);
        fos.close();
        String fName = categoryName + "_" + reportName + ".pdf";
        HashMap<String, String> subjectMessage = EmailUtil.getSubjectEmailMessage("repm");
        EmailContext emailContext = new EmailContext();
        emailContext.addParam("@categoryName@", categoryName);
        emailContext.addParam("@reportName@", reportName);
        emailContext.addParam("@createdBy@", auditHistory.getCreatedBy());
        emailContext.addParam("@createdDate@", auditHistory.getCreatedDate().toString());
        emailContext.addParam("@modifiedBy@", auditHistory.getLastModifiedBy());
        emailContext.addParam("@modifiedDate@", auditHistory.getLastModifiedDate().toString());
        emailContext.setSubject(((subjectMessage.get("subject")) == null) ? "" : subjectMessage.get("subject"));
        emailContext.setEmailContent(message);
        for (String toEmail : toEmails) {
            emailContext.addToEmail(toEmail);
        }
        for (String ccEmail : ccLists) {
            emailContext.addCCEmail(ccEmail);
        }
        EmailAttachment attachment = new EmailAttachment();
        attachment.setFilePath(tempFilePath);
        attachment.setAttachmentName(fName);
        emailContext.addAttachment(attachment);
        RequestStatus requestStatus = EmailUtil.send(emailContext);
        // The recipients list is split on commas like the Excel mail; responseText is success or
        // fail from the send status.
        baos.close();
        boolean deleted = new File(tempFilePath).delete();
        if (!deleted) {
            logger.debug("Failed to delete file");
        }
        if (requestStatus.isRequestSuccess()) {
            request.setAttribute("responseText", "success");
        } else {
            request.setAttribute("responseText", "fail");
        }
        return "responsepage";
    }

    /**
     * Get Reports Used Count.
     *
     * @return String
     * @throws Exception
     */
    public String getReportsUsedCount() throws Exception {
        String reportIds = request.getParameter("reportIds");
        REPMReportHelper repmReportHelper = new REPMReportHelper();
        int count = repmReportHelper.getReportsUsedCount(reportIds);
        request.setAttribute("responseText", count);
        return "responsepage";
    }

    /**
     * Save Column Pref Data.
     *
     * @return String
     * @throws Exception
     */
    public String saveColPrefData() throws Exception {
        String reportId = request.getParameter("reportId");
        String colPrefData = request.getParameter("colPrefData");
        REPMReportHelper repmReportHelper = new REPMReportHelper();
        RequestStatus requestStatus = repmReportHelper.saveColPrefData(reportId, colPrefData);
        request.setAttribute("responseText", requestStatus.isRequestSuccess());
        return "responsepage";
    }

    /**
     * Export XML Report.
     *
     * @return String
     * @throws Exception
     */
    public String exportXMLReport() throws Exception {
        return null;
    }

    /**
     * Upload Reports From Excel.
     *
     * @return String
     * @throws Exception
     */
    public String uploadReportsFromExcel() throws Exception {
        String categoryId = request.getParameter("category_id");
        request.setAttribute("category_id", categoryId);
        return UPLOADREPORTS;
    }

    /**
     * Check Session And User.
     *
     * @return String
     */
    @Override
    public String checkSessionAndUser() {
        HttpSession session = request.getSession(false);
        try {
            if (session == null) {
                // The message is always read from the English bundle, whatever the user's
                // language.
                request.setAttribute("passwordwrong", LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.plsloginagin"));
                return LOGIN;
            } else {
                UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
                if (userDetails != null) {
                    return ACTIVE;
                } else {
                    request.setAttribute("passwordwrong", LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.plsloginagin"));
                    return LOGIN;
                }
            }
        } catch (Exception e) {
            return LOGIN;
        }
    }

    /**
     * Load Pallette Colors.
     *
     * @return String
     * @throws Exception
     */
    public String loadPalletteColors() throws Exception {
        REPMReportHelper repmReportHelper = new REPMReportHelper();
        Map<String, Map<String, Object>> palletteColorsMap = repmReportHelper.loadPalletteColors();
        JSONObject json = new JSONObject();
        JSONObject palletteColorsJson = json.put("pallettes", palletteColorsMap);
        PrintWriter printWriterObj = response.getWriter();
        printWriterObj.print(palletteColorsJson.get("pallettes").toString());

        return null;
    }

    /**
     * Get Query Column Names.
     *
     * @return String
     * @throws Exception
     */
    public String getQueryColumnNames() throws Exception {
        String query = ((request.getParameter("query") == null) ? request.getParameter("query") : ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(request.getParameter("query"))));
        REPMReportHelper repmReportHelper = new REPMReportHelper();
        RequestStatus requestStatus = repmReportHelper.getQueryColumnNames(query);
        PrintWriter printWriterObj = response.getWriter();
        if (requestStatus.isRequestSuccess()) {
            JSONObject jSONObject = (JSONObject) requestStatus.getUserObject();
            printWriterObj.print("success" + "`" + jSONObject.toString());
            request.setAttribute("responseText", "success" + "`" + jSONObject.toString());
        } else {
            printWriterObj.print("failure" + "`" + requestStatus.getStatusMessage());
        }

        return null;
    }

    /**
     * Get All Chart Types.
     *
     * @return String
     * @throws Exception
     */
    public String getAllChartTypes() throws Exception {
        LinkedHashMap<String, String> repmChartTypes = MastersBag.getTypeDetails(MastersBag.MasterTypes.CHART_TYPES, "ID");
        JSONObject json = new JSONObject();
        JSONObject chartTypesJson = json.put("repmChartTypes", repmChartTypes);
        response.setContentType("application/json");
        PrintWriter writer = response.getWriter();
        writer.print(chartTypesJson);
        writer.flush();
        return null;
    }

    /**
     * Get Query Data InJson.
     *
     * @return String
     * @throws Exception
     */
    public String getQueryDataInJson() throws Exception {
        String query = ((request.getParameter("stxt") == null) ? request.getParameter("stxt") : ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(request.getParameter("stxt"))));
        String maxRowsCountParam = request.getParameter("maxRowsCount");
        int maxRowsCount = 0;
        // Blank, undefined or All all leave maxRowsCount at 0; any other value must be numeric, so
        // "200" gives 200.
        if (maxRowsCountParam != null && !"".equals(maxRowsCountParam) && !maxRowsCountParam.equalsIgnoreCase("undefined") && !maxRowsCountParam.equalsIgnoreCase("All")) {
            maxRowsCount = Integer.parseInt(maxRowsCountParam);
        }
        REPMReportHelper repmReportHelper = new REPMReportHelper();
        JSONArray jsonArray = ApplicationUtil.validateForSelectQuery(query) ? repmReportHelper.getQueryDataInJson(query, maxRowsCount) : new JSONArray();
        response.setContentType("application/json");
        PrintWriter writer = response.getWriter();
        writer.print(jsonArray);
        writer.flush();
        return null;
    }

    /**
     * Add Pallette.
     *
     * @return String
     * @throws Exception
     */
    public String addPallette() throws Exception {
        request.getSession(false);
        String palletteName = request.getParameter("palleteName");
        String colorsJson = request.getParameter("colorsJson");
        REPMReportHelper repmReportHelper = new REPMReportHelper();
        RequestStatus requestStatus = repmReportHelper.addPallette(palletteName, colorsJson);
        if (requestStatus.isRequestSuccess()) {
            request.setAttribute("responseText", "success" + "`" + requestStatus.getUserObject());
        } else {
            request.setAttribute("responseText", "failure" + "`" + requestStatus.getStatusMessage());
        }
        return "responsepage";
    }

    /**
     * Get Pallette Names.
     *
     * @return String
     * @throws Exception
     */
    public String getPalletteNames() throws Exception {
        // Sends the list of palette names as responseText.
        REPMReportHelper repmReportHelper = new REPMReportHelper();
        ArrayList palleteNamesList = repmReportHelper.getPalletteNames();
        request.setAttribute("responseText", palleteNamesList);
        return "responsepage";
    }

    /**
     * Update Pallette Colors.
     *
     * @return String
     * @throws Exception
     */
    public String updatePalletteColors() throws Exception {
        int palletteId = Integer.parseInt(request.getParameter("palletteId"));
        String colorsJsonString = request.getParameter("colorsJsonString");
        String paletteName = request.getParameter("paletteName");
        REPMReportHelper repmReportHelper = new REPMReportHelper();
        RequestStatus requestStatus = repmReportHelper.updatePalletteColors(palletteId, colorsJsonString, paletteName);
        if (requestStatus.isRequestSuccess()) {
            request.setAttribute("responseText", "success" + "`" + requestStatus.getUserObject());
        } else {
            request.setAttribute("responseText", "failure" + "`" + requestStatus.getStatusMessage());
        }
        return "responsepage";
    }

    /**
     * Delete Pallette.
     *
     * @return String
     * @throws Exception
     */
    public String deletePallette() throws Exception {
        String palletteId = request.getParameter("palletteId");
        REPMReportHelper repmReportHelper = new REPMReportHelper();
        RequestStatus requestStatus = repmReportHelper.deletePallette(Integer.parseInt(palletteId));
        if (requestStatus.isRequestSuccess()) {
            request.setAttribute("responseText", "success" + "`" + palletteId);
        } else {
            request.setAttribute("responseText", "failure" + "`" + requestStatus.getStatusMessage());
        }
        return "responsepage";
    }

    /**
     * Save Thumbnail Of RepChart.
     *
     * @return String
     * @throws Exception
     */
    public String saveThumbnailOfRepChart() throws Exception {
        REPMReportHelper reportHelper = new REPMReportHelper();
        RequestStatus requestStatus = reportHelper.saveThumbnailOfRepChart(model);
        if (requestStatus.isRequestSuccess()) {
            request.setAttribute("responseText", "success" + "`");
        } else {
            request.setAttribute("responseText", "failure" + "`" + requestStatus.getStatusMessage());
        }
        return "responsepage";

    }

    /**
     * Gets Thumbnails of RepChart.
     *
     * @return String
     * @throws Exception
     */
    public String getThumbnailsOfRepChart() throws Exception {
        String categoryId = request.getParameter("categoryId");
        REPMReportHelper reportHelper = new REPMReportHelper();
        List<CSVRecordVo> thumbnailsOfRepChartList = reportHelper.getThumbnailsOfRepChart(categoryId);
        request.setAttribute("thumbnaillist", thumbnailsOfRepChartList);
        return "loadthumbnailviews";

    }

    /**
     * Export ChartOnly.
     *
     * @return String
     */
    public String exportChartOnly() throws Exception {
        String canvasData = request.getParameter("canvasData");
        if (canvasData != null && !canvasData.equalsIgnoreCase("undefined") && !canvasData.equalsIgnoreCase("")) {
            String exportType = request.getParameter("exportType");
            int cellWidth = 0;
            int cellHeight = 0;
            String fileName = "Chart_Image";
            // Only the part after the first comma is decoded, as in generatePdf.
            String data = canvasData.split(",")[1];
            InputStream inputStream = new ByteArrayInputStream(Base64Util.decodeToBytes(data));
            byte[] bytes = IOUtils.toByteArray(inputStream);
            ServletOutputStream outputStream = response.getOutputStream();
            if (bytes != null && bytes.length > 0) {
                // Only the image export type writes bytes; any other type still flushes and closes
                // the output stream below, giving an empty response.
                if (exportType.equalsIgnoreCase("image")) {

                    TextUtil.setFileNameToResponse(response, fileName, "png");
                    response.setContentType("image/jpg");
                    outputStream.write(bytes, 0, bytes.length);
                }
                outputStream.flush();
                outputStream.close();
                inputStream.close();
            }
        }
        return null;
    }

    /**
     * Copy Selected Reports.
     *
     * @return String
     */
    public String copySelectedReports() throws Exception {
        HttpSession session = request.getSession(false);
        String categoryId = request.getParameter("categoryId");
        String selectedIds = request.getParameter("selectedIds");
        String newReportName = request.getParameter("newReportName");
        String existedReportId = request.getParameter("existedReportId");
        String pasteType = request.getParameter("pasteType");
        String categoryName = request.getParameter("categoryName");
        REPMReportHelper reportHelper = new REPMReportHelper();
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        // selectedIds is parsed as a single number, so this copies exactly one source report.
        REPMReport reportVo = reportHelper.loadReportDetails(Integer.parseInt(selectedIds));
        reportVo.setCategoryName(categoryName);
        // Thumbnails are read from the source report's category before the category id is changed
        // below; reversing these steps would read the target category instead.
        List<CSVRecordVo> thumbnailsOfRepChart = reportHelper.getThumbnailsOfRepChart(reportVo.getCategoryId() + "");
        RequestStatus requestStatus = null;
        List<KeyValue> keyValuesVos = new ArrayList<>();
        if (pasteType.equals("updateExisted")) {
            reportVo.setCategoryId(Integer.parseInt(categoryId));
            reportVo.setReportId(Integer.parseInt(existedReportId));
            requestStatus = reportHelper.updateReport(reportVo, userDetails);
            if (requestStatus.isRequestSuccess()) {
                KeyValueDao kvDao = new KeyValueDao();
                // The target's existing keys are deleted first, so after this branch it holds only
                // the source report's key values.
                kvDao.deleteKeys(AMMObjectTypes.REPM_REPORT_ID, existedReportId);
                keyValuesVos.addAll(reportHelper.setObjectValues(AMMObjectTypes.REPM_REPORT_ID, existedReportId, reportVo.getKeyValuesList(), userDetails.getUserId()));
                if (!keyValuesVos.isEmpty()) {
                    reportHelper.addKeyValues(keyValuesVos, userDetails.getUserId());
                }
            }
        } else {
            reportVo.setCategoryId(Integer.parseInt(categoryId));
            if (newReportName != null && !newReportName.equals("")) {
                reportVo.setReportName(newReportName.trim());
            }
            requestStatus = reportHelper.addReport(reportVo, userDetails);
            if (requestStatus.isRequestSuccess()) {
                // The helper's user object from addReport is the new report id, as text; it is
                // used here as the owner of the copied key values and parsed as an int for the
                // thumbnail copy.
                keyValuesVos.addAll(reportHelper.setObjectValues(AMMObjectTypes.REPM_REPORT_ID, requestStatus.getUserObject() + "", reportVo.getKeyValuesList(), userDetails.getUserId()));
                if (!keyValuesVos.isEmpty()) {
                    reportHelper.addKeyValues(keyValuesVos, userDetails.getUserId());
                }
                if (!thumbnailsOfRepChart.isEmpty()) {
                    reportHelper.copyThumbnailsToReport(thumbnailsOfRepChart, Integer.parseInt(requestStatus.getUserObject() + ""), reportVo);
                }
            }
        }
        // Both branches assign requestStatus from the helper, so it is not null here.
        if (requestStatus.isRequestSuccess()) {
            request.setAttribute("responseText", "success" + "`" + requestStatus.getUserObject());
        } else {
            request.setAttribute("responseText", "failure" + "`" + requestStatus.getStatusMessage());
        }
        return "responsepage";

    }

    /**
     * Writes the helper's JSON preview details for the given report id straight to the response.
     */
    public String loadReportPreviewDetails() throws Exception {
        String reportId = request.getParameter("reportId");
        REPMReportHelper repmReportHelper = new REPMReportHelper();
        JSONObject jsonObject = repmReportHelper.loadReportPreviewDetails(reportId);
        response.setContentType("application/json");
        PrintWriter writer = response.getWriter();
        writer.print(jsonObject);
        writer.flush();

        return null;
    }

    /**
     * Export Report.
     *
     * @return String
     */
    public String exportReport() throws Exception {
        if (!ACTIVE.equals(checkSessionAndUser())) {
            return LOGIN;
        }
        String reportId = request.getParameter("reportId");
        String reportName = request.getParameter("reportName");
        REPMReportHelper repmReportHelper = new REPMReportHelper();
        RequestStatus requestStatus = null;
        if (reportId.contains(",")) {
            requestStatus = repmReportHelper.exportReports(reportId, reportName);
        } else {
            requestStatus = repmReportHelper.exportReport(reportId, reportName);
        }
        if (requestStatus.isRequestSuccess()) {
            File file = new SaferFile((String) requestStatus.getUserObject());
            FileHandler fileHandler = new FileHandler();
            String filePath = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "ReportingManager" + ApplicationUtil.AMM_FILE_SEPERATOR + "ExportReports" + ApplicationUtil.AMM_FILE_SEPERATOR;
            File tempFile = new File(filePath);
            try {
                response.setContentType("application/zip");
                // Whitespace runs become underscores and the name is cut at the first match of
                // .xml, treated as a regular expression, so Sales Report.xml becomes
                // Sales_Report.arp.
                TextUtil.setFileNameToResponse(response, file.getName().replaceAll("\\s+", "_").split(".xml")[0], "arp");
                ZipOutputStream zout = new ZipOutputStream(response.getOutputStream());
                // The export folder is created when missing so that zipping its hierarchy has a
                // directory to walk; a failed mkdirs is only logged.
                if (!tempFile.exists()) {
                    boolean flag = tempFile.mkdirs();
                    if (!flag) {
                        logger.debug("Failed to create directory");
                    }
                }
                // The export folder's contents go in first, then the generated file is added at
                // the zip root.
                fileHandler.createZipWithHierarchyIncludeFiles(tempFile.getAbsolutePath(), zout);
                fileHandler.addFileToZip("", file.getPath(), zout);
                zout.flush();
                zout.close();
            } catch (Exception e) {
                logger.error(ApplicationUtil.escapeJava("Exception occcured during exportReport with report name " + reportName), e);
            } finally {
                ApplicationUtil.deleteFolder(tempFile.getPath());
                ApplicationUtil.deleteFolder(file.getParent());
            }
        }

        return null;
    }

    /**
     * Import XML Report.
     *
     * @return String
     * @throws Exception
     */
    public String importXMLReport() throws Exception {
        if (!ACTIVE.equals(checkSessionAndUser())) {
            return LOGIN;
        }
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String filePath = (String) session.getAttribute("completePath");
        String categoryId = request.getParameter("categoryId");
        String categoryName = request.getParameter("categoryName");
        Map<String, String> importXMlDetails = new HashMap<>();
        REPMReportHelper repmReportHelper = new REPMReportHelper();
        String reportName = "";
        try {
            importXMlDetails.put("categoryId", categoryId);
            importXMlDetails.put("filePath", filePath);
            // Empty reportName and reportId ask the helper to import as a new report under the
            // file's own name; importNewXMLReport fills these in to rename or overwrite.
            importXMlDetails.put("reportName", "");
            importXMlDetails.put("reportId", "");
            importXMlDetails.put("categoryName", categoryName);
            RequestStatus requestStatus = repmReportHelper.importXMLReport(importXMlDetails, userDetails);
            if (requestStatus != null && requestStatus.isRequestSuccess()) {
                if (filePath != null) {
                    File file = new SaferFile(filePath);
                    ApplicationUtil.deleteFolder(file.getParent());
                    session.removeAttribute("completePath");
                }
                request.setAttribute("responseText", "success" + "`" + requestStatus.getUserObject());
            } else if (requestStatus != null && "Report Already exists".equalsIgnoreCase(requestStatus.getStatusMessage())) {
                Map<String, String> reportNamesMap = repmReportHelper.getReportNamesWithIds(Integer.parseInt(categoryId));
                JSONObject json = new JSONObject();
                JSONObject reportNamesJSONObj = json.put("reportNamesJson", reportNamesMap);
                reportNamesJSONObj.put("reportNames", reportNamesMap.keySet().toArray());
                reportNamesJSONObj.put("reportId", requestStatus.getId());
                // Finds the name whose id equals the clashing report's id; if several match, the
                // last one wins, and no match leaves the name empty.
                for (Map.Entry<String, String> entry : reportNamesMap.entrySet()) {
                    if (entry.getValue().equals(requestStatus.getId())) {
                        reportName = entry.getKey();
                    }
                }
                reportNamesJSONObj.put("reportName", reportName);
                response.setContentType("application/json");
                System.out.println("");
                PrintWriter writer = response.getWriter();
                writer.print(reportNamesJSONObj.toString());
                writer.flush();
                return null;
            } else {
                if (filePath != null) {
                    File file = new SaferFile(filePath);
                    ApplicationUtil.deleteFolder(file.getParent());
                    session.removeAttribute("completePath");
                }
                // The failure text is returned exactly as written.
                request.setAttribute("responseText", "failure`+Import Reports failed");
            }
            return "responsepage";
        } catch (NumberFormatException | JSONException | IOException e) {
             // A non-numeric categoryId, a JSON error or an I/O error is logged, and the method
             // returns null without deleting the uploaded file.
             logger.error(ApplicationUtil.escapeJava("Exception occcured during importEnvironment with systemId " + categoryId), e);   
             return null;
        }
    }

    /**
     * Gets Report Names With Ids.
     *
     * @return String
     * @throws Exception
     */
    public String getReportNamesWithIds() throws Exception {
        String categoryId = request.getParameter("categoryId");
        REPMReportHelper repmReportHelper = new REPMReportHelper();
        Map<String, String> reportNamesMap = repmReportHelper.getReportNamesWithIds(Integer.parseInt(categoryId));
        JSONObject json = new JSONObject();
        JSONObject reportNamesJSONObj = json.put("reportNamesJson", reportNamesMap);
        reportNamesJSONObj.put("reportNames", reportNamesMap.keySet().toArray());
        response.setContentType("application/json");
        PrintWriter writer = response.getWriter();
        writer.print(reportNamesJSONObj.toString());
        writer.flush();
        return null;

    }

    /**
     * Imports New XML Report.
     *
     * @return String
     * @throws Exception
     */
    public String importNewXMLReport() throws Exception {
        HttpSession session = request.getSession(false);
        String filePath = (String) session.getAttribute("completePath");
        String categoryId = request.getParameter("categoryId");
        String selectedIds = request.getParameter("selectedIds");
        String newReportName = request.getParameter("newReportName");
        String existedReportId = request.getParameter("existedReportId");
        String pasteType = request.getParameter("pasteType");
        String categoryName = request.getParameter("categoryName");
        REPMReportHelper reportHelper = new REPMReportHelper();
        Map<String, String> importXMlDetails = new HashMap<>();
        importXMlDetails.put("categoryId", categoryId);
        importXMlDetails.put("filePath", filePath);
        importXMlDetails.put("categoryName", categoryName);
        // A blank or missing new name is passed as an empty string; any other name is trimmed.
        importXMlDetails.put("reportName", (newReportName != null && !newReportName.equals("")) ? newReportName.trim() : "");
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        reportHelper.loadReportDetails(Integer.parseInt(selectedIds));
        RequestStatus requestStatus = null;
        if (pasteType.equals("updateExisted")) {
            importXMlDetails.put("reportId", existedReportId);
            requestStatus = reportHelper.importXMLReport(importXMlDetails, userDetails);
        } else {
            importXMlDetails.put("reportId", "");
            requestStatus = reportHelper.importXMLReport(importXMlDetails, userDetails);
        }
        // Cleanup happens before the status is checked, so a failed import also discards the
        // upload.
        if (filePath != null) {
            File file = new SaferFile(filePath);
            ApplicationUtil.deleteFolder(file.getParent());
            session.removeAttribute("completePath");
        }
        if (requestStatus.isRequestSuccess()) {
            request.setAttribute("responseText", "success" + "`" + requestStatus.getUserObject());
        } else {
            request.setAttribute("responseText", "failure" + "`" + requestStatus.getStatusMessage());
        }
        return "responsepage";
    }

    /**
     * Load Report Details.
     *
     * @return String
     * @throws Exception
     */
    public String loadReportDetails() throws Exception {
        if (!ACTIVE.equals(checkSessionAndUser())) {
            return LOGIN;
        }
        String reportId = request.getParameter("reportId");
        REPMReportHelper repmReportHelper = new REPMReportHelper();
        REPMReport reportVo = repmReportHelper.loadReportDetails(Integer.parseInt(reportId));
        LinkedHashMap<String, String> repmChartTypes = MastersBag.getTypeDetails(MastersBag.MasterTypes.CHART_TYPES, "ID");
        JSONObject json = new JSONObject();
        JSONObject chartTypesJson = json.put("repmChartTypes", repmChartTypes);
        chartTypesJson.put("reportVo", new JSONObject(reportVo));
        String defaultPageSize = DatabaseUtil.getAppPreferences("SETTING_REPM_GRID_DEFAULT_PAGE_SIZE");
        // The configured page size is used unless it is null, empty or the literal undefined, in
        // which case 100 is sent.
        chartTypesJson.put("defaultPageSize", (defaultPageSize != null && !"".equals(defaultPageSize) && !"undefined".equals(defaultPageSize)) ? defaultPageSize : "100");
        response.setContentType("application/json");
        PrintWriter writer = response.getWriter();
        writer.print(chartTypesJson.toString());
        writer.flush();
        return null;
    }

    /**
     * Get Report Query.
     *
     * @return String
     * @throws Exception
     */
    public String getReportQuery() throws Exception {
        if (!ACTIVE.equals(checkSessionAndUser())) {
            return LOGIN;
        }
        String reportId = request.getParameter("reportId");
        REPMCategoryHelper repmCategoryHelper = new REPMCategoryHelper();
        String queryString = repmCategoryHelper.getQuery("REPORTS", reportId + "");
        PrintWriter writer = response.getWriter();
        writer.print(queryString);
        writer.flush();
        return null;
    }
}
