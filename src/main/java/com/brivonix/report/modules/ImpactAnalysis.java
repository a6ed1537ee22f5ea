/*
 * Produces a filled JasperReports print showing where a system, environment, table and optional
 * column are used across mappings. getJasperPrint takes six SQL texts from QueryReader, choosing
 * table-level or column-level variants by whether columnName is present. Into each text it
 * splices, at MAPIDS, either a normalized id list or a subquery for active mappings. prepare binds
 * the contains-match filters to each text, and every result set is handed to the report as a
 * parameter data source, while the template's own query runs on the supplied connection. The
 * statements and result sets stay open until fillReport finishes and are released in the finally
 * block.
 */
package com.brivonix.report.modules;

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
import java.util.ArrayList;
import java.util.Arrays;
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
 * Builds the impact analysis report for the system, environment, table and column selected.
 */
@SuppressWarnings("resource")
public class ImpactAnalysis extends ReportModule {

    /**
     * Created eagerly when the class loads; getInstance always returns this object, though the
     * public constructor still allows others.
     */
    private static ImpactAnalysis _instance = new ImpactAnalysis();

    public static ImpactAnalysis getInstance() {
        return _instance;
    }

    /**
     * Of these names, only compiledReportName is read in this file: it locates the template under
     * /reports/.
     */
    public ImpactAnalysis() {
        this.reportName = "REPORTIMPACTANALYSIS";
        this.reportFriendlyName = "Report_Impact_Analysis";
        this.downloadFileName = "Impact_Analysis";
        this.xmlReportName = "ImpactAnalysis.jrxml";
        this.compiledReportName = "ImpactAnalysis.jasper";
    }

    /**
     * The report takes no options here, so the panel is always an empty string.
     */
    @Override
    public String getOptionsPanel(HttpServletRequest request, String params) {
        StringBuilder text = new StringBuilder();
        return text.toString();
    }

