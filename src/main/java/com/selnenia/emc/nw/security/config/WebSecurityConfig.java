package com.selnenia.emc.nw.security.config;

import com.selnenia.emc.nw.security.auth.ajax.AjaxAuthenticationProvider;
import com.selnenia.emc.nw.security.auth.ajax.AjaxAwareAuthenticationFailureHandler;
import com.selnenia.emc.nw.security.auth.ajax.AjaxAwareAuthenticationSuccessHandler;
import com.selnenia.emc.nw.security.auth.ajax.AjaxLoginProcessingFilter;
import com.selnenia.emc.nw.security.auth.jwt.JwtTokenAuthenticationProcessingFilter;
import com.selnenia.emc.nw.security.auth.jwt.extractor.TokenExtractor;
import com.selnenia.emc.nw.security.auth.jwt.verifier.TokenVerifier;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.authentication.ProviderManager;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.config.http.SessionCreationPolicy;
import org.springframework.security.web.SecurityFilterChain;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;
import org.springframework.security.web.util.matcher.AntPathRequestMatcher;
import org.springframework.security.web.util.matcher.RequestMatcher;

/**
 * Stateless security: POST /api/auth/login issues a token, every other /api/** call needs it.
 */
@Configuration
@EnableWebSecurity
public class WebSecurityConfig {
    public static final String LOGIN_ENTRY_POINT = "/api/auth/login";
    public static final String TOKEN_BASED_AUTH_ENTRY_POINT = "/api/**";

    @Bean
    public SecurityFilterChain securityFilterChain(HttpSecurity http, AjaxAuthenticationProvider ajaxAuthenticationProvider,
            AjaxAwareAuthenticationSuccessHandler successHandler, AjaxAwareAuthenticationFailureHandler failureHandler,
            TokenExtractor tokenExtractor, TokenVerifier tokenVerifier, JwtSettings jwtSettings, ObjectMapper mapper)
            throws Exception {
        RequestMatcher login = new AntPathRequestMatcher(LOGIN_ENTRY_POINT);
        RequestMatcher api = new AntPathRequestMatcher(TOKEN_BASED_AUTH_ENTRY_POINT);
        // The login filter matches its path for any HTTP method and then rejects every method
        // except POST itself.
        AjaxLoginProcessingFilter loginFilter = new AjaxLoginProcessingFilter(LOGIN_ENTRY_POINT,
                new ProviderManager(ajaxAuthenticationProvider), successHandler, failureHandler, mapper);
        // Leaving out the login path keeps a login request from being refused for lacking a token
        // before the login filter can read it.
        JwtTokenAuthenticationProcessingFilter tokenFilter = new JwtTokenAuthenticationProcessingFilter(
                request -> api.matches(request) && !login.matches(request), failureHandler, tokenExtractor,
                tokenVerifier, jwtSettings);
        // Rules are checked in order: login is open, other /api paths need authentication, and
        // everything else is open. For example, GET /api/system/version with no token is refused
        // through the entry point with 401.
        http.csrf(csrf -> csrf.disable())
                .sessionManagement(s -> s.sessionCreationPolicy(SessionCreationPolicy.STATELESS))
                .exceptionHandling(e -> e.authenticationEntryPoint(failureHandler))
                .authorizeHttpRequests(a -> a.requestMatchers(login).permitAll()
                        .requestMatchers(api).authenticated()
                        .anyRequest().permitAll())
                .addFilterBefore(loginFilter, UsernamePasswordAuthenticationFilter.class)
                .addFilterBefore(tokenFilter, UsernamePasswordAuthenticationFilter.class);
        return http.build();
    }
}
