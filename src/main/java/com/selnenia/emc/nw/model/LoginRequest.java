/*
 * Holds the login fields that Jackson reads from a JSON request body through the annotated
 * constructor. The constructor also cleans the values: it trims `server`, turns a blank `authcIp`
 * into null, and drops `authcIp` and `authcPort` when they name the same host as `server`. The
 * setters store values exactly as given and skip all of this.
 */
package com.selnenia.emc.nw.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.apache.commons.lang3.StringUtils;

public class LoginRequest {

	private String username;
	private String password;
	private String server;
	private String port;
	private boolean isVCenterPlugin;
	private String callingHost;
	private String authcIp;
	private Long authcPort;

	public static final String REQUEST_PARAM_AUTHC_IP = "authcIp";
	public static final String REQUEST_PARAM_AUTHC_PORT = "authcPort";

	@JsonCreator
	public LoginRequest(@JsonProperty("username") String username, @JsonProperty("password") String password,
			@JsonProperty("server") String server, @JsonProperty("port") String port,
			@JsonProperty("isVCenterPlugin") boolean isVCenterPlugin, @JsonProperty("callingHost") String callingHost,
			@JsonProperty(REQUEST_PARAM_AUTHC_IP) String authcIp,
			@JsonProperty(REQUEST_PARAM_AUTHC_PORT) Long authcPort) {
		this.username = username;
		this.password = password;
		// Trimming here makes the host comparison below ignore surrounding spaces, and a null
		// server stays null.
		this.server = server != null? server.trim() : null;
		this.port = port;
		this.isVCenterPlugin = isVCenterPlugin;
		this.callingHost = callingHost;
		// `StringUtils.isBlank` treats null, empty and whitespace-only alike, so later code only
		// needs a null test; " Alpha " becomes "Alpha".
		this.authcIp = StringUtils.isBlank(authcIp)? null:authcIp.trim();
		this.authcPort = authcPort;
		//if primary VC Server and the server to authenticate are the same, we only pass the primary servername
		if (this.server!=null && this.authcIp!=null && this.server.equalsIgnoreCase(this.authcIp)){
			this.authcIp = null;
			this.authcPort = null;
		}
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}
	
	public boolean isVCenterPlugin() {
		return isVCenterPlugin;
	}

	public void setVCenterPlugin(boolean vCenterPlugin) {
		this.isVCenterPlugin = vCenterPlugin;
	}

	public String getCallingHost() {
		return callingHost;
	}

	public void setCallingHost(String callingHost) {
		this.callingHost = callingHost;
	}

	public String getAuthcIp() {
		return authcIp;
	}

	/**
	 * Unlike the constructor, this does not trim the value or compare it with `server`.
	 */
	public void setAuthcIp(String authcIp) {
		this.authcIp = authcIp;
	}

	public Long getAuthcPort() {
		return authcPort;
	}

	public void setAuthcPort(Long authcPort) {
		this.authcPort = authcPort;
	}

	@Override
	public String toString() {
		return "[ username :" + username + ",password :" + password + ",server :" + server + ",port : "+port+" ]";
	}
}
