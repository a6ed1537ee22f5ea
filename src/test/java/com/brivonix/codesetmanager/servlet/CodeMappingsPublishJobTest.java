/*
 * Seeds publish history, categories, codesets, code values and mapping rows, then reads published
 * code maps through the publish actions and the mapping grid XML through
 * CodeMappingsConnectorServlet. Posts go through the base class, while grid builds a GET request
 * on the same session, runs a new servlet instance and returns the body as text so tests can
 * search it for ids and codes. execute handles inserts whose tables give back no generated key;
 * insert is used for the rest.
 */
package com.brivonix.codesetmanager.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivonix.codesetmanager.vo.CodesetMapVO;
import com.zalnorex.mm.util.StrutsTestBase;

import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** Published code maps of an environment: the recent publication and the earlier ones (CodeMappingsPublishAction);
 * the mappings grid of a code map (CodeMappingsConnectorServlet). */
public class CodeMappingsPublishJobTest extends StrutsTestBase {

	@Test
	public void theRecentPublicationIsListedApartFromTheSupersededOnes() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int env = insert("INSERT INTO CSM_PUBLISH_ENVIRONMENTS (ENVIRONMENT_NAME, CREATED_BY) VALUES ('PUBTEST', 'admin')");
		int cat = insert("INSERT INTO CSM_MAP_CATEGORY (CSM_MAP_CAT_NAME, CSM_MAP_PARENT_CAT_ID) VALUES ('PubCat', 0)");
		// Two publications of PubMap in one environment and category: 7101 at version 1.0 flagged
		// Y, and 7102 at version 2.0 flagged N.
		insert("INSERT INTO CSM_MAP_PUBLISH_HISTORY (CSM_MAP_ID, CSM_MAP_VERSION, CSM_ENVIRONMENT_ID, CSM_MAP_NAME, CSM_MAP_CAT_ID, CSM_MAP_NEW_VER_PUB) VALUES (7101, 1.0, ?, 'PubMap', ?, 'Y')", env, cat);
		insert("INSERT INTO CSM_MAP_PUBLISH_HISTORY (CSM_MAP_ID, CSM_MAP_VERSION, CSM_ENVIRONMENT_ID, CSM_MAP_NAME, CSM_MAP_CAT_ID, CSM_MAP_NEW_VER_PUB) VALUES (7102, 2.0, ?, 'PubMap', ?, 'N')", env, cat);

		// id is "env_" followed by the environment id; the recent list holds only 7102, and the
		// old list below holds only 7101.
		Exchange recent = post(session, "/codemappingspublishaction/loadPublishedCodemaps.erwin", "associatedEnvironemts", "" + env, "id", "env_" + env);
		assertEquals("/WEB-INF/jsp/codeset/view.jsp?view=publishedtree", recent.response.getForwardedUrl());
		assertEquals("RECENTPUBLISHED", recent.attribute("loadFlag"));
		List<?> recentMaps = (List<?>) recent.attribute("publishedCodemapsList");
		assertEquals(1, recentMaps.size());
		assertEquals("7102", ((CodesetMapVO) recentMaps.get(0)).getMapId());

