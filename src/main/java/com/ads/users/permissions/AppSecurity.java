package com.ads.users.permissions;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.forms.ProjectUserForm;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.dao.MappingDao;
import com.brivonix.resourcemanager.servlets.PermissionServiceImpl;
import com.brivonix.resourcemanager.servlets.PermissionServiceUtil;
import com.brivonix.resourcemanager.util.ProjectHelper;
import com.brivonix.resourcemanager.vo.LandingModulesManager;
import com.brivonix.resourcemanager.vo.RolesVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.util.CollectionUtils;

public class AppSecurity {

	/**
	 * Returned when the user is logged in but lacks the permission. -92 is used when no user is in
	 * the session.
	 */
	public static final int ERRORNO_PERMISSION_NOT_GRANTED = -91;
	public static final String MESSAGE_PERMISSION_NOT_GRANTED = "You dont have permissions";
	private static final Logger logger = LogManager.getLogger(AppSecurity.class);

	/**
	 * Checks whether the specified permission is granted for the given role.
	 *
	 * @param permissionName specifies the permission id
	 * @param ro             role vo
	 * @return boolean specifies whether permission is granted.
	 */
	public static boolean isPermitted(final String permissionName, final RolesVo ro) {
		// A role with no permission map, or without this entry, is refused. An enabled permission
		// also needs its module to be enabled.
		HashMap<String, Permission> hmPerm = PermissionServiceImpl.getRolePermissions(ro);
		if (hmPerm == null) {
			return false;
		}
		Permission perm = (Permission) hmPerm.get(permissionName);
		if (perm == null) {
			return false;
		}
		return perm.isEnabled() && Authorizer.isModuleEnabled(permissionName);
	}

	/**
	 * Checks whether the specified permission is granted for the given list of
	 * roles.
	 *
	 * @param permissionName permission name
	 * @param roleList       list of roles
	 * @return boolean true if the permission is granted to any of the roles, false
	 *         if permission is not granted to all the roles.
	 */
	public static boolean isPermitted(final String permissionName, final List<RolesVo> roleList) {
		// Stops at the first role that grants the permission. An empty list gives false.
		int size = roleList.size();
		boolean bRet = false;
		for (int i = 0; i < size; i++) {
			bRet = isPermitted(permissionName, roleList.get(i));
			if (bRet)
				return bRet;
		}
		return bRet;

	}

	public static boolean isPermitted(List<String> permissionNames, List<RolesVo> roleList,
			PermissionServiceUtil.CHECK_TYPE checkType) {
		// Empty role or permission lists are refused under either check type.
		if (CollectionUtils.isEmpty(roleList) || CollectionUtils.isEmpty(permissionNames))
			return false;
		int permissionEnabledCnt = 0;
		for (String permissionName : permissionNames) {
			if (isPermitted(permissionName, roleList)) {
				permissionEnabledCnt++;
				if (checkType == PermissionServiceUtil.CHECK_TYPE.ANY)
					break;
			} else {
				if (checkType == PermissionServiceUtil.CHECK_TYPE.ALL)
					break;
			}
		}
		// ALL needs every name to pass. Any other check type needs just one. For example, 3 names
		// with 2 passing gives false for ALL and true for ANY.
		return checkType == PermissionServiceUtil.CHECK_TYPE.ALL ? permissionEnabledCnt == permissionNames.size() : permissionEnabledCnt >= 1 ? true : false;
	}

	/**
	 * Check whether permissionName is allowed for a list of priveleges
	 *
	 * @param objectId        object id
	 * @param objectTypeId    object type id
	 * @param permissionNames list of priveleges
	 * @param user            user
	 * @return Map<String, Boolean> Map of permission name and permission is allowed
	 *         or not
	 */
	public static Map<String, Boolean> isPermitted(String objectId, String objectTypeId, List<String> permissionNames,
			UserDetails user) {
		Map<String, Boolean> returnMap = new HashMap<>();
		if (CollectionUtils.isEmpty(permissionNames))
			return returnMap;
		final List<RolesVo> roleList = ApplicationUtil.getPermittedRoles(objectId, objectTypeId, user);
		// With no roles on the object, holders of the master permission get every name granted.
		// Everyone else is checked against the object's roles only, so an empty role list denies
		// all names.
		if (roleList.isEmpty() && isPermitted(AppSecurity.PERMISSION_NAME_ACCESS_WITHOUT_ASSIGNING_TO_PROJECT, user)) {
			permissionNames.forEach(permissionName -> {
				returnMap.put(permissionName, Boolean.TRUE);
			});
		} else
			permissionNames.forEach(permissionName -> {
				if (isPermitted(permissionName, roleList)) {
					returnMap.put(permissionName, Boolean.TRUE);
				} else {
					returnMap.put(permissionName, Boolean.FALSE);
				}
			});
		return returnMap;
	}

