/*
 * Builds a Jasper print of the code values of one codeset for the Excel export, using the
 * CodeValuesExportExcel template. getJasperPrint reads the codesetId request parameter, runs a
 * single prepared query with it, and fills the template from the result set. The grid labels for
 * the session's language bundle, or English_en_US when unset, are added to the fixed report
 * parameters. Failures are logged and give null. The statement and result set are released in the
 * finally block, while the passed connection stays open.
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
 * This report class, generates excel file for code and its values.
 *
 */
public class CodeValuesExportExcel extends ReportModule {

    private static final Logger logger = LogManager.getLogger(CodeValuesExportExcel.class);
    private static CodeValuesExportExcel _instance = new CodeValuesExportExcel();

    public static CodeValuesExportExcel getInstance() {
        return _instance;
    }

    /**
     * Default Constructor
     */
    public CodeValuesExportExcel() {
        // These inherited fields identify the report and name its own template pair.
        reportName = "CODEVALUESEXPORTEXCEL";
        reportFriendlyName = "CodeValues_Export_Excel"; // This property is used as a title on front-end select panel
        downloadFileName = "CodeValues_Export_Excel"; // This property is used to store a downloaded file
        xmlReportName = "CodeValuesExportExcel.jrxml"; // JRXML file Name
        compiledReportName = "CodeValuesExportExcel.jasper";
    }

    /**
     * Default method Which does not contains the definition.
     */
    @Override
    public String getOptionsPanel(HttpServletRequest request, String reportParams) {
        // Returns an empty panel because the only input is codesetId from the request.
        return "";
    }

    @Override
    public JasperPrint getJasperPrint(HttpServletRequest request, ServletContext context, Connection con) {
        // getSession(false) does not create a session, so one must already exist; an unset
        // languageBundle falls back to English_en_US.
        String languageBundle = (String) request.getSession(false).getAttribute("languageBundle");
        if (languageBundle == null) {
            languageBundle = "English_en_US";
        }
        String codesetId = request.getParameter("codesetId");

        Map<String, String> userDefinedFields = new HashMap<String, String>();
        PreparedStatement pstm = null;
        ResultSet rs = null;
        JasperPrint jasperPrint = null;
        try {
            File reportFile = null;

            // If the compiled template is missing from /reports, a localized JRRuntimeException is
            // thrown and the catch turns it into a null return.
            reportFile = new File(context.getRealPath("/reports/" + compiledReportName));
            if (!reportFile.exists()) {
                throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.file") + compiledReportName + LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.notfound"));
            }
            JasperReport jasperReport = (JasperReport) JRLoader.loadObject(reportFile);

            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.reports.module.codevaluesexportexcel.sltcodeswhrcid"));
            // Fetch size and the binding only configure the statement, so their order does not
            // matter before executeQuery; the codeset id is the single placeholder value.
            pstm.setFetchSize(1000);
            pstm.setString(1, codesetId);
            rs = pstm.executeQuery();

            //Getting all language labels
            HashMap<String, HashMap> _hmallLangs = LanguageUtil.getAllLanguageProperties();
            // Accessing the user label fields
            List<String> userLabelFields = LoadLanguagePreferences.codeValueGridUserLabelFields();

            // storing all user selected language fields in a map
            for (String key : userLabelFields) {
                // Each label key maps to its text in the chosen bundle; e.g. with English_en_US,
                // key K gets _hmallLangs.get(K).get("English_en_US"). A key absent from the
                // language map throws NullPointerException and ends in null.
                userDefinedFields.put(key, (String) _hmallLangs.get(key).get(languageBundle));
            }

            Map parameters = new HashMap();
            parameters.put("SUBREPORT_DIR", reportFile.getParentFile() + "/");
            parameters.put("LICENSEDTO", Authorizer.getCompanyName());
            parameters.put("ANALYTIXFOOTER", "\u00a9 2018 Example Software, Inc. All rights reserved");
            parameters.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));
            // Labels are merged last, so a label key equal to a fixed parameter name would replace
            // that value.
            parameters.putAll(userDefinedFields);
            System.out.println(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.mapreppara") + parameters);
            // The fill reads the open result set; the finally block releases it afterwards.
            jasperPrint = JasperFillManager.fillReport(jasperReport, parameters, new JRResultSetDataSource(rs));                  //generate jasperprint         
        } catch (Exception e) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured while exporting codeset code values to excel " + codesetId), e);
            // Callers get null rather than an exception on any failure inside the try block.
            return null;
        } finally {
            ADSConnectionPool.release(rs, pstm);
        }

        return jasperPrint;
    }

    @Override
    public JasperPrint getJasperPrintReport(ReportHelper reportHelper, HttpServletRequest request, ServletContext context, Connection connection) {
        // Only the request-based getJasperPrint path is supported.
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
}
