/*
 * Stand-in for the backup server's client library (not the maker's code), written from its callers.
 */
package com.emc.nw.common.util;

import com.emc.nw.common.exception.VdrException;
import com.emc.nw.common.nwrestapi.impl.BackupApi;
import com.emc.nw.common.nwrestapi.impl.GlobalApi;
import com.emc.nw.common.nwrestapi.impl.NwServerStandIn.JobRecord;
import com.emc.nw.model.nwrestapi.NwRestApiInfo;
import com.emc.nw.model.vcenter.UuidInfo;
import com.emc.nw.model.vcenter.VCenter;
import com.emc.nw.model.vcenter.VCenterClient;
import com.emc.nw.model.vcenter.VirtualDisk;
import com.emc.nw.model.vcenter.Vm;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The cache of vCenter inventory trees and VM job records that the business classes read. VMs are
 * indexed by instance uuid, disks by their uuid, every other node by moref, hosts also by their
 * host uuid. The tree loaded last is searched first.
 */
public final class NWUtils {
    private static final Log log = LogFactory.getLog(NWUtils.class);

    public static final Long AUTHC_SERVER_DEFAULT_PORT = 9090L;

    /** The states of a VM's backup job. */
    public enum JobVmStatus {
        QUEUED, ACTIVE, COMPLETE, ERROR, ABORTED
    }

    private static final Set<String> HOST_TYPES = Set.of("Datacenter", "ClusterComputeResource", "ComputeResource", "HostSystem");
    private static final Set<String> POOL_TYPES = Set.of("ResourcePool", "VirtualApp");

    private static final LinkedList<Inventory> TREES = new LinkedList<>();
    private static final Map<String, Map<String, List<JobRecord>>> JOBS = new HashMap<>();

    /** One indexed vCenter tree. */
    private static class Inventory {
        final String vCenter;
        final VCenterClient root = new VCenterClient();
        final Map<String, UuidInfo> byKey = new HashMap<>();
        final Map<String, UuidInfo> byHostUuid = new HashMap<>();
        final Map<String, VCenterClient> nodes = new HashMap<>();
        final Map<String, VirtualDisk> disks = new HashMap<>();

        Inventory(String vCenter, VCenter tree) {
            this.vCenter = vCenter;
            root.setName(tree.getName());
            root.setType("VCenter");
            root.setPath("");
            root.setChildren(tree.getChildren());
            index(root.getChildren(), null, "");
        }

        private void index(List<VCenterClient> children, String parentKey, String parentPath) {
            for (VCenterClient node : children) {
                boolean vm = "VirtualMachine".equals(node.getType());
                String key = vm ? node.getUuid() : node.getMorefId();
                node.setPath(parentPath + "/" + node.getName());
                UuidInfo info = info(node.getName(), node.getPath(), node.getType(), parentKey, node.getMorefId());
                for (VCenterClient child : node.getChildren()) {
                    info.getChildKeys().add("VirtualMachine".equals(child.getType()) ? child.getUuid() : child.getMorefId());
                    if (info.getHostMorefId() == null && "HostSystem".equals(child.getType())) {
                        info.setHostMorefId(child.getMorefId());
                    }
                }
                for (VirtualDisk disk : node.getDisks() == null ? List.<VirtualDisk>of() : node.getDisks()) {
                    disk.setVmUuid(node.getUuid());
                    UuidInfo diskInfo = info(disk.getName(), node.getPath() + "/" + disk.getName(), "VMDisk", node.getMorefId(), null);
                    diskInfo.setVirtualDiskName(disk.getName());
                    info.getChildKeys().add(disk.getUuid());
                    byKey.put(disk.getUuid(), diskInfo);
                    disks.put(disk.getUuid(), disk);
                }
                byKey.put(key, info);
                nodes.put(key, node);
                if ("HostSystem".equals(node.getType()) && node.getUuid() != null) {
                    byHostUuid.put(node.getUuid(), info);
                }
                index(node.getChildren(), node.getMorefId(), node.getPath());
            }
        }
    }

