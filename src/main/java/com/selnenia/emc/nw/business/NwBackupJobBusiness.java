/*
 * Turns NetWorker policies and their workflows into BackupJob objects for one vCenter, starts
 * workflows, and edits a workflow's protection group. getJobs puts the vCenter on the connection
 * data and calls getNwPolicies. That method fetches the policies and calls NWUtils.loadVCenterTree
 * and loadJobsTree once. Then, for each workflow, it reads the first protection group and builds
 * VM, container and disk items whose backup status setSuccessFailureCounts tallies into the shared
 * counters. backupJobEdit compares the requested clients and disks with the group's current ones
 * and sends one add/delete update.
 */
package com.selnenia.emc.nw.business;

import com.selnenia.emc.nw.model.RestException;
import com.emc.nw.common.exception.VdrException;
import com.emc.nw.common.nwrestapi.impl.BackupApi;
import com.emc.nw.common.nwrestapi.impl.GlobalApi;
import com.emc.nw.common.util.NWUtils;
import com.emc.nw.common.vi.util.NwRestConverter;
import com.emc.nw.model.BackupJob;
import com.emc.nw.model.VMBaseObject;
import com.emc.nw.model.VMClient;
import com.emc.nw.model.VMCluster;
import com.emc.nw.model.VMDataCenter;
import com.emc.nw.model.VMDatastore;
import com.emc.nw.model.VMDisk;
import com.emc.nw.model.VMFolder;
import com.emc.nw.model.VMHostSystem;
import com.emc.nw.model.VMResourcePool;
import com.emc.nw.model.VMvApp;
import com.emc.nw.model.error.VdrOperationResult;
import com.emc.nw.model.nwrestapi.NwRestApiInfo;
import com.emc.nw.model.nwrestapi.Policy;
import com.emc.nw.model.nwrestapi.PolicyWorkflow;
import com.emc.nw.model.nwrestapi.ProtectionGroup;
import com.emc.nw.model.nwrestapi.VMwareVmdkWorkItem;
import com.emc.nw.model.nwrestapi.VmwareVm;
import com.emc.nw.model.parameters.backupjob.BackupJobEditInput;
import com.emc.nw.model.parameters.backupjob.BackupJobStartInput;
import com.emc.nw.model.vcenter.UuidInfo;
import com.emc.nw.model.vcenter.VirtualDisk;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.stereotype.Service;

/**
 * Business methods handling VM Backup Jobs (NetWorker Workflows).
 *
 */
@Service("NwBackupJobBusiness")
public class NwBackupJobBusiness {
    private static final Log log = LogFactory.getLog(NwBackupJobBusiness.class);

    /**
     * globalAdapter is used only to look up the parent VM of a protected disk. backupAdapter does
     * the policy, group, start and update calls.
     */
    private final GlobalApi globalAdapter = new GlobalApi();
    private final BackupApi backupAdapter = new BackupApi();

    /**
     * These three fields hold the tallies of the workflow currently being converted. getNwPolicies
     * resets them for each workflow and setSuccessFailureCounts adds to them, so they only
     * describe one workflow between those two steps. getNwPolicies is synchronized, so concurrent
     * requests on this shared service do not mix their tallies.
     */
    private int failCount = 0;
    private int successCount = 0;
    private List<VMBaseObject> failedItems = null;

