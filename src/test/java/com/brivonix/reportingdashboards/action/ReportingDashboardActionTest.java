/*
 * Posts to the dashboard action's chart, grid and statistics endpoints and checks the JSON bodies
 * or request attributes they produce against rows each test seeds. Chart endpoints answer with
 * JSON arrays of nodes keyed by NODE_ID, found with node or find; the paged statistics endpoints
 * answer with an object whose DATA array is searched by any key with row or the keyed find. Grid
 * endpoints forward to a JSP and leave lists in request attributes, read through
 * Exchange.attribute. The local execute runs SQL straight through ADSConnectionPool where no
 * generated key is needed, and one test schedules a Quartz job on the shared scheduler and removes
 * it in a finally block.
 */
package com.brivonix.reportingdashboards.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.scheduler.jobs.MetadataScanJob;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.zalnorex.mm.util.ReScheduleAMMJobs;
import com.zalnorex.mm.util.StrutsTestBase;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.TriggerBuilder;
import org.springframework.mock.web.MockHttpSession;

/** The mapping manager dashboards through /reportingdashboardaction/<method>.erwin (ReportingDashboardAction). */
public class ReportingDashboardActionTest extends StrutsTestBase {

	/**
	 * One project with one subject and two mappings; OrdersLoad gets two spec rows with source and
	 * target lengths 100/50 and 9/10 and is then made Passive and published, while ItemsLoad stays
	 * as inserted.
	 */
	@Test
	public void projectChartsStatisticsAndSummaryGrid() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// Read before seeding because rows already in the database also count; only the difference
		// is asserted later.
		int before = statistics(session).getInt("possibleTruncationCount");
		int projectId = insert("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES ('Dashboard Project', 'admin')");
		int subjectId = insert("INSERT INTO SUBJECT (SUBJECT_NAME, PROJECT_ID) VALUES ('Dashboard Subject', ?)", projectId);
		int mapId = insert("INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, PROJECT_ID, SUBJECT_ID) VALUES ('OrdersLoad', '1.0', ?, ?)", projectId, subjectId);
		insert("INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, PROJECT_ID, SUBJECT_ID) VALUES ('ItemsLoad', '1.0', ?, ?)", projectId, subjectId);
		// Lengths are stored as text, '100' and '50'; this row is the only one where the source is
		// longer than the target.
		insert("INSERT INTO MAPPING_SPECIFICATION (MAP_ID, PROJ_ID, SRC_TABLE_NAME, TGT_TABLE_NAME, SRC_COL_LENGTH, TGT_COL_LENGTH) VALUES (?, ?, 'ORD', 'F_ORD', '100', '50')", mapId, projectId);
		insert("INSERT INTO MAPPING_SPECIFICATION (MAP_ID, PROJ_ID, SRC_TABLE_NAME, TGT_TABLE_NAME, SRC_COL_LENGTH, TGT_COL_LENGTH) VALUES (?, ?, 'ORD', 'F_ORD', '9', '10')", mapId, projectId);

		// Changed before any chart call; the classification below expects one active mapping
		// (ItemsLoad), one archived (the passive OrdersLoad) and one published.
		execute("UPDATE MAPPING_DETAILS SET STATUS = 'Passive', ISPUBLISHED = 'Y' WHERE MAP_ID = ?", mapId);
		JSONObject project = node(session, "projectUtilisationData", projectId);
		assertEquals("Dashboard Project", project.getString("NODE_NAME"));
		// NODE_COUNT is the project's two mappings; counts come back as strings in the JSON.
		assertEquals("2", project.getString("NODE_COUNT"));
		JSONObject breakup = node(session, "projectBreakupSummaryData", projectId);
		assertEquals("1", breakup.getString("SUBJECT_COUNT"));
		assertEquals("2", breakup.getString("MAP_COUNT"));
		JSONObject classification = node(session, "mappingClassificationData", projectId);
		assertEquals("1", classification.getString("COUNT_ACTIVES"));
		assertEquals("1", classification.getString("COUNT_ARCHIVES"));
		assertEquals("1", classification.getString("COUNT_PUBLISHED"));

