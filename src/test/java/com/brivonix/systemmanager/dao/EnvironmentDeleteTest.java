/*
 * Checks the two steps of removing an environment. The eligibility check answers with three
 * comma-separated fields. The delete removes the environment row together with its table metadata
 * and SDI associations, while sibling environments stay. Names are sent Base64 encoded where the
 * endpoints expect it.
 */
package com.brivonix.systemmanager.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalnorex.mm.util.StrutsTestBase;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** Deleting an environment (/systemmanagerenvironments/isEnvironmentEligibleToDelete and deleteEnvironment.erwin). */
public class EnvironmentDeleteTest extends StrutsTestBase {

	/**
	 * Encodes the UTF-8 bytes of text as standard Base64. The eligibility endpoint takes both
	 * names in this form; the delete endpoint takes only the environment name this way.
	 */
	private static String b64(String text) {
		return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}

	private static String eligible(MockHttpSession session, String system, String env) throws Exception {
		return (String) post(session, "/systemmanagerenvironments/isEnvironmentEligibleToDelete.erwin", "systemName", b64(system),
				"sysEnvironmentName", b64(env)).attribute("responseText");
	}

	@Test
	public void anEnvironmentInUseIsNotEligibleAndAFreeOneIsDeletedWithItsMetadataAndClasses() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// The environment object type ID is read from AMM_OBJECT_TYPES rather than assumed. It is
		// reused for the SDI association and for the check after the delete.
		String envType = value("SELECT OBJECT_TYPE_ID FROM AMM_OBJECT_TYPES WHERE OBJECT_TYPE = 'SM_ENVIRONMENT'");
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('EdB5Sys', 'admin')");
		int prod = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES (?, 'PROD')", systemId);
		// QA names EdB5Sys PROD as its production environment; that is the only reference to PROD
		// in this data, and PROD is reported not eligible.
		insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, PROD_SYSTEM_NAME, PROD_ENVIRONMENT_NAME) VALUES (?, 'QA', 'EdB5Sys', 'PROD')", systemId);
		// DEV carries an SDI flag, a table and an SDI association, yet it is still eligible, so
		// none of these block deletion.
		int dev = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, SDI_FLAG) VALUES (?, 'DEV', 'Y')", systemId);
		insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'DEV', 'EDB5_T')", dev, systemId);
		insert("INSERT INTO SDI_ASSOCIATIONS (OBJECT_ID, OBJECT_TYPE_ID, SDI_CLASS_ID, SDI_DESCRIPTION) VALUES (?, ?, 1, 'ids')", dev, Integer.parseInt(envType));

		assertEquals("false,,false", eligible(session, "EdB5Sys", "PROD"));
		assertEquals("true,,false", eligible(session, "EdB5Sys", "DEV"));
		// Once a mapping specification targets QA, the middle field, empty for the other two
		// checks, reads false.
		insert("INSERT INTO MAPPING_SPECIFICATION (MAP_ID, PROJ_ID, TGT_SYSTEM_NAME, TGT_SYSTEM_ENVIRONMENT_NAME) VALUES (905102, 1, 'EdB5Sys', 'QA')");
		assertEquals("a mapping's target", "true,false,false", eligible(session, "EdB5Sys", "QA"));

		// Only sysEnvironmentName is encoded here; systemName goes as plain text.
		String answer = (String) post(session, "/systemmanagerenvironments/deleteEnvironment.erwin", "systemId", "" + systemId, "systemName", "EdB5Sys",
				"environmentId", "" + dev, "sysEnvironmentName", b64("DEV"), "deletionState", "Current Version").attribute("responseText");
		// A successful delete answers with true followed by a backquote and further text.
		assertTrue(answer, answer.startsWith("true`"));
		assertNull(value("SELECT SCE_ID FROM SYSTEM_CONNECTIVITY_ENVIRONMENTS WHERE SCE_ID = ?", dev));
		assertNull(value("SELECT STM_ID FROM SYSTEM_TABLE_METADATA WHERE SCE_ID = ?", dev));
		// The SDI association keyed by DEV's ID and the environment type is gone too.
		assertEquals("0", value("SELECT COUNT(*) FROM SDI_ASSOCIATIONS WHERE OBJECT_ID = ? AND OBJECT_TYPE_ID = ?", dev, Integer.parseInt(envType)));
		// PROD, a sibling of DEV, must survive the delete.
		assertEquals("" + prod, value("SELECT SCE_ID FROM SYSTEM_CONNECTIVITY_ENVIRONMENTS WHERE SCE_ID = ?", prod));
	}
}
