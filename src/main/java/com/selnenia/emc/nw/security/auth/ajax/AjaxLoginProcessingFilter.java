/*
 * Handles the login URL. It accepts only POST, reads the JSON body as a LoginRequest and rejects a
 * blank user name or password. It then passes every login field to the AuthenticationManager
 * inside the project's UsernamePasswordAuthenticationToken. The base class calls
 * attemptAuthentication only for requests matching the URL given to the constructor, and it sends
 * the outcome to the two overridden hooks. Those hooks delegate to the injected success and
 * failure handlers.
 */
package com.selnenia.emc.nw.security.auth.ajax;

import com.selnenia.emc.nw.model.LoginRequest;
import com.selnenia.emc.nw.security.exceptions.AuthMethodNotSupportedException;
import com.fasterxml.jackson.databind.ObjectMapper;

import jakarta.servlet.FilterChain;
import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpMethod;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.AuthenticationServiceException;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.authentication.AbstractAuthenticationProcessingFilter;
import org.springframework.security.web.authentication.AuthenticationFailureHandler;
import org.springframework.security.web.authentication.AuthenticationSuccessHandler;

/**
 * Takes the login request (a POSTed LoginRequest) and hands it to AjaxAuthenticationProvider.
 */
public class AjaxLoginProcessingFilter extends AbstractAuthenticationProcessingFilter {
    Logger logger = LoggerFactory.getLogger(this.getClass().getName());

    private final AuthenticationSuccessHandler successHandler;
    private final AuthenticationFailureHandler failureHandler;
    private final ObjectMapper objectMapper;

    public AjaxLoginProcessingFilter(String defaultProcessUrl, AuthenticationManager authenticationManager,
            AuthenticationSuccessHandler successHandler, AuthenticationFailureHandler failureHandler,
            ObjectMapper mapper) {
        super(defaultProcessUrl, authenticationManager);
        this.successHandler = successHandler;
        this.failureHandler = failureHandler;
        this.objectMapper = mapper;
    }

    @Override
    public Authentication attemptAuthentication(HttpServletRequest request, HttpServletResponse response)
            throws AuthenticationException, IOException, ServletException {
        // Any other method, for example a GET on the login path, fails with
        // AuthMethodNotSupportedException; the failure handler then returns its message with 401.
        if (!HttpMethod.POST.name().equals(request.getMethod())) {
            logger.debug("Authentication method not supported. Request method: " + request.getMethod());
            throw new AuthMethodNotSupportedException("Authentication method not supported");
        }
        LoginRequest loginRequest = objectMapper.readValue(request.getReader(), LoginRequest.class);
        // isBlank treats null, empty and whitespace-only values as missing. For example, a
        // password of a single space is refused here with "Username or Password not provided"
        // before any provider runs.
        if (StringUtils.isBlank(loginRequest.getUsername()) || StringUtils.isBlank(loginRequest.getPassword())) {
            throw new AuthenticationServiceException("Username or Password not provided");
        }
        // Server, port, plugin flag, calling host and authentication address and port travel with
        // the credentials so the provider can check them. The class resolves to the one in this
        // package, not Spring's class of the same name.
        UsernamePasswordAuthenticationToken token = new UsernamePasswordAuthenticationToken(loginRequest.getUsername(),
                loginRequest.getPassword(), loginRequest.getServer(), loginRequest.getPort(),
                loginRequest.isVCenterPlugin(), loginRequest.getCallingHost(), loginRequest.getAuthcIp(),
                loginRequest.getAuthcPort());
        // An AuthenticationException thrown by the manager goes back to the base class, which
        // passes it to unsuccessfulAuthentication.
        return this.getAuthenticationManager().authenticate(token);
    }

    @Override
    protected void successfulAuthentication(HttpServletRequest request, HttpServletResponse response, FilterChain chain,
            Authentication authResult) throws IOException, ServletException {
        // The base implementation is not called, so the result is never stored in the
        // SecurityContextHolder; later calls prove identity with the token the success handler
        // writes.
        successHandler.onAuthenticationSuccess(request, response, authResult);
    }

    @Override
    protected void unsuccessfulAuthentication(HttpServletRequest request, HttpServletResponse response,
            AuthenticationException failed) throws IOException, ServletException {
        // Replaces the base behaviour completely: the only effect is the 401 JSON reply written by
        // the failure handler.
        failureHandler.onAuthenticationFailure(request, response, failed);
    }
}
