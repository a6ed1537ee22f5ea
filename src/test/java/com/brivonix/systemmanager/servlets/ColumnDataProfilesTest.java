/*
 * Exercises the column data profile endpoints of the environments servlet as an admin. The first
 * test loads the profiles of every column of an environment, then one page, then a search by
 * column name, each time reading a DataProfileResponse from the request attributes. The second
 * test works at table level: the table's profiles as JSON, its most frequent patterns, and its
 * patterns per column split into most and least frequent. It ends with the environment's overall
 * profiling statistics. Object type ids are read from AMM_OBJECT_TYPES by type name rather than
 * written in.
 */
package com.brivonix.systemmanager.servlets;

import static org.junit.Assert.assertEquals;

import com.brivonix.systemmanager.vo.ColumnDataProfile;
import com.brivonix.systemmanager.vo.DataProfileResponse;
import com.zalnorex.mm.util.StrutsTestBase;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * Job 4: the data profiles of an environment's columns, paged and searched, through
 * /systemmanagerenvironments/loadColumnDataProfiles.erwin (SystemManagerEnvironments).
 */
public class ColumnDataProfilesTest extends StrutsTestBase {

	@Test
	public void profilesOfAnEnvironmentArePagedAndSearched() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		String envType = value("SELECT OBJECT_TYPE_ID FROM AMM_OBJECT_TYPES WHERE OBJECT_TYPE = 'SM_ENVIRONMENT'");
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Billing2', 'admin')");
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE) VALUES (?, 'PROD', 'OTHER')", systemId);
		int stmId = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'PROD', 'INVOICE')", sceId, systemId);
		int amount = insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, COL_DATATYPE) "
				+ "VALUES (?, ?, ?, 'PROD', 'INVOICE', 'AMOUNT', 'DECIMAL')", stmId, sceId, systemId);
		insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, COL_DATATYPE) "
				+ "VALUES (?, ?, ?, 'PROD', 'INVOICE', 'CUSTOMER_ID', 'INT')", stmId, sceId, systemId);
		// Only AMOUNT gets a profile; CUSTOMER_ID has none and is still expected in the list.
		insert("INSERT INTO SM_COLUMN_DATA_PROFILE (STCM_ID, TOTAL_ROWS, UNIQUE_VALUES, NULL_VALUES, MIN_VALUE, MAX_VALUE) VALUES (?, 120, 80, 3, '0.50', '990.00')", amount);

		// params is a JSON object naming the object and its type id, here the environment.
		String params = "{\"objectId\":\"" + sceId + "\",\"objectTypeId\":\"" + envType + "\"}";
		// With totalCount 0 and no paging both columns come back, total 2, with AMOUNT first
		// carrying its 120 rows and 3 nulls.
		DataProfileResponse all = (DataProfileResponse) post(session, "/systemmanagerenvironments/loadColumnDataProfiles.erwin",
				"params", params, "totalCount", "0").attribute("dataProfileResponse");
		assertEquals(2, all.getTotalCount());
		ColumnDataProfile profiled = all.getColumnDataProfiles().get(0);
		assertEquals("AMOUNT", profiled.getColumnName());
		assertEquals(120, profiled.getTotalRows());
		assertEquals(3, profiled.getNullValues());

		// posStart 1 with count 1 skips the first row and returns one, CUSTOMER_ID.
		DataProfileResponse page = (DataProfileResponse) post(session, "/systemmanagerenvironments/loadColumnDataProfiles.erwin",
				"params", params, "totalCount", "0", "posStart", "1", "count", "1").attribute("dataProfileResponse");
		assertEquals(1, page.getColumnDataProfiles().size());
		assertEquals("CUSTOMER_ID", page.getColumnDataProfiles().get(0).getColumnName());

		// The lower-case "cust" still matches CUSTOMER_ID, and the total then counts the matches
		// only, 1.
		DataProfileResponse searched = (DataProfileResponse) post(session, "/systemmanagerenvironments/loadColumnDataProfiles.erwin",
				"params", params, "totalCount", "0", "searchCriteria", "{\"columnName\":\"cust\"}").attribute("dataProfileResponse");
		assertEquals(1, searched.getTotalCount());
		assertEquals("CUSTOMER_ID", searched.getColumnDataProfiles().get(0).getColumnName());
	}

	@Test
	public void profileAndPatternsOfATablesColumns() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		String tableType = value("SELECT OBJECT_TYPE_ID FROM AMM_OBJECT_TYPES WHERE OBJECT_TYPE = 'SM_TABLE'");
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Prof7Sys', 'admin')");
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE) VALUES (?, 'DEV', 'OTHER')", systemId);
		int stmId = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'DEV', 'PROF7_T')", sceId, systemId);
		int phone = insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, COL_DATATYPE, INSERT_ORDER) "
				+ "VALUES (?, ?, ?, 'DEV', 'PROF7_T', 'PHONE', 'VARCHAR', 1)", stmId, sceId, systemId);
		// PHONE's profile: 50 rows, 48 distinct values, 2 nulls.
		insert("INSERT INTO SM_COLUMN_DATA_PROFILE (STCM_ID, TOTAL_ROWS, UNIQUE_VALUES, NULL_VALUES) VALUES (?, 50, 48, 2)", phone);
		// COUNT and ORDER are bracketed because they are SQL keywords; pattern type 1 gets count
		// 40 and type 2 count 1, and the reads below treat type 1 as most frequent and type 2 as
		// least frequent.
		String pattern = "INSERT INTO SM_COLUMN_DATA_PROFILE_PATTERN (STCM_ID, OBJECT_TYPE, PATTERN, [COUNT], [ORDER]) VALUES (?, ?, ?, ?, ?)";
		insert(pattern, phone, 1, "999-9999", 40, 1);
		insert(pattern, phone, 2, "(999) 999", 1, 1);

		// At table level the single profiled column comes back, PHONE with 50 total rows.
		org.json.JSONArray profiles = new org.json.JSONArray(post(session, "/systemmanagerenvironments/getColumnDataProfile.erwin", "objectId", "" + stmId,
				"objectTypeId", tableType).body());
		assertEquals(1, profiles.length());
		assertEquals("PHONE:50", profiles.getJSONObject(0).getString("columnName") + ":" + profiles.getJSONObject(0).getLong("totalRows"));
		// patternType 1 returns the most frequent patterns, headed by 999-9999 with count 40.
		@SuppressWarnings("unchecked")
		java.util.List<com.brivonix.systemmanager.vo.ColumnDataProfilePattern> most = (java.util.List<com.brivonix.systemmanager.vo.ColumnDataProfilePattern>) post(session,
				"/systemmanagerenvironments/loadColumnDataProfilePatterns.erwin", "objectId", "" + stmId, "objectTypeId", tableType, "patternType", "1")
				.attribute("columnDataProfilePatterns");
		assertEquals("999-9999:40", most.get(0).getPattern() + ":" + most.get(0).getCount());
		// The by-table reply lists columns, each with its own leastFrequentPatterns and
		// mostFrequentPatterns arrays.
		org.json.JSONObject byTable = new org.json.JSONObject(post(session, "/systemmanagerenvironments/getColumnDataProfilePatternsByTable.erwin", "objectId", "" + stmId)
				.body()).getJSONArray("columns").getJSONObject(0);
		assertEquals("(999) 999", byTable.getJSONArray("leastFrequentPatterns").getJSONObject(0).getString("pattern"));
		assertEquals("999-9999", byTable.getJSONArray("mostFrequentPatterns").getJSONObject(0).getString("pattern"));

		// the environment's statistics: one table of two columns, one of them profiled
		insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, INSERT_ORDER) VALUES (?, ?, ?, 'DEV', 'PROF7_T', 'NOTE', 2)",
				stmId, sceId, systemId);
		// NOTE is added with no profile, so the environment holds one table, which counts as
		// profiled through PHONE, and two columns.
		String envType = value("SELECT OBJECT_TYPE_ID FROM AMM_OBJECT_TYPES WHERE OBJECT_TYPE = 'SM_ENVIRONMENT'");
		org.json.JSONArray stats = new org.json.JSONArray(post(session, "/systemmanagerenvironments/getColumnDataProfileOverallStatistics.erwin", "objectId", "" + sceId,
				"objectTypeId", envType).body());
		// Each statistic is a row whose OBJECT_ID names it and OBJECT_COUNT holds its value; the
		// map collects them by name, a later duplicate overwriting an earlier one.
		java.util.Map<String, Object> counts = new java.util.HashMap<>();
		for (int i = 0; i < stats.length(); i++) {
			counts.put(stats.getJSONObject(i).getString("OBJECT_ID"), stats.getJSONObject(i).get("OBJECT_COUNT"));
		}
		// Expected 1/1/2: total tables, tables with profiling, total columns; the stats JSON is
		// the message so a failure shows every row.
		assertEquals(stats.toString(), "1/1/2", counts.get("TOTAL_TABLES") + "/" + counts.get("TOTAL_PROFILING_TABLES") + "/" + counts.get("TOTAL_COLUMNS"));
	}
}
