/*
 * Exercises the endpoints that decide whether a code may be deleted or made inactive, and those
 * that take targets, rows or a system name off codes and maps. Each case seeds mapping rows
 * straight into CSM_MAPPING_SPEC and reads them back. The codes helper creates a category, a
 * codeset and n codes in system Billing and returns their ids. The row helper inserts one mapping
 * row. ROWS renders a map's rows so that one string comparison checks both which rows remain and
 * which of them lost their target.
 */
package com.brivonix.codesetmanager.servlet;

import static org.junit.Assert.assertEquals;

import com.brivonix.util.ADSConnectionPool;
import com.zalnorex.mm.util.StrutsTestBase;

import java.sql.Connection;
import java.sql.PreparedStatement;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * The code and code map edits of /mappingmanageraction: whether a code may be deleted or made inactive (a mapping row
 * uses it), targets taken off a map by code or by row, mapping rows deleted by row or by code, a code's system name blanked.
 */
public class CodeMapCodeEditsS6Test extends StrutsTestBase {

	/**
	 * Rows are ordered by sequence id and a missing target shows as '-', for example
	 * '9866101:-,9866104:<id>'. A map with no rows yields null, because STRING_AGG over no rows
	 * returns NULL.
	 */
	private static final String ROWS = "SELECT STRING_AGG(CAST(CSM_MAP_SEQUENCE_ID AS NVARCHAR(10)) + ':' + ISNULL(CAST(CSM_MAP_TARGET_CODE_ID AS NVARCHAR(10)), '-'), ',') "
			+ "WITHIN GROUP (ORDER BY CSM_MAP_SEQUENCE_ID) FROM CSM_MAPPING_SPEC WHERE CSM_MAP_ID = ?";

	/**
	 * Category and codeset names carry the prefix so that each test's data stays apart. Every code
	 * gets SYSTEM_NAME Billing, which updateCodeSystemName later blanks for one of them.
	 */
	private static int[] codes(String prefix, int n) throws Exception {
		int cat = insert("INSERT INTO CSM_CATEGORY (CATEGORY_NAME) VALUES (?)", prefix + "Cat");
		int cs = insert("INSERT INTO CSM_CODESET (CODESET_NAME, CATEGORY_ID) VALUES (?, ?)", prefix + "Set", cat);
		int[] ids = new int[n];
		for (int i = 0; i < n; i++) {
			ids[i] = insert("INSERT INTO CSM_CODE_VALUE (CODE_NAME, CODESET_ID, SYSTEM_NAME) VALUES (?, ?, 'Billing')", prefix + i, cs);
		}
		return ids;
	}

	/**
	 * source and target are Integer, so null can be passed to store a row without a target.
	 */
	private static void row(int seq, int map, Integer source, Integer target, String deleteFlag) throws Exception {
		insert("INSERT INTO CSM_MAPPING_SPEC (CSM_MAP_SEQUENCE_ID, CSM_MAP_ID, CSM_MAP_SOURCE_CODE_ID, CSM_MAP_TARGET_CODE_ID, CSM_MAP_DELETE_FLAG) "
				+ "VALUES (?, ?, ?, ?, ?)", seq, map, source, target, deleteFlag);
	}

	@Test
	public void aCodeUsedByAMappingRowCannotBeDeletedAndOnlyALiveRowBlocksMakingItInactive() throws Exception {
		MockHttpSession session = loggedInSession("admin");
		int[] c = codes("EligS6", 4);
		// c[0] is the source and c[1] the target of a live row. c[2] is the source of a logically
		// deleted row. c[3] appears only in the read-only table, under map 986601.
		row(9866001, 986600, c[0], c[1], "N");
		row(9866002, 986600, c[2], null, "Y");
		try (Connection con = ADSConnectionPool.getConnection(); PreparedStatement pstm = con.prepareStatement(
				"INSERT INTO CSM_MAPPING_SPEC_READONLY (CSM_MAP_SEQUENCE_ID, CSM_MAP_ID, CSM_MAP_SOURCE_CODE_ID) VALUES (9866003, 986601, ?)")) {
			pstm.setInt(1, c[3]);
			pstm.executeUpdate();
		}

		String[] used = new String[4];
		String[] live = new String[4];
		// Both checks are asked for every code, so each result array lines up index for index with
		// c.
		for (int i = 0; i < 4; i++) {
			used[i] = "" + post(session, "/mappingmanageraction/isEligibleToDelete.erwin", "codeId", "" + c[i]).attribute("responseText");
			live[i] = "" + post(session, "/mappingmanageraction/isEligibleToBeInActive.erwin", "codeId", "" + c[i]).attribute("responseText");
		}
		// source, target, logically deleted row, archived map
		assertEquals("true,true,true,true", String.join(",", used));
		// Only the live row blocks deactivation. The deleted row and the read-only row count
		// against deletion but not here.
		assertEquals("true,true,false,false", String.join(",", live));
		// Code id 986699 appears in no mapping row, so isEligibleToDelete answers false for it.
		assertEquals("false", "" + post(session, "/mappingmanageraction/isEligibleToDelete.erwin", "codeId", "986699").attribute("responseText"));
	}

