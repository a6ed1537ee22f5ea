/*
 * Static and instance entry points for role records and role permissions, each building a new
 * RolesDao per call and turning a DaoException into a logged fallback value. Fallbacks differ:
 * FAILURE or false for writes, null for most lookups, an empty list or JSONArray for a few, and 0
 * for the group count. getAllRolesLimitedDetails builds on getAllRoles, and the two-argument
 * getPermissions resolves the role through getRolesById before querying.
 * getMasterAcessEnabledRoleIds reads an in-memory role-to-permission map from
 * PermissionServiceImpl instead of the DAO.
 */
package com.brivonix.resourcemanager.util;

import com.ads.users.permissions.Permission;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.RolesDao;
import com.brivonix.resourcemanager.servlets.PermissionServiceImpl;
import com.brivonix.resourcemanager.vo.RolesVo;
import com.brivonix.util.RequestStatus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoleHelper {
	private static final Logger LOGGER = LogManager
			.getLogger(RoleHelper.class);
	
	
	public static RequestStatus addRoles(RolesVo rv){
		RolesDao rd = new RolesDao();
		try {
			return rd.addRoles(rv);
		} catch (DaoException e) {
			LOGGER.error(e.getMessage());
			return RequestStatus.FAILURE;
		}
		}
	
	public static boolean updateRoles(RolesVo rv){
		RolesDao rd = new RolesDao();
		try {
			return rd.updateRoles(rv);
		} catch (DaoException e) {
			LOGGER.error(e.getMessage());
			return false;
		}
	}
	public static boolean deleteRoles(String roleId){
		RolesDao rd = new RolesDao();
		try {
			return rd.deleteRoles(roleId);
		} catch (DaoException e) {
			LOGGER.error(e.getMessage());
			return false;
		}
	}
	
	
	public static List getAllRoles(){
		RolesDao rd = new RolesDao();
		try {
			return rd.getAllRoles();
		} catch (DaoException e) {
			LOGGER.error(e.getMessage());
			return null;
		}
	
	}
	
	/**
	 * Copies only id, name, business name and type of each role into new RolesVo objects, leaving
	 * other fields unset. The raw list from getAllRoles is treated as RolesVo elements, so any
	 * other element type fails with ClassCastException.
	 */
	public static List getAllRolesLimitedDetails(){
		List<RolesVo> allRoles = getAllRoles();
		return allRoles.stream().map(v -> {
			RolesVo rolesVo = new RolesVo();
			rolesVo.setRoleId(v.getRoleId());
			rolesVo.setRoleName(v.getRoleName());
			rolesVo.setBusinessName(v.getBusinessName());
			rolesVo.setRoleType(v.getRoleType());
			return rolesVo;
		}).collect(Collectors.toList());
	}
	
	/**
	 * On DaoException an empty array is returned, and unlike most methods here nothing is logged.
	 */
	public static JSONArray getAllRolesAsJSON(){
		RolesDao rd = new RolesDao();
		try {
			return rd.getAllRolesAsJSON();
		} catch (DaoException e) {
			return new JSONArray();
		}
	
	}
	public HashMap<String, List<String>> getAllRolesNames(){
		RolesDao rd = new RolesDao();
		try {
			return rd.getAllRoleNames();
		} catch (DaoException e) {
			return null;
		}
	
	}
	
	public static List getRolesAssinedList(String roleId){
		RolesDao rd = new RolesDao();
		try {
			return rd.getRolesAssinedList(roleId);
		} catch (DaoException e) {
			LOGGER.error(e.getMessage());
			return null;
		}
	
	
	}
	/**
	 * The argument is passed unchanged to the DAO's getRolesById; editRole makes the same call.
	 */
	public static RolesVo getRolesById(String roleName){
		RolesDao rd = new RolesDao();
		try {
			return rd.getRolesById(roleName);
		} catch (DaoException e) {
			LOGGER.error(e.getMessage());
			return null;
		}
	
	}
	

	public static boolean setAllPermissions(List<Permission> permissionIdsList,List checkedPermissionIds,String roleId){
		RolesDao rd = new RolesDao();
		try {
			return rd.setRolePermissions(permissionIdsList, checkedPermissionIds, roleId);
		} catch (DaoException e) {
			LOGGER.error(e.getMessage());
			return false;
		}
	}
	
	public RolesVo editRole(String roleId){
		RolesDao rd = new RolesDao();
		try{
		return rd.getRolesById(roleId);
		}catch(DaoException e){
			LOGGER.error(e.getMessage());
			return null;
		}
		
	}
	
	public static String getRoleId(String roleName){
		RolesDao rd = new RolesDao();
		try {
			return rd.getRoleId(roleName);
		} catch (DaoException e) {
			LOGGER.error(e.getMessage());
			return null;
		}
		
	}
	public static String getRoleIdFromMMPermissins(String roleName){
		RolesDao rd = new RolesDao();
		try {
			return rd.getRoleIdFromMMPermissins(roleName);
		} catch (DaoException e) {
			LOGGER.error(e.getMessage());
			return null;
		}
		
	}
	public static String getRoleUsersCount(String roleName){
		RolesDao rd = new RolesDao();
		try {
			return rd.getRoleUsersCount(roleName);
		} catch (DaoException e) {
			LOGGER.error(e.getMessage());
			return null;
		}
		
	}
	
	
	/**
	 * A result of 0 on failure cannot be told apart from a role with no groups.
	 */
	public static int getRoleGroupsCount(String roleId){
		RolesDao rd = new RolesDao();
		try {
			return rd.getRoleGroupsCount(roleId);
		} catch (DaoException e) {
			LOGGER.error(e.getMessage());
			return 0;
		}
		
	}
	

	
	/**
	 * Nothing is caught here, so the declared SQLException reaches the caller.
	 */
	public static String getPermissions(String roleId) throws SQLException{
		RolesDao rd = new RolesDao();
		return rd.getPermissions(roleId);
	}
	/**
	 * The role is resolved first through getRolesById; if that lookup fails, null is passed on to
	 * the DAO as the role.
	 */
	public static List<Permission> getPermissions(String permissionId,String roleName) throws SQLException{
		RolesDao rd = new RolesDao();
		try {
			return rd.getPermissions(permissionId, getRolesById(roleName));
		} catch (DaoException e) {
			LOGGER.error(e.getMessage());
			return new ArrayList<>();
		}
	}

	public static RequestStatus addNewRole (RolesVo rv){
		RolesDao rd = new RolesDao();
		try {
			return rd.addRoles(rv);
		} catch (DaoException e) {
			LOGGER.error(e.getMessage());
			return RequestStatus.FAILURE;
		}
		
	}
	
	/**
	 * Shorthand for updateCheckedUnCheckedPermissions with isUpdate false; the map goes to the DAO
	 * unchanged.
	 */
	public static boolean setCheckedPermissions(HashMap<String, Integer> checkedPermissionIdsMap, String roleId){
		return updateCheckedUnCheckedPermissions(checkedPermissionIdsMap, roleId, false);
	}
	
	public static boolean updateCheckedUnCheckedPermissions(HashMap<String, Integer> permissionIdsMap, String roleId, boolean isUpdate){
		RolesDao rd = new RolesDao();
		try {
			return rd.updateCheckedUnCheckedPermissions(permissionIdsMap, roleId, isUpdate);
		} catch (DaoException e) {
			LOGGER.error(e.getMessage());
			return false;
		}
		
	}
	
	public boolean deletePermissions(String roleId) throws DaoException{
		RolesDao rd = new RolesDao();
		try {
			return rd.deletePermissions(roleId);
		} catch (DaoException e) {
			LOGGER.error(e.getMessage());
			return false;
		}
	}
	
	
	/**
	 * Collects the ids of roles whose permission map holds an enabled entry under the key
	 * "com.ads.master". A null shared map gives an empty list, and roles with a null map or no
	 * such entry are skipped. Order follows HashMap iteration, so it is unspecified.
	 */
	public static  List<String> getMasterAcessEnabledRoleIds(){
		List<String> roleIds = new ArrayList<>();
		HashMap<RolesVo, HashMap<String, Permission>> permissionMap = PermissionServiceImpl.getPermissionMap();
		if(permissionMap != null){
		permissionMap.keySet().forEach(rolesVo -> {
			HashMap<String, Permission> permissions = permissionMap.get(rolesVo);
			if(permissions != null){
				Permission permission = permissions.get("com.ads.master");
				if(permission != null && permission.isEnabled()){
					roleIds.add(rolesVo.getRoleId());
				}
			}
			
		});
		}
		return roleIds;
	
	}
	
	/**
	 * Any Exception, not only DaoException, is logged and reported as false.
	 */
	public static  boolean cloneRole(String roleId ,String roleName ,String roleDesc, String selectedRoleName){
		RolesDao rd = new RolesDao();
		try
		{
			
			return rd.cloneRole(roleId, roleName, roleDesc, selectedRoleName);
		
		}
		catch(Exception e)
		{
			LOGGER.error(e.getMessage());
			return false;
		}
		
	}
	
	/**
	 * No catch is present, so a JSONException propagates to the caller.
	 */
	public JSONObject getRolesWithUsers() throws JSONException{
		RolesDao rd = new RolesDao();
		return rd.getRolesWithUsers();
	}
	
}
