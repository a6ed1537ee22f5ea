package com.ads.workflowmanager.action;

import static org.junit.Assert.assertEquals;

import com.zalnorex.mm.util.StrutsTestBase;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** The workflow manager page (/workflowmanager.erwin). */
public class WorkFlowManagerTest extends StrutsTestBase {

	@Test
	public void pageOpensForALoggedInUserAndSendsOthersToTheLogin() throws Exception {
		Exchange page = post(loggedInSession(ADMIN), "/workflowmanager.erwin");
		assertEquals("/WEB-INF/jsp/glossary/workflowmanager.jsp", page.response.getForwardedUrl());

		assertEquals("/LoginPage.jsp", post(new MockHttpSession(servletContext), "/workflowmanager.erwin").response.getForwardedUrl());
	}
}
