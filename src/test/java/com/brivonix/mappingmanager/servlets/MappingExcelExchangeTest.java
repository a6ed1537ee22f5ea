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

	private static final DataFormatter TEXT = new DataFormatter();

	private String projectId;
	private String subjectId;
	private String mapId;

	@Before
	public void aMappingWithOneRow() throws Exception {
		sql("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES (?, 'admin')", "X" + System.nanoTime());
		projectId = sql("SELECT MAX(PROJ_ID) FROM PROJECT");
		sql("INSERT INTO SUBJECT (SUBJECT_NAME, PROJECT_ID, CREATED_BY) VALUES ('Sales', ?, 'admin')", projectId);
		subjectId = sql("SELECT MAX(SUBJECT_ID) FROM SUBJECT");
		sql("INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, PROJECT_ID, SUBJECT_ID, CREATED_BY, STATUS, TEST_DISPOSITION) "
				+ "VALUES ('SalesToDW', '1.00', ?, ?, 'admin', 'Active', 'P')", projectId, subjectId);
		mapId = sql("SELECT MAX(MAP_ID) FROM MAPPING_DETAILS");
		sql("INSERT INTO MAPPING_SPECIFICATION (MAP_ID, PROJ_ID, ROW_ORDER, SRC_TABLE_NAME, SRC_COLUMN_NAME, TGT_TABLE_NAME, TGT_COLUMN_NAME, BUSINESS_RULE) "
				+ "VALUES (?, ?, 1, 'SALES', 'AMOUNT', 'FACT_SALES', 'AMOUNT', 'sum')", mapId, projectId);
	}

	/** The module page leaves the user's application settings in the session (the export reads them). */
	private MockHttpSession moduleSession() throws Exception {
		MockHttpSession session = admin();
		send("/mappingManager.erwin", session);
		return session;
	}

	private static List<String> cells(Row row) {
		String[] cells = new String[row.getLastCellNum()];
		for (int c = 0; c < cells.length; c++) {
			cells[c] = TEXT.formatCellValue(row.getCell(c));
		}
		return Arrays.asList(cells);
	}

	@Test
	public void allColumnsOfTheSpecificationAndTheMapsTabsAreExportedAsAWorkbook() throws Exception {
		MockHttpServletResponse response = send("/mappingservlet/exportTemplate.erwin", moduleSession(), "projectId", projectId,
				"mapId", mapId, "exportExcelOption", "exportAllCols");

		assertTrue(response.getHeader("Content-Disposition").endsWith("_SalesToDW_1.00.xlsx"));
		try (Workbook workbook = new XSSFWorkbook(new ByteArrayInputStream(response.getContentAsByteArray()))) {
			Sheet specifications = workbook.getSheet("Mapping Specifications");
			assertEquals(1, specifications.getLastRowNum());
			List<String> header = cells(specifications.getRow(0));
			List<String> row = cells(specifications.getRow(1));
			assertEquals("SALES", row.get(header.indexOf("SrcTabName")));
			assertEquals("FACT_SALES", row.get(header.indexOf("TgtTabName")));
			assertEquals("sum", row.get(header.indexOf("BusinessRule")));
			assertEquals(sql("SELECT MAP_SEQ_ID FROM MAPPING_SPECIFICATION WHERE MAP_ID = ?", mapId), row.get(header.indexOf("MapSeqId")));
			assertEquals("SalesToDW", TEXT.formatCellValue(workbook.getSheet("Map Spec Overview").getRow(1).getCell(0)));
			assertEquals("Pass", TEXT.formatCellValue(workbook.getSheet("Testing Notes").getRow(1).getCell(0)));
		}
		assertEquals("false", sql("SELECT COLUMN_PREFERENCES FROM USER_PREFERENCES WHERE USER_ID = 'SETTINGS_EXCEL_EXPORT_VISIBLE_COLUMNS_admin'"));
	}

	@Test
	public void anUploadedWorkbookReplacesTheRowsItsHeadersNamingTheTableColumns() throws Exception {
		File upload = File.createTempFile("specification", ".xlsx");
		try (Workbook workbook = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(upload)) {
			Sheet sheet = workbook.createSheet("Mapping Specifications");
			String[][] rows = { { "SRC_SYSTEM_NAME", "SRC_TABLE_NAME", "SRC_COLUMN_NAME", "SRC_COLUMN_DATA_TYPE", "TGT_TABLE_NAME",
					"TGT_COLUMN_NAME", "BUSINESS_RULE", "USER_DEFINED11", "NOT_A_COLUMN" },
					{ "CRM", "ORDERS", "ORDER_ID", "INT", "FACT_ORDER", "ORDER_KEY", "ORDER_ID + 0", "reviewed", "ignored" },
					{ "CRM", "ORDERS", "TOTAL", "DECIMAL", "FACT_ORDER", "AMOUNT", "TOTAL", "", "" } };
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

		MockHttpServletResponse response = send("/mappingservlet/uploadCsv.erwin", session, "projectId", projectId, "mapId", mapId,
				"subjectId", subjectId, "deleteandreload", "yes");

		assertEquals("/WEB-INF/jsp/mapping/view.jsp?view=success", response.getForwardedUrl());
		assertEquals("csv", lastRequest.getAttribute("option"));
		assertEquals("0", sql("SELECT COUNT(*) FROM MAPPING_SPECIFICATION WHERE MAP_ID = ? AND SRC_TABLE_NAME = 'SALES'", mapId));
		assertEquals("2", sql("SELECT COUNT(*) FROM MAPPING_SPECIFICATION WHERE MAP_ID = ? AND SRC_TABLE_NAME = 'ORDERS'", mapId));
		assertEquals("INT", sql("SELECT SRC_COL_DATATYPE FROM MAPPING_SPECIFICATION WHERE MAP_ID = ? AND SRC_COLUMN_NAME = 'ORDER_ID'", mapId));
		assertEquals("reviewed", sql("SELECT USER_DEFINITION11 FROM MAPPING_SPECIFICATION WHERE MAP_ID = ? AND SRC_COLUMN_NAME = 'ORDER_ID'", mapId));
		assertEquals("Mapping Specs uploaded from Excel", sql("SELECT CHANGE_LOG_DESCRIPTION FROM MAPPING_CHANGE_LOG WHERE MAP_ID = ?", mapId));
	}
}