		// Of the two spec rows only 100 to 50 narrows the column, so the count rises by exactly
		// one.
		assertEquals("only a longer source column may be truncated (100 > 50, not 9 > 10)", before + 1,
				statistics(session).getInt("possibleTruncationCount"));

		Exchange grid = post(session, "/reportingdashboardaction/loadProjectSummaryforMappings.erwin", "projId", "" + projectId);
		// The grid action forwards to the shared report view JSP and passes the grid kind in
		// reportDashboardFlag.
		assertEquals("/WEB-INF/jsp/reports/view.jsp?view=reportingdashboardsummarygrid", grid.response.getForwardedUrl());
		assertEquals("loadProjectSummaryforMappings", grid.attribute("reportDashboardFlag"));
		List<HashMap> rows = (List<HashMap>) grid.attribute("projectMappingsList");
		assertEquals(2, rows.size());
		// Each grid row's mapId joins project, subject and mapping ids with colons, e.g. 12:3:40
		// for project 12, subject 3, mapping 40.
		assertTrue(rows.stream().anyMatch(row -> (projectId + ":" + subjectId + ":" + mapId).equals(row.get("mapId"))));
	}

	/**
	 * Rd5Load has designer admin with status Done and tester rd5tester but no approver, three spec
	 * rows of which one has only a source column and one only a target column, and one test case
	 * by rd5maker linked to it.
	 */
	@Test
	public void assignmentsStatesOrphanRowsAndTestCasesOfTheMappings() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int projectId = insert("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES ('Rd5Project', 'admin')");
		int stateId = insert("INSERT INTO STATUS (STATENAME) VALUES ('Rd5State')");
		int mapId = insert("INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, PROJECT_ID, SUBJECT_ID, MAP_STATE_ID) VALUES ('Rd5Load', '1.0', ?, -1, ?)", projectId, stateId);
		execute("INSERT INTO MAPPING_STATUS (MAP_ID, PROJ_ID, MAPPINGDESIGNER, MAPPINGDESIGNERSTATUS, MAPPINGTESTER) VALUES (?, ?, 'admin', 'Done', 'rd5tester')", mapId, projectId);
		String row = "INSERT INTO MAPPING_SPECIFICATION (MAP_ID, PROJ_ID, SRC_COLUMN_NAME, TGT_COLUMN_NAME) VALUES (?, ?, ?, ?)";
		insert(row, mapId, projectId, "RD5_ONLY_SOURCE", null);
		insert(row, mapId, projectId, null, "RD5_ONLY_TARGET");
		insert(row, mapId, projectId, "RD5_A", "RD5_B");
		int testCase = insert("INSERT INTO TCM_TESTCASE (TESTCASE_NAME, STATUS_ID, CREATED_BY) VALUES ('Rd5Case', 3, 'rd5maker')");
		execute("INSERT INTO TCM_OBJECTS (OBJECT_ID, OBJECT_TYPE_ID, TESTCASE_ID) VALUES (?, ?, ?)", mapId,
				Integer.parseInt(com.ads.api.beans.common.AMMObjectTypes.MM_MAPPING_ID), testCase);

		JSONObject assignments = node(session, "mappingAssignmentData", projectId);
		assertEquals("1", assignments.getString("Designer"));
		assertEquals("1", assignments.getString("Tester"));
		// No approver was set, so the key must be absent rather than present with zero.
		assertTrue(assignments.toString(), !assignments.has("Approver"));
		List<HashMap> assigned = (List<HashMap>) post(session, "/reportingdashboardaction/loadMappingAssignments.erwin", "projId", "" + projectId)
				.attribute("mappingAssignmentsList");
		// One row for the designer and one for the tester; only the designer row carries the Done
		// status.
		assertEquals(2, assigned.size());
		assertTrue(assigned.toString(), assigned.stream().anyMatch(a -> "Done".equals(a.get("assignmentStatus")) && "Designer".equals(a.get("responsibles"))));

		JSONArray states = new JSONArray(post(session, "/reportingdashboardaction/mappingStateData.erwin").body());
		// find matches NODE_ID against the state id, which is the node of Rd5State.
		assertEquals("1", find(states, "" + stateId).getString("NODE_COUNT"));
		List<HashMap> inState = (List<HashMap>) post(session, "/reportingdashboardaction/loadMappingSummarybyState.erwin", "stateId", "" + stateId)
				.attribute("mappingSummarybyStateList");
		assertEquals("Rd5Load", inState.get(0).get("mapName"));

		JSONObject orphans = node(session, "projectOrphanSourcesTargetsData", projectId);
		// RD5_A to RD5_B has both sides, so only the two half-filled rows are orphans, one source
		// and one target.
		assertEquals("1", orphans.getString("ORPHAN_SOURCES"));
		assertEquals("1", orphans.getString("ORPHAN_TARGETS"));
		// detailsType SOURCES picks the source orphans and the header string names the columns;
		// each map entry holds the mapping name with its version in parentheses, then
		// SRC_COLUMN_NAME.
		Map<String, List> sources = (Map<String, List>) post(session, "/reportingdashboardaction/loadProjectOrphanSourcesTargetsDetailsSummaryGrid.erwin",
				"projId", "" + projectId, "detailsType", "SOURCES", "mapOrphanGridHeaderString", "mapName,SRC_COLUMN_NAME").attribute("orphanMapSpecList");
		assertEquals(1, sources.size());
		assertEquals("[Rd5Load(1.0), RD5_ONLY_SOURCE]", sources.values().iterator().next().toString());

		// On the per-user test case chart NODE_ID is the creator's user id, so rd5maker's node
		// counts the one case.
		assertEquals("1", find(new JSONArray(post(session, "/reportingdashboardaction/mmUserTestCasesChartData.erwin").body()), "rd5maker").getString("NODE_COUNT"));
		assertEquals("1", node(session, "projectTestCasesChartData", projectId).getString("NODE_COUNT"));
		List<?> cases = (List<?>) post(session, "/reportingdashboardaction/loadMMTCSummarybyUser.erwin", "userId", "rd5maker").attribute("tcSummaryList");
		assertEquals(1, cases.size());
		// The test case object id joins project, subject, mapping and test case ids; the subject
		// is -1 as inserted into MAPPING_DETAILS.
		assertEquals(projectId + ":-1:" + mapId + ":" + testCase, ((com.brivonix.mappingmanager.vo.TestCasesVo) cases.get(0)).getObjectId());
	}

	/**
	 * Sd5Sys has a visible environment and one with VISIBLE 0, each with one table and one column;
	 * only the visible one's column is flagged sensitive, and one mapping names the system as both
	 * source and target.
	 */
	@Test
	public void systemDashboardCountsAndDetailsOfASystem() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Sd5Sys', 'admin')");
		int shown = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE) VALUES (?, 'SD5_PROD', 'OTHER')", systemId);
		int hidden = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE, VISIBLE) VALUES (?, 'SD5_OLD', 'OTHER', 0)", systemId);
		for (int sceId : new int[] { shown, hidden }) {
			// Both table rows carry the environment name SD5_PROD; they are told apart only by
			// SCE_ID.
			int stmId = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'SD5_PROD', 'SD5_T')", sceId, systemId);
			insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, SDI_FLAG) VALUES (?, ?, ?, 'SD5_PROD', 'SD5_T', 'SD5_C', ?)",
					stmId, sceId, systemId, sceId == shown ? "Y" : "N");
		}
		int projectId = insert("INSERT INTO PROJECT (PROJ_NAME) VALUES ('Sd5Project')");
		int mapId = insert("INSERT INTO MAPPING_DETAILS (MAP_NAME, PROJECT_ID, SUBJECT_ID) VALUES ('Sd5Load', ?, -1)", projectId);
		insert("INSERT INTO MAPPING_SPECIFICATION (MAP_ID, PROJ_ID, SRC_SYSTEM_NAME, TGT_SYSTEM_NAME) VALUES (?, ?, 'Sd5Sys', 'Sd5Sys')", mapId, projectId);

		JSONObject details = find(new JSONArray(post(session, "/reportingdashboardaction/loadSystemDetailsData.erwin").body()), "" + systemId, "id");
		assertEquals("a master user counts the hidden environment too", "2", details.getString("ENVIRONMENTS_COUNT"));
		insert("INSERT INTO USERS (USER_ID, USER_FULL_NAME, USER_TYPE, CREATED_BY) VALUES ('sd5_user', 'Sd5 User', 'DI', 'admin')");
		// sd5_user is not a master user, so only the visible environment and its one table are
		// expected in the counts.
		details = find(new JSONArray(post(loggedInSession("sd5_user"), "/reportingdashboardaction/loadSystemDetailsData.erwin").body()), "" + systemId, "id");
		assertEquals("1", details.getString("ENVIRONMENTS_COUNT"));
		assertEquals("1", details.getString("TABLES_COUNT"));
		// The admin column count covers both environments, one column each.
		assertEquals("2", find(new JSONArray(post(session, "/reportingdashboardaction/loadSystemOverviewData.erwin").body()), "" + systemId, "id").getString("COLUMN_COUNT"));
		// Only the column with SDI_FLAG 'Y' counts as sensitive.
		assertEquals("1", find(new JSONArray(post(session, "/reportingdashboardaction/loadSystemSensitiveData.erwin").body()), "" + systemId, "id").getString("SDI_COUNT"));
		// One mapping, although its single spec row names the system both as source and as target.
		assertEquals("1", find(new JSONArray(post(session, "/reportingdashboardaction/loadSystemUsageInMappingsData.erwin").body()), "" + systemId, "id")
				.getString("MAPPING_USAGE_COUNT"));
		String id = "" + systemId;
		assertEquals(2, ((List<?>) post(session, "/reportingdashboardaction/loadSystemOverviewById.erwin", "systemId", id).attribute("systemOverviewList")).size());
		assertEquals(2, ((List<?>) post(session, "/reportingdashboardaction/loadSystemEnvironmentsById.erwin", "systemId", id).attribute("systemEnvironments")).size());
		assertEquals(2, ((List<?>) post(session, "/reportingdashboardaction/loadSystemTablesById.erwin", "systemId", id).attribute("systemTablesList")).size());
		// The utilization list holds only the column flagged 'Y'.
		assertEquals("the sensitive column", 1, ((List<?>) post(session, "/reportingdashboardaction/systemUtilizationData.erwin", "systemId", id)
				.attribute("sysDetailsList")).size());
		List<com.brivonix.mappingmanager.vo.MappingSpecificationVo> usage = (List<com.brivonix.mappingmanager.vo.MappingSpecificationVo>) post(session,
				"/reportingdashboardaction/systemUsageMappingsData.erwin", "systemId", id).attribute("mappingUsageDetailsList");
		// The mapping name is shown with its version in parentheses; Sd5Load was inserted without
		// MAP_SPEC_VERSION, so the suffix is (null).
		assertEquals("Sd5Load(null)", usage.get(0).getMapName());
		// At least one, since other sensitive columns in the database may add to this counter.
		assertTrue(new JSONObject(post(session, "/reportingdashboardaction/loadSystemManagerDashBoardCntrs.erwin").body()).getInt("SM_DASHBOARD_SDI_COL_COUNTER") >= 1);
		JSONArray types = new JSONObject(post(session, "/reportingdashboardaction/loadDatabaseTypeOverView.erwin").body()).getJSONArray("DATA");
		assertTrue(types.toString(), find(types, "OTHER", "databaseType").getInt("count") >= 2);
	}

	/**
	 * optString skips nodes without the key instead of throwing; when nothing matches, the test
	 * fails with the whole array in the message.
	 */
	private static JSONObject find(JSONArray nodes, String id, String key) {
		for (int i = 0; i < nodes.length(); i++) {
			if (id.equals(nodes.getJSONObject(i).optString(key))) {
				return nodes.getJSONObject(i);
			}
		}
		throw new AssertionError("no node " + id + " in " + nodes);
	}

	/**
	 * Unlike the keyed overload, getString throws if any node before the match has no NODE_ID.
	 */
	private static JSONObject find(JSONArray nodes, String id) {
		for (int i = 0; i < nodes.length(); i++) {
			if (id.equals(nodes.getJSONObject(i).getString("NODE_ID"))) {
				return nodes.getJSONObject(i);
			}
		}
		throw new AssertionError("no node " + id + " in " + nodes);
	}

	/**
	 * The system manager layout getter is expected to answer an empty body; two saves of the
	 * mapping manager pattern keep only the last, stored in USER_PREFERENCES under a USER_ID that
	 * joins a settings prefix with the login id.
	 */
	@Test
	public void theDashboardLayoutIsKeptPerUser() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		assertEquals("", post(session, "/reportingdashboardaction/getSMDashBoardPortalLytPattern.erwin").body());

		post(session, "/reportingdashboardaction/saveMMDashBoardPortalLytPattern.erwin", "lytPatternObj", "2E");
		post(session, "/reportingdashboardaction/saveMMDashBoardPortalLytPattern.erwin", "lytPatternObj", "3W");
		assertEquals("3W", post(session, "/reportingdashboardaction/getMMDashBoardPortalLytPattern.erwin").body());
		assertEquals("3W", value("SELECT COLUMN_PREFERENCES FROM USER_PREFERENCES WHERE USER_ID = 'SETTINGS_MM_DASHBOARD_LAYOUT_PATTERN_admin'"));
	}

	/** The chart node of the project in the JSON array a dashboard chart action writes. */
	private static JSONObject node(MockHttpSession session, String chart, int projectId) throws Exception {
		// Chart actions are posted with no parameters, so the whole array is searched for the
		// project's id as NODE_ID.
		JSONArray nodes = new JSONArray(post(session, "/reportingdashboardaction/" + chart + ".erwin").body());
		for (int i = 0; i < nodes.length(); i++) {
			if (("" + projectId).equals(nodes.getJSONObject(i).getString("NODE_ID"))) {
				return nodes.getJSONObject(i);
			}
		}
		throw new AssertionError("no node for project " + projectId + " in " + nodes);
	}

	/**
	 * Binds params by position starting at 1, so their order must match the ? markers;
	 * try-with-resources closes the statement and connection even when the update throws.
	 */
	private static void execute(String sql, Object... params) throws Exception {
		try (Connection con = ADSConnectionPool.getConnection(); PreparedStatement pstm = con.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				pstm.setObject(i + 1, params[i]);
			}
			pstm.executeUpdate();
		}
	}

	/**
	 * Parses the body of the statistics action as a single JSON object, not an array.
	 */
	private static JSONObject statistics(MockHttpSession session) throws Exception {
		return new JSONObject(post(session, "/reportingdashboardaction/mappingManagerStatistics.erwin").body());
	}
	/**
	 * Rd9System has visible Rd9Dev with ORDERS (ID, AMOUNT) and hidden Rd9Hidden with ITEMS and no
	 * columns; Rd9Other ensures the full listing has at least two rows for the paging check.
	 */
	@Test
	public void pagedMetadataStatisticsOfSystemsAndEnvironments() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME) VALUES ('Rd9System')");
		insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME) VALUES ('Rd9Other')");
		int dev = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES (?, 'Rd9Dev')", systemId);
		int hidden = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, VISIBLE) VALUES (?, 'Rd9Hidden', 0)", systemId);
		int table = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'Rd9Dev', 'ORDERS')", dev, systemId);
		insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'Rd9Hidden', 'ITEMS')", hidden, systemId);
		for (String column : new String[] {"ID", "AMOUNT"}) {
			insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME) VALUES (?, ?, ?, 'Rd9Dev', 'ORDERS', ?)",
					table, dev, systemId, column);
		}

		// A count of 1000 makes one page large enough to include the seeded systems among existing
		// ones.
		JSONArray systems = new JSONObject(post(session, "/reportingdashboardaction/loadMetadataStatisticsByObjectType.erwin", "count", "1000").body())
				.getJSONArray("DATA");
		JSONObject system = row(systems, "OBJECT_ID", "" + systemId);
		assertEquals("Rd9System", system.getString("OBJECT_NAME"));
		assertEquals("the hidden environment counts for the administrator", "2", system.getString("ENVIRONMENTS_COUNT"));
		// ITEMS in the hidden environment counts for the administrator, giving 2 tables but still
		// 2 columns.
		assertEquals("2", system.getString("TABLES_COUNT"));
		assertEquals("2", system.getString("COLUMNS_COUNT"));
		// posStart 1 with count 1 must equal the second row of the full listing, so posStart is
		// zero-based and both calls must sort the same way.
		JSONArray page = new JSONObject(post(session, "/reportingdashboardaction/loadMetadataStatisticsByObjectType.erwin", "posStart", "1", "count", "1").body())
				.getJSONArray("DATA");
		assertEquals(1, page.length());
		assertEquals(systems.getJSONObject(1).getString("OBJECT_ID"), page.getJSONObject(0).getString("OBJECT_ID"));

		// objectTypeId set to the environment type switches the rows to environments with their
		// parent system.
		JSONArray environments = new JSONObject(post(session, "/reportingdashboardaction/loadMetadataStatisticsByObjectType.erwin",
				"objectTypeId", com.ads.api.beans.common.AMMObjectTypes.SM_ENVIRONMENT_ID, "count", "1000").body()).getJSONArray("DATA");
		JSONObject environment = row(environments, "OBJECT_ID", "" + dev);
		assertEquals("Rd9Dev", environment.getString("OBJECT_NAME"));
		assertEquals("Rd9System", environment.getString("PARENT_OBJECT_NAME"));
		// Only ORDERS belongs to Rd9Dev, so 1 table and its 2 columns.
		assertEquals("1", environment.getString("TABLES_COUNT"));
		assertEquals("2", environment.getString("COLUMNS_COUNT"));
	}

	/**
	 * Ru4Orders has two spec rows from Ru4Dev to Ru4Prod, and Ru4Items one from Ru4Dev to Ru4Dev.
	 */
	@Test
	public void pagedMappingUsageOfSystemsAndEnvironments() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME) VALUES ('Ru4System')");
		int dev = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES (?, 'Ru4Dev')", systemId);
		int prod = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES (?, 'Ru4Prod')", systemId);
		int projectId = insert("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES ('Ru4Project', 'admin')");
		String spec = "INSERT INTO MAPPING_SPECIFICATION (MAP_ID, PROJ_ID, SRC_SYSTEM_NAME, SRC_SYSTEM_ENVIRONMENT_NAME, TGT_SYSTEM_NAME, TGT_SYSTEM_ENVIRONMENT_NAME) "
				+ "VALUES (?, ?, 'Ru4System', 'Ru4Dev', 'Ru4System', ?)";
		int orders = insert("INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, PROJECT_ID) VALUES ('Ru4Orders', '1.0', ?)", projectId);
		int items = insert("INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, PROJECT_ID) VALUES ('Ru4Items', '1.0', ?)", projectId);
		insert(spec, orders, projectId, "Ru4Prod");
		insert(spec, orders, projectId, "Ru4Prod");
		insert(spec, items, projectId, "Ru4Dev");

		JSONArray systems = new JSONObject(post(session, "/reportingdashboardaction/loadColumnUsageInMappingsByObjectType.erwin", "count", "1000").body())
				.getJSONArray("DATA");
		assertEquals("Ru4System", row(systems, "OBJECT_ID", "" + systemId).getString("OBJECT_NAME"));
		// Usage counts mappings, not spec rows: three rows in two mappings give 2.
		assertEquals("2", row(systems, "OBJECT_ID", "" + systemId).getString("MAPPING_USAGE_COUNT"));
		JSONArray environments = new JSONObject(post(session, "/reportingdashboardaction/loadColumnUsageInMappingsByObjectType.erwin",
				"objectTypeId", com.ads.api.beans.common.AMMObjectTypes.SM_ENVIRONMENT_ID, "count", "1000").body()).getJSONArray("DATA");
		// Ru4Dev is used by both mappings (2); Ru4Prod only by Ru4Orders (1).
		assertEquals("2", row(environments, "OBJECT_ID", "" + dev).getString("MAPPING_USAGE_COUNT"));
		assertEquals("1", row(environments, "OBJECT_ID", "" + prod).getString("MAPPING_USAGE_COUNT"));

		JSONArray details = new JSONArray(post(session, "/reportingdashboardaction/loadColumnUsageInMappingsDataByObjectType.erwin",
				"objectTypeId", com.ads.api.beans.common.AMMObjectTypes.SM_ENVIRONMENT_ID, "objectId", "" + prod).body());
		assertEquals(1, details.length());
		assertEquals("Ru4Orders", details.getJSONObject(0).getString("mapname"));
		// Only Ru4Orders touches Ru4Prod, and both of its spec rows do, hence one entry with count
		// 2.
		assertEquals("two columns of the mapping use the environment", "2", details.getJSONObject(0).getString("count"));
		// With no objectTypeId the id is taken as a system, and the details for Ru4System are
		// expected to hold three entries.
		assertEquals(3, new JSONArray(post(session, "/reportingdashboardaction/loadColumnUsageInMappingsDataByObjectType.erwin",
				"objectId", "" + systemId).body()).length());
	}

	/**
	 * Two users are resources of Ra3Project; a subject and a mapping are added later for the
	 * integration summary.
	 */
	@Test
	public void assignedUsersAndMappingsOfAProjectInTheSummaryGrid() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int projectId = insert("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES ('Ra3Project', 'admin')");
		execute("INSERT INTO PROJECT_RESOURCES (PROJ_ID, USER_ID, ROLE_ID) VALUES (?, 'ra3one', 1)", projectId);
		execute("INSERT INTO PROJECT_RESOURCES (PROJ_ID, USER_ID, ROLE_ID) VALUES (?, 'ra3two', 1)", projectId);

		Exchange grid = post(session, "/reportingdashboardaction/loadProjectSummaryforAssignedUsers.erwin", "projId", "" + projectId);
		assertEquals("loadProjectSummaryforAssignedUsers", grid.attribute("reportDashboardFlag"));
		List<HashMap> rows = (List<HashMap>) grid.attribute("projectAssignedUsersList");
		assertEquals(2, rows.size());
		// Rows are keyed project:user:-1 and each carries the project's assigned-user count, 2
		// here; reading ra3one from the first row relies on the order the action returns.
		assertEquals(projectId + ":ra3one:-1", rows.get(0).get("mapId"));
		assertEquals("2", rows.get(0).get("assignedUsers"));
		// Without projId the grid spans all projects, so ra3two's row must still be among them.
		assertTrue(((List<HashMap>) post(session, "/reportingdashboardaction/loadProjectSummaryforAssignedUsers.erwin").attribute("projectAssignedUsersList"))
				.stream().anyMatch(row -> (projectId + ":ra3two:-1").equals(row.get("mapId"))));

		int subjectId = insert("INSERT INTO SUBJECT (SUBJECT_NAME, PROJECT_ID) VALUES ('Ra3Subject', ?)", projectId);
		int mapId = insert("INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, PROJECT_ID, SUBJECT_ID) VALUES ('Ra3Load', '1.0', ?, ?)", projectId, subjectId);
		// The integration summary keys each mapping as project:subject:map and names its subject.
		Exchange integration = post(session, "/reportingdashboardaction/loadIntegrationProjSummary.erwin", "projId", "" + projectId);
		List<HashMap> mappings = (List<HashMap>) integration.attribute("integrationProjSummaryList");
		assertEquals(1, mappings.size());
		assertEquals(projectId + ":" + subjectId + ":" + mapId, mappings.get(0).get("mapId"));
		assertEquals("Ra3Subject", mappings.get(0).get("subjectName"));
	}

	/**
	 * Two environments of Rt2System with different database types, so the type filter must return
	 * only Rt2Dev.
	 */
	@Test
	public void environmentsOfADatabaseTypeAndTheLatestLoads() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME) VALUES ('Rt2System')");
		int env = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE, DBMS_NAME) VALUES (?, 'Rt2Dev', 'Rt2Db', 'rt2')", systemId);
		insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE) VALUES (?, 'Rt2Other', 'Rt2OtherDb')", systemId);

		JSONArray types = new JSONArray(post(session, "/reportingdashboardaction/loadDataBaseTypeDetails.erwin", "dataBaseType", "Rt2Db").body());
		assertEquals(1, types.length());
		assertEquals("" + env, types.getJSONObject(0).getString("sceId"));
		assertEquals("Rt2System", types.getJSONObject(0).getString("systemName"));
		assertEquals("rt2", types.getJSONObject(0).getString("DBMSName"));

		// A far-future loading time makes Rt2Dev the newest load, and count 1 keeps only that one.
		execute("UPDATE SYSTEM_CONNECTIVITY_ENVIRONMENTS SET LAST_LOADING_TIME = '2099-12-31 23:58:00' WHERE SCE_ID = ?", env);
		JSONArray scans = new JSONArray(post(session, "/reportingdashboardaction/getMetadataLastScheduledScans.erwin", "count", "1").body());
		assertEquals(1, scans.length());
		assertEquals("the latest load comes first", "Rt2Dev", scans.getJSONObject(0).getString("name"));
		// dateTime is month-day-year with hours and minutes; seconds are dropped.
		assertEquals("12-31-2099 23:58", scans.getJSONObject(0).getString("dateTime"));
	}

	/**
	 * The environment is inserted and then deleted so that its id is known to exist nowhere; a
	 * scan job still names it, and the listing must still answer 200 with a JSON array.
	 */
	@Test
	public void theScheduledScansLeaveOutAJobWhoseEnvironmentWasDeleted() throws Exception {
		int gone = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES (-1, 'Rt3Gone')");
		execute("DELETE FROM SYSTEM_CONNECTIVITY_ENVIRONMENTS WHERE SCE_ID = ?", gone);
		Map<String, String> params = new HashMap<>();
		params.put("objectTypeId", AMMObjectTypes.SM_ENVIRONMENT_ID);
		params.put("objectId", "" + gone);
		params.put("jobType", "METADATA_SCAN");
		params.put("notifyMe", "0");
		params.put("period", "once");
		// The group comes from ammJobGroupDecider for the environment type rather than a literal
		// name.
		JobDetail job = JobBuilder.newJob(MetadataScanJob.class).withIdentity("Rt3 scan", ApplicationUtil.ammJobGroupDecider(AMMObjectTypes.SM_ENVIRONMENT_ID)).build();
		job.getJobDataMap().put("jobConfigParmsMap", params);
		// 24L * 3600 * 1000 is 86,400,000 ms, one day ahead, so the job stays pending while the
		// listing is read.
		ReScheduleAMMJobs._scheduler.scheduleJob(job, TriggerBuilder.newTrigger().startAt(new Date(System.currentTimeMillis() + 24L * 3600 * 1000)).build());
		try {
			Exchange scans = post(loggedInSession(ADMIN), "/reportingdashboardaction/getMetadataEnvScanJobs.erwin", "count", "1000");
			assertEquals(200, scans.response.getStatus());
			// Throws if the body is not a JSON array, which fails the test.
			new JSONArray(scans.body());
		} finally {
			// The scheduler is shared, so the job is removed even when an assertion fails.
			ReScheduleAMMJobs._scheduler.deleteJob(job.getKey());
		}
	}

	/**
	 * Same search as the keyed find, but the failure message names the key and value sought.
	 */
	private static JSONObject row(JSONArray rows, String key, String value) {
		for (int i = 0; i < rows.length(); i++) {
			if (value.equals(rows.getJSONObject(i).optString(key))) {
				return rows.getJSONObject(i);
			}
		}
		throw new AssertionError(key + " " + value + " not in " + rows);
	}
}
