/*
 * Checks that `deleteMap` changes a mapping only when the request's project id matches the
 * mapping's project. A mismatched id leaves the status at Active. The matching call replies
 * `projectId:mapId` and sets the status to Deleted rather than removing the row.
 */
package com.brivonix.mappingmanager.servlets;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** /mappingmanageraction/deleteMap: the mapping of the given project is marked deleted; another project's id deletes nothing. */
public class MappingManagerDeleteMapR3Test extends MappingStrutsTestBase {

	@Test
	public void deleteMapMarksOnlyTheMappingOfThatProject() throws Exception {
		sql("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES (?, 'admin')", "R3Del" + System.nanoTime());
		String projectId = sql("SELECT MAX(PROJ_ID) FROM PROJECT");
		sql("INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, PROJECT_ID, CREATED_BY, STATUS) VALUES ('R3Del', '1.00', ?, 'admin', 'Active')", projectId);
		String mapId = sql("SELECT MAX(MAP_ID) FROM MAPPING_DETAILS");

		// The project id is shifted by 1000, so it differs from the mapping's project while the
		// map id is correct.
		send("/mappingmanageraction/deleteMap.erwin", admin(), "projectId", String.valueOf(Integer.parseInt(projectId) + 1000), "mappingId", mapId);
		assertEquals("Active", sql("SELECT STATUS FROM MAPPING_DETAILS WHERE MAP_ID = ?", mapId));

		send("/mappingmanageraction/deleteMap.erwin", admin(), "projectId", projectId, "mappingId", mapId);
		// The reply echoes the project and map ids joined by a colon.
		assertEquals(projectId + ":" + mapId, String.valueOf(lastRequest.getAttribute("responseText")));
		assertEquals("Deleted", sql("SELECT STATUS FROM MAPPING_DETAILS WHERE MAP_ID = ?", mapId));
	}
}
