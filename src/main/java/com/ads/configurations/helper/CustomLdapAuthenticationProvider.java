/*
 * Authenticates a login against a directory through LdapAuthenticationProvider and rethrows each
 * failure as an exception whose message is only an ER_L response code name. Before delegating, it
 * reads the CustomAuthentication from the security context. A bad-credentials failure records the
 * directory's message on that token for CustomPostAuthenticationProvider to log. All other
 * failures are logged here.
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
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.ldap.authentication.LdapAuthenticationProvider;
import org.springframework.security.ldap.authentication.LdapAuthenticator;
import org.springframework.security.ldap.userdetails.LdapAuthoritiesPopulator;

/**
 * <b>Description</b> This class is used to provide login attempt with LDAP
 *
 */
public class CustomLdapAuthenticationProvider extends LdapAuthenticationProvider {

	private static final Logger loggerObj = LogManager.getLogger(CustomLdapAuthenticationProvider.class.getName());

	public CustomLdapAuthenticationProvider(LdapAuthenticator authenticator,
			LdapAuthoritiesPopulator authoritiesPopulator) {
		// The authenticator checks the credentials against the directory, and the populator
		// supplies the granted authorities when a login succeeds.
		super(authenticator, authoritiesPopulator);
	}

	/** Overriding authenticate method */
	@Override
	public Authentication authenticate(Authentication auth) throws AuthenticationException {
		// Assumes CustomUserDetailsService or another step has already put a CustomAuthentication
		// into the context on this thread.
		CustomAuthentication authenticationToken = (CustomAuthentication) SecurityContextHolder.getContext()
				.getAuthentication();
		try {
			auth = super.authenticate(auth);
			return auth;
		} catch (BadCredentialsException e) {
			// The directory's message is stored on the token rather than logged here; the thrown
			// exception carries only ER_L_3001.
			authenticationToken.setLdapLogMessage(e.getMessage());
			throw new BadCredentialsException(APIConstants.AuthenticationResponseCode.ER_L_3001.name());
		} catch (LockedException e) {
			loggerObj.error("Ldap LockedException while authenticating User-> {0}", e.getMessage());
			throw new LockedException(APIConstants.AuthenticationResponseCode.ER_L_3002.name());
		} catch (DisabledException e) {
			loggerObj.error("Ldap DisabledException while authenticating User-> {0}", e.getMessage());
			throw new DisabledException(APIConstants.AuthenticationResponseCode.ER_L_3003.name());
		} catch (CredentialsExpiredException e) {
			loggerObj.error("Ldap CredentialsExpiredException while authenticating User-> ", e);
			throw new CredentialsExpiredException(APIConstants.AuthenticationResponseCode.ER_L_3004.name());
		} catch (AccountExpiredException e) {
			loggerObj.error("Ldap AccountExpiredException while authenticating User-> ", e);
			throw new AccountExpiredException(APIConstants.AuthenticationResponseCode.ER_L_3005.name());
		} catch (AuthenticationException e) {
			loggerObj.error("Ldap AuthenticationException while authenticating User-> ", e);
			// Unmatched AuthenticationException subtypes and any other exception both map to
			// ER_L_3006. The catch order, from most to least specific, is required by Java.
			throw new ServerAuthenticationException(APIConstants.AuthenticationResponseCode.ER_L_3006.name());
		} catch (Exception e) {
			loggerObj.error("Ldap Exception while authenticating User-> ", e);
			throw new ServerAuthenticationException(APIConstants.AuthenticationResponseCode.ER_L_3006.name());
		}
	}

}
