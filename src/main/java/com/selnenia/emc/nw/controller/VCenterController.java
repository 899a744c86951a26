/*
 * Exposes views of a vCenter's inventory: the vCenter list, its tree, folders, hosts, entities,
 * resource pools and vApps, datastores, and the VMs of a container, each through one
 * NwVcenterBusiness call. Each handler except the list takes the vCenter name from the path and
 * passes the connection info built from the request by RestService. Results come back as a Success
 * RestResponse, and any exception is caught and returned as a Fail response with its message. The
 * hosts and entities handlers share getVcenterHosts and differ only in the arguments they pass.
 */
package com.selnenia.emc.nw.controller;

import com.selnenia.emc.nw.business.NwVcenterBusiness;
import com.selnenia.emc.nw.model.RestResponse;
import com.selnenia.emc.nw.services.RestService;
import com.emc.nw.model.vcenter.VCenter;
import com.emc.nw.model.vcenter.VCenterClient;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.core.Context;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.client.RestTemplate;

@RestController
public class VCenterController extends BaseController {

	Logger logger = LoggerFactory.getLogger(this.getClass().getName());

	@Autowired
	RestTemplate restTemplate;

	@Autowired
	RestService restService;

	@Autowired
	@Qualifier("NwVcenterBusiness")
	private NwVcenterBusiness nwVcenterBusiness;

	@RequestMapping(value = "/api/vcenters", produces = {"application/json"}, method = RequestMethod.GET)
	public RestResponse<?> getvCenters(@Context HttpServletRequest req) {
		logger.info("GET /api/vcenters/");
		List<com.emc.nw.model.VMClient> vcenters = null;
		try {
			// Called without a name filter, unlike the system controller's lookup, which passes
			// one address.
			vcenters = nwVcenterBusiness.getVcenters(restService.getConnInfo(req));
		} catch (Exception e) {
			return new RestResponse<String>("Fail", null, null, e.getMessage());
		}
		return new RestResponse<List<com.emc.nw.model.VMClient>>("Success", vcenters);
	}

	@RequestMapping(value = "/api/vcenter/{name}/tree", produces = {"application/json"}, method = RequestMethod.GET)
	public RestResponse<?> getvCenterTree(@Context HttpServletRequest req, @PathVariable() String name) {
		logger.info("GET /api/vcenter/" + name + "/tree");
		VCenter vCenter = null;
		try {
			// The name from the path selects which vCenter's tree is returned.
			vCenter = nwVcenterBusiness.getVCenterTree(restService.getConnInfo(req), name);
		} catch (Exception e) {
			return new RestResponse<String>("Fail", null, null, e.getMessage());
		}
		return new RestResponse<VCenter>("Success", vCenter);
	}
	
	@RequestMapping(value = "/api/vcenter/{name}/folders", produces = {"application/json"}, method = RequestMethod.GET)
	public RestResponse<?> getvCenterFolders(@Context HttpServletRequest req, @PathVariable() String name) {
		logger.info("GET /api/vcenter/" + name + "/folders");
		com.emc.nw.model.vcenter.VCenterClient folder = null;
		try {
			folder = nwVcenterBusiness.getVcenterFolders(restService.getConnInfo(req), name);
		} catch (Exception e) {
			return new RestResponse<String>("Fail", null, null, e.getMessage());
		}
		return new RestResponse<VCenterClient>("Success", folder);
	}

	@RequestMapping(value = "/api/vcenter/{name}/hosts", produces = {"application/json"}, method = RequestMethod.GET)
	public RestResponse<?> getVCenterHosts(@Context HttpServletRequest req,
			@PathVariable() String name, @RequestParam("path") String path) {
		logger.info("GET /api/vcenter/" + name + "/hosts");
		com.emc.nw.model.vcenter.VCenterClient hosts = null;
		try {
			// The path query parameter is required and passed through unchanged, with both
			// trailing flags false; the entities handler below calls the same method with an empty
			// path and true.
			hosts = nwVcenterBusiness.getVcenterHosts(restService.getConnInfo(req), name ,path, false, false);
		} catch (Exception e) {
			return new RestResponse<String>("Fail", null, null, e.getMessage());
		}
		return new RestResponse<com.emc.nw.model.vcenter.VCenterClient>("Success", hosts);
	}
	
