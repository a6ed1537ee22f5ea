/*
 * Seeds a uniquely named system with column metadata for two tables, then drives the auto-mapping
 * actions through send, using JSON tree nodes and chosen pairs. The preview call must come before
 * insertAutoMappings on the same session, because the insert uses the metadata the preview leaves
 * there. Each new id is read back with a MAX query right after its insert. The tests check
 * forwarded pages, request attributes on lastRequest and MAPPING_SPECIFICATION rows.
 */
package com.brivonix.mappingmanager.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivonix.systemmanager.vo.TableColumnVo;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

/**
 * Job 1: auto mapping: the stored columns of a source and a target table are matched by name, type and size
 * (loadMappingstoPreviewGrid, which keeps their metadata in the session for insertAutoMappings / createAutoMappings).
 */
public class AutoMappingTest extends MappingStrutsTestBase {

	/**
	 * The system name is made unique per test with nanoTime, so rows seeded by other tests never
	 * match it.
	 */
	private String system;
	private String sceId;
	private String ordersId;
	private String factId;

	/**
	 * Inserts a table row and its columns, given as triples of name, data type and length, and
	 * returns the new STM_ID; the number of column arguments must be a multiple of three.
	 */
	private String table(String name, String... columns) throws Exception {
		sql("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, (SELECT SYSTEM_ID FROM SYSTEM_DEFINITION_DETAILS "
				+ "WHERE SYSTEM_NAME = ?), 'PROD', ?)", sceId, system, name);
		// The new table's id is taken as the highest STM_ID, which holds only while no other
		// insert runs in between.
		String stmId = sql("SELECT MAX(STM_ID) FROM SYSTEM_TABLE_METADATA");
		for (int i = 0; i < columns.length; i += 3) {
			// INSERT ... SELECT copies the table row's keys into each column row, so the column
			// lands under the STM_ID just read.
			sql("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, COL_DATATYPE, COL_LENGTH) "
					+ "SELECT STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, ?, ?, ? FROM SYSTEM_TABLE_METADATA WHERE STM_ID = ?",
					columns[i], columns[i + 1], columns[i + 2], stmId);
		}
		return stmId;
	}

	@Before
	public void aSystemWithTwoTables() throws Exception {
		system = "SALESDB" + System.nanoTime();
		sql("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME) VALUES (?)", system);
		sql("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE) VALUES ((SELECT SYSTEM_ID FROM "
				+ "SYSTEM_DEFINITION_DETAILS WHERE SYSTEM_NAME = ?), 'PROD', 'sqlserver')", system);
		sceId = sql("SELECT MAX(SCE_ID) FROM SYSTEM_CONNECTIVITY_ENVIRONMENTS");
		// ORDERS has three columns and FACT_ORDER two, so REGION has no same-named partner;
		// ORDER_ID goes from int 10 to bigint 19, and CUST_NAME from varchar 40 to nvarchar 20.
		ordersId = table("ORDERS", "ORDER_ID", "int", "10", "CUST_NAME", "varchar", "40", "REGION", "varchar", "10");
		factId = table("FACT_ORDER", "ORDER_ID", "bigint", "19", "CUST_NAME", "nvarchar", "20");
	}

	/** A table as the metadata tree gives it: "repository:system:environment:table:tableId:xpath". */
	private String node(String table, String tableId) {
		// The id joins its parts with colons in the order given above; the table id is also sent
		// as its own tableId field.
		return new JSONArray().put(new JSONObject().put("id", "1:" + system + ":PROD:" + table + ":" + tableId + ": ").put("envId", sceId)
				.put("tableId", tableId).put("tableName", table).put("xpath", "")).toString();
	}

	@Test
	public void theColumnsOfTheChosenTablesArePairedByNameTypeAndSize() throws Exception {
		MockHttpSession session = admin();
		MockHttpServletResponse page = send("/automappingaction/loadMappingstoPreviewGrid.erwin", session, "groupId", "g1", "threshold", "90",
				"numberofRecommendations", "2", "sourceObject", node("ORDERS", ordersId), "targetObject", node("FACT_ORDER", factId));

		assertEquals("/WEB-INF/jsp/mapping/view.jsp?view=automaploader", page.getForwardedUrl());
		// same names score 100, a type of the same kind and a length the target holds add a point each; a column scoring
		// under the threshold stays unpaired, after the pairs
		List<?> rows = (List<?>) lastRequest.getAttribute("finalSourceTargetArrayList");
		// Two pairs plus one row for REGION, which stays unpaired.
		assertEquals(3, rows.size());
		assertTrue(rows.toString(), rows.get(0).toString().startsWith(system + ":PROD:ORDERS:CUST_NAME: null:CUST_NAME: null:FACT_ORDER:PROD:" + system));
		assertTrue(rows.toString(), rows.get(1).toString().startsWith(system + ":PROD:ORDERS:ORDER_ID: null:ORDER_ID: null:FACT_ORDER:PROD:" + system));
		assertTrue(rows.toString(), rows.get(2).toString().startsWith(system + ":PROD:ORDERS:REGION: null: : : : : :ADDITIONAL_RECOMMENDATIONS:"));

		// the matched tables' metadata stays in the session for the insert of the chosen pairs, keyed system:environment:table:path
		Map<?, ?> metadata = (Map<?, ?>) session.getAttribute("ALL_METADATA_MAP");
		// The key ends in "/FACT_ORDER", the table name as a path; the stored type is bigint,
		// which is the target's type, not ORDERS' int.
		assertEquals("bigint", ((TableColumnVo) ((Map<?, ?>) metadata.get(system + ":PROD:FACT_ORDER:/FACT_ORDER")).get("ORDER_ID")).getColumnDataType());
	}

