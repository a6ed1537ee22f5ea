/*
 * Builds the test case specification summary report, either for a project id from the request or
 * for the map id held by a ReportHelper. Each path loads the compiled template and runs a summary
 * query and a details query. It passes both open result sets to the template as parameters, while
 * the fill itself runs on the JDBC connection. The helper path also joins the summary rows' map
 * names into one comma-separated parameter and rewinds the summary result set before the fill
 * reads it. Failures are logged and yield null, and statements are released in finally after the
 * fill.
 */
package com.brivonix.report.modules;

import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.report.helper.ReportHelper;
import com.brivonix.report.helper.ReportModule;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.Authorizer;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.QueryReader;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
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

public class TestcaseSpecificationSummary extends ReportModule {

	/**
	 * Shared instance from getInstance; fills use only local state.
	 */
	private static TestcaseSpecificationSummary _instance = new TestcaseSpecificationSummary();

	public static TestcaseSpecificationSummary getInstance() {
		return _instance;
	}

	/**
	 * compiledReportName set here is the template file both methods look for under /reports/.
	 */
	public TestcaseSpecificationSummary() {
		this.reportName = "REPORTTESTCASESPECIFICATIONSUMMARY";
		this.reportFriendlyName = "Report_Testcase_Specification_Summary";
		this.downloadFileName = "Testcase_Specification_Summary";
		this.xmlReportName = "TestCaseSpecificationSummary.jrxml";
		this.compiledReportName = "TestCaseSpecificationSummary.jasper";
	}

	/**
	 * Returns an empty string, so this report has no options markup.
	 */
	@Override
	public String getOptionsPanel(HttpServletRequest request, String appReportId) {
		return "";
	}

	/**
	 * Fills the summary for the project in the request's projectId parameter, with PROJECTNAME and
	 * PROJECTDESCRIPTION passed straight through as title parameters; null is returned on any
	 * failure.
	 */
	@Override
	public JasperPrint getJasperPrint(HttpServletRequest request,
			ServletContext context, Connection con) {
		String projectId = request.getParameter("projectId");
		String projectName = request.getParameter("PROJECTNAME");
		String projectDesc = request.getParameter("PROJECTDESCRIPTION");
		
		PreparedStatement pstmSummary = null;
		PreparedStatement pstmDetails = null;

		ResultSet rsSummary = null;
		ResultSet rsDetails = null;

		CommonDao commonDao = new CommonDao();
		Timestamp timeStamp = CommonDao.getDateTime();

		try {
			File reportFile = null;			
			
			reportFile = new File(context.getRealPath("/reports/"+compiledReportName));
			
			if (!reportFile.exists()) {
				throw new JRRuntimeException(LanguageUtil.getLangProperty(
						request.getSession(false), "com.ads.mm.stb.file")
						+ compiledReportName
						+ LanguageUtil.getLangProperty(
								request.getSession(false),
								"com.ads.mm.stb.notfound"));
			}

			JasperReport jasperReport = (JasperReport) JRLoader
					.loadObject(reportFile);
			Map parameters = new HashMap();

			pstmSummary = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.testcasespecificationsummary.summary"));
			// Both queries take the AMMObjectTypes.MM_MAPPING_ID constant first and the project id
			// second.
			pstmSummary.setString(1, AMMObjectTypes.MM_MAPPING_ID);
			pstmSummary.setString(2, projectId);
			rsSummary = pstmSummary.executeQuery();

			pstmDetails = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.testcasespecificationsummary.details"));
			pstmDetails.setString(1, AMMObjectTypes.MM_MAPPING_ID);
			pstmDetails.setString(2, projectId);
			rsDetails = pstmDetails.executeQuery();


			// Sub Report directory parameter
			parameters.put("SUBREPORT_DIR", reportFile.getParentFile() + "/");
			parameters.put("PROJECTNAME", projectName);
			parameters.put("PROJECTDESC", projectDesc);
			parameters.put("CREATED_ON", commonDao.getDateString(timeStamp));
			// Both result sets reach the template still open and are read during fillReport; they
			// are released only in finally.
			parameters.put("TESTCASE_SUMMARY_RS", new JRResultSetDataSource(
					rsSummary));
			parameters.put("TESTCASE_DETAILS_RS", new JRResultSetDataSource(
					rsDetails));
			
			parameters.put("LICENSEDTO", Authorizer.getCompanyName());
			parameters.put("ANALYTIXFOOTER",
					"©" + " 2018 Sample Software Corp. All rights reserved");
			parameters.put("IS_IGNORE_PAGINATION",
					ReportModuleManager.isIgnorePagination(request));
					
			System.out.println(LanguageUtil.getLangProperty(
					request.getSession(false),
					"com.ads.mm.stb.alert.mapreppara")
					+ parameters);
			
			// Passing the connection lets the template run its own query on it as the main data
			// source, alongside the two result set parameters.
			JasperPrint jasperPrint = JasperFillManager.fillReport(
					jasperReport, parameters, con);

			return jasperPrint;
		} catch (Exception e) {
			// A missing template or any SQL or fill error is logged and yields null.
			logger.error("Exception Occured ", e);
			return null;
		} finally {
			ADSConnectionPool.release(rsSummary, pstmSummary);
			ADSConnectionPool.release(rsDetails, pstmDetails);
		}
	}

