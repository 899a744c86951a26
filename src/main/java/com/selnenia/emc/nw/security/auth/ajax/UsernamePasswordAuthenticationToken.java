/*
 * Authentication token with two states. The eight-argument constructor builds an unauthenticated
 * login request that carries the server, port, plugin flag, calling host and authc target. The
 * three-argument constructor builds the authenticated result with authorities, and the extra
 * fields stay null there. Because `setAuthenticated` refuses true, only the authorities
 * constructor can produce an authenticated token.
 */
package com.selnenia.emc.nw.security.auth.ajax;

import java.util.Collection;

import org.springframework.security.authentication.AbstractAuthenticationToken;
import org.springframework.security.core.GrantedAuthority;

public class UsernamePasswordAuthenticationToken extends AbstractAuthenticationToken {
    private static final long serialVersionUID = 987L;

    private final Object principal;
    /**
     * This field is not final so that `eraseCredentials` can clear it.
     */
    private Object credentials;

    private Object server;
    private Object port;
    private Object isVCenterPlugin;
    private Object callingHost;

    private Object authcIp;
    private Object authcPort;

    public UsernamePasswordAuthenticationToken(Object principal, Object credentials, Object server, Object port, Object isVCenterPlugin,
        Object callingHost, Object authcIp, Object authcPort) {
        // Passing null gives the request token no authorities.
        super(null);
        
        this.principal = principal;
        this.credentials = credentials;
        this.server = server;
        this.port = port;
        this.isVCenterPlugin = isVCenterPlugin;
        this.callingHost = callingHost;
        
        this.authcIp = authcIp;
        this.authcPort = authcPort;
        //if authcIp and server are the same, we don't use the authcIp and authcPort
         if (this.server!=null && this.authcIp!=null
            && this.server.toString().trim().equalsIgnoreCase(this.authcIp.toString().trim())){
            this.authcIp = null;
            this.authcPort = null;
        }

        // This goes through the override, which accepts false.
        setAuthenticated(false);
    }

    public UsernamePasswordAuthenticationToken(Object principal, Object credentials,
                                               Collection<? extends GrantedAuthority> authorities) {
        super(authorities);
        this.principal = principal;
        this.credentials = credentials;
        // In this state server, port, plugin flag, callingHost and the authc fields all remain
        // null.
        super.setAuthenticated(true); // must use super, as we override
    }

    @Override
    public Object getCredentials() {
        return this.credentials;
    }

    @Override
    public Object getPrincipal() {
        return this.principal;
    }

    public Object getServer() {
        return this.server;
    }

    public Object getPort() {
        return this.port;
    }

    public Object getIsVCenterPlugin() {
        return this.isVCenterPlugin;
    }

    public Object getCallingHost() {
        return this.callingHost;
    }

    public Object getAuthcIp() {
        return this.authcIp;
    }

    public Object getAuthcPort() {
        return this.authcPort;
    }

    @Override
    public void setAuthenticated(boolean isAuthenticated) throws IllegalArgumentException {
        // Callers cannot promote a request token. Only the constructor that takes authorities
        // produces an authenticated token.
        if (isAuthenticated) {
            throw new IllegalArgumentException(
                    "Cannot set this token to trusted - use constructor which takes a GrantedAuthority list instead");
        }
        super.setAuthenticated(false);
    }

    @Override
    public void eraseCredentials() {
        super.eraseCredentials();
        // The credentials live in this class's own field, so they are nulled here after the
        // superclass has done its part.
        credentials = null;
    }

}
