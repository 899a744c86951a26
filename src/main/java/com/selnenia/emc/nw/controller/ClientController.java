/*
 * Exposes two POST endpoints: one lists the VM clients that hold backups, the other lists the
 * backups of one client, both through the NwClientBusiness bean. Each handler builds connection
 * info from the incoming request through RestService and wraps the business result in a
 * RestResponse marked Success. The two differ in failure handling: the client listing lets
 * VdrException escape to Spring, while the backup listing turns it into a Fail response carrying
 * the exception message.
 */
package com.selnenia.emc.nw.controller;

import com.selnenia.emc.nw.business.NwClientBusiness;
import com.selnenia.emc.nw.model.RestResponse;
import com.selnenia.emc.nw.services.RestService;
import com.emc.nw.common.exception.VdrException;
import com.emc.nw.model.Backup;
import com.emc.nw.model.VMClient;
import com.emc.nw.model.parameters.client.ClientRetrieveBackupsInput;
import com.emc.nw.model.parameters.client.ClientRetrieveInput;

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
public class ClientController extends BaseController {

	Logger logger = LoggerFactory.getLogger(this.getClass().getName());

	@Autowired
	RestService restService;

	@Autowired
	RestTemplate restTemplate;

	@Autowired
	@Qualifier("NwClientBusiness")
	private NwClientBusiness nwClientBusiness;
	
	@RequestMapping(value = "/api/clients/all/containingBackups/", produces = {"application/json"}, method = RequestMethod.POST)
	public RestResponse<?> getClientsWithBackups(@Context HttpServletRequest req, @RequestBody() ClientRetrieveInput input) throws VdrException {
		long startTime = System.currentTimeMillis();
		// The vCenter comes from the JSON body, and any VdrException thrown here is not caught, so
		// the error reply is whatever Spring produces for it.
		List<VMClient> networkerVmClients = nwClientBusiness.vmClientGetAllContainingBackups(input.getvCenter(), restService.getConnInfo(req));
		return new RestResponse<List<VMClient>>("Success", networkerVmClients);
	}

	@RequestMapping(value = "/api/clients/all/backupsForClient/", produces = {"application/json"}, method = RequestMethod.POST)
	public RestResponse<?> getBackupsForClient(@Context HttpServletRequest req, @RequestBody() ClientRetrieveBackupsInput input) {
		// This empty list is replaced by the business result on success and is never returned on
		// failure.
		List<Backup> backups = new ArrayList<Backup>();
		
		try {
			// The date filter is passed as to date, then from date; a body without df throws
			// NullPointerException, which the VdrException catch does not handle.
			backups =  nwClientBusiness.vmClientGetBackupsForClient(input.getClientUuid(), input.getvCenter(), restService.getConnInfo(req), input.getDf().getToDate(), input.getDf().getFromDate());
		} catch (VdrException e) {
			return new RestResponse<String>("Fail", null ,null, e.getMessage());
		}
		return new RestResponse<List<Backup>>("Success", backups);
	}
}
