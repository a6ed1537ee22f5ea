/*
 * Builds one system with an XSD environment holding two plain tables and one entity with three
 * child nodes. It asks getSelectedMetaData for one whole table, one single column, the entity as
 * an xsd table and one of its columns. Each request parameter is a JSON object mapping a node path
 * to an array of chosen names. The test then checks the returned JSON object's key set and a few
 * of its fields.
 */
package com.brivonix.mappingmanager.servlets;

import static org.junit.Assert.assertEquals;

import java.util.Set;
import java.util.TreeSet;

import org.json.JSONObject;
import org.junit.Test;

/**
 * The metadata of the nodes chosen in the auto-mapping studio (/automappingaction/getSelectedMetaData): whole tables, single
 * columns, and the columns of an xsd table with their xpaths, keyed system id:system:environment:table:column:path.
 */
public class AutoMappingSelectedMetadataS6Test extends MappingStrutsTestBase {

	/**
	 * Copies the table row's STM_ID, SCE_ID, SYSTEM_ID, environment and table name, so only column
	 * name, node type and primary-key flag vary between calls.
	 */
	private static String column(String stmId, String name, String type, String flag) throws Exception {
		return sql("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, COL_TYPE, COL_DATATYPE, PRIMARY_KEY_FLAG) "
				+ "SELECT STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, ?, ?, 'varchar', ? FROM SYSTEM_TABLE_METADATA WHERE STM_ID = ?", name, type, flag, stmId);
	}

	@Test
	public void theChosenTablesColumnsAndXsdColumnsComeWithTheirMetadata() throws Exception {
		String system = "S6AUTO" + System.nanoTime();
		String systemId = String.valueOf(insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME) VALUES (?)", system));
		// DATABASE_TYPE 'XSD' makes the environment one whose tables can carry declaration paths.
		String sceId = String.valueOf(insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE) VALUES (?, 'PROD', 'XSD')", systemId));
		String table = "INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, TYPE, DECLARATION_PATH) VALUES (?, ?, 'PROD', ?, ?, ?)";
		// Plain tables have type TABLE and no declaration path.
		String orders = String.valueOf(insert(table, sceId, systemId, "ORDERS", "TABLE", null));
		column(orders, "ORDER_ID", null, "Y");
		column(orders, "REGION", null, null);
		String customer = String.valueOf(insert(table, sceId, systemId, "CUSTOMER", "TABLE", null));
		column(customer, "NAME", null, null);
		column(customer, "PHONE", null, null);
		// The entity's declaration path, /Root/Order, is what the xsd columns' xpaths are built
		// on. Its id goes into the XsdTableIdsList entry as "Order:/Root/Order:<id>".
		String order = String.valueOf(insert(table, sceId, systemId, "Order", "ENTITY", "/Root/Order"));
		column(order, "id", "ENTITY_ATTRIBUTE", null);
		column(order, "qty", "ENTITY_ELEMENT", null);
		// Item is itself an ENTITY, and the expected keys hold no entry for it.
		column(order, "Item", "ENTITY", null);

		// Every key extends this prefix: table and column keys add ":table:column:path".
		String node = systemId + ":" + system + ":PROD";
		// Selects ORDERS whole (both columns), NAME alone from CUSTOMER (PHONE left out), the
		// Order entity, and its id attribute with its xpath.
		String body = send("/automappingaction/getSelectedMetaData.erwin", admin(),
				"tableIdsList", new JSONObject().put(node, new String[] { "ORDERS" }).toString(),
				"columnIdsList", new JSONObject().put(node + ":CUSTOMER", new String[] { "NAME" }).toString(),
				"XsdTableIdsList", new JSONObject().put(node, new String[] { "Order:/Root/Order:" + order }).toString(),
				"XsdColumnIdsList", new JSONObject().put(node + ":Order", new String[] { "id:/Root/Order/@id" }).toString()).getContentAsString();

		JSONObject metadata = new JSONObject(body);
		// A TreeSet makes the comparison independent of key order; the body serves as the failure
		// message.
		Set<String> keys = new TreeSet<>(metadata.keySet());
		// Plain columns end in ": " because they have no path. Xsd columns end in their xpath: the
		// attribute id gets /@id and the element qty gets /qty. qty appears because the whole
		// Order entity was chosen, not only id.
		assertEquals(body, new TreeSet<>(Set.of(node + ":ORDERS:ORDER_ID: ", node + ":ORDERS:REGION: ", node + ":CUSTOMER:NAME: ",
				node + ":Order:id:/Root/Order/@id", node + ":Order:qty:/Root/Order/qty")), keys);
		// A 'Y' primary-key flag comes back as "1" and a null flag as "0".
		assertEquals("1", metadata.getJSONObject(node + ":ORDERS:ORDER_ID: ").getString("isPrimaryKey"));
		assertEquals("0", metadata.getJSONObject(node + ":ORDERS:REGION: ").getString("isPrimaryKey"));
		assertEquals("/Root/Order/@id", metadata.getJSONObject(node + ":Order:id:/Root/Order/@id").getString("xpath"));
	}
}
