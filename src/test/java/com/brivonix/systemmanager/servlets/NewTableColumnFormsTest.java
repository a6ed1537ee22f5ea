/*
 * Checks that the new-table and new-column forms hand back the names already used. It seeds one
 * environment with two tables, gives one of them two columns, then posts each form request and
 * compares the name lists it exposes.
 */
package com.brivonix.systemmanager.servlets;

import static org.junit.Assert.assertEquals;

import com.zalnorex.mm.util.StrutsTestBase;

import java.util.Arrays;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * Job: the forms for a new table or column (/systemmanager/loadNewTablePropertiesForm.erwin, loadNewColumnPropertiesForm.erwin) carry the names
 * already taken in the environment or table, for the duplicate-name check.
 */
public class NewTableColumnFormsTest extends StrutsTestBase {

	@Test
	public void formsListTheNamesAlreadyTaken() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('NtfC5Sys', 'admin')");
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE) VALUES (?, 'NTF_DEV', 'OTHER')", systemId);
		int orders = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'NTF_DEV', 'NTF_ORDERS')", sceId, systemId);
		insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'NTF_DEV', 'NTF_CUSTOMER')", sceId, systemId);
		String column = "INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, INSERT_ORDER) "
				+ "VALUES (?, ?, ?, 'NTF_DEV', 'NTF_ORDERS', ?, ?)";
		// ORDER_ID gets INSERT_ORDER 1 and AMOUNT gets 2, which fixes the column order expected
		// below.
		insert(column, orders, sceId, systemId, "ORDER_ID", 1);
		insert(column, orders, sceId, systemId, "AMOUNT", 2);

		Exchange table = post(session, "/systemmanager/loadNewTablePropertiesForm.erwin", "sysenvId", "" + sceId, "envName", "NTF_DEV",
				"dbType", "OTHER", "systemName", "NtfC5Sys");
		// NTF_CUSTOMER comes first although NTF_ORDERS was inserted first, so table names are
		// expected in name order.
		assertEquals(Arrays.asList("NTF_CUSTOMER", "NTF_ORDERS"), table.attribute("alltableNames"));

		Exchange columnForm = post(session, "/systemmanager/loadNewColumnPropertiesForm.erwin", "stmId", "" + orders, "tableName", "NTF_ORDERS",
				"sysenvId", "" + sceId, "databasetype", "OTHER");
		// Columns come back by INSERT_ORDER, ORDER_ID (1) before AMOUNT (2), not by name.
		assertEquals(Arrays.asList("ORDER_ID", "AMOUNT"), columnForm.attribute("allColumnNames"));
	}
}
