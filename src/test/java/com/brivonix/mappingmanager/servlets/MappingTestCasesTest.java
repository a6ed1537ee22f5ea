/*
 * Drives the test case actions for mappings and projects, and the test case type settings, through
 * send. It then checks request attributes, response text, exported workbooks and rows read back
 * with sql. Before each test, the @Before method makes a fresh project with one active mapping and
 * keeps their ids in fields for use as request parameters. A typical test adds a test case and
 * takes its new id from the 'success,' response. That id is then passed to the list, edit, step,
 * approval, export, import or delete calls that follow, so the order of the sends within a test
 * matters.
 */
package com.brivonix.mappingmanager.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivonix.mappingmanager.vo.TestCasesVo;

import java.io.ByteArrayInputStream;
import java.util.List;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** Job 3: the test cases of a mapping and the test case types of the settings. */
public class MappingTestCasesTest extends MappingStrutsTestBase {

	/**
	 * Id of the project made before each test, read back as the highest PROJ_ID right after the
	 * insert.
	 */
	private String projectId;
	/**
	 * Id of the active 'Tested' 1.00 mapping made in that project before each test.
	 */
	private String mapId;

	/**
	 * Runs before every test, so each test counts only its own project's and mapping's rows. The
	 * nanoTime suffix keeps the project name unique.
	 */
	@Before
	public void aMapping() throws Exception {
		sql("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES (?, 'admin')", "T" + System.nanoTime());
		projectId = sql("SELECT MAX(PROJ_ID) FROM PROJECT");
		sql("INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, PROJECT_ID, CREATED_BY, STATUS) VALUES ('Tested', '1.00', ?, 'admin', 'Active')",
				projectId);
		mapId = sql("SELECT MAX(MAP_ID) FROM MAPPING_DETAILS");
	}

	@Test
	public void aTestCaseAddedToAMappingIsListedWithItAndDeletedFromIt() throws Exception {
		MockHttpSession session = admin();
		// selectedId and mapId both carry the mapping id. priorityName 1 comes back as High in the
		// grid below, while the empty type and status are left unset.
		send("/testcasesaction/addMapTestCase.erwin", session, "selectedId", mapId, "mapId", mapId, "testCaseLabel", "TC1",
				"testCaseName", "Row count", "testTypeName", "", "testSQLScript", "select count(*) from orders", "description", "counts",
				"priorityName", "1", "statusName", "", "testCaseExpectedResult", "10", "testCaseActualResult", "", "testCaseComments", "",
				"extendable", "1");
		String response = (String) lastRequest.getAttribute("responseText");
		// The reply is 'success,' followed by the new test case id. On failure, the whole reply is
		// shown as the assertion message.
		assertTrue(response, response.startsWith("success,"));
		String testCaseId = response.substring("success,".length());
		// Adding a test case also stamps the mapping as last modified by the session user.
		assertEquals("admin", sql("SELECT LAST_MODIFIED_BY FROM MAPPING_DETAILS WHERE MAP_ID = ?", mapId));

		// The grid list lands in the testcasesList attribute. A size of exactly one shows that no
		// test cases from other mappings are mixed in.
		send("/testcasesaction/loadMapTestCasestoGrid.erwin", session, "mapId", mapId, "projectId", projectId);
		List<?> testCases = (List<?>) lastRequest.getAttribute("testcasesList");
		assertEquals(1, testCases.size());
		TestCasesVo testCase = (TestCasesVo) testCases.get(0);
		assertEquals("Row count", testCase.getTestCaseName());
		assertEquals("High", testCase.getPriorityName());

		send("/testcasesaction/deleteMapTestCase.erwin", session, "mapId", mapId, "testCaseId", testCaseId, "testCaseName", "Row count");
		assertEquals("success", lastRequest.getAttribute("responseText"));
		// After the delete, no TCM_OBJECTS row links any test case to this mapping.
		assertEquals("0", sql("SELECT COUNT(*) FROM TCM_OBJECTS WHERE OBJECT_ID = ?", mapId));
	}

