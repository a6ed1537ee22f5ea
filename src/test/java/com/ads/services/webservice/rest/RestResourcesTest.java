/*
 * Starts Jersey over the REST package once per class in a mock servlet context and sends requests
 * straight to its service method. The send helper turns a path with an optional query into a
 * request that carries separate path info, query string and parameters, a JSON Accept header, an
 * optional JSON body and an optional Authorization header; get is send without a body. Tests come
 * in one of two ways: Basic credentials on a fresh session, which end in the licence refusal, or a
 * session from loggedInSession with no Authorization header, which reaches the resource's work.
 * Tests that need rows insert them through the connection pool, and several delete them again in a
 * finally block by a name, key or id pattern.
 */
package com.ads.services.webservice.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.zalnorex.mm.util.AMMContextTestBase;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.glassfish.jersey.servlet.ServletContainer;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletConfig;

/**
 * The REST resources as web.xml registers them: Jersey's ServletContainer on /api/* scanning
 * com.ads.services.webservice.rest. Every resource but the portal modules authenticates through
 * ApplicationUtil.authenticateAPI: a logged-in session, or credentials, which the licence check (no licence is
 * shipped) refuses.
 */
public class RestResourcesTest extends AMMContextTestBase {

	/**
	 * Shared container, set in startJersey and used by every request; it stays null until the
	 * class setup has run.
	 */
	private static ServletContainer jersey;

	@BeforeClass
	public static void startJersey() throws Exception {
		// Jersey scans this package for resource and provider classes, so a resource or mapper
		// outside it is not registered for these tests.
		MockServletConfig config = new MockServletConfig(servletContext, "JerseyServlet");
		config.addInitParameter("jersey.config.server.provider.packages", "com.ads.services.webservice.rest");
		jersey = new ServletContainer();
		jersey.init(config);
	}

	@AfterClass
	public static void stopJersey() {
		jersey.destroy();
	}

	private static MockHttpServletResponse get(String pathAndQuery, String authorization, MockHttpSession session)
			throws Exception {
		return send("GET", pathAndQuery, null, authorization, session);
	}

	private static MockHttpServletResponse send(String method, String pathAndQuery, String json, String authorization,
			MockHttpSession session) throws Exception {
		// Splits at the first '?': "/environments?systemId=1" gives the path "/environments" and
		// the query "systemId=1".
		int q = pathAndQuery.indexOf('?');
		String path = q < 0 ? pathAndQuery : pathAndQuery.substring(0, q);
		// The request URI carries only the path; the query is set separately below.
		MockHttpServletRequest request = request(method, "/api" + path, session);
		if (json != null) {
			request.setContentType("application/json");
			request.setContent(json.getBytes(StandardCharsets.UTF_8));
		}
		request.setServletPath("/api");
		// The mock request does not derive the servlet path and path info from the URI, so both
		// are set to match it.
		request.setPathInfo(path);
		if (q >= 0) {
			request.setQueryString(pathAndQuery.substring(q + 1));
			// Each pair must have the form name=value. A pair without '=' makes index 1 throw, a
			// value that holds '=' is cut at it, and nothing is URL-decoded.
			for (String pair : pathAndQuery.substring(q + 1).split("&")) {
				request.addParameter(pair.split("=")[0], pair.split("=")[1]);
			}
		}
		request.addHeader("Accept", "application/json");
		// A null authorization sends no header at all, which is how the logged-in tests reach the
		// resources through the session alone.
		if (authorization != null) {
			request.addHeader("Authorization", authorization);
		}
		MockHttpServletResponse response = new MockHttpServletResponse();
		jersey.service(request, response);
		return response;
	}

	private static String basic(String user, String password) {
		// Builds an HTTP Basic value from user:password encoded as UTF-8; user "a" with password
		// "b" gives "Basic YTpi".
		return "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void listingProjectsSystemsAndEnvironmentsIsRefusedByTheLicenceCheck() throws Exception {
		for (String path : new String[] { "/projects", "/metadata/systems", "/environments?systemId=1" }) {
			// Each path gets a fresh session that nobody has logged into, so only the Basic
			// credentials can authenticate it.
			MockHttpServletResponse response = get(path, basic(ADMIN, ADMIN_PASSWORD), new MockHttpSession(servletContext));

			// the resource throws on a failed authentication; RestExceptionMapper answers 500 with a RequestStatus
			assertEquals(path, 500, response.getStatus());
			JSONObject status = new JSONObject(response.getContentAsString());
			assertFalse(path, status.getBoolean("requestSuccess"));
			assertEquals(path, "Login Failed Unauthorized User Access", status.getString("statusMessage"));
		}
	}

