/*
 * Drives the code grid and restore endpoints through posted requests against rows seeded by SQL,
 * then reads the tables back to check the effects. One case activates an inactive code and checks
 * which code maps gain a source row for it. One edits a code while logged in as a user whose id
 * holds an apostrophe. One restores a logically deleted code and checks that its deleted mapping
 * row comes back. Each case inserts its own category, codeset and codes under distinct names.
 */
package com.brivonix.codesetmanager.servlet;

import static org.junit.Assert.assertEquals;

import com.zalnorex.mm.util.StrutsTestBase;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * A code made active in the code values grid (/codeaction/updateCodeValueRow) joins, as a new source row, the current code maps that
 * take its codeset and system as a source; maps of another system or passive versions do not get it. A restored code gets its logically
 * deleted mappings back.
 */
public class CodeActivationMapsTest extends StrutsTestBase {

	@Test
	public void anActivatedCodeIsAddedToTheCurrentMapsOfItsCodesetAndSystem() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int cat = insert("INSERT INTO CSM_CATEGORY (CATEGORY_NAME, PARENT_CATEGORY_ID) VALUES ('ActivationCodes', 0)");
		int codeset = insert("INSERT INTO CSM_CODESET (CODESET_NAME, CATEGORY_ID) VALUES ('ActivationCodeset', ?)", cat);
		// The code starts inactive (ACTIVE_FLAG 'N') in system ActSys with system id '5' and
		// environment Dev, so the activation posted below is the only change.
		int code = insert("INSERT INTO CSM_CODE_VALUE (CODE_NAME, CODE_STND_VALUE, CODESET_ID, SYSTEM_NAME, SYSTEM_ENV_NAME, SYSTEM_ID, ACTIVE_FLAG) "
				+ "VALUES ('Peso', 'MXN', ?, 'ActSys', 'Dev', '5', 'N')", codeset);
		int mapCat = insert("INSERT INTO CSM_MAP_CATEGORY (CSM_MAP_CAT_NAME, CSM_MAP_PARENT_CAT_ID) VALUES ('ActivationMaps', 0)");
		// Each triple is map id, status letter (A gives Active, P gives Passive) and source
		// environment letter (D gives Dev, Q gives QA). Only 7701 is both active and on Dev, so it
		// alone should gain the code; 7702 is passive and 7703 is on QA.
		int[][] maps = { { 7701, 'A', 'D' }, { 7702, 'P', 'D' }, { 7703, 'A', 'Q' } };
		for (int[] map : maps) {
			insert("INSERT INTO CSM_MAPPING_DETAILS (CSM_MAP_ID, CSM_MAP_NAME, CSM_MAP_CAT_ID, CSM_MAP_STATUS) VALUES (?, 'ActivationMap', ?, ?)",
					map[0], mapCat, map[1] == 'A' ? "Active" : "Passive");
			// The codeset and system-environment row ids are the map id times ten, for example
			// 77010 for map 7701, which keeps the three maps' rows apart.
			insert("INSERT INTO CSM_MAP_CODESETS (CSM_MAP_CODESETS_ID, CSM_MAP_ID, CSM_MAP_CODESET_ID, CSM_MAP_CODESET_TYPE) VALUES (?, ?, ?, 'SOURCE')",
					map[0] * 10, map[0], codeset);
			insert("INSERT INTO CSM_MAP_SYSTEM_ENVIRONMENTS (CSM_MAP_SYSTEM_ENVIRONMENTS_ID, CSM_MAP_ID, CSM_MAP_SYSTEM_ID, CSM_MAP_SYSTEM_NAME, "
					+ "CSM_MAP_SYS_ENV_NAME, CSM_MAP_SYS_ENV_TYPE) VALUES (?, ?, '5', 'ActSys', ?, 'SOURCE')", map[0] * 10, map[0], map[2] == 'D' ? "Dev" : "QA");
		}