	@Test
	public void aTestCaseOfAMappingIsOpenedEditedGivenValidationStepsAndApproved() throws Exception {
		MockHttpSession session = admin();
		send("/testcasesaction/addMapTestCase.erwin", session, "selectedId", mapId, "mapId", mapId, "testCaseLabel", "TC2",
				"testCaseName", "Sum check", "testTypeName", "", "testSQLScript", "select sum(x) from t", "description", "sums",
				"priorityName", "1", "statusName", "", "testCaseExpectedResult", "5", "testCaseActualResult", "", "testCaseComments", "",
				"extendable", "1");
		// Cutting off the 'success,' prefix leaves the id; for example, 'success,42' gives '42'.
		String testCaseId = ((String) lastRequest.getAttribute("responseText")).substring("success,".length());

		// Loading one test case fills the testCaseDetails bean and a status table keyed by status
		// id.
		send("/testcasesaction/loadtMapTestCaseDtls.erwin", session, "testCaseId", testCaseId, "mapId", mapId);
		assertEquals("Sum check|High", ((TestCasesVo) lastRequest.getAttribute("testCaseDetails")).getTestCaseName() + "|"
				+ ((TestCasesVo) lastRequest.getAttribute("testCaseDetails")).getPriorityName());
		// Status id 2 is named Passed in the status table handed to the page.
		assertEquals("Passed", ((java.util.Map<?, ?>) lastRequest.getAttribute("statusTblData")).get(2));

		// a renamed test case starts its own line of versions
		send("/testcasesaction/updateMapTestCaseDtls.erwin", session, "selectedId", mapId, "testCaseId", testCaseId, "mapId", mapId, "testCaseLabel", "TC2",
				"testCaseName", "Total check", "testTypeName", "", "testSQLScript", "select sum(x) from t", "description", "sums",
				"priorityName", "1", "statusName", "3", "testCaseExpectedResult", "5", "testCaseActualResult", "4", "testCaseComments", "off by one",
				"extendable", "1", "approved", "N");
		// The update sends the new name 'Total check', status 3, actual result 4 and approved N,
		// and the reply is the plain string 'success'.
		assertEquals("success", lastRequest.getAttribute("responseText"));
		// One concatenated query checks four columns as a single value. TESTCASE_ROOT_ID reads
		// back equal to testCaseId itself.
		assertEquals("Total check|3|4|" + testCaseId, sql("SELECT TESTCASE_NAME + '|' + CAST(STATUS_ID AS VARCHAR) + '|' + ACTUAL_RESULT + '|' "
				+ "+ CAST(TESTCASE_ROOT_ID AS VARCHAR) FROM TCM_TESTCASE WHERE TESTCASE_ID = ?", testCaseId));

		// validationStepStatus 3 is stored as an id and comes back by name in the grid below.
		send("/testcasesaction/addMapValidationStep.erwin", session, "selectedId", mapId, "testCaseId", testCaseId, "mapId", mapId, "stepName", "Compare totals",
				"stepDescription", "", "validationStepStatus", "3", "actualResult", "4", "expectedResult", "5", "testStepComments", "",
				"validationStepType", "");
		assertEquals("success", lastRequest.getAttribute("responseText"));
		send("/testcasesaction/loadMapValidationStepstoGrid.erwin", session, "testCaseId", testCaseId, "mapId", mapId);
		List<?> steps = (List<?>) lastRequest.getAttribute("validationSteps");
		assertEquals(1, steps.size());
		TestCasesVo step = (TestCasesVo) steps.get(0);
		// The step's status id 3 is listed by its name, Failed.
		assertEquals("Compare totals|Failed", step.getStepName() + "|" + step.getValidationStepStatus());

		// The step is deleted by the stepId taken from the grid, not by the test case id.
		send("/testcasesaction/deleteMapValidationStep.erwin", session, "stepId", step.getStepId());
		assertEquals("success", lastRequest.getAttribute("responseText"));
		// Steps point at their test case through TCM_TESTSTEPS.ID, so a zero count for testCaseId
		// means the case has no steps left.
		assertEquals("0", sql("SELECT COUNT(*) FROM TCM_TESTSTEPS WHERE ID = ?", testCaseId));

		// approval: the checked test cases of the mapping are approved, the others not
		send("/testcasesaction/saveApproveMapTestCase.erwin", session, "mappingId", mapId, "checkedList", testCaseId);
		// Approval replies with the string 'true'.
		assertEquals("true", lastRequest.getAttribute("responseText"));
		send("/testcasesaction/getApprovedMapLevelTestCases.erwin", session, "mappingId", mapId);
		List<?> approved = (List<?>) lastRequest.getAttribute("APPROVEMAPTESTCASESLIST");
		// The approved list holds the checked case under its new name, 'Total check'.
		assertEquals("Total check", ((TestCasesVo) approved.get(0)).getTestCaseName());
		// With loadFlag status, the mapping-level list still holds just the one test case.
		send("/testcasesaction/getMapLevelTestCases.erwin", session, "mappingId", mapId, "loadFlag", "status");
		assertEquals(1, ((List<?>) lastRequest.getAttribute("MAPTESTCASESLIST")).size());
	}

