/*
 * Covers the Excel exchange of one mapping and its project. On the export side it checks the
 * specification, summary, change log, statistics, transformations and alternate view. On the
 * upload side it checks the specification grid and single tabs. A setup before each test creates a
 * project, a subject Sales and a mapping SalesToDW with one SALES.AMOUNT to FACT_SALES.AMOUNT row,
 * business rule sum and test disposition P, and keeps their ids in fields. Exported bytes are read
 * back with POI, and cells turns a row into the displayed text of each cell. For uploads, a
 * workbook is written to a temp file whose path goes into the session attribute completePath
 * before the upload action is sent.
 */
package com.brivonix.mappingmanager.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

/** Job: the specification grid exported to an Excel workbook, and a workbook imported into the grid. */
public class MappingExcelExchangeTest extends MappingStrutsTestBase {

	/**
	 * Formats each cell as the text a user sees, so that numeric and string cells both compare as
	 * strings; every read in the class shares it.
	 */
	private static final DataFormatter TEXT = new DataFormatter();

	/**
	 * These fields are set by the setup before each test and read as text request parameters.
	 */
	private String projectId;
	private String subjectId;
	private String mapId;

	@Before
	public void aMappingWithOneRow() throws Exception {
		sql("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES (?, 'admin')", "X" + System.nanoTime());
		projectId = sql("SELECT MAX(PROJ_ID) FROM PROJECT");
		sql("INSERT INTO SUBJECT (SUBJECT_NAME, PROJECT_ID, CREATED_BY) VALUES ('Sales', ?, 'admin')", projectId);
		subjectId = sql("SELECT MAX(SUBJECT_ID) FROM SUBJECT");
		// The stored disposition P is the code that the export must turn into Pass.
		sql("INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, PROJECT_ID, SUBJECT_ID, CREATED_BY, STATUS, TEST_DISPOSITION) "
				+ "VALUES ('SalesToDW', '1.00', ?, ?, 'admin', 'Active', 'P')", projectId, subjectId);
		mapId = sql("SELECT MAX(MAP_ID) FROM MAPPING_DETAILS");
		// The one row of the setup has business rule sum, which the export and statistics tests
		// look for.
		sql("INSERT INTO MAPPING_SPECIFICATION (MAP_ID, PROJ_ID, ROW_ORDER, SRC_TABLE_NAME, SRC_COLUMN_NAME, TGT_TABLE_NAME, TGT_COLUMN_NAME, BUSINESS_RULE) "
				+ "VALUES (?, ?, 1, 'SALES', 'AMOUNT', 'FACT_SALES', 'AMOUNT', 'sum')", mapId, projectId);
	}

	/** The module page leaves the user's application settings in the session (the export reads them). */
	private MockHttpSession moduleSession() throws Exception {
		MockHttpSession session = admin();
		// The session keeps the module page's state for the export or upload that follows.
		send("/mappingManager.erwin", session);
		return session;
	}

	/**
	 * Builds one entry per cell up to getLastCellNum, which is one past the last cell index.
	 * Missing cells in between come out as empty strings, so for a row with cells at 0 and 2 the
	 * list has three entries, the middle one empty.
	 */
	private static List<String> cells(Row row) {
		String[] cells = new String[row.getLastCellNum()];
		for (int c = 0; c < cells.length; c++) {
			cells[c] = TEXT.formatCellValue(row.getCell(c));
		}
		return Arrays.asList(cells);
	}

