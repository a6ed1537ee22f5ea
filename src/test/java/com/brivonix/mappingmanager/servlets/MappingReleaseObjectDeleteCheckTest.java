/*
 * Seeds two mappings and two release objects, one linked by MAP_ID and one by CODESET_ID, then
 * asks the delete check about each id under different mapType values. The answer has the form
 * id`false: the id when a release object references it, and "0" otherwise.
 */
package com.brivonix.mappingmanager.servlets;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** Job: before a delete, isMapIdPermitToDelete answers the id of a mapping / codeset a release object migrates, "0" for a free one. */
public class MappingReleaseObjectDeleteCheckTest extends MappingStrutsTestBase {

	@Test
	public void aMappingOrCodesetInAReleaseIsReportedAndAFreeOneIsNot() throws Exception {
		String project = String.valueOf(insert("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES (?, 'admin')", "R" + System.nanoTime()));
		String released = String.valueOf(insert("INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, PROJECT_ID, CREATED_BY, STATUS) "
				+ "VALUES ('Shipped', '1.00', ?, 'admin', 'Active')", project));
		String free = String.valueOf(insert("INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, PROJECT_ID, CREATED_BY, STATUS) "
				+ "VALUES ('Draft', '1.00', ?, 'admin', 'Active')", project));
		// A per-run codeset id derived from nanoTime, so rows left by earlier runs cannot match
		// it.
		String codeset = String.valueOf(1_600_000_000 + (System.nanoTime() % 100_000_000));
		// Only the Shipped mapping is referenced by a release object; Draft stays unreferenced.
		sql("INSERT INTO RM_MIGRATIONOBJECT (MIGRATIONOBJECTNAME, RELEASEID, MAP_ID) VALUES ('Shipped', -1, ?)", released);
		sql("INSERT INTO RM_MIGRATIONOBJECT (MIGRATIONOBJECTNAME, RELEASEID, CODESET_ID) VALUES ('Codes', -1, ?)", codeset);
		MockHttpSession session = admin();

		send("/mappingservlet/isMapIdPermitToDelete.erwin", session, "mapId", released, "mapType", "MM");
		// The referenced mapping's own id comes back before the backtick.
		assertEquals(released + "`false", lastRequest.getAttribute("responseText"));
		send("/mappingservlet/isMapIdPermitToDelete.erwin", session, "mapId", free, "mapType", "MM");
		assertEquals("0`false", lastRequest.getAttribute("responseText"));
		send("/mappingservlet/isMapIdPermitToDelete.erwin", session, "mapId", codeset, "mapType", "CS");
		// With mapType CS the id is matched against the release object's CODESET_ID and reported.
		assertEquals(codeset + "`false", lastRequest.getAttribute("responseText"));
		send("/mappingservlet/isMapIdPermitToDelete.erwin", session, "mapId", codeset, "mapType", "CSM");
		// The same codeset id under mapType CSM answers "0".
		assertEquals("0`false", lastRequest.getAttribute("responseText"));
	}
}
