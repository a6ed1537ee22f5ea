package com.brivonix.resourcemanager.servlets;

import com.ads.users.permissions.Permission;

import java.util.Comparator;

/**
 * Orders permissions by display order, then by id, so siblings render in a fixed order; null
 * permissions go last.
 */
public class PermissionsComparator implements Comparator<Permission> {

	@Override
	public int compare(Permission first, Permission second) {
		if (first == null || second == null) {
			// Two nulls compare equal, and a single null sorts after any permission.
			return first == second ? 0 : (first == null ? 1 : -1);
		}
		// Float.compare gives a total order, so NaN display orders sort after every number.
		int byOrder = Float.compare(first.getDisplayOrder(), second.getDisplayOrder());
		if (byOrder != 0) {
			return byOrder;
		}
		// A null id compares as an empty id.
		String firstId = first.getId() == null ? "" : first.getId();
		String secondId = second.getId() == null ? "" : second.getId();
		return firstId.compareTo(secondId);
	}
}
