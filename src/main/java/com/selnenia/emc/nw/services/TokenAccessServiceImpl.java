/*
 * Reads single values from a JWT carried in a header string: the first audience, the subject, or a
 * named JWS header parameter. Each method extracts the raw token with TokenExtractor and verifies
 * it against the configured signing key, then logs any exception and returns null.
 */
package com.selnenia.emc.nw.services;

import com.selnenia.emc.nw.security.auth.jwt.extractor.TokenExtractor;
import com.selnenia.emc.nw.security.config.JwtSettings;
import com.selnenia.emc.nw.token.RawAccessJwtToken;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jws;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.io.Decoders;
import io.jsonwebtoken.security.Keys;

import java.util.Objects;
import java.util.Set;

import javax.crypto.SecretKey;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TokenAccessServiceImpl implements TokenAccessService {

    Logger logger = LoggerFactory.getLogger(this.getClass().getName());

    @Autowired
    JwtSettings jwtSettings;

    @Autowired
    TokenExtractor tokenExtractor;

    /**
     * Decodes the Base64 signing key into an HMAC key and parses the token with jjwt directly; a
     * key that Keys.hmacShaKeyFor rejects as too short is caught and also yields null.
     */
    @Override
    public String getAccess(String token) {

        String audience = null;
        try {
            RawAccessJwtToken rawAccessToken = new RawAccessJwtToken(tokenExtractor.extract(token));

            byte[] keyBytes = Decoders.BASE64.decode(jwtSettings.getTokenSigningKey());
            SecretKey secretKey = Keys.hmacShaKeyFor(keyBytes);
            Jws<Claims> jwsClaims = Jwts.parser().setSigningKey(secretKey)
                    .build().parseClaimsJws(rawAccessToken.getToken());

            Set<String> audiences = jwsClaims.getBody().getAudience();
            // With several audiences only the first one the set's iterator yields is returned; an
            // empty set leaves null.
            if (!audiences.isEmpty()) {
                audience = audiences.iterator().next();
            }

        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }

        return audience;
    }

    @Override
    public String getSubject(String token) {

        String subject = null;
        logger.info("Return subject info for token");
        RawAccessJwtToken rawAccessToken = null;
        try {
            rawAccessToken = new RawAccessJwtToken(tokenExtractor.extract(token));

            // Verification goes through RawAccessJwtToken with the configured key string; an
            // unreadable or unverifiable token leaves subject null.
            Jws<Claims> jwsClaims = rawAccessToken.parseClaims(jwtSettings.getTokenSigningKey());
            subject = jwsClaims.getBody().getSubject();

        }catch(Exception re) {
            logger.error(re.getMessage(), re.fillInStackTrace());
        }
        return subject;
    }

    @Override
    public String getHeaderParamValueFromToken(String token, String headerParamName) {
        // Extraction runs before the try, so anything extract throws reaches the caller instead of
        // becoming null.
        RawAccessJwtToken rawAccessToken = new RawAccessJwtToken(tokenExtractor.extract(token));
        try {
            // The value comes from the JWS header, not from the claims body.
            Jws<Claims> jwsClaims = rawAccessToken.parseClaims(jwtSettings.getTokenSigningKey());
            // A missing parameter gives null.
            return Objects.toString(jwsClaims.getHeader().get(headerParamName), null);
        } catch (Exception re) {
            logger.error(re.getMessage(), re.fillInStackTrace());
            return null;
        }
    }
}