	@Test
	public void targetsAndRowsAreTakenOffAMapAndADeletedSystemIsBlankedOnItsCode() throws Exception {
		MockHttpSession session = loggedInSession("admin");
		int[] c = codes("EditS6", 6);
		// The map starts published, so the row-level target removal below can be seen to set
		// CSM_MAP_PUBLISH_FLAG to 'N'.
		insert("INSERT INTO CSM_MAPPING_DETAILS (CSM_MAP_ID, CSM_MAP_NAME, CSM_MAP_CAT_ID, CSM_MAP_PUBLISH_FLAG) VALUES (986610, 'EditS6Map', 1, 'Y')");
		// c[3] is the target of rows 9866101 and 9866102 here and of 9866105 in map 986611. c[4]
		// is the target of 9866103 and 9866104. c[5] is a source in both maps.
		row(9866101, 986610, c[0], c[3], "N");
		row(9866102, 986610, c[1], c[3], "N");
		row(9866103, 986610, c[2], c[4], "N");
		row(9866104, 986610, c[5], c[4], "N");
		row(9866105, 986611, c[5], c[3], "N");

		// by target code: every row of this map mapped to it loses the target, other maps keep theirs
		post(session, "/mappingmanageraction/deleteTargetMapping.erwin", "mapid", "986610", "targetCodes", "" + c[3]);
		assertEquals("9866101:-,9866102:-,9866103:" + c[4] + ",9866104:" + c[4], value(ROWS, 986610));
		assertEquals("9866105:" + c[3], value(ROWS, 986611));

		// by row: the row loses its target, is marked modified by the user, and the map is no longer published
		post(session, "/mappingmanageraction/deleteTarget.erwin", "mapid", "986610", "targetCodes", "9866103");
		assertEquals("9866101:-,9866102:-,9866103:-,9866104:" + c[4], value(ROWS, 986610));
		assertEquals("admin", value("SELECT CSM_MAP_MODIFIEDBY FROM CSM_MAPPING_SPEC WHERE CSM_MAP_SEQUENCE_ID = 9866103"));
		assertEquals("N", value("SELECT CSM_MAP_PUBLISH_FLAG FROM CSM_MAPPING_DETAILS WHERE CSM_MAP_ID = 986610"));

		// rows "<sequence>`<map>" deleted
		assertEquals("true", "" + post(session, "/mappingmanageraction/deleteCodeMappings.erwin", "deleteList", "9866101`986610,9866102`986610")
				.attribute("responseText"));
		// Only the two listed rows are deleted; each deleteList entry pairs a sequence id with its
		// map id, separated by a backtick.
		assertEquals("9866103:-,9866104:" + c[4], value(ROWS, 986610));

		// a code's rows deleted from every map
		post(session, "/mappingmanageraction/deleteCodemappingsFromAssociatedMaps.erwin", "codeId", "" + c[5]);
		// c[5] was the source of 9866104 and of 9866105, so removing its rows leaves map 986611
		// empty and ROWS returns null.
		assertEquals("9866103:-", value(ROWS, 986610));
		assertEquals(null, value(ROWS, 986611));

		post(session, "/mappingmanageraction/updateCodeSystemName.erwin", "codeId", "" + c[0]);
		// The result ',Billing' shows that c[0]'s SYSTEM_NAME became an empty string, since
		// STRING_AGG would skip a null, while c[1] keeps Billing.
		assertEquals(",Billing", value("SELECT STRING_AGG(SYSTEM_NAME, ',') WITHIN GROUP (ORDER BY CODE_ID) FROM CSM_CODE_VALUE WHERE CODE_ID IN (?, ?)", c[0], c[1]));
	}

	@Test
	public void aStandardValueIsADuplicateWhenAnotherCodeOfTheSameNameAndSystemHoldsIt() throws Exception {
		MockHttpSession session = loggedInSession("admin");
		int cat = insert("INSERT INTO CSM_CATEGORY (CATEGORY_NAME) VALUES ('DupS6Cat')");
		int cs = insert("INSERT INTO CSM_CODESET (CODESET_NAME, CATEGORY_ID) VALUES ('DupS6Set', ?)", cat);
		// Both codes share the name M, system Billing and environment PROD, and differ only in
		// their standard values, Male and Man.
		String code = "INSERT INTO CSM_CODE_VALUE (CODE_NAME, CODE_STND_VALUE, CODESET_ID, SYSTEM_NAME, SYSTEM_ENV_NAME) VALUES ('M', ?, ?, 'Billing', 'PROD')";
		int male = insert(code, "Male", cs);
		insert(code, "Man", cs);
		String[] answers = new String[2];
		// The check runs on behalf of code male, so 'man' matches the other code's 'Man' despite
		// the case and answers true, while 'Boy' matches no code.
		for (String value : new String[] { "man", "Boy" }) {
			// answers is indexed by value, so the joined string always reads man's answer first
			// and Boy's second.
			answers[value.equals("man") ? 0 : 1] = "" + post(session, "/mappingmanageraction/checkDuplication.erwin", "codesetId", "" + cs,
					"codeStndValue", value, "codeId", "" + male).attribute("responseText");
		}
		assertEquals("true,false", String.join(",", answers));
	}
}
