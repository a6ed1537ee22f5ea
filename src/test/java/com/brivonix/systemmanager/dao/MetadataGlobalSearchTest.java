/*
 * Checks the global search across systems, environments, tables and columns. The search helper
 * sends the text Base64 encoded, with the match option as JSON. The endpoint answers with a
 * Boolean and leaves each level's matches in session attributes. In these cases the Boolean is
 * false when something was found and true when nothing was. A user without the master permission
 * sees matches only in environments assigned to him.
 */
package com.brivonix.systemmanager.dao;

import static org.junit.Assert.assertEquals;

import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.systemmanager.vo.SystemDetailsVO;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.systemmanager.vo.TablesVo;
import com.zalnorex.mm.util.StrutsTestBase;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** The Metadata Manager's global search (/systemmanager/doGlobalSearch.erwin): systems, environments, tables and columns holding a text. */
public class MetadataGlobalSearchTest extends StrutsTestBase {

	/**
	 * Encodes text as Base64 of its UTF-8 bytes and wraps option in a filterOptions JSON object
	 * such as {"searchoption":"Exact"}.
	 */
	private static boolean search(MockHttpSession session, String text, String option) throws Exception {
		return (Boolean) post(session, "/systemmanager/doGlobalSearch.erwin", "searchString",
				Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)), "filterOptions", "{\"searchoption\":\"" + option + "\"}")
				.attribute("responseText");
	}

	@Test
	public void theTextIsFoundOnEveryLevelAndOnlyInAssignedEnvironmentsForAPlainUser() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// The text appears in the owner's full name, the environment notes, the table comments and
		// the column's name and comments, giving one object per level.
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, SYSTEM_OWNER_FULL_NAME, CREATED_BY) VALUES ('Gsb5Ledger', 'Ann quokkab5', 'admin')");
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DBMS_NAME, ENVIRONMENT_NOTES) VALUES (?, 'DEV', 'SQL Server', 'quokkab5 notes')", systemId);
		int stmId = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, TABLE_COMMENTS) VALUES (?, ?, 'DEV', 'GSB5_T', 'about quokkab5')", sceId, systemId);
		insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, COLUMN_COMMENTS) VALUES (?, ?, ?, 'DEV', 'GSB5_T', 'QUOKKAB5ID', 'the quokkab5 id')", stmId, sceId, systemId);

		// false here means matches were found.
		assertEquals(false, search(session, "quokkab5", "Contains"));
		List<SystemDetailsVO> systems = (List<SystemDetailsVO>) session.getAttribute("systemSearchList");
		assertEquals(1, systems.size());
		assertEquals("Gsb5Ledger", systems.get(0).getSystemName());
		assertEquals(1, ((List<SystemEnvironmentVO>) session.getAttribute("envSearchResult")).size());
		List<TablesVo> tables = (List<TablesVo>) session.getAttribute("tableSearchResult");
		assertEquals(1, tables.size());
		assertEquals("GSB5_T", tables.get(0).getTableName());
		List<TableColumnVo> columns = (List<TableColumnVo>) session.getAttribute("columnSearchResult");
		assertEquals(1, columns.size());
		assertEquals("QUOKKAB5ID", columns.get(0).getColumnName());
		// an exact search matches whole values only
		assertEquals(true, search(session, "quokkab5", "Exact"));
		assertEquals(false, search(session, "QUOKKAB5ID", "Exact"));
		// The session attributes hold the latest search's results, here the one exact column
		// match.
		assertEquals(1, ((List<?>) session.getAttribute("columnSearchResult")).size());

		// a user without the master permission finds the objects of environments assigned to him only
		insert("INSERT INTO USERS (USER_ID, USER_FULL_NAME, USER_TYPE, CREATED_BY) VALUES ('gsb5_user', 'Gsb User', 'DI', 'admin')");
		MockHttpSession user = loggedInSession("gsb5_user");
		// Before any assignment, this user finds nothing.
		assertEquals(true, search(user, "quokkab5", "Contains"));
		// Assigns the DEV environment to gsb5_user; the object ID goes in as a string.
		insert("INSERT INTO ADS_OBJECT_TO_OBJECT_SCOPE (OBJECT_ID, OBJECT_TYPE_ID, SCOPE_OBJECT_ID, SCOPE_OBJECT_TYPE_ID) VALUES (?, ?, 'gsb5_user', ?)",
				"" + sceId, Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID), Integer.parseInt(AMMObjectTypes.ADS_USER_ID));
		assertEquals(false, search(user, "quokkab5", "Contains"));
		// After the assignment, the user gets one match on every level, the system included.
		assertEquals(1, ((List<?>) user.getAttribute("systemSearchList")).size());
		assertEquals(1, ((List<?>) user.getAttribute("envSearchResult")).size());
		assertEquals(1, ((List<?>) user.getAttribute("tableSearchResult")).size());
		assertEquals(1, ((List<?>) user.getAttribute("columnSearchResult")).size());
	}
}
