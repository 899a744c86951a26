/*
 * Stand-in for the backup server's client library (not the maker's code): a plain bean that
 * Jackson reads and writes.
 */
package com.emc.nw.model.parameters.client;

/**
 * Names the vCenter whose clients are wanted.
 */
public class ClientRetrieveInput {
    private String vCenter;

    public String getvCenter() {
        return vCenter;
    }

    public void setvCenter(String vCenter) {
        this.vCenter = vCenter;
    }
}
