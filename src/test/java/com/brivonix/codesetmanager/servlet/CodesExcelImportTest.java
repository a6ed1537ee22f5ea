/*
 * Uploads small xlsx workbooks built in memory to the codeset import handler, then checks the
 * request attributes and the CSM_CODE_VALUE table. Each test seeds its own category and codeset,
 * plus a system whenever a row names one, and posts codeset_id and category_id beside the file.
 * Requests go through one Struts filter kept in a static field, built by the first upload and
 * reused by the rest.
 */
package com.brivonix.codesetmanager.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zalnorex.mm.util.StrutsTestBase;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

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

/** Codeset Excel import (CodesetManagerServlet.importCodesFromExcel): a workbook uploaded as multipart/form-data. */
public class CodesExcelImportTest extends StrutsTestBase {

	/**
	 * Built by the first upload in this class and shared by the later ones.
	 */
	private static StrutsPrepareAndExecuteFilter uploads;

	/**
	 * The CODESET_VERSION column has to be rejected by its header name, before any row is written.
	 */
	@Test
	public void aWorkbookCarryingTheCodesetVersionIsRefusedAndImportsNothing() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int categoryId = insert("INSERT INTO CSM_CATEGORY (CATEGORY_NAME, DESCRIPTION, CREATED_BY, MODIFIED_BY, PARENT_CATEGORY_ID) VALUES ('Imports', '', 'admin', 'admin', 0)");
		int codesetId = insert("INSERT INTO CSM_CODESET (CODESET_NAME, CODESET_DESC, CATEGORY_ID, CREATED_BY, LAST_MODIFIED_BY) VALUES ('Genders', '', ?, 'admin', 'admin')", categoryId);