    private NWUtils() {
    }

    private static UuidInfo info(String name, String path, String type, String parentKey, String moref) {
        UuidInfo info = new UuidInfo();
        info.setName(name);
        info.setPath(path);
        info.setType(type);
        info.setParentKey(parentKey);
        info.setMorefId(moref);
        return info;
    }

    /** Fetches and indexes the tree of the vCenter, unless it is cached and force is false. */
    public static void loadVCenterTree(NwRestApiInfo conn, String vCenter, boolean force) {
        synchronized (TREES) {
            Inventory cached = inventory(vCenter);
            if (cached != null && !force) {
                return;
            }
            VCenter tree;
            try {
                tree = new GlobalApi().getVCenterTree(conn, vCenter);
            } catch (VdrException e) {
                throw new IllegalStateException(e.getMessage(), e);
            }
            TREES.remove(cached);
            if (tree == null) {
                log.info("No inventory for vCenter " + vCenter);
                return;
            }
            TREES.addFirst(new Inventory(vCenter, tree));
        }
    }

    /** Fetches the job records of the vCenter's VMs, unless cached and force is false. */
    public static void loadJobsTree(NwRestApiInfo conn, String vCenter, boolean force) throws VdrException {
        String id = String.valueOf(vCenter).toLowerCase();
        synchronized (JOBS) {
            if (force || !JOBS.containsKey(id)) {
                Map<String, List<JobRecord>> byVm = new HashMap<>();
                for (JobRecord job : new BackupApi().getJobs(conn, vCenter)) {
                    byVm.computeIfAbsent(job.vmUuid.toLowerCase(), k -> new ArrayList<>()).add(job);
                }
                JOBS.put(id, byVm);
            }
        }
    }

    private static Inventory inventory(String vCenter) {
        synchronized (TREES) {
            return TREES.stream().filter(t -> t.vCenter.equalsIgnoreCase(vCenter)).findFirst().orElse(null);
        }
    }

