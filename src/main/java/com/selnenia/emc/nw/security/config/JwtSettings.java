/*
 * Holds the expiry, issuer and signing key that Spring binds at startup. JwtTokenFactory reads all
 * three when it issues a token, and the token filter reads the signing key when it verifies one,
 * so both sides must see the same key.
 */
package com.selnenia.emc.nw.security.config;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

/**
 * JWT settings bound from the nw.security.jwt.* properties.
 */
@Configuration
@ConfigurationProperties(prefix = "nw.security.jwt")
public class JwtSettings {

    /** Minutes a token stays valid. */
    private Integer tokenExpirationTime;

    /**
     * Written into the iss claim of each issued token.
     */
    private String tokenIssuer;

    /** Base64 HMAC-SHA key of at least 256 bits. */
    private String tokenSigningKey;

    /**
     * Null when the property is unset; the factory multiplies this value, so token creation then
     * fails with NullPointerException.
     */
    public Integer getTokenExpirationTime() {
        return tokenExpirationTime;
    }

    public void setTokenExpirationTime(Integer tokenExpirationTime) {
        this.tokenExpirationTime = tokenExpirationTime;
    }

    public String getTokenIssuer() {
        return tokenIssuer;
    }

    public void setTokenIssuer(String tokenIssuer) {
        this.tokenIssuer = tokenIssuer;
    }

    public String getTokenSigningKey() {
        return tokenSigningKey;
    }

    public void setTokenSigningKey(String tokenSigningKey) {
        this.tokenSigningKey = tokenSigningKey;
    }
}
