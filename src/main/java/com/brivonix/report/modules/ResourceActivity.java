/*
 * Provides the resource activity report as a registered report module. The options panel renders a
 * status select and a user select, and a change to either reloads the viewer URL with the current
 * userId and mappingStatus appended. getJasperPrint reads those two request parameters back, runs
 * a summary query and a details query, and fills the compiled report with both result sets wrapped
 * as Jasper data sources. The statements and result sets are released only after the fill has
 * finished reading them.
 */
package com.brivonix.report.modules;

import com.brivonix.report.dao.ReportDAO;
import com.brivonix.report.dao.UserDAO;
import com.brivonix.report.helper.ReportHelper;
import com.brivonix.report.helper.ReportModule;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.Authorizer;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.QueryReader;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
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
import org.owasp.encoder.Encode;

public class ResourceActivity extends ReportModule {

    //Create an static instance
    private static ResourceActivity _instance = new ResourceActivity();

    //Method to access singleton instance
    public static ResourceActivity getInstance() {
        // Returns the eagerly created object that ReportModuleManager registers; lookups by name
        // create separate instances through the constructor below.
        return _instance;
    }

    /**
     * Must stay public and take no arguments, because ReportModuleManager creates instances with
     * getClass().newInstance().
     */
    public ResourceActivity() {
        //Generate Custom Properties for Report
        this.reportName = "REPORTRESOURCEACTIVITY";
        this.reportFriendlyName = "Report_Resource_Activity";
        this.downloadFileName = "Resource_Activity_Report";
        this.xmlReportName = "ResourceActivity.jrxml";
        this.compiledReportName = "ResourceActivity.jasper";
    }

    /**
     * Display a form to get user selections for the report
     */
    @Override
    public String getOptionsPanel(HttpServletRequest request, String params) {

        //assign html string to the buffer
        StringBuilder sbu = new StringBuilder();

        // Both values come back from the query string that buildParams assembles in the script
        // below.
        String userId = request.getParameter("userId");
        String mappingStatus = request.getParameter("mappingStatus"); // Passive OR Active

        ReportDAO reportDAO = new ReportDAO();
        List<UserDAO> alUsers = null;
        // "0" is the no-user marker; getJasperPrint turns it into null.
        if (userId == null) {
            userId = "0";
        }
        try {

            sbu.append("Select Status: ");
            // The URL sits inside a double-quoted script string within a single-quoted attribute,
            // so it is escaped for both contexts.
            sbu.append("<select id='mappingStatus' name='mappingStatus' onChange='javascript:refreshReport(\"" + encodeForScriptAttribute(ReportModuleManager.buildReportURL(reportName, params)) + "\");'>");

            if (mappingStatus != null && mappingStatus.equals("Active")) {
                sbu.append("<option value='Active' selected='true'>");
            } else {
                sbu.append("<option value='Active'>");
            }
            sbu.append("Active");
            sbu.append("</option>");

            if (mappingStatus != null && mappingStatus.equals("Passive")) {
                sbu.append("<option value='Passive' selected='true'>");
            } else {
                sbu.append("<option value='Passive'>");
            }
            sbu.append("Passive");
            sbu.append("</option>");

            sbu.append("</select>");
            sbu.append("&nbsp;&nbsp;&nbsp;");

            sbu.append("Select User: ");
            sbu.append("<select id='userId' name='userId' onChange='javascript:refreshReport(\"" + encodeForScriptAttribute(ReportModuleManager.buildReportURL(reportName, params).replaceAll("userId", "")) + "\");'>");
            // A failure here skips the rest of the markup, and the partly built HTML is still
            // returned.
            alUsers = reportDAO.getAllUsers();
            int count = alUsers.size();
            UserDAO user = null;

            String selectString = "selected=\'true\'";
            boolean selected = false;
            for (int i = 0; i < count; i++) {
                user = alUsers.get(i);
                // The select is marked only when the request's userId text equals the user's id
                // exactly.
                selected = userId.equals(user.getUserId());

                if (selected) {
                    sbu.append("<option value=\'" + Encode.forHtml(user.getUserId()) + "\' " + selectString + ">");
                }
                else {
                    sbu.append("<option value=\'" + Encode.forHtml(user.getUserId()) + "\'>");
                }

                sbu.append(Encode.forHtml(user.getUserFullName()));
                sbu.append("</option>");
            }
            sbu.append("</select>");

            // Both selects call refreshReport, which appends the current values of both selects,
            // so changing one keeps the other's choice.
            sbu.append("<script>");
            sbu.append("function refreshReport(location) {");
            sbu.append("document.location = location + '&' + buildParams();");
            sbu.append("}");

            sbu.append("function buildParams() {");
            sbu.append("var params = '';");
            sbu.append("params = \"userId\"" + " + '=' + document.getElementById(\"userId\").value;");
            sbu.append("params = params + \"&mappingStatus\"" + " + '=' + document.getElementById(\"mappingStatus\").value;");
            sbu.append("return params;");
            sbu.append("}");
            sbu.append("</script>");

        } catch (SQLException ex) {
            logger.error("Exception Occured", ex);
        } catch (Exception e) {
            logger.error("Exception Occured", e);
        }

        String strRet = sbu.toString();
        sbu = null;
        return strRet;
    }

