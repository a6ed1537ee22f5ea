/*
 * Drives three code-map handlers end to end on a logged-in admin session: it seeds rows with SQL,
 * calls each handler, then checks the tables and request attributes. The delete test runs as one
 * sequence of state. It removes the current version, checks the version that remains, then removes
 * all versions, so its steps must stay in this order. The export test edits the exported workbook
 * and feeds it back to the import handler, so the import expectations depend on the exported
 * header names. Uploads go through one Struts filter kept in a static field and built on first
 * use; other requests use the base class's post.
 */
package com.brivonix.codesetmanager.servlet;

import static org.junit.Assert.assertEquals;

import com.brivonix.util.ADSConnectionPool;
import com.zalnorex.mm.util.StrutsTestBase;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.struts2.dispatcher.filter.StrutsPrepareAndExecuteFilter;
import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

/**
 * Deleting a code map (/mappingmanageraction/deleteCodesetMap.erwin): the current version or all versions, with their mappings,
 * codesets and environments; deleting the current version makes the latest remaining one active again. Exporting a code map's
 * mappings to Excel (/codesetmanagerservlet/exportCodeSetMapToExcel.erwin) and importing a sheet into a map
 * (/codesetmanagerservlet/importCodeMappingsFromExcel.erwin).
 */
public class CodeMapDeleteImportExportTest extends StrutsTestBase {

	/**
	 * Struts filter shared by every upload in this class; upload creates it on the first call and
	 * reuses it afterwards, so its configuration is the one made on that first call.
	 */
	private static StrutsPrepareAndExecuteFilter uploads;

	/**
	 * Map ids in the 976xx range are written explicitly so the assertions can name the rows
	 * directly; the map-category id comes back from insert.
	 */
	@Test
	public void deletingTheCurrentVersionReactivatesTheLatestRemainingOneAndAllVersionsDeletesEveryVersion() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int cat = insert("INSERT INTO CSM_MAP_CATEGORY (CSM_MAP_CAT_NAME, CSM_MAP_PARENT_CAT_ID) VALUES ('DeleteFlowCat', 0)");
		// 1.00 archived without being published (its mappings read-only), 1.01 the current draft
		insert("INSERT INTO CSM_MAPPING_DETAILS (CSM_MAP_ID, CSM_MAP_NAME, CSM_MAP_CAT_ID, CSM_MAP_VERSION, CSM_MAP_STATUS, CSM_MAP_PUBLISH_FLAG) "
				+ "VALUES (97601, 'DeleteFlowMap', ?, 1.00, 'Passive', 'N')", cat);
		insert("INSERT INTO CSM_MAPPING_DETAILS (CSM_MAP_ID, CSM_MAP_NAME, CSM_MAP_CAT_ID, CSM_MAP_VERSION, CSM_MAP_STATUS, CSM_MAP_PUBLISH_FLAG) "
				+ "VALUES (97602, 'DeleteFlowMap', ?, 1.01, 'Active', 'N')", cat);
		// Uses execute rather than insert because, by the helper's own comment, this read-only
		// table has no generated key; this row is version 1.00's only mapping, source 1 to target
		// 2.
		execute("INSERT INTO CSM_MAPPING_SPEC_READONLY (CSM_MAP_SEQUENCE_ID, CSM_MAP_ID, CSM_MAP_SOURCE_CODE_ID, CSM_MAP_TARGET_CODE_ID) VALUES (976011, 97601, 1, 2)");
		insert("INSERT INTO CSM_MAPPING_SPEC (CSM_MAP_SEQUENCE_ID, CSM_MAP_ID, CSM_MAP_SOURCE_CODE_ID, CSM_MAP_TARGET_CODE_ID) VALUES (976021, 97602, 1, 3)");
		insert("INSERT INTO CSM_MAP_CODESETS (CSM_MAP_CODESETS_ID, CSM_MAP_ID, CSM_MAP_CODESET_ID, CSM_MAP_CODESET_TYPE) VALUES (97602, 97602, 5, 'SOURCE')");
		insert("INSERT INTO CSM_MAP_SYSTEM_ENVIRONMENTS (CSM_MAP_SYSTEM_ENVIRONMENTS_ID, CSM_MAP_ID, CSM_MAP_SYSTEM_NAME, CSM_MAP_SYS_ENV_NAME, "
				+ "CSM_MAP_SYS_ENV_TYPE) VALUES (97602, 97602, 'Hr', 'QA', 'SOURCE')");

