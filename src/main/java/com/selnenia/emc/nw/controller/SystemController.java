/*
 * Serves system-level endpoints: the server version, a reverse lookup of a caller's host name,
 * plugin registration and a lookup of a registered vCenter by address. Version and registration go
 * through NwServerBusiness, the vCenter lookup through NwVcenterBusiness, and the host name lookup
 * uses the JDK resolver directly. Failures become Fail RestResponse objects, and a failed plugin
 * registration also sets HTTP status 500.
 */
package com.selnenia.emc.nw.controller;

import com.selnenia.emc.nw.business.NwServerBusiness;
import com.selnenia.emc.nw.business.NwVcenterBusiness;
import com.selnenia.emc.nw.model.RestException;
import com.selnenia.emc.nw.model.RestResponse;
import com.selnenia.emc.nw.services.RestService;
import com.emc.nw.model.VMClient;
import com.emc.nw.model.nwrestapi.NwRestApiInfo;
import com.emc.nw.model.parameters.vcenter.VCenterRegisterPluginInput;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.ws.rs.core.Context;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.client.RestTemplate;

@RestController
public class SystemController extends BaseController {

	// Get Logger
	Logger logger = LoggerFactory.getLogger(this.getClass().getName());

	@Autowired
	RestTemplate restTemplate;

	@Autowired
	RestService restService;

	@Autowired
	private NwServerBusiness nwServerBusiness;

	@Autowired
	@Qualifier("NwVcenterBusiness")
	private NwVcenterBusiness nwVcenterBusiness;

	@RequestMapping(value = "/api/system/version", produces = { "application/json" }, method = RequestMethod.GET)
	public RestResponse<?> getVersion(@Context HttpServletRequest req) {
		logger.info("GET /api/system/version");
		NwRestApiInfo connInfo = restService.getConnInfo(req);
		String version = "";
		try {
			// Host and port come from the request's connection info, with the port passed as text;
			// a null port throws here and is caught as a Fail response.
			version = nwServerBusiness.getVersion(connInfo.getHost(), connInfo.getPort().toString());
		} catch (Exception e) {
			return new RestResponse<String>("Fail", null, null, e.getMessage());
		}

		return new RestResponse<String>("Success", version);
	}

	@RequestMapping(value = "/api/system/callingHostFQDN/", produces = { "application/json" }, method = RequestMethod.POST)
	public RestResponse<?> getCallingHostFQDN(@Context HttpServletRequest req, @RequestBody() Map<String, Object> data) {
		logger.info("POST /api/system/callingHostFQDN");
		String callingHostFqdn = "";
		try {
			String input = (String) data.get("hostIp");
			// getByName accepts a host name or a literal IP, and getCanonicalHostName makes a
			// best-effort reverse lookup that falls back to the textual address when no name is
			// found, so a Success result may carry an IP string.
			InetAddress addr = InetAddress.getByName(input);
			callingHostFqdn = addr.getCanonicalHostName();
		} catch (Exception e) {
			return new RestResponse<String>("Fail", null, null, e.getMessage());
		}

		return new RestResponse<String>("Success", callingHostFqdn);
	}

	@RequestMapping(value = "api/system/registerPlugin", produces = {
			"application/json" }, method = RequestMethod.POST, consumes = {
					"application/json"})
	public RestResponse<?> registerPlugin(@Context HttpServletRequest req, @Context final HttpServletResponse res,
			@RequestBody VCenterRegisterPluginInput input) {
		try {
			logger.info("registerNwPlugin start");
			// The host is the one the caller used to reach this server, taken from the request
			// URL, and the port is the local port that received the request; both are passed to
			// the registration.
			String host = new URL(req.getRequestURL().toString()).getHost();
			logger.info("Local host address found in the HTTP request = " + host);
			long port = req.getLocalPort();
			boolean retVal = nwServerBusiness.registerPlugin(input, host, port);

			if (retVal) {
				return new RestResponse<String>("Success", "Registration Success");
			} else {
				// On a false result the status is set to 500 and flushBuffer commits it; a flush
				// error is ignored, so the Fail body is still returned.
				res.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
				try {
					res.flushBuffer();
				} catch (Exception e) {
					// don't care
				}
				return new RestResponse<String>("Fail", null, null, "Registration Failed.  See log for further details.");
			}
		} catch (RestException | MalformedURLException e) {
			res.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			try {
				res.flushBuffer();
			} catch (Exception e1) {
				// don't care
			}
			return new RestResponse<String>("Fail", null, null, e.getMessage());
		}
	}

	@RequestMapping(value = "/api/system/registeredVCenterName", produces = { "application/json" }, method = RequestMethod.POST)
	public RestResponse<?> getRegisteredVCenterName(@Context HttpServletRequest req,
			@RequestBody() Map<String, Object> data) {
		logger.info("POST /api/system/registeredVCenterName");
		try {
			// The hostIp value is sent as the only filter entry to getVcenters, and the first
			// match supplies the name; a null or empty result is reported as not registered.
			String name = (String) data.get("hostIp");
			List<VMClient> vcenters = nwVcenterBusiness.getVcenters(restService.getConnInfo(req), new String[] { name });
			if (vcenters != null && !vcenters.isEmpty()) {
				return new RestResponse<String>("Success", vcenters.get(0).getName());
			} else {
				return new RestResponse<String>("Fail", null, null, "vCenter " + name + " is not registered");
			}
		} catch (Exception e) {
			return new RestResponse<String>("Fail", null, null, e.getMessage());
		}
	}

}
