/*
 * Checks that the types listing returns each glossary type with only its own top catalogs. It also
 * checks that the policy catalog type and the policy type map to each other through the two DAOs.
 */
package com.ads.businessglossary.action;

import static org.junit.Assert.assertEquals;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.businessglossary.dao.BusinessGlossaryDao;
import com.ads.businessglossary.dao.CustomTypeDao;
import com.zalnorex.mm.util.StrutsTestBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** The glossary types with their top catalogs (/businessglossaryaction/getAllBGMCustomTypesCatgories), and a catalog type's object type. */
public class GlossaryTypeCatalogsTest extends StrutsTestBase {

	@Test
	public void eachTypeListsItsOwnTopCatalogs() throws Exception {
		// A rule catalog with a sub catalog under it; only the top one should appear, and only
		// under the rule type.
		int top = insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, PARENT_CATEGORY_ID, OBJECT_TYPE_ID) VALUES ('Gtc6 Rules', -1, ?)", AMMObjectTypes.BGM_RULE_CATALOG_ID);
		insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, PARENT_CATEGORY_ID, OBJECT_TYPE_ID) VALUES ('Gtc6 Sub', ?, ?)", top, AMMObjectTypes.BGM_RULE_CATALOG_ID);
		JSONArray types = new JSONArray(post(loggedInSession(ADMIN), "/businessglossaryaction/getAllBGMCustomTypesCatgories.erwin").body());
		StringBuilder found = new StringBuilder();
		// Collects objectTypeId:name for every Gtc6 catalog under any type. optJSONArray returns
		// null for a type without catalogs, and the loop condition then skips it.
		for (int i = 0; i < types.length(); i++) {
			JSONObject type = types.getJSONObject(i);
			JSONArray catalogs = type.optJSONArray("bgmcategoryList");
			for (int j = 0; catalogs != null && j < catalogs.length(); j++) {
				if (catalogs.getJSONObject(j).getString("categoryName").startsWith("Gtc6")) {
					found.append(type.getInt("objectTypeId")).append(':').append(catalogs.getJSONObject(j).getString("categoryName")).append(' ');
				}
			}
		}
		// Exactly one entry must be found: the top rule catalog under the rule type.
		assertEquals(AMMObjectTypes.BGM_RULE_ID + ":Gtc6 Rules", found.toString().trim());

		// the object type a catalog type holds, and back
		assertEquals(Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID), new BusinessGlossaryDao().getChildObjectTypeId(Integer.parseInt(AMMObjectTypes.BGM_POLICY_CATALOG_ID)));
		// The reverse lookup from the policy type gives back the policy catalog type.
		assertEquals(Integer.parseInt(AMMObjectTypes.BGM_POLICY_CATALOG_ID), new CustomTypeDao().getAssetCatalogTypeId(Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID)));
	}
}
