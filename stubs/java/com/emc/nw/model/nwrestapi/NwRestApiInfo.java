/*
 * Stand-in for the backup server's client library (not the maker's code), written from its callers.
 */
package com.emc.nw.model.nwrestapi;

/**
 * Connection details of one call to the backup server: its host and port, the user, the vCenter
 * the call is about, and the authentication server, if another one.
 */
public class NwRestApiInfo {
    private String host;
    private String user;
    private String password;
    private Long port;
    private String vCenter;
    private String authcIp;
    private Long authcPort;

    public NwRestApiInfo(String host, String user, String password, Long port, String vCenter, String authcIp,
            Long authcPort) {
        this.host = host;
        this.user = user;
        this.password = password;
        this.port = port;
        this.vCenter = vCenter;
        this.authcIp = authcIp;
        this.authcPort = authcPort;
    }

    public String getHost() {
        return host;
    }

    public String getUser() {
        return user;
    }

    public String getPassword() {
        return password;
    }

    public Long getPort() {
        return port;
    }

    public String getvCenter() {
        return vCenter;
    }

    public void setvCenter(String vCenter) {
        this.vCenter = vCenter;
    }

    public String getAuthcIp() {
        return authcIp;
    }

    public Long getAuthcPort() {
        return authcPort;
    }
}