	@Test
	public void aTestCaseOfAProjectIsListedGivenStepsAndDeleted() throws Exception {
		MockHttpSession session = admin();
		// A project-level test case is added by projectId and carries no mapping id, priority or
		// status.
		send("/testcasesaction/addTestCase.erwin", session, "projectId", projectId, "testCaseLabel", "P1", "testCaseName", "Loads complete",
				"testTypeName", "", "testSQLScript", "select 1", "description", "all loads", "testCaseExpectedResult", "1", "testCaseActualResult", "",
				"testCaseComments", "");
		String response = (String) lastRequest.getAttribute("responseText");
		assertTrue(response, response.startsWith("success,"));
		String testCaseId = response.substring("success,".length());

		send("/testcasesaction/loadProjectTestCases.erwin", session, "projectId", projectId);
		List<?> testCases = (List<?>) lastRequest.getAttribute("testcasesList");
		assertEquals(1, testCases.size());
		assertEquals("Loads complete", ((TestCasesVo) testCases.get(0)).getTestCaseName());

		// Steps of a project test case are keyed by autoCaseId, which carries the test case id.
		send("/testcasesaction/addValidationStep.erwin", session, "autoCaseId", testCaseId, "validationStepType", "", "stepName", "Count rows",
				"stepDescription", "", "expectedResult", "10", "actualResult", "10", "testStepComments", "");
		assertEquals("success", lastRequest.getAttribute("responseText"));
		send("/testcasesaction/loadValidationSteps.erwin", session, "autoCaseId", testCaseId);
		List<?> steps = (List<?>) lastRequest.getAttribute("validationStepsList");
		assertEquals("Count rows", ((TestCasesVo) steps.get(0)).getStepName());

		// the test case goes with its steps and its place in the project
		send("/testcasesaction/deleteSelectedTestCase.erwin", session, "testCaseId", testCaseId, "projectId", projectId, "testCaseNames", "Loads complete");
		// This reply is a Boolean true rather than a string, so it is compared with true.
		assertEquals(true, lastRequest.getAttribute("responseText"));
		// One query joins three counts with '|': the test case row, its steps and its TCM_OBJECTS
		// link. All three must be zero.
		assertEquals("0|0|0", sql("SELECT CAST((SELECT COUNT(*) FROM TCM_TESTCASE WHERE TESTCASE_ID = ?) AS VARCHAR) + '|' + CAST((SELECT COUNT(*) FROM TCM_TESTSTEPS "
				+ "WHERE ID = ?) AS VARCHAR) + '|' + CAST((SELECT COUNT(*) FROM TCM_OBJECTS WHERE TESTCASE_ID = ?) AS VARCHAR)", testCaseId, testCaseId, testCaseId));
	}

