package com.brivonix.mappingmanager.servlets;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

/** Job: the specification grid exported to an Excel workbook and a workbook imported back into the grid. */
public class MappingExcelExchangeTest extends MappingStrutsTestBase {

	private String projectId;
	private String subjectId;
	private String mapId;

	@Before
	public void aMappingWithOneRow() throws Exception {
		sql("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES (?, 'admin')", "X" + System.nanoTime());
		projectId = sql("SELECT MAX(PROJ_ID) FROM PROJECT");
		sql("INSERT INTO SUBJECT (SUBJECT_NAME, PROJECT_ID, CREATED_BY) VALUES ('Sales', ?, 'admin')", projectId);
		subjectId = sql("SELECT MAX(SUBJECT_ID) FROM SUBJECT");
		sql("INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, PROJECT_ID, SUBJECT_ID, CREATED_BY, STATUS) VALUES ('SalesToDW', '1.00', ?, ?, 'admin', 'Active')",
				projectId, subjectId);
		mapId = sql("SELECT MAX(MAP_ID) FROM MAPPING_DETAILS");
		sql("INSERT INTO MAPPING_SPECIFICATION (MAP_ID, PROJ_ID, ROW_ORDER, SRC_TABLE_NAME, SRC_COLUMN_NAME, TGT_TABLE_NAME, TGT_COLUMN_NAME, BUSINESS_RULE) "
				+ "VALUES (?, ?, 1, 'SALES', 'AMOUNT', 'FACT_SALES', 'AMOUNT', 'a &lt; b')", mapId, projectId);
	}

	@Test
	public void theSpecificationIsExportedAsAWorkbook() throws Exception {
		MockHttpSession session = admin();
		send("/mappingManager.erwin", session);
		MockHttpServletResponse response = send("/mappingservlet/exportTemplate.erwin", session, "projectId", projectId, "mapId", mapId,
				"exportExcelOption", "exportAllCols");
		System.out.println("BODY-LEN " + response.getContentAsByteArray().length + " " + response.getHeader("Content-Disposition"));
		try (Workbook workbook = new XSSFWorkbook(new ByteArrayInputStream(response.getContentAsByteArray()))) {
			Sheet sheet = workbook.getSheet("Mapping Specifications");
			for (int r = 0; r <= sheet.getLastRowNum(); r++) {
				StringBuilder sb = new StringBuilder("ROW" + r + ":");
				for (int c = 0; c < sheet.getRow(r).getLastCellNum(); c++) sb.append(sheet.getRow(r).getCell(c)).append("|");
				System.out.println(sb);
			}
			for (int i = 0; i < workbook.getNumberOfSheets(); i++) System.out.println("SHEET " + workbook.getSheetName(i) + " rows " + workbook.getSheetAt(i).getLastRowNum());
		}
	}
}
