/*
 * Checks two per-user configurations saved through the configuration servlet. For the metadata
 * tree, a save replaces the whole earlier choice. Reading it back gives the chosen tables as a
 * list, and a delete empties it. Codesets chosen for a column are replaced in the same way, so
 * that only the last save's ids are read back.
 */
package com.ads.configurations.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ads.configurations.vo.MetadataConfigurationVo;
import com.zalnorex.mm.util.StrutsTestBase;

import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** Job 3, configurations through /configurationservlet/<method>.erwin (ConfigurationServlet). */
public class ConfigurationServletTest extends StrutsTestBase {

	@Test
	public void theMetadataTreeConfigurationOfAUserIsReplacedReadAndCleared() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Ledger', 'admin')");
		int envId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES (?, 'DEV')", systemId);
		int accounts = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'DEV', 'ACCOUNTS')", envId, systemId);
		int entries = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'DEV', 'ENTRIES')", envId, systemId);

		// The first choice has one system and the same table twice.
		post(session, "/configurationservlet/setMMMetadataConfiguration.erwin", "mmMetadataConfig",
				"{\"CONFIG_MM_TREE_MD_SYSTEMS\":[\"" + systemId + "\"],\"CONFIG_MM_TREE_MD_TABLES\":[\"" + accounts + "\",\"" + accounts + "\"]}");
		// a second choice replaces the first
		post(session, "/configurationservlet/setMMMetadataConfiguration.erwin", "mmMetadataConfig",
				"{\"CONFIG_MM_TREE_MD_TABLES\":[\"" + entries + "\"]}");

		Exchange grid = post(session, "/configurationservlet/getMMMetadataConfiguration.erwin");
		assertEquals("/WEB-INF/jsp/core/view.jsp", grid.response.getForwardedUrl());
		List<?> tables = (List<?>) grid.attribute("configTablesList");
		// Only the second save's single table is left. The duplicate and the first table went with
		// the replacement.
		assertEquals(1, tables.size());
		assertEquals("ENTRIES", ((MetadataConfigurationVo) tables.get(0)).getTableName());
		// The second save named no systems, so the earlier system row is gone too. The replacement
		// covers every part of the configuration, not only the keys that were sent.
		assertEquals("0", value("SELECT COUNT(*) FROM OBJECT_CONFIGURATIONS WHERE CONFIGURATION_USER = 'admin' AND OBJECT_ID = ? AND OBJECT_TYPE_ID = ?",
				systemId, com.ads.api.beans.common.AMMObjectTypes.SM_SYSTEM_ID));

		Exchange cleared = post(session, "/configurationservlet/deleteMMMetadataConfiguration.erwin");
		// The delete answers with a Boolean `TRUE`, not the string "true".
		assertEquals(Boolean.TRUE, cleared.attribute("responseText"));
		assertTrue(((List<?>) post(session, "/configurationservlet/getMMMetadataConfiguration.erwin").attribute("configTablesList")).isEmpty());
	}

	@Test
	public void theCodesetsOfAColumnAreReplaced() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		post(session, "/configurationservlet/setCodestsConfiguration.erwin", "objectId", "77", "objectType", "SM_COLUMN", "codesetIds", "[\"3\",\"4\"]");
		// The second save for column 77 lists only codeset 5.
		Exchange set = post(session, "/configurationservlet/setCodestsConfiguration.erwin", "objectId", "77", "objectType", "SM_COLUMN", "codesetIds", "[\"5\"]");
		// A successful save answers "true" followed by a backtick and a message.
		assertTrue(String.valueOf(set.attribute("responseText")).startsWith("true`"));
		// Reading back gives just "5", so codesets 3 and 4 were dropped.
		assertEquals("5", post(session, "/configurationservlet/getCodesetConfiguration.erwin", "objectId", "77", "objectType", "SM_COLUMN")
				.attribute("responseText"));
	}
}
