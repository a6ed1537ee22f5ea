/*
 * Builds the system data dictionary report. getOptionsPanel renders an HTML system picker plus a
 * script that reloads the report URL with the chosen systemId. getJasperPrint reads that parameter
 * and runs a summary and a detail query whose result sets feed a compiled JasperReports template.
 * Both methods pick an all-systems or a per-user variant by the session user's com.ads.master
 * permission. A systemId of "0" stands for no particular system.
 */
package com.brivonix.report.modules;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.report.dao.ReportDAO;
import com.brivonix.report.dao.SystemDAO;
import com.brivonix.report.helper.ReportHelper;
import com.brivonix.report.helper.ReportModule;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.DBProperties;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.QueryReader;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JRRuntimeException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.owasp.encoder.Encode;

public class SystemDataDictionary extends ReportModule {

    private static SystemDataDictionary _instance = new SystemDataDictionary();
    /**
     * This class has its own logger, whereas SensitiveData uses the logger inherited from
     * ReportModule.
     */
    private static final Logger logger = LogManager.getLogger(SystemDataDictionary.class);

    public static SystemDataDictionary getInstance() {
        return _instance;
    }
      
    /**
     * Sets only the inherited identity fields; the export flags are left at whatever ReportModule
     * provides.
     */
    public SystemDataDictionary() {
        reportName = "REPORTSYSTEMDATADICTIONARY";
        reportFriendlyName = "Report_System_Data_Dictionary";
        downloadFileName = "System_Data_Dictionary_Report";
        xmlReportName = "PrintSystemCatalogDataDictionary.jrxml";
        compiledReportName = "PrintSystemCatalogDataDictionary.jasper";
    }

