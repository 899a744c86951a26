/*
 * Interface for getting a token string out of a raw payload string.
 */
package com.selnenia.emc.nw.security.auth.jwt.extractor;

public interface TokenExtractor {
    public String extract(String payload);
}
