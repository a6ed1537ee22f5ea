/*
 * Seeds one project with an active mapping that reads IA5_CUSTOMER.EMAIL in its specification and
 * its source extract SQL, and a passive mapping over the same column. It then posts the impact
 * analysis download with different section flags and mapping id lists and checks which names
 * appear in the HTML. A separate test seeds rows with lengths and precisions. It checks that the
 * proactive report, the dashboard chart count and the grid keep only the rows whose source is
 * larger than its target. The class-level seed runs once, so every test shares the two mapping ids
 * held in the static fields.
 */
package com.brivonix.report.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalnorex.mm.util.StrutsTestBase;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * The impact analysis report (/reportdownloader/downloadReportImpactAnalysis.erwin, ImpactAnalysis): the mappings, specification
 * rows, lookups, business rules and source extract SQL that use a table or one of its columns, each section only when asked for; and
 * the proactive impact analysis (report, dashboard chart and grid): the rows whose source column is longer or more precise than its target.
 */
public class ImpactAnalysisReportTest extends StrutsTestBase {

	/**
	 * Id of the Active mapping; its first row maps EMAIL to EMAIL_ADDR, and its second reaches
	 * EMAIL only through a lookup from IA5_ORDERS.
	 */
	private static int active;
	/**
	 * Id of the Passive mapping, whose only row maps the same EMAIL column to IA5_OLD_TARGET;
	 * tests use it to tell status filtering apart from an explicit id list.
	 */
	private static int passive;

	@BeforeClass
	public static void seed() throws Exception {
		// The downloads load compiled .jasper files, so the designs are compiled before any report
		// is posted.
		ReportDownloaderTest.compileReportDesigns();
		int projectId = insert("INSERT INTO PROJECT (PROJ_NAME) VALUES ('Ia5Project')");
		// The source extract query names the column, so the SQL extract section has something to
		// find.
		active = insert("INSERT INTO MAPPING_DETAILS (MAP_NAME, PROJECT_ID, SUBJECT_ID, STATUS, SOURCE_EXTRACT_QUERY)"
				+ " VALUES ('Ia5Load', ?, -1, 'Active', 'SELECT EMAIL FROM IA5_CUSTOMER')", projectId);
		passive = insert("INSERT INTO MAPPING_DETAILS (MAP_NAME, PROJECT_ID, SUBJECT_ID, STATUS) VALUES ('Ia5Old', ?, -1, 'Passive')", projectId);
		// Fourteen columns, with both environments fixed to PROD and the target system fixed to
		// Ia5Dw; each insert below binds the eleven placeholders in column order.
		String row = "INSERT INTO MAPPING_SPECIFICATION (MAP_ID, PROJ_ID, ROW_ORDER, SRC_SYSTEM_NAME, SRC_SYSTEM_ENVIRONMENT_NAME, SRC_TABLE_NAME,"
				+ " SRC_COLUMN_NAME, TGT_SYSTEM_NAME, TGT_SYSTEM_ENVIRONMENT_NAME, TGT_TABLE_NAME, TGT_COLUMN_NAME, BUSINESS_RULE, LOOKUP_ON, LOOKUP_COLUMN)"
				+ " VALUES (?, ?, ?, ?, 'PROD', ?, ?, 'Ia5Dw', 'PROD', ?, ?, ?, ?, ?)";
		insert(row, active, projectId, 1, "Ia5Crm", "IA5_CUSTOMER", "EMAIL", "IA5_DIM_CUSTOMER", "EMAIL_ADDR", "LOWER(IA5_CUSTOMER.EMAIL)", null, null);
		// This row reads a different table, so it can reach the report only through its lookup on
		// IA5_CUSTOMER.EMAIL; its target column SEGMENT marks it in the page.
		insert(row, active, projectId, 2, "Ia5Crm", "IA5_ORDERS", "CUST_NO", "IA5_DIM_CUSTOMER", "SEGMENT", "rule of IA5_ORDERS", "IA5_CUSTOMER", "EMAIL");
		// Same source column as the first row but under the passive mapping, so IA5_OLD_TARGET
		// shows only when that mapping is chosen by id.
		insert(row, passive, projectId, 1, "Ia5Crm", "IA5_CUSTOMER", "EMAIL", "IA5_OLD_TARGET", "EMAIL", null, null, null);
	}

	@Test
	public void aColumnsImpactOnTheActiveMappingsSectionBySection() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// Every section flag is set and no mappingIds is sent, so the report covers the active
		// mappings only.
		String page = post(session, "/reportdownloader/downloadReportImpactAnalysis.erwin", "reportType", "html", "systemName", "Ia5Crm",
				"environmentName", "PROD", "tableName", "IA5_CUSTOMER", "columnName", "EMAIL", "subRepMappingDetails", "true", "subRepSource", "true",
				"subRepTarget", "true", "subRepLookup", "true", "subRepBR", "true", "subRepSqlExtract", "true").body();
		assertTrue(page, page.contains("Ia5Load") && page.contains("EMAIL_ADDR") && page.contains("LOWER(IA5_CUSTOMER.EMAIL)"));
		assertTrue("the row reading IA5_ORDERS looks IA5_CUSTOMER.EMAIL up", page.contains("SEGMENT"));
		assertTrue("the source extract SQL names the column", page.contains("SELECT EMAIL FROM IA5_CUSTOMER"));
		assertFalse("only active mappings when none are chosen", page.contains("Ia5Old") || page.contains("IA5_OLD_TARGET"));

