/*
 * Turns every authentication failure into a JSON reply with status 401. It serves two roles: the
 * login filter calls it as the failure handler, and Spring Security calls it as the entry point
 * when a protected request has no authentication. Both roles write the same RestResponse body
 * through the injected ObjectMapper, so the client sees one error shape whatever failed.
 */
package com.selnenia.emc.nw.security.auth.ajax;

import com.selnenia.emc.nw.model.RestResponse;
import com.fasterxml.jackson.databind.ObjectMapper;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.AuthenticationEntryPoint;
import org.springframework.security.web.authentication.AuthenticationFailureHandler;
import org.springframework.stereotype.Component;

/**
 * Answers a failed login or a missing, bad or expired token with 401 and a RestResponse whose
 * resultCode is AUTH_FAIL and whose responseString is the exception's message.
 */
@Component
public class AjaxAwareAuthenticationFailureHandler implements AuthenticationFailureHandler, AuthenticationEntryPoint {
    private final ObjectMapper mapper;

    @Autowired
    public AjaxAwareAuthenticationFailureHandler(ObjectMapper mapper) {
        this.mapper = mapper;
    }

    @Override
    public void onAuthenticationFailure(HttpServletRequest request, HttpServletResponse response,
            AuthenticationException e) throws IOException {
        response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
        response.setContentType(MediaType.APPLICATION_JSON_VALUE);
        // The response string is the exception's own message, so texts such as "Invalid JWT token"
        // or "Authentication method not supported" reach the client word for word; the two middle
        // constructor arguments stay null.
        mapper.writeValue(response.getWriter(), new RestResponse<String>(RestResponse.AUTH_FAIL, null, null, e.getMessage()));
    }

    @Override
    public void commence(HttpServletRequest request, HttpServletResponse response, AuthenticationException e)
            throws IOException {
        // An unauthenticated call to a protected path, such as /api/system/version sent with no
        // header, gets the same body and status as a failed login.
        onAuthenticationFailure(request, response, e);
    }
}
