/*
 * Runs two test-case actions of the mapping servlets against rows the test inserts itself, then
 * reads the database back to check them. copyCheckedTestCases copies a test case linked to one
 * mapping, with its steps, into another mapping that already has a test case with the base name.
 * saveMapTestStatus then writes a status id for each test case listed in a JSON array. Both calls
 * share one admin session and must run in this order, because the status request names the id of
 * the copy made by the first call.
 */
package com.brivonix.mappingmanager.servlets;

import static org.junit.Assert.assertEquals;

import com.ads.api.beans.common.AMMObjectTypes;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** Test cases copied into a mapping (with their steps, under a free name) and the test statuses saved for a mapping. */
public class MapTestCaseCopyAndStatusTest extends MappingStrutsTestBase {

	@Test
	public void aCheckedTestCaseIsCopiedUnderAFreeNameWithItsStepsAndItsStatusIsSaved() throws Exception {
		MockHttpSession session = admin();
		String projectId = String.valueOf(insert("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES (?, 'admin')", "C" + System.nanoTime()));
		String sourceMap = String.valueOf(insert("INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, PROJECT_ID, CREATED_BY, STATUS) "
				+ "VALUES ('Source', '1.00', ?, 'admin', 'Active')", projectId));
		String targetMap = String.valueOf(insert("INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, PROJECT_ID, CREATED_BY, STATUS) "
				+ "VALUES ('Target', '1.00', ?, 'admin', 'Active')", projectId));
		// The source test case has a label, a script, status 3 and creator ann, so the asserts
		// below can tell which fields the copy keeps and which it resets.
		String source = String.valueOf(insert("INSERT INTO TCM_TESTCASE (TESTCASE_LABEL, TESTCASE_NAME, TEST_SQL_SCRIPT, EXPECTED_RESULT, STATUS_ID, CREATED_BY) "
				+ "VALUES ('L1', 'Load_3', 'select 1', '1', 3, 'ann')"));
		// TCM_OBJECTS links the test case to the source mapping under the mapping object type; the
		// same table is queried later to find the copy.
		sql("INSERT INTO TCM_OBJECTS (OBJECT_ID, OBJECT_TYPE_ID, TESTCASE_ID) VALUES (?, ?, ?)", sourceMap, AMMObjectTypes.MM_MAPPING_ID, source);
		sql("INSERT INTO TCM_TESTSTEPS (ID, STEP_NAME, EXPECTED_RESULT, STEP_TYPE, TEST_STEP_COMMENTS) VALUES (?, 'Count', '1', '2', 'c')", source);
		// A test case named "Load" linked to the target mapping means the base name of "Load_3" is
		// already taken there.
		String taken = String.valueOf(insert("INSERT INTO TCM_TESTCASE (TESTCASE_NAME, CREATED_BY) VALUES ('Load', 'admin')"));
		sql("INSERT INTO TCM_OBJECTS (OBJECT_ID, OBJECT_TYPE_ID, TESTCASE_ID) VALUES (?, ?, ?)", targetMap, AMMObjectTypes.MM_MAPPING_ID, taken);

		send("/testcasesaction/copyCheckedTestCases.erwin", session, "mapId", targetMap, "checkedTestCaselist", source);
		assertEquals("success", lastRequest.getAttribute("responseText"));
		// "Load_3" is copied from its base name "Load", which the mapping already has
		String copy = sql("SELECT T.TESTCASE_ID FROM TCM_OBJECTS O JOIN TCM_TESTCASE T ON T.TESTCASE_ID = O.TESTCASE_ID WHERE O.OBJECT_ID = ? "
				+ "AND T.TESTCASE_ID <> ?", targetMap, taken);
		// The copy keeps the label and script but gets the suffix _1, the session user as creator
		// and no status, which the ISNULL shows as "-".
		assertEquals("Load_1|L1|select 1|admin|-", sql("SELECT TESTCASE_NAME + '|' + TESTCASE_LABEL + '|' + TEST_SQL_SCRIPT + '|' + CREATED_BY + '|' "
				+ "+ ISNULL(CAST(STATUS_ID AS VARCHAR), '-') FROM TCM_TESTCASE WHERE TESTCASE_ID = ?", copy));
		// The step is looked up by the copy's id in TCM_TESTSTEPS.ID, so it was duplicated under
		// the new test case rather than shared, and its creator is also admin.
		assertEquals("Count|1|2|c|admin", sql("SELECT STEP_NAME + '|' + EXPECTED_RESULT + '|' + STEP_TYPE + '|' + TEST_STEP_COMMENTS + '|' + CREATED_BY "
				+ "FROM TCM_TESTSTEPS WHERE ID = ?", copy));

		// Each JSON entry pairs a test case id with a status id given as a string, so the copy and
		// the older case are both updated in one request.
		send("/testcasesaction/saveMapTestStatus.erwin", session, "mappingId", targetMap, "mapTestStatus", "Passed", "testNotesDesc", "all good",
				"testCasesStatusValues", "[{\"id\":\"" + copy + "\",\"statusId\":\"2\"},{\"id\":\"" + taken + "\",\"statusId\":\"3\"}]");
		// This action reports "true", unlike the "success" text of the copy action.
		assertEquals("true", lastRequest.getAttribute("responseText"));
		assertEquals("2|3", sql("SELECT CAST((SELECT STATUS_ID FROM TCM_TESTCASE WHERE TESTCASE_ID = ?) AS VARCHAR) + '|' "
				+ "+ CAST((SELECT STATUS_ID FROM TCM_TESTCASE WHERE TESTCASE_ID = ?) AS VARCHAR)", copy, taken));
	}
}
