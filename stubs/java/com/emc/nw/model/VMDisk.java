/*
 * Stand-in for the backup server's client library (not the maker's code): a plain bean that
 * Jackson reads and writes.
 */
package com.emc.nw.model;

/**
 * A virtual disk of a VM.
 */
public class VMDisk extends VMBaseObject {
    private String clientName;
    private String clientInstanceUUID;

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getClientInstanceUUID() {
        return clientInstanceUUID;
    }

    public void setClientInstanceUUID(String clientInstanceUUID) {
        this.clientInstanceUUID = clientInstanceUUID;
    }
}
