/*
 * Reads and writes user accounts, their role links, login and activity history and per-user
 * statistics over JDBC. Most methods take their own pooled connection, prepare SQL text fetched
 * from QueryReader by key, bind values by position, and release the result set, statement and
 * connection in a finally block. addUser and updateUser write the user row first and then call
 * createRolesForUser on the same connection, so role links change only after the row write
 * affected at least one row. getUsersActivityHistory builds a date clause and an ordered bind
 * list, then calls getUsersActivityHistoryCount, which builds the same filter, to fill in the
 * total. Besides the logger, the only fields are a JSON mapper and a static date formatter.
 */
package com.brivonix.resourcemanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.rsm.Role;
import com.ads.forms.UserForm;
import com.ads.resourcemanager.vo.AppSearchResponse;
import com.ads.resourcemanager.vo.UserActivityHistory;
import com.ads.resourcemanager.vo.UsersActivityHistorySearchRequest;
import com.zalnorex.mm.util.CryptoLibraryForwardHash;
import com.zalnorex.mm.util.LDAPAuthenticator;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.LandingModulesManager;
import com.brivonix.resourcemanager.vo.ProjectResourceVo;
import com.brivonix.resourcemanager.vo.RolesVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.time.FastDateFormat;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

/**
 * Instances keep no per-request state: every method works on local connections, statements and
 * result sets, and only the mapper and formatter fields are shared between calls.
 */
public class UserDao {

	private static final Logger logger = LogManager.getLogger(UserDao.class);
	/**
	 * Used only by getUsersActivityHistory, which reads each history description as a JSON object
	 * of string values.
	 */
	private ObjectMapper objectMapper = new ObjectMapper();

	/**
	 * Creates a user row and its role links, and reports the outcome in a RequestStatus instead of
	 * throwing. Checks run in this order: the user-count check in ApplicationUtil.canCreateUser,
	 * the rule that a "BU" user holds no "DI" role, then a lookup by user id. The insert runs only
	 * when that lookup finds no row. A SQLException at any step, including inside
	 * createRolesForUser, gives success false with status -100 and the message "Create failed!".
	 */
	public RequestStatus addUser(UserVo uservo) throws DaoException {
		RequestStatus reqStatus = new RequestStatus();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		// Only the result of encrypt, or an empty string, is bound for the secret code in the
		// insert below. The raw code is never written.
		CryptoLibraryForwardHash cryptolibrary = new CryptoLibraryForwardHash();
		try {
			// The count check is skipped only when the external flag is exactly "N". A null flag
			// or any other value goes through canCreateUser for the user type, and a refusal
			// returns status 500 before any connection is taken.
			if(!"N".equals(uservo.getExternalUser()) && !ApplicationUtil.canCreateUser(uservo.getUserType())) {
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusNumber(500);
				reqStatus.setStatusMessage("New User cannot be created, as you have exceeded the allowed User Count. Please contact your System Administrator");
				return reqStatus;
			}
			// A "BU" user may not carry any role whose type is "DI". The first such role ends the
			// call with success false and no status number set. getRole must be non-null here, and
			// each role's type must be non-null, because equals is called on it.
			if("BU".equals(uservo.getUserType())) {
				List<RolesVo> allRoles = uservo.getRole();
				for(RolesVo allRole:allRoles) {
					if(allRole.getRoleType().equals("DI")) {
						reqStatus.setRequestSuccess(false);
						reqStatus.setStatusMessage("Cannot assign DI role to BU User");
						return reqStatus;
					}
				}
			}
			// The connection is taken only after both checks pass, so a rejected request never
			// holds a pooled connection.
			con = ADSConnectionPool.getConnection();
			// One timestamp is taken once and bound at both timestamp positions of the insert, so
			// those two values in a new row are identical.
			Timestamp timeStamp = CommonDao.getDateTime();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.resourcemanager.dao.userdao.sltuserswhruid"));
			pstm.setString(1, uservo.getUserId());
			rs = pstm.executeQuery();
			// If a row with this id already exists, the create stops with status -100 and a
			// message naming the id. The insert and the role step are both skipped.
			if (rs.next()) {
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusNumber(-100);
				reqStatus.setStatusMessage("User Name already exists : " + uservo.getUserId());
			} else {
				/* Closing old resources before reusing them */
				ADSConnectionPool.release(rs, pstm);
				// pos is incremented before each bind, so the binds fill positions 1 to 22 in the
				// order of the insert's placeholders. A new column needs its bind added at the
				// matching position, or every later value shifts by one.
				int pos = 0;

				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.brivonix.resourcemanager.dao.userdao.instusersvalues"));
				pstm.setString(++pos, uservo.getUserId());
				// A null or blank full name falls back to the user id. For example, id "u1" with
				// the name "  " stores "u1" as the full name.
				pstm.setString(++pos, uservo.getUserFullName() == null || StringUtils.isEmpty(uservo.getUserFullName().trim()) ? uservo.getUserId() : uservo.getUserFullName());
				pstm.setString(++pos, uservo.getUserEmailAddr());
				pstm.setString(++pos, uservo.getUserTel());
				pstm.setString(++pos, uservo.getUserMobile());
				pstm.setString(++pos, uservo.getUserAlternateTel());
				// A default role of "Administrator", in any letter case, is stored as "Admin".
				// updateUser applies the same mapping.
				pstm.setString(++pos, "Administrator".equalsIgnoreCase(uservo.getRoleId()) ? "Admin" : uservo.getRoleId());
				// Only an exactly empty secret code is stored as an empty string. A null code
				// still reaches encrypt.
				pstm.setString(++pos, "".equals(uservo.getUserSecretCode()) ? "" : cryptolibrary.encrypt(uservo.getUserSecretCode()));

				pstm.setString(++pos, uservo.getUserCompanyTitle());
				pstm.setString(++pos, uservo.getUserCompany());
				pstm.setString(++pos, uservo.getUserReportsToMgrName());
				pstm.setString(++pos, uservo.getCreatedBy());
				// The same timestamp fills positions 13 and 14, and getCreatedBy is bound a second
				// time at position 15.
				pstm.setTimestamp(++pos, timeStamp);
				pstm.setTimestamp(++pos, timeStamp);
				pstm.setString(++pos, uservo.getCreatedBy());
				pstm.setString(++pos, uservo.getRadio());
				pstm.setString(++pos, uservo.getLanguage());
				pstm.setString(++pos, uservo.getLandingModuleKey());
				// Position 19 is the constant 1 for every new user.
				pstm.setInt(++pos, 1);
				pstm.setString(++pos, uservo.getUserTheme());
				// A null or blank external flag is stored as "D" at position 21. Any other flag is
				// stored exactly as given, without trimming.
				pstm.setString(++pos, uservo.getExternalUser() == null || uservo.getExternalUser().trim().isEmpty() ? "D" : uservo.getExternalUser() );
				pstm.setString(++pos,  uservo.getUserType());
				int updateCount = pstm.executeUpdate();
				// Role links are written only when the insert reports at least one row. They use
				// the same connection, so they are written with the connection that inserted the
				// user.
				if (updateCount > 0) {
					reqStatus.setRequestSuccess(true);

					// assign the selected roles to the new user
					createRolesForUser(uservo, con);
				} else {
					reqStatus.setRequestSuccess(false);
					reqStatus.setStatusNumber(-100);
					reqStatus.setStatusMessage("Create failed!");
				}
			}
		} catch (SQLException sqlException) {
			// SQL errors become a failed status rather than an exception, so callers must check
			// the request-success flag. The stack trace goes only to the log.
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(-100);
			reqStatus.setStatusMessage("Create failed!");
			logger.error("Exception Occured in method addUser during Adding a new User ", sqlException);
			
		} finally {
			// Releases whatever was opened last. On the duplicate-id path, rs and pstm are still
			// the ones from the lookup query.
			ADSConnectionPool.release(rs, pstm, con);
		} // ends try block

		return reqStatus;
	}

	/**
	 * Inserts a login record for the user with the given authentication type.
	 *
	 * @param connection DB Connection
	 * @param userId     User ID
	 * @param password   Password for the user
	 * @param type       Authentication Type
	 * @throws SQLException Exception in case of any error
	 */
	private void createUserLogin(Connection connection, String userId, String password, String type) throws SQLException {
		PreparedStatement pstm = null;
		try {
			// Binds the user id, password and type at positions 1 to 3 and runs a single insert.
			// The caller owns the connection; only the statement is released here.
			pstm = connection.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.resourcemanager.dao.userdao.instuserloginvalues"));
			pstm.setString(1, userId);

			pstm.setString(2, password);
			pstm.setString(3, type);
			pstm.executeUpdate();
		} finally {
			ADSConnectionPool.release(pstm);
		}
	} // ends createUserLogin

