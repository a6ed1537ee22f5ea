package com.brivonix.systemmanager.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalnorex.mm.util.StrutsTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** Job: single tables and columns added, edited and deleted through /systemmanager/<method>.erwin (SystemManager). */
public class SystemManagerTablesTest extends StrutsTestBase {

	private static String[] tableForm(String... extra) {
		String[] base = { "com.ads.sm.table.gapanalysis", "0", "com.ads.sm.table.physicaltablename", "", "sensitiveDataIndicatorList", "[]",
				"com.ads.sm.table.sysname", "Tbl3Sys", "com.ads.sm.table.envname", "DEV", "databaseType", "OTHER" };
		String[] all = new String[base.length + extra.length];
		System.arraycopy(base, 0, all, 0, base.length);
		System.arraycopy(extra, 0, all, base.length, extra.length);
		return all;
	}

	@Test
	public void tableIsAddedUnderItsDeclarationPathWithoutASchemaGiven() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Tbl3Added', 'admin')");
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE) VALUES (?, 'DEV', 'OTHER')", systemId);
		Exchange add = post(session, "/systemmanager/addTable.erwin", tableForm("systemId", "" + systemId, "sceId", "" + sceId,
				"fullyQualifiedTableName", "T3_ADDED", "type", "TABLE"));
		assertEquals("success`Successfully Added table", add.attribute("responseText"));
		assertEquals("/T3_ADDED", value("SELECT DECLARATION_PATH FROM SYSTEM_TABLE_METADATA WHERE SCE_ID = ? AND TABLE_NAME = 'T3_ADDED'", sceId));
		assertEquals("[No Schema]", value("SELECT SCHEMA_NAME FROM SYSTEM_TABLE_METADATA WHERE SCE_ID = ? AND TABLE_NAME = 'T3_ADDED'", sceId));
	}

	@Test
	public void tableAndColumnAreEditedThenDeleted() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Tbl3Sys', 'admin')");
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE) VALUES (?, 'DEV', 'OTHER')", systemId);
		int stmId = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'DEV', 'T3_ORDERS')", sceId, systemId);
		int stcmId = insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME) VALUES (?, ?, ?, 'DEV', 'T3_ORDERS', 'QTY')", stmId, sceId, systemId);

		Exchange table = post(session, "/systemmanager/saveTableProperties.erwin", tableForm("systemId", "" + systemId, "stmId", "" + stmId,
				"fullyQualifiedTableName", "T3_ORDERS", "oldTableName", "T3_ORDERS", "com.ads.sm.table.tablename", "T3_ORDERS",
				"com.ads.sm.table.def", "orders placed"));
		assertEquals("true", table.attribute("responseText"));
		assertEquals("orders placed", value("SELECT TABLE_DEF FROM SYSTEM_TABLE_METADATA WHERE STM_ID = ?", stmId));

		int mapId = insert("INSERT INTO MAPPING_DETAILS (MAP_NAME, PROJECT_ID) VALUES ('T3 orders to stock', 961)");
		int mapSeqId = insert("INSERT INTO MAPPING_SPECIFICATION (MAP_ID, PROJ_ID, SRC_SYSTEM_NAME, SRC_SYSTEM_ENVIRONMENT_NAME, SRC_TABLE_NAME, SRC_COLUMN_NAME, "
				+ "TGT_SYSTEM_NAME, TGT_SYSTEM_ENVIRONMENT_NAME, TGT_TABLE_NAME, TGT_COLUMN_NAME) VALUES (?, 961, 'Tbl3Sys', 'DEV', 'T3_ORDERS', 'QTY', 'Tbl3Sys', 'DEV', 'T3_STOCK', 'QTY')", mapId);
		Exchange column = post(session, "/systemmanager/saveColumnProperties.erwin", "systemId", "" + systemId, "stcmId", "" + stcmId,
				"systemName", "Tbl3Sys", "sysEnvName", "DEV", "tableName", "T3_ORDERS", "databaseType", "OTHER", "oldColumName", "QTY",
				"sensitiveDataIndicatorList", "[]", "com.ads.sm.column.columnname", "QUANTITY", "com.ads.sm.column.physicalcolumnname", "",
				"com.ads.sm.column.datatype", "INT", "com.ads.sm.column.buskeyflag", "0", "com.ads.sm.column.foreignkeyflag", "0",
				"com.ads.sm.column.gapanalysis", "0", "com.ads.sm.column.identityflag", "0", "com.ads.sm.column.naturalkeyflag", "0",
				"com.ads.sm.column.nullableflag", "1", "com.ads.sm.column.primarykeyflag", "0");
		assertTrue(String.valueOf(column.attribute("responseText")), String.valueOf(column.attribute("responseText")).startsWith("true"));
		assertEquals("QUANTITY", value("SELECT COLUMN_NAME FROM SYSTEM_TABLE_COLUMNS_METADATA WHERE STCM_ID = ?", stcmId));
		// the mappings reading the renamed column follow it (a thread the save starts); another table's column of that name stays
		String mapped = "SELECT CONCAT(SRC_COLUMN_NAME, '>', TGT_COLUMN_NAME) FROM MAPPING_SPECIFICATION WHERE MAP_SEQ_ID = ?";
		for (long until = System.currentTimeMillis() + 20000; !"QUANTITY>QTY".equals(value(mapped, mapSeqId)) && System.currentTimeMillis() < until;) {
			Thread.sleep(100);
		}
		assertEquals("QUANTITY>QTY", value(mapped, mapSeqId));

		JSONObject added = new JSONObject();
		for (String key : "businessKeyFlag columnAlias columnClass columnComments columnDBDefaultValue columnDataDomain columnDefination columnETLDefaultValue columnIdentityFlag columnLength columnPrecision columnScale columnStorageType dataProfileScoreId dataStewardName expandedLogicalName fileStartingPosition fk_column_Name fk_table_Name isForeignKey isNullable isPrimaryKey logicalColumnName maxValue minValue naturalKeyFlag percentNullValue physicalColumnName sdiClassificationId sdiClassificationName sdiDescription usedInGapAnalysis userDefined1 userDefined10 userDefined2 userDefined3 userDefined4 userDefined5 userDefined6 userDefined7 userDefined8 userDefined9".split(" ")) {
			added.put(key, "");
		}
		added.put("databaseType", "OTHER").put("systemId", "" + systemId).put("tablename", "T3_ORDERS").put("envName", "DEV")
				.put("stmId", "" + stmId).put("sceId", "" + sceId).put("columnName", "PRICE").put("columnDataType", "DECIMAL").put("isPrimaryKey", "1");
		Exchange add = post(session, "/systemmanager/addColumn.erwin", "sensitiveDataIndicatorList", "[]", "columnformdetails", added.toString());
		assertEquals("success`Successfully Added column", add.attribute("responseText"));
		assertEquals("Y", value("SELECT PRIMARY_KEY_FLAG FROM SYSTEM_TABLE_COLUMNS_METADATA WHERE STM_ID = ? AND COLUMN_NAME = 'PRICE'", stmId));

		assertEquals(Boolean.TRUE, post(session, "/systemmanager/deleteSelectedColumns.erwin", "columnIds", "" + stcmId).attribute("responseText"));
		assertNull(value("SELECT STCM_ID FROM SYSTEM_TABLE_COLUMNS_METADATA WHERE STCM_ID = ?", stcmId));
		assertEquals(Boolean.TRUE, post(session, "/systemmanager/deleteSelectedTables.erwin", "tableIds", "" + stmId).attribute("responseText"));
		assertNull(value("SELECT STM_ID FROM SYSTEM_TABLE_METADATA WHERE STM_ID = ?", stmId));
	}
}
