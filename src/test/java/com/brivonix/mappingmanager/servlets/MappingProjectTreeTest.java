/*
 * Seeds projects, subjects, users and mapping versions through two helpers that insert a row and
 * read back its MAX id. It then calls the tree actions and inspects either the XML string they
 * build or the project lists they set on the request. Reading MAX right after the insert counts on
 * no other insert landing in between. The static tree method flattens the export and delete
 * project lists into one short string, so a single equality checks both names and nesting.
 */
package com.brivonix.mappingmanager.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.mappingmanager.vo.SubjectVo;
import com.brivonix.resourcemanager.vo.ProjectDetailsVo;

import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * The mapping tree of a project (/mappingservlet/loadGapAnalysisTreeXML, userdata PROJECT): subjects labelled with the number of
 * mappings under them (subjects without any are left out), each mapping's current version with its older versions beneath it; at the
 * root, the projects a user may open (all for the administrator, else the assigned ones; with active mappings only when asked); the
 * active mappings of a subject node (getMappings) and the target tables of a mapping node (getTargetsForMapping); the export and
 * delete trees of the projects a user may see (gapAnalysisTree, loadProjActiveMapTreeDel); the mappings copied rows can be pasted
 * into (getProjectMapsListForPaste).
 */
public class MappingProjectTreeTest extends MappingStrutsTestBase {

	/**
	 * Returns the new subject's id. A parent of "-1" makes it a top-level subject.
	 */
	private String subject(String name, String projectId, String parent) throws Exception {
		sql("INSERT INTO SUBJECT (SUBJECT_NAME, PROJECT_ID, PARENT_SUBJECT_ID) VALUES (?, ?, ?)", name, projectId, parent);
		// The new row is taken to be the one with the highest id, so this helper must not race
		// other inserts into SUBJECT.
		return sql("SELECT MAX(SUBJECT_ID) FROM SUBJECT");
	}

	/**
	 * Returns the new mapping's id, found the same way through MAX(MAP_ID). A subjectId of "-1"
	 * puts the mapping straight under the project.
	 */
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
		// Empty has no mappings and must not appear in the tree.
		subject("Empty", projectId, "-1");
		// The Passive 1.00 is inserted first, so it gets a lower id than the current Active 2.00.
		String old = mapping("Load", "1.00", "Passive", projectId, orders);
		String current = mapping("Load", "2.00", "Active", projectId, orders);

		send("/mappingservlet/loadGapAnalysisTreeXML.erwin", session, "userdata", "PROJECT", "projectId", projectId, "mappingType", "All");
		String xml = (String) lastRequest.getAttribute("mappingConfigTreeXMLStr");

		// Sales holds no mapping of its own, yet it shows 2: the count includes mappings of child
		// subjects and older versions.
		assertTrue(xml, xml.contains("<itemtext>Sales(2)</itemtext>"));
		assertTrue(xml, xml.contains("<itemtext>Orders(2)</itemtext>"));
		assertTrue(xml, !xml.contains("Empty"));
		int currentItem = xml.indexOf("<item id='ActiveMap:" + projectId + ":" + orders + ":" + current + "'");
		// The old version's id must appear after the start of the current version's item, which
		// places it inside that item in the XML.
		assertTrue(xml, currentItem > 0 && xml.indexOf(":" + old + "'", currentItem) > currentItem);
		// A split with limit -1 keeps trailing empty pieces, so the piece count minus one counts
		// the label exactly. One match means the older version adds no second "Load (v2.00)"
		// entry.
		assertEquals(1, xml.split("<itemtext>Load \\(v2.00\\)</itemtext>", -1).length - 1);

