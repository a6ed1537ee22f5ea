package com.ads.users.permissions;

import java.util.Arrays;

/**
 * The permission tree read from RolesPermissions.yml: every permission with its default state
 * per role.
 */
public class MMPermissions {

	private Permission[] permissions;

	public Permission[] getPermissions() {
		return permissions == null ? new Permission[0] : Arrays.copyOf(permissions, permissions.length);
	}

	public void setPermissions(Permission[] permissions) {
		this.permissions = permissions == null ? null : Arrays.copyOf(permissions, permissions.length);
	}
}
