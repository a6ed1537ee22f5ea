/*
 * Builds the filled Jasper report of test case status for one mapping, from three database
 * queries. The first query gives status counts for a pie chart. The second gives summary rows that
 * the report reads directly. The third gives one row per test case step; these rows are folded
 * into test case beans, each holding its validation steps. getJasperPrint takes the mapping id
 * from the request, and getJasperPrintReport takes it from a ReportHelper; otherwise the two
 * follow the same steps. The summary result set must stay open until the fill finishes, so all
 * releases happen in finally, after fillReport.
 */
package com.brivonix.report.modules;

import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.mappingmanager.vo.TestCasesVo;
import com.brivonix.mappingmanager.vo.ValidationStepsVo;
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
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JRRuntimeException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.data.JRMapCollectionDataSource;
import net.sf.jasperreports.engine.util.JRLoader;

/**
 * This class is used to generate a report that gives the test case status
 * details of the selected mapping.
 * 
 */
public class TestcaseStatus extends ReportModule {
	/**
	 * Eagerly created shared instance; the constructor is still public, so callers may also create
	 * their own instances.
	 */
	private static TestcaseStatus _instance = new TestcaseStatus();

	public static TestcaseStatus getInstance() {
		return _instance;
	}

	/**
	 * Initializes the names and file names of this report
	 */
	public TestcaseStatus() {
		// These inherited fields name the report, its download file and its source and compiled
		// Jasper files; the compiled name is the one resolved under /reports/ when the report is
		// filled.
		this.reportName = "REPORTTESTCASESTATUS";
		this.reportFriendlyName = "Report_Testcase_Status";
		this.downloadFileName = "Testcase_Status";
		this.xmlReportName = "TestCaseStatus.jrxml";
		this.compiledReportName = "TestCaseStatus.jasper";

	}

	/**
	 * @see com.brivonix.report.helper.ReportModule#getOptionsPanel(javax.servlet.http.HttpServletRequest,
	 *      java.lang.String)
	 */
	public String getOptionsPanel(HttpServletRequest _request, String reportName) {
		// An empty string means this report offers no options panel; the mapping id arrives as a
		// request parameter instead.
		return "";
	}

