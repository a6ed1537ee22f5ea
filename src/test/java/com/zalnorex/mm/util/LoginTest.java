/*
 * Exercises sign-in as a browser runs it: the login form passes through the Spring Security filter
 * chain, and the session it leaves is then handed to LoginServlet.login. With database
 * authentication, a wrong password redirects back to the login page with the bad-credentials
 * message. A right password reaches the licence check, which refuses the login. Other tests swap
 * the authentication mechanism at run time through useMechanisms, against an in-memory LDAP
 * directory or a local HTTP server that serves SAML identity provider metadata. Both switch back
 * to DB in a finally block so later tests get database login. A password change must take effect
 * only when the old password matches.
 */
package com.zalnorex.mm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brivonix.resourcemanager.servlets.LoginServlet;
import com.brivonix.util.RequestStatus;
import com.quarazo.util.Base64Util;
import com.sun.net.httpserver.HttpServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/** The login as a browser runs it: the form through the security filter chain, then /login.erwin (LoginServlet.login). */
public class LoginTest extends StrutsTestBase {

	/**
	 * SecurityContextHolder keeps its context per thread by default, so clearing it after each
	 * test stops one test's authentication leaking into the next.
	 */
	@After
	public void clearSecurityContext() {
		SecurityContextHolder.clearContext();
	}

