/*
 * Calls role and user actions through CoreActionTestBase.call, which runs a Struts action without
 * rendering its result. Each test checks the result name the action returned, together with the
 * request attributes or the responseText it set. All calls use a logged-in administrator session,
 * and later calls read back what earlier calls stored.
 */
package com.brivonix.resourcemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.brivonix.resourcemanager.vo.RolesVo;
import com.brivonix.resourcemanager.vo.UserVo;
import com.quarazo.util.Base64Util;

import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** Job 1, resource manager: roles and users through struts-corejobs.xml, as the administrator. */
public class ResourceManagerJobTest extends CoreActionTestBase {

	@Test
	public void administratorListsRolesAndSeesTheGrantedPermissionsOfHisRole() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);

		Call roles = call(session, "/roles", "getAllRoles");
		assertEquals("loadrolestree", roles.result);
		List<?> list = (List<?>) roles.attribute("List");
		assertTrue(list.stream().anyMatch(r -> "com.ads.roles.Administrator".equals(((RolesVo) r).getRoleId())));

		// roleName is sent Base64-encoded; the returned XML must hold the rsm permission node and
		// at least one checked state.
		Call tree = call(session, "/roles", "loadPermissionsTree", "roleName", Base64Util.encodeToString("Administrator"));
		assertEquals("permissionstree", tree.result);
		String xml = (String) tree.attribute("PermissionsXML");
		assertTrue(xml, xml.contains("id='com.ads.mm.permission.rsm'") && xml.contains("checked="));
	}

	@Test
	public void administratorViewsAndUpdatesAUser() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);

		Call view = call(session, "/users", "viewUser", "userId", ADMIN);
		assertEquals("view", view.result);
		assertEquals(ADMIN, ((UserVo) view.attribute("User")).getUserId());

		// Every form field is sent, most of them empty; a successful update answers with the user
		// id and a backtick, and the next viewUser must show the new full name.
		Call update = call(session, "/users", "updateUser", "userId", ADMIN, "userFullName", "The Administrator",
				"userEmailAddress", "admin@localhost", "userCompanyTilte", "", "userMobileNo", "", "userTelephoneNo", "",
				"userAlternateNo", "", "userReportToMgrName", "", "userCompany", "", "userDefaultRole", "Administrator",
				"userReadOnly", "N", "hidden", "Administrator", "userLanguage", "English_en_US", "userType", "DI",
				"isUserImageUploaded", "false");
		assertEquals("responsepage", update.result);
		assertTrue(update.responseText(), update.responseText().startsWith(ADMIN + "`"));
		Call again = call(session, "/users", "viewUser", "userId", ADMIN);
		assertEquals("The Administrator", ((UserVo) again.attribute("User")).getUserFullName());
	}

	@Test
	public void newRoleIsRefusedWhileTheLicenceDoesNotAllowIt() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		Call created = call(session, "/roles", "newRole", "roleName", "Reader", "roleDesc", "Reads", "businessName", "Reader",
				"roleType", "DI", "checkedPermissions", "com.ads.mm.permission.rsm");
		assertEquals("responsepage", created.result);
		assertNotNull(created.responseText());
		assertTrue(created.responseText(), created.responseText().startsWith("authfailure`New Role cannot be created"));
		// The refusal is checked twice, by the answer text and by the role's absence from
		// getAllRoles, so no role row may be left behind.
		Call roles = call(session, "/roles", "getAllRoles");
		assertFalse(((List<?>) roles.attribute("List")).stream().anyMatch(r -> "Reader".equals(((RolesVo) r).getRoleName())));
	}

	@Test
	public void aRefusedRoleGetsNoPermissions() throws Exception {
		Call refused = call(loggedInSession(ADMIN), "/roles", "newRole", "roleName", "Auditor", "roleDesc", "Audits", "businessName", "Auditor",
				"roleType", "DI", "checkedPermissions", "com.ads.mm.permission.rsm");
		assertTrue(refused.responseText(), refused.responseText().startsWith("authfailure`"));
		// The permission check uses the com.ads.roles.<name> id form that the Administrator role
		// has in the first test; the refused role must not be granted rsm under it.
		assertFalse(com.brivonix.resourcemanager.servlets.PermissionServiceImpl.isPermittedByRoleId("com.ads.roles.Auditor", "com.ads.mm.permission.rsm"));
	}
}
