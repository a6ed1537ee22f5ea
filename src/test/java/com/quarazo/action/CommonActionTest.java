/*
 * Posts to the CommonAction permission checks and reads the answer from the responseText request
 * attribute; the first check runs as the admin, the second with no session, which post accepts as
 * null. The answers differ in type: a JSON text for action paths and a Boolean for objects.
 */
package com.quarazo.action;

import static org.junit.Assert.assertEquals;

import com.zalnorex.mm.util.StrutsTestBase;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** The client-side permission checks through /commonaction/<method>.erwin (CommonAction). */
public class CommonActionTest extends StrutsTestBase {

	@Test
	public void aPathWithoutAnAuthorisationRuleIsAllowed() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		Exchange check = post(session, "/commonaction/isUserPermittedToAction.erwin", "actionPath", "/no/rule/for/this/path.erwin");
		assertEquals("{\"hasNoAccess\": false}", check.attribute("responseText"));
	}

	@Test
	public void anObjectCheckWithoutASessionAnswersNotPermitted() throws Exception {
		Exchange check = post(null, "/commonaction/isUserPermittedToObject.erwin", "objectId", "1", "objectTypeId", "1");
		assertEquals(Boolean.FALSE, check.attribute("responseText"));
	}
}
