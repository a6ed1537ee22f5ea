/*
 * Checks the name lookups of the system manager and the column nodes that the metadata tree
 * returns for a table. The first test seeds one table with one column in DEV and asks about it by
 * system id or by name, using QA as an environment the system lacks. The second seeds two entities
 * in a JSON environment, one of whose columns names the other, and reads the node list both flat
 * and nested.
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
 * Jobs: the existence checks of the system manager (/systemmanager/isTableExists, isColumnExists, getColumnId, checkReportDetails)
 * and the column nodes of the metadata tree (/metadataservlet/getMetadataTreeNodes, flat and hierarchical sources).
 */
public class SystemLookupsS6Test extends StrutsTestBase {

	@Test
	public void tablesAndColumnsAreFoundByNameInTheirOwnEnvironmentOnly() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Lk6Sys', 'admin')");
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE) VALUES (?, 'DEV', 'OTHER')", systemId);
		int stmId = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'DEV', 'LK6_T')", sceId, systemId);
		int stcmId = insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME) VALUES (?, ?, ?, 'DEV', 'LK6_T', 'C1')",
				stmId, sceId, systemId);
		// Lookups by systemId take the id as text; getColumnId takes the system and environment by
		// name instead.
		String sys = "" + systemId;
		assertEquals("true", text(post(session, "/systemmanager/isTableExists.erwin", "systemId", sys, "envName", "DEV", "tableName", "LK6_T")));
		// Same table name in an environment the system lacks, so the answer is false.
		assertEquals("false", text(post(session, "/systemmanager/isTableExists.erwin", "systemId", sys, "envName", "QA", "tableName", "LK6_T")));
		assertEquals("true", text(post(session, "/systemmanager/isColumnExists.erwin", "systemId", sys, "envName", "DEV", "tableName", "LK6_T", "columnName", "C1")));
		assertEquals("false", text(post(session, "/systemmanager/isColumnExists.erwin", "systemId", sys, "envName", "DEV", "tableName", "LK6_T", "columnName", "C2")));
		assertEquals("" + stcmId, text(post(session, "/systemmanager/getColumnId.erwin", "systemName", "Lk6Sys", "environmentName", "DEV", "tableName", "LK6_T",
				"columnName", "C1")));
		// No match gives an empty response text rather than false.
		assertEquals("", text(post(session, "/systemmanager/getColumnId.erwin", "systemName", "Lk6Sys", "environmentName", "QA", "tableName", "LK6_T",
				"columnName", "C1")));
		assertEquals("true", text(post(session, "/systemmanager/checkReportDetails.erwin", "systemId", sys, "environmentName", "DEV", "tableName", "LK6_T",
				"columnName", "C1")));
	}

	@Test
	public void tableNodesListTheirColumnsInInsertOrder() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Nd6Sys', 'admin')");
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE) VALUES (?, 'DEV', 'JSON')", systemId);
		int stmId = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, TYPE) VALUES (?, ?, 'DEV', 'ND6_DOC', 'ENTITY')", sceId, systemId);
		insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, TYPE) VALUES (?, ?, 'DEV', 'ND6_ADDR', 'ENTITY')", sceId, systemId);
		// ND6_ADDR is inserted before ID but gets INSERT_ORDER 2, so the node order below comes
		// from INSERT_ORDER, not from insertion.
		int second = insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, INSERT_ORDER) "
				+ "VALUES (?, ?, ?, 'DEV', 'ND6_DOC', 'ND6_ADDR', 2)", stmId, sceId, systemId);
		int first = insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, INSERT_ORDER) "
				+ "VALUES (?, ?, ?, 'DEV', 'ND6_DOC', 'ID', 1)", stmId, sceId, systemId);

		// Node ids join system id, system name, environment and table with colons; the nested
		// request appends the table's STM_ID.
		String node = systemId + ":Nd6Sys:DEV:ND6_DOC";
		// The body is trimmed before parsing; its first element is the node id and each later one
		// is a column held as a JSON string.
		JSONArray flat = new JSONArray(post(session, "/metadataservlet/getMetadataTreeNodes.erwin", "nodeId", node, "type", "TABLE", "databaseType", "SQLSERVER")
				.body().trim());
		assertEquals(node, flat.getString(0));
		// The node id plus the two columns.
		assertEquals(3, flat.length());
		// ID, with INSERT_ORDER 1, comes first.
		assertEquals("" + first, new JSONObject(flat.getString(1)).getString("STCM_ID"));
		assertEquals("COLUMN", new JSONObject(flat.getString(1)).getString("TYPE"));
		assertEquals("a column naming an entity of the environment is that entity", "ENTITY", new JSONObject(flat.getString(2)).getString("TYPE"));

		// Asked as ENTITY under a JSON database type, the nested form also returns three elements.
		JSONArray nested = new JSONArray(post(session, "/metadataservlet/getMetadataTreeNodes.erwin", "nodeId", node + ":" + stmId, "type", "ENTITY",
				"databaseType", "JSON").body().trim());
		assertEquals(3, nested.length());
		// The third element is ND6_ADDR; it carries its entity type, the type of its table and the
		// STM_ID of ND6_DOC, the entity it sits in.
		JSONObject address = new JSONObject(nested.getString(2));
		assertEquals("" + second, address.getString("STCM_ID"));
		assertEquals("ENTITY", address.getString("ENTITY_TYPE"));
		assertEquals("ENTITY", address.getString("TABLE_TYPE"));
		assertEquals("" + stmId, address.getString("STM_ID"));
	}

	/**
	 * Reads the responseText attribute as text; an absent attribute would read as null.
	 */
	private static String text(Exchange exchange) {
		return String.valueOf(exchange.attribute("responseText"));
	}
}
