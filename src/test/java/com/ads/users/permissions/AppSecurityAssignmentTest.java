/*
 * Checks AppSecurity.isUserAssignedTo for three kinds of assignment, each seeded directly in the
 * database. The first is project membership, which also covers the project's subjects; the second
 * is codeset category membership; the third is a role of the user scoped to an environment, which
 * also covers the environment's tables. Each case is checked for a member and for a user with no
 * assignments. A second test builds a request where the user names himself as selectedUserName,
 * and checks that isPermitted still refuses the permission.
 */
package com.ads.users.permissions;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.zalnorex.mm.util.StrutsTestBase;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

/** AppSecurity.isUserAssignedTo, the per-object check behind PlatformGateKeeper.isUserAssignedTo (API helpers of projects, codesets, environments). */
public class AppSecurityAssignmentTest extends StrutsTestBase {

	@Test
	public void aUserIsAssignedThroughTheProjectTheCategoryOrARoleScopedToTheEnvironment() throws Exception {
		// Only sec_member is given assignments below, so sec_outsider serves as the negative case
		// throughout.
		insert("INSERT INTO USERS (USER_ID, USER_FULL_NAME, CREATED_BY) VALUES ('sec_member', 'Sec Member', 'admin')");
		insert("INSERT INTO USERS (USER_ID, USER_FULL_NAME, CREATED_BY) VALUES ('sec_outsider', 'Sec Outsider', 'admin')");

		int project = insert("INSERT INTO PROJECT (PROJ_NAME) VALUES ('Sec project')");
		int subject = insert("INSERT INTO SUBJECT (SUBJECT_NAME, PROJECT_ID) VALUES ('Sec subject', ?)", project);
		// Membership is a PROJECT_RESOURCES row. The subject is reached through its PROJECT_ID.
		insert("INSERT INTO PROJECT_RESOURCES (PROJ_ID, USER_ID) VALUES (?, 'sec_member')", project);
		assertTrue(AppSecurity.isUserAssignedTo("MM_PROJECT", "" + project, "sec_member"));
		assertTrue("a subject follows its project", AppSecurity.isUserAssignedTo("MM_SUBJECT", "" + subject, "sec_member"));
		assertFalse(AppSecurity.isUserAssignedTo("MM_PROJECT", "" + project, "sec_outsider"));

		int category = insert("INSERT INTO CSM_CATEGORY (CATEGORY_NAME) VALUES ('Sec category')");
		// Category membership is a CSM_CODESET_CAT_USERS row for the user.
		insert("INSERT INTO CSM_CODESET_CAT_USERS (CATEGORY_ID, USER_ID) VALUES (?, 'sec_member')", category);
		assertTrue(AppSecurity.isUserAssignedTo("CSM_CODESET_CATEGORY", "" + category, "sec_member"));
		assertFalse(AppSecurity.isUserAssignedTo("CSM_CODESET_CATEGORY", "" + category, "sec_outsider"));

		String role = "com.ads.roles.SecReaders";
		// The role id is a string set by the test, so these rows go through run, which returns no
		// generated id.
		run("INSERT INTO SECURITY_ROLES (ROLE_ID, ROLE_NAME) VALUES (?, 'Sec readers')", role);
		run("INSERT INTO USER_ASSIGNED_ROLES (USER_ID, ROLE_ID) VALUES ('sec_member', ?)", role);
		int system = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME) VALUES ('Sec system')");
		int env = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES (?, 'Sec env')", system);
		int table = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'Sec env', 'SEC_T')", env, system);
		// Scopes the environment to the role. The object id is passed as a string, and both type
		// ids come from AMMObjectTypes.
		insert("INSERT INTO ADS_OBJECT_TO_OBJECT_SCOPE (OBJECT_ID, OBJECT_TYPE_ID, SCOPE_OBJECT_ID, SCOPE_OBJECT_TYPE_ID) VALUES (?, ?, ?, ?)",
				"" + env, AMMObjectTypes.SM_ENVIRONMENT_ID, role, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
		assertTrue("through the user's role", AppSecurity.isUserAssignedTo("SM_ENVIRONMENT", "" + env, "sec_member"));
		// The table refers to the environment through SCE_ID, and the assignment carries through
		// that link.
		assertTrue("a table follows its environment", AppSecurity.isUserAssignedTo("SM_TABLE", "" + table, "sec_member"));
		assertFalse(AppSecurity.isUserAssignedTo("SM_ENVIRONMENT", "" + env, "sec_outsider"));
	}

	@Test
	public void aUserNamingHimselfAsTheSelectedUserIsStillCheckedForThePermission() throws Exception {
		insert("INSERT INTO USERS (USER_ID, USER_FULL_NAME, CREATED_BY) VALUES ('sec_self', 'Sec Self', 'admin')");
		// The session user and the selectedUserName parameter are the same user, and sec_self has
		// no roles seeded, so com.ads.master must still be refused.
		MockHttpServletRequest request = request("POST", "/settings.erwin", loggedInSession("sec_self"));
		request.addParameter("selectedUserName", "sec_self");
		assertFalse(AppSecurity.isPermitted("com.ads.master", request).isRequestSuccess());
	}

	/**
	 * Binds each parameter by its position, counting from 1, and runs one update.
	 * try-with-resources closes the statement and the connection.
	 */
	private static void run(String sql, Object... params) throws Exception {
		try (java.sql.Connection con = com.brivonix.util.ADSConnectionPool.getConnection(); java.sql.PreparedStatement pstm = con.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				pstm.setObject(i + 1, params[i]);
			}
			pstm.executeUpdate();
		}
	}
}
