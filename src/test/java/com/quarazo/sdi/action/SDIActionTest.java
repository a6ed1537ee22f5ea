/*
 * Covers the sensitive-data endpoints with rows inserted straight into the metadata tables:
 * listing the classes, finding a column's class from its names, flagging a system from its form,
 * and the bulk paths that a worker completes after the request returns. The bulk tests poll the
 * database for up to 20 seconds before asserting. The data dictionary tests build their request
 * with dictionaryUpdate, scoping each run by environment, object level, schema and search content.
 */
package com.quarazo.sdi.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalnorex.mm.util.StrutsTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * Job 4: sensitive-data classes of systems and columns, through /sdiaction/<method>.erwin (SDIAction) and the system form
 * (/systemmanager/saveEditSystemDetails.erwin).
 */
public class SDIActionTest extends StrutsTestBase {

	@Test
	public void classesAreListedAndAColumnsClassIsFoundByItsMetadataPath() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		String pii = value("SELECT SDI_CLASS_ID FROM SM_CLASSIFICATION_SDI WHERE SDI_CLASS_NAME = 'PII'");
		// The answer maps each class id, as text, to its details, so the PII id looked up above
		// serves as the key.
		JSONObject classes = new JSONObject(post(session, "/sdiaction/fetchSDIClassfications.erwin").body());
		assertEquals("PII", classes.getJSONObject(pii).getString("sdiClassName"));

		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Crm', 'admin')");
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE) VALUES (?, 'LIVE', 'OTHER')", systemId);
		int stmId = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'LIVE', 'CONTACT')", sceId, systemId);
		// EMAIL is flagged and given a PII association below; CREATED is neither, as the contrast
		// for the second lookup.
		int email = insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, SDI_FLAG) "
				+ "VALUES (?, ?, ?, 'LIVE', 'CONTACT', 'EMAIL', 'Y')", stmId, sceId, systemId);
		insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME) "
				+ "VALUES (?, ?, ?, 'LIVE', 'CONTACT', 'CREATED')", stmId, sceId, systemId);
		// INSERT ... SELECT takes the SM_COLUMN type id from AMM_OBJECT_TYPES; the class id is
		// bound as an int parsed from the text read above.
		insert("INSERT INTO SDI_ASSOCIATIONS (OBJECT_ID, OBJECT_TYPE_ID, SDI_CLASS_ID, SDI_DESCRIPTION) "
				+ "SELECT ?, OBJECT_TYPE_ID, ?, 'contact address' FROM AMM_OBJECT_TYPES WHERE OBJECT_TYPE = 'SM_COLUMN'", email, Integer.parseInt(pii));

		// Looks the column up by names only, no ids, and expects its object id and class name
		// back.
		JSONObject sensitive = new JSONObject(post(session, "/sdiaction/getSDIByMetadata.erwin", "systemName", "Crm", "envName", "LIVE",
				"tableName", "CONTACT", "columnName", "EMAIL").body());
		assertTrue(sensitive.getBoolean("hasPermission"));
		assertEquals(email, sensitive.getInt("objectId"));
		assertEquals("PII", sensitive.getString("sdiClassName"));
		JSONObject plain = new JSONObject(post(session, "/sdiaction/getSDIByMetadata.erwin", "systemName", "Crm", "envName", "LIVE",
				"tableName", "CONTACT", "columnName", "CREATED").body());
		// A column with no class answers hasPermission false.
		assertFalse(plain.getBoolean("hasPermission"));
	}

	@Test
	public void systemIsFlaggedSensitiveByTheClassesGivenWithIt() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		String pci = value("SELECT SDI_CLASS_ID FROM SM_CLASSIFICATION_SDI WHERE SDI_CLASS_NAME = 'PCI'");
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Cards', 'admin')");

		// The classes travel as a JSON array text, with the class id written bare as a JSON
		// number.
		post(session, "/systemmanager/saveEditSystemDetails.erwin", "systemId", "" + systemId, "systemName", "Cards",
				"sensitiveDataIndicatorList", "[{\"sdiClassId\":" + pci + ",\"sdiDescription\":\"card numbers\"}]");
		assertEquals("Y", value("SELECT SDI_FLAG FROM SYSTEM_DEFINITION_DETAILS WHERE SYSTEM_ID = ?", systemId));
		assertEquals(pci, value("SELECT SA.SDI_CLASS_ID FROM SDI_ASSOCIATIONS SA JOIN AMM_OBJECT_TYPES T ON T.OBJECT_TYPE_ID = SA.OBJECT_TYPE_ID "
				+ "WHERE T.OBJECT_TYPE = 'SM_SYSTEM' AND SA.OBJECT_ID = ?", systemId));

		// saved again without classes: the flag and the associations go
		post(session, "/systemmanager/saveEditSystemDetails.erwin", "systemId", "" + systemId, "systemName", "Cards", "sensitiveDataIndicatorList", "[]");
		// An empty list sets the flag to N rather than null and removes the system's association
		// rows.
		assertEquals("N", value("SELECT SDI_FLAG FROM SYSTEM_DEFINITION_DETAILS WHERE SYSTEM_ID = ?", systemId));
		assertEquals("0", value("SELECT COUNT(*) FROM SDI_ASSOCIATIONS SA JOIN AMM_OBJECT_TYPES T ON T.OBJECT_TYPE_ID = SA.OBJECT_TYPE_ID "
				+ "WHERE T.OBJECT_TYPE = 'SM_SYSTEM' AND SA.OBJECT_ID = ?", systemId));
	}

	@Test
	public void aBulkClassificationRunsInItsWorkerThreadToTheColumnsAssociation() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		String pii = value("SELECT SDI_CLASS_ID FROM SM_CLASSIFICATION_SDI WHERE SDI_CLASS_NAME = 'PII'");
		// Kept as text because it serves both as a request parameter and, once parsed, as a bound
		// int.
		String columnType = value("SELECT OBJECT_TYPE_ID FROM AMM_OBJECT_TYPES WHERE OBJECT_TYPE = 'SM_COLUMN'");
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Payroll', 'admin')");
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE) VALUES (?, 'LIVE', 'OTHER')", systemId);
		int stmId = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'LIVE', 'EMPLOYEE')", sceId, systemId);
		int ssn = insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME) "
				+ "VALUES (?, ?, ?, 'LIVE', 'EMPLOYEE', 'SSN')", stmId, sceId, systemId);

		// a master classification is handed to the bulk update pool and answered at once
		JSONObject answer = new JSONObject(post(session, "/sdiaction/updateSDIs.erwin", "sensitiveDataIndicator.master", "true",
				"sensitiveDataIndicator.objectTypeId", columnType, "sensitiveDataIndicator.objectId", "" + ssn,
				"sensitiveDataIndicator.updateType", "SELECTED_OBJECT", "sensitiveDataIndicator.sdiAssociationsList[0].sdiClassId", pii,
				"sensitiveDataIndicator.sdiAssociationsList[0].sdiDescription", "national id", "objectTypeAndIds[" + columnType + "]", "" + ssn).body());
		assertTrue(answer.getBoolean("requestSuccess"));
		// The status only says the run is in progress, so nothing can be asserted until the worker
		// finishes.
		assertTrue(answer.getString("statusMessage"), answer.getString("statusMessage").contains("in progress"));

		// Renders the column's rows as count|class|description; one PII row described national id
		// reads "1|" + pii + "|national id".
		String association = "SELECT CONCAT(COUNT(*), '|', MAX(SDI_CLASS_ID), '|', MAX(SDI_DESCRIPTION)) FROM SDI_ASSOCIATIONS WHERE OBJECT_ID = ? AND OBJECT_TYPE_ID = ?";
		// Polls every 100 ms for up to 20000 ms until that text appears; on timeout the loop ends
		// and the assertion fails with the last value.
		for (long until = System.currentTimeMillis() + 20000; !("1|" + pii + "|national id").equals(value(association, ssn, Integer.parseInt(columnType)))
				&& System.currentTimeMillis() < until;) {
			Thread.sleep(100);
		}
		assertEquals("1|" + pii + "|national id", value(association, ssn, Integer.parseInt(columnType)));
		// and the column is flagged sensitive (the flag follows the association in the same worker run)
		for (long until = System.currentTimeMillis() + 20000; !"Y".equals(value("SELECT SDI_FLAG FROM SYSTEM_TABLE_COLUMNS_METADATA WHERE STCM_ID = ?", ssn))
				&& System.currentTimeMillis() < until;) {
			Thread.sleep(100);
		}
		assertEquals("Y", value("SELECT SDI_FLAG FROM SYSTEM_TABLE_COLUMNS_METADATA WHERE STCM_ID = ?", ssn));
	}

	@Test
	public void dictionaryBulkUpdateClassifiesAnEnvironmentsTablesOfASchemaAndAllItsColumns() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		String pci = value("SELECT SDI_CLASS_ID FROM SM_CLASSIFICATION_SDI WHERE SDI_CLASS_NAME = 'PCI'");
		String envType = value("SELECT OBJECT_TYPE_ID FROM AMM_OBJECT_TYPES WHERE OBJECT_TYPE = 'SM_ENVIRONMENT'");
		int tableType = Integer.parseInt(value("SELECT OBJECT_TYPE_ID FROM AMM_OBJECT_TYPES WHERE OBJECT_TYPE = 'SM_TABLE'"));
		int columnType = Integer.parseInt(value("SELECT OBJECT_TYPE_ID FROM AMM_OBJECT_TYPES WHERE OBJECT_TYPE = 'SM_COLUMN'"));
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Ledger', 'admin')");
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE) VALUES (?, 'LIVE', 'OTHER')", systemId);
		// CARDS sits in schema PAY and NOTES in DOC, with one column each, so a schema filter can
		// be told apart from the whole environment.
		int cards = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, SCHEMA_NAME) VALUES (?, ?, 'LIVE', 'CARDS', 'PAY')", sceId, systemId);
		int notes = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, SCHEMA_NAME) VALUES (?, ?, 'LIVE', 'NOTES', 'DOC')", sceId, systemId);
		int pan = insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME) "
				+ "VALUES (?, ?, ?, 'LIVE', 'CARDS', 'PAN')", cards, sceId, systemId);
		int text = insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME) "
				+ "VALUES (?, ?, ?, 'LIVE', 'NOTES', 'TEXT')", notes, sceId, systemId);

		// the tables of schema PAY in the environment: the association and the table's own flag (TABLE_SDI_FLAG)
		String answer = post(session, "/sdiaction/dataDictionarySdiUpate.erwin", "sdiMapObject", dictionaryUpdate(envType, "SM_TABLE", sceId, "PAY", pci)).body();
		// The body is plain text; the check needs only true followed by a backtick somewhere in
		// it.
		assertTrue(answer, answer.contains("true`"));
		String tableFlag = "SELECT TABLE_SDI_FLAG FROM SYSTEM_TABLE_METADATA WHERE STM_ID = ?";
		for (long until = System.currentTimeMillis() + 20000; !"Y".equals(value(tableFlag, cards)) && System.currentTimeMillis() < until;) {
			Thread.sleep(100);
		}
		assertEquals("Y", value(tableFlag, cards));
		String association = "SELECT COUNT(*) FROM SDI_ASSOCIATIONS WHERE OBJECT_ID = ? AND OBJECT_TYPE_ID = ? AND SDI_CLASS_ID = ?";
		assertEquals("1", value(association, cards, tableType, Integer.parseInt(pci)));
		// NOTES, in schema DOC, keeps N and has no PCI association.
		assertEquals("N", value(tableFlag, notes));
		assertEquals("0", value(association, notes, tableType, Integer.parseInt(pci)));

		// no schema: every column of the environment
		post(session, "/sdiaction/dataDictionarySdiUpate.erwin", "sdiMapObject", dictionaryUpdate(envType, "SM_COLUMN", sceId, "", pci));
		// Column level with an empty schema name: the columns of both PAY and DOC are expected
		// flagged.
		String columnFlag = "SELECT SDI_FLAG FROM SYSTEM_TABLE_COLUMNS_METADATA WHERE STCM_ID = ?";
		// Waits on TEXT only; PAN is then expected flagged too.
		for (long until = System.currentTimeMillis() + 20000; !"Y".equals(value(columnFlag, text)) && System.currentTimeMillis() < until;) {
			Thread.sleep(100);
		}
		assertEquals("Y", value(columnFlag, pan));
		assertEquals("Y", value(columnFlag, text));
		assertEquals("1", value(association, pan, columnType, Integer.parseInt(pci)));
		assertEquals("1", value(association, text, columnType, Integer.parseInt(pci)));
	}

	@Test
	public void dictionaryBulkUpdateWithASearchClassifiesOnlyTheTablesFound() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		String pci = value("SELECT SDI_CLASS_ID FROM SM_CLASSIFICATION_SDI WHERE SDI_CLASS_NAME = 'PCI'");
		String envType = value("SELECT OBJECT_TYPE_ID FROM AMM_OBJECT_TYPES WHERE OBJECT_TYPE = 'SM_ENVIRONMENT'");
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Billing', 'admin')");
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE) VALUES (?, 'LIVE', 'OTHER')", systemId);
		int wallet = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, SCHEMA_NAME) VALUES (?, ?, 'LIVE', 'WALLET', 'PAY')", sceId, systemId);
		// Both tables share schema PAY, so only the search text can tell them apart.
		int audit = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, SCHEMA_NAME) VALUES (?, ?, 'LIVE', 'AUDIT', 'PAY')", sceId, systemId);

		// searchContent is a JSON text carried inside the request; tabName wall is expected to
		// pick WALLET and not AUDIT.
		JSONObject update = new JSONObject(dictionaryUpdate(envType, "SM_TABLE", sceId, "", pci)).put("searchContent", "{\"tabName\":\"wall\"}");
		post(session, "/sdiaction/dataDictionarySdiUpate.erwin", "sdiMapObject", update.toString());
		String tableFlag = "SELECT TABLE_SDI_FLAG FROM SYSTEM_TABLE_METADATA WHERE STM_ID = ?";
		for (long until = System.currentTimeMillis() + 20000; !"Y".equals(value(tableFlag, wallet)) && System.currentTimeMillis() < until;) {
			Thread.sleep(100);
		}
		assertEquals("Y", value(tableFlag, wallet));
		// The count ignores object type, so no PCI row with AUDIT's id may exist at all.
		assertEquals("N", value(tableFlag, audit));
		assertEquals("0", value("SELECT COUNT(*) FROM SDI_ASSOCIATIONS WHERE OBJECT_ID = ? AND SDI_CLASS_ID = ?", audit, Integer.parseInt(pci)));
	}

	@Test
	public void dictionaryBulkUpdateWithAClassSearchClassifiesOnlyTheColumnsOfThatClass() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		String pci = value("SELECT SDI_CLASS_ID FROM SM_CLASSIFICATION_SDI WHERE SDI_CLASS_NAME = 'PCI'");
		String phi = value("SELECT SDI_CLASS_ID FROM SM_CLASSIFICATION_SDI WHERE SDI_CLASS_NAME = 'PHI'");
		String envType = value("SELECT OBJECT_TYPE_ID FROM AMM_OBJECT_TYPES WHERE OBJECT_TYPE = 'SM_ENVIRONMENT'");
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Clinic', 'admin')");
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE) VALUES (?, 'LIVE', 'OTHER')", systemId);
		int visits = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, SCHEMA_NAME) VALUES (?, ?, 'LIVE', 'VISITS', 'MED')", sceId, systemId);
		String column = "INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, SDI_CLASS_ID) "
				+ "VALUES (?, ?, ?, 'LIVE', 'VISITS', ?, ?)";
		// DIAGNOSIS already carries class PHI on its column row; ROOM has none.
		int diagnosis = insert(column, visits, sceId, systemId, "DIAGNOSIS", Integer.parseInt(phi));
		int room = insert(column, visits, sceId, systemId, "ROOM", null);

		// Searches by the class phi in lower case; only columns already of class PHI are expected
		// to receive PCI.
		JSONObject update = new JSONObject(dictionaryUpdate(envType, "SM_COLUMN", sceId, "", pci)).put("searchContent", "{\"colSdiClassifiaction\":\"phi\"}");
		post(session, "/sdiaction/dataDictionarySdiUpate.erwin", "sdiMapObject", update.toString());
		String association = "SELECT COUNT(*) FROM SDI_ASSOCIATIONS WHERE OBJECT_ID = ? AND SDI_CLASS_ID = ?";
		// Waits while DIAGNOSIS has no PCI row.
		for (long until = System.currentTimeMillis() + 20000; "0".equals(value(association, diagnosis, Integer.parseInt(pci))) && System.currentTimeMillis() < until;) {
			Thread.sleep(100);
		}
		assertEquals("1", value(association, diagnosis, Integer.parseInt(pci)));
		// ROOM has no class, so the search leaves it without a PCI row.
		assertEquals("0", value(association, room, Integer.parseInt(pci)));
	}

	/**
	 * Builds the sdiMapObject JSON for a data dictionary bulk run. objectIdsByObjectTypeId nests
	 * environment type, then level, then the environment ids, as in
	 * {"<envType>":{"SM_TABLE":[sceId]}}, and an empty schemaName reaches every schema of the
	 * environment in the tests above. searchContent, the unchecked id lists and sdiObjectJSON are
	 * JSON texts carried as strings, which is why callers replace searchContent with another
	 * string rather than an object.
	 */
	private static String dictionaryUpdate(String envType, String level, int sceId, String schemaName, String classId) {
		JSONObject update = new JSONObject();
		update.put("schemaName", schemaName);
		update.put("objectIdsByObjectTypeId", new JSONObject().put(envType, new JSONObject().put(level, new org.json.JSONArray().put(sceId))));
		update.put("searchContent", "{}");
		update.put("unCheckedColumnIds", "[]");
		update.put("unCheckedTableIds", "[]");
		update.put("selectClassification", "ALL");
		// One class entry, always described card data, whatever class id is passed in.
		update.put("sdiObjectJSON", new org.json.JSONArray().put(new JSONObject().put("sdiClassId", classId).put("sdiDescription", "card data")).toString());
		update.put("sceId", sceId);
		// The four update lists are sent empty.
		update.put("updateSensitivityFor", new JSONObject().put("updateTables", new org.json.JSONArray()).put("updateEnvironment", new org.json.JSONArray())
				.put("updateSystem", new org.json.JSONArray()).put("updateColumns", new org.json.JSONArray()));
		return update.toString();
	}
}