	@Test
	public void aTestCaseTypeIsAddedRenamedAndDeleted() throws Exception {
		MockHttpSession session = admin();
		// A nanoTime suffix keeps the type name unique, so the add is not refused as a duplicate
		// from an earlier run.
		String name = "Recon" + System.nanoTime();
		send("/testcasesettingsaction/addTestcaseTypename.erwin", session, "testTypeName", name, "isPublished", "1");
		// The reply is a flag and a message separated by a backquote.
		assertEquals("true`Test Case Type Name is successfully added.", lastRequest.getAttribute("responseText"));
		// isPublished 1 is stored as Y.
		assertEquals("Y", sql("SELECT ISPUBLISHED FROM TCM_TEST_CASE_TYPE WHERE TESTCASE_TYPE_NAME = ?", name));
		// The type names come in the response body, so the new name is searched for with its
		// quotes.
		assertTrue(send("/testcasesettingsaction/getTestCaseTypeNames.erwin", session).getContentAsString().contains("\"" + name + "\""));

		// hiddenValue carries the old name, which selects the row to rename. isPublished 0 is
		// stored as N.
		send("/testcasesettingsaction/editTestcaseTypename.erwin", session, "testTypeName", name + "2", "isPublished", "0",
				"hiddenValue", name);
		assertEquals("N", sql("SELECT ISPUBLISHED FROM TCM_TEST_CASE_TYPE WHERE TESTCASE_TYPE_NAME = ?", name + "2"));

		String typeId = sql("SELECT TESTCASE_TYPE_ID FROM TCM_TEST_CASE_TYPE WHERE TESTCASE_TYPE_NAME = ?", name + "2");
		// The delete goes by id, which is read back from the renamed row.
		send("/testcasesettingsaction/deleteTestCaseTypeNameById.erwin", session, "testCaseTypeId", typeId);
		assertEquals("0", sql("SELECT COUNT(*) FROM TCM_TEST_CASE_TYPE WHERE TESTCASE_TYPE_ID = ?", typeId));
	}

