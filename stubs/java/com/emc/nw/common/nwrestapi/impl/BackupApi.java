/*
 * Stand-in for the backup server's REST client library (not the maker's code), written from its
 * callers; it answers from the backup server stand-in, NwServerStandIn.
 */
package com.emc.nw.common.nwrestapi.impl;

import com.emc.nw.common.exception.VdrException;
import com.emc.nw.common.nwrestapi.impl.NwServerStandIn.Data;
import com.emc.nw.common.nwrestapi.impl.NwServerStandIn.JobRecord;
import com.emc.nw.common.nwrestapi.impl.NwServerStandIn.VCenterData;
import com.emc.nw.model.nwrestapi.Backup;
import com.emc.nw.model.nwrestapi.NwRestApiInfo;
import com.emc.nw.model.nwrestapi.Policy;
import com.emc.nw.model.nwrestapi.PolicyWorkflow;
import com.emc.nw.model.nwrestapi.ProtectionGroup;
import com.emc.nw.model.nwrestapi.VMwareVmdkWorkItem;
import com.emc.nw.model.vcenter.VCenterClient;
import com.emc.nw.model.vcenter.VirtualDisk;
import com.fasterxml.jackson.core.type.TypeReference;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Backups, policies, protection groups and workflow runs.
 */
public class BackupApi {
    private static final Pattern SAVE_TIME = Pattern.compile("saveTime:\\['(.*)' to '(.*)'\\]");
    private static final Pattern LEVEL = Pattern.compile("level:'(.*)'");

    /**
     * The backups of one VM in one vCenter that match the query: "?q=" and terms joined by "+AND+",
     * each level:'L' or saveTime:['from'%20to%20'to'] (inclusive; an empty bound is open).
     */
    public List<Backup> getBackupsByVm(NwRestApiInfo info, String vCenter, String uuid, String query) throws VdrException {
        Data data = NwServerStandIn.check(info);
        String level = null;
        OffsetDateTime from = null;
        OffsetDateTime to = null;
        String q = query == null ? "" : query.replaceFirst("^\\?q=", "");
        for (String term : q.isEmpty() ? new String[0] : q.split("\\+AND\\+")) {
            term = URLDecoder.decode(term.replace("+", "%2B"), StandardCharsets.UTF_8);
            Matcher time = SAVE_TIME.matcher(term);
            Matcher lvl = LEVEL.matcher(term);
            try {
                if (time.matches()) {
                    from = time.group(1).isEmpty() ? null : NwServerStandIn.parseTime(time.group(1));
                    to = time.group(2).isEmpty() ? null : NwServerStandIn.parseTime(time.group(2));
                } else if (lvl.matches()) {
                    level = lvl.group(1);
                } else {
                    throw new VdrException("Unsupported query term: " + term);
                }
            } catch (RuntimeException e) {
                throw new VdrException("Invalid query term " + term + ": " + e.getMessage());
            }
        }
        List<Backup> found = new ArrayList<>();
        for (Backup backup : data.backups) {
            OffsetDateTime saved = NwServerStandIn.parseTime(backup.getSaveTime());
            if (backup.getClientUuid().equalsIgnoreCase(uuid) && backup.getvCenter().equalsIgnoreCase(vCenter)
                    && (level == null || level.equalsIgnoreCase(backup.getLevel()))
                    && (from == null || !saved.isBefore(from)) && (to == null || !saved.isAfter(to))) {
                found.add(NwServerStandIn.copy(backup, Backup.class));
            }
        }
        return found;
    }

    public Backup getBackupDetailFromId(NwRestApiInfo info, String id) throws VdrException {
        return NwServerStandIn.copy(backup(NwServerStandIn.check(info), id), Backup.class);
    }

    public List<Policy> getPolicies(NwRestApiInfo info) throws VdrException {
        return NwServerStandIn.copy(NwServerStandIn.check(info).policies, new TypeReference<List<Policy>>() { });
    }

    public ProtectionGroup getProtectionGroup(NwRestApiInfo info, String name) throws VdrException {
        return NwServerStandIn.copy(group(NwServerStandIn.check(info), name), ProtectionGroup.class);
    }

    /** The job runs recorded for the VMs of one vCenter. */
    public List<JobRecord> getJobs(NwRestApiInfo info, String vCenter) throws VdrException {
        List<JobRecord> jobs = new ArrayList<>();
        for (JobRecord job : NwServerStandIn.check(info).jobs) {
            if (job.vCenter.equalsIgnoreCase(vCenter)) {
                jobs.add(NwServerStandIn.copy(job, JobRecord.class));
            }
        }
        return jobs;
    }