		// The grid payload is Base64 of 'codeId=>column=>value'; the value true is expected to be
		// stored as 'Y'.
		String data = java.util.Base64.getEncoder().encodeToString((code + "=>ACTIVE_FLAG=>true").getBytes(java.nio.charset.StandardCharsets.UTF_8));
		post(session, "/codeaction/updateCodeValueRow.erwin", "data", data);
		assertEquals("Y", value("SELECT ACTIVE_FLAG FROM CSM_CODE_VALUE WHERE CODE_ID = ?", code));
		// One concatenated string checks the map id, the delete flag and the creator in a single
		// query; the count that follows proves that neither 7702 nor 7703 got a row.
		assertEquals("7701|N|admin", value("SELECT CAST(CSM_MAP_ID AS NVARCHAR(20)) + '|' + CSM_MAP_DELETE_FLAG + '|' + CSM_MAP_CREATEDBY "
				+ "FROM CSM_MAPPING_SPEC WHERE CSM_MAP_SOURCE_CODE_ID = ?", code));
		assertEquals("1", value("SELECT COUNT(*) FROM CSM_MAPPING_SPEC WHERE CSM_MAP_SOURCE_CODE_ID = ?", code));
	}

	@Test
	public void aUserWhoseIdHoldsAnApostropheEditsACodeInTheGrid() throws Exception {
		// The doubled quote in the SQL literal stores a single apostrophe in USER_ID.
		insert("INSERT INTO USERS (USER_ID, USER_FULL_NAME, USER_TYPE, CREATED_BY) VALUES ('o''brien', 'O''Brien', 'DI', 'admin')");
		int cat = insert("INSERT INTO CSM_CATEGORY (CATEGORY_NAME, PARENT_CATEGORY_ID) VALUES ('ApostropheCodes', 0)");
		int codeset = insert("INSERT INTO CSM_CODESET (CODESET_NAME, CATEGORY_ID) VALUES ('ApostropheCodeset', ?)", cat);
		int code = insert("INSERT INTO CSM_CODE_VALUE (CODE_NAME, CODE_STND_VALUE, CODESET_ID) VALUES ('Yen', 'JPY', ?)", codeset);

		String data = java.util.Base64.getEncoder().encodeToString((code + "=>CODE_NAME=>Japanese Yen").getBytes(java.nio.charset.StandardCharsets.UTF_8));
		// The session's user id, apostrophe included, must come back unchanged in
		// LAST_MODIFIED_BY.
		post(loggedInSession("o'brien"), "/codeaction/updateCodeValueRow.erwin", "data", data);
		assertEquals("Japanese Yen|o'brien", value("SELECT CODE_NAME + '|' + LAST_MODIFIED_BY FROM CSM_CODE_VALUE WHERE CODE_ID = ?", code));
	}

	@Test
	public void aRestoredCodeGetsItsLogicallyDeletedMappingsBack() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int cat = insert("INSERT INTO CSM_CATEGORY (CATEGORY_NAME, PARENT_CATEGORY_ID) VALUES ('RestoreCodes', 0)");
		int codeset = insert("INSERT INTO CSM_CODESET (CODESET_NAME, CATEGORY_ID) VALUES ('RestoreCodeset', ?)", cat);
		int code = insert("INSERT INTO CSM_CODE_VALUE (CODE_NAME, CODE_STND_VALUE, CODESET_ID, SYSTEM_NAME, SYSTEM_ID, DELETE_FLAG) "
				+ "VALUES ('Rupee', 'INR', ?, 'RestSys', '6', 'Y')", codeset);
		// Map 7711's only row starts with CSM_MAP_DELETE_FLAG 'Y', which the logical-delete check
		// first reports as true.
		insert("INSERT INTO CSM_MAPPING_SPEC (CSM_MAP_SEQUENCE_ID, CSM_MAP_ID, CSM_MAP_SOURCE_CODE_ID, CSM_MAP_DELETE_FLAG) VALUES (77101, 7711, ?, 'Y')", code);

		assertEquals("true", "" + post(session, "/mappingmanageraction/checkLogicalDeleteForCsmMappingSpec.erwin", "mapId", "7711").attribute("responseText"));
		// Each codeIds entry is three fields separated by backticks: the code id,
		// 'system:systemId' and a third field passed here as 1.
		post(session, "/codesetmanagerservlet/restore.erwin", "codeIds", code + "`RestSys:6`1", "codesetId", "" + codeset);
		assertEquals("N", value("SELECT DELETE_FLAG FROM CSM_CODE_VALUE WHERE CODE_ID = ?", code));
		// The existing row, sequence 77101, is flipped back to 'N' rather than a new row being
		// added, so the check that follows answers false.
		assertEquals("N", value("SELECT CSM_MAP_DELETE_FLAG FROM CSM_MAPPING_SPEC WHERE CSM_MAP_SEQUENCE_ID = 77101"));
		assertEquals("false", "" + post(session, "/mappingmanageraction/checkLogicalDeleteForCsmMappingSpec.erwin", "mapId", "7711").attribute("responseText"));
	}
}
