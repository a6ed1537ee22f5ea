/*
 * Two tests share a setup that runs before each of them. The setup creates a project with subject
 * Finance and a mapping Ledger in a Passive 1.00 version and an Active 2.00 version, and keeps
 * their ids in the fields. The first test saves the overview form for the active version under a
 * new name. It checks that both versions are renamed, that the details are stored, and that a
 * row's source column takes the stored metadata. The second test renames the subject, then tries a
 * name that another subject of the project already has.
 */
package com.brivonix.mappingmanager.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

/** Job: editing a mapping's details and a subject area. */
public class MappingEditTest extends MappingStrutsTestBase {

	/**
	 * The ids of the setup's project, subject and active version are kept as text, ready to send
	 * as request parameters.
	 */
	private String projectId;
	private String subjectId;
	private String mapId;

	@Before
	public void aMappingWithAnArchivedVersion() throws Exception {
		sql("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES (?, 'admin')", "E" + System.nanoTime());
		projectId = sql("SELECT MAX(PROJ_ID) FROM PROJECT");
		sql("INSERT INTO SUBJECT (SUBJECT_NAME, PROJECT_ID, CREATED_BY) VALUES ('Finance', ?, 'admin')", projectId);
		subjectId = sql("SELECT MAX(SUBJECT_ID) FROM SUBJECT");
		// The Passive 1.00 version is never sent, but the rename must reach it too.
		sql("INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, PROJECT_ID, SUBJECT_ID, CREATED_BY, STATUS) VALUES ('Ledger', '1.00', ?, ?, 'admin', 'Passive')",
				projectId, subjectId);
		sql("INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, PROJECT_ID, SUBJECT_ID, CREATED_BY, STATUS) VALUES ('Ledger', '2.00', ?, ?, 'admin', 'Active')",
				projectId, subjectId);
		// mapId is the Active 2.00 version, the highest id just inserted.
		mapId = sql("SELECT MAX(MAP_ID) FROM MAPPING_DETAILS");
	}

