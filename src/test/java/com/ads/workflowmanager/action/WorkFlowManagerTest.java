package com.ads.workflowmanager.action;

import static org.junit.Assert.assertEquals;

import com.ads.businessglossary.GlossaryActionTestBase;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** The workflow manager page (/workflowmanager.erwin). */
public class WorkFlowManagerTest extends GlossaryActionTestBase {

	@Test
	public void pageOpensForALoggedInUserAndSendsOthersToTheLogin() throws Exception {
		Call page = call("/", "workflowmanager", adminSession());
		assertEquals("workflowmanager", page.result);
		assertEquals("/WEB-INF/jsp/glossary/workflowmanager.jsp", page.forwardedUrl());

		assertEquals("login", call("/", "workflowmanager", new MockHttpSession(servletContext)).result);
	}
}
