/*
 * Stand-in for the backup server's client library (not the maker's code): a plain bean that
 * Jackson reads and writes.
 */
package com.emc.nw.model.nwrestapi;

import java.util.List;

/**
 * The vCenters registered with the backup server.
 */
public class VCenterList {
    private int count;
    private List<VcenterInfo> vCenters;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<VcenterInfo> getVCenters() {
        return vCenters;
    }

    public void setVCenters(List<VcenterInfo> vCenters) {
        this.vCenters = vCenters;
    }
}
