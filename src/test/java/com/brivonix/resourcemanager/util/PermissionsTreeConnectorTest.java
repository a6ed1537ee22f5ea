/*
 * Calls the permission tree servlet for a seeded role, for the Administrator and for a role name
 * that matches nothing, and checks the check states of the item elements in the XML it writes. The
 * servlet is built and called directly, and the session's language bundle is switched before the
 * last call.
 */
package com.brivonix.resourcemanager.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivonix.util.ADSConnectionPool;
import com.quarazo.util.Base64Util;
import com.zalnorex.mm.util.AMMContextTestBase;

import java.sql.Connection;
import java.sql.PreparedStatement;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletConfig;

/** Job 1, roles: the permission tree the roles screen loads from /PermissionsTreeConnector (web.xml). */
public class PermissionsTreeConnectorTest extends AMMContextTestBase {

	@Test
	public void aRolesTreeIsCheckedByItsOwnPermissionsAndANewRolesTreeIsPlain() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// The role id holds a tilde and the display name a space; only rsm is granted and enabled,
		// so other items must come out unchecked.
		run("INSERT INTO SECURITY_ROLES (ROLE_ID, ROLE_NAME, ROLE_TYPE) VALUES ('com.ads.roles.Tree~Reader', 'Tree Reader', 'DI')");
		run("INSERT INTO MMROLE_PERMISSIONS (MMROLE_ID, PERMISSION_ID, ENABLED) VALUES ('com.ads.roles.Tree~Reader', 'com.ads.mm.permission.rsm', 1)");

		String tree = tree(session, Base64Util.encodeToString("Tree Reader"));
		assertTrue(tree, tree.contains("<item id=\"com.ads.mm.permission.rsm\" text=\"rsm\" checked=\"1\""));
		// what the role was not given stays unchecked (only the Administrator holds every permission by default)
		assertTrue(tree, tree.contains("<item id=\"com.ads.master\" text=\"master\" checked=\"0\""));
		assertTrue(tree(session, Base64Util.encodeToString("Administrator")).contains("<item id=\"com.ads.master\" text=\"master\" checked=\"1\""));

		// a role not saved yet: the whole tree, in the session's language (English where the language has no text), no check states
		session.setAttribute("languageBundle", "French_fr");
		// The name is still Base64-encoded as for a saved role, but no role matches it, so the
		// items carry no checked attribute at all.
		String plain = tree(session, Base64Util.encodeToString("Not Saved Yet"));
		assertTrue(plain, plain.contains("<item id=\"com.ads.mm.permission.rsm\" text=\"rsm\""));
		assertFalse(plain, plain.contains("checked="));
	}

	/**
	 * Each call makes a new servlet and inits it with the shared servlet context before service,
	 * as a container would; the tree XML is the response body.
	 */
	private static String tree(MockHttpSession session, String roleName) throws Exception {
		MockHttpServletRequest request = request("GET", "/PermissionsTreeConnector", session);
		request.addParameter("roleName", roleName);
		MockHttpServletResponse response = new MockHttpServletResponse();
		PermissionsTreeConnector connector = new PermissionsTreeConnector();
		connector.init(new MockServletConfig(servletContext));
		connector.service(request, response);
		return response.getContentAsString();
	}

	/**
	 * Runs one statement without parameters; both resources are closed on exit, even on failure.
	 */
	private static void run(String sql) throws Exception {
		try (Connection con = ADSConnectionPool.getConnection(); PreparedStatement pstm = con.prepareStatement(sql)) {
			pstm.executeUpdate();
		}
	}
}
