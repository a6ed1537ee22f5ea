/*
 * Sends the same external test case, with one step, to saveTestCasesFromALM twice for one mapping:
 * first named Login and Open, then Login page and Open page. A join of TCM_OBJECTS, TCM_TESTCASE
 * and TCM_TESTSTEPS must show a single pair carrying the names sent last. The test case type is
 * inserted as published before the cases refer to it by name.
 */
package com.brivonix.mappingmanager.servlets;

import static org.junit.Assert.assertEquals;

import com.ads.api.beans.common.AMMObjectTypes;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** Test cases and steps taken over from the external test tool: added to the object once, updated when taken over again. */
public class ExternalTestCasesImportTest extends MappingStrutsTestBase {

	@Test
	public void externalTestCasesAreAddedToTheMappingAndUpdatedWhenTakenOverAgain() throws Exception {
		MockHttpSession session = admin();
		String projectId = String.valueOf(insert("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES (?, 'admin')", "X" + System.nanoTime()));
		String mapId = String.valueOf(insert("INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, PROJECT_ID, CREATED_BY, STATUS) "
				+ "VALUES ('Ext', '1.00', ?, 'admin', 'Active')", projectId));
		// A unique type name, so the TESTTYPE sent below matches only this row.
		String type = "Manual" + System.nanoTime();
		insert("INSERT INTO TCM_TEST_CASE_TYPE (TESTCASE_TYPE_NAME, ISPUBLISHED) VALUES (?, 'Y')", type);
		// The external id keys the test case; the step's PARENTID repeats it and its STEPID adds
		// "-S1".
		String external = "ALM-" + System.nanoTime();
		String steps = "[{\"STEPID\":\"" + external + "-S1\",\"PARENTID\":\"" + external + "\",\"NAME\":\"Open\",\"DESCRIPTION\":\"\",\"EXPECTED\":\"opens\","
				+ "\"TESTEXECUTIONSTATUS\":\"Passed\"}]";

		send("/testcasesaction/saveTestCasesFromALM.erwin", session, "objectId", mapId, "objectTypeId", AMMObjectTypes.MM_MAPPING_ID,
				"selectedTestCaseArray", "[{\"TESTCASEID\":\"" + external + "\",\"NAME\":\"Login\",\"TESTTYPE\":\"" + type + "\",\"DESCRIPTION\":\"d\","
						+ "\"COMMENTS\":\"c\",\"TESTEXECUTIONSTATUS\":\"Failed\"}]", "selectedTestCaseSteps", steps);
		// STRING_AGG joins every test case and step pair with '|', so a duplicate created by the
		// second send would show as a second entry. Steps join on S.ID equal to the test case id.
		String imported = "SELECT STRING_AGG(T.TESTCASE_NAME + ':' + CAST(T.STATUS_ID AS VARCHAR) + ':' + S.STEP_NAME + ':' + S.STEP_STATUS, '|') FROM TCM_OBJECTS O "
				+ "JOIN TCM_TESTCASE T ON T.TESTCASE_ID = O.TESTCASE_ID JOIN TCM_TESTSTEPS S ON S.ID = T.TESTCASE_ID WHERE O.OBJECT_ID = ? AND O.OBJECT_TYPE_ID = ?";
		// The case's status "Failed" is stored as STATUS_ID 3 and the step's "Passed" as
		// STEP_STATUS 2.
		assertEquals("Login:3:Open:2", sql(imported, mapId, AMMObjectTypes.MM_MAPPING_ID));

		// taken over again: the same test case and step are updated, not added
		send("/testcasesaction/saveTestCasesFromALM.erwin", session, "objectId", mapId, "objectTypeId", AMMObjectTypes.MM_MAPPING_ID,
				"selectedTestCaseArray", "[{\"TESTCASEID\":\"" + external + "\",\"NAME\":\"Login page\",\"TESTTYPE\":\"" + type + "\",\"DESCRIPTION\":\"d\","
						+ "\"COMMENTS\":\"c\",\"TESTEXECUTIONSTATUS\":\"Failed\"}]", "selectedTestCaseSteps", steps.replace("\"Open\"", "\"Open page\""));
		// Only the names changed in the second send, and the same single pair now carries them.
		assertEquals("Login page:3:Open page:2", sql(imported, mapId, AMMObjectTypes.MM_MAPPING_ID));
	}
}
