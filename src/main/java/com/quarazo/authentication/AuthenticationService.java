/*
 * Checks a username and password against the Spring Security AuthenticationManager supplied by
 * AMMContextLoader and maps each outcome to an AuthenticationResponseCode. The request-aware
 * overload wraps that code in a RequestStatus and records the attempt through LoginService, adding
 * remaining-attempts or lock text on bad credentials. During authentication, the granted
 * authorities are turned into role names and used to register the user as an external user. After
 * that, the user must have an ID and pass canLoginUser for the result to be success.
 */
package com.quarazo.authentication;

import com.ads.api.beans.common.APIConstants;
import com.ads.users.permissions.AuthorizationUtil;
import com.zalnorex.mm.util.AMMContextLoader;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.servlets.LoginService;
import com.brivonix.resourcemanager.servlets.LoginServiceImpl;
import com.brivonix.resourcemanager.util.LoginHelper;
import com.brivonix.resourcemanager.util.UserHelper;
import com.brivonix.resourcemanager.vo.RolesVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.RequestStatus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;

public class AuthenticationService {
	
	private static final Logger LOGGER = LogManager.getLogger(AuthenticationService.class);
	
	/**
	 * 
	 * @param requestUsername
	 * @param requestPassword
	 * @param request
	 * @return RequestStatus
	 * @throws DaoException
	 */
	public RequestStatus<APIConstants.AuthenticationResponseCode> authenticate(String requestUsername,
			String requestPassword, HttpServletRequest request) throws DaoException {
		RequestStatus<APIConstants.AuthenticationResponseCode> requestStatus = new RequestStatus<>();
		// The two-argument overload does all the credential checks; this method only records the
		// attempt and builds the message.
		APIConstants.AuthenticationResponseCode responseCode = authenticate(requestUsername, requestPassword);
		requestStatus.setUserObject(responseCode);
		String message = responseCode.getMessage();
		LoginService loginService = new LoginServiceImpl();
		if (responseCode.getResponseType() == APIConstants.AuthenticationResponseType.BAD_CREDENTIALS) {
			// true records a failed attempt; the returned count shapes the message, e.g. 2 appends
			// ", 2 attempt(s) left", 0 appends ", User locked", and a negative count leaves it
			// unchanged.
			int attemptsLeft = loginService.updateUserWithLoginAttempt(true, requestUsername, request, null);
			if(attemptsLeft > 0) {
				message = message + ", " + attemptsLeft + " attempt(s) left";
			} else if(attemptsLeft == 0) {
				message = message + ", User locked";
			}
		} else if (responseCode.getResponseType() == APIConstants.AuthenticationResponseType.SUCCESS) {
			// false records the successful login against the same user.
			loginService.updateUserWithLoginAttempt(false, requestUsername, request, null);
		}
		requestStatus.setStatusMessage(message);
		return requestStatus;
	}
	
	/**
	 * 
	 * @param username
	 * @param password
	 * @return Response
	 * @throws DaoException
	 */
	public APIConstants.AuthenticationResponseCode authenticate(String username, String password) throws DaoException {
		
		// trimToEmpty treats null, empty and whitespace-only values alike, so any of them returns
		// ER_0001 before the authorizer or the authentication manager is touched.
		if(StringUtils.trimToEmpty(username).isEmpty() || StringUtils.trimToEmpty(password).isEmpty()) {
			return APIConstants.AuthenticationResponseCode.ER_0001;
		}
		
		if (!Authorizer.canEvaluate()) {
			return APIConstants.AuthenticationResponseCode.ER_0004;
		}
		try {
			AuthenticationManager authenticationManager = AMMContextLoader.getAuthenticationManager();
			if (authenticationManager == null) {
				return APIConstants.AuthenticationResponseCode.ER_0005;
			}
			UsernamePasswordAuthenticationToken authenticationToken = new UsernamePasswordAuthenticationToken(username, password);
			Authentication auth = authenticationManager.authenticate(authenticationToken);
			// Role sync runs before isAuthenticated and the user ID check, so it happens even when
			// a later check rejects the login.
			updateUserRoles(auth);
			if (auth.isAuthenticated()) {
								
				// A positive ID means the user already has a record; otherwise ER_0003 is returned
				// and the name is escaped before logging.
				if (UserHelper.getId(username) > 0) {
					
					UserVo existedUser = new UserHelper().getExternalUserAndUserStatus(username);
					// A missing user record and a user type that canLoginUser refuses both give
					// ER_0004, the same code as a failed authorizer check.
					if (Objects.isNull(existedUser) || !ApplicationUtil.canLoginUser(username, existedUser.getUserType())) {
						return APIConstants.AuthenticationResponseCode.ER_0004;
					}
					
				} else {
					LOGGER.error(ApplicationUtil.escapeJava("Encountered Login: User needs to login into application atleast once from Web Portal, User Name: "+username));
					return APIConstants.AuthenticationResponseCode.ER_0003;
				}
				
			} else {
				return APIConstants.AuthenticationResponseCode.ER_0002;
			}
		} catch (Exception e) {
			// exceptions whose message names a response code map to it; any other counts as failed authentication
			APIConstants.AuthenticationResponseCode authenticationResponseCode = null;
			try {
				// String.valueOf turns a null message into "null", so valueOf throws, the error is
				// logged, the code stays null and ER_0002 results; a message such as "ER_0005"
				// maps straight to that constant.
				authenticationResponseCode = APIConstants.AuthenticationResponseCode.valueOf(String.valueOf(e.getMessage()));
			} catch (IllegalArgumentException ex) {
				LOGGER.error(ex);
			}
			if(Objects.isNull(authenticationResponseCode)) {
				return APIConstants.AuthenticationResponseCode.ER_0002;
			}
			return authenticationResponseCode;
		}
		// Reached only when authentication succeeded, the user has an ID and the login check
		// passed.
		return APIConstants.AuthenticationResponseCode.SU_0000;
	}
	
