/*
 * Builds a system, environment and table, then asks the lineage action for metadata object ids at
 * table level. It checks that the JSON response holds the table's id and its
 * `system:environment:table` key.
 */
package com.brivonix.mappingmanager.servlets;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job: a table node of the lineage (getMDObjectIdsList, level TABLE) is linked to the scanned table of its system and environment. */
public class MappingLineageTableLinkTest extends MappingStrutsTestBase {

	@Test
	public void theScannedTableOfTheNodeIsFound() throws Exception {
		// The modulo keeps only the low eight digits of the clock, which bounds the name's length
		// while still varying per run.
		String system = "LS" + System.nanoTime() % 100000000;
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME) VALUES (?)", system);
		int envId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES (?, 'DEV')", systemId);
		int tableId = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'DEV', 'ORDERS')", envId, systemId);

		// The column name is empty because only the table level is asked for.
		send("/mappingservlet/getMDObjectIdsList.erwin", admin(), "systemName", system, "environmentName", "DEV", "tableName", "ORDERS",
				"columnName", "", "level", "TABLE");

		String json = String.valueOf(lastRequest.getAttribute("responseText"));
		// The JSON is the assertion message, so a failure shows the whole response.
		assertTrue(json, json.contains(String.valueOf(tableId)) && json.contains(system + ":DEV:ORDERS"));
	}
}
