/*
 * Reads object-to-scope assignments from the database, where the scope objects are users and
 * security roles, through SQL text that QueryReader looks up by key. Each method borrows a pooled
 * connection and prepares a statement. It binds positional parameters in the exact order the named
 * query expects, maps each row into a map or value object, and releases the result set, statement
 * and connection in its finally block. The class keeps no fields, so calls share no state and can
 * run in any order. Each method catches Exception, logs it, and returns whatever it had built
 * before the failure. Several methods compare a type id with the user or security-role type
 * constant to choose both the query and its binding sequence.
 */
package com.ads.util.scopeobject.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.common.vo.ObjectAssignmentVOSearchRequest;
import com.ads.common.vo.QuerySearchCriteria;
import com.ads.forms.ObjectAssignmentVO;
import com.ads.forms.UserRoleObjectsAssignmentCount;
import com.ads.resourcemanager.vo.AppSearchResponse;
import com.ads.util.scopeobject.vo.AdsScopeObjectVo;
import com.ads.util.scopeobject.vo.ScopeObjectDetailsVo;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang.StringUtils;

/**
 * Stateless data access object; each method opens and closes its own pooled connection, so one
 * instance can serve many callers.
 */
public class AdsScopeObjectDao {

    /**
     * Returns a map from user id to a per-user map holding USER_FULL_NAME, a ROLES list and a
     * CHECKED string flag. It runs two queries on one connection: the first collects users and
     * their roles, and the second sets CHECKED to "true" for users already recorded as scope
     * objects of objectId.
     */
    public HashMap<String, HashMap<String, Object>> loadAssignedUsers(String objectId, String objectTypeId,
            String parentRefId) {
        HashMap<String, HashMap<String, Object>> allUserDetailsHM = new HashMap<String, HashMap<String, Object>>();
        // Reused across loop iterations; it points at whichever user's map the current row
        // updates.
        HashMap<String, Object> userDetailsHM = null;
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement pstm = null;
        try {
            con = ADSConnectionPool.getConnection();
            // An empty string, "0" or "-1" means no parent filter, so the unparameterised query
            // runs. Any other value, including null, takes the filtered branch with parentRefId
            // and objectTypeId bound. A null parentRefId with a non-null objectTypeId fails
            // nowhere here, because equalsIgnoreCase and equals both accept null arguments.
            if (!"".equalsIgnoreCase(parentRefId) && (!("0").equals(parentRefId)) && (!("-1").equals(parentRefId))) {
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.adsscopeobject.dao.adsscopeobjectdao.loadassignedusrs"));
                pstm.setString(1, parentRefId);
                pstm.setString(2, objectTypeId);
            } else {
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.adsscopeobject.dao.adsscopeobjectdao.loadassignedusers"));
            }
            rs = pstm.executeQuery();
            // The result has one row per user and role pair, so a user id can repeat. For example,
            // rows (u1, Admin) and (u1, Viewer) produce a single entry for u1 with ROLES [Admin,
            // Viewer].
            while (rs.next()) {
                List rolesList = null;
                String userId = rs.getString("USER_ID");
                // On a repeated user the existing ROLES list is extended in place. USER_FULL_NAME
                // is kept from the first row seen.
                if (allUserDetailsHM.containsKey(userId)) {
                    userDetailsHM = allUserDetailsHM.get(userId);
                    rolesList = (List) userDetailsHM.get("ROLES");
                    rolesList.add(rs.getString("ROLE_NAME"));
                    userDetailsHM.put("ROLES", rolesList);
                    // CHECKED starts as "false" for every user. Only the second query below can
                    // turn it to "true".
                    userDetailsHM.put("CHECKED", "false");
                } else {
                    userDetailsHM = new HashMap<String, Object>();
                    rolesList = new ArrayList();
                    userDetailsHM.put("USER_FULL_NAME", rs.getString("USER_FULL_NAME"));
                    rolesList.add(rs.getString("ROLE_NAME"));
                    userDetailsHM.put("ROLES", rolesList);
                    userDetailsHM.put("CHECKED", "false");
                }
                allUserDetailsHM.put(userId, userDetailsHM);
            }
            // Frees the first result set and statement but keeps the connection. This must happen
            // before pstm is reassigned, because the finally block only sees the last statement.
            ADSConnectionPool.release(rs, pstm);
            // Binds objectId, objectTypeId and the user type constant, so the rows list the users
            // assigned as scope objects of that object.
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.adsscopeobject.dao.adsscopeobjectdao.getscopeobjectid"));
            pstm.setString(1, objectId);
            pstm.setString(2, objectTypeId);
            pstm.setString(3, AMMObjectTypes.ADS_USER_ID);
            rs = pstm.executeQuery();
            while (rs.next()) {
                String userId = rs.getString("SCOPE_OBJECT_ID");
                // Scope rows whose user did not appear in the first query are ignored, so the
                // result never gains users from this second pass.
                if (allUserDetailsHM.containsKey(userId)) {
                    userDetailsHM = allUserDetailsHM.get(userId);
                    userDetailsHM.put("CHECKED", "true");
                    allUserDetailsHM.put(userId, userDetailsHM);
                }
            }
        } catch (Exception e) {
            // If either query fails, the map returned may be partly filled, and some CHECKED flags
            // may still read "false".
            DatabaseUtil.logger.error(ApplicationUtil.escapeJava("Exception occurred in getAssignedUsers " + objectId), e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return allUserDetailsHM;
    }

    /**
     * Lists the users assigned to one object, one AdsScopeObjectVo per row in query order with no
     * de-duplication. The DEFAULT_ROLE column is stored as the assigned role.
     */
    public List<AdsScopeObjectVo> getAssignedUsersDetails(String objectId, String objectTypeId) {
        List<AdsScopeObjectVo> adsScopeObjectVos = new ArrayList<AdsScopeObjectVo>();
        AdsScopeObjectVo adsScopeObjectVo = null;
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement pstm = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.adsscopeobject.dao.adsscopeobjectdao.getassigneduserdetails"));
            pstm.setString(1, objectId);
            pstm.setString(2, objectTypeId);
            rs = pstm.executeQuery();
            while (rs.next()) {
                adsScopeObjectVo = new AdsScopeObjectVo();
                String userId = rs.getString("USER_ID");
                String userFullName = rs.getString("USER_FULL_NAME");
                String assignedRole = rs.getString("DEFAULT_ROLE");
                String userEmailAddress = rs.getString("USER_EMAIL_ADDR");
                adsScopeObjectVo.setUserId(userId);
                adsScopeObjectVo.setUserFullName(userFullName);
                adsScopeObjectVo.setUserEmailAddress(userEmailAddress);
                adsScopeObjectVo.setAssignedRole(assignedRole);
                adsScopeObjectVos.add(adsScopeObjectVo);
            }
        } catch (Exception e) {
            DatabaseUtil.logger.error(ApplicationUtil.escapeJava("Exception occurred in getAssignedUsers " + objectId), e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return adsScopeObjectVos;
    }

    /**
     * Same row mapping as getAssignedUsersDetails, but for several objects in one query. Because
     * the id list is written into the SQL text, no parameters are bound.
     */
    public List<AdsScopeObjectVo> getAllAssignedUsers(List<Integer> objectIds) {
        List<AdsScopeObjectVo> adsScopeObjectVos = new ArrayList<AdsScopeObjectVo>();
        AdsScopeObjectVo adsScopeObjectVo = null;
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement pstm = null;
        try {
            con = ADSConnectionPool.getConnection();
            String query = QueryReader.getDBQuery("com.ads.adsscopeobject.dao.adsscopeobjectdao.getallassignedusers");
            // Turns the list's toString form into a comma-separated list without spaces. For
            // example, [3, 7, 12] becomes "3,7,12".
            String objectId = objectIds.toString().replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", "");
            // The ids are substituted for the %OBJECTIDS% marker before the statement is prepared.
            query = query.replace("%OBJECTIDS%", objectId);
            pstm = con.prepareStatement(query);
            rs = pstm.executeQuery();
            while (rs.next()) {
                adsScopeObjectVo = new AdsScopeObjectVo();
                String userId = rs.getString("USER_ID");
                String userFullName = rs.getString("USER_FULL_NAME");
                String assignedRole = rs.getString("DEFAULT_ROLE");
                String userEmailAddress = rs.getString("USER_EMAIL_ADDR");
                adsScopeObjectVo.setUserId(userId);
                adsScopeObjectVo.setUserFullName(userFullName);
                adsScopeObjectVo.setUserEmailAddress(userEmailAddress);
                adsScopeObjectVo.setAssignedRole(assignedRole);
                adsScopeObjectVos.add(adsScopeObjectVo);
            }
        } catch (Exception e) {
            DatabaseUtil.logger.error("Exception occurred in getAssignedUsers " + objectIds, e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return adsScopeObjectVos;
    }

    /**
     * Reports whether a scope link exists by returning a RequestStatus that starts as false and
     * turns true if the query yields at least one row.
     */
    public RequestStatus isScopeExists(String objectId, String objectTypeId, String scopeObjectId,
            String scopeObjectTypeId) {
        RequestStatus requestStatus = new RequestStatus<>(false);
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement pstm = null;
        try {
            int pos = 0;
            con = ADSConnectionPool.getConnection();
            // A null scopeObjectTypeId throws here. The exception is caught below and the status
            // stays false.
            if (scopeObjectTypeId.equalsIgnoreCase(AMMObjectTypes.ADS_USER_ID)) {
                // The user branch binds five parameters, with scopeObjectId both first and last.
                // The other branch binds four in object-then-scope order. Each sequence must match
                // its own named query.
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.adsscopeobject.dao.adsscopeobjectdao.isuserpermitted"));
                pstm.setString(++pos, scopeObjectId);
                pstm.setString(++pos, objectId);
                pstm.setString(++pos, objectTypeId);
                pstm.setString(++pos, scopeObjectTypeId);
                pstm.setString(++pos, scopeObjectId);
            } else {
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.adsscopeobject.dao.adsscopeobjectdao.isscopeexists"));
                pstm.setString(++pos, objectId);
                pstm.setString(++pos, objectTypeId);
                pstm.setString(++pos, scopeObjectId);
                pstm.setString(++pos, scopeObjectTypeId);
            }
            rs = pstm.executeQuery();
            // Any row at all sets success; the number of rows and their contents are not read.
            while (rs.next()) {
                requestStatus.setRequestSuccess(true);
            }
        } catch (Exception e) {
            DatabaseUtil.logger.error("Exception occurred in isScopeExists", e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return requestStatus;
    }

    /**
     * Lists security roles for a scope object, each with a checked flag. The first bound parameter
     * is the security-role type constant, followed by scopeObjectId and scopeObjectTypeId.
     */
    public List<ScopeObjectDetailsVo> getRolesAssignment(final String scopeObjectId, final String scopeObjectTypeId) {
        List<ScopeObjectDetailsVo> roleAssignments = new ArrayList<>();
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement pstm = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.adsscopeobject.dao.adsscopeobjectdao.getrolesassignment"));
            int pos = 0;
            pstm.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
            pstm.setString(++pos, scopeObjectId);
            pstm.setString(++pos, scopeObjectTypeId);
            rs = pstm.executeQuery();
            while (rs.next()) {
                ScopeObjectDetailsVo scopeObjectDetailsVo = new ScopeObjectDetailsVo();
                scopeObjectDetailsVo.setTargetObjectId(rs.getString("TARGET_OBJECT_ID"));
                scopeObjectDetailsVo.setTargetObjectName(rs.getString("TARGET_OBJECT_NAME"));
                scopeObjectDetailsVo.setTargetObjectDescription(rs.getString("TARGET_OBJECT_DESCRIPTION"));
                // Only a CHECKED value of exactly 1 yields true. Any other number yields false, as
                // does SQL NULL, which JDBC getInt returns as 0.
                scopeObjectDetailsVo.setChecked((rs.getInt("CHECKED") == 1) ? true : false);
                roleAssignments.add(scopeObjectDetailsVo);
            }
        } catch (Exception e) {
            DatabaseUtil.logger.error(ApplicationUtil.escapeJava("Exception occurred in getRolesAssignment "), e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return roleAssignments;
    }

    /**
     * Lists the objects assigned to a scope object within a module. It binds moduleId, the scope
     * type and id, and then the Metadata Manager module name twice, because the named query has
     * two placeholders for it.
     */
    public List<ObjectAssignmentVO> getRoleAssignmentObjects(final String scopeObjectId, final String scopeObjectTypeId,
            final String moduleId) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        List<ObjectAssignmentVO> assignedRoleObjects = new ArrayList<ObjectAssignmentVO>();
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.adsscopeobject.dao.adsscopeobjectdao.getroleassignedobjects"));
            int pos = 0;
            pstm.setString(++pos, moduleId);
            pstm.setString(++pos, scopeObjectTypeId);
            pstm.setString(++pos, scopeObjectId);
            pstm.setString(++pos, APIConstants.Module.METADATA_MANAGER.toString());
            pstm.setString(++pos, APIConstants.Module.METADATA_MANAGER.toString());
            rs = pstm.executeQuery();
            while (rs.next()) {
                // Only the object id, type id and type name are read. The remaining three
                // constructor arguments are passed as null.
                assignedRoleObjects.add(new ObjectAssignmentVO(rs.getInt("OBJECT_ID"),
                        rs.getInt("OBJECT_TYPE_ID"), rs.getString("OBJECT_TYPE"), null, null, null));
            }
        } catch (Exception e) {
            DatabaseUtil.logger.error(ApplicationUtil.escapeJava("Exception occurred in getRoleAssignmentObjects "), e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return assignedRoleObjects;
    }

    /**
     * Same query and binding as getRoleAssignmentObjects, except for the Mapping Manager module,
     * which reads assignments through projects.
     */
    public List<ObjectAssignmentVO> getUserAssignmentObjects(final String scopeObjectId, final String scopeObjectTypeId,
            final String moduleId) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        List<ObjectAssignmentVO> assignedRoleObjects = new ArrayList<ObjectAssignmentVO>();
        try {
            con = ADSConnectionPool.getConnection();
            int pos = 0;
            // The module is resolved from moduleId and compared by identity with the
            // MAPPING_MANAGER constant.
            if (APIConstants.Module.getModule(moduleId) == APIConstants.Module.MAPPING_MANAGER) {
                // The project query takes three parameters: the project type constant, the literal
                // "MM_PROJECT" and scopeObjectId.
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.adsscopeobject.dao.adsscopeobjectdao.getuserassignedobjectsbyprojects"));
                pstm.setString(++pos, AMMObjectTypes.MM_PROJECT_ID);
                pstm.setString(++pos, "MM_PROJECT");
                pstm.setString(++pos, scopeObjectId);
            } else {
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.adsscopeobject.dao.adsscopeobjectdao.getroleassignedobjects"));
                pstm.setString(++pos, moduleId);
                pstm.setString(++pos, scopeObjectTypeId);
                pstm.setString(++pos, scopeObjectId);
                pstm.setString(++pos, APIConstants.Module.METADATA_MANAGER.toString());
                pstm.setString(++pos, APIConstants.Module.METADATA_MANAGER.toString());
            }
            rs = pstm.executeQuery();
            while (rs.next()) {
                assignedRoleObjects.add(new ObjectAssignmentVO(rs.getInt("OBJECT_ID"),
                        rs.getInt("OBJECT_TYPE_ID"), rs.getString("OBJECT_TYPE"), null, null, null));
            }
        } catch (Exception e) {
            DatabaseUtil.logger.error(ApplicationUtil.escapeJava("Exception occurred in getUserAssignmentObjects "), e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return assignedRoleObjects;
    }

    /**
     * Lists the objects a user can reach, whether directly or through security roles. Unlike the
     * two methods above, it keeps SCOPE_OBJECT_TYPE_ID in the last constructor argument of each
     * result.
     */
    public List<ObjectAssignmentVO> getUserAssignmentWithRoleObjects(final String scopeObjectId,
            final String scopeObjectTypeId, final String moduleId) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        List<ObjectAssignmentVO> assignedRoleObjects = new ArrayList<ObjectAssignmentVO>();
        try {
            con = ADSConnectionPool.getConnection();
            int pos = 0;
            if (APIConstants.Module.getModule(moduleId) == APIConstants.Module.MAPPING_MANAGER) {
                // The Mapping Manager query binds ten parameters. The project, user, role and
                // "MM_PROJECT" values appear several times, and scopeObjectId appears twice, so
                // every position must match the named query's placeholders.
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.adsscopeobject.dao.adsscopeobjectdao.getuserassignedwithroleobjectsbyprojects"));
                pstm.setString(++pos, AMMObjectTypes.MM_PROJECT_ID);
                pstm.setString(++pos, AMMObjectTypes.ADS_USER_ID);
                pstm.setString(++pos, scopeObjectId);
                pstm.setString(++pos, scopeObjectId);
                pstm.setString(++pos, AMMObjectTypes.MM_PROJECT_ID);
                pstm.setString(++pos, "MM_PROJECT");
                pstm.setString(++pos, AMMObjectTypes.ADS_USER_ID);
                pstm.setString(++pos, "MM_PROJECT");
                pstm.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                pstm.setString(++pos, AMMObjectTypes.ADS_USER_ID);
            } else {
                // The other modules bind eight parameters: moduleId, scopeObjectId twice, the
                // Metadata Manager name twice, then the user, role and user type constants.
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.adsscopeobject.dao.adsscopeobjectdao.getuserassignedwithroleobjects"));
                pstm.setString(++pos, moduleId);
                pstm.setString(++pos, scopeObjectId);
                pstm.setString(++pos, scopeObjectId);
                pstm.setString(++pos, APIConstants.Module.METADATA_MANAGER.toString());
                pstm.setString(++pos, APIConstants.Module.METADATA_MANAGER.toString());
                pstm.setString(++pos, AMMObjectTypes.ADS_USER_ID);
                pstm.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                pstm.setString(++pos, AMMObjectTypes.ADS_USER_ID);
            }
            rs = pstm.executeQuery();
            while (rs.next()) {
                assignedRoleObjects.add(new ObjectAssignmentVO(rs.getInt("OBJECT_ID"),
                        rs.getInt("OBJECT_TYPE_ID"), rs.getString("OBJECT_TYPE"), null, null, rs.getString("SCOPE_OBJECT_TYPE_ID")));
            }
        } catch (Exception e) {
            DatabaseUtil.logger.error(ApplicationUtil.escapeJava("Exception occurred in getUserAssignmentWithRoleObjects "), e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return assignedRoleObjects;
    }

    /**
     * Returns per-category counts for a user or role, with a total and an assigned count for each
     * OBJECT_TYPE_ID row. The category labels are bound as parameters, so the display names come
     * from this method rather than from the query text.
     */
    public List<UserRoleObjectsAssignmentCount> getUserRolesAssignmentCount(final String objectId,
            final String objectTypeId) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        List<UserRoleObjectsAssignmentCount> userRolesAssignmentCount = new ArrayList<UserRoleObjectsAssignmentCount>();
        try {
            con = ADSConnectionPool.getConnection();
            // The role count query runs when objectTypeId equals the security-role constant. Every
            // other value, including the user type, uses the user count query. A null objectTypeId
            // throws, is caught, and yields an empty list.
            pstm = con.prepareStatement(objectTypeId.equals(AMMObjectTypes.ADS_SECURITY_ROLE_ID) ? QueryReader.getDBQuery("com.ads.adsscopeobject.dao.adsscopeobjectdao.getRoleAssignmentCount")
                    : QueryReader.getDBQuery("com.ads.adsscopeobject.dao.adsscopeobjectdao.getUserAssignmentCount"));
            int pos = 0;
            // The environment and project type ids are bound as integers next to their labels, in
            // the order environment first, then project.
            pstm.setInt(++pos, ApplicationUtil.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID));
            pstm.setString(++pos, "Metadata Environments");
            pstm.setInt(++pos, ApplicationUtil.parseInt(AMMObjectTypes.MM_PROJECT_ID));
            pstm.setString(++pos, "Mapping Projects");
            pstm.setString(++pos, objectId);
            pstm.setString(++pos, objectTypeId);
            // The binding sequence depends on the type. A role binds 12 parameters, adding the
            // project type after the object id and type. A user binds 13, adding the project type
            // and objectId after the environment type. Any other type binds 11.
            if (objectTypeId.equals(AMMObjectTypes.ADS_SECURITY_ROLE_ID)) {
                pstm.setString(++pos, AMMObjectTypes.MM_PROJECT_ID);
            }
            pstm.setString(++pos, AMMObjectTypes.SM_ENVIRONMENT_ID);
            if (objectTypeId.equals(AMMObjectTypes.ADS_USER_ID)) {
                pstm.setString(++pos, AMMObjectTypes.MM_PROJECT_ID);
                pstm.setString(++pos, objectId);
            }
            pstm.setString(++pos, "Assigned Assets");
            // The last category counts the opposite kind of scope object: roles for a user, and
            // users for anything else.
            if (objectTypeId.equals(AMMObjectTypes.ADS_USER_ID)) {
                pstm.setInt(++pos, ApplicationUtil.parseInt(AMMObjectTypes.ADS_SECURITY_ROLE_ID));
                pstm.setString(++pos, "Assigned Roles");
            } else {
                pstm.setInt(++pos, ApplicationUtil.parseInt(AMMObjectTypes.ADS_USER_ID));
                pstm.setString(++pos, "Assigned Users");
            }
            // objectId is always the last parameter, whichever branch ran.
            pstm.setString(++pos, objectId);
            rs = pstm.executeQuery();
            while (rs.next()) {
                UserRoleObjectsAssignmentCount assignmentCount = new UserRoleObjectsAssignmentCount();
                assignmentCount.setObjectTypeId(rs.getInt("OBJECT_TYPE_ID"));
                assignmentCount.setObjectTypeName(rs.getString("OBJECT_TYPE_NAME"));
                assignmentCount.setTotalCount(rs.getInt("TOTAL_COUNT"));
                assignmentCount.setAssignmentCount(rs.getInt("ASSIGNMENT_COUNT"));
                userRolesAssignmentCount.add(assignmentCount);
            }
        } catch (Exception e) {
            DatabaseUtil.logger.error(ApplicationUtil.escapeJava("Exception occurred in getUserRolesAssignmentCount "), e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return userRolesAssignmentCount;
    }

    /**
     * Same result shape as getUserRolesAssignmentCount. For a user, it uses a query that merges
     * assignments made directly with those made through roles.
     */
    public List<UserRoleObjectsAssignmentCount> getUserCombinedWithRolesAssignmentCount(final String objectId,
            final String objectTypeId) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        List<UserRoleObjectsAssignmentCount> userRolesAssignmentCount = new ArrayList<UserRoleObjectsAssignmentCount>();
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(objectTypeId.equals(AMMObjectTypes.ADS_SECURITY_ROLE_ID) ? QueryReader.getDBQuery("com.ads.adsscopeobject.dao.adsscopeobjectdao.getRoleAssignmentCount")
                    : QueryReader.getDBQuery("com.ads.adsscopeobject.dao.adsscopeobjectdao.getusercombinedwithrolesassignmentcount"));
            int pos = 0;
            pstm.setInt(++pos, ApplicationUtil.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID));
            pstm.setString(++pos, "Metadata Environments");
            pstm.setInt(++pos, ApplicationUtil.parseInt(AMMObjectTypes.MM_PROJECT_ID));
            pstm.setString(++pos, "Mapping Projects");
            pstm.setString(++pos, objectId);
            // For a user, the sixth parameter is objectId rather than the type id, so the combined
            // query filters twice on the user.
            if (objectTypeId.equals(AMMObjectTypes.ADS_USER_ID)) {
                pstm.setString(++pos, objectId);
            } else {
                pstm.setString(++pos, objectTypeId);
            }
            if (objectTypeId.equals(AMMObjectTypes.ADS_SECURITY_ROLE_ID)) {
                pstm.setString(++pos, AMMObjectTypes.MM_PROJECT_ID);
            }
            // Here the environment type is bound as an integer, and for a user it is followed by
            // objectId, the project type as an integer and again as a string, and objectId. That
            // makes 15 parameters for a user and 12 for a role.
            pstm.setInt(++pos, ApplicationUtil.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID));
            if (objectTypeId.equals(AMMObjectTypes.ADS_USER_ID)) {
                pstm.setString(++pos, objectId);
                pstm.setInt(++pos, ApplicationUtil.parseInt(AMMObjectTypes.MM_PROJECT_ID));
                pstm.setString(++pos, AMMObjectTypes.MM_PROJECT_ID);
                pstm.setString(++pos, objectId);
            }
            pstm.setString(++pos, "Assigned Assets");
            if (objectTypeId.equals(AMMObjectTypes.ADS_USER_ID)) {
                pstm.setInt(++pos, ApplicationUtil.parseInt(AMMObjectTypes.ADS_SECURITY_ROLE_ID));
                pstm.setString(++pos, "Assigned Roles");
            } else {
                pstm.setInt(++pos, ApplicationUtil.parseInt(AMMObjectTypes.ADS_USER_ID));
                pstm.setString(++pos, "Assigned Users");
            }
            pstm.setString(++pos, objectId);
            rs = pstm.executeQuery();
            while (rs.next()) {
                UserRoleObjectsAssignmentCount assignmentCount = new UserRoleObjectsAssignmentCount();
                assignmentCount.setObjectTypeId(rs.getInt("OBJECT_TYPE_ID"));
                assignmentCount.setObjectTypeName(rs.getString("OBJECT_TYPE_NAME"));
                assignmentCount.setTotalCount(rs.getInt("TOTAL_COUNT"));
                assignmentCount.setAssignmentCount(rs.getInt("ASSIGNMENT_COUNT"));
                userRolesAssignmentCount.add(assignmentCount);
            }
        } catch (Exception e) {
            DatabaseUtil.logger.error(ApplicationUtil.escapeJava("Exception occurred in getUserCombinedWithRolesAssignmentCount "), e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return userRolesAssignmentCount;
    }

    /**
     * Fetches one page of assignment rows for a user or role and wraps it in an AppSearchResponse
     * with its indexes, total count and page size.
     */
    public AppSearchResponse<ObjectAssignmentVO> getAssignementDetails(ObjectAssignmentVOSearchRequest searchRequest) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        List<ObjectAssignmentVO> assignementDetails = new ArrayList<ObjectAssignmentVO>();
        AppSearchResponse<ObjectAssignmentVO> objectsAssignment = new AppSearchResponse<ObjectAssignmentVO>();
        try {
            String query = "";
            // The page size reported is fixed at 25, whatever range the request asks for. The 0 to
            // 25 defaults only apply if the request has no indexes set.
            int pageSize = 25;
            long startIndex = 0;
            long endIndex = pageSize;
            con = ADSConnectionPool.getConnection();
            // searchRequest is dereferenced here before the later null check. A null request
            // therefore throws, is caught, and leaves the response with its defaults.
            if (searchRequest.getScopeObjectTypeId().equals(AMMObjectTypes.ADS_SECURITY_ROLE_ID)) {
                query = QueryReader.getDBQuery("com.ads.adsscopeobject.dao.adsscopeobjectdao.getRoleAssignementDetails");
            } else {
                query = QueryReader.getDBQuery("com.ads.adsscopeobject.dao.adsscopeobjectdao.getUserAssignementDetails");
            }
            String searchCriteria = "";
            List searchValues = new ArrayList<>();
            int pos = 0;
            // The criteria fragment and its values come from ApplicationUtil. The criteria values
            // are bound first and the two row indexes last, so the query must place its paging
            // placeholders after the %SEARCHCRITERIA% ones.
            QuerySearchCriteria criteria = ApplicationUtil
                    .getUserRoleAssignedObjectsSearchCriteria(searchRequest);
            if (Objects.nonNull(criteria)) {
                searchCriteria += criteria.getCriteria();
                searchValues.addAll(criteria.getValues());
            }
            if (Objects.nonNull(searchRequest)) {
                startIndex = searchRequest.getFromRowIndex();
                endIndex = searchRequest.getToRowIndex();
                searchValues.add(startIndex);
                searchValues.add(endIndex);
            }
            // The criteria text is inserted into the SQL before preparing, and all values are then
            // bound in list order with setObject.
            pstm = con.prepareStatement(query.replace("%SEARCHCRITERIA%", searchCriteria));
            if (!searchValues.isEmpty()) {
                for (Object searchValue : searchValues) {
                    pstm.setObject(++pos, searchValue);
                }
            }
            rs = pstm.executeQuery();
            // Each row repeats the overall TOTAL_COUNT, so the last row's value is kept. An empty
            // page leaves the total at 0.
            long totalRowsCount = 0l;
            while (rs.next()) {
                totalRowsCount = rs.getLong("TOTAL_COUNT");
                String objectPath = rs.getString("OBJECT_PATH");
                String parentName = "";
                String objectName = "";
                // The path is split at its first slash. For example, "Sales/Q1/Report" gives
                // parent "Sales" and name "Q1/Report". A path without a slash keeps the whole path
                // as the name and a null parent.
                if (objectPath.contains("/")) {
                    parentName = objectPath.substring(0, objectPath.indexOf("/"));
                    objectName = objectPath.substring((objectPath.indexOf("/")) + 1, objectPath.length());
                }
                // OBJECT_ID and OBJECT_TYPE_ID are read as strings and parsed. A non-numeric value
                // throws and ends the loop.
                ObjectAssignmentVO adsobjecttoobjectscope = new ObjectAssignmentVO(
                        Integer.parseInt(rs.getString("OBJECT_ID")),
                        Integer.parseInt(rs.getString("OBJECT_TYPE_ID")), null,
                        StringUtils.isEmpty(objectName) ? objectPath : objectName, null,
                        rs.getString("SCOPE_OBJECT_TYPE_ID"), rs.getString("SCOPE_OBJECT_ID"),
                        StringUtils.isEmpty(parentName) ? null : parentName,
                        rs.getString("ASSET_TYPE"), rs.getString("SCOPE_OBJECT_ID_NAME"),objectPath);
                assignementDetails.add(adsobjecttoobjectscope);
            }
            // The response fields are filled only after all rows are read. A failure anywhere
            // earlier returns a response with none of them set.
            objectsAssignment.setFromRowIndex(startIndex);
            objectsAssignment.setToRowIndex(endIndex);
            objectsAssignment.setTotalCount(totalRowsCount);
            objectsAssignment.setPageSize(pageSize);
            objectsAssignment.setData(assignementDetails);
        } catch (Exception e) {
            DatabaseUtil.logger.error(ApplicationUtil.escapeJava("Exception occurred in getAssignementDetails "), e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return objectsAssignment;
    }

    /**
     * Same paging and path-splitting flow as getAssignementDetails. For users, it uses the query
     * and criteria builder that include assignments made through roles.
     */
    public AppSearchResponse<ObjectAssignmentVO> getUserCombinedWithRolesAssignementDetails(
            ObjectAssignmentVOSearchRequest searchRequest) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        List<ObjectAssignmentVO> assignementDetails = new ArrayList<ObjectAssignmentVO>();
        AppSearchResponse<ObjectAssignmentVO> objectsAssignment = new AppSearchResponse<ObjectAssignmentVO>();
        try {
            String query = "";
            int pageSize = 25;
            long startIndex = 0;
            long endIndex = pageSize;
            con = ADSConnectionPool.getConnection();
            if (searchRequest.getScopeObjectTypeId().equals(AMMObjectTypes.ADS_SECURITY_ROLE_ID)) {
                query = QueryReader.getDBQuery("com.ads.adsscopeobject.dao.adsscopeobjectdao.getRoleAssignementDetails");
            } else {
                query = QueryReader.getDBQuery("com.ads.adsscopeobject.dao.adsscopeobjectdao.getusercombinedwithrolesassignementdetails");
            }
            String searchCriteria = "";
            List searchValues = new ArrayList<>();
            int pos = 0;
            QuerySearchCriteria criteria = ApplicationUtil
                    .getUserCombinedWithRolesAssignedObjectsSearchCriteria(searchRequest);
            if (Objects.nonNull(criteria)) {
                searchCriteria += criteria.getCriteria();
                searchValues.addAll(criteria.getValues());
            }
            if (Objects.nonNull(searchRequest)) {
                startIndex = searchRequest.getFromRowIndex();
                endIndex = searchRequest.getToRowIndex();
                searchValues.add(startIndex);
                searchValues.add(endIndex);
            }
            pstm = con.prepareStatement(query.replace("%SEARCHCRITERIA%", searchCriteria));
            if (!searchValues.isEmpty()) {
                for (Object searchValue : searchValues) {
                    pstm.setObject(++pos, searchValue);
                }
            }
            rs = pstm.executeQuery();
            long totalRowsCount = 0l;
            while (rs.next()) {
                totalRowsCount = rs.getLong("TOTAL_COUNT");
                String objectPath = rs.getString("OBJECT_PATH");
                String parentName = "";
                String objectName = "";
                if (objectPath.contains("/")) {
                    parentName = objectPath.substring(0, objectPath.indexOf("/"));
                    objectName = objectPath.substring((objectPath.indexOf("/")) + 1, objectPath.length());
                }
                ObjectAssignmentVO adsobjecttoobjectscope = new ObjectAssignmentVO(
                        Integer.parseInt(rs.getString("OBJECT_ID")),
                        Integer.parseInt(rs.getString("OBJECT_TYPE_ID")), null,
                        StringUtils.isEmpty(objectName) ? objectPath : objectName, null,
                        searchRequest.getScopeObjectTypeId().equals(AMMObjectTypes.ADS_SECURITY_ROLE_ID)
                                ? rs.getString("SCOPE_OBJECT_TYPE_ID") : AMMObjectTypes.ADS_USER_ID,
                        rs.getString("SCOPE_OBJECT_ID"),
                        StringUtils.isEmpty(parentName) ? null : parentName,
                        rs.getString("ASSET_TYPE"),
                        rs.getString("SCOPE_OBJECT_ID_NAME"),objectPath);
                assignementDetails.add(adsobjecttoobjectscope);
            }
            objectsAssignment.setFromRowIndex(startIndex);
            objectsAssignment.setToRowIndex(endIndex);
            objectsAssignment.setTotalCount(totalRowsCount);
            objectsAssignment.setPageSize(pageSize);
            objectsAssignment.setData(assignementDetails);
        } catch (Exception e) {
            DatabaseUtil.logger.error(ApplicationUtil.escapeJava("Exception occurred in getAssignementDetails "), e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return objectsAssignment;
    }

    /**
     * Same row mapping and CHECKED rule as getRolesAssignment, driven by objectId and objectTypeId
     * through its own named query, after the security-role type constant.
     */
    public List<ScopeObjectDetailsVo> getAssignedRolesDetails(String objectId, String objectTypeId) {
        List<ScopeObjectDetailsVo> roleAssignments = new ArrayList<>();
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement pstm = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.adsscopeobject.dao.adsscopeobjectdao.getassignedrolesdetails"));
            int pos = 0;
            pstm.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
            pstm.setString(++pos, objectId);
            pstm.setString(++pos, objectTypeId);
            rs = pstm.executeQuery();
            while (rs.next()) {
                ScopeObjectDetailsVo scopeObjectDetailsVo = new ScopeObjectDetailsVo();
                scopeObjectDetailsVo.setTargetObjectId(rs.getString("TARGET_OBJECT_ID"));
                scopeObjectDetailsVo.setTargetObjectName(rs.getString("TARGET_OBJECT_NAME"));
                scopeObjectDetailsVo.setTargetObjectDescription(rs.getString("TARGET_OBJECT_DESCRIPTION"));
                scopeObjectDetailsVo.setChecked((rs.getInt("CHECKED") == 1) ? true : false);
                roleAssignments.add(scopeObjectDetailsVo);
            }
        } catch (Exception e) {
            DatabaseUtil.logger.error(ApplicationUtil.escapeJava("Exception occurred in getAssignedRolesDetails " + objectId), e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return roleAssignments;
    }

    /**
     * Lists the users tied to one object id, binding that id as the only parameter. It returns id,
     * full name and email for each row.
     */
    public List<UserVo> getRoleUsers(String objectId) {
        List<UserVo> roleusers = new ArrayList<>();
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement pstm = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.adsscopeobject.dao.adsscopeobjectdao.getroleusers"));
            pstm.setString(1, objectId);
            rs = pstm.executeQuery();
            while (rs.next()) {
                UserVo roleuserss = new UserVo();
                roleuserss.setUserId(rs.getString("USER_ID"));
                roleuserss.setUserFullName(rs.getString("USER_FULL_NAME"));
                roleuserss.setUserEmailAddr(rs.getString("USER_EMAIL_ADDR"));
                roleusers.add(roleuserss);
            }
        } catch (Exception e) {
            DatabaseUtil.logger.error(ApplicationUtil.escapeJava("Exception occurred in getRoleUsers " + objectId), e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return roleusers;
    }

    /**
     * Returns only USER_ID values, in query order with any repeats kept. It binds objectId,
     * objectTypeId and then the security-role type constant.
     */
    public List<String> getAssignedRoleUserIds(String objectId, String objectTypeId) {
        List<String> roleusers = new ArrayList<>();
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement pstm = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.adsscopeobject.dao.adsscopeobjectdao.getAllroleusers"));
            int pos = 0;
            pstm.setString(++pos, objectId);
            pstm.setString(++pos, objectTypeId);
            pstm.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
            rs = pstm.executeQuery();
            while (rs.next()) {
                roleusers.add(rs.getString("USER_ID"));
            }
        } catch (Exception e) {
            DatabaseUtil.logger.error(ApplicationUtil.escapeJava("Exception occurred in getAllRoleUsers " + objectId), e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return roleusers;
    }

    /**
     * Lists every user or every role with its assignment count. The role query is chosen when
     * scopeObjectTypeId equals the role constant; any other value gets the user query.
     */
    public List<UserRoleObjectsAssignmentCount> getAllUserRolesWithAssignedCount(final String scopeObjectTypeId) {
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement pstm = null;
        List<UserRoleObjectsAssignmentCount> userRoleWithCount = new ArrayList<>();
        try {
            con = ADSConnectionPool.getConnection();
            int pos = 0;
            pstm = con.prepareStatement(AMMObjectTypes.ADS_SECURITY_ROLE_ID.equals(scopeObjectTypeId)
                    ? QueryReader.getDBQuery("com.ads.adsscopeobject.dao.adsscopeobjectdao.getAllRolesWithAssignedCount")
                    : QueryReader.getDBQuery("com.ads.adsscopeobject.dao.adsscopeobjectdao.getAllUsersWithAssignedCount"));
            // The binding varies by type. A role binds 4 parameters (type, project type,
            // environment type, "Administrator"). A user binds 4 (type, environment type,
            // "Administrator", "com.ads.roles.Administrator"). Any other type binds 3.
            pstm.setString(++pos, scopeObjectTypeId);
            if (AMMObjectTypes.ADS_SECURITY_ROLE_ID.equalsIgnoreCase(scopeObjectTypeId)) {
                pstm.setString(++pos, AMMObjectTypes.MM_PROJECT_ID);
            }
            pstm.setString(++pos, AMMObjectTypes.SM_ENVIRONMENT_ID);
            pstm.setString(++pos, "Administrator");
            if (AMMObjectTypes.ADS_USER_ID.equals(scopeObjectTypeId)) {
                pstm.setString(++pos, "com.ads.roles.Administrator");
            }
            rs = pstm.executeQuery();
            while (rs.next()) {
                UserRoleObjectsAssignmentCount assignmentCount = new UserRoleObjectsAssignmentCount();
                // USER_OR_ROLE_ID and USER_OR_ROLE_NAME hold a user or a role depending on which
                // query ran. Only the scope id, name and count are set on each item.
                assignmentCount.setScopeObjectId(rs.getString("USER_OR_ROLE_ID"));
                assignmentCount.setScopeObjectName(rs.getString("USER_OR_ROLE_NAME"));
                assignmentCount.setAssignmentCount(rs.getInt("ASSIGNMENT_COUNT"));
                userRoleWithCount.add(assignmentCount);
            }
        } catch (Exception e) {
            DatabaseUtil.logger.error(ApplicationUtil.escapeJava("Exception occurred in getAllUserRolesWithAssignedCount"), e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return userRoleWithCount;
    }

    /**
     * Looks up the opposite side of a user or role. Given a user, it lists that user's roles;
     * given anything else, it lists the users of the role. Each result carries an assignment
     * count.
     */
    public List<UserRoleObjectsAssignmentCount> getUsersOrRolesWithUserOrRoleId(final String scopeObjectId,
            final String scopeObjectTypeId) {
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement pstm = null;
        List<UserRoleObjectsAssignmentCount> scopeObjectNames = new ArrayList<>();
        try {
            con = ADSConnectionPool.getConnection();
            int pos = 0;
            pstm = con.prepareStatement(AMMObjectTypes.ADS_USER_ID.equals(scopeObjectTypeId)
                    ? QueryReader.getDBQuery("com.ads.adsscopeobject.dao.adsscopeobjectdao.getRolesWithUserId")
                    : QueryReader.getDBQuery("com.ads.adsscopeobject.dao.adsscopeobjectdao.getUsersWithRoleId"));
            // The user branch binds four parameters (role type, project type, environment type,
            // scopeObjectId). The other branch binds three (user type, environment type,
            // scopeObjectId).
            if (AMMObjectTypes.ADS_USER_ID.equals(scopeObjectTypeId)) {
                pstm.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                pstm.setString(++pos, AMMObjectTypes.MM_PROJECT_ID);
            } else {
                pstm.setString(++pos, AMMObjectTypes.ADS_USER_ID);
            }
            pstm.setString(++pos, AMMObjectTypes.SM_ENVIRONMENT_ID);
            pstm.setString(++pos, scopeObjectId);
            rs = pstm.executeQuery();
            while (rs.next()) {
                UserRoleObjectsAssignmentCount assignedObjects = new UserRoleObjectsAssignmentCount();
                assignedObjects.setScopeObjectId(rs.getString("SCOPE_OBJECT_ID"));
                assignedObjects.setScopeObjectName(rs.getString("SCOPE_OBJECT_NAME"));
                assignedObjects.setAssignmentCount(rs.getInt("ASSIGNMENT_COUNT"));
                // Each result is tagged with the opposite type. A user input yields role-typed
                // rows, and any other input yields user-typed rows. This relies on both constants
                // being numeric strings for Integer.parseInt.
                assignedObjects.setScopeObjectTypeId(Integer.parseInt(AMMObjectTypes.ADS_USER_ID.equals(scopeObjectTypeId)
                        ? AMMObjectTypes.ADS_SECURITY_ROLE_ID : AMMObjectTypes.ADS_USER_ID));
                scopeObjectNames.add(assignedObjects);
            }
        } catch (Exception e) {
            DatabaseUtil.logger.error(ApplicationUtil.escapeJava("Exception occurred in getAllUserRolesWithAssignedCount"), e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return scopeObjectNames;
    }
}
