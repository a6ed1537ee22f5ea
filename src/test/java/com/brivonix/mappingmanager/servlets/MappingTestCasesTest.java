package com.brivonix.mappingmanager.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivonix.mappingmanager.vo.TestCasesVo;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** Job 3: the test cases of a mapping and the test case types of the settings. */
public class MappingTestCasesTest extends MappingStrutsTestBase {

	private String projectId;
	private String mapId;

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
		send("/testcasesaction/addMapTestCase.erwin", session, "selectedId", mapId, "mapId", mapId, "testCaseLabel", "TC1",
				"testCaseName", "Row count", "testTypeName", "", "testSQLScript", "select count(*) from orders", "description", "counts",
				"priorityName", "1", "statusName", "", "testCaseExpectedResult", "10", "testCaseActualResult", "", "testCaseComments", "",
				"extendable", "1");
		String response = (String) lastRequest.getAttribute("responseText");
		assertTrue(response, response.startsWith("success,"));
		String testCaseId = response.substring("success,".length());
		assertEquals("admin", sql("SELECT LAST_MODIFIED_BY FROM MAPPING_DETAILS WHERE MAP_ID = ?", mapId));

		send("/testcasesaction/loadMapTestCasestoGrid.erwin", session, "mapId", mapId, "projectId", projectId);
		List<?> testCases = (List<?>) lastRequest.getAttribute("testcasesList");
		assertEquals(1, testCases.size());
		TestCasesVo testCase = (TestCasesVo) testCases.get(0);
		assertEquals("Row count", testCase.getTestCaseName());
		assertEquals("High", testCase.getPriorityName());

