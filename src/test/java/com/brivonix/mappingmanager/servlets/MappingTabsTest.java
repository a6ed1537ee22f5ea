/*
 * Before each test a new project and an Active Invoices mapping are created, and their ids are
 * kept in projectId and mapId so every test works on its own mapping. Each test saves through one
 * action, then reads the result back through another action, a request form or SQL. field finds a
 * named entry in the name/value arrays that the JSON tab loaders return. AUTO_UPDATE_SOURCE Y is
 * set here so the overview form can show it as on.
 */
package com.brivonix.mappingmanager.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** Job 1: the tabs of a mapping (level of effort, source extract SQL, overview, assignments, change log, artifacts) saved and loaded, and the editing lock of its specification. */
public class MappingTabsTest extends MappingStrutsTestBase {

	private String projectId;
	private String mapId;

	/**
	 * JUnit runs this before each test; the id again comes from MAX(MAP_ID), read right after the
	 * insert.
	 */
	@Before
	public void aMapping() throws Exception {
		sql("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES (?, 'admin')", "T" + System.nanoTime());
		projectId = sql("SELECT MAX(PROJ_ID) FROM PROJECT");
		sql("INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, PROJECT_ID, SUBJECT_ID, CREATED_BY, STATUS, AUTO_UPDATE_SOURCE) "
				+ "VALUES ('Invoices', '1.00', ?, -1, 'admin', 'Active', 'Y')", projectId);
		mapId = sql("SELECT MAX(MAP_ID) FROM MAPPING_DETAILS");
	}

	/**
	 * The first entry with that name is returned, or null, and null makes the caller's getString
	 * throw.
	 */
	private JSONObject field(JSONArray fields, String name) {
		for (int i = 0; i < fields.length(); i++) {
			if (name.equals(fields.getJSONObject(i).getString("name"))) {
				return fields.getJSONObject(i);
			}
		}
		return null;
	}

	@Test
	public void theSavedTabsOfAMappingLoadBackWithItsAssignmentsAndFlags() throws Exception {
		MockHttpSession session = admin();
		send("/mappingservlet/saveLevelOfEffort.erwin", session, "mapId", mapId, "planMappingEffort", "3", "planETLEffort", "",
				"actualMappingEffort", "2.5", "actualNotes", "done early");
		assertEquals("Mapping Details are Successfully Updated", lastRequest.getAttribute("responseText"));
		send("/mappingservlet/saveSourceSql.erwin", session, "mapId", mapId, "sourceSql", "SELECT * FROM INVOICE", "sqlDesc", "all invoices");

		// a blank effort is kept as 0, whole efforts show with a decimal
		JSONArray efforts = new JSONObject(send("/mappingservlet/loadLevelOfEffortJson.erwin", session, "mapId", mapId, "projectId", projectId)
				.getContentAsString()).getJSONArray("levelOfEfforts");
		assertEquals("3.0|0.0|2.5|done early", field(efforts, "plannedMappingEffort").getString("value") + "|" + field(efforts, "plannedEtlEffort").getString("value")
				+ "|" + field(efforts, "actualMappingEffort").getString("value") + "|" + field(efforts, "actualNotes").getString("value"));
		JSONArray sql = new JSONObject(send("/mappingservlet/loadSrcExtQueryJson.erwin", session, "mapId", mapId, "projectId", projectId)
				.getContentAsString()).getJSONArray("sourceExtQuery");
		assertEquals("SELECT * FROM INVOICE|all invoices", field(sql, "sourceSql").getString("value") + "|" + field(sql, "sqlDescription").getString("value"));

		// the overview form: the designer's assignment with the user's full name, the auto update flags as on/off
		sql("INSERT INTO MAPPING_STATUS (MAP_ID, PROJ_ID, USER_ID, RESPONSIABLES, STATUS) VALUES (?, ?, 'admin', 'Mapping Designer', 'In Progress')", mapId, projectId);
		send("/mappingservlet/loadMapSpecOverviewForm.erwin", session, "mapId", mapId, "projectId", projectId);
		com.ads.forms.MappingManagerForm form = (com.ads.forms.MappingManagerForm) lastRequest.getAttribute("MappingManagerForm");
		// The designer shows as full name with the id in parentheses, and stored Y shows as on
		// while an unset target flag shows off.
		assertEquals(sql("SELECT USER_FULL_NAME FROM USERS WHERE USER_ID = 'admin'") + "(admin)|In Progress|on|off|US",
				form.getDesignerName() + "|" + form.getDesignerStatus() + "|" + form.getAutoUpdateSource() + "|" + form.getAutoUpdateTarget() + "|" + form.getUpdateStrategy());
	}

