/*
 * Covers reporting manager reports through posts to the report action: add, listing, update and
 * delete, the new report form, chart colour palettes, preview settings and dashboard use, and
 * queries run over mapping details. Queries are sent Base64-encoded. Replies are read from the
 * responseText attribute, another request attribute or the response body. Each test seeds its own
 * rows with SQL, and most post as a logged-in admin; one uses a fresh session to check that a
 * delete needs a login.
 */
package com.ads.repm.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ads.repm.vo.REPMReport;
import com.quarazo.util.Base64Util;
import com.zalnorex.mm.util.StrutsTestBase;

import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** Reporting manager reports through /repmreportaction/<method>.erwin (REPMReportAction). */
public class REPMReportActionTest extends StrutsTestBase {

	@Test
	public void addListUpdateAndDeleteAReportWithItsQuery() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int top = insert("INSERT INTO REPM_CATEGORIES (CATEGORY_NAME) VALUES ('Rpt Sales')");
		int sub = insert("INSERT INTO REPM_CATEGORIES (CATEGORY_NAME, PARENT_CATEGORY_ID) VALUES ('Rpt Orders', ?)", top);

		// The name is padded, and a rowsLimit of ALL is expected to be stored as 0.
		String text = String.valueOf(post(session, "/repmreportaction/addReport.erwin", "reportName", " Open orders ", "description", "all open",
				"categoryId", "" + sub, "reportQuery", Base64Util.encodeToString("SELECT 1 AS ONE"), "rowsLimit", "ALL", "enable", "true")
				.attribute("responseText"));
		assertTrue(text, text.startsWith("success`"));
		int reportId = Integer.parseInt(text.substring("success`".length()));
		assertEquals("0", value("SELECT ROWS_LIMIT FROM REPM_REPORTS WHERE REPORT_ID = ?", reportId));

		Exchange list = post(session, "/repmreportaction/loadReportsList.erwin", "categoryId", "" + sub);
		assertEquals("/WEB-INF/jsp/reports/view.jsp?view=loadreportslisttogrid", list.response.getForwardedUrl());
		List<REPMReport> reports = (List<REPMReport>) list.attribute("reportsList");
		assertEquals(1, reports.size());
		assertEquals("Open orders", reports.get(0).getReportName());
		// The hierarchy is built from the two categories, top first.
		assertEquals("Rpt Sales/Rpt Orders", reports.get(0).getCategoryHierarchy());
		// The listing holds the query already decoded.
		assertEquals("SELECT 1 AS ONE", reports.get(0).getReportQuery());
		assertEquals(ADMIN, reports.get(0).getAuditHistory().getCreatedBy());

		// A DELETE statement as the query is refused with an invalidsql` reply, and the stored
		// limit stays 0 instead of the 10 that was sent.
		Exchange refused = post(session, "/repmreportaction/updateReport.erwin", "reportId", "" + reportId, "reportName", "Open orders",
				"description", "", "categoryId", "" + sub, "reportQuery", Base64Util.encodeToString("DELETE FROM REPM_REPORTS"), "rowsLimit", "10");
		assertTrue(String.valueOf(refused.attribute("responseText")).startsWith("invalidsql`"));
		assertEquals("0", value("SELECT ROWS_LIMIT FROM REPM_REPORTS WHERE REPORT_ID = ?", reportId));

		post(session, "/repmreportaction/updateReport.erwin", "reportId", "" + reportId, "reportName", "Late orders",
				"description", "", "categoryId", "" + sub, "reportQuery", Base64Util.encodeToString("SELECT 2 AS TWO"), "rowsLimit", "10");
		Exchange form = post(session, "/repmreportaction/loadReportDetailsForm.erwin", "categoryId", "" + sub, "reportId", "" + reportId);
		REPMReport details = (REPMReport) form.attribute("reportVo");
		assertEquals("Late orders", details.getReportName());
		// The rows limit comes back as the string 10.
		assertEquals("10", details.getRowsLimit());
		assertEquals("SELECT 2 AS TWO", details.getReportQuery());

