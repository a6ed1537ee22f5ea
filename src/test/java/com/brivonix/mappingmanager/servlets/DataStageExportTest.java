/*
 * Exports a mapping as a DataStage job through two requests on one session. exportDSXml writes the
 * mapping XML and leaves its name in request attribute "buffer"; exportDS converts that file and
 * sends it zipped. The @Before copies the stylesheets from src/main/webapp into a temp folder and
 * points the static ApplicationUtil.APP_PATH there; the @After restores it, since the field is
 * shared by every test in the JVM. The mapping's two rows both read ORDERS.ORDER_ID: one through a
 * rule whose pseudo code is TRIM(ORDER_ID), one with no rule. The second test uploads the server
 * job back and compares the imported rows.
 */
package com.brivonix.mappingmanager.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivonix.util.ApplicationUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

/**
 * Job: a mapping exported as a DataStage job: exportDSXml writes the mapping's XML into the temp folder and leaves its
 * name in the session, exportDS converts it with the shipped stylesheet (web root, a work folder here) and sends it zipped.
 * uploadXml (type DataStage) reads such a job back through dsimportDataStage.xsl.
 */
public class DataStageExportTest extends MappingStrutsTestBase {

	private String appPath;
	private String projectId;
	private String mapId;

	@Before
	public void aMappingAndAWorkFolder() throws Exception {
		Path dir = Files.createTempDirectory("ds-export");
		for (String xsl : new String[] { "dsexportserver.xsl", "dsexportparallel.xsl", "dsimportDataStage.xsl" }) {
			// The relative path resolves against the working directory, so the tests need to run
			// from the project root.
			Files.copy(new File("src/main/webapp", xsl).toPath(), dir.resolve(xsl));
		}
		appPath = ApplicationUtil.APP_PATH;
		// The folder is set with a trailing separator, in the same form as the path it replaces.
		ApplicationUtil.APP_PATH = dir.toString() + File.separator;

		sql("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES (?, 'admin')", "D" + System.nanoTime());
		projectId = sql("SELECT MAX(PROJ_ID) FROM PROJECT");
		sql("INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, PROJECT_ID, CREATED_BY, STATUS) VALUES ('Orders', '1.00', ?, 'admin', 'Active')", projectId);
		mapId = sql("SELECT MAX(MAP_ID) FROM MAPPING_DETAILS");
		// The suffix keeps system and rule names unique per run, because SYSTEM_DEFINITION_DETAILS
		// and TRANSFORMATIONS are not scoped by project.
		String suffix = String.valueOf(System.nanoTime());
		for (String system : new String[] { "CRM" + suffix, "DW" + suffix }) {
			sql("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME) VALUES (?)", system);
			// Each system gets one environment named <system>_PROD, which the mapping rows below
			// reference by name.
			sql("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE, DBMS_NAME) VALUES (?, ?, 'sqlserver', 'SQL Server')",
					sql("SELECT MAX(SYSTEM_ID) FROM SYSTEM_DEFINITION_DETAILS"), system + "_PROD");
		}
		String row = "INSERT INTO MAPPING_SPECIFICATION (MAP_ID, PROJ_ID, ROW_ORDER, SRC_SYSTEM_NAME, SRC_SYSTEM_ENVIRONMENT_NAME, SRC_TABLE_NAME, SRC_COLUMN_NAME, "
				+ "TGT_SYSTEM_NAME, TGT_SYSTEM_ENVIRONMENT_NAME, TGT_TABLE_NAME, TGT_COLUMN_NAME, BUSINESS_RULE) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
		// Row 1 names the rule "Trim"+suffix, whose pseudo code becomes this target column's
		// derivation.
		sql(row, mapId, projectId, 1, "CRM" + suffix, "CRM" + suffix + "_PROD", "ORDERS", "ORDER_ID", "DW" + suffix, "DW" + suffix + "_PROD", "FACT_ORDER", "ORDER_KEY", "Trim" + suffix);
		// Row 2 has the same source column, a different target and no rule, so its derivation is
		// the bare source column.
		sql(row, mapId, projectId, 2, "CRM" + suffix, "CRM" + suffix + "_PROD", "ORDERS", "ORDER_ID", "DW" + suffix, "DW" + suffix + "_PROD", "FACT_ORDER", "ORDER_REF", null);
		sql("INSERT INTO TRANSFORMATIONS (TRANSF_NAME, INFORMATICA_PSEUDOCODE) VALUES (?, 'TRIM(ORDER_ID)')", "Trim" + suffix);
	}

	@After
	public void theRealPathsBack() {
		ApplicationUtil.APP_PATH = appPath;
	}

