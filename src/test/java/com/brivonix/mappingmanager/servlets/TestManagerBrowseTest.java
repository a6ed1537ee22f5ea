/*
 * Builds a project with a mapping, an environment with a table, and test cases at mapping, project
 * and table level, then reads them back through the test manager actions. These cover the object
 * tree, the listing grid, per-object test case grids with a status filter, step details and the
 * step and document name maps. Two further tests check the JSON counts of the statistics actions
 * and that a user's own test cases are those they created or last modified. Names carry nanoTime
 * so rows from other runs in the shared database can be told apart. The private helpers flatten
 * results into strings so each check is a single assertion.
 */
package com.brivonix.mappingmanager.servlets;

import static org.junit.Assert.assertEquals;

import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.mappingmanager.vo.TestCasesVo;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** The test manager: the projects and environments with test cases, their grids, a test case's steps, step and document names. */
public class TestManagerBrowseTest extends MappingStrutsTestBase {

	@Test
	public void theProjectsAndEnvironmentsWithTestCasesAreListedWithTheirTestCasesAndSteps() throws Exception {
		MockHttpSession session = admin();
		String projectName = "TM" + System.nanoTime();
		String projectId = String.valueOf(insert("INSERT INTO PROJECT (PROJ_NAME, PROJ_DESCR, CREATED_BY) VALUES (?, 'tested', 'admin')", projectName));
		String mapId = String.valueOf(insert("INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, PROJECT_ID, CREATED_BY, STATUS) "
				+ "VALUES ('Orders', '1.00', ?, 'admin', 'Active')", projectId));
		String mapCase = String.valueOf(insert("INSERT INTO TCM_TESTCASE (TESTCASE_NAME, STATUS_ID, PRIORITY_ID, TESTCASE_LEVEL, CREATED_BY) "
				+ "VALUES ('Row count', 3, 1, 'MAP', 'admin')"));
		sql("INSERT INTO TCM_OBJECTS (OBJECT_ID, OBJECT_TYPE_ID, TESTCASE_ID) VALUES (?, ?, ?)", mapId, AMMObjectTypes.MM_MAPPING_ID, mapCase);
		String projectCase = String.valueOf(insert("INSERT INTO TCM_TESTCASE (TESTCASE_NAME, TESTCASE_LEVEL, CREATED_BY) VALUES ('Loads done', 'PROJECT', 'admin')"));
		sql("INSERT INTO TCM_OBJECTS (OBJECT_ID, OBJECT_TYPE_ID, TESTCASE_ID) VALUES (?, ?, ?)", projectId, AMMObjectTypes.MM_PROJECT_ID, projectCase);
		String stepId = String.valueOf(insert("INSERT INTO TCM_TESTSTEPS (ID, STEP_NAME, STEP_STATUS, CREATED_BY) VALUES (?, 'Count rows', '2', 'admin')", mapCase));
		String docId = String.valueOf(insert("INSERT INTO TCM_TESTCASE_DOC (TESTCASE_ID, TESTCASE_DOC_NAME, CREATED_BY) VALUES (?, 'Evidence', 'admin')", mapCase));
		// The environment's system id falls in 700000 to 799999 for a positive nanoTime, and its
		// name reuses the unique project name.
		String envId = String.valueOf(insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES (?, ?)",
				(int) (System.nanoTime() % 100000) + 700000, "ENV" + projectName));
		// SCE_ID points the table at the new environment, which is how the table's test case
		// reaches the environment's grid.
		String tableId = String.valueOf(insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, 1, 'X', 'CUSTOMERS')", envId));
		String tableCase = String.valueOf(insert("INSERT INTO TCM_TESTCASE (TESTCASE_NAME, TESTCASE_LEVEL, CREATED_BY) VALUES ('Keys unique', 'TABLE', 'admin')"));
		sql("INSERT INTO TCM_OBJECTS (OBJECT_ID, OBJECT_TYPE_ID, TESTCASE_ID) VALUES (?, ?, ?)", tableId, AMMObjectTypes.SM_TABLE_ID, tableCase);

