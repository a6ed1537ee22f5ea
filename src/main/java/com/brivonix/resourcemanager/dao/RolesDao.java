/*
 * Reads and writes role records, per-role permission rows, and related user and group counts
 * through pooled JDBC connections. Every SQL text is looked up by key from QueryReader. Each
 * method takes its own connection from ADSConnectionPool and releases the result set, statement
 * and connection in a finally block, so calls share no connection or other state.
 * setRolePermissions, and updateCheckedUnCheckedPermissions when asked to update, replace a role's
 * permission rows: they delete the existing rows and then batch-insert one row per permission with
 * a 0 or 1 flag. SQL failures are handled differently by method: wrapped in DaoException, reported
 * through a RequestStatus or a false return, or only logged while a default value is returned.
 */
package com.brivonix.resourcemanager.dao;

import com.ads.users.permissions.Permission;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.servlets.PermissionServiceImpl;
import com.brivonix.resourcemanager.util.RoleHelper;
import com.brivonix.resourcemanager.vo.RolesVo;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;

import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class for handling Roles and Users table
 *
 */
public class RolesDao {

	private static final Logger logger = LogManager.getLogger(RolesDao.class);

	// It creates a new Role
	public RequestStatus addRoles(RolesVo rv) throws DaoException {

		RequestStatus reqStatus = new RequestStatus();
		// The creation gate is checked before any connection is taken, so a refused request costs
		// no database work. It is reported through the returned status with number 500 rather than
		// through an exception.
		if (!ApplicationUtil.canCreateRSMRoles()) {

			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(500);
			reqStatus.setStatusMessage("New Role cannot be created. Please contact your Administrator");

			return reqStatus;
		}

		PreparedStatement pstm = null;
		ResultSet rs = null;
		Connection con = null;
		try {
			CommonDao cd = new CommonDao();
			Timestamp timeStamp = cd.getDateTime();
			con = ADSConnectionPool.getConnection();
			String rolename = rv.getRoleName();
			String roleDescr = rv.getRoleDescr();
			String createdBy = rv.getCreatedBy();
			// A new role records its creator as its last modifier as well. Both timestamp
			// parameters below get the same value from CommonDao.getDateTime, so the created and
			// last-modified times start out equal.
			String lastModifiedBy = rv.getCreatedBy();
			pstm = con
					.prepareStatement(QueryReader.getDBQuery("com.brivonix.resourcemanager.dao.rolesdao.sltsecurityrolswhrroname"));
			pstm.setString(1, rolename);
			rs = pstm.executeQuery();
			// Duplicate check: any row for this name stops the insert. This failure status carries
			// only a message and no status number, unlike the -100 used when the insert itself
			// fails.
			if (rs.next()) {

				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusMessage("rolename is already exists : " + rolename);

			} else {

				// The lookup statement and result set are released before pstm is reassigned to
				// the insert. Otherwise the first statement would no longer be reachable from the
				// finally block, which releases only the current pstm and rs.
				ADSConnectionPool.release(rs, pstm);
				pstm = con.prepareStatement(QueryReader
						.getDBQuery("com.brivonix.resourcemanager.dao.rolesdao.instsecurityrolsvalues"));

				pstm.setString(1, rolename);
				pstm.setString(2, roleDescr);
				pstm.setString(3, createdBy);
				pstm.setTimestamp(4, timeStamp);
				pstm.setTimestamp(5, timeStamp);
				pstm.setString(6, lastModifiedBy);
				// Parameters 7 to 9 carry the role id, business name and role type.
				pstm.setString(7, rv.getRoleId());
				pstm.setString(8, rv.getBusinessName());
				pstm.setString(9, rv.getRoleType());

				int i = pstm.executeUpdate();

				// executeUpdate returns the affected row count. A count of 0 means the insert ran
				// without adding a row, and it is reported as a failure with status -100.
				if (i > 0) {

					reqStatus.setRequestSuccess(true);

				} else {

					reqStatus.setRequestSuccess(false);
					reqStatus.setStatusNumber(-100);
					reqStatus.setStatusMessage("Create failed!");
				}
			}
		} catch (SQLException sqlException) {

			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(-100);
			reqStatus.setStatusMessage("Create failed!");

			logger.error(
					ApplicationUtil.escapeJava("Exception Occured During addRoles for Role " + rv.getRoleName()),
					sqlException);

			// SQL errors become a failed RequestStatus instead of a DaoException. The finally
			// block still releases the resources before this return takes effect.
			return reqStatus;

		} finally {

			ADSConnectionPool.release(rs, pstm, con);
		}

		return reqStatus;
	}