	@Test
	public void theMappingIsSentAsAZippedParallelJobWithItsStagesColumnsAndRules() throws Exception {
		MockHttpSession session = admin();
		MockHttpServletResponse page = send("/mappingservlet/exportDSXml.erwin", session, "projectId", projectId, "mapId", mapId,
				"exporttype", "ParallelJob");
		assertEquals("/WEB-INF/jsp/mapping/view.jsp?view=exportdsxml", page.getForwardedUrl());
		// "buffer" holds the file's base name; the zip entry adds ".xml".
		String name = lastRequest.getAttribute("buffer").toString();

		// No parameters are sent: exportDS finds the file through the name exportDSXml left in the
		// session.
		MockHttpServletResponse zip = send("/mappingservlet/exportDS.erwin", session);

		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip.getContentAsByteArray()))) {
			ZipEntry entry = in.getNextEntry();
			assertEquals(name + ".xml", entry.getName());
			String job = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(job, job.contains("<Job Identifier=\"Orders\">"));
			assertTrue(job, job.contains("Type=\"PxTransformer\""));
			// V0S0 is the identifier the stage record takes in this job.
			assertTrue(job, job.contains("<Record Identifier=\"V0S0\" Readonly=\"0\" Type=\"Pxsqlsvr\">"));
			// the source table is the transformer's input link, the target table its output link: the rule's pseudo code derives
			// the first target column, the source column alone the second (a further target of the same source column)
			assertTrue(job, job.replaceAll("\\s+", "").contains("Type=\"TrxInput\"><PropertyName=\"Name\">ORDERS</Property>"));
			// Whitespace is removed first, so line breaks and indentation in the job do not affect
			// the match.
			assertTrue(job, job.replaceAll("\\s+", "").contains("<CollectionName=\"Columns\"Type=\"InputColumn\"><SubRecord><PropertyName=\"Name\">ORDER_ID</Property>"));
			assertTrue(job, job.replaceAll("\\s+", "").contains("Type=\"TrxOutput\"><PropertyName=\"Name\">FACT_ORDER</Property>"));
			// With limit -1, split keeps trailing empty pieces, so the piece count minus one is
			// the exact number of Derivation properties: one per row.
			assertEquals(2, job.split("<Property Name=\"Derivation\">", -1).length - 1);
			// (?s) lets . cross line breaks. The pattern requires ORDER_KEY with the TRIM
			// derivation to come before ORDER_REF with the plain ORDER_ID derivation.
			assertTrue(job, job.matches("(?s).*>ORDER_KEY<.*<Property Name=\"Derivation\">\\s*TRIM\\(ORDER_ID\\)\\s*<.*>ORDER_REF<.*<Property Name=\"Derivation\">\\s*ORDER_ID\\s*<.*"));
		}
	}

	@Test
	public void theExportedJobImportsBackOverTheMappingWithItsRows() throws Exception {
		MockHttpSession session = admin();
		// This test exports a ServerJob, so dsexportserver.xsl is used instead of the parallel
		// one.
		send("/mappingservlet/exportDSXml.erwin", session, "projectId", projectId, "mapId", mapId, "exporttype", "ServerJob");
		MockHttpServletResponse zip = send("/mappingservlet/exportDS.erwin", session);
		// The upload reads a file path, so the zip's first entry is written to a temp file.
		File job = File.createTempFile("dsjob", ".xml");
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip.getContentAsByteArray()))) {
			in.getNextEntry();
			Files.write(job.toPath(), in.readAllBytes());
		}
		session.setAttribute("completePath", job.getAbsolutePath());
		// importedType DataStage routes the file through dsimportDataStage.xsl.
		send("/mappingservlet/uploadXml.erwin", session, "projectId", projectId, "subjectId", "-1", "importedType", "DataStage", "addFlag", "",
				"deleteMap", "deletemap");

		assertEquals("importSuccess", lastRequest.getAttribute("option"));
		// MAX picks the newest mapping named Orders in the project, which is the one the import
		// made.
		String imported = sql("SELECT MAX(MAP_ID) FROM MAPPING_DETAILS WHERE PROJECT_ID = ? AND MAP_NAME = 'Orders'", projectId);
		// in the rows' order; the job carries the rule's pseudo code as the derivation; the reader keeps it with %n for its sources
		assertEquals("ORDERS.ORDER_ID>FACT_ORDER.ORDER_KEY TRIM(%1) ; ORDERS.ORDER_ID>FACT_ORDER.ORDER_REF ",
				sql("SELECT LISTAGG(SRC_TABLE_NAME + '.' + SRC_COLUMN_NAME + '>' + TGT_TABLE_NAME + '.' + TGT_COLUMN_NAME + ' ' + ISNULL(BUSINESS_RULE, ''), ' ; ')"
						+ " WITHIN GROUP (ORDER BY ROW_ORDER) FROM MAPPING_SPECIFICATION WHERE MAP_ID = ?", imported));
	}
}