		// The id list has spaces around the numbers and names the passive mapping first; with no
		// columnName, the rows of both mappings over the table are expected.
		String sourceOnly = post(session, "/reportdownloader/downloadReportImpactAnalysis.erwin", "reportType", "html", "systemName", "Ia5Crm",
				"environmentName", "PROD", "tableName", "IA5_CUSTOMER", "mappingIds", " " + passive + ", " + active, "subRepSource", "true").body();
		assertTrue(sourceOnly, sourceOnly.contains("Impact as Source") && sourceOnly.contains("IA5_OLD_TARGET") && sourceOnly.contains("EMAIL_ADDR"));
		assertFalse("sections not asked for are left out", sourceOnly.contains("Impact in Business Rules") || sourceOnly.contains("SEGMENT"));
	}

	@Test
	public void blankMappingIdsCoverTheActiveMappings() throws Exception {
		// An empty mappingIds behaves like an absent one, so the passive mapping's target stays
		// out.
		String page = post(loggedInSession(ADMIN), "/reportdownloader/downloadReportImpactAnalysis.erwin", "reportType", "html", "systemName", "Ia5Crm",
				"environmentName", "PROD", "tableName", "IA5_CUSTOMER", "mappingIds", "", "subRepSource", "true").body();
		assertTrue(page, page.contains("EMAIL_ADDR") && !page.contains("IA5_OLD_TARGET"));
	}

	@Test
	public void mappingIdsThatAreNotNumbersGiveNoReport() throws Exception {
		// The second entry of the list is not a number, and the page must then show no target
		// table at all, not even the one of the valid id.
		String page = post(loggedInSession(ADMIN), "/reportdownloader/downloadReportImpactAnalysis.erwin", "reportType", "html", "systemName", "Ia5Crm",
				"environmentName", "PROD", "tableName", "IA5_CUSTOMER", "mappingIds", active + ",0 OR 1=1", "subRepSource", "true").body();
		assertFalse(page, page.contains("IA5_DIM_CUSTOMER"));
	}

	@Test
	public void proactiveImpactListsTheRowsWhoseSourceOutgrowsItsTarget() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int projectId = insert("INSERT INTO PROJECT (PROJ_NAME) VALUES ('Pa5Project')");
		int mapId = insert("INSERT INTO MAPPING_DETAILS (MAP_NAME, PROJECT_ID, SUBJECT_ID, STATUS) VALUES ('Pa5Load', ?, -1, 'Active')", projectId);
		// Lengths and precisions are bound as strings and may be null; each row fills either the
		// length pair or the precision pair.
		String row = "INSERT INTO MAPPING_SPECIFICATION (MAP_ID, PROJ_ID, SRC_TABLE_NAME, SRC_COLUMN_NAME, SRC_COL_LENGTH, SRC_COL_PRECISION,"
				+ " TGT_TABLE_NAME, TGT_COLUMN_NAME, TGT_COL_LENGTH, TGT_COL_PRECISION) VALUES (?, ?, 'PA5_SRC', ?, ?, ?, 'PA5_TGT', ?, ?, ?)";
		// Source length 100 over target length 50, so this row is listed.
		insert(row, mapId, projectId, "PA5_NAME", "100", null, "PA5_NAME_T", "50", null);
		// Source precision 12 over target precision 9, so this row is listed.
		insert(row, mapId, projectId, "PA5_AMOUNT", null, "12", "PA5_AMOUNT_T", null, "9");
		// Source length 10 under target length 50, so this row is left out, leaving two of the
		// three rows.
		insert(row, mapId, projectId, "PA5_CODE", "10", null, "PA5_CODE_T", "50", null);

		String report = post(session, "/reportdownloader/downloadReportProActiveImpactAnalysis.erwin", "reportType", "html",
				"projectId", "" + projectId, "mappingStatus", "Active").body();
		assertTrue(report, report.contains("PA5_NAME_T") && report.contains("PA5_AMOUNT_T"));
		assertFalse("a source shorter than its target is no impact", report.contains("PA5_CODE"));
		assertFalse("only mappings in the chosen status", post(session, "/reportdownloader/downloadReportProActiveImpactAnalysis.erwin",
				"reportType", "html", "projectId", "" + projectId, "mappingStatus", "Passive").body().contains("PA5_NAME_T"));

		// The chart data holds one node per project, including projects seeded by other tests, so
		// the loop picks this project's node by NODE_ID.
		JSONArray chart = new JSONArray(post(session, "/reportingdashboardaction/proActiveImpactAnalysisData.erwin").body());
		String count = null;
		for (int i = 0; i < chart.length(); i++) {
			if (chart.getJSONObject(i).getString("NODE_ID").equals("" + projectId)) {
				count = chart.getJSONObject(i).getString("NODE_COUNT");
			}
		}
		// count stays null when no node matches, which fails the comparison.
		assertEquals(chart.toString(), "2", count);
		// The grid list is read from the request attribute the action sets; the unchecked cast
		// assumes a list of string-keyed maps.
		List<Map<String, String>> grid = (List<Map<String, String>>) post(session, "/reportingdashboardaction/loadProactiveImpactAnalysis.erwin",
				"projId", "" + projectId).attribute("proactiveImpactAnalysisList");
		assertEquals(2, grid.size());
		// The length row, inserted first, is expected at the top of the grid.
		assertEquals("PA5_NAME_T", grid.get(0).get("tgtColumnName"));
	}
}
