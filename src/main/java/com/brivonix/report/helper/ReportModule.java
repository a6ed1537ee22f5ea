package com.brivonix.report.helper;

import java.sql.Connection;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import net.sf.jasperreports.engine.JasperPrint;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Abstract class All report modules extend this class to generate report for various modules
 * 
 * 
 */
public abstract class ReportModule {
    
    /**
     * name of the report
     */
    protected String reportName = "";
    
    /**
     * Friendly name of the report
     */
    protected String reportFriendlyName = "";
    
    /**
     * downloadable name of the report
     */
    protected String downloadFileName = "";
    
    /**
     * Name of the report's XML file
     */
    protected String xmlReportName = "";
    
    /**
     * name of the compiled report
     */
    protected String compiledReportName = "";
    
    /**
     * Flag for printing export table
     */
    private boolean printExportTable = true;
    
    /**
     * logger to log messages during the execution of the program  
     */
    protected static final Logger logger = LogManager.getLogger(ReportModule.class);    
    
    // report types
    private boolean exportableHTML = true;
    /**
     * All export formats are enabled by default. A subclass must call the setters to turn any of
     * them off.
     */
    private boolean exportablePDF = true;
    private boolean exportableXLS = true;
    private boolean exportableDOC = true;
    private boolean exportableRTF = true;
    
    /**
     * Returns Report Name
     * @return reportName
     */
    public String getReportName() {
        return reportName;
    }
    
    /**
     * Returns FriendlyName Name
     * @return reportFriendlyName
     */
    public String getReportFriendlyName() {
        return reportFriendlyName;
    }
    
    /**
     * Returns Downloadable File Name
     * @return downloadFileName
     */
    public String getDownloadFileName() {
        return downloadFileName;
    }
    
    /**
     * Returns whether the export table is printed
     * @return printExportTable
     */
    public boolean isPrintExportTable() {
        return printExportTable;
    }
    
    /**
     * Returns String representing the options panel of the report
     * @return options panel content
     */
    public abstract String getOptionsPanel(HttpServletRequest request,String paramString);
    
    /**
     * Returns JasperPrint instance for the report
     * @return JasperPrint of the report
     */
    public abstract JasperPrint getJasperPrint(HttpServletRequest request, ServletContext context, Connection con);
    
    /**
     * Returns JasperPrint instance of the report, based on ReportHelper details
     * @param reportHelper
     * @param request
     * @param context
     * @param con
     * @return JasperPrint of the report
     */
    public abstract JasperPrint getJasperPrintReport(ReportHelper reportHelper, HttpServletRequest request, ServletContext context, Connection con);
    
    /**
     * Returns Report Name
     */
    @Override
    public String toString() {
        // Returns the internal report name rather than the friendly name. It is "" unless a
        // subclass sets reportName.
        return reportName;
    }

    /**
     * @return the exportablePDF
     */
    public boolean isExportablePDF() {
        return exportablePDF;
    }

    /**
     * @param exportablePDF the exportablePDF to set
     */
    public void setExportablePDF(boolean exportablePDF) {
        this.exportablePDF = exportablePDF;
    }

    /**
     * @return the exportableHTML
     */
    public boolean isExportableHTML() {
        return exportableHTML;
    }

    /**
     * @param exportableHTML the exportableHTML to set
     */
    public void setExportableHTML(boolean exportableHTML) {
        this.exportableHTML = exportableHTML;
    }

    /**
     * @return the exportableXLS
     */
    public boolean isExportableXLS() {
        return exportableXLS;
    }

    /**
     * @param exportableXLS the exportableXLS to set
     */
    public void setExportableXLS(boolean exportableXLS) {
        this.exportableXLS = exportableXLS;
    }

    /**
     * @return the exportableDOC
     */
    public boolean isExportableDOC() {
        return exportableDOC;
    }

    /**
     * @param exportableDOC the exportableDOC to set
     */
    public void setExportableDOC(boolean exportableDOC) {
        this.exportableDOC = exportableDOC;
    }

    /**
     * @return the exportableRTF
     */
    public boolean isExportableRTF() {
        return exportableRTF;
    }

    /**
     * @param exportableRTF the exportableRTF to set
     */
    public void setExportableRTF(boolean exportableRTF) {
        this.exportableRTF = exportableRTF;
    }
}
