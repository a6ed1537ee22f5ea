package com.brivonix.systemmanager.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalnorex.mm.util.StrutsTestBase;

import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** Job 1: systems through /systemmanager/<method>.erwin (SystemManager). */
public class SystemManagerTest extends StrutsTestBase {

	@Test
	public void systemIsBrowsedEditedRenamedAndDeleted() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, SYSTEM_DESCRIPTION_LONG, CREATED_BY) VALUES ('Billing', 'old', 'admin')");

		Exchange tree = post(session, "/systemmanager/loadSystemsTree.erwin", "id", "0");
		assertEquals("/WEB-INF/jsp/system/view.jsp", tree.response.getForwardedUrl());
		assertTrue(String.valueOf(tree.attribute("systems")), String.valueOf(tree.attribute("systems")).contains("Billing"));

		Exchange edit = post(session, "/systemmanager/editSystemDetails.erwin", "systemId", "" + systemId);
		assertEquals("Billing", edit.attribute("oldsystemName"));

		Exchange save = post(session, "/systemmanager/saveEditSystemDetails.erwin", "systemId", "" + systemId,
				"systemName", "Billing", "systemDescr", "invoices", "sensitiveDataIndicatorList", "[]");
		assertEquals("success", save.attribute("responseText"));
		assertEquals("invoices", value("SELECT SYSTEM_DESCRIPTION_LONG FROM SYSTEM_DEFINITION_DETAILS WHERE SYSTEM_ID = ?", systemId));

		Exchange rename = post(session, "/systemmanager/saveEditSystemDetails.erwin", "systemId", "" + systemId,
				"systemName", "Invoicing", "systemDescr", "invoices", "sensitiveDataIndicatorList", "[]");
		assertEquals("success", rename.attribute("responseText"));
		assertEquals("Invoicing", value("SELECT SYSTEM_NAME FROM SYSTEM_DEFINITION_DETAILS WHERE SYSTEM_ID = ?", systemId));

		Exchange delete = post(session, "/systemmanager/deleteSystem.erwin", "systemId", "" + systemId);
		assertEquals(Boolean.TRUE, delete.attribute("responseText"));
		assertNull(value("SELECT SYSTEM_NAME FROM SYSTEM_DEFINITION_DETAILS WHERE SYSTEM_ID = ?", systemId));
	}

	@Test
	public void theLicenceInForceRefusesNewSystems() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		Exchange save = post(session, "/systemmanager/saveSystem.erwin", "systemName", "Refused");
		assertTrue(String.valueOf(save.attribute("responseText")),
				String.valueOf(save.attribute("responseText")).startsWith("authfailure`New System Status cannot be created"));
		assertNull(value("SELECT SYSTEM_ID FROM SYSTEM_DEFINITION_DETAILS WHERE SYSTEM_NAME = 'Refused'"));
	}
}
