/*
 * Produces a one-page Jasper report that shows a localized no-access message, with no options and
 * no database data. Both fill methods load the same compiled report from /reports/ and set a
 * single NO_ACCESS_MESSAGE parameter. They then fill it from an empty data source of one record.
 * Failures are logged and give a null result.
 */
package com.brivonix.report.modules;

import com.brivonix.report.helper.ReportHelper;
import com.brivonix.report.helper.ReportModule;
import com.brivonix.util.LanguageUtil;

import java.io.File;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRRuntimeException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

/**
 * The purpose of this class is provide Invalid Access report information to
 * users.
 *
 */
public class InvalidAccessViewReport extends ReportModule {

    /**
     * Reference to this class instance Singleton design pattern is used
     */
    private static InvalidAccessViewReport _instance = new InvalidAccessViewReport();


    /**
     * Method to get reference to this instance
     *
     * @return InvalidAccessViewReport
     */
    public static InvalidAccessViewReport getInstance() {

        // The same instance is returned each time; it is built when the class loads.
        return _instance;
    }


    /**
     * Default constructor and defines report file names and report names
     */
    public InvalidAccessViewReport() {
        // These fields name the report for the ReportModule base; compiledReportName selects the
        // file that both fill methods load.
        reportName = "REPORTINVALIDACCESS";
        reportFriendlyName = "Invalid_Access";
        downloadFileName = "Invalid_Access";
        xmlReportName = "InvalidAccessViewReport.jrxml";
        compiledReportName = "InvalidAccessViewReport.jasper";

    }

    /**
     * Returns the HTML required for defining user options in ICC options panel
     *
     * @param request
     * @param params
     * @return String
     * @inheritDoc
     */
    @Override
    public String getOptionsPanel(HttpServletRequest request, String params) {
    	
        // This report has no user options, so the panel contributes no HTML.
        return "";

    }

    /**
     * Takes necessary parameters and fills the report
     *
     * @param request
     * @param context
     * @param con
     * @return JasperPrint
     * @inheritDoc
     */
    @Override
    public JasperPrint getJasperPrint(HttpServletRequest request, ServletContext context, Connection con) {
    	{

            try {
                // The path is resolved against the web application's real path, and a missing file
                // raises JRRuntimeException, which the catch below logs before returning null.
                File reportFile = new File(context.getRealPath("/reports/" + compiledReportName));

                if (!reportFile.exists()) {
                    throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.file") + compiledReportName + LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.notfound"));
                }
                JasperReport jasperReport = (JasperReport) JRLoader.loadObject(reportFile);

                Map parameters = new HashMap();

                // The message text comes from the session's language properties, so it follows the
                // user's language setting.
                parameters.put("NO_ACCESS_MESSAGE",LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.userpermissionmsg"));


                System.out.println(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.mapreppara") + parameters);

                // JREmptyDataSource(1) supplies one empty record, so the report's detail band
                // prints once and the message appears without any query; the connection is not
                // used.
                JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, parameters, new JREmptyDataSource(1));
                return jasperPrint;
            } catch (Exception e) {
                // Any exception is logged and null is returned instead of a report.
                logger.error("Exception Occured ", e);
                return null;
            }
    	}
    }

    @Override
    public JasperPrint getJasperPrintReport(ReportHelper helper, HttpServletRequest request, ServletContext context,
            Connection con) {
    	// This method builds the same report as getJasperPrint without printing the parameters;
    	// the helper and connection arguments are not used.
    	try {

            try {
                File reportFile = new File(context.getRealPath("/reports/" + compiledReportName));

                if (!reportFile.exists()) {
                    throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.file") + compiledReportName + LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.notfound"));
                }
                JasperReport jasperReport = (JasperReport) JRLoader.loadObject(reportFile);
                Map parameters = new HashMap();

                parameters.put("NO_ACCESS_MESSAGE",LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.userpermissionmsg"));



                // As above, one empty record drives the fill, so the output is a single message
                // page.
                JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, parameters, new JREmptyDataSource(1));
                return jasperPrint;
            } catch (Exception e) {
                logger.error("Exception Occured",e);
                return null;
            }
    	
      } catch(Throwable e) {
    	
    	  // The inner catch already handles every Exception, so only Errors reach this rethrow,
    	  // and they propagate unchanged.
    	  throw e;
      }
    }
}
