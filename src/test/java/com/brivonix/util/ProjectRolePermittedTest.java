/*
 * Checks the project access check for a user who reaches a project only through a role the project
 * is assigned to. `seed` writes a role that holds the view permission, a user who has that role,
 * and two projects, with only the first assigned to the role. It then refreshes the role and
 * permission caches and logs the user in. The single test then asks the mapping servlet's
 * `accessCheck` for three project and permission pairs.
 */
package com.brivonix.util;

import static org.junit.Assert.assertEquals;

import com.ads.users.permissions.AuthorizationUtil;
import com.brivonix.resourcemanager.servlets.PermissionServiceImpl;
import com.brivonix.resourcemanager.vo.RolesVo;
import com.zalnorex.mm.util.StrutsTestBase;

import java.sql.Connection;
import java.sql.PreparedStatement;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * The access check of a project (/mappingservlet/getMapLockAndUserAssigned.erwin, "accessCheck") for a user who is not
 * assigned to the project himself but holds a role the project is assigned to: ApplicationUtil.isRoleOrUserPermitted
 * takes the roles of the assignment (com.brivonix.util.applicationutil.getpermittedroles) and asks them for the permission.
 */
public class ProjectRolePermittedTest extends StrutsTestBase {

	/**
	 * The role, its user and the two permission ids are shared by `seed` and the assertions. Only
	 * VIEW is granted to the role.
	 */
	private static final String ROLE_ID = "com.ads.roles.ProjectGridReader";
	private static final String ROLE_NAME = "ProjectGridReader";
	private static final String USER_ID = "projectgridreader";
	private static final String VIEW = "com.ads.mm.permission.mm.mapgrid.view";
	private static final String EDIT = "com.ads.mm.permission.mm.mapgrid.edit";

	/**
	 * These ids and the logged-in session are set once in `seed` and read by every `accessCheck`
	 * call.
	 */
	private static int assignedProject;
	private static int otherProject;
	private static MockHttpSession session;

	@BeforeClass
	public static void seed() throws Exception {
		run("INSERT INTO SECURITY_ROLES (ROLE_ID, ROLE_NAME, ROLE_DESCR, BUSINESS_NAME, ROLE_TYPE) VALUES (?, ?, ?, ?, 'DI')",
				ROLE_ID, ROLE_NAME, "Views the mapping grid of its projects", ROLE_NAME);
		// Only VIEW is stored for the role, so the EDIT check below has nothing to match.
		run("INSERT INTO MMROLE_PERMISSIONS (MMROLE_ID, PERMISSION_ID, ENABLED) VALUES (?, ?, 1)", ROLE_ID, VIEW);
		// The user's default role is given by role name, while USER_ASSIGNED_ROLES links the user
		// to the role id.
		run("INSERT INTO USERS (USER_ID, USER_FULL_NAME, DEFAULT_ROLE, USER_TYPE) VALUES (?, 'Project Grid Reader', ?, 'DI')",
				USER_ID, ROLE_NAME);
		run("INSERT INTO USER_ASSIGNED_ROLES (USER_ID, ROLE_ID) VALUES (?, ?)", USER_ID, ROLE_ID);
		// Both projects get generated ids. Only the first is linked to the role below, and the
		// second is the control case.
		assignedProject = insert("INSERT INTO PROJECT (PROJ_NAME) VALUES ('Role Assigned Project')");
		otherProject = insert("INSERT INTO PROJECT (PROJ_NAME) VALUES ('Unassigned Project')");
		// the project is assigned to the role (the role is the scope object), not to the user
		run("INSERT INTO ADS_OBJECT_TO_OBJECT_SCOPE (OBJECT_ID, OBJECT_TYPE_ID, SCOPE_OBJECT_ID, SCOPE_OBJECT_TYPE_ID) VALUES (?, "
				+ "(SELECT OBJECT_TYPE_ID FROM AMM_OBJECT_TYPES WHERE OBJECT_TYPE = 'MM_PROJECT'), ?, "
				+ "(SELECT OBJECT_TYPE_ID FROM AMM_OBJECT_TYPES WHERE OBJECT_TYPE = 'ADS_SECURITY_ROLE'))",
				String.valueOf(assignedProject), ROLE_ID);
		// The role rows were written straight to the database, so the cached role list is reread.
		// The role is then added to the permission service and its permissions are reloaded from
		// MMROLE_PERMISSIONS.
		AuthorizationUtil.initRolesList();
		// `get` throws if the freshly inserted role is missing from the reread list, which stops
		// the seeding early.
		RolesVo role = AuthorizationUtil.getRolesList().stream().filter(r -> ROLE_ID.equals(r.getRoleId())).findFirst().get();
		PermissionServiceImpl.addRolesVo(role);
		PermissionServiceImpl.reloadPermissions(ROLE_ID);
		// The user is logged in only after the caches are refreshed, and the resulting session is
		// reused by every check.
		session = loggedInSession(USER_ID);
	}

	/**
	 * Runs one statement with 1-based positional parameters. It commits only when the connection
	 * is not in auto-commit mode, so the rows are visible to later connections either way.
	 */
	private static void run(String sql, Object... params) throws Exception {
		try (Connection con = ADSConnectionPool.getConnection(); PreparedStatement pstm = con.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				pstm.setObject(i + 1, params[i]);
			}
			pstm.executeUpdate();
			if (!con.getAutoCommit()) {
				con.commit();
			}
		}
	}

	private static String accessCheck(int projectId, String permission) throws Exception {
		// The `action` parameter is a JSON array naming the checks to run, and only "accessCheck"
		// is requested here.
		Exchange exchange = post(session, "/mappingservlet/getMapLockAndUserAssigned.erwin", "projectId",
				String.valueOf(projectId), "permName", permission, "action", "[\"accessCheck\"]");
		// The answer is a JSON object whose `accessCheck` value is read as the string "true" or
		// "false".
		return new JSONObject(exchange.body()).getString("accessCheck");
	}

	@Test
	public void roleOfTheProjectAssignmentGrantsOnlyItsPermissionsAndOnlyOnThatProject() throws Exception {
		// The assigned project with the granted permission is allowed. The same project with EDIT
		// is not, and VIEW on the unassigned project is not either.
		assertEquals("true", accessCheck(assignedProject, VIEW));
		assertEquals("false", accessCheck(assignedProject, EDIT));
		assertEquals("false", accessCheck(otherProject, VIEW));
	}
}
