/*
 * Checks the business-term grids and lists against a small catalog tree: a top catalog with a
 * sub-catalog, two terms whose names start with "Qz6" and one that does not. Grids are reached
 * through Struts posts that forward to the grid page and leave the terms in the
 * "businessTermsList" request attribute. The names helper joins each term with its catalog path
 * for one-line asserts. Further tests cover a missing letter, a catalog name outside ASCII, and
 * the audit history the catalog DAO attaches to each term.
 */
package com.ads.businessglossary.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.businessglossary.form.BusinessTermForm;
import com.ads.businessglossary.helper.BusinessTermsHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.zalnorex.mm.util.StrutsTestBase;

import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** The grid of all terms (by their first letters): the terms of the top catalogs the user may see, with their catalog paths. */
public class AllTermsGridS6Test extends StrutsTestBase {

	@SuppressWarnings("unchecked")
	private static List<BusinessTermForm> grid(MockHttpSession session, String letters) throws Exception {
		Exchange call = post(session, "/businessterm/loadAllBusinessTermsGrid.erwin", "SelectedLetter", letters, "loadKeyValues", "false");
		assertEquals("/WEB-INF/jsp/glossary/bgmtermsgrid.jsp", call.response.getForwardedUrl());
		return (List<BusinessTermForm>) call.request.getAttribute("businessTermsList");
	}

	private static String names(List<BusinessTermForm> terms) {
		// Each term becomes "name@path", for example "Qz6 beta@Qz6 Root/Qz6 Sub", joined with ",
		// ".
		return terms.stream().map(t -> t.getBusinessTermName() + "@" + t.getTermHierarchy()).collect(Collectors.joining(", "));
	}