    /**
     * Retrieves the backup jobs of the given vCenter from the NetWorker server.
     * @param cacheEnabled not used.
     * @param serverInfo NwRestApiInfo connection data object.
     * @param vcenterHost vCenter whose backup jobs are wanted.
     * @return List of backup jobs, empty if there are none.
     * @throws RestException if retrieving the policies fails.
     */
    public List<BackupJob> getJobs (boolean cacheEnabled, NwRestApiInfo serverInfo, String vcenterHost) throws RestException {
        // This changes the caller's serverInfo. getNwPolicies reads the vCenter back from it, so
        // it must be set before that call.
        serverInfo.setvCenter(vcenterHost);
        List <BackupJob> nwPolicies = new ArrayList<>();
        try {
            nwPolicies = getNwPolicies(serverInfo);
            // A null result becomes an empty list, so callers of getJobs get a list, never null.
            if (null != nwPolicies) {
                log.info("Found " + nwPolicies.size() + " backup policies.");
                return nwPolicies;
            } else {
                return new ArrayList<>();
            }
        } catch (VdrException e) {
            log.error("Error retrieving backup policies from NetWorker", e);
            // The stack trace is only logged on the line above. Just the message travels in the
            // RestException.
            throw new RestException (e.getMessage() );
        }
    }

