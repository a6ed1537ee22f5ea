/*
 * Checks the dashboard grid endpoints. The DQ chart details grid is filtered by object level,
 * score range, environment, table and schema. The statistics grid is filtered by level, container
 * and SDI class. The sensitive-data grid is covered through its endpoint with paging, and by
 * calling SystemDetailsDao directly without a user. The rows and statistics helpers add the shared
 * paging parameters and require that each returned page holds the whole result.
 */
package com.brivonix.systemmanager.dao;

import static org.junit.Assert.assertEquals;

import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.systemmanager.vo.SystemManagerSearchRequest;
import com.zalnorex.mm.util.StrutsTestBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** The metadata dashboard's grids: the DQ charts' objects of one score range and the statistics tiles' object lists. */
public class MetadataDashboardGridsTest extends StrutsTestBase {

	/**
	 * Prefixes the caller's name/value pairs with the level, posStart 1 and count 25. Four caller
	 * parameters, for example, give a ten-entry array with the caller's pairs starting at index 6.
	 */
	private static JSONArray rows(MockHttpSession session, String type, String... params) throws Exception {
		String[] all = new String[params.length + 6];
		all[0] = "chartDetailsType";
		all[1] = type;
		all[2] = "posStart";
		all[3] = "1";
		all[4] = "count";
		all[5] = "25";
		System.arraycopy(params, 0, all, 6, params.length);
		JSONObject json = new JSONObject(post(session, "/systemmanager/getMetaDataDashboardDQChartDetails.erwin", all).body());
		// The row count must equal total_count, so each case here must fit in one page of 25.
		assertEquals(json.toString(), json.getJSONArray("rows").length(), json.getLong("total_count"));
		return json.getJSONArray("rows");
	}