		// Earlier publications are looked up by map name and category within the environment.
		Exchange old = post(session, "/codemappingspublishaction/loadOldPublishedCodemaps.erwin", "associatedEnvironemts", "" + env,
				"mapName", "PubMap", "categoryId", "" + cat);
		assertEquals("OLDPUBLISHED", old.attribute("loadFlag"));
		List<?> oldMaps = (List<?>) old.attribute("publishedCodemapsList");
		assertEquals(1, oldMaps.size());
		assertEquals("7101", ((CodesetMapVO) oldMaps.get(0)).getMapId());
	}

	@Test
	public void aUserWithoutTheMasterPermissionSeesNoMapsOfCategoriesNotAssignedToHim() throws Exception {
		insert("INSERT INTO USERS (USER_ID, USER_FULL_NAME, USER_TYPE, CREATED_BY) VALUES ('pubviewer', 'Pub Viewer', 'DI', 'admin')");
		int env = insert("INSERT INTO CSM_PUBLISH_ENVIRONMENTS (ENVIRONMENT_NAME, CREATED_BY) VALUES ('PUBUSERS', 'admin')");
		int mine = insert("INSERT INTO CSM_MAP_CATEGORY (CSM_MAP_CAT_NAME, CSM_MAP_PARENT_CAT_ID) VALUES ('PubMine', 0)");
		int other = insert("INSERT INTO CSM_MAP_CATEGORY (CSM_MAP_CAT_NAME, CSM_MAP_PARENT_CAT_ID) VALUES ('PubOther', 0)");
		insert("INSERT INTO CSM_MAP_CAT_USERS (CSM_MAP_CAT_ID, USER_ID) VALUES (?, 'pubviewer')", mine);
		// Both maps are published in the same environment and differ only in category, and
		// pubviewer is linked to PubMine alone.
		insert("INSERT INTO CSM_MAP_PUBLISH_HISTORY (CSM_MAP_ID, CSM_MAP_VERSION, CSM_ENVIRONMENT_ID, CSM_MAP_NAME, CSM_MAP_CAT_ID, CSM_MAP_NEW_VER_PUB) VALUES (7201, 1.0, ?, 'MineMap', ?, 'N')", env, mine);
		insert("INSERT INTO CSM_MAP_PUBLISH_HISTORY (CSM_MAP_ID, CSM_MAP_VERSION, CSM_ENVIRONMENT_ID, CSM_MAP_NAME, CSM_MAP_CAT_ID, CSM_MAP_NEW_VER_PUB) VALUES (7202, 1.0, ?, 'OtherMap', ?, 'N')", env, other);

		// No id parameter is sent here, only the environment.
		List<?> seen = (List<?>) post(loggedInSession("pubviewer"), "/codemappingspublishaction/loadPublishedCodemaps.erwin",
				"associatedEnvironemts", "" + env).attribute("publishedCodemapsList");
		assertEquals(1, seen.size());
		assertEquals("MineMap", ((CodesetMapVO) seen.get(0)).getMapName());
	}

	@Test
	public void theMappingsGridShowsTheSourceAndTargetCodesOfOneMap() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int cat = insert("INSERT INTO CSM_CATEGORY (CATEGORY_NAME, PARENT_CATEGORY_ID) VALUES ('GridCat', 0)");
		int codeset = insert("INSERT INTO CSM_CODESET (CODESET_NAME, CATEGORY_ID) VALUES ('GridCurrencies', ?)", cat);
		int source = insert("INSERT INTO CSM_CODE_VALUE (CODE_NAME, CODE_STND_VALUE, CODESET_ID) VALUES ('Euro', 'EUR', ?)", codeset);
		int target = insert("INSERT INTO CSM_CODE_VALUE (CODE_NAME, CODE_STND_VALUE, CODESET_ID) VALUES ('Euro target', 'EU1', ?)", codeset);
		// Map 7301 has one row with a source and a target code; map 7302 has a source-only row
		// that must stay out of 7301's grid.
		insert("INSERT INTO CSM_MAPPING_SPEC (CSM_MAP_SEQUENCE_ID, CSM_MAP_ID, CSM_MAP_SOURCE_CODE_ID, CSM_MAP_TARGET_CODE_ID) VALUES (73001, 7301, ?, ?)", source, target);
		insert("INSERT INTO CSM_MAPPING_SPEC (CSM_MAP_SEQUENCE_ID, CSM_MAP_ID, CSM_MAP_SOURCE_CODE_ID) VALUES (73002, 7302, ?)", source);

		// The XML must carry the row id 73001, both standard values and the codeset name.
		String xml = grid(session, "mapid", "7301");
		assertTrue(xml, xml.contains("73001") && xml.contains("EUR") && xml.contains("EU1") && xml.contains("GridCurrencies"));
		assertFalse(xml, xml.contains("73002"));
	}

	@Test
	public void theGridVariantsReadTheUnmappedCodesTheReadOnlyCopyAndTheExtendedFields() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int cat = insert("INSERT INTO CSM_CATEGORY (CATEGORY_NAME, PARENT_CATEGORY_ID) VALUES ('VarCat', 0)");
		int codeset = insert("INSERT INTO CSM_CODESET (CODESET_NAME, CATEGORY_ID) VALUES ('VarCodes', ?)", cat);
		int source = insert("INSERT INTO CSM_CODE_VALUE (CODE_NAME, CODE_STND_VALUE, CODESET_ID, USER_DEFINED_FIELD1) VALUES ('Dollar', 'USD', ?, 'udfvalue1')", codeset);
		int target = insert("INSERT INTO CSM_CODE_VALUE (CODE_NAME, CODE_STND_VALUE, CODESET_ID) VALUES ('Dollar target', 'US1', ?)", codeset);
		// Map 7401 holds a mapped row 74001 and a row 74002 with no target and the delete flag Y;
		// map 7402 exists only in the read-only table.
		insert("INSERT INTO CSM_MAPPING_SPEC (CSM_MAP_SEQUENCE_ID, CSM_MAP_ID, CSM_MAP_SOURCE_CODE_ID, CSM_MAP_TARGET_CODE_ID) VALUES (74001, 7401, ?, ?)", source, target);
		insert("INSERT INTO CSM_MAPPING_SPEC (CSM_MAP_SEQUENCE_ID, CSM_MAP_ID, CSM_MAP_SOURCE_CODE_ID, CSM_MAP_DELETE_FLAG) VALUES (74002, 7401, ?, 'Y')", source);
		execute("INSERT INTO CSM_MAPPING_SPEC_READONLY (CSM_MAP_SEQUENCE_ID, CSM_MAP_ID, CSM_MAP_SOURCE_CODE_ID, CSM_MAP_TARGET_CODE_ID) VALUES (74101, 7402, ?, ?)", source, target);

		String report = grid(session, "mapid", "7401", "validationReport", "true");
		// With validationReport, 74002 and its source value USD are listed while the mapped 74001
		// is not.
		assertTrue(report, report.contains("74002") && report.contains("USD"));
		assertFalse(report, report.contains("74001"));
		// Asked as archived, the read-only map 7402 still yields a rows element but not its row
		// 74101.
		assertTrue(grid(session, "mapid", "7402", "validationReport", "true", "isArchivedMap", "true").contains("<rows"));
		assertFalse(grid(session, "mapid", "7402", "validationReport", "true", "isArchivedMap", "true").contains("74101"));

		String deleted = grid(session, "mapid", "7401", "logicalDelete", "true");
		// logicalDelete lists both rows of 7401, including the one flagged deleted.
		assertTrue(deleted, deleted.contains("74001") && deleted.contains("74002"));
		String passive = grid(session, "mapid", "7402", "isPublishedMap", "Y");
		// isPublishedMap Y reads map 7402 from the read-only table, target value US1 included.
		assertTrue(passive, passive.contains("74101") && passive.contains("US1"));
		// isArchivedMap on 7401 does not show the live row 74001.
		assertFalse(grid(session, "mapid", "7401", "isArchivedMap", "true").contains("74001"));
		String extended = grid(session, "mapid", "7401", "extendedGridFlag", "Y");
		// extendedGridFlag Y adds the source code's user-defined field as well as the target
		// value.
		assertTrue(extended, extended.contains("udfvalue1") && extended.contains("US1"));
		// editing: the target column offers the live codes of the map's target codeset in its target system
		execute("INSERT INTO CSM_MAP_CODESETS (CSM_MAP_CODESETS_ID, CSM_MAP_ID, CSM_MAP_CODESET_ID, CSM_MAP_CODESET_TYPE) VALUES (74011, 7401, ?, 'TARGET')", codeset);
		execute("INSERT INTO CSM_MAP_SYSTEM_ENVIRONMENTS (CSM_MAP_SYSTEM_ENVIRONMENTS_ID, CSM_MAP_ID, CSM_MAP_SYS_ENV_TYPE) VALUES (74012, 7401, 'TARGET')");
		// A code flagged deleted in the target codeset, which the edit grid must not offer.
		insert("INSERT INTO CSM_CODE_VALUE (CODE_NAME, CODE_STND_VALUE, CODESET_ID, DELETE_FLAG) VALUES ('Gone', 'GONE1', ?, 'Y')", codeset);
		String editable = grid(session, "mapid", "7401", "editFlag", "true");
		// Each target option reads the standard value and then the codeset name in parentheses, as
		// in US1 (VarCodes), next to a Clear Target choice.
		assertTrue(editable, editable.contains("US1 (VarCodes)") && editable.contains("Clear Target"));
		assertFalse(editable, editable.contains("GONE1"));
		String extendedArchive = grid(session, "mapid", "7402", "extendedGridFlag", "Y", "isMapArchived", "true");
		// With isMapArchived, the extended grid reads 7402 from the read-only table, user-defined
		// field included.
		assertTrue(extendedArchive, extendedArchive.contains("74101") && extendedArchive.contains("udfvalue1"));
	}

	/** Runs an insert on a table without generated keys. */
	private static void execute(String sql, Object... params) throws Exception {
		// Try-with-resources closes the statement and then the connection, even when the update
		// throws.
		try (java.sql.Connection con = com.brivonix.util.ADSConnectionPool.getConnection();
				java.sql.PreparedStatement pstm = con.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				// JDBC parameters are numbered from 1, so each array index is shifted by one.
				pstm.setObject(i + 1, params[i]);
			}
			pstm.executeUpdate();
		}
	}

	/**
	 * params are name, value pairs; an odd count makes params[i + 1] throw
	 * ArrayIndexOutOfBoundsException at the last name.
	 */
	private static String grid(MockHttpSession session, String... params) throws Exception {
		org.springframework.mock.web.MockHttpServletRequest gridRequest = request("GET", "/CodeMappingsConnectorServlet", session);
		for (int i = 0; i < params.length; i += 2) {
			gridRequest.addParameter(params[i], params[i + 1]);
		}
		org.springframework.mock.web.MockHttpServletResponse grid = new org.springframework.mock.web.MockHttpServletResponse();
		CodeMappingsConnectorServlet connector = new CodeMappingsConnectorServlet();
		// The servlet is initialised with a config over the shared servletContext before service
		// is called, and a new instance per call means no servlet state carries between grid
		// calls.
		connector.init(new org.springframework.mock.web.MockServletConfig(servletContext));
		connector.service(gridRequest, grid);
		return grid.getContentAsString();
	}
}
