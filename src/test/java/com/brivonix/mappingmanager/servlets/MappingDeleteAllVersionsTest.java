/*
 * Creates two versions of Ledger and one Journal in a fresh project, then deletes the active
 * Ledger with map set to All Versions. It checks the response text, and checks that only Journal
 * is left in the project.
 */
package com.brivonix.mappingmanager.servlets;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** A mapping deleted with all its versions; the mappings of other names stay. */
public class MappingDeleteAllVersionsTest extends MappingStrutsTestBase {

	@Test
	public void allVersionsOfTheMappingAreDeletedAndOnlyThose() throws Exception {
		MockHttpSession session = admin();
		// The result of insert serves as the new row's id, turned to text because request
		// parameters are strings.
		String p = String.valueOf(insert("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES (?, 'admin')", "V" + System.nanoTime()));
		String active = String.valueOf(insert("INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, PROJECT_ID, CREATED_BY, STATUS) "
				+ "VALUES ('Ledger', '2.00', ?, 'admin', 'Active')", p));
		// This Passive version is never named in the request; it must be found through its shared
		// name.
		insert("INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, PROJECT_ID, CREATED_BY, STATUS) VALUES ('Ledger', '1.00', ?, 'admin', 'Passive')", p);
		insert("INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, PROJECT_ID, CREATED_BY, STATUS) VALUES ('Journal', '1.00', ?, 'admin', 'Active')", p);

		// Only the id of the Active 2.00 version is sent, with an empty subjectId.
		send("/mappingservlet/deleteMapping.erwin", session, "projectId", p, "mapId", active, "subjectId", "", "map", "All Versions");
		// The response text is the sent id followed by a backtick and deleteAll.
		assertEquals(active + "`deleteAll", lastRequest.getAttribute("responseText"));
		// STRING_AGG over the remaining names gives exactly Journal, so both Ledger rows are gone
		// and Journal stayed.
		assertEquals("Journal", sql("SELECT STRING_AGG(MAP_NAME, ',') FROM MAPPING_DETAILS WHERE PROJECT_ID = ?", p));
	}
}
