/*
 * Authenticates the login token for Spring Security. It reads the login fields from the project's
 * own unauthenticated `UsernamePasswordAuthenticationToken`, parses the port, and passes
 * everything to `AuthenticationService`. Each failing `LOGIN_RESULTS` becomes a specific
 * `AuthenticationException`. On `SUCCESS` it returns a new authenticated token whose principal is
 * a `UserContext` with the single authority "ADMIN". `supports` limits the provider to that token
 * type, and the constructor builds `URL` once from configuration.
 */
package com.selnenia.emc.nw.security.auth.ajax;

import com.selnenia.emc.nw.services.AuthenticationService;
import com.selnenia.emc.nw.services.TokenAccessService;
import com.emc.nw.model.UserContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.authentication.AuthenticationServiceException;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.InsufficientAuthenticationException;
import org.springframework.security.authentication.InternalAuthenticationServiceException;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.authority.AuthorityUtils;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;
import org.springframework.web.client.RestTemplate;

@Component
public class AjaxAuthenticationProvider implements AuthenticationProvider {
	Logger logger = LoggerFactory.getLogger(this.getClass().getName());

	private final BCryptPasswordEncoder encoder;
	private final AuthenticationService authenticationService;
	private final TokenAccessService tokenAccessService;
	private final RestTemplate restTemplate;

	/**
	 * Set only in the constructor as rest.address + ":" + port + "//api".
	 */
	private final String URL;

	@Value("${nw.address}")
	private String serverAddress;

	@Value("${server.port}")
	private String serverPort;

	/**
	 * `AuthenticationService` returns these values, and `SUCCESS` is the only one that does not
	 * end in an exception here.
	 */
	public enum LOGIN_RESULTS {
		BAD_CREDS,
		BAD_VCENTER,
		OTHER_EXCEPTION,
		SUCCESS
	}

	@Autowired
	public AjaxAuthenticationProvider(final BCryptPasswordEncoder encoder,
			final AuthenticationService authenticationService, final TokenAccessService tokenAccessService,
			final RestTemplate restTemplate, @Value("${rest.address}") String URL,
			@Value("${server.port}") String serverPort) {
		this.encoder = encoder;
		this.authenticationService = authenticationService;
		this.tokenAccessService = tokenAccessService;
		this.restTemplate = restTemplate;


		// A non-empty `local.server.port` environment variable takes priority over the injected
		// `server.port`. For example, with rest.address A, no environment value and `server.port`
		// "8443", `URL` becomes "A:8443//api".
		String port = System.getenv("local.server.port");
		if (port == null || port.equals("")) {
			port = serverPort;
		}
		this.URL = URL + ":" + port + "//api";
	}

	@Override
	public Authentication authenticate(Authentication authentication) throws AuthenticationException {
		Assert.notNull(authentication, "No authentication data provided");

		UsernamePasswordAuthenticationToken usernamePasswordAuthenticationToken = null;
		String username = null;
		String password = null;
		String port = null;
		String server = null;
		boolean isVCenterPlugin = false;
		String callingHost = null;
		String authcIp = null;
		Long authcPort = null;

		// For any other token type every field keeps its default, so the null port makes
		// `Long.valueOf` throw below and the login is rejected as an invalid port.
		if (authentication instanceof UsernamePasswordAuthenticationToken) {
			usernamePasswordAuthenticationToken = (UsernamePasswordAuthenticationToken) authentication;

			username = (String) usernamePasswordAuthenticationToken.getPrincipal();

			password = (String) usernamePasswordAuthenticationToken.getCredentials();

			port = (String) usernamePasswordAuthenticationToken.getPort();

			server = (String) usernamePasswordAuthenticationToken.getServer();

			// This unboxes the value, so the token must carry a non-null `Boolean` here.
			isVCenterPlugin = (Boolean) usernamePasswordAuthenticationToken.getIsVCenterPlugin();

			callingHost = (String) usernamePasswordAuthenticationToken.getCallingHost();

			authcIp = (String) usernamePasswordAuthenticationToken.getAuthcIp();
			// `authcPort` must be a `Long` or null, or the cast throws `ClassCastException`.
			authcPort = (Long) usernamePasswordAuthenticationToken.getAuthcPort();
			
		}

		Long serverPortNumber;
		try {
			// "8443" parses to 8443, while null, blank or "abc" throw `NumberFormatException`,
			// which is reported as an invalid port.
			serverPortNumber = Long.valueOf(port);
		} catch (NumberFormatException e) {
			throw new AuthenticationServiceException("Authentication Failed. Port not valid.");
		}
		LOGIN_RESULTS vcAuthResult = authenticationService.authenticate(username, password, server,
				serverPortNumber, isVCenterPlugin, callingHost, authcIp, authcPort);

		// The mapping is `BAD_CREDS` to `BadCredentialsException`, `BAD_VCENTER` to
		// `InsufficientAuthenticationException`, and `OTHER_EXCEPTION` to
		// `InternalAuthenticationServiceException`. Only `SUCCESS` reaches the code after this.
		if (vcAuthResult.equals(LOGIN_RESULTS.BAD_CREDS))
			throw new BadCredentialsException("Authentication Failed. Username or Password not valid.");

		else if (vcAuthResult.equals(LOGIN_RESULTS.BAD_VCENTER))
			throw new InsufficientAuthenticationException("Authentication Failed.  VCenter not correctly registered on NW server.");

		else if (vcAuthResult.equals(LOGIN_RESULTS.OTHER_EXCEPTION))
			throw new InternalAuthenticationServiceException("Authentication Failed.  Check error logs for more details");

		// The comma-separated string "ADMIN" yields a one-element authority list, and the user
		// context keeps the password together with the authc target.
		UserContext userContext = UserContext.create(username, password, 
			AuthorityUtils.commaSeparatedStringToAuthorityList("ADMIN"),
			authcIp, authcPort);
		// The three-argument constructor marks the token authenticated, with null credentials.
		return new UsernamePasswordAuthenticationToken(userContext, null, userContext.getAuthorities());
	}

	@Override
	public boolean supports(Class<?> authentication) {
		// This uses `isAssignableFrom`, so subclasses of the project's token class also match.
		return UsernamePasswordAuthenticationToken.class.isAssignableFrom(authentication);
	}
}
