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

	@Test
	public void metadataBranchesCarryTheRepositorysCountsUnderTheirParentLevel() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int system = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('DacB5Sys', 'admin')");
		int env = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES (?, 'DEV')", system);
		int table = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'DEV', 'DACB5_T')", env, system);
		insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME) VALUES (?, ?, ?, 'DEV', 'DACB5_T', 'A')", table, env, system);
		// a column whose table is gone is not taken by the index, so not counted either
		insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME) VALUES (-5, ?, ?, 'DEV', 'GONE', 'B')", env, system);

		JSONObject assets = (JSONObject) post(session, "/discoverassetsaction/getSearchConfigTypes.erwin").attribute("responseText");
		Map<String, JSONObject> branches = new HashMap<>();
		JSONArray sm = assets.getJSONObject("assetsForSearch").getJSONArray("SM_Objects");
		for (int i = 0; i < sm.length(); i++) {
			branches.put(sm.getJSONObject(i).getString("title"), sm.getJSONObject(i));
		}
		String systems = value("SELECT COUNT(*) FROM SYSTEM_DEFINITION_DETAILS");
		String tables = value("SELECT COUNT(*) FROM SYSTEM_TABLE_METADATA");
		String columns = value("SELECT COUNT(*) FROM SYSTEM_TABLE_COLUMNS_METADATA C JOIN SYSTEM_TABLE_METADATA T ON T.STM_ID = C.STM_ID");
		assertEquals(systems, branches.get("Systems").getString("branchIndexedCount"));
		assertEquals(systems, branches.get("Environments").getString("rootIndexedCount"));
		assertEquals(tables, branches.get("Tables").getString("branchIndexedCount"));
		assertEquals(columns, branches.get("Columns").getString("branchIndexedCount"));
		assertEquals(tables, branches.get("Columns").getString("rootIndexedCount"));
	}
}
