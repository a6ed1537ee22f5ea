/*
 * Checks that taking back DQ score 9051 through the KVID assignment endpoint clears that score on
 * every level that holds it (system, environment and column). A table holding a different score is
 * left untouched.
 */
package com.brivonix.systemmanager.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zalnorex.mm.util.StrutsTestBase;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** A DQ score value taken back from the metadata (/businessterm/updateKVIDAssignedObjs.erwin, module not BGM): SystemDetailsDao.resetDQScore. */
public class DQScoreResetTest extends StrutsTestBase {

	@Test
	public void theMetadataHoldingTheScoreLoseItAndOthersKeepTheirs() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY, DATA_PROFILE_SCORE_ID) VALUES ('DqrB5Sys', 'admin', 9051)");
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATA_PROFILE_SCORE_ID) VALUES (?, 'DEV', 9051)", systemId);
		// The table holds 9052, not 9051, and serves as the control row.
		int stmId = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, DATA_PROFILE_SCORE_ID) VALUES (?, ?, 'DEV', 'DQRB5_T', 9052)", sceId, systemId);
		int stcmId = insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, DATA_PROFILE_SCORE_ID) "
				+ "VALUES (?, ?, ?, 'DEV', 'DQRB5_T', 'A', 9051)", stmId, sceId, systemId);

		// Any module other than BGM, here SM, takes the metadata path; success comes back as the
		// text true.
		assertEquals("true", post(session, "/businessterm/updateKVIDAssignedObjs.erwin", "kvId", "9051", "module", "SM").attribute("responseText"));
		// The score column on the system row must now be NULL.
		assertNull(value("SELECT DATA_PROFILE_SCORE_ID FROM SYSTEM_DEFINITION_DETAILS WHERE SYSTEM_ID = ?", systemId));
		assertNull(value("SELECT DATA_PROFILE_SCORE_ID FROM SYSTEM_CONNECTIVITY_ENVIRONMENTS WHERE SCE_ID = ?", sceId));
		assertNull(value("SELECT DATA_PROFILE_SCORE_ID FROM SYSTEM_TABLE_COLUMNS_METADATA WHERE STCM_ID = ?", stcmId));
		// The unrelated score survives, showing the reset matches on the score value rather than
		// on the environment the rows share.
		assertEquals("9052", value("SELECT DATA_PROFILE_SCORE_ID FROM SYSTEM_TABLE_METADATA WHERE STM_ID = ?", stmId));
	}
}
