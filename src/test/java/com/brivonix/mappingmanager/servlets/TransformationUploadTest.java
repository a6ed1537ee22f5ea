/*
 * Checks the transformation workbook upload against the database. The helper writes a one-sheet
 * Excel file to a temporary folder and puts its path in the session as "completePath". It then
 * calls the upload action and returns the action's response text. Each test reads the
 * TRANSFORMATIONS rows back with SQL to see which ones were written. A plain upload inserts new
 * names with scope -1. A project upload rewrites only the rows whose scope lists that project.
 */
package com.brivonix.mappingmanager.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockHttpSession;

/**
 * The transformation workbook upload (/transformationservlet/uploadTransformations on the file the upload left in the session as
 * "completePath"): new transformations are stored; for a project, only transformations that are new or assigned to that project are
 * written, others that exist already are left out.
 */
public class TransformationUploadTest extends MappingStrutsTestBase {

	/**
	 * The rule gives each test a fresh folder and deletes it afterwards, so the written workbooks
	 * never pile up between runs.
	 */
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/**
	 * Sheet row 0 is the header and sheet row r holds rows[r - 1], so the loop runs to rows.length
	 * inclusive; two data rows make three sheet rows. Each data row must have at least the three
	 * header columns, or the cell lookup throws.
	 */
	private String upload(MockHttpSession session, String[][] rows, String... params) throws Exception {
		// The nanoTime suffix gives each workbook in a test its own file name, because newFile
		// fails on a name it has already created.
		File file = temp.newFile("transformations" + System.nanoTime() + ".xlsx");
		try (Workbook workbook = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
			Sheet sheet = workbook.createSheet("Transformations");
			String[] header = { "TRANSF_NAME", "INFORMATICA_PSEUDOCODE", "TRANSF_USE_DESCR" };
			for (int r = 0; r <= rows.length; r++) {
				Row row = sheet.createRow(r);
				for (int c = 0; c < header.length; c++) {
					row.createCell(c).setCellValue(r == 0 ? header[c] : rows[r - 1][c]);
				}
			}
			workbook.write(out);
		}
		// The upload action finds the workbook only through this session attribute, so it must be
		// set before the request is sent.
		session.setAttribute("completePath", file.getAbsolutePath());
		send("/transformationservlet/uploadTransformations.erwin", session, params);
		return (String) lastRequest.getAttribute("responseText");
	}

	@Test
	public void aPlainUploadStoresNewTransformations() throws Exception {
		String name = "UpNew" + System.nanoTime();
		String answer = upload(admin(), new String[][] { { name, "UPPER(x)", "capitals" } }, "publish", "1");

		assertTrue(answer, answer.startsWith("true`"));
		// With no projectId, the new row gets scope -1 and is marked published because of
		// "publish" "1".
		assertEquals("UPPER(x)|capitals|-1|Y|admin", sql("SELECT INFORMATICA_PSEUDOCODE + '|' + TRANSF_USE_DESCR + '|' + TRANSFORMATION_SCOPE + '|' + ISPUBLISHED "
				+ "+ '|' + CREATED_BY FROM TRANSFORMATIONS WHERE TRANSF_NAME = ?", name));
	}

	@Test
	public void aProjectUploadUpdatesItsOwnTransformationsAndLeavesOutThoseOfOthers() throws Exception {
		String project = "TrUp" + System.nanoTime();
		sql("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES (?, 'admin')", project);
		String projectId = sql("SELECT PROJ_ID FROM PROJECT WHERE PROJ_NAME = ?", project);
		String own = "Own" + System.nanoTime(), other = "Other" + System.nanoTime();
		String insert = "INSERT INTO TRANSFORMATIONS (TRANSF_NAME, INFORMATICA_PSEUDOCODE, TRANSF_USE_DESCR, TRANSFORMATION_SCOPE, ISPUBLISHED, CREATED_BY) "
				+ "VALUES (?, 'old', 'old use', ?, 'N', 'admin')";
		// The scope "Elsewhere,<project>" lists the project after another entry, so the upload
		// must match the project anywhere in the list. A -1 scope belongs to no project.
		sql(insert, own, "Elsewhere," + project);
		sql(insert, other, "-1");

		String answer = upload(admin(), new String[][] { { own, "TRIM(x)", "trims" }, { other, "LOWER(x)", "lower case" } },
				"projectId", projectId, "publish", "1");

		assertTrue(answer, answer.startsWith("true`"));
		assertEquals("TRIM(x)|trims|Elsewhere," + project, sql("SELECT INFORMATICA_PSEUDOCODE + '|' + TRANSF_USE_DESCR + '|' + TRANSFORMATION_SCOPE "
				+ "FROM TRANSFORMATIONS WHERE TRANSF_NAME = ?", own));
		// The existing row outside the project keeps its old values, even though the same workbook
		// carried new ones for it.
		assertEquals("old|old use", sql("SELECT INFORMATICA_PSEUDOCODE + '|' + TRANSF_USE_DESCR FROM TRANSFORMATIONS WHERE TRANSF_NAME = ?", other));
	}
}
