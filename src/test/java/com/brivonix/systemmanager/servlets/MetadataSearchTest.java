/*
 * Checks that one metadata search endpoint returns system, environment, table or column rows,
 * depending on which filter keys are sent. The test seeds one system with two DEV environments,
 * one table and two columns. It then calls search with growing filters, and search posts each
 * filter as AdditionalData and flattens the returned rows into one comparable string.
 */
package com.brivonix.systemmanager.servlets;

import static org.junit.Assert.assertEquals;

import com.zalnorex.mm.util.StrutsTestBase;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** Job: the metadata search grid (/systemmanagerenvironments/getMetadataDetails.erwin) at system, environment, table and column level. */
@SuppressWarnings("unchecked")
public class MetadataSearchTest extends StrutsTestBase {

	private static String search(MockHttpSession session, JSONObject filter) throws Exception {
		// The match flags are written into every filter, so each search in the test runs in the
		// same mode; under these flags the fragment rch7s still finds Srch7Sys.
		filter.put("EXACT_MATCH", "N").put("STARTS_WITH", "N").put("ENDS_WITH", "Y");
		List<Map<String, String>> rows = (List<Map<String, String>>) post(session, "/systemmanagerenvironments/getMetadataDetails.erwin",
				"AdditionalData", filter.toString()).attribute("getMetadataDetails");
		// Each row becomes system/env/table/column, so blank levels leave empty slots, as in
		// Srch7Sys///; a key absent from the row would print as null, and =id is added only when
		// the row carries ASSOC_BUS_TERM_ID.
		return rows.stream().map(row -> row.get("SYSTEM_NAME") + "/" + row.get("ENV_NAME") + "/" + row.get("TABLE_NAME") + "/" + row.get("COLUMN_NAME")
				+ (row.containsKey("ASSOC_BUS_TERM_ID") ? "=" + row.get("ASSOC_BUS_TERM_ID") : "")).collect(Collectors.joining(","));
	}

	@Test
	public void searchFindsTheMetadataAtTheLevelAsked() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Srch7Sys', 'admin')");
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES (?, 'DEV')", systemId);
		// A second DEV environment of the same system, marked Passive, which the environment-level
		// search must leave out so that DEV appears once.
		insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, STATUS) VALUES (?, 'DEV', 'Passive')", systemId);
		int stmId = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'DEV', 'SRCH7_ORDERS')", sceId, systemId);
		String column = "INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, INSERT_ORDER) VALUES (?, ?, ?, 'DEV', 'SRCH7_ORDERS', ?, ?)";
		insert(column, stmId, sceId, systemId, "SRCH7_AMOUNT", 1);
		insert(column, stmId, sceId, systemId, "SRCH7_ID", 2);

		assertEquals("Srch7Sys///", search(session, new JSONObject().put("SYSTEM_NAME", "rch7s")));
		// Sending ENV_NAME, even empty, moves the search down from system level to environment
		// level.
		assertEquals("the current version only", "Srch7Sys/DEV//", search(session, new JSONObject().put("SYSTEM_NAME", "Srch7").put("ENV_NAME", "")));
		assertEquals("Srch7Sys/DEV/SRCH7_ORDERS/", search(session, new JSONObject().put("SYSTEM_NAME", "Srch7").put("ENV_NAME", "").put("TABLE_NAME", "ORDERS")));
		assertEquals("Srch7Sys/DEV/SRCH7_ORDERS/SRCH7_AMOUNT", search(session, new JSONObject().put("SYSTEM_NAME", "Srch7").put("ENV_NAME", "").put("TABLE_NAME", "")
				.put("COLUMN_NAME", "amount")));
		// With the business term view on, each column row carries ASSOC_BUS_TERM_ID, and 0 stands
		// for no associated term.
		assertEquals("with the business term view: no term associated", "Srch7Sys/DEV/SRCH7_ORDERS/SRCH7_AMOUNT=0,Srch7Sys/DEV/SRCH7_ORDERS/SRCH7_ID=0",
				search(session, new JSONObject().put("SYSTEM_NAME", "Srch7").put("ENV_NAME", "").put("TABLE_NAME", "").put("COLUMN_NAME", "")
						.put("BGM_TERM_ASSOCIATED_VIEW", true)));
	}
}
