/*
 * Unchecked exception with only the implicit no-argument constructor, so it carries no message and
 * no cause.
 */
package com.selnenia.emc.nw.security.exceptions;

public class InvalidJwtToken extends RuntimeException {
	private static final long serialVersionUID = -294671188037098603L;
}
