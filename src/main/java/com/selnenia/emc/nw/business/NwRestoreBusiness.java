/*
 * Turns each VM restore request into a VMwareVmOpRecover parameter object and submits it through
 * RestoreApi, reporting one RestoreOutput per request. processRestores first loads the vCenter
 * tree through NWUtils, which the container lookups in buildCommonMorefs and
 * getInitialContainerKey later read. buildRecoverParameters picks the recover mode (Instant,
 * Revert, New or Disk) from the instant flag, the restore-to-original flag, and whether selected
 * targets point at a VM that already exists. Each builder then fills in options, placement morefs
 * and disk lists. A failure in one request is logged, wrapped in RestoreException and reported in
 * that request's output without stopping the batch; getPools separately lists pools through
 * GlobalApi.
 */
package com.selnenia.emc.nw.business;

import com.selnenia.emc.nw.model.RestException;
import com.emc.nw.common.exception.RestoreException;
import com.emc.nw.common.nwrestapi.impl.BackupApi;
import com.emc.nw.common.nwrestapi.impl.GlobalApi;
import com.emc.nw.common.nwrestapi.impl.RestoreApi;
import com.emc.nw.common.util.NWUtils;
import com.emc.nw.model.Backup;
import com.emc.nw.model.BrowseDisk;
import com.emc.nw.model.VMBaseObject;
import com.emc.nw.model.VMClient;
import com.emc.nw.model.VMDatastore;
import com.emc.nw.model.nwrestapi.NwRestApiInfo;
import com.emc.nw.model.nwrestapi.Pool;
import com.emc.nw.model.nwrestapi.RecoverMode;
import com.emc.nw.model.nwrestapi.VMwareVmOpRecover;
import com.emc.nw.model.nwrestapi.VMwareVmdkRecoverInfo;
import com.emc.nw.model.parameters.backup.RestoreOutput;
import com.emc.nw.model.restore.RestoreRequest;
import com.emc.nw.model.restore.options.ImageInstantAccessOptions;
import com.emc.nw.model.restore.options.ImageRestoreOptions;
import com.emc.nw.model.vcenter.UuidInfo;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("NwRestoreBusiness")
public class NwRestoreBusiness {
    private static final Log log = LogFactory.getLog(NwRestoreBusiness.class);

    /**
     * The adapters are created once per service instance and shared by every call; the connection
     * details travel separately in each call's connInfo.
     */
    private final RestoreApi restoreAdapter = new RestoreApi();
    private final BackupApi backupAdapter = new BackupApi();
    private final GlobalApi globalAdapter = new GlobalApi();

    /**
     * Injected by Spring; buildRecoverParameters uses it to look up the destination VM by new
     * name, and buildRevertParameters uses it to look up the backup's VM by client UUID.
     */
    @Autowired
    NwClientBusiness nwClientBusiness;

    public NwRestoreBusiness() {
    }

    /**
     * Returns outputs in the same order as the requests, exactly one per request, whether it
     * succeeded, returned false or threw.
     */
    public List<RestoreOutput> processRestores(List<RestoreRequest> restoreRequestList, String vCenter, boolean instantRestore, NwRestApiInfo connInfo) {
        List<RestoreOutput> outputMultiList = new ArrayList<>();

        // connInfo is changed in place, so the builders can later read the vCenter back through
        // connInfo.getvCenter().
        connInfo.setvCenter(vCenter);
        // The tree must be loaded before the loop, because the NWUtils.getUuidInfo lookups used to
        // build container morefs read it.
        NWUtils.loadVCenterTree(connInfo, vCenter, true);

        for (RestoreRequest restoreRequest : restoreRequestList) {
            boolean result = false;

            try {
                result = processRestoreRequest(connInfo, restoreRequest, instantRestore);

                RestoreOutput restoreOutput = new RestoreOutput();
                restoreOutput.setResult(result);
                restoreOutput.setInputData(restoreRequest);

                if (result) {
                    restoreOutput.setErrorMsg("");
                } else {
                    // A false result with no exception means the REST call itself reported
                    // failure, so only this generic message is available.
                    restoreOutput.setErrorMsg("Could not restore vm - see log for more details.");
                }

                outputMultiList.add(restoreOutput);

            } catch (Exception e) {
                RestoreOutput restoreOutput = new RestoreOutput();
                restoreOutput.setResult(false);
                restoreOutput.setInputData(restoreRequest);
                // Any exception from processRestoreRequest arrives as a RestoreException carrying
                // the original message, which becomes the caller-visible error text.
                restoreOutput.setErrorMsg(e.getMessage());

                outputMultiList.add(restoreOutput);
            }
        }

        return outputMultiList;
    }

