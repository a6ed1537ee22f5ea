/*
 * Seeds release-management and project tables, then posts the release plan, project detailed
 * summary and integration status downloads. It checks the names in the returned HTML, or in the
 * text extracted from the Excel workbook. Several tests also seed a second release or project
 * whose entries must stay out, proving the report filters by the id it is given. Tests whose pages
 * draw pie charts are skipped through Assume when the chart theme bean is not on the classpath.
 * The designs are compiled once for the class before any post.
 */
package com.brivonix.report.servlet;

import static org.junit.Assert.assertTrue;

import com.zalnorex.mm.util.StrutsTestBase;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * The release plan of one release (charts of its objects by status, owner and type, then the objects), the detailed summary
 * of the projects and the integration status of their mappings, downloaded through /reportdownloader/downloadReport<Module>.erwin.
 */
public class ReleaseAndProjectReportsTest extends StrutsTestBase {

	@BeforeClass
	public static void compileReportDesigns() throws Exception {
		// Reuses the compile step of ReportDownloaderTest, so the .jasper files exist whichever
		// report test class runs first.
		ReportDownloaderTest.compileReportDesigns();
	}

	@Test
	public void releasePlanShowsTheReleaseSheetAndItsObjects() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int project = insert("INSERT INTO RM_PROJECT (PROJECTNAME) VALUES ('Plan project')");
		int release = insert("INSERT INTO RM_RELEASE (RELEASENAME, PROJECTID) VALUES ('Plan R1', ?)", project);
		// Status and type ids are looked up by name in rows the schema already holds, not written
		// in as numbers.
		String planned = value("SELECT MIGRATIONSTATUSID FROM RM_MIGRATIONSTATUS WHERE MIGRATIONSTATUSNAME = 'Planned'");
		String migrated = value("SELECT MIGRATIONSTATUSID FROM RM_MIGRATIONSTATUS WHERE MIGRATIONSTATUSNAME = 'Migrated'");
		String script = value("SELECT MIGRATIONOBJECTTYPEID FROM RM_MIGRATIONOBJECTTYPE WHERE MIGRATIONOBJECTTYPENAME = 'Script'");
		// One object has an owner and the other does not; both use the Script type and belong to
		// the first release.
		insert("INSERT INTO RM_MIGRATIONOBJECT (MIGRATIONOBJECTNAME, RELEASEID, MIGRATIONSTATUSID, MIGRATIONOBJECTTYPEID, MIGRATION_OBJECT_OWNER)"
				+ " VALUES ('plan_orders.sql', ?, ?, ?, 'dba1')", release, planned, script);
		insert("INSERT INTO RM_MIGRATIONOBJECT (MIGRATIONOBJECTNAME, RELEASEID, MIGRATIONSTATUSID, MIGRATIONOBJECTTYPEID)"
				+ " VALUES ('plan_items.sql', ?, ?, ?)", release, migrated, script);
		// A second release of the same project, whose object must not appear in the plan of the
		// first.
		int elsewhere = insert("INSERT INTO RM_RELEASE (RELEASENAME, PROJECTID) VALUES ('Plan R2', ?)", project);
		insert("INSERT INTO RM_MIGRATIONOBJECT (MIGRATIONOBJECTNAME, RELEASEID) VALUES ('plan_other.sql', ?)", elsewhere);

		// A release with no objects draws no charts, so it is rendered before the chart-theme
		// assumption and runs even without the theme.
		int noObjects = insert("INSERT INTO RM_RELEASE (RELEASENAME, PROJECTID) VALUES ('Plan R0', ?)", project);
		String empty = post(session, "/reportdownloader/downloadReportReleasePlan.erwin", "reportType", "html", "releaseId", "" + noObjects,
				"releaseName", "Plan R0", "changeControlNo", "CC-70", "releaseMonthAndYear", "Feb 2025").body();
		// No release row carries CC-70, so its presence shows the header fields are taken from the
		// request parameters.
		assertTrue(empty, empty.contains("Plan R0") && empty.contains("CC-70") && !empty.contains(".sql"));

