/*
 * Turns the resource manager's role and permission records into API Role beans and returns them as
 * JSON or XML strings. The getRoleAs, getRolesAs and getUserRolesAs wrappers call getRole,
 * getRoles or getUserRoles. They serialize the result with Jackson, wrap it under an "Output" key,
 * and convert it to XML when that format is asked for. getRole and getRoles read the shared map
 * from PermissionServiceImpl and rebuild each role's flat permission list into a tree through
 * copyPermissions. The injected ResourceManagerUtil supplies the caller's identity and the
 * permission check that guards getRole.
 */
package com.ads.api.util.helper;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.rsm.Role;
import com.ads.api.exceptions.DAOException;
import com.ads.api.exceptions.PermissionDeniedException;
import com.ads.api.util.ResourceManagerUtil;
import com.ads.services.webservice.helper.CATServiceHelper;
import com.ads.users.permissions.Permission;
import com.zalnorex.mm.util.LDAPAuthenticator;
import com.brivonix.resourcemanager.servlets.PermissionServiceImpl;
import com.brivonix.resourcemanager.util.RoleHelper;
import com.brivonix.resourcemanager.util.UserHelper;
import com.brivonix.resourcemanager.vo.RolesVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.PlatformGateKeeper;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResourceManagerUtilHelper {

	/**
	 * Supplies the current user's details and the permission-denied message; getRole and
	 * getUserRoles read it on every call.
	 */
	private ResourceManagerUtil _resourceManagerUtil;
	private static final Logger LOGGER = LogManager.getLogger(ResourceManagerUtilHelper.class.getName());
	

	public ResourceManagerUtilHelper(ResourceManagerUtil _resourceManagerUtil) {
		super();
		this._resourceManagerUtil = _resourceManagerUtil;
	}

	/**
	 * Checks the roles-view permission, confirms the role exists through validateRoleName, then
	 * loads it by name through RoleHelper and copies it into a Role. A denied check and an unknown
	 * role both surface as exceptions, never as a null return.
	 */
	public Role getRole(final String roleName, final int fillOptions) throws Exception {
		if(PlatformGateKeeper.isPermitted(_resourceManagerUtil, "com.ads.mm.permission.rsm.roles.view")){
			RequestStatus rStatus = validateRoleName(roleName);
			if (!rStatus.isRequestSuccess()) {
				throw new DAOException("Role does not exist with roleName " + roleName);

			}
			// Permissions are attached only when isTypeFound reports the ROLE_PERMISSIONS option
			// within fillOptions.
			boolean fillPermissions = APIConstants.isTypeFound(fillOptions,
					APIConstants.RSMFillOptions.ROLE_PERMISSIONS.toInt());
			
			new RoleHelper();
			RolesVo rolesVo = RoleHelper.getRolesById(roleName);


			Role role = copyRoleProperties(rolesVo, new Role());

			if (fillPermissions) {
				HashMap<RolesVo, HashMap<String, Permission>> permissionMap = PermissionServiceImpl.getPermissionMap();
				// The permission map is keyed by RolesVo objects, so the role is found by
				// comparing names in a scan rather than by a lookup; the scan stops at the first
				// name match.
				Iterator iterator = permissionMap.entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry<RolesVo, HashMap<String, Permission>> map = (Map.Entry) iterator.next();
					if (map.getKey().getRoleName().equals(role.getName())) {
						HashMap<String, Permission> rolePermissions = permissionMap.get(map.getKey());
						// A null or empty permission entry leaves setPermissions uncalled on the
						// returned role.
						if (rolePermissions != null && !rolePermissions.isEmpty())
							role.setPermissions(copyPermissions(new ArrayList<>(rolePermissions.values())));
						break;
					}
				}

			}
			return role;	
		}else{
			throw new PermissionDeniedException(_resourceManagerUtil.permissionDeniedMessage("com.ads.mm.permission.rsm.roles.view"));
		}
	}

	/**
	 * When the name is the caller's own and the stored user is flagged external, roles come from
	 * LDAPAuthenticator's filled user details instead of UserHelper. A null or empty name throws
	 * instead of returning an empty list.
	 */
	public List<Role> getUserRoles(final String userName) throws Exception {
		if(!"".equals(userName) && userName !=null){
			List<Role> rolesList = new ArrayList<>();
			UserHelper userHelper = new UserHelper();
			UserVo user = userHelper.getUserById(userName);
			if (_resourceManagerUtil.getUserDetails().getUserId().equals(userName)
					&& "L".equalsIgnoreCase(user.getExternalUser())) { // "L"
																					// :
																					// External
																					// User("Yes"
																					// or
																					// "No")
				UserDetails userDetails = new UserDetails();
				userDetails.setUserId(userName);
				LDAPAuthenticator ldapAuthenticator = new LDAPAuthenticator();
				UserDetails ud = ldapAuthenticator.fillUserDetails(userDetails, true, false); // fill
																							  // the
																							  // user
																							  // details

				List<RolesVo> rolesVo = ud.getRolesVo(); // get the VO of roles
															// that user have

				// convert RolesVo list to roles list
				Role role;
				// Roles built from directory data carry only id, name and description, so they
				// have no audit history or permissions, unlike those built by copyRoleProperties.
				for (RolesVo roleVo : rolesVo) {
					role = new Role();
					role.setId(roleVo.getRoId());
					role.setName(roleVo.getRoleName());
					role.setDescription(roleVo.getRoleDescr());
					rolesList.add(role);
				}

			} else {
				rolesList = userHelper.getUserRoles(userName);
			}

			return rolesList;
		}else
			throw new Exception("userId cannot be empty or null");
	}

	/**
	 * Same as getRoles with the NONE option, so no permissions are attached.
	 */
	public List<Role> getRoles() {
		return getRoles(APIConstants.RSMFillOptions.NONE.toInt());
	}

	/**
	 * Builds a Role for each role from RoleHelper.getAllRoles, optionally attaches its permission
	 * tree, and sorts by name with String.compareTo. That comparison is case-sensitive, so "Zeta"
	 * sorts before "alpha".
	 */
	public List<Role> getRoles(int fillOptions) {
		boolean fillPermissions = APIConstants.isTypeFound(fillOptions,
				APIConstants.RSMFillOptions.ROLE_PERMISSIONS.toInt());
		List<RolesVo> allRoles = RoleHelper.getAllRoles();

		// Get roles which have permissions associated to it.
		HashMap<RolesVo, HashMap<String, Permission>> permissionMap = PermissionServiceImpl.getPermissionMap();

		// Get Permission HashMap based on RoleName
		HashMap<String, HashMap<String, Permission>> permissionMapByRoleName = new HashMap<>();
		// Re-keying by role name allows one lookup per role inside the loop instead of a scan per
		// role; if two keys share a name, only one of their maps survives.
		Set<RolesVo> rolesSet = permissionMap.keySet();
		rolesSet.stream().forEach(roleVo -> permissionMapByRoleName.put(roleVo.getRoleName(), permissionMap.get(roleVo)));

		List<Role> roles = new ArrayList<>();
		Role role;
		for (int i = 0; i < allRoles.size(); i++) {
			role = new Role();
			copyRoleProperties(allRoles.get(i), role);
			roles.add(role);			
			if (fillPermissions) {
				HashMap<String, Permission> rolePermissions = permissionMapByRoleName.get(role.getName());
				if (rolePermissions != null && !rolePermissions.isEmpty())
					role.setPermissions(copyPermissions(new ArrayList<>(rolePermissions.values())));
			}

		}

		// sort roles using comparator
		Collections.sort(roles, (roleA, roleB) -> roleA.getName().compareTo(roleB.getName()));

		return roles;
	}

	/**
	 * Runs the named query with the role name as its only parameter and marks success only when at
	 * least one row returns. Any exception is logged and the status is returned without
	 * setRequestSuccess(true), which getRole then reports as a missing role.
	 */
	public RequestStatus validateRoleName(String roleName) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		RequestStatus requestStatus = new RequestStatus();

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.resourcemanager.dao.rolesdao.slctrolidfrmsecrtyrls"));
			pstm.setString(1, roleName);
			rs = pstm.executeQuery();
			if (rs.next()) {
				requestStatus.setRequestSuccess(true);
			}
		} catch (Exception ex) {
			LOGGER.error(ex.getMessage(),ex);
		} finally {
			// Runs whether or not the query succeeded, so the result set, statement and connection
			// are handed back on every path.
			ADSConnectionPool.release(rs, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * Clones each permission into an API bean, then links every clone under its parent by id to
	 * form a tree. Only clones whose parent id is "com.ads.mm.permissions" are returned. Example:
	 * root R with that id, A with parent R, B with parent A returns [A], with B among A's children
	 * and R set as A's parent.
	 */
	private List<com.ads.api.beans.rsm.Permission> copyPermissions(List<Permission> rolePermissions) {
		List<com.ads.api.beans.rsm.Permission> permissions = new ArrayList<>();
		List<com.ads.api.beans.rsm.Permission> clonedPermissions = new ArrayList<>();
		HashMap<String, com.ads.api.beans.rsm.Permission> permissionById = new HashMap<>();

		com.ads.api.beans.rsm.Permission clonedPermission = null;
		for (Permission originalPermission : rolePermissions) {
			clonedPermission = new com.ads.api.beans.rsm.Permission();
			copyPermissionProperties(originalPermission, clonedPermission);
			clonedPermissions.add(clonedPermission);
			// The top level is collected in the order of the values list passed in.
			if ("com.ads.mm.permissions".equals(clonedPermission.getParentId()))
				permissions.add(clonedPermission);
			// A duplicate id replaces the earlier clone in this lookup, so children attach to the
			// later one.
			permissionById.put(clonedPermission.getId(), clonedPermission);
		}

		com.ads.api.beans.rsm.Permission parentPermission = null;
		for (com.ads.api.beans.rsm.Permission permission : clonedPermissions) {
			parentPermission = permissionById.get(permission.getParentId());
			// Relies on getChildPermissions returning a list that accepts additions.
			if (parentPermission != null) {
				parentPermission.getChildPermissions().add(permission);
			} else {
				// A permission whose parent is absent only matters when it is the root itself; it
				// then becomes the parent of every top-level clone. Other permissions with an
				// absent parent outside the root key appear nowhere in the returned tree.
				if ("com.ads.mm.permissions".equals(permission.getId())) {
					for (com.ads.api.beans.rsm.Permission childPermission : permissions) {
						childPermission.setParentPermission(permission);
					}
				}
			}
		}
		return permissions;
	}

	/**
	 * Copies scalar fields, including every language description; parent and child links are set
	 * later by copyPermissions.
	 */
	private void copyPermissionProperties(Permission sourcePermission,
			com.ads.api.beans.rsm.Permission destination) {
		destination.setId(sourcePermission.getId());
		destination.setName(sourcePermission.getPermissionName());
		destination.setParentId(sourcePermission.getParentId());
		destination.setDescription(sourcePermission.getDescription());
		destination.setDisplayOrder(sourcePermission.getDisplayOrder());
		destination.setEnglishDescription(sourcePermission.getEnglishDescription());
		destination.setFrenchDescription(sourcePermission.getFrenchDescription());
		destination.setGermanDescription(sourcePermission.getGermanDescription());
		destination.setHebrewDescription(sourcePermission.getHebrewDescription());
		destination.setPortugueseDescription(sourcePermission.getPortugeseDescription());
		destination.setRussiaDescription(sourcePermission.getRussiaDescription());
		destination.setSpanishDescription(sourcePermission.getSpanishDescription());
		destination.setEnabled(sourcePermission.isEnabled());
		destination.setSensitive(sourcePermission.isSensitive());
	}

	/**
	 * Copies id, name and description, then builds the audit history by parsing the stored date
	 * strings as month/day/year with 24-hour time.
	 */
	private Role copyRoleProperties(RolesVo sourceRole, Role targetRole) {
		try {
			targetRole.setId(sourceRole.getRoleId()); // Role
															// ID
			targetRole.setName(sourceRole.getRoleName()); // Role
															// Name
			targetRole.setDescription(sourceRole.getRoleDescr());

			AuditHistory auditHistory = new AuditHistory();
			auditHistory.setCreatedBy(sourceRole.getCreatedBy());
			auditHistory.setLastModifiedBy(sourceRole.getLastModifiedBy());
			// A parse failure is caught below and logged, so the Role keeps id, name and
			// description but setAuditHistory is never reached.
			auditHistory.setCreatedDate(new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").parse(sourceRole.getCreatedDateTime()));
			// The last-modified date is optional: a blank or null string skips the parse instead
			// of failing it.
			if (StringUtils.isNoneBlank(sourceRole.getLastModifiedDateTime()))
				auditHistory.setLastModifiedDate(new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").parse(sourceRole.getLastModifiedDateTime()));
			targetRole.setAuditHistory(auditHistory);
		} catch (Exception e) {
			LOGGER.error(e.getMessage(),e);
		}

		return targetRole;
	}
	
	/**
	 * Reverse of copyRoleProperties for id, name and description only; no audit fields are copied
	 * back.
	 */
	private RolesVo copyRoleVoProperties(Role sourceRole, RolesVo targetRole) {
			targetRole.setRoleId(sourceRole.getId()); // Role
															// ID
			targetRole.setRoleDescr(sourceRole.getDescription());
			targetRole.setRoleName(sourceRole.getName()); // Role
															// Name
		

		return targetRole;
	}
	
	
	
	/**
	 * Fills with NONE, so no permissions are attached. Failures from getRole, such as a denied
	 * check or unknown role, are not thrown but returned as the exception message under "Output".
	 */
	public String getRoleAs(final String roleName,
			final String outputFormat) {
		JSONObject output = new JSONObject();
		Role role = null;
		try {
			
				role = getRole(roleName, APIConstants.RSMFillOptions.NONE.toInt());
			ObjectMapper mapper = new ObjectMapper();
			String opJSON = mapper.writeValueAsString(role);

			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			LOGGER.error(e.getMessage(),e);

			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		// outputFormat must be non-null; any value other than "xml", in any case, yields JSON.
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		} else {
			return output.toString();
		}
	}

	 
	/**
	 * Same as the two-argument form, but fillOptions is passed through, so permission trees can be
	 * included.
	 */
	public String getRoleAs(final String roleName, int fillOptions,
			final String outputFormat) {
		JSONObject output = new JSONObject();
		Role role = null;
		try {			
				role = getRole(roleName, fillOptions);
			ObjectMapper mapper = new ObjectMapper();
			String opJSON = mapper.writeValueAsString(role);

			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			LOGGER.error(e.getMessage(),e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		} else {
			return output.toString();
		}
	}

	
	/**
	 * Same lookup pattern as validateRoleName with a different named query; only SQLException is
	 * caught, so other exceptions reach the caller.
	 */
	public RequestStatus validateRole(String roleName) {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		RequestStatus reqStatus = new RequestStatus();

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.resourcemanager.dao.rolesdao.sltsecurityrolswhrroname"));
			pstm.setString(1, roleName);
			rs = pstm.executeQuery();
			if (rs.next())
				reqStatus.setRequestSuccess(true);
		} catch (SQLException ex) {
			LOGGER.error(ex.getMessage(),ex);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);

		}

		return reqStatus;
	}

	
	/**
	 * Only IOException and JSONException are caught here, so a runtime failure inside getRoles
	 * propagates to the caller rather than landing in "Output".
	 */
	public String getRolesAs(int fillOptions,
			final String outputFormat) {

		JSONObject output = new JSONObject();
		List<Role> roles = null;
		try {
			roles = getRoles(fillOptions);
			ObjectMapper mapper = new ObjectMapper();

			String opJSON = mapper.writeValueAsString(roles);
			// On success "Output" holds a JSON array; on failure it holds the message string
			// instead.
			output.put("Output", new JSONArray(opJSON));
		} catch (IOException|JSONException e) {
			LOGGER.error(e.getMessage(),e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		} else {
			return output.toString();
		}
	}

	
	/**
	 * A null or empty name, or any lookup failure, ends up as the message under "Output" rather
	 * than as an exception.
	 */
	public String getUserRolesAs(final String userName,
			final String outputFormat) {

		JSONObject output = new JSONObject();
		List<Role> roles = null;
		try {
			roles = getUserRoles(userName);
			ObjectMapper mapper = new ObjectMapper();

			String opJSON = mapper.writeValueAsString(roles);
			output.put("Output", new JSONArray(opJSON));
		} catch (Exception e) {
			LOGGER.error(e.getMessage(),e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		} else {
			return output.toString();
		}
	}

	
	

}
