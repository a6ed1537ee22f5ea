/*
 * Exercises the transformation grid, its per-project variant, deletion, and the pseudocode and
 * purpose lookups. Each test uses a transformation for all projects that the @Before method
 * inserts under a fresh nanoTime name. Grid rows arrive as strings whose fields are separated by
 * an arrow character, so a row is picked out by its name prefix.
 */
package com.brivonix.mappingmanager.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

/** Job: the transformation library: its grid and the removal of selected transformations. */
public class TransformationServletTest extends MappingStrutsTestBase {

	private String name;

	@Before
	public void aTransformationForAllProjects() throws Exception {
		name = "TRIM_" + System.nanoTime();
		sql("INSERT INTO TRANSFORMATIONS (TRANSF_NAME, INFORMATICA_PSEUDOCODE, TRANSF_USE_DESCR, TRANSFORMATION_SCOPE, ISPUBLISHED, CREATED_BY, LAST_MODIFIED_BY) "
				+ "VALUES (?, 'LTRIM(RTRIM(x))', 'trims a value', '-1', 'Y', 'admin', 'admin')", name);
	}

	@Test
	public void theGridListsEachTransformationWithItsPseudocodeAndScope() throws Exception {
		MockHttpServletResponse response = send("/transformationservlet/loadTransformationGrid.erwin", admin());

		// The grid is rendered by forwarding to the mapping view with view=transfgrid.
		assertEquals("/WEB-INF/jsp/mapping/view.jsp?view=transfgrid", response.getForwardedUrl());
		Map<?, ?> grid = (Map<?, ?>) lastRequest.getAttribute("DB_SCAN_OUTPUT");
		List<?> rows = (List<?>) grid.get("DB_SCAN_DATA");
		String row = (String) rows.stream().filter(r -> r.toString().startsWith(name + "\u2192")).findFirst().orElse(null);
		// The fields run in this order: name, pseudocode, description, scope shown as All
		// Projects, published flag and creator.
		assertTrue(row.startsWith(name + "\u2192LTRIM(RTRIM(x))\u2192trims a value\u2192All Projects\u2192Y\u2192admin"));
		// The header length arrives as the string "9" rather than a number.
		assertEquals("9", grid.get("DB_SCAN_HEADER_LENGTH"));
	}

	@Test
	public void aTransformationWithoutScopeDoesNotHideTheOnesAfterItInAProjectsGrid() throws Exception {
		// A transformation with a NULL scope, whose name sorts before the other one, must not stop
		// the project grid from listing the other one.
		sql("INSERT INTO TRANSFORMATIONS (TRANSF_NAME, TRANSFORMATION_SCOPE) VALUES (?, NULL)", "A_" + name);
		sql("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES (?, 'admin')", "P_" + name);
		send("/transformationservlet/projectTransformations.erwin", admin(), "projectId", sql("SELECT MAX(PROJ_ID) FROM PROJECT"));
		List<?> rows = (List<?>) ((Map<?, ?>) lastRequest.getAttribute("DB_SCAN_OUTPUT")).get("DB_SCAN_DATA");
		assertTrue(rows.stream().anyMatch(r -> r.toString().startsWith(name + "\u2192")));
	}

	@Test
	public void selectedTransformationsAreDeleted() throws Exception {
		MockHttpSession session = admin();
		// The selection is sent as a JSON array of names.
		MockHttpServletResponse response = send("/transformationservlet/deleteTransformations.erwin", session, "selectTransf", "[\"" + name + "\"]");

		assertEquals("true", response.getContentAsString());
		assertEquals("0", sql("SELECT COUNT(*) FROM TRANSFORMATIONS WHERE TRANSF_NAME = ?", name));
		// Deleting the same name again finds nothing and answers false.
		assertEquals("false", send("/transformationservlet/deleteTransformations.erwin", session, "selectTransf", "[\"" + name + "\"]").getContentAsString());
	}

	@Test
	public void theGridOfAMappingShowsTheTransformationsPseudocodeAndPurpose() throws Exception {
		MockHttpSession session = admin();
		// the answer is encoded for JavaScript
		assertEquals("LTRIM\\x28RTRIM\\x28x\\x29\\x29", send("/mappingmanageraction/getPsudoCodeByTransName.erwin", session, "transName", name).getContentAsString());
		// Spaces are escaped the same way, as \x20.
		assertEquals("trims\\x20a\\x20value", send("/mappingmanageraction/getIntededDescByTransName.erwin", session, "transName", name).getContentAsString());
	}
}
