/*
 * Exercises several system-manager actions. Each test seeds its own systems, environments, tables
 * and columns through inserts that return the new row's id, posts to one action under an admin
 * session, and checks request attributes, the response body or the stored rows. Rows are chained
 * by those ids: environments point at a system, tables at an environment, and columns at a table.
 * Several tests add a Passive environment of the same name beside a current one, so that the
 * assertions show which of the two an action reads.
 */
package com.brivonix.systemmanager.servlets;

import static org.junit.Assert.assertEquals;

import com.quarazo.util.MD5Util;
import com.zalnorex.mm.util.StrutsTestBase;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** System manager paths joined in the sixth session. */
public class SystemManagerS6Test extends StrutsTestBase {

	/** A renamed table (/systemmanager/saveTableProperties.erwin) takes its columns along and keeps its path hash in step with its path. */
	@Test
	public void renamedTableMovesItsColumnsAndRehashesItsPath() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Ren6Sys', 'admin')");
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE) VALUES (?, 'DEV', 'OTHER')", systemId);
		// The hash is seeded as the MD5 of the starting path, so the row begins consistent and the
		// rename is expected to recompute it.
		int stmId = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, DECLARATION_PATH, DECLARATION_PATH_HASH) "
				+ "VALUES (?, ?, 'DEV', 'REN6_ORD', '/SALES/REN6_ORD', ?)", sceId, systemId, MD5Util.getMd5String("/SALES/REN6_ORD"));
		// The column's path extends the table's path with the column name, so the rename has a
		// prefix to rewrite here too.
		int stcmId = insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, DECLARATION_PATH) "
				+ "VALUES (?, ?, ?, 'DEV', 'REN6_ORD', 'QTY', '/SALES/REN6_ORD/QTY')", stmId, sceId, systemId);

		// The table goes from REN6_ORD, sent as oldTableName, to REN6_ORD_V2, sent both as the
		// fully qualified name and as the form's table name.
		Exchange saved = post(session, "/systemmanager/saveTableProperties.erwin", "com.ads.sm.table.gapanalysis", "0", "com.ads.sm.table.physicaltablename", "",
				"sensitiveDataIndicatorList", "[]", "com.ads.sm.table.sysname", "Ren6Sys", "com.ads.sm.table.envname", "DEV", "databaseType", "OTHER",
				"systemId", "" + systemId, "stmId", "" + stmId, "fullyQualifiedTableName", "REN6_ORD_V2", "oldTableName", "REN6_ORD",
				"com.ads.sm.table.tablename", "REN6_ORD_V2");
		assertEquals("true", saved.attribute("responseText"));
		// Only the last segment changes: /SALES/REN6_ORD becomes /SALES/REN6_ORD_V2. The stored
		// hash must equal the MD5 of that new path.
		assertEquals("/SALES/REN6_ORD_V2", value("SELECT DECLARATION_PATH FROM SYSTEM_TABLE_METADATA WHERE STM_ID = ?", stmId));
		assertEquals(MD5Util.getMd5String("/SALES/REN6_ORD_V2"), value("SELECT DECLARATION_PATH_HASH FROM SYSTEM_TABLE_METADATA WHERE STM_ID = ?", stmId));
		// CONCAT reads both of the column's fields in one query. TABLE_NAME becomes REN6_ORD_V2,
		// and /SALES/REN6_ORD/QTY becomes /SALES/REN6_ORD_V2/QTY.
		assertEquals("REN6_ORD_V2 /SALES/REN6_ORD_V2/QTY", value("SELECT CONCAT(TABLE_NAME, ' ', DECLARATION_PATH) FROM SYSTEM_TABLE_COLUMNS_METADATA WHERE STCM_ID = ?", stcmId));
	}

	/** A DQ score given to an environment with "all tables/columns" (/systemmanager/updateMetadataDQScore.erwin) reaches what it holds. */
	@Test
	public void dqScoreOfAnEnvironmentCascadesToItsTablesAndColumnsOnlyWhenAsked() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Dq6Sys', 'admin')");
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES (?, 'DEV')", systemId);
		int stmId = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'DEV', 'DQ6_T')", sceId, systemId);
		int stcmId = insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME) VALUES (?, ?, ?, 'DEV', 'DQ6_T', 'A')", stmId, sceId, systemId);
		// The score targets the environment, so objectId is its SCE_ID and the type sent is the
		// environment's object type id.
		String environment = com.ads.api.beans.common.AMMObjectTypes.SM_ENVIRONMENT_ID;

		// First call, with tables true and columns false: the environment and its table both get
		// 9061.
		assertEquals("true`DQ Score updated successfully", post(session, "/systemmanager/updateMetadataDQScore.erwin", "objectId", "" + sceId,
				"objectTypeId", environment, "dataProfileScoreId", "9061", "dqUpdateForAllTables", "true", "dqUpdateForAllCols", "false").attribute("responseText"));
		assertEquals("9061 9061", value("SELECT CONCAT(E.DATA_PROFILE_SCORE_ID, ' ', T.DATA_PROFILE_SCORE_ID) FROM SYSTEM_CONNECTIVITY_ENVIRONMENTS E "
				+ "JOIN SYSTEM_TABLE_METADATA T ON T.SCE_ID = E.SCE_ID WHERE T.STM_ID = ?", stmId));
		// The column was not asked for, so its score stays null.
		assertEquals(null, value("SELECT DATA_PROFILE_SCORE_ID FROM SYSTEM_TABLE_COLUMNS_METADATA WHERE STCM_ID = ?", stcmId));

		// Second call, with the flags swapped and score 9062.
		post(session, "/systemmanager/updateMetadataDQScore.erwin", "objectId", "" + sceId, "objectTypeId", environment, "dataProfileScoreId", "9062",
				"dqUpdateForAllTables", "false", "dqUpdateForAllCols", "true");
		// The environment becomes 9062, the table keeps 9061 from the first call, and the column
		// gets 9062. So the column cascade works even when the table flag is false.
		assertEquals("9062 9061 9062", value("SELECT CONCAT(E.DATA_PROFILE_SCORE_ID, ' ', T.DATA_PROFILE_SCORE_ID, ' ', C.DATA_PROFILE_SCORE_ID) FROM SYSTEM_CONNECTIVITY_ENVIRONMENTS E "
				+ "JOIN SYSTEM_TABLE_METADATA T ON T.SCE_ID = E.SCE_ID JOIN SYSTEM_TABLE_COLUMNS_METADATA C ON C.STM_ID = T.STM_ID WHERE C.STCM_ID = ?", stcmId));
	}

	/** The metadata tree's systems (/systemmanagerenvironments/getDatabaseSystems.erwin): those with a current environment holding tables. */
	@Test
	@SuppressWarnings("unchecked")
	public void metadataTreeListsTheSystemsWithScannedTables() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// Three systems are inserted. The first has a current environment holding a table. The
		// second's only environment is Passive, though it holds a table. The third has no
		// environment at all. Only the first is expected in the tree.
		int scanned = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Tree6Scanned', 'admin')");
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES (?, 'DEV')", scanned);
		insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'DEV', 'TREE6_T')", sceId, scanned);
		int archivedOnly = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Tree6Archived', 'admin')");
		int passive = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, STATUS) VALUES (?, 'DEV', 'Passive')", archivedOnly);
		insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'DEV', 'TREE6_T')", passive, archivedOnly);
		insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Tree6Empty', 'admin')");

		java.util.List<String> names = new java.util.ArrayList<>();
		// Only names starting with Tree6 are kept, which limits the check to the three systems
		// inserted here. Each name is paired with its id, so the id is checked as well.
		for (com.brivonix.systemmanager.vo.SystemDetailsVO system : (java.util.List<com.brivonix.systemmanager.vo.SystemDetailsVO>) post(session,
				"/systemmanagerenvironments/getDatabaseSystems.erwin").attribute("systemsList")) {
			if (system.getSystemName().startsWith("Tree6")) {
				names.add(system.getSystemName() + ":" + system.getSystemId());
			}
		}
		assertEquals(java.util.Arrays.asList("Tree6Scanned:" + scanned), names);
	}

	/** A column's technical properties saved (/metadataservlet/saveColTechProperties.erwin) answer with the column as now stored, as JSON. */
	@Test
	public void savedColumnPropertiesAnswerWithTheStoredColumn() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Att6Sys', 'admin')");
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, BUSINESS_ENTITY_TYPE) VALUES (?, 'DEV', 'Ledger')", systemId);
		// A Passive DEV environment sits beside the current one. The response is expected to carry
		// the current environment's SCE_ID and business entity type.
		insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, STATUS) VALUES (?, 'DEV', 'Passive')", systemId);
		int stmId = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, TABLE_ALIAS) VALUES (?, ?, 'DEV', 'ATT6_T', 'A6')", sceId, systemId);
		int stcmId = insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, COL_DATATYPE) "
				+ "VALUES (?, ?, ?, 'DEV', 'ATT6_T', 'AMOUNT', 'INT')", stmId, sceId, systemId);
		// The properties travel as 43 strings joined by "$" and then Base64-encoded. All start
		// empty, and positions 0, 2 and 23 carry the values that the response reports as
		// DATA_TYPE, LENGTH and COL_COMMENTS.
		String[] fields = new String[43];
		java.util.Arrays.fill(fields, "");
		fields[0] = "DECIMAL";
		fields[2] = "18";
		fields[23] = "money owed";
		// Position 26 holds an empty JSON array literal rather than an empty string.
		fields[26] = "[]";

		Exchange saved = post(session, "/metadataservlet/saveColTechProperties.erwin", "systemId", "" + systemId, "systemName", "Att6Sys",
				"systemEnvName", "DEV", "tableName", "ATT6_T", "columnName", "AMOUNT", "columnId", "" + stcmId,
				"fields", com.quarazo.util.Base64Util.encodeToString(String.join("$", fields)));
		// The body is a message, a backtick, and then the column as JSON. The JSON is parsed from
		// the character after the first backtick.
		String body = saved.body();
		org.junit.Assert.assertTrue(body, body.startsWith("Metadata successfully updated`{"));
		org.json.JSONObject column = new org.json.JSONObject(body.substring(body.indexOf('`') + 1));
		assertEquals("DECIMAL 18 money owed", column.getString("DATA_TYPE") + " " + column.getString("LENGTH") + " " + column.getString("COL_COMMENTS"));
		// TABLE_ALIAS comes from the table row and ENV_BUS_ENTITY_TYPE from the current
		// environment, so the answer joins in data from both.
		assertEquals("A6 Ledger " + sceId, column.getString("TABLE_ALIAS") + " " + column.getString("ENV_BUS_ENTITY_TYPE") + " " + column.getString("SCE_ID"));
	}

	/** A new environment document's name (/objectdocumentaction/validateSystemEnvDocName.erwin) is refused when the environment has one so named, in any case. */
	@Test
	public void environmentDocumentNameMustBeNewWithinItsEnvironment() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Doc6Sys', 'admin')");
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES (?, 'DEV')", systemId);
		// A second environment, QA, under the same system shows that the check is scoped to one
		// environment.
		int otherSceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES (?, 'QA')", systemId);
		insert("INSERT INTO OBJECT_DOCUMENTS (OBJECT_ID, OBJECT_TYPE_ID, OBJECT_DOC_NAME) VALUES (?, ?, 'Doc6 Runbook')", sceId,
				Integer.parseInt(com.ads.api.beans.common.AMMObjectTypes.SM_ENVIRONMENT_ID));

		// Lower case with a trailing space still clashes with 'Doc6 Runbook' in this environment,
		// so the answer is FALSE. The exact name in QA is accepted with TRUE.
		assertEquals(Boolean.FALSE, post(session, "/objectdocumentaction/validateSystemEnvDocName.erwin", "envDocName", "doc6 runbook ", "envId", "" + sceId).attribute("responseText"));
		assertEquals(Boolean.TRUE, post(session, "/objectdocumentaction/validateSystemEnvDocName.erwin", "envDocName", "Doc6 Runbook", "envId", "" + otherSceId).attribute("responseText"));
	}

	/** A table's columns grid (/systemmanagerenvironments/loadTableColumns.erwin), a page at a time, by the table's id or by its names. */
	@Test
	public void tableColumnsGridPagesInColumnOrder() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Grid6Sys', 'admin')");
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES (?, 'DEV')", systemId);
		// The Passive environment holds a second GRID6_T table whose only column, OLD_COL, is
		// reached by the archive request alone.
		int passive = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, STATUS) VALUES (?, 'DEV', 'Passive')", systemId);
		int stmId = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'DEV', 'GRID6_T')", sceId, systemId);
		int oldStmId = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'DEV', 'GRID6_T')", passive, systemId);
		// INSERT_ORDER 1 to 3 fixes the column order as ID, NAME, PRICE.
		for (String[] column : new String[][] { { "ID", "1" }, { "NAME", "2" }, { "PRICE", "3" } }) {
			insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, INSERT_ORDER) VALUES (?, ?, ?, 'DEV', 'GRID6_T', ?, ?)",
					stmId, sceId, systemId, column[0], Integer.parseInt(column[1]));
		}
		insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME) VALUES (?, ?, ?, 'DEV', 'GRID6_T', 'OLD_COL')",
				oldStmId, passive, systemId);
		// Environment and table names are sent Base64-encoded.
		String env = com.quarazo.util.Base64Util.encodeToString("DEV");
		String table = com.quarazo.util.Base64Util.encodeToString("GRID6_T");

		// pageSize 2 with rowCount 1 skips the first column. Of ID, NAME and PRICE the page holds
		// NAME and PRICE, and slNo keeps the position in the whole list, so NAME is 2.
		org.json.JSONArray page = new org.json.JSONArray(post(session, "/systemmanagerenvironments/loadTableColumns.erwin", "pageSize", "2", "rowCount", "1",
				"isArchiveFlag", "false", "systemId", "" + systemId, "tableId", "" + stmId, "envName", env, "tableName", table).body());
		assertEquals(2, page.length());
		assertEquals("NAME 2", page.getJSONObject(0).getString("columnname") + " " + page.getJSONObject(0).getLong("slNo"));
		// A row id joins system id, system name, environment, table name, table id and column name
		// with colons.
		assertEquals(systemId + ":Grid6Sys:DEV:GRID6_T:" + stmId + ":PRICE", page.getJSONObject(1).getString("id"));

		// With tableId "undefined", blank paging fields and isArchiveFlag true, the columns are
		// found by the encoded names in the Passive environment, giving only OLD_COL.
		org.json.JSONArray byNames = new org.json.JSONArray(post(session, "/systemmanagerenvironments/loadTableColumns.erwin", "pageSize", "", "rowCount", "",
				"isArchiveFlag", "true", "systemId", "" + systemId, "tableId", "undefined", "envName", env, "tableName", table).body());
		assertEquals(1, byNames.length());
		assertEquals("OLD_COL", byNames.getJSONObject(0).getString("columnname"));
	}
}
