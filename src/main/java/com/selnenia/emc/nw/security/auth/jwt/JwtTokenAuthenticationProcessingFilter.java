/*
 * Runs once per request and, only for requests its matcher accepts, rebuilds the caller's identity
 * from the token alone, without a server-side session. Data flows from the X-Authorization header
 * through extraction, parsing and the revocation check into a UserContext. That context combines
 * claims (subject, audience, scopes) with two custom JWT header fields. The result goes into
 * SecurityContextHolder, where the later authorization rules read it. A failure stops the request
 * at this filter; a success or an unmatched request continues down the chain.
 */
package com.selnenia.emc.nw.security.auth.jwt;

import com.selnenia.emc.nw.security.auth.ajax.UsernamePasswordAuthenticationToken;
import com.selnenia.emc.nw.security.auth.jwt.extractor.TokenExtractor;
import com.selnenia.emc.nw.security.auth.jwt.verifier.TokenVerifier;
import com.selnenia.emc.nw.security.config.JwtSettings;
import com.selnenia.emc.nw.model.LoginRequest;
import com.selnenia.emc.nw.token.JwtTokenFactory;
import com.selnenia.emc.nw.token.RawAccessJwtToken;
import com.emc.nw.model.UserContext;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jws;

import jakarta.servlet.FilterChain;
import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.util.List;

import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.authority.AuthorityUtils;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.web.authentication.AuthenticationFailureHandler;
import org.springframework.security.web.util.matcher.RequestMatcher;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * Checks the token of every protected call: header through the TokenExtractor, signature and
 * expiry through RawAccessJwtToken, jti through the TokenVerifier. A valid token puts an
 * authenticated user into the security context; any other answers 401.
 */
public class JwtTokenAuthenticationProcessingFilter extends OncePerRequestFilter {
    /**
     * Clients send "Bearer " followed by the token under this header name.
     */
    public static final String TOKEN_HEADER_PARAM = "X-Authorization";

    private final RequestMatcher matcher;
    private final AuthenticationFailureHandler failureHandler;
    private final TokenExtractor tokenExtractor;
    private final TokenVerifier tokenVerifier;
    private final JwtSettings jwtSettings;

    public JwtTokenAuthenticationProcessingFilter(RequestMatcher matcher, AuthenticationFailureHandler failureHandler,
            TokenExtractor tokenExtractor, TokenVerifier tokenVerifier, JwtSettings jwtSettings) {
        this.matcher = matcher;
        this.failureHandler = failureHandler;
        this.tokenExtractor = tokenExtractor;
        this.tokenVerifier = tokenVerifier;
        this.jwtSettings = jwtSettings;
    }

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
            throws ServletException, IOException {
        // Unmatched requests skip every token check; with the matcher built in WebSecurityConfig,
        // this includes the login path. The later authorization rules decide whether such a
        // request needs a principal.
        if (!matcher.matches(request)) {
            chain.doFilter(request, response);
            return;
        }
        try {
            // A missing header, or one without the prefix, makes the extractor throw
            // AuthenticationServiceException, and the catch below turns it into a 401. A header of
            // "Bearer " with nothing after it gives an empty token, which parsing rejects as
            // invalid.
            RawAccessJwtToken token = new RawAccessJwtToken(tokenExtractor.extract(request.getHeader(TOKEN_HEADER_PARAM)));
            // Parsing throws BadCredentialsException for a bad signature or an expired token, so
            // every later step sees only verified claims. A token signed with another key ends
            // here with "Invalid JWT token".
            Jws<Claims> jws = token.parseClaims(jwtSettings.getTokenSigningKey());
            Claims claims = jws.getPayload();
            // The verifier is asked only after the signature check passes, so it only ever sees
            // ids from validly signed tokens.
            if (!tokenVerifier.verify(claims.getId())) {
                throw new BadCredentialsException("JWT Token has been revoked");
            }
            // The scopes come back as a plain List, and each element is turned into text with
            // toString. A token without the claim gets an empty authority list instead of failing.
            List<?> scopes = claims.get(JwtTokenFactory.SCOPES, List.class);
            // Whatever type the header value comes back as, its text form is parsed into a Long;
            // for example, a value 9090 becomes 9090L. An absent value stays null.
            Object authcPort = jws.getHeader().get(LoginRequest.REQUEST_PARAM_AUTHC_PORT);
            // JwtTokenFactory adds a single audience entry, so the first element is taken; an
            // empty audience set gives null.
            UserContext context = UserContext.create(claims.getSubject(),
                    claims.getAudience().isEmpty() ? null : claims.getAudience().iterator().next(),
                    AuthorityUtils.createAuthorityList(scopes == null ? new String[0] : scopes.stream().map(Object::toString).toArray(String[]::new)),
                    (String) jws.getHeader().get(LoginRequest.REQUEST_PARAM_AUTHC_IP),
                    authcPort == null ? null : Long.valueOf(authcPort.toString()));
            // Building a fresh context and then installing it replaces whatever the holder had for
            // this thread in one step.
            SecurityContext securityContext = SecurityContextHolder.createEmptyContext();
            // The credentials are null because the signed token, not a password, established the
            // identity. The authorities come from the scopes so that the authorization rules can
            // see them.
            securityContext.setAuthentication(new UsernamePasswordAuthenticationToken(context, null, context.getAuthorities()));
            SecurityContextHolder.setContext(securityContext);
        } catch (AuthenticationException e) {
            // Clearing first ensures that no authentication from earlier in this request survives.
            // The return afterwards keeps the request from reaching any controller.
            SecurityContextHolder.clearContext();
            failureHandler.onAuthenticationFailure(request, response, e);
            return;
        }
        chain.doFilter(request, response);
    }
}
