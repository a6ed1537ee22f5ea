/*
 * Reads and updates user login data in the USERS table and the role-assignment tables over pooled
 * JDBC connections. Each method takes a connection from ADSConnectionPool, runs prepared
 * statements, and hands the result set, statement and connection back in its finally block. Login
 * validation hashes the supplied password, compares it with the stored USER_PASSWORD, and on a
 * match collects the default role followed by the assigned role names. addExternalUser either
 * inserts a new user with role rows or, for an existing user, reconciles role assignments against
 * the requested list and updates the user row. Several query texts come from QueryReader keys, so
 * their columns and parameter order are defined outside this class.
 */
package com.brivonix.resourcemanager.dao;

import com.zalnorex.mm.util.CryptoLibraryForwardHash;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.LoginVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.QueryReader;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Keeps no instance fields, so one instance can serve any number of calls; each call opens and
 * releases its own connection.
 */
public class LoginDao implements LoginInterface {

	/**
	 * Shared by the static getUserNameById and all instance methods.
	 */
	private static final Logger logger = LogManager.getLogger(LoginDao.class);
	
	/**
	 * This method is used during login validation. Gets the password entered by
	 * the user and encrypts the same. Then compares that the encrypted value with DB and
	 * returns roles the specific user is attached to.
	 * 
	 * @param login contains userId and password entered by the user
	 * @return List containing list of roles available for user.
	 * @throws DaoException
	 */
	@Override
	public List validateUser(LoginVo login) throws DaoException {
		// Declared outside the try so the finally block can release whatever was opened, even when
		// a later step throws.
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		// Starts as an empty string rather than null, so the comparison below does not throw when
		// no USERS row matches the id.
		String encryptedPassword = "";
		List userRoles = new ArrayList();
		// The id is also used to pick the language of the logged and thrown messages through
		// LanguageUtil.
		String userId = login.getUserId();
		try {
			con = ADSConnectionPool.getConnection();
			// A missing connection is raised as DaoException, which the SQLException catch below
			// does not intercept, so it reaches the caller after the finally block runs.
			if (con == null) {
				logger.error(LanguageUtil.getLangPropertyForUser(userId, "com.ads.mm.stb.alert.nottogetconn"));
				throw new DaoException(
						LanguageUtil.getLangPropertyForUser(userId, "com.ads.mm.stb.alert.nottoconndb"));
			}
			String decryPasswordquery = "select USER_PASSWORD from USERS where USER_ID=?";

			pstm = con.prepareStatement(decryPasswordquery);
			pstm.setString(1, userId);
			rs = pstm.executeQuery();
			// Only the first matching row supplies the stored hash.
			if (rs.next()) {
				encryptedPassword = rs.getString("USER_PASSWORD");
			}

			// The entered password goes through the same CryptoLibraryForwardHash.encrypt call
			// that changePassword uses before storing, and the two strings are compared exactly.
			// On a mismatch no role query runs and the empty list is returned.
			if (encryptedPassword.equals(new CryptoLibraryForwardHash().encrypt(login.getPassWord()))) {
				String sql;
				String sql1 = "select DEFAULT_ROLE from USERS where USER_ID= ?  and  USER_PASSWORD=?  order by DEFAULT_ROLE";
				String sqlRoles = "select distinct r.ROLE_NAME ROLE_NAME from SECURITY_ROLES r where ROLE_ID in"
						+ "(select ROLE_ID from USER_ASSIGNED_ROLES where USER_ID=? ) order by r.ROLE_NAME ";
				if (ADSConnectionPool
						.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
					sql = "select ASSIGNED_ROLE from PROJECT_RESOURCES  where ROLE_ID  order by "
							+ "ASSIGNED_ROLE desc in (select ur.ROLE_ID from  USER_ASSIGNED_ROLES ur, USERS u where u.USER_ID= ur.USER_ID and "
							+ "u.USER_ID='" + userId + "' and  u.USER_PASSWORD='" + encryptedPassword
							+ "') and USER_ID = '" + userId + "'";
				} else {
					sql = "select ASSIGNED_ROLE from PROJECT_RESOURCES  where ROLE_ID  order by ASSIGNED_ROLE desc "
							+ "in (select ur.ROLE_ID from  USER_ASSIGNED_ROLES ur, USERS u where u.USER_ID= ur.USER_ID"
							+ " and u.USER_ID='" + userId + "' and  u.USER_PASSWORD=N'" + encryptedPassword
							+ "') and USER_ID = N'" + userId + "'";
				}
				// Releases the first lookup's result set and statement before the variables are
				// reused; the connection stays open for the next two queries.
				ADSConnectionPool.release(rs, pstm);
				pstm = con.prepareStatement(sql1);
				pstm.setString(1, userId);
				pstm.setString(2, encryptedPassword);
				rs = pstm.executeQuery();
				// Default roles are added first, trimmed, and null or blank values are dropped, so
				// the list starts with the default role whenever one is set.
				while (rs.next()) {
					String role = rs.getString("DEFAULT_ROLE");
					if (role != null) {
						role = role.trim();
					}
					if (role != null && !role.isEmpty()) {
						userRoles.add(role);
					}
				}
				ADSConnectionPool.release(rs, pstm);
				pstm = con.prepareStatement(sqlRoles);
				pstm.setString(1, userId);
				rs = pstm.executeQuery();
				// Assigned role names follow in ROLE_NAME order. No duplicate check spans the two
				// queries, so a default role "Admin" and an assigned role "Admin" give the list
				// [Admin, Admin].
				while (rs.next()) {
					String role = rs.getString("ROLE_NAME");
					role = role.trim();
					if (role != null && !role.isEmpty()) {
						userRoles.add(role);
					}

				}

			}
		} catch (SQLException sqlExeption) {
			// SQL errors are only logged, and the caller gets whatever roles were collected before
			// the failure. An empty list therefore looks the same as a wrong password.
			logger.error(LanguageUtil.getLangPropertyForUser(userId, "com.ads.mm.stb.alert.exceoccurduringvalid") + sqlExeption.getMessage());

		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return userRoles;
	}

	/**
	 * This method is used during login validation. Gets the password entered by
	 * the user and encrypts the same. Then compares that the encrypted value with DB and
	 * returns roles the specific user is attached to.
	 * 
	 * @param userid Entered by user for authentication
	 * @param password Password entered by the user, encrypted before comparison
	 * @return List containing list of roles available for user.
	 * @throws DaoException
	 */
	public List validateUser(String userid, String password) throws DaoException {
		// Follows the same steps as the LoginVo overload but takes the raw id and password. Logged
		// messages here pass through ApplicationUtil.escapeJava.
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String encryptedPassword = "";
		List userRoles = new ArrayList();
		String userId = userid;
		try {
			con = ADSConnectionPool.getConnection();
			if (con == null) {
				logger.error(ApplicationUtil.escapeJava(LanguageUtil.getLangPropertyForUser(userId, "com.ads.mm.stb.alert.nottogetconn")));
				throw new DaoException(
						LanguageUtil.getLangPropertyForUser(userId, "com.ads.mm.stb.alert.nottoconndb"));
			}
			String decrySecretCodequery;
			
			decrySecretCodequery = "select USER_PASSWORD from USERS where USER_ID=?";
			
			pstm = con.prepareStatement(decrySecretCodequery);
			pstm.setString(1, userId);
			rs = pstm.executeQuery();
			if (rs.next()) {
				encryptedPassword = rs.getString("USER_PASSWORD");
			}

			// On a hash mismatch the role queries are skipped and an empty list is returned.
			if (encryptedPassword.equals(new CryptoLibraryForwardHash().encrypt(password))) {
				String sql;
				String sql1;
				String sqlRoles;
				
					sql = "select ASSIGNED_ROLE from PROJECT_RESOURCES  where ROLE_ID  order by "
							+ "ASSIGNED_ROLE desc in (select ur.ROLE_ID from  USER_ASSIGNED_ROLES ur, USERS u where u.USER_ID= ur.USER_ID and "
							+ "u.USER_ID='" + userId + "' and  u.USER_PASSWORD='" + encryptedPassword
							+ "') and USER_ID = '" + userId + "'";
					sql1 = "select DEFAULT_ROLE from USERS where USER_ID= ?  and  USER_PASSWORD=?  order by DEFAULT_ROLE";
					sqlRoles = "select distinct r.ROLE_NAME ROLE_NAME from SECURITY_ROLES r where ROLE_ID in"
							+ "(select ROLE_ID from USER_ASSIGNED_ROLES where USER_ID=? ) order by r.ROLE_NAME ";
				
				// Frees the password lookup's resources before the default-role query reuses pstm
				// and rs on the same connection.
				ADSConnectionPool.release(rs, pstm);
				pstm = con.prepareStatement(sql1);
				pstm.setString(1, userId);
				pstm.setString(2, encryptedPassword);
				rs = pstm.executeQuery();
				while (rs.next()) {
					String role = rs.getString("DEFAULT_ROLE");
					if (role != null) {
						role = role.trim();
					}
					if (role != null && !role.isEmpty()) {
						userRoles.add(role);
					}
				}
				ADSConnectionPool.release(rs, pstm);
				pstm = con.prepareStatement(sqlRoles);
				pstm.setString(1, userId);
				rs = pstm.executeQuery();
				while (rs.next()) {
					String role = rs.getString("ROLE_NAME");
					role = role.trim();
					if (role != null && !role.isEmpty()) {
						userRoles.add(role);
					}

				}

			}
		} catch (SQLException sqlExeption) {
			// As in the other overload, the error is logged and the partially filled or empty list
			// is returned.
			logger.error(ApplicationUtil.escapeJava(LanguageUtil.getLangPropertyForUser(userId, "com.ads.mm.stb.alert.exceoccurduringvalid")) + sqlExeption.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return userRoles;
	}


	/**
	 * Static, so callers need no instance. It returns null when no row matches and also after any
	 * exception. With a null connection, prepareStatement throws, and the broad catch turns that
	 * into a null result.
	 */
	public static String getUserNameById(String userID) {
		String userName = null;
		Connection con = null;
	    PreparedStatement pstm = null;
	    ResultSet rs = null;
	    try {
	        con = ADSConnectionPool.getConnection();
	        String query = "SELECT USER_FULL_NAME FROM USERS WHERE USER_ID = ?";
	        pstm = con.prepareStatement(query);
	        pstm.setString(1, userID);
	        rs = pstm.executeQuery();
	        // Only the first row's USER_FULL_NAME is read.
	        if (rs.next()) {
	            userName = rs.getString("USER_FULL_NAME");
	        }
	    } catch (Exception e) {
	        logger.error(ApplicationUtil.escapeJava("Exception occured during method getUserNameById for userId: " + userID), e);
	    } finally {
	        ADSConnectionPool.release(rs, pstm, con);
	    }
	    return userName;
	}
	/**
	 * This method for fetching default role of an user. takes userId as parameter.
	 * returns default role of user is available. else returns null.
	 * 
	 * @param userId - User Id of the user.
	 * @return String storing default role of the user. If no default role returns null.
	 */
	public String getDefaultRole(String userId) {
		String sql1;
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			// Without a connection this returns null and throws nothing, unlike validateUser.
			if (con == null) {
				logger.error(LanguageUtil.getLangPropertyForUser(userId, "com.ads.mm.stb.alert.nottogetconn"));
				return null;
			}
			sql1 = "select DEFAULT_ROLE from USERS where USER_ID=?";
			pstm = con.prepareStatement(sql1);
			pstm.setString(1, userId);
			rs = pstm.executeQuery();
			// Returns the first non-empty DEFAULT_ROLE without trimming it. A single-space value,
			// which addExternalUser stores when no requested role is known, is therefore returned
			// as a role.
			while (rs.next()) {
				String role = rs.getString("DEFAULT_ROLE");
				if (role != null && !role.isEmpty()) {
					return role;
				}

			}
		} catch (SQLException sqlExeption) {
			logger.error(LanguageUtil.getLangPropertyForUser(userId, "com.ads.mm.stb.alert.exceoccurduringvalid") + sqlExeption.getMessage());
			return null;
		} finally {
			// The finally block also runs before the early returns in the loop and in the catch,
			// so every path releases the connection.
			ADSConnectionPool.release(rs, pstm, con);
		}
		return null;
	}	
	/**
	 * This method for fetching the list of users for a given
	 * email address.
	 * @param mailId
	 * @return a list of UserVo.
	 */
	public ArrayList<UserVo> getAllUsersByEmailId(String mailId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		// Created before the try so every exit, including a missing connection or an error,
		// returns a non-null list.
		ArrayList<UserVo> users = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();
			if (con == null) {
				logger.error("Unable to get connection");
				return users;
			}
			// The keyed query takes the mail address as its only parameter and must return the
			// four columns read below. Several users can share one address, which is why a list is
			// returned.
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.resourcemanager.dao.userdao.getallusersbyemailid"));
			pstm.setString(1, mailId);
			rs = pstm.executeQuery();
			while(rs.next()) {
				UserVo userVo = new UserVo();
				userVo.setUserEmailAddr(rs.getString("USER_EMAIL_ADDR"));
				userVo.setUserId(rs.getString("USER_ID"));
				userVo.setRoleId(rs.getString("DEFAULT_ROLE"));
				// A null EXTERNAL_USER becomes "", so callers can compare the value without a null
				// check.
				userVo.setExternalUser(rs.getString("EXTERNAL_USER")!=null?rs.getString("EXTERNAL_USER"):"");
				users.add(userVo);
			}
		} catch(SQLException sqlExeption) {
			// Both catch blocks only log, so an error returns the users read before it.
			logger.error("com.ads.mm.stb.alert.exceoccurduringvalid" + sqlExeption.getMessage());
		}catch(Exception e) {
			logger.error("Exception occured in Method getAllUsersByEmailId " + e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return users;
	}
	/**
	 * 
	  * Used to get all User VO Details  by userId
	 * @param userId
	 * @return
	 */
	public UserVo getUserById(String userId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		UserVo userVoObj = null;
		try {			
			con = ADSConnectionPool.getConnection();
			// A null connection makes this line throw, and the catch below turns that into a null
			// result.
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.resourcemanager.dao.logindao.getuserbyid"));
			pstm.setString(1, userId);
			rs = pstm.executeQuery();
			// Only the first row is mapped. The result carries the stored password hash as
			// userSecretCode along with the profile columns.
			if (rs.next()) {
				userVoObj = new UserVo();
				userVoObj.setUserEmailAddr(rs.getString("USER_EMAIL_ADDR"));
				userVoObj.setUserId(rs.getString("USER_ID"));
				userVoObj.setUserSecretCode(rs.getString("USER_PASSWORD"));
				userVoObj.setRoleId(rs.getString("DEFAULT_ROLE"));
				userVoObj.setUserFullName(rs.getString("USER_FULL_NAME"));
			}
		} catch(Exception e) {
			// Not-found and failure both return null; the exception itself is not logged here.
			logger.error("Exception occured in Method getUserById with userId:" + userId);
		}finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return userVoObj;
	}
	
	/**
	 * This method will fetch the existing password for the user
	 * @param userId
	 * @return
	 */
	public String getExistingPassword(String userId) {		
		Connection con = null;
	    PreparedStatement pstm = null;
	    ResultSet rs = null;
	    // Returns the stored value as read, without hashing, or null when the user is missing or
	    // any exception occurs.
	    String encryptedPassword = null;
		try {			
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement("select USER_PASSWORD from USERS where USER_ID=?");
			pstm.setString(1, userId);
			rs = pstm.executeQuery();
			if (rs.next()) {
				encryptedPassword = rs.getString("USER_PASSWORD");
			}	
		} catch(Exception e) {
			logger.error("Exception occured in Method getExistingPassword" + e.getMessage(),e);
		}finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return encryptedPassword;
	}
	
	/**
	  * Used to change password for an user
	 * @param password
	 * @param userId
	 * @param isEncryptedText
	 * @return
	 */
	public boolean changePassword(String password, String userId, boolean isEncryptedText) {		
		Connection con = null;
	    PreparedStatement pstm = null;
	    CryptoLibraryForwardHash cryptolibrary = new CryptoLibraryForwardHash();
		try {			
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement("UPDATE USERS SET USER_PASSWORD=? WHERE USER_ID = ?");
			// When isEncryptedText is true the value is stored as given, for example a hash
			// previously read through getExistingPassword. Otherwise it is hashed first, so
			// validateUser can later match the plain password against it.
			pstm.setString(1,isEncryptedText ? password : cryptolibrary.encrypt(password));
			pstm.setString(2, userId);
			int result = pstm.executeUpdate();
			// An unknown userId updates zero rows and yields false, the same result as an
			// exception.
			if(result>0) {
				return true;
			}
		} catch(Exception e) {
			logger.error("Exception occured in Method changePassword" + e.getMessage(),e);
		}finally {
			// No result set was opened, so null is passed in its place.
			ADSConnectionPool.release(null, pstm, con);
		}
		return false;
	}
	
	/**
	 * Adds a new external user with the given roles, or updates an existing one.
	 * Returns "true" on success, otherwise "false", optionally followed by a
	 * backtick and a message.
	 */
	public String addExternalUser(UserDetails userDetails) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		PreparedStatement addRolespstm = null;
		PreparedStatement pstm2 = null;
		PreparedStatement pstm4 = null;
		ResultSet rs = null;
		ResultSet rs2 = null;		
		boolean userAvailable = false;
		// Users default to type "DI" unless the caller supplies a non-empty type.
		String userType = "DI";
		String externalUser = "";
		String userTypeInDB = "";
		try {
			con = ADSConnectionPool.getConnection();
			String userId = userDetails.getUserId();			
			String userFullName = userDetails.getUserFullName();
			// A null or blank full name is replaced by the userId and written back into
			// userDetails, so the caller's object changes too.
			if (null == userFullName || StringUtils.isEmpty(userFullName.trim())) {
                // The caller didn't set the userFullName
                // Default to userId.
				userDetails.setUserFullName(userId);
				userFullName = userDetails.getUserFullName();
            }
			if(StringUtils.isNotEmpty(userDetails.getUserType())) {
				userType = userDetails.getUserType();
			}
			// A single space is what gets stored as DEFAULT_ROLE when no requested role matches a
			// known role.
			String defaultRole = " ";
			
			List<String> roles = userDetails.getRoles();
			String userEmailAddr = userDetails.getUserEmailAddress();
			CommonDao common = new CommonDao();
			// One timestamp from CommonDao is used for the new user's insert.
			Timestamp timeStamp = common.getDateTime();
			HashMap<String, String> roleNameIdMap = new HashMap<String, String>();
			HashMap<String, String> roleNameTypeMap = new HashMap<String, String>();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.resourcemanager.dao.userdao.sltuserswhruid"));
			pstm.setString(1, userId);
			rs = pstm.executeQuery();
			// Records whether the user exists, along with its stored EXTERNAL_USER flag and
			// USER_TYPE, for the checks further down.
			if (rs.next()) {
				userAvailable = true;
				// if EXTERNAL_USER in db is N then it is normal user else it is external user
				externalUser = rs.getString("EXTERNAL_USER");
				userTypeInDB = rs.getString("USER_TYPE");
			}
			// Changing an existing user's type is refused before any write when canCreateUser
			// reports no room for the new type. The type replaces USER_TYPE in the message, so
			// type "BU" produces "...exceeded the BU User Count...".
			if(userAvailable && !userTypeInDB.equalsIgnoreCase(userType) && !ApplicationUtil.canCreateUser(userType)) {
				return "false`" + "User cannot be updated, as you have exceeded the USER_TYPE User Count. Please contact your System Administrator".replace("USER_TYPE", userType);
			}
			ADSConnectionPool.release(rs, pstm);
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.resourcemanager.dao.rolesdao.sltsecurityrolsorderbyrname"));
			rs = pstm.executeQuery();
			while (rs.next()) {
				String roleId = rs.getString("ROLE_ID");
				// Role names are upper-cased as map keys, and requested names are upper-cased when
				// looked up, so "manager" and "MANAGER" both find the same role.
				String roleName = rs.getString("ROLE_NAME").toUpperCase();
				String roleType = rs.getString("ROLE_TYPE");
				roleNameIdMap.put(roleName, roleId);
				roleNameTypeMap.put(roleName, roleType);
			}
			ADSConnectionPool.release(rs, pstm);
			
			boolean anyDIRoleMatched = false;
			boolean anyBURoleMatched = false;
			// The requested list must be non-null. A requested role whose name is unknown has a
			// null type and falls into the non-DI branch.
			for(String roleName : roles) {
				String roleType = roleNameTypeMap.get(roleName.toUpperCase());
				if(roleType!=null && roleType.equals("DI")) {
					anyDIRoleMatched = true;
				}else {
					anyBURoleMatched = true;
				}
			}
			// A Business User carrying any DI-type role is rejected before anything is written.
			if(userType.equalsIgnoreCase("BU") && anyDIRoleMatched) {
				return "false`Business User is assigned with DI role(s) contact Administrator";
			}
			// if the Administrator role is given it becomes the default role, else the first known role
			if(roles.stream().anyMatch(givenRole -> "Administrator".equals(givenRole))) {
				defaultRole = "Admin";
			}else {
				Optional<String> roleOpt = roles.stream()  
						  .filter(role -> !Objects.isNull(roleNameIdMap.get(role.toUpperCase()))) 
						  .findFirst();  
				if(roleOpt.isPresent()) {
					defaultRole = roleOpt.get();
				}	
			}
			if(!userAvailable) {
				// Add new external user 
				if(!ApplicationUtil.canCreateUser(userType)) {
					return "false";
				}
				addRolespstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.resourcemanager.dao.userdao.insrtldapusrrolidtousrasgndrls"));
				// Only requested roles that resolve to an id are batched; unknown names are
				// skipped without notice.
				for (int i = 0; i < roles.size(); i++) {
					if (roleNameIdMap.get(roles.get(i).toUpperCase()) != null) {
						addRolespstm.setString(1, userId);
						addRolespstm.setString(2, roleNameIdMap.get(roles.get(i).toUpperCase()));
						addRolespstm.addBatch();
					}
				}

				// Parameters 4 and 5 are set to single spaces and parameter 7 to 1. Parameter 9
				// records the login source: L for LDAP, which takes precedence over SAML (S), and
				// D otherwise.
				pstm2 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.resourcemanager.dao.logindao.insrtldapusr"));
				pstm2.setString(1, userId);
				pstm2.setString(2, userFullName);
				pstm2.setString(3, defaultRole);
				pstm2.setString(4, " ");
				pstm2.setString(5, " ");
				pstm2.setTimestamp(6, timeStamp);
				pstm2.setInt(7, 1);
				pstm2.setString(8, userEmailAddr);
				if (userDetails.isUserLdap()) {
					pstm2.setString(9, "L");
				} else if(userDetails.isUserSAML()) {
					pstm2.setString(9, "S");
				} else {
					pstm2.setString(9, "D");
				}	
				pstm2.setString(10, userType);
				// The user row is inserted before its role rows are written.
				pstm2.executeUpdate();
				if(roles.size()>0)
				{
				  addRolespstm.executeBatch();
				}
				ADSConnectionPool.release(pstm2);
				ADSConnectionPool.release(addRolespstm);
			}
				// Update the existing user; a normal user (EXTERNAL_USER is N) is updated only if the user limit allows it
				if(!userAvailable) {
					return "true"; 
				}else if("N".equals(externalUser)) {
					
					// An existing normal user (EXTERNAL_USER "N") is converted only if
					// canCreateUser() without a type argument allows it; otherwise plain "false"
					// is returned.
					if(!ApplicationUtil.canCreateUser()) {
						// If the user creation limit exceeded while updating the user as external user (existing normal user), send user creation limit exceeded message
						return "false";
					}		  
				  }
				ADSConnectionPool.release(rs, pstm);
				// Current assignments are loaded as role ids, which the diff below compares
				// against the ids of the requested roles.
				List<String> existingUserroles = new ArrayList<String>();
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.resourcemanager.dao.logindao.sltuserfrmusrasgndroles"));
				pstm.setString(1, userId);

				rs = pstm.executeQuery();
				while (rs.next()) {
					existingUserroles.add(rs.getString("ROLE_ID"));
				}

				List<String> addRoles = new ArrayList<String>();
				HashSet<String> deleteRoles = new HashSet<String>();
				// addRoles keeps the names, in the caller's spelling, of requested roles that are
				// known but not yet assigned.
				for(String role : roles) {
					// no point in adding invalid roles into intersection or delete sets
					if (roleNameIdMap.get(role.toUpperCase()) != null && !existingUserroles.contains(roleNameIdMap.get(role.toUpperCase()))) {
						addRoles.add(role);
					}
				}
				// newRoles holds the ids of all known requested roles and decides which current
				// assignments survive.
				List<String> newRoles = new ArrayList<>();
				for(String role : roles)
				{
					if(roleNameIdMap.get(role.toUpperCase()) != null)
					{
						newRoles.add(roleNameIdMap.get(role.toUpperCase()));
					}
				}
				// Roles are removed only when at least one requested role is known. An empty or
				// entirely unknown request leaves existing assignments untouched. For example,
				// existing {R1, R2} with a request ["A"] that maps to R1 removes R2 and adds
				// nothing.
				if(newRoles.size() > 0)
				{
					for(String existingUserrole : existingUserroles)
					{
						if(!newRoles.contains(existingUserrole))
						{
							deleteRoles.add(existingUserrole);
						}
					}
				}
				// Each removed role is deleted through two keyed statements whose parameter orders
				// differ: userId then roleId for the first, roleId then userId for the second.
				pstm2 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.resourcemanager.dao.rolesdao.deleteprjtasgndusrrls"));
				pstm4 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.resourcemanager.dao.rolesdao.deltldpusrasgndrls"));
				// The HashSet ensures each role id is batched for deletion only once.
				Iterator deleteRolesIterator = deleteRoles.iterator();
				while (deleteRolesIterator.hasNext()) {
					String delRoleId = (String) deleteRolesIterator.next();
					pstm2.setString(1, userId);
					pstm2.setString(2, delRoleId);
					pstm2.addBatch();
					pstm4.setString(1, delRoleId);
					pstm4.setString(2, userId);
					pstm4.addBatch();
				}
				
				if(deleteRoles.size()>0)
				{
					pstm2.executeBatch();
					pstm4.executeBatch();
				}
				addRolespstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.resourcemanager.dao.userdao.insrtldapusrrolidtousrasgndrls"));
				for (int i = 0; i < addRoles.size(); i++) {
					// Names in addRoles are mapped back to ids by scanning the map with
					// equalsIgnoreCase. Since the keys are upper-cased, each name matches at most
					// one entry.
					for (Map.Entry<String, String> roleName : roleNameIdMap.entrySet()) {
						if (addRoles.get(i).equalsIgnoreCase(roleName.getKey())) {
							addRolespstm.setString(1, userId);
							addRolespstm.setString(2, roleName.getValue());
							addRolespstm.addBatch();
						}
					}
				}
								
				// The deletion statement is released so pstm4 can be reused for the user update.
				ADSConnectionPool.release(pstm4);
				
				// The update runs on the same connection as the role statements above.
				
				pstm4 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.resourcemanager.dao.logindao.updateldapusr"));
				// The update takes name, email, default role, login-source letter and type, with
				// the userId as the last parameter.
				pstm4.setString(1, userFullName);
				pstm4.setString(2, userEmailAddr);
				pstm4.setString(3, defaultRole);
				if (userDetails.isUserLdap()) {
					pstm4.setString(4, "L");
				} else if(userDetails.isUserSAML()) {
					pstm4.setString(4, "S");
				} else {
					pstm4.setString(4, "D");
				}
				pstm4.setString(5, userType);
				pstm4.setString(6, userId);
				// For existing users, deletions run first, then the user row update, then the
				// inserts of added roles.
				pstm4.executeUpdate();
				
				if(addRoles.size()>0)
				{
					addRolespstm.executeBatch();
				}
				return "true";
			
		} catch (SQLException sqlException) {
			// Only SQLException is wrapped into DaoException. Other runtime exceptions, such as
			// one caused by a null role list, propagate unwrapped.
			logger.error("Exception Occured in method addUser during Adding a new User ", sqlException);
			throw new DaoException("Exception Occured in method addUser during Adding a new User "
					+ sqlException.getMessage());
		} finally {
			// The finally block releases every statement and the connection on all return paths,
			// including the early "false" returns, even when some statements were already released
			// above.
			ADSConnectionPool.release(rs2, pstm2);
			ADSConnectionPool.release(pstm4);
			ADSConnectionPool.release(rs, pstm, con);
			ADSConnectionPool.release(addRolespstm);
		}
	}	
}
