/*
 * Stand-in for the backup server's client library (not the maker's code): a plain bean that
 * Jackson reads and writes.
 */
package com.emc.nw.model.nwrestapi;

import java.util.List;

/**
 * A list of VMs.
 */
public class VmwareVmList {
    private int count;
    private List<VmwareVm> vms;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<VmwareVm> getVms() {
        return vms;
    }

    public void setVms(List<VmwareVm> vms) {
        this.vms = vms;
    }
}
