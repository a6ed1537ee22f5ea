package com.brivonix.mappingmanager.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * The mapping tree of a project (/mappingservlet/loadGapAnalysisTreeXML, userdata PROJECT): subjects labelled with the number of
 * mappings under them (subjects without any are left out), each mapping's current version with its older versions beneath it; at the
 * root, the projects a user may open (all for the administrator, else the assigned ones; with active mappings only when asked).
 */
public class MappingProjectTreeTest extends MappingStrutsTestBase {

	private String subject(String name, String projectId, String parent) throws Exception {
		sql("INSERT INTO SUBJECT (SUBJECT_NAME, PROJECT_ID, PARENT_SUBJECT_ID) VALUES (?, ?, ?)", name, projectId, parent);
		return sql("SELECT MAX(SUBJECT_ID) FROM SUBJECT");
	}

	private String mapping(String name, String version, String status, String projectId, String subjectId) throws Exception {
		sql("INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, PROJECT_ID, SUBJECT_ID, CREATED_BY, STATUS) VALUES (?, ?, ?, ?, 'admin', ?)", name, version,
				projectId, subjectId, status);
		return sql("SELECT MAX(MAP_ID) FROM MAPPING_DETAILS");
	}

	@Test
	public void subjectsShowTheirMappingCountAndAMappingItsOlderVersions() throws Exception {
		MockHttpSession session = admin();
		sql("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES (?, 'admin')", "M" + System.nanoTime());
		String projectId = sql("SELECT MAX(PROJ_ID) FROM PROJECT");
		String sales = subject("Sales", projectId, "-1");
		String orders = subject("Orders", projectId, sales);
		subject("Empty", projectId, "-1");
		String old = mapping("Load", "1.00", "Passive", projectId, orders);
		String current = mapping("Load", "2.00", "Active", projectId, orders);

		send("/mappingservlet/loadGapAnalysisTreeXML.erwin", session, "userdata", "PROJECT", "projectId", projectId, "mappingType", "All");
		String xml = (String) lastRequest.getAttribute("mappingConfigTreeXMLStr");

		assertTrue(xml, xml.contains("<itemtext>Sales(2)</itemtext>"));
		assertTrue(xml, xml.contains("<itemtext>Orders(2)</itemtext>"));
		assertTrue(xml, !xml.contains("Empty"));
		int currentItem = xml.indexOf("<item id='ActiveMap:" + projectId + ":" + orders + ":" + current + "'");
		assertTrue(xml, currentItem > 0 && xml.indexOf(":" + old + "'", currentItem) > currentItem);
		assertEquals(1, xml.split("<itemtext>Load \\(v2.00\\)</itemtext>", -1).length - 1);

		send("/mappingservlet/loadGapAnalysisTreeXML.erwin", session, "userdata", "PROJECT", "projectId", projectId, "mappingType", "All", "activeMapFlag",
				"true");
		xml = (String) lastRequest.getAttribute("mappingConfigTreeXMLStr");
		assertTrue(xml, xml.contains("ActiveMap:" + projectId + ":" + orders + ":" + current + "'") && !xml.contains(":" + old + "'"));
	}

	@Test
	public void theRootListsTheProjectsAUserMayOpen() throws Exception {
		String user = "tree" + System.nanoTime();
		sql("INSERT INTO USERS (USER_ID, USER_FULL_NAME, CREATED_BY) VALUES (?, 'Tree Reader', 'admin')", user);
		sql("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES (?, 'admin')", "Filled" + user);
		String filled = sql("SELECT MAX(PROJ_ID) FROM PROJECT");
		mapping("Load", "1.00", "Active", filled, "-1");
		sql("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES (?, 'admin')", "Hollow" + user);
		String hollow = sql("SELECT MAX(PROJ_ID) FROM PROJECT");
		sql("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES (?, 'admin')", "Other" + user);
		sql("INSERT INTO PROJECT_RESOURCES (PROJ_ID, USER_ID) VALUES (?, ?)", filled, user);
		sql("INSERT INTO PROJECT_RESOURCES (PROJ_ID, USER_ID) VALUES (?, ?)", hollow, user);

		send("/mappingservlet/loadGapAnalysisTreeXML.erwin", loggedInSession(user), "userdata", "root");
		assertEquals("[Filled" + user + "$" + filled + ", Hollow" + user + "$" + hollow + "]", lastRequest.getAttribute("projectsList").toString());
		send("/mappingservlet/loadGapAnalysisTreeXML.erwin", loggedInSession(user), "userdata", "root", "activeMapFlag", "true");
		assertEquals("[Filled" + user + "$" + filled + "]", lastRequest.getAttribute("projectsList").toString());

		send("/mappingservlet/loadGapAnalysisTreeXML.erwin", admin(), "userdata", "root", "activeMapFlag", "true");
		List<?> all = (List<?>) lastRequest.getAttribute("projectsList");
		assertTrue(all.toString(), all.contains("Filled" + user + "$" + filled) && !all.contains("Hollow" + user + "$" + hollow));
	}
}