    /**
     * Builds the impact report from the request filters: each of the six sections (mapping details,
     * as source, as target, in lookups, in business rules, in source extract SQL) is read by its own
     * statement. Failures are logged at error level and produce null, and the finally block releases
     * every statement and result set.
     */
    @Override
    public JasperPrint getJasperPrint(HttpServletRequest request, ServletContext context, Connection con) {
        // These four filters become contains-match patterns in every section query; columnName
        // also decides which query variants are used.
        String systemName = request.getParameter("systemName");
        String environmentName = request.getParameter("environmentName");
        String tableName = request.getParameter("tableName");
        String columnName = request.getParameter("columnName");
        // A comma-separated list of numeric ids such as " 12, 7 ,30"; toIdList normalizes it
        // before it is spliced into SQL.
        String mappingIds = request.getParameter("mappingIds");
        String alMappingIds = null;
        // Stays null when no ids are given, so the MAPIDS report parameter is null in that case.
        ArrayList mapIdsList = null;
        // mappingStatus reaches the report only as MAPPING_STATUS; none of the SQL built here
        // binds it.
        String mappingStatus = request.getParameter("mappingStatus");
        // Boolean.parseBoolean yields true only for the text true, ignoring case; an absent
        // parameter gives false, so each section flag is off unless requested.
        Boolean includeBRReport = Boolean.parseBoolean(request.getParameter("subRepBR"));
        Boolean includeLookupReport = Boolean.parseBoolean(request.getParameter("subRepLookup"));
        Boolean includeMappingDetailsReport = Boolean.parseBoolean(request.getParameter("subRepMappingDetails"));
        Boolean includeSourceReport = Boolean.parseBoolean(request.getParameter("subRepSource"));
        Boolean includeSqlExtractReport = Boolean.parseBoolean(request.getParameter("subRepSqlExtract"));
        Boolean includeTargetReport = Boolean.parseBoolean(request.getParameter("subRepTarget"));

        // Declared outside the try so the finally block can release whatever was opened before a
        // failure; those not yet opened are passed there as null.
        PreparedStatement pstmMapDtls = null;
        PreparedStatement pstmAsSrc = null;
        PreparedStatement pstmAsTgt = null;
        PreparedStatement pstmLookup = null;
        PreparedStatement pstmBRule = null;
        PreparedStatement pstmExtQry = null;
        ResultSet rsMapDtls = null;
        ResultSet rsAsSrc = null;
        ResultSet rsAsTgt = null;
        ResultSet rsLookup = null;
        ResultSet rsBRule = null;
        ResultSet rsExtQry = null;

        try {
            // The query texts start empty, and exactly one of the four branches below replaces all
            // six of them.
            File reportFile = null;
            String dtlsQry = "";
            String srcQry = "";
            String tgtQry = "";
            String lookupQry = "";
            String busRuleQry = "";
            String srcextSQLQry = "";

            reportFile = new File(context.getRealPath("/reports/" + compiledReportName));
            if (!reportFile.exists()) {
                throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.file") + compiledReportName
                        + LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.notfound"));
            }

            JasperReport jasperReport = (JasperReport) JRLoader.loadObject(reportFile);
            Map parameters = new HashMap();

            // With no or blank mappingIds, MAPIDS is replaced by a subquery selecting every mapping whose
            // status is Active, so the report covers all active mappings, and the MAPIDS report
            // parameter stays null.
            if (mappingIds == null || mappingIds.trim().equals("")) {
                alMappingIds = "select map_id from mapping_details where status = 'Active'";
                // A null or empty columnName selects the keys ending in tables, whose queries take
                // three filters; any other value, even spaces, selects the column variants, which
                // take a fourth. prepare applies the same test, so the number of bound values
                // matches the chosen text.
                if (columnName == null || columnName.equalsIgnoreCase("")) {
                    // replaceAll treats MAPIDS as a regex, and the replacement is taken literally
                    // because neither the subquery nor an id list contains $ or a backslash.
                    dtlsQry = QueryReader.getDBQuery("com.brivonix.report.modules.impactanalysis.impactmapdtlstables").replaceAll("MAPIDS", alMappingIds);
                    srcQry = QueryReader.getDBQuery("com.brivonix.report.modules.impactanalysis.impactassourcetables").replaceAll("MAPIDS", alMappingIds);
                    tgtQry = QueryReader.getDBQuery("com.brivonix.report.modules.impactanalysis.impactastargettables").replaceAll("MAPIDS", alMappingIds);
                    lookupQry = QueryReader.getDBQuery("com.brivonix.report.modules.impactanalysis.impactinlookuptables").replaceAll("MAPIDS", alMappingIds);
                    busRuleQry = QueryReader.getDBQuery("com.brivonix.report.modules.impactanalysis.impactinbruletables").replaceAll("MAPIDS", alMappingIds);
                    srcextSQLQry = QueryReader.getDBQuery("com.brivonix.report.modules.impactanalysis.impactsqlextquerytables").replaceAll("MAPIDS", alMappingIds);
                } else {
                    dtlsQry = QueryReader.getDBQuery("com.brivonix.report.modules.impactanalysis.impactmapdtls").replaceAll("MAPIDS", alMappingIds);
                    srcQry = QueryReader.getDBQuery("com.brivonix.report.modules.impactanalysis.impactassource").replaceAll("MAPIDS", alMappingIds);
                    tgtQry = QueryReader.getDBQuery("com.brivonix.report.modules.impactanalysis.impactastarget").replaceAll("MAPIDS", alMappingIds);
                    lookupQry = QueryReader.getDBQuery("com.brivonix.report.modules.impactanalysis.impactinlookup").replaceAll("MAPIDS", alMappingIds);
                    busRuleQry = QueryReader.getDBQuery("com.brivonix.report.modules.impactanalysis.impactinbrule").replaceAll("MAPIDS", alMappingIds);
                    srcextSQLQry = QueryReader.getDBQuery("com.brivonix.report.modules.impactanalysis.impactsqlextquery").replaceAll("MAPIDS", alMappingIds);
                }
            } else {
                // Only digits, minus signs and commas come back from toIdList, so " 12, 7 ,30" is
                // spliced as 12,7,30.
                alMappingIds = toIdList(mappingIds);
                // The same ids kept as strings, e.g. [12, 7, 30], for the MAPIDS report parameter.
                mapIdsList = new ArrayList(Arrays.asList(alMappingIds.split(",")));
                if (columnName == null || columnName.equalsIgnoreCase("")) {
                    dtlsQry = QueryReader.getDBQuery("com.brivonix.report.modules.impactanalysis.impactmapdtlstables").replaceAll("MAPIDS", alMappingIds);
                    srcQry = QueryReader.getDBQuery("com.brivonix.report.modules.impactanalysis.impactassourcetables").replaceAll("MAPIDS", alMappingIds);
                    tgtQry = QueryReader.getDBQuery("com.brivonix.report.modules.impactanalysis.impactastargettables").replaceAll("MAPIDS", alMappingIds);
                    lookupQry = QueryReader.getDBQuery("com.brivonix.report.modules.impactanalysis.impactinlookuptables").replaceAll("MAPIDS", alMappingIds);
                    busRuleQry = QueryReader.getDBQuery("com.brivonix.report.modules.impactanalysis.impactinbruletables").replaceAll("MAPIDS", alMappingIds);
                    srcextSQLQry = QueryReader.getDBQuery("com.brivonix.report.modules.impactanalysis.impactsqlextquerytables").replaceAll("MAPIDS", alMappingIds);
                } else {
                    dtlsQry = QueryReader.getDBQuery("com.brivonix.report.modules.impactanalysis.impactmapdtls").replaceAll("MAPIDS", alMappingIds);
                    srcQry = QueryReader.getDBQuery("com.brivonix.report.modules.impactanalysis.impactassource").replaceAll("MAPIDS", alMappingIds);
                    tgtQry = QueryReader.getDBQuery("com.brivonix.report.modules.impactanalysis.impactastarget").replaceAll("MAPIDS", alMappingIds);
                    lookupQry = QueryReader.getDBQuery("com.brivonix.report.modules.impactanalysis.impactinlookup").replaceAll("MAPIDS", alMappingIds);
                    busRuleQry = QueryReader.getDBQuery("com.brivonix.report.modules.impactanalysis.impactinbrule").replaceAll("MAPIDS", alMappingIds);
                    srcextSQLQry = QueryReader.getDBQuery("com.brivonix.report.modules.impactanalysis.impactsqlextquery").replaceAll("MAPIDS", alMappingIds);
                }
            }

            // The as-source statement is bound inline with the same filters and order that prepare
            // applies to the other five.
            pstmAsSrc = con.prepareStatement(srcQry);
            // Each filter is a contains match, so systemName CRM binds %CRM%; an absent parameter
            // is concatenated as the text null, giving %null%.
            pstmAsSrc.setString(1, "%" + systemName + "%");
            pstmAsSrc.setString(2, "%" + environmentName + "%");
            pstmAsSrc.setString(3, "%" + tableName + "%");

            if (columnName != null && !columnName.equalsIgnoreCase("")) {
                pstmAsSrc.setString(4, "%" + columnName + "%");
            }
            rsAsSrc = pstmAsSrc.executeQuery();
            // The other five statements take the same filters in the same order.
            rsMapDtls = (pstmMapDtls = prepare(con, dtlsQry, systemName, environmentName, tableName, columnName)).executeQuery();
            rsAsTgt = (pstmAsTgt = prepare(con, tgtQry, systemName, environmentName, tableName, columnName)).executeQuery();
            rsLookup = (pstmLookup = prepare(con, lookupQry, systemName, environmentName, tableName, columnName)).executeQuery();
            rsBRule = (pstmBRule = prepare(con, busRuleQry, systemName, environmentName, tableName, columnName)).executeQuery();
            rsExtQry = (pstmExtQry = prepare(con, srcextSQLQry, systemName, environmentName, tableName, columnName)).executeQuery();

            parameters.put("SUBREPORT_DIR", reportFile.getParentFile() + "/");
            parameters.put("MAPIDS", mapIdsList);
            parameters.put("SYSTEMNAME", systemName);
            parameters.put("ENVIRONMENTNAME", environmentName);
            parameters.put("TABLENAME", tableName);
            parameters.put("COLUMNNAME", columnName);
            parameters.put("MAPPING_STATUS", mappingStatus);
            parameters.put("INCLUDE_BR_REPORT", includeBRReport);
            parameters.put("INCLUDE_LOOKUP_REPORT", includeLookupReport);
            parameters.put("INCLUDE_SOURCE_REPORT", includeSourceReport);
            parameters.put("INCLUDE_TARGET_REPORT", includeTargetReport);
            parameters.put("INCLUDE_MAPPING_DETAILS_REPORT", includeMappingDetailsReport);
            parameters.put("INCLUDE_SQLEXTRACT_REPORT", includeSqlExtractReport);
            // The report reads each section from the result set of its statement.
            parameters.put("IMPACT_MAPDTLS_RS", new JRResultSetDataSource(rsMapDtls));
            parameters.put("IMPACT_ASSRC_RS", new JRResultSetDataSource(rsAsSrc));
            parameters.put("IMPACT_ASTGT_RS", new JRResultSetDataSource(rsAsTgt));
            parameters.put("IMPACT_LOOKUP_RS", new JRResultSetDataSource(rsLookup));
            parameters.put("IMPACT_BRULE_RS", new JRResultSetDataSource(rsBRule));
            parameters.put("IMPACT_EXTQUERY_RS", new JRResultSetDataSource(rsExtQry));
            parameters.put("LICENSEDTO", Authorizer.getCompanyName());
            parameters.put("ANALYTIXFOOTER", "© 2018 Example Software Co. All rights reserved");
            parameters.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));
            System.out.println(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.mapreppara") + parameters);
            // fillReport runs the template's own query on con and pulls the six result sets
            // through the parameters. The finally block releases them only after fillReport
            // returns, because the section data sources read rows directly from these open result
            // sets.
            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, parameters, con);
            return jasperPrint;
        } catch (Exception e) {
            logger.error("Exception Occured ", e);
        } finally {
            // Runs after the fill on success and after logging on failure; each call pairs a
            // result set with its own statement, in an order that does not depend on the order
            // they were opened.
            ADSConnectionPool.release(rsAsSrc, pstmAsSrc);
            ADSConnectionPool.release(rsAsTgt, pstmAsTgt);
            ADSConnectionPool.release(rsBRule, pstmBRule);
            ADSConnectionPool.release(rsExtQry, pstmExtQry);
            ADSConnectionPool.release(rsLookup, pstmLookup);
            ADSConnectionPool.release(rsMapDtls, pstmMapDtls);
        }
        // Reached only after a logged failure.
        return null;
    }

    /**
     * Not implemented; callers must use getJasperPrint.
     */
    @Override
    public JasperPrint getJasperPrintReport(ReportHelper helper, HttpServletRequest request, ServletContext context, Connection con) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Prepares one section's statement with the contains-match filters: system, environment, table
     * and, for the column-level variants only, column.
     */
    private static PreparedStatement prepare(Connection con, String query, String systemName, String environmentName,
            String tableName, String columnName) throws java.sql.SQLException {
        // Placeholder order is fixed at 1 system, 2 environment, 3 table and 4 column, so every
        // query text from QueryReader has to list its filters in that order.
        PreparedStatement pstm = con.prepareStatement(query);
        pstm.setString(1, "%" + systemName + "%");
        pstm.setString(2, "%" + environmentName + "%");
        pstm.setString(3, "%" + tableName + "%");
        // A fourth value is bound only when the column variant was chosen, which keeps the count
        // equal to that text's placeholders.
        if (columnName != null && !columnName.equalsIgnoreCase("")) {
            pstm.setString(4, "%" + columnName + "%");
        }
        return pstm;
    }

    /**
     * Normalizes a comma-separated id list by trimming each piece, parsing it as a long and
     * rejoining the pieces with single commas. An empty or non-numeric interior piece, as in 1,,2,
     * throws NumberFormatException and ends in the logged-null path. split drops trailing empty
     * pieces, so 5,6, gives 5,6.
     */
    private static String toIdList(String ids) {
        StringBuilder list = new StringBuilder();
        for (String id : ids.split(",")) {
            // Puts a comma before every id except the first.
            if (list.length() > 0) {
                list.append(',');
            }
            list.append(Long.parseLong(id.trim()));
        }
        return list.toString();
    }
}
