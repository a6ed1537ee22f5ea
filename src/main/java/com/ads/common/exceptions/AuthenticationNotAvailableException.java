package com.ads.common.exceptions;

import org.springframework.security.authentication.AccountStatusException;

@SuppressWarnings("serial")
public class AuthenticationNotAvailableException extends AccountStatusException {

	/**
	 * Constructs an
	 * <code>AuthenticationNotAvailableException</code> with the specified
	 * message.
	 *
	 * @param msg   the detail message
	 */
	public AuthenticationNotAvailableException(String msg) {
		super(msg);
	}
}