    /**
     * Logs the full request with the stack trace, then rethrows any failure as a RestoreException
     * that keeps only the message.
     */
    private boolean processRestoreRequest(NwRestApiInfo connInfo, RestoreRequest restoreRequest, boolean instantRestore) throws RestoreException {
        boolean retVal = false;

        try {
            restoreRequest.setBackup(restoreRequest.getBackup());

            retVal = processNwRestoreRequest(connInfo, restoreRequest, instantRestore);
        } catch (Exception ex) {
            log.error("error occurred processing restore request " + restoreRequest, ex);
            throw new RestoreException(ex.getMessage());
        }

        return retVal;
    }

    /*
    This function takes a NW backup and a JSON object representing the recovery parameters
    as VMwareVmOpRecover class object and initiates a recovery of the backup object. It
    returns a boolean to indicate if the request was successfully started.
  */
    private boolean startRecover(NwRestApiInfo connInfo, Backup nwBackup, VMwareVmOpRecover vmwareVmOpRecover) throws RestoreException {
        try {
            log.info("Send backup recover request to NW Rest API.");

            // The backup is identified to the API by its client UUID, save set ID and clone ID;
            // the API's boolean is returned unchanged as the started flag.
            return restoreAdapter.recoverVmBackup(connInfo, nwBackup.getClientUuid(), nwBackup.getSaveSetId(), nwBackup.getCloneId(), vmwareVmOpRecover);
        } catch (Exception e) {
            log.error("StartRecover request failed with exception:  " + e);
            throw new RestoreException(e.getMessage());
        }
    }


    /**
     * Returns true only when startRecover reports the job was started; builder and API exceptions
     * are logged and rethrown as RestoreException.
     */
    private boolean processNwRestoreRequest(NwRestApiInfo connInfo, RestoreRequest restoreRequest, boolean instantRestore) throws RestoreException {
        boolean retVal = false;
        Backup nwBackup = restoreRequest.getBackup();

        try {
            // Build the JSON object to be used in sending the recover job to NW
            VMwareVmOpRecover vmwareVmOpRecover = buildRecoverParameters(restoreRequest, connInfo, instantRestore);
            // The staging pool is applied after the mode-specific builder, so it is set in every
            // recover mode; a null pool leaves the builder's result untouched.
            if (restoreRequest.getStagingPool() != null) {
                vmwareVmOpRecover.setStagingPool(restoreRequest.getStagingPool());
            }
            boolean startedSuccessfully = startRecover(connInfo, nwBackup, vmwareVmOpRecover);
            if (startedSuccessfully) {
                log.info("Recover request successfully sent to NW Rest API.");
                retVal = true;
            } else {
                log.error("Recover request call to NW Rest API failed.  No further information is available.  " + restoreRequest);
                retVal = false;
            }
        } catch (Exception e) {
            log.error("Recover request failed with exception:  " + e);
            throw new RestoreException(e.getMessage());
        }

        return retVal;
    }

