/*
 * Stand-in for the backup server's client library (not the maker's code), written from its callers.
 */
package com.emc.nw.model;

import java.util.List;

import org.springframework.security.core.GrantedAuthority;

/**
 * The logged-in user: name, password, authorities and the authentication server, if another one.
 */
public class UserContext {
    private final String username;
    private final String password;
    private final List<GrantedAuthority> authorities;
    private final String authcIp;
    private final Long authcPort;

    private UserContext(String username, String password, List<GrantedAuthority> authorities, String authcIp,
            Long authcPort) {
        this.username = username;
        this.password = password;
        this.authorities = authorities;
        this.authcIp = authcIp;
        this.authcPort = authcPort;
    }

    public static UserContext create(String username, String password, List<GrantedAuthority> authorities,
            String authcIp, Long authcPort) {
        if (username == null || username.isBlank()) {
            throw new IllegalArgumentException("Username is blank: " + username);
        }
        return new UserContext(username, password, authorities, authcIp, authcPort);
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public List<GrantedAuthority> getAuthorities() {
        return authorities;
    }

    public String getAuthcIp() {
        return authcIp;
    }

    public Long getAuthcPort() {
        return authcPort;
    }
}
