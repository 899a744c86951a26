/*
 * Validates the raw header value and removes the scheme prefix, throwing
 * AuthenticationServiceException when the value is blank or uses another scheme.
 */
package com.selnenia.emc.nw.security.auth.jwt.extractor;

import org.apache.commons.lang3.StringUtils;
import org.springframework.security.authentication.AuthenticationServiceException;
import org.springframework.stereotype.Component;

/**
 * Takes the token out of an "X-Authorization: Bearer &lt;token&gt;" header value.
 */
@Component
public class JwtHeaderTokenExtractor implements TokenExtractor {
    public static final String HEADER_PREFIX = "Bearer ";

    @Override
    public String extract(String header) {
        if (StringUtils.isBlank(header)) {
            throw new AuthenticationServiceException("Authorization header cannot be blank!");
        }
        if (!header.startsWith(HEADER_PREFIX)) {
            throw new AuthenticationServiceException("Invalid authorization header.");
        }
        // The prefix check is case-sensitive and includes the space. For example, "Bearer abc"
        // yields "abc", while "bearer abc" is rejected.
        return header.substring(HEADER_PREFIX.length());
    }
}
