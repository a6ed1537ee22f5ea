/*
 * Posts to the desktop landing action with and without a logged-in user and checks where each
 * request is forwarded.
 */
package com.ads.mm.desktop.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.zalnorex.mm.util.StrutsTestBase;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** The desktop landing page: /desktopmanager/landing.erwin (DesktopManager). */
public class DesktopManagerTest extends StrutsTestBase {

	@Test
	public void aLoggedInUserLandsOnTheDesktopAndASessionWithoutUserGoesToTheLogin() throws Exception {
		Exchange landing = post(loggedInSession(ADMIN), "/desktopmanager/landing.erwin");
		// A logged-in user is forwarded to the landing JSP.
		assertEquals("/WEB-INF/jsp/mm/landing.jsp", landing.response.getForwardedUrl());

		// A new session that never logged in has no user.
		Exchange anonymous = post(new MockHttpSession(servletContext), "/desktopmanager/landing.erwin");
		assertEquals("/LoginPage.jsp", anonymous.response.getForwardedUrl());
		// The anonymous request is sent to the login page with the passwordwrong attribute set.
		assertNotNull(anonymous.attribute("passwordwrong"));
	}
}
