/*
 * Seeds a user, projects, PROJECT_RESOURCES assignments and mapping versions with explicit
 * statuses, publish flags and effective dates. It then calls the publish actions and checks the
 * lists, XML and form they set on the request, or the MAPPING_DETAILS and MAPPING_PUBLISH_HISTORY
 * rows they write. Each test tags its projects with nanoTime, so results can be matched to their
 * own rows.
 */
package com.brivonix.mappingmanager.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * The publish tree (/mappingpublishaction/loadPublishProjectsTree): the projects holding mappings that can be published (all for
 * the administrator, else the assigned ones), a project's subjects with its active mappings; and the effective dates of the
 * published mappings a user may see (getEffectiveDates); a new effective date given to a published version, recorded in the publish
 * history and carried over as the expiry of the version before (editPublishedMapEffectiveDate); an archived version made active
 * is numbered after the version active now (publishMap, operation makeMapActive).
 */
public class MappingPublishTreeTest extends MappingStrutsTestBase {

	@Test
	public void thePublishTreeOffersTheActiveMappingsOfTheUsersProjects() throws Exception {
		String tag = "" + System.nanoTime();
		String user = "publisher" + tag;
		sql("INSERT INTO USERS (USER_ID, USER_FULL_NAME, CREATED_BY) VALUES (?, 'Publisher', 'admin')", user);
		sql("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES (?, 'admin')", "Pub" + tag);
		String projectId = sql("SELECT MAX(PROJ_ID) FROM PROJECT");
		// Idle is assigned to the user but never gets a mapping, so the root list must leave it
		// out.
		sql("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES (?, 'admin')", "Idle" + tag);
		String idle = sql("SELECT MAX(PROJ_ID) FROM PROJECT");
		sql("INSERT INTO PROJECT_RESOURCES (PROJ_ID, USER_ID) VALUES (?, ?)", projectId, user);
		sql("INSERT INTO PROJECT_RESOURCES (PROJ_ID, USER_ID) VALUES (?, ?)", idle, user);
		sql("INSERT INTO SUBJECT (SUBJECT_NAME, PROJECT_ID, PARENT_SUBJECT_ID) VALUES ('Sales', ?, -1)", projectId);
		String sales = sql("SELECT MAX(SUBJECT_ID) FROM SUBJECT");
		// The older published version is Passive and takes effect earlier than the current one.
		sql("INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, PROJECT_ID, SUBJECT_ID, CREATED_BY, STATUS, ISPUBLISHED, EFFECTIVE_DATE) "
				+ "VALUES ('Load', '1.00', ?, ?, 'admin', 'Passive', 'Y', '2026-03-01 10:00:00')", projectId, sales);
		sql("INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, PROJECT_ID, SUBJECT_ID, CREATED_BY, STATUS, ISPUBLISHED, EFFECTIVE_DATE) "
				+ "VALUES ('Load', '2.00', ?, ?, 'admin', 'Active', 'Y', '2026-05-01 14:30:00')", projectId, sales);
		String current = sql("SELECT MAX(MAP_ID) FROM MAPPING_DETAILS");
		MockHttpSession session = loggedInSession(user);

		send("/mappingpublishaction/loadPublishProjectsTree.erwin", session, "userdata", "root");
		// Only Pub is listed for the user, as name$id.
		assertEquals("[Pub" + tag + "$" + projectId + "]", lastRequest.getAttribute("projectsList").toString());
		send("/mappingpublishaction/loadPublishProjectsTree.erwin", admin(), "userdata", "root");
		// The administrator's list covers every qualifying project, so this checks membership
		// only.
		assertTrue(((List<?>) lastRequest.getAttribute("projectsList")).contains("Pub" + tag + "$" + projectId));

		send("/mappingpublishaction/loadPublishProjectsTree.erwin", session, "userdata", "PROJECT", "projectId", projectId, "mappingType", "All");
		String xml = (String) lastRequest.getAttribute("mappingConfigTreeXMLStr");
		// Here the subject label is plain "Sales", with no mapping count.
		assertTrue(xml, xml.contains("<itemtext>Sales</itemtext>") && xml.contains("<item id='ActiveMap:" + projectId + ":" + sales + ":" + current + "'"));
		// Exactly one ActiveMap item appears: the Passive 1.00 is not offered for publishing.
		assertEquals(xml, 1, xml.split("<item id='ActiveMap:", -1).length - 1);

		send("/mappingpublishaction/getEffectiveDates.erwin", session);
		StringBuilder dates = new StringBuilder();
		for (Object date : (List<?>) lastRequest.getAttribute("combolist")) {
			dates.append(((com.brivonix.util.ComboUtil) date).getText()).append('|');
		}
		// Dates are formatted MM/dd/yy hh:mm:ss with AM/PM and a trailing space, newest first. For
		// example, 2026-05-01 14:30:00 becomes "05/01/26 02:30:00 PM ".
		assertEquals("05/01/26 02:30:00 PM |03/01/26 10:00:00 AM |", dates.toString());
	}

