/*
 * Drives the mapping-manager API against the test repository through StrutsTestBase's helpers.
 * Console commands are posted to the console action, and a MappingManagerUtil reaches the
 * logged-in session through a token. Each test registers that session with PlatformGateKeeper
 * before building the API object and removes it in a finally block. Rows come from one builder
 * with fixed system and environment names, so an assertion can compare one joined path string. The
 * second test compares a map's rows, joined into one string in row order, before the export and
 * after the import.
 */
package com.ads.api.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.beans.mm.MappingSpecificationRow;
import com.ads.api.beans.mm.helper.MappingImportHelper;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.PlatformGateKeeper;
import com.brivonix.util.RequestStatus;
import com.zalnorex.mm.util.StrutsTestBase;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;
import java.util.List;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * The mapping-manager API as the console commands and the connectors use it: a project (seeded: "create mmproject" is refused without
 * a licence), a map made by
 * "create map", and a map with its specification rows made through MappingManagerUtil.createMapping, read back by id; a subject's
 * mappings exported as mapping manager XML (a zip of one XML a mapping) and a mapping's XML imported back over its mapping.
 */
public class MappingManagerUtilTest extends StrutsTestBase {

	/**
	 * Sends the command as the "command" parameter and returns the "data" string of the JSON
	 * reply, so assertions match the console's own message text.
	 */
	private static String console(MockHttpSession session, String command) throws Exception {
		return new JSONObject(post(session, "/consoleaction/execute.erwin", "command", command).body()).getString("data");
	}

	/**
	 * Source and target systems and environments are fixed, and the target table is "Page " plus
	 * the source table. So row("Sales", "Amount") reads Sales.Amount > Page Sales.Amount. Entity
	 * UIDs are left unset.
	 */
	private static MappingSpecificationRow row(String table, String column) {
		MappingSpecificationRow row = new MappingSpecificationRow();
		row.setSourceSystemName("Api Source");
		row.setSourceSystemEnvironmentName("Api Env");
		row.setSourceTableName(table);
		row.setSourceColumnName(column);
		row.setTargetSystemName("Api Target");
		row.setTargetSystemEnvironmentName("Api Pages");
		row.setTargetTableName("Page " + table);
		row.setTargetColumnName(column);
		row.setSourceEnvBusinessEntityType("SRC_ENV");
		row.setTargetEnvBusinessEntityType("TGT_ENV");
		return row;
	}

	@Test
	public void aProjectAndItsMappingsWithSpecificationRowsAreSavedAndReadBack() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// no licence is shipped: the licensed project count refuses a new project, so the project is seeded
		assertTrue(console(session, "create mmproject -name \"Api Project\"").startsWith("New Project cannot be created"));
		// The seeded row's id, returned by insert, stands for the project in every later step,
		// both by id and by its name.
		int projectId = insert("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES ('Api Project', 'admin')");

		assertEquals("Mapping created successfully", console(session, "create map -name \"Api Console Map\" -projectname \"Api Project\""));
		// A map created with only a project name has SUBJECT_ID -1, read back here as a string.
		assertEquals("-1", value("SELECT SUBJECT_ID FROM MAPPING_DETAILS WHERE PROJECT_ID = ? AND MAP_NAME = 'Api Console Map'", projectId));
		// the same name again in the same place is refused
		assertTrue(console(session, "create map -name \"Api Console Map\" -projectid " + projectId).startsWith("Project id does not exists or Map name"));

