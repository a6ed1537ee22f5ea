package com.ads.tags.action;

import static org.junit.Assert.assertEquals;

import com.ads.businessglossary.GlossaryActionTestBase;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** The tags page (/tagsManager.erwin). */
public class TagsTest extends GlossaryActionTestBase {

	@Test
	public void pageOpensForALoggedInUserAndSendsOthersToTheLogin() throws Exception {
		Call page = call("/", "tagsManager", adminSession());
		assertEquals("tagsmanager", page.result);
		assertEquals("/WEB-INF/jsp/glossary/tagsmanager.jsp", page.forwardedUrl());

		assertEquals("login", call("/", "tagsManager", new MockHttpSession(servletContext)).result);
	}
}