	@Test
	public void theAssignmentsOfAMappingAreWrittenAnewFromTheProjectsUsers() throws Exception {
		MockHttpSession session = admin();
		String ann = "ann" + System.nanoTime();
		sql("INSERT INTO USERS (USER_ID, USER_FULL_NAME) VALUES (?, 'Ann Lee')", ann);
		sql("INSERT INTO PROJECT_RESOURCES (PROJ_ID, USER_ID) VALUES (?, ?)", projectId, ann);

		// the users a role can be given to: the project's users and those with master access, as "Full Name(id)"
		send("/mappingservlet/loadMapAssignmentsForm.erwin", session, "mapId", mapId, "projectId", projectId);
		com.ads.forms.MappingManagerForm form = (com.ads.forms.MappingManagerForm) lastRequest.getAttribute("MappingManagerForm");
		assertEquals(true, form.getMappingDesignerList().contains("Ann Lee(" + ann + ")"));

		// The id inside the parentheses is what lands in USER_ID, and the approver, which is not
		// given, gets no row.
		send("/mappingservlet/saveMapAssignmentForm.erwin", session, "mapId", mapId, "projectId", projectId, "mapName", "Invoices",
				"designerName", "Ann Lee(" + ann + ")", "designerStatus", "In Progress", "testerName", "Admin(admin)", "testerStatus", "Not Started");
		assertEquals("Mapping Designer:" + ann + ":In Progress|Mapping Tester:admin:Not Started", sql("SELECT STRING_AGG(RESPONSIABLES + ':' + USER_ID + ':' + STATUS, '|') "
				+ "WITHIN GROUP (ORDER BY RESPONSIABLES) FROM MAPPING_STATUS WHERE MAP_ID = ?", mapId));

		// a save replaces the assignments
		send("/mappingservlet/saveMapAssignmentForm.erwin", session, "mapId", mapId, "projectId", projectId, "mapName", "Invoices",
				"testerName", "Ann Lee(" + ann + ")", "testerStatus", "Done");
		// The designer row from the first save is gone, leaving only the tester row of the second.
		assertEquals("Mapping Tester:" + ann + ":Done", sql("SELECT STRING_AGG(RESPONSIABLES + ':' + USER_ID + ':' + STATUS, '|') "
				+ "WITHIN GROUP (ORDER BY RESPONSIABLES) FROM MAPPING_STATUS WHERE MAP_ID = ?", mapId));
	}

	@Test
	public void anEditedChangeLogEntryIsShownInTheGridWithItsVersion() throws Exception {
		MockHttpSession session = admin();
		// The next free id is the highest plus one, or 1 on an empty table, because the insert
		// supplies CHANGE_LOG_ID itself.
		String logId = sql("SELECT ISNULL(MAX(CHANGE_LOG_ID), 0) + 1 FROM MAPPING_CHANGE_LOG");
		sql("INSERT INTO MAPPING_CHANGE_LOG (CHANGE_LOG_ID, MAP_ID, CHANGE_LOG_DESCRIPTION, LAST_MODIFIED_BY) VALUES (?, ?, 'first draft', 'admin')", logId, mapId);

		String grid = send("/mappingservlet/getMapChangeLog.erwin", session, "mapId", mapId, "oldChangLog", "first draft", "changLog", "reviewed draft",
				"changeLogId", logId).getContentAsString().replaceAll(">\\s+<", "><");
		// Cells are the row number, the log id, the new description and the mapping version.
		assertTrue(grid, grid.contains("<row id=\"" + logId + "\"><cell>1</cell><cell>" + logId + "</cell><cell>reviewed draft</cell><cell>1.00</cell>"));
		assertEquals("reviewed draft", sql("SELECT CHANGE_LOG_DESCRIPTION FROM MAPPING_CHANGE_LOG WHERE CHANGE_LOG_ID = ?", logId));
	}