		// With activeMapFlag true only active versions are loaded, so the old version's id must
		// disappear.
		send("/mappingservlet/loadGapAnalysisTreeXML.erwin", session, "userdata", "PROJECT", "projectId", projectId, "mappingType", "All", "activeMapFlag",
				"true");
		xml = (String) lastRequest.getAttribute("mappingConfigTreeXMLStr");
		assertTrue(xml, xml.contains("ActiveMap:" + projectId + ":" + orders + ":" + current + "'") && !xml.contains(":" + old + "'"));
	}

	@Test
	public void theRootListsTheProjectsAUserMayOpen() throws Exception {
		String user = "tree" + System.nanoTime();
		sql("INSERT INTO USERS (USER_ID, USER_FULL_NAME, CREATED_BY) VALUES (?, 'Tree Reader', 'admin')", user);
		// Filled gets an active mapping with no subject. Hollow gets no mappings, and Other is
		// never assigned to the user.
		sql("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES (?, 'admin')", "Filled" + user);
		String filled = sql("SELECT MAX(PROJ_ID) FROM PROJECT");
		mapping("Load", "1.00", "Active", filled, "-1");
		sql("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES (?, 'admin')", "Hollow" + user);
		String hollow = sql("SELECT MAX(PROJ_ID) FROM PROJECT");
		sql("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES (?, 'admin')", "Other" + user);
		sql("INSERT INTO PROJECT_RESOURCES (PROJ_ID, USER_ID) VALUES (?, ?)", filled, user);
		sql("INSERT INTO PROJECT_RESOURCES (PROJ_ID, USER_ID) VALUES (?, ?)", hollow, user);

		send("/mappingservlet/loadGapAnalysisTreeXML.erwin", loggedInSession(user), "userdata", "root");
		// A non-administrator sees only assigned projects, each as name$id. Other is missing, and
		// Filled comes before Hollow.
		assertEquals("[Filled" + user + "$" + filled + ", Hollow" + user + "$" + hollow + "]", lastRequest.getAttribute("projectsList").toString());
		// With activeMapFlag the list keeps only projects holding an active mapping, so Hollow
		// drops out.
		send("/mappingservlet/loadGapAnalysisTreeXML.erwin", loggedInSession(user), "userdata", "root", "activeMapFlag", "true");
		assertEquals("[Filled" + user + "$" + filled + "]", lastRequest.getAttribute("projectsList").toString());

		send("/mappingservlet/loadGapAnalysisTreeXML.erwin", admin(), "userdata", "root", "activeMapFlag", "true");
		List<?> all = (List<?>) lastRequest.getAttribute("projectsList");
		// The administrator sees every project in the database, so this checks membership rather
		// than the whole list; Hollow is still filtered out by the flag.
		assertTrue(all.toString(), all.contains("Filled" + user + "$" + filled) && !all.contains("Hollow" + user + "$" + hollow));
	}

	@Test
	public void aSubjectNodeListsItsActiveMappingsAndAMappingNodeItsTargets() throws Exception {
		MockHttpSession session = admin();
		sql("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES (?, 'admin')", "N" + System.nanoTime());
		String projectId = sql("SELECT MAX(PROJ_ID) FROM PROJECT");
		String sales = subject("Sales", projectId, "-1");
		mapping("Load", "1.00", "Passive", projectId, sales);
		String current = mapping("Load", "2.00", "Active", projectId, sales);
		// FACT repeats and one name is blank, which tests deduplication and blank handling of the
		// target list.
		for (String target : new String[] { "FACT", "DIM", "FACT", "" }) {
			sql("INSERT INTO MAPPING_SPECIFICATION (MAP_ID, PROJ_ID, TGT_TABLE_NAME) VALUES (?, ?, ?)", current, projectId, target);
		}

		// A subject node id reads Subject:project:subject:-1.
		String node = "Subject:" + projectId + ":" + sales + ":-1";
		send("/mappingservlet/getMappings.erwin", session, "nodeId", node);
		// The response echoes the node id and then gives one $-separated entry per active mapping:
		// name, id, version, status, subject and UNPUBLISHED among the fields. The Passive 1.00 is
		// absent.
		assertEquals(node + ",Load$" + current + "$2.00$Active$" + sales + "$null$UNPUBLISHED$null$null", lastRequest.getAttribute("responseText"));

		send("/mappingservlet/getProjectMapsListForPaste.erwin", session, "projectId", projectId, "subjectId", sales);
		// Paste targets come back as name~id, each followed by a comma, and only the active
		// version is offered.
		assertEquals("Load~" + current + ",", lastRequest.getAttribute("responseText"));

		String mapNode = "Map:" + projectId + ":" + sales + ":" + current;
		send("/mappingservlet/getTargetsForMapping.erwin", session, "nodeId", mapNode);
		// The repeated FACT and the blank name are gone, and DIM comes first even though FACT was
		// inserted first.
		assertEquals(mapNode + ",DIM,FACT", lastRequest.getAttribute("responseText"));
	}

	/**
	 * Writes each project as its name with digits stripped, then '['. Next come its project-level
	 * mappings, each as "name (vversion);", then each subject as Name{mappings;}, and finally ']'.
	 */
	private static String tree(List<?> projects) {
		StringBuilder text = new StringBuilder();
		for (Object p : projects) {
			ProjectDetailsVo project = (ProjectDetailsVo) p;
			// Removing the digits drops the nanoTime suffix, so "Exp" + "export" + digits reads
			// "Expexport" in the expected string.
			text.append(project.getProjName().replaceAll("[0-9]", "")).append('[');
			for (Object m : project.getListMappingVo()) {
				text.append(((MappingVo) m).getMapNameWithVersion()).append(';');
			}
			for (Object s : project.getSubVoList()) {
				SubjectVo subject = (SubjectVo) s;
				text.append(subject.getSubName()).append('{');
				for (Object m : subject.getListSubMapVo()) {
					text.append(((MappingVo) m).getMapNameWithVersion()).append(';');
				}
				text.append('}');
			}
			text.append(']');
		}
		return text.toString();
	}

	@Test
	public void theExportAndDeleteTreesHoldTheActiveMappingsOfTheUsersProjects() throws Exception {
		String user = "export" + System.nanoTime();
		sql("INSERT INTO USERS (USER_ID, USER_FULL_NAME, CREATED_BY) VALUES (?, 'Exporter', 'admin')", user);
		sql("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES (?, 'admin')", "Exp" + user);
		String projectId = sql("SELECT MAX(PROJ_ID) FROM PROJECT");
		sql("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES (?, 'admin')", "Hidden" + user);
		sql("INSERT INTO PROJECT_RESOURCES (PROJ_ID, USER_ID) VALUES (?, ?)", projectId, user);
		String sales = subject("Sales", projectId, "-1");
		subject("Empty", projectId, "-1");
		mapping("Load", "1.00", "Passive", projectId, sales);
		mapping("Load", "2.00", "Active", projectId, sales);
		// Stored as version "1", it is expected back as "(v1.00)".
		mapping("Top", "1", "Active", projectId, "-1");
		MockHttpSession session = loggedInSession(user);

		send("/mappingservlet/gapAnalysisTree.erwin", session);
		// The unassigned Hidden project is absent, and only the active Load 2.00 is listed. Unlike
		// the gap analysis tree, the Empty subject appears here, with empty braces.
		assertEquals("Expexport[Top (v1.00);Empty{}Sales{Load (v2.00);}]", tree((List<?>) lastRequest.getAttribute("projectVoList")));
		// The delete tree comes from a separate action but must produce the same structure.
		send("/mappingmulticopydeleteaction/loadProjActiveMapTreeDel.erwin", session);
		assertEquals("Expexport[Top (v1.00);Empty{}Sales{Load (v2.00);}]", tree((List<?>) lastRequest.getAttribute("projectVoList")));
	}
}
