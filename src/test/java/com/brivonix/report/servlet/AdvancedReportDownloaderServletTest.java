/*
 * Posts a selection of mappings and the wanted formats to the advanced report servlet, which
 * answers with one zip. unzip turns the body into a map from bare entry names to bytes, and each
 * test checks the names and content, PDFs by their header and Excel sheets through POI's text
 * extractor. Rows are added with insert, whose generated ids build the mapids entries. The report
 * designs are compiled once before any test of the class runs.
 */
package com.brivonix.report.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ads.users.permissions.AuthorizationUtil;
import com.brivonix.resourcemanager.servlets.PermissionServiceImpl;
import com.zalnorex.mm.util.StrutsTestBase;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.poi.hssf.extractor.ExcelExtractor;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * Reports of several selected mappings generated in several formats and sent as one zip
 * (/advancedreportdownloaderservlet/report<Module>.erwin?mapids=...&reportFormats=...).
 */
public class AdvancedReportDownloaderServletTest extends StrutsTestBase {

	@BeforeClass
	public static void compileReportDesigns() throws Exception {
		ReportDownloaderTest.compileReportDesigns();
	}

	@Test
	public void glossaryReportOfTwoMappingsZippedAsPdfAndExcel() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int projectId = insert("INSERT INTO PROJECT (PROJ_NAME) VALUES ('Glossary Project')");
		int orders = insert("INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, PROJECT_ID, SUBJECT_ID) VALUES ('GlossOrders', '1.0', ?, -1)", projectId);
		int items = insert("INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, PROJECT_ID, SUBJECT_ID) VALUES ('GlossItems', '2.0', ?, -1)", projectId);
		insert("INSERT INTO MAPPING_SPECIFICATION (MAP_ID, PROJ_ID, SRC_TABLE_NAME, SRC_COLUMN_NAME, TGT_TABLE_NAME, TGT_COLUMN_NAME, BUSINESS_RULE)"
				+ " VALUES (?, ?, 'ORD', 'AMT', 'FACT_ORDER', 'AMOUNT', 'apply GlossCurrencyRule')", orders, projectId);
		insert("INSERT INTO BG_BUSINESS_RULES (NAME, DEFINITION, CATEGORY_ID) VALUES ('GlossCurrencyRule', 'amounts in euro', 1)");
		insert("INSERT INTO BG_BUSINESS_RULES (NAME, DEFINITION, CATEGORY_ID) VALUES ('GlossUnusedRule', 'never referenced', 1)");

		// Each entry is Type:project:subject:map, comma separated; with project 7 and maps 12 and
		// 13 this gives ActiveMap:7:-1:12,ActiveMap:7:-1:13, the -1 matching SUBJECT_ID.
		String mapIds = "ActiveMap:" + projectId + ":-1:" + orders + ",ActiveMap:" + projectId + ":-1:" + items;
		Exchange zip = post(session, "/advancedreportdownloaderservlet/reportMappingSpecificationGlossary.erwin",
				"mapids", mapIds, "reportFormats", "pdf,excel", "objectName", "Glossary Project");
		assertEquals("application/zip", zip.response.getContentType());
		Map<String, byte[]> entries = unzip(zip.response.getContentAsByteArray());
		// Entries are named objectName_mapName_version.pdf or .xls, one per mapping and format, so
		// two mappings in two formats give four; containsAll allows more.
		assertTrue(entries.keySet().toString(), entries.keySet().containsAll(java.util.Arrays.asList("Glossary Project_GlossOrders_1.0.pdf",
				"Glossary Project_GlossOrders_1.0.xls", "Glossary Project_GlossItems_2.0.pdf", "Glossary Project_GlossItems_2.0.xls")));
		// Only the first four bytes, the PDF file header, are checked.
		assertTrue(new String(entries.get("Glossary Project_GlossOrders_1.0.pdf"), 0, 4).startsWith("%PDF"));