	@Test
	public void theArtifactsOfASpecificationAreSavedAndItsRowsMarkedComplete() throws Exception {
		MockHttpSession session = admin();
		String artifacts = "[{\"artifact\":\"REQ-12\",\"rows\":[1,2]}]";
		send("/mappingservlet/saveMappingSpecArtifacts.erwin", session, "mapId", mapId, "projectId", projectId, "specArtifactData", artifacts);
		// Saving artifacts stamps the mapping with the session user.
		assertEquals("admin", sql("SELECT LAST_MODIFIED_BY FROM MAPPING_DETAILS WHERE MAP_ID = ?", mapId));
		send("/mappingservlet/getMappingSpecArtifacts.erwin", session, "mapId", mapId, "projectId", projectId);
		assertEquals(artifacts, lastRequest.getAttribute("responseText"));

		// all rows of the specification marked complete at once
		sql("INSERT INTO MAPPING_SPECIFICATION (MAP_ID, PROJ_ID, ROW_ORDER, COL_MAP_COMPLETE_FLAG) VALUES (?, ?, 1, 'N')", mapId, projectId);
		// This action is under mappingmanageraction; the single seeded row, with flag N, must come
		// back with Y.
		send("/mappingmanageraction/upDateStatusFlag.erwin", session, "projectId", projectId, "mapId", mapId);
		assertEquals("Y", sql("SELECT COL_MAP_COMPLETE_FLAG FROM MAPPING_SPECIFICATION WHERE MAP_ID = ?", mapId));
	}

	@Test
	public void aSpecificationLockUnderAFlagIsReleasedOnlyWithTheFlag() throws Exception {
		MockHttpSession session = admin();
		send("/mappingmanageraction/setMappingLock.erwin", session, "projectId", projectId, "mapId", mapId, "sessionId", "s1", "lock", "true");
		// A lock records the flag Y, the session id given and the session's user.
		assertEquals("Y|s1|admin", sql("SELECT ISSPECIFICATION_LOCK + '|' + SESSION_ID + '|' + USER_ID FROM MAPPING_SPEC_LOCK WHERE MAP_ID = ?", mapId));

		send("/mappingmanageraction/updateSpecificationLock.erwin", session, "projectId", projectId, "mapId", mapId, "sessionId", "s1");
		// The same session's release removes the row and answers with a Boolean.
		assertEquals(true, lastRequest.getAttribute("responseText"));
		assertNull(sql("SELECT USER_ID FROM MAPPING_SPEC_LOCK WHERE MAP_ID = ?", mapId));

		// a plain lock of another user may be released, one another user holds under a flag (D) stays unless the flag is given
		sql("INSERT INTO MAPPING_SPEC_LOCK (PROJ_ID, MAP_ID, SESSION_ID, USER_ID, ISSPECIFICATION_LOCK) VALUES (?, ?, 's2', 'other', 'D')", projectId, mapId);
		send("/mappingmanageraction/updateSpecificationLock.erwin", session, "projectId", projectId, "mapId", mapId, "sessionId", "s1");
		// Without the flag the release fails, and the other user's row stays.
		assertEquals(false, lastRequest.getAttribute("responseText"));
		assertEquals("other", sql("SELECT USER_ID FROM MAPPING_SPEC_LOCK WHERE MAP_ID = ?", mapId));
		// The @D suffix on the session id supplies the flag, and the row is removed.
		send("/mappingmanageraction/updateSpecificationLock.erwin", session, "projectId", projectId, "mapId", mapId, "sessionId", "s1@D");
		assertNull(sql("SELECT USER_ID FROM MAPPING_SPEC_LOCK WHERE MAP_ID = ?", mapId));
	}