	@Test
	public void renamingAMappingRenamesAllItsVersionsAndKeepsTheDetails() throws Exception {
		// a row reading a stored column: with its source auto update set, the mapping's source column takes the stored type and size
		String system = "LEDGERDB" + System.nanoTime();
		sql("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME) VALUES (?)", system);
		// One stored column, GL_ENTRY.AMOUNT, of type decimal with length 18, precision 18 and
		// scale 2, not nullable and a key column.
		sql("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, COL_DATATYPE, COL_LENGTH, COL_PRECISION, "
				+ "COL_SCALE, COL_NULLABLE_FLAG, PRIMARY_KEY_FLAG) VALUES (0, 0, ?, 'PROD', 'GL_ENTRY', 'AMOUNT', 'decimal', '18', '18', '2', 'N', 'Y')",
				sql("SELECT SYSTEM_ID FROM SYSTEM_DEFINITION_DETAILS WHERE SYSTEM_NAME = ?", system));
		// The row names the source table gl_entry in lower case against the stored GL_ENTRY, and
		// both sides are typed int.
		sql("INSERT INTO MAPPING_SPECIFICATION (MAP_ID, PROJ_ID, ROW_ORDER, SRC_SYSTEM_NAME, SRC_SYSTEM_ENVIRONMENT_NAME, SRC_TABLE_NAME, SRC_COLUMN_NAME, SRC_COL_DATATYPE, "
				+ "TGT_SYSTEM_NAME, TGT_SYSTEM_ENVIRONMENT_NAME, TGT_TABLE_NAME, TGT_COLUMN_NAME, TGT_COL_DATATYPE) VALUES (?, ?, 1, ?, 'PROD', 'gl_entry', 'AMOUNT', 'int', ?, 'PROD', 'GL_ENTRY', 'AMOUNT', 'int')",
				mapId, projectId, system, system);
		// The state id is looked up by name, not assumed.
		String state = sql("SELECT STATE_ID FROM STATUS WHERE STATENAME = 'In Progress'");
		// sourceMDSyn 1 and targetMDSyn 0 become AUTO_UPDATE_SOURCE Y and AUTO_UPDATE_TARGET N.
		// The versionLabel has spaces around it, and it is checked as stored trimmed. subStateName
		// -1 leaves the sub state null.
		JSONObject form = new JSONObject().put("mapSpecName", "GeneralLedger").put("mapSpecVersion", "2.00").put("sourceMDSyn", "1")
				.put("targetMDSyn", "0").put("versionLabel", " v2 ").put("jobXRef", "JOB_GL").put("mapDesc", "ledger to DW")
				.put("stateName", state).put("subStateName", "-1").put("from", "");
		MockHttpServletResponse response = send("/mappingservlet/saveMapSpecOverviewForm.erwin", admin(), "mapSpecFormData", form.toString(),
				"mapId", mapId, "projectId", projectId, "subjectId", subjectId);

		// The save forwards to the common response page with the success text.
		assertEquals("/WEB-INF/jsp/common/responsepage.jsp", response.getForwardedUrl());
		assertEquals("Mapping Details are Successfully Updated", lastRequest.getAttribute("responseText"));
		// Both versions now carry the new name, not only the version that was sent.
		assertEquals("2", sql("SELECT COUNT(*) FROM MAPPING_DETAILS WHERE MAP_NAME = 'GeneralLedger' AND PROJECT_ID = ?", projectId));
		assertEquals("v2|JOB_GL|Y|N|" + state, sql("SELECT VERSIONLABEL + '|' + JOB_XREF + '|' + AUTO_UPDATE_SOURCE + '|' + AUTO_UPDATE_TARGET + '|' + CAST(MAP_STATE_ID AS VARCHAR) "
				+ "FROM MAPPING_DETAILS WHERE MAP_ID = ?", mapId));
		assertNull(sql("SELECT MAP_SUB_STATE_ID FROM MAPPING_DETAILS WHERE MAP_ID = ?", mapId));
		// The source side took the stored type, length, precision, scale, nullable flag and key
		// flag. The target type stayed int, since target auto update was off.
		assertEquals("decimal|18|18|2|N|Y|int", sql("SELECT SRC_COL_DATATYPE + '|' + SRC_COL_LENGTH + '|' + SRC_COL_PRECISION + '|' + SRC_COL_SCALE + '|' "
				+ "+ SRC_COL_NULLABLE_FLAG + '|' + SRC_PRIMARY_KEY_FLAG + '|' + TGT_COL_DATATYPE FROM MAPPING_SPECIFICATION WHERE MAP_ID = ?", mapId));
	}

	@Test
	public void aSubjectAreaTakesItsNewNameUnlessAnotherSubjectOfTheProjectHasIt() throws Exception {
		MockHttpSession session = admin();
		// The description contains an &nbsp; entity, which is checked as stored as a plain space.
		MockHttpServletResponse response = send("/mappingservlet/updateSubjectArea.erwin", session, "projectId", projectId, "subjectId", subjectId,
				"subjectName", "Accounts", "subjectDesc", "general&nbsp;ledger", "userField1", "owner");

		assertEquals("/WEB-INF/jsp/mapping/view.jsp?view=editsubjectarea", response.getForwardedUrl());
		// No message attribute means the rename was accepted.
		assertNull(lastRequest.getAttribute("message"));
		assertEquals("Accounts|general ledger|owner", sql("SELECT SUBJECT_NAME + '|' + SUBJECT_DESCRIPTION + '|' + USER_FIELD1 FROM SUBJECT WHERE SUBJECT_ID = ?", subjectId));

		// A second subject named Payables in the same project makes the next rename clash.
		sql("INSERT INTO SUBJECT (SUBJECT_NAME, PROJECT_ID, CREATED_BY) VALUES ('Payables', ?, 'admin')", projectId);
		send("/mappingservlet/updateSubjectArea.erwin", session, "projectId", projectId, "subjectId", subjectId, "subjectName", "Payables");

		// The clash is reported through the message attribute.
		assertEquals("Subject cannot be updated, as supplied name already exists in the current project", lastRequest.getAttribute("message"));
		// The refused rename leaves the earlier name, Accounts, in place.
		assertEquals("Accounts", sql("SELECT SUBJECT_NAME FROM SUBJECT WHERE SUBJECT_ID = ?", subjectId));
	}
}
