/*
 * Checks that the term fields switched on in the glossary settings are exactly the extra fields
 * offered on a new term's form. The test makes sure each of four field definitions exists and
 * builds a map from form key to definition id. It then asks for a new-term form before and after
 * one settings save. The `offered` helper turns each form answer into a space-separated list of
 * field names, which makes the comparison a single string check.
 */
package com.ads.businessglossary.action;

import static org.junit.Assert.assertEquals;

import com.ads.api.beans.common.MastersBag;
import com.zalnorex.mm.util.StrutsTestBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** The term fields the glossary settings enable (/bgmcategoryaction/saveBGMSettingsForm) are the ones a new term's form offers (/businessterm/newBusinessTerm). */
public class TermFieldSettingsTest extends StrutsTestBase {

	@Test
	public void aNewTermsFormOffersTheFieldsTheSettingsEnable() throws Exception {
		JSONObject ids = new JSONObject();
		// Each pair is a definition name and the key it goes under in `bgmTermsIDS`. The object
		// type is defined here but never named in the saved settings, so it must stay off the
		// form.
		String[][] definitions = { { "BGM_DATA_CLASSIFICATION_TYPE", "dataClassificationTypeId" }, { "BGM_DATA_OBJECT_TYPE", "dataObjectTypeId" },
				{ "BGM_DATA_COLLECTION_TYPE", "dataCollectionTypeId" }, { "BGM_MEANING_CATEGORY_TYPE", "meaningCategoryTypeId" } };
		for (String[] definition : definitions) {
			// `MIN` returns a single id even when the name has several rows. It returns null only
			// when no row exists, and then the definition is inserted.
			String id = value("SELECT MIN(MTD_ID) FROM MT_DEFINITION WHERE MTD_NAME = ?", definition[0]);
			// The `"" +` makes both branches strings, so the map holds string ids whichever path
			// was taken.
			ids.put(definition[1], id != null ? id : "" + insert("INSERT INTO MT_DEFINITION (MTD_NAME, ADS_MODULE) VALUES (?, 'BGM')", definition[0]));
		}
		// This runs after the loop, so any definitions the loop inserted already exist when the
		// reload happens.
		MastersBag.reloadMasterDefinitionTypes();
		MockHttpSession session = loggedInSession(ADMIN);
		int catalog = insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, OBJECT_TYPE_ID) VALUES ('Tfs catalog', 1)");

		// never saved: no field offered; then classification and meaning category enabled
		assertEquals("", offered(session, ids, catalog));
		post(session, "/bgmcategoryaction/saveBGMSettingsForm.erwin", "settingJson",
				"{\"BGM_DATA_CLASSIFICATION_TYPE\":\"true\",\"BGM_DATA_COLLECTION_TYPE\":\"false\",\"BGM_MEANING_CATEGORY_TYPE\":\"true\"}");
		// Only the two settings saved as `"true"` appear, in this order. The collection type is
		// saved `"false"` and the object type is never saved, so neither is offered.
		assertEquals("dataClassificationType meaningCategoryType", offered(session, ids, catalog));
	}

	/**
	 * Posts the ids, `sdiStatus=false` and the catalog, then reads the answer's
	 * `MiscellaneousProperties` array. An empty array gives "".
	 */
	private static String offered(MockHttpSession session, JSONObject ids, int catalog) throws Exception {
		JSONObject form = new JSONObject(post(session, "/businessterm/newBusinessTerm.erwin", "bgmTermsIDS", ids.toString(), "sdiStatus", "false",
				"catalogId", "" + catalog).body());
		JSONArray fields = form.getJSONArray("MiscellaneousProperties");
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < fields.length(); i++) {
			// The separator is skipped for index 0, so two fields `a`, `b` give `"a b"` with no
			// leading space.
			names.append(i == 0 ? "" : " ").append(fields.getJSONObject(i).getString("name"));
		}
		return names.toString();
	}
}