	@Test
	public void allColumnsOfTheSpecificationAndTheMapsTabsAreExportedAsAWorkbook() throws Exception {
		// exportAllCols asks for every column of the grid.
		MockHttpServletResponse response = send("/mappingservlet/exportTemplate.erwin", moduleSession(), "projectId", projectId,
				"mapId", mapId, "exportExcelOption", "exportAllCols");

		// The file name ends with the map name and version, joined by underscores.
		assertTrue(response.getHeader("Content-Disposition").endsWith("_SalesToDW_1.00.xlsx"));
		try (Workbook workbook = new XSSFWorkbook(new ByteArrayInputStream(response.getContentAsByteArray()))) {
			Sheet specifications = workbook.getSheet("Mapping Specifications");
			// getLastRowNum is zero-based, so 1 means the header plus the single row.
			assertEquals(1, specifications.getLastRowNum());
			List<String> header = cells(specifications.getRow(0));
			List<String> row = cells(specifications.getRow(1));
			// Columns are found by their header text rather than by position.
			assertEquals("SALES", row.get(header.indexOf("SrcTabName")));
			assertEquals("FACT_SALES", row.get(header.indexOf("TgtTabName")));
			assertEquals("sum", row.get(header.indexOf("BusinessRule")));
			// MAP_SEQ_ID is generated on insert, so the expected value is read back from the
			// table.
			assertEquals(sql("SELECT MAP_SEQ_ID FROM MAPPING_SPECIFICATION WHERE MAP_ID = ?", mapId), row.get(header.indexOf("MapSeqId")));
			// The overview tab holds the map name in the first cell of its second row.
			assertEquals("SalesToDW", TEXT.formatCellValue(workbook.getSheet("Map Spec Overview").getRow(1).getCell(0)));
			// The stored disposition code P is exported as Pass.
			assertEquals("Pass", TEXT.formatCellValue(workbook.getSheet("Testing Notes").getRow(1).getCell(0)));
		}
		// After an all-columns export, the admin visible-columns preference holds false.
		assertEquals("false", sql("SELECT COLUMN_PREFERENCES FROM USER_PREFERENCES WHERE USER_ID = 'SETTINGS_EXCEL_EXPORT_VISIBLE_COLUMNS_admin'"));
	}

	@Test
	public void anUploadedWorkbookReplacesTheRowsItsHeadersNamingTheTableColumns() throws Exception {
		File upload = File.createTempFile("specification", ".xlsx");
		try (Workbook workbook = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(upload)) {
			Sheet sheet = workbook.createSheet("Mapping Specifications");
			// The headers are table column names. USER_DEFINED11 is stored in USER_DEFINITION11,
			// and NOT_A_COLUMN is ignored. ROW_ORDER decides the order, so ORDER_ID (2) comes
			// after TOTAL (1).
			String[][] rows = { { "SRC_SYSTEM_NAME", "SRC_TABLE_NAME", "SRC_COLUMN_NAME", "SRC_COLUMN_DATA_TYPE", "TGT_TABLE_NAME",
					"TGT_COLUMN_NAME", "BUSINESS_RULE", "USER_DEFINED11", "NOT_A_COLUMN", "ROW_ORDER" },
					{ "CRM", "ORDERS", "ORDER_ID", "INT", "FACT_ORDER", "ORDER_KEY", "ORDER_ID + 0", "reviewed", "ignored", "2" },
					{ "CRM", "ORDERS", "TOTAL", "DECIMAL", "FACT_ORDER", "AMOUNT", "TOTAL", "", "", "1" } };
			for (int r = 0; r < rows.length; r++) {
				Row row = sheet.createRow(r);
				for (int c = 0; c < rows[r].length; c++) {
					row.createCell(c).setCellValue(rows[r][c]);
				}
			}
			workbook.write(out);
		}
		MockHttpSession session = moduleSession();
		session.setAttribute("completePath", upload.getAbsolutePath());

		// deleteandreload yes makes the upload replace the map's existing rows.
		MockHttpServletResponse response = send("/mappingservlet/uploadCsv.erwin", session, "projectId", projectId, "mapId", mapId,
				"subjectId", subjectId, "deleteandreload", "yes");

		// A successful upload forwards to the success view with option csv.
		assertEquals("/WEB-INF/jsp/mapping/view.jsp?view=success", response.getForwardedUrl());
		assertEquals("csv", lastRequest.getAttribute("option"));
		// The setup's SALES row is gone.
		assertEquals("0", sql("SELECT COUNT(*) FROM MAPPING_SPECIFICATION WHERE MAP_ID = ? AND SRC_TABLE_NAME = 'SALES'", mapId));
		// LISTAGG in ROW_ORDER yields TOTAL,ORDER_ID, which is the reverse of the sheet's row
		// order.
		assertEquals("TOTAL,ORDER_ID", sql("SELECT LISTAGG(SRC_COLUMN_NAME, ',') WITHIN GROUP (ORDER BY ROW_ORDER) FROM MAPPING_SPECIFICATION "
				+ "WHERE MAP_ID = ? AND SRC_TABLE_NAME = 'ORDERS'", mapId));
		// The SRC_COLUMN_DATA_TYPE header fills SRC_COL_DATATYPE.
		assertEquals("INT", sql("SELECT SRC_COL_DATATYPE FROM MAPPING_SPECIFICATION WHERE MAP_ID = ? AND SRC_COLUMN_NAME = 'ORDER_ID'", mapId));
		assertEquals("reviewed", sql("SELECT USER_DEFINITION11 FROM MAPPING_SPECIFICATION WHERE MAP_ID = ? AND SRC_COLUMN_NAME = 'ORDER_ID'", mapId));
		// The upload writes a change log entry with this text.
		assertEquals("Mapping Specs uploaded from Excel", sql("SELECT CHANGE_LOG_DESCRIPTION FROM MAPPING_CHANGE_LOG WHERE MAP_ID = ?", mapId));
	}