	/**
	 * Syncs the user's assigned roles with the selected roles: assigned roles that
	 * are no longer selected are removed and missing ones are added.
	 * 
	 * @param uservo     User Value Object
	 * @param connection DB connection obj
	 * @return true if all goes well.
	 * @throws SQLException in case of any error
	 */
	private boolean createRolesForUser(UserVo uservo, Connection connection) throws SQLException {
		// Raw list of RolesVo. It must be non-null, because size() is called on it. An empty list
		// makes phase one remove every linked role and phase two add none.
		List allRoles = uservo.getRole();
		// Existing assigned roles that are no longer selected are deleted.
		try (PreparedStatement assinedRolesStmt = connection
				.prepareStatement(QueryReader.getDBQuery("com.brivonix.resourcemanager.dao.userdao.sltuserasgnedrolsewhruid"))) {
			assinedRolesStmt.setString(1, uservo.getUserId());
			try (ResultSet assignedRolesRs = assinedRolesStmt.executeQuery()) {
				// Phase one walks the roles currently linked to the user and deletes each link
				// whose role name matches none of the selected names.
				while (assignedRolesRs.next()) {
					String roleId = assignedRolesRs.getString("ROLE_ID");
	
					// Checking if user assigned role is selected from user interface, if
					// Found, not going to delete, if not found delete such roles.
					PreparedStatement roleLookupStmt = connection
							.prepareStatement(QueryReader.getDBQuery("com.brivonix.resourcemanager.dao.userdao.sltsecurityrolswhrid"));
					// Resolves the linked role id to its name. If several rows come back, the last
					// name wins; if none come back, the name stays null.
					roleLookupStmt.setString(1, roleId);
					ResultSet roleLookupRs = roleLookupStmt.executeQuery();
					String assignedRoleName = null;
					while (roleLookupRs.next()) {
						assignedRoleName = roleLookupRs.getString("ROLE_NAME");
					}
	
					ADSConnectionPool.release(roleLookupRs, roleLookupStmt);
	
					// true if the assigned role is among the selected roles
					boolean userRoleFound = false;
					// Names are compared ignoring case, so a linked "admin" matches a selected
					// "Admin" and is kept. assignedRoleName must be non-null here, which means
					// every linked role id needs a matching role row.
					for (int x = 0; x < allRoles.size(); x++) {
						if (assignedRoleName.equalsIgnoreCase(((RolesVo) allRoles.get(x)).getRoleName())) {
							userRoleFound = true;
							break;
						}
					} // ends for
	
					if (!userRoleFound) {
						// delete user assigned roles deleted at user interface
						PreparedStatement deleteStmt = connection.prepareStatement(
								QueryReader.getDBQuery("com.brivonix.resourcemanager.dao.userdao.dltuserasgnedrolswhruidrid"));
						// The delete targets both the user id and the role id, so only that one
						// link is removed and other users' links to the role stay.
						deleteStmt.setString(1, uservo.getUserId());
						deleteStmt.setString(2, roleId);
						deleteStmt.executeUpdate();
						ADSConnectionPool.release(deleteStmt);
					} // ends if
				} // ends while
			}
		}
		// Phase two resolves each selected name to role ids and links every id not yet linked.
		// Because of the count check, a role that is already linked, or a name repeated in the
		// list, never gets a second link. That is what lets updateUser reuse this method.
		for (int x = 0; x < allRoles.size(); x++) {
			try (PreparedStatement rolesByNameStmt = connection.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.resourcemanager.dao.projectresourcesdao.sltridsecroleswhrrname"))) {
				rolesByNameStmt.setString(1, ((RolesVo) allRoles.get(x)).getRoleName());
	
				try (ResultSet rolesByNameRs = rolesByNameStmt.executeQuery()) {
					while (rolesByNameRs.next()) {
						/* Inserting a new Role */
						// See if role is already assigned to user as this method is used in updateUser
						// too.
						try (PreparedStatement countStmt = connection.prepareStatement(QueryReader
								.getDBQuery("com.brivonix.resourcemanager.dao.userdao.sltcountuserasgnedroles"))) {
							countStmt.setString(1, uservo.getUserId());
							countStmt.setString(2, rolesByNameRs.getString("ROLE_ID"));
	
							try (ResultSet countRs = countStmt.executeQuery()) {
								while (countRs.next()) {
									// A link is inserted only when the count of existing links for
									// this user and role id is zero. The count runs on the same
									// connection, so it also sees links inserted earlier in this
									// loop.
									if (countRs.getInt("COUNT_USER_ASSIGNED_ROLES") == 0) {
										try (PreparedStatement insertStmt = connection.prepareStatement(QueryReader
												.getDBQuery("com.brivonix.resourcemanager.dao.userdao.instuserasgnedrolsvalues"))) {
											insertStmt.setString(1, uservo.getUserId());
											insertStmt.setString(2, rolesByNameRs.getString("ROLE_ID"));
											insertStmt.executeUpdate();
										}
									} // ends if
								} // ends while
							}
						}
					} // ends while
				} // ends try block
			} // ends try block
		} // ends for

		// Returns true whenever the method finishes; failures reach the caller only as a
		// SQLException.
		return true;
	} // ends createRolesForUser

	/**
	 * Overwrites the user's profile fields, records loginUserId as the modifier, and then syncs
	 * role links. Unlike addUser, it throws DaoException on failure, including when no row matched
	 * the id. The secret code, the creation fields and the external flag are not among the bound
	 * values, so they keep their stored values.
	 */
	public RequestStatus updateUser(UserVo uservo, String loginUserId) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		RequestStatus requestStatus = new RequestStatus();
		int pos = 0;