	/**
	 * Builds the test case specification summary report for the maps held by the helper.
	 */
	@Override
	public JasperPrint getJasperPrintReport(ReportHelper RH,
			HttpServletRequest request, ServletContext context, Connection con) {

		// Title fields still come from the request, while the maps summary and maps details
		// queries are bound to RH.getMapId().
		String projectName = request.getParameter("PROJECTNAME");
		String projectDesc = request.getParameter("PROJECTDESCRIPTION");

		PreparedStatement pstmSummary = null;
		PreparedStatement pstmDetails = null;

		ResultSet rsSummary = null;
		ResultSet rsDetails = null;

		CommonDao commonDao = new CommonDao();
		Timestamp timeStamp = CommonDao.getDateTime();

		try {
			File reportFile = null;			
			
			reportFile = new File(context.getRealPath("/reports/"+compiledReportName));
			
			if (!reportFile.exists()) {
				throw new JRRuntimeException(LanguageUtil.getLangProperty(
						request.getSession(false), "com.ads.mm.stb.file")
						+ compiledReportName
						+ LanguageUtil.getLangProperty(
								request.getSession(false),
								"com.ads.mm.stb.notfound"));
			}

			JasperReport jasperReport = (JasperReport) JRLoader
					.loadObject(reportFile);
			Map parameters = new HashMap();

					// Scroll-insensitive so the result set can be rewound with beforeFirst after
					// the name scan; a forward-only result set would reject that call.
					pstmSummary = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.testcasespecificationsummary.mapssummary"), ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			pstmSummary.setString(1, AMMObjectTypes.MM_MAPPING_ID);
			// The helper's map id is the second value of both maps queries, after the
			// AMMObjectTypes.MM_MAPPING_ID constant.
			pstmSummary.setString(2, RH.getMapId());
			rsSummary = pstmSummary.executeQuery();

					pstmDetails = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.testcasespecificationsummary.mapsdetails"));
			pstmDetails.setString(1, AMMObjectTypes.MM_MAPPING_ID);
			pstmDetails.setString(2, RH.getMapId());
			rsDetails = pstmDetails.executeQuery();

			// Collect all map names as a comma separated list
			String allMapNames = "";
			// Each MAP_NAME is followed by a comma; a null name is appended by StringBuilder as
			// the text null.
			StringBuilder allMapNamesBuilder = new StringBuilder();
				while (rsSummary.next()) {
					allMapNamesBuilder.append(rsSummary.getString("MAP_NAME")).append(",");
			}
			allMapNames=allMapNamesBuilder.toString();
			// Drops the trailing comma when at least one row was read: names M1 and M2 build
			// M1,M2, which becomes M1,M2. With no rows the string stays empty and is left alone.
			if(!"".equalsIgnoreCase(allMapNames)) {
				allMapNames = allMapNames.substring(0, allMapNames.length() - 1);
			}
			// Rewind so the report reads from the first record
			rsSummary.beforeFirst();

			// Sub Report directory parameter
			parameters.put("SUBREPORT_DIR", reportFile.getParentFile() + "/");
			parameters.put("PROJECTNAME", projectName);
			// Comma-separated names of every map in the summary result, or empty when it had none.
			parameters.put("ALLMAPNAMES", allMapNames);
			parameters.put("PROJECTDESC", projectDesc);
			parameters.put("CREATED_ON", commonDao.getDateString(timeStamp));
			parameters.put("TESTCASE_SUMMARY_RS", new JRResultSetDataSource(
					rsSummary));
			parameters.put("TESTCASE_DETAILS_RS", new JRResultSetDataSource(
					rsDetails));


			parameters.put("LICENSEDTO", Authorizer.getCompanyName());
			parameters.put("ANALYTIXFOOTER",
					"©" + " 2018 Sample Software Corp. All rights reserved");
			parameters.put("IS_IGNORE_PAGINATION",
					ReportModuleManager.isIgnorePagination(request));

			System.out.println(LanguageUtil.getLangProperty(
					request.getSession(false),
					"com.ads.mm.stb.alert.mapreppara")
					+ parameters);

			// The fill runs on the connection, while the rewound summary result set and the
			// details result set are read through parameters.
			JasperPrint jasperPrint = JasperFillManager.fillReport(
					jasperReport, parameters, con);

			return jasperPrint;
		} catch (Exception e) {
			logger.error("Exception Occured", e);
			return null;
		} finally {
			// Releases both statements and result sets after the fill or a failure; either may
			// still be null if an earlier step threw.
			ADSConnectionPool.release(rsSummary, pstmSummary);
			ADSConnectionPool.release(rsDetails, pstmDetails);
		}
	}

}