	/**
	 * Holders of this permission are not limited to the projects they are assigned to.
	 */
	public static final String PERMISSION_NAME_ACCESS_WITHOUT_ASSIGNING_TO_PROJECT = "com.ads.master";

	/**
	 * Checks whether the specified permission is granted for the role list of a
	 * specified user.
	 *
	 * @param permissionName specifies the permission id
	 * @param user           user
	 * @return boolean specifies whether permission is permitted for any of the
	 *         user's roles
	 */
	public static boolean isPermitted(String permissionName, UserDetails user) {

		// Tokens from comma lists such as "a, b" carry spaces, so they are trimmed before lookup.
		permissionName = permissionName.trim();

		// Throws ClassCastException if the user's roles are held in a list type other than
		// ArrayList.
		@SuppressWarnings("unchecked")
		ArrayList<RolesVo> roleList = (ArrayList<RolesVo>) user.getRolesVo();
		return isPermitted(permissionName, roleList);
	}

	/**
	 * Checks whether the specified permission is granted for a specific
	 * object/user.
	 *
	 * @param objectId     specifies the object id
	 * @param objectTypeId specifies the object type.
	 * @param permissionId specifies the permission id
	 * @param user         specifies the user
	 * @return boolean specifies whether permission is permitted for the specified
	 *         object/user.
	 */
	public static boolean isPermitted(String objectId, String objectTypeId, String permissionId, UserDetails user) {
		return ApplicationUtil.isRoleOrUserPermitted(objectId, objectTypeId, permissionId, user);
	}

	/**
	 * Returns request status by checks whether any of the specified permissions are
	 * granted for a user. Permission name has to be 'comma' separated(,)
	 *
	 * @param permReqd specifies the permission name ids with , separator
	 * @param request  object
	 */
	public static RequestStatus isAnyPermitted(String permReqd, HttpServletRequest request) {
		return isAnyPermitted(permReqd, request, ",");
	}

	/**
	 * Returns request status by checks whether any of the specified permissions are
	 * granted for a user.
	 *
	 * @param names     specifies the permission name ids
	 * @param request   object
	 * @param seperator of the permissison names string
	 */
	public static RequestStatus isAnyPermitted(String names, HttpServletRequest request, String seperator) {
		// StringTokenizer skips empty tokens, so an empty string gives no checks. Each token is
		// passed without trimming.
		StringTokenizer stk = new StringTokenizer(names, seperator);
		RequestStatus rs;
		while (stk.hasMoreTokens()) {
			rs = isPermitted(stk.nextToken(), request);
			if (rs.isRequestSuccess()) {
				return rs;
			}

		}
		// No token was granted. Status number and message are left at their defaults.
		return new RequestStatus<>(false);
	}

	/**
	 * Checks whether any of the specified permissions are granted for a user.
	 * Permission name has to be 'comma' separated(,)
	 *
	 * @param names specifies the permission name ids with , separator
	 * @param user  object
	 */
	public static boolean isAnyPermitted(String names, UserDetails user) {

		// Every token is checked, with no early exit. No tokens gives false.
		StringTokenizer stk = new StringTokenizer(names, ",");
		boolean retVal = false;
		boolean prevVal = false;
		while (stk.hasMoreTokens()) {
			prevVal = isPermitted(stk.nextToken(), user);
			retVal = prevVal || retVal;
		}

		return retVal;
	}