    /**
     * Retrieves all available policies with workflows from NW server converted to BackupJob type.
     * @param serverInfo NwRestApiInfo connection data object.
     * @return List of NetWorker policies represented as backup jobs.
     * @throws VdrException if the policies or the trees could not be retrieved.
     */
    public synchronized List<BackupJob> getNwPolicies (NwRestApiInfo serverInfo) throws VdrException {
        List<Policy> realPolicies = null;
        try {
            // Policies are fetched only when the host is non-empty and the vCenter is non-null and
            // non-empty. Otherwise the list stays empty and the method returns an empty job list
            // without contacting the server. A null host throws inside this try and comes out as a
            // VdrException.
            if ( null != serverInfo && !serverInfo.getHost().equals("") &&
                    (null != serverInfo.getvCenter() && !serverInfo.getvCenter().equals(""))) {
                realPolicies = backupAdapter.getPolicies(serverInfo);
                // Both tree loads run once per call, after the policy fetch and before any
                // workflow is converted. A failure in either fails the whole call.
                NWUtils.loadVCenterTree(serverInfo, serverInfo.getvCenter(), true);
                NWUtils.loadJobsTree(serverInfo, serverInfo.getvCenter(), true);
            } else {
                realPolicies = new ArrayList<>();
            }
        } catch (Exception e) {
            // Any failure of the fetch or the tree loads is thrown, and getJobs turns it into a
            // RestException.
            log.fatal("Could not retrieve list of policies: " + e.getMessage());
            throw new VdrException("Could not retrieve list of policies: " + e.getMessage());
        }
        log.info("Found " + realPolicies.size() + " policies.");
        List<BackupJob> networkerPolicyList = new ArrayList<>();
        NwRestConverter converter = new NwRestConverter();
        // Each policy/workflow pair yields at most one BackupJob, so one policy with three
        // workflows can give up to three jobs.
        for (Policy realPolicy : realPolicies) {
            for (PolicyWorkflow workFlow : realPolicy.getWorkflows()) {
                // The try is per workflow. An exception while converting one workflow is logged,
                // that workflow is left out, and the rest of the loop continues.
                try {
                    BackupJob cJob = converter.convertPolicyToJob(realPolicy, workFlow);
                    boolean matchVCenter = false;
                    // Only the first protection group of a workflow is read. A workflow with no
                    // groups, or whose conversion returned null, is never added, because
                    // matchVCenter stays false.
                    if ( null != workFlow.getProtectionGroups() && workFlow.getProtectionGroups().size() > 0 && null != cJob) {
                        String groupName = workFlow.getProtectionGroups().get(0);
                        ProtectionGroup group = backupAdapter.getProtectionGroup(serverInfo, groupName);
                        List<VMBaseObject> items = new ArrayList<>();
                        // The tallies are reset here for every workflow that has a group, so
                        // counts never carry over from the previous workflow.
                        failedItems = new ArrayList<>();
                        failCount = 0;
                        successCount = 0;
                        XMLGregorianCalendar latestEndDate = null;
                        XMLGregorianCalendar latestStartDate = null;
                        if (group != null) {
                            // The job is kept only if the group's vCenter hostname equals
                            // serverInfo's vCenter with case-sensitive equals. The items below are
                            // still built for a non-matching group, then thrown away at the end.
                            if (null != group.getVmwareWorkItemSelection() && null != group.getVmwareWorkItemSelection().getvCenterHostname() &&
                                    group.getVmwareWorkItemSelection().getvCenterHostname().equals(serverInfo.getvCenter() )) {
                                matchVCenter = true;
                            }
                            // Each VM UUID is resolved through NWUtils.getUuidInfo. Ids that
                            // resolve to null are skipped entirely: no item, no status count and
                            // no run time.
                            if (null != group.getVmwareWorkItemSelection() && group.getVmwareWorkItemSelection().getVmUuids().size() > 0) {
                                for (String item : group.getVmwareWorkItemSelection().getVmUuids()) {
                                    UuidInfo currInfo = NWUtils.getUuidInfo(item);
                                    if (null != currInfo) {
                                        // These will be VirtualMachines
                                        VMClient vmOnWorkflow = new VMClient();
                                        vmOnWorkflow.setName(currInfo.getName());
                                        vmOnWorkflow.setLastKnownPath(currInfo.getPath());
                                        vmOnWorkflow.setType(currInfo.getType());
                                        vmOnWorkflow.setUniqueId(item);
                                        items.add(vmOnWorkflow);
                                        setSuccessFailureCounts(vmOnWorkflow);
                                        
                                        // The first VM's start time is always taken, even when it
                                        // is null. After that, null values are ignored. compare
                                        // returns 1 only when currRunDate is later. Example: times
                                        // null, 10:00, 09:00 give null, then 10:00 (the current
                                        // latest was null), then 10:00 stays because 09:00
                                        // compares as -1. An indeterminate comparison (2) also
                                        // leaves the value unchanged.
                                        XMLGregorianCalendar currRunDate = NWUtils.getLatestStartTime(item);
                                        if (null == latestStartDate) {
                                            latestStartDate = currRunDate;
                                        } else if (null != currRunDate) {
                                            if (currRunDate.compare(latestStartDate) == 1) {
                                                latestStartDate = currRunDate;
                                            }
                                        }
                                        // The end time is tracked on its own, the same way. The
                                        // reported start and end can come from different VMs of
                                        // the group.
                                        currRunDate = NWUtils.getLatestEndTime(item);
                                        if (null == latestEndDate) {
                                            latestEndDate = currRunDate;
                                        } else if (null != currRunDate) {
                                            if (currRunDate.compare(latestEndDate) == 1) {
                                                latestEndDate = currRunDate;
                                            }
                                        } 
                                    }
                                }
                            }
                            // Container morefs are resolved like VM UUIDs. The info type string
                            // chooses the model subclass.
                            if (null != group.getVmwareWorkItemSelection() && group.getVmwareWorkItemSelection().getContainerMorefs().size() > 0) {
                                for (String item : group.getVmwareWorkItemSelection().getContainerMorefs()) {
                                    UuidInfo currInfo = NWUtils.getUuidInfo(item);
                                    if (null != currInfo) {
                                        VMBaseObject container;
                                        // Host and ComputeResource both become VMHostSystem. Any
                                        // unlisted type falls back to VMFolder.
                                        switch (currInfo.getType()) {
                                        case "VirtualApp":
                                            container = new VMvApp();
                                            break;
                                        case "ResourcePool":
                                            container = new VMResourcePool();
                                            break;
                                        case "Folder":
                                            container = new VMFolder();
                                            break;
                                        case "Cluster":
                                            container = new VMCluster();
                                            break;
                                        case "Datacenter":
                                            container = new VMDataCenter();
                                            break;
                                        case "Host":
                                        case "ComputeResource":
                                            container = new VMHostSystem();
                                            break;
                                        case "Datastore":
                                            container = new VMDatastore();
                                            break;
                                        default:
                                            container = new VMFolder();
                                            break;
                                        }
                                        container.setName(currInfo.getName());
                                        container.setLastKnownPath(currInfo.getPath());
                                        // The stored type is the resolved string, not the chosen
                                        // class. setSuccessFailureCounts switches on this string,
                                        // so an unlisted type falls to its default case and is
                                        // never counted.
                                        container.setType(currInfo.getType());
                                        container.setUniqueId(item);
                                        items.add(container);
                                        setSuccessFailureCounts(container);
                                        
                                    }
                                }
                            }
                            // Each disk is resolved by its vmdk UUID. Its parent VM is then
                            // fetched from the server by the info's parent key, one server call
                            // per disk.
                            if (null != group.getVmwareWorkItemSelection() && group.getVmwareWorkItemSelection().getVmdks().size() > 0) {
                                for (VMwareVmdkWorkItem item : group.getVmwareWorkItemSelection().getVmdks() ) {
                                    UuidInfo currInfo = NWUtils.getUuidInfo(item.getVmdkUuid());
                                    if (null != currInfo) {
                                        // If no parent VM comes back, the next lines throw inside
                                        // this workflow's try, and the whole workflow is logged
                                        // and left out.
                                        VmwareVm currParent = globalAdapter.getVmByMoref(serverInfo, currInfo.getParentKey(), serverInfo.getvCenter());
                                        VMDisk vmOnWorkflow = new VMDisk();
                                        vmOnWorkflow.setName(currInfo.getVirtualDiskName());
                                        vmOnWorkflow.setClientName(currParent.getName());
                                        vmOnWorkflow.setLastKnownPath(currInfo.getPath());
                                        vmOnWorkflow.setClientInstanceUUID(item.getVmUuid());
                                        vmOnWorkflow.setUniqueId(item.getVmdkUuid());
                                        vmOnWorkflow.setType(currInfo.getType());
                                        ManagedObjectReference parentInfo = new ManagedObjectReference();
                                        // The parent reference carries the parent VM's UUID. For a
                                        // disk whose type is VMDisk, setSuccessFailureCounts reads
                                        // this server GUID to look up the backup status.
                                        parentInfo.setServerGuid(currParent.getUuid());
                                        parentInfo.setType(currParent.getType());
                                        vmOnWorkflow.setParent(parentInfo);
                                        items.add(vmOnWorkflow);
                                        setSuccessFailureCounts(vmOnWorkflow);
                                    }
                                }
                            }
                            // Items, counts, times and status are set only when the group was
                            // found. A job whose group is null still has matchVCenter false and is
                            // discarded.
                            cJob.setItems(items);
                            cJob.setCompletedFailureCount(failCount);
                            cJob.setCompletedSuccessCount(successCount);
                            if (null != workFlow.getNextStartDate()) {
                                cJob.setNextRunTime(workFlow.getNextStartDate().toGregorianCalendar().getTime());
                            }
                            // The workflow's enabled flag can be null. A missing value is reported
                            // as disabled.
                            if (null != workFlow.isEnabled()) {
                                cJob.setEnabled(workFlow.isEnabled());
                            } else {
                                cJob.setEnabled(false);
                            }
                            cJob.setLockedToEdit(false);
                            // Times are set only when at least one item gave a non-null value.
                            // Otherwise the job keeps whatever the converter set.
                            if (null != latestEndDate) {
                                cJob.setLastCompletedEndTime(latestEndDate.toGregorianCalendar().getTime());
                            }
                            if (null != latestStartDate) {
                                cJob.setLastCompletedStartTime(latestStartDate.toGregorianCalendar().getTime());
                            }
                            // A single ERROR anywhere makes the whole job "Failure". failedItems
                            // can hold child objects created during container recursion, not only
                            // the items listed on the job.
                            if (failedItems.size() > 0) {
                                cJob.setStatus("Failure");
                                cJob.setOutOfDateItems(failedItems);
                            } else {
                                cJob.setStatus("Success");
                            }
                        }
                    }
                    // Jobs are added only after every field is filled, so a workflow that threw
                    // above is never half-added.
                    if (null != cJob && matchVCenter) {
                        networkerPolicyList.add(cJob);
                    }
                } catch (Exception e) {
                    log.error("Couldn't find job info for policy: " + realPolicy.getName(), e);
                }
            }
        }
        return networkerPolicyList;
    }