	/**
	 * @see com.brivonix.report.helper.ReportModule#getJasperPrint(javax.servlet.http.HttpServletRequest,
	 *      javax.servlet.ServletContext, java.sql.Connection)
	 */
	@SuppressWarnings("unchecked")
	public JasperPrint getJasperPrint(HttpServletRequest request, ServletContext application, Connection con) {
		// Used unchecked as the second bind value of the pie and details queries and the only bind
		// value of the summary query; a missing parameter binds null.
		String mappingId = request.getParameter("mappingId");
		PreparedStatement pstmSummary = null;
		PreparedStatement pstmDetails = null;
		PreparedStatement pstmPieData = null;
		ResultSet rsSummary = null;
		ResultSet rsDetails = null;
		ResultSet rsPieData = null;
		Collection<Map<String, ?>> _statusChartData = null;
		Map<String, Integer> _map = null;
		TestCasesVo _testCaseVo = null;
		// Keyed by the exact TESTCASE_ID and kept in insertion order, so test cases appear in the
		// report in the order their first detail row arrived.
		Map<String, TestCasesVo> _testCaseVoMap = new LinkedHashMap<String, TestCasesVo>();
		CommonDao commonDao = new CommonDao();
		// Taken once, before any query, and later formatted into the CREATED_ON parameter.
		java.sql.Timestamp timeStamp = CommonDao.getDateTime();
		try {
			File reportFile = null;
			// The compiled .jasper file is resolved through the servlet context; its parent folder
			// also becomes SUBREPORT_DIR.
			reportFile = new File(application.getRealPath("/reports/" + compiledReportName));

			// The localized message is thrown here, but the catch below only logs it, so the
			// caller sees a null return rather than this exception.
			if (!reportFile.exists()) {
				throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.file") + compiledReportName
						+ LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.notfound"));
			}
			JasperReport jasperReport = (JasperReport) JRLoader.loadObject(reportFile);
			Map parameters = new HashMap();
			// Binds the mapping object type first and the mapping id second; the summary query
			// takes only the id.
			pstmPieData = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.testcasestatusreport.piechart"));
			pstmPieData.setString(1, AMMObjectTypes.MM_MAPPING_ID);
			pstmPieData.setString(2, mappingId);
			rsPieData = pstmPieData.executeQuery();
			
			_statusChartData = new ArrayList<Map<String, ?>>();
			// The four statuses are seeded with zero so the chart has these slices even when the
			// query returns no row for them; query rows overwrite these counts, and any other
			// STATUS_NAME adds a new key.
			_map = new HashMap<String, Integer>();
			_map.put("Passed", 0);
			_map.put("Failed", 0);
			_map.put("UnSpecified", 0);
			_map.put("Need Analysis", 0);
			
			while (rsPieData.next()) {
				_map.put(rsPieData.getString("STATUS_NAME"), rsPieData.getInt("STATUS_COUNT"));
			}
			// The single map becomes the only record of the pie chart data source, with one field
			// per status name.
			_statusChartData.add(_map);
			pstmSummary = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.testcasestatusreport.summary"));
			pstmSummary.setString(1, mappingId);
			// This result set is handed to the report as a data source, so it is read during
			// fillReport and is closed only in finally.
			rsSummary = pstmSummary.executeQuery();
			pstmDetails = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.testcasestatusreport.details"));
			pstmDetails.setString(1, AMMObjectTypes.MM_MAPPING_ID);
			pstmDetails.setString(2, mappingId);
			rsDetails = pstmDetails.executeQuery();
			String tcId = "";
			// Running step counter for the current test case; it relies on the details rows
			// arriving grouped by test case.
			int stepNumber = 1;
			while (rsDetails.next()) {
				String testCaseId = rsDetails.getString("TESTCASE_ID");
				// The counter restarts whenever the id differs, case-insensitively, from the
				// previous row's id. For example, rows T1/A, T1/B, T2/A number the steps 1, 2 and
				// 1. If rows are T1, T2, T1, the third row restarts T1's counter at 1.
				if (tcId.equals("") || !tcId.equalsIgnoreCase(testCaseId)) {
					stepNumber = 1;
					tcId = testCaseId;
				}
				// One bean per test case id; later rows for the same id reuse it, so each
				// test-case-level field below ends up with the value from the last row read.
				_testCaseVo = _testCaseVoMap.get(testCaseId);
				if (_testCaseVo == null) {
					_testCaseVo = new TestCasesVo();
					_testCaseVo.setTestCaseId(testCaseId);
					_testCaseVoMap.put(testCaseId, _testCaseVo);
				}
				_testCaseVo.setTestCaseName(rsDetails.getString("TESTCASE_NAME"));
				_testCaseVo.setTestCaseLabel(rsDetails.getString("TESTCASE_LABEL"));
				_testCaseVo.setDescription(rsDetails.getString("DESCRIPTION"));
				_testCaseVo.setTestSQLScript(rsDetails.getString("TEST_SQL_SCRIPT"));
				_testCaseVo.setPriorityName(rsDetails.getString("PRIORITY_NAME"));
				_testCaseVo.setStatusName(rsDetails.getString("STATUS_NAME"));
				_testCaseVo.setTestTypeName(rsDetails.getString("TESTCASE_TYPE_NAME"));
				_testCaseVo.setExpectedResult(rsDetails.getString("EXPECTED_RESULT"));
				_testCaseVo.setActualResult(rsDetails.getString("ACTUAL_RESULT"));
				_testCaseVo.setTestCaseComments(rsDetails.getString("TEST_COMMENTS"));
				_testCaseVo.setCreatedBy(rsDetails.getString("CREATED_BY"));
				_testCaseVo.setCreatedDate(rsDetails.getString("CREATED_DATE"));
				_testCaseVo.setModifiedBy(rsDetails.getString("MODIFIED_BY"));
				_testCaseVo.setModifiedDate(rsDetails.getString("MODIFIED_DATE"));
				// Validation steps for each testcase
				_testCaseVo.setStepName(rsDetails.getString("STEP_NAME"));
				// Steps are keyed by name within a test case; a repeated name updates the same
				// step object, and its step number is overwritten with the later counter value.
				String stepName = rsDetails.getString("STEP_NAME");
				ValidationStepsVo _validationStep = _testCaseVo.getValidationStep(stepName);
				if (_validationStep == null) {
					_validationStep = new ValidationStepsVo();
					_testCaseVo.addValidationStep(stepName, _validationStep);
				}
				_validationStep.setStatus(rsDetails.getString("STEP_STATUS"));
				_validationStep.setDescription(rsDetails.getString("STEP_DESC"));
				_validationStep.setComments(rsDetails.getString("TEST_STEP_COMMENTS"));
				_validationStep.setExpectedResult(rsDetails.getString("STEP_EXPECTED_RESULT"));
				_validationStep.setActualResult(rsDetails.getString("STEP_ACTUAL_RESULT"));
				_validationStep.setCreatedBy(rsDetails.getString("STEP_CREATED_BY"));
				_validationStep.setCreatedDate(rsDetails.getString("STEP_CREATED_DATE"));
				_validationStep.setModifiedBy(rsDetails.getString("STEP_MODIFIED_BY"));
				_validationStep.setModifiedDate(rsDetails.getString("STEP_MODIFIED_DATE"));
				// Post-increment gives this step the current number and advances the counter for
				// the next row of the same test case.
				_validationStep.setStepNumber(stepNumber++);
			}
			// The trailing slash lets the report append subreport file names directly to this
			// path.
			parameters.put("SUBREPORT_DIR", reportFile.getParentFile() + "/"); // Fully qualified path
																				// to the folder
																				// where the report
																				// jasper file and
																				// all the sub
																				// jasper reports
																				// are present
			parameters.put("CREATED_ON", commonDao.getDateString(timeStamp));
			// Pie chart dataset.
			parameters.put("TESTCASE_PIE_DATA", new JRMapCollectionDataSource(_statusChartData));
			// Testcase stats.
			parameters.put("TESTCASE_SUMMARY_RS", new JRResultSetDataSource(rsSummary));
			// Testcase details.			
			parameters.put("TESTCASE_DETAILS_RS", new JRBeanCollectionDataSource(new ArrayList<TestCasesVo>(_testCaseVoMap.values())));
			// License
			parameters.put("LICENSEDTO", Authorizer.getCompanyName());
			// Fixed footer text shown by the report; only LICENSEDTO varies with the installation.
			parameters.put("ANALYTIXFOOTER", "\u00a9 2018 Example Corp. All rights reserved");
			// Whether the fill ignores pagination is decided from the request by
			// ReportModuleManager.
			parameters.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));
			// Prints the full parameter map to standard output with a localized prefix; the second
			// method does not do this.
			System.out.println(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.mapreppara") + parameters);
			// Filling with the open connection lets the report run its own queries, and it
			// consumes the summary result set passed above.
			JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, parameters, con);
			return jasperPrint;
		} catch (Exception e) {
			// Any failure, including the missing-file exception and SQL errors, is logged here and
			// ends in a null return.
			logger.error("Exception Occured ", e);
		} finally {
			// Runs after the fill on success as well as on failure; the statements are released
			// here and not earlier because the report reads the summary result set while filling.
			ADSConnectionPool.release(rsSummary, pstmSummary);
			ADSConnectionPool.release(rsDetails, pstmDetails);
			ADSConnectionPool.release(pstmPieData);
		}
		// Reached only after a caught exception, so callers must handle a null JasperPrint.
		return null;
	}

	/**
	 * @see com.brivonix.report.helper.ReportModule#getJasperPrintReport(com.brivonix.report.helper.ReportHelper,
	 *      javax.servlet.http.HttpServletRequest,
	 *      javax.servlet.ServletContext, java.sql.Connection)
	 */
	@SuppressWarnings("unchecked")
	public JasperPrint getJasperPrintReport(ReportHelper reportHelper, HttpServletRequest request, ServletContext application, Connection con) {
		// Same locals and flow as getJasperPrint; the mapping id comes from
		// reportHelper.getMapId() at each bind instead of a request parameter.
		PreparedStatement pstmSummary = null;
		PreparedStatement pstmDetails = null;
		PreparedStatement pstmPieData = null;
		ResultSet rsSummary = null;
		ResultSet rsDetails = null;
		ResultSet rsPieData = null;
		Collection<Map<String, ?>> _statusChartData = null; 
		Map<String, Integer> _map = null;
		TestCasesVo _testCaseVo = null;
		Map<String, TestCasesVo> _testCaseVoMap = new LinkedHashMap<String, TestCasesVo>();
		CommonDao commonDao = new CommonDao();
		java.sql.Timestamp timeStamp = CommonDao.getDateTime();
		try {
			File reportFile = null;
			reportFile = new File(application.getRealPath("/reports/" + compiledReportName));

			if (!reportFile.exists()) {
				throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.file") + compiledReportName
						+ LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.notfound"));
			}
			JasperReport jasperReport = (JasperReport) JRLoader.loadObject(reportFile);
			Map parameters = new HashMap();
			pstmPieData = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.testcasestatusreport.piechart"));
			pstmPieData.setString(1, AMMObjectTypes.MM_MAPPING_ID);
			// The helper's map id is read separately for each of the three queries, so all three
			// see whatever value it returns at that moment.
			pstmPieData.setString(2, reportHelper.getMapId());
			rsPieData = pstmPieData.executeQuery();
			_statusChartData = new ArrayList<Map<String, ?>>();
			_map = new HashMap<String, Integer>();
			_map.put("Passed", 0);
			_map.put("Failed", 0);
			_map.put("UnSpecified", 0);
			_map.put("Need Analysis", 0);
			// Same overwrite of the zero-seeded counts as in getJasperPrint; a status row that
			// appears twice keeps only its last count.
			while (rsPieData.next()) {
				_map.put(rsPieData.getString("STATUS_NAME"), rsPieData.getInt("STATUS_COUNT"));
			}
			_statusChartData.add(_map);
			pstmSummary = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.testcasestatusreport.summary"));
			pstmSummary.setString(1, reportHelper.getMapId());
			rsSummary = pstmSummary.executeQuery();
			pstmDetails = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.testcasestatusreport.details"));
			pstmDetails.setString(1, AMMObjectTypes.MM_MAPPING_ID);
			pstmDetails.setString(2, reportHelper.getMapId());
			rsDetails = pstmDetails.executeQuery();
			String tcId = "";
			int stepNumber = 1;
			// Same folding of step rows into test case beans, with the same contiguous-row
			// assumption for step numbering.
			while (rsDetails.next()) {
				String testCaseId = rsDetails.getString("TESTCASE_ID");
				// The empty initial tcId makes the first row always reset the counter.
				if (tcId.equals("") || !tcId.equalsIgnoreCase(testCaseId)) {
					stepNumber = 1;
					tcId = testCaseId;
				}
				_testCaseVo = _testCaseVoMap.get(testCaseId);
				if (_testCaseVo == null) {
					_testCaseVo = new TestCasesVo();
					_testCaseVo.setTestCaseId(testCaseId);
					_testCaseVoMap.put(testCaseId, _testCaseVo);
				}
				_testCaseVo.setTestCaseName(rsDetails.getString("TESTCASE_NAME"));
				_testCaseVo.setTestCaseLabel(rsDetails.getString("TESTCASE_LABEL"));
				_testCaseVo.setDescription(rsDetails.getString("DESCRIPTION"));
				_testCaseVo.setTestSQLScript(rsDetails.getString("TEST_SQL_SCRIPT"));
				_testCaseVo.setPriorityName(rsDetails.getString("PRIORITY_NAME"));
				_testCaseVo.setStatusName(rsDetails.getString("STATUS_NAME"));
				_testCaseVo.setTestTypeName(rsDetails.getString("TESTCASE_TYPE_NAME"));
				_testCaseVo.setExpectedResult(rsDetails.getString("EXPECTED_RESULT"));
				_testCaseVo.setActualResult(rsDetails.getString("ACTUAL_RESULT"));
				_testCaseVo.setTestCaseComments(rsDetails.getString("TEST_COMMENTS"));
				_testCaseVo.setCreatedBy(rsDetails.getString("CREATED_BY"));
				_testCaseVo.setCreatedDate(rsDetails.getString("CREATED_DATE"));
				_testCaseVo.setModifiedBy(rsDetails.getString("MODIFIED_BY"));
				_testCaseVo.setModifiedDate(rsDetails.getString("MODIFIED_DATE"));
				// Validation steps for each testcase
				_testCaseVo.setStepName(rsDetails.getString("STEP_NAME"));
				String stepName = rsDetails.getString("STEP_NAME");
				ValidationStepsVo _validationStep = _testCaseVo.getValidationStep(stepName);
				if (_validationStep == null) {
					_validationStep = new ValidationStepsVo();
					_testCaseVo.addValidationStep(stepName, _validationStep);
				}
				_validationStep.setStatus(rsDetails.getString("STEP_STATUS"));
				_validationStep.setDescription(rsDetails.getString("STEP_DESC"));
				_validationStep.setComments(rsDetails.getString("TEST_STEP_COMMENTS"));
				_validationStep.setExpectedResult(rsDetails.getString("STEP_EXPECTED_RESULT"));
				_validationStep.setActualResult(rsDetails.getString("STEP_ACTUAL_RESULT"));
				_validationStep.setCreatedBy(rsDetails.getString("STEP_CREATED_BY"));
				_validationStep.setCreatedDate(rsDetails.getString("STEP_CREATED_DATE"));
				_validationStep.setModifiedBy(rsDetails.getString("STEP_MODIFIED_BY"));
				_validationStep.setModifiedDate(rsDetails.getString("STEP_MODIFIED_DATE"));
				_validationStep.setStepNumber(stepNumber++);
			}
			parameters.put("SUBREPORT_DIR", reportFile.getParentFile() + "/"); // Fully qualified path
																				// to the folder
																				// where the report
																				// jasper file and
																				// all the sub
																				// jasper reports
																				// are present
			parameters.put("CREATED_ON", commonDao.getDateString(timeStamp));
			// Pie chart dataset.
			parameters.put("TESTCASE_PIE_DATA", new JRMapCollectionDataSource(_statusChartData));
			// Testcase stats.
			parameters.put("TESTCASE_SUMMARY_RS", new JRResultSetDataSource(rsSummary));
			// Testcase details.
			parameters.put("TESTCASE_DETAILS_RS", new JRBeanCollectionDataSource(new ArrayList<TestCasesVo>(_testCaseVoMap.values())));
			// License
			parameters.put("LICENSEDTO", Authorizer.getCompanyName());
			parameters.put("ANALYTIXFOOTER", "\u00a9 2018 Example Corp. All rights reserved");
			parameters.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));
			// Unlike getJasperPrint, the parameters are not printed before filling.
			JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, parameters, con);
			return jasperPrint;
		} catch (Exception e) {
			// Failures are only logged; the request is still used for pagination and localized
			// messages, so it must be non-null even though the mapping id comes from the helper.
			logger.error("Exception Occured ", e);

		} finally {
			// The pie-chart statement is released without its result set here, while the summary
			// and details result sets are released together with their statements.
			ADSConnectionPool.release(rsSummary, pstmSummary);
			ADSConnectionPool.release(rsDetails, pstmDetails);
			ADSConnectionPool.release(pstmPieData);
		}
		// Null signals that the report could not be built.
		return null;
	}

}
