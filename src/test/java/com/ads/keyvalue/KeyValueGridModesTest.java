/*
 * Renders the key-value grid by calling a fresh connector servlet with a mock GET request and
 * returns the response text. Parameters are passed as alternating name and value pairs. Object
 * 986001 gets three rows, and object 986002 gets one whose key shares the filter prefix, so
 * filtering and sorting must stay within nodeid's rows.
 */
package com.ads.keyvalue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.zalnorex.mm.util.StrutsTestBase;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletConfig;

/**
 * The key-value grid (web.xml /KeyValueGridConnector) beyond the plain listing: a column filter and a sort order stay within the
 * object's own rows, the editing mode writes nothing, and ids that are not numbers render no rows.
 */
public class KeyValueGridModesTest extends StrutsTestBase {

	private static final String KV = "INSERT INTO ADS_KEY_VALUE (OBJECT_ID, OBJECT_TYPE_ID, KEY_NAME, KEY_VALUE) VALUES (?, ?, ?, ?)";

	private static String grid(MockHttpSession session, String... params) throws Exception {
		MockHttpServletRequest request = request("GET", "/KeyValueGridConnector", session);
		// The i + 1 bound drops a trailing name that has no value.
		for (int i = 0; i + 1 < params.length; i += 2) {
			request.addParameter(params[i], params[i + 1]);
		}
		MockHttpServletResponse response = new MockHttpServletResponse();
		KeyValueGridConnector connector = new KeyValueGridConnector();
		// The servlet is initialised with a config bound to the test's servlet context before it
		// serves the request.
		connector.init(new MockServletConfig(servletContext));
		connector.service(request, response);
		return response.getContentAsString();
	}

	@Test
	public void filteringAndSortingStayWithinTheObjectAndOtherModesRenderNoRows() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		String type = AMMObjectTypes.MM_PROJECT_ID;
		insert(KV, 986001, type, "GridRegion", "EMEA");
		insert(KV, 986001, type, "GridOwner", "Finance");
		insert(KV, 986001, type, "GridRetention", "7y");
		insert(KV, 986002, type, "GridRegionElsewhere", "APAC");

		// Filtering column 1 by GridRe matches GridRegion and GridRetention but not GridOwner.
		String filtered = grid(session, "nodeid", "986001", "objecttypeId", type, "dhx_filter[1]", "GridRe");
		assertTrue(filtered, filtered.contains("GridRegion") && filtered.contains("GridRetention"));
		assertFalse(filtered, filtered.contains("GridOwner") || filtered.contains("GridRegionElsewhere"));

		// Sorting column 1 descending gives GridRetention, then GridRegion, then GridOwner.
		String sorted = grid(session, "nodeid", "986001", "objecttypeId", type, "orderby", "1", "direc", "des");
		assertTrue(sorted, sorted.indexOf("GridRetention") < sorted.indexOf("GridRegion") && sorted.indexOf("GridRegion") < sorted.indexOf("GridOwner"));

		assertEquals("", grid(session, "nodeid", "986001", "objecttypeId", type, "editing", "true", "ids", "1"));
		// A nodeid that is not a plain number must render no row elements.
		assertFalse(grid(session, "nodeid", "986001 OR 1=1", "objecttypeId", type).contains("<row"));
	}
}
