/*
 * Exercises the portal registration and portal module actions with an admin session. Visibility
 * saved as disabled for one system shows in the listing beside an untouched system that stays
 * enabled. A registered portal appears in the grid, is found by a URL differing only in the
 * scheme's case, and is gone after deletion. A hidden module stays in the module tree with a
 * visibility other than 1. Answers are read through text, which prefers the response body over the
 * responseText attribute.
 */
package com.quarazo.dg.bup.registrations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalnorex.mm.util.StrutsTestBase;
import com.quarazo.bup.module.model.BUPModule;
import com.quarazo.dg.bup.registrations.vo.BUPRegistrationForm;

import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** Registrations of business user portals and the portal's modules, through the Struts actions. */
public class BUPRegistrationTest extends StrutsTestBase {

	@Test
	public void aSystemHiddenFromThePortalIsListedDisabledAndTheOthersEnabled() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		String systemType = com.ads.api.beans.common.AMMObjectTypes.SM_SYSTEM_ID;
		int hidden = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME) VALUES ('Portal hidden system')");
		int shown = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME) VALUES ('Portal shown system')");

		// Only the hidden system is sent; the shown one has no saved visibility and must still be
		// listed as enabled.
		assertEquals("true", text(post(session, "/bupregistration/saveObjectVisibility.erwin", "objectVisibilityJSON", "[{\"objectName\": \"Portal hidden system\", "
				+ "\"objectId\": " + hidden + ", \"objectTypeId\": " + systemType + ", \"enabled\": false}]")));
		// The listing holds every system, so only the two inserted ids are kept, and the expected
		// string assumes they come in insertion order.
		org.json.JSONArray systems = new org.json.JSONArray(post(session, "/bupregistration/getObjectVisibilities.erwin", "objectTypeId", systemType).body());
		StringBuilder listed = new StringBuilder();
		for (int i = 0; i < systems.length(); i++) {
			int id = systems.getJSONObject(i).getInt("objectId");
			if (id == hidden || id == shown) {
				listed.append(systems.getJSONObject(i).getString("objectName")).append(" ").append(systems.getJSONObject(i).getBoolean("enabled")).append("; ");
			}
		}
		assertEquals("Portal hidden system false; Portal shown system true; ", listed.toString());
	}

	@Test
	public void aPortalIsRegisteredListedFoundByItsUrlAndRemoved() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		Exchange registered = post(session, "/bupregistration/registerNewBUP.erwin", "name", "Portal", "url", "http://localhost:8090/portal",
				"description", "Business users");
		// The registration answer must start with a true flag followed by backtick-separated
		// fields.
		assertTrue(text(registered), text(registered).startsWith("true`"));

		Exchange grid = post(session, "/bupregistration/getAllRegistered.erwin");
		assertEquals("/WEB-INF/jsp/glossary/loadregistrationsgrid.jsp", grid.response.getForwardedUrl());
		@SuppressWarnings("unchecked")
		List<BUPRegistrationForm> portals = (List<BUPRegistrationForm>) grid.request.getAttribute("registeredBupList");
		// findFirst().get() throws when no portal named Portal is listed, which fails the test at
		// this point.
		BUPRegistrationForm portal = portals.stream().filter(p -> "Portal".equals(p.getName())).findFirst().get();

		// Only the scheme's case differs from the registered URL, yet the check answers true.
		assertEquals("true", text(post(session, "/bupregistration/isURLExists.erwin", "url", "HTTP://localhost:8090/portal")));
		// The delete's answer is not checked, because the existence check that follows proves the
		// removal.
		post(session, "/bupregistration/deleteRegisteredBUP.erwin", "id", String.valueOf(portal.getId()));
		assertEquals("false", text(post(session, "/bupregistration/isURLExists.erwin", "url", "http://localhost:8090/portal")));
	}

	@Test
	public void aHiddenModuleStaysInTheTreeMarkedInvisible() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		Exchange tree = post(session, "/bupmoduleaction/getAllModules.erwin");
		assertEquals("/WEB-INF/jsp/glossary/bupmodulestree.jsp", tree.response.getForwardedUrl());
		@SuppressWarnings("unchecked")
		List<BUPModule> modules = (List<BUPModule>) tree.request.getAttribute("modules");
		// get() fails the test if the tree has no module with key bup.tags.
		BUPModule tags = modules.stream().filter(m -> "bup.tags".equals(m.getModuleKey())).findFirst().get();

		// The request is a JSON object mapping a module id to its visibility flag.
		post(session, "/bupmoduleaction/updateModuleVisibility.erwin", "moduleVisisbilityReq", "{\"" + tags.getModuleId() + "\": false}");

		@SuppressWarnings("unchecked")
		List<BUPModule> after = (List<BUPModule>) post(session, "/bupmoduleaction/getAllModules.erwin").request.getAttribute("modules");
		// Any visibility value other than 1 counts as hidden here.
		assertFalse(after.stream().filter(m -> "bup.tags".equals(m.getModuleKey())).findFirst().get().getModuleVisibility() == 1);
		// Visibility is restored for the module, but this step is skipped when the assertion above
		// fails.
		post(session, "/bupmoduleaction/updateModuleVisibility.erwin", "moduleVisisbilityReq", "{\"" + tags.getModuleId() + "\": true}");
	}

	/** What the action answered: the text it wrote to the response, else its "responseText" for the response page. */
	private static String text(Exchange exchange) throws Exception {
		// A non-empty body wins, and the attribute is used only when the body is empty.
		Object responseText = exchange.attribute("responseText");
		return responseText != null && exchange.body().isEmpty() ? String.valueOf(responseText) : exchange.body();
	}
}
