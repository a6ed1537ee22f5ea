/*
 * Runs DaoAuthenticationProvider's user lookup, account-status checks and password comparison, and
 * rethrows each failure with an ER_P response code name as its only message. Unlike the database
 * and LDAP providers, it never reads or writes the CustomAuthentication in the security context.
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
import org.springframework.security.core.userdetails.UserDetailsService;

/**
 * <b>Description</b> This class is used to provide pre authentication to the
 * user before going for LDAP or Database authentication
 *
 */
public class CustomPreAuthenticationProvider extends DaoAuthenticationProvider {

	private static final Logger loggerObj = LogManager.getLogger(CustomPreAuthenticationProvider.class.getName());

	public CustomPreAuthenticationProvider(UserDetailsService userDetailsService) {
		// The parent calls this service's loadUserByUsername during authenticate.
		setUserDetailsService(userDetailsService);
	}

	/**
	 * Overriding authenticate method
	 * 
	 * @throws AuthenticationException
	 */
	@Override
	public Authentication authenticate(Authentication authentication) throws AuthenticationException {
		try {
			Authentication auth = super.authenticate(authentication);
			return auth;
		} catch (BadCredentialsException e) {
			// Bad credentials are neither logged nor recorded on a token. ER_P_1001 is also the
			// code CustomPostAuthenticationProvider always throws.
			throw new BadCredentialsException(APIConstants.AuthenticationResponseCode.ER_P_1001.name());
		} catch (LockedException e) {
			// The parent checks the locked, disabled and account-expired flags before the
			// password, so these codes can appear even when the password is wrong.
			// CredentialsExpiredException comes from the check that runs after the password.
			loggerObj.error("Pre Auth LockedException while authenticating User-> {0}", e.getMessage());
			throw new LockedException(APIConstants.AuthenticationResponseCode.ER_P_1002.name());
		} catch (DisabledException e) {
			loggerObj.error("Pre Auth DisabledException while authenticating User-> {0}", e.getMessage());
			throw new DisabledException(APIConstants.AuthenticationResponseCode.ER_P_1003.name());
		} catch (CredentialsExpiredException e) {
			loggerObj.error("Pre Auth Exception while authenticating User-> ", e);
			throw new CredentialsExpiredException(APIConstants.AuthenticationResponseCode.ER_P_1004.name());
		} catch (AccountExpiredException e) {
			loggerObj.error("Pre Auth Exception while authenticating User-> ", e);
			throw new AccountExpiredException(APIConstants.AuthenticationResponseCode.ER_P_1005.name());
		} catch (AuthenticationException e) {
			loggerObj.error("Pre Auth Exception while authenticating User-> ", e);
			// Both this case and any non-authentication exception map to ER_P_1006.
			throw new ServerAuthenticationException(APIConstants.AuthenticationResponseCode.ER_P_1006.name());
		} catch (Exception e) {
			loggerObj.error("Pre Auth Exception while authenticating User-> ", e);
			throw new ServerAuthenticationException(APIConstants.AuthenticationResponseCode.ER_P_1006.name());
		}
	}

}
