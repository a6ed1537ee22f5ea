/*
 * Checks two glossary views of asset types: the dashboard preferences a new user gets, and the
 * per-type counts of objects a user governs. Both compare against OBJECT_TITLE values read from
 * AMM_OBJECT_TYPES, so the expectations follow whatever titles the types carry. The counts test
 * seeds terms and a policy in two top catalogs, with governance assignments in two role groups. It
 * asks the action as the admin, with and without a role group, and then calls BusinessGlossaryDao
 * directly for a user scoped to one catalog.
 */
package com.ads.businessglossary.action;

import static org.junit.Assert.assertEquals;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.businessglossary.dao.BusinessGlossaryDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.zalnorex.mm.util.StrutsTestBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** The glossary's asset types as the dashboard and the governance responsibilities show them: the built-in types read as glossary types. */
public class GlossaryAssetTypesTest extends StrutsTestBase {

	/**
	 * Reads a type's display title by its OBJECT_TYPE name, such as BGM_TERM.
	 */
	private static String title(String type) throws Exception {
		return value("SELECT OBJECT_TITLE FROM AMM_OBJECT_TYPES WHERE OBJECT_TYPE = ?", type);
	}

	@Test
	public void aNewDashboardShowsTermsPoliciesAndRulesInTheirPlaces() throws Exception {
		// A freshly inserted user, so the response lists the dashboard types he starts with.
		insert("INSERT INTO USERS (USER_ID, USER_FULL_NAME, USER_TYPE, CREATED_BY) VALUES ('gat6_viewer', 'Gat Viewer', 'DI', 'admin')");
		JSONArray types = new JSONObject(post(loggedInSession("gat6_viewer"), "/businessglossaryaction/getBGMDashboardprefernces.erwin").body())
				.getJSONArray("dashboardObjectTypes");
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < types.length(); i++) {
			JSONObject type = types.getJSONObject(i);
			// Each entry becomes position:title/catalogTypeId, so position, name and catalog type
			// are checked in one string.
			shown.append(type.getInt("position")).append(':').append(type.getString("objectTypeName")).append('/').append(type.getString("catalogTypeId")).append(' ');
		}
		// Terms, policies and rules sit at positions 1 to 3, each paired with its own catalog
		// type.
		assertEquals("1:" + title("BGM_TERM") + "/" + AMMObjectTypes.BGM_TERM_CATALOG_ID + " 2:" + title("BGM_POLICY") + "/" + AMMObjectTypes.BGM_POLICY_CATALOG_ID
				+ " 3:" + title("BGM_RULE") + "/" + AMMObjectTypes.BGM_RULE_CATALOG_ID, shown.toString().trim());
	}

	@Test
	public void theGovernedObjectsAreCountedPerTypeInARoleGroupAndInTheViewersCatalogs() throws Exception {
		int steward = insert("INSERT INTO USERS (USER_ID, USER_FULL_NAME, USER_TYPE, CREATED_BY) VALUES ('gat6_steward', 'Gat Steward', 'DI', 'admin')");
		int mine = insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, PARENT_CATEGORY_ID, OBJECT_TYPE_ID) VALUES ('Gat6 Mine', -1, ?)", AMMObjectTypes.BGM_TERM_CATALOG_ID);
		int other = insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, PARENT_CATEGORY_ID, OBJECT_TYPE_ID) VALUES ('Gat6 Other', -1, ?)", AMMObjectTypes.BGM_TERM_CATALOG_ID);
		// Term one lies in Mine; term two and the policy lie in Other, which matters for the
		// scoped counts below.
		int one = insert("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, CATEGORY_ID) VALUES ('Gat6 one', ?)", mine);
		int two = insert("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, CATEGORY_ID) VALUES ('Gat6 two', ?)", other);
		int policy = insert("INSERT INTO BG_POLICIES (NAME, CATEGORY_ID) VALUES ('Gat6 policy', ?)", other);
		int owners = insert("INSERT INTO ROLES_GROUPS (RG_NAME) VALUES ('Gat6 Owners')");
		int experts = insert("INSERT INTO ROLES_GROUPS (RG_NAME) VALUES ('Gat6 Experts')");
		String assign = "INSERT INTO ADS_OBJECT_DG_ASSIGNMENTS (OBJECT_TYPE_ID, OBJECT_ID, RG_ID, USER_ID) VALUES (?, ?, ?, ?)";
		// Term one is governed through Owners only, term two through both groups, and the policy
		// through Experts only, all by the same steward.
		insert(assign, AMMObjectTypes.BGM_TERM_ID, one, owners, steward);
		insert(assign, AMMObjectTypes.BGM_TERM_ID, two, owners, steward);
		insert(assign, AMMObjectTypes.BGM_TERM_ID, two, experts, steward);
		insert(assign, AMMObjectTypes.BGM_POLICY_ID, policy, experts, steward);
		MockHttpSession admin = loggedInSession(ADMIN);

		String all = "/businessglossaryaction/getAssetTypeCountForGovResUsers.erwin";
		// Without a role group each object counts once, even when two groups govern it: terms one
		// and two give 2, and the policy gives 1.
		assertEquals(title("BGM_TERM") + "=2 " + title("BGM_POLICY") + "=1", counts(new JSONArray(post(admin, all, "userId", "" + steward).body())));
		// Limited to Experts, term two and the policy count 1 each.
		assertEquals(title("BGM_TERM") + "=1 " + title("BGM_POLICY") + "=1", counts(new JSONArray(post(admin, all, "userId", "" + steward, "dgRoleId", "" + experts).body())));
		// a viewer held to his assignments sees only what lies under the top catalogs scoped to him
		insert("INSERT INTO USERS (USER_ID, USER_FULL_NAME, USER_TYPE, CREATED_BY) VALUES ('gat6_held', 'Gat Held', 'DI', 'admin')");
		// Scopes only the Mine catalog to the held user.
		insert("INSERT INTO ADS_OBJECT_TO_OBJECT_SCOPE (OBJECT_ID, OBJECT_TYPE_ID, SCOPE_OBJECT_ID, SCOPE_OBJECT_TYPE_ID) VALUES (?, ?, 'gat6_held', ?)",
				String.valueOf(mine), AMMObjectTypes.BGM_TERM_CATALOG_ID, AMMObjectTypes.ADS_USER_ID);
		// The DAO is built with the held user's session details, so his scope applies.
		UserDetails held = (UserDetails) loggedInSession("gat6_held").getAttribute("userDetails");
		// With the last argument true, only objects under his scoped catalog count: term one
		// alone, and the policy in Other drops out.
		assertEquals(title("BGM_TERM") + "=1", counts(new BusinessGlossaryDao(held).getAssetTypeCountForGovResUsers("" + steward, null, true)));
		// Experts govern only term two and the policy, both in Other, so nothing is left and
		// counts gives an empty string.
		assertEquals("", counts(new BusinessGlossaryDao(held).getAssetTypeCountForGovResUsers("" + steward, "" + experts, true)));
	}

	/**
	 * Joins objectName=objectsCount pairs with single spaces in the array's order; an empty array
	 * yields an empty string.
	 */
	private static String counts(JSONArray types) throws Exception {
		StringBuilder counts = new StringBuilder();
		for (int i = 0; i < types.length(); i++) {
			counts.append(i == 0 ? "" : " ").append(types.getJSONObject(i).getString("objectName")).append('=').append(types.getJSONObject(i).getString("objectsCount"));
		}
		return counts.toString();
	}
}
