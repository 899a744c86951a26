package com.selnenia.emc.nw.token;

/**
 * A signed token issued at login; serialized to the client as {"token": "..."}.
 */
public final class AccessJwtToken implements JwtToken {
    private final String rawToken;

    protected AccessJwtToken(final String token) {
        this.rawToken = token;
    }

    @Override
    public String getToken() {
        return this.rawToken;
    }
}