    /**
     * Looks up the backup status for one item by its type string and adds it to the current
     * workflow's tallies. A disk uses its parent VM's UUID and a VM uses its own id. A container
     * is never counted itself: it recurses into each child key, building a throwaway VMBaseObject
     * whose type comes from the child's info, so nested containers are walked at every depth.
     * Example: a folder holding one VM with ERROR and one with COMPLETE gives failCount 1,
     * successCount 1, and failedItems holding the child object for the first VM.
     */
    private void setSuccessFailureCounts(VMBaseObject currItem) {
        try {
            NWUtils.JobVmStatus status = null;
            switch (currItem.getType()) {
            case "VMDisk":
                status = NWUtils.getVmBackupStatus(currItem.getParent().getServerGuid());
                break;
            case "VirtualApp":
            case "ResourcePool":
            case "Folder":
            case "Cluster":
            case "Datacenter":
            case "Host":
            case "ComputeResource":
            case "Datastore":
                UuidInfo currInfo = NWUtils.getUuidInfo(currItem.getUniqueId());
                // Each child's own call has its own try. An exception in one child's status lookup
                // is logged there, and the siblings are still processed.
                if (currInfo.getChildKeys() != null && currInfo.getChildKeys().size() > 0) {
                    for (String child : currInfo.getChildKeys()) {
                        UuidInfo childInfo = NWUtils.getUuidInfo(child);
                        VMBaseObject childObject = new VMBaseObject();
                        childObject.setName(childInfo.getName());
                        childObject.setType(childInfo.getType());
                        childObject.setUniqueId(child);
                        // The child's parent reference names the container. Only the VMDisk case
                        // reads the parent, so this matters only for disk children.
                        ManagedObjectReference parentInfo = new ManagedObjectReference();
                        parentInfo.setServerGuid(currItem.getUniqueId());
                        parentInfo.setType(currItem.getType());
                        childObject.setParent(parentInfo);
                        setSuccessFailureCounts(childObject);
                    }
                }
                break;
            case "VirtualMachine":
                status = NWUtils.getVmBackupStatus(currItem.getUniqueId());
                break;
            default:
                break;
            }
            // A null status, or any status other than ERROR or COMPLETE, leaves all tallies
            // unchanged.
            if (null != status) {
                if (status == NWUtils.JobVmStatus.ERROR) {
                    failedItems.add(currItem);
                    failCount = failCount + 1;
                } else if (status == NWUtils.JobVmStatus.COMPLETE) {
                    successCount = successCount + 1;
                }
            }
        } catch (Exception e) {
            // Any failure leaves this item uncounted, and only its name is logged, without the
            // exception.
            log.error("Couldn't find status for object: " + currItem.getName());
        }
    }