    private static <T> T lookup(Function<Inventory, T> get) {
        synchronized (TREES) {
            for (Inventory tree : TREES) {
                T found = get.apply(tree);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static UuidInfo getUuidInfo(String key) {
        return key == null ? null : lookup(t -> t.byKey.get(key));
    }

    public static UuidInfo getHostUuidInfo(String hostUuid) {
        return hostUuid == null ? null : lookup(t -> t.byHostUuid.get(hostUuid));
    }

    /** The disk with that uuid and the instance uuid of its VM. */
    public static VirtualDisk getVDFromUUID(String uuid) {
        VirtualDisk disk = lookup(t -> t.disks.get(uuid));
        if (disk == null) {
            throw new IllegalArgumentException("Virtual disk " + uuid + " not found");
        }
        return disk;
    }

    /** The datacenters of the vCenter with their VM folders; null when no tree is loaded. */
    public static VCenterClient getVCenterFolders(String vCenter) {
        Inventory tree = inventory(vCenter);
        return tree == null ? null : copy(tree.root, node -> "Datacenter".equals(node.getType())
                || ("Folder".equals(node.getType()) && isVmFolder(node)), false);
    }

    /**
     * The host-and-cluster subtree at the inventory path ("" for the whole vCenter), with resource
     * pools and vApps when includeRP, and folders replaced by what they hold when excludeFolders.
     */
    public static VCenterClient getVCenterHosts(String vCenter, String path, boolean includeRP, boolean excludeFolders) {
        Inventory tree = inventory(vCenter);
        if (tree == null) {
            return null;
        }
        VCenterClient start = path == null || path.isEmpty() ? tree.root
                : tree.nodes.values().stream().filter(n -> path.equals(n.getPath())).findFirst().orElse(null);
        return start == null ? null : copy(start, node -> HOST_TYPES.contains(node.getType())
                || ("Folder".equals(node.getType()) && !isVmFolder(node))
                || (includeRP && POOL_TYPES.contains(node.getType())), excludeFolders);
    }

    /** The resource pools and vApps under a compute resource or cluster (or a host's). */
    public static VCenterClient getResourcePoolsAndVapps(String moref) {
        VCenterClient node = node(moref);
        if (node != null && "HostSystem".equals(node.getType())) {
            node = node(getUuidInfo(moref).getParentKey());
        }
        return node == null ? null : copy(node, child -> POOL_TYPES.contains(child.getType()), false);
    }

    /** The VMs anywhere inside the container. */
    public static List<Vm> getVmsForContainer(String moref) {
        VCenterClient node = node(moref);
        if (node == null) {
            return null;
        }
        List<Vm> vms = new ArrayList<>();
        addVms(node.getChildren(), vms);
        return vms;
    }

    private static VCenterClient node(String moref) {
        return moref == null ? null : lookup(t -> t.nodes.get(moref));
    }

    private static void addVms(List<VCenterClient> nodes, List<Vm> vms) {
        for (VCenterClient node : nodes) {
            if ("VirtualMachine".equals(node.getType())) {
                Vm vm = new Vm();
                vm.setName(node.getName());
                vm.setUuid(node.getUuid());
                vm.setMorefId(node.getMorefId());
                vm.setPath(node.getPath());
                vms.add(vm);
            }
            addVms(node.getChildren(), vms);
        }
    }

    /** A folder that holds no hosts, clusters or compute resources. */
    private static boolean isVmFolder(VCenterClient folder) {
        for (VCenterClient child : folder.getChildren()) {
            if (HOST_TYPES.contains(child.getType()) || ("Folder".equals(child.getType()) && !isVmFolder(child))) {
                return false;
            }
        }
        return true;
    }

    /** The node with only the descendants that pass keep; folders spliced out when spliceFolders. */
    private static VCenterClient copy(VCenterClient node, Predicate<VCenterClient> keep, boolean spliceFolders) {
        VCenterClient copy = new VCenterClient();
        copy.setName(node.getName());
        copy.setType(node.getType());
        copy.setMorefId(node.getMorefId());
        copy.setUuid(node.getUuid());
        copy.setPath(node.getPath());
        for (VCenterClient child : node.getChildren()) {
            if (keep.test(child)) {
                VCenterClient kept = copy(child, keep, spliceFolders);
                if (spliceFolders && "Folder".equals(child.getType())) {
                    copy.getChildren().addAll(kept.getChildren());
                } else {
                    copy.getChildren().add(kept);
                }
            }
        }
        return copy;
    }

    private static JobRecord latest(String vmUuid, Function<JobRecord, String> time) {
        synchronized (JOBS) {
            return JOBS.values().stream().map(m -> m.get(String.valueOf(vmUuid).toLowerCase())).filter(l -> l != null)
                    .flatMap(List::stream).filter(j -> time.apply(j) != null)
                    .max(Comparator.comparing(j -> toCalendar(time.apply(j)).toGregorianCalendar())).orElse(null);
        }
    }

    /** The status of the VM's latest job, or null when it has none. */
    public static JobVmStatus getVmBackupStatus(String vmUuid) {
        JobRecord job = latest(vmUuid, j -> j.startTime);
        return job == null ? null : JobVmStatus.valueOf(job.status.toUpperCase());
    }

    public static XMLGregorianCalendar getLatestStartTime(String vmUuid) {
        JobRecord job = latest(vmUuid, j -> j.startTime);
        return job == null ? null : toCalendar(job.startTime);
    }

    public static XMLGregorianCalendar getLatestEndTime(String vmUuid) {
        JobRecord job = latest(vmUuid, j -> j.endTime);
        return job == null ? null : toCalendar(job.endTime);
    }

    private static XMLGregorianCalendar toCalendar(String time) {
        try {
            return DatatypeFactory.newInstance().newXMLGregorianCalendar(time);
        } catch (DatatypeConfigurationException e) {
            throw new IllegalStateException(e);
        }
    }
}
