/*
 * Builds a code-set mapping in the CSM tables: a map category, two codesets under one category,
 * one code value in each, and two mapping rows, one of them flagged deleted. A row of a normal
 * mapping points at it through CSM_MAPPING_REFERENCE, and the test exports that mapping's workbook
 * through the servlet. The response bytes are opened with Apache POI, and the "CSM Mappings" sheet
 * must hold exactly one data row. Columns are found by their header text through cells, so the
 * check does not depend on column order.
 */
package com.brivonix.mappingmanager.servlets;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

/** Job: the code mappings a mapping's rows reference are exported on the "CSM Mappings" tab of the mapping's workbook. */
public class MappingCodeMappingExportTest extends MappingStrutsTestBase {

	/**
	 * One shared formatter turns any cell into the text it displays, so numeric and string cells
	 * both compare as strings.
	 */
	private static final DataFormatter TEXT = new DataFormatter();

	private static List<String> cells(Row row) {
		// getLastCellNum is one past the last cell index, so the array covers cells 0 to the last
		// one; a header of ten columns gives length ten.
		String[] cells = new String[row.getLastCellNum()];
		for (int c = 0; c < cells.length; c++) {
			cells[c] = TEXT.formatCellValue(row.getCell(c));
		}
		return Arrays.asList(cells);
	}

