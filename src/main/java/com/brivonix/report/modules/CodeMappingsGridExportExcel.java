/*
 * Builds a Jasper print of one code mapping's rows for the Excel export, using the
 * CodeMappingsGridExportExcel template. getJasperPrint reads mappingId and categoryId from the
 * request and asks CodesetMapHelper for the mapping's details. It then picks one of two queries:
 * maps whose status is Passive or whose publish flag is Y use the passive-map query, and all
 * others use the regular mapping query. The chosen result set feeds the template with fixed report
 * parameters and no language labels. Failures inside the try block are logged and give null, and
 * the statement and result set are released in the finally block.
 */
package com.brivonix.report.modules;

import com.brivonix.codesetmanager.util.CodesetMapHelper;
import com.brivonix.codesetmanager.vo.CodesetMapVO;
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

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This report class, generates excel file for a selected code mappings.
 *
 */
public class CodeMappingsGridExportExcel extends ReportModule {

    private static final Logger logger = LogManager.getLogger(CodeMappingsGridExportExcel.class);
    private static CodeMappingsGridExportExcel _instance = new CodeMappingsGridExportExcel();

    public static CodeMappingsGridExportExcel getInstance(){
        return _instance;
    }
    
    /**
     * Default Constructor
     */
    public CodeMappingsGridExportExcel(){
        // Unlike the codeset exports, this module has its own template pair.
        reportName = "CODEMAPPINGSGRIDEXPORTEXCEL";
        reportFriendlyName = "CodeMappingsGrid_Export_Excel"; // This property is used as a title on front-end select panel
        downloadFileName = "CodeMappingsGrid_Export_Excel"; // This property is used to store a downloaded file
        xmlReportName = "CodeMappingsGridExportExcel.jrxml"; // JRXML file name
        compiledReportName = "CodeMappingsGridExportExcel.jasper";
    }

    @Override
    public String getOptionsPanel(HttpServletRequest request, String reportParams) {
        // No options panel; the mapping is identified by request parameters.
        return "";
    }
    
    @Override
    public JasperPrint getJasperPrint(HttpServletRequest request, ServletContext context, Connection con) {
        String mappingId = request.getParameter("mappingId");
        String categoryId = request.getParameter("categoryId");
        // Identifying whether it is passive map or not
        CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
        // This lookup runs before the try block, so a categoryId that is missing or not an integer
        // throws NumberFormatException out of the method instead of producing a null result.
        CodesetMapVO codesetMapVO = codesetMapHelper.getCodesetMapDetails(mappingId, Integer.parseInt(categoryId));
        
        // Calling equalsIgnoreCase on the literal gives false for a null value; e.g. status
        // "PASSIVE" or publish flag "y" each select the passive query.
        boolean isPassiveMap = "Passive".equalsIgnoreCase(codesetMapVO.getStatus());
        boolean isPublishedMap = "Y".equalsIgnoreCase(codesetMapVO.getPublishFlag());    
        
        PreparedStatement pstm = null;
        ResultSet rs = null;
        JasperPrint jasperPrint = null;
        try {
            File reportFile = null;

            reportFile = new File(context.getRealPath("/reports/" + compiledReportName));
            if (!reportFile.exists()) {
                throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.file") + compiledReportName + LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.notfound"));
            }
            
            
            JasperReport jasperReport = (JasperReport) JRLoader.loadObject(reportFile);

            //IF mapping is passive or published, we will fetch passive related data
            if ((isPassiveMap || isPublishedMap )) {
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.reports.module.codemappingsgridexportexcel.sltcodepassivemapwhrmid"));
                // A fetch size of 1000 asks the driver to read rows in batches while the report
                // consumes them.
                pstm.setFetchSize(1000);
                pstm.setString(1, mappingId);
                rs = pstm.executeQuery();
            } else {
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.reports.module.codemappingsgridexportexcel.sltcodemapwhrmid"));
                pstm.setFetchSize(1000);
                pstm.setString(1, mappingId);
                rs = pstm.executeQuery();
            }

            // Only the fixed parameters are set here; no language label entries are added.
            Map parameters = new HashMap();
            parameters.put("SUBREPORT_DIR", reportFile.getParentFile() + "/");
            parameters.put("LICENSEDTO", Authorizer.getCompanyName());
            parameters.put("ANALYTIXFOOTER", "\u00a9 2018 Example Software, Inc. All rights reserved");
            parameters.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));

            System.out.println(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.mapreppara") + parameters);
            // The fill consumes the open result set, which is released only in the finally block.
            jasperPrint = JasperFillManager.fillReport(jasperReport, parameters, new JRResultSetDataSource(rs));                  //generate jasperprint         

        } catch (Exception e) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured while exporting Code Mappings to excel " + mappingId), e);
              return null;
        } finally {
            // Only the statement and result set are released; the connection passed in is left
            // open for the caller.
            ADSConnectionPool.release(rs, pstm);
        }

       return jasperPrint;
    }

    @Override
    public JasperPrint getJasperPrintReport(ReportHelper reportHelper, HttpServletRequest request, ServletContext context, Connection connection) {
        // Only the request-based getJasperPrint path is supported.
        throw new UnsupportedOperationException("Not supported yet.");
    }    
}
