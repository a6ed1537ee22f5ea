/*
 * Drives a table-level test case end to end through the test case actions. A system table and a
 * validation type are inserted directly; then a test case is added by table lookup, listed,
 * opened, and given a step that is edited and deleted. Each send runs one action with the admin
 * session, and the next assertion reads the request attribute or response text that action left on
 * lastRequest, so every check has to follow its own send. Later calls reuse the ids returned by
 * earlier ones, so the steps only work in this order.
 */
package com.brivonix.mappingmanager.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.mappingmanager.vo.TestCasesVo;

import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** The test cases of a system table and their validation steps. */
public class TableTestCasesTest extends MappingStrutsTestBase {

	@Test
	public void aTestCaseOfATableFoundByItsNameIsListedOpenedAndGivenAStepThatIsEditedAndDeleted() throws Exception {
		MockHttpSession session = admin();
		// nanoTime modulo 100000 plus 800000 puts the system id in 800000 to 899999 for a positive
		// nanoTime; for example, a remainder of 4321 gives 804321. This makes it unlikely that the
		// lookup by system, environment and name meets an ORDERS table from another run.
		int systemId = (int) (System.nanoTime() % 100000) + 800000;
		String tableId = String.valueOf(insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (1, ?, 'DEV', 'ORDERS')",
				systemId));
		String typeName = "Range" + System.nanoTime();
		String typeId = String.valueOf(insert("INSERT INTO TCM_VALIDATION_TYPE (VALIDATION_TYPE_NAME) VALUES (?)", typeName));

		// the table is looked up by system, environment and name
		send("/testcasesaction/addTableTestCase.erwin", session, "systemId", String.valueOf(systemId), "sysEnvName", "DEV", "tableName", "ORDERS",
				"testCaseLabel", "T1", "testCaseName", "No negative totals", "testTypeName", "", "testSQLScript", "select count(*) from orders where total = -1",
				"description", "totals", "testCaseActualResult", "", "testCaseExpectedResult", "0", "testCaseComments", "");
		String response = (String) lastRequest.getAttribute("responseText");
		assertTrue(response, response.startsWith("success,"));
		// The response is "success," followed by the new test case id, so cutting the prefix
		// leaves only the id; for example, "success,57" gives "57".
		String testCaseId = response.substring("success,".length());
		// The new test case must be linked to the table row as a table object and stored with the
		// level TABLE.
		assertEquals(tableId + "|TABLE", sql("SELECT CAST(O.OBJECT_ID AS VARCHAR) + '|' + T.TESTCASE_LEVEL FROM TCM_OBJECTS O JOIN TCM_TESTCASE T "
				+ "ON T.TESTCASE_ID = O.TESTCASE_ID WHERE O.TESTCASE_ID = ? AND O.OBJECT_TYPE_ID = ?", testCaseId, AMMObjectTypes.SM_TABLE_ID));

		send("/testcasesaction/loadTableTestCasestoGrid.erwin", session, "tableId", tableId, "objectTypeId", AMMObjectTypes.SM_TABLE_ID);
		List<?> testCases = (List<?>) lastRequest.getAttribute("testcasesList");
		assertEquals(1, testCases.size());
		assertEquals("No negative totals|admin", ((TestCasesVo) testCases.get(0)).getTestCaseName() + "|" + ((TestCasesVo) testCases.get(0)).getCreatedBy());
		// The tableId sent is the literal "undefined", so the action has to resolve the table from
		// system, environment and table name. The tableId assertion below checks that it found the
		// inserted row.
		send("/testcasesaction/loadSelectedTCInfo.erwin", session, "tableId", "undefined", "systemId", String.valueOf(systemId), "sysEnvName", "DEV",
				"tableName", "ORDERS", "testCaseId", testCaseId, "objectTypeId", AMMObjectTypes.SM_TABLE_ID);
		TestCasesVo details = (TestCasesVo) lastRequest.getAttribute("testcasesDetails");
		assertEquals("T1|select count(*) from orders where total = -1|0", details.getTestCaseLabel() + "|" + details.getTestSQLScript() + "|"
				+ details.getTestCaseExpectedResult());
		assertEquals(Integer.valueOf(tableId), lastRequest.getAttribute("tableId"));

		send("/testcasesaction/addTestStep.erwin", session, "testCaseId", testCaseId, "stepName", "Scan totals", "stepDescription", "all rows",
				"actualResult", "", "expectedResult", "0", "testStepComments", "", "validationStepType", typeId);
		assertEquals("success", lastRequest.getAttribute("responseText"));
		send("/testcasesaction/loadTestStepstoGrid.erwin", session, "testCaseId", testCaseId);
		List<?> steps = (List<?>) lastRequest.getAttribute("validationSteps");
		TestCasesVo step = (TestCasesVo) steps.get(0);
		// The step is expected to carry the name of its validation type rather than the id that
		// was sent.
		assertEquals("Scan totals|" + typeName, step.getStepName() + "|" + step.getValidationStepType());

		// The update sends an empty validationStepType together with the new name, actual result
		// and comment.
		send("/testcasesaction/updateTestStep.erwin", session, "stepId", step.getStepId(), "stepName", "Scan all totals", "stepDescription", "all rows",
				"validationStepType", "", "actualResult", "2", "expectedResult", "0", "testStepComments", "two found");
		assertEquals("success", lastRequest.getAttribute("responseText"));
		send("/testcasesaction/loadSelectedTestStepInfo.erwin", session, "stepId", step.getStepId());
		TestCasesVo edited = (TestCasesVo) lastRequest.getAttribute("testCasesVo");
		// The update records the session user as the step's modifier.
		assertEquals("Scan all totals|2|two found|admin", edited.getStepName() + "|" + edited.getActualResult() + "|" + edited.getTestStepComments() + "|"
				+ edited.getModifiedBy());

		send("/testcasesaction/deleteTestStep.erwin", session, "stepId", step.getStepId());
		assertEquals("success", lastRequest.getAttribute("responseText"));
		// A step's ID column holds its test case id, so zero rows for the test case means its only
		// step is gone.
		assertEquals("0", sql("SELECT COUNT(*) FROM TCM_TESTSTEPS WHERE ID = ?", testCaseId));
	}
}