		// the pie charts of a release with objects are drawn in the "aegean" theme of jasperreports-chart-themes
		Assume.assumeTrue("jasperreports-chart-themes is on the classpath", getClass().getClassLoader()
				.getResource("net/sf/jasperreports/chartthemes/spring/beans/aegeanChartPropertiesBean.xml") != null);
		// This request sends every header parameter, including date, day, owner and status, which
		// the empty release above did without.
		String page = post(session, "/reportdownloader/downloadReportReleasePlan.erwin", "reportType", "html", "releaseId", "" + release,
				"releaseName", "Plan R1", "changeControlNo", "CC-77", "releaseMonthAndYear", "Mar 2025", "releaseDate", "14",
				"releaseDay", "Fri", "releaseOwner", "relmgr", "releaseStatus", "Planned").body();
		assertTrue(page, page.contains("Plan R1") && page.contains("CC-77") && page.contains("Mar 2025"));
		assertTrue(page, page.contains("plan_orders.sql") && page.contains("plan_items.sql") && page.contains("dba1"));
		// The charts are embedded as images, hence the check for an img tag.
		assertTrue("the charts of the release are drawn", page.contains("By Status") && page.contains("By Owner") && page.contains("<img"));
		assertTrue("only the objects of the chosen release", !page.contains("plan_other.sql"));
	}

	@Test
	public void aStatusNameWithALineBreakIsCharted() throws Exception {
		Assume.assumeTrue("jasperreports-chart-themes is on the classpath", getClass().getClassLoader()
				.getResource("net/sf/jasperreports/chartthemes/spring/beans/aegeanChartPropertiesBean.xml") != null);
		// The project insert runs inside the call, so its returned id goes straight to the
		// release.
		int release = insert("INSERT INTO RM_RELEASE (RELEASENAME, PROJECTID) VALUES ('Break R1', ?)", insert("INSERT INTO RM_PROJECT (PROJECTNAME) VALUES ('Break project')"));
		// The new status name holds a newline built with CHAR(10), and the By Status chart must
		// still be drawn with it as a category.
		int status = insert("INSERT INTO RM_MIGRATIONSTATUS (MIGRATIONSTATUSNAME) VALUES ('Ready for' || CHAR(10) || 'QA')");
		insert("INSERT INTO RM_MIGRATIONOBJECT (MIGRATIONOBJECTNAME, RELEASEID, MIGRATIONSTATUSID) VALUES ('break_orders.sql', ?, ?)", release, status);
		String page = post(loggedInSession(ADMIN), "/reportdownloader/downloadReportReleasePlan.erwin", "reportType", "html", "releaseId", "" + release,
				"releaseName", "Break R1").body();
		assertTrue(page, page.contains("break_orders.sql") && page.contains("By Status"));
	}

	@Test
	public void theReleasePlanOfAProjectListsItsReleases() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int project = insert("INSERT INTO RM_PROJECT (PROJECTNAME) VALUES ('Planned project')");
		// The release date of this row is expected to show as a short month name and year in the
		// project-level plan.
		insert("INSERT INTO RM_RELEASE (RELEASENAME, PROJECTID, RELEASE_DATE, CHANGE_CONTROL_NUMBER) VALUES ('Project plan R1', ?, '2025-11-20', 'CC-81')", project);
		insert("INSERT INTO RM_RELEASE (RELEASENAME, PROJECTID, RELEASE_DATE) VALUES ('Project plan R2', ?, '2026-01-05')", project);
		Assume.assumeTrue("jasperreports-chart-themes is on the classpath", getClass().getClassLoader()
				.getResource("net/sf/jasperreports/chartthemes/spring/beans/aegeanChartPropertiesBean.xml") != null);
		// With isProjectLevelReport set, the plan is chosen by projectId instead of releaseId, and
		// it lists every release of that project.
		String page = post(session, "/reportdownloader/downloadReportReleasePlan.erwin", "reportType", "html", "isProjectLevelReport", "true",
				"projectId", "" + project, "loginUser", ADMIN).body();
		assertTrue(page, page.contains("Project plan R1") && page.contains("CC-81") && page.contains("Nov 2025") && page.contains("Project plan R2"));
	}

	@Test
	public void projectDetailedSummaryOfOneProjectOrOfAll() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// The description and ETL tool are read from the project row itself.
		int project = insert("INSERT INTO PROJECT (PROJ_NAME, PROJ_DESCR, ETL_TOOL) VALUES ('Summary project', 'warehouse loads', 'SummaryETL')");
		int other = insert("INSERT INTO PROJECT (PROJ_NAME) VALUES ('Summary other')");
		insert("INSERT INTO MAPPING_DETAILS (MAP_NAME, PROJECT_ID, SUBJECT_ID, ISPUBLISHED) VALUES ('SumMap1', ?, -1, 'Y')", project);
		insert("INSERT INTO MAPPING_DETAILS (MAP_NAME, PROJECT_ID, SUBJECT_ID, ISPUBLISHED) VALUES ('SumMap2', ?, -1, 'N')", project);
		insert("INSERT INTO PROJECT_RESOURCES (PROJ_ID, USER_ID, ASSIGNED_RESPONSIBILITIES) VALUES (?, 'summaryanalyst', 'source analysis')", project);
		// PROJ_DOC_ID is given explicitly, offset by 90000 from the project id, so the two
		// documents get different ids tied to their projects.
		insert("INSERT INTO PROJECT_DOCUMENTS (PROJ_DOC_ID, PROJ_ID, PROJ_DOC_NAME, PROJ_DOC_TYPE) VALUES (?, ?, 'Summary charter', 'Charter')",
				90000 + project, project);
		insert("INSERT INTO PROJECT_DOCUMENTS (PROJ_DOC_ID, PROJ_ID, PROJ_DOC_NAME) VALUES (?, ?, 'Other charter')", 90000 + other, other);

		String one = post(session, "/reportdownloader/downloadReportProjectDetailedSummary.erwin", "reportType", "html", "projectId", "" + project).body();
		assertTrue(one, one.contains("warehouse loads") && one.contains("SummaryETL") && one.contains("summaryanalyst")
				&& one.contains("source analysis") && one.contains("Summary charter"));
		// (?s) lets the dot cross line breaks, so the pattern finds a cell holding 2, the mapping
		// count, followed somewhere later by a cell holding 1, the published count.
		assertTrue("two mappings, one of them published: " + one, one.matches("(?s).*>2<.*>1<.*"));
		assertTrue("only the chosen project", !one.contains("Other charter"));

		// A projectId of -1 selects no single project, so the documents of both seeded projects
		// are expected.
		String all = post(session, "/reportdownloader/downloadReportProjectDetailedSummary.erwin", "reportType", "html", "projectId", "-1").body();
		assertTrue("all projects of the administrator", all.contains("Summary charter") && all.contains("Other charter"));
	}

	@Test
	public void integrationStatusOfTheMappingsOfAProjectAsExcel() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int project = insert("INSERT INTO PROJECT (PROJ_NAME) VALUES ('Integration project')");
		int other = insert("INSERT INTO PROJECT (PROJ_NAME) VALUES ('Integration other')");
		int designed = insert("INSERT INTO MAPPING_DETAILS (MAP_NAME, PROJECT_ID, SUBJECT_ID) VALUES ('IntOrders', ?, -1)", project);
		insert("INSERT INTO MAPPING_DETAILS (MAP_NAME, PROJECT_ID, SUBJECT_ID) VALUES ('IntItems', ?, -1)", project);
		insert("INSERT INTO MAPPING_DETAILS (MAP_NAME, PROJECT_ID, SUBJECT_ID) VALUES ('IntElsewhere', ?, -1)", other);
		// MAPPING_STATUS has no generated key, so the row goes through execute instead of insert;
		// only IntOrders gets an assignment.
		ReportDownloaderTest.execute("INSERT INTO MAPPING_STATUS (MAP_ID, PROJ_ID, MAPPINGDESIGNER, MAPPINGDESIGNERSTATUS, STATUS)"
				+ " VALUES (?, ?, 'intdesigner', 'Completed', 'In Development')", designed, project);

		// reportType excel returns an xlsx, whose text is pulled out with POI's extractor for
		// plain string checks.
		Exchange excel = post(session, "/reportdownloader/downloadReportIntegrationStatus.erwin", "reportType", "excel", "projectId", "" + project);
		String sheet;
		try (org.apache.poi.xssf.usermodel.XSSFWorkbook workbook = new org.apache.poi.xssf.usermodel.XSSFWorkbook(
				new java.io.ByteArrayInputStream(excel.response.getContentAsByteArray()));
				org.apache.poi.xssf.extractor.XSSFExcelExtractor extractor = new org.apache.poi.xssf.extractor.XSSFExcelExtractor(workbook)) {
			sheet = extractor.getText();
		}
		assertTrue(sheet, sheet.contains("IntOrders") && sheet.contains("intdesigner") && sheet.contains("In Development"));
		assertTrue("the unassigned mapping is counted apart: " + sheet, sheet.contains("IntItems") && sheet.contains("Not Assigned"));
		assertTrue("only the chosen project", !sheet.contains("IntElsewhere"));
	}
}
