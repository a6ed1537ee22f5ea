/*
 * Drives several environment endpoints against rows seeded directly in the database, one scenario
 * per test. The tests check answers in the exchange's responseText or combolist attribute or in
 * the response body. Where an endpoint writes data, they read the stored column back through
 * value. Each test seeds its own system under a distinct name, so the tests do not depend on one
 * another's rows. Besides the jobs named below, the tests also cover the environment, table and
 * column pickers and the DQ score chart and score update.
 */
package com.brivonix.systemmanager.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalnorex.mm.util.StrutsTestBase;

import java.util.Base64;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * Jobs: the name checks of a table or column being added or renamed (/systemmanager/validateSystemEnvTableName, validateColumnName),
 * an environment's visibility, connection password and DQ sync flag (/systemmanager/toggleEnvironmentVisibility, saveEnvPassword,
 * getDataQualitySyncStatusForEnv, /systemmanagerenvironments/clearEnvPassword).
 */
public class EnvironmentSettingsTest extends StrutsTestBase {

	@Test
	public void tableAndColumnNamesMustBeFreeInTheirEnvironmentAndTable() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Chk7Sys', 'admin')");
		// DEV is the environment the names are checked in. QA belongs to the same system, so the
		// test can show that a name taken in DEV is still free elsewhere.
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES (?, 'DEV')", systemId);
		int other = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES (?, 'QA')", systemId);
		int stmId = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'DEV', 'CHK7_T')", sceId, systemId);
		int stcmId = insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME) VALUES (?, ?, ?, 'DEV', 'CHK7_T', 'ID')", stmId, sceId, systemId);
		String table = "/systemmanager/validateSystemEnvTableName.erwin";
		// The check ignores case: "chk7_t" clashes with the stored CHK7_T. The empty tableId
		// stands for a new table, and the answer FALSE means the name is taken.
		assertEquals(Boolean.FALSE, post(session, table, "systemEnvId", "" + sceId, "tableName", "chk7_t", "tableId", "").attribute("responseText"));
		// When the table's own id is passed, that table is excluded from the clash, so a rename to
		// its current name passes.
		assertEquals("the table keeps its own name", Boolean.TRUE, post(session, table, "systemEnvId", "" + sceId, "tableName", "CHK7_T", "tableId", "" + stmId).attribute("responseText"));
		// Uniqueness is scoped to the environment, and QA holds no CHK7_T.
		assertEquals("free in another environment", Boolean.TRUE, post(session, table, "systemEnvId", "" + other, "tableName", "CHK7_T", "tableId", "").attribute("responseText"));
		String column = "/systemmanager/validateColumnName.erwin";
		// Column names follow the same rule inside their table: "id" clashes with ID for a new
		// column.
		assertEquals(Boolean.FALSE, post(session, column, "tableId", "" + stmId, "columnName", "id", "stcmId", "").attribute("responseText"));
		// The column's own stcmId excludes it, just as tableId does for tables.
		assertEquals(Boolean.TRUE, post(session, column, "tableId", "" + stmId, "columnName", "ID", "stcmId", "" + stcmId).attribute("responseText"));
	}

	@Test
	public void environmentVisibilityPasswordAndSyncFlag() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Set7Sys', 'admin')");
		// DQTOOL_FLAG '1' is the stored value that the sync status check below reports as TRUE.
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DQTOOL_FLAG) VALUES (?, 'DEV', '1')", systemId);

		// Visibility 0 hides the environment, and the endpoint answers with the text "success".
		assertEquals("success", post(session, "/systemmanager/toggleEnvironmentVisibility.erwin", "sceId", "" + sceId, "visibility", "0").attribute("responseText"));
		// value returns the column as text, so the flag is compared as "0".
		assertEquals("0", value("SELECT VISIBLE FROM SYSTEM_CONNECTIVITY_ENVIRONMENTS WHERE SCE_ID = ?", sceId));
		// An sceId with no row gives "failure" instead of an exception.
		assertEquals("failure", post(session, "/systemmanager/toggleEnvironmentVisibility.erwin", "sceId", "-7", "visibility", "1").attribute("responseText"));
		assertEquals(Boolean.TRUE, post(session, "/systemmanager/getDataQualitySyncStatusForEnv.erwin", "envId", "" + sceId).attribute("responseText"));

		// The new password arrives Base64-encoded, so the endpoint receives the encoded form of
		// "s3cret".
		assertEquals(Boolean.TRUE, post(session, "/systemmanager/saveEnvPassword.erwin", "sceId", "" + sceId,
				"newPwd", Base64.getEncoder().encodeToString("s3cret".getBytes())).attribute("responseText"));
		// The test checks only three things: a password is stored, the encrypt flag is Y, and the
		// stored text differs from the plain password. The cipher itself is not checked.
		String stored = value("SELECT PASSWORD FROM SYSTEM_CONNECTIVITY_ENVIRONMENTS WHERE SCE_ID = ?", sceId);
		assertNotNull(stored);
		assertEquals("kept encrypted", "Y", value("SELECT PWD_ENCRYPT_FLAG FROM SYSTEM_CONNECTIVITY_ENVIRONMENTS WHERE SCE_ID = ?", sceId));
		assertEquals(false, "s3cret".equals(stored));
		// Clearing finds the environment by system id, system name and environment name rather
		// than by sceId; the parameter name is spelled systemEnvname.
		assertEquals("success", post(session, "/systemmanagerenvironments/clearEnvPassword.erwin", "systemId", "" + systemId, "systemName", "Set7Sys",
				"systemEnvname", "DEV").attribute("responseText"));
		// After clearing, the PASSWORD column is back to NULL.
		assertNull(value("SELECT PASSWORD FROM SYSTEM_CONNECTIVITY_ENVIRONMENTS WHERE SCE_ID = ?", sceId));
	}

	@Test
	public void pickersListTheEnvironmentsTablesAndColumnsAndShowOneColumn() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Pick7Sys', 'admin')");
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES (?, 'PICK7DEV')", systemId);
		// PICK7OLD is Passive, and the environment picker must leave it out.
		insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, STATUS) VALUES (?, 'PICK7OLD', 'Passive')", systemId);
		int stmId = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'PICK7DEV', 'PICK7_T')", sceId, systemId);
		int stcmId = insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, COL_DATATYPE) VALUES (?, ?, ?, 'PICK7DEV', 'PICK7_T', 'PICK7_C', 'INT')", stmId, sceId, systemId);

		// The picker answers in the body; the checks look only for the presence or absence of
		// names, not for the format.
		String environments = post(session, "/systemmanagerenvironments/getEnvBySysId.erwin", "systemId", "" + systemId).body();
		assertTrue(environments, environments.contains("PICK7DEV") && !environments.contains("PICK7OLD"));
		assertTrue(post(session, "/systemmanagerenvironments/getTablesByEnvId.erwin", "environmentId", "" + sceId).body().contains("PICK7_T"));
		assertTrue(post(session, "/systemmanagerenvironments/getColumnsByTableId.erwin", "tableId", "" + stmId).body().contains("PICK7_C"));
		// getColumnById answers with a JSON object whose columnDatatype comes from the seeded
		// COL_DATATYPE.
		org.json.JSONObject column = new org.json.JSONObject(post(session, "/systemmanagerenvironments/getColumnById.erwin", "columnId", "" + stcmId).body());
		assertEquals("PICK7_C", column.getString("columnName"));
		assertEquals("INT", column.getString("columnDatatype"));

		// the environments of a system holding scanned tables (the production environment picker), hidden ones too for a master user
		insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES (?, 'PICK7EMPTY')", systemId);
		// PICK7EMPTY has no tables. PICK7HIDDEN has one table but is stored with VISIBLE 0.
		int hidden = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, VISIBLE) VALUES (?, 'PICK7HIDDEN', 0)", systemId);
		insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'PICK7HIDDEN', 'PICK7_H')", hidden, systemId);
		@SuppressWarnings("unchecked")
		java.util.List<com.brivonix.util.ComboUtil> scanned = (java.util.List<com.brivonix.util.ComboUtil>) post(session,
				"/systemmanagerenvironments/loadCorrespondingEnvironments.erwin", "systemId", "" + systemId).attribute("combolist");
		// Only environments with scanned tables are listed. PICK7EMPTY drops out, and PICK7HIDDEN
		// stays because the session belongs to ADMIN. PICK7OLD has no tables either. The joined
		// text also fixes the order.
		assertEquals("PICK7DEV,PICK7HIDDEN", scanned.stream().map(com.brivonix.util.ComboUtil::getText).collect(java.util.stream.Collectors.joining(",")));
	}

	@Test
	public void dqScoreChartCountsTheCurrentObjectsPerScoreAndAScoreIsChosen() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Dq7Sys', 'admin')");
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DQTOOL_SCORE) VALUES (?, 'DEV', 73.7)", systemId);
		// A second DEV row with the same score is Passive, standing for an archived version, and
		// the chart must not count it.
		insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DQTOOL_SCORE, STATUS) VALUES (?, 'DEV', 73.7, 'Passive')", systemId);
		// Both columns use STM_ID 0 and are not tied to a seeded table row. The chart is still
		// expected to count them by their own DQTOOL_SCORE.
		String column = "INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, DQTOOL_SCORE) VALUES (0, ?, ?, 'DEV', 'DQ7_T', ?, 37.3)";
		insert(column, sceId, systemId, "A");
		insert(column, sceId, systemId, "B");
		// The chart answers with JSON keyed by score as text, with each count as a string, here
		// {"73.7":"1"}.
		org.json.JSONObject environments = new org.json.JSONObject(post(session, "/systemmanagerenvironments/getDQScoreChart.erwin", "objectTypeId",
				com.ads.api.beans.common.AMMObjectTypes.SM_ENVIRONMENT_ID).body());
		assertEquals("the archived version not counted", "1", environments.getString("73.7"));
		org.json.JSONObject columns = new org.json.JSONObject(post(session, "/systemmanagerenvironments/getDQScoreChart.erwin", "objectTypeId",
				com.ads.api.beans.common.AMMObjectTypes.SM_COLUMN_ID).body());
		// The two columns sharing score 37.3 give the count "2".
		assertEquals("2", columns.getString("37.3"));

		// a DQ score chosen for one environment only
		assertEquals("true`DQ Score updated successfully", post(session, "/systemmanager/updateMetadataDQScore.erwin", "objectId", "" + sceId,
				"objectTypeId", com.ads.api.beans.common.AMMObjectTypes.SM_ENVIRONMENT_ID, "dataProfileScoreId", "4", "dqUpdateForAllTables", "false",
				"dqUpdateForAllCols", "false").attribute("responseText"));
		// The chosen score id 4 is stored on the environment row.
		assertEquals("4", value("SELECT DATA_PROFILE_SCORE_ID FROM SYSTEM_CONNECTIVITY_ENVIRONMENTS WHERE SCE_ID = ?", sceId));
	}
}