		send("/testmanageraction/loadProjectsTreeXML.erwin", session);
		List<?> tree = (List<?>) lastRequest.getAttribute("projectsList");
		// Tree entries are maps whose OBJECT_ID is compared with the id as a string, and each
		// object must appear exactly once under its type.
		assertEquals(1, tree.stream().filter(o -> ((Map<?, ?>) o).get("OBJECT_ID").equals(projectId) && "MMPROJECT".equals(((Map<?, ?>) o).get("OBJECT_TYPE"))).count());
		assertEquals(1, tree.stream().filter(o -> ((Map<?, ?>) o).get("OBJECT_ID").equals(envId) && "SMENVIRONMENT".equals(((Map<?, ?>) o).get("OBJECT_TYPE"))).count());

		send("/testmanageraction/loadProjectsListingGrid.erwin", session);
		Map<?, ?> row = (Map<?, ?>) ((List<?>) lastRequest.getAttribute("projectListMap")).stream()
				.filter(o -> projectName.equals(((Map<?, ?>) o).get("OBJECT_NAME"))).findFirst().get();
		// The project counts two test cases, its own and the one on its mapping, but only one
		// step, since only the mapping's test case has a step.
		assertEquals("tested|2|1", row.get("OBJECT_DESCRIPTION") + "|" + row.get("OBJECT_TESTCASES_COUNT") + "|" + row.get("OBJECT_TESTSTEPS_COUNT"));

		send("/testmanageraction/loadObjectTestCasesGrid.erwin", session, "objectId", projectId, "objectType", "MMPROJECT");
		// The mapping's test case comes first, named after the mapping, with status 3 expected as
		// Failed and priority 1 as High. The project's own test case is named after the project
		// and shows null status and priority because those columns were left empty.
		assertEquals("Orders:Row count:Failed:High|" + projectName + ":Loads done:null:null", names(lastRequest.getAttribute("projectTestCasesList")));
		// Filtering by Failed drops the project's test case, which has no status.
		send("/testmanageraction/loadObjectTestCasesGridFilterbyStatusType.erwin", session, "objectId", projectId, "objectType", "MMPROJECT", "statusType", "Failed");
		assertEquals("Orders:Row count:Failed:High", names(lastRequest.getAttribute("projectTestCasesList")));
		send("/testmanageraction/loadObjectTestCasesGrid.erwin", session, "objectId", envId, "objectType", "SMENVIRONMENT");
		// The environment grid reaches the table's test case through the table, so the row carries
		// the table name CUSTOMERS.
		assertEquals("CUSTOMERS:Keys unique:null:null", names(lastRequest.getAttribute("projectTestCasesList")));