	// It Updates a Role
	public boolean updateRoles(RolesVo rv) throws DaoException {

		Connection con = null;
		PreparedStatement pstm = null;
		try {
			CommonDao cd = new CommonDao();
			Timestamp timeStamp = cd.getDateTime();
			con = ADSConnectionPool.getConnection();
			String rolename = rv.getRoleName();
			String roleDescr = rv.getRoleDescr();
			String businessName = rv.getBusinessName();
			String lastModifiedBy = rv.getLastModifiedBy();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.resourcemanager.dao.rolesdao.updtsecurityrols"));

			pstm.setString(1, roleDescr);
			pstm.setString(2, lastModifiedBy);
			pstm.setTimestamp(3, timeStamp);
			pstm.setString(4, businessName);

			// Where condition
			pstm.setString(5, rolename);

			pstm.executeUpdate();

		} catch (SQLException sqlException) {

			logger.error(ApplicationUtil
					.escapeJava("Exception Occured in method updateRoles During Updating Role " + rv.getRoleName()),
					sqlException);
			throw new DaoException(
					"Exception Occured in method updateRoles During Updating Role "
							+ rv.getRoleName());

		} finally {

			ADSConnectionPool.release(null, pstm, con);

		}

		return true;
	}

	// It deletes a Role
	public boolean deleteRoles(String roleId) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		try {
			// Permission rows are removed first, through deletePermissions on its own connection.
			// That method either returns true or throws DaoException, so the role delete runs
			// whenever the first step finishes normally. If the first step fails, the error
			// propagates and the role row is left untouched.
			boolean isSuccess = deletePermissions(roleId);
			if (isSuccess) {
				con = ADSConnectionPool.getConnection();
				pstm = con
						.prepareStatement(QueryReader.getDBQuery("com.brivonix.resourcemanager.dao.rolesdao.dltsecurityrolswhrrid"));

				pstm.setString(1, roleId);
				pstm.executeUpdate();

			}

		} catch (SQLException sqlException) {

			logger.error(
					ApplicationUtil.escapeJava(
							"Exception Occured in method deleteRoles  During Deleting a Role for RoleId:  "
									+ roleId),
							sqlException);
			throw new DaoException(
					"Exception Occured in method deleteRoles  During Deleting a Role for RoleId:  "
							+ roleId);

		} finally {

			ADSConnectionPool.release(null, pstm, con);

		}

