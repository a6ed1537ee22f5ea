/*
 * Fills the mapping specification glossary report from two queries run on the caller's connection.
 * The first query returns the mapping's specification rows, which drive the main report. The
 * second returns business-rule glossary rows, which are handed to the template as a parameter data
 * source. There are two entry points: getJasperPrint takes the mapping id from the request and
 * treats "0" as no mapping, while getJasperPrintReport binds the id from ReportHelper. Both log
 * any failure and return null, and both release their result sets and statements only after the
 * fill, because the data sources read the open result sets directly.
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

public class MappingSpecificationGlossary extends ReportModule {

    /**
     * Eagerly created shared instance returned by getInstance.
     */
    private static MappingSpecificationGlossary _instance = new MappingSpecificationGlossary();

    public static MappingSpecificationGlossary getInstance() {
        return _instance;
    }

      /**
       * The template file names use the plural "Specifications"; only DOC export is switched off
       * here, so RTF stays available.
       */
      public MappingSpecificationGlossary() {
        this.reportName = "REPORTMAPPINGSPECGLOSSARY";
        this.reportFriendlyName = "Report_Mapping_Specification_Glossary"; 
        this.downloadFileName = "Mapping_Specification_Glossary";
        this.xmlReportName = "MappingSpecificationsGlossary.jrxml";
        this.compiledReportName = "MappingSpecificationsGlossary.jasper";
        this.setExportableDOC(false);
     }

   
    @Override
    public String getOptionsPanel(HttpServletRequest request, String params) {
        // No extra options are offered, so the panel markup is empty.
        return "";
    }

    @Override
    public JasperPrint getJasperPrint(HttpServletRequest request, ServletContext context, Connection con) {

        String mappingId = request.getParameter("mappingId");
        PreparedStatement pstmMap = null;
        PreparedStatement pstmBRule = null;
        ResultSet rsMap = null;
        ResultSet rsBRule = null;
        // "0" is the request's value for no single mapping and is bound as SQL null; what the
        // queries return for a null id depends on their text.
        if (mappingId != null && mappingId.equals("0")) {
            mappingId = null;
        }

        try {
            //Get the Report file path.
            File reportFile = new File(context.getRealPath("/reports/" + this.compiledReportName));
            // A missing template is reported with localized text, and the catch below turns it
            // into a null result.
            if (!reportFile.exists()) {
                throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false),"com.ads.mm.stb.file")
                        + this.compiledReportName + LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.notfound"));
            }
            JasperReport jasperReport = (JasperReport) JRLoader.loadObject(reportFile);
            //Get Data for mapping  specification glossary Rule Report .
             pstmMap = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.mappingspecwithglossary.mapspecglossary"));
             // The specification query has one placeholder, the mapping id.
             pstmMap.setString(1, mappingId);        
             rsMap = pstmMap.executeQuery();
            //Get Data for Mapping Business Rule Glossary Report .
             pstmBRule = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.mappingspecwithglossary.brglossary"));            
             pstmBRule.setString(1, mappingId);
             // The business-rule query uses the id in two placeholders, so the same value is bound
             // twice; with "0" both become null.
             pstmBRule.setString(2, mappingId);                          
             rsBRule = pstmBRule.executeQuery();
                            
           Map parameters = new HashMap();
           parameters.put("SUBREPORT_DIR", reportFile.getParentFile() + "/");
           parameters.put("MAPID", mappingId);
           // The glossary rows go in as a parameter rather than as the main source; they stream
           // from the still-open rsBRule, so the template must consume them during fillReport.
           parameters.put("BR_GLOSSARY_RS", new JRResultSetDataSource(rsBRule));      
           parameters.put("LICENSEDTO", Authorizer.getCompanyName());       
           parameters.put("ANALYTIXFOOTER", "\u00a9 2018 Northwind Software. All rights reserved");          
           parameters.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));
           
           System.out.println(LanguageUtil.getLangProperty(request.getSession(false),"com.ads.mm.stb.alert.mapreppara") + parameters);
           // The main data source streams rsMap row by row, so this fill must finish before the
           // finally block closes it.
           JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, parameters, new JRResultSetDataSource(rsMap));           
                        
            return jasperPrint;

        } catch (Exception e) {
             logger.error("Exception Occured ", e);
            return null;
        } finally {
            // Both pairs are released whether or not the fill succeeded; the connection is left to
            // the caller.
            ADSConnectionPool.release(rsMap, pstmMap);
            ADSConnectionPool.release(rsBRule, pstmBRule);
                    }
                }
   
    @Override
    public JasperPrint getJasperPrintReport(ReportHelper helper, HttpServletRequest request, ServletContext context, Connection con) {
         PreparedStatement pstmMap = null;
        PreparedStatement pstmBRule = null;
        ResultSet rsMap = null;
        ResultSet rsBRule = null;

        String mappingId = request.getParameter("mappingId");

        if (mappingId != null && mappingId.equals("0")) {
            mappingId = null;
        }
        try {


            File reportFile = new File(context.getRealPath("/reports/" + this.compiledReportName));
            if (!reportFile.exists()) {
                throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false),"com.ads.mm.stb.file")
                        + this.compiledReportName + LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.notfound"));
            }
            JasperReport jasperReport = (JasperReport) JRLoader.loadObject(reportFile);

            pstmMap = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.mappingspecwithglossary.mapspecglossary"));
            // In this path the id comes from the helper and is bound as given.
            pstmMap.setString(1, helper.getMapId());
            rsMap = pstmMap.executeQuery();

            pstmBRule = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.mappingspecwithglossary.brglossary"));
            pstmBRule.setString(1, helper.getMapId());
            // Same id in both placeholders of the business-rule query, matching the request-based
            // path.
            pstmBRule.setString(2, helper.getMapId());
            rsBRule = pstmBRule.executeQuery();

            Map parameters = new HashMap();
            parameters.put("SUBREPORT_DIR", reportFile.getParentFile() + "/");
            parameters.put("MAPID", helper.getMapId());
            // As in getJasperPrint, this source reads the open result set and is consumed only
            // inside fillReport.
            parameters.put("BR_GLOSSARY_RS", new JRResultSetDataSource(rsBRule));
            parameters.put("LICENSEDTO", Authorizer.getCompanyName());
            parameters.put("ANALYTIXFOOTER", "\u00a9 2018 Northwind Software. All rights reserved");
            parameters.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));

            // Same fill as the request path, without printing the parameter map to standard
            // output.
            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, parameters, new JRResultSetDataSource(rsMap));            
            return jasperPrint;
        } catch (Exception e) {
              logger.error("Excpetn Occured", e);
             return null;
        } finally {
            // Released after the fill, since both data sources depend on the open result sets.
            ADSConnectionPool.release(rsMap, pstmMap);
            ADSConnectionPool.release(rsBRule, pstmBRule);
        }

}
}
