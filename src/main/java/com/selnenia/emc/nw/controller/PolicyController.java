/*
 * Serves backup policy endpoints that list a vCenter's policies, start a policy backup and edit a
 * backup job, all through the NwBackupJobBusiness bean. Each handler takes its connection info
 * from the request through RestService and answers with a RestResponse whose status is Success or
 * Fail, plus a message. The start and edit handlers read loosely typed JSON maps, copy the fields
 * into input objects and hand those to the business layer. Editing also loads the vCenter tree and
 * turns disk UUIDs into VirtualDisk objects before it submits the edit.
 */
package com.selnenia.emc.nw.controller;

import com.selnenia.emc.nw.business.NwBackupJobBusiness;
import com.selnenia.emc.nw.model.RestException;
import com.selnenia.emc.nw.model.RestResponse;
import com.selnenia.emc.nw.services.RestService;
import com.emc.nw.common.util.NWUtils;
import com.emc.nw.model.nwrestapi.NwRestApiInfo;
import com.emc.nw.model.parameters.backupjob.BackupJobEditInput;
import com.emc.nw.model.parameters.backupjob.BackupJobStartInput;
import com.emc.nw.model.vcenter.VirtualDisk;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.core.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.domain.Pageable;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.client.RestTemplate;

@RestController
public class PolicyController extends BaseController {

	Logger logger = LoggerFactory.getLogger(this.getClass().getName());
	
	@Autowired
	RestService restService;
	
	@Autowired
	RestTemplate restTemplate;

	@Autowired
	@Qualifier("NwBackupJobBusiness")
	private NwBackupJobBusiness nwBackupJobBusiness;

	@RequestMapping(value = "/api/policy", produces = {"application/json"}, method = RequestMethod.GET)
	public RestResponse<?> getPolicies(@Context HttpServletRequest req,
			@RequestParam(name = "vcenter", required = true) String vcenter, Pageable pageable) {

		logger.info("GET /api/policy/" + vcenter);
		List<com.emc.nw.model.BackupJob> jobs = null;
		try {
			// Only RestException is caught here, and it becomes a Fail response carrying its
			// message.
			jobs = nwBackupJobBusiness.getJobs(false, restService.getConnInfo(req), vcenter);
		} catch (RestException e) {
			return new RestResponse<String>("Fail", null ,null, e.getMessage());
		}
		return new RestResponse<List<com.emc.nw.model.BackupJob>>("Success", jobs);
	}

	@RequestMapping(value = "/api/policy/{id}/backup", produces = {"application/json"}, method = RequestMethod.POST)
	public RestResponse<?> startPolicyBackup(@Context HttpServletRequest req, @PathVariable() String id, @RequestBody Map<String, Object> data) {
		logger.info("POST /api/policy/" + id + "/backup");
		try {
			BackupJobStartInput backupJobStartParameters = new BackupJobStartInput();
			backupJobStartParameters.setConnInfo(restService.getConnInfo(req));
			// The path id is used as the policy name, and the body's workflow field as the backup
			// job name.
			backupJobStartParameters.setBackupJobPolicyName(id);
			backupJobStartParameters.setBackupJobName((String) data.get("workflow"));
			// onlyOutOfDate is cast straight to Boolean, so a missing field sets null, and a
			// non-boolean value throws ClassCastException, which the RestException catch does not
			// handle.
			backupJobStartParameters.setOnlyOutOfDate((Boolean) data.get("onlyOutOfDate"));
			Boolean success = nwBackupJobBusiness.backupJobStartPolicy(backupJobStartParameters);
			// The returned Boolean is unboxed here, so a null result throws NullPointerException
			// instead of reaching the Fail branch.
			if(success)
				return new RestResponse<String>("Success", "", null, "Successfully started policy");
			else
				return new RestResponse<String>("Fail", null, null, "Could not start policy");
		} catch (RestException e) {
			return new RestResponse<String>("Fail", null, null, e.getMessage());
		}
	}

	@RequestMapping(value = "api/policy/{id}/edit", produces = {"application/json"}, method = RequestMethod.POST)
	public RestResponse<?> editBackupJob(@Context HttpServletRequest req, @PathVariable() String id, @RequestBody Map<String, Object> data) {
		logger.info("POST /api/policy/" + id + "/edit");
		try {
			NwRestApiInfo connInfo = restService.getConnInfo(req);
			// The vCenter from the body is stored on this connection info, which is then attached
			// to the edit input.
			connInfo.setvCenter((String) data.get("vcenter"));
			BackupJobEditInput backupJobEditInput = new BackupJobEditInput();
			backupJobEditInput.setConnInfo(connInfo);
			backupJobEditInput.setUniqueId(id);
			backupJobEditInput.setName((String) data.get("workflow"));
			backupJobEditInput.setGroupName((String) data.get("groupName"));
			backupJobEditInput.setItems((List) data.get("items"));
			List<String> diskItems = (List<String>) data.get("diskItems");
			// The tree for that vCenter is loaded before the loop below, where NWUtils turns each
			// disk UUID into a VirtualDisk.
			NWUtils.loadVCenterTree(restService.getConnInfo(req), connInfo.getvCenter(), true);
			List<VirtualDisk> vdList = new ArrayList<VirtualDisk>();
			// A missing diskItems field makes this loop throw NullPointerException; like every
			// failure in this handler, it is caught below and returned as Fail with the exception
			// message.
			for(String key : diskItems) {
				vdList.add(NWUtils.getVDFromUUID(key));
			}
			backupJobEditInput.setDiskItems(vdList);
			com.emc.nw.model.error.VdrOperationResult opRes = nwBackupJobBusiness.backupJobEdit(backupJobEditInput);
			// Success means the result lists no error items; otherwise the result is still
			// returned as data, with status Fail.
			if(opRes.getErrorItems().size() <= 0)
				return new RestResponse<com.emc.nw.model.error.VdrOperationResult>("Success", opRes, null, "Changes to the backup policy were saved successfully");
			else
				return new RestResponse<com.emc.nw.model.error.VdrOperationResult>("Fail", opRes, null, "Changes to the backup policy were not successfull");
		} catch (Exception e) {
			return new RestResponse<String>("Fail", null, null, e.getMessage());
		}
	}

}
