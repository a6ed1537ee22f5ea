/*
 * Acts as the service layer for the reporting module, standing between callers and REPMReportDao.
 * Most methods create a fresh DAO and delegate to it; on failure they log the message and return
 * an empty collection, an empty JSON value or a new RequestStatus instead of throwing. Successful
 * add and edit calls are followed by addHistory, which saves the query text and writes a history
 * event. Report and chart preview images are records in the shared default CSV table, scoped by
 * category; the save, load and copy paths key them as report name, report id and a Report or Chart
 * suffix joined by backticks. Reports can be exported to Excel sheets, PDF tables and XML files,
 * and imported back from a zip of XML files, with one timestamp read at construction shared by
 * Excel uploads for audit dates and by XML exports for file names.
 */
package com.ads.repm.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.xml.util.REPMXMLUtil;
import com.ads.keyvalue.KeyValueDao;
import com.ads.keyvalue.helper.KeyValueHelper;
import com.ads.repm.dao.REPMReportDao;
import com.ads.repm.form.REPMReportForm;
import com.ads.repm.vo.REPMReport;
import com.zalnorex.mm.util.AMMCSVContext;
import com.cs.cmm.util.dao.HistoryDAO;
import com.quarazo.util.Base64Util;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.util.MetaDataReportHelper;
import com.brivonix.masterBag.dao.MasterBagDao;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.CSVMetaModelUtil;
import com.brivonix.util.CSVRecordVo;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.metamodel.schema.Table;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.Picture;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.util.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.beans.BeanUtils;

/**
 * Apart from the DAO handle, the only instance state is the construction timestamp, so every
 * upload and export run through one instance reuses the same time value.
 */
public class REPMReportHelper {
    /**
     * Java runs the field initializer for commonDao before this constructor body, so commonDao is
     * already set when getDateTime is called here even though the field is declared further down.
     */
    public REPMReportHelper() {
        timeStamp = commonDao.getDateTime();
    }

    /**
     * Static and shared by all instances; the static PDF helper below logs through it as well.
     */
    private static final Logger logger = LogManager.getLogger(REPMReportHelper.class.getName());
    /**
     * Supplies the construction timestamp and the fresh audit dates written by setObjectValues.
     */
    CommonDao commonDao = new CommonDao();
    /**
     * Set once in the constructor; uploadReportsFromExcel reads it for created and modified dates,
     * and exportReport and exportReports use it as the millisecond suffix of the XML file name.
     */
    Timestamp timeStamp;


    /**
     * Inserts the report and, only when the DAO reports success, copies the generated id from the
     * status's user object onto the value object before addHistory runs, so the history event and
     * its saved query file are keyed by the new id. Any exception yields a freshly constructed
     * RequestStatus instead of the DAO's.
     */
    public RequestStatus addReport(REPMReport reportVo, UserDetails userDetails) {
        REPMReportDao repmReportDao = new REPMReportDao();
        try {
            RequestStatus<Integer> requestStatus = repmReportDao.addReport(reportVo);
            if (requestStatus.isRequestSuccess()) {
                reportVo.setReportId(requestStatus.getUserObject());
                // userDetails must be non-null here; otherwise the NullPointerException lands in
                // the catch below and the DAO's status is replaced by a new RequestStatus.
                addHistory(DatabaseUtil.HISTORY_TYPE_ADD, reportVo, userDetails.getUserId());
            }
            return requestStatus;
        } catch (Exception e) {
            logger.error(e.getMessage());
            return new RequestStatus();
        }
    }

    /**
     * A non-blank query that fails the single-SELECT check is rejected with a failure status and
     * message before the database is touched; a blank or null query skips the check and goes
     * straight to the DAO. A successful update is followed by a history event of the edit type.
     */
    public RequestStatus updateReport(REPMReport reportVo, UserDetails userDetails) {
        REPMReportDao repmReportDao = new REPMReportDao();
        try {
            if (!StringUtils.isBlank(reportVo.getReportQuery()) && !ApplicationUtil.validateForSelectQuery(reportVo.getReportQuery())) {
                RequestStatus status = new RequestStatus();
                status.setRequestSuccess(false);
                status.setStatusMessage("Please enter a valid SQL statement. Only single SELECT statement is supported.");
                return status;
            } else {
                RequestStatus requestStatus = repmReportDao.updateReport(reportVo);

                if (requestStatus.isRequestSuccess()) {
                    addHistory(DatabaseUtil.HISTORY_TYPE_EDIT, reportVo, userDetails.getUserId());
                }
                return requestStatus;
            }

        } catch (Exception e) {
            logger.error(e.getMessage());
            return new RequestStatus();
        }
    }

