package com.zalnorex.mm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brivonix.resourcemanager.servlets.LoginServlet;
import com.brivonix.util.RequestStatus;

import org.junit.After;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.security.core.context.SecurityContextHolder;

/** The login as a browser runs it: the form through the security filter chain, then /login.erwin (LoginServlet.login). */
public class LoginTest extends AMMContextTestBase {

	@After
	public void clearSecurityContext() {
		SecurityContextHolder.clearContext();
	}

	@Test
	public void wrongPasswordIsRefusedWithTheBadCredentialsMessage() throws Exception {
		MockHttpSession session = new MockHttpSession(servletContext);
		MockHttpServletResponse response = postLoginForm(session, ADMIN, "not-the-password");

		assertEquals("/MappingManager/LoginPage.jsp?errorcode=1", response.getRedirectedUrl());
		assertEquals("ER1001: Bad Credentials", session.getAttribute("errorMessage"));
		assertNull(session.getAttribute("SPRING_SECURITY_CONTEXT"));
	}

	@Test
	public void rightPasswordReachesTheLicenceCheckWhichRefusesTheLogin() throws Exception {
		MockHttpSession session = new MockHttpSession(servletContext);
		MockHttpServletResponse response = postLoginForm(session, ADMIN, ADMIN_PASSWORD);
		assertEquals("/MappingManager/login.erwin", response.getRedirectedUrl());

		restoreSecurityContext(session);
		MockHttpServletRequest request = request("GET", "/login.erwin", session);
		LoginServlet action = new LoginServlet();
		action.setServletRequest(request);
		action.setServletResponse(new MockHttpServletResponse());

		assertEquals("view", action.login());
		RequestStatus status = (RequestStatus) request.getAttribute("ERROR");
		assertTrue(status.getStatusMessage(), status.getStatusMessage().startsWith("Your login to the application has been disabled as your license has expired"));
		assertNull(session.getAttribute("userDetails"));
	}
}