	@Test
	public void theTestCasesOfAMappingAreExportedToExcelAndImportedIntoAnother() throws Exception {
		MockHttpSession session = admin();
		send("/testcasesaction/addMapTestCase.erwin", session, "selectedId", mapId, "mapId", mapId, "testCaseLabel", "TC3",
				"testCaseName", "Null check", "testTypeName", "", "testSQLScript", "select 1", "description", "no nulls",
				"priorityName", "1", "statusName", "", "testCaseExpectedResult", "0", "testCaseActualResult", "", "testCaseComments", "",
				"extendable", "1");
		String testCaseId = ((String) lastRequest.getAttribute("responseText")).substring("success,".length());
		// The step gets status 3 and an empty actual result, and its expected result is 0.
		send("/testcasesaction/addMapValidationStep.erwin", session, "selectedId", mapId, "testCaseId", testCaseId, "mapId", mapId, "stepName", "Count nulls",
				"stepDescription", "", "validationStepStatus", "3", "actualResult", "", "expectedResult", "0", "testStepComments", "",
				"validationStepType", "");

		// The export writes the mapping's test cases to a workbook returned in the response body.
		byte[] xlsx = send("/testcasesaction/exportMapTestCases.erwin", session, "mapId", mapId).getContentAsByteArray();
		try (Workbook workbook = new XSSFWorkbook(new ByteArrayInputStream(xlsx))) {
			// DataFormatter gives each cell's text as displayed, so a numeric cell such as the
			// expected result 0 compares as the string '0'.
			DataFormatter text = new DataFormatter();
			Sheet cases = workbook.getSheet("Test Cases");
			// A last row index of 1 means a header row plus exactly one test case.
			assertEquals(1, cases.getLastRowNum());
			// Columns 0, 1, 3, 5, 6, 7 and 11 hold the name, label, priority, description, SQL,
			// expected result and 'admin'. Priority 1 is written as High.
			assertEquals("Null check|TC3|High|no nulls|select 1|0|admin", text.formatCellValue(cases.getRow(1).getCell(0)) + "|"
					+ text.formatCellValue(cases.getRow(1).getCell(1)) + "|" + text.formatCellValue(cases.getRow(1).getCell(3)) + "|"
					+ text.formatCellValue(cases.getRow(1).getCell(5)) + "|" + text.formatCellValue(cases.getRow(1).getCell(6)) + "|"
					+ text.formatCellValue(cases.getRow(1).getCell(7)) + "|" + text.formatCellValue(cases.getRow(1).getCell(11)));
			// a step's status, stored as its id, is written by its name
			Sheet steps = workbook.getSheet("Validation Steps");
			// Columns 0, 1, 3 and 5 of the first step row hold its test case's name, the step
			// name, its status and its expected result.
			assertEquals("Null check|Count nulls|Failed|0", text.formatCellValue(steps.getRow(1).getCell(0)) + "|" + text.formatCellValue(steps.getRow(1).getCell(1))
					+ "|" + text.formatCellValue(steps.getRow(1).getCell(3)) + "|" + text.formatCellValue(steps.getRow(1).getCell(5)));
			// the values a user may pick, one column per master list
			assertEquals("High", text.formatCellValue(workbook.getSheet("Master Reference").getRow(1).getCell(2)));
		}

		// the exported workbook, uploaded (the upload leaves its path in the session), gives another mapping the same test case and step
		sql("INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, PROJECT_ID, CREATED_BY, STATUS) VALUES ('Copy', '1.00', ?, 'admin', 'Active')", projectId);
		// copyId is the second mapping, which receives the import.
		String copyId = sql("SELECT MAX(MAP_ID) FROM MAPPING_DETAILS");
		// The exported bytes go to a temp file that is deleted when the JVM exits.
		java.io.File upload = java.io.File.createTempFile("testcases", ".xlsx");
		upload.deleteOnExit();
		java.nio.file.Files.write(upload.toPath(), xlsx);
		// The import reads the workbook from the path held in the completePath attribute.
		session.setAttribute("completePath", upload.getAbsolutePath());
		send("/testcasesaction/importMapTestcasesFromExcel.erwin", session, "mapId", copyId);
		assertEquals("success`Test Case(s) are imported successfully", lastRequest.getAttribute("responseText"));
		// Joins the mapping's links to their test cases and, with a left join, to their steps.
		// Each row becomes name:label:step:status, and the rows are aggregated with '|'; a case
		// without steps shows '-'.
		String imported = "SELECT STRING_AGG(T.TESTCASE_NAME + ':' + T.TESTCASE_LABEL + ':' + ISNULL(S.STEP_NAME, '-') + ':' + ISNULL(S.STEP_STATUS, '-'), '|') FROM TCM_OBJECTS O "
				+ "JOIN TCM_TESTCASE T ON T.TESTCASE_ID = O.TESTCASE_ID LEFT JOIN TCM_TESTSTEPS S ON S.ID = T.TESTCASE_ID WHERE O.OBJECT_ID = ?";
		// The imported step's status reads back as its stored id 3, not as Failed.
		assertEquals("Null check:TC3:Count nulls:3", sql(imported, copyId));
		// imported again, the test case and its step of the same names are updated, not added
		send("/testcasesaction/importMapTestcasesFromExcel.erwin", session, "mapId", copyId);
		assertEquals("success`Test Case(s) are imported successfully", lastRequest.getAttribute("responseText"));
		// The aggregate is still one entry, so the second import made no extra test case or step
		// row.
		assertEquals("Null check:TC3:Count nulls:3", sql(imported, copyId));
	}

