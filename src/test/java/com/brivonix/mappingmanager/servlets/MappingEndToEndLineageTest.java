/*
 * Builds a two-step chain across two projects: a CRM to STG mapping in the first project and an
 * STG to DWH mapping in the second. An unrelated ERP to DWH mapping is added to the second
 * project. The test then asks for the lineage from the first project to the second. The XML
 * response must hold both ends of the chain and nothing of the unrelated mapping.
 */
package com.brivonix.mappingmanager.servlets;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** The end-to-end lineage of a project: its mapping rows continued by the rows of mappings reading their targets. */
public class MappingEndToEndLineageTest extends MappingStrutsTestBase {

	@Test
	public void aSourceIsFollowedThroughTheMappingOfAnotherProjectToItsLastTarget() throws Exception {
		MockHttpSession session = admin();
		String first = String.valueOf(insert("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES (?, 'admin')", "E" + System.nanoTime()));
		String second = String.valueOf(insert("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES (?, 'admin')", "F" + System.nanoTime()));
		// A tag of at most six digits is appended to the table names, so that this run's names can
		// be found in the XML.
		String tag = String.valueOf(System.nanoTime() % 1000000);
		// Every row uses environment DEV and column ID on both sides, so rows link only through
		// system and table names.
		String row = "INSERT INTO MAPPING_SPECIFICATION (MAP_ID, PROJ_ID, SRC_SYSTEM_NAME, SRC_SYSTEM_ENVIRONMENT_NAME, SRC_TABLE_NAME, SRC_COLUMN_NAME, "
				+ "TGT_SYSTEM_NAME, TGT_SYSTEM_ENVIRONMENT_NAME, TGT_TABLE_NAME, TGT_COLUMN_NAME) VALUES (?, ?, ?, 'DEV', ?, 'ID', ?, 'DEV', ?, 'ID')";
		String staging = String.valueOf(insert("INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, PROJECT_ID, CREATED_BY, STATUS) "
				+ "VALUES ('Stage', '1.00', ?, 'admin', 'Active')", first));
		sql(row, staging, first, "CRM", "CRMCUST" + tag, "STG", "STGCUST" + tag);
		String warehouse = String.valueOf(insert("INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, PROJECT_ID, CREATED_BY, STATUS) "
				+ "VALUES ('Load', '1.00', ?, 'admin', 'Active')", second));
		// This row's source, STG STGCUST, is the first project's target, which is what joins the
		// two mappings.
		sql(row, warehouse, second, "STG", "STGCUST" + tag, "DWH", "DIMCUST" + tag);
		String unrelated = String.valueOf(insert("INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, PROJECT_ID, CREATED_BY, STATUS) "
				+ "VALUES ('Other', '1.00', ?, 'admin', 'Active')", second));
		// This row shares the DWH target system but reads from ERP, so it does not continue the
		// chain.
		sql(row, unrelated, second, "ERP", "ERPITEM" + tag, "DWH", "DIMITEM" + tag);

		// Both ends are Project nodes, and -1 for subject and map takes in each whole project.
		String xml = send("/mappingservlet/endToEndMappingLineage.erwin", session, "srcNodeName", "Project", "projectId", first, "subjectId", "-1", "mapId", "-1",
				"tgtNodeName", "Project", "tgtProjectId", second, "tgtSubjectId", "-1", "tgtMapId", "-1").getContentAsString();
		// The XML is passed as the failure message so that a failure shows it.
		assertTrue(xml, xml.contains("CRMCUST" + tag) && xml.contains("DIMCUST" + tag));
		assertFalse(xml, xml.contains("DIMITEM" + tag));
	}
}