	/** Uploads a workbook of one specification row and the given tab (its rows of cells) into the map. */
	private void uploadWithTab(String tabName, String[][] rows) throws Exception {
		// Each upload carries a one-row Mapping Specifications sheet next to the given tab.
		File upload = File.createTempFile("specification", ".xlsx");
		try (Workbook workbook = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(upload)) {
			Sheet spec = workbook.createSheet("Mapping Specifications");
			spec.createRow(0).createCell(0).setCellValue("SRC_TABLE_NAME");
			spec.createRow(1).createCell(0).setCellValue("ORDERS");
			Sheet tab = workbook.createSheet(tabName);
			// Rows of the given array become sheet rows in the same order, starting at row 0.
			for (int r = 0; r < rows.length; r++) {
				Row row = tab.createRow(r);
				for (int c = 0; c < rows[r].length; c++) {
					row.createCell(c).setCellValue(rows[r][c]);
				}
			}
			workbook.write(out);
		}
		MockHttpSession session = moduleSession();
		session.setAttribute("completePath", upload.getAbsolutePath());
		// These are the same parameters as the grid upload, so the existing rows are replaced as
		// well.
		send("/mappingservlet/uploadCsv.erwin", session, "projectId", projectId, "mapId", mapId, "subjectId", subjectId,
				"deleteandreload", "yes");
	}

	@Test
	public void theLevelOfEffortTabOfAnUploadedWorkbookIsStoredOnTheMap() throws Exception {
		// The header holds lower-case column names, and the numbers are written as text cells.
		uploadWithTab("Level of Effort", new String[][] { { "plan_mapping_effort", "plan_etl_effort", "actual_mapping_effort",
				"actual_etl_effort", "plan_notes", "actual_notes" }, { "2.5", "4", "3", "5.5", "two days", "took longer" } });

		// Reading back 2.5 shows that the fractional part is kept.
		assertEquals("2.5", sql("SELECT PLAN_MAPPING_EFFORT FROM MAPPING_DETAILS WHERE MAP_ID = ?", mapId));
		assertEquals("5.5", sql("SELECT ACTUAL_ETL_EFFORT FROM MAPPING_DETAILS WHERE MAP_ID = ?", mapId));
		assertEquals("took longer", sql("SELECT ACTUAL_NOTES FROM MAPPING_DETAILS WHERE MAP_ID = ?", mapId));
	}

	@Test
	public void theAssignmentsTabReassignsARoleKeepingTheStoredTextsTheTabLeavesOut() throws Exception {
		// The stored assignment has a CC list and extra content. The tab gives only CUSTOM_NOTES,
		// so the CC list must survive the upload.
		sql("INSERT INTO MAPPING_STATUS (MAP_ID, PROJ_ID, USER_ID, RESPONSIABLES, STATUS, ASSIGNMENT_CHANGES, EMAIL_CCLIST, EMAIL_EXTRA_CONTENT) "
				+ "VALUES (?, ?, 'someone', 'Mapping Designer', 'New', 'none', 'lead@localhost', 'old notes')", mapId, projectId);

		// The tab has a header row, a role row and a CUSTOM_NOTES row whose second cell holds the
		// note.
		uploadWithTab("Assignments", new String[][] { { "ROLE", "ASSIGNED TO", "STATUS" }, { "Mapping Designer", "admin", "In Progress" },
				{ "CUSTOM_NOTES", "please review" } });

		// someone is replaced by admin on the Mapping Designer role.
		assertEquals("admin", sql("SELECT USER_ID FROM MAPPING_STATUS WHERE MAP_ID = ? AND RESPONSIABLES = 'Mapping Designer'", mapId));
		assertEquals("In Progress", sql("SELECT STATUS FROM MAPPING_STATUS WHERE MAP_ID = ?", mapId));
		// The CUSTOM_NOTES row fills EMAIL_EXTRA_CONTENT, replacing the old notes.
		assertEquals("please review", sql("SELECT EMAIL_EXTRA_CONTENT FROM MAPPING_STATUS WHERE MAP_ID = ?", mapId));
		// EMAIL_CCLIST is absent from the tab and keeps its stored value.
		assertEquals("lead@localhost", sql("SELECT EMAIL_CCLIST FROM MAPPING_STATUS WHERE MAP_ID = ?", mapId));
	}

