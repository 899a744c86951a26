/*
 * Stand-in for the backup server's REST client library (not the maker's code), written from its
 * callers; it answers from the backup server stand-in, NwServerStandIn.
 */
package com.emc.nw.common.nwrestapi.impl;

import com.emc.nw.common.exception.VdrException;
import com.emc.nw.common.nwrestapi.impl.NwServerStandIn.Data;
import com.emc.nw.common.nwrestapi.impl.NwServerStandIn.VCenterData;
import com.emc.nw.model.nwrestapi.Device;
import com.emc.nw.model.nwrestapi.NwRestApiInfo;
import com.emc.nw.model.nwrestapi.Pool;
import com.emc.nw.model.nwrestapi.VCenterList;
import com.emc.nw.model.nwrestapi.VcenterInfo;
import com.emc.nw.model.nwrestapi.VmwareVm;
import com.emc.nw.model.nwrestapi.VmwareVmList;
import com.emc.nw.model.nwrestapi.Volume;
import com.emc.nw.model.vcenter.Datastore;
import com.emc.nw.model.vcenter.VCenter;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Server-wide calls: logins, version, vCenters, inventory, VMs, pools, devices and volumes.
 */
public class GlobalApi {

    public boolean validateNwLogin(NwRestApiInfo info) throws VdrException {
        return NwServerStandIn.user(info) != null;
    }

    /** True when the calling host is a vCenter registered with the server. */
    public boolean validateVCenter(NwRestApiInfo info, String callingHost) throws VdrException {
        NwServerStandIn.check(info);
        return NwServerStandIn.vCenter(callingHost) != null;
    }

    /**
     * Unlike a client asking the server at that host and port, this stub ignores both arguments
     * and returns the version from NwServerStandIn.data().
     */
    public String getVersion(String host, long port) throws VdrException {
        return NwServerStandIn.data().version;
    }

    public List<Device> getDevices(NwRestApiInfo info) throws VdrException {
        return NwServerStandIn.copy(NwServerStandIn.check(info).devices, new TypeReference<List<Device>>() { });
    }

    public List<Volume> getVolumes(NwRestApiInfo info) throws VdrException {
        return NwServerStandIn.copy(NwServerStandIn.check(info).volumes, new TypeReference<List<Volume>>() { });
    }

    public List<Pool> getPools(NwRestApiInfo info) throws VdrException {
        return NwServerStandIn.copy(NwServerStandIn.check(info).pools, new TypeReference<List<Pool>>() { });
    }

    /** The registered vCenters: all of them for null names, else those named, ignoring case. */
    public VCenterList getVCenters(NwRestApiInfo info, String[] names) throws VdrException {
        List<VcenterInfo> found = new ArrayList<>();
        for (VCenterData vc : NwServerStandIn.check(info).vCenters) {
            boolean named = names == null;
            for (int i = 0; names != null && i < names.length; i++) {
                named |= vc.name.equalsIgnoreCase(names[i]);
            }
            if (named) {
                VcenterInfo vcenterInfo = new VcenterInfo();
                vcenterInfo.setName(vc.name);
                found.add(vcenterInfo);
            }
        }
        VCenterList list = new VCenterList();
        list.setVCenters(found);
        list.setCount(found.size());
        return list;
    }

    /** The VM (of any vCenter) with that host name, or null. */
    public VmwareVm getVMByHostName(NwRestApiInfo info, String hostName) throws VdrException {
        NwServerStandIn.check(info);
        for (VCenterData vc : NwServerStandIn.data().vCenters) {
            List<VmwareVm> vms = find(vc, vm -> hostName != null && hostName.equalsIgnoreCase(vm.getHostname()));
            if (!vms.isEmpty()) {
                return vms.get(0);
            }
        }
        return null;
    }

    /** The inventory tree of the vCenter, or null for one that is not registered. */
    public VCenter getVCenterTree(NwRestApiInfo info, String vCenter) throws VdrException {
        NwServerStandIn.check(info);
        VCenterData vc = NwServerStandIn.vCenter(vCenter);
        return vc == null ? null : NwServerStandIn.copy(vc.tree, VCenter.class);
    }

    /** The datastores of the vCenter, or null for one that is not registered. */
    public List<Datastore> getVCenterDatastores(NwRestApiInfo info, String vCenter) throws VdrException {
        NwServerStandIn.check(info);
        VCenterData vc = NwServerStandIn.vCenter(vCenter);
        return vc == null ? null : NwServerStandIn.copy(vc.datastores, new TypeReference<List<Datastore>>() { });
    }

    /** The VMs of the vCenter that have backups; the query is not used. */
    public VmwareVmList getBackedUpVms(NwRestApiInfo info, String vCenter, String query) throws VdrException {
        Data data = NwServerStandIn.check(info);
        List<VmwareVm> vms = find(registered(vCenter), vm -> data.backups.stream()
                .anyMatch(b -> vm.getUuid().equalsIgnoreCase(b.getClientUuid()) && vCenter.equalsIgnoreCase(b.getvCenter())));
        VmwareVmList list = new VmwareVmList();
        list.setVms(vms);
        list.setCount(vms.size());
        return list;
    }

    public VmwareVm getNwVmForVCenterByName(NwRestApiInfo info, String vCenter, String name) throws VdrException {
        NwServerStandIn.check(info);
        return one(find(registered(vCenter), vm -> vm.getName().equals(name)), "VM " + name);
    }

    public VmwareVm getNwVmForVCenterByUuid(NwRestApiInfo info, String vCenter, String uuid) throws VdrException {
        NwServerStandIn.check(info);
        return one(find(registered(vCenter), vm -> vm.getUuid().equalsIgnoreCase(uuid)), "VM " + uuid);
    }

    public VmwareVm getVmByMoref(NwRestApiInfo info, String moref, String vCenter) throws VdrException {
        NwServerStandIn.check(info);
        return one(find(registered(vCenter), vm -> vm.getMorefId().equals(moref)), "VM " + moref);
    }

    private static VCenterData registered(String vCenter) throws VdrException {
        VCenterData vc = NwServerStandIn.vCenter(vCenter);
        if (vc == null) {
            throw new VdrException("vCenter " + vCenter + " is not registered");
        }
        return vc;
    }

    private static List<VmwareVm> find(VCenterData vc, Predicate<VmwareVm> test) {
        List<VmwareVm> found = new ArrayList<>();
        for (VmwareVm vm : vc.vms) {
            if (test.test(vm)) {
                found.add(NwServerStandIn.copy(vm, VmwareVm.class));
            }
        }
        return found;
    }

    private static VmwareVm one(List<VmwareVm> vms, String what) throws VdrException {
        if (vms.isEmpty()) {
            throw new VdrException(what + " not found");
        }
        return vms.get(0);
    }

}
