/*
 * Handles role administration requests: listing roles, building the permission tree, viewing,
 * creating, cloning, updating and deleting roles, and counting what is assigned to a role. Role
 * names that arrive as request parameters are Base64-decoded and then HTML-unescaped before they
 * are looked up through PermissionServiceImpl. Changes are written through RoleHelper first.
 * PermissionServiceImpl and AuthorizationUtil are refreshed afterwards: on create and clone only
 * when both the role and its permissions were stored, on update only when the permissions were
 * stored, and on delete in every case. Most methods put their results in request attributes and
 * return a view name; "responsepage" receives a backtick-separated responseText. Methods that
 * return null write JSON straight to the response.
 */
package com.brivonix.resourcemanager.servlets;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.forms.RolesForm;
import com.ads.forms.UserRoleObjectsAssignmentCount;
import com.ads.users.permissions.AuthorizationUtil;
import com.ads.util.scopeobject.helper.AdsScopeObjectHelper;
import com.quarazo.action.ErwinAction;
import com.quarazo.util.Base64Util;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.resourcemanager.util.RoleHelper;
import com.brivonix.resourcemanager.vo.RolesVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.SerializationConfig;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Supported all actions for viewing,creating and editing operations for roles
 * 
 */
public class Roles extends ErwinAction<RolesForm> {
	/**
	 * View name returned by getAllRoles for the role tree page.
	 */
	private static final String LOADROLESTREE = "loadrolestree";
	/**
	 * View name returned by loadPermissionsTree.
	 */
	private static final String PERMISSIONSTREE = "permissionstree";

	 static final Logger logger = LogManager.getLogger(Roles.class.getName());

	/**
	 * Gets all roles
	 * 
	 * @return JSP name
	 */
	public String getAllRoles() throws Exception {
		request.getSession(false);
		// The full role list goes to the view under the attribute "List", which editRole and
		// addRole also use.
		List list = RoleHelper.getAllRoles();
		request.setAttribute("List", list);
		return LOADROLESTREE;
	}

	/**
	 * Gets all roles limited details like - id and role name no description
	 * 
	 * @return returns the JSON string of the list of roles having id and name
	 */
	public String getAllRolesLimitedDetails() throws Exception {
		response.setContentType("application/json");
		PrintWriter writer = response.getWriter();
		ObjectMapper mapper = new ObjectMapper();
		// NON_NULL drops null fields from each role, so a role without a value for a field has no
		// key for it in the JSON.
		mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
		writer.print(mapper.writeValueAsString(RoleHelper.getAllRolesLimitedDetails()));
		writer.flush();
		return null;
	}

	/**
	 * 
	 * @return a JSP page to show the tree structured permissions with
	 *         checkboxes
	 * @throws Exception
	 */
	public String loadPermissionsTree() throws Exception {
		String permissionId = request.getParameter("id");
		String roleName = request.getParameter("roleName");
		// The parameter is Base64-decoded first, and the HTML unescape then runs on the decoded
		// text, so the two steps cannot be swapped.
		roleName = ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(roleName));
		String roleId = "";
		// The placeholder names for a role that is not saved yet are passed on unchanged as the
		// role id. An existing name that is not found leaves roleId as the empty string.
		if (roleName.equalsIgnoreCase("_NEW_ROLE_") || roleName.equalsIgnoreCase("_NEW_BU_ROLE_")) {
			roleId = roleName;
		} else {
			RolesVo roleVo = PermissionServiceImpl.getRoleByName(roleName);
			if (roleVo != null) {
				roleId = roleVo.getRoleId();
			}
		}