    /**
     * Chooses exactly one builder per request; only the final else branch queries nwClientBusiness
     * for an existing VM.
     */
    private VMwareVmOpRecover buildRecoverParameters(RestoreRequest restoreRequest, NwRestApiInfo connInfo, boolean instantRestore) {

        boolean isFlaggedToRestoreToOrig = restoreRequest.isRestoreToOriginalLocation();
        boolean isFlaggedToDifferentVm = restoreRequest.isRestoreToDifferentVm();

        // Instant is tested first, so it wins even when restoreToOriginalLocation is also set.
        if (instantRestore) {
            return buildInstantParameters(restoreRequest, connInfo);
        }

        // if restoreToOriginalLocation is true
        else if (isFlaggedToRestoreToOrig) {
            return buildRevertParameters(restoreRequest, connInfo);
        } else {

            // The VM is looked up by the requested new name; a null result makes
            // isDiskRecoverToExistingVM false, which leads to a plain New recover.
            VMClient vmClient = nwClientBusiness.vmClientRetrieveByClientName(restoreRequest.getNewName(), connInfo);

            boolean isRecoverToExisting = isDiskRecoverToExistingVM(restoreRequest, vmClient);

            // targets exist on an existing vm and neither restoreToOrig nor restoreToDifferentVm is set: NEW recover using the backup's original location
            if (isRecoverToExisting && !isFlaggedToRestoreToOrig && !isFlaggedToDifferentVm) {
                // isFlaggedToRestoreToOrig is always false here because that case returned above,
                // so this branch depends only on restoreToDifferentVm being false. For example,
                // targets [disk1] with an existing VM 'web01' and restoreToDifferentVm false give
                // a New recover that takes the backup's original cluster, compute resource and
                // datacenter.
                return buildNewParameters(restoreRequest, connInfo.getvCenter(), true);
            }

            // targets exist on an existing vm: DISK recover
            // else NEW recover
            else if (isRecoverToExisting) {
                // With restoreToDifferentVm true, the selected disks go into the existing VM;
                // isDiskRecoverToExistingVM has already ensured vmClient and its moref are
                // non-null.
                return buildDiskParameters(restoreRequest, connInfo.getvCenter(), vmClient);
            } else {
                return buildNewParameters(restoreRequest, connInfo.getvCenter(), false);
            }
        }
    }

    /**
     * Builds an Instant recover: options from ImageInstantAccessOptions, placement from the
     * container walk, with a host fallback.
     */
    private VMwareVmOpRecover buildInstantParameters(RestoreRequest restoreRequest, NwRestApiInfo connInfo) {
        VMwareVmOpRecover vmwareVmOpRecover = new VMwareVmOpRecover();

        vmwareVmOpRecover.setRecoverMode(RecoverMode.Instant);

        buildInstantAccessOptions(restoreRequest, vmwareVmOpRecover);
        vmwareVmOpRecover.setVmName(restoreRequest.getNewName());
        vmwareVmOpRecover.setvCenterHostname(connInfo.getvCenter());

        buildCommonMorefs(restoreRequest, vmwareVmOpRecover);

        // The container walk sets the host only when it passes a ComputeResource or
        // ClusterComputeResource, such as when the destination is a bare ResourcePool chain that
        // ends in a Datacenter; otherwise getHostMoref supplies it.
        if (vmwareVmOpRecover.getHostMoref() == null) {
            vmwareVmOpRecover.setHostMoref(getHostMoref(restoreRequest, connInfo));
        }

        return vmwareVmOpRecover;
    }

    /*
    This function walks up the vCenter container hierarchy, starting from the RestoreRequest's
    destination, until it reaches the Datacenter, collecting the container moref values needed
    for the recover job construction. If the destination is a VM, its parent container is used
    as the starting point; otherwise the destination's UniqueId is used.
    Note:  This function is NOT USED for Disk recoveries.
  */
    private void buildCommonMorefs(RestoreRequest restoreRequest, VMwareVmOpRecover vmwareVmOpRecover) {
        boolean done = false;
        String key = getInitialContainerKey(restoreRequest);

        // done starts false, so the first key is always looked up, even when
        // getInitialContainerKey returned null.
        while (!done || key == null) {
            // Each pass resolves the current key first in the vCenter GUID map, then in the host
            // GUID map.
            UuidInfo container = NWUtils.getUuidInfo(key);
            if (container == null) {  // note: the container map only holds vCenter provided GUIDs - fall back to the host GUIDs.
                container = NWUtils.getHostUuidInfo(key);
                if (container == null) {
                    log.error("Unable to get moref values for recover request because container is null. Key = '" + key + "'");
                    // Returning here keeps whatever morefs earlier passes already set, so the
                    // recover object may be only partly filled.
                    return;
                }
            }

            // Example: destination rp-1 whose parents are rp-2, cluster c-1 and datacenter dc-1.
            // rp-1 becomes the resource pool, rp-2 is skipped because one is already set, c-1 sets
            // the cluster and host, and dc-1 sets the datacenter and ends the walk.
            processContainer(key, container, vmwareVmOpRecover);

            if (container.getType().equals("Datacenter")) {
                done = true;
            } else {
                key = container.getParentKey();
            }
        }

    }

