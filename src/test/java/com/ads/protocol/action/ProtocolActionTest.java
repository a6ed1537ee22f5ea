package com.ads.protocol.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalnorex.mm.util.StrutsTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** Protocol events through /protocolaction/handleProtocolEvent.erwin (ProtocolAction). */
public class ProtocolActionTest extends StrutsTestBase {

	@Test
	public void anRdmEventWithoutParametersIsAnsweredAsAFailedOperation() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		Exchange event = post(session, "/protocolaction/handleProtocolEvent.erwin", "protocol", "rdm", "options", "{\"mode\":\"view\"}");
		assertEquals("application/json", event.response.getContentType());
		JSONObject status = new JSONObject(event.body());
		assertEquals(false, status.getBoolean("requestSuccess"));
		assertEquals("Operation Failed, Invalid JSON Params", status.getString("statusMessage"));
	}

	@Test
	public void aRequestWithoutALoggedInUserGoesToTheLogin() throws Exception {
		Exchange event = post(new MockHttpSession(servletContext), "/protocolaction/handleProtocolEvent.erwin", "protocol", "rdm", "options", "{}");
		assertEquals("/LoginPage.jsp", event.response.getForwardedUrl());
		assertTrue(event.body().isEmpty());
	}
}
