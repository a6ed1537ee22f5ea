/*
 * Exercises the business glossary through its Struts actions, mostly with a logged-in admin: the
 * manager page, the full life of a term catalog, deleting several custom-object catalogs, the
 * licence check for policy catalogs, and the dashboard counts and trends. Actions answer either in
 * the response body or through a "responseText" attribute, and the text helper reads both the same
 * way. The dashboard tests read counts before seeding and compare differences, since the database
 * holds rows from other tests.
 */
package com.ads.businessglossary.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.zalnorex.mm.util.StrutsTestBase;
import com.ads.businessglossary.form.BGMCategoryForm;
import com.ads.businessglossary.helper.BGMCategoryHelper;
import com.brivonix.util.Authorizer;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** The business glossary page and its catalogs: create, read, rename, list and delete through the Struts actions. */
public class BusinessGlossaryTest extends StrutsTestBase {

	@Test
	public void managerPageOpensForALoggedInUser() throws Exception {
		// The posted asset id is passed on to the page as a request attribute.
		Exchange call = post(loggedInSession(ADMIN), "/businessGlossaryManager.erwin", "assetId", "7");
		assertEquals("/WEB-INF/jsp/glossary/businessglossarymanager.jsp", call.response.getForwardedUrl());
		assertEquals("7", call.request.getAttribute("assetId"));
	}

	@Test
	public void managerPageSendsAnUnknownSessionToTheLogin() throws Exception {
		// A fresh session has no logged-in user, so the action forwards to the login page.
		Exchange call = post(new MockHttpSession(servletContext), "/businessGlossaryManager.erwin");
		assertEquals("/LoginPage.jsp", call.response.getForwardedUrl());
	}

	@Test
	public void termCatalogIsCreatedFoundRenamedListedAndDeleted() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		String termCatalog = AMMObjectTypes.BGM_TERM_CATALOG_ID;

		Exchange saved = post(session, "/bgmcategoryaction/saveBGMCategory.erwin", "categoryName", "Finance",
				"categoryDescription", "Money terms", "catalogTypeId", termCatalog);
		// A successful save answers "success`" followed by the new catalog's id.
		assertTrue(text(saved), text(saved).startsWith("success`"));
		String id = text(saved).substring("success`".length());

		// The name check ignores case: "FINANCE" matches the saved "Finance" under the top level,
		// -1.
		assertEquals("true", text(post(session, "/bgmcategoryaction/isCategoryNameExists.erwin", "name", "FINANCE",
				"parentcategoryId", "-1", "catalogTypeId", termCatalog)));
		// Passing the catalog's own id leaves it out of the check, so its own name is no clash.
		assertEquals("false", text(post(session, "/bgmcategoryaction/isCategoryNameExists.erwin", "name", "Finance",
				"parentcategoryId", "-1", "catalogTypeId", termCatalog, "categoryId", id)));

		Exchange updated = post(session, "/bgmcategoryaction/updateBGMCategory.erwin", "categoryId", id, "parentCategoryId", "-1",
				"categoryName", "Finance Terms", "categoryDescription", "Money terms", "catalogTypeId", termCatalog);
		assertTrue(text(updated), text(updated).startsWith("success`"));

		Exchange read = post(session, "/bgmcategoryaction/getBGMCategory.erwin", "categoryId", id, "formMode", "edit");
		assertEquals("/WEB-INF/jsp/glossary/bgcategoryform.jsp", read.response.getForwardedUrl());
		BGMCategoryForm form = (BGMCategoryForm) read.request.getAttribute("bGMCategoryForm");
		assertEquals("Finance Terms", form.getCategoryName());
		assertEquals(Integer.parseInt(termCatalog), form.getCatalogTypeId());
		// A term catalog's object type is the term type.
		assertEquals(Integer.parseInt(AMMObjectTypes.BGM_TERM_ID), form.getObjectTypeId());

		Exchange tree = post(session, "/bgmcategoryaction/loadBGMCategoriesTree.erwin", "catalogTypeId", termCatalog);
		assertEquals("/WEB-INF/jsp/glossary/businessglossarytree.jsp", tree.response.getForwardedUrl());
		@SuppressWarnings("unchecked")
		List<BGMCategoryForm> catalogs = (List<BGMCategoryForm>) tree.request.getAttribute("categoriesList");
		assertTrue(catalogs.stream().anyMatch(c -> c.getCategoryId() == Integer.parseInt(id)));

