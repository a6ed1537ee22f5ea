/*
 * Seeds configuration rows and reference values, posts to the custom-view actions as a logged-in
 * session, and compares the JSON arrays of key/value pairs they return. The first test builds a
 * tree in ADS_KEY_VALUE: a container row named after the term catalogs' and terms' object types,
 * and under it two list fields. One field has its own options; the other's master configuration
 * points at a reference column. The second test builds a catalog with a sub-catalog and shows that
 * the admin sees both, while an ordinary user sees them only once the root is scoped to him.
 */
package com.ads.businessglossary.action;

import static org.junit.Assert.assertEquals;

import com.ads.api.beans.common.AMMObjectTypes;
import com.zalnorex.mm.util.StrutsTestBase;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** The values a custom view offers in its filters: for a list field of the terms, the field's own options or the values of the reference column it
 * refers to; for the catalog filter, the catalogs of a type with their paths. */
public class CustomListValuesS6Test extends StrutsTestBase {

	/**
	 * One key/value row holds its parent's id, its type, name, value, kind (Label or List),
	 * KV_ORDER and VALUE_OBJECT_REF, which is "1" only for the field backed by a reference column.
	 */
	private static final String KEY = "INSERT INTO ADS_KEY_VALUE (OBJECT_ID, OBJECT_TYPE_ID, KEY_NAME, KEY_VALUE, KV_TYPE, KV_ORDER, VALUE_OBJECT_REF) VALUES (?, ?, ?, ?, ?, ?, ?)";

	/**
	 * Asks for one field's filter values, with term catalogs as the category type and terms as the
	 * object type, and returns the response body.
	 */
	private static String values(MockHttpSession session, String field) throws Exception {
		return post(session, "/customviewsaction/loadCustomListValues.erwin", "fieldName", field, "categoryTypeId", AMMObjectTypes.BGM_TERM_CATALOGS_ID,
				"objectTypeId", AMMObjectTypes.BGM_TERM_ID).body();
	}

	@Test
	public void aListFieldOffersItsOptionsOrTheDistinctValuesOfItsReferenceColumn() throws Exception {
		String kvType = AMMObjectTypes.ADS_KEY_VALUE_ID;
		// The container's name is the catalog type's OBJECT_TYPE and the term type's OBJECT_TYPE
		// joined by '#'. It is read from AMM_OBJECT_TYPES so it follows whatever names those types
		// carry.
		String container = value("SELECT C.OBJECT_TYPE + '#' + T.OBJECT_TYPE FROM AMM_OBJECT_TYPES C, AMM_OBJECT_TYPES T WHERE C.OBJECT_TYPE_ID = ? AND T.OBJECT_TYPE_ID = ?",
				AMMObjectTypes.BGM_TERM_CATALOGS_ID, AMMObjectTypes.BGM_TERM_ID);
		// The container hangs from -1 and is typed as the term catalogs, so the fields below
		// belong to that view.
		int containerId = insert(KEY, -1, AMMObjectTypes.BGM_TERM_CATALOGS_ID, container, "", "Label", 0, null);
		int region = insert(KEY, containerId, kvType, "Lz6 Region", "", "List", 1, "0");
		insert(KEY, region, kvType, "South", "S", "Label", 2, null);
		// North is inserted after South but has the lower KV_ORDER (1 against 2), and the expected
		// list puts North first.
		insert(KEY, region, kvType, "North", "N", "Label", 1, null);
		int source = insert(KEY, containerId, kvType, "Lz6 Source", "", "List", 2, "1");
		// The format key's placeholder names 990611, the reference column id the values below are
		// stored under.
		insert("INSERT INTO ADS_MASTER_CONFIGURATION (OBJECT_ID, OBJECT_TYPE_ID, OPTIONS) VALUES (?, ?, ?)", source, kvType,
				"{\"format\":{\"key\":\"${990611}\"},\"params\":{\"P:ORDERBYCLAUSE\":\"DESC\"}}");
		// Four cells, including a duplicate and an empty string; the expected answer holds alpha
		// and beta once each, in that order.
		for (String cell : new String[] { "beta", "alpha", "", "beta" }) {
			insert("INSERT INTO RDM_REF_TAB_COL_VALUES (RDM_REF_TAB_COL_ID, RDM_REF_TAB_COL_VALUE) VALUES (990611, ?)", cell);
		}
		MockHttpSession session = loggedInSession(ADMIN);

		assertEquals("[{\"key\":\"North\",\"value\":\"N\"},{\"key\":\"South\",\"value\":\"S\"}]", values(session, "Lz6 Region"));
		assertEquals("[{\"key\":\"alpha\",\"value\":\"alpha\"},{\"key\":\"beta\",\"value\":\"beta\"}]", values(session, "Lz6 Source"));
		// A field with no row answers an empty array rather than failing.
		assertEquals("[]", values(session, "Lz6 Unknown"));
	}

	@Test
	public void theCatalogFiltersOfferTheCatalogsOfTheTypeUnderTheTopCatalogsTheUserMaySee() throws Exception {
		// Type 9606 is used for both catalogs; the sub-catalog's parent is the root's id.
		int root = insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, PARENT_CATEGORY_ID, OBJECT_TYPE_ID) VALUES ('Cv6 Root', -1, 9606)");
		insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, PARENT_CATEGORY_ID, OBJECT_TYPE_ID) VALUES ('Cv6 Sub', ?, 9606)", root);
		// In the admin's list a sub-catalog's key reads 'name (parent)' and its value is the
		// '/'-joined path.
		String both = "[{\"key\":\"Cv6 Root\",\"value\":\"Cv6 Root\"},{\"key\":\"Cv6 Sub (Cv6 Root)\",\"value\":\"Cv6 Root/Cv6 Sub\"}]";
		assertEquals(both, post(loggedInSession(ADMIN), "/customviewsaction/loadCategoryList.erwin", "objectTypeId", "9606").body());

		insert("INSERT INTO USERS (USER_ID, USER_FULL_NAME, USER_TYPE, CREATED_BY) VALUES ('cv6_user', 'Cv User', 'DI', 'admin')");
		MockHttpSession user = loggedInSession("cv6_user");
		// A user with no scope row sees no catalog in the hierarchy list.
		assertEquals("[]", post(user, "/customviewsaction/loadCategoryHierachyList.erwin", "objectTypeId", "9606").body());
		// Only the root is scoped to the user, yet the sub-catalog under it shows too; in this
		// list both key and value are the path.
		insert("INSERT INTO ADS_OBJECT_TO_OBJECT_SCOPE (OBJECT_ID, OBJECT_TYPE_ID, SCOPE_OBJECT_ID, SCOPE_OBJECT_TYPE_ID) VALUES (?, 9606, 'cv6_user', ?)",
				String.valueOf(root), AMMObjectTypes.ADS_USER_ID);
		assertEquals("[{\"key\":\"Cv6 Root\",\"value\":\"Cv6 Root\"},{\"key\":\"Cv6 Root/Cv6 Sub\",\"value\":\"Cv6 Root/Cv6 Sub\"}]",
				post(user, "/customviewsaction/loadCategoryHierachyList.erwin", "objectTypeId", "9606").body());
	}
}