    /**
     * Expects JSON with REPORTIDS as a comma-separated id string, CATEGORYID, and one extra member
     * per id whose value is that report's name. Example:
     * {"REPORTIDS":"5,7","CATEGORYID":"2","5":"Sales","7":"Ops"} deletes both reports, then their
     * history events and key values, then the CSV records keyed Sales_5_Report, Sales_5_Chart,
     * Ops_7_Report and Ops_7_Chart under category 2.
     */
    public RequestStatus deleteReports(String jsonString) {
        REPMReportDao repmReportDao = new REPMReportDao();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // getString throws JSONException when REPORTIDS or CATEGORYID is missing; the catch
            // below then returns a new RequestStatus before anything is deleted.
            String reportIds = jsonObject.getString("REPORTIDS");
            String categoryId = jsonObject.getString("CATEGORYID");
            List<String> keyList = new ArrayList<>();
            // The DAO delete runs first, and the history, key-value and CSV cleanup below happen
            // only when it succeeds, so a failed delete leaves all related data in place.
            RequestStatus requestStatus = repmReportDao.deleteReports(reportIds);
            Table table = AMMCSVContext.getCsvDefaultTable();
            CSVRecordVo recordVo = new CSVRecordVo();
            // Scopes the CSV deletion to records owned by this category.
            recordVo.setObjectId(categoryId);
            recordVo.setObjectTypeId(AMMObjectTypes.REPM_CATEGORY_ID);
            if (requestStatus.isRequestSuccess()) {
                KeyValueHelper keyValueHelper = new KeyValueHelper();
                // History events are removed using the same comma-separated id string that was
                // passed to the DAO.
                HistoryDAO.deleteHistoryEvents(reportIds, Integer.parseInt(AMMObjectTypes.REPM_REPORT_ID));
                // Without a comma the whole string is one id, e.g. "5" gives ["5"]; "5,7" gives
                // ["5","7"]. Ids are not trimmed, so "5, 7" yields " 7" as the second id.
                List<String> reportIdsList = reportIds.contains(",") ? Arrays.asList(reportIds.split(",")) : Arrays.asList(reportIds);
                reportIdsList.forEach((reportId) -> {
                    try {
                        // Key values are deleted before the name lookup, so an id that has no name
                        // member in the JSON still loses its key values but contributes no CSV
                        // keys.
                        keyValueHelper.deleteKeyValues(AMMObjectTypes.REPM_REPORT_ID, reportId);
                        keyList.add(jsonObject.getString(reportId) + "_" + reportId + "_Report");
                        keyList.add(jsonObject.getString(reportId) + "_" + reportId + "_Chart");

                    } catch (JSONException ex) {
                        // A JSONException is logged per id, and the loop goes on with the
                        // remaining ids.
                        LogManager.getLogger(REPMReportHelper.class.getName()).error(ex);
                    }
                });
                // All collected keys are removed in one call after the loop.
                CSVMetaModelUtil.deleteRecordsWithKeyIds(table, recordVo, keyList);
            }
            return requestStatus;
        } catch (JSONException | DaoException | NumberFormatException e) {
            logger.error(e.getMessage());
            return new RequestStatus();
        }
    }

    /**
     * On any failure returns an empty REPMReport rather than null, so callers get an object with
     * unset fields instead of an exception.
     */
    public REPMReport loadReportDetails(int reportId) {
        REPMReportDao repmReportDao = new REPMReportDao();
        try {
            return repmReportDao.loadReportDetails(reportId);
        } catch (Exception e) {
            logger.error(e.getMessage());
            return new REPMReport();
        }
    }

    /**
     * The error path returns an empty list, so callers cannot tell a failed lookup from a category
     * with no reports.
     */
    public List<String> getReportNames(int categoryId) {
        REPMReportDao repmReportDao = new REPMReportDao();
        try {
            return repmReportDao.getReportNames(categoryId);
        } catch (Exception e) {
            logger.error(e.getMessage());
            return new ArrayList<String>();
        }
    }

    /**
     * Returns full report value objects for the category; getReportId scans this same DAO list to
     * match names.
     */
    public List<REPMReport> loadReportsList(int categoryId) {
        REPMReportDao repmReportDao = new REPMReportDao();
        try {
            return repmReportDao.loadReportsList(categoryId);
        } catch (Exception e) {
            logger.error(e.getMessage());
            return new ArrayList<REPMReport>();
        }
    }

    /**
     * Same error handling as getReportNames: a failure becomes an empty list.
     */
    public List<String> loadReportNames(int categoryId) {
        REPMReportDao repmReportDao = new REPMReportDao();
        try {
            return repmReportDao.loadReportNames(categoryId);
        } catch (Exception e) {
            logger.error(e.getMessage());
            return new ArrayList<String>();
        }
    }

    /**
     * Passes on the raw ArrayList from the DAO; on failure an empty list is returned.
     */
    public ArrayList loadReportTables() {
        REPMReportDao repmReportDao = new REPMReportDao();
        try {
            return repmReportDao.loadReportTables();
        } catch (Exception e) {
            logger.error(e.getMessage());
            return new ArrayList<String>();
        }
    }

    /**
     * Hands the query and report id to the DAO for grid metadata; a failure yields an empty map.
     */
    public HashMap<String, String> getDHTMLXFormatMetaData(String query, String reportId) {
        REPMReportDao repmReportDao = new REPMReportDao();
        try {
            return repmReportDao.getDHTMLXFormatMetaData(query, reportId);
        } catch (Exception e) {
            logger.error(e.getMessage());
            return new HashMap<String, String>();
        }
    }

    /**
     * recordCount is passed through unchanged; a failure yields an empty list.
     */
    public ArrayList<String> getDHTMLXFormatData(String query, int recordCount) {
        REPMReportDao repmReportDao = new REPMReportDao();
        try {
            return repmReportDao.getDHTMLXFormatData(query, recordCount);
        } catch (Exception e) {
            logger.error(e.getMessage());
            return new ArrayList<String>();
        }
    }

    /**
     * response starts as an empty JSONObject and is replaced only when the DAO returns, so a
     * failure gives an empty object rather than null.
     */
    public JSONObject getDHTMLXFormatDataForREPM(String query, int recordCount, long startIndex, long endIndex) {
        REPMReportDao repmReportDao = new REPMReportDao();
        JSONObject response = new JSONObject();
        try {
            response = repmReportDao.getDHTMLXFormatDataForREPM(query, recordCount, startIndex, endIndex);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        return response;
    }

    /**
     * Paged variant with filtering; filterParams and handleLastPage go to the DAO untouched, and
     * an error leaves the empty JSONObject as the result.
     */
    public JSONObject getDHTMLXFormatFilteredDataForREPM(String query, int recordCount, long startIndex, long endIndex, String filterParams, boolean handleLastPage) {
        REPMReportDao repmReportDao = new REPMReportDao();
        JSONObject response = new JSONObject();
        try {
            response = repmReportDao.getDHTMLXFormatFilteredDataForREPM(query, recordCount, startIndex, endIndex, filterParams, handleLastPage);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        return response;
    }

    /**
     * Returns a String in both outcomes: the DAO's result when the query passes the single-SELECT
     * check, or the exception's message when the check or the DAO fails. The check throws so that
     * both failures share one catch and one return path.
     */
    public String validateQuery(String query) {
        REPMReportDao repmReportDao = new REPMReportDao();
        try {
            if (!ApplicationUtil.validateForSelectQuery(query)) {
                throw new Exception("Please enter a valid SQL statement. Only single SELECT statement is supported.");
            }
            return repmReportDao.validateQuery(query);
        } catch (Exception e) {
            logger.error(e.getMessage());
            return e.getMessage();
        }
    }

    /**
     * Returns 0 on failure, which looks the same as a real count of zero.
     */
    public int getReportsUsedCount(String reportIds) {
        REPMReportDao repmReportDao = new REPMReportDao();
        try {
            return repmReportDao.getReportsUsedCount(reportIds);
        } catch (Exception e) {
            logger.error(e.getMessage());
            return 0;
        }
    }

    /**
     * reportId stays a String here and is handed to the DAO together with the preference data as
     * given.
     */
    public RequestStatus saveColPrefData(String reportId, String colPrefData) {
        REPMReportDao repmReportDao = new REPMReportDao();
        try {
            RequestStatus requestStatus = repmReportDao.saveColPrefData(reportId, colPrefData);
            return requestStatus;
        } catch (Exception e) {
            logger.error(e.getMessage());
            return new RequestStatus();
        }
    }

    /**
     * Builds the history payload from the report's id, name, category id and category name, and
     * saves the trimmed query through REPMCategoryHelper. When that save returns a file path, a
     * Download link to the file is added. All errors, including a null query reaching trim, are
     * logged and no event is written; the method returns nothing, so callers are not told that
     * history failed.
     */
    public void addHistory(int historyType, REPMReport reportVo, String userId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("reportId", reportVo.getReportId());
            jsonObject.put("reportName", reportVo.getReportName());
            jsonObject.put("categoryId", reportVo.getCategoryId());
            jsonObject.put("categoryName", reportVo.getCategoryName());

            REPMCategoryHelper repmCategoryHelper = new REPMCategoryHelper();
            // Saved under the REPORTS type with the id converted to a String; the id must already
            // be set, which is why addReport assigns it before calling this method.
            RequestStatus requestStatus = repmCategoryHelper.saveQueryHistory("REPORTS", reportVo.getReportId() + "", reportVo.getReportQuery().trim());
            if (requestStatus.isRequestSuccess() && requestStatus.getUserObject() != null) {
                String path = (String) requestStatus.getUserObject();
                // The stored path is made relative to the documents base folder plus separator, so
                // only the part beneath that folder goes into the link.
                String relativePath = ApplicationUtil.getRelativePath(path, ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR);
                // The relative path is URL-encoded as UTF-8 for the query string and the report
                // name is HTML-escaped, so characters such as & or < cannot break the anchor
                // markup.
                String queryPath = "<a href='categoryaction/downloadQuery.erwin?path=" + URLEncoder.encode(relativePath, "UTF-8") + "'>" + StringEscapeUtils.escapeHtml(reportVo.getReportName()) + "</a>";
                jsonObject.put("Download", queryPath);
            }
            // The event is written after the optional link is added, so the stored JSON includes
            // Download only when the query save succeeded and returned a path.
            HistoryDAO.historyEvent(historyType, jsonObject.toString(), reportVo.getReportId(), Integer.parseInt(AMMObjectTypes.REPM_REPORT_ID), userId);
        } catch (Exception ex) {
            LogManager.getLogger(REPMReportHelper.class.getName()).error(ex);
        }

    }

    /**
     * Each row map is keyed by sheet column headers: Report Name, Properties, Description, SQL
     * Query and Created By. Rows whose name already exists in the category, compared without case,
     * become updates, and all others become inserts. Inserts run first and each successful one
     * records history; updates record none. The returned status is that of the last DAO call, or
     * null if there were no rows or an exception came before any call.
     */
    public RequestStatus uploadReportsFromExcel(List<LinkedHashMap<String, String>> dataList, String userId, String categoryId) {
        REPMReportDao repmReportDao = new REPMReportDao();
        RequestStatus<Integer> requestStatus = null;
        List<REPMReport> oldReportsList = new ArrayList<>();
        List<REPMReport> newReportsList = new ArrayList<>();
        REPMReport reportVo = null;
        AuditHistory auditHistory = null;
        try {
            if (!dataList.isEmpty()) {
                for (LinkedHashMap<String, String> reportsHashMap : dataList) {
                    // getReportId reloads the category's report list for every row, so n rows
                    // cause n list queries. All lookups finish before any insert, so a new name
                    // that appears twice in the sheet becomes two inserts.
                    int reportId = getReportId(categoryId, reportsHashMap.get("Report Name"));
                    if (reportId != 0) {
                        reportVo = new REPMReport();
                        auditHistory = new AuditHistory();
                        reportVo.setReportId(reportId);
                        reportVo.setCategoryId(Integer.parseInt(categoryId));
                        // The Properties column is stored as the column-width setting.
                        reportVo.setColumnsWidth(reportsHashMap.get("Properties"));
                        reportVo.setDescription(reportsHashMap.get("Description"));
                        reportVo.setReportQuery(reportsHashMap.get("SQL Query"));
                        auditHistory.setCreatedBy(reportsHashMap.get("Created By"));
                        // Created and modified dates both use the instance's construction
                        // timestamp, and Created By fills both the creator and the last modifier.
                        auditHistory.setCreatedDate(timeStamp);
                        auditHistory.setLastModifiedDate(timeStamp);
                        auditHistory.setLastModifiedBy(reportsHashMap.get("Created By"));
                        reportVo.setAuditHistory(auditHistory);
                        oldReportsList.add(reportVo);
                    } else {
                        reportVo = new REPMReport();
                        auditHistory = new AuditHistory();
                        reportVo.setReportName(reportsHashMap.get("Report Name"));
                        reportVo.setCategoryId(Integer.parseInt(categoryId));
                        reportVo.setColumnsWidth(reportsHashMap.get("Properties"));
                        reportVo.setDescription(reportsHashMap.get("Description"));
                        reportVo.setReportQuery(reportsHashMap.get("SQL Query"));
                        auditHistory.setCreatedBy(reportsHashMap.get("Created By"));
                        auditHistory.setCreatedDate(timeStamp);
                        auditHistory.setLastModifiedDate(timeStamp);
                        auditHistory.setLastModifiedBy(reportsHashMap.get("Created By"));
                        reportVo.setAuditHistory(auditHistory);
                        newReportsList.add(reportVo);
                    }
                }
            }

            // An exception mid-loop stops the remaining rows, but reports already written stay
            // written.
            if (!newReportsList.isEmpty()) {
                for (REPMReport newReportVo : newReportsList) {
                    requestStatus = repmReportDao.addReport(newReportVo);
                    if (requestStatus.isRequestSuccess()) {
                        newReportVo.setReportId(requestStatus.getUserObject());
                        addHistory(DatabaseUtil.HISTORY_TYPE_ADD, newReportVo, userId);
                    }
                }
            }

            if (!oldReportsList.isEmpty()) {
                for (REPMReport updateReportVo : oldReportsList) {
                    // Each update overwrites requestStatus, so only the last update's result
                    // survives.
                    requestStatus = repmReportDao.updateReport(updateReportVo);

                }
            }
        } catch (DaoException | NumberFormatException ex) {
            logger.error(ex.getMessage());
        } catch (Exception e) {
            logger.error(e.getMessage());
        }

        return requestStatus;
    }

    /**
     * Finds the first report in the category whose name equals reportName ignoring case, e.g.
     * "sales" matches a stored "Sales". Returns 0 when nothing matches, when reportName is null,
     * or on any error such as a non-numeric categoryId, so 0 doubles as the not-found marker.
     */
    public int getReportId(String categoryId, String reportName) {
        int reportId = 0;
        REPMReportDao repmReportDao = new REPMReportDao();
        try {
            List<REPMReport> reportVoList = repmReportDao.loadReportsList(Integer.parseInt(categoryId));
            for (REPMReport reportVo : reportVoList) {
                if (reportVo.getReportName().equalsIgnoreCase(reportName)) {
                    reportId = reportVo.getReportId();
                    break;
                }
            }
        } catch (Exception e) {
            logger.error("Exception in getReportId" + e.getMessage());
        }
        return reportId;
    }

    /**
     * The empty map on failure is a LinkedHashMap, so callers that rely on ordered iteration still
     * get an ordered map.
     */
    public Map<String, Map<String, Object>> loadPalletteColors() {
        REPMReportDao repmReportDao = new REPMReportDao();
        try {
            return repmReportDao.loadPalletteColors();
        } catch (DaoException | JSONException e) {
            logger.error(e.getMessage());
            return new LinkedHashMap<String, Map<String, Object>>();
        }
    }

    /**
     * Non-SELECT text is rejected before the DAO runs; unlike the other wrappers, an exception
     * here is not logged.
     */
    public RequestStatus getQueryColumnNames(String query) {
        REPMReportDao repmReportDao = new REPMReportDao();
        try {
            if (!ApplicationUtil.validateForSelectQuery(query)) {
                RequestStatus requestStatus = new RequestStatus();
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Only SELECT queries are allowed");
                return requestStatus;
            }
            return repmReportDao.getQueryColumnNames(query);
        } catch (Exception e) {
            return new RequestStatus();
        }
    }

    /**
     * maxRowsCount is passed to MetaDataReportHelper as the row limit; a failure gives an empty
     * JSONArray.
     */
    public JSONArray getQueryDataInJson(String query, int maxRowsCount) {
        MetaDataReportHelper metaDataReportHelper = new MetaDataReportHelper();
        try {
            return metaDataReportHelper.getResultSetInJSON(query, maxRowsCount);
        } catch (Exception e) {
            logger.error(e.getMessage());
            return new JSONArray();
        }
    }

    /**
     * Stores the palette name together with the colour JSON text as given; a failure yields a new
     * RequestStatus.
     */
    public RequestStatus addPallette(String palletteName, String colorsJson) {
        REPMReportDao repmReportDao = new REPMReportDao();
        try {
            RequestStatus requestStatus = repmReportDao.addPallette(palletteName, colorsJson);
            return requestStatus;
        } catch (Exception e) {
            logger.error(e.getMessage());
            return new RequestStatus();
        }
    }

    /**
     * Raw list from the DAO; a failure returns an empty list.
     */
    public ArrayList getPalletteNames() {
        REPMReportDao repmReportDao = new REPMReportDao();
        try {
            return repmReportDao.getPalletteNames();
        } catch (Exception e) {
            logger.error(e.getMessage());
            return new ArrayList();
        }
    }

    /**
     * Updates both the colours and the name of the palette identified by palletteId.
     */
    public RequestStatus updatePalletteColors(int palletteId, String colorsString, String paletteName) {
        REPMReportDao repmReportDao = new REPMReportDao();
        try {
            return repmReportDao.updatePalletteColors(palletteId, colorsString, paletteName);
        } catch (Exception e) {
            logger.error(e.getMessage());
            return new RequestStatus();
        }
    }

    /**
     * Only DaoException and NumberFormatException are caught; other runtime exceptions reach the
     * caller.
     */
    public RequestStatus deletePallette(int palletteId) {
        REPMReportDao repmReportDao = new REPMReportDao();
        try {
            RequestStatus requestStatus = repmReportDao.deletePallette(palletteId);
            return requestStatus;
        } catch (DaoException | NumberFormatException e) {
            logger.error(e.getMessage());
            return new RequestStatus();
        }
    }

    /**
     * Upserts the report view image and the chart view image of one report into the default CSV
     * table, scoped to the category and keyed name`id`Report and name`id`Chart. A view that is an
     * empty string is skipped, but a null view is not. Each write looks for an existing record
     * first and updates it; otherwise it inserts.
     */
    public RequestStatus saveThumbnailOfRepChart(REPMReportForm repForm) {
        RequestStatus requestStatus = new RequestStatus();
        boolean isRecordInserted = false;
        try {
            String reportView = repForm.getReportView();
            String chartView = repForm.getChartView();
            String chartName = repForm.getChartName();
            String categoryId = String.valueOf(repForm.getCategoryId());
            String chartId = repForm.getChartId();
            Table table = AMMCSVContext.getCsvDefaultTable();
            if (!"".equals(reportView)) {
                CSVRecordVo recordVo = new CSVRecordVo();
                // Prepare the record.
                recordVo.setObjectId(categoryId);
                recordVo.setObjectTypeId(AMMObjectTypes.REPM_CATEGORY_ID);
                recordVo.setKey(chartName + "`" + chartId + "`Report");
                // A record counts as new when the lookup's value is null; the lookup result itself
                // is dereferenced without a null check.
                CSVRecordVo existedRecordVo = CSVMetaModelUtil.getRecord(table, recordVo);
                if (existedRecordVo.getValue() == null) {
                    recordVo.setValue(reportView);
                    isRecordInserted = CSVMetaModelUtil.insertRecord(table, recordVo);
                } else {
                    recordVo.setValue(reportView);
                    isRecordInserted = CSVMetaModelUtil.updateRecord(table, recordVo);
                }

            }

            // The chart view goes through the same upsert with the Chart suffix, so one call can
            // write both records.
            if (!"".equals(chartView)) {
                CSVRecordVo recordVo = new CSVRecordVo();
                // Prepare the record.
                recordVo.setObjectId(categoryId);
                recordVo.setObjectTypeId(AMMObjectTypes.REPM_CATEGORY_ID);
                recordVo.setKey(chartName + "`" + chartId + "`Chart");
                CSVRecordVo existedRecordVo = CSVMetaModelUtil.getRecord(table, recordVo);
                if (existedRecordVo.getValue() == null) {
                    recordVo.setValue(chartView);
                    isRecordInserted = CSVMetaModelUtil.insertRecord(table, recordVo);
                } else {
                    recordVo.setValue(chartView);
                    isRecordInserted = CSVMetaModelUtil.updateRecord(table, recordVo);
                }

            }

            // The flag reflects only the last write performed. If both views were empty, no write
            // happened and it stays false, while the message still says the record was inserted.
            requestStatus.setRequestSuccess(isRecordInserted);
            requestStatus.setStatusMessage("Record Inserted Successfully");

        } catch (Exception e) {
            // On an exception the flag keeps whatever the last completed write returned, so a
            // successful report write followed by a failing chart write still reports success.
            requestStatus.setRequestSuccess(isRecordInserted);
            requestStatus.setStatusMessage("Failed to insert the record into CSV");
            logger.error("Exception Occured in saveThumbnailOfRepChart method", e);
        }

        return requestStatus;
    }

    /**
     * For each report the DAO returns as enabled, collects a Report thumbnail when the report flag
     * is on and a Chart thumbnail when the chart flag is on. The stored CSV record is used when it
     * has a value, and the NoPreview placeholder otherwise. Entries come out in report order,
     * Report before Chart, and any exception stops the loop and returns what was collected so far.
     */
    public List<CSVRecordVo> getThumbnailsOfRepChart(String categoryId) {
        List<CSVRecordVo> thumbnailRepChartList = new ArrayList<>();
        REPMReportDao reportDao = new REPMReportDao();
        try {
            List<REPMReport> enableReportsList = reportDao.getEnableReports(Integer.parseInt(categoryId));
            Table table = AMMCSVContext.getCsvDefaultTable();
            // One probe record is reused for every lookup; only its key changes, while object id
            // and type stay fixed to this category.
            CSVRecordVo recordVo = new CSVRecordVo();
            recordVo.setObjectId(categoryId);
            recordVo.setObjectTypeId(AMMObjectTypes.REPM_CATEGORY_ID);
            for (REPMReport reportVo : enableReportsList) {
                if (reportVo.isReportEnable()) {
                    recordVo.setKey(reportVo.getReportName() + "`" + reportVo.getReportId() + "`Report");
                    CSVRecordVo record = CSVMetaModelUtil.getRecord(table, recordVo);
                    if (record.getValue() != null) {
                        thumbnailRepChartList.add(record);
                    } else {
                        // getImagetoBase64 returns null when the placeholder image cannot be read,
                        // and that null is added to the list as is.
                        thumbnailRepChartList.add(getImagetoBase64("Report", reportVo));
                    }
                }
                if (reportVo.isChartEnable()) {
                    recordVo.setKey(reportVo.getReportName() + "`" + reportVo.getReportId() + "`Chart");
                    CSVRecordVo record = CSVMetaModelUtil.getRecord(table, recordVo);
                    if (record.getValue() != null) {
                        thumbnailRepChartList.add(record);
                    } else {
                        thumbnailRepChartList.add(getImagetoBase64("Chart", reportVo));
                    }
                }
            }
        } catch (Exception e) {
            logger.error("Exception Occured in getThumbnailsOfRepChart method", e);
        }

        return thumbnailRepChartList;
    }

    /**
     * Reads NoPreview.png from the application's images/repm folder, Base64-encodes it into a
     * data:image/png URI and wraps it in a record keyed like the stored thumbnails. Returns null
     * when the file does not exist or reading it fails.
     */
    public CSVRecordVo getImagetoBase64(String type, REPMReport reportVo) {
        CSVRecordVo noPreviewRecord = null;
        try {
            String filePath = ApplicationUtil.APP_PATH + "images" + ApplicationUtil.AMM_FILE_SEPERATOR + "repm" + ApplicationUtil.AMM_FILE_SEPERATOR + "NoPreview.png";
            File noPreviewFile = new File(filePath);
            FileInputStream fileInputStream = null;
            if (noPreviewFile.exists()) {
                fileInputStream = new FileInputStream(filePath);
                byte[] imageBytes = IOUtils.toByteArray(fileInputStream);
                String base64 = Base64Util.encodeToString(imageBytes);
                noPreviewRecord = new CSVRecordVo();
                // Any type other than Report, compared without case, gets the Chart key.
                if (type.equalsIgnoreCase("Report")) {
                    noPreviewRecord.setKey(reportVo.getReportName() + "`" + reportVo.getReportId() + "`Report");
                } else {
                    noPreviewRecord.setKey(reportVo.getReportName() + "`" + reportVo.getReportId() + "`Chart");
                }
                noPreviewRecord.setValue("data:image/png;base64," + base64);
            }
        } catch (IOException ex) {
            LogManager.getLogger(REPMReportHelper.class.getName()).error(ex);
        }
        return noPreviewRecord;
    }

    /**
     * A failure gives an empty JSONObject.
     */
    public JSONObject loadReportPreviewDetails(String reportId) {
        REPMReportDao repmReportDao = new REPMReportDao();
        try {
            return repmReportDao.loadReportPreviewDetails(reportId);
        } catch (DaoException | JSONException e) {
            logger.error(e.getMessage());
            return new JSONObject();
        }
    }

    /**
     * Adds Overview, Report and Chart sheets to the given workbook, plus Extended Properties when
     * the report has key values, and returns the same workbook. canvasData is either empty or a
     * data URI whose part after the first comma is Base64 PNG. Each columnData entry is one result
     * row, with its cells separated by ~. Apache POI rejects duplicate sheet names, so the
     * workbook must not already contain these sheets.
     */
    public Workbook exportReportToExcel(String canvasData, List<String> tableHeadersList, int reportId, ArrayList<String> columnData, Workbook workbook) {

        Sheet reportDeatilsSheet = workbook.createSheet("Overview");
        // A default width of 30 is measured in characters and applies to every column without an
        // explicit width.
        reportDeatilsSheet.setDefaultColumnWidth(30);
        Sheet queryResultSheet = workbook.createSheet("Report");
        queryResultSheet.setDefaultColumnWidth(30);
        Sheet chartImageSheet = workbook.createSheet("Chart");
        // This wrapped, vertically centred style is applied only to result data cells, not to
        // headers or the Overview sheet.
        CellStyle cs = workbook.createCellStyle();
        cs.setVerticalAlignment(VerticalAlignment.CENTER);
        cs.setWrapText(true);
        if (!"".equals(canvasData)) {
            // Takes the text after the first comma, e.g. data:image/png;base64,<data> gives
            // <data>. A non-empty value without a comma throws ArrayIndexOutOfBoundsException,
            // which this method does not catch.
            byte[] bytes = Base64Util.decodeToBytes(canvasData.split(",")[1]);
            int pictureIdx = workbook.addPicture(bytes, Workbook.PICTURE_TYPE_PNG);
            CreationHelper creationHelper = workbook.getCreationHelper();

            // Create the drawing patriarch.  This is the top level container for all shapes.
            Drawing drawing = chartImageSheet.createDrawingPatriarch();
            //add a picture shape
            ClientAnchor anchor = creationHelper.createClientAnchor();
            //set top-left corner of the picture,
            //subsequent call of Picture#resize() will operate relative to it
            anchor.setCol1(1);
            // Columns and rows are zero-based, so the image's top-left corner sits at column B,
            // row 3.
            anchor.setRow1(2);
            Picture pict = drawing.createPicture(anchor, pictureIdx);

            //auto-size picture relative to its top-left corner
            pict.resize();
        } else {
            // Without canvas data, the Chart sheet gets a single text cell in A1 instead of an
            // image.
            Row chartImageSheetRow = chartImageSheet.createRow(0);
            Cell chartImageSheetHeaderCell = null;
            chartImageSheetHeaderCell = chartImageSheetRow.createCell(0);
            chartImageSheetHeaderCell.setCellType(CellType.STRING);
            chartImageSheetHeaderCell.setCellValue("No Chart Available");

        }

        // These header texts double as the lookup keys into hm below, so a header renamed here
        // must be renamed there too, or its data cell comes out empty.
        String reportDeatilsSheetHeader = "Report Name,SQL Query,Description,Created By,Created Date,Modified By,Modified Date";
        Row reportDeatilsSheetHeaderRow = reportDeatilsSheet.createRow((short) 0);
        Cell reportDeatilsHeaderCell = null;
        Cell reportDataCell = null;
        List<String> reportDeatilsSheetHeadersList = new ArrayList<String>(Arrays.asList(reportDeatilsSheetHeader.split(",")));
        for (int j = 0; j < reportDeatilsSheetHeadersList.size(); j++) {
            reportDeatilsHeaderCell = reportDeatilsSheetHeaderRow.createCell((short) j);
            reportDeatilsHeaderCell.setCellType(CellType.STRING);
            reportDeatilsHeaderCell.setCellValue(reportDeatilsSheetHeadersList.get(j));
        }

        Row queryResultSheetHeaderRow = queryResultSheet.createRow((short) 0);
        Cell queryResultHeaderCell = null;
        // Report sheet headers come straight from tableHeadersList, in order, in row 0.
        for (int k = 0; k < tableHeadersList.size(); k++) {
            queryResultHeaderCell = queryResultSheetHeaderRow.createCell((short) k);
            queryResultHeaderCell.setCellType(CellType.STRING);
            queryResultHeaderCell.setCellValue(tableHeadersList.get(k));
        }
        // Details are reloaded from the DAO by id rather than taken from the caller.
        REPMReport reportVo = loadReportDetails(reportId);
        HashMap hm = new HashMap();
        hm.put("Report Name", reportVo.getReportName());
        hm.put("SQL Query", reportVo.getReportQuery());
        hm.put("Description", reportVo.getDescription());
        hm.put("Created By", reportVo.getAuditHistory().getCreatedBy());
        // Dates are formatted as MM/dd/yyyy HH:mm:ss text, so the Overview cells hold strings, not
        // Excel dates.
        hm.put("Created Date", ApplicationUtil.convertDateToString(reportVo.getAuditHistory().getCreatedDate(), "MM/dd/yyyy HH:mm:ss"));
        hm.put("Modified By", reportVo.getAuditHistory().getLastModifiedBy());
        hm.put("Modified Date", ApplicationUtil.convertDateToString(reportVo.getAuditHistory().getLastModifiedDate(), "MM/dd/yyyy HH:mm:ss"));

        Row dataRow = reportDeatilsSheet.createRow((short) 1);
        for (int j = 0; j < reportDeatilsSheetHeadersList.size(); j++) {
            reportDataCell = dataRow.createCell((short) j);
            reportDataCell.setCellType(CellType.STRING);
            reportDataCell.setCellValue((String) hm.get(reportDeatilsSheetHeadersList.get(j)));
        }

        // Data rows start at 1, below the header. String.split drops trailing empty fields, so
        // "a~~" gives one cell, while "~b" gives an empty first cell followed by b. The short cast
        // makes row indexes above 32767 wrap to negative values.
        int i = 0;
        for (String columnValueString : columnData) {
            String[] columnValues = columnValueString.split("~");
            i++;
            Row queryDataRow = queryResultSheet.createRow((short) i);
            for (int index = 0; index < columnValues.length; index++) {
                Cell dataCell1 = queryDataRow.createCell((short) index);
                dataCell1.setCellType(CellType.STRING);
                dataCell1.setCellStyle(cs);
                dataCell1.setCellValue(columnValues[index]);
            }
        }
        // Key values are read through a fresh REPMReport filled by the DAO's static helper, and
        // the extra sheet is added only when that list is non-empty.
        REPMReport repmReport = new REPMReport();
        REPMReportDao.addKeyValuesToReport(reportId, repmReport);
        List<KeyValue> keyValuesList = repmReport.getKeyValuesList();
        if (!keyValuesList.isEmpty()) {
            getExtendedPropertiesExcel(workbook, keyValuesList);
        }
        return workbook;

    }

    /**
     * Writes one report, with its key values, to an XML file under
     * documents/ReportingManager/ExportReport/<reportName>/ and returns that file's path as the
     * user object. reportName serves both as the sub-folder name and as the file-name prefix, and
     * both the folder and the final file must resolve inside the export folder. Example:
     * reportName Sales gives .../ExportReport/Sales/Sales_<millis>.xml, where millis is the
     * instance timestamp.
     */
    public RequestStatus exportReport(String reportId, String reportName) {
        RequestStatus requestStatus = new RequestStatus();
        List<REPMReport> repmReportList = new ArrayList<>();
        try {
            REPMReport repmReport = loadReportDetails(Integer.parseInt(reportId));
            REPMReportDao.addKeyValuesToReport(repmReport.getReportId(), repmReport);
            repmReportList.add(repmReport);
            String fileName = reportName;
            String exportFolderPath = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "ReportingManager" + ApplicationUtil.AMM_FILE_SEPERATOR + "ExportReport";
            String filePath = exportFolderPath + ApplicationUtil.AMM_FILE_SEPERATOR + fileName + ApplicationUtil.AMM_FILE_SEPERATOR;
            File exportFolder = new File(exportFolderPath);
            File file = new SaferFile(filePath);
            // Names such as ../x, whose canonical path leaves the export folder, are rejected
            // before any folder is created.
            if (!isWithinFolder(exportFolder, file)) {
                throw new IOException("Invalid report name");
            }
            if (!file.exists()) {
                // A failed mkdirs is only logged at debug level; the later save then determines
                // whether the write succeeds.
                if (!file.mkdirs()) {
                        logger.debug("Failed to create directory");
                }
            }
            // Names of 237 characters or more are cut to the first 237 before the suffix is
            // appended; the cut applies to the file name only, not to the sub-folder built above.
            fileName = fileName.length() >= 237 ? fileName.substring(0, 237) : fileName;
            fileName = fileName + "_" + timeStamp.getTime() + ".xml";
            filePath = filePath + fileName;
            // The full file path is checked again because the suffix is appended after the first
            // check.
            if (!isWithinFolder(exportFolder, new File(filePath))) {
                throw new IOException("Invalid report name");
            }
            REPMXMLUtil.saveReports(repmReportList, filePath);
            requestStatus.setRequestSuccess(true);
            requestStatus.setUserObject(filePath);
        } catch (Exception e) {
            // Any failure, including a failed path check, yields success false and no path.
            requestStatus.setRequestSuccess(false);
            logger.error("Exception Occured in exportReport method", e);
        }
        return requestStatus;
    }

    /**
     * Exports several reports, given as a comma-separated id string, into one XML file under
     * documents/ReportingManager/ExportReports/<reportName>/. Unlike exportReport, the file name
     * is not truncated. A non-numeric id aborts the whole export through the catch, which leaves
     * requestStatus in its default state rather than explicitly failed.
     */
    public RequestStatus exportReports(String reportId, String reportName) {
        RequestStatus requestStatus = new RequestStatus();
        List<REPMReport> repmReportList = new ArrayList<>();
        try {
            // Ids are not trimmed, so "5, 7" fails to parse the second id. The input "," splits
            // into no ids at all and reaches the failure branch below.
            List<String> idList = Arrays.asList(reportId.split(","));
            idList.forEach((id) -> {
                REPMReport repmReport = loadReportDetails(Integer.parseInt(id));
                REPMReportDao.addKeyValuesToReport(repmReport.getReportId(), repmReport);
                repmReportList.add(repmReport);

            });
            if (!repmReportList.isEmpty()) {
                String fileName = reportName;
                String exportFolderPath = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "ReportingManager" + ApplicationUtil.AMM_FILE_SEPERATOR + "ExportReports";
                String filePath = exportFolderPath + ApplicationUtil.AMM_FILE_SEPERATOR + fileName + ApplicationUtil.AMM_FILE_SEPERATOR;
                File exportFolder = new File(exportFolderPath);
                File file = new SaferFile(filePath);
                if (!isWithinFolder(exportFolder, file)) {
                    throw new IOException("Invalid report name");
                }
                if (!file.exists()) {
                    if (!file.mkdirs()) {
                        logger.debug("Failed to create directory");
                    }
                }
                // Same naming as exportReport: reportName, then _, then the instance timestamp in
                // milliseconds, then .xml.
                fileName = fileName + "_" + timeStamp.getTime() + ".xml";
                filePath = filePath + fileName;
                if (!isWithinFolder(exportFolder, new File(filePath))) {
                    throw new IOException("Invalid report name");
                }
                REPMXMLUtil.saveReports(repmReportList, filePath);
                requestStatus.setRequestSuccess(true);
                requestStatus.setUserObject(filePath);
            } else {
                requestStatus.setRequestSuccess(false);
            }
        } catch (Exception e) {
            logger.error("Exception Occured in exportReports method", e);
        }
        return requestStatus;
    }

    /**
     * Compares canonical paths, so . and .. segments and symbolic links are resolved before the
     * check. The target passes when it equals the folder or starts with the folder path plus a
     * separator. Example: folder /docs/Export accepts /docs/Export/a but rejects /docs/Export2/a,
     * which a bare prefix test would accept.
     */
    private static boolean isWithinFolder(File folder, File target) throws IOException {
        String folderPath = folder.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        return targetPath.equals(folderPath) || targetPath.startsWith(folderPath.endsWith(File.separator) ? folderPath : folderPath + File.separator);
    }

    /**
     * Imports reports from the zip at filePath. The zip is unzipped into a fresh UUID-named temp
     * folder, and each regular file at its top level is loaded as report XML; each load replaces
     * the previous list, so the last file read wins. With no target reportId, the name (the given
     * reportName or the first report's) is checked against the category, and a clash returns
     * failure with the clashing report's id. Each report is then added or updated, its key values
     * are merged with existing ones, and finally removes the temp folder.
     */
    public RequestStatus importXMLReport(Map<String, String> importXMlDetails, UserDetails userDetails) {
        RequestStatus<Integer> requestStatus = null;
        List<REPMReport> repmReports = new ArrayList<>();
        String filePath = importXMlDetails.get("filePath");
        String categoryId = importXMlDetails.get("categoryId");
        String existedReportId = importXMlDetails.get("reportId");
        String reportName = importXMlDetails.get("reportName");
        String categoryName = importXMlDetails.get("categoryName");
        // A random UUID folder keeps separate imports from unpacking into the same place.
        String tempFilePath = ApplicationUtil.APPLICATION_TEMP_PATH + "ReportingManager" + ApplicationUtil.AMM_FILE_SEPERATOR + "Temp" + ApplicationUtil.AMM_FILE_SEPERATOR + UUID.randomUUID();
        // A second helper instance is used for the name lookup; it reads its own construction
        // timestamp.
        REPMReportHelper repmReportHelper = new REPMReportHelper();
        try {
            // equals with null is false, so a null filePath passes the first test but fails the
            // null test and skips unzipping.
            if (!"".equals(filePath) && filePath != null) {
                File file = new SaferFile(filePath);
                File tempFolder = new File(tempFilePath);
                ApplicationUtil.unzip(file, tempFolder);
                File[] listFiles = tempFolder.listFiles();
                // listFiles returns null when tempFolder is not a readable directory, so the loop
                // is guarded.
                if (listFiles != null) {
                    for (File filesList : listFiles) {
                        if (!filesList.isDirectory()) {
                            repmReports = (List) REPMXMLUtil.loadReports(filesList.getAbsolutePath());
                        }
                    }
                }
            }

            // repmReports starts as an empty list, so this branch is taken even when no XML file
            // was loaded. In that case get(0) below throws IndexOutOfBoundsException, which the
            // catch clause does not cover, though finally still deletes the temp folder.
            if (repmReports != null) {
                if (ApplicationUtil.isNullOrEmpty(existedReportId)) {
                    REPMReport repo = repmReports.get(0);
                    Map<String, String> reportNamesMap = repmReportHelper.getReportNamesWithIds(Integer.parseInt(categoryId));
                    for (Map.Entry<String, String> key : reportNamesMap.entrySet()) {
                        // The given reportName is compared when isNullOrEmpty with the true flag
                        // reports it non-empty; otherwise the first imported report's name is
                        // used. The comparison ignores case, and the first clash found is
                        // returned.
                        boolean isExistedReportName = key.getKey().equalsIgnoreCase(!ApplicationUtil.isNullOrEmpty(reportName, true) ? reportName : repo.getReportName());
                        if (isExistedReportName) {
                            requestStatus = new RequestStatus();
                            requestStatus.setRequestSuccess(false);
                            requestStatus.setStatusMessage("Report Already exists");
                            requestStatus.setId(key.getValue());
                            return requestStatus;
                        }
                    }
                }
                List<KeyValue> keyValuesVos = new ArrayList<>();
                for (REPMReport repmReport : repmReports) {
                    repmReport.setCategoryId(Integer.parseInt(categoryId));
                    repmReport.setCategoryName(categoryName);
                    // An empty reportId means add, with the name replaced by the trimmed
                    // reportName when one is given; with several imported reports, each is added
                    // under that same name. Any other value is parsed as the id of the report to
                    // update. A null reportId passes the clash check above but reaches
                    // Integer.parseInt here, and the resulting NumberFormatException is caught
                    // below.
                    if ("".equals(existedReportId)) {
                        repmReport.setReportName(!"".equals(reportName) ? reportName.trim() : repmReport.getReportName());
                        requestStatus = addReport(repmReport, userDetails);
                    } else {
                        repmReport.setReportId(Integer.parseInt(existedReportId));
                        requestStatus = updateReport(repmReport, userDetails);
                    }
                    // Key values are collected only for reports that saved successfully, each
                    // pointed at the status's user object as its object id and at the report
                    // object type.
                    if (requestStatus.isRequestSuccess()) {
                        KeyValueHelper keyValueHelper = new KeyValueHelper(userDetails);
                        for (KeyValue keyValuesVo : repmReport.getKeyValuesList()) {
                            keyValuesVo.setObjectId(requestStatus.getUserObject() + "");
                            keyValuesVo.setObjectTypeId(AMMObjectTypes.REPM_REPORT_ID);
                            try {
                                keyValueHelper.fillRemaingKeyvalues(keyValuesVo);
                            } catch (Exception ex) {
                                logger.error("Exception Occured in exportReports method", ex);
                            }
                            keyValuesVos.add(keyValuesVo);
                        }
                    }
                }
                // Merging uses only the final requestStatus, so the existing key values are read
                // for the last saved report's object id.
                if (!keyValuesVos.isEmpty()) {
                    if (requestStatus != null && requestStatus.isRequestSuccess()) {
                        KeyValueHelper kvh = new KeyValueHelper(userDetails);
                        List<KeyValue> rootLevel = kvh.exportAllKeyvalues(requestStatus.getUserObject() + "", AMMObjectTypes.REPM_REPORT_ID, 0);
                        for (KeyValue keyValuesVo : keyValuesVos) {
                            for (KeyValue rootKeyvalue : rootLevel) {
                                // For each imported key that matches an existing key without case,
                                // all bean properties are copied from the existing entry and then
                                // the imported value is put back. The existing record's other
                                // fields are therefore kept while its value is replaced, and
                                // insertOrUpdateKeyValues writes the list.
                                if (rootKeyvalue.getKey().equalsIgnoreCase(keyValuesVo.getKey())) {
                                    String previousValue = keyValuesVo.getValue();
                                    BeanUtils.copyProperties(rootKeyvalue, keyValuesVo);
                                    keyValuesVo.setValue(previousValue);
                                }
                            }
                        }
                        addKeyValues(keyValuesVos, userDetails.getUserId());
                    }
                }

                return requestStatus;
            } else {
                // Reached only when loadReports returned null; the temp folder is deleted here and
                // once more by finally.
                ApplicationUtil.deleteFolder(tempFilePath);
                return new RequestStatus();
            }
        } catch (IOException | NumberFormatException e) {
            logger.error("Exception Occured in exportReports method", e);
            return new RequestStatus();
        } finally {
            ApplicationUtil.deleteFolder(tempFilePath);
        }

    }

    /**
     * Maps report name to report id as text; importXMLReport uses it for its name-clash check. A
     * failure gives an empty map, so no clash is then detected.
     */
    public Map<String, String> getReportNamesWithIds(int categoryId) {
        REPMReportDao repmReportDao = new REPMReportDao();
        try {
            return repmReportDao.getReportNamesWithIds(categoryId);
        } catch (Exception e) {
            logger.error(e.getMessage());
            return new HashMap<String, String>();
        }
    }

    /**
     * Converts the key values into a JSON array of id, key and value objects, each with id "0",
     * and hands the text to MasterBagDao.addKeyValues. The returned rows are attached to the
     * report through addKeyValue with the report object type. An empty list writes nothing, and an
     * entry whose conversion fails is logged and left out.
     */
    public void addKeyValuesFromXMLToReport(int reportId, List<KeyValue> keyValuesList) {
        MasterBagDao masterBagDao = new MasterBagDao();
        try {
            JSONArray jsonArray = new JSONArray();
            if (!keyValuesList.isEmpty()) {
                keyValuesList.forEach((keyValuesVo) -> {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("id", "0");
                        jsonObject.put("key", keyValuesVo.getKey());
                        jsonObject.put("value", keyValuesVo.getValue());
                        jsonArray.put(jsonObject);

                    } catch (JSONException e1) {
                        logger.error("Exception Occured in addKeyValuesFromXMLToReport method", e1);
                    }

                });
                List<LinkedHashMap<String, String>> addKeyValues = masterBagDao.addKeyValues(jsonArray.toString());

                masterBagDao.addKeyValue(addKeyValues, reportId + "", AMMObjectTypes.REPM_REPORT_ID, "");
            }
        } catch (Exception e) {
            logger.error("Exception Occured in addKeyValuesFromXMLToReport method", e);
        }

    }

    /**
     * Rewrites each record in place so it belongs to the target report. The key becomes
     * name`id`Report when the old key contains `Report, and name`id`Chart otherwise, and the
     * object id becomes the report's category. Example: a key Old`3`Chart copied to report New
     * with id 9 becomes New`9`Chart. Records are gathered into a HashSet and written with one
     * insertRecords call, and any exception returns false.
     */
    public boolean copyThumbnailsToReport(List<CSVRecordVo> csvRecords, int reportId, REPMReport repmReport) {
        try {
            Set<CSVRecordVo> csvUniqueRecord = new HashSet<>();
            csvRecords.forEach((csvRecord) -> {
                String recordKey = csvRecord.getKey().contains("`Report") ? repmReport.getReportName() + "`" + reportId + "`Report" : repmReport.getReportName() + "`" + reportId + "`Chart";
                csvRecord.setKey(recordKey);
                csvRecord.setObjectId(repmReport.getCategoryId() + "");
                csvUniqueRecord.add(csvRecord);
            });
            boolean isRecordInserted = false;
            Table table = AMMCSVContext.getCsvDefaultTable();
            isRecordInserted = CSVMetaModelUtil.insertRecords(table, csvUniqueRecord);
            return isRecordInserted;
        } catch (Exception e) {
            logger.error("Exception Occured in copyThumbnailsToReport method", e);
        }
        return false;
    }

    /**
     * Adds an Extended Properties sheet with a Key and Value header in row 0 and one row per key
     * value from row 1, then returns the same workbook. exportReportToExcel calls it only with a
     * non-empty list.
     */
    public static Workbook getExtendedPropertiesExcel(Workbook workbook, List<KeyValue> keyValuesList) {

        Sheet extendedPropertiesSheet = workbook.createSheet("Extended Properties");
        extendedPropertiesSheet.setDefaultColumnWidth(30);

        Row extendedPropertiesHeaderRow = extendedPropertiesSheet.createRow((short) 0);
        Cell extendedHeaderCell = null;
        Cell extendedDataCell = null;
        String[] stringArray = {"Key", "Value"};
        List<String> keyValueList = Arrays.asList(stringArray);
        for (int j = 0; j < keyValueList.size(); j++) {
            extendedHeaderCell = extendedPropertiesHeaderRow.createCell((short) j);
            extendedHeaderCell.setCellType(CellType.STRING);
            extendedHeaderCell.setCellValue(keyValueList.get(j));
        }

        int j = 0;
        for (KeyValue systemKeyValues : keyValuesList) {
            j++;
            Row extendedPropertiesDataRow = extendedPropertiesSheet.createRow((short) j);
            for (int index = 0; index < 2; index++) {
                extendedDataCell = extendedPropertiesDataRow.createCell((short) index);
                extendedDataCell.setCellType(CellType.STRING);
                extendedDataCell.setCellValue(index == 0 ? systemKeyValues.getKey() : systemKeyValues.getValue());
            }
        }
        return workbook;
    }

    /**
     * Creates a table with headersCount equal columns of relative width 120 and resizes the
     * document to fit them: width headersCount × 120 points, height 1000, margins 10. Example: 5
     * headers give a 600 by 1000 page. Page size and margins take effect from the page that
     * newPage starts, and a DocumentException from setting the widths is logged while the table is
     * still returned.
     */
    public static PdfPTable getPDFGenerateTable(int headersCount, Document document) {
        PdfPTable pdfTable = new PdfPTable(headersCount);
        try {
            int cellSize1 = 120;
            int widths1[] = new int[headersCount];
            for (int i = 0; i < widths1.length; i++) {
                widths1[i] = cellSize1;
            }
            int pageWidth1 = headersCount * cellSize1;
            pdfTable.setWidths(widths1);
            // A width percentage of 100 stretches the table across the space between the margins,
            // so the 120 values act only as ratios.
            pdfTable.setWidthPercentage(100);
            pdfTable.getDefaultCell().setHorizontalAlignment(Rectangle.ALIGN_CENTER);
            document.setPageSize(new Rectangle(0, 0, pageWidth1, 1000));
            document.setMargins(10, 10, 10, 10);
            document.newPage();
        } catch (DocumentException e) {
            logger.error("Exception Occured in getPDFGenerateTable method", e);
        }
        return pdfTable;
    }

    /**
     * Appends a Key and Value header and then each key value's key and value as cells, in bold
     * size-8 blue text. Cells fill rows left to right, so the table passed in must have two
     * columns for each pair to land on its own row.
     */
    public static PdfPTable getExtendedPropertiesTable(PdfPTable keyValueTable, List<KeyValue> keyValuesList) {

        List<String> keyValueHeaderList = Arrays.asList(new String[]{"Key", "Value"});
        BaseColor borderColor = new BaseColor(199, 217, 249);
        Font font = ApplicationUtil.getUnicodeFont(8, Font.BOLD, new BaseColor(0, 0, 255));
        PdfPCell keyValueCell = new PdfPCell(new Phrase("", font));
        keyValueCell.setBackgroundColor(new BaseColor(39, 170, 225));
        keyValueCell.setBorderColor(borderColor);

        keyValueHeaderList.stream().forEach((name) -> {
            keyValueTable.addCell(new Paragraph(name, font));
        });

        keyValuesList.stream().forEach((systemKeyValues) -> {
            for (int index = 0; index < 2; index++) {
                keyValueTable.addCell(new Paragraph(index == 0 ? systemKeyValues.getKey() : systemKeyValues.getValue(), font));
            }
        });
        return keyValueTable;
    }

    /**
     * Writes through insertOrUpdateKeyValues; an empty list or any exception returns a new
     * RequestStatus instead.
     */
    public RequestStatus addKeyValues(List<KeyValue> keyValuesList, String userId) {
        try {
            if (!keyValuesList.isEmpty()) {
                KeyValueDao keyValueDao = new KeyValueDao();
                return keyValueDao.insertOrUpdateKeyValues(keyValuesList, userId);
            }
        } catch (Exception e) {
            logger.error("Exception Occured in addKeyValues method", e);
        }
        return new RequestStatus();
    }
    /**
     * Stamps each key value with the object id and type and a new audit history naming loginUser
     * as creator and last modifier, then returns the same mutated list. Created and modified dates
     * come from two separate getDateTime calls rather than from the instance timestamp. A null
     * list gives a new empty list.
     */
    public List<KeyValue> setObjectValues(String objectTypeId, String objectId, List<KeyValue> keyValuesVos, String loginUser) {
        if (keyValuesVos != null) {
            for (KeyValue keyValuesVo : keyValuesVos) {
                keyValuesVo.setObjectId(objectId);
                keyValuesVo.setObjectTypeId(objectTypeId);
                AuditHistory auditHistory = new AuditHistory();
                auditHistory.setCreatedBy(loginUser);
                auditHistory.setCreatedDate(commonDao.getDateTime());
                auditHistory.setLastModifiedBy(loginUser);
                auditHistory.setLastModifiedDate(commonDao.getDateTime());
                keyValuesVo.setAuditHistory(auditHistory);
            }
            return keyValuesVos;
        }
        return new ArrayList<>();
    }
}
