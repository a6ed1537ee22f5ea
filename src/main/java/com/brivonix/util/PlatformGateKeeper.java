/*
 * Keeps two static registries keyed by a token string, one mapping to an HttpSession and one to
 * UserDetails, and wraps AppSecurity permission and assignment checks. Put, get and remove are
 * separate calls on each map, so callers must pair them for a token. The two maps are independent,
 * and a token may be present in one but not the other.
 */
package com.brivonix.util;

import com.ads.api.util.BaseUtil;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.resourcemanager.vo.UserDetails;

import java.util.HashMap;

import javax.servlet.http.HttpSession;

public class PlatformGateKeeper {

	/**
	 * Plain HashMaps shared by request threads; every access goes through a static synchronized
	 * method.
	 */
	private static HashMap<String, HttpSession> _hmCATSessions = new HashMap<String, HttpSession>();
	/**
	 * The class object is the lock for both maps, so a call on one map waits for any call on the
	 * other.
	 */
	private static HashMap<String, UserDetails> _hmCATUserDetails = new HashMap<String, UserDetails>();

	public static synchronized boolean isSessionToken(final String token) {
		return _hmCATSessions.containsKey(token);
	}

	public static synchronized boolean isUserToken(final String token) {
		return _hmCATUserDetails.containsKey(token);
	}

	public static synchronized void putCATSession(final String token, final HttpSession session) {
		_hmCATSessions.put(token, session);
	}

	public static synchronized void removeCATSession(final String token) {
		_hmCATSessions.remove(token);
	}

	public static synchronized HttpSession getCATSession(final String token) {
		return _hmCATSessions.get(token);
	}

	public static synchronized void putCATUserDetails(final String token, final UserDetails userDetails) {
		_hmCATUserDetails.put(token, userDetails);
	}

	public static synchronized void removeCATUserDetails(final String token) {
		_hmCATUserDetails.remove(token);
	}

	public static synchronized UserDetails getCATUserDetails(final String token) {
		return _hmCATUserDetails.get(token);
	}

	/**
	 * The three permission checks differ only in which AppSecurity test they call; each reads the
	 * user from baseUtil.getUserDetails().
	 */
	public static boolean isPermitted(BaseUtil baseUtil, String permissionKey) {
		return AppSecurity.isPermitted(permissionKey, baseUtil.getUserDetails());
	}

	public static boolean isAnyPermitted(BaseUtil baseUtil, String permissionKey) {
		return AppSecurity.isAnyPermitted(permissionKey, baseUtil.getUserDetails());
	}

	public static boolean isSetPermitted(BaseUtil baseUtil, String permissionKey) {
		return AppSecurity.isSetPermitted(permissionKey, baseUtil.getUserDetails());
	}

	public static boolean isUserAssignedToProject(String projectId, String userId) {
		// The Administrator user id, in any letter case, passes without an AppSecurity lookup; a
		// null userId throws here.
		if(userId.equalsIgnoreCase("Administrator")) return true;
		return AppSecurity.isUserAssignedToProject(projectId, userId);
	}

	public static boolean isUserAssignedTo(BaseUtil baseUtil, String objectTypeId, String objectId, String userId) {
		// Users holding the com.ads.master permission pass for any object; the assignment lookup
		// runs only when that check fails.
		return AppSecurity.isPermitted("com.ads.master", baseUtil.getUserDetails())
				|| AppSecurity.isUserAssignedTo(objectTypeId, objectId, userId);
	}
	
	public static String generateToken() {
		return ApplicationUtil.generateRandomString(9);
	}

}
