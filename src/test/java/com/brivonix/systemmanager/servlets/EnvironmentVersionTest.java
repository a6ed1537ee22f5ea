/*
 * Checks that versioning an environment is refused. It seeds environment DEV at version 1.0 with
 * one table and one column, then posts a version request whose JSON payload names the environment,
 * its version, a label and a description. It expects a failure answer, no archived Passive copy of
 * the environment, and the column count for the system still at one.
 */
package com.brivonix.systemmanager.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zalnorex.mm.util.StrutsTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** Job: versioning an environment (/systemmanagerenvironments/versionEnvironment.erwin). */
public class EnvironmentVersionTest extends StrutsTestBase {

	/** The archived copy of the old version is a new environment, which the licence in force refuses. */
	@Test
	public void theLicenceInForceRefusesTheArchivedCopyOfAVersion() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Ver7Sys', 'admin')");
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE, VERSION) VALUES (?, 'DEV', 'OTHER', '1.0')", systemId);
		int stmId = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'DEV', 'V7_T')", sceId, systemId);
		insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME) VALUES (?, ?, ?, 'DEV', 'V7_T', 'C1')", stmId, sceId, systemId);
		// The payload repeats the system and environment ids as strings, the environment id under
		// the key sce_id.
		JSONObject version = new JSONObject().put("environmentName", "DEV").put("environmentVersion", "1.0").put("versionLabel", "R2")
				.put("changeDescription", "before release").put("systemId", "" + systemId).put("sce_id", "" + sceId);

		Exchange done = post(session, "/systemmanagerenvironments/versionEnvironment.erwin", "systemId", "" + systemId, "environmentId", "" + sceId,
				"versionJsonData", version.toString());
		// As with the other endpoints, the flag and the message are joined by a backtick.
		assertEquals("false`Failed to Version Environment", done.attribute("responseText"));
		// assertNull holds only if no Passive environment was written for the system, that is, no
		// archived copy survived the refusal.
		assertNull(value("SELECT SCE_ID FROM SYSTEM_CONNECTIVITY_ENVIRONMENTS WHERE SYSTEM_ID = ? AND STATUS = 'Passive'", systemId));
		// C1 is still the only column, so no columns were copied for a new version.
		assertEquals("1", value("SELECT COUNT(*) FROM SYSTEM_TABLE_COLUMNS_METADATA WHERE SYSTEM_ID = ?", systemId));
	}
}
