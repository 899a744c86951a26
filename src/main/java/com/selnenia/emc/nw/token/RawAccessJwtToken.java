package com.selnenia.emc.nw.token;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.ExpiredJwtException;
import io.jsonwebtoken.Jws;
import io.jsonwebtoken.JwtException;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.io.Decoders;
import io.jsonwebtoken.security.Keys;

import org.springframework.security.authentication.BadCredentialsException;

/**
 * A token as it arrives in the request, not yet verified.
 */
public class RawAccessJwtToken implements JwtToken {

    private final String token;

    public RawAccessJwtToken(String token) {
        this.token = token;
    }

    /**
     * Verifies the signature with the Base64 HMAC key and returns the claims.
     *
     * @throws BadCredentialsException if the token is malformed, wrongly signed or expired
     */
    public Jws<Claims> parseClaims(String signingKey) {
        try {
            return Jwts.parser().verifyWith(Keys.hmacShaKeyFor(Decoders.BASE64.decode(signingKey)))
                    .build().parseSignedClaims(token);
        } catch (ExpiredJwtException e) {
            throw new BadCredentialsException("JWT Token expired", e);
        } catch (JwtException | IllegalArgumentException e) {
            throw new BadCredentialsException("Invalid JWT token", e);
        }
    }

    @Override
    public String getToken() {
        return token;
    }
}