	@Test
	public void aLoggedInSessionWithoutCredentialsReachesTheResourcesWork() throws Exception {
		try (Connection con = ADSConnectionPool.getConnection(); Statement insert = con.createStatement()) {
			// Both system names carry the Rest prefix, which is what the finally block deletes by.
			insert.executeUpdate("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('RestBilling', 'admin'), ('RestLedger', 'admin')");
		}
		try {
			// No Authorization header: the logged-in session alone must be enough to get a 200.
			MockHttpServletResponse response = get("/metadata/systems", null, loggedInSession(ADMIN));

			assertEquals(response.getContentAsString(), 200, response.getStatus());
			List<String> names = new ArrayList<>();
			JSONArray systems = new JSONArray(response.getContentAsString());
			for (int i = 0; i < systems.length(); i++) {
				names.add(systems.getJSONObject(i).getString("systemName"));
			}
			// Uses containsAll rather than equality because the table may also hold systems from
			// elsewhere.
			assertTrue(names.toString(), names.containsAll(List.of("RestBilling", "RestLedger")));
		} finally {
			try (Connection con = ADSConnectionPool.getConnection(); Statement delete = con.createStatement()) {
				// Deletes every system whose name starts with Rest, so rows inserted in these
				// tests must keep that prefix to be removed.
				delete.executeUpdate("DELETE FROM SYSTEM_DEFINITION_DETAILS WHERE SYSTEM_NAME LIKE 'Rest%'");
			}
		}
	}

	@Test
	public void blankCredentialsAreBadCredentialsAndAdminsEndAtTheLicenceRefusal() {
		MockHttpServletRequest request = request("GET", "/api/metadata/systems", new MockHttpSession(servletContext));

		// Calls the authentication directly. With no Authorization and a session nobody logged
		// into the answer is ER1; with the admin's Basic credentials it gets past that check and
		// stops at ER4.
		assertEquals("ER1: Bad Credentials", ApplicationUtil.authenticateAPI(request, null).getStatusMessage());
		assertTrue(ApplicationUtil.authenticateAPI(request, basic(ADMIN, ADMIN_PASSWORD)).getStatusMessage()
				.startsWith("ER4: Your login to the application has been disabled as your license has expired"));
	}

