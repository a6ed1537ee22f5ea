/*
 * Checks the sensitive-data tiles of one system when read by a user scoped to some environments.
 * It seeds two systems and scopes the user to the first system's DEV and to the other system's
 * DEV, leaving PROD unscoped. It then reads the tiles for the whole first system and compares the
 * counts.
 */
package com.brivonix.systemmanager.servlets;

import static org.junit.Assert.assertEquals;

import com.ads.api.beans.common.AMMObjectTypes;
import com.zalnorex.mm.util.StrutsTestBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * Job: the sensitive data tiles of one system for a user who is not a master user
 * (/systemmanagerenvironments/getSensitiveDataStatisticsByEnvironment.erwin, objectId -1): only the environments in the user's scope count.
 */
public class SensitiveDataStatsPerUserTest extends StrutsTestBase {

	/**
	 * Turns each tile into OBJECT_ID=count followed by a space, after stripping any markup tags
	 * from the count.
	 */
	private static String counts(JSONArray stats) throws Exception {
		StringBuilder counts = new StringBuilder();
		for (int i = 0; i < stats.length(); i++) {
			JSONObject tile = stats.getJSONObject(i);
			counts.append(tile.getString("OBJECT_ID")).append('=').append(String.valueOf(tile.get("OBJECT_COUNT")).replaceAll("<[^>]*>", "")).append(' ');
		}
		return counts.toString();
	}

	@Test
	public void systemTilesCountOnlyTheUsersEnvironments() throws Exception {
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('SdsC5Sys', 'admin')");
		int otherSystem = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('SdsC5Other', 'admin')");
		int dev = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES (?, 'DEV')", systemId);
		int prod = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES (?, 'PROD')", systemId);
		int other = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES (?, 'DEV')", otherSystem);
		int devTable = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'DEV', 'SDS_A')", dev, systemId);
		insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, SDI_FLAG) "
				+ "VALUES (?, ?, ?, 'DEV', 'SDS_A', 'SSN', 'Y')", devTable, dev, systemId);
		insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'PROD', 'SDS_B')", prod, systemId);
		// SDS_B sits in the unscoped PROD and SDS_C in the other system; neither may be counted.
		insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'DEV', 'SDS_C')", other, otherSystem);

		insert("INSERT INTO USERS (USER_ID, USER_FULL_NAME, USER_TYPE, CREATED_BY) VALUES ('sdsc5_user', 'Sds User', 'DI', 'admin')");
		// Scope rows link each environment id, as text, to the user id through the environment and
		// user object type ids; the other system's DEV is in scope but lies outside the system
		// asked for.
		for (int env : new int[] { dev, other }) {
			insert("INSERT INTO ADS_OBJECT_TO_OBJECT_SCOPE (OBJECT_ID, OBJECT_TYPE_ID, SCOPE_OBJECT_ID, SCOPE_OBJECT_TYPE_ID) VALUES (?, ?, 'sdsc5_user', ?)",
					"" + env, Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID), Integer.parseInt(AMMObjectTypes.ADS_USER_ID));
		}
		// The session is opened as the seeded user rather than ADMIN.
		MockHttpSession user = loggedInSession("sdsc5_user");
		JSONArray stats = new JSONArray(post(user, "/systemmanagerenvironments/getSensitiveDataStatisticsByEnvironment.erwin", "objectId", "-1",
				"systemId", "" + systemId).body());
		// Only DEV of the first system counts: one table, SDS_A, and its one flagged column, SSN.
		assertEquals("TABLES_COUNT=1 TAB_SDI=1 COLUMNS_COUNT=1 COL_SDI=1 ", counts(stats));
	}
}
