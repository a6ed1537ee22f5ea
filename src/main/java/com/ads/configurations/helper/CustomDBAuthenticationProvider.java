/*
 * Authenticates a login using DaoAuthenticationProvider's password and account-status checks on
 * users from the supplied UserDetailsService. Each failure is rethrown as an exception whose
 * message is only a response code name. Before delegating, it reads the CustomAuthentication from
 * the security context. On bad credentials it stores the underlying message on that token; every
 * other failure is logged here instead.
 */
package com.ads.configurations.helper;

import com.ads.api.beans.common.APIConstants;
import com.ads.common.exceptions.ServerAuthenticationException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.security.authentication.AccountExpiredException;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.CredentialsExpiredException;
import org.springframework.security.authentication.DisabledException;
import org.springframework.security.authentication.LockedException;
import org.springframework.security.authentication.dao.DaoAuthenticationProvider;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.UserDetailsService;

/**
 * <b>Description</b> This class is used to provide login attempt with database
 *
 */
public class CustomDBAuthenticationProvider extends DaoAuthenticationProvider {

	private static final Logger loggerObj = LogManager.getLogger(CustomDBAuthenticationProvider.class.getName());

	/**
	 * Customized constructor, which sets the userdetailsService
	 * 
	 * @param userDetailsService
	 */
	public CustomDBAuthenticationProvider(UserDetailsService userDetailsService) {
		// The parent uses this service during authenticate to load the user before it compares
		// passwords.
		setUserDetailsService(userDetailsService);
	}

	/** Overriding authenticate method */
	@Override
	public Authentication authenticate(Authentication auth) throws AuthenticationException {
		// The cast requires the context to already hold a CustomAuthentication, as
		// CustomUserDetailsService sets it. The token is read before super.authenticate runs.
		CustomAuthentication authenticationToken = (CustomAuthentication) SecurityContextHolder.getContext()
				.getAuthentication();
		try {
			auth = super.authenticate(auth);
			return auth;
		} catch (BadCredentialsException e) {
			// Keeps the detailed wording off the thrown exception, which carries only ER_D_2001.
			// With the parent's default settings, a username the service cannot find also surfaces
			// as BadCredentialsException and lands here.
			authenticationToken.setDbLogMessage(e.getMessage());
			throw new BadCredentialsException(APIConstants.AuthenticationResponseCode.ER_D_2001.name());
		} catch (LockedException e) {
			loggerObj.error("DB LockedException while authenticating User-> {0}", e.getMessage());
			throw new LockedException(APIConstants.AuthenticationResponseCode.ER_D_2002.name());
		} catch (DisabledException e) {
			loggerObj.error("DB DisabledException while authenticating User-> {0}", e.getMessage());
			throw new DisabledException(APIConstants.AuthenticationResponseCode.ER_D_2003.name());
		} catch (CredentialsExpiredException e) {
			loggerObj.error("DB CredentialsExpiredException while authenticating User-> ", e);
			throw new CredentialsExpiredException(APIConstants.AuthenticationResponseCode.ER_D_2004.name());
		} catch (AccountExpiredException e) {
			loggerObj.error("DB AccountExpiredException while authenticating User-> ", e);
			throw new AccountExpiredException(APIConstants.AuthenticationResponseCode.ER_D_2005.name());
		} catch (AuthenticationException e) {
			loggerObj.error("DB AuthenticationException while authenticating User-> ", e);
			// Both an AuthenticationException subtype not caught above and any other exception map
			// to ER_D_2006. These catches must stay ordered from most to least specific, because
			// Java rejects a subclass catch placed after its superclass.
			throw new ServerAuthenticationException(APIConstants.AuthenticationResponseCode.ER_D_2006.name());
		} catch (Exception e) {
			loggerObj.error("DB Exception while authenticating User-> ", e);
			throw new ServerAuthenticationException(APIConstants.AuthenticationResponseCode.ER_D_2006.name());
		}
	}
}
