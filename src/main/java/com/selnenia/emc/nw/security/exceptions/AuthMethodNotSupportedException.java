/*
 * Unchecked Spring Security authentication error that holds only a message and no cause, because
 * its one constructor just passes the text up to AuthenticationServiceException.
 */
package com.selnenia.emc.nw.security.exceptions;

import org.springframework.security.authentication.AuthenticationServiceException;

public class AuthMethodNotSupportedException extends AuthenticationServiceException {
	private static final long serialVersionUID = 3705043083010304496L;

	public AuthMethodNotSupportedException(String msg) {
        super(msg);
    }
}
