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
	public void aTestCaseTypeIsAddedRenamedAndDeleted() throws Exception {
		MockHttpSession session = admin();
		String name = "Recon" + System.nanoTime();
		send("/testcasesettingsaction/addTestcaseTypename.erwin", session, "testTypeName", name, "isPublished", "1");
		assertEquals("true`Test Case Type Name is successfully added.", lastRequest.getAttribute("responseText"));
		assertEquals("Y", sql("SELECT ISPUBLISHED FROM TCM_TEST_CASE_TYPE WHERE TESTCASE_TYPE_NAME = ?", name));

		send("/testcasesettingsaction/editTestcaseTypename.erwin", session, "testTypeName", name + "2", "isPublished", "0",
				"hiddenValue", name);
		assertEquals("N", sql("SELECT ISPUBLISHED FROM TCM_TEST_CASE_TYPE WHERE TESTCASE_TYPE_NAME = ?", name + "2"));

		String typeId = sql("SELECT TESTCASE_TYPE_ID FROM TCM_TEST_CASE_TYPE WHERE TESTCASE_TYPE_NAME = ?", name + "2");
		send("/testcasesettingsaction/deleteTestCaseTypeNameById.erwin", session, "testCaseTypeId", typeId);
		assertEquals("0", sql("SELECT COUNT(*) FROM TCM_TEST_CASE_TYPE WHERE TESTCASE_TYPE_ID = ?", typeId));
	}
}