		// reportIdsData is JSON that holds the ids under REPORTIDS, the category under CATEGORYID,
		// and each id mapped to its report name.
		Exchange delete = post(session, "/repmreportaction/deleteReports.erwin", "reportIdsData",
				"{\"REPORTIDS\":\"" + reportId + "\",\"CATEGORYID\":\"" + sub + "\",\"" + reportId + "\":\"Late orders\"}");
		// Eight characters is the length of success`, so only the prefix of the reply is compared.
		assertEquals("success`", String.valueOf(delete.attribute("responseText")).substring(0, 8));
		assertNull(value("SELECT REPORT_ID FROM REPM_REPORTS WHERE REPORT_ID = ?", reportId));
	}

	@Test
	public void theNewReportFormGetsItsCategoryIdAndAReportIsNotDeletedWithoutALoggedInUser() throws Exception {
		int category = insert("INSERT INTO REPM_CATEGORIES (CATEGORY_NAME) VALUES ('Rp40Category')");
		int report = insert("INSERT INTO REPM_REPORTS (REPORT_NAME, CATEGORY_ID) VALUES ('Rp40Report', ?)", category);
		// The new report form is expected to put the posted categoryId back as a request
		// attribute.
		Exchange form = post(loggedInSession(ADMIN), "/repmreportaction/loadNewReportForm.erwin", "categoryId", "" + category, "categoryName", "Rp40Category");
		assertEquals("" + category, form.attribute("categoryId"));

		// A session with no logged-in user is forwarded to the login page, and the report stays.
		Exchange delete = post(new MockHttpSession(servletContext), "/repmreportaction/deleteReports.erwin", "reportIdsData",
				"{\"REPORTIDS\":\"" + report + "\",\"CATEGORYID\":\"" + category + "\",\"" + report + "\":\"Rp40Report\"}");
		assertEquals("/LoginPage.jsp", delete.response.getForwardedUrl());
		assertEquals("" + report, value("SELECT REPORT_ID FROM REPM_REPORTS WHERE REPORT_ID = ?", report));
	}

	@Test
	public void chartColourPalettesAreAddedListedUpdatedAndDeleted() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// The parameter names are spelled as the action reads them; the reply is success` followed
		// by the new palette id.
		String added = (String) post(session, "/repmreportaction/addPallette.erwin", "palleteName", "Rp5Warm", "colorsJson", "{\"c1\":\"#DB2929\"}")
				.attribute("responseText");
		assertTrue(added, added.startsWith("success`"));
		String id = added.substring("success`".length());
		// The names come back as a list in the responseText attribute.
		assertTrue(((List<?>) post(session, "/repmreportaction/getPalletteNames.erwin").attribute("responseText")).contains("Rp5Warm"));

		// The update uses different parameter names from the add and changes both the colours and
		// the name.
		post(session, "/repmreportaction/updatePalletteColors.erwin", "palletteId", id, "colorsJsonString", "{\"c1\":\"#36E936\"}", "paletteName", "Rp5Green");
		// Palettes come back as JSON keyed by id, each with its name and a color object.
		org.json.JSONObject palettes = new org.json.JSONObject(post(session, "/repmreportaction/loadPalletteColors.erwin").body());
		assertEquals("Rp5Green", palettes.getJSONObject(id).getString("name"));
		assertEquals("#36E936", palettes.getJSONObject(id).getJSONObject("color").getString("c1"));

		assertEquals("success`" + id, post(session, "/repmreportaction/deletePallette.erwin", "palletteId", id).attribute("responseText"));
		// The id is kept as text from the reply and parsed to int only for this lookup.
		assertNull(value("SELECT COLOR_PALLETTE_NAME FROM REPM_COLOR_PALLETTES WHERE COLOR_PALLETTE_ID = ?", Integer.parseInt(id)));
	}

	@Test
	public void aReportsPreviewColumnWidthsNamesAndUseOnDashboards() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int category = insert("INSERT INTO REPM_CATEGORIES (CATEGORY_NAME) VALUES ('Rp5Category')");
		int report = insert("INSERT INTO REPM_REPORTS (REPORT_NAME, CATEGORY_ID, CHART_TYPE, ROWS_LIMIT) VALUES ('Rp5Report', ?, 'bar', 50)", category);
		int dashboard = insert("INSERT INTO REPM_DASHBOARDS (DASHBOARD_NAME, CATEGORY_ID) VALUES ('Rp5Dashboard', ?)", category);
		// One component row puts the report on one dashboard.
		insert("INSERT INTO REPM_DASHBOARD_COMPONENTS (DASHBOARD_ID, OBJECT_TYPE_ID, OBJECT_ID) VALUES (?, ?, ?)", dashboard,
				Integer.parseInt(com.ads.api.beans.common.AMMObjectTypes.REPM_REPORT_ID), report);

		// This reply is a Boolean, not the text true.
		assertEquals(true, post(session, "/repmreportaction/saveColPrefData.erwin", "reportId", "" + report, "colPrefData", "{\"NAME\":\"120\"}")
				.attribute("responseText"));
		org.json.JSONObject preview = new org.json.JSONObject(post(session, "/repmreportaction/loadReportPreviewDetails.erwin", "reportId", "" + report).body());
		assertEquals("Rp5Report", preview.getString("reportName"));
		// The saved column widths come back unchanged as the columnsWidth text.
		assertEquals("{\"NAME\":\"120\"}", preview.getString("columnsWidth"));
		assertEquals("bar", preview.getString("chartType"));

		org.json.JSONObject names = new org.json.JSONObject(post(session, "/repmreportaction/getReportNamesWithIds.erwin", "categoryId", "" + category).body());
		// Report names map to their ids given as text.
		assertEquals("" + report, names.getJSONObject("reportNamesJson").getString("Rp5Report"));
		// For the report and id 0 the count is 1, matching the one component row inserted above.
		assertEquals(1, post(session, "/repmreportaction/getReportsUsedCount.erwin", "reportIds", report + ",0").attribute("responseText"));
		// The table list is expected to include the reports table itself.
		assertTrue(((List<?>) post(session, "/repmreportaction/loadReportTables.erwin").attribute("responseText")).contains("REPM_REPORTS"));
	}

	@Test
	public void aReportOverMappingDetailsValidatesPreviewsItsRowsAndListsItsColumns() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// The project id -20 ties this row to the query below, which reads only that project.
		insert("INSERT INTO MAPPING_DETAILS (MAP_NAME, PROJECT_ID) VALUES ('Rp20Map', -20)");
		String query = Base64Util.encodeToString("SELECT MAP_ID, MAP_NAME FROM MAPPING_DETAILS WHERE PROJECT_ID = -20");

		// The reply is Base64-encoded and decodes to true.
		assertEquals("true", Base64Util.decodeToString((String) post(session, "/repmreportaction/validateQuery.erwin", "query", query)
				.attribute("responseText")));
		// The preview map holds the column names joined by commas under DB_SCAN_HEADER and the
		// rows under DB_SCAN_DATA.
		java.util.Map<?, ?> preview = (java.util.Map<?, ?>) post(session, "/repmreportaction/loadReportPreviewData.erwin", "query", query,
				"rowsLimit", "ALL").attribute("DB_SCAN_OUTPUT");
		assertEquals("MAP_ID,MAP_NAME", preview.get("DB_SCAN_HEADER"));
		assertTrue(String.valueOf(preview.get("DB_SCAN_DATA")), String.valueOf(preview.get("DB_SCAN_DATA")).contains("Rp20Map"));
		// The column names come in the body after a success` prefix.
		String columns = post(session, "/repmreportaction/getQueryColumnNames.erwin", "query", query).body();
		assertTrue(columns, columns.startsWith("success`") && columns.contains("MAP_NAME"));
		// This call takes the encoded query under the parameter stxt.
		String rows = post(session, "/repmreportaction/getQueryDataInJson.erwin", "stxt", query).body();
		assertTrue(rows, rows.contains("Rp20Map"));
	}
}