	@Test
	public void aProjectsMapsAndTheChangeLogOfItsMapsAreExportedAsWorkbooks() throws Exception {
		MockHttpSession session = admin();
		// A second map, Returns, in the same project must be left out by the search on the map
		// name.
		sql("INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, PROJECT_ID, SUBJECT_ID, CREATED_BY, STATUS) VALUES ('Returns', '1.00', ?, -1, 'admin', 'Active')", projectId);
		// the summary of the project's maps, narrowed by the grid's search on the map name
		byte[] summary = send("/mappingservlet/exportMappingsSummary.erwin", session, "projId", projectId, "isProClicked", "true",
				"searchCriteria", "{\"mapName\":\"Sales\"}").getContentAsByteArray();
		try (Workbook workbook = new XSSFWorkbook(new ByteArrayInputStream(summary))) {
			Sheet sheet = workbook.getSheet("Mapping Details");
			// There is one row below the header, since only SalesToDW matches the search.
			assertEquals(1, sheet.getLastRowNum());
			assertEquals(Arrays.asList("PROJECT_NAME", "SUBJECT_HIERARCHY", "MAP_NAME"), cells(sheet.getRow(0)).subList(0, 3));
			// The map name is in the third cell and N in the fourth.
			assertEquals("SalesToDW|N", cells(sheet.getRow(1)).get(2) + "|" + cells(sheet.getRow(1)).get(3));
		}

		// the change log of every map of the project
		String logId = sql("SELECT ISNULL(MAX(CHANGE_LOG_ID), 0) + 1 FROM MAPPING_CHANGE_LOG");
		sql("INSERT INTO MAPPING_CHANGE_LOG (CHANGE_LOG_ID, MAP_ID, CHANGE_LOG_DESCRIPTION, CREATED_BY, LAST_MODIFIED_BY) VALUES (?, ?, 'amounts in cents', 'admin', 'admin')", logId, mapId);
		byte[] log = send("/mappingservlet/exportChangeLog.erwin", session, "project_id", projectId).getContentAsByteArray();
		try (Workbook workbook = new XSSFWorkbook(new ByteArrayInputStream(log))) {
			Sheet sheet = workbook.getSheet("Change Log");
			// The only entry is the one inserted above, since the setup's map had no earlier log.
			assertEquals(1, sheet.getLastRowNum());
			// The first four cells are the map name, the version, the description and the creator.
			assertEquals(Arrays.asList("SalesToDW", "1.00", "amounts in cents", "admin"), cells(sheet.getRow(1)).subList(0, 4));
		}
	}

	/** The first sheet of a workbook the action streamed, one "a|b|c" line per row below the header. */
	private List<String> statistics(MockHttpSession session, String export) throws Exception {
		// Every statistics export takes the same map and project parameters, and the export name
		// is the action path.
		byte[] xlsx = send("/mappingservlet/" + export + ".erwin", session, "mapId", mapId, "projectId", projectId).getContentAsByteArray();
		try (Workbook workbook = new XSSFWorkbook(new ByteArrayInputStream(xlsx))) {
			Sheet sheet = workbook.getSheetAt(0);
			// getLastRowNum is the last row's index, which equals the count of rows below header
			// row 0; for rows 0 to 2 the array holds two entries.
			String[] rows = new String[sheet.getLastRowNum()];
			for (int r = 1; r <= rows.length; r++) {
				rows[r - 1] = String.join("|", cells(sheet.getRow(r)));
			}
			return Arrays.asList(rows);
		}
	}

