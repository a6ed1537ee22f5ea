package com.ads.tags.action;

import static org.junit.Assert.assertEquals;

import com.zalnorex.mm.util.StrutsTestBase;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** The tags page (/tagsManager.erwin). */
public class TagsTest extends StrutsTestBase {

	@Test
	public void pageOpensForALoggedInUserAndSendsOthersToTheLogin() throws Exception {
		Exchange page = post(loggedInSession(ADMIN), "/tagsManager.erwin");
		assertEquals("/WEB-INF/jsp/glossary/tagsmanager.jsp", page.response.getForwardedUrl());

		assertEquals("/LoginPage.jsp", post(new MockHttpSession(servletContext), "/tagsManager.erwin").response.getForwardedUrl());
	}
}