	@Test
	public void aNewEffectiveDateIsRecordedAndBecomesTheExpiryOfTheVersionBefore() throws Exception {
		String tag = "E" + System.nanoTime();
		sql("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES (?, 'admin')", tag);
		String projectId = sql("SELECT MAX(PROJ_ID) FROM PROJECT");
		String[] ids = new String[2];
		// Each entry holds version, status, effective date and expiry date. Version 1.00 expires
		// at the moment 2.00 takes effect, and 2.00 has no expiry.
		String[][] versions = { { "1.00", "Passive", "2026-01-01 00:00:00", "2026-03-01 00:00:00" }, { "2.00", "Active", "2026-03-01 00:00:00", null } };
		for (int i = 0; i < 2; i++) {
			sql("INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, PROJECT_ID, CREATED_BY, STATUS, ISPUBLISHED, EFFECTIVE_DATE) VALUES (?, ?, ?, 'admin', ?, 'Y', ?)",
					tag, versions[i][0], projectId, versions[i][1], versions[i][2]);
			ids[i] = sql("SELECT MAX(MAP_ID) FROM MAPPING_DETAILS");
			// Each version gets a PUBLISHED history row carrying its dates.
			sql("INSERT INTO MAPPING_PUBLISH_HISTORY (MAP_ID, PUBLISH_STATUS, MAP_NAME, PROJ_ID, EFFECTIVE_DATE, EXPIRE_DATE) VALUES (?, 'PUBLISHED', ?, ?, ?, ?)", ids[i], tag,
					projectId, versions[i][2], versions[i][3]);
		}

		// mapIds is project`mapId`name. publishInfo is notes`new date, written as month/day/year
		// with unpadded hours, minutes and seconds. previousEffectiveDate is version 2.00's
		// current effective date.
		send("/mappingpublishaction/editPublishedMapEffectiveDate.erwin", admin(), "mapIds", projectId + "`" + ids[1] + "`" + tag, "publishInfo",
				"moved`04/15/2026 10:0:0", "previousEffectiveDate", "03/01/2026 0:0:0");

		assertEquals("true", String.valueOf(lastRequest.getAttribute("responseText")));
		// The new date is stored in MAPPING_DETAILS as 2026-04-15 10:00:00, and the notes from
		// publishInfo land in PUBLISH_NOTES.
		assertEquals("2026-04-15 10:00:00|moved", sql("SELECT FORMATDATETIME(EFFECTIVE_DATE, 'yyyy-MM-dd HH:mm:ss') + '|' + PUBLISH_NOTES FROM MAPPING_DETAILS WHERE MAP_ID = ?", ids[1]));
		// The change adds a history row with status UPDATED, the acting user and the new date.
		assertEquals("UPDATED|admin|2026-04-15 10:00:00", sql("SELECT PUBLISH_STATUS + '|' + PUBLISHED_BY + '|' + FORMATDATETIME(EFFECTIVE_DATE, 'yyyy-MM-dd HH:mm:ss') "
				+ "FROM MAPPING_PUBLISH_HISTORY WHERE MAP_ID = ? AND PUBLISH_STATUS = 'UPDATED'", ids[1]));
		// Version 1.00's history row now expires on 2026-04-15 10:00:00 instead of 2026-03-01.
		assertEquals("2026-04-15 10:00:00", sql("SELECT FORMATDATETIME(EXPIRE_DATE, 'yyyy-MM-dd HH:mm:ss') FROM MAPPING_PUBLISH_HISTORY WHERE MAP_ID = ?", ids[0]));
	}

	@Test
	public void anArchivedVersionMadeActiveIsNumberedAfterTheActiveOne() throws Exception {
		String tag = "A" + System.nanoTime();
		sql("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES (?, 'admin')", tag);
		String projectId = sql("SELECT MAX(PROJ_ID) FROM PROJECT");
		// The archived row is 1.00 and the active one 1.04, so a number based on the archived
		// version would differ from one based on the active version.
		sql("INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, PROJECT_ID, CREATED_BY, STATUS) VALUES (?, '1.00', ?, 'admin', 'Passive')", tag, projectId);
		String archived = sql("SELECT MAX(MAP_ID) FROM MAPPING_DETAILS");
		sql("INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, PROJECT_ID, CREATED_BY, STATUS) VALUES (?, '1.04', ?, 'admin', 'Active')", tag, projectId);
		String active = sql("SELECT MAX(MAP_ID) FROM MAPPING_DETAILS");

		send("/mappingpublishaction/publishMap.erwin", admin(), "project", projectId, "subId", "-1", "mapId", archived, "operation", "makeMapActive");

		com.ads.forms.MappingManagerForm form = (com.ads.forms.MappingManagerForm) lastRequest.getAttribute("MappingManagerForm");
		// The form points at the active mapping's id and shows its version 1.04. The version to be
		// created is 1.05, one hundredth past the active one, not past the archived 1.00.
		assertEquals(active + " 1.04 1.05", form.getId() + " " + form.getCurrentVersion() + " " + form.getMapVersion());
	}
}