		// workbook gives one data row of placeholders "x0" to "x5" under these six headers, so the
		// rejection cannot depend on the data.
		MockHttpServletRequest request = upload(session, "/codesetmanagerservlet/importCodesFromExcel.erwin",
				workbook("CODESET_NAME", "CODESET_VERSION", "CODE_NAME", "CODE_VALUE", "SYSTEM_NAME", "ACTIVE_FLAG"),
				"codeset_id", "" + codesetId, "category_id", "" + categoryId);
		assertEquals("Excel: Please remove CODESET_VERSION column from excel", request.getAttribute("List"));
		// No code exists for the codeset at all, so the refusal came before any row was written.
		assertNull(value("SELECT CODE_ID FROM CSM_CODE_VALUE WHERE CODESET_ID = ?", codesetId));
	}

	@Test
	public void theCodesOfAWorkbookAreImportedIntoTheCodeset() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// The data row's SYSTEM_NAME is Hr, so that system is registered first.
		insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Hr', 'admin')");
		int categoryId = insert("INSERT INTO CSM_CATEGORY (CATEGORY_NAME, DESCRIPTION, CREATED_BY, MODIFIED_BY, PARENT_CATEGORY_ID) VALUES ('People', '', 'admin', 'admin', 0)");
		int codesetId = insert("INSERT INTO CSM_CODESET (CODESET_NAME, CODESET_DESC, CATEGORY_ID, CREATED_BY, LAST_MODIFIED_BY) VALUES ('Marital', '', ?, 'admin', 'admin')", categoryId);

		MockHttpServletRequest request = upload(session, "/codesetmanagerservlet/importCodesFromExcel.erwin",
				rows(new String[] { "CODESET_NAME", "CODE_NAME", "CODE_VALUE", "CODE_DESCRIPTION", "SYSTEM_NAME", "SYSTEM_ENV_NAME", "ACTIVE_FLAG", "DELETE_FLAG" },
						new String[] { "Marital", "Married", "M", "married", "Hr", "", "Y", "N" }),
				"codeset_id", "" + codesetId, "category_id", "" + categoryId);
		// The List attribute is passed as the failure message, so a wrong option shows what the
		// handler reported.
		assertEquals(String.valueOf(request.getAttribute("List")), "codecsv", request.getAttribute("option"));
		assertEquals("M", value("SELECT CODE_STND_VALUE FROM CSM_CODE_VALUE WHERE CODESET_ID = ? AND CODE_NAME = 'Married'", codesetId));
	}

	@Test
	public void aColumnTheImportDoesNotKnowLeavesTheOtherColumnsUnderTheirHeaders() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('NotesSys', 'admin')");
		int categoryId = insert("INSERT INTO CSM_CATEGORY (CATEGORY_NAME, DESCRIPTION, CREATED_BY, MODIFIED_BY, PARENT_CATEGORY_ID) VALUES ('Noted', '', 'admin', 'admin', 0)");
		int codesetId = insert("INSERT INTO CSM_CODESET (CODESET_NAME, CODESET_DESC, CATEGORY_ID, CREATED_BY, LAST_MODIFIED_BY) VALUES ('Shifts', '', ?, 'admin', 'admin')", categoryId);

		// NOTES sits between CODE_NAME and CODE_VALUE; if columns were read by position,
		// CODE_VALUE would become "late hours" instead of the expected "N".
		MockHttpServletRequest request = upload(session, "/codesetmanagerservlet/importCodesFromExcel.erwin",
				rows(new String[] { "CODESET_NAME", "CODE_NAME", "NOTES", "CODE_VALUE", "CODE_DESCRIPTION", "SYSTEM_NAME", "SYSTEM_ENV_NAME", "ACTIVE_FLAG", "DELETE_FLAG" },
						new String[] { "Shifts", "Night", "late hours", "N", "night", "NotesSys", "", "Y", "N" }),
				"codeset_id", "" + codesetId, "category_id", "" + categoryId);
		assertEquals(String.valueOf(request.getAttribute("List")), "N", value("SELECT CODE_STND_VALUE FROM CSM_CODE_VALUE WHERE CODESET_ID = ? AND CODE_NAME = 'Night'", codesetId));
	}

	@Test
	public void aFreshImportReplacesTheCodesAlreadyInTheCodeset() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('FreshSys', 'admin')");
		int categoryId = insert("INSERT INTO CSM_CATEGORY (CATEGORY_NAME, DESCRIPTION, CREATED_BY, MODIFIED_BY, PARENT_CATEGORY_ID) VALUES ('Fresh', '', 'admin', 'admin', 0)");
		int codesetId = insert("INSERT INTO CSM_CODESET (CODESET_NAME, CODESET_DESC, CATEGORY_ID, CREATED_BY, LAST_MODIFIED_BY) VALUES ('Sizes', '', ?, 'admin', 'admin')", categoryId);
		// A code that exists in the codeset before the import.
		insert("INSERT INTO CSM_CODE_VALUE (CODE_NAME, CODE_STND_VALUE, CODESET_ID) VALUES ('Old', 'O', ?)", codesetId);

		// "on" is the value a checked form checkbox sends.
		MockHttpServletRequest request = upload(session, "/codesetmanagerservlet/importCodesFromExcel.erwin",
				rows(new String[] { "CODESET_NAME", "CODE_NAME", "CODE_VALUE", "CODE_DESCRIPTION", "SYSTEM_NAME", "SYSTEM_ENV_NAME", "ACTIVE_FLAG", "DELETE_FLAG" },
						new String[] { "Sizes", "Large", "L", "large", "FreshSys", "", "Y", "N" }),
				"codeset_id", "" + codesetId, "category_id", "" + categoryId, "freshImport", "on");
		// STRING_AGG over all the codeset's values gives just "L", so the old code "O" was removed
		// rather than kept beside the new one.
		assertEquals(String.valueOf(request.getAttribute("List")), "L", value("SELECT STRING_AGG(CODE_STND_VALUE, ',') FROM CSM_CODE_VALUE WHERE CODESET_ID = ?", codesetId));
	}

	/**
	 * Builds a workbook whose first row is the header and whose later rows are data, every cell
	 * text, in the sheet "Codeset Codes".
	 */
	private static byte[] rows(String[]... rows) throws Exception {
		try (XSSFWorkbook wb = new XSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
			Sheet sheet = wb.createSheet("Codeset Codes");
			for (int r = 0; r < rows.length; r++) {
				Row row = sheet.createRow(r);
				for (int i = 0; i < rows[r].length; i++) {
					row.createCell(i).setCellValue(rows[r][i]);
				}
			}
			wb.write(out);
			return out.toByteArray();
		}
	}

	/** A workbook with the sheet the handler reads ("Codeset Codes") holding the given header row and one data row. */
	private static byte[] workbook(String... headers) throws Exception {
		try (XSSFWorkbook wb = new XSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
			Sheet sheet = wb.createSheet("Codeset Codes");
			Row header = sheet.createRow(0);
			Row data = sheet.createRow(1);
			for (int i = 0; i < headers.length; i++) {
				header.createCell(i).setCellValue(headers[i]);
				data.createCell(i).setCellValue("x" + i);
			}
			wb.write(out);
			return out.toByteArray();
		}
	}

	/** Posts a multipart request with the file field "upload" and the given fields through a Struts filter. */
	private static MockHttpServletRequest upload(MockHttpSession session, String servletPath, byte[] file, String... fields) throws Exception {
		// Class-level lock so that only one filter is created even if uploads run at the same
		// time.
		synchronized (CodesExcelImportTest.class) {
			if (uploads == null) {
				StrutsPrepareAndExecuteFilter filter = new StrutsPrepareAndExecuteFilter();
				// This class's filter is configured under the name "struts2-uploads".
				filter.init(new MockFilterConfig(servletContext, "struts2-uploads"));
				uploads = filter;
			}
		}
		// Using nanoTime makes the boundary unlikely to appear inside the file bytes.
		String boundary = "----amm" + System.nanoTime();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// Fields arrive as name, value pairs; the i + 1 bound drops an odd trailing name.
		for (int i = 0; i + 1 < fields.length; i += 2) {
			body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fields[i] + "\"\r\n\r\n" + fields[i + 1] + "\r\n")
					.getBytes(StandardCharsets.UTF_8));
		}
		// The workbook goes in the part named "upload", after all the plain fields.
		body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"upload\"; filename=\"codes.xlsx\"\r\n"
				+ "Content-Type: application/vnd.openxmlformats-officedocument.spreadsheetml.sheet\r\n\r\n").getBytes(StandardCharsets.UTF_8));
		body.write(file);
		body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		MockHttpServletRequest request = request("POST", servletPath, session);
		request.setContentType("multipart/form-data; boundary=" + boundary);
		request.setContent(body.toByteArray());
		// Only the request is returned, because the action's outcome is read from its attributes.
		uploads.doFilter(request, new MockHttpServletResponse(), new MockFilterChain());
		return request;
	}
}
