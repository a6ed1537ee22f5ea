/*
 * Tests the connection check to the test-management server against a local HttpServer. The server
 * answers every path with an empty JSON entity list and accepts the sign-in call only for Basic
 * credentials qa:secret. The check reads its URL and account from the ALM_CONFIGURATION_SETTINGS
 * application preference, which store writes with the server's port. stopServer stops the server
 * and blanks the preference after each test. A second test calls ProjectTestCasesHelper directly
 * to check its failure path.
 */
package com.ads.tm.alm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivonix.mappingmanager.util.ProjectTestCasesHelper;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;
import com.quarazo.util.Base64Util;
import com.sun.net.httpserver.HttpServer;
import com.zalnorex.mm.util.StrutsTestBase;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * The link to the test-management server (HPALMUtil, signed in with the ALM_CONFIGURATION_SETTINGS preference), checked
 * through /testcasesaction/isALMConnectionExist.erwin against a stand-in server on localhost.
 */
public class HPALMUtilTest extends StrutsTestBase {

	/**
	 * Set only by the first test, so stopServer skips it when it is still null.
	 */
	private HttpServer server;

	@After
	public void stopServer() throws Exception {
		if (server != null) {
			server.stop(0);
		}
		// Blanked after every test, so later tests do not reach a stopped server.
		DatabaseUtil.setAppPreference("ALM_CONFIGURATION_SETTINGS", "");
	}

	@Test
	public void signedInWithTheStoredAccountTheLinkIsUpAndWithAWrongOneItIsDown() throws Exception {
		// Port 0 lets the system pick a free port on the loopback address. store reads it back
		// through getAddress().getPort().
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			String authorization = exchange.getRequestHeaders().getFirst("Authorization");
			boolean signIn = exchange.getRequestURI().getPath().endsWith("/api/authentication/sign-in");
			// Only the sign-in path is checked: it gets 401 unless the Authorization header is
			// Basic with qa:secret. Every other path gets 200.
			int status = !signIn || ("Basic " + Base64Util.encodeToString("qa:secret")).equals(authorization) ? 200 : 401;
			byte[] body = "{\"entities\":[],\"TotalResults\":0}".getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().add("Content-Type", "application/json");
			exchange.sendResponseHeaders(status, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		MockHttpSession session = loggedInSession(ADMIN);

		// store must run after server.start and before the post, because it embeds the live port
		// in the URL.
		store("qa", "secret");
		String up = String.valueOf(post(session, "/testcasesaction/isALMConnectionExist.erwin").attribute("responseText"));
		assertTrue(up, up.startsWith("true`"));

		store("qa", "wrong");
		// The same user with a wrong password fails sign-in, and the action then answers plain
		// 'false' with no message.
		assertEquals("false", post(session, "/testcasesaction/isALMConnectionExist.erwin").attribute("responseText"));
	}

	/**
	 * The COM client's connection check and subject tree (ProjectTestCasesHelper; no action calls them): without the client the check
	 * answers a failed status and the tree is empty, without an Error.
	 */
	@Test
	public void withoutTheComClientTheConnectionFailsAndTheTreeIsEmpty() throws Exception {
		DatabaseUtil.setAppPreference("ALM_CONFIGURATION_SETTINGS",
				"{\"URL\":\"http://localhost:1/qcbin/\",\"domain\":\"DEFAULT\",\"project\":\"DWH\",\"userName\":\"qa\",\"password\":\"c2VjcmV0\"}");
		ProjectTestCasesHelper helper = new ProjectTestCasesHelper();
		// The preference points at port 1, and the check reports an unsuccessful status whose
		// message contains 'not available'.
		RequestStatus status = helper.isALMConnectionExist(null, false);
		assertFalse(status.isRequestSuccess());
		assertTrue(status.getStatusMessage(), status.getStatusMessage().contains("not available"));
		// loadALMTree answers an empty string in the same situation.
		assertEquals("", helper.loadALMTree("1", "2"));
	}

	private void store(String user, String password) throws Exception {
		JSONObject settings = new JSONObject();
		settings.put("URL", "http://localhost:" + server.getAddress().getPort() + "/qcbin/");
		settings.put("userName", user);
		// The password is stored Base64-encoded, while the server compares the sign-in header
		// against the plain qa:secret.
		settings.put("password", Base64Util.encodeToString(password));
		settings.put("domain", "DEFAULT");
		settings.put("project", "DWH");
		settings.put("HPALMVersion", "12.5");
		DatabaseUtil.setAppPreference("ALM_CONFIGURATION_SETTINGS", settings.toString());
	}
}
