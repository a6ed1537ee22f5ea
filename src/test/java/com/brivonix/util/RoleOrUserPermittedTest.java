/*
 * Calls `ApplicationUtil.isRoleOrUserPermitted` directly for an administrator taken from a login
 * session and for a reader built by hand. It covers single permissions, ANY and ALL lists, a
 * reload that meets an unknown permission, and users with no identity or no role. `users` writes
 * the reader role with one granted permission and refreshes the caches before building the reader,
 * and every test relies on that order.
 */
package com.brivonix.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ads.users.permissions.AuthorizationUtil;
import com.brivonix.resourcemanager.servlets.PermissionServiceImpl;
import com.brivonix.resourcemanager.servlets.PermissionServiceUtil;
import com.brivonix.resourcemanager.vo.RolesVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.zalnorex.mm.util.AMMContextTestBase;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * ApplicationUtil.isRoleOrUserPermitted, the check behind ErwinAction.validRequestByUser and the path rules: the
 * administrator holds what RolesPermissions.yml grants his role; a role of the repository holds only the
 * permissions stored for it in MMROLE_PERMISSIONS.
 */
public class RoleOrUserPermittedTest extends AMMContextTestBase {

	/**
	 * The reader role is granted RSM and nothing else. MASTER is the permission it must be
	 * refused.
	 */
	private static final String READER_ROLE = "com.ads.roles.PermReader";
	private static final String RSM = "com.ads.mm.permission.rsm";
	private static final String MASTER = "com.ads.master";

	/**
	 * Both users are built once in `users` and shared by all tests.
	 */
	private static UserDetails admin;
	private static UserDetails reader;

	@BeforeClass
	public static void users() throws Exception {
		// The administrator's details are taken from the session attribute that the login fills
		// in.
		admin = (UserDetails) loggedInSession(ADMIN).getAttribute("userDetails");
		try (Connection con = ADSConnectionPool.getConnection()) {
			try (PreparedStatement insert = con.prepareStatement(
					"INSERT INTO SECURITY_ROLES (ROLE_ID, ROLE_NAME, ROLE_DESCR, BUSINESS_NAME, ROLE_TYPE) VALUES (?, ?, ?, ?, 'DI')")) {
				insert.setString(1, READER_ROLE);
				insert.setString(2, "PermReader");
				insert.setString(3, "Reads the resource manager");
				insert.setString(4, "PermReader");
				insert.executeUpdate();
			}
			// One MMROLE_PERMISSIONS row with ENABLED 1 is the reader's only grant.
			try (PreparedStatement grant = con.prepareStatement(
					"INSERT INTO MMROLE_PERMISSIONS (MMROLE_ID, PERMISSION_ID, ENABLED) VALUES (?, ?, 1)")) {
				grant.setString(1, READER_ROLE);
				grant.setString(2, RSM);
				grant.executeUpdate();
			}
		}
		// The role list is reread so the new role can be found. The role is then added to the
		// permission service and its permissions are loaded, in that order, before the reader is
		// given the cached role.
		AuthorizationUtil.initRolesList();
		RolesVo role = AuthorizationUtil.getRolesList().stream().filter(r -> READER_ROLE.equals(r.getRoleId())).findFirst().get();
		PermissionServiceImpl.addRolesVo(role);
		PermissionServiceImpl.reloadPermissions(READER_ROLE);
		reader = new UserDetails();
		reader.setUserId("permreader");
		// The reader never logs in. Its details are built directly, and its only role is the one
		// fetched back from the permission service.
		reader.setRolesVo(new ArrayList<>(Arrays.asList(PermissionServiceImpl.getRoleById(READER_ROLE))));
	}

	@Test
	public void grantedPermissionIsPermittedAndOthersAreRefused() {
		// The administrator passes for both permissions, while the reader passes RSM and fails
		// MASTER.
		assertTrue(ApplicationUtil.isRoleOrUserPermitted(null, null, RSM, admin));
		assertTrue(ApplicationUtil.isRoleOrUserPermitted(null, null, MASTER, admin));
		assertTrue(ApplicationUtil.isRoleOrUserPermitted(null, null, RSM, reader));
		assertFalse(ApplicationUtil.isRoleOrUserPermitted(null, null, MASTER, reader));
	}

	@Test
	public void anyNeedsOnePermissionAllNeedsEvery() {
		List<String> both = Arrays.asList(MASTER, RSM);
		// With [MASTER, RSM], ANY passes on the reader's single grant. ALL fails because MASTER is
		// missing, and ALL passes for the administrator, who holds both.
		assertTrue(ApplicationUtil.isRoleOrUserPermitted(null, null, both, reader, PermissionServiceUtil.CHECK_TYPE.ANY));
		assertFalse(ApplicationUtil.isRoleOrUserPermitted(null, null, both, reader, PermissionServiceUtil.CHECK_TYPE.ALL));
		assertTrue(ApplicationUtil.isRoleOrUserPermitted(null, null, both, admin, PermissionServiceUtil.CHECK_TYPE.ALL));
	}

	@Test
	public void aStoredPermissionTheYamlNoLongerHoldsDoesNotStopTheReload() throws Exception {
		// This role is never written to SECURITY_ROLES. Its RolesVo is built by hand and its
		// permission rows are inserted directly.
		String role = "com.ads.roles.PermRetired";
		try (Connection con = ADSConnectionPool.getConnection(); PreparedStatement insert = con.prepareStatement(
				"INSERT INTO MMROLE_PERMISSIONS (MMROLE_ID, PERMISSION_ID, ENABLED) VALUES (?, ?, 1)")) {
			// The same prepared statement is reused for two rows, RSM and an id named
			// "com.ads.retired".
			for (String permission : Arrays.asList(RSM, "com.ads.retired")) {
				insert.setString(1, role);
				insert.setString(2, permission);
				insert.executeUpdate();
			}
		}
		RolesVo rolesVo = new RolesVo();
		rolesVo.setRoleId(role);
		rolesVo.setRoleType("DI");
		PermissionServiceImpl.addRolesVo(rolesVo);
		// The reload must finish despite the unknown permission row. Afterwards RSM is granted and
		// the unknown id is not.
		PermissionServiceImpl.reloadPermissions(role);
		assertTrue(PermissionServiceImpl.isPermittedByRoleId(role, RSM));
		assertFalse(PermissionServiceImpl.isPermittedByRoleId(role, "com.ads.retired"));
	}

	@Test
	public void noUserOrNoRoleIsRefusedEvenWithoutAPermission() {
		// With an empty permission, a null user and a user with an empty role list are both
		// refused, while the reader with one role is allowed.
		assertFalse(ApplicationUtil.isRoleOrUserPermitted(null, null, "", (UserDetails) null));
		UserDetails roleless = new UserDetails();
		roleless.setUserId("nobody");
		roleless.setRolesVo(new ArrayList<>());
		assertFalse(ApplicationUtil.isRoleOrUserPermitted(null, null, "", roleless));
		assertTrue(ApplicationUtil.isRoleOrUserPermitted(null, null, "", reader));
	}
}
