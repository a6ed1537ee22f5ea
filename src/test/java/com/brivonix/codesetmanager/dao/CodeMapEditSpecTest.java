/*
 * Sets up code maps directly in the CSM tables and changes them in two ways, then reads the
 * mapping rows back as one ordered string. The first test posts two edits to the update action and
 * checks the stored environments, codesets and rows after each. The second calls
 * CodesetMapDAO.doAutoMapping and checks which rows received a target code. Each row is rendered
 * as sourceId:targetId, or sourceId:- when there is no target, ordered by source code id.
 */
package com.brivonix.codesetmanager.dao;

import static org.junit.Assert.assertEquals;

import com.zalnorex.mm.util.StrutsTestBase;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * Editing a code map's codesets and system environments (/mappingmanageraction/updateCodesetMapDetails.erwin): dropped links are
 * removed, mapping rows whose source or target code left the map go, and each live source code not mapped yet gets a source-only row.
 * Auto-mapping of a new map (behind the licence check, so called on the DAO): unmapped rows get the target code of equal standard value.
 */
public class CodeMapEditSpecTest extends StrutsTestBase {

	@Test
	public void editingTheMapsCodesetsAndEnvironmentsRealignsItsMappingRows() throws Exception {
		MockHttpSession session = loggedInSession("admin");
		int cat = insert("INSERT INTO CSM_CATEGORY (CATEGORY_NAME) VALUES ('EditSpecCat')");
		int mapCat = insert("INSERT INTO CSM_MAP_CATEGORY (CSM_MAP_CAT_NAME, CSM_MAP_PARENT_CAT_ID) VALUES ('EditSpecMapCat', 0)");
		int cs1 = insert("INSERT INTO CSM_CODESET (CODESET_NAME, CATEGORY_ID) VALUES ('EditSpecSrc1', ?)", cat);
		int cs2 = insert("INSERT INTO CSM_CODESET (CODESET_NAME, CATEGORY_ID) VALUES ('EditSpecSrc2', ?)", cat);
		int cs3 = insert("INSERT INTO CSM_CODESET (CODESET_NAME, CATEGORY_ID) VALUES ('EditSpecTgt', ?)", cat);
		// Every code here belongs to system 7, Billing, QA, which is the map's source and target
		// environment.
		String code = "INSERT INTO CSM_CODE_VALUE (CODE_NAME, CODE_STND_VALUE, CODESET_ID, SYSTEM_ID, SYSTEM_NAME, SYSTEM_ENV_NAME) VALUES (?, ?, ?, '7', 'Billing', 'QA')";
		int a = insert(code, "A", "A", cs1);
		int b = insert(code, "B", "B", cs2);
		int c = insert(code, "C", "C", cs2);
		int t = insert(code, "T", "T", cs3);
		// A cs2 code from system 8 (Sales) lies outside the map's source environment, so it gets
		// no row after the edit.
		insert("INSERT INTO CSM_CODE_VALUE (CODE_NAME, CODESET_ID, SYSTEM_ID, SYSTEM_NAME, SYSTEM_ENV_NAME) VALUES ('OTHERSYS', ?, '8', 'Sales', 'QA')", cs2);
		insert("INSERT INTO CSM_MAPPING_DETAILS (CSM_MAP_ID, CSM_MAP_NAME, CSM_MAP_CAT_ID, CREATED_BY) VALUES (986501, 'EditSpecMap', ?, 'admin')", mapCat);
		insert("INSERT INTO CSM_MAP_CODESETS (CSM_MAP_CODESETS_ID, CSM_MAP_ID, CSM_MAP_CODESET_ID, CSM_MAP_CODESET_TYPE) VALUES (986501, 986501, ?, 'SOURCE')", cs1);
		insert("INSERT INTO CSM_MAP_CODESETS (CSM_MAP_CODESETS_ID, CSM_MAP_ID, CSM_MAP_CODESET_ID, CSM_MAP_CODESET_TYPE) VALUES (986502, 986501, ?, 'TARGET')", cs3);
		String env = "INSERT INTO CSM_MAP_SYSTEM_ENVIRONMENTS (CSM_MAP_SYSTEM_ENVIRONMENTS_ID, CSM_MAP_ID, CSM_MAP_SYSTEM_NAME, CSM_MAP_SYS_ENV_NAME, "
				+ "CSM_MAP_SYS_ENV_TYPE, CSM_MAP_SYSTEM_ID) VALUES (?, 986501, 'Billing', 'QA', ?, '7')";
		insert(env, 986501, "SOURCE");
		insert(env, 986502, "TARGET");
		// The starting map has one row, A mapped to T.
		insert("INSERT INTO CSM_MAPPING_SPEC (CSM_MAP_SEQUENCE_ID, CSM_MAP_ID, CSM_MAP_SOURCE_CODE_ID, CSM_MAP_TARGET_CODE_ID) VALUES (9865011, 986501, ?, ?)", a, t);
		// STRING_AGG with ISNULL renders each row as source:target, or source:- when the target is
		// null, joined by commas in source-id order.
		String rows = "SELECT STRING_AGG(CAST(CSM_MAP_SOURCE_CODE_ID AS NVARCHAR(10)) + ':' + ISNULL(CAST(CSM_MAP_TARGET_CODE_ID AS NVARCHAR(10)), '-'), ',') "
				+ "WITHIN GROUP (ORDER BY CSM_MAP_SOURCE_CODE_ID) FROM CSM_MAPPING_SPEC WHERE CSM_MAP_ID = 986501";

		// source codeset added, target environment dropped: the row mapped to the target code goes, every source code gets a row
		assertEquals("true", "" + post(session, "/mappingmanageraction/updateCodesetMapDetails.erwin", "mapid", "986501", "mapName", "EditSpecMap",
				"mapDesc", "d", "sourceCodeset", cs1 + "`" + cs2, "sourceEnv", "Billing:QA:7", "targetCodeset", "" + cs3, "targetEnv", "",
				"categoryId", "" + mapCat).attribute("responseText"));
		// The empty targetEnv dropped the map's TARGET environment link.
		assertEquals("0", value("SELECT COUNT(*) FROM CSM_MAP_SYSTEM_ENVIRONMENTS WHERE CSM_MAP_ID = 986501 AND CSM_MAP_SYS_ENV_TYPE = 'TARGET'"));
		// A's row to T is gone, and A, B and C (the live Billing codes of cs1 and cs2) each have a
		// source-only row. The Sales code has none.
		assertEquals(a + ":-," + b + ":-," + c + ":-", value(rows));

		// first source codeset dropped: its code's row goes, the others stay
		assertEquals("true", "" + post(session, "/mappingmanageraction/updateCodesetMapDetails.erwin", "mapid", "986501", "mapName", "EditSpecMap",
				"mapDesc", "d", "sourceCodeset", "" + cs2, "sourceEnv", "Billing:QA:7", "targetCodeset", "" + cs3, "targetEnv", "",
				"categoryId", "" + mapCat).attribute("responseText"));
		// The backtick-separated list became a single SOURCE codeset, cs2.
		assertEquals("" + cs2, value("SELECT CAST(CSM_MAP_CODESET_ID AS NVARCHAR(10)) FROM CSM_MAP_CODESETS WHERE CSM_MAP_ID = 986501 AND CSM_MAP_CODESET_TYPE = 'SOURCE'"));
		// A left with cs1, so its row went, while B and C keep theirs.
		assertEquals(b + ":-," + c + ":-", value(rows));
	}