    /**
     * isRestoreToDifferent true means the backup's original cluster, compute resource and
     * datacenter replace the ones found by the container walk.
     */
    private VMwareVmOpRecover buildNewParameters(RestoreRequest restoreRequest, String vcenter, boolean isRestoreToDifferent) {
        VMwareVmOpRecover vmwareVmOpRecover = new VMwareVmOpRecover();

        vmwareVmOpRecover.setRecoverMode(RecoverMode.New);

        buildRestoreOptions(restoreRequest, vmwareVmOpRecover);
        vmwareVmOpRecover.setVmName(restoreRequest.getNewName());
        vmwareVmOpRecover.setvCenterHostname(vcenter);

        buildCommonMorefs(restoreRequest, vmwareVmOpRecover);

        // The datastore comes from the request's selected datastore, not from the targets, and may
        // be null.
        String datastoreMoref = getDatastoreMoref(restoreRequest.getDatastore());
        vmwareVmOpRecover.setDatastoreMoref(datastoreMoref);

        // These setters run after buildCommonMorefs on purpose, so the backup's original values
        // overwrite the walked ones.
        if (isRestoreToDifferent) {
            // use the ClusterMoref, ComputeMoref, and Datacenter from restoreRequest.backup object
            vmwareVmOpRecover.setClusterComputeResourceMoref(restoreRequest.getBackup().getOrigClusterComputeResource());
            vmwareVmOpRecover.setComputeResourceMoref(restoreRequest.getBackup().getOrigComputeResource());
            vmwareVmOpRecover.setDatacenterMoref(restoreRequest.getBackup().getOrigDataCenterMorefPath());
        }

        // required is true, so with no targets every disk from the backup's disk items is listed.
        buildVmdkInfo(restoreRequest, vmwareVmOpRecover, true);

        return vmwareVmOpRecover;
    }

    // True when targets were selected and the named VM already exists with a moref.
    private boolean isDiskRecoverToExistingVM(RestoreRequest restoreRequest, VMClient vmClient) {

        if (restoreRequest.getTargets() != null && restoreRequest.getTargets().size() > 0) {
            if (vmClient != null && vmClient.getVmMoref() != null) {
                return true;
            }
        }

        return false;
    }

    private void buildRestoreOptions(RestoreRequest restoreRequest, VMwareVmOpRecover vmwareVmOpRecover) {
        // If neither options source is present, power-on and NIC reconnect both default to false.
        if (restoreRequest.getRestoreOptions() instanceof ImageRestoreOptions) {
            ImageRestoreOptions restoreOptions = (ImageRestoreOptions) restoreRequest.getRestoreOptions();

            vmwareVmOpRecover.setPowerOn(restoreOptions.isPowerOnVm());
            vmwareVmOpRecover.setReconnectNic(restoreOptions.isReconnectNic());

        } else if (restoreRequest.getImageRestoreOptions() != null) {
            vmwareVmOpRecover.setPowerOn(restoreRequest.getImageRestoreOptions().isPowerOnVm());
            vmwareVmOpRecover.setReconnectNic(restoreRequest.getImageRestoreOptions().isReconnectNic());
        } else {
            vmwareVmOpRecover.setPowerOn(false);
            vmwareVmOpRecover.setReconnectNic(false);
        }
    }

    private void buildInstantAccessOptions(RestoreRequest restoreRequest, VMwareVmOpRecover vmwareVmOpRecover) {
        // Only ImageInstantAccessOptions is accepted from restoreOptions; otherwise the generic
        // imageRestoreOptions field is used, and if neither is present both flags default to
        // false.
        if (restoreRequest.getRestoreOptions() instanceof ImageInstantAccessOptions) {
            ImageInstantAccessOptions restoreOptions = (ImageInstantAccessOptions) restoreRequest.getRestoreOptions();

            vmwareVmOpRecover.setPowerOn(restoreOptions.isPowerOnVm());
            vmwareVmOpRecover.setReconnectNic(restoreOptions.isReconnectNic());

        } else if (restoreRequest.getImageRestoreOptions() != null) {
            vmwareVmOpRecover.setPowerOn(restoreRequest.getImageRestoreOptions().isPowerOnVm());
            vmwareVmOpRecover.setReconnectNic(restoreRequest.getImageRestoreOptions().isReconnectNic());
        } else {
            vmwareVmOpRecover.setPowerOn(false);
            vmwareVmOpRecover.setReconnectNic(false);
        }
    }

