/*
 * Builds the filled Jasper test case specification report for one mapping. Both entry points load
 * the compiled template from the web app's reports folder. They run a summary query and a details
 * query for the mapping id. The detail rows are folded into one TestCasesVo per test case, and
 * each bean holds its validation steps numbered in row order. The test case beans become the main
 * data source, while the open summary result set goes in as a parameter, so both statements are
 * released only after the fill ends.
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
import net.sf.jasperreports.engine.util.JRLoader;

public class TestcaseSpecification extends ReportModule {

	/**
	 * Shared instance returned by getInstance; it keeps no per-request state, since each fill
	 * works only with local variables.
	 */
	private static TestcaseSpecification _instance = new TestcaseSpecification();

	public static TestcaseSpecification getInstance() {
		return _instance;
	}

	/**
	 * Sets the inherited report names; compiledReportName is the file both fill methods look for
	 * under /reports/.
	 */
	public TestcaseSpecification() {
		this.reportName = "REPORTTESTCASESPECIFICATION";
		this.reportFriendlyName = "Report_Testcase_Specification";
		this.downloadFileName = "Testcase_Spefication";
		this.xmlReportName = "TestCaseSpecification.jrxml";
		this.compiledReportName = "TestCaseSpecification.jasper";
	}

	/**
	 * Returns an empty string, so this report offers no options markup.
	 */
	@Override
	public String getOptionsPanel(HttpServletRequest request, String appReportId) {
		return "";
	}

	/**
	 * Fills the report for the mapping named by the request's mappingId parameter and returns the
	 * JasperPrint, or null after logging when the template is missing or any query or fill step
	 * throws.
	 */
	@Override
	public JasperPrint getJasperPrint(HttpServletRequest request,
			ServletContext context, Connection con) {
		// Read as is; a missing parameter gives null, which is bound into both queries unchanged.
		String mappingId = request.getParameter("mappingId");

		PreparedStatement pstmSummary = null;
		PreparedStatement pstmDetails = null;

		ResultSet rsSummary = null;
		ResultSet rsDetails = null;

		CommonDao commonDao = new CommonDao();
		// Taken once at the start, so CREATED_ON shows when the request began, not when the fill
		// finished.
		Timestamp timeStamp = CommonDao.getDateTime();
		
        String projectName = "";

        String mappingName = "";
        String mapDescription = "";
        String projectDescription = "";
		TestCasesVo _testCaseVo = null;
		// Keyed by TESTCASE_ID; insertion order keeps test cases in the order the details query
		// first returns them, and that becomes the report's row order.
		Map<String, TestCasesVo> _testCaseVoMap = new LinkedHashMap<String, TestCasesVo>();

		try {
			File reportFile = null;			
			
			// getRealPath maps the web path to a file on disk; its parent folder also serves as
			// SUBREPORT_DIR below.
			reportFile = new File(context.getRealPath("/reports/"+compiledReportName));
			
			// A missing template throws here before any query runs, so the catch below logs it and
			// the method returns null.
			if (!reportFile.exists()) {
				throw new JRRuntimeException(LanguageUtil.getLangProperty(
						request.getSession(false), "com.ads.mm.stb.file")
						+ compiledReportName
						+ LanguageUtil.getLangProperty(
								request.getSession(false),
								"com.ads.mm.stb.notfound"));
			}

			// Deserializes the compiled template from the file; an unreadable file throws and ends
			// in the catch below.
			JasperReport jasperReport = (JasperReport) JRLoader
					.loadObject(reportFile);
			Map parameters = new HashMap();

			pstmSummary = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.testcasespecificationreport.summary"));
			// The summary query takes only the mapping id.
			pstmSummary.setString(1, mappingId);
			rsSummary = pstmSummary.executeQuery();

			pstmDetails = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.testcasespecificationreport.details"));

			// The details query takes two values: the AMMObjectTypes.MM_MAPPING_ID constant first
			// and the mapping id second.
			pstmDetails.setString(1, AMMObjectTypes.MM_MAPPING_ID);
			pstmDetails.setString(2, mappingId);
			rsDetails = pstmDetails.executeQuery();

			// tcId holds the previous row's test case id, and stepNumber the next step number to
			// hand out within it.
			String tcId = "";
			int stepNumber = 1;
			while (rsDetails.next()) {
				String currTCId = rsDetails.getString("TESTCASE_ID");
				// Numbering restarts whenever the id differs, ignoring case, from the previous
				// row's. Rows A, A, B, A give A steps 1 and 2, B step 1, and the last A row step 1
				// again, so numbers run on only when a test case's rows come together. The map
				// lookup below is case-sensitive, so ids differing only in case share numbering
				// but get separate beans. After a row with a null TESTCASE_ID, the next row's
				// equalsIgnoreCase call throws NullPointerException, which the catch turns into a
				// null result.
				if ("".equals(tcId) || !tcId.equalsIgnoreCase(currTCId)) {
					stepNumber = 1;
					tcId = currTCId;
				}

				// Creates the bean on the first row for an id and reuses it for every later row
				// with exactly the same id.
				_testCaseVo = _testCaseVoMap.get(currTCId);
				if (_testCaseVo == null) {
					_testCaseVo = new TestCasesVo();
					_testCaseVo.setTestCaseId(currTCId);

					_testCaseVoMap.put(currTCId, _testCaseVo);
				}
				// Test case fields are set again on every row, so each bean ends with the values
				// of its last detail row; StepName likewise holds the last row's step.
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
				_testCaseVo.setStepName(rsDetails.getString("STEP_NAME"));

				// Steps are keyed by STEP_NAME within the test case: a repeated name reuses the
				// same step bean, whose fields and step number are then overwritten by the later
				// row.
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
				// Post-increment stores the current number and advances the counter for the next
				// row of the same test case.
				_validationStep.setStepNumber(stepNumber++);				

			}

			// Sub Report directory parameter
			parameters.put("SUBREPORT_DIR", reportFile.getParentFile() + "/");
			// Date string of the timestamp taken at the start of the method.
			parameters.put("CREATED_ON", commonDao.getDateString(timeStamp));
			parameters.put("PROJECT_NAME", projectName);
			parameters.put("PROJ_DESCRIPTION", projectDescription);
			parameters.put("MAP_NAME", mappingName);
			parameters.put("MAP_DESCRIPTION", mapDescription);
			
			// Wraps the still-open summary result set; the template reads it during fillReport, so
			// it must not be released before the fill returns.
			parameters.put("TESTCASE_SUMMARY_RS", new JRResultSetDataSource(
					rsSummary));
			parameters.put("LICENSEDTO", Authorizer.getCompanyName());
			parameters.put("ANALYTIXFOOTER",
					"©" + " 2018 Sample Software Corp. All rights reserved");
			// Pagination flag decided from the request by ReportModuleManager.
			parameters.put("IS_IGNORE_PAGINATION",
					ReportModuleManager.isIgnorePagination(request));
					
			// Writes the full parameter map to standard output, prefixed by a localized message.
			System.out.println(LanguageUtil.getLangProperty(
					request.getSession(false),
					"com.ads.mm.stb.alert.mapreppara")
					+ parameters);
			
			// The main data source is a bean collection built from the map's values, so test cases
			// appear in first-seen order.
			JasperPrint jasperPrint = JasperFillManager.fillReport(
					jasperReport, parameters, new JRBeanCollectionDataSource(
							new ArrayList(_testCaseVoMap.values())));

			return jasperPrint;
		} catch (Exception e) {
			// Every checked or runtime failure, including the missing-template exception above,
			// ends here as a logged error and a null return.
			logger.error("Exception Occured ", e);
			return null;
		} finally {
			// Runs after the fill or a failure, releasing both result sets and statements; either
			// may still be null if an earlier step threw.
			ADSConnectionPool.release(rsSummary, pstmSummary);
			ADSConnectionPool.release(rsDetails, pstmDetails);
		}
	}

	/**
	 * Builds the detail test case specification report for the map held by the helper.
	 */
	@Override
	public JasperPrint getJasperPrintReport(ReportHelper RH,
			HttpServletRequest request, ServletContext context, Connection con) {

		// Same steps as getJasperPrint, except the mapping id comes from RH.getMapId() rather than
		// a request parameter, and the parameter map is not printed.
		PreparedStatement pstmSummary = null;
		PreparedStatement pstmDetails = null;

		ResultSet rsSummary = null;
		ResultSet rsDetails = null;

		CommonDao commonDao = new CommonDao();
		Timestamp timeStamp = CommonDao.getDateTime();
		
        String projectName = "";

        String mappingName = "";
        String mapDescription = "";
        String projectDescription = "";
		TestCasesVo _testCaseVo = null;
		Map<String, TestCasesVo> _testCaseVoMap = new LinkedHashMap<String, TestCasesVo>();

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

			pstmSummary = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.testcasespecificationreport.summary"));
			// The helper's map id feeds the summary query here and is the second value of the
			// details query below.
			pstmSummary.setString(1, RH.getMapId());
			rsSummary = pstmSummary.executeQuery();

			pstmDetails = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.testcasespecificationreport.details"));

			pstmDetails.setString(1, AMMObjectTypes.MM_MAPPING_ID);
			pstmDetails.setString(2, RH.getMapId());
			rsDetails = pstmDetails.executeQuery();

			String tcId = "";
			int stepNumber = 1;
			// Groups detail rows into test case beans with the same rules as getJasperPrint:
			// numbering restarts at 1 when the id changes, and there is one step bean per
			// STEP_NAME.
			while (rsDetails.next()) {
				String currTCId = rsDetails.getString("TESTCASE_ID");
				if ("".equals(tcId) || !tcId.equalsIgnoreCase(currTCId)) {
					stepNumber = 1;
					tcId = currTCId;
				}

				_testCaseVo = _testCaseVoMap.get(currTCId);
				if (_testCaseVo == null) {
					_testCaseVo = new TestCasesVo();
					_testCaseVo.setTestCaseId(currTCId);

					_testCaseVoMap.put(currTCId, _testCaseVo);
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

			// Sub Report directory parameter
			parameters.put("SUBREPORT_DIR", reportFile.getParentFile() + "/");
			parameters.put("CREATED_ON", commonDao.getDateString(timeStamp));
			parameters.put("PROJECT_NAME", projectName);
			parameters.put("PROJ_DESCRIPTION", projectDescription);
			parameters.put("MAP_NAME", mappingName);
			parameters.put("MAP_DESCRIPTION", mapDescription);
			
			// The summary result set is handed to the template open; the finally block releases it
			// only after fillReport returns.
			parameters.put("TESTCASE_SUMMARY_RS", new JRResultSetDataSource(
					rsSummary));
			parameters.put("LICENSEDTO", Authorizer.getCompanyName());
			parameters.put("ANALYTIXFOOTER",
					"©" + " 2018 Sample Software Corp. All rights reserved");
			parameters.put("IS_IGNORE_PAGINATION",
					ReportModuleManager.isIgnorePagination(request));
			
			// Fills from the test case beans in first-seen order.
			JasperPrint jasperPrint = JasperFillManager.fillReport(
					jasperReport, parameters, new JRBeanCollectionDataSource(
							new ArrayList(_testCaseVoMap.values())));

			return jasperPrint;
		} catch (Exception e) {
			// Logs and returns null for any failure, so callers must handle a null print.
			logger.error("Exception Occured ", e);
			return null;
		} finally {
			ADSConnectionPool.release(rsSummary, pstmSummary);
			ADSConnectionPool.release(rsDetails, pstmDetails);
		}
	}
}
