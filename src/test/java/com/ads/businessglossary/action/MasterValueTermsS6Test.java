/*
 * Seeds two terms, each holding a different value of the data classification master definition. It
 * lists the terms holding one value, then clears that value from them through posted actions. The
 * listing body is JavaScript-encoded, so it is decoded before being parsed as JSON. A second clear
 * of the same value must report false.
 */
package com.ads.businessglossary.action;

import static org.junit.Assert.assertEquals;

import com.ads.api.beans.common.MastersBag;
import com.zalnorex.mm.util.StrutsTestBase;

import org.json.JSONArray;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** The terms holding a value of a master definition (a data classification): listed before the value is taken away, then cleared from them. */
public class MasterValueTermsS6Test extends StrutsTestBase {

	/** ESAPI's JavaScript encoding (backslash x / u escapes) undone. */
	private static String decoded(String encoded) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\\\x([0-9a-fA-F]{2})|\\\\u([0-9a-fA-F]{4})|\\\\(.)").matcher(encoded);
		StringBuilder out = new StringBuilder();
		while (m.find()) {
			String c = m.group(1) != null ? String.valueOf((char) Integer.parseInt(m.group(1), 16))
					: m.group(2) != null ? String.valueOf((char) Integer.parseInt(m.group(2), 16)) : m.group(3);
			// quoteReplacement keeps a decoded $ or backslash literal inside appendReplacement.
			m.appendReplacement(out, java.util.regex.Matcher.quoteReplacement(c));
		}
		return m.appendTail(out).toString();
	}

	private static String responseText(Exchange call) {
		// The action's answer is the responseText attribute as text, so a missing attribute reads
		// "null".
		return String.valueOf(call.attribute("responseText"));
	}

	@Test
	public void theTermsHoldingAClassificationAreListedAndClearedWhenItIsTakenAway() throws Exception {
		// The lowest MTD_ID with this name is sent as objectId in every call below.
		String definition = value("SELECT MIN(MTD_ID) FROM MT_DEFINITION WHERE MTD_NAME = 'BGM_DATA_CLASSIFICATION_TYPE'");
		MastersBag.reloadMasterDefinitionTypes();
		int root = insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, PARENT_CATEGORY_ID, OBJECT_TYPE_ID) VALUES ('Mv6 Root', -1, 1)");
		int sub = insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, PARENT_CATEGORY_ID, OBJECT_TYPE_ID) VALUES ('Mv6 Sub', ?, 1)", root);
		// This term holds 996101 in the sub catalog. The other term holds 996102 in the root and
		// must stay untouched.
		int secret = insert("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, CATEGORY_ID, DATA_CLASSIFICATION_TYPE) VALUES ('Mv6 secret', ?, 996101)", sub);
		insert("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, CATEGORY_ID, DATA_CLASSIFICATION_TYPE) VALUES ('Mv6 public', ?, 996102)", root);
		MockHttpSession session = loggedInSession(ADMIN);

		// Only the term holding 996101 is listed, with its id, its name and its catalog path from
		// the root.
		JSONArray holding = new JSONArray(decoded(post(session, "/businessterm/getKVIDAssignedObjs.erwin", "kvId", "996101", "objectId", definition,
				"objectTypeId", "0").body()));
		assertEquals(1, holding.length());
		assertEquals(secret + " Mv6 secret Mv6 Root/Mv6 Sub", holding.getJSONObject(0).getString("businessTermId") + " "
				+ holding.getJSONObject(0).getString("businessTermName") + " " + holding.getJSONObject(0).getString("termPath"));

		// Clearing 996101 answers true. The counts then show no term left holding it and the
		// 996102 term unchanged.
		assertEquals("true", responseText(post(session, "/businessterm/updateKVIDAssignedObjs.erwin", "kvId", "996101", "objectId", definition,
				"objectTypeId", "0", "module", "BGM")));
		assertEquals("0 1", value("SELECT COUNT(*) FROM BUSINESS_TERMS WHERE DATA_CLASSIFICATION_TYPE = 996101") + " "
				+ value("SELECT COUNT(*) FROM BUSINESS_TERMS WHERE DATA_CLASSIFICATION_TYPE = 996102"));
		// With no term left holding 996101, the same clear answers false.
		assertEquals("false", responseText(post(session, "/businessterm/updateKVIDAssignedObjs.erwin", "kvId", "996101", "objectId", definition,
				"objectTypeId", "0", "module", "BGM")));
	}
}