    @Override
    public String getOptionsPanel(HttpServletRequest request, String params) {
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        StringBuilder sbu = new StringBuilder();
        // objectName is appended to the report name to form the key passed to buildReportURL.
        String objectName = (String) request.getSession().getAttribute("objectName");
        String systemId = request.getParameter("systemId");
        ReportDAO reportDAO = new ReportDAO();

        // A missing systemId becomes "0", so the string comparison below is safe. No option is
        // marked selected unless a system has id 0.
        if (systemId == null) {
            systemId = "0";
        }

        try {
            sbu.append("Select System: ");
            // Every occurrence of the text systemId is removed from the built URL before the
            // script appends a fresh systemId. The URL is then encoded for a JavaScript string
            // inside an HTML attribute.
            sbu.append("<select id='systemId' name='systemId' style='max-width:400px' onChange='javascript:refreshReport(\"" + Encode.forJavaScriptAttribute(ReportModuleManager.buildReportURL(reportName + "_" + objectName, params).replaceAll("systemId", "")) + "\");'>");
            List<SystemDAO> alSystems = null;
            if(AppSecurity.isPermitted("com.ads.master", userDetails)){
                 alSystems = reportDAO.getAllSystems();
            }else{
                alSystems = reportDAO.getAllSystemsByUser(userDetails.getUserId());
            }
            
            int count = alSystems.size();
            SystemDAO system = null;
            String selectString = "selected='true'";
            boolean selected = false;

            // An option is marked selected when its integer id, as text, equals systemId; for
            // example, "12" selects system 12. System names are HTML-escaped and ids are written
            // as numbers.
            for (int i = 0; i < count; i++) {
                system = alSystems.get(i);
                selected = systemId.equals(Integer.toString(system.getSystemId()));

                if (selected) {
                    sbu.append("<option value='" + system.getSystemId() + "' " + selectString + ">");
                } else {
                    sbu.append("<option value='" + system.getSystemId() + "'>");
                }
                sbu.append(StringEscapeUtils.escapeHtml(system.getSystemName()));
                sbu.append("</option>");
            }

            sbu.append("</select>");
            // The script navigates to the given location plus the picker's current value and a
            // nine-character random string. That string is generated once, on the server, when
            // this markup is built.
            sbu.append("<script>");
            sbu.append("function refreshReport(location) {");
            sbu.append("document.location = location + '&' + buildParams();");
            sbu.append("}");
            sbu.append("function buildParams() {");
            sbu.append("var params = '';");
            sbu.append("params = 'systemId=' + document.getElementById(\"systemId\").value;");
            sbu.append("params = params + '&random=' + '" + ApplicationUtil.generateRandomString(9) + "';");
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
     * Fills the data dictionary for the chosen system, or for all systems when none is chosen.
     * Non-master users get the by-user queries with the access-check values. Any exception is
     * logged at error level and gives a null result.
     */
    @Override
    public JasperPrint getJasperPrint(HttpServletRequest request, ServletContext context, Connection con) {
        JasperPrint jasperPrint = null;
        JasperReport jasperReport = null;
        String systemId = request.getParameter("systemId");
        PreparedStatement pstmDetails = null;
        PreparedStatement pstmSummery = null;
        ResultSet rsDetails = null;
        ResultSet rsSummery = null;
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

        // "0" becomes null, so the queries bind SQL NULL, which they treat as no particular
        // system.
        if (systemId != null && systemId.equals("0")) {
            systemId = null;
        }

        try {
            File reportFile = new File(context.getRealPath("/reports/" + compiledReportName));
            if (!reportFile.exists()) {
                throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.file") + compiledReportName + LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.notfound"));
            }
            jasperReport = (JasperReport) JRLoader.loadObject(reportFile);
            // SYSTEMID is a list that holds the chosen id, or stays empty when no system was
            // chosen.
            ArrayList<String> alSystemId = new ArrayList<String>();
            
            // Master user: both statements take systemId at position 1. On either SQL Server type
            // they take it again at position 2.
            if(AppSecurity.isPermitted("com.ads.master", userDetails)){
                pstmSummery  = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.sytemdatadictionary.summery"));
                pstmDetails = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.sytemdatadictionary.details"));
                pstmSummery.setString(1, systemId);
                pstmDetails.setString(1, systemId);
                if (ADSConnectionPool.getDatabaseType().equals(DBProperties.DatabaseType.SQLSERVER) || ADSConnectionPool.getDatabaseType().equals(DBProperties.DatabaseType.SQLSERVERWINDOWS)){
                   pstmSummery.setString(2, systemId);
                   pstmDetails.setString(2, systemId);
                }
            }else{
                // i and j are the next bind positions for the summary and detail statements. The
                // extra SQL Server slot shifts the five access values by one. For example,
                // elsewhere systemId sits at 1 and the access values at 2 to 6; on SQL Server,
                // systemId sits at 1 and 2 and the access values at 3 to 7.
                int i = 0;
                int j = 0;
                pstmSummery  = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.sytemdatadictionary.summerybyuser"));
                pstmDetails = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.sytemdatadictionary.detailsbyuser"));
                i++;
                pstmSummery.setString(i, systemId);
                j++;
                pstmDetails.setString(j, systemId);
                if (ADSConnectionPool.getDatabaseType().equals(DBProperties.DatabaseType.SQLSERVER) || ADSConnectionPool.getDatabaseType().equals(DBProperties.DatabaseType.SQLSERVERWINDOWS)){
                   i++;
                   pstmSummery.setString(i, systemId);
                   j++;
                   pstmDetails.setString(j, systemId);
                }
                i++;
                pstmSummery.setString(i, AMMObjectTypes.SM_ENVIRONMENT_ID);
                i++;
                pstmSummery.setString(i, AMMObjectTypes.ADS_USER_ID);
                i++;
                pstmSummery.setString(i, userDetails.getUserId());
                i++;
                pstmSummery.setString(i, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                i++;
                pstmSummery.setString(i, userDetails.getUserId());
                
                j++;
                pstmDetails.setString(j, AMMObjectTypes.SM_ENVIRONMENT_ID);
                j++;
                pstmDetails.setString(j, AMMObjectTypes.ADS_USER_ID);
                j++;
                pstmDetails.setString(j, userDetails.getUserId());
                j++;
                pstmDetails.setString(j, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                j++;
                pstmDetails.setString(j, userDetails.getUserId());
                
            }

            if (systemId != null) {
                alSystemId.add(systemId);
            } else {
                systemId = "SELECT SYSTEM_ID FROM SYSTEM_DEFINITION_DETAILS";
            }
            // Both queries run before filling, because the template reads them only through the
            // data source parameters below.
            rsSummery = pstmSummery.executeQuery();
            rsDetails = pstmDetails.executeQuery();
            Map parameters = new HashMap();
            parameters.put("SUBREPORT_DIR", reportFile.getParentFile() + "/");
            parameters.put("SYSTEMID", alSystemId);
            parameters.put("DATADICTIONARY_SUMMERY_RS", new JRResultSetDataSource(rsSummery));
            parameters.put("DATADICTIONARY_DTLS_RS", new JRResultSetDataSource(rsDetails));
            parameters.put("LICENSEDTO", Authorizer.getCompanyName());
            parameters.put("ANALYTIXFOOTER", "\u00a9 2018 Sample Software Co. All rights reserved");
            parameters.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));
            System.out.println(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.mapreppara") + parameters);
            // The connection is also passed, so queries defined in the template itself run on it.
            jasperPrint = JasperFillManager.fillReport(jasperReport, parameters, con);
        } catch (Exception e) {
            // Any failure is logged, and the method returns null.
            logger.error("Exception Occured ", e);
            jasperPrint = null;
        } finally {
            // The result sets are read during fillReport, so they are released only after the fill
            // or after a failure.
            ADSConnectionPool.release(rsSummery, pstmSummery);
            ADSConnectionPool.release(rsDetails, pstmDetails);
        }
        return jasperPrint;
    }

    /**
     * Only the request-based getJasperPrint path is implemented; this variant always throws.
     */
    @Override
    public JasperPrint getJasperPrintReport(ReportHelper helper, HttpServletRequest request, ServletContext context, Connection con) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