		// Without an id parameter, the whole tree for the role is stored as PermissionsXML. With
		// an id, the trimmed id and the role name (not the role id) go to the two-argument
		// getPermissions, and loadFlag is set to "1".
		if (permissionId == null) {
			request.setAttribute("PermissionsXML", RoleHelper.getPermissions(roleId));
		} else {
			request.setAttribute("id", permissionId);
			request.setAttribute("loadFlag", "1");
			request.setAttribute("Permissions", RoleHelper.getPermissions(permissionId.trim(), roleName));
		}
		return PERMISSIONSTREE;
	}

	/**
	 * Writes the selected role's name, description, business name and type as
	 * JSON to the response
	 * 
	 * @return null
	 */
	public String viewRole() throws Exception {
		String roleName = request.getParameter("roleName");
		roleName = ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(roleName));
		RolesVo rolesVo = PermissionServiceImpl.getRoleByName(roleName);
		List roleAssignedList = RoleHelper.getRolesAssinedList(rolesVo.getRoleId());
		// The form only collects the four values that are copied into the JSON map below.
		RolesForm rf = new RolesForm();
		rf.setRoleName(roleName);
		rf.setRoleDesc(rolesVo.getRoleDescr());
		rf.setBusinessName(rolesVo.getBusinessName());
		rf.setRoleType(rolesVo.getRoleType());

		request.setAttribute("rolesVo", rolesVo);
		request.setAttribute("roleAssignedList", roleAssignedList);

		Map<String, String> returnMap = new HashMap<String, String>();
		returnMap.put("roleName", rf.getRoleName());
		returnMap.put("roleDesc", rf.getRoleDesc());
		returnMap.put("businessName", rf.getBusinessName());
		returnMap.put("roleType", rf.getRoleType());

		// Codehaus Jackson with annotations disabled serializes the plain map. Unlike
		// getAllRolesLimitedDetails, null values are written as JSON null, for example
		// {"roleType":null,...}.
		org.codehaus.jackson.map.ObjectMapper objMapper = new org.codehaus.jackson.map.ObjectMapper()
				.configure(SerializationConfig.Feature.USE_ANNOTATIONS, false);
		String mapAsJson = objMapper.writeValueAsString(returnMap);
		PrintWriter printWriterObj = response.getWriter();
		printWriterObj.print(mapAsJson);
		// Closing the writer ends the response body; the method then returns null so that no view
		// is rendered.
		printWriterObj.close();

		return null;
	}

	/**
	 * Updates the selected role
	 * 
	 * @return JSP name
	 */
	public String updateRole() throws Exception {
		HttpSession session = request.getSession(false);
		String roleName = model.getRoleName();
		// Only the description is trimmed here, and getRoleDesc must not be null.
		String roleDesc = model.getRoleDesc().trim();
		String businessName = model.getBusinessName();
		String roleType = model.getRoleType();
		String rolePermissionIds = model.getCheckedPermissions();
		String[] permissionIds = rolePermissionIds.split(",");
		String rolePermissionsIdsUnchecked = model.getUnCheckedPermissions();
		// No such guard is applied to the unchecked ids, so an empty value becomes the list [""].
		String[] uncheckedPermissionIds = rolePermissionsIdsUnchecked.split(",");
		List uncheckedPermissionIdsList = Arrays.asList(uncheckedPermissionIds);
		List<String> permissionIdsList = (rolePermissionIds.equals("")) ? (new ArrayList<String>()) : Arrays
				.asList(permissionIds);
		HashMap<String, Integer> checkedPermissionsMap = new HashMap<String, Integer>();
		RolesVo roleVo = PermissionServiceImpl.getRoleByName(roleName);
		String roleId = roleVo.getRoleId();
		// Map of all the changed permissions, Either to be inserted or removed
		boolean systemGenerated = roleVo.isIsSystemGenerated();
		// For system-generated roles, the map comes from
		// PermissionServiceImpl.getOnlyChangedPermissionIds using the checked ids, the unchecked
		// ids and the stored role. For other roles, each checked id is mapped to 1 and the
		// unchecked ids are not used.
		if (systemGenerated) {
			checkedPermissionsMap = PermissionServiceImpl.getOnlyChangedPermissionIds(permissionIdsList,
					uncheckedPermissionIdsList, PermissionServiceImpl.getRoleById(roleId));
		} else {
			for (String permissionIdsList1 : permissionIdsList) {
				checkedPermissionsMap.put(permissionIdsList1, 1);
			}
		}

		boolean flag;
		// Needs an existing session that holds userDetails; getSession(false) does not create one.
		String lastModifiedBy = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		RolesVo rv = new RolesVo();
		rv.setRoleName(roleName);
		rv.setRoleDescr(roleDesc);
		rv.setBusinessName(businessName);
		rv.setRoleType(roleType);
		rv.setLastModifiedBy(lastModifiedBy);
		// The role details and the permissions are updated separately. flag reflects only the
		// details update, so a failed permission update does not change the response text.
		flag = RoleHelper.updateRoles(rv);
		boolean permissionSuccess = RoleHelper.updateCheckedUnCheckedPermissions(checkedPermissionsMap, roleId, true);
		if (permissionSuccess) {
			// The permission cache for the role is reloaded only after the permission update
			// succeeded.
			PermissionServiceImpl.reloadPermissionMap(roleId, roleDesc, businessName, roleType);
		}
		if (flag) {
			// On success the response is "roleName`message"; on failure the first field is empty,
			// as in "`message".
			request.setAttribute("responseText",
					roleName + "`" + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.succupdateroledet"));
		} else {
			request.setAttribute("responseText",
					"`" + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exceoccurnotupdateroledet"));
		}
		// loadClass runs whatever the outcome of the update.
		PermissionServiceImpl.loadClass();
		return "responsepage";
	}

	/**
	 * Creates a new role
	 * 
	 * @return JSP name
	 */
	public String newRole() throws Exception {

		HttpSession session = request.getSession(false);
		RequestStatus reqStatus = new RequestStatus<RolesVo>();
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		// The name, description and business name are trimmed, but the role type is not.
		String roleName = model.getRoleName().trim();
		String roleDesc = model.getRoleDesc().trim();
		String businessName = model.getBusinessName().trim();
		String roleType = model.getRoleType();
		String rolePermissionIds = model.getCheckedPermissions();
		String[] permissionIds = rolePermissionIds.split(",");
		List<String> permissionIdsList = Arrays.asList(permissionIds);
		HashMap<String, Integer> checkedPermissionsMap = new HashMap<String, Integer>();
		// Empty entries are skipped, so "a,,b" becomes {a=1, b=1} and "" becomes an empty map.
		for (String permissionIdsList1 : permissionIdsList) {
			if (!permissionIdsList1.equals("")) {
				checkedPermissionsMap.put(permissionIdsList1, 1);
			}
		}

		// Each whitespace character becomes "~". For example, "Data Owner" gives
		// "com.ads.roles.Data~Owner" and "A  B" gives "A~~B". cloneRole uses the same rule.
		String roleId = "com.ads.roles." + roleName.replaceAll("\\s", "~");
		RolesVo rVo = new RolesVo();
		rVo.setRoleName(roleName);
		rVo.setRoleDescr(roleDesc);
		rVo.setCreatedBy(userDetails.getUserId());
		rVo.setRoleId(roleId);
		rVo.setBusinessName(businessName);
		rVo.setRoleType(roleType);
		try {
			reqStatus = RoleHelper.addNewRole(rVo);
			// Because of the short-circuit, permissions are written only if adding the role
			// succeeded.
			boolean permissionSuccess = reqStatus.isRequestSuccess()
					&& RoleHelper.setCheckedPermissions(checkedPermissionsMap, roleId);
			if (permissionSuccess) {
				// The role list, the cached role and its permissions are refreshed only when both
				// writes succeeded.
				AuthorizationUtil.initRolesList();
				PermissionServiceImpl.addRolesVo(rVo);
				PermissionServiceImpl.reloadPermissions(roleId);
			}
		} catch (Exception e) {
			logger.error("Error in Adding a New Role");
			throw new Exception("Error in Adding a New Role");
		}

		// The response depends only on whether the role was added, not on whether its permissions
		// were stored.
		if (reqStatus.isRequestSuccess()) {
			request.setAttribute("responseText", "success`" + roleName + "`"
					+ LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.succaddroledet"));
		} else {
			// A status message containing "Create failed" is reported as "dbfailure`text". Any
			// other failure becomes "authfailure`message`number".
			if (reqStatus.getStatusMessage().indexOf("Create failed") != -1) {
				request.setAttribute("responseText", "dbfailure`"
						+ LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exceoccurnotaddroledet"));
			} else {
				request.setAttribute("responseText",
						"authfailure`" + reqStatus.getStatusMessage() + "`" + reqStatus.getStatusNumber());
			}
		}

		return "responsepage";
	}

	/**
	 * Deletes existing role
	 * 
	 * @return JSP name
	 */
	public String deleteRole() throws Exception {
		String roleName = request.getParameter("roleName");
		roleName = ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(roleName));
		RolesVo rolesVo = PermissionServiceImpl.getRoleByName(roleName);
		String roleId = rolesVo.getRoleId();
		// PermissionServiceImpl.deleteRole and the role list refresh run whether or not the
		// database delete succeeded.
		boolean flag = RoleHelper.deleteRoles(roleId);
		PermissionServiceImpl.deleteRole(roleId);
		AuthorizationUtil.initRolesList();
		request.setAttribute("id", "2");
		if (flag) {
			// The response starts with "true`" on success and with an empty first field on
			// failure.
			request.setAttribute("responseText", "true`"
					+ LanguageUtil.getLangProperty(request.getSession(), "com.ads.mm.stb.alert.succdelroledet"));
		} else {
			request.setAttribute("responseText",
					"`" + LanguageUtil.getLangProperty(request.getSession(), "com.ads.mm.stb.alert.exceoccurnotdelroledet"));
		}
		return "responsepage";
	}

	public String getRoleUsersCount() throws Exception {
		String roleName = request.getParameter("roleName");
		roleName = ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(roleName));
		// The count string from RoleHelper is passed through as the whole responseText.
		String count = RoleHelper.getRoleUsersCount(roleName);
		request.setAttribute("responseText", count);
		return "responsepage";
	}

	/**
	 * Loads all roles and the checked permission ids for editing
	 * 
	 * @return JSP name
	 */
	public String editRole() throws Exception {

		// The checked permission ids from the form are handed back to the view together with the
		// full role list.
		String checkedIds = model.getCheckedPermissions();
		List list = RoleHelper.getAllRoles();

		request.setAttribute("List", list);
		request.setAttribute("checkedIds", checkedIds);

		return "view";
	}

	/**
	 * Method to clone the selected role
	 * 
	 * @return JSP name
	 */
	public String cloneRole() throws Exception {

		HttpSession session = request.getSession(false);
		// newRoleName, businessName and selectedRoleName must be present because they are trimmed;
		// roleDesc is used untrimmed.
		String roleName = (request.getParameter("newRoleName")).trim();
		String roleDesc = request.getParameter("roleDesc");
		String businessName = (request.getParameter("businessName")).trim();
		String roleType = request.getParameter("roleType");
		String selectedRoleName = (request.getParameter("selectedRoleName")).trim();
		RequestStatus reqStatus = new RequestStatus<RolesVo>();
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

		String roleId = "com.ads.roles." + roleName.replaceAll("\\s", "~");
		RolesVo rVo = new RolesVo();
		rVo.setRoleName(roleName);
		rVo.setRoleDescr(roleDesc);
		rVo.setCreatedBy(userDetails.getUserId());
		rVo.setRoleId(roleId);
		rVo.setBusinessName(businessName);
		rVo.setRoleType(roleType);
		try {
			reqStatus = RoleHelper.addNewRole(rVo);
			String selectedRoleId = "com.ads.roles." + selectedRoleName.replaceAll("\\s", "~");
			boolean flag = reqStatus.isRequestSuccess()
					&& RoleHelper.cloneRole(roleId, roleName, roleDesc, selectedRoleName);
			if (flag) {
				AuthorizationUtil.initRolesList();
				PermissionServiceImpl.addRolesVo(rVo);
				PermissionServiceImpl.reloadPermissions(roleId);
			}
		} catch (Exception e) {
			logger.error("Error in cloning a Role");
			throw new Exception("Error in cloning a Role");
		}

		// The response uses the same success, dbfailure and authfailure encoding as newRole.
		if (reqStatus.isRequestSuccess()) {

			request.setAttribute("responseText", "success`" + roleName + "`"
					+ LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.succaddroledet"));
		} else {
			if (reqStatus.getStatusMessage().indexOf("Create failed") != -1) {
				request.setAttribute("responseText", "dbfailure`"
						+ LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exceoccurnotaddroledet"));
			} else {
				request.setAttribute("responseText",
						"authfailure`" + reqStatus.getStatusMessage() + "`" + reqStatus.getStatusNumber());
			}
		}

		return "responsepage";

	}

	/**
	 * Sets all roles as a JSON array as the response text
	 * 
	 * @return JSP name
	 * @throws Exception
	 */
	public String getAllRolesAsJSON() throws Exception {

		JSONArray allRolesAsJSON = RoleHelper.getAllRolesAsJSON();
		// The JSONArray object itself is stored as the attribute; it is not converted to a string
		// here.
		request.setAttribute("responseText", allRolesAsJSON);
		return "responsepage";

	}

	/**
	 * Returns roleNames created in the system to jsp page
	 * 
	 * @return JSP name
	 * @throws Exception
	 */
	public String addRole() throws Exception {

		List list = RoleHelper.getAllRoles();
		request.setAttribute("List", list);
		return "view";

	}

	public String getRolesWithUsers() throws IOException, JSONException {
		RoleHelper roleHelper = new RoleHelper();
		// Unlike the other calls to RoleHelper, this one goes through an instance.
		JSONObject roleDetailsJson = roleHelper.getRolesWithUsers();

		PrintWriter printWriterObj = response.getWriter();
		response.setContentType("application/json");
		printWriterObj.print(roleDetailsJson);

		return null;
	}

	public String getRolesAssignedObjectsCount() throws Exception {
		String roleName = request.getParameter("roleName");
		String roleId = request.getParameter("roleId");

		// Only roleName is Base64-decoded; roleId is used exactly as sent.
		roleName = ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(roleName));
		String count = RoleHelper.getRoleUsersCount(roleName);
		int roleGroupsCount = RoleHelper.getRoleGroupsCount(roleId);
		AdsScopeObjectHelper adsScopeObjectHelper = new AdsScopeObjectHelper();
		List<UserRoleObjectsAssignmentCount> assignmentCnts = adsScopeObjectHelper.getUserRolesAssignmentCount(roleId,
				AMMObjectTypes.ADS_SECURITY_ROLE_ID, false);
		// One entry with object type 0 is taken, and 0 is used if there is none. With 5, "3" and 2
		// the response is "5-3-2" (assignments, users, groups).
		int totalCount = assignmentCnts.stream().filter(v -> v.getObjectTypeId() == 0).findAny()
				.map(v -> v.getAssignmentCount()).orElse(0);
		request.setAttribute("responseText", totalCount + "-" + count + "-" + roleGroupsCount);
		return "responsepage";
	}

}