	/**
	 * Checks whether any of the comma separated roles is in the permitted roles.
	 */
	public static boolean contains(String roles, List permittedRoles) {
		if (permittedRoles == null || roles == null) {
			return false;
		}
		String[] roleArr = roles.split(",");
		for (String role : roleArr) {
			if (permittedRoles.contains(role)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Checks whether a set of specified permissions are granted for a user.
	 * Permission name has to be 'comma' separated(,)
	 *
	 * @param names specifies the permission name ids with , separator
	 * @param user  user value object
	 */
	public static boolean isSetPermitted(String names, UserDetails user) {

		// No tokens means nothing to deny, so an empty string returns true.
		StringTokenizer stk = new StringTokenizer(names, ",");

		while (stk.hasMoreTokens()) {
			if (!isPermitted(stk.nextToken(), user)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns the status of whether a set of permissions are permitted.
	 *
	 * @param names   specifies the permission name ids
	 * @param request httpServletRequest object
	 * @return request status
	 */
	public static RequestStatus isSetPermitted(String names, HttpServletRequest request) {
		return isSetPermitted(names, request, ",");
	}

	/**
	 * Returns the status of whether a set of permissions are permitted.
	 *
	 * @param names    specifies the permission name ids
	 * @param request  object
	 * @param seperator string seperator between the permission names.
	 */
	public static RequestStatus isSetPermitted(String names, HttpServletRequest request, String seperator) {
		StringTokenizer stk = new StringTokenizer(names, seperator);
		RequestStatus rs;

		while (stk.hasMoreTokens()) {
			rs = isPermitted(stk.nextToken(), request);
			// Returns the first failing status, which already carries -91 or -92 and its message.
			if (!rs.isRequestSuccess()) {
				return rs;
			}

		}

		// Also reached when names holds no tokens.
		return new RequestStatus<>(true);
	}

	public static boolean isSetPermitted(String names, UserDetails user, String seperator) {
		StringTokenizer stk = new StringTokenizer(names, seperator);

		while (stk.hasMoreTokens()) {
			if (!isPermitted(stk.nextToken(), user)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Checks whether a specified permission is allowed for a user.
	 *
	 * @param names   specifies the permission id
	 * @param request object
	 */
	public static RequestStatus isPermitted(String names, HttpServletRequest request) {
		// Passing false avoids creating a session just to run a check.
		HttpSession session = request.getSession(false);
		RequestStatus ars = new RequestStatus<>();
		UserDetails userDetails = null;
		// A missing session leaves userDetails null, so the next branch sets the same login status
		// again.
		if (session == null) {
			ars.setRequestSuccess(false);
			ars.setStatusNumber(-92);
			ars.setStatusMessage("Please login into the application");
		} else {
			userDetails = (UserDetails) session.getAttribute("userDetails");
		}
		if (userDetails == null) {
			ars.setRequestSuccess(false);
			ars.setStatusNumber(-92);
			ars.setStatusMessage("Please login into the application");
		} else if (!isPermitted(names, userDetails.getRolesVo())) {
			ars.setRequestSuccess(false);
			ars.setStatusNumber(ERRORNO_PERMISSION_NOT_GRANTED);
			ars.setStatusMessage(MESSAGE_PERMISSION_NOT_GRANTED);
			// The session is known to exist here, because userDetails came from it. The failure is
			// stored there under SESSION_ERROR_OBJECT.
			HttpSession hs = request.getSession();
			hs.setAttribute("SESSION_ERROR_OBJECT", ars);
		} else {
			ars.setRequestSuccess(true);
		}

		return ars;

	}

	/**
	 * Checks whether a permission is granted to the user for a project
	 *
	 * @param permissionName The permission name
	 * @param user           Self explanatory
	 * @param projId         The project id
	 * @return               true or false based on permission
	 */
	public static boolean isPermitted(String permissionName, UserDetails user, String projId) {
		RequestStatus ars = isPermitted(permissionName, projId, user);
		return ars.isRequestSuccess();
	}

	/**
	 * Checks whether a permission is granted to the user for a project
	 *
	 * @param message   The permission name
	 * @param projId    The project id
	 * @param uservo    Self explanatory
	 * @return request status
	 */
	public static RequestStatus isPermitted(String message, String projId, UserDetails uservo) {
		RequestStatus ars = new RequestStatus<>();
		// The user's global roles must grant the permission first. A null message skips this step.
		if (message != null && !isPermitted(message, uservo)) {
			ars.setRequestSuccess(false);
		} else if (!isPermitted(PERMISSION_NAME_ACCESS_WITHOUT_ASSIGNING_TO_PROJECT, uservo)) {
			List<RolesVo> roleList = ApplicationUtil.getPermittedRoles(projId, AMMObjectTypes.MM_PROJECT_ID, uservo);
			ars.setRequestSuccess(isPermitted(message, roleList));
		} else {
			ars.setRequestSuccess(true);
		}
		return ars;
	}

	/**
	 * It Gets User Role for Project
	 * 
	 * @param projId The project id
	 * @param userId The User ID
	 * @return The user role
	 */
	private static String getUserRoleForProject(String projId, String userId) {
		ProjectHelper projectHelper = new ProjectHelper();
		ProjectUserForm puf = projectHelper.getProjectUserDetailsById(projId, userId);
		if (puf == null) {
			// No assignment record yields an empty role string instead of null.
			return "";
		} else {
			return puf.getAssignedUserRoles();
		}
	}

	/**
	 * It check whether the user is assigned to Project
	 * @param projId The Project id
	 * @param userId The User id
	 */
	public static boolean isUserAssignedToProject(String projId, String userId) {
		MappingDao mapDAO = new MappingDao();
		try {
			return mapDAO.getIsUserAssignedToProject(projId, userId, getUserRoleForProject(projId, userId));
		} catch (DaoException e) {
			// A lookup failure is treated as not assigned.
			return false;
		}
	}

	public static String getTargetPage(final UserDetails uservo) {
		return LandingModulesManager.findLandingModule(uservo);
	}

	public static boolean isUserAssignedTo(final String objectTypeId, final String objectId, final String userId) {
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		boolean isAssigned = false;
		try {
			con = ADSConnectionPool.getConnection();
			// An unlisted type leaves pstm null, so the method returns false. A null type throws
			// NullPointerException from the switch.
			switch (objectTypeId) {
			case "MM_PROJECT":
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.api.appsecurity.isuserassignedtoproject"));
				break;

			case "MM_SUBJECT":
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.api.appsecurity.isuserassignedtosubject"));
				break;

			case "MM_MAPPING":
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.api.appsecurity.isuserassignedtomapping"));
				break;

			case "MM_MAPPING_ROW":
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.api.appsecurity.isuserassignedtomapspecrow"));
				break;

			case "CSM_CODE_VALUE":
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.api.appsecurity.isuserassignedtocodevalue"));
				break;

			case "SM_ENVIRONMENT":
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.api.appsecurity.isuserassignedtoenv"));
				// The environment, table and column queries take the environment type id as a
				// third parameter. JDBC lets it be bound before parameters 1 and 2.
				pstm.setString(3, AMMObjectTypes.SM_ENVIRONMENT_ID);
				break;

			case "SM_TABLE":
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.api.appsecurity.isuserassignedtotab"));
				pstm.setString(3, AMMObjectTypes.SM_ENVIRONMENT_ID);
				break;

			case "SM_COLUMN":
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.api.appsecurity.isuserassignedtocolumn"));
				pstm.setString(3, AMMObjectTypes.SM_ENVIRONMENT_ID);
				break;

			case "CSM_CODESET_CATEGORY":
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.api.appsecurity.isuserassignedtocodesetcategory"));
				break;
			case "CSM_CODEMAP_CATEGORY":
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.api.appsecurity.isuserassignedtomapcategory"));
				break;
			}

			if (pstm != null) {
				// objectId must parse as an int. Otherwise the NumberFormatException is logged and
				// false is returned.
				pstm.setInt(1, Integer.parseInt(objectId));
				pstm.setString(2, userId);
				rs = pstm.executeQuery();
				// Any returned row counts as an assignment.
				isAssigned = rs.next();
			}

			return isAssigned;
		} catch (NumberFormatException e) {
			logger.error(e.getMessage(), e);
			return false;
		} catch (SQLException e) {
			logger.error(e.getMessage(), e);
			return false;
		} finally {
			// Runs on every path, including when rs or pstm was never created.
			ADSConnectionPool.release(rs, pstm, con);
		}
	}

}
