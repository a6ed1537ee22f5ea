/*
 * Posts requests as a logged-in admin to two endpoints that report on a level of stored metadata
 * (a system, a schema within an environment, or a single table) and checks what they return. Each
 * test inserts its own system with one DEV environment, two tables and three columns. It then
 * queries the same data at several levels, so a count that took in another level's rows would
 * fail. The statistics helper flattens the JSON array reply into a map from each entry's id to its
 * objectCount as text. The dictionary test reads the array directly: first whole, then one page,
 * then filtered by a search on column definitions.
 */
package com.brivonix.systemmanager.dao;

import static org.junit.Assert.assertEquals;

import com.zalnorex.mm.util.StrutsTestBase;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** The data dictionary of a level: its statistics (/systemmanager/getMetadataStatistics.erwin) and its columns (getConsolidatedDataDictionary). */
public class MetadataStatisticsTest extends StrutsTestBase {

	/**
	 * Keys the reply by each entry's id, a later duplicate id overwriting an earlier one;
	 * String.valueOf over opt turns a missing objectCount into the text "null", while an id absent
	 * from the reply gives a Java null from get.
	 */
	private static Map<String, String> statistics(MockHttpSession session, String... params) throws Exception {
		JSONArray entries = new JSONArray(post(session, "/systemmanager/getMetadataStatistics.erwin", params).body());
		Map<String, String> byId = new HashMap<>();
		for (int i = 0; i < entries.length(); i++) {
			byId.put(entries.getJSONObject(i).getString("id"), String.valueOf(entries.getJSONObject(i).opt("objectCount")));
		}
		return byId;
	}

	@Test
	public void countsOfALevelCoverItsOwnMetadataOnly() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// The system name is unique to this test, so rows seeded by other tests in the same
		// database do not mix into the counts.
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('MstB5Sys', 'admin')");
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES (?, 'DEV')", systemId);
		String table = "INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, SCHEMA_NAME, EXPANDED_LOGICAL_NAME) VALUES (?, ?, 'DEV', ?, ?, ?)";
		// Only ORDERS gets an expanded logical name and STG gets null, which is what makes the
		// expanded-names ratio 1/2 at system level.
		int orders = insert(table, sceId, systemId, "ORDERS", "sales", "Customer Orders");
		int staging = insert(table, sceId, systemId, "STG", "stage", null);
		String column = "INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, PRIMARY_KEY_FLAG, FOREIGN_KEY_FLAG) VALUES (?, ?, ?, 'DEV', ?, ?, ?, ?)";
		// ID is the only primary key and CUSTOMER_ID the only foreign key among the three columns,
		// giving 1/3 for the system's primary-key ratio and 1/2 for the foreign-key ratio of the
		// sales schema, which holds just the two ORDERS columns.
		insert(column, orders, sceId, systemId, "ORDERS", "ID", "Y", "N");
		insert(column, orders, sceId, systemId, "ORDERS", "CUSTOMER_ID", "N", "Y");
		insert(column, staging, sceId, systemId, "STG", "RAW", "N", "N");

		// At system level the counts take in one environment, both tables and all three columns;
		// ratio statistics come back as "covered/total" text.
		Map<String, String> system = statistics(session, "level", "SYSTEM", "objectId", "" + systemId);
		assertEquals("1", system.get("ENVIRONMENTS_COUNT"));
		assertEquals("2", system.get("TABLES_COUNT"));
		assertEquals("1/2", system.get("TABLE_EXPAND_NAMES_COUNT"));
		assertEquals("3", system.get("COLUMNS_COUNT"));
		assertEquals("1/3", system.get("COLUMN_PK_COUNT"));
		// A schema is addressed by the environment id together with a schema name; sales holds
		// only ORDERS, so its counts are 1 table and 2 columns.
		Map<String, String> schema = statistics(session, "level", "SCHEMA", "objectId", "" + sceId, "schemaName", "sales");
		assertEquals("1", schema.get("TABLES_COUNT"));
		assertEquals("2", schema.get("COLUMNS_COUNT"));
		assertEquals("1/2", schema.get("COLUMN_FK_COUNT"));
		// At table level the objectId is the table's own id; STG has one column and no data
		// profile row was inserted, so its profile score is "-".
		Map<String, String> stg = statistics(session, "level", "TABLE", "objectId", "" + staging);
		assertEquals("1", stg.get("COLUMNS_COUNT"));
		assertEquals("-", stg.get("DATA_PROFILE_SCORE"));
	}

	@Test
	public void consolidatedDictionaryListsTheColumnsOfALevelPageByPageAndBySearch() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('CddB5Sys', 'admin')");
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES (?, 'DEV')", systemId);
		String table = "INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, SCHEMA_NAME) VALUES (?, ?, 'DEV', ?, ?)";
		int orders = insert(table, sceId, systemId, "ORDERS", "sales");
		int staging = insert(table, sceId, systemId, "STG", "stage");
		String column = "INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, COL_DEF) VALUES (?, ?, ?, 'DEV', ?, ?, ?)";
		insert(column, orders, sceId, systemId, "ORDERS", "ID", "order key");
		insert(column, orders, sceId, systemId, "ORDERS", "TOTAL", "order amount");
		insert(column, staging, sceId, systemId, "STG", "RAW", "raw line");

		// Without paging parameters all three columns of the system come back, with ORDERS.ID
		// first.
		JSONArray system = new JSONArray(post(session, "/systemmanager/getConsolidatedDataDictionary.erwin", "level", "SYSTEM", "objectId", "" + systemId).body());
		assertEquals(3, system.length());
		assertEquals("ORDERS.ID", system.getJSONObject(0).getString("tabName") + "." + system.getJSONObject(0).getString("colName"));
		// With three columns, pageSize 2 and rowCount 2 return the single row left after the first
		// two, the STG column RAW.
		JSONArray page2 = new JSONArray(post(session, "/systemmanager/getConsolidatedDataDictionary.erwin", "level", "SYSTEM", "objectId", "" + systemId,
				"pageSize", "2", "rowCount", "2").body());
		assertEquals(1, page2.length());
		assertEquals("RAW", page2.getJSONObject(0).getString("colName"));
		// searchCriteria is a JSON object of field to text; "amount" matches only TOTAL's
		// definition "order amount" among the sales schema's columns.
		JSONArray schema = new JSONArray(post(session, "/systemmanager/getConsolidatedDataDictionary.erwin", "level", "SCHEMA", "objectId", "" + sceId,
				"schemaName", "sales", "searchCriteria", "{\"colDef\":\"amount\"}").body());
		assertEquals(1, schema.length());
		assertEquals("TOTAL", schema.getJSONObject(0).getString("colName"));
	}
}