	@Test
	public void aTestCaseDocumentIsRefusedWithoutTheLicenceAndAStoredOneIsListedAndOpened() throws Exception {
		MockHttpSession session = admin();
		// The document test needs an existing mapping test case, whose id comes from the
		// 'success,' reply.
		send("/testcasesaction/addMapTestCase.erwin", session, "selectedId", mapId, "mapId", mapId, "testCaseLabel", "TC4",
				"testCaseName", "Doc check", "testTypeName", "", "testSQLScript", "select 1", "description", "", "priorityName", "1",
				"statusName", "", "testCaseExpectedResult", "", "testCaseActualResult", "", "testCaseComments", "", "extendable", "1");
		String testCaseId = ((String) lastRequest.getAttribute("responseText")).substring("success,".length());

		// creating a document is bound to the licence
		send("/testcasesaction/addTestCaseDocById.erwin", session, "type", "mapping", "testDocName", "Plan", "documentStatus", "In Progress",
				"approvalFlag", "0", "mapId", mapId, "projectId", projectId, "testCaseId", testCaseId, "documentLink", "http://localhost/plan");
		// The refusal is marked by an 'authfailure`' prefix, and the whole reply is shown if the
		// assertion fails.
		assertTrue((String) lastRequest.getAttribute("responseText"), ((String) lastRequest.getAttribute("responseText")).startsWith("authfailure`"));
		// The refused request stored no document row.
		assertEquals("0", sql("SELECT COUNT(*) FROM TCM_TESTCASE_DOC WHERE TESTCASE_ID = ?", testCaseId));

		// A document row is inserted straight into the table, giving the list and view calls one
		// to read.
		sql("INSERT INTO TCM_TESTCASE_DOC (TESTCASE_ID, TESTCASE_DOC_NAME, TESTCASE_DOC_TYPE, TESTCASE_DOC_OWNER, OBJECT_ID, OBJECT_TYPE_ID, CREATED_BY, "
				+ "TESTCASE_DOC_OBJECT, APPROVAL_REQD_FLAG, DOCUMENT_STATUS) VALUES (?, 'Plan', 'pdf', 'ann', ?, 1, 'admin', 'tc/plan.pdf', 'N', 'In Progress')", testCaseId, mapId);
		String docId = sql("SELECT MAX(TCM_TESTCASE_DOC_ID) FROM TCM_TESTCASE_DOC");
		// With type mapping, autoCaseId selects the documents of that test case.
		send("/testcasesaction/getTestCaseDocs.erwin", session, "autoCaseId", testCaseId, "type", "mapping", "projectId", projectId);
		List<?> docs = (List<?>) lastRequest.getAttribute("testDocsList");
		assertEquals(1, docs.size());
		com.brivonix.mappingmanager.vo.TestCaseDocVo doc = (com.brivonix.mappingmanager.vo.TestCaseDocVo) docs.get(0);
		// The stored TESTCASE_DOC_OBJECT path comes back through getAttachDoc.
		assertEquals(docId + "|Plan|ann|tc/plan.pdf", doc.getTestDocId() + "|" + doc.getTestDocName() + "|" + doc.getTestDocOwner() + "|" + doc.getAttachDoc());

		// opened for editing, with the names of its mapping and test case
		send("/testcasesaction/getTestCaseDocViewById.erwin", session, "docId", docId, "type", "mapping", "mapId", mapId, "projId", projectId,
				"autoCaseId", testCaseId);
		// The view fills a TestCasesForm bean and sets further request attributes for the page.
		com.ads.forms.TestCasesForm form = (com.ads.forms.TestCasesForm) lastRequest.getAttribute("testCaseForm");
		assertEquals("Plan|In Progress|" + testCaseId, form.getTestDocName() + "|" + form.getDocumentStatus() + "|" + form.getTestCaseId());
		// mapName joins the mapping's name and version with no separator: Tested and 1.00 give
		// 'Tested1.00'.
		assertEquals("Tested1.00|Doc check|addOrEdit", lastRequest.getAttribute("mapName") + "|" + lastRequest.getAttribute("testCaseName") + "|"
				+ lastRequest.getAttribute("docMode"));
	}

