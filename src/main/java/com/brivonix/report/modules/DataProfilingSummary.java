/*
 * Produces a filled JasperReports print summarizing data profiling for a selected object whose
 * type comes from the objectTypeId request parameter. getJasperPrint loads the compiled template
 * from /reports and fetches an EnvironmentDataProfilingSummary through SystemEnvironmentHelper. It
 * builds an arrow-separated statistics title from that summary and passes the summary's tables and
 * statistics to the report as parameter data sources, with the summary itself as the single main
 * record. For table objects the title also names the table, and if that table has no profiled
 * columns the table list is emptied. getInstance returns a shared instance.
 */
package com.brivonix.report.modules;

import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.report.helper.ReportHelper;
import com.brivonix.report.helper.ReportModule;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.vo.EnvironmentDataProfilingSummary;
import com.brivonix.systemmanager.vo.TableDataProfilingSummary;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.LanguageUtil;

import java.io.File;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import net.sf.jasperreports.engine.JRRuntimeException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanArrayDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.util.JRLoader;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Builds the data profiling summary report for the object Id and object type selected.
 */
@SuppressWarnings("resource")
public class DataProfilingSummary extends ReportModule {

    /**
     * Created eagerly when the class loads; getInstance always returns this object, though the
     * public constructor still allows others.
     */
    private static DataProfilingSummary _instance = new DataProfilingSummary();

    public static DataProfilingSummary getInstance() {
        return _instance;
    }

    /**
     * Of these names, only compiledReportName is read in this file: it locates the template under
     * /reports/ and appears in the not-found message.
     */
    public DataProfilingSummary() {
        this.reportName = "REPORTDATAPROFILINGSUMMARY";
        this.reportFriendlyName = "Report_Data_Profiling_Summary";
        this.downloadFileName = "Data_Profiling_Summary";
        this.xmlReportName = "DataProfilingSummary.jrxml";
        this.compiledReportName = "DataProfilingSummary.jasper";
    }

    /**
     * No options exist for this report, so the panel is always an empty string.
     */
    @Override
    public String getOptionsPanel(HttpServletRequest request, String params) {
        StringBuilder text = new StringBuilder();
        return text.toString();
    }

    /**
     * Fills the summary for the objectId and objectTypeId request parameters; reportType is passed
     * through unchanged as REPORT_TYPE. Failures are logged at error level and produce null.
     */
    @Override
    public JasperPrint getJasperPrint(HttpServletRequest request, ServletContext context, Connection con) {
        String objectId = request.getParameter("objectId");
        String objectTypeId = request.getParameter("objectTypeId");
        String reportType = request.getParameter("reportType");

        File reportFile = null;
        try {
            Map parameters = new HashMap();
            reportFile = new File(context.getRealPath("/reports/" + compiledReportName));
            // A missing template becomes a localized JRRuntimeException, which the catch logs
            // before the method returns null.
            if (!reportFile.exists()) {
                throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.file") + compiledReportName
                        + LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.notfound"));
            }

            JasperReport jasperReport = (JasperReport) JRLoader.loadObject(reportFile);
            String reportTitle = "Data Profiling Summary";

            SystemEnvironmentHelper environmentHelper = new SystemEnvironmentHelper();
            // objectId is converted by ApplicationUtil.parseInt, while objectTypeId is passed on
            // as unparsed text and is also compared below to pick the table case.
            EnvironmentDataProfilingSummary envDataProfilingSummary = environmentHelper.getDataProfilingSummary(ApplicationUtil.parseInt(objectId), objectTypeId);
            // defaultIfEmpty turns a null name into an empty string, so a missing name leaves a
            // gap rather than the word null; system name CRM and sce name Prod give STATISTICAL
            // SUMMARY for CRM → Prod.
            String statisticsTitle = "STATISTICAL SUMMARY for " + StringUtils.defaultIfEmpty(envDataProfilingSummary.getSystemName(), "") + " → "
                + StringUtils.defaultIfEmpty(envDataProfilingSummary.getSceName(), "");
            // Only for table objects, the selected table is read from index 0 of the table list,
            // and an empty list throws IndexOutOfBoundsException, which ends in the logged-null
            // path. With table name ORDERS, the example title becomes STATISTICAL SUMMARY for CRM
            // → Prod → ORDERS.
            if (AMMObjectTypes.SM_TABLE_ID.equals(objectTypeId)) {
                statisticsTitle += " → " + StringUtils.defaultIfEmpty(envDataProfilingSummary.getTables().get(0).getTableName(), "");
                // CollectionUtils.isEmpty is true for a null or empty column list. In that case
                // the whole table list is replaced with an empty one, so DATA_PROFILING_TABLES
                // yields no rows, while the title built above still names the table.
                if (CollectionUtils.isEmpty(envDataProfilingSummary.getTables().get(0).getColumns())) {
                    envDataProfilingSummary.setTables(new ArrayList<TableDataProfilingSummary>());
                }
            }

            parameters.put("SUBREPORT_DIR", reportFile.getParentFile() + "/");
            parameters.put("REPORT_TITLE", reportTitle);
            parameters.put("STATISTICS_TITLE", statisticsTitle);
            parameters.put("REPORT_TYPE", reportType);
            parameters.put("LICENSEDTO", Authorizer.getCompanyName());
            parameters.put("ANALYTIXFOOTER", "© 2018 Example Software Co. All rights reserved");
            parameters.put("DATA_PROFILING_TABLES", new JRBeanCollectionDataSource(envDataProfilingSummary.getTables(), false));
            // Arrays.asList adapts the statistics value into a list so that it can back a
            // collection data source.
            parameters.put("DATA_PROFILING_STATISTICS", new JRBeanCollectionDataSource(Arrays.asList(envDataProfilingSummary.getDataProfilingStatistics()), false));
            parameters.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));
            // The main data source holds exactly one record, the summary itself, so the detail
            // band renders once and reaches tables and statistics through the parameters above.
            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, parameters, new JRBeanArrayDataSource(new EnvironmentDataProfilingSummary[] { envDataProfilingSummary }));
            return jasperPrint;
        } catch (Exception e) {
            logger.error("Exception Occured ", e);
        }
        return null;
    }

    @Override
    public JasperPrint getJasperPrintReport(ReportHelper helper, HttpServletRequest request, ServletContext context, Connection con) {
        // Not implemented; callers must use getJasperPrint.
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
