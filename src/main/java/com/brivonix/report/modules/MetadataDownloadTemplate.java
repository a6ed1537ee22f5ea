/*
 * Builds the metadata download template report as a JasperReports print. It loads the compiled
 * .jasper file from the web app's /reports folder, runs one of two stored queries for the
 * requested system and environment, and fills the report from the resulting rows. The query's
 * ORDER BY comes from the logged-in user's saved column-ordering preference, and table name is
 * made the first sort key. A single shared instance is exposed through getInstance.
 */
package com.brivonix.report.modules;

import com.brivonix.report.helper.ReportHelper;
import com.brivonix.report.helper.ReportModule;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.DBProperties;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.QueryReader;

import java.io.File;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JRRuntimeException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

import org.apache.commons.lang.StringUtils;

public class MetadataDownloadTemplate extends ReportModule {

    /**
     * Eagerly created shared instance; the constructor has already set the report names by the
     * time getInstance returns it.
     */
    private static MetadataDownloadTemplate _instance = new MetadataDownloadTemplate();
    /**
     * Evaluated once at class load, so the database type is fixed for the life of the class; it
     * decides whether the table name is bound as a national (Unicode) string.
     */
    private static boolean isSqlServer = ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.SQLSERVER;

    public static MetadataDownloadTemplate getInstance() {
        return _instance;
    }

    /**
     * Sets the inherited identifiers: the internal report key, the display label, the download
     * file's base name, and the source and compiled template file names; getJasperPrint uses
     * compiledReportName to find the template.
     */
    public MetadataDownloadTemplate()
    {
        reportName = "METADATADOWNLOADTEMPLATE";
        reportFriendlyName = "Metadata_Download_Template";
        downloadFileName = "Metadata_Download_Template_Report";
        xmlReportName = "MetadataDownloadTemplateReport.jrxml";
        compiledReportName = "MetadataDownloadTemplateReport.jasper";
    }

    @Override
    public String getOptionsPanel(HttpServletRequest request, String params) {
        // No filter controls are offered; the report is driven entirely by the systemId, tableName
        // and envId request parameters.
        return "";
    }

    @Override
    public JasperPrint getJasperPrint(HttpServletRequest request, ServletContext context, Connection con) {
        String systemId = request.getParameter("systemId");
        String tableName = request.getParameter("tableName");
        String environmentId = request.getParameter("envId");
        StringBuilder columnOrderFromDB = new StringBuilder();
        // getSession(false) returns null when no session exists, so this line needs an existing
        // session holding a userDetails attribute.
        String loginUser = ((UserDetails)request.getSession(false).getAttribute("userDetails")).getUserId();
        CallableStatement cstm = null;
        ResultSet rs = null;
        try
        {
            File reportFile = null;
           reportFile = new File(context.getRealPath("/reports/" + compiledReportName));

            // Fails fast with a localized message if the compiled template is not deployed; the
            // exception is caught below, logged, and the method returns null.
            if (!reportFile.exists()) 
            {
                throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false),"com.ads.mm.stb.file")+compiledReportName+LanguageUtil.getLangProperty(request.getSession(false),"com.ads.mm.stb.notfound"));
            }
            JasperReport jasperReport = (JasperReport) JRLoader.loadObject(reportFile);
            // The preference text is appended directly to the query, so it is expected to start
            // with an ORDER BY clause.
            columnOrderFromDB.append(new DatabaseUtilDAO().getUserPreference(loginUser, "DEFAULT_METADATA_COLUMN_ORDERING"));
            // With no saved preference, rows sort by table name and then by insert_order.
            if(columnOrderFromDB == null || "".equalsIgnoreCase(columnOrderFromDB.toString()))
                columnOrderFromDB.append(" ORDER BY TABLE_NAME ASC, insert_order ASC");
            // Literal values are bound as statement parameters
            if (tableName!=null && !tableName.equalsIgnoreCase("")) {
                // Example: a preference of ' ORDER BY COLUMN_NAME DESC' lacks ' TABLE_NAME ASC',
                // so replace turns it into '  ORDER BY TABLE_NAME ASC,  COLUMN_NAME DESC'; a
                // preference that already contains ' TABLE_NAME ASC' is used unchanged.
                String Query = QueryReader.getDBQuery("com.brivonix.report.modules.metadatadownloadtemplate.tablescolumnswhrtablename")
                + (columnOrderFromDB.toString().contains(" TABLE_NAME ASC") ? columnOrderFromDB.toString() : columnOrderFromDB.toString().replace("ORDER BY", " ORDER BY TABLE_NAME ASC, "));
                cstm = con.prepareCall(Query);
                cstm.setString(1, systemId);
                cstm.setString(2, environmentId);
                // On SQL Server, setNString sends the value as a national character type so that
                // non-ASCII table names match.
                if (isSqlServer) {
                    cstm.setNString(3, tableName);
                } else {
                    cstm.setString(3, tableName);
                }
                rs = cstm.executeQuery();
            } else {
                // Without a table name, the same ordering rule is applied to the query that lists
                // every table of the system and environment.
                String Query = QueryReader.getDBQuery("com.brivonix.report.modules.metadatadownloadtemplate.tablescolumns")
                + (columnOrderFromDB.toString().contains(" TABLE_NAME ASC") ? columnOrderFromDB.toString() : columnOrderFromDB.toString().replace("ORDER BY", " ORDER BY TABLE_NAME ASC, "));
                cstm = con.prepareCall(Query);
                cstm.setString(1, systemId);
                cstm.setString(2, environmentId);
                rs = cstm.executeQuery();
            }            
            Map parameters = new HashMap();
            // SUBREPORT_DIR lets the template find subreports stored next to the compiled file.
            parameters.put("SUBREPORT_DIR", reportFile.getParentFile() + "/");
            parameters.put("LICENSEDTO", Authorizer.getCompanyName());
            parameters.put("ANALYTIXFOOTER", "\u00a9 2018 Example Corp. All rights reserved");
            parameters.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));
            System.out.println(LanguageUtil.getLangProperty(request.getSession(false),"com.ads.mm.stb.alert.mapreppara")+parameters);
            // The result set is consumed during the fill, so it must stay open until fillReport
            // returns.
            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, parameters, new JRResultSetDataSource(rs));            
            return jasperPrint;
        } catch (SQLException | JRException | JRRuntimeException e) {
            logger.error("Exception Occured ", e);
        } catch (Exception e) {
            logger.error("Exception Occured ", e);
        } finally {
            // Runs on every path, including the successful return, so the statement and result set
            // are closed once the print is built; the connection belongs to the caller.
            ADSConnectionPool.release(rs, cstm);
        }
        // Reached only after an exception has been logged, so callers get null instead of an
        // exception.
        return null;
    }

    /**
     * Not supported by this report; any call throws.
     */
    @Override
    public JasperPrint getJasperPrintReport(ReportHelper helper, HttpServletRequest request, ServletContext context, Connection con) {
        throw new UnsupportedOperationException("Not supported yet.");
    }    
}
