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
		int sales = insert("INSERT INTO REPM_CATEGORIES (CATEGORY_NAME, PARENT_CATEGORY_ID) VALUES ('Sales', -1)");
		int emea = insert("INSERT INTO REPM_CATEGORIES (CATEGORY_NAME, PARENT_CATEGORY_ID) VALUES ('EMEA', ?)", sales);

		int pipeline = added(post(session, "/repmdashboardaction/addDashboard.erwin", "dashboardName", " Pipeline ", "description", "",
				"categoryId", "" + emea));
		int bookings = added(post(session, "/repmdashboardaction/addDashboard.erwin", "dashboardName", "Bookings", "description", "",
				"categoryId", "" + sales));

		List<REPMDashboard> listed = (List<REPMDashboard>) post(session, "/repmdashboardaction/loadDashboardsList.erwin",
				"categoryId", "" + sales).attribute("dashboardsList");
		REPMDashboard inSubCategory = listed.stream().filter(d -> d.getDashboardId() == pipeline).findFirst().get();
		assertEquals("Pipeline", inSubCategory.getDashboardName());
		assertEquals("Sales/EMEA", inSubCategory.getCategoryHierarchy());
		assertEquals(ADMIN, inSubCategory.getAuditHistory().getCreatedBy());

		post(session, "/repmdashboardaction/updateDashboard.erwin", "dashboardId", "" + pipeline, "dashboardName", "Pipeline EMEA",
				"description", "open deals", "categoryId", "" + emea);
		Exchange form = post(session, "/repmdashboardaction/loadDashboardDetailsForm.erwin", "dashboardId", "" + pipeline, "categoryId", "" + emea);
		REPMDashboard dashboard = (REPMDashboard) form.attribute("dashboardVo");
		assertEquals("Pipeline EMEA", dashboard.getDashboardName());
		assertEquals("open deals", dashboard.getDescription());

		Exchange delete = post(session, "/repmdashboardaction/deleteDashboards.erwin", "dashboardIds", pipeline + "," + bookings);
		assertEquals("success`" + pipeline + "," + bookings, delete.attribute("responseText"));
		assertNull(value("SELECT DASHBOARD_ID FROM REPM_DASHBOARDS WHERE DASHBOARD_ID IN (?, ?)", pipeline, bookings));
		assertNull(value("SELECT HISTORYID FROM HISTORY WHERE OBJECTID = ? AND OBJECTTYPEID = "
				+ "(SELECT OBJECT_TYPE_ID FROM AMM_OBJECT_TYPES WHERE OBJECT_TYPE = 'REPM_DASHBOARD')", bookings));
	}

	private static int added(Exchange exchange) {
		String text = String.valueOf(exchange.attribute("responseText"));
		assertTrue(text, text.startsWith("success`"));
		return Integer.parseInt(text.substring("success`".length()));
	}
}
