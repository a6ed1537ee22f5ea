/*
 * Checks the nested JSON view of a JSON-type environment. It seeds a root table ORDER at path
 * /ORDER and a table ITEMS declared at /ORDER/ITEMS. ORDER has an ATTRIBUTE column and an ENTITY
 * column named ITEMS, and ITEMS has one attribute column. The test expects ITEMS nested under the
 * ORDER entry and not repeated at the top level.
 */
package com.brivonix.systemmanager.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalnorex.mm.util.StrutsTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * Job: the hierarchical view of a JSON/XSD environment (/metadataservlet/loadMetadataHierarchicalEnvOnMDFind.erwin): each root table with its
 * columns, an ENTITY column opening the nested table declared under it.
 */
public class HierarchicalEnvironmentViewTest extends StrutsTestBase {

	@Test
	public void rootTableNestsTheTableOfItsEntityColumn() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('HevC5Sys', 'admin')");
		// The environment type JSON is what makes this a hierarchical environment.
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE) VALUES (?, 'HEV_DEV', 'JSON')", systemId);
		// ROOT_TABLE marks which tables open the view, and DECLARATION_PATH records where each
		// table is declared.
		String table = "INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, DECLARATION_PATH, ROOT_TABLE) VALUES (?, ?, 'HEV_DEV', ?, ?, ?)";
		int order = insert(table, sceId, systemId, "ORDER", "/ORDER", "Y");
		int items = insert(table, sceId, systemId, "ITEMS", "/ORDER/ITEMS", "N");
		String column = "INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, COL_TYPE, DECLARATION_PATH, INSERT_ORDER) "
				+ "VALUES (?, ?, ?, 'HEV_DEV', ?, ?, ?, ?, ?)";
		insert(column, order, sceId, systemId, "ORDER", "ORDER_NO", "ATTRIBUTE", "/ORDER", 1);
		// The ENTITY column ITEMS in ORDER has the same name as the nested table declared under
		// /ORDER, and that table is what the view opens beneath it.
		insert(column, order, sceId, systemId, "ORDER", "ITEMS", "ENTITY", "/ORDER", 2);
		// INSERT_ORDER numbers the columns within each table, starting again at 1 for ITEMS.
		insert(column, items, sceId, systemId, "ITEMS", "SKU", "ATTRIBUTE", "/ORDER/ITEMS", 1);

		JSONObject view = new JSONObject(post(session, "/metadataservlet/loadMetadataHierarchicalEnvOnMDFind.erwin", "sysId", "" + systemId,
				"sysEnvName", "HEV_DEV").body());
		// Exactly one top-level key: ITEMS is not a root table, so it must not appear beside
		// ORDER.
		assertEquals(view.toString(), 1, view.length());
		JSONObject root = view.getJSONObject("ORDER");
		assertTrue(root.toString(), root.toString().contains("ORDER_NO"));
		// Nested tables sit under the TABLES key of their parent, keyed by table name.
		JSONObject nested = root.getJSONObject("TABLES").getJSONObject("ITEMS");
		assertTrue(nested.toString(), nested.toString().contains("SKU"));
		// TABLE_DETAILS carries the nested table's STM_ID as a string, which must equal the id of
		// the ITEMS row.
		assertEquals("" + items, nested.getJSONObject("TABLE_DETAILS").getString("STM_ID"));
	}
}