		send("/testmanageraction/loadValidationStepsDetails.erwin", session, "testCaseId", mapCase);
		TestCasesVo step = (TestCasesVo) ((List<?>) lastRequest.getAttribute("testCaseStepsDetails")).get(0);
		// A STEP_STATUS of '2' is expected to read as Passed.
		assertEquals("Count rows|Passed", step.getStepName() + "|" + step.getValidationStepStatus());
		send("/testmanageraction/getStepNamesCombo.erwin", session, "testCaseId", mapCase, "stepId", stepId);
		// The names map is keyed by the step id as a string.
		assertEquals("Count rows", ((Map<?, ?>) lastRequest.getAttribute("testCaseStepNames")).get(stepId));
		send("/testmanageraction/getdocNamesCombo.erwin", session, "testCaseId", mapCase);
		// The document names map is keyed by document id in the same way.
		assertEquals("Evidence", ((Map<?, ?>) lastRequest.getAttribute("testCaseDocNames")).get(docId));
	}

	@Test
	public void theStatisticsOfAProjectCountItsMappingsTestCasesStepsAndStatuses() throws Exception {
		MockHttpSession session = admin();
		String projectId = String.valueOf(insert("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES (?, 'admin')", "TS" + System.nanoTime()));
		String mapId = String.valueOf(insert("INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, PROJECT_ID, CREATED_BY, STATUS) "
				+ "VALUES ('Stats', '1.00', ?, 'admin', 'Active')", projectId));
		// The test cases with status 3 and 2 hang off the mapping and the one without a status
		// hangs off the project, so all three belong to the project. Each one gets exactly one
		// step.
		for (String status : new String[] { "3", "2", null }) {
			String testCase = String.valueOf(insert("INSERT INTO TCM_TESTCASE (TESTCASE_NAME, STATUS_ID, CREATED_BY) VALUES ('S', ?, 'admin')", status));
			sql("INSERT INTO TCM_OBJECTS (OBJECT_ID, OBJECT_TYPE_ID, TESTCASE_ID) VALUES (?, ?, ?)", status == null ? projectId : mapId,
					status == null ? AMMObjectTypes.MM_PROJECT_ID : AMMObjectTypes.MM_MAPPING_ID, testCase);
			sql("INSERT INTO TCM_TESTSTEPS (ID, STEP_NAME) VALUES (?, 'step')", testCase);
		}

		org.json.JSONArray counts = new org.json.JSONArray(send("/testmanageraction/loadObjectStatistics.erwin", session, "objectId", projectId,
				"objectType", "MMPROJECT").getContentAsString());
		// One mapping, three test cases (two through the mapping and one direct) and three steps,
		// one per test case.
		assertEquals("Mappings=1,Test Cases=3,Test Steps=3", statistics(counts));
		// a test case without status is counted as failed
		org.json.JSONArray statuses = new org.json.JSONArray(send("/testmanageraction/loadObjectStatusStatistics.erwin", session, "objectId", projectId,
				"objectType", "MMPROJECT").getContentAsString());
		// Passed comes from the status 2 test case; Failed comes from the status 3 one plus the
		// one without a status.
		assertEquals("Passed=1,Failed=2", statistics(statuses));

		org.json.JSONArray all = new org.json.JSONArray(send("/testmanageraction/loadAllProjectsStatistics.erwin", session).getContentAsString());
		// The figures for all projects depend on everything else in the database, so only the
		// labels and their order are compared once the "=count" parts are stripped.
		assertEquals("Projects,Mappings,Environments,Tables,Test Cases,Test Steps", statistics(all).replaceAll("=[0-9]+", ""));
	}

	@Test
	public void theUsersOwnTestCasesAreThoseTheyCreatedOrLastModified() throws Exception {
		MockHttpSession session = admin();
		String projectId = String.valueOf(insert("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES (?, 'admin')", "TU" + System.nanoTime()));
		String mine = "Mine" + System.nanoTime();
		String theirs = "Theirs" + System.nanoTime();
		// Both test cases are created by ann, but only the first was last modified by admin, the
		// session user.
		for (String[] testCase : new String[][] { { mine, "ann", "admin" }, { theirs, "ann", "ann" } }) {
			String id = String.valueOf(insert("INSERT INTO TCM_TESTCASE (TESTCASE_NAME, CREATED_BY, MODIFIED_BY) VALUES (?, ?, ?)", testCase[0], testCase[1], testCase[2]));
			sql("INSERT INTO TCM_OBJECTS (OBJECT_ID, OBJECT_TYPE_ID, TESTCASE_ID) VALUES (?, ?, ?)", projectId, AMMObjectTypes.MM_PROJECT_ID, id);
		}

		send("/testmanageraction/loadUserTestCasestoGrid.erwin", session);
		String names = names(lastRequest.getAttribute("userTestCasesList"));
		// Being the last modifier is enough to make a test case the user's own.
		assertEquals(true, names.contains(mine));
		assertEquals(false, names.contains(theirs));
		org.json.JSONArray counts = new org.json.JSONArray(send("/testmanageraction/loadUserObjectsStatistics.erwin", session).getContentAsString());
		// As with all projects, only the labels of the user's statistics and their order are
		// fixed.
		assertEquals("Projects,Mappings,Environments,Tables,Test Cases,Test Steps", statistics(counts).replaceAll("=[0-9]+", ""));
	}

	/**
	 * Joins each entry as STATISTICS_TYPE=STATISTICS_COUNT with commas in array order; for
	 * example, two entries give "Passed=1,Failed=2". An empty array gives an empty string.
	 */
	private static String statistics(org.json.JSONArray array) throws Exception {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < array.length(); i++) {
			text.append(i == 0 ? "" : ",").append(array.getJSONObject(i).get("STATISTICS_TYPE")).append('=').append(array.getJSONObject(i).get("STATISTICS_COUNT"));
		}
		return text.toString();
	}

	/**
	 * Renders each TestCasesVo as object:test case:status:priority and joins them with "|". A null
	 * field appears as the text null through string concatenation, which the grid assertions rely
	 * on.
	 */
	private static String names(Object testCases) {
		return ((List<?>) testCases).stream().map(o -> (TestCasesVo) o)
				.map(t -> t.getObjectName() + ":" + t.getTestCaseName() + ":" + t.getStatusName() + ":" + t.getPriorityName()).collect(Collectors.joining("|"));
	}
}