		// The API object finds the user session by this token. The finally block removes it, so a
		// failed assertion does not leave the session registered for other tests.
		String token = "apitest01";
		PlatformGateKeeper.putCATSession(token, session);
		try {
			MappingManagerUtil api = new MappingManagerUtil(BaseUtil.TokenType.USER_SESSION.name(), token);
			Mapping mapping = new Mapping();
			mapping.setMappingName("Api Sales - Overview");
			mapping.setMappingDescription("two rows");
			mapping.setProjectId(projectId);
			// The whole-number efforts read back as floats, so they are compared with a zero
			// tolerance.
			mapping.setPlannedETLEffort(2);
			mapping.setActualETLEffort(5);
			ArrayList<MappingSpecificationRow> rows = new ArrayList<MappingSpecificationRow>();
			rows.add(row("Sales", "Region"));
			rows.add(row("Sales", "Amount"));
			mapping.setMappingSpecifications(rows);
			RequestStatus status = api.createMapping(mapping);
			assertTrue(status.getStatusMessage(), status.isRequestSuccess());
			// The status id comes back as an untyped value, so it goes through its string form to
			// become an int.
			int mapId = Integer.parseInt(String.valueOf(status.getId()));

			Mapping saved = api.getMapping(mapId, true);
			assertEquals("Api Sales - Overview", saved.getMappingName());
			assertEquals(projectId, saved.getProjectId());
			assertEquals(-1, saved.getSubjectId());
			assertEquals("Active", saved.getMappingStatus());
			assertEquals(2f, saved.getPlannedETLEffort(), 0f);
			assertEquals(5f, saved.getActualETLEffort(), 0f);
			List<MappingSpecificationRow> savedRows = saved.getMappingSpecifications();
			assertEquals(2, savedRows.size());
			// Index 1 is the second row given, so its row order is 2, counted from 1 in list
			// order.
			MappingSpecificationRow amount = savedRows.get(1);
			assertEquals("Api Source/Api Env/Sales.Amount > Api Target/Api Pages/Page Sales.Amount", amount.getSourceSystemName() + "/"
					+ amount.getSourceSystemEnvironmentName() + "/" + amount.getSourceTableName() + "." + amount.getSourceColumnName() + " > "
					+ amount.getTargetSystemName() + "/" + amount.getTargetSystemEnvironmentName() + "/" + amount.getTargetTableName() + "."
					+ amount.getTargetColumnName());
			assertEquals(2f, amount.getRowOrder(), 0f);
			// the entity types land in their own columns; an empty entity UID falls back to the table name
			assertEquals("TGT_ENV", amount.getTargetEnvBusinessEntityType());
			assertEquals("Sales", amount.getSourceEntityUID());
			assertEquals("TABLE", amount.getTargetTableType());

			// a mapping given a state is inserted through the query that takes the state id
			int stateId = insert("INSERT INTO STATUS (STATENAME, CREATED_BY) VALUES ('Api Review', 'admin')");
			// Only a name, a project and a state are set, with no specification rows. The state is
			// checked by its name when the map is read back.
			Mapping stated = new Mapping();
			stated.setMappingName("Api Stated Map");
			stated.setProjectId(projectId);
			stated.setMappingStateId(stateId);
			RequestStatus statedStatus = api.createMapping(stated);
			assertTrue(statedStatus.getStatusMessage(), statedStatus.isRequestSuccess());
			assertEquals("Api Review", api.getMapping(Integer.parseInt(String.valueOf(statedStatus.getId()))).getMappingStateName());

			// no project, no mapping
			mapping.setProjectId(0);
			// The first mapping object is reused here with its project id set to 0.
			assertFalse(api.createMapping(mapping).isRequestSuccess());
		} finally {
			PlatformGateKeeper.removeCATSession(token);
		}
	}

	@Test
	public void aSubjectsExportedMappingXmlImportsBackOverItsMappingWithItsRows() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int projectId = insert("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES ('Xml Project', 'admin')");
		// The subject belongs to the seeded project. Export and import both work on this subject.
		int subjectId = insert("INSERT INTO SUBJECT (SUBJECT_NAME, PROJECT_ID) VALUES ('Xml Subject', ?)", projectId);
		String token = "apitest02";
		PlatformGateKeeper.putCATSession(token, session);
		try {
			MappingManagerUtil api = new MappingManagerUtil(BaseUtil.TokenType.USER_SESSION.name(), token);
			Mapping mapping = new Mapping();
			mapping.setMappingName("Xml Orders");
			mapping.setProjectId(projectId);
			mapping.setSubjectId(subjectId);
			ArrayList<MappingSpecificationRow> rows = new ArrayList<MappingSpecificationRow>();
			rows.add(row("Orders", "Id"));
			rows.add(row("Orders", "Amount"));
			// Only the second row has a business rule. The first row therefore ends in a space,
			// which gives the double space before " ; " in the expected string.
			rows.get(1).setBusinessRule("Round to cents");
			mapping.setMappingSpecifications(rows);
			int mapId = Integer.parseInt(String.valueOf(api.createMapping(mapping).getId()));
			// Joins a map's rows in ROW_ORDER as "table.column > table.column rule". ISNULL turns
			// a missing rule into an empty string. The joined string is compared before the export
			// and after the import.
			String rowsOf = "SELECT LISTAGG(SRC_TABLE_NAME + '.' + SRC_COLUMN_NAME + ' > ' + TGT_TABLE_NAME + '.' + TGT_COLUMN_NAME + ' ' + ISNULL(BUSINESS_RULE, ''), ' ; ')"
					+ " WITHIN GROUP (ORDER BY ROW_ORDER) FROM MAPPING_SPECIFICATION WHERE MAP_ID = ?";
			String exportedRows = value(rowsOf, mapId);
			assertEquals("Orders.Id > Page Orders.Id  ; Orders.Amount > Page Orders.Amount Round to cents", exportedRows);

			RequestStatus exported = api.exportMappingXml(subjectId, Node.NodeType.MM_SUBJECT, APIConstants.SelectionCriteria.ALL);
			// The export result carries OUTPUT_FILE_PATH, which is resolved against the documents
			// folder to find the zip.
			String zip = ApplicationUtil.getDocumentAbsolutePath((String) ((Map<?, ?>) exported.getUserObject()).get("OUTPUT_FILE_PATH"));
			File xml = File.createTempFile("mapping", ".xml");
			try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
				// The entry path is project/subject/project_map_version.xml. Its bytes are copied
				// to a temp file so the import can read the XML from an absolute path.
				assertEquals("Xml Project/Xml Subject/Xml Project_Xml Orders_1.0.xml", in.getNextEntry().getName());
				Files.write(xml.toPath(), in.readAllBytes());
			}
			MappingImportHelper helper = new MappingImportHelper();
			// DELETE_AND_RELOAD imports the XML over the subject's existing mapping of the same
			// name.
			helper.setImportType(MappingImportHelper.ImportType.DELETE_AND_RELOAD);
			helper.setFilePath(xml.getAbsolutePath());
			helper.setFilePathType(APIConstants.FilePathType.ABSOLUTE);
			RequestStatus imported = api.uploadMapping(subjectId, Node.NodeType.MM_SUBJECT, helper);
			assertTrue(imported.getStatusMessage(), imported.isRequestSuccess());

			// Takes the highest MAP_ID named "Xml Orders" under the subject, so the check holds
			// whether the import kept the map's id or made a new one.
			assertEquals(exportedRows, value(rowsOf, value("SELECT MAX(MAP_ID) FROM MAPPING_DETAILS WHERE SUBJECT_ID = ? AND MAP_NAME = 'Xml Orders'", subjectId)));
		} finally {
			PlatformGateKeeper.removeCATSession(token);
		}
	}
}