    /**
     * Builds a Revert recover for the backup's own VM, or a New recover at the backup's original
     * placement when that VM no longer exists.
     */
    private VMwareVmOpRecover buildRevertParameters(RestoreRequest restoreRequest, NwRestApiInfo connInfo) {
        VMwareVmOpRecover vmwareVmOpRecover = new VMwareVmOpRecover();

        // Might as well double check the RestoreRequest flag here in case it wasn't set during validation.
        if (restoreRequest.isVmHasBeenDeleted()) {
            // Looks up by the backup's client UUID; a non-null result clears the flag on the
            // caller's RestoreRequest itself.
            VMClient vmClient = nwClientBusiness.vmClientRetrieveByClientUuid(restoreRequest.getBackup().getClientUuid(), connInfo);
            if (vmClient != null) {
                // the VM actually does exist,  turn off the flag
                restoreRequest.setVmHasBeenDeleted(false);
            }
        }

        // if VM has been deleted, can't do a standard Revert - need to set it to New, use the backup's original location
        if (restoreRequest.isVmHasBeenDeleted()) {
            // Every placement value, the vCenter and the VM name come from the backup, because
            // there is no live VM or container walk to supply them.
            vmwareVmOpRecover.setRecoverMode(RecoverMode.New);
            vmwareVmOpRecover.setvCenterHostname(restoreRequest.getBackup().getOrigVCenter());
            vmwareVmOpRecover.setDatacenterMoref(restoreRequest.getBackup().getOrigDataCenterMorefPath());
            vmwareVmOpRecover.setVmName(restoreRequest.getBackup().getOrigClientName());
            vmwareVmOpRecover.setClusterComputeResourceMoref(restoreRequest.getBackup().getOrigClusterComputeResource());
            vmwareVmOpRecover.setComputeResourceMoref(restoreRequest.getBackup().getOrigComputeResource());
            vmwareVmOpRecover.setHostMoref(restoreRequest.getBackup().getHostMoref());
            vmwareVmOpRecover.setDatastoreMoref(restoreRequest.getBackup().getOrigDatastoreMoref());
        } else {
            // Revert sets no placement, VM name or vCenter fields.
            vmwareVmOpRecover.setRecoverMode(RecoverMode.Revert);
        }

        buildRestoreOptions(restoreRequest, vmwareVmOpRecover);
        // required is false, so without targets no disk list is set at all.
        buildVmdkInfo(restoreRequest, vmwareVmOpRecover, false);

        return vmwareVmOpRecover;
    }

    /**
     * Builds a Disk recover into an existing VM; no container walk is done, because the target
     * VM's moref fixes where the disks go.
     */
    private VMwareVmOpRecover buildDiskParameters(RestoreRequest restoreRequest, String vcenter, VMClient vmClient) {

        VMwareVmOpRecover vmwareVmOpRecover = new VMwareVmOpRecover();

        vmwareVmOpRecover.setRecoverMode(RecoverMode.Disk);

        buildRestoreOptions(restoreRequest, vmwareVmOpRecover);
        vmwareVmOpRecover.setVmName(restoreRequest.getNewName());
        vmwareVmOpRecover.setvCenterHostname(vcenter);
        buildVmdkInfo(restoreRequest, vmwareVmOpRecover, true);

        // get the VmMoref from the existing VMClient
        vmwareVmOpRecover.setVmMoref(vmClient.getVmMoref());

        return vmwareVmOpRecover;
    }

    /**
     * Returns the datastore URL of the first target only, or null when targets are null or empty;
     * any later targets are ignored.
     */
    private String getDatastoreMorefFromTarget(RestoreRequest restoreRequest) {
        String datastoreMoref = null;

        if (restoreRequest.getTargets() != null && restoreRequest.getTargets().size() > 0) {
            BrowseDisk disk = restoreRequest.getTargets().get(0);
            datastoreMoref = disk.getDatastoreUrl();
        }

        return datastoreMoref;
    }