    /** Starts a workflow of a policy; fails for a workflow the server does not have. */
    public void startWorkflow(NwRestApiInfo info, String policyName, String workflowName, boolean restart) throws VdrException {
        for (Policy policy : NwServerStandIn.check(info).policies) {
            for (PolicyWorkflow workflow : policy.getWorkflows()) {
                if (policy.getName().equals(policyName) && workflow.getName().equals(workflowName)) {
                    Map<String, Object> run = new LinkedHashMap<>();
                    run.put("policy", policyName);
                    run.put("workflow", workflowName);
                    run.put("restart", restart);
                    // This stub only records the start with NwServerStandIn.record; no workflow is
                    // run.
                    NwServerStandIn.record("Workflow started", run);
                    return;
                }
            }
        }
        throw new VdrException("Workflow " + workflowName + " of policy " + policyName + " not found");
    }

    /**
     * Adds and deletes VMs (by instance uuid), containers (by moref) and disks of a protection group.
     * Returns false, changing nothing, when an item to add is not in the group's vCenter.
     */
    public synchronized boolean updateProtectionGroup(NwRestApiInfo info, String name, List<String> addClients,
            List<String> deleteClients, List<VMwareVmdkWorkItem> addDisks, List<VMwareVmdkWorkItem> deleteDisks)
            throws VdrException {
        ProtectionGroup group = group(NwServerStandIn.check(info), name);
        ProtectionGroup.VmwareWorkItemSelection selection = group.getVmwareWorkItemSelection();
        VCenterData vc = NwServerStandIn.vCenter(selection.getvCenterHostname());
        Set<String> vms = new HashSet<>();
        Set<String> morefs = new HashSet<>();
        Set<String> disks = new HashSet<>();
        if (vc != null) {
            collect(vc.tree.getChildren(), vms, morefs, disks);
        }
        for (String id : addClients) {
            if (!vms.contains(id.toLowerCase()) && !morefs.contains(id)) {
                return false;
            }
        }
        for (VMwareVmdkWorkItem disk : addDisks) {
            if (!disks.contains((disk.getVmUuid() + "/" + disk.getVmdkUuid()).toLowerCase())) {
                return false;
            }
        }
        for (String id : addClients) {
            (vms.contains(id.toLowerCase()) ? selection.getVmUuids() : selection.getContainerMorefs()).add(id);
        }
        selection.getVmUuids().removeIf(id -> deleteClients.stream().anyMatch(id::equalsIgnoreCase));
        selection.getContainerMorefs().removeIf(id -> deleteClients.stream().anyMatch(id::equalsIgnoreCase));
        selection.getVmdks().removeIf(d -> deleteDisks.stream().anyMatch(x -> x.getVmdkUuid().equalsIgnoreCase(d.getVmdkUuid())
                && x.getVmUuid().equalsIgnoreCase(d.getVmUuid())));
        selection.getVmdks().addAll(addDisks);
        Map<String, Object> change = new LinkedHashMap<>();
        change.put("group", name);
        change.put("addClients", addClients);
        change.put("deleteClients", deleteClients);
        change.put("addDisks", addDisks);
        change.put("deleteDisks", deleteDisks);
        // The change is made only to the group held in NwServerStandIn's data and is recorded
        // there; no server is contacted.
        NwServerStandIn.record("Protection group updated", change);
        return true;
    }

    private static void collect(List<VCenterClient> nodes, Set<String> vms, Set<String> morefs, Set<String> disks) {
        for (VCenterClient node : nodes) {
            if ("VirtualMachine".equals(node.getType())) {
                vms.add(node.getUuid().toLowerCase());
                for (VirtualDisk disk : node.getDisks() == null ? List.<VirtualDisk>of() : node.getDisks()) {
                    disks.add((node.getUuid() + "/" + disk.getUuid()).toLowerCase());
                }
            } else {
                morefs.add(node.getMorefId());
            }
            collect(node.getChildren(), vms, morefs, disks);
        }
    }

    private static ProtectionGroup group(Data data, String name) throws VdrException {
        for (ProtectionGroup group : data.protectionGroups) {
            if (group.getName().equals(name)) {
                return group;
            }
        }
        throw new VdrException("Protection group " + name + " not found");
    }

    static Backup backup(Data data, String id) throws VdrException {
        for (Backup backup : data.backups) {
            if (backup.getId().equals(id)) {
                return backup;
            }
        }
        throw new VdrException("Backup " + id + " not found");
    }
}
