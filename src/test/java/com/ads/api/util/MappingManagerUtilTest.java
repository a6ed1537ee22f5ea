package com.ads.api.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ads.api.beans.mm.Mapping;
import com.ads.api.beans.mm.MappingSpecificationRow;
import com.brivonix.util.PlatformGateKeeper;
import com.brivonix.util.RequestStatus;
import com.zalnorex.mm.util.StrutsTestBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * The mapping-manager API as the console commands and the connectors use it: a project (seeded: "create mmproject" is refused without
 * a licence), a map made by
 * "create map", and a map with its specification rows made through MappingManagerUtil.createMapping, read back by id.
 */
public class MappingManagerUtilTest extends StrutsTestBase {

	private static String console(MockHttpSession session, String command) throws Exception {
		return new JSONObject(post(session, "/consoleaction/execute.erwin", "command", command).body()).getString("data");
	}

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
		int projectId = insert("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES ('Api Project', 'admin')");

		assertEquals("Mapping created successfully", console(session, "create map -name \"Api Console Map\" -projectname \"Api Project\""));
		assertEquals("-1", value("SELECT SUBJECT_ID FROM MAPPING_DETAILS WHERE PROJECT_ID = ? AND MAP_NAME = 'Api Console Map'", projectId));
		// the same name again in the same place is refused
		assertTrue(console(session, "create map -name \"Api Console Map\" -projectid " + projectId).startsWith("Project id does not exists or Map name"));

		String token = "apitest01";
		PlatformGateKeeper.putCATSession(token, session);
		try {
			MappingManagerUtil api = new MappingManagerUtil(BaseUtil.TokenType.USER_SESSION.name(), token);
			Mapping mapping = new Mapping();
			mapping.setMappingName("Api Sales - Overview");
			mapping.setMappingDescription("two rows");
			mapping.setProjectId(projectId);
			mapping.setPlannedETLEffort(2);
			mapping.setActualETLEffort(5);
			ArrayList<MappingSpecificationRow> rows = new ArrayList<MappingSpecificationRow>();
			rows.add(row("Sales", "Region"));
			rows.add(row("Sales", "Amount"));
			mapping.setMappingSpecifications(rows);
			RequestStatus status = api.createMapping(mapping);
			assertTrue(status.getStatusMessage(), status.isRequestSuccess());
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
			Mapping stated = new Mapping();
			stated.setMappingName("Api Stated Map");
			stated.setProjectId(projectId);
			stated.setMappingStateId(stateId);
			RequestStatus statedStatus = api.createMapping(stated);
			assertTrue(statedStatus.getStatusMessage(), statedStatus.isRequestSuccess());
			assertEquals("Api Review", api.getMapping(Integer.parseInt(String.valueOf(statedStatus.getId()))).getMappingStateName());

			// no project, no mapping
			mapping.setProjectId(0);
			assertFalse(api.createMapping(mapping).isRequestSuccess());
		} finally {
			PlatformGateKeeper.removeCATSession(token);
		}
	}
}
