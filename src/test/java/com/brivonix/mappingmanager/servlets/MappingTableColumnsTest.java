/*
 * Seeds an environment, a table and two columns written in reverse of their INSERT_ORDER, then
 * asks for the table and its columns. The test decodes the Base64 JSON body and checks the columns
 * by their load order, not by insert sequence.
 */
package com.brivonix.mappingmanager.servlets;

import static org.junit.Assert.assertEquals;

import com.quarazo.util.Base64Util;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** The columns of a table dropped on a mapping, in the order they were loaded. */
public class MappingTableColumnsTest extends MappingStrutsTestBase {

	@Test
	public void theColumnsOfTheTableAreListedInTheirLoadOrderWithTheirProperties() throws Exception {
		MockHttpSession session = admin();
		// The system id is offset from 500000 by the clock, so repeated runs are unlikely to reuse
		// one.
		int systemId = 500000 + (int) (System.nanoTime() % 100000);
		String envId = String.valueOf(insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES (?, 'DEV')", systemId));
		String tableId = String.valueOf(insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'DEV', 'ORDERS')",
				envId, systemId));
		String column = "INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, COL_DATATYPE, INSERT_ORDER) "
				+ "VALUES (?, ?, ?, 'DEV', 'ORDERS', ?, ?, ?)";
		sql(column, tableId, envId, systemId, "AMOUNT", "DECIMAL", 2);
		sql(column, tableId, envId, systemId, "ID", "INT", 1);

		String body = send("/mappingservlet/getTableWithColumns.erwin", session, "tableIds",
				new JSONArray().put(systemId + ":Shop:DEV:ORDERS:x:/ORDERS:" + tableId).toString()).getContentAsString();
		// The body is Base64 of JSON keyed by the upper-cased system:environment:table.
		JSONObject table = new JSONObject(Base64Util.decodeToString(body)).getJSONObject("SHOP:DEV:ORDERS");
		assertEquals("ORDERS|Shop", table.get("table") + "|" + table.get("system"));
		JSONArray columns = table.getJSONArray("list");
		// ID, with order 1, lists before AMOUNT, with order 2, though ID was inserted second.
		assertEquals("ID:INT,AMOUNT:DECIMAL", columns.getJSONObject(0).get("name") + ":" + columns.getJSONObject(0).getJSONObject("properties").get("Column Data Type")
				+ "," + columns.getJSONObject(1).get("name") + ":" + columns.getJSONObject(1).getJSONObject("properties").get("Column Data Type"));
	}
}
