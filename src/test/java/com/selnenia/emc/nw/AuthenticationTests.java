/*
 * Tests the security layer end to end through MockMvc. Logins pass through
 * AjaxLoginProcessingFilter and its failure handler. Calls with or without a token pass
 * JwtTokenAuthenticationProcessingFilter before they reach the system endpoints.
 */
package com.selnenia.emc.nw;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.selnenia.emc.nw.model.RestResponse;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.io.Decoders;
import io.jsonwebtoken.security.Keys;

import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;

/**
 * Login, the token on every other call, the server version and the caller's host name.
 */
class AuthenticationTests extends ApiTestSupport {

	/**
	 * A refused login must give 401, resultCode AUTH_FAIL and the exact message, which comes
	 * straight from the AuthenticationException.
	 */
	private void login(String json, String message) throws Exception {
		mvc.perform(post("/api/auth/login").contentType(MediaType.APPLICATION_JSON).content(json))
				.andExpect(status().isUnauthorized())
				.andExpect(jsonPath("$.resultCode").value(RestResponse.AUTH_FAIL))
				.andExpect(jsonPath("$.responseString").value(message));
	}

	@Test
	void loginGivesTokenThatOpensVersion() throws Exception {
		// A newly issued token opens the protected version endpoint, which answers in the
		// RestResponse shape with resultCode Success.
		mvc.perform(get("/api/system/version").header("X-Authorization", "Bearer " + token()))
				.andExpect(status().isOk())
				.andExpect(jsonPath("$.resultCode").value("Success"))
				.andExpect(jsonPath("$.data").value("19.11.0.2.Build.164"));
	}

	@Test
	void badLoginsAreRefused() throws Exception {
		// A wrong password and a user the provider refuses both get the same generic message.
		login("{\"username\":\"administrator\",\"password\":\"wrong\",\"server\":\"localhost\",\"port\":\"9090\"}",
				"Authentication Failed. Username or Password not valid.");
		login("{\"username\":\"operator\",\"password\":\"Oper123!\",\"server\":\"localhost\",\"port\":\"9090\"}",
				"Authentication Failed. Username or Password not valid.");
		// A password of a single space counts as blank, so the filter refuses it before the
		// provider runs, even though the server field is missing.
		login("{\"username\":\"administrator\",\"password\":\" \",\"port\":\"9090\"}", "Username or Password not provided");
		// A plugin login from a calling host that is not registered is refused. The double space
		// in the expected text must match the provider's message exactly.
		login("{\"username\":\"administrator\",\"password\":\"Secret123!\",\"server\":\"localhost\",\"port\":\"9090\","
				+ "\"isVCenterPlugin\":true,\"callingHost\":\"vc99.lab.local\"}",
				"Authentication Failed.  VCenter not correctly registered on NW server.");
		// GET on the login path fails inside the login filter, not in the authorization rules.
		mvc.perform(get("/api/auth/login")).andExpect(status().isUnauthorized())
				.andExpect(jsonPath("$.responseString").value("Authentication method not supported"));
	}

	@Test
	void callsWithoutValidTokenAreRefused() throws Exception {
		// With no header, the extractor throws and the shared handler answers 401 with AUTH_FAIL.
		mvc.perform(get("/api/system/version")).andExpect(status().isUnauthorized())
				.andExpect(jsonPath("$.resultCode").value(RestResponse.AUTH_FAIL));
		// A well-formed token signed with a key other than the configured one, so parsing rejects
		// its signature.
		String forged = Jwts.builder().subject("administrator").audience().add("Secret123!").and()
				.signWith(Keys.hmacShaKeyFor(Decoders.BASE64.decode("c2lnbmVkIGJ5IGFub3RoZXIga2V5IHRoYXQgaXMgbG9uZyBlbm91Z2g="))).compact();
		mvc.perform(get("/api/system/version").header("X-Authorization", "Bearer " + forged))
				.andExpect(status().isUnauthorized())
				.andExpect(jsonPath("$.responseString").value("Invalid JWT token"));
	}

	@Test
	void callingHostNameIsLookedUp() throws Exception {
		// call logs in by itself, so only the resultCode of the body is checked.
		assertEquals("Success", call("POST", "/api/system/callingHostFQDN/", "{\"hostIp\":\"127.0.0.1\"}").get("resultCode").asText());
	}
}
