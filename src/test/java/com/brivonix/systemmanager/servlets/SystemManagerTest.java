package com.brivonix.systemmanager.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalnorex.mm.util.StrutsTestBase;

import com.brivonix.systemmanager.vo.SystemDetailsVO;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.systemmanager.vo.TablesVo;

import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** Job 1: systems through /systemmanager/<method>.erwin (SystemManager). */
@SuppressWarnings("unchecked")
public class SystemManagerTest extends StrutsTestBase {

	private static <T> List<String> names(List<T> rows, Function<T, String> name) {
		return rows.stream().map(name).collect(Collectors.toList());
	}

	@Test
	public void systemIsBrowsedEditedRenamedAndDeleted() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, SYSTEM_DESCRIPTION_LONG, CREATED_BY) VALUES ('Billing', 'old', 'admin')");

		Exchange tree = post(session, "/systemmanager/loadSystemsTree.erwin", "id", "0");
		assertEquals("/WEB-INF/jsp/system/view.jsp", tree.response.getForwardedUrl());
		assertTrue(names((List<SystemDetailsVO>) tree.attribute("systems"), SystemDetailsVO::getSystemName).contains("Billing"));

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

	@Test
	public void treeListsTheActiveEnvironmentsAndTheirTables() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Warehouse', 'admin')");
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE) VALUES (?, 'DEV', 'H2')", systemId);
		insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE, STATUS) VALUES (?, 'OLD', 'H2', 'Passive')", systemId);
		insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'DEV', 'CUSTOMER')", sceId, systemId);

		// the landing page keeps the user's application settings in the session's user details
		assertEquals("/WEB-INF/jsp/system/view.jsp", post(session, "/systemManager.erwin").response.getForwardedUrl());
		Exchange environments = post(session, "/systemmanager/loadSystemEnvironments.erwin", "id", "s1", "systemId", "" + systemId);
		assertEquals(List.of("DEV"), names((List<SystemEnvironmentVO>) environments.attribute("environmentsList"),
				SystemEnvironmentVO::getSysEnvironmentName));

		Exchange tables = post(session, "/systemmanager/loadTables.erwin", "id", "e1", "systemId", "" + systemId,
				"sysEnvName", "DEV", "userdata", "ENVIRONMENT", "databaseType", "H2", "envNodeId", "e1", "dataview", "ENTITY");
		assertEquals("LOADTABLES", tables.attribute("loadFlag"));
		assertEquals(List.of("CUSTOMER"), names((List<TablesVo>) tables.attribute("tablesList"), TablesVo::getTableName));
	}
}