		assertEquals("SUCCESS", text(post(session, "/bgmcategoryaction/deleteCategory.erwin", "categoryId", id)));
		// After deletion, the read leaves no form on the request.
		assertNull(post(session, "/bgmcategoryaction/getBGMCategory.erwin", "categoryId", id).request.getAttribute("bGMCategoryForm"));
	}

	@Test
	public void everyCatalogOfADeleteOfSeveralCustomObjectCatalogsIsDeleted() throws Exception {
		// Registers a custom type whose catalogs use type 9412.
		insert("INSERT INTO BG_CUSTOM_TYPES (OBJECT_TYPE_ID, CATALOG_TYPE_ID, NAME) VALUES (9411, 9412, 'Rack')");
		String catalog = "INSERT INTO BG_CATEGORIES (CATEGORY_NAME, PARENT_CATEGORY_ID, OBJECT_TYPE_ID) VALUES (?, -1, 9412)";
		int east = insert(catalog, "Racks east");
		int west = insert(catalog, "Racks west");
		// Both ids go to one call, and the count shows that neither row remains.
		assertTrue(new BGMCategoryHelper().deleteCategory(null, false, Arrays.asList("" + east, "" + west)).isRequestSuccess());
		assertEquals("0", value("SELECT COUNT(*) FROM BG_CATEGORIES WHERE CATEGORY_ID IN (?, ?)", east, west));
	}

	@Test
	public void policyCatalogIsRefusedWhileThePoliciesManagerIsNotLicensed() throws Exception {
		// Runs only while the policies manager is not enabled.
		org.junit.Assume.assumeTrue(!Authorizer.isEnableBusinessPoliciesManager());
		Exchange saved = post(loggedInSession(ADMIN), "/bgmcategoryaction/saveBGMCategory.erwin", "categoryName", "Privacy",
				"catalogTypeId", AMMObjectTypes.BGM_POLICY_CATALOG_ID);
		// The refusal answers "dbfailure`" with nothing after the separator.
		assertEquals("dbfailure`", text(saved));
	}

	/** What the action answered: the text it wrote to the response, else its "responseText" for the response page. */
	@Test
	public void theDashboardCountsTheTermsOfEachTopCatalogTheirAssociationsAndTheMostAssociatedTerms() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		String termType = AMMObjectTypes.BGM_TERM_ID;
		// Counted before seeding, so the asserts below compare differences.
		JSONObject before = new JSONArray(post(session, "/businessglossaryaction/loadDashboardObjectStatisitcsCount.erwin", "objectTypeId", termType).body())
				.getJSONObject(0);
		int catalog = insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, OBJECT_TYPE_ID) VALUES ('Dashboard catalog', ?)", AMMObjectTypes.BGM_TERM_CATALOG_ID);
		int sub = insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, OBJECT_TYPE_ID, PARENT_CATEGORY_ID) VALUES ('Dashboard sub', ?, ?)",
				AMMObjectTypes.BGM_TERM_CATALOG_ID, catalog);
		// One term in the top catalog and one in its sub-catalog.
		int term = insert("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, CATEGORY_ID) VALUES ('Dashboard term', ?)", catalog);
		int other = insert("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, CATEGORY_ID) VALUES ('Dashboard sub term', ?)", sub);
		String association = "INSERT INTO ADS_ASSOCIATIONS (SOURCE_OBJECT_ID, SOURCE_OBJECT_TYPE_ID, TARGET_OBJECT_ID, TARGET_OBJECT_TYPE_ID) VALUES (?, ?, ?, ?)";
		// The first term is the source of one association and the target of another; the
		// sub-catalog term has none.
		insert(association, term, termType, 990001, AMMObjectTypes.SM_COLUMN_ID);
		insert(association, 990002, AMMObjectTypes.SM_TABLE_ID, term, termType);

		JSONObject after = new JSONArray(post(session, "/businessglossaryaction/loadDashboardObjectStatisitcsCount.erwin", "objectTypeId", termType).body())
				.getJSONObject(0);
		// Two terms were added, and one of them has associations.
		assertEquals("2 1", (after.getInt("objectsCount") - before.getInt("objectsCount")) + " "
				+ (after.getInt("objectsCountWithAssociations") - before.getInt("objectsCountWithAssociations")));
		JSONArray catalogs = new JSONArray(post(session, "/businessglossaryaction/loadObjectCatagoriesByDomain.erwin", "objectTypeId", termType,
				"posStart", "0", "recordsCount", "500").body());
		String counted = null;
		for (int i = 0; i < catalogs.length(); i++) {
			JSONObject row = catalogs.getJSONObject(i);
			// The sub-catalog never gets a row of its own; its term counts toward the top catalog,
			// which gives 2.
			assertTrue(row.toString(), !String.valueOf(sub).equals(row.getString("objectId")));
			if (String.valueOf(catalog).equals(row.getString("objectId"))) {
				counted = row.getString("objectName") + " " + row.getInt("objectCount");
			}
		}
		assertEquals("Dashboard catalog 2", counted);
		JSONArray top = new JSONObject(post(session, "/businessglossaryaction/loadObjectAssociationsCount.erwin", "objectTypeId", termType,
				"posStart", "0", "recordsCount", "500").body()).getJSONArray("DATA");
		String listed = null;
		for (int i = 0; i < top.length(); i++) {
			JSONObject row = top.getJSONObject(i);
			// A term without associations is not listed.
			assertTrue(row.toString(), !String.valueOf(other).equals(row.getString("objectId")));
			if (String.valueOf(term).equals(row.getString("objectId"))) {
				listed = row.getString("objectName") + " " + row.getString("objectAssociationsCount") + " " + row.getString("parentObjectName");
			}
		}
		// Associations in both directions count, so the first term shows 2, along with its
		// catalog's name.
		assertEquals("Dashboard term 2 Dashboard catalog", listed);
	}

	@Test
	public void theDashboardShowsThisMonthsNewTermsAndTheUsersWhoAddAndEditTheMost() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		String termType = AMMObjectTypes.BGM_TERM_ID;
		// The full month name in the default locale, the form the trend uses for objectName.
		String month = java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("MMMM"));
		int before = monthCount(post(session, "/businessterm/loadCreationTrendbyMonths.erwin", "objectTypeId", termType).body(), month);
		int catalog = insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, OBJECT_TYPE_ID) VALUES ('Trend catalog', ?)", AMMObjectTypes.BGM_TERM_CATALOG_ID);
		String history = "INSERT INTO HISTORY (HISTORYTYPEID, HISTORYDESC, OBJECTID, OBJECTTYPEID, HISTORY_BY) VALUES (?, 'trend', ?, ?, 'trendauthor')";
		// Twelve terms, each with one add and one edit history entry by the same author.
		for (int i = 0; i < 12; i++) {
			int term = insert("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, CATEGORY_ID) VALUES (?, ?)", "Trend term " + i, catalog);
			insert(history, com.brivonix.util.DatabaseUtil.HISTORY_TYPE_ADD, term, termType);
			insert(history, com.brivonix.util.DatabaseUtil.HISTORY_TYPE_EDIT, term, termType);
		}

		JSONArray trend = new JSONArray(post(session, "/businessterm/loadCreationTrendbyMonths.erwin", "objectTypeId", termType).body());
		// The trend covers twelve months and ends with the current one.
		assertEquals(12, trend.length());
		assertEquals(month, trend.getJSONObject(11).getString("objectName"));
		// All twelve adds fall in the current month.
		assertEquals(12, monthCount(trend.toString(), month) - before);
		JSONArray contributors = new JSONArray(post(session, "/businessterm/loadContributorsForBGM.erwin").body());
		String counted = null;
		for (int i = 0; i < contributors.length(); i++) {
			if ("trendauthor".equals(contributors.getJSONObject(i).getString("userId"))) {
				counted = contributors.getJSONObject(i).getString("count");
			}
		}
		// 24 is the twelve adds plus the twelve edits by trendauthor.
		assertEquals("24", counted);
	}

	/**
	 * Returns the count of the named month, or -1 when the trend has no entry for it.
	 */
	private static int monthCount(String trend, String month) throws Exception {
		JSONArray months = new JSONArray(trend);
		for (int i = 0; i < months.length(); i++) {
			if (month.equals(months.getJSONObject(i).getString("objectName"))) {
				return months.getJSONObject(i).getInt("count");
			}
		}
		return -1;
	}

	private static String text(Exchange exchange) throws Exception {
		Object responseText = exchange.attribute("responseText");
		// A written body wins even when the attribute is also set; String.valueOf turns an
		// attribute that is not a string into its text.
		return responseText != null && exchange.body().isEmpty() ? String.valueOf(responseText) : exchange.body();
	}
}
