/*
 * Exercises the actions that list, page, search, version and change the state of the maps of a
 * project and its subject. The results are read from the forwarded view, request attributes,
 * response text and database rows. The @Before method builds one project with the subject Finance,
 * Ledger 1.00 (Passive and published), Ledger 2.00 (Active) and a project-level Budget 1.00 with
 * subject -1, and keeps their ids. The helpers names and found turn the returned lists into text,
 * so each check is one string compare of names, versions and locks in the order the server returns
 * them.
 */
package com.brivonix.mappingmanager.servlets;

import static org.junit.Assert.assertEquals;

import com.brivonix.mappingmanager.vo.MappingVo;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** Job 1: the maps of a project or a subject (lists, paged grid, search, states), the archived versions of a mapping and the delete check on them. */
public class MappingVersionsTest extends MappingStrutsTestBase {

	/**
	 * Project made fresh before each test.
	 */
	private String projectId;
	/**
	 * The Finance subject of that project.
	 */
	private String subjectId;
	/**
	 * Ledger 1.00, Passive and published, which is listed as the archived version.
	 */
	private String archivedId;
	/**
	 * Ledger 2.00, the active version of the same map in Finance.
	 */
	private String ledgerId;
	/**
	 * Budget 1.00, active with subject -1, so it sits directly under the project.
	 */
	private String projectMapId;

	/**
	 * Versions are inserted oldest first, and each id is read back as MAX(MAP_ID) right after its
	 * own insert.
	 */
	@Before
	public void aMappingWithAnArchivedVersion() throws Exception {
		sql("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES (?, 'admin')", "V" + System.nanoTime());
		projectId = sql("SELECT MAX(PROJ_ID) FROM PROJECT");
		sql("INSERT INTO SUBJECT (SUBJECT_NAME, PROJECT_ID, CREATED_BY) VALUES ('Finance', ?, 'admin')", projectId);
		subjectId = sql("SELECT MAX(SUBJECT_ID) FROM SUBJECT");
		String insert = "INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, PROJECT_ID, SUBJECT_ID, CREATED_BY, STATUS, ISPUBLISHED, CHANGED_DESCRIPTION) "
				+ "VALUES (?, ?, ?, ?, 'admin', ?, ?, ?)";
		sql(insert, "Ledger", "1.00", projectId, subjectId, "Passive", "Y", "first cut");
		archivedId = sql("SELECT MAX(MAP_ID) FROM MAPPING_DETAILS");
		sql(insert, "Ledger", "2.00", projectId, subjectId, "Active", "N", "second cut");
		ledgerId = sql("SELECT MAX(MAP_ID) FROM MAPPING_DETAILS");
		sql(insert, "Budget", "1.00", projectId, "-1", "Active", "N", null);
		projectMapId = sql("SELECT MAX(MAP_ID) FROM MAPPING_DETAILS");
	}

	/**
	 * Renders each map as 'name version;', adding ' locked by user' when locked; for example,
	 * 'Ledger 2.00 locked by admin;'.
	 */
	private String names(List<?> maps) {
		StringBuilder names = new StringBuilder();
		for (Object map : maps) {
			MappingVo vo = (MappingVo) map;
			names.append(vo.getMappingName()).append(' ').append(vo.getMappingVersion()).append(vo.isLocked() ? " locked by " + vo.getLockedByUserId() : "").append(';');
		}
		return names.toString();
	}

	@Test
	public void theProjectNodeListsTheActiveMapsOfAllItsSubjectsAndASubjectOnlyItsOwn() throws Exception {
		MockHttpSession session = admin();
		// A spec lock row on Ledger 2.00 makes that map show as locked by admin.
		sql("INSERT INTO MAPPING_SPEC_LOCK (PROJ_ID, MAP_ID, SESSION_ID, USER_ID, ISSPECIFICATION_LOCK) VALUES (?, ?, 's9', 'admin', 'Y')", projectId, ledgerId);

		// With isProClicked true the whole project is listed, and the request forwards to the
		// all-maps view.
		assertEquals("/WEB-INF/jsp/mapping/view.jsp?view=loadallmaps",
				send("/mappingservlet/loadAllMapsGrid.erwin", session, "projectId", projectId, "isProClicked", "true").getForwardedUrl());
		// Only the active maps are listed: Budget and Ledger 2.00, while the Passive 1.00 is left
		// out.
		assertEquals("Budget 1.00;Ledger 2.00 locked by admin;", names((List<?>) lastRequest.getAttribute("getAllMapsList")));

		// With the subject given and isProClicked false, Budget, which is outside Finance, drops
		// out.
		send("/mappingservlet/loadAllMapsGrid.erwin", session, "projectId", projectId, "subjectId", subjectId, "isProClicked", "false");
		assertEquals("Ledger 2.00 locked by admin;", names((List<?>) lastRequest.getAttribute("getAllMapsList")));
		// a map in a subject shows the subject's path
		assertEquals(sql("SELECT PROJ_NAME FROM PROJECT WHERE PROJ_ID = ?", projectId) + "/Finance",
				((MappingVo) ((List<?>) lastRequest.getAttribute("getAllMapsList")).get(0)).getSubHeirName());
	}

