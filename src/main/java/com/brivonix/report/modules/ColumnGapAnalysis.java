/*
 * Builds the column gap analysis report: it reads filter values from the HTTP request, runs a pair
 * of prepared queries, and fills a compiled Jasper report with both result sets. getJasperPrint
 * picks the query pair by how narrow the filter is (system, environment, table or column) and by
 * the active database type, binding parameters in the order each query's placeholders expect. Both
 * result sets stay open while the report is filled and are released in the finally block, so the
 * connection must stay usable until fillReport returns. The logged-in user's id and admin flag are
 * bound into every query.
 */
package com.brivonix.report.modules;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.report.helper.ReportHelper;
import com.brivonix.report.helper.ReportModule;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.Authorizer;
import com.brivonix.util.DBProperties;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.QueryReader;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JRRuntimeException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

/**
 * Report module whose inherited name fields, set in the constructor, tell the shared report
 * framework which compiled template and download name belong to this report.
 */
public class ColumnGapAnalysis extends ReportModule {

    /**
     * Eagerly created shared instance returned by getInstance; the constructor is still public, so
     * other instances can also be made.
     */
    private static ColumnGapAnalysis _instance = new ColumnGapAnalysis();

    public static ColumnGapAnalysis getInstance() {
        return _instance;
    }

    /**
     * Fills the ReportModule fields; compiledReportName is the one getJasperPrint uses to find the
     * .jasper file under /reports/.
     */
    public ColumnGapAnalysis() {
        reportName = "REPORTCOLUMNGAPANALYSISMAINREPORT";
        reportFriendlyName = "Report_Column_Gap_Analysis_Main_Report";
        downloadFileName = "Column_Gap_Analysis_Main_Report";
        xmlReportName = "ColumnGapAnalysisMainReport.jrxml";
        compiledReportName = "ColumnGapAnalysisMainReport.jasper";
    }

    /**
     * An empty string is returned, so this report offers no options panel markup.
     */
    @Override
    public String getOptionsPanel(HttpServletRequest request, String params) {
        return "";
    }

