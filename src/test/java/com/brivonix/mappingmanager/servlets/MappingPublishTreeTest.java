package com.brivonix.mappingmanager.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * The publish tree (/mappingpublishaction/loadPublishProjectsTree): the projects holding mappings that can be published (all for
 * the administrator, else the assigned ones), a project's subjects with its active mappings; and the effective dates of the
 * published mappings a user may see (getEffectiveDates).
 */
public class MappingPublishTreeTest extends MappingStrutsTestBase {

	@Test
	public void thePublishTreeOffersTheActiveMappingsOfTheUsersProjects() throws Exception {
		String tag = "" + System.nanoTime();
		String user = "publisher" + tag;
		sql("INSERT INTO USERS (USER_ID, USER_FULL_NAME, CREATED_BY) VALUES (?, 'Publisher', 'admin')", user);
		sql("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES (?, 'admin')", "Pub" + tag);
		String projectId = sql("SELECT MAX(PROJ_ID) FROM PROJECT");
		sql("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES (?, 'admin')", "Idle" + tag);
		String idle = sql("SELECT MAX(PROJ_ID) FROM PROJECT");
		sql("INSERT INTO PROJECT_RESOURCES (PROJ_ID, USER_ID) VALUES (?, ?)", projectId, user);
		sql("INSERT INTO PROJECT_RESOURCES (PROJ_ID, USER_ID) VALUES (?, ?)", idle, user);
		sql("INSERT INTO SUBJECT (SUBJECT_NAME, PROJECT_ID, PARENT_SUBJECT_ID) VALUES ('Sales', ?, -1)", projectId);
		String sales = sql("SELECT MAX(SUBJECT_ID) FROM SUBJECT");
		sql("INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, PROJECT_ID, SUBJECT_ID, CREATED_BY, STATUS, ISPUBLISHED, EFFECTIVE_DATE) "
				+ "VALUES ('Load', '1.00', ?, ?, 'admin', 'Passive', 'Y', '2026-03-01 10:00:00')", projectId, sales);
		sql("INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, PROJECT_ID, SUBJECT_ID, CREATED_BY, STATUS, ISPUBLISHED, EFFECTIVE_DATE) "
				+ "VALUES ('Load', '2.00', ?, ?, 'admin', 'Active', 'Y', '2026-05-01 14:30:00')", projectId, sales);
		String current = sql("SELECT MAX(MAP_ID) FROM MAPPING_DETAILS");
		MockHttpSession session = loggedInSession(user);

		send("/mappingpublishaction/loadPublishProjectsTree.erwin", session, "userdata", "root");
		assertEquals("[Pub" + tag + "$" + projectId + "]", lastRequest.getAttribute("projectsList").toString());
		send("/mappingpublishaction/loadPublishProjectsTree.erwin", admin(), "userdata", "root");
		assertTrue(((List<?>) lastRequest.getAttribute("projectsList")).contains("Pub" + tag + "$" + projectId));

		send("/mappingpublishaction/loadPublishProjectsTree.erwin", session, "userdata", "PROJECT", "projectId", projectId, "mappingType", "All");
		String xml = (String) lastRequest.getAttribute("mappingConfigTreeXMLStr");
		assertTrue(xml, xml.contains("<itemtext>Sales</itemtext>") && xml.contains("<item id='ActiveMap:" + projectId + ":" + sales + ":" + current + "'"));
		assertEquals(xml, 1, xml.split("<item id='ActiveMap:", -1).length - 1);

		send("/mappingpublishaction/getEffectiveDates.erwin", session);
		StringBuilder dates = new StringBuilder();
		for (Object date : (List<?>) lastRequest.getAttribute("combolist")) {
			dates.append(((com.brivonix.util.ComboUtil) date).getText()).append('|');
		}
		assertEquals("05/01/26 02:30:00 PM |03/01/26 10:00:00 AM |", dates.toString());
	}
}
