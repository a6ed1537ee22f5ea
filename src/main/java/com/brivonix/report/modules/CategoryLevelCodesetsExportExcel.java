/*
 * Builds a Jasper print of the codesets under one category for the Excel export. The constructor
 * sets the report identifier fields inherited from ReportModule. getJasperPrint loads the compiled
 * template from the web app's /reports folder, runs one prepared query keyed by the categoryId
 * request parameter, and fills the template directly from that result set. Column labels for the
 * session's language bundle are merged into the report parameters. Any Exception is logged and
 * turns into a null result, and the statement and result set are released in the finally block.
 */
package com.brivonix.report.modules;

import com.brivonix.report.helper.ReportHelper;
import com.brivonix.report.helper.ReportModule;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.LoadLanguagePreferences;
import com.brivonix.util.QueryReader;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JRRuntimeException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This report class, generates excel file for a selected category.
 *
 */
public class CategoryLevelCodesetsExportExcel extends ReportModule {

    private static final Logger logger = LogManager.getLogger(CategoryLevelCodesetsExportExcel.class);
    /**
     * Eagerly created shared instance; the constructor is public, so other instances can still be
     * made.
     */
    private static CategoryLevelCodesetsExportExcel _instance = new CategoryLevelCodesetsExportExcel();

    public static CategoryLevelCodesetsExportExcel getInstance() {
        return _instance;
    }

    /**
     * Default Constructor
     */
    public CategoryLevelCodesetsExportExcel() {
        // Both template names point to the shared CodesetManagerExportAllExcel layout, which
        // CategorySubCatExportExcel also uses.
        reportName = "CATEGORYLEVELCODESETSEXPORTEXCEL";
        reportFriendlyName = "CategoryLevel_Codesets_Export_Excel"; // This property is used as a title on front-end select panel
        downloadFileName = "CategoryLevel_Codesets_Export_Excel"; // This property is used to store a downloaded file
        xmlReportName = "CodesetManagerExportAllExcel.jrxml"; // JRXML file
        compiledReportName = "CodesetManagerExportAllExcel.jasper";
    }

    @Override
    public String getOptionsPanel(HttpServletRequest request, String reportParams) {
        // Returns an empty panel because this export takes no user options; its only input is the
        // categoryId request parameter.
        return "";
    }

    @Override
    public JasperPrint getJasperPrint(HttpServletRequest request, ServletContext context, Connection con) {
        String categoryId = request.getParameter("categoryId");
        // getSession(false) does not create a session, so an existing session is a precondition; a
        // missing languageBundle attribute falls back to English_en_US.
        String languageBundle = (String) request.getSession(false).getAttribute("languageBundle");
        if (languageBundle == null) {
            languageBundle = "English_en_US";
        }
        PreparedStatement pstm = null;
        ResultSet rs = null;
        Map<String, String> userDefinedFields = new HashMap<String, String>();
        JasperPrint jasperPrint = null;

        try {
            File reportFile = null;

            // Resolves the compiled .jasper file under the deployed /reports folder; if it is
            // absent, a JRRuntimeException with a localized message is thrown, and the catch below
            // turns it into a null return.
            reportFile = new File(context.getRealPath("/reports/" + compiledReportName));
            if (!reportFile.exists()) {
                throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.file") + compiledReportName + LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.notfound"));
            }
            JasperReport jasperReport = (JasperReport) JRLoader.loadObject(reportFile);

            // The query text is looked up by key. Its single placeholder is bound to the category
            // id as a string, and a fetch size of 1000 asks the driver to pull rows in batches of
            // that size while the report reads them.
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.reports.module.categorylevelcodesetexportexcel.sltcatlevelcodesets"));
            pstm.setString(1, categoryId);
            pstm.setFetchSize(1000);
            rs = pstm.executeQuery();

            // Get Field Labels based on user selected language
            HashMap<String, HashMap> _hmallLangs = LanguageUtil.getAllLanguageProperties();
            List<String> userLabelFields = LoadLanguagePreferences.codeValueGridUserLabelFields();
            for (String key : userLabelFields) {
                // Each label key maps to its text in the chosen bundle; e.g. with English_en_US,
                // key K gets _hmallLangs.get(K).get("English_en_US"). A key absent from the
                // language map throws NullPointerException and ends in a null result.
                userDefinedFields.put(key, (String) _hmallLangs.get(key).get(languageBundle));
            }
            Map parameters = new HashMap();
            // The template's folder is passed with a trailing slash so subreport paths in the
            // layout can be appended directly.
            parameters.put("SUBREPORT_DIR", reportFile.getParentFile() + "/");
            parameters.put("LICENSEDTO", Authorizer.getCompanyName());
            parameters.put("ANALYTIXFOOTER", "\u00a9 2018 Example Software, Inc. All rights reserved");
            parameters.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));
            // Label entries are added last, so a label key equal to one of the fixed parameter
            // names would replace that value.
            parameters.putAll(userDefinedFields);

            System.out.println(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.mapreppara") + parameters);
            // The fill consumes the open result set, so the finally block must release it only
            // after this call returns.
            jasperPrint = JasperFillManager.fillReport(jasperReport, parameters, new JRResultSetDataSource(rs));                  //generate jasperprint               

        } catch (Exception e) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured while exporting Category Level Codesets to excel " + categoryId), e);
            // Callers receive null, not an exception, on any failure inside the try block.
            return null;
        } finally {
            ADSConnectionPool.release(rs, pstm);
        }

        return jasperPrint;
    }

    @Override
    public JasperPrint getJasperPrintReport(ReportHelper reportHelper, HttpServletRequest request, ServletContext context, Connection connection) {
        // This module supports only the request-based getJasperPrint path.
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