	@Test
	public void theLiveRowsOfTheReferencedCodeMappingAreExportedWithTheirCodesAndCodesets() throws Exception {
		// The test supplies CSM_MAP_ID instead of having it generated, so a random value from
		// 1,500,000,000 up to 1,599,999,999 keeps runs apart. Adding 1 below still stays under
		// Integer.MAX_VALUE.
		int csmMapId = 1_500_000_000 + ThreadLocalRandom.current().nextInt(100_000_000);
		sql("INSERT INTO CSM_MAP_CATEGORY (CSM_MAP_CAT_NAME) VALUES ('Currencies')");
		// Reading MAX right after the insert picks up the new category id, as long as nothing else
		// inserts in between; each id below is fetched the same way.
		String mapCatId = sql("SELECT MAX(CSM_MAP_CAT_ID) FROM CSM_MAP_CATEGORY");
		sql("INSERT INTO CSM_MAPPING_DETAILS (CSM_MAP_ID, CSM_MAP_NAME, CSM_MAP_CAT_ID, CSM_MAP_VERSION) VALUES (?, 'CurMap', ?, 1.0)",
				csmMapId, mapCatId);
		sql("INSERT INTO CSM_CATEGORY (CATEGORY_NAME) VALUES ('Finance')");
		String catId = sql("SELECT MAX(CATEGORY_ID) FROM CSM_CATEGORY");
		sql("INSERT INTO CSM_CODESET (CODESET_NAME, CATEGORY_ID) VALUES ('SrcCur', ?)", catId);
		String srcSet = sql("SELECT MAX(CODESET_ID) FROM CSM_CODESET");
		sql("INSERT INTO CSM_CODESET (CODESET_NAME, CATEGORY_ID) VALUES ('TgtCur', ?)", catId);
		String tgtSet = sql("SELECT MAX(CODESET_ID) FROM CSM_CODESET");
		sql("INSERT INTO CSM_CODE_VALUE (CODE_NAME, CODE_STND_VALUE, CODESET_ID, SYSTEM_NAME) VALUES ('Euro', 'EUR', ?, 'ERP')", srcSet);
		String srcCode = sql("SELECT MAX(CODE_ID) FROM CSM_CODE_VALUE");
		sql("INSERT INTO CSM_CODE_VALUE (CODE_NAME, CODE_STND_VALUE, CODESET_ID, SYSTEM_NAME) VALUES ('EuroDW', '978', ?, 'DW')", tgtSet);
		String tgtCode = sql("SELECT MAX(CODE_ID) FROM CSM_CODE_VALUE");
		// The live row reuses csmMapId as its sequence id and links the Euro source code to the
		// EuroDW target code.
		sql("INSERT INTO CSM_MAPPING_SPEC (CSM_MAP_SEQUENCE_ID, CSM_MAP_ID, CSM_MAP_SOURCE_CODE_ID, CSM_MAP_TARGET_CODE_ID, CSM_MAP_CREATEDBY) "
				+ "VALUES (?, ?, ?, ?, 'admin')", csmMapId, csmMapId, srcCode, tgtCode);
		// The second row has only a source code and the delete flag Y; the export must leave it
		// out.
		sql("INSERT INTO CSM_MAPPING_SPEC (CSM_MAP_SEQUENCE_ID, CSM_MAP_ID, CSM_MAP_SOURCE_CODE_ID, CSM_MAP_DELETE_FLAG) VALUES (?, ?, ?, 'Y')",
				csmMapId + 1, csmMapId, srcCode);

		sql("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES (?, 'admin')", "C" + System.nanoTime());
		String projectId = sql("SELECT MAX(PROJ_ID) FROM PROJECT");
		sql("INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, PROJECT_ID, SUBJECT_ID, CREATED_BY, STATUS) "
				+ "VALUES ('CurToDW', '1.00', ?, -1, 'admin', 'Active')", projectId);
		String mapId = sql("SELECT MAX(MAP_ID) FROM MAPPING_DETAILS");
		// The reference text is the category id, a hyphen, the code mapping name and its version
		// in parentheses, for example "12-CurMap(1.0)" for category 12.
		sql("INSERT INTO MAPPING_SPECIFICATION (MAP_ID, PROJ_ID, ROW_ORDER, SRC_TABLE_NAME, SRC_COLUMN_NAME, TGT_TABLE_NAME, TGT_COLUMN_NAME, "
				+ "CSM_MAPPING_REFERENCE) VALUES (?, ?, 1, 'ORDERS', 'CUR', 'FACT_ORDERS', 'CUR', ?)", mapId, projectId,
				mapCatId + "-CurMap(1.0)");

		MockHttpSession session = admin();
		send("/mappingManager.erwin", session);
		MockHttpServletResponse response = send("/mappingservlet/exportTemplate.erwin", session, "projectId", projectId,
				"mapId", mapId, "exportExcelOption", "exportAllCols");

		try (Workbook workbook = new XSSFWorkbook(new ByteArrayInputStream(response.getContentAsByteArray()))) {
			Sheet codeMappings = workbook.getSheet("CSM Mappings");
			// getLastRowNum is zero-based, so 1 means the header at row 0 plus exactly one data
			// row.
			assertEquals("the deleted row is left out", 1, codeMappings.getLastRowNum());
			List<String> header = cells(codeMappings.getRow(0));
			List<String> row = cells(codeMappings.getRow(1));
			assertEquals("Currencies", row.get(header.indexOf("CODE_MAPPING_CATEGORY")));
			assertEquals("CurMap", row.get(header.indexOf("CODE_MAPPING_NAME")));
			assertEquals("ERP", row.get(header.indexOf("SOURCE_SYSTEM/ENVIRONMENT")));
			assertEquals("SrcCur", row.get(header.indexOf("SOURCE_CODESET")));
			assertEquals("EUR", row.get(header.indexOf("SOURCE_CODE_VALUE")));
			assertEquals("EuroDW", row.get(header.indexOf("TARGET_CODE_NAME")));
			assertEquals("978", row.get(header.indexOf("TARGET_CODE_VALUE")));
			// Finance comes from CSM_CATEGORY through the target codeset, not from the map
			// category "Currencies".
			assertEquals("Finance", row.get(header.indexOf("TARGET_CATEGORY")));
			assertEquals("DW", row.get(header.indexOf("TARGET_SYSTEM/ENVIRONMENT")));
			assertEquals("admin", row.get(header.indexOf("CREATED_BY")));
		}
	}
}