	@Test
	public void theGridListsTheTermsOfTheTopCatalogsTheUserMaySee() throws Exception {
		String catalogType = AMMObjectTypes.BGM_TERM_CATALOG_ID;
		// A parent id of -1 makes the catalog top level.
		int root = insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, PARENT_CATEGORY_ID, OBJECT_TYPE_ID) VALUES ('Qz6 Root', -1, ?)", catalogType);
		int sub = insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, PARENT_CATEGORY_ID, OBJECT_TYPE_ID) VALUES ('Qz6 Sub', ?, ?)", root, catalogType);
		String term = "INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, CATEGORY_ID, STATUS, VALID) VALUES (?, ?, 1, 'Y')";
		insert(term, "Qz6 beta", sub);
		insert(term, "Qz6 alpha", root);
		// "Qy6 other" sits in the root catalog but is left out by the "Qz6" filter; it appears
		// only in the grid by catalog.
		insert(term, "Qy6 other", root);

		MockHttpSession admin = loggedInSession(ADMIN);
		// The lower-case filter still matches, alpha comes before beta, and the sub-catalog term's
		// path holds both catalog names.
		assertEquals("Qz6 alpha@Qz6 Root, Qz6 beta@Qz6 Root/Qz6 Sub", names(grid(admin, "qz6")));
		// the count the export and the import of all terms take as their page size
		assertEquals(2, new BusinessTermsHelper((UserDetails) admin.getAttribute("userDetails")).getAllHeirarchyBusinessTermsCount(null, false,
				new JSONObject().put("SelectedLetter", "QZ6"), new JSONObject()));

		// the catalog grid without a catalog lists every term
		Exchange every = post(admin, "/businessterm/loadBusinessTermsGridOnCategoryId.erwin", "categoryId", "undefined");
		assertEquals("/WEB-INF/jsp/glossary/bgmtermsgrid.jsp", every.response.getForwardedUrl());
		@SuppressWarnings("unchecked")
		List<BusinessTermForm> all = ((List<BusinessTermForm>) every.request.getAttribute("businessTermsList"));
		assertEquals("Qz6 alpha@Qz6 Root, Qz6 beta@Qz6 Root/Qz6 Sub",
				names(all.stream().filter(t -> t.getBusinessTermName().startsWith("Qz6")).collect(Collectors.toList())));

		// the grid of one catalog, in the form that searches by the catalog path, gives the whole path
		Exchange byPath = post(admin, "/businessterm/loadBusinessTermsGrid.erwin", "categoryId", "" + root, "searchCriteria", "{\"parentnames\":\"\"}");
		@SuppressWarnings("unchecked")
		List<BusinessTermForm> ofRoot = (List<BusinessTermForm>) byPath.request.getAttribute("businessTermsList");
		// Sorted by name so the assert does not depend on the grid's own order.
		ofRoot.sort(java.util.Comparator.comparing(BusinessTermForm::getBusinessTermName));
		// This grid has no letter filter, so it also lists "Qy6 other", and the sub-catalog term
		// comes with its full path.
		assertEquals("Qy6 other@Qz6 Root, Qz6 alpha@Qz6 Root, Qz6 beta@Qz6 Root/Qz6 Sub", names(ofRoot));

		// the list of every term with its catalog path
		org.json.JSONArray listed = new org.json.JSONArray(post(admin, "/businessterm/getAllBusinessTerms.erwin").body());
		StringBuilder paths = new StringBuilder();
		for (int i = 0; i < listed.length(); i++) {
			// Builds "path/name;" for each Qz6 entry, in the order the list returns them.
			if (listed.getJSONObject(i).getString("tName").startsWith("Qz6")) {
				paths.append(listed.getJSONObject(i).getString("path")).append('/').append(listed.getJSONObject(i).getString("tName")).append(';');
			}
		}
		assertEquals("Qz6 Root/Qz6 alpha;Qz6 Root/Qz6 Sub/Qz6 beta;", paths.toString());

		// the tree of term catalogs with their terms
		String tree = post(admin, "/bgmcategoryaction/loadBGMCategoriesBusinessTreeXml.erwin").body();
		// A catalog's tree id names the catalog and then each ancestor up to -1, so the
		// sub-catalog's id is Category:<sub>:<root>:-1.
		assertTrue(tree, tree.contains("id='Category:" + sub + ":" + root + ":-1'"));
		int beta = tree.indexOf("Qz6 beta");
		// Each term must appear after the node of its own catalog in the XML.
		assertTrue(tree, beta > tree.indexOf("id='Category:" + sub + ":") && tree.indexOf("Qz6 alpha") > tree.indexOf("id='Category:" + root + ":"));

		// a user without master access sees the terms once their top catalog is scoped to him
		insert("INSERT INTO USERS (USER_ID, USER_FULL_NAME, USER_TYPE, CREATED_BY) VALUES ('qz6_user', 'Qz User', 'DI', 'admin')");
		MockHttpSession user = loggedInSession("qz6_user");
		// Without master access and without scope, the user sees none of the terms.
		assertEquals("", names(grid(user, "Qz6")));
		insert("INSERT INTO ADS_OBJECT_TO_OBJECT_SCOPE (OBJECT_ID, OBJECT_TYPE_ID, SCOPE_OBJECT_ID, SCOPE_OBJECT_TYPE_ID) VALUES (?, ?, 'qz6_user', ?)",
				String.valueOf(root), catalogType, AMMObjectTypes.ADS_USER_ID);
		// Scoping only the top catalog also reveals the term in its sub-catalog.
		assertEquals("Qz6 alpha@Qz6 Root, Qz6 beta@Qz6 Root/Qz6 Sub", names(grid(user, "Qz6")));
	}

	@Test
	public void theGridLoadsWhenNoLetterIsChosen() throws Exception {
		// No SelectedLetter is sent, and the grid page must still be the forward.
		Exchange call = post(loggedInSession(ADMIN), "/businessterm/loadAllBusinessTermsGrid.erwin", "loadKeyValues", "false");
		assertEquals("/WEB-INF/jsp/glossary/bgmtermsgrid.jsp", call.response.getForwardedUrl());
	}

	@Test
	public void theTreeOfTermCatalogsLoadsWithACatalogNamedInAnyScript() throws Exception {
		// The catalog name holds non-ASCII characters written as Unicode escapes; the tree must
		// carry them unchanged.
		String name = "Qx6 Umsatz \u20ac \u58f2\u4e0a";
		int catalog = insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, PARENT_CATEGORY_ID, OBJECT_TYPE_ID) VALUES (?, -1, ?)", name, AMMObjectTypes.BGM_TERM_CATALOG_ID);
		insert("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, CATEGORY_ID, STATUS, VALID) VALUES ('Qx6 term', ?, 1, 'Y')", catalog);

		String tree = post(loggedInSession(ADMIN), "/bgmcategoryaction/loadBGMCategoriesBusinessTreeXml.erwin").body();
		assertTrue(tree, tree.contains(name));
	}

	@Test
	public void theTermsOfTheCatalogTreeCarryTheirOwnAuditHistory() throws Exception {
		int root = insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, PARENT_CATEGORY_ID, OBJECT_TYPE_ID) VALUES ('Qh6 Root', -1, ?)", AMMObjectTypes.BGM_TERM_CATALOG_ID);
		int term = insert("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, CATEGORY_ID, STATUS, VALID) VALUES ('Qh6 term', ?, 1, 'Y')", root);
		// the term's id must differ from its catalog's, or either lookup would find the same history
		if (term == root) {
			term = insert("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, CATEGORY_ID, STATUS, VALID) VALUES ('Qh6 term', ?, 1, 'Y')", root);
		}
		// A history row of type 1 for the term, by an author the assert can look for.
		insert("INSERT INTO HISTORY (HISTORYTYPEID, OBJECTID, OBJECTTYPEID, HISTORY_BY) VALUES (1, ?, ?, 'qh6_author')", term, AMMObjectTypes.BGM_TERM_ID);

		// The lambda below needs an effectively final copy, because term may be reassigned above.
		int id = term;
		// Calls the catalog DAO directly, picks the seeded root catalog, then the seeded term in
		// its term list.
		BusinessTermForm listed = new com.ads.businessglossary.dao.BGMCategoryDao().getBGMAllCategoriesBusinessTerms().stream()
				.filter(c -> c.getCategoryId() == root).findFirst().get().getBusinessTermsList().stream().filter(t -> t.getBusinessTermId() == id).findFirst().get();
		// A missing audit history gives null instead of a NullPointerException, so the failure
		// shows as a mismatch.
		assertEquals("qh6_author", listed.getAuditHistory() == null ? null : listed.getAuditHistory().getCreatedBy());
	}
}
