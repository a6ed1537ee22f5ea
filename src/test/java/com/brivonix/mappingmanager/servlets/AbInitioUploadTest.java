/*
 * Checks that AbInitioAction.uploadAbInitioXML turns an AbInitio extract, found through the
 * session's "completePath", into a mapping under the posted project and subject. anExtract builds
 * the zip: the graph's ksh script, two record formats and a transform. The first test uploads it
 * and reads the mapping rows back. The second sends no file and expects a failure message with no
 * new mapping. The @Before makes a fresh project and subject for each test.
 */
package com.brivonix.mappingmanager.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

/**
 * Job 4: an AbInitio extract (a zip of the graph's mp script, its record formats and its transform) uploaded as a new mapping
 * (AbInitioAction.uploadAbInitioXML on the file the upload left in the session as "completePath").
 */
public class AbInitioUploadTest extends MappingStrutsTestBase {

	/**
	 * PROJ_ID of the project made for this test; the nanoTime suffix keeps its name unique.
	 */
	private String projectId;
	private String subjectId;

	@Before
	public void aProjectAndSubject() throws Exception {
		sql("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES (?, 'admin')", "A" + System.nanoTime());
		projectId = sql("SELECT MAX(PROJ_ID) FROM PROJECT");
		sql("INSERT INTO SUBJECT (SUBJECT_NAME, PROJECT_ID, CREATED_BY) VALUES ('Sales', ?, 'admin')", projectId);
		subjectId = sql("SELECT MAX(SUBJECT_ID) FROM SUBJECT");
	}

	/** orders table -> reformat (orders.xfr) -> fact table, zipped as the graph's extract. */
	private static Path anExtract() throws Exception {
		// The zip's base name, orders_load, is the MAP_NAME the first test looks up.
		Path zip = Files.createTempDirectory("abinitio").resolve("orders_load.zip");
		// The script reads ORDERS, passes it through a reformat whose port is orders.xfr, and
		// writes FACT_ORDER, with flows typed by in_rec and out_rec from the two dml files. The
		// transform maps ORDER_ID to ORDER_KEY unchanged and CUST_NAME to CUSTOMER through
		// string_upcase.
		String[][] files = {
				{ "orders_load.ksh", "#!/bin/ksh\n# Record Formats (Metadata)\n"
						+ "mp metadata in_rec -file ${AI_DML}/orders.dml\nmp metadata out_rec -file ${AI_DML}/fact_order.dml\n"
						+ "# Components in phase 0\nmp itable SRC_IN -table ORDERS -dbc crm.dbc\nmp reformat-transform Xfm -limit 0\n"
						+ "mp add-port Xfm orders.xfr\nmp otable TGT_ORD -table FACT_ORDER -dbc dw.dbc\n"
						+ "# Flows for Entire Graph:\nmp straight-flow F1 SRC_IN.read Xfm.in -metadata in_rec\n"
						+ "mp straight-flow F2 Xfm.out TGT_ORD.write -metadata out_rec\n" },
				{ "orders.dml", "record\ndecimal(10) ORDER_ID; /* NUMBER(10) NOT NULL */\nstring(40) CUST_NAME; /* VARCHAR(40) */\nend\n" },
				{ "fact_order.dml", "record\ndecimal(10) ORDER_KEY; /* NUMBER(10) NOT NULL */\nstring(40) CUSTOMER; /* VARCHAR(40) */\nend\n" },
				{ "orders.xfr", "out :: reformat(in) =\nbegin\n  out.ORDER_KEY :: in.ORDER_ID;\n  out.CUSTOMER :: string_upcase(in.CUST_NAME);\nend;\n" } };
		// Closing the ZipOutputStream writes the zip's central directory; without the
		// try-with-resources the archive would be incomplete.
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip.toFile()))) {
			for (String[] file : files) {
				// Entries sit at the zip's root under their plain file names, matching the names
				// the script refers to.
				out.putNextEntry(new ZipEntry(file[0]));
				out.write(file[1].getBytes(StandardCharsets.UTF_8));
			}
		}
		return zip;
	}

	@Test
	public void anUploadedExtractBecomesAMappingWithARowForEachTargetColumn() throws Exception {
		MockHttpSession session = admin();
		// The action reads the file's path from the session, so the test sets "completePath"
		// instead of sending a multipart upload.
		session.setAttribute("completePath", anExtract().toString());
		MockHttpServletResponse page = send("/abinitioaction/uploadAbInitioXML.erwin", session, "projectId", projectId, "subjectId", subjectId);

		assertEquals("/WEB-INF/jsp/mapping/view.jsp?view=success", page.getForwardedUrl());
		assertEquals("importSuccess", lastRequest.getAttribute("option"));
		assertEquals("Mapping specification uploaded successfully.", lastRequest.getAttribute("List"));
		// The rows come back in MAP_SEQ_ID order. ORDER_ID, declared NOT NULL in its dml, gets
		// nullable flag N and CUST_NAME gets Y. Each business rule is the right-hand side of the
		// transform's assignment.
		String mapId = sql("SELECT MAP_ID FROM MAPPING_DETAILS WHERE MAP_NAME = 'orders_load' AND PROJECT_ID = ? AND SUBJECT_ID = ?", projectId, subjectId);
		// a cell holds one line per column (the grid's multi-value form)
		assertEquals("ORDERS\n.ORDER_ID\n>FACT_ORDER\n.ORDER_KEY\n:in.ORDER_ID:N|ORDERS\n.CUST_NAME\n>FACT_ORDER\n.CUSTOMER\n:string_upcase(in.CUST_NAME):Y",
				sql("SELECT LISTAGG(SRC_TABLE_NAME + '.' + SRC_COLUMN_NAME + '>' + TGT_TABLE_NAME + '.' + TGT_COLUMN_NAME + ':' + BUSINESS_RULE + ':' "
						+ "+ SRC_COL_NULLABLE_FLAG, '|') WITHIN GROUP (ORDER BY MAP_SEQ_ID) FROM MAPPING_SPECIFICATION WHERE MAP_ID = ?", mapId));
	}

	@Test
	public void withoutAnUploadedFileNoMappingIsMade() throws Exception {
		MockHttpSession session = admin();
		// The mapping count before the call; the last assertion proves the failed upload added no
		// mapping.
		String before = sql("SELECT COUNT(*) FROM MAPPING_DETAILS WHERE PROJECT_ID = ?", projectId);
		// This fresh session holds no "completePath", so the action has no file to read.
		send("/abinitioaction/uploadAbInitioXML.erwin", session, "projectId", projectId, "subjectId", subjectId);

		assertNotEquals("importSuccess", lastRequest.getAttribute("option"));
		assertEquals("Mapping specification upload failed.", lastRequest.getAttribute("List"));
		assertEquals(before, sql("SELECT COUNT(*) FROM MAPPING_DETAILS WHERE PROJECT_ID = ?", projectId));
	}
}
