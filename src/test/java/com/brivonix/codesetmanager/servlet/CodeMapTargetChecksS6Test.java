/*
 * Seeds categories, codesets, code values, map codesets, map environments and mapping rows
 * straight into the database, then posts to the code map editor's check actions as admin and
 * compares the JSON or response text. The first test reads one target code's details and asks
 * whether a code already sits in a mapping row. The second submits a map's target codesets and
 * environments with some left out and checks which mapped target codes come back.
 */
package com.brivonix.codesetmanager.servlet;

import static org.junit.Assert.assertEquals;

import com.zalnorex.mm.util.StrutsTestBase;

import org.json.JSONArray;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * The checks of the code map editor on /mappingmanageraction: a target code's details, whether a code is in a mapping row,
 * and which mapped target codes a map loses when a target codeset or target system environment is taken off it.
 */
public class CodeMapTargetChecksS6Test extends StrutsTestBase {

	@Test
	public void aTargetCodesDetailsAndWhetherACodeIsMapped() throws Exception {
		MockHttpSession session = loggedInSession("admin");
		int cat = insert("INSERT INTO CSM_CATEGORY (CATEGORY_NAME) VALUES ('TgtDetS6Cat')");
		int cs = insert("INSERT INTO CSM_CODESET (CODESET_NAME, CATEGORY_ID, CODESET_VERSION) VALUES ('TgtDetS6Set', ?, 2.0)", cat);
		// The last parameter is the environment name: empty for M and QA for F, which changes what
		// the details array holds at index 4.
		String code = "INSERT INTO CSM_CODE_VALUE (CODE_NAME, CODE_STND_VALUE, CODE_DESC, CODESET_ID, SYSTEM_NAME, SYSTEM_ENV_NAME) VALUES (?, ?, ?, ?, 'Billing', ?)";
		int m = insert(code, "M", "Male", "male code", cs, "");
		int f = insert(code, "F", "Female", null, cs, "QA");
		// Only M is placed in a mapping row, as a source code of map 986620, so M counts as mapped
		// and F does not.
		insert("INSERT INTO CSM_MAPPING_SPEC (CSM_MAP_SEQUENCE_ID, CSM_MAP_ID, CSM_MAP_SOURCE_CODE_ID) VALUES (9866201, 986620, ?)", m);

		JSONArray details = new JSONArray(post(session, "/mappingmanageraction/getTargetCodeDetais.erwin", "codeid", "" + m).body());
		// The array order is standard value, description, codeset name, category name, environment
		// or system, code id, code name, version; M's empty environment name leaves the system
		// name Billing at index 4, and version 2.0 comes back as the string "2.0".
		assertEquals("[\"Male\",\"male code\",\"TgtDetS6Set\",\"TgtDetS6Cat\",\"Billing\",\"" + m + "\",\"M\",\"2.0\"]", details.toString());
		// F's environment QA takes index 4 in place of the system name.
		assertEquals("QA", new JSONArray(post(session, "/mappingmanageraction/getTargetCodeDetais.erwin", "codeid", "" + f).body()).getString(4));

		// environment is sent as system:environment; mapped M gives "spec:", and unmapped F below
		// gives an empty response text.
		assertEquals("spec:", post(session, "/mappingmanageraction/checkInSpecification.erwin", "codeId", "" + m, "codesetId", "" + cs,
				"environment", "Billing:", "codeValue", "Other").attribute("responseText"));
		assertEquals("", post(session, "/mappingmanageraction/checkInSpecification.erwin", "codeId", "" + f, "codesetId", "" + cs,
				"environment", "Billing:QA", "codeValue", "Other").attribute("responseText"));
	}

	@Test
	public void theMappedTargetCodesOfADroppedTargetCodesetOrEnvironmentAreListed() throws Exception {
		MockHttpSession session = loggedInSession("admin");
		int cat = insert("INSERT INTO CSM_CATEGORY (CATEGORY_NAME) VALUES ('TgtEditS6Cat')");
		int t1 = insert("INSERT INTO CSM_CODESET (CODESET_NAME, CATEGORY_ID) VALUES ('TgtEditS6One', ?)", cat);
		int t2 = insert("INSERT INTO CSM_CODESET (CODESET_NAME, CATEGORY_ID) VALUES ('TgtEditS6Two', ?)", cat);
		String code = "INSERT INTO CSM_CODE_VALUE (CODE_NAME, CODESET_ID, SYSTEM_ID, SYSTEM_NAME, SYSTEM_ENV_NAME) VALUES (?, ?, ?, ?, ?)";
		int a = insert(code, "A", t1, "7", "Billing", "QA");
		int b = insert(code, "B", t2, "7", "Billing", "QA");
		int c = insert(code, "C", t2, "8", "Sales", null);
		insert(code, "D", t2, "8", "Sales", null);
		insert("INSERT INTO CSM_MAPPING_DETAILS (CSM_MAP_ID, CSM_MAP_NAME, CSM_MAP_CAT_ID) VALUES (986630, 'TgtEditS6Map', 1)");
		String codesets = "INSERT INTO CSM_MAP_CODESETS (CSM_MAP_CODESETS_ID, CSM_MAP_ID, CSM_MAP_CODESET_ID, CSM_MAP_CODESET_TYPE) VALUES (?, 986630, ?, 'TARGET')";
		insert(codesets, 986630, t1);
		insert(codesets, 986631, t2);
		// The map gets two target environments: Billing with environment QA and system id 7, and
		// Sales with an empty environment name and system id 8.
		String env = "INSERT INTO CSM_MAP_SYSTEM_ENVIRONMENTS (CSM_MAP_SYSTEM_ENVIRONMENTS_ID, CSM_MAP_ID, CSM_MAP_SYSTEM_NAME, CSM_MAP_SYS_ENV_NAME, "
				+ "CSM_MAP_SYS_ENV_TYPE, CSM_MAP_SYSTEM_ID) VALUES (?, 986630, ?, ?, 'TARGET', ?)";
		insert(env, 986630, "Billing", "QA", "7");
		insert(env, 986631, "Sales", "", "8");
		String spec = "INSERT INTO CSM_MAPPING_SPEC (CSM_MAP_SEQUENCE_ID, CSM_MAP_ID, CSM_MAP_TARGET_CODE_ID) VALUES (?, ?, ?)";
		insert(spec, 9866301, 986630, a);
		insert(spec, 9866302, 986630, b);
		insert(spec, 9866303, 986630, c);
		// Map 986630 maps A, B and C, and D is never mapped; row 9866304 puts B in another map,
		// 986631, so it must not count toward 986630.
		insert(spec, 9866304, 986631, b);

		// the first target codeset dropped: its mapped code in any of the map's environments
		assertEquals("[" + a + "]", post(session, "/mappingmanageraction/checkEditTargetdetails.erwin", "targetCodesets", "" + t2,
				"targetEnvs", "Billing:QA:7`Sales::8", "mapid", "986630").body());
		// the environment without an environment name dropped: the mapped codes of that system in the codesets kept
		assertEquals("[" + c + "]", post(session, "/mappingmanageraction/checkEditTargetdetails.erwin", "targetCodesets", t1 + "`" + t2,
				"targetEnvs", "Billing:QA:7", "mapid", "986630").body());
		// Each targetEnvs entry is system:environment:systemId, with entries split by a backtick;
		// with both codesets and both environments kept, no mapped code is lost and the list is
		// empty.
		assertEquals("[]", post(session, "/mappingmanageraction/checkEditTargetdetails.erwin", "targetCodesets", t1 + "`" + t2,
				"targetEnvs", "Billing:QA:7`Sales::8", "mapid", "986630").body());
	}
}
