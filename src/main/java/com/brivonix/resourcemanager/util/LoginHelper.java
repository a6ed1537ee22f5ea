/*
 * Wraps login and account work: credential checks, default roles, password changes, user lookups
 * and external user creation go to a new LoginDao per call, email lookup goes to
 * LDAPAuthenticator, and password decoding goes to CryptoLibrary and Base64. A static list of
 * session ids is shared by all instances and locked by synchronizing on the list itself.
 * storeSession adds to it and removeSession takes from it.
 */
package com.brivonix.resourcemanager.util;

import com.ads.api.beans.email.EmailContext;
import com.ads.api.util.EmailUtil;
import com.zalnorex.mm.util.CryptoLibrary;
import com.zalnorex.mm.util.LDAPAuthenticator;
import com.quarazo.util.Base64Util;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.LoginDao;
import com.brivonix.resourcemanager.vo.LoginVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Properties;

import javax.servlet.http.HttpSession;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class LoginHelper {

	/**
	 * Static, so one list holds session ids across all instances and threads; it allows
	 * duplicates, and each remove call drops only the first match.
	 */
	private static List<String> allUserSessions = new ArrayList<>();

	private static final Logger LOGGER = LogManager.getLogger(LoginHelper.class);

	public List validateUser(LoginVo login) throws DaoException {
		LoginDao logindao = new LoginDao();
		return logindao.validateUser(login);
	}

	public List validateUser(String userId, String password) throws DaoException {
		LoginDao logindao = new LoginDao();
		return logindao.validateUser(userId, password);
	}

	public void storeSession(String userId, HttpSession session) {
		synchronized (allUserSessions) {
			allUserSessions.add(session.getId());
		}
	}
	
	/**
	 * Returns "Y" or "N". Any user with Administrator gets "N". Super User or Power User gets "Y"
	 * only for module "User", in any case. Otherwise the result is "N" when any role name contains
	 * the module text and "Y" when none does; for example, roles ["Report Viewer"] with module
	 * "Report" give "N".
	 */
	public String checkAccess(List roles, String module) {
		if(roles.contains("Administrator")) {
			return "N";
		}
		else if(roles.contains("Super User") || roles.contains("Power User")) {
			if(module.equalsIgnoreCase("User")){
				return "Y";
			}
			else {
				return "N";
			}
		}
		else {
			String role;
			for (int i = 0; i < roles.size(); i++) {
				role = (String) roles.get(i);
				if (role.contains(module)) {
					return "N";
				}
			}
			return "Y";
		}
	}
    
	public void removeSession(String uname, HttpSession session) {
		synchronized (allUserSessions) {
			// A null session is ignored; the id is removed before the session is invalidated, all
			// while the lock is held.
			if (session != null) {
				allUserSessions.remove(session.getId());
				invalidateSession(session);
			}

		}
	}

	private void invalidateSession(HttpSession session) {
		session.invalidate();
	}

	public String getDefaultRole(String userId) throws DaoException {
		LoginDao logindao = new LoginDao();
		return logindao.getDefaultRole(userId);
	}
	
	public ArrayList getAllUsersByEmailId(String mailId) {
		return new LoginDao().getAllUsersByEmailId(mailId);
	}
	
	public boolean changePassword(String newPassword, String userId, boolean isEncryptedText) {
		LoginDao logindaoObj = new LoginDao();
		return logindaoObj.changePassword(newPassword, userId, isEncryptedText);
	}
	
	public String getExistingPassword(String userId) {
		LoginDao logindaoObj = new LoginDao();
		return logindaoObj.getExistingPassword(userId);
	}
	
	public String addExternalUser(UserDetails userDetails) {
		LoginDao loginDao = new LoginDao();
		try{
			String isAdded =  loginDao.addExternalUser(userDetails);
			// Only the exact string "true" reloads users through UserHelper; the DAO's string is
			// returned unchanged either way.
			if("true".equals(isAdded)) {
				UserHelper.loadUsers();
			}
			return isAdded;
		}catch(DaoException e) {
			// Status and message are joined by a backtick in this reply.
			return "false`Internal Server error";
		}
		
	}

	/**
	 * gets the user mail address using LDAP
	 * @param userId
	 */
	public void getUserEmailAddress(String userId, UserDetails userDetails) {
		// The method returns nothing, so anything found reaches the caller only through
		// userDetails.
		LDAPAuthenticator ldapauthenticator = new LDAPAuthenticator();
		ldapauthenticator.getUserEmailAddress(userId, userDetails);
	}
	
	public String getDecodedPassword(String password) {
			String decodedPassword = null;
		try {
			CryptoLibrary cryptoLibrary = new CryptoLibrary();
			// The value is decrypted first and the result is then Base64-decoded; any failure is
			// logged at debug level and null is returned.
			decodedPassword = Base64Util.decodeToString(cryptoLibrary.decrypt(password));

		}catch(Exception e) {
			LOGGER.debug("Exception Occured ",e);
		}
		return decodedPassword;
	}
	
	public UserVo getUserById(String userId) {
		return new LoginDao().getUserById(userId);
	}
	
	public RequestStatus sendEmailOnResetPassword(UserVo user, String newPassword) {
		RequestStatus requestStatus = new RequestStatus<>(false);
		if(Objects.nonNull(user)) {
			Properties emailProperties =EmailUtil.getEmailProperties();
			String message =  emailProperties.getProperty("RESET_USER_PASSWORD_BODY");
			// Placeholders @fullName@ and @password@ in the configured body become the user's full
			// name and the new password.
			message = message.replace("@fullName@", user.getUserFullName()).replace("@password@", newPassword);
			EmailContext emailContext = new EmailContext();
			emailContext.setSubject(emailProperties.getProperty("RESET_USER_PASSWORD_SUBJECT"));
			emailContext.setEmailContent(message);
			emailContext.addToEmail(user.getUserEmailAddr());
			requestStatus = EmailUtil.send(emailContext);
			// When sending fails, the password is set back to the user's stored secret code with
			// isEncryptedText true; a null user skips all of this and gets the initial false
			// status.
			if(!requestStatus.isRequestSuccess()) {
				changePassword(user.getUserSecretCode(), user.getUserId(), true);
			}
		}
		return requestStatus; 
	}
}
