package com.ads.users.permissions;

import com.brivonix.resourcemanager.util.RoleHelper;
import com.brivonix.resourcemanager.vo.RolesVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the list of all roles read from the repository. It is read on first use and read again
 * by initRolesList after roles change.
 */
public final class AuthorizationUtil {

	private static volatile ArrayList<RolesVo> rolesList;

	private AuthorizationUtil() {
	}

	/** Reads all roles again; when the read fails the list becomes empty. */
	@SuppressWarnings("unchecked")
	public static synchronized void initRolesList() {
		List<RolesVo> roles = RoleHelper.getAllRoles();
		rolesList = roles == null ? new ArrayList<>() : new ArrayList<>(roles);
	}

	/** A copy of the role list (the RolesVo objects are shared), read first if not read yet. */
	public static ArrayList<RolesVo> getRolesList() {
		if (rolesList == null) {
			initRolesList();
		}
		return new ArrayList<>(rolesList);
	}
}