	@Test
	public void theArchivedVersionsAreListedAndAPublishedOneIsReportedBeforeADelete() throws Exception {
		MockHttpSession session = admin();
		// The archive list for Ledger 2.00 holds its one older version with its change
		// description.
		send("/mappingservlet/getArchiveMaps.erwin", session, "projId", projectId, "mapId", ledgerId, "subjectId", subjectId);
		List<?> archived = (List<?>) lastRequest.getAttribute("archiveMapsList");
		assertEquals(1, archived.size());
		assertEquals(archivedId + "|1.00|first cut", ((MappingVo) archived.get(0)).getMapId() + "|" + ((MappingVo) archived.get(0)).getMappingVersion() + "|"
				+ ((MappingVo) archived.get(0)).getChangedDesc());

		// the tree node of the mapping lists its archived versions
		String node = "MAP:" + projectId + ":" + subjectId + ":" + ledgerId;
		// The node id joins MAP, the project, subject and map ids with colons.
		send("/mappingservlet/getMapVersions.erwin", session, "nodeId", node);
		// The reply starts with the node id and a comma, then $-separated fields. These include
		// Ledger 2.00, the archived id with version 1.00 and status Passive, the subject id and
		// the published flag Y.
		assertEquals(node + ",Ledger$2.00$" + archivedId + "$Ledger$1.00$Passive$" + subjectId + "$null$Y$null$null", lastRequest.getAttribute("responseText"));

		// Delete first reports whether an archived version is published; Ledger 1.00 has
		// ISPUBLISHED Y, so the answer is true.
		send("/mappingservlet/deleteMap.erwin", session, "projId", projectId, "subId", subjectId, "mapId", ledgerId);
		assertEquals(true, lastRequest.getAttribute("isArchivedMapsPublished"));
		// Unpublishing that version turns the same check to false.
		sql("UPDATE MAPPING_DETAILS SET ISPUBLISHED = 'N' WHERE MAP_ID = ?", archivedId);
		send("/mappingservlet/deleteMap.erwin", session, "projId", projectId, "subId", subjectId, "mapId", ledgerId);
		assertEquals(false, lastRequest.getAttribute("isArchivedMapsPublished"));
	}

	@Test
	public void aStateIsGivenToTheActiveMappingsOfASubjectOrToChosenMappings() throws Exception {
		MockHttpSession session = admin();
		// The state id is looked up by its name, so the test does not rely on its number.
		String state = sql("SELECT STATE_ID FROM STATUS WHERE STATENAME = 'In Progress'");
		String states = send("/mappingservlet/getAllStateDetails.erwin", session).getContentAsString();
		// The JSON lists each state as an object mapping its id to its name.
		assertEquals(true, states.contains("{\"" + state + "\":\"In Progress\"}"));

		// checkedValue allMappings applies the state to the active maps of the subject.
		send("/mappingservlet/updateMapStateName.erwin", session, "projectId", projectId, "subjectId", subjectId, "state", state, "checkedValue", "allMappings");
		assertEquals(true, lastRequest.getAttribute("responseText"));
		assertEquals(state, sql("SELECT MAP_STATE_ID FROM MAPPING_DETAILS WHERE MAP_ID = ?", ledgerId));
		// The Passive version in Finance and the map outside the subject keep a null state.
		assertEquals(null, sql("SELECT MAP_STATE_ID FROM MAPPING_DETAILS WHERE MAP_ID = ?", archivedId));
		assertEquals(null, sql("SELECT MAP_STATE_ID FROM MAPPING_DETAILS WHERE MAP_ID = ?", projectMapId));

		// filteredMappings applies the state only to the ids in mapIds, and subject -1 stands for
		// the project level.
		send("/mappingservlet/updateMapStateName.erwin", session, "projectId", projectId, "subjectId", "-1", "state", state, "checkedValue", "filteredMappings",
				"mapIds", projectMapId);
		assertEquals(state, sql("SELECT MAP_STATE_ID FROM MAPPING_DETAILS WHERE MAP_ID = ?", projectMapId));

		// the mappings the user changed last
		send("/mappingservlet/getLastModifiedMappingsByUser.erwin", session, "size", "1");
		// With size 1 a single map comes back: Budget, the one updated last above.
		assertEquals("Budget 1.00;", names((List<?>) lastRequest.getAttribute("mappingDetailsList")));
	}

