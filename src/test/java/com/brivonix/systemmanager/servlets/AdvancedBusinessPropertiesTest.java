/*
 * Posts a JSON set of advanced properties for a system, its DEV environment, a table and a column,
 * then checks that each value lands in the matching repository row. DEV exists twice: a current
 * version and a Passive archived one, each with its own ADV_T table. The test therefore also shows
 * that environment and table properties reach only the version that is not Passive. The posted
 * object holds one nested object per target, keyed by repository table name, plus the login user.
 */
package com.brivonix.systemmanager.servlets;

import static org.junit.Assert.assertEquals;

import com.zalnorex.mm.util.StrutsTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * Job: the advanced business properties a mapping writes back to the system, its environment, a table and a column
 * (/mappingservlet/advancedPropertiesList.erwin through SystemEnvironmentDao).
 */
public class AdvancedBusinessPropertiesTest extends StrutsTestBase {

	@Test
	public void propertiesReachTheCurrentEnvironmentVersionOnly() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Adv7Sys', 'admin')");
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES (?, 'DEV')", systemId);
		// A second DEV of the same system marked Passive stands for an archived version whose rows
		// must stay as they were.
		int archived = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, STATUS) VALUES (?, 'DEV', 'Passive')", systemId);
		int stmId = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'DEV', 'ADV_T')", sceId, systemId);
		int oldStmId = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'DEV', 'ADV_T')", archived, systemId);
		int stcmId = insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME) VALUES (?, ?, ?, 'DEV', 'ADV_T', 'AMOUNT')", stmId, sceId, systemId);

		// The long description has a trailing space that the stored value lacks, so the write
		// trims it.
		JSONObject system = new JSONObject().put("systemId", systemId).put("SYSTEM_DESCRIPTION_LONG", "ledger system ").put("SYSTEM_BUSINESS_PURPOSE_SHORT", "books");
		JSONObject environment = new JSONObject().put("systemId", systemId).put("environmentName", "DEV").put("ENV_INTENDED_USE_DESCR", "development");
		// stmId and WF_STATUS are sent empty, and the row that gets updated is the current
		// version's ADV_T; USED_IN_GAP_ANALYSIS "1" is stored as Y.
		JSONObject table = new JSONObject().put("systemId", systemId).put("environmentName", "DEV").put("tableName", "ADV_T").put("stmId", "").put("WF_STATUS", "")
				.put("TABLE_DEF_COMMENTS", "postings").put("TABLE_COMMENTS", "").put("LOGICAL_TABLE_NAME", "Posting").put("USED_IN_GAP_ANALYSIS", "1")
				.put("TABLE_CLASS", "Fact").put("TABLE_ALIAS", "P");
		// Flags sent as "1" or "0" are stored as Y or N: gap analysis 0 gives N, SDI_FLAG 1 gives
		// Y and business key 0 gives N.
		JSONObject column = new JSONObject().put("systemId", systemId).put("environmentName", "DEV").put("tableName", "ADV_T").put("columnName", "AMOUNT")
				.put("stcmid", "").put("WF_STATUS", "").put("COLUMN_DEF", "posted amount").put("COLUMN_COMMENTS", "").put("LOGICAL_COLUMN_NAME", "Amount")
				.put("USED_IN_GAP_ANALYSIS", "0").put("SDI_FLAG", "1").put("SDI_DESCRIPTION", "").put("COLUMN_CLASS", "").put("COLUMN_ALIAS", "")
				.put("BUSINESS_KEY_FLAG", "0");
		// Ten empty user-defined fields go on each; the table keys are USER_DEFINED1 to 10 and the
		// column keys USER_DEFINATION1 to 10.
		for (int i = 1; i <= 10; i++) {
			table.put("USER_DEFINED" + i, "");
			column.put("USER_DEFINATION" + i, "");
		}
		// The top-level keys name the targets, the column's being SYSTEM_TABLE_COLUMN_METADATA.
		JSONObject properties = new JSONObject().put("SYSTEM_DEFINITION_DETAILS", system).put("SYS_CON_ENVIRONMENTS", environment)
				.put("SYSTEM_TABLE_METADATA", table).put("SYSTEM_TABLE_COLUMN_METADATA", column).put("LOGINUSER", ADMIN);

		// The system and environment names also travel as plain request parameters beside the JSON
		// text.
		post(session, "/mappingservlet/advancedPropertiesList.erwin", "advancedPropertiesStg", properties.toString(), "systemName", "Adv7Sys", "systemEnvName", "DEV");
		assertEquals("ledger system|books", value("SELECT CONCAT(SYSTEM_DESCRIPTION_LONG, '|', SYSTEM_BUSINESS_PURPOSE_SHORT) FROM SYSTEM_DEFINITION_DETAILS WHERE SYSTEM_ID = ?", systemId));
		assertEquals("development", value("SELECT ENV_INTENDED_USE_DESCR FROM SYSTEM_CONNECTIVITY_ENVIRONMENTS WHERE SCE_ID = ?", sceId));
		// TABLE_DEF_COMMENTS in the request is stored in the TABLE_DEF column.
		assertEquals("postings|Posting|Y|Fact|P", value("SELECT CONCAT(TABLE_DEF, '|', LOGICAL_TABLE_NAME, '|', USED_IN_GAP_ANALYSIS, '|', TABLE_CLASS, '|', TABLE_ALIAS) FROM SYSTEM_TABLE_METADATA WHERE STM_ID = ?", stmId));
		assertEquals("posted amount|Amount|N|Y|N", value("SELECT CONCAT(COL_DEF, '|', LOGICAL_COLUMN_NAME, '|', USED_IN_GAP_ANALYSIS, '|', SDI_FLAG, '|', BUSINESS_KEY_FLAG) FROM SYSTEM_TABLE_COLUMNS_METADATA WHERE STCM_ID = ?", stcmId));
		// the archived version keeps what it had
		assertEquals(null, value("SELECT ENV_INTENDED_USE_DESCR FROM SYSTEM_CONNECTIVITY_ENVIRONMENTS WHERE SCE_ID = ?", archived));
		// The archived environment and its table still hold null, so the writes went to the
		// current version alone.
		assertEquals(null, value("SELECT TABLE_DEF FROM SYSTEM_TABLE_METADATA WHERE STM_ID = ?", oldStmId));
	}
}
