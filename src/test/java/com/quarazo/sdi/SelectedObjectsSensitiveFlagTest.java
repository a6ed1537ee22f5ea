/*
 * Classifies single tables, systems and columns through the direct update path and reads back
 * flags and association rows. One test shows a table's class spreading to its environment and
 * system when those options are set, a later request with the default option leaving that class in
 * place, and CLASSIFIED_UNCLASSIFIED replacing a system's class. The other shows a column's class
 * reaching its table, environment and system.
 */
package com.quarazo.sdi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalnorex.mm.util.StrutsTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** Sensitive data classes given to selected tables, systems and columns (/sdiaction/updateSDIs.erwin, not a bulk run), with their dependants. */
public class SelectedObjectsSensitiveFlagTest extends StrutsTestBase {

	/**
	 * Finds the association rows of one object by type name and id and renders them as
	 * count|class|description; one row of class 5 described names reads "1|5|names".
	 */
	private static final String ASSOCIATION = "SELECT CONCAT(COUNT(*), '|', MAX(SA.SDI_CLASS_ID), '|', MAX(SA.SDI_DESCRIPTION)) FROM SDI_ASSOCIATIONS SA "
			+ "JOIN AMM_OBJECT_TYPES T ON T.OBJECT_TYPE_ID = SA.OBJECT_TYPE_ID WHERE T.OBJECT_TYPE = ? AND SA.OBJECT_ID = ?";

	private static JSONObject flag(MockHttpSession session, String objectType, int id, String sdiClassId, String description, String... more)
			throws Exception {
		// Resolves the numeric type id by name, since the request keys objects by type id.
		String type = value("SELECT OBJECT_TYPE_ID FROM AMM_OBJECT_TYPES WHERE OBJECT_TYPE = ?", objectType);
		// Eight fixed strings: type, class, description and the one selected id, as name and value
		// pairs.
		String[] params = { "sensitiveDataIndicator.objectTypeId", type, "sensitiveDataIndicator.sdiAssociationsList[0].sdiClassId", sdiClassId,
				"sensitiveDataIndicator.sdiAssociationsList[0].sdiDescription", description, "objectTypeAndIds[" + type + "]", "" + id };
		// Appends the extra name-value pairs after the fixed ones; two extra options make 8 + 4 =
		// 12 strings.
		String[] all = new String[params.length + more.length];
		System.arraycopy(params, 0, all, 0, params.length);
		System.arraycopy(more, 0, all, params.length, more.length);
		return new JSONObject(post(session, "/sdiaction/updateSDIs.erwin", all).body());
	}

	@Test
	public void aTableIsClassifiedWithItsEnvironmentAndSystemAndAClassifiedOneIsLeftAlone() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		String pii = value("SELECT SDI_CLASS_ID FROM SM_CLASSIFICATION_SDI WHERE SDI_CLASS_NAME = 'PII'");
		String pci = value("SELECT SDI_CLASS_ID FROM SM_CLASSIFICATION_SDI WHERE SDI_CLASS_NAME = 'PCI'");
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('SdiB5Sys', 'admin')");
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES (?, 'DEV')", systemId);
		int stmId = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'DEV', 'SDIB5_T')", sceId, systemId);

		// isSystem and isEnvironment set to Y ask for the class to reach the table's environment
		// and system as well.
		JSONObject answer = flag(session, "SM_TABLE", stmId, pii, "names", "extendedOptions['isSystem']", "Y", "extendedOptions['isEnvironment']", "Y");
		assertTrue(answer.toString(), answer.getBoolean("requestSuccess"));
		assertEquals("Y", value("SELECT TABLE_SDI_FLAG FROM SYSTEM_TABLE_METADATA WHERE STM_ID = ?", stmId));
		assertEquals("1|" + pii + "|names", value(ASSOCIATION, "SM_TABLE", stmId));
		// the table's environment and system take the class too
		assertEquals("Y", value("SELECT SDI_FLAG FROM SYSTEM_CONNECTIVITY_ENVIRONMENTS WHERE SCE_ID = ?", sceId));
		assertEquals("1|" + pii + "|names", value(ASSOCIATION, "SM_ENVIRONMENT", sceId));
		assertEquals("Y", value("SELECT SDI_FLAG FROM SYSTEM_DEFINITION_DETAILS WHERE SYSTEM_ID = ?", systemId));
		assertEquals("1|" + pii + "|names", value(ASSOCIATION, "SM_SYSTEM", systemId));

		// the default option touches unclassified objects only: the classified table keeps its class
		flag(session, "SM_TABLE", stmId, pci, "cards");
		// Still exactly one association, the PII one with its description, so no PCI row was added
		// beside it.
		assertEquals("1|" + pii + "|names", value(ASSOCIATION, "SM_TABLE", stmId));
		// with CLASSIFIED_UNCLASSIFIED the system's class is replaced
		answer = flag(session, "SM_SYSTEM", systemId, pci, "cards", "sensitiveDataIndicator.updateOption", "CLASSIFIED_UNCLASSIFIED");
		assertTrue(answer.toString(), answer.getBoolean("requestSuccess"));
		// One row, now PCI with the new description: the class was replaced, not added.
		assertEquals("1|" + pci + "|cards", value(ASSOCIATION, "SM_SYSTEM", systemId));
	}

	@Test
	public void aColumnsClassReachesItsTableEnvironmentAndSystemWhenAsked() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		String phi = value("SELECT SDI_CLASS_ID FROM SM_CLASSIFICATION_SDI WHERE SDI_CLASS_NAME = 'PHI'");
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('SdcB5Sys', 'admin')");
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES (?, 'DEV')", systemId);
		int stmId = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'DEV', 'SDCB5_T')", sceId, systemId);
		int stcmId = insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME) VALUES (?, ?, ?, 'DEV', 'SDCB5_T', 'DIAGNOSIS')",
				stmId, sceId, systemId);

		// All three options are set, so the class is expected on the column, table, environment
		// and system.
		JSONObject answer = flag(session, "SM_COLUMN", stcmId, phi, "health", "extendedOptions['isTable']", "Y", "extendedOptions['isEnvironment']", "Y",
				"extendedOptions['isSystem']", "Y");
		assertTrue(answer.toString(), answer.getBoolean("requestSuccess"));
		assertEquals("Y", value("SELECT SDI_FLAG FROM SYSTEM_TABLE_COLUMNS_METADATA WHERE STCM_ID = ?", stcmId));
		assertEquals("1|" + phi + "|health", value(ASSOCIATION, "SM_COLUMN", stcmId));
		assertEquals("Y", value("SELECT TABLE_SDI_FLAG FROM SYSTEM_TABLE_METADATA WHERE STM_ID = ?", stmId));
		assertEquals("1|" + phi + "|health", value(ASSOCIATION, "SM_TABLE", stmId));
		// The environment is checked by association only and the system by its flag only.
		assertEquals("1|" + phi + "|health", value(ASSOCIATION, "SM_ENVIRONMENT", sceId));
		assertEquals("Y", value("SELECT SDI_FLAG FROM SYSTEM_DEFINITION_DETAILS WHERE SYSTEM_ID = ?", systemId));
	}
}
