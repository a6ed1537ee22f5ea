/*
 * Reads and writes role groups, their role links and their data-governance assignments over JDBC,
 * and turns the rows into JSON or beans for callers. Most public methods take a pooled connection,
 * run queries looked up by key through QueryReader, and release what they took in finally. Helpers
 * that accept a Connection plus a useConnection flag reuse a caller's connection, so
 * saveRolesbyGroup and updateRoleUsagesWithNewRole can chain several statements and commit once.
 * After a group is created, updated or deleted, regenerateRowOrder rewrites display order on the
 * same connection. getRoleGroupObjectStatistics and the int-argument getRoleGroupsByUser and
 * getRoleGroupsStatsByUser read the userDetails field, so it must be set before they are called.
 */
package com.quarazo.resourcemanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.rsm.Role;
import com.ads.api.beans.rsm.User;
import com.ads.common.SearchFieldsUtil;
import com.ads.users.permissions.AppSecurity;
import com.quarazo.resourcemanager.form.RolesGroup;
import com.google.common.collect.Lists;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.settings.DataStewardHelper;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RolesGroupsDao {
	private static final Logger LOGGER = LogManager.getLogger(RolesGroupsDao.class);
	/**
	 * Current user, read by getRoleGroupObjectStatistics for the label language and by the
	 * int-argument getRoleGroupsByUser and getRoleGroupsStatsByUser for the user id and the master
	 * permission; set it through the constructor or setter before those calls, since they cannot
	 * proceed with null.
	 */
	private UserDetails userDetails = null;
	
	/**
	 * Leaves userDetails null, so this instance only suits methods that do not read the field.
	 */
	public RolesGroupsDao() {

	}
	
	public RolesGroupsDao(UserDetails userDetails) {
		this.userDetails = userDetails;
	}
	
	public UserDetails getUserDetails() {
		return userDetails;
	}

	public void setUserDetails(UserDetails userDetails) {
		this.userDetails = userDetails;
	}
	
	
	
	/**
	 * Inserts a group from the trimmed name and description, enable as 1 or 0 and the display
	 * order, and asks the driver for the generated RG_ID column. On success the new id is returned
	 * both as the status id string and as the Integer user object. When no row is inserted the
	 * returned status keeps its defaults with no message; a SQL error sets success false with a
	 * message. Name and description must be non-null because both are trimmed.
	 */
	public RequestStatus saveRoleGroup(RolesGroup roleGroup){
		RequestStatus reqStatus = new RequestStatus();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		int i =0;
		int rgid = 0; 
		try {
			
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.resourcemanager.dao.profiledao.saveroleuser"),new String[] {"RG_ID"});
            pstm.setString(1, roleGroup.getName().trim()); // Trim group name
            pstm.setString(2, roleGroup.getDescription().trim()); // Trim description
            pstm.setInt(3, roleGroup.isEnable() ? 1 : 0);
            pstm.setFloat(4, roleGroup.getDisplayOrder());
            i = pstm.executeUpdate();
            if (i > 0) {
            	rs = pstm.getGeneratedKeys();
				// If the driver returns no key row, rgid stays 0 and display order is not
				// regenerated, yet the call still reports success below.
				if (!Objects.isNull(rs) && rs.next()) {
					rgid = rs.getInt(1);
					reqStatus.setId(rs.getString(1));
					// Passing true makes regenerateRowOrder use this connection and leaves its
					// release to the finally below.
					regenerateRowOrder(con, true);
				}
                reqStatus.setRequestSuccess(true);
                reqStatus.setStatusMessage("RolesGroup created");
                reqStatus.setUserObject(rgid);
            }
        } catch (SQLException ex) {
        	LOGGER.error("Exception Occured: ", ex);
        	reqStatus.setRequestSuccess(false);
            reqStatus.setStatusMessage("RolesGroup could not created");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return reqStatus;
	}
	
	/**
	 * Looks up a group by trimmed name with the passive-group query. The answer travels as the
	 * string "true" or "false" in the status message, while request success only means the query
	 * ran. On a match the passed RolesGroup itself is overwritten with the stored id, trimmed name
	 * and description and returned as the user object, so callers see the change on their own
	 * instance.
	 */
	public RequestStatus isRolesGroupExistsAsPassive(RolesGroup roleGroup){
		RequestStatus reqStatus = new RequestStatus();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.resourcemanager.dao.profiledao.isrolesgroupexistsaspassive"));
            pstm.setString(1, roleGroup.getName().trim());
            rs = pstm.executeQuery();
            if (rs.next()) {
            	reqStatus.setStatusMessage("true");
            	roleGroup.setId(Integer.parseInt(rs.getString("RG_ID")));
            	roleGroup.setName(rs.getString("RG_NAME").trim());
            	roleGroup.setDescription(rs.getString("DESCRIPTION"));
                reqStatus.setUserObject(roleGroup);
            } else {
            	reqStatus.setStatusMessage("false");
            }
            reqStatus.setRequestSuccess(true);
        } catch (SQLException ex) {
        	reqStatus.setRequestSuccess(false);
        	reqStatus.setStatusMessage(ex.getMessage());
        	LOGGER.error("Exception Occured: ", ex);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return reqStatus;
	}
	
	/**
	 * Runs the undo update for the trimmed name. Only when at least one row changes does it report
	 * success and fetch the group id through isRolesGroupExistsAsPassive, which opens its own
	 * pooled connection; with zero rows changed the status keeps its defaults.
	 */
	public RequestStatus undoRolesGroup(RolesGroup roleGroup){
		RequestStatus reqStatus = new RequestStatus();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.resourcemanager.dao.profiledao.undorolesgroup"));
            pstm.setString(1, roleGroup.getName().trim());
            int count = pstm.executeUpdate();
            if(count > 0) {
            	reqStatus.setRequestSuccess(true);
            	reqStatus.setStatusMessage("RolesGroup rollback is done");
            	// The id comes from the RolesGroup the lookup fills in, so the cast and getId
            	// expect the lookup to find a row for this same name.
            	RolesGroup rolesGroup = (RolesGroup) isRolesGroupExistsAsPassive(roleGroup).getUserObject();
            	reqStatus.setId(""+rolesGroup.getId());
            }
        } catch (SQLException ex) {
        	reqStatus.setRequestSuccess(false);
            reqStatus.setStatusMessage(ex.getMessage());
            LOGGER.error("Exception Occured: ", ex);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return reqStatus;
	}
	
	/**
	 * isConfiguration true runs the getalluserroles query, false the getallenableuserroles query;
	 * each row becomes {rgId, name, description} with string values. Errors are logged and the
	 * rows read so far are returned, possibly an empty array.
	 */
	public JSONArray getAllRoleGroups(boolean isConfiguration) {
		JSONArray roleGroupsArray = new JSONArray();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
            con = ADSConnectionPool.getConnection();
            if(isConfiguration) {
            	pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.resourcemanager.dao.profiledao.getalluserroles"));
            } else {
            	pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.resourcemanager.dao.profiledao.getallenableuserroles"));
            }
            rs = pstm.executeQuery();
            while (rs.next()) {
            	JSONObject obj = new JSONObject();
                obj.put("rgId", rs.getString("RG_ID"));
                obj.put("name", rs.getString("RG_NAME"));
                obj.put("description", rs.getString("DESCRIPTION"));
                roleGroupsArray.put(obj);
	        }
        } catch (SQLException | JSONException ex) {
        	LOGGER.error("Exception Occured: ", ex);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return roleGroupsArray;
	}
	
	/**
	 * Loads one group's name, description, enable flag and display order as trimmed strings. With
	 * useConnection true and a non-null con the caller's connection is used and left open;
	 * otherwise a pooled one is taken and released here. A null description becomes a single
	 * space. When no row matches or any exception occurs the object comes back empty, so callers
	 * must not assume the keys exist.
	 */
	public JSONObject getRoleGroupById(int roleGroupId, Connection con, boolean useConnection) {
		JSONObject roleGroup = new JSONObject();
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			// Resetting useConnection here is what makes the finally block release the connection
			// this method opened.
			if (!useConnection || con == null) {
				useConnection = false;
				con = ADSConnectionPool.getConnection();
			}
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.resourcemanager.dao.dgresp.selectrolegroupdesc"));
			pstm.setInt(1, roleGroupId);
			rs = pstm.executeQuery();
			if (rs.next()) {
				roleGroup.put("name", rs.getString("RG_NAME").trim());
				roleGroup.put("description",
						(rs.getString("DESCRIPTION") == null ? " " : rs.getString("DESCRIPTION").trim()));
				roleGroup.put("enable", rs.getString("ENABLE").trim());
				roleGroup.put("displayorder", rs.getString("DISPLAY_ORDER").trim());
			}

		} catch (Exception ex) {
			LOGGER.error("Exception Occured: ", ex);
		} finally {
			ADSConnectionPool.release(rs, pstm);
			if(!useConnection) {
				ADSConnectionPool.release(con);
			}
		}
		return roleGroup;
	}
	
	/**
	 * Builds the group edit view: roleGrp holds getRoleGroupById's result read on this same
	 * connection, availableRolesList holds every role row as {label, value}, and group holds only
	 * the RO_ID values whose ASSIGN_STATUS text is "true". Example: rows (Admin, 3, true) and
	 * (Viewer, 5, false) give group ["3"] and two entries in availableRolesList.
	 */
	public JSONObject getRolesByGroup(int groupId){
		JSONObject jsonObject = new JSONObject();
		JSONArray assignedRolesArray = new JSONArray();
		JSONArray allRoles = new JSONArray();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
            con = ADSConnectionPool.getConnection();
            // Passing true shares this connection, so the nested call does not release it before
            // the role query below runs.
            jsonObject.put("roleGrp", getRoleGroupById(groupId,con,true));
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.resourcemanager.dao.dgresp.getassigndroles"));
            pstm.setInt(1, groupId);
            rs = pstm.executeQuery();
	        while (rs.next()) {
	        	JSONObject obj = new JSONObject();
	        	obj.put("label", rs.getString("ROLE_NAME"));
				obj.put("value", rs.getString("RO_ID"));
				// Compared as text, so only the exact lowercase string "true" marks a role as
				// assigned.
				if(rs.getString("ASSIGN_STATUS").equals("true")) {
	        		assignedRolesArray.put(rs.getString("RO_ID"));
	        	}
				allRoles.put(obj);
	        }
	        jsonObject.put("group", assignedRolesArray);
	        jsonObject.put("availableRolesList", allRoles);
        } catch (SQLException | JSONException ex) {
        	LOGGER.error("Exception Occured: ", ex);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return jsonObject;
	}
	
	/**
	 * Deletes all role links of one group, reusing the caller's connection when useConnection is
	 * true and con is non-null. Returns false only on SQLException; deleting zero rows still
	 * counts as success.
	 */
	public boolean deleteRolesAssigned(int roleGroupId, Connection con, boolean useConnection){
		PreparedStatement pstm = null;
		boolean isSuccess =  true;
		try {
			if (!useConnection || con == null) {
				useConnection = false;
				con = ADSConnectionPool.getConnection();
			}
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.resourcemanager.dao.dgresp.deletegroupassignedrolesbyid"));
            pstm.setInt(1, roleGroupId);
            pstm.executeUpdate();
        } catch (SQLException ex) {
        	isSuccess = false;
        	LOGGER.error("Exception Occured: ", ex);
        } finally {
			ADSConnectionPool.release(pstm);
			if(!useConnection) {
				ADSConnectionPool.release(con);
			}
		}
		return isSuccess;
	}
	
	/**
	 * Updates name, description, enable flag and display order for roleGroup.getId(). A null name
	 * returns false before any statement runs, and a null description is stored as a single space.
	 * Returns true only when at least one row changed, after which display order is regenerated on
	 * the same connection so it joins any transaction the caller has open. SQL errors are logged
	 * and give false.
	 */
	public boolean updateRoleDescription(RolesGroup roleGroup, Connection con, boolean useConnection){
		PreparedStatement pstm = null;
		int updateCount = 0;
		try {
			if (!useConnection || con == null) {
				useConnection = false;
				con = ADSConnectionPool.getConnection();
			}
			// This early return still passes through finally, so a connection opened above is
			// released.
			if (roleGroup.getName() == null) {
				return false;
			}
			String roleGroupDesc = (roleGroup.getDescription() == null ? " " : roleGroup.getDescription().trim());
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.resourcemanager.dao.dgresp.updaterolegroupdesc"));
			pstm.setString(1, roleGroup.getName().trim()); // Trim group name
			pstm.setString(2, roleGroupDesc); // Trim desc
			pstm.setInt(3, roleGroup.isEnable() ? 1 : 0);
			pstm.setFloat(4, roleGroup.getDisplayOrder());
			pstm.setInt(5, roleGroup.getId());
			updateCount = pstm.executeUpdate();
			if (updateCount <= 0) {
				return false;
			}
			regenerateRowOrder(con, true);
			return true;

		} catch (SQLException ex) {
			LOGGER.error("Exception Occured: ", ex);
		} finally {
			ADSConnectionPool.release(pstm);
			if (!useConnection) {
				ADSConnectionPool.release(con);
			}
		}
		return false;
	}
	
	/**
	 * Replaces a group's roles in one transaction: delete the existing links, update the group
	 * row, then batch-insert one link per selected role, all on one connection with auto-commit
	 * off. Commit happens only when delete and update both succeeded and the batch result has one
	 * entry per selected role; otherwise nothing is committed. Example: three selected roles give
	 * three batched inserts and an insertResult of length 3. Role ids must parse as ints and
	 * getSelectedRoles must be non-null.
	 */
	public boolean saveRolesbyGroup(RolesGroup roleGroup){
		Connection con = null;
		PreparedStatement pstm = null;
		boolean isSuccess =  false;
		List<Role> selectedRoles = roleGroup.getSelectedRoles(); 
		try {
            con = ADSConnectionPool.getConnection();
            // Auto-commit off is what lets the helpers below, called with useConnection true,
            // share a single commit.
            con.setAutoCommit(false);
            /*Deleting assigned roles and updating role description */
            if(deleteRolesAssigned(roleGroup.getId(), con, true)) {
            	if(updateRoleDescription(roleGroup, con, true)) {
            		isSuccess =  true;
            	}
            }
            
            // The batch is built and executed even if the steps above failed; isSuccess then stays
            // false and the commit is skipped.
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.resourcemanager.dao.dgresp.insertgroupassignedrolesbyid"));
            for(int i=0;i<selectedRoles.size();i++){
            	Role role = selectedRoles.get(i);
            	pstm.setInt(1, roleGroup.getId());
            	pstm.setInt(2, Integer.parseInt(role.getId()));
            	pstm.addBatch();
            }
            
            int insertResult[] = pstm.executeBatch();
            // With an empty selection the batch result has length 0, which matches, so the group
            // is committed with no roles.
            isSuccess = isSuccess && (insertResult.length == selectedRoles.size());
            if(isSuccess){
               	con.commit();
               }
        } catch (SQLException ex) {
        	LOGGER.error("Exception Occured: ", ex);
        } finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return isSuccess;
	}
	
	/**
	 * Deletes the group with this id and, only if a row was removed, regenerates display order on
	 * the same connection. Returns false for no match or a SQL error.
	 */
	public boolean deleteRolesGroup(int id){
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		boolean isSuccess =  false;
		try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.resourcemanager.dao.profiledao.deleteroles"));
            pstm.setInt(1, id);
            int i = pstm.executeUpdate();
            if (i > 0) {
            	isSuccess = true;
            	regenerateRowOrder(con, true);
            }
        } catch (SQLException ex) {
        	LOGGER.error("Exception Occured: ", ex);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return isSuccess;
	}
	
	/**
	 * Lists every row of the stored query as {ID, USER_ID} string pairs; the query runs with no
	 * bound parameters. Errors are logged and return the rows read so far.
	 */
	public JSONArray getUserAssignedRoles(String roleGroupId){
		JSONArray array = new JSONArray();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.resourcemanager.dao.rolegroupsdao.getuserassignedroles"));
            rs = pstm.executeQuery();
	        while (rs.next()) {
	        	JSONObject obj = new JSONObject();
				obj.put("ID", rs.getString("ID"));
				obj.put("USER_ID", rs.getString("USER_ID"));
	        	array.put(obj);
	        }
        } catch (SQLException | JSONException ex) {
        	LOGGER.error("Exception Occured: ", ex);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return array;
	}
	
	/**
	 * Builds the node list for a mind-map tree: a root, then one node per distinct role group,
	 * role, user, object type and catalog found in the statistics rows. Node keys are colon-joined
	 * id paths, e.g. group 12, role 5, user 34 and object type 7 give 12, 12:5, 12:5:34 and
	 * 12:5:34:7, and each node's parent is the key one level up. idsBasedMap holds every key, so
	 * repeated rows reuse a node instead of adding a duplicate. Any exception, including a null
	 * userDetails, is logged at debug level and leaves the object without nodesArray.
	 */
	public JSONObject getRoleGroupObjectStatistics() {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		JSONObject staisticsJSON = new JSONObject();
		JSONArray jsonNodesArrayData = new JSONArray();
		HashMap<String, JSONObject> idsBasedMap = new HashMap<String, JSONObject>();
		try {
			int catalogMaxLevelCount = 0;
			String name = LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.tm.dgresponsibilities");
			JSONObject rootNode = new JSONObject();
			// The root key -1 is the parent value every group node points to.
			rootNode.put("key",-1);
			rootNode.put("name", name);
			rootNode.put("title", name);
			rootNode.put("bgcolor", "#000000");
			rootNode.put("textColor", "white");
			rootNode.put("category", "parent");
			rootNode.put("font", "14px Roboto,-apple-system,Helvetica Neue,Helvetica,Arial,sans-serif");
			rootNode.put("figure", "RoundedRectangle");
			rootNode.put("isTreeExpanded", "true");
			rootNode.put("isVisited", "true");
			jsonNodesArrayData.put(rootNode);

			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.resourcemanager.dao.dgresp.getrolegroupobjectstatistics"));
			rs = pstm.executeQuery();
			while (rs.next()) {
				int rgId = rs.getInt("RG_ID");
				String rgName = rs.getString("RG_Name");
				int roId = rs.getInt("RO_ID");
				String roleName = rs.getString("ROLE_NAME");
				int userId = rs.getInt("U_ID");
				String userName = rs.getString("USER_ID");
				String userFullName = rs.getString("USER_FULL_NAME");
				int objectTypeId = rs.getInt("OBJECT_TYPE_ID");
				int catalogObjectCount = rs.getInt("CATALOG_OBJECT_COUNT");
				String assetName = rs.getString("ASSET_NAME");
				String catalogHierarchy = rs.getString("CATALOG_HIRARCHY");
				String catalogIdsHierarchy = rs.getString("CAT_IDS_HIRARCHY");

				// Role group
				String groupNodeId = "" + rgId;
				JSONObject roleGroup = idsBasedMap.get(groupNodeId);
				// Rows with RG_ID 0 get no group node; the role branch below still runs for them
				// with group key "0".
				if (roleGroup == null && rgId != 0) {
					roleGroup = new JSONObject();
					roleGroup.put("key", groupNodeId);
					roleGroup.put("name", rgName);
					roleGroup.put("title", rgName);
					roleGroup.put("parent", -1);
					roleGroup.put("bgcolor", "#2988bc");
					roleGroup.put("textColor", "white");
					roleGroup.put("category", "parent");
					roleGroup.put("font", "12px Roboto,-apple-system,Helvetica Neue,Helvetica,Arial,sans-serif");
					roleGroup.put("isVisited", false);
					roleGroup.put("figure", "RoundedRectangle");
					roleGroup.put("isTreeExpanded", false);
					jsonNodesArrayData.put(roleGroup);
					idsBasedMap.put("" + rgId, roleGroup);
				}

				// Role
				if (roId != 0) {
					// Role keys carry the group key as prefix, so the same role under two groups
					// becomes two separate nodes.
					String roleNodeId = groupNodeId + ":" + roId;
					JSONObject role = idsBasedMap.get(roleNodeId);
					if (role == null) {
						role = new JSONObject();
						role.put("key", roleNodeId);
						role.put("name", roleName);
						role.put("title", roleName);
						role.put("parent", groupNodeId);
						role.put("bgcolor", "#ed8c72");
						role.put("textColor", "white");
						role.put("category", "parent");
						role.put("font", "12px Roboto,-apple-system,Helvetica Neue,Helvetica,Arial,sans-serif");
						role.put("isVisited", false);
						role.put("figure", "RoundedRectangle");
						role.put("isTreeExpanded", false);
						jsonNodesArrayData.put(role);
						idsBasedMap.put(rgId + ":" + roId, role);
					}
					
					//User Object
					if (userId != 0) {
						// Likewise a user appears once per group and role path; objectCount starts
						// at "(0)" and currentCount at 0 until catalog rows add to them.
						String userNodeId = roleNodeId + ":" + userId;
						JSONObject user = idsBasedMap.get(userNodeId);
						if (user == null) {
							user = new JSONObject();
							user.put("key", userNodeId);
							user.put("name", userFullName);
							user.put("title", userFullName);
							user.put("parent", roleNodeId);
							user.put("userName", userName);
							user.put("bgcolor", "#d9d9d9");
							user.put("textColor", "#4c4c4c");
							user.put("category", "user");
							user.put("objectCount", "(0)");
							user.put("currentCount", 0);
							user.put("isVisited", false);
							user.put("isTreeExpanded", false);
							jsonNodesArrayData.put(user);
							idsBasedMap.put(userNodeId, user);
						}
						if (objectTypeId != 0) {
							// Object-type nodes hang under the user node and gather the counts of
							// all their catalog rows.
							String objectTypeNodeId = userNodeId + ":" + objectTypeId;
							JSONObject businessObject = idsBasedMap.get(objectTypeNodeId);
							if (businessObject == null) {
								businessObject = new JSONObject();
								businessObject.put("key", objectTypeNodeId);
								businessObject.put("name", assetName);
								businessObject.put("title", assetName);
								businessObject.put("parent", userNodeId);
								businessObject.put("bgcolor", "#ededed");
								businessObject.put("textColor", "#4c4c4c");
								businessObject.put("category", "child");
								businessObject.put("objectCount", "(0)");
								businessObject.put("currentCount", 0);
								businessObject.put("isVisited", false);
								businessObject.put("isTreeExpanded", false);
								jsonNodesArrayData.put(businessObject);
								idsBasedMap.put(objectTypeNodeId, businessObject);
							}
							// Rows with no catalog path add neither catalog nodes nor counts.
							if(!StringUtils.isEmpty(catalogHierarchy)) {
								// On Oracle the first two characters of both the name path and the
								// id path are dropped before splitting; on other databases the
								// paths are split as read. Both paths must have the same number of
								// "->" parts, since catalogIds is indexed by the name positions.
								if (ADSConnectionPool.getDatabaseType().equals(DBProperties.DatabaseType.ORACLE)) {
									catalogHierarchy = catalogHierarchy.substring(2);
									catalogIdsHierarchy = catalogIdsHierarchy.substring(2);
								}
								String[] catalogNames = catalogHierarchy.split("->");
								String[] catalogIds = catalogIdsHierarchy.split("->");
								String catalogParentNodeId = "";
								
								// Tracks the deepest catalog path seen, which feeds
								// mindmapTreeDepth.
								if(catalogMaxLevelCount < catalogNames.length) {
									catalogMaxLevelCount = catalogNames.length;
								}
								
								for(int i=0;i<catalogNames.length;i++) {
									// A catalog key joins the object-type key with one catalog id,
									// not the whole path, and its parent is the previous id's key.
									// Example: names Finance->Payroll with ids 10->22 under
									// 12:5:34:7 give 12:5:34:7:10 with parent 12:5:34:7, and
									// 12:5:34:7:22 with parent 12:5:34:7:10.
									String catalogNodeId = objectTypeNodeId + ":" + catalogIds[i];
									catalogParentNodeId = i == 0 ? objectTypeNodeId : objectTypeNodeId + ":" + catalogIds[i-1];
									JSONObject catalogObject = idsBasedMap.get(catalogNodeId);
									// A new catalog node starts at this row's count and an
									// existing one adds to it, so counts 4 and then 3 on two rows
									// make the node show (7). Every level of the path receives the
									// row's count.
									if (catalogObject == null) {
										catalogObject = new JSONObject();
										catalogObject.put("key", catalogNodeId);
										catalogObject.put("name", catalogNames[i]);
										catalogObject.put("title", catalogNames[i]);
										catalogObject.put("parent", catalogParentNodeId);
										catalogObject.put("bgcolor", "#fafafa");
										catalogObject.put("textColor", "#1976d2");
										catalogObject.put("category", "catalog");
										catalogObject.put("objectCount", "("+catalogObjectCount+")");
										catalogObject.put("currentCount", catalogObjectCount);
										catalogObject.put("isVisited", false);
										catalogObject.put("isTreeExpanded", false);
										jsonNodesArrayData.put(catalogObject);
										idsBasedMap.put(catalogNodeId, catalogObject);
									}else {
										catalogObject.put("currentCount", catalogObject.getInt("currentCount") + catalogObjectCount);
										catalogObject.put("objectCount", "("+catalogObject.getInt("currentCount")+")");
									}
								}
								// The row's count is added once to the object-type and user nodes
								// whatever the path length; e.g. counts 4 and 3 on two rows for
								// one user give that user (7).
								businessObject.put("currentCount",businessObject.getInt("currentCount")+catalogObjectCount);
								businessObject.put("objectCount", "("+businessObject.getInt("currentCount")+")");

								user.put("currentCount",user.getInt("currentCount")+catalogObjectCount);
								user.put("objectCount", "("+user.getInt("currentCount")+")");
							}
						}

					}
				}
			}
			staisticsJSON.put("nodesArray", jsonNodesArrayData);
			// Depth is the longest catalog path plus a fixed 6.
			staisticsJSON.put("mindmapTreeDepth", catalogMaxLevelCount+6);
		} catch (Exception e) {
			LOGGER.debug("Exception Occured ", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return staisticsJSON;
	}
	
	/**
	 * Returns the users of the roles selected on roleGroup, each as a User with default role, user
	 * id, full name and email. The role ids are joined into one comma-separated string bound as a
	 * single parameter: ids 3 and 7 build "3,7," and then "3,7", and an empty selection binds an
	 * empty string. Role ids must parse as ints; SQL errors are logged and return the users read
	 * so far.
	 */
	public List<User> getRoleUsersGrid(RolesGroup roleGroup) {
		List<User> list = new ArrayList<>();
		Connection con = null;
		PreparedStatement pstm = null;
		List<Role> selectedRoles = roleGroup.getSelectedRoles();
		ResultSet rs = null;

		try {
			con = ADSConnectionPool.getConnection();
			con.setAutoCommit(false);
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.resourcemanager.dao.dgresp.getroleusersgrid"));
			int temp = 0;
			String value = "";
			String ids = "";
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < selectedRoles.size(); i++) {
				Role role = selectedRoles.get(i);
				temp = Integer.parseInt(role.getId());
				sb.append(temp + ",");
			}
			value = sb.toString();

			if (!value.trim().isEmpty()) {
				// Cuts at the last comma to drop the trailing separator.
				ids = value.substring(0, value.lastIndexOf(","));
			}
			pstm.setString(1, ids);
			rs = pstm.executeQuery();
			while (rs.next()) {
				User user = new User();
				user.setDefaultRole(rs.getString("ROLE_NAME"));
				user.setUserId(rs.getString("USER_ID"));
				user.setFullName(rs.getString("USER_FULL_NAME"));
				user.setEmail(rs.getString("USER_EMAIL_ADDR"));
				list.add(user);
			}

		} catch (SQLException ex) {
			LOGGER.error("Exception Occured: ", ex);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return list;
	}
	
	/**
	 * Loads data-governance grid rows under dgGrid, plus dgGridCount when isTotalCountNeed is
	 * true. There are three query forms: a clicked node key filters by its ids, count "-1" with
	 * search criteria filters without paging, and any other case filters and pages. nodeKey must
	 * be non-null because it is split before the emptiness check, and from and count must parse as
	 * ints in the paged case. Any exception is logged and returns what was built, possibly an
	 * empty object.
	 */
	public JSONObject loadDGGrid(Optional<Map<String, String>> searchCriteria, String from, String count,
			String objectTypeId, String nodeKey, boolean isTotalCountNeed) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		JSONArray dgGrid = new JSONArray();
		JSONObject dgJson = new JSONObject();
		try {
			// Key parts follow the mind-map keys: group, role, user id and object type, followed
			// by a catalog id on catalog nodes.
			String keys[] = nodeKey.split(":");

			con = ADSConnectionPool.getConnection();
			boolean isNodeClicked = !StringUtils.isEmpty(nodeKey);
			String query =  QueryReader.getDBQuery("com.ads.rolegroups.dao.loaddggrid");
			

			if (isNodeClicked) {

				// keys[3] is the object-type id that picks the node-click query, so a clicked key
				// needs at least four parts.
				query = getQueryBasedOnObjectTypeId(keys[3]);
				query = StringUtils.replaceOnce(query, "%FILTER_CRITERIA%", "");
				StringBuilder builder =  new StringBuilder(" where ");
				builder.append("RG_ID = ? ").append(" AND ");
				builder.append("RO_ID = ? ").append(" AND ");
				builder.append("ID = ? ").append(" AND ");
				builder.append("OBJECT_TYPE_ID = ? ");
				// More than four parts means a catalog node: a recursive CTE starting at that
				// catalog collects it and all its descendants, written with CONNECT BY on Oracle
				// and a recursive UNION ALL elsewhere, and the added filter keeps only rows in
				// that set.
				if(keys.length > 4) {
					if(ADSConnectionPool.getDatabaseType().equals(DBProperties.DatabaseType.ORACLE)) {
						query = query.replace("%CHILDCATCTE%", " CHILD_CAT_CTE AS ( SELECT CATEGORY_ID,PARENT_CATEGORY_ID FROM BG_CATEGORIES BC START WITH BC.CATEGORY_ID = ? CONNECT BY PRIOR BC.CATEGORY_ID = BC.PARENT_CATEGORY_ID), ");
					} else {
						query = query.replace("%CHILDCATCTE%", " CHILD_CAT_CTE (CATEGORY_ID, PARENT_CATEGORY_ID) AS ( SELECT CATEGORY_ID,PARENT_CATEGORY_ID FROM BG_CATEGORIES BC WHERE BC.CATEGORY_ID = ? UNION ALL SELECT BC.CATEGORY_ID,BC.PARENT_CATEGORY_ID FROM BG_CATEGORIES BC JOIN CHILD_CAT_CTE CTE ON BC.PARENT_CATEGORY_ID = CTE.CATEGORY_ID), ");
					}
					builder.append(" AND CATEGORY_ID IN (SELECT CATEGORY_ID FROM CHILD_CAT_CTE) ");
				} else {
					query = query.replace("%CHILDCATCTE%", " ");
				}
				builder.append(" ORDER BY FINAL_RESULT.DISPLAY_ORDER");
				query = query.concat(builder.toString());

			} else if (count.equals("-1") && searchCriteria.isPresent()) {
				query = StringUtils.replaceOnce(query, "%FILTER_CRITERIA%",
						Optional.ofNullable(searchCriteria).isPresent()
								? SearchFieldsUtil.dgFilterQueryString(searchCriteria, objectTypeId)
								: "");
				query = StringUtils.replaceOnce(query, "%PAGINATION%", "");
			} else {
				query = StringUtils.replaceOnce(query, "%FILTER_CRITERIA%",
						Optional.ofNullable(searchCriteria).isPresent()
								? SearchFieldsUtil.dgFilterQueryString(searchCriteria, objectTypeId)
								: "");
				query = StringUtils.replaceOnce(query, "%PAGINATION%",
						" ORDER BY FRS.SNO OFFSET ? ROWS FETCH NEXT ? ROWS ONLY ");
				// Paging values are written into the text, not bound: from "21" and count "10"
				// give OFFSET 20 ROWS FETCH NEXT 10 ROWS ONLY, since from is 1-based. Each
				// replaceOnce swaps the first "?" in the whole query, so the template and filter
				// text must hold no earlier "?".
				query = StringUtils.replaceOnce(query, "?", (Integer.parseInt(from) - 1) + "");
				query = StringUtils.replaceOnce(query, "?", Integer.parseInt(count) + "");
			}
			// The same template serves getDGGridTotalCount, which fills %FIELDS% with a COUNT
			// instead of all columns.
			query = query.replace("%FIELDS%", " * ");
			pstm = con.prepareStatement(query);
			// Binding order follows the text: the CTE's start catalog (last key part) comes first
			// when present, then group, role, user and object type. Example: key 12:5:34:7:10
			// binds 10, 12, 5, 34 and 7.
			if (isNodeClicked) {
				int pos = 1;
				if(keys.length > 4) {
					pstm.setString(pos++, keys[keys.length - 1]);
				}
				for (int i = 0; i < 4; i++) {
					pstm.setString(pos++, keys[i]);
				}
			}
			rs = pstm.executeQuery();
			while (rs.next()) {
				// The LinkedHashMap keeps insertion order in the map handed to JSONObject; a null
				// email becomes a single space.
				LinkedHashMap<String, String> json = new LinkedHashMap<String, String>();
				json.put("Group_Name", rs.getString("RG_NAME"));
				json.put("Role_Name", rs.getString("ROLE_NAME"));
				json.put("User_Id", rs.getString("USER_ID"));
				json.put("User_Name", rs.getString("USER_NAME"));
				json.put("User_Email", (null != rs.getString("USER_EMAIL") ? rs.getString("USER_EMAIL") : " "));
				json.put("Business_Asset", rs.getString("BUSINESS_ASSET"));
				json.put("Asset_Type", rs.getString("ASSET_TYPE"));
				json.put("Catalog", rs.getString("CATALOG"));
				json.put("Status_Title", rs.getString("STATUS"));
				JSONObject orderedJson = new JSONObject(json);
				dgGrid.put(orderedJson);
			}
			dgJson.put("dgGrid", dgGrid);
			if(isTotalCountNeed) {
				// The count reuses this connection, which getDGGridTotalCount leaves open for the
				// finally here to release.
				dgJson.put("dgGridCount", getDGGridTotalCount(searchCriteria, from, count, objectTypeId, nodeKey, con));
			}
		} catch (Exception ex) {
			LOGGER.error("Exception Occured: ", ex);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return dgJson;
	}
	
	/**
	 * Chooses the node-click query by object-type id, ignoring case: term, policy and rule ids
	 * each have their own key, and every other id uses the custom-object query.
	 */
	private String getQueryBasedOnObjectTypeId(String objectTypeId) {
		String query = "";
		if(objectTypeId.equalsIgnoreCase(AMMObjectTypes.BGM_TERM_ID)) {
			query =  QueryReader.getDBQuery("com.ads.rolegroups.dao.businesstermmindmapnodeclick");
		}else if(objectTypeId.equalsIgnoreCase(AMMObjectTypes.BGM_POLICY_ID)) {
			query =  QueryReader.getDBQuery("com.ads.rolegroups.dao.businesspolicymindmapnodeclick");
			
		}else if (objectTypeId.equalsIgnoreCase(AMMObjectTypes.BGM_RULE_ID)) {
			query =  QueryReader.getDBQuery("com.ads.rolegroups.dao.businessrulemindmapnodeclick");
			
		} else {
			query =  QueryReader.getDBQuery("com.ads.rolegroups.dao.businesscustomobjmindmapnodeclick");
		}
		
		return query;
	}
	
	/**
	 * Runs the stored reorder statement with no parameters. With useConnection true and a non-null
	 * con it uses and keeps the caller's connection, so it joins that connection's transaction;
	 * otherwise it opens and releases its own. A SQL error is only logged, so callers' results do
	 * not depend on it.
	 */
	public void regenerateRowOrder(Connection con,boolean useConnection) {
		PreparedStatement pstm = null;
		try {
			if (!useConnection || con == null) {
				con = ADSConnectionPool.getConnection();
				useConnection = false;
			}
			pstm = con
					.prepareStatement(QueryReader.getDBQuery("com.ads.resourcemanager.dao.dgresp.regenerateroworder"));
			pstm.executeUpdate();
		} catch (SQLException sqlException) {
			LOGGER.error(ApplicationUtil.escapeJava(
					"Exception Occured during regenerate order in method: regenerateRowOrder " + sqlException));
		} finally {
			ADSConnectionPool.release(pstm);
			if (!useConnection) {
				ADSConnectionPool.release(con);
			}
		}
	}
	
	/**
	 * Counts grid objects on the caller's connection, which it never releases. A non-empty nodeKey
	 * binds its first four parts to group, role, user and object type; otherwise the search filter
	 * is applied. Returns -1 when no row comes back or any exception occurs.
	 */
	public int getDGGridTotalCount(Optional<Map<String, String>> searchCriteria, String from, String count, String objectTypeId, String nodeKey, Connection con) {
		PreparedStatement pstm = null;
		ResultSet rs = null;
		int totalCount = -1;
		try {
			String[] keys = nodeKey.split(":");
			String query = QueryReader.getDBQuery("com.ads.rolegroups.dao.loaddggrid");
			query = query.replace("%FIELDS%", " COUNT(OBJECT_ID) OBJECTS_COUNT ");
			// Paging is always removed because a count covers all matching rows.
			query = StringUtils.replaceOnce(query, "%PAGINATION%", "");
			if (!StringUtils.isEmpty(nodeKey)) {
				query = StringUtils.replaceOnce(query, "%FILTER_CRITERIA%", "");
				StringBuilder builder = new StringBuilder(" where ");
				builder.append("RG_ID = ?").append(" AND ");
				builder.append("RO_ID = ?").append(" AND ");
				builder.append("ID = ?").append(" AND ");
				builder.append("OBJECT_TYPE_ID = ?");
				query = query.concat(builder.toString());
			}else {
				query = StringUtils.replaceOnce(query, "%FILTER_CRITERIA%",
						Optional.ofNullable(searchCriteria).isPresent()
								? SearchFieldsUtil.dgFilterQueryString(searchCriteria, objectTypeId)
								: "");
			}
			pstm = con.prepareStatement(query);
			if (!StringUtils.isEmpty(nodeKey)) {
				for (int i = 0; i < 4; i++) {
					pstm.setString(i + 1, keys[i]);
				}
			}

			rs = pstm.executeQuery();

			if (rs.next()) {
				totalCount = rs.getInt("OBJECTS_COUNT");

			}
		} catch (Exception ex) {
			LOGGER.error("Exception Occured: ", ex);
		} finally {
			ADSConnectionPool.release(rs, pstm);
		}
		return totalCount;
	}
	
	/**
	 * Deletes assignments of the given object ids for one object type, sending the ids in chunks
	 * of 200 on Oracle and 1000 elsewhere. Each chunk is joined without brackets or spaces and
	 * bound as one string: [4, 9, 12] becomes "4,9,12". Reuses the caller's connection when
	 * useConnection is true and con is non-null. Success is set whenever no SQLException occurred,
	 * including for an empty id list.
	 */
	public RequestStatus deleteAssignedObject(List<String> objectIds, String objectTypeId, Connection con,boolean useConnection) {
		PreparedStatement pstm = null;
		int count = 0;
		RequestStatus requestStatus = new RequestStatus<>(false);
		String ids = "";
		try {
			if (!useConnection || con == null) {
				useConnection = false;
				con = ADSConnectionPool.getConnection();
			}

			String query = QueryReader.getDBQuery("com.ads.rolegroups.dao.deleteobjectsdgassignments");
			boolean isOracle = ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE ? true : false;
			List<List<String>> objIdsSubList = isOracle ? Lists.partition(objectIds, 200) : Lists.partition(objectIds, 1000);
			for (List<String> objIdsList : objIdsSubList) {
				ids = objIdsList.toString().replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", "");
				pstm = con.prepareStatement(query);
				pstm.setString(1, objectTypeId);
				pstm.setString(2, ids);
				count = pstm.executeUpdate();
			}

			if (count >= 0) {
				requestStatus.setRequestSuccess(true);
			}

		} catch (SQLException sqlException) {
			LOGGER.error("Exception Occured in deleteAssignedObject", sqlException);
		} finally {
			ADSConnectionPool.release(null, pstm);
			if (!useConnection)
				ADSConnectionPool.release(con);
		}
		return requestStatus;
	}
	
	
	/**
	 * Lists the groups, with their assigned asset counts, returned for the current user, one
	 * object type and one catalog type. The query key is the fixed custom-object key when the id
	 * is found among custom nodes, otherwise the prefix plus the object-type name from the
	 * masters. Eight parameters are bound in a fixed order: the master permission goes in as "1"
	 * or "0" and the user id three times. Requires userDetails to be set.
	 */
	public List<RolesGroup> getRoleGroupsByUser(int objectTypeId,int catalogTypeId) {
		List<RolesGroup> roleGroupsList = new ArrayList<>();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();

			int pos = 0;

			String custobjetType = MastersBag.getName(MastersBag.MasterTypes.BGM_CUSTOM_NODES,
					String.valueOf(objectTypeId));

			String objectType = MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES,
					String.valueOf(objectTypeId));

			// Example: an id that names no custom node and maps to object type X gives the key
			// com.ads.resourcemanager.dao.getrolegroupsbyuser_X.
			String queryKey = Objects.isNull(custobjetType) ? String.join("","com.ads.resourcemanager.dao.getrolegroupsbyuser_",objectType) : "com.ads.resourcemanager.dao.getrolegroupsbyuser_BGM_CUSTOM";

			pstm = con.prepareStatement(QueryReader.getDBQuery(queryKey));

			pstm.setInt(++pos, catalogTypeId);
			pstm.setString(++pos, AppSecurity.isPermitted("com.ads.master", userDetails) ? "1" : "0");
			pstm.setString(++pos, AMMObjectTypes.ADS_USER_ID);
			pstm.setString(++pos, userDetails.getUserId());
			pstm.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
			pstm.setString(++pos, userDetails.getUserId());
			pstm.setInt(++pos, objectTypeId);
			pstm.setString(++pos, userDetails.getUserId());

			rs = pstm.executeQuery();
			while (rs.next()) {
				RolesGroup group = new RolesGroup();
	        	group.setName(rs.getString("RG_NAME"));
	        	group.setId(rs.getInt("RG_ID"));
	        	group.setAssignedAssetsCount(rs.getInt("asset_count"));
	        	roleGroupsList.add(group);
	        }
        } catch (SQLException ex) {
        	LOGGER.error("Exception Occured in getRoleGroupsByUser", ex);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return roleGroupsList;
	}
	
	/**
	 * Same key choice and bindings as the int-argument getRoleGroupsByUser, but with the stats
	 * query for standard types; for custom nodes it uses the same BGM_CUSTOM key as the list
	 * method. A fresh object replaces response on each row, so only the last row's TOTAL_COUNT is
	 * returned; with no rows or an error the object is empty.
	 */
	public JSONObject getRoleGroupsStatsByUser(int objectTypeId,int catalogTypeId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		JSONObject response = new JSONObject();
		try {
			con = ADSConnectionPool.getConnection();

			int pos = 0;

			String custobjetType = MastersBag.getName(MastersBag.MasterTypes.BGM_CUSTOM_NODES,
					String.valueOf(objectTypeId));

			String objectType = MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES,
					String.valueOf(objectTypeId));

			String queryKey = Objects.isNull(custobjetType) ? String.join("","com.ads.resourcemanager.dao.getrolegroupsstatsbyuser_",objectType) : "com.ads.resourcemanager.dao.getrolegroupsbyuser_BGM_CUSTOM";

			pstm = con.prepareStatement(QueryReader.getDBQuery(queryKey));
			pstm.setInt(++pos, catalogTypeId);
			pstm.setString(++pos, AppSecurity.isPermitted("com.ads.master", userDetails) ? "1" : "0");
			pstm.setString(++pos, AMMObjectTypes.ADS_USER_ID);
			pstm.setString(++pos, userDetails.getUserId());
			pstm.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
			pstm.setString(++pos, userDetails.getUserId());
			pstm.setInt(++pos, objectTypeId);
			pstm.setString(++pos, userDetails.getUserId());

			rs = pstm.executeQuery();
			while (rs.next()) {
				response = new JSONObject();
				response.put("TOTAL_COUNT", rs.getInt("TOTAL_COUNT"));
			}
		} catch (Exception e) {
			LOGGER.error("Exception Occured in getRoleGroupStatsByUser method", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return response;
	}
	
	/**
	 * Uses the passed userDetails, not the field. Holders of the master permission get every group
	 * from the enabled-groups query; others get the groups bound to their login id. Each result
	 * carries only name and id, and errors are logged and return what was read.
	 */
	public List<RolesGroup> getRoleGroupsByUser(UserDetails userDetails) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<RolesGroup> roleGroupsList = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();
			String query = "";
			
			if(AppSecurity.isPermitted("com.ads.master", userDetails)) {
				query = QueryReader.getDBQuery("com.ads.resourcemanager.dao.profiledao.getallenableuserroles");
				pstm = con.prepareStatement(query);
			} else {
				query = QueryReader.getDBQuery("com.ads.resourcemanager.dao.getrolegroupsbyuserlogin");
				pstm = con.prepareStatement(query);
				pstm.setString(1, userDetails.getUserId());
			}
			rs = pstm.executeQuery();
			while (rs.next()) {
				RolesGroup roleGroup = new RolesGroup();
				roleGroup.setName(rs.getString("RG_NAME"));
				roleGroup.setId(rs.getInt("RG_ID"));
				roleGroupsList.add(roleGroup);
			}
		} catch (Exception e) {
			LOGGER.error("Exception Occured in getRoleGroupsByUser method", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return roleGroupsList;
	}
	
	/**
	 * Returns id, user id and full name for each user of the named group; the name is bound as
	 * given, without trimming.
	 */
	public List<User> getUsersByRoleGroup(String rgName){
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<User> usersList = new ArrayList<>();
		ADSConnectionPool.getDatabaseType().equals(DBProperties.DatabaseType.ORACLE);
		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.ads.resourcemanager.dao.getusersfromrolegroup");
			pstm = con.prepareStatement(query);
			pstm.setString(1, rgName);
			rs = pstm.executeQuery();
			while (rs.next()) {
				User user = new User();
				user.setId(rs.getInt("ID"));
				user.setUserId(rs.getString("USER_ID"));
				user.setFullName(rs.getString("USER_FULL_NAME"));
				usersList.add(user);
			}
		} catch (Exception e) {
			LOGGER.error("Exception Occured in getUsersByRoleGroup method", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return usersList;
	}
	
	/**
	 * Lists all roles as {label, value} with the role key as value, and stores as
	 * selectedPreference the role whose key equals the preferred data-steward role; with no match
	 * that entry is absent. allowEdit is true only when the preference is the legacy data-steward
	 * key.
	 */
	public JSONObject getAllRolesWithPreferredDS() {
		JSONObject allRolesWithPreference = new JSONObject();
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		try {
			String preferredRole = DataStewardHelper.getPreferredDataStewardRole();
			JSONArray availableRoles = new JSONArray();
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.resourcemanager.dao.rolesdao.sltsecurityrolsorderbyrname"));
			rs = pstm.executeQuery();
			while (rs.next()) {
				rs.getString("RO_ID");
				String roleId = rs.getString("ROLE_ID");
				String roleName = rs.getString("ROLE_NAME");
				JSONObject obj = new JSONObject();
				obj.put("label", roleName);
				obj.put("value", roleId);
				if (preferredRole.equals(roleId)) {
					JSONObject selectedPreference = new JSONObject();
					selectedPreference.put("label", roleName);
					selectedPreference.put("value", roleId);
					allRolesWithPreference.put("selectedPreference", selectedPreference);
				}
				availableRoles.put(obj);
			}
			allRolesWithPreference.put("availableRolesList", availableRoles);
			allRolesWithPreference.put("allowEdit", preferredRole.equals("com.ads.roles.LegacyDataSteward"));
		} catch (SQLException | JSONException sqlException) {
			LOGGER.error("Exception Occured in method  getAllRoles During Getting All Roles  ", sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return allRolesWithPreference;
	}
	
	/**
	 * Runs two stored deletes for a from/to role pair, binding from, to, from in each, and stores
	 * their row counts in response as UPDATED_USERS_COUNT and UPDATED_GROUPS_COUNT. Unlike the
	 * other helpers it rethrows after logging, so the caller's catch can roll back. Reuses the
	 * caller's connection under the same useConnection rule.
	 */
	private RequestStatus deleteDuplicateRoleAssign(String fromRoleId, String toRoleId, JSONObject response, Connection con, boolean useConnection) throws SQLException, Exception {
		PreparedStatement pstm = null, pstm2 = null;
		RequestStatus req = new RequestStatus();
		try {

			if (!useConnection || con == null) {
				useConnection = false;
				con = ADSConnectionPool.getConnection();
			}

			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.rolegroups.dao.deletedupuserassignedroles"));
			pstm.setString(1, fromRoleId);
			pstm.setString(2, toRoleId);
			pstm.setString(3, fromRoleId);
			int count = pstm.executeUpdate();
			response.put("UPDATED_USERS_COUNT", count);

			pstm2 = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.rolegroups.dao.deletegroupassignedroles"));
			pstm2.setString(1, fromRoleId);
			pstm2.setString(2, toRoleId);
			pstm2.setString(3, fromRoleId);
			count = pstm2.executeUpdate();
			response.put("UPDATED_GROUPS_COUNT", count);
			req.setRequestSuccess(true);
		} catch (Exception ex) {
			req.setRequestSuccess(false);
			req.setStatusDescription(ex.getMessage());
			LOGGER.error("Exception Occured: ", ex);
			throw ex;
		} finally {
			ADSConnectionPool.release(pstm);
			ADSConnectionPool.release(pstm2);
			if (!useConnection) {
				ADSConnectionPool.release(con);
			}
		}
		return req;
	}
	
	/**
	 * Moves every use of fromRoleId to toRoleId in one transaction: duplicate removal, then
	 * updates to user links, catalog assignments and group links, a delete on catalog assignments
	 * for the new role, and finally the default data-steward preference. response collects
	 * per-table counts plus requestStatus and requestDescription. Any exception rolls back and
	 * reports false with the exception message.
	 */
	public JSONObject updateRoleUsagesWithNewRole(String fromRoleId, String toRoleId) {
		Connection con = null;
		PreparedStatement pstm1 = null, pstm2=null, pstm3=null, pstm4=null;
		JSONObject response = new JSONObject();
		try {
			con = ADSConnectionPool.getConnection();
			con.setAutoCommit(false);
			// Must run first because the later steps add to the UPDATED_USERS_COUNT and
			// UPDATED_GROUPS_COUNT keys it writes, and getInt on a missing key would throw.
			RequestStatus reqStatus = deleteDuplicateRoleAssign(fromRoleId,toRoleId, response, con, true);
			if(reqStatus.isRequestSuccess()) {
				
				//update user security roles table with new role to migrate role
				pstm1 = con.prepareStatement(
						QueryReader.getDBQuery("com.ads.rolegroups.dao.updateuserassignedroles"));
				pstm1.setString(1, toRoleId);
				pstm1.setString(2, fromRoleId);
				int count = pstm1.executeUpdate();
				// The user count accumulates: e.g. 2 links removed as duplicates plus 5 moved
				// gives 7.
				response.put("UPDATED_USERS_COUNT", response.getInt("UPDATED_USERS_COUNT")+count);
				
				//update associated catalog with new role to migrate role
				pstm2 = con.prepareStatement(
						QueryReader.getDBQuery("com.ads.rolegroups.dao.updatecatalogassignedroles"));
				pstm2.setString(1, toRoleId);
				// Catalog assignments are matched by the security-role object type as well as by
				// the old role id.
				pstm2.setString(2, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				pstm2.setString(3, fromRoleId);
				count = pstm2.executeUpdate();
				response.put("UPDATED_CATALOGS_COUNT", count);
				
				//update groups security roles table with new role to migrate role
				pstm3 = con.prepareStatement(
						QueryReader.getDBQuery("com.ads.rolegroups.dao.updategroupassignedroles"));
				pstm3.setString(1, toRoleId);
				pstm3.setString(2, fromRoleId);
				count = pstm3.executeUpdate();
				response.put("UPDATED_GROUPS_COUNT", response.getInt("UPDATED_GROUPS_COUNT")+count);
				
				// Deleting duplicated existed remaining new role assets
				pstm4 = con.prepareStatement(
						QueryReader.getDBQuery("com.ads.rolegroups.dao.deletecatalogassignedroles"));
				pstm4.setString(1, toRoleId);
				count = pstm4.executeUpdate();
				response.put("UPDATED_CATALOGS_COUNT", response.getInt("UPDATED_CATALOGS_COUNT")+count);

				// The stored preference and the in-memory default are set before the commit; the
				// data-steward masters are reloaded only after the commit succeeds.
				DatabaseUtil.setAppPreference("DEFAULT_DATASTEWARD_ROLE", toRoleId);
				ApplicationConstants.DEFAULT_DATASTEWARD_ROLE_VALUE = toRoleId;
				con.commit();
				reqStatus.setRequestSuccess(true);
				response.put("requestStatus", reqStatus.isRequestSuccess());
				response.put("requestDescription", "Current Data Steward Role updated successfully");
				MastersBag.reloadDataStewards();
			}
			
		} catch (Exception e) {
			try {
				// Guards the rollback for the case where getConnection itself failed and con is
				// still null.
				if(con != null) {
					con.rollback();
				}
			} catch (SQLException ex) {
				LOGGER.error("Exception Occured: ",ex);
			}
			try {
				response.put("requestStatus", false);
				response.put("requestDescription", e.getMessage());
			} catch (JSONException ex) {
				LOGGER.error("Exception Occured: ",ex);
			}
        	LOGGER.error("Exception Occured in getRoleGroupStatsByUser method", e);
		} finally {
			ADSConnectionPool.release(pstm1);
			ADSConnectionPool.release(pstm2);
			ADSConnectionPool.release(pstm3);
			ADSConnectionPool.release(null, pstm4, con);
		}
		return response;
	}
	
}
