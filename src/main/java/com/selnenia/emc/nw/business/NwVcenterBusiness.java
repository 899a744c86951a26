/*
 * Exposes vCenter inventory lookups as a Spring service by delegating to GlobalApi calls and to
 * static NWUtils queries. The folder, host, resource pool and VM lookups first call
 * NWUtils.loadVCenterTree for the named vCenter and then read from NWUtils, so the load must come
 * before each query. The vCenter list, tree and datastore lookups go straight to the GlobalApi
 * instance. Every public method logs any exception and rethrows it as a RestException carrying
 * only the original message.
 */
package com.selnenia.emc.nw.business;

import com.selnenia.emc.nw.model.RestException;
import com.emc.nw.common.nwrestapi.impl.GlobalApi;
import com.emc.nw.common.util.NWUtils;
import com.emc.nw.model.VMClient;
import com.emc.nw.model.nwrestapi.NwRestApiInfo;
import com.emc.nw.model.nwrestapi.VCenterList;
import com.emc.nw.model.nwrestapi.VcenterInfo;
import com.emc.nw.model.nwrestapi.VmwareVm;
import com.emc.nw.model.vcenter.Datastore;
import com.emc.nw.model.vcenter.VCenter;
import com.emc.nw.model.vcenter.VCenterClient;
import com.emc.nw.model.vcenter.Vm;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.stereotype.Service;

@Service("NwVcenterBusiness")
public class NwVcenterBusiness {

	private static final Log log = LogFactory.getLog(NwVcenterBusiness.class);
	/**
	 * Created once in the constructor and shared by getVcenters, getVCenterTree and
	 * getVCenterDatastores.
	 */
	private final GlobalApi globalAdapter;
    
    public NwVcenterBusiness() {
    	this.globalAdapter = new GlobalApi();
    }
    
    /**
     * Passes null for callingHosts, so callers that do not filter by host use this overload.
     */
    public List<VMClient> getVcenters(NwRestApiInfo connInfo) throws RestException {
    	return getVcenters(connInfo, null);
    }
    
    /**
     * Returns one VMClient per vCenter reported by GlobalApi; a null result or a count of zero
     * gives an empty list rather than null.
     */
    public List<VMClient> getVcenters(NwRestApiInfo connInfo, String[] callingHosts) throws RestException {
        List<VMClient> networkerVcenterList = new ArrayList<VMClient>();
        VCenterList nwVcenters;
		try {
			nwVcenters = globalAdapter.getVCenters(connInfo, callingHosts);
	        if (nwVcenters != null && nwVcenters.getCount() > 0 ) {
	            for (VcenterInfo currVCenter : nwVcenters.getVCenters()) {
	            	// Makes a second remote call for each vCenter, looking up a VM record by the
	            	// vCenter's name used as a host name, so three vCenters cost four GlobalApi
	            	// calls in all.
	            	VmwareVm currClient = globalAdapter.getVMByHostName(connInfo, currVCenter.getName());
	            	VMClient vcenter =  new VMClient();
	            	vcenter.setVcenterName(currVCenter.getName());
	            	// The vCenter name fills both vcenterName and name, and only the uuid comes
	            	// from the VM record.
	            	vcenter.setName(currVCenter.getName());
	            	vcenter.setUuid(currClient.getUuid());
	            	networkerVcenterList.add(vcenter);
	            }
	        }
	        else {
	            log.info("Found zero vcenters.");
	        }
		} catch (Exception e) {
			log.error("Exception thrown while getting vcenters: " + e.getMessage());
			throw new RestException(e.getMessage());
		}
        
        return networkerVcenterList;
    }
    
    public VCenter getVCenterTree(NwRestApiInfo connInfo, String vCenter) throws RestException {
    	VCenter vcenter = new VCenter();
    	 try {
    		 // This replaces the placeholder created above, so a null result from GlobalApi
    		 // reaches the caller after only a log line.
    		 vcenter = globalAdapter.getVCenterTree(connInfo, vCenter);
    		 if (vcenter == null) {
	    		  log.info("Vcenter details not found.");
    		 }
		} catch (Exception e) {
			log.error("Exception thrown while getting vcenter tree: " + e.getMessage());
			throw new RestException(e.getMessage());
		}
    	 
    	 return vcenter;
    }
    
