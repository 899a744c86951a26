/*
 * Reads the audience, subject and a named header parameter from a token string.
 */
package com.selnenia.emc.nw.services;

public interface TokenAccessService {
    String getAccess(String token);
    String getSubject(String token);
    String getHeaderParamValueFromToken(
            String token,
            String headerParamName);
}
