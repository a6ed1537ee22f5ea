/*
 * Fills the report of all RDM validation rules from a single query result, with no user options.
 * getJasperPrint loads the precompiled file, runs one query and passes its result set as the main
 * data source. It releases the query resources only after filling has finished, and it returns
 * null on any failure.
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

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 *	  RDMValidationRulesExportExcel class is used for generating the excel file containing the details of
 *              all RDM Validation Rules
 *
 */
public class RDMValidationRulesExportExcel extends ReportModule {
	

	private static final Logger logger = LogManager.getLogger(RDMValidationRulesExportExcel.class);

    /**
     * Eagerly created shared instance; the constructor is public as well.
     */
    private static RDMValidationRulesExportExcel _instance = new RDMValidationRulesExportExcel();

    public static RDMValidationRulesExportExcel getInstance() {
        return _instance;
    }

    /**
     * Sets the inherited identifiers; compiledReportName names the file that is loaded from
     * /reports/.
     */
    public RDMValidationRulesExportExcel() {
    	reportName = "RDMVALIDATIONRULESEXPORTEXCEL";
    	reportFriendlyName = "RDM_ValidationRules_Export_Excel";
        downloadFileName = "RDM_ValidationRules_Export_Excel";
        xmlReportName = "RDMValidationRulesExportExcel.jrxml";
        compiledReportName = "RDMValidationRulesExportExcel.jasper";
    }

    /**
     * This report takes no filter options, so the panel is empty.
     */
    @Override
    public String getOptionsPanel(HttpServletRequest request, String params) {

        return "";
    }
    
    @Override
    public JasperPrint getJasperPrint(HttpServletRequest request, ServletContext context, Connection con) {   
    	PreparedStatement pstm = null;
        ResultSet rs = null; 
        try {
        	File reportFile = null;
			reportFile = new File(context.getRealPath("/reports/" + compiledReportName));
			// If the compiled report is missing, a localized error is raised; the catch logs it
			// and the method returns null.
			if (!reportFile.exists())	
			    throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false),"com.ads.mm.stb.file")+compiledReportName+LanguageUtil.getLangProperty(request.getSession(false),"com.ads.mm.stb.notfound"));                                
       
			JasperReport jasperReport = (JasperReport) JRLoader.loadObject(reportFile);
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.reports.module.rdmvalidationrulesexportexcel.sltvalrules"));
			// Asks the JDBC driver to fetch rows in batches of 1000, so a large rule set is read
			// in chunks while the report is filled.
			pstm.setFetchSize(1000);
			rs = pstm.executeQuery();
			
			Map parameters = new HashMap();
            parameters.put("SUBREPORT_DIR", reportFile.getParentFile() + "/");             
            parameters.put("LICENSEDTO", Authorizer.getCompanyName());
            parameters.put("ANALYTIXFOOTER", "\u00a9 2018 Sample Vendor Ltd. All rights reserved");
            parameters.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));
            System.out.println(LanguageUtil.getLangProperty(request.getSession(false),"com.ads.mm.stb.alert.mapreppara")+parameters);
                      
            // The query rows become the report's records, and this fillReport overload is given no
            // connection.
            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, parameters, new JRResultSetDataSource(rs));
            return jasperPrint;

        } catch (Exception e) {
           // After logging, execution falls through to the null return at the end of the method.
           logger.error("Exception Occured while exporting rdm validation rules to excel " +e.getMessage(), e);
        }
		finally {
			// Runs after fillReport has consumed the result set, so all rows are read before the
			// release.
			ADSConnectionPool.release(rs, pstm);
		}
        return null;
    }

    /**
     * Not supported; only getJasperPrint produces output.
     */
    @Override
    public JasperPrint getJasperPrintReport(ReportHelper helper, HttpServletRequest request, ServletContext context, Connection con) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
