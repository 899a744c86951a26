/*
 * Declares a one-method contract for any object that can supply its token as a string.
 */
package com.selnenia.emc.nw.token;

public interface JwtToken {
    String  getToken();
}