	@Test
	public void testCasesAddedToAMappingFromALoggedInSessionAreListed() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int map;
		try (Connection con = ADSConnectionPool.getConnection();
				PreparedStatement insert = con.prepareStatement("INSERT INTO MAPPING_DETAILS (MAP_NAME, PROJECT_ID) VALUES ('Tm19 Load', -19)",
						Statement.RETURN_GENERATED_KEYS)) {
			// The mapping's generated key becomes the nodeId that the test cases are added to and
			// listed under.
			insert.executeUpdate();
			java.sql.ResultSet keys = insert.getGeneratedKeys();
			keys.next();
			map = keys.getInt(1);
		}
		for (String name : new String[] { "TC1", "TC2" }) {
			// Each test case goes as a JSON body with no Authorization header, only the logged-in
			// session, and each answer must report requestSuccess true.
			MockHttpServletResponse added = send("POST", "/TestManagerResource/addTestCaseByNodeId?nodeId=" + map + "&nodeType=MM_MAPPING",
					new JSONObject().put("testCaseName", name).put("description", "checks " + name).toString(), null, session);
			assertTrue(added.getContentAsString(), new JSONObject(added.getContentAsString()).getBoolean("requestSuccess"));
		}
		JSONArray testCases = new JSONArray(get("/TestManagerResource/getTestCases?nodeType=MM_MAPPING&nodeId=" + map, null, session)
				.getContentAsString());
		// Exactly two, TC1 then TC2: the mapping is new, so the listing holds only the cases added
		// here, in the order they were added.
		assertEquals(2, testCases.length());
		assertEquals("TC1", testCases.getJSONObject(0).getString("testCaseName"));
		assertEquals("TC2", testCases.getJSONObject(1).getString("testCaseName"));
	}

	@Test
	public void aRequestFailingAfterSignInLeavesNoUserTokenBehind() throws Exception {
		// Reads a private static map by reflection; only its size is compared.
		java.lang.reflect.Field field = com.brivonix.util.PlatformGateKeeper.class.getDeclaredField("_hmCATUserDetails");
		field.setAccessible(true);
		java.util.Map<?, ?> tokens = (java.util.Map<?, ?>) field.get(null);
		// Counted before the session logs in, so neither the login nor any of the failing requests
		// below may leave an entry behind.
		int before = tokens.size();
		MockHttpSession session = loggedInSession(ADMIN);

		// Each of these calls is expected to end in a 500: a null JSON body, an id list with an
		// empty item such as 3,,7, a single parameter, or the id 987654, which no test here
		// inserts.
		assertEquals(500, send("POST", "/columns", "null", null, session).getStatus());
		assertEquals(500, get("/document/getDocumentsByDocIds?documentids=3,,7", null, session).getStatus());
		assertEquals(500, send("DELETE", "/TestManagerResource/deleteTestCases?testCaseIds=1,,2", null, null, session).getStatus());
		assertEquals(500, get("/TestManagerResource/getTestCasesByIds?testCaseIds=4,,9", null, session).getStatus());
		assertEquals(500, send("PUT", "/columns", "null", null, session).getStatus());
		assertEquals(500, send("DELETE", "/TestManagerResource/deleteValidationStepsByIds?stepIds=5,,6", null, null, session).getStatus());
		assertEquals(500, send("DELETE", "/TestManagerResource/deleteValidationSteps?nodeId=1", null, null, session).getStatus());
		assertEquals(500, send("DELETE", "/TestManagerResource/deleteValidationStepsByListOfStepNames?testCaseId=1", null, null, session).getStatus());
		assertEquals(500, get("/columns?columnId=987654", null, session).getStatus());
		assertEquals(500, get("/columns?tableId=987654", null, session).getStatus());
		assertEquals(500, get("/columns/987654/indexes", null, session).getStatus());
		// The same size as before means whatever a request adds to the map is gone again once the
		// request fails.
		assertEquals(before, tokens.size());
	}

	@Test
	public void aCatalogNameIsLookedUpUnderTheCatalogPath() throws Exception {
		String type = com.ads.api.beans.common.AMMObjectTypes.BGM_TERM_CATALOG_ID;
		int child;
		try (Connection con = ADSConnectionPool.getConnection(); Statement insert = con.createStatement()) {
			// The parent catalog is inserted first so that the second insert can look up its id by
			// name through INSERT … SELECT.
			insert.executeUpdate("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, OBJECT_TYPE_ID) VALUES ('RestGlossary', " + type + ")");
			insert.executeUpdate("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, PARENT_CATEGORY_ID, OBJECT_TYPE_ID) SELECT 'RestTerms', CATEGORY_ID, "
					+ type + " FROM BG_CATEGORIES WHERE CATEGORY_NAME = 'RestGlossary'", Statement.RETURN_GENERATED_KEYS);
			// The generated key read here belongs to the child, the row added by the last
			// statement run.
			java.sql.ResultSet keys = insert.getGeneratedKeys();
			keys.next();
			child = keys.getInt(1);
		}
		MockHttpServletResponse response = get("/BussinessGlossaryResource/getCatalogId?objectTypeId=" + type + "&catalogPath=RestGlossary&name=RestTerms",
				null, loggedInSession(ADMIN));

		// The child's id must appear inside a userObject element, so the name has to be resolved
		// beneath the given catalog path, the parent's name.
		assertTrue(response.getContentAsString(), response.getContentAsString().contains("<userObject>" + child + "</userObject>"));
	}

	@Test
	public void anUnknownPathIsMappedToAFailedRequestStatus() throws Exception {
		// /systems matches no resource; the systems listing lives under /metadata.
		MockHttpServletResponse response = get("/systems", basic(ADMIN, ADMIN_PASSWORD), new MockHttpSession(servletContext));

		assertEquals(404, response.getStatus());
		// Even the not-found error comes back as a status object, with Jersey's own message as its
		// statusMessage.
		assertEquals("HTTP 404 Not Found", new JSONObject(response.getContentAsString()).getString("statusMessage"));
	}

	@Test
	public void aSystemIdWithAnEnvironmentNameGivesThatEnvironment() throws Exception {
		int system;
		try (Connection con = ADSConnectionPool.getConnection();
				PreparedStatement insert = con.prepareStatement("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('RestEnvs', 'admin')",
						Statement.RETURN_GENERATED_KEYS)) {
			insert.executeUpdate();
			java.sql.ResultSet keys = insert.getGeneratedKeys();
			keys.next();
			system = keys.getInt(1);
			try (Statement envs = con.createStatement()) {
				// Two environments under the new system, so the name filter has one to leave out.
				envs.executeUpdate("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES ("
						+ system + ", 'DEV'), (" + system + ", 'QA')");
			}
		}
		try {
			MockHttpServletResponse response = get("/environments?systemId=" + system + "&environmentName=QA", null, loggedInSession(ADMIN));

			assertEquals(response.getContentAsString(), 200, response.getStatus());
			// A name-filtered request answers a single object, not an array, and its name is QA.
			assertEquals("QA", new JSONObject(response.getContentAsString()).getString("name"));
		} finally {
			try (Connection con = ADSConnectionPool.getConnection(); Statement delete = con.createStatement()) {
				// Environments are deleted before their system, each by the generated system id,
				// so only this test's rows are removed.
				delete.executeUpdate("DELETE FROM SYSTEM_CONNECTIVITY_ENVIRONMENTS WHERE SYSTEM_ID = " + system);
				delete.executeUpdate("DELETE FROM SYSTEM_DEFINITION_DETAILS WHERE SYSTEM_ID = " + system);
			}
		}
	}

	@Test
	public void portalModulesAreServedWithoutAuthenticationEachSubModuleUnderItsParent() throws Exception {
		try (Connection con = ADSConnectionPool.getConnection();
				PreparedStatement insert = con.prepareStatement("INSERT INTO BUP_MODULES (MODULE_NAME, MODULE_KEY, PARENT_KEY, "
						+ "MODULE_ORDER, MODULE_FORWARD, MODULE_VISIBILITY) VALUES (?, ?, ?, ?, ?, ?)")) {
			// Rows are inserted out of display order: Catalog with order 102 comes before Glossary
			// with 101, and Terms is a child of Glossary with visibility 0.
			Object[][] rows = { { "Catalog", "test.catalog", null, 102, "catalog", 1 },
					{ "Terms", "test.glossary.terms", "test.glossary", 1, "terms", 0 },
					{ "Glossary", "test.glossary", null, 101, "glossary", 1 } };
			for (Object[] row : rows) {
				for (int i = 0; i < row.length; i++) {
					// Statement parameters are 1-based, so item i of a row fills parameter i + 1;
					// the null parent keys go in through setObject as well.
					insert.setObject(i + 1, row[i]);
				}
				insert.executeUpdate();
			}
		}
		try {
			// No Authorization and a fresh session: the module listing needs no login.
			MockHttpServletResponse response = get("/bupservice/modules", null, new MockHttpSession(servletContext));

			assertEquals(200, response.getStatus());
			JSONArray modules = new JSONArray(response.getContentAsString());
			int glossaryAt = -1;
			int catalogAt = -1;
			for (int i = 0; i < modules.length(); i++) {
				String key = modules.getJSONObject(i).getString("moduleKey");
				// Terms may appear only under its parent, never at the top level.
				assertFalse("a sub module listed at the top level", "test.glossary.terms".equals(key));
				glossaryAt = "test.glossary".equals(key) ? i : glossaryAt;
				catalogAt = "test.catalog".equals(key) ? i : catalogAt;
			}
			// Requires Glossary immediately before Catalog, which is where their orders 101 and
			// 102 place them.
			assertTrue("modules in their order", glossaryAt >= 0 && catalogAt == glossaryAt + 1);
			JSONArray subModules = modules.getJSONObject(glossaryAt).getJSONArray("subModules");
			assertEquals(1, subModules.length());
			assertEquals("Terms", subModules.getJSONObject(0).getString("moduleName"));
			// The sub module is listed even though its visibility is 0.
			assertEquals(0, subModules.getJSONObject(0).getInt("moduleVisibility"));
			// A module without children still carries a subModules array, and that array is empty.
			assertTrue(modules.getJSONObject(catalogAt).getJSONArray("subModules").isEmpty());
		} finally {
			try (Connection con = ADSConnectionPool.getConnection(); Statement delete = con.createStatement()) {
				// Removes every module whose key starts with "test.", which covers all three rows
				// inserted here.
				delete.executeUpdate("DELETE FROM BUP_MODULES WHERE MODULE_KEY LIKE 'test.%'");
			}
		}
	}
}