		// Only version 1.01 is posted with "Current Version"; the handler's answer is the request
		// attribute responseText, joined to an empty string so it is compared as text.
		assertEquals("true", "" + post(session, "/mappingmanageraction/deleteCodesetMap.erwin", "codesetMap_id", "97602", "categoryId", "" + cat,
				"versionTobeDeleted", "Current Version").attribute("responseText"));
		// Joins four counts with '|' so one comparison checks the details row, mappings, codesets
		// and environments of 97602; a row left in any one table shows as a non-zero in its slot,
		// for example "0|1|0|0".
		assertEquals("0|0|0|0", value("SELECT CAST((SELECT COUNT(*) FROM CSM_MAPPING_DETAILS WHERE CSM_MAP_ID = 97602) AS NVARCHAR(5)) + '|' "
				+ "+ CAST((SELECT COUNT(*) FROM CSM_MAPPING_SPEC WHERE CSM_MAP_ID = 97602) AS NVARCHAR(5)) + '|' "
				+ "+ CAST((SELECT COUNT(*) FROM CSM_MAP_CODESETS WHERE CSM_MAP_ID = 97602) AS NVARCHAR(5)) + '|' "
				+ "+ CAST((SELECT COUNT(*) FROM CSM_MAP_SYSTEM_ENVIRONMENTS WHERE CSM_MAP_ID = 97602) AS NVARCHAR(5))"));
		// the remaining, unpublished version is the active one again, its mappings editable again
		assertEquals("Active", value("SELECT CSM_MAP_STATUS FROM CSM_MAPPING_DETAILS WHERE CSM_MAP_ID = 97601"));
		// The pair 1:2 is the one seeded into the read-only table for 97601, so it has been moved
		// back into CSM_MAPPING_SPEC, and the next assertion checks that the read-only copy is
		// gone.
		assertEquals("1:2", value("SELECT CAST(CSM_MAP_SOURCE_CODE_ID AS NVARCHAR(5)) + ':' + CAST(CSM_MAP_TARGET_CODE_ID AS NVARCHAR(5)) "
				+ "FROM CSM_MAPPING_SPEC WHERE CSM_MAP_ID = 97601"));
		assertEquals("0", value("SELECT COUNT(*) FROM CSM_MAPPING_SPEC_READONLY WHERE CSM_MAP_ID = 97601"));

		// all versions of the name in the category go; a map of the same name in another category stays
		int otherCat = insert("INSERT INTO CSM_MAP_CATEGORY (CSM_MAP_CAT_NAME, CSM_MAP_PARENT_CAT_ID) VALUES ('DeleteFlowOther', 0)");
		// 97603 is a new version beside the reactivated 97601 in the same category; 97604 has the
		// same name in otherCat and serves as the control.
		insert("INSERT INTO CSM_MAPPING_DETAILS (CSM_MAP_ID, CSM_MAP_NAME, CSM_MAP_CAT_ID, CSM_MAP_VERSION) VALUES (97603, 'DeleteFlowMap', ?, 1.02)", cat);
		insert("INSERT INTO CSM_MAPPING_DETAILS (CSM_MAP_ID, CSM_MAP_NAME, CSM_MAP_CAT_ID, CSM_MAP_VERSION) VALUES (97604, 'DeleteFlowMap', ?, 1.00)", otherCat);
		// Only 97603's id is posted, yet "All Versions" must also remove 97601, which shares its
		// name and category.
		assertEquals("true", "" + post(session, "/mappingmanageraction/deleteCodesetMap.erwin", "codesetMap_id", "97603", "categoryId", "" + cat,
				"versionTobeDeleted", "All Versions").attribute("responseText"));
		// STRING_AGG lists every remaining id with this name, so "97604" alone means both 97601
		// and 97603 are gone and the other category's map survived.
		assertEquals("97604", value("SELECT STRING_AGG(CAST(CSM_MAP_ID AS NVARCHAR(10)), ',') FROM CSM_MAPPING_DETAILS WHERE CSM_MAP_NAME = 'DeleteFlowMap'"));
		// The earlier version's mappings are removed too, not only its details row.
		assertEquals("0", value("SELECT COUNT(*) FROM CSM_MAPPING_SPEC WHERE CSM_MAP_ID = 97601"));