	/**
	 * 
	 * @param auth
	 */
    private void updateUserRoles(final Authentication auth) {     
        // checkRoleName renames the configured LDAP admin group to "Administrator"; every other
        // authority name is kept as it is.
        final List<String> roles = (List<String>)auth.getAuthorities().stream().map(this::checkRoleName).collect(Collectors.toList());        
        // When any role equals this literal, the method returns before any user details are loaded
        // or saved.
        if (roles.stream().anyMatch("DBAuth_010124002020"::equals)) {
			return;
		}
        UserDetails userDetails = new UserDetails();
        String userId = auth.getName();
        userId = UserHelper.getUserName(userId);
        userDetails.setUserId(userId);
        userDetails.setRoles(roles);
        LoginService loginService = new LoginServiceImpl();
        try {
            // On SQLException the error is logged and the partly filled UserDetails is still used
            // for the rest of the method.
            userDetails = loginService.getUserSettings(userDetails);
        }
        catch (SQLException ex) {
            LogManager.getLogger(AuthenticationService.class.getName()).error(ex);
        }
        LoginHelper loginHelper = new LoginHelper();
        loginHelper.getUserEmailAddress(userId,userDetails);
        userDetails.setUserLdap(true);
        // Defaults to "BU"; any role that matches a RolesVo name case-insensitively and has role
        // type "DI" sets "DI". The break leaves only the inner loop, and nothing later resets the
        // value to "BU".
        String roleBasedUserType ="BU";
        ArrayList<RolesVo> rolesList = AuthorizationUtil.getRolesList();
        if (roles.size() > 0) {
            for (String userRole : roles) {
                for (RolesVo rl : rolesList) {
                    if (rl.getRoleName().equalsIgnoreCase(userRole)) {
                        String roleType = rl.getRoleType();
                        if (roleType.equals("DI")) {
                            roleBasedUserType = "DI";
                            break;
                        }
                    }
                }
            }
        }
        userDetails.setUserType(roleBasedUserType);
		if (Stream.of("DI","BU").noneMatch(userDetails.getUserType()::equals)) {
			LOGGER.error("Invalid User type");
			return;
		}
        // Only the string "true" counts as success; any other return value, null included, is
        // logged as a failure at info level.
        String isUserAdded = loginHelper.addExternalUser(userDetails);
        if ("true".equals(isUserAdded)) {
           LOGGER.info("User added successfully");
        }
        else {
            LOGGER.info("Error while adding user details");
        }
    }
    
    /**
     * 
     * @param authority
     * @return roleName
     */
    private String checkRoleName(final GrantedAuthority authority) {   	
        String roleName = authority.getAuthority();  
        // The comparison ignores case, so "ADMINS" and "admins" would both map if either is the
        // configured group name.
        if (ApplicationUtil.ldapAdminGroupName.equalsIgnoreCase(roleName)) {
        	return "Administrator";
        }
        return roleName;
    }
}