	@Test
	public void aDecimalLengthAddsNoLengthScoreAndTheColumnsAreStillPaired() throws Exception {
		// Lengths "10,2" and "18,2" hold precision and scale rather than a single number.
		String payments = table("PAYMENTS", "AMOUNT", "decimal", "10,2");
		String fact = table("FACT_PAYMENT", "AMOUNT", "decimal", "18,2");
		send("/automappingaction/loadMappingstoPreviewGrid.erwin", admin(), "groupId", "g1", "threshold", "90",
				"numberofRecommendations", "2", "sourceObject", node("PAYMENTS", payments), "targetObject", node("FACT_PAYMENT", fact));
		List<?> rows = (List<?>) lastRequest.getAttribute("finalSourceTargetArrayList");
		assertTrue(String.valueOf(rows), rows != null && rows.get(0).toString().startsWith(system + ":PROD:PAYMENTS:AMOUNT: null:AMOUNT: null:FACT_PAYMENT"));
	}

	@Test
	public void theChosenPairsBecomeRowsOfTheMappingWithTheStoredColumnDetails() throws Exception {
		MockHttpSession session = admin();
		// The preview runs first on this session so the insert below can find the columns'
		// metadata.
		send("/automappingaction/loadMappingstoPreviewGrid.erwin", session, "groupId", "g1", "threshold", "90",
				"numberofRecommendations", "2", "sourceObject", node("ORDERS", ordersId), "targetObject", node("FACT_ORDER", factId));
		sql("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES (?, 'admin')", "A" + System.nanoTime());
		String projectId = sql("SELECT MAX(PROJ_ID) FROM PROJECT");
		sql("INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, PROJECT_ID, SUBJECT_ID, CREATED_BY, STATUS) VALUES ('Orders', '1.00', ?, -1, 'admin', 'Active')",
				projectId);
		String mapId = sql("SELECT MAX(MAP_ID) FROM MAPPING_DETAILS");

		// The REGION pair targets "undefined", as the grid sends an unpaired column; it still
		// becomes a row, which makes two rows in all.
		JSONArray pairs = new JSONArray().put(pair("ORDER_ID", "ORDER_ID").put("BusinessRule", "a \"quoted\" rule"))
				.put(pair("REGION", "undefined"));
		MockHttpServletResponse response = send("/automappingaction/insertAutoMappings.erwin", session, "mapId", mapId, "projectId", projectId,
				"autoMapJsonObject", pairs.toString());

		assertEquals("/WEB-INF/jsp/common/responsepage.jsp", response.getForwardedUrl());
		assertEquals("2", sql("SELECT COUNT(*) FROM MAPPING_SPECIFICATION WHERE MAP_ID = ?", mapId));
		// The source details int and 10 come from ORDERS and the target details bigint and 19 from
		// FACT_ORDER; the quotes in the business rule are stored as sent.
		assertEquals("ORDER_ID|int|10|ORDER_ID|bigint|19|a \"quoted\" rule", sql("SELECT SRC_COLUMN_NAME + '|' + SRC_COL_DATATYPE + '|' + SRC_COL_LENGTH + '|' "
				+ "+ TGT_COLUMN_NAME + '|' + TGT_COL_DATATYPE + '|' + TGT_COL_LENGTH + '|' + BUSINESS_RULE FROM MAPPING_SPECIFICATION WHERE MAP_ID = ? AND SRC_COLUMN_NAME = 'ORDER_ID'", mapId));
	}

	@Test
	public void newMappingsOfTheGroupsStayUncreatedWithoutALicenceAndMalformedGroupsFail() throws Exception {
		MockHttpSession session = admin();
		sql("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES (?, 'admin')", "N" + System.nanoTime());
		String projectId = sql("SELECT MAX(PROJ_ID) FROM PROJECT");
		String mapName = "OrdersToFact" + System.nanoTime();
		send("/automappingaction/createAutoMappings.erwin", session, "projectId", projectId, "subjectId", "-1",
				"mapGroupsJsonData", new JSONObject().put(mapName, new JSONArray().put(pair("ORDER_ID", "ORDER_ID"))).toString());

		// the licence refuses new maps, so neither the map nor its rows are made, and the request fails
		assertEquals("0", sql("SELECT COUNT(*) FROM MAPPING_DETAILS WHERE MAP_NAME = ?", mapName));
		assertEquals("failed", lastRequest.getAttribute("responseText"));

		// Sent without a subjectId, and mapGroupsJsonData is not valid JSON, so the handler again
		// answers "failed".
		send("/automappingaction/createAutoMappings.erwin", session, "projectId", projectId, "mapGroupsJsonData", "[not groups");
		assertEquals("failed", lastRequest.getAttribute("responseText"));
	}

	/** A chosen pair as the preview grid sends it. */
	private JSONObject pair(String sourceColumn, String targetColumn) {
		// Every pair maps ORDERS to FACT_ORDER in the PROD environment of this test's system; only
		// the column names vary.
		return new JSONObject().put("sourceSystem", system).put("sourceEnvironment", "PROD").put("sourceTable", "ORDERS").put("sourceXPath", "")
				.put("sourceColumn", sourceColumn).put("targetSystem", system).put("targetEnvironment", "PROD").put("targetTable", "FACT_ORDER")
				.put("targetXPath", "").put("targetColumn", targetColumn);
	}
}
