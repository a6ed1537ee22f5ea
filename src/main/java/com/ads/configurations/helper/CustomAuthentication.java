package com.ads.configurations.helper;

import org.springframework.security.authentication.AbstractAuthenticationToken;

/**
 * <b>Description</b>
 * Its is used to set user name, ldap auth exception message , database auth
 * exception message in Authentication object while login attempt
 *
 */
public class CustomAuthentication extends AbstractAuthenticationToken {

	private String ldapLogMessage;

	private String dbLogMessage;

	private String username;

	public CustomAuthentication(String username) {
		// Passes null authorities, so the token stays unauthenticated; it only holds the username
		// and failure messages between providers.
		super(null);
		this.username = username;
	}

	public String getLdapLogMessage() {
		return ldapLogMessage;
	}

	public void setLdapLogMessage(String ldapLogMessage) {
		this.ldapLogMessage = ldapLogMessage;
	}

	public String getDbLogMessage() {
		return dbLogMessage;
	}

	public void setDbLogMessage(String dbLogMessage) {
		this.dbLogMessage = dbLogMessage;
	}

	@Override
	public Object getCredentials() {
		// No credentials are held, because the token exists only to carry messages.
		return null;
	}

	@Override
	public Object getPrincipal() {
		return username;
	}

}