	/**
	 * Renders and loads the authentication contexts of other mechanisms, as the start does for the settings
	 * WebAuthentication and WebServiceAuthentication.
	 */
	private static void useMechanisms(String web, String webService) {
		((ConfigurableApplicationContext) WebApplicationContextUtils.getRequiredWebApplicationContext(servletContext)).close();
		// The current root context is closed and then removed from the servlet context, so the
		// loader below builds a fresh one rather than finding the closed one.
		servletContext.removeAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE);
		// The first argument sets the mechanism for the browser login and the second the one for
		// web services; for example, ("SAML", "DB") signs browser users in through SAML while web
		// services keep the database check.
		new AMMContextLoader().loadAuthenticationContext(servletContext, web, webService);
	}

	/** /login.erwin after a sign-in of the form: the licence check (no licence is shipped) refuses the login. */
	private static void assertLoginEndsAtTheLicenceRefusal(MockHttpSession session) throws Exception {
		// login() is called directly, outside the filter chain, so the session's security context
		// from the form sign-in is restored first.
		restoreSecurityContext(session);
		MockHttpServletRequest request = request("GET", "/login.erwin", session);
		LoginServlet action = new LoginServlet();
		action.setServletRequest(request);
		action.setServletResponse(new MockHttpServletResponse());

		// login() still returns "view" when it refuses. The refusal shows only in the ERROR
		// request attribute and in the absent userDetails in the session.
		assertEquals("view", action.login());
		RequestStatus status = (RequestStatus) request.getAttribute("ERROR");
		assertTrue(status.getStatusMessage(), status.getStatusMessage().startsWith("Your login to the application has been disabled as your license has expired"));
		assertNull(session.getAttribute("userDetails"));
	}

	@Test
	public void wrongPasswordIsRefusedWithTheBadCredentialsMessage() throws Exception {
		MockHttpSession session = new MockHttpSession(servletContext);
		MockHttpServletResponse response = postLoginForm(session, ADMIN, "not-the-password");

		// A refused sign-in redirects with errorcode=1, records the message in the session and
		// stores no security context there.
		assertEquals("/MappingManager/LoginPage.jsp?errorcode=1", response.getRedirectedUrl());
		assertEquals("ER1001: Bad Credentials", session.getAttribute("errorMessage"));
		assertNull(session.getAttribute("SPRING_SECURITY_CONTEXT"));
	}

	@Test
	public void rightPasswordReachesTheLicenceCheckWhichRefusesTheLogin() throws Exception {
		MockHttpSession session = new MockHttpSession(servletContext);
		MockHttpServletResponse response = postLoginForm(session, ADMIN, ADMIN_PASSWORD);
		// A successful sign-in redirects to login.erwin, where LoginServlet takes over.
		assertEquals("/MappingManager/login.erwin", response.getRedirectedUrl());

		assertLoginEndsAtTheLicenceRefusal(session);
	}

	@Test
	public void aPasswordChangeWithAMistypedOldPasswordKeepsThePassword() throws Exception {
		// The user is stored with the hash of first-secret, made by the same hasher the asserts
		// use, so comparing hashes compares passwords.
		insert("INSERT INTO USERS (USER_ID, USER_PASSWORD, USER_FULL_NAME, DEFAULT_ROLE, CREATED_BY) VALUES ('pwdchange', ?, 'Pwd Change', 'Administrator', 'admin')",
				new CryptoLibraryForwardHash().encrypt("first-secret"));
		MockHttpSession session = loggedInSession("pwdchange");

		// The old password is misspelled, so the stored hash must stay that of first-secret.
		post(session, "/Login/changePassword.erwin", "oldPwd", Base64Util.encodeToString("frist-secret"), "newPwd", Base64Util.encodeToString("second-secret"));
		assertEquals(new CryptoLibraryForwardHash().encrypt("first-secret"), value("SELECT USER_PASSWORD FROM USERS WHERE USER_ID = 'pwdchange'"));

		post(session, "/Login/changePassword.erwin", "oldPwd", Base64Util.encodeToString("first-secret"), "newPwd", Base64Util.encodeToString("second-secret"));
		assertEquals(new CryptoLibraryForwardHash().encrypt("second-secret"), value("SELECT USER_PASSWORD FROM USERS WHERE USER_ID = 'pwdchange'"));
	}

	@Test
	public void withLdapADirectoryUserSignsInWithHisDirectoryPassword() throws Exception {
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=example,dc=com");
		// Port 0 lets the system pick a free loopback port. It is read back with getListenPort
		// after the listener starts and is put into LDAPURL before the mechanisms are reloaded.
		config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getLoopbackAddress(), 0, null));
		InMemoryDirectoryServer directory = new InMemoryDirectoryServer(config);
		directory.add("dn: dc=example,dc=com", "objectClass: domain", "dc: example");
		directory.add("dn: ou=people,dc=example,dc=com", "objectClass: organizationalUnit", "ou: people");
		directory.add("dn: uid=jdoe,ou=people,dc=example,dc=com", "objectClass: inetOrgPerson", "uid: jdoe", "cn: Jane Doe",
				"sn: Doe", "mail: jdoe@example.com", "userPassword: directory-secret");
		directory.add("dn: ou=AMMRoles,dc=example,dc=com", "objectClass: organizationalUnit", "ou: AMMRoles");
		// jdoe is a member of the AMM_ADMIN group under ou=AMMRoles, and the test expects this
		// group as his only authority.
		directory.add("dn: cn=AMM_ADMIN,ou=AMMRoles,dc=example,dc=com", "objectClass: groupOfNames", "cn: AMM_ADMIN",
				"member: uid=jdoe,ou=people,dc=example,dc=com");
		directory.startListening();
		System.setProperty("LDAPURL", "ldap://127.0.0.1:" + directory.getListenPort() + "/dc=example,dc=com");
		try {
			useMechanisms("LDAP", "LDAP");

			MockHttpSession refused = new MockHttpSession(servletContext);
			// admin is not jdoe's directory password, so the directory sign-in fails with the same
			// bad-credentials result as a database login.
			assertEquals("/MappingManager/LoginPage.jsp?errorcode=1", postLoginForm(refused, "jdoe", "admin").getRedirectedUrl());
			assertEquals("ER1001: Bad Credentials", refused.getAttribute("errorMessage"));

			MockHttpSession session = new MockHttpSession(servletContext);
			assertEquals("/MappingManager/login.erwin", postLoginForm(session, "jdoe", "directory-secret").getRedirectedUrl());
			// his group is his role
			assertEquals("[AMM_ADMIN]", ((SecurityContext) session.getAttribute("SPRING_SECURITY_CONTEXT")).getAuthentication()
					.getAuthorities().toString());
			assertLoginEndsAtTheLicenceRefusal(session);
		} finally {
			// The property is cleared and DB reloaded before the directory shuts down, which
			// restores database login for the tests that follow.
			System.clearProperty("LDAPURL");
			useMechanisms("DB", "DB");
			directory.shutDown(true);
		}
	}

	@Test
	public void withSamlTheWelcomePageSendsTheLoginToTheIdentityProviderOfTheSettings() throws Exception {
		// the identity provider's metadata, naming its sign-in address (the sign-in service itself is not rebuilt)
		HttpServer idp = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// The port is the one the system picked for port 0, so the URL can be built only after
		// create has bound the server.
		String idpUrl = "http://127.0.0.1:" + idp.getAddress().getPort() + "/idp";
		byte[] metadata = ("<md:EntityDescriptor xmlns:md=\"urn:oasis:names:tc:SAML:2.0:metadata\" entityID=\"" + idpUrl + "\">"
				+ "<md:IDPSSODescriptor protocolSupportEnumeration=\"urn:oasis:names:tc:SAML:2.0:protocol\">"
				+ "<md:SingleSignOnService Binding=\"urn:oasis:names:tc:SAML:2.0:bindings:HTTP-Redirect\" Location=\"" + idpUrl + "/sso\"/>"
				+ "</md:IDPSSODescriptor></md:EntityDescriptor>").getBytes(StandardCharsets.UTF_8);
		// Every request to the metadata path gets the same bytes, with their exact length sent as
		// the content length.
		idp.createContext("/idp/metadata", exchange -> {
			exchange.sendResponseHeaders(200, metadata.length);
			exchange.getResponseBody().write(metadata);
			exchange.close();
		});
		idp.start();
		// Set before useMechanisms so that the SAML context is loaded with this metadata address.
		System.setProperty("SAMLIdPMetadataURL", idpUrl + "/metadata");
		try {
			useMechanisms("SAML", "DB");

			MockHttpSession session = new MockHttpSession(servletContext);
			// With no user signed in, the welcome page redirects to saml/login.
			assertEquals("/MappingManager/saml/login", post(session, "/welcome.erwin").response.getRedirectedUrl());
			MockHttpServletResponse response = new MockHttpServletResponse();
			// That redirect is followed by running /saml/login through the security filter chain
			// directly.
			securityFilterChain().doFilter(request("GET", "/saml/login", session), response, new MockFilterChain());

			// The filter must send the browser to the sign-in address named in the metadata,
			// carrying the request in a SAMLRequest query parameter as the HTTP-Redirect binding
			// does.
			assertTrue(response.getRedirectedUrl(), response.getRedirectedUrl().startsWith(idpUrl + "/sso?SAMLRequest="));
		} finally {
			System.clearProperty("SAMLIdPMetadataURL");
			// Same restore order as in the LDAP test: the property is cleared, DB is reloaded, and
			// then the server is stopped.
			useMechanisms("DB", "DB");
			idp.stop(0);
		}
	}
}
