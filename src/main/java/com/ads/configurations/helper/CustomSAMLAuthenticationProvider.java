/*
 * Runs the standard SAML authentication and turns every failure into an exception whose message is
 * a response-code name, not the original text. Each failure is logged with its cause before being
 * rethrown. Five specific Spring Security failure types keep their type, so callers can still tell
 * them apart. Any other failure, checked or unchecked, becomes a ServerAuthenticationException
 * carrying ER_S_4006.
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
import org.springframework.security.saml.SAMLAuthenticationProvider;

/**
 * SAML authentication provider that maps authentication failures to response codes.
 */
public class CustomSAMLAuthenticationProvider extends SAMLAuthenticationProvider {
	private final static Logger loggerObj = LogManager.getLogger(CustomSAMLAuthenticationProvider.class.getName());

	@Override
	public Authentication authenticate(Authentication authentication) throws AuthenticationException {
		try {
			// A successful result from the base provider is returned unchanged; only the failure
			// paths are remapped.
			Authentication auth = super.authenticate(authentication);
			return auth;
		} catch (BadCredentialsException e) {
			loggerObj.error("SMAL Exception while authenticating User-> ", e);
			// The message is the enum constant's name, e.g. "ER_S_4001". The new exception has no
			// cause attached, so the original detail survives only in the log line above.
			throw new BadCredentialsException(APIConstants.AuthenticationResponseCode.ER_S_4001.name());
		} catch (LockedException e) {
			loggerObj.error("SMAL Exception while authenticating User-> ", e);
			throw new LockedException(APIConstants.AuthenticationResponseCode.ER_S_4002.name());
		} catch (DisabledException e) { 
			loggerObj.error("SMAL Exception while authenticating User-> ", e);
			throw new DisabledException(APIConstants.AuthenticationResponseCode.ER_S_4003.name());
		} catch (CredentialsExpiredException e) {
			loggerObj.error("SMAL Exception while authenticating User-> ", e);
			throw new CredentialsExpiredException(APIConstants.AuthenticationResponseCode.ER_S_4004.name());
		} catch (AccountExpiredException e) {
			loggerObj.error("SMAL Exception while authenticating User-> ", e);
			throw new AccountExpiredException(APIConstants.AuthenticationResponseCode.ER_S_4005.name());
		} catch (AuthenticationException e) {
			loggerObj.error("SMAL Exception while authenticating User-> ", e);
			throw new ServerAuthenticationException(APIConstants.AuthenticationResponseCode.ER_S_4006.name());
		} catch (Exception e) {
			loggerObj.error("SMAL Exception while authenticating User-> ", e);
			throw new ServerAuthenticationException(APIConstants.AuthenticationResponseCode.ER_S_4006.name());
		}
	}

}
