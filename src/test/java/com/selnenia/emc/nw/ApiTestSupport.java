/*
 * Base for the API tests. It starts the full application with MockMvc and provides helpers that
 * log in and send authenticated requests. Each helper call logs in again, so every request carries
 * a newly issued token, and replies come back as Jackson trees so tests can check fields.
 */
package com.selnenia.emc.nw;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;

/**
 * Calls the service as its UI does: log in against the backup server stand-in's data file
 * (stubs/nw-data.json), then send the token with every call.
 */
@SpringBootTest
@AutoConfigureMockMvc
public abstract class ApiTestSupport {
	protected static final String VC = "vc01.lab.local";

	@Autowired
	protected MockMvc mvc;

	@Autowired
	protected ObjectMapper mapper;

	/**
	 * The last group is n zero-padded to twelve digits; for example, uuid(101) gives
	 * 502e1a7c-0000-4000-8000-000000000101.
	 */
	protected static String uuid(int n) {
		return String.format("502e1a7c-0000-4000-8000-%012d", n);
	}

	protected String token() throws Exception {
		String body = mvc.perform(post("/api/auth/login").contentType(MediaType.APPLICATION_JSON)
				.content("{\"username\":\"administrator\",\"password\":\"Secret123!\",\"server\":\"localhost\",\"port\":\"9090\"}"))
				.andExpect(status().isOk()).andReturn().getResponse().getContentAsString();
		// Reads the token field of the serialized AccessJwtToken; the login must return 200 or the
		// test fails here.
		return mapper.readTree(body).get("token").asText();
	}

	protected JsonNode call(String method, String path, String json) throws Exception {
		// Only GET is treated specially; any other method string is sent as POST.
		var request = ("GET".equals(method) ? get(path) : post(path)).header("X-Authorization", "Bearer " + token());
		if (json != null) {
			request.contentType(MediaType.APPLICATION_JSON).content(json);
		}
		// No status check is made here, so callers receive Fail and error replies as JSON as well.
		return mapper.readTree(mvc.perform(request).andReturn().getResponse().getContentAsString());
	}
}