		// a map that is not there is not deleted
		assertEquals("false", "" + post(session, "/mappingmanageraction/deleteCodesetMap.erwin", "codesetMap_id", "97699", "categoryId", "" + cat,
				"versionTobeDeleted", "Current Version").attribute("responseText"));
	}

	/**
	 * Exports a map that holds one mapping, USD to 840, then imports a sheet of three rows: the
	 * exported row again, Euro to E, and Pound to P.
	 */
	@Test
	public void theExportedSheetImportsItsNewRowsIntoTheMapAndRefusesRowsAlreadyThere() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// The source codeset XferBilling holds Dollar, Euro and Pound under system 7 Billing in
		// environment Prod; the target XferLedger holds D, E and P under system 8 Ledger with no
		// environment.
		int category = insert("INSERT INTO CSM_CATEGORY (CATEGORY_NAME, CREATED_BY, PARENT_CATEGORY_ID) VALUES ('XferCurrencies', 'admin', 0)");
		int source = insert("INSERT INTO CSM_CODESET (CODESET_NAME, CATEGORY_ID, CREATED_BY) VALUES ('XferBilling', ?, 'admin')", category);
		int target = insert("INSERT INTO CSM_CODESET (CODESET_NAME, CATEGORY_ID, CREATED_BY) VALUES ('XferLedger', ?, 'admin')", category);
		int usd = insert("INSERT INTO CSM_CODE_VALUE (CODE_NAME, CODE_STND_VALUE, CODE_DESC, CODESET_ID, SYSTEM_ID, SYSTEM_NAME, SYSTEM_ENV_NAME) "
				+ "VALUES ('Dollar', 'USD', 'us dollar', ?, '7', 'Billing', 'Prod')", source);
		int eur = insert("INSERT INTO CSM_CODE_VALUE (CODE_NAME, CODE_STND_VALUE, CODE_DESC, CODESET_ID, SYSTEM_ID, SYSTEM_NAME, SYSTEM_ENV_NAME) "
				+ "VALUES ('Euro', 'EUR', 'euro', ?, '7', 'Billing', 'Prod')", source);
		int d840 = insert("INSERT INTO CSM_CODE_VALUE (CODE_NAME, CODE_STND_VALUE, CODE_DESC, CODESET_ID, SYSTEM_ID, SYSTEM_NAME) "
				+ "VALUES ('D', '840', 'dollar', ?, '8', 'Ledger')", target);
		int e978 = insert("INSERT INTO CSM_CODE_VALUE (CODE_NAME, CODE_STND_VALUE, CODE_DESC, CODESET_ID, SYSTEM_ID, SYSTEM_NAME) "
				+ "VALUES ('E', '978', 'euro', ?, '8', 'Ledger')", target);
		int gbp = insert("INSERT INTO CSM_CODE_VALUE (CODE_NAME, CODE_STND_VALUE, CODE_DESC, CODESET_ID, SYSTEM_ID, SYSTEM_NAME, SYSTEM_ENV_NAME) "
				+ "VALUES ('Pound', 'GBP', 'pound', ?, '7', 'Billing', 'Prod')", source);
		// This eleven-digit text value is later matched against a number typed into a numeric
		// cell.
		int p826 = insert("INSERT INTO CSM_CODE_VALUE (CODE_NAME, CODE_STND_VALUE, CODE_DESC, CODESET_ID, SYSTEM_ID, SYSTEM_NAME) "
				+ "VALUES ('P', '82600000001', 'pound', ?, '8', 'Ledger')", target);
		int cat = insert("INSERT INTO CSM_MAP_CATEGORY (CSM_MAP_CAT_NAME, CSM_MAP_PARENT_CAT_ID) VALUES ('XferCat', 0)");
		insert("INSERT INTO CSM_MAPPING_DETAILS (CSM_MAP_ID, CSM_MAP_NAME, CSM_MAP_CAT_ID) VALUES (97701, 'XferMap', ?)", cat);
		// Before the import, only the source codeset is linked to the map; the import must add the
		// target codeset, as the end of the test asserts.
		insert("INSERT INTO CSM_MAP_CODESETS (CSM_MAP_CODESETS_ID, CSM_MAP_ID, CSM_MAP_CODESET_ID, CSM_MAP_CODESET_TYPE) VALUES (97701, 97701, ?, 'SOURCE')", source);
		insert("INSERT INTO CSM_MAPPING_SPEC (CSM_MAP_SEQUENCE_ID, CSM_MAP_ID, CSM_MAP_SOURCE_CODE_ID, CSM_MAP_TARGET_CODE_ID, CSM_MAP_CREATEDBY) "
				+ "VALUES (977011, 97701, ?, ?, 'admin')", usd, d840);

		// The response body is the xlsx file itself, which is read back with POI.
		byte[] exported = post(session, "/codesetmanagerservlet/exportCodeSetMapToExcel.erwin", "map_Id", "97701").response.getContentAsByteArray();
		List<String> header;
		List<String> row;
		try (XSSFWorkbook wb = new XSSFWorkbook(new ByteArrayInputStream(exported))) {
			// sheet() writes this same sheet name, so the import reads the sheet the export
			// produced.
			Sheet sheet = wb.getSheet("Codeset Mapping Specification");
			header = cells(sheet.getRow(0));
			row = cells(sheet.getRow(1));
			// One header row plus one row for the map's single mapping.
			assertEquals(2, sheet.getPhysicalNumberOfRows());
		}
		// Columns are found by header name rather than position, so the check does not depend on
		// the export's column order; a missing name makes indexOf return -1 and get throw.
		assertEquals("Billing|Prod|XferCurrencies|XferBilling|Dollar|USD|D|840|XferLedger|Ledger", String.join("|", row.get(header.indexOf("SOURCE_SYSTEM")),
				row.get(header.indexOf("SOURCE_ENVIRONMENT")), row.get(header.indexOf("SOURCE_CATEGORY")), row.get(header.indexOf("SOURCE_CODESET")),
				row.get(header.indexOf("SOURCE_CODE_NAME")), row.get(header.indexOf("SOURCE_CODE_VALUE")), row.get(header.indexOf("TARGET_CODE_NAME")),
				row.get(header.indexOf("TARGET_CODE_VALUE")), row.get(header.indexOf("TARGET_CODESET")), row.get(header.indexOf("TARGET_SYSTEM"))));

		// the exported row again (already in the map) and Euro -> E, a new one
		List<String> euro = new ArrayList<>(row);
		// Copies the exported row and changes only the code names and values, so the system,
		// environment, category and codeset columns stay as exported.
		euro.set(header.indexOf("SOURCE_CODE_NAME"), "Euro");
		euro.set(header.indexOf("SOURCE_CODE_VALUE"), "EUR");
		euro.set(header.indexOf("TARGET_CODE_NAME"), "E");
		euro.set(header.indexOf("TARGET_CODE_VALUE"), "978");
		// Pound -> P, its eleven-digit target value typed into a number cell
		List<Object> pound = new ArrayList<>(row);
		pound.set(header.indexOf("SOURCE_CODE_NAME"), "Pound");
		pound.set(header.indexOf("SOURCE_CODE_VALUE"), "GBP");
		pound.set(header.indexOf("TARGET_CODE_NAME"), "P");
		// sheet() turns a Double into a numeric cell and writes every other value as text.
		pound.set(header.indexOf("TARGET_CODE_VALUE"), 82600000001d);
		// sheet() writes the header first and then the rows in order, so the duplicate of the
		// exported mapping is the first data row.
		MockHttpServletRequest request = upload(session, "/codesetmanagerservlet/importCodeMappingsFromExcel.erwin", sheet(header, row, euro, pound),
				"mapId", "97701");
		// The duplicate row is refused, so the message reports errors even though the other two
		// rows are imported.
		assertEquals("Code Mappings are imported with some errors. Click below for more details", request.getAttribute("List"));
		assertEquals("codemappingImport", request.getAttribute("option"));
		// Still one USD mapping: the refused row added no second copy.
		assertEquals("1", value("SELECT COUNT(*) FROM CSM_MAPPING_SPEC WHERE CSM_MAP_ID = 97701 AND CSM_MAP_SOURCE_CODE_ID = ?", usd));
		assertEquals("" + e978, value("SELECT CSM_MAP_TARGET_CODE_ID FROM CSM_MAPPING_SPEC WHERE CSM_MAP_ID = 97701 AND CSM_MAP_SOURCE_CODE_ID = ?", eur));
		// The numeric cell 82600000001 has to resolve to the code whose stored value is the text
		// '82600000001'.
		assertEquals("" + p826, value("SELECT CSM_MAP_TARGET_CODE_ID FROM CSM_MAPPING_SPEC WHERE CSM_MAP_ID = 97701 AND CSM_MAP_SOURCE_CODE_ID = ?", gbp));
		// the target codeset and environment join the map; the source codeset it had already is not added again
		assertEquals(source + ":SOURCE," + target + ":TARGET", value("SELECT STRING_AGG(CAST(CSM_MAP_CODESET_ID AS NVARCHAR(10)) + ':' + CSM_MAP_CODESET_TYPE, ',') "
				+ "WITHIN GROUP (ORDER BY CSM_MAP_CODESETS_ID) FROM CSM_MAP_CODESETS WHERE CSM_MAP_ID = 97701"));
		// The new environment row carries the target system's name and SYSTEM_ID 8, taken from the
		// target codes.
		assertEquals("Ledger:TARGET:8", value("SELECT CSM_MAP_SYSTEM_NAME + ':' + CSM_MAP_SYS_ENV_TYPE + ':' + CAST(CSM_MAP_SYSTEM_ID AS NVARCHAR(10)) "
				+ "FROM CSM_MAP_SYSTEM_ENVIRONMENTS WHERE CSM_MAP_ID = 97701 AND CSM_MAP_SYS_ENV_TYPE = 'TARGET'"));
	}

	/**
	 * The legacy sheet names its map in a MAP_NAME column, and the map would be created under the
	 * posted category.
	 */
	@Test
	public void aLegacySheetCreatesItsMapsOnlyWithinTheLicence() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int cat = insert("INSERT INTO CSM_MAP_CATEGORY (CSM_MAP_CAT_NAME, CSM_MAP_PARENT_CAT_ID) VALUES ('LegacyFlowCat', 0)");
		List<String> header = java.util.Arrays.asList("MAP_NAME", "SOURCE_SYSTEM", "SOURCE_ENVIRONMENT", "SOURCE_CATEGORY", "SOURCE_CODESET",
				"SOURCE_CODE_DESCRIPTION", "SOURCE_CODE_NAME", "SOURCE_CODE_VALUE", "TARGET_CODE_NAME", "TARGET_CODE_VALUE", "TARGET_CODE_DESCRIPTION",
				"TARGET_CODESET", "TARGET_CATEGORY", "TARGET_SYSTEM", "TARGET_ENVIRONMENT", "PUBLISH_FLAG");
		// Sixteen values, one per header, with the target columns left blank.
		List<String> row = java.util.Arrays.asList("LegacyFlowMap", "Billing", "Prod", "Cat", "Set", "", "Dollar", "USD", "", "", "", "", "", "", "", "N");
		MockHttpServletRequest request = upload(session, "/codemappingsaction/importLegacyCodeMappingsFromExcel.erwin", sheet(header, row),
				"categoryId", "" + cat);
		assertEquals("codemappingImport", request.getAttribute("option"));
		// no licence is shipped: the map is not created, so nothing is imported
		assertEquals("0", value("SELECT COUNT(*) FROM CSM_MAPPING_DETAILS WHERE CSM_MAP_NAME = 'LegacyFlowMap' OR CSM_MAP_CAT_ID = ?", cat));
	}

	/** Runs a statement on a table without generated keys. */
	private static void execute(String sql) throws Exception {
		// Try-with-resources closes the statement and the connection even if the update throws.
		try (Connection con = ADSConnectionPool.getConnection(); Statement statement = con.createStatement()) {
			statement.executeUpdate(sql);
		}
	}

	/**
	 * Returns the displayed text of each cell from index 0 to the last, so positions line up with
	 * the header's; a missing cell becomes "", and a row with no cells gives an empty list because
	 * getLastCellNum is then -1.
	 */
	private static List<String> cells(Row row) {
		// DataFormatter gives the text a cell shows, so a numeric cell comes back formatted as
		// text rather than as a raw double.
		DataFormatter formatter = new DataFormatter();
		List<String> cells = new ArrayList<>();
		for (int c = 0; c < row.getLastCellNum(); c++) {
			Cell cell = row.getCell(c);
			cells.add(cell == null ? "" : formatter.formatCellValue(cell));
		}
		return cells;
	}

	/**
	 * Writes each list as one row of a sheet named like the export's; a Double becomes a numeric
	 * cell, and any other value must be a String because it is cast.
	 */
	@SafeVarargs
	private static byte[] sheet(List<?>... rows) throws Exception {
		try (XSSFWorkbook wb = new XSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
			Sheet sheet = wb.createSheet("Codeset Mapping Specification");
			for (int r = 0; r < rows.length; r++) {
				Row row = sheet.createRow(r);
				for (int i = 0; i < rows[r].size(); i++) {
					Object value = rows[r].get(i);
					if (value instanceof Double) {
						row.createCell(i).setCellValue((Double) value);
					} else {
						row.createCell(i).setCellValue((String) value);
					}
				}
			}
			wb.write(out);
			return out.toByteArray();
		}
	}

	/** Posts a multipart request with the file field "upload" and the given fields through a Struts filter. */
	private static MockHttpServletRequest upload(MockHttpSession session, String servletPath, byte[] file, String... fields) throws Exception {
		// Locks on the class so that two concurrent callers cannot both build and init a filter.
		synchronized (CodeMapDeleteImportExportTest.class) {
			if (uploads == null) {
				StrutsPrepareAndExecuteFilter filter = new StrutsPrepareAndExecuteFilter();
				// This class's filter is configured under the name "struts2-codemap-uploads".
				filter.init(new MockFilterConfig(servletContext, "struts2-codemap-uploads"));
				uploads = filter;
			}
		}
		// Using nanoTime makes the boundary unlikely to occur inside the workbook bytes.
		String boundary = "----amm" + System.nanoTime();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// Fields come as name, value pairs; the i + 1 bound skips a trailing name that has no
		// value.
		for (int i = 0; i + 1 < fields.length; i += 2) {
			body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fields[i] + "\"\r\n\r\n" + fields[i + 1] + "\r\n")
					.getBytes(StandardCharsets.UTF_8));
		}
		// The file part is named "upload" and is sent after all the plain fields.
		body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"upload\"; filename=\"codemap.xlsx\"\r\n"
				+ "Content-Type: application/vnd.openxmlformats-officedocument.spreadsheetml.sheet\r\n\r\n").getBytes(StandardCharsets.UTF_8));
		body.write(file);
		// A boundary followed by "--" ends the multipart body.
		body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		MockHttpServletRequest request = request("POST", servletPath, session);
		request.setContentType("multipart/form-data; boundary=" + boundary);
		request.setContent(body.toByteArray());
		// The response and the chain are thrown away; the caller reads the outcome from the
		// attributes the action sets on the request.
		uploads.doFilter(request, new MockHttpServletResponse(), new MockFilterChain());
		return request;
	}
}
