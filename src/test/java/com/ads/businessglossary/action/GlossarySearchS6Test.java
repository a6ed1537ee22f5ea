/*
 * Exercises the glossary's global search and used-in lookup through posted requests. It seeds a
 * two-level term catalog, a policy catalog with a matching name, and two terms joined by one
 * association. It then checks the used-in grid and the contains and exact searches for the
 * administrator. Last, it runs the same search for a plain user, first with no scope and then with
 * the root catalog scoped to that user.
 */
package com.ads.businessglossary.action;

import static org.junit.Assert.assertEquals;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.businessglossary.form.BGMCategoryForm;
import com.ads.businessglossary.form.BusinessTermForm;
import com.zalnorex.mm.util.StrutsTestBase;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** The glossary's global search: term catalogs and terms by name, in the top catalogs the user may see; and the terms a term is used in. */
public class GlossarySearchS6Test extends StrutsTestBase {

	/**
	 * Posts a search limited to catalogs and terms and flattens both session lists into one
	 * string: catalogs as name@hierarchy, then " | ", then terms as name@hierarchy#associated
	 * count. An empty side leaves only the separator, as in " | ".
	 */
	@SuppressWarnings("unchecked")
	private static String search(MockHttpSession session, String text, String option) throws Exception {
		post(session, "/bgmcategoryaction/doGlobalSearch.erwin", "searchString", text, "filterOptions", "Catalogs,BusinessTerms", "searchoption", option);
		// Both lists are read from the session, not the request, and streamed at once, so a
		// missing attribute fails here with a NullPointerException rather than an assertion.
		List<BGMCategoryForm> catalogs = (List<BGMCategoryForm>) session.getAttribute("categorySearchList");
		List<BusinessTermForm> terms = (List<BusinessTermForm>) session.getAttribute("businessTermSearchList");
		return catalogs.stream().map(c -> c.getCategoryName() + "@" + c.getTermHierarchy()).collect(Collectors.joining(", ")) + " | "
				+ terms.stream().map(t -> t.getBusinessTermName() + "@" + t.getTermHierarchy() + "#" + t.getAssociatedBusinessTermsCount())
						.collect(Collectors.joining(", "));
	}

	@Test
	public void catalogsAndTermsAreFoundByNameInTheTopCatalogsTheUserMaySee() throws Exception {
		String catalogType = AMMObjectTypes.BGM_TERM_CATALOG_ID;
		// Parent -1 makes this a top catalog. Its generated id becomes the sub catalog's parent
		// and the home of both terms.
		int root = insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, PARENT_CATEGORY_ID, OBJECT_TYPE_ID) VALUES ('Sx6 Root', -1, ?)", catalogType);
		insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, PARENT_CATEGORY_ID, OBJECT_TYPE_ID) VALUES ('Sx6 Sub', ?, ?)", root, catalogType);
		// A policy catalog whose name matches the search text. It is absent from every expected
		// result, so the catalog search keeps to term catalogs.
		insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, PARENT_CATEGORY_ID, OBJECT_TYPE_ID) VALUES ('Sx6 Policies', -1, ?)", AMMObjectTypes.BGM_POLICY_CATALOG_ID);
		int one = insert("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, CATEGORY_ID, VALID) VALUES ('Sx6 revenue', ?, 'Y')", root);
		int two = insert("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, CATEGORY_ID, VALID) VALUES ('Sx6 net revenue', ?, 'Y')", root);
		// Source is net revenue and target is revenue. This single association gives each term an
		// associated count of 1 and makes revenue used in net revenue.
		insert("INSERT INTO ADS_ASSOCIATIONS (SOURCE_OBJECT_ID, SOURCE_OBJECT_TYPE_ID, TARGET_OBJECT_ID, TARGET_OBJECT_TYPE_ID) VALUES (?, ?, ?, ?)",
				two, AMMObjectTypes.BGM_TERM_ID, one, AMMObjectTypes.BGM_TERM_ID);
		MockHttpSession admin = loggedInSession(ADMIN);

		// the terms a term is used in: the sources of its term associations
		Exchange used = post(admin, "/businessterm/loadUsedInBusinessTermsById.erwin", "sourceObjectId", "" + one, "sourceObjectName", "Sx6 revenue");
		// The used-in list is forwarded to the grid page in a request attribute and holds only the
		// association's source term, with its catalog path.
		assertEquals("/WEB-INF/jsp/glossary/associatedbusinesstermsgrid.jsp", used.response.getForwardedUrl());
		@SuppressWarnings("unchecked")
		List<com.ads.businessglossary.vo.BusinessTermVo> usedIn = (List<com.ads.businessglossary.vo.BusinessTermVo>) used.request.getAttribute("assoBusinessTermList");
		assertEquals("Sx6 net revenue@Sx6 Root", usedIn.stream().map(t -> t.getBusinessTermName() + "@" + t.getTermHierarchy()).collect(Collectors.joining(", ")));

		// Contains matches both catalogs and both terms. The top catalog's hierarchy is null and
		// the sub's is its parent's name; net revenue is listed before revenue.
		assertEquals("Sx6 Root@null, Sx6 Sub@Sx6 Root | Sx6 net revenue@Sx6 Root#1, Sx6 revenue@Sx6 Root#1", search(admin, "Sx6", "Contains"));
		// Exact matches only the full name, so no catalog and only the revenue term.
		assertEquals(" | Sx6 revenue@Sx6 Root#1", search(admin, "Sx6 revenue", "Exact"));

		// The new user has no scope, so although the rows match the text, the search returns
		// nothing.
		insert("INSERT INTO USERS (USER_ID, USER_FULL_NAME, USER_TYPE, CREATED_BY) VALUES ('sx6_user', 'Sx User', 'DI', 'admin')");
		MockHttpSession user = loggedInSession("sx6_user");
		assertEquals(" | ", search(user, "Sx6", "Contains"));
		// Scoping the root catalog to the user by its id makes that catalog's terms searchable for
		// the user.
		insert("INSERT INTO ADS_OBJECT_TO_OBJECT_SCOPE (OBJECT_ID, OBJECT_TYPE_ID, SCOPE_OBJECT_ID, SCOPE_OBJECT_TYPE_ID) VALUES (?, ?, 'sx6_user', ?)",
				String.valueOf(root), catalogType, AMMObjectTypes.ADS_USER_ID);
		assertEquals(" | Sx6 revenue@Sx6 Root#1", search(user, "Sx6 revenue", "Exact"));
	}
}