	@Test
	public void theStatisticsOfAMappingAreExportedAsWorkbooks() throws Exception {
		MockHttpSession session = admin();
		// This second row has a lookup column and a target length of 50 below the source's 100, so
		// the lookup and truncation exports find it. The first row's rule sum is found by the rule
		// export.
		sql("INSERT INTO MAPPING_SPECIFICATION (MAP_ID, PROJ_ID, ROW_ORDER, SRC_TABLE_NAME, SRC_COLUMN_NAME, SRC_COL_LENGTH, TGT_TABLE_NAME, TGT_COLUMN_NAME, "
				+ "TGT_COL_LENGTH, LOOKUP_COLUMN) VALUES (?, ?, 2, 'CUSTOMER', 'NAME', '100', 'FACT_SALES', 'CUST_NAME', '50', 'CUST_ID')", mapId, projectId);
		// Both rows write FACT_SALES, so it is listed only once.
		assertEquals(Arrays.asList("FACT_SALES||"), statistics(session, "exportTargetTablesStatistics"));
		// The sources come back as CUSTOMER and then SALES.
		assertEquals(Arrays.asList("CUSTOMER||", "SALES||"), statistics(session, "exportSourceTablesStatistics"));
		// only the rows with a rule, a lookup, or a target shorter than its source
		assertEquals(Arrays.asList("||FACT_SALES|AMOUNT|sum|AMOUNT|SALES||"), statistics(session, "exportBusinessRuleStatistics"));
		assertEquals(Arrays.asList("||FACT_SALES|CUST_NAME|CUST_ID|||NAME|CUSTOMER||"), statistics(session, "exportMapLookupStatistics"));
		// The target length 50 is followed by the source length 100.
		assertEquals(Arrays.asList("||FACT_SALES|CUST_NAME|50|100|NAME|CUSTOMER||"), statistics(session, "exportTruncationsStatistics"));
	}

	@Test
	public void theTransformationsAreExportedUnderTheProjectWithTheDefaultPseudoCodeWhenItNamesNoEtlTool() throws Exception {
		MockHttpSession session = admin();
		// The nanoTime suffix lets the inserted transformation be told apart from others in the
		// table.
		String name = "Upper" + System.nanoTime();
		sql("INSERT INTO TRANSFORMATIONS (TRANSF_NAME, INFORMATICA_PSEUDOCODE, TRANSF_USE_DESCR) VALUES (?, 'UPPER(x)', 'capitals')", name);
		// The project appears only in the first row, and the sheet is scanned for the inserted
		// transformation.
		byte[] xlsx = send("/transformationservlet/exportTransformations.erwin", session, "projectId", projectId).getContentAsByteArray();
		try (Workbook workbook = new XSSFWorkbook(new ByteArrayInputStream(xlsx))) {
			// With no ETL tool named, the sheet takes the name INFORMATICA_PSEUDOCODE.
			Sheet sheet = workbook.getSheet("INFORMATICA_PSEUDOCODE");
			assertEquals(Arrays.asList("Project", sql("SELECT PROJ_NAME FROM PROJECT WHERE PROJ_ID = ?", projectId)), cells(sheet.getRow(0)));
			// Row 1 is the header, starting with name, pseudocode and description.
			assertEquals(Arrays.asList("TRANSF_NAME", "INFORMATICA_PSEUDOCODE", "TRANSF_USE_DESCR"), cells(sheet.getRow(1)).subList(0, 3));
			boolean found = false;
			for (Row row : sheet) {
				// A row can be shorter than three cells, so the sublist is capped; found turns
				// true if any row holds the name, pseudocode and description.
				found |= cells(row).subList(0, Math.min(3, row.getLastCellNum())).equals(Arrays.asList(name, "UPPER(x)", "capitals"));
			}
			assertTrue(found);
		}
	}

	@Test
	public void theAlternateViewOfAMappingIsExportedWithItsRows() throws Exception {
		byte[] xlsx = send("/mappingservlet/exportMappingSummaryDetails.erwin", admin(), "mapId", mapId, "projId", projectId).getContentAsByteArray();
		try (Workbook workbook = new XSSFWorkbook(new ByteArrayInputStream(xlsx))) {
			// a target and a source side to each row, the rule between them
			List<String> row = cells(workbook.getSheet("Mapping Specification").getRow(2));
			// Cells 2, 3 and 5 hold the target table, target column and rule, and cells 9 and 10
			// hold the source table and column; each is trimmed before comparing.
			assertEquals("FACT_SALES|AMOUNT|sum|SALES|AMOUNT", row.get(2).trim() + "|" + row.get(3).trim() + "|" + row.get(5).trim() + "|" + row.get(9).trim()
					+ "|" + row.get(10).trim());
			// The second cell of row 2 of the details sheet holds the version 1.00.
			assertEquals("1.00", cells(workbook.getSheet("Specification Details").getRow(2)).get(1));
		}
	}
}
