/*
 * Checks two readings of one environment name across its versions. Loading archived versions
 * returns the two Passive ones, newest first, each with its system's name filled in. The workflow
 * impact check on the Active version returns that version's id with the workflows assigned to it.
 * Environment names travel Base64-encoded from UTF-8 bytes, which b64 produces.
 */
package com.brivonix.systemmanager.servlets;

import static org.junit.Assert.assertEquals;

import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.zalnorex.mm.util.StrutsTestBase;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** The versions of an environment read with their system's name (SYS_CON_ENVIRONMENTS): archived versions, workflow impact. */
public class ArchivedEnvironmentVersionsTest extends StrutsTestBase {

	private static String b64(String text) {
		return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void archivedVersionsAndTheWorkflowsOfTheCurrentOneAreFound() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('AevSys', 'admin')");
		// Versions 1 and 2 are Passive and version 3 is the Active current one.
		insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, STATUS, VERSION) VALUES (?, 'AEV', 'Passive', 1)", systemId);
		insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, STATUS, VERSION) VALUES (?, 'AEV', 'Passive', 2)", systemId);
		int current = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, STATUS, VERSION) VALUES (?, 'AEV', 'Active', 3)", systemId);

		// loadArchiveEnvs true with the encoded name returns the versions other than the Active
		// one, two here, ordered from the highest version down.
		List<SystemEnvironmentVO> archived = (List<SystemEnvironmentVO>) post(session, "/systemmanagerenvironments/loadSystemEnvironments.erwin",
				"systemId", "" + systemId, "loadArchiveEnvs", "true", "environmentName", b64("AEV")).attribute("systemEnvironments");
		assertEquals(2, archived.size());
		assertEquals("newest first", "2", archived.get(0).getVersion());
		assertEquals("AevSys", archived.get(0).getSystemName());

		// The environment object type id is looked up by type name and used both in the assignment
		// and in the expected reply.
		String envType = value("SELECT OBJECT_TYPE_ID FROM AMM_OBJECT_TYPES WHERE OBJECT_TYPE = 'SM_ENVIRONMENT'");
		int workflow = insert("INSERT INTO ADS_WORKFLOW (WORKFLOW_NAME) VALUES ('AevFlow')");
		insert("INSERT INTO ADS_WORKFLOW_ASSIGNMENT (WF_ID, OBJECT_ID, OBJECT_TYPE_ID) VALUES (?, ?, ?)", workflow, current, Integer.parseInt(envType));
		String answer = (String) post(session, "/systemmanager/checkWorkflowImpactRequried.erwin", "systemId", "" + systemId,
				"sysEnvironmentName", b64("AEV"), "status", "Active").attribute("responseText");
		// The reply is true, the current environment id and a JSON array of the assigned
		// workflows, joined by backquotes; each workflow name comes back prefixed with a slash.
		assertEquals("true`" + current + "`[{\"name\":\"/AevFlow\",\"id\":\"" + workflow + "\",\"type\":\"" + envType + "\"}]", answer);
	}
}
