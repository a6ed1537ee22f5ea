/*
 * Ends a login attempt that no earlier provider accepted. It logs any database and LDAP failure
 * messages stored on the CustomAuthentication in the security context, along with the principal.
 * It then always rejects the attempt with ER_P_1001.
 */
package com.ads.configurations.helper;

import com.ads.api.beans.common.APIConstants;

import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * <b>Description</b> This class is used to log the collected authentication
 * failure messages and reject the login attempt
 *
 */

public class CustomPostAuthenticationProvider implements AuthenticationProvider {

	private static final Logger loggerObj = LogManager.getLogger(CustomPostAuthenticationProvider.class.getName());

	/**
	 * Overriding authenticate method
	 * 
	 * @throws AuthenticationException
	 */
	public Authentication authenticate(Authentication authentication) throws AuthenticationException {
		// Assumes the context holds a CustomAuthentication. A null message means that step
		// recorded no bad-credentials failure on this token.
		CustomAuthentication authenticationToken = (CustomAuthentication) SecurityContextHolder.getContext()
				.getAuthentication();
		String dbMessage = authenticationToken.getDbLogMessage();
		String LdpMessage = authenticationToken.getLdapLogMessage();
		if (!Objects.isNull(dbMessage)) {
			loggerObj.error("DB Auth Exception Message for User {1} -> {0}",
					new Object[] { dbMessage, authenticationToken.getPrincipal() });
		}
		if (!Objects.isNull(LdpMessage)) {
			loggerObj.error("Ldap Auth Exception Message for User {1} -> {0}",
					new Object[] { LdpMessage, authenticationToken.getPrincipal() });
		}
		// Thrown on every call. This is the same code the pre-authentication provider uses for bad
		// credentials, so callers get one response for both.
		throw new BadCredentialsException(APIConstants.AuthenticationResponseCode.ER_P_1001.name());
	}

	@Override
	public boolean supports(Class<?> type) {
		// Accepting every Authentication type means this provider is never skipped because of the
		// token type.
		return true;
	}

}