	@Test
	public void theReleaseTabShowsTheReleaseObjectOfTheMappingOrEmptyValues() throws Exception {
		MockHttpSession session = admin();
		JSONObject none = new JSONObject(send("/mappingservlet/getReleaseView.erwin", session, "mid", mapId).getContentAsString());
		// With no release object, the JSON still has all 12 keys, and Release is an empty string.
		assertEquals("|12", none.getString("Release") + "|" + none.length());

		sql("INSERT INTO RM_PROJECT (PROJECTNAME) VALUES ('Q4 Rollout')");
		sql("INSERT INTO RM_RELEASE (RELEASENAME, PROJECTID) VALUES ('R-7', (SELECT MAX(PROJECTID) FROM RM_PROJECT))");
		sql("INSERT INTO RM_ENVIRONMENT (ENVIRONMENTNAME) VALUES ('QA')");
		String qa = sql("SELECT MAX(ENVIRONMENTID) FROM RM_ENVIRONMENT");
		// The migration runs from QA to the MAX environment, which is this PROD row.
		sql("INSERT INTO RM_ENVIRONMENT (ENVIRONMENTNAME) VALUES ('PROD')");
		sql("INSERT INTO RM_MIGRATIONOBJECT (MIGRATIONOBJECTNAME, RELEASEID, MIGRATIONSTATUSID, MIGRATION_OBJECT_OWNER, MIGRATIONOBJECTLIVEDATE, "
				+ "MIGRATIONOBJECTLIVETIME, MIGRATIONOBJECTMIGRATIONDATE, MIGRATIONOBJECTMIGRATIONTIME, MIGRATIONFROMENV, MIGRATIONTOENV, MAP_ID) "
				+ "VALUES ('Invoices', (SELECT MAX(RELEASEID) FROM RM_RELEASE), (SELECT MIGRATIONSTATUSID FROM RM_MIGRATIONSTATUS WHERE MIGRATIONSTATUSNAME = 'Planned'), "
				+ "'ann', '2027-01-05 00:00', '10:00', '2027-01-02', '08:30', ?, (SELECT MAX(ENVIRONMENTID) FROM RM_ENVIRONMENT), ?)", qa, mapId);
		// This history row supplies the Created By and Created Date values of the view.
		sql("INSERT INTO HISTORY (HISTORYTYPEID, HISTORYDESC, OBJECTID, OBJECTTYPEID, HISTORY_BY, HISTORYDATESTAMP) VALUES (1, 'added', "
				+ "(SELECT MAX(MIGRATIONOBJECTID) FROM RM_MIGRATIONOBJECT), (SELECT OBJECT_TYPE_ID FROM AMM_OBJECT_TYPES WHERE OBJECT_TYPE = 'RM_MIGRATION_OBJECT'), "
				+ "'admin', '2026-12-01 09:15:00')");

		JSONObject release = new JSONObject(send("/mappingservlet/getReleaseView.erwin", session, "mid", mapId).getContentAsString());
		// Each date is joined to its separate time with a space, and Created Date is cut to its
		// first 16 characters so only the minutes are compared.
		assertEquals("R-7|Q4 Rollout|Planned|ann|QA|PROD|2027-01-05 10:00|2027-01-02 08:30|admin|2026-12-01 09:15|admin",
				release.getString("Release") + "|" + release.getString("Project") + "|" + release.getString("Status") + "|" + release.getString("Owner")
				+ "|" + release.getString("From") + "|" + release.getString("To") + "|" + release.getString("Live Date") + "|" + release.getString("Migration Date")
				+ "|" + release.getString("Created By") + "|" + release.getString("Created Date").substring(0, 16) + "|" + release.getString("Last Modified By"));
	}
}
