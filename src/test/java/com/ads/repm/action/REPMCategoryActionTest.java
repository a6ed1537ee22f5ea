/*
 * Exercises reporting categories by posting to the category action as a logged-in admin or as an
 * anonymous session, then checks replies, request attributes and table rows. The main test builds
 * a two-level tree and hangs a report and a dashboard on it. It reads counts, tree, listing and
 * details, then deletes the top category, so every later step depends on the ids returned by the
 * earlier adds. The two short tests check that without a login the request is forwarded to the
 * login page and nothing is removed.
 */
package com.ads.repm.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ads.repm.vo.REPMCategory;
import com.zalnorex.mm.util.StrutsTestBase;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** Reporting categories with their reports and dashboards through /categoryaction/<method>.erwin (REPMCategoryAction). */
public class REPMCategoryActionTest extends StrutsTestBase {

	@Test
	public void categoryTreeCountsDetailsAndDeleteOfASubTree() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		assertEquals("/WEB-INF/jsp/reports/view.jsp?view=reportingmanager", post(session, "/reportingManager.erwin").response.getForwardedUrl());

		// The name is sent padded with spaces; the listing below expects the hierarchy to read
		// Finance/Payables, so the name must come back trimmed.
		int finance = added(post(session, "/categoryaction/addCategory.erwin", "categoryName", " Finance ", "description", "money"));
		int payables = added(post(session, "/categoryaction/addCategory.erwin", "categoryName", "Payables", "description", "",
				"parentCategoryId", "" + finance, "parentCategoryName", "Finance"));
		assertEquals("" + finance, value("SELECT PARENT_CATEGORY_ID FROM REPM_CATEGORIES WHERE CATEGORY_ID = ?", payables));
		// A category added without a parent is expected to get -1 as its parent id.
		assertEquals("-1", value("SELECT PARENT_CATEGORY_ID FROM REPM_CATEGORIES WHERE CATEGORY_ID = ?", finance));
		// The report sits under Payables and the dashboard under Finance, so the Finance counts
		// only reach one report if they take in the sub category.
		insert("INSERT INTO REPM_REPORTS (REPORT_NAME, CATEGORY_ID) VALUES ('Open invoices', ?)", payables);
		insert("INSERT INTO REPM_DASHBOARDS (DASHBOARD_NAME, CATEGORY_ID) VALUES ('Cash', ?)", finance);

		// The counts come back as a JSON body: for Finance, one report from Payables, its own
		// dashboard and one sub category.
		JSONObject counts = new JSONObject(post(session, "/categoryaction/getCategoryDataCounts.erwin", "categoryId", "" + finance).body());
		assertEquals(1, counts.getInt("REPORTS_COUNT"));
		assertEquals(1, counts.getInt("DASHBOARDS_COUNT"));
		assertEquals(1, counts.getInt("CATEGORIES_COUNT"));

		Exchange tree = post(session, "/categoryaction/loadCategoryDataToTree.erwin", "categoryId", "" + finance);
		REPMCategory node = (REPMCategory) tree.attribute("categoryVo");
		assertEquals("Payables", node.getCategories().get(0).getCategoryName());
		assertEquals("Cash", node.getDashboards().get(0).getDashboardName());

		List<REPMCategory> all = (List<REPMCategory>) post(session, "/categoryaction/loadCategoriesList.erwin").attribute("categoriesList");
		REPMCategory listed = all.stream().filter(c -> c.getCategoryId() == payables).findFirst().get();
		// The hierarchy joins the names from the top down with a slash.
		assertEquals("Finance/Payables", listed.getCategoryHierarchy());
		assertEquals("Finance", listed.getParentCategoryName());

		post(session, "/categoryaction/updateCategory.erwin", "categoryId", "" + payables, "categoryName", "Accounts Payable",
				"description", "AP", "parentCategoryId", "" + finance);
		Exchange details = post(session, "/categoryaction/loadCategoryDetails.erwin", "categoryId", "" + payables, "parentCategoryId", "" + finance);
		REPMCategory category = (REPMCategory) details.attribute("categoryVo");
		assertEquals("Accounts Payable", category.getCategoryName());
		assertEquals(ADMIN, category.getAuditHistory().getCreatedBy());
		// An update must leave the last modified date no earlier than the created date.
		assertTrue(category.getAuditHistory().getLastModifiedDate().compareTo(category.getAuditHistory().getCreatedDate()) >= 0);

		// Deleting the top category answers success` followed by its id and is expected to remove
		// the sub category and its history rows too.
		Exchange delete = post(session, "/categoryaction/deleteCategory.erwin", "categoryId", "" + finance);
		assertEquals("success`" + finance, delete.attribute("responseText"));
		assertNull("the sub category goes with its parent", value("SELECT CATEGORY_ID FROM REPM_CATEGORIES WHERE CATEGORY_ID = ?", payables));
		assertNull("and so does its history", value("SELECT HISTORYID FROM HISTORY WHERE OBJECTID = ? AND OBJECTTYPEID = "
				+ "(SELECT OBJECT_TYPE_ID FROM AMM_OBJECT_TYPES WHERE OBJECT_TYPE = 'REPM_CATEGORY')", payables));
	}

	@Test
	public void aCategoryActionWithoutALoggedInUserGoesToTheLoginPage() throws Exception {
		// A fresh session has no logged-in user, so even the reporting manager page is forwarded
		// to the login page.
		Exchange page = post(new MockHttpSession(servletContext), "/reportingManager.erwin");
		assertEquals("/LoginPage.jsp", page.response.getForwardedUrl());
	}

	@Test
	public void aCategoryIsNotDeletedWithoutALoggedInUser() throws Exception {
		int category = insert("INSERT INTO REPM_CATEGORIES (CATEGORY_NAME) VALUES ('Rc40Kept')");
		Exchange delete = post(new MockHttpSession(servletContext), "/categoryaction/deleteCategory.erwin", "categoryId", "" + category);
		assertEquals("/LoginPage.jsp", delete.response.getForwardedUrl());
		// The row is still there, so the delete did not run without a login.
		assertEquals("" + category, value("SELECT CATEGORY_ID FROM REPM_CATEGORIES WHERE CATEGORY_ID = ?", category));
	}

	/**
	 * Takes the id after the success` prefix, so success`42 gives 42; any other reply fails the
	 * test with the reply as its message.
	 */
	private static int added(Exchange exchange) {
		String text = String.valueOf(exchange.attribute("responseText"));
		assertTrue(text, text.startsWith("success`"));
		return Integer.parseInt(text.substring("success`".length()));
	}
}
