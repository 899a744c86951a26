/*
 * Stand-in for the backup server's client library (not the maker's code): a plain bean that
 * Jackson reads and writes.
 */
package com.emc.nw.model.nwrestapi;

/**
 * A disk of a VM in a protection group.
 */
public class VMwareVmdkWorkItem {
    private String vmUuid;
    private String vmdkUuid;

    public String getVmUuid() {
        return vmUuid;
    }

    public void setVmUuid(String vmUuid) {
        this.vmUuid = vmUuid;
    }

    public String getVmdkUuid() {
        return vmdkUuid;
    }

    public void setVmdkUuid(String vmdkUuid) {
        this.vmdkUuid = vmdkUuid;
    }
}