		String sheet = excelText(entries.get("Glossary Project_GlossOrders_1.0.xls"));
		// GlossCurrencyRule is named in the mapping's BUSINESS_RULE and GlossUnusedRule is not, so
		// only the first definition may appear.
		assertTrue(sheet, sheet.contains("FACT_ORDER") && sheet.contains("amounts in euro"));
		assertTrue("only the rules the mapping uses", !sheet.contains("never referenced"));
		// GlossItems has no specification rows, so its sheet must not show the other mapping's
		// target.
		assertTrue(!excelText(entries.get("Glossary Project_GlossItems_2.0.xls")).contains("FACT_ORDER"));
	}

	@Test
	public void aSelectionWithoutFormatsGivesAnEmptyBodyAndNoSessionGivesLogin() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// Without reportFormats the body is empty, yet a zip file name is still set in
		// Content-Disposition.
		Exchange noFormats = post(session, "/advancedreportdownloaderservlet/reportMappingSpecificationGlossary.erwin", "mapids", "ActiveMap:1:-1:1");
		assertEquals(0, noFormats.response.getContentAsByteArray().length);
		assertTrue(noFormats.response.getHeader("Content-Disposition"), noFormats.response.getHeader("Content-Disposition").contains(".zip"));

		Exchange anonymous = post(new MockHttpSession(servletContext), "/advancedreportdownloaderservlet/reportMappingSummary.erwin",
				"mapids", "ActiveMap:1:-1:1", "reportFormats", "pdf");
		assertEquals("/LoginPage.jsp", anonymous.response.getForwardedUrl());
	}

	@Test
	public void testcaseSummaryOfAProjectCoversOnlyTheMapsOfThatProject() throws Exception {
		String role = "com.ads.roles.TcSummaryReader";
		ReportDownloaderTest.execute("INSERT INTO SECURITY_ROLES (ROLE_ID, ROLE_NAME, ROLE_DESCR, BUSINESS_NAME, ROLE_TYPE) VALUES (?, 'TcSummaryReader', 'Test case summaries', 'TcSummaryReader', 'DI')", role);
		ReportDownloaderTest.execute("INSERT INTO MMROLE_PERMISSIONS (MMROLE_ID, PERMISSION_ID, ENABLED) VALUES (?, 'com.ads.mm.permission.mm.mappings.projectreport.tcsummary', 1)", role);
		ReportDownloaderTest.execute("INSERT INTO USERS (USER_ID, USER_FULL_NAME, DEFAULT_ROLE, USER_TYPE) VALUES ('tcs_user', 'Tcs User', 'TcSummaryReader', 'DI')");
		ReportDownloaderTest.execute("INSERT INTO USER_ASSIGNED_ROLES (USER_ID, ROLE_ID) VALUES ('tcs_user', ?)", role);
		// The role rows are written directly, so the role list is rebuilt and the role with its
		// permissions loaded into PermissionServiceImpl before the request; get fails at once if
		// the role was not read.
		AuthorizationUtil.initRolesList();
		PermissionServiceImpl.addRolesVo(AuthorizationUtil.getRolesList().stream().filter(r -> role.equals(r.getRoleId())).findFirst().get());
		PermissionServiceImpl.reloadPermissions(role);
		int mine = insert("INSERT INTO PROJECT (PROJ_NAME) VALUES ('TcsMine')");
		int other = insert("INSERT INTO PROJECT (PROJ_NAME) VALUES ('TcsOther')");
		ReportDownloaderTest.execute("INSERT INTO PROJECT_RESOURCES (PROJ_ID, USER_ID, ROLE_ID) VALUES (?, 'tcs_user', ?)", mine, role);
		int own = insert("INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, PROJECT_ID, SUBJECT_ID) VALUES ('TcsOwnLoad', '1.0', ?, -1)", mine);
		int foreign = insert("INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, PROJECT_ID, SUBJECT_ID) VALUES ('TcsForeignLoad', '1.0', ?, -1)", other);

		// A Project entry with map id 0, plus two ActiveMap entries naming the mine project,
		// though the foreign mapping belongs to the other project; the summary must still leave it
		// out.
		String mapIds = "Project:" + mine + ":-1:0,ActiveMap:" + mine + ":-1:" + own + ",ActiveMap:" + mine + ":-1:" + foreign;
		Exchange zip = post(loggedInSession("tcs_user"), "/advancedreportdownloaderservlet/reportTestcaseSpecificationSummary.erwin",
				"mapids", mapIds, "reportFormats", "excel", "objectName", "TcsMine");
		// A project summary is one workbook named after objectName, not one per mapping.
		String sheet = excelText(unzip(zip.response.getContentAsByteArray()).get("TcsMine.xls"));
		assertTrue(sheet, sheet.contains("TcsOwnLoad") && !sheet.contains("TcsForeignLoad"));
	}

	private static Map<String, byte[]> unzip(byte[] zip) throws Exception {
		Map<String, byte[]> entries = new LinkedHashMap<>();
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
			for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
				ByteArrayOutputStream content = new ByteArrayOutputStream();
				in.transferTo(content);
				// Backslashes become slashes and everything up to the last slash is dropped, so
				// reports\a\x.pdf becomes x.pdf; of two entries with the same bare name only the
				// later is kept.
				entries.put(entry.getName().replace('\\', '/').replaceAll(".*/", ""), content.toByteArray());
			}
		}
		return entries;
	}

	private static String excelText(byte[] xls) throws Exception {
		// HSSFWorkbook reads only the binary .xls format; the try closes both the extractor and
		// the workbook.
		try (HSSFWorkbook workbook = new HSSFWorkbook(new ByteArrayInputStream(xls)); ExcelExtractor extractor = new ExcelExtractor(workbook)) {
			return extractor.getText();
		}
	}
}
