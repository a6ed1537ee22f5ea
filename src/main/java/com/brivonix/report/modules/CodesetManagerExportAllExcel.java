/*
 * Exports every row of one query as a JasperReports print. The query is filtered by two values:
 * whether the session user holds the com.ads.master permission, and that user's id. Column labels
 * for the user-defined fields are looked up in the session's language bundle and passed as report
 * parameters. The shared instance keeps the export flags at ReportModule's defaults. Any exception
 * is logged and gives null.
 */
package com.brivonix.report.modules;

import com.ads.users.permissions.AppSecurity;
import com.brivonix.report.helper.ReportHelper;
import com.brivonix.report.helper.ReportModule;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.Authorizer;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.LoadLanguagePreferences;
import com.brivonix.util.QueryReader;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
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

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CodesetManagerExportAllExcel extends ReportModule {

    /**
     * This class logs through its own log4j logger.
     */
    private static final Logger logger = LogManager.getLogger(CodesetManagerExportAllExcel.class);

    private static CodesetManagerExportAllExcel _instance = new CodesetManagerExportAllExcel();

    /**
     * This report has no options panel, so an empty string is returned.
     */
    @Override
    public String getOptionsPanel(HttpServletRequest request, String params) {
        return "";
    }

    public static CodesetManagerExportAllExcel getInstance() {
        return _instance;
    }

    public CodesetManagerExportAllExcel() {
        reportName = "CODESETMANAGEREXPORTALLEXCEL";
        reportFriendlyName = "CodesetManager_ExportAll_Excel";
        downloadFileName = "CodesetManager_ExportAll_Excel";
        xmlReportName = "CodesetManagerExportAllExcel.jrxml";
        compiledReportName = "CodesetManagerExportAllExcel.jasper";
    }

    @Override
    public JasperPrint getJasperPrint(HttpServletRequest request, ServletContext context, Connection con) {

        HttpSession session = request.getSession(false);
        // The session must already exist and hold a UserDetails object, because its permission and
        // user id feed both query placeholders.
        UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");

        PreparedStatement pstm = null;
        ResultSet rs = null;

        Map<String, String> userDefinedFields = new HashMap<>();

        String languageBundle = (String) request.getSession(false).getAttribute("languageBundle");

        // A session without a languageBundle attribute falls back to the English_en_US bundle for
        // labels.
        if (languageBundle == null) {
            languageBundle = "English_en_US";
        }

        try {
            File reportFile = null;
            reportFile = new File(context.getRealPath("/reports/" + compiledReportName));
            if (!reportFile.exists()) {
                throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.file") + compiledReportName
                        + LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.notfound"));
            }
            JasperReport jasperReport = (JasperReport) JRLoader.loadObject(reportFile);
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.codesetmanagerexportallexcel.exportall"));

            int pos = 0;
            // The first placeholder is the string "1" when the user holds com.ads.master and "0"
            // otherwise; the second is the user id.
            pstm.setString(++pos, AppSecurity.isPermitted("com.ads.master", userDetails)?"1":"0");
            pstm.setString(++pos, userDetails.getUserId());

            // Asks the driver to fetch rows in batches of 1000 while the report walks the result
            // set.
            pstm.setFetchSize(1000);
            rs = pstm.executeQuery();

            // The map is keyed by property key, and each value maps a bundle name to its label.
            HashMap<String, HashMap> _hmallLangs = LanguageUtil.getAllLanguageProperties();

            List<String> userLabelFields = LoadLanguagePreferences.codeValueGridUserLabelFields();
            // For each user label field, the label text in the current bundle is stored under the
            // field's own key, so the template receives one parameter per field.
            for (String key : userLabelFields) {
                userDefinedFields.put(key, (String) _hmallLangs.get(key).get(languageBundle));
            }

            Map parameters = new HashMap();
            parameters.put("SUBREPORT_DIR", reportFile.getParentFile() + "/");
            parameters.put("LICENSEDTO", Authorizer.getCompanyName());
            parameters.put("ANALYTIXFOOTER", "© 2018 Acme Reports Co. All rights reserved");
            parameters.put("IS_IGNORE_PAGINATION", (ReportModuleManager.isIgnorePagination(request)));
            // Added last, so a label key that equals a fixed parameter name would replace that
            // parameter's value.
            parameters.putAll(userDefinedFields);
            System.out.println(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.mapreppara") + parameters);
            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, parameters, new JRResultSetDataSource(rs));
            return jasperPrint;
        } catch (Exception e) {
            logger.error("Exception Occured while exporting CSM All Category Codesets to excel " + e.getMessage(), e);
            return null;
        } finally {
            // Runs after the fill has read all rows; the connection is left to the caller.
            ADSConnectionPool.release(rs, pstm);
        }
    }


    /**
     * The report is built only through getJasperPrint; this overload always throws
     * UnsupportedOperationException.
     */
    @Override
    public JasperPrint getJasperPrintReport(ReportHelper helper, HttpServletRequest request, ServletContext context, Connection con) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
