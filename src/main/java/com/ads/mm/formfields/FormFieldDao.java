/*
 * Reads and writes form field values and role-group user assignments through pooled JDBC
 * connections, looking up every SQL text by key from QueryReader. Each public method borrows a
 * connection from ADSConnectionPool, binds parameters into prepared statements, maps rows into
 * User, RolesGroup, FormField or FormFieldData beans, and releases its resources in a finally
 * block. Exceptions inside the try blocks are caught and logged, and the caller gets an empty or
 * null result or a RequestStatus. updateDataGovernanceWithUsers is the one multi-step transaction:
 * it queues inserts, has the private removeDataGovernanceWithUsers delete old rows on the same
 * connection, then runs the inserts and commits or rolls back.
 */
package com.ads.mm.formfields;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.rsm.User;
import com.ads.forms.FormField;
import com.ads.forms.FormFieldData;
import com.quarazo.resourcemanager.form.RolesGroup;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class FormFieldDao {
	private static final Logger logger = LogManager.getLogger(FormFieldDao.class);

	/**
	 * Returns user ids mapped to full names for the given role id. The LinkedHashMap keeps the
	 * query's row order, and a repeated ID keeps its first position but takes the later name. On
	 * an error the map holds whatever rows were read before it, possibly none, and is never null.
	 */
	public HashMap<Integer, String> getFormFiledDataNames(String roleId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		HashMap<Integer, String> dataStewardsIdsNames = new LinkedHashMap<Integer, String>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.mm.formfields.formfielddao.getdggroupusers"));
			pstm.setString(1, roleId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				dataStewardsIdsNames.put(rs.getInt("ID"), rs.getString("USER_FULL_NAME"));
			}
		} catch (SQLException sqlException) {
			logger.error("Error occured in getFormFiledDataNames method" + sqlException.getMessage(), sqlException);
		} catch (Exception exception) {
			logger.error("Error occured in getFormFiledDataNames method", exception);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return dataStewardsIdsNames;
	}

	/**
	 * Builds the role groups and their users offered when an object is being created. No object id
	 * exists yet, so only the category and catalog type narrow the query. Rows are grouped by
	 * RG_ID: the map finds an existing group by id, while the list keeps groups in order of first
	 * appearance, so rows of one group need not be adjacent.
	 */
	public List<RolesGroup> getDataGovernanceWithUsersForNewObject(int catalogTypeId, int categoryId) 
	{
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<RolesGroup> roleGroups = new ArrayList<>();
		Map<Integer, RolesGroup> rolesMap = new HashMap<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.mm.formfields.formfielddao.getdatastewardswithusersnewobject"));
			// The catalog type id fills both the second and third placeholders after the category
			// id; the bind order must match the stored query text.
			pstm.setInt(1, categoryId);
			pstm.setInt(2, catalogTypeId);
			pstm.setInt(3, catalogTypeId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				int rgId = rs.getInt("RG_ID");
				String rgName = rs.getString("RG_NAME");
				int uId = rs.getInt("ID");
				String userFullName = rs.getString("USER_FULL_NAME");
				User user = new User();
				user.setId(uId);
				user.setFullName(userFullName);

				// Example: rows (group 3, user 1), (group 4, user 2), (group 3, user 5) yield two
				// groups in that order: group 3 with users [1, 5] and group 4 with [2].
				if (!rolesMap.containsKey(rgId)) {
					RolesGroup roleGroup = new RolesGroup();
					roleGroup.setId(rgId);
					roleGroup.setName(rgName);
					List<User> users = new ArrayList<>();
					users.add(user);
					roleGroup.setUsers(users);
					rolesMap.put(rgId, roleGroup);
					roleGroups.add(roleGroup);
				} else {
					RolesGroup roleGroup = rolesMap.get(rgId);
					List<User> users = roleGroup.getUsers();
					users.add(user);
				}
			}
		} catch (SQLException sqlException) {
			logger.error("Error occured in getDataGovernanceWithUsersForNewObject method" + sqlException.getMessage(), sqlException);
		} catch (Exception exception) {
			logger.error("Error occured in getDataGovernanceWithUsersForNewObject method", exception);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return roleGroups;
	}

	/**
	 * Returns the role groups for an existing object, each with all its users and the subset
	 * already assigned. In edit mode (readonly false) the query finds the object's catalog through
	 * a subquery chosen by object type. In view mode a separate query is used, and each user also
	 * carries USER_ID.
	 */
	public List<RolesGroup> getDataGovernanceWithUsers(int catalogTypeId, int objectId, int objectTypeId,
			boolean readonly) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<RolesGroup> roleGroups = new ArrayList<>();
		Map<Integer, RolesGroup> rolesMap = new HashMap<>();
		try {
			con = ADSConnectionPool.getConnection();
			if (!readonly) {
				String query = QueryReader.getDBQuery("com.ads.mm.formfields.formfielddao.getdatastewardswithusers");

				// The placeholder is replaced as text, so the chosen subquery becomes part of the
				// SQL before it is prepared, and its own ? is one of the five bound below.
				// Business terms use CATEGORY_ID by BUS_TERM_ID, policies and rules use CATALOG_ID
				// by ID, and every other object type falls to the custom objects table.
				if (objectTypeId == Integer.parseInt(AMMObjectTypes.BGM_TERM_ID)) {
					query = query.replace("%OBJECT_CATALOG_ID_CRITERIA%",
							"SELECT CATEGORY_ID FROM BUSINESS_TERMS WHERE  BUS_TERM_ID = ?");
				} else if (objectTypeId == Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID)) {
					query = query.replace("%OBJECT_CATALOG_ID_CRITERIA%",
							"SELECT CATALOG_ID FROM BG_POLICIES WHERE  ID = ?");
				} else if (objectTypeId == Integer.parseInt(AMMObjectTypes.BGM_RULE_ID)) {
					query = query.replace("%OBJECT_CATALOG_ID_CRITERIA%",
							"SELECT CATALOG_ID FROM BG_BUSINESS_RULES WHERE  ID = ?");
				} else {
					query = query.replace("%OBJECT_CATALOG_ID_CRITERIA%",
							"SELECT CATEGORY_ID FROM BG_CUSTOM_OBJECTS WHERE  ID = ?");
				}
				pstm = con.prepareStatement(query);
				// Bind order is object type, the object id twice, then the catalog type twice. The
				// stored query and the inserted subquery together must expose exactly these five
				// placeholders in this order.
				pstm.setInt(1, objectTypeId);
				pstm.setInt(2, objectId);
				pstm.setInt(3, objectId);
				pstm.setInt(4, catalogTypeId);
				pstm.setInt(5, catalogTypeId);
			} else {
				// View mode binds only the object type and the object id.
				String query = QueryReader
						.getDBQuery("com.ads.mm.formfields.formfielddao.getdatastewardswithusers.viewmode");
				pstm = con.prepareStatement(query);
				pstm.setInt(1, objectTypeId);
				pstm.setInt(2, objectId);
			}
			rs = pstm.executeQuery();
			while (rs.next()) {
				int rgId = rs.getInt("RG_ID");
				String rgName = rs.getString("RG_NAME");
				int uId = rs.getInt("ID");
				String userFullName = rs.getString("USER_FULL_NAME");
				// ASSIGN_STATUS is trimmed and compared to "0": "0" or " 0 " means unassigned, and
				// any other text means assigned. A null value makes trim throw, which the generic
				// catch logs, so only the groups built so far are returned.
				boolean assignedStatus = rs.getString("ASSIGN_STATUS").trim().equals("0") ? false : true;

				User user = new User();
				user.setId(uId);
				user.setFullName(userFullName);
				if (readonly) {
					user.setUserId(rs.getString("USER_ID"));
				}
				// When the user is assigned, the same User instance goes into both lists, so a
				// change made through one list shows in the other.
				if (!rolesMap.containsKey(rgId)) {
					RolesGroup roleGroup = new RolesGroup();
					roleGroup.setId(rgId);
					roleGroup.setName(rgName);
					List<User> users = new ArrayList<>();
					List<User> assignedUsers = new ArrayList<>();
					if (assignedStatus) {
						assignedUsers.add(user);
					}
					users.add(user);
					roleGroup.setUsers(users);
					roleGroup.setAssignedUsers(assignedUsers);
					rolesMap.put(rgId, roleGroup);
					roleGroups.add(roleGroup);
				} else {
					// Every group is created with both lists set, so later rows for it can append
					// to them directly.
					RolesGroup roleGroup = rolesMap.get(rgId);
					List<User> users = roleGroup.getUsers();
					List<User> assignedUsers = roleGroup.getAssignedUsers();
					if (assignedStatus) {
						assignedUsers.add(user);
					}
					users.add(user);
				}
			}
		} catch (SQLException sqlException) {
			logger.error("Error occured in getDataGovernanceWithUsers method" + sqlException.getMessage(), sqlException);
		} catch (Exception exception) {
			logger.error("Error occured in getDataGovernanceWithUsers method", exception);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return roleGroups;
	}

	/**
	 * Deletes the role-group rows of each given object and returns false on any error instead of
	 * throwing. When useConnection is true and con is non-null, it works on the caller's
	 * connection and leaves it open, so the caller's transaction covers the delete. Otherwise it
	 * borrows its own connection and releases it at the end.
	 */
	private boolean removeDataGovernanceWithUsers(Map<Integer, List<Integer>> objectRolegroups, List<Integer> objectIds,
			Integer objectTypeId, Connection con, boolean useConnection) {
		PreparedStatement pstm = null;
		boolean isSuccess = true;
		try {
			// Resetting useConnection here makes the finally block release the connection this
			// method obtained, and only that one.
			if (useConnection == false || con == null) {
				con = ADSConnectionPool.getConnection();
				useConnection = false;
			}
			pstm = con
					.prepareStatement(QueryReader.getDBQuery("com.ads.mm.formfields.formfielddao.removedatastewardswithusers"));
			for (Integer objectId : objectIds) {
				// Every id in objectIds needs an entry in objectRolegroups. A missing entry gives
				// a null list, the toString call throws, and the method returns false.
				List<Integer> rolesgroupList = objectRolegroups.get(objectId);
				// The list is flattened to a comma list without spaces: [5, 7] prints as "[5, 7]",
				// loses its brackets to become "5, 7", then becomes "5,7", and is bound as a
				// single string parameter.
				String rolesGroupIds = rolesgroupList.toString().replace("[", "").replace("]", "").replace(", ", ",");
				pstm.setInt(1, objectTypeId);
				pstm.setInt(2, objectId);
				pstm.setString(3, rolesGroupIds);
				pstm.addBatch();
			}
			pstm.executeBatch();
		} catch (SQLException sqlException) {
			isSuccess = false;
			logger.error("Error occured in removeDataGovernanceWithUsers method" + sqlException.getMessage(),
					sqlException);
		} catch (Exception exception) {
			isSuccess = false;
			logger.error("Error occured in removeDataGovernanceWithUsers method", exception);
		} finally {
			ADSConnectionPool.release(pstm);
			if (useConnection == false) {
				ADSConnectionPool.release(con);
			}
		}
		return isSuccess;
	}

	/**
	 * Replaces the role-group user assignments of every object in objectIds with those in
	 * roleGroupArray. Each element of that array carries a roleGroupId and a selectedUsers array
	 * of user ids. Inserts are queued first, the old rows for the same role groups are deleted on
	 * the same connection, and only then do the queued inserts run. Auto-commit is off, so the
	 * delete and the inserts commit or roll back together.
	 */
	public RequestStatus updateDataGovernanceWithUsers(List<Integer> objectIds, Integer objectTypeId,
			JSONArray roleGroupArray) {
		Connection con = null;
		PreparedStatement pstm = null;
		RequestStatus requestStatus = new RequestStatus<>();
		Map<Integer, List<Integer>> objectRolegroups = new LinkedHashMap<>();
		try {
			con = ADSConnectionPool.getConnection();
			// With auto-commit off, nothing is committed until the explicit commit below; the
			// finally block rolls back when the status is not successful.
			con.setAutoCommit(false);
			pstm = con
					.prepareStatement(QueryReader.getDBQuery("com.ads.mm.formfields.formfielddao.updatedatastewardswithusers"));
			int batchCount = 0;
			// Example: objects [10, 11] and two groups, group 5 with users [1, 2] and group 7 with
			// user [3], queue 2 x (2 + 1) = 6 insert rows and record {10: [5, 7], 11: [5, 7]} for
			// removal.
			for (Integer objectId : objectIds) {
				List<Integer> rolesgroupsList = new ArrayList<>();
				for (int i = 0; i < roleGroupArray.length(); i++) {
					JSONObject roleGroup = roleGroupArray.getJSONObject(i);
					JSONArray dataStewardUsers = roleGroup.getJSONArray("selectedUsers");
					// Parameters 1 to 3 stay set while parameter 4 changes per user, and addBatch
					// captures all four for each row.
					pstm.setInt(1, objectTypeId);
					pstm.setInt(2, objectId);
					pstm.setInt(3, roleGroup.getInt("roleGroupId"));
					// The group id is recorded even when selectedUsers is empty. Its existing rows
					// are then still deleted but none are re-added, which clears that group for
					// the object.
					rolesgroupsList.add(roleGroup.getInt("roleGroupId"));
					for (int j = 0; j < dataStewardUsers.length(); j++) {
						pstm.setInt(4, dataStewardUsers.getInt(j));
						pstm.addBatch();
						batchCount++;
					}
				}
				objectRolegroups.put(objectId, rolesgroupsList);
			}
			// The delete runs before executeBatch, so it only sees rows that existed before this
			// call. Passing true together with this connection keeps the delete inside this
			// transaction.
			if (removeDataGovernanceWithUsers(objectRolegroups, objectIds, objectTypeId, con, true)) {
				requestStatus.setRequestSuccess(true);

				// With no selected users at all, nothing is inserted, and success rests on the
				// removal alone.
				if (batchCount > 0) {
					int[] insertedCount = pstm.executeBatch();
					// Any non-empty count array is read as success; the individual update counts
					// are not checked.
					if (insertedCount.length > 0) {
						requestStatus.setRequestSuccess(true);
					} else {
						requestStatus.setRequestSuccess(false);
					}
				}
			}
			if (requestStatus.isRequestSuccess()) {
				con.commit();
			}
		} catch (SQLException sqlException) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(sqlException.getMessage());
			logger.error("Error occured in updateDataGovernanceWithUsers method" + sqlException.getMessage(),
					sqlException);
		} catch (Exception exception) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(exception.getMessage());
			logger.error("Error occured in updateDataGovernanceWithUsers method", exception);
		} finally {
			try {
				// Rollback undoes the delete and any executed inserts. The nested finally releases
				// the statement and connection even when the rollback path itself throws.
				if (!requestStatus.isRequestSuccess()) {
					try {
						con.rollback();
					} catch (SQLException excep) {
						logger.error("Exception Occured in updateDataGovernanceWithUsers", excep);
					}
				}
			} finally {
				ADSConnectionPool.release(null, pstm, con);
			}
		}
		return requestStatus;
	}

	/**
	 * Adds role-group user rows for every object without deleting the existing ones, queuing one
	 * batch row per object, role group and selected user. It calls no commit and leaves the pooled
	 * connection's auto-commit setting as it is.
	 */
	public RequestStatus bulkUpdateDataGovernanceUpdateOption(List<Integer> objectIds, Integer objectTypeId,
			JSONArray roleGroupArray) {
		Connection con = null;
		PreparedStatement pstm = null;
		RequestStatus requestStatus = new RequestStatus<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.mm.formfields.formfielddao.updatedatagovernancewithusersupdateoption"));
			for (Integer objectId : objectIds) {
				for (int i = 0; i < roleGroupArray.length(); i++) {
					JSONObject roleGroup = roleGroupArray.getJSONObject(i);
					JSONArray dataStewardUsers = roleGroup.getJSONArray("selectedUsers");
					pstm.setInt(1, objectTypeId);
					pstm.setInt(2, objectId);
					pstm.setInt(3, roleGroup.getInt("roleGroupId"));
					for (int j = 0; j < dataStewardUsers.length(); j++) {
						pstm.setInt(4, dataStewardUsers.getInt(j));
						pstm.addBatch();
					}
				}
			}
			// With no objects, no groups or no selected users, the batch is empty. An empty count
			// array then leaves the status as constructed rather than setting it to true.
			int[] insertedCount = pstm.executeBatch();
			if (insertedCount.length > 0) {
				requestStatus.setRequestSuccess(true);
			}
		} catch (SQLException sqlException) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(sqlException.getMessage());
			logger.error("Error occured in bulkUpdateDataGovernanceUpdateOption method" + sqlException.getMessage(),
					sqlException);
		} catch (Exception exception) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(exception.getMessage());
			logger.error("Error occured in bulkUpdateDataGovernanceUpdateOption method", exception);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * Loads a field definition and all its data values by field name, one row per value. The
	 * field-level columns are overwritten on every row, so the last row's values win. A FormField
	 * is returned only when a non-null FIELD_ID was read; otherwise the result is null, which
	 * includes the case where the query fails.
	 */
	public FormField getFormField(String fieldName) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		FormField formField = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader.getDBQuery("com.ads.mm.formfields.formfielddao.getformfieldbyfiledname"));
			pstm.setString(1, fieldName);
			rs = pstm.executeQuery();
			String fieldId = null;
			String filedName = null;
			String fieldDescription = null;
			String fieldType = null;
			String isSystemBased = null;
			List<FormFieldData> formFieldDataList = new ArrayList<>();
			while (rs.next()) {
				fieldId = rs.getString("FIELD_ID");
				filedName = rs.getString("FIELD_NAME");
				fieldDescription = rs.getString("FIELD_DESCRIPTION");
				fieldType = rs.getString("FIELD_TYPE");
				isSystemBased = rs.getString("IS_SYSTEM_BASED");

				FormFieldData formFieldData = new FormFieldData();
				formFieldData.setFieldId(rs.getString("FIELD_ID"));
				formFieldData.setFieldDataId(rs.getString("FIELD_DATA_ID"));
				formFieldData.setFieldData(rs.getString("FIELD_DATA"));
				formFieldData.setFieldDescription(rs.getString("FIELD_DESCRIPTION"));
				formFieldData.setIspublished(rs.getString("IS_PUBLISHED"));
				formFieldData.setIsSystemBased(rs.getString("IS_SYSTEM_BASED"));
				formFieldData.setCreatedBy(rs.getString("CREATED_BY"));
				formFieldData.setCreatedTime(rs.getString("CREATED_DATE"));
				formFieldData.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				formFieldData.setLastModifiedTime(rs.getString("LAST_MODIFIED_DATE"));
				formFieldDataList.add(formFieldData);
			}
			if (fieldId != null) {
				formField = new FormField();
				formField.setFieldId(fieldId);
				formField.setFiledName(filedName);
				formField.setFieldDescription(fieldDescription);
				formField.setFieldType(fieldType);
				formField.setIsSystemBased(isSystemBased);
				// This check holds whenever fieldId is non-null, since each row that set fieldId
				// also added a data entry.
				if (formFieldDataList.size() > 0) {
					formField.setFormFieldDataList(formFieldDataList);
				}
			}
		} catch (SQLException sqlException) {
			logger.error("Error occured in getFormField method by fieldName : " + fieldName, sqlException);
		} catch (Exception exception) {
			logger.error("Error occured in getFormField method by fieldName : " + fieldName, exception);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return formField;
	}

	/**
	 * Uses the same mapping as the lookup by name, with two differences: the field counts as found
	 * when FIELD_NAME is non-null, and its id comes from the argument turned into text (42 becomes
	 * "42") rather than from the column.
	 */
	public FormField getFormField(int fieldId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		FormField formField = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.mm.formfields.formfielddao.getformfieldbyfiledid"));
			pstm.setInt(1, fieldId);
			rs = pstm.executeQuery();

			String filedName = null;
			String fieldDescription = null;
			String fieldType = null;
			String isSystemBased = null;
			List<FormFieldData> formFieldDataList = new ArrayList<>();
			while (rs.next()) {

				filedName = rs.getString("FIELD_NAME");
				fieldDescription = rs.getString("FIELD_DESCRIPTION");
				fieldType = rs.getString("FIELD_TYPE");
				isSystemBased = rs.getString("IS_SYSTEM_BASED");

				FormFieldData formFieldData = new FormFieldData();
				formFieldData.setFieldId(rs.getString("FIELD_ID"));
				formFieldData.setFieldDataId(rs.getString("FIELD_DATA_ID"));
				formFieldData.setFieldData(rs.getString("FIELD_DATA"));
				formFieldData.setFieldDescription(rs.getString("FIELD_DESCRIPTION"));
				formFieldData.setIspublished(rs.getString("IS_PUBLISHED"));
				formFieldData.setIsSystemBased(rs.getString("IS_SYSTEM_BASED"));
				formFieldData.setCreatedBy(rs.getString("CREATED_BY"));
				formFieldData.setCreatedTime(rs.getString("CREATED_DATE"));
				formFieldData.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				formFieldData.setLastModifiedTime(rs.getString("LAST_MODIFIED_DATE"));
				formFieldDataList.add(formFieldData);
			}
			if (filedName != null) {
				formField = new FormField();
				formField.setFieldId(fieldId + "");
				formField.setFiledName(filedName);
				formField.setFieldDescription(fieldDescription);
				formField.setFieldType(fieldType);
				formField.setIsSystemBased(isSystemBased);
				if (formFieldDataList.size() > 0) {
					formField.setFormFieldDataList(formFieldDataList);
				}
			}
		} catch (SQLException sqlException) {
			logger.error("Error occured in getFormField method by fieldId : " + fieldId, sqlException);
		} catch (Exception exception) {
			logger.error("Error occured in getFormField method by fieldId : " + fieldId, exception);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return formField;

	}

	/**
	 * Returns the data values of a field looked up by name, or null when the query returns no
	 * rows. After an error it returns whatever was read before the error, which may be an empty
	 * list. Unlike the lookup by id, both dates are read as timestamps and turned into text by
	 * CommonDao.getDateString.
	 */
	public List<FormFieldData> getFormFieldDataList(String fieldName) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<FormFieldData> formFieldDataList = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.mm.formfields.formfielddao.getformfielddatalistbyfiledname"));
			pstm.setString(1, fieldName);
			rs = pstm.executeQuery();
			while (rs.next()) {
            	// A new CommonDao is made for each row, only to format that row's two timestamps.
            	CommonDao commonDao=new CommonDao();
				FormFieldData formFieldData = new FormFieldData();
				formFieldData.setFieldId(rs.getString("FIELD_ID"));
				formFieldData.setFieldDataId(rs.getString("FIELD_DATA_ID"));
				formFieldData.setFieldData(rs.getString("FIELD_DATA"));
				formFieldData.setFieldDescription(rs.getString("FIELD_DESCRIPTION"));
				formFieldData.setIspublished(rs.getString("IS_PUBLISHED"));
				formFieldData.setIsSystemBased(rs.getString("IS_SYSTEM_BASED"));
				formFieldData.setCreatedBy(rs.getString("CREATED_BY"));
				Timestamp  timeStamp1  = rs.getTimestamp("CREATED_DATE");
				Timestamp  timeStamp2  = rs.getTimestamp("LAST_MODIFIED_DATE");
				String	createdDateTime = commonDao.getDateString(timeStamp1);
				String lastModiDateTime = commonDao.getDateString(timeStamp2);

				formFieldData.setCreatedTime(createdDateTime);
				formFieldData.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				formFieldData.setLastModifiedTime(lastModiDateTime);
				formFieldDataList.add(formFieldData);
			}
			// Callers must handle null here, not only an empty list.
			if (formFieldDataList.isEmpty()) {
				formFieldDataList = null;
			}
		} catch (SQLException sqlException) {
			logger.error("Error occured in getFormFieldDataList method fieldName : " + fieldName, sqlException);
		} catch (Exception exception) {
			logger.error("Error occured in getFormFieldDataList method fieldName : " + fieldName, exception);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return formFieldDataList;
	}

	/**
	 * Works like the lookup by name but binds the numeric id. CREATED_DATE and LAST_MODIFIED_DATE
	 * are read as plain strings, so their format is whatever the driver yields.
	 */
	public List<FormFieldData> getFormFieldDataList(int fieldId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<FormFieldData> formFieldDataList = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.mm.formfields.formfielddao.getformfielddatalistbyfiledid"));
			pstm.setInt(1, fieldId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				FormFieldData formFieldData = new FormFieldData();
				formFieldData.setFieldId(rs.getString("FIELD_ID"));
				formFieldData.setFieldDataId(rs.getString("FIELD_DATA_ID"));
				formFieldData.setFieldData(rs.getString("FIELD_DATA"));
				formFieldData.setFieldDescription(rs.getString("FIELD_DESCRIPTION"));
				formFieldData.setIspublished(rs.getString("IS_PUBLISHED"));
				formFieldData.setIsSystemBased(rs.getString("IS_SYSTEM_BASED"));
				formFieldData.setCreatedBy(rs.getString("CREATED_BY"));
				formFieldData.setCreatedTime(rs.getString("CREATED_DATE"));
				formFieldData.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				formFieldData.setLastModifiedTime(rs.getString("LAST_MODIFIED_DATE"));
				formFieldDataList.add(formFieldData);
			}
			if (formFieldDataList.isEmpty()) {
				formFieldDataList = null;
			}
		} catch (SQLException sqlException) {
			logger.error("Error occured in getFormFieldDataList method fieldId : " + fieldId, sqlException);
		} catch (Exception exception) {
			logger.error("Error occured in getFormFieldDataList method fieldId : " + fieldId, exception);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return formFieldDataList;
	}

	/**
	 * Returns the first matching row as a FormFieldData. When no row matches or the query fails,
	 * it still returns a non-null object whose fields were never set, so callers cannot test for
	 * null to detect absence.
	 */
	public FormFieldData getFormFieldData(int formFieldId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		FormFieldData formFieldData = new FormFieldData();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.mm.formfields.formfielddao.getformfieldbyformfieldid"));
			pstm.setInt(1, formFieldId);
			rs = pstm.executeQuery();

			if (rs.next()) {
				formFieldData.setFieldId(rs.getString("FIELD_ID"));
				formFieldData.setFieldDataId(rs.getString("FIELD_DATA_ID"));
				formFieldData.setFieldData(rs.getString("FIELD_DATA"));
				formFieldData.setFieldDescription(rs.getString("FIELD_DESCRIPTION"));
				formFieldData.setIspublished(rs.getString("IS_PUBLISHED"));
				formFieldData.setIsSystemBased(rs.getString("IS_SYSTEM_BASED"));
				formFieldData.setCreatedBy(rs.getString("CREATED_BY"));
				formFieldData.setCreatedTime(rs.getString("CREATED_DATE"));
				formFieldData.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				formFieldData.setLastModifiedTime(rs.getString("LAST_MODIFIED_DATE"));
			}
		} catch (SQLException sqlException) {
			logger.error("Error occured in getFormFieldData method formFieldId : " + formFieldId, sqlException);
		} catch (Exception exception) {
			logger.error("Error occured in getFormFieldData method formFieldId : " + formFieldId, exception);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return formFieldData;
	}

	/**
	 * Writes a list of data values in one batch: as updates when type equals "UPDATE" exactly
	 * (case-sensitive), and as inserts for any other value, including null. A null or empty list
	 * is rejected with a message before any connection is taken.
	 */
	public RequestStatus addOrUpdateFormFieldDataList(List<FormFieldData> formFieldDataList, String type) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		RequestStatus requestStatus = new RequestStatus<>();
		if (formFieldDataList != null && formFieldDataList.size() > 0) {
			try {
				con = ADSConnectionPool.getConnection();
				if (type != null && type.equals("UPDATE")) {
					pstm = con.prepareStatement(
							QueryReader.getDBQuery("com.ads.mm.formfields.formfielddao.updateformfielddatadetails"));
				} else {
					pstm = con
							.prepareStatement(QueryReader.getDBQuery("com.ads.mm.formfields.formfielddao.insertformfielddata"));
				}
				for (FormFieldData formFieldData : formFieldDataList) {
					// These four bindings serve the insert. In update mode all four are
					// overwritten below, because the update statement uses different positions.
					pstm.setString(1, formFieldData.getFieldId());
					pstm.setString(2, formFieldData.getFieldData());
					pstm.setString(3, formFieldData.getFieldDescription());
					pstm.setString(4, formFieldData.getIspublished());
					if (type != null && type.equals("UPDATE")) {
						// Update order is value, description, published flag, modifier, modified
						// time, and finally the data id that selects the row.
						pstm.setString(1, formFieldData.getFieldData());
						pstm.setString(2, formFieldData.getFieldDescription());
						pstm.setString(3, formFieldData.getIspublished());
						pstm.setString(4, formFieldData.getLastModifiedBy());
						pstm.setString(5, formFieldData.getLastModifiedTime());
						pstm.setString(6, formFieldData.getFieldDataId());
					} else {
						// The insert takes eight parameters: field id, value, description,
						// published flag, creator, created time, modifier and modified time, with
						// both times bound as strings.
						pstm.setString(5, formFieldData.getCreatedBy());
						pstm.setString(6, formFieldData.getCreatedTime());
						pstm.setString(7, formFieldData.getLastModifiedBy());
						pstm.setString(8, formFieldData.getLastModifiedTime());
					}
					pstm.addBatch();
				}

				// Success means the driver returned a non-empty count array; per-row counts are
				// not checked. On an exception the catch blocks only log, so the status stays as
				// constructed.
				int[] values = pstm.executeBatch();
				if (values != null && values.length > 0) {
					requestStatus.setRequestSuccess(true);
				} else {
					requestStatus.setRequestSuccess(false);
				}
			} catch (SQLException sqlException) {
				logger.error("Error occured in addOrUpdateFormFieldDataList method", sqlException);
			} catch (Exception exception) {
				logger.error("Error occured in addOrUpdateFormFieldDataList method", exception);
			} finally {
				ADSConnectionPool.release(rs, pstm, con);
			}

		} else {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("List should not be null and list contains atleast one FormFieldData Object");
		}
		return requestStatus;

	}

	/**
	 * Updates each data value by its FIELD_DATA_ID in one batch, using the same binding order as
	 * the update branch of addOrUpdateFormFieldDataList. A null or empty list is rejected with a
	 * message before any connection is taken.
	 */
	public RequestStatus updateFormFieldDataList(List<FormFieldData> formFieldDataList) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		RequestStatus requestStatus = new RequestStatus<>();
		if (formFieldDataList != null && formFieldDataList.size() > 0) {
			try {
				con = ADSConnectionPool.getConnection();
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.ads.mm.formfields.formfielddao.updateformfielddatadetails"));
				for (FormFieldData formFieldData : formFieldDataList) {
					pstm.setString(1, formFieldData.getFieldData());
					pstm.setString(2, formFieldData.getFieldDescription());
					pstm.setString(3, formFieldData.getIspublished());
					pstm.setString(4, formFieldData.getLastModifiedBy());
					pstm.setString(5, formFieldData.getLastModifiedTime());
					pstm.setString(6, formFieldData.getFieldDataId());
					pstm.addBatch();
				}
				int[] values = pstm.executeBatch();
				if (values != null && values.length > 0) {
					requestStatus.setRequestSuccess(true);
				} else {
					requestStatus.setRequestSuccess(false);
				}
			} catch (SQLException sqlException) {
				logger.error("Error occured in updateFormFieldDataList method", sqlException);
			} catch (Exception exception) {
				logger.error("Error occured in updateFormFieldDataList method", exception);
			} finally {
				ADSConnectionPool.release(rs, pstm, con);
			}

		} else {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("List should not be null and list contains atleast one FormFieldData Object");
		}
		return requestStatus;

	}

	/**
	 * Deletes the data values of a field by numeric id through a one-statement batch. Success
	 * rests on the count array being non-empty, so it does not depend on how many rows were
	 * deleted.
	 */
	public RequestStatus deleteFormFieldDataList(int fieldId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		RequestStatus requestStatus = new RequestStatus<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.mm.formfields.formfielddao.deleteformfielddetailsbyid"));
			pstm.setInt(1, fieldId);
			pstm.addBatch();
			int[] values = pstm.executeBatch();
			if (values != null && values.length > 0) {
				requestStatus.setRequestSuccess(true);
			} else {
				requestStatus.setRequestSuccess(false);
			}
		} catch (SQLException sqlException) {
			logger.error("Error occured in deleteFormFieldDataList method with fieldId : " + fieldId, sqlException);
		} catch (Exception exception) {
			logger.error("Error occured in deleteFormFieldDataList method with fieldId : " + fieldId, exception);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * Deletes by a string id with executeUpdate, so here success does mean at least one row was
	 * affected, and zero rows gives false.
	 */
	public RequestStatus deleteFormFieldData(String fieldID) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		RequestStatus requestStatus = new RequestStatus<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.ads.mm.formfields.formfielddao.deleteformfielddetailsbyfromfieldid"));
			pstm.setString(1, fieldID);
			int value = pstm.executeUpdate();
			if (value > 0) {
				requestStatus.setRequestSuccess(true);
			} else {
				requestStatus.setRequestSuccess(false);
			}
		} catch (SQLException sqlException) {
			// The caller-supplied id is concatenated into the message, and the message passes
			// through ApplicationUtil.escapeJava before it is logged.
			logger.error(ApplicationUtil.escapeJava("Error occured in deleteFormFieldData method with fieldID : " + fieldID),
					sqlException);
		} catch (Exception exception) {
			logger.error(ApplicationUtil.escapeJava("Error occured in deleteFormFieldData method with fieldID : " + fieldID),
					exception);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * Updates one data value, stamping the given user as modifier and the time from
	 * CommonDao.getDateTime as the modified time. The published flag maps "1" to "Y" and any other
	 * value to "N". A null flag throws inside the try, and the status becomes false.
	 */
	public RequestStatus updateFormFieldDataDetails(FormFieldData formFieldData, String userName) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		RequestStatus requestStatus = new RequestStatus<>();
		try {
            CommonDao commonDao = new CommonDao();
            java.sql.Timestamp timeStamp = CommonDao.getDateTime();
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.mm.formfields.formfielddao.updateformfielddatadetails"));

			pstm.setString(1, formFieldData.getFieldData());
			pstm.setString(2, formFieldData.getFieldDescription());
			pstm.setString(3, formFieldData.getIspublished().equalsIgnoreCase("1") ? "Y" : "N");
			pstm.setString(4, userName);
			pstm.setTimestamp(5, timeStamp);
			pstm.setString(6, formFieldData.getFieldDataId());
			// One or more affected rows counts as success; zero means no row had that data id.
			int rows = pstm.executeUpdate();
			if (rows > 0) {
				requestStatus.setRequestSuccess(true);
			} else {
				requestStatus.setRequestSuccess(false);
			}
		} catch (SQLException sqlException) {
			requestStatus.setRequestSuccess(false);
			logger.error("Error occured in updateFormFieldDataDetails method", sqlException);
		} catch (Exception exception) {
			requestStatus.setRequestSuccess(false);
			logger.error("Error occured in updateFormFieldDataDetails method", exception);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * Inserts one data value under the given field name, bound as the first parameter, the same
	 * slot the batch insert fills with the field id. Creator and modifier are both userName and
	 * both times are the same timestamp, so a new row starts with equal created and modified
	 * values.
	 */
	public RequestStatus addFormFieldDataDetails(FormFieldData formFieldData, String fieldName, String userName) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		RequestStatus requestStatus = new RequestStatus<>();
		try {
            CommonDao commonDao = new CommonDao();
            java.sql.Timestamp timeStamp = CommonDao.getDateTime();
			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader.getDBQuery("com.ads.mm.formfields.formfielddao.insertformfielddata"));

			pstm.setString(1, fieldName);
			pstm.setString(2, formFieldData.getFieldData());
			pstm.setString(3, formFieldData.getFieldDescription());
			// Uses the same published mapping as the update: "1" becomes "Y", anything else
			// becomes "N", and null throws into the catch.
			pstm.setString(4, formFieldData.getIspublished().equalsIgnoreCase("1") ? "Y" : "N");
			pstm.setString(5, userName);
            pstm.setTimestamp(6, timeStamp);
            pstm.setString(7, userName);
			pstm.setTimestamp(8, timeStamp);
			int rows = pstm.executeUpdate();
			if (rows > 0) {
				requestStatus.setRequestSuccess(true);
			} else {
				requestStatus.setRequestSuccess(false);
			}
		} catch (SQLException sqlException) {
			requestStatus.setRequestSuccess(false);
			logger.error("Error occured in addFormFieldDataDetails method", sqlException);
		} catch (Exception exception) {
			requestStatus.setRequestSuccess(false);
			logger.error("Error occured in addFormFieldDataDetails method", exception);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * Reports success when the steward name is counted as in use. The same name fills all four
	 * placeholders of the stored query.
	 */
	public RequestStatus isDataStewardUsed(String dataStewardName) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		RequestStatus requestStatus = new RequestStatus<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.mm.formfields.formfielddao.isdatastewardused"));
			pstm.setString(1, dataStewardName);
			pstm.setString(2, dataStewardName);
			pstm.setString(3, dataStewardName);
			pstm.setString(4, dataStewardName);
			rs = pstm.executeQuery();
			// STEWARD_COUNT is read as text and parsed, so a non-numeric value throws into the
			// catch. The loop stops at the first row with a count above zero. With no rows, or
			// after an error, the status is left as constructed.
			while (rs.next()) {
				if (Integer.parseInt(rs.getString("STEWARD_COUNT")) > 0) {
					requestStatus.setRequestSuccess(true);
					break;
				} else {
					requestStatus.setRequestSuccess(false);
				}
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Error occured in isDataStewardUsed method with dataStewardName : " + dataStewardName),
					sqlException);
		} catch (Exception exception) {
			logger.error(ApplicationUtil.escapeJava("Error occured in isDataStewardUsed method with dataStewardName : " + dataStewardName),
					exception);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * Renames a steward through four stored updates run in sequence on one connection, each
	 * binding the new name first and the old name second. Success is set only after all four have
	 * run. A failure skips the remaining updates and leaves the status as constructed.
	 */
	public RequestStatus updatingDataStewardForAllTables(String olddataStewardName, String newdataStewardName) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		RequestStatus requestStatus = new RequestStatus<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader.getDBQuery("com.ads.mm.formfields.formfielddao.updatedatastewardforsys"));
			pstm.setString(1, newdataStewardName);
			pstm.setString(2, olddataStewardName);
			pstm.executeUpdate();
			// Each statement is released before pstm is reassigned, so only the last one is left
			// for the finally block.
			ADSConnectionPool.release(null, pstm);

			pstm = con
					.prepareStatement(QueryReader.getDBQuery("com.ads.mm.formfields.formfielddao.updatedatastewardforenvi"));
			pstm.setString(1, newdataStewardName);
			pstm.setString(2, olddataStewardName);
			pstm.executeUpdate();
			ADSConnectionPool.release(null, pstm);

			pstm = con
					.prepareStatement(QueryReader.getDBQuery("com.ads.mm.formfields.formfielddao.updatedatastewardfortables"));
			pstm.setString(1, newdataStewardName);
			pstm.setString(2, olddataStewardName);
			pstm.executeUpdate();
			ADSConnectionPool.release(null, pstm);

			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.mm.formfields.formfielddao.updatedatastewardforcolumns"));
			pstm.setString(1, newdataStewardName);
			pstm.setString(2, olddataStewardName);
			pstm.executeUpdate();
			ADSConnectionPool.release(null, pstm);

			requestStatus.setRequestSuccess(true);
		} catch (Exception exception) {
			logger.error(
					ApplicationUtil.escapeJava("Error occured in updatingDataStewardForAllTables method with fieldID : " + olddataStewardName + newdataStewardName),
					exception);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return requestStatus;
	}
	/**
	 * Static method that renames a steward through five stored updates, the fifth keyed for the
	 * rdm table, using query keys distinct from those of updatingDataStewardForAllTables. It
	 * returns nothing and only logs errors, so callers cannot tell whether any update ran.
	 */
	public static void autoUpdateDataStewardUserFullName(String oldName, String newName) {
		Connection con = null;
		PreparedStatement pstm = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader.getDBQuery("com.ads.mm.formfields.formfielddao.updatedatastewardforsystem"));
			pstm.setString(1, newName);
			pstm.setString(2, oldName);
			pstm.executeUpdate();
			ADSConnectionPool.release(pstm);

			pstm = con
					.prepareStatement(QueryReader.getDBQuery("com.ads.mm.formfields.formfielddao.updatedatastewardforenv"));
			pstm.setString(1, newName);
			pstm.setString(2, oldName);
			pstm.executeUpdate();
			ADSConnectionPool.release(pstm);

			pstm = con
					.prepareStatement(QueryReader.getDBQuery("com.ads.mm.formfields.formfielddao.updatedatastewardfortable"));
			pstm.setString(1, newName);
			pstm.setString(2, oldName);
			pstm.executeUpdate();
			ADSConnectionPool.release(pstm);

			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.mm.formfields.formfielddao.updatedatastewardforcolumn"));
			pstm.setString(1, newName);
			pstm.setString(2, oldName);
			pstm.executeUpdate();
			ADSConnectionPool.release(pstm);
			
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.mm.formfields.formfielddao.updatedatastewardforrdmtable"));
			pstm.setString(1, newName);
			pstm.setString(2, oldName);
			// The last statement is not released here; the finally block releases it together with
			// the connection.
			pstm.executeUpdate();
		} catch (Exception e) {
			logger.error(ApplicationUtil.escapeJava("Error occured in autoUpdateDataStewardUserName() method"), e);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
	}

}