		try {
			con = ADSConnectionPool.getConnection();
			Timestamp timeStamp = CommonDao.getDateTime();

			// Check if default role is not 'Administrator' else configure it as
			// 'Admin'
			String defaultrole = uservo.getRoleId();
			// getRoleId must be non-null here, because equalsIgnoreCase is called on it.
			if (defaultrole.equalsIgnoreCase("Administrator")) {
				defaultrole = "Admin";
			}

			// Binds 1 to 16 are the new values and bind 17 is the user id. The key must therefore
			// stay the last placeholder of the update.
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.resourcemanager.dao.userdao.updtusersallvalues"));
				// The full name is bound as given, so the blank-name fallback that addUser applies
				// does not happen on update.
				pstm.setString(++pos, uservo.getUserFullName());
				pstm.setString(++pos, uservo.getUserEmailAddr());
				pstm.setString(++pos, uservo.getUserTel());
				pstm.setString(++pos, uservo.getUserMobile());
				pstm.setString(++pos, uservo.getUserAlternateTel());
				pstm.setString(++pos, uservo.getUserCompanyTitle());
				pstm.setString(++pos, uservo.getUserCompany());
				pstm.setString(++pos, uservo.getUserReportsToMgrName());
				pstm.setString(++pos, loginUserId);
				pstm.setTimestamp(++pos, timeStamp);
				pstm.setString(++pos, defaultrole);
				pstm.setString(++pos, uservo.getRadio());
				pstm.setString(++pos, uservo.getLanguage());
				pstm.setString(++pos, uservo.getLandingModuleKey());
				pstm.setString(++pos, uservo.getUserTheme());
				pstm.setString(++pos, uservo.getUserType());
				pstm.setString(++pos, uservo.getUserId());

			int updateCount = pstm.executeUpdate();
			// Zero updated rows means the id did not exist. The DaoException thrown then is not
			// caught by the SQLException handler; it reaches the caller after the finally block
			// releases the statement and connection.
			if (updateCount > 0) {

				// sync the user's roles with the selected roles
				createRolesForUser(uservo, con);
				requestStatus.setRequestSuccess(true);
			} else
				throw new DaoException("Exception during update User" + uservo.getUserId());

		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil
					.escapeJava("Exception Occured in method updateUser during update user for UserId:  "
							+ uservo.getUserId()),
					sqlException);
			throw new DaoException(
					"Exception during in method updateUser " + " for user: " + uservo.getUserId());
		} finally {
			// No result set is opened in this method, so null is passed in its place.
			ADSConnectionPool.release(null, pstm, con);
		}

		return requestStatus;
	}

	/**
	 * Writes only the theme column for one user. It returns true whatever the row count, so an
	 * unknown id also returns true; SQL errors become DaoException.
	 */
	public boolean updateUserTheme(String userId, String userTheme) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;

		try {
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.resourcemanager.dao.userdao.updateuserthmswhruid"));

			pstm.setString(1, userTheme);
			pstm.setString(2, userId);
			pstm.executeUpdate();

		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil
					.escapeJava("Exception Occured  in method deleteUser during delete User for UserId  :" + userId),
					sqlException);
			throw new DaoException("Exception Occured during method deleteUser for UserId  :" + userId);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}

		return true;
	}

	/**
	 * Deletes the user row and then calls Authorizer.logoutUserExceptHandler with that id and the
	 * current session. The logout call runs whenever the delete statement did not throw, even if
	 * zero rows were deleted.
	 */
	public boolean deleteUser(String userId, HttpSession session) throws DaoException {

		Connection con = null;
		PreparedStatement pstm = null;

		try {
			con = ADSConnectionPool.getConnection();

			pstm = con
					.prepareStatement(QueryReader.getDBQuery("com.brivonix.resourcemanager.dao.userdao.dltuserswhruid"));
			pstm.setString(1, userId);

			pstm.executeUpdate();

			/* Log the deleted user out */
			Authorizer.logoutUserExceptHandler(userId, session);
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil
					.escapeJava("Exception Occured  in method deleteUser during delete User for UserId  :" + userId),
					sqlException);
			throw new DaoException("Exception Occured during method deleteUser for UserId  :" + userId);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}

		return true;

	}

	/**
	 * Maps every row of the user query into a UserVo, in the order the query returns them,
	 * including the stored secret code. An empty table gives an empty list, never null.
	 */
	public List getAllUsers() throws DaoException {

		List<UserVo> list = new ArrayList<UserVo>();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.resourcemanager.dao.userdao.sltallusersorderbyuid"));
			rs = pstm.executeQuery();

			while (rs.next()) {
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

				// A fresh CommonDao per row is used only to turn the created and modified
				// timestamps into display strings.
				CommonDao commonDao = new CommonDao();
				String createdDatetime = commonDao.getDateString(timeStamp1);
				String lastModifiedDateTime = commonDao.getDateString(timeStamp2);

				String lastModifiedBy = rs.getString("LAST_MODIFIED_BY");
				String radio = rs.getString("USER_READ_ONLY");
				String landingModule = rs.getString("LANDED_MODULE");
				String userTheme = rs.getString("USER_THEME");
				String externalUser = rs.getString("EXTERNAL_USER");
				String userType = rs.getString("USER_TYPE");

				UserVo user = new UserVo();
				user.setId(rs.getInt("ID"));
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
				user.setUserType(userType);
				// A null landing module becomes an empty string, and a null theme becomes
				// "dallelor_skin_zalnorex". A stored theme is trimmed.
				user.setLandingModule(landingModule == null ? "" : landingModule);
				user.setUserTheme(userTheme == null ? "dallelor_skin_zalnorex" : userTheme.trim());
				user.setExternalUser(externalUser);
				list.add(user);
			} // ends while loop
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in method getAllUsers during getting users ", sqlException);
			throw new DaoException(
					"Exception in method getAllUsers  " + "during getting users " + "in method getAllUsers ");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return list;
	}

	/**
	 * Loads one user and then that user's roles, with two queries on one connection. A missing
	 * user raises DaoException instead of returning null, so a normal return always carries a role
	 * list, which may be empty.
	 */
	public UserVo getUserById(String userid) throws DaoException {
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstm = null;
		UserVo userbyid = null;
		CommonDao commonDao = new CommonDao();
		try {
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.resourcemanager.dao.userdao.sltalluserswhruid"));
			pstm.setString(1, userid);
			rs = pstm.executeQuery();

			// Only the first matching row is read; any further rows are ignored.
			if (rs.next()) {
				userbyid = new UserVo();
				Timestamp timeStamp1 = rs.getTimestamp("CREATED_DATETIME");
				Timestamp timeStamp2 = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
				String createdDatetime = commonDao.getDateString(timeStamp1);
				String lastModifiedDateTime = commonDao.getDateString(timeStamp2);

				// Setting VO
				userbyid.setUserId(rs.getString("USER_ID"));
				userbyid.setId(rs.getInt("ID"));
				userbyid.setUserSecretCode(rs.getString("USER_PASSWORD"));
				userbyid.setUserFullName(rs.getString("USER_FULL_NAME"));
				userbyid.setUserTel(rs.getString("USER_TEL"));
				userbyid.setUserMobile(rs.getString("USER_MOBILE"));
				userbyid.setUserAlternateTel(rs.getString("USER_ALTERNATE_TEL"));
				userbyid.setUserCompany(rs.getString("USER_COMPANY"));
				userbyid.setUserEmailAddr(rs.getString("USER_EMAIL_ADDR"));
				userbyid.setUserReportsToMgrName(rs.getString("USER_REPORTS_TO_MGR_NAME"));
				userbyid.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				userbyid.setCreatedDatetime(createdDatetime);
				userbyid.setLastModifiedDateTime(lastModifiedDateTime);
				userbyid.setCreatedBy(rs.getString("CREATED_BY"));
				userbyid.setUserCompanyTitle(rs.getString("USER_COMPANY_TITLE"));
				userbyid.setRoleId(rs.getString("DEFAULT_ROLE"));
				userbyid.setRadio(rs.getString("USER_READ_ONLY"));
				userbyid.setLanguage(rs.getString("USER_LANGUAGE"));
				// The null defaults here match getAllUsers: an empty landing module and the
				// "dallelor_skin_zalnorex" theme.
				userbyid.setLandingModule(
						rs.getString("LANDED_MODULE") == null ? "" : rs.getString("LANDED_MODULE"));
				userbyid.setUserTheme(rs.getString("USER_THEME") == null
						? "dallelor_skin_zalnorex"
						: rs.getString("USER_THEME").trim());
				userbyid.setExternalUser(rs.getString("EXTERNAL_USER"));
				userbyid.setUserType(rs.getString("USER_TYPE"));
			}

			// Thrown inside the try block, so it skips the SQLException handler and reaches the
			// caller with its own message once the finally block has released the resources.
			if (userbyid == null) {
				logger.error(ApplicationUtil.escapeJava("User details are not found for user " + userid));
				throw new DaoException("User details are not found for user " + userid);
			}

			/* Closing old resources before reusing them */
			ADSConnectionPool.release(rs, pstm);

			// The second query on the same connection returns the roles linked to the user. Role
			// dates are copied as raw column strings, unlike the user dates, which are formatted.
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.resourcemanager.dao.userdao.sltsecurityrolesusrasgnedrols"));
			pstm.setString(1, userid);
			rs = pstm.executeQuery();
			ArrayList<RolesVo> list = new ArrayList<RolesVo>();
			while (rs.next()) {
				RolesVo roles = new RolesVo();
				roles.setRoleId(rs.getString("ROLE_ID"));
				roles.setRoleName(rs.getString("ROLE_NAME"));
				roles.setRoleDescr(rs.getString("ROLE_DESCR"));
				roles.setCreatedBy(rs.getString("CREATED_BY"));
				roles.setCreatedDateTime(rs.getString("CREATED_DATETIME"));
				roles.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				roles.setLastModifiedDateTime(rs.getString("LAST_MODIFIED_DATE_TIME"));
				list.add(roles);
			}

			userbyid.setRole(list);
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured in method getUserById during Getting UserInformation user : "
					+ userid), sqlException);
			throw new DaoException(
					"Exception in method getUserById " + "during getting user " + "in method getUserById "
							+ "for userid " + userid);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return userbyid;
	}

	/**
	 * Gets all roles assigned to the given user.
	 */
	public List getAllRolesForUser(String userid) throws DaoException {
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstm = null;

		ArrayList list = new ArrayList();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery(
					"com.brivonix.resourcemanager.dao.userdao.sltsecurityrolesusrasgndrorderbyname"));
			pstm.setString(1, userid);
			rs = pstm.executeQuery();

			while (rs.next()) {
				String roleName = rs.getString("ROLE_NAME");
				String roleDescr = rs.getString("ROLE_DESCR");
				String roleId = rs.getString("ROLE_ID");
				RolesVo role = new RolesVo();
				role.setRoleId(roleId);
				role.setRoleName(roleName);
				role.setRoleDescr(roleDescr);

				list.add(role);
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured in method getAllRolesForUser "
					+ " during Getting All Roles for User " + userid), sqlException);
			throw new DaoException(
					"Exception during in method getAllRolesForUser " + " getting " + " Roles in method getAllRolesForUser for user  " +
							userid);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return list;
	}

	/**
	 * Gets all users together with their assigned roles.
	 */
	public List getAllUserswithRoles() throws DaoException {
		// Runs one role query per user after loading all users, so N users take N+1 connections
		// from the pool, one after another. Each UserVo from getAllUsers gets its role list
		// replaced and is collected in the same order.
		List allUsers = this.getAllUsers();
		UserVo userVo = null;
		List allUserRoles = new ArrayList();
		List allRoles = null;
		for (int i = 0; i < allUsers.size(); i++) {
			userVo = (UserVo) allUsers.get(i);
			allRoles = this.getAllRolesForUser(userVo.getUserId());
			userVo.setRole(allRoles);
			allUserRoles.add(userVo);
		}

		return allUserRoles;
	}

	/**
	 * projId must parse as an int; a non-numeric value throws NumberFormatException rather than
	 * DaoException. Each ProjectResourceVo carries only the user id.
	 */
	public List getProjectUsers(String projId) throws DaoException {

		List<ProjectResourceVo> list = new ArrayList<ProjectResourceVo>();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery(
					"com.brivonix.resourcemanager.dao.userdao.sltprojresourceswhrpid"));

			pstm.setInt(1, Integer.parseInt(projId));
			rs = pstm.executeQuery();

			while (rs.next()) {
				String userId = rs.getString("USER_ID");
				ProjectResourceVo projectResourceVo = new ProjectResourceVo();
				projectResourceVo.setUserId(userId);
				list.add(projectResourceVo);
			} // ends while loop
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil
					.escapeJava("Exception in method getProjectUsersOccured during getting users for Project :  "
							+ projId),
					sqlException);
			throw new DaoException(
					"Exception  during getting users in method getProjectUsers " + " for project " +
							projId);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return list;

	}

	/**
	 * Returns one entry per project row for the user, holding the project name and the role the
	 * user has there. An empty list means the query found no project for the user.
	 */
	public List checkProjForThisUser(String userID) throws DaoException {

		PreparedStatement pstm = null;
		List<ProjectResourceVo> list = new ArrayList<ProjectResourceVo>();
		Connection con = null;
		ProjectResourceVo pr = null;
		ResultSet rs = null;

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.resourcemanager.dao.userdao.sltprojectprojresources"));
			pstm.setString(1, userID);

			rs = pstm.executeQuery();
			while (rs.next()) {
				// project name and role the user is assigned with
				String projName = rs.getString("PROJ_NAME");
				String assignedRole = rs.getString("ASSIGNED_ROLE");

				pr = new ProjectResourceVo();
				pr.setProjectName(projName);
				pr.setAssignedRole(assignedRole);
				list.add(pr);
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil
					.escapeJava("Exception Occured in method checkProjForThisUser during getting projects for this user : " +
							userID),
					sqlException);
			throw new DaoException(
					"Exception Occured during getting projects in method checkProjForThisUser "
							+ " for this user  :" + userID);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return list;
	}

	/**
	 * The role argument is bound as given, so the result depends on the caller's value rather than
	 * on one fixed role. It returns the USER_ID values in result order.
	 */
	public List<String> getUserListWithRoleAdministrator(String role) throws DaoException {

		List<String> usersList = new ArrayList<String>();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.resourcemanager.dao.userdao.sltuserswhrdefaultrole"));
			pstm.setString(1, role);
			rs = pstm.executeQuery();

			while (rs.next()) {
				String userId = rs.getString("USER_ID");
				usersList.add(userId);
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured in method getUserListWithRoleAdministrator "
					+ " during getting users for role :" + role), sqlException);
			throw new DaoException(
					"Exception during getting users in method getUserListWithRoleAdministrator " + "for role " +
							role);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return usersList;

	}

	/**
	 * Builds a UserForm for display. The language code is turned into a language name, the
	 * external flag into a type label through ApplicationUtil, and the landing module key into a
	 * module name. If several rows match, the last one wins; if none match and userid is non-null,
	 * the method returns null.
	 */
	public UserForm getUserDetailsById(String userid) throws DaoException {
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstm = null;
		UserForm uf = null;

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.resourcemanager.dao.userdao.sltalluserswhruid"));
			pstm.setString(1, userid);
			rs = pstm.executeQuery();

			while (rs.next()) {
				String userId = rs.getString("USER_ID");
				String userFullName = rs.getString("USER_FULL_NAME");
				String userEmailAddr = rs.getString("USER_EMAIL_ADDR");
				String userTel = rs.getString("USER_TEL");
				String userMobile = rs.getString("USER_MOBILE");
				String userAlternateTel = rs.getString("USER_ALTERNATE_TEL");
				String defaultRole = rs.getString("DEFAULT_ROLE");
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

				String userExtranalType = rs.getString("EXTERNAL_USER");
				String userType = rs.getString("USER_TYPE");

				uf = new UserForm();
				uf.setUserId(userId);
				uf.setUserFullName(userFullName);
				uf.setUserTelephoneNo(userTel);
				uf.setUserMobileNo(userMobile);
				uf.setUserAlternateNo(userAlternateTel);
				uf.setUserCompany(userCompany);
				uf.setUserEmailAddress(userEmailAddr);
				uf.setUserReportToMgrName(userReportsToMgrName);
				uf.setLastModifiedBy(lastModifiedBy);
				uf.setCreatedDateTime(createdDatetime);
				uf.setLastModifiedDateTime(lastModifiedDateTime);
				uf.setCreatedBy(createdBy);
				uf.setUserCompanyTilte(userCompanyTitle);
				uf.setUserDefaultRole(defaultRole);
				uf.setUserReadOnly(radio);
				uf.setUserLanguage(
						ApplicationUtil.getLanguageName(rs.getString("USER_LANGUAGE")));
				// The LDAP flag comes from the global ApplicationUtil setting, not from the user's
				// row.
				uf.setIsUserLdap(ApplicationUtil.isLDAPEnabled);
				// A null stored key, or a key whose looked-up name is null or empty, ends up as
				// the module name for "com.ads.mm.permission.mm".
				String module = landingModule == null ? ""
						: LandingModulesManager.getModuleName(landingModule);
				uf.setLandingModule(module);
				if (module == null || module.isEmpty()) {
					uf.setLandingModule(
							LandingModulesManager.getModuleName("com.ads.mm.permission.mm"));
				}
				// The theme is copied as stored: untrimmed, and without the null default that the
				// other loaders apply.
				uf.setUserTheme(userTheme);
				uf.setExternalUser(ApplicationUtil.getUserType(userExtranalType));
				uf.setUserType(userType);
			} // ends while

			if (userid == null) {
				logger.error(ApplicationUtil.escapeJava("User details are not found for user " + userid));
				throw new DaoException("User details are not found for user " + userid);
			} // ends if

		} catch (SQLException sqlException) {
			logger.error(
					ApplicationUtil.escapeJava("Exception Occured during Getting UserInformation" + sqlException.getMessage() +
							"user : " + userid));
			throw new DaoException(
					"Exception during getting users " + sqlException.getMessage() + "user " + userid);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return uf;
	}

	/**
	 * Returns the user ids, trimmed, in the order the query returns them. Each USER_ID must be
	 * non-null, because trim is called on it.
	 */
	public List<String> getUsers() throws DaoException {

		List<String> list = new ArrayList<String>();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.resourcemanager.dao.userdao.sltusersorderbyuid"));
			rs = pstm.executeQuery();

			while (rs.next()) {
				String userId = rs.getString("USER_ID").trim();
				list.add(userId);
			} // ends while loop
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during getting users ", sqlException);
			throw new DaoException("Exception during getting users " + sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return list;

	}

	/**
	 * Uses the same query as getAllRolesForUser but keeps only the role names, in result order.
	 */
	public List<String> getRoles(String userid) throws DaoException {
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstm = null;

		List<String> roleNamesList = new ArrayList<String>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery(
					"com.brivonix.resourcemanager.dao.userdao.sltsecurityrolesusrasgndrorderbyname"));

			pstm.setString(1, userid);
			rs = pstm.executeQuery();

			while (rs.next()) {
				roleNamesList.add(rs.getString("ROLE_NAME"));
			} // ends while
		} catch (SQLException sqlException) {
			logger.error(
					ApplicationUtil.escapeJava("Exception Occured during Getting UserInformation" + sqlException.getMessage() +
							"user : " + userid));
			throw new DaoException(
					"Exception during getting users " + sqlException.getMessage() + "user " + userid);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return roleNamesList;
	}

	/**
	 * Same query and int parse as getProjectUsers, but returns plain id strings instead of
	 * ProjectResourceVo objects.
	 */
	public List<String> getProjectUsersById(String projId) throws DaoException {

		List<String> list = new ArrayList<String>();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.resourcemanager.dao.userdao.sltprojresourceswhrpid"));

			pstm.setInt(1, Integer.parseInt(projId));
			rs = pstm.executeQuery();

			while (rs.next()) {
				String userId = rs.getString("USER_ID");
				list.add(userId);
			} // ends while loop
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during getting users ", sqlException);
			throw new DaoException("Exception during getting users " + sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return list;

	}

	/**
	 * Uses the same assigned-roles query as getUserById and returns only the role names, in a raw
	 * list.
	 */
	public List getUserAssignedRoles(String userId) throws DaoException {

		PreparedStatement pstm = null;
		List list = new ArrayList();
		Connection con = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.resourcemanager.dao.userdao.sltsecurityrolesusrasgnedrols"));
			pstm.setString(1, userId);

			rs = pstm.executeQuery();
			while (rs.next()) {
				list.add(rs.getString("ROLE_NAME"));
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava(
					"Exception Occured during getting projects for this user " + sqlException.getMessage()));
			throw new DaoException(
					"Exception Occured during getting projects for this user " + sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return list;
	}

	/**
	 * Returns the count as a decimal string. With several rows the last row's count wins, and with
	 * no rows the result is "0".
	 */
	public String getuserProjectsCount(String userId) throws DaoException {
		int count = 0;
		String projsCount = null;
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.selectcountprojectresources"));
			pstm.setString(1, userId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				count = rs.getInt("COUNT_PROJ_ID");
			}

			projsCount = count + "";
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava(
					"Exception Occured during getting projects count for this user " + sqlException.getMessage()));
			throw new DaoException(
					"Exception Occured during getting projects count for this user " + sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return projsCount;
	}
	
	/**
	 * Matches the user's LDAP roles to database role ids by name, ignoring case. First every
	 * database role is loaded into a map from upper-cased name to id. Then each RolesVo from
	 * LDAPAuthenticator.searchUser takes its id from that map, and roles without a match are
	 * dropped. For example, an LDAP role "editor" gets the id stored for "EDITOR", while an LDAP
	 * role with no database counterpart is left out.
	 */
	public List<RolesVo> getLdapUserRoles(String userId) throws DaoException {
		Connection con = null;
		PreparedStatement ammPreparedStatement = null;
		ResultSet resultSet = null;
		List<RolesVo> ldapRolesVo = null;
		Map<String, String> rolesMapper = new HashMap<>();

		try {
			con = ADSConnectionPool.getConnection();

			ammPreparedStatement = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.resourcemanager.dao.rolesdao.sltsecurityrolsorderbyrname"));
			resultSet = ammPreparedStatement.executeQuery();
			while (resultSet.next()) {
				String roleId = resultSet.getString("ROLE_ID");
				// Names are upper-cased to serve as keys, so two roles that differ only in letter
				// case keep the id of whichever was read last.
				String roleName = resultSet.getString("ROLE_NAME").toUpperCase();
				rolesMapper.put(roleName, roleId);
			}

		} catch (SQLException sqe) {
			// A SQL error is logged and not rethrown. The LDAP step still runs against whatever
			// part of the map was filled, and unmatched roles are then dropped.
			logger.error(ApplicationUtil
					.escapeJava("Exception Occured  while updating the LdapUserRoles  :" + userId), sqe);
		} finally {
			ADSConnectionPool.release(resultSet, ammPreparedStatement);
			ADSConnectionPool.release(con);
		}

		// searchUser must return a non-null list in which every role has a non-null name, because
		// the stream and toUpperCase are applied to them.
		ldapRolesVo = new LDAPAuthenticator().searchUser(userId);
		// peek sets each id before the filter reads it. A name with no map entry yields a null id,
		// and the filter removes that role.
		ldapRolesVo = ldapRolesVo.stream().peek(role -> role.setRoleId(rolesMapper.get(role.getRoleName().toUpperCase())))
				.filter(role -> !Objects.isNull(role.getRoleId())).collect(Collectors.toList());

		return ldapRolesVo;
	}

	/**
	 * Same pattern as getuserProjectsCount over a different count query: the last row's count
	 * wins, and no rows gives "0".
	 */
	public String getuserTablesCount(String userId) throws DaoException {
		int count = 0;
		String tabsCount = null;
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.selectcounttableresources"));
			pstm.setString(1, userId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				count = rs.getInt("COUNT_RDM_REF_TAB_USR_ID");
			}

			tabsCount = count + "";
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava(
					"Exception Occured during getting tables count for this user " + sqlException.getMessage()));
			throw new DaoException(
					"Exception Occured during getting tables count for this user " + sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return tabsCount;
	}

	/**
	 * Reads only the first row's count and returns it as a string, "0" if there is no row. A SQL
	 * error is logged as text without a stack trace and rethrown as DaoException.
	 */
	public String getUserFoldersCount(String userId) throws DaoException {
		int foldersCount = 0;

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.selectcountfolderresources"));
			pstm.setString(1, userId);
			rs = pstm.executeQuery();
			if (rs.next()) {
				foldersCount = rs.getInt("COUNT_RDM_REF_FOLDRRS_USER_ID");
			}

		} catch (SQLException sqlException) {
			logger.error(
					"Exception Occured during getting folders count for " + userId + " user " + sqlException.getMessage());
			throw new DaoException(
					"Exception Occured during getting folders count for " + userId + " user " + sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return foldersCount + "";
	}

	/**
	 * Fills an insertion-ordered map of statistics for one user from a single query that binds the
	 * same user id at all ten placeholders. Any exception is logged and swallowed, so the caller
	 * gets an empty or partly filled map, never null. With several rows, later values overwrite
	 * earlier ones under the same keys.
	 */
	public Map<String, String> loadUserStatistics(String userId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		Map<String, String> usersStatistics = null;
		String lastActivityDate = null;
		try {
			usersStatistics = new LinkedHashMap<String, String>();
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.resourcemanager.dao.userdao.loadUserStatistics"));
			pstm.setString(1, userId);
			pstm.setString(2, userId);
			pstm.setString(3, userId);
			pstm.setString(4, userId);
			pstm.setString(5, userId);
			pstm.setString(6, userId);
			pstm.setString(7, userId);
			pstm.setString(8, userId);
			pstm.setString(9, userId);
			pstm.setString(10, userId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				usersStatistics.put("Project_Assigned_To", rs.getString("Project_Assigned_To"));
				usersStatistics.put("Roles", rs.getString("Roles"));
				usersStatistics.put("Mappings_Created", rs.getString("Mappings_Created"));
				usersStatistics.put("Mappings_Updated", rs.getString("Mappings_Updated"));
				usersStatistics.put("Mapping_Status", rs.getString("Mapping_Status"));
				// getDateString returns an empty string for a null timestamp, and that triggers
				// the fallback to the creation timestamp. If both are null, the stored value is an
				// empty string.
				lastActivityDate = getDateString(rs.getTimestamp("Last_Activity_on"));
				if ("".equalsIgnoreCase(lastActivityDate)) {
					lastActivityDate = getDateString(rs.getTimestamp("CREATED_DATETIME"));
				}
 				usersStatistics.put("Last_Activity_on",lastActivityDate);
			}
		} catch (Exception e) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured during Method loadUserStatistics with userId: " + userId + "  "
					+ e.getMessage()));
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return usersStatistics;
	}
	
	/**
	 * Shared formatter for full month name, two-digit day and four-digit year, using the default
	 * locale and time zone.
	 */
	private static final FastDateFormat format = FastDateFormat.getInstance("MMMM dd yyyy");
	/**
	 * Returns an empty string for null, which loadUserStatistics treats as "no date". Otherwise it
	 * formats the timestamp while holding a lock on the shared formatter.
	 */
	public String getDateString(Timestamp date) {
		if (date != null) {
			synchronized (format) {
				return format.format(date);
			}
		}
		return "";
	}

	/**
	 * Each list element is a LinkedHashMap for one result row, with ten column-name keys in a
	 * fixed order and string values. An empty result gives an empty list.
	 */
	public List<String> getMappingAssignmentSummaryGrid(String userId) throws DaoException {
		Map<String, String> mappAssSumGridMap = null;
		List mappAssSumGridList = new ArrayList();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.resourcemanager.dao.userdao.getMappingAssignmentSummaryGrid"));
			pstm.setString(1, userId);

			rs = pstm.executeQuery();
			while (rs.next()) {
				// A new map per row is required; reusing one map would make every list entry the
				// same object, holding only the last row.
				mappAssSumGridMap = new LinkedHashMap<String, String>();

				mappAssSumGridMap.put("MAP_ID", rs.getString("MAP_ID"));
				mappAssSumGridMap.put("MAP_NAME", rs.getString("MAP_NAME"));
				mappAssSumGridMap.put("MAP_SPEC_VERSION", rs.getString("MAP_SPEC_VERSION"));
				mappAssSumGridMap.put("MAP_DESCRIPTION", rs.getString("MAP_DESCRIPTION"));
				mappAssSumGridMap.put("RESPONSIABLES", rs.getString("RESPONSIABLES"));
				mappAssSumGridMap.put("STATUS", rs.getString("STATUS"));
				mappAssSumGridMap.put("CREATED_BY", rs.getString("CREATED_BY"));
				mappAssSumGridMap.put("CREATED_DATE_TIME", rs.getString("CREATED_DATE_TIME"));
				mappAssSumGridMap.put("LAST_MODIFIED_BY", rs.getString("LAST_MODIFIED_BY"));
				mappAssSumGridMap.put("LAST_MODIFIED_DATE_TIME", rs.getString("LAST_MODIFIED_DATE_TIME"));

				mappAssSumGridList.add(mappAssSumGridMap);
			}
		} catch (SQLException expObj) {
			logger.error("Exception occured in method : getMappingAssignmentSummaryGrid: ", expObj);
			throw new DaoException(
					"Exception occured in method : getMappingAssignmentSummaryGrid: " + expObj.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return mappAssSumGridList;
	}

	/**
	 * Maps four display labels to the counts in the first result row, binding the user id at all
	 * four placeholders. With no rows the map is empty; the keys keep insertion order for display.
	 */
	public Map<String, String> getMappingAssignmentRoles(String userId) throws DaoException {
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstm = null;
		Map<String, String> rolesHashMap = null;
		try {
			rolesHashMap = new LinkedHashMap<String, String>();
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.resourcemanager.dao.userdao.getMappingAssignmentRoles"));
			pstm.setString(1, userId);

			pstm.setString(2, userId);

			pstm.setString(3, userId);

			pstm.setString(4, userId);

			rs = pstm.executeQuery();

			if (rs.next()) {
				rolesHashMap.put("Designer", rs.getString("Mapping_Designer"));
				rolesHashMap.put("Approver", rs.getString("Mapping_Approver"));
				rolesHashMap.put("ETL Developer", rs.getString("Mapping_ETL_Developer"));
				rolesHashMap.put("Tester", rs.getString("Mapping_Tester"));
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Method getMappingAssignmentRoles ", sqlException);
			throw new DaoException("Exception Occured during Method getMappingAssignmentRoles ");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return rolesHashMap;
	}
	
	/**
	 * Same shape as getMappingAssignmentRoles, with five status labels and the user id bound five
	 * times.
	 */
	public Map<String, String> getMappingAssignmentStatus(String userId) throws DaoException {
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstm = null;
		Map<String, String> statusMap = null;
		try {
			statusMap = new LinkedHashMap<String, String>();
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.resourcemanager.dao.userdao.getMappingAssignmentStatus"));
			pstm.setString(1, userId);
			pstm.setString(2, userId);
			pstm.setString(3, userId);
			pstm.setString(4, userId);
			pstm.setString(5, userId);
			rs = pstm.executeQuery();

			if (rs.next()) {
				statusMap.put("Complete", rs.getString("Complete"));
				statusMap.put("Pending Review", rs.getString("Pending_Review"));
				statusMap.put("In Progress", rs.getString("In_Progress"));
				statusMap.put("On Hold", rs.getString("On_Hold"));
				statusMap.put("Not Started", rs.getString("Not_Started"));
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Method getMappingAssignmentStatus ", sqlException);
			throw new DaoException("Exception Occured during Method getMappingAssignmentStatus ");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return statusMap;
	}

    /**
     * Reads the saved column layout stored under a key made of a fixed prefix plus the login user
     * id, so user "u1" gives "USER_ACTIVITY_REPORT_LAYOUT_u1". Returns an empty string when
     * nothing is found or any exception occurs; with several rows the last value wins.
     */
    public String getPrefereneOnUserReportActivity (String loginUser) {
        Connection con = null;
        PreparedStatement pstm =null;
        ResultSet rs =null;
        String prefrencreValue = "";
        try {
            con = ADSConnectionPool.getConnection();
            pstm= con.prepareStatement(QueryReader.getDBQuery("com.brivonix.resourcemanager.dao.userdao.getPrefereneOnUserReportActivity"));
            pstm.setString(1, "USER_ACTIVITY_REPORT_LAYOUT_"+loginUser);
            rs = pstm.executeQuery();
            while (rs.next()) {
                prefrencreValue = rs.getString("COLUMN_PREFERENCES");
            }
        } catch (Exception e) {
            logger.error("Exception Occured during the method getPrefereneOnUserReportActivity", e);
        }finally {
            ADSConnectionPool.release(rs, pstm, con);      
        }
        return prefrencreValue;
    }


    /**
     * Same row-to-map mapping as getMappingAssignmentSummaryGrid, with the status value bound as
     * the second parameter.
     */
    public List<String> getMappingAssignmentSummaryGridByfilterStatus(String userId,String status) throws DaoException {
        Map<String, String> mappAssSumGridMap = null;
        List mappAssSumGridList = new ArrayList();
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader
                    .getDBQuery("com.brivonix.resourcemanager.dao.userdao.getMappingAssignmentSummaryGridWithStatus"));
            pstm.setString(1, userId);
            pstm.setString(2, status);
            rs = pstm.executeQuery();
            while (rs.next()) {
                mappAssSumGridMap = new LinkedHashMap<String, String>();
                mappAssSumGridMap.put("MAP_ID", rs.getString("MAP_ID"));
                mappAssSumGridMap.put("MAP_NAME", rs.getString("MAP_NAME"));
                mappAssSumGridMap.put("MAP_SPEC_VERSION", rs.getString("MAP_SPEC_VERSION"));
                mappAssSumGridMap.put("MAP_DESCRIPTION", rs.getString("MAP_DESCRIPTION"));
                mappAssSumGridMap.put("RESPONSIABLES", rs.getString("RESPONSIABLES"));
                mappAssSumGridMap.put("STATUS", rs.getString("STATUS"));
                mappAssSumGridMap.put("CREATED_BY", rs.getString("CREATED_BY"));
                mappAssSumGridMap.put("CREATED_DATE_TIME", rs.getString("CREATED_DATE_TIME"));
                mappAssSumGridMap.put("LAST_MODIFIED_BY", rs.getString("LAST_MODIFIED_BY"));
                mappAssSumGridMap.put("LAST_MODIFIED_DATE_TIME", rs.getString("LAST_MODIFIED_DATE_TIME"));
                mappAssSumGridList.add(mappAssSumGridMap);
            }
        } catch (SQLException expObj) {
            logger.error("Exception occured in method : getMappingAssignmentSummaryGridByfilterStatus: ", expObj);
            throw new DaoException("Exception occured in method : getMappingAssignmentSummaryGridByfilterStatus: " + expObj.getMessage());
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return mappAssSumGridList;
    }

    /**
     * Same row-to-map mapping as getMappingAssignmentSummaryGrid, with the role value bound as the
     * second parameter.
     */
    public List<String> getMappingAssignmentSummaryGridByfilterRole(String userId, String role) throws DaoException {
        Map<String, String> mappAssSumGridMap = null;
        List mappAssSumGridList = new ArrayList();
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(
                    QueryReader.getDBQuery("com.brivonix.resourcemanager.dao.userdao.getMappingAssignmentSummaryGridWithRole"));
            pstm.setString(1, userId);
            pstm.setString(2, role);
            rs = pstm.executeQuery();
            while (rs.next()) {
                mappAssSumGridMap = new LinkedHashMap<String, String>();
                mappAssSumGridMap.put("MAP_ID", rs.getString("MAP_ID"));
                mappAssSumGridMap.put("MAP_NAME", rs.getString("MAP_NAME"));
                mappAssSumGridMap.put("MAP_SPEC_VERSION", rs.getString("MAP_SPEC_VERSION"));
                mappAssSumGridMap.put("MAP_DESCRIPTION", rs.getString("MAP_DESCRIPTION"));
                mappAssSumGridMap.put("RESPONSIABLES", rs.getString("RESPONSIABLES"));
                mappAssSumGridMap.put("STATUS", rs.getString("STATUS"));
                mappAssSumGridMap.put("CREATED_BY", rs.getString("CREATED_BY"));
                mappAssSumGridMap.put("CREATED_DATE_TIME", rs.getString("CREATED_DATE_TIME"));
                mappAssSumGridMap.put("LAST_MODIFIED_BY", rs.getString("LAST_MODIFIED_BY"));
                mappAssSumGridMap.put("LAST_MODIFIED_DATE_TIME", rs.getString("LAST_MODIFIED_DATE_TIME"));
                mappAssSumGridList.add(mappAssSumGridMap);
            }
        } catch (SQLException expObj) {
            logger.error("Exception occured in method : getMappingAssignmentSummaryGridByfilterRole: ", expObj);
            throw new DaoException("Exception occured in method : getMappingAssignmentSummaryGridByfilterRole: " + expObj.getMessage());
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return mappAssSumGridList;
    }

    /**
     * Builds a UserDetails that includes the failed-login count and account status. It then fills
     * both a RolesVo list and a plain name list from the assigned-roles query. A missing user
     * throws DaoException; if several user rows match, the last one is kept.
     */
    public UserDetails getUserDetailsByUserId(String userId) throws DaoException{
        UserDetails userDetails = null;
        ResultSet rs = null;
        Connection con = null;
        PreparedStatement pstm = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader
                    .getDBQuery("com.brivonix.resourcemanager.dao.userdao.sltalluserswhruid"));
            pstm.setString(1, userId);
            rs = pstm.executeQuery();

            while (rs.next()) {
                String userid = rs.getString("USER_ID");
                String userFullName = rs.getString("USER_FULL_NAME");
                String userEmailAddr = rs.getString("USER_EMAIL_ADDR");
                String defaultRole = rs.getString("DEFAULT_ROLE");
                String landingModule = rs.getString("LANDED_MODULE");
               String userTheme = rs.getString("USER_THEME");
                // getInt returns 0 for a SQL NULL, so a missing attempt count reads as zero.
                Integer failedLoginAttemptsCount = rs.getInt("FAILED_LOGIN_ATTEMPTS");
                String accountStatus = rs.getString("ACCOUNT_STATUS");
                userDetails = new UserDetails();
                userDetails.setUserId(userid);
                userDetails.setUserFullName(userFullName);
                userDetails.setUserEmailAddress(userEmailAddr);
                userDetails.setRoleId(defaultRole);
                userDetails.setLanguage(rs.getString("USER_LANGUAGE"));
                userDetails.setLandingModule(landingModule == null ? "" : landingModule);
                // The default theme here is "dallelor_skin_skyblue", unlike the
                // "dallelor_skin_zalnorex" default used by the other loaders.
                userDetails.setCustomTheme(userTheme == null ? "dallelor_skin_skyblue" : userTheme.trim());
                userDetails.setFailedLoginAttemptsCount(failedLoginAttemptsCount);

                APIConstants.UserAccountStatus status = APIConstants.UserAccountStatus.getUserAccountStatus(accountStatus);
                // When getUserAccountStatus yields null for the stored value, the account is
                // treated as ENABLED.
                userDetails.setAccountStatus(status != null ? status : APIConstants.UserAccountStatus.ENABLED);

            } // ends while
            if (userDetails == null) {
                logger.error(ApplicationUtil.escapeJava("User details are not found for user " + userId));
                throw new DaoException("User details are not found for user " + userId);
            } // ends if
/* Closing old resources before reusing them */
            ADSConnectionPool.release(rs, pstm);
            pstm = con.prepareStatement(QueryReader
                    .getDBQuery("com.brivonix.resourcemanager.dao.userdao.sltsecurityrolesusrasgnedrols"));
            pstm.setString(1, userId);
            rs = pstm.executeQuery();
            // Two parallel views of the same roles in the same order: full RolesVo objects and
            // bare names.
            ArrayList<RolesVo> list = new ArrayList<RolesVo>();
            List<String> rolesList = new ArrayList<String>();
            while (rs.next()) {
                RolesVo roles = new RolesVo();
                roles.setRoleId(rs.getString("ROLE_ID"));
                roles.setRoleName(rs.getString("ROLE_NAME"));
                roles.setRoleDescr(rs.getString("ROLE_DESCR"));
                list.add(roles);
                rolesList.add(rs.getString("ROLE_NAME"));
            }
            userDetails.setRolesVo(list);
            userDetails.setRoles(rolesList);
        } catch (SQLException sqlException) {
            logger.error(ApplicationUtil
                    .escapeJava("Exception Occured in method getUserDetailsByUserId during Getting user details  with userId : " + userId), sqlException);
            throw new DaoException("Exception in method getUserDetailsByUserId during getting user details  with userId" + userId);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return userDetails;
    }


    /**
     * Lists login and logout history rows, for all users when userId is "-1" and for one user
     * otherwise. A non-empty params map selects a date variant of the query: end date only when
     * fromDate is an empty string, start date only when toDate is an empty string, otherwise both.
     * SQL errors are logged, and an empty or partial list is returned.
     */
    public List loadUsersActivityList(String userId, Map params) {
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstm = null;
		List activitiesList = new ArrayList();
					Timestamp startDate = null;
		// Dates are parsed with the pattern MM/dd/yyyy HH:mm. A null, empty or unparsable value
		// leaves startDate null, and the same holds for endDate below.
		if (params.get("fromDate") != null && !"".equals(params.get("fromDate"))) {
			Date date = ApplicationUtil.parseStringDate(String.valueOf(params.get("fromDate")),
					"MM/dd/yyyy HH:mm");
			if (date != null) {
				startDate = new Timestamp(date.getTime());
			}
		}

		Timestamp endDate = null;
		if (params.get("toDate") != null && !"".equals(params.get("toDate"))) {
			Date date = ApplicationUtil.parseStringDate(String.valueOf(params.get("toDate")),
					"MM/dd/yyyy HH:mm");
			if (date != null) {
				endDate = new Timestamp(date.getTime());
			}
		}

		Map userActivityDetails = null;
		try {
			con = ADSConnectionPool.getConnection();
			int pos = 0;

			// The all-users variants bind dates from position 5. The per-user variants bind the
			// user id at 5 and dates from 6. Both share binds 1 to 4 below, so those must keep
			// their order in every query variant.
			if ("-1".equalsIgnoreCase(userId)) {
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.brivonix.resourcemanager.dao.userdao.loaduseractivtieslist"));
				// A non-empty params map replaces the unfiltered statement with a date variant; an
				// empty fromDate string means only the end date applies.
				if (params.size() > 0) {
					if ("".equals(params.get("fromDate"))) {
						pstm = con.prepareStatement(QueryReader
								.getDBQuery("com.brivonix.resourcemanager.dao.userdao.loaduseractivtieslisttodate"));

						// endDate can still be null here if toDate was missing or could not be
						// parsed.
						pstm.setTimestamp(5, endDate);
					}  else if ("".equals(params.get("toDate"))) {
						pstm = con.prepareStatement(QueryReader
								.getDBQuery("com.brivonix.resourcemanager.dao.userdao.loaduseractivtieslistfromdate"));
						pstm.setTimestamp(5, startDate);
					} else {
						pstm = con.prepareStatement(QueryReader
								.getDBQuery("com.brivonix.resourcemanager.dao.userdao.loaduseractivtieslistfromandtodate"));
						pstm.setTimestamp(5, startDate);
						
						// In the both-dates variant for all users, the start date is bound at 5
						// and the end date at 6.
						pstm.setTimestamp(6, endDate);
					}
				}
			} else {
				pstm = con.prepareStatement(QueryReader
						.getDBQuery("com.brivonix.resourcemanager.dao.userdao.loaduseractivtieslistbyuser"));
				if (params.size() > 0) {
					if ("".equals(params.get("fromDate"))) {
						pstm = con.prepareStatement(QueryReader.getDBQuery(
								"com.brivonix.resourcemanager.dao.userdao.loaduseractivtieslistbyusertodate"));
					
						pstm.setTimestamp(6, endDate);
					} else if ("".equals(params.get("toDate"))) {
						pstm = con.prepareStatement(QueryReader.getDBQuery(
								"com.brivonix.resourcemanager.dao.userdao.loaduseractivtieslistbyuserfromdate"));
						pstm.setTimestamp(6, startDate);
					} else {
						pstm = con.prepareStatement(QueryReader.getDBQuery(
								"com.brivonix.resourcemanager.dao.userdao.loaduseractivtieslistbyuserfromandtodate"));
						pstm.setTimestamp(6, startDate);
						
						// In the per-user both-dates variant, the dates sit at 6 and 7, one place
						// later than in the all-users branch.
						pstm.setTimestamp(7, endDate);
					}
				}
				// Bound after the variant is chosen, so the user id goes into whichever statement
				// ends up being executed.
				pstm.setString(5, userId);
			}

			// Binds 1 to 4 are the user object type with the Login history type, then the user
			// object type again with the Logout type. historyType must hold both keys, or unboxing
			// the missing value throws.
			pstm.setString(++pos, AMMObjectTypes.ADS_USER_ID);
			pstm.setInt(++pos, ApplicationUtil.historyType.get("Login"));
			pstm.setString(++pos, AMMObjectTypes.ADS_USER_ID);
			pstm.setInt(++pos, ApplicationUtil.historyType.get("Logout"));
			rs = pstm.executeQuery();

			while (rs.next()) {
				userActivityDetails = new LinkedHashMap();
				String userid = rs.getString("USER_ID");
				String objectId = rs.getString("OBJECTID");
				String objectTypeId = rs.getString("OBJECTTYPEID");
				String historyDesc = rs.getString("HISTORYDESC");
				Timestamp loginDate = rs.getTimestamp("LOGIN_TIME");
				Timestamp logoutDate = rs.getTimestamp("LOGOUT_TIME");

				// getInt gives 0 for a null history id, so a row without a logout record carries 0
				// here.
				int logoutHistoryId = rs.getInt("LOGOUT_HISTORYID");
				int loginHistoryId = rs.getInt("LOGIN_HISTORYID");
				userActivityDetails.put("USER_ID", userid);

				userActivityDetails.put("USER_FULL_NAME", rs.getString("USER_FULL_NAME"));
				userActivityDetails.put("OBJECTID", objectId);
				userActivityDetails.put("OBJECTTYPEID", objectTypeId);
				userActivityDetails.put("HISTORYDESC", historyDesc);
				userActivityDetails.put("LOGIN_TIME", loginDate);
				// A null logout time is stored as an empty string, while a null login time stays
				// null.
				userActivityDetails.put("LOGOUT_TIME", logoutDate == null ? "" : logoutDate);
				userActivityDetails.put("LOGIN_HISTORYID", loginHistoryId);
				userActivityDetails.put("LOGOUT_HISTORYID", logoutHistoryId);

				// ACCOUNT_STATUS is read only in the all-users case. A status for which the enum
				// yields null is shown as an empty string.
				if ("-1".equalsIgnoreCase(userId)) {
					String accountStatus = rs.getString("ACCOUNT_STATUS");
					APIConstants.UserAccountStatus accountStatusEnum = APIConstants.UserAccountStatus.getUserAccountStatus(accountStatus);
					String displayAccountStatus = accountStatusEnum == null ? ""
							: accountStatusEnum.getDisplayAccountStatus();
					userActivityDetails.put("ACCOUNT_STATUS", displayAccountStatus);
				}

				activitiesList.add(userActivityDetails);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in method loadUsersActivityList", sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return activitiesList;
	}

	
	/**
	 * Deletes the listed history rows, or, when the list is empty, runs the delete-all query.
	 * Success is set only when at least one row is deleted; zero rows or a logged SQL error leave
	 * the status object as it was created.
	 */
	public RequestStatus deleteUsersHistory(List<String> idsList) {
		Connection con = null;
		PreparedStatement pstm = null;
		RequestStatus requestStatus = new RequestStatus();
		try {
			String queryString = "";
			con = ADSConnectionPool.getConnection();

			if (idsList.size() > 0) {
				// one bind parameter per history id
				String placeholders = String.join(",", Collections.nCopies(idsList.size(), "?"));
				// The %HISTORYIDS% token is replaced with one placeholder per id, so three ids
				// give "?,?,?" and the ids are bound rather than written into the SQL text.
				queryString = QueryReader.getDBQuery("com.brivonix.resourcemanager.dao.userdao.deleteusershistory");
				queryString = queryString.replace("%HISTORYIDS%", placeholders);
				pstm = con.prepareStatement(queryString);
				int pos = 0;
				for (String historyId : idsList) {
					// Each id is bound as a string with all spaces removed, so " 12 " becomes
					// "12".
					pstm.setString(++pos, String.valueOf(historyId).replace(" ", ""));
				}
			} else {
				queryString = QueryReader.getDBQuery("com.brivonix.resourcemanager.dao.userdao.deleteallusershistory");
				pstm = con.prepareStatement(queryString);
				int pos = 0;
				// The delete-all query is bound with the user object type and the Login and Logout
				// history type ids.
				pstm.setString(++pos, AMMObjectTypes.ADS_USER_ID);
				pstm.setInt(++pos, ApplicationUtil.historyType.get("Login"));
				pstm.setInt(++pos, ApplicationUtil.historyType.get("Logout"));
			}

			int count = pstm.executeUpdate();
			if (count > 0) {
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusDescription("Users history deleted success fully");
			}

		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured in deleteUsersHistory method" + sqlException.getMessage()));
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * Returns one page of activity history, or the full filtered set for Excel export, as an
	 * AppSearchResponse. Bind values are collected in placeholder order: the joined history type
	 * ids, then zero to two dates, then the from and to row indexes when not exporting. Each row's
	 * description is parsed as JSON for browser and IP details. SQL errors are logged, and the
	 * response is returned with whatever had been set.
	 */
	public AppSearchResponse<UserActivityHistory> getUsersActivityHistory(UsersActivityHistorySearchRequest searchRequest) {
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstm = null;
		AppSearchResponse<UserActivityHistory> response = null;

		try {
			CommonDao commonDao = new CommonDao();
			List<UserActivityHistory> activityList = new ArrayList<UserActivityHistory>();
			response = new AppSearchResponse<UserActivityHistory>();
			con = ADSConnectionPool.getConnection();
			int pos = 0;
			List searchValues = new ArrayList();
			// The defaults 0 and 25 are overwritten by the request's from and to indexes in the
			// criteria step below.
			int pageSize = 25;
			long startIndex = 0, endIndex = pageSize;

			String queryString = searchRequest.isExcelExport()									// separate query for excel export
					? QueryReader.getDBQuery("com.brivonix.resourcemanager.dao.userdao.exportusersactivityhistory")
					: QueryReader.getDBQuery("com.brivonix.resourcemanager.dao.userdao.getusersactivityhistory");

			String searchCriteria = "";

			 /* prepare search criteria */
			if (!Objects.isNull(searchRequest)) {
					// The history type ids are joined into one comma-separated string, so
					// ["1","4"] gives "1,4", and bound as a single value.
					String historyIds = String.join(",", searchRequest.getHistoryTypes());
					startIndex = searchRequest.getFromIndex();
					endIndex = searchRequest.getToIndex();
					searchValues.add(historyIds);

					// Both dates give a BETWEEN clause with two binds, one date gives a one-sided
					// bound, and no dates add no clause. The order of additions to searchValues
					// must match the order of the ? marks once the clause is placed into the
					// query.
					if (!Objects.isNull(searchRequest.getFromDate()) && !Objects.isNull(searchRequest.getToDate())) {
						searchCriteria += " AND RH.HISTORYDATESTAMP BETWEEN ? AND ? ";

						searchValues.add(CommonDao.getSearchValueFromDate(searchRequest.getFromDate()));
						searchValues.add(CommonDao.getSearchValueFromDate(searchRequest.getToDate()));
					} else if (!Objects.isNull(searchRequest.getFromDate())) {
						searchCriteria += " AND RH.HISTORYDATESTAMP >= ? ";

						searchValues.add(CommonDao.getSearchValueFromDate(searchRequest.getFromDate()));
					} else if (!Objects.isNull(searchRequest.getToDate())) {
						searchCriteria += " AND RH.HISTORYDATESTAMP <= ? ";

						searchValues.add(CommonDao.getSearchValueFromDate(searchRequest.getToDate()));
					}

					// For export, no row indexes are bound, so the export query runs with only the
					// type and date values.
					if (!searchRequest.isExcelExport()) {
					searchValues.add(startIndex);
					searchValues.add(endIndex);
					}
				}
			
			// The criteria text added to the SQL holds only fixed strings and ? marks; every
			// user-supplied value goes through a bind.
			pstm = con.prepareStatement(queryString.replace("%SEARCHCRITERIA%", searchCriteria));

			if (!searchValues.isEmpty()) {
				for (Object searchValue : searchValues) {
					// setObject leaves the SQL type to the driver: a string for the joined type
					// ids, whatever getSearchValueFromDate returns for the dates, and long for the
					// row indexes.
					pstm.setObject(++pos, searchValue);
				}
			}

			rs = pstm.executeQuery();

			while (rs.next()) {
				UserActivityHistory activityHistory = new UserActivityHistory();
				activityHistory.setObjectIndex(rs.getLong("ROW_INDEX"));
				activityHistory.setHistoryId(rs.getLong("HISTORYID"));
				activityHistory.setHistoryTypeId(rs.getInt("HISTORYTYPEID"));
				activityHistory.setHistoryType(rs.getString("HISTORYTYPENAME"));
				activityHistory.setHistoryDescription(rs.getString("HISTORYDESC"));
				activityHistory.setObjectId(rs.getInt("OBJECTID"));
				activityHistory.setObjectTypeId(rs.getInt("OBJECTTYPEID"));
				activityHistory.setHistoryLoggedBy(rs.getString("HISTORY_BY"));
				activityHistory.setHistoryLoggedOn(commonDao.getDateString(rs.getTimestamp("HISTORYDATESTAMP")));
				activityHistory.setUserId(rs.getString("USER_ID"));
				activityHistory.setUserFullName(rs.getString("USER_FULL_NAME"));
				activityHistory.setRoleName(rs.getString("ROLE_NAME"));

				try {
					// Keys missing from the parsed description give empty strings. A description
					// that fails to parse is logged with its history id, and the row is still
					// added.
					Map<String, Object> map = objectMapper.readValue(activityHistory.getHistoryDescription(), new TypeReference<Map<String, String>>() {
					});

					activityHistory.setBrowserName((String) map.getOrDefault("BrowserName", ""));
					activityHistory.setIpAddress((String) map.getOrDefault("IPAddress", ""));
					activityHistory.setBrowserVersion((String) map.getOrDefault("BrowserVersion", ""));
					activityHistory.setOsName((String) map.getOrDefault("OSName", ""));
					// For an "INVALID USER LOGIN" entry, the user id is replaced by the UserId
					// recorded in the description, or by an empty string if that key is absent.
					if ("INVALID USER LOGIN".equalsIgnoreCase(activityHistory.getHistoryType())) {
						activityHistory.setUserId((String) map.getOrDefault("UserId", ""));
					}
				} catch (IOException ex) {
					logger.error("Exception Occured while parsing browser description historyId: " + activityHistory.getHistoryId(), ex);
				}
				activityList.add(activityHistory);
			}

			response.setData(activityList);
			// The response echoes the requested index range, not the number of rows actually read.
			response.setFromRowIndex(startIndex);
			response.setToRowIndex(endIndex);

			/* Executes only if request is not for Excel Export */
			if (!searchRequest.isExcelExport()) {
				// The total comes from a separate call that takes its own connection and applies
				// the same type and date filters without row indexes.
				response.setTotalCount(getUsersActivityHistoryCount(searchRequest));
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in method getUsersActivityHistory", sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return response;
	}

	/**
	 * Counts the history rows matching the same type and date filters as getUsersActivityHistory,
	 * building the criteria and binds in the same way. The two methods must change together, or
	 * the total will not match the pages. Returns 0 when no row comes back or a SQL error is
	 * logged.
	 */
	public long getUsersActivityHistoryCount(UsersActivityHistorySearchRequest searchRequest) {
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstm = null;
		long recordCount = 0;
		try {
			int pos = 0;
			List searchValues = new ArrayList();
			String historyIds = "";

			con = ADSConnectionPool.getConnection();
			String queryString = QueryReader.getDBQuery("com.brivonix.resourcemanager.dao.userdao.getusersactivityhistorycount");
			String searchCriteria = "";

			/* prepare search criteria */
			if (!Objects.isNull(searchRequest)) {
				historyIds = String.join(",", searchRequest.getHistoryTypes());
				// Unlike the page query, no row indexes are added, so the count covers all pages.
				searchValues.add(historyIds);

				if (!Objects.isNull(searchRequest.getFromDate()) && !Objects.isNull(searchRequest.getToDate())) {
					searchCriteria += " AND RH.HISTORYDATESTAMP BETWEEN ? AND ? ";

					searchValues.add(CommonDao.getSearchValueFromDate(searchRequest.getFromDate()));
					searchValues.add(CommonDao.getSearchValueFromDate(searchRequest.getToDate()));
				} else if (!Objects.isNull(searchRequest.getFromDate())) {
					searchCriteria += " AND RH.HISTORYDATESTAMP >= ? ";

					searchValues.add(CommonDao.getSearchValueFromDate(searchRequest.getFromDate()));
				} else if (!Objects.isNull(searchRequest.getToDate())) {
					searchCriteria += " AND RH.HISTORYDATESTAMP <= ? ";

					searchValues.add(CommonDao.getSearchValueFromDate(searchRequest.getToDate()));
				}
			}

			pstm = con.prepareStatement(queryString.replace("%SEARCHCRITERIA%", searchCriteria));

			if (!searchValues.isEmpty()) {
				for (Object searchValue : searchValues) {
					pstm.setObject(++pos, searchValue);
				}
			}

			rs = pstm.executeQuery();

			if (rs.next()) {
				// ROW_COUNT from the first row is the total; any further rows are ignored.
				recordCount = rs.getLong("ROW_COUNT");
			}


		} catch (SQLException sqlException) {
			logger.error("Exception Occured in method getUsersActivityHistoryCount", sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return recordCount;
	}

/**
 * Sets the account status of each listed user by running one prepared update per id and summing
 * the row counts. Success is true both when rows changed and when none did, with different
 * descriptions. An empty list and a list of unknown ids both get the second description; only a
 * SQL error sets success false.
 */
public RequestStatus updateUsersAccountStatus(APIConstants.UserAccountStatus newStatus,List<String> userIds) {
		
	Connection con = null;
	PreparedStatement pstm = null;
	int count = 0;
	RequestStatus requestStatus = new RequestStatus();
	
			try {
		
				String queryString = "";
				con = ADSConnectionPool.getConnection();
					queryString = QueryReader.getDBQuery("com.brivonix.resourcemanager.dao.userdao.updateusersaccountstatus");

					pstm = con.prepareStatement(queryString);

					for(int i=0;i<userIds.size();i++) {
						// Both parameters are set on every pass. newStatus must be non-null
						// whenever the list is non-empty, because getValue is called on it.
						pstm.setString(1, newStatus.getValue());
						pstm.setString(2, userIds.get(i));
						count=count+pstm.executeUpdate();
					}
				if (count > 0) {
					requestStatus.setRequestSuccess(true);
					requestStatus.setStatusDescription("Users Account-Status updated successfully");
				}else {
					requestStatus.setRequestSuccess(true);
					requestStatus.setStatusDescription("Users are not updated with new Account-Status. Empty User list is provided.");
				}
				

			} catch (SQLException sqlException) {
				logger.error(ApplicationUtil.escapeJava("Exception Occured in updateUsersAccountStatus method" + sqlException.getMessage()));
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusDescription("Failed to update Users with new Account-Status.");
			} finally {
				ADSConnectionPool.release(null, pstm, con);
			}
			return requestStatus;
		}

	/**
	 * Returns only the external flag, account status and user type, or null when no row matches or
	 * any exception is logged. Unlike getUserDetailsByUserId, the status is kept as whatever
	 * getUserAccountStatus returns, with no ENABLED default.
	 */
	public UserVo getExternalUserAndUserStatus(String userId) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        UserVo userVo = null;
        try {
            con = ADSConnectionPool.getConnection();
			
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.resourcemanager.dao.userdao.getexternaluseranduserstatus"));
			pstm.setString(1, userId);
			
            rs = pstm.executeQuery();
            if (rs.next()) {
                userVo = new UserVo();
                userVo.setExternalUser(rs.getString("EXTERNAL_USER"));
                userVo.setAccountStatus(APIConstants.UserAccountStatus.getUserAccountStatus(rs.getString("ACCOUNT_STATUS")));
                userVo.setUserType(rs.getString("USER_TYPE"));
            }
        } catch (Exception e) {
            logger.error("Exception Occured during the method getExternalUser", e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return userVo;
    }
	/**
	 * Maps the assigned-roles query into API Role beans, taking the id from the RO_ID column
	 * rather than ROLE_ID, which the other readers of this query use.
	 */
	public List<Role> getUserRoles(String userid) throws DaoException {
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstm = null;
		List<Role> rolesList = new ArrayList<Role>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery(
					"com.brivonix.resourcemanager.dao.userdao.sltsecurityrolesusrasgnedrols"));
			pstm.setString(1, userid);
			rs = pstm.executeQuery();

			while (rs.next()) {
				Role role = new Role();
				role.setId(rs.getString("RO_ID"));
				role.setName(rs.getString("ROLE_NAME"));
				role.setDescription(rs.getString("ROLE_DESCR"));
				rolesList.add(role);
			} // ends while
		} catch (SQLException sqlException) {
			logger.error(
					ApplicationUtil.escapeJava("Exception Occured during Getting UserInformation" + sqlException.getMessage() +
							"user : " + userid));
			throw new DaoException(
					"Exception during getting users " + sqlException.getMessage() + "user " + userid);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return rolesList;
	}
	
	/**
	 * Returns USER_COUNT from the first row of the keyed query for this user, or 0 if the query
	 * yields no row. SQL errors become DaoException.
	 */
	public int isUserAssignedToTask(String userId, HttpSession session) throws DaoException {
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstm = null;
		int count = 0;
		try {
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.resourcemanager.dao.userdao.userdeletetaskassignment"));
			pstm.setString(1, userId);

			rs = pstm.executeQuery();
			if (rs.next()) {
				count = rs.getInt("USER_COUNT");
			}

		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil
					.escapeJava("Exception Occured  in method isUserAssigned during delete User for UserId  :" + userId),
					sqlException);
			throw new DaoException("Exception Occured during method isUserAssigned for UserId  :" + userId);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}

		return count;

	}
}
