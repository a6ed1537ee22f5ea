/*
 * Checks that the search settings count each new system, environment, table and column once, by
 * comparing two snapshots taken before and after the inserts. branches posts the request and
 * indexes the returned metadata branches by title, and grown subtracts one count of one branch
 * between the two snapshots. Measuring growth instead of absolute counts keeps the test
 * independent of rows already in the database. Both snapshots come from the same admin session.
 */
package com.quarazo.discoverassets;

import static org.junit.Assert.assertEquals;

import com.zalnorex.mm.util.StrutsTestBase;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** The Discover Assets search settings (/discoverassetsaction/getSearchConfigTypes.erwin): each metadata branch with the repository's count. */
public class DiscoverAssetsSearchConfigTest extends StrutsTestBase {

	/**
	 * Reads the responseText attribute as a JSONObject and keys each assetsForSearch.SM_Objects
	 * entry by its title; if two entries share a title, the later one replaces the earlier in the
	 * map.
	 */
	private static Map<String, JSONObject> branches(MockHttpSession session) throws Exception {
		JSONObject assets = (JSONObject) post(session, "/discoverassetsaction/getSearchConfigTypes.erwin").attribute("responseText");
		Map<String, JSONObject> branches = new HashMap<>();
		JSONArray sm = assets.getJSONObject("assetsForSearch").getJSONArray("SM_Objects");
		for (int i = 0; i < sm.length(); i++) {
			branches.put(sm.getJSONObject(i).getString("title"), sm.getJSONObject(i));
		}
		return branches;
	}

	/**
	 * A title missing from either snapshot makes get return null and the call throw
	 * NullPointerException. Example: Columns branchIndexedCount 7 before and 8 after gives 1.
	 */
	private static int grown(Map<String, JSONObject> before, Map<String, JSONObject> after, String title, String count) throws Exception {
		return after.get(title).getInt(count) - before.get(title).getInt(count);
	}

	@Test
	public void metadataBranchesCountWhatTheIndexTakesUnderTheirParentLevel() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		Map<String, JSONObject> before = branches(session);
		// Each insert returns the generated id, which the next row takes as its foreign key,
		// building the chain system, environment, table, column.
		int system = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('DacB5Sys', 'admin')");
		int env = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES (?, 'DEV')", system);
		int table = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'DEV', 'DACB5_T')", env, system);
		insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME) VALUES (?, ?, ?, 'DEV', 'DACB5_T', 'A')", table, env, system);
		// a column whose table is gone is not taken by the index, so not counted either
		insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME) VALUES (-5, ?, ?, 'DEV', 'GONE', 'B')", env, system);

		// Taken only after all inserts, so each difference covers the whole setup.
		Map<String, JSONObject> after = branches(session);
		assertEquals(1, grown(before, after, "Systems", "branchIndexedCount"));
		assertEquals(1, grown(before, after, "Environments", "branchIndexedCount"));
		assertEquals(1, grown(before, after, "Environments", "rootIndexedCount"));
		assertEquals(1, grown(before, after, "Tables", "branchIndexedCount"));
		// Two column rows were inserted but the growth must be 1, which proves the column pointing
		// at table id -5 is left out.
		assertEquals(1, grown(before, after, "Columns", "branchIndexedCount"));
		assertEquals(1, grown(before, after, "Columns", "rootIndexedCount"));
	}
}