    /**
     * Starts a NetWorker Workflow.
     * @param backupJobStartParameters BackupJobStartInput model object representing the workflow to start.
     * @return "true" if the workflow start was requested.
     * @throws RestException if NetWorker exception occurs.  Error string will be in the exception.
     * @see BackupJobStartInput
     */
    public Boolean backupJobStartPolicy(BackupJobStartInput backupJobStartParameters)
            throws RestException {
        log.info("Executing a start policy for workflows");

        // This is always true when returned. A failed start is reported only by the RestException.
        Boolean success = true;
        try {
            String policy = backupJobStartParameters.getBackupJobPolicyName();
            String workflow = backupJobStartParameters.getBackupJobName();
            // The only-out-of-date flag of the request is passed to startWorkflow as its restart
            // argument.
            boolean restart = backupJobStartParameters.getOnlyOutOfDate();
            NwRestApiInfo connInfo = backupJobStartParameters.getConnInfo();
            log.info("Attempting to start workflow: " + backupJobStartParameters.getBackupJobName() +
                    ", under policy: " + backupJobStartParameters.getBackupJobPolicyName());
            // The policy and workflow names are passed through as given.
            backupAdapter.startWorkflow(connInfo, policy, workflow, restart);
        } catch (Exception e) {
            log.error("Job: " + backupJobStartParameters.getBackupJobName(), e);
            // Any exception, including a null connection or parameter, becomes a RestException
            // that carries only the message.
            throw new RestException(e.getMessage());
        }
        return success;
    }

