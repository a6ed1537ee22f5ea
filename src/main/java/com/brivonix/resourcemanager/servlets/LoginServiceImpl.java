/*
 * Builds a logged-in user's session details and tracks failed logins. getUserSettings resolves
 * role names to role objects and, when any resolve, adds application settings, document path,
 * accessible projects, access type and a fixed language. getUserVo loads the user record and picks
 * its landing target. updateUserWithLoginAttempt compares the stored failure count with the
 * configured limit and writes the new count and status through LoginDAO. getUserSettings also
 * keeps its results in instance fields, and docPath is static, so these values are shared across
 * calls.
 */
package com.brivonix.resourcemanager.servlets;

import com.ads.api.beans.common.APIConstants;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.UserDao;
import com.brivonix.resourcemanager.util.LoginHelper;
import com.brivonix.resourcemanager.vo.LandingModulesManager;
import com.brivonix.resourcemanager.vo.RolesVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.util.ApplicationSettingsVO;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtilDAO;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class LoginServiceImpl implements LoginService {

	private static String docPath = "";
	private static final Logger logger = LogManager.getLogger(LoginServlet.class.getName());
	
	/**
	 * Sentinel for a limit that could not be read; updateUserWithLoginAttempt then returns -1
	 * without writing anything.
	 */
	private final int DEFAULT_MAX_INVALID_LOGIN_ATTEMPT = -1;

	String language = "";
	List<String> roles = null;
	List accesibleProj = new ArrayList();
	String type = "";
	String loginUserFullName = "";
	ApplicationSettingsVO appSettingsVo = null;
	LoginHelper loginHelper = new LoginHelper();

	LoginDAO loginDAO = new LoginDAOImpl();

	@Override
	public  UserDetails getUserSettings(UserDetails userDetails) throws SQLException {
		String userId = userDetails.getUserId();
		RolesVo rolesVo = null;

		roles = userDetails.getRoles();

		List<RolesVo> rolesList = new ArrayList<RolesVo>();
		
		// Role names that PermissionServiceImpl cannot resolve are dropped; if none resolve, the
		// details are returned with no role objects or settings added.
		for (String roleName : roles) {
			rolesVo = PermissionServiceImpl.getRoleByName(roleName);
			if (rolesVo != null) {
				rolesList.add(rolesVo);
			}
		}

		if (rolesList.size() > 0) {
			userDetails.setRolesVo(rolesList);

			appSettingsVo = loginDAO.getApplicationSettings(userId);

			docPath = ApplicationUtil.getDocumentsBasePath();

			SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
			accesibleProj = systemEnvironmentHelper
					.getallAccessibleProjects(userId);
			type = loginHelper.checkAccess(roles, "login");
			language = "English_en_US";
			

			userDetails.setAppSettingsVo(appSettingsVo);
			userDetails.setDocPath(docPath);
			userDetails.setAssignedProjects(accesibleProj);
			userDetails.setType(type);
			userDetails.setLanguage(language);
		} 
			return userDetails;
		}

	/**
	 * The Method getUserVO will returns UserVO Object
	 * 
	 * @param userDetails
	 * @return UserVO object
	 */
	@Override
	public UserVo getUserVo(UserDetails userDetails) {
		UserVo userVo = null;
		 String retTarget = "";
		 LoginDAO loginDAO = new LoginDAOImpl();
		 userVo = loginDAO.getUserById(userDetails.getUserId());
		 // Set landing module for user
		 if (userVo != null && userDetails != null
					&& (userDetails.getLandingModulekey() == null || "".equalsIgnoreCase(userDetails.getLandingModulekey()))) {
				// A landing module key already present on the details takes precedence; only a
				// null or empty key is filled from the stored user record.
				userDetails.setLandingModulekey(userVo.getLandingModuleKey());
			}
		 if (userVo != null) {
			 retTarget = LandingModulesManager.findLandingModule(userDetails);
		 } else{
			retTarget = "/j_spring_security_logout";
		 }
		 
		 if(userVo != null){
			 userVo.setTarget(retTarget);
		 }
		 
		 // When the chosen landing target is the logout path, the caller receives both that target
		 // and the no-permissions flag.
		 if(userVo != null && "/j_spring_security_logout".equalsIgnoreCase(retTarget)){
			 userVo.setNoPermissions(true);
		 }
		 
		return userVo;
	}
	

	private  void populateDataFromUserVo(UserDetails userDetails,
			UserVo userVo) {
	}

	/**
	 * This method will update the User who tries to login
	 * 
	 * @param isInvalidAttempt
	 * @param userId
	 * @return int
	 */
	@Override
	public int updateUserWithLoginAttempt(boolean isInvalidAttempt,
			String userId, HttpServletRequest request,
			HttpSession session) {
		try {
			int maxInvalidLoginAttempts = 0;
			int balanceLoginAttempts = 0;
			int updatedUserInvalidLoginAttemptCount = 0;
			APIConstants.UserAccountStatus updatedAccStatus = APIConstants.UserAccountStatus.ENABLED;
			UserDao userDAO = new UserDao();
			// A missing user or a null account status raises NullPointerException, which the catch
			// below records as an invalid user login and answers with -1.
			UserDetails user = userDAO.getUserDetailsByUserId(userId);

			int currentUserInvalidLoginAttemptCount = user
					.getFailedLoginAttemptsCount();
			APIConstants.UserAccountStatus accStatus = user.getAccountStatus();
			if (accStatus.equals(APIConstants.UserAccountStatus.ENABLED)&& isInvalidAttempt) {
				maxInvalidLoginAttempts = getMaxInvalidLoginAttempts();
				if (maxInvalidLoginAttempts == DEFAULT_MAX_INVALID_LOGIN_ATTEMPT) {
					return -1;
				}
				// Example with a limit of 5: 3 stored failures give a balance of 2, so the count
				// becomes 4 and the method returns 1. With 4 stored failures the balance is 1, so
				// the count is set to 5, the account is LOCKED and the method returns 0.
				balanceLoginAttempts = maxInvalidLoginAttempts - currentUserInvalidLoginAttemptCount;
				if (balanceLoginAttempts > 1) {
					updatedUserInvalidLoginAttemptCount = currentUserInvalidLoginAttemptCount + 1;
					ApplicationUtil.addUserActivity(request, session, userId,"FAILED LOGIN", userId);
				} else if (balanceLoginAttempts == 1) {
					updatedUserInvalidLoginAttemptCount = maxInvalidLoginAttempts;
					updatedAccStatus = APIConstants.UserAccountStatus.LOCKED;
					ApplicationUtil.addUserActivity(request, session, userId,"ACCOUNT LOCKED", userId);
				}
				
			} else if (!accStatus.equals(APIConstants.UserAccountStatus.ENABLED)) {
				// Accounts that are not ENABLED are left as they are, whatever the attempt result.
				return -1;
			} else if(currentUserInvalidLoginAttemptCount <= 0) {
				// A successful login with no stored failures needs no write.
				return -1;
			} else {
				// A successful login after earlier failures resets the count;
				// maxInvalidLoginAttempts is never read on this path, so the method returns 0.
				updatedUserInvalidLoginAttemptCount = 0;
			}
			loginDAO.updateUserWithInvalidAttempt(userId,updatedUserInvalidLoginAttemptCount, updatedAccStatus);
			return (maxInvalidLoginAttempts - updatedUserInvalidLoginAttemptCount);
		} catch (DaoException | NullPointerException ex) {
			logger.error("User ID not found in database: {0}", ex.getMessage());
			ApplicationUtil.addUserActivity(request, session, userId, "INVALID USER LOGIN", userId);
			return -1;
		}

	}

	/**
	 * The method getMaxInvalidLoginAttempts will return maximum number of
	 * invalid attempts allowed before user login is locked.
	 * 
	 * @return int, maximum number of invalid attempts allowed before user
	 *         account is locked
	 */
	private int getMaxInvalidLoginAttempts() {
		DatabaseUtilDAO util = new DatabaseUtilDAO();
		int maxInvalidLoginAttempts;
		try {
			// The preference is read as text; a non-numeric value or an SQL failure falls back to
			// the -1 sentinel, which the caller treats as no limit configured.
			maxInvalidLoginAttempts = Integer.parseInt(util.getAppPreferences("MAX_INVALID_LOGIN_ATTEMPTS_ALLOWED"));
		} catch (SQLException | NumberFormatException ex) {
			maxInvalidLoginAttempts = DEFAULT_MAX_INVALID_LOGIN_ATTEMPT;
			logger.error(ex.getMessage());
		}
		return maxInvalidLoginAttempts;
	}

}
