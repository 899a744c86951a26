/*
 * Handles restore requests, instant access requests and pool listing through the NwRestoreBusiness
 * bean. Both restore endpoints pass the request list, the vCenter and the caller's connection info
 * to the same processRestores call. They differ only in the boolean flag: false from the restore
 * endpoint and true from the instant access endpoint. Each handler catches any exception and
 * returns it as a Fail RestResponse with the exception message. Unlike the other controllers here,
 * this class does not extend BaseController.
 */
package com.selnenia.emc.nw.controller;

import com.selnenia.emc.nw.business.NwRestoreBusiness;
import com.selnenia.emc.nw.model.RestResponse;
import com.selnenia.emc.nw.services.RestService;
import com.emc.nw.model.nwrestapi.Pool;
import com.emc.nw.model.parameters.backup.RestoreOutput;
import com.emc.nw.model.restore.RestoreRequestList;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.core.Context;

import java.util.ArrayList;
import java.util.List;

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
public class RestoreController {

	// Get Logger
	Logger logger = LoggerFactory.getLogger(this.getClass().getName());

	@Autowired
	RestTemplate restTemplate;

	@Autowired
	RestService restService;

	@Autowired
	@Qualifier("NwRestoreBusiness")
	private NwRestoreBusiness nwRestoreBusiness;
	
	@RequestMapping(value = "/api/restore/processRestores", produces = {"application/json"}, method = RequestMethod.POST)
	public RestResponse<?> processRestores(@Context HttpServletRequest req, @RequestBody() RestoreRequestList inputs) {
		List<RestoreOutput> outputList = new ArrayList<RestoreOutput>(); 
		try {
			// The false flag is the only thing that separates this call from the instant access
			// handler, which sends the same inputs with true.
			outputList = nwRestoreBusiness.processRestores(inputs.getRestoreRequests(), inputs.getvCenter(), false, restService.getConnInfo(req));
		} catch (Exception e) {
			return new RestResponse<String>("Fail", null, null, e.getMessage());
		}
		return new RestResponse<List<RestoreOutput>>("Success", outputList);
	}
	
	@RequestMapping(value = "/api/restore/processInstantAccess", produces = {"application/json"}, method = RequestMethod.POST)
	public RestResponse<?> processInstantAccess(@Context HttpServletRequest req, @RequestBody() RestoreRequestList inputs) {
		List<RestoreOutput> outputList = new ArrayList<RestoreOutput>(); 
		try {
			// This is the same call as in processRestores, except for the true flag.
			outputList = nwRestoreBusiness.processRestores(inputs.getRestoreRequests(), inputs.getvCenter(), true, restService.getConnInfo(req));
		} catch (Exception e) {
			return new RestResponse<String>("Fail", null, null, e.getMessage());
		}
		return new RestResponse<List<RestoreOutput>>("Success", outputList);
	}

	@RequestMapping(value = "/api/pools", produces = {"application/json"}, method = RequestMethod.GET)
	public RestResponse<?> getPoolDetails(@Context HttpServletRequest req) {

		logger.info("GET /api/pools");
		List<Pool> outputValue=null;
		try {
			// Listing pools needs only the connection info; no request body or parameter is read.
			outputValue = nwRestoreBusiness.getPools(restService.getConnInfo(req));
		}catch(Exception e) {
			return new RestResponse<String>("Fail", null, null, e.getMessage());
		}
		return new RestResponse<List<Pool>>("Success", outputValue);
	}
}