    /**
     * Prefers the value of the datastore's provider reference and otherwise uses its UniqueId; a
     * null datastore, or any exception, yields null.
     */
    private String getDatastoreMoref(VMDatastore datastore) {
        String datastoreMoref = null;

        try {
            if (datastore != null) {
                // the value setter depends on where the datastore was retrieved from - get/list
                ManagedObjectReference ref = datastore.getProvider_();
                if (ref != null) { datastoreMoref = ref.getValue(); }
                else { datastoreMoref = datastore.getUniqueId(); }
            }
        } catch(Exception e) {
            log.error("Exception trying to get the datastore moref value from the RestoreRequest: ", e);
        }

        return datastoreMoref;
    }

    /**
     * Tries the destination host's UniqueId first, then the backup's stored host moref, then the
     * host from the backup detail fetched over REST by save set ID. It returns null if all of
     * these fail.
     */
    private String getHostMoref(RestoreRequest restoreRequest, NwRestApiInfo connInfo) {
        String hostMoref = null;

        if (restoreRequest.getDestinationHost() != null && restoreRequest.getDestinationHost().getUniqueId() != null) {
            hostMoref = restoreRequest.getDestinationHost().getUniqueId();
        }

        if (hostMoref == null && restoreRequest.getBackup() != null) {
            hostMoref = restoreRequest.getBackup().getHostMoref();
            if (hostMoref == null) {
                try {
                    com.emc.nw.model.nwrestapi.Backup backup = backupAdapter.getBackupDetailFromId(connInfo, restoreRequest.getBackup().getSaveSetId());
                    hostMoref = backup.getVmInformation().getHostMoref();
                } catch (Exception e) {
                    // A failed fetch is logged and null is returned, so the Instant recover goes
                    // out without a host moref.
                    log.error("Unable to get hostmoref value for Instant Access recover. ", e);
                }
            }
        }

        return hostMoref;
    }

    private String getInitialContainerKey(RestoreRequest restoreRequest) {
        String key = null;
        VMBaseObject selectedDest = restoreRequest.getDestination();

        try {
            // A VM is not itself a container, so the walk starts at the parent of the VM's
            // instance UUID in the loaded tree.
            if (selectedDest instanceof VMClient) {
                String clientUuid = ((VMClient) selectedDest).getInstanceUuid();
                UuidInfo parent = NWUtils.getUuidInfo(clientUuid);
                key = parent.getParentKey();
            } else if (restoreRequest.getDestination().getUniqueId() != null) {
                key = restoreRequest.getDestination().getUniqueId();
            }
        } catch (Exception e) {
            log.error("Exception trying to get the initial vCenter container for RestoreRequest: ", e);
        }

        return key;
    }

    /**
     * Copies one container's moref into the recover object by type; types not listed below are
     * logged and otherwise ignored.
     */
    private void processContainer(String key, UuidInfo container, VMwareVmOpRecover vmwareVmOpRecover) {
        if (container == null) {
            log.error("Unable to process the given container because it is null.");
            return;
        }

        log.info("container = [" + container.getName() + ", " + container.getType() + ", " + container.getPath() + "]");

        // Resource pool and vApp keys are kept only while no pool is set yet, so the innermost one
        // found walking upward wins.
        if (container.getType().equals("ResourcePool") && (vmwareVmOpRecover.getResourcePoolMoref() == null || vmwareVmOpRecover.getResourcePoolMoref().length() == 0)) {
            vmwareVmOpRecover.setResourcePoolMoref(key);

        } else if (container.getType().equals("VirtualApp") && (vmwareVmOpRecover.getResourcePoolMoref() == null || vmwareVmOpRecover.getResourcePoolMoref().length() == 0)) {
            vmwareVmOpRecover.setResourcePoolMoref(key);

        } else if (container.getType().equals("ComputeResource")) {
            // The compute resource uses the container's morefId rather than the lookup key, and
            // both compute and cluster containers also set the host moref.
            vmwareVmOpRecover.setComputeResourceMoref(container.getMorefId());
            vmwareVmOpRecover.setHostMoref(container.getHostMorefId());

        } else if (container.getType().equals("ClusterComputeResource")) {
            vmwareVmOpRecover.setClusterComputeResourceMoref(key);
            vmwareVmOpRecover.setHostMoref(container.getHostMorefId());

        } else if (container.getType().equals("Datacenter")) {
            vmwareVmOpRecover.setDatacenterMoref(key);
        }
    }