    /**
     * Generate Jasper Report and return it. Implementation should fill all
     * parameters required for the jasper report.
     */
    @Override
    public JasperPrint getJasperPrint(HttpServletRequest request, ServletContext context, Connection con) {

        String userId = request.getParameter("userId");
        String mappingStatus = request.getParameter("mappingStatus");// Active OR Passive
        PreparedStatement pstmDetails = null;
        PreparedStatement pstmSummery = null;
        ResultSet rsDetails = null;
        ResultSet rsSummery = null;

        // Maps the no-user marker to null, which setString binds as SQL NULL.
        if (userId != null && userId.equals("0")) {
            userId = null;
        }

        try {
            // The compiled report is resolved under ReportModuleManager.REPORT_DIR in the web
            // application; if it is missing, the localized error below is caught and the method
            // returns null.
            File reportFile = new File(context.getRealPath(ReportModuleManager.REPORT_DIR + this.compiledReportName));
            if (!reportFile.exists()) {
                throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.file") + this.compiledReportName + LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.notfound"));
            }
            JasperReport jasperReport = (JasperReport) JRLoader.loadObject(reportFile);
            // The summary query binds userId at positions 1 to 3 and mappingStatus at positions 4
            // and 5, so changes to the stored query text must keep these positions.
            pstmSummery = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.resourceactivity.summery"));
            pstmSummery.setString(1, userId);
            pstmSummery.setString(2, userId);
            pstmSummery.setString(3, userId);
            pstmSummery.setString(4, mappingStatus);
            pstmSummery.setString(5, mappingStatus);
            rsSummery = pstmSummery.executeQuery();
            pstmDetails = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.resourceactivity.details"));
            pstmDetails.setString(1, userId);
            pstmDetails.setString(2, mappingStatus);
            rsDetails = pstmDetails.executeQuery();
            //Prepare the parameters object
            Map parameters = new HashMap();

            //Set the parameters
            parameters.put("SUBREPORT_DIR", reportFile.getParentFile() + "/");
            // The subreport directory is the folder that holds the compiled report, with a
            // trailing slash.
            parameters.put("USERID", userId);
            parameters.put("MAPPINGSTATUS", mappingStatus); // Passive or Active
            // The report reads these open result sets during the fill, so they must not be closed
            // before fillReport returns.
            parameters.put("RESOURCEACT_SUMMERY_RS", new JRResultSetDataSource(rsSummery));
            parameters.put("RESOURCEACT_DTLS_RS", new JRResultSetDataSource(rsDetails));
            parameters.put("LICENSEDTO", Authorizer.getCompanyName());
            parameters.put("ANALYTIXFOOTER", "\u00a9 2018 Example Software, Inc. All rights reserved");
            // Passes the Boolean from isIgnorePagination; excel output, or no type at all,
            // disables pagination.
            parameters.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));
            System.out.println(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.mapreppara") + parameters);
            // The connection also goes to the fill; it belongs to the caller and is not released
            // here.
            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, parameters, con);
            return jasperPrint;
        } catch (Exception e) {
            logger.error("Exception Occured ", e);
        } finally {
            // Runs after fillReport has finished, even on the return path, releasing the result
            // sets and statements but not the connection.
            ADSConnectionPool.release(rsSummery, pstmSummery);
            ADSConnectionPool.release(rsDetails, pstmDetails);
        }
        // Reached only after an exception, so callers must handle a null print.
        return null;
    }

    @Override
    public JasperPrint getJasperPrintReport(ReportHelper helper, HttpServletRequest request, ServletContext context, Connection con) {
        // Only getJasperPrint can produce this report; callers using the helper-based path get an
        // exception.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Encodes a value for use inside a double-quoted JavaScript string that
     * is itself placed in an HTML attribute.
     */
    private static String encodeForScriptAttribute(String value) {
        // A null value becomes an empty string rather than "null".
        if (value == null) {
            return "";
        }
        StringBuilder out = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Letters, digits and the URL characters .-_=?/:%+, pass through; '&' is not among
            // them.
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || ".-_=?/:%+,".indexOf(c) >= 0) {
                out.append(c);
            } else {
                out.append(String.format("\\u%04x", (int) c));
            }
        }
        return out.toString();
    }
}