	@Test
	public void theRowsOfTheMappingsShowInTheAllMapsFormTheTargetsGridAndTheRowDetails() throws Exception {
		String row = "INSERT INTO MAPPING_SPECIFICATION (MAP_ID, PROJ_ID, ROW_ORDER, SRC_TABLE_NAME, TGT_TABLE_NAME) VALUES (?, ?, ?, ?, ?)";
		sql(row, ledgerId, projectId, 1, "GL_ENTRY", "FACT_GL");
		// A newline in a source table name lists two tables, which the form splits into GL_ENTRY
		// and GL_LINE.
		sql(row, ledgerId, projectId, 2, "GL_ENTRY\nGL_LINE", "FACT_GL");
		sql(row, archivedId, projectId, 1, "OLD_GL", "OLD_FACT");
		sql(row, projectMapId, projectId, 1, "BUDGET", "FACT_BUDGET");
		sql("UPDATE SUBJECT SET SUBJECT_DESCRIPTION = 'ledgers' WHERE SUBJECT_ID = ?", subjectId);

		send("/mappingservlet/loadMappingAllMapsForm.erwin", admin(), "projId", projectId, "subjectId", subjectId);
		com.ads.forms.MappingManagerForm form = (com.ads.forms.MappingManagerForm) lastRequest.getAttribute("MappingManagerForm");
		// The duplicates are merged, and only Ledger 2.00's tables appear; OLD_GL of the archived
		// version and BUDGET of the project-level map are left out.
		assertEquals("[GL_ENTRY, GL_LINE]|[FACT_GL]", form.getSourceTableList() + "|" + form.getTargetTableList());
		assertEquals("ledgers", lastRequest.getAttribute("subjDescForCkEditor"));

		// whether a mapping has rows; its user-defined fields
		send("/mappingservlet/isMapSpecificationDataExisting.erwin", admin(), "mapId", ledgerId);
		assertEquals("true", lastRequest.getAttribute("responseText"));
		// MAX(MAP_ID) + 1 is an id no mapping has, and the reply is then an empty string rather
		// than false.
		send("/mappingservlet/isMapSpecificationDataExisting.erwin", admin(), "mapId", sql("SELECT MAX(MAP_ID) + 1 FROM MAPPING_DETAILS"));
		assertEquals("", lastRequest.getAttribute("responseText"));
		sql("UPDATE MAPPING_DETAILS SET USER_DEFINED_FIELD7 = 'nightly' WHERE MAP_ID = ?", ledgerId);
		// gridType map loads the mapping's user-defined fields into the mappingVo attribute.
		send("/mappingservlet/loadAdditionalFieldsGrid.erwin", admin(), "mapId", ledgerId, "gridType", "map");
		assertEquals("nightly", ((MappingVo) lastRequest.getAttribute("mappingVo")).getUserDefinedField7());

		// one row of the specification, by the grid's headers
		String seqId = sql("SELECT MIN(MAP_SEQ_ID) FROM MAPPING_SPECIFICATION WHERE MAP_ID = ?", ledgerId);
		send("/mappingservlet/getMappingSpecRowDetails.erwin", admin(), "mapSeqId", seqId, "detailsType", "row");
		// mappingRow maps the grid's headers to the row's values, and only the source value is
		// checked.
		assertEquals(true, ((java.util.Map<?, ?>) lastRequest.getAttribute("mappingRow")).containsValue("GL_ENTRY"));

		// the targets of a mapping with the number of its rows for each
		send("/mappingservlet/loadMappingTargetsGrid.erwin", admin(), "projectId", projectId, "mapId", ledgerId);
		List<?> targets = (List<?>) lastRequest.getAttribute("mapTargetList");
		assertEquals(1, targets.size());
		assertEquals("FACT_GL|2", ((com.brivonix.mappingmanager.vo.MappingSpecificationVo) targets.get(0)).getTargetTable() + "|"
				+ ((com.brivonix.mappingmanager.vo.MappingSpecificationVo) targets.get(0)).getTargetTableRowCount());
	}

