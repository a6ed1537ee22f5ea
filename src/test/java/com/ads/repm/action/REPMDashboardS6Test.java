/*
 * Adds a report and its chart to a dashboard in one post, then checks the stored component rows
 * and the grid that lists the dashboard's reports. The category pair, report, dashboard and a
 * history row are inserted first with SQL. The grid reads its category hierarchy and creator from
 * these rows, so they must exist before the post.
 */
package com.ads.repm.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.zalnorex.mm.util.StrutsTestBase;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** Reports and charts added to a reporting dashboard, and the grid of the dashboard's reports (REPMDashboardAction). */
public class REPMDashboardS6Test extends StrutsTestBase {

	@SuppressWarnings("unchecked")
	@Test
	public void reportsAndChartsAddedToADashboardAreShownOncePerReportInItsGrid() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int top = insert("INSERT INTO REPM_CATEGORIES (CATEGORY_NAME, PARENT_CATEGORY_ID) VALUES ('Rd6Top', -1)");
		int sub = insert("INSERT INTO REPM_CATEGORIES (CATEGORY_NAME, PARENT_CATEGORY_ID) VALUES ('Rd6Sub', ?)", top);
		int report = insert("INSERT INTO REPM_REPORTS (REPORT_NAME, DESCRIPTION, CATEGORY_ID) VALUES ('Rd6Report', 'open orders', ?)", sub);
		int dashboard = insert("INSERT INTO REPM_DASHBOARDS (DASHBOARD_NAME, CATEGORY_ID) VALUES ('Rd6Dashboard', ?)", sub);
		// The history row gives the report a creator, rd6author, which the grid row is expected to
		// show.
		insert("INSERT INTO HISTORY (HISTORYTYPEID, HISTORYDESC, OBJECTID, OBJECTTYPEID, HISTORY_BY) VALUES (1, 'created', ?, ?, 'rd6author')",
				report, AMMObjectTypes.REPM_REPORT_ID);

		// The selected ids are a comma list of TYPE:id entries, here the report and its chart.
		Exchange added = post(session, "/repmdashboardaction/addComponentsToDashboard.erwin", "dashboardId", "" + dashboard,
				"selectedIds", "REPORT:" + report + ",CHART:" + report, "componentName", "ignored for two");
		assertEquals("success`" + dashboard, added.attribute("responseText"));
		// Two rows share the report as object id, and one of them has the chart type.
		assertEquals("2", value("SELECT COUNT(*) FROM REPM_DASHBOARD_COMPONENTS WHERE DASHBOARD_ID = ? AND OBJECT_ID = ?", dashboard, report));
		assertEquals("1", value("SELECT COUNT(*) FROM REPM_DASHBOARD_COMPONENTS WHERE DASHBOARD_ID = ? AND OBJECT_TYPE_ID = ?", dashboard,
				AMMObjectTypes.REPM_CHART_ID));

		Exchange grid = post(session, "/repmdashboardaction/loadComponentsGridDetails.erwin", "dashboardId", "" + dashboard);
		assertEquals("/WEB-INF/jsp/reports/view.jsp?view=loadcomponentsdetails", grid.response.getForwardedUrl());
		List<Map<String, Object>> rows = (List<Map<String, Object>>) grid.attribute("componentList");
		// Although the dashboard holds two components for the report, the grid shows one row for
		// it.
		assertEquals(1, rows.size());
		Map<String, Object> row = rows.get(0);
		assertEquals("Rd6Report", row.get("name"));
		assertEquals("Rd6Sub", row.get("categoryName"));
		// The hierarchy names the categories from the top, Rd6Top/Rd6Sub, while categoryName holds
		// only the report's own category.
		assertEquals("Rd6Top/Rd6Sub", row.get("categoryHierarchy"));
		assertEquals("rd6author", row.get("createdBy"));
		assertTrue(row.get("createdDate") != null);
	}
}
