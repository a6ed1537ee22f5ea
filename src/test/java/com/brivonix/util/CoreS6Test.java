/*
 * Checks that the table-columns grid search of the system manager filters on the grid's own JSON
 * field names. It builds a chain of system, environment, table and three columns through `insert`,
 * then posts the search through Struts and reads the JSON array it returns. Each inserted row
 * takes its parent's generated id, so the statements must run in this order.
 */
package com.brivonix.util;

import static org.junit.Assert.assertEquals;

import com.zalnorex.mm.util.StrutsTestBase;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** Sixth session, core part: paths of the core packages run through Struts. */
public class CoreS6Test extends StrutsTestBase {

	/** The columns grid search (/systemmanagerenvironments/loadTableColumns.erwin) filters by the grid's own fields (columnname, ...). */
	@Test
	public void tableColumnsGridSearchFiltersByGridField() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// Each generated id feeds the next insert: the environment row needs the system id, and
		// the table row needs both.
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Core6Sys', 'admin')");
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES (?, 'DEV')", systemId);
		int stmId = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'DEV', 'CORE6_T')", sceId, systemId);
		// All three columns share the VARCHAR datatype, so the datatype criterion keeps them all.
		// Only the column-name criterion can narrow the result.
		for (String column : new String[] { "ID", "UNIT_PRICE", "NAME" }) {
			insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, COL_DATATYPE) VALUES (?, ?, ?, 'DEV', 'CORE6_T', ?, 'VARCHAR')",
					stmId, sceId, systemId, column);
		}
		// The environment and table names are sent Base64-encoded, while the ids go as plain
		// strings. With "price" as the column criterion, ID, UNIT_PRICE and NAME give one match.
		// That is only possible if the search finds the lower-case text inside the upper-case
		// name.
		org.json.JSONArray found = new org.json.JSONArray(post(session, "/systemmanagerenvironments/loadTableColumns.erwin", "pageSize", "", "rowCount", "",
				"isArchiveFlag", "false", "systemId", "" + systemId, "tableId", "" + stmId, "envName", com.quarazo.util.Base64Util.encodeToString("DEV"),
				"tableName", com.quarazo.util.Base64Util.encodeToString("CORE6_T"), "searchCriteria", "{\"columnname\":\"price\",\"columndatatype\":\"varchar\"}").body());
		// One row back shows that the two criteria are combined and that the column criterion is
		// not ignored.
		assertEquals(1, found.length());
		assertEquals("UNIT_PRICE", found.getJSONObject(0).getString("columnname"));
	}
}
