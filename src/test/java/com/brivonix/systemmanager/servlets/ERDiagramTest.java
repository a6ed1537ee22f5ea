/*
 * Checks the ER diagram JSON of one environment. Three tables are seeded, one of them marked
 * TABLE_VALID 'N', and one ORDERS column carries FK_TABLE_NAME CUSTOMER. The response must hold
 * two nodes and one link from ORDERS to CUSTOMER. Nodes are keyed by the upper-cased system name,
 * the environment and the table, joined by colons.
 */
package com.brivonix.systemmanager.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalnorex.mm.util.StrutsTestBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * Job: the ER diagram of an environment (/systemmanager/getERDiagramJSON.erwin, id "systemId:systemName:environment"): one node per valid table
 * with its columns, one link per foreign key to the referenced table of the same environment.
 */
public class ERDiagramTest extends StrutsTestBase {

	@Test
	public void environmentDiagramHasTablesColumnsAndForeignKeyLinks() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('ErdSys', 'admin')");
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE) VALUES (?, 'ERD_DEV', 'OTHER')", systemId);
		int customer = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'ERD_DEV', 'CUSTOMER')", sceId, systemId);
		int orders = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'ERD_DEV', 'ORDERS')", sceId, systemId);
		// TABLE_VALID 'N' is expected to keep OLD_ORDERS and its column out of the nodes. The
		// other two tables leave TABLE_VALID unset and are expected to appear.
		int old = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, TABLE_VALID) VALUES (?, ?, 'ERD_DEV', 'OLD_ORDERS', 'N')", sceId, systemId);
		String column = "INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, COL_DATATYPE, FK_TABLE_NAME) "
				+ "VALUES (?, ?, ?, 'ERD_DEV', ?, ?, 'INT', ?)";
		insert(column, customer, sceId, systemId, "CUSTOMER", "ID", null);
		insert(column, orders, sceId, systemId, "ORDERS", "ORDER_ID", null);
		// This is the only column with a foreign-key table name, so it alone should produce a
		// link.
		insert(column, orders, sceId, systemId, "ORDERS", "CUSTOMER_ID", "CUSTOMER");
		insert(column, old, sceId, systemId, "OLD_ORDERS", "ID", null);

		// The id joins system id, system name and environment with colons, for example
		// "42:ErdSys:ERD_DEV" when the system id is 42.
		JSONObject diagram = new JSONObject(post(session, "/systemmanager/getERDiagramJSON.erwin", "id", systemId + ":ErdSys:ERD_DEV").body());
		JSONObject nodes = diagram.getJSONObject("nodes");
		assertEquals(2, nodes.length());
		// The node key upper-cases the system name (ErdSys becomes ERDSYS), while the node's
		// system field keeps the stored case.
		JSONObject ordersNode = nodes.getJSONObject("ERDSYS:ERD_DEV:ORDERS");
		// The list holds ORDERS' two columns, ORDER_ID and CUSTOMER_ID.
		assertEquals(2, ordersNode.getJSONArray("list").length());
		assertEquals("ErdSys", ordersNode.getString("system"));
		JSONArray links = diagram.getJSONArray("links");
		assertEquals(1, links.length());
		assertEquals("ERDSYS:ERD_DEV:ORDERS", links.getJSONObject(0).getString("from"));
		assertEquals("ERDSYS:ERD_DEV:CUSTOMER", links.getJSONObject(0).getString("to"));
		assertTrue(nodes.has("ERDSYS:ERD_DEV:CUSTOMER"));
	}
}
