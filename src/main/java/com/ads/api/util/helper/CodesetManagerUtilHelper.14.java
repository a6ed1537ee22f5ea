package com.ads.api.util.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.csm.Category;
import com.ads.api.util.CodesetManagerUtil;
import com.ads.services.webservice.helper.CATServiceHelper;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.LoadLanguagePreferences;
import com.brivonix.util.PlatformGateKeeper;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.sf.jasperreports.engine.JRAbstractExporter;
import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.export.ooxml.JRXlsxExporter;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleOutputStreamExporterOutput;
import net.sf.jasperreports.export.SimpleXlsxReportConfiguration;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds Excel exports of codesets through a compiled Jasper report and creates categories from
 * JSON or plain arguments. Every export returns a RequestStatus and never throws. On success its
 * user object maps OUTPUT_FILE_PATH to the document-relative path of the written .xlsx file.
 */
public class CodesetManagerUtilHelper {

    private static final Logger LOGGER = LogManager.getLogger(CodesetManagerUtilHelper.class);
    private CodesetManagerUtil _codeSetManagerUtil;
    private ObjectMapper mapper;

    /**
     * Exports the codesets of the given category and of the category ids that the
     * sltcatidsfromcsmcat query returns for it. Callers need both the user's assignment to the
     * category's root and the codeset export permission.
     */
    public RequestStatus exportCodesets(int categoryId) {
        if (categoryId < 1) {
            return new RequestStatus<>(false, "Invalid Category Id");
        }
        // The assignment check runs against the root category. The category lookup and both
        // queries below still use the original categoryId.
        int categoryid = getRootCategoryId(categoryId, AMMObjectTypes.CSM_CODESET_CATEGORY_ID);
        if (categoryid < 1) {
            return new RequestStatus<>(false, "Invalid Category Id");
        }
        // A user who is assigned to the root but lacks the export permission is refused as well.
        // The denial status names only the permission key.
        if (!PlatformGateKeeper.isUserAssignedTo(_codeSetManagerUtil, "CSM_CODESET_CATEGORY",
                categoryid + "", _codeSetManagerUtil.getUserDetails().getUserId())
                || !PlatformGateKeeper.isPermitted(_codeSetManagerUtil, "com.ads.mm.permission.cm.entcds.cats.codeset.export")) {
            return _codeSetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.cats.codeset.export");
        }
        StringBuilder sb = new StringBuilder();
        Map<String, String> userDefinedFields = new HashMap<String, String>();
        RequestStatus requestStatus = new RequestStatus<>();
        PreparedStatement pstmCategoryIds = null;
        PreparedStatement pstmCodesets = null;
        ResultSet rs = null;
        File reportFile = null;
        Connection con = null;
        Category.Type categoryType = Category.Type.ENTERPRISE_CODESETS;
        try {
            String languageBundle = "English_en_US";
            // The early returns in this try still run the finally block. The connection is only
            // opened further down, so it may still be null there.
            Category category = getCategory(categoryType, categoryId, 0);
            if (ApplicationUtil.isNullOrEmpty(category)) {
                return new RequestStatus<>(false, "Invalid Codeset Id");
            }
            reportFile = new File(ApplicationUtil.APP_PATH + ApplicationUtil.AMM_FILE_SEPERATOR + "reports" + ApplicationUtil.AMM_FILE_SEPERATOR + "CodesetManagerExportAllExcel.jasper");
            if (!reportFile.exists()) {
                return new RequestStatus<>(false, "File CodesetManagerExportAllExcel Jasper Not Found");
            }
            sb.append(category.getName()).append("_");
            sb.append("Codesets");
            JasperReport jasperReport = (JasperReport) JRLoader.loadObject(reportFile);
            List<String> categoryIdsList = new ArrayList<String>();
            con = ADSConnectionPool.getConnection();
            // The first query collects the category ids that feed the codeset query.
            pstmCategoryIds = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.sltcatidsfromcsmcat"));
            pstmCategoryIds.setInt(1, categoryId);
            rs = pstmCategoryIds.executeQuery();
            while (rs.next()) {
                categoryIdsList.add(rs.getString("CATEGORY_ID"));
            }
            // The ids are joined into one comma-separated string, so ids 4 and 7 become "4,7".
            // That whole string is bound to a single parameter of the next query. With no rows the
            // string is empty.
            String codesetIdstr = categoryIdsList.stream().collect(Collectors.joining(","));
            // The first result set and statement are released here because rs is reassigned below.
            // The finally block only releases the second pair.
            ADSConnectionPool.release(rs, pstmCategoryIds);
            pstmCodesets = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.reports.module.categorysubcatexportexcel.sltcodesets"));
            pstmCodesets.setString(1, codesetIdstr);
            // A fetch size of 1000 lets the JDBC driver stream rows to the report fill instead of
            // pulling one row per round trip.
            pstmCodesets.setFetchSize(1000);
            rs = pstmCodesets.executeQuery();
            HashMap<String, HashMap> _hmallLangs = LanguageUtil.getAllLanguageProperties();
            List<String> userLabelFields = LoadLanguagePreferences.codeValueGridUserLabelFields();
            // Each user label key is looked up in every loaded language and resolved against the
            // English_en_US bundle. A key with no language entry throws NullPointerException here.
            // The catch turns it into a failed status whose message is the exception text.
            userLabelFields.forEach(key -> userDefinedFields.put(key, (String) _hmallLangs.get(key).get(languageBundle)));
            Map parameters = new HashMap();
            parameters.put("SUBREPORT_DIR", reportFile.getParentFile() + "/");
            parameters.put("LICENSEDTO", Authorizer.getCompanyName());
            parameters.put("ANALYTIXFOOTER", "\u00a9 2018 Sample Vendor, Inc. All rights reserved");
            // Pagination is ignored, so the fill produces one long page. Together with one page
            // per sheet, this puts all rows in a single worksheet.
            parameters.put("IS_IGNORE_PAGINATION", true);
            // The user label values are added last, so a label key equal to one of the fixed
            // parameter names would replace that parameter.
            parameters.putAll(userDefinedFields);
            // The report reads straight from the open result set, so the connection must stay open
            // until the fill completes.
            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, parameters, new JRResultSetDataSource(rs));
            String base = ApplicationConstants.API_DOCUMENTS_BASE_PATH + ApplicationUtil.AMM_FILE_SEPERATOR + "CSM_EXPORTS";
            File file = new File(base);
            // This fails only when the directory is missing and mkdirs cannot create it. An
            // existing directory passes.
            if (!file.exists() ? !file.mkdirs() : false) {
                return new RequestStatus<>(false, "failed to create directory at" + file.getPath());
            }
            // The file name is the category name, "_Codesets" and the current epoch milliseconds,
            // for example Region_Codesets1234.xlsx. Two exports of the same category within the
            // same millisecond produce the same path.
            String path = base + ApplicationUtil.AMM_FILE_SEPERATOR + sb.toString() + new Date().getTime() + ".xlsx";
            File outputFile = new SaferFile(path);
            // An existing file at this path is not an error. The FileOutputStream below truncates
            // and overwrites it.
            if (!outputFile.exists() ? !outputFile.createNewFile() : false) {
                return new RequestStatus<>(false, "failed to create file at" + outputFile.getPath());
            }
            SimpleXlsxReportConfiguration configuration = new SimpleXlsxReportConfiguration();
            configuration.setOnePagePerSheet(Boolean.TRUE);
            configuration.setRemoveEmptySpaceBetweenRows(Boolean.TRUE);
            configuration.setDetectCellType(Boolean.FALSE);
            configuration.setWhitePageBackground(Boolean.FALSE);
            configuration.setIgnoreGraphics(Boolean.FALSE);
            // The whole workbook is built in memory first and only then copied to the file. Peak
            // memory therefore grows with the size of the export.
            try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(); OutputStream fileOutputStream = new FileOutputStream(outputFile)) {
                JRAbstractExporter exporter = new JRXlsxExporter();
                exporter.setExporterInput(new SimpleExporterInput(jasperPrint));
                exporter.setExporterOutput(new SimpleOutputStreamExporterOutput(byteArrayOutputStream));
                exporter.setConfiguration(configuration);
                exporter.exportReport();
                byteArrayOutputStream.writeTo(fileOutputStream);
            }
            // The path always ends in ".xlsx", so this branch is always taken once the export has
            // written the file.
            if (!path.equals("")) {
                path = ApplicationUtil.getDocumentRelativePath(path);
                HashMap<String, String> userObject = new HashMap<String, String>();
                userObject.put("OUTPUT_FILE_PATH", path);
                requestStatus.setUserObject(userObject);
                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("Codesets Exported Successfully");
            }
        } catch (Exception ex) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(ex.getMessage());
            LOGGER.error(ApplicationUtil.escapeJava("Exception Occured while exporting codesets to excel " + categoryId), ex);
        } finally {
            // This releases the codeset result set, its statement and the connection on every
            // path, including the early returns and exceptions.
            ADSConnectionPool.release(rs, pstmCodesets, con);
        }
        return requestStatus;
    }

    /**
     * Exports the codesets that the category-level query returns for the given category. Callers
     * need both assignment to the category's root and the category export permission, which is a
     * different key from exportCodesets.
     */
    public RequestStatus exportCategoryCodesets(int categoryId) {
        if (categoryId < 1) {
            return new RequestStatus<>(false, "Invalid Category Id");
        }
        // The assignment check is made against the root category, while the query below is bound
        // to the original categoryId.
        int categoryid = getRootCategoryId(categoryId, AMMObjectTypes.CSM_CODESET_CATEGORY_ID);
        if (categoryid < 1) {
            return new RequestStatus<>(false, "Invalid Category Id");
        }
        if (!PlatformGateKeeper.isUserAssignedTo(_codeSetManagerUtil, "CSM_CODESET_CATEGORY",
                categoryid + "", _codeSetManagerUtil.getUserDetails().getUserId())
                || !PlatformGateKeeper.isPermitted(_codeSetManagerUtil, "com.ads.mm.permission.cm.entcds.cats.export")) {
            return _codeSetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.cats.export");
        }
        StringBuilder sb = new StringBuilder();
        Map<String, String> userDefinedFields = new HashMap<String, String>();
        RequestStatus requestStatus = new RequestStatus<>();
        PreparedStatement pstmCodesets = null;
        ResultSet rs = null;
        File reportFile = null;
        Connection con = null;
        Category.Type categoryType = Category.Type.ENTERPRISE_CODESETS;
        try {
            String languageBundle = "English_en_US";
            Category category = getCategory(categoryType, categoryId, 0);
            if (ApplicationUtil.isNullOrEmpty(category)) {
                return new RequestStatus<>(false, "Invalid Codeset Id");
            }
            reportFile = new File(ApplicationUtil.APP_PATH + ApplicationUtil.AMM_FILE_SEPERATOR + "reports" + ApplicationUtil.AMM_FILE_SEPERATOR + "CodesetManagerExportAllExcel.jasper");
            if (!reportFile.exists()) {
                return new RequestStatus<>(false, "File CodesetManagerExportAllExcel Jasper Not Found");
            }
            sb.append(category.getName()).append("_");
            sb.append("Codesets");
            JasperReport jasperReport = (JasperReport) JRLoader.loadObject(reportFile);
            con = ADSConnectionPool.getConnection();
            // A single query with the category id as its only parameter replaces the two-step id
            // collection used in exportCodesets.
            pstmCodesets = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.reports.module.categorylevelcodesetexportexcel.sltcatlevelcodesets"));
            pstmCodesets.setInt(1, categoryId);
            pstmCodesets.setFetchSize(1000);
            rs = pstmCodesets.executeQuery();
            HashMap<String, HashMap> _hmallLangs = LanguageUtil.getAllLanguageProperties();
            List<String> userLabelFields = LoadLanguagePreferences.codeValueGridUserLabelFields();
            // A label key missing from the language properties throws here and is reported as a
            // failed status.
            userLabelFields.forEach(key -> userDefinedFields.put(key, (String) _hmallLangs.get(key).get(languageBundle)));
            Map parameters = new HashMap();
            parameters.put("SUBREPORT_DIR", reportFile.getParentFile() + "/");
            parameters.put("LICENSEDTO", Authorizer.getCompanyName());
            parameters.put("ANALYTIXFOOTER", "\u00a9 2018 Sample Vendor, Inc. All rights reserved");
            parameters.put("IS_IGNORE_PAGINATION", true);
            parameters.putAll(userDefinedFields);
            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, parameters, new JRResultSetDataSource(rs));
            String base = ApplicationConstants.API_DOCUMENTS_BASE_PATH + ApplicationUtil.AMM_FILE_SEPERATOR + "CSM_EXPORTS";
            File file = new File(base);
            if (!file.exists() ? !file.mkdirs() : false) {
                return new RequestStatus<>(false, "failed to create directory at" + file.getPath());
            }
            // The name follows the same pattern as exportCodesets, for example
            // Region_Codesets1234.xlsx. A category-level export and a full category export of the
            // same category therefore share this naming.
            String path = base + ApplicationUtil.AMM_FILE_SEPERATOR + sb.toString() + new Date().getTime() + ".xlsx";
            File outputFile = new SaferFile(path);
            if (!outputFile.exists() ? !outputFile.createNewFile() : false) {
                return new RequestStatus<>(false, "failed to create file at" + outputFile.getPath());
            }
            SimpleXlsxReportConfiguration configuration = new SimpleXlsxReportConfiguration();
            configuration.setOnePagePerSheet(Boolean.TRUE);
            configuration.setRemoveEmptySpaceBetweenRows(Boolean.TRUE);
            configuration.setDetectCellType(Boolean.FALSE);
            configuration.setWhitePageBackground(Boolean.FALSE);
            configuration.setIgnoreGraphics(Boolean.FALSE);
            try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(); OutputStream fileOutputStream = new FileOutputStream(outputFile)) {
                JRAbstractExporter exporter = new JRXlsxExporter();
                exporter.setExporterInput(new SimpleExporterInput(jasperPrint));
                exporter.setExporterOutput(new SimpleOutputStreamExporterOutput(byteArrayOutputStream));
                exporter.setConfiguration(configuration);
                exporter.exportReport();
                byteArrayOutputStream.writeTo(fileOutputStream);
            }
            if (!path.equals("")) {
                path = ApplicationUtil.getDocumentRelativePath(path);
                HashMap<String, String> userObject = new HashMap<String, String>();
                userObject.put("OUTPUT_FILE_PATH", path);
                requestStatus.setUserObject(userObject);
                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("Codesets Exported Successfully");
            }
        } catch (Exception ex) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(ex.getMessage());
            LOGGER.error(ApplicationUtil.escapeJava("Exception Occured while exporting category codesets to excel " + categoryId), ex);
        } finally {
            ADSConnectionPool.release(rs, pstmCodesets, con);
        }
        return requestStatus;
    }

    /**
     * Exports every codeset the query returns for the current user. Only the export-all permission
     * is checked, with no category assignment.
     */
    public RequestStatus exportAllCodesets() {
        if (!PlatformGateKeeper.isPermitted(_codeSetManagerUtil, "com.ads.mm.permission.cm.entcds.exportall")) {
            return _codeSetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.exportall");
        }
        Map<String, String> userDefinedFields = new HashMap<String, String>();
        RequestStatus requestStatus = new RequestStatus<>();
        PreparedStatement pstmCodesets = null;
        ResultSet rs = null;
        File reportFile = null;
        Connection con = null;
        try {
            String languageBundle = "English_en_US";
            reportFile = new File(ApplicationUtil.APP_PATH + ApplicationUtil.AMM_FILE_SEPERATOR + "reports" + ApplicationUtil.AMM_FILE_SEPERATOR + "CodesetManagerExportAllExcel.jasper");
            if (!reportFile.exists()) {
                return new RequestStatus<>(false, "File CodesetManagerExportAllExcel Jasper Not Found");
            }
            JasperReport jasperReport = (JasperReport) JRLoader.loadObject(reportFile);
            UserDetails userDetails = _codeSetManagerUtil.getUserDetails();
            con = ADSConnectionPool.getConnection();
            // The parameters are bound by position. The master flag must stay first and the user
            // id second to match the exportall query.
            int pos = 0;
            pstmCodesets = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.codesetmanagerexportallexcel.exportall"));
            // This passes "1" when the user holds com.ads.master and "0" otherwise, as a string
            // and not a number.
            pstmCodesets.setString(++pos, AppSecurity.isPermitted("com.ads.master", userDetails) ? "1" : "0");
            pstmCodesets.setString(++pos, userDetails.getUserId());
            pstmCodesets.setFetchSize(1000);
            rs = pstmCodesets.executeQuery();
            HashMap<String, HashMap> _hmallLangs = LanguageUtil.getAllLanguageProperties();
            List<String> userLabelFields = LoadLanguagePreferences.codeValueGridUserLabelFields();
            userLabelFields.forEach(key -> userDefinedFields.put(key, (String) _hmallLangs.get(key).get(languageBundle)));
            Map parameters = new HashMap();
            parameters.put("SUBREPORT_DIR", reportFile.getParentFile() + "/");
            parameters.put("LICENSEDTO", Authorizer.getCompanyName());
            parameters.put("ANALYTIXFOOTER", "\u00a9 2018 Sample Vendor, Inc. All rights reserved");
            parameters.put("IS_IGNORE_PAGINATION", true);
            parameters.putAll(userDefinedFields);
            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, parameters, new JRResultSetDataSource(rs));
            String base = ApplicationConstants.API_DOCUMENTS_BASE_PATH + ApplicationUtil.AMM_FILE_SEPERATOR + "CSM_EXPORTS";
            File file = new File(base);
            if (!file.exists() ? !file.mkdirs() : false) {
                return new RequestStatus<>(false, "failed to create directory at" + file.getPath());
            }
            // There is no category name here, so the file is Codesets_ALL followed by the epoch
            // milliseconds, for example Codesets_ALL1234.xlsx.
            String path = base + ApplicationUtil.AMM_FILE_SEPERATOR + "Codesets_ALL" + new Date().getTime() + ".xlsx";
            File outputFile = new SaferFile(path);
            if (!outputFile.exists() ? !outputFile.createNewFile() : false) {
                return new RequestStatus<>(false, "failed to create file at" + outputFile.getPath());
            }
            SimpleXlsxReportConfiguration configuration = new SimpleXlsxReportConfiguration();
            configuration.setOnePagePerSheet(Boolean.TRUE);
            configuration.setRemoveEmptySpaceBetweenRows(Boolean.TRUE);
            configuration.setDetectCellType(Boolean.FALSE);
            configuration.setWhitePageBackground(Boolean.FALSE);
            configuration.setIgnoreGraphics(Boolean.FALSE);
            try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(); OutputStream fileOutputStream = new FileOutputStream(outputFile)) {
                JRAbstractExporter exporter = new JRXlsxExporter();
                exporter.setExporterInput(new SimpleExporterInput(jasperPrint));
                exporter.setExporterOutput(new SimpleOutputStreamExporterOutput(byteArrayOutputStream));
                exporter.setConfiguration(configuration);
                exporter.exportReport();
                byteArrayOutputStream.writeTo(fileOutputStream);
            }
            if (!path.equals("")) {
                path = ApplicationUtil.getDocumentRelativePath(path);
                HashMap<String, String> userObject = new HashMap<String, String>();
                userObject.put("OUTPUT_FILE_PATH", path);
                requestStatus.setUserObject(userObject);
                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("Codesets Exported Successfully");
            }
        } catch (Exception ex) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(ex.getMessage());
            LOGGER.error(ApplicationUtil.escapeJava("Exception Occured while exporting all codesets to excel "), ex);
        } finally {
            ADSConnectionPool.release(rs, pstmCodesets, con);
        }
        return requestStatus;
    }

    /**
     * Deserialises a Category from JSON, adds it, and returns the resulting RequestStatus wrapped
     * under "Output". The result is XML when outputFormat is "xml" in any case, and JSON
     * otherwise.
     */
    public String addCategoryAs(String category, String outputFormat) {
        JSONObject output = new JSONObject();
        try {
            // Malformed JSON raises an IOException. The catch then stores the exception message as
            // the string value of "Output" instead of a status object.
            Category categoryObj = mapper.readValue(category, Category.class);
            RequestStatus req = addCategory(categoryObj);
            String opJSON = mapper.writeValueAsString(req);
            // The status is serialised with Jackson and reparsed by org.json, so "Output" holds a
            // nested object rather than a quoted string.
            output.put("Output", new JSONObject(opJSON));
        } catch (JSONException | IOException e) {
            LOGGER.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }
        // A null outputFormat throws NullPointerException here, outside the try.
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        }
        return output.toString();
    }

    /**
     * Adds a category with the named type under parentCategoryId and wraps the resulting
     * RequestStatus under "Output". The result is XML when outputFormat is "xml" in any case, and
     * JSON otherwise.
     */
    public String addCategoryAs(int parentCategoryId, String categoryType, String categoryName, String outputFormat) {
        JSONObject output = new JSONObject();
        try {
            // Only JSONException and IOException are caught, so any other exception from resolving
            // the type or adding the category reaches the caller.
            RequestStatus req = addCategory(Category.Type.getCategoryType(categoryType), parentCategoryId, categoryName);
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));
        } catch (JSONException | IOException e) {
            LOGGER.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }
        // A null outputFormat throws NullPointerException here.
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        }
        return output.toString();
    }
}
