/*
 * Posts a term's checked columns to the technical-metadata action and checks what it stores and
 * reads back. Each checked entry carries the column as a JSON string of system, environment, table
 * and column names. Saving stores one row per entry, and reading returns parallel name lists in
 * which a column missing from the metadata tables shows as null. Each later save replaces the
 * stored set with what it sends.
 */
package com.ads.businessglossary.action;

import static org.junit.Assert.assertEquals;

import com.zalnorex.mm.util.StrutsTestBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** The columns a term's form associates with the term: saved as the column's JSON, read back with the names of the column that still exists. */
public class AssociatedTechnicalMetadataS6Test extends StrutsTestBase {

	/**
	 * Built by concatenation without escaping, so a name containing a quote would break the JSON.
	 */
	private static String json(String system, String environment, String table, String column) {
		return "{\"SYSTEM_NAME\":\"" + system + "\",\"ENVIRONMENT_NAME\":\"" + environment + "\",\"TABLE_NAME\":\"" + table + "\",\"COLUMN_NAME\":\"" + column + "\"}";
	}

	/**
	 * Each entry pairs the column JSON under STCM_JSON with the column name parsed back out of it.
	 */
	private static String checked(String... columnJsons) throws Exception {
		JSONArray checked = new JSONArray();
		for (String column : columnJsons) {
			checked.put(new JSONObject().put("STCM_JSON", column).put("columnName", new JSONObject(column).getString("COLUMN_NAME")));
		}
		return checked.toString();
	}

	@Test
	public void theCheckedColumnsAreSavedAndReadBackByTheirNamesWhileTheyExist() throws Exception {
		int system = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Tm6Crm', 'admin')");
		int sce = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES (?, 'TM6_DEV')", system);
		int stm = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'TM6_DEV', 'CLIENT')", sce, system);
		insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME) VALUES (?, ?, ?, 'TM6_DEV', 'CLIENT', 'EMAIL')",
				stm, sce, system);
		// Category -5 is not one of the seeded catalogs; only the term's id is used below.
		int term = insert("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, CATEGORY_ID) VALUES ('Tm6 term', -5)");
		String email = json("Tm6Crm", "TM6_DEV", "CLIENT", "EMAIL");
		// FAX has no row in SYSTEM_TABLE_COLUMNS_METADATA, unlike EMAIL.
		String gone = json("Tm6Crm", "TM6_DEV", "CLIENT", "FAX");
		MockHttpSession session = loggedInSession(ADMIN);

		post(session, "/associatedtechnicalmetadataaction/saveOrUpdateAssociatedTechnicalMetadata.erwin", "businessTermId", "" + term,
				"CHECKEDASSTECHMETADATAIDS", checked(email, gone));
		// Both entries are stored, the missing column included.
		assertEquals("2", value("SELECT COUNT(*) FROM BG_ASSOCIATED_TECHNICAL_METADATA WHERE BUS_TERM_ID = ?", term));
		JSONObject read = new JSONObject(post(session, "/associatedtechnicalmetadataaction/getAssocTechMDObjIdsByBTId.erwin", "businessTermId", "" + term).body());
		// Each list has one slot per stored entry, in order: EMAIL's names, then null for FAX.
		assertEquals("[\"Tm6Crm\",null] [\"TM6_DEV\",null] [\"CLIENT\",null] [\"EMAIL\",null]", read.get("SYSTEMSLIST") + " " + read.get("ENVLIST") + " "
				+ read.get("TABLELIST") + " " + read.get("COLUMNLIST"));

		// saving the form again keeps what stays checked and drops the rest
		post(session, "/associatedtechnicalmetadataaction/saveOrUpdateAssociatedTechnicalMetadata.erwin", "businessTermId", "" + term,
				"CHECKEDASSTECHMETADATAIDS", checked(email));
		// Only EMAIL remains, stored as its exact JSON text.
		assertEquals(email, value("SELECT OBJECT_ID FROM BG_ASSOCIATED_TECHNICAL_METADATA WHERE BUS_TERM_ID = ?", term));
		post(session, "/associatedtechnicalmetadataaction/saveOrUpdateAssociatedTechnicalMetadata.erwin", "businessTermId", "" + term,
				"CHECKEDASSTECHMETADATAIDS", "[]");
		// An empty array removes every association of the term.
		assertEquals("0", value("SELECT COUNT(*) FROM BG_ASSOCIATED_TECHNICAL_METADATA WHERE BUS_TERM_ID = ?", term));
	}
}