    public VCenterClient getVcenterFolders(NwRestApiInfo connInfo, String vCenter) throws RestException {
    	VCenterClient folders = new VCenterClient();
		try {
			// Loads the vCenter tree before the folder query reads from NWUtils; without this load
			// the query has no tree for this vCenter.
			NWUtils.loadVCenterTree(connInfo, vCenter, true);
			folders = NWUtils.getVCenterFolders(vCenter);
			 if (folders == null) {
	    		  log.info("Vcenter folders details not found.");
    		 }
		} catch (Exception e) {
			log.error("Exception thrown while getting vcenter folders: " + e.getMessage());
			throw new RestException(e.getMessage());
		}
    	
    	return folders;
    }
    
    public VCenterClient getVcenterHosts(NwRestApiInfo connInfo, String vCenter, String path, boolean includeRP, boolean excludeFolders) throws RestException {
    	VCenterClient folders = new VCenterClient();
		try {
			NWUtils.loadVCenterTree(connInfo, vCenter, true);
			// The path, includeRP and excludeFolders arguments go to NWUtils unchanged, so any
			// filtering happens there.
			folders = NWUtils.getVCenterHosts(vCenter, path, includeRP, excludeFolders);
			 if (folders == null) {
	    		  log.info("Vcenter hosts details not found.");
   		 }
		} catch (Exception e) {
			log.error("Exception thrown while getting vcenter hosts: " + e.getMessage());
			throw new RestException(e.getMessage());
		}
    	
    	return folders;
    }
    
    public VCenterClient getResourcePoolsAndVapps(NwRestApiInfo connInfo, String vCenter, String hostMoref) throws RestException {
    	VCenterClient containers = new VCenterClient();
    	try {
			NWUtils.loadVCenterTree(connInfo, vCenter, true);
			// The query is keyed only by hostMoref, so it depends on the tree loaded just above
			// for the same vCenter.
			containers = NWUtils.getResourcePoolsAndVapps(hostMoref);
			 if (containers == null) {
	    		  log.info("Resource pools and vapps details not found.");
  		 }
		} catch (Exception e) {
			log.error("Exception thrown while getting Resource pools and vApps: " + e.getMessage());
			throw new RestException(e.getMessage());
		}
    	
    	return containers;
    }
    
    public List<Datastore> getVCenterDatastores(NwRestApiInfo connInfo, String vCenter) throws RestException {
    	List<Datastore> datastores = new ArrayList<Datastore>();
    	try {
			// Unlike the folder and host lookups, this comes straight from GlobalApi and does not
			// load the tree first.
			datastores = globalAdapter.getVCenterDatastores(connInfo, vCenter);
			 if (datastores == null) {
	    		  log.info("Datastores detsils not found.");
	}
		} catch (Exception e) {
			log.error("Exception thrown while getting datastores for vcenter "+ vCenter + ": " + e.getMessage());
			throw new RestException(e.getMessage());
		}
    	
    	return datastores;
    }
    
    public List<Vm> getVmsForContainer(NwRestApiInfo connInfo, String vCenter, String containerMorefId) throws RestException {
    	List<Vm> vms = new ArrayList<Vm>();
    	try {
			NWUtils.loadVCenterTree(connInfo, vCenter, true);
			// The lookup uses only containerMorefId, so it depends on the tree loaded just above;
			// a null result is returned to the caller as is.
			vms = NWUtils.getVmsForContainer(containerMorefId);
			 if (vms == null) {
	    		  log.info("Vms corresponding to container could  not found.");
	}
		} catch (Exception e) {
			log.error("Exception thrown while getting Vms for Cotainer with morefId " + containerMorefId + ": " + e.getMessage());
			throw new RestException(e.getMessage());
		}
    	
    	return vms;
    }
}