	@RequestMapping(value = "/api/vcenter/{name}/entities", produces = {"application/json"}, method = RequestMethod.GET)
	public RestResponse<?> getVCenterEntities(@Context HttpServletRequest req,
			@PathVariable() String name,
			@RequestParam("hideFolders") Optional<Boolean> excludeFolders) {
		// Defaults to false: a request without hideFolders, or with hideFolders=false, passes
		// false, and hideFolders=true passes true.
		boolean hideFolders = false;
		if(excludeFolders.isPresent()) {
			hideFolders = excludeFolders.get();
		}
		logger.info("GET /api/vcenter/" + name + "/entities?hideFolders=" + hideFolders);
		com.emc.nw.model.vcenter.VCenterClient hosts = null;
		try {
			// An empty path is passed, the first flag is true and the second carries hideFolders,
			// so ?hideFolders=true yields getVcenterHosts(connInfo, name, "", true, true).
			hosts = nwVcenterBusiness.getVcenterHosts(restService.getConnInfo(req), name ,"", true, hideFolders);
		} catch (Exception e) {
			return new RestResponse<String>("Fail", null, null, e.getMessage());
		}
		return new RestResponse<com.emc.nw.model.vcenter.VCenterClient>("Success", hosts);
	}

	@RequestMapping(value = "/api/vcenter/{name}/resourcePools", produces = {"application/json"}, method = RequestMethod.POST)
	public RestResponse<?> getResourcePoolsAndVapps(@Context HttpServletRequest req, @PathVariable() String name, @RequestBody() Map<String, Object> data) {
		logger.info("POST /api/vcenter/" + name + "/resourcePools");
		com.emc.nw.model.vcenter.VCenterClient resourcePools = null;
		try {
			// hostMoref is read from the JSON body; a body without it passes null to the business
			// call, and a non-string value throws ClassCastException, which is caught below.
			String hostMoref = (String) data.get("hostMoref");
			resourcePools = nwVcenterBusiness.getResourcePoolsAndVapps(restService.getConnInfo(req), name, hostMoref);
		} catch (Exception e) {
			return new RestResponse<String>("Fail", null, null, e.getMessage());
		}
		return new RestResponse<com.emc.nw.model.vcenter.VCenterClient>("Success", resourcePools);
	}
	@RequestMapping(value = "/api/vcenter/{name}/datastores", produces = {"application/json"}, method = RequestMethod.GET)
	public RestResponse<?> getvCenterDatastores(@Context HttpServletRequest req, @PathVariable() String name) {
		logger.info("GET /api/vcenter/" + name + "/datastores");
		List<com.emc.nw.model.vcenter.Datastore> datastores = null;
		try {
			// Datastores are looked up by the vCenter name alone, with no query parameters.
			datastores = nwVcenterBusiness.getVCenterDatastores(restService.getConnInfo(req), name);
		} catch (Exception e) {
			return new RestResponse<String>("Fail", null, null, e.getMessage());
		}
		return new RestResponse<List<com.emc.nw.model.vcenter.Datastore>>("Success", datastores);
	}

	@RequestMapping(value = "/api/vcenter/{name}/vms", produces = {"application/json"}, method = RequestMethod.GET)
	public RestResponse<?> getVmsForContainer(@Context HttpServletRequest req,
			@PathVariable() String name,
			@RequestParam("morefId") String morefId) {
		logger.info("GET /api/vcenter/" + name + "/vms");
		List<com.emc.nw.model.vcenter.Vm> vms = null;
		try {
			// morefId is a required query parameter that names the container whose VMs are listed.
			vms = nwVcenterBusiness.getVmsForContainer(restService.getConnInfo(req), name ,morefId);
		} catch (Exception e) {
			return new RestResponse<String>("Fail", null, null, e.getMessage());
		}
		return new RestResponse<List<com.emc.nw.model.vcenter.Vm>>("Success", vms);
	}

}
