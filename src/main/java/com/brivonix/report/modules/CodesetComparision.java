/*
 * Fills a compiled JasperReports template with rows from a single comparison query over two
 * codeset ids taken from the request, and returns the print. Callers share one instance, whose
 * constructor sets the inherited report and file names and turns off DOC and RTF export.
 * getJasperPrint first resolves the source and target names from the request and session. Only
 * when both ids are non-zero does it load the template, bind the ids, and fill the report from the
 * result set. A zero id or any exception gives null.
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

public class CodesetComparision extends ReportModule {

    /**
     * Created eagerly; getInstance always returns this one object, so every caller shares it.
     */
    private static CodesetComparision _instance = new CodesetComparision();

    public static CodesetComparision getInstance() {
        return _instance;
    }

    public CodesetComparision() {
        reportName = "CODESETCOMPARISION";
        reportFriendlyName = "Report_Codeset_Comparision";
        downloadFileName = "Codeset_Comparision_Report";
        xmlReportName = "CodesetComparisionReport.jrxml";
        compiledReportName = "CodesetComparisionReport.jasper";
        setExportableDOC(false);
        setExportableRTF(false);
    }

    /**
     * Returns only a script that defines refreshReport for moving the page to a given location;
     * params is ignored.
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

        // The ids are parsed here but only checked after the names are resolved, so the name
        // lookups below run even when an id is 0.
        int srcCodesetId = ApplicationUtil.parseInt(request.getParameter("srcCodesetId"));
        int tgtCodesetId = ApplicationUtil.parseInt(request.getParameter("tgtCodesetId"));
        String srcVersion = request.getParameter("srcVersion");
        String tgtVersion = request.getParameter("tgtVersion");

        /*
         * If objectName is the merged name of both objects, the first object's name is used as the source
         * codeset name; otherwise objectName itself is used.
         */
        String codesetName1 = null;
        String codesetName2 = null;
        
        String tempCodesetName1 = (String) (request.getSession().getAttribute("objectName1") == null ? "" : request.getSession().getAttribute("objectName1"));
        String tempCodesetName2 = (String) (request.getSession().getAttribute("objectName2") == null ? "" : request.getSession().getAttribute("objectName2"));
        // Session names lose all whitespace and are joined with an underscore; for example, "Set
        // A" and "Set B" give "SetA_SetB". A missing session name counts as empty.
        String finalCodesetName = tempCodesetName1.replaceAll("\\s+", "") + "_" + tempCodesetName2.replaceAll("\\s+", "");
        if (request.getParameter("objectName").equals(finalCodesetName)) {
            codesetName1 = (String) request.getSession().getAttribute("objectName1");

        } else {
            codesetName1 = request.getParameter("objectName");
        }
        // The target name is always the objectName1 request parameter.
        codesetName2 = request.getParameter("objectName1");
        // Both ids must be non-zero to query; otherwise the method skips straight to the final
        // return null.
        if(srcCodesetId != 0 && tgtCodesetId != 0) {
            PreparedStatement pstm1 = null;
            ResultSet rs = null;
            JasperPrint jasperPrint = null;
            try {
                // A missing compiled template raises a localized JRRuntimeException, which the
                // catch block turns into a logged error and a null result.
                File reportFile = new File(context.getRealPath("/reports/" + compiledReportName));
                if (!reportFile.exists()) {
                    throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.file") + compiledReportName + LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.notfound"));
                }

                JasperReport jasperReport = (JasperReport) JRLoader.loadObject(reportFile);
                Map parameters = new HashMap();
                // SUBREPORT_DIR is the template's parent folder with a trailing slash.
                parameters.put("SUBREPORT_DIR", reportFile.getParentFile() + "/");
                parameters.put("SRCCODESETID", srcCodesetId);
                parameters.put("TGTCODESETID", tgtCodesetId);
                parameters.put("SRC_VERSION", srcVersion);
                parameters.put("TGT_VERSION", tgtVersion);
                
                parameters.put("SRC_CODESET_NAME", codesetName1);
                parameters.put("TGT_CODESET_NAME", codesetName2);
                parameters.put("LICENSEDTO", Authorizer.getCompanyName());
                parameters.put("ANALYTIXFOOTER", "© 2018 Acme Reports Co. All rights reserved");
                parameters.put("IS_IGNORE_PAGINATION", (ReportModuleManager.isIgnorePagination(request)));
                // Prints the whole parameter map to standard output with a localized prefix.
                System.out.println(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.mapreppara") + parameters);
                pstm1 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.codesetcomparision.codesetcomparetoqueryforjrxml"));
                // The query's four placeholders are bound as source, target, source, target, in
                // that order.
                pstm1.setInt(1, srcCodesetId);
                pstm1.setInt(2, tgtCodesetId);
                pstm1.setInt(3, srcCodesetId);
                pstm1.setInt(4, tgtCodesetId);
                rs = pstm1.executeQuery();

                // The fill consumes the result set fully before returning, so the finally block
                // may release it afterwards.
                jasperPrint = JasperFillManager.fillReport(jasperReport, parameters, new JRResultSetDataSource(rs));
                return jasperPrint;
            } catch (Exception e) {
                logger.error("Exception Occured ", e);
                return null;
            } finally {
                // Releases the result set and statement only; the connection belongs to the
                // caller.
                ADSConnectionPool.release(rs, pstm1);
            }
        }
        return null;
    }

    /**
     * Only getJasperPrint produces this report; this overload always throws
     * UnsupportedOperationException.
     */
    @Override
    public JasperPrint getJasperPrintReport(ReportHelper helper, HttpServletRequest request, ServletContext context, Connection con) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