    @Override
    public JasperPrint getJasperPrint(HttpServletRequest request, ServletContext context, Connection con) {
        // Every filter comes from request parameters; a missing or empty envName, tableName or
        // columnName selects a broader query below.
        String alMappingIds = request.getParameter("mapids");
        String projectNames = request.getParameter("projectNames");
        String systemName = request.getParameter("systemName");
        String envName = request.getParameter("envName");
        String tableName = request.getParameter("tableName");
        String columnName = request.getParameter("columnName");
        String columnGapQuery = "";
        String usageSrcOrTgtQuery = "";
        PreparedStatement pstm = null;
        PreparedStatement pstm1 = null;
        ResultSet rsColGap = null;
        ResultSet rsSrcOrTgt = null;
        // Requires an existing session holding a userDetails attribute; this lookup runs before
        // the try block, so a failure here propagates to the caller instead of producing the null
        // return used for other errors.
        UserDetails userDetails = (UserDetails) request.getSession(false).getAttribute("userDetails");
        // The admin flag is bound as the string "1" or "0", and it appears more than once in
        // several of the queries below.
        String isAdminUser = AppSecurity.isPermitted("com.ads.master", userDetails) ? "1" : "0";
        String loggedinUserId = userDetails.getUserId();

        try {

            // Bind index for the system-level branch: it is incremented before each setString, so
            // the first value goes to index 1, as JDBC parameters are 1-based, and the tenth to
            // index 10.
            int pos = 0;

            // Four filter levels are checked from broad to narrow: no environment uses the sys
            // queries, environment without table uses env, table without column uses table, and a
            // column uses column; each level binds 10, 5, 6 or 7 values respectively.
            if (envName == null || envName.equalsIgnoreCase("")) {
                // when no environment name is selected
                if (ADSConnectionPool.getDatabaseType().equals(DBProperties.DatabaseType.SQLSERVER)) {
                    // On SQL Server the system-level query starts with the admin flag and object
                    // type ids, with mapping ids and system name last; this order must match the
                    // placeholders in the query text for that database.
                    pstm = con.prepareStatement(
                            QueryReader.getDBQuery("com.brivonix.report.modules.columngapanalysis.columngapsys"));
                    pos++;
                    pstm.setString(pos, isAdminUser);
                    pos++;
                    pstm.setString(pos, AMMObjectTypes.SM_ENVIRONMENT_ID);
                    pos++;
                    pstm.setString(pos, AMMObjectTypes.ADS_USER_ID);
                    pos++;
                    pstm.setString(pos, loggedinUserId);
                    pos++;
                    pstm.setString(pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                    pos++;
                    pstm.setString(pos, loggedinUserId);
                    pos++;
                    pstm.setString(pos, isAdminUser);
                    pos++;
                    pstm.setString(pos, loggedinUserId);
                    pos++;
                    pstm.setString(pos, alMappingIds);
                    pos++;
                    pstm.setString(pos, systemName);

                    // This result set is left open on purpose, because it is wrapped as a report
                    // data source later and only released in the finally block.
                    rsColGap = pstm.executeQuery();

                    // Reset so the second statement's binds also start at index 1; without it the
                    // first setString on pstm1 would target index 11 and fail.
                    pos = 0;
                    pstm1 = con.prepareStatement(
                            QueryReader.getDBQuery("com.brivonix.report.modules.columngapanalysis.usagesrcortgtsys"));
                    pos++;
                    pstm1.setString(pos, isAdminUser);
                    pos++;
                    pstm1.setString(pos, AMMObjectTypes.SM_ENVIRONMENT_ID);
                    pos++;
                    pstm1.setString(pos, AMMObjectTypes.ADS_USER_ID);
                    pos++;
                    pstm1.setString(pos, loggedinUserId);
                    pos++;
                    pstm1.setString(pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                    pos++;
                    pstm1.setString(pos, loggedinUserId);
                    pos++;
                    pstm1.setString(pos, isAdminUser);
                    pos++;
                    pstm1.setString(pos, loggedinUserId);
                    pos++;
                    pstm1.setString(pos, alMappingIds);
                    pos++;
                    pstm1.setString(pos, systemName);
                    rsSrcOrTgt = pstm1.executeQuery();
                } else {

                    // Same query key as the SQL Server branch, but the bind order differs (admin
                    // flag, user id, mapping ids first), so the query text read for this database
                    // type must expect that order.
                    pstm = con.prepareStatement(
                            QueryReader.getDBQuery("com.brivonix.report.modules.columngapanalysis.columngapsys"));
                    pos++;
                    pstm.setString(pos, isAdminUser);
                    pos++;
                    pstm.setString(pos, loggedinUserId);
                    pos++;
                    pstm.setString(pos, alMappingIds);
                    pos++;
                    pstm.setString(pos, isAdminUser);
                    pos++;
                    pstm.setString(pos, AMMObjectTypes.SM_ENVIRONMENT_ID);
                    pos++;
                    pstm.setString(pos, AMMObjectTypes.ADS_USER_ID);
                    pos++;
                    pstm.setString(pos, loggedinUserId);
                    pos++;
                    pstm.setString(pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                    pos++;
                    pstm.setString(pos, loggedinUserId);
                    pos++;
                    pstm.setString(pos, systemName);
                    rsColGap = pstm.executeQuery();

                    pos = 0;
                    // The usage query for non-SQL Server databases takes exactly the same ten
                    // values in the same order as the gap query just above.
                    pstm1 = con.prepareStatement(
                            QueryReader.getDBQuery("com.brivonix.report.modules.columngapanalysis.usagesrcortgtsys"));
                    pos++;
                    pstm1.setString(pos, isAdminUser);
                    pos++;
                    pstm1.setString(pos, loggedinUserId);
                    pos++;
                    pstm1.setString(pos, alMappingIds);
                    pos++;
                    pstm1.setString(pos, isAdminUser);
                    pos++;
                    pstm1.setString(pos, AMMObjectTypes.SM_ENVIRONMENT_ID);
                    pos++;
                    pstm1.setString(pos, AMMObjectTypes.ADS_USER_ID);
                    pos++;
                    pstm1.setString(pos, loggedinUserId);
                    pos++;
                    pstm1.setString(pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                    pos++;
                    pstm1.setString(pos, loggedinUserId);
                    pos++;
                    pstm1.setString(pos, systemName);
                    rsSrcOrTgt = pstm1.executeQuery();
                }// when no environment name is selected ends

            } else {
                // when environment name is selected

                if (tableName == null || tableName.equalsIgnoreCase("")) {
                    // when no table name is selected
                    if (ADSConnectionPool.getDatabaseType().equals(DBProperties.DatabaseType.SQLSERVER)) {

                        // to find col gap analysis in all the tables in selected system inside selected
                        // environment
                        pstm = con.prepareStatement(
                                QueryReader.getDBQuery("com.brivonix.report.modules.columngapanalysis.columngapenv"));
                        // Environment-level order on SQL Server: system, environment, mapping ids,
                        // admin flag, user id; the usage query below uses the same five.
                        pstm.setString(1, systemName);
                        pstm.setString(2, envName);
                        pstm.setString(3, alMappingIds);
                        pstm.setString(4, isAdminUser);
                        pstm.setString(5, loggedinUserId);
                        rsColGap = pstm.executeQuery();

                        // to find usages of gap source or target columns only for selected system
                        // inside selected environment
                        pstm1 = con.prepareStatement(
                                QueryReader.getDBQuery("com.brivonix.report.modules.columngapanalysis.usagesrcortgtenv"));
                        pstm1.setString(1, systemName);
                        pstm1.setString(2, envName);
                        pstm1.setString(3, alMappingIds);
                        pstm1.setString(4, isAdminUser);
                        pstm1.setString(5, loggedinUserId);
                        rsSrcOrTgt = pstm1.executeQuery();

                    } else {
                        pstm = con.prepareStatement(
                                QueryReader.getDBQuery("com.brivonix.report.modules.columngapanalysis.columngapenv"));
                        // For other databases the environment-level gap query puts environment
                        // before system (indexes 4 and 5), while the usage query below binds
                        // system at 4 and environment at 5.
                        pstm.setString(1, isAdminUser);
                        pstm.setString(2, loggedinUserId);
                        pstm.setString(3, alMappingIds);
                        pstm.setString(4, envName);
                        pstm.setString(5, systemName);
                        rsColGap = pstm.executeQuery();

                        pstm1 = con.prepareStatement(
                                QueryReader.getDBQuery("com.brivonix.report.modules.columngapanalysis.usagesrcortgtenv"));
                        pstm1.setString(1, isAdminUser);
                        pstm1.setString(2, loggedinUserId);
                        pstm1.setString(3, alMappingIds);
                        pstm1.setString(4, systemName);
                        pstm1.setString(5, envName);
                        rsSrcOrTgt = pstm1.executeQuery();
                    }
                } else {
                    // when table name is selected

                    if (columnName == null || columnName.equalsIgnoreCase("")) {
                        // when no column is selected
                        if (ADSConnectionPool.getDatabaseType().equals(DBProperties.DatabaseType.SQLSERVER)) {
                            pstm = con.prepareStatement(
                                    QueryReader.getDBQuery("com.brivonix.report.modules.columngapanalysis.columngaptable"));
                            // Table-level order on SQL Server adds the table name as the sixth
                            // value after the five environment-level values, for both queries.
                            pstm.setString(1, systemName);
                            pstm.setString(2, envName);
                            pstm.setString(3, alMappingIds);
                            pstm.setString(4, isAdminUser);
                            pstm.setString(5, loggedinUserId);
                            pstm.setString(6, tableName);
                            rsColGap = pstm.executeQuery();

                            pstm1 = con.prepareStatement(QueryReader
                                    .getDBQuery("com.brivonix.report.modules.columngapanalysis.usagesrcortgttable"));
                            pstm1.setString(1, systemName);
                            pstm1.setString(2, envName);
                            pstm1.setString(3, alMappingIds);
                            pstm1.setString(4, isAdminUser);
                            pstm1.setString(5, loggedinUserId);
                            pstm1.setString(6, tableName);
                            rsSrcOrTgt = pstm1.executeQuery();
                        } else {
                            pstm = con.prepareStatement(
                                    QueryReader.getDBQuery("com.brivonix.report.modules.columngapanalysis.columngaptable"));
                            // For other databases the gap query binds system, table, then
                            // environment (4, 5, 6), but the usage query binds system,
                            // environment, then table, so each list must be kept in step with its
                            // own query.
                            pstm.setString(1, isAdminUser);
                            pstm.setString(2, loggedinUserId);
                            pstm.setString(3, alMappingIds);
                            pstm.setString(4, systemName);
                            pstm.setString(5, tableName);
                            pstm.setString(6, envName);
                            rsColGap = pstm.executeQuery();

                            pstm1 = con.prepareStatement(QueryReader
                                    .getDBQuery("com.brivonix.report.modules.columngapanalysis.usagesrcortgttable"));
                            pstm1.setString(1, isAdminUser);
                            pstm1.setString(2, loggedinUserId);
                            pstm1.setString(3, alMappingIds);
                            pstm1.setString(4, systemName);
                            pstm1.setString(5, envName);
                            pstm1.setString(6, tableName);
                            rsSrcOrTgt = pstm1.executeQuery();
                        }
                    } else {
                        // when column name is selected

                        if (ADSConnectionPool.getDatabaseType().equals(DBProperties.DatabaseType.SQLSERVER)) {
                            pstm = con.prepareStatement(
                                    QueryReader.getDBQuery("com.brivonix.report.modules.columngapanalysis.columngapcolumn"));
                            // Column-level order on SQL Server is the table-level order with the
                            // column name appended as the seventh value, for both queries.
                            pstm.setString(1, systemName);
                            pstm.setString(2, envName);
                            pstm.setString(3, alMappingIds);
                            pstm.setString(4, isAdminUser);
                            pstm.setString(5, loggedinUserId);
                            pstm.setString(6, tableName);
                            pstm.setString(7, columnName);
                            rsColGap = pstm.executeQuery();

                            pstm1 = con.prepareStatement(QueryReader
                                    .getDBQuery("com.brivonix.report.modules.columngapanalysis.usagesrcortgtcolumn"));
                            pstm1.setString(1, systemName);
                            pstm1.setString(2, envName);
                            pstm1.setString(3, alMappingIds);
                            pstm1.setString(4, isAdminUser);
                            pstm1.setString(5, loggedinUserId);
                            pstm1.setString(6, tableName);
                            pstm1.setString(7, columnName);
                            rsSrcOrTgt = pstm1.executeQuery();
                        } else {
                            pstm = con.prepareStatement(
                                    QueryReader.getDBQuery("com.brivonix.report.modules.columngapanalysis.columngapcolumn"));
                            // Column-level order for other databases mirrors the table-level
                            // lists, with the column name added at index 7 in both queries.
                            pstm.setString(1, isAdminUser);
                            pstm.setString(2, loggedinUserId);
                            pstm.setString(3, alMappingIds);
                            pstm.setString(4, systemName);
                            pstm.setString(5, tableName);
                            pstm.setString(6, envName);
                            pstm.setString(7, columnName);
                            rsColGap = pstm.executeQuery();

                            pstm1 = con.prepareStatement(QueryReader
                                    .getDBQuery("com.brivonix.report.modules.columngapanalysis.usagesrcortgtcolumn"));
                            pstm1.setString(1, isAdminUser);
                            pstm1.setString(2, loggedinUserId);
                            pstm1.setString(3, alMappingIds);
                            pstm1.setString(4, systemName);
                            pstm1.setString(5, envName);
                            pstm1.setString(6, tableName);
                            pstm1.setString(7, columnName);
                            rsSrcOrTgt = pstm1.executeQuery();
                        }

                    } // when column name is selected

                } // when table name is selected

            } // when environment name is selected

            // A missing or empty projectNames parameter falls back to a request attribute of the
            // same name, which may also be null and is then passed to the report as is.
            if (projectNames == null || "".equalsIgnoreCase(projectNames)) {
                projectNames = (String) request.getAttribute("projectNames");
            }

            File reportFile = null;
            // Resolves the compiled template from the web app's /reports/ folder, for example
            // /reports/ColumnGapAnalysisMainReport.jasper.
            reportFile = new File(context.getRealPath("/reports/" + compiledReportName));
            // A missing template raises a JRRuntimeException with a localized "file ... not found"
            // message; the catch below logs it and the method returns null.
            if (!reportFile.exists()) {
                throw new JRRuntimeException(
                        LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.file") + compiledReportName
                        + LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.notfound"));
            }

            JasperReport jasperReport = (JasperReport) JRLoader.loadObject(reportFile);
            Map parameters = new HashMap();
            // Subreports are found relative to the main template, so the directory gets a trailing
            // slash for the report to append subreport file names.
            parameters.put("SUBREPORT_DIR", reportFile.getParentFile() + "/");
            parameters.put("PROJECTNAMES", projectNames);
            // Both open result sets are handed to the report as data source parameters and
            // consumed while fillReport runs, which is why they must not be closed before that
            // call returns.
            parameters.put("USAGE_SRC_TGT_RS", new JRResultSetDataSource(rsSrcOrTgt));
            parameters.put("COL_GAP_RS", new JRResultSetDataSource(rsColGap));
            // The licensed company name comes from Authorizer; the footer text on the next line is
            // a fixed string.
            parameters.put("LICENSEDTO", Authorizer.getCompanyName());
            parameters.put("ANALYTIXFOOTER", "\u00a9 2018 Example Corp. All rights reserved");
            // The pagination flag is read from the request by ReportModuleManager and passed
            // through to the report.
            parameters.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));
            // Writes the full parameter map, prefixed by a localized label, to standard output.
            System.out.println(
                    LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.mapreppara") + parameters);
            // The connection is also given to the fill call, so the template can run its own
            // queries on it in addition to the two data source parameters.
            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, parameters, con);
            return jasperPrint;

        } catch (Exception e) {
            // Failures are logged, and the caller receives null instead of an exception.
            logger.error("Exception Occured ", e);
            // Callers must treat a null return as failure; the cause is only in the log.
            return null;
        } finally {
            // Runs on success and on failure, after filling has finished; either result set or
            // statement may still be null here if an earlier step failed.
            ADSConnectionPool.release(rsColGap, pstm);
            ADSConnectionPool.release(rsSrcOrTgt, pstm1);
        }

    }

	/**
	 * The ReportHelper-based entry point rejects every call with UnsupportedOperationException, so
	 * this module only produces output through getJasperPrint.
	 */
	@Override
	public JasperPrint getJasperPrintReport(ReportHelper helper, HttpServletRequest request,
			ServletContext context, Connection con) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

}