		return true;
	}

	// It displays all roles
	public List getAllRoles() throws DaoException {

		List allRoles = new ArrayList();
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.resourcemanager.dao.rolesdao.sltsecurityrolsorderbyrname"));
			rs = pstm.executeQuery();
			// One RolesVo is built per row, in query order. A new CommonDao is created for each
			// row to format both timestamps as strings. A null BUSINESS_NAME becomes an empty
			// string here, which getRolesById does not do.
			while (rs.next()) {
				String roId = rs.getString("RO_ID");
				String roleId = rs.getString("ROLE_ID");
				String roleName = rs.getString("ROLE_NAME");
				String roleDesc = rs.getString("ROLE_DESCR");
				String createdBy = rs.getString("CREATED_BY");
				Timestamp timeStamp1 = rs.getTimestamp("CREATED_DATETIME");
				Timestamp timeStamp2 = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
				CommonDao commonDao = new CommonDao();
				String createdDateTime = commonDao.getDateString(timeStamp1);
				String lastModifiedDateTime = commonDao.getDateString(timeStamp2);
				String lastModifiedBy = rs.getString("LAST_MODIFIED_BY");
				String businessName = rs.getString("BUSINESS_NAME");
				String roleType = rs.getString("ROLE_TYPE");

				RolesVo rv = new RolesVo();
				rv.setRoleName(roleName);
				rv.setRoleId(roleId);
				rv.setRoId(roId);
				rv.setRoleDescr(roleDesc);
				rv.setCreatedBy(createdBy);
				rv.setLastModifiedBy(lastModifiedBy);
				rv.setCreatedDateTime(createdDateTime);
				rv.setLastModifiedDateTime(lastModifiedDateTime);
				rv.setRoleType(roleType);
				rv.setBusinessName(businessName == null ? "" : businessName);

				allRoles.add(rv);

			}
		} catch (SQLException sqlException) {

			logger.error("Exception Occured in method  getAllRoles During Getting All Roles  ", sqlException);
			throw new DaoException(
					"Exception Occured in method  getAllRoles During Retrieving all Roles ");
		} finally {

			ADSConnectionPool.release(rs, pstm, con);

		}

		return allRoles;
	}

	// It displays all users list for selected role
	public List getRolesAssinedList(String roleId) throws DaoException {

		// Only the USER_ID column is collected, so the list holds plain strings, one per assigned
		// user. A role with no assigned users gives an empty list.
		List usersList = new ArrayList();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.resourcemanager.dao.rolesdao.sltuserassignedrolswhrrid"));
			pstm.setString(1, roleId);
			rs = pstm.executeQuery();

			while (rs.next()) {
				String userId = rs.getString("USER_ID");

				usersList.add(userId);
			}

		} catch (SQLException sqlException) {

			logger.error(ApplicationUtil.escapeJava(
					"Exception Occured in method getRolesAssinedList During Getting  Role for RoleId:  " + roleId),
					sqlException);
			throw new DaoException(
					"Exception Occured in method getRolesAssinedList During Retrieving  Role  :" + roleId);
		}

		finally {
			ADSConnectionPool.release(rs, pstm, con);

		}

		return usersList;
	}

	// Display Roles By rolename
	public RolesVo getRolesById(String roleName) throws DaoException {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

		// The object is created before the query, so when no row matches the name the caller gets
		// an empty RolesVo rather than null. Only the first matching row is read, and RO_ID is not
		// copied here, unlike in getAllRoles.
		RolesVo rv = new RolesVo();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader.getDBQuery("com.brivonix.resourcemanager.dao.rolesdao.getrolesbyname"));
			pstm.setString(1, roleName);
			rs = pstm.executeQuery();

			if (rs.next()) {

				String rolename = rs.getString("ROLE_NAME");
				String roleDescr = rs.getString("ROLE_DESCR");
				String businessName = rs.getString("BUSINESS_NAME");
				String roleID = rs.getString("ROLE_ID");
				String createdBy = rs.getString("CREATED_BY");
				Timestamp timeStamp1 = rs.getTimestamp("CREATED_DATETIME");
				Timestamp timeStamp2 = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");

				CommonDao commonDao = new CommonDao();
				String createdDateTime = commonDao.getDateString(timeStamp1);
				String lastModifiedDateTime = commonDao.getDateString(timeStamp2);

				String lastModifiedBy = rs.getString("LAST_MODIFIED_BY");
				String roleType = rs.getString("ROLE_TYPE");

				rv.setRoleName(rolename);
				rv.setRoleDescr(roleDescr);
				rv.setRoleId(roleID);
				rv.setCreatedBy(createdBy);
				rv.setLastModifiedBy(lastModifiedBy);
				rv.setCreatedDateTime(createdDateTime);
				rv.setLastModifiedDateTime(lastModifiedDateTime);
				rv.setBusinessName(businessName);
				rv.setRoleType(roleType);

			}

		} catch (SQLException sqlException) {

			logger.error(ApplicationUtil.escapeJava(
					"Exception Occured in method getRolesById During Getting  Role for RoleId:  " + roleName),
					sqlException);
			throw new DaoException(
					"Exception Occured in method getRolesById During Retrieving  Role  :" + roleName);
		}

		finally {
			ADSConnectionPool.release(rs, pstm, con);

		}

		return rv;
	}

	// Getting a Role id By using rolename
	public String getRoleId(String roleName) throws DaoException {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String roleId = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader.getDBQuery("com.brivonix.resourcemanager.dao.projectresourcesdao.sltridsecroleswhrrname"));
			pstm.setString(1, roleName);
			rs = pstm.executeQuery();
			// Each row overwrites roleId, so with several matches the last row wins, and with none
			// the method returns null. The query key sits under the projectresourcesdao namespace
			// but is read through the same QueryReader.
			while (rs.next()) {
				roleId = rs.getString("ROLE_ID");

			}
		} catch (SQLException sqlException) {

			logger.error(ApplicationUtil.escapeJava(
					"Exception Occured in method getRoleId  During Getting  RoleId for Rolename:  " + roleName),
					sqlException);
			throw new DaoException(
					"Exception Occured in method getRoleId  During Retrieving  RoleId for Rolename  :"
							+ roleName);
		}

		finally {
			ADSConnectionPool.release(rs, pstm, con);

		}

		return roleId;
	}

	// It displays all roles for assigning roles to user
	public HashMap<String, List<String>> getAllRoleNames() throws DaoException {

		List allRoles = new ArrayList();
		List BURoles = new ArrayList();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		HashMap<String, List<String>> roleTypeMap = new HashMap<String, List<String>>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.resourcemanager.dao.rolesdao.sltsecurityrolsorderbyrname"));
			rs = pstm.executeQuery();
			// Builds a map from ROLE_TYPE to role names. BU roles collect in BURoles, while every
			// other type key maps to the one shared allRoles list, which receives every name, BU
			// ones included. Example: rows (A, BU), (B, X), (C, Y) give BU -> [A], while X and Y
			// both point to the same list [A, B, C].
			while (rs.next()) {

				String roleName = rs.getString("ROLE_NAME");
				String roleType = rs.getString("ROLE_TYPE");
				List roleNameList = roleTypeMap.get(roleType);

				allRoles.add(roleName);
				if (roleType.equals("BU")) {
					BURoles.add(roleName);
					roleTypeMap.put(roleType, BURoles);
				} else {

					roleTypeMap.put(roleType, allRoles);
				}
			}

		} catch (SQLException sqlException) {

			logger.error(sqlException);
			throw new DaoException(sqlException.getMessage());
		}

		finally {

			ADSConnectionPool.release(rs, pstm, con);

		}

		return roleTypeMap;
	}

	/*
	 * This Method replaces the entries in MMRolePermission for the given Role,
	 * inserting every permission with its checked flag
	 */
	public boolean setRolePermissions(List<Permission> permissionIdsList, List checkedPermissionIds,
			String roleId) throws DaoException {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		int i = 0;
		try {
			con = ADSConnectionPool.getConnection();

			// The delete and the batched inserts use one connection. The delete statement is
			// released before pstm is reused for the insert.
			pstm = con
					.prepareStatement(QueryReader.getDBQuery("com.brivonix.resourcemanager.dao.rolesdao.deletepermissoinswhrroleid"));

			pstm.setString(1, roleId);// where condition
			// deleting existing permissions for the particular role
			pstm.executeUpdate();
			ADSConnectionPool.release(pstm);

			pstm = con
					.prepareStatement(QueryReader.getDBQuery("com.brivonix.resourcemanager.dao.rolesdao.inrtmmrolepermissions"));

			// One insert is added per permission in permissionIdsList, whether checked or not. The
			// flag is 1 when checkedPermissionIds holds the id as a string, so id "12" is flagged
			// when the list contains "12", and 0 otherwise. clearParameters resets the bound
			// values before the next row is prepared.
			for (Permission permissionsVo : permissionIdsList) {

				pstm.setString(1, roleId);
				pstm.setString(2, permissionsVo.getId());

				if (checkedPermissionIds.contains(permissionsVo.getId() + "")) {

					pstm.setInt(3, 1);
				} else {
					pstm.setInt(3, 0);
				}
				pstm.addBatch();
				pstm.clearParameters();
			}
			// All inserts are sent to the database in this single executeBatch call.
			pstm.executeBatch();
		} catch (BatchUpdateException batchException) {
			// An update count of -3 is JDBC's EXECUTE_FAILED; such rows are logged, and the
			// method returns false.
			int insertCount[] = batchException.getUpdateCounts();
			for (int k = 0; k < insertCount.length; k++) {

				if (insertCount[k] == -3) {

					logger.error("Exception occured in Method :setRolePermissions  ", batchException);
				}

			}
			// BatchUpdateException is a subclass of SQLException, so this handler has to come
			// before the general one. A batch failure returns false, while any other SQL error in
			// this method, including one from the delete, becomes a DaoException.
			return false;
		} catch (SQLException sqlException) {

			logger.error(sqlException);
			throw new DaoException(sqlException.getMessage());

		} finally {

			ADSConnectionPool.release(rs, pstm, con);
		}

		return true;

	}

	// Getting a Role id By using rolename
	public String getRoleIdFromMMPermissins(String roleName) throws DaoException {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String roleId = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader.getDBQuery("com.brivonix.resourcemanager.dao.rolesdao.gerroleidfrommmrolepermswhrrolename"));
			pstm.setString(1, roleName);
			rs = pstm.executeQuery();
			// Uses the same pattern as getRoleId but runs the permissions query. The last matching
			// row's ROLE_ID wins, and null means no row matched. The log and exception texts name
			// getRoleId.
			while (rs.next()) {
				roleId = rs.getString("ROLE_ID");

			}
		} catch (SQLException sqlException) {

			logger.error(ApplicationUtil.escapeJava(
					"Exception Occured in method getRoleId  During Getting  RoleId for Rolename:  " + roleName),
					sqlException);
			throw new DaoException(
					"Exception Occured in method getRoleId  During Retrieving  RoleId for Rolename  :"
							+ roleName);
		}

		finally {
			ADSConnectionPool.release(rs, pstm, con);

		}

		return roleId;
	}

	// Displays Role users Count
	public String getRoleUsersCount(String roleName) throws DaoException {
		// The role id is resolved from the name through RoleHelper before any connection is taken.
		// The count query is then bound to that id.
		String roleID = RoleHelper.getRoleId(roleName);

		int count = 0;
		String usersCount = null;
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.selectcountuserassignedroles"));

			pstm.setString(1, roleID);

			rs = pstm.executeQuery();
			while (rs.next()) {
				count = rs.getInt("COUNT_USER_ID");

			}

			// The last row's COUNT_USER_ID is turned into a string, so 7 becomes "7", and no rows
			// gives "0". On SQLException the error is only logged and usersCount stays null, so
			// callers can receive null.
			usersCount = count + "";
		} catch (SQLException sQLException) {
			logger.error(ApplicationUtil.escapeJava(
					"Exception Occured in getRoleUsersCount method During getting role users count for Rolename"
							+ roleName),
					sQLException);
		}

		finally {

			ADSConnectionPool.release(rs, pstm, con);
		}

		return usersCount;
	}

	// Returns the count of groups assigned to the role
	public int getRoleGroupsCount(String roleId) throws DaoException {

		int count = 0;

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.selectcountgroupassignedroles"));

			pstm.setString(1, roleId);
			rs = pstm.executeQuery();
			// Returns the last row's COUNT_ROLE_ID, or 0 when there are no rows. It also returns 0
			// when a SQLException occurs, because the error is logged rather than thrown.
			while (rs.next()) {
				count = rs.getInt("COUNT_ROLE_ID");

			}
		} catch (SQLException sQLException) {
			logger.error(ApplicationUtil
					.escapeJava("Exception Occured in getRoleGroupsCount method During getting roles count for roleId"
							+ roleId), sQLException);
		}

		finally {

			ADSConnectionPool.release(rs, pstm, con);
		}

		return count;
	}

	/*
	 * This method gets the child permissions of the given permission id for
	 * the role
	 */
	public List<Permission> getPermissions(String id, RolesVo role) throws DaoException {

		// Delegates entirely to PermissionServiceImpl; no connection is opened here.
		return PermissionServiceImpl.getPermissionChildElements(id, role);
	}

	/*
	 * This method gets the permissions for the role name
	 */
	public String getPermissions(String roleName) {

		// Returns whatever PermissionServiceImpl reports for the role name, without any direct
		// database access in this class.
		return PermissionServiceImpl.getPermission(roleName);
	}

	/**
	 * Runs the role lookup query and throws DaoException when it returns a row; otherwise it runs
	 * the insert query and returns true. The DaoException thrown inside the try is not an
	 * SQLException, so it bypasses the catch and reaches the caller once the finally block has
	 * released resources.
	 */
	public boolean getRoleNameForSelectedUser(String roleType) throws DaoException {

		PreparedStatement pstm = null;
		ResultSet rs = null;
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader.getDBQuery("com.brivonix.resourcemanager.dao.rolesdao.sltsecurityrolswhrroname"));
			rs = pstm.executeQuery();

			if (rs.next()) {

				throw new DaoException("rolename is already existed ");
			} else {
				ADSConnectionPool.release(rs, pstm);
				pstm = con.prepareStatement(QueryReader
						.getDBQuery("com.brivonix.resourcemanager.dao.rolesdao.instsecurityrolsvalues"));

				pstm.executeUpdate();

			}

		} catch (SQLException sqlException) {
			logger.error("Exception Occured During addRoles for Role ", sqlException);
			throw new DaoException("Exception Occured During add Roles for Role ");

		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return true;

	}

	/**
	 * Follows the same steps as addRoles, including the creation gate, the duplicate-name check
	 * and the nine insert parameters. Only the logged text differs.
	 */
	public RequestStatus addNewRole(RolesVo rv) throws DaoException {

		RequestStatus reqStatus = new RequestStatus();

		if (!ApplicationUtil.canCreateRSMRoles()) {

			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(500);
			reqStatus.setStatusMessage("New Role cannot be created. Please contact your Administrator");

			return reqStatus;
		}

		PreparedStatement pstm = null;
		ResultSet rs = null;
		Connection con = null;
		try {
			CommonDao cd = new CommonDao();
			Timestamp timeStamp = cd.getDateTime();
			con = ADSConnectionPool.getConnection();
			String rolename = rv.getRoleName();
			String roleDescr = rv.getRoleDescr();
			String createdBy = rv.getCreatedBy();
			String lastModifiedBy = rv.getCreatedBy();
			pstm = con
					.prepareStatement(QueryReader.getDBQuery("com.brivonix.resourcemanager.dao.rolesdao.sltsecurityrolswhrroname"));
			pstm.setString(1, rolename);
			rs = pstm.executeQuery();
			if (rs.next()) {

				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusMessage("rolename is already exists : " + rolename);

			} else {

				ADSConnectionPool.release(rs, pstm);
				pstm = con.prepareStatement(QueryReader
						.getDBQuery("com.brivonix.resourcemanager.dao.rolesdao.instsecurityrolsvalues"));

				pstm.setString(1, rolename);
				pstm.setString(2, roleDescr);
				pstm.setString(3, createdBy);
				pstm.setTimestamp(4, timeStamp);
				pstm.setTimestamp(5, timeStamp);
				pstm.setString(6, lastModifiedBy);
				pstm.setString(7, rv.getRoleId());
				pstm.setString(8, rv.getBusinessName());
				pstm.setString(9, rv.getRoleType());

				int i = pstm.executeUpdate();

				if (i > 0) {

					reqStatus.setRequestSuccess(true);

				} else {

					reqStatus.setRequestSuccess(false);
					reqStatus.setStatusNumber(-100);
					reqStatus.setStatusMessage("Create failed!");
				}
			}
		} catch (SQLException sqlException) {

			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(-100);
			reqStatus.setStatusMessage("Create failed!");
			logger.error(
					ApplicationUtil.escapeJava("Exception Occured During addNewRole for Role " + rv.getRoleName()),
					sqlException);

			return reqStatus;

		} finally {

			ADSConnectionPool.release(rs, pstm, con);
		}

		return reqStatus;
	}

	/*
	 * This Method inserts the given permissions with their checked flags into
	 * MMRolePermission for the Role, first deleting the existing ones when
	 * updating
	 */
	public boolean updateCheckedUnCheckedPermissions(HashMap<String, Integer> permissionIdsMap, String roleId,
			boolean isUpdate) throws DaoException {

		Connection con = null;
		PreparedStatement pstm = null;

		try {
			con = ADSConnectionPool.getConnection();
			// With isUpdate true, the role's existing permission rows are deleted first, which
			// turns the call into a replace. With false, the new rows are inserted alongside any
			// that already exist.
			if (isUpdate) {

				pstm = con
						.prepareStatement(QueryReader.getDBQuery("com.brivonix.resourcemanager.dao.rolesdao.deletepermissoinswhrroleid"));

				pstm.setString(1, roleId);// where condition
				// deleting existing permissions for the particular role
				pstm.executeUpdate();
				ADSConnectionPool.release(pstm);
			}
			pstm = con
					.prepareStatement(QueryReader.getDBQuery("com.brivonix.resourcemanager.dao.rolesdao.inrtmmrolepermissions"));

			// Each map entry becomes one insert: the key is the permission id and the value is
			// bound as the flag unchanged. For example, {"12"=1, "15"=0} yields two rows for the
			// role.
			for (Map.Entry<String, Integer> chkdPermId : permissionIdsMap.entrySet()) {

				pstm.setString(1, roleId);
				pstm.setString(2, chkdPermId.getKey());

				pstm.setInt(3, chkdPermId.getValue());

				pstm.addBatch();
				pstm.clearParameters();
			}
			// executeBatch is skipped for an empty map, so the call then performs only the
			// optional delete.
			if (permissionIdsMap != null && permissionIdsMap.size() > 0) {
				pstm.executeBatch();
			}

		} catch (BatchUpdateException batchException) {
			int insertCount[] = batchException.getUpdateCounts();
			for (int k = 0; k < insertCount.length; k++) {

				if (insertCount[k] == -3) {

					logger.error("Exception occured in Method :updateCheckedUnCheckedPermissions  ", batchException);
				}

			}
			// As in setRolePermissions, a batch failure here returns false.
			return false;
		} catch (SQLException sqlException) {
			// Unlike in setRolePermissions, any SQL error here is logged and reported as false
			// rather than thrown.
			logger.error("Exception occured in Method :updateCheckedUnCheckedPermissions  ", sqlException);
			return false;
		} finally {

			ADSConnectionPool.release(null, pstm, con);
		}

		return true;

	}

	// It deletes the permissions of a Role
	public boolean deletePermissions(String roleId) throws DaoException {

		boolean isSuccess = false;
		Connection con = null;
		PreparedStatement pstm = null;
		try {

			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader.getDBQuery("com.brivonix.resourcemanager.dao.rolesdao.deletepermissoinswhrroleid"));

			pstm.setString(1, roleId);
			pstm.executeUpdate();
			// Set once executeUpdate returns, whatever number of rows was deleted, so a role with
			// no permission rows still yields true. Failures throw instead of returning false.
			isSuccess = true;

		} catch (SQLException sqlException) {

			logger.error(
					ApplicationUtil.escapeJava(
							"Exception Occured in method deletePermissions  During Deleting Permissions for RoleId:  "
									+ roleId),
							sqlException);
			throw new DaoException(
					"Exception Occured in method deletePermissions  During Deleting Permissions for RoleId:  "
							+ roleId);

		} finally {

			ADSConnectionPool.release(null, pstm, con);

		}

		return isSuccess;
	}

	/**
	 * This method copies the enabled permissions of an existing role to the
	 * given role
	 * 
	 * @param roleId
	 * @param roleName
	 * @param roleDesc
	 * @param selectedRoleName
	 */
	public boolean cloneRole(String roleId, String roleName, String roleDesc, String selectedRoleName) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

		try {
			con = ADSConnectionPool.getConnection();

			pstm = con
					.prepareStatement(QueryReader.getDBQuery("com.brivonix.resourcemanager.dao.rolesdao.inrtmmrolepermissions"));

			boolean isBatchAdded = false;
			// Permissions are read from the source role named selectedRoleName through
			// PermissionServiceImpl. Only those whose isEnabled is true are inserted for roleId,
			// each with flag 1. Existing rows for roleId are not deleted first.
			RolesVo rolesVo = PermissionServiceImpl.getRoleByName(selectedRoleName);
			HashMap<String, Permission> rolePermissions = PermissionServiceImpl.getRolePermissions(rolesVo);
			for (Map.Entry<String, Permission> permId : rolePermissions.entrySet()) {
				Permission permission = permId.getValue();
				if (permission.isEnabled()) {
					pstm.setString(1, roleId);
					pstm.setString(2, permission.getId());
					pstm.setInt(3, 1);
					pstm.addBatch();
					isBatchAdded = true;
					pstm.clearParameters();
				}
			}
			// The batch runs only when at least one permission was added. A source role with no
			// enabled permissions therefore leaves the target unchanged, and the method still
			// returns true.
			if (isBatchAdded) {
				pstm.executeBatch();
			}

		} catch (SQLException sqlException) {
			logger.error("Exception occured in Method :cloneRole  ", sqlException);
			return false;
		} finally {

			ADSConnectionPool.release(rs, pstm, con);
		}
		return true;
	}

	// Roles with JSON object return type
	public JSONArray getAllRolesAsJSON() throws DaoException {

		JSONArray jsonArr = new JSONArray();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.resourcemanager.dao.rolesdao.sltsecurityrols"));
			rs = pstm.executeQuery();
			// Each row becomes an object with id, name and objectTypeId keys. SQL and JSON errors
			// are only logged, so the caller may receive the rows read so far instead of an
			// exception.
			while (rs.next()) {

				String roleId = rs.getString("ROLE_ID");
				String roleName = rs.getString("ROLE_NAME");

				int objectTypeId = rs.getInt("OBJECT_TYPE_ID");
				JSONObject json = new JSONObject();
				json.put("id", roleId);
				json.put("name", roleName);
				json.put("objectTypeId", objectTypeId);

				jsonArr.put(json);

			}

		} catch (SQLException | JSONException e) {
			logger.error(e);

		} finally {

			ADSConnectionPool.release(rs, pstm, con);

		}

		return jsonArr;

	}

	/**
	 * 
	 * @param roleIds
	 * @return list of users
	 * @throws DaoException
	 */
	public List<UserVo> getUsersList(List roleIds) throws DaoException {

		List<UserVo> usersList = new ArrayList();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		UserVo user = null;

		try {

			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader.getDBQuery("com.brivonix.resourcemanager.dao.releasedao.getuserslist"));

			// The ids are joined into one comma-separated string and bound as a single parameter,
			// so [3, 5] becomes "3,5".
			String roleIdsList = StringUtils.join(roleIds.iterator(), ",");

			pstm.setString(1, roleIdsList);
			rs = pstm.executeQuery();

			while (rs.next()) {

				user = new UserVo();
				String userId = rs.getString("USER_ID");
				String userFullName = rs.getString("USER_FULL_NAME");
				String userEmailAddr = rs.getString("USER_EMAIL_ADDR");
				String userTel = rs.getString("USER_TEL");
				String userMobile = rs.getString("USER_MOBILE");
				String userAlternateTel = rs.getString("USER_ALTERNATE_TEL");
				String defaultRole = rs.getString("DEFAULT_ROLE");
				String secretCode = rs.getString("USER_PASSWORD");
				String userCompanyTitle = rs.getString("USER_COMPANY_TITLE");
				String userCompany = rs.getString("USER_COMPANY");
				String userReportsToMgrName = rs.getString("USER_REPORTS_TO_MGR_NAME");
				String createdBy = rs.getString("CREATED_BY");
				Timestamp timeStamp1 = rs.getTimestamp("CREATED_DATETIME");
				Timestamp timeStamp2 = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
				CommonDao commonDao = new CommonDao();
				String createdDatetime = commonDao.getDateString(timeStamp1);
				String lastModifiedDateTime = commonDao.getDateString(timeStamp2);
				String lastModifiedBy = rs.getString("LAST_MODIFIED_BY");
				String radio = rs.getString("USER_READ_ONLY");
				String landingModule = rs.getString("LANDED_MODULE");
				String userTheme = rs.getString("USER_THEME");
				String externalUser = rs.getString("EXTERNAL_USER");

				// DEFAULT_ROLE is stored as the user's role id. Further down, a null landing
				// module becomes an empty string, and a null theme falls back to a fixed theme
				// name while a present theme is trimmed.
				user.setUserId(userId);
				user.setRoleId(defaultRole);
				user.setUserSecretCode(secretCode);
				user.setUserFullName(userFullName);
				user.setUserTel(userTel);
				user.setUserMobile(userMobile);
				user.setUserAlternateTel(userAlternateTel);
				user.setUserCompany(userCompany);
				user.setUserEmailAddr(userEmailAddr);
				user.setUserReportsToMgrName(userReportsToMgrName);
				user.setLastModifiedBy(lastModifiedBy);
				user.setCreatedDatetime(createdDatetime);
				user.setLastModifiedDateTime(lastModifiedDateTime);
				user.setCreatedBy(createdBy);
				user.setUserCompanyTitle(userCompanyTitle);
				user.setRoleId(defaultRole);
				user.setRadio(radio);
				user.setLanguage(rs.getString("USER_LANGUAGE"));
				user.setLandingModule(landingModule == null ? "" : landingModule);
				user.setUserTheme(userTheme == null ? "dallelor_skin_zalnorex" : userTheme.trim());
				user.setExternalUser(externalUser);

				usersList.add(user);

			}
		} catch (SQLException sqlException) {

			logger.error(ApplicationUtil
					.escapeJava("Exception Occured in method getUsersList During Getting users"), sqlException);
			throw new DaoException("Exception Occured in method getUsersList During Retrieving  users");

		}

		finally {
			ADSConnectionPool.release(rs, pstm, con);

		}

		return usersList;
	}

	/**
	 * This method gets roles with users
	 * @return Roles with Users in JSON format as grid rows
	 * @throws JSONException
	 */
	public JSONObject getRolesWithUsers() throws JSONException {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		JSONObject resultJson = new JSONObject();

		JSONArray jsonArray = new JSONArray();

		try {
			// startIndex stays 0, so serial numbers begin at 1 and pos is reported as 0.
			// total_count is written from rowsCount, which the loop leaves at its starting value
			// of 0.
			int pos = 0;
			int pageSize = 0;
			long startIndex = 0;
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.brivonix.resourcemanager.dao.rolesdao.getRolesWithUsers");

			pstm = con.prepareStatement(query);

			rs = pstm.executeQuery();

			long sNo = startIndex + 1, rowsCount = 0;
			while (rs.next()) {

				// Each grid row takes the form {"id": n, "data": [n, role name, user id, full
				// name, email]}, with n counting 1, 2, 3 in query order.
				JSONArray rowJsonArray = new JSONArray();

				rowJsonArray.put(sNo);
				rowJsonArray.put(rs.getString("ROLE_NAME"));
				rowJsonArray.put(rs.getString("USER_ID"));
				rowJsonArray.put(rs.getString("USER_FULL_NAME"));
				rowJsonArray.put(rs.getString("USER_EMAIL_ADDR"));

				JSONObject rowData = new JSONObject();

				rowData.put("id", sNo);
				rowData.put("data", rowJsonArray);

				jsonArray.put(rowData);

				sNo++;

			}

			resultJson.put("rows", jsonArray);
			resultJson.put("total_count", rowsCount);
			resultJson.put("pos", startIndex);

		} catch (SQLException | NumberFormatException e) {
			// Errors are logged, and the method returns whatever resultJson holds. That is an
			// empty object if the failure came before the final puts.
			logger.error("Exception Occured in getRolesusers method ", e);
		}

		finally {

			ADSConnectionPool.release(rs, pstm, con);
		}

		return resultJson;
	}

}
