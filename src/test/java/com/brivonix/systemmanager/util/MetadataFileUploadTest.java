/*
 * Checks metadata import from a spreadsheet. One test writes a small .xlsx with Apache POI, reads
 * it back through UploadExcelHandler into one ordered map per data row, passes those rows to
 * SystemResourceHelper.uploadMetaDataTables and counts what the metadata tables then hold. The
 * other test hands a hand-built row to SystemHelper.splitRowValues. Both rely on the database and
 * request helpers of StrutsTestBase (insert, value, post, loggedInSession).
 */
package com.brivonix.systemmanager.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalnorex.mm.util.StrutsTestBase;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * Job: loading metadata from an uploaded Excel template into an environment. /metadataservlet/uploadMD.erwin opens the
 * upload form for the environment; the sheet is read by UploadExcelHandler and stored by SystemResourceHelper.uploadMetaDataTables.
 */
public class MetadataFileUploadTest extends StrutsTestBase {

	/**
	 * Each argument is one spreadsheet row of comma-separated cell texts, the header line first;
	 * for example sheet("A,B", "1,2") writes a two-row sheet, and the caller gets back the rows as
	 * UploadExcelHandler parses them.
	 */
	private static List<LinkedHashMap<String, String>> sheet(String... rows) throws Exception {
		File file = File.createTempFile("md3-template", ".xlsx");
		// The temporary file is removed when the JVM exits, so repeated runs leave no files
		// behind.
		file.deleteOnExit();
		// The file is read at the return below only after this block has closed both the workbook
		// and the stream, so the whole workbook is on disk by then.
		try (XSSFWorkbook wb = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
			Sheet s = wb.createSheet("Metadata");
			for (int r = 0; r < rows.length; r++) {
				Row row = s.createRow(r);
				// A cell text cannot contain a comma, and String.split drops trailing empty cells.
				String[] cells = rows[r].split(",");
				for (int c = 0; c < cells.length; c++) {
					row.createCell(c).setCellValue(cells[c]);
				}
			}
			wb.write(out);
		}
		return new UploadExcelHandler(file.getPath()).getSheetDataAsList();
	}

	@Test
	public void freshImportReplacesTheEnvironmentsTablesWithTheSheetsAndAnUnknownEnvironmentLoadsNothing() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Md3Sys', 'admin')");
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE) VALUES (?, 'FILES', 'DSV')", systemId);
		// A table that exists before the import and must be gone after it.
		insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'FILES', 'MD3_OLD')", sceId, systemId);

		Exchange form = post(session, "/metadataservlet/uploadMD.erwin", "systemId", "" + systemId, "sysEnvName", "FILES",
				"sysEnvId", "" + sceId, "dbType", "DSV", "fromMetadata", "Y");
		assertEquals("/WEB-INF/jsp/system/view.jsp", form.response.getForwardedUrl());
		assertEquals("" + sceId, form.attribute("sysEnvId"));

		// Three data rows over two tables: MD3_CUSTOMER twice and MD3_ORDER once, giving the 2
		// tables and the 2 MD3_CUSTOMER columns counted below.
		List<LinkedHashMap<String, String>> rows = sheet("TABLE_NAME,COLUMN_NAME,COLUMN_DATATYPE", "MD3_CUSTOMER,ID,INT",
				"MD3_CUSTOMER,NAME,VARCHAR", "MD3_ORDER,ID,INT");
		// The row maps are LinkedHashMaps, so their keys keep the sheet's column order.
		List<String> headers = new ArrayList<>(rows.get(0).keySet());
		SystemResourceHelper helper = new SystemResourceHelper();
		// Each call gets its own copy of the list, so the rows are still intact for the second
		// call at the end.
		assertTrue(helper.uploadMetaDataTables(new ArrayList<>(rows), "" + systemId, "FILES", "admin", true, headers, "Y", false));
		assertEquals("2", value("SELECT COUNT(*) FROM SYSTEM_TABLE_METADATA WHERE SCE_ID = ?", sceId));
		// MD3_OLD was stored before the import and is no longer counted.
		assertEquals("0", value("SELECT COUNT(*) FROM SYSTEM_TABLE_METADATA WHERE SCE_ID = ? AND TABLE_NAME = 'MD3_OLD'", sceId));
		assertEquals("2", value("SELECT COUNT(*) FROM SYSTEM_TABLE_COLUMNS_METADATA WHERE SCE_ID = ? AND TABLE_NAME = 'MD3_CUSTOMER'", sceId));

		// NOSUCH has no environment row for this system, so the call loads nothing and returns
		// false.
		assertFalse(helper.uploadMetaDataTables(new ArrayList<>(rows), "" + systemId, "NOSUCH", "admin", false, headers, "Y", false));
	}

	/** A template row keeps its SDI description apart from its column comments and user definitions. */
	@Test
	public void aTemplateRowKeepsItsSdiDescriptionApartFromItsCommentsAndUserDefinitions() {
		// Only three keys are set; the row has no other fields.
		java.util.Hashtable<String, String> row = new java.util.Hashtable<>();
		row.put("SDI_DESCRIPTION", "Card number");
		row.put("COLUMN_COMMENTS", "Masked");
		row.put("USER_DEFINATION5", "PCI");
		ArrayList<java.util.Hashtable<String, String>> rows = new ArrayList<>();
		rows.add(row);
		// One row in gives one TableAttributesVo out, at index 0.
		com.brivonix.systemmanager.vo.TableAttributesVo vo = new SystemHelper().splitRowValues(rows, ADMIN).get(0);
		// The three fields are joined with '|' so a single assertion shows all of them when it
		// fails.
		assertEquals("Card number|Masked|PCI", vo.getSdiDescription() + "|" + vo.getColumnComments() + "|" + vo.getUserDefination5());
	}
}