	@Test
	public void autoMappingFillsOnlyUnmappedRowsWithTheTargetCodeOfEqualStandardValue() throws Exception {
		loggedInSession("admin");
		int cat = insert("INSERT INTO CSM_CATEGORY (CATEGORY_NAME) VALUES ('AutoMapCat')");
		int src = insert("INSERT INTO CSM_CODESET (CODESET_NAME, CATEGORY_ID) VALUES ('AutoMapSrc', ?)", cat);
		int tgt = insert("INSERT INTO CSM_CODESET (CODESET_NAME, CATEGORY_ID) VALUES ('AutoMapTgt', ?)", cat);
		// Source codes are in system 5 (Crm) and target codes in system 6 (Erp), matching the
		// environments set up below.
		String code = "INSERT INTO CSM_CODE_VALUE (CODE_NAME, CODE_STND_VALUE, CODESET_ID, SYSTEM_ID, SYSTEM_NAME, SYSTEM_ENV_NAME) VALUES (?, ?, ?, ?, ?, 'PROD')";
		int x = insert(code, "X", "M", src, "5", "Crm");
		int y = insert(code, "Y", "F", src, "5", "Crm");
		int z = insert(code, "Z", "U", src, "5", "Crm");
		int tm = insert(code, "Male", "M", tgt, "6", "Erp");
		int tf = insert(code, "Female", "F", tgt, "6", "Erp");
		// Also has standard value M, but it sits in system 9, outside the map's target
		// environment, so it must not be picked.
		insert(code, "MaleElsewhere", "M", tgt, "9", "Other");
		insert("INSERT INTO CSM_MAPPING_DETAILS (CSM_MAP_ID, CSM_MAP_NAME, CSM_MAP_CAT_ID, CREATED_BY) VALUES (986511, 'AutoMap', 1, 'admin')");
		insert("INSERT INTO CSM_MAP_CODESETS (CSM_MAP_CODESETS_ID, CSM_MAP_ID, CSM_MAP_CODESET_ID, CSM_MAP_CODESET_TYPE) VALUES (986511, 986511, ?, 'SOURCE')", src);
		insert("INSERT INTO CSM_MAP_CODESETS (CSM_MAP_CODESETS_ID, CSM_MAP_ID, CSM_MAP_CODESET_ID, CSM_MAP_CODESET_TYPE) VALUES (986512, 986511, ?, 'TARGET')", tgt);
		String env = "INSERT INTO CSM_MAP_SYSTEM_ENVIRONMENTS (CSM_MAP_SYSTEM_ENVIRONMENTS_ID, CSM_MAP_ID, CSM_MAP_SYSTEM_NAME, CSM_MAP_SYS_ENV_NAME, "
				+ "CSM_MAP_SYS_ENV_TYPE, CSM_MAP_SYSTEM_ID) VALUES (?, 986511, ?, 'PROD', ?, ?)";
		insert(env, 986511, "Crm", "SOURCE", "5");
		insert(env, 986512, "Erp", "TARGET", "6");
		String spec = "INSERT INTO CSM_MAPPING_SPEC (CSM_MAP_SEQUENCE_ID, CSM_MAP_ID, CSM_MAP_SOURCE_CODE_ID, CSM_MAP_TARGET_CODE_ID) VALUES (?, 986511, ?, ?)";
		insert(spec, 9865111, x, null);
		// Y is mapped to Male although its standard value is F. Its row is still unchanged after
		// auto-mapping, which shows that rows that already have a target are left alone.
		insert(spec, 9865112, y, tm);
		insert(spec, 9865113, z, null);

		new CodesetMapDAO().doAutoMapping("986511");

		// X (M) gets Male from Erp, Y keeps Male, and Z (U) has no target with value U, so it
		// stays unmapped.
		assertEquals(x + ":" + tm + "," + y + ":" + tm + "," + z + ":-", value("SELECT STRING_AGG(CAST(CSM_MAP_SOURCE_CODE_ID AS NVARCHAR(10)) + ':' "
				+ "+ ISNULL(CAST(CSM_MAP_TARGET_CODE_ID AS NVARCHAR(10)), '-'), ',') WITHIN GROUP (ORDER BY CSM_MAP_SOURCE_CODE_ID) FROM CSM_MAPPING_SPEC WHERE CSM_MAP_ID = 986511"));
	}
}
