/*
 * Checks the JSON tree that the publish tree action writes for a project. A project is created
 * with one subject, and the subject holds one published mapping and one unpublished mapping. The
 * response is parsed as a JSON array, and the project's element is found by its projId. Only the
 * published mapping is expected under the subject.
 */
package com.brivonix.mappingmanager.servlets;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/**
 * The tree of the published mappings (/mappingpublishaction/publishMapTree): the projects the user may see with their published
 * mappings and subjects, written as a JSON array built from the tree's own text form.
 */
public class MappingDaoS6PublishedTreeTest extends MappingStrutsTestBase {

	@Test
	public void thePublishedMappingsOfAProjectAreWrittenAsAJsonTree() throws Exception {
		// The tag is both the new project's name and the projName expected in the tree, and the
		// nanoTime suffix keeps it apart from earlier runs.
		String tag = "T" + System.nanoTime();
		sql("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES (?, 'admin')", tag);
		String projectId = sql("SELECT MAX(PROJ_ID) FROM PROJECT");
		sql("INSERT INTO SUBJECT (SUBJECT_NAME, PROJECT_ID, PARENT_SUBJECT_ID) VALUES ('Claims', ?, -1)", projectId);
		String subjectId = sql("SELECT MAX(SUBJECT_ID) FROM SUBJECT");
		String insert = "INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, PROJECT_ID, SUBJECT_ID, CREATED_BY, STATUS, ISPUBLISHED) VALUES (?, ?, ?, ?, 'admin', ?, ?)";
		sql(insert, "ClaimLoad", "2.00", projectId, subjectId, "Active", "Y");
		String published = sql("SELECT MAX(MAP_ID) FROM MAPPING_DETAILS");
		// This mapping shares the project and subject but has ISPUBLISHED N, so it must be left
		// out of listSubMapVo.
		sql(insert, "Draft", "1.00", projectId, subjectId, "Active", "N");

		String body = send("/mappingpublishaction/publishMapTree.erwin", admin(), "projId", projectId).getContentAsString();

		JSONObject project = null;
		JSONArray tree = new JSONArray(body);
		// The array can hold other projects the user sees, so the element is picked by comparing
		// projId as text, and the loop keeps the last match.
		for (int i = 0; i < tree.length(); i++) {
			if (projectId.equals(tree.getJSONObject(i).get("projId").toString())) {
				project = tree.getJSONObject(i);
			}
		}
		assertEquals(tag, project.get("projName").toString());
		JSONArray subjects = project.getJSONArray("subVoList");
		// The project has exactly one subject, the Claims subject created above.
		assertEquals(1, subjects.length());
		assertEquals("Claims", subjects.getJSONObject(0).get("subName").toString());
		JSONArray maps = subjects.getJSONObject(0).getJSONArray("listSubMapVo");
		// One entry, the published mapping, whose id must match the one read back after its
		// insert.
		assertEquals(1, maps.length());
		assertEquals(published, maps.getJSONObject(0).get("mapId").toString());
	}
}
