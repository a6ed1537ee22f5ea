/*
 * Moves or copies one mapping from one subject to another through the multi-copy/delete action.
 * The grid row is sent as a JSON array and the destination as a tree-node string. Before each
 * test, the @Before method builds a fresh project with two subjects and one mapping that has one
 * specification row, and the node strings are assembled from those ids. After each call the test
 * checks the forwarded view, the first status object the action put on the request, and the
 * database.
 */
package com.brivonix.mappingmanager.servlets;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

import com.brivonix.mappingmanager.vo.MappingsCopyVo;

/** Job: mappings copied and moved between subjects (MappingMultiCopyDeleteAction). */
public class MappingCopyMoveTest extends MappingStrutsTestBase {

	private String projectId;
	private String sourceSubjectId;
	private String targetSubjectId;
	private String mapId;

	@Before
	public void aMappingInOneOfTwoSubjects() throws Exception {
		sql("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES (?, 'admin')", "M" + System.nanoTime());
		projectId = sql("SELECT MAX(PROJ_ID) FROM PROJECT");
		sql("INSERT INTO SUBJECT (SUBJECT_NAME, PROJECT_ID, CREATED_BY) VALUES ('Staging', ?, 'admin')", projectId);
		sourceSubjectId = sql("SELECT MAX(SUBJECT_ID) FROM SUBJECT");
		sql("INSERT INTO SUBJECT (SUBJECT_NAME, PROJECT_ID, CREATED_BY) VALUES ('Warehouse', ?, 'admin')", projectId);
		targetSubjectId = sql("SELECT MAX(SUBJECT_ID) FROM SUBJECT");
		sql("INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, PROJECT_ID, SUBJECT_ID, CREATED_BY, STATUS) VALUES ('Customers', '1.00', ?, ?, 'admin', 'Active')",
				projectId, sourceSubjectId);
		mapId = sql("SELECT MAX(MAP_ID) FROM MAPPING_DETAILS");
		sql("INSERT INTO MAPPING_SPECIFICATION (MAP_ID, PROJ_ID, ROW_ORDER, SRC_TABLE_NAME, TGT_TABLE_NAME, BUSINESS_RULE) VALUES (?, ?, 1, 'CUST', 'DIM_CUST', 'copy')",
				mapId, projectId);
	}

	/**
	 * The mapping's node id joins type, project, subject and map ids with colons, for example
	 * "ActiveMap:5:8:21".
	 */
	private String node() {
		return "ActiveMap:" + projectId + ":" + sourceSubjectId + ":" + mapId;
	}

	/**
	 * Node id of the destination subject; its map slot holds -1.
	 */
	private String target() {
		return "Subject:" + projectId + ":" + targetSubjectId + ":-1";
	}

	@Test
	public void aMappingMovedToAnotherSubjectKeepsItsRows() throws Exception {
		MockHttpSession session = admin();
		// Every key of the grid row is sent, the unused ones as empty strings; "newMap" is the
		// chosen radio type.
		JSONObject move = new JSONObject().put("moveMapJSONId", node()).put("moveMapJSONMapName", "Customers").put("moveMapJSONRBType", "newMap")
				.put("moveMapJSONFormData", "").put("moveMapJSONProjectsHirchy", "").put("moveMapJSONNewName", "").put("moveMapJSONDesc", "");
		MockHttpServletResponse response = send("/mappingmulticopydeleteaction/moveAllMaps.erwin", session, "targetNode", target(),
				"moveMapGridJSONData", new JSONArray().put(move).toString(), "actionType", "move");

		assertEquals("/WEB-INF/jsp/mapping/view.jsp?view=loadmapcopystatusgrid", response.getForwardedUrl());
		MappingsCopyVo status = (MappingsCopyVo) ((List<?>) lastRequest.getAttribute("mapCopyStatusList")).get(0);
		assertEquals("true", status.getResultStatus());
		// After the move the same MAP_ID points at the target subject, so the mapping is moved in
		// place rather than recreated.
		assertEquals(targetSubjectId, sql("SELECT SUBJECT_ID FROM MAPPING_DETAILS WHERE MAP_ID = ?", mapId));
		// The specification row stays under the same map and project ids.
		assertEquals("DIM_CUST", sql("SELECT TGT_TABLE_NAME FROM MAPPING_SPECIFICATION WHERE MAP_ID = ? AND PROJ_ID = ?", mapId, projectId));
	}

	@Test
	public void aCopyIsRefusedWhileTheLicenceDoesNotAllowNewMappings() throws Exception {
		MockHttpSession session = admin();
		JSONObject copy = new JSONObject().put("copyMapJSONId", node()).put("copyMapJSONMapName", "Customers").put("copyMapJSONRBType", "newMap")
				.put("copyMapJSONFormData", "").put("copyMapJSONProjectsHirchy", "").put("copyMapJSONNewName", "").put("copyMapJSONMapComm", "");
		MockHttpServletResponse response = send("/mappingmulticopydeleteaction/pasteAllMaps.erwin", session, "targetNode", target(),
				"copyMapGridJSONData", new JSONArray().put(copy).toString(), "actionType", "copy", "sendEmailOnCopyMap", "false");

		assertEquals("/WEB-INF/jsp/mapping/view.jsp?view=loadmapcopystatusgrid", response.getForwardedUrl());
		MappingsCopyVo status = (MappingsCopyVo) ((List<?>) lastRequest.getAttribute("mapCopyStatusList")).get(0);
		// The copy attempt reports failure with the message below instead of throwing.
		assertEquals("false", status.getResultStatus());
		assertEquals("Mapping <b>Customers</b> could not be copied", status.getResultMessage());
		// There is still one mapping named Customers in the project, so the refused copy inserted
		// nothing.
		assertEquals("1", sql("SELECT COUNT(*) FROM MAPPING_DETAILS WHERE MAP_NAME = 'Customers' AND PROJECT_ID = ?", projectId));
	}
}
