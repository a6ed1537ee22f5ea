/*
 * Fills a compiled JasperReports template with rows from a query that compares two map ids taken
 * from the request, and returns the finished print. Callers share one instance, whose constructor
 * sets the report and file names kept in ReportModule and turns off DOC and RTF export.
 * getJasperPrint reads the ids, versions and a status flag from the request, takes names from the
 * request and session, and picks one of three queries by status. It binds both ids twice and fills
 * the report from the open result set. An id of 0 or any exception gives null instead of a print.
 */
package com.brivonix.report.modules;

import com.brivonix.report.helper.ReportHelper;
import com.brivonix.report.helper.ReportModule;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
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

public class CodemapComparision extends ReportModule {
    
    /**
     * Built when the class loads; getInstance hands out this same object every time, so its fields
     * are shared by all its callers.
     */
    private static CodemapComparision _instance = new CodemapComparision();
    
    public static CodemapComparision getInstance() {
        return _instance;
    }
    public CodemapComparision(){
        reportName = "CODEMAPCOMPARISION";
        reportFriendlyName = "Report_Codemap_Comparision";
        downloadFileName = "Codemap_Comparision_Report";
        xmlReportName = "CodemapComparisionReport.jrxml";
        compiledReportName = "CodemapComparisionReport.jasper";
        setExportableDOC(false);
        setExportableRTF(false);
    }

    /**
     * The panel is just a script defining refreshReport, which sends the page to the given
     * location; params is not used.
     */
    @Override
    public String getOptionsPanel(HttpServletRequest request, String params) {
        request.getSession(false);
        StringBuilder sbu = new StringBuilder();

        sbu.append("<script>");
        sbu.append("function refreshReport(location) {");
        sbu.append("document.location = location;");
        sbu.append("}");
        sbu.append("</script>");

        String strRet = sbu.toString();
        sbu = null;
        return strRet;
    }

    @Override
    public JasperPrint getJasperPrint(HttpServletRequest request, ServletContext context, Connection con) {


        // If either parsed id is 0, nothing is queried and the method falls through to return
        // null.
        int srcCodemapId = ApplicationUtil.parseInt(request.getParameter("srcCodemapId"));
        int tgtCodemapId = ApplicationUtil.parseInt(request.getParameter("tgtCodemapId"));
        String srcVersion = request.getParameter("srcVersion");
        String tgtVersion = request.getParameter("tgtVersion");
        String codeMapStatus = request.getParameter("codeMapStatus");

        /*
         * If objectName is the merged name of both objects, the first object's name is used as
         * the source map name; otherwise objectName itself is used.
         */
        String codemapName1 = null;
        String codemapName2 = null;
        String tempCodemapName1 = (String) (request.getSession().getAttribute("objectName1") == null ? "" : request.getSession().getAttribute("objectName1"));
        String tempCodemap2Name2 = (String) (request.getSession().getAttribute("objectName2") == null ? "" : request.getSession().getAttribute("objectName2"));
        // Builds the merged name the page may send as objectName: both session names with all
        // whitespace removed, joined by an underscore. For example, "Map A" and "B 2" give
        // "MapA_B2", and a missing session name counts as empty.
        String finalCodesetName = tempCodemapName1.replaceAll("\\s+", "") + "_" + tempCodemap2Name2.replaceAll("\\s+", "");
        if (srcCodemapId != 0 && tgtCodemapId != 0) {
            if (request.getParameter("objectName").equals(finalCodesetName)) {
                codemapName1 = (String) request.getSession().getAttribute("objectName1");
            } else {
                codemapName1 = request.getParameter("objectName");
            }
        // The target name always comes from the objectName1 request parameter, never from the
        // session.
        codemapName2 = request.getParameter("objectName1");
        PreparedStatement pstm1 = null;
        ResultSet rs = null;
        JasperPrint jasperPrint = null;
            String query = "";
        try {
            // The compiled template is looked up under /reports in the web application. If it is
            // missing, a localized JRRuntimeException is thrown, which the catch below logs before
            // returning null.
            File reportFile = new File(context.getRealPath("/reports/" + compiledReportName));
            if (!reportFile.exists()) {
                throw new JRRuntimeException(
                        LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.file") + compiledReportName
                                + LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.notfound"));
            }
            JasperReport jasperReport = (JasperReport) JRLoader.loadObject(reportFile);

            Map parameters = new HashMap();
            // SUBREPORT_DIR is the template's own folder with a trailing slash added.
            parameters.put("SUBREPORT_DIR", reportFile.getParentFile() + "/");
            parameters.put("MAPID1", srcCodemapId);
            parameters.put("MAPID2", tgtCodemapId);
            parameters.put("SRC_VERSION", srcVersion);
            parameters.put("TGT_VERSION", tgtVersion);
                parameters.put("SRC_MAP_NAME", codemapName1);
                parameters.put("TGT_MAP_NAME", codemapName2);
            parameters.put("LICENSEDTO", Authorizer.getCompanyName());
            parameters.put("ANALYTIXFOOTER", "© 2018 Acme Reports Co. All rights reserved");
            parameters.put("IS_IGNORE_PAGINATION", (ReportModuleManager.isIgnorePagination(request)));
            System.out.println(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.mapreppara") + parameters);
                // The status is matched case-insensitively: "BothActive" and "BothPassive" each
                // pick their own query, and any other value falls to the active/passive query.
                if (codeMapStatus.equalsIgnoreCase("BothActive")) {
                      query =QueryReader.getDBQuery("com.brivonix.report.modules.codemapcomparision.codemapcomparetobothactive");
                } else if (codeMapStatus.equalsIgnoreCase("BothPassive")) {
                      query =QueryReader.getDBQuery("com.brivonix.report.modules.codemapcomparision.codemapcomparetobothpassive");
                } else {
                      query =QueryReader.getDBQuery("com.brivonix.report.modules.codemapcomparision.codemapcomparetoactivepassive");
                }
            pstm1 = con.prepareStatement(query);
            // Each of the three queries takes four placeholders, bound as source, target, source,
            // target, so every query must keep that order.
            pstm1.setInt(1, srcCodemapId);
            pstm1.setInt(2, tgtCodemapId);
            pstm1.setInt(3, srcCodemapId);
            pstm1.setInt(4, tgtCodemapId);
            rs = pstm1.executeQuery();

            // Filling reads the result set through to the end before the print is returned. This
            // is why the finally block can release the result set and statement straight after.
            jasperPrint = JasperFillManager.fillReport(jasperReport, parameters, new JRResultSetDataSource(rs));
            return jasperPrint;
        } catch (Exception e) {
            logger.error("Exception Occured", e);
            return null;
        } finally {
            // Only the result set and statement are released here; the connection passed in stays
            // with the caller.
            ADSConnectionPool.release(rs, pstm1);
        }
        }
        return null;
    }


    /**
     * This module builds its print only through getJasperPrint; this overload always throws
     * UnsupportedOperationException.
     */
    @Override
    public JasperPrint getJasperPrintReport(ReportHelper helper, HttpServletRequest request, ServletContext context, Connection con) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
