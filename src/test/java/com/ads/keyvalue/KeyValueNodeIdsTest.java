/*
 * Checks the KeyValueAction endpoints that turn names into metadata tree ids. It builds a system,
 * environment, table and column chain in the repository, then looks up each level by name. It also
 * asks for a column's names by its id and checks that an unknown column gives no answer.
 */
package com.ads.keyvalue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zalnorex.mm.util.StrutsTestBase;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** The metadata tree node ids the key value forms ask for (/keyvalueaction): environment, table and column by name, and a column's names. */
public class KeyValueNodeIdsTest extends StrutsTestBase {

	@Test
	public void nodesAreFoundByTheirNamesAndAColumnByItsId() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// Each insert passes the ids of its parents, so the chain is system, then environment,
		// then table, then column.
		int system = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME) VALUES ('NodeSystem')");
		int env = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES (?, 'NodeEnv')", system);
		int table = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'NodeEnv', 'CUSTOMER')", env, system);
		int column = insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME) "
				+ "VALUES (?, ?, ?, 'NodeEnv', 'CUSTOMER', 'CUST_ID')", table, env, system);

		// The environment is found from the system id plus its name, and its id comes back as
		// text.
		assertEquals("" + env, post(session, "/keyvalueaction/getSystemNodeid.erwin", "sysId", "" + system, "envName", "NodeEnv").attribute("responseText"));
		assertEquals("" + column, post(session, "/keyvalueaction/getColumnNodeId.erwin", "sysId", "" + system, "envName", "NodeEnv",
				"tabName", "CUSTOMER", "colName", "CUST_ID").attribute("responseText"));
		// An unknown column name leaves responseText unset rather than returning an error value.
		assertNull(post(session, "/keyvalueaction/getColumnNodeId.erwin", "sysId", "" + system, "envName", "NodeEnv",
				"tabName", "CUSTOMER", "colName", "NO_SUCH").attribute("responseText"));
		// getMetadataId works from the environment id, and nodeType picks what is searched. A
		// column search also needs tableName to pick the table.
		assertEquals("" + table, post(session, "/keyvalueaction/getMetadataId.erwin", "envId", "" + env, "nodeType", "table", "name", "CUSTOMER")
				.attribute("responseText"));
		assertEquals("" + column, post(session, "/keyvalueaction/getMetadataId.erwin", "envId", "" + env, "nodeType", "column", "name", "CUST_ID",
				"tableName", "CUSTOMER").attribute("responseText"));
		// The reverse lookup joins system id, system, environment, table and column names with
		// colons.
		assertEquals(system + ":NodeSystem:NodeEnv:CUSTOMER:CUST_ID", "" + post(session, "/keyvalueaction/getSystemColumnTableDataForColumnId.erwin",
				"columnId", "" + column).attribute("responseText"));
	}
}
