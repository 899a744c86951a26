/*
 * Stand-in for the backup server's client library (not the maker's code): a plain bean that
 * Jackson reads and writes.
 */
package com.emc.nw.model.nwrestapi;

import java.util.ArrayList;
import java.util.List;

/**
 * A protection group and its VMware work items.
 */
public class ProtectionGroup {
    private String name;
    private VmwareWorkItemSelection vmwareWorkItemSelection;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public VmwareWorkItemSelection getVmwareWorkItemSelection() {
        return vmwareWorkItemSelection;
    }

    public void setVmwareWorkItemSelection(VmwareWorkItemSelection vmwareWorkItemSelection) {
        this.vmwareWorkItemSelection = vmwareWorkItemSelection;
    }

    /**
     * The VMs, containers and disks of the group in one vCenter.
     */
    public static class VmwareWorkItemSelection {
        private String vCenterHostname;
        private List<String> vmUuids = new ArrayList<>();
        private List<String> containerMorefs = new ArrayList<>();
        private List<VMwareVmdkWorkItem> vmdks = new ArrayList<>();

        public String getvCenterHostname() {
            return vCenterHostname;
        }

        public void setvCenterHostname(String vCenterHostname) {
            this.vCenterHostname = vCenterHostname;
        }

        public List<String> getVmUuids() {
            return vmUuids;
        }

        public void setVmUuids(List<String> vmUuids) {
            this.vmUuids = vmUuids;
        }

        public List<String> getContainerMorefs() {
            return containerMorefs;
        }

        public void setContainerMorefs(List<String> containerMorefs) {
            this.containerMorefs = containerMorefs;
        }

        public List<VMwareVmdkWorkItem> getVmdks() {
            return vmdks;
        }

        public void setVmdks(List<VMwareVmdkWorkItem> vmdks) {
            this.vmdks = vmdks;
        }
    }
}