	@Test
	public void theTestCasesOfAProjectAreExportedToExcelAndImportedIntoAnother() throws Exception {
		MockHttpSession session = admin();
		send("/testcasesaction/addTestCase.erwin", session, "projectId", projectId, "testCaseLabel", "P2", "testCaseName", "Keys unique",
				"testTypeName", "", "testSQLScript", "select 2", "description", "no duplicates", "testCaseExpectedResult", "0", "testCaseActualResult", "",
				"testCaseComments", "");
		String testCaseId = ((String) lastRequest.getAttribute("responseText")).substring("success,".length());
		send("/testcasesaction/addValidationStep.erwin", session, "autoCaseId", testCaseId, "validationStepType", "", "stepName", "Group by key",
				"stepDescription", "", "expectedResult", "0", "actualResult", "", "testStepComments", "");

		// testLevel project, with projectId, selects the project export.
		byte[] xlsx = send("/testcasesaction/exportTestCases.erwin", session, "testLevel", "project", "projectId", projectId).getContentAsByteArray();
		try (Workbook workbook = new XSSFWorkbook(new ByteArrayInputStream(xlsx))) {
			DataFormatter text = new DataFormatter();
			Sheet cases = workbook.getSheet("Test Cases");
			// In the project layout, description and SQL sit in columns 3 and 4. The mapping
			// export above holds priority in column 3 and has them in columns 5 and 6.
			assertEquals("Keys unique|P2|no duplicates|select 2", text.formatCellValue(cases.getRow(1).getCell(0)) + "|" + text.formatCellValue(cases.getRow(1).getCell(1))
					+ "|" + text.formatCellValue(cases.getRow(1).getCell(3)) + "|" + text.formatCellValue(cases.getRow(1).getCell(4)));
			assertEquals("Group by key", text.formatCellValue(workbook.getSheet("Validation Steps").getRow(1).getCell(1)));
		}
		sql("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES (?, 'admin')", "U" + System.nanoTime());
		String otherId = sql("SELECT MAX(PROJ_ID) FROM PROJECT");
		java.io.File upload = java.io.File.createTempFile("projecttestcases", ".xlsx");
		upload.deleteOnExit();
		java.nio.file.Files.write(upload.toPath(), xlsx);
		session.setAttribute("completePath", upload.getAbsolutePath());
		// The upload at the same session path is imported into the second project, otherId.
		send("/testcasesaction/importProjectTestcasesFromExcel.erwin", session, "projectId", otherId);
		assertEquals("success`Test Case(s) are imported successfully", lastRequest.getAttribute("responseText"));
		// This aggregate has no status part, only the test case name, label and step name.
		assertEquals("Keys unique:P2:Group by key", sql("SELECT STRING_AGG(T.TESTCASE_NAME + ':' + T.TESTCASE_LABEL + ':' + ISNULL(S.STEP_NAME, '-'), '|') FROM TCM_OBJECTS O "
				+ "JOIN TCM_TESTCASE T ON T.TESTCASE_ID = O.TESTCASE_ID LEFT JOIN TCM_TESTSTEPS S ON S.ID = T.TESTCASE_ID WHERE O.OBJECT_ID = ?", otherId));

		// a workbook that is not the test case template is refused
		try (Workbook other = new XSSFWorkbook(); java.io.OutputStream out = new java.io.FileOutputStream(upload)) {
			// A one-sheet workbook with a single Name header overwrites the temp file, whose path
			// is still in the session.
			other.createSheet("Sheet1").createRow(0).createCell(0).setCellValue("Name");
			other.write(out);
		}
		send("/testcasesaction/importProjectTestcasesFromExcel.erwin", session, "projectId", otherId);
		// Its layout is not the template's, so the import replies with a failure message.
		assertEquals("failure`Please choose a valid template to upload", lastRequest.getAttribute("responseText"));
	}
}