	@Test
	public void thePagedGridOfAProjectSortsSearchesAndCountsItsActiveMaps() throws Exception {
		MockHttpSession session = admin();
		// Accounts is a child of Finance, which gives the path Finance/Accounts.
		sql("INSERT INTO SUBJECT (SUBJECT_NAME, PROJECT_ID, PARENT_SUBJECT_ID) VALUES ('Accounts', ?, ?)", projectId, subjectId);
		String accounts = sql("SELECT MAX(SUBJECT_ID) FROM SUBJECT");
		sql("INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, PROJECT_ID, SUBJECT_ID, CREATED_BY, STATUS) VALUES ('Accruals', '1.00', ?, ?, 'admin', 'Active')",
				projectId, accounts);

		// by subject path (2): the project's own map first, then Finance, then Finance/Accounts; a page of two
		send("/mappingservlet/getAllMaps.erwin", session, "projId", projectId, "isProClicked", "true", "posStart", "0", "count", "2",
				"searchCriteria", "{\"sortOn\":\"2\",\"sortOrder\":\"asc\"}");
		assertEquals("Budget 1.00;Ledger 2.00;", names((List<?>) lastRequest.getAttribute("getAllMapsList")));
		// totalCount counts all three active maps across pages and comes back as a string.
		assertEquals("3", lastRequest.getAttribute("totalCount"));
		// The second page starts at position 2 and passes back the total from the first call.
		send("/mappingservlet/getAllMaps.erwin", session, "projId", projectId, "isProClicked", "true", "posStart", "2", "count", "2", "totalCount", "3",
				"searchCriteria", "{\"sortOn\":\"2\",\"sortOrder\":\"asc\"}");
		List<?> page = (List<?>) lastRequest.getAttribute("getAllMapsList");
		assertEquals("Accruals 1.00;", names(page));
		// In this grid the path starts at the subject, without the project name that
		// loadAllMapsGrid shows.
		assertEquals("Finance/Accounts", ((MappingVo) page.get(0)).getSubHeirName());

		// a search on the subject path; a subject's own maps
		send("/mappingservlet/getAllMaps.erwin", session, "projId", projectId, "isProClicked", "true", "searchCriteria", "{\"subHierarchy\":\"Accounts\"}");
		// The subHierarchy search 'Accounts' matches only Accruals.
		assertEquals("Accruals 1.00;", names((List<?>) lastRequest.getAttribute("getAllMapsList")));
		// Asked for by subject, the list holds only Finance's own maps, so Accruals in the child
		// subject is not included.
		send("/mappingservlet/getAllMaps.erwin", session, "projId", projectId, "subjectId", subjectId, "isProClicked", "false");
		assertEquals("Ledger 2.00;", names((List<?>) lastRequest.getAttribute("getAllMapsList")));
	}

	/**
	 * Joins the mapping names of the last search result with ';'; for example, 'Budget;Ledger;'.
	 */
	private String found() {
		StringBuilder names = new StringBuilder();
		for (Object map : (List<?>) lastRequest.getAttribute("mapSearchList")) {
			names.append(((MappingVo) map).getMappingName()).append(';');
		}
		return names.toString();
	}

	@Test
	public void theActiveMapsAreFoundByNameOrByTheTablesOfTheirRowsWithinTheChosenNode() throws Exception {
		MockHttpSession session = admin();
		String row = "INSERT INTO MAPPING_SPECIFICATION (MAP_ID, PROJ_ID, ROW_ORDER, SRC_TABLE_NAME, TGT_TABLE_NAME) VALUES (?, ?, 1, ?, ?)";
		// Ledger and its archived version share the source GL_ENTRY, and all three rows share the
		// target FACT_GL.
		sql(row, ledgerId, projectId, "GL_ENTRY", "FACT_GL");
		sql(row, archivedId, projectId, "GL_ENTRY", "FACT_GL");
		sql(row, projectMapId, projectId, "BUDGET", "FACT_GL");

		send("/mappingservlet/searchMap.erwin", session, "projectId", projectId, "subjectId", "-1", "mapName", "edg", "sourceTableName", "",
				"targetTableName", "", "transformationName", "", "mapSearchTreeNodeId", "PROJECT");
		// 'edg' is part of Ledger, so a partial name matches, and Ledger appears once without its
		// archived version.
		assertEquals("Ledger;", found());
		send("/mappingservlet/searchMap.erwin", session, "projectId", projectId, "subjectId", "-1", "mapName", "", "sourceTableName", "",
				"targetTableName", "FACT_GL", "transformationName", "", "mapSearchTreeNodeId", "PROJECT");
		// Searching the whole project for target FACT_GL finds both active maps, in the order
		// Budget, Ledger.
		assertEquals("Budget;Ledger;", found());
		send("/mappingservlet/searchMap.erwin", session, "projectId", projectId, "subjectId", subjectId, "mapName", "", "sourceTableName", "GL_",
				"targetTableName", "FACT_GL", "transformationName", "", "mapSearchTreeNodeId", "SUBJECT");
		// The SUBJECT node with Finance's id limits the result to Ledger, even though Budget has
		// the same target.
		assertEquals("Ledger;", found());
		send("/mappingservlet/searchMap.erwin", session, "projectId", projectId, "subjectId", "-1", "mapName", "", "sourceTableName", "",
				"targetTableName", "FACT_GL", "transformationName", "", "mapSearchTreeNodeId", "PROJECTMAPPING");
		// PROJECTMAPPING keeps only the maps directly under the project, so Ledger drops out.
		assertEquals("Budget;", found());
	}
}
