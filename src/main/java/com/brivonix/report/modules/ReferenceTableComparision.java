/*
 * Builds a report that compares two reference tables. A comparison query kept in the session is
 * run, and its column labels drive a Jasper design generated at run time, which is compiled to a
 * details report file before the fixed main report is filled. The main report receives the
 * comparison rows, the mismatched columns for the two table IDs, both table names and the folder
 * paths of both categories as parameters. Compiling and filling happen under one class-wide lock
 * because every request writes the same details file.
 */
package com.brivonix.report.modules;

import com.brivonix.referencedataset.service.ReferenceTableService;
import com.brivonix.referencedataset.serviceImpl.ReferenceTableServiceImpl;
import com.brivonix.report.helper.JasperDesignUtil;
import com.brivonix.report.helper.ReportHelper;
import com.brivonix.report.helper.ReportModule;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.QueryReader;

import java.io.File;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JRRuntimeException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.design.JRDesignBand;
import net.sf.jasperreports.engine.design.JRDesignExpression;
import net.sf.jasperreports.engine.design.JRDesignLine;
import net.sf.jasperreports.engine.design.JRDesignTextField;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.type.OrientationEnum;
import net.sf.jasperreports.engine.util.JRLoader;

/**
 *
 * 		ReferenceTableComparision Report class extends ReportModule and holds the methods used for preparing
 * 		the report named ReferenceTableComparisionReport.jrxml
 */

public class ReferenceTableComparision extends ReportModule {
	
	/**
	 * Eagerly created shared instance; the constructor is public too.
	 */
	private static ReferenceTableComparision _instance = new ReferenceTableComparision();

    public static ReferenceTableComparision getInstance(){
        return _instance;
    }

    /**
     * Besides the inherited identifiers, turns off the DOC and RTF export flags for this report.
     */
    public ReferenceTableComparision() {
    	reportName = "REFERENCETABLECOMPARISION";
    	reportFriendlyName = "Report_ReferenceTable_Comparision";
        downloadFileName = "ReferenceTable_Comparision_Report";
        xmlReportName = "ReferenceTableComparisionReport.jrxml";
        compiledReportName = "ReferenceTableComparisionReport.jasper";
        setExportableDOC(false);
    	setExportableRTF(false); 
    }

    @Override
    public String getOptionsPanel(HttpServletRequest request, String params) {
        request.getSession(false);
        StringBuilder sbu = new StringBuilder(); 
        sbu.append("<script>");
        sbu.append("function refreshReport(location) {");
        // Navigates to the given URL unchanged, since this report adds no options of its own.
        sbu.append("document.location = location;");
        sbu.append("}");
        sbu.append("</script>");
        
        String strRet = sbu.toString();
        sbu = null;
        return strRet;
    }
    
    @Override
    public JasperPrint getJasperPrint(HttpServletRequest request, ServletContext context, Connection con) {
    	String tableId1 = request.getParameter("tableId1");
    	String tableId2 = request.getParameter("tableId2");
    	String tableName1 = request.getParameter("objectName");
    	String tableName2 = request.getParameter("objectName1");
    	String categoryId1 = request.getParameter("categoryId1");
    	String categoryId2 = request.getParameter("categoryId2");
    	
    	// The query text comes from the session, not the request, so it must have been stored
    	// under rdmcomparequerystring earlier in the same session.
    	String compareQuery = (String)request.getSession().getAttribute("rdmcomparequerystring");
    	ResultSet rs = null;
    	PreparedStatement pstm1 = null;
    	CallableStatement cstm = null;
    	ResultSet rs1 = null;
    	JasperPrint jasperPrint = null;
    	
    	try {
    		// The helper returns a map holding both the result set and the callable statement that
    		// produced it; both are kept so the finally block can release them together.
    		HashMap<String, Object> results = ApplicationUtil.executeQuery(con, compareQuery);
    		rs = (ResultSet)results.get("ResultSet");
    		cstm = (CallableStatement)results.get("CallableStatement");
    		// The column labels become the fields of the generated details design, so the design
    		// follows whatever columns the comparison query returns.
    		List fieldNameList = this.getFieldNames(rs);
    		JasperDesign jasperDesign = getJasperDesign(fieldNameList);
    		// Every request writes ReferenceTableComparisionDetails.jasper at the same path, so
    		// compiling, loading and filling stay inside one lock; another request cannot
    		// overwrite the file with a different column layout while this fill runs.
    		synchronized (ReferenceTableComparision.class) {
    		JasperCompileManager.compileReportToFile(jasperDesign, (context.getRealPath("/reports/ReferenceTableComparisionDetails.jasper")));
    		
    		File reportFile;
    		// The compiled details file sits in the same /reports/ directory that is passed below
    		// as SUBREPORT_DIR.
    		reportFile = new File(context.getRealPath("/reports/" + compiledReportName)); 
    		if (!reportFile.exists()) {
    		    throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false),"com.ads.mm.stb.file")+compiledReportName+LanguageUtil.getLangProperty(request.getSession(false),"com.ads.mm.stb.notfound"));                                
    		}
    		JasperReport jasperReport = (JasperReport) JRLoader.loadObject(reportFile);
    		
