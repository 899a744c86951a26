/*
 * Completes a successful login by writing the issued access token as the JSON body of a 200 reply.
 * The principal that authentication produced goes to JwtTokenFactory. The ObjectMapper then
 * serializes the returned AccessJwtToken into the object whose token field the test clients read.
 */
package com.selnenia.emc.nw.security.auth.ajax;

import com.selnenia.emc.nw.token.JwtTokenFactory;
import com.emc.nw.model.UserContext;
import com.fasterxml.jackson.databind.ObjectMapper;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.security.core.Authentication;
import org.springframework.security.web.authentication.AuthenticationSuccessHandler;
import org.springframework.stereotype.Component;

/**
 * Answers a successful login with the signed token of the user.
 */
@Component
public class AjaxAwareAuthenticationSuccessHandler implements AuthenticationSuccessHandler {
    private final ObjectMapper mapper;
    private final JwtTokenFactory tokenFactory;

    @Autowired
    public AjaxAwareAuthenticationSuccessHandler(final ObjectMapper mapper, final JwtTokenFactory tokenFactory) {
        this.mapper = mapper;
        this.tokenFactory = tokenFactory;
    }

    @Override
    public void onAuthenticationSuccess(HttpServletRequest request, HttpServletResponse response,
            Authentication authentication) throws IOException {
        // The provider must put a UserContext in as the principal; any other type fails this cast
        // with ClassCastException before anything is written.
        UserContext userContext = (UserContext) authentication.getPrincipal();
        response.setStatus(HttpServletResponse.SC_OK);
        response.setContentType(MediaType.APPLICATION_JSON_VALUE);
        mapper.writeValue(response.getWriter(), tokenFactory.createAccessJwtToken(userContext));
    }
}
