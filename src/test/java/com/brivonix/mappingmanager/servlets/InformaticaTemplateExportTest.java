/*
 * Creates a mapping with two rows from ERP SHIPMENT into DW F_SHIPMENT and exports it through
 * exportInformaticaTemplate with the InformaticaHubSAP loader. The zip's first entry is written to
 * a temp file, which uploadXml reads back as type Informatica. The imported mapping's rows, joined
 * into one string, must equal the string read before the export.
 */
package com.brivonix.mappingmanager.servlets;

import static org.junit.Assert.assertEquals;


import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipInputStream;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

/**
 * Job: a mapping exported as an Informatica template (exportInformaticaTemplate, the hub loader) and uploaded back over it
 * (uploadXml, type Informatica, through dsimportInformatica.xsl): each target column comes back with the source column that
 * feeds it through the qualifier, expression, router and update strategy of the template, in the rows' order, with its primary key and nullable flags.
 */
public class InformaticaTemplateExportTest extends MappingStrutsTestBase {

	@Test
	public void theExportedTemplateImportsBackOverTheMappingWithItsRows() throws Exception {
		sql("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES (?, 'admin')", "I" + System.nanoTime());
		String projectId = sql("SELECT MAX(PROJ_ID) FROM PROJECT");
		sql("INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, PROJECT_ID, SUBJECT_ID, CREATED_BY, STATUS) VALUES ('Shipments', '1.00', ?, -1, 'admin', 'Active')", projectId);
		String mapId = sql("SELECT MAX(MAP_ID) FROM MAPPING_DETAILS");
		// The suffix keeps the system names unique across runs.
		String suffix = String.valueOf(System.nanoTime());
		for (String system : new String[] { "ERP" + suffix, "DW" + suffix }) {
			sql("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME) VALUES (?)", system);
			sql("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE, DBMS_NAME) VALUES (?, ?, 'sqlserver', 'SQL Server')",
					sql("SELECT MAX(SYSTEM_ID) FROM SYSTEM_DEFINITION_DETAILS"), system + "_PROD");
		}
		// Source table, target table and both datatypes are fixed. Row order, systems, columns,
		// primary-key flag and nullable flag vary per call.
		String row = "INSERT INTO MAPPING_SPECIFICATION (MAP_ID, PROJ_ID, ROW_ORDER, SRC_SYSTEM_NAME, SRC_SYSTEM_ENVIRONMENT_NAME, SRC_TABLE_NAME, SRC_COLUMN_NAME, "
				+ "SRC_COL_DATATYPE, TGT_SYSTEM_NAME, TGT_SYSTEM_ENVIRONMENT_NAME, TGT_TABLE_NAME, TGT_COLUMN_NAME, TGT_COL_DATATYPE, TGT_PRIMARY_KEY_FLAG, TGT_COL_NULLABLE_FLAG) "
				+ "VALUES (?, ?, ?, ?, ?, 'SHIPMENT', ?, 'varchar', ?, ?, 'F_SHIPMENT', ?, 'varchar', ?, ?)";
		// Row 1 is key Y, nullable N and row 2 the reverse, so swapped or lost flags show up in
		// the compare.
		sql(row, mapId, projectId, 1, "ERP" + suffix, "ERP" + suffix + "_PROD", "SHIP_ID", "DW" + suffix, "DW" + suffix + "_PROD", "SHIPMENT_KEY", "Y", "N");
		sql(row, mapId, projectId, 2, "ERP" + suffix, "ERP" + suffix + "_PROD", "CARRIER", "DW" + suffix, "DW" + suffix + "_PROD", "CARRIER_NAME", "N", "Y");
		// ISNULL turns the absent business rule into '', which is why two spaces stand before
		// "key" in the expected string.
		String rows = "SELECT LISTAGG(SRC_TABLE_NAME + '.' + SRC_COLUMN_NAME + '>' + TGT_TABLE_NAME + '.' + TGT_COLUMN_NAME + ' ' + ISNULL(BUSINESS_RULE, '')"
				+ " + ' key ' + TGT_PRIMARY_KEY_FLAG + ' null ' + TGT_COL_NULLABLE_FLAG, ' ; ')"
				+ " WITHIN GROUP (ORDER BY ROW_ORDER) FROM MAPPING_SPECIFICATION WHERE MAP_ID = ?";
		// The rows as stored before the export; the imported rows are compared against them.
		String exported = sql(rows, mapId);

		MockHttpSession session = admin();
		// The "class" parameter names the loader that builds the template.
		MockHttpServletResponse zip = send("/mappingservlet/exportInformaticaTemplate.erwin", session, "projId", projectId, "mapId", mapId,
				"class", "com.ads.mm.etl.xml.mapping.util.infa.InformaticaHubSAP");
		File template = File.createTempFile("infa", ".xml");
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip.getContentAsByteArray()))) {
			in.getNextEntry();
			Files.write(template.toPath(), in.readAllBytes());
		}
		// "completePath" points the upload at the extracted template file.
		session.setAttribute("completePath", template.getAbsolutePath());
		send("/mappingservlet/uploadXml.erwin", session, "projectId", projectId, "subjectId", "-1", "importedType", "Informatica", "addFlag", "",
				"deleteMap", "deletemap");

		assertEquals("importSuccess", lastRequest.getAttribute("option"));
		// MAX picks the newest Shipments mapping in the project, which is the one the import made.
		String imported = sql("SELECT MAX(MAP_ID) FROM MAPPING_DETAILS WHERE PROJECT_ID = ? AND MAP_NAME = 'Shipments'", projectId);
		// Pinning the exported string means the comparison on the next line cannot pass on two
		// empty results.
		assertEquals("SHIPMENT.SHIP_ID>F_SHIPMENT.SHIPMENT_KEY  key Y null N ; SHIPMENT.CARRIER>F_SHIPMENT.CARRIER_NAME  key N null Y", exported);
		assertEquals(exported, sql(rows, imported));
	}
}