    		pstm1 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.reports.module.getmismatchtablecols"));
    		pstm1.setString(1, tableId1);
    		pstm1.setString(2, tableId2);
    		rs1 = pstm1.executeQuery();
    		
    		ReferenceTableService refTable = new ReferenceTableServiceImpl();
    		// A missing or non-numeric category ID throws NumberFormatException, which the first
    		// catch logs before returning null.
    		String structure1 = refTable.getFolderHeirarchy(Integer.parseInt(categoryId1));
    		String structure2 = refTable.getFolderHeirarchy(Integer.parseInt(categoryId2));
    		Map parameters = new HashMap();
    		parameters.put("SUBREPORT_DIR", reportFile.getParentFile() + "/");             
    		parameters.put("TABLENAME1", tableName1);
    		parameters.put("TABLENAME2", tableName2);
    		parameters.put("STRUCTURE1", structure1);
    		parameters.put("STRUCTURE2", structure2);
    		// The comparison rows are read during fillReport, so they stay open until the finally
    		// block runs.
    		parameters.put("DETAILS_RS",  new JRResultSetDataSource(rs));
    		parameters.put("SUMMERY_RS",  new JRResultSetDataSource(rs1));
    		parameters.put("LICENSEDTO", Authorizer.getCompanyName());
    		parameters.put("ANALYTIXFOOTER", "\u00a9 2018 Sample Vendor Ltd. All rights reserved");
    		parameters.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));
    		System.out.println(LanguageUtil.getLangProperty(request.getSession(false),"com.ads.mm.stb.alert.mapreppara")+parameters);
    		jasperPrint = JasperFillManager.fillReport(jasperReport, parameters, con);
    		}
    		return jasperPrint;
    	}
    	catch(NumberFormatException | SQLException | JRException | JRRuntimeException e1) {
    		logger.error("Exception Occured ", e1);
    		return null;
    	}
    	catch(Exception e1) {
    		logger.error("Exception Occured ", e1);
    		return null;
    	}
    	finally {
    		ADSConnectionPool.release(rs1,pstm1);
    		ADSConnectionPool.release(rs,cstm);
    	}
    	
    	
    }

	@Override
	public JasperPrint getJasperPrintReport(ReportHelper helper, HttpServletRequest request, ServletContext context, Connection con) {
		throw new UnsupportedOperationException("Not supported yet.");
	}
	
	/**
	 * Page size is 842 by 595 in landscape, and the column width of 802 is the page width minus
	 * the 20-unit left and right margins (842 - 20 - 20).
	 */
	private JasperDesign getJasperDesign(List fieldNameList) throws JRException{
		JasperDesign jasperDesign = new JasperDesign();
        JRDesignBand band = null;
        JRDesignTextField textField = null;
        JRDesignExpression expression = null;
        JRDesignLine line = null;
        
        jasperDesign.setName("ReferenceTableComparisionDetails");
        jasperDesign.setPageWidth(842);
        jasperDesign.setPageHeight(595);
        jasperDesign.setOrientation(OrientationEnum.LANDSCAPE);
        jasperDesign.setColumnWidth(802);
        jasperDesign.setColumnSpacing(2);
        jasperDesign.setLeftMargin(20);
        jasperDesign.setRightMargin(20);
        jasperDesign.setTopMargin(20);
        jasperDesign.setBottomMargin(20);
        jasperDesign.setTitleNewPage(false);
        jasperDesign.setFloatColumnFooter(true);
        jasperDesign.setSummaryNewPage(false);
        
        jasperDesign.addStyle(JasperDesignUtil.retrieveNormalStyle());
        jasperDesign.addStyle(JasperDesignUtil.retrieveBoldStyle());
        jasperDesign.addStyle(JasperDesignUtil.retrieveItalicStyle());
        // The fields, the column header and the detail band are all generated from the same label
        // list; the header helper receives only the field count.
        JasperDesignUtil.addFields(jasperDesign,fieldNameList);
        JasperDesignUtil.addColumnHeader(jasperDesign,fieldNameList.size());
        JasperDesignUtil.addDetail(jasperDesign,fieldNameList);
		
        return jasperDesign;
	}
	
	/**
	 * JDBC columns are numbered from 1, so the loop runs from 1 to the column count, and labels
	 * are used so that SQL aliases become field names. If the metadata cannot be read, the error
	 * is logged at debug level and null is returned; a failure partway through returns the labels
	 * collected so far.
	 */
	private List getFieldNames(ResultSet rs) {
		ResultSetMetaData rMetaData = null;
		List colNameList = null;
		try {
			rMetaData = rs.getMetaData();
			int size = rMetaData.getColumnCount();
			colNameList = new LinkedList();
			for (int j=1; j<=size;j++) {
				colNameList.add(rMetaData.getColumnLabel(j));
			}
		}
		catch(Exception e) {
			logger.debug("Exception Occured ", e);
		}
		return colNameList;
	}
	
    

}
