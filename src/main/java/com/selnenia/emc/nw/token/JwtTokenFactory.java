/*
 * Builds and signs an access token from a UserContext, using exactly the claim and header layout
 * that JwtTokenAuthenticationProcessingFilter parses back. A random UUID as token id gives the
 * TokenVerifier a separate id for each token. The issue time is the current clock, and the expiry
 * adds the configured minutes to it.
 */
package com.selnenia.emc.nw.token;

import com.selnenia.emc.nw.model.LoginRequest;
import com.selnenia.emc.nw.security.config.JwtSettings;
import com.emc.nw.model.UserContext;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.io.Decoders;
import io.jsonwebtoken.security.Keys;

import java.util.Date;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.stereotype.Component;

/**
 * Issues the signed access token for a logged-in user. The subject is the user name, the audience
 * the password, and the header carries the authentication server's address and port, which
 * TokenAccessServiceImpl reads back on every call.
 */
@Component
public class JwtTokenFactory {
    /**
     * Claim name shared with the filter, which rebuilds the authorities from this list.
     */
    public static final String SCOPES = "scopes";

    private final JwtSettings settings;

    @Autowired
    public JwtTokenFactory(JwtSettings settings) {
        this.settings = settings;
    }

    public AccessJwtToken createAccessJwtToken(UserContext userContext) {
        // A null or blank user name is refused, because the filter later uses the subject as the
        // user name.
        if (userContext.getUsername() == null || userContext.getUsername().isBlank()) {
            throw new IllegalArgumentException("Cannot create JWT Token without username");
        }
        Date now = new Date();
        // Expiry is minutes times 60000L added to the issue time, computed in long arithmetic; for
        // example, 30 minutes puts expiry 1,800,000 ms after issuedAt.
        Claims claims = Jwts.claims().subject(userContext.getUsername())
                .audience().add(userContext.getPassword()).and()
                .add(SCOPES, userContext.getAuthorities().stream().map(GrantedAuthority::getAuthority).toList())
                .id(UUID.randomUUID().toString())
                .issuer(settings.getTokenIssuer())
                .issuedAt(now)
                .expiration(new Date(now.getTime() + settings.getTokenExpirationTime() * 60000L))
                .build();
        // The key is decoded from Base64 on each call, and Keys.hmacShaKeyFor throws if the
        // decoded key is shorter than 256 bits.
        String token = Jwts.builder()
                .header().add(LoginRequest.REQUEST_PARAM_AUTHC_IP, userContext.getAuthcIp())
                .add(LoginRequest.REQUEST_PARAM_AUTHC_PORT, userContext.getAuthcPort()).and()
                .claims(claims)
                .signWith(Keys.hmacShaKeyFor(Decoders.BASE64.decode(settings.getTokenSigningKey())))
                .compact();
        return new AccessJwtToken(token);
    }
}