    /**
     * Selected targets take priority; with no targets the backup's full disk list is used only
     * when required is true.
     */
    private void buildVmdkInfo(RestoreRequest restoreRequest, VMwareVmOpRecover vmwareVmOpRecover, boolean required) {
        List<VMwareVmdkRecoverInfo> vmDiskList = null;

        if (restoreRequest.getTargets() != null && restoreRequest.getTargets().size() > 0) {
            vmDiskList = getSelectedDisks(restoreRequest);

        } else if(required) {
            vmDiskList = getAllDisksForVM(restoreRequest);
        }

        // An empty list is not set, which leaves the recover object's disks unset rather than
        // empty.
        if (vmDiskList != null && vmDiskList.size() > 0) {
            vmwareVmOpRecover.setDisks(vmDiskList);
        }
    }

    /*
        Only BrowseDisk targets are turned into vmdk recover items; other targets are skipped.
        If the RestoreRequest's 'targets' field does not contain valid information, returns an empty list.
    */
    private List<VMwareVmdkRecoverInfo> getSelectedDisks(RestoreRequest restoreRequest) {
        List<VMwareVmdkRecoverInfo> vmDiskList = new ArrayList<>();

        try {
            if (restoreRequest.getTargets() == null) {
                log.info("The RestoreRequest's 'targets' field is null.");
                return vmDiskList;
            }

            for (int i = 0; i < restoreRequest.getTargets().size(); i++) {
                if (restoreRequest.getTargets().get(i) instanceof BrowseDisk) {
                    BrowseDisk selectedDisk = restoreRequest.getTargets().get(i);

                    VMwareVmdkRecoverInfo vmdkInfo = new VMwareVmdkRecoverInfo();
                    // Each disk copies its key and name, and its datastore URL is sent as the
                    // disk's datastore moref.
                    vmdkInfo.setKey(selectedDisk.getKey());
                    vmdkInfo.setName(selectedDisk.getName());
                    vmdkInfo.setDatastoreMoref(selectedDisk.getDatastoreUrl());

                    vmDiskList.add(vmdkInfo);
                }
            }

        } catch(Exception e) {
            // An exception partway through the loop returns the disks collected so far rather than
            // failing the request.
            log.error("Exception trying to get the disk information from the RestoreRequest's 'targets' field: ", e);
        }

        return vmDiskList;
    }


    /**
     * Lists every BrowseDisk among the backup's disk items in the same form as getSelectedDisks; a
     * null backup gives an empty list.
     */
    private List<VMwareVmdkRecoverInfo> getAllDisksForVM(RestoreRequest restoreRequest) {
        List<VMwareVmdkRecoverInfo> vmDiskList = new ArrayList<>();

        try {
            Backup nwBackup = restoreRequest.getBackup();

            if (nwBackup == null) {
                log.error("RestoreRequest's Backup is null.");
                return vmDiskList;
            }

            // A null disk item list throws here and is caught below, so the result is an empty
            // list.
            int size = nwBackup.getDiskItems().size();
            for (int i = 0; i < size; i++) {
                if (nwBackup.getDiskItems().get(i) instanceof BrowseDisk) {
                    BrowseDisk disk = nwBackup.getDiskItems().get(i);

                    VMwareVmdkRecoverInfo vmdkInfo = new VMwareVmdkRecoverInfo();
                    vmdkInfo.setKey(disk.getKey());
                    vmdkInfo.setName(disk.getName());
                    vmdkInfo.setDatastoreMoref(disk.getDatastoreUrl());

                    vmDiskList.add(vmdkInfo);
                }
            }

        } catch(Exception e) {
            log.error("Exception trying to get the VM's disk information from the RestoreRequest's Backup: ", e);
        }

        return vmDiskList;
    }

    /**
     * Lists pools through GlobalApi and rethrows any failure as RestException carrying only the
     * message.
     */
    public List<Pool> getPools(NwRestApiInfo connInfo) throws RestException {
        try {
            return globalAdapter.getPools(connInfo);
        } catch (Exception e) {
            log.error("Exception thrown while getting pools: " + e.getMessage());
            throw new RestException(e.getMessage());
        }
    }
}
