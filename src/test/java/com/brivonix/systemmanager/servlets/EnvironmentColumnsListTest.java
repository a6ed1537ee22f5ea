/*
 * Checks that one table's column list comes out the same whether the table is found by its id or
 * by names. For the name lookup, tableId is the literal "undefined" and the table is located by
 * system id plus Base64-encoded environment and table names. Two columns are seeded with
 * INSERT_ORDER 1 and 2, and the list is read from the columnslist request attribute in that order.
 */
package com.brivonix.systemmanager.servlets;

import static org.junit.Assert.assertEquals;

import com.brivonix.systemmanager.vo.TableColumnVo;
import com.zalnorex.mm.util.StrutsTestBase;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** Job: a table's columns listed by /systemmanagerenvironments/loadColumns.erwin, by the table's id or by system, environment and table name. */
public class EnvironmentColumnsListTest extends StrutsTestBase {

	/**
	 * Encodes the UTF-8 bytes as Base64, the form in which envName and tableName are posted.
	 */
	private static String b64(String text) {
		return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * The suppression covers the unchecked casts of the request attribute to List<TableColumnVo>.
	 */
	@SuppressWarnings("unchecked")
	@Test
	public void columnsAreListedByTableIdOrByNames() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('ColListSys', 'admin')");
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE) VALUES (?, 'CL_DEV', 'OTHER')", systemId);
		// TYPE 'VIEW' is set on the table and is expected back on each column's vo.
		int stmId = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, TYPE) VALUES (?, ?, 'CL_DEV', 'CL_ORDERS', 'VIEW')", sceId, systemId);
		// PRIMARY_KEY_FLAG 'Y' is expected to come back as "1" from getIsPrimaryKey. AMOUNT leaves
		// the flag unset and is expected as "0".
		insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, INSERT_ORDER, PRIMARY_KEY_FLAG) "
				+ "VALUES (?, ?, ?, 'CL_DEV', 'CL_ORDERS', 'ORDER_ID', 1, 'Y')", stmId, sceId, systemId);
		insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, INSERT_ORDER) "
				+ "VALUES (?, ?, ?, 'CL_DEV', 'CL_ORDERS', 'AMOUNT', 2)", stmId, sceId, systemId);

		Exchange byId = post(session, "/systemmanagerenvironments/loadColumns.erwin", "systemId", "" + systemId, "tableId", "" + stmId,
				"envName", b64("CL_DEV"), "tableName", b64("CL_ORDERS"));
		List<TableColumnVo> columns = (List<TableColumnVo>) byId.attribute("columnslist");
		assertEquals(2, columns.size());
		// ORDER_ID is expected first and AMOUNT second, matching their INSERT_ORDER values.
		assertEquals("ORDER_ID", columns.get(0).getColumnName());
		assertEquals("1", columns.get(0).getIsPrimaryKey());
		assertEquals("ColListSys", columns.get(1).getSystemName());
		assertEquals("VIEW", columns.get(1).getType());

		// Passing "undefined" as tableId leaves the Base64 names as the only way to find the
		// table.
		Exchange byNames = post(session, "/systemmanagerenvironments/loadColumns.erwin", "systemId", "" + systemId, "tableId", "undefined",
				"envName", b64("CL_DEV"), "tableName", b64("CL_ORDERS"));
		columns = (List<TableColumnVo>) byNames.attribute("columnslist");
		assertEquals(2, columns.size());
		assertEquals("AMOUNT", columns.get(1).getColumnName());
		assertEquals("0", columns.get(1).getIsPrimaryKey());
	}
}