    /**
     * Edit and update a NetWorker Workflow's protection group.
     * @param editedJob BackupJobEditInput model object representing the protection group changes to make.
     * @return VdrOperationResult, empty if the changes were successful.
     * If the update failed, the added and deleted items will be found in the VdrOperations Results "errorItems".
     * @throws RestException if NetWorker exception occurs.  Error string will be in the exception.
     * @throws Exception if the protection group cannot be read.
     * @see BackupJobEditInput
     * @see VdrOperationResult
     */
    public VdrOperationResult backupJobEdit(BackupJobEditInput editedJob)
            throws Exception, RestException {
        String workflowName = editedJob.getName();
        String hostname = null;
        VdrOperationResult failedClients = new VdrOperationResult();
        // The group is read outside the try below, so a failure here is thrown as the raw
        // exception, not as a RestException.
        ProtectionGroup pg = backupAdapter.getProtectionGroup(editedJob.getConnInfo(), editedJob.getGroupName());
        // Current clients are the group's VM UUIDs plus its container morefs. Disks are compared
        // on their own, because a disk is identified by a VM and vmdk UUID pair.
        List<String> currItems = pg.getVmwareWorkItemSelection().getVmUuids();
        List<VMwareVmdkWorkItem> currDisks = pg.getVmwareWorkItemSelection().getVmdks();
        // Since all "kinds of items" are the same string
        // (a string that is a unique ID or UUID) just combine them.
        currItems.addAll(pg.getVmwareWorkItemSelection().getContainerMorefs());
        List<String> editedClients = editedJob.getItems();
        List<VirtualDisk> editedDisks = editedJob.getDiskItems();
        // Go through edited clients, if they aren't accounted for,
        // add them to add list.
        // Go through current client list. if they aren't accounted for,
        // add them to remove list.
        try {
            log.info("Editing job: " + workflowName);
            List<String> addClients = new ArrayList<>();
            List<String> deleteClients = new ArrayList<>();
            List<VMwareVmdkWorkItem> addDisks = new ArrayList<>();
            List<VMwareVmdkWorkItem> deleteDisks  = new ArrayList<>();
            // Each requested client is first mapped to a moref id when getHostUuidInfo resolves
            // it. It is then compared case-insensitively with the current items. Unmatched,
            // non-empty ids go to the add list, and an id repeated in the request is added twice.
            if (null != editedClients) {
                for (String editedObj : editedClients) {
                    UuidInfo currHost = NWUtils.getHostUuidInfo(editedObj);
                    if (null != currHost) {
                        editedObj = currHost.getMorefId();
                    }
                    boolean foundMatch = false;
                    if (null != currItems) {
                        for (String matchedVM : currItems) {
                            if (editedObj.equalsIgnoreCase(matchedVM)) {
                                foundMatch = true;
                                break;
                            }
                        }
                    }
                    if (!foundMatch && !editedObj.equals("")) {
                        addClients.add(editedObj);
                        log.info("adding client : " + editedObj);
                    }
                }
            }
            // A requested disk matches only when both its VM UUID and its disk UUID equal a
            // current entry's, ignoring case. Unmatched disks are copied into new work items to
            // add.
            if (null != editedDisks) {
                for (VirtualDisk editedObj : editedDisks) {
                    boolean foundMatch = false;
                    if (null != currDisks) {
                        for (VMwareVmdkWorkItem matchedDisk : currDisks) {
                            if (editedObj.getVmUuid().equalsIgnoreCase(matchedDisk.getVmUuid()) && 
                                    editedObj.getUuid().equalsIgnoreCase(matchedDisk.getVmdkUuid())) {
                                foundMatch = true;
                                break;
                            }
                        }
                    }
                    if (!foundMatch) {
                        VMwareVmdkWorkItem newDisk = new VMwareVmdkWorkItem();
                        newDisk.setVmdkUuid(editedObj.getUuid());
                        newDisk.setVmUuid(editedObj.getVmUuid());
                        addDisks.add(newDisk);
                        log.info("adding disk : " + editedObj);
                    }
                }
            }
            // This is the reverse pass, which finds current items missing from the request.
            // Example: current [vm-1, vm-2] and requested [vm-2, vm-3] give add [vm-3] and delete
            // [vm-1].
            if (null != currItems) {
                for (String currClient : currItems) {
                    boolean foundMatch = false;
                    // When the request has no client list, nothing can match, so every current
                    // client is deleted. getHostUuidInfo runs again for each current and requested
                    // pair.
                    if (null != editedClients) {
                        for (String editedObj : editedClients) {
                            UuidInfo currHost = NWUtils.getHostUuidInfo(editedObj);
                            if (null != currHost) {
                                editedObj = currHost.getMorefId();
                            }
                            if (currClient.equalsIgnoreCase(editedObj)) {
                                foundMatch = true;
                                break;
                            }
                        }
                    }
                    if (!foundMatch) {
                        deleteClients.add(currClient);
                        log.info("deleting client : " + currClient);
                    }
                }
            }
            // Disks are deleted the same way. A null requested disk list removes every current
            // disk.
            if (null != currDisks) {
                for (VMwareVmdkWorkItem currDisk : currDisks) {
                    boolean foundMatch = false;
                    if (null != editedDisks) {
                        for (VirtualDisk editedObj : editedDisks) {
                            if (currDisk.getVmdkUuid().equalsIgnoreCase(editedObj.getUuid()) &&
                                    currDisk.getVmUuid().equalsIgnoreCase(editedObj.getVmUuid())) {
                                foundMatch = true;
                                break;
                            }
                        }
                    }
                    if (!foundMatch) {
                        deleteDisks.add(currDisk);
                        log.info("deleting disk : " + currDisk.getVmUuid());
                    }
                }
            }
            List<String> errorItems = new ArrayList<>();
            List<String> errorDetails = new ArrayList<>();
            List<String> warnItems = new ArrayList<>();
            List<String> warnDetails = new ArrayList<>();
            // All four lists go to the server in one update call, even when they are all empty.
            boolean updateOkay = backupAdapter.updateProtectionGroup(editedJob.getConnInfo(), editedJob.getGroupName(), addClients, deleteClients, addDisks, deleteDisks);
            // On a failed update, errorItems lists every requested client addition and removal,
            // with empty details. Disk changes are not listed.
            if (!updateOkay) {
                errorItems.addAll(addClients);
                errorItems.addAll(deleteClients);
                // If the failed update had no client changes, the result stays empty, just as for
                // a successful update.
                if (errorItems.size() > 0) {
                    failedClients.setErrorItems(errorItems);
                    failedClients.setErrorDetails(errorDetails);
                }
                if (warnItems.size() > 0) {
                    failedClients.setWarningItems(warnItems);
                    failedClients.setWarningDetails(warnDetails);
                }
            }
        } catch (Exception e) {
            log.error("Job: " + editedJob.getName(), e);
		    // Exceptions from the comparison or the update become a RestException with only the
		    // message kept.
		    throw new RestException(e.getMessage());
       }
        log.info("All calls have been attempted.");
        // An empty result means the update was accepted, or that no client change needed
        // reporting.
        return failedClients;
    }
}
