/*
 * Produces a filled JasperReports print that lists data profiling patterns for one table's
 * columns. getJasperPrint loads the compiled template from the web application's /reports
 * directory and asks SystemEnvironmentHelper for the table's profiling summary. The summary's
 * column list feeds the report twice: as the main data source and as the DATA_PROFILING_COLUMNS
 * parameter. getInstance returns a shared instance, and the constructor fixes the report and file
 * names that getJasperPrint relies on.
 */
package com.brivonix.report.modules;

import com.brivonix.report.helper.ReportHelper;
import com.brivonix.report.helper.ReportModule;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.vo.TableDataProfilingSummary;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.LanguageUtil;

import java.io.File;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import net.sf.jasperreports.engine.JRRuntimeException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.util.JRLoader;

/**
 * Builds the data profiling pattern summary report for the table given by the object Id.
 */
@SuppressWarnings("resource")
public class DataProfilingPatternSummary extends ReportModule {

    /**
     * Created eagerly when the class loads, and getInstance always returns this same object; the
     * public constructor still allows other instances to be made.
     */
    private static DataProfilingPatternSummary _instance = new DataProfilingPatternSummary();

    public static DataProfilingPatternSummary getInstance() {
        return _instance;
    }

    /**
     * Of these names, only compiledReportName is read in this file: getJasperPrint resolves it
     * under /reports/ and uses it in the not-found message.
     */
    public DataProfilingPatternSummary() {
        this.reportName = "REPORTDATAPROFILINGPATTERNSUMMARY";
        this.reportFriendlyName = "Report_Data_Profiling_Pattern_Summary";
        this.downloadFileName = "Data_Profiling_Pattern_Summary";
        this.xmlReportName = "DataProfilingPatternSummary.jrxml";
        this.compiledReportName = "DataProfilingPatternSummary.jasper";
    }

    /**
     * This report takes no options, so the panel is always an empty string.
     */
    @Override
    public String getOptionsPanel(HttpServletRequest request, String params) {
        StringBuilder text = new StringBuilder();
        return text.toString();
    }

    /**
     * Fills the pattern summary for the table whose id is in the objectId request parameter. Any
     * failure, including a missing report file, is logged at error level, and the caller
     * receives null.
     */
    @Override
    public JasperPrint getJasperPrint(HttpServletRequest request, ServletContext context, Connection con) {
        String objectId = request.getParameter("objectId");

        File reportFile = null;
        try {
            Map parameters = new HashMap();
            reportFile = new File(context.getRealPath("/reports/" + compiledReportName));
            // A missing template becomes a JRRuntimeException whose localized message names the
            // file; the catch below logs it and the method returns null.
            if (!reportFile.exists()) {
                throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.file") + compiledReportName
                        + LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.notfound"));
            }

            JasperReport jasperReport = (JasperReport) JRLoader.loadObject(reportFile);
            String reportTitle = "Data Profiling Pattern Summary";

            SystemEnvironmentHelper environmentHelper = new SystemEnvironmentHelper();
            // objectId is the request text converted by ApplicationUtil.parseInt. getColumns is
            // called on the returned summary twice below, so a null summary throws there and ends
            // in the logged-null path.
            TableDataProfilingSummary dataProfilingSummary = environmentHelper.getColumnDataProfilePatternsByTable(ApplicationUtil.parseInt(objectId));

            // SUBREPORT_DIR ends in a slash so the template can append subreport file names; a
            // template at /app/reports/DataProfilingPatternSummary.jasper gives /app/reports/.
            parameters.put("SUBREPORT_DIR", reportFile.getParentFile() + "/");
            parameters.put("REPORT_TITLE", reportTitle);
            parameters.put("LICENSEDTO", Authorizer.getCompanyName());
            parameters.put("ANALYTIXFOOTER", "© 2018 Example Software Co. All rights reserved");
            // The same column list is wrapped twice: this wrapper feeds a subreport through a
            // parameter, while the one given to fillReport drives the main band. Each wrapper
            // keeps its own iterator, so neither uses up the other's rows.
            parameters.put("DATA_PROFILING_COLUMNS", new JRBeanCollectionDataSource(dataProfilingSummary.getColumns(), false));
            parameters.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));
            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, parameters, new JRBeanCollectionDataSource(dataProfilingSummary.getColumns()));
            return jasperPrint;
        } catch (Exception e) {
            logger.error("Exception Occured ", e);
        }
        return null;
    }

    /**
     * Not implemented; callers must use getJasperPrint.
     */
    @Override
    public JasperPrint getJasperPrintReport(ReportHelper helper, HttpServletRequest request, ServletContext context, Connection con) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