	@Test
	public void chartsListTheEnvironmentsTablesAndColumnsOfTheChosenScoreRange() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('DQB5Sys', 'admin')");
		// Environment score 80 is what the High range must catch and the Low range must miss.
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DQTOOL_SCORE, DQTOOL_PROFILE_ID) VALUES (?, 'DEV', 80, 'P9')", systemId);
		String table = "INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, SCHEMA_NAME, DQTOOL_SCORE) VALUES (?, ?, 'DEV', ?, 'S1', ?)";
		// Tables score 90 and 20; only the one scoring 20 falls in the Low range.
		int good = insert(table, sceId, systemId, "DQB5_GOOD", 90);
		insert(table, sceId, systemId, "DQB5_POOR", 20);
		String column = "INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, DQTOOL_SCORE, DRIFT_ALERT) VALUES (?, ?, ?, 'DEV', 'DQB5_GOOD', ?, ?, ?)";
		insert(column, good, sceId, systemId, "A", 50, "drift");
		// Column B has neither a score nor a drift alert.
		insert(column, good, sceId, systemId, "B", null, null);

		// environmentId narrows the chart to this environment, so rows from other data stay out of
		// the count.
		JSONArray envs = rows(session, AMMObjectTypes.SM_ENVIRONMENT_ID, "dqRange", "High", "environmentId", "" + sceId);
		assertEquals(1, envs.length());
		JSONObject env = envs.getJSONObject(0).getJSONObject("data");
		assertEquals("DQB5Sys", env.getString("systemName"));
		assertEquals("" + sceId, env.getString("sceId"));
		assertEquals(0, rows(session, AMMObjectTypes.SM_ENVIRONMENT_ID, "dqRange", "Low", "environmentId", "" + sceId).length());

		JSONArray poor = rows(session, AMMObjectTypes.SM_TABLE_ID, "dqRange", "Low", "environmentId", "" + sceId);
		assertEquals(1, poor.length());
		assertEquals("DQB5_POOR", poor.getJSONObject(0).getJSONObject("data").getString("tableName"));
		// Without dqRange, both tables come back.
		assertEquals(2, rows(session, AMMObjectTypes.SM_TABLE_ID, "environmentId", "" + sceId).length());

		// a table's columns in its schema: the medium range holds the scored one, the default range (0-100) also the unscored one
		JSONArray medium = rows(session, AMMObjectTypes.SM_COLUMN_ID, "dqRange", "Medium", "tableId", "" + good, "schemaName", "S1");
		// Only A, scored 50, falls in Medium.
		assertEquals(1, medium.length());
		JSONObject a = medium.getJSONObject(0).getJSONObject("data");
		assertEquals("A", a.getString("columnName"));
		// DRIFT_ALERT surfaces in the row as externalDriftAlert.
		assertEquals("drift", a.getString("externalDriftAlert"));
		assertEquals(2, rows(session, AMMObjectTypes.SM_COLUMN_ID, "tableId", "" + good, "schemaName", "S1").length());
		// A schema name that matches no table yields an empty grid.
		assertEquals(0, rows(session, AMMObjectTypes.SM_COLUMN_ID, "tableId", "" + good, "schemaName", "OTHER").length());
	}

	@Test
	public void statisticsGridsListTheObjectsOfOneLevelWithTheirSensitivity() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// The PII class ID is looked up by name rather than assumed, and kept as a string for use
		// as a request parameter.
		String pii = value("SELECT SDI_CLASS_ID FROM SM_CLASSIFICATION_SDI WHERE SDI_CLASS_NAME = 'PII'");
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('STB5Sys', 'admin')");
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES (?, 'DEV')", systemId);
		int tableId = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'DEV', 'STB5_T')", sceId, systemId);
		String column = "INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, SDI_FLAG, SDI_CLASS_ID) VALUES (?, ?, ?, 'DEV', 'STB5_T', ?, ?, ?)";
		insert(column, tableId, sceId, systemId, "SSN", "Y", Integer.valueOf(pii));
		insert(column, tableId, sceId, systemId, "NOTE", "N", null);

		// The system tile is fetched directly rather than through statistics, so its row count is
		// not checked against total_count.
		JSONObject systems = new JSONObject(post(session, "/systemmanager/getMetaDataDashboardStatisticsTable.erwin",
				"tableDetailsType", AMMObjectTypes.SM_SYSTEM_ID, "systemId", "" + systemId).body());
		assertEquals(1, systems.getJSONArray("rows").length());
		assertEquals("STB5Sys", systems.getJSONArray("rows").getJSONObject(0).getJSONObject("data").getString("systemName"));
		// At the table level, objectId carries the environment ID.
		JSONArray tables = statistics(session, AMMObjectTypes.SM_TABLE_ID, "objectId", "" + sceId);
		assertEquals(1, tables.length());
		assertEquals("STB5_T", tables.getJSONObject(0).getJSONObject("data").getString("tableName"));
		// With sdiClassId set, only SSN, the PII column, is listed, and its class shows by name.
		JSONArray sensitive = statistics(session, AMMObjectTypes.SM_COLUMN_ID, "tableId", "" + tableId, "sdiClassId", pii);
		assertEquals(1, sensitive.length());
		JSONObject ssn = sensitive.getJSONObject(0).getJSONObject("data");
		assertEquals("SSN", ssn.getString("columnName"));
		assertEquals("PII", ssn.getString("sdiClassification"));
		// Without the class filter, the unflagged NOTE column is listed too.
		assertEquals(2, statistics(session, AMMObjectTypes.SM_COLUMN_ID, "tableId", "" + tableId).length());
	}

	@Test
	public void sensitiveGridListsTheFlaggedValidColumnsOfOneClassPageByPage() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		String pii = value("SELECT SDI_CLASS_ID FROM SM_CLASSIFICATION_SDI WHERE SDI_CLASS_NAME = 'PII'");
		String pci = value("SELECT SDI_CLASS_ID FROM SM_CLASSIFICATION_SDI WHERE SDI_CLASS_NAME = 'PCI'");
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('SdgB5Sys', 'admin')");
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES (?, 'DEV')", systemId);
		int tableId = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'DEV', 'SDGB5_T')", sceId, systemId);
		String column = "INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, SDI_FLAG, SDI_CLASS_ID, VALID) VALUES (?, ?, ?, 'DEV', 'SDGB5_T', ?, ?, ?, ?)";
		// Five columns: C1 and C2 flagged PII, C3 flagged PCI, GONE flagged PII but invalid, and
		// PLAIN unflagged.
		insert(column, tableId, sceId, systemId, "C1", "Y", Integer.valueOf(pii), "Y");
		insert(column, tableId, sceId, systemId, "C2", "Y", Integer.valueOf(pii), "Y");
		insert(column, tableId, sceId, systemId, "C3", "Y", Integer.valueOf(pci), "Y");
		insert(column, tableId, sceId, systemId, "GONE", "Y", Integer.valueOf(pii), "N");
		insert(column, tableId, sceId, systemId, "PLAIN", "N", null, "Y");

		JSONObject all = new JSONObject(post(session, "/systemmanager/getSensitiveDataColumns.erwin", "objectId", "" + sceId).body());
		// Without a class filter, the three flagged valid columns count: C1, C2 and C3.
		assertEquals(all.toString(), 3, all.getLong("total_count"));
		// posStart 0 with count 1 returns the first PII page: one row, while total_count stays 2.
		JSONObject pii1 = new JSONObject(post(session, "/systemmanager/getSensitiveDataColumns.erwin", "objectId", "" + sceId, "sdiClassId", pii,
				"posStart", "0", "count", "1").body());
		assertEquals(2, pii1.getLong("total_count"));
		assertEquals(1, pii1.getJSONArray("rows").length());
		String c1 = pii1.getJSONArray("rows").getJSONObject(0).getJSONArray("data").toString();
		// Each row's data is an array of cells; the column name sits inside markup, hence the
		// search for >C1<.
		assertEquals(c1, true, c1.contains(">C1<") && c1.contains("PII"));
		// posStart 1 moves one row on, to C2.
		JSONObject pii2 = new JSONObject(post(session, "/systemmanager/getSensitiveDataColumns.erwin", "objectId", "" + sceId, "sdiClassId", pii,
				"posStart", "1", "count", "1").body());
		assertEquals(true, pii2.getJSONArray("rows").getJSONObject(0).getJSONArray("data").toString().contains(">C2<"));
	}

	@Test
	public void sensitiveGridOfADaoWithoutUserListsTheColumnsUnfiltered() throws Exception {
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('SdgH7Sys', 'admin')");
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES (?, 'DEV')", systemId);
		int tableId = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'DEV', 'SDGH7_T')", sceId, systemId);
		insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, SDI_FLAG, VALID) "
				+ "VALUES (?, ?, ?, 'DEV', 'SDGH7_T', 'SSN', 'Y', 'Y')", tableId, sceId, systemId);
		// Only the environment and an upper index of 25 are set on the request.
		SystemManagerSearchRequest search = new SystemManagerSearchRequest();
		search.setEnvironmentId((long) sceId);
		search.setToIndex(25);
		// Called without any session, and with a column that has no SDI class ID, yet the column
		// is still listed.
		JSONObject grid = new SystemDetailsDao().getSensitiveDataColumns(search, false);
		// The fifth cell, index 4, holds the column name.
		assertEquals(grid.toString(), "SSN", grid.getJSONArray("rows").getJSONObject(0).getJSONArray("data").getString(4));
	}

	/**
	 * Built the same way as rows, but with tableDetailsType and the statistics endpoint, and with
	 * the same one-page check.
	 */
	private static JSONArray statistics(MockHttpSession session, String type, String... params) throws Exception {
		String[] all = new String[params.length + 6];
		all[0] = "tableDetailsType";
		all[1] = type;
		all[2] = "posStart";
		all[3] = "1";
		all[4] = "count";
		all[5] = "25";
		System.arraycopy(params, 0, all, 6, params.length);
		JSONObject json = new JSONObject(post(session, "/systemmanager/getMetaDataDashboardStatisticsTable.erwin", all).body());
		assertEquals(json.toString(), json.getJSONArray("rows").length(), json.getLong("total_count"));
		return json.getJSONArray("rows");
	}
}
