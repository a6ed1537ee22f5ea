/*
 * Compiles the report designs once per class, then seeds projects, mappings, publish history and
 * assignments. It posts the report download and viewer actions and checks content types, file
 * signatures and the text of the pages. compileReportDesigns is public and static, so the other
 * report tests call it from their own class setup; execute is package-visible for inserts into
 * MAPPING_STATUS. The refusals are covered too: a session without login is forwarded to the login
 * page with an empty body, and a report whose parameters cannot fill it answers status 500.
 */
package com.brivonix.report.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivonix.util.ADSConnectionPool;
import com.zalnorex.mm.util.StrutsTestBase;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;

import net.sf.jasperreports.engine.JasperCompileManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * Report modules viewed (ReportViewer, /viewReport<Module>.erwin) and downloaded as PDF, HTML and Excel
 * (ReportDownloader, /reportdownloader/downloadReport<Module>.erwin?reportType=...).
 */
public class ReportDownloaderTest extends StrutsTestBase {

	/** The build compiles the designs of /reports into the .jasper files the modules load; done here too when they are missing. */
	@BeforeClass
	public static void compileReportDesigns() throws Exception {
		// The filter keeps only the .jrxml files of the reports folder under the servlet context's
		// real path.
		File[] designs = new File(servletContext.getRealPath("/reports/")).listFiles((dir, name) -> name.endsWith(".jrxml"));
		for (File design : designs) {
			File compiled = new File(design.getParentFile(), design.getName().replace(".jrxml", ".jasper"));
			// A design is recompiled when its .jasper is missing or older than the design, so an
			// edited .jrxml takes effect without a rebuild; up-to-date files are left alone.
			if (!compiled.exists() || compiled.lastModified() < design.lastModified()) {
				JasperCompileManager.compileReportToFile(design.getPath(), compiled.getPath());
			}
		}
	}

	@Test
	public void publishHistoryOfAMappingAsPdfHtmlExcelAndInTheViewer() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int projectId = insert("INSERT INTO PROJECT (PROJ_NAME) VALUES ('Report Project')");
		int subjectId = insert("INSERT INTO SUBJECT (SUBJECT_NAME, PROJECT_ID) VALUES ('Report Subject', ?)", projectId);
		// Two versions share one map name; the first is published and takes effect earlier than
		// the second.
		int v1 = insert("INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, PROJECT_ID, SUBJECT_ID, VERSIONLABEL, ISPUBLISHED, EFFECTIVE_DATE)"
				+ " VALUES ('CustomerLoad', '1.0', ?, ?, 'first cut', 'Y', '2024-01-05')", projectId, subjectId);
		insert("INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, PROJECT_ID, SUBJECT_ID, VERSIONLABEL, ISPUBLISHED, EFFECTIVE_DATE)"
				+ " VALUES ('CustomerLoad', '2.0', ?, ?, 'second cut', 'N', '2024-03-07')", projectId, subjectId);
		insert("INSERT INTO MAPPING_PUBLISH_HISTORY (MAP_ID, PUBLISH_STATUS, PUBLISHED_BY, MAP_NAME, PROJ_ID, PUBLISH_NOTES)"
				+ " VALUES (?, 'Published', 'admin', 'CustomerLoad', ?, 'go live')", v1, projectId);
		// The shared parameters, extended with a different reportType through with for each
		// format.
		String[] mapping = { "projectId", "" + projectId, "subjectId", "" + subjectId, "mappingId", "" + v1 };

		Exchange html = post(session, "/reportdownloader/downloadReportMappingPublishHistory.erwin", with(mapping, "reportType", "html"));
		String page = html.body();
		assertTrue(page, page.contains("first cut") && page.contains("second cut") && page.contains("go live"));
		// The expiry of the first version is the effective date of the second, printed as
		// month/day/year with a two-digit year.
		assertTrue("the first version expires when the second takes effect", page.contains("03/07/24"));

		Exchange pdf = post(session, "/reportdownloader/downloadReportMappingPublishHistory.erwin", with(mapping, "reportType", "pdf"));
		assertEquals("application/pdf", pdf.response.getContentType());
		// The first five bytes are read as text and must begin with the PDF signature %PDF.
		assertTrue(new String(pdf.response.getContentAsByteArray(), 0, 5).startsWith("%PDF"));

