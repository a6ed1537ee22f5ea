/*
 * Tests the metadata tree and related actions of the mapping manager against one system per test
 * that has a DEV environment. The `table` helper inserts a table and its typed columns into every
 * environment of that system. The `nodes` helper posts the fixed tree parameters and parses the
 * reply as a JSON array, whose first element echoes the requested node id. Node ids are
 * colon-joined paths such as `systemId:system:DEV:ORDERS:stmId`.
 */
package com.brivonix.mappingmanager.servlets;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * The metadata tree of the mapping manager (/mappingmanageraction/getMetadataTreeNodes, getChildrenForTreeNode): the tables of an
 * environment, the columns of a table (by its id or by its name, in the user's column order), the tables of a schema, the database
 * type of an environment; a grid cell's column checked against the environment's metadata (validateMetadataOnMMGrid); the inner
 * tables of a hierarchical table in the auto-mapping tree (/automappingaction/loadXSDInnerTables) and, at every depth, in the data
 * view (loadInnerTablestoDataView).
 */
public class MappingMetadataTreeTest extends MappingStrutsTestBase {

	private String systemId;
	private String system;
	private String ordersId;

	/**
	 * Columns are passed as name and datatype pairs, so an odd count throws on `columns[i + 1]`.
	 * The `INSERT ... SELECT` adds the table once per environment of the system, and the returned
	 * id is only the last one added.
	 */
	private String table(String name, String schema, String... columns) throws Exception {
		sql("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, SCHEMA_NAME, PHYSICAL_TABLE_NAME) "
				+ "SELECT SCE_ID, SYSTEM_ID, 'DEV', ?, ?, ? FROM SYSTEM_CONNECTIVITY_ENVIRONMENTS WHERE SYSTEM_ID = ?", name, schema, "p_" + name, systemId);
		String stmId = sql("SELECT MAX(STM_ID) FROM SYSTEM_TABLE_METADATA");
		for (int i = 0; i < columns.length; i += 2) {
			// `INSERT_ORDER` takes the pair's array index, so the columns get 0, 2, 4 and so on,
			// which still keeps their given order.
			sql("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, COL_DATATYPE, INSERT_ORDER) "
					+ "SELECT STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, ?, ?, ? FROM SYSTEM_TABLE_METADATA WHERE STM_ID = ?",
					columns[i], columns[i + 1], i, stmId);
		}
		return stmId;
	}

	@Before
	public void anEnvironmentWithTwoTables() throws Exception {
		system = "TREE" + System.nanoTime();
		sql("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME) VALUES (?)", system);
		systemId = sql("SELECT SYSTEM_ID FROM SYSTEM_DEFINITION_DETAILS WHERE SYSTEM_NAME = ?", system);
		// The environment is created before any table, because `table` copies its `SCE_ID` from
		// the environments that exist at that moment.
		sql("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE) VALUES (?, 'DEV', 'sqlserver')", systemId);
		ordersId = table("ORDERS", "sales", "ORDER_ID", "int", "AMOUNT", "decimal");
		table("CUSTOMER", "crm", "CUST_ID", "int");
	}

	private JSONArray nodes(MockHttpSession session, String nodeId, String type, String... more) throws Exception {
		// The 8 fixed strings are four name and value pairs, and any extra pairs follow them.
		String[] params = new String[8 + more.length];
		System.arraycopy(new String[] { "nodeId", nodeId, "type", type, "envType", "", "dataview", "ENTITY" }, 0, params, 0, 8);
		System.arraycopy(more, 0, params, 8, more.length);
		return new JSONArray(send("/mappingmanageraction/getMetadataTreeNodes.erwin", session, params).getContentAsString());
	}

	@Test
	public void anEnvironmentListsItsTablesAndATableItsColumnsInTheUsersOrder() throws Exception {
		MockHttpSession session = admin();
		String env = systemId + ":" + system + ":DEV";

		JSONArray tables = nodes(session, env, "ENVIRONMENT");
		assertEquals(env, tables.get(0));
		// The reply holds the echoed id plus two tables. CUSTOMER comes before ORDERS although it
		// was inserted later.
		assertEquals(3, tables.length());
		JSONObject customer = new JSONObject(tables.getString(1));
		assertEquals("CUSTOMER TABLE p_CUSTOMER", customer.getString("ENTITY") + " " + customer.getString("TYPE") + " " + customer.getString("PHYSICAL_NAME"));
		assertEquals(ordersId, new JSONObject(tables.getString(2)).getString("STM_ID"));

		JSONArray byId = nodes(session, env + ":ORDERS:" + ordersId, "TABLE", "tableId", ordersId);
		// The echoed id plus the two ORDERS columns, with `ORDER_ID` (insert order 0) first under
		// the default ordering.
		assertEquals(3, byId.length());
		JSONObject first = new JSONObject(byId.getString(1));
		assertEquals("ORDER_ID COLUMN", first.getString("ENTITY") + " " + first.getString("TYPE"));
		// Each column node carries its details as a nested JSON string under `JSON`.
		assertEquals("int", new JSONObject(first.getString("JSON")).getString("COL_DATATYPE"));

		// The preference row is keyed by a fixed prefix plus the user id. It is deleted first so
		// that exactly one row exists, and deleted again in `finally` so other tests keep the
		// default order.
		sql("DELETE FROM USER_PREFERENCES WHERE USER_ID = ?", "DEFAULT_METADATA_COLUMN_ORDERING_" + ADMIN);
		sql("INSERT INTO USER_PREFERENCES (USER_ID, COLUMN_PREFERENCES) VALUES (?, 'ORDER BY column_name ASC')", "DEFAULT_METADATA_COLUMN_ORDERING_" + ADMIN);
		try {
			// An empty `tableId` makes the action find the table by its name from the node path.
			JSONArray byName = nodes(session, env + ":ORDERS:" + ordersId, "TABLE", "tableId", "");
			// With `ORDER BY column_name ASC`, AMOUNT (insert order 2) now comes before `ORDER_ID`
			// (insert order 0).
			assertEquals("AMOUNT", new JSONObject(byName.getString(1)).getString("ENTITY"));
			assertEquals("ORDER_ID", new JSONObject(byName.getString(2)).getString("ENTITY"));
		} finally {
			sql("DELETE FROM USER_PREFERENCES WHERE USER_ID = ?", "DEFAULT_METADATA_COLUMN_ORDERING_" + ADMIN);
		}
	}

	@Test
	public void aSchemaListsOnlyItsOwnTablesAndTheEnvironmentTellsItsDatabaseType() throws Exception {
		String schema = systemId + ":" + system + ":DEV:sales";
		JSONArray tables = new JSONArray(send("/mappingmanageraction/getChildrenForTreeNode.erwin", admin(), "nodeId", schema, "userdata", "SCHEMA")
				.getContentAsString());
		// Only ORDERS is in schema sales, and CUSTOMER (crm) is left out. Each child is returned
		// as `name$TABLE$`.
		assertEquals("[\"" + schema + "\",\"ORDERS$TABLE$\"]", tables.toString());

		send("/mappingmanageraction/getDataBaseType.erwin", admin(), "systemId", systemId, "envName", "DEV");
		assertEquals("sqlserver", lastRequest.getAttribute("responseText"));
	}

	@Test
	public void aGridColumnIsFoundOnlyInTheEnvironmentHoldingIt() throws Exception {
		MockHttpSession session = admin();
		// QA is added after the `@Before` method ran `table`, so it holds no tables. That is why
		// `ORDER_ID` is not found there.
		sql("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE) VALUES (?, 'QA', 'sqlserver')", systemId);
		// Each entry is environment, column and expected reply. A match returns the full column
		// path, and anything else returns "false".
		String[][] cells = { { "DEV", "ORDER_ID", systemId + ":" + system + ":DEV:ORDERS:ORDER_ID" }, { "DEV", "NOPE", "false" }, { "QA", "ORDER_ID", "false" } };
		for (String[] cell : cells) {
			send("/mappingservlet/validateMetadataOnMMGrid.erwin", session, "sysName", system, "envName", cell[0], "tableName", "ORDERS", "colName", cell[1]);
			assertEquals(cell[2], lastRequest.getAttribute("responseText"));
		}
	}

	@Test
	public void theInnerTablesOfAHierarchicalTableAreItsColumnsThatAreEntitiesAtEveryDepth() throws Exception {
		String items = table("ITEMS", "sales", "SKU", "string");
		// ORDERS gets a column named ITEMS, the same name as a table. That column is what makes
		// ITEMS an inner table of ORDERS.
		sql("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME) "
				+ "SELECT STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, 'ITEMS' FROM SYSTEM_TABLE_METADATA WHERE STM_ID = ?", ordersId);

		send("/automappingaction/loadXSDInnerTables.erwin", admin(), "id", systemId + ":" + system + ":DEV:ORDERS:" + ordersId, "systemId", systemId,
				"sysEnvName", "DEV", "tableName", "ORDERS", "dbType", "XSD", "declarationPath", "order");
		StringBuilder inner = new StringBuilder();
		for (Object row : (java.util.Set<?>) lastRequest.getAttribute("tableColumnList")) {
			com.brivonix.systemmanager.vo.TableColumnVo table = (com.brivonix.systemmanager.vo.TableColumnVo) row;
			// The declaration path joins the requested path and the inner table with "/", so
			// "order" gives "order/ITEMS".
			inner.append(table.getColumnName()).append(' ').append(table.getStm_id()).append(' ').append(table.getDeclarationPath());
		}
		assertEquals("ITEMS " + items + " order/ITEMS", inner.toString());

		// PRICE is nested inside ITEMS, which puts it two levels below ORDERS.
		String price = table("PRICE", "sales", "AMOUNT", "decimal");
		sql("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME) "
				+ "SELECT STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, 'PRICE' FROM SYSTEM_TABLE_METADATA WHERE STM_ID = ?", items);
		String view = send("/automappingaction/loadInnerTablestoDataView.erwin", admin(), "sysId", systemId, "sysName", "S", "envName", "DEV", "tableName",
				"ORDERS", "xpath", "order", "dbType", "JSON", "tableId", ordersId).getContentAsString();
		// The reply escapes colon, comma and space as `\x3A`, `\x2C` and `\x20`, which are
		// replaced back here. The xpath joins levels with dots, giving `order.ITEMS.PRICE`, and
		// the `sysName` "S" is echoed as passed.
		assertEquals(systemId + ":S:DEV:ITEMS:" + items + ":order.ITEMS, " + systemId + ":S:DEV:PRICE:" + price + ":order.ITEMS.PRICE", view.replace("\\x3A", ":")
				.replace("\\x2C", ",").replace("\\x20", " "));
	}
}
