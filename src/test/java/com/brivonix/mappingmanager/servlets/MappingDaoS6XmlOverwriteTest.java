/*
 * Writes the mapping manager XML of the highest version of a mapping to a temp file, then uploads
 * it into the same project with deleteMap set. Two versions named Claims are created: 1.00
 * Passive, and 2.00 Active with two rows. Afterwards the old id of version 2.00 must be gone, and
 * a new mapping of that name must hold version 2.00, its description and both rows. Version 1.00
 * must keep its id.
 */
package com.brivonix.mappingmanager.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ads.mm.xml.mapping.XMLUtil;
import com.brivonix.util.DatabaseUtil;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * A mapping manager XML uploaded over the mapping of its name (/mappingservlet/uploadXml, deleteMap=deletemap): the highest version of
 * that mapping is removed and the uploaded one takes its version number.
 */
public class MappingDaoS6XmlOverwriteTest extends MappingStrutsTestBase {

	@Test
	public void theUploadReplacesTheHighestVersionOfTheMappingOfItsName() throws Exception {
		sql("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES (?, 'admin')", "XO" + System.nanoTime());
		String projectId = sql("SELECT MAX(PROJ_ID) FROM PROJECT");
		String insert = "INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, MAP_DESCRIPTION, PROJECT_ID, SUBJECT_ID, CREATED_BY, STATUS) VALUES ('Claims', ?, ?, ?, -1, 'admin', ?)";
		// Version 1.00 is the lower version, so it must survive the upload.
		sql(insert, "1.00", "first", projectId, "Passive");
		String first = sql("SELECT MAX(MAP_ID) FROM MAPPING_DETAILS");
		sql(insert, "2.00", "second", projectId, "Active");
		String second = sql("SELECT MAX(MAP_ID) FROM MAPPING_DETAILS");
		// Only version 2.00 gets rows, so the count checked after the upload can only come from
		// its XML.
		String row = "INSERT INTO MAPPING_SPECIFICATION (MAP_ID, PROJ_ID, ROW_ORDER, SRC_TABLE_NAME, SRC_COLUMN_NAME, TGT_TABLE_NAME, TGT_COLUMN_NAME) VALUES (?, ?, ?, 'CLAIM', ?, 'F_CLAIM', ?)";
		sql(row, second, projectId, 1, "ID", "CLAIM_ID");
		sql(row, second, projectId, 2, "AMT", "AMOUNT");

		File xml = File.createTempFile("mapping", ".xml");
		try (FileOutputStream out = new FileOutputStream(xml)) {
			// The XML is produced from the stored version 2.00 through DatabaseUtil and XMLUtil,
			// so its contents are that version's name, description and rows.
			XMLUtil.saveMapping(DatabaseUtil.loadMapping(Integer.parseInt(second)), out);
		}
		MockHttpSession session = admin();
		session.setAttribute("completePath", xml.getAbsolutePath());
		// importedType names the XML format, and deleteMap deletemap asks for the mapping of the
		// same name to be replaced.
		send("/mappingservlet/uploadXml.erwin", session, "projectId", projectId, "subjectId", "-1", "importedType", "MappingManagerXML", "addFlag", "",
				"deleteMap", "deletemap");

		// The old id of version 2.00 no longer exists in MAPPING_DETAILS.
		assertNull(sql("SELECT MAP_ID FROM MAPPING_DETAILS WHERE MAP_ID = ?", second));
		// The uploaded mapping is found as the highest MAP_ID of that name in the project.
		String uploaded = sql("SELECT MAX(MAP_ID) FROM MAPPING_DETAILS WHERE PROJECT_ID = ? AND MAP_NAME = 'Claims'", projectId);
		assertEquals("2.00|second", sql("SELECT MAP_SPEC_VERSION + '|' + MAP_DESCRIPTION FROM MAPPING_DETAILS WHERE MAP_ID = ?", uploaded));
		// Both rows of the XML are loaded under the new id.
		assertEquals("2", sql("SELECT COUNT(*) FROM MAPPING_SPECIFICATION WHERE MAP_ID = ?", uploaded));
		// Version 1.00 still has its original id.
		assertEquals(first, sql("SELECT MAP_ID FROM MAPPING_DETAILS WHERE PROJECT_ID = ? AND MAP_SPEC_VERSION = '1.00'", projectId));
	}
}