		Exchange excel = post(session, "/reportdownloader/downloadReportMappingPublishHistory.erwin", with(mapping, "reportType", "excel"));
		byte[] workbook = excel.response.getContentAsByteArray();
		// An xlsx is a zip archive, so its first two bytes are the letters P and K.
		assertTrue("an xlsx workbook", workbook.length > 2 && workbook[0] == 'P' && workbook[1] == 'K');
		assertTrue(excel.response.getHeader("Content-Disposition"), excel.response.getHeader("Content-Disposition").contains(".xlsx"));

		// The viewer gets the same parameters without reportType, and its page must list the
		// unpublished second version as well.
		Exchange viewed = post(session, "/viewReportMappingPublishHistory.erwin", mapping);
		assertTrue(viewed.body().contains("second cut"));
	}

	@Test
	public void resourceActivityOfOneUserWithItsSummaryAndDetailSubreports() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int projectId = insert("INSERT INTO PROJECT (PROJ_NAME) VALUES ('Activity Project')");
		int active = insert("INSERT INTO MAPPING_DETAILS (MAP_NAME, PROJECT_ID, SUBJECT_ID, STATUS) VALUES ('ActiveMap', ?, -1, 'Active')", projectId);
		int passive = insert("INSERT INTO MAPPING_DETAILS (MAP_NAME, PROJECT_ID, SUBJECT_ID, STATUS) VALUES ('PassiveMap', ?, -1, 'Passive')", projectId);
		// The same analyst designs both mappings, but only the active one also has a tester.
		execute("INSERT INTO MAPPING_STATUS (MAP_ID, PROJ_ID, MAPPINGDESIGNER, MAPPINGTESTER) VALUES (?, ?, 'analyst1', 'tester1')", active, projectId);
		execute("INSERT INTO MAPPING_STATUS (MAP_ID, PROJ_ID, MAPPINGDESIGNER) VALUES (?, ?, 'analyst1')", passive, projectId);

		// The report is filtered by both user and status, and analyst1's role is expected to read
		// Designer.
		String page = post(session, "/reportdownloader/downloadReportResourceActivity.erwin", "reportType", "html",
				"userId", "analyst1", "mappingStatus", "Active").body();
		assertTrue(page, page.contains("ActiveMap") && page.contains("Designer"));
		assertTrue("only the user's mappings in the chosen status", !page.contains("PassiveMap") && !page.contains("tester1"));
	}

	@Test
	public void aReportWithoutDataAndTheRefusalsOfTheDownloader() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// A module without data still renders its HTML table.
		Exchange noAccess = post(session, "/reportdownloader/downloadReportInvalidAccessViewReport.erwin", "reportType", "html");
		assertTrue(noAccess.body(), noAccess.body().contains("<table"));

		// A fresh MockHttpSession has no login, so the downloader forwards to the login page and
		// writes no bytes.
		Exchange anonymous = post(new MockHttpSession(servletContext), "/reportdownloader/downloadReportMappingPublishHistory.erwin", "reportType", "pdf");
		assertEquals("/LoginPage.jsp", anonymous.response.getForwardedUrl());
		assertEquals(0, anonymous.response.getContentAsByteArray().length);
	}

	@Test
	public void aReportThatCannotBeFilledAnswersAnError() throws Exception {
		// A project-level release plan with an empty projectId cannot be filled, and the
		// downloader answers that with status 500.
		Exchange failed = post(loggedInSession(ADMIN), "/reportdownloader/downloadReportReleasePlan.erwin", "reportType", "pdf",
				"isProjectLevelReport", "true", "projectId", "");
		assertEquals(500, failed.response.getStatus());
	}

	/**
	 * Copies params and then more into a new array of their combined length; neither input is
	 * changed, so the shared mapping array can be reused.
	 */
	private static String[] with(String[] params, String... more) {
		String[] all = new String[params.length + more.length];
		System.arraycopy(params, 0, all, 0, params.length);
		System.arraycopy(more, 0, all, params.length, more.length);
		return all;
	}

	/** An insert into a table without a generated key (MAPPING_STATUS holds the assignments of a mapping). */
	static void execute(String sql, Object... params) throws Exception {
		// Parameters are bound from index 1, as JDBC counts them; the statement and connection are
		// closed whether the update succeeds or throws.
		try (Connection con = ADSConnectionPool.getConnection(); PreparedStatement pstm = con.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				pstm.setObject(i + 1, params[i]);
			}
			pstm.executeUpdate();
		}
	}
}
