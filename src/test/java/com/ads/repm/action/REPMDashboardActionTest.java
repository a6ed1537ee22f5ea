/*
 * Checks reporting dashboards through posts to the dashboard action. The first test adds
 * dashboards at two levels of a category tree, lists them from the top, edits one and deletes both
 * in a single call. The second places a report and a chart of that report on a dashboard, then
 * reads back its components and the ids already on it. Categories, reports and component rows are
 * inserted with SQL, so each test sets up only what its posts need.
 */
package com.ads.repm.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ads.repm.vo.REPMDashboard;
import com.zalnorex.mm.util.StrutsTestBase;

import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** Reporting dashboards of a category through /repmdashboardaction/<method>.erwin (REPMDashboardAction). */
public class REPMDashboardActionTest extends StrutsTestBase {

	@Test
	public void dashboardsOfACategoryTreeAreAddedListedEditedAndDeletedTogether() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// Sales is a top category, marked by the parent id -1, and EMEA hangs under it.
		int sales = insert("INSERT INTO REPM_CATEGORIES (CATEGORY_NAME, PARENT_CATEGORY_ID) VALUES ('Sales', -1)");
		int emea = insert("INSERT INTO REPM_CATEGORIES (CATEGORY_NAME, PARENT_CATEGORY_ID) VALUES ('EMEA', ?)", sales);

		// The padded name is expected back trimmed as Pipeline.
		int pipeline = added(post(session, "/repmdashboardaction/addDashboard.erwin", "dashboardName", " Pipeline ", "description", "",
				"categoryId", "" + emea));
		int bookings = added(post(session, "/repmdashboardaction/addDashboard.erwin", "dashboardName", "Bookings", "description", "",
				"categoryId", "" + sales));

		// Listing from Sales must take in Pipeline, which sits in the EMEA sub category.
		List<REPMDashboard> listed = (List<REPMDashboard>) post(session, "/repmdashboardaction/loadDashboardsList.erwin",
				"categoryId", "" + sales).attribute("dashboardsList");
		REPMDashboard inSubCategory = listed.stream().filter(d -> d.getDashboardId() == pipeline).findFirst().get();
		assertEquals("Pipeline", inSubCategory.getDashboardName());
		// The hierarchy runs from the top category down: Sales/EMEA.
		assertEquals("Sales/EMEA", inSubCategory.getCategoryHierarchy());
		assertEquals(ADMIN, inSubCategory.getAuditHistory().getCreatedBy());

		post(session, "/repmdashboardaction/updateDashboard.erwin", "dashboardId", "" + pipeline, "dashboardName", "Pipeline EMEA",
				"description", "open deals", "categoryId", "" + emea);
		Exchange form = post(session, "/repmdashboardaction/loadDashboardDetailsForm.erwin", "dashboardId", "" + pipeline, "categoryId", "" + emea);
		REPMDashboard dashboard = (REPMDashboard) form.attribute("dashboardVo");
		assertEquals("Pipeline EMEA", dashboard.getDashboardName());
		assertEquals("open deals", dashboard.getDescription());

		// Both ids go as one comma list, and the reply repeats that list after the success`
		// prefix.
		Exchange delete = post(session, "/repmdashboardaction/deleteDashboards.erwin", "dashboardIds", pipeline + "," + bookings);
		assertEquals("success`" + pipeline + "," + bookings, delete.attribute("responseText"));
		assertNull(value("SELECT DASHBOARD_ID FROM REPM_DASHBOARDS WHERE DASHBOARD_ID IN (?, ?)", pipeline, bookings));
		// Deleting a dashboard is expected to remove its history rows as well.
		assertNull(value("SELECT HISTORYID FROM HISTORY WHERE OBJECTID = ? AND OBJECTTYPEID = "
				+ "(SELECT OBJECT_TYPE_ID FROM AMM_OBJECT_TYPES WHERE OBJECT_TYPE = 'REPM_DASHBOARD')", bookings));
	}

	/**
	 * Takes the id after success`, so success`7 gives 7, and fails with the reply text when the
	 * prefix is missing.
	 */
	private static int added(Exchange exchange) {
		String text = String.valueOf(exchange.attribute("responseText"));
		assertTrue(text, text.startsWith("success`"));
		return Integer.parseInt(text.substring("success`".length()));
	}

	@Test
	public void aDashboardShowsItsReportsAndChartsInItsLayout() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int category = insert("INSERT INTO REPM_CATEGORIES (CATEGORY_NAME) VALUES ('Rd5Category')");
		int report = insert("INSERT INTO REPM_REPORTS (REPORT_NAME, CATEGORY_ID, REPORT_ENABLE, CHART_ENABLE, CHART_TYPE) VALUES ('Rd5Report', ?, 1, 1, 'pie')", category);
		int dashboard = insert("INSERT INTO REPM_DASHBOARDS (DASHBOARD_NAME, CATEGORY_ID) VALUES ('Rd5Dashboard', ?)", category);
		// Each component row ties a dashboard to one object, given by type id and object id, in a
		// layout cell.
		String component = "INSERT INTO REPM_DASHBOARD_COMPONENTS (DASHBOARD_ID, NAME, OBJECT_TYPE_ID, OBJECT_ID, LAYOUT_CELL) VALUES (?, ?, ?, ?, ?)";
		// The report component gets an empty name and cell a; the chart component points at the
		// same report id, with its own name and cell b.
		insert(component, dashboard, "", Integer.parseInt(com.ads.api.beans.common.AMMObjectTypes.REPM_REPORT_ID), report, "a");
		insert(component, dashboard, "Rd5 pie", Integer.parseInt(com.ads.api.beans.common.AMMObjectTypes.REPM_CHART_ID), report, "b");

		// The layout pattern is saved first so that the components reply carries it back as
		// layoutSettings.
		post(session, "/repmdashboardaction/saveREPMDashBoardPortalLytPattern.erwin", "lytPatternObj", "2E", "dashboardId", "" + dashboard);
		org.json.JSONObject shown = new org.json.JSONObject(post(session, "/repmdashboardaction/getDashboardComponents.erwin", "dashboardId", "" + dashboard).body());
		assertEquals(2, shown.getInt("count"));
		assertEquals("2E", shown.getString("layoutSettings"));
		org.json.JSONArray components = new org.json.JSONArray(shown.getString("componentsArray"));
		// Components come back in insert order, so index 0 is the report and index 1 the chart,
		// whose chartType comes from the report row.
		assertEquals("a component without a name shows the report's", "Rd5Report", components.getJSONObject(0).getString("name"));
		assertEquals("pie", components.getJSONObject(1).getString("chartType"));

		// Asking about REPORT:id alone is expected to answer with both the REPORT and the CHART
		// entry, because both are already on the dashboard.
		org.json.JSONObject existing = new org.json.JSONObject(post(session, "/repmdashboardaction/getExistedIdsList.erwin", "dashboardId", "" + dashboard,
				"selectedIds", "REPORT:" + report).body()).getJSONObject("EXISTEDIDS");
		assertEquals("[\"REPORT:" + report + "\",\"CHART:" + report + "\"]", existing.getJSONArray("ReportAndCharts").toString());
	}
}
