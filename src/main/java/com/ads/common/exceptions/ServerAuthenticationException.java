package com.ads.common.exceptions;

import org.springframework.security.authentication.AccountStatusException;

@SuppressWarnings("serial")
public class ServerAuthenticationException extends AccountStatusException {

	/**
	 * Constructs a
	 * <code>ServerAuthenticationException</code> with the specified
	 * message.
	 *
	 * @param msg   the detail message
	 */
	public ServerAuthenticationException(String msg) {
		super(msg);
	}
}
