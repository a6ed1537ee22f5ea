/*
 * Builds a Jasper print of the codesets for a category together with its nested categories, for
 * the Excel export. getJasperPrint first runs a query keyed by the categoryId request parameter to
 * collect CATEGORY_ID values. It joins them into one comma-separated string and binds that string
 * to a second query, whose rows feed the shared CodesetManagerExportAllExcel template. Both
 * queries run on a connection taken from ADSConnectionPool. Labels for the session's language
 * bundle are merged into the report parameters. Failures are logged and give null, and the second
 * statement, its result set and the pooled connection are released in the finally block.
 */
package com.brivonix.report.modules;

import com.brivonix.report.helper.ReportHelper;
import com.brivonix.report.helper.ReportModule;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.LoadLanguagePreferences;
import com.brivonix.util.QueryReader;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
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

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This report class, generates excel file for a selected category and its nested categories.
 *
 */
public class CategorySubCatExportExcel extends ReportModule {

    private static final Logger logger = LogManager.getLogger(CategorySubCatExportExcel.class);
    private static CategorySubCatExportExcel _instance = new CategorySubCatExportExcel();

    public static CategorySubCatExportExcel getInstance() {
        return _instance;
    }

    /**
     * Default Constructor
     */
    public CategorySubCatExportExcel() {
        // Same template as CategoryLevelCodesetsExportExcel; only the row source differs.
        reportName = "CATEGORYSUBCATEXPORTEXCEL";
        reportFriendlyName = "CategorySubCategory_Codesets_Export_Excel"; // This property is used as a title on front-end select panel
        downloadFileName = "CategorySubCategory_Codesets_Export_Excel"; // This property is used to store a downloaded file
        xmlReportName = "CodesetManagerExportAllExcel.jrxml"; // JRXML file
        compiledReportName = "CodesetManagerExportAllExcel.jasper";
    }

    @Override
    public String getOptionsPanel(HttpServletRequest request, String reportParams) {
        // No options panel; the input comes from the categoryId request parameter.
        return "";
    }

    @Override
    public JasperPrint getJasperPrint(HttpServletRequest request, ServletContext context, Connection con) {
        String categoryId = request.getParameter("categoryId");
        String languageBundle = (String) request.getSession(false).getAttribute("languageBundle");
        if (languageBundle == null) {
            languageBundle = "English_en_US";
        }
        PreparedStatement pstm = null;
        PreparedStatement pstm2 = null;
        // pooledCon holds only the connection obtained inside the method, so the finally block
        // returns that one to the pool and not the one the caller passed.
        Connection pooledCon = null;
        ResultSet rs = null;
        Map<String, String> userDefinedFields = new HashMap<String, String>();
        JasperPrint jasperPrint = null;
        try {
            File reportFile = null;

            reportFile = new File(context.getRealPath("/reports/" + compiledReportName));
            if (!reportFile.exists()) {
                throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.file") + compiledReportName + LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.notfound"));
            }
            JasperReport jasperReport = (JasperReport) JRLoader.loadObject(reportFile);

            List<String> categoryIdsList = new ArrayList<String>();
            StringBuilder _sb = new StringBuilder();
            // The con parameter is overwritten with the pooled connection, and both queries below
            // run on it.
            con = pooledCon = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.sltcatidsfromcsmcat"));
            pstm.setString(1, categoryId);
            // The first query returns the CATEGORY_ID values that decide which categories'
            // codesets are exported.
            rs = pstm.executeQuery();

            while (rs.next()) {
                // Ids are read as strings in the order the query returns them.
                categoryIdsList.add(rs.getString("CATEGORY_ID"));
            }
            // then close the resultset and statement
            ADSConnectionPool.release(rs, pstm);
            // comma separated list of the collected category ids
            for (int i = 0; i < categoryIdsList.size(); i++) {
                // Joins ids with commas and no trailing separator; e.g. ids 4, 7, 9 give "4,7,9",
                // a single id gives "4", and no rows give an empty string.
                _sb.append(categoryIdsList.get(i));
                int j = i + 1;
                if (j < categoryIdsList.size()) {
                    _sb.append(",");
                }
            }
            pstm2 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.reports.module.categorysubcatexportexcel.sltcodesets"));
            // The whole joined list is bound as a single string value to the second query's one
            // placeholder.
            pstm2.setString(1, _sb.toString());
            pstm2.setFetchSize(1000);
            // rs now refers to the second result set; the first was released above, so reusing the
            // variable lets the finally block close the right one.
            rs = pstm2.executeQuery();

            //Getting all language labels
            HashMap<String, HashMap> _hmallLangs = LanguageUtil.getAllLanguageProperties();
            // Accessing the user label fields
            List<String> userLabelFields = LoadLanguagePreferences.codeValueGridUserLabelFields();

            // storing all user selected language fields in a map
            for (String key : userLabelFields) {
                // Each label key maps to its text in the chosen bundle; a key missing from the
                // language map throws NullPointerException, which the catch turns into a null
                // result.
                userDefinedFields.put(key, (String) _hmallLangs.get(key).get(languageBundle));
            }
            Map parameters = new HashMap();
            // The template's folder is passed with a trailing slash so subreport paths in the
            // layout can be appended directly.
            parameters.put("SUBREPORT_DIR", reportFile.getParentFile() + "/");
            parameters.put("LICENSEDTO", Authorizer.getCompanyName());
            parameters.put("ANALYTIXFOOTER", "\u00a9 2018 Example Software, Inc. All rights reserved");
            parameters.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));
            // Label entries are added last and would replace a fixed parameter that has the same
            // name.
            parameters.putAll(userDefinedFields);

            System.out.println(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.mapreppara") + parameters);
            // The fill reads the second result set while it is still open; it is released only in
            // the finally block.
            jasperPrint = JasperFillManager.fillReport(jasperReport, parameters, new JRResultSetDataSource(rs));               //generate jasperprint

        } catch (Exception e) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured while exporting category and nested category codesets to excel " + categoryId), e);
            // On any failure the caller gets null, and the finally block still releases the pooled
            // resources.
            return null;
        } finally {
            // Releases the second query's objects and the pooled connection; the first pair was
            // released after the ids were read.
            ADSConnectionPool.release(rs, pstm2, pooledCon);
        }

        return jasperPrint;
    }

    @Override
    public JasperPrint getJasperPrintReport(ReportHelper reportHelper, HttpServletRequest request, ServletContext context, Connection connection) {
        // Only the request-based getJasperPrint path is supported.
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