		send("/testcasesaction/deleteMapTestCase.erwin", session, "mapId", mapId, "testCaseId", testCaseId, "testCaseName", "Row count");
		assertEquals("success", lastRequest.getAttribute("responseText"));
		assertEquals("0", sql("SELECT COUNT(*) FROM TCM_OBJECTS WHERE OBJECT_ID = ?", mapId));
	}

	@Test
	public void aTestCaseOfAMappingIsOpenedEditedGivenValidationStepsAndApproved() throws Exception {
		MockHttpSession session = admin();
		send("/testcasesaction/addMapTestCase.erwin", session, "selectedId", mapId, "mapId", mapId, "testCaseLabel", "TC2",
				"testCaseName", "Sum check", "testTypeName", "", "testSQLScript", "select sum(x) from t", "description", "sums",
				"priorityName", "1", "statusName", "", "testCaseExpectedResult", "5", "testCaseActualResult", "", "testCaseComments", "",
				"extendable", "1");
		String testCaseId = ((String) lastRequest.getAttribute("responseText")).substring("success,".length());

		send("/testcasesaction/loadtMapTestCaseDtls.erwin", session, "testCaseId", testCaseId, "mapId", mapId);
		assertEquals("Sum check|High", ((TestCasesVo) lastRequest.getAttribute("testCaseDetails")).getTestCaseName() + "|"
				+ ((TestCasesVo) lastRequest.getAttribute("testCaseDetails")).getPriorityName());
		assertEquals("Passed", ((java.util.Map<?, ?>) lastRequest.getAttribute("statusTblData")).get(2));

		// a renamed test case starts its own line of versions
		send("/testcasesaction/updateMapTestCaseDtls.erwin", session, "selectedId", mapId, "testCaseId", testCaseId, "mapId", mapId, "testCaseLabel", "TC2",
				"testCaseName", "Total check", "testTypeName", "", "testSQLScript", "select sum(x) from t", "description", "sums",
				"priorityName", "1", "statusName", "3", "testCaseExpectedResult", "5", "testCaseActualResult", "4", "testCaseComments", "off by one",
				"extendable", "1", "approved", "N");
		assertEquals("success", lastRequest.getAttribute("responseText"));
		assertEquals("Total check|3|4|" + testCaseId, sql("SELECT TESTCASE_NAME + '|' + CAST(STATUS_ID AS VARCHAR) + '|' + ACTUAL_RESULT + '|' "
				+ "+ CAST(TESTCASE_ROOT_ID AS VARCHAR) FROM TCM_TESTCASE WHERE TESTCASE_ID = ?", testCaseId));

		send("/testcasesaction/addMapValidationStep.erwin", session, "selectedId", mapId, "testCaseId", testCaseId, "mapId", mapId, "stepName", "Compare totals",
				"stepDescription", "", "validationStepStatus", "3", "actualResult", "4", "expectedResult", "5", "testStepComments", "",
				"validationStepType", "");
		assertEquals("success", lastRequest.getAttribute("responseText"));
		send("/testcasesaction/loadMapValidationStepstoGrid.erwin", session, "testCaseId", testCaseId, "mapId", mapId);
		List<?> steps = (List<?>) lastRequest.getAttribute("validationSteps");
		assertEquals(1, steps.size());
		TestCasesVo step = (TestCasesVo) steps.get(0);
		assertEquals("Compare totals|Failed", step.getStepName() + "|" + step.getValidationStepStatus());

		send("/testcasesaction/deleteMapValidationStep.erwin", session, "stepId", step.getStepId());
		assertEquals("success", lastRequest.getAttribute("responseText"));
		assertEquals("0", sql("SELECT COUNT(*) FROM TCM_TESTSTEPS WHERE ID = ?", testCaseId));

		// approval: the checked test cases of the mapping are approved, the others not
		send("/testcasesaction/saveApproveMapTestCase.erwin", session, "mappingId", mapId, "checkedList", testCaseId);
		assertEquals("true", lastRequest.getAttribute("responseText"));
		send("/testcasesaction/getApprovedMapLevelTestCases.erwin", session, "mappingId", mapId);
		List<?> approved = (List<?>) lastRequest.getAttribute("APPROVEMAPTESTCASESLIST");
		assertEquals("Total check", ((TestCasesVo) approved.get(0)).getTestCaseName());
		send("/testcasesaction/getMapLevelTestCases.erwin", session, "mappingId", mapId, "loadFlag", "status");
		assertEquals(1, ((List<?>) lastRequest.getAttribute("MAPTESTCASESLIST")).size());
	}

	@Test
	public void aTestCaseOfAProjectIsListedGivenStepsAndDeleted() throws Exception {
		MockHttpSession session = admin();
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

		send("/testcasesaction/addValidationStep.erwin", session, "autoCaseId", testCaseId, "validationStepType", "", "stepName", "Count rows",
				"stepDescription", "", "expectedResult", "10", "actualResult", "10", "testStepComments", "");
		assertEquals("success", lastRequest.getAttribute("responseText"));
		send("/testcasesaction/loadValidationSteps.erwin", session, "autoCaseId", testCaseId);
		List<?> steps = (List<?>) lastRequest.getAttribute("validationStepsList");
		assertEquals("Count rows", ((TestCasesVo) steps.get(0)).getStepName());

		// the test case goes with its steps and its place in the project
		send("/testcasesaction/deleteSelectedTestCase.erwin", session, "testCaseId", testCaseId, "projectId", projectId, "testCaseNames", "Loads complete");
		assertEquals(true, lastRequest.getAttribute("responseText"));
		assertEquals("0|0|0", sql("SELECT CAST((SELECT COUNT(*) FROM TCM_TESTCASE WHERE TESTCASE_ID = ?) AS VARCHAR) + '|' + CAST((SELECT COUNT(*) FROM TCM_TESTSTEPS "
				+ "WHERE ID = ?) AS VARCHAR) + '|' + CAST((SELECT COUNT(*) FROM TCM_OBJECTS WHERE TESTCASE_ID = ?) AS VARCHAR)", testCaseId, testCaseId, testCaseId));
	}

	@Test
	public void aTestCaseTypeIsAddedRenamedAndDeleted() throws Exception {
		MockHttpSession session = admin();
		String name = "Recon" + System.nanoTime();
		send("/testcasesettingsaction/addTestcaseTypename.erwin", session, "testTypeName", name, "isPublished", "1");
		assertEquals("true`Test Case Type Name is successfully added.", lastRequest.getAttribute("responseText"));
		assertEquals("Y", sql("SELECT ISPUBLISHED FROM TCM_TEST_CASE_TYPE WHERE TESTCASE_TYPE_NAME = ?", name));
		assertTrue(send("/testcasesettingsaction/getTestCaseTypeNames.erwin", session).getContentAsString().contains("\"" + name + "\""));

		send("/testcasesettingsaction/editTestcaseTypename.erwin", session, "testTypeName", name + "2", "isPublished", "0",
				"hiddenValue", name);
		assertEquals("N", sql("SELECT ISPUBLISHED FROM TCM_TEST_CASE_TYPE WHERE TESTCASE_TYPE_NAME = ?", name + "2"));

		String typeId = sql("SELECT TESTCASE_TYPE_ID FROM TCM_TEST_CASE_TYPE WHERE TESTCASE_TYPE_NAME = ?", name + "2");
		send("/testcasesettingsaction/deleteTestCaseTypeNameById.erwin", session, "testCaseTypeId", typeId);
		assertEquals("0", sql("SELECT COUNT(*) FROM TCM_TEST_CASE_TYPE WHERE TESTCASE_TYPE_ID = ?", typeId));
	}
}
